/*
 * Checks the local statistics and search queries on a fixed data set. tables fills rooms, labels,
 * categories and goods directly through the Db classes, and TotalData and GoodsSql are then read
 * with HToken's family flag set to 1 or 0. With the flag at 0, same-titled rooms and labels count
 * together; with 1, each id counts alone. The last test checks the search history limit through
 * SearchActivity, using SearchJobsTest's type helper.
 */
package com.quarotra.arrangeandroid;

import static com.quarotra.arrangeandroid.SearchJobsTest.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;

import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.page.search.SearchActivity;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModelDb;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsSql;
import com.quarotra.arrangeandroid.sqlDb.Goods.SearchModelDb;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModelDb;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModelDb;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomTotalModel;
import com.quarotra.arrangeandroid.sqlDb.TotalData;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModelDb;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SearchStatsRulesTest extends AppTest {
    /** Local tables as a member and a family partner have them: two rooms, labels and categories of one title each. */
    static Context tables() {
        Context c = app();
        DataLoad.ReloadData(c);
        // Rooms 1 and 12 share a title, as do labels 5 and 15. Categories 7 and 17 differ, so 17
        // is left without goods.
        String[][] rooms = {{"1", "客厅"}, {"12", "客厅"}, {"2", "卧室"}};
        for (String[] r : rooms) { RoomModel m = new RoomModel(); m.id = r[0]; m.title = r[1]; m.type = 1; RoomModelDb.Insert(c, m, null); }
        for (String[] r : new String[][]{{"5", "常用"}, {"15", "常用"}}) { LabelModel m = new LabelModel(); m.id = r[0]; m.title = r[1]; LabelModelDb.Insert(c, m, null); }
        for (String[] r : new String[][]{{"7", "零食"}, {"17", "饮料"}}) { TypesModel m = new TypesModel(); m.id = r[0]; m.title = r[1]; TypesModelDb.Insert(c, m, null); }
        // Each goods row is title, room, label, second label, category, num, amount and created
        // date. All get source 1 and season 2, so the source and season totals cover all four.
        Object[][] goods = {{"保温杯", "1", "5", "", "7", 2, 1.5, "2024-01-01"}, {"马克杯", "12", "", "15", "", 1, 2.0, "2024-02-01"},
                {"it's 杯", "2", "", "", "", 3, 4.0, "2023-01-01"}, {"台灯", "", "", "", "", 1, 0.0, "2022-01-01"}};
        for (Object[] g : goods) {
            GoodsModel m = new GoodsModel();
            m.title = (String) g[0]; m.roomId = (String) g[1]; m.labelId = (String) g[2]; m.labelId2 = (String) g[3]; m.goodstypeuid = (String) g[4];
            m.num = (int) g[5]; m.amount = (double) g[6]; m.createdate = (String) g[7]; m.sourcedesc = "1"; m.season = 2;
            GoodsModelDb.Insert(c, m, null);
        }
        DataLoad.ReloadData(c);
        return c;
    }

    static List<String> totals(List<RoomTotalModel> l) {
        // Formats each total as title:goods count:summed num:summed amount, with trailing zeros
        // stripped, so an amount of 2.0 prints as 2.
        return l.stream().map(t -> t.title + ":" + t.goodsNum + ":" + t.sonNum + ":" + t.amount.stripTrailingZeros().toPlainString()).collect(Collectors.toList());
    }

    @Test
    public void totalsCountEachValueAndMergeFamilyTitles() {
        Context c = tables();
        HToken.setIsFamily(c, 1);
        // Flag 1 counts each room alone: room 1 holds only the first goods, with num 2 and amount
        // 1.5.
        assertEquals(List.of("客厅:1:2:1.5", "客厅:1:1:2", "卧室:1:3:4"), totals(TotalData.getOptionRoomList(c)));
        // Label 15 is counted through the labelId2 field, so the second goods appears under it.
        assertEquals(List.of("常用:1:1:2", "常用:1:2:1.5"), totals(TotalData.getOptionLabelList(c)).stream().sorted().collect(Collectors.toList()));
        assertEquals(List.of("零食:1:2:1.5", "饮料:0:0:0"), totals(TotalData.getOptionTypesList(c)).stream().sorted().collect(Collectors.toList()));
        // Source index 1 and season index 2 take every goods: 4 rows, num 2+1+3+1=7, amount
        // 1.5+2+4+0=7.5.
        assertEquals("淘宝:4:7:7.5", totals(TotalData.getOptionSourceList(c)).get(1));
        assertEquals("夏:4:7:7.5", totals(TotalData.getOptionSeasonList(c)).get(2));
        HToken.setIsFamily(c, 0);
        // Flag 0 merges rooms 1 and 12 into 2 goods, num 3 and amount 3.5, shown on both rows;
        // labels 5 and 15 merge the same way.
        assertEquals(List.of("客厅:2:3:3.5", "客厅:2:3:3.5", "卧室:1:3:4"), totals(TotalData.getOptionRoomList(c)));
        assertEquals(List.of("常用:2:3:3.5", "常用:2:3:3.5"), totals(TotalData.getOptionLabelList(c)));
    }

    @Test
    public void statisticsListOfARemovedRoomLabelOrCategoryIsEmpty() {
        Context c = tables();
        HToken.setIsFamily(c, 0);
        // Id 99 names no row, so each of the three list types gives an empty list.
        for (int type : new int[]{0, 1, 5}) assertEquals(0, new GoodsSql().getTotalGoodsList(c, type, "99").size());
    }

    static List<String> search(Context c, String key, String label) {
        List<String> out = new ArrayList<>();
        for (GoodsModel g : new GoodsSql().getSearchSql(c, key, label)) out.add(g.title);
        return out;
    }

    @Test
    public void searchSqlMatchesTitleAndLabelNewestFirst() {
        Context c = tables();
        HToken.setIsFamily(c, 1);
        // Matches are ordered by createdate, newest first: 2024-02, 2024-01, 2023-01. The fourth
        // goods does not match the key.
        assertEquals(List.of("马克杯", "保温杯", "it's 杯"), search(c, "杯", ""));
        // A key with an apostrophe must still match its title rather than break the query.
        assertEquals(List.of("it's 杯"), search(c, "it's", ""));
        // An empty key with label -1 returns all four goods.
        assertEquals(List.of("马克杯", "保温杯", "it's 杯", "台灯"), search(c, "", "-1"));
        // A label id filters on either label field: 5 matches the first goods and 15 the second.
        assertEquals(List.of("保温杯"), search(c, "杯", "5"));
        assertEquals(List.of("马克杯"), search(c, "", "15"));
        HToken.setIsFamily(c, 0);
        // Flag 0 widens label 5 to its same-titled label 15, which adds the second goods.
        assertEquals(List.of("马克杯", "保温杯"), search(c, "杯", "5"));
    }

    @Test
    public void searchHistoryKeepsTheLatestTen() {
        DataLoad.ReloadData(app());
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        // Eleven searches push k1 out, and repeating k5 then neither duplicates it nor moves it.
        for (int i = 1; i <= 11; i++) type(root, "k" + i, true);
        type(root, "k5", true);
        page.findViewById(R.id.txtclose).performClick();
        List<String> latest = List.of("k11", "k10", "k9", "k8", "k7", "k6", "k5", "k4", "k3", "k2");
        assertEquals(latest, texts(page.findViewById(R.id.notes_layout)));
        // Storage holds the entries oldest first, so the copy is reversed before comparing.
        List<String> stored = new ArrayList<>(SearchModelDb.GetList(app()));
        java.util.Collections.reverse(stored);
        assertEquals(latest, stored);
        // A freshly built page shows the same ten entries, so the history is read from storage.
        assertEquals(latest, texts(Robolectric.buildActivity(SearchActivity.class).setup().get().findViewById(R.id.notes_layout)));
    }
}
