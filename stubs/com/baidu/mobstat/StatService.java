// Stand-in for Baidu Mobile Statistics' StatService: statistics go nowhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void autoTrace(Context context) {
    }
}
