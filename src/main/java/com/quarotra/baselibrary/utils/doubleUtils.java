package com.quarotra.baselibrary.utils;

import java.math.BigDecimal;

public class doubleUtils {
    // 精确加法
    public static BigDecimal add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2)));
    }
}
