// Stand-in for the shop server that the app's HttpFactory talks to (that server cannot be had).
// Answers every urlId under /bluetoothdevice/ from its own in-memory state, started from
// stubs/shop-data.json; "mailed" verification codes go to stdout; pictures are generated PNGs.
package shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;

public class ShopServer {
    private static final String CTX = "/bluetoothdevice/";
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("login", "forceLogin", "registerUser",
            "saveUserinfo", "retrievePassword", "resetPassword", "getAllCarousel", "getCategories", "getProClass",
            "getProductDetail", "getVersion", "uploadRecord"));

    private final HttpServer http;
    private final JSONObject data;
    private final List<JSONObject> users = new ArrayList<>();
    private final Set<String> live = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>(), mail = new HashMap<>();
    private final Map<String, Map<String, List<JSONObject>>> tables = new HashMap<>();
    private final Map<String, byte[]> pngs = new HashMap<>();
    private final Random rnd = new Random();
    private int seq = 100;
    private String host;

    public static void main(String[] args) throws IOException {
        if (args.length > 1) System.setProperty("shop.data", args[1]);
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8180);
        System.out.println("ShopServer on " + s.baseUrl());
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    private ShopServer(int port) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("shop.data",
                "stubs/shop-data.json"))), StandardCharsets.UTF_8));
        for (Object u : data.getJSONArray("users")) {
            JSONObject o = (JSONObject) u;
            o.put("userId", String.valueOf(seq++));
            users.add(o);
        }
        List<String> pics = new ArrayList<>();
        for (JSONObject p : rows("products")) for (Object n : p.getJSONArray("pics")) pics.add((String) n);
        for (JSONObject c : rows("carousel")) pics.add(c.getString("pic"));
        System.setProperty("java.awt.headless", "true");
        for (int i = 0; i < pics.size(); i++) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((float) i / pics.size(), 0.6f, 0.85f);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            pngs.put(pics.get(i), out.toByteArray());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(CTX, this::serve);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + CTX;
    }

    public void stop() {
        http.stop(0);
    }

    /** The mail log: the last code mailed to this address. */
    public String lastCode(String email) {
        return mail.get(email);
    }

    private void serve(HttpExchange ex) throws IOException {
        String rest = ex.getRequestURI().getPath().substring(CTX.length());
        byte[] body;
        if (rest.startsWith("images/") && rest.endsWith(".png")) {
            body = pngs.get(rest.substring(7, rest.length() - 4));
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            Map<String, String> q = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), q);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
            host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + port();
            JSONObject r;
            try {
                r = answer(rest.substring(rest.lastIndexOf('/') + 1), q);
            } catch (NumberFormatException e) {
                r = res(300, "参数格式不正确");
            }
            body = r.toJSONString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    private static void form(String s, Map<String, String> q) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String id, Map<String, String> q) {
        String uid = q.getOrDefault("userId", "");
        if (!OPEN.contains(id) && !live.contains(uid)) return res(2, "请先登录");
        JSONObject u = find(users, "userId", uid), r;
        switch (id) {
            case "login":
            case "forceLogin": {
                u = find(users, "username", q.get("userName"));
                if (u == null || !u.getString("password").equals(q.get("passWord"))) return res(300, "用户名或密码错误");
                if (id.equals("login") && live.contains(u.getString("userId"))) return res(2, "该帐号已在其它设备登录");
                live.add(u.getString("userId"));
                r = res(200, "登录成功");
                r.put("user", Collections.singletonList(obj("username", u.get("username"), "userId", u.get("userId"))));
                return r;
            }
            case "exitLogin":
                live.remove(uid);
                return res(200, "已退出登录");
            case "registerUser": {
                String name = p(q, "userName"), email = p(q, "email");
                if (name.isEmpty() || email.isEmpty()) return res(300, "用户名和邮箱不能为空");
                if (find(users, "username", name) != null) return res(300, "用户名已被注册");
                send(email);
                return res(200, "验证码已发送到邮箱");
            }
            case "saveUserinfo": {
                String name = p(q, "userName"), email = p(q, "email");
                if (find(users, "username", name) != null) return res(300, "用户名已被注册");
                if (!p(q, "verCode").equals(codes.get(email))) return res(300, "验证码错误");
                if (p(q, "passWord").isEmpty()) return res(300, "密码不能为空");
                codes.remove(email);
                users.add(obj("username", name, "password", q.get("passWord"), "email", email, "realName", "",
                        "linkNumber", "", "userLocation", "", "gender", "", "userId", String.valueOf(seq++)));
                return res(200, "注册成功");
            }
            case "retrievePassword":
                u = find(users, "username", q.get("userName"));
                if (u == null) return res(300, "用户不存在");
                send(u.getString("email"));
                r = res(200, "验证码已发送到邮箱");
                r.put("userId", u.get("userId"));
                return r;
            case "resetPassword":
                if (u == null) return res(300, "用户不存在");
                if (!p(q, "verCode").equals(codes.get(u.getString("email")))) return res(300, "验证码错误");
                if (p(q, "newPassword").isEmpty()) return res(300, "密码不能为空");
                codes.remove(u.getString("email"));
                u.put("password", q.get("newPassword"));
                return res(200, "密码已重置，请登录");
            case "updatePassword":
                if (!u.getString("password").equals(q.get("original"))) return res(300, "原密码错误");
                if (p(q, "newPassword").isEmpty()) return res(300, "密码不能为空");
                u.put("password", q.get("newPassword"));
                live.remove(uid); // the app sends the user to Login after a change
                return res(200, "密码修改成功");
            case "findUserInfo":
                r = res(200, "查询成功");
                r.put("userInfo", obj("username", u.get("username"), "realName", u.get("realName"), "linkNumber",
                        u.get("linkNumber"), "userLocation", u.get("userLocation"), "email", u.get("email"),
                        "gender", u.get("gender")));
                return r;
            case "updateUserinfo": {
                JSONObject other = find(users, "username", q.get("userName"));
                if (p(q, "userName").isEmpty() || other != null && other != u) return res(300, "用户名为空或已被注册");
                String g = p(q, "gender");
                set(u, q, "username", "userName", "realName", "realName", "userLocation", "userLocation",
                        "linkNumber", "linkNumber", "email", "email");
                u.put("gender", g.equals("1") ? "男" : g.equals("2") ? "女" : g);
                return res(200, "保存成功");
            }
            case "getAllContacts":
                return list(mine("contacts", uid), false);
            case "saveContacts":
                mine("contacts", uid).add(set(obj("conId", seq++), q, "conName", "conName", "conPhone", "conPhone",
                        "conaddr", "conaddr", "conPostnum", "conPostnum"));
                return res(200, "保存成功");
            case "updateContacts": {
                JSONObject c = find(mine("contacts", uid), "conId", q.get("conId"));
                if (c == null) return res(300, "地址不存在");
                set(c, q, "conName", "conName", "conPhone", "conPhone", "conaddr", "conaddr", "conPostnum", "conPostnum");
                return res(200, "修改成功");
            }
            case "delContacts":
                return del("contacts", uid, "conId", q.get("conId"));
            case "ProductRepair": {
                JSONObject pr = find(rows("products"), "proNum", q.get("productNum"));
                mine("repairs", uid).add(0, set(obj("repId", seq++, "proName", pr == null ? p(q, "productNum")
                        : pr.get("proName"), "applyTime", now(), "repStatus", "待处理", "realName", u.get("realName")),
                        q, "productNum", "productNum", "mobileNum", "mobileNum", "repName", "repName",
                        "detailedLocation", "detailedLocation", "failureCause", "failureCause"));
                return res(200, "报修已提交");
            }
            case "getRepairList": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject o : mine("repairs", uid))
                    l.add(obj("repId", o.get("repId"), "proName", o.get("proName"), "applyTime", o.get("applyTime"),
                            "repStatus", o.get("repStatus")));
                return list(l, true);
            }
            case "getRepairScheduleById": {
                JSONObject o = find(mine("repairs", uid), "repId", q.get("repId"));
                if (o == null) return res(300, "报修记录不存在");
                return list(Collections.singletonList(o), false);
            }
            case "getProductList": {
                List<JSONObject> l = new ArrayList<>();
                String name = p(q, "proName"), cls = p(q, "proClassId");
                for (JSONObject o : rows("products"))
                    if (o.getString("proName").contains(name) && (cls.isEmpty() || cls.equals(o.getString("proClassId"))))
                        l.add(obj("proId", o.get("proId"), "proName", o.get("proName"), "proPrice", o.get("proPrice"),
                                "proDesc", o.get("proDesc"), "picUrl", pic(o, 0)));
                return list(l, false);
            }
            case "getAllCarousel": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject c : rows("carousel")) {
                    JSONObject o = find(rows("products"), "proId", c.getString("productId"));
                    l.add(obj("productId", c.get("productId"), "proName", o.get("proName"), "proPrice", o.get("proPrice"),
                            "pictureUrl", "http://" + host + CTX + "images/" + c.getString("pic") + ".png"));
                }
                return list(l, false);
            }
            case "getCategories":
            case "getProClass": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject c : rows("categories"))
                    if (id.equals("getCategories")) l.add(obj("cateId", c.get("cateId"), "cateName", c.get("cateName")));
                    else if (c.getString("cateId").equals(q.get("cateId")))
                        for (Object s : c.getJSONArray("sub")) l.add((JSONObject) s);
                return list(l, false);
            }
            case "getProductDetail": {
                JSONObject o = find(rows("products"), "proId", q.get("productId"));
                if (o == null) return res(300, "商品不存在");
                JSONObject d = obj("proPrice", o.get("proPrice"), "detail", o.get("detail"), "specifications",
                        o.get("specifications"), "attribute", o.get("attribute"));
                for (int i = 0; i < 5; i++) d.put("picUrl" + i, pic(o, i));
                r = res(200, "查询成功");
                r.put("data", d);
                return r;
            }
            case "joinShoppingCart": {
                if (find(rows("products"), "proId", q.get("productId")) == null) return res(300, "商品不存在");
                JSONObject c = find(mine("carts", uid), "proId", q.get("productId"));
                if (c == null) mine("carts", uid).add(obj("cartId", seq++, "proId", Integer.parseInt(q.get("productId")),
                        "proQuantity", 1));
                else c.put("proQuantity", c.getIntValue("proQuantity") + 1);
                return res(200, "已加入购物车");
            }
            case "getShoppingCartList": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject c : mine("carts", uid)) {
                    JSONObject o = find(rows("products"), "proId", c.getString("proId"));
                    l.add(obj("cartId", c.get("cartId"), "proId", c.get("proId"), "proName", o.get("proName"),
                            "picUrl", pic(o, 0), "proPrice", o.get("proPrice"), "proQuantity", c.get("proQuantity")));
                }
                return list(l, true);
            }
            case "updateOneProduct": {
                JSONObject c = find(mine("carts", uid), "cartId", q.get("cartId"));
                if (c == null) return res(300, "购物车中没有该商品");
                int n = c.getIntValue("proQuantity") + ("1".equals(q.get("type")) ? 1 : -1);
                if (n < 1) return res(300, "数量不能少于1");
                c.put("proQuantity", n);
                r = res(200, "修改成功");
                r.put("currentCount", String.valueOf(n));
                return r;
            }
            case "delShoppingCart": {
                Set<String> ids = new HashSet<>(Arrays.asList(p(q, "cartIds").replace("'", "").split(",")));
                mine("carts", uid).removeIf(c -> ids.contains(c.getString("cartId")));
                return res(200, "删除成功");
            }
            case "generateOrder": {
                String[] counts = p(q, "counts").split(","), pids = p(q, "proIds").split(",");
                if (pids[0].isEmpty() || counts.length != pids.length) return res(1, "请选择要结算的商品");
                JSONArray lines = new JSONArray();
                for (int i = 0; i < pids.length; i++) {
                    JSONObject o = find(rows("products"), "proId", pids[i].trim());
                    int n = Integer.parseInt(counts[i].trim());
                    if (o == null || n < 1) return res(1, "商品或数量不正确");
                    lines.add(obj("proId", o.get("proId"), "proQuantity", n, "proPrice", o.get("proPrice")));
                }
                int ind = seq++;
                mine("orders", uid).add(0, obj("indId", ind, "indNum", new SimpleDateFormat("yyyyMMddHHmmss")
                        .format(new Date()) + ind, "indStatus", "待确认", "createTime", now(), "lines", lines));
                Set<String> ps = new HashSet<>();
                for (String s : pids) ps.add(s.trim());
                mine("carts", uid).removeIf(c -> ps.contains(c.getString("proId")));
                r = res(200, "订单已生成");
                r.put("indId", String.valueOf(ind));
                return r;
            }
            case "confirmOrder": {
                JSONObject o = find(mine("orders", uid), "indId", q.get("indId"));
                if (o == null) return res(300, "订单不存在");
                List<JSONObject> l = new ArrayList<>();
                lines(o, l);
                return list(l, false);
            }
            case "determineIndent": {
                JSONObject o = find(mine("orders", uid), "indId", q.get("indId"));
                if (o == null) return res(300, "订单不存在");
                if (find(mine("contacts", uid), "conId", q.get("conId")) == null) return res(300, "请选择收货地址");
                o.put("conId", q.get("conId"));
                o.put("indStatus", "待发货");
                return res(200, "订单已提交");
            }
            case "getAllIndentInfo": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject o : mine("orders", uid)) if (o.containsKey("conId")) lines(o, l);
                return list(l, true);
            }
            case "findAllGoodsInfo": {
                List<JSONObject> l = mine("goods", uid);
                l.sort(Comparator.comparingInt(g -> g.getIntValue("hotkeys")));
                return list(l, true);
            }
            case "saveShortcutKey":
                mine("goods", uid).add(goods(obj("goodsId", seq++), q));
                return res(200, "保存成功");
            case "updateShortcutKey": {
                JSONObject g = find(mine("goods", uid), "goodsId", q.get("goodsId"));
                if (g == null) return res(300, "商品不存在");
                goods(g, q);
                return res(200, "修改成功");
            }
            case "delGoodsInfo":
                return del("goods", uid, "goodsId", q.get("goodsId"));
            case "uploadRecord": {
                if (u == null) return res(300, "用户不存在");
                String t = p(q, "recordType");
                if (!t.equals("1") && !t.equals("2")) return res(300, "出入库类型不正确");
                BigDecimal w = dec(q.get("goodsWeight")), pr = dec(q.get("goodsPrice"));
                mine("records", uid).add(0, obj("goodsName", p(q, "goodsName"), "goodsWeight", w, "goodsPrice", pr,
                        "goodsCost", w.multiply(pr).setScale(2, RoundingMode.HALF_UP), "recordTime", now(),
                        "recordType", t.equals("1") ? "出库" : "入库"));
                return res(200, "上传成功");
            }
            case "findTodayProductInfo":
                return records(q, uid, now().substring(0, 10), now().substring(0, 10), "", "0");
            case "findHistoryProductInfo":
                return records(q, uid, day(p(q, "startTime")), day(p(q, "endTime")), p(q, "goodsName"),
                        q.getOrDefault("recordType", "0"));
            case "getVersion":
                r = res(200, "查询成功");
                r.putAll(data.getJSONObject("version"));
                r.put("url", "http://" + host + CTX + r.getString("url"));
                return r;
            default:
                return res(300, "未知的请求: " + id);
        }
    }

    private JSONObject records(Map<String, String> q, String uid, String from, String to, String name, String type) {
        String kind = type.equals("1") ? "出库" : type.equals("2") ? "入库" : null;
        List<JSONObject> l = new ArrayList<>();
        BigDecimal weight = BigDecimal.ZERO.setScale(2), price = weight;
        for (JSONObject o : mine("records", uid)) {
            String t = o.getString("recordTime");
            if (t.compareTo(from) < 0 || (!to.isEmpty() && t.substring(0, to.length()).compareTo(to) > 0)
                    || !o.getString("goodsName").contains(name) || (kind != null && !kind.equals(o.get("recordType"))))
                continue;
            l.add(o);
            weight = weight.add(o.getBigDecimal("goodsWeight"));
            price = price.add(o.getBigDecimal("goodsCost"));
        }
        int off = Math.min(Math.max(p(q, "offset").isEmpty() ? 0 : Integer.parseInt(p(q, "offset")), 0), l.size());
        JSONObject r = list(l.subList(off, Math.min(off + 10, l.size())), false);
        r.put("count", l.size());
        r.put("allWeight", weight);
        r.put("allPrice", price);
        return r;
    }

    /** A date picker's text as "yyyy-MM-dd" or "yyyy-MM-dd HH:mm"; anything else means no bound. */
    private static String day(String s) {
        String[] n = s.split("\\D+");
        if (n.length < 3 || n[0].length() != 4) return "";
        String d = String.format("%s-%02d-%02d", n[0], Integer.parseInt(n[1]), Integer.parseInt(n[2]));
        return n.length < 5 ? d : d + String.format(" %02d:%02d", Integer.parseInt(n[3]), Integer.parseInt(n[4]));
    }

    private void lines(JSONObject o, List<JSONObject> l) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object x : o.getJSONArray("lines")) {
            JSONObject line = (JSONObject) x;
            total = total.add(line.getBigDecimal("proPrice").multiply(line.getBigDecimal("proQuantity")));
        }
        for (Object x : o.getJSONArray("lines")) {
            JSONObject line = (JSONObject) x, pr = find(rows("products"), "proId", line.getString("proId"));
            l.add(obj("indNum", o.get("indNum"), "indStatus", o.get("indStatus"), "createTime", o.get("createTime"),
                    "indPrice", total.setScale(2, RoundingMode.HALF_UP).toString(), "proName", pr.get("proName"),
                    "proPrice", line.get("proPrice"), "proQuantity", line.get("proQuantity"), "proNum", pr.get("proNum"),
                    "picUrl", pic(pr, 0)));
        }
    }

    private JSONObject goods(JSONObject g, Map<String, String> q) {
        g.put("goodsName", p(q, "goodsName"));
        g.put("goodsPrice", dec(q.get("goodsPrice")));
        g.put("goodsSavePrice", dec(q.get("goodsSavePrice")));
        g.put("hotkeys", Integer.parseInt(p(q, "hotkeys")));
        return g;
    }

    private JSONObject del(String table, String uid, String key, String id) {
        return mine(table, uid).removeIf(o -> o.getString(key).equals(id)) ? res(200, "删除成功") : res(300, "记录不存在");
    }

    private void send(String email) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(email, code);
        mail.put(email, code);
        System.out.println("mail to " + email + ": code " + code);
    }

    private String pic(JSONObject product, int i) {
        JSONArray pics = product.getJSONArray("pics");
        return i < pics.size() ? "http://" + host + CTX + "images/" + pics.getString(i) + ".png" : null;
    }

    private List<JSONObject> rows(String key) {
        return data.getJSONArray(key).toJavaList(JSONObject.class);
    }

    private List<JSONObject> mine(String table, String uid) {
        return tables.computeIfAbsent(table, k -> new HashMap<>()).computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private static JSONObject find(List<JSONObject> l, String key, String value) {
        for (JSONObject o : l) if (o.getString(key).equals(value)) return o;
        return null;
    }

    private static JSONObject list(List<JSONObject> l, boolean count) {
        JSONObject r = res(200, "查询成功");
        if (count) r.put("count", l.size());
        r.put("data", l);
        return r;
    }

    private static JSONObject set(JSONObject o, Map<String, String> q, String... fieldParam) {
        for (int i = 0; i < fieldParam.length; i += 2) o.put(fieldParam[i], p(q, fieldParam[i + 1]));
        return o;
    }

    private static JSONObject res(int code, String msg) {
        return obj("resultcode", code, "msg", msg);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String p(Map<String, String> q, String key) {
        return q.getOrDefault(key, "").trim();
    }

    private static BigDecimal dec(String s) {
        return new BigDecimal(s == null ? "" : s.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
