/*
 * Stores goods records in a local SQLite table named goods4 and maps rows to and from GoodsModel
 * objects. The table is created the first time the database file is opened, and it is dropped and
 * rebuilt when onUpgrade runs. Each read and write method takes an optional SQLiteDatabase. When
 * the caller passes null, the method opens its own connection and closes it before returning;
 * otherwise it uses the caller's connection and leaves it open, so several calls can share one
 * connection. Writes report a boolean or a row count, and reads copy cursor columns by name into
 * GoodsModel, TypesGoodsModel or GoodsTotalModel objects.
 */
package com.quarotra.arrangeandroid.sqlDb.Goods;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarotra.arrangeandroid.sqlDb.Types.TypesGoodsModel;
import com.quarotra.baselibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper so that Android creates, opens and versions the database file. The
 * class keeps no state of its own beyond the helper, so each call either gets a connection from
 * getReadableDatabase or uses the one the caller supplies.
 */
public class GoodsModel_Helper extends SQLiteOpenHelper {
    /**
     * 数据库名称
     */
    private static final String DB = "goods4";
    /**
     * 数据库版本
     */
    private static final int VERSION = 1;

    /**
     * Passes the fixed file name DB and VERSION to SQLiteOpenHelper with no cursor factory. The
     * file is not opened here; that happens when a method first calls getReadableDatabase, which
     * is also when onCreate or onUpgrade runs.
     */
    public GoodsModel_Helper(Context context) {
        //CursorFactory设置为null,使用默认值
        super(context, DB, null, VERSION);
    }

