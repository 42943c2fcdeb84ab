/*
 * Static entry points for room rows. Each call creates a RoomModel_Helper, runs the SQLite step,
 * and after a successful write applies the same change to the shared DataLoad.roomlist. Insert
 * adds the room at the front of the cache, Update copies fields onto the entry with the same uid,
 * and Delete removes the entry with the same id. A cache miss after a database success is logged
 * through HError, and the method still returns true.
 */
package com.quarotra.arrangeandroid.sqlDb.Room;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quarotra.arrangeandroid.network.HError;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;

import java.util.List;

import org.json.JSONObject;

public class RoomModelDb {
    /**
     * order reaches the helper's limit slot, so "5" returns the first five rooms by sort
     * ascending, and null means no limit.
     */
    public static List<RoomModel> GetList(Context context, String where,String order) {
        RoomModel_Helper helper = new RoomModel_Helper(context);
        return helper.GetListWhere(where,order ,null);
    }

    /**
     * Returns null when no row has this id.
     */
    public static RoomModel GetModel(Context context, int Id) {
        RoomModel_Helper helper = new RoomModel_Helper(context);
        return helper.getDetail(Id, null);
    }

    /**
     * Diagnostic text for update errors: the bracketed member uid, token and title, then the
     * room's id, owner, remarks, img and sort.
     */
    public static String getParams(Context context, RoomModel model) {
        return "[memberuid:" + HToken.getMemberUid(context) + "]," +
                "[token:" + HToken.getToken(context) + "]," +
                "[title:" + model.title + "]," +
                "id:" + model.id + ",memberid:" + model.memberid + ",remarks:" + model.remarks
                + ",img:" + model.img + ",sort:" + model.sort;
    }

    public static String getParamsForDel(Context context, String Id) {
        return "[memberuid:" + HToken.getMemberUid(context) + "]," +
                "[token:" + HToken.getToken(context) + "]," +
                "id:" + Id;
    }

    /**
     * The same model object that was inserted is put at index 0; the cache is unchanged when the
     * insert fails.
     */
    public static boolean Insert(Context context, RoomModel model, SQLiteDatabase db) {
        RoomModel_Helper helper = new RoomModel_Helper(context);
        boolean result = helper.Insert(model, db);
        if (result) {
            DataLoad.roomlist.add(0, model);
            return true;
        } else {
            return false;
        }
    }

    /**
     * SQLite matches the row by uid; a null db lets the helper open and close its own connection.
     */
    public static boolean Update(Context context, RoomModel model, SQLiteDatabase db) {
        RoomModel_Helper helper = new RoomModel_Helper(context);
        boolean result = helper.Update(model, db);
        if (result) {
            boolean ishavedata = false;
            for (int i = 0; i < DataLoad.roomlist.size(); i++) {
                // Only the first cached room with the same uid gets the new values, and its id and
                // isselect stay as they were.
                if (DataLoad.roomlist.get(i).uid.equals(model.uid)) {
                    ishavedata = true;
                    DataLoad.roomlist.get(i).uid = model.uid;
                    DataLoad.roomlist.get(i).memberid = model.memberid;
                    DataLoad.roomlist.get(i).title = model.title;
                    DataLoad.roomlist.get(i).img = model.img;
                    DataLoad.roomlist.get(i).remarks = model.remarks;
                    DataLoad.roomlist.get(i).sort = model.sort;
                    DataLoad.roomlist.get(i).type = model.type;
                    DataLoad.roomlist.get(i).isshow = model.isshow;
                    break;
                }
            }
            // Logs a room that changed in SQLite but was missing from the cache.
            if (!ishavedata) {
                HError.AddError(context, getParams(context, model), "RoomModelDB_Update_Error_01");
            }
            return true;
        } else {
            return false;
        }
    }

    public static boolean Delete(Context context, String id, SQLiteDatabase db) {
        RoomModel_Helper helper = new RoomModel_Helper(context);
        boolean result = helper.Delete(id, db);
        if (result) {
            boolean ishavedata = false;
            for (int i = 0; i < DataLoad.roomlist.size(); i++) {
                // Matches on id, unlike Update, which matches on uid; only the first match is
                // removed.
                if (DataLoad.roomlist.get(i).id.equals(id)) {
                    ishavedata = true;
                    DataLoad.roomlist.remove(i);
                    break;
                }
            }
            if (!ishavedata) {
                HError.AddError(context, getParamsForDel(context, id), "RoomModelDB_Delete_Error_01");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * img and isshow are never read from JSON and stay "" and 0.
     */
    public static RoomModel NetToModel(JSONObject jObject) {
        RoomModel model = new RoomModel();
        try {
            model.id = jObject.getString("id");
            model.uid = jObject.getString("uid");
            model.memberid = jObject.getString("member_id");
            model.type = jObject.getInt("type");
            model.title = jObject.getString("title");
            // Turns the text "null", which Android's getString returns for a JSON null, into an
            // empty string.
            model.remarks = jObject.getString("remarks").equals("null") ? "" : jObject.getString("remarks");
            model.sort = jObject.getInt("sort");
        } catch (Exception ex) {
            // The model is still returned after a failure, with every field from the failing key
            // onward left at its default.
            Log.e("Catch", Log.getStackTraceString(ex));
        }
        return model;
    }
}
