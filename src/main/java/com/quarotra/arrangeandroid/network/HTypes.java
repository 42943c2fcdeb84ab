/*
 * Sends category requests to the server to list, add, update, delete and reorder categories. Each
 * method builds form parameters, adds the LoginToken header from HToken's cached state, and passes
 * both to HBaseNet.postRequest, which reports the result to the given listener. The list and add
 * calls take the member id from HToken.getMemberUid, while update takes it from the caller.
 */
package com.quarotra.arrangeandroid.network;

import android.content.Context;

import com.quarotra.baselibrary.net.HBaseNet;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.net.request.RequestParams;

public class HTypes {
    /**
     * 分类列表
     * @param context
     * @param httpStart
     */
    public static void GetDataList(Context context, DisposeDataListener httpStart){
        RequestParams params = new RequestParams();
        // memberId here is the account's uid from HToken, not its id field.
        params.put("memberId", HToken.getMemberUid(context));
        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest("https://api.planner.example/types/typeslist", params, headers, httpStart);
    }

    /**
     * 添加分类
     * @param title
     * @param img
     * @param sort
     * @param context
     * @param httpStart
     */
    public static void AddTypes(String title, String img, int sort,Context context, DisposeDataListener httpStart){
        RequestParams params = new RequestParams();
        params.put("memberId",HToken.getMemberUid(context));
        params.put("title", title);
        params.put("img", img);
        // sort is sent as a decimal string, so 3 becomes "3".
        params.put("sort", String.valueOf(sort));
        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest("https://api.planner.example/types/add", params, headers, httpStart);
    }

    /**
     * 修改分类
     * @param id
     * @param title
     * @param img
     * @param context
     * @param httpStart
     */
    public static void EditTypes(String id,String title,String img,String memberId,Context context, DisposeDataListener httpStart){
        RequestParams params = new RequestParams();
        params.put("id",id);
        // Unlike the list and add calls, memberId is supplied by the caller.
        params.put("memberId", memberId);
        params.put("title",title);
        params.put("img", img);
        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest("https://api.planner.example/types/update", params, headers, httpStart);
    }

    /**
     * 删除分类
     * @param id
     * @param context
     * @param httpStart
     */
    public static void DelTypes(String id,Context context, DisposeDataListener httpStart){
        // Only the category id is sent, along with the token header.
        RequestParams params = new RequestParams();
        params.put("id",id);
        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest("https://api.planner.example/types/del", params, headers, httpStart);
    }

    /**
     * 分类排序
     * @param sortList
     * @param context
     * @param httpStart
     */
    public static void SortTypes(String sortList,Context context, DisposeDataListener httpStart){
        RequestParams params = new RequestParams();
        // The whole ordering is passed through as one pre-built string under the key "str", and
        // its format is set by the caller.
        params.put("str",sortList);
        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest("https://api.planner.example/types/sort", params, headers, httpStart);
    }
}
