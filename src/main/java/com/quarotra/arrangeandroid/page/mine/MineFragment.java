/*
 * Builds the account ("mine") tab: it shows login and membership state, routes each menu row to
 * its screen, edits the push-day setting and performs logout. Display state comes from HToken and
 * HSetting. loadAllData refreshes the header and membership area whenever DataLoad.pagename is
 * "mine", both on resume and when a UserInfoEvent arrives. Most menu rows open their activity only
 * when HToken reports a login, and otherwise open LoginActivity. Logout first asks for
 * confirmation, then clears the token, the local tables and the DataLoad filters, reloads the data
 * and posts a GoodsInfoEvent so other subscribers can refresh.
 */
package com.quarotra.arrangeandroid.page.mine;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.dialog.ShareDialog;
import com.quarotra.arrangeandroid.event.GoodsInfoEvent;
import com.quarotra.arrangeandroid.event.UserInfoEvent;
import com.quarotra.arrangeandroid.network.HSetting;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.page.LoginActivity;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel_Helper;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel_Helper;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel_Helper;
import com.quarotra.arrangeandroid.sqlDb.Setting.SettingModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel_Helper;
import com.quarotra.baselibrary.assembly.glide.GlideRoundTransform;
import com.quarotra.baselibrary.assembly.sheetDialog.HSheetBaseDialog;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.assembly.toast.HToastLoading;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.utils.dateUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Set from getActivity() in onCreate; every HToken, HSetting, dialog and Glide call in this
     * class uses it.
     */
    private Context context;
    private LinearLayout viewmyinfo,bindFamilyLayout,familyLayout;
    private LinearLayout roomLayout,labelLayout,historyLayout,backupLayout,exportLayout,questionLayout,praiseLayout,shareLayout,setLayout,customerLayout,gotovipLayout;
    private TextView txtnickname,txtinfo,setDayTxt,viptip,gotovipTxt,vipintroduceTxt,btnLoginOut;
    private LinearLayout setDayLayout;
    private ImageView headimg,vipImg;
    /**
     * Created on the first setDay call and reused afterwards, but setDay gives it a freshly
     * inflated content view and new listeners each time.
     */
    private Dialog setDayDialog=null;
    /**
     * Built lazily by goShareDialog and set back to null on cancel, so the next share opens a new
     * instance.
     */
    private ShareDialog sharedialog;
    private TextView kaitongTxt;
    /**
     * Set by loadAllData only when the membership lead is positive, and reset by logout; when it
     * is true, tapping the VIP box does nothing.
     */
    private boolean _isvip=false;
    HToastLoading htoastloading;

    // what==1 shows a loading toast with the given text, what==2 hides it and shows the text if any
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                if(htoastloading!=null){
                    htoastloading=null;
                }
                htoastloading=new HToastLoading(context,msg.obj.toString());
                htoastloading.show();
            }else if(msg.what==2){
                if(htoastloading!=null){
                    htoastloading.dismiss();
                    htoastloading=null;
                }
                if(msg.obj!=null&&!msg.obj.equals("")){
                    HToast.showText(context,msg.obj.toString());
                }
            }
        }
    };

    @Subscribe
    public void onEventMainThread(UserInfoEvent event) {
        if(DataLoad.pagename.equals("mine")){
            loadAllData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured before registering; the event handler and the click paths depend on this
        // context being set.
        context= getActivity();
        // Registered for the fragment's whole lifetime and removed in onDestroy, so events can
        // arrive while the view is hidden.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from XML are not applied against
        // the container.
        View view = inflater.inflate(R.layout.fragment_mine,null);

        viewmyinfo=view.findViewById(R.id.viewmyinfo);
        viewmyinfo.setOnClickListener(this);
        headimg=view.findViewById(R.id.headimg);
        viptip=view.findViewById(R.id.viptip);
        gotovipTxt=view.findViewById(R.id.gotovip_txt);
        vipintroduceTxt=view.findViewById(R.id.vipintroduce_txt);
        btnLoginOut=view.findViewById(R.id.btnLoginOut);
        btnLoginOut.setOnClickListener(this);

        txtnickname=view.findViewById(R.id.txtnickname);
        txtinfo=view.findViewById(R.id.txtinfo);

        bindFamilyLayout=view.findViewById(R.id.bindFamilyLayout);
        bindFamilyLayout.setOnClickListener(this);
        familyLayout=view.findViewById(R.id.family_layout);
        familyLayout.setOnClickListener(this);

        setDayLayout=view.findViewById(R.id.setDayLayout);
        setDayLayout.setOnClickListener(this);

        roomLayout=view.findViewById(R.id.roomLayout);
        roomLayout.setOnClickListener(this);
        labelLayout=view.findViewById(R.id.labelLayout);
        labelLayout.setOnClickListener(this);

        // btnvipbox, typesLayout and photoLayout are kept only as locals because nothing else
        // touches them after their listener is set; their clicks reach onClick.
        LinearLayout btnvipbox=view.findViewById(R.id.btnvipbox);
        btnvipbox.setOnClickListener(this);

        gotovipLayout=view.findViewById(R.id.gotovip_layout);

        LinearLayout typesLayout=view.findViewById(R.id.typesLayout);
        typesLayout.setOnClickListener(this);
        historyLayout=view.findViewById(R.id.historyLayout);
        historyLayout.setOnClickListener(this);
        LinearLayout photoLayout=view.findViewById(R.id.photoLayout);
        photoLayout.setOnClickListener(this);

        backupLayout=view.findViewById(R.id.backupLayout);
        backupLayout.setOnClickListener(this);

        exportLayout=view.findViewById(R.id.exportLayout);
        exportLayout.setOnClickListener(this);

        questionLayout=view.findViewById(R.id.questionLayout);
        questionLayout.setOnClickListener(this);
        praiseLayout=view.findViewById(R.id.praiseLayout);
        praiseLayout.setOnClickListener(this);
        shareLayout=view.findViewById(R.id.shareLayout);
        shareLayout.setOnClickListener(this);

        setLayout=view.findViewById(R.id.setLayout);
        setLayout.setOnClickListener(this);

        customerLayout=view.findViewById(R.id.customerLayout);
        customerLayout.setOnClickListener(this);

        setDayTxt=view.findViewById(R.id.setDayTxt);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Both loads are skipped when another tab is recorded as current in DataLoad.pagename.
        if(DataLoad.pagename.equals("mine")){
            loadAllData();
            loadServiceData();
        }
    }

    public void setDay(){
        if(setDayDialog==null){
            // The dialog uses a bottom-sheet style; its window is pinned below at full width with
            // a slide animation before show().
            setDayDialog = new Dialog(context, R.style.DialogStyleBottom);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_setday, null);
        setDayDialog.setContentView(view);
        Window dialogWindow = setDayDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0; // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        setDayDialog.getWindow().setWindowAnimations(R.style.DialogStyleBottomAnimation);
        setDayDialog.show();

        // The view is looked up after show(), which still works because the views come from the
        // inflated layout object, not the window.
        TextView TextViewRawNull=view.findViewById(R.id.dialog_raw_null);
        TextView TextViewRawOne=view.findViewById(R.id.dialog_raw_one);
        TextView TextViewRawThree=view.findViewById(R.id.dialog_raw_three);
        TextView TextViewRawSeven=view.findViewById(R.id.dialog_raw_seven);
        TextView TextViewRawClose=view.findViewById(R.id.txt_raw_close);


        // The four options send 0, 1, 3 or 7 to editSetting and dismiss at once, before the
        // network reply arrives; close only dismisses.
        TextViewRawNull.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                editSetting(0);
                setDayDialog.dismiss();
            }
        });
        TextViewRawOne.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                editSetting(1);
                setDayDialog.dismiss();
            }
        });
        TextViewRawThree.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                editSetting(3);
                setDayDialog.dismiss();
            }
        });
        TextViewRawSeven.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                editSetting(7);
                setDayDialog.dismiss();
            }
        });
        TextViewRawClose.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                setDayDialog.dismiss();
            }
        });


    }

    /**
     * Sends the chosen push-day value to the server through HSetting.EditSetting. Only when the
     * JSON reply has status true does it save a SettingModel locally, which keeps the current uid
     * and id, and update the label. A failure, or any parse exception, leaves both the stored
     * setting and the label unchanged.
     */
    private void editSetting(final int val){

        HSetting.EditSetting(val, 0, 0, 0, 0, 2, context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jobject= (JSONObject) responseObj;
                try {
                    if(jobject.getBoolean("status")){
                        SettingModel sm=new SettingModel();
                        sm.pushDate=val;
                        sm.uid=HSetting.getUid(context);
                        sm.id=HSetting.getId(context);
                        HSetting.setData(sm,context);
                        // The local copy is written only after setData, so the saved record holds
                        // the new pushDate.
                        HSetting.Save(0,context);

                        // Zero keeps the fixed same-day label; any other value is shown as the
                        // count plus the day suffix, so 3 shows "3天".
                        String dstr="当天";
                        if(val!=0){
                            dstr=val+"天";
                        }
                        setDayTxt.setText(dstr);
                    }

                }catch (Exception e){}


            }

            @Override
            public void onFailure(Object reasonObj) { }
        });

    }

    /**
     * Refreshes the header and the membership block from HToken and HSetting. A logged-in user
     * gets the nickname, the logout button and the push-day label. A logged-out user gets the
     * login prompt, no logout button and the plain VIP background. The avatar loads last in both
     * cases.
     */
    public void loadAllData(){
        boolean islogin=HToken.isLogin(context);
        boolean isvip=HToken.isVip(context);
        if(islogin){

            String dstr="当天";
            if(HSetting.getPushDate(context)!=0){
                dstr= HSetting.getPushDate(context)+"天";
            }
            setDayTxt.setText(dstr);

            txtnickname.setText(HToken.getInstance(context).nickname);
            btnLoginOut.setVisibility(View.VISIBLE);

            if(isvip){
                // The string from DiffDay is parsed as an int and sorts the member into one of
                // three tiers. Above 1825 (365*5) the lifetime label is shown; 1 to 1825 shows the
                // expiry date; 0 or below shows the promo text and clears _isvip. For example, 400
                // falls into the expiry-date branch.
                String d_dif=dateUtils.DiffDay("",HToken.getVipdate(context));
                if(Integer.parseInt(d_dif)>365*5){
                    viptip.setVisibility(View.VISIBLE);
                    viptip.setBackgroundResource(R.drawable.bg_vip);
                    gotovipLayout.setVisibility(View.GONE);
                    gotovipTxt.setText("永久会员");

                    String d_val=HToken.getVipdate(context);
                    // Keeps only the first ten characters of the stored VIP date for display,
                    // after checking that it is not empty.
                    if(!d_val.equals(""))d_val=d_val.substring(0,10);
                    vipintroduceTxt.setText("感谢您的支持，期待为您创造更美好的体验！");
                    _isvip=true;

                }else{

                    if(Integer.parseInt(d_dif)>0){
                        viptip.setVisibility(View.VISIBLE);
                        viptip.setBackgroundResource(R.drawable.bg_vip);
                        gotovipLayout.setVisibility(View.GONE);
                        gotovipTxt.setText("超级会员");

                        String d_val=HToken.getVipdate(context);
                        if(!d_val.equals(""))d_val=d_val.substring(0,10);
                        vipintroduceTxt.setText("到期时间："+d_val);
                        _isvip=true;
                    }else{
                        vipintroduceTxt.setText("会员全部特权，无弹窗广告");
                        viptip.setBackgroundResource(R.drawable.bg_vip_normal);
                        _isvip=false;
                    }
                }
            }else{

                // A logged-in non-member changes only the background, so texts that an earlier
                // refresh set stay in place.
                viptip.setBackgroundResource(R.drawable.bg_vip_normal);
            }
        }else{
            txtnickname.setText("登入/注册");
            btnLoginOut.setVisibility(View.GONE);
            viptip.setBackgroundResource(R.drawable.bg_vip_normal);
        }

        //加载头像
        String headimg_url=HToken.getInstance(context).headimg;
        // The remote avatar is used only when logged in with a non-empty URL; otherwise the
        // bundled default image goes into the same ImageView.
        if(islogin&&!headimg_url.equals("")){
            Glide.with(context)
                    .load(headimg_url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(headimg);
        }else{

            Glide.with(context)
                    .load(R.mipmap.icon_def_headimg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(headimg);


        }
    }


    @Override
    public void onClick(View v) {
        // Every listener registered in onCreateView dispatches here by view id. The two family
        // rows share one target, and the settings and customer rows open their activity without a
        // login check.
        switch (v.getId()){
            case R.id.bindFamilyLayout:
            case R.id.family_layout:goBindFamilyPage();
                break;
            case R.id.labelLayout: goLabelPage();
                break;
            case R.id.typesLayout: goTypesPage();
                break;
            case R.id.setDayLayout: goSetDayPage();
                break;
            case R.id.viewmyinfo: goLoginPage();
                break;
            case R.id.btnvipbox:
                // A logged-in member taps through to nothing; the payment page opens only for a
                // logged-in non-member.
                if(HToken.isLogin(context)){
                    if(!_isvip)MemberPayActivity.start(context);
                }else{
                    LoginActivity.start(context);
                }
                break;
            case R.id.roomLayout: goRoomPage();
                break;
            case R.id.historyLayout: goHistoryPage();
                break;
            case R.id.exportLayout: goExeclPage();
                break;
            case R.id.photoLayout: goPhoto();
                break;
            case R.id.questionLayout: goQuestionPage();
                break;
            case R.id.praiseLayout: goPraise();
                break;
            case R.id.shareLayout:goShareDialog();
                break;
            case R.id.setLayout:
                SetActivity.start(context);
                break;
            case R.id.customerLayout:
                CustomerActivity.start(context);
                break;
            case R.id.btnLoginOut:
                doLogout();
                break;
        }
    }
    private void goLoginPage(){
        boolean islogin= HToken.isLogin(context);
        if(!islogin)LoginActivity.start(context);
    }
    private void goVipPage(){
        boolean islogin= HToken.isLogin(context);
        if(!islogin){
            LoginActivity.start(context);
        }
    }

    private void goBindFamilyPage(){
        if(HToken.isLogin(context)){
            BindFamilyActivity.start(context);
        }else{
            LoginActivity.start(context);
        }
    }

    private void goLabelPage(){
        if(HToken.isLogin(context)){
            LabelActivity.start(context);
        }else{
            LoginActivity.start(context);
        }
    }

    private void goTypesPage(){
        if(HToken.isLogin(context)){
            TypesActivity.start(context);
        }else{
            LoginActivity.start(context);
        }
    }

    private void goSetDayPage(){
        if(HToken.isLogin(context)){
            setDay();
        }else{
            LoginActivity.start(context);
        }
    }

    private void goRoomPage(){
        if(HToken.isLogin(context)){
            RoomActivity.start(context);
        }else{
            LoginActivity.start(context);
        }
    }

    private void goHistoryPage(){
        if(HToken.isLogin(context)){
            HistoryActivity.start(context);
        }else{
            LoginActivity.start(context);
        }
    }
    private void goExeclPage(){
        if(HToken.isLogin(context)){
            ShareExeclActivity.start(context);
        }else{
            LoginActivity.start(context);
        }
    }
    private void goPhoto(){
        if(HToken.isLogin(context)){
            PhotoActivity.start(context);
        }else{
            LoginActivity.start(context);
        }
    }
    private void goQuestionPage(){
         if(HToken.isLogin(context)){
             QuestionActivity.start(context);
         }else{
             LoginActivity.start(context);
         }
    }

    private void goPraise(){
        // The market: scheme asks the device's installed store to open this package's listing.
        Uri uri = Uri.parse("market://details?id="+context.getPackageName());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            //没有安装应用市场
            HToast.showText(context, "未找到应用市场");
        }
    }

    private void goShareDialog(){
        if(sharedialog==null){
            sharedialog = new ShareDialog(context,getActivity());
            sharedialog.setOnItemClickListener(new ShareDialog.onClickListener() {

                @Override
                public void onCancel() {
                    sharedialog.dismiss();
                    sharedialog=null;
                }
            });
        }
        sharedialog.show();
    }

    HSheetBaseDialog LoginOutDialog;
    private void doLogout(){
        // The confirm sheet is created once per prompt and set to null on either choice, so a
        // later logout builds a new one.
        if(LoginOutDialog==null){
            LoginOutDialog=new HSheetBaseDialog(context,"确认退出吗?");
            LoginOutDialog.setOnItemClickListener(new HSheetBaseDialog.HSheetBaseListener() {
                @Override
                public void onClick(int index) {
                    // Index 1 confirms and runs the logout; any other index only closes the sheet.
                    if(index==1){
                        LoginOutDialog.dismiss();
                        LoginOutDialog=null;
                        doLoginout(context);
                    }else{
                        LoginOutDialog.dismiss();
                        LoginOutDialog=null;
                    }
                }
            });
        }
        LoginOutDialog.show();
    }

    /**
     * Clears every HToken field that loadAllData reads and saves the token first, so later login
     * checks see a logged-out user. Next it resets the membership texts, deletes the local goods,
     * types, labels and rooms rows and sets all screen filters back to -1. It then reloads
     * DataLoad and posts a GoodsInfoEvent for other screens. It ends by restoring the header to
     * its logged-out look.
     */
    private void doLoginout(final Context context){
        HToken.getInstance(context).id="";
        HToken.getInstance(context).token="";
        HToken.getInstance(context).nickname="";
        HToken.getInstance(context).headimg="";
        HToken.getInstance(context).vip=false;

        HToken.Save(context);

        _isvip=false;
        gotovipTxt.setText("开通会员");
        vipintroduceTxt.setText("会员全部特权，无弹窗广告");
        gotovipLayout.setVisibility(View.VISIBLE);

        // The cached load state is cleared before the rows are deleted and before ReloadData
        // rebuilds from the emptied tables.
        DataLoad.deleteAllLoad();

        GoodsModel_Helper gmh=new GoodsModel_Helper(context);
        gmh.DeleteByWhere("id!=?", new String[]{""},null);

        TypesModel_Helper tmh=new TypesModel_Helper(context);
        tmh.DeleteByWhere("id!=?", new String[]{""},null);

        LabelModel_Helper lmh=new LabelModel_Helper(context);
        lmh.DeleteByWhere("id!=?", new String[]{""},null);

        RoomModel_Helper rmh=new RoomModel_Helper(context);
        rmh.DeleteByWhere("id!=?", new String[]{""},null);

        // -1 is the value written for every filter field, whether int or string, so no screen
        // keeps a filter from the previous account.
        DataLoad.screenModel.types=-1;
        DataLoad.screenModel.roomId="-1";
        DataLoad.screenModel.labelId="-1";
        DataLoad.screenModel.goodstypeuid="-1";
        DataLoad.screenModel.state=-1;
        DataLoad.screenModel.isPlace=-1;

        DataLoad.ReloadData(context);

        //更新界面
        EventBus.getDefault().post(new GoodsInfoEvent("success"));
        //初始化显示
        txtnickname.setText("登入/注册");
        btnLoginOut.setVisibility(View.GONE);
        Glide.with(context)
                .load(R.mipmap.icon_def_headimg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .apply(new RequestOptions().transform(new GlideRoundTransform(context,32)))
                .into(headimg);
    }

    private void loadServiceData(){

    }

}
