/*
 * Robolectric tests of the statistics tab, using helpers imported from SearchJobsTest. seed()
 * creates two rooms, a label, a category and five goods through the app's network calls, then
 * opens the tab. The tests check, on that same data, the summary numbers, the pie chart drawn on a
 * recording canvas, the per-room, label, source, season, size and category lists in
 * OptionListActivity, and the path from a list row through GoodsListActivity to
 * HistoryDetailsActivity. Each test passes its own name to start.
 */
package com.quarotra.arrangeandroid;

import static com.quarotra.arrangeandroid.SearchJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.network.*;
import com.quarotra.arrangeandroid.page.mine.HistoryDetailsActivity;
import com.quarotra.arrangeandroid.page.statistics.GoodsListActivity;
import com.quarotra.arrangeandroid.page.statistics.OptionListActivity;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.List;

public class StatisticsJobsTest extends AppTest {
    /** Logs in, adds two rooms, a label, a category and five goods through the app, and opens the statistics tab. */
    static View seed(MainActivity main) {
        String a = add(l -> HRoom.AddRoom("客厅", "", "", 0, app(), l)), b = add(l -> HRoom.AddRoom("卧室", "", "", 1, app(), l));
        String label = add(l -> HLabel.AddLabel("常用", "", 0, app(), l)), kind = add(l -> HTypes.AddTypes("零食", "", 0, app(), l));
        // Only this item gets a label, a category, a far-future end date and the extra fields
        // below, so the label, source, season, size and category breakdowns each count just it,
        // 10.50.
        GoodsModel g = goods("遥控器", 0, 10.5, a, label, kind, "2099-01-01");
        g.sourcedesc = "1"; g.season = 1; g.sizedesc = "3"; g.img = "http://127.0.0.1:" + server.port() + "/file/none.png";
        // The added source, season, size and image fields are saved through an edit of the same
        // model.
        add(l -> HGoods.EditGoods(g, app(), l));
        goods("小说", 1, 20, a, "", "", "2020-01-01");
        goods("感冒药", 2, 5.25, b, "", "", "2020-02-02");
        goods("外套", 3, 100, b, "", "", "");
        goods("台灯", 0, 0, a, "", "", "");
        reload("台灯");
        main.findViewById(R.id.tab_layout_statistics).performClick();
        // Two seconds of main-looper time let the tab's delayed work run before the views are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The root view is returned so that the tests can find any view in the window.
        return main.findViewById(R.id.lineChart).getRootView();
    }

    static String text(View root, int id) { return ((android.widget.TextView) root.findViewById(id)).getText().toString(); }

    @Test
    public void summaryCountsKindsAndAmount() {
        View root = seed(start("stats-t1"));
        assertEquals("5", text(root, R.id.goods_size_txt));
        assertEquals("1", text(root, R.id.types_size_txt));
        // 10.5 + 20 + 5.25 + 100 + 0 gives 135.75.
        assertEquals("￥135.75", text(root, R.id.total_amount_txt));
        // The second argument of goods gives 0 twice (remote, lamp) and 1, 2 and 3 once each,
        // matching 2, 1, 1, 1; then the two rooms and the one label.
        assertEquals(List.of("2", "1", "1", "1", "2", "1"), List.of(text(root, R.id.goods_num_txt), text(root, R.id.books_num_txt),
                text(root, R.id.drug_num_txt), text(root, R.id.dress_num_txt), text(root, R.id.room_num_txt), text(root, R.id.label_num_txt)));
    }

