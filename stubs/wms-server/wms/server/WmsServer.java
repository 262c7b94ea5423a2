package wms.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stand-in for the WMS server the app talks to (a host program, not rebuilt here). A plain HTTP
 * server on 127.0.0.1 that answers the paths the app calls, in the envelope DFResponse parses
 * ({code, msg, subCode, success, result{data, contextId}}, code 200 = success), from the collections of
 * wms-data.json. A query answers the rows that match its parameters; a write checks that the rows
 * it names exist, stores the change in memory and answers what the caller reads back. Unknown
 * paths and records answer an error envelope. Device authorization (a licence check) always
 * refuses. Paths of string resources are "/jkyun/wms/&lt;string name&gt;"; auth paths hang off
 * the host root ("/auth/...").
 */
public final class WmsServer {

    public static final String DATA_FILE = "wms-data.json";
    /** subCode of an expired or unknown session: the app refreshes its token on it. */
    static final String SUBCODE_LOGOUT = "0190210003";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject db;
    private final Map<String, Route> routes = new HashMap<>();
    private final AtomicLong seq = new AtomicLong();
    private final HttpServer http;
    private final ExecutorService pool;
    private boolean verbose;

    /** One endpoint: answers result.data (or a Body / Raw sent as it is), or throws Fail. */
    @FunctionalInterface
    interface Route {
        Object answer(Req r);
    }

    /** An error envelope (HTTP 200, so the caller's own code check shows msg). */
    static final class Fail extends RuntimeException {
        final int code;
        final int status;
        final String subCode;

        Fail(String msg) {
            this(500, 200, "", msg);
        }

        Fail(int code, int status, String subCode, String msg) {
            super(msg);
            this.code = code;
            this.status = status;
            this.subCode = subCode;
        }
    }

    /** A JSON body sent without the envelope (beans that are their own envelope). */
    static final class Body {
        final JsonObject json;

        Body(JsonObject json) {
            this.json = json;
        }
    }

    /** Bytes sent as they are (images). */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request: its path, query and form parameters, the origin it was sent to and the user. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params;
        final String origin;
        JsonObject user;

