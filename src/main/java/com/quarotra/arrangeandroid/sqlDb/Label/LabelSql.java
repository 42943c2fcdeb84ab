/*
 * Searches labels by title and returns the rows through LabelModelDb.GetListSql.
 */
package com.quarotra.arrangeandroid.sqlDb.Label;

import android.content.Context;

import com.quarotra.baselibrary.utils.StringUtils;

import java.util.List;

public class LabelSql {

    public List<LabelModel> getSearchSql(Context context, String title) {
        String sql;
        if (StringUtils.isNull(title)) {
            // An empty or null title lists every label.
            sql = "select * from label1  ";
        } else {
            // 转义单引号，避免拼接进SQL时出错
            sql = "select * from label1    where title like '%" + title.replace("'", "''") + "%'";
        }

        String order = "";

        if (!StringUtils.isNull(order)) {
            sql += " order by " + order;
        }

        List<LabelModel> list = LabelModelDb.GetListSql(context, sql);
        return list;

    }
}
