/*
 * Adds a new label or edits an existing one. An empty id extra means add mode: the current label
 * list is loaded only to pick a sort value. Any other id loads the stored label and prefills its
 * title. Save and delete each check the network, lock the buttons through btnFlag and call the
 * HLabel server API. On a true status they write the returned or removed label into LabelModelDb
 * and finish. Every progress and result message goes through showToast and mHandler, and a touch
 * outside the focused EditText hides the soft keyboard.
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
import com.quarotra.arrangeandroid.network.HError;
import com.quarotra.arrangeandroid.network.HLabel;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModelDb;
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

import org.json.JSONObject;

public class LabelEditActivity  extends BaseActivity  implements View.OnClickListener{


    private Activity activity;
    private Context context;
    private Button btnSubmit;
    ///删除按钮
    private Button btnDelete;
    //标签名称
    private EditText txttitle;
    //所有标签集合
    private List<LabelModel> labellist=new ArrayList<>();
    //标签id
    private String id="";
    //本地数据
    private LabelModel editmodel=null;
    /*Toast消息*/
    HToastLoading Htoastloading;
    /*删除选项框*/
    HSheetBaseDialog deleteSheet;

    /**
     * Pass an empty string to open add mode, or a label id to open edit mode. The id must not be
     * null, because onCreate, initView, onResume and doSave all call id.equals on it.
     */
    public static void start(Context packageContext, String id) {
        Intent intent = new Intent(packageContext, LabelEditActivity.class);
        intent.putExtra("id", id);
        packageContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_labeledit);
        activity = this;
        context = activity;
        // The mode is fixed here for the life of the screen. Add mode fills labellist and leaves
        // editmodel null. Edit mode fills editmodel and leaves labellist empty.
        id = getIntent().getStringExtra("id");
        if (id.equals("")){
            labellist= DataLoad.getLabelListNow(context);
        }else {
            editmodel=DataLoad.getLabelById(id,context);
        }
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView(){
        //导航栏
        view_navigationbar=(NavigationBarView)super.findViewById(R.id.view_navigationbar);
        // The title prefix follows the same empty-id test as every other mode check.
        view_navigationbar.setTitle((id.equals("")?"添加":"修改")+"标签","#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });
        //标签名称输入
        txttitle=(EditText)super.findViewById(R.id.txtroomtitle);
        // If DataLoad returns no label for a non-empty id, the field stays blank and doSave takes
        // the add branch, because that branch tests editmodel rather than id.
        if (editmodel!=null)
            txttitle .setText(editmodel.title);
        //保存按钮
        btnSubmit = (Button) super.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        //删除按钮
        btnDelete = (Button) super.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);
        // Delete is hidden in add mode, since there is no stored label for doDelete to remove.
        if (id.equals("")){
            btnDelete.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Only add mode takes focus and forces the keyboard open, and it does so on every resume,
        // not just the first.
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
     * 保存执行
     */
    private void doSave(){
        // The title is trimmed, so a title made only of spaces counts as empty and is rejected
        // below.
        String labeltitle=txttitle.getText().toString().trim();
        if (!labeltitle.equals("")) {
            if (netUtils.isNetwork(context)) {
                // btnFlag is set false before each request, and every success, failure and
                // exception path sets it back to true. Taps made while a request is pending do
                // nothing, with no message.
                if (btnFlag) {
                    btnFlag = false;
                    showToast(1, "请稍等...");
                    //1、修改
                    if (editmodel != null) {
                        // Edit sends the stored label's id and memberid together with the new
                        // title.
                        HLabel.EditLabel(id, editmodel.memberid, labeltitle, "", context, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                JSONObject jsonobj = (JSONObject) responseObj;
                                String msg = "";
                                try {
                                    boolean status =jsonobj.getBoolean("status");
                                    msg = jsonobj.getString("message");
                                    if (status) {
                                        // The local row is replaced by the label the server
                                        // returns in data, not built from the typed title.
                                        LabelModel editModel = LabelModelDb.NetToModel(jsonobj.getJSONObject("data"));
                                        if (LabelModelDb.Update(context,editModel,null)) {
                                            btnFlag = true;
                                            showToast(2, "");
                                            activity.finish();
                                        } else {
                                            btnFlag = true;
                                            showToast(2, "修改出错了");
                                            HError.AddError(context, "", "LabelEdit_Edit_Error_04");
                                        }
                                    } else {
                                        btnFlag = true;
                                        showToast(2, "修改出错了");
                                        HError.AddError(context,"","LabelEdit_Edit_Error_03",jsonobj.getString("message"));
                                    }
                                } catch (Exception e) {
                                    btnFlag = true;
                                    if (!msg.equals(""))
                                        showToast(2, msg);
                                    else
                                        showToast(2, "修改出错了");
                                    // The error suffixes follow one scheme in all three flows: 01
                                    // request failure, 02 exception while handling the reply, 03
                                    // server status false, 04 local database write failed.
                                    HError.AddError(context,"","LabelEdit_Edit_Error_02",e.toString());
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                btnFlag = true;
                                showToast(2, "修改出错了");
                                HError.AddError(context,"","LabelEdit_Edit_Error_01");
                            }
                        });
                    } else {
                        // A new label gets a sort value 10 below the first entry of labellist. If
                        // the first label's sort is 500, the new one gets 490. An empty list gives
                        // 10000.
                        HLabel.AddLabel(labeltitle, "",(labellist.size()>0?labellist.get(0).sort-10:10000), context, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                JSONObject jsonobj = (JSONObject) responseObj;
                                String msg = "";
                                try {
                                    boolean status =jsonobj.getBoolean("status");
                                    msg = jsonobj.getString("message");
                                    if (status) {
                                        LabelModel addlabelModel = LabelModelDb.NetToModel(jsonobj.getJSONObject("data"));
                                        // The server copy is inserted, so the local row carries
                                        // whatever fields the server assigned to it.
                                        if (LabelModelDb.Insert(context,addlabelModel,null)) {
                                            btnFlag = true;
                                            showToast(2, "");
                                            activity.finish();
                                        } else {
                                            btnFlag = true;
                                            showToast(2, "添加出错了");
                                            HError.AddError(context, "", "LabelEdit_Add_Error_04");
                                        }
                                    } else {
                                        btnFlag = true;
                                        showToast(2, "添加出错了");
                                        HError.AddError(context,"","LabelEdit_Add_Error_03",jsonobj.getString("message"));
                                    }
                                } catch (Exception e) {
                                    btnFlag = true;
                                    if (!msg.equals(""))
                                        showToast(2, msg);
                                    else
                                        showToast(2, "添加出错了");
                                    HError.AddError(context,"","LabelEdit_Add_Error_02",e.toString());
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                btnFlag = true;
                                showToast(2, "添加出错了");
                                HError.AddError(context,"","LabelEdit_Add_Error_01");
                            }
                        });
                    }
                }
            } else {
                // When offline, nothing is sent and btnFlag is left untouched.
                HToast.showText(context, "网络异常,请检查网络");
            }
        }else{
            HToast.showText(context, "标签名称不能为空");
        }
    }

    /**
     * 显示删除弹窗
     */
    private void doDeleteSheet(){
        if (netUtils.isNetwork(context)) {
            // The confirm sheet is built lazily. Because the listener clears deleteSheet on any
            // choice, each press builds a new sheet.
            if (deleteSheet==null){
                deleteSheet=new HSheetBaseDialog(this,"与标签关联的物品都将取消关联,确认删除吗？");
                deleteSheet.setOnItemClickListener(new HSheetBaseDialog.HSheetBaseListener() {
                    @Override
                    public void onClick(int type) {
                        deleteSheet.dismiss();
                        deleteSheet=null;
                        // Only type 1 goes on to delete; any other choice just closes the sheet.
                        if (type==1){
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
     * 标签删除
     */
    private void doDelete(){
        // This uses the same btnFlag guard as doSave, so a delete and a save cannot run at the
        // same time.
        if (btnFlag) {
            btnFlag = false;
            showToast(1, "请稍后...");
            HLabel.DelLabel(id, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject jsonobj = (JSONObject) responseObj;
                    try {
                        boolean status = jsonobj.getBoolean("status");
                        if (status) {
                            // The local row is removed only after the server reports success. A
                            // local failure leaves the server-side delete in place and only logs
                            // error 04.
                            if (LabelModelDb.Delete(context,id,null)) {
                                btnFlag = true;
                                showToast(2, "");
                                activity.finish();
                            }else{
                                btnFlag = true;
                                showToast(2, "删除出错了");
                                HError.AddError(context, "", "LabelEdit_Delete_Error_04");
                            }
                        } else {
                            btnFlag = true;
                            showToast(2, "删除出错了");
                            HError.AddError(context,"","LabelEdit_Delete_Error_03",jsonobj.getString("message"));
                        }
                    } catch (Exception e) {
                        btnFlag = true;
                        showToast(2, "删除出错了");
                        HError.AddError(context,"","LabelEdit_Delete_Error_02",e.toString());
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    btnFlag = true;
                    showToast(2, "删除出错了");
                    HError.AddError(context,"","LabelEdit_Delete_Error_01");
                }
            });

        }
    }
    //失去焦点隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard is checked only on ACTION_DOWN. The event is always passed on to super, so
        // the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Returns true only when the focused view is an EditText and the touch falls strictly outside
     * its window bounds. For a field at left 20, top 100, width 300, height 50, a touch at
     * (50,120) keeps the keyboard. A touch at (50,200) hides it, and so does a touch exactly on an
     * edge such as x=20.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    private void hideKeyboard(IBinder token) {
        // Focus is cleared from txttitle directly, since it is the only EditText on this screen.
        txttitle.clearFocus();
        // A null token skips the hide call but still leaves focus cleared.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /*以下为信息Handle信息提示-统一管理信息提示*/
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created with the looper of the thread that constructs the activity.
            // That lets showToast be called from the network callbacks and still run this UI code
            // on that looper. Code 1 opens a loading indicator with the given text; code 2 closes
            // it and shows the text as a toast.
            switch (msg.what) {
                case 1:
                    if (Htoastloading != null) {
                        Htoastloading = null;
                    }
                    // The field always points to the latest loading indicator, which is the one
                    // that code 2 dismisses.
                    Htoastloading = new HToastLoading(context, msg.obj.toString());
                    Htoastloading.show();
                    break;
                case 2:
                    if (Htoastloading != null) {
                        Htoastloading.dismiss();
                        Htoastloading = null;
                    }
                    // An empty text shows no toast, so showToast(2, "") on success just closes the
                    // indicator before finish.
                    if (msg.obj!=null&&!msg.obj.equals("")) {
                        HToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Every status message in this screen is queued through here rather than shown directly, so
     * messages appear in the order they are sent.
     */
    private void showToast(int what,String msgStr) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = msgStr;
        mHandler.sendMessage(msg);
    }
}
