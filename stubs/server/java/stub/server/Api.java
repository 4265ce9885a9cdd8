// Stand-in for the app's server, which cannot be had here: not the real server, only enough of it
// for the app to run against. This file answers the JSON endpoints the app calls.
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** The JSON endpoints: one method per endpoint, all on the Store, one request at a time. */
final class Api {
    /** A request as the endpoints see it: path, parameters (query and form), session. */
    static final class Req {
        String path = "";
        Map<String, String> params;
        Map<String, byte[]> parts; // the files of a multipart form, by name
        String userId; // null without a known session
        String sessionId;
        String setCookie; // set by login

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private final Store s;
    private final StubServer server;

    Api(Store store, StubServer server) {
        this.s = store;
        this.server = server;
    }

    static JSONObject ok(Object data) throws Exception {
        return msg(200, "成功").put("data", data == null ? JSONObject.NULL : data);
    }

    /** An answer without data: an error, or a success told only by its message. */
    static JSONObject msg(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    /** Rows [(page-1)*limit, page*limit) of the list, as {rows, total}; page is 1-based, limit defaults to 10. */
    static JSONObject page(List<JSONObject> list, Req r) throws Exception {
        int limit = Math.max(1, r.i("limit", 10));
        int page = Math.max(1, r.i("page", 1));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            rows.put(list.get(i));
        }
        return ok(new JSONObject().put("rows", rows).put("total", list.size()));
    }

    /** Sorts the records newest first by the date under the key (its text order is its time order). */
    static List<JSONObject> newestFirst(List<JSONObject> list, String key) {
        list.sort((a, b) -> b.optString(key).compareTo(a.optString(key)));
        return list;
    }

    /** The form of a record in an answer. */
    private interface Shape {
        Object of(JSONObject o) throws Exception;
    }

    /** A record the app opens: 404 with the message when there is none, else one more view under the key. */
    private static JSONObject view(JSONObject o, String key, String missing, Shape shape) throws Exception {
        if (o == null) {
            return msg(404, missing);
        }
        o.put(key, o.optInt(key) + 1);
        return ok(shape.of(o));
    }

    /** The user's own record of the list with the id, or null. */
    private static JSONObject mine(List<JSONObject> list, Req r, String id) {
        JSONObject o = Store.find(list, "id", id);
        return o != null && o.optString("user").equals(r.userId) ? o : null;
    }

    /** The record named by an ad's acNum: the prefix (CP a product, NR a topic) and the record's number. */
    private static JSONObject byAcNum(List<JSONObject> list, String acNum, String prefix) {
        return acNum.startsWith(prefix) ? Store.find(list, "number", acNum.substring(prefix.length())) : null;
    }

    /** Endpoints that answer 401 without a session: /need/, the user, the cart, addresses, orders, evaluating. */
    static boolean needsLogin(String path) {
        return path.contains("/need/") || path.equals("/index") || path.startsWith("/unneed/order/")
                || path.equals("/unneed/evaluate/add");
    }

