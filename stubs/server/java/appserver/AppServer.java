/*
 * Stand-in for the app server (every ".../app" address the app talks to, read from
 * UserPreferences.getServerUrl()), which can't be had. Plain Java on the JDK's built-in HTTP server,
 * for the tests and the start command; it is not part of the app.
 *
 * POST /app (form, UTF-8) with event_code; the reply is JSON with code (1 = success, else msg).
 * Every event but accountLogin needs a known account (account_id and account_type of one account).
 * Replies are computed from the request and /server/data.json (stubs/server/data/data.json):
 * accounts, model types and styles, models, orders, the organisation tree and tasks.
 * GET /files/<name> serves the pictures and files named there (stubs/server/data/*); the data file
 * holds only the names, and replies carry http://127.0.0.1:<port>/files/<name>.
 * State (password changes, task sign-ups) is kept in memory per instance; start() loads fresh data.
 * Taken tasks drop out of findTaskList (it lists the open tasks); getTaskDetail still answers them.
 * findModelData and myNewOrder page their lists by pageno and pageCount; a page with nothing on it
 * comes back without its list (model_dt, dt).
 */
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final JSONObject data;
    private final List<String> eventCodes = new ArrayList<>();

    private AppServer(int port) throws IOException {
        data = loadData();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/app", this::handleApp);
        server.createContext("/files/", this::handleFile);
        server.start();
    }

    /** Binds 127.0.0.1 on a free port with fresh data. */
    public static AppServer start() throws IOException {
        return new AppServer(0);
    }

    /** Start command: optional port argument (default a free one); prints the /app address. */
    public static void main(String[] args) throws IOException {
        AppServer s = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }

    public String url() {
        return base() + "/app";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** event_code of every request received so far, in order. */
    public synchronized List<String> eventCodes() {
        return new ArrayList<>(eventCodes);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private String fileUrl(String name) {
        return name == null || name.isEmpty() ? "" : base() + "/files/" + name;
    }

    private static JSONObject loadData() throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("/server/data.json")) {
            if (in == null) throw new IOException("/server/data.json not on the class path");
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    // ---- HTTP ----

    private void handleApp(HttpExchange ex) throws IOException {
        JSONObject reply;
        if (!"POST".equals(ex.getRequestMethod())) {
            reply = fail("请使用 POST");
        } else {
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            try {
                reply = handle(form);
            } catch (RuntimeException e) {
                reply = fail("服务器错误: " + e);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void handleFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        InputStream in = null;
        if (name.matches("[A-Za-z0-9_-]+\\.(png|txt)")) {
            in = AppServer.class.getResourceAsStream("/server/" + name);
        }
        if (in == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body;
        try (InputStream i = in) {
            body = i.readAllBytes();
        }
        send(ex, 200, name.endsWith(".png") ? "image/png" : "text/plain; charset=utf-8", body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    // ---- events ----

    private synchronized JSONObject handle(Map<String, String> f) {
        String event = f.getOrDefault("event_code", "");
        eventCodes.add(event);
        if ("accountLogin".equals(event)) return accountLogin(f);
        JSONObject account = null;
        for (JSONObject a : list(data, "accounts")) {
            if (a.getString("account_id").equals(f.get("account_id"))
                    && a.getString("account_type").equals(f.get("account_type"))) account = a;
        }
        if (account == null) {
            return event.isEmpty() ? fail("缺少 event_code") : fail("账号不存在或未登录");
        }
        switch (event) {
            case "accountPsw": return accountPsw(account, f);
            case "modelAllSelect": return modelAllSelect(f);
            case "findStyleData": return ok().fluentPut("style_type_dt", data.getJSONArray("styles"));
            case "findModelData": return findModelData(f);
            case "myNewOrder": return myNewOrder(account, f);
            case "getOrderDetail": return getOrderDetail(account, f);
            case "findOrgAllSelect": return findOrgAllSelect(account, f);
            case "findTaskList": return findTaskList();
            case "signTask": return signTask(account, f);
            case "getTaskDetail": return getTaskDetail(f);
            default: return fail("未知的 event_code: " + event);
        }
    }

    private JSONObject accountLogin(Map<String, String> f) {
        for (JSONObject a : list(data, "accounts")) {
            if (a.getString("account_name").equals(f.get("account_name"))) {
                if (!a.getString("password").equals(f.get("password"))) return fail("账号或密码错误");
                JSONObject r = ok();
                for (String k : new String[]{"account_id", "account_type", "account_name", "company_id",
                        "wy_account", "wy_token", "oneflag"}) {
                    r.put(k, a.getString(k));
                }
                return r;
            }
        }
        return fail("账号或密码错误");
    }

    private JSONObject accountPsw(JSONObject account, Map<String, String> f) {
        String newPassword = f.getOrDefault("new_password", "");
        if (!account.getString("password").equals(f.get("password"))) return fail("原密码错误");
        if (newPassword.isEmpty()) return fail("新密码不能为空");
        account.put("password", newPassword);
        account.put("oneflag", "2");
        return ok().fluentPut("msg", "修改成功");
    }

    private JSONObject modelAllSelect(Map<String, String> f) {
        String type = f.getOrDefault("type", "");
        JSONArray out = new JSONArray();
        for (JSONObject t : list(data, "model_types")) {
            if (!type.isEmpty() && !type.equals(t.getString("type"))) continue;
            JSONObject o = new JSONObject(true);
            o.put("model_type_id", t.getString("model_type_id"));
            o.put("service_type_name", t.getString("service_type_name"));
            o.put("childtype", t.getJSONArray("childtype"));
            out.add(o);
        }
        return ok().fluentPut("model_type_dt", out);
    }

    private JSONObject findModelData(Map<String, String> f) {
        String name = f.getOrDefault("model_name", "").trim();
        String typeId = f.getOrDefault("model_type_id", "");
        String styleId = f.getOrDefault("model_style_id", "");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject m : list(data, "models")) {
            if (!name.isEmpty() && !m.getString("model_title").contains(name)) continue;
            if (!typeId.isEmpty() && !typeId.equals(m.getString("model_type_id"))
                    && !typeId.equals(m.getString("child_type_id"))) continue;
            if (!styleId.isEmpty() && !"0".equals(styleId) && !styleId.equals(m.getString("model_style_id"))) continue;
            hits.add(m);
        }
        if ("1".equals(f.get("model_downsort"))) {
            hits.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("downnum")).reversed());
        } else if ("1".equals(f.get("model_newsort"))) {
            hits.sort(Comparator.comparing((JSONObject m) -> m.getString("model_date")).reversed());
        }
        int pageno = Math.max(1, toInt(f.get("pageno"), 1));
        int pageCount = toInt(f.get("pageCount"), 20);
        if (pageCount < 1) pageCount = 20;
        JSONArray page = new JSONArray();
        for (int i = (pageno - 1) * pageCount; i < Math.min(hits.size(), pageno * pageCount); i++) {
            JSONObject m = hits.get(i);
            JSONObject o = new JSONObject(true);
            o.put("model_id", m.getString("model_id"));
            o.put("model_pic", fileUrl(m.getString("model_pic")));
            o.put("model_title", m.getString("model_title"));
            o.put("detail_url", fileUrl(m.getString("detail_url")));
            o.put("downnum", m.getString("downnum"));
            o.put("author", m.getString("author"));
            page.add(o);
        }
        JSONObject r = ok().fluentPut("total", hits.size());
        return page.isEmpty() ? r : r.fluentPut("model_dt", page);
    }

    private JSONObject myNewOrder(JSONObject account, Map<String, String> f) {
        String status = f.getOrDefault("order_status", "0");
        JSONArray dt = new JSONArray();
        BigDecimal total = BigDecimal.ZERO, paid = BigDecimal.ZERO;
        for (JSONObject o : list(data, "orders")) {
            if (!o.getString("account_id").equals(account.getString("account_id"))) continue;
            if (!status.isEmpty() && !"0".equals(status) && !status.equals(o.getString("order_status"))) continue;
            total = total.add(new BigDecimal(o.getString("money")));
            paid = paid.add(new BigDecimal(o.getString("paidMoney")));
            JSONObject r = new JSONObject(true);
            r.put("order_id", o.getString("order_id"));
            r.put("order_name_status", "1".equals(o.getString("order_status")) ? "进行中" : "已完成");
            r.put("order_create_date", o.getString("order_create_date"));
            r.put("order_title", o.getString("order_title"));
            r.put("kf_acount", o.getString("kf_acount"));
            dt.add(r);
        }
        JSONObject r = ok().fluentPut("order_total_num", String.valueOf(dt.size()))
                .fluentPut("total_money", total.toPlainString())
                .fluentPut("zf_total_money", paid.toPlainString())
                .fluentPut("qk_total_money", total.subtract(paid).toPlainString());
        int pageno = Math.max(1, toInt(f.get("pageno"), 1));
        int pageCount = toInt(f.get("pageCount"), 20);
        if (pageCount < 1) pageCount = 20;
        JSONArray page = new JSONArray();
        for (int i = (pageno - 1) * pageCount; i < Math.min(dt.size(), pageno * pageCount); i++) page.add(dt.get(i));
        return page.isEmpty() ? r : r.fluentPut("dt", page);
    }

    private JSONObject getOrderDetail(JSONObject account, Map<String, String> f) {
        for (JSONObject o : list(data, "orders")) {
            if (!o.getString("order_id").equals(f.get("order_id"))
                    || !o.getString("account_id").equals(account.getString("account_id"))) continue;
            BigDecimal money = new BigDecimal(o.getString("money"));
            BigDecimal paid = new BigDecimal(o.getString("paidMoney"));
            BigDecimal owed = money.subtract(paid);
            // "3" while in production, then "1" when fully paid, else "2".
            String moneyflag = "1".equals(o.getString("order_status")) ? "3" : owed.signum() > 0 ? "2" : "1";
            JSONObject r = new JSONObject(true);
            r.put("orderId", o.getString("order_id"));
            for (String k : new String[]{"gnflName", "money"}) r.put(k, o.getString(k));
            r.put("payment", owed.toPlainString());
            r.put("paidMoney", paid.toPlainString());
            for (String k : new String[]{"satisfactionName", "orderNameProgress", "drawing", "bussesName",
                    "orderDates", "yesimageDates", "remitData", "kf_acount"}) r.put(k, o.getString(k));
            r.put("moneyflag", moneyflag);
            r.put("imagepath", fileUrl(o.getString("imagepath")));
            return ok().fluentPut("order_info", r);
        }
        return fail("订单不存在");
    }

    private JSONObject findOrgAllSelect(JSONObject account, Map<String, String> f) {
        String companyId = f.getOrDefault("company_id", "");
        if (companyId.isEmpty()) companyId = account.getString("company_id");
        for (JSONObject company : list(data, "orgs")) {
            if (company.getString("org_id").equals(companyId)) {
                return ok().fluentPut("org_dt", new JSONArray().fluentAdd(orgNode(company)));
            }
        }
        return fail("公司不存在");
    }

    private JSONObject orgNode(JSONObject org) {
        JSONObject o = new JSONObject(true);
        o.put("org_id", org.getString("org_id"));
        o.put("org_name", org.getString("org_name"));
        o.put("flag", org.getString("flag"));
        JSONArray children = new JSONArray();
        for (JSONObject c : list(org, "org_dt")) children.add(orgNode(c));
        o.put("org_dt", children);
        JSONArray members = new JSONArray();
        for (JSONObject m : list(org, "members")) {
            JSONObject r = new JSONObject(true);
            r.putAll(m);
            r.put("member_headerimage", fileUrl(m.getString("member_headerimage")));
            members.add(r);
        }
        o.put("members", members);
        return o;
    }

    private JSONObject findTaskList() {
        JSONArray dt = new JSONArray();
        for (JSONObject t : list(data, "tasks")) {
            if (!t.getString("taken_by").isEmpty()) continue;
            JSONObject r = new JSONObject(true);
            for (String k : new String[]{"task_id", "interlinking_id", "interlinking_name", "fgfl", "taskquality",
                    "drawing", "drawingnot", "yesimagedate"}) r.put(k, t.getString(k));
            r.put("taskimage", fileUrl(t.getString("taskimage")));
            dt.add(r);
        }
        return ok().fluentPut("dt", dt);
    }

    private JSONObject signTask(JSONObject account, Map<String, String> f) {
        String type = account.getString("account_type");
        if (!"6".equals(type) && !"7".equals(type) && !"8".equals(type)) return fail("该账号不能领取任务");
        JSONObject t = task(f.get("task_id"));
        if (t == null) return fail("任务不存在");
        if (!t.getString("taken_by").isEmpty()) return fail("任务已被领取");
        t.put("taken_by", account.getString("account_id"));
        return ok().fluentPut("msg", "领取成功");
    }

    private JSONObject getTaskDetail(Map<String, String> f) {
        JSONObject t = task(f.get("task_id"));
        if (t == null) return fail("任务不存在");
        String interlinking = f.getOrDefault("interlinking_id", "");
        if (!interlinking.isEmpty() && !interlinking.equals(t.getString("interlinking_id"))) {
            return fail("任务分类不符");
        }
        JSONObject info = new JSONObject(true);
        info.put("task_id", t.getString("task_id"));
        info.put("interlinking", t.getString("interlinking_name") + "-" + t.getString("fgfl"));
        for (String k : new String[]{"fgfl", "taskquality", "drawing", "drawingnot", "yesimagedate"}) {
            info.put(k, t.getString(k));
        }
        info.put("taskimage", fileUrl(t.getString("taskimage")));
        for (String k : new String[]{"kjfl", "kjxf", "hxfl", "customer_name"}) info.put(k, t.getString(k));
        return ok().fluentPut("task_info", info)
                .fluentPut("dt", t.getJSONArray("subtasks"))
                .fluentPut("cadfile", urls(t, "cadfile"))
                .fluentPut("jdimages", urls(t, "jdimages"))
                .fluentPut("ckimages", urls(t, "ckimages"));
    }

    // ---- helpers ----

    private JSONObject task(String id) {
        for (JSONObject t : list(data, "tasks")) {
            if (t.getString("task_id").equals(id)) return t;
        }
        return null;
    }

    private JSONArray urls(JSONObject o, String key) {
        JSONArray out = new JSONArray();
        JSONArray names = o.getJSONArray(key);
        if (names != null) {
            for (int i = 0; i < names.size(); i++) out.add(new JSONObject(true).fluentPut("url", fileUrl(names.getString(i))));
        }
        return out;
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o.getJSONArray(key);
        if (a != null) {
            for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        }
        return out;
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static JSONObject ok() {
        return new JSONObject(true).fluentPut("code", 1);
    }

    private static JSONObject fail(String msg) {
        return new JSONObject(true).fluentPut("code", 0).fluentPut("msg", msg);
    }
}
