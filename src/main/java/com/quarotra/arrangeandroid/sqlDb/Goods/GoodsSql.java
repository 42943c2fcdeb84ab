/*
 * Builds raw SQLite query strings against the goods table named by dbName and passes them to
 * GoodsModelDb, which runs them and returns goods lists or one row of counts. Filters come from
 * the shared DataLoad.screenModel (in getSql, and for sort order in getBindGoodsList) or from
 * method arguments. When HToken.getIsFamily returns 0, a chosen room, category or label id can be
 * widened to every record that shares its title, found through DataLoad, so goods filed under any
 * same-titled entry also match. Otherwise the id is compared as a single quoted literal escaped by
 * escapeSqlText.
 */
package com.quarotra.arrangeandroid.sqlDb.Goods;

import android.content.Context;

import com.quarotra.arrangeandroid.enums.OrderByEnum;
import com.quarotra.arrangeandroid.model.StaticModel;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModelDb;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModelDb;
import com.quarotra.arrangeandroid.sqlDb.Types.SysTypesModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesAdapterModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesGoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModelDb;
import com.quarotra.baselibrary.utils.StringUtils;

import java.util.List;

public class GoodsSql {

    /**
     * Table read by every query here; it is public and non-final, so reassigning it elsewhere
     * changes the table all later queries use.
     */
    public static String dbName = "goods4";


    //按筛选条件获取物品
    public List<GoodsModel> getSql(Context context, int offset, int limit) {

        // Despite the local's name, this is screenModel.types and filters the type column; any
        // negative value, such as -1, means no type filter.
        int sortType = DataLoad.screenModel.types;
        String roomId = DataLoad.screenModel.roomId;
        String labelId = DataLoad.screenModel.labelId;
        String goodstypeuid = DataLoad.screenModel.goodstypeuid;
        int state = DataLoad.screenModel.state;
        int isPlace = DataLoad.screenModel.isPlace;
        String orderBy = OrderByEnum.getValue(DataLoad.screenModel.sortType);

        // The always-true 1=1 lets every optional filter below be appended with a leading " and",
        // whichever ones apply.
        String sql = "select * from " + dbName + " where 1=1";
        if (sortType > -1)
            sql += " and type=" + sortType;

        // Null or empty (per StringUtils.isNull) or "-1" means no room filter.
        if (!StringUtils.isNull(roomId) && !roomId.equals("-1")) {
            // In mode 0 the id is parsed as an int, so a non-numeric id throws
            // NumberFormatException; goods in any room with the same title then match. Example:
            // rooms 3 and 8 are both titled X, so roomId "3" appends " and (  roomid= 3 or roomid=
            // 8) ".
            if (HToken.getIsFamily(context) == 0) {
                RoomModel m = RoomModelDb.GetModel(context, Integer.parseInt(roomId));
                // When no room has this id, no room condition is added and the room filter is
                // silently dropped.
                if (m != null) {
                    List<RoomModel> sameTitleList = DataLoad.getRoomModelByTitle(context, m.title);
                    String msql = " and (";
                    for (int i = 0; i < sameTitleList.size(); i++) {
                        if (i == 0) {
                            msql = msql + "  roomid= " + sameTitleList.get(i).id;
                        } else {
                            msql = msql + " or roomid= " + sameTitleList.get(i).id;
                        }
                    }
                    msql += ") ";
                    sql += msql;
                }
            } else {
                // Outside mode 0 only the exact id matches, quoted as text.
                sql += "  and roomid='" + escapeSqlText(roomId) + "'";
            }
        }
        // The label filter here checks only the labelid column, unlike the searches below, which
        // also check labelid1 and labelid2.
        if (!StringUtils.isNull(labelId) && !labelId.equals("-1")) {
            sql += " and labelid='" + escapeSqlText(labelId) + "'";
        }
        // Same title widening as for rooms, applied to goodstypeuid through TypesModelDb and
        // DataLoad.getTypesModelByTitle.
        if (!StringUtils.isNull(goodstypeuid) && !goodstypeuid.equals("-1")) {
            if (HToken.getIsFamily(context) == 0) {
                TypesModel n = TypesModelDb.GetModel(context, Integer.parseInt(goodstypeuid));
                if (n != null) {
                    List<TypesModel> sameTitleList = DataLoad.getTypesModelByTitle(context, n.title);
                    String msql = " and (";
                    for (int i = 0; i < sameTitleList.size(); i++) {
                        if (i == 0) {
                            msql = msql + "  goodstypeuid= " + sameTitleList.get(i).id;
                        } else {
                            msql = msql + " or goodstypeuid= " + sameTitleList.get(i).id;
                        }
                    }
                    msql += ") ";
                    sql += msql;
                }
            } else {
                sql += "  and goodstypeuid='" + escapeSqlText(goodstypeuid) + "'";
            }
        }

        //结束时间正常
        if (state == 0) {
            // State 0 keeps end dates now or later (julianday of an empty or unparsable enddate is
            // NULL, so those rows drop out). State 1 keeps past end dates by text comparison,
            // excluding empty ones. State 2 keeps end dates from today through seven days ahead.
            // Any other state adds no date condition.
            sql += "  and  julianday( datetime('now')) <= julianday(enddate)";
        } else if (state == 1) {
            //结束时间过期
            sql += "  and   datetime('now') > enddate and  enddate <>'' ";
        } else if (state == 2) {
            //即将结束
            sql += "  and  enddate BETWEEN date('now') AND date('now', '+7 days') ";
        }
        // Only a positive isPlace filters, and it is compared against the isfile column; 0 or
        // below means no filter.
        if (isPlace > 0) {
            sql += " and isfile=" + isPlace;
        }

        //排序处理
        if (!StringUtils.isNull(orderBy)) {
            // The OrderByEnum value is appended unquoted as the ORDER BY expression.
            sql += " order by " + orderBy;
        }
        // GoodsModelDb.GetListSql executes the assembled string and maps the rows to GoodsModel.
        return GoodsModelDb.GetListSql(context, sql);
    }


