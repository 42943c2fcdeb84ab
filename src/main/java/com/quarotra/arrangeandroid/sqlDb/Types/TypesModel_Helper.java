/*
 * Stores TypesModel rows in a SQLite database whose file and table are both named types1, mapping
 * ten columns to and from the model. Inserts write every column, updates select rows by uid, and
 * deletes and getDetail select by id. The two list methods build models from either a where clause
 * or a complete SQL statement. Every method takes an optional open database: null makes it open
 * one with getReadableDatabase and close it before returning, while a passed handle is used and
 * left open for the caller.
 */
package com.quarotra.arrangeandroid.sqlDb.Types;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class TypesModel_Helper extends SQLiteOpenHelper {

    /**
     * Also used as the table name in every statement, so the database and the table share this
     * name.
     */
    private static final String DB = "types1";
    private static final int VERSION = 1;

    public TypesModel_Helper(Context context) {
        super(context, DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql="create table types1(id int,uid varchar(50),memberid varchar(100),img varchar(200),title varchar(50),parentid varchar(50),state int,sort int, type int,isshow int)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Bumping VERSION drops types1 and recreates it empty, discarding all stored types.
        db.execSQL("DROP TABLE IF EXISTS types1");
        onCreate(db);
    }

    //添加
    public boolean Insert(TypesModel model, SQLiteDatabase db1) {
        // Returns true only when insert gives a positive row id, since SQLiteDatabase.insert
        // returns -1 on failure. The table declares no keys or constraints, so duplicate id or uid
        // values are accepted.
        ContentValues value = new ContentValues();
        value.put("id", model.id);
        value.put("uid", model.uid);
        value.put("memberid", model.memberid);
        value.put("parentid", model.parentid);
        value.put("title", model.title);
        value.put("state", model.state);
        value.put("img", model.img);
        value.put("type", model.type);
        value.put("isshow", model.isshow);
        value.put("sort", model.sort);

        // flag notes that this call owns the connection it opens and so must close it after the
        // statement.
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

    //根据uid修改
    public boolean Update(TypesModel model, SQLiteDatabase db1) {
        // Every row with a matching uid gets the eight mutable columns, and id and uid stay as
        // stored. Returns false when no row has that uid, for example a model whose uid was never
        // inserted.
        ContentValues value = new ContentValues();
        value.put("memberid", model.memberid);
        value.put("parentid", model.parentid);
        value.put("state", model.state);
        value.put("title", model.title);
        value.put("img", model.img);
        value.put("type", model.type);
        value.put("sort", model.sort);
        value.put("isshow", model.isshow);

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

    //根据id删除
    public boolean Delete(String id, SQLiteDatabase db1) {
        // Deletes by id, not uid, through DeleteByWhere; returns true when at least one row was
        // removed.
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
        // Passes the clause and its ? arguments to SQLiteDatabase.delete and returns the
        // deleted-row count.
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
    public List<TypesModel> GetListWhere(String where, SQLiteDatabase db1) {

        // The where text goes into the query with no argument array, so any values must be written
        // into it. Rows come back in ascending sort order, and no match gives an empty list.
        boolean flag = false;
        if(null == db1){
            flag = true;
        }
        if(flag){
            db1 = getReadableDatabase();
        }
        Cursor cursor =
                db1.query(DB,
                        new String[] { "id","uid","memberid","title" ,  "parentid" , "img" , "state" , "type" , "isshow","sort"},
                        where, null, null, null, "sort asc", null);
        List<TypesModel> list=new ArrayList<>();
        while (cursor.moveToNext()) {
            TypesModel model=new TypesModel();
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.uid = cursor.getString(cursor.getColumnIndex("uid"));
            model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            model.parentid = cursor.getString(cursor.getColumnIndex("parentid"));
            model.title = cursor.getString(cursor.getColumnIndex("title"));
            model.img = cursor.getString(cursor.getColumnIndex("img"));
            model.state = cursor.getInt(cursor.getColumnIndex("state"));
            model.sort = cursor.getInt(cursor.getColumnIndex("sort"));
            model.type = cursor.getInt(cursor.getColumnIndex("type"));
            model.isshow = cursor.getInt(cursor.getColumnIndex("isshow"));
            list.add(model);
        }
        cursor.close();
        if(flag){
            db1.close();
        }
        return list;
    }

    //根据sql查找所有数据
    public List<TypesModel> GetListSql(String sql, SQLiteDatabase db1) {
        // Runs the given SQL through rawQuery with no arguments. The result must carry all ten
        // columns under these exact names, because each is looked up with getColumnIndex. Row
        // order is whatever the SQL specifies.
        boolean flag = false;
        if(null == db1){
            flag = true;
        }
        if(flag){
            db1 = getReadableDatabase();
        }

        List<TypesModel> list=new ArrayList<>();
        Cursor cursor = db1.rawQuery(sql , null);
        while (cursor.moveToNext()) {
            TypesModel model=new TypesModel();
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.uid = cursor.getString(cursor.getColumnIndex("uid"));
            model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            model.parentid = cursor.getString(cursor.getColumnIndex("parentid"));
            model.title = cursor.getString(cursor.getColumnIndex("title"));
            model.img = cursor.getString(cursor.getColumnIndex("img"));
            model.state = cursor.getInt(cursor.getColumnIndex("state"));
            model.sort = cursor.getInt(cursor.getColumnIndex("sort"));
            model.type = cursor.getInt(cursor.getColumnIndex("type"));
            model.isshow = cursor.getInt(cursor.getColumnIndex("isshow"));
            list.add(model);
        }
        cursor.close();
        if(flag){
            db1.close();
        }
        return list;
    }

    //根据id查找详情
    public TypesModel getDetail(int id , SQLiteDatabase db1) {
        // Looks up the row by numeric id, passed as a string argument. Returns null when no row
        // matches; otherwise builds the model from the first matching row, so id 5 stored twice
        // yields only the first.
        boolean flag = false;
        if(null == db1){
            flag = true;
        }
        if(flag){
            db1 = getReadableDatabase();
        }
        Cursor cursor= db1.query(DB,
                new String[] { "id","uid","memberid","title" ,  "parentid" , "img" , "state" , "type" , "isshow" , "sort"},
                "id=?",new String[]{String.valueOf(id)},null,null,null,null);

        // moveToFirst places the cursor on the first row before the count check and the field
        // reads below.
        if(cursor!=null){
            cursor.moveToFirst();
        }
        // The cursor and, when it was opened here, the database are both closed before the early
        // null return.
        if (cursor.getCount()==0) {
            cursor.close();
            if(flag){
                db1.close();
            }
            return null;
        }
        TypesModel model = new TypesModel();
        model.id = cursor.getString(cursor.getColumnIndex("id"));
        model.uid = cursor.getString(cursor.getColumnIndex("uid"));
        model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
        model.parentid = cursor.getString(cursor.getColumnIndex("parentid"));
        model.title = cursor.getString(cursor.getColumnIndex("title"));
        model.img = cursor.getString(cursor.getColumnIndex("img"));
        model.state = cursor.getInt(cursor.getColumnIndex("state"));
        model.sort = cursor.getInt(cursor.getColumnIndex("sort"));
        model.type = cursor.getInt(cursor.getColumnIndex("type"));
        model.isshow = cursor.getInt(cursor.getColumnIndex("isshow"));
        // Closes the cursor first, then the database only if this call opened it, the same order
        // as the list methods.
        cursor.close();
        if(flag){
            db1.close();
        }
        return model;
    }
}
