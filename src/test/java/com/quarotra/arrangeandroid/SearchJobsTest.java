/*
 * Drives the search screens end to end against a server. start launches a logged-in MainActivity,
 * goods and add create rows through the app's network classes, and reload pulls them into the
 * local tables. type, shown and tapRow then work the search tab or SearchActivity through its key
 * field and result list. The tests cover title and label filtering, the result-count line, opening
 * details, leaving the event bus, search history and the scan button. Each test uses its own
 * openid so its goods do not mix with another test's.
 */
package com.quarotra.arrangeandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.network.*;
import com.quarotra.arrangeandroid.page.index.GoodsDetailsActivity;
import com.quarotra.arrangeandroid.page.index.ScanActivity;
import com.quarotra.arrangeandroid.page.search.SearchActivity;
import com.quarotra.arrangeandroid.page.search.SearchFragment;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.NetDB;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Goods.SearchModelDb;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

public class SearchJobsTest extends AppTest {

    /** A consented launch, logged in as a fresh member. */
    static MainActivity start(String openid) {
        // The flag is set and saved before launch, so the launched activity already finds it.
        HConfig.getInstance(app()).islimit = true;
        HConfig.Save(app());
        MainActivity main = launch();
        // Login can queue other activities; the loop after it drains them, so later next calls see
        // only activities the test itself opens.
        login(openid);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return main;
    }

    /** Sends one request through the app's network class and returns the id the server gave. */
    static String add(Consumer<DisposeDataListener> call) {
        // Null means no answer yet; waitFor polls until either callback fills the slot.
        String[] id = {null};
        call.accept(new DisposeDataListener() {
            public void onSuccess(Object o) { id[0] = ((JSONObject) o).optJSONObject("data").optString("id"); }
            // A failure is returned as text starting with "fail ", so waitFor still ends and the
            // bad id shows in later asserts.
            public void onFailure(Object o) { id[0] = "fail " + o; }
        });
        waitFor(() -> id[0] != null);
        return id[0];
    }

    static GoodsModel goods(String title, int type, double amount, String room, String label, String kind, String end) {
        GoodsModel g = new GoodsModel();
        // Each goods gets a random uid, and num is fixed at 1.
        g.uid = UUID.randomUUID().toString();
        g.title = title; g.type = type; g.amount = amount; g.num = 1; g.roomId = room; g.labelId = label; g.goodstypeuid = kind; g.enddate = end;
        // Blocks until the server answers, so the goods exists before reload runs.
        add(l -> HGoods.AddGoods(g, app(), l));
        return g;
    }

    /** Reloads the local tables from the server, as login does. */
    static void reload(String title) {
        NetDB.loadNetWorKData(app());
        // Tests pass the title of the last goods they added, so once it appears the reload holds
        // every new row.
        waitFor(() -> DataLoad.goodsList != null && DataLoad.goodsList.stream().anyMatch(g -> g.title.equals(title)));
    }

