/*
 * Bundles a list of SysTypesModel groups with a goodsEx boolean.
 */
package com.quarotra.arrangeandroid.sqlDb.Types;

import java.util.List;

public class TypesAdapterModel {
    public List<SysTypesModel> typesList;
    public boolean goodsEx;
}
