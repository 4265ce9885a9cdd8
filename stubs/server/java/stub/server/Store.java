// Stand-in for the app's server, which cannot be had here: not the real server, only enough of it
// for the app to run against (in-memory data seeded from stubs/server/data.json).
package stub.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** The data of the stand-in: records are JSONObjects, every list in memory, nothing written back. */
final class Store {
    final List<JSONObject> users = new ArrayList<JSONObject>();
    final List<JSONObject> regions = new ArrayList<JSONObject>(); // regionId, regionCode, regionName, parentId
    final List<JSONObject> categories = new ArrayList<JSONObject>(); // id, name, pid ("" = top level)
    final List<JSONObject> merchants = new ArrayList<JSONObject>();
    final List<JSONObject> products = new ArrayList<JSONObject>();
    final List<JSONObject> evaluations = new ArrayList<JSONObject>();
    final List<JSONObject> ads = new ArrayList<JSONObject>();
    final List<JSONObject> contentSpecials = new ArrayList<JSONObject>();
    final List<JSONObject> topics = new ArrayList<JSONObject>();
    final List<JSONObject> productSpecials = new ArrayList<JSONObject>();
    final List<JSONObject> articles = new ArrayList<JSONObject>();
    final List<JSONObject> addresses = new ArrayList<JSONObject>();
    final List<JSONObject> cart = new ArrayList<JSONObject>(); // id, user, productId, count
    final List<JSONObject> orders = new ArrayList<JSONObject>();
    final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
    final List<JSONObject> checkins = new ArrayList<JSONObject>();
    final Map<String, Integer> hotQueries = new LinkedHashMap<String, Integer>();
    final Map<String, List<String>> favourites = new HashMap<String, List<String>>();
    final Map<String, String> sessions = new HashMap<String, String>(); // session id -> user id
    final Map<String, String> codes = new HashMap<String, String>(); // phone -> last code issued
    JSONObject version;
    String agreement = "";
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    static Store load(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            Store s = new Store();
            s.seed(new JSONObject(new String(StubServer.readAll(in), "UTF-8")));
            return s;
        }
    }

    private void seed(JSONObject d) throws Exception {
        addAll(users, d.getJSONArray("users"));
        addAll(merchants, d.getJSONArray("merchants"));
        addAll(products, d.getJSONArray("products"));
        addAll(ads, d.getJSONArray("ads"));
        addAll(contentSpecials, d.getJSONArray("contentSpecials"));
        addAll(topics, d.getJSONArray("topics"));
        addAll(productSpecials, d.getJSONArray("productSpecials"));
        addAll(articles, d.getJSONArray("articles"));
        addAll(addresses, d.getJSONArray("addresses"));
        version = d.getJSONObject("version");
        agreement = d.optString("agreement");

        JSONArray provinces = d.getJSONArray("regions");
        for (int i = 0; i < provinces.length(); i++) {
            JSONArray p = provinces.getJSONArray(i);
            int pid = addRegion(p.getString(0), 0, String.format("%02d0000", i + 11));
            JSONArray cities = p.getJSONArray(1);
            for (int j = 0; j < cities.length(); j++) {
                JSONArray c = cities.getJSONArray(j);
                int cid = addRegion(c.getString(0), pid, String.format("%02d%02d00", i + 11, j + 1));
                JSONArray districts = c.getJSONArray(1);
                for (int k = 0; k < districts.length(); k++) {
                    addRegion(districts.getString(k), cid, String.format("%02d%02d%02d", i + 11, j + 1, k + 1));
                }
            }
        }

        JSONArray cats = d.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            JSONObject c = cats.getJSONObject(i);
            categories.add(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name")).put("pid", ""));
            JSONArray children = c.getJSONArray("children");
            for (int j = 0; j < children.length(); j++) {
                JSONObject ch = children.getJSONObject(j);
                categories.add(new JSONObject().put("id", ch.getString("id")).put("name", ch.getString("name"))
                        .put("pid", c.getString("id")));
            }
        }

        JSONArray evs = d.getJSONArray("evaluations"); // [productId, stars, text, person, date]
        for (int i = 0; i < evs.length(); i++) {
            JSONArray e = evs.getJSONArray(i);
            JSONObject p = find(products, "id", e.getString(0));
            evaluations.add(new JSONObject().put("id", "e" + (i + 1)).put("cpId", e.getString(0))
                    .put("franchiserId", p.getString("gysId")).put("starLevel", e.getInt(1))
                    .put("content", e.getString(2)).put("peopleName", e.getString(3)).put("peopleId", "")
                    .put("peopleAvatar", "img/people-" + (i % 5) + ".png").put("createDate", e.getString(4)));
        }

        JSONArray hot = d.getJSONArray("hotQueries");
        for (int i = 0; i < hot.length(); i++) {
            hotQueries.put(hot.getJSONArray(i).getString(0), hot.getJSONArray(i).getInt(1));
        }

        JSONObject fav = d.getJSONObject("favourites");
        for (int i = 0; i < users.size(); i++) {
            String uid = users.get(i).getString("id");
            List<String> list = new ArrayList<String>();
            JSONArray a = fav.optJSONArray(uid);
            for (int j = 0; a != null && j < a.length(); j++) {
                list.add(a.getString(j));
            }
            favourites.put(uid, list);
        }

        JSONArray os = d.getJSONArray("orders");
        for (int i = 0; i < os.length(); i++) {
            JSONObject o = os.getJSONObject(i);
            List<Object[]> items = new ArrayList<Object[]>();
            JSONArray it = o.getJSONArray("items");
            for (int j = 0; j < it.length(); j++) {
                items.add(new Object[] {find(products, "id", it.getJSONArray(j).getString(0)),
                        it.getJSONArray(j).getInt(1)});
            }
            JSONObject order = makeOrder(o.getString("user"), o.getString("id"), items,
                    find(addresses, "id", o.getString("addressId")), o.getInt("payType"), o.getString("createDate"));
            order.put("id", o.getString("id")).put("status", o.getInt("status"));
        }
    }

    private static void addAll(List<JSONObject> list, JSONArray a) throws Exception {
        for (int i = 0; i < a.length(); i++) {
            list.add(a.getJSONObject(i));
        }
    }

    private int addRegion(String name, int parentId, String code) throws Exception {
        int id = regions.size() + 1;
        regions.add(new JSONObject().put("regionId", id).put("regionCode", code).put("regionName", name)
                .put("parentId", parentId));
        return id;
    }

    // ---- small helpers ----

    static JSONObject find(List<JSONObject> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject o : list) {
            if (value.equals(o.optString(key))) {
                return o;
            }
        }
        return null;
    }

    static List<JSONObject> filter(List<JSONObject> list, String key, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : list) {
            if (value != null && value.equals(o.optString(key))) {
                out.add(o);
            }
        }
        return out;
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String s) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder b = new StringBuilder();
            for (byte x : h) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String randomToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    // ---- users, sessions, verification codes ----

    JSONObject userByLogin(String name) {
        JSONObject u = find(users, "phone", name);
        return u != null ? u : find(users, "username", name);
    }

    String newSession(String userId) {
        String sid = randomToken().toUpperCase();
        sessions.put(sid, userId);
        return sid;
    }

    /** Issues a new random 6-digit code for the phone and writes it to the log (the SMS stand-in). */
    void issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("code for " + phone + ": " + code);
    }

    /** The last code sent to the phone counts. */
    boolean codeMatches(String phone, String code) {
        String last = codes.get(phone);
        return last != null && last.equals(code);
    }

    void useCode(String phone) {
        codes.remove(phone);
    }

    // ---- answer shapes ----

    JSONObject userOut(JSONObject u) throws Exception {
        return new JSONObject().put("id", u.getString("id")).put("avatar", u.optString("avatar"))
                .put("companyName", u.optString("companyName")).put("username", u.optString("username"))
                .put("phone", u.optString("phone"));
    }

    JSONObject productOut(JSONObject p) throws Exception {
        JSONObject g = find(merchants, "id", p.optString("gysId"));
        JSONObject o = new JSONObject();
        String[] keys = {"id", "number", "name", "originalPrice", "price", "cpUnitName", "img", "viewNum", "salesNum",
            "tuijian", "describeses"};
        for (String k : keys) {
            o.put(k, p.opt(k));
        }
        o.put("evaluateNum", filter(evaluations, "cpId", p.getString("id")).size());
        o.put("gysName", g == null ? "" : g.optString("companyName"));
        o.put("typeId", p.optString("typeId")).put("gysId", p.optString("gysId"));
        return o;
    }

    JSONObject companyOut(JSONObject g, String userId) throws Exception {
        JSONObject o = new JSONObject();
        String[] keys = {"id", "companyName", "phone", "shengName", "shiName", "xianName", "address", "qualification",
            "favoritesNum", "viewNum"};
        for (String k : keys) {
            o.put(k, g.opt(k));
        }
        o.put("evaluateNum", filter(evaluations, "franchiserId", g.getString("id")).size());
        List<String> fav = favourites.get(userId); // null without a session
        o.put("userSc", fav != null && fav.contains(g.getString("id")) ? 1 : 0);
        return o;
    }

    JSONObject cartOut(JSONObject c) throws Exception {
        JSONObject p = find(products, "id", c.getString("productId"));
        return new JSONObject().put("id", c.getString("id")).put("productId", p.getString("id"))
                .put("productName", p.getString("name")).put("price", p.getDouble("price"))
                .put("unit", p.optString("cpUnitName")).put("count", c.getInt("count")).put("img", p.optString("img"));
    }

    /** An address or an order as the app gets it: a copy without the owner. */
    static JSONObject withoutUser(JSONObject a) throws Exception {
        JSONObject o = new JSONObject(a.toString());
        o.remove("user");
        return o;
    }

    /** One order line as the app reads it (OrderProduct). */
    static JSONObject lineOut(JSONObject p, int count) throws Exception {
        return new JSONObject().put("id", p.getString("id")).put("name", p.getString("name"))
                .put("price", p.getDouble("price")).put("buyCount", count).put("unitName", p.optString("cpUnitName"))
                .put("img", p.optString("img"));
    }

    /**
     * The preview of an order before it is placed (buyNow, generate): lines grouped by the merchant's
     * name, with the totals. items are {product, count}.
     */
    JSONObject preview(List<Object[]> items) throws Exception {
        JSONObject groups = new JSONObject();
        int count = 0;
        for (Object[] it : items) {
            JSONObject p = (JSONObject) it[0];
            int n = (Integer) it[1];
            JSONObject g = find(merchants, "id", p.optString("gysId"));
            String name = g == null ? "" : g.optString("companyName");
            if (!groups.has(name)) {
                groups.put(name, new JSONArray());
            }
            groups.getJSONArray(name).put(lineOut(p, n));
            count += n;
        }
        return new JSONObject().put("allPrice", total(items)).put("allCount", count).put("franchiserProductList", groups);
    }

    /** Price x count summed over the items, to the cent. */
    static double total(List<Object[]> items) throws Exception {
        double all = 0;
        for (Object[] it : items) {
            all += ((JSONObject) it[0]).getDouble("price") * (Integer) it[1];
        }
        return Math.round(all * 100) / 100.0;
    }

    /**
     * Places an order for one merchant's lines (status 1, unpaid) and keeps it; parentId groups the
     * orders placed together (the id the app gets back and asks the pay status of).
     */
    JSONObject makeOrder(String userId, String parentId, List<Object[]> items, JSONObject address, int payType,
            String date) throws Exception {
        JSONArray lines = new JSONArray();
        String gysId = "";
        for (Object[] it : items) {
            JSONObject p = (JSONObject) it[0];
            int n = (Integer) it[1];
            lines.put(lineOut(p, n));
            gysId = p.optString("gysId");
            p.put("salesNum", p.optInt("salesNum") + n);
        }
        JSONObject g = find(merchants, "id", gysId);
        String id = nextId("o");
        JSONObject o = new JSONObject().put("id", id).put("parentId", parentId).put("user", userId)
                .put("orderSubId", date.replaceAll("[^0-9]", "") + id.substring(1)).put("orderSource", 1)
                .put("status", 1).put("payType", payType).put("evaluation", 0).put("allMoney", total(items))
                .put("franchiserId", gysId).put("franchiserName", g == null ? "" : g.optString("companyName"))
                .put("productList", lines).put("createDate", date)
                .put("orderAddress", address == null ? JSONObject.NULL : withoutUser(address));
        orders.add(o);
        return o;
    }
}
