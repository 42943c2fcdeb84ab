/*
 * Pairs unit codes 0, 1 and 2 with the single-character labels for day, month and year, looked up
 * through getValue.
 */
package com.quarotra.arrangeandroid.enums;

public enum DateEnum {
    /**
     * 天0，月1，年2
     */
    TYPE_DAY(0, "天"),
    TYPE_MONTH(1, "月"),
    TYPE_YEAR(2, "年"),
    ;

    private int type;
    private String desc;

    DateEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * For example, 1 gives the month label, and any other code gives null.
     */
    public static String getValue(int type) {
        for (DateEnum fe : DateEnum.values()) {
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
