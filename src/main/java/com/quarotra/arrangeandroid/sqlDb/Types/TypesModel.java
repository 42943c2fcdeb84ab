package com.quarotra.arrangeandroid.sqlDb.Types;

import com.quarotra.arrangeandroid.sqlDb.BaseModel.BaseModel;

import java.util.List;

public class TypesModel extends BaseModel {
    public String title = "";//类型标题 例如 衣简 烟简 等
    public String img = "";//类型封面
    public int state = -1;//0.使用中1.不使用
    public int type = -1;//0.大类 1.小类
    public String parentid = "";//所属大类ID
    public int sort = 0;//排序
    public int isshow = 0;//是否显示
    public List<TypesGoodsModel> goodsList;
}
