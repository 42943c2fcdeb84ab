/*
 * Static entry points for label rows. Each call builds a fresh LabelModel_Helper, runs the SQLite
 * step, and after a successful write mirrors the change into the shared DataLoad.labelList.
 * Insert, Update and Delete return the database result. If a row changed in SQLite but is missing
 * from the cache, the miss is logged through HError without changing the return value. NetToModel
 * turns a server JSON object into a LabelModel.
 */
package com.quarotra.arrangeandroid.sqlDb.Label;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quarotra.arrangeandroid.network.HError;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;

import java.util.List;

import org.json.JSONObject;

public class LabelModelDb {

    /**
     * Runs the caller's full SELECT unchanged; passing null lets the helper open and close its own
     * connection.
     */
    public static List<LabelModel> GetListSql(Context context, String sql) {
        LabelModel_Helper helper = new LabelModel_Helper(context);
        return helper.GetListSql(sql, null);
    }

    /**
     * where is a raw SQL condition with its values written in; rows come back sorted by sort
     * ascending.
     */
    public static List<LabelModel> GetList(Context context, String where) {
        LabelModel_Helper helper = new LabelModel_Helper(context);
        return helper.GetListWhere(where, null);
    }

    /**
     * Returns null when no row has this id.
     */
    public static LabelModel GetModel(Context context, int Id) {
        LabelModel_Helper helper = new LabelModel_Helper(context);
        return helper.getDetail(Id, null);
    }

    /**
     * Builds the diagnostic text sent with an update error: the bracketed member uid, token and
     * title, then the label's id, owner, state, img and sort.
     */
    public static String getParams(Context context, LabelModel model) {
        return "[memberuid:" + HToken.getMemberUid(context) + "]," +
                "[token:" + HToken.getToken(context) + "]," +
                "[title:" + model.title + "]," +
                "id:" + model.id + ",memberid:" + model.memberid + ",state:" + model.state
                + ",img:" + model.img + ",sort:" + model.sort;
    }

    public static String getParamsForDel(Context context, String Id) {
        return "[memberuid:" + HToken.getMemberUid(context) + "]," +
                "[token:" + HToken.getToken(context) + "]," +
                "id:" + Id;
    }

    /**
     * The inserted model object itself goes to the front of DataLoad.labelList, so later edits to
     * that object also show in the cache; on failure the cache is left untouched.
     */
    public static boolean Insert(Context context, LabelModel model, SQLiteDatabase db) {
        LabelModel_Helper helper = new LabelModel_Helper(context);
        boolean result = helper.Insert(model, db);
        if (result) {
            DataLoad.labelList.add(0, model);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The row is matched by uid, not id; with a null db the helper manages its own connection.
     */
    public static boolean Update(Context context, LabelModel model, SQLiteDatabase db) {
        LabelModel_Helper helper = new LabelModel_Helper(context);
        boolean result = helper.Update(model, db);
        if (result) {
            boolean ishavedata = false;
            for (int i = 0; i < DataLoad.labelList.size(); i++) {
                // New values go onto the first cached entry with the same uid; that entry's id and
                // isselect keep their old values.
                if (DataLoad.labelList.get(i).uid.equals(model.uid)) {
                    ishavedata = true;
                    DataLoad.labelList.get(i).uid = model.uid;
                    DataLoad.labelList.get(i).memberid = model.memberid;
                    DataLoad.labelList.get(i).title = model.title;
                    DataLoad.labelList.get(i).img = model.img;
                    DataLoad.labelList.get(i).sort = model.sort;
                    DataLoad.labelList.get(i).state = model.state;
                    DataLoad.labelList.get(i).type = model.type;
                    DataLoad.labelList.get(i).isshow = model.isshow;
                    break;
                }
            }
            // Reports a row that SQLite changed but the cache lacked, and the method still returns
            // true.
            if (!ishavedata) {
                HError.AddError(context, getParams(context, model), "LabelModelDB_Update_Error_01");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletion matches on id, while Update matches on uid.
     */
    public static boolean Delete(Context context, String id, SQLiteDatabase db) {
        LabelModel_Helper helper = new LabelModel_Helper(context);
        boolean result = helper.Delete(id, db);
        if (result) {
            boolean ishavedata = false;
            for (int i = 0; i < DataLoad.labelList.size(); i++) {
                // Only the first cached entry with this id is removed, and break stops the loop
                // before it can step over the shifted list.
                if (DataLoad.labelList.get(i).id.equals(id)) {
                    ishavedata = true;
                    DataLoad.labelList.remove(i);
                    break;
                }
            }
            if (!ishavedata) {
                HError.AddError(context, getParamsForDel(context, id), "LabelModelDB_Delete_Error_01");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * img and isshow are never read from JSON and keep their defaults "" and 0. A missing or
     * mistyped key is logged, and the partly filled model is still returned; fields after the
     * failing key keep their defaults.
     */
    public static LabelModel NetToModel(JSONObject jObject) {
        LabelModel model = new LabelModel();
        try {
            model.id = jObject.getString("id");
            model.uid = jObject.getString("uid");
            model.memberid = jObject.getString("member_id");
            model.type = jObject.getInt("type");
            model.title = jObject.getString("title");
            model.state = jObject.getInt("state");
            model.sort = jObject.getInt("sort");
        } catch (Exception ex) {
            Log.e("Catch", Log.getStackTraceString(ex));
        }
        return model;
    }
}
