package com.quarotra.arrangeandroid;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;

import com.quarotra.arrangeandroid.network.*;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.NetDB;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.function.Consumer;

public class SearchJobsTest extends AppTest {
    /** Sends one request through the app's network class and returns the id the server gave. */
    static String add(Consumer<DisposeDataListener> call) {
        String[] id = {null};
        call.accept(new DisposeDataListener() {
            public void onSuccess(Object o) { id[0] = ((JSONObject) o).optJSONObject("data").optString("id"); }
            public void onFailure(Object o) { id[0] = "fail " + o; }
        });
        waitFor(() -> id[0] != null);
        return id[0];
    }

    static String goods(String title, int type, double amount, String room, String label, String kind, String end) {
        GoodsModel g = new GoodsModel();
        g.uid = UUID.randomUUID().toString();
        g.title = title; g.type = type; g.amount = amount; g.num = 1; g.roomId = room; g.labelId = label; g.goodstypeuid = kind; g.enddate = end;
        Context c = RuntimeEnvironment.getApplication();
        return add(l -> HGoods.AddGoods(g, c, l));
    }

    /** Reloads the local tables from the server, as login does. */
    static void reload(String title) {
        NetDB.loadNetWorKData(RuntimeEnvironment.getApplication());
        waitFor(() -> DataLoad.goodsList != null && DataLoad.goodsList.stream().anyMatch(g -> g.title.equals(title)));
    }

    @Test
    public void explore() {
        Context c = RuntimeEnvironment.getApplication();
        HConfig.getInstance(c).islimit = true; HConfig.Save(c);
        MainActivity main = launch();
        login("s1");
        String room = add(l -> HRoom.AddRoom("厨房", "", "", 0, c, l));
        String label = add(l -> HLabel.AddLabel("常用", "", 0, c, l));
        String kind = add(l -> HTypes.AddTypes("零食", "", 0, c, l));
        System.out.println("ids " + room + " " + label + " " + kind);
        goods("苹果手机", 0, 10.5, room, label, kind, "2020-01-01");
        goods("苹果汁", 2, 3, room, "", kind, "");
        reload("苹果汁");
        System.out.println("goods " + DataLoad.goodsList.size() + " rooms " + DataLoad.roomlist.size() + " labels " + DataLoad.labelList.size() + " types " + DataLoad.typesList.size());
        main.findViewById(R.id.tab_layout_statistics).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println(texts(main.getWindow().getDecorView()));
        main.findViewById(R.id.tab_layout_search).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println(texts(main.getWindow().getDecorView()));
    }
}
