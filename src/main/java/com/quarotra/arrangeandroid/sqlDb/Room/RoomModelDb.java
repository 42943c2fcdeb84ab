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
    public static List<RoomModel> GetList(Context context, String where,String order) {
        RoomModel_Helper helper = new RoomModel_Helper(context);
        return helper.GetListWhere(where,order ,null);
    }

    public static RoomModel GetModel(Context context, int Id) {
        RoomModel_Helper helper = new RoomModel_Helper(context);
        return helper.getDetail(Id, null);
    }

    public static String getParams(Context context, RoomModel j) {
        return "[memberuid:" + HToken.getMemberUid(context) + "]," +
                "[token:" + HToken.getToken(context) + "]," +
                "[title:" + j.title + "]," +
                "id:" + j.id + ",memberid:" + j.memberid + ",remarks:" + j.remarks
                + ",img:" + j.img + ",sort:" + j.sort;
    }

    public static String getParamsForDel(Context context, String Id) {
        return "[memberuid:" + HToken.getMemberUid(context) + "]," +
                "[token:" + HToken.getToken(context) + "]," +
                "id:" + Id;
    }

    public static boolean Insert(Context context, RoomModel j, SQLiteDatabase db) {
        RoomModel_Helper helper = new RoomModel_Helper(context);
        boolean result = helper.Insert(j, db);
        if (result) {
            DataLoad.roomlist.add(0, j);
            return true;
        } else {
            return false;
        }
    }

    public static boolean Update(Context context, RoomModel j, SQLiteDatabase db) {
        RoomModel_Helper helper = new RoomModel_Helper(context);
        boolean result = helper.Update(j, db);
        if (result) {
            boolean ishavedata = false;
            for (int i = 0; i < DataLoad.roomlist.size(); i++) {
                if (DataLoad.roomlist.get(i).uid.equals(j.uid)) {
                    ishavedata = true;
                    DataLoad.roomlist.get(i).uid = j.uid;
                    DataLoad.roomlist.get(i).memberid = j.memberid;
                    DataLoad.roomlist.get(i).title = j.title;
                    DataLoad.roomlist.get(i).img = j.img;
                    DataLoad.roomlist.get(i).remarks = j.remarks;
                    DataLoad.roomlist.get(i).sort = j.sort;
                    DataLoad.roomlist.get(i).type = j.type;
                    DataLoad.roomlist.get(i).isshow = j.isshow;
                    break;
                }
            }
            if (!ishavedata) {
                HError.AddError(context, getParams(context, j), "RoomModelDB_Update_Error_01");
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

    public static RoomModel NetToModel(JSONObject jObject) {
        RoomModel j = new RoomModel();
        try {
            j.id = jObject.getString("id");
            j.uid = jObject.getString("uid");
            j.memberid = jObject.getString("member_id");
            j.type = jObject.getInt("type");
            j.title = jObject.getString("title");
            j.remarks = jObject.getString("remarks").equals("null") ? "" : jObject.getString("remarks");
            j.sort = jObject.getInt("sort");
        } catch (Exception ex) {
            Log.e("Catch", Log.getStackTraceString(ex));
        }
        return j;
    }
}
