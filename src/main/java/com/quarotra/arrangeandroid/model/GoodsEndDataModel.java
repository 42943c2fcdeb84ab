/*
 * Result of DateUtils.getEnnDateStr: the text to show plus a status code, empty and 0 until they
 * are set.
 */
package com.quarotra.arrangeandroid.model;

public class GoodsEndDataModel {
    public String text = "";
    //0不处理，1即将过期，2未过期，3过期
    public int types = 0;
}
