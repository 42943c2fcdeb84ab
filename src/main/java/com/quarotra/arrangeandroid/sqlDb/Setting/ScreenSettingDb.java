/*
 * Wraps ScreenSetting_Helper so that successful writes to the screen-setting table are copied into
 * the shared DataLoad.screenModel. Each call builds a fresh helper. A null database tells the
 * helper to open and close its own connection.
 */
package com.quarotra.arrangeandroid.sqlDb.Setting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quarotra.arrangeandroid.sqlDb.DataLoad;

import java.util.List;

public class ScreenSettingDb {
    public static List<ScreenSettingModel> GetList(Context context){
        ScreenSetting_Helper helper = new ScreenSetting_Helper(context);
        return helper.GetListWhere("" , null);
    }

    /**
     * After a successful insert, copies uid, label ids, types, state, isPlace and sortType into
     * DataLoad.screenModel. Room ids are not copied.
     */
    public static boolean Insert(Context context , ScreenSettingModel model , SQLiteDatabase db1){
        ScreenSetting_Helper helper = new ScreenSetting_Helper(context);
        if (helper.Insert(model , db1)){
            DataLoad.screenModel.uid = model.uid;
            DataLoad.screenModel.labelIds = model.labelIds;
            DataLoad.screenModel.types = model.types;
            DataLoad.screenModel.state = model.state;
            DataLoad.screenModel.isPlace = model.isPlace;
            DataLoad.screenModel.sortType = model.sortType;
            return true;
        }else {
            return false;
        }
    }

    /**
     * The helper rewrites every column of the row with this uid, but only sortType is copied into
     * DataLoad.screenModel.
     */
    public static boolean Update(Context context , ScreenSettingModel model , SQLiteDatabase db1){
        ScreenSetting_Helper helper = new ScreenSetting_Helper(context);
        if (helper.Update(model , db1)){
            DataLoad.screenModel.sortType = model.sortType;
            return true;
        }else {
            return false;
        }
    }

}
