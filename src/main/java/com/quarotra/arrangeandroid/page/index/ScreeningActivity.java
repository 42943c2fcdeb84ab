/*
 * Provides a filter screen that edits the shared DataLoad.screenModel: initView copies its room,
 * label and category ids and its type, date-state and placement codes into local fields and
 * highlights the matching buttons. Taps change only those local fields, and save writes them back,
 * posts a UserInfoEvent and finishes the activity. Room, label and category are chosen through
 * list dialogs. Each list dialog's add callback opens a bottom sheet that creates the entry on the
 * server, inserts it into the local database and posts an event. Loading and result toasts go
 * through mHandler as messages 1 and 2, and an id of "-1" or a code of -1 means no restriction,
 * shown as 不限.
 */
package com.quarotra.arrangeandroid.page.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.dialog.LabelListScreenDialog;
import com.quarotra.arrangeandroid.dialog.RoomListDialog;
import com.quarotra.arrangeandroid.dialog.TypesListDialog;
import com.quarotra.arrangeandroid.event.UserInfoEvent;
import com.quarotra.arrangeandroid.event.RoomInfoEvent;
import com.quarotra.arrangeandroid.event.LabelInfoEvent;
import com.quarotra.arrangeandroid.event.TypesInfoEvent;
import com.quarotra.arrangeandroid.network.HError;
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
import com.quarotra.arrangeandroid.utils.netUtils;
import com.quarotra.baselibrary.assembly.navigation.NavigationBarView;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.assembly.toast.HToastLoading;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.utils.StringUtils;
import com.quarotra.baselibrary.utils.statusBarUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

