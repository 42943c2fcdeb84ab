/*
 * Tests the home list rules against the local goods and room tables. Each test seeds rows through
 * GoodsModelDb and RoomModelDb, then sets fields on the shared DataLoad.screenModel and reads the
 * result back through DataLoad.LoadGoodsPage. The filters, sort orders and expiry states are
 * checked this way, and so are the totals from GoodsSql and the labels from DateUtils. Saving a
 * screen setting is shown to copy some of its fields into DataLoad.screenModel. A last test checks
 * that two list adapters reset or replace their state when rows are reused or the data changes.
 */
package com.quarotra.arrangeandroid;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.model.GoodsEndDataModel;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.page.adapter.index.GoodsListAdapter;
import com.quarotra.arrangeandroid.page.adapter.index.MyAdapter;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModelDb;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsSql;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsTotalModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModelDb;
import com.quarotra.arrangeandroid.sqlDb.Setting.ScreenSettingDb;
import com.quarotra.arrangeandroid.sqlDb.Setting.ScreenSettingModel;
import com.quarotra.arrangeandroid.sqlDb.Setting.ScreenSetting_Helper;
import com.quarotra.arrangeandroid.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndexRulesTest extends AppTest {
    /**
     * One application context serves every insert and query in this class.
     */
    Context c = RuntimeEnvironment.getApplication();

    /**
     * DataLoad keeps the screen model, room list and goods list in static fields, so each test
     * starts from new ones; otherwise a filter set by one test would narrow the next test's
     * results.
     */
    @Before
    public void freshData() {
        DataLoad.screenModel = new ScreenSettingModel();
        DataLoad.roomlist = new ArrayList<>();
        DataLoad.goodsList = new ArrayList<>();
    }

    /**
     * Inserts one goods row; its uid and title are derived from the id, so each id must be unique
     * within a test.
     */
    void goods(String id, String end, int num, int type, String room, String label, int isfile) {
        GoodsModel m = new GoodsModel();
        m.id = id; m.uid = "u" + id; m.title = id; m.enddate = end; m.num = num; m.type = type;
        // The id is also the creation day, so the helper expects a one-digit id, and a higher id
        // is created later; with the default screen model, ids() lists the rows newest first.
        m.roomId = room; m.labelId = label; m.isfile = isfile; m.createdate = "2024-01-0" + id + " 10:00:00";
        GoodsModelDb.Insert(c, m, null);
    }

    void room(String id, String title) {
        RoomModel r = new RoomModel();
        r.id = id; r.uid = "r" + id; r.title = title;
        RoomModelDb.Insert(c, r, null);
    }

    /**
     * The ids of the rows LoadGoodsPage returns for the current DataLoad.screenModel, in the order
     * it returns them.
     */
    List<String> ids() {
        List<String> out = new ArrayList<>();
        for (GoodsModel m : DataLoad.LoadGoodsPage(c, 0, 2)) out.add(m.id);
        return out;
    }

    @Test
    public void filtersAndOrders() {
        room("1", "厨房"); room("2", "厨房"); room("3", "卧室");
        goods("1", IndexJobsTest.day(30), 5, 0, "1", "7", 1);
        goods("2", IndexJobsTest.day(-3), 1, 1, "2", "8", 1);
        goods("3", "", 9, 0, "3", "7", 2);
        goods("4", IndexJobsTest.day(3), 3, 2, "3", "", 1);
        // No filter is set, so all four rows come back, newest creation first.
        assertEquals(Arrays.asList("4", "3", "2", "1"), ids());
        // Only goods 1 and 3 have type 0.
        DataLoad.screenModel.types = 0;
        assertEquals(Arrays.asList("3", "1"), ids());
        DataLoad.screenModel.types = -1;
        DataLoad.screenModel.labelId = "7";
        assertEquals(Arrays.asList("3", "1"), ids());
        DataLoad.screenModel.labelId = "-1";
        // isPlace 2 keeps only goods 3, the one row stored with isfile 2; labelId "-1" no longer
        // narrows the list, so this step depends on isPlace alone.
        DataLoad.screenModel.isPlace = 2;
        assertEquals(Arrays.asList("3"), ids());
        DataLoad.screenModel.isPlace = -1;
        // a room means its own id when shared, and every room of that title otherwise
        DataLoad.screenModel.roomId = "1";
        assertEquals(Arrays.asList("1"), ids());
        // Once the member is not sharing, room "1" also takes in room "2", which has the same
        // title, so goods 2 joins goods 1.
        HToken.setIsFamily(c, 0);
        assertEquals(Arrays.asList("2", "1"), ids());
        DataLoad.screenModel.roomId = "";
        // Each entry is a sortType followed by the expected ids. For example, sort 1 orders by num
        // 9, 5, 3, 1, which gives ids 3, 1, 4, 2. Sort 0 runs from the date three days past to
        // thirty days ahead and puts the row with no end date last. All four rows appear, which
        // shows that -1, "-1" and "" switch off the earlier filters.
        int[][] orders = {{0, 2, 4, 1, 3}, {1, 3, 1, 4, 2}, {2, 2, 4, 1, 3}, {3, 1, 4, 2, 3}};
        for (int[] o : orders) {
            DataLoad.screenModel.sortType = o[0];
            assertEquals("sort " + o[0], Arrays.asList(String.valueOf(o[1]), String.valueOf(o[2]), String.valueOf(o[3]), String.valueOf(o[4])), ids());
        }
    }

    @Test
    public void expiryStates() {
        goods("1", IndexJobsTest.day(30), 1, 0, "", "", 1);
        goods("2", IndexJobsTest.day(-3), 1, 0, "", "", 1);
        goods("3", "", 1, 0, "", "", 1);
        goods("4", IndexJobsTest.day(3), 1, 0, "", "", 1);
        // Each entry is a state followed by the ids expected. Goods 3 has no end date and appears
        // under none of the three states.
        String[][] states = {{"0", "4", "1"}, {"1", "2"}, {"2", "4"}};
        for (String[] st : states) {
            DataLoad.screenModel.state = Integer.parseInt(st[0]);
            assertEquals(Arrays.asList(st).subList(1, st.length), ids());
        }
        GoodsTotalModel t = new GoodsSql().getDataSql(c);
        // Of the four rows, two count as normal, one as expired and one as due.
        assertEquals(Arrays.asList(4, 2, 1, 1), Arrays.asList(t.totalCount, t.normalCount, t.expireCount, t.toCount));
        // Each entry is an end date, the expected types value and the expected text. A date in the
        // past gets types 3, three days ahead gets 1, thirty days ahead gets 2, and a blank date
        // gets 0 with empty text.
        String[][] shown = {{IndexJobsTest.day(-3), "3", "3天前"}, {IndexJobsTest.day(3), "1", "3天"}, {IndexJobsTest.day(30), "2", "30天"}, {"", "0", ""}};
        for (String[] s : shown) {
            GoodsEndDataModel m = DateUtils.getEnnDateStr(s[0]);
            assertEquals(s[1] + s[2], m.types + m.text);
        }
    }

    @Test
    public void screenSettingKeepsSortAndFilters() {
        // Each test starts with an empty screen-setting table.
        assertEquals(0, ScreenSettingDb.GetList(c).size());
        ScreenSettingModel m = new ScreenSettingModel();
        m.uid = "1"; m.sortType = 2; m.types = 1; m.state = 0; m.labelIds = new ArrayList<>(Arrays.asList("a", "b"));
        assertTrue(ScreenSettingDb.Insert(c, m, null));
        ScreenSettingModel saved = ScreenSettingDb.GetList(c).get(0);
        assertEquals(Arrays.asList("a", "b"), saved.labelIds);
        // Only labelIds was set, so roomIds reads back as null and not as an empty list.
        assertNull(saved.roomIds);
        assertEquals(Arrays.asList(2, 1, 0), Arrays.asList(saved.sortType, saved.types, saved.state));
        // Inserting a setting also puts its sortType, types and state into DataLoad.screenModel.
        assertEquals(Arrays.asList(2, 1, 0), Arrays.asList(DataLoad.screenModel.sortType, DataLoad.screenModel.types, DataLoad.screenModel.state));
        m.sortType = 3; m.types = 2;
        assertTrue(ScreenSettingDb.Update(c, m, null));
        assertEquals(3, ScreenSettingDb.GetList(c).get(0).sortType);
        // Update copies the new sortType into DataLoad.screenModel but leaves types at the
        // inserted 1, even though the model now holds 2.
        assertEquals(Arrays.asList(3, 1), Arrays.asList(DataLoad.screenModel.sortType, DataLoad.screenModel.types));
        m.uid = "2";
        // An Update for a uid that has no row returns false and inserts nothing.
        assertFalse(ScreenSettingDb.Update(c, m, null));
        assertEquals(1, ScreenSettingDb.GetList(c).size());
        assertTrue(new ScreenSetting_Helper(c).Delete("1", null));
        assertEquals(0, ScreenSettingDb.GetList(c).size());
    }

    @Test
    public void recycledRowsShowTheirOwnItem() {
        GoodsModel expired = new GoodsModel(), fresh = new GoodsModel();
        expired.endTypes = 1; fresh.endTypes = 2;
        GoodsListAdapter goods = new GoodsListAdapter(c, Arrays.asList(expired, fresh));
        RecyclerView.ViewHolder row = goods.onCreateViewHolder(new FrameLayout(c), 0);
        // The same holder is bound first to the expired item and then to the fresh one. The
        // progress bar's visibility must come from the fresh item, not from whatever the expired
        // bind left behind.
        goods.onBindViewHolder(row, 0);
        goods.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.item_raw_progressbar).getVisibility());
        MyAdapter rooms = new MyAdapter(c, new ArrayList<>(Arrays.asList(new RoomModel())));
        // SetData replaces the adapter's rows, so an empty list brings the count to zero.
        rooms.SetData(new ArrayList<>());
        assertEquals(0, rooms.getItemCount());
    }
}
