/*
 * Builds POST requests for the goods endpoints: paged and full listing, detail lookup by id or
 * uid, export, add, update, delete, state and quantity changes, reordering, and adding child
 * items. Every method follows the same path. It fills one RequestParams with form fields and a
 * second with a LoginToken header read from HToken for the given Context. It then passes both,
 * with the caller's DisposeDataListener, to HBaseNet.postRequest. No state is kept between calls,
 * so each request carries whatever token and member uid HToken returns at the moment it is built.
 */
package com.quarotra.arrangeandroid.network;

import android.content.Context;

import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsChildrenModel;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.baselibrary.net.HBaseNet;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.net.request.RequestParams;

/**
 * Holds only static request builders and is never instantiated. No method here wraps or reads the
 * listener, so parsing the response is the caller's job, unlike HLogin.Login.
 */
public class HGoods {
    /**
     * Requests one page of goods filtered by room, class, label, state, isfile and search key, and
     * ordered by orderByType. The int arguments become decimal strings, so page 2 with pageSize 20
     * goes out as page=2 and pageSize=20. Nothing here checks or clamps them, so zero or negative
     * values reach the server as written.
     */
    public static void GetDataList(String roomUid, int classUid, String labelUid, int state, int isfile, String key, int orderByType, int page, int pageSize, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        // memberId is taken from HToken, not from the arguments, so the request carries whichever
        // member uid is stored for this Context.
        params.put("memberId", HToken.getMemberUid(context));
        params.put("roomUid", roomUid);
        params.put("classUid", String.valueOf(classUid));
        params.put("labelUid", labelUid);
        params.put("state", String.valueOf(state));
        params.put("key", key);
        params.put("page", String.valueOf(page));
        params.put("isfile", String.valueOf(isfile));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("orderByType", String.valueOf(orderByType));
        // The token is sent as a header, kept apart from the form fields. The same two-collection
        // pattern repeats in every method of this class.
        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/goods/pagelist", params, headers, disposeData);
    }

    /**
     * Sends the same filters as GetDataList but with no page or pageSize fields. classUid is
     * already a String here, so the caller decides its text form.
     */
    public static void GetList(String roomUid, String classUid, String labelUid, int state, int isfile, String key, int orderByType, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("memberId", HToken.getMemberUid(context));
        params.put("roomUid", roomUid);
        params.put("classUid", classUid);
        params.put("labelUid", labelUid);
        params.put("state", String.valueOf(state));
        params.put("isfile", String.valueOf(isfile));
        params.put("key", key);
        params.put("orderByType", String.valueOf(orderByType));
        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/goods/list", params, headers, disposeData);
    }

    /**
     * Looks an item up with an id field. DetailsByUidGoodsUrl sends a uid field to a different
     * lookup endpoint, so the two are not interchangeable even for the same string.
     */
    public static void GetDetailslById(String uid, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        // No memberId is added, so only the LoginToken header identifies the caller.
        params.put("id", uid);

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/goods/getModelById", params, headers, disposeData);
    }

    /**
     * Uid-keyed lookup; like GetDetailslById, it sends a single field plus the token header and
     * adds no member field.
     */
    public static void DetailsByUidGoodsUrl(String uid, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/goods/getModelByUId", params, headers, disposeData);
    }

    /**
     * Requests goods for export within a time window. startTime and endTime are forwarded
     * unchanged, so their format must match what the server parses; type and goodstypeuid are
     * Strings supplied by the caller.
     */
    public static void GetExportList(String roomUid, String type, String goodstypeuid, String labelUid, int state, String startTime, String endTime, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("memberId", HToken.getMemberUid(context));
        params.put("roomUid", roomUid);
        params.put("type", type);
        params.put("labelUid", labelUid);
        params.put("goodstypeuid", goodstypeuid);
        params.put("state", String.valueOf(state));
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // isfile is fixed to 1 for export rather than taken from an argument.
        params.put("isfile", "1");
        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/goods/exportlist", params, headers, disposeData);
    }

