/*
 * Settings screen with a notification switch saved in HConfig, a user agreement and a privacy
 * policy opened in WebViewActivity, and account deletion. The account-deletion row is shown only
 * when HToken reports a login. Deletion needs confirmation in a sheet, then calls HLogin.LogOff.
 * Only when the reply has status true is the in-memory token cleared and saved, all loaded data
 * removed through DataLoad, and the login screen started. LogOff failures are only logged with
 * HError codes and show the user nothing.
 */
package com.quarotra.arrangeandroid.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.network.HConfig;
import com.quarotra.arrangeandroid.network.HError;
import com.quarotra.arrangeandroid.network.HLogin;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.page.LoginActivity;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.baselibrary.assembly.navigation.NavigationBarView;
import com.quarotra.baselibrary.assembly.sheetDialog.HSheetBaseDialog;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.assembly.toast.HToastLoading;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.page.WebViewActivity;
import com.quarotra.baselibrary.utils.statusBarUtil;

import org.json.JSONObject;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private Context context;

    private LinearLayout noticeLayout;
    private LinearLayout agreementLayout;
    private LinearLayout privacyLayout;
    /**
     * Mirrors HConfig's isnotice flag and writes every change back at once.
     */
    private Switch onOffView;

    /**
     * Loading overlay managed only by mHandler.
     */
    HToastLoading Htoastloading;
    /**
     * Built on first use and set back to null after either choice, so each confirmation gets a
     * fresh sheet.
     */
    HSheetBaseDialog LogOffDialog;
    public static void start(Context context) {
        Intent intent = new Intent(context, SetActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_set);
        activity = this;
        context = this;
        //显示导航栏
        view_navigationbar = super.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("设置", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });

        onOffView = (Switch) findViewById(R.id.onOffView);
        noticeLayout = (LinearLayout) findViewById(R.id.noticeLayout);
        noticeLayout.setOnClickListener(this);
        agreementLayout = (LinearLayout) findViewById(R.id.agreementLayout);
        agreementLayout.setOnClickListener(this);
        privacyLayout = (LinearLayout) findViewById(R.id.privacyLayout);
        privacyLayout.setOnClickListener(this);
        LinearLayout logoutlayout = (LinearLayout) findViewById(R.id.logout_layout);
        logoutlayout.setOnClickListener(this);

        // Account deletion needs a logged-in member, so without a login the row is removed from
        // the layout.
        if(HToken.isLogin(context)){
            logoutlayout.setVisibility(View.VISIBLE);
        }else{
            logoutlayout.setVisibility(View.GONE);
        }

        // The saved state is applied before the listener is attached, so setting the initial value
        // does not trigger a save.
        onOffView.setChecked(HConfig.getInstance(context).isnotice);
        onOffView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle sets the flag and persists the whole config immediately.
                if(isChecked) {
                    HConfig.getInstance(context).isnotice = true;
                    HConfig.Save(context);
                }
                else{
                    HConfig.getInstance(context).isnotice = false;
                    HConfig.Save(context);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void logoff() {
        // Read when deletion is requested and captured for the request callback.
        final String memberid = HToken.getMemberUid(context);
        if (LogOffDialog == null) {
            LogOffDialog = new HSheetBaseDialog(context, "确认要注销账号吗?");
            LogOffDialog.setOnItemClickListener(new HSheetBaseDialog.HSheetBaseListener() {
                @Override
                public void onClick(int index) {
                    // Index 1 confirms and sends the request. Any other index only closes the
                    // sheet.
                    if (index==1) {
                        LogOffDialog.dismiss();
                        LogOffDialog = null;
                        HLogin.LogOff(
                                memberid,
                                context,
                                new DisposeDataListener() {
                                    @Override
                                    public void onSuccess(final Object responseObj) {
                                      JSONObject mainObject = (JSONObject) responseObj;
                                        try {
                                            Boolean status = mainObject.getBoolean("status");
                                            if (status) {
                                                //清空内存Token
                                                HToken.getInstance(context).id = "";
                                                HToken.getInstance(context).token = "";
                                                HToken.getInstance(context).nickname = "";
                                                HToken.getInstance(context).headimg = "";
                                                HToken.getInstance(context).vip=false;
                                                //保存到本地
                                                HToken.Save(context);
                                                // Removes all locally loaded data so nothing from
                                                // the deleted account remains for the next login.
                                                DataLoad.deleteAllLoad();
                                                //提示成功
                                                showToast(2, "注销成功");
                                                //跳到登录页
                                                LoginActivity.start(context);
                                            } else {
                                                // The server refused (status false). Its message is
                                                // logged as LogOff_Error_03, and the user stays on
                                                // this screen.
                                                String errorMessage = mainObject.getString("message");
                                                HError.AddError(context, "", "LogOff_Error_03", errorMessage);
                                            }
                                        } catch (Exception e) {
                                            String errorMessage = e.toString();
                                            HError.AddError(context, "", "LogOff_Error_02", errorMessage);
                                        }
                                    }
                                    @Override
                                    public void onFailure(final Object reasonObj) {
                                        // Logged as LogOff_Error_01 with the failure object's
                                        // text. The user is not told.
                                        String errorMessage = reasonObj.toString();
                                        HError.AddError( context, "", "LogOff_Error_01", errorMessage);
                                    }
                                });
                    } else{
                        LogOffDialog.dismiss();
                        LogOffDialog = null;
                    }
                }
            });
        }
        LogOffDialog.show();
    }

    /**
     * Queues message tp on mHandler with msg as text: 1 shows the loading overlay, 2 dismisses it
     * and toasts msg if it is non-empty.
     */
    private void showToast(int tp,String msg) {
        //提示
        Message toast = mHandler.obtainMessage();
        toast.what = tp;
        toast.obj = msg;
        mHandler.sendMessage(toast);
    }

    @Override
    public void onClick(View v) {
        // Only logout_layout, agreementLayout and privacyLayout have cases. Clicks from any other
        // view are ignored.
        switch (v.getId()){
            case R.id.logout_layout: {
                logoff();
                break;
            }
            case R.id.agreementLayout: {
                // The agreement and the privacy policy open in the in-app WebViewActivity with a
                // fixed title and address.
                String url = "http://app.example/app/agreement.html";
                WebViewActivity.start(context,"用户协议",url);
                break;
            }
            case R.id.privacyLayout: {
                String urlPrivacy = "http://app.example/app/privacy.html";
                WebViewActivity.start(context,"隐私协议",urlPrivacy);
                break;
            }
        }
    }

    /**
     * Same two cases as in the room editor: 1 replaces the loading overlay with one showing
     * msg.obj, 2 dismisses it and shows msg.obj as a toast unless it is empty.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://显示提示
                    if (Htoastloading != null) {
                        Htoastloading = null;
                    }
                    Htoastloading = new HToastLoading(context, msg.obj.toString());
                    Htoastloading.show();
                    break;
                case 2://显示返回成功
                    if (Htoastloading != null) {
                        Htoastloading.dismiss();
                        Htoastloading = null;
                    }
                    if(msg.obj!=null&&!msg.obj.equals("")) {
                        HToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };
}
