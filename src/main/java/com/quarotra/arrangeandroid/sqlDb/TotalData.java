/*
 * Builds per-category summaries of the goods in DataLoad.goodsList, one RoomTotalModel per room,
 * label, type, source, season or size. Each method walks its category list and scans every goods
 * item for each entry. For each match it adds num into sonNum, counts the item into goodsNum and
 * adds amount into a BigDecimal total. Room, label and type matching uses a comma-wrapped id
 * string. When HToken.getIsFamily returns 0, that string is widened to every entry with the same
 * title. Each call recomputes from DataLoad's static lists and returns null while goodsList is
 * null.
 */
package com.quarotra.arrangeandroid.sqlDb;

import android.content.Context;

import com.quarotra.arrangeandroid.model.StaticModel;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomTotalModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel;
import com.quarotra.baselibrary.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TotalData {
    /**
     * Totals per room. The cost is rooms times goods, since every goods item is rechecked for each
     * room.
     */
    public static List<RoomTotalModel> getOptionRoomList(Context context){
        List<GoodsModel> list=DataLoad.goodsList;
        List<RoomModel> roomlist=DataLoad.roomlist;

        // A null goods list yields null rather than an empty list, so callers must check for null.
        if(list==null)    return null;
        List<RoomTotalModel> listroom=new ArrayList<>();
        int isfamily=HToken.getIsFamily(context);
        for (int i=0;i<roomlist.size();i++){
            // Wrapping ids in commas makes contains match whole ids only: ",12," is searched for
            // ",2," and does not match a goods roomId of 2.
            String roomid=","+roomlist.get(i).id+",";
            RoomTotalModel model=new RoomTotalModel();
            // When getIsFamily is 0, rooms sharing this title are merged: two rooms titled Kitchen
            // with ids 3 and 7 give ",3,7,", and goods in either room count toward both entries.
            if(isfamily==0){
                List<RoomModel> roomlistf= DataLoad.getRoomModelByTitle(context,roomlist.get(i).title);
                // With a single match, the plain id string built above is kept.
                if(roomlistf.size()>1){
                    roomid=",";
                    for (RoomModel roomModel:roomlistf){
                        roomid+=roomModel.id+",";
                    }
                }
            }

            BigDecimal amount=new BigDecimal(0d);
            int goodsnum=0;
            int sonnum=0;
            for (int j=0;j<list.size();j++){
                // Goods whose roomId StringUtils.isNull reports as null are skipped even when the
                // id string would match.
                if(roomid.contains(","+list.get(j).roomId+",")&&!StringUtils.isNull(list.get(j).roomId)){
                    sonnum+=list.get(j).num;
                    // Going through Double.toString keeps the amount as printed, so 0.1 adds as
                    // exactly 0.1 rather than the binary expansion new BigDecimal(0.1) gives.
                    BigDecimal bigle=new BigDecimal(Double.toString(list.get(j).amount));
                    amount=amount.add(bigle);
                    goodsnum++;
                }
            }
            // The entry keeps its own id and title even when its totals came from merged rooms.
            model.title=roomlist.get(i).title;
            model.id=roomlist.get(i).id;
            model.goodsNum=goodsnum;
            model.amount=amount;
            model.sonNum=sonnum;
            listroom.add(model);
        }
        return listroom;
    }
    /**
     * Same as getOptionRoomList but for labels, with title merging through getLabelModelByTitle.
     */
    public static List<RoomTotalModel> getOptionLabelList(Context context){
        List<GoodsModel> list=DataLoad.goodsList;
        List<LabelModel> roomlist=DataLoad.labelList;
        if(list==null)    return null;
        List<RoomTotalModel> listroom=new ArrayList<>();
        int isfamily=HToken.getIsFamily(context);
        for (int i=0;i<roomlist.size();i++){
            String roomid=","+roomlist.get(i).id+",";
            RoomTotalModel model=new RoomTotalModel();
            model.title=roomlist.get(i).title;
            if(isfamily==0){
                List<LabelModel> roomlistf= DataLoad.getLabelModelByTitle(context,roomlist.get(i).title);
                if(roomlistf.size()>1){
                    roomid=",";
                    for (LabelModel roomModel:roomlistf){
                        roomid+=roomModel.id+",";
                    }
                }
            }
            BigDecimal amount=new BigDecimal(0d);
            int goodsnum=0;
            int sonnum=0;

            for (int j=0;j<list.size();j++){
                // A goods item counts once if any of labelId, labelId1 or labelId2 matches, so one
                // carrying two matching labels is not counted twice.
                if((roomid.contains(","+list.get(j).labelId+",")&&!StringUtils.isNull(list.get(j).labelId))
                        ||(roomid.contains(","+list.get(j).labelId1+",")&&!StringUtils.isNull(list.get(j).labelId1))
                        ||(roomid.contains(","+list.get(j).labelId2+",")&&!StringUtils.isNull(list.get(j).labelId2))){
                    sonnum+=list.get(j).num;
                    BigDecimal bigle=new BigDecimal(Double.toString(list.get(j).amount));
                    amount=amount.add(bigle);
                    goodsnum++;
                }
            }
            model.id=roomlist.get(i).id;
            model.goodsNum=goodsnum;
            model.amount=amount;
            model.sonNum=sonnum;
            listroom.add(model);
        }
        return listroom;
    }
    /**
     * Groups by the source map from StaticModel; there is no comma wrapping or family merging.
     * Results follow HashMap key order, which is not fixed.
     */
    public static List<RoomTotalModel> getOptionSourceList(Context context){
        List<GoodsModel> list=DataLoad.goodsList;
        HashMap<String,String> roomlist=new StaticModel().getSysSource();
        if(list==null)    return null;
        List<RoomTotalModel> listroom=new ArrayList<>();
        for (String roomid:roomlist.keySet()){
            RoomTotalModel model=new RoomTotalModel();
            model.title=roomlist.get(roomid);
            BigDecimal amount=new BigDecimal(0d);
            int goodsnum=0;
            int sonnum=0;
            for (int j=0;j<list.size();j++){
                // An exact equals on the key; sourcedesc must be non-null for every goods item,
                // and its default is an empty string.
                if(list.get(j).sourcedesc.equals(roomid)){
                    sonnum+=list.get(j).num;
                    BigDecimal bigle=new BigDecimal(Double.toString(list.get(j).amount));
                    amount=amount.add(bigle);
                    goodsnum++;
                }
            }
            model.id=roomid;
            model.goodsNum=goodsnum;
            model.amount=amount;
            model.sonNum=sonnum;
            listroom.add(model);

        }
        return listroom;
    }
    /**
     * Groups by the season map from StaticModel, comparing each parsed key with the goods season
     * field.
     */
    public static List<RoomTotalModel> getOptionSeasonList(Context context){
        List<GoodsModel> list=DataLoad.goodsList;
        HashMap<String,String> roomlist=new StaticModel().getSeasonList();
        if(list==null)    return null;
        List<RoomTotalModel> listroom=new ArrayList<>();
        for (String roomid:roomlist.keySet()){
            // parseInt throws NumberFormatException if a key is not a decimal integer.
            int season= Integer.parseInt(roomid);
            RoomTotalModel model=new RoomTotalModel();
            model.title=roomlist.get(roomid);
            BigDecimal amount=new BigDecimal(0d);
            int goodsnum=0;
            int sonnum=0;
            for (int j=0;j<list.size();j++){
                // Goods left at the default season of -1 match only if the map has a "-1" key.
                if(list.get(j).season==season){
                    sonnum+=list.get(j).num;
                    BigDecimal bigle=new BigDecimal(Double.toString(list.get(j).amount));
                    amount=amount.add(bigle);
                    goodsnum++;
                }
            }
            model.id=roomid;
            model.goodsNum=goodsnum;
            model.amount=amount;
            model.sonNum=sonnum;
            listroom.add(model);

        }
        return listroom;
    }
    /**
     * Groups by the size map from StaticModel, matching sizedesc exactly against each key, as
     * getOptionSourceList does for sources.
     */
    public static List<RoomTotalModel> getOptionSizeList(Context context){
        List<GoodsModel> list=DataLoad.goodsList;
        HashMap<String,String> roomlist=new StaticModel().getSysSizeList();
        if(list==null)    return null;
        List<RoomTotalModel> listroom=new ArrayList<>();
        for (String roomid:roomlist.keySet()){
            RoomTotalModel model=new RoomTotalModel();
            model.title=roomlist.get(roomid);
            BigDecimal amount=new BigDecimal(0d);
            int goodsnum=0;
            int sonnum=0;
            for (int j=0;j<list.size();j++){
                if(list.get(j).sizedesc.equals(roomid)){
                    sonnum+=list.get(j).num;
                    BigDecimal bigle=new BigDecimal(Double.toString(list.get(j).amount));
                    amount=amount.add(bigle);
                    goodsnum++;
                }
            }
            model.id=roomid;
            model.goodsNum=goodsnum;
            model.amount=amount;
            model.sonNum=sonnum;
            listroom.add(model);

        }
        return listroom;
    }
    /**
     * Totals per goods type, with title merging through getTypesModelByTitle as for rooms.
     */
    public static List<RoomTotalModel> getOptionTypesList(Context context){
        List<GoodsModel> list=DataLoad.goodsList;
        List<TypesModel> roomlist=DataLoad.typesList;
        if(list==null)    return null;
        List<RoomTotalModel> listroom=new ArrayList<>();
        int isfamily=HToken.getIsFamily(context);
        for (int i=0;i<roomlist.size();i++){
            String roomid=","+roomlist.get(i).id+",";
            RoomTotalModel model=new RoomTotalModel();
            model.title=roomlist.get(i).title;
            if(isfamily==0){
                List<TypesModel> roomlistf= DataLoad.getTypesModelByTitle(context,roomlist.get(i).title);
                if(roomlistf.size()>1){
                    roomid=",";
                    for (TypesModel roomModel:roomlistf){
                        roomid+=roomModel.id+",";
                    }
                }
            }
            BigDecimal amount=new BigDecimal(0d);
            int goodsnum=0;
            int sonnum=0;
            for (int j=0;j<list.size();j++){
                // Goods link to a type through goodstypeuid, not through the int classId or type
                // fields.
                if(roomid.contains(","+list.get(j).goodstypeuid+",")&&!StringUtils.isNull(list.get(j).goodstypeuid)){
                    sonnum+=list.get(j).num;
                    BigDecimal bigle=new BigDecimal(Double.toString(list.get(j).amount));
                    amount=amount.add(bigle);
                    goodsnum++;
                }
            }
            model.id=roomlist.get(i).id;
            model.goodsNum=goodsnum;
            model.amount=amount;
            model.sonNum=sonnum;
            listroom.add(model);
        }
        return listroom;
    }
}
