/*
 * Exercises the local sync and list rules under Robolectric. row and rows build small server JSON
 * lists, sync feeds them to NetDB.NetToSelf, and the tests read the results back through the Db
 * classes and the static lists on DataLoad. me sets the token uid to "me" first, so rows whose
 * member_id is "me" count as the member's own and any other member_id as a partner's. Two later
 * tests drive the running app against a server through MineJobsTest helpers. The last test rebinds
 * adapter holders to check that a row's picture is cleared.
 */
package com.quarotra.arrangeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.page.adapter.index.GoodsHistoryListAdapter;
import com.quarotra.arrangeandroid.page.adapter.statistics.OptionGoodsListAdapter;
import com.quarotra.arrangeandroid.page.mine.TypesActivity;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.NetDB;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModelDb;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModelDb;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel_Helper;
import com.quarotra.arrangeandroid.sqlDb.Setting.SettingModel;
import com.quarotra.arrangeandroid.sqlDb.Setting.SettingModel_Helper;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModelDb;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class MineRulesTest extends AppTest {
    /**
     * Builds one server row in the shape NetToSelf reads. id must be numeric because sort is
     * parsed from it, so row("3", ...) sorts at 3 unless a test overrides sort with put
     * afterwards.
     */
    static JSONObject row(String id, String member, int type, String title) throws Exception {
        return new JSONObject().put("id", id).put("uid", "u" + id).put("member_id", member).put("type", type).put("title", title)
                .put("remarks", "").put("sort", Integer.parseInt(id)).put("state", 0).put("parent_id", "0");
    }

    static JSONArray rows(JSONObject... r) { return new JSONArray(List.of(r)); }

    /** NetToSelf's answer: true when every list matched the local tables. */
    static boolean sync(JSONArray rooms, JSONArray labels, JSONArray types) {
        // One-slot array so the anonymous listener can write the answer. It is read right after
        // the call, so the result counts only if NetToSelf calls the listener before returning,
        // and it stays false when onFailure runs.
        boolean[] same = new boolean[1];
        // The list argument between labels and types is always null in these tests.
        NetDB.NetToSelf(RuntimeEnvironment.getApplication(), rooms, labels, null, types, new DisposeDataListener() {
            public void onSuccess(Object o) { same[0] = (Boolean) o; }
            public void onFailure(Object o) { }
        });
        return same[0];
    }

    static List<String> titles(List<?> models) throws Exception {
        List<String> out = new ArrayList<>();
        // Reads the public title field by reflection so one helper serves every model type here; a
        // model without a public title field makes it throw.
        for (Object m : models) out.add((String) m.getClass().getField("title").get(m));
        return out;
    }

    static Context me() {
        Context app = RuntimeEnvironment.getApplication();
        // Rows with member_id "me" are the member's own, and any other member_id is treated as a
        // partner's by the rules tested below.
        HToken.getInstance(app).uid = "me";
        DataLoad.ReloadData(app);
        return app;
    }

    @Test
    public void netToSelfReplacesTheTableOnlyWhenTheServerDiffers() throws Exception {
        Context app = me();
        JSONArray one = rows(row("1", "me", 0, "A"));
        // On the first sync the local room table differs from the single row, so the answer is
        // false and row A is written.
        assertFalse(sync(one, null, null));
        RoomModel a = RoomModelDb.GetList(app, "", "").get(0);
        // img is a local field the server rows never carry, so it shows whether the next sync
        // rewrote the row.
        a.img = "kept";
        new RoomModel_Helper(app).Update(a, null);
        // The same server list again gives true, and the local row keeps its img.
        assertTrue(sync(one, null, null));
        assertEquals("kept", RoomModelDb.GetList(app, "", "").get(0).img);
        // A changed title makes the lists differ, so the table is replaced: roomlist shows A2 and
        // img is back to the empty string.
        assertFalse(sync(rows(row("1", "me", 0, "A2")), null, null));
        assertEquals(List.of("A2"), titles(DataLoad.roomlist));
        assertEquals("", RoomModelDb.GetList(app, "", "").get(0).img);
    }

    @Test
    public void aServerRowThatFailsToParseKeepsTheLocalTable() throws Exception {
        Context app = me();
        sync(rows(row("1", "me", 0, "A"), row("2", "me", 0, "B")), null, null);
        // put("x") appends a plain string after a valid row. Because that element is not an
        // object, the answer is false and rows A and B are not replaced by A2.
        assertFalse(sync(rows(row("1", "me", 0, "A2")).put("x"), null, null));
        assertEquals(List.of("A", "B"), titles(RoomModelDb.GetList(app, "", "")));
    }

    @Test
    public void rowsOfEqualSortKeepTheirOrder() throws Exception {
        Context app = me();
        // All three rows share sort 5, so only their arrival order A, B, C can decide the list
        // order. The same array serves rooms, labels and types.
        JSONArray r = rows(row("1", "me", 0, "A").put("sort", 5), row("2", "me", 0, "B").put("sort", 5), row("3", "me", 0, "C").put("sort", 5));
        sync(r, r, r);
        // The label and types calls below have their results ignored; the static lists are read
        // after them.
        assertEquals(List.of("A", "B", "C"), titles(DataLoad.getRoomListNow(app)));
        DataLoad.getLabelListNow(app);
        DataLoad.getTypesListNow(app);
        assertEquals(List.of("A", "B", "C"), titles(DataLoad.labelList));
        assertEquals(List.of("A", "B", "C"), titles(DataLoad.typesList));
    }

    @Test
    public void updatesStoreTheTypeAndSettingsAreRead() throws Exception {
        Context app = me();
        sync(rows(row("1", "me", 0, "A")), rows(row("1", "me", 0, "A")), rows(row("1", "me", 0, "A")));
        LabelModel a = DataLoad.labelList.get(0);
        RoomModel r = DataLoad.roomlist.get(0);
        TypesModel t = DataLoad.typesList.get(0);
        // Chained assignment sets type 1 on all three models, so each Update must store type as
        // well as the title.
        a.type = r.type = t.type = 1;
        assertTrue(LabelModelDb.Update(app, a, null) && RoomModelDb.Update(app, r, null) && TypesModelDb.Update(app, t, null));
        assertEquals(1, LabelModelDb.GetList(app, "").get(0).type);
        assertEquals(1, RoomModelDb.GetList(app, "", "").get(0).type);
        assertEquals(1, TypesModelDb.GetList(app, "").get(0).type);
        SettingModel s = new SettingModel();
        s.id = "1"; s.pattern = 2;
        // Pattern 2 must come back from an unfiltered read of the setting rows.
        new SettingModel_Helper(app).Insert(s, null);
        assertEquals(2, new SettingModel_Helper(app).GetListWhere(null, null).get(0).pattern);
    }

    @Test
    public void partnerRowsAreHiddenUnlessShared() throws Exception {
        Context app = me();
        // In each table the own row shows whatever its type. A partner row with type 0 (rooms,
        // labels) or 1 (types) is hidden. A partner row with type 1 (rooms, labels) or 4 (types)
        // is shown. So the shared value differs for types.
        sync(rows(row("1", "me", 0, "A"), row("2", "p", 0, "B"), row("3", "p", 1, "C")),
                rows(row("4", "me", 0, "D"), row("5", "p", 0, "E"), row("6", "p", 1, "F")),
                rows(row("7", "me", 1, "G"), row("8", "p", 1, "H"), row("9", "p", 4, "I")));
        assertEquals(List.of("A", "C"), titles(DataLoad.roomlist));
        assertEquals(List.of("D", "F"), titles(DataLoad.labelList));
        assertEquals(List.of("G", "I"), titles(DataLoad.typesList));
        // Hidden partner rows are still stored, with isshow=1, so they can be queried while
        // staying out of the static lists.
        assertEquals(List.of("B"), titles(RoomModelDb.GetList(app, "isshow=1", "")));
        assertEquals(List.of("E"), titles(LabelModelDb.GetList(app, "isshow=1")));
        assertEquals(List.of("H"), titles(TypesModelDb.GetList(app, "isshow=1")));
    }

    @Test
    public void dragSendsSortsCountingDownFromTheLastRow() throws Exception {
        // A fresh openid per run keeps this member's rows apart from earlier runs on the same
        // server.
        String openid = "s" + System.nanoTime();
        MainActivity main = MineJobsTest.in(openid);
        // Adds T1, T2 and T3 on the server with sorts 10, 20 and 30 before signing in.
        for (int i = 1; i <= 3; i++) MineJobsTest.ask("types/add", "title", "T" + i + openid, "sort", String.valueOf(i * 10));
        MineJobsTest.signIn(openid);
        // Sign-in loads the types asynchronously, so the page is opened only once all three are in
        // typesList.
        waitFor(() -> DataLoad.typesList.size() == 3);
        main.findViewById(R.id.typesLayout).performClick();
        TypesActivity t = MineJobsTest.open(TypesActivity.class).get();
        RecyclerView rv = t.findViewById(R.id.typesListView);
        // Drags the row at position 2 (T3) to position 0, giving T3, T1, T2.
        MineJobsTest.drag(t, rv, 2, 0);
        assertEquals(List.of("T3" + openid, "T1" + openid, "T2" + openid), texts(rv));
        // Sorts are sent counting down by 10 from 10000 at the last row: T2 gets 10000, T1 9990
        // and T3 9980, so the new order still sorts ascending.
        waitFor(() -> MineJobsTest.row("types", "T3" + openid).optInt("sort") == 9980);
        for (int i = 1; i <= 3; i++) assertEquals(new int[]{9990, 10000, 9980}[i - 1], MineJobsTest.row("types", "T" + i + openid).getInt("sort"));
    }

    @Test
    public void joiningAFamilyBringsThePartnersSharedRowsAndLeavingTakesThemAway() throws Exception {
        String owner = "o" + System.nanoTime();
        MainActivity main = MineJobsTest.in(owner);
        // The owner's first family entry carries the invite code that the second member joins
        // with.
        String code = MineJobsTest.ask("family/list").getJSONArray("data").getJSONObject(0).getString("code");
        MineJobsTest.ask("room/add", "title", "R" + owner);
        MineJobsTest.ask("types/add", "title", "T" + owner);
        MineJobsTest.signIn("m" + owner);
        // A code of "0" must be turned down with the server's fixed message before the real code
        // is tried.
        assertEquals("邀请码无效", MineJobsTest.ask("family/add", "code", "0").getString("message"));
        JSONObject j = MineJobsTest.ask("family/add", "code", code);
        assertTrue(j.toString(), j.getBoolean("status"));
        // After joining, a reload brings in the owner's rows. The room shows, while the owner's
        // type is stored hidden under isshow=1 and typesList stays empty.
        NetDB.loadNetWorKData(main);
        waitFor(() -> DataLoad.roomlist.size() == 1);
        assertEquals(List.of("R" + owner), titles(DataLoad.roomlist));
        assertEquals(List.of("T" + owner), titles(TypesModelDb.GetList(main, "isshow=1")));
        assertTrue(DataLoad.typesList.isEmpty());
        assertTrue(MineJobsTest.ask("family/exit").getBoolean("status"));
        // Leaving and reloading removes the owner's room from both the table and roomlist.
        NetDB.loadNetWorKData(main);
        waitFor(() -> DataLoad.roomlist.isEmpty());
        assertTrue(RoomModelDb.GetList(main, "", "").isEmpty() && DataLoad.typesList.isEmpty());
    }

    /** Binds a goods row with a picture, then one without, to the same holder: the picture goes. */
    static void rebind(RecyclerView.Adapter<RecyclerView.ViewHolder> a, int img) {
        // A FrameLayout parent lets the adapter inflate a holder outside any RecyclerView. Both
        // models are then bound to this one holder, as a recycled row would be.
        RecyclerView.ViewHolder row = a.onCreateViewHolder(new FrameLayout(app()), 0);
        a.onBindViewHolder(row, 0);
        ImageView view = row.itemView.findViewById(img);
        // The picture loads asynchronously, so wait until it is set before rebinding.
        waitFor(() -> view.getDrawable() != null);
        a.onBindViewHolder(row, 1);
        // Position 1 has no img, so the holder must clear the drawable rather than keep position
        // 0's picture.
        assertNull(view.getDrawable());
    }

    @Test
    public void recycledRowsDropThePreviousPicture() {
        GoodsModel with = new GoodsModel(), without = new GoodsModel();
        // The picture URL is built from the arrange.server system property; the model named
        // without gets no img.
        with.img = System.getProperty("arrange.server") + "/file/avatar.png";
        List<GoodsModel> both = List.of(with, without);
        rebind(new GoodsHistoryListAdapter(app(), both), R.id.img_header);
        rebind(new OptionGoodsListAdapter(app(), both), R.id.img_item_list);
    }
}
