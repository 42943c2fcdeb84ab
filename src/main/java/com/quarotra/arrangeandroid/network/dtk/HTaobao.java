/*
 * Posts a product id to one of two product-detail endpoints with an empty header set; the listener
 * gets the response or failure.
 */
package com.quarotra.arrangeandroid.network.dtk;

import com.quarotra.baselibrary.net.HBaseNet;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.net.request.RequestParams;

public class HTaobao {
    public static void getTaobaoDetails(String id, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HBaseNet.postRequest("https://api.planner.example/product/taobao", params, new RequestParams(), disposeData);
    }

    /**
     * This endpoint takes the id under the key goodsId, where getTaobaoDetails uses id.
     */
    public static void getPinDuoDuoDetails(String goodsId, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        HBaseNet.postRequest("https://api.planner.example/product/pinduoduo", params, new RequestParams(), disposeData);
    }
}