// 筛选
@SuppressWarnings("NewApi")
public class ScreeningActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Both hold this activity and are set in onCreate before initView runs. Dialogs, database
     * lookups, resources and toasts all use context.
     */
    private Context context;
    private Activity activity;
    RelativeLayout backLayout;

    /**
     * These labels show the chosen room, label and category titles. The layouts around them open
     * the matching picker dialogs.
     */
    private TextView txtroomname, txtlabel, txttypes;
    private LinearLayout roomLayout, labelLayout, typesLayout;

    /**
     * These are the date-state option buttons and their captions. setDate draws exactly one of the
     * four as selected, with a black background and white text.
     */
    private LinearLayout dateAllLayout, dateNormalLayout, dateSoonLayout, dateEndLayout;
    private TextView dateAllTxt, dateNormalTxt, dateSoonTxt, dateEndTxt;

    /**
     * These are the placement option buttons and their captions. setPlace draws exactly one of the
     * three as selected.
     */
    private LinearLayout placeAllLayout, placeNoLayout, placeYesLayout;
    private TextView placeAllTxt, placeNoTxt, placeYesTxt;

    /**
     * These hold the pending id selections, and "-1" means no restriction. save copies each one
     * into screenModel only when it is not an empty string.
     */
    private String roomid = "-1", labelid = "-1", typesid = "-1";
    /**
     * The picker dialogs are kept in fields so that reopening a picker first dismisses the
     * previous instance.
     */
    RoomListDialog roomDialog;
    LabelListScreenDialog labelDialog;
    TypesListDialog typesDialog;

    /**
     * These are the add sheets. A sheet is reused while its field is non-null, and the field is
     * cleared when the sheet is closed by its back button or after a successful save.
     */
    private Dialog addRoomDialog = null, addLabelDialog = null, addTypesDialog = null;

    /**
     * These are the pending type, date-state and placement codes, where -1 means any. initView
     * seeds them from screenModel and save writes them back.
     */
    private int screenTypes = -1, screenState = -1, screenPlace = -1;


    /**
     * This holds the loading toast on screen, if any, so the handler can dismiss it before showing
     * a new one or a result.
     */
    HToastLoading Htoastloading;
    /**
     * Message 1 replaces any loading toast with a new one showing msg.obj. Message 2 closes the
     * loading toast and shows msg.obj as a plain toast unless it is null or empty. The no-argument
     * Handler binds to the looper of the thread that builds the activity, so showToast can be
     * called from callbacks without touching views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The old loading toast is dismissed first so that only one is ever shown, for
                    // example when two requests report progress in a row.
                    if (Htoastloading != null) {
                        Htoastloading.dismiss();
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
                    // showToast(2, "") is the success path. It only closes the loading toast and
                    // shows no message.
                    if (!(msg.obj == null || msg.obj.equals(""))) {
                        HToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is styled before setContentView. context is assigned before initView
        // because initView passes it to the database lookups.
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_screening);
        context = this;
        activity = this;

        initView();
    }

    /**
     * Binds every view and registers this activity as their click listener. It then fills the
     * screen from DataLoad.screenModel, so all lookups must happen after the views exist.
     */
    private void initView() {
        // 返回
        backLayout = super.findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);

        // 房间，标签，分类
        txtroomname = super.findViewById(R.id.txtroomname);
        roomLayout = super.findViewById(R.id.room_layout);
        roomLayout.setOnClickListener(this);

        txtlabel = super.findViewById(R.id.txtlabel);
        labelLayout = super.findViewById(R.id.label_layout);
        labelLayout.setOnClickListener(this);

        txttypes = super.findViewById(R.id.txttypes);
        typesLayout = super.findViewById(R.id.types_layout);
        typesLayout.setOnClickListener(this);

        Button btnSubmit = super.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        // 日期
        dateAllLayout = super.findViewById(R.id.date_all_layout);
        dateAllLayout.setOnClickListener(this);
        dateNormalLayout = super.findViewById(R.id.date_normal_layout);
        dateNormalLayout.setOnClickListener(this);
        dateSoonLayout = super.findViewById(R.id.date_soon_layout);
        dateSoonLayout.setOnClickListener(this);
        dateEndLayout = super.findViewById(R.id.date_end_layout);
        dateEndLayout.setOnClickListener(this);

        dateAllTxt = super.findViewById(R.id.date_all_txt);
        dateNormalTxt = super.findViewById(R.id.date_normal_txt);
        dateSoonTxt = super.findViewById(R.id.date_soon_txt);
        dateEndTxt = super.findViewById(R.id.date_end_txt);
        // 放置
        placeAllLayout = super.findViewById(R.id.place_all_layout);
        placeAllLayout.setOnClickListener(this);
        placeNoLayout = super.findViewById(R.id.place_no_layout);
        placeNoLayout.setOnClickListener(this);
        placeYesLayout = super.findViewById(R.id.place_yes_layout);
        placeYesLayout.setOnClickListener(this);

        placeYesTxt = super.findViewById(R.id.place_yes_txt);
        placeNoTxt = super.findViewById(R.id.place_no_txt);
        placeAllTxt = super.findViewById(R.id.place_all_txt);

        // A null or empty roomId (as judged by StringUtils.isNull) leaves roomid at "-1" and the
        // label at its layout text. "-1" shows 不限. Any other value is parsed as an int and looked
        // up in the local table. Integer.parseInt throws NumberFormatException on a non-numeric
        // id.
        if (!StringUtils.isNull(DataLoad.screenModel.roomId)) {
            if (DataLoad.screenModel.roomId.equals("-1")) {
                txtroomname.setText("不限");
            } else {
                RoomModel roomModel = RoomModelDb.GetModel(context, Integer.parseInt(DataLoad.screenModel.roomId));
                // The title is shown only when the local row exists, but roomid below still takes
                // the stored id, so a missing row keeps the filter while leaving the old label
                // text.
                if (roomModel != null) {
                    txtroomname.setText(roomModel.title);
                }
            }
            roomid = DataLoad.screenModel.roomId;
        }

        // Follows the same rules as the room block: empty leaves "-1", "-1" shows 不限, and other
        // ids are parsed and looked up in the label table.
        if (!StringUtils.isNull(DataLoad.screenModel.labelId)) {
            if (DataLoad.screenModel.labelId.equals("-1")) {
                txtlabel.setText("不限");
            } else {
                LabelModel labelModel = LabelModelDb.GetModel(context, Integer.parseInt(DataLoad.screenModel.labelId));
                if (labelModel != null) {
                    txtlabel.setText(labelModel.title);
                }
            }
            labelid = DataLoad.screenModel.labelId;
        }

        // Follows the same rules for the category id stored in goodstypeuid, looked up in the
        // types table.
        if (!StringUtils.isNull(DataLoad.screenModel.goodstypeuid)) {
            if (DataLoad.screenModel.goodstypeuid.equals("-1")) {
                txttypes.setText("不限");
            } else {
                TypesModel typesModel = TypesModelDb.GetModel(context, Integer.parseInt(DataLoad.screenModel.goodstypeuid));
                if (typesModel != null) {
                    txttypes.setText(typesModel.title);
                }
            }
            typesid = DataLoad.screenModel.goodstypeuid;
        }

        // setType only stores the code because this screen has no type buttons. setDate and
        // setPlace also recolor buttons, which needs the views bound above.
        setType(DataLoad.screenModel.types);
        setDate(DataLoad.screenModel.state);
        setPlace(DataLoad.screenModel.isPlace);
    }

    // 房间
    private void roomSelectDialog() {
        if (roomDialog != null) {
            roomDialog.dismiss();
            roomDialog = null;
        }

        roomDialog = new RoomListDialog(context, roomid);
        // The first listener handles a pick: it stores the id, shows the title and closes the
        // picker. The second listener handles the add action by opening the addRoom sheet while
        // the picker stays open.
        roomDialog.setOnItemClickListener(new RoomListDialog.onClickListener() {
            @Override
            public void onselectadd() {
            }

            @Override
            public void onselect(String id, String title) {
                // Only the local roomid changes here. screenModel is left untouched until save, so
                // backing out discards the pick.
                roomid = id;
                txtroomname.setText(title);
                roomDialog.dismiss();
                roomDialog = null;
            }
        }, new RoomListDialog.onClickListener() {
            @Override
            public void onselectadd() {
                addRoom();
            }

            @Override
            public void onselect(String id, String title) {
            }
        });
        roomDialog.show();
    }

    // 标签
    private void labelSelectDialog() {
        if (labelDialog != null) {
            labelDialog.dismiss();
            labelDialog = null;
        }

        labelDialog = new LabelListScreenDialog(context, labelid);
        labelDialog.setOnItemClickListener(new LabelListScreenDialog.onClickListener() {
            @Override
            public void onselectadd() {
            }

            @Override
            public void onselect(String id, String title) {
                labelid = id;
                txtlabel.setText(title);
                labelDialog.dismiss();
                labelDialog = null;
            }
        }, new LabelListScreenDialog.onClickListener() {
            @Override
            public void onselectadd() {
                addLabel();
            }

            @Override
            public void onselect(String id, String title) {
            }
        });
        labelDialog.show();
    }

    // 分类
    private void typesSelectDialog() {
        if (typesDialog != null) {
            typesDialog.dismiss();
            typesDialog = null;
        }

        typesDialog = new TypesListDialog(context, typesid);
        typesDialog.setOnItemClickListener(new TypesListDialog.onClickListener() {
            @Override
            public void onselectadd() {
            }

            @Override
            public void onselect(String id, String title, int types) {
                typesid = id;
                txttypes.setText(title);
                typesDialog.dismiss();
                typesDialog = null;
            }
        }, new TypesListDialog.onClickListener() {
            @Override
            public void onselectadd() {
                addTypes();
            }

            @Override
            public void onselect(String id, String title, int types) {
            }
        });
        typesDialog.show();
    }

    // 添加房间
    public void addRoom() {
        if (addRoomDialog == null) {
            addRoomDialog = new Dialog(context, R.style.DialogStyleBottom);
        }
        View myView = LayoutInflater.from(context).inflate(R.layout.dialog_roomedit, null);
        addRoomDialog.setContentView(myView);
        Window dialogWindow = addRoomDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);

        // 导航
        view_navigationbar = myView.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("添加房间", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                addRoomDialog.dismiss();
                addRoomDialog = null;
            }
        });

        dialogWindow.setGravity(Gravity.BOTTOM);
        addRoomDialog.getWindow().setWindowAnimations(R.style.DialogStyleBottomAnimation);
        addRoomDialog.show();

        // The submit listener is set after show(). The click reads the title at tap time and
        // passes the current addRoomDialog to doSaveRoom.
        Button btnSubmit = myView.findViewById(R.id.btnSubmit);
        final TextView labelTitle = myView.findViewById(R.id.txtroomtitle);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSaveRoom(labelTitle.getText().toString(), addRoomDialog);
            }
        });
    }

    /**
     * Checks run in order: a non-empty title, then a network connection, then btnFlag. The first
     * two show a toast when they fail. A false btnFlag silently ignores the tap, so repeated taps
     * during a request send nothing more. The same flag guards all three save methods, and every
     * callback path below sets it back to true. The title is not trimmed, so a title of spaces
     * passes the first check.
     */
    private void doSaveRoom(String title, final Dialog d) {
        if (!title.equals("")) {
            if (netUtils.isNetwork(context)) {
                if (btnFlag) {
                    btnFlag = false;
                    showToast(1, "请稍等...");

                    // The new room's sort is 10 below the first room in DataLoad's current list.
                    // For example, a first room with sort 500 gives the new room 490, and an empty
                    // list gives 10000.
                    List<RoomModel> rooms = DataLoad.getRoomListNow(context);
                    int sort = 10000;
                    if (rooms.size() > 0) {
                        sort = rooms.get(0).sort - 10;
                    }
                    HRoom.AddRoom(title, "", "", sort, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj_out) {
                            // Message starts as the generic error and is replaced by the server's
                            // message once "message" is read. If an exception occurs after that
                            // read, the catch block shows the server's text instead of the generic
                            // one.
                            String Message = "添加出错了";
                            JSONObject json = (JSONObject) responseObj_out;
                            try {
                                boolean status = json.getBoolean("status");
                                Message = json.getString("message");
                                if (status) {
                                    JSONObject data = json.getJSONObject("data");
                                    RoomModel model = RoomModelDb.NetToModel(data);
                                    // Only after the server reply is saved locally does this
                                    // method re-enable the button and close the loading toast
                                    // silently. It then posts RoomInfoEvent("dialogRoomSuccess")
                                    // for subscribers and closes the sheet, clearing its field.
                                    if (RoomModelDb.Insert(context, model, null)) {
                                        btnFlag = true;
                                        showToast(2, "");
                                        EventBus.getDefault().post(new RoomInfoEvent("dialogRoomSuccess"));
                                        d.dismiss();
                                        addRoomDialog = null;
                                    } else {
                                        btnFlag = true;
                                        showToast(2, "添加出错了");
                                        HError.AddError(context, "", "RoomEdit_Add_Error_04");
                                    }

                                } else {
                                    btnFlag = true;
                                    showToast(2, "添加出错了");
                                    HError.AddError(context, "", "RoomEdit_Add_Error_03", json.getString("Message"));
                                }
                            } catch (Exception ex) {
                                btnFlag = true;
                                String msg = "添加出错了";
                                if (!Message.equals("")) {
                                    msg = Message;
                                }
                                showToast(2, msg);
                                HError.AddError(context, "", "RoomEdit_Add_Error_02", ex.toString());
                            }
                        }

                        // The request itself failed. This re-enables the button, shows the generic
                        // error and logs RoomEdit_Add_Error_01.
                        @Override
                        public void onFailure(Object responseObj_out) {
                            btnFlag = true;
                            showToast(2, "添加出错了");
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

    // 添加标签
    public void addLabel() {
        if (addLabelDialog == null) {
            addLabelDialog = new Dialog(context, R.style.DialogStyleBottom);
        }
        View myView = LayoutInflater.from(context).inflate(R.layout.dialog_labeledit, null);
        addLabelDialog.setContentView(myView);
        Window dialogWindow = addLabelDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);

        // 导航
        view_navigationbar = myView.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("添加标签", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                addLabelDialog.dismiss();
                addLabelDialog = null;
            }
        });

        dialogWindow.setGravity(Gravity.BOTTOM);
        addLabelDialog.getWindow().setWindowAnimations(R.style.DialogStyleBottomAnimation);
        addLabelDialog.show();

        Button btnSubmit = myView.findViewById(R.id.btnSubmit);
        final TextView labelTitle = myView.findViewById(R.id.txtroomtitle);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSaveLabel(labelTitle.getText().toString(), addLabelDialog);
            }
        });
    }

    /**
     * Follows the same flow as doSaveRoom for labels: the same three checks, the shared btnFlag
     * guard, and sort set 10 below the first label in the list, or 10000 when the list is empty.
     */
    private void doSaveLabel(String title, final Dialog d) {
        if (!title.equals("")) {
            if (netUtils.isNetwork(context)) {
                if (btnFlag) {
                    btnFlag = false;
                    showToast(1, "请稍等...");

                    List<LabelModel> labels = DataLoad.getLabelListNow(context);
                    int sort = 10000;
                    if (labels.size() > 0) {
                        sort = labels.get(0).sort - 10;
                    }
                    HLabel.AddLabel(title, "", sort, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj_out) {
                            // Message handling, the local insert, the LabelInfoEvent post and the
                            // LabelEdit_Add_Error_01 to _04 codes mirror the room version, each on
                            // the same branch.
                            String Message = "添加出错了";
                            JSONObject json = (JSONObject) responseObj_out;
                            try {
                                boolean status = json.getBoolean("status");
                                Message = json.getString("message");
                                if (status) {
                                    JSONObject data = json.getJSONObject("data");
                                    LabelModel model = LabelModelDb.NetToModel(data);
                                    // On a successful insert the sheet closes and addLabelDialog
                                    // is cleared. On failure the sheet stays open for a retry.
                                    if (LabelModelDb.Insert(context, model, null)) {
                                        btnFlag = true;
                                        showToast(2, "");
                                        EventBus.getDefault().post(new LabelInfoEvent("dialogLabelSuccess"));
                                        d.dismiss();
                                        addLabelDialog = null;
                                    } else {
                                        btnFlag = true;
                                        showToast(2, "添加出错了");
                                        HError.AddError(context, "", "LabelEdit_Add_Error_04");
                                    }

                                } else {
                                    btnFlag = true;
                                    showToast(2, "添加出错了");
                                    HError.AddError(context, "", "LabelEdit_Add_Error_03", json.getString("Message"));
                                }
                            } catch (Exception ex) {
                                btnFlag = true;
                                String msg = "添加出错了";
                                if (!Message.equals("")) {
                                    msg = Message;
                                }
                                showToast(2, msg);
                                HError.AddError(context, "", "LabelEdit_Add_Error_02", ex.toString());
                            }
                        }

                        @Override
                        public void onFailure(Object responseObj_out) {
                            btnFlag = true;
                            showToast(2, "添加出错了");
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

    // 添加分类
    public void addTypes() {
        if (addTypesDialog == null) {
            addTypesDialog = new Dialog(context, R.style.DialogStyleBottom);
        }
        View myView = LayoutInflater.from(context).inflate(R.layout.dialog_typesedit, null);
        addTypesDialog.setContentView(myView);
        Window dialogWindow = addTypesDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);

        // 导航
        view_navigationbar = myView.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("添加分类", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                addTypesDialog.dismiss();
                addTypesDialog = null;
            }
        });

        dialogWindow.setGravity(Gravity.BOTTOM);
        addTypesDialog.getWindow().setWindowAnimations(R.style.DialogStyleBottomAnimation);
        addTypesDialog.show();

        Button btnSubmit = myView.findViewById(R.id.btnSubmit);
        final TextView typesTitle = myView.findViewById(R.id.txttypestitle);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSaveTypes(typesTitle.getText().toString(), addTypesDialog);
            }
        });
    }

    /**
     * Follows the same flow as doSaveRoom for categories: the checks, the btnFlag guard and sort
     * 10 below the first entry, or 10000 when there are no entries.
     */
    private void doSaveTypes(String title, final Dialog d) {
        if (!title.equals("")) {
            if (netUtils.isNetwork(context)) {
                if (btnFlag) {
                    btnFlag = false;
                    showToast(1, "请稍等...");

                    List<TypesModel> typesList = DataLoad.getTypesListNow(context);
                    int sort = 10000;
                    if (typesList.size() > 0) {
                        sort = typesList.get(0).sort - 10;
                    }
                    HTypes.AddTypes(title, "", sort, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj_out) {
                            // Message handling, the TypesInfoEvent post and the
                            // TypesEdit_Add_Error_01 to _04 codes follow the room version, each on
                            // the same branch.
                            String Message = "添加出错了";
                            JSONObject json = (JSONObject) responseObj_out;
                            try {
                                boolean status = json.getBoolean("status");
                                Message = json.getString("message");
                                if (status) {
                                    JSONObject data = json.getJSONObject("data");
                                    TypesModel model = TypesModelDb.NetToModel(data);
                                    if (TypesModelDb.Insert(context, model, null)) {
                                        btnFlag = true;
                                        showToast(2, "");
                                        EventBus.getDefault().post(new TypesInfoEvent("dialogTypesSuccess"));
                                        d.dismiss();
                                        addTypesDialog = null;
                                    } else {
                                        btnFlag = true;
                                        showToast(2, "添加出错了");
                                        HError.AddError(context, "", "TypesEdit_Add_Error_04");
                                    }

                                } else {
                                    btnFlag = true;
                                    showToast(2, "添加出错了");
                                    HError.AddError(context, "", "TypesEdit_Add_Error_03", json.getString("Message"));
                                }
                            } catch (Exception ex) {
                                btnFlag = true;
                                String msg = "添加出错了";
                                if (!Message.equals("")) {
                                    msg = Message;
                                }
                                showToast(2, msg);
                                HError.AddError(context, "", "TypesEdit_Add_Error_02", ex.toString());
                            }
                        }

                        @Override
                        public void onFailure(Object responseObj_out) {
                            btnFlag = true;
                            showToast(2, "添加出错了");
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

    /**
     * Commits the pending choices to the shared screenModel. Ids are written unless they are empty
     * strings, and types is written only when it is 0 or above. state and isPlace are always
     * overwritten, so choosing "all" stores -1. UserInfoEvent("success") is posted before finish
     * so subscribers can reapply the filter.
     */
    private void save() {
        if (!roomid.equals("")) {
            DataLoad.screenModel.roomId = roomid;
        }
        if (!labelid.equals("")) {
            DataLoad.screenModel.labelId = labelid;
        }
        if (!typesid.equals("")) {
            DataLoad.screenModel.goodstypeuid = typesid;
        }

        if (screenTypes > -1) {
            DataLoad.screenModel.types = screenTypes;
        }
        DataLoad.screenModel.state = screenState;
        DataLoad.screenModel.isPlace = screenPlace;

        EventBus.getDefault().post(new UserInfoEvent("success"));
        activity.finish();
    }

    /**
     * Starts the screen with no extras. All initial state comes from DataLoad.screenModel.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ScreeningActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only records the code. No view on this screen reflects the type.
     */
    private void setType(int types) {
        screenTypes = types;
    }

    /**
     * Maps a state code to a button: 0 selects normal, 1 selects end, 2 selects soon, and -1 or
     * any other value selects all. The code is stored as given, so an unknown value such as 5
     * shows "all" but saves 5.
     */
    private void setDate(int types) {
        screenState = types;
        switch (types) {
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
        }
    }

    /**
     * Maps a placement code to a button: 0 selects placeYes, 1 selects placeNo, and any other
     * value selects all. Like setDate, it stores the code unchanged.
     */
    private void setPlace(int type) {
        screenPlace = type;
        switch (type) {
            default:
                setLayoutColor(placeYesLayout, 1);
                setLayoutColor(placeNoLayout, 1);
                setLayoutColor(placeAllLayout, 0);

                setFontColor(placeYesTxt, 1);
                setFontColor(placeNoTxt, 1);
                setFontColor(placeAllTxt, 0);
                break;
            case 0:
                setLayoutColor(placeYesLayout, 0);
                setLayoutColor(placeNoLayout, 1);
                setLayoutColor(placeAllLayout, 1);

                setFontColor(placeYesTxt, 0);
                setFontColor(placeNoTxt, 1);
                setFontColor(placeAllTxt, 1);
                break;
            case 1:
                setLayoutColor(placeYesLayout, 1);
                setLayoutColor(placeNoLayout, 0);
                setLayoutColor(placeAllLayout, 1);

                setFontColor(placeYesTxt, 1);
                setFontColor(placeNoTxt, 0);
                setFontColor(placeAllTxt, 1);
                break;
        }
    }

    // 设置布局填充
    private void setLayoutColor(LinearLayout layout, int type) {
        if (type == 0) {
            layout.setBackground(context.getResources().getDrawable(R.drawable.bg_index_btn_black));
        } else {
            layout.setBackground(context.getResources().getDrawable(R.drawable.bg_index_btn_grey));
        }
    }

    // 设置字体颜色
    private void setFontColor(TextView txt, int type) {
        if (type == 0) {
            txt.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            txt.setTextColor(context.getResources().getColor(R.color.btnBlack));
        }
    }

    /**
     * Takes a pooled Message and sets what to the toast type, 1 for loading or 2 for result, with
     * the text as obj. Dispatching it through mHandler runs the toast work on the handler's
     * thread.
     */
    private void showToast(int type, String _msg) {
        Message message = mHandler.obtainMessage();
        message.what = type;
        message.obj = _msg;
        mHandler.sendMessage(message);
    }

    /**
     * Dispatches by view id. Back finishes without calling save, so all pending changes are
     * dropped.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backLayout:
                activity.finish();
                break;
            case R.id.room_layout: // 查询房间
                roomSelectDialog();
                break;
            case R.id.label_layout: // 查询标签
                labelSelectDialog();
                break;
            case R.id.types_layout: // 查询分类
                typesSelectDialog();
                break;
            case R.id.btnSubmit:    // 确定
                save();
                break;
            // The date codes here are not in screen order: soon sends 2 and end sends 1, matching
            // the cases in setDate.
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
            // For placement, "no" sends 1 and "yes" sends 0, matching the cases in setPlace.
            case R.id.place_all_layout:
                setPlace(-1);
                break;
            case R.id.place_no_layout:
                setPlace(1);
                break;
            case R.id.place_yes_layout:
                setPlace(0);
                break;
        }
    }
}
