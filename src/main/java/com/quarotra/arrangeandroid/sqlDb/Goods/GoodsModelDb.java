/*
 * Reads goods records through GoodsModel_Helper, writes them to the local SQLite database, and
 * keeps the shared in-memory list DataLoad.goodsList in step with every successful write. Each
 * method builds a fresh helper from the Context. Read methods pass null as the helper's last
 * argument, while write methods pass the caller's SQLiteDatabase. The write methods change the
 * cached list only after the helper reports success. When Update, Delete, editState or
 * editGoodsNum cannot find the uid in the list, they report the mismatch through HError.AddError
 * and still return true. NetToModel turns a network JSON object into a GoodsModel.
 */
package com.quarotra.arrangeandroid.sqlDb.Goods;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quarotra.arrangeandroid.network.HError;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesGoodsModel;
import com.quarotra.baselibrary.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * The class holds no state of its own; all shared state lives in DataLoad.goodsList, so every
 * write here also mutates that list.
 */
public class GoodsModelDb {

    /**
     * The where, limit and orderBy strings go to GetListWhere unchanged, so callers must supply
     * them already formed for the helper's query.
     */
    public static List<GoodsModel> GetList(Context context, String where,String limit,String orderBy){
        return new GoodsModel_Helper(context).GetListWhere(where,limit,orderBy,null);
    }

    /**
     * The whole SQL text comes from the caller and is passed straight to the helper.
     */
    public static List<GoodsModel> GetListSql(Context context, String sql){
        return new GoodsModel_Helper(context).GetListSql(sql,null);
    }

    /**
     * This read uses the same helper but returns TypesGoodsModel rows instead of GoodsModel.
     */
    public static List<TypesGoodsModel> GetTypesGoods(Context context, String sql){
        return new GoodsModel_Helper(context).GetTypesGoods(sql,null);
    }
    /**
     * Both single-record lookups take a String parameter named where; this one goes to getDetail
     * and the next one to getDetailById.
     */
    public static GoodsModel GetModel(Context context,String where){
        return new GoodsModel_Helper(context).getDetail(where,null);
    }
    public static GoodsModel GetModelById(Context context,String where){
        return new GoodsModel_Helper(context).getDetailById(where,null);
    }
    /**
     * The caller's SQL is expected to yield whatever getDataSql maps into a GoodsTotalModel.
     */
    public static GoodsTotalModel getDataSql(Context context,String sql){
        return new GoodsModel_Helper(context).getDataSql(sql,null);
    }

    /**
     * If the helper insert fails, the cached list is left untouched and false is returned.
     */
    public static boolean Insert(Context context, GoodsModel model, SQLiteDatabase database){
        GoodsModel_Helper helper=new GoodsModel_Helper(context);
        boolean mark=helper.Insert(model,database);
        if (mark){
            // The new model goes to index 0, so with a list [A, B], inserting C gives [C, A, B].
            // The caller's object reference is stored as is, and no uid check is made, so
            // inserting a uid already in the list leaves two entries for it.
            DataLoad.goodsList.add(0,model);
            return true;
        }else {
            return false;
        }
    }

