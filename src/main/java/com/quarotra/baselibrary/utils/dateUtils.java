package com.quarotra.baselibrary.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.TextView;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class dateUtils {
    private static final String DAY = "yyyy-MM-dd";

    // 服务器时间 2023-01-02T03:04:05.000 转为 2023-01-02 03:04:05
    public static String FormatDate(String date) {
        date = date.replace("T", " ");
        return date.length() > 19 ? date.substring(0, 19) : date;
    }

    // 转为 yyyy-MM-dd,无法解析返回""
    public static String formatDate(String date) {
        Date d = parse(date);
        return d == null ? "" : new SimpleDateFormat(DAY).format(d);
    }

    public static String formatDate(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).format(new SimpleDateFormat(DAY).parse(date));
    }

    // end 减 start 的天数,""表示今天
    public static String DiffDay(String start, String end) {
        return String.valueOf(days(end) - days(start));
    }

    // unit: 0天 1月 2年
    public static String addDate(int unit, int amount, String date) {
        Calendar c = fomatCalendar(date);
        c.add(new int[]{Calendar.DATE, Calendar.MONTH, Calendar.YEAR}[unit], amount);
        return new SimpleDateFormat(DAY).format(c.getTime());
    }

    public static String GetDateNow() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    // 日期选择,选中后写入textView
    public static void showDate(Context context, final TextView textView, Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        new DatePickerDialog(context, (view, year, month, day) -> textView.setText(String.format("%04d-%02d-%02d", year, month + 1, day)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static Calendar fomatCalendar(String date) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(date));
        return c;
    }

    // 已过天数占总天数的比例 * 宽度(px)
    public static float getProgressbar(Context context, String start, String end, int width) {
        long total = days(end) - days(start);
        float rate = total <= 0 ? 1 : Math.min(1, Math.max(0, (float) (days("") - days(start)) / total));
        return sizeUtil.dip2px(context, width) * rate;
    }

    private static Date parse(String date) {
        return new SimpleDateFormat(DAY).parse(FormatDate(date), new ParsePosition(0));
    }

    private static long days(String date) {
        Date d = date.equals("") ? parse(new SimpleDateFormat(DAY).format(new Date())) : parse(date);
        return Math.round(d.getTime() / 86400000.0);
    }
}
