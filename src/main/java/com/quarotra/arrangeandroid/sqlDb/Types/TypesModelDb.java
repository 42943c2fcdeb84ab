/*
 * Fronts TypesModel_Helper for the types1 table and keeps the shared in-memory DataLoad.typesList
 * in step with each successful insert, update and delete. Each write goes to the database first,
 * and the cache is changed only when the helper reports success. If the cached entry cannot be
 * found, that is reported through HError.AddError and the call still succeeds. NetToModel turns a
 * server JSON object into a TypesModel.
 */
package com.quarotra.arrangeandroid.sqlDb.Types;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quarotra.arrangeandroid.network.HError;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;

import java.util.List;

import org.json.JSONObject;

public class TypesModelDb {
    public static List<TypesModel> GetList(Context context , String where){
        TypesModel_Helper helper = new TypesModel_Helper(context);
        return helper.GetListWhere(where , null);
    }

    /**
     * The sql must select every column that TypesModel_Helper.GetListSql reads, under the table's
     * own column names.
     */
    public static List<TypesModel> GetListSql(Context context , String sql){
        TypesModel_Helper helper = new TypesModel_Helper(context);
        return helper.GetListSql(sql , null);
    }

    public static TypesModel GetModel(Context context , int id){
        TypesModel_Helper helper = new TypesModel_Helper(context);
        return helper.getDetail(id , null);
    }

    public static boolean Insert(Context context , TypesModel model , SQLiteDatabase db1){
        TypesModel_Helper helper = new TypesModel_Helper(context);
        if (helper.Insert(model , db1)){
            // The new model goes to the front of the cached list, not to its sort position, so the
            // cache order can differ from the sort-ascending order GetList returns.
            DataLoad.typesList.add(0 , model);
            return true;
        }else {
            return false;
        }
    }

    public static boolean Update(Context context , TypesModel model , SQLiteDatabase db1){
        TypesModel_Helper helper = new TypesModel_Helper(context);
        // The cache is matched by uid, the same key the helper's update uses. The first matching
        // entry gets every field copied. If none matches, the error is logged but true is still
        // returned, because the row itself was updated.
        if(helper.Update(model , db1)){
            boolean result = false;
            for(int i = 0 ; i < DataLoad.typesList.size() ; i++){
                if(DataLoad.typesList.get(i).uid.equals(model.uid)){
                    DataLoad.typesList.get(i).uid = model.uid;
                    DataLoad.typesList.get(i).memberid = model.memberid;
                    DataLoad.typesList.get(i).parentid = model.parentid;
                    DataLoad.typesList.get(i).title = model.title;
                    DataLoad.typesList.get(i).img = model.img;
                    DataLoad.typesList.get(i).sort = model.sort;
                    DataLoad.typesList.get(i).state = model.state;
                    DataLoad.typesList.get(i).type = model.type;
                    DataLoad.typesList.get(i).isshow = model.isshow;

                    result = true;
                    break;
                }
            }
            if(!result){
                HError.AddError(context , getParams(context , model) , "TypesModelDB_Update_Error_01");
            }
            return true;
        }else {
            return false;
        }
    }

    public static boolean Delete(Context context , String id , SQLiteDatabase db1){
        TypesModel_Helper helper = new TypesModel_Helper(context);
        // Both the database and the cache are matched by id here, while Update matches by uid.
        // Only the first cached entry with that id is removed.
        if (helper.Delete(id , db1)){
            boolean result = false;
            for(int i = 0 ; i < DataLoad.typesList.size() ; i++){
                if(DataLoad.typesList.get(i).id.equals(id)){
                    DataLoad.typesList.remove(i);

                    result = true;
                    break;
                }
            }
            if(!result){
                HError.AddError(context , getParamsForDel(context , id) , "TypesModelDB_Delete_Error_01");
            }
            return true;
        }else {
            return false;
        }
    }

    /**
     * Fields are read in order, and reading stops at the first missing or mistyped key, which is
     * logged. Earlier fields stay set and later ones keep their defaults: a missing "type" leaves
     * type -1, title "", state -1 and sort 0. img and isshow are not read from the JSON.
     */
    public static TypesModel NetToModel(JSONObject res){
        TypesModel model = new TypesModel();
        try{
            model.id = res.getString("id");
            model.uid = res.getString("uid");
            model.memberid = res.getString("member_id");
            model.parentid = res.getString("parent_id");
            model.type = res.getInt("type");
            model.title = res.getString("title");
            model.state = res.getInt("state");
            model.sort = res.getInt("sort");
        }catch (Exception ex){
             Log.e("Catch" , Log.getStackTraceString(ex));
        }
        return model;
    }

    /**
     * Builds the diagnostic text passed to HError: the member uid and token from HToken, followed
     * by the model's title, id, memberid, state, img and sort.
     */
    public static String getParams(Context context , TypesModel model){
        return "[memberuid:" + HToken.getMemberUid(context) + "],[token:" + HToken.getToken(context) + "],[title:" + model.title + "],id:" + model.id + ",memberid:" + model.memberid + ",state:" + model.state + ",img:" + model.img + ",sort:" + model.sort;
    }

    public static String getParamsForDel(Context context , String id){
        return "[memberuid:" + HToken.getMemberUid(context) + "],[token:" + HToken.getToken(context) +  "],id:" + id;
    }
}
