/*
 * Pulls the member's rooms, labels, goods and types from the server and mirrors them into the
 * local SQLite tables and the in-memory caches held by DataLoad. loadNetWorKData fetches through
 * HBaseData.GetList and takes the four arrays out of the response's data object. It hands them to
 * NetToSelf, then posts goods and room events so subscribers refresh. NetToSelf handles each list
 * in turn: it parses the JSON into models and compares them with the cached list. Only when they
 * differ and every entry parsed does it clear the table, insert the server rows and reload the
 * cache. Through its listener it reports whether every supplied list already matched.
 */
package com.quarotra.arrangeandroid.sqlDb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quarotra.arrangeandroid.event.GoodsInfoEvent;
import com.quarotra.arrangeandroid.event.RoomInfoEvent;
import com.quarotra.arrangeandroid.network.HBaseData;
import com.quarotra.arrangeandroid.network.HError;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModelDb;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel_Helper;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModelDb;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel_Helper;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModelDb;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel_Helper;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModelDb;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel_Helper;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no state of its own; it reads and replaces DataLoad's static typesList, roomlist,
 * labelList and goodsList, and may set DataLoad.IsLoadNetGoodsData.
 */
public class NetDB {
    /**
     * Starts an asynchronous fetch, and the callbacks keep the context for member lookup, error
     * logging and database helpers. When the request fails, when status is false, or when any step
     * inside onSuccess throws, nothing is synced and no event is posted, because the failure
     * callback and the catch block are both empty.
     */
    public static void loadNetWorKData(final Context context){
        HBaseData.GetList(context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The listener hands back a plain Object, so this cast relies on GetList
                // delivering a JSONObject; any other type throws and lands in the catch below.
                JSONObject jsonObject = (JSONObject) responseObj;
                try {
                    // getBoolean throws when the key is missing, which also ends handling; a false
                    // status skips the sync entirely.
                    Boolean status = jsonObject.getBoolean("status");
                    if(status){
                        // getJSONArray throws on a missing key, so if any one of the four lists is
                        // absent, none of them is synced, and NetToSelf never receives a null
                        // array from this path.
                        JSONArray roomList = jsonObject.getJSONObject("data").getJSONArray("roomList");
                        JSONArray labelList = jsonObject.getJSONObject("data").getJSONArray("labelList");
                        JSONArray goodsList = jsonObject.getJSONObject("data").getJSONArray("goodsList");
                        JSONArray typesList = jsonObject.getJSONObject("data").getJSONArray("typesList");

                        // NetToSelf runs synchronously on the thread that delivered this callback
                        // and calls back before it returns.
                        NetDB.NetToSelf(context,roomList,labelList,goodsList,typesList,new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                // The value is NetToSelf's isAllEqual, which is true only when
                                // every list matched the local data and no table was rewritten.
                                Boolean IsLoadGoods = (Boolean)responseObj;

                                // The flag is raised only in that unchanged case; when any table
                                // was rewritten, the flag keeps whatever value it already had and
                                // is not cleared.
                                if(IsLoadGoods){
                                    DataLoad.IsLoadNetGoodsData = true;
                                }
                                // Both events are posted whether or not anything changed, so
                                // subscribers reload after every sync that gets this far.
                                EventBus.getDefault().post(new GoodsInfoEvent("success"));
                                EventBus.getDefault().post(new RoomInfoEvent("loadRoomSuccess"));
                            }

                            // NetToSelf as shown only ever calls onSuccess, so this branch is not
                            // reached from it.
                            @Override
                            public void onFailure(Object reasonObj) {

                            }
                        });
                    }
                }catch (Exception ex){

                }
            }

            // A failed request leaves the local tables and caches untouched.
            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Any of the four arrays may be null, which skips that list and leaves it out of the result.
     * Lists are processed in the fixed order types, rooms, labels, goods, each against DataLoad's
     * cached copy. Types, rooms and goods load that cache first if it is null; labels read
     * DataLoad.labelList as it stands. The listener, when not null, receives isAllEqual as its
     * only result.
     */
    public static void NetToSelf(Context context, JSONArray roomJson ,JSONArray labelJson,JSONArray goodsJson,JSONArray typesJson,DisposeDataListener listener){
        // true only while every supplied list already matched the local data
        Boolean isAllEqual = true;

        // The current member's id; rows owned by other members are treated differently when types,
        // rooms and labels are inserted below.
        String memberid = HToken.getMemberUid(context);
        // Types come first, so this section's result is copied straight into isAllEqual instead of
        // being combined with earlier ones.
        if(typesJson != null){
            // Fill the types cache from the database if it was never loaded, so the comparison has
            // a local list to measure against.
            if(DataLoad.typesList == null){
                DataLoad.LoadTypes(context);
            }
            List<TypesModel> TypesList = DataLoad.typesList;
            // Parsed server models; after a parse error it still holds the entries parsed before
            // the failing one.
            List<TypesModel> jsonList = new ArrayList<TypesModel>();
            Boolean isParsed = true;
            // An empty array leaves jsonList empty. For example, with 2 local types and 0 from the
            // server, the sizes 2 and 0 differ, parsing counts as successful, and the rewrite
            // clears the table and inserts nothing.
            if(typesJson != null && typesJson.length()> 0) {
                try {
                    // The whole loop shares one try, so parsing stops at the first entry that is
                    // not an object or that NetToModel rejects.
                    for (int i = 0; i < typesJson.length(); i++) {
                        TypesModel tm = TypesModelDb.NetToModel(typesJson.getJSONObject(i));
                        jsonList.add(tm);
                    }
                }catch (Exception ex){
                    // The error is logged with a tag naming this section, and isParsed turns
                    // false. That blocks the rewrite below, so a partial server list never
                    // replaces the table, while isEqual is still computed from the partial list.
                    HError.AddError(context,ex.toString(),"NetDB_NetToSelf_Types_Error_01",ex.toString());
                    isParsed = false;
                }
            }
            //比较数据，若一致，则不修改，若不一致，则修改
            Boolean isEqual = true;
            // Sizes must match first; then every local row must find a server row with the same id
            // and identical fields. With local [A, B] and server [A, B'], where B' has a different
            // sort, the loop stops at B and the list counts as changed.
            if(TypesList.size() != jsonList.size()){
                isEqual = false;
            }else{
                for (TypesModel sm: TypesList){
                    TypesModel tempSm = null;
                    // Linear search by id, so the comparison costs local size times server size.
                    for (TypesModel m: jsonList ) {
                        if(sm.id.equals( m.id)) {
                            tempSm = m;
                            break;
                        }
                    }

                    // Only title, uid, parentid, type and sort are compared, so a server change
                    // confined to other fields such as isshow or memberid does not trigger a
                    // rewrite.
                    if(tempSm != null && tempSm.title.equals(sm.title) && tempSm.uid.equals(sm.uid)  &&  tempSm.parentid.equals(sm.parentid) && (tempSm.type == sm.type) && (tempSm.sort == sm.sort)  )
                    {
                        continue;
                    }else{
                        isEqual = false;
                        break;
                    }
                }
            }

            //若不一致且服务器数据全部解析成功，则删除数据库数据，并写入服务器的数据
            if(!isEqual && isParsed){
                //删除数据
                TypesModel_Helper typesHelper = new TypesModel_Helper(context);
                // One handle serves the delete and every insert, and it is closed only after the
                // last insert.
                SQLiteDatabase db = typesHelper.getReadableDatabase();
                // Removes the existing rows selected by the id!=? clause before the server rows go
                // in, so stale local rows do not remain beside them.
                typesHelper.DeleteByWhere("id!=?", new String[]{""}, db);
                // Rows owned by the current member, and other members' rows of type 4, keep the
                // server's isshow; every other foreign row is stored with isshow set to 1. For
                // example, with memberid "a", a row with memberid "b" and type 2 is inserted with
                // isshow 1.
                for (TypesModel m: jsonList  ) {
                    if(m.memberid.equals(memberid)){
                        typesHelper.Insert(m, db);
                    }else{
                        if(m.type == 4){
                            typesHelper.Insert(m, db);
                        }else{
                            m.isshow= 1;
                            typesHelper.Insert(m, db);
                        }
                    }
                }

                db.close();
                // Reload so DataLoad.typesList reflects the rewritten table for the sections and
                // callers that follow.
                DataLoad.LoadTypes(context);
            }
            // This can be a plain assignment because isAllEqual is still true at this point.
            isAllEqual = isEqual;
        }

        // Rooms follow the same parse, compare and rewrite steps as types, but compare remarks
        // instead of parentid and treat type 1 as the foreign-row type that keeps its own isshow.
        if(roomJson != null){
            //读取本地存在的数据，并解析json数据
            if(DataLoad.roomlist == null){
                DataLoad.LoadRoom(context);
            }
            List<RoomModel> RoomList = DataLoad.roomlist;
            List<RoomModel> jsonList = new ArrayList<RoomModel>();
            Boolean isParsed = true;
            if(roomJson != null && roomJson.length()> 0) {
                try {
                    for (int i = 0; i < roomJson.length(); i++) {
                        RoomModel rm = RoomModelDb.NetToModel(roomJson.getJSONObject(i));
                        jsonList.add(rm);
                    }
                }catch (Exception ex){
                    HError.AddError(context,ex.toString(),"NetDB_NetToSelf_Room_Error_01",ex.toString());
                    isParsed = false;
                }
            }
            //比较数据，若一致，则不修改，若不一致，则修改
            Boolean isEqual = true;
            if(RoomList.size() != jsonList.size()){
                isEqual = false;
            }else{
                for (RoomModel sm: RoomList){
                    RoomModel tempSm = null;
                    for (RoomModel m: jsonList ) {
                        if(sm.id.equals( m.id)) {
                            tempSm = m;
                            break;
                        }
                    }

                    // The room fields compared are title, uid, remarks, type and sort.
                    if(tempSm != null && tempSm.title.equals(sm.title) && tempSm.uid.equals(sm.uid)  &&  tempSm.remarks.equals(sm.remarks) && (tempSm.type == sm.type) && (tempSm.sort == sm.sort)  )
                    {
                        continue;
                    }else{
                        isEqual = false;
                        break;
                    }
                }
            }

            //若不一致且服务器数据全部解析成功，则删除数据库数据，并写入服务器的数据
            if(!isEqual && isParsed){
                //删除数据
                RoomModel_Helper roomHelper = new RoomModel_Helper(context);
                SQLiteDatabase db = roomHelper.getReadableDatabase();
                roomHelper.DeleteByWhere("id!=?", new String[]{""}, db);
                for (RoomModel m: jsonList  ) {
                    if(m.memberid.equals(memberid)){
                        roomHelper.Insert(m, db);
                    }else{
                        // Foreign rooms of type 1 keep the server's isshow; other foreign rooms
                        // get isshow 1.
                        if(m.type == 1){
                            roomHelper.Insert(m, db);
                        }else{
                            m.isshow= 1;
                            roomHelper.Insert(m, db);
                        }
                    }
                }

                db.close();
                DataLoad.LoadRoom(context);
            }
            // This can only lower isAllEqual: once an earlier section differed, a matching room
            // list cannot bring it back to true.
            if(isAllEqual){
                isAllEqual = isEqual;
            }
        }

        // Labels use the same parse, compare and rewrite steps without first loading the cache,
        // and they log parse errors under a Note tag.
        if(labelJson != null){
            //读取本地存在的数据，并解析json数据
            List<LabelModel> LabelList = DataLoad.labelList;
            List<LabelModel> jsonList = new ArrayList<LabelModel>();
            Boolean isParsed = true;
            if(labelJson != null && labelJson.length()> 0) {
                try {
                    for (int i = 0; i < labelJson.length(); i++) {
                        LabelModel lm = LabelModelDb.NetToModel(labelJson.getJSONObject(i));
                        jsonList.add(lm);
                    }
                }catch (Exception ex){
                    HError.AddError(context,ex.toString(),"NetDB_NetToSelf_Note_Error_01",ex.toString());
                    isParsed = false;
                }
            }
            //比较数据，若一致，则不修改，若不一致，则修改
            Boolean isEqual = true;
            if(LabelList.size() != jsonList.size()){
                isEqual = false;
            }else{
                for (LabelModel sm: LabelList){
                    LabelModel tempSm = null;
                    for (LabelModel m: jsonList ) {
                        if(sm.id.equals( m.id)) {
                            tempSm = m;
                            break;
                        }
                    }

                    // The label fields compared are title, memberid, state, type, sort and img;
                    // unlike types and rooms, uid is not part of this check.
                    if(tempSm != null && tempSm.title.equals(sm.title) && tempSm.memberid.equals(sm.memberid)  && (tempSm.state == sm.state)  &&  (tempSm.type == sm.type) && (tempSm.sort == sm.sort) &&  tempSm.img.equals(sm.img))
                    {
                        continue;
                    }else{
                        isEqual = false;
                        break;
                    }
                }
            }

            //若不一致且服务器数据全部解析成功，则删除数据库数据，并写入服务器的数据
            if(!isEqual && isParsed){
                //删除数据
                LabelModel_Helper labelHelper = new LabelModel_Helper(context);
                SQLiteDatabase db = labelHelper.getReadableDatabase();
                labelHelper.DeleteByWhere("id!=?", new String[]{""}, db);
                for (LabelModel m: jsonList  ) {
                    if(m.memberid.equals(memberid)){
                        labelHelper.Insert(m, db);
                    }else{
                        // Same ownership rule as rooms: foreign labels of type 1 keep their
                        // isshow, and the others get isshow 1.
                        if(m.type == 1){
                            labelHelper.Insert(m, db);
                        }else{
                            m.isshow= 1;
                            labelHelper.Insert(m, db);
                        }
                    }
                }
                db.close();
                // Reload so DataLoad.labelList matches the rewritten table.
                DataLoad.LoadLabel(context);
            }
            // Combined the same way as rooms, so a matching label list cannot undo an earlier
            // mismatch.
            if(isAllEqual){
                isAllEqual = isEqual;
            }

        }
        // Goods use the much wider field comparison below, and on rewrite they insert every server
        // row unchanged, with no ownership or isshow rule.
        if(goodsJson != null){
            //读取本地存在的数据，并解析json数据
            if(DataLoad.goodsList == null){
                // Loaded with the same argument that is used for the reload after a rewrite.
                DataLoad.LoadGoods(context,"");
            }
            List<GoodsModel> GoodsList = DataLoad.goodsList;
            List<GoodsModel> jsonList = new ArrayList<GoodsModel>();
            Boolean isParsed = true;
            if(goodsJson != null && goodsJson.length()> 0) {
                try {
                    for (int i = 0; i < goodsJson.length(); i++) {
                        GoodsModel gm = GoodsModelDb.NetToModel(goodsJson.getJSONObject(i));
                        jsonList.add(gm);
                    }
                }catch (Exception ex){
                    HError.AddError(context,ex.toString(),"NetDB_NetToSelf_Goods_Error_01",ex.toString());
                    isParsed = false;
                }
            }
            //比较数据，若一致，则不修改，若不一致，则修改
            Boolean isEqual = true;
            if(GoodsList.size() != jsonList.size()){
                isEqual = false;
            }else{
                for (GoodsModel sm: GoodsList){
                    GoodsModel tempSm = null;
                    for (GoodsModel m: jsonList ) {
                        if(sm.id.equals( m.id)) {
                            tempSm = m;
                            break;
                        }
                    }

                    // In each pair below, the old value comes from the server match tempSm and the
                    // new value from the local row sm. Both sides are normalized so that values
                    // StringUtils.isNull accepts become empty text. A local null brand and a
                    // server "" brand therefore count as equal. Old values are null only when no
                    // server row matched, a case the tempSm != null check already rejects.
                    String oldShopRemarks = tempSm == null ? null :(StringUtils.isNull(tempSm.remarks) ? "" : tempSm.remarks);
                    String newShopRemarks = StringUtils.isNull(sm.remarks) ? "" : sm.remarks;
                    String oldLabelId = tempSm == null ? null :(StringUtils.isNull(tempSm.labelId) ? "" : tempSm.labelId);
                    String newLabelId = StringUtils.isNull(sm.labelId) ? "" : sm.labelId;

                    String oldLabelId1 = tempSm == null ? null :(StringUtils.isNull(tempSm.labelId1) ? "" : tempSm.labelId1);
                    String newLabelId1 = StringUtils.isNull(sm.labelId1) ? "" : sm.labelId1;

                    String oldLabelId2 = tempSm == null ? null :(StringUtils.isNull(tempSm.labelId2) ? "" : tempSm.labelId2);
                    String newLabelId2 = StringUtils.isNull(sm.labelId2) ? "" : sm.labelId2;

                    // classId is turned into text with String.valueOf before the same
                    // normalization, so it is compared by its string form.
                    String oldClassid = tempSm == null ? null :(StringUtils.isNull(String.valueOf(tempSm.classId)) ? "" : String.valueOf(tempSm.classId));
                    String newClassid = StringUtils.isNull(String.valueOf(sm.classId)) ? "" : String.valueOf(sm.classId);

                    String oldRoomId = tempSm == null ? null : (StringUtils.isNull(tempSm.roomId) ? "" : tempSm.roomId);
                    String newRoomId = StringUtils.isNull(sm.roomId) ? "" : sm.roomId;

                    String oldGoodstypeuid = tempSm == null ? null :(StringUtils.isNull(tempSm.goodstypeuid) ? "" : tempSm.goodstypeuid);
                    String newGoodstypeuid = StringUtils.isNull(sm.goodstypeuid) ? "" : sm.goodstypeuid;

                    String oldBrand = tempSm == null ? null :(StringUtils.isNull(tempSm.brand) ? "" : tempSm.brand);
                    String newBrand = StringUtils.isNull(sm.brand) ? "" : sm.brand;

                    String oldMarking = tempSm == null ? null :(StringUtils.isNull(tempSm.marking) ? "" : tempSm.marking);
                    String newMarking = StringUtils.isNull(sm.marking) ? "" : sm.marking;

                    String oldQualitydate = tempSm == null ? null :(StringUtils.isNull(tempSm.qualitydate) ? "" : tempSm.qualitydate);
                    String newQualitydate = StringUtils.isNull(sm.qualitydate) ? "" : sm.qualitydate;

                    String oldEnddate = tempSm == null ? null :(StringUtils.isNull(tempSm.enddate) ? "" : tempSm.enddate);
                    String newEnddate = StringUtils.isNull(sm.enddate) ? "" : sm.enddate;

                    String oldProductiondate = tempSm == null ? null :(StringUtils.isNull(tempSm.productiondate) ? "" : tempSm.productiondate);
                    String newProductiondate = StringUtils.isNull(sm.productiondate) ? "" : sm.productiondate;

                    String oldImg = tempSm == null ? null :(StringUtils.isNull(tempSm.img) ? "" : tempSm.img);
                    String newImg = StringUtils.isNull(sm.img) ? "" : sm.img;

                    String oldAuthor = tempSm == null ? null :(StringUtils.isNull(tempSm.author) ? "" : tempSm.author);
                    String newAuthor = StringUtils.isNull(sm.author) ? "" : sm.author;

                    String oldTranslatename = tempSm == null ? null :(StringUtils.isNull(tempSm.translatename) ? "" : tempSm.translatename);
                    String newTranslatename = StringUtils.isNull(sm.translatename) ? "" : sm.translatename;

                    String oldPress = tempSm == null ? null :(StringUtils.isNull(tempSm.press) ? "" : tempSm.press);
                    String newPress = StringUtils.isNull(sm.press) ? "" : sm.press;

                    String oldIsbn = tempSm == null ? null :(StringUtils.isNull(tempSm.isbn) ? "" : tempSm.isbn);
                    String newIsbn = StringUtils.isNull(sm.isbn) ? "" : sm.isbn;

                    String oldPaydate = tempSm == null ? null :(StringUtils.isNull(tempSm.paydate) ? "" : tempSm.paydate);
                    String newPaydate = StringUtils.isNull(sm.paydate) ? "" : sm.paydate;

                    String oldFunctional = tempSm == null ? null :(StringUtils.isNull(tempSm.functional) ? "" : tempSm.functional);
                    String newFunctional = StringUtils.isNull(sm.functional) ? "" : sm.functional;

                    String oldUsagedosage = tempSm == null ? null :(StringUtils.isNull(tempSm.usagedosage) ? "" : tempSm.usagedosage);
                    String newUsagedosage = StringUtils.isNull(sm.usagedosage) ? "" : sm.usagedosage;

                    String oldTaboo = tempSm == null ? null :(StringUtils.isNull(tempSm.taboo) ? "" : tempSm.taboo);
                    String newTaboo = StringUtils.isNull(sm.taboo) ? "" : sm.taboo;

                    // Bookpage falls back to empty text instead of null when tempSm is missing;
                    // this changes nothing, because the tempSm null check fails first.
                    String oldBookpage = tempSm == null ? "" :(StringUtils.isNull(tempSm.bookpage) ? "" : tempSm.bookpage);
                    String newBookpage = StringUtils.isNull(sm.bookpage) ? "" : sm.bookpage;

                    String oldOpenzbq = tempSm == null ? null :(StringUtils.isNull(tempSm.openzbq) ? "" : tempSm.openzbq);
                    String newOpenzbq = StringUtils.isNull(sm.openzbq) ? "" : sm.openzbq;

                    String oldOpendate = tempSm == null ? null :(StringUtils.isNull(tempSm.opendate) ? "" : tempSm.opendate);
                    String newOpendate = StringUtils.isNull(sm.opendate) ? "" : sm.opendate;

                    String oldUpdatedate = tempSm == null ? null :(StringUtils.isNull(tempSm.updatedate) ? "" : tempSm.updatedate);
                    String newUpdatedate = StringUtils.isNull(sm.updatedate) ? "" : sm.updatedate;

                    String oldSourcedesc = tempSm == null ? null :(StringUtils.isNull(tempSm.sourcedesc) ? "" : tempSm.sourcedesc);
                    String newSourcedesc = StringUtils.isNull(sm.sourcedesc) ? "" : sm.sourcedesc;

                    String oldPayurl = tempSm == null ? null :(StringUtils.isNull(tempSm.payurl) ? "" : tempSm.payurl);
                    String newPayurl = StringUtils.isNull(sm.payurl) ? "" : sm.payurl;

                    String oldSizedesc = tempSm == null ? null :(StringUtils.isNull(tempSm.sizedesc) ? "" : tempSm.sizedesc);
                    String newSizedesc = StringUtils.isNull(sm.sizedesc) ? "" : sm.sizedesc;

                    String oldMaterial = tempSm == null ? null :(StringUtils.isNull(tempSm.material) ? "" : tempSm.material);
                    String newMaterial = StringUtils.isNull(sm.material) ? "" : sm.material;

                    String oldColordesc = tempSm == null ? null : (StringUtils.isNull(tempSm.colordesc) ? "" : tempSm.colordesc);
                    String newColordesc = StringUtils.isNull(sm.colordesc) ? "" : sm.colordesc;

                    // Title and uid are compared directly with equals rather than normalized, and
                    // the non-string fields such as num, amount, state, isopen, isvalid and season
                    // use ==. A difference in any single field marks the goods list as changed.
                    if(tempSm != null
                            && tempSm.title.equals(sm.title)
                            && newBookpage.equals(oldBookpage)
                            && tempSm.uid.equals(sm.uid)
                            && newShopRemarks.equals(oldShopRemarks)
                            && newGoodstypeuid.equals(oldGoodstypeuid)

                            && newLabelId.equals(oldLabelId)
                            && newLabelId1.equals(oldLabelId1)
                            && newLabelId2.equals(oldLabelId2)
                            && newClassid.equals(oldClassid)
                            && newRoomId.equals(oldRoomId)

                            && newBrand.equals(oldBrand)
                            && newMarking.equals(oldMarking)
                            && tempSm.num == sm.num
                            && tempSm.amount == sm.amount
                            && tempSm.productiontype == sm.productiontype
                            && tempSm.productionunit == sm.productionunit
                            && tempSm.state == sm.state
                            && tempSm.qualityduration == sm.qualityduration
                            && newQualitydate.equals(oldQualitydate)
                            && newEnddate.equals(oldEnddate)
                            && newProductiondate.equals(oldProductiondate)
                            && newImg.equals(oldImg)
                            && newAuthor.equals(oldAuthor)

                            && newTranslatename.equals(oldTranslatename)
                            && newPress.equals(oldPress)
                            && newIsbn.equals(oldIsbn)
                            && newPaydate.equals(oldPaydate)
                            && newFunctional.equals(oldFunctional)

                            && newUsagedosage.equals(oldUsagedosage)
                            && newTaboo.equals(oldTaboo)
                            && tempSm.isopen == sm.isopen
                            && newOpenzbq.equals(oldOpenzbq)
                            && newOpendate.equals(oldOpendate)

                            && tempSm.isvalid == sm.isvalid
                            && newUpdatedate.equals(oldUpdatedate)
                            && newSourcedesc.equals(oldSourcedesc)
                            && newPayurl.equals(oldPayurl)
                            && newSizedesc.equals(oldSizedesc)

                            && newMaterial.equals(oldMaterial)
                            && newColordesc.equals(oldColordesc)
                            && tempSm.season == sm.season
                            )
                    {
                        continue;
                    }else{
                        isEqual = false;
                        break;
                    }
                }
            }

            //若不一致且服务器数据全部解析成功，则删除数据库数据，并写入服务器的数据
            if(!isEqual && isParsed){
                //删除数据
                GoodsModel_Helper goodsHelper = new GoodsModel_Helper(context);
                // Same handle lifecycle as the other sections: one database serves the delete and
                // the inserts, and it is closed before the reload.
                SQLiteDatabase db = goodsHelper.getReadableDatabase();
                goodsHelper.DeleteByWhere("id!=?", new String[]{""}, db);
                for (GoodsModel m: jsonList  ) {
                    // Each server model is also appended to the in-memory DataLoad.goodsList
                    // before LoadGoods runs; unlike the other sections, every row is inserted
                    // exactly as received.
                    DataLoad.goodsList.add(m);
                    goodsHelper.Insert(m, db);
                }
                db.close();
                DataLoad.LoadGoods(context,"");
            }
            // Goods is the last section, so after this line isAllEqual is true only if every
            // non-null list matched.
            if(isAllEqual){
                isAllEqual = isEqual;
            }
        }

        // A null listener is allowed and the result is then dropped; the callback runs on the
        // caller's thread after all four sections have finished.
        if(listener != null){
            listener.onSuccess(isAllEqual);
        }

    }
}
