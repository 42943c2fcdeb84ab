/*
 * Groups a titled list of TypesGoodsModel entries with an int types flag and an isselect int.
 */
package com.quarotra.arrangeandroid.sqlDb.Types;

import java.util.List;

public class SysTypesModel {
    public String title = "";
    //0.不是系统物品 1.是系统物品
    public int types = 0;
    public List<TypesGoodsModel> goodsList;
    public int isselect = 0;
}
