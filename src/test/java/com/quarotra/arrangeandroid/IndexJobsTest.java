/*
 * Drives the main index screen and the pages it opens against the test server, using per-test
 * users and data. Covered here are the goods list with room tabs and pull to refresh, the side
 * menu filters, the sort sheet, joining a family through the scan page, the preference page and
 * the screening page. call turns the callback-based network classes into a direct reply, and goods
 * and stock use it to seed the server. titles, tap and click read and drive the views, running the
 * main looper after each action. freshData clears DataLoad's static filter, lists and menu flags
 * before every test, so one test's state cannot shape the next one's list. Names and openids carry
 * a nanoTime suffix, so each run's data stays apart on the shared server.
 */
package com.quarotra.arrangeandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quarotra.arrangeandroid.network.HConfig;
import com.quarotra.arrangeandroid.network.HFamily;
import com.quarotra.arrangeandroid.network.HGoods;
import com.quarotra.arrangeandroid.network.HRoom;
import com.quarotra.arrangeandroid.network.HSetting;
import com.quarotra.arrangeandroid.page.index.DefinedActivity;
import com.quarotra.arrangeandroid.page.index.PreferenceActivity;
import com.quarotra.arrangeandroid.page.index.ScreeningActivity;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModelDb;
import com.quarotra.arrangeandroid.sqlDb.Setting.ScreenSettingDb;
import com.quarotra.arrangeandroid.sqlDb.Setting.ScreenSettingModel;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

public class IndexJobsTest extends AppTest {

    @Before
    public void freshData() {
        // A fresh ScreenSettingModel drops any room, sort or placement filter that an earlier test
        // left behind. Nulling the lists makes the screens load them again.
        DataLoad.screenModel = new ScreenSettingModel();
        DataLoad.roomlist = null;
        DataLoad.labelList = null;
        DataLoad.goodsList = null;
        DataLoad.MenuRoomState = DataLoad.MenuTypesState = false;
    }

