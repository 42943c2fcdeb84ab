/*
 * Shows a centered share dialog with two share buttons and a close button. A tap on a share button
 * goes through onClick, which builds ShareSDK parameters from settingConfig and hands them to the
 * WeChat or QQ platform. The close button only calls onCancel on the registered onClickListener,
 * so dismissing the dialog is left to the caller. The constructor also creates a Tencent SDK
 * instance from the configured QQ app id, and touches outside the dialog do not cancel it.
 */
package com.quarotra.arrangeandroid.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.conf.settingConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

public class ShareDialog extends Dialog implements View.OnClickListener{
    private onClickListener listener;
    public void setOnItemClickListener(onClickListener listener) {
        this.listener = listener;
    }

    Context mContext;
    Activity mActivity;
    private LinearLayout btnwechat,btnqq;
    private RelativeLayout btnclose;
    /**
     * With WRAP_CONTENT width and CENTER gravity, the dialog takes the size of its layout and sits
     * in the middle of the screen.
     */
    public ShareDialog(Context context, Activity mactivity) {
        super(context, R.style.DialogStyleCenter);
        mContext = context;
        mActivity = mactivity;
        setCanceledOnTouchOutside(false);
        initViews(context);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Created with the application context rather than the dialog's context, using the QQ app
        // id from settingConfig.
        mTencent = Tencent.createInstance(settingConfig.QQAppId, this.getContext().getApplicationContext());
    }

    public void initViews(Context context) {
        View view = View.inflate(context, R.layout.dialog_share, null);
        btnwechat = (LinearLayout) view.findViewById(R.id.wechatshare);
        btnwechat.setOnClickListener(this);
        btnqq = (LinearLayout) view.findViewById(R.id.qqshare);
        btnqq.setOnClickListener(this);
        btnclose = (RelativeLayout) view.findViewById(R.id.btnclose);
        // If no listener is set, the close button does nothing, because the dialog never dismisses
        // itself.
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onCancel();
                }
            }
        });
        setContentView(view);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Only the two share layouts use this dialog as their click
        // listener, so other ids fall to the empty default branch.
        switch (view.getId()) {
            case R.id.wechatshare:
                doWechatShare();
                break;
            case R.id.qqshare:
                doQQShare();
                break;
            default:

                break;
        }
    }
    //微信分享
    private void doWechatShare() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(settingConfig.ShareTitle);
        sp.setText(settingConfig.ShareText);
        sp.setImageUrl(settingConfig.ShareIcon);
        sp.setUrl("http://share.example/index.html");
        // SHARE_WEBPAGE makes the share a link to the set URL, carrying the title, text and image.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Log.d("ShareSDK", sp.toMap().toString());

        // The callbacks only write to the log. Success, failure or cancellation neither closes the
        // dialog nor notifies the listener.
        wechat.setPlatformActionListener(new PlatformActionListener(){

            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                Log.d("ShareSDK", "onComplete ---->  分享成功");

            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                Log.d("ShareSDK", "onError ---->  分享失败" + t.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  分享失败" + t.getMessage());
            }

            @Override
            public void onCancel(Platform plat, int action) {
                Log.d("ShareSDK", "onCancel ---->  分享取消");
            }

        });
        wechat.share(sp);
    }


    private BaseUiListener mIUiListener;                         //QQ分享事件通知类
    /**
     * Implements the Tencent IUiListener callbacks with empty bodies.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(final Object object) {
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWarning(int i) {

        }
    }

    /**
     * Created in the constructor from settingConfig.QQAppId.
     */
    private Tencent mTencent;
    private void doQQShare() {

        // Unlike the WeChat share, no share type is set here. The page link goes into setTitleUrl,
        // and the site name goes into setSite.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(settingConfig.ShareTitle);
        sp.setTitleUrl("http://share.example/index.html");
        sp.setText(settingConfig.ShareText);
        sp.setImageUrl(settingConfig.ShareIcon);
        sp.setSite(settingConfig.ShareSite);
        Platform qq = ShareSDK.getPlatform (QQ.NAME);
        // The callbacks are empty, so the QQ share result is neither logged nor reported.
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        qq.share(sp);
    }

    /**
     * Only a close is reported through this interface; the share buttons never call it.
     */
    public interface onClickListener{
        void onCancel();
    }
}
