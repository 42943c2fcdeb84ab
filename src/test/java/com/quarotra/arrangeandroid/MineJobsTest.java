/*
 * Walks each job on the mine tab end to end under Robolectric: rooms, labels, categories, archive,
 * photo wall, export, family sharing, invite, membership, logout, reminders, feedback, settings,
 * sharing, rating, support and the feedback web page. Each test signs in a new member with a
 * unique openid through in() or LoginTest. Server-side data is seeded or checked with ask(), which
 * posts forms with the member's token to the server named by the arrange.server system property.
 * Robolectric started-activity intents are turned into live activities by open(). Waits on
 * asynchronous work go through waitFor, list texts through texts, and the reflective get() reaches
 * private fields and SDK constants.
 */
package com.quarotra.arrangeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.enums.GoodsTypeEnum;
import com.quarotra.arrangeandroid.event.WechatLoginEvent;
import com.quarotra.arrangeandroid.network.HSetting;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.page.LoginActivity;
import com.quarotra.arrangeandroid.page.index.DefinedActivity;
import com.quarotra.arrangeandroid.page.index.GoodsDetailsActivity;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModelDb;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModelDb;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModelDb;
import com.quarotra.arrangeandroid.wxapi.WXPayEntryActivity;
import com.quarotra.baselibrary.page.WebViewActivity;
import com.quarotra.arrangeandroid.page.mine.*;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class MineJobsTest extends AppTest {
    /** A fresh member, logged in, on the mine tab. */
    static MainActivity in() { return in("m" + System.nanoTime()); }

    /**
     * Calling this again with an openid already used relaunches the app and signs in the same
     * member, which is how tests make the app load rows added through ask().
     */
    static MainActivity in(String openid) {
        MainActivity main = LoginTest.mine();
        signIn(openid);
        return main;
    }

    /** As AppTest.login, but the finished LoginActivity is destroyed, as the system does, so a later login meets only one. */
    static void signIn(String openid) {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        // The login is finished by posting the success event directly to the default EventBus, not
        // through a WeChat response; the nickname becomes the openid prefixed.
        EventBus.getDefault().post(new WechatLoginEvent("success", openid, "用户" + openid, ""));
        waitFor(() -> c.get().isFinishing());
        // If the controller were left running, a later login would find two LoginActivity
        // instances waiting for the same event.
        c.pause().stop().destroy();
    }

    static Application application() { return RuntimeEnvironment.getApplication(); }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Starts the activity the app last asked for and keeps its controller. */
    static <T extends Activity> ActivityController<T> open(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each open consumes exactly
        // one start request, and a wrong class fails the assertion at once.
        Intent intent = shadowOf(application()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the app's own intent passes its extras, such as the row being edited, to
        // the new activity.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Asks the stand-in as the logged-in member. */
    static JSONObject ask(String path, String... kv) {
        try {
        // The base URL comes from the arrange.server system property; the path is appended after a
        // slash.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("arrange.server") + "/" + path).openConnection();
        c.setDoOutput(true);
        // The member's login token goes in the LoginToken header, so every call acts as whoever is
        // signed in at that moment.
        c.setRequestProperty("LoginToken", HToken.getToken(app()));
        StringBuilder b = new StringBuilder();
        // kv holds name and value pairs in turn; an odd count runs past the end of the array, and
        // that error comes back wrapped. Each pair is URL-encoded and followed by '&', which
        // leaves a trailing '&'.
        for (int i = 0; i < kv.length; i += 2) b.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
        try (OutputStream o = c.getOutputStream()) { o.write(b.toString().getBytes("UTF-8")); }
        // The whole response body is read as UTF-8 and parsed as one JSON object. Checked
        // exceptions are rethrown unchecked so the method can run inside waitFor lambdas.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** The stand-in's row of that kind with that title. */
    static JSONObject row(String kind, String title) {
        // The list path is built from the kind, so "room" becomes room/roomlist.
        JSONArray l = ask(kind + "/" + kind + "list").optJSONArray("data");
        for (int i = 0; i < l.length(); i++) if (l.optJSONObject(i).optString("title").equals(title)) return l.optJSONObject(i);
        // When no row has the title, an empty object comes back, so optInt("sort") reads 0 and a
        // waitFor on it keeps polling.
        return new JSONObject();
    }

    /** The sort that the local table keeps for the row of that kind with that title. */
    static int localSort(String kind, String title) throws Exception {
        // Kinds other than room and label fall through to the types table.
        List<?> l = kind.equals("room") ? RoomModelDb.GetList(app(), null, null) : kind.equals("label") ? LabelModelDb.GetList(app(), null) : TypesModelDb.GetList(app(), null);
        // The model classes are read through their public title and sort fields by reflection; -1
        // means no local row has that title.
        for (Object m : l) if (title.equals(m.getClass().getField("title").get(m))) return m.getClass().getField("sort").getInt(m);
        return -1;
    }

    /** Drags a row to another place and lets go, through the screen's ItemTouchHelper callback. */
    static void drag(Activity a, RecyclerView rv, int from, int to) {
        // The ItemTouchHelper is read from the private field "helper" declared on the activity's
        // own class, and its callback from the helper's private mCallback.
        ItemTouchHelper.Callback cb = (ItemTouchHelper.Callback) get(get(a, a.getClass(), "helper"), ItemTouchHelper.class, "mCallback");
        RecyclerView.ViewHolder held = rv.findViewHolderForAdapterPosition(from);
        // onMove followed by clearView is a drag and a drop; both rows must already be laid out,
        // or findViewHolderForAdapterPosition returns null.
        cb.onMove(rv, held, rv.findViewHolderForAdapterPosition(to));
        cb.clearView(rv, held);
        // Idling the main looper runs whatever the drop posted, such as saving the new order.
        idle();
    }

    /** A private field's value. */
    static Object get(Object o, Class<?> c, String name) {
        try {
            // getDeclaredField searches only the given class and not its superclasses; o may be
            // null for a static field.
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    /** Clicks the view that shows the text (or the row holding it). */
    static boolean click(View v, String text) {
        View f = find(v, text);
        if (f == null) return false;
        while (!f.hasOnClickListeners()) f = (View) f.getParent();
        return f.performClick();
    }

    static void sheet(String text) {
        // Clicks the option with this text in the most recent dialog, such as a confirm sheet, and
        // fails if no such text is there.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** Rooms, labels and categories: empty title, add two, edit one, drag to sort, delete. */
    void crud(int entry, Class<? extends Activity> list, Class<? extends Activity> edit, int titleId, int listId, String empty, String kind) throws Exception {
        in().findViewById(entry).performClick();
        ActivityController<? extends Activity> lc = open(list);
        String a = "A" + System.nanoTime(), b = "B" + System.nanoTime();
        // The blank title " " comes first and must be refused with the toast; the two real titles
        // are then saved in turn.
        for (String t : new String[]{" ", a, b}) {
            lc.get().findViewById(R.id.viewright).performClick();
            Activity e = open(edit).get();
            type(e, titleId, t);
            e.findViewById(R.id.btnSubmit).performClick();
            e.findViewById(R.id.btnSubmit).performClick(); // a quick second tap sends nothing more
            if (t.equals(" ")) assertEquals(empty, ShadowToast.getTextOfLatestToast());
            else waitFor(e::isFinishing);
        }
        // Pausing and resuming the list reloads it from storage, so the two new rows show; the
        // later one, b, is listed first.
        lc.pause().resume();
        RecyclerView rv = lc.get().findViewById(listId);
        idle();
        assertEquals(List.of(b, a), texts(rv));
        // edit the first row
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity e = open(edit).get();
        type(e, titleId, b + "x");
        e.findViewById(R.id.btnSubmit).performClick();
        waitFor(e::isFinishing);
        lc.pause().resume();
        idle();
        assertEquals(List.of(b + "x", a), texts(rv));
        drag(lc.get(), rv, 0, 1);
        // Dropping row 0 onto row 1 swaps the two rows on screen.
        assertEquals(List.of(a, b + "x"), texts(rv));
        // After the drag, the moved row's sort must reach 10000 on the server, which is polled
        // because the save is asynchronous, and the local table must hold the same value.
        waitFor(() -> row(kind, b + "x").optInt("sort") == 10000);
        assertEquals(10000, localSort(kind, b + "x"));
        // delete the second row
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        e = open(edit).get();
        e.findViewById(R.id.btnDelete).performClick();
        sheet("确定");
        waitFor(e::isFinishing);
        lc.pause().resume();
        idle();
        assertEquals(List.of(a), texts(rv));
        // The member is new, so one server row left means the delete reached the server and the
        // double taps made no extra rows.
        assertEquals(1, ask(kind + "/" + kind + "list").getJSONArray("data").length());
    }

    @Test
    public void m3Rooms() throws Exception {
        // Rooms and labels share the title field id txtroomtitle; categories use their own field.
        crud(R.id.roomLayout, RoomActivity.class, RoomEditActivity.class, R.id.txtroomtitle, R.id.roomListView, "房间名称不能为空", "room");
    }

    @Test
    public void m4Labels() throws Exception {
        crud(R.id.labelLayout, LabelActivity.class, LabelEditActivity.class, R.id.txtroomtitle, R.id.labelListView, "标签名称不能为空", "label");
    }

    @Test
    public void m5Categories() throws Exception {
        crud(R.id.typesLayout, TypesActivity.class, TypesEditActivity.class, R.id.txttypestitle, R.id.typesListView, "分类名称不能为空", "types");
    }

    @Test
    public void m6ArchivedGoods() throws Exception {
        MainActivity main = in();
        String kept = "K" + System.nanoTime(), gone = "G" + System.nanoTime();
        // The kept row stays active; only the second row is moved out by goods/editstate, using
        // the uid that goods/add returned.
        ask("goods/add", "title", kept, "type", "0", "isfile", "1");
        ask("goods/editstate", "uid", ask("goods/add", "title", gone, "type", "1", "isfile", "1", "remarks", "旧书", "num", "2").getJSONObject("data").getString("uid"));
        main.findViewById(R.id.historyLayout).performClick();
        Activity h = open(HistoryActivity.class).get();
        RecyclerView rv = h.findViewById(R.id.goodsListView);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        idle();
        // The history list shows only the row whose state was changed.
        assertEquals(List.of(gone), texts(rv));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        List<String> shown = texts(open(HistoryDetailsActivity.class).get().getWindow().getDecorView());
        // The detail screen must show the title, the count 2 and the remarks.
        assertTrue(shown.toString(), shown.containsAll(List.of(gone, "2", "旧书")));
        // a new process recreates the page without the row it was given: it closes
        java.lang.reflect.Field model = HistoryDetailsActivity.class.getDeclaredField("goodsModel");
        model.setAccessible(true);
        // The detail screen takes its row from a static field; clearing that field and starting
        // the screen without an intent must make it close itself.
        model.set(null, null);
        assertTrue(Robolectric.buildActivity(HistoryDetailsActivity.class).setup().get().isFinishing());
    }

    @Test
    public void m7PhotoWall() throws Exception {
        String openid = "p" + System.nanoTime(), t = "P" + System.nanoTime();
        // This first sign-in only creates the member, so that ask() has a token when it adds the
        // goods.
        in(openid);
        // The image URL points at the same server, so the photo has somewhere to load from.
        ask("goods/add", "title", t, "type", "1", "isfile", "1", "img", System.getProperty("arrange.server") + "/a.jpg");
        // A second sign-in as the same member makes the app fetch the goods just added; the next
        // line waits until that goods is in DataLoad.goodsList.
        MainActivity main = in(openid);
        waitFor(() -> DataLoad.goodsList.stream().anyMatch(g -> g.title.equals(t)));
        main.findViewById(R.id.photoLayout).performClick();
        Activity p = open(PhotoActivity.class).get();
        RecyclerView rv = p.findViewById(R.id.goodsListView);
        idle();
        // The photo wall shows one entry, labelled with the name of goods type 1.
        assertEquals(List.of(GoodsTypeEnum.getValue(1)), texts(rv));
        rv.findViewById(R.id.img_item_list).performClick();
        TextView title = next(GoodsDetailsActivity.class).findViewById(R.id.txttitle);
        waitFor(() -> title.getText().toString().equals(t));
    }

    @Test
    public void m8ExportXlsWithFiltersAndQuickAdd() throws Exception {
        in().findViewById(R.id.exportLayout).performClick();
        Activity x = open(ShareExeclActivity.class).get();
        String n = "" + System.nanoTime();
        // Each row holds three ids: the picker row on the export screen, the title field in its
        // add dialog, and the text view that shows the choice.
        int[][] pickers = {{R.id.room_layout, R.id.txtroomtitle, R.id.txtroomname}, {R.id.label_layout, R.id.txtroomtitle, R.id.txtlabel}, {R.id.types_layout, R.id.txttypestitle, R.id.txttypes}};
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            x.findViewById(pickers[i][0]).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            picker.findViewById(R.id.txtadd).performClick();
            Dialog add = ShadowDialog.getLatestDialog();
            ((EditText) add.findViewById(pickers[i][1])).setText("Q" + i + n);
            add.findViewById(R.id.btnSubmit).performClick();
            // The second tap must add nothing; the server row count checked after the loop shows
            // this.
            add.findViewById(R.id.btnSubmit).performClick(); // a quick second tap adds nothing more
            waitFor(() -> !add.isShowing());
            idle();
            assertTrue(click(picker.getWindow().getDecorView(), "Q" + i + n));
            TextView chosen = x.findViewById(pickers[i][2]);
            assertEquals("Q" + i + n, chosen.getText().toString());
            // The chosen item's server id is kept in the text view's tag; it ties the goods added
            // below to this room, label and category.
            ids[i] = chosen.getTag().toString();
        }
        for (String kind : new String[]{"room", "label", "types"}) assertEquals(1, ask(kind + "/" + kind + "list").getJSONArray("data").length());
        // X and Y share every chosen filter but differ in type, and Z has no room, label or
        // category.
        ask("goods/add", "title", "X" + n, "type", "1", "num", "3", "roomId", ids[0], "labelId", ids[1], "goodstypeuid", ids[2], "enddate", "2099-01-02", "isfile", "1");
        ask("goods/add", "title", "Y" + n, "type", "0", "roomId", ids[0], "labelId", ids[1], "goodstypeuid", ids[2], "enddate", "2099-01-02", "isfile", "1");
        ask("goods/add", "title", "Z" + n, "type", "1", "isfile", "1");
        x.findViewById(R.id.type_book_layout).performClick();
        x.findViewById(R.id.date_normal_layout).performClick();
        shadowOf(application()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        x.findViewById(R.id.btnSubmit).performClick();
        java.io.File dir = new java.io.File(x.getExternalFilesDir(null), "shareData");
        // The export file lands in shareData under the app's external files folder; the wait lasts
        // until any file exists there.
        waitFor(() -> dir.list() != null && dir.list().length > 0);
        jxl.Sheet sheet = jxl.Workbook.getWorkbook(dir.listFiles()[0]).getSheet(0);
        // Two rows means a header and one data row; only X matches every filter that was chosen.
        assertEquals(2, sheet.getRows());
        assertEquals(List.of("X" + n, "3", "书籍"), List.of(sheet.getCell(0, 1).getContents(), sheet.getCell(1, 1).getContents(), sheet.getCell(2, 1).getContents()));
        // With no WeChat app installed, sharing the file fails, and the failure shows in the
        // ShareSDK log tag.
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").toString().contains("分享失败"));
    }

    @Test
    public void m9FamilyJoinByScanAndCodeAndLeave() throws Exception {
        String owner = "f" + System.nanoTime();
        MainActivity main = in(owner);
        // The first family entry of a new member carries the code that others can use to join.
        String code = ask("family/list").getJSONArray("data").getJSONObject(0).getString("code");
        // The app now runs as a second member, while the first member's family code is kept from
        // above.
        signIn("g" + System.nanoTime());
        main.findViewById(R.id.bindFamilyLayout).performClick();
        BindFamilyActivity b = open(BindFamilyActivity.class).get();
        View pair = b.findViewById(R.id.bindFamilyLayout);
        waitFor(() -> !((TextView) b.findViewById(R.id.nickname)).getText().toString().isEmpty());
        // Before joining, the family pair row is not shown.
        assertTrue(pair.getVisibility() != View.VISIBLE);
        // join by scan
        shadowOf(application()).grantPermissions(Manifest.permission.CAMERA);
        b.findViewById(R.id.rightLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_takeLayout).performClick();
        Intent scan = shadowOf(b).getNextStartedActivityForResult().intent;
        assertEquals(DefinedActivity.class.getName(), scan.getComponent().getClassName());
        // The toasts are reset first, so the count of 1 below shows that a join raises exactly one
        // toast.
        ShadowToast.reset();
        // The scan screen's answer is replayed as a result whose scanResult extra carries the
        // family code.
        shadowOf(b).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scanResult", new com.huawei.hms.ml.scan.HmsScan(code)));
        waitFor(() -> pair.getVisibility() == View.VISIBLE);
        idle();
        assertEquals(List.of("加入成功！", 1), List.of(ShadowToast.getTextOfLatestToast(), ShadowToast.shownToastCount()));
        // The pair row shows the owner's name, the owner's role and the leave action.
        assertEquals(List.of("用户" + owner, "发起者", "退出共享"), texts(pair));
        // The family list now has two members.
        assertEquals(2, ask("family/list").getJSONArray("data").length());
        // leave
        pair.performClick();
        sheet("确定");
        waitFor(() -> "已退出共享功能！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, pair.getVisibility());
        // Leaving removes the second member, so only the owner is listed.
        assertEquals(1, ask("family/list").getJSONArray("data").length());
        // join by code
        b.findViewById(R.id.rightLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_addLayout).performClick();
        Dialog manual = ShadowDialog.getLatestDialog();
        ((EditText) manual.findViewById(R.id.et_content)).setText(code);
        manual.findViewById(R.id.btn_save).performClick();
        waitFor(() -> pair.getVisibility() == View.VISIBLE);
        // Saving the code closes the manual entry dialog as well as showing the pair again.
        assertTrue(!manual.isShowing());
        assertEquals(2, ask("family/list").getJSONArray("data").length());
    }

    @Test
    public void m9InviteWithCodeQrCopySaveShare() throws Exception {
        MainActivity main = LoginTest.mine();
        LoginTest.wechatLogin(main, "i" + System.nanoTime());
        String code = ask("family/list").getJSONArray("data").getJSONObject(0).getString("code");
        InvitationActivity inv = invite(main);
        // The invite screen shows the same code the server gave for the member's family.
        assertEquals(code, text(inv, R.id.txtCode));
        inv.findViewById(R.id.txtCopy).performClick();
        assertEquals(code, ((ClipboardManager) inv.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(application()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        inv.findViewById(R.id.txtSaveImg).performClick();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        inv.findViewById(R.id.codeImg).performLongClick();
        // A long press on the QR image saves it just as the save button does; the toasts were
        // reset in between, so this toast is a new one.
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        inv.findViewById(R.id.txtshare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechatshare).performClick();
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").toString().contains("分享失败"));
    }

    /** The invite screen, from the mine tab through the family screen, once its QR code (built on the avatar) is there. */
    static InvitationActivity invite(MainActivity main) {
        main.findViewById(R.id.bindFamilyLayout).performClick();
        BindFamilyActivity b = open(BindFamilyActivity.class).get();
        waitFor(() -> !((TextView) b.findViewById(R.id.nickname)).getText().toString().isEmpty());
        b.findViewById(R.id.btnSubmit).performClick();
        InvitationActivity inv = open(InvitationActivity.class).get();
        // The screen is returned only once its private qrCode field is set, because the code image
        // is built in the background.
        waitFor(() -> get(inv, InvitationActivity.class, "qrCode") != null);
        return inv;
    }

    /** A WeChat app on the device, as the OpenSDK checks it (its public certificate and its pay entry). */
    static void installWechat() throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.tencent.mm";
        // The SDK's expected signature is read from its own constant by reflection, so the fake
        // package passes the SDK's signature check.
        pi.signatures = new Signature[]{new Signature((String) get(null, Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.metaData = new Bundle();
        // The SDK checks for this meta-data key before it sends a pay request.
        pi.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(app().getPackageManager()).installPackage(pi);
    }

    @Test
    public void m10MembershipPurchaseStaysUnpaid() throws Exception {
        MainActivity main = in();
        main.findViewById(R.id.btnvipbox).performClick();
        Activity pay = open(MemberPayActivity.class).get();
        // The fake WeChat package is installed only after the pay screen is open and before the
        // purchase is tapped.
        installWechat();
        pay.findViewById(R.id.year_layout).performClick();
        pay.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> shadowOf(application()).peekNextStartedActivity() != null);
        Intent toWechat = shadowOf(application()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
        req.fromBundle(toWechat.getExtras());
        // The server's order fields must come through unchanged in the intent sent to WeChat.
        assertEquals(List.of("wx0000000000000000", "1900000000", "Sign=WXPay"), List.of(req.appId, req.partnerId, req.packageValue));
        // The prepay id must start with "wx" and the signature must be 32 characters long.
        assertTrue(req.prepayId.startsWith("wx") && req.sign.length() == 32);
        com.tencent.mm.opensdk.modelpay.PayResp resp = new com.tencent.mm.opensdk.modelpay.PayResp();
        resp.prepayId = req.prepayId;
        // Only the prepay id is set on this response, and the app must treat it as a failed
        // payment.
        LoginTest.wechat(resp, WXPayEntryActivity.class);
        waitFor(() -> "支付失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed payment the member is still not a VIP and the pay screen stays open.
        assertTrue(!HToken.isVip(pay) && !pay.isFinishing());
        reopen(main);
        // After a reload, the mine tab still shows the text for members who have not joined.
        assertEquals("会员全部特权，无弹窗广告", text(main, R.id.vipintroduce_txt));
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** Leaves the mine tab and comes back, which reloads it. */
    static void reopen(MainActivity main) {
        main.findViewById(R.id.tab_layout_compute).performClick();
        main.findViewById(R.id.tab_layout_mine).performClick();
        idle();
    }

    @Test
    public void m1ProfileAndMembershipLine() throws Exception {
        String openid = "v" + System.nanoTime();
        MainActivity main = in(openid);
        assertEquals(List.of("用户" + openid, "开通会员", "会员全部特权，无弹窗广告"), List.of(text(main, R.id.txtnickname), text(main, R.id.gotovip_txt), text(main, R.id.vipintroduce_txt)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnLoginOut).getVisibility());
        HToken t = HToken.getInstance(main);
        t.vip = true;
        // The VIP fields are changed only on the in-memory HToken instance; the reload shows just
        // the date part, the first 10 characters of vipdate.
        t.vipdate = java.time.LocalDate.now().plusDays(30) + " 00:00:00";
        reopen(main);
        assertEquals(List.of("超级会员", "到期时间：" + t.vipdate.substring(0, 10)), List.of(text(main, R.id.gotovip_txt), text(main, R.id.vipintroduce_txt)));
        main.findViewById(R.id.btnvipbox).performClick();
        // A VIP tapping the membership box starts no screen.
        assertEquals(null, shadowOf(application()).getNextStartedActivity());
    }

    @Test
    public void m2Logout() throws Exception {
        String openid = "l" + System.nanoTime();
        in(openid);
        // A room is added on the server and then loaded by signing in again, so logout has a local
        // row to clear.
        ask("room/add", "title", "L" + openid);
        MainActivity main = in(openid);
        waitFor(() -> DataLoad.roomlist.size() == 1);
        main.findViewById(R.id.btnLoginOut).performClick();
        sheet("确定");
        assertEquals("登入/注册", text(main, R.id.txtnickname));
        assertEquals(View.GONE, main.findViewById(R.id.btnLoginOut).getVisibility());
        // Logout signs the member out and empties the local room table.
        assertTrue(!HToken.isLogin(main) && RoomModelDb.GetList(main, "", "").isEmpty());
        main.findViewById(R.id.historyLayout).performClick();
        // After logout, the history row asks for a login again.
        next(LoginActivity.class);
    }

    @Test
    public void m11ReminderDays() throws Exception {
        String openid = "d" + System.nanoTime();
        MainActivity main = in(openid);
        main.findViewById(R.id.setDayLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_raw_three).performClick();
        waitFor(() -> text(main, R.id.setDayTxt).equals("3天"));
        // a fresh install of the same member reads the days from the stand-in
        app().getSharedPreferences("XXSETTING", 0).edit().clear().commit();
        forget(HSetting.class);
        signIn(openid);
        assertEquals(3, HSetting.getPushDate(main));
    }

    @Test
    public void m12FeedbackAndMyQuestions() throws Exception {
        MainActivity main = in();
        main.findViewById(R.id.questionLayout).performClick();
        Activity q = open(QuestionActivity.class).get();
        // Submitting an empty message must be refused with a toast.
        q.findViewById(R.id.submitBtn).performClick();
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        String msg = "M" + System.nanoTime();
        type(q, R.id.txtmsg, msg);
        type(q, R.id.txtmobile, "13800000000");
        q.findViewById(R.id.submitBtn).performClick();
        waitFor(q::isFinishing);
        main.findViewById(R.id.questionLayout).performClick();
        // The right-hand button on the feedback screen opens the member's own questions.
        open(QuestionActivity.class).get().findViewById(R.id.viewright).performClick();
        RecyclerView list = open(MyQuestionActivity.class).get().findViewById(R.id.quesListView);
        waitFor(() -> list.getAdapter() != null);
        idle();
        // Each question is listed with a fixed prefix in front of its text.
        assertTrue(texts(list).toString(), texts(list).contains("问:" + msg));
    }

    @Test
    public void m13Settings() throws Exception {
        MainActivity main = in();
        String uid = HToken.getMemberUid(main);
        main.findViewById(R.id.setLayout).performClick();
        Activity set = open(SetActivity.class).get();
        set.findViewById(R.id.onOffView).performClick();
        // Tapping the switch stores isnotice as false in the XXCONFIG preferences.
        assertTrue(!app().getSharedPreferences("XXCONFIG", 0).getBoolean("isnotice", true));
        set.findViewById(R.id.agreementLayout).performClick();
        assertTrue(texts(next(WebViewActivity.class).getWindow().getDecorView()).contains("用户协议"));
        set.findViewById(R.id.privacyLayout).performClick();
        assertTrue(texts(next(WebViewActivity.class).getWindow().getDecorView()).contains("隐私协议"));
        set.findViewById(R.id.logout_layout).performClick();
        sheet("确定");
        waitFor(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
        next(LoginActivity.class);
        assertTrue(!HToken.isLogin(set));
        // Once the account is cancelled, the server rejects the old member id with a request to
        // log in.
        assertEquals("请先登录", ask("member/LoginToken", "memberId", uid).getString("message"));
    }

    @Test
    public void m14ShareTheApp() throws Exception {
        MainActivity main = in();
        main.findViewById(R.id.shareLayout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.wechatshare).performClick();
        String log = ShadowLog.getLogsForTag("ShareSDK").toString();
        // The share log must hold both the page link the app shares and the failure, because no
        // WeChat app is installed.
        assertTrue(log, log.contains("http://share.example/index.html") && log.contains("分享失败"));
        d.findViewById(R.id.btnclose).performClick();
        assertTrue(!d.isShowing());
    }

    @Test
    public void m15RateTheApp() throws Exception {
        MainActivity main = LoginTest.mine();
        main.findViewById(R.id.praiseLayout).performClick();
        Intent market = shadowOf(application()).getNextStartedActivity();
        // The rating intent must open the app store page for this package.
        assertEquals(List.of(Intent.ACTION_VIEW, "market://details?id=com.quarotra.arrangeandroid"), List.of(market.getAction(), market.getDataString()));
        // a device with no app store
        shadowOf(application()).checkActivities(true);
        main.findViewById(R.id.praiseLayout).performClick();
        assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void m16CustomerService() throws Exception {
        LoginTest.mine().findViewById(R.id.customerLayout).performClick();
        Activity c = open(CustomerActivity.class).get();
        assertEquals("123456789", text(c, R.id.txtqq));
        c.findViewById(R.id.btnqq).performClick();
        // Tapping the button opens a QQ chat with the number shown on the screen.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", shadowOf(application()).getNextStartedActivity().getDataString());
    }

    /** A WebView that keeps, in order, what it was asked to post and load. */
    @Implements(WebView.class)
    public static class LoadsWebView extends ShadowWebView {
        /**
         * The list is static, shared by every instance and every test, so each test must clear it
         * before use.
         */
        static final List<String> loads = new java.util.ArrayList<>();
        /**
         * The body is turned into text with the platform's default charset.
         */
        @Implementation protected void postUrl(String url, byte[] data) { loads.add("POST " + url + " " + new String(data)); }
        /**
         * super.loadUrl is still called so ShadowWebView keeps its own record of the last URL.
         */
        @Override @Implementation protected void loadUrl(String url) { loads.add("GET " + url); super.loadUrl(url); }
    }

    @Test
    @Config(shadows = LoadsWebView.class)
    public void p3TxcPage() throws Exception {
        MainActivity main = in();
        // Clearing here drops any loads left over from signing in.
        LoadsWebView.loads.clear();
        TxcActivity.start(main, "吐个槽", "");
        Activity t = next(TxcActivity.class);
        assertTrue(texts(t.getWindow().getDecorView()).contains("吐个槽"));
        // the page gets the nickname and the member's uid by POST, which no GET replaces; the login token stays in the app
        assertEquals(List.of("POST https://support.qq.com/product/596352 nickname=" + HToken.getNickname(t)
                + "&avatar=https://txc.qq.com/static/desktop/img/products/def-product-logo.png&openid=" + HToken.getMemberUid(t)), LoadsWebView.loads);
        // Only one load happened, the POST, and the member's login token appears nowhere in it.
        assertTrue(!LoadsWebView.loads.get(0).contains(HToken.getToken(t)));
    }
}
