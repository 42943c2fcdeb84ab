/*
 * Shows a confirm dialog with yes and no buttons, whose taps are sent to a ClickListenerInterface
 * set through setClickLinstener. The layout is inflated in onCreate, so it is built on the first
 * show rather than in the constructor. The window width is fixed at 335dp, converted to pixels.
 * Neither button dismisses the dialog, so doOk and doCancel have to do that.
 */
package com.quarotra.arrangeandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.baselibrary.utils.statusBarUtil;

public class SynchronousDialog extends Dialog {
    private Context context;
    public SynchronousDialog(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // setCancelable(false) stops the back key and outside touches from closing the dialog, so
        // the two buttons are the only way out.
        setCancelable(false);
    }

    public void init(){
        //加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongbu, null);
        view.setBackgroundResource(R.drawable.shape_mine_info);
        //将布局加载到Dialog
        setContentView(view);

        //给取消和确定按钮设置事件监听
        TextView yes = (TextView) view.findViewById(R.id.btnyes);
        yes.setOnClickListener(new ClickListener());
        TextView no = (TextView) view.findViewById(R.id.btnno);
        no.setOnClickListener(new ClickListener());

        // The layout params are changed after setContentView. The 335 is in dp, so on a screen
        // with density 2.0 the window is 670px wide.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        lp.width = statusBarUtil.dip2px(context,335); // 宽度设置为335dp
        dialogWindow.setAttributes(lp);
    }

    private class ClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // setClickLinstener must be called before either button is tapped, because both
            // branches call the interface directly.
            switch (v.getId()){
                case R.id.btnyes:
                    clickListenerInterface.doOk();
                    break;
                case R.id.btnno:
                    clickListenerInterface.doCancel();
                    break;
                default:
                    break;
            }
        }
    }

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {

        void doCancel();
        void doOk();
    }

    public void setClickLinstener(ClickListenerInterface clickListenerInterface){
        this.clickListenerInterface = clickListenerInterface;
    }

}
