/*
 * Holds one row of screen settings. ScreenSetting_Helper stores only uid, the two id lists, types,
 * state, isPlace and sortType; the name and single-id fields are not persisted.
 */
package com.quarotra.arrangeandroid.sqlDb.Setting;

import java.util.ArrayList;

public class ScreenSettingModel {
    public String uid;
    /**
     * The helper saves a null list as an empty column, and it reads back as null.
     */
    public ArrayList<String> roomIds = null;
    public ArrayList<String> labelIds = null;

    public String roomName = "";
    public String labelName = "";
    //0.全部1.未完成2.完成
    public int state = -1;
    public String roomId = "-1";
    public String labelId = "-1";
    public int types = -1;
    public String goodstypeuid = "-1";
    //0.位置 1.时间 2.重要程度
    public int isPlace = -1;
    //0.正序 1.倒序
    public int sortType = -1;
}
