/*
 * Converts one JSON object from the network into a GoodsChildrenModel by reading each key into its
 * field in a fixed order. String values pass through StringUtils.isNullString, except id and
 * parent_uid. Numeric keys are read with getInt or getDouble. Any failure is logged rather than
 * thrown.
 */
package com.quarotra.arrangeandroid.sqlDb.Goods;

import android.util.Log;

import com.quarotra.baselibrary.utils.StringUtils;

import org.json.JSONObject;

public class GoodsChildrenModelDb {
    /**
     * Always returns a model and never null, so a caller cannot tell a complete parse from a
     * partial one.
     */
    public static GoodsChildrenModel NetToModel(JSONObject jsobj){
        GoodsChildrenModel model=new GoodsChildrenModel();
        try {
            // id and parent_uid are taken as raw strings; getString throws when a key is absent,
            // which ends the whole parse at that point.
            model.id=jsobj.getString("id");
            model.parentUid=jsobj.getString("parent_uid");
            model.uid= StringUtils.isNullString(jsobj.getString("uid"));
            model.memberid=StringUtils.isNullString(jsobj.getString("member_id"));
            model.title=StringUtils.isNullString(jsobj.getString("title"));
            model.brand=StringUtils.isNullString(jsobj.getString("brand"));
            model.marking=StringUtils.isNullString(jsobj.getString("marking"));
            model.labelId=StringUtils.isNullString(jsobj.getString("label_id"));
            model.roomId=StringUtils.isNullString(jsobj.getString("room_id"));
            // getInt and getDouble throw when a value is missing or not numeric, so a class_id of
            // "abc" leaves this field and every later one at its default.
            model.classId=jsobj.getInt("class_id");
            model.type=jsobj.getInt("type");
            model.goodstypeuid=StringUtils.isNullString(jsobj.getString("goodstypeuid"));
            model.num=jsobj.getInt("num");
            model.amount=jsobj.getDouble("amount");
            model.isquality=jsobj.getInt("isquality");
            model.state=jsobj.getInt("state");
            model.qualityduration=jsobj.getInt("qualityduration");
            model.qualitydate=StringUtils.isNullString(jsobj.getString("qualitydate"));
            model.enddate=StringUtils.isNullString(jsobj.getString("enddate"));
            model.img=StringUtils.isNullString(jsobj.getString("img"));
            model.author=StringUtils.isNullString(jsobj.getString("author"));
            model.translatename=StringUtils.isNullString(jsobj.getString("translatename"));
            model.press=StringUtils.isNullString(jsobj.getString("press"));
            model.isbn=StringUtils.isNullString(jsobj.getString("isbn"));
            model.bookpage=StringUtils.isNullString(jsobj.getString("bookpage"));
            model.totalpage=jsobj.getInt("totalpage");
            model.paydate=StringUtils.isNullString(jsobj.getString("paydate"));
            model.functional=StringUtils.isNullString(jsobj.getString("functional"));
            model.usagedosage=StringUtils.isNullString(jsobj.getString("usagedosage"));
            model.taboo=StringUtils.isNullString(jsobj.getString("taboo"));
            model.remarks=StringUtils.isNullString(jsobj.getString("remarks"));
            model.createdate=StringUtils.isNullString(jsobj.getString("createdate"));
            model.updatedate=StringUtils.isNullString(jsobj.getString("updatedate"));
            model.isopen=jsobj.getInt("isopen");
            model.opendate=StringUtils.isNullString(jsobj.getString("opendate"));
            model.openzbq=StringUtils.isNullString(jsobj.getString("openzbq"));
            // isfile, sort, isvalid and iservice are never read here, so they keep their model
            // defaults.
            model.productiondate=StringUtils.isNullString(jsobj.getString("productiondate"));
        }catch (Exception e){
            // The error goes only to the log under the tag Catch; whatever fields were already set
            // stay set.
            Log.e("Catch", Log.getStackTraceString(e));
        }
        return model;
    }
}