    /**
     * After a successful database update, the method scans the list linearly by uid and copies
     * each field onto the cached object instead of replacing it. Other code holding that cached
     * object therefore sees the new values. The id field is not copied, and any new GoodsModel
     * field must be added to this block to reach the cache.
     */
    public static boolean Update(Context context,GoodsModel model,SQLiteDatabase database){
        GoodsModel_Helper helper=new GoodsModel_Helper(context);
        boolean mark=helper.Update(model,database);
        if (mark){
            int no=0;
            for (int i=0;i<DataLoad.goodsList.size();i++){
                // Every cached entry must have a non-null uid, because equals is called on the
                // cached value.
                if (DataLoad.goodsList.get(i).uid.equals(model.uid)){
                    DataLoad.goodsList.get(i).uid=model.uid;
                    DataLoad.goodsList.get(i).memberid=model.memberid;
                    DataLoad.goodsList.get(i).title=model.title;
                    DataLoad.goodsList.get(i).brand=model.brand;
                    DataLoad.goodsList.get(i).marking=model.marking;
                    DataLoad.goodsList.get(i).labelId=model.labelId;
                    DataLoad.goodsList.get(i).labelId1=model.labelId1;
                    DataLoad.goodsList.get(i).labelId2=model.labelId2;
                    DataLoad.goodsList.get(i).roomId=model.roomId;
                    DataLoad.goodsList.get(i).classId=model.classId;
                    DataLoad.goodsList.get(i).type=model.type;
                    DataLoad.goodsList.get(i).goodstypeuid=model.goodstypeuid;
                    DataLoad.goodsList.get(i).num=model.num;
                    DataLoad.goodsList.get(i).amount=model.amount;
                    DataLoad.goodsList.get(i).isquality=model.isquality;
                    DataLoad.goodsList.get(i).state=model.state;
                    DataLoad.goodsList.get(i).qualityduration=model.qualityduration;
                    DataLoad.goodsList.get(i).qualitydate=model.qualitydate;
                    DataLoad.goodsList.get(i).enddate=model.enddate;
                    DataLoad.goodsList.get(i).img=model.img;
                    DataLoad.goodsList.get(i).author=model.author;
                    DataLoad.goodsList.get(i).translatename=model.translatename;
                    DataLoad.goodsList.get(i).press=model.press;
                    DataLoad.goodsList.get(i).isbn=model.isbn;
                    DataLoad.goodsList.get(i).bookpage=model.bookpage;
                    DataLoad.goodsList.get(i).totalpage=model.totalpage;
                    DataLoad.goodsList.get(i).paydate=model.paydate;
                    DataLoad.goodsList.get(i).functional=model.functional;
                    DataLoad.goodsList.get(i).usagedosage=model.usagedosage;
                    DataLoad.goodsList.get(i).taboo=model.taboo;
                    DataLoad.goodsList.get(i).remarks=model.remarks;
                    DataLoad.goodsList.get(i).createdate=model.createdate;
                    DataLoad.goodsList.get(i).updatedate=model.updatedate;
                    DataLoad.goodsList.get(i).isopen=model.isopen;
                    DataLoad.goodsList.get(i).openzbq=model.openzbq;
                    DataLoad.goodsList.get(i).opendate=model.opendate;
                    DataLoad.goodsList.get(i).productiondate=model.productiondate;
                    DataLoad.goodsList.get(i).productionunit=model.productionunit;//生产单位
                    DataLoad.goodsList.get(i).productiontype=model.productiontype;//生产类别
                    DataLoad.goodsList.get(i).sourcedesc=model.sourcedesc;//货源描述
                    DataLoad.goodsList.get(i).payurl=model.payurl;//付款链接
                    DataLoad.goodsList.get(i).sizedesc=model.sizedesc;
                    DataLoad.goodsList.get(i).material=model.material;
                    DataLoad.goodsList.get(i).season=model.season;
                    DataLoad.goodsList.get(i).colordesc=model.colordesc;
                    // The break stops at the first match, so no ends as 0 or 1. A second entry
                    // with the same uid would keep its old values.
                    no++;
                    break;
                }
            }
            // A uid missing from the cache is reported, not re-added. The list then stays without
            // that record until it is reloaded elsewhere.
            if (no==0){
                HError.AddError(context,getParams(context,model),"GoodsModelDB_Update_Error_01");
            }
            // The database write already succeeded, so true is returned even when the cache had no
            // match.
            return true;
        }else {
            return false;
        }
    }

    /**
     * The row is deleted through the helper first; the cache is changed only when that returns
     * true.
     */
    public static boolean Delete(Context context,String uid,SQLiteDatabase database){
        GoodsModel_Helper helper=new GoodsModel_Helper(context);
        boolean mark=helper.Delete(uid,database);
        if (mark){
            int no=0;
            for (int i=0;i<DataLoad.goodsList.size();i++){
                if (DataLoad.goodsList.get(i).uid.equals(uid)){
                    // The loop breaks straight after remove(i), so the index shift caused by the
                    // removal never affects later iterations.
                    DataLoad.goodsList.remove(i);
                    no++;
                    break;
                }
            }
            if (no==0){
                // Only the member identity and the uid are logged here, because the caller
                // supplies just the uid.
                HError.AddError(context,getParamsForDel(context,uid),"GoodsModelDB_Delete_Error_01");
            }
            return true;
        }else {
            return false;
        }
    }

