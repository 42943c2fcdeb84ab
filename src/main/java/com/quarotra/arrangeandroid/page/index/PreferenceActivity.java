/*
 * Settings screen where the user picks four display options, each shown as a group of rows with a
 * check icon next to the chosen one. initView loads the current values from HSetting into a
 * SettingModel and shows the matching icons; taps in onClick only change that in-memory model and
 * the icons. Nothing is stored until the submit button calls save, which sends the model to
 * HSetting.EditSetting and, on a successful response, stores the values the server returned, posts
 * a UserInfoEvent and closes the screen. The back row closes without saving.
 */
package com.quarotra.arrangeandroid.page.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.event.UserInfoEvent;
import com.quarotra.arrangeandroid.network.HSetting;
import com.quarotra.arrangeandroid.sqlDb.Setting.SettingModel;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.utils.statusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PreferenceActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private Activity activity;
    /**
     * Working copy of the choices; its fields are filled from HSetting in initView, changed by
     * onClick, then read by save.
     */
    private SettingModel settingModel;
    RelativeLayout backLayout;
    private ImageView imgDynamic;
    private ImageView imgDay;
    private ImageView imgDate;
    private ImageView imgRemainingTime;
    private ImageView imgInventory;
    private ImageView imgHide;
    private ImageView imgShow;
    private ImageView imgDetail;
    private ImageView imgBrevity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(PreferenceActivity.this);
        setContentView(R.layout.activity_preference);
        context = this;
        activity = this;
        initView();
    }

    private void initView() {
        backLayout = super.findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);

        Button btnSubmit = super.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        // Created before the stored values are read below, so any field not copied from HSetting
        // keeps the SettingModel default.
        settingModel = new SettingModel();

        //详细简洁模式点击切换
        LinearLayout detailLayout = super.findViewById(R.id.detail_layout);
        detailLayout.setOnClickListener(this);
        LinearLayout brevityLayout = super.findViewById(R.id.brevity_layout);
        brevityLayout.setOnClickListener(this);
        TextView txtDetail = super.findViewById(R.id.txt_detail);
        txtDetail.setOnClickListener(this);
        TextView txtBrevity = super.findViewById(R.id.txt_brevity);
        txtBrevity.setOnClickListener(this);
        imgDetail = super.findViewById(R.id.img_detail);
        imgBrevity = super.findViewById(R.id.img_brevity);
        //动态天数日期点击切换
        LinearLayout dynamicLayout = super.findViewById(R.id.dynamic_layout);
        dynamicLayout.setOnClickListener(this);
        LinearLayout dayLayout = super.findViewById(R.id.day_layout);
        dayLayout.setOnClickListener(this);
        LinearLayout dateLayout = super.findViewById(R.id.date_layout);
        dateLayout.setOnClickListener(this);
        //剩余时间库存数量点击切换
        LinearLayout remainingTimeLayout = super.findViewById(R.id.remaining_time_layout);
        remainingTimeLayout.setOnClickListener(this);
        LinearLayout inventoryLayout = super.findViewById(R.id.inventory_layout);
        inventoryLayout.setOnClickListener(this);
        //隐藏显示点击切换
        LinearLayout hideLayout = super.findViewById(R.id.hide_layout);
        hideLayout.setOnClickListener(this);
        LinearLayout showLayout = super.findViewById(R.id.show_layout);
        showLayout.setOnClickListener(this);

        TextView txtDynamic = super.findViewById(R.id.txt_dynamic);
        txtDynamic.setOnClickListener(this);
        TextView txtday = super.findViewById(R.id.txt_day);
        txtday.setOnClickListener(this);
        TextView txtDate = super.findViewById(R.id.txt_date);
        txtDate.setOnClickListener(this);
        TextView txtRemainingTime = super.findViewById(R.id.txt_remaining_time);
        txtRemainingTime.setOnClickListener(this);
        TextView txtInventory = super.findViewById(R.id.txt_inventory);
        txtInventory.setOnClickListener(this);
        TextView txtHide = super.findViewById(R.id.txt_hide);
        txtHide.setOnClickListener(this);
        TextView txtShow = super.findViewById(R.id.txt_show);
        txtShow.setOnClickListener(this);

        imgDynamic = super.findViewById(R.id.img_dynamic);
        imgDay = super.findViewById(R.id.img_day);
        imgDate = super.findViewById(R.id.img_date);
        imgRemainingTime = super.findViewById(R.id.img_remaining_time);
        imgInventory = super.findViewById(R.id.img_inventory);
        imgHide = super.findViewById(R.id.img_hide);
        imgShow = super.findViewById(R.id.img_show);


        // These four values decide which icon is visible: pattern 0 is detail else brevity,
        // surplusTime 0 dynamic, 1 day and anything else date, firstShow 0 remaining time else
        // inventory, isShowFile 0 show else hide.
        int pattern = HSetting.getPattern(context);
        int surplustime = HSetting.isSurplusTime(context);
        int firstShow = HSetting.getFirstShow(context);
        int isShowFile = HSetting.getIsShowFile(context);
        settingModel.pattern = pattern;
        settingModel.surplusTime = surplustime;
        settingModel.firstShow = firstShow;
        settingModel.isShowFile = isShowFile;

        if (pattern == 0) {
            imgDetail.setVisibility(View.VISIBLE);
            imgBrevity.setVisibility(View.GONE);
        } else {
            imgDetail.setVisibility(View.GONE);
            imgBrevity.setVisibility(View.VISIBLE);
        }
        // Any surplusTime value other than 0 or 1 falls into the date choice, e.g. 2 or an
        // unexpected 5.
        if (surplustime == 0) {
            imgDynamic.setVisibility(View.VISIBLE);
            imgDay.setVisibility(View.GONE);
            imgDate.setVisibility(View.GONE);
        } else if (surplustime == 1) {
            imgDynamic.setVisibility(View.GONE);
            imgDay.setVisibility(View.VISIBLE);
            imgDate.setVisibility(View.GONE);
        } else {
            imgDynamic.setVisibility(View.GONE);
            imgDay.setVisibility(View.GONE);
            imgDate.setVisibility(View.VISIBLE);
        }
        if (firstShow == 0) {
            imgRemainingTime.setVisibility(View.VISIBLE);
            imgInventory.setVisibility(View.GONE);
        } else {
            imgRemainingTime.setVisibility(View.GONE);
            imgInventory.setVisibility(View.VISIBLE);
        }
        // isShowFile 0 marks the show row and any other value marks hide, matching the values
        // onClick writes.
        if (isShowFile == 0) {
            imgShow.setVisibility(View.VISIBLE);
            imgHide.setVisibility(View.GONE);
        } else {
            imgShow.setVisibility(View.GONE);
            imgHide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the view for any non-zero isShow and hides it with GONE for 0, so callers pass 1 for
     * the selected icon and 0 for the others.
     */
    private void setHide(ImageView img, int isShow) {
        if (isShow == 0) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The reply's status must be true; then the data object's pattern, firstshow, isshowfile and
     * surplustime fields, not the local choices, become the stored settings.
     */
    private void save() {
        HSetting.EditSetting(settingModel.pushDate, settingModel.pattern, settingModel.firstShow, settingModel.isShowFile, settingModel.surplusTime, 1, context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObject = (JSONObject) responseObj;
                try {
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        // A missing key or wrong type here throws a JSONException that is caught
                        // below, so the screen stays open and nothing is stored.
                        JSONObject data = jsonObject.getJSONObject("data");
                        int pattern = data.getInt("pattern");
                        int firstShow = data.getInt("firstshow");
                        int isShowFile = data.getInt("isshowfile");
                        int surplustime = data.getInt("surplustime");
                        // A new model is built rather than reusing settingModel; uid and id come
                        // from HSetting and pushDate is reset to 0.
                        SettingModel setttingModel = new SettingModel();
                        setttingModel.uid = HSetting.getUid(context);
                        setttingModel.pushDate = 0;
                        setttingModel.id = HSetting.getId(context);
                        setttingModel.surplusTime = surplustime;
                        setttingModel.firstShow = firstShow;
                        setttingModel.isShowFile = isShowFile;
                        setttingModel.pattern = pattern;
                        // The returned values are stored first, then posting UserInfoEvent tells
                        // EventBus subscribers the save succeeded before the activity finishes.
                        HSetting.setData(setttingModel, context);
                        HSetting.Save(1, context);
                        EventBus.getDefault().post(new UserInfoEvent("success"));
                        activity.finish();
                    }
                } catch (Exception ex) {
                }
            }

            // Nothing is done on failure, so the screen stays open with the user's choices still
            // in settingModel.
            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Launches the screen with an empty Intent; all initial values come from HSetting in initView.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PreferenceActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        // Every case only updates settingModel and the icons, giving the selected option's icon 1
        // and the others 0, e.g. tapping the day row sets surplusTime 1 and shows imgDay only.
        switch (v.getId()) {
            case R.id.txt_detail:
            case R.id.detail_layout:
                settingModel.pattern = 0;
                setHide(imgDetail, 1);
                setHide(imgBrevity, 0);
                break;
            case R.id.txt_brevity:
            case R.id.brevity_layout:
                settingModel.pattern = 1;
                setHide(imgDetail, 0);
                setHide(imgBrevity, 1);
                break;
            case R.id.txt_dynamic:
            case R.id.dynamic_layout:
                settingModel.surplusTime = 0;
                setHide(imgDynamic, 1);
                setHide(imgDay, 0);
                setHide(imgDate, 0);
                break;
            case R.id.txt_day:
            case R.id.day_layout:
                settingModel.surplusTime = 1;
                setHide(imgDynamic, 0);
                setHide(imgDay, 1);
                setHide(imgDate, 0);
                break;
            case R.id.txt_date:
            case R.id.date_layout:
                settingModel.surplusTime = 2;
                setHide(imgDynamic, 0);
                setHide(imgDay, 0);
                setHide(imgDate, 1);
                break;
            case R.id.txt_remaining_time:
            case R.id.remaining_time_layout:
                settingModel.firstShow = 0;
                setHide(imgRemainingTime, 1);
                setHide(imgInventory, 0);
                break;
            case R.id.txt_inventory:
            case R.id.inventory_layout:
                settingModel.firstShow = 1;
                setHide(imgRemainingTime, 0);
                setHide(imgInventory, 1);
                break;
            case R.id.txt_hide:
            case R.id.hide_layout:
                // Hide writes isShowFile 1 and show writes 0, the same codes initView reads.
                settingModel.isShowFile = 1;
                setHide(imgHide, 1);
                setHide(imgShow, 0);
                break;
            case R.id.txt_show:
            case R.id.show_layout:
                settingModel.isShowFile = 0;
                setHide(imgHide, 0);
                setHide(imgShow, 1);
                break;
            case R.id.btnSubmit:
                // The only path that persists the choices.
                save();
                break;
            case R.id.backLayout:
                // Closes without calling save, so any changes made on this screen are dropped.
                activity.finish();
                break;
        }
    }
}
