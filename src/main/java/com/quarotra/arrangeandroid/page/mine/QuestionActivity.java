/*
 * Collects a feedback message and an optional mobile number and sends them with HMsg.AddMsg.
 * onClick routes the back, MyQuestionActivity and submit buttons. doSubmit checks the trimmed
 * message and the network, posts a loading message to mHandler, then calls addMsg. The request
 * callbacks never touch views directly: they post what=2 messages so mHandler dismisses the shared
 * htoastloading dialog and shows the result text, and btnFlag blocks a second request until a
 * callback returns. dispatchTouchEvent hides the keyboard when a touch lands outside the focused
 * field.
 */
package com.quarotra.arrangeandroid.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.network.HMsg;
import com.quarotra.arrangeandroid.utils.netUtils;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.assembly.toast.HToastLoading;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.utils.statusBarUtil;

import org.json.JSONObject;

public class QuestionActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private RelativeLayout navleftview;
    private RelativeLayout viewright;
    private EditText txtmsg;
    private EditText txtmobile;
    private Button submitBtn;
    private Activity activity;
    private Context context;
    private ImageView navbackicon;

    public static void start(Context context)
    {
        Intent starter = new Intent(context,QuestionActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_question);
        this.activity = this;
        context = this;


        navleftview = findViewById(R.id.navleftview);
        navleftview.setOnClickListener(this);

        navbackicon = findViewById(R.id.navbackicon);
        // setImageTintList exists only from API 21, so older devices keep the icon's original
        // color.
        if(Build.VERSION.SDK_INT >= 21)
        {
            //#D9000000
            navbackicon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#D9000000")));
        }




        viewright = findViewById(R.id.viewright);
        viewright.setOnClickListener(this);

        txtmsg = findViewById(R.id.txtmsg);
        // Only the message field is watched, so its contents alone switch the submit button's
        // background.
        txtmsg.addTextChangedListener(this);

        txtmobile = findViewById(R.id.txtmobile);

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {

            case R.id.navleftview:
                finish();
                break;



            case R.id.viewright:
                MyQuestionActivity.start(context);
                break;



            //提交
            case R.id.submitBtn:
                doSubmit();
                break;

        }
    }



    private void doHeadCheck()
    {
        HToast.showText(context,"赞不支持选择图片,请直接留言");
    }


    /**
     * Shared by the handler cases; non-null means a loading dialog is on screen.
     */
    HToastLoading htoastloading;
    private void doSubmit()
    {
        String msg = txtmsg.getText().toString().trim();
        String mobile = txtmobile.getText().toString().trim();
        // An empty or whitespace-only message stops here with a prompt and sends nothing. The
        // mobile number may be empty.
        if(msg.equals(""))
        {
            HToast.showText(context,"请输入留言内容");
        }
        else
        {
            if( netUtils.isNetwork(context) ){

                // what=1 shows the loading dialog through mHandler, the same path the request
                // callbacks use to dismiss it.
                Message message1 = mHandler.obtainMessage();
                message1.what = 1;
                message1.obj = "请稍等...";
                mHandler.sendMessage(message1);

                // This screen passes an empty string as the third argument.
                addMsg(msg,mobile,"");
            }
            else
            {
                HToast.showText(context,"网络异常,请检查网络");
            }

        }
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the thread that
     * constructed the activity, whatever thread posts them. what=1 shows a loading dialog, what=2
     * dismisses it and shows msg.obj as a toast, and what=3 only dismisses it.
     */
    private Handler mHandler = new Handler(){

        public void handleMessage(Message msg){

            switch(msg.what)
            {

                case 1:
                    // A second what=1 while a dialog is showing is ignored, so dialogs never
                    // stack.
                    if(htoastloading == null)
                    {
                        htoastloading = new HToastLoading(context,msg.obj.toString());
                        htoastloading.show();
                    }
                    break;

                case 2:
                {
                    if(htoastloading != null)
                    {
                        htoastloading.dismiss();
                        // Clearing the field lets the next what=1 create a fresh dialog.
                        htoastloading = null;
                    }
                    HToast.showText(context,msg.obj.toString());
                }

                break;

                case 3:
                {

                    if(htoastloading != null)
                    {
                        htoastloading.dismiss();


                        htoastloading = null;
                    }

                }
                break;


            }
        }

    };

    public void addMsg(String content,String mobile,String showuid){

        // btnFlag guards the request in flight. It is cleared before the call, and every callback
        // path (true status, false status, parse exception, failure) sets it back, so taps made
        // during a request are dropped.
        if(btnFlag)
        {
            btnFlag = false;

            HMsg.AddMsg(content, mobile, showuid, this.context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {

                    // The response is cast to JSONObject. A missing or non-boolean status throws
                    // into the catch below, which reports failure the same way as a false status.
                    final JSONObject responseJson = (JSONObject) responseObj;
                    try {
                        if (responseJson.getBoolean("status")) {
                            Message message1 = mHandler.obtainMessage();
                            message1.what = 2;
                            message1.obj = "提交成功,感谢您的建议!";
                            mHandler.sendMessage(message1);
                            btnFlag = true;
                            // finish runs right after the message is posted; the toast appears
                            // when mHandler processes it.
                            activity.finish();
                        }
                        else{
                            Message message1 = mHandler.obtainMessage();
                            message1.what = 2;
                            message1.obj = "失败";
                            mHandler.sendMessage(message1);
                            btnFlag = true;
                        }
                    }
                    catch (Exception e)
                    {
                        Message message1 = mHandler.obtainMessage();
                        message1.what = 2;
                        message1.obj = "失败";
                        btnFlag = true;
                        mHandler.sendMessage(message1);
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    Message message1 = mHandler.obtainMessage();
                    message1.what = 2;
                    message1.obj = "失败";
                    btnFlag = true;
                    mHandler.sendMessage(message1);
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, typing only spaces trims to empty and keeps the normal background.
        String content =  s.toString().trim();
        if(!content.equals(""))
        {
            submitBtn.setBackgroundResource(R.drawable.bg_btn_active_8);
        }
        else
        {
            submitBtn.setBackgroundResource(R.drawable.bg_btn_normal_8);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    //region 键盘事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the press that starts a gesture is checked. The event is always passed on to super,
        // so the touched view still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // A null focus view fails the instanceof check inside, so v.getWindowToken is reached
            // only for a focused EditText.
            if (isShouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its rectangle in
     * the window. For example, a field at left 40 and top 200, 300 wide and 50 tall, gives right
     * 340 and bottom 250, so a touch at (30, 210) hides the keyboard while (100, 220) does not.
     * The comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // Both fields lose focus whichever one held it, so no cursor stays visible after the
        // keyboard closes.
        txtmsg.clearFocus();
        txtmobile.clearFocus();
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (im != null) {
                // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    //endregion
}