    /**
     * After UpdateState succeeds, the matching cached entry gets state 2. This value must agree
     * with what UpdateState writes, or the list and the database will differ.
     */
    public static boolean editState(Context context,String uid,SQLiteDatabase database){
        GoodsModel_Helper helper=new GoodsModel_Helper(context);
        boolean mark=helper.UpdateState(uid,database);//更改状态
        if (mark){
            int no=0;
            for (int i=0;i<DataLoad.goodsList.size();i++){
                if (DataLoad.goodsList.get(i).uid.equals(uid)){
                    DataLoad.goodsList.get(i).state = 2;
                    no++;
                    break;
                }
            }
            if (no==0){
                // The tag and the getParamsForDel string are the same ones Delete uses.
                HError.AddError(context,getParamsForDel(context,uid),"GoodsModelDB_Delete_Error_01");
            }
            return true;
        }else {
            return false;
        }
    }

    /**
     * num replaces the stored count instead of adjusting it. If the cached num is 5 and this is
     * called with num 3, the entry ends at 3, not 8.
     */
    public static  boolean editGoodsNum(Context context,String uid,int num,SQLiteDatabase database){
        GoodsModel_Helper helper=new GoodsModel_Helper(context);
        boolean mark=helper.UpdateGoodsNum(uid,num,database);//更改库存
        if (mark){
            int no=0;
            for (int i=0;i<DataLoad.goodsList.size();i++){
                if (DataLoad.goodsList.get(i).uid.equals(uid)){
                    // The cache is set from the argument, not reread from the database, so it
                    // matches only if UpdateGoodsNum wrote the same number.
                    DataLoad.goodsList.get(i).num = num;
                    no++;
                    break;
                }
            }
            if (no==0){
                HError.AddError(context,getParamsForDel(context,uid),"GoodsModelDB_Delete_Error_01");
            }
            return true;
        }else {
            return false;
        }
    }

    /**
     * Fields are read in order with org.json getters, which throw when a key is missing or its
     * value cannot be converted. The catch only logs the exception, so the returned model is
     * partly filled. For example, if class_id is absent, id through roomId are set, while classId
     * and every later field keep GoodsModel's defaults.
     */
    public static GoodsModel NetToModel(JSONObject jo){
        GoodsModel goodsModel=new GoodsModel();
        try {
            // id is the only string taken without StringUtils.isNullString.
            goodsModel.id=jo.getString("id");
            goodsModel.uid= StringUtils.isNullString(jo.getString("uid"));
            // Several server keys use underscores, such as member_id and label_id1, and map to
            // differently spelled fields, such as memberid and labelId1.
            goodsModel.memberid= StringUtils.isNullString(jo.getString("member_id"));
            goodsModel.title= StringUtils.isNullString(jo.getString("title"));
            goodsModel.brand=StringUtils.isNullString(jo.getString("brand"));
            goodsModel.marking=StringUtils.isNullString(jo.getString("marking"));
            goodsModel.labelId=StringUtils.isNullString(jo.getString("label_id"));
            goodsModel.labelId1=StringUtils.isNullString(jo.getString("label_id1"));
            goodsModel.labelId2=StringUtils.isNullString(jo.getString("label_id2"));
            goodsModel.roomId=StringUtils.isNullString(jo.getString("room_id"));
            goodsModel.classId=jo.getInt("class_id");
            goodsModel.type=jo.getInt("type");
            goodsModel.goodstypeuid= StringUtils.isNullString(jo.getString("goodstypeuid"));
            goodsModel.num=jo.getInt("num");
            goodsModel.amount=jo.getDouble("amount");
            goodsModel.isquality=jo.getInt("isquality");
            goodsModel.state=jo.getInt("state");
            goodsModel.qualityduration=jo.getInt("qualityduration");
            goodsModel.qualitydate=StringUtils.isNullString(jo.getString("qualitydate"));
            goodsModel.enddate=StringUtils.isNullString(jo.getString("enddate"));
            goodsModel.img=StringUtils.isNullString(jo.getString("img"));
            goodsModel.author=StringUtils.isNullString(jo.getString("author"));
            goodsModel.translatename=StringUtils.isNullString(jo.getString("translatename"));
            goodsModel.press=StringUtils.isNullString(jo.getString("press"));
            goodsModel.isbn=StringUtils.isNullString(jo.getString("isbn"));
            goodsModel.bookpage=StringUtils.isNullString(jo.getString("bookpage"));
            goodsModel.totalpage=jo.getInt("totalpage");
            goodsModel.paydate=StringUtils.isNullString(jo.getString("paydate"));
            goodsModel.functional=StringUtils.isNullString(jo.getString("functional"));
            goodsModel.usagedosage=StringUtils.isNullString(jo.getString("usagedosage"));
            goodsModel.taboo=StringUtils.isNullString(jo.getString("taboo"));
            goodsModel.remarks=StringUtils.isNullString(jo.getString("remarks"));
            goodsModel.createdate=StringUtils.isNullString(jo.getString("createdate"));
            goodsModel.updatedate=StringUtils.isNullString(jo.getString("updatedate"));
            goodsModel.isopen=jo.getInt("isopen");
            goodsModel.opendate=StringUtils.isNullString(jo.getString("opendate"));
            goodsModel.openzbq=StringUtils.isNullString(jo.getString("openzbq"));
            goodsModel.productiondate=StringUtils.isNullString(jo.getString("productiondate"));
            goodsModel.sourcedesc=StringUtils.isNullString(jo.getString("sourcedesc"));
            goodsModel.season=jo.getInt("season");
            goodsModel.payurl=StringUtils.isNullString(jo.getString("payurl"));
            goodsModel.sizedesc=StringUtils.isNullString(jo.getString("sizedesc"));
            goodsModel.material=StringUtils.isNullString(jo.getString("material"));
            goodsModel.colordesc=StringUtils.isNullString(jo.getString("colordesc"));
            // productionunit and productiontype are read as ints, so a non-numeric value here
            // throws after every earlier field has been filled.
            goodsModel.productionunit=jo.getInt("productionunit");
            goodsModel.productiontype=jo.getInt("productiontype");

        }catch (Exception e){
            // A parse failure never reaches the caller, so callers cannot tell a complete model
            // from a partial one.
            Log.e("Catch", Log.getStackTraceString(e));
        }
        return goodsModel;
    }

