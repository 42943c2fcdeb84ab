/*
 * Handles member session calls: token login, log off, binding a mob id, and third-party login. The
 * first three post through HBaseNet with the stored LoginToken and pass the caller's listener
 * straight on. Login posts without headers and wraps the listener. On a true status it stores the
 * returned data through HToken and the settings through HSetting, sets DataLoad.isAutoLogin and
 * reloads data. Only after that does it report true, and the caller only ever sees onSuccess with
 * true or false.
 */
package com.quarotra.arrangeandroid.network;

import android.content.Context;

import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Setting.SettingModel;
import com.quarotra.baselibrary.net.HBaseNet;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.net.request.RequestParams;

import org.json.JSONObject;

public class HLogin {
    public static void LoginToken(Context context, DisposeDataListener disposeData) {
        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));

        // No form fields are sent, so the token header alone identifies the session.
        HBaseNet.postRequest("https://backend.example/member/LoginToken", null, headers, disposeData);
    }

    public static void LogOff(String memberId, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        RequestParams headers = new RequestParams();
        params.put("memberId", memberId);
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/member/logOff", params, headers, disposeData);
    }

    public static void BingMob(String mobId, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        RequestParams headers = new RequestParams();
        params.put("mobid", mobId);
        headers.put("LoginToken", HToken.getToken(context));

        HBaseNet.postRequest("https://backend.example/member/bingMob", params, headers, disposeData);
    }

    /**
     * type selects the openid field. 2 sends wxopenid and records wechat as the login type, and 3
     * sends qqopenid and records qq. Any other value sends neither field and leaves the stored
     * login type untouched.
     */
    public static void Login(int type, String openid, String name, String headImg, String unionid, Context context, DisposeDataListener disposeData) {
        RequestParams params = new RequestParams();
        params.put("logintype", String.valueOf(type));
        params.put("nickname", name);
        params.put("headimg", headImg);
        params.put("pushtype","android");

        if (type == 2) {
            params.put("wxopenid", openid);
            HConfig.setLoginType(context, "wechat");
        } else if (type == 3) {
            params.put("qqopenid", openid);
            HConfig.setLoginType(context, "qq");
        }
        // Headers are null because this call sends no LoginToken. The anonymous listener turns
        // every outcome into onSuccess with a Boolean, so the caller's onFailure is never called
        // from here.
        HBaseNet.postRequest("https://backend.example/member/Login", params, null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                try {
                    // A response that is not a JSONObject throws ClassCastException, and the catch
                    // below turns that into false.
                    JSONObject response= (JSONObject) responseObj;
                    if (response.getBoolean("status")) {
                        JSONObject data = response.getJSONObject("data");
                        JSONObject settingModel = data.getJSONObject("settingModel");
                        // The session data is stored and saved before the setting fields are read.
                        // If a later get call throws, HToken already holds the new data while the
                        // caller is told false.
                        HToken.setData(data);
                        HToken.Save(context);

                        // isNewUser is read but not used; a missing field still fails the login
                        data.getBoolean("isNewUser");
                        // SettingModel
                        SettingModel model = new SettingModel();
                        model.id = settingModel.getString("id");
                        model.uid = settingModel.getString("uid");
                        model.memberid = settingModel.getString("member_id");
                        model.pattern = settingModel.getInt("pattern");
                        model.firstShow = settingModel.getInt("firstshow");
                        model.surplusTime = settingModel.getInt("surplustime");
                        model.isShowFile = settingModel.getInt("isshowfile");
                        model.pushDate = settingModel.getInt("pushdate");

                        // The settings are stored first, then isAutoLogin is set, then data is
                        // reloaded. The caller is told true only after all three steps.
                        HSetting.setData(model, context);
                        HSetting.Save(-1, context);

                        DataLoad.isAutoLogin = true;
                        DataLoad.ReloadData(context);
                        disposeData.onSuccess(true);
                    } else {
                        disposeData.onSuccess(false);
                    }
                } catch (Exception e) {
                    disposeData.onSuccess(false);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Transport failures are also mapped to onSuccess(false) on the caller's listener.
                disposeData.onSuccess(false);
            }
        });

    }
}
