/*
 * Writes spreadsheets with jxl in two steps: initExcel creates the file with a header row, then
 * writeObjListToExcel reopens it, copies it into a writable workbook and fills rows from a JSON
 * array below the header. Errors in either step are only logged, so if the file is missing,
 * nothing is written.
 */
package com.quarotra.arrangeandroid.utils;

import android.content.Context;
import android.util.Log;

import com.quarotra.arrangeandroid.enums.GoodsTypeEnum;
import com.quarotra.baselibrary.utils.dateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ExcelUtil {
    public static void initExcel(String fileName, String sheetName, String[] colName) {
        try {
            WritableWorkbook workbook = Workbook.createWorkbook(new File(fileName));
            WritableSheet sheet = workbook.createSheet(sheetName, 0);
            // Header cells go in row 0, one column per name, so the data rows must start at row 1.
            for (int i = 0; i < colName.length; i++) {
                sheet.addCell(new Label(i, 0, colName[i]));
            }
            workbook.write();
            workbook.close();
        } catch (Exception e) {
            Log.e("ExcelUtil", e.toString());
        }
    }

    //列：标题、数量、类型、过期日期
    public static void writeObjListToExcel(JSONArray objList, String fileName, Context c) {
        try {
            Workbook book = Workbook.getWorkbook(new File(fileName));
            // The existing workbook is copied into a writable one at the same path, which keeps
            // the header row.
            WritableWorkbook workbook = Workbook.createWorkbook(new File(fileName), book);
            WritableSheet sheet = workbook.getSheet(0);
            for (int j = 0; j < objList.length(); j++) {
                JSONObject o = objList.getJSONObject(j);
                String type = GoodsTypeEnum.getValue(o.optInt("type"));
                // Object j goes to row j + 1, so the first object lands directly under the header.
                sheet.addCell(new Label(0, j + 1, o.optString("title")));
                // A missing num becomes 0 through optInt.
                sheet.addCell(new Label(1, j + 1, String.valueOf(o.optInt("num"))));
                // A type with no enum label is written as an empty cell.
                sheet.addCell(new Label(2, j + 1, type == null ? "" : type));
                // isNull is true for a missing key as well as a JSON null, and both give an empty
                // date cell.
                sheet.addCell(new Label(3, j + 1, o.isNull("enddate") ? "" : dateUtils.formatDate(o.optString("enddate"))));
            }
            workbook.write();
            workbook.close();
            // The source workbook is closed only after the copy has been written.
            book.close();
        } catch (Exception e) {
            Log.e("ExcelUtil", e.toString());
        }
    }
}
