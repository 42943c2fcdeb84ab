/*
 * Hosts the bottom-tab screen: four tab layouts switch among fragments that are created lazily and
 * then hidden and shown in one container rather than replaced. DataLoad.pagename holds the active
 * tab and is checked before any switch; selectView then recolors the tabs. Every resume requires
 * the consent dialog until it is accepted, and accepting saves the flag and only then starts the
 * third-party SDKs. Alongside sit a splash ad loader with a retry cap, a handler that drives
 * loading and result toasts, and a sync dialog that can lead to a delete-confirmation sheet.
 */
package com.quarotra.arrangeandroid;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mobstat.StatService;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.quarotra.arrangeandroid.conf.settingConfig;
import com.quarotra.arrangeandroid.dialog.LimitDialog;
import com.quarotra.arrangeandroid.dialog.SynchronousDialog;
import com.quarotra.arrangeandroid.network.HConfig;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.page.index.IndexFragment;
import com.quarotra.arrangeandroid.page.mine.MineFragment;
import com.quarotra.arrangeandroid.page.search.SearchFragment;
import com.quarotra.arrangeandroid.page.statistics.StatisticsFragment;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.utils.UIUtils;
import com.quarotra.baselibrary.assembly.sheetDialog.HSheetBaseDialog;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.assembly.toast.HToastLoading;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.utils.statusBarUtil;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener,TTClientBidding {

    private Context context;
    private LinearLayout tab_layout_compute, tab_layout_search, tab_layout_statistics, tab_layout_mine;
    private ImageView tab_compute, tab_search, tab_statistics, tab_mine;
    private TextView txt_compute, txt_search, txt_mine, txt_statistics;
    private View tipnotice;
    /**
     * This is the tab layout last marked selected. It stays null until the first click, because
     * initView colors the default tab without calling selectView.
     */
    private View currentSelectTab;
    /**
     * This is the fragment now shown in the container; selectFragment hides it when another
     * fragment becomes current.
     */
    private Fragment currentFragment;
    /**
     * Each tab's fragment is created on first use and kept, so returning to a tab reuses the same
     * instance.
     */
    private IndexFragment _indexFragment = null;
    private SearchFragment searchFragment = null;
    private StatisticsFragment statisticsFragment = null;
    private MineFragment mineFragment = null;
    private FrameLayout splash_container;
    private TTAdNative mTTAdNative;
    private int isloadAd = 0;//开屏广告已请求次数
    int tt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_main);
        super.loadwindow();
        statusBarUtil.statusBarLightMode(this);//设置状态栏黑字
        tab_layout_compute = (LinearLayout) findViewById(R.id.tab_layout_compute);
        splash_container = (FrameLayout) findViewById(R.id.splash_container);
        // initView must follow setContentView, because it looks up views in the inflated layout
        // and adds the first fragment to its container.
        if (HConfig.getInstance(context).islimit) DataLoad.LoadData(context);//已同意过：载入本地数据
        initView(); //初始化视图

    }
    /**
     * Requests a splash ad sized to the screen and shows it in splash_container once rendered. The
     * container is hidden on close, on render failure or on the final load failure.
     */
    private void loadSplashAd() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getRealMetrics(displayMetrics);
        int width = UIUtils.getScreenWidthInPx(this);
        int height=UIUtils.getScreenHeight(this);
        //step2:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(settingConfig.AdCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();
        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // A null ad leaves the container's visibility unchanged.
                if (ad == null) {
                    return;
                }
                ad.showSplashView(splash_container);
                //设置SplashView的交互监听器
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                    }
                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {

                    }
                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        // Any closeType hides the container.
                        splash_container.setVisibility(View.GONE);
                    }
                });
                splash_container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
            }
            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // The counter is raised after each request is issued. A failure that arrives after
                // that sees 1 on the first request and retries once, then sees 2 and hides the
                // container, so at most two requests are made.
                if(isloadAd<2){//失败重试
                    loadSplashAd();
                }else {
                    splash_container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                splash_container.setVisibility(View.GONE);
            }
        },3000);
        isloadAd++;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {

        tab_layout_compute = (LinearLayout) findViewById(R.id.tab_layout_compute);
        tab_layout_search = (LinearLayout) findViewById(R.id.tab_layout_search);
        tab_layout_statistics = (LinearLayout) findViewById(R.id.tab_layout_statistics);
        tab_layout_mine = (LinearLayout) findViewById(R.id.tab_layout_mine);
        tab_compute = (ImageView) findViewById(R.id.tab_compute);
        tab_search = (ImageView) findViewById(R.id.tab_search);
        tab_statistics = (ImageView) findViewById(R.id.tab_statistics);
        tab_mine = (ImageView) findViewById(R.id.tab_mine);
        txt_compute = (TextView) findViewById(R.id.txt_compute);
        txt_search = (TextView) findViewById(R.id.txt_search);
        txt_mine = (TextView) findViewById(R.id.txt_mine);
        txt_statistics = (TextView) findViewById(R.id.txt_statistics);
        tipnotice = findViewById(R.id.tipnotice);
        // The notice badge shows only when the stored notice count is positive; zero or a negative
        // count hides it.
        if (HConfig.getNoticecount(context) > 0) {
            tipnotice.setVisibility(View.VISIBLE);
        } else {
            tipnotice.setVisibility(View.GONE);
        }
        tab_layout_compute.setOnClickListener(this);
        tab_layout_search.setOnClickListener(this);
        tab_layout_statistics.setOnClickListener(this);
        tab_layout_mine.setOnClickListener(this);
        //默认进入首页
        DataLoad.pagename = "index";
        // A recreated activity gets its tab fragments back from the fragment manager; they are
        // reused, and the one that was showing becomes current so that selectFragment hides it.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) _indexFragment = (IndexFragment) f;
            else if (f instanceof SearchFragment) searchFragment = (SearchFragment) f;
            else if (f instanceof StatisticsFragment) statisticsFragment = (StatisticsFragment) f;
            else if (f instanceof MineFragment) mineFragment = (MineFragment) f;
            else continue;
            if (!f.isHidden()) currentFragment = f;
        }
        if (_indexFragment == null) {
            _indexFragment = new IndexFragment();
        }
        selectFragment(_indexFragment);
        // Only the search tab's icon and label are hidden; its layout keeps its click listener.
        tab_search.setVisibility(View.GONE);
        txt_search.setVisibility(View.GONE);
        txt_search.setTextColor(ContextCompat.getColor(context, R.color.colornormal));
        txt_statistics.setTextColor(ContextCompat.getColor(context, R.color.colornormal));
        txt_mine.setTextColor(ContextCompat.getColor(context, R.color.colornormal));
        txt_compute.setTextColor(ContextCompat.getColor(context, R.color.themecolor));
        // setImageTintList exists only from API 21, so older devices keep untinted icons while the
        // label colors still change.
        if (Build.VERSION.SDK_INT >= 21) {
            tab_search.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colornormal)));
            tab_statistics.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colornormal)));
            tab_compute.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.themecolor)));
            tab_mine.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colornormal)));
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // This is checked on every resume, so until consent is saved the dialog is requested
        // again; openLimitDialog's null check prevents a second dialog from stacking.
        if (HConfig.getInstance(context).islimit == false) {//弹出风险提示
            openLimitDialog();//隐私政策
        } else {
            loadDatatongbu();//加载同步
        }

    }

    /**
     * Starts this activity from any context with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_layout_compute:
                // Tapping the active tab does no fragment work, but selectView below still runs.
                if (!DataLoad.pagename.equals("index")) //判断当前位置
                {
                    DataLoad.pagename = "index";
                    if (_indexFragment == null) {
                        _indexFragment = new IndexFragment();
                        selectFragment(_indexFragment);
                    } else {
                        selectFragment(_indexFragment);
                    }
                }
                break;
            case R.id.tab_layout_search:
                if (!DataLoad.pagename.equals("search")) //判断当前位置
                {
                    DataLoad.pagename = "search";
                    if (searchFragment == null) {
                        searchFragment = new SearchFragment();
                        selectFragment(searchFragment);
                    } else {
                        selectFragment(searchFragment);
                        // A reused fragment is told to reload through loadAllData; a newly created
                        // fragment is not called here.
                        searchFragment.loadAllData();
                    }
                }
                break;
            case R.id.tab_layout_statistics:
                if (!DataLoad.pagename.equals("statistics")) //判断当前位置
                {
                    DataLoad.pagename = "statistics";
                    if (statisticsFragment == null) {
                        statisticsFragment = new StatisticsFragment();
                        selectFragment(statisticsFragment);
                    } else {
                        selectFragment(statisticsFragment);
                        statisticsFragment.loadAllData();
                    }
                }
                break;
            case R.id.tab_layout_mine:
                if (!DataLoad.pagename.equals("mine")) //判断当前位置
                {
                    DataLoad.pagename = "mine";
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                        selectFragment(mineFragment);
                    } else {
                        selectFragment(mineFragment);
                        mineFragment.loadAllData();
                    }
                }
                break;
            default:
                break;
        }
        // This runs for every click, including a click on the active tab, so selection state and
        // colors are reapplied.
        selectView(v);
    }

    private void selectFragment(Fragment fragment) {
        // The first fragment is added with commit. Later switches hide the current fragment and
        // either add or show the target, so fragments stay attached and keep their views.
        if (currentFragment == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
            currentFragment = fragment;
        } else if (currentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!fragment.isAdded()) {
                // commitAllowingStateLoss avoids the exception commit throws after the activity's
                // state is saved, but this change is lost if the activity is later restored.
                transaction.hide(currentFragment).add(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
            currentFragment = fragment;
        }
    }




    private void selectView(View view) {
        // Clears the previous tab's selected state so that only one tab is selected at a time.
        if (currentSelectTab != null) {
            currentSelectTab.setSelected(false);
        }
        view.setSelected(true);
        currentSelectTab = view;
        // Each branch paints the chosen tab with themecolor and the other three with colornormal.
        // A view that matches none of the four only changes selection state.
        if (view == tab_layout_compute) {
            txt_compute.setTextColor(ContextCompat.getColor(context, R.color.themecolor));
            txt_mine.setTextColor(ContextCompat.getColor(context, R.color.colornormal));
            txt_search.setTextColor(ContextCompat.getColor(context, R.color.colornormal));
            txt_statistics.setTextColor(ContextCompat.getColor(context, R.color.colornormal));
            if (Build.VERSION.SDK_INT >= 21) {
                tab_compute.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.themecolor)));
                tab_mine.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colornormal)));
                tab_search.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colornormal)));
                tab_statistics.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colornormal)));
            }

        } else if (view == tab_layout_search) {
            txt_compute.setTextColor(ContextCompat.getColor(context, R.color.colornormal));
            txt_mine.setTextColor(ContextCompat.getColor(context, R.color.colornormal));
            txt_statistics.setTextColor(ContextCompat.getColor(context, R.color.colornormal));
            txt_search.setTextColor(ContextCompat.getColor(context, R.color.themecolor));
            if (Build.VERSION.SDK_INT >= 21) {
                tab_compute.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colornormal)));
                tab_mine.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colornormal)));
                tab_statistics.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colornormal)));
                tab_search.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.themecolor)));
            }

        } else if (view == tab_layout_mine) {

            txt_compute.setTextColor(ContextCompat.getColor(context, R.color.colornormal));
            txt_mine.setTextColor(ContextCompat.getColor(context, R.color.themecolor));
            txt_search.setTextColor(ContextCompat.getColor(context, R.color.colornormal));
            txt_statistics.setTextColor(ContextCompat.getColor(context, R.color.colornormal));
            if (Build.VERSION.SDK_INT >= 21) {
                tab_compute.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colornormal)));
                tab_mine.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.themecolor)));
                tab_search.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colornormal)));
                tab_statistics.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colornormal)));
            }

        } else if (view == tab_layout_statistics) {
            txt_compute.setTextColor(ContextCompat.getColor(context, R.color.colornormal));
            txt_mine.setTextColor(ContextCompat.getColor(context, R.color.colornormal));
            txt_statistics.setTextColor(ContextCompat.getColor(context, R.color.themecolor));
            txt_search.setTextColor(ContextCompat.getColor(context, R.color.colornormal));
            if (Build.VERSION.SDK_INT >= 21) {
                tab_compute.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colornormal)));
                tab_mine.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colornormal)));
                tab_statistics.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.themecolor)));
                tab_search.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colornormal)));
            }
        }

    }



    /**
     * This is required by TTClientBidding; the activity does nothing with the listener.
     */
    @Override
    public void setAdInteractionListener(TTAdInteractionListener ttAdInteractionListener) {

    }

    /**
     * The handler is built during construction on the main thread, so it uses that thread's looper
     * and its toast calls run there. Message 1 opens a loading toast with msg.obj as its text.
     * Message 2 dismisses that toast and then shows msg.obj as a normal toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (htoastloading != null) {
                        htoastloading = null;
                    }
                    // msg.obj must be non-null for message 1, because toString is called on it
                    // without a check.
                    htoastloading = new HToastLoading(context, msg.obj.toString());
                    htoastloading.show();
                    break;
                case 2:
                    if (htoastloading != null) {
                        htoastloading.dismiss();
                        htoastloading = null;
                    }
                    // With null or empty text, message 2 only dismisses the loading toast.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        HToast.showText(context, msg.obj.toString(), 3000);
                    }
                    break;
            }
        }
    };

    HToastLoading htoastloading;
    LimitDialog myMainDialog;

    private void openLimitDialog() {
        // The null check prevents repeated onResume calls from opening more than one consent
        // dialog. Both buttons reset the reference to null.
        if (myMainDialog == null) {
            myMainDialog = new LimitDialog(this);
            myMainDialog.show();
            myMainDialog.setClickLinstener(new LimitDialog.ClickListenerInterface() {
                @Override
                public void doNo() {
                    myMainDialog.dismiss();
                    myMainDialog = null;
                    // Declining ends the whole process rather than only finishing the activity, so
                    // none of the SDK setup in doYes runs.
                    System.exit(0);
                }

                @Override
                public void doYes() {
                    // The flag is set and HConfig.Save is called before the SDK calls, so a later
                    // onResume takes the sync branch.
                    HConfig.getInstance(context).islimit = true;
                    HConfig.Save(context);
                    myMainDialog.dismiss();
                    myMainDialog = null;
                    // Third-party setup runs only after consent, in this order: WeChat API
                    // registration, the data load, the MobSDK policy grant, Baidu stats tracing,
                    // and then the same sync step onResume reaches.
                    IWXAPI api = WXAPIFactory.createWXAPI(context,settingConfig.WechatAppID, true);
                    api.registerApp(settingConfig.WechatAppID);
                    DataLoad.LoadData(context);//加载数据
                    MobSDK.submitPolicyGrantResult(true);
                    StatService.autoTrace(context);//百度统计
                    loadDatatongbu();//加载同步
                }
            });
        }
    }

    SynchronousDialog tongbuDialog;

    private void openDataTongbuDialog() {
        // The dialog is built once and reused. Only the delete sheet's pos 1 choice clears the
        // reference, which lets a later call build a new dialog.
        if (tongbuDialog == null) {
            tongbuDialog = new SynchronousDialog(this);
            tongbuDialog.show();
            tongbuDialog.setClickLinstener(new SynchronousDialog.ClickListenerInterface() {
                @Override
                public void doOk() {//同步
                    // A logged-in user triggers message 1, which makes the handler show a loading
                    // toast with the syncing text. Users who are not logged in get a login prompt
                    // instead.
                    if (HToken.isLogin(context)) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = "正在同步中...";
                            mHandler.sendMessage(msg);
                    } else {
                        HToast.showText(context, "请先登录");
                    }
                }

                @Override
                public void doCancel() {//不同步
                    // Declining sync opens the delete-confirmation sheet.
                    DataDeleteSheet();
                }
            });
        }
    }

    HSheetBaseDialog DeleteDataSheet;

    private void DataDeleteSheet() {
        // The sheet is created lazily but shown on every call, so a sheet that already exists is
        // shown again rather than duplicated.
        if (DeleteDataSheet == null) {
            DeleteDataSheet = new HSheetBaseDialog(MainActivity.this, "存在老数据,删除后不可恢复,确认删除?");

            DeleteDataSheet.setOnItemClickListener(new HSheetBaseDialog.HSheetBaseListener() {
                @Override
                public void onClick(int pos) {
                    DeleteDataSheet.dismiss();
                    DeleteDataSheet = null;
                    // Any option dismisses the sheet and clears its reference; pos 1 also clears
                    // the sync dialog reference.
                    if (pos == 1) {
                        tongbuDialog = null;
                    }
                }
            });
        }
        DeleteDataSheet.show();
    }

    private void loadDatatongbu() {//同步
    }

    /**
     * setPrice, loss and win satisfy TTClientBidding and take no action.
     */
    @Override
    public void setPrice(Double price) {

    }

    @Override
    public void loss(Double price, String reason, String bidder) {

    }

    @Override
    public void win(Double price) {

    }



}
