/*
 * Builds option lists for the pickers. Season, clothing-size and source maps are keyed by their
 * index as a string, and since each map is a LinkedHashMap, iteration follows index order. The
 * goods types are returned as four SysTypesModel rows.
 */
package com.quarotra.arrangeandroid.model;

import com.quarotra.arrangeandroid.enums.ClothingSizeEnum;
import com.quarotra.arrangeandroid.enums.GoodsTypeEnum;
import com.quarotra.arrangeandroid.enums.SourceEnum;
import com.quarotra.arrangeandroid.sqlDb.Types.SysTypesModel;
import com.quarotra.baselibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class StaticModel {
    public HashMap<String, String> getSeasonList() {
        HashMap<String, String> map = new LinkedHashMap<>();
        // Indexes 0 through 4 inclusive give five entries; each label comes from
        // StringUtils.getSeason.
        for (int i = 0; i <= 4; i++) map.put(String.valueOf(i), StringUtils.getSeason(i));
        return map;
    }

    public HashMap<String, String> getSysSizeList() {
        HashMap<String, String> map = new LinkedHashMap<>();
        // Stops at the first index whose lookup returns null, so the map holds indexes 0 up to the
        // last one before that gap; if index 0 already returns null, the map is empty.
        for (int i = 0; ClothingSizeEnum.getValue(i) != null; i++) map.put(String.valueOf(i), ClothingSizeEnum.getValue(i));
        return map;
    }

    public HashMap<String, String> getSysSource() {
        HashMap<String, String> map = new LinkedHashMap<>();
        for (int i = 0; SourceEnum.getValue(i) != null; i++) map.put(String.valueOf(i), SourceEnum.getValue(i));
        return map;
    }

    //物品、书籍、药品、衣服：编辑页可选的四类
    public List<SysTypesModel> getSysTypesList() {
        List<SysTypesModel> list = new ArrayList<>();
        // Fixed to indexes 0 to 3: types holds the index and title holds its enum label.
        for (int i = 0; i < 4; i++) {
            SysTypesModel m = new SysTypesModel();
            m.title = GoodsTypeEnum.getValue(i);
            m.types = i;
            list.add(m);
        }
        return list;
    }
}
