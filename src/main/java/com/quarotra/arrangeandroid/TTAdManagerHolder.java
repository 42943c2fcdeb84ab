/*
 * Lazily creates one shared TTAdManager on the first call to get and returns that same instance on
 * every later call.
 */
package com.quarotra.arrangeandroid;

import com.bytedance.sdk.openadsdk.TTAdManager;

public class TTAdManagerHolder {
    private static TTAdManager manager;

    public static TTAdManager get() {
        if (manager == null) manager = new TTAdManager();
        return manager;
    }
}
