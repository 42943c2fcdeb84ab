/*
 * Holds app-wide static state: reload flags, network status, filter settings, and cached lists of
 * rooms, types, labels and goods read from the local database. The Load methods fill each cache
 * through its Db helper. LoadData fills only caches not yet present, while ReloadData refills all
 * four. The get and lookup methods read those caches, so a cache must be loaded before they run or
 * iterating a null list throws. Room and type lists flag items, and goods lookups filter them, by
 * the member uid from HToken.
 */
package com.quarotra.arrangeandroid.sqlDb;

import android.content.Context;

import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.sort.LabelModelSort;
import com.quarotra.arrangeandroid.sort.RoomModelSort;
import com.quarotra.arrangeandroid.sort.TypesModelSort;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModelDb;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsSql;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModelDb;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModelDb;
import com.quarotra.arrangeandroid.sqlDb.Setting.ScreenSettingModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModelDb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/* 数据载入 */
public class DataLoad {

    public static boolean IsLoadRoom = false;  //是否重新加载
    public static boolean IsLoadTypes = false; //是否重新加载
    public static String IsLoadPro = ""; //是否重新加载 --物品详细信息
    public static String IsLoadRecordAndAddSub = ""; //是否重新加载 --物品记录
    public static boolean IsLoadLabel; //是否重新加载
    public static boolean IsLoadGoods = false; //是否重新加载
    public static boolean IsLoadNote = false; //物品备注 是否重新加载
    public static boolean IsLoadNetGoodsData = false; //网络物品请求 是否重新加载
    public static boolean IsShowAd = false; //是否显示广告

    /**
     * Resets the reload flags to their defaults; IsLoadNetGoodsData and IsShowAd are not touched
     * here.
     */
    public static void deleteAllLoad(){
        IsLoadRoom = false;
        IsLoadTypes = false;
        IsLoadLabel = false;
        IsLoadGoods = false;
        IsLoadNote = false;
        IsLoadPro = "";
        IsLoadRecordAndAddSub = "";
    }

    public static ScreenSettingModel screenModel = new ScreenSettingModel(); //筛选设置

    /*************
     * 网络状态
     ***************/
    public static int netStatus; //是否有网络 -1是无网
    public static boolean netStatusFirst = true;
    public static boolean loginIsSynchro = false;
    /**
     * Only -1 counts as offline; any other netStatus, including the default 0 before it is set, is
     * treated as online.
     */
    public static boolean isNet(Context mContext) {
        if (netStatus == -1) {
            return false;
        } else {
           return true;
        }
    }


    public static String pagename = ""; //当前界面名称
    public static boolean isAutoLogin = false;//是否自动登录

    //房间
    public static List<RoomModel> roomlist; //房间列表 --只载入显示的
    public static boolean MenuRoomState = false; //侧拉筛选 -- 是否显示隐藏
    /* 载入尚未加载的数据 */
    public static void LoadData(Context mContext) {
        // Each cache is loaded only when absent, so repeated calls keep lists that are already in
        // memory.
        if (roomlist == null) {
            LoadRoom(mContext);
        }

        if (labelList == null) {
            LoadLabel(mContext);
        }

        // typesList starts as an empty list rather than null, so an empty list must also trigger a
        // load.
        if (typesList == null || typesList.size() ==0) {
            LoadTypes(mContext);
        }

        if (goodsList == null) {
            LoadGoods(mContext,"");
        }
    }

    //重新加载本地所有数据
    public static void ReloadData(Context mContext) {
        // Unlike LoadData, this refreshes every cache whatever its current state; goods are read
        // with an empty limit.
        LoadRoom(mContext);
        LoadLabel(mContext);
        LoadTypes(mContext);
        LoadGoods(mContext,"");
    }

    /* 载入Room */
    public static void LoadRoom(Context mContext) {
        // Only rows matching isshow=0 are cached, and the list object is replaced, so earlier
        // references keep the old rows.
        roomlist = RoomModelDb.GetList(mContext, "isshow=0", "");
    }
    public static List<RoomModel> getRoomModelByTitle(Context mContext, String title) {
        // Single quotes are doubled so the title stays inside the SQL string literal, e.g. it's
        // becomes it''s; a null title becomes the text null.
        return RoomModelDb.GetList(mContext,"title='"+String.valueOf(title).replace("'", "''")+"' ","");
    }
    /*非本人且type不为1的Room标记为隐藏,按sort排序*/
    public static List<RoomModel> getRoomListNow(Context mContext) {

        List<RoomModel> list = new ArrayList<>();
        String memberuid = HToken.getMemberUid(mContext);
        // Requires roomlist to be loaded first; a null cache throws here.
        for (RoomModel item: roomlist) {
            if(item.memberid.equals(memberuid)){
                list.add(item);
            }else {
                // Rooms owned by someone else are kept either way; those whose type is not 1 get
                // isshow set to 1 on the cached object itself, so every holder of roomlist sees
                // the change.
                if(item.type == 1){
                    list.add(item);
                }else {
                    item.isshow = 1;
                    list.add(item);
                }
            }
        }
        // Sorting by ascending sort value is skipped for zero or one item.
        if(list.size()>1){
            RoomModelSort mSort =  new RoomModelSort();
            mSort.sortBySort(list);
        }
        return list;
    }
    //按id查
    public static RoomModel getRoomById(String rid, Context mContext) {
        // Linear scan returning the first id match, or null when none matches.
        for (RoomModel item: roomlist) {
            if(item.id.equals(rid)){
                return item;
            }
        }
        return null;
    }



