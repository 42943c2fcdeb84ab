/*
 * Maps purchase-source codes 0 to 10 to channel names, with code 0 meaning an offline physical
 * store and 10 meaning other, and getValue returns the name for a code.
 */
package com.quarotra.arrangeandroid.enums;

public enum SourceEnum {
    /**
     * 线下0、淘宝1、京东2、拼多多3、抖音4、小红书5、唯品会6、苏宁7、网易严选8、聚美优品9、其他10
     */
    SIZE_STORES(0, "线下实体店"),
    SIZE_TAOBAO(1, "淘宝"),
    SIZE_JD(2, "京东"),
    SIZE_PDD(3, "拼多多"),
    SIZE_DY(4, "抖音"),
    SIZE_XHS(5, "小红书"),
    SIZE_WPH(6, "唯品会"),
    SIZE_SN(7, "苏宁易购"),
    SIZE_WY(8, "网易严选"),
    SIZE_JM(9, "聚美优品"),
    SIZE_OTHER(10, "其他"),
    ;

    private int type;
    private String desc;

    SourceEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }


    /**
     * Returns the desc of the first constant whose code equals type, so getValue(10) gives the
     * other label while 11 or -1 give null.
     */
    public static String getValue(int type) {
        for (SourceEnum fe : SourceEnum.values()) {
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
