package com.quarotra.arrangeandroid.sqlDb.Goods;

import com.quarotra.arrangeandroid.sqlDb.BaseModel.BaseModel;

public class GoodsModel extends BaseModel {
    public String title = "";
    public String brand = "";
    public String marking = "";
    public String labelId = "";//标签
    public String labelId1="";
    public String labelId2="";
    public String roomId = "";//房间
    public int classId = 0;//分类
    public int num = 0;//数量
    public double amount = 0d;//金额
    public int isquality = 0;//是否有保质期
    public int state = 0;//使用状态
    public int isfile = 1; //是否有附件
    public int qualityduration = 0;//保质期时长
    public String qualitydate;//保质期开始
    public String enddate;//保质期结束
    public int productiontype = 0;//生产日期类型 0天 1月 2年
    public String img = "";//图片
    public String author = "";//作者
    public String translatename = "";//译者
    public String press = "";//出版社
    public String isbn = "";//ISBN
    public String bookpage = "";//书号
    public int totalpage = 0;//总页数
    public String paydate;//购买日期
    public String functional = "";//功能
    public String usagedosage = "";//用法用量
    public String taboo = "";//忌用
    public String remarks = "";//备注
    public String createdate;
    public int type = -1;//服务类别
    public String goodstypeuid = "";//物品标签
    public int sort = 0;//排版名次
    public String openzbq = "";
    public String opendate = "";
    public int isopen = 0;
    public String productiondate = "";
    public Integer productionunit=0; //1 天；2 周；3 月；4 年
    public String sourcedesc="";//物品来源
    public String payurl="";//购买链接
    public String sizedesc="";//尺寸标签
    public String material="";//材质标签
    public int season=-1;//季节标签
    public String colordesc="";//颜色标签

    public String endDateStr="";
    public int endTypes=-1;
}
