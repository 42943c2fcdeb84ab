package com.quarotra.arrangeandroid;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.quarotra.arrangeandroid.page.index.GoodsEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GoodsJobsTest extends AppTest {
    static GoodsEditActivity openAdd(String openid) {
        login(openid);
        MainActivity main = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        main.findViewById(R.id.addBtn).performClick();
        return next(GoodsEditActivity.class);
    }

    @Test
    public void explore() {
        GoodsEditActivity a = openAdd("g9a");
        ((TextView) a.findViewById(R.id.txttitle)).setText("杯子");
        a.findViewById(R.id.btnSubmit).performClick();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println(texts(a.getWindow().getDecorView()));
    }
}