    //物品类型
    public static List<TypesModel> typesList = new ArrayList<>(); //列表 --只载入显示的
    public static boolean MenuTypesState = false; //侧拉筛选 -- 是否显示隐藏

    /* 载入Types */
    public static void LoadTypes(Context mContext) {
        // As with rooms, only rows matching isshow=0 are cached, replacing the previous list.
        typesList = TypesModelDb.GetList(mContext,"isshow=0");
    }
    public static List<TypesModel> getTypesModelByTitle(Context mContext, String title) {
        // Uses the same quote doubling as the room title lookup.
        return TypesModelDb.GetList(mContext,"title='"+String.valueOf(title).replace("'", "''")+"' ");
    }
    public static List<TypesModel> getTypesListNow(Context mContext) {

        List<TypesModel> list = new ArrayList<>();
        String memberuid = HToken.getMemberUid(mContext);
        for (TypesModel item: typesList) {
            if(item.memberid.equals(memberuid)){
                list.add(item);
            }else {
                if(item.type == 1){
                    list.add(item);
                }else {
                    // Types owned by another member whose type is not 1 are marked hidden on the
                    // cached object but are still returned.
                    item.isshow = 1;
                    list.add(item);
                }
            }
        }
        if(list.size()>1){
            TypesModelSort mSort = new TypesModelSort();
            mSort.sortBySort(typesList);
        }
        return list;
    }
    //按id查
    public static TypesModel getTypesById(String rid, Context mContext) {
        for (TypesModel item: typesList) {
            if(item.id.equals(rid)){
                return item;
            }
        }
        return null;
    }

    //用户个人标签
    public static boolean MenuTimeState = true; //侧拉筛选 -- 是否显示隐藏
    public static List<LabelModel> labelList = null; //用户个人标签

    public static void LoadLabel(Context mContext) {
        labelList = LabelModelDb.GetList(mContext,"isshow=0");   //只读取显示的
    }
    public static List<LabelModel> getLabelModelByTitle(Context mContext, String title) {
        return LabelModelDb.GetList(mContext,"title='"+String.valueOf(title).replace("'", "''")+"' ");
    }
    public static List<LabelModel> getLabelListNow(Context mContext) {

        List<LabelModel> list = new ArrayList<>();
        // Labels are copied without any member filtering or hiding.
        for (LabelModel item: labelList) {
                list.add(item);
        }
        if(list.size()>1){
            LabelModelSort mSort = new LabelModelSort();
            mSort.sortBySort(labelList);
        }
        return list;
    }
    //按id查
    public static LabelModel getLabelById(String rid, Context mContext) {
        // Linear scan over the cached labels; the first id match wins, otherwise null.
        for (LabelModel item: labelList) {
            if(item.id.equals(rid)){
                return item;
            }
        }
        return null;
    }

    public static List<GoodsModel> goodsList = null; //所有物品
    public static List<String> searchList = new ArrayList<>();
    public static void LoadGoods( Context mContext,String limit) {
        // Reads goods with no filter; limit goes straight to the query, and both LoadData and
        // ReloadData pass an empty string.
        goodsList = GoodsModelDb.GetList(mContext,"",limit,"");
    }

    public static  List<GoodsModel> LoadGoodsPage( Context mContext, int offset, int limit) {
        // Reads one page directly from the database and leaves goodsList untouched.
        return new GoodsSql().getSql(mContext, offset, limit);
    }

    public static  List<GoodsModel> LoadGoodsSearch( Context mContext, String keyword, String labelId) {
        // Search results come straight from the database and are not cached.
        return new GoodsSql().getSearchSql(mContext, keyword, labelId);
    }


    public static List<GoodsModel> getGoodsListNow(Context mContext,int page,int pagesize) {
        List<GoodsModel> list = new ArrayList<>();
        String memberuid = HToken.getMemberUid(mContext);
        // Only indices below page * pagesize are scanned, e.g. page 2 with pagesize 10 covers
        // indices 0 to 19, and page 0 yields an empty list; within that range only the member's
        // goods are kept.
        int start = page * pagesize;
        for (int i = 0;i<goodsList.size(); i++) {
            if(i<start){
                if(goodsList.get(i).memberid.equals(memberuid)){
                    list.add(goodsList.get(i));
                }
            }
        }
        return list;
    }
    public static List<GoodsModel> getGoodsHistoryList(Context mContext) {
        List<GoodsModel> list = new ArrayList<>();
        String memberuid = HToken.getMemberUid(mContext);
        for (GoodsModel item: goodsList) {
            if(item.memberid.equals(memberuid)){
                // History holds only the current member's goods whose state is 2.
                if(item.state == 2){
                    list.add(item);
                }
            }
        }
        return list;
    }

    //按uid查
    public static GoodsModel getGoodsById(String rid, Context mContext) {
        String memberuid = HToken.getMemberUid(mContext);
        for (GoodsModel item: goodsList) {
            // An id match is returned only when the goods belong to the current member; otherwise
            // the scan continues and may end in null.
            if(item.memberid.equals(memberuid)){
                if(item.uid.equals(rid))
                    return item;
            }
        }
        return null;
    }


}
