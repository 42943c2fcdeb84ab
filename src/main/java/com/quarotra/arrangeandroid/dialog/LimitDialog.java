/*
 * Shows a non-cancelable consent dialog whose message links to a privacy policy page and a user
 * agreement page; its two buttons report the user's choice through ClickListenerInterface.
 * onCreate builds the views through init, so the content exists only once the dialog is first
 * shown, and then turns off cancel so the back key and outside touches do not close it. The caller
 * must register a ClickListenerInterface with setClickLinstener before either button can be
 * tapped.
 */
package com.quarotra.arrangeandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.baselibrary.page.WebViewActivity;
import com.quarotra.baselibrary.utils.statusBarUtil;

public class LimitDialog extends Dialog {

    private Context context;
    private ClickListenerInterface clickListenerInterface;

    /**
     * The context is kept for inflating the layout and for opening the web pages from the link
     * spans.
     */
    public LimitDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        this.setCancelable(false);

    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_limit, null);
        view.setBackgroundResource(R.drawable.shape_mine_info);
        setContentView(view);

        TextView infotext = view.findViewById(R.id.infotext);

        SpannableString string = new SpannableString("尊敬的用户:为了让您更好的了解我们是如何保护用户的个人信息,请仔细阅读《隐私政策》和《用户协议》。");
        // Each span's onClick opens WebViewActivity with a title and a page address;
        // updateDrawState colors the link text and drops the underline.
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //点击后发生的交互
                WebViewActivity.start(context,"隐私协议","http://docs.example/app/privacy.html");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                //重置字段样式
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4896fa"));
                ds.setUnderlineText(false);//去掉下划线
            }
        },35,41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //点击后发生的交互
                WebViewActivity.start(context,"用户协议","http://docs.example/app/agreement.html");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                //重置字段样式
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4896fa"));
                ds.setUnderlineText(false);//去掉下划线
            }
        },42,48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //使该 TextView 具备点击事件
        infotext.setMovementMethod(LinkMovementMethod.getInstance());
        infotext.setText(string);
        // A transparent highlight stops the link text from showing a colored background while it
        // is pressed.
        infotext.setHighlightColor(Color.TRANSPARENT);
        TextView btnno = view.findViewById(R.id.btnno);
        btnno.setOnClickListener(new ClickListener());
        TextView btnyes = view.findViewById(R.id.btnyes);
        btnyes.setOnClickListener(new ClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        context.getResources().getDisplayMetrics();
        // The width comes from statusBarUtil.dip2px for 335; the height stays as the layout sets
        // it.
        lp.width = statusBarUtil.dip2px(context, 335.0F); // 宽度

        dialogWindow.setAttributes(lp);
    }

    public interface ClickListenerInterface {

        public void doYes();
        public void doNo();
    }

    public void setClickLinstener(ClickListenerInterface linstener) {
        this.clickListenerInterface = linstener;
    }

    private class ClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Chooses the callback by view id. Neither branch dismisses the dialog, so with cancel
            // off, closing it is left to doYes and doNo. clickListenerInterface is called without
            // a null check.
            int id = v.getId();
            if (id == R.id.btnno) {
                clickListenerInterface.doNo();
            } else if (id == R.id.btnyes) {
                clickListenerInterface.doYes();
            }
        }

    };
}
