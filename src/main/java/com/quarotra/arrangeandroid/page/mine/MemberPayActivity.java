/*
 * Runs the membership purchase screen: the user picks a yearly or permanent plan, a server call
 * creates an order and returns signing fields, and those fields go out as an IWXAPI payment
 * request. The payment result comes back as a PayVipEvent on EventBus, which triggers a second
 * server lookup of the stored order id before the returned data is saved through HToken and the
 * screen closes. The selected plan lives in ordertype and days, written by setBg and read by
 * PayDo. All progress and error feedback is posted through showToast to one Handler, which owns
 * the single loading dialog.
 */
package com.quarotra.arrangeandroid.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.event.PayVipEvent;
import com.quarotra.arrangeandroid.network.HPay;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.network.PayNet;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.assembly.toast.HToastLoading;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.page.WebViewActivity;
import com.quarotra.baselibrary.utils.StringUtils;
import com.quarotra.baselibrary.utils.statusBarUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 会员支付页面
 */
public class MemberPayActivity extends BaseActivity implements View.OnClickListener  {
    private Context context;
    private Activity activity;

    /**
     * Launches this screen from any Context; no extras are passed, so the screen always opens with
     * the default plan.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, MemberPayActivity.class);
        context.startActivity(intent);
    }

    private RelativeLayout viewright;
    private RelativeLayout navleftview;  private ImageView navbackicon;
    private LinearLayout yearLayout;
    private TextView yearNumTxt,yearTxt;
    private LinearLayout permanentLayout,permanentBgLayout;
    private TextView permanentTxt,permanentNumTxt;
    private TextView txtagreement,txtprivacy;

    //商品类别：1年，2永久
    private int ordertype = 2;
    //天数
    private int days = 9999;
    //订单id
    private String orderid;

    /**
     * Registers with EventBus before init so the payment result event can reach onEventMainThread
     * once a payment has been started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);

        this.context = this;
        this.activity = this;
        setContentView(R.layout.activity_vip);

        EventBus.getDefault().register(this);

        init();
    }

    private void init(){
        navleftview = findViewById(R.id.navleftview);  //返回控件布局，便于点击
        navleftview.setOnClickListener(this);
        navbackicon = findViewById(R.id.navbackicon); //返回控件
        //适配sdk(21以上)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The tint API needs API level 21, so older devices keep the icon's default colour.
            navbackicon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#D9000000")));
        }

        // Every view inside a plan card gets the same listener, so a tap on the card or on either
        // of its texts selects that plan in onClick.
        yearLayout = findViewById(R.id.year_layout);
        yearLayout.setOnClickListener(this);
        yearNumTxt = findViewById(R.id.year_num_txt);
        yearNumTxt.setOnClickListener(this);
        yearTxt = findViewById(R.id.year_txt);
        yearTxt.setOnClickListener(this);
        permanentLayout = findViewById(R.id.permanent_layout);
        permanentLayout.setOnClickListener(this);
        permanentBgLayout = findViewById(R.id.permanent_bg_layout);
        permanentBgLayout.setOnClickListener(this);
        permanentTxt = findViewById(R.id.permanent_txt);
        permanentTxt.setOnClickListener(this);
        permanentNumTxt = findViewById(R.id.permanent_num_txt);
        permanentNumTxt.setOnClickListener(this);

        txtagreement = findViewById(R.id.txtagreement);
        txtagreement.setOnClickListener(this);
        txtprivacy = findViewById(R.id.txtprivacy);
        txtprivacy.setOnClickListener(this);

        Button btnSubmit = findViewById(R.id.btnSubmit);btnSubmit.setOnClickListener(this);
    }

    /**
     * Receives the payment outcome after the IWXAPI request from PayDo; message codes other than
     * the two checked here are ignored.
     */
    @Subscribe
    public void onEventMainThread(PayVipEvent event) {
        if (event.getMessagecode().equals("wx_paysuccess")) {

                // orderid is only set by a successful PayDo response, so a success event with no
                // stored order does nothing.
                if(!StringUtils.isNull(orderid) && orderid != null){
                    // The order is looked up on the server with the stored id, and only a true
                    // status there counts as a finished purchase.
                    PayNet.WechatOrderSearch(orderid,context,new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            JSONObject myObj = (JSONObject)responseObj;
                            try{
                                if(myObj.getBoolean("status")){
                                    // The server's data object replaces the stored token data and
                                    // is persisted before the screen closes, so other screens read
                                    // the new membership state.
                                    HToken.setData(myObj.getJSONObject("data"));
                                    HToken.Save(context);
                                    HToast.showText(context,"开通会员成功");
                                    activity.finish();
                                }else{
                                    //出错啦
                                    showToast(2,"支付失败,请重试");
                                }
                            }catch (Exception e) {
                                // Any JSON key or cast problem in the lookup reply lands here
                                // instead of crashing the callback.
                                showToast(2,"发生错误，关闭重启应用即可");
                            }
                        }
                        @Override
                        public void onFailure(Object reasonObj) {
                            showToast(2,"发生错误,请重试");
                        }
                    });
                }


        }else if (event.getMessagecode().equals("wx_payerror")) {
            //支付取消
            showToast(2,"支付取消,请重试");
        }
    }


    /**
     * Holds at most one loading dialog; it is created by message 1 and dismissed by any other
     * message code.
     */
    HToastLoading htoastloading;
    /**
     * Message codes: 1 shows a loading dialog with the text, 2 dismisses it and shows the text as
     * a toast, anything else (PayDo sends 3) only dismisses it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what) {
                case 1://loading begin
                    // A dialog left from an earlier code 1 is only dropped, not dismissed, before
                    // the new one is created.
                    if (htoastloading != null)
                        htoastloading = null;
                    htoastloading = new HToastLoading(context, msg.obj.toString());
                    htoastloading.show();
                    break;
                case 2://error
                    if (htoastloading != null) {
                        htoastloading.dismiss();
                        htoastloading = null;
                    }
                    HToast.showText(context, msg.obj.toString());
                    break;
                default:
                    if (htoastloading != null) {
                        htoastloading.dismiss();
                        htoastloading = null;
                    }
                    break;
            }
        }
    };

    /**
     * Routes every feedback message through mHandler, so network callbacks only pass a code and
     * text instead of touching the dialog directly.
     */
    private void showToast(int code,String msg) {
        Message message=mHandler.obtainMessage();
        message.what = code;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    /**
     * Creates a server order for the current ordertype and days, then hands the returned fields to
     * the payment SDK; the result arrives later as a PayVipEvent.
     */
    private void PayDo(){
        showToast(1,"正在支付");

        // With the defaults this sends ordertype 2 and days 9999; after a yearly tap it sends
        // ordertype 1 and days 365.
        HPay.WechatOrder(ordertype, 0, days, "device", context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject myObj = (JSONObject)responseObj;
                try{
                    if(myObj.getBoolean("status")){
                        // Code 3 falls into the handler's default branch, closing the loading
                        // dialog before the payment app takes over.
                        showToast(3,"");

                        JSONObject myObjdata = myObj.getJSONObject("data");
                        // Stored before the request is sent, because onEventMainThread needs this
                        // id to look up the order after payment.
                        orderid = myObjdata.getString("orderid");
                        String appId = myObjdata.getString("appid");
                        // The SDK handle is built with the appid returned by the server instead of
                        // a value held in the app.
                        IWXAPI api = WXAPIFactory.createWXAPI(context,appId);
                        PayReq request = new PayReq();
                        request.appId = appId;
                        request.partnerId = myObjdata.getString("partnerid");
                        request.prepayId = myObjdata.getString("prepayid");
                        request.packageValue =myObjdata.getString("package");
                        request.nonceStr = myObjdata.getString("noncestr");
                        request.timeStamp = myObjdata.getString("timestamp");
                        // The sign type is fixed on the client; every other signed field is copied
                        // from the server reply.
                        request.signType = "MD5";
                        request.sign = myObjdata.getString("sign");
                        api.sendReq(request);

                    }else{
                        //出错啦
                        showToast(2,"出错了,请重试");
                    }
                }catch (Exception e) {
                    // A missing key in data, such as prepayid, throws here and shows the same
                    // message as a false status.
                    showToast(2,"出错了,请重试");
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
                showToast(2,"出错了,请重试");
            }
        });

    }

    /**
     * One listener serves every clickable view set up in init, dispatching by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.navleftview:
                finish();
                break;
            case R.id.year_layout: case R.id.year_num_txt: case  R.id.year_txt:
                setBg(0);
                break;
            case R.id.permanent_txt:case R.id.permanent_bg_layout: case R.id.permanent_layout:case R.id.permanent_num_txt:
                setBg(1);
                break;
            // Submitting again starts a new order and overwrites orderid, so only the latest order
            // is looked up.
            case R.id.btnSubmit:
                //提交支付，调用远程
                PayDo();
                break;
            case R.id.txtagreement:
                goYonghuxieyiPage();
                break;
            case R.id.txtprivacy:
                goYinsixieyiPage();
                break;
            default:
                break;
        }
    }

    /**
     * 点击跳转用户协议页面
     */
    private void goYonghuxieyiPage(){
        // Opens the agreement page in the shared web view screen with a fixed title.
        WebViewActivity.start(context,"用户协议","http://app-host.example/app/agreementxbs.html");
    }
    /**
     * 点击跳转隐私协议页面
     */
    private void goYinsixieyiPage(){
        // Opens the privacy page the same way as the agreement page.
        WebViewActivity.start(context,"隐私协议","http://app-host.example/app/privacyxbs.html");
    }


    /**
     * 设置不同类型的背景色
     */
    private void setBg(int viptype)
    {
        //0年费，1永久
        if(viptype == 0)
        {
            yearLayout.setBackgroundResource(R.drawable.bg_vip_check_8);
            yearNumTxt.setTextColor(getResources().getColor(R.color.vipamount));
            yearTxt.setTextColor(getResources().getColor(R.color.black));
            permanentLayout.setBackgroundResource(R.drawable.bg_vip_8);
            permanentBgLayout.setBackgroundResource(R.drawable.bg_vip_nocheck_txt_8);
            permanentTxt.setTextColor(getResources().getColor(R.color.huise));
            permanentNumTxt.setTextColor(getResources().getColor(R.color.huise));

            // The yearly plan pairs ordertype 1 with 365 days; these two values are always set
            // together so PayDo never sends a mismatched pair.
            ordertype = 1;
            days = 365;
        }
        else
        {
            //永久
            ordertype = 2;
            // Same values as the field defaults, so selecting permanent restores the state the
            // screen opens with, while the cards are recoloured to mark it selected.
            days = 9999;
            yearLayout.setBackgroundResource(R.drawable.bg_vip_8);
            yearNumTxt.setTextColor(getResources().getColor(R.color.huise));
            yearTxt.setTextColor(getResources().getColor(R.color.huise));
            permanentLayout.setBackgroundResource(R.drawable.bg_vip_check_8);
            permanentBgLayout.setBackgroundResource(R.drawable.bg_vip_check_txt_8);
            permanentTxt.setTextColor(getResources().getColor(R.color.black));
            permanentNumTxt.setTextColor(getResources().getColor(R.color.vipamount));
        }


    }


}