    @Test
    public void pieShowsNormalExpiredAndOther() {
        View chart = seed(start("stats-t2")).findViewById(R.id.lineChart);
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        // The cast works only with Robolectric's legacy canvas shadow, which records the arcs and
        // text that are drawn.
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        assertEquals(3, drawn.getArcPaintHistoryCount());
        float[] sweeps = {drawn.getDrawnArc(0).sweepAngle, drawn.getDrawnArc(1).sweepAngle, drawn.getDrawnArc(2).sweepAngle};
        // With 5 goods, one with a 2099 end date, two past dates and two with none: 1/5 × 360 = 72
        // and 2/5 × 360 = 144.
        assertArrayEquals(new float[]{72, 144, 144}, sweeps, 0.01f);
        List<String> labels = new java.util.ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) labels.add(drawn.getDrawnTextEvent(i).text);
        // The text pairs follow the arc order: 20% normal, 40% expired, 40% other.
        assertEquals(List.of("20.0 %", "正常", "40.0 %", "已过期", "40.0 %", "其他"), labels);
    }

    /** The rows an OptionListActivity shows, as "title description". */
    static List<String> rows(RecyclerView list) {
        List<String> out = new java.util.ArrayList<>();
        // Each visible row's texts are joined with spaces, so a row reads as title, count and
        // price.
        for (int i = 0; i < list.getChildCount(); i++) out.add(String.join(" ", texts(list.getChildAt(i))));
        return out;
    }

    @Test
    public void breakdownsByRoomLabelSourceSeasonSizeAndCategory() {
        View root = seed(start("stats-t3"));
        int[] tiles = {R.id.room_total_layout, R.id.label_total_layout, R.id.source_total_layout, R.id.season_total_layout, R.id.sizedesc_total_layout, R.id.types_total_layout};
        // Rooms: living room 10.5 + 20 + 0 = 30.50 over 3 goods, bedroom 5.25 + 100 = 105.25 over
        // 2; the other lists count only the edited item.
        String[][] expect = {{"客厅 数量3 价格30.50", "卧室 数量2 价格105.25"}, {"常用 数量1 价格10.50"}, {"线下实体店 数量0 价格0.00", "淘宝 数量1 价格10.50"},
                {"四季 数量0 价格0.00", "春 数量1 价格10.50"}, {"M 数量1 价格10.50"}, {"零食 数量1 价格10.50"}};
        for (int i = 0; i < tiles.length; i++) {
            root.findViewById(tiles[i]).performClick();
            List<String> rows = rows(next(OptionListActivity.class).findViewById(R.id.optionListView));
            // containsAll lets rows appear in any order and extra rows pass; the whole list is the
            // failure message.
            assertTrue(rows.toString(), rows.containsAll(List.of(expect[i])));
        }
    }

    @Test
    public void goodsListOfOneValueOrKindOpensDetails() {
        View root = seed(start("stats-t4"));
        root.findViewById(R.id.room_total_layout).performClick();
        RecyclerView options = next(OptionListActivity.class).findViewById(R.id.optionListView);
        // The row is found by its text, not its position.
        options.getChildAt(rows(options).indexOf("客厅 数量3 价格30.50")).performClick();
        GoodsListActivity list = next(GoodsListActivity.class);
        RecyclerView grid = list.findViewById(R.id.goodsListView);
        assertEquals("客厅", text(list.getWindow().getDecorView(), R.id.txttitle));
        assertEquals(3, grid.getChildCount());
        // The titles are sorted because the grid's order is not checked.
        assertEquals(List.of("台灯", "小说", "遥控器"), texts(grid).stream().sorted().collect(java.util.stream.Collectors.toList()));
        // The clicked child is the one whose texts contain the remote; the others are left alone.
        for (int i = 0; i < 3; i++) if (texts(grid.getChildAt(i)).contains("遥控器")) grid.getChildAt(i).performClick();
        View detail = next(HistoryDetailsActivity.class).getWindow().getDecorView();
        // A sizedesc of "3" is expected to show as size M on the detail page.
        assertEquals(List.of("遥控器", "M"), List.of(text(detail, R.id.txttitle), text(detail, R.id.txtclothingsize)));
        // The books tile lists only the goods of type 1, which is just the novel.
        root.findViewById(R.id.book_layout).performClick();
        list = next(GoodsListActivity.class);
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.goodsListView)).getChildCount());
        ((RecyclerView) list.findViewById(R.id.goodsListView)).getChildAt(0).performClick();
        assertEquals("小说", text(next(HistoryDetailsActivity.class).getWindow().getDecorView(), R.id.txttitle));
    }
}
