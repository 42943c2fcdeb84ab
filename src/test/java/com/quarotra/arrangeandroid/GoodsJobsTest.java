package com.quarotra.arrangeandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import androidx.viewpager2.widget.ViewPager2;

import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.page.index.GoodsDetailsActivity;
import com.quarotra.arrangeandroid.page.index.GoodsEditActivity;
import com.quarotra.arrangeandroid.page.index.PreviewImgActivity;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModelDb;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel_Helper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GoodsJobsTest extends AppTest {
    static ActivityController<MainActivity> main;

    /** Signed in, past the consent dialog, the add screen opened from the index tab's add button. */
    static GoodsEditActivity openAdd(String openid) {
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
        login(openid);
        main = launcher();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        main.get().findViewById(R.id.addBtn).performClick();
        return next(GoodsEditActivity.class);
    }

    /** A book saved through the add screen, then opened from its row on the index tab. */
    static ActivityController<GoodsDetailsActivity> openDetail(String openid, String title, Consumer<GoodsEditActivity> more) {
        GoodsEditActivity a = openAdd(openid);
        a.findViewById(R.id.classification_layout).performClick();
        tap("书籍");
        ((TextView) a.findViewById(R.id.txttitle)).setText(title);
        ((TextView) a.findViewById(R.id.txtauthor)).setText("余华");
        ((TextView) a.findViewById(R.id.txtamount)).setText("45");
        if (more != null) more.accept(a);
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(a::isFinishing);
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        View row = find(main.get().findViewById(R.id.goodsListView), title);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<GoodsDetailsActivity> d = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup();
        waitFor(() -> text(d.get(), R.id.txttitle).equals(title));
        return d;
    }

    static void galleryPhoto(GoodsEditActivity a, int count) {
        try (OutputStream out = new FileOutputStream(Gallery.path = RuntimeEnvironment.getApplication().getCacheDir() + "/picked.jpg")) {
            jpeg(out);
        } catch (Exception e) { throw new RuntimeException(e); }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.addimg_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_raw_album).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.img_layout)).getChildCount() == count + 1);
    }

    /** Opens the detail screen's menu and taps one of its entries (and 确定 on the sheet that follows, if any). */
    static void menu(GoodsDetailsActivity d, int item, boolean confirm) {
        d.findViewById(R.id.moreLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        if (confirm) tap("确定");
    }

    /** Taps the clickable view showing text in the latest dialog (or its clickable ancestor, as a list row). */
    static void tap(String text) { tap(ShadowDialog.getLatestDialog(), text); }

    static void tap(Dialog d, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View v = find(d.getWindow().getDecorView(), text);
        assertNotNull(text + texts(d.getWindow().getDecorView()), v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void set(Dialog d, int id, String text) { ((TextView) d.findViewById(id)).setText(text); }

    static void addLabel(GoodsEditActivity a, String name) {
        a.findViewById(R.id.label_layout).performClick();
        Dialog labels = ShadowDialog.getLatestDialog();
        labels.findViewById(R.id.rightLayout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        set(sheet, R.id.txtroomtitle, name);
        sheet.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> !sheet.isShowing());
        tap(labels, name);
        labels.findViewById(R.id.btnSubmit).performClick();
        assertFalse(EventBus.getDefault().isRegistered(labels));
    }

    static void quickAdd(GoodsEditActivity a, int picker, int field, String name) {
        a.findViewById(picker).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        list.findViewById(R.id.rightLayout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        set(sheet, field, name);
        sheet.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> !sheet.isShowing());
        tap(list, name);
        assertFalse(EventBus.getDefault().isRegistered(list));
    }

    /** The goods the stand-in keeps for the signed-in member under this title. */
    static JSONObject onServer(String title) throws Exception {
        JSONArray a = onServerAll(title);
        return a.length() == 0 ? null : a.getJSONObject(0);
    }

    static JSONArray onServerAll(String title) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/goods/list").openConnection();
        c.setRequestProperty("LoginToken", HToken.getToken(RuntimeEnvironment.getApplication()));
        c.setDoOutput(true);
        c.getOutputStream().write(("key=" + URLEncoder.encode(title, "UTF-8")).getBytes());
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getJSONArray("data");
    }

    static long localRows(String uid) {
        try (GoodsModel_Helper h = new GoodsModel_Helper(RuntimeEnvironment.getApplication())) {
            return DatabaseUtils.queryNumEntries(h.getReadableDatabase(), "goods4", "uid=?", new String[]{uid});
        }
    }

    static GoodsModel local(JSONObject g) throws Exception {
        return GoodsModelDb.GetModel(RuntimeEnvironment.getApplication(), g.getString("uid"));
    }

    @Test
    public void addClothingWithPickers() throws Exception {
        GoodsEditActivity a = openAdd("g9pick");
        a.findViewById(R.id.classification_layout).performClick();
        tap("衣物");
        ((TextView) a.findViewById(R.id.txttitle)).setText("羊毛衫");
        quickAdd(a, R.id.room_layout, R.id.txtroomtitle, "衣帽间");
        quickAdd(a, R.id.type_layout, R.id.txttypestitle, "冬装");
        addLabel(a, "常穿");
        a.findViewById(R.id.txtclothingcseason).performClick();
        tap("冬");
        a.findViewById(R.id.txtclothingsize).performClick();
        tap("L");
        a.findViewById(R.id.txtsource).performClick();
        tap("淘宝");
        a.findViewById(R.id.addImgLayout).performClick();
        a.findViewById(R.id.addImgLayout).performClick();
        a.findViewById(R.id.subtractImgLayout).performClick();
        ((TextView) a.findViewById(R.id.txtamount)).setText("128.456");
        pickDate(a, R.id.paydate_layout, 2024, 10, 3);
        assertEquals(List.of("衣服", "冬装", "2", "衣帽间", "常穿", "128.45", "淘宝", "2024-11-03", "冬", "L"),
                List.of(text(a, R.id.txtclassification), text(a, R.id.txttype), text(a, R.id.txtnum), text(a, R.id.txtroomname),
                        texts(a.findViewById(R.id.createlabel_layout)).get(0), text(a, R.id.txtamount), text(a, R.id.txtsource),
                        text(a, R.id.txtpaydate), text(a, R.id.txtclothingcseason), text(a, R.id.txtclothingsize)));
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(a::isFinishing);
        JSONObject g = onServer("羊毛衫");
        assertEquals("3 2 128.45 4 4 1 2024-11-03", g.getInt("type") + " " + g.getInt("num") + " " + g.getDouble("amount") + " "
                + g.getInt("season") + " " + g.getString("sizedesc") + " " + g.getString("sourcedesc") + " " + g.getString("paydate"));
        assertFalse(g.getString("room_id").isEmpty() || g.getString("label_id").isEmpty() || g.getString("goodstypeuid").isEmpty());
        assertEquals(g.getString("label_id"), local(g).labelId);
    }

    @Test
    public void addWithPhotosAndShelfLife() throws Exception {
        GoodsEditActivity a = openAdd("g9photo");
        ((TextView) a.findViewById(R.id.txttitle)).setText("相机");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "device.camera";
        camera.activityInfo.name = "device.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        a.findViewById(R.id.addimg_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_raw_camera).performClick();
        Intent shot = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri target = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(app.getExternalFilesDir(null), target.getPath().replace("/external_files/", "")))) {
            jpeg(out);
        }
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null);
        ViewGroup imgs = a.findViewById(R.id.img_layout);
        waitFor(() -> imgs.getChildCount() == 2);
        galleryPhoto(a, 2);
        a.findViewById(R.id.addimg_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_raw_camera).performClick();
        assertEquals("最多可以添加2张图片", ShadowToast.getTextOfLatestToast());
        pickDate(a, R.id.productiondate_layout, 2024, 0, 15);
        ((TextView) a.findViewById(R.id.txtqualityduration)).setText("6");
        a.findViewById(R.id.unit_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_month).performClick();
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(a::isFinishing);
        JSONObject g = onServer("相机");
        assertEquals("2024-01-15 6 1 2024-07-15", g.getString("productiondate") + " " + g.getInt("qualityduration") + " "
                + g.getInt("productionunit") + " " + g.getString("enddate"));
        String[] urls = g.getString("img").split(",");
        assertEquals(2, urls.length);
        assertArrayEquals(urls, local(g).img.split(","));
        HttpURLConnection c = (HttpURLConnection) new URL(urls[1]).openConnection();
        assertTrue(c.getInputStream().readAllBytes().length > 0);
    }

    @Test
    public void addWithoutShelfLifeHasNoEndDate() throws Exception {
        GoodsEditActivity a = openAdd("g9plain");
        assertEquals(View.GONE, a.findViewById(R.id.enddate_layout).getVisibility()); // shelf-life mode
        ((TextView) a.findViewById(R.id.txttitle)).setText("剪刀");
        pickDate(a, R.id.productiondate_layout, 2024, 0, 15);
        a.findViewById(R.id.btnSubmit).performClick();
        a.findViewById(R.id.btnSubmit).performClick(); // a second tap before the reply saves nothing more
        waitFor(a::isFinishing);
        assertEquals(1, onServerAll("剪刀").length());
        JSONObject g = onServer("剪刀");
        assertEquals("2024-01-15 0 ", g.getString("productiondate") + " " + g.getInt("qualityduration") + " " + g.getString("enddate"));
    }

    @Test
    public void addByImportedLinks() throws Exception {
        GoodsEditActivity a = openAdd("g9import");
        ClipboardManager clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        clip.setPrimaryClip(ClipData.newPlainText("link", "https://item.taobao.com/item.htm?id=600000000001"));
        importLink(a, "不锈钢保温杯 500ml", "¥59.00");
        clip.setPrimaryClip(ClipData.newPlainText("link", "https://mobile.yangkeduo.com/goods.html?goods_id=300000000001"));
        importLink(a, "家用收纳箱 三个装", "¥39.90");
        assertEquals("家用收纳箱 三个装", text(a, R.id.txttitle));
        ViewGroup imgs = a.findViewById(R.id.img_layout);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < imgs.getChildCount(); i++) if (imgs.getChildAt(i).getTag() != null) shown.add(imgs.getChildAt(i).getTag());
        assertEquals(List.of("http://img.example/box-1.jpg", "http://img.example/box-2.jpg"), shown);
        a.findViewById(R.id.txt_endtime_tab).performClick();
        assertEquals("已切换为过期日期模式", ShadowToast.getTextOfLatestToast());
        pickDate(a, R.id.enddate_layout, 2030, 4, 20);
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(a::isFinishing);
        JSONObject g = onServer("家用收纳箱");
        assertEquals("http://img.example/box-1.jpg,http://img.example/box-2.jpg 1 2030-05-20",
                g.getString("img") + " " + g.getInt("productiontype") + " " + g.getString("enddate"));
        assertEquals("2030-05-20", local(g).enddate);
    }

    @Test
    public void galleryPickWithoutPathAddsNothing() {
        GoodsEditActivity a = openAdd("g9nopath");
        Gallery.path = null; // the media store answers with no row
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.addimg_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_raw_album).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.img_layout)).getChildCount());
    }

    static void importLink(GoodsEditActivity a, String title, String price) {
        a.findViewById(R.id.addimg_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_raw_import).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != sheet);
        Dialog product = ShadowDialog.getLatestDialog();
        assertEquals(List.of(title, price), List.of(text(product, R.id.item_raw_title), text(product, R.id.item_raw_amount)));
        product.findViewById(R.id.btnSubmit).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void detailShowsServerGoods() {
        GoodsDetailsActivity d = openDetail("g9show", "活着", a -> {
            quickAdd(a, R.id.room_layout, R.id.txtroomtitle, "书房");
            quickAdd(a, R.id.type_layout, R.id.txttypestitle, "小说");
            addLabel(a, "已读");
        }).get();
        assertEquals(List.of("书籍", "1", "余华", "￥45.0", "书房", "已读", "小说"), List.of(text(d, R.id.txttype), text(d, R.id.txtnum),
                text(d, R.id.txtauthor), text(d, R.id.txtamount), text(d, R.id.txtroom), texts(d.findViewById(R.id.createlabel_layout)).get(0),
                text(d, R.id.txtfenlei)));
        assertTrue(text(d, R.id.txttime).startsWith("创建于  20"));
    }

    @Test
    public void editFromDetail() throws Exception {
        ActivityController<GoodsDetailsActivity> d = openDetail("g9edit", "兄弟", null);
        menu(d.get(), R.id.dialog_item_edit, false);
        GoodsEditActivity e = next(GoodsEditActivity.class);
        assertEquals(List.of("兄弟", "余华", "45.0"), List.of(text(e, R.id.txttitle), text(e, R.id.txtauthor), text(e, R.id.txtamount)));
        ((TextView) e.findViewById(R.id.txttitle)).setText("兄弟（修订版）");
        e.findViewById(R.id.btnSubmit).performClick();
        waitFor(e::isFinishing);
        d.pause().resume();
        waitFor(() -> text(d.get(), R.id.txttitle).equals("兄弟（修订版）"));
        JSONObject g = onServer("兄弟");
        assertEquals("兄弟（修订版）", g.getString("title"));
        assertEquals("兄弟（修订版）", local(g).title);
    }

    @Test
    public void changeQuantity() throws Exception {
        GoodsDetailsActivity d = openDetail("g9num", "第七天", null).get();
        d.findViewById(R.id.add_layout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.addImgLayout).performClick();
        sheet.findViewById(R.id.addImgLayout).performClick();
        sheet.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> text(d, R.id.txtnum).equals("3"));
        set(sheet, R.id.txtnum, "");
        sheet.findViewById(R.id.btnSubmit).performClick();
        assertEquals("数量不能为空", ShadowToast.getTextOfLatestToast());
        JSONObject g = onServer("第七天");
        assertEquals(3, g.getInt("num"));
        assertEquals(3, local(g).num);
    }

    @Test
    public void archiveFromDetail() throws Exception {
        GoodsDetailsActivity d = openDetail("g9file", "许三观卖血记", null).get();
        String uid = onServer("许三观").getString("uid");
        assertEquals(1, localRows(uid));
        menu(d, R.id.dialog_item_file, true);
        waitFor(d::isFinishing);
        assertEquals("归档成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, onServer("许三观").getInt("isfile"));
        assertEquals(0, localRows(uid));
    }

    @Test
    public void deleteFromDetail() throws Exception {
        GoodsDetailsActivity d = openDetail("g9del", "文城", null).get();
        String uid = onServer("文城").getString("uid");
        menu(d, R.id.dialog_item_del, true);
        waitFor(d::isFinishing);
        assertNull(onServer("文城"));
        assertEquals(0, localRows(uid));
    }

    @Test
    public void previewAndSaveImage() throws Exception {
        GoodsDetailsActivity d = openDetail("g9img", "在细雨中呼喊", a -> galleryPhoto(a, 1)).get();
        d.findViewById(R.id.img_cardview).performClick();
        PreviewImgActivity p = next(PreviewImgActivity.class);
        ViewPager2 pager = p.findViewById(R.id.viewPager);
        assertEquals(1, pager.getAdapter().getItemCount());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        p.findViewById(R.id.moreLayout).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        assertTrue(Gallery.saved.get(Gallery.saved.size() - 1).size() > 0);
    }

    static void jpeg(OutputStream out) {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static String text(Dialog a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static void pickDate(Activity a, int row, int y, int m, int d) {
        a.findViewById(row).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(y, m, d);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's media store: answers the picker's content URI with a file path and takes saved images. */
    public static class Gallery extends ContentProvider {
        static String path;
        static final List<ByteArrayOutputStream> saved = new ArrayList<>();
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            if (path != null) c.addRow(new Object[]{path});
            return c;
        }
        public Uri insert(Uri u, ContentValues v) {
            Uri r = Uri.withAppendedPath(u, String.valueOf(saved.size()));
            saved.add(new ByteArrayOutputStream());
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(r, saved.get(saved.size() - 1));
            return r;
        }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
