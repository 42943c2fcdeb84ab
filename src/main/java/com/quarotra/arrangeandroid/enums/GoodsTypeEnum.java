/*
 * Maps goods category codes 0 to 4 (goods, books, medicine, clothing, documents) to their labels
 * through getValue.
 */
package com.quarotra.arrangeandroid.enums;

public enum GoodsTypeEnum {
    /**
     * 物品0，书籍1，药品2，衣服3，证件4
     */
    TYPE_GOODS(0, "物品"),
    TYPE_BOOK(1, "书籍"),
    TYPE_DRUG(2, "药品"),
    TYPE_CLOTHING(3, "衣服"),
    TYPE_CARD(4, "证件"),
    ;

    private int type;
    private String desc;

    GoodsTypeEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Scans the constants in order, so getValue(2) returns the medicine label and a code such as 5
     * returns null.
     */
    public static String getValue(int type) {
        for (GoodsTypeEnum fe : GoodsTypeEnum.values()) {
            if (fe.type() == type) {
                return fe.desc();
            }
        }
        return null;
    }

    private int type() {
        return type;
    }

    private String desc() {
        return desc;
    }

}
