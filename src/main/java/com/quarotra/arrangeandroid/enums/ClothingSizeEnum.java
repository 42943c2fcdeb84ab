/*
 * Maps integer clothing-size codes 0 to 8 to display labels, and getValue scans the constants to
 * return the label for a given code.
 */
package com.quarotra.arrangeandroid.enums;

public enum ClothingSizeEnum {
    /**
     * 均码0 XS1 S2 M3 L4 XL5 XXL6 XXXL7 其他8
     */
    SIZE_MEAN(0, "均码"),
    SIZE_XS(1, "XS"),
    SIZE_S(2, "S"),
    SIZE_M(3, "M"),
    SIZE_L(4, "L"),
    SIZE_XL(5, "XL"),
    SIZE_XXL(6, "XXL"),
    SIZE_XXXL(7, "XXXL"),
    SIZE_OTHER(8, "其他"),
    ;

    private int type;
    private String desc;

    ClothingSizeEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }


    /**
     * Compares codes in declaration order, so getValue(3) returns "M", while a code outside 0 to 8
     * matches nothing and yields null.
     */
    public static String getValue(int type) {
        for (ClothingSizeEnum fe : ClothingSizeEnum.values()) {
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
