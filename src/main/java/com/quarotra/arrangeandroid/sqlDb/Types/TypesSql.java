/*
 * Searches the types1 table by loading every row, returning them all when the title is empty, and
 * otherwise keeping only the rows whose title contains the keyword.
 */
package com.quarotra.arrangeandroid.sqlDb.Types;

import android.content.Context;

import com.quarotra.baselibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TypesSql {

    public List<TypesModel> getSearchSql(Context context, String title) {
        List<TypesModel> list = TypesModelDb.GetListSql(context, "select * from types1");
        if (StringUtils.isNull(title)) {
            return list;
        }
        // 在内存中按标题过滤，关键字不拼进SQL
        List<TypesModel> result = new ArrayList<>();
        for (TypesModel m : list) {
            // contains is a case-sensitive substring test; rows with a null title never match.
            if (m.title != null && m.title.contains(title)) {
                result.add(m);
            }
        }
        return result;
    }
}
