/*
 * Reads and writes a note's pass column through its own MyDatabase, closing that helper after each
 * operation; an empty string means no pass.
 */
package com.dev.crst.mynote;

import android.content.Context;
import android.database.Cursor;

public class Passdata {
    private final MyDatabase db;
    private final Context ct;

    Passdata(Context c) {
        db = new MyDatabase(c);
        ct = c;

    }

    /**
     * A note counts as protected when its stored pass is anything but empty.
     */
    public boolean IsPass(int id) {
        Cursor c = db.getPass(id);
        c.moveToFirst();
        String pas = c.getString(0);
        c.close();
        db.close();
        return !pas.equals("");
    }

    /**
     * An exact, case-sensitive match with the stored pass.
     */
    public boolean CheackPass(int id, String pass) {
        Cursor c = db.getPass(id);
        c.moveToFirst();
        String pas = c.getString(0);
        c.close();
        db.close();
        return pas.equals(pass);
    }

    public void SetPass(int id, String pass) {
        db.updataPass(id, pass);
        db.close();
    }

    /**
     * Clears the pass to "", only when the given pass is the note's.
     */
    public void RemovePass(int id, String pass) {
        if (CheackPass(id, pass)) db.updataPass(id, "");
        db.close();
    }
}
