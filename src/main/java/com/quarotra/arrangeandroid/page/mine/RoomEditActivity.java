/*
 * Lets the user add a new room or edit or delete an existing one, with the mode fixed by the "id"
 * extra: an empty id means add, any other id means edit. Save and delete call the server through
 * HRoom first, and change the local RoomModelDb only when the reply has status true. After a local
 * write succeeds, the screen posts a RoomInfoEvent and finishes. Loading and result messages go
 * through showToast, which queues them on mHandler. The inherited btnFlag is set false when a
 * request starts and back to true on each callback outcome, so a second tap is ignored while it is
 * false.
 */
package com.quarotra.arrangeandroid.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.event.RoomInfoEvent;
import com.quarotra.arrangeandroid.network.HError;
import com.quarotra.arrangeandroid.network.HRoom;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModelDb;
import com.quarotra.arrangeandroid.utils.netUtils;
import com.quarotra.baselibrary.assembly.navigation.NavigationBarView;
import com.quarotra.baselibrary.assembly.sheetDialog.HSheetBaseDialog;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.assembly.toast.HToastLoading;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.utils.statusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RoomEditActivity extends BaseActivity implements View.OnClickListener{
    private Activity activity;
    private Context context;

    private EditText txttitle, txtremarks;
    private Button btnSubmit,btnDelete;
    /**
     * The loading overlay now on screen. Handler message 1 creates it and message 2 dismisses it
     * and sets it back to null.
     */
    HToastLoading Htoastloading;//提示消息框
    /**
     * Delete confirmation sheet. It is built on first use and set back to null after any choice,
     * so the next delete attempt builds a fresh one.
     */
    HSheetBaseDialog deleteSheet;

    /**
     * Filled only in add mode, where the sort of its first entry sets the new room's sort value.
     */
    private List<RoomModel> roomlist = new ArrayList<>();
    /**
     * An empty string selects add mode. Any other value is the room id that is edited, sent to the
     * server and deleted locally.
     */
    private String id = "";
    /**
     * Non-null selects the EditRoom branch in doSave and fills the form fields. It stays null in
     * add mode.
     */
    private RoomModel editmodel = null;


    /**
     * Message 1 shows a new loading overlay with msg.obj as its text. Message 2 dismisses the
     * overlay and shows msg.obj as a toast only when it is not an empty string. Other what values
     * are ignored.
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_roomedit);
        activity = this;
        context = this;
        // Checks the mode once. Add mode reads the current room list for the sort calculation, and
        // edit mode reads the room being edited from local data.
        id = getIntent().getStringExtra("id");
        if (id.equals("")) {
            roomlist = DataLoad.getRoomListNow(context);
        } else {
            editmodel = DataLoad.getRoomById(id, context);
        }
        initView();
    }

    private void initView() {
        //显示导航栏
        view_navigationbar = super.findViewById(R.id.view_navigationbar);
        // The title reads "添加房间" in add mode and "修改房间" in edit mode.
        view_navigationbar.setTitle((id.equals("") ? "添加" : "修改") + "房间", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });
        txttitle = super.findViewById(R.id.txtroomtitle);
        if(editmodel!=null) {
            txttitle.setText(editmodel.title);
        }

        txtremarks = super.findViewById(R.id.txtremarks);
        if(editmodel!=null) {
            txtremarks.setText(editmodel.remarks);
        }else
        {
            // In add mode the remarks field is explicitly empty.
            txtremarks.setText("");
        }

        btnSubmit = super.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        btnDelete = super.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);
        // Only an existing room can be deleted, so add mode hides the delete button.
        if(id.equals(""))
        {
            btnDelete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only in add mode does the title field get focus with the soft keyboard forced visible,
        // so typing can start at once. Edit mode opens with the keyboard closed.
        if (id.equals("")) {
            txttitle.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                doSave();
                break;
            case R.id.btnDelete:
                doDeleteSheet();
                break;
        }
    }

    /**
     * The title is required after trimming; remarks may be empty. An empty title or no network
     * shows a toast and sends nothing. Otherwise EditRoom is sent when editmodel is set, else
     * AddRoom.
     */
    private void doSave()
    {
        final String roomtitle = txttitle.getText().toString().trim();
        final String remarks = txtremarks.getText().toString().trim();
        if(!roomtitle.equals("")) {
            if (netUtils.isNetwork(context)) {
                // While a request is pending btnFlag is false, so repeated taps return here
                // without sending.
                if (!btnFlag) {
                    return;
                }
                btnFlag = false;
                showToast(1, "请稍等...");
                // The edit call reuses the memberid of the stored model and, like the add call,
                // passes an empty string between the title and the remarks.
                if (editmodel != null) {
                    //修改接口
                    HRoom.EditRoom(
                            id,
                            editmodel.memberid,
                            roomtitle,
                            "",
                            remarks,
                            context,
                            new DisposeDataListener() {
                                @Override
                                public void onSuccess(final Object responseObj) {
                                    // The default error text. The catch block replaces it with the
                                    // server's message when that message was already read before
                                    // the failure.
                                    String errorText = "修改出错了";
                                    JSONObject mainObject = (JSONObject) responseObj;
                                    String message = "";
                                    // Any missing key or wrong type in the reply jumps to the
                                    // catch block, which logs RoomEdit_Edit_Error_02.
                                    try {
                                        Boolean status = mainObject.getBoolean("status");
                                        message = mainObject.getString("message");
                                        if (status) {
                                            JSONObject objdata = mainObject.getJSONObject("data");
                                            // The server's returned room, not the form values, is
                                            // written locally, so the local row matches what the
                                            // server stored.
                                            RoomModel model = RoomModelDb.NetToModel(objdata);
                                            //保存入库
                                            Boolean isdb = RoomModelDb.Update(context, model, null);
                                            if (isdb) {
                                                btnFlag = true;
                                                // An empty text only dismisses the overlay, so a
                                                // successful edit closes without a toast.
                                                showToast(2, "");
                                                // Tells EventBus subscribers that the room data
                                                // changed before this screen closes.
                                                EventBus.getDefault().post(new RoomInfoEvent("loadRoomSuccess"));
                                                activity.finish();
                                            } else {
                                                btnFlag = true;
                                                showToast(2, errorText);
                                                // Error codes by stage: 01 request failure, 02 reply
                                                // parsing, 03 server status false, 04 local database
                                                // write.
                                                HError.AddError(context, "", "RoomEdit_Edit_Error_04");//数据库存错误
                                            }
                                        } else {
                                            btnFlag = true;
                                            showToast(2, errorText);
                                            String errorMessage = mainObject.getString("Message");
                                            HError.AddError(context, "", "RoomEdit_Edit_Error_03", errorMessage);
                                        }
                                    } catch (Exception e) {
                                        btnFlag = true;
                                        // message is non-empty only when the exception came after
                                        // reading it, for example a missing data object. The user
                                        // then sees the server's text, not the generic one.
                                        if (!message.equals("")) {
                                            errorText = message;
                                        }
                                        showToast(2, errorText);
                                        String errorMessage = e.toString();
                                        HError.AddError(context, "", "RoomEdit_Edit_Error_02", errorMessage);//数据格式转换错误
                                    }
                                }

                                @Override
                                public void onFailure(final Object reasonObj) {
                                    // On request failure the guard is re-armed and the overlay
                                    // replaced by the generic error toast.
                                    btnFlag = true;
                                    showToast(2, "修改出错了");
                                    HError.AddError(context, "", "RoomEdit_Edit_Error_01");
                                }
                            });
                } else {
                    //添加接口
                    int sort=10000;
                    // The new room takes the first list entry's sort minus 10, for example 500
                    // gives 490. With no rooms it keeps the starting value 10000.
                    if(roomlist.size()>0) {
                        sort = roomlist.get(0).sort - 10;
                    }
                    HRoom.AddRoom(
                            roomtitle,
                            "",
                            remarks,
                            sort,
                            context,
                            new DisposeDataListener() {
                                @Override
                                public void onSuccess(final Object responseObj) {
                                    // Same flow as the edit callback, but the returned room is
                                    // inserted as a new local row and errors use the RoomEdit_Add_
                                    // codes.
                                    String errorText = "添加出错了";
                                    JSONObject mainObject = (JSONObject) responseObj;
                                    String message = "";
                                    try {
                                        Boolean status = mainObject.getBoolean("status");
                                        message = mainObject.getString("message");
                                        if (status) {
                                            JSONObject objdata = mainObject.getJSONObject("data");
                                            RoomModel model = RoomModelDb.NetToModel(objdata);
                                            //保存入库
                                            Boolean isdb = RoomModelDb.Insert(context, model, null);
                                            if (isdb) {
                                                btnFlag = true;
                                                showToast(2, "");
                                                // Same notification as after an edit, so subscribers
                                                // reload after an add too.
                                                EventBus.getDefault().post(new RoomInfoEvent("loadRoomSuccess"));
                                                activity.finish();
                                            } else {
                                                btnFlag = true;
                                                showToast(2, errorText);
                                                HError.AddError(context, "", "RoomEdit_Add_Error_04");//数据库存错误
                                            }
                                        } else {
                                            btnFlag = true;
                                            showToast(2, errorText);
                                            String errorMessage = mainObject.getString("Message");
                                            HError.AddError(context, "", "RoomEdit_Add_Error_03", errorMessage);
                                        }
                                    } catch (Exception e) {
                                        btnFlag = true;
                                        if (!message.equals("")) {
                                            errorText = message;
                                        }
                                        showToast(2, errorText);
                                        String errorMessage = e.toString();
                                        HError.AddError(context, "", "RoomEdit_Add_Error_02", errorMessage);//数据格式转换错误
                                    }
                                }

                                @Override
                                public void onFailure(final Object reasonObj) {
                                    btnFlag = true;
                                    showToast(2, "添加出错了");
                                    HError.AddError(context, "", "RoomEdit_Add_Error_01");
                                }
                            });
                }
            } else {
                // No request is sent offline; only this toast is shown.
                HToast.showText(context, "网络异常,请检查网络");
            }
        }else
        {
            // A blank or whitespace-only title is rejected before any network check.
            HToast.showText(context, "房间名称不能为空");
        }
    }

    /**
     * Connectivity is checked before the confirmation appears, so an offline user sees a toast
     * instead of the sheet.
     */
    private void doDeleteSheet() {
        if (netUtils.isNetwork(context)) {
            if (deleteSheet == null) {
                deleteSheet = new HSheetBaseDialog(this, "与房间关联的物品都将取消关联,确认删除吗？");
                deleteSheet.setOnItemClickListener(new HSheetBaseDialog.HSheetBaseListener() {
                    @Override
                    public void onClick(int index) {
                        deleteSheet.dismiss();
                        deleteSheet = null;
                        // Index 1 confirms. Any other index only closes the sheet.
                        if (index == 1) {
                            doDelete();
                        }
                    }
                });
            }
            deleteSheet.show();
        } else {
            HToast.showText(context, "网络异常,请检查网络");
        }
    }

    /**
     * The room is deleted on the server first, then the local row with the same id. Success posts
     * the refresh event and finishes without a result toast. Each failure re-arms btnFlag and
     * shows "删除出错了".
     */
    private void doDelete() {
        if (!btnFlag) {
            return;
        }
        btnFlag = false;
        showToast(1, "请稍后...");
        HRoom.DelRoom(
            id,
            context,
            new DisposeDataListener() {
            @Override
            public void onSuccess(final Object responseObj) {

                JSONObject mainObject = (JSONObject) responseObj;
                try {
                    Boolean status = mainObject.getBoolean("status");
                    if (status) {
                        //删除成功
                        Boolean isDel = RoomModelDb.Delete(context, id, null);
                        // A false result means the server deleted the room but the local row was
                        // not removed. This is logged as RoomEdit_Delete_Error_04.
                        if(isDel)
                        {
                            btnFlag = true;
                            //全局通知
                            EventBus.getDefault().post(new RoomInfoEvent("loadRoomSuccess"));
                            activity.finish();
                        }else
                        {
                            btnFlag = true;
                            showToast(2, "删除出错了");
                            HError.AddError(context, "", "RoomEdit_Delete_Error_04");
                        }
                    } else {
                        btnFlag = true;
                        showToast(2, "删除出错了");
                        String errorMessage = mainObject.getString("message");
                        HError.AddError(context, "", "RoomEdit_Delete_Error_03", errorMessage);
                    }
                } catch (Exception e) {
                    btnFlag = true;
                    showToast(2, "删除出错了");
                    String errorMessage = e.toString();
                    HError.AddError(context, "", "RoomEdit_Delete_Error_02", errorMessage);
                }
            }

            @Override
            public void onFailure(final Object reasonObj) {
                btnFlag = true;
                showToast(2, "删除出错了");
                HError.AddError(context, "", "RoomEdit_Delete_Error_01");
            }
        });
    }

    /**
     * 点击空白位置 隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acting only on ACTION_DOWN checks a gesture once, at its start.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is always passed on, so the tapped view still gets it after the keyboard
        // hides.
        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when an EditText has focus and the tap is outside it. A null or
        // non-EditText focus returns false, so hideKeyboard is never reached with a null view.
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // Clears focus from the title field before hiding the keyboard.
        txttitle.clearFocus();
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (im != null) {
                // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Pass an empty string to add a room or an existing room id to edit it. onCreate calls equals
     * on this value, so it must not be null.
     */
    public static void start(Context context,String id) {
        Intent intent = new Intent(context, RoomEditActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    /**
     * tp selects the handler case: 1 shows the overlay with msg, 2 dismisses it and toasts msg if
     * it is non-empty. The UI work is deferred to mHandler's queue.
     */
    private void showToast(int tp,String msg) {
        Message msgObj = mHandler.obtainMessage();
        msgObj.what = tp;
        msgObj.obj = msg;
        mHandler.sendMessage(msgObj);
    }
}
