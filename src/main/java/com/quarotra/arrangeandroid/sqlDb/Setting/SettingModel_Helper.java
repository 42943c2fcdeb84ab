/*
 * Stores SettingModel rows in a SQLite database whose file and table are both named setting, with
 * methods to insert, update, delete and query. Each method accepts an optional open database. When
 * it is null, the method opens one, runs its single statement and closes it; otherwise the
 * caller's handle stays open. Update and delete select rows by id.
 */
package com.quarotra.arrangeandroid.sqlDb.Setting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SettingModel_Helper extends SQLiteOpenHelper {

    /**
     * Used both as the database file name given to SQLiteOpenHelper and as the table name.
     */
    private static final String DB = "setting";
    private static final int VERSION = 1;

    public SettingModel_Helper(Context context) {
        super(context, DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql="create table setting(id int,uid varchar(50),memberid varchar(100),pattern int,firstshow int,isshowfile int,surplustime int, pushdate int)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any VERSION increase drops the setting table and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS setting");
        onCreate(db);
    }

    //添加
    public boolean Insert(SettingModel model, SQLiteDatabase db1) {
        // Writes all eight columns. insert returns -1 on failure, so only a positive row id counts
        // as success.
        ContentValues value = new ContentValues();
        value.put("id", model.id);
        value.put("uid", model.uid);
        value.put("memberid", model.memberid);
        value.put("pattern", model.pattern);
        value.put("firstshow", model.firstShow);
        value.put("isshowfile", model.isShowFile);
        value.put("surplustime", model.surplusTime);
        value.put("pushdate", model.pushDate);

        // The method opens and closes a connection only when no handle was passed, so a caller can
        // run several calls on one open database.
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
        if (num > 0) {
            return true;
        }
        return false;
    }

    //根据id修改
    public boolean Update(SettingModel model, SQLiteDatabase db1) {
        // Updates every row with a matching id and leaves id and uid unchanged. Returns false when
        // no row matched.
        ContentValues value = new ContentValues();
        value.put("memberid", model.memberid);
        value.put("pattern", model.pattern);
        // SQLite matches column names without regard to case, so these camel-case keys reach the
        // lowercase columns created in onCreate.
        value.put("firstShow", model.firstShow);
        value.put("isShowFile", model.isShowFile);
        value.put("surplusTime", model.surplusTime);
        value.put("pushDate", model.pushDate);
        String where="id = ?";
        String[] whereValues = {String.valueOf(model.id)};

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

    //根据id删除
    public boolean Delete(String id, SQLiteDatabase db1) {
        // Deletes by id through DeleteByWhere; returns true when at least one row was removed.
        String wheres="id=?";
        String[] whereValues ={id};
        int num=DeleteByWhere(wheres , whereValues , db1);
        if (num > 0) {// num相当于affected rows
            return true;
        }
        return false;
    }

    //根据条件where删除
    public int DeleteByWhere(String wheres,String[] whereValues, SQLiteDatabase db1) {
        // Returns the affected-row count straight from SQLiteDatabase.delete; wheres uses ?
        // placeholders filled from whereValues.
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
    public List<SettingModel> GetListWhere(String where, SQLiteDatabase db1) {

        // The where string is used as-is with no argument array. Results are ordered by id
        // ascending, and an empty table yields an empty list.
        boolean flag = false;
        if(null == db1){
            flag = true;
        }
        if(flag){
            db1 = getReadableDatabase();
        }
        Cursor cursor =
                db1.query(DB,
                        new String[] { "id","uid","memberid","pattern" ,  "firstshow" , "isshowfile" , "surplustime" , "pushdate"},
                        where, null, null, null, "id asc", null);
        List<SettingModel> list=new ArrayList<>();
        while (cursor.moveToNext()) {
            SettingModel model=new SettingModel();
            // id is read back as a string even though the column is declared int.
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.uid = cursor.getString(cursor.getColumnIndex("uid"));
            model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            model.pattern = cursor.getInt(cursor.getColumnIndex("pattern"));
            model.firstShow = cursor.getInt(cursor.getColumnIndex("firstshow"));
            model.isShowFile = cursor.getInt(cursor.getColumnIndex("isshowfile"));
            model.surplusTime = cursor.getInt(cursor.getColumnIndex("surplustime"));
            model.pushDate = cursor.getInt(cursor.getColumnIndex("pushdate"));
            list.add(model);
        }
        cursor.close();
        if(flag){
            db1.close();
        }
        return list;
    }
}
