/*
 * Tests goods handling against the local test server and Robolectric. It maps a server goods reply
 * into a GoodsModel, looks up and sorts goods in the local table, and drives the goods edit form:
 * its validation toasts, the three-label limit, the import check, and the rules for amount and
 * quantity input. post sends a form-encoded request and returns the reply's data object. openForm
 * and save open the edit activity and read the latest toast after a submit. formChecks inserts its
 * labels into the local table before it opens the form.
 */
package com.quarotra.arrangeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.quarotra.arrangeandroid.page.index.GoodsEditActivity;
import com.quarotra.arrangeandroid.sort.GoodsModelSort;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModelDb;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModelDb;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GoodsRulesTest extends AppTest {
    /**
     * setDoOutput(true) makes the request a POST, and the body is written as UTF-8. The LoginToken
     * header is added only when a token is given. The whole reply is parsed, and only its "data"
     * object is returned, so a reply without it throws a JSONException.
     */
    static JSONObject post(String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        if (token != null) c.setRequestProperty("LoginToken", token);
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getJSONObject("data");
    }

    @Test
    public void serverGoodsMapToModel() throws Exception {
        // The login reply's token is sent with every later call in this test.
        String token = post("member/Login", null, "logintype=2&wxopenid=r9map").getString("token");
        // brand is sent as the literal text "null"; the assertion below expects the mapped model
        // to hold an empty string instead.
        JSONObject g = post("goods/add", token, "title=台灯&brand=null&labelId=11&label_id1=12&label_id2=13&roomId=7&classId=2&type=2"
                + "&goodstypeuid=5&num=3&amount=19.9&season=2&sizedesc=4&sourcedesc=1&productionunit=1&productiontype=1"
                + "&productiondate=2029-01-02&enddate=2030-01-02&paydate=2029-02-03");
        GoodsModel m = GoodsModelDb.NetToModel(g);
        // uid is not in the request body, so the expected value is whatever the server assigned in
        // its reply.
        assertEquals(List.of("台灯", "", "11", "12", "13", "7", "5", "4", "1", "2029-01-02", "2030-01-02", "2029-02-03", g.getString("uid")),
                List.of(m.title, m.brand, m.labelId, m.labelId1, m.labelId2, m.roomId, m.goodstypeuid, m.sizedesc, m.sourcedesc,
                        m.productiondate, m.enddate, m.paydate, m.uid));
        assertEquals(List.of(2, 2, 3, 2, 1, 1), List.of(m.classId, m.type, m.num, m.season, m.productionunit, m.productiontype));
        // A delta of 0 means the parsed amount must equal 19.9 exactly.
        assertEquals(19.9, m.amount, 0);
        // a reply missing a key ends the mapping there: the fields read before it are kept, the later ones stay default
        g.remove("isopen");
        m = GoodsModelDb.NetToModel(g);
        // Here title survives but productiondate is empty, so isopen is read after title and
        // before productiondate, season and productionunit. The defaults that show up are -1 for
        // season and 0 for productionunit.
        assertEquals(List.of("台灯", "", -1, 0), List.of(m.title, m.productiondate, m.season, (int) m.productionunit));
    }

    @Test
    public void localGoodsLookupsAndSort() {
        GoodsModel m = new GoodsModel();
        m.id = "1"; m.uid = "u1"; m.title = "A";
        // One row is stored, with id "1" and uid "u1".
        GoodsModelDb.Insert(RuntimeEnvironment.getApplication(), m, null);
        // GetModel looks goods up by uid; an unknown uid such as "u2" gives null, and so does an
        // id with no row in GetModelById.
        assertEquals("A", GoodsModelDb.GetModel(RuntimeEnvironment.getApplication(), "u1").title);
        assertNull(GoodsModelDb.GetModel(RuntimeEnvironment.getApplication(), "u2"));
        assertNull(GoodsModelDb.GetModelById(RuntimeEnvironment.getApplication(), "2"));
        List<GoodsModel> list = new ArrayList<>(List.of(m, new GoodsModel(), new GoodsModel()));
        // The stored model and two blank models are sorted together; the stored one is expected to
        // stay at index 0.
        new GoodsModelSort().sortBySort(list);
        assertEquals(m, list.get(0));
    }

    /**
     * Starts the edit form from a throwaway activity, passing null and "0", then takes the started
     * GoodsEditActivity from next.
     */
    static GoodsEditActivity openForm() {
        GoodsEditActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), null, "0");
        return next(GoodsEditActivity.class);
    }

    /**
     * The main looper is drained so that work posted by the submit runs before the toast is read.
     * If a submit shows no new toast, the text returned is the earlier one.
     */
    static String save(GoodsEditActivity a) {
        a.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void formChecks() {
        // labelList is reset, then four labels are stored with ids 901 to 904 and sort values 1 to
        // 4, so the label picker has one more choice than its limit allows.
        DataLoad.labelList = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            LabelModel l = new LabelModel();
            l.id = String.valueOf(900 + i);
            l.title = "标签" + i;
            l.sort = i;
            LabelModelDb.Insert(RuntimeEnvironment.getApplication(), l, null);
        }
        GoodsEditActivity a = openForm();
        // On an empty form, the missing title is the first error reported.
        assertEquals("物品名称不能为空!", save(a));
        ((TextView) a.findViewById(R.id.txttitle)).setText("牛奶");
        ((TextView) a.findViewById(R.id.txtqualityduration)).setText("6");
        // A quality duration given without a production date is refused.
        assertEquals("质保期需要和生产日期一起填写!", save(a));
        a.findViewById(R.id.label_layout).performClick();
        Dialog labels = ShadowDialog.getLatestDialog();
        // Tapping the fourth label triggers the limit toast; only the first three stay selected,
        // as the row of chips checked below shows.
        for (int i = 1; i <= 4; i++) GoodsJobsTest.tap(labels, "标签" + i);
        assertEquals("标签最多选择3个！", ShadowToast.getTextOfLatestToast());
        labels.findViewById(R.id.btnSubmit).performClick();
        assertEquals(List.of("标签1", "标签2", "标签3"), texts(a.findViewById(R.id.createlabel_layout)));
        a.findViewById(R.id.addimg_layout).performClick();
        // Submitting the import dialog without a copied link should ask for the link first.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_raw_import).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        assertEquals("请先复制商品链接，再进行操作！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amountAndQuantityInputs() {
        GoodsEditActivity a = openForm();
        TextView amount = a.findViewById(R.id.txtamount), num = a.findViewById(R.id.txtnum);
        List<String> got = new ArrayList<>();
        // Each setText replaces the whole text, so every value is filtered on its own. "00"
        // becomes "0", "." and the full-width "。" become "0.", and "3.14159" is cut to two
        // decimals, "3.14".
        for (String typed : new String[]{"00", ".", "。", "3.14159", "12.5"}) {
            amount.setText(typed);
            got.add(amount.getText().toString());
        }
        assertEquals(List.of("0", "0.", "0.", "3.14", "12.5"), got);
        num.setText("2");
        a.findViewById(R.id.subtractImgLayout).performClick();
        // Starting at 2, two decrements stop at 1, so the quantity never drops below 1.
        a.findViewById(R.id.subtractImgLayout).performClick();
        assertEquals("1", num.getText().toString());
        num.setText("");
        // Incrementing an empty quantity gives 1, not an error.
        a.findViewById(R.id.addImgLayout).performClick();
        assertEquals("1", num.getText().toString());
        num.requestFocus();
        num.setText("0");
        // A 0 typed while the field has focus is replaced by 1 once focus moves away.
        a.findViewById(R.id.txttitle).requestFocus();
        assertEquals("1", num.getText().toString());
    }
}
