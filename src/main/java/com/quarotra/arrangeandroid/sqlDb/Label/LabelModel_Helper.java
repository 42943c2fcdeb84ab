/*
 * SQLiteOpenHelper over a database file named label1, which holds one table of the same name. Each
 * read and write method takes an optional SQLiteDatabase. Given null, the method opens a
 * connection with getReadableDatabase and closes it before returning. Given a connection, it uses
 * that connection and leaves it open, so a caller can run several steps on one connection. Rows
 * are mapped to and from LabelModel column by column, and isselect is never stored.
 */
package com.quarotra.arrangeandroid.sqlDb.Label;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class LabelModel_Helper extends SQLiteOpenHelper {
    /**
     * Serves as both the database file name and the table name.
     */
    private static final String DB = "label1";
    /**
     * Raising this makes onUpgrade drop the table, so every stored label is lost.
     */
    private static final int VERSION = 1;

    public LabelModel_Helper(Context context) {
        super(context, DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no primary key or unique constraint, so the same id or uid can be stored more
        // than once.
        db.execSQL("create table " + DB + "(id int,uid varchar(50),memberid varchar(100),img varchar(200),title varchar(50),state int,sort int, type int,isshow int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB);
        onCreate(db);
    }

    /**
     * 增加
     */
    public boolean Insert(LabelModel model, SQLiteDatabase dbIn) {
        // All nine columns are written, including id and uid exactly as the model holds them.
        ContentValues cv = new ContentValues();
        cv.put("id", model.id);
        cv.put("uid", model.uid);
        cv.put("memberid", model.memberid);
        cv.put("title", model.title);
        cv.put("state", model.state);
        cv.put("img", model.img);
        cv.put("type", model.type);
        cv.put("sort", model.sort);
        cv.put("isshow", model.isshow);

        SQLiteDatabase db;
        boolean isClose = false;
        if (null == dbIn) {
            isClose = true;
        }

        if (isClose)
            db = this.getReadableDatabase();
        else
            db = dbIn;

        // SQLiteDatabase.insert returns the new row id, or -1 on error, so row > 0 means a row was
        // written.
        long row = db.insert(DB, null, cv);

        // Closes only a connection that this method opened itself.
        if (isClose)
            db.close();
        return row > 0;
    }

    /**
     * 修改
     */
    public boolean Update(LabelModel model, SQLiteDatabase dbIn) {
        // id and uid are left out of the values, so an update never changes a row's keys.
        ContentValues cv = new ContentValues();
        cv.put("memberid", model.memberid);
        cv.put("state", model.state);
        cv.put("title", model.title);
        cv.put("img", model.img);
        cv.put("type", model.type);
        cv.put("sort", model.sort);
        cv.put("isshow", model.isshow);
        String where = "uid = ?";

        SQLiteDatabase db;
        boolean isClose = false;
        if (null == dbIn) {
            isClose = true;
        }

        if (isClose)
            db = this.getReadableDatabase();
        else
            db = dbIn;

        // update returns the number of rows whose uid matched. When no row matches, the count is 0
        // and the method returns false; when the uid appears on several rows, every one of them
        // changes.
        long row = db.update(DB, cv, where, new String[]{String.valueOf(model.uid)});

        if (isClose)
            db.close();
        return row > 0;
    }

    /**
     * 删除
     */
    public boolean Delete(String Id, SQLiteDatabase db) {
        // True when at least one row had this id; duplicate rows with that id are all removed.
        return DeleteByWhere("id=?", new String[]{Id}, db) > 0;
    }

    /**
     * 删除记录
     */
    public int DeleteByWhere(String where, String[] whereArgs, SQLiteDatabase dbIn) {
        SQLiteDatabase db;
        boolean isClose = false;
        if (null == dbIn) {
            isClose = true;
        }

        if (isClose)
            db = this.getReadableDatabase();
        else
            db = dbIn;

        // With a null where, SQLiteDatabase.delete removes every row; the return is the number of
        // rows removed.
        int IsDelete = db.delete(DB, where, whereArgs);
        if (isClose)
            db.close();
        return IsDelete;
    }

    /**
     * 执行SQL语句查询
     */
    public List<LabelModel> GetListSql(String sql, SQLiteDatabase dbIn) {
        SQLiteDatabase db;
        boolean isClose = false;
        if (null == dbIn) {
            isClose = true;
        }
        if (isClose)
            db = this.getReadableDatabase();
        else
            db = dbIn;
        List<LabelModel> list = new ArrayList<>();
        // The caller's SQL runs unchanged, so it must return the columns read below; select *
        // returns all of them.
        Cursor cu = db.rawQuery(sql, null);

        // moveToNext on a fresh cursor lands on the first row, and an empty result yields an empty
        // list.
        while (cu.moveToNext()) {
            LabelModel model = new LabelModel();
            model.id = cu.getString(cu.getColumnIndex("id"));
            model.uid = cu.getString(cu.getColumnIndex("uid"));
            model.memberid = cu.getString(cu.getColumnIndex("memberid"));
            model.title = cu.getString(cu.getColumnIndex("title"));
            model.img = cu.getString(cu.getColumnIndex("img"));
            model.state = cu.getInt(cu.getColumnIndex("state"));
            model.sort = cu.getInt(cu.getColumnIndex("sort"));
            model.type = cu.getInt(cu.getColumnIndex("type"));
            model.isshow = cu.getInt(cu.getColumnIndex("isshow"));
            list.add(model);
        }

        //释放游标
        cu.close();

        //关闭数据库
        if (isClose) {
            db.close();
        }
        return list;
    }

    /**
     * 按条件查询
     */
    public List<LabelModel> GetListWhere(String where, SQLiteDatabase dbIn) {
        SQLiteDatabase db;
        boolean isClose = false;
        if (null == dbIn) {
            isClose = true;//需要释放当前连接
        }
        if (isClose)
            db = this.getReadableDatabase();
        else
            db = dbIn;
        String orderBy = "sort asc";
        // where is passed with null selection args, so it must carry its own values; a null where
        // returns every row, with no limit.
        Cursor cu = db.query(DB, new String[]{"id", "uid", "memberid", "title", "img", "state", "type", "isshow", "sort"},
                where, null, null, null, orderBy, null);
        List<LabelModel> list = new ArrayList<>();
        while (cu.moveToNext()) {
            LabelModel model = new LabelModel();
            model.id = cu.getString(cu.getColumnIndex("id"));
            model.uid = cu.getString(cu.getColumnIndex("uid"));
            model.memberid = cu.getString(cu.getColumnIndex("memberid"));
            model.title = cu.getString(cu.getColumnIndex("title"));
            model.img = cu.getString(cu.getColumnIndex("img"));
            model.state = cu.getInt(cu.getColumnIndex("state"));
            model.sort = cu.getInt(cu.getColumnIndex("sort"));
            model.type = cu.getInt(cu.getColumnIndex("type"));
            model.isshow = cu.getInt(cu.getColumnIndex("isshow"));
            list.add(model);
        }
        //释放游标
        cu.close();

        //关闭数据库
        if (isClose)
            db.close();
        return list;
    }

    /**
     * 通过ID主键获取详情
     */
    public LabelModel getDetail(int id, SQLiteDatabase dbIn) {
        SQLiteDatabase db;
        boolean isClose = false;
        if (null == dbIn) {
            isClose = true;//需要释放当前连接
        }
        if (isClose)
            db = this.getReadableDatabase();
        else
            db = dbIn;
        // The int id is bound in its string form; for example, 7 becomes "7".
        Cursor cu = db.query(DB, new String[]{"id", "uid", "memberid", "title", "img", "state", "type", "isshow", "sort"},
                "id=?", new String[]{String.valueOf(id)}, null, null, null, null);

        // The cursor is placed on the first match, so when several rows share this id, only that
        // first row is read.
        if (null != cu)
            cu.moveToFirst();

        // An empty result closes the cursor and any connection this method opened, then returns
        // null.
        if (cu.getCount() == 0) {
            cu.close();
            if (isClose)
                db.close();
            return null;
        }

        LabelModel model = new LabelModel();
        model.id = cu.getString(cu.getColumnIndex("id"));
        model.uid = cu.getString(cu.getColumnIndex("uid"));
        model.memberid = cu.getString(cu.getColumnIndex("memberid"));
        model.title = cu.getString(cu.getColumnIndex("title"));
        model.img = cu.getString(cu.getColumnIndex("img"));
        model.state = cu.getInt(cu.getColumnIndex("state"));
        model.sort = cu.getInt(cu.getColumnIndex("sort"));
        model.type = cu.getInt(cu.getColumnIndex("type"));
        model.isshow = cu.getInt(cu.getColumnIndex("isshow"));

        //释放游标
        cu.close();

        //关闭数据库
        if (isClose)
            db.close();
        return model;
    }

}
