/*
 * SQLite helper for the note store: file MyNote.db at schema version 6, with a notes table and a
 * categories table. A note links to a category by the category's text in its category column, not
 * by the category id. Writers stamp new rows and update single columns by note id. Readers return
 * Cursors that the caller must close. Each method fetches the database again through the helper,
 * so calls still work after a caller has closed it.
 */
package com.dev.crst.mynote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class MyDatabase extends SQLiteOpenHelper {
    /**
     * Raising this runs onUpgrade on existing installs, and onUpgrade only handles the step up
     * from versions below 6.
     */
    private static final int DATABASE_VERSION=6;
    private static final String DataBaseName = "MyNote.db";
    /**
     * Notes table: id is INTEGER PRIMARY KEY, so SQLite assigns it on insert; every other column
     * is TEXT.
     */
    private static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + Table.T_fild.TName + " (" + Table.T_fild.C_id + " INTEGER PRIMARY KEY,"
            + Table.T_fild.C_category + " TEXT," + Table.T_fild.C_time + " TEXT," + Table.T_fild.C_data + " TEXT,"+ Table.T_fild.C_title +" TEXT,"+Table.T_fild.C_color+" TEXT,"+Table.T_fild.C_pass + " TEXT,"+Table.T_fild.C_view+" TEXT)";
    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + Table.T_fild.TName;
    private static final String SQL_CREATE_ENTRIES_Cat = "CREATE TABLE " + TableCat.Name + " (" + TableCat.Id + " INTEGER PRIMARY KEY,"
            + TableCat.Cat + " TEXT," + TableCat.Color + " TEXT)";

    private static final String SQL_DELETE_ENTRIES_Cat = "DROP TABLE IF EXISTS " + TableCat.Name;
    /**
     * Format of the time column, written only by insert.
     */
    private final SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    public MyDatabase(Context context) {

        super(context, DataBaseName, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, so it creates the full current
        // schema, view column included.
        db.execSQL(SQL_CREATE_ENTRIES);
        db.execSQL(SQL_CREATE_ENTRIES_Cat);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A database below version 6 only lacks the view column, and existing rows get NULL there.
        // For example, upgrading from 5 to 6 adds it once; no other upgrade step exists.
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE "+Table.T_fild.TName+" ADD COLUMN "+Table.T_fild.C_view+" TEXT");
        }
    }

    /**
     * Adds a note with the current time, the fixed colour literal, an empty pass (which Passdata
     * reads as no password) and view v.
     */
    public void insert(String Cat, String data,String title,String v) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Table.T_fild.C_category, Cat);
        contentValues.put(Table.T_fild.C_time, df.format(Calendar.getInstance().getTime()));
        contentValues.put(Table.T_fild.C_data, data);
        contentValues.put(Table.T_fild.C_title, title);
        contentValues.put(Table.T_fild.C_color,"coloare");
        contentValues.put(Table.T_fild.C_pass,"");
        contentValues.put(Table.T_fild.C_view,v);
        db.insert(Table.T_fild.TName, null, contentValues);

    }

    public void insertcat(String cat) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TableCat.Cat, cat);
        contentValues.put(TableCat.Color, "coloare");
        db.insert(TableCat.Name, null, contentValues);
    }

    /**
     * Full row for one note id; the cursor is empty if no row has that id.
     */
    public Cursor getData(int id) {
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT * FROM " + Table.T_fild.TName + " WHERE " + Table.T_fild.C_id + " = ?";
        return db.rawQuery(query, new String[]{String.valueOf(id)});
    }

    public Cursor getCat() {
        SQLiteDatabase db = getReadableDatabase();
        String query = "select * from " + TableCat.Name;
        return db.rawQuery(query, null);
    }

    /**
     * List columns for all notes, largest id first, so the most recently inserted note comes
     * first.
     */
    public Cursor GetListData() {
        SQLiteDatabase db = getReadableDatabase();
        String[] projection = new String[]{
                Table.T_fild.C_id,
                Table.T_fild.C_time,
                Table.T_fild.C_title,
                Table.T_fild.C_view
        };
        final String sortOrder = Table.T_fild.C_id + " DESC";
        return db.query(Table.T_fild.TName, projection, null, null, null, null, sortOrder);
    }

    public void Delete(String id) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = "id=?";
        String[] whereArgs = new String[]{id};
        db.delete(Table.T_fild.TName, whereClause, whereArgs);
    }

    /**
     * Removes the category by its id, then every note whose category text equals cat, as two
     * separate statements.
     */
    public void Delete_cat(String id, String cat) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = "Id=?";
        String[] whereArgs = new String[]{id};
        db.delete(TableCat.Name, whereClause, whereArgs);
        String whereClause_c = "category=?";
        String[] whereArgs_c = new String[]{cat};
        db.delete(Table.T_fild.TName, whereClause_c, whereArgs_c);
    }

    public Cursor GetListDataCat(String cat) {
        SQLiteDatabase db = getReadableDatabase();
        String[] projection = new String[]{
                Table.T_fild.C_id,
                Table.T_fild.C_time,
                Table.T_fild.C_title
        };
        // The time is "dd-MM-yyyy" text, which does not sort by date; the id does, as in GetListData.
        final String sortOrder = Table.T_fild.C_id + " DESC";
        return db.query(Table.T_fild.TName, projection, "category=?", new String[]{cat}, null, null, sortOrder);
    }

    /**
     * This and updata_c and updata_view each overwrite one column of one note by id; an unknown id
     * changes no row.
     */
    public void updata_t(int id, String text) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Table.T_fild.C_data, text);
        db.update(Table.T_fild.TName, contentValues, "id = ? ", new String[]{Integer.toString(id)});
    }

    public void updata_c(String id, String cat) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Table.T_fild.C_category, cat);
        db.update(Table.T_fild.TName, contentValues, "id = ? ", new String[]{id});
    }
    public void updata_view(String id, String v) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Table.T_fild.C_view, v);
        db.update(Table.T_fild.TName, contentValues, "id = ? ", new String[]{id});
    }

    /**
     * Returns only the pass column, which Passdata reads.
     */
    public Cursor getPass(int id) {
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT " + Table.T_fild.C_pass + " FROM " + Table.T_fild.TName + " WHERE " + Table.T_fild.C_id + " = ?";
        return db.rawQuery(query, new String[]{String.valueOf(id)});
    }

    public void updataPass(int id, String pass) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Table.T_fild.C_pass, pass);
        db.update(Table.T_fild.TName, contentValues, "id = ? ", new String[]{Integer.toString(id)});
    }
}
