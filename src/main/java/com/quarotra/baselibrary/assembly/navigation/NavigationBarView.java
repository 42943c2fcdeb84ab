package com.quarotra.baselibrary.assembly.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarotra.baselibrary.utils.sizeUtil;

// 顶部导航栏:返回按钮和标题
public class NavigationBarView extends FrameLayout {
    private TextView txtTitle;
    private ShapeDrawable arrow;
    private ClickCallback clickCallback;

    public interface ClickCallback {
        void onBackClick();
    }

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = sizeUtil.dip2px(context, 44);
        setMinimumHeight(size);
        Path path = new Path();
        path.moveTo(15, 5);
        path.lineTo(8, 12);
        path.lineTo(15, 19);
        arrow = new ShapeDrawable(new PathShape(path, 24, 24));
        arrow.getPaint().setStyle(Paint.Style.STROKE);
        arrow.getPaint().setStrokeWidth(2);
        arrow.getPaint().setColor(Color.BLACK);
        ImageView back = new ImageView(context);
        back.setImageDrawable(arrow);
        back.setPadding(size / 4, size / 4, size / 4, size / 4);
        back.setOnClickListener(v -> {
            if (clickCallback != null) {
                clickCallback.onBackClick();
            }
        });
        addView(back, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        txtTitle = new TextView(context);
        txtTitle.setTextSize(17);
        addView(txtTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String text, String color) {
        txtTitle.setText(text);
        txtTitle.setTextColor(Color.parseColor(color));
    }

    public void setLeftImgColor(String color) {
        arrow.getPaint().setColor(Color.parseColor(color));
        arrow.invalidateSelf();
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
