/*
 * Shows the home list of goods: it builds room tabs over a ViewPager2 from DataLoad.roomlist and
 * fills a RecyclerView with one page from DataLoad.LoadGoodsPage, after getlist fills each item's
 * end-date text and type. EventBus room and goods events, pull-to-refresh, the sort sheet, the
 * menu dialog's filter choices and onResume all lead back to reloading that same page. The filters
 * live in the shared static DataLoad.screenModel, which other screens read and write too. Header
 * clicks go through onClick to go* helpers, which send a user who is not logged in to
 * LoginActivity. A camera-permission check opens DefinedActivity, and its scan result is sent to
 * HFamily.AddGroup; loading indicators and toasts are posted through one Handler.
 */
package com.quarotra.arrangeandroid.page.index;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.ml.scan.HmsScan;
import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.dialog.MenuDialog;
import com.quarotra.arrangeandroid.event.GoodsInfoEvent;
import com.quarotra.arrangeandroid.event.RoomInfoEvent;
import com.quarotra.arrangeandroid.model.GoodsEndDataModel;
import com.quarotra.arrangeandroid.network.HError;
import com.quarotra.arrangeandroid.network.HFamily;
import com.quarotra.arrangeandroid.network.HLogin;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.page.LoginActivity;
import com.quarotra.arrangeandroid.page.adapter.index.GoodsListAdapter;
import com.quarotra.arrangeandroid.page.adapter.index.MyAdapter;
import com.quarotra.arrangeandroid.page.mine.MemberPayActivity;
import com.quarotra.arrangeandroid.page.search.SearchActivity;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.NetDB;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;
import com.quarotra.arrangeandroid.sqlDb.Setting.ScreenSettingDb;
import com.quarotra.arrangeandroid.sqlDb.Setting.ScreenSettingModel;
import com.quarotra.arrangeandroid.utils.BeanCopyUtil;
import com.quarotra.arrangeandroid.utils.DateUtils;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.assembly.toast.HToastLoading;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.utils.StringUtils;
import com.quarotra.baselibrary.utils.sizeUtil;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class IndexFragment extends Fragment implements View.OnClickListener {

    /**
     * Both this and PERMISSION_REQUEST_CODE equal 1, but one is matched in onActivityResult and
     * the other in onRequestPermissionsResult, so they never meet in the same callback.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 1;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Request code used whenever DefinedActivity is launched; onActivityResult turns its result
     * into a group join through save.
     */
    private static final int REQUEST_CODE_DEFINE = 0x111;

    private Fragment _fragment;
    private Context context;
    private Activity actity;
    private View rootView;
    private Dialog setDialog = null;
    private GoodsListAdapter adapter;
    private MyAdapter roomAdapter;
    private RecyclerView goodsListView;
    private List<GoodsModel> goodslist = new ArrayList<>();
    /**
     * Page index passed to LoadGoodsPage; every reload path sets it back to 0 first.
     */
    private int page = 0;
    private int pageSize = 2;
    private int allpage = 0;
    private int allCount = 0;
    private Dialog setSortDialog = null;
    /**
     * Stays false until the first onResume, so the resume that follows onCreateView does not
     * reload what init just loaded.
     */
    private boolean isload = false;
    private boolean isloadTab = false;
    private boolean isLoadEvent = false;
    private List<RoomModel> roomList = null;
    /**
     * Counts skipped tab-selection callbacks: the first onTabSelected is ignored so tab setup does
     * not reload goods right after init's own load.
     */
    private int loadTabNum = 0;
    /**
     * Room list shown as tabs: a copy of DataLoad.roomlist with a synthetic first entry (title
     * "全部", empty uid) when rooms exist. Tab position i therefore maps to index i here, and menu
     * room position p maps to tab p + 1.
     */
    private List<RoomModel> tempRoomList = new ArrayList<>();
    private Dialog setTypesDialog;
    private MenuDialog menudialog;
    private RelativeLayout moreLayout;

    /**
     * At most one loading indicator exists; only mHandler creates or dismisses it.
     */
    HToastLoading Htoastloading;

    private RefreshLayout refreshLayout;
    private LinearLayout tabBoxLyout;
    private RelativeLayout noDataLayout;
    TabLayout tabLayout;
    ViewPager2 viewPager;

    /**
     * Caches context and activity once, so every later callback in this fragment uses the same
     * references.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        actity = getActivity();
        _fragment = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container passed in is not used for layout params.
        rootView = inflater.inflate(R.layout.fragment_index, null);
        // Registering here and unregistering in onDestroyView keeps exactly one registration per
        // view, even when the view is destroyed and recreated.
        EventBus.getDefault().register(this);
        // Must run before init so init's first LoadGoodsPage already uses the stored sort type.
        initOrderBy();
        init();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onResume() {
        super.onResume();
        // Reloads only after the first resume and only while DataLoad.pagename is "index". The
        // type 1 message is queued before loadData queues its type 2, so the handler shows the
        // indicator and then dismisses it, in order.
        if (isload && DataLoad.pagename.equals("index")) {
            showToast(1, "正在加载...");
            loadData(true, false, false, null);
        }
        isload = true;
    }

    @Subscribe
    public void onEventMainThread(RoomInfoEvent event) {
        // Rebuilds the room tabs from DataLoad.roomlist. The list is deep-copied through a Gson
        // TypeToken so inserting the synthetic first entry leaves the shared list untouched.
        if (event.res.equals("loadRoomSuccess") || event.res.equals("dialogRoomSuccess")) {
            if (HToken.isLogin(context)) {
                roomList = DataLoad.roomlist;
                Type token = new TypeToken<List<RoomModel>>() {
                }.getType();
                tempRoomList = BeanCopyUtil.deepCopyList(roomList, token);
                if (tempRoomList.size() > 0) {
                    RoomModel roomModel = new RoomModel();
                    roomModel.title = "全部";
                    roomModel.uid = "";
                    tempRoomList.add(0, roomModel);
                    tabBoxLyout.setVisibility(View.VISIBLE);
                } else tabBoxLyout.setVisibility(View.GONE);
                roomAdapter.SetData(tempRoomList);
                roomAdapter.notifyDataSetChanged();
            } else {
                tempRoomList.clear();
                roomAdapter.SetData(tempRoomList);
                roomAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(GoodsInfoEvent event) {
        // Reloads the current page. The no-data layout is hidden when items arrive, but in this
        // branch it is not shown again when the result is empty.
        if (event.res.equals("success")) {
            if (HToken.isLogin(context)) {
                List<GoodsModel> list = DataLoad.LoadGoodsPage(context, page, pageSize);
                goodslist = getlist(list);
                if (goodslist.size() > 0) noDataLayout.setVisibility(View.GONE);
                adapter.SetData(goodslist);
                adapter.notifyDataSetChanged();
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                goodslist.clear();
                adapter.SetData(goodslist);
                adapter.notifyDataSetChanged();
            }
        } else if (event.res.equals("addSuccess")) {
            if (HToken.isLogin(context)) {
                if (tempRoomList != null && tempRoomList.size() > 0) tabLayout.getTabAt(0).select();
                noDataLayout.setVisibility(View.GONE);
            }
        }
    }

    //region 初始化
    private void initOrderBy() {
        // Only the first stored row's sortType is copied into the shared screenModel; setSort
        // always writes uid "1", inserting when the table is empty and updating otherwise.
        List<ScreenSettingModel> list = ScreenSettingDb.GetList(context);
        if (list.size() > 0) {
            DataLoad.screenModel.sortType = list.get(0).sortType;
        }
    }

    private void init() {
        noDataLayout = rootView.findViewById(R.id.nodata_layout);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        tabBoxLyout = rootView.findViewById(R.id.tab_box_layout);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#fe926c"));

        roomList = DataLoad.roomlist;
        // Shallow copy, so adding the synthetic entry at index 0 does not change
        // DataLoad.roomlist. The copy is null when there is no room list.
        tempRoomList = roomList == null ? null : new ArrayList<>(roomList);
        if (tempRoomList != null && tempRoomList.size() > 0) {
            RoomModel roomModel = new RoomModel();
            roomModel.title = "全部";
            roomModel.uid = "";
            tempRoomList.add(0, roomModel);
            tabBoxLyout.setVisibility(View.VISIBLE);
        } else tabBoxLyout.setVisibility(View.GONE);

        // The adapter receives the same list object as tempRoomList, so tab titles and positions
        // line up with it until the room event handler replaces both.
        roomAdapter = new MyAdapter(context, tempRoomList);
        viewPager.setAdapter(roomAdapter);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (loadTabNum < 1) {
                    loadTabNum++;
                } else {
                    // Puts the selected tab's room id into the shared filter and reloads the page
                    // directly, without loadData, so no loading toast appears.
                    DataLoad.screenModel.roomId = tempRoomList.get(tab.getPosition()).id;
                    List<GoodsModel> list = DataLoad.LoadGoodsPage(context, page, pageSize);
                    goodslist = getlist(list);
                    if (adapter != null) {
                        adapter.SetData(goodslist);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Each tab takes its title from the tempRoomList entry at the same position, so tab count
        // and order follow the pager adapter's list.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tempRoomList.get(position).title)).attach();

        loadMob();
        // A user who is not logged in gets an empty list and therefore the no-data layout, with no
        // database read.
        List<GoodsModel> list = new ArrayList<>();
        if (HToken.isLogin(context))
            list = DataLoad.LoadGoodsPage(context, page, pageSize);
        if (list.size() > 0) noDataLayout.setVisibility(View.GONE);
        else noDataLayout.setVisibility(View.VISIBLE);

        goodsListView = rootView.findViewById(R.id.goodsListView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // goodslist is the very object handed to the adapter, so click positions index the same
        // list the adapter shows.
        goodslist = getlist(list);
        adapter = new GoodsListAdapter(context, goodslist);

        goodsListView.setLayoutManager(layoutManager);
        goodsListView.setAdapter(adapter);

        adapter.setOnItemClickListener(new GoodsListAdapter.OnItemClickListener() {
            @Override
            public void onitemClick(int pos) {
                // pos comes from the adapter, whose list is goodslist after every reload, since
                // every path passes goodslist to SetData.
                GoodsModel model = goodslist.get(pos);
                GoodsDetailsActivity.start(context, model);
            }
        });
        //刷新
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // Pull-to-refresh passes loadType true and the RefreshLayout, so loadData ends the refresh
        // animation whether or not items came back.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 0;
            loadData(true, true, false, refreshlayout);
        });

        //搜索
        RelativeLayout searchLayout = rootView.findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(this);
        RelativeLayout expand_layput = rootView.findViewById(R.id.expand_layput);
        expand_layput.setOnClickListener(this);
        //排序
        moreLayout = rootView.findViewById(R.id.moreLayout);
        moreLayout.setOnClickListener(this);
        //扫描
        RelativeLayout takeLayout = rootView.findViewById(R.id.takeLayout);
        takeLayout.setOnClickListener(this);
        ImageView takeImg = rootView.findViewById(R.id.takeImg);
        takeImg.setOnClickListener(this);
        //新增物品
        LinearLayout addBtn = rootView.findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);
        LinearLayout addBtn1 = rootView.findViewById(R.id.addBtn1);
        addBtn1.setOnClickListener(this);
    }
    //endregion

    /**
     * 绑定到 Mob
     */
    private void loadMob() {
        // Fetches the MobPush registration id and binds it on the server only when none is stored
        // or it differs from the stored one, which avoids a network call on every view creation.
        MobPush.getRegistrationId(new MobPushCallback<String>() {
            @Override
            public void onCallback(String clientId) {
                String id = HToken.getMobregistrationId(context);
                if (StringUtils.isNull(id) || !clientId.equals(id)) {
                    HLogin.BingMob(clientId, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            // status true stores and saves the returned token data. The three
                            // error codes tell apart a server refusal (03), a response that could
                            // not be parsed (02) and a request failure (01).
                            JSONObject jsond = (JSONObject) responseObj;
                            try {
                                Boolean status = jsond.getBoolean("status");
                                if (status) {
                                    HToken.setData(jsond.getJSONObject("data"));
                                    HToken.Save(context);
                                } else {
                                    String message = jsond.getString("message");
                                    HError.AddError(context, "", "BingMob_Error_03", message);
                                }
                            } catch (Exception ex) {
                                HError.AddError(context, "", "BingMob_Error_02", ex.toString());
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            HError.AddError(context, "", "BingMob_Error_01", reasonObj.toString());
                        }
                    });
                }
            }
        });
    }

    /**
     * Rereads page `page`. isRefresh clears the old list first; loadType means the call came from
     * pull-to-refresh; loadErrorType ends load-more with no more data. fres is dereferenced only
     * when one of those two flags is true, so the other callers pass null.
     */
    private void loadData(boolean isRefresh, boolean loadType, boolean loadErrorType, RefreshLayout fres) {
        List<GoodsModel> list = DataLoad.LoadGoodsPage(context, page, pageSize);
        // An empty text makes the handler dismiss the loading indicator without showing a toast.
        showToast(2, "");
        if (list.size() > 0) {
            // The adapter still holds the old goodslist object, so clearing it first empties what
            // is shown before the new list replaces it.
            if (isRefresh) goodslist.clear();
            goodslist = getlist(list);
            if (loadType) fres.finishRefresh();
            adapter.SetData(goodslist);
            adapter.notifyDataSetChanged();
        } else {
            // An empty result clears the list the adapter already holds, so notifying shows an
            // empty list. Example: loadType false and loadErrorType false means fres is never
            // touched, which makes the null from onResume harmless.
            goodslist.clear();
            adapter.notifyDataSetChanged();
            if (loadType) fres.finishRefresh();
            else if (loadErrorType) fres.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Sets endDateStr and endTypes on each model from DateUtils.getEnnDateStr(enddate), changing
     * the passed models in place, then returns a new list holding those same objects. An empty
     * input gives an empty list.
     */
    private List<GoodsModel> getlist(List<GoodsModel> list) {
        List<GoodsModel> templist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            GoodsEndDataModel data = DateUtils.getEnnDateStr(list.get(i).enddate);
            list.get(i).endDateStr = data.text;
            list.get(i).endTypes = data.types;
            templist.add(list.get(i));
        }
        return templist;
    }

    /**
     * Reuses one Dialog but inflates fresh content on each show. It is placed at the top right,
     * 40dp down and 12dp in, 124dp wide, with sizes converted through sizeUtil.dip2px.
     */
    public void dialogStyle() {
        if (setDialog == null) {
            setDialog = new Dialog(context, R.style.DialogStyleBottom);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_index_set, null);
        setDialog.setContentView(view);
        Window window = setDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = sizeUtil.dip2px(context, 40);
        params.x = sizeUtil.dip2px(context, 12);
        params.width = sizeUtil.dip2px(context, 124);
        window.setAttributes(params);
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        setDialog.getWindow().setWindowAnimations(R.style.DialogStyleCenter);
        setDialog.show();

        TextView preferenceText = view.findViewById(R.id.dialog_item_preference);
        ImageView preferenceImg = view.findViewById(R.id.dialog_item_preference_img);
        TextView typeText = view.findViewById(R.id.dialog_item_screening);  //筛选
        TextView closeText = view.findViewById(R.id.dialog_item_sort);   // 关闭

        // The preference text and its icon both open PreferenceActivity and close the dialog.
        preferenceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceActivity.start(context);
                setDialog.dismiss();
            }
        });
        preferenceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceActivity.start(context);
                setDialog.dismiss();
            }
        });
        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreeningActivity.start(context);
                setDialog.dismiss();
            }
        });
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialog.dismiss();
            }
        });
    }

    /**
     * Bottom, full-width sort sheet whose current choice is highlighted from the stored setting.
     * Stored types 0 to 3 map to the four specific rows. Any other value, such as the -1 saved by
     * the default row, or no stored row at all, highlights the default row.
     */
    public void setSort() {
        if (setSortDialog == null) {
            setSortDialog = new Dialog(context, R.style.DialogStyleBottom);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_setsort, null);
        setSortDialog.setContentView(view);
        Window window = setSortDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        setSortDialog.getWindow().setWindowAnimations(R.style.DialogStyleBottomAnimation);
        setSortDialog.show();

        TextView rawDefault = view.findViewById(R.id.dialog_raw_default);
        TextView rawInventoryFew = view.findViewById(R.id.dialog_raw_inventory_few);
        TextView rawInventoryMany = view.findViewById(R.id.dialog_raw_inventory_many);
        TextView rawTimeNear = view.findViewById(R.id.dialog_raw_endtime_near);
        TextView rawTimeFar = view.findViewById(R.id.dialog_raw_endtime_far);

        List<ScreenSettingModel> list = ScreenSettingDb.GetList(context);
        if (list.size() > 0) {
            int intype = list.get(0).sortType;
            if (intype == 0) rawInventoryFew.setTextColor(context.getResources().getColor(R.color.themecolor));
            else if (intype == 1) rawInventoryMany.setTextColor(context.getResources().getColor(R.color.themecolor));
            else if (intype == 2) rawTimeNear.setTextColor(context.getResources().getColor(R.color.themecolor));
            else if (intype == 3) rawTimeFar.setTextColor(context.getResources().getColor(R.color.themecolor));
            else rawDefault.setTextColor(context.getResources().getColor(R.color.themecolor));
        } else rawDefault.setTextColor(context.getResources().getColor(R.color.themecolor));

        TextView txtRawClose = view.findViewById(R.id.txt_raw_close);

        // Each row saves a code matching the highlight mapping above: default -1, inventory few 0,
        // many 1, end time near 2, far 3.
        rawDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSort(-1);
                setSortDialog.dismiss();
            }
        });
        rawInventoryFew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSort(0);
                setSortDialog.dismiss();
            }
        });
        rawInventoryMany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSort(1);
                setSortDialog.dismiss();
            }
        });
        rawTimeNear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSort(2);
                setSortDialog.dismiss();
            }
        });
        rawTimeFar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSort(3);
                setSortDialog.dismiss();
            }
        });
        txtRawClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSortDialog.dismiss();
            }
        });
    }

    /**
     * Saves the chosen sort under uid "1", inserting when the table is empty and updating
     * otherwise. On success it resets page, clears the refresh layout's no-more-data flag and
     * reloads. On failure it shows an error toast and logs 03 for insert or 04 for update.
     */
    private void setSort(int type) {
        ScreenSettingModel model = new ScreenSettingModel();
        model.uid = "1";
        model.sortType = type;
        if (ScreenSettingDb.GetList(context).size() == 0) {
            if (ScreenSettingDb.Insert(context, model, null)) {
                page = 0;
                refreshLayout.setNoMoreData(false);
                loadData(true, false, false, null);
            } else {
                showToast(2, "设置出错了");
                HError.AddError(context, "", "SetSortType_Add_Error_03");
            }
        } else {
            if (ScreenSettingDb.Update(context, model, null)) {
                page = 0;
                refreshLayout.setNoMoreData(false);
                loadData(true, false, false, null);
            } else {
                showToast(2, "设置出错了");
                HError.AddError(context, "", "SetSortType_Edit_Error_04");
            }
        }
    }

    /**
     * Message codes: 1 shows a loading indicator with the text, 2 dismisses it and shows the text
     * as a toast unless it is empty.
     */
    private void showToast(int type, String text) {
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.obj = text;
        mHandler.sendMessage(msg);
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the fragment, so
     * every indicator and toast change runs on that thread in the order posted.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (Htoastloading != null) {
                        Htoastloading.dismiss();
                        Htoastloading = null;
                    }
                    // Any existing indicator is dismissed first, so repeated type 1 messages never
                    // stack indicators.
                    Htoastloading = new HToastLoading(context, msg.obj.toString());
                    Htoastloading.show();
                    break;
                case 2:
                    if (Htoastloading != null) {
                        Htoastloading.dismiss();
                        Htoastloading = null;
                    }
                    // null or an empty string only dismisses; loadData relies on this to stop the
                    // indicator silently.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        HToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Acts only on RESULT_OK with data. SCAN_ONE reads the "SCAN_RESULT" extra and just toasts its
     * raw value. DEFINE, the only code this fragment launches, reads "scanResult" and passes the
     * value to save.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_SCAN_ONE) {
                HmsScan scan = data.getParcelableExtra("SCAN_RESULT");
                if (scan != null) {
                    Toast.makeText(context, scan.originalValue, Toast.LENGTH_SHORT).show();
                }
            }
            if (requestCode == REQUEST_CODE_DEFINE) {
                HmsScan scan = data.getParcelableExtra("scanResult");
                if (scan != null) {
                    save(scan.originalValue);
                }
            }
        }
    }

    /**
     * Joins a group using the scanned code. On status true it sets the family flag to 0 and calls
     * NetDB.loadNetWorKData to reload data from the network; the server message is shown either
     * way.
     */
    private void save(String code) {
        HFamily.AddGroup(code, context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsond = (JSONObject) responseObj;
                String msg = "";
                try {
                    Boolean status = jsond.getBoolean("status");
                    msg = jsond.getString("message");
                    if (status) {
                        HToken.setIsFamily(context, 0);
                        NetDB.loadNetWorKData(context);
                        showToast(2, msg);
                    } else {
                        showToast(2, msg);
                    }
                } catch (Exception ex) {
                    // msg keeps whatever was parsed before the exception. If the failure came
                    // before "message" was read, msg is still empty and the fixed error text is
                    // shown; if loadNetWorKData threw, the server's message is shown instead.
                    if (msg.equals("")) msg = "加入出错了";
                    showToast(2, msg);
                    HError.AddError(context, "", "BindFamily_Add_Error_02", ex.toString());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast(2, "加入出错了");
                HError.AddError(context, "", "BindFamily_Add_Error_01");
            }
        });
    }

    /**
     * Opens the scanner at once when camera permission is granted. Otherwise it requests
     * permission, and onRequestPermissionsResult opens the same DefinedActivity when the user
     * grants it.
     */
    private void scan() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (result != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        } else {
            openScanner();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Android hands back empty arrays when a permission request is interrupted, so there is
        // nothing to check.
        if (permissions == null || grantResults == null || grantResults.length < 1) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case PERMISSION_REQUEST_CODE:
                    Intent intent = new Intent(context, DefinedActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_DEFINE);
                    break;
                default:
                    break;
            }
        }
    }

    private void openScanner() {
        Intent intent = new Intent(context, DefinedActivity.class);
        startActivityForResult(intent, REQUEST_CODE_DEFINE);
    }

    /*******************
     * 事件
     **********************/

    private void goGoodsPage() {
        // Each go* helper is the login gate for one header action: a user who is not logged in
        // goes to LoginActivity instead.
        if (HToken.isLogin(context)) {
            GoodsEditActivity.start(context, null, "0");
        } else {
            LoginActivity.start(context);
        }
    }

    private void goSearchPage() {
        if (HToken.isLogin(context)) {
            SearchActivity.start(context);
        } else {
            LoginActivity.start(context);
        }
    }

    private void goSortDialog() {
        if (HToken.isLogin(context)) {
            setSort();
        } else {
            LoginActivity.start(context);
        }
    }

    private void goBookPage() {
        if (HToken.isLogin(context)) {
            GoodsEditActivity.start(context, null, "1");
        } else {
            LoginActivity.start(context);
        }
    }

    private void goMedicinePage() {
        if (HToken.isLogin(context)) {
            GoodsEditActivity.start(context, null, "2");
        } else {
            LoginActivity.start(context);
        }
    }

    private void goScanPage() {
        if (HToken.isLogin(context)) {
            scan();
        } else {
            LoginActivity.start(context);
        }
    }

    private void goMenu() {
        if (HToken.isLogin(context)) {
            doMenu();
        } else {
            LoginActivity.start(context);
        }
    }

    private void goSetPage() {
        if (HToken.isLogin(context)) {
            dialogStyle();
        } else {
            LoginActivity.start(context);
        }
    }

    /**
     * Only redirects users who are not logged in; a logged-in user gets no action.
     */
    private void goSetTypes() {
        if (!HToken.isLogin(context)) {
            LoginActivity.start(context);
        }
    }


    /**
     * The menu dialog is created on first use and otherwise rebinds its data. The listener is set
     * again on each open. Each handled choice dismisses the dialog and nulls it, so the next open
     * builds a fresh one.
     */
    private void doMenu() {
        if (menudialog == null) menudialog = new MenuDialog(context);
        else menudialog.bindData();
        menudialog.setClickListener(new MenuDialog.OnItemClickListener() {
            @Override
            public void onCancel() {
                if (menudialog != null) {
                    menudialog.dismiss();
                    menudialog = null;
                }
            }

            @Override
            public void onVip() {
                MemberPayActivity.start(context);
                if (menudialog != null) {
                    menudialog.dismiss();
                    menudialog = null;
                }
            }

            @Override
            public void onLogin() {
                // Acts only when logged out; for a logged-in user the dialog stays open.
                if (!HToken.isLogin(context)) {
                    if (menudialog != null) {
                        menudialog.dismiss();
                        menudialog = null;
                    }
                    LoginActivity.start(context);
                }
            }

            // Time filter: types -1, 0, 1 and 2 all set the same three menu flags. Only -1 also
            // selects the first tab and shows the tab bar when rooms exist. That tab selection can
            // reload before the filter reset below, and the final loadData then runs with roomId
            // and labelId cleared.
            @Override
            public void onTime(int type) {
                tabBoxLyout.setVisibility(View.GONE);
                if (type == -1) {
                    DataLoad.MenuTimeState = true;
                    DataLoad.MenuTypesState = false;
                    DataLoad.MenuRoomState = false;
                    if (tempRoomList != null && tempRoomList.size() > 0) {
                        tabLayout.getTabAt(0).select();
                        tabBoxLyout.setVisibility(View.VISIBLE);
                    }
                } else if (type == 0) {
                    DataLoad.MenuTimeState = true;
                    DataLoad.MenuTypesState = false;
                    DataLoad.MenuRoomState = false;
                } else if (type == 1) {
                    DataLoad.MenuTimeState = true;
                    DataLoad.MenuTypesState = false;
                    DataLoad.MenuRoomState = false;
                } else if (type == 2) {
                    DataLoad.MenuTimeState = true;
                    DataLoad.MenuTypesState = false;
                    DataLoad.MenuRoomState = false;
                }

                // Time state replaces the type, room and label filters, so only one kind of menu
                // filter is active at a time.
                DataLoad.screenModel.types = -1;
                DataLoad.screenModel.state = type;
                DataLoad.screenModel.roomId = "";
                DataLoad.screenModel.labelId = "";
                page = 0;
                refreshLayout.setNoMoreData(false);
                loadData(true, false, false, null);
                if (menudialog != null) {
                    menudialog.dismiss();
                    menudialog = null;
                }
            }

            // A non-empty roomId switches to the room filter and clears type, state (-10) and
            // label. The tab at pos + 1 is then selected, skipping the synthetic first tab.
            // Example: pos 0 selects tab 1, which is tempRoomList.get(1), the first real room, and
            // onTabSelected reloads with that room's id.
            @Override
            public void onCheckRoom(String roomId, String roomName, int pos) {
                if (!roomId.equals("")) {
                    DataLoad.MenuTimeState = false;
                    DataLoad.MenuTypesState = false;
                    DataLoad.MenuRoomState = true;
                    DataLoad.screenModel.roomId = roomId;
                    DataLoad.screenModel.types = -1;
                    DataLoad.screenModel.state = -10;
                    DataLoad.screenModel.labelId = "";
                }
                tabBoxLyout.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(pos + 1).select();
                if (menudialog != null) {
                    menudialog.dismiss();
                    menudialog = null;
                }
            }

            @Override
            public void onClearRoom() {
            }

            // Type filter: types 0 to 3 set the same menu flags, and any other value leaves the
            // flags unchanged but is still stored in screenModel.types. Room, label and state
            // (-10) are cleared, the tab bar is hidden and the page reloads.
            @Override
            public void onCheckTypes(int type, String text, int pos) {
                if (type == 0) {
                    DataLoad.MenuTimeState = false;
                    DataLoad.MenuTypesState = true;
                    DataLoad.MenuRoomState = false;
                } else if (type == 1) {
                    DataLoad.MenuTimeState = false;
                    DataLoad.MenuTypesState = true;
                    DataLoad.MenuRoomState = false;
                } else if (type == 2) {
                    DataLoad.MenuTimeState = false;
                    DataLoad.MenuTypesState = true;
                    DataLoad.MenuRoomState = false;
                } else if (type == 3) {
                    DataLoad.MenuTimeState = false;
                    DataLoad.MenuTypesState = true;
                    DataLoad.MenuRoomState = false;
                }
                DataLoad.screenModel.types = type;
                DataLoad.screenModel.roomId = "";
                DataLoad.screenModel.state = -10;
                DataLoad.screenModel.labelId = "";

                tabBoxLyout.setVisibility(View.GONE);
                page = 0;
                refreshLayout.setNoMoreData(false);
                loadData(true, false, false, null);
                if (menudialog != null) {
                    menudialog.dismiss();
                    menudialog = null;
                }
            }

            @Override
            public void onClearTypes() {
            }
        });
        menudialog.show();
    }

    /**
     * Paired ids share one action: both add buttons open the goods editor, and both the scan image
     * and its layout start the scan.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addBtn:
            case R.id.addBtn1:
                goGoodsPage();
                break;
            case R.id.expand_layput:
                goMenu();
                break;
            case R.id.moreLayout:
                goSortDialog();
                break;
            case R.id.searchLayout:
                goSearchPage();
                break;
            case R.id.takeImg:
            case R.id.takeLayout:
                goScanPage();
                break;
            default:
                break;
        }
    }

}
