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

    public static List<LabelModel> GetListSql(Context context, String sql) {
        LabelModel_Helper helper = new LabelModel_Helper(context);
        return helper.GetListSql(sql, null);
    }

    public static List<LabelModel> GetList(Context context, String where) {
        LabelModel_Helper helper = new LabelModel_Helper(context);
        return helper.GetListWhere(where, null);
    }

    public static LabelModel GetModel(Context context, int Id) {
        LabelModel_Helper helper = new LabelModel_Helper(context);
        return helper.getDetail(Id, null);
    }

    public static String getParams(Context context, LabelModel j) {
        return "[memberuid:" + HToken.getMemberUid(context) + "]," +
                "[token:" + HToken.getToken(context) + "]," +
                "[title:" + j.title + "]," +
                "id:" + j.id + ",memberid:" + j.memberid + ",state:" + j.state
                + ",img:" + j.img + ",sort:" + j.sort;
    }

    public static String getParamsForDel(Context context, String Id) {
        return "[memberuid:" + HToken.getMemberUid(context) + "]," +
                "[token:" + HToken.getToken(context) + "]," +
                "id:" + Id;
    }

    public static boolean Insert(Context context, LabelModel j, SQLiteDatabase db) {
        LabelModel_Helper helper = new LabelModel_Helper(context);
        boolean result = helper.Insert(j, db);
        if (result) {
            DataLoad.labelList.add(0, j);
            return true;
        } else {
            return false;
        }
    }

    public static boolean Update(Context context, LabelModel j, SQLiteDatabase db) {
        LabelModel_Helper helper = new LabelModel_Helper(context);
        boolean result = helper.Update(j, db);
        if (result) {
            boolean ishavedata = false;
            for (int i = 0; i < DataLoad.labelList.size(); i++) {
                if (DataLoad.labelList.get(i).uid.equals(j.uid)) {
                    ishavedata = true;
                    DataLoad.labelList.get(i).uid = j.uid;
                    DataLoad.labelList.get(i).memberid = j.memberid;
                    DataLoad.labelList.get(i).title = j.title;
                    DataLoad.labelList.get(i).img = j.img;
                    DataLoad.labelList.get(i).sort = j.sort;
                    DataLoad.labelList.get(i).state = j.state;
                    DataLoad.labelList.get(i).type = j.type;
                    DataLoad.labelList.get(i).isshow = j.isshow;
                    break;
                }
            }
            if (!ishavedata) {
                HError.AddError(context, getParams(context, j), "LabelModelDB_Update_Error_01");
            }
            return true;
        } else {
            return false;
        }
    }

    public static boolean Delete(Context context, String id, SQLiteDatabase db) {
        LabelModel_Helper helper = new LabelModel_Helper(context);
        boolean result = helper.Delete(id, db);
        if (result) {
            boolean ishavedata = false;
            for (int i = 0; i < DataLoad.labelList.size(); i++) {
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

    public static LabelModel NetToModel(JSONObject jObject) {
        LabelModel j = new LabelModel();
        try {
            j.id = jObject.getString("id");
            j.uid = jObject.getString("uid");
            j.memberid = jObject.getString("member_id");
            j.type = jObject.getInt("type");
            j.title = jObject.getString("title");
            j.state = jObject.getInt("state");
            j.sort = jObject.getInt("sort");
        } catch (Exception ex) {
            Log.e("Catch", Log.getStackTraceString(ex));
        }
        return j;
    }
}
