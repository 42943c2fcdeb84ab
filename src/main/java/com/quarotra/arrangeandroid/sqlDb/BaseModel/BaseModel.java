/*
 * Plain data holder whose public fields start as empty strings or zero; both goods models extend
 * it.
 */
package com.quarotra.arrangeandroid.sqlDb.BaseModel;

public class BaseModel {
    public String id="";
    public String uid="";
    public String memberid="";
    public int isvalid=0;//是否删除
    public String createdate="";
    public String updatedate="";
    public int iservice=0;
}
