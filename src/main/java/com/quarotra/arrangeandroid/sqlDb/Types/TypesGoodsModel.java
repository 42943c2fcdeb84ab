/*
 * Holds a uid, image and title, each defaulting to an empty string.
 */
package com.quarotra.arrangeandroid.sqlDb.Types;

public class TypesGoodsModel {
    public String uid = "";
    public String img = "";
    public String title = "";
}