    /**
     * Builds the diagnostic text sent with HError.AddError. The member uid, token and title come
     * first in brackets, followed by a subset of fields as name:value pairs. labelId1, labelId2,
     * goodstypeuid and all fields after productiondate, such as payurl and colordesc, are left
     * out. Fields are joined with string concatenation, so a null field appears as the text null.
     */
    public static String getParams(Context context,GoodsModel goodsModel){
        return "[memberuid:"+ HToken.getMemberUid(context)+"]," +
                "[token:"+HToken.getToken(context)+"]," +
                "[title:"+goodsModel.title+"]," +
                "id:"+goodsModel.id+"," +
                "memberid:"+goodsModel.memberid+"," +
                "uid:"+goodsModel.uid+"," +
                "brand:"+goodsModel.brand+"," +
                "marking:"+goodsModel.marking+"," +
                "labelId:"+goodsModel.labelId+"," +
                "roomId:"+goodsModel.roomId+"," +
                "classId:"+goodsModel.classId+"," +
                "type:"+goodsModel.type+"," +
                "num:"+goodsModel.num+"," +
                "amount:"+goodsModel.amount+"," +
                "isquality:"+goodsModel.isquality+"," +
                "state:"+goodsModel.state+"," +
                "qualityduration:"+goodsModel.qualityduration+"," +
                "qualitydate:"+goodsModel.qualitydate+"," +
                "enddate:"+goodsModel.enddate+"," +
                "img:"+goodsModel.img+"," +
                "author:"+goodsModel.author+"," +
                "translatename:"+goodsModel.translatename+"," +
                "press:"+goodsModel.press+"," +
                "isbn:"+goodsModel.isbn+"," +
                "bookpage:"+goodsModel.bookpage+"," +
                "totalpage:"+goodsModel.totalpage+"," +
                "paydate:"+goodsModel.paydate+"," +
                "functional:"+goodsModel.functional+"," +
                "usagedosage:"+goodsModel.usagedosage+"," +
                "taboo:"+goodsModel.taboo+"," +
                "remarks:"+goodsModel.remarks+"," +
                "updatedate:"+goodsModel.updatedate+"," +
                "createdate:"+goodsModel.createdate+"," +
                "isopen:"+goodsModel.isopen+"," +
                "openzbq:"+goodsModel.openzbq+"," +
                "opendate:"+goodsModel.opendate+"," +
                "productiondate:"+goodsModel.productiondate;
    }

    /**
     * The shortened form used by Delete, editState and editGoodsNum contains only the member uid,
     * the token and the given uid.
     */
    public static String getParamsForDel(Context context,String id){
        return "[memberuid:"+ HToken.getMemberUid(context)+"]," +
                "[token:"+HToken.getToken(context)+"],id:"+id;
    }
}
