/*
 * Adds a new category or edits an existing one, choosing the mode from the "id" extra: an empty id
 * means add, anything else means edit the locally stored record. On submit, the name is checked
 * and the network tested, then an add or edit request goes out through HTypes. On success the
 * returned record is written to the local database with TypesModelDb, a TypesInfoEvent is posted
 * and the screen closes. Delete runs through a confirmation sheet before calling DelTypes and
 * removing the local row. The btnFlag guard keeps requests from overlapping, and a loading overlay
 * is shown and hidden through showToast and mHandler.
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
import com.quarotra.arrangeandroid.event.TypesInfoEvent;
import com.quarotra.arrangeandroid.network.HError;
import com.quarotra.arrangeandroid.network.HTypes;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModelDb;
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

public class TypesEditActivity extends BaseActivity implements View.OnClickListener  {
    private Activity activity;
    private Context context;
    private EditText txttitle;
    /**
     * Filled only in add mode, where its first element sets the sort value of the new entry; in
     * edit mode it stays empty.
     */
    private List<TypesModel> typeslist = new ArrayList<>();
    /**
     * An empty string marks add mode; every mode check in this class compares against "".
     */
    private String id="";
    /**
     * Non-null only in edit mode, where doSave uses it to choose the edit request and to supply
     * the member id.
     */
    private TypesModel editmodel =null;
    private  Button btnSubmit;
    private  Button btnDelete;

    //loading显示
    HToastLoading Htoastloading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_typesedit);

        activity = this;
        context = this;

        // The mode checks below call id.equals, so the extra must be present; start() sets it from
        // its argument.
        id = getIntent().getStringExtra("id");

        // Add mode loads the current list so a sort value can be derived for the new entry. Edit
        // mode loads the single record so the field can be prefilled.
        if(id.equals(""))
        {
            typeslist = DataLoad.getTypesListNow(context);
        }
        else
        {
            editmodel= DataLoad.getTypesById(id,context);
        }

        initView();

    }

    private void initView()
    {
        view_navigationbar = super.findViewById(R.id.view_navigationbar);
        // The page title reads add or edit, followed by the word for category.
        String pagetitle = id.equals("")?"添加":"修改";
        view_navigationbar.setTitle((pagetitle+"分类"), "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });

        txttitle = super.findViewById(R.id.txttypestitle);
        // Prefills the name only when the record was found for the given id.
        if(editmodel!=null) {
            txttitle.setText(editmodel.title);
        }

        btnSubmit = super.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        btnDelete = super.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);

        // In add mode there is no record yet, so the delete button is removed from the layout.
        if(id.equals(""))
        {
            btnDelete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume in add mode only, focusing the name field and forcing the soft
        // keyboard open. Edit mode leaves the keyboard closed.
        if(id.equals(""))
        {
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
     * 保存
     */
    private void doSave() {

        // Trimmed so a whitespace-only name is rejected like an empty one.
        String name = txttitle.getText().toString().trim();

        if(name.equals(""))
        {
            HToast.showText(context,"分类名称不能为空");
            return ;
        }

        // When offline, the code only shows a toast and never touches btnFlag, so no request
        // starts.
        if (netUtils.isNetwork(context)) {
            // btnFlag is cleared before the request and set back to true in every success, failure
            // and exception path. Taps made while a request is in flight are ignored.
            if (btnFlag) {
                btnFlag = false;
                showToast(1, "请稍等...");

                if(editmodel!=null)
                {
                    // Edit sends the id, the new name, an empty string and the member id taken
                    // from the loaded record.
                    HTypes.EditTypes(id, name,"", editmodel.memberid, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            JSONObject response = (JSONObject) responseObj;
                            boolean Status = false;
                            // Reason is read before the status is tested, so the catch block can
                            // still show the server's message if a later step throws.
                            String Reason = "";

                            try {
                                Status = response.getBoolean("status");
                                Reason = response.getString("message");
                                if (Status) {
                                    JSONObject jsondata = response.getJSONObject("data");
                                    // The server's data object is converted to a model and
                                    // replaces the local row. The screen closes only if that local
                                    // update succeeds.
                                    TypesModel item = TypesModelDb.NetToModel(jsondata);
                                    //保存到本地数据库
                                    if (TypesModelDb.Update(context, item, null)) {
                                        btnFlag = true;
                                        showToast(2, "");
                                        // Listeners are told to reload categories before the
                                        // activity finishes.
                                        EventBus.getDefault().post(new TypesInfoEvent("loadTypeSuccess"));
                                        activity.finish();
                                    } else {
                                        btnFlag = true;
                                        showToast(2, "修改出错了");
                                        HError.AddError(context, "", "TypesEdit_Edit_Error_04");
                                    }
                                } else {
                                    btnFlag = true;
                                    showToast(2, "修改出错了");
                                    HError.AddError(context, "", "TypesEdit_Edit_Error_03", response.getString("message"));
                                }

                            } catch (Exception ex) {

                                btnFlag = true;
                                // If the exception came before "message" was read, Reason is still
                                // empty and a generic edit-failed text is shown instead.
                                if (Reason.equals("")) {
                                    Reason = "修改出错了";
                                }
                                showToast(2, Reason);
                                HError.AddError(context, "", "TypesEdit_Edit_Error_02", ex.toString());
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            btnFlag = true;
                            showToast(2, "修改出错了");
                            HError.AddError(context, "", "TypesEdit_Edit_Error_01");

                        }
                    });

                }
                else
                {
                    // The new entry's sort is the first loaded entry's sort minus 10, or 10000
                    // when the list is empty. For example, if the first element has sort 9990, the
                    // new entry gets 9980.
                    HTypes.AddTypes(name,"", typeslist.size() >0 ? (typeslist.get(0).sort-10) : 10000, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            JSONObject response = (JSONObject) responseObj;
                            boolean Status = false;
                            String Reason = "";

                            try {
                                Status = response.getBoolean("status");
                                Reason = response.getString("message");
                                if (Status) {
                                    JSONObject jsondata = response.getJSONObject("data");
                                    TypesModel item = TypesModelDb.NetToModel(jsondata);
                                    //保存到本地数据库
                                    if (TypesModelDb.Insert(context, item, null)) {
                                        btnFlag = true;
                                        showToast(2, "");
                                        EventBus.getDefault().post(new TypesInfoEvent("loadTypeSuccess"));
                                        activity.finish();
                                    } else {
                                        btnFlag = true;
                                        showToast(2, "添加出错了");
                                        HError.AddError(context, "", "TypesEdit_Add_Error_04");
                                    }
                                } else {
                                    btnFlag = true;
                                    showToast(2, "添加出错了");
                                    HError.AddError(context, "", "TypesEdit_Add_Error_03", response.getString("message"));
                                }

                            } catch (Exception ex) {

                                btnFlag = true;
                                if (Reason.equals("")) {
                                    Reason = "添加出错了";
                                }
                                showToast(2, Reason);
                                HError.AddError(context, "", "TypesEdit_Add_Error_02", ex.toString());
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            btnFlag = true;
                            showToast(2, "添加出错了");
                            HError.AddError(context, "", "TypesEdit_Add_Error_01");

                        }
                    });
                }
            }
        } else {
            HToast.showText(context,"网络异常,请检查网络");
        }
    }

    /**
     * Built lazily and set back to null after any choice, so each opening after a choice builds a
     * fresh dialog.
     */
    HSheetBaseDialog deleteSheet;
    private void doDeleteSheet()
    {
        if (netUtils.isNetwork(context)) {

            // A sheet that was shown but never answered is reused rather than rebuilt.
            if(deleteSheet==null)
            {
                deleteSheet = new HSheetBaseDialog(this,"与分类关联的物品都将取消关联,确认删除吗？");
                deleteSheet.setOnItemClickListener(new HSheetBaseDialog.HSheetBaseListener() {
                    @Override
                    public void onClick(int item) {
                        deleteSheet.dismiss();
                        deleteSheet = null;
                        // Only choice 1 confirms the delete; any other value just closes the
                        // sheet.
                        if(item==1)
                        {
                            doDelete();
                        }
                    }
                });
            }
            deleteSheet.show();
        }
        else
        {
            HToast.showText(context,"网络异常,请检查网络");
        }
    }

    private void doDelete() {

        // Uses the same guard as saving. There is no network check here because doDeleteSheet
        // checks before showing the sheet.
        if (btnFlag) {
            btnFlag = false;
            showToast(1, "请稍后...");

            HTypes.DelTypes(id, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject response = (JSONObject) responseObj;
                    // Unlike saving, the message is not read up front, so every failure shows the
                    // same generic delete-failed text.
                    boolean Status = false;

                    try {
                        Status = response.getBoolean("status");
                        if (Status) {
                            // The local row is removed by id only after the server reports
                            // success. The screen closes only if that removal succeeds.
                            if (TypesModelDb.Delete(context, id, null)) {
                                btnFlag = true;
                                showToast(2, "");
                                EventBus.getDefault().post(new TypesInfoEvent("loadTypeSuccess"));
                                activity.finish();
                            } else {
                                btnFlag = true;
                                showToast(2, "删除出错了");
                                HError.AddError(context, "", "TypesEdit_Delete_Error_04");
                            }
                        } else {
                            btnFlag = true;
                            showToast(2, "删除出错了");
                            HError.AddError(context, "", "TypesEdit_Delete_Error_03", response.getString("message"));
                        }

                    } catch (Exception ex) {

                        btnFlag = true;
                        showToast(2, "删除出错了");
                        HError.AddError(context, "", "TypesEdit_Delete_Error_02", ex.toString());
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    btnFlag = true;
                    showToast(2, "删除出错了");
                    HError.AddError(context, "", "TypesEdit_Delete_Error_01");

                }

            });
        }
    }

    /**
     * Callers pass "" to open add mode or an existing category id to open edit mode.
     */
    public static void start(Context context,String id) {
        Intent intent = new Intent(context, TypesEditActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }


    /**
     * 点击输入框以外的区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked. The event is always passed to super, so
        // the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            // If nothing has focus, v is null and the instanceof test returns false, so
            // getWindowToken is never called on null.
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            // The field's window position is compared with the touch point, and the keyboard is
            // hidden only when the touch is outside the field.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Strict comparisons count edge pixels as outside. For example, a field at left 40,
            // top 200, 600 wide and 100 high keeps the keyboard for x between 41 and 639 and y
            // between 201 and 299; a tap at y 350 hides it.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    // 获取InputMethodManager，隐藏软键盘
    private void hideKeyboard(IBinder token) {
        // Focus is cleared from the name field even when there is no token, so the cursor drops
        // either way.
        txttitle.clearFocus();

        // The keyboard is hidden only when there is a window token and an input method service.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if(im != null)
            {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * handler 提示
     *
     * @param showType
     * 1 显示Loading 2 取消loading
     * @param showMsg
     *            消息
     */
    private void showToast(int showType, String showMsg) {
        // The type goes in what and the text in obj. Sending through mHandler queues the overlay
        // change, so it runs later on the handler's thread rather than inside the caller.
        Message msg = mHandler.obtainMessage();
        msg.what = showType;
        msg.obj = showMsg;
        mHandler.sendMessage(msg);
    }

    /**
     * Created with no looper argument, so it binds to the looper of the thread that builds the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Type 1 drops any earlier overlay reference and shows a new loading overlay with
                // the given text.
                case 1:
                    if (Htoastloading != null) {
                        Htoastloading = null;
                    }
                    Htoastloading = new HToastLoading(context, (msg.obj.toString()));
                    Htoastloading.show();
                    break;
                case 2:
                    // Type 2 closes the overlay if one is showing. An empty message, as sent on
                    // success, only hides the overlay; any other text is also shown as a toast.
                    if (Htoastloading != null) {
                        Htoastloading.dismiss();
                        Htoastloading = null;
                    }
                    if (msg.obj != null && !msg.obj.equals("")) {
                        HToast.showText(context, (msg.obj.toString()));
                    }
                    break;
            }
        }
    };
}