    /**
     * Sends the fields of a GoodsModel to create an item. Numeric fields go through
     * String.valueOf, so an int 0 is sent as 0 rather than omitted, while String fields such as
     * title, img and remarks are passed as the model holds them.
     */
    public static void AddGoods(GoodsModel model, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("memberId", HToken.getMemberUid(context));
        params.put("uid", model.uid);
        params.put("amount", String.valueOf(model.amount));
        params.put("isquality", String.valueOf(model.isquality));
        params.put("state", String.valueOf(model.state));
        params.put("title", model.title);
        params.put("img", model.img);
        params.put("remarks", model.remarks);
        // isfile is always 1 on add, whatever the model holds. EditGoods sends model.isfile
        // instead.
        params.put("isfile", "1");
        params.put("brand", model.brand);
        params.put("marking", model.marking);
        params.put("classId", String.valueOf(model.classId));
        params.put("labelId", String.valueOf(model.labelId));
        // labelId1 and labelId2 go out under the underscored keys label_id1 and label_id2, while
        // labelId keeps camel case. Each key must match the server's spelling exactly.
        params.put("label_id1", String.valueOf(model.labelId1));
        params.put("label_id2", String.valueOf(model.labelId2));
        params.put("roomId", String.valueOf(model.roomId));
        params.put("type", String.valueOf(model.type));
        params.put("goodstypeuid", String.valueOf(model.goodstypeuid));
        params.put("num", String.valueOf(model.num));
        params.put("functional", model.functional);
        params.put("usagedosage", model.usagedosage);
        params.put("taboo", model.taboo);
        params.put("qualityduration", String.valueOf(model.qualityduration));
        params.put("enddate", String.valueOf(model.enddate));
        params.put("paydate", String.valueOf(model.paydate));
        params.put("author", model.author);
        params.put("translatename", model.translatename);
        params.put("press", model.press);
        params.put("isbn", model.isbn);
        params.put("bookpage", String.valueOf(model.bookpage));
        params.put("totalpage", String.valueOf(model.totalpage));
        params.put("sourcedesc", model.sourcedesc);
        params.put("payurl", model.payurl);
        params.put("sizedesc", model.sizedesc);
        params.put("material", model.material);
        params.put("season", String.valueOf(model.season));
        params.put("colordesc", model.colordesc);
        params.put("productionunit", String.valueOf(model.productionunit));
        params.put("productiondate", model.productiondate);
        params.put("productiontype", String.valueOf(model.productiontype));

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/goods/add", params, headers, disposeData);
    }

    /**
     * Sends the same field list as AddGoods except that isfile comes from the model. A GoodsModel
     * field added to only one of the two lists is simply not sent by the other path.
     */
    public static void EditGoods(GoodsModel model, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("memberId", HToken.getMemberUid(context));
        params.put("uid", model.uid);
        params.put("amount", String.valueOf(model.amount));
        params.put("isquality", String.valueOf(model.isquality));
        params.put("state", String.valueOf(model.state));
        params.put("title", model.title);
        params.put("img", model.img);
        params.put("remarks", model.remarks);
        params.put("brand", model.brand);
        params.put("marking", model.marking);
        params.put("classId", String.valueOf(model.classId));
        params.put("labelId", String.valueOf(model.labelId));
        params.put("label_id1", String.valueOf(model.labelId1));
        params.put("label_id2", String.valueOf(model.labelId2));
        params.put("roomId", String.valueOf(model.roomId));
        params.put("type", String.valueOf(model.type));
        params.put("isfile", String.valueOf(model.isfile));
        params.put("goodstypeuid", String.valueOf(model.goodstypeuid));
        params.put("num", String.valueOf(model.num));
        params.put("functional", model.functional);
        params.put("usagedosage", model.usagedosage);
        params.put("taboo", model.taboo);
        params.put("qualityduration", String.valueOf(model.qualityduration));
        params.put("enddate", String.valueOf(model.enddate));
        params.put("paydate", String.valueOf(model.paydate));
        params.put("author", model.author);
        params.put("translatename", model.translatename);
        params.put("press", model.press);
        params.put("isbn", model.isbn);
        params.put("bookpage", String.valueOf(model.bookpage));
        params.put("totalpage", String.valueOf(model.totalpage));
        params.put("sourcedesc", model.sourcedesc);
        params.put("payurl", model.payurl);
        params.put("sizedesc", model.sizedesc);
        params.put("material", model.material);
        params.put("season", String.valueOf(model.season));
        params.put("colordesc", model.colordesc);
        params.put("productionunit", String.valueOf(model.productionunit));
        params.put("productiondate", model.productiondate);
        params.put("productiontype", String.valueOf(model.productiontype));

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/goods/update", params, headers, disposeData);
    }

