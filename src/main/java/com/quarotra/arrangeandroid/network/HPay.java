/*
 * Requests a payment order for the current member, sending the LoginToken header from HToken and
 * passing the caller's listener through without reading the response.
 */
package com.quarotra.arrangeandroid.network;

import android.content.Context;

import com.quarotra.baselibrary.net.HBaseNet;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.net.request.RequestParams;

public class HPay {
    /**
     * orderType, payType and day are sent as decimal strings and device as given. memberid is read
     * from HToken rather than passed in.
     */
    public static void WechatOrder(int orderType, int payType, int day, String device, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("ordertype", String.valueOf(orderType));
        params.put("paytype", String.valueOf(payType));
        params.put("memberid", HToken.getMemberUid(context));
        params.put("day", String.valueOf(day));
        params.put("device", device);

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/pay/wechatorder", params, headers, disposeData);
    }
}