    /** Answers one call of the app's network classes. */
    static JSONObject call(Consumer<DisposeDataListener> request) {
        // A one-element array lets the anonymous listener store the reply, since a lambda can only
        // capture effectively final locals. A failure stores an empty object so the wait still
        // ends; callers then see missing keys, where optBoolean gives false and getJSONObject
        // throws.
        JSONObject[] reply = {null};
        request.accept(new DisposeDataListener() {
            public void onSuccess(Object o) { reply[0] = (JSONObject) o; }
            public void onFailure(Object o) { reply[0] = new JSONObject(); }
        });
        // waitFor is given the condition that a reply has been stored, and the reply is returned
        // only after that.
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /**
     * Formats today plus offset days, for example -3 for three days ago. The L suffix makes the
     * multiplication long, which keeps large offsets from overflowing int.
     */
    static String day(int offset) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L)); }

    static void goods(String title, String roomId, String enddate, int num, int type) {
        GoodsModel m = new GoodsModel();
        m.uid = UUID.randomUUID().toString();
        m.title = title; m.roomId = roomId; m.enddate = enddate; m.num = num; m.type = type;
        // qualitydate and paydate are set to empty strings before the model is sent. The assertion
        // fails the test unless the server reports status true.
        m.qualitydate = m.paydate = "";
        assertTrue(call(l -> HGoods.AddGoods(m, app(), l)).optBoolean("status"));
    }

    /** Consented start and login; the server gets room R and three goods; a second login reloads them. */
    static ActivityController<MainActivity> stock(String s) throws Exception {
        HConfig.getInstance(app()).islimit = true;
        HConfig.Save(app());
        // The islimit setting is saved before MainActivity is launched.
        ActivityController<MainActivity> main = launcher();
        login("o" + s);
        // The new room's id comes from data.id in the reply and ties goods A to that room.
        String room = call(l -> HRoom.AddRoom("R" + s, "", "", 0, app(), l)).getJSONObject("data").getString("id");
        // These three goods feed the later checks. A is in room R, expires in 30 days and has
        // quantity 1. B has no room, expired 3 days ago and has quantity 5. C has no room, no end
        // date, quantity 3 and type 1.
        goods("A" + s, room, day(30), 1, 0);
        goods("B" + s, "", day(-3), 5, 0);
        goods("C" + s, "", "", 3, 1);
        login("o" + s);
        // The list is read again until it shows all three seeded goods.
        waitFor(() -> titles(main.get()).size() == 3);
        return main;
    }

    /** The goods titles the index list shows, top down. */
    static List<String> titles(MainActivity main) {
        // Running the looper for 100 ms lets pending list updates bind before the rows are read.
        // Only attached child views are counted, so rows scrolled out of view would be missed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        RecyclerView list = main.findViewById(R.id.goodsListView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.item_raw_title)).getText().toString());
        return out;
    }

    /** Taps the row or button that shows the text. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the last dialog shown, which can be an older one if this click
        // opened none. null is returned only when no dialog has been shown at all.
        return ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void goodsListWithRoomTabsAndPullToRefresh() throws Exception {
        String s = "i1" + System.nanoTime();
        MainActivity main = stock(s).get();
        assertEquals(Arrays.asList("C" + s, "B" + s, "A" + s), titles(main));
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // The tabs are one "全部" tab plus one per room, and this user has only room R.
        assertEquals(2, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("R" + s, tabs.getTabAt(1).getText());
        tabs.getTabAt(1).view.performClick();
        // The R tab leaves only A, the one goods stored in that room.
        assertEquals(Arrays.asList("A" + s), titles(main));
        GoodsModel local = new GoodsModel();
        // The local goods takes DataLoad.screenModel.roomId, the room the tab selected, so it
        // passes the current filter. Its id and uid exist only in the local table.
        local.id = "999"; local.uid = "u" + s; local.title = "D" + s; local.roomId = DataLoad.screenModel.roomId;
        local.enddate = day(5); local.createdate = day(1) + " 00:00:00";
        GoodsModelDb.Insert(main, local, null);
        RefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        waitFor(() -> titles(main).size() == 2);
        // After the pull to refresh, the local-only D is listed before A, under the same room tab.
        assertEquals(Arrays.asList("D" + s, "A" + s), titles(main));
    }

    @Test
    public void sideMenuFiltersByExpiryRoomAndKind() throws Exception {
        String s = "i2" + System.nanoTime();
        stock(s);
        MainActivity main = launch(); // a later launch, on the local tables
        assertEquals(Arrays.asList("C" + s, "B" + s, "A" + s), titles(main));
        // expand_layput opens the side menu, and the dialog's decor view is kept for the lookups
        // below.
        View menu = click(main.getWindow().getDecorView(), R.id.expand_layput);
        assertEquals("用户o" + s, ((TextView) menu.findViewById(R.id.txtnickname)).getText().toString());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btnvipbox).getVisibility());
        assertEquals("3", ((TextView) menu.findViewById(R.id.menu_default_txt)).getText().toString());
        // The total count is 3, and the expired count is 1, which is B, whose end date is three
        // days back.
        assertEquals("1", ((TextView) menu.findViewById(R.id.menu_expire_txt)).getText().toString());
        click(menu, R.id.menu_expire_layout);
        assertEquals(Arrays.asList("B" + s), titles(main));
        menu = click(main.getWindow().getDecorView(), R.id.expand_layput);
        click(menu, R.id.menu_room_layout);
        tap(menu, "R" + s);
        // The room submenu narrows the list to A, the only goods in R.
        assertEquals(Arrays.asList("A" + s), titles(main));
        menu = click(main.getWindow().getDecorView(), R.id.expand_layput);
        click(menu, R.id.menu_tepes_layout);
        tap(menu, "书籍");
        // Choosing "书籍" leaves C, the only seeded goods with type 1.
        assertEquals(Arrays.asList("C" + s), titles(main));
    }

    @Test
    public void sortSheetSavesOrder() throws Exception {
        String s = "i3" + System.nanoTime();
        MainActivity main = stock(s).get();
        View sheet = click(main.getWindow().getDecorView(), R.id.moreLayout);
        click(sheet, R.id.dialog_raw_inventory_many);
        // inventory_many orders by quantity, highest first: B has 5, C has 3 and A has 1. The
        // choice is stored in the first ScreenSettingDb row as sortType 1.
        assertEquals(Arrays.asList("B" + s, "C" + s, "A" + s), titles(main));
        assertEquals(1, ScreenSettingDb.GetList(main).get(0).sortType);
        sheet = click(main.getWindow().getDecorView(), R.id.moreLayout);
        // When the sheet is opened again, the saved choice is drawn in the theme color.
        assertEquals(ContextCompat.getColor(main, R.color.themecolor), ((TextView) sheet.findViewById(R.id.dialog_raw_inventory_many)).getCurrentTextColor());
        click(sheet, R.id.dialog_raw_endtime_near);
        // endtime_near puts B first (expired 3 days ago), then A (30 days out), then C, which has
        // no end date.
        assertEquals(Arrays.asList("B" + s, "A" + s, "C" + s), titles(main));
    }

    @Test
    public void joinFamilyByScan() throws Exception {
        String s = "i6" + System.nanoTime();
        HConfig.getInstance(app()).islimit = true;
        HConfig.Save(app());
        MainActivity main = launch();
        login("owner" + s);
        // The owner's first family supplies the join code. A is added under the owner before the
        // second user, "o", logs in and adds B.
        String code = call(l -> HFamily.GetList(app(), l)).getJSONArray("data").getJSONObject(0).getString("code");
        goods("A" + s, "", day(30), 1, 0);
        login("o" + s);
        goods("B" + s, "", day(30), 1, 0);
        // The camera permission is granted up front, so tapping takeLayout starts the scan page
        // for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(main.getWindow().getDecorView(), R.id.takeLayout);
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DefinedActivity.class.getName(), scan.intent.getComponent().getClassName());
        DefinedActivity camera = Robolectric.buildActivity(DefinedActivity.class, scan.intent).setup().get();
        // The scan page's content holds a box whose first child takes the code and whose second
        // child submits it. Submitting finishes the page with a result, and that result is handed
        // back to MainActivity below.
        ViewGroup box = (ViewGroup) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText(code);
        ((Button) box.getChildAt(1)).performClick();
        assertTrue(camera.isFinishing());
        shadowOf(main).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the join, the second user's family list holds two entries, and their index list
        // shows both users' goods.
        assertEquals(2, call(l -> HFamily.GetList(app(), l)).getJSONArray("data").length());
        waitFor(() -> titles(main).containsAll(Arrays.asList("A" + s, "B" + s)));
    }

    @Test
    public void preferencesSavedAndListShowsBrief() throws Exception {
        String s = "p1" + System.nanoTime();
        ActivityController<MainActivity> main = stock(s);
        RecyclerView list = main.get().findViewById(R.id.goodsListView);
        // Before the change, the first row shows its image box.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.item_raw_img_box).getVisibility());
        PreferenceActivity.start(main.get());
        // Pausing MainActivity mirrors real navigation, so the resume below runs its refresh path.
        main.pause();
        PreferenceActivity pref = next(PreferenceActivity.class);
        for (int id : new int[]{R.id.brevity_layout, R.id.day_layout, R.id.inventory_layout, R.id.hide_layout})
            pref.findViewById(id).performClick();
        pref.findViewById(R.id.btnSubmit).performClick();
        waitFor(pref::isFinishing);
        // All four toggled settings read back as 1 after the page saves and finishes.
        assertEquals(Arrays.asList(1, 1, 1, 1), Arrays.asList(HSetting.getPattern(pref), HSetting.isSurplusTime(pref), HSetting.getFirstShow(pref), HSetting.getIsShowFile(pref)));
        main.resume();
        titles(main.get());
        // After the resume, the brief pattern hides the row's image box; list is the same
        // RecyclerView that was read before.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.item_raw_img_box).getVisibility());
    }

    @Test
    public void screeningQuickAddsRoomAndFiltersList() throws Exception {
        String s = "p2" + System.nanoTime();
        ActivityController<MainActivity> main = stock(s);
        DataLoad.screenModel.isPlace = 1; // a placement filter saved earlier
        ScreeningActivity.start(main.get());
        main.pause();
        ScreeningActivity screen = next(ScreeningActivity.class);
        // roomList is kept so the test can check below that picking a room unregisters it from
        // EventBus.
        View rooms = click(screen.getWindow().getDecorView(), R.id.room_layout);
        Dialog roomList = ShadowDialog.getLatestDialog();
        // rightLayout opens the add-room dialog on top of the room list.
        View add = click(rooms, R.id.rightLayout);
        ((TextView) add.findViewById(R.id.txtroomtitle)).setText("N" + s);
        add.findViewById(R.id.btnSubmit).performClick();
        add.findViewById(R.id.btnSubmit).performClick(); // a second tap before the reply adds nothing
        // The new room must appear in the room list. The server must then hold exactly one room
        // with that title, despite the double tap.
        waitFor(() -> find(rooms, "N" + s) != null);
        JSONArray saved = call(l -> HRoom.GetDataList(app(), l)).getJSONArray("data");
        int n = 0;
        for (int i = 0; i < saved.length(); i++) if (saved.getJSONObject(i).getString("title").equals("N" + s)) n++;
        assertEquals(1, n);
        tap(rooms, "R" + s);
        // Picking R shows its name on the screening page.
        assertEquals("R" + s, ((TextView) screen.findViewById(R.id.txtroomname)).getText().toString());
        assertFalse(EventBus.getDefault().isRegistered(roomList));
        View labels = click(screen.getWindow().getDecorView(), R.id.label_layout);
        Dialog labelList = ShadowDialog.getLatestDialog();
        // "不限" is picked in the label list; after the pick, that dialog is no longer registered
        // with EventBus.
        tap(labels, "不限");
        assertFalse(EventBus.getDefault().isRegistered(labelList));
        // place_all_layout replaces the saved placement value 1 with -1 once the page is
        // submitted.
        click(screen.getWindow().getDecorView(), R.id.place_all_layout);
        screen.findViewById(R.id.btnSubmit).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(-1, DataLoad.screenModel.isPlace);
        main.resume();
        // After the resume, the list keeps only A, the goods in the chosen room R.
        assertEquals(Arrays.asList("A" + s), titles(main.get()));
    }
}
