/*
 * Posts feedback messages and reads message state. AddMsg and MyMsgList go to a separate feedback
 * host and send HToken.getAppKey in the id field plus the member uid. NoReadMsgCount and ReadMsg
 * go to the main backend and put HToken.getMemberid in id instead. Every call carries the
 * LoginToken header and passes the caller's listener through.
 */
package com.quarotra.arrangeandroid.network;

import android.content.Context;

import com.quarotra.baselibrary.net.HBaseNet;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.net.request.RequestParams;

public class HMsg {
    /**
     * The image is sent under the img1 key. channel is always android for this client.
     */
    public static void AddMsg(String msg, String contactus, String img, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("id", HToken.getAppKey(context));
        params.put("memberid", HToken.getMemberUid(context));
        params.put("msginfo", msg);
        params.put("img1", img);
        params.put("contactus", contactus);
        params.put("channel", "android");
        params.put("deviceinfo", "");

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://feedback.example/msg/add", params, headers, disposeData);
    }

    /**
     * Fills id from getMemberid, a different HToken getter from the getMemberUid used by the
     * feedback calls. Each endpoint should keep the getter it uses now.
     */
    public static void NoReadMsgCount(Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("id", HToken.getMemberid(context));

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/PieceNew/NoReadMsgCount", params, headers, disposeData);
    }

    /**
     * Sends the same single id field as NoReadMsgCount to the read endpoint. This class does not
     * read the result or track any count itself.
     */
    public static void ReadMsg(Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("id", HToken.getMemberid(context));

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/PieceNew/ReadMsg", params, headers, disposeData);
    }

    /**
     * Lists feedback messages using the app key as id and the member uid as memberId, the same
     * pair AddMsg sends.
     */
    public static void MyMsgList(Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("id", HToken.getAppKey(context));
        params.put("memberId", HToken.getMemberUid(context));

        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://feedback.example/msg/msglist", params, headers, disposeData);
    }

}
