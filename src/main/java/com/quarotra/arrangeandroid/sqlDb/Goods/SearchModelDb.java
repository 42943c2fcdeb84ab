/*
 * Static wrappers around SearchModel_Helper for saved search keywords; each call builds a new
 * helper. A successful Insert also appends the keyword to the in-memory DataLoad.searchList, which
 * Delete leaves unchanged.
 */
package com.quarotra.arrangeandroid.sqlDb.Goods;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quarotra.arrangeandroid.sqlDb.DataLoad;

import java.util.List;

import org.json.JSONObject;

public class SearchModelDb {

    public static List<String> GetList(Context c) {
        return new SearchModel_Helper(c).GetListWhere("", null);
    }

    public static String GetModel(String keyword, Context c) {
        return new SearchModel_Helper(c).getModel(keyword, null);
    }

    /**
     * Pass an open db to reuse it; with null the helper opens and closes its own database.
     */
    public static boolean Insert(Context c, String keyword, SQLiteDatabase db) {
        if (new SearchModel_Helper(c).Insert(keyword, db)) {
            DataLoad.searchList.add(keyword);
            return true;
        } else {
            return false;
        }
    }

    public static boolean Delete(Context c, String keyword, SQLiteDatabase db) {
        if (new SearchModel_Helper(c).Delete(keyword, db)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the keys field; if it is absent, the JSONException is logged and an empty string is
     * returned.
     */
    public static String NetToModel(JSONObject json) {
        String keyword = "";
        try {
            keyword = json.getString("keys");
        } catch (Exception e) {
            Log.e("Catch", Log.getStackTraceString(e));
        }
        return keyword;
    }

}
