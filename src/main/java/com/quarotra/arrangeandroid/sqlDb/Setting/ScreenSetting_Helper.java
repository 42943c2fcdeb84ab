/*
 * Persists ScreenSettingModel rows in a SQLite database whose file and single table are both named
 * ScreenSettingModel. Id lists are joined into comma-space strings on write and split back on
 * read. Every method takes an optional open database. With null, it opens one through
 * getReadableDatabase and closes it before returning. Otherwise it uses the caller's handle and
 * leaves it open.
 */
package com.quarotra.arrangeandroid.sqlDb.Setting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreenSetting_Helper extends SQLiteOpenHelper {

    /**
     * Serves both as the database name given to SQLiteOpenHelper and as the table name in every
     * statement.
     */
    private static final String DB = "ScreenSettingModel";
    private static final int VERSION = 1;

    public ScreenSetting_Helper(Context context) {
        super(context, DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql="create table ScreenSettingModel(uid varchar(50),roomids varchar(400),labelids varchar(400),types int,state int,isplace int,sorttype int)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising VERSION drops the table and recreates it empty, so all saved screen settings are
        // lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS ScreenSettingModel");
        onCreate(db);
    }

    //添加
    public boolean Insert(ScreenSettingModel model,SQLiteDatabase db1) {
        ContentValues value = new ContentValues();
        value.put("uid", model.uid);
        // Joined with ", ", so ["3","7"] is stored as "3, 7". A null list becomes "" and reads
        // back as null. An id that itself contains ", " would read back as two ids.
        value.put("roomids" , model.roomIds == null ? "" : String.join(", " , model.roomIds));
        value.put("labelids" , model.labelIds == null ? "" : String.join(", " , model.labelIds));
        value.put("types", model.types);
        value.put("state", model.state);
        value.put("isplace", model.isPlace);
        value.put("sorttype", model.sortType);

        // flag records that this method opened the database itself and must close it; a handle
        // supplied by the caller is left open.
        boolean flag = false;
        if(null == db1){
            flag = true;
        }
        if(flag){
            db1 =getReadableDatabase();
        }
        long num = db1.insert(DB, null, value);
        if(flag){
            db1.close();
        }
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so a positive value
        // means the row was written.
        if (num > 0) {
            return true;
        }
        return false;
    }

    //根据uid修改
    public boolean Update(ScreenSettingModel model,SQLiteDatabase db1) {
        // Every column, uid included, is rewritten on all rows whose uid matches; the method
        // returns false when no row matched.
        ContentValues value = new ContentValues();
        value.put("uid", model.uid);
        value.put("roomids" , model.roomIds == null ? "" : String.join(", " , model.roomIds));
        value.put("labelids" , model.labelIds == null ? "" : String.join(", " , model.labelIds));
        value.put("types", model.types);
        value.put("state", model.state);
        value.put("isplace", model.isPlace);
        value.put("sorttype", model.sortType);
        String where="uid = ?";
        String[] whereValues = {String.valueOf(model.uid)};

        boolean flag = false;
        if(null == db1){
            flag = true;
        }
        if(flag){
            db1 = getReadableDatabase();
        }
        long num=db1.update(DB, value, where, whereValues);
        if(flag){
            db1.close();
        }
        if (num > 0) {//num相当于affected rows
            return true;
        }
        return false;
    }

    //根据uid删除
    public boolean Delete(String id,SQLiteDatabase db1) {
        // Removes rows by uid through DeleteByWhere; returns true when at least one row was
        // deleted.
        String wheres="uid=?";
        String[] whereValues ={id};
        int num=DeleteByWhere(wheres , whereValues , db1);
        if (num > 0) {// num相当于affected rows
            return true;
        }
        return false;
    }

    //根据条件where删除
    public int DeleteByWhere(String wheres,String[] whereValues,SQLiteDatabase db1) {
        // Returns the deleted-row count from SQLiteDatabase.delete, with the ? placeholders in
        // wheres filled from whereValues.
        boolean flag = false;
        if(null == db1){
            flag = true;
        }
        if(flag){
            db1 = getReadableDatabase();
        }
        int line=db1.delete(DB, wheres, whereValues);
        if(flag){
            db1.close();
        }
        return line;

    }

    //根据条件where查找所有数据
    public List<ScreenSettingModel> GetListWhere(String where,SQLiteDatabase db1) {

        // The where text goes into the query as-is with no argument array, so any values must be
        // written into it. Rows come back ordered by sorttype ascending, and no match gives an
        // empty list.
        boolean flag = false;
        if(null == db1){
            flag = true;
        }
        if(flag){
            db1 = getReadableDatabase();
        }
        Cursor cursor =
                db1.query(DB,
                        new String[] { "uid","roomids","labelids","types" ,  "state" , "isplace" , "sorttype"},
                        where, null, null, null, "sorttype asc", null);
        List<ScreenSettingModel> list=new ArrayList<>();
        while (cursor.moveToNext()) {
            ScreenSettingModel model=new ScreenSettingModel();
            model.uid = cursor.getString(cursor.getColumnIndex("uid"));
            String roomIds = cursor.getString(cursor.getColumnIndex("roomids"));
            // An empty column means the list was null when saved, so the field keeps its null
            // default. Otherwise "3, 7" splits into ["3","7"].
            if(!roomIds.equals("")){
                String[] roomArray = roomIds.split(", ");
                model.roomIds = new ArrayList<String>(Arrays.asList(roomArray));
            }
            String labelIds = cursor.getString(cursor.getColumnIndex("labelids"));
            if(!labelIds.equals("")){
                String[] labelArray = labelIds.split(", ");
                model.labelIds = new ArrayList<String>(Arrays.asList(labelArray));
            }
            model.types = cursor.getInt(cursor.getColumnIndex("types"));
            model.state = cursor.getInt(cursor.getColumnIndex("state"));
            model.isPlace = cursor.getInt(cursor.getColumnIndex("isplace"));
            model.sortType = cursor.getInt(cursor.getColumnIndex("sorttype"));
            list.add(model);
        }
        cursor.close();
        if(flag){
            db1.close();
        }
        return list;
    }
}
