package com.quarotra.baselibrary.basepage;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotra.baselibrary.assembly.navigation.NavigationBarView;
import com.quarotra.baselibrary.utils.NavigationUtils;

public class BaseActivity extends AppCompatActivity {
    // 防止重复点击
    protected boolean btnFlag = true;
    protected boolean isFirstLoad = true;
    protected NavigationBarView view_navigationbar;

    // 全屏,底部留出导航栏高度
    protected void loadwindow() {
        StatusBarCompat.SetFull(this);
        findViewById(android.R.id.content).setPadding(0, 0, 0, NavigationUtils.barHeight(getWindowManager(), this));
    }
}