    //获取数据总数
    public GoodsTotalModel getDataSql(Context context) {
        // COUNT(1) counts every row; on an empty table the SUM columns are NULL rather than 0.
        String sql = "select COUNT(1) totalCount,";
        sql += "  sum(CASE WHEN julianday(datetime('now')) <= julianday(enddate)  THEN 1 ELSE 0 END) normalCount,";
        sql += "  sum(CASE WHEN datetime('now') >enddate and enddate <>'' THEN 1 ELSE 0 END) expireCount,";
        sql += "  sum(CASE WHEN  enddate BETWEEN date('now') AND date('now', '+7 days')  THEN 1 ELSE 0 END) toCount ";
        sql += "  from " + dbName + " ";
        return GoodsModelDb.getDataSql(context, sql);
    }

    //获取数据总数
    public GoodsTotalModel gettotalDataSql(Context context) {
        String sql = "select COUNT(1) totalCount,";
        sql += "  sum(CASE WHEN julianday(datetime('now')) <= julianday(enddate)  THEN 1 ELSE 0 END) normalCount,";
        sql += "  sum(CASE WHEN datetime('now') >enddate and enddate <>'' THEN 1 ELSE 0 END) expireCount,";
        sql += "  sum(CASE WHEN  enddate IS NULL or enddate=''  THEN 1 ELSE 0 END) toCount ";
        sql += "  from " + dbName + " ";
        return GoodsModelDb.getDataSql(context, sql);
    }


    /**
     * Lists goods whose title contains search, optionally limited to one label, newest createdate
     * first; screenModel is not consulted, and an empty search keeps every goods row that passes
     * the label filter.
     */
    public List<GoodsModel> getSearchSql(Context context, String search, String labelId) {
        String sql = "select * from " + dbName + " where 1=1";
        if (!StringUtils.isNull(labelId) && !labelId.equals("-1")) {
            // In mode 0 each same-titled label adds three OR terms, so labels 2 and 5 with one
            // title give " and (labelid='2' or labelid1='2' or labelid2='2' or labelid='5' ...) ".
            if (HToken.getIsFamily(context) == 0) {
                LabelModel m = LabelModelDb.GetModel(context, Integer.parseInt(labelId));
                if (m != null) {
                    List<LabelModel> sameTitleList = DataLoad.getLabelModelByTitle(context, m.title);
                    String msql = " and (";
                    for (int i = 0; i < sameTitleList.size(); i++) {
                        if (i == 0) {
                            msql = msql + "   labelid='" + sameTitleList.get(i).id + "' or labelid1='" + sameTitleList.get(i).id + "' or labelid2='" + sameTitleList.get(i).id + "' ";
                        } else {
                            msql = msql + " or labelid='" + sameTitleList.get(i).id + "' or labelid1='" + sameTitleList.get(i).id + "' or labelid2='" + sameTitleList.get(i).id + "' ";
                        }
                    }
                    msql += ") ";
                    sql += msql;
                }
            } else {
                // Outside mode 0 the one label id may appear in any of the three label columns.
                String labelText = escapeSqlText(labelId);
                sql += "  and (labelid='" + labelText + "' or labelid1='" + labelText + "' or labelid2='" + labelText + "' )";
            }
        }
        if (!StringUtils.isNull(search)) {
            //转义单引号，避免输入破坏语句
            sql += "  and title like '%" + search.replace("'", "''") + "%'";
        }
        // Always newest first; the screenModel sort is not used here.
        sql += " order by createdate desc";
        return GoodsModelDb.GetListSql(context, sql);
    }


