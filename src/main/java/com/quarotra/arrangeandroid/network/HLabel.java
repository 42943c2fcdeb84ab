/*
 * Wraps the label endpoints: list, add, update, delete and reorder. Each call posts through
 * HBaseNet with a LoginToken header from HToken and hands the caller's listener straight on.
 * Nothing is cached, so every call reads the current token and member uid for the given Context.
 */
package com.quarotra.arrangeandroid.network;

import android.content.Context;

import com.quarotra.baselibrary.net.HBaseNet;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.net.request.RequestParams;

public class HLabel {
    /**
     * Lists labels for the member uid stored in HToken; no filter or paging fields are sent.
     */
    public static void GetDataList(Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("memberId", HToken.getMemberUid(context));

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/label/labellist", params, headers, disposeData);
    }

    /**
     * memberId comes from HToken, not the caller. sort is sent as a decimal string, so 4 becomes
     * 4.
     */
    public static void AddLabel(String title, String img, int sort, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("memberId", HToken.getMemberUid(context));
        params.put("title", title);
        params.put("img", img);
        params.put("sort", String.valueOf(sort));

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/label/add", params, headers, disposeData);
    }

    /**
     * Unlike AddLabel, memberId here is the caller's argument, not HToken's value. It is still
     * sent under the memberId key.
     */
    public static void EditLabel(String id, String memberId, String title, String img, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("memberId", memberId);
        params.put("title", title);
        params.put("img", img);

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/label/update", params, headers, disposeData);
    }

    /**
     * Deletes by id only, with no member field.
     */
    public static void DelLabel(String id, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("id", id);

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/label/del", params, headers, disposeData);
    }

    /**
     * Only the str field is sent, with no memberId, unlike SortRoom and HGoods.SortGoods. The
     * token header is the only caller identity in this request.
     */
    public static void SortLabel(String sortList, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("str", sortList);

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/label/sort", params, headers, disposeData);
    }
}
