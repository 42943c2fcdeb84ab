// Stand-in for the app's servers (backend.example, api.planner.example, feedback.example), WeChat's sign-in
// service and the product look-up: one small HTTP server keeping its state in memory for the run.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final String APPID = "wx0000000000000000", MCH = "1900000000", KEY = "standin-merchant-key";
    private static final String[] INTS = {"class_id", "type", "num", "isquality", "state", "qualityduration", "totalpage",
            "isopen", "season", "productionunit", "productiontype", "isfile"};
    private static final String[] STRS = {"title", "brand", "marking", "label_id", "label_id1", "label_id2", "room_id",
            "goodstypeuid", "qualitydate", "enddate", "img", "author", "translatename", "press", "isbn", "bookpage", "paydate",
            "functional", "usagedosage", "taboo", "remarks", "opendate", "openzbq", "productiondate", "sourcedesc", "payurl",
            "sizedesc", "material", "colordesc", "parent_uid"};
    private static final Map<String, String> ALIAS = Map.of("class_id", "classId", "label_id", "labelId", "room_id", "roomId", "parent_uid", "parentUid");

    private final HttpServer http;
    private int seq;
    private byte[] upload;
    private final List<JSONObject> members = new ArrayList<>(), goods = new ArrayList<>(), children = new ArrayList<>(), msgs = new ArrayList<>();
    private final Map<String, List<JSONObject>> rows = new HashMap<>();
    private final Map<String, JSONObject> settings = new HashMap<>(), orders = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        for (String k : new String[]{"room", "label", "types"}) rows.put(k, new ArrayList<>());
        files.put("/file/avatar.png", data("avatar.png"));
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        System.out.println("backend on 127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).port());
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            if (files.containsKey(path)) {
                out = files.get(path);
                type = URLConnection.guessContentTypeFromName(path);
            } else {
                out = answer(path.substring(1), params(ex), ex).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            out = ("{\"status\":false,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        upload = null;
        if (ct.startsWith("multipart/form-data")) {
            String s = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : s.split(Pattern.quote("--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "")))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
                if (h < 0 || !n.find()) continue;
                String v = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                byte[] raw = v.getBytes(StandardCharsets.ISO_8859_1);
                if (f.find() && f.start() < h) { p.put(n.group(1), f.group(1)); upload = raw; }
                else p.put(n.group(1), new String(raw, StandardCharsets.UTF_8));
            }
        } else {
            decode(p, new String(body, StandardCharsets.UTF_8));
        }
        decode(p, ex.getRequestURI().getRawQuery());
        return p;
    }

    private static void decode(Map<String, String> p, String q) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.putIfAbsent(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, Map<String, String> p, HttpExchange ex) throws Exception {
        JSONObject me = me(ex, p);
        switch (path) {
            case "member/Login": return login(p);
            case "wechat/userinfo":
                String code = p.getOrDefault("code", "");
                if (code.isEmpty()) return fail("code不能为空");
                // Any non-empty code is accepted and the openid and nickname are built from the
                // code itself, so one code gives the same user each time and can be sent again;
                // WeChat's own sign-in service issues codes that work only once and openids not
                // derived from them.
                return ok(new JSONObject().put("openid", "o" + code).put("nickname", "微信用户" + code).put("headimgurl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/file/avatar.png"));
            case "product/taobao": case "product/pinduoduo": return product(path.endsWith("taobao"), p.getOrDefault(path.endsWith("taobao") ? "id" : "goodsId", ""));
            case "file/uploadimg":
                if (upload == null) return fail("没有文件");
                String name = "/file/" + id() + Optional.ofNullable(p.get("file")).filter(f -> f.contains(".")).map(f -> f.substring(f.lastIndexOf('.'))).orElse("");
                files.put(name, upload);
                return ok(new JSONArray().put(new JSONObject().put("url", "http://" + ex.getRequestHeaders().getFirst("Host") + name)));
            case "pay/wechatsearchorder":
                // Orders are stored with paid false and nothing here sets it true, so a known
                // order id always gets the not-paid failure; a real payment query reports an order
                // that has been paid.
                return orders.containsKey(p.get("orderid")) ? fail("订单未支付") : fail("订单不存在");
        }
        if (me == null) return fail("请先登录");
        String[] seg = path.split("/");
        List<String> circle = circle(me);
        if (rows.containsKey(seg[0]) && seg.length == 2) return rows(seg[0], seg[1], p, me, circle);
        JSONObject g = find(goods, "uid", p.get("uid"), circle), n;
        switch (path) {
            case "member/LoginToken": return ok(me);
            case "member/bingMob": me.put("mobregistrationId", p.getOrDefault("mobid", "")); return ok(me);
            case "member/logOff":
                if (!me.getString("uid").equals(p.get("memberId"))) return fail("注销失败");
                unlink(me);
                members.remove(me);
                settings.remove(me.getString("uid"));
                for (List<JSONObject> l : List.of(goods, children, rows.get("room"), rows.get("label"), rows.get("types")))
                    l.removeIf(r -> r.optString("member_id").equals(me.optString("uid")));
                return ok("");
            case "member/alldata":
                JSONObject all = new JSONObject().put("goodsList", list(goods, circle, Map.of("isfile", "1"), true));
                for (String k : rows.keySet()) all.put(k + "List", list(rows.get(k), circle, p, false));
                return ok(all);
            case "setting/update":
                JSONObject s = settings.get(me.getString("uid"));
                for (String k : "2".equals(p.get("type")) ? new String[]{"pushdate"} : new String[]{"pattern", "firstshow", "isshowfile", "surplustime"})
                    s.put(k, num(p.get(k)));
                return ok(s);
            case "goods/add":
                n = fill(new JSONObject().put("id", id()).put("uid", blank(p.get("uid")) ? UUID.randomUUID().toString() : p.get("uid")), p, true);
                goods.add(n.put("member_id", me.getString("uid")));
                return ok(n);
            case "goods/goodsChildrenAdd":
                if (find(goods, "uid", p.get("parentUid"), circle) == null) return fail("物品不存在");
                n = fill(new JSONObject().put("id", id()).put("uid", p.getOrDefault("uid", UUID.randomUUID().toString())), p, true);
                children.add(n.put("member_id", me.getString("uid")));
                return ok(n);
            case "goods/list": case "goods/exportlist":
                return ok(list(goods, circle, p, true));
            case "family/list":
                JSONArray fam = new JSONArray().put(entry(me));
                if (circle.size() > 1) fam.put(entry(member("uid", circle.get(1))));
                return ok(fam);
            case "family/add":
                JSONObject owner = member("code", p.get("code"));
                if (owner == null || owner == me) return fail("邀请码无效");
                if (circle.size() > 1 || owner.has("partner")) return fail("已加入共享");
                me.put("partner", owner.getString("uid")).put("ftype", "1").put("isfamily", 0);
                owner.put("partner", me.getString("uid")).put("ftype", "0").put("isfamily", 0);
                return ok(me).put("message", "加入成功");
            case "family/exit":
                if (circle.size() < 2) return fail("未加入共享");
                unlink(me);
                return ok("");
            case "pay/wechatorder":
                JSONObject o = new JSONObject().put("orderid", id()).put("appid", APPID).put("partnerid", MCH)
                        .put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", "")).put("package", "Sign=WXPay")
                        .put("noncestr", UUID.randomUUID().toString().replace("-", "")).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                StringBuilder sb = new StringBuilder();
                for (String k : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) sb.append(k).append('=').append(o.getString(k)).append('&');
                StringBuilder sign = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest((sb + "key=" + KEY).getBytes(StandardCharsets.UTF_8))) sign.append(String.format("%02X", b));
                o.put("sign", sign.toString());
                orders.put(o.getString("orderid"), new JSONObject(o.toString()).put("memberid", me.getString("uid")).put("day", p.get("day")).put("ordertype", p.get("ordertype")).put("paid", false));
                return ok(o);
            case "msg/add":
                if (p.getOrDefault("msginfo", "").isEmpty()) return fail("内容不能为空");
                JSONObject m = new JSONObject().put("id", id()).put("memberid", me.getString("uid")).put("msginfo", p.get("msginfo"))
                        .put("img1", p.getOrDefault("img1", "")).put("contactus", p.getOrDefault("contactus", "")).put("ansinfo", "").put("isans", 0).put("createdate", now());
                msgs.add(0, m);
                return ok(m);
            case "msg/msglist":
                JSONArray ms = new JSONArray();
                for (JSONObject x : msgs) if (x.getString("memberid").equals(me.getString("uid"))) ms.put(x);
                return ok(ms);
        }
        if (g == null) return fail(path.startsWith("goods/") ? "物品不存在" : "未知接口 " + path);
        switch (path) {
            case "goods/update": return ok(fill(g, p, false).put("updatedate", now()));
            case "goods/getModelByUId": return ok(g);
            case "goods/editnum": return ok(g.put("num", num(p.get("num"))).put("updatedate", now()));
            case "goods/editstate": return ok(g.put("isfile", 0).put("updatedate", now()));
            case "goods/del":
                goods.remove(g);
                children.removeIf(c -> c.optString("parent_uid").equals(g.optString("uid")));
                return ok("");
        }
        return fail("未知接口 " + path);
    }

    private JSONObject login(Map<String, String> p) throws Exception {
        String key = "2".equals(p.get("logintype")) ? "wxopenid" : "qqopenid", openid = p.getOrDefault(key, "");
        if (openid.isEmpty()) return fail("登录失败");
        JSONObject m = member(key, openid);
        boolean isNew = m == null;
        if (isNew) {
            String id = id(), uid = UUID.randomUUID().toString().replace("-", "");
            m = new JSONObject().put("id", id).put("uid", uid).put(key, openid).put("mobile", "").put("mobregistrationId", "")
                    .put("isfamily", 1).put("vip", 0).put("vipdate", "").put("createdate", now()).put("code", String.valueOf(100000 + Integer.parseInt(id)));
            members.add(m);
            settings.put(uid, new JSONObject().put("id", id()).put("uid", UUID.randomUUID().toString().replace("-", "")).put("member_id", uid)
                    .put("pattern", 0).put("firstshow", 0).put("surplustime", 0).put("isshowfile", 0).put("pushdate", 0));
        }
        m.put("nickname", p.getOrDefault("nickname", "")).put("headimg", p.getOrDefault("headimg", "")).put("logintype", num(p.get("logintype")))
                .put("token", UUID.randomUUID().toString().replace("-", ""));
        return ok(new JSONObject(m.toString()).put("isNewUser", isNew).put("settingModel", settings.get(m.getString("uid"))));
    }

    private JSONObject rows(String kind, String action, Map<String, String> p, JSONObject me, List<String> circle) throws Exception {
        List<JSONObject> l = rows.get(kind);
        JSONObject r = find(l, "id", p.get("id"), circle);
        if (action.endsWith("list")) return ok(list(l, circle, p, false));
        if (action.equals("sort")) {
            for (String pair : p.getOrDefault("str", "").split("\\|")) {
                String[] us = pair.split(",");
                JSONObject x = us.length == 2 ? find(l, "uid", us[0], circle) : null;
                if (x != null) x.put("sort", num(us[1]));
            }
            return ok("");
        }
        if (action.equals("del") && r != null) {
            l.remove(r);
            return ok("");
        }
        if (p.getOrDefault("title", "").trim().isEmpty()) return fail("名称不能为空");
        if (action.equals("add")) {
            r = new JSONObject().put("id", id()).put("uid", UUID.randomUUID().toString().replace("-", "")).put("member_id", me.getString("uid"))
                    .put("type", 1).put("state", 0).put("parent_id", "0").put("sort", num(p.get("sort"))).put("img", "").put("remarks", "");
            l.add(r);
        } else if (r == null || !action.equals("update")) {
            return fail("记录不存在");
        }
        for (String k : new String[]{"title", "img", "remarks"}) if (p.get(k) != null) r.put(k, p.get(k));
        return ok(r);
    }

    private JSONObject product(boolean taobao, String id) throws Exception {
        JSONArray cat = catalogue();
        for (int i = 0; i < cat.length(); i++) {
            JSONObject c = cat.getJSONObject(i);
            if (!c.getString("id").equals(id) || !c.getString("source").equals(taobao ? "taobao" : "pinduoduo")) continue;
            JSONArray imgs = c.getJSONArray("imgs");
            if (taobao) {
                List<String> l = new ArrayList<>();
                for (int j = 0; j < imgs.length(); j++) l.add(imgs.getString(j));
                return new JSONObject().put("msg", "ok").put("data", new JSONObject().put("title", c.getString("title"))
                        .put("mainPic", c.getString("pic")).put("imgs", String.join(",", l)).put("originalPrice", c.getString("price")));
            }
            return new JSONObject().put("msg", "成功").put("data", new JSONObject().put("goodsName", c.getString("title"))
                    .put("goodsImageUrl", c.getString("pic")).put("goodsGalleryUrls", imgs.toString()).put("minGroupPrice", c.getString("price")));
        }
        return new JSONObject().put("msg", taobao ? "not found" : "商品不存在");
    }

    private static JSONArray catalogue() {
        try {
            return new JSONArray(new String(data("catalogue.json"), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /** A data file beside this one: the catalogue, and the avatar that sign-ins give. */
    private static byte[] data(String name) throws IOException {
        try (InputStream in = Files.exists(Paths.get("stubs/backend", name)) ? Files.newInputStream(Paths.get("stubs/backend", name))
                : BackendServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    private JSONArray list(List<JSONObject> src, List<String> circle, Map<String, String> p, boolean isGoods) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = src.size() - 1; i >= 0; i--) {
            JSONObject r = src.get(i);
            if (circle.contains(r.optString("member_id")) && (!isGoods || matches(r, p))) out.put(r);
        }
        return out;
    }

    private static boolean matches(JSONObject r, Map<String, String> p) throws Exception {
        for (String[] f : new String[][]{{"isfile", "isfile"}, {"roomUid", "room_id"}, {"classUid", "class_id"}, {"type", "type"}, {"goodstypeuid", "goodstypeuid"}})
            if (!blank(p.get(f[0])) && !String.valueOf(r.opt(f[1])).equals(p.get(f[0]))) return false;
        String label = p.get("labelUid"), state = p.get("state"), key = p.get("key"), end = r.optString("enddate"), made = r.optString("createdate");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()), week = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 7 * 86400000L));
        end = end.length() > 10 ? end.substring(0, 10) : end;
        if (!blank(label) && !label.equals(r.optString("label_id")) && !label.equals(r.optString("label_id1")) && !label.equals(r.optString("label_id2"))) return false;
        if (!blank(key) && !r.optString("title").contains(key)) return false;
        if ("0".equals(state) && (end.isEmpty() || end.compareTo(today) <= 0)) return false;
        if ("1".equals(state) && (end.isEmpty() || end.compareTo(today) > 0)) return false;
        if ("2".equals(state) && (end.compareTo(today) < 0 || end.compareTo(week) > 0)) return false;
        if (!blank(p.get("startTime")) && made.compareTo(p.get("startTime")) < 0) return false;
        return blank(p.get("endTime")) || made.substring(0, 10).compareTo(p.get("endTime")) <= 0;
    }

    private static JSONObject fill(JSONObject g, Map<String, String> p, boolean create) throws Exception {
        for (String k : INTS) { String v = p.get(ALIAS.getOrDefault(k, k)); if (v != null || create) g.put(k, num(v)); }
        for (String k : STRS) { String v = p.get(ALIAS.getOrDefault(k, k)); if (v != null || create) g.put(k, v == null ? "" : v); }
        String a = p.get("amount");
        if (a != null || create) { double d = 0; try { d = Double.parseDouble(a); } catch (Exception ignored) { } g.put("amount", d); }
        if (create) g.put("createdate", now()).put("updatedate", now());
        return g;
    }

    private JSONObject me(HttpExchange ex, Map<String, String> p) {
        String token = ex.getRequestHeaders().getFirst("LoginToken");
        if (token != null && !token.isEmpty()) return member("token", token);
        return member("uid", p.getOrDefault("memberId", p.get("memberid")));
    }

    private JSONObject member(String key, String value) {
        for (JSONObject m : members) if (value != null && value.equals(m.optString(key, null))) return m;
        return null;
    }

    private List<String> circle(JSONObject me) throws Exception {
        List<String> c = new ArrayList<>(List.of(me.getString("uid")));
        if (me.has("partner")) c.add(me.getString("partner"));
        return c;
    }

    private void unlink(JSONObject me) throws Exception {
        JSONObject other = member("uid", me.optString("partner", null));
        for (JSONObject m : Arrays.asList(me, other)) if (m != null) { m.remove("partner"); m.remove("ftype"); m.put("isfamily", 1); }
    }

    private static JSONObject entry(JSONObject m) throws Exception {
        return new JSONObject().put("nickname", Base64.getEncoder().encodeToString(m.optString("nickname").getBytes(StandardCharsets.UTF_8)))
                .put("type", m.optString("ftype", "0")).put("headimg", m.optString("headimg")).put("code", m.getString("code")).put("memberid", m.getString("uid"));
    }

    private static JSONObject find(List<JSONObject> l, String key, String value, List<String> circle) {
        for (JSONObject r : l) if (value != null && value.equals(r.optString(key, null)) && circle.contains(r.optString("member_id"))) return r;
        return null;
    }

    private String id() { return String.valueOf(++seq); }

    private static int num(String v) {
        try { return (int) Double.parseDouble(v.trim()); } catch (Exception e) { return 0; }
    }

    private static boolean blank(String v) { return v == null || v.isEmpty() || v.equals("-1") || v.equals("null"); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static JSONObject ok(Object data) throws Exception { return new JSONObject().put("status", true).put("message", "操作成功").put("data", data); }

    private static JSONObject fail(String msg) throws Exception { return new JSONObject().put("status", false).put("message", msg).put("Message", msg); }
}
