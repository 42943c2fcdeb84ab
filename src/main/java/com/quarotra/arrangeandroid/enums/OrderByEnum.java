/*
 * Each desc is an ORDER BY fragment over the createdate, num or enddate columns, and getValue
 * returns the fragment for a sort code from -1 to 3.
 */
package com.quarotra.arrangeandroid.enums;

public enum OrderByEnum {

    /**
     * 新增-1,库存最少0,库存最多1,过期时间近2,远3
     */
    TYPE_CREATE(-1, " createdate desc "),
    TYPE_INVENTORY_FEW(0, " num asc "),
    TYPE_INVENTORY_MANY(1, " num desc "),
    /**
     * The CASE yields 1 for an empty enddate and 0 otherwise, so rows with no end date sort after
     * dated rows, and the dated rows then sort by enddate ascending.
     */
    TYPE_ENDDATE_NEAR(2, " case  when enddate ='' then 1 else 0 end ,enddate asc  "),
    TYPE_ENDDATE_FAR(3, " enddate desc "),;

    private int type;
    private String desc;

    OrderByEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public static String getValue(int type) {
        for (OrderByEnum fe : OrderByEnum.values()) {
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
