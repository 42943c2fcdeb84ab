package com.quarotra.baselibrary.assembly.sheetDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarotra.baselibrary.utils.sizeUtil;

// 底部确认框:提示文字,确定(1)和取消(0)
public class HSheetBaseDialog extends Dialog {
    private HSheetBaseListener listener;

    public interface HSheetBaseListener {
        void onClick(int index);
    }

    public HSheetBaseDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(item(context, message, "#8B8A90", -1));
        layout.addView(item(context, "确定", "#FE4D42", 1));
        layout.addView(item(context, "取消", "#D9000000", 0));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView item(Context context, String text, String color, final int index) {
        TextView txt = new TextView(context);
        txt.setText(text);
        txt.setTextColor(Color.parseColor(color));
        txt.setTextSize(16);
        txt.setGravity(Gravity.CENTER);
        txt.setMinHeight(sizeUtil.dip2px(context, 52));
        if (index >= 0) {
            txt.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(index);
                }
            });
        }
        return txt;
    }

    public void setOnItemClickListener(HSheetBaseListener listener) {
        this.listener = listener;
    }
}
