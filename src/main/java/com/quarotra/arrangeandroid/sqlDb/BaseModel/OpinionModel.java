/*
 * Plain data holder with the same fields as MyQuestionModel, each starting empty or zero.
 */
package com.quarotra.arrangeandroid.sqlDb.BaseModel;

public class OpinionModel {
    public String id="";//id
    public String msginfo="";//问题
    public int isans=0;//是否回复
    public String ansinfo="";//回复
    public String date="";
}
