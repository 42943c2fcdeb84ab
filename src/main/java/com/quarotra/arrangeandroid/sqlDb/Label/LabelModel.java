/*
 * Label record that extends BaseModel; state and type start at -1, the other ints at 0, and
 * strings start empty.
 */
package com.quarotra.arrangeandroid.sqlDb.Label;

import com.quarotra.arrangeandroid.sqlDb.BaseModel.BaseModel;

/**
 * 分类标签
 */
public class LabelModel extends BaseModel {

    public String title = "";
    public String img = "";
    public int state = -1;
    public int type = -1;
    public int sort = 0;
    public int isshow = 0;
    /**
     * Not a column in the label1 table, so this flag lives only in memory.
     */
    public int isselect = 0;

}
