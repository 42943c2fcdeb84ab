/*
 * Defines data-type codes -1 to 3, with getValue returning the text paired with a code.
 */
package com.quarotra.arrangeandroid.enums;

public enum DataTypeEnum {

    /**
     * 全部-1  新增0  修改1  过期提醒2  标题3
     */
    TYPE_ALL(-1, ""),
    TYPE_CREATE(0, ""),
    TYPE_UPDATE(1, ""),
    TYPE_ENDDATE(2, ""),
    TYPE_TITLE(3, ""),;

    private int type;
    private String desc;

    DataTypeEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Every desc here is empty, so a matched code returns an empty string and only an unmatched
     * code, such as 4, returns null.
     */
    public static String getValue(int type) {
        for (DataTypeEnum fe : DataTypeEnum.values()) {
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
