/*
 * Wraps three family-group POST calls. Each one sends the login token from HToken as the
 * LoginToken header and passes the result to the given listener.
 */
package com.quarotra.arrangeandroid.network;

import android.content.Context;

import com.quarotra.baselibrary.net.HBaseNet;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.net.request.RequestParams;

public class HFamily {
    public static void GetList(Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("memberId", HToken.getMemberUid(context));

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/family/list", params, headers, disposeData);
    }

    /**
     * Sends the signed-in member's id together with the code the caller supplies.
     */
    public static void AddGroup(String code, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("memberId", HToken.getMemberUid(context));
        params.put("code", code);

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/family/add", params, headers, disposeData);
    }

    /**
     * Sends the memberId argument, not the signed-in id from HToken that the other two calls use.
     */
    public static void ExitGroup(Context context, String memberId, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/family/exit", params, headers, disposeData);
    }
}
