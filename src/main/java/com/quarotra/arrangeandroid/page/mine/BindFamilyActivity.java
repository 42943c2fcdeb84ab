/*
 * Runs the family-sharing screen. On every resume it fetches the group list through
 * HFamily.GetList and shows the first entry as the current user. When exactly two entries come
 * back, it shows the second entry in bindFamilyLayout and stores its memberid as the nickname2
 * tag. The top-right menu leads either to the camera scanner, after a permission check, or to a
 * bottom dialog for typing a code; both routes end in save(), which calls HFamily.AddGroup.
 * Tapping the second member asks for confirmation and then calls exitGroup, which reads that tag.
 * Network callbacks report back only through showToast, which posts to mHandler.
 */
package com.quarotra.arrangeandroid.page.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hms.ml.scan.HmsScan;
import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.network.HError;
import com.quarotra.arrangeandroid.network.HFamily;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.page.index.DefinedActivity;
import com.quarotra.arrangeandroid.sqlDb.NetDB;
import com.quarotra.arrangeandroid.utils.netUtils;
import com.quarotra.baselibrary.assembly.glide.GlideRoundTransform;
import com.quarotra.baselibrary.assembly.sheetDialog.HSheetBaseDialog;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.assembly.toast.HToastLoading;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.utils.StringUtils;
import com.quarotra.baselibrary.utils.sizeUtil;
import com.quarotra.baselibrary.utils.statusBarUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class BindFamilyActivity extends BaseActivity implements View.OnClickListener {
    private Button btnSubmit;
    RelativeLayout backLayout;//返回按钮
    private RelativeLayout rightLayout;//右按钮
    private Context context;
    private Activity activity;
    private RelativeLayout tip_layout;
    /**
     * Used only in onActivityResult, where its result shows the raw scanned text and is never
     * saved.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 1;
    /**
     * Result code for DefinedActivity; its result carries the scan under the "scanResult" extra
     * and is passed to save().
     */
    private static final int REQUEST_CODE_DEFINE = 273;
    /**
     * Has the same value as REQUEST_CODE_SCAN_ONE, but permission results and activity results
     * arrive in separate callbacks, so the two codes do not clash.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Loading indicator created by mHandler on message 1 and dismissed on message 2.
     */
    HToastLoading Htoastloading;
    private ImageView mineHeading;//用户头像
    private ImageView headimg1;//用户头像
    private TextView nickname,nickname2;//用户昵称
    private TextView txtType,txtType2;//用户类型
    private LinearLayout bindFamilyLayout;
    HSheetBaseDialog deleteSheet;//底部弹出框
    private Dialog addDialog = null;
    private Dialog manualDialog = null;
    private View inflate;
    /**
     * Taken from the first list entry in loadData and handed to InvitationActivity by btnSubmit;
     * it stays "" until a load succeeds.
     */
    private String code="";//邀请码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);//修改状态栏为暗黑模式
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_bindfamily);

        this.context = this;
        this.activity = this;
        initView();
    }

    private void initView() {
        backLayout = super.findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);

        rightLayout = super.findViewById(R.id.rightLayout);
        rightLayout.setOnClickListener(this);

        btnSubmit = super.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        tip_layout=super.findViewById(R.id.tip_layout);

        mineHeading=super.findViewById(R.id.mineheadimg);
        // The return value is not used; the avatar on screen is set from the list data in
        // loadData.
        HToken.getHeadimg(context);
        headimg1=super.findViewById(R.id.headimg1);
        txtType=super.findViewById(R.id.txtType);
        nickname=super.findViewById(R.id.nickname);
        txtType2=super.findViewById(R.id.txtType2);
        nickname2=super.findViewById(R.id.nickname2);
        bindFamilyLayout=super.findViewById(R.id.bindFamilyLayout);
        bindFamilyLayout.setOnClickListener(this);
    }
    //Resume
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the cards refresh after returning from the scanner, the
        // invitation screen or any other page.
        loadData();
    }
    //加载身份数据
    private void loadData(){
        HFamily.GetList(context, new DisposeDataListener(){

            @Override
            public void onSuccess(Object resultObj) {
                JSONObject jsonObject=(JSONObject)resultObj;
                try{
                    boolean status=jsonObject.getBoolean("status");
                    if(status){
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        // Index 0 must exist; an empty array throws here and is logged as
                        // BindFamilyActivity_Error_02 by the catch below.
                        JSONObject data=jsonArray.getJSONObject(0);
                        String nickname_str=data.getString("nickname");
                        // A null or empty nickname shows as blank; any other value goes through
                        // baseConvertStr before display.
                        if(StringUtils.isNull(nickname_str)){
                            nickname_str="";
                        }else{
                            nickname_str= StringUtils.baseConvertStr(nickname_str);
                        }
                        String type=data.getString("type");
                        String headimg=data.getString("headimg");
                        code=data.getString("code");
                        nickname.setText(nickname_str);
                        // Type "1" shows 成员 (member); every other value shows 发起者 (initiator).
                        txtType.setText((type.equals("1"))?"成员":"发起者");

                        // An empty URL falls back to the bundled default icon; both paths round
                        // the image with radius 32.
                        if(!headimg.equals("")){
                            Glide.with(context).load(headimg).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().apply(new RequestOptions().transform(new GlideRoundTransform(context,32))).into(mineHeading);
                        }else{
                            Glide.with(context).load(R.mipmap.icon_def_headimg).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().apply(new RequestOptions().transform(new GlideRoundTransform(context,32))).into(mineHeading);
                        }


                        // The second card appears only for exactly two entries. With one entry its
                        // visibility is left as it was, which is why exitGroup hides it itself.
                        if(jsonArray.length()==2){
                            bindFamilyLayout.setVisibility(View.VISIBLE);
                            JSONObject data2=jsonArray.getJSONObject(1);
                            String nickname_str2=StringUtils.baseConvertStr(data2.getString("nickname"));
                            String type2=data2.getString("type");
                            String headimg2=data2.getString("headimg");
                            String memberid=data2.getString("memberid");
                            // exitGroup reads this tag to know which member to remove.
                            nickname2.setTag(memberid);
                            nickname2.setText(nickname_str2);
                            txtType2.setText((type2.equals("1"))?"成员":"发起者");
                            if(!headimg2.equals("")){
                                Glide.with(context).load(headimg2).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().apply(new RequestOptions().transform(new GlideRoundTransform(context,32))).into(headimg1);
                            }else{
                                Glide.with(context).load(R.mipmap.icon_def_headimg).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().apply(new RequestOptions().transform(new GlideRoundTransform(context,32))).into(headimg1);
                            }
                        }
                    }else{
                        // A false status is only logged; nothing is shown to the user.
                        HError.AddError(context,"","BindFamilyActivity_Error_03",jsonObject.getString("Message"));
                    }
                } catch (Exception e) {
                    HError.AddError(context,"","BindFamilyActivity_Error_02",e.toString());
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
                HError.AddError(context,"","BindFamilyActivity_Error_01");
            }
        });
    }

    //允许添加
    public void dialogStyle() {
        // The Dialog object is reused, but the layout is inflated again on each call, so the
        // listeners below attach to fresh views.
        if (addDialog == null) {
            addDialog = new Dialog(context, R.style.DialogStyleBottom);
        }
        // 获取装载布局的View
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bindset, null);
        // 为确认框设置内容,参数可以为资源文件，也可以是View对象
        addDialog.setContentView(view);
        // 获取对话框所在的窗体
        Window dialogWindow = addDialog.getWindow();
        // 获取窗口布局参数
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // With the TOP|RIGHT gravity set below, x and y are offsets from the right and top edges:
        // 12dp in, 40dp down, in a 124dp wide window.
        params.y =  sizeUtil.dip2px(context,40);    // 设置Dialog距离顶部的距离
        params.x =  sizeUtil.dip2px(context,12);    // 设置Dialog距离右边的距离
        params.width = sizeUtil.dip2px(context,124);
        // 设置窗口布局参数
        dialogWindow.setAttributes(params);
        //将窗口置于右上角
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);

        addDialog.getWindow().setWindowAnimations(R.style.DialogStyleCenter);  //添加动画
        //将布局显示出来
        addDialog.show();

        TextView takeLayout=view.findViewById(R.id.dialog_item_takeLayout);//扫一扫
        TextView addLayout=view.findViewById(R.id.dialog_item_addLayout);//手动添加
        takeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner is started before the menu is dismissed; if the camera permission is
                // missing, only the permission request starts here.
                scan();//扫一扫
                addDialog.dismiss();
            }
        });

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the bottom input dialog opens, so the two dialogs
                // never show together.
                addDialog.dismiss();
                show();//手动添加
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and results without data are ignored for every request code.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
            if (hmsScan != null) {
                Toast.makeText(context, hmsScan.originalValue, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (requestCode == REQUEST_CODE_DEFINE) {
            // The custom scanner returns its result under a different extra name from the one read
            // above.
            HmsScan hmsScan = data.getParcelableExtra("scanResult");
            if (hmsScan != null) {
                save(hmsScan.originalValue);
            }
            return;
        }

    }



    /**
     * Sends a code from the scanner or the manual dialog to HFamily.AddGroup. On success it marks
     * the user as a family member, reloads the list and network data, toasts and closes the manual
     * dialog. On any failure it sets btnFlag back to true and shows the server message or a
     * generic error.
     */
    private void save(String value) {
        HFamily.AddGroup(value, context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object resultObj) {

                JSONObject jsonObject = (JSONObject) resultObj;
                // Declared before the try so the catch can still toast the message; if parsing
                // fails before message is read, it stays "" and is replaced by "加入出错了".
                boolean status = false;
                String message = "";
                try {
                    status = jsonObject.getBoolean("status");
                    message = jsonObject.getString("message");
                    if (status) {

                        // The flag is updated before both reloads are started.
                        HToken.setIsFamily(context, 0);
                        loadData();//加载
                        NetDB.loadNetWorKData(context);//执行网络任务

                        showToast(2, "加入成功！");
                        if (manualDialog != null) manualDialog.dismiss();
                    } else {
                        btnFlag = true;
                        showToast(2, message);
                    }
                } catch (Exception e) {
                    btnFlag = true;
                    if (message.equals("")) {
                        message = "加入出错了";
                    }
                    showToast(2, message);
                    HError.AddError(context, "", "BindFamily_Add_Error_02", e.toString());
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
                btnFlag = true;
                showToast(2, "加入出错了");
                HError.AddError(context, "", "BindFamily_Add_Error_01");
            }
        });
    }

    /**
     * 扫一扫
     */
    private void scan() {
        // Without camera permission, tip_layout stays visible while the system prompt is shown,
        // and onRequestPermissionsResult continues the flow.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            tip_layout.setVisibility(View.VISIBLE);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        }else{
            tip_layout.setVisibility(View.GONE);
            openScanner();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The tip is hidden on every outcome, including denial and empty results.
        tip_layout.setVisibility(View.GONE);
        // Android passes empty arrays when the permission request is interrupted; that case does
        // nothing.
        if (null == permissions || null == grantResults || grantResults.length < 1) {
            return;
        }
        // A denial takes no further step; the user must tap scan again.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (PERMISSION_REQUEST_CODE == requestCode) {
                // Open the scanning screen after obtaining the Camera permission.
                startActivityForResult(new Intent(this, DefinedActivity.class), REQUEST_CODE_DEFINE);
            }
        }
    }
    /**
     * Open the custom scanning screen.
     */
    private void openScanner() {
        startActivityForResult(new Intent(this, DefinedActivity.class), REQUEST_CODE_DEFINE);
    }
    /**
     * Builds the bottom sheet for typing a code. The Dialog object is reused, but its content is
     * re-inflated each time, so the text starts empty and the counter starts at "0/6".
     */
    public void show() {
        if (manualDialog == null)
            manualDialog = new Dialog(context, R.style.ActionSheetDialogStyle2);
        inflate = LayoutInflater.from(this).inflate(R.layout.dialog_bind_text, null);
        TextView btn_cancel = inflate.findViewById(R.id.btn_cancel);
        TextView bt_x = inflate.findViewById(R.id.bt_x);//清空
        TextView btn_save = inflate.findViewById(R.id.btn_save);
        EditText et_content = inflate.findViewById(R.id.et_content);
        TextView tv_num_text = inflate.findViewById(R.id.tv_num_text);
        //布局弹出自动弹出键盘
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();
        tv_num_text.setText(et_content.getText().toString().length() + "/6");
        et_content.addTextChangedListener(new TextWatcher() {
            // Holds the CharSequence passed to beforeTextChanged; afterTextChanged reads its
            // length for the counter, the button colour and the six-character cap.
            private CharSequence temp;//监听前的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置
            private final int charMaxNum = 6;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_content.getSelectionStart();
                editEnd = et_content.getSelectionEnd();
                tv_num_text.setText(temp.length() + "/" + charMaxNum);

                // One or more characters fill the save button with the theme colour and white
                // text; zero characters restore the grey look that bt_x also sets.
                if (temp.length() >= 1) {
                    GradientDrawable drawable1 = new GradientDrawable();
                    //设置 shape
                    drawable1.setShape(GradientDrawable.RECTANGLE);
                    //设置四个角的弧度
                    drawable1.setCornerRadius(60);
                    //设置背景颜色
                    drawable1.setColor(getResources().getColor(R.color.themecolor));

                    btn_save.setBackground(drawable1);
                    btn_save.setTextColor(getResources().getColor(R.color.colorWhite));
                }
                if (temp.length() == 0) {
                    GradientDrawable drawable1 = new GradientDrawable();
                    //设置 shape
                    drawable1.setShape(GradientDrawable.RECTANGLE);
                    //设置四个角的弧度
                    drawable1.setCornerRadius(60);
                    //设置背景颜色
                    drawable1.setColor(Color.parseColor("#f9f9f8"));

                    btn_save.setBackground(drawable1);

                    btn_save.setTextColor(Color.parseColor("#838383"));
                }
                // Above six characters, the one just before the cursor is removed and the text is
                // written back. Example: typing a seventh character at the end gives cursor 7, and
                // delete(6, 7) leaves the first six.
                if (temp.length() > charMaxNum) {

                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_content.setText(s);
                    et_content.setSelection(tempSelection);//设置光标在最后
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // These three bindings are replaced by the anonymous listeners set just below, so the
        // activity's onClick never receives these buttons.
        btn_cancel.setOnClickListener(this);
        bt_x.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                manualDialog.dismiss();
            }
        });
        bt_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text by hand also resets the counter and button to the empty state,
                // matching what the watcher does at length zero.
                et_content.setText("");
                tv_num_text.setText("0/6");

                GradientDrawable drawable1 = new GradientDrawable();
                //设置 shape
                drawable1.setShape(GradientDrawable.RECTANGLE);
                //设置四个角的弧度
                drawable1.setCornerRadius(60);
                //设置背景颜色
                drawable1.setColor(Color.parseColor("#f9f9f8"));

                btn_save.setBackground(drawable1);

                btn_save.setTextColor(Color.parseColor("#838383"));
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input sends nothing. The only length check is the watcher's six-character
                // cap, so shorter codes are sent as typed.
                if (et_content.length() > 0) {
                    save(et_content.getText().toString());
                }
            }
        });

        manualDialog.setContentView(inflate);
        Window dialogWindow = manualDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Anchored to the bottom at full width, so the sheet spans the screen above the keyboard.
        layoutParams.y = 0;  // 新位置Y坐标
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);

        manualDialog.show();
    }


    //退出共享
    public void exitGroup(){
        // The tag is set only when loadData showed a second member.
        String memberid=nickname2.getTag().toString();
        // btnFlag is false while an exit request is in flight, so a second confirmation cannot
        // send a duplicate request; every callback path sets it back to true.
        if(btnFlag){
            btnFlag=false;
            HFamily.ExitGroup(context, memberid, new DisposeDataListener() {

                @Override
                public void onSuccess(Object resultObj) {
                    JSONObject jsonObject = (JSONObject) resultObj;
                    try {
                        btnFlag=true;
                        boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            loadData();//加载数据
                            // Hidden here because loadData only ever shows this card and never
                            // hides it.
                            bindFamilyLayout.setVisibility(View.GONE);
                            NetDB.loadNetWorKData(context);//初始化数据
                            showToast(2, "已退出共享功能！");
                        } else {
                            showToast(2, "退出共享功能失败！");
                            HError.AddError(context, "", "BindFamilyActivity_Error_03", jsonObject.getString("Message"));
                        }
                    } catch (Exception e) {
                        btnFlag=true;
                        showToast(2, "退出共享功能失败！");
                        HError.AddError(context, "", "BindFamilyActivity_Error_02", e.toString());
                    }
                }
                @Override
                public void onFailure(Object reasonObj) {
                    btnFlag=true;
                    showToast(2, "退出共享功能失败！");
                    HError.AddError(context, "", "BindFamilyActivity_Error_01");
                }
            });

        }
    }
    //退出功能
    private void doDeleteSheet() {
        // Checks the network first, so no confirmation appears while offline.
        if (!netUtils.isNetwork(context)) {
            HToast.showText(context, "网络异常,请检查网络");
            return;
        }
        if (deleteSheet == null) {
            // Created lazily and cleared after any button press, so each later tap builds a new
            // sheet; only button id 1 goes on to exitGroup.
            deleteSheet = new HSheetBaseDialog(BindFamilyActivity.this, "确认要退出家人共享？");
            deleteSheet.setOnItemClickListener(new HSheetBaseDialog.HSheetBaseListener() {
                @Override
                public void onClick(int btnId) {
                    deleteSheet.dismiss();
                    deleteSheet = null;
                    if (btnId == 1) {
                        exitGroup();
                    }
                }
            });
        }
        deleteSheet.show();
    }
    //开始
    public static void start(Context context) {
        Intent intent = new Intent(context, BindFamilyActivity.class);
        context.startActivity(intent);
    }
    //数据处理
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (Htoastloading != null) {
                        Htoastloading = null;
                    }
                    Htoastloading = new HToastLoading(context, msg.obj.toString());
                    Htoastloading.show();
                    break;
                case 2:
                    if (Htoastloading != null) {
                        Htoastloading.dismiss();
                        Htoastloading = null;
                    }
                    // An empty text only closes the loading indicator, with no toast.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        HToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    //消息发送
    private void showToast(int what, String msgText) {
        // obtainMessage takes a Message from the shared pool instead of allocating a new one on
        // each call.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = msgText;
        mHandler.sendMessage(msg);
    }
    //页面点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backLayout://返回页面
                activity.finish();
                break;
            case R.id.btnSubmit:
                //邀请绑定

                InvitationActivity.start(context,code);
                break;
            case R.id.rightLayout://添加
                dialogStyle();
                break;
            case R.id.bindFamilyLayout://退出绑定
                doDeleteSheet();
                break;
        }
    }
}