    /**
     * For each system type from StaticModel, runs one query for goods of that type in the
     * screenModel sort order and stores the rows on that type's goodsList. goodsEx is true only
     * when at least one type received any goods.
     */
    public TypesAdapterModel getBindGoodsList(Context context) {
        List<SysTypesModel> typesList = new StaticModel().getSysTypesList();
        boolean findGoods = false;
        for (int i = 0; i < typesList.size(); i++) {
            //类型
            int type = typesList.get(i).types;
            //排序值
            String orderBy = OrderByEnum.getValue(DataLoad.screenModel.sortType);
            String sql = "select * from " + dbName + " where ";
            sql += "   type='" + type + "'";
            if (!StringUtils.isNull(orderBy)) {
                sql += " order by " + orderBy;
            }
            // One query per system type, so the number of queries equals the size of typesList.
            List<TypesGoodsModel> goodsList = GoodsModelDb.GetTypesGoods(context, sql);
            typesList.get(i).goodsList = goodsList;
            if (goodsList.size() > 0) {
                findGoods = true;
            }
        }
        TypesAdapterModel model = new TypesAdapterModel();
        model.goodsEx = findGoods;
        model.typesList = typesList;
        return model;
    }

    //按类型获取物品
    public List<GoodsModel> getTotalGoodsList(Context context, int type, String value) {
        String sql = "select * from " + dbName + " where 1=1";
        int isFamily = HToken.getIsFamily(context);
        //类型
        switch (type) {
            case 0: {
                //位置
                if (!StringUtils.isNull(value)) {
                    // Unlike getSql, widening happens only when the room exists, its type is 0 and
                    // more than one room shares its title. Otherwise the id is matched as a quoted
                    // literal; for example, a missing room with value "3" appends " and roomid='3'
                    // ".
                    if (isFamily == 0) {
                        RoomModel roomModel = RoomModelDb.GetModel(context, Integer.parseInt(value));
                        if (roomModel != null && roomModel.type == 0) {
                            if (roomModel != null) {
                                List<RoomModel> sameTitleList = DataLoad.getRoomModelByTitle(context, roomModel.title);
                                // A single title match is the room itself, so plain equality gives
                                // the same rows.
                                if (sameTitleList.size() > 1) {
                                    String msql2 = " and (";
                                    for (int j = 0; j < sameTitleList.size(); j++) {
                                        if (j == 0) {
                                            msql2 = msql2 + "  roomid= " + sameTitleList.get(j).id;
                                        } else {
                                            msql2 = msql2 + " or roomid= " + sameTitleList.get(j).id;
                                        }
                                    }
                                    msql2 += ") ";
                                    sql += msql2;
                                } else {
                                    sql += "  and roomid='" + escapeSqlText(value) + "' ";
                                }
                            }
                        } else {
                            sql += "  and roomid='" + escapeSqlText(value) + "' ";
                        }
                    } else {
                        sql += "  and roomid='" + escapeSqlText(value) + "' ";
                    }
                }
                break;
            }
            case 1: {
                //标签
                if (!StringUtils.isNull(value)) {
                    if (isFamily == 0) {
                        LabelModel labelModel = LabelModelDb.GetModel(context, Integer.parseInt(value));
                        // Same rules as for rooms, except that each same-titled label adds a
                        // parenthesised group over labelid, labelid1 and labelid2.
                        if (labelModel != null && labelModel.type == 0) {
                            if (labelModel != null) {
                                List<LabelModel> sameTitleList = DataLoad.getLabelModelByTitle(context, labelModel.title);
                                if (sameTitleList.size() > 1) {
                                    String msql2 = " and (";
                                    for (int j = 0; j < sameTitleList.size(); j++) {
                                        if (j == 0) {
                                            msql2 = msql2 + "   (labelid='" + sameTitleList.get(j).id + "' or labelid1='" + sameTitleList.get(j).id + "' or labelid2='" + sameTitleList.get(j).id + "' )";
                                        } else {
                                            msql2 = msql2 + "  or (labelid='" + sameTitleList.get(j).id + "' or labelid1='" + sameTitleList.get(j).id + "' or labelid2='" + sameTitleList.get(j).id + "' )";
                                        }
                                    }
                                    msql2 += ") ";
                                    sql += msql2;
                                } else {
                                    String labelText = escapeSqlText(value);
                                    sql += "  and (labelid='" + labelText + "' or labelid1='" + labelText + "' or labelid2='" + labelText + "' )";
                                }
                            }
                        } else {
                            String labelText = escapeSqlText(value);
                            sql += "  and (labelid='" + labelText + "' or labelid1='" + labelText + "' or labelid2='" + labelText + "' )";
                        }
                    } else {
                        String labelText = escapeSqlText(value);
                        sql += "  and (labelid='" + labelText + "' or labelid1='" + labelText + "' or labelid2='" + labelText + "' )";
                    }
                }
                break;
            }
            case 2: {
                //产地
                if (!StringUtils.isNull(value)) {
                    sql += "  and sourcedesc='" + escapeSqlText(value) + "' ";
                }
                break;
            }
            case 3: {
                //季节
                if (!StringUtils.isNull(value)) {
                    sql += "  and season='" + escapeSqlText(value) + "' ";
                }
                break;
            }
            case 4: {
                //尺码
                if (!StringUtils.isNull(value)) {
                    sql += "  and sizedesc='" + escapeSqlText(value) + "' ";
                }
                break;
            }
            case 5: {
                //分类
                if (!StringUtils.isNull(value)) {
                    if (isFamily == 0) {
                        TypesModel typesModel = TypesModelDb.GetModel(context, Integer.parseInt(value));
                        // The test is inverted compared with rooms and labels: a missing category,
                        // or one whose type is 4, matches by its own id only, and any other
                        // category is widened by title when more than one shares it.
                        if (typesModel == null || typesModel.type == 4) {
                            sql += "  and goodstypeuid='" + escapeSqlText(value) + "' ";
                        } else {
                            if (typesModel != null) {
                                List<TypesModel> sameTitleList = DataLoad.getTypesModelByTitle(context, typesModel.title);
                                if (sameTitleList.size() > 1) {
                                    String msql2 = " and (";
                                    for (int j = 0; j < sameTitleList.size(); j++) {
                                        if (j == 0) {
                                            msql2 = msql2 + "  goodstypeuid= " + sameTitleList.get(j).id;
                                        } else {
                                            msql2 = msql2 + " or goodstypeuid= " + sameTitleList.get(j).id;
                                        }
                                    }
                                    msql2 += ") ";
                                    sql += msql2;
                                } else {
                                    sql += "  and goodstypeuid='" + escapeSqlText(value) + "' ";
                                }
                            }
                        }
                    } else {
                        sql += "  and goodstypeuid='" + escapeSqlText(value) + "' ";
                    }
                }
                break;
            }
            // Cases 6 to 9 add a fixed type condition and never look at value.
            case 6: {
                sql += "  and type=0 ";
                break;
            }
            case 7: {
                sql += "  and type=1 ";
                break;
            }
            case 8: {
                sql += "  and type=2 ";
                break;
            }
            case 9: {
                sql += "  and type=3 ";
                break;
            }
        }
        // Every branch shares this newest-first ordering.
        sql += " order by createdate desc";
        return GoodsModelDb.GetListSql(context, sql);
    }

    //转义单引号，作为SQL字符串字面量使用
    private static String escapeSqlText(String value) {
        return value == null ? "" : value.replace("'", "''");
    }


}
