/*
 * Passes a file reference string to HBaseNet.uploadImg for the image upload endpoint, reporting
 * the result through the listener, and attaches no login header.
 */
package com.quarotra.arrangeandroid.network;

import com.quarotra.baselibrary.net.HBaseNet;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;

public class HUploadFiles {
    public static void uploadFile(String files, DisposeDataListener httpStart){
        HBaseNet.uploadImg("https://api.planner.example/file/uploadimg",files,httpStart);
    }
}
