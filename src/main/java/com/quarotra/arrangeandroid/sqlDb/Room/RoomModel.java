/*
 * Room record that extends BaseModel; type starts at -1, the other ints at 0, and strings start
 * empty.
 */
package com.quarotra.arrangeandroid.sqlDb.Room;

import com.quarotra.arrangeandroid.sqlDb.BaseModel.BaseModel;

/**
 * 房间
 */
public class RoomModel extends BaseModel {

    public String title = "";
    public String img = "";
    public String remarks = "";
    public int type = -1;
    public int sort = 0;
    public int isshow = 0;
    /**
     * Not a column in the room1 table, so this flag is kept only in memory.
     */
    public int isselect = 0;

}
