/*
 * Shows a web page inside a WebView with JavaScript and DOM storage turned on, opening it with a
 * form-encoded POST to a fixed support.qq.com page that carries the user's nickname, a fixed
 * avatar link and the member uid read through HToken. start() passes a title and a url as extras,
 * and onCreate reads both before initView builds the page. Links tapped inside the page keep
 * loading in the same WebView. The navigation bar shows the title, and its back button finishes
 * the activity.
 */
package com.quarotra.arrangeandroid.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.baselibrary.assembly.navigation.NavigationBarView;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.utils.statusBarUtil;

public class TxcActivity extends BaseActivity {
    private Context context;
    private Activity activity;
    private ProgressBar progressBar;
    private String title = "";
    private String url = "";


    /**
     * 通用页面跳转
     */
    public static void start(Context context, String name, String url) {
        Intent intent = new Intent(context, TxcActivity.class);
        // The keys "name" and "url" must match the ones onCreate reads back with getStringExtra.
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);
        //指定布局
        setContentView(R.layout.activity_webview);
        activity = this;
        context = activity;
        Intent intent = getIntent();
        // title has to be read here, before initView runs, because initView passes it straight to
        // the navigation bar.
        title = intent.getStringExtra("name");
        url = intent.getStringExtra("url");
        //初始化页面控件
        initView();
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);

        // postUrl sends these bytes as the body of a POST request, so the page receives nickname,
        // avatar and openid as form fields.
        String postData = "nickname=" + HToken.getNickname(context) + "&avatar=https://txc.qq.com/static/desktop/img/products/def-product-logo.png&openid=" + HToken.getMemberUid(context);
        webView.postUrl("https://support.qq.com/product/596352", postData.getBytes());

        /**
         * webview设置
         */
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells WebView that the app has handled the navigation, and
                // loadUrl keeps the new page in this view.
                super.shouldOverrideUrlLoading(view, url);
                //使用WebView加载url地址
                view.loadUrl(url);
                return true;
            }
        });
        /**
         * 顶部标题栏设置
         */
        NavigationBarView navigationbarview = (NavigationBarView) super.findViewById(R.id.view_navigationbar);
        //设置标题
        navigationbarview.setTitle(title, "#D9000000");
        //设置返回按钮的颜色
        navigationbarview.setLeftImgColor("#D9000000");
        // 自定义监听返回按钮按下
        navigationbarview.setClickCallback(() -> {
            // 关闭当前Activity
            activity.finish();
        });
    }
}
