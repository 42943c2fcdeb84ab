/*
 * Holds the ad code, the WeChat and QQ app ids used by the login screens, and the share texts, all
 * as mutable static strings.
 */
package com.quarotra.arrangeandroid.conf;

public class settingConfig {
    public static String AdCodeId = "000000000";
    public static String WechatAppID = "wx0000000000000000";
    public static String QQAppId = "0000000000";
    public static String ShareTitle = "物品整理";
    public static String ShareText = "家中物品，一目了然";
    public static String ShareIcon = "http://share.example/icon.png";
    public static String ShareSite = "物品整理";
}
