/*
 * Wraps the room endpoints: list, add, update, delete and reorder. Each call fills form fields,
 * adds a LoginToken header from HToken for the given Context, and posts through HBaseNet with the
 * caller's listener. No state is kept here, so the token and member uid are read again on every
 * call.
 */
package com.quarotra.arrangeandroid.network;

import android.content.Context;

import com.quarotra.baselibrary.net.HBaseNet;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.net.request.RequestParams;

public class HRoom {
    /**
     * Lists rooms for the member uid stored in HToken; no paging or filter fields are sent.
     */
    public static void GetDataList(Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("memberId", HToken.getMemberUid(context));

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/room/roomlist", params, headers, disposeData);
    }

    /**
     * memberId comes from HToken. sort is sent as a decimal string, so 5 becomes 5.
     */
    public static void AddRoom(String title, String img, String remarks, int sort, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("memberId", HToken.getMemberUid(context));
        params.put("title", title);
        params.put("img", img);
        params.put("remarks", remarks);
        params.put("sort", String.valueOf(sort));

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/room/add", params, headers, disposeData);
    }

    /**
     * The caller's memberId is sent under member_id, not under the memberId key that AddRoom and
     * HLabel.EditLabel use. The key differs per endpoint and must keep this spelling.
     */
    public static void EditRoom(String id, String memberId, String title, String img, String remarks, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("member_id", memberId);
        params.put("title", title);
        params.put("img", img);
        params.put("remarks", remarks);

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/room/update", params, headers, disposeData);
    }

    /**
     * Deletes by id only, with no member field.
     */
    public static void DelRoom(String id, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("id", id);

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/room/del", params, headers, disposeData);
    }

    /**
     * Sends the member uid alongside the pre-built str order, unlike HLabel.SortLabel, which sends
     * str alone.
     */
    public static void SortRoom(String sortList, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("memberId", HToken.getMemberUid(context));
        params.put("str", sortList);

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/room/sort", params, headers, disposeData);
    }
}
