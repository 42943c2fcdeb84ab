/*
 * Shows the invitation screen for a code passed in the starting Intent. It displays the code and
 * the user's nickname and loads the avatar URL stored by HToken through Glide. Once that bitmap
 * arrives, it builds a combined image from the code and the avatar and shows it in codeImg. Three
 * text buttons share one click handler: one opens a share dialog, one saves the generated image,
 * one copies the code. A long press on the image also saves. Saving goes through PermissionsUtils,
 * which calls back into permissionsResult and needs onRequestPermissionsResult forwarded to it.
 */
package com.quarotra.arrangeandroid.page.mine;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.dialog.ShareDialog;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.utils.PermissionsUtils;
import com.quarotra.arrangeandroid.utils.SaveImageUtils;
import com.quarotra.arrangeandroid.utils.takeUtils;
import com.quarotra.baselibrary.assembly.navigation.NavigationBarView;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.utils.sizeUtil;
import com.quarotra.baselibrary.utils.statusBarUtil;

/**
 * 邀请新成员
 */
public class InvitationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both hold this activity and are set in onCreate before initView runs, so listeners and Glide
     * callbacks can use them.
     */
    private Activity activity;
    private Context context;
    private ShareDialog sharedialog;
    private String code;
    private ImageView codeImg;
    private TextView txtCopy;
    private TextView txtCode;
    private String headimg;
    private String nickname;
    private TextView txtSaveImg;
    /**
     * Stays null until the avatar load in requestWebPhotoBitmap succeeds; the save paths pass
     * whatever it holds at that moment.
     */
    private Bitmap qrCode = null;
    private Bitmap imgBitmap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        //设置状态栏深色浅色切换
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_invitation);
        // Read before initView, which both displays this value and feeds it into the generated
        // image; it is the extra written by start.
        code = getIntent().getStringExtra("code");
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        codeImg = (ImageView) super.findViewById(R.id.codeImg);

        view_navigationbar = (NavigationBarView) findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("邀请新成员", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");

        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });

        txtSaveImg = (TextView) super.findViewById(R.id.txtSaveImg);
        txtSaveImg.setOnClickListener(this);
        txtCopy = (TextView) super.findViewById(R.id.txtCopy);
        txtCopy.setOnClickListener(this);
        txtCode = (TextView) super.findViewById(R.id.txtCode);
        txtCode.setText(code);
        headimg = HToken.getHeadimg(context);
        TextView txtShare = (TextView) super.findViewById(R.id.txtshare);
        txtShare.setOnClickListener(this);

        TextView txtNickname = (TextView) super.findViewById(R.id.txtnickname);
        nickname = HToken.getNickname(context);
        txtNickname.setText(nickname + " 邀请您加入");
        // The code image is built only inside this load's success callback, so if the avatar fails
        // to load, codeImg stays empty and qrCode stays null.
        requestWebPhotoBitmap(headimg);

        codeImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PermissionsUtils.getInstance().chekPermissions(activity, permissions, permissionsResult);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Creates the dialog lazily and reuses it across taps; cancelling dismisses it and drops the
     * reference, so the next tap builds a fresh one.
     */
    private void goShareDialog() {
        if (sharedialog == null) {
            sharedialog = new ShareDialog(context, activity);
            sharedialog.setOnItemClickListener(new ShareDialog.onClickListener() {
                @Override
                public void onCancel() {
                    sharedialog.dismiss();
                    sharedialog = null;
                }
            });
        }
        sharedialog.show();
    }

    /**
     * SD卡权限
     */
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * PermissionsUtils calls passPermissons once all three permissions are granted, and only then
     * is the current qrCode handed to SaveImageUtils; a denial does nothing here.
     */
    private PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            SaveImageUtils.donwloadImg(InvitationActivity.this, "", qrCode);
        }

        @Override
        public void forbitPermissons() {

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so PermissionsUtils can decide whether to invoke
        // permissionsResult after the prompt.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 复制文字
     */
    private void copyText(String message) {
        //获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText(null, message);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        // The confirmation is shown right after setPrimaryClip, with no check of its outcome.
        Toast.makeText(context, "复制成功!", Toast.LENGTH_SHORT).show();
    }

    private void requestWebPhotoBitmap(String path) {
        Glide.with(this).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imgBitmap = resource;

                // Both sides are 240dp converted to pixels, so the generated image is square; the
                // avatar bitmap and the 0.2F value are passed along with the black and white
                // colours.
                int widthbit = sizeUtil.dip2px(context, 240);
                int heightbit = sizeUtil.dip2px(context, 240);
                qrCode = takeUtils.createQRCodeBitmap(code, widthbit, heightbit,
                        "UTF-8", "H", "1",
                        Color.BLACK, Color.WHITE, imgBitmap, 0.2F);

                // The generated Bitmap is displayed through Glide instead of being set directly;
                // dontAnimate skips the fade-in.
                Glide.with(context).load(qrCode).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate().into(codeImg);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Stores the code under the "code" key that onCreate reads back.
     */
    public static void start(Context context, String code) {
        Intent intent = new Intent(context, InvitationActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Save and the long press share the same permission path; copy uses the code from the
        // Intent, not the text shown on screen.
        switch (view.getId()) {
            case R.id.txtshare:
                goShareDialog();
                break;
            case R.id.txtSaveImg:
                PermissionsUtils.getInstance().chekPermissions(activity, permissions, permissionsResult);
                break;
            case R.id.txtCopy:
                copyText(code);
                break;
        }
    }
}
