/*
 * Login screen offering WeChat and QQ; both paths end in login(), which sends a type code, openid,
 * name and avatar URL to HLogin. QQ returns the profile straight into the SDK callback. WeChat
 * goes out through the WeChat app and comes back as a WechatLoginEvent that WXEntryActivity posts
 * on EventBus; this activity receives it while registered, from onCreate until onDestroy. A
 * successful login loads network data, posts a UserInfoEvent and closes the screen.
 */
package com.quarotra.arrangeandroid.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quarotra.arrangeandroid.conf.settingConfig;
import com.quarotra.arrangeandroid.event.UserInfoEvent;
import com.quarotra.arrangeandroid.event.WechatLoginEvent;
import com.quarotra.arrangeandroid.network.HLogin;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.sqlDb.NetDB;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 登录：微信(2) / QQ(3)
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private Button btnWechat, btnQQ;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, for example when called from an Application or Service context.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        HToken.getInstance(context); // HToken.setData needs the instance
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        btnWechat = new Button(this);
        btnWechat.setText("微信登录");
        btnWechat.setOnClickListener(this);
        btnQQ = new Button(this);
        btnQQ.setText("QQ登录");
        btnQQ.setOnClickListener(this);
        layout.addView(btnWechat);
        layout.addView(btnQQ);
        setContentView(layout);
        // Registration must happen before the WeChat round trip so the WechatLoginEvent from
        // WXEntryActivity reaches onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops a destroyed screen from receiving events and keeps EventBus from
        // holding a reference to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnWechat) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, settingConfig.WechatAppID, true);
            // The same app id must be registered before sendReq; WXEntryActivity uses it too when
            // it handles the reply.
            api.registerApp(settingConfig.WechatAppID);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login";
            // A false return from sendReq is taken to mean WeChat is not installed, and the user
            // is told to install it; on success the answer arrives later as an event, not here.
            if (!api.sendReq(req)) HToast.showText(context, "您还没有安装微信，请先安装软件");
        } else if (v == btnQQ) {
            Tencent.createInstance(settingConfig.QQAppId, getApplicationContext()).login(this, "all", new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    JSONObject json = (JSONObject) o;
                    // Type 3 marks QQ. optString returns an empty string for a missing key, so an
                    // incomplete profile still calls login with blank fields.
                    login(3, json.optString("openid"), json.optString("nickname"), json.optString("figureurl_qq_2"));
                }

                @Override
                public void onError(UiError uiError) {
                    HToast.showText(context, "登录失败,请重试");
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onWarning(int i) {
                }
            });
        }
    }

    @Subscribe
    public void onEventMainThread(WechatLoginEvent event) {
        // Only res equal to "success" continues, with type 2 for WeChat; a null res or any other
        // value shows the failure toast.
        if ("success".equals(event.res)) {
            login(2, event.openid, event.nickname, event.headimgurl);
        } else {
            HToast.showText(context, "登录失败,请重试");
        }
    }

    private void login(int type, String openid, String name, String headImg) {
        // The fifth argument is always an empty string here. The response is read as a Boolean
        // meaning success.
        HLogin.Login(type, openid, name, headImg, "", context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                if ((Boolean) responseObj) {
                    // Network data is loaded and UserInfoEvent is posted before finish, so
                    // listeners on other screens learn about the login as this screen closes.
                    NetDB.loadNetWorKData(context);
                    EventBus.getDefault().post(new UserInfoEvent("success"));
                    finish();
                } else {
                    HToast.showText(context, "登录失败,请重试");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                HToast.showText(context, "登录失败,请重试");
            }
        });
    }
}
