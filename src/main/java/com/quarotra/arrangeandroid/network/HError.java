/*
 * Logs errors under the HError tag as code, message and params joined by spaces. The
 * three-argument form passes an empty message, so code "500" with params "id=1" logs "500  id=1",
 * with two spaces.
 */
package com.quarotra.arrangeandroid.network;

import android.content.Context;
import android.util.Log;

public class HError {
    public static void AddError(Context context, String params, String code) {
        AddError(context, params, code, "");
    }

    public static void AddError(Context context, String params, String code, String message) {
        Log.e("HError", code + " " + message + " " + params);
    }
}
