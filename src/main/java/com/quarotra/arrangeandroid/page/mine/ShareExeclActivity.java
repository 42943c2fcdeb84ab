/*
 * Lets the user pick export filters (room, label, category, item class, expiry state and a date
 * range), fetches the matching goods from the server, writes them into an .xls file under the
 * app's external files directory and hands that file to the WeChat share platform. Every tap lands
 * in onClick, which either updates a filter field or opens a picker; the picker dialogs store the
 * chosen id both in a field and as the tag of a TextView, and submitExecl later reads those tags.
 * The submit button goes through requestPermission before submitExecl runs, and exportExcel must
 * run before shareWechat because both build the file path from excelFileName. Three bottom sheets
 * create a new room, label or category on the server, insert it locally and post an EventBus
 * event. The btnFlag busy flag gates every network request, and all loading and result toasts pass
 * through showToast and mHandler.
 */
package com.quarotra.arrangeandroid.page.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.dialog.LabelListScreenDialog;
import com.quarotra.arrangeandroid.dialog.RoomListDialog;
import com.quarotra.arrangeandroid.dialog.TypesListDialog;
import com.quarotra.arrangeandroid.event.LabelInfoEvent;
import com.quarotra.arrangeandroid.event.RoomInfoEvent;
import com.quarotra.arrangeandroid.event.TypesInfoEvent;
import com.quarotra.arrangeandroid.network.HError;
import com.quarotra.arrangeandroid.network.HGoods;
import com.quarotra.arrangeandroid.network.HLabel;
import com.quarotra.arrangeandroid.network.HRoom;
import com.quarotra.arrangeandroid.network.HTypes;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModelDb;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModelDb;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModelDb;
import com.quarotra.arrangeandroid.utils.ExcelUtil;
import com.quarotra.arrangeandroid.utils.netUtils;
import com.quarotra.baselibrary.assembly.navigation.NavigationBarView;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.assembly.toast.HToastLoading;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.utils.StringUtils;
import com.quarotra.baselibrary.utils.dateUtils;
import com.quarotra.baselibrary.utils.statusBarUtil;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for every view in initView, so all taps are routed
 * through the single onClick switch keyed by view id.
 */
public class ShareExeclActivity extends BaseActivity implements View.OnClickListener {

    /**
     * context and activity both refer to this activity; they are set in onCreate before initView,
     * and the dialog, colour and network helpers all read context.
     */
    private Context context;
    private Activity activity;

    /**
     * Selected room id, where "-1" means nothing picked yet; it is handed to RoomListDialog as the
     * current choice, while the export request reads the tag on txtroomname instead.
     */
    private String roomid = "-1";

    /**
     * Same role as roomid for the label picker; the value chosen in LabelListScreenDialog is
     * written here and onto txtlabel's tag.
     */
    private String labelid = "-1";

    /**
     * Same role as roomid for the category picker; the value chosen in TypesListDialog is written
     * here and onto txttypes's tag.
     */
    private String typesid = "-1";

    /**
     * Expiry-state filter, passed unchanged to GetExportList; setDate writes it, and -1 is the
     * starting value and the value of the all button.
     */
    private int _state = -1;

    /**
     * Item class filter as text; it stays "" until a class button is tapped, after which setType
     * stores the tapped number, such as "-1" for the all button.
     */
    private String _classid = "";

    /**
     * File name part starting with "/", written by exportExcel and read by shareWechat to rebuild
     * the same path; it is empty until the first export in this instance.
     */
    private String excelFileName = "";
    private TextView txtStartTime, txtEndTime, txtlabel, txtroomname, txttypes;

    LabelListScreenDialog labelDialog;//标签选择弹框
    RoomListDialog roomDialog;//房间选择弹框
    TypesListDialog typesDialog;//分类选择弹框

    private TextView typeAllTxt, typeGoodsTxt, typeDrugTxt, typeBookTxt, typeClothingTxt;
    private LinearLayout typesLayout, typeAllLayout, typeGoodsLayout, typeDrugLayout, typeBookLayout, clothingLayout;

    private TextView dateAllTxt, dateNormalTxt, dateSoonTxt, dateEndTxt;
    private LinearLayout dateAllLayout, dateNormalLayout, dateSoonLayout, dateEndLayout;

    /**
     * Add sheets for room, label and category; each is created when null, reused while non-null
     * and set back to null on back or on a successful save, so the next open builds a new Dialog.
     */
    private Dialog addRoomDialog = null;
    private Dialog addLabelDialog = null;
    private Dialog addTypesDialog = null;

    /**
     * Opens this screen with a plain intent carrying no extras, so every filter starts at its
     * default.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ShareExeclActivity.class);
        context.startActivity(starter);
    }

    //存储读写权限
    private int REQUEST_PERMISSION_CODE = 1000;
    /**
     * Both permissions are requested together, but requestPermission checks only the first entry,
     * read storage, to decide whether to ask.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * tip_layout shows an explanation while the system permission prompt is up; it is hidden when
     * the answer arrives or when permission is already held.
     */
    RelativeLayout backLayout, tip_layout;
    /**
     * The loading toast currently on screen; mHandler dismisses and replaces it, so only one is
     * shown at a time.
     */
    HToastLoading Htoastloading;

