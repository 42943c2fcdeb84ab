/*
 * Flat data holder for one goods entry, extending BaseModel with descriptive, count, amount, date
 * and book fields. GoodsChildrenModelDb fills it from a JSON object.
 */
package com.quarotra.arrangeandroid.sqlDb.Goods;

import com.quarotra.arrangeandroid.sqlDb.BaseModel.BaseModel;

public class GoodsChildrenModel extends BaseModel {
    public String title="";
    public String parentUid="";
    public String brand="";
    public String marking="";
    public String labelId="";
    public String roomId="";
    public int classId=0;
    public int num=0;
    public double amount=0d;
    public int isquality=0;
    public int state=0;
    /**
     * isfile starts at 1 and type at -1, unlike the other int fields, which start at 0.
     */
    public int isfile=1;
    public int qualityduration=0;
    /**
     * qualitydate, enddate, paydate and createdate start as null rather than empty, so code
     * reading a model that was never filled must allow null.
     */
    public String qualitydate;
    public String enddate;
    public String img="";
    public String author="";
    public String translatename="";
    public String press="";
    public String isbn="";
    public String bookpage="";
    public int totalpage=0;
    public String paydate;
    public String functional="";
    public String usagedosage="";
    public String taboo="";
    public String remarks="";
    /**
     * This field hides the createdate declared in BaseModel, so reads and writes through a
     * BaseModel reference reach the other field.
     */
    public String createdate;
    public int type=-1;
    public String goodstypeuid="";
    public int sort=0;
    public String openzbq="";
    public String opendate="";
    public int isopen=0;
    public String productiondate="";
}
