/*
 * Turns an end date into a GoodsEndDataModel based on the day difference from dateUtils.DiffDay;
 * an empty date leaves status 0 and empty text.
 */
package com.quarotra.arrangeandroid.utils;

import com.quarotra.arrangeandroid.model.GoodsEndDataModel;
import com.quarotra.baselibrary.utils.StringUtils;
import com.quarotra.baselibrary.utils.dateUtils;

public class DateUtils {
    //到期提示：7天内为即将过期，与GoodsSql的“即将结束”一致
    public static GoodsEndDataModel getEnnDateStr(String endDate) {
        GoodsEndDataModel model = new GoodsEndDataModel();
        if (StringUtils.isNull(endDate)) {
            return model;
        }
        // For example, -3 gives "3天前" with status 3, 0 gives "今日到期" with status 1, 7 gives "7天"
        // with status 1, and 8 gives "8天" with status 2.
        int day = Integer.parseInt(dateUtils.DiffDay("", dateUtils.FormatDate(endDate)));
        if (day < 0) {
            model.types = 3;
            model.text = (-day) + "天前";
        } else if (day == 0) {
            model.types = 1;
            model.text = "今日到期";
        } else {
            model.types = day <= 7 ? 1 : 2;
            model.text = day + "天";
        }
        return model;
    }
}
