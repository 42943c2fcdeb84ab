/*
 * Full-screen pager over a set of image URLs passed as one comma-separated string, with an action
 * that saves the currently shown image. start stores the string in a static field before
 * launching, init splits it into list for ImageAdapter, and a page callback keeps imagePath on the
 * selected URL. The save action checks camera and storage permissions, asks for them when missing,
 * and calls SaveImageUtils.donwloadNetWorkImg with imagePath once they are granted.
 */
package com.quarotra.arrangeandroid.page.index;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.page.adapter.index.ImageAdapter;
import com.quarotra.arrangeandroid.utils.PermissionsUtils;
import com.quarotra.arrangeandroid.utils.SaveImageUtils;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.utils.StringUtils;
import com.quarotra.baselibrary.utils.statusBarUtil;

public class PreviewImgActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private Activity activity;
    RelativeLayout tip_layout;
    /**
     * Static so start can hand the string to the new instance without Intent extras; it keeps the
     * last value until start is called again.
     */
    private static String imgStr = "";
    String[] list = null;
    /**
     * Static path of the selected page, written only by onPageSelected and read when saving.
     */
    private static String imagePath = "";
    private static final int PERMISSION_REQUEST_CODE = 1;
    private String[] permissions = new String[]{permission.CAMERA, permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE};
    private PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            SaveImageUtils.donwloadNetWorkImg(PreviewImgActivity.this, imagePath);
            tip_layout.setVisibility(View.GONE);
        }

        @Override
        public void forbitPermissons() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(PreviewImgActivity.this);
        setContentView(R.layout.activity_previewimg);
        context = this;
        activity = this;
        init();
    }

    private void init() {
        RelativeLayout backLayout = super.findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);

        RelativeLayout moreLayout = super.findViewById(R.id.moreLayout);
        moreLayout.setOnClickListener(this);

        tip_layout = super.findViewById(R.id.tip_layout);
        // When StringUtils.isNull reports the string empty, list stays null; otherwise
        // "a.jpg,b.jpg" gives two entries, one per page.
        if (!StringUtils.isNull(imgStr)) {
            list = imgStr.split(",");
        }

        ViewPager2 viewPager2 = findViewById(R.id.viewPager);
        // 创建适配器并设置给ViewPager2
        ImageAdapter adapter = new ImageAdapter(context, list);
        // Registered before the adapter is set; each selection copies the URL at that index so the
        // save action targets the image on screen.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                imagePath = list[position];
            }
        });
        viewPager2.setAdapter(adapter);

    }

    /**
     * 启动
     *
     * @param context 上下文
     */
    public static void start(Context context, String imgUrl) {
        Intent starter = new Intent(context, PreviewImgActivity.class);
        // The URL string is stored before startActivity so it is in place when onCreate runs init.
        imgStr = imgUrl;
        context.startActivity(starter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tip shown while asking is hidden for every result, granted or not.
        tip_layout.setVisibility(View.GONE);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // 权限请求后的结果处理
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限已授予，执行相应操作
                    tip_layout.setVisibility(View.GONE);
                    SaveImageUtils.donwloadNetWorkImg(this, imagePath);
                } else {
                    // 权限未授予，处理相应情况
                    HToast.showText(context, "没有相册的权限");
                    tip_layout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backLayout:
                this.finish();
                break;
            case R.id.moreLayout:
                // All three permissions must already be granted to save straight away; if any is
                // missing, all three are requested and the tip layout is shown until
                // onRequestPermissionsResult hides it.
                if (ContextCompat.checkSelfPermission(this, permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    tip_layout.setVisibility(View.VISIBLE);
                } else {
                    tip_layout.setVisibility(View.GONE);
                    SaveImageUtils.donwloadNetWorkImg(this, imagePath);
                }
                break;
        }
    }
}
