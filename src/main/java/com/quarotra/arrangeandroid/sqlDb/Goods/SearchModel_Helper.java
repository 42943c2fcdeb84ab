/*
 * SQLiteOpenHelper for a database and a table both named tsearch, holding saved search keywords in
 * one keys column. Each operation takes an optional SQLiteDatabase. When it is null the helper
 * opens its own with getReadableDatabase and closes it afterward; otherwise the caller's handle is
 * used and left open. Raising VERSION runs onUpgrade, which drops and recreates the table and
 * discards every stored keyword.
 */
package com.quarotra.arrangeandroid.sqlDb.Goods;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchModel_Helper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String DB = "tsearch";

    public SearchModel_Helper(Context context) {
        super(context, DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or unique constraint, so the same keyword can be stored more than once.
        String sql = "create table " + DB + "(keys varchar(50))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB);
        onCreate(db);
    }

    /**
     * The result depends on the row id from SQLiteDatabase.insert, which is -1 on failure, so only
     * a positive id counts as success.
     */
    public boolean Insert(String keyword, SQLiteDatabase db) {
        long result = 0;
        boolean dbIsNull = false;
        ContentValues values = new ContentValues();
        values.put("keys", keyword);
        if (db == null) {
            dbIsNull = true;
        }
        if (dbIsNull) {
            db = getReadableDatabase();
        }
        result = db.insert(DB, null, values);
        if (dbIsNull) {
            db.close();
        }
        return result <= 0 ? false : true;
    }

    /**
     * The keyword is bound as an argument; every row equal to it is removed, and true means at
     * least one row was deleted.
     */
    public boolean Delete(String keys, SQLiteDatabase db) {
        return this.DeleteByWhere("keys=?", new String[]{keys}, db) > 0 ? true : false;
    }

    /**
     * whereid is a raw clause whose ? placeholders are filled from arg; the return value is the
     * number of rows deleted.
     */
    public int DeleteByWhere(String whereid, String[] arg, SQLiteDatabase db) {
        int count = 0;
        boolean dbIsNull = false;
        if (db == null) {
            dbIsNull = true;
        }
        if (dbIsNull) {
            db = getReadableDatabase();
        }
        count = db.delete(DB, whereid, arg);
        if (dbIsNull) {
            db.close();
        }
        return count;
    }


    /**
     * Returns the first stored keyword equal to keyword, or an empty string when none matches, so
     * an empty result also means not found.
     */
    public String getModel(String keyword, SQLiteDatabase db) {
        boolean dbIsNull = false;
        if (db == null) {
            dbIsNull = true;
        }
        if (dbIsNull) {
            db = getReadableDatabase();
        }
        Cursor cursor = db.query(DB, new String[]{"keys"}, "keys = ?",
                new String[]{keyword}, null, null, null);
        String key = "";
        if (cursor.moveToFirst()) {
            key = cursor.getString((cursor.getColumnIndex("keys")));
        }
        cursor.close();
        if (dbIsNull) {
            db.close();
        }
        return key;
    }

    /**
     * selection is a raw WHERE clause with no bound arguments. An empty string, as SearchModelDb
     * passes, returns every row, and with no ORDER BY the order is whatever SQLite yields.
     */
    public List<String> GetListWhere(String selection, SQLiteDatabase db) {
        boolean dbIsNull = false;
        if (db == null) {
            dbIsNull = true;
        }
        if (dbIsNull) {
            db = getReadableDatabase();
        }
        List<String> list = new ArrayList<String>();
        Cursor cursor = db.query(DB, new String[]{"keys"}, selection, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String key = cursor.getString((cursor.getColumnIndex("keys")));
            list.add(key);
        }
        cursor.close();
        if (dbIsNull) {
            db.close();
        }
        return list;
    }

}