    /** The search tab's own view (the index tab stays in the same container, hidden). */
    static View searchTab(MainActivity main) {
        main.findViewById(R.id.tab_layout_search).performClick();
        // Idling after the click lets the fragment transaction run before the fragment list is
        // read.
        idle();
        // The fragment is chosen by type because both tabs share the container, so finds on this
        // view never reach the hidden index tab.
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SearchFragment).findFirst().get().getView();
    }


    static void type(View root, String text, boolean search) {
        EditText key = root.findViewById(R.id.editKey);
        key.setText(text);
        // setText alone already filters the list, as the first test shows. The search action is
        // sent only when asked, and the history tests ask for it.
        if (search) key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static List<String> shown(View root) {
        // Idles first so the adapter's posted updates are laid out before the texts are read.
        idle();
        return texts(root.findViewById(R.id.goodsListView));
    }

    /**
     * getChildAt counts laid-out child views, so i is a visible row index, not an adapter
     * position.
     */
    static void tapRow(View root, int i) {
        ((RecyclerView) root.findViewById(R.id.goodsListView)).getChildAt(i).performClick();
    }

    @Test
    public void searchTabFindsGoodsByTitleAndOpensDetail() {
        MainActivity main = start("search-f1");
        goods("蓝牙耳机", 0, 99, "", "", "", "");
        goods("台灯", 0, 30, "", "", "", "");
        reload("台灯");
        View root = searchTab(main);
        type(root, "耳机", false);
        // Typing without the search action already updates the count line, and the key matches
        // only the first title.
        assertTrue(texts(root).contains("已找到  1  个搜索结果"));
        assertTrue(shown(root).contains("蓝牙耳机"));
        assertFalse(shown(root).contains("台灯"));
        tapRow(root, 0);
        GoodsDetailsActivity detail = next(GoodsDetailsActivity.class);
        // Details load asynchronously, so the test waits for the title to appear in the detail
        // window.
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("蓝牙耳机"));
        // A key that no goods matches gives a zero count and an empty list.
        type(root, "电视", false);
        assertTrue(texts(root).contains("已找到  0  个搜索结果"));
        assertEquals(List.of(), shown(root));
    }

    @Test
    public void searchPageFiltersByLabel() {
        MainActivity main = start("search-f2");
        // cup keeps the server id of the first label so the first goods can be filed under it; the
        // second label gets no goods.
        String cup = add(l -> HLabel.AddLabel("杯具", "", 0, app(), l));
        add(l -> HLabel.AddLabel("文具", "", 0, app(), l));
        goods("保温杯", 0, 1, "", cup, "", "");
        goods("马克杯", 0, 1, "", "", "", "");
        reload("马克杯");
        main.findViewById(R.id.searchLayout).performClick();
        SearchActivity search = next(SearchActivity.class);
        View root = search.getWindow().getDecorView();
        type(root, "杯", false);
        List<String> labels = texts(search.findViewById(R.id.label_layout));
        // The chips are compared sorted because their on-screen order is not asserted. Besides
        // both labels, one fixed chip must show.
        assertEquals(List.of("全部", "文具", "杯具"), labels.stream().sorted().collect(java.util.stream.Collectors.toList()));
        assertEquals(2, ((RecyclerView) search.findViewById(R.id.goodsListView)).getAdapter().getItemCount());
        ((ViewGroup) search.findViewById(R.id.label_layout)).getChildAt(labels.indexOf("杯具")).performClick();
        // Tapping the first label's chip narrows the two matches to the goods filed under it.
        assertTrue(texts(root).contains("已找到  1  个搜索结果"));
        assertEquals(List.of("保温杯"), shown(root).subList(0, 1));
        tapRow(root, 0);
        assertEquals("保温杯", ((TextView) next(GoodsDetailsActivity.class).findViewById(R.id.txttitle)).getText().toString());
        ((ViewGroup) search.findViewById(R.id.label_layout)).getChildAt(labels.indexOf("文具")).performClick();
        // The other label has no goods, so the list empties.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.goodsListView)).getAdapter().getItemCount());
    }

    @Test
    public void searchScreensLeaveTheEventBusWhenClosed() {
        start("search-bus");
        // setup then destroy runs the page's whole lifecycle at once, and the check below shows
        // destroy unregistered it.
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().destroy().get();
        ActivityController<MainActivity> main = launcher();
        searchTab(main.get());
        Fragment tab = main.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SearchFragment).findFirst().get();
        // Destroying the activity also destroys the tab fragment held above.
        main.destroy();
        assertFalse(EventBus.getDefault().isRegistered(page) || EventBus.getDefault().isRegistered(tab));
    }

    @Test
    public void searchHistoryRepeatsAndDeletes() {
        MainActivity main = start("search-f3");
        goods("雨伞", 0, 1, "", "", "", "");
        goods("雨衣", 0, 1, "", "", "", "");
        reload("雨衣");
        View root = searchTab(main);
        // Each search action records a history entry; txtclose is clicked before the history rows
        // are read, and they show newest first.
        type(root, "雨伞", true);
        type(root, "雨衣", true);
        root.findViewById(R.id.txtclose).performClick();
        idle();
        ViewGroup notes = root.findViewById(R.id.notes_layout);
        assertEquals(List.of("雨衣", "雨伞"), texts(notes));
        ((ViewGroup) notes.getChildAt(1)).getChildAt(1).performClick();
        // A tap on the second child of the older row re-runs that search: the key is refilled and
        // its goods lists first.
        assertEquals("雨伞", ((EditText) root.findViewById(R.id.editKey)).getText().toString());
        assertEquals(List.of("雨伞"), shown(root).subList(0, 1));
        root.findViewById(R.id.txtclose).performClick();
        ((ViewGroup) notes.getChildAt(0)).getChildAt(2).performClick();
        // A tap on the third child of a row deletes it from the screen and from SearchModelDb.
        assertEquals(List.of("雨伞"), texts(notes));
        assertEquals(List.of("雨伞"), SearchModelDb.GetList(app()));
    }

    @Test
    public void scanButtonOpensScanScreen() {
        MainActivity main = start("search-f4");
        // takeImg on the search tab starts ScanActivity.
        searchTab(main).findViewById(R.id.takeImg).performClick();
        next(ScanActivity.class);
    }
}
