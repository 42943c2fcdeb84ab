/*
 * Shows a contact page with a titled navigation bar whose back arrow finishes the activity, and a
 * row that shows an account number. Tapping the row opens a chat-app deep link for that number; if
 * no installed app handles it, startActivity throws, and the catch shows a toast asking the user
 * to install the app.
 */
package com.quarotra.arrangeandroid.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.baselibrary.assembly.navigation.NavigationBarView;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.utils.statusBarUtil;

/**
 * @des 客服
 */
public class CustomerActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout btnqq;
    private Activity activity;
    private Context context;
    private TextView txtqq;



    public static void start(Context context) {
        Intent intent = new Intent(context, CustomerActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);//修改状态栏为暗黑模式
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_customer);

        this.activity = this;
        this.context = this;

        view_navigationbar = super.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("联系方式","#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });
        btnqq=findViewById(R.id.btnqq);
        btnqq.setOnClickListener(this);
        txtqq=findViewById(R.id.txtqq);
        // The number shown here and the one in the link in onClick are separate literals, so both
        // must change together.
        txtqq.setText("123456789");

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnqq) {
            try {
                // The uin query parameter carries the account number and chat_type=wpa selects the
                // chat form.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="+"123456789")));
            }catch (Exception e){
                e.printStackTrace();
                HToast.showText(context,"您还没有安装QQ，请先安装软件");
            }
            }
    }
}