        Req(String method, String path, Map<String, String> params, String origin) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.origin = origin;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key) {
            String v = p(key);
            if (v.isEmpty()) {
                throw new Fail("missing parameter: " + key);
            }
            return v;
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public WmsServer(int port) throws IOException {
        this(port, null);
    }

    /**
     * Starts on 127.0.0.1:port (0 = any free port). dataFile null: the system property wms.data,
     * else wms-data.json on the class path beside this class, else
     * stubs/wms-server/wms/server/wms-data.json under the working directory.
     */
    public WmsServer(int port, String dataFile) throws IOException {
        db = load(dataFile);
        for (JsonObject u : rows("users")) {
            if (!u.has("passwordHash") && u.has("password")) {
                u.addProperty("passwordHash", md5(s(u, "userId") + s(u, "password")));
            }
        }
        authRoutes();
        shellRoutes();
        commonRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "wms-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for the app's host setting (DFCacheHelper.setCurHost), e.g. http://127.0.0.1:8080. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** A collection of the data (live: tests may read what a write stored, or add rows). */
    public synchronized JsonArray table(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        WmsServer server = new WmsServer(port, args.length > 1 ? args[1] : null);
        server.verbose = true;
        System.out.println("WMS stand-in listening on " + server.getUrl()
                + " (set it as the app's host: SetHostIpActivity / DFCacheHelper.setCurHost)");
    }

    // ---------------------------------------------------------------- routes

    private void on(String path, Route route) {
        routes.put(path, route);
    }

    /** A path named by a string resource: /jkyun/wms/&lt;name&gt;. */
    private void wms(String name, Route route) {
        on("/jkyun/wms/" + name, route);
    }

    private void authRoutes() {
        on("/auth/pda/login", r -> {
            JsonObject refusal = envelope(403, "This device is not authorized (membername "
                    + r.p("membername") + ", pdacode " + r.p("pdacode") + ")", "", null);
            refusal.addProperty("result", false);
            return new Body(refusal);
        });
        on("/auth/v5/createClientSn", r -> {
            String device = r.need("deviceCode");
            JsonObject client = first("clients", row -> device.equals(s(row, "deviceCode"))
                    && r.p("clientPath").equals(s(row, "clientPath")));
            if (client == null) {
                client = obj("clientSn", "sn-" + device + "-" + seq.incrementAndGet(),
                        "deviceCode", device, "clientPath", r.p("clientPath"), "platform", r.p("platform"));
                table("clients").add(client);
            }
            return s(client, "clientSn");
        });
        on("/auth/getUserId", r -> s(user(r.need("memberName"), r.need("userName")), "userId"));
        on("/auth/v5/pda/login", this::login);
        on("/auth/v5/getValidateCode", r -> {
            JsonObject u = one("users", "userId", r.need("userId"));
            issueCode("sms:" + s(u, "userId"), 6);
            return obj("mobile", s(u, "mobile"), "email", s(u, "email"));
        });
        on("/auth/v2/getImageCode", r -> new Raw("image/png", png(issueCode("img:" + r.need("nodeId"), 4))));
        on("/auth/v2/getValidateCode", r -> {
            checkCode("img:" + r.need("nodeId"), r.need("imageCode"));
            JsonObject u = user(r.need("memberName"), r.need("userNameOrMobile"));
            issueCode("sms:" + s(u, "userId"), 6);
            return obj("mobile", s(u, "mobile"), "email", s(u, "email"));
        });
        on("/auth/v2/checkValidateCode", r -> {
            checkCode("img:" + r.need("nodeId"), r.need("imageCode"));
            JsonObject u = user(r.need("memberName"), r.need("userNameOrMobile"));
            checkCode("sms:" + s(u, "userId"), r.need("validateCode"));
            return obj("userId", s(u, "userId"), "memberName", s(u, "memberName"));
        });
        on("/auth/v2/setPassword", r -> {
            JsonObject u = user(r.need("memberName"), r.need("userName"));
            checkCode("sms:" + s(u, "userId"), r.need("validateCode"));
            u.addProperty("passwordHash", r.need("password"));
            u.remove("password");
            dropCode("sms:" + s(u, "userId"));
            dropCode("img:" + r.p("nodeId"));
            return "";
        });
        on("/auth/refresh", r -> {
            JsonObject session = first("sessions", row -> r.need("refreshToken").equals(s(row, "refresh_token")));
            if (session == null) {
                throw new Fail(401, 200, SUBCODE_LOGOUT, "unknown refresh token");
            }
            session.addProperty("access_token", token("at"));
            JsonObject body = envelope(200, "", "", null);
            body.addProperty("access_token", s(session, "access_token"));
            body.addProperty("refresh_token", s(session, "refresh_token"));
            body.addProperty("user_id", s(session, "userId"));
            body.addProperty("pddHost", "");
            body.remove("result");
            return new Body(body);
        });
        // WeChat sign-in is an outside service: its QR code is a placeholder and nobody scans it.
        on("/auth/weixin/qrcode", r -> new Raw("image/png", png("----")));
        on("/auth/weixin/isLogin", r -> {
            throw new Fail("QR code not scanned yet");
        });
    }

    private void shellRoutes() {
        wms("common_store_listbycondition", r -> page(where("warehouses", r, "isBlockup"), r));
        wms("common_store_fuzzy_matching", r -> like("warehouses", "warehouseName", r.p("warehouseName")));
        wms("common_get_warehouse_detail", r -> one("warehouses", "warehouseId", r.need("warehouseId")));
        wms("app_wms_open_mapping_filter_by_warehouse", r -> {
            one("warehouses", "warehouseId", r.need("warehouseId"));
            return where("owners", r, "warehouseId");
        });
        wms("router_sys_get_list", r -> in("configs", "cfgKey", keys(r.need("keyJson"))));
        wms("common_wms_config_center_batch", r -> {
            JsonObject map = new JsonObject();
            for (JsonObject row : in("configCenter", "key", keys(r.need("keyStr")))) {
                map.add(s(row, "key"), row.get("value"));
            }
            return map;
        });
        wms("common_erp_serial_extracting_setting", r -> one("serialExtractingSettings", "cfgGroup", r.need("cfgGroup")));
        wms("common_erp_open_logistic_list", r -> table("logistics"));
        wms("app_url_main_task_count", r -> taskCount(one("warehouses", "warehouseId", r.need("warehouseId"))));
        wms("app_url_main_logout", r -> {
            table("sessions").remove(r.user.get("session"));
            return "";
        });
        wms("router_get_role_module_menu", r -> in("modules", "moduleCode", r.user.get("modules")));
        wms("router_get_menu_func_permission", r -> {
            List<String> modules = Arrays.asList(r.need("moduleCode").split(","));
            return filter("funcs", row -> modules.contains(s(row, "moduleCode")) && has(r.user.get("funcs"), s(row, "funCode")));
        });
        wms("router_get_by_user_id", r -> publicUser(one("users", "userId", r.need("userId"))));
        wms("router_get_data_field_permission", r -> obj("visible", r.user.get("dataFields")));
        wms("router_version_get", r -> one("versions", "pdaType", r.need("pdaType")));
        on("/jkyun/basic-function/qualityMonitor/record", r -> {
            table("logs").add(obj("userId", s(r.user, "userId"), "record", r.need("record")));
            return null;
        });
        on("/jkyun/basic-function/userAction/event/record", r -> {
            table("userEvents").add(obj("userId", s(r.user, "userId"), "data", r.need("data")));
            return null;
        });
        on("/jkyun/cms-user/bms/operation/workOrder/v2/development/create/system", r -> {
            JsonObject order = obj("workOrderId", "wo-" + seq.incrementAndGet(), "userId", s(r.user, "userId"));
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (!e.getKey().equals("access_token") && !e.getKey().equals("sign")) {
                    order.addProperty(e.getKey(), e.getValue());
                }
            }
            table("workOrders").add(order);
            return s(order, "workOrderId");
        });
    }

    /** The common library's shared pages: batches of a SKU, serial numbers and their stock status. */
    private void commonRoutes() {
        Route batches = r -> filter("batches", row -> r.need("skuId").equals(s(row, "skuId"))
                && (r.p("ownerId").isEmpty() || r.p("ownerId").equals(s(row, "ownerId"))));
        wms("common_receive_goods_get_all_batch", batches);
        // RFID rules of a SKU (df.jky.pda.rfid): the query is one JSON form field, {"data":{"skuId":...}}.
        on("/jkyun/wms-config/rfidRule/pageRfidRule", r -> filter("rfidRules", row -> JsonParser.parseString(r.need("pageRfidRuleJson"))
                .getAsJsonObject().getAsJsonObject("data").get("skuId").getAsString().equals(s(row, "skuId"))));
        wms("common_erp_role_getfunbyuserid", r -> filter("funcs", row -> r.need("moduleCode").equals(s(row, "moduleCode"))
                && has(r.user.get("funcs"), s(row, "funCode"))));
        wms("common_erp_open_cfgsys_get", r -> filter("configs", row -> r.need("cfgGroup").equals(s(row, "cfgGroup"))));
        wms("common_receive_goods_get_batchinfo", batches);
        Route create = r -> addBatch(JsonParser.parseString(r.need("goodsBatchInfojsonstr")).getAsJsonObject(), r.p("ownerId"));
        wms("common_batch_auto_create", create);
        wms("common_batch_auto_create_cross_member", create);
        Route createList = r -> {
            JsonArray list = new JsonArray();
            String json = r.p("goodsBatchInfoListJson").isEmpty() ? r.need("goodsBatchInfojsonstr") : r.p("goodsBatchInfoListJson");
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(addBatch(e.getAsJsonObject(), r.p("ownerId")));
            }
            return list;
        };
        wms("common_batch_list_auto_create", createList);
        wms("common_batch_list_auto_create_cross_member", createList);
        wms("common_wms_goodsbatchinfo_update", r -> {
            for (JsonElement e : JsonParser.parseString(r.need("goodsBatchInfoListJson")).getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject();
                JsonObject row = first("batches", x -> s(b, "skuId").equals(s(x, "skuId")) && s(b, "batchNo").equalsIgnoreCase(s(x, "batchNo")));
                if (row == null) {
                    throw new Fail("unknown batch " + s(b, "batchNo"));
                }
                for (String[] k : new String[][]{{"productionDate", "productDate"}, {"expirationDate", "expireDate"},
                        {"shelfLife", "shelfLife"}, {"shelfLiftUnit", "shelfLifeUnit"}, {"batchNumber", "batchNumber"}}) {
                    String v = s(b, k[0]).isEmpty() ? s(b, k[1]) : s(b, k[0]);
                    if (!v.isEmpty()) {
                        row.addProperty(k[0], v);
                    }
                }
            }
            return "";
        });
        // A move whose quantity is split across warehouses (the split page's MOVE_STOCK submit): each part names a known warehouse.
        wms("common_move_stock_save", r -> {
            JsonArray split = JsonParser.parseString(r.need("stockWarehouseStr")).getAsJsonArray();
            for (JsonElement e : split) {
                one("warehouses", "warehouseId", s(e.getAsJsonObject(), "warehouseId"));
            }
            table("moves").add(obj("moveSave", r.p("moveSave"), "split", split));
            return "";
        });
        // Serials known to the stock; residualQuantity 1 in stock, 0 shipped, 3 not received. Unknown ones are left out.
        wms("common_goods_wms_serialinfo_by_sn_list", r -> serials(keys(r.need("snStr"))));
        wms("common_stock_out_verify_serial", r -> serials(keys(r.need("serialNos"))));
    }

    /** Stores a new batch of a known SKU; a batch number the SKU has already answers subCode 0032610014. */
    private JsonObject addBatch(JsonObject b, String ownerId) {
        String sku = one("goods", "skuId", s(b, "skuId")).get("skuId").getAsString();
        String no = s(b, "batchNo").isEmpty() ? "PC" + sku + "-" + seq.incrementAndGet() : s(b, "batchNo").toUpperCase(Locale.ROOT);
        if (first("batches", x -> sku.equals(s(x, "skuId")) && no.equalsIgnoreCase(s(x, "batchNo"))) != null) {
            throw new Fail(500, 200, "0032610014", "batch " + no + " already exists");
        }
        JsonObject row = obj("batchId", "b-" + seq.incrementAndGet(), "batchNo", no, "skuId", sku, "ownerId", ownerId,
                "productionDate", s(b, "productionDate"), "expirationDate", s(b, "expirationDate"),
                "shelfLife", s(b, "shelfLife"), "shelfLiftUnit", s(b, "shelfLiftUnit"), "batchNumber", s(b, "batchNumber"));
        table("batches").add(row);
        return row;
    }

    private List<JsonObject> serials(JsonArray codes) {
        return filter("serials", row -> has(codes, s(row, "serialNo")) || (!s(row, "serialNo2").isEmpty() && has(codes, s(row, "serialNo2"))));
    }

    /** V5 password login; a user with twoStep set gets environment type "2" until a valid code. */
    private Object login(Req r) {
        JsonObject u = one("users", "userId", r.need("userId"));
        if (!s(u, "memberName").equals(r.need("memberName"))) {
            throw new Fail("user " + s(u, "userId") + " is not a user of member " + r.p("memberName"));
        }
        if (!md5(s(u, "passwordHash") + r.need("timestamp")).equals(r.need("password"))) {
            throw new Fail("wrong user name or password");
        }
        JsonObject member = one("members", "memberName", s(u, "memberName"));
        boolean needCode = u.has("twoStep") && u.get("twoStep").getAsBoolean();
        if (needCode && !r.p("code").isEmpty()) {
            checkCode("sms:" + s(u, "userId"), r.p("code"));
            dropCode("sms:" + s(u, "userId"));
            needCode = false;
        }
        JsonObject env = obj("environment", s(member, "environment"), "platCode", s(member, "platCode"),
                "softVersion", s(member, "softVersion"), "type", needCode ? "2" : "1",
                "codeNotifyMobile", s(u, "mobile"), "codeNotifyEmail", s(u, "email"));
        JsonObject bean = obj("environment", env);
        if (needCode) {
            return bean;
        }
        JsonObject session = obj("access_token", token("at"), "refresh_token", token("rt"),
                "userId", s(u, "userId"), "clientSn", r.p("clientSn"));
        table("sessions").add(session);
        bean.add("token", obj("access_token", s(session, "access_token"), "refresh_token", s(session, "refresh_token")));
        // Every host the app may switch to is this server; no websocket is served.
        bean.add("host", obj("host", r.origin, "apiHost", r.origin, "spaceHost", r.origin, "hostIp", r.origin,
                "pddHost", "", "webSocket", ""));
        bean.add("user", obj("member_id", s(member, "memberId"), "user_id", s(u, "userId"), "user_name", s(u, "userName"),
                "realName", s(u, "realName"), "member_name", s(u, "memberName"), "group_id", s(u, "groupId")));
        return bean;
    }

    /** Counts the open documents of the warehouse under the count field each document names. */
    private JsonObject taskCount(JsonObject warehouse) {
        JsonObject counts = new JsonObject();
        for (String name : db.keySet()) {
            for (JsonObject row : rows(name)) {
                String field = s(row, "countAs");
                if (!field.isEmpty() && s(row, "warehouseId").equals(s(warehouse, "warehouseId"))
                        && !"done".equals(s(row, "status"))) {
                    counts.addProperty(field, (counts.has(field) ? counts.get(field).getAsInt() : 0) + 1);
                }
            }
        }
        return counts;
    }

    // ---------------------------------------------------------------- data helpers

    private List<JsonObject> rows(String name) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = db.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement row : e.getAsJsonArray()) {
                if (row.isJsonObject()) {
                    list.add(row.getAsJsonObject());
                }
            }
        }
        return list;
    }

    private List<JsonObject> filter(String name, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows(name)) {
            if (test.test(row)) {
                list.add(row);
            }
        }
        return list;
    }

    private JsonObject first(String name, Predicate<JsonObject> test) {
        List<JsonObject> list = filter(name, test);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The row whose field equals value, or an error envelope naming it. */
    private JsonObject one(String name, String field, String value) {
        JsonObject row = first(name, r -> value.equals(s(r, field)));
        if (row == null) {
            throw new Fail("unknown " + name + " " + field + "=" + value);
        }
        return row;
    }

    /** Rows whose fields equal the request's parameters of the same name (empty ones match all). */
    private List<JsonObject> where(String name, Req r, String... fields) {
        return filter(name, row -> {
            for (String f : fields) {
                if (!r.p(f).isEmpty() && !r.p(f).equals(s(row, f))) {
                    return false;
                }
            }
            return true;
        });
    }

    private List<JsonObject> like(String name, String field, String text) {
        String t = text.toLowerCase(Locale.ROOT);
        return filter(name, row -> s(row, field).toLowerCase(Locale.ROOT).contains(t));
    }

    private List<JsonObject> in(String name, String field, JsonElement values) {
        return filter(name, row -> has(values, s(row, field)));
    }

    /** A JSON array of strings or "*" (all). */
    private static boolean has(JsonElement values, String value) {
        if (values == null || values.isJsonNull()) {
            return false;
        }
        if (values.isJsonPrimitive()) {
            return "*".equals(values.getAsString()) || value.equals(values.getAsString());
        }
        for (JsonElement e : values.getAsJsonArray()) {
            if (value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** A JSON array string ("[\"a\",\"b\"]") or a comma list. */
    private static JsonArray keys(String text) {
        if (text.startsWith("[")) {
            return JsonParser.parseString(text).getAsJsonArray();
        }
        JsonArray a = new JsonArray();
        for (String k : text.split(",")) {
            a.add(k.trim());
        }
        return a;
    }

    /** pageIndex counts from 0. */
    private static List<JsonObject> page(List<JsonObject> list, Req r) {
        int size = Math.max(1, r.num("pageSize", 20));
        int from = Math.max(0, r.num("pageIndex", 0)) * size;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private JsonObject user(String memberName, String nameOrMobile) {
        one("members", "memberName", memberName);
        JsonObject u = first("users", row -> memberName.equals(s(row, "memberName"))
                && (nameOrMobile.equals(s(row, "userName")) || nameOrMobile.equals(s(row, "mobile"))));
        if (u == null) {
            throw new Fail("unknown user " + nameOrMobile + " of member " + memberName);
        }
        return u;
    }

    private static JsonObject publicUser(JsonObject u) {
        JsonObject copy = u.deepCopy();
        copy.remove("password");
        copy.remove("passwordHash");
        return copy;
    }

    private String issueCode(String key, int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(RANDOM.nextInt(10));
        }
        dropCode(key);
        table("codes").add(obj("key", key, "code", code.toString()));
        if (verbose) {
            System.out.println("code " + key + ": " + code);
        }
        return code.toString();
    }

    private void checkCode(String key, String code) {
        JsonObject row = first("codes", r -> key.equals(s(r, "key")));
        if (row == null || !code.equals(s(row, "code"))) {
            throw new Fail("wrong or expired verification code");
        }
    }

    private void dropCode(String key) {
        JsonObject row = first("codes", r -> key.equals(s(r, "key")));
        if (row != null) {
            table("codes").remove(row);
        }
    }

    private String token(String prefix) {
        return prefix + "-" + Long.toHexString(RANDOM.nextLong()) + "-" + seq.incrementAndGet();
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static String md5(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02X", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Digits (and '-') drawn in a 3x5 pixel font, scaled up: the picture code the user types. */
    static byte[] png(String text) {
        String[] font = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
                "101101111001001", "111100111001111", "111100111101111", "111001001001001",
                "111101111101111", "111101111001111", "000000111000000"};
        int scale = 6;
        BufferedImage img = new BufferedImage((text.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String glyph = font[c == '-' ? 10 : c - '0'];
            for (int bit = 0; bit < 15; bit++) {
                if (glyph.charAt(bit) == '1') {
                    int gx = (i * 4 + 1 + bit % 3) * scale;
                    int gy = (1 + bit / 3) * scale;
                    for (int dx = 0; dx < scale; dx++) {
                        for (int dy = 0; dy < scale; dy++) {
                            img.setRGB(gx + dx, gy + dy, 0x1A237E);
                        }
                    }
                }
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private JsonObject envelope(int code, String msg, String subCode, JsonElement data) {
        JsonObject result = new JsonObject();
        result.add("data", data == null ? JsonNull.INSTANCE : data);
        result.addProperty("contextId", "wms-" + seq.incrementAndGet());
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("subCode", subCode);
        o.addProperty("success", code == 200);
        o.add("result", result);
        return o;
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] bytes;
        try {
            Req r = request(ex);
            Object answer;
            synchronized (this) {
                answer = answer(r);
            }
            if (answer instanceof Raw) {
                type = ((Raw) answer).type;
                bytes = ((Raw) answer).bytes;
            } else {
                JsonObject body = answer instanceof Body ? ((Body) answer).json
                        : envelope(200, "", "", GSON.toJsonTree(answer));
                bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            bytes = GSON.toJson(envelope(f.code, f.getMessage(), f.subCode, null)).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            bytes = GSON.toJson(envelope(500, "server error: " + e, "", null)).getBytes(StandardCharsets.UTF_8);
        }
        if (verbose) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + status);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(Req r) {
        Route route = routes.get(r.path);
        if (route == null) {
            throw new Fail(404, 404, "", "no such endpoint: " + r.path);
        }
        if (r.path.startsWith("/jkyun/")) {
            // Signed requests carry access_token "Bearer <token>" of a session made by login.
            String token = r.p("access_token").replaceFirst("^Bearer\\s*", "");
            JsonObject session = first("sessions", row -> !token.isEmpty() && token.equals(s(row, "access_token")));
            if (session == null) {
                throw new Fail(401, 401, SUBCODE_LOGOUT, "login expired, please log in again");
            }
            r.user = one("users", "userId", s(session, "userId")).deepCopy();
            r.user.add("session", session);
        }
        return route.answer(r);
    }

    private static Req request(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String origin = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        return new Req(ex.getRequestMethod(), path, params, origin);
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static JsonObject load(String dataFile) throws IOException {
        String file = dataFile != null ? dataFile : System.getProperty("wms.data");
        if (file != null) {
            return read(Files.newInputStream(Paths.get(file)));
        }
        InputStream in = WmsServer.class.getResourceAsStream(DATA_FILE);
        if (in != null) {
            return read(in);
        }
        Path beside = Paths.get("stubs", "wms-server", "wms", "server", DATA_FILE);
        if (Files.exists(beside)) {
            return read(Files.newInputStream(beside));
        }
        throw new IOException(DATA_FILE + " not found on the class path nor at " + beside.toAbsolutePath());
    }

    private static JsonObject read(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
