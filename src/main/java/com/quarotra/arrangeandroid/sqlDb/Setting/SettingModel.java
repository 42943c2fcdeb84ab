/*
 * Holds the app-wide setting flags stored by SettingModel_Helper. id, uid and memberid come from
 * BaseModel.
 */
package com.quarotra.arrangeandroid.sqlDb.Setting;

import com.quarotra.arrangeandroid.sqlDb.BaseModel.BaseModel;

public class SettingModel extends BaseModel {
    public int pattern = 0;//0.简洁模式1.详细模式
    public int firstShow = 0;//0.已打开首页1.没有打开首页
    public int isShowFile = 1;//0.不显示附件1.显示附件
    public int surplusTime = 0;//0.后台1.前台
    public int pushDate = 0;//推送时间 0代表不推送 其他的表示每日的时间
}
