/*
 * Plain holder for the four counts read from one GoodsSql summary query, each zero until set.
 */
package com.quarotra.arrangeandroid.sqlDb.Goods;

public class GoodsTotalModel {

    /*
     * 全部的数量
     * */
    public int totalCount = 0;

    /*
     * 结束时间正常的数量
     * */
    public int normalCount = 0;

    /*
     * 结束时间过期的数量
     * */
    public int expireCount = 0;

    /*
     * 结束时间即将过期的的数量
     * */
    public int toCount = 0;
}
