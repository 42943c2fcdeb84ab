/*
 * Handles the WeChat SDK callback. The intent goes to IWXAPI, which calls onResp, and an
 * authorisation code is exchanged with the backend for openid, nickname and avatar URL. The result
 * is posted as a WechatLoginEvent that LoginActivity listens for. Each path through onResp posts
 * exactly one event, success or fail, and then finishes.
 */
package com.quarotra.arrangeandroid.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.quarotra.arrangeandroid.conf.settingConfig;
import com.quarotra.arrangeandroid.event.WechatLoginEvent;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.net.HBaseNet;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.net.request.RequestParams;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 微信登录回调：code 换取 openid、昵称、头像
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, settingConfig.WechatAppID, false);
        // If the intent is not one IWXAPI can handle, the screen closes without posting any event.
        if (!api.handleIntent(getIntent(), this)) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the latest callback intent, not the one the activity
        // started with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Anything other than a SendAuth response with ERR_OK, including the user cancelling,
        // posts fail at once.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WechatLoginEvent("fail"));
            finish();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("code", ((SendAuth.Resp) resp).code);
        // The code is exchanged without any headers.
        HBaseNet.postRequest("https://backend.example/wechat/userinfo", params, null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                try {
                    JSONObject json = (JSONObject) responseObj;
                    // A missing key, a wrong type or a response that is not a JSONObject throws,
                    // and the catch turns that into a fail event.
                    if (json.getBoolean("status")) {
                        JSONObject data = json.getJSONObject("data");
                        EventBus.getDefault().post(new WechatLoginEvent("success", data.getString("openid"), data.getString("nickname"), data.getString("headimgurl")));
                    } else {
                        EventBus.getDefault().post(new WechatLoginEvent("fail"));
                    }
                } catch (Exception e) {
                    EventBus.getDefault().post(new WechatLoginEvent("fail"));
                }
                // finish runs after either outcome, so the screen always closes once the backend
                // answers.
                finish();
            }

            @Override
            public void onFailure(Object reasonObj) {
                EventBus.getDefault().post(new WechatLoginEvent("fail"));
                finish();
            }
        });
    }
}