    JSONObject handle(Req r) throws Exception {
        String path = r.path;
        if (path.startsWith("/api/")) {
            path = path.substring(4); // the app calls some endpoints with /api and some without
        }
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        if (needsLogin(path) && r.userId == null) {
            return msg(401, "请先登录");
        }
        switch (path) {
            case "/logout": return logout(r);
            case "/auth/login": return login(r);
            case "/index": return ok(s.userOut(Store.find(s.users, "id", r.userId)));
            case "/unneed/getYZM": return sendCode(r, false);
            case "/unneed/forgetPassword/getYZM": return sendCode(r, true);
            case "/unneed/checkYZM": return checkCode(r);
            case "/unneed/forgetPassword": return resetPassword(r);
            case "/unneed/checkin": return checkin(r);
            case "/unneed/checkin/getDomain": return ok(server.getBaseUrl() + "/files");
            case "/unneed/checkin/getUploadToken": return ok(server.uploadToken());
            case "/need/user/updatePassword": return changePassword(r);
            case "/need/user/updateAvatar": return changeAvatar(r);
            case "/need/feedback/add": return feedback(r);
            case "/getLastVersion/android": return version();
            case "/unneed/sysRegion/findChildrenList": return regions(r);
            case "/unneed/product/list": return productList(r);
            case "/unneed/product/detail":
                return view(Store.find(s.products, "id", r.p("id")), "viewNum", "商品不存在", this::productDetail);
            case "/unneed/product/detailByNumber":
                return view(byAcNum(s.products, r.p("number"), "CP"), "viewNum", "商品不存在", this::productDetail);
            case "/unneed/product/getTypeInfo": return categories(r);
            case "/unneed/product/hotQuery": return hotQueries();
            case "/unneed/product/cpEvaluate":
                return page(newestFirst(Store.filter(s.evaluations, "cpId", r.p("cpId")), "createDate"), r);
            case "/unneed/evaluate/add": return addEvaluation(r);
            case "/unneed/ad/adList": return ads(r);
            case "/unneed/special/findSpecialList": return specials(s.contentSpecials);
            case "/unneed/cpspecial/findSpecialList": return specials(s.productSpecials);
            case "/unneed/special/findSpecialTxtByListId":
                return page(newestFirst(Store.filter(s.topics, "listId", r.p("listId")), "fabuTime"), r);
            case "/unneed/special/getSpecialTxtById":
                return view(Store.find(s.topics, "id", r.p("txtId")), "viewNum", "内容不存在", t -> t);
            case "/unneed/special/getSpecialTxtByNumber":
                return view(byAcNum(s.topics, r.p("txtNumber"), "NR"), "viewNum", "内容不存在", t -> t);
            case "/unneed/cpspecial/findSpecialTxtByListId": return specialProducts(r);
            case "/unneed/jxs/jixianshuo":
                return page(newestFirst(new ArrayList<JSONObject>(s.articles), "createDate"), r);
            case "/unneed/jxs/get": return view(Store.find(s.articles, "id", r.p("id")), "pvNum", "文章不存在", a -> a);
            case "/unneed/gys/getFjGys": return nearby(r);
            case "/unneed/gys/getGysById":
                return view(Store.find(s.merchants, "id", r.p("id")), "viewNum", "商家不存在",
                        g -> s.companyOut(g, r.userId));
            case "/unneed/gys/getCpByGys": return merchantProducts(r);
            case "/need/webFavorites/add/gys": return addFavourite(r);
            case "/need/webFavorites/findUserGysList": return favouriteList(r);
            case "/unneed/order/shoppingcart/add": return cartAdd(r);
            case "/unneed/order/shoppingcart/list": return cartList(r);
            case "/unneed/order/shoppingcart/changecount": return cartCount(r);
            case "/unneed/order/shoppingcart/delete": return cartDelete(r);
            case "/unneed/order/address/list": return addressList(r);
            case "/unneed/order/address/add": return addressAdd(r);
            case "/unneed/order/address/delete": return addressDelete(r);
            case "/unneed/order/address/default/get": return addressDefault(r);
            case "/unneed/order/address/default/set": return addressSetDefault(r);
            case "/unneed/order/buyNow": return buy(r, false, false);
            case "/unneed/order/buyNowAdd": return buy(r, false, true);
            case "/unneed/order/generate": return buy(r, true, false);
            case "/unneed/order/add": return buy(r, true, true);
            case "/unneed/order/list": return orderList(r);
            case "/unneed/order/detail": return orderDetail(r);
            case "/unneed/order/close": return orderClose(r);
            case "/unneed/order/paystatus": return payStatus(r);
            default:
                System.out.println("stand-in server: no endpoint " + r.path);
                return msg(404, "接口不存在");
        }
    }

    // ---- login, codes, passwords, registration ----

    private JSONObject logout(Req r) throws Exception {
        if (r.sessionId != null) {
            s.sessions.remove(r.sessionId);
        }
        return ok(null);
    }