    /**
     * Deletion is keyed by uid alone, and no memberId is added.
     */
    public static void DelGoods(String uid, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/goods/del", params, headers, disposeData);
    }

    /**
     * Only the uid is sent. No target state is passed, so this method cannot choose which state
     * the item moves to.
     */
    public static void EditStateGoods(String uid, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/goods/editstate", params, headers, disposeData);
    }

    /**
     * Sets the quantity of one item. num is sent as a decimal string, so 3 becomes 3, with no
     * range check here.
     */
    public static void EditNumGoods(String uid, int num, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("num", String.valueOf(num));

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/goods/editnum", params, headers, disposeData);
    }

    /**
     * sortList is sent whole in the str field. This method neither builds nor checks its format,
     * so the caller must encode the order as the server expects.
     */
    public static void SortGoods(String sortList, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("memberId", HToken.getMemberUid(context));
        params.put("str", sortList);

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/goods/sort", params, headers, disposeData);
    }

    /**
     * Creates a child item under parentUid. It sends fewer fields than AddGoods: there are no
     * label_id1, label_id2, sourcedesc, payurl, sizedesc, material, season, colordesc or
     * production fields. isfile is fixed to 1 as on add.
     */
    public static void AddGoodsChildren(GoodsChildrenModel model, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("memberId", HToken.getMemberUid(context));
        params.put("uid", model.uid);
        params.put("parentUid", model.parentUid);
        params.put("amount", String.valueOf(model.amount));
        params.put("isquality", String.valueOf(model.isquality));
        params.put("state", String.valueOf(model.state));
        params.put("title", model.title);
        params.put("img", model.img);
        params.put("remarks", model.remarks);
        params.put("isfile", "1");
        params.put("brand", model.brand);
        params.put("marking", model.marking);
        params.put("classId", String.valueOf(model.classId));
        params.put("labelId", String.valueOf(model.labelId));
        params.put("roomId", String.valueOf(model.roomId));
        params.put("type", String.valueOf(model.type));
        params.put("goodstypeuid", String.valueOf(model.goodstypeuid));
        params.put("num", String.valueOf(model.num));
        params.put("functional", model.functional);
        params.put("usagedosage", model.usagedosage);
        params.put("taboo", model.taboo);
        params.put("qualityduration", String.valueOf(model.qualityduration));
        params.put("enddate", String.valueOf(model.enddate));
        params.put("paydate", String.valueOf(model.paydate));
        params.put("author", model.author);
        params.put("translatename", model.translatename);
        params.put("press", model.press);
        params.put("isbn", model.isbn);
        // bookpage goes in as the GoodsChildrenModel holds it, without the String.valueOf that
        // totalpage and AddGoods use.
        params.put("bookpage", model.bookpage);
        params.put("totalpage", String.valueOf(model.totalpage));

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/goods/goodsChildrenAdd", params, headers, disposeData);
    }

}
