/*
 * Posts the signed-in member's id from HToken to the all-data endpoint, sending the login token as
 * the LoginToken header; the listener receives the response or the failure.
 */
package com.quarotra.arrangeandroid.network;

import android.content.Context;

import com.quarotra.baselibrary.net.HBaseNet;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.net.request.RequestParams;

public class HBaseData {
    public static void GetList(Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("memberId", HToken.getMemberUid(context));

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/member/alldata", params, headers, disposeData);
    }
}
