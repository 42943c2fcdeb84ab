/*
 * Asks the server for the payment result of a WeChat order, identified by its id, and delivers the
 * response to the listener.
 */
package com.quarotra.arrangeandroid.network;

import android.content.Context;

import com.quarotra.baselibrary.net.HBaseNet;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.net.request.RequestParams;

public class PayNet {

    //region 服务器查询订单支付结果
    /**
     * 服务器查询订单支付结果
     * @param id
     * @param context
     * @param httpStart
     */
    public static void WechatOrderSearch(String id,Context context, DisposeDataListener httpStart){
        RequestParams params = new RequestParams();
        params.put("orderid", id);
        // Sent with an empty header set, so no LoginToken goes with this request.
        HBaseNet.postRequest("https://api.planner.example/pay/wechatsearchorder", params, new RequestParams(), httpStart);
    }
    //endregion
}
