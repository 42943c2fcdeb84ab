/*
 * String helpers: treating placeholder values as empty, Base64 round trips that share that
 * emptiness check, pulling one query parameter out of a URL string, and mapping season and size
 * codes to display labels.
 */
package com.quarotra.baselibrary.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;

public class StringUtils {
    // 判空
    public static boolean isNull(String value) {
        // Besides null and "", the literals "null", "-1" and "-999999999" also count as empty.
        if (TextUtils.isEmpty(value) || value.equals("null") || value.equals("-1") || value.equals("-999999999")) {
            return true;
        } else {
            return false;
        }
    }

    // 判空
    public static String isNullString(String value) {
        // This check is looser than isNull: only null, "" and "null" become "", so "-1" comes back
        // unchanged.
        if (TextUtils.isEmpty(value) || value.equals("null")) {
            return "";
        } else {
            return value;
        }
    }

    // 字符串转编码
    public static String strConvertBase(String value) {
        // 字符串转编码
        if (!StringUtils.isNull(value)) {
            // Because isNull gates the encoding, "-1" gives "" instead of its Base64 form. NO_WRAP
            // keeps the output on one line, and getBytes uses the platform default charset.
            return new String(Base64.encode(value.getBytes(), Base64.NO_WRAP));
        } else {
            return "";
        }

    }

    // 编码转字符串
    public static String baseConvertStr(String value) {
        // 编码转字符串
        if (!StringUtils.isNull(value)) {
            // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException,
            // which is not caught here.
            return new String(Base64.decode(value.getBytes(), Base64.NO_WRAP));
        } else {
            return "";
        }


    }

    /**
     * 从url串中取得请求参数的值
     * @param urlstr 待解析的url串
     * @param parm 参数名字
     * @return 参数的值
     *
     */
    public static String readValueFromUrlStrByParamName(String urlstr, String parm) {
        String ret = null;
        if (urlstr != null && urlstr.length() > 0) {
            // Everything up to and including the first '?' is dropped; a string without '?' is
            // treated as the query itself.
            int pi = urlstr.indexOf("?");
            if (pi >= 0) {
                urlstr = urlstr.substring(pi + 1);
            }
            String ampsp = "&";
            String eqsp = "=";
            ArrayList<String> eps = new ArrayList<String>();
            String[] pos = urlstr.split(ampsp);
            for (String pp : pos) {
                eps.add(pp);
            }

            for (String pp : eps) {
                // A segment must start with the name followed by '=', so "id" does not match
                // "uid=3". The first match wins and its value is returned raw, without URL
                // decoding; for example, "a?id=5&x=1" gives "5". The result stays null when no
                // segment matches.
                if (pp.indexOf(parm + eqsp) == 0) {
                    ret = pp.substring((parm + eqsp).length());
                    break;
                }
            }
        }
        return ret;
    }

    /**获取季节
     * @param seasonId
     * @return 季节名称
     */
    public static String getSeason(int seasonId) {
        // Codes outside 0 to 4 give "".
        String seasonName = "";
        if(seasonId == 0) {
            seasonName = "四季";
        } else if(seasonId == 1) {
            seasonName = "春";
        } else if(seasonId == 2) {
            seasonName = "夏";
        } else if(seasonId == 3) {
            seasonName = "秋";
        } else if(seasonId == 4) {
            seasonName = "冬";
        }
        return seasonName;
    }

    /**获取尺寸
     * @param sizeId
     * @return 尺寸名称
     */
    public static String getSize(int sizeId) {

        String sizeName = "";
        if(sizeId == 0) {
            sizeName = "均码";
        } else if(sizeId == 1) {
            sizeName = "XS";
        } else if (sizeId == 2) {
            sizeName = "S";
        } else if (sizeId == 3) {
            sizeName = "M";
        } else if (sizeId == 4) {
            sizeName = "L";
        } else if (sizeId == 5) {
            sizeName = "XL";
        } else if (sizeId == 6) {
            sizeName = "XXL";
        } else if (sizeId == 7) {
            sizeName = "XXXL";
        } else  {
            // Every code outside 0 to 7 ends up here.
            sizeName = "其他";
        }
        return sizeName;
    }
}