    //数据库第一次被创建时onCreate会被调用
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建数据表格
        db.execSQL("create table goods4(id int,uid varchar(50),title varchar(50),"
                + "memberid varchar(100),brand varchar(50),marking varchar(50),labelid varchar(50),labelid1 varchar(50),labelid2 varchar(50),roomid varchar(50),"
                + "classid varchar(50),goodstypeuid varchar(60),"
                + " type int,num int,amount varchar(50),isquality int ,state int,qualityduration int,qualitydate varchar(50),enddate varchar(50),"
                + " img varchar(400),author varchar(50),translatename varchar(50),press varchar(50),isbn varchar(50),bookpage varchar(20) ,totalpage int,paydate varchar(50),functional varchar(200),"
                + "usagedosage varchar(200),taboo varchar(200),"
                + " remarks varchar(200),updatedate varchar(50),createdate varchar(50), isopen int,openzbq varchar(50),opendate varchar(50),"
                + "productiondate varchar(50), sourcedesc varchar(50),payurl varchar(150),sizedesc varchar(50),material varchar(100),"
                + "colordesc varchar(50),season int,productionunit int,isfile int,productiontype int )");
    }


    //如果VERSION值被改变,系统发现现有数据库版本不同,即会调用onUpgrade
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //删除旧表后重建
        db.execSQL("DROP TABLE IF EXISTS goods4");
        // Calling onCreate right after the drop leaves an empty goods4 table with the current
        // columns. Every row stored under the old version is discarded whenever onUpgrade runs.
        onCreate(db);
    }

    /**
     * 添加
     *
     * @param tag
     * @return
     */
    public boolean Insert(GoodsModel tag, SQLiteDatabase db) {
        // Copies each field of tag into the column of the same name in onCreate. A key that names
        // a column the table lacks makes insert fail and return -1, so these names must stay in
        // step with the schema.
        ContentValues values = new ContentValues();
        // id is stored exactly as the caller set it; the table declares no key or default, so
        // nothing is generated for it.
        values.put("id", tag.id);
        values.put("title", tag.title);
        values.put("uid", tag.uid);
        values.put("memberid", tag.memberid);
        values.put("brand", tag.brand);
        values.put("remarks", tag.remarks);
        values.put("marking", tag.marking);
        values.put("labelid", tag.labelId);
        values.put("labelid1", tag.labelId1);
        values.put("labelid2", tag.labelId2);
        values.put("roomid", tag.roomId);
        values.put("classid", tag.classId);
        values.put("type", tag.type);
        values.put("goodstypeuid", tag.goodstypeuid);
        values.put("num", tag.num);
        values.put("amount", tag.amount);
        values.put("isquality", tag.isquality);
        values.put("state", tag.state);
        values.put("isfile", tag.isfile);
        values.put("qualityduration", tag.qualityduration);
        values.put("qualitydate", tag.qualitydate);
        values.put("enddate", tag.enddate);
        values.put("img", tag.img);
        values.put("author", tag.author);
        values.put("translatename", tag.translatename);
        values.put("press", tag.press);
        values.put("isbn", tag.isbn);
        values.put("bookpage", tag.bookpage);
        values.put("totalpage", tag.totalpage);
        values.put("paydate", tag.paydate);
        values.put("functional", tag.functional);
        values.put("usagedosage", tag.usagedosage);
        values.put("taboo", tag.taboo);
        values.put("updatedate", tag.updatedate);
        values.put("createdate", tag.createdate);
        values.put("isopen", tag.isopen);
        values.put("opendate", tag.opendate);
        values.put("openzbq", tag.openzbq);
        values.put("productiondate", tag.productiondate);
        values.put("productionunit", tag.productionunit);
        values.put("productiontype", tag.productiontype);
        values.put("sourcedesc", tag.sourcedesc);
        values.put("payurl", tag.payurl);
        values.put("sizedesc", tag.sizedesc);
        values.put("material", tag.material);
        values.put("season", tag.season);
        values.put("colordesc", tag.colordesc);
        // resultDb records whether this method opened the connection itself. Only such a
        // connection is closed at the end, so a connection passed in by the caller stays open for
        // its next call.
        boolean resultDb = false;
        if (db == null)
            resultDb = true;
        // getReadableDatabase returns the same writable connection as getWritableDatabase while
        // storage can be written, which is why the insert below can run through it.
        if (resultDb)
            db = this.getReadableDatabase();// 获取用于读写用数据库对象
        // insert returns the new rowid, or -1 when the insert fails. The table has no unique
        // column, so inserting a second record with the same uid adds another row instead of
        // failing.
        long result = db.insert("goods4", null, values);// 插入数据
        if (resultDb)
            db.close();// 释放数据库资源
        // Only a positive rowid counts as success: for example, rowid 7 gives true and -1 gives
        // false.
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Overwrites the stored data of each row whose uid equals tag.uid with the values now held in
     * tag. It returns true when at least one row matched.
     */
    public boolean Update(GoodsModel tag, SQLiteDatabase db) {
        // id, uid, memberid and createdate are not put here, so an update never changes a row's
        // identity, owner or creation time. Every other column is overwritten, and a field holding
        // null is written as NULL.
        ContentValues values = new ContentValues();
        values.put("brand", tag.brand);
        values.put("title", tag.title);
        values.put("marking", tag.marking);
        values.put("labelid", tag.labelId);
        values.put("labelid1", tag.labelId1);
        values.put("labelid2", tag.labelId2);
        values.put("roomid", tag.roomId);
        values.put("classid", tag.classId);
        values.put("type", tag.type);
        values.put("goodstypeuid", tag.goodstypeuid);
        values.put("num", tag.num);
        values.put("amount", tag.amount);
        values.put("isquality", tag.isquality);
        values.put("state", tag.state);
        values.put("isfile", tag.isfile);
        values.put("qualityduration", tag.qualityduration);
        values.put("qualitydate", tag.qualitydate);
        values.put("enddate", tag.enddate);
        values.put("img", tag.img);
        values.put("author", tag.author);
        values.put("translatename", tag.translatename);
        values.put("press", tag.press);
        values.put("isbn", tag.isbn);
        values.put("bookpage", tag.bookpage);
        values.put("totalpage", tag.totalpage);
        values.put("paydate", tag.paydate);
        values.put("functional", tag.functional);
        values.put("usagedosage", tag.usagedosage);
        values.put("taboo", tag.taboo);
        values.put("updatedate", tag.updatedate);
        values.put("isopen", tag.isopen);
        values.put("openzbq", tag.openzbq);
        values.put("opendate", tag.opendate);
        values.put("remarks", tag.remarks);
        values.put("productiondate", tag.productiondate);
        values.put("sourcedesc", tag.sourcedesc);
        values.put("payurl", tag.payurl);
        values.put("sizedesc", tag.sizedesc);
        values.put("material", tag.material);
        values.put("season", tag.season);
        values.put("colordesc", tag.colordesc);
        values.put("productionunit", tag.productionunit);
        values.put("productiontype", tag.productiontype);
        // 更新条件
        String where = "uid = ?";
        // Same connection rule as Insert: a null db means this call opens the database and closes
        // it again after the update.
        boolean resultDb = false;
        if (db == null)
            resultDb = true;
        if (resultDb)
            db = this.getReadableDatabase();
        // update returns the number of rows it changed. If two rows share the uid, both are
        // rewritten and the count is 2. If no row has the uid, the count is 0 and the method
        // returns false.
        long result = db.update("goods4", values, where, new String[]{String.valueOf(tag.uid)});
        if (resultDb)
            db.close();// 释放数据库资源
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets isfile to 0 on every row with the given uid and leaves all other columns untouched. It
     * returns true when at least one row changed.
     */
    public boolean UpdateState(String tagUid, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("isfile", 0);
        // 更新条件
        String where = "uid = ?";
        boolean resultDb = false;
        if (db == null)
            resultDb = true;
        if (resultDb)
            db = this.getReadableDatabase();
        // String.valueOf turns a null tagUid into the text "null". A null argument therefore only
        // matches a row whose uid is literally that text; it does not throw.
        long result = db.update("goods4", values, where, new String[]{String.valueOf(tagUid)});
        if (resultDb)
            db.close();// 释放数据库资源
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes num as the new quantity for rows with this uid. It replaces the stored count rather
     * than adding to it: for example, num 3 on a row holding 5 leaves 3.
     */
    public boolean UpdateGoodsNum(String tagUid, int num, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("num", num);
        // 更新条件
        String where = "uid = ?";
        boolean resultDb = false;
        if (db == null)
            resultDb = true;
        if (resultDb)
            db = this.getReadableDatabase();
        long result = db.update("goods4", values, where, new String[]{String.valueOf(tagUid)});
        if (resultDb)
            db.close();// 释放数据库资源
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除
     *
     * @param uid
     * @return
     */
    public boolean Delete(String uid, SQLiteDatabase db) {
        // The uid goes in as a bound argument, so quotes inside it are matched literally. The
        // result is true only when DeleteByWhere reports at least one removed row.
        return DeleteByWhere("uid=?", new String[]{uid}, db) > 0;
    }

    /**
     * 删除多个
     *
     * @param whereClause
     * @param whereArgs
     * @return
     */
    public int DeleteByWhere(String whereClause, String[] whereArgs, SQLiteDatabase db) {
        // whereClause may contain ? placeholders, which are filled in order from whereArgs.
        // SQLiteDatabase.delete removes every row when whereClause is null. The return value is
        // the number of rows deleted, for example 0 when nothing matched.
        int result;
        boolean resultDb = false;
        if (db == null)
            resultDb = true;
        if (resultDb)
            db = this.getReadableDatabase();// 获取用于读写用数据库对象
        // Deletes from goods4 on the chosen connection; the count is kept in result so the
        // connection can be closed before returning.
        result = db.delete("goods4", whereClause, whereArgs);
        if (resultDb)
            db.close();// 释放数据库资源
        return result;
    }

    /**
     * Runs caller-supplied SQL with no bound arguments and turns each result row into a
     * GoodsModel. The query must return every column read below under its table name, because
     * values are found by column name, not by position.
     */
    public List<GoodsModel> GetListSql(String sql, SQLiteDatabase db) {
        List<GoodsModel> list = null;
        boolean resultDb = false;
        if (db == null)
            resultDb = true;
        if (resultDb)
            db = this.getReadableDatabase();
        // The list is created before the query runs, so a query that matches no rows returns an
        // empty list, not null.
        list = new ArrayList<GoodsModel>();
        // rawQuery gets null as its argument array, so the sql text must already hold any literal
        // values it filters on.
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            GoodsModel tagDb = new GoodsModel();
            // Each loop pass builds a fresh GoodsModel from the current row, so the list follows
            // the row order the query produces.
            tagDb.id = cursor.getString(cursor.getColumnIndex("id"));
            tagDb.uid = cursor.getString(cursor.getColumnIndex("uid"));
            tagDb.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            tagDb.title = cursor.getString(cursor.getColumnIndex("title"));
            tagDb.brand = cursor.getString(cursor.getColumnIndex("brand"));
            tagDb.marking = cursor.getString(cursor.getColumnIndex("marking"));
            tagDb.labelId = cursor.getString(cursor.getColumnIndex("labelid"));
            tagDb.labelId1 = cursor.getString(cursor.getColumnIndex("labelid1"));
            tagDb.labelId2 = cursor.getString(cursor.getColumnIndex("labelid2"));
            tagDb.roomId = cursor.getString(cursor.getColumnIndex("roomid"));
            // classid is declared varchar but read with getInt; SQLite converts the stored text,
            // so a stored "12" comes back as 12.
            tagDb.classId = cursor.getInt(cursor.getColumnIndex("classid"));
            tagDb.type = cursor.getInt(cursor.getColumnIndex("type"));
            tagDb.goodstypeuid = cursor.getString(cursor.getColumnIndex("goodstypeuid"));
            tagDb.num = cursor.getInt(cursor.getColumnIndex("num"));
            // amount is declared varchar but read with getDouble; stored text such as "9.5" comes
            // back as 9.5.
            tagDb.amount = cursor.getDouble(cursor.getColumnIndex("amount"));
            tagDb.isquality = cursor.getInt(cursor.getColumnIndex("isquality"));
            tagDb.state = cursor.getInt(cursor.getColumnIndex("state"));
            tagDb.isfile = cursor.getInt(cursor.getColumnIndex("isfile"));
            tagDb.qualityduration = cursor.getInt(cursor.getColumnIndex("qualityduration"));
            tagDb.qualitydate = cursor.getString(cursor.getColumnIndex("qualitydate"));
            tagDb.enddate = cursor.getString(cursor.getColumnIndex("enddate"));
            tagDb.img = cursor.getString(cursor.getColumnIndex("img"));
            tagDb.author = cursor.getString(cursor.getColumnIndex("author"));
            tagDb.translatename = cursor.getString(cursor.getColumnIndex("translatename"));
            tagDb.press = cursor.getString(cursor.getColumnIndex("press"));
            tagDb.isbn = cursor.getString(cursor.getColumnIndex("isbn"));
            tagDb.bookpage = cursor.getString(cursor.getColumnIndex("bookpage"));
            tagDb.totalpage = cursor.getInt(cursor.getColumnIndex("totalpage"));
            tagDb.paydate = cursor.getString(cursor.getColumnIndex("paydate"));
            tagDb.functional = cursor.getString(cursor.getColumnIndex("functional"));
            tagDb.usagedosage = cursor.getString(cursor.getColumnIndex("usagedosage"));
            tagDb.taboo = cursor.getString(cursor.getColumnIndex("taboo"));
            tagDb.remarks = cursor.getString(cursor.getColumnIndex("remarks"));
            tagDb.createdate = cursor.getString(cursor.getColumnIndex("createdate"));
            tagDb.updatedate = cursor.getString(cursor.getColumnIndex("updatedate"));
            tagDb.isopen = cursor.getInt(cursor.getColumnIndex("isopen"));
            tagDb.openzbq = cursor.getString(cursor.getColumnIndex("openzbq"));
            tagDb.opendate = cursor.getString(cursor.getColumnIndex("opendate"));
            tagDb.productiondate = cursor.getString(cursor.getColumnIndex("productiondate"));
            tagDb.sourcedesc = cursor.getString(cursor.getColumnIndex("sourcedesc"));
            tagDb.payurl = cursor.getString(cursor.getColumnIndex("payurl"));
            tagDb.sizedesc = cursor.getString(cursor.getColumnIndex("sizedesc"));
            tagDb.material = cursor.getString(cursor.getColumnIndex("material"));
            tagDb.season = cursor.getInt(cursor.getColumnIndex("season"));
            tagDb.colordesc = cursor.getString(cursor.getColumnIndex("colordesc"));
            tagDb.productionunit = cursor.getInt(cursor.getColumnIndex("productionunit"));
            tagDb.productiontype = cursor.getInt(cursor.getColumnIndex("productiontype"));
            list.add(tagDb);
        }
        // The cursor is closed before the optional database close. The models have already taken
        // the values they need, so they stay usable after both are closed.
        cursor.close();
        if (resultDb)
            db.close();
        return list;
    }

    /**
     * Runs caller SQL and keeps only title, img and uid from each row as TypesGoodsModel items.
     * The query may select other columns as well, but it must include these three names.
     */
    public List<TypesGoodsModel> GetTypesGoods(String sql, SQLiteDatabase db) {
        List<TypesGoodsModel> list = null;
        boolean resultDb = false;
        if (db == null)
            resultDb = true;
        if (resultDb)
            db = this.getReadableDatabase();
        list = new ArrayList<TypesGoodsModel>();
        // As in GetListSql, the sql text is run unchanged with no bound arguments. A query with no
        // rows yields the empty list created just above.
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            TypesGoodsModel tagDb = new TypesGoodsModel();
            tagDb.title = cursor.getString(cursor.getColumnIndex("title"));
            tagDb.img = cursor.getString(cursor.getColumnIndex("img"));
            tagDb.uid = cursor.getString(cursor.getColumnIndex("uid"));
            list.add(tagDb);
        }
        cursor.close();
        if (resultDb)
            db.close();
        return list;
    }

    /**
     * selection is raw WHERE text with no bound arguments, and a null selection returns every row.
     * limit is SQL LIMIT text such as "10", or "20,10" to skip 20 rows and take 10.
     */
    public List<GoodsModel> GetListWhere(String selection, String limit, String orderBy, SQLiteDatabase db) {
        List<GoodsModel> list = null;
        boolean resultDb = false;
        if (db == null)
            resultDb = true;
        if (resultDb)
            db = this.getReadableDatabase();
        // When StringUtils.isNull reports orderBy empty, rows come back by ascending createdate.
        // Because createdate is a text column, this orders the stored strings by character
        // comparison.
        if (StringUtils.isNull(orderBy)) {
            orderBy = "createdate asc";
        }
        list = new ArrayList<GoodsModel>();
        // The projection lists the columns the loop reads, so only these columns are fetched. A
        // column added in onCreate must also be added here, in the loop and in Insert before it
        // reaches the model.
        Cursor cursor = db.query("goods4", new String[]{"id", "uid", "memberid", "title", "brand", "marking",
                        "labelid", "labelid1", "labelid2", "roomid",
                        "classid", "type", "goodstypeuid", "num", "amount", "isquality", "state", "qualityduration", "qualitydate",
                        "enddate", "img", "author", "translatename",
                        "press", "isbn", "bookpage", "totalpage",
                        "paydate", "functional", "usagedosage",
                        "taboo", "remarks", "updatedate", "createdate",
                        "isopen", "openzbq", "opendate", "productiondate",
                        "isfile", "sourcedesc", "payurl", "sizedesc", "material", "season", "colordesc", "productionunit", "productiontype"}, selection,
                null, null, null, orderBy, limit);// 循环将查询到的数据添加到集合list当中
        // Rows are turned into models in cursor order, so the list keeps the ordering and limit
        // the query applied. The mapping matches GetListSql field for field.
        while (cursor.moveToNext()) {
            GoodsModel tagDb = new GoodsModel();
            tagDb.id = cursor.getString(cursor.getColumnIndex("id"));
            tagDb.uid = cursor.getString(cursor.getColumnIndex("uid"));
            tagDb.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            tagDb.title = cursor.getString(cursor.getColumnIndex("title"));
            tagDb.brand = cursor.getString(cursor.getColumnIndex("brand"));
            tagDb.marking = cursor.getString(cursor.getColumnIndex("marking"));
            tagDb.labelId = cursor.getString(cursor.getColumnIndex("labelid"));
            tagDb.labelId1 = cursor.getString(cursor.getColumnIndex("labelid1"));
            tagDb.labelId2 = cursor.getString(cursor.getColumnIndex("labelid2"));
            tagDb.roomId = cursor.getString(cursor.getColumnIndex("roomid"));
            tagDb.classId = cursor.getInt(cursor.getColumnIndex("classid"));
            tagDb.type = cursor.getInt(cursor.getColumnIndex("type"));
            tagDb.goodstypeuid = cursor.getString(cursor.getColumnIndex("goodstypeuid"));
            tagDb.num = cursor.getInt(cursor.getColumnIndex("num"));
            tagDb.amount = cursor.getDouble(cursor.getColumnIndex("amount"));
            tagDb.isquality = cursor.getInt(cursor.getColumnIndex("isquality"));
            tagDb.state = cursor.getInt(cursor.getColumnIndex("state"));
            tagDb.isfile = cursor.getInt(cursor.getColumnIndex("isfile"));
            tagDb.qualityduration = cursor.getInt(cursor.getColumnIndex("qualityduration"));
            tagDb.qualitydate = cursor.getString(cursor.getColumnIndex("qualitydate"));
            tagDb.enddate = cursor.getString(cursor.getColumnIndex("enddate"));
            tagDb.img = cursor.getString(cursor.getColumnIndex("img"));
            tagDb.author = cursor.getString(cursor.getColumnIndex("author"));
            tagDb.translatename = cursor.getString(cursor.getColumnIndex("translatename"));
            tagDb.press = cursor.getString(cursor.getColumnIndex("press"));
            tagDb.isbn = cursor.getString(cursor.getColumnIndex("isbn"));
            tagDb.bookpage = cursor.getString(cursor.getColumnIndex("bookpage"));
            tagDb.totalpage = cursor.getInt(cursor.getColumnIndex("totalpage"));
            tagDb.paydate = cursor.getString(cursor.getColumnIndex("paydate"));
            tagDb.functional = cursor.getString(cursor.getColumnIndex("functional"));
            tagDb.usagedosage = cursor.getString(cursor.getColumnIndex("usagedosage"));
            tagDb.taboo = cursor.getString(cursor.getColumnIndex("taboo"));
            tagDb.remarks = cursor.getString(cursor.getColumnIndex("remarks"));
            tagDb.createdate = cursor.getString(cursor.getColumnIndex("createdate"));
            tagDb.updatedate = cursor.getString(cursor.getColumnIndex("updatedate"));
            tagDb.isopen = cursor.getInt(cursor.getColumnIndex("isopen"));
            tagDb.openzbq = cursor.getString(cursor.getColumnIndex("openzbq"));
            tagDb.opendate = cursor.getString(cursor.getColumnIndex("opendate"));
            tagDb.productiondate = cursor.getString(cursor.getColumnIndex("productiondate"));
            tagDb.sourcedesc = cursor.getString(cursor.getColumnIndex("sourcedesc"));
            tagDb.payurl = cursor.getString(cursor.getColumnIndex("payurl"));
            tagDb.sizedesc = cursor.getString(cursor.getColumnIndex("sizedesc"));
            tagDb.material = cursor.getString(cursor.getColumnIndex("material"));
            tagDb.season = cursor.getInt(cursor.getColumnIndex("season"));
            tagDb.colordesc = cursor.getString(cursor.getColumnIndex("colordesc"));
            tagDb.productionunit = cursor.getInt(cursor.getColumnIndex("productionunit"));
            tagDb.productiontype = cursor.getInt(cursor.getColumnIndex("productiontype"));
            list.add(tagDb);
        }
        cursor.close();
        if (resultDb)
            db.close();
        return list;
    }

    /**
     * Looks up a row by the id column, bound as a string argument, and returns null when no row
     * matches. Because id has integer affinity, SQLite compares the bound text as a number, so "5"
     * finds the row with id 5.
     */
    public GoodsModel getDetailById(String id, SQLiteDatabase db) {
        GoodsModel tagDb = null;
        boolean resultDb = false;
        if (db == null)
            resultDb = true;
        if (resultDb)
            db = this.getReadableDatabase();
        // The model is created before the lookup, but when nothing matches it is dropped and null
        // is returned instead.
        tagDb = new GoodsModel();
        Cursor cursor = db.query("goods4", new String[]{"id", "uid", "memberid", "title", "brand", "marking",
                        "labelid", "labelid1", "labelid2", "roomid",
                        "classid", "type", "goodstypeuid", "num", "amount", "isquality", "state", "qualityduration", "qualitydate",
                        "enddate", "img", "author", "translatename",
                        "press", "isbn", "bookpage", "totalpage",
                        "paydate", "functional", "usagedosage",
                        "taboo", "remarks", "updatedate", "createdate",
                        "isopen", "openzbq", "opendate", "productiondate", "isfile", "sourcedesc", "payurl", "sizedesc", "material", "season", "colordesc", "productionunit", "productiontype"}, "id=?",
                new String[]{id}, null, null, null, null);
        // moveToFirst places the cursor on the first row if one exists. The count check below
        // decides whether there is anything to read.
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // With zero rows, the cursor is closed, the connection is closed if this call opened it,
        // and null is returned. When several rows share the id, only the first is read.
        if (cursor.getCount() == 0) {
            cursor.close();
            if (resultDb)
                db.close();
            return null;
        }
        // Fills the model from the first row, using the same column-to-field mapping as the list
        // methods.
        tagDb.id = cursor.getString(cursor.getColumnIndex("id"));
        tagDb.uid = cursor.getString(cursor.getColumnIndex("uid"));
        tagDb.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
        tagDb.title = cursor.getString(cursor.getColumnIndex("title"));
        tagDb.brand = cursor.getString(cursor.getColumnIndex("brand"));
        tagDb.marking = cursor.getString(cursor.getColumnIndex("marking"));
        tagDb.labelId = cursor.getString(cursor.getColumnIndex("labelid"));
        tagDb.labelId1 = cursor.getString(cursor.getColumnIndex("labelid1"));
        tagDb.labelId2 = cursor.getString(cursor.getColumnIndex("labelid2"));
        tagDb.roomId = cursor.getString(cursor.getColumnIndex("roomid"));
        tagDb.classId = cursor.getInt(cursor.getColumnIndex("classid"));
        tagDb.type = cursor.getInt(cursor.getColumnIndex("type"));
        tagDb.goodstypeuid = cursor.getString(cursor.getColumnIndex("goodstypeuid"));
        tagDb.num = cursor.getInt(cursor.getColumnIndex("num"));
        tagDb.amount = cursor.getDouble(cursor.getColumnIndex("amount"));
        tagDb.isquality = cursor.getInt(cursor.getColumnIndex("isquality"));
        tagDb.state = cursor.getInt(cursor.getColumnIndex("state"));
        tagDb.isfile = cursor.getInt(cursor.getColumnIndex("isfile"));
        tagDb.qualityduration = cursor.getInt(cursor.getColumnIndex("qualityduration"));
        tagDb.qualitydate = cursor.getString(cursor.getColumnIndex("qualitydate"));
        tagDb.enddate = cursor.getString(cursor.getColumnIndex("enddate"));
        tagDb.img = cursor.getString(cursor.getColumnIndex("img"));
        tagDb.author = cursor.getString(cursor.getColumnIndex("author"));
        tagDb.translatename = cursor.getString(cursor.getColumnIndex("translatename"));
        tagDb.press = cursor.getString(cursor.getColumnIndex("press"));
        tagDb.isbn = cursor.getString(cursor.getColumnIndex("isbn"));
        tagDb.bookpage = cursor.getString(cursor.getColumnIndex("bookpage"));
        tagDb.totalpage = cursor.getInt(cursor.getColumnIndex("totalpage"));
        tagDb.paydate = cursor.getString(cursor.getColumnIndex("paydate"));
        tagDb.functional = cursor.getString(cursor.getColumnIndex("functional"));
        tagDb.usagedosage = cursor.getString(cursor.getColumnIndex("usagedosage"));
        tagDb.taboo = cursor.getString(cursor.getColumnIndex("taboo"));
        tagDb.remarks = cursor.getString(cursor.getColumnIndex("remarks"));
        tagDb.createdate = cursor.getString(cursor.getColumnIndex("createdate"));
        tagDb.updatedate = cursor.getString(cursor.getColumnIndex("updatedate"));
        tagDb.isopen = cursor.getInt(cursor.getColumnIndex("isopen"));
        tagDb.openzbq = cursor.getString(cursor.getColumnIndex("openzbq"));
        tagDb.opendate = cursor.getString(cursor.getColumnIndex("opendate"));
        tagDb.productiondate = cursor.getString(cursor.getColumnIndex("productiondate"));
        tagDb.sourcedesc = cursor.getString(cursor.getColumnIndex("sourcedesc"));
        tagDb.payurl = cursor.getString(cursor.getColumnIndex("payurl"));
        tagDb.sizedesc = cursor.getString(cursor.getColumnIndex("sizedesc"));
        tagDb.material = cursor.getString(cursor.getColumnIndex("material"));
        tagDb.season = cursor.getInt(cursor.getColumnIndex("season"));
        tagDb.colordesc = cursor.getString(cursor.getColumnIndex("colordesc"));
        tagDb.productionunit = cursor.getInt(cursor.getColumnIndex("productionunit"));
        tagDb.productiontype = cursor.getInt(cursor.getColumnIndex("productiontype"));
        cursor.close();
        if (resultDb)
            db.close();
        return tagDb;
    }

    /**
     * Performs the same single-row lookup as getDetailById but keys it on uid, the column that
     * Update, UpdateState, UpdateGoodsNum and Delete also match. It returns null when nothing
     * matches and the first row when a uid repeats.
     */
    public GoodsModel getDetail(String uid, SQLiteDatabase db) {
        GoodsModel tagDb = null;
        boolean resultDb = false;
        if (db == null)
            resultDb = true;
        if (resultDb)
            db = this.getReadableDatabase();
        tagDb = new GoodsModel();
        // The projection and the field copying below mirror getDetailById, so a schema change has
        // to be made in both places.
        Cursor cursor = db.query("goods4", new String[]{"id", "uid", "memberid", "title", "brand", "marking",
                        "labelid", "labelid1", "labelid2", "roomid",
                        "classid", "type", "goodstypeuid", "num", "amount", "isquality", "state", "qualityduration", "qualitydate",
                        "enddate", "img", "author", "translatename",
                        "press", "isbn", "bookpage", "totalpage",
                        "paydate", "functional", "usagedosage",
                        "taboo", "remarks", "updatedate", "createdate",
                        "isopen", "openzbq", "opendate", "productiondate", "isfile", "sourcedesc", "payurl", "sizedesc", "material", "season", "colordesc", "productionunit", "productiontype"}, "uid=?",
                new String[]{uid}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // On no match, both resources are released before returning null, so callers must check
        // for null before using the result.
        if (cursor.getCount() == 0) {
            cursor.close();
            if (resultDb)
                db.close();
            return null;
        }
        tagDb.id = cursor.getString(cursor.getColumnIndex("id"));
        tagDb.uid = cursor.getString(cursor.getColumnIndex("uid"));
        tagDb.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
        tagDb.title = cursor.getString(cursor.getColumnIndex("title"));
        tagDb.brand = cursor.getString(cursor.getColumnIndex("brand"));
        tagDb.marking = cursor.getString(cursor.getColumnIndex("marking"));
        tagDb.labelId = cursor.getString(cursor.getColumnIndex("labelid"));
        tagDb.labelId1 = cursor.getString(cursor.getColumnIndex("labelid1"));
        tagDb.labelId2 = cursor.getString(cursor.getColumnIndex("labelid2"));
        tagDb.roomId = cursor.getString(cursor.getColumnIndex("roomid"));
        tagDb.classId = cursor.getInt(cursor.getColumnIndex("classid"));
        tagDb.type = cursor.getInt(cursor.getColumnIndex("type"));
        tagDb.goodstypeuid = cursor.getString(cursor.getColumnIndex("goodstypeuid"));
        tagDb.num = cursor.getInt(cursor.getColumnIndex("num"));
        tagDb.amount = cursor.getDouble(cursor.getColumnIndex("amount"));
        tagDb.isquality = cursor.getInt(cursor.getColumnIndex("isquality"));
        tagDb.state = cursor.getInt(cursor.getColumnIndex("state"));
        tagDb.isfile = cursor.getInt(cursor.getColumnIndex("isfile"));
        tagDb.qualityduration = cursor.getInt(cursor.getColumnIndex("qualityduration"));
        tagDb.qualitydate = cursor.getString(cursor.getColumnIndex("qualitydate"));
        tagDb.enddate = cursor.getString(cursor.getColumnIndex("enddate"));
        tagDb.img = cursor.getString(cursor.getColumnIndex("img"));
        tagDb.author = cursor.getString(cursor.getColumnIndex("author"));
        tagDb.translatename = cursor.getString(cursor.getColumnIndex("translatename"));
        tagDb.press = cursor.getString(cursor.getColumnIndex("press"));
        tagDb.isbn = cursor.getString(cursor.getColumnIndex("isbn"));
        tagDb.bookpage = cursor.getString(cursor.getColumnIndex("bookpage"));
        tagDb.totalpage = cursor.getInt(cursor.getColumnIndex("totalpage"));
        tagDb.paydate = cursor.getString(cursor.getColumnIndex("paydate"));
        tagDb.functional = cursor.getString(cursor.getColumnIndex("functional"));
        tagDb.usagedosage = cursor.getString(cursor.getColumnIndex("usagedosage"));
        tagDb.taboo = cursor.getString(cursor.getColumnIndex("taboo"));
        tagDb.remarks = cursor.getString(cursor.getColumnIndex("remarks"));
        tagDb.createdate = cursor.getString(cursor.getColumnIndex("createdate"));
        tagDb.updatedate = cursor.getString(cursor.getColumnIndex("updatedate"));
        tagDb.isopen = cursor.getInt(cursor.getColumnIndex("isopen"));
        tagDb.openzbq = cursor.getString(cursor.getColumnIndex("openzbq"));
        tagDb.opendate = cursor.getString(cursor.getColumnIndex("opendate"));
        tagDb.productiondate = cursor.getString(cursor.getColumnIndex("productiondate"));
        tagDb.sourcedesc = cursor.getString(cursor.getColumnIndex("sourcedesc"));
        tagDb.payurl = cursor.getString(cursor.getColumnIndex("payurl"));
        tagDb.sizedesc = cursor.getString(cursor.getColumnIndex("sizedesc"));
        tagDb.material = cursor.getString(cursor.getColumnIndex("material"));
        tagDb.season = cursor.getInt(cursor.getColumnIndex("season"));
        tagDb.colordesc = cursor.getString(cursor.getColumnIndex("colordesc"));
        tagDb.productionunit = cursor.getInt(cursor.getColumnIndex("productionunit"));
        tagDb.productiontype = cursor.getInt(cursor.getColumnIndex("productiontype"));
        cursor.close();
        if (resultDb)
            db.close();
        return tagDb;
    }

    /**
     * Runs caller SQL that returns a summary row with columns named totalCount, normalCount,
     * expireCount and toCount, and copies them into a GoodsTotalModel. For example, selecting
     * count(*) as totalCount puts the row count into totalCount.
     */
    public GoodsTotalModel getDataSql(String sql, SQLiteDatabase db) {
        boolean resultDb = false;
        if (db == null)
            resultDb = true;
        if (resultDb)
            db = this.getReadableDatabase();
        // 执行SQL语句
        Cursor cursor = db.rawQuery(sql, null);
        // Only the first row of the result is read; any later rows the query returns are ignored.
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // The model is filled by column name, so the summary query may list the four counts in any
        // order and may return extra columns.
        GoodsTotalModel tagDb = new GoodsTotalModel();
        tagDb.totalCount = cursor.getInt(cursor.getColumnIndex("totalCount"));
        tagDb.normalCount = cursor.getInt(cursor.getColumnIndex("normalCount"));
        tagDb.expireCount = cursor.getInt(cursor.getColumnIndex("expireCount"));
        tagDb.toCount = cursor.getInt(cursor.getColumnIndex("toCount"));
        cursor.close();
        if (resultDb)
            db.close();
        return tagDb;
    }
}