    private JSONObject login(Req r) throws Exception {
        String name = r.p("username");
        String password = r.p("password");
        if (name.isEmpty() || password.isEmpty()) {
            return msg(400, "用户名或密码不能为空");
        }
        JSONObject u = s.userByLogin(name);
        if (u == null || !u.getString("password").equalsIgnoreCase(password)) {
            return msg(400, "用户名或密码错误");
        }
        if (r.sessionId != null) {
            s.sessions.remove(r.sessionId);
        }
        r.sessionId = s.newSession(u.getString("id"));
        r.userId = u.getString("id");
        r.setCookie = "JSESSIONID=" + r.sessionId + "; Path=/";
        return ok(s.userOut(u));
    }

    private static boolean validPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private JSONObject sendCode(Req r, boolean forReset) throws Exception {
        String phone = r.p("phone");
        if (!validPhone(phone)) {
            return msg(400, "手机号格式不正确");
        }
        boolean known = Store.find(s.users, "phone", phone) != null;
        if (forReset && !known) {
            return msg(400, "该手机号尚未注册");
        }
        if (!forReset && known) {
            return msg(400, "该手机号已注册");
        }
        s.issueCode(phone);
        return ok(null);
    }

    private JSONObject checkCode(Req r) throws Exception {
        if (!s.codeMatches(r.p("phone"), r.p("yzm"))) {
            return msg(400, "验证码错误");
        }
        return ok(null);
    }

    private JSONObject resetPassword(Req r) throws Exception {
        String phone = r.p("phone");
        JSONObject u = Store.find(s.users, "phone", phone);
        if (u == null) {
            return msg(400, "该手机号尚未注册");
        }
        if (!s.codeMatches(phone, r.p("yzm"))) {
            return msg(400, "验证码错误");
        }
        if (r.p("newPassword").length() < 6) {
            return msg(400, "密码长度不能少于6位");
        }
        u.put("password", Store.md5(r.p("newPassword")));
        s.useCode(phone);
        return ok(null);
    }

    /** The file sent as "avatar" is served from now on, and is the user's avatar. */
    private JSONObject changeAvatar(Req r) throws Exception {
        JSONObject u = Store.find(s.users, "id", r.userId);
        u.put("avatar", server.keep("avatar-" + s.nextId("f"), r.parts.get("avatar"), r.p("avatar.contentType")));
        return ok(s.userOut(u));
    }

    private JSONObject changePassword(Req r) throws Exception {
        JSONObject u = Store.find(s.users, "id", r.userId);
        if (!u.getString("password").equalsIgnoreCase(Store.md5(r.p("oldPassword")))) {
            return msg(400, "原密码错误");
        }
        if (r.p("newPassword").length() < 6) {
            return msg(400, "密码长度不能少于6位");
        }
        u.put("password", Store.md5(r.p("newPassword")));
        return ok(null);
    }

    /** The registration application: checks the code, keeps the application and creates the account. */
    private JSONObject checkin(Req r) throws Exception {
        String phone = r.p("telephone");
        if (!validPhone(phone)) {
            return msg(400, "手机号格式不正确");
        }
        if (Store.find(s.users, "phone", phone) != null) {
            return msg(400, "该手机号已注册");
        }
        if (!s.codeMatches(phone, r.p("yzm"))) {
            return msg(400, "验证码错误");
        }
        if (r.p("password").length() < 6) {
            return msg(400, "密码长度不能少于6位");
        }
        String[] required = {"gsName", "gsPeople", "contant", "address"};
        for (String k : required) {
            if (r.p(k).isEmpty()) {
                return msg(400, "请填写完整的公司资料");
            }
        }
        JSONObject app = new JSONObject();
        String[] keys = {"telephone", "type", "gsName", "gsPeople", "contant", "address", "zizhi", "sheng", "shi", "xian"};
        for (String k : keys) {
            app.put(k, r.p(k));
        }
        String userId = s.nextId("u");
        app.put("id", s.nextId("ck")).put("userId", userId).put("createDate", Store.now()).put("state", "待审核");
        s.checkins.add(app);
        s.users.add(new JSONObject().put("id", userId).put("phone", phone).put("username", phone)
                .put("password", Store.md5(r.p("password"))).put("companyName", r.p("gsName")).put("avatar", ""));
        s.favourites.put(userId, new ArrayList<String>());
        s.useCode(phone);
        return ok(null);
    }