    /**
     * Kept in a field so the positive button can dismiss the rationale dialog before asking again.
     */
    private AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_shareexecl);
        // These must be set before initView, because helpers such as setLayoutColor and the
        // dialogs read context.
        context = this;
        activity = this;
        initView();
    }


    /**
     * The date fields react both on the text and on the surrounding layout, which is why onClick
     * lists two ids for each date; the label, room and category rows are clickable only through
     * their layouts.
     */
    private void initView() {
        backLayout = super.findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);

        Button btnSubmit = super.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        //指示说明布局
        tip_layout = super.findViewById(R.id.tip_layout);

        //开始日期
        txtStartTime = super.findViewById(R.id.txtstarttime);
        txtStartTime.setOnClickListener(this);

        //到期日期
        txtEndTime = super.findViewById(R.id.txtendtime);
        txtEndTime.setOnClickListener(this);

        //标签选择布局
        txtlabel = super.findViewById(R.id.txtlabel);

        //房间名称选择布局
        txtroomname = super.findViewById(R.id.txtroomname);
        LinearLayout roomLayout = super.findViewById(R.id.room_layout);
        roomLayout.setOnClickListener(this);

        LinearLayout labelLayout = super.findViewById(R.id.label_layout);
        labelLayout.setOnClickListener(this);

        LinearLayout endLayout = super.findViewById(R.id.endtime_layout);
        endLayout.setOnClickListener(this);

        LinearLayout startLayout = super.findViewById(R.id.starttime_layout);
        startLayout.setOnClickListener(this);

        //物品分类布局
        txttypes = super.findViewById(R.id.txttypes);
        typesLayout = super.findViewById(R.id.types_layout);
        typesLayout.setOnClickListener(this);

        //分类选择布局
        typeAllLayout = super.findViewById(R.id.type_all_layout);
        typeAllLayout.setOnClickListener(this);
        typeGoodsLayout = super.findViewById(R.id.type_goods_layout);
        typeGoodsLayout.setOnClickListener(this);
        typeDrugLayout = super.findViewById(R.id.type_drug_layout);
        typeDrugLayout.setOnClickListener(this);
        typeBookLayout = super.findViewById(R.id.type_book_layout);
        typeBookLayout.setOnClickListener(this);
        clothingLayout = super.findViewById(R.id.type_clothing_layout);
        clothingLayout.setOnClickListener(this);

        typeAllTxt = super.findViewById(R.id.type_all_txt);
        typeGoodsTxt = super.findViewById(R.id.type_goods_txt);
        typeDrugTxt = super.findViewById(R.id.type_drug_txt);
        typeBookTxt = super.findViewById(R.id.type_book_txt);
        typeClothingTxt = super.findViewById(R.id.type_clothing_txt);

        //日期选择布局
        dateAllTxt = super.findViewById(R.id.date_all_txt);
        dateNormalTxt = super.findViewById(R.id.date_normal_txt);
        dateSoonTxt = super.findViewById(R.id.date_soon_txt);
        dateEndTxt = super.findViewById(R.id.date_end_txt);

        dateAllLayout = super.findViewById(R.id.date_all_layout);
        dateAllLayout.setOnClickListener(this);
        dateNormalLayout = super.findViewById(R.id.date_normal_layout);
        dateNormalLayout.setOnClickListener(this);
        dateSoonLayout = super.findViewById(R.id.date_soon_layout);
        dateSoonLayout.setOnClickListener(this);
        dateEndLayout = super.findViewById(R.id.date_end_layout);
        dateEndLayout.setOnClickListener(this);
    }

    /**
     * 检查存储权限，已授权则导出，否则请求权限
     */
    private void requestPermission() {

        // The test is strictly greater than M, so API 24 runs the runtime check while API 23 and
        // below go straight to submitExecl.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            int check = ContextCompat.checkSelfPermission(this, permissions[0]);
            // Permission already held: the export starts at once and the tip stays hidden.
            if (check == PackageManager.PERMISSION_GRANTED) {
                Log.e("111111>>Excel", "requestPermission:用户之前已经授予了权限！");
                submitExecl();
                tip_layout.setVisibility(View.GONE);
            } else {
                // Asks for both permissions with code 1000; the export is not started from here,
                // so after granting the user has to tap submit again.
                tip_layout.setVisibility(View.VISIBLE);
                this.requestPermissions(permissions, REQUEST_PERMISSION_CODE);
            }
        } else {
            submitExecl();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to code 1000 are handled, and the tip is hidden whatever the outcome;
        // grantResults[0], the read permission, alone decides between logging and the rationale
        // dialog.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            tip_layout.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("111111>>Excel", "申请成功");
            } else {
                // 提示用户允许权限
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("permission");
                builder.setMessage("点击允许才可以使用");
                builder.setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        // 再次请求写入权限
                        ActivityCompat.requestPermissions(ShareExeclActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                });

                alertDialog = builder.create();
                // Touches outside the dialog do not close it.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        }
    }

    /**
     * Creates the shareData folder if needed, names the file after the current date, writes
     * dataList into it and stores the name for shareWechat; the only return is true, and a failed
     * mkdirs is just logged.
     */
    private boolean exportExcel(Context context, JSONArray dataList) {

        // getExternalFilesDir(null) plus "/shareData"; shareWechat builds exactly the same string,
        // so both must change together.
        String filetxt = context.getExternalFilesDir(null) + "/shareData";
        File filedir = new File(filetxt);
        //创建导出目录
        if (!filedir.exists()) {
            if (!filedir.mkdirs()) {
                Log.e("TAG", "文件夹创建失败");
            } else {
                Log.e("TAG", "文件夹创建成功");
            }
        }

        //保存文件的地址
        excelFileName = "/" + dateUtils.GetDateNow() + ".xls";
        String[] title = {"标题", "数量", "类型", "过期日期"};
        String strFileName = filetxt + excelFileName;
        Log.e("111111>>Excel", strFileName);
        // initExcel gets the path, the sheet name and the four column titles before
        // writeObjListToExcel writes dataList to the same path; ExcelUtil decides which JSON
        // fields go into the columns.
        ExcelUtil.initExcel(strFileName, "物品信息", title);
        ExcelUtil.writeObjListToExcel(dataList, strFileName, context);
        return true;
    }


    /**
     * 设置物品分类
     */
    private void setType(int _t) {
        // The number is stored as text before the buttons are repainted; any value outside 0 to 3,
        // such as -1 from the all button, falls to default and highlights the all button.
        _classid = String.valueOf(_t);
        // Each case paints exactly one of the five buttons selected (0) and the other four
        // unselected (1); the case numbers follow onClick, where book is 1 and drug is 2.
        switch (_t) {
            case 0:
                setLayoutColor(typeGoodsLayout, 0);
                setLayoutColor(typeBookLayout, 1);
                setLayoutColor(typeDrugLayout, 1);
                setLayoutColor(typeAllLayout, 1);
                setLayoutColor(clothingLayout, 1);

                setFontColor(typeGoodsTxt, 0);
                setFontColor(typeBookTxt, 1);
                setFontColor(typeDrugTxt, 1);
                setFontColor(typeAllTxt, 1);
                setFontColor(typeClothingTxt, 1);
                break;
            case 1:
                setLayoutColor(typeGoodsLayout, 1);
                setLayoutColor(typeBookLayout, 0);
                setLayoutColor(typeDrugLayout, 1);
                setLayoutColor(typeAllLayout, 1);
                setLayoutColor(clothingLayout, 1);

                setFontColor(typeGoodsTxt, 1);
                setFontColor(typeBookTxt, 0);
                setFontColor(typeDrugTxt, 1);
                setFontColor(typeAllTxt, 1);
                setFontColor(typeClothingTxt, 1);
                break;
            case 2:
                setLayoutColor(typeGoodsLayout, 1);
                setLayoutColor(typeBookLayout, 1);
                setLayoutColor(typeDrugLayout, 0);
                setLayoutColor(typeAllLayout, 1);
                setLayoutColor(clothingLayout, 1);

                setFontColor(typeGoodsTxt, 1);
                setFontColor(typeBookTxt, 1);
                setFontColor(typeDrugTxt, 0);
                setFontColor(typeAllTxt, 1);
                setFontColor(typeClothingTxt, 1);
                break;
            case 3:
                setLayoutColor(typeGoodsLayout, 1);
                setLayoutColor(typeBookLayout, 1);
                setLayoutColor(typeDrugLayout, 1);
                setLayoutColor(typeAllLayout, 1);
                setLayoutColor(clothingLayout, 0);

                setFontColor(typeGoodsTxt, 1);
                setFontColor(typeBookTxt, 1);
                setFontColor(typeDrugTxt, 1);
                setFontColor(typeAllTxt, 1);
                setFontColor(typeClothingTxt, 0);
                break;
            default:
                setLayoutColor(typeGoodsLayout, 1);
                setLayoutColor(typeBookLayout, 1);
                setLayoutColor(typeDrugLayout, 1);
                setLayoutColor(typeAllLayout, 0);
                setLayoutColor(clothingLayout, 1);

                setFontColor(typeGoodsTxt, 1);
                setFontColor(typeBookTxt, 1);
                setFontColor(typeDrugTxt, 1);
                setFontColor(typeAllTxt, 0);
                setFontColor(typeClothingTxt, 1);
                break;
        }
    }

    /**
     * 设置日期类型
     */
    private void setDate(int _t) {
        // Same pattern for the four date buttons: 0 highlights normal, 1 end, 2 soon, and any
        // other value, such as -1, highlights all.
        _state = _t;
        switch (_t) {
            case 0:
                setLayoutColor(dateNormalLayout, 0);
                setLayoutColor(dateSoonLayout, 1);
                setLayoutColor(dateEndLayout, 1);
                setLayoutColor(dateAllLayout, 1);

                setFontColor(dateNormalTxt, 0);
                setFontColor(dateSoonTxt, 1);
                setFontColor(dateEndTxt, 1);
                setFontColor(dateAllTxt, 1);
                break;
            case 1:
                setLayoutColor(dateNormalLayout, 1);
                setLayoutColor(dateSoonLayout, 1);
                setLayoutColor(dateEndLayout, 0);
                setLayoutColor(dateAllLayout, 1);

                setFontColor(dateNormalTxt, 1);
                setFontColor(dateSoonTxt, 1);
                setFontColor(dateEndTxt, 0);
                setFontColor(dateAllTxt, 1);
                break;
            case 2:
                setLayoutColor(dateNormalLayout, 1);
                setLayoutColor(dateSoonLayout, 0);
                setLayoutColor(dateEndLayout, 1);
                setLayoutColor(dateAllLayout, 1);

                setFontColor(dateNormalTxt, 1);
                setFontColor(dateSoonTxt, 0);
                setFontColor(dateEndTxt, 1);
                setFontColor(dateAllTxt, 1);
                break;
            default:
                setLayoutColor(dateNormalLayout, 1);
                setLayoutColor(dateSoonLayout, 1);
                setLayoutColor(dateEndLayout, 1);
                setLayoutColor(dateAllLayout, 0);

                setFontColor(dateNormalTxt, 1);
                setFontColor(dateSoonTxt, 1);
                setFontColor(dateEndTxt, 1);
                setFontColor(dateAllTxt, 0);
                break;
        }
    }


    /**
     * 设置布局的背景颜色
     */
    private void setLayoutColor(LinearLayout linearLayout, int _t) {
        // 0 means selected and gets the black drawable; any other value gets the grey one, so
        // callers pass only 0 or 1.
        if (_t == 0) {
            linearLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_index_btn_black));
        } else {
            linearLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_index_btn_grey));
        }

    }

    /**
     * 选中后字体的颜色
     */
    private void setFontColor(TextView textview, int _t) {
        // Paired with setLayoutColor: a selected button gets white text on black, every other
        // button btnBlack text on grey.
        if (_t == 0) {
            textview.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            textview.setTextColor(context.getResources().getColor(R.color.btnBlack));
        }
    }

    /**
     * 标签的选择
     */
    private void labelSelectDialog() {
        // An earlier label dialog is closed and dropped first, so only one is open and the
        // callbacks below always refer to the current one.
        if (labelDialog != null) {
            labelDialog.dismiss();
            labelDialog = null;
        }
        // labelid is passed so the dialog can mark the choice made earlier.
        labelDialog = new LabelListScreenDialog(context, labelid);
        // The first listener handles picking a row and the second handles the add action; each
        // leaves its other method empty.
        labelDialog.setOnItemClickListener(
                new LabelListScreenDialog.onClickListener() {
                    @Override
                    public void onselect(String id, String name) {
                        txtlabel.setText(name);
                        // The id goes into the tag, which submitExecl reads, and into labelid,
                        // which the next dialog receives.
                        txtlabel.setTag(id);
                        labelid = id;

                        labelDialog.dismiss();
                        labelDialog = null;
                    }

                    @Override
                    public void onselectadd() {

                    }
                }
                ,
                new LabelListScreenDialog.onClickListener() {
                    @Override
                    public void onselect(String id, String name) {

                    }

                    @Override
                    public void onselectadd() {
                        //新增标签
                        addLabel();
                    }
                }
        );
        labelDialog.show();
    }

    /**
     * 房间名称的选择
     */
    private void roomSelectDialog() {
        // Same flow as labelSelectDialog: close any old dialog, open a new one with roomid marked,
        // write the pick to the tag and the field.
        if (roomDialog != null) {
            roomDialog.dismiss();
            roomDialog = null;
        }

        roomDialog = new RoomListDialog(context, roomid);
        roomDialog.setOnItemClickListener(
                new RoomListDialog.onClickListener() {
                    @Override
                    public void onselect(String id, String name) {
                        txtroomname.setText(name);
                        txtroomname.setTag(id);
                        roomid = id;

                        roomDialog.dismiss();
                        roomDialog = null;
                    }

                    @Override
                    public void onselectadd() {

                    }
                },
                new RoomListDialog.onClickListener() {

                    @Override
                    public void onselectadd() {
                        //新增房间
                        addRoom();
                    }

                    @Override
                    public void onselect(String id, String name) {

                    }
                }
        );
        roomDialog.show();
    }

    /**
     * Same flow as the label and room pickers; the select callback also passes an index, which is
     * not used here.
     */
    private void typesSelectDialog() {
        if (typesDialog != null) {
            typesDialog.dismiss();
            typesDialog = null;
        }
        typesDialog = new TypesListDialog(context, typesid);
        typesDialog.setOnItemClickListener(
                new TypesListDialog.onClickListener() {

                    @Override
                    public void onselect(String ID, String Name, int index) {
                        txttypes.setText(Name);
                        txttypes.setTag(ID);
                        typesid = ID;

                        typesDialog.dismiss();
                        typesDialog = null;
                    }

                    @Override
                    public void onselectadd() {

                    }
                },
                new TypesListDialog.onClickListener() {
                    @Override
                    public void onselectadd() {
                        //新增分类
                        addTypes();
                    }

                    @Override
                    public void onselect(String ID, String Name, int index) {

                    }
                }
        );
        typesDialog.show();
    }


    //region 新增房间方法

    //新增房间
    public void addRoom() {
        // The Dialog is reused while non-null, but a new view is inflated and set each time, so
        // text typed earlier is not kept.
        if (addRoomDialog == null) {
            addRoomDialog = new Dialog(context, R.style.DialogStyleBottom);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_roomedit, null);
        addRoomDialog.setContentView(view);

        //获取弹框所在的窗体
        Window dialogWindow = addRoomDialog.getWindow();
        //设置Dialog从窗体底部弹出
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width and height with bottom gravity below, so the sheet covers the screen and
        // animates in from the bottom.
        lp.y = 0;//设置Dialog距离底部的距离
        //将属性设置给窗体
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(lp);

        // view_navigationbar is reassigned to the bar of whichever add sheet was opened last.
        view_navigationbar = view.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("添加房间", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                // Closing by back also drops the Dialog, so the next addRoom creates a new one.
                addRoomDialog.dismiss();
                addRoomDialog = null;
            }
        });

        //设置弹框推出的方向
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置动画
        addRoomDialog.getWindow().setWindowAnimations(R.style.DialogStyleBottomAnimation);
        addRoomDialog.show();

        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        TextView txtRoomTitle = view.findViewById(R.id.txtroomtitle);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is read when submit is tapped, not when the sheet opens, and the
                // dialog is passed so a successful save can close it.
                doSaveRoom(txtRoomTitle.getText().toString(), addRoomDialog);
            }
        });
    }

    /**
     * 保存新增房间
     *
     * @param roomName 房间名称
     */
    private void doSaveRoom(String roomName, Dialog _addRoomDialog) {
        //判断是否有网络连接
        if (!roomName.equals("")) {
            // Checks run in order: empty name shows a toast, then the network test, then the busy
            // flag; a tap while btnFlag is false is dropped with no feedback.
            if (netUtils.isNetwork(context)) {
                if (btnFlag) {
                    btnFlag = false;
                    showToast(1, "请稍等...");

                    // The new sort is 10000 when no rooms exist locally, otherwise the first
                    // room's sort minus 10; for example a first sort of 9990 gives 9980. Which
                    // room is first depends on DataLoad's ordering.
                    int roomsort = 10000;
                    List<RoomModel> roomlistmodel = DataLoad.getRoomListNow(context);
                    if (roomlistmodel.size() > 0) {
                        roomsort = roomlistmodel.get(0).sort - 10;
                    }

                    // AddRoom gets the name, two empty strings and the sort; the result handling
                    // below runs in its callbacks.
                    HRoom.AddRoom(roomName, "", "", roomsort, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object result) {
                            JSONObject jsonObject = (JSONObject) result;
                            // strMsg starts as the default text so a failure before "message" is
                            // read still shows something; once read, a later exception shows the
                            // server's message unless it is empty.
                            String strMsg = "添加出错了";
                            try {
                                boolean bStatus = jsonObject.getBoolean("status");
                                strMsg = jsonObject.getString("message");
                                if (bStatus) {
                                    // The "data" object of the reply is turned into a model and
                                    // inserted into the local database, so the room list gains the
                                    // entry without a reload.
                                    RoomModel model = RoomModelDb.NetToModel(jsonObject.getJSONObject("data"));
                                    boolean bResult = RoomModelDb.Insert(context, model, null);
                                    if (bResult) {
                                        // Every branch of both callbacks sets btnFlag back to
                                        // true, so one failed save does not block later taps.
                                        btnFlag = true;
                                        showToast(2, "");
                                        //通知选择弹框刷新
                                        EventBus.getDefault().post(new RoomInfoEvent("dialogRoomSuccess"));

                                        // Closes the dialog that was passed in and clears the
                                        // field, so the next addRoom builds a new Dialog.
                                        _addRoomDialog.dismiss();
                                        addRoomDialog = null;
                                    } else {
                                        btnFlag = true;
                                        showToast(2, "添加出错了");
                                        //记录错误代码
                                        HError.AddError(context, "", "RoomEdit_Add_Error_04");
                                    }
                                } else {
                                    btnFlag = true;
                                    showToast(2, "添加出错了");
                                    //记录错误代码
                                    HError.AddError(context, "", "RoomEdit_Add_Error_03", jsonObject.getString("Message"));
                                }
                            } catch (Exception ex) {
                                btnFlag = true;
                                showToast(2, strMsg.equals("") ? "添加出错了" : strMsg);
                                //记录错误代码
                                HError.AddError(context, "", "RoomEdit_Add_Error_02", ex.toString());
                            }
                        }


                        @Override
                        public void onFailure(Object reasonObj) {
                            // reasonObj is not inspected; only a fixed error code is recorded.
                            btnFlag = true;
                            showToast(2, "添加出错了");
                            //记录错误代码
                            HError.AddError(context, "", "RoomEdit_Add_Error_01");
                        }
                    });
                }
            } else {
                HToast.showText(context, "网络异常,请检查网络");
            }
        } else {
            HToast.showText(context, "房间名称不能为空");
        }
    }

    //endregion


    //region 新增标签方法

    //新增标签
    public void addLabel() {
        // Same sheet handling as addRoom, with the label layout and title.
        if (addLabelDialog == null) {
            addLabelDialog = new Dialog(context, R.style.DialogStyleBottom);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_labeledit, null);
        addLabelDialog.setContentView(view);

        //获取弹框所在的窗体
        Window dialogWindow = addLabelDialog.getWindow();
        //设置Dialog从窗体底部弹出
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;//设置Dialog距离底部的距离
        //将属性设置给窗体
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(lp);

        view_navigationbar = view.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("添加标签", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                addLabelDialog.dismiss();
                addLabelDialog = null;
            }
        });

        //设置弹框推出的方向
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置动画
        addLabelDialog.getWindow().setWindowAnimations(R.style.DialogStyleBottomAnimation);
        addLabelDialog.show();

        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        // In dialog_labeledit the name field has the id txtroomtitle.
        TextView txtLabelTitle = view.findViewById(R.id.txtroomtitle);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the name at tap time and passes this dialog so a successful save can close
                // it.
                doSaveLabel(txtLabelTitle.getText().toString(), addLabelDialog);
            }
        });
    }

    /**
     * 保存新增标签
     *
     * @param label 标签名称
     */
    private void doSaveLabel(String label, Dialog _addLabelDialog) {
        //判断是否有网络连接
        if (!label.equals("")) {
            // Same guard order as doSaveRoom: empty name, then network, then busy flag.
            if (netUtils.isNetwork(context)) {
                if (btnFlag) {
                    btnFlag = false;
                    showToast(1, "请稍等...");

                    //获取标签排序
                    int labelSort = 10000;
                    // Same sort rule as rooms: 10000 for an empty list, otherwise the first
                    // label's sort minus 10.
                    List<LabelModel> labelModelList = DataLoad.getLabelListNow(context);

                    if (labelModelList.size() > 0) {
                        labelSort = labelModelList.get(0).sort - 10;
                    }

                    // Result handling mirrors doSaveRoom, with LabelModelDb, LabelInfoEvent and
                    // the LabelEdit error codes.
                    HLabel.AddLabel(label, "", labelSort, context, new DisposeDataListener() {

                        @Override
                        public void onSuccess(Object result) {
                            JSONObject jsonObject = (JSONObject) result;
                            String strMsg = "添加出错了";
                            try {
                                boolean bStatus = jsonObject.getBoolean("status");
                                strMsg = jsonObject.getString("message");
                                if (bStatus) {
                                    LabelModel model = LabelModelDb.NetToModel(jsonObject.getJSONObject("data"));
                                    boolean bResult = LabelModelDb.Insert(context, model, null);
                                    if (bResult) {
                                        btnFlag = true;
                                        showToast(2, "");
                                        //通知选择弹框刷新
                                        EventBus.getDefault().post(new LabelInfoEvent("dialogLabelSuccess"));

                                        // Closes the passed dialog and clears the field so the
                                        // next addLabel starts fresh.
                                        _addLabelDialog.dismiss();
                                        addLabelDialog = null;
                                    } else {
                                        btnFlag = true;
                                        showToast(2, "添加出错了");
                                        //记录错误代码
                                        HError.AddError(context, "", "LabelEdit_Add_Error_04");
                                    }
                                } else {
                                    btnFlag = true;
                                    showToast(2, "添加出错了");
                                    //记录错误代码
                                    HError.AddError(context, "", "LabelEdit_Add_Error_03", jsonObject.getString("Message"));
                                }
                            } catch (Exception ex) {
                                btnFlag = true;
                                showToast(2, strMsg.equals("") ? "添加出错了" : strMsg);
                                //记录错误代码
                                HError.AddError(context, "", "LabelEdit_Add_Error_02", ex.toString());
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            btnFlag = true;
                            showToast(2, "添加出错了");
                            //记录错误代码
                            HError.AddError(context, "", "LabelEdit_Add_Error_01");
                        }
                    });
                }
            } else {
                HToast.showText(context, "网络异常,请检查网络");
            }
        } else {
            HToast.showText(context, "标签名称不能为空");
        }
    }

    //endregion

    //region 新增分类方法

    //新增分类
    public void addTypes() {
        // Same sheet handling as addRoom, with the category layout and title.
        if (addTypesDialog == null) {
            addTypesDialog = new Dialog(context, R.style.DialogStyleBottom);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_typesedit, null);
        addTypesDialog.setContentView(view);

        //获取弹框所在的窗体
        Window dialogWindow = addTypesDialog.getWindow();
        //设置Dialog从窗体底部弹出
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;//设置Dialog距离底部的距离
        //将属性设置给窗体
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(lp);

        view_navigationbar = view.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("添加分类", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                addTypesDialog.dismiss();
                addTypesDialog = null;
            }
        });

        //设置弹框推出的方向
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置动画
        addTypesDialog.getWindow().setWindowAnimations(R.style.DialogStyleBottomAnimation);
        addTypesDialog.show();

        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        // In dialog_typesedit the name field has the id txttypestitle.
        TextView txttypesTitle = view.findViewById(R.id.txttypestitle);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSaveTypes(txttypesTitle.getText().toString(), addTypesDialog);
            }
        });
    }

    /**
     * 保存新增分类
     *
     * @param types 分类名称
     */
    private void doSaveTypes(String types, Dialog _addTypesDialog) {
        //判断是否有网络连接
        if (!types.equals("")) {
            // Same guard order as doSaveRoom: empty name, then network, then busy flag.
            if (netUtils.isNetwork(context)) {
                if (btnFlag) {
                    btnFlag = false;
                    showToast(1, "请稍等...");

                    //获取分类排序
                    int typesSort = 10000;
                    // Same sort rule: 10000 for an empty list, otherwise the first category's sort
                    // minus 10.
                    List<TypesModel> typesModelList = DataLoad.getTypesListNow(context);

                    if (typesModelList.size() > 0) {
                        typesSort = typesModelList.get(0).sort - 10;
                    }

                    // Result handling mirrors doSaveRoom, with TypesModelDb, TypesInfoEvent and
                    // the TypesEdit error codes.
                    HTypes.AddTypes(types, "", typesSort, context, new DisposeDataListener() {

                        @Override
                        public void onSuccess(Object result) {
                            JSONObject jsonObject = (JSONObject) result;
                            String strMsg = "添加出错了";
                            try {
                                boolean bStatus = jsonObject.getBoolean("status");
                                strMsg = jsonObject.getString("message");
                                if (bStatus) {
                                    TypesModel model = TypesModelDb.NetToModel(jsonObject.getJSONObject("data"));
                                    boolean bResult = TypesModelDb.Insert(context, model, null);
                                    if (bResult) {
                                        btnFlag = true;
                                        showToast(2, "");
                                        //通知选择弹框刷新
                                        EventBus.getDefault().post(new TypesInfoEvent("dialogTypesSuccess"));

                                        _addTypesDialog.dismiss();
                                        addTypesDialog = null;
                                    } else {
                                        btnFlag = true;
                                        showToast(2, "添加出错了");
                                        //记录错误代码
                                        HError.AddError(context, "", "TypesEdit_Add_Error_04");
                                    }
                                } else {
                                    btnFlag = true;
                                    showToast(2, "添加出错了");
                                    //记录错误代码
                                    HError.AddError(context, "", "TypesEdit_Add_Error_03", jsonObject.getString("Message"));
                                }
                            } catch (Exception ex) {
                                btnFlag = true;
                                showToast(2, strMsg.equals("") ? "添加出错了" : strMsg);
                                //记录错误代码
                                HError.AddError(context, "", "TypesEdit_Add_Error_02", ex.toString());
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            btnFlag = true;
                            showToast(2, "添加出错了");
                            //记录错误代码
                            HError.AddError(context, "", "TypesEdit_Add_Error_01");
                        }
                    });
                }
            } else {
                HToast.showText(context, "网络异常,请检查网络");
            }
        } else {
            HToast.showText(context, "分类名称不能为空");
        }
    }

    //endregion

    /**
     * 提交EXECL数据
     */
    private void submitExecl() {
        // No permission check here; in the code shown it is reached only through
        // requestPermission.
        if (netUtils.isNetwork(context)) {
            if (btnFlag) {
                btnFlag = false;
                showToast(1, "请稍等...");
                // A null tag (never picked) and "-1" both become "", so no filter is sent as an
                // empty id; a tag of "12" is sent as "12".
                String _roomId = txtroomname.getTag() == null ? "" : "-1".equals(txtroomname.getTag().toString()) ? "" : txtroomname.getTag().toString();
                // _classid is sent as is: "" before any class tap, "-1" after tapping all.
                String _classId = _classid;
                String _typeId = txttypes.getTag() == null ? "" : "-1".equals(txttypes.getTag().toString()) ? "" : txttypes.getTag().toString();
                String _labelId = txtlabel.getTag() == null ? "" : "-1".equals(txtlabel.getTag().toString()) ? "" : txtlabel.getTag().toString();

                // Dates are sent as the displayed text, empty when none was picked; their format
                // is whatever dateUtils.showDate wrote.
                String _startTime = txtStartTime.getText().toString();
                String _endTime = txtEndTime.getText().toString();
                HGoods.GetExportList(_roomId, _classId, _typeId, _labelId, _state, _startTime, _endTime, context, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object result) {
                        JSONObject jsonObject = (JSONObject) result;
                        try {
                            boolean bStatus = jsonObject.getBoolean("status");
                            if (bStatus) {
                                JSONArray dataList = jsonObject.getJSONArray("data");
                                // The flag is reset before the export, and the catch resets it
                                // too, so an exception from exportExcel or shareWechat still
                                // leaves the button usable.
                                btnFlag = true;
                                if (dataList.length() > 0) {
                                    // shareWechat runs only after the file is written, because it
                                    // relies on excelFileName set by exportExcel.
                                    boolean exported = exportExcel(context, dataList);
                                    if (exported) {
                                        shareWechat();
                                        // An empty text closes the loading toast without showing
                                        // any message.
                                        showToast(2, "");
                                    }
                                } else {
                                    // An empty result writes no file and shares nothing.
                                    showToast(2, "没有需要导出的数据");
                                }
                            } else {
                                btnFlag = true;
                                showToast(2, "导出Execl出错了");
                                //记录错误代码
                                HError.AddError(context, "", "LabelActivity_Error_03", jsonObject.getString("Message"));
                            }
                        } catch (Exception ex) {
                            btnFlag = true;
                            showToast(2, "导出Execl出错了");
                            //记录错误代码
                            HError.AddError(context, "", "LabelActivity_Error_02", ex.toString());
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        btnFlag = true;
                        showToast(2, "导出Execl出错了");
                        //记录错误代码
                        HError.AddError(context, "", "LabelActivity_Error_01");
                    }
                });
            }
        } else {
            HToast.showText(context, "网络异常,请检查网络");
        }

    }

    /**
     * 微信分享
     */
    private void shareWechat() {
        // Rebuilds the path exportExcel used; it points at a real file only after an export in
        // this instance, since excelFileName starts empty.
        String filetxt = context.getExternalFilesDir(null) + "/shareData";
        //保存文件的地址
        String strFileName = filetxt + excelFileName;
        Log.d("ShareSDK", "strFileName==========> " + strFileName);

        Platform.ShareParams sp = new Platform.ShareParams();
        // The title is a fixed string; the file actually sent comes from setFilePath.
        sp.setTitle("物品数据表格.xls");
        sp.setText("微信分享文件");
        sp.setFilePath(strFileName);//文件路径
        sp.setShareType(8);//分享文件
        // The listener is attached before share so the callbacks for this share reach it.
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        //监听回调
        wx.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The callbacks only log, nothing on screen reports the outcome, and cancel does
                // nothing.
                Log.d("ShareSDK", "onComplete ---->  文件分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // 执行分享
        wx.share(sp);
    }

    @Override
    public void onClick(View v) {
        // Filter buttons and date fields only change local state; only the submit button starts
        // network work, and it goes through the permission flow.
        switch (v.getId()) {
            case R.id.backLayout:
                activity.finish();
                break;
            case R.id.starttime_layout:
            case R.id.txtstarttime:
                //开始时间
                if (StringUtils.isNull(txtStartTime.getText().toString())) {
                    // An empty field opens the picker with no preset; otherwise the current text
                    // is parsed back into a Calendar so the picker starts on that date.
                    dateUtils.showDate(context, txtStartTime, null);
                } else {
                    Calendar calendar = dateUtils.fomatCalendar(txtStartTime.getText().toString());
                    dateUtils.showDate(context, txtStartTime, calendar);
                }
                break;
            case R.id.endtime_layout:
            case R.id.txtendtime:
                //结束时间
                if (StringUtils.isNull(txtEndTime.getText().toString())) {
                    // Same rule as the start date, applied to txtEndTime.
                    dateUtils.showDate(context, txtEndTime, null);
                } else {
                    Calendar calendar = dateUtils.fomatCalendar(txtEndTime.getText().toString());
                    dateUtils.showDate(context, txtEndTime, calendar);
                }
                break;
            case R.id.label_layout:
                labelSelectDialog();
                break;
            case R.id.room_layout:
                roomSelectDialog();
                break;
            case R.id.types_layout:
                typesSelectDialog();
                break;
            // Class mapping: all -1, goods 0, book 1, drug 2, clothing 3; these numbers become
            // _classid.
            case R.id.type_all_layout:
                setType(-1);
                break;
            case R.id.type_goods_layout:
                setType(0);
                break;
            case R.id.type_drug_layout:
                setType(2);
                break;
            case R.id.type_book_layout:
                setType(1);
                break;
            case R.id.type_clothing_layout:
                setType(3);
                break;
            // Date mapping: all -1, normal 0, end 1, soon 2; these numbers become _state.
            case R.id.date_all_layout:
                setDate(-1);
                break;
            case R.id.date_normal_layout:
                setDate(0);
                break;
            case R.id.date_soon_layout:
                setDate(2);
                break;
            case R.id.date_end_layout:
                setDate(1);
                break;
            // Submit never calls submitExecl directly; requestPermission decides whether it runs
            // now.
            case R.id.btnSubmit:
                requestPermission();
                break;
            default:
                break;
        }
    }


    /**
     * Created with no Looper argument while the activity is built on the main thread, so toasts
     * requested from network callbacks are shown on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // what 1 replaces any loading toast with a new one showing msg.obj; a null obj
                // here would throw on toString.
                case 1:
                    if (Htoastloading != null) {
                        Htoastloading.dismiss();
                        Htoastloading = null;
                    }
                    Htoastloading = new HToastLoading(context, msg.obj.toString());
                    Htoastloading.show();
                    break;
                // what 2 closes the loading toast and shows obj only when it is non-empty, so
                // showToast(2, "") just closes it.
                case 2:
                    if (Htoastloading != null) {
                        Htoastloading.dismiss();
                        Htoastloading = null;
                    }
                    if (msg.obj != null && !msg.obj.equals("")) {
                        HToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Posts to mHandler instead of touching views directly; messages run in the order sent, so a 1
     * followed by a 2 shows the loading toast and then closes it.
     */
    private void showToast(int what, String msg) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

}
