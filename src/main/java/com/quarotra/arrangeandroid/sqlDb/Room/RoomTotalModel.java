/*
 * Plain holder for a room's summary figures: an id, a title, two counts and a BigDecimal amount.
 */
package com.quarotra.arrangeandroid.sqlDb.Room;

import java.math.BigDecimal;

/**
 * 房间统计
 */
public class RoomTotalModel {

    public String id = "";
    public String title = "";
    public int goodsNum = 0;//商品数量
    public BigDecimal amount = new BigDecimal(0);
    public int sonNum = 0;

}
