package com.dev.crst.mynote;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the rows the list shows: each a map with "id" and "titlu" (the title shown).
 */
class List_fill {
    private final MyDatabase db;

    List_fill(Context c) {
        db = new MyDatabase(c);
    }

    /**
     * Every note, newest first, but those set to show only in their category.
     */
    public ArrayList<HashMap<String, String>> List_f_all() {
        return fill(db.GetListData(), Table.T_fild.C_id, Table.T_fild.C_title);
    }

    public ArrayList<HashMap<String, String>> List_f_all_cat(String cat) {
        return fill(db.GetListDataCat(cat), Table.T_fild.C_id, Table.T_fild.C_title);
    }

    public ArrayList<HashMap<String, String>> List_f_cat() {
        return fill(db.getCat(), TableCat.Id, TableCat.Cat);
    }

    /**
     * Reads and closes the cursor. Where it has the view column, rows whose view is "cat" are left
     * out; older rows have NULL there and stay.
     */
    private ArrayList<HashMap<String, String>> fill(Cursor c, String id, String titlu) {
        ArrayList<HashMap<String, String>> l = new ArrayList<>();
        int v = c.getColumnIndex(Table.T_fild.C_view);
        while (c.moveToNext()) {
            if (v != -1 && "cat".equals(c.getString(v))) continue;
            HashMap<String, String> m = new HashMap<>();
            m.put("id", c.getString(c.getColumnIndex(id)));
            m.put("titlu", c.getString(c.getColumnIndex(titlu)));
            l.add(m);
        }
        c.close();
        return l;
    }
}