    private JSONObject feedback(Req r) throws Exception {
        String content = r.p("content");
        if (content.isEmpty()) {
            return msg(400, "反馈内容不能为空");
        }
        s.feedbacks.add(new JSONObject().put("id", s.nextId("f")).put("user", r.userId).put("content", content)
                .put("imgPath", r.p("imgPath")).put("createDate", Store.now()));
        return ok(null);
    }

    private JSONObject version() throws Exception {
        JSONObject v = new JSONObject(s.version.toString());
        v.put("downloadPath", server.getBaseUrl() + "/files/jxb.apk");
        return ok(v);
    }

    /** Children of a region (empty id: the provinces), at the top level as sysRegionList. */
    private JSONObject regions(Req r) throws Exception {
        int parent = r.i("id", 0);
        JSONArray list = new JSONArray();
        for (JSONObject g : s.regions) {
            if (g.getInt("parentId") == parent) {
                list.put(new JSONObject().put("regionId", g.getInt("regionId")).put("regionCode", g.getString("regionCode"))
                        .put("regionName", g.getString("regionName")));
            }
        }
        return msg(200, "成功").put("sysRegionList", list);
    }

    // ---- products, categories, evaluations ----

    private List<JSONObject> productsOut(List<JSONObject> list) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : list) {
            out.add(s.productOut(p));
        }
        return out;
    }

    /** All categories under the id (itself and its children). */
    private List<String> categoryTree(String id) {
        List<String> ids = new ArrayList<String>();
        ids.add(id);
        for (JSONObject c : s.categories) {
            if (id.equals(c.optString("pid"))) {
                ids.add(c.optString("id"));
            }
        }
        return ids;
    }

    private JSONObject productList(Req r) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        String type = r.p("type");
        String text = r.p("queryText");
        List<String> types = type.isEmpty() ? null : categoryTree(type);
        for (JSONObject p : s.products) {
            if (types != null && !types.contains(p.optString("typeId"))) {
                continue;
            }
            if (r.p("tuijian").equals("1") && p.optInt("tuijian") != 1) {
                continue;
            }
            if (!text.isEmpty() && !matches(p, text)) {
                continue;
            }
            list.add(p);
        }
        if (!text.isEmpty() && r.i("page", 1) == 1) {
            Integer n = s.hotQueries.get(text);
            s.hotQueries.put(text, n == null ? 1 : n + 1);
        }
        if (!r.p("newShangjia").isEmpty()) { // newest on sale first, at most that many
            newestFirst(list, "shangjia");
            int max = r.i("newShangjia", 100);
            if (list.size() > max) {
                list = list.subList(0, max);
            }
        }
        return page(productsOut(list), r);
    }

    private boolean matches(JSONObject p, String text) {
        if (p.optString("name").contains(text)) {
            return true;
        }
        JSONObject c = Store.find(s.categories, "id", p.optString("typeId"));
        JSONObject g = Store.find(s.merchants, "id", p.optString("gysId"));
        return (c != null && c.optString("name").contains(text)) || (g != null && g.optString("companyName").contains(text));
    }

    private JSONObject productDetail(JSONObject p) throws Exception {
        JSONObject g = Store.find(s.merchants, "id", p.optString("gysId"));
        return new JSONObject().put("product", s.productOut(p)).put("gongyingshang", g == null ? JSONObject.NULL
                : s.companyOut(g, null));
    }

    private JSONObject categories(Req r) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject c : s.categories) {
            if (c.optString("pid").equals(r.p("pid"))) {
                a.put(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name")));
            }
        }
        return ok(a);
    }

    private JSONObject hotQueries() throws Exception {
        List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(s.hotQueries.entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray a = new JSONArray();
        for (int i = 0; i < Math.min(10, list.size()); i++) {
            a.put(new JSONObject().put("name", list.get(i).getKey()).put("count", list.get(i).getValue()));
        }
        return ok(a);
    }

    /** Adds the user's evaluation of a product and marks the user's orders of it as evaluated. */
    private JSONObject addEvaluation(Req r) throws Exception {
        JSONObject p = Store.find(s.products, "id", r.p("cpId"));
        if (p == null) {
            return msg(404, "商品不存在");
        }
        int stars = r.i("starLevel", 0);
        if (stars < 1 || stars > 5) {
            return msg(400, "满意度还没有选择哦");
        }
        if (r.p("content").length() > 300) {
            return msg(400, "评价内容太长");
        }
        JSONObject u = Store.find(s.users, "id", r.userId);
        s.evaluations.add(new JSONObject().put("id", s.nextId("e")).put("cpId", p.getString("id"))
                .put("franchiserId", p.optString("gysId")).put("starLevel", stars).put("content", r.p("content"))
                .put("peopleId", r.userId).put("peopleName", u.optString("companyName")).put("peopleAvatar", u.optString("avatar"))
                .put("createDate", Store.now()));
        for (JSONObject o : Store.filter(s.orders, "user", r.userId)) {
            JSONArray lines = o.getJSONArray("productList");
            for (int i = 0; i < lines.length(); i++) {
                if (lines.getJSONObject(i).getString("id").equals(p.getString("id"))) {
                    o.put("evaluation", 1);
                }
            }
        }
        return ok(null);
    }

    // ---- ads, specials, topics, articles ----

    private JSONObject ads(Req r) throws Exception {
        JSONArray a = new JSONArray();
        int limit = r.i("limit", 6);
        for (JSONObject ad : s.ads) {
            if (a.length() < limit && (r.p("adType").isEmpty() || r.p("adType").equals(ad.optString("adType")))) {
                a.put(new JSONObject().put("id", ad.getString("id")).put("content", ad.optString("content"))
                        .put("advertisementUrl", ad.optString("advertisementUrl")).put("acNum", ad.optString("acNum")));
            }
        }
        return ok(a);
    }

    private JSONObject specials(List<JSONObject> list) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject o : newestFirst(new ArrayList<JSONObject>(list), "zhidingTime")) {
            a.put(new JSONObject().put("id", o.getString("id")).put("name", o.optString("name")).put("img", o.optString("img"))
                    .put("mishu", o.optString("mishu")).put("zhidingTime", o.optString("zhidingTime")));
        }
        return ok(a);
    }

    private JSONObject specialProducts(Req r) throws Exception {
        JSONObject sp = Store.find(s.productSpecials, "id", r.p("cpspecialId"));
        if (sp == null) {
            return msg(404, "专题不存在");
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray ids = sp.getJSONArray("products");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject p = Store.find(s.products, "id", ids.getString(i));
            if (p != null) {
                list.add(p);
            }
        }
        return page(productsOut(list), r);
    }

    // ---- merchants and favourites ----

    private static String province(String name) {
        return name.replaceAll("(省|市|自治区|特别行政区)$", "");
    }

    /** Merchants in the province named by regionCode (all of them when it is empty). */
    private JSONObject nearby(Req r) throws Exception {
        String region = province(r.p("regionCode"));
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject g : s.merchants) {
            if (region.isEmpty() || province(g.optString("shengName")).equals(region)) {
                list.add(s.companyOut(g, r.userId));
            }
        }
        return page(list, r);
    }

    private JSONObject merchantProducts(Req r) throws Exception {
        if (Store.find(s.merchants, "id", r.p("gysId")) == null) {
            return msg(404, "商家不存在");
        }
        return page(productsOut(Store.filter(s.products, "gysId", r.p("gysId"))), r);
    }

    private JSONObject addFavourite(Req r) throws Exception {
        JSONObject g = Store.find(s.merchants, "id", r.p("gysId"));
        if (g == null) {
            return msg(404, "商家不存在");
        }
        List<String> fav = s.favourites.get(r.userId);
        if (fav.contains(g.getString("id"))) {
            return msg(200, "已收藏");
        }
        fav.add(g.getString("id"));
        g.put("favoritesNum", g.optInt("favoritesNum") + 1);
        return ok(null);
    }

    /** The user's favourite merchants, the latest added first. */
    private JSONObject favouriteList(Req r) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        List<String> fav = s.favourites.get(r.userId);
        for (int i = fav.size() - 1; i >= 0; i--) {
            JSONObject g = Store.find(s.merchants, "id", fav.get(i));
            if (g != null) {
                list.add(s.companyOut(g, r.userId));
            }
        }
        return page(list, r);
    }

    // ---- cart ----

    private JSONObject cartAdd(Req r) throws Exception {
        JSONObject p = Store.find(s.products, "id", r.p("productId"));
        if (p == null) {
            return msg(404, "商品不存在");
        }
        int count = Math.max(1, r.i("count", 1));
        for (JSONObject c : Store.filter(s.cart, "user", r.userId)) {
            if (c.getString("productId").equals(p.getString("id"))) {
                c.put("count", c.getInt("count") + count);
                return ok(null);
            }
        }
        s.cart.add(new JSONObject().put("id", s.nextId("c")).put("user", r.userId).put("productId", p.getString("id"))
                .put("count", count));
        return ok(null);
    }

    private JSONObject cartList(Req r) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject c : Store.filter(s.cart, "user", r.userId)) {
            a.put(s.cartOut(c));
        }
        return ok(a);
    }

    private JSONObject cartCount(Req r) throws Exception {
        JSONObject c = mine(s.cart, r, r.p("id"));
        if (c == null) {
            return msg(404, "购物车中没有该商品");
        }
        int count = r.i("count", 0);
        if (count < 1) {
            return msg(400, "数量不能少于1");
        }
        c.put("count", count);
        return ok(null);
    }

    private JSONObject cartDelete(Req r) throws Exception {
        JSONObject c = mine(s.cart, r, r.p("id"));
        if (c == null) {
            return msg(404, "购物车中没有该商品");
        }
        s.cart.remove(c);
        return ok(null);
    }

    // ---- addresses ----

    private JSONObject addressList(Req r) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject o : Store.filter(s.addresses, "user", r.userId)) {
            a.put(Store.withoutUser(o));
        }
        return ok(a);
    }

    /** A new address; the user's first one becomes the default. */
    private JSONObject addressAdd(Req r) throws Exception {
        if (r.p("name").isEmpty() || r.p("phone").isEmpty() || r.p("address").isEmpty()) {
            return msg(400, "请填写收货人、电话和详细地址");
        }
        if (r.p("phone").length() < 8 || r.p("phone").length() > 16) {
            return msg(400, "电话格式不正确");
        }
        boolean first = Store.filter(s.addresses, "user", r.userId).isEmpty();
        JSONObject a = new JSONObject().put("id", s.nextId("ad")).put("user", r.userId).put("name", r.p("name"))
                .put("phone", r.p("phone")).put("sheng", r.p("sheng")).put("shi", r.p("shi")).put("xian", r.p("xian"))
                .put("address", r.p("address")).put("isDefault", first ? 1 : 0);
        s.addresses.add(a);
        return ok(Store.withoutUser(a));
    }

    private JSONObject addressDelete(Req r) throws Exception {
        JSONObject a = mine(s.addresses, r, r.p("id"));
        if (a == null) {
            return msg(404, "地址不存在");
        }
        s.addresses.remove(a);
        List<JSONObject> rest = Store.filter(s.addresses, "user", r.userId);
        if (a.optInt("isDefault") == 1 && !rest.isEmpty()) {
            rest.get(0).put("isDefault", 1);
        }
        return ok(null);
    }

    private JSONObject addressDefault(Req r) throws Exception {
        for (JSONObject a : Store.filter(s.addresses, "user", r.userId)) {
            if (a.optInt("isDefault") == 1) {
                return ok(Store.withoutUser(a));
            }
        }
        return ok(null);
    }

    private JSONObject addressSetDefault(Req r) throws Exception {
        JSONObject a = mine(s.addresses, r, r.p("id"));
        if (a == null) {
            return msg(404, "地址不存在");
        }
        for (JSONObject o : Store.filter(s.addresses, "user", r.userId)) {
            o.put("isDefault", o == a ? 1 : 0);
        }
        return ok(null);
    }

    // ---- orders ----

    /**
     * buyNow and generate preview, buyNowAdd and add place (one order per merchant, all under one id that
     * is answered): the product bought now, or the user's cart, which placing empties.
     */
    private JSONObject buy(Req r, boolean fromCart, boolean place) throws Exception {
        List<Object[]> items = new ArrayList<Object[]>(); // {product, count}
        JSONObject product = Store.find(s.products, "id", r.p("productId"));
        if (fromCart) {
            for (JSONObject c : Store.filter(s.cart, "user", r.userId)) {
                items.add(new Object[] {Store.find(s.products, "id", c.optString("productId")), c.optInt("count")});
            }
        } else if (product != null) {
            items.add(new Object[] {product, Math.max(1, r.i("count", 1))});
        }
        if (items.isEmpty()) {
            return fromCart ? msg(400, "购物车是空的") : msg(404, "商品不存在");
        }
        if (!place) {
            return ok(s.preview(items));
        }
        JSONObject address = mine(s.addresses, r, r.p("addressId"));
        if (address == null) {
            return msg(400, "请选择收货地址");
        }
        int payType = r.i("payType", -1);
        if (payType < 3 || payType > 5) {
            return msg(400, "请选择支付方式");
        }
        String parentId = s.nextId("P");
        String date = Store.now();
        Map<String, List<Object[]>> byMerchant = new LinkedHashMap<String, List<Object[]>>();
        for (Object[] it : items) {
            byMerchant.computeIfAbsent(((JSONObject) it[0]).optString("gysId"), g -> new ArrayList<Object[]>()).add(it);
        }
        for (List<Object[]> one : byMerchant.values()) {
            s.makeOrder(r.userId, parentId, one, address, payType, date);
        }
        if (fromCart) {
            s.cart.removeAll(Store.filter(s.cart, "user", r.userId));
        }
        return ok(parentId);
    }

    /** type 1 unpaid, 2 to receive (also not yet sent or accepted), 3 done, anything else all; newest first. */
    private JSONObject orderList(Req r) throws Exception {
        int type = r.i("type", 4);
        List<JSONObject> list = new ArrayList<JSONObject>();
        List<JSONObject> mine = Store.filter(s.orders, "user", r.userId);
        for (int i = mine.size() - 1; i >= 0; i--) {
            int st = mine.get(i).getInt("status");
            boolean in = type == 1 ? st == 1 : type == 2 ? (st == 2 || st == 4 || st == 5) : type == 3 ? st == 3 : true;
            if (in) {
                list.add(Store.withoutUser(mine.get(i)));
            }
        }
        return page(list, r);
    }

    private JSONObject orderDetail(Req r) throws Exception {
        JSONObject o = mine(s.orders, r, r.p("id"));
        return o == null ? msg(404, "订单不存在") : ok(Store.withoutUser(o));
    }

    private JSONObject orderClose(Req r) throws Exception {
        JSONObject o = mine(s.orders, r, r.p("id"));
        if (o == null) {
            return msg(404, "订单不存在");
        }
        if (o.getInt("status") != 1) {
            return msg(400, "只有待付款的订单可以取消");
        }
        o.put("status", 6);
        return ok(null);
    }

    /** payStatus 2 when all the orders placed under the id (the one answered when placing) are paid, else 1. */
    private JSONObject payStatus(Req r) throws Exception {
        List<JSONObject> list = Store.filter(Store.filter(s.orders, "parentId", r.p("id")), "user", r.userId);
        if (list.isEmpty()) {
            return msg(404, "订单不存在");
        }
        boolean paid = true;
        for (JSONObject o : list) {
            int st = o.getInt("status");
            paid &= st != 1 && st != 6;
        }
        return ok(new JSONObject().put("payStatus", paid ? 2 : 1).put("id", r.p("id")));
    }
}
