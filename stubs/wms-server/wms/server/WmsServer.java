/*
 * Stand-in for the WMS server the app talks to (a host program, not rebuilt here). A plain HTTP
 * server on 127.0.0.1 that answers the paths the app calls, in the envelope DFResponse parses
 * ({code, msg, subCode, success, result{data, contextId}}, code 200 = success), from the collections of
 * wms-data.json. A query answers the rows that match its parameters; a write checks that the rows
 * it names exist, stores the change in memory and answers what the caller reads back. Unknown
 * paths and records answer an error envelope. Device authorization (a licence check) always
 * refuses. Paths of string resources are "/jkyun/wms/<string name>"; auth paths hang off
 * the host root ("/auth/...").
 */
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
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The WMS server stand-in (see the comment at the top of this file). */
public final class WmsServer {

    public static final String DATA_FILE = "wms-data.json";
    /** Each part's rows, wms-data-&lt;part&gt;.json beside the data file, added to its collections. */
    static final String[] PARTS = {"common", "dis-wave", "dis-combine", "dis-return", "dis-stock", "goods", "goods-move", "sv", "push"};
    /** The first stock row's stockId (the data's rows are numbered in their order, rows made later on from the last). */
    static final long STOCK_IDS = 699001;
    /** subCode of an expired or unknown session: the app refreshes its token on it. */
    static final String SUBCODE_LOGOUT = "0190210003";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject db;
    private final Map<String, Route> routes = new HashMap<>();
    final AtomicLong seq = new AtomicLong();
    /** The stockId of the next stock row addStock makes (released rows leave the table, their ids are not given again). */
    private long nextStockId;
    private final HttpServer http;
    private final ExecutorService pool;
    /** The push websocket (its address is the login answer's host.webSocket). */
    private final PushRoutes push = new PushRoutes(this);
    /** The object store photo uploads post to (upload forms name it as bucket and endPoint). */
    private final OssRoutes oss = new OssRoutes(this);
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
        /** The request body when it is not a form (JSON posts), else "". */
        String body = "";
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
        if (dataFile == null && System.getProperty("wms.data") == null) {
            for (String part : PARTS) {
                merge(db, "wms-data-" + part + ".json");
            }
        }
        for (JsonObject u : rows("users")) {
            if (!u.has("passwordHash") && u.has("password")) {
                u.addProperty("passwordHash", md5(s(u, "userId") + s(u, "password")));
            }
        }
        // Each stock row has its id (stockId: the number the app keeps for goods on a position); addStock numbers new rows on.
        for (int i = 0; i < table("stock").size(); i++) {
            table("stock").get(i).getAsJsonObject().addProperty("stockId", String.valueOf(STOCK_IDS + i));
        }
        nextStockId = STOCK_IDS + table("stock").size();
        authRoutes();
        shellRoutes();
        commonRoutes();
        goodsRoutes();
        goodsMoveRoutes();
        goodsFlowRoutes();
        svRoutes();
        disReturnRoutes();
        disPickRoutes();
        disBoxingRoutes();
        disWavePickRoutes();
        disInventoryRoutes();
        disReplenishRegisterRoutes();
        menuPageRoutes();
        for (Routes part : List.of(new CommonRoutes(this), new DisWaveRoutes(this), new DisCombineRoutes(this),
                new DisReturnRoutes(this), new DisStockRoutes(this), new GoodsLocationRoutes(this),
                new GoodsMoveRoutes(this), new SvRoutes(this), push, oss)) {
            part.register();
        }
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
        push.stop();
        oss.stop();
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

    void on(String path, Route route) {
        routes.put(path, route);
    }

    /** A path named by a string resource: /jkyun/wms/&lt;name&gt;. */
    void wms(String name, Route route) {
        on("/jkyun/wms/" + name, route);
    }

    void authRoutes() {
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

    void shellRoutes() {
        // The stores of the filter, of the given ids (comma-separated) when named.
        wms("common_store_listbycondition", r -> page(where("warehouses", r, "isBlockup").stream()
                .filter(w -> r.p("ids").isEmpty() || Arrays.asList(r.p("ids").split(",")).contains(s(w, "warehouseId"))).collect(java.util.stream.Collectors.toList()), r));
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
    void commonRoutes() {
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
        // A stock move; with stockWarehouseStr, the warehouse split's save of it (MOVE_STOCK).
        wms("common_move_stock_save", r -> moveStock(JsonParser.parseString(r.need("moveSave")).getAsJsonObject(), splitParts(r)));
        // Serials known to the stock; residualQuantity 1 in stock, 0 shipped, 3 not received. An unknown code answers
        // a row of no goods with nothing in stock (0), as the receiving pages read it (then a position or box code).
        wms("common_goods_wms_serialinfo_by_sn_list", r -> {
            JsonArray codes = keys(r.need("snStr"));
            List<JsonObject> list = serials(codes);
            for (JsonElement c : codes) {
                if (first("serials", x -> c.getAsString().equals(s(x, "serialNo")) || c.getAsString().equals(s(x, "serialNo2"))) == null) {
                    list.add(obj("serialNo", c.getAsString(), "skuId", "", "residualQuantity", 0));
                }
            }
            return list;
        });
        wms("common_stock_out_verify_serial", r -> serials(keys(r.need("serialNos"))));
    }

    /** Stores a new batch of a known SKU; a batch number the SKU has already answers subCode 0032610014. */
    /** The goods module's stock pages: stock movement (goods on a position), QC registration, incoming-material QC. */
    void goodsMoveRoutes() {
        // location_move_stock_list: moved to GoodsMoveRoutes (unknown position answers subCode 0050210018, one with no stock 0050210004).
        // location_get_stockin_position: moved to GoodsLocationRoutes (with the position type).
        // QC registration: the registrations in the asked states (filterJson.stateNos), a page at a time.
        wms("common_url_qc_reg_get_list", r -> {
            JsonObject f = JsonParser.parseString(r.need("filterJson")).getAsJsonObject();
            JsonArray states = f.getAsJsonArray("stateNos");
            List<JsonObject> list = filter("qcRegOrders", x -> states == null || has(states, s(x, "stateNo")));
            int size = Integer.parseInt(f.get("pageSize").getAsString());
            int index = Integer.parseInt(f.get("pageIndex").getAsString());
            return list.subList(Math.min(list.size(), index * size), Math.min(list.size(), (index + 1) * size));
        });
        // Incoming-material QC: its switch (config rows by sn) and its inspection orders, found by keyword.
        on("/jkyun/qc-core/pda/open/config/listByFilter", r -> filter("qcConfigs", x -> r.need("sn").equals(s(x, "sn"))));
        // /jkyun/qc-core/pda/open/listInspectionProduct: moved to GoodsLocationRoutes (checked orders leave the list).
    }

    /** The goods module (jky.df.pda.goodslocation): inbound orders for receiving and arrival registration. */
    /** Distribution returns: picking and returning (return orders of the warehouse), quality check orders. */
    void disReturnRoutes() {
        // wms-wis/pda/pick/return/order/list: moved to DisReturnRoutes (returned orders leave the list).
        on("/jkyun/wms-wis/pda/pick/return/order/query", r -> filter("returnOrders", row -> r.need("warehouseId").equals(s(row, "warehouseId"))
                && (r.need("parameter").equalsIgnoreCase(s(row, "returnNo")) || r.p("parameter").equalsIgnoreCase(s(row, "logisticNo")))));
        // type 2 lists all orders, 0 those waiting for the check, 1 those being checked (their qcStatus).
        wms("dis_qc_list", r -> page(filter("qcOrders", row -> r.need("warehouseId").equals(s(row, "warehouseId"))
                && ("2".equals(r.p("type")) || r.p("type").equals(s(row, "qcStatus")))), r));
    }

    /** Pick by order (single pick list) and combine pick (scan of an order or a wave). */
    void disPickRoutes() {
        // The store's orders of the status asked (0 all), less those handed to another picker.
        wms("dis_single_pick_list_page", r -> page(filter("singlePickOrders", row -> r.need("warehouseId").equals(s(row, "warehouseId"))
                && ("0".equals(r.p("pickStatus")) || r.p("pickStatus").equals(s(row, "pickStatus")))
                && (s(row, "pickerId").isEmpty() || s(row, "pickerId").equals(s(r.user, "userId")))), r));
        // Refunds asked for the listed orders (or waves): the rows of the refunds table naming one of them.
        wms("common_stockoutinspection_refund_detect", r -> in("refunds", "no", keys(r.need("noList"))));
        wms("dis_single_pick_list_scan", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : filter("singlePickOrders", row -> r.need("no").equalsIgnoreCase(s(row, "orderNo")))) {
                JsonObject dto = new JsonObject();
                dto.addProperty("orderNo", s(o, "orderNo"));
                dto.addProperty("orderStatus", o.get("pickStatus").getAsInt() == 2 ? 1 : 2);
                dto.addProperty("warehouseName", s(one("warehouses", "warehouseId", s(o, "warehouseId")), "warehouseName"));
                dto.addProperty("type", "orderNo");
                out.add(dto);
            }
            return out;
        });
        // dis_single_pick: moved to DisWaveRoutes (its lines carry the in-store processing flag).
        wms("dis_combine_pick_scan_order", r -> {
            JsonObject q = JsonParser.parseString(r.need("paramStr")).getAsJsonObject();
            String no = q.get("no").getAsString();
            JsonObject out = new JsonObject();
            if (q.get("loadType").getAsInt() == 1) {
                JsonObject order = first("singlePickOrders", row -> no.equalsIgnoreCase(s(row, "orderNo"))
                        && q.get("warehouseId").getAsString().equals(s(row, "warehouseId")));
                if (order == null) {
                    throw new Fail("no order " + no);
                }
                JsonObject dto = order.deepCopy();
                dto.addProperty("orderStatus", order.get("pickStatus").getAsInt() == 2 ? 1 : 2);
                out.addProperty("type", 1);
                out.add("order", dto);
                return out;
            }
            JsonObject wave = first("waves", row -> no.equalsIgnoreCase(s(row, "waveNo"))
                    && q.get("warehouseId").getAsString().equals(s(row, "warehouseId")));
            if (wave == null) {
                throw new Fail("no wave " + no);
            }
            JsonObject dto = new JsonObject();
            dto.addProperty("waveId", s(wave, "waveId"));
            dto.addProperty("waveNo", s(wave, "waveNo"));
            dto.addProperty("waveStatus", "open".equals(s(wave, "status")) ? 1 : 2);
            dto.addProperty("waveType", 0);
            dto.addProperty("tradeTotal", wave.getAsJsonArray("orderIds").size());
            double total = 0;
            java.util.Set<String> skus = new java.util.HashSet<>();
            for (JsonObject t : filter("pickTasks", row -> s(wave, "waveId").equals(s(row, "waveId")))) {
                total += t.get("quantity").getAsDouble();
                skus.add(s(t, "skuId"));
            }
            dto.addProperty("goodsKinds", skus.size());
            dto.addProperty("goodsTotal", total);
            out.addProperty("type", 0);
            out.add("waveResultDTO", dto);
            return out;
        });
    }

    /** Stock count by order (the order list is menuPageRoutes'): an order's positions and goods, counts and completion. */
    void disInventoryRoutes() {
        on("/jkyun/wms-wis/stockpd/pda/detail/count", r -> one("stockCountOrders", "countId", r.need("pdId")).getAsJsonArray("lines").size());
        wms("dis_stockpd_pda_listpositions", r -> {
            List<JsonObject> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonElement e : one("stockCountOrders", "countId", r.need("pdId")).getAsJsonArray("lines")) {
                String id = s(e.getAsJsonObject(), "positionsId");
                if (!seen.contains(id)) {
                    seen.add(id);
                    out.add(obj("positionsId", id, "positionsName", s(one("positions", "positionsId", id), "positionsName")));
                }
            }
            return out;
        });
        // The order's lines on a position; id, the line's detail id (its place in the order), tells the page's counted goods apart.
        wms("dis_stockpd_pda_selectpositions", r -> {
            List<JsonObject> out = new ArrayList<>();
            JsonArray lines = one("stockCountOrders", "countId", r.need("pdId")).getAsJsonArray("lines");
            for (int i = 0; i < lines.size(); i++) {
                JsonObject line = lines.get(i).getAsJsonObject();
                if (r.need("positionsId").equals(s(line, "positionsId"))) {
                    JsonObject g = one("goods", "skuId", s(line, "skuId"));
                    out.add(obj("id", i + 1, "pdId", r.need("pdId"), "positionsId", s(line, "positionsId"),
                            "positionsName", s(one("positions", "positionsId", s(line, "positionsId")), "positionsName"),
                            "skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                            "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"), "isBatch", "0",
                            "isSn", "0", "batchNo", "", "stock", line.get("bookQuantity").getAsDouble(),
                            "isPd", line.get("countedQuantity").isJsonNull() ? "0" : "1"));
                }
            }
            return out;
        });
        wms("dis_stockpd_pda_select_show", r -> {
            double stock = 0;
            double counted = 0;
            int done = 0;
            JsonArray lines = one("stockCountOrders", "countId", r.need("pdId")).getAsJsonArray("lines");
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                stock += line.get("bookQuantity").getAsDouble();
                if (!line.get("countedQuantity").isJsonNull()) {
                    done++;
                    counted += line.get("countedQuantity").getAsDouble();
                }
            }
            return obj("pdAll", lines.size(), "finish", done, "stock", stock, "pdAmount", counted);
        });
        wms("common_pd_stock_check", r -> checkCount(JsonParser.parseString(r.need("checkJson")).getAsJsonObject()));
        // Counts of updatelist ([{pdId, positionsId, skuId, pdAmount}]) are stored on their order lines (a new line for goods
        // beyond the order); isConfirm 1 completes the order as common_confirm_pd does. Goods whose count differs from the
        // line's book quantity, when the store's stock of them stands in more than one warehouse, are first answered to split
        // and nothing is stored; the split's save (stockWarehouseStr) stores them. Answers the counted lines (countAnswer).
        wms("common_stockpd_pda_updatelist", r -> {
            JsonArray parts = splitParts(r);
            List<JsonObject> answer = new ArrayList<>();
            List<Runnable> store = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.need("updatelist")).getAsJsonArray()) {
                JsonObject u = e.getAsJsonObject();
                JsonObject order = one("stockCountOrders", "countId", s(u, "pdId"));
                JsonObject found = null;
                for (JsonElement l : order.getAsJsonArray("lines")) {
                    if (s(u, "positionsId").equals(s(l.getAsJsonObject(), "positionsId")) && s(u, "skuId").equals(s(l.getAsJsonObject(), "skuId"))) {
                        found = l.getAsJsonObject();
                    }
                }
                boolean beyond = found == null;
                JsonObject line = beyond ? obj("positionsId", s(u, "positionsId"), "skuId", s(u, "skuId"), "bookQuantity", 0) : found;
                store.add(() -> {
                    if (beyond) {
                        order.getAsJsonArray("lines").add(line);
                    }
                    line.addProperty("countedQuantity", u.get("pdAmount").getAsDouble());
                });
                JsonObject g = one("goods", "skuId", s(u, "skuId"));
                answer.add(parts != null ? obj("pdId", s(order, "countId"), "skuId", s(u, "skuId"), "warehouseList", new JsonArray())
                        : countedLine(s(order, "warehouseId"), s(order, "countId"), s(u, "positionsId"), s(u, "skuId"), s(u, "batchNo"),
                        s(g, "ownerId"), u.get("pdAmount").getAsDouble() - line.get("bookQuantity").getAsDouble()));
            }
            List<JsonObject> split = countAnswer(answer);
            if (split != answer) {
                return split;
            }
            if (parts != null) {
                takeSplit(parts);
            }
            store.forEach(Runnable::run);
            if ("1".equals(r.p("isConfirm"))) {
                for (JsonObject c : answer) {
                    completeCount(one("stockCountOrders", "countId", s(c, "pdId")));
                }
            }
            return answer;
        });
        wms("common_confirm_pd", r -> {
            completeCount(one("stockCountOrders", "countId", r.need("pdId")));
            return "";
        });
    }

    /**
     * Completes a count order: it leaves the list of orders to count, and the stock of each counted line's goods on its
     * position becomes the amount counted.
     */
    void completeCount(JsonObject order) {
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            if (!line.has("countedQuantity") || line.get("countedQuantity").isJsonNull()) {
                continue;
            }
            double counted = line.get("countedQuantity").getAsDouble();
            List<JsonObject> rows = filter("stock", x -> s(line, "positionsId").equals(s(x, "positionsId")) && s(line, "skuId").equals(s(x, "skuId")));
            if (rows.isEmpty()) {
                addStock(one("positions", "positionsId", s(line, "positionsId")), s(line, "skuId"), s(one("goods", "skuId", s(line, "skuId")), "ownerId"), "", counted);
            } else {
                for (JsonObject st : rows) {
                    st.addProperty("quantity", st == rows.get(0) ? counted : 0);
                }
            }
        }
        order.addProperty("status", "done");
    }

    /**
     * The check of a count before its save (checkJson: pdId, stockPdDetailList [{positionsId, skuId, batchNo, pdAmount}]): goods
     * counted below what pick orders occupy of their stock on the position (the stock row's occupied) are refused with subCode
     * 0053230007 and the data the app shows (requireOccupyStock: pdNo, goodsList, billTypeMsg); else no goods to confirm.
     */
    Object checkCount(JsonObject check) {
        JsonArray below = new JsonArray();
        JsonArray lines = check.getAsJsonArray("stockPdDetailList");
        for (JsonElement e : lines == null ? new JsonArray() : lines) {
            JsonObject d = e.getAsJsonObject();
            JsonObject st = first("stock", x -> s(d, "positionsId").equals(s(x, "positionsId")) && s(d, "skuId").equals(s(x, "skuId"))
                    && s(d, "batchNo").equalsIgnoreCase(s(x, "batchNo")));
            if (st != null && st.has("occupied") && st.get("occupied").getAsDouble() > d.get("pdAmount").getAsDouble()) {
                below.add(s(one("goods", "skuId", s(d, "skuId")), "skuName"));
            }
        }
        if (below.size() == 0) {
            return new JsonArray();
        }
        JsonObject order = first("stockCountOrders", x -> s(check, "pdId").equals(s(x, "countId")));
        JsonObject occupied = obj("pdNo", order == null ? "" : s(order, "countNo"), "goodsList", below, "billTypeMsg", Collections.singletonList("Pick order"));
        return new Body(envelope(500, "counted below the stock pick orders occupy", "0053230007", obj("requireOccupyStock", occupied)));
    }

    /**
     * A count save's answer line for a counted goods: the line to split across the warehouses by its difference (splitLine)
     * when the store's stock of the goods stands in more than one, else the line with no warehouse.
     */
    JsonObject countedLine(String store, String pdId, String positionsId, String skuId, String batchNo, String ownerId, double difference) {
        JsonObject line = splitLine(store, skuId, batchNo, ownerId, difference);
        if (line == null) {
            line = obj("skuId", skuId, "batchNo", batchNo, "ownerId", ownerId, "quantity", difference, "warehouseList", new JsonArray());
        }
        line.addProperty("pdId", pdId);
        line.addProperty("positionsId", positionsId);
        return line;
    }

    /** A count save's answer: its lines to split, if any, else all its lines (the pages read the count's pdId from the first). */
    static List<JsonObject> countAnswer(List<JsonObject> lines) {
        List<JsonObject> split = new ArrayList<>();
        for (JsonObject line : lines) {
            if (line.getAsJsonArray("warehouseList").size() > 0) {
                split.add(line);
            }
        }
        return split.isEmpty() ? lines : split;
    }

    /** Replenishment registration: the goods on a scanned position and a request to refill one of them there. */
    void disReplenishRegisterRoutes() {
        wms("dis_pdareplenish_search_location", r -> {
            JsonObject place = placeNamed(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : filter("stock", row -> s(place, "positionsId").equals(s(row, "positionsId")))) {
                JsonObject g = one("goods", "skuId", s(st, "skuId"));
                out.add(obj("positionId", s(place, "positionsId"), "skuId", s(g, "skuId"), "goodsNo", s(g, "goodsNo"),
                        "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"),
                        "unit", s(g, "unitName"), "ownerId", s(st, "ownerId"), "isBatch", s(g, "isBatch"), "isSn", "0",
                        "goodsCount", st.get("quantity").getAsDouble()));
            }
            return page(out, r);
        });
        wms("dis_pdareplenish_get_location_detail", r -> {
            JsonObject place = placeNamed(r);
            double total = 0;
            for (JsonObject st : filter("stock", row -> s(place, "positionsId").equals(s(row, "positionsId")))) {
                total += st.get("quantity").getAsDouble();
            }
            return obj("positionsId", s(place, "positionsId"), "positionsName", s(place, "positionsName"),
                    "areaName", s(place, "wareaName"), "posiTypeName", "1".equals(s(place, "posiType")) ? "Picking" : "Storage", "totalStock", total);
        });
        // Only a picking position (posiType 1) is refilled: -1 for any other; else the request is stored and its count answered.
        wms("dis_pdareplenish_get_repair_register", r -> {
            JsonObject place = one("positions", "positionsId", r.need("positionsId"));
            if (!"1".equals(s(place, "posiType"))) {
                return -1;
            }
            one("goods", "skuId", r.need("skuId"));
            table("replenishRequests").add(obj("warehouseId", s(place, "warehouseId"), "positionsId", s(place, "positionsId"),
                    "skuId", r.need("skuId"), "from", r.p("replenishPlanFrom"), "status", "open"));
            return table("replenishRequests").size();
        });
    }

    /** The store's position named by positionsName. */
    JsonObject placeNamed(Req r) {
        JsonObject place = first("positions", row -> r.need("positionsName").equalsIgnoreCase(s(row, "positionsName"))
                && r.need("warehouseId").equals(s(row, "warehouseId")));
        if (place == null) {
            throw new Fail("no position " + r.p("positionsName"));
        }
        return place;
    }

    /** Wave picking: take a wave, its goods on their positions (one row per pick task), picks and finishing. */
    void disWavePickRoutes() {
        wms("dis_wave_getwave", r -> {
            JsonObject wave = one("waves", "waveId", r.need("waveId"));
            if (!"open".equals(s(wave, "status"))) {
                throw new Fail("wave " + s(wave, "waveNo") + " is already taken");
            }
            wave.addProperty("status", "picking");
            return s(wave, "waveNo");
        });
        wms("dis_wave_pick_all_goods", r -> {
            List<JsonObject> out = new ArrayList<>();
            int rowNo = 0;
            for (JsonObject t : filter("pickTasks", row -> r.need("waveId").equals(s(row, "waveId")))) {
                JsonObject g = one("goods", "skuId", s(t, "skuId"));
                String posName = s(one("positions", "positionsId", s(t, "positionsId")), "positionsName");
                double need = t.get("quantity").getAsDouble();
                double picked = t.get("pickedQuantity").getAsDouble();
                JsonObject goods = obj("positionsId", s(t, "positionsId"), "positionsName", posName, "skuId", s(g, "skuId"),
                        "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"),
                        "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"), "isBatch", s(g, "isBatch"), "isSn", "0",
                        "needPick", need, "pickCount", picked);
                JsonArray rows = new JsonArray();
                rows.add(obj("rowNo", ++rowNo, "needPick", need, "pickCount", picked));
                goods.add("waveDetailList", rows);
                JsonArray list = new JsonArray();
                list.add(goods);
                JsonObject pos = obj("waveId", s(t, "waveId"), "positionsId", s(t, "positionsId"), "positionsName", posName,
                        "needPick", need, "pickCount", picked, "isMultiGoods", "0");
                pos.add("goodsList", list);
                out.add(pos);
            }
            return out;
        });
        wms("dis_wave_progress", r -> {
            double need = 0;
            double picked = 0;
            for (JsonObject t : filter("pickTasks", row -> r.need("waveId").equals(s(row, "waveId")))) {
                need += t.get("quantity").getAsDouble();
                picked += t.get("pickedQuantity").getAsDouble();
            }
            return obj("needPick", need, "pickCount", picked);
        });
        // dis_wave_pickbatch_plus moved to DisWaveRoutes.
        // dis_wave_finish moved to DisWaveRoutes.
    }

    /** Boxing by pick task: the warehouse's pick tasks of the asked statuses and sources. */
    void disBoxingRoutes() {
        on("/jkyun/wms/task/list", r -> page(filter("boxPickTasks", row -> r.need("warehouseId").equals(s(row, "warehouseId"))
                && has(keys(r.need("taskStatusList")), s(row, "taskStatus"))
                && has(keys(r.need("taskFromList")), s(row, "taskFrom"))), r));
    }

    void goodsRoutes() {
        // location_get_stockin_orders, location_get_stockin_order_info: moved to GoodsLocationRoutes (QC orders).
        // common_url_check_goods: moved to GoodsMoveRoutes (positions with their type and replenishment thresholds).
        // Orders of the store waiting for distribution (not yet assigned to a picker), by order or logistics no.
        // Outbound inspection: a waiting outbound order by order or logistics no., with its goods lines.
        wms("location_get_orderinfo", r -> {
            String number = r.need("number");
            JsonObject o = first("outboundOrders", x -> number.equals(s(x, "orderNo")) || number.equals(s(x, "logisticNo")));
            if (o == null) {
                throw new Fail("outbound order " + number + " does not exist");
            }
            return outboundOrder(o);
        });
        // location_get_post_order_info (view invoice): moved to GoodsLocationRoutes (orders and waves).
        // Delivery supplementary inspection: the same order with its goods, read from the replenishment side.
        wms("location_stockoutinspection_pda_listcommon_replenish", r -> {
            String number = r.need("number");
            JsonObject o = first("outboundOrders", x -> number.equals(s(x, "orderNo")) || number.equals(s(x, "logisticNo")));
            if (o == null) {
                throw new Fail("outbound order " + number + " does not exist");
            }
            return outboundOrder(o);
        });
        // Unboxing / inspection by box: the goods lines of a box of the store and owner.
        wms("common_stockoutinspection_boxno_goods", r -> {
            JsonObject box = first("boxes", b -> r.need("boxNo").equals(s(b, "boxNo")) && r.need("warehouseId").equals(s(b, "warehouseId"))
                    && (r.p("ownerId").isEmpty() || r.p("ownerId").equals(s(b, "ownerId"))));
            if (box == null) {
                throw new Fail("box " + r.p("boxNo") + " does not exist");
            }
            JsonObject position = first("positions", p -> s(p, "positionsId").equals(s(box, "positionsId")));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : box.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject g = one("goods", "skuId", s(line, "skuId"));
                list.add(obj("boxId", s(box, "boxId"), "boxNo", s(box, "boxNo"), "skuId", s(g, "skuId"), "goodsName", s(g, "goodsName"),
                        "goodsNo", s(g, "goodsNo"), "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"),
                        "boxCount", s(line, "quantity"), "positionsId", s(box, "positionsId"),
                        "positionsName", position == null ? "" : s(position, "positionsName")));
            }
            return list;
        });
        // Shelving: a scanned position of the store (source or target) with the goods it holds.
        Route position = r -> {
            String name = r.need("positionsName");
            JsonObject p = first("positions", x -> name.equalsIgnoreCase(s(x, "positionsName"))
                    && (r.p("warehouseId").isEmpty() || r.p("warehouseId").equals(s(x, "warehouseId"))));
            if (p == null) {
                throw new Fail("position " + name + " does not exist");
            }
            JsonArray goodsList = new JsonArray();
            // The owner of the position's goods; none when it holds goods of several owners.
            java.util.Set<String> owners = new java.util.HashSet<>();
            for (JsonObject st : filter("stock", x -> s(x, "positionsId").equals(s(p, "positionsId")))) {
                JsonObject g = one("goods", "skuId", s(st, "skuId"));
                owners.add(s(st, "ownerId"));
                goodsList.add(obj("skuId", s(g, "skuId"), "goodsName", s(g, "goodsName"), "goodsNo", s(g, "goodsNo"), "skuName", s(g, "skuName"),
                        "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"), "ownerId", s(st, "ownerId"), "warehouseId", s(p, "warehouseId"),
                        "batchNo", s(st, "batchNo"), "stock", s(st, "quantity"), "availableStock", s(st, "quantity"),
                        "isBatch", Integer.valueOf(s(g, "isBatch")), "isSn", Integer.valueOf(s(g, "isSerial"))));
            }
            return obj("positionsId", s(p, "positionsId"), "positionsName", s(p, "positionsName"), "warehouseId", s(p, "warehouseId"),
                    "posiType", Integer.valueOf(s(p, "posiType")), "containerType", 0, "curStatus", 0, "isMultiGoods", 1, "isBatchMix", 1,
                    "wareaId", s(p, "wareaId"), "ownerId", owners.size() == 1 ? owners.iterator().next() : "", "goodsList", goodsList);
        };
        wms("location_source_position", position);
        wms("location_des_position", position);
        // Confirm out: the scanned order with the state its row gives (orderStatus of its status, see outState; payStatus,
        // 9 = paid; preSaleFlag, 1 = a presale), then its confirmation: a ready order (15, and paid when a presale) goes out
        // (7); any other is answered in its state and stays.
        wms("location_deliver_ready_scan", r -> {
            String number = r.need("inputNumber");
            JsonObject o = first("outboundOrders", x -> number.equals(s(x, "orderNo")) || number.equals(s(x, "logisticNo")));
            if (o == null) {
                throw new Fail("order " + number + " does not exist");
            }
            if ("out".equals(s(o, "status"))) {
                throw new Fail("order " + s(o, "orderNo") + " is already out");
            }
            return outState(o, obj("inputType", r.p("inputType"), "orderId", s(o, "orderId"), "orderNo", s(o, "orderNo"),
                    "logisticNo", s(o, "logisticNo"), "isRefundDetect", "1"));
        });
        wms("location_deliver_ready_confirm", r -> {
            JsonObject bean = JsonParser.parseString(r.need("confirmJson")).getAsJsonObject();
            JsonObject o = one("outboundOrders", "orderId", s(bean, "orderId"));
            outState(o, bean);
            if ("out".equals(s(o, "status"))) {
                throw new Fail("order " + s(o, "orderNo") + " is already out");
            }
            if (bean.get("orderStatus").getAsInt() == 15 && (bean.get("preSaleFlag").getAsInt() != 1 || bean.get("payStatus").getAsInt() == 9)) {
                o.addProperty("status", "out");
                bean.addProperty("orderStatus", 7);
            }
            return bean;
        });
        // Goods weighing: the weight (and its unit, g or kg) stored on each named SKU.
        wms("common_erp_update_goods_weight", r -> {
            String weight = r.need("skuWeight");
            for (JsonElement id : keys(r.need("skuIds"))) {
                JsonObject g = one("goods", "skuId", id.getAsString());
                g.addProperty("weight", weight);
                g.addProperty("weightUnit", r.p("skuWeightUnit"));
            }
            return "";
        });
        wms("location_orderlist_list_bework", r -> {
            String key = r.p("keyword");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : filter("outboundOrders", o -> r.need("warehouseId").equals(s(o, "warehouseId")) && "waiting".equals(s(o, "status"))
                    && (key.isEmpty() || key.equals(s(o, "orderNo")) || key.equals(s(o, "logisticNo"))))) {
                double total = 0;
                for (JsonElement line : o.getAsJsonArray("lines")) {
                    total += line.getAsJsonObject().get("quantity").getAsDouble();
                }
                list.add(obj("orderId", s(o, "orderId"), "orderNo", s(o, "orderNo"), "logisticNo", s(o, "logisticNo"), "gmtCreate", s(o, "gmtCreate"),
                        "isFailAssign", 0, "goodsKinds", o.getAsJsonArray("lines").size(), "goodsTotal", total));
            }
            return page(list, r);
        });
    }

    /** Goods jobs to their end: receiving by inbound order onto a position, free shelving (stock moved between positions). */
    void goodsFlowRoutes() {
        // Goods received for the inbound orders of stockinIdList that their lines do not count yet: what receive boxes hold of
        // each order line (relDetailid), until the boxes are received; an order without such goods is not listed.
        wms("common_get_received_goods", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : keys(r.need("stockinIdList"))) {
                JsonObject order = first("inboundOrders", o -> id.getAsString().equals(s(o, "inId")));
                Map<String, JsonObject> byLine = new LinkedHashMap<>();
                for (JsonObject box : filter("receiveBoxes", b -> order != null && s(order, "inNo").equals(s(b, "relNo")))) {
                    for (JsonElement e : box.getAsJsonArray("lines")) {
                        JsonObject line = e.getAsJsonObject();
                        JsonObject g = one("goods", "skuId", s(line, "skuId"));
                        JsonObject row = byLine.computeIfAbsent(s(line, "billDetailId"), k -> obj("skuId", s(g, "skuId"), "relDetailid", k,
                                "hadReceiveCount", "0", "unitName", s(g, "unitName"), "skuBarcode", s(g, "skuBarcode"), "stockinId", s(order, "inId"),
                                "isCertified", line.get("isCertified").getAsInt()));
                        row.addProperty("hadReceiveCount", String.valueOf(Double.parseDouble(s(row, "hadReceiveCount")) + line.get("quantity").getAsDouble()));
                    }
                }
                if (!byLine.isEmpty()) {
                    list.add(obj("stockinId", s(order, "inId"), "stockinNo", s(order, "inNo"), "goodsList", byLine.values()));
                }
            }
            return list;
        });
        // The without-order receiving rules of the warehouse (receiveSettings): per owner list, whether it may receive without an
        // order, for which in-types, and whether goods without weight or volume are refused.
        wms("common_wms_get_receivebywithoutorder_setting", r -> where("receiveSettings", r, "warehouseId"));
        // Goods of the listed SKUs (weights and volumes the receipt reads).
        wms("common_get_goods_info_by_skuid_list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : keys(r.need("skuIds"))) {
                JsonObject g = one("goods", "skuId", id.getAsString());
                list.add(obj("skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                        "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unitName", s(g, "unitName"),
                        "skuWeight", s(g, "weight").isEmpty() ? null : g.get("weight").getAsDouble()));
            }
            return list;
        });
        // Recommended position: where the SKU is already stocked in the warehouse; none when it is stocked nowhere.
        wms("common_get_recommendposition", r -> {
            JsonObject q = JsonParser.parseString(r.need("goodinfo")).getAsJsonObject();
            JsonObject st = first("stock", x -> s(q, "warehouseId").equals(s(x, "warehouseId")) && s(q, "skuId").equals(s(x, "skuId")));
            return st == null ? null : obj("recommendPostionId", s(st, "positionsId"), "recommendPostionName", s(st, "positionsName"),
                    "skuId", s(st, "skuId"), "batchNo", s(st, "batchNo"));
        });
        // A target position's id by its name; an unknown one answers subCode 0050210019.
        wms("location_move_get_positions", r -> {
            JsonObject p = first("positions", x -> r.need("positionName").equalsIgnoreCase(s(x, "positionsName"))
                    && r.need("warehouseId").equals(s(x, "warehouseId")));
            if (p == null) {
                throw new Fail(500, 200, "0050210019", "position " + r.p("positionName") + " does not exist");
            }
            return s(p, "positionsId");
        });
        // Position capacity (cfgPosition: goodsInfo of amounts put on positions): each position that would then hold more than
        // its limits, as PositionPlanningDetailBean reads it.
        wms("common_wms_position_storage_program", r -> {
            Map<String, List<JsonObject>> held = new LinkedHashMap<>();
            for (JsonElement e : JsonParser.parseString(r.need("cfgPosition")).getAsJsonObject().getAsJsonArray("goodsInfo")) {
                JsonObject put = e.getAsJsonObject();
                String id = s(put, "positionsId").isEmpty() ? s(put, "positionId") : s(put, "positionsId");
                held.computeIfAbsent(id, k -> filter("stock", x -> k.equals(s(x, "positionsId"))))
                        .add(obj("skuId", s(put, "skuId"), "quantity", put.get("amount").getAsDouble()));
            }
            JsonArray over = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : held.entrySet()) {
                JsonObject dto = overLimits(one("positions", "positionsId", e.getKey()), e.getValue());
                if (dto != null) {
                    over.add(dto);
                }
            }
            return obj("positionInfoDTOs", over);
        });
        // Free shelving: the listed amounts leave the source position for the target position.
        wms("location_post_goods", r -> {
            JsonObject to = one("positions", "positionsId", r.need("onshelfPositionsId"));
            String from = r.need("srcPositionsId");
            for (JsonElement e : JsonParser.parseString(r.need("onshelfDetails")).getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject();
                double amount = Double.parseDouble(s(d, "onshelfAmount"));
                JsonObject st = takeStock(from, s(d, "skuId"), s(d, "batchNo"), amount,
                        () -> new Fail(500, 200, "0050290005", "position " + from + " holds too little of goods " + s(d, "skuId")));
                addStock(to, s(d, "skuId"), s(st, "ownerId"), s(st, "batchNo"), amount);
            }
            return "";
        });
    }

    /**
     * A stock move (stock movement's save): each detail's amount leaves its out-position for its in-position, with the
     * serials it names (snInoutList, serials of the goods on the out-position). Goods whose store stock stands in more than
     * one warehouse are first answered to split (inoutMsg, out of them) and nothing moves; the split's save (parts) moves them.
     */
    Object moveStock(JsonObject save, JsonArray parts) {
        JsonArray details = save.getAsJsonArray("moveDetailList");
        if (parts == null) {
            JsonArray split = new JsonArray();
            for (JsonElement e : details) {
                JsonObject d = e.getAsJsonObject();
                JsonObject out = one("positions", "positionsId", s(d, "outPositionsId"));
                JsonObject line = splitLine(s(out, "warehouseId"), s(d, "skuId"), s(d, "batchNo"), s(one("goods", "skuId", s(d, "skuId")), "ownerId"),
                        -d.get("stock").getAsDouble());
                if (line != null) {
                    line.addProperty("positionsId", s(out, "positionsId"));
                    split.add(line);
                }
            }
            if (split.size() > 0) {
                return obj("inoutMsg", split);
            }
        } else {
            takeSplit(parts);
        }
        for (JsonElement e : details) {
            JsonObject d = e.getAsJsonObject();
            JsonObject in = one("positions", "positionsId", s(d, "inPositionsId"));
            List<JsonObject> serials = new ArrayList<>();
            JsonArray sns = d.getAsJsonArray("snInoutList");
            for (JsonElement sn : sns == null ? new JsonArray() : sns) {
                String code = s(sn.getAsJsonObject(), "sn");
                JsonObject row = first("serials", x -> code.equalsIgnoreCase(s(x, "serialNo")) && s(d, "skuId").equals(s(x, "skuId"))
                        && s(d, "outPositionsId").equals(s(x, "positionsId")));
                if (row == null) {
                    throw new Fail("serial number " + code + " is not on the position the goods leave");
                }
                serials.add(row);
            }
            double amount = d.get("stock").getAsDouble();
            JsonObject st = takeStock(s(d, "outPositionsId"), s(d, "skuId"), s(d, "batchNo"), amount,
                    () -> new Fail("position " + s(d, "outPositionsId") + " holds too little of goods " + s(d, "skuId")));
            addStock(in, s(d, "skuId"), s(st, "ownerId"), s(st, "batchNo"), amount);
            for (JsonObject row : serials) {
                row.addProperty("positionsId", s(in, "positionsId"));
                row.addProperty("positionsName", s(in, "positionsName"));
            }
        }
        return obj("inoutMsg", new JsonArray());
    }

    /** Takes an amount of a SKU (and batch) from a position's stock row; the given failure when it holds too little. */
    JsonObject takeStock(String positionsId, String skuId, String batchNo, double amount, Supplier<Fail> tooLittle) {
        JsonObject st = first("stock", x -> positionsId.equals(s(x, "positionsId")) && skuId.equals(s(x, "skuId"))
                && batchNo.equalsIgnoreCase(s(x, "batchNo")));
        if (st == null || st.get("quantity").getAsDouble() < amount) {
            throw tooLittle.get();
        }
        st.addProperty("quantity", st.get("quantity").getAsDouble() - amount);
        return st;
    }

    /** Adds an amount of a SKU (and batch) to a position's stock row, making the row when there is none. */
    void addStock(JsonObject pos, String skuId, String ownerId, String batchNo, double amount) {
        JsonObject st = first("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId")) && skuId.equals(s(x, "skuId"))
                && batchNo.equalsIgnoreCase(s(x, "batchNo")));
        if (st == null) {
            st = obj("warehouseId", s(pos, "warehouseId"), "positionsId", s(pos, "positionsId"), "positionsName", s(pos, "positionsName"),
                    "skuId", skuId, "goodsId", s(one("goods", "skuId", skuId), "goodsId"), "ownerId", ownerId, "batchNo", batchNo, "quantity", 0,
                    "stockId", String.valueOf(nextStockId++));
            table("stock").add(st);
        }
        st.addProperty("quantity", st.get("quantity").getAsDouble() + amount);
    }

    /**
     * A position's load if it held the stock rows ({skuId, quantity}) against its limits (maxAmount pieces, maxWeight and maxVolume
     * by the goods' weight and volume; none when the row sets none), as a PositionInfoDTO; null when within them.
     */
    JsonObject overLimits(JsonObject pos, List<JsonObject> rows) {
        double[] load = new double[3];
        for (JsonObject row : rows) {
            JsonObject g = one("goods", "skuId", s(row, "skuId"));
            double q = row.get("quantity").getAsDouble();
            load[0] += q;
            load[1] += q * (s(g, "weight").isEmpty() ? 0 : g.get("weight").getAsDouble());
            load[2] += q * (s(g, "volume").isEmpty() ? 0 : g.get("volume").getAsDouble());
        }
        String[] limits = {"maxAmount", "maxWeight", "maxVolume"};
        boolean[] over = new boolean[3];
        for (int i = 0; i < 3; i++) {
            over[i] = !s(pos, limits[i]).isEmpty() && load[i] > pos.get(limits[i]).getAsDouble();
        }
        return over[0] || over[1] || over[2] ? obj("positionName", s(pos, "positionsName"), "exceedMaxAmount", over[0],
                "exceedMaxWeight", over[1], "exceedMaxVol", over[2]) : null;
    }

    /** An inbound order with its goods lines (stockInDetailView), as the receiving page reads it: uninnerCount is what is left. */
    JsonObject withLines(JsonObject order, JsonObject row) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : row.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = one("goods", "skuId", s(line, "skuId"));
            double quantity = line.get("quantity").getAsDouble();
            double received = line.get("receivedQuantity").getAsDouble();
            lines.add(obj("inDetailId", s(row, "inId") + "-" + s(g, "skuId"), "inId", s(row, "inId"), "inNo", s(row, "inNo"),
                    "skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                    "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unitName", s(g, "unitName"),
                    "isBatch", s(g, "isBatch"), "isSerial", s(g, "isSerial"), "isCertified", 1, "skuCount", String.valueOf(quantity),
                    "innerCount", String.valueOf(received), "uninnerCount", String.valueOf(quantity - received)));
        }
        order.add("stockInDetailView", lines);
        return order;
    }

    /** The simplified store's pages (com.ixvivel.simplifiedversion): receiving, out of warehouse, view goods, stock counts. */
    void svRoutes() {
        wms("sv_get_stockin_orders", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject row : filter("inboundOrders", row -> inboundMatches(row, r))) {
                list.add(stockInOrder(row));
            }
            return page(list, r);
        });
        // sv_out_of_w_stock_scan: moved to SvRoutes (with the stock under the bean's name).
        // The units of the goods a barcode names: the barcode's own unit and every unit with its rate; no barcodes name none.
        wms("common_get_unit_info_by_barcodes", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement code : r.p("barcodes").isEmpty() ? new JsonArray() : keys(r.p("barcodes"))) {
                for (JsonObject g : goodsByCode(code.getAsString())) {
                    JsonArray units = new JsonArray();
                    String unitOfCode = s(g, "unitName");
                    for (JsonElement u : g.getAsJsonArray("goodsUnits")) {
                        JsonObject unit = u.getAsJsonObject();
                        units.add(obj("unitName", s(unit, "unitName"), "countRate", s(unit, "rate"), "skuId", s(g, "skuId"), "goodsId", s(g, "goodsId")));
                        if (code.getAsString().equalsIgnoreCase(s(unit, "barcode"))) {
                            unitOfCode = s(unit, "unitName");
                        }
                    }
                    list.add(obj("skuId", s(g, "skuId"), "barcodeUnitName", unitOfCode, "unitList", units));
                }
            }
            return list;
        });
        // Stock-count orders of the store; pdStatusList "0,1" all, "0" to do, "1" counting.
        wms("sv_pdaPdBilling_stockpd_pda_list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : filter("stockCountOrders", c -> s(c, "warehouseId").equals(r.need("warehouseId")) && has(keys(r.p("pdStatusList").isEmpty() ? "0,1" : r.p("pdStatusList")), countStatus(c)))) {
                int[] done = countProgress(c);
                list.add(obj("pdId", s(c, "countId"), "pdNo", s(c, "countNo"), "warehouseId", s(c, "warehouseId"), "ownerId", s(c, "ownerId"), "pdStatus", Integer.valueOf(countStatus(c)),
                        "waitPd", done[1] - done[0], "finishPd", done[0], "gmtCreate", s(c, "gmtCreate"), "memo", s(c, "memo")));
            }
            return page(list, r);
        });
        // The same orders as count tasks; taskStatusType as pdStatusList.
        wms("sv_task_simple_list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : filter("stockCountOrders", c -> s(c, "warehouseId").equals(r.need("warehouseId")) && has(keys(r.p("taskStatusType").isEmpty() ? "0,1" : r.p("taskStatusType")), countStatus(c)))) {
                int[] done = countProgress(c);
                list.add(obj("taskId", s(c, "countId"), "taskNo", s(c, "countNo"), "taskStatus", Integer.valueOf(countStatus(c)),
                        "taskStatusName", countStatusName(c), "warehouseId", s(c, "warehouseId"),
                        "waitPd", done[1] - done[0], "finishPd", done[0], "gmtCreate", s(c, "gmtCreate")));
            }
            return page(list, r);
        });
    }

    /** First lists of the main menu's distribution pages: shelving bills and tasks, stock counts, after-sale returns. */
    void menuPageRoutes() {
        // onshelfStatus: 0 waiting, 1 shelving, empty all (the "all" tab).
        wms("dis_onshelf_receivingbills", r -> page(where("onshelfBills", r, "warehouseId", "onshelfStatus"), r));
        wms("dis_onshelf_receivingbill", r -> filter("onshelfBills", row -> r.need("warehouseId").equals(s(row, "warehouseId"))
                && r.need("receiveNo").equalsIgnoreCase(s(row, "receiveNo"))));
        wms("dis_onshelf_task_list", r -> page(filter("shelfTasks", row -> s(row, "warehouseId").equals(r.need("warehouseId"))
                && (r.p("onshelfStatus").isEmpty() || r.p("onshelfStatus").equals(s(row, "taskStatus")))), r));
        // dis_stockpd_pda_list: moved to DisStockRoutes.
        // The same orders as count tasks: taskStatusType 0 all, 1 to collect (nothing counted), 2 in progress.
        wms("dis_stockpd_pda_task_list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : filter("stockCountOrders", c -> s(c, "warehouseId").equals(r.need("warehouseId"))
                    && (r.num("taskStatusType", 0) == 0 || r.num("taskStatusType", 0) == Integer.parseInt(countStatus(c)) + 1))) {
                int[] done = countProgress(c);
                list.add(obj("taskId", s(c, "countId"), "taskNo", s(c, "countNo"), "taskStatus", Integer.valueOf(countStatus(c)),
                        "taskStatusName", countStatusName(c), "posiTotal", done[1], "kindsTotal", done[1],
                        "hadPdPositions", String.valueOf(done[0]), "noPdPositons", String.valueOf(done[1] - done[0]), "gmtCreate", s(c, "gmtCreate")));
            }
            return page(list, r);
        });
        // Receipt waves (waveKinds 1) of the store in the asked states (queryJson: warehouseId, waveStatusArray).
        wms("dis_receive_wave_list", r -> {
            JsonObject q = JsonParser.parseString(r.need("queryJson")).getAsJsonObject();
            return page(filter("receiptWaves", row -> s(q, "warehouseId").equals(s(row, "warehouseId"))
                    && (!q.has("waveStatusArray") || has(q.get("waveStatusArray"), s(row, "waveStatus")))), r);
        });
        wms("dis_return_list_all", r -> page(where("tradeReturns", r, "ownerId"), r));
        // Replenishment billing: a scanned position answers its goods (type 1, pages of 10); a goods code answers the goods with the positions holding it.
        wms("dis_pdareplenish_getbygoodsorposition_list", r -> {
            String wh = r.need("warehouseId");
            String code = r.need("message");
            JsonObject pos = first("positions", p -> wh.equals(s(p, "warehouseId")) && code.equalsIgnoreCase(s(p, "positionsName")));
            List<JsonObject> answer = new ArrayList<>();
            if (pos != null) {
                List<JsonObject> goods = new ArrayList<>();
                for (JsonObject st : filter("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId")))) {
                    goods.add(replenishGoods(one("goods", "skuId", s(st, "skuId")), st));
                }
                answer.add(obj("type", 1, "goodsList", page(goods, r), "positionsList",
                        java.util.Collections.singletonList(obj("positionsId", s(pos, "positionsId"), "positionsName", s(pos, "positionsName")))));
                return answer;
            }
            for (JsonObject g : goodsByCode(code)) {
                List<JsonObject> places = new ArrayList<>();
                for (JsonObject st : filter("stock", x -> wh.equals(s(x, "warehouseId")) && s(g, "skuId").equals(s(x, "skuId")))) {
                    places.add(obj("id", s(st, "positionsId"), "positionsId", s(st, "positionsId"), "positionsName", s(st, "positionsName"),
                            "stock", s(st, "quantity"), "inStock", s(st, "quantity"), "planCount", ""));
                }
                answer.add(obj("type", 2, "goodsList", java.util.Collections.singletonList(replenishGoods(g, null)), "positionsList", places));
            }
            return answer;
        });
        // The staff positions (jobs) of the member, and the ERP dictionary entries of a type (dictValue or type).
        wms("common_position_listall", r -> page(rows("staffPositions"), r));
        wms("common_erp_get_dictionary", r -> filter("dictionary", row -> s(row, "dictValue").equals(r.p("dictValue").isEmpty() ? r.p("type") : r.p("dictValue"))));
    }

    /** A goods row of the replenishment pages (with its stock on a position when one is given). */
    JsonObject replenishGoods(JsonObject g, JsonObject stock) {
        return obj("skuId", s(g, "skuId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"),
                "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"), "ownerId", s(g, "ownerId"), "unit", s(g, "unitName"),
                "isBatch", Integer.valueOf(s(g, "isBatch").isEmpty() ? "0" : s(g, "isBatch")), "isSn", Integer.valueOf(s(g, "isSerial").isEmpty() ? "0" : s(g, "isSerial")),
                "positionsId", stock == null ? "" : s(stock, "positionsId"), "positionsName", stock == null ? "" : s(stock, "positionsName"),
                "stock", stock == null ? "" : s(stock, "quantity"), "planCount", "");
    }

    /** "0" while no line is counted, "1" once one is, "2" once the order is completed (status done). */
    static String countStatus(JsonObject c) {
        return "done".equals(s(c, "status")) ? "2" : countProgress(c)[0] == 0 ? "0" : "1";
    }

    /** The name of a count order's state (countStatus). */
    static String countStatusName(JsonObject c) {
        return new String[]{"To count", "Counting", "Counted"}[Integer.parseInt(countStatus(c))];
    }

    /** {counted lines, all lines} of a stock-count order. */
    static int[] countProgress(JsonObject c) {
        int counted = 0;
        JsonArray lines = c.getAsJsonArray("lines");
        for (JsonElement line : lines) {
            JsonElement q = line.getAsJsonObject().get("countedQuantity");
            if (q != null && !q.isJsonNull()) {
                counted++;
            }
        }
        return new int[]{counted, lines.size()};
    }

    /** Goods whose barcode, unit barcode or goods number is the code. */
    List<JsonObject> goodsByCode(String code) {
        return filter("goods", g -> {
            if (code.equalsIgnoreCase(s(g, "skuBarcode")) || code.equalsIgnoreCase(s(g, "goodsNo"))) {
                return true;
            }
            JsonArray units = g.getAsJsonArray("goodsUnits");
            if (units != null) {
                for (JsonElement u : units) {
                    if (code.equalsIgnoreCase(s(u.getAsJsonObject(), "barcode"))) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /** All barcodes of a goods, its own first, then those of its other units: "main,assist,..." as the scan pages match them. */
    static String barcodes(JsonObject g) {
        StringBuilder codes = new StringBuilder(s(g, "skuBarcode"));
        JsonArray units = g.getAsJsonArray("goodsUnits");
        for (JsonElement u : units == null ? new JsonArray() : units) {
            String code = s(u.getAsJsonObject(), "barcode");
            if (!code.isEmpty() && !code.equalsIgnoreCase(s(g, "skuBarcode"))) {
                codes.append(',').append(code);
            }
        }
        return codes.toString();
    }

    /** The quantity of a SKU in a store, all positions together. */
    double stockOf(String warehouseId, String skuId) {
        double sum = 0;
        for (JsonObject st : filter("stock", x -> s(x, "skuId").equals(skuId) && s(x, "warehouseId").equals(warehouseId))) {
            sum += st.get("quantity").getAsDouble();
        }
        return sum;
    }

    /** What the waiting outbound orders of a store hold of a SKU (reserved for them). */
    double reservedOf(String warehouseId, String skuId) {
        double sum = 0;
        for (JsonObject o : filter("outboundOrders", x -> warehouseId.equals(s(x, "warehouseId")) && "waiting".equals(s(x, "status")))) {
            for (JsonElement e : o.getAsJsonArray("lines")) {
                if (skuId.equals(s(e.getAsJsonObject(), "skuId"))) {
                    sum += e.getAsJsonObject().get("quantity").getAsDouble();
                }
            }
        }
        return sum;
    }

    /**
     * A line of a save for the warehouse split (ClassificationBean), when the store's stock of its SKU stands in more than one
     * warehouse (warehouseStock rows: storeId, warehouseId, skuId, availStock); else null. The amount, signed (+ goods in or a
     * count's gain, - goods out or a loss), is kept in "splitLines" under the line's originDetailId until the split's save
     * shares it out (takeSplit).
     */
    JsonObject splitLine(String store, String skuId, String batchNo, String ownerId, double amount) {
        List<JsonObject> rows = filter("warehouseStock", x -> store.equals(s(x, "storeId")) && skuId.equals(s(x, "skuId")));
        if (rows.size() < 2 || amount == 0) {
            return null;
        }
        JsonArray warehouses = new JsonArray();
        for (JsonObject w : rows) {
            warehouses.add(obj("warehouseId", s(w, "warehouseId"), "warehouseName", s(one("warehouses", "warehouseId", s(w, "warehouseId")), "warehouseName"),
                    "availStock", w.get("availStock").getAsDouble(), "warehouseQuantity", w.get("availStock").getAsDouble()));
        }
        JsonObject g = one("goods", "skuId", skuId);
        String id = "sl-" + seq.incrementAndGet();
        table("splitLines").add(obj("lineId", id, "storeId", store, "skuId", skuId, "amount", amount, "status", "open"));
        JsonObject line = obj("originDetailId", id, "skuId", skuId, "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unitName", s(g, "unitName"), "ownerId", ownerId,
                "batchNo", batchNo, "quantity", Math.abs(amount), "isCertified", 1, "visible", true);
        line.add("warehouseList", warehouses);
        return line;
    }

    /**
     * The parts of a warehouse split's save (stockWarehouseStr: CommitClassificationBean rows, or an object holding them as
     * stockWarehouseList), each naming a known warehouse and goods; null for a save the split does not stand behind.
     */
    JsonArray splitParts(Req r) {
        if (r.p("stockWarehouseStr").isEmpty()) {
            return null;
        }
        JsonElement json = JsonParser.parseString(r.p("stockWarehouseStr"));
        JsonArray parts = json.isJsonArray() ? json.getAsJsonArray() : json.getAsJsonObject().getAsJsonArray("stockWarehouseList");
        for (JsonElement e : parts) {
            one("warehouses", "warehouseId", s(e.getAsJsonObject(), "warehouseId"));
            one("goods", "skuId", s(e.getAsJsonObject(), "skuId"));
        }
        return parts;
    }

    /**
     * The warehouse split's save (CommitClassificationBean parts: originDetailId, warehouseId, quantity): the parts of each
     * open split line add up to its amount and name warehouses its store's stock stands in, none taking out more than its
     * warehouse holds; then each part's quantity moves the stock of its warehouse (in by a gain, out by a loss) and the line
     * is closed.
     */
    void takeSplit(JsonArray parts) {
        Map<JsonObject, Double> sums = new LinkedHashMap<>();
        Map<JsonObject, Double> moves = new LinkedHashMap<>();
        for (JsonElement e : parts) {
            JsonObject p = e.getAsJsonObject();
            JsonObject line = first("splitLines", x -> s(p, "originDetailId").equals(s(x, "lineId")) && "open".equals(s(x, "status")));
            if (line == null) {
                throw new Fail("no open split of " + s(p, "goodsName") + " (" + s(p, "originDetailId") + ")");
            }
            JsonObject w = warehouseStock(line, s(p, "warehouseId"));
            if (w == null) {
                throw new Fail(s(p, "goodsName") + " has no stock in warehouse " + s(p, "warehouseId"));
            }
            if (line.get("amount").getAsDouble() < 0 && w.get("availStock").getAsDouble() < p.get("quantity").getAsDouble()) {
                throw new Fail(s(one("warehouses", "warehouseId", s(w, "warehouseId")), "warehouseName") + " holds only "
                        + w.get("availStock").getAsDouble() + " of " + s(p, "goodsName"));
            }
            sums.merge(line, p.get("quantity").getAsDouble(), Double::sum);
            moves.merge(w, Math.signum(line.get("amount").getAsDouble()) * p.get("quantity").getAsDouble(), Double::sum);
        }
        for (Map.Entry<JsonObject, Double> e : sums.entrySet()) {
            if (Math.abs(Math.abs(e.getKey().get("amount").getAsDouble()) - e.getValue()) > 1e-9) {
                throw new Fail("the warehouses' parts of " + s(one("goods", "skuId", s(e.getKey(), "skuId")), "goodsName") + " do not add up to "
                        + Math.abs(e.getKey().get("amount").getAsDouble()));
            }
        }
        moves.forEach((w, change) -> w.addProperty("availStock", w.get("availStock").getAsDouble() + change));
        sums.keySet().forEach(line -> line.addProperty("status", "done"));
    }

    /** The warehouseStock row of a split line's store and SKU in a warehouse, or null. */
    private JsonObject warehouseStock(JsonObject line, String warehouseId) {
        return first("warehouseStock", x -> s(line, "storeId").equals(s(x, "storeId")) && s(line, "skuId").equals(s(x, "skuId"))
                && warehouseId.equals(s(x, "warehouseId")));
    }

    /** An open inbound order of the request's warehouses whose number, relation, logistics no. or goods barcode is the one asked. */
    boolean inboundMatches(JsonObject row, Req r) {
        if (!"open".equals(s(row, "status"))) {
            return false;
        }
        String warehouses = r.p("inWarehouseId");
        if (!warehouses.isEmpty() && !has(keys(warehouses), s(row, "warehouseId"))) {
            return false;
        }
        if (!r.p("inNo").isEmpty() && !r.p("inNo").equals(s(row, "inNo"))
                || !r.p("relDataId").isEmpty() && !r.p("relDataId").equals(s(row, "relNo"))
                || !r.p("logisticNos").isEmpty() && !r.p("logisticNos").equals(s(row, "logisticNo"))) {
            return false;
        }
        String barcode = r.p("skuBarcode");
        if (barcode.isEmpty()) {
            return true;
        }
        for (JsonElement line : row.getAsJsonArray("lines")) {
            JsonObject goods = first("goods", g -> s(g, "skuId").equals(s(line.getAsJsonObject(), "skuId")));
            if (goods != null && (barcode.equals(s(goods, "skuBarcode")) || barcode.equals(s(goods, "goodsNo")))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The confirm-out orderStatus of an outbound order's status: 15 ready to leave once inspected or weighed, 7 out; before
     * that 1 handed to picking, 3 waiting for (or in) its check, 4 goods found to be packed, 5 packed to be weighed; 0 any
     * other (frozen).
     */
    private static final Map<String, Integer> OUT_STATES = Map.of("toPick", 1, "waiting", 3, "inspecting", 3, "found", 4,
            "packed", 5, "inspected", 15, "weighed", 15, "out", 7, "sent", 7);

    /** The confirm-out state of an outbound order's row (orderStatus of its status, payStatus 9 paid unless it says, preSaleFlag) set on bean. */
    static JsonObject outState(JsonObject o, JsonObject bean) {
        bean.addProperty("orderStatus", OUT_STATES.getOrDefault(s(o, "status"), 0));
        bean.addProperty("payStatus", s(o, "payStatus").isEmpty() ? 9 : o.get("payStatus").getAsInt());
        bean.addProperty("preSaleFlag", s(o, "preSaleFlag").isEmpty() ? 0 : o.get("preSaleFlag").getAsInt());
        return bean;
    }

    /** An outbound order as the inspection pages read it (OutStoreGoodsBean): head and goods lines. */
    JsonObject outboundOrder(JsonObject o) {
        JsonArray goodsList = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = one("goods", "skuId", s(line, "skuId"));
            goodsList.add(obj("id", s(o, "orderId") + "-" + s(g, "skuId"), "detailId", s(o, "orderId") + "-" + s(g, "skuId"),
                    "orderId", s(o, "orderId"), "ownerId", s(o, "ownerId"), "goodsId", s(g, "goodsId"), "skuId", s(g, "skuId"),
                    "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"),
                    "unit", s(g, "unitName"), "isBatch", s(g, "isBatch"), "isSn", s(g, "isSerial"), "sellCount", line.get("quantity").getAsDouble(),
                    "pickedCount", 0));
        }
        return obj("orderId", s(o, "orderId"), "orderNo", s(o, "orderNo"), "logisticNo", s(o, "logisticNo"), "warehouseId", s(o, "warehouseId"),
                "ownerId", s(o, "ownerId"), "isPositionStock", 1, "goodsList", goodsList);
    }

    /**
     * An inbound order as the receiving pages read it (StockInOrderBean): inStatus 1 nothing received yet, 2 partly received,
     * 3 all received (or done); created (gmtCreate, and applyDate as epoch milliseconds) when its row says.
     */
    JsonObject stockInOrder(JsonObject row) {
        int goodsCount = 0;
        double received = 0;
        for (JsonElement line : row.getAsJsonArray("lines")) {
            goodsCount += line.getAsJsonObject().get("quantity").getAsInt();
            received += line.getAsJsonObject().get("receivedQuantity").getAsDouble();
        }
        String status = "done".equals(s(row, "status")) || received >= goodsCount ? "3" : received > 0 ? "2" : "1";
        long created = epochMillis(s(row, "gmtCreate"));
        return obj("inId", s(row, "inId"), "inNo", s(row, "inNo"), "inWarehouseId", s(row, "warehouseId"), "gmtCreate", created,
                "applyDate", created == 0 ? "" : String.valueOf(created),
                "ownerId", s(row, "ownerId"), "inStatus", status, "inType", "1", "inTypeName", "Purchase in",
                "skuCount", String.valueOf(row.getAsJsonArray("lines").size()), "goodsCount", String.valueOf(goodsCount),
                "relDataId", s(row, "relNo"), "logisticNo", s(row, "logisticNo"));
    }

    /** A "yyyy-MM-dd HH:mm:ss" time of the data as epoch milliseconds (the device's time zone), 0 when there is none. */
    static long epochMillis(String time) {
        try {
            return time.isEmpty() ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException("bad time in the data: " + time, e);
        }
    }

    JsonObject addBatch(JsonObject b, String ownerId) {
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

    /** The serials of the codes (either number), without the second number a serial does not hold (an empty serialNo2). */
    List<JsonObject> serials(JsonArray codes) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : filter("serials", x -> has(codes, s(x, "serialNo")) || (!s(x, "serialNo2").isEmpty() && has(codes, s(x, "serialNo2"))))) {
            JsonObject sn = row.deepCopy();
            if (s(sn, "serialNo2").isEmpty()) {
                sn.remove("serialNo2");
            }
            list.add(sn);
        }
        return list;
    }

    /** V5 password login; a user with twoStep set gets environment type "2" until a valid code. */
    Object login(Req r) {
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
        // Every host the app may switch to is this server; its pushes come over PushRoutes' websocket.
        bean.add("host", obj("host", r.origin, "apiHost", r.origin, "spaceHost", r.origin, "hostIp", r.origin,
                "pddHost", "", "webSocket", push.address()));
        bean.add("user", obj("member_id", s(member, "memberId"), "user_id", s(u, "userId"), "user_name", s(u, "userName"),
                "realName", s(u, "realName"), "member_name", s(u, "memberName"), "group_id", s(u, "groupId")));
        return bean;
    }

    /** Counts the open documents of the warehouse under the count field each document names. */
    JsonObject taskCount(JsonObject warehouse) {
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

    List<JsonObject> rows(String name) {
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

    List<JsonObject> filter(String name, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows(name)) {
            if (test.test(row)) {
                list.add(row);
            }
        }
        return list;
    }

    JsonObject first(String name, Predicate<JsonObject> test) {
        List<JsonObject> list = filter(name, test);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The row whose field equals value, or an error envelope naming it. */
    JsonObject one(String name, String field, String value) {
        JsonObject row = first(name, r -> value.equals(s(r, field)));
        if (row == null) {
            throw new Fail("unknown " + name + " " + field + "=" + value);
        }
        return row;
    }

    /** Rows whose fields equal the request's parameters of the same name (empty ones match all). */
    List<JsonObject> where(String name, Req r, String... fields) {
        return filter(name, row -> {
            for (String f : fields) {
                if (!r.p(f).isEmpty() && !r.p(f).equals(s(row, f))) {
                    return false;
                }
            }
            return true;
        });
    }

    List<JsonObject> like(String name, String field, String text) {
        String t = text.toLowerCase(Locale.ROOT);
        return filter(name, row -> s(row, field).toLowerCase(Locale.ROOT).contains(t));
    }

    List<JsonObject> in(String name, String field, JsonElement values) {
        return filter(name, row -> has(values, s(row, field)));
    }

    /** A JSON array of strings or "*" (all). */
    static boolean has(JsonElement values, String value) {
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
    static JsonArray keys(String text) {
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
    static List<JsonObject> page(List<JsonObject> list, Req r) {
        int size = Math.max(1, r.num("pageSize", 20));
        int from = Math.max(0, r.num("pageIndex", 0)) * size;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    JsonObject user(String memberName, String nameOrMobile) {
        one("members", "memberName", memberName);
        JsonObject u = first("users", row -> memberName.equals(s(row, "memberName"))
                && (nameOrMobile.equals(s(row, "userName")) || nameOrMobile.equals(s(row, "mobile"))));
        if (u == null) {
            throw new Fail("unknown user " + nameOrMobile + " of member " + memberName);
        }
        return u;
    }

    static JsonObject publicUser(JsonObject u) {
        JsonObject copy = u.deepCopy();
        copy.remove("password");
        copy.remove("passwordHash");
        return copy;
    }

    String issueCode(String key, int digits) {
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

    void checkCode(String key, String code) {
        JsonObject row = first("codes", r -> key.equals(s(r, "key")));
        if (row == null || !code.equals(s(row, "code"))) {
            throw new Fail("wrong or expired verification code");
        }
    }

    void dropCode(String key) {
        JsonObject row = first("codes", r -> key.equals(s(r, "key")));
        if (row != null) {
            table("codes").remove(row);
        }
    }

    String token(String prefix) {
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

    JsonObject envelope(int code, String msg, String subCode, JsonElement data) {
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

    /** What a success says it did, by the last verb its path names ("Saved" for .../location_occupy_position_save); else "Done". */
    private static final Map<String, String> DONE = Map.ofEntries(Map.entry("save", "Saved"), Map.entry("submit", "Submitted"),
            Map.entry("commit", "Submitted"), Map.entry("confirm", "Confirmed"), Map.entry("finish", "Finished"),
            Map.entry("delete", "Deleted"), Map.entry("bind", "Bound"), Map.entry("unbind", "Unbound"), Map.entry("add", "Added"),
            Map.entry("create", "Created"), Map.entry("generate", "Created"), Map.entry("update", "Updated"),
            Map.entry("register", "Registered"), Map.entry("cancel", "Cancelled"), Map.entry("print", "Sent to print"),
            Map.entry("mark", "Marked"), Map.entry("move", "Moved"), Map.entry("occupy", "Occupied"), Map.entry("release", "Released"));

    static String done(String path) {
        String[] words = path.replaceAll("([a-z])([A-Z])", "$1 $2").toLowerCase(Locale.ROOT).split("[^a-z]+");
        for (int i = words.length - 1; i >= 0; i--) {
            if (DONE.containsKey(words[i])) {
                return DONE.get(words[i]);
            }
        }
        return "Done";
    }

    void exchange(HttpExchange ex) throws IOException {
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
                        : envelope(200, done(r.path), "", GSON.toJsonTree(answer));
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

    Object answer(Req r) {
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

    static Req request(HttpExchange ex) throws IOException {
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
        Req r = new Req(ex.getRequestMethod(), path, params, origin);
        if (contentType != null && !contentType.startsWith("application/x-www-form-urlencoded")) {
            r.body = new String(body, StandardCharsets.UTF_8);
        }
        return r;
    }

    static void parse(String text, Map<String, String> into) {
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

    /** Adds the rows of a part's data file (if there is one) to the collections of the same name. */
    static void merge(JsonObject db, String name) throws IOException {
        InputStream in = WmsServer.class.getResourceAsStream(name);
        Path beside = Paths.get("stubs", "wms-server", "wms", "server", name);
        if (in == null && !Files.exists(beside)) {
            return;
        }
        JsonObject part = read(in != null ? in : Files.newInputStream(beside));
        for (Map.Entry<String, JsonElement> e : part.entrySet()) {
            if (db.has(e.getKey()) && db.get(e.getKey()).isJsonArray() && e.getValue().isJsonArray()) {
                db.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
            } else {
                db.add(e.getKey(), e.getValue());
            }
        }
    }

    static JsonObject load(String dataFile) throws IOException {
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

    static JsonObject read(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- the parts' routes

    /**
     * One part's endpoints of the WMS server stand-in (a host program, not rebuilt here), in a file of its own: register()
     * adds them with wms(...) / on(...); the rows come from the server's data (wms-data.json and the part's
     * wms-data-&lt;part&gt;.json). The helpers hand on to the server's.
     */
    abstract static class Routes {
        final WmsServer server;

        Routes(WmsServer server) {
            this.server = server;
        }

        abstract void register();

        void on(String path, WmsServer.Route route) {
            server.on(path, route);
        }

        /** A path named by a string resource: /jkyun/wms/&lt;name&gt;. */
        void wms(String name, WmsServer.Route route) {
            server.wms(name, route);
        }

        JsonArray table(String name) {
            return server.table(name);
        }

        List<JsonObject> rows(String name) {
            return server.rows(name);
        }

        List<JsonObject> filter(String name, Predicate<JsonObject> test) {
            return server.filter(name, test);
        }

        JsonObject first(String name, Predicate<JsonObject> test) {
            return server.first(name, test);
        }

        /** The row whose field equals value, or an error envelope naming it. */
        JsonObject one(String name, String field, String value) {
            return server.one(name, field, value);
        }

        List<JsonObject> where(String name, WmsServer.Req r, String... fields) {
            return server.where(name, r, fields);
        }

        List<JsonObject> like(String name, String field, String text) {
            return server.like(name, field, text);
        }

        List<JsonObject> in(String name, String field, JsonElement values) {
            return server.in(name, field, values);
        }

        /** A new id of the given prefix ("wave-12"). */
        String nextId(String prefix) {
            return prefix + "-" + server.seq.incrementAndGet();
        }

        /** A new numeric id in a part's range (the app parses many ids as long): the range's base plus the server's sequence. */
        String nextId(long base) {
            return String.valueOf(base + server.seq.incrementAndGet());
        }

        static boolean has(JsonElement values, String value) {
            return WmsServer.has(values, value);
        }

        static JsonArray keys(String text) {
            return WmsServer.keys(text);
        }

        static List<JsonObject> page(List<JsonObject> list, WmsServer.Req r) {
            return WmsServer.page(list, r);
        }

        static String s(JsonObject o, String key) {
            return WmsServer.s(o, key);
        }

        static JsonObject obj(Object... kv) {
            return WmsServer.obj(kv);
        }
    }

    /** Endpoints of df.jky.pda.common (shared look-ups, warehouse split, SN entry, photos, printing); rows of wms-data-common.json. Part of the WMS server stand-in. */
    static final class CommonRoutes extends Routes {

        CommonRoutes(WmsServer server) {
            super(server);
        }

        @Override
        void register() {
            lookups();
            receiving();
            boxesAndOrders();
            split();
            serials();
            photos();
            printing();
            fastOut();
        }

        String newId() {
            return nextId(618000);
        }

        static JsonArray json(String text) {
            return JsonParser.parseString(text).getAsJsonArray();
        }

        static JsonObject jsonObj(String text) {
            return JsonParser.parseString(text).getAsJsonObject();
        }

        static double d(JsonObject o, String key) {
            String v = s(o, key);
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        }

        /** A picture a goods row keeps (the ImageBean JSON the update page sent), or null. */
        static JsonElement picture(JsonObject g, String key) {
            return s(g, key).isEmpty() ? null : JsonParser.parseString(s(g, key));
        }

        /** The units of a goods row as ErpSkuUnitInfo reads them (the first is the basic unit). */
        JsonArray units(JsonObject g) {
            JsonArray list = new JsonArray();
            JsonArray units = g.getAsJsonArray("goodsUnits");
            int i = 0;
            for (JsonElement e : units == null ? new JsonArray() : units) {
                JsonObject u = e.getAsJsonObject();
                list.add(obj("unitId", s(g, "skuId") + "-" + i++, "unitName", s(u, "unitName"), "countRate", u.get("rate"),
                        "goodsId", s(g, "goodsId"), "skuId", s(g, "skuId"), "pBaseUnit", s(g, "unitName"), "barcode", s(u, "barcode")));
            }
            return list;
        }

        /** A goods row as the scan pages read it (ReceiveGoods): its units and batches. */
        JsonObject receiveGoods(JsonObject g) {
            JsonArray batches = new JsonArray();
            for (JsonObject b : filter("batches", x -> s(g, "skuId").equals(s(x, "skuId")))) {
                batches.add(b);
            }
            return obj("skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                    "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"), "unitName", s(g, "unitName"),
                    "unit", s(g, "unitName"), "ownerId", s(g, "ownerId"), "goodsAttr", num(s(g, "goodsAttr")), "isBatchManagement", num(s(g, "isBatch")),
                    "isSerailManagement", num(s(g, "isSerial")), "isPeriodManage", num(s(g, "isPeriodManage")),
                    "shelfLife", s(g, "shelfLife"), "shelfLiftUnit", s(g, "shelfLiftUnit"), "unitList", units(g), "unitinfo", units(g),
                    "erpSkuUnitInfo", units(g), "batchList", batches);
        }

        static int num(String v) {
            return v.isEmpty() ? 0 : Integer.parseInt(v);
        }

        JsonObject goodsOf(String skuId) {
            return one("goods", "skuId", skuId);
        }

        /** Shared look-ups of CommonModel: goods, units, stock, positions, customers and suppliers, configs, dictionaries. */
        void lookups() {
            // The units of one SKU / of several SKUs.
            wms("common_get_unit_info_by_id", r -> units(goodsOf(r.need("skuId"))));
            wms("common_get_unit_info_by_id_list", r -> {
                JsonArray list = new JsonArray();
                for (JsonElement id : keys(r.need("skuIds"))) {
                    list.addAll(units(goodsOf(id.getAsString())));
                }
                return list;
            });
            // Goods of the scanned barcodes (any unit's barcode or the goods number); an unknown code answers none.
            wms("common_erp_sku_getbybarcodelist", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement code : keys(r.need("barcodes"))) {
                    for (JsonObject g : server.goodsByCode(code.getAsString())) {
                        list.add(receiveGoods(g));
                    }
                }
                return list;
            });
            // A goods with its SKUs and units (GoodsSkuInfoBean).
            wms("common_get_goods_info_by_goods_id", r -> {
                List<JsonObject> skus = filter("goods", g -> r.need("goodsId").equals(s(g, "goodsId")));
                if (skus.isEmpty()) {
                    throw new WmsServer.Fail("unknown goods " + r.p("goodsId"));
                }
                JsonObject g = skus.get(0);
                JsonArray skuInfos = new JsonArray();
                for (JsonObject sku : skus) {
                    skuInfos.add(obj("skuId", s(sku, "skuId"), "goodsId", s(sku, "goodsId"), "goodsNo", s(sku, "goodsNo"), "skuName", s(sku, "skuName"),
                            "skuBarcode", s(sku, "skuBarcode"), "skuLength", s(sku, "skuLength"), "skuWidth", s(sku, "skuWidth"),
                            "skuHeight", s(sku, "skuHeight"), "skuWeightVal", s(sku, "skuWeightVal"), "skuWeightUnit", s(sku, "skuWeightUnit"),
                            "flagData", s(sku, "flagDataSku"), "imgUrl", picture(sku, "imgUrl")));
                }
                // The goods' pictures by place (main, top, ...), as an update of one of its SKUs saved them.
                JsonArray images = new JsonArray();
                for (String place : new String[]{"main", "top", "bottom", "left", "right"}) {
                    for (JsonObject sku : skus) {
                        if (picture(sku, place + "Pic") != null) {
                            images.add(obj("imgUrl", picture(sku, place + "Pic"), "isMainImage", "main".equals(place) ? 1 : 0, "imagePosition", place));
                            break;
                        }
                    }
                }
                JsonArray units = new JsonArray();
                for (JsonElement u : units(g)) {
                    JsonObject unit = u.getAsJsonObject();
                    units.add(obj("unitId", s(unit, "unitId"), "unitName", s(unit, "unitName"), "countRate", unit.get("countRate"),
                            "barcode", s(unit, "barcode")));
                }
                return obj("goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "unitName", s(g, "unitName"),
                        "isBatchManagement", s(g, "isBatch"), "isSerailManagement", s(g, "isSerial"), "flagData", s(g, "flagData"),
                        "goodsSkuInfos", skuInfos, "goodsUnits", units, "goodsImages", images);
            });
            // A new assist barcode of a unit of the goods: a code some goods already has is refused.
            wms("common_get_create_goods_assist_barcode", r -> {
                JsonObject a = jsonObj(r.need("goodsAssistbarcodejsonstr"));
                JsonObject g = goodsOf(s(a, "skuId"));
                if (!server.goodsByCode(s(a, "barcode")).isEmpty()) {
                    throw new WmsServer.Fail("barcode " + s(a, "barcode") + " is already in use");
                }
                g.getAsJsonArray("goodsUnits").add(obj("unitName", s(a, "unitName"), "barcode", s(a, "barcode"), "rate", 1));
                return s(a, "barcode");
            });
            // The members of a package goods (or of each package goods of a JSON list).
            wms("common_package_sku_detail", r -> filter("packageGoods", x -> has(keys(r.need("goodsId")), s(x, "packageGoodsId"))));
            // Stock of the SKUs on the positions (empty list = all positions of the warehouse).
            wms("common_get_position_stock", r -> {
                JsonArray skus = keys(r.need("skuIds"));
                JsonArray positions = r.p("positionsIds").isEmpty() ? null : keys(r.p("positionsIds"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject st : filter("stock", x -> has(skus, s(x, "skuId")) && (positions == null || has(positions, s(x, "positionsId")))
                        && (r.p("warehouseId").isEmpty() || r.p("warehouseId").equals(s(x, "warehouseId"))))) {
                    list.add(obj("skuId", s(st, "skuId"), "positionsId", s(st, "positionsId"), "batchNo", s(st, "batchNo"), "stock", st.get("quantity")));
                }
                return list;
            });
            // Positions holding the SKUs (posted as the caller's map: warehouseId, skuId, ownerId).
            wms("common_pda_position_list", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject st : filter("stock", x -> s(x, "skuId").equals(r.need("skuId"))
                        && (r.p("warehouseId").isEmpty() || r.p("warehouseId").equals(s(x, "warehouseId"))))) {
                    JsonObject pos = one("positions", "positionsId", s(st, "positionsId"));
                    list.add(obj("positionsId", s(pos, "positionsId"), "positionsName", s(pos, "positionsName"), "positionsType", s(pos, "posiType"),
                            "positionsTypeCode", num(s(pos, "posiType")), "batchNo", s(st, "batchNo"), "stock", s(st, "quantity"),
                            "availableStock", s(st, "quantity"), "isSysPosition", 0));
                }
                return list;
            });
            // Positions of the SKUs (receiving's binding list).
            wms("common_goods_position_list", r -> {
                JsonArray skus = keys(r.need("skuIdStr"));
                return filter("stock", x -> has(skus, s(x, "skuId")) && r.need("warehouseId").equals(s(x, "warehouseId")));
            });
            // Storage units of SKUs on one position / on several positions.
            WmsServer.Route storageUnits = r -> {
                JsonArray skus = keys(r.need("skuIdStr"));
                String pos = r.p("positionsId").isEmpty() ? r.p("positionsIdStr") : r.p("positionsId");
                JsonArray positions = keys(pos);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject st : filter("stock", x -> has(skus, s(x, "skuId")) && (pos.isEmpty() || has(positions, s(x, "positionsId")))
                        && r.need("warehouseId").equals(s(x, "warehouseId")))) {
                    JsonArray units = new JsonArray();
                    units.add(obj("batchNo", s(st, "batchNo"), "storageUnit", s(st, "storageUnit")));
                    list.add(obj("ownerId", s(st, "ownerId"), "warehouseId", s(st, "warehouseId"), "skuId", s(st, "skuId"),
                            "positionsId", s(st, "positionsId"), "batchNoStorageUnitList", units));
                }
                return list;
            };
            wms("common_goods_storage_unit_list", storageUnits);
            wms("common_goods_storage_unit_withposition_list", storageUnits);
            // Batch details of the SKUs' batch numbers.
            wms("common_wms_sku_batchinfo", r -> {
                JsonArray nos = keys(r.need("batchnos"));
                JsonArray skus = keys(r.need("skuIds"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject b : filter("batches", x -> has(skus, s(x, "skuId")) && has(nos, s(x, "batchNo")))) {
                    JsonObject copy = b.deepCopy();
                    copy.addProperty("memo", s(b, "memo"));
                    list.add(copy);
                }
                return list;
            });
            // Goods in a picking cart.
            wms("common_get_goods_in_cart_container", r -> filter("cartStock", x -> r.need("cartId").equals(s(x, "cartId"))));
            // Staff of the staff positions.
            wms("common_getuseridandrealname_by_positionids", r -> {
                JsonArray ids = keys(r.need("positionIds"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject staff : filter("staffPositionUsers", x -> has(ids, s(x, "positionId")))) {
                    JsonObject u = one("users", "userId", s(staff, "userId"));
                    list.add(obj("userId", s(u, "userId"), "name", s(u, "userName"), "realName", s(u, "realName")));
                }
                return list;
            });
            // Transport areas of a logistic / warehouse.
            wms("common_pda_getTransportArea", r -> filter("transportAreas", x -> r.p("id").equals(s(x, "id"))));
            // Sales channels (and their warehouses for the split by channel).
            wms("common_baseinfo_saleschannelinfo_list", r -> table("salesChannels"));
            on("/jkyun/erp-stock/open/stock/getWarehouseByChannelIds", r -> {
                JsonArray channels = keys(r.need("channelIds"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : filter("salesChannels", x -> has(channels, s(x, "channelId")))) {
                    JsonObject w = one("warehouses", "warehouseId", s(c, "warehouseId"));
                    list.add(obj("warehouseId", s(w, "warehouseId"), "warehouseName", s(w, "warehouseName"), "channelId", s(c, "channelId")));
                }
                return list;
            });
            // Suppliers by name, customers by account (jsonStr {"account":...}).
            wms("common_url_get_all_custvend_list", r -> r.p("vendName").isEmpty() ? rows("suppliers") : like("suppliers", "custvendName", r.p("vendName")));
            wms("common_url_get_all_customer", r -> {
                String account = r.p("jsonStr").isEmpty() ? "" : s(jsonObj(r.p("jsonStr")), "account");
                return page(account.isEmpty() ? rows("customers") : like("customers", "nickname", account), r);
            });
            // One config-centre value.
            wms("common_wms_config_center", r -> s(one("configCenter", "key", r.need("key")), "value"));
            // A dictionary entry of the ERP (out-of-warehouse reasons): a value the dictionary has is refused.
            wms("common_url_erp_add_dic_data", r -> {
                String dict = r.need("dictValue");
                if (first("dictionary", x -> dict.equals(s(x, "dictValue")) && r.need("value").equals(s(x, "value"))) != null) {
                    throw new WmsServer.Fail("the reason " + r.p("value") + " exists");
                }
                table("dictionary").add(obj("dictValue", dict, "name", r.need("text"), "text", r.need("text"), "value", r.need("value")));
                return "";
            });
            // Switching the warehouse of a sheet: both warehouses must be known and usable.
            wms("common_check_modify_warehouse", r -> {
                one("warehouses", "warehouseId", r.need("oldWarehouseId"));
                JsonObject w = one("warehouses", "warehouseId", r.need("newWarehouseId"));
                if ("1".equals(s(w, "isBlockup"))) {
                    throw new WmsServer.Fail(s(w, "warehouseName") + " is blocked");
                }
                return s(w, "warehouseId");
            });
            // Receiver data of the user's own orders (sensitive data); only orders the stand-in holds.
            wms("common_url_dec_self_order_sensitive_data", r -> {
                JsonObject p = jsonObj(r.need("jsonStr"));
                JsonArray nos = p.getAsJsonArray("orderNos");
                return filter("orderReceivers", x -> has(nos, s(x, "tradeNo")));
            });
            // Refund detail logs.
            wms("common_url_refund_insert_log", r -> {
                for (JsonElement e : json(r.need("orderListStr"))) {
                    table("refundLogs").add(e);
                }
                return "";
            });
            // UpdateGoodsActivity: the flags of goods / SKUs, the ERP's units.
            on("/jkyun/erp-baseinfo/open/flag/needlistbybusicodes", r -> rows("goodsFlags"));
            on("/jkyun/erp/unit/getall", r -> {
                List<JsonObject> list = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                for (JsonObject g : rows("goods")) {
                    for (JsonElement u : g.getAsJsonArray("goodsUnits")) {
                        String name = s(u.getAsJsonObject(), "unitName");
                        if (!seen.contains(name)) {
                            seen.add(name);
                            list.add(obj("id", String.valueOf(seen.size()), "unitName", name));
                        }
                    }
                }
                return list;
            });
            // A goods' basic unit and its flags, and the flags of the edited SKU (flag ids the stand-in knows).
            on("/jkyun/erp/open/goods/updateGoodsAssUnitAndFlag", r -> {
                JsonObject p = jsonObj(r.need("jsonStr"));
                List<JsonObject> skus = filter("goods", g -> s(p, "goodsId").equals(s(g, "goodsId")));
                if (skus.isEmpty()) {
                    throw new WmsServer.Fail("unknown goods " + s(p, "goodsId"));
                }
                for (JsonElement id : keys(s(p, "goodsFlagData"))) {
                    if (!id.getAsString().isEmpty()) {
                        one("goodsFlags", "flagId", id.getAsString());
                    }
                }
                for (JsonObject g : skus) {
                    g.addProperty("flagData", s(p, "goodsFlagData"));
                    for (JsonElement e : p.getAsJsonArray("skuInfoList")) {
                        if (s(e.getAsJsonObject(), "skuId").equals(s(g, "skuId"))) {
                            g.addProperty("flagDataSku", s(e.getAsJsonObject(), "skuFlagData"));
                        }
                    }
                }
                return "";
            });
            // The size, weight and pictures of SKUs (jsonStr [{skuId, skuLength, skuWidth, skuHeight, skuWeightVal, ...}]).
            wms("common_update_goods_info", r -> {
                for (JsonElement e : json(r.need("jsonStr"))) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject g = goodsOf(s(p, "skuId"));
                    for (String k : new String[]{"skuLength", "skuWidth", "skuHeight", "skuWeightVal", "skuWeightUnit", "skuLengthVal",
                            "imgUrl", "mainPic", "topPic", "bottomPic", "leftPic", "rightPic"}) {
                        g.addProperty(k, s(p, k));
                    }
                    g.addProperty("weight", s(p, "skuWeightVal"));
                }
                return "";
            });
            // Goods by fuzzy number and name (QueryGoodsModel): the SKUs whose goods number, goods name and SKU name hold what is
            // asked of each (one word alone is looked for in the number or the name), a page at a time.
            on("/jkyun/erp-goods/open/skuinfo/get", r -> {
                String no = r.p("goodsNo").toLowerCase(Locale.ROOT);
                String name = r.p("goodsName").toLowerCase(Locale.ROOT);
                String sku = r.p("skuName").toLowerCase(Locale.ROOT);
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject g : filter("goods", g -> {
                    String gNo = s(g, "goodsNo").toLowerCase(Locale.ROOT);
                    String gName = s(g, "goodsName").toLowerCase(Locale.ROOT);
                    return name.isEmpty() && sku.isEmpty() ? gNo.contains(no) || gName.contains(no)
                            : gNo.contains(no) && gName.contains(name) && s(g, "skuName").toLowerCase(Locale.ROOT).contains(sku);
                })) {
                    found.add(receiveGoods(g));
                }
                return page(found, r);
            });
            // Count tasks made from count orders too large to count at once (pdIds [id], taskGenerateConfig): each order's positions
            // are split into tasks (count orders of their own, sourcePdId the order), a task taking positions of one area
            // (groupByWarea) and type (groupByPosiType) until one more would pass maxPositionCount positions, maxGoodsKinds kinds or
            // maxGoodsAmount pieces. Answers the numbers of the orders that had their tasks already (none is made for them).
            on("/jkyun/wms-wis/pd/task/pda/generate", r -> {
                JsonObject cfg = jsonObj(r.need("taskGenerateConfig"));
                List<String> had = new ArrayList<>();
                for (JsonElement id : json(r.need("pdIds"))) {
                    JsonObject order = one("stockCountOrders", "countId", id.getAsString());
                    if (order.has("taskNos")) {
                        had.add(s(order, "countNo"));
                        continue;
                    }
                    Map<String, JsonArray> byPosition = new LinkedHashMap<>();
                    for (JsonElement e : order.getAsJsonArray("lines")) {
                        byPosition.computeIfAbsent(s(e.getAsJsonObject(), "positionsId"), k -> new JsonArray()).add(e.getAsJsonObject().deepCopy());
                    }
                    JsonArray taskNos = new JsonArray();
                    JsonArray lines = new JsonArray();
                    String group = null;
                    int positions = 0;
                    java.util.Set<String> kinds = new java.util.HashSet<>();
                    double amount = 0;
                    for (Map.Entry<String, JsonArray> e : byPosition.entrySet()) {
                        JsonObject pos = first("positions", x -> e.getKey().equals(s(x, "positionsId")));
                        String key = (d(cfg, "groupByWarea") == 1 ? s(pos, "wareaId") : "") + "|" + (d(cfg, "groupByPosiType") == 1 ? s(pos, "posiType") : "");
                        java.util.Set<String> more = new java.util.HashSet<>();
                        double moreAmount = 0;
                        for (JsonElement l : e.getValue()) {
                            more.add(s(l.getAsJsonObject(), "skuId"));
                            moreAmount += d(l.getAsJsonObject(), "bookQuantity");
                        }
                        java.util.Set<String> together = new java.util.HashSet<>(kinds);
                        together.addAll(more);
                        if (positions > 0 && (!key.equals(group) || d(cfg, "maxPositionCount") > 0 && positions + 1 > d(cfg, "maxPositionCount")
                                || d(cfg, "maxGoodsKinds") > 0 && together.size() > d(cfg, "maxGoodsKinds")
                                || d(cfg, "maxGoodsAmount") > 0 && amount + moreAmount > d(cfg, "maxGoodsAmount"))) {
                            taskNos.add(countTask(order, lines, taskNos.size() + 1));
                            lines = new JsonArray();
                            positions = 0;
                            amount = 0;
                            together = more;
                        }
                        lines.addAll(e.getValue());
                        group = key;
                        positions++;
                        kinds = together;
                        amount += moreAmount;
                    }
                    if (lines.size() > 0) {
                        taskNos.add(countTask(order, lines, taskNos.size() + 1));
                    }
                    order.add("taskNos", taskNos);
                }
                return had;
            });
            // Whether the supplier is a current supplier of each SKU (paramStr: [{skuId, vendorId}]): isCurrentActive 1 when a
            // goodsSources row pairs them, else 0; an unknown SKU or supplier is refused.
            on("/jkyun/erp/goodssource/open/selectExistsBySkuAndVendor", r -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : json(r.need("paramStr"))) {
                    JsonObject q = e.getAsJsonObject();
                    goodsOf(s(q, "skuId"));
                    one("suppliers", "custvendId", s(q, "vendorId"));
                    boolean active = first("goodsSources", x -> s(q, "skuId").equals(s(x, "skuId")) && s(q, "vendorId").equals(s(x, "vendorId"))) != null;
                    out.add(obj("skuId", s(q, "skuId"), "vendorId", s(q, "vendorId"), "isCurrentActive", active ? 1 : 0));
                }
                return out;
            });
            // The stock of packing materials the orders (orderIdJson) are packed with (material: [{skuId, skuCount, skuName}]): one
            // message per material their warehouse (else every warehouse) holds less of than asked.
            on("/jkyun/wms-wos/stockoutinspection/material/stock-inspection", r -> {
                JsonArray ids = json(r.need("orderIdJson"));
                List<String> warehouses = new ArrayList<>();
                for (String table : new String[]{"outboundOrders", "singlePickOrders"}) {
                    for (JsonObject o : filter(table, x -> has(ids, s(x, "orderId")))) {
                        warehouses.add(s(o, "warehouseId"));
                    }
                }
                List<String> lacking = new ArrayList<>();
                for (JsonElement e : json(r.need("material"))) {
                    JsonObject m = e.getAsJsonObject();
                    JsonObject g = goodsOf(s(m, "skuId"));
                    double held = 0;
                    for (JsonObject st : filter("stock", x -> s(g, "skuId").equals(s(x, "skuId")) && (warehouses.isEmpty() || warehouses.contains(s(x, "warehouseId"))))) {
                        held += st.get("quantity").getAsDouble();
                    }
                    if (held < d(m, "skuCount")) {
                        lacking.add("packing material " + s(g, "skuName") + ": " + held + " in stock, " + d(m, "skuCount") + " needed");
                    }
                }
                return lacking;
            });
        }

        /** A count task of a count order, holding the lines given: a count order of its own numbered after the order's; answers its number. */
        String countTask(JsonObject order, JsonArray lines, int n) {
            String no = s(order, "countNo") + "-" + n;
            table("stockCountOrders").add(obj("countId", nextId(618000), "countNo", no, "warehouseId", s(order, "warehouseId"), "status", "open",
                    "ownerId", s(order, "ownerId"), "gmtCreate", s(order, "gmtCreate"), "sourcePdId", s(order, "countId"), "lines", lines));
            return no;
        }

        /** True when the asked owner is none, the row's, or not an owner of the data (the member's own goods: all owners). */
        boolean ownerMatches(String asked, String rowOwner) {
            return asked.isEmpty() || asked.equals(rowOwner) || first("owners", o -> asked.equals(s(o, "ownerId"))) == null;
        }

        /** The rows a notice's goods stand on: its own lines (a return notice) or else those of its inbound order (inId). */
        JsonObject noticeSource(JsonObject n) {
            return n.has("lines") ? n : one("inboundOrders", "inId", s(n, "inId"));
        }

        /** 0 nothing received yet, 1 partly received, 2 all received (or its inbound order done). */
        String noticeStatus(JsonObject n) {
            JsonObject src = noticeSource(n);
            double due = 0;
            double received = 0;
            for (JsonElement e : src.getAsJsonArray("lines")) {
                due += e.getAsJsonObject().get("quantity").getAsDouble();
                received += e.getAsJsonObject().get("receivedQuantity").getAsDouble();
            }
            return "done".equals(s(src, "status")) || received >= due ? "2" : received > 0 ? "1" : "0";
        }

        /** A notice as the receiving pages read it (StockInOrderBean): its inbound order's head and goods lines, isNoticeNo 1. */
        JsonObject noticeOrder(JsonObject n) {
            JsonObject src = noticeSource(n);
            JsonObject order = server.withLines(server.stockInOrder(src), src);
            order.addProperty("relDataId", s(n, "noticeNo"));
            order.addProperty("isNoticeNo", 1);
            order.addProperty("isQcTestingNo", num(s(n, "isQcTestingNo")));
            order.addProperty("inType", s(n, "inType"));
            order.addProperty("inTypeName", s(n, "inTypeName"));
            order.addProperty("inWarehouseName", s(one("warehouses", "warehouseId", s(n, "warehouseId")), "warehouseName"));
            order.addProperty("vendName", s(n, "vendorName"));
            order.addProperty("vendId", s(n, "vendorId"));
            for (JsonElement e : order.getAsJsonArray("stockInDetailView")) {
                JsonObject line = e.getAsJsonObject();
                line.addProperty("noticeId", s(n, "noticeId"));
                line.addProperty("noticeDetailId", s(n, "noticeId") + "-" + s(line, "skuId"));
                line.addProperty("relDataId", s(n, "noticeNo"));
            }
            return order;
        }

        /** The shared receiving look-ups (receiving by order/notice of goods and sv, after-sale returns, stock counts by SN). */
        void receiving() {
            // Notices (noticeFrom 100 arrival notices, 101 return notices) of the store (or its logical warehouses in
            // warehouseIdList) in the asked statuses (noticeStatusIn), of the owner, by notice number when given; not cancelled.
            wms("common_wms_notice_order_list", r -> {
                JsonArray warehouses = keys(r.need("warehouseId") + (r.p("warehouseIdList").isEmpty() ? "" : "," + r.p("warehouseIdList")));
                JsonArray statuses = r.p("noticeStatusIn").isEmpty() ? null : keys(r.p("noticeStatusIn"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject n : filter("noticeOrders", x -> has(warehouses, s(x, "warehouseId")) && ownerMatches(r.p("ownerId"), s(x, "ownerId"))
                        && (r.p("noticeFrom").isEmpty() || r.p("noticeFrom").equals(s(x, "noticeFrom")))
                        && (r.p("noticeNo").isEmpty() || r.p("noticeNo").equalsIgnoreCase(s(x, "noticeNo")))
                        && !"1".equals(s(x, "isCancel")))) {
                    String status = noticeStatus(n);
                    if (statuses != null && !has(statuses, status)) {
                        continue;
                    }
                    JsonObject src = noticeSource(n);
                    double goodsCount = 0;
                    for (JsonElement e : src.getAsJsonArray("lines")) {
                        goodsCount += e.getAsJsonObject().get("quantity").getAsDouble();
                    }
                    list.add(obj("noticeNo", s(n, "noticeNo"), "noticeDate", s(n, "noticeDate"), "noticeStatusMsg",
                            "0".equals(status) ? "To receive" : "1".equals(status) ? "Receiving" : "Received", "ownerId", s(n, "ownerId"),
                            "warehouseId", s(n, "warehouseId"), "warehouseName", s(one("warehouses", "warehouseId", s(n, "warehouseId")), "warehouseName"),
                            "inType", s(n, "inType"), "inTypeName", s(n, "inTypeName"), "isQcTestingNo", num(s(n, "isQcTestingNo")),
                            "vendorName", s(n, "vendorName"), "stockinNo", s(src, "inNo"), "skuCount", src.getAsJsonArray("lines").size(),
                            "goodsCount", goodsCount));
                }
                return page(list, r);
            });
            // One notice with its goods lines (what is left of each in uninnerCount); refused for an unknown notice.
            wms("common_wms_notice_order_detail_list", r -> {
                JsonObject n = first("noticeOrders", x -> r.need("noticeNo").equalsIgnoreCase(s(x, "noticeNo")));
                if (n == null) {
                    throw new WmsServer.Fail("notice " + r.p("noticeNo") + " does not exist");
                }
                List<JsonObject> list = new ArrayList<>();
                list.add(noticeOrder(n));
                return list;
            });
            // Several notices (noticeNoStr, a JSON list) with their goods lines, for merged receipt; refused for an unknown one.
            wms("common_wms_notice_order_detail_list_info", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement no : keys(r.need("noticeNoStr"))) {
                    JsonObject n = first("noticeOrders", x -> no.getAsString().equalsIgnoreCase(s(x, "noticeNo")));
                    if (n == null) {
                        throw new WmsServer.Fail("notice " + no.getAsString() + " does not exist");
                    }
                    list.add(noticeOrder(n));
                }
                return list;
            });
            // The goods lines of several WMS stock-in orders (asnIdStr: their ids, as sv_wms_stockin_list answers them), each
            // with its stockinDetailId and what is left of it; refused for an unknown order.
            wms("common_wms_stockin_detail_list_info", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement id : keys(r.need("asnIdStr"))) {
                    JsonObject row = one("inboundOrders", "inId", id.getAsString());
                    for (JsonElement e : server.withLines(server.stockInOrder(row), row).getAsJsonArray("stockInDetailView")) {
                        JsonObject line = e.getAsJsonObject();
                        line.addProperty("stockinDetailId", s(line, "inDetailId"));
                        list.add(line);
                    }
                }
                return list;
            });
            // The goods of a box (boxes of the stock, else boxes arriving for receipt) by its number, in the warehouse when
            // given, of the owner: one row a line with its count (boxCount) and serial numbers; refused for an unknown box.
            wms("common_receive_boxno_goods", r -> {
                java.util.function.Predicate<JsonObject> box = b -> r.need("boxNo").equalsIgnoreCase(s(b, "boxNo"))
                        && (r.p("warehouseId").isEmpty() || r.p("warehouseId").equals(s(b, "warehouseId"))) && ownerMatches(r.p("ownerId"), s(b, "ownerId"));
                JsonObject b = first("boxes", box);
                if (b == null) {
                    b = first("receiveBoxes", box);
                }
                if (b == null) {
                    throw new WmsServer.Fail("box " + r.p("boxNo") + " does not exist");
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : b.getAsJsonArray("lines")) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject g = goodsOf(s(line, "skuId"));
                    JsonArray sns = new JsonArray();
                    for (JsonElement sn : line.has("serialNos") ? line.getAsJsonArray("serialNos") : new JsonArray()) {
                        sns.add(obj("sn", sn.getAsString(), "serialNo", sn.getAsString(), "sn2", "", "skuId", s(g, "skuId"),
                                "batchNo", s(line, "batchNo"), "isAvailable", 1));
                    }
                    list.add(obj("boxId", s(b, "boxId"), "skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"),
                            "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"),
                            "unit", s(g, "unitName"), "isBatch", num(s(g, "isBatch")), "isSn", num(s(g, "isSerial")), "isPeriodManage", num(s(g, "isPeriodManage")),
                            "batchNo", s(line, "batchNo"), "boxCount", s(line, "quantity"), "snInoutList", sns));
                }
                return list;
            });
            // The warehouses of the member's own owner that are in use (WareHouseBean), for receiving into another warehouse.
            wms("common_erp_get_self_owner_warehouse", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject w : filter("warehouses", x -> !"1".equals(s(x, "isBlockup")))) {
                    JsonObject copy = w.deepCopy();
                    copy.remove("isBlockup");
                    list.add(copy);
                }
                return list;
            });
            // A serial number (skuBarcode) of the warehouse and owner, on the position when given: its goods, state
            // (residualQuantity) and position; none when the code is no serial number there.
            wms("common_stockpd_pda_select_positionssn", r -> {
                String wh = r.need("warehouseId");
                String code = r.need("skuBarcode");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject sn : filter("serials", x -> (code.equalsIgnoreCase(s(x, "serialNo")) || code.equalsIgnoreCase(s(x, "serialNo2")))
                        && wh.equals(s(x, "warehouseId")) && ownerMatches(r.p("ownerId"), s(x, "ownerId")))) {
                    JsonObject g = goodsOf(s(sn, "skuId"));
                    JsonObject st = first("stock", x -> wh.equals(s(x, "warehouseId")) && s(g, "skuId").equals(s(x, "skuId"))
                            && (r.p("positionsId").isEmpty() || r.p("positionsId").equals(s(x, "positionsId"))));
                    if (!r.p("positionsId").isEmpty() && st == null) {
                        continue;
                    }
                    list.add(obj("skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                            "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"),
                            "unitName", s(g, "unitName"), "isSn", s(g, "isSerial"), "isBatch", s(g, "isBatch"), "ownerId", s(sn, "ownerId"),
                            "warehouseId", wh, "warehouseName", s(one("warehouses", "warehouseId", wh), "warehouseName"),
                            "serialNo", s(sn, "serialNo"), "serialNo2", s(sn, "serialNo2"), "sn", s(sn, "serialNo"), "batchNo", s(sn, "batchNo"),
                            "residualQuantity", s(sn, "residualQuantity"), "positionsId", st == null ? "" : s(st, "positionsId"),
                            "positionsName", st == null ? "" : s(st, "positionsName"), "stock", st == null ? 0 : st.get("quantity").getAsDouble()));
                }
                return list;
            });
        }

        /** Boxes, unpacking, orders' logistics and marks. */
        void boxesAndOrders() {
            // The goods of a box (by number), with their serials.
            wms("common_get_boxno", r -> {
                JsonObject box = first("boxes", x -> r.need("boxNo").equalsIgnoreCase(s(x, "boxNo")) && r.need("warehouseId").equals(s(x, "warehouseId")));
                if (box == null) {
                    throw new WmsServer.Fail("unknown box " + r.p("boxNo"));
                }
                return boxGoods(box);
            });
            // A box with its detail lines.
            wms("common_get_box_boxno", r -> {
                JsonObject box = first("boxes", x -> r.need("boxNo").equalsIgnoreCase(s(x, "boxNo")) && r.need("warehouseId").equals(s(x, "warehouseId")));
                if (box == null) {
                    throw new WmsServer.Fail("unknown box " + r.p("boxNo"));
                }
                JsonObject head = obj("boxId", s(box, "boxId"), "boxNo", s(box, "boxNo"), "warehouseId", s(box, "warehouseId"),
                        "ownerId", s(box, "ownerId"), "positionsId", s(box, "positionsId"), "boxStatus", 1);
                return obj("box", head, "detailList", boxGoods(box));
            });
            // Unpacking a box: the box goes; with isReturnStock 1 its goods go back onto its position.
            wms("common_unpack", r -> {
                JsonObject box = one("boxes", "boxId", r.need("boxId"));
                if ("1".equals(r.p("isReturnStock")) && !s(box, "positionsId").isEmpty()) {
                    JsonObject pos = one("positions", "positionsId", s(box, "positionsId"));
                    for (JsonElement e : box.getAsJsonArray("lines")) {
                        JsonObject line = e.getAsJsonObject();
                        server.addStock(pos, s(line, "skuId"), s(box, "ownerId"), s(line, "batchNo"), d(line, "quantity"));
                    }
                }
                table("boxes").remove(box);
                return "";
            });
            // Logistic pushes of orders.
            wms("common_orderlist_postorder", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : in("outboundOrders", "orderId", keys(r.need("orderIds")))) {
                    list.add(obj("orderId", s(o, "orderId"), "postOrderNo", s(o, "orderNo"), "logisticId", s(o, "logisticId"),
                            "logisticNo", s(o, "logisticNo"), "isSuccess", !s(o, "logisticNo").isEmpty(), "message", ""));
                }
                return list;
            });
            wms("common_listorderlogistic", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : in("outboundOrders", "orderId", keys(r.need("orderIds")))) {
                    list.add(obj("orderId", s(o, "orderId"), "logisticId", s(o, "logisticId"), "logisticNo", s(o, "logisticNo"), "packId", ""));
                }
                return list;
            });
            // Marks of the outbound inspection on an order's goods line.
            wms("common_stockoutinspection_mark_flag", r -> {
                one("outboundOrders", "orderId", r.need("orderId"));
                table("orderFlags").add(obj("orderId", r.p("orderId"), "skuId", r.p("skuId"), "flagId", r.need("flagId")));
                return "";
            });
            wms("common_stockoutinspection_unmark_flag", r -> {
                JsonObject f = first("orderFlags", x -> r.need("orderId").equals(s(x, "orderId")) && r.p("skuId").equals(s(x, "skuId"))
                        && r.need("flagId").equals(s(x, "flagId")));
                if (f == null) {
                    throw new WmsServer.Fail("the goods has no such mark");
                }
                table("orderFlags").remove(f);
                return "";
            });
        }

        JsonArray boxGoods(JsonObject box) {
            JsonArray list = new JsonArray();
            for (JsonElement e : box.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject g = goodsOf(s(line, "skuId"));
                JsonArray sns = new JsonArray();
                for (JsonObject sn : filter("serials", x -> s(box, "boxNo").equals(s(x, "boxNo")) && s(g, "skuId").equals(s(x, "skuId")))) {
                    sns.add(obj("sn", s(sn, "serialNo"), "sn2", s(sn, "serialNo2"), "skuId", s(sn, "skuId"), "batchNo", s(sn, "batchNo"),
                            "positionsId", s(box, "positionsId"), "isAvailable", 1));
                }
                list.add(obj("boxId", s(box, "boxId"), "skuId", s(g, "skuId"), "goodsName", s(g, "goodsName"), "skuBarcode", s(g, "skuBarcode"),
                        "batchNo", s(line, "batchNo"), "boxCount", line.get("quantity"), "isBatch", num(s(g, "isBatch")), "isSn", num(s(g, "isSerial")),
                        "positionsId", s(box, "positionsId"), "snInoutList", sns));
            }
            return list;
        }

        /** Keeps a split save: its kind, its request and its parts. */
        Object keepSplit(String kind, WmsServer.Req r, JsonArray split) {
            JsonObject row = obj("splitId", newId(), "kind", kind, "parts", split);
            for (String k : r.params.keySet()) {
                if (!"stockWarehouseStr".equals(k) && !"access_token".equals(k)) {
                    row.addProperty(k, r.p(k));
                }
            }
            table("splits").add(row);
            return s(row, "splitId");
        }

        /**
         * A count without order (stockPdGoodsInFoDTO [{positionsId, skuId, batchNo, pdAmount, ownerId}], or goodsInfo, one such
         * line with its warehouseId; view goods' counts name only the stock row, [{id, pdAmount}], by the id common_url_check_goods
         * answers, and a row the data does not hold is refused): each position must be a position of the store (the line's, else
         * the request's) and each goods known. Goods whose count differs from their stock, when the store's stock of them stands
         * in more than one warehouse, are first answered to split (nothing is counted); else, or with the split's parts
         * (stockWarehouseStr), the stock of each goods on its position becomes the amount counted and the count is kept in
         * "stockCounts" under a new pdId. Answers the counted lines (WmsServer.countAnswer).
         */
        Object countSave(String kind, WmsServer.Req r) {
            JsonArray lines = new JsonArray();
            if (r.p("goodsInfo").isEmpty()) {
                lines = json(r.need("stockPdGoodsInFoDTO"));
            } else {
                lines.add(jsonObj(r.p("goodsInfo")));
            }
            List<JsonObject[]> counted = new ArrayList<>();
            for (JsonElement e : lines) {
                JsonObject c = e.getAsJsonObject();
                if (!s(c, "id").isEmpty() && s(c, "skuId").isEmpty() && s(c, "positionsId").isEmpty()) {
                    JsonObject row = first("stock", x -> s(c, "id").equals(s(x, "stockId")));
                    if (row == null) {
                        throw new WmsServer.Fail("no stock " + s(c, "id") + " to count");
                    }
                    for (String k : new String[]{"positionsId", "skuId", "batchNo", "ownerId"}) {
                        c.addProperty(k, s(row, k));
                    }
                }
                if (s(c, "skuId").isEmpty() || s(c, "positionsId").isEmpty()) {
                    throw new WmsServer.Fail("a counted line names no goods or no position");
                }
                JsonObject pos = one("positions", "positionsId", s(c, "positionsId"));
                String store = s(c, "warehouseId").isEmpty() ? r.p("warehouseId") : s(c, "warehouseId");
                if (!store.isEmpty() && !store.equals(s(pos, "warehouseId"))) {
                    throw new WmsServer.Fail("position " + s(pos, "positionsName") + " is not in this store");
                }
                goodsOf(s(c, "skuId"));
                counted.add(new JsonObject[]{c, pos, first("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId"))
                        && s(c, "skuId").equals(s(x, "skuId")) && s(c, "batchNo").equalsIgnoreCase(s(x, "batchNo")))});
            }
            String pdId = newId();
            JsonArray parts = server.splitParts(r);
            List<JsonObject> answer = new ArrayList<>();
            for (JsonObject[] l : counted) {
                String owner = s(l[0], "ownerId").isEmpty() ? s(goodsOf(s(l[0], "skuId")), "ownerId") : s(l[0], "ownerId");
                double book = l[2] == null ? 0 : d(l[2], "quantity");
                answer.add(parts != null ? obj("pdId", pdId, "skuId", s(l[0], "skuId"), "warehouseList", new JsonArray())
                        : server.countedLine(s(l[1], "warehouseId"), pdId, s(l[1], "positionsId"), s(l[0], "skuId"), s(l[0], "batchNo"), owner, d(l[0], "pdAmount") - book));
            }
            List<JsonObject> split = WmsServer.countAnswer(answer);
            if (split != answer) {
                return split;
            }
            if (parts != null) {
                server.takeSplit(parts);
            }
            for (JsonObject[] l : counted) {
                JsonObject c = l[0];
                double book = l[2] == null ? 0 : d(l[2], "quantity");
                if (l[2] == null) {
                    server.addStock(l[1], s(c, "skuId"), s(goodsOf(s(c, "skuId")), "ownerId"), s(c, "batchNo"), d(c, "pdAmount"));
                } else {
                    l[2].addProperty("quantity", d(c, "pdAmount"));
                }
                table("stockCounts").add(obj("pdId", pdId, "kind", kind, "warehouseId", s(l[1], "warehouseId"), "positionsId", s(l[1], "positionsId"),
                        "skuId", s(c, "skuId"), "batchNo", s(c, "batchNo"), "bookQuantity", book, "countedQuantity", d(c, "pdAmount")));
            }
            return answer;
        }

        void split() {
            // The split's other saves stand beside their first saves: common_fast_allocate (DisStockRoutes), common_qc_save and
            // common_return_goods_finish (DisReturnRoutes), common_stock_move_swap_save (GoodsLocationRoutes),
            // common_move_stock_save (WmsServer.moveStock).
            // Counts without order (single-pick count; count without order, check goods).
            wms("common_pdenter_save", r -> countSave("common_pdenter_save", r));
            // (common_pdaPdBilling_stockpd_pda_updatelist and common_check_goods_inventory: SvRoutes', which also apply the counts.)
            wms("common_stockpd_pda_update_pdnew", r -> countSave("common_stockpd_pda_update_pdnew", r));
            // The check of a whole count order's counts, as common_pd_stock_check's.
            wms("common_pd_stock_check_billlist", r -> server.checkCount(jsonObj(r.need("checkJson"))));
            // Count logs of a count order.
            wms("common_pd_stock_check_log_save", r -> {
                List<String> kept = new ArrayList<>();
                for (JsonElement e : json(r.need("logJson"))) {
                    table("logs").add(obj("pdId", r.p("pdId"), "log", e.getAsString()));
                    kept.add(e.getAsString());
                }
                return kept;
            });
            // Out of warehouse: goodStockOutStr lines leave the stock (by position when they name one), split across warehouses.
            WmsServer.Route stockOut = r -> {
                r.need("stockWarehouseStr");
                JsonArray split = server.splitParts(r);
                for (JsonElement e : json(r.need("goodStockOutStr"))) {
                    JsonObject line = e.getAsJsonObject();
                    double amount = d(line, "quantity") > 0 ? d(line, "quantity") : d(line, "outCount");
                    if (!s(line, "positionsId").isEmpty()) {
                        server.takeStock(s(line, "positionsId"), s(line, "skuId"), s(line, "batchNo"), amount,
                                () -> new WmsServer.Fail("not enough stock of " + s(goodsOf(s(line, "skuId")), "goodsName")));
                    }
                }
                return keepSplit("stockOut", r, split);
            };
            wms("common_out_of_w_stock_confirm", stockOut);
            wms("common_out_of_w_stock_confirm_position", stockOut);
        }

        /** Serial numbers: by numbering rule, by code, by extraction. */
        void serials() {
            // Serial numbers made by the numbering rule: prefix, the goods' code segment, joiner, the date, a running number
            // of the rule's length; each is kept as a serial of the goods not yet received (residualQuantity 3).
            wms("common_baseinfo_numberrules_createserialno", r -> {
                JsonObject p = jsonObj(r.need("numberRulesJsonstr"));
                JsonObject rule = p.getAsJsonObject("numberRules");
                JsonObject g = p.getAsJsonArray("numberRulesGoodsInfoDTO").get(0).getAsJsonObject();
                JsonObject goods = goodsOf(s(g, "skuId"));
                String segment = s(rule, "levelTwoProject");
                String code = "条码".equals(segment) ? s(goods, "skuBarcode") : "规格编号".equals(segment) ? s(goods, "skuId")
                        : "货品编号".equals(segment) ? s(goods, "goodsNo") : "";
                String date = "";
                Matcher m = Pattern.compile("\\(([^)]*)\\)").matcher(s(rule, "levelFourFormat"));
                if (m.find()) {
                    date = new SimpleDateFormat(m.group(1).replace('Y', 'y').replace('D', 'd')).format(new Date());
                }
                int count = Integer.parseInt(s(rule, "ruleNumLength"));
                int length = Integer.parseInt(s(rule, "levelFiveLength"));
                String head = s(rule, "levelOneFormat") + code + s(rule, "levelThreeFormat") + date;
                int next = filter("serials", x -> s(x, "serialNo").startsWith(head)).size() + 1;
                List<JsonObject> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    String sn = head + String.format("%0" + length + "d", next + i);
                    JsonObject row = obj("serialNo", sn, "serialNo2", "", "skuId", s(goods, "skuId"), "goodsId", s(goods, "goodsId"),
                            "ownerId", s(goods, "ownerId"), "warehouseId", "", "batchNo", "", "residualQuantity", "3", "lockedStatus", 0);
                    table("serials").add(row);
                    list.add(row);
                }
                return list;
            });
            // Goods of serial numbers (their barcode).
            wms("common_url_get_serial_no_info", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject sn : server.serials(keys(r.need("serialnos")))) {
                    list.add(obj("skuBarcode", s(goodsOf(s(sn, "skuId")), "skuBarcode"), "serialNo", s(sn, "serialNo")));
                }
                return list;
            });
            // Serials of codes in a warehouse (and owner).
            wms("common_goods_wms_query_msfx", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject sn : server.serials(keys(r.need("codes")))) {
                    if ((s(sn, "warehouseId").isEmpty() || s(sn, "warehouseId").equals(r.p("warehouseId")))
                            && (r.p("ownerId").isEmpty() || r.p("ownerId").equals(s(sn, "ownerId")))) {
                        list.add(sn);
                    }
                }
                return list;
            });
            // Serials extracted from one scanned code: the serials of the goods whose number or second number is in it.
            wms("common_get_serial_list_by_extraction", r -> {
                String code = r.need("code");
                List<String> list = new ArrayList<>();
                for (JsonObject sn : filter("serials", x -> (r.p("goodsId").isEmpty() || r.p("goodsId").equals(s(x, "goodsId")))
                        && code.contains(s(x, "serialNo")))) {
                    list.add(s(sn, "serialNo"));
                }
                return list;
            });
        }

        /** The download url of a kept file: its key encoded, as a picture's name may hold '#' (goodsNo#slot). */
        static String fileUrl(WmsServer.Req r, String key) {
            return r.origin + "/oss/file?key=" + URLEncoder.encode(key, StandardCharsets.UTF_8);
        }

        /** Photos: cameras of the warehouse, the upload (by base64, kept as a file row) and the record of a sheet's picture. */
        void photos() {
            wms("common_camera_info", r -> filter("cameras", x -> r.need("warehousesId").equals(s(x, "warehouseId"))));
            // The picture as Base64: kept as a file of the stand-in; its download url is served back below.
            wms("common_oss_upload_upload_file_by_base", r -> {
                byte[] bytes = Base64.getDecoder().decode(r.need("fileBase"));
                String key = "wms/" + newId() + "/" + r.need("targetFileName");
                table("files").add(obj("key", key, "name", r.p("targetFileName"), "size", bytes.length, "data", r.p("fileBase")));
                return obj("resultMessage", "uploaded " + r.p("targetFileName"), "downloadUrl", fileUrl(r, key),
                        "fileNameOriginal", r.p("targetFileName"), "key", key);
            });
            on("/oss/file", r -> {
                JsonObject f = one("files", "key", r.need("key"));
                return new WmsServer.Raw("image/jpeg", Base64.getDecoder().decode(s(f, "data")));
            });
            // The upload form of a file (to the stand-in's object store, OssRoutes), kept until the upload uses it.
            wms("common_oss_upload_url_get", r -> {
                JsonObject form = obj("bucketName", OssRoutes.BUCKET, "endPoint", server.oss.endPoint(), "key",
                        "wms/" + newId() + "/" + r.need("fileName"), "accessKey", "stand-in", "policy", r.p("microType"), "signature", "");
                table("uploadForms").add(form.deepCopy());
                return form;
            });
            // The download url of a kept file.
            wms("common_erp_oss_picurl_get", r -> fileUrl(r, s(one("files", "key", r.need("fileKey")), "key")));
            // The record of a sheet's picture (cameraRecordStr [{pictureName,cameraType,cameraIp}]) at its step.
            wms("common_wms_camera_save", r -> {
                for (JsonElement e : json(r.need("cameraRecordStr"))) {
                    JsonObject rec = e.getAsJsonObject().deepCopy();
                    rec.addProperty("id", r.need("id"));
                    rec.addProperty("operateStep", r.p("operateStep"));
                    table("cameraRecords").add(rec);
                }
                return "";
            });
        }

        /** Printing: templates, label details, print checks and logs, the PC print service's terminals and messages. */
        void printing() {
            // Template classes with their sub-classes; the templates of a class; one template.
            wms("common_template_get_temp_class", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : rows("templateClasses")) {
                    JsonArray subs = new JsonArray();
                    for (JsonObject sub : filter("templateSubClasses", x -> s(c, "name").equals(s(x, "className")))) {
                        subs.add(obj("id", s(sub, "id"), "name", s(sub, "name")));
                    }
                    list.add(obj("name", s(c, "name"), "subClasses", subs));
                }
                return list;
            });
            wms("common_template_get_temp_list", r -> page(filter("templates", x -> r.need("mobileClassId").equals(s(x, "mobileClassId"))), r));
            wms("common_template_get_template", r -> one("templates", "templateId", r.need("templateId")));
            // Label details of goods (value = [{skuId, printCount...}]) by a template: one label per goods line.
            wms("common_print_listgoods", r -> labels(r, json(r.need("value")), "skuId"));
            wms("common_print_listgoods_by_position", r -> labels(r, json(r.need("value")), "skuId"));
            wms("common_print_listgoods_byorder", r -> {
                JsonArray skus = json(r.need("skuIds"));
                JsonArray lines = new JsonArray();
                for (JsonElement e : skus) {
                    lines.add(obj("skuId", e.getAsString()));
                }
                return labels(r, lines, "skuId");
            });
            // Invoice prints (B1/B2/B3) of pick sheets / orders by a template.
            wms("common_print_bluetooth", r -> {
                one("templates", "templateId", r.need("templateId"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement id : keys(r.need("value"))) {
                    JsonObject o = first("outboundOrders", x -> id.getAsString().equals(s(x, "orderId")));
                    JsonArray data = new JsonArray();
                    data.add(obj("type", "text", "label", "No.", "value", o == null ? id.getAsString() : s(o, "orderNo")));
                    list.add(obj("paperType", "1", "selfWidth", 76, "fontSize", 1, "lineSpacing", 1, "type", r.p("type"), "data", data));
                }
                return list;
            });
            // Cloud-printed logistic labels of orders: the print commands come back for the device to print.
            wms("common_bluetooth_print_logistic", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : in("outboundOrders", "orderId", keys(r.need("value")))) {
                    JsonArray data = new JsonArray();
                    boolean ok = !s(o, "logisticNo").isEmpty();
                    data.add(obj("cmdContent", ok ? "TEXT " + s(o, "logisticNo") : "", "cmdEncoding", "utf-8", "isSuccess", ok ? 1 : 0,
                            "message", ok ? "" : "order " + s(o, "orderNo") + " has no waybill"));
                    list.add(obj("printData", data));
                }
                return list;
            });
            // Has an order been printed (sheet / waybill)?
            wms("common_print_check", r -> {
                JsonArray ids = keys(r.need("orderIds"));
                boolean order = false;
                boolean express = false;
                for (JsonObject log : filter("printLogs", x -> has(ids, s(x, "id")))) {
                    order |= !"express".equals(s(log, "printType"));
                    express |= "express".equals(s(log, "printType"));
                }
                return obj("isPrintOrder", order ? "1" : "0", "isPrintExpress", express ? "1" : "0");
            });
            // The ids of the list already printed with this type.
            wms("common_print_check_repeatprinting", r -> {
                List<String> list = new ArrayList<>();
                for (JsonElement id : keys(r.need("idListJson"))) {
                    if (first("printLogs", x -> id.getAsString().equals(s(x, "id")) && r.need("type").equals(s(x, "printType"))) != null) {
                        list.add(id.getAsString());
                    }
                }
                return list;
            });
            // Print logs: a repeat print, the tag prints of a receipt, a sheet's print count.
            wms("common_print_repeat_log", r -> {
                for (JsonElement id : keys(r.need("printUpdate"))) {
                    table("printLogs").add(obj("id", id.getAsString(), "printType", r.need("printType")));
                }
                return "";
            });
            wms("common_log_tagpirnt_record", r -> {
                for (JsonElement e : json(r.need("printJson"))) {
                    JsonObject log = e.getAsJsonObject().deepCopy();
                    log.addProperty("printType", r.need("printType"));
                    log.addProperty("tagTypes", r.p("tagTypes"));
                    table("printLogs").add(log);
                }
                return "";
            });
            wms("common_wms_print_update", r -> {
                JsonObject order = one("inboundOrders", "inId", r.need("printUpdate"));
                order.addProperty("printTimes", d(order, "printTimes") + 1);
                return "";
            });
            // Logistic orders of a wave (what the PC prints).
            wms("common_new_wave_logistic_order", r -> {
                JsonObject wave = one("waves", "waveId", r.need("waveId"));
                List<JsonObject> list = new ArrayList<>();
                int row = 1;
                for (JsonObject o : in("outboundOrders", "orderId", wave.get("orderIds"))) {
                    JsonObject l = first("logistics", x -> s(o, "logisticId").equals(s(x, "logisticId")));
                    list.add(obj("orderId", s(o, "orderId"), "logisticId", s(o, "logisticId"), "logisticName", s(l, "logisticName"),
                            "logisticNo", s(o, "logisticNo"), "rowNo", row++, "printingMethod", "1"));
                }
                return list;
            });
            // PC print services online (SetPcActivity's list) and a print message sent to one of them.
            wms("common_message_service_websocket_list", r -> filter("printTerminals", x -> r.need("deviceType").equals(s(x, "deviceType"))));
            wms("common_message_sendTerminal", r -> {
                JsonObject t = first("printTerminals", x -> r.need("sn").equals(s(x, "sn")) && r.p("deviceType").equals(s(x, "deviceType")));
                if (t == null) {
                    return obj("code", 404, "msg", "print service " + r.p("sn") + " is not online");
                }
                JsonObject extra = jsonObj(r.need("extra"));
                table("printMessages").add(obj("sn", r.p("sn"), "businessType", r.p("businessType"), "msg", r.need("msg"),
                        "billNos", s(extra, "billNos"), "userName", s(extra, "userName")));
                return obj("code", 200, "msg", "sent to " + r.p("sn"));
            });
        }

        /** One label per line by a known template: the goods' name, barcode and the line's count. */
        /** A fast-out ship order as FastStockOutOrderDTO reads it, its lines as FastOutGoodsBean rows. */
        JsonObject fastOutOrder(JsonObject o) {
            JsonArray details = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                JsonObject g = goodsOf(s(l, "skuId"));
                details.add(obj("detailId", s(l, "detailId"), "skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"),
                        "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"),
                        "sellCount", l.get("quantity"), "pickCount", 0, "countRate", 1, "isSn", "1".equals(s(g, "isSerial")) ? 1 : 0,
                        "isBatch", "1".equals(s(g, "isBatch")) ? 1 : 0));
            }
            return obj("orderId", s(o, "orderId"), "orderNo", s(o, "orderNo"), "orderType", s(o, "orderType"), "orderFrom", "WMS",
                    "ownerId", s(o, "ownerId"), "warehouseId", s(o, "warehouseId"), "platOrderNo", s(o, "platOrderNo"), "outReason", "1",
                    "orderDetailList", details);
        }

        /** Stock rows of a warehouse's position (or all its positions) for the given goods, as GoodsStockBean reads them. */
        JsonArray positionStock(String wh, String positionsId, String skuId) {
            JsonArray list = new JsonArray();
            for (JsonObject st : filter("stock", x -> wh.equals(s(x, "warehouseId")) && skuId.equals(s(x, "skuId"))
                    && (positionsId == null || positionsId.equals(s(x, "positionsId"))) && d(x, "quantity") > 0)) {
                JsonObject pos = first("positions", x -> s(st, "positionsId").equals(s(x, "positionsId")));
                list.add(obj("positionsId", s(st, "positionsId"), "positionsName", s(pos, "positionsName"), "wareaId", s(pos, "wareaId"),
                        "warehouseId", wh, "ownerId", s(st, "ownerId"), "batchNo", s(st, "batchNo"), "stock", st.get("quantity"),
                        "available", st.get("quantity"), "occupyStock", 0));
            }
            return list;
        }

        /** What the fast stock-outs (svStockOuts, kept by the save) of an order number took of a goods. */
        double sent(String orderNo, String skuId) {
            double sum = 0;
            for (JsonObject out : rows("svStockOuts")) {
                for (JsonElement e : out.getAsJsonArray("lines")) {
                    JsonObject l = e.getAsJsonObject();
                    if (orderNo.equalsIgnoreCase(s(l, "orderNo")) && skuId.equals(s(l, "skuId"))) {
                        sum += d(l, "splitCount");
                    }
                }
            }
            return sum;
        }

        /** What is left to send of an order's lines (its number in noField). */
        double unsent(JsonObject o, String noField) {
            double left = 0;
            for (JsonElement e : o.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                left += Math.max(0, d(l, "quantity") - sent(s(o, noField), s(l, "skuId")));
            }
            return left;
        }

        /** 1 nothing out yet, 2 partly out, 3 all out. */
        int applyOutStatus(JsonObject o) {
            double due = 0;
            for (JsonElement e : o.getAsJsonArray("lines")) {
                due += d(e.getAsJsonObject(), "quantity");
            }
            double left = unsent(o, "outNo");
            return left <= 0 ? 3 : left < due ? 2 : 1;
        }

        /** The fast stock-out pages (FastOutWarehouseActivity -> DoPosition/DoImpreciseFastOutWarehouseActivity); rows of "fastOutOrders", "saleOrders", "applyOrders". */
        void fastOut() {
            // Ship orders of the store still to go out (the list of the ship-order tab), a page at a time.
            on("/jkyun/wms-kernel/orderlist/list", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : filter("fastOutOrders", x -> r.need("warehouseId").equals(s(x, "warehouseId")) && "waiting".equals(s(x, "status")))) {
                    JsonObject owner = first("owners", x -> s(o, "ownerId").equals(s(x, "ownerId")));
                    list.add(obj("orderNo", s(o, "orderNo"), "orderStatusName", s(o, "orderStatusName"), "ownerName", s(owner, "ownerName"),
                            "orderTypeName", s(o, "orderTypeName"), "erporderNo", s(o, "erporderNo"), "platOrderNo", s(o, "platOrderNo"),
                            "gmtCreate", s(o, "gmtCreate")));
                }
                return page(list, r);
            });
            // A scanned ship order number (or its platform number): the order with its goods; refused when it is not in
            // the store or has already gone out; several orders under one platform number come back as a list to choose.
            on("/jkyun/wms-wos/fast/stockout/scan", r -> {
                String no = r.need("scanNo");
                List<JsonObject> found = filter("fastOutOrders", x -> r.need("warehouseId").equals(s(x, "warehouseId"))
                        && (no.equalsIgnoreCase(s(x, "orderNo")) || no.equalsIgnoreCase(s(x, "platOrderNo"))));
                if (found.isEmpty()) {
                    throw new WmsServer.Fail("ship order " + no + " not found");
                }
                if (found.size() > 1) {
                    JsonArray list = new JsonArray();
                    for (JsonObject o : found) {
                        list.add(obj("orderNo", s(o, "orderNo")));
                    }
                    return obj("orderList", list);
                }
                if (!"waiting".equals(s(found.get(0), "status"))) {
                    throw new WmsServer.Fail("ship order " + s(found.get(0), "orderNo") + " has already gone out");
                }
                return obj("fastStockOutOrderDTO", fastOutOrder(found.get(0)));
            });
            // A position scanned (positionName) or none (every position): the position and the stock the order's goods
            // (skuIdStr) have there, with the warehouse's stock of each by batch; a name not of this store is refused.
            on("/jkyun/wms-wos/pda/fast/stockout/scan/position", r -> {
                String wh = r.need("warehouseId");
                JsonObject pos = null;
                if (!r.p("positionName").isEmpty()) {
                    pos = first("positions", x -> wh.equals(s(x, "warehouseId")) && r.p("positionName").equalsIgnoreCase(s(x, "positionsName")));
                    if (pos == null) {
                        throw new WmsServer.Fail("position " + r.p("positionName") + " not found");
                    }
                }
                JsonArray skus = new JsonArray();
                for (JsonElement e : json(r.need("skuIdStr"))) {
                    JsonArray stock = positionStock(wh, pos == null ? null : s(pos, "positionsId"), e.getAsString());
                    if (stock.size() > 0) {
                        // the warehouse's stock of the goods by batch (what a simplified store's page reads)
                        List<JsonObject> byBatch = new ArrayList<>();
                        for (JsonElement st : stock) {
                            String batch = s(st.getAsJsonObject(), "batchNo");
                            JsonObject b = byBatch.stream().filter(x -> batch.equals(s(x, "batchNo"))).findFirst().orElse(null);
                            if (b == null) {
                                byBatch.add(b = obj("batchNo", batch, "warehouseId", wh, "warehouseQuantity", 0, "residualQuantity", 0));
                            }
                            b.addProperty("warehouseQuantity", d(b, "warehouseQuantity") + d(st.getAsJsonObject(), "stock"));
                            b.addProperty("residualQuantity", d(b, "warehouseQuantity"));
                        }
                        skus.add(obj("skuId", e.getAsString(), "stockPositionList", stock, "warehouseStockList", byBatch));
                    }
                }
                return obj("position", pos == null ? null : obj("positionsId", s(pos, "positionsId"), "positionsName", s(pos, "positionsName")),
                        "skuPositionStockList", skus);
            });
            // Before the save: each picked line (assignDetailStr) against the stock of its position; the lines short of
            // stock come back (none = enough).
            on("/jkyun/wms-wos/pda/fast/stockout/check/stock", r -> {
                String wh = r.need("warehouseId");
                List<JsonObject> short_ = new ArrayList<>();
                for (JsonElement e : json(r.need("assignDetailStr"))) {
                    JsonObject l = e.getAsJsonObject();
                    double held = 0;
                    for (JsonElement st : positionStock(wh, s(l, "positionsId"), s(l, "skuId"))) {
                        if (s(l, "batchNo").isEmpty() || s(l, "batchNo").equalsIgnoreCase(s(st.getAsJsonObject(), "batchNo"))) {
                            held += d(st.getAsJsonObject(), "stock");
                        }
                    }
                    if (held < d(l, "splitCount")) {
                        JsonObject err = l.deepCopy();
                        err.addProperty("lackCount", d(l, "splitCount") - held);
                        short_.add(err);
                    }
                }
                return short_;
            });
            // Flags of the business codes asked (busiCodes), grouped by code, as the sale-order tab names them.
            on("/jkyun/erp/open/listbybusicodes", r -> {
                JsonObject map = new JsonObject();
                for (JsonElement code : keys(r.need("busiCodes"))) {
                    JsonArray flags = new JsonArray();
                    for (JsonObject f : filter("tradeFlags", x -> code.getAsString().equals(s(x, "busiCode")))) {
                        flags.add(obj("flagId", s(f, "flagId"), "flagName", s(f, "flagName")));
                    }
                    map.add(code.getAsString(), flags);
                }
                return map;
            });
            // Sale orders of the store's warehouses (jsonStr: warehouseId, tradeStatus lists) with goods still to send, a
            // page at a time.
            on("/jkyun/oms-flow/trade/list", r -> {
                JsonObject q = jsonObj(r.need("jsonStr"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : filter("saleOrders", x -> has(q.get("warehouseId"), s(x, "warehouseId"))
                        && has(q.get("tradeStatus"), s(x, "tradeStatus")) && unsent(x, "tradeNo") > 0)) {
                    list.add(obj("tradeOrder", obj("tradeId", s(o, "tradeId"), "tradeNo", s(o, "tradeNo"), "tradeStatus", o.get("tradeStatus"),
                            "tradeStatusExplain", s(o, "tradeStatusExplain"), "shopId", s(o, "shopId"), "shopName", s(o, "shopName"),
                            "logisticName", s(o, "logisticName"), "flagIds", s(o, "flagIds"), "sysFlagIds", s(o, "sysFlagIds"),
                            "tradeTime", s(o, "tradeTime"), "onlineTradeNo", s(o, "onlineTradeNo"))));
                }
                return page(list, r);
            });
            // A sale order by its number with its goods lines; batchSendCount is what fast stock-outs of it (svStockOuts)
            // already took of each line's goods. Refused for an unknown number.
            on("/jkyun/oms/trade/detailbytradeno", r -> {
                JsonObject o = first("saleOrders", x -> r.need("tradeNo").equalsIgnoreCase(s(x, "tradeNo")));
                if (o == null) {
                    throw new WmsServer.Fail("sale order " + r.p("tradeNo") + " not found");
                }
                JsonObject wh = one("warehouses", "warehouseId", s(o, "warehouseId"));
                JsonArray goods = new JsonArray();
                for (JsonElement e : o.getAsJsonArray("lines")) {
                    JsonObject l = e.getAsJsonObject();
                    JsonObject g = goodsOf(s(l, "skuId"));
                    JsonArray units = new JsonArray();
                    for (JsonElement u : units(g)) {
                        JsonObject unit = u.getAsJsonObject();
                        units.add(obj("unitName", s(unit, "unitName"), "countRate", unit.get("countRate"),
                                "isBaseUnit", s(unit, "unitName").equals(s(g, "unitName")) ? 1 : 0));
                    }
                    goods.add(obj("subTradeId", s(l, "subTradeId"), "specId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"),
                            "goodsName", s(g, "goodsName"), "specName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"),
                            "sellCount", l.get("quantity"), "batchSendCount", sent(s(o, "tradeNo"), s(g, "skuId")),
                            "isBatchManagement", num(s(g, "isBatch")), "isSerailManagement", num(s(g, "isSerial")), "unitInfos", units));
                }
                JsonObject head = obj("tradeId", s(o, "tradeId"), "tradeNo", s(o, "tradeNo"), "tradeStatus", o.get("tradeStatus"),
                        "tradeType", s(o, "tradeType"), "shopId", s(o, "shopId"), "shopName", s(o, "shopName"), "logisticId", s(o, "logisticId"),
                        "logisticName", s(o, "logisticName"), "mainPostid", s(o, "mainPostid"), "onlineTradeNo", s(o, "onlineTradeNo"),
                        "flagIds", s(o, "flagIds"), "sysFlagIds", s(o, "sysFlagIds"), "tradeTime", s(o, "tradeTime"),
                        "warehouseId", s(o, "warehouseId"), "warehouseName", s(wh, "warehouseName"));
                return obj("tradeOrder", head, "tradeOrderGoodsArr", goods);
            });
            // Audited stock-out applications of the store (outWarehouseId) that are to go out or partly out (1 / 2; all out
            // is 3), a page at a time.
            on("/jkyun/erp/stockout/listbyowner", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : filter("applyOrders", x -> r.need("outWarehouseId").equals(s(x, "outWarehouseId")) && "2".equals(s(x, "status")))) {
                    int status = applyOutStatus(o);
                    if (r.p("outstatus").isEmpty() || has(keys(r.p("outstatus")), String.valueOf(status))) {
                        list.add(obj("outNo", s(o, "outNo"), "outStatus", status, "outTypeName", s(o, "outTypeName"), "relDataId", s(o, "relDataId"),
                                "vendName", s(o, "vendName"), "auditUserName", s(o, "auditUserName"), "auditDate", s(o, "auditDate")));
                    }
                }
                return page(list, r);
            });
            // The stock-out applications of the warehouse whose number or related number is the one scanned (several may
            // share a related number), each with its lines and what is not out yet (unoutedCount); none when no such.
            on("/jkyun/erp/open/stockout/getByWarehouseIdAndNo", r -> {
                String no = r.need("no");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : filter("applyOrders", x -> r.need("warehouseId").equals(s(x, "outWarehouseId"))
                        && (no.equalsIgnoreCase(s(x, "outNo")) || no.equalsIgnoreCase(s(x, "relDataId"))))) {
                    JsonArray details = new JsonArray();
                    for (JsonElement e : o.getAsJsonArray("lines")) {
                        JsonObject l = e.getAsJsonObject();
                        JsonObject g = goodsOf(s(l, "skuId"));
                        details.add(obj("outDetailId", s(l, "outDetailId"), "skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"),
                                "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"),
                                "unitName", s(g, "unitName"), "isBatch", num(s(g, "isBatch")), "isSerial", num(s(g, "isSerial")), "isCertified", 1,
                                "unoutedCount", d(l, "quantity") - sent(s(o, "outNo"), s(g, "skuId"))));
                    }
                    JsonObject wh = one("warehouses", "warehouseId", s(o, "outWarehouseId"));
                    list.add(obj("outId", s(o, "outId"), "outNo", s(o, "outNo"), "outType", s(o, "outType"), "outTypeName", s(o, "outTypeName"),
                            "outReason", s(o, "outReason"), "relDataId", s(o, "relDataId"), "originalBillNo", s(o, "originalBillNo"),
                            "vendName", s(o, "vendName"), "auditUserName", s(o, "auditUserName"), "auditDate", s(o, "auditDate"),
                            "outWarehouseId", s(o, "outWarehouseId"), "outWarehouseName", s(wh, "warehouseName"), "logisticId", s(o, "logisticId"),
                            "logisticName", s(o, "logisticName"), "stockOutDetailViews", details));
                }
                return list;
            });
            // Every position of the store holding a goods (the "all positions" view of a line).
            on("/jkyun/wms/positiongoodslist/list-sku-stock-position", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (String sku : r.need("skuIdList").split(",")) {
                    list.add(obj("skuId", sku, "stockPositionList", positionStock(r.need("warehouseId"), null, sku)));
                }
                return list;
            });
        }

        Object labels(WmsServer.Req r, JsonArray lines, String key) {
            JsonObject template = one("templates", "templateId", r.need("templateId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                JsonObject g = goodsOf(s(line, key));
                JsonArray items = new JsonArray();
                items.add(obj("type", "text", "label", "Goods", "name", "goodsName", "value", s(g, "goodsName")));
                items.add(obj("type", "barcode", "label", "Barcode", "name", "skuBarcode", "value", s(g, "skuBarcode")));
                JsonArray data = new JsonArray();
                data.add(obj("type", "group", "items", items));
                int count = (int) Math.max(1, d(line, "printCount"));
                list.add(obj("paperType", s(template, "paperType"), "selfWidth", template.get("selfWidth"), "selfHeight", template.get("selfHeight"),
                        "fontSize", 1, "lineSpacing", 1, "printCount", count, "type", r.p("type"), "data", data));
            }
            return list;
        }
    }

    /** Endpoints of com.example.distribution waves, picking, sorting, build wave, pick and send; rows of wms-data-dis-wave.json. Part of the WMS server stand-in. */
    static final class DisWaveRoutes extends Routes {
        /** Wave states as the app numbers them (0 picking, 1 open, 2 done); the rows of "waves" keep them by name. */
        private static final List<String> WAVE_STATES = Arrays.asList("picking", "open", "done");

        DisWaveRoutes(WmsServer server) {
            super(server);
        }

        @Override
        void register() {
            waveListRoutes();
            waveCountRoutes();
            waveTaskRoutes();
            sortTaskRoutes();
            buildWaveRoutes();
            singlePickRoutes();
            goodsPickAndSendRoutes();
            bulkSortingRoutes();
            waveSortingRoutes();
            receiptWaveRoutes();
            summarySheetRoutes();
            waveFinishRoutes();
            singlePickMoreRoutes();
            pickByOrderExtraRoutes();
            waveTaskExcessRoutes();
            receiptTaskRoutes();
            wavePickMoreRoutes();
            mrpTaskRoutes();
        }

        /** The wave list and search (queryJson: warehouseId, waveStatusArray, or waveNoOrCart: the wave of that number or cart). */
        private void waveListRoutes() {
            // A wave number or cart finds its wave whatever its state.
            wms("dis_wave_list", r -> {
                JsonObject q = JsonParser.parseString(r.need("queryJson")).getAsJsonObject();
                String no = s(q, "waveNoOrCart");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject row : filter("waves", row -> s(q, "warehouseId").equals(s(row, "warehouseId")))) {
                    int status = WAVE_STATES.indexOf(s(row, "status"));
                    if (!no.isEmpty() ? !no.equalsIgnoreCase(s(row, "waveNo")) && !no.equalsIgnoreCase(s(row, "pickCart"))
                            : q.has("waveStatusArray") && !has(q.get("waveStatusArray"), String.valueOf(status))) {
                        continue;
                    }
                    list.add(obj("waveId", s(row, "waveId"), "waveNo", s(row, "waveNo"), "waveStatus", status,
                            "tradeTotal", row.getAsJsonArray("orderIds").size(), "pickCart", s(row, "pickCart")));
                }
                return page(list, r);
            });
            // Bind a cart to a wave: a cart on another unfinished wave of the store is refused (bindSuccess false, naming that
            // wave) unless force is true, which moves it.
            wms("dis_wave_pickcart", r -> {
                JsonObject wave = one("waves", "waveId", r.need("waveId"));
                String cart = r.need("pickCart");
                JsonObject other = first("waves", row -> cart.equalsIgnoreCase(s(row, "pickCart")) && !s(wave, "waveId").equals(s(row, "waveId"))
                        && !"done".equals(s(row, "status")) && r.need("warehouseId").equals(s(row, "warehouseId")));
                if (other != null && !"true".equals(r.p("force"))) {
                    return obj("bindSuccess", false, "occupyWaveNo", s(other, "waveNo"), "waveStatus", WAVE_STATES.indexOf(s(other, "status")));
                }
                if (other != null) {
                    other.addProperty("pickCart", "");
                }
                wave.addProperty("pickCart", cart);
                return obj("bindSuccess", true, "occupyWaveNo", "", "waveStatus", WAVE_STATES.indexOf(s(wave, "status")));
            });
            // How much of the wave is picked (its pick tasks), and whether it is picked blind (the wave's blindStatus).
            wms("dis_wave_pick_info", r -> {
                JsonObject wave = one("waves", "waveId", r.need("waveId"));
                double picked = 0;
                for (JsonObject t : filter("pickTasks", row -> s(wave, "waveId").equals(s(row, "waveId")))) {
                    picked += t.get("pickedQuantity").getAsDouble();
                }
                return obj("blindStatus", s(wave, "blindStatus").isEmpty() ? "0" : s(wave, "blindStatus"), "pickNum", picked);
            });
            // Moved here from WmsServer.disWavePickRoutes. Before finishing (billId: the wave): "1" when goods of a shipment order
            // added to the wave after it was taken (its pick tasks marked addedToWave) are still to pick, else "0".
            wms("dis_wave_finish_check", r -> {
                JsonObject wave = one("waves", "waveId", r.need("billId"));
                return first("pickTasks", row -> s(wave, "waveId").equals(s(row, "waveId")) && "true".equals(s(row, "addedToWave"))
                        && row.get("pickedQuantity").getAsDouble() < row.get("quantity").getAsDouble()) == null ? "0" : "1";
            });
            // Wave rules of the store for the search filter (pageWaveRuleJson: params.warehouseId).
            wms("dis_wave_rule_list", r -> {
                String store = s(JsonParser.parseString(r.need("pageWaveRuleJson")).getAsJsonObject().getAsJsonObject("params"), "warehouseId");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject rule : filter("waveRules", row -> store.equals(s(row, "warehouseId")))) {
                    out.add(obj("waveschemaId", s(rule, "id"), "waveschemaName", s(rule, "name")));
                }
                return out;
            });
            // Areas of the store's positions for the search filter.
            wms("dis_warehouse_area_list", r -> {
                List<JsonObject> out = new ArrayList<>();
                java.util.Set<String> seen = new java.util.HashSet<>();
                for (JsonObject p : filter("positions", row -> r.need("warehouseId").equals(s(row, "warehouseId")))) {
                    if (seen.add(s(p, "wareaId"))) {
                        out.add(obj("wareaId", s(p, "wareaId"), "areaName", s(p, "wareaName"), "warehouseId", s(p, "warehouseId")));
                    }
                }
                return out;
            });
        }

        /** The counts per status of the wave list (queryJson: warehouseId, waveKinds, waveStatusArray or waveNoOrCart). */
        private void waveCountRoutes() {
            // Receipt waves (waveKinds 1) count from receiptWaves by waveStatus (0 picking, 3 sorting, 4 sorted);
            // the others from waves, in the asked states or, with a wave number, that wave alone.
            wms("dis_wave_total_count", r -> {
                JsonObject q = JsonParser.parseString(r.need("queryJson")).getAsJsonObject();
                String store = s(q, "warehouseId");
                int[] n = new int[8];
                int total = 0;
                if ("1".equals(s(q, "waveKinds"))) {
                    for (JsonObject w : filter("receiptWaves", row -> store.equals(s(row, "warehouseId")))) {
                        n[w.get("waveStatus").getAsInt()]++;
                        total++;
                    }
                    return obj("totalAmount", total, "allAmount", total, "pickingAmount", n[0], "repicking", n[3], "repicked", n[4]);
                }
                String no = s(q, "waveNoOrCart");
                for (JsonObject w : filter("waves", row -> store.equals(s(row, "warehouseId")))) {
                    int status = WAVE_STATES.indexOf(s(w, "status"));
                    if (!no.isEmpty() ? !no.equalsIgnoreCase(s(w, "waveNo"))
                            : q.has("waveStatusArray") && !q.get("waveStatusArray").isJsonNull() && !has(q.get("waveStatusArray"), String.valueOf(status))) {
                        continue;
                    }
                    n[status]++;
                    total++;
                }
                return obj("totalAmount", total, "allAmount", total, "prePickAmount", n[1], "pickingAmount", n[0], "pickedAmount", n[2]);
            });
        }

        /** The task list of a row of waveTasks or sortTasks: the row less its lines, with its position and goods totals. */
        private JsonObject taskDto(JsonObject task) {
            JsonObject dto = task.deepCopy();
            dto.remove("lines");
            if (task.has("lines")) {
                java.util.Set<String> positions = new java.util.HashSet<>();
                java.util.Set<String> skus = new java.util.HashSet<>();
                double total = 0;
                for (JsonElement e : task.getAsJsonArray("lines")) {
                    JsonObject line = e.getAsJsonObject();
                    positions.add(s(line, "positionsId"));
                    skus.add(s(line, "skuId"));
                    total += line.get(line.has("goodsAmount") ? "goodsAmount" : "sellCount").getAsDouble();
                }
                dto.addProperty("posiTotal", positions.size());
                dto.addProperty("kindsTotal", skus.size());
                dto.addProperty("goodsTotal", total);
            }
            dto.addProperty("taskFromOrder", task.has("taskFromOrder") && task.get("taskFromOrder").getAsBoolean());
            return dto;
        }

        /** Tasks of the store in the asked states (taskStatusArray "0", "1" or "0,1"), or those whose number or cart is scanNo. */
        private List<JsonObject> tasks(String table, WmsServer.Req r) {
            List<String> states = Arrays.asList(r.p("taskStatusArray").split(","));
            String no = r.p("scanNo");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : filter(table, row -> r.need("warehouseId").equals(s(row, "warehouseId")))) {
                if (!no.isEmpty() ? no.equalsIgnoreCase(s(t, "taskNo")) || no.equalsIgnoreCase(s(t, "pickCart")) || no.equalsIgnoreCase(s(t, "waveNo"))
                        : states.contains(s(t, "taskStatus"))) {
                    out.add(taskDto(t));
                }
            }
            return page(out, r);
        }

        /** The goods lines of a wave task (on one position, or all when positionsId is null), as the pick page reads them. */
        private List<JsonObject> taskGoods(JsonObject task, String positionsId) {
            List<JsonObject> out = new ArrayList<>();
            int rowNo = 0;
            for (JsonElement e : task.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                rowNo++;
                if (positionsId != null && !positionsId.equals(s(line, "positionsId"))) {
                    continue;
                }
                JsonObject g = one("goods", "skuId", s(line, "skuId"));
                JsonObject goods = obj("positionsId", s(line, "positionsId"),
                        "positionsName", s(one("positions", "positionsId", s(line, "positionsId")), "positionsName"),
                        "skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                        "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"), "isBatch", s(g, "isBatch"),
                        "isSn", s(g, "isSerial"), "goodsAmount", line.get("goodsAmount").getAsDouble(),
                        "processAmount", line.get("processAmount").getAsDouble(), "id", line.get("taskDetailId").getAsInt());
                JsonArray details = new JsonArray();
                details.add(obj("taskDetailId", s(line, "taskDetailId"), "skuId", s(line, "skuId"), "rowNo", rowNo,
                        "goodsAmount", line.get("goodsAmount").getAsDouble(), "processAmount", line.get("processAmount").getAsDouble(),
                        "orderId", s(line, "orderId"), "orderNo", s(line, "orderNo")));
                goods.add("taskDetailList", details);
                if ("1".equals(s(g, "isBatch"))) {
                    // a batch goods: the line's batch (batchNo) with what it asks and has picked
                    JsonArray batches = new JsonArray();
                    batches.add(obj("batchNo", s(line, "batchNo"), "goodsAmount", line.get("goodsAmount").getAsDouble(),
                            "processAmount", line.get("processAmount").getAsDouble()));
                    goods.add("batchInfoList", batches);
                }
                out.add(goods);
            }
            return out;
        }

        /** Wave pick tasks (WaveTaskFragmentActivity -> WaveTaskPickActivity). */
        private void waveTaskRoutes() {
            wms("dis_wave_task_list", r -> tasks("waveTasks", r));
            // Claim a pending task (taskStatus 0 -> 1), with the cart typed (may be empty) and the user as operator.
            wms("dis_wave_task_get_pickcart", r -> {
                JsonObject t = one("waveTasks", "taskId", r.need("taskId"));
                if (t.get("taskStatus").getAsInt() != 0) {
                    throw new WmsServer.Fail("task " + s(t, "taskNo") + " is already taken");
                }
                t.addProperty("taskStatus", 1);
                t.addProperty("pickCart", r.p("pickCart"));
                t.addProperty("operator", s(r.user, "realName"));
                t.addProperty("operatorId", s(r.user, "userId"));
                return s(t, "taskNo");
            });
            // Bind a cart to a task being picked; a cart held by another task of the store is refused.
            wms("dis_wave_task_pickcart", r -> {
                JsonObject t = one("waveTasks", "taskId", r.need("taskId"));
                String cart = r.need("pickCart");
                JsonObject other = first("waveTasks", row -> cart.equalsIgnoreCase(s(row, "pickCart")) && !s(t, "taskId").equals(s(row, "taskId"))
                        && row.get("taskStatus").getAsInt() == 1);
                if (other == null) {
                    t.addProperty("pickCart", cart);
                }
                return obj("bindSuccess", other == null, "occupyTaskNo", other == null ? "" : s(other, "taskNo"));
            });
            // Hand the task over to another picker.
            wms("dis_wave_task_handover", r -> {
                JsonObject t = one("waveTasks", "taskId", r.need("taskId"));
                t.addProperty("operator", r.need("operator"));
                t.addProperty("operatorId", r.need("operatorId"));
                return s(t, "taskNo");
            });
            // The positions of the task's lines, in their order.
            wms("dis_wave_task_pos", r -> {
                JsonObject t = one("waveTasks", "taskId", r.need("taskId"));
                List<JsonObject> out = new ArrayList<>();
                java.util.Set<String> seen = new java.util.HashSet<>();
                for (JsonElement e : t.getAsJsonArray("lines")) {
                    String pos = s(e.getAsJsonObject(), "positionsId");
                    if (seen.add(pos)) {
                        out.add(obj("positionsId", pos, "positionsName", s(one("positions", "positionsId", pos), "positionsName")));
                    }
                }
                return out;
            });
            wms("dis_wave_task_pos_goods", r -> {
                JsonObject t = one("waveTasks", "taskId", r.need("taskId"));
                JsonObject out = new JsonObject();
                out.add("goodsList", WmsServer.GSON.toJsonTree(taskGoods(t, r.need("positionsId"))));
                return out;
            });
            wms("dis_wave_task_all_goods", r -> taskGoods(one("waveTasks", "taskId", r.need("taskId")), null));
            wms("dis_wave_task_simple_goods", r -> taskGoods(one("waveTasks", "taskId", r.need("taskId")), null));
            wms("dis_wave_task_progress", r -> {
                double need = 0;
                double done = 0;
                for (JsonElement e : one("waveTasks", "taskId", r.need("taskId")).getAsJsonArray("lines")) {
                    need += e.getAsJsonObject().get("goodsAmount").getAsDouble();
                    done += e.getAsJsonObject().get("processAmount").getAsDouble();
                }
                return obj("goodsAmount", need, "processAmount", done);
            });
            // Picks of pickJsonString ([{taskId, positionsId, skuId, processAmount}]) add to the task's lines of that goods and
            // position; more than they ask is refused. Answers what is left to pick of the task.
            wms("dis_wave_task_pickbatch_plus", r -> taskPick(r.need("pickJsonString")));
            wms("dis_wave_task_picking", r -> taskPick(r.need("pickJsonString")));
            // The tasks of the task's wave and how many of them are finished (taskStatus 2).
            wms("dis_wave_pick_completion", r -> {
                JsonObject t = one("waveTasks", "taskId", r.need("taskId"));
                List<JsonObject> all = filter("waveTasks", row -> s(t, "waveId").equals(s(row, "waveId")));
                long done = all.stream().filter(row -> row.get("taskStatus").getAsInt() == 2).count();
                return obj("taskNum", all.size(), "completeTaskNum", done);
            });
            // Bills added to the task's wave after it was made: the task's addBills (1 = some).
            on("/jkyun/wms-wos/pda/wave/query/add/bills", r -> {
                JsonObject t = one("waveTasks", "taskId", r.need("billId"));
                return t.has("addBills") ? t.get("addBills").getAsInt() : 0;
            });
            // Finish the task (taskStatus 2): answers its orders; a task that had a cart is collected by it ("1"), else none ("-1").
            wms("dis_wave_task_finish", r -> {
                JsonObject t = one("waveTasks", "taskId", r.need("taskId"));
                t.addProperty("taskStatus", 2);
                JsonArray orders = new JsonArray();
                for (JsonElement e : t.getAsJsonArray("lines")) {
                    if (!has(orders, s(e.getAsJsonObject(), "orderId"))) {
                        orders.add(s(e.getAsJsonObject(), "orderId"));
                    }
                }
                JsonObject out = obj("isNeedCollect", s(t, "pickCart").isEmpty() ? "-1" : "1", "collectPickCart", s(t, "pickCart"));
                out.add("orderIdList", orders);
                return out;
            });
            // The cart the picked goods are collected on, and the storage space typed for the task.
            wms("dis_wave_task_pickcart_collection", r -> {
                one("waveTasks", "taskId", r.need("taskId")).addProperty("collectPickCart", r.need("pickCartCollection"));
                return r.p("pickCartCollection");
            });
            wms("dis_wave_task_input_storageSpace", r -> {
                one("waveTasks", "taskId", r.need("taskId")).addProperty("collectPositionsName", r.need("collectPositionsName"));
                return r.p("collectPositionsName");
            });
        }

        /** The excess a line was granted beyond what its bill asks (excessCount). */
        private static double excess(JsonObject line) {
            return line.has("excessCount") ? line.get("excessCount").getAsDouble() : 0;
        }

        private String taskPick(String json) {
            String taskId = null;
            JsonArray picks = JsonParser.parseString(json).getAsJsonArray();
            for (int pass = 0; pass < 2; pass++) {
                // First pass checks every pick against what its lines still ask; the second stores them.
                for (JsonElement e : picks) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject t = one("waveTasks", "taskId", s(p, "taskId"));
                    taskId = s(t, "taskId");
                    double left = p.get("processAmount").getAsDouble();
                    for (JsonElement l : t.getAsJsonArray("lines")) {
                        JsonObject line = l.getAsJsonObject();
                        if (left > 0 && s(p, "skuId").equals(s(line, "skuId")) && s(p, "positionsId").equals(s(line, "positionsId"))) {
                            double add = Math.min(left, line.get("goodsAmount").getAsDouble() + excess(line) - line.get("processAmount").getAsDouble());
                            if (pass == 1) {
                                line.addProperty("processAmount", line.get("processAmount").getAsDouble() + add);
                            }
                            left -= add;
                        }
                    }
                    if (left > 0) {
                        throw new WmsServer.Fail("more of sku " + s(p, "skuId") + " than task " + s(t, "taskNo") + " asks on position " + s(p, "positionsId"));
                    }
                }
            }
            double unpicked = 0;
            for (JsonElement l : one("waveTasks", "taskId", taskId).getAsJsonArray("lines")) {
                unpicked += l.getAsJsonObject().get("goodsAmount").getAsDouble() - l.getAsJsonObject().get("processAmount").getAsDouble();
            }
            return WmsServer.GSON.toJson(unpicked).replace(".0", "");
        }

        /** Cooperation sorting tasks (SortingTaskActivity -> TwoTimesSortingActivity with the task number). */
        private void sortTaskRoutes() {
            wms("dis_task_two_sort_list_all", r -> tasks("sortTasks", r));
            // The task's orders (one slot rowNo each) and their goods still to sort; opening it takes it (taskStatus 1).
            // A task with nothing left answers no rows.
            wms("dis_twotimesorting_receive_wave", r -> {
                JsonObject t = first("sortTasks", row -> r.need("waveNo").equalsIgnoreCase(s(row, "taskNo"))
                        && r.need("warehouseId").equals(s(row, "warehouseId")));
                if (t == null) {
                    throw new WmsServer.Fail("no sorting task " + r.p("waveNo"));
                }
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : t.getAsJsonArray("lines")) {
                    JsonObject line = e.getAsJsonObject();
                    double left = line.get("sellCount").getAsDouble() - line.get("sortCount").getAsDouble();
                    if (left <= 0) {
                        continue;
                    }
                    JsonObject g = one("goods", "skuId", s(line, "skuId"));
                    JsonArray goods = new JsonArray();
                    goods.add(obj("skuId", s(g, "skuId"), "barcode", s(g, "skuBarcode"), "skuBarcode", s(g, "skuBarcode"),
                            "goodsName", s(g, "goodsName"), "goodsNo", s(g, "goodsNo"), "skuName", s(g, "skuName"), "unit", s(g, "unitName"),
                            "isSn", s(g, "isSerial"), "sellCount", left, "pickCount", 0));
                    JsonObject d = obj("rowNo", line.get("rowNo").getAsInt(), "orderId", s(line, "orderId"), "orderNo", s(line, "orderNo"),
                            "taskId", s(t, "taskId"), "taskNo", s(t, "taskNo"), "waveId", s(t, "waveId"), "waveNo", s(t, "waveNo"),
                            "ownerId", s(t, "ownerId"));
                    d.add("goodsList", goods);
                    out.add(d);
                }
                if (!out.isEmpty() && t.get("taskStatus").getAsInt() == 0) {
                    t.addProperty("taskStatus", 1);
                    t.addProperty("operator", s(r.user, "realName"));
                    t.addProperty("operatorId", s(r.user, "userId"));
                }
                return out;
            });
            // One piece of the goods sorted: into the first order of the task still wanting it; answers its slot and the counts.
            wms("dis_twotimesorting_sort_order", r -> {
                JsonObject t = one("sortTasks", "taskId", r.need("taskId"));
                JsonObject line = null;
                for (JsonElement e : t.getAsJsonArray("lines")) {
                    JsonObject l = e.getAsJsonObject();
                    if (line == null && r.need("skuId").equals(s(l, "skuId")) && l.get("sortCount").getAsDouble() < l.get("sellCount").getAsDouble()) {
                        line = l;
                    }
                }
                if (line == null) {
                    throw new WmsServer.Fail("nothing of sku " + r.p("skuId") + " left to sort in task " + s(t, "taskNo"));
                }
                line.addProperty("sortCount", line.get("sortCount").getAsDouble() + 1);
                double sorted = 0;
                double total = 0;
                for (JsonElement e : t.getAsJsonArray("lines")) {
                    sorted += e.getAsJsonObject().get("sortCount").getAsDouble();
                    total += e.getAsJsonObject().get("sellCount").getAsDouble();
                }
                return obj("orderNo", s(line, "orderNo"), "orderId", s(line, "orderId"), "skuId", s(line, "skuId"),
                        "skuBarcode", s(one("goods", "skuId", s(line, "skuId")), "skuBarcode"), "rowNo", s(line, "rowNo"),
                        "collectPositionsName", "", "hasSortNum", line.get("sortCount").getAsDouble(),
                        "sortNumTotal", line.get("sellCount").getAsDouble(), "sortCount", sorted, "totalCount", total);
            });
            // The whole task sorted: taskStatus 2; a task with goods left is refused.
            wms("dis_twotimesorting_sort_finish", r -> {
                JsonObject t = one("sortTasks", "taskId", r.need("taskId"));
                for (JsonElement e : t.getAsJsonArray("lines")) {
                    if (e.getAsJsonObject().get("sortCount").getAsDouble() < e.getAsJsonObject().get("sellCount").getAsDouble()) {
                        throw new WmsServer.Fail("task " + s(t, "taskNo") + " is not sorted yet");
                    }
                }
                t.addProperty("taskStatus", 2);
                return s(t, "taskNo");
            });
        }

        /** Build wave (BuildWaveActivity): the store's wave rules, and waves made by a rule from the orders not yet in a wave. */
        private void buildWaveRoutes() {
            // Wave rules of the store (pageWaveRuleJson: data.warehouseId).
            on("/jkyun/wms-config/waveRule/pageDownWaveRule", r -> {
                String store = s(JsonParser.parseString(r.need("pageWaveRuleJson")).getAsJsonObject().getAsJsonObject("data"), "warehouseId");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject rule : filter("waveRules", row -> store.equals(s(row, "warehouseId")))) {
                    out.add(obj("id", Long.parseLong(s(rule, "id")), "name", s(rule, "name"), "type", s(rule, "type")));
                }
                return out;
            });
            // A wave by the rule whose code (a scan) or id (codeType 1) is shortCode: up to its maxOrders of the store's
            // orders in no wave (and of its owner, when it names one). The wave becomes a row of waves (status open) with
            // pick tasks of the orders' lines; no order left answers no wave.
            on("/jkyun/wms-wps/pda/wave/generate/short-code", r -> {
                String store = r.need("warehouseId");
                String code = r.need("shortCode");
                boolean byId = "1".equals(r.p("codeType"));
                JsonObject rule = first("waveRules", row -> store.equals(s(row, "warehouseId"))
                        && code.equalsIgnoreCase(s(row, byId ? "id" : "code")));
                if (rule == null) {
                    throw new WmsServer.Fail("no wave rule " + code);
                }
                List<JsonObject> orders = filter("buildWaveOrders", row -> store.equals(s(row, "warehouseId")) && s(row, "waveId").isEmpty()
                        && (s(rule, "ownerId").isEmpty() || s(rule, "ownerId").equals(s(row, "ownerId"))));
                orders = orders.subList(0, Math.min(orders.size(), rule.get("maxOrders").getAsInt()));
                List<JsonObject> out = new ArrayList<>();
                if (orders.isEmpty()) {
                    return out;
                }
                out.add(makeWave(store, s(rule, "name"), orders));
                return out;
            });
        }

        /** A new open wave of the orders, stored in waves with its pick tasks; answers it as GenWaveBean. */
        JsonObject makeWave(String store, String ruleName, List<JsonObject> orders) {
            String waveId = nextId(620000);
            String waveNo = "W-" + waveId;
            JsonArray orderIds = new JsonArray();
            java.util.Set<String> skus = new java.util.HashSet<>();
            double total = 0;
            for (JsonObject o : orders) {
                o.addProperty("waveId", waveId);
                orderIds.add(s(o, "orderId"));
                for (JsonElement e : o.getAsJsonArray("lines")) {
                    JsonObject line = e.getAsJsonObject();
                    skus.add(s(line, "skuId"));
                    total += line.get("count").getAsDouble();
                    table("pickTasks").add(obj("taskId", nextId(620000), "waveId", waveId,
                            "warehouseId", store, "positionsId", s(line, "positionsId"), "skuId", s(line, "skuId"),
                            "quantity", line.get("count").getAsDouble(), "pickedQuantity", 0, "status", "open"));
                }
            }
            JsonObject wave = obj("waveId", waveId, "waveNo", waveNo, "warehouseId", store, "status", "open", "countAs", "wavePickCount");
            wave.add("orderIds", orderIds);
            table("waves").add(wave);
            return obj("waveId", waveId, "waveNo", waveNo, "waveStatus", 1, "warehouseId", store, "ownerId", s(orders.get(0), "ownerId"),
                    "tradeTotal", orders.size(), "goodsTotal", total, "goodsKinds", skus.size(), "waveKinds", 0, "waveType", 0,
                    "waveRuleName", ruleName);
        }

        /** Pick by order (SinglePickByPosition / ByGoods / Imprecise): picks of an order's lines and its finish. */
        private void singlePickRoutes() {
            // Picks of jsonString ([{orderId, detailId, positionsId, skuId, pickNum}]) add to the order lines' picked counts;
            // more than a line asks is refused. Answers what is left to pick of the order.
            wms("dis_single_pick_pick", r -> {
                JsonArray picks = JsonParser.parseString(r.need("jsonString")).getAsJsonArray();
                String orderId = null;
                for (int pass = 0; pass < 2; pass++) {
                    for (JsonElement e : picks) {
                        JsonObject p = e.getAsJsonObject();
                        JsonObject order = one("singlePickOrders", "orderId", s(p, "orderId"));
                        orderId = s(order, "orderId");
                        JsonObject line = null;
                        for (JsonElement l : order.getAsJsonArray("lines")) {
                            if (s(p, "detailId").equals(s(l.getAsJsonObject(), "detailId"))) {
                                line = l.getAsJsonObject();
                            }
                        }
                        if (line == null) {
                            throw new WmsServer.Fail("no line " + s(p, "detailId") + " in order " + s(order, "orderNo"));
                        }
                        double picked = (line.has("pickedCount") ? line.get("pickedCount").getAsDouble() : 0) + p.get("pickNum").getAsDouble();
                        if (picked > line.get("count").getAsDouble() + excess(line)) {
                            throw new WmsServer.Fail("more of sku " + s(p, "skuId") + " than order " + s(order, "orderNo") + " asks");
                        }
                        if (pass == 1) {
                            line.addProperty("pickedCount", picked);
                        }
                    }
                }
                double left = 0;
                for (JsonElement l : one("singlePickOrders", "orderId", orderId).getAsJsonArray("lines")) {
                    JsonObject line = l.getAsJsonObject();
                    left += line.get("count").getAsDouble() - (line.has("pickedCount") ? line.get("pickedCount").getAsDouble() : 0);
                }
                return WmsServer.GSON.toJson(left).replace(".0", "");
            });
            // Finish the order's picking (pickStatus 2 -> 3), with the collection position and box count given; with a pack
            // (packId), the pack is picked (status done), and the order once all its packs are.
            wms("dis_single_pick_finish", r -> {
                JsonObject order = one("singlePickOrders", "orderId", r.need("orderId"));
                if (order.get("pickStatus").getAsInt() != 2) {
                    throw new WmsServer.Fail("order " + s(order, "orderNo") + " is not being picked");
                }
                if (!r.p("packId").isEmpty()) {
                    one("singlePickPacks", "packId", r.p("packId")).addProperty("status", "done");
                    if (first("singlePickPacks", row -> s(order, "orderId").equals(s(row, "orderId")) && !"done".equals(s(row, "status"))) != null) {
                        return s(order, "orderNo");
                    }
                }
                order.addProperty("pickStatus", 3);
                order.addProperty("gatherPosition", r.p("gatherPosition"));
                order.addProperty("boxAmount", r.num("boxAmount", 0));
                return s(order, "orderNo");
            });
        }

        /** Goods pick-and-send arrival and pending (PickAndSendGoodsArrival/PendingActivity): the goods labels of pickSendLabels. */
        private void goodsPickAndSendRoutes() {
            // A label by its code or its SN, with its goods. Arrival (operateType 0) refuses a label already arrived;
            // pending (1) refuses one already pending.
            wms("dis_scan_label_or_labelsn", r -> {
                String no = r.need("scanNo");
                JsonObject label = first("pickSendLabels", row -> no.equalsIgnoreCase(s(row, "labelCode")) || no.equalsIgnoreCase(s(row, "labelSn")));
                if (label == null) {
                    throw new WmsServer.Fail("no label " + no);
                }
                if ("0".equals(r.p("operateType")) && label.get("inStatus").getAsInt() == 1) {
                    throw new WmsServer.Fail("label " + s(label, "labelCode") + " has already arrived");
                }
                if ("1".equals(r.p("operateType")) && label.get("suspendStatus").getAsInt() == 1) {
                    throw new WmsServer.Fail("label " + s(label, "labelCode") + " is already pending");
                }
                JsonObject g = one("goods", "skuId", s(label, "skuId"));
                JsonObject out = label.deepCopy();
                for (String k : new String[] {"goodsName", "goodsNo", "skuName", "skuBarcode"}) {
                    out.addProperty(k, s(g, k));
                }
                return out;
            });
            // The labels of labelCodeStr (comma list) arrive (inStatus 1); an unknown one refuses them all.
            wms("dis_batch_label_pda_arrival", r -> {
                List<JsonObject> labels = labels(r.need("labelCodeStr"));
                for (JsonObject l : labels) {
                    l.addProperty("inStatus", 1);
                }
                return labels.size();
            });
            // Flags a label may be hung with (busiCode lable): the rows of pickSendFlags.
            wms("dis_pick_and_send_get_flag", r -> filter("pickSendFlags", row -> r.p("busiCode").equals(s(row, "busiCode"))));
            // The labels of lableCodeList go pending (suspendStatus 1) with the flag chosen.
            wms("dis_stockoutinspection_pda_label_suspend", r -> {
                for (JsonObject l : labels(r.need("lableCodeList"))) {
                    l.addProperty("suspendStatus", 1);
                    l.addProperty("flagIds", r.p("flagId"));
                }
                return new JsonObject();
            });
        }

        private List<JsonObject> labels(String codes) {
            List<JsonObject> out = new ArrayList<>();
            for (String code : codes.split(",")) {
                out.add(one("pickSendLabels", "labelCode", code.trim()));
            }
            return out;
        }

        /** Bulk sorting (BulkSortingActivity): the goods of a scanned barcode (goods or unit barcode) of the chosen owner. */
        private void bulkSortingRoutes() {
            // The owner filter applies when ownerId is an owner of the store (the member's own id means all goods).
            wms("dis_wms_pda_return_spread_goods_pick", r -> {
                String code = r.need("barCode");
                String owner = r.p("ownerId");
                boolean byOwner = first("owners", row -> owner.equals(s(row, "ownerId")) && r.need("warehouseId").equals(s(row, "warehouseId"))) != null;
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject g : rows("goods")) {
                    boolean match = code.equalsIgnoreCase(s(g, "skuBarcode"));
                    if (g.has("goodsUnits")) {
                        for (JsonElement u : g.getAsJsonArray("goodsUnits")) {
                            match |= code.equalsIgnoreCase(s(u.getAsJsonObject(), "barcode"));
                        }
                    }
                    if (match && (!byOwner || owner.equals(s(g, "ownerId")))) {
                        out.add(obj("skuId", s(g, "skuId"), "skuBarcode", s(g, "skuBarcode"), "goodsName", s(g, "goodsName"),
                                "skuName", s(g, "skuName"), "unitName", s(g, "unitName"), "goodsNo", s(g, "goodsNo")));
                    }
                }
                return out;
            });
        }

        /** The wave of the store whose number is no, or that holds the order of that number (null when none). */
        private JsonObject waveOf(String store, String no) {
            JsonObject order = first("singlePickOrders", row -> no.equalsIgnoreCase(s(row, "orderNo")));
            return first("waves", row -> store.equals(s(row, "warehouseId")) && (no.equalsIgnoreCase(s(row, "waveNo"))
                    || order != null && has(row.get("orderIds"), s(order, "orderId"))));
        }

        /** Secondary sorting of a picked wave (TwoTimesSortingActivity opened from the menu): the wave's orders, each in its slot. */
        private void waveSortingRoutes() {
            // A scanned wave or order number: its wave.
            wms("dis_twotimesorting_order_detail", r -> {
                JsonObject wave = waveOf(r.need("warehouseId"), r.need("waveNo"));
                List<JsonObject> out = new ArrayList<>();
                if (wave != null) {
                    JsonObject w = obj("waveNo", s(wave, "waveNo"), "queryType", 0);
                    w.add("goodsList", new JsonArray());
                    out.add(w);
                }
                return out;
            });
            // The wave's orders with goods (rowNo = slot, in the wave's order), each line with what is left to sort (sellCount)
            // and what is sorted (pickCount); a wave already sorted is refused.
            wms("dis_twotimesorting", r -> {
                JsonObject wave = first("waves", row -> r.need("warehouseId").equals(s(row, "warehouseId")) && r.need("waveNo").equalsIgnoreCase(s(row, "waveNo")));
                if (wave == null) {
                    throw new WmsServer.Fail("no wave " + r.p("waveNo"));
                }
                if ("sorted".equals(s(wave, "sortStatus"))) {
                    throw new WmsServer.Fail("wave " + s(wave, "waveNo") + " is already sorted");
                }
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement id : wave.getAsJsonArray("orderIds")) {
                    JsonObject o = first("singlePickOrders", row -> id.getAsString().equals(s(row, "orderId")));
                    if (o == null || !o.has("lines")) {
                        continue;
                    }
                    JsonArray goods = new JsonArray();
                    for (JsonElement e : o.getAsJsonArray("lines")) {
                        JsonObject line = e.getAsJsonObject();
                        JsonObject g = one("goods", "skuId", s(line, "skuId"));
                        double sorted = line.has("sortedCount") ? line.get("sortedCount").getAsDouble() : 0;
                        goods.add(obj("skuId", s(g, "skuId"), "barcode", s(g, "skuBarcode"), "skuBarcode", s(g, "skuBarcode"),
                                "goodsName", s(g, "goodsName"), "goodsNo", s(g, "goodsNo"), "skuName", s(g, "skuName"), "unit", s(g, "unitName"),
                                "isSn", s(g, "isSerial"), "isGift", "0", "goodsAttr", "", "sellCount", line.get("count").getAsDouble() - sorted,
                                "pickCount", sorted));
                    }
                    JsonObject d = obj("rowNo", out.size() + 1, "billType", 0, "waveNo", s(wave, "waveNo"), "waveId", s(wave, "waveId"),
                            "orderId", s(o, "orderId"), "orderNo", s(o, "orderNo"), "ownerId", s(o, "ownerId"), "autoOut", "1");
                    d.add("goodsList", goods);
                    out.add(d);
                }
                return out;
            });
            // Orders of orderIdList sorted: their lines are all sorted, except an order a refund is asked for (a refunds row naming
            // its id or number), which is answered in abnormalList and left as it was.
            wms("dis_twotimesorting_finishorder", r -> {
                JsonArray ids = JsonParser.parseString(r.need("orderIdList")).getAsJsonArray();
                JsonArray abnormal = new JsonArray();
                for (JsonElement id : ids) {
                    JsonObject o = one("singlePickOrders", "orderId", id.getAsString());
                    if (first("refunds", x -> s(x, "no").equals(s(o, "orderId")) || s(x, "no").equals(s(o, "orderNo"))) != null) {
                        abnormal.add(obj("orderNo", s(o, "orderNo"), "rowNo", abnormal.size() + 1, "errorMsg", "a refund is asked for order " + s(o, "orderNo")));
                        continue;
                    }
                    for (JsonElement e : o.getAsJsonArray("lines")) {
                        e.getAsJsonObject().addProperty("sortedCount", e.getAsJsonObject().get("count").getAsDouble());
                    }
                }
                JsonObject out = obj("successOrderCount", String.valueOf(ids.size() - abnormal.size()), "msgType", "");
                out.add("abnormalList", abnormal);
                return out;
            });
            // End of the wave's sorting: the wave is sorted (sortStatus), with the orders left unsorted (orderIdStr) and
            // whether it was forced (bIsDel 1).
            wms("dis_twotimesorting_finishsorting", r -> {
                JsonObject wave = first("waves", row -> r.need("waveNo").equalsIgnoreCase(s(row, "waveNo")));
                if (wave == null) {
                    throw new WmsServer.Fail("no wave " + r.p("waveNo"));
                }
                wave.addProperty("sortStatus", "sorted");
                wave.addProperty("sortForced", "1".equals(r.p("bIsDel")));
                wave.add("unsortedOrderIds", r.p("orderIdStr").isEmpty() ? new JsonArray() : JsonParser.parseString(r.p("orderIdStr")));
                return new JsonObject();
            });
        }

        /** Receipt sorting (ReceiveWaveFragmentActivity): what is left to do of a receipt wave, and its pick tasks. */
        private void receiptWaveRoutes() {
            // Next steps of the receipt wave (dis_receive_wave_next_steps): DisReturnRoutes, with whole-wave shelving.
            // Tasks of the wave numbered scanNo (its wave tasks for taskType 1000) in the asked states.
            wms("dis_get_receive_task_list", r -> {
                JsonObject wave = first("receiptWaves", row -> r.need("scanNo").equalsIgnoreCase(s(row, "waveNo")));
                List<String> states = Arrays.asList(r.p("taskStatusArray").split(","));
                List<JsonObject> out = new ArrayList<>();
                if (wave != null && "1000".equals(r.p("taskType"))) {
                    for (JsonObject t : filter("waveTasks", row -> s(wave, "waveId").equals(s(row, "waveId")) && states.contains(s(row, "taskStatus")))) {
                        out.add(taskDto(t));
                    }
                }
                // Its receipt tasks for taskType 1003, with the goods they ask.
                if (wave != null && "1003".equals(r.p("taskType"))) {
                    for (JsonObject t : filter("receiptTasks", row -> s(wave, "waveNo").equals(s(row, "waveNo")) && states.contains(s(row, "taskStatus")))) {
                        double total = 0;
                        for (JsonElement e : t.getAsJsonArray("lines")) {
                            total += e.getAsJsonObject().get("quantity").getAsDouble();
                        }
                        out.add(obj("taskId", s(t, "taskId"), "taskNo", s(t, "taskNo"), "taskStatus", t.get("taskStatus").getAsInt(),
                                "billNo", s(t, "inNo"), "relNo", s(t, "relNo"), "gmtCreate", s(t, "gmtCreate"), "goodsTotal", total,
                                "kindsTotal", t.getAsJsonArray("lines").size()));
                    }
                }
                return out;
            });
        }

        /** Receiving of a receipt task (ReceiptTaskListActivity -> ReceiveGoodsActivity): rows of receiptTasks with their lines. */
        private void receiptTaskRoutes() {
            // The task's inbound order with the lines still to receive (uninnerCount); none when all is received.
            wms("dis_receive_task_detail", r -> {
                JsonObject t = one("receiptTasks", "taskId", r.need("taskId"));
                JsonObject order = server.withLines(obj("inId", s(t, "inId"), "inNo", s(t, "inNo"), "ownerId", s(t, "ownerId"),
                        "inWarehouseId", s(t, "warehouseId"), "relDataId", s(t, "relNo"), "logisticNo", ""), t);
                JsonArray open = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("stockInDetailView")) {
                    if (Double.parseDouble(s(e.getAsJsonObject(), "uninnerCount")) > 0) {
                        open.add(e);
                    }
                }
                order.add("stockInDetailView", open);
                return order;
            });
            // Goods received on the task numbered taskNo (changeDataJson: [{inDetailId, skuId, pickedCount or changeAmount}]):
            // they add to its lines' receivedQuantity (taskStatus 1, 2 once all is received); more than a line has left is
            // refused with nothing stored.
            wms("dis_receive_task_updateAmount", r -> {
                JsonObject t = one("receiptTasks", "taskNo", r.need("taskNo"));
                JsonArray changes = JsonParser.parseString(r.need("changeDataJson")).getAsJsonArray();
                for (int pass = 0; pass < 2; pass++) {
                    Map<JsonObject, Double> got = new HashMap<>();
                    for (JsonElement e : changes) {
                        JsonObject c = e.getAsJsonObject();
                        JsonObject line = null;
                        for (JsonElement l : t.getAsJsonArray("lines")) {
                            if (s(c, "skuId").equals(s(l.getAsJsonObject(), "skuId"))) {
                                line = l.getAsJsonObject();
                            }
                        }
                        if (line == null) {
                            throw new WmsServer.Fail("task " + s(t, "taskNo") + " has no sku " + s(c, "skuId"));
                        }
                        double n = s(c, "batchNo").isEmpty() ? c.get("pickedCount").getAsDouble() : c.get("changeAmount").getAsDouble();
                        double now = got.getOrDefault(line, line.get("receivedQuantity").getAsDouble()) + n;
                        if (now > line.get("quantity").getAsDouble()) {
                            throw new WmsServer.Fail("more of sku " + s(c, "skuId") + " than task " + s(t, "taskNo") + " has left");
                        }
                        got.put(line, now);
                        if (pass == 1) {
                            line.addProperty("receivedQuantity", now);
                        }
                    }
                }
                boolean done = true;
                for (JsonElement l : t.getAsJsonArray("lines")) {
                    done &= l.getAsJsonObject().get("receivedQuantity").getAsDouble() >= l.getAsJsonObject().get("quantity").getAsDouble();
                }
                t.addProperty("taskStatus", done ? 2 : 1);
                t.addProperty("boxNo", r.p("boxNo"));
                return obj("receiveNo", s(t, "taskNo"), "receiveId", s(t, "taskId"), "operateStep", "");
            });
        }

        /** Summary-sheet picking: rows of "summarySheets" (printBatch, sheetNo, lines of positionsId, skuId, quantity, pickedQuantity, rowNo). */
        private void summarySheetRoutes() {
            // A sheet of the store by its number or print batch, with its positions (in line order) and what each asks; a
            // picked sheet is refused.
            wms("dis_wms_pda_orderprintbatch_pos", r -> {
                JsonObject sheet = first("summarySheets", row -> r.need("warehouseId").equals(s(row, "warehouseId"))
                        && (r.need("no").equalsIgnoreCase(s(row, "sheetNo")) || r.need("no").equals(s(row, "printBatch"))));
                if (sheet == null) {
                    throw new WmsServer.Fail("no summary sheet " + r.p("no"));
                }
                if ("done".equals(s(sheet, "status"))) {
                    throw new WmsServer.Fail("summary sheet " + s(sheet, "sheetNo") + " is already picked");
                }
                List<String> ids = new ArrayList<>();
                JsonArray positions = new JsonArray();
                for (JsonObject line : sheetLines(sheet, null)) {
                    if (ids.contains(s(line, "positionsId"))) {
                        continue;
                    }
                    ids.add(s(line, "positionsId"));
                    double need = 0;
                    double picked = 0;
                    for (JsonObject l : sheetLines(sheet, s(line, "positionsId"))) {
                        need += l.get("quantity").getAsDouble();
                        picked += l.get("pickedQuantity").getAsDouble();
                    }
                    positions.add(obj("positionsId", s(line, "positionsId"), "positionsName",
                            s(one("positions", "positionsId", s(line, "positionsId")), "positionsName"), "orderPos", ids.size(),
                            "needPick", need, "pickCount", picked));
                }
                JsonObject out = obj("printBatch", s(sheet, "printBatch"), "queryType", 0, "hasAbnormal", false);
                out.add("orderIdList", sheet.getAsJsonArray("orderIds"));
                out.add("rowNoList", new JsonArray());
                out.add("batchPositionList", positions);
                return out;
            });
            // The goods a position of the sheet asks (by positionsId, or by positionsName in a store without exact stock).
            wms("dis_wms_pda_orderprintbatch_pos_goods", r -> sheetGoods(sheet(r.need("printBatch")), r.need("positionsId")));
            wms("dis_wms_pda_orderprintbatch_pos_simple_goods", r -> {
                JsonObject place = first("positions", row -> r.need("positionsName").equalsIgnoreCase(s(row, "positionsName")));
                if (place == null) {
                    throw new WmsServer.Fail("no position " + r.p("positionsName"));
                }
                return sheetGoods(sheet(r.need("printBatch")), s(place, "positionsId"));
            });
            // More of a sheet line than it asks (excessString: printBatch, skuId, positionsId, batchNo, excessNum): when the
            // position has it free beyond what the sheet takes, the line's excessCount grows and the answer is empty; else the
            // answer is the other positions of the store holding the goods free.
            wms("dis_pda_orderprintbatch_excess", r -> {
                JsonObject q = JsonParser.parseString(r.need("excessString")).getAsJsonObject();
                JsonObject sheet = sheet(s(q, "printBatch"));
                JsonObject line = null;
                for (JsonObject l : sheetLines(sheet, s(q, "positionsId"))) {
                    if (s(q, "skuId").equals(s(l, "skuId"))) {
                        line = l;
                    }
                }
                if (line == null) {
                    throw new WmsServer.Fail("sku " + s(q, "skuId") + " is not on the sheet at position " + s(q, "positionsId"));
                }
                double excess = q.get("excessNum").getAsDouble();
                if (excessFits(s(sheet, "warehouseId"), line, line.get("quantity").getAsDouble(), s(q, "batchNo"), excess)) {
                    line.addProperty("excessCount", excess(line) + excess);
                    return new JsonArray();
                }
                return freeElsewhere(s(sheet, "warehouseId"), s(q, "skuId"), s(q, "positionsId"), s(sheet, "printBatch"));
            });
            // The excess taken from another position for the sheet (jsonString: id, orderId: the sheet's printBatch, excessNum,
            // stockPosGoodsId): that stock is occupied and the sheet gets a line of the goods there, of the excess.
            on("/jkyun/wms-wos/pda/singlepick/excess/occupy", r -> {
                JsonObject q = JsonParser.parseString(r.need("jsonString")).getAsJsonObject();
                JsonObject sheet = sheet(s(q, "orderId"));
                double n = q.get("excessNum").getAsDouble();
                JsonObject st = occupy(s(sheet, "warehouseId"), s(q, "stockPosGoodsId"), n, "printBatch", s(sheet, "printBatch"));
                JsonObject of = null;
                for (JsonObject l : sheetLines(sheet, null)) {
                    if (of == null && s(st, "skuId").equals(s(l, "skuId"))) {
                        of = l;
                    }
                }
                if (of == null) {
                    throw new WmsServer.Fail("sku " + s(st, "skuId") + " is not on the sheet");
                }
                sheet.getAsJsonArray("lines").add(obj("positionsId", s(st, "positionsId"), "skuId", s(st, "skuId"), "quantity", n,
                        "pickedQuantity", 0, "rowNo", of.get("rowNo").getAsInt()));
                return new JsonObject();
            });
            // What the whole sheet asks and has picked.
            wms("dis_wms_summary_sheet_progress", r -> {
                double need = 0;
                double picked = 0;
                for (JsonObject l : sheetLines(sheet(r.need("printBatch")), null)) {
                    need += l.get("quantity").getAsDouble();
                    picked += l.get("pickedQuantity").getAsDouble();
                }
                return obj("needPick", need, "pickCount", picked);
            });
            // Picks of pickJsonString ([{printBatch, positionsId, skuId, pickNum}]) add to their sheet lines; a line not on
            // the sheet or more than it asks is refused (nothing stored). Answers the sheet's lines still not fully picked.
            wms("dis_summary_pickbatch_plus", r -> {
                JsonArray picks = JsonParser.parseString(r.need("pickJsonString")).getAsJsonArray();
                List<JsonObject> lines = new ArrayList<>();
                List<Double> counts = new ArrayList<>();
                JsonObject sheet = null;
                for (JsonElement e : picks) {
                    JsonObject p = e.getAsJsonObject();
                    sheet = sheet(s(p, "printBatch"));
                    JsonObject line = null;
                    for (JsonObject l : sheetLines(sheet, s(p, "positionsId"))) {
                        if (s(p, "skuId").equals(s(l, "skuId"))) {
                            line = l;
                        }
                    }
                    if (line == null) {
                        throw new WmsServer.Fail("sku " + s(p, "skuId") + " is not on the sheet at position " + s(p, "positionsId"));
                    }
                    int at = lines.indexOf(line);
                    double picked = (at < 0 ? line.get("pickedQuantity").getAsDouble() : counts.get(at)) + p.get("pickNum").getAsDouble();
                    if (picked > line.get("quantity").getAsDouble() + excess(line) || picked < 0) {
                        throw new WmsServer.Fail("more than the sheet asks of sku " + s(p, "skuId"));
                    }
                    if (at < 0) {
                        lines.add(line);
                        counts.add(picked);
                    } else {
                        counts.set(at, picked);
                    }
                }
                for (int i = 0; i < lines.size(); i++) {
                    lines.get(i).addProperty("pickedQuantity", counts.get(i));
                }
                return sheet == null ? new JsonArray() : unpicked(sheet);
            });
            // The sheet's lines still not fully picked.
            wms("dis_summary_pick_ok", r -> unpicked(sheet(r.need("printBatch"))));
            // Finishes the sheet: status done.
            wms("dis_summary_pick_finish", r -> {
                JsonObject sheet = sheet(r.need("printBatch"));
                sheet.addProperty("status", "done");
                return s(sheet, "printBatch");
            });
        }

        private JsonObject sheet(String printBatch) {
            return one("summarySheets", "printBatch", printBatch);
        }

        /** The sheet's lines, all or of one position. */
        private static List<JsonObject> sheetLines(JsonObject sheet, String positionsId) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : sheet.getAsJsonArray("lines")) {
                if (positionsId == null || positionsId.equals(s(e.getAsJsonObject(), "positionsId"))) {
                    out.add(e.getAsJsonObject());
                }
            }
            return out;
        }

        /** A position of the sheet with its goods (all their barcodes, own first); each line is one sorting slot (rowNo).
         * Batch goods name the batch they lie in there (batchInfoList). */
        private JsonObject sheetGoods(JsonObject sheet, String positionsId) {
            String posName = s(one("positions", "positionsId", positionsId), "positionsName");
            JsonArray goods = new JsonArray();
            double need = 0;
            double picked = 0;
            for (JsonObject l : sheetLines(sheet, positionsId)) {
                JsonObject g = one("goods", "skuId", s(l, "skuId"));
                double q = l.get("quantity").getAsDouble();
                double p = l.get("pickedQuantity").getAsDouble();
                need += q;
                picked += p;
                JsonObject item = obj("ownerId", s(g, "ownerId"), "skuId", s(g, "skuId"), "isBatch", s(g, "isBatch"), "isSn", "0",
                        "skuBarcode", WmsServer.barcodes(g), "mainBarcode", s(g, "skuBarcode"), "goodsName", s(g, "goodsName"),
                        "goodsNo", s(g, "goodsNo"), "skuName", s(g, "skuName"), "unit", s(g, "unitName"), "needPick", q,
                        "pickCount", p, "positionsId", positionsId, "positionsName", posName);
                JsonArray slots = new JsonArray();
                slots.add(obj("rowNo", l.get("rowNo").getAsInt(), "needPick", q, "pickCount", p));
                item.add("detailList", slots);
                JsonObject st = stockRow(s(sheet, "warehouseId"), positionsId, s(g, "skuId"), null);
                if ("1".equals(s(g, "isBatch")) && st != null) {
                    JsonArray batches = new JsonArray();
                    batches.add(obj("batchNo", s(st, "batchNo"), "batchAmount", q, "batchPick", p));
                    item.add("batchInfoList", batches);
                }
                goods.add(item);
            }
            JsonObject out = obj("positionName", posName, "positionsId", positionsId, "needPick", need, "pickCount", picked);
            out.add("goodList", goods);
            return out;
        }

        /** The sheet's lines not fully picked, as the app reads them (pickCount 0: nothing picked yet). */
        private JsonArray unpicked(JsonObject sheet) {
            JsonArray out = new JsonArray();
            for (JsonObject l : sheetLines(sheet, null)) {
                if (l.get("pickedQuantity").getAsDouble() < l.get("quantity").getAsDouble()) {
                    JsonObject g = one("goods", "skuId", s(l, "skuId"));
                    out.add(obj("batchNo", "", "positionsId", s(l, "positionsId"), "positionName",
                            s(one("positions", "positionsId", s(l, "positionsId")), "positionsName"), "skuId", s(l, "skuId"),
                            "pickCount", l.get("pickedQuantity").getAsDouble(), "goodsNo", s(g, "goodsNo"), "skuName", s(g, "skuName"),
                            "rowNo", l.get("rowNo").getAsInt()));
                }
            }
            return out;
        }

        /** Pick by order's in-store processing (MrpAddTaskActivity, MrpChooseProcessActivity): procedures, the scan of a
         * position or material, the material stock check, the task made and the order line flagged. */
        private void mrpTaskRoutes() {
            // The order to pick, its goods lines on their positions (moved from WmsServer; a line may be made in store: inStoreProcessing 1).
            wms("dis_single_pick", r -> pickDto(one("singlePickOrders", "orderNo", r.need("no")), null));
            // The procedures of the filter (isProcessInware, stateNo): the rows of mrpProcedures.
            on("/jkyun/mrp/v2/mrp2/base/cardProcedure/listByFilter", r -> filter("mrpProcedures",
                    row -> r.need("isProcessInware").equals(s(row, "isProcessInware")) && r.need("stateNo").equals(s(row, "stateNo"))));
            // A scan on the task page: a position of the warehouse (returnType 0), else goods of the owner (returnType 1, its
            // material row); with positionsId, goods must lie on that position.
            on("/jkyun/wms-wos/pda/processinware/getbycode", r -> {
                String code = r.need("code");
                JsonObject pos = first("positions", row -> r.need("warehouseId").equals(s(row, "warehouseId")) && code.equalsIgnoreCase(s(row, "positionsName")));
                if (pos != null) {
                    return obj("returnType", 0, "position", obj("positionsId", s(pos, "positionsId"), "positionsName", s(pos, "positionsName"),
                            "warehouseId", s(pos, "warehouseId")));
                }
                for (JsonObject g : server.goodsByCode(code)) {
                    if (!r.need("ownerId").equals(s(g, "ownerId"))) {
                        continue;
                    }
                    if (!r.p("positionsId").isEmpty() && first("stock", row -> r.p("positionsId").equals(s(row, "positionsId"))
                            && s(g, "skuId").equals(s(row, "skuId")) && row.get("quantity").getAsDouble() > 0) == null) {
                        throw new WmsServer.Fail(code + " is not on this position");
                    }
                    return obj("returnType", 1, "goods", obj("skuId", Long.parseLong(s(g, "skuId")), "goodsNo", s(g, "goodsNo"),
                            "goodsName", s(g, "goodsName"), "goodsSpec", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"),
                            "qtyUnitName", s(g, "unitName")));
                }
                throw new WmsServer.Fail("no position or goods " + code);
            });
            // The materials' stock check (goodsStockListJson: warehouseId, skuId, qty): each needs as much stock in its warehouse.
            on("/jkyun/wms/stockinfo/checkGoodsWarehouseStock", r -> {
                List<String> lacking = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(r.need("goodsStockListJson")).getAsJsonArray()) {
                    JsonObject m = e.getAsJsonObject();
                    double have = 0;
                    for (JsonObject st : filter("stock", row -> s(m, "warehouseId").equals(s(row, "warehouseId")) && s(m, "skuId").equals(s(row, "skuId")))) {
                        have += st.get("quantity").getAsDouble();
                    }
                    if (have < m.get("qty").getAsDouble()) {
                        lacking.add(s(m, "goodsName") + " " + s(m, "goodsSpec") + ": " + have);
                    }
                }
                if (!lacking.isEmpty()) {
                    throw new WmsServer.Fail("too little stock: " + String.join(", ", lacking));
                }
                return null;
            });
            // The in-store processing task (dataJson): its finished goods line must be a line of the order (relateBillSn,
            // relateDetailId), its procedures known; stored as a row of mrpInwareTasks.
            on("/jkyun/mrp/open/wms/procedure/inware/create", r -> {
                JsonObject task = JsonParser.parseString(r.need("dataJson")).getAsJsonObject();
                for (JsonElement e : task.getAsJsonArray("procedureTaskInwareCreateDTOList")) {
                    JsonObject g = e.getAsJsonObject();
                    JsonObject o = one("singlePickOrders", "orderNo", s(g, "relateBillSn"));
                    boolean known = false;
                    for (JsonElement l : o.getAsJsonArray("lines")) {
                        known |= s(g, "relateDetailId").equals(s(l.getAsJsonObject(), "detailId"));
                    }
                    if (!known) {
                        throw new WmsServer.Fail("no line " + s(g, "relateDetailId") + " in " + s(g, "relateBillSn"));
                    }
                }
                if (task.has("procedureIds")) {
                    for (JsonElement id : task.getAsJsonArray("procedureIds")) {
                        one("mrpProcedures", "id", id.getAsString());
                    }
                }
                task.addProperty("taskId", nextId(628000));
                task.addProperty("creator", s(r.user, "realName"));
                table("mrpInwareTasks").add(task);
                return s(task, "taskId");
            });
            // The order lines flagged after the task (orderJson: orderId, detailId; flag: flagId, flagName): rows of processFlags.
            on("/jkyun/wms-kernel/flag/create/process", r -> {
                JsonObject flag = JsonParser.parseString(r.need("flag")).getAsJsonObject();
                int n = 0;
                for (JsonElement e : JsonParser.parseString(r.need("orderJson")).getAsJsonArray()) {
                    JsonObject line = e.getAsJsonObject();
                    one("singlePickOrders", "orderId", s(line, "orderId"));
                    table("processFlags").add(obj("orderId", s(line, "orderId"), "detailId", s(line, "detailId"),
                            "flagId", s(flag, "flagId"), "flagName", s(flag, "flagName"), "sellCount", line.get("sellCount").getAsDouble()));
                    n++;
                }
                return n;
            });
        }

        /** The orders of the wave (rows of singlePickOrders, in the wave's order). */
        private List<JsonObject> waveOrders(JsonObject wave) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement id : wave.getAsJsonArray("orderIds")) {
                JsonObject o = first("singlePickOrders", row -> id.getAsString().equals(s(row, "orderId")));
                if (o != null) {
                    out.add(o);
                }
            }
            return out;
        }

        /** What is left to pick of each order of the wave: the wave's picks (its pick tasks) go to the orders' lines of
         * that goods and position in the wave's order. Orders without lines have nothing left. */
        private Map<String, Double> orderNotPicked(JsonObject wave) {
            Map<String, Double> pool = new HashMap<>();
            for (JsonObject t : filter("pickTasks", row -> s(wave, "waveId").equals(s(row, "waveId")))) {
                pool.merge(s(t, "skuId") + "@" + s(t, "positionsId"), t.get("pickedQuantity").getAsDouble(), Double::sum);
            }
            Map<String, Double> out = new LinkedHashMap<>();
            for (JsonObject o : waveOrders(wave)) {
                double left = 0;
                if (o.has("lines")) {
                    for (JsonElement e : o.getAsJsonArray("lines")) {
                        JsonObject line = e.getAsJsonObject();
                        String key = s(line, "skuId") + "@" + s(line, "positionsId");
                        double got = Math.min(pool.getOrDefault(key, 0d), line.get("count").getAsDouble());
                        pool.put(key, pool.getOrDefault(key, 0d) - got);
                        left += line.get("count").getAsDouble() - got;
                    }
                }
                out.put(s(o, "orderId"), left);
            }
            return out;
        }

        /** The end of wave picking: finishing the wave, the orders taken off it, and their direct delivery or inspection. */
        private void waveFinishRoutes() {
            // Moved here from WmsServer.disWavePickRoutes. Picks of pickJsonString ([{waveId, positionsId, skuId, pickNum}]) add
            // to their tasks; a pick without a position (a store without exact stock) goes to the wave's tasks of that goods
            // in order. More than the tasks ask is refused with nothing stored. Answers what is left to pick of the wave.
            wms("dis_wave_pickbatch_plus", r -> {
                String waveId = null;
                JsonArray picks = JsonParser.parseString(r.need("pickJsonString")).getAsJsonArray();
                for (int pass = 0; pass < 2; pass++) {
                    Map<JsonObject, Double> got = new HashMap<>();
                    for (JsonElement e : picks) {
                        JsonObject p = e.getAsJsonObject();
                        waveId = s(p, "waveId");
                        List<JsonObject> tasks = filter("pickTasks", row -> s(p, "waveId").equals(s(row, "waveId")) && s(p, "skuId").equals(s(row, "skuId"))
                                && (s(p, "positionsId").isEmpty() || s(p, "positionsId").equals(s(row, "positionsId"))));
                        if (tasks.isEmpty()) {
                            throw new WmsServer.Fail("no pick task of sku " + s(p, "skuId") + " on position " + s(p, "positionsId"));
                        }
                        double left = p.get("pickNum").getAsDouble();
                        for (JsonObject t : tasks) {
                            double now = got.getOrDefault(t, t.get("pickedQuantity").getAsDouble());
                            double add = Math.min(left, t.get("quantity").getAsDouble() - now);
                            if (add > 0) {
                                got.put(t, now + add);
                                left -= add;
                            }
                        }
                        if (left > 0) {
                            throw new WmsServer.Fail("more than the task asks");
                        }
                    }
                    if (pass == 1) {
                        for (Map.Entry<JsonObject, Double> e : got.entrySet()) {
                            e.getKey().addProperty("pickedQuantity", e.getValue());
                        }
                    }
                }
                String id = waveId;
                double left = 0;
                for (JsonObject t : filter("pickTasks", row -> String.valueOf(id).equals(s(row, "waveId")))) {
                    left += t.get("quantity").getAsDouble() - t.get("pickedQuantity").getAsDouble();
                }
                return obj("unPickNum", String.valueOf(left));
            });
            // Moved here from WmsServer.disWavePickRoutes. The wave is picked (status done, with the collection position
            // gatherPosition); answers each of its orders (rowNo = slot) with what is left to pick of it (notPickNum).
            // A wave already finished is refused.
            wms("dis_wave_finish", r -> {
                JsonObject wave = one("waves", "waveId", r.need("waveId"));
                if ("done".equals(s(wave, "status"))) {
                    throw new WmsServer.Fail("wave " + s(wave, "waveNo") + " is already picked");
                }
                wave.addProperty("status", "done");
                wave.addProperty("gatherPosition", r.p("gatherPosition"));
                List<JsonObject> out = new ArrayList<>();
                Map<String, Double> left = orderNotPicked(wave);
                for (JsonObject o : waveOrders(wave)) {
                    out.add(obj("orderId", s(o, "orderId"), "orderNo", s(o, "orderNo"), "rowNo", out.size() + 1,
                            "notPickNum", left.get(s(o, "orderId")), "waveId", s(wave, "waveId"), "waveNo", s(wave, "waveNo")));
                }
                return out;
            });
            // Orders of the wave numbered number that were cancelled (their cancelled flag): the wave with their slots.
            wms("dis_wave_cancelinfo_list", r -> {
                JsonObject wave = first("waves", row -> r.need("number").equalsIgnoreCase(s(row, "waveNo")));
                if (wave == null) {
                    throw new WmsServer.Fail("no wave " + r.p("number"));
                }
                JsonArray info = new JsonArray();
                List<JsonObject> orders = waveOrders(wave);
                for (int i = 0; i < orders.size(); i++) {
                    if ("true".equals(s(orders.get(i), "cancelled"))) {
                        info.add(obj("rowNo", String.valueOf(i + 1), "orderNo", s(orders.get(i), "orderNo")));
                    }
                }
                List<JsonObject> out = new ArrayList<>();
                if (info.size() > 0) {
                    JsonObject c = obj("waveNo", s(wave, "waveNo"));
                    c.add("orderInfo", info);
                    out.add(c);
                }
                return out;
            });
            // Direct delivery (shipStatus shipped) or inspection (inspected) of the orders of number (a JSON list of order
            // ids) after wave picking. An order not fully picked, cancelled or already shipped fails, keyed by its number;
            // answers the counts of success and fail.
            wms("dis_stockoutinspection_finishwave", r -> finishWaveOrders(r.need("number"), "shipped"));
            wms("dis_stockoutinspection_finishwave_autoExamine", r -> finishWaveOrders(r.need("number"), "inspected"));
            // A scanned SN (sn) of the store's serials: its skuId, or "0" when there is no such serial.
            wms("dis_wave_pick_sn", r -> {
                JsonObject sn = first("serials", row -> r.need("sn").equalsIgnoreCase(s(row, "serialNo")));
                return sn == null ? "0" : s(sn, "skuId");
            });
            // What is left to pick of the goods on a position moved to another (jsonString: skuId, oldPositionId,
            // newPositionName, skuNeedCount or batchNoNeedCount, waveId): the wave's pick task there (or, without a wave, the
            // open summary sheets' lines) gives that much to the new position; a position without it free is refused.
            wms("dis_transpick_wave", r -> {
                JsonObject q = JsonParser.parseString(r.need("jsonString")).getAsJsonObject();
                double need = q.has("skuNeedCount") ? q.get("skuNeedCount").getAsDouble() : 0;
                if (q.has("batchNoNeedCount") && q.get("batchNoNeedCount").isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : q.getAsJsonObject("batchNoNeedCount").entrySet()) {
                        need += e.getValue().getAsDouble();
                    }
                }
                JsonObject wave = s(q, "waveId").isEmpty() ? null : one("waves", "waveId", s(q, "waveId"));
                JsonObject old = one("positions", "positionsId", s(q, "oldPositionId"));
                JsonObject place = first("positions", row -> s(old, "warehouseId").equals(s(row, "warehouseId"))
                        && s(q, "newPositionName").equalsIgnoreCase(s(row, "positionsName")));
                if (place == null) {
                    throw new WmsServer.Fail("no position " + s(q, "newPositionName"));
                }
                JsonObject st = stockRow(s(old, "warehouseId"), s(place, "positionsId"), s(q, "skuId"), null);
                if (st == null || avail(st) < need) {
                    throw new WmsServer.Fail("not enough of sku " + s(q, "skuId") + " on " + s(place, "positionsName"));
                }
                List<JsonObject> from = new ArrayList<>();
                if (wave != null) {
                    from.addAll(filter("pickTasks", row -> s(wave, "waveId").equals(s(row, "waveId")) && s(q, "skuId").equals(s(row, "skuId"))
                            && s(q, "oldPositionId").equals(s(row, "positionsId"))));
                } else {
                    for (JsonObject sheet : filter("summarySheets", row -> !"done".equals(s(row, "status")))) {
                        for (JsonObject l : sheetLines(sheet, s(q, "oldPositionId"))) {
                            if (s(q, "skuId").equals(s(l, "skuId"))) {
                                from.add(l);
                            }
                        }
                    }
                }
                double open = 0;
                for (JsonObject t : from) {
                    open += t.get("quantity").getAsDouble() - t.get("pickedQuantity").getAsDouble();
                }
                if (open < need || need <= 0) {
                    throw new WmsServer.Fail("nothing more of sku " + s(q, "skuId") + " to pick on " + s(old, "positionsName"));
                }
                double left = need;
                for (JsonObject t : from) {
                    double move = Math.min(t.get("quantity").getAsDouble() - t.get("pickedQuantity").getAsDouble(), left);
                    if (move <= 0) {
                        continue;
                    }
                    left -= move;
                    t.addProperty("quantity", t.get("quantity").getAsDouble() - move);
                    JsonObject moved = t.deepCopy();
                    moved.addProperty("positionsId", s(place, "positionsId"));
                    moved.addProperty("quantity", move);
                    moved.addProperty("pickedQuantity", 0);
                    if (wave != null) {
                        moved.addProperty("taskId", nextId(628000));
                        table("pickTasks").add(moved);
                    } else {
                        JsonObject sheet = first("summarySheets", row -> row.getAsJsonArray("lines").contains(t));
                        sheet.getAsJsonArray("lines").add(moved);
                    }
                }
                return s(place, "positionsName");
            });
            // A note of the wave's work (logDetail), kept in waveLogs.
            wms("dis_wave_record_log", r -> {
                JsonObject wave = one("waves", "waveId", r.need("waveId"));
                table("waveLogs").add(obj("logId", nextId(628000), "waveId", s(wave, "waveId"),
                        "logDetail", r.need("logDetail"), "operator", s(r.user, "realName")));
                return new JsonObject();
            });
        }

        private JsonObject finishWaveOrders(String number, String status) {
            int ok = 0;
            int fail = 0;
            JsonObject out = new JsonObject();
            for (JsonElement id : JsonParser.parseString(number).getAsJsonArray()) {
                JsonObject o = one("singlePickOrders", "orderId", id.getAsString());
                JsonObject wave = first("waves", row -> has(row.get("orderIds"), s(o, "orderId")));
                // An order of a wave is picked with its wave; an order picked alone when its picking is finished (pickStatus 3).
                String why = wave != null ? (!"done".equals(s(wave, "status")) ? "wave not picked"
                        : orderNotPicked(wave).get(s(o, "orderId")) > 0 ? "not fully picked" : null)
                        : o.get("pickStatus").getAsInt() != 3 ? "not picked" : null;
                why = why != null ? why : "true".equals(s(o, "cancelled")) ? "cancelled"
                        : !s(o, "shipStatus").isEmpty() ? "already " + s(o, "shipStatus") : null;
                if (why != null) {
                    out.addProperty(s(o, "orderNo"), why);
                    fail++;
                    continue;
                }
                o.addProperty("shipStatus", status);
                ok++;
            }
            out.addProperty("success", String.valueOf(ok));
            out.addProperty("fail", String.valueOf(fail));
            return out;
        }

        /** The stock row of the store's goods on a position (and batch, when given), or null. */
        private JsonObject stockRow(String store, String positionsId, String skuId, String batchNo) {
            return first("stock", row -> store.equals(s(row, "warehouseId")) && positionsId.equals(s(row, "positionsId"))
                    && skuId.equals(s(row, "skuId")) && (batchNo == null || batchNo.isEmpty() || batchNo.equals(s(row, "batchNo"))));
        }

        /** What of a stock row is not occupied (its occupied field). */
        private static double avail(JsonObject stock) {
            return stock.get("quantity").getAsDouble() - (stock.has("occupied") ? stock.get("occupied").getAsDouble() : 0);
        }

        /** The order's line of that goods on that position. */
        private JsonObject orderLine(JsonObject order, String skuId, String positionsId) {
            for (JsonElement e : order.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                if (skuId.equals(s(l, "skuId")) && positionsId.equals(s(l, "positionsId"))) {
                    return l;
                }
            }
            throw new WmsServer.Fail("order " + s(order, "orderNo") + " has no sku " + skuId + " on position " + positionsId);
        }

        /**
         * The order to pick as the pick pages read it (moved from dis_single_pick): its goods lines on their positions, with
         * what is picked (pickCount), a line made in store (inStoreProcessing 1) or a material of it (isProcessMaterial 1,
         * processId, sourceWarehouseId). With a pack, only the pack's lines (its detailIds), and the pack's id.
         */
        private JsonObject pickDto(JsonObject o, JsonObject pack) {
            JsonObject dto = o.deepCopy();
            dto.remove("lines");
            dto.addProperty("orderStatus", o.get("pickStatus").getAsInt() == 2 ? 1 : 2);
            dto.addProperty("isPositonStock", 1);
            if (pack != null) {
                dto.addProperty("packId", s(pack, "packId"));
            }
            JsonArray lines = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                if (pack != null && !has(pack.get("detailIds"), s(line, "detailId"))) {
                    continue;
                }
                JsonObject g = one("goods", "skuId", s(line, "skuId"));
                JsonObject pick = new JsonObject();
                pick.addProperty("orderId", s(o, "orderId"));
                pick.addProperty("detailId", line.get("detailId").getAsLong());
                pick.addProperty("skuId", Long.parseLong(s(g, "skuId")));
                pick.addProperty("goodsName", s(g, "goodsName"));
                pick.addProperty("goodsNo", s(g, "goodsNo"));
                pick.addProperty("skuName", s(g, "skuName"));
                pick.addProperty("skuBarcode", s(g, "skuBarcode"));
                pick.addProperty("unit", s(g, "unitName"));
                pick.addProperty("ownerId", s(g, "ownerId"));
                pick.addProperty("needPick", line.get("count").getAsDouble());
                pick.addProperty("pickCount", line.has("pickedCount") ? line.get("pickedCount").getAsDouble() : 0);
                pick.addProperty("positionsId", s(line, "positionsId"));
                pick.addProperty("positionsName", s(one("positions", "positionsId", s(line, "positionsId")), "positionsName"));
                pick.addProperty("inStoreProcessing", line.has("inStoreProcessing") ? line.get("inStoreProcessing").getAsInt() : 0);
                if (line.has("isProcessMaterial")) {
                    JsonObject source = one("warehouses", "warehouseId", s(line, "sourceWarehouseId"));
                    pick.addProperty("isProcessMaterial", line.get("isProcessMaterial").getAsInt());
                    pick.addProperty("processId", line.get("processId").getAsLong());
                    pick.addProperty("sourceWarehouseId", Long.parseLong(s(source, "warehouseId")));
                    pick.addProperty("sourceWarehouseName", s(source, "warehouseName"));
                    pick.addProperty("isPositionStock", 1);
                }
                lines.add(pick);
            }
            dto.add("pdaSinglePickDTOS", lines);
            return dto;
        }

        /** Whether a line's position holds free, beyond what its bill takes (need) and the excess it has, that much more. */
        private boolean excessFits(String store, JsonObject line, double need, String batchNo, double excess) {
            JsonObject here = stockRow(store, s(line, "positionsId"), s(line, "skuId"), batchNo);
            return here != null && avail(here) - need - excess(line) >= excess;
        }

        /** The other positions of the store holding the goods free (id, stockPosGoodsId, availNum), as the excess pages choose
         * from, each naming the bill (orderId) the excess would be for; none is refused. */
        private List<JsonObject> freeElsewhere(String store, String skuId, String positionsId, String billId) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : filter("stock", x -> !positionsId.equals(s(x, "positionsId")) && store.equals(s(x, "warehouseId"))
                    && skuId.equals(s(x, "skuId")) && avail(x) > 0)) {
                out.add(obj("id", Integer.valueOf(s(st, "stockId")), "positionsId", s(st, "positionsId"), "positionsName", s(st, "positionsName"),
                        "availNum", avail(st), "stockPosGoodsId", s(st, "stockId"), "orderId", billId));
            }
            if (out.isEmpty()) {
                throw new WmsServer.Fail("no free stock of sku " + skuId + " for the excess");
            }
            return out;
        }

        /** Occupies n of the store's stock row stockPosGoodsId (its stockId) for a bill (a row of excessOccupies); more than it has free is refused. */
        private JsonObject occupy(String store, String stockPosGoodsId, double n, String billKey, String billId) {
            JsonObject st = first("stock", row -> stockPosGoodsId.equals(s(row, "stockId")) && store.equals(s(row, "warehouseId")));
            if (st == null) {
                throw new WmsServer.Fail("no stock " + stockPosGoodsId);
            }
            if (avail(st) < n) {
                throw new WmsServer.Fail("only " + avail(st) + " free on " + s(st, "positionsName"));
            }
            st.addProperty("occupied", (st.has("occupied") ? st.get("occupied").getAsDouble() : 0) + n);
            table("excessOccupies").add(obj("occupyId", nextId(628000), billKey, billId, "stockPosGoodsId", stockPosGoodsId,
                    "positionsId", s(st, "positionsId"), "skuId", s(st, "skuId"), "excessNum", n));
            return st;
        }

        /** Gives an excessOccupies row back: its stock is free again. */
        private void release(JsonObject occ) {
            JsonObject st = first("stock", row -> s(occ, "stockPosGoodsId").equals(s(row, "stockId")));
            if (st != null) {
                st.addProperty("occupied", st.get("occupied").getAsDouble() - occ.get("excessNum").getAsDouble());
            }
            table("excessOccupies").remove(occ);
        }

        /** Stock of the store that the pick may change to (query: skuId, batchNo, positionsId, scanNo: a position or batch). */
        private List<JsonObject> changeStock(JsonObject q, boolean batchScan) {
            return filter("stock", st -> s(q, "warehouseId").equals(s(st, "warehouseId")) && s(q, "skuId").equals(s(st, "skuId")) && avail(st) > 0
                    && (s(q, "batchNo").isEmpty() || s(q, "batchNo").equals(s(st, "batchNo")))
                    && (s(q, "positionsId").isEmpty() || s(q, "positionsId").equals(s(st, "positionsId")))
                    && (s(q, "scanNo").isEmpty() || s(q, "scanNo").equalsIgnoreCase(s(st, batchScan ? "batchNo" : "positionsName"))));
        }

        /**
         * Pick by order's other paths (SinglePickListActivity and its list, the pick pages): an order handed to another
         * picker, packs of an order (singlePickPacks: packId, packNo, lpNumber, orderId, detailIds) and their goods, the
         * excess of a scanned box, the positions and batches a pick may change to, a material's position changed.
         */
        private void pickByOrderExtraRoutes() {
            // The order handed to another picker of the member (orderId, picker, pickerId): an order to pick or being picked
            // only; it leaves the user's list.
            on("/jkyun/wms-wos/pda/order/deliver/picker", r -> {
                JsonObject order = one("singlePickOrders", "orderId", r.need("orderId"));
                if (order.get("pickStatus").getAsInt() != 2 && order.get("pickStatus").getAsInt() != 3) {
                    throw new WmsServer.Fail("order " + s(order, "orderNo") + " cannot be handed over");
                }
                JsonObject picker = one("users", "userId", r.need("pickerId"));
                order.addProperty("picker", s(picker, "realName"));
                order.addProperty("pickerId", s(picker, "userId"));
                return s(order, "orderNo");
            });
            // The packs not yet picked whose number or LP number is no, or whose order's logistic number is; each with the
            // kind of number that matched (type).
            on("/jkyun/wms-wos/pda/singlepick/listPack", r -> {
                String no = r.need("no");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject pack : filter("singlePickPacks", row -> !"done".equals(s(row, "status")))) {
                    JsonObject order = one("singlePickOrders", "orderId", s(pack, "orderId"));
                    String type = no.equalsIgnoreCase(s(pack, "packNo")) ? "packNo" : no.equalsIgnoreCase(s(pack, "lpNumber")) ? "lpNumber"
                            : no.equalsIgnoreCase(s(order, "logisticNo")) ? "logisticNo" : null;
                    if (type != null) {
                        out.add(obj("packId", s(pack, "packId"), "packNo", s(pack, "packNo"), "lpNumber", s(pack, "lpNumber"), "type", type));
                    }
                }
                return out;
            });
            // The goods of a pack: its order with the pack's lines.
            on("/jkyun/wms-wos/pda/singlepick/listPackDetail", r -> {
                JsonObject pack = one("singlePickPacks", "packId", r.need("packId"));
                return pickDto(one("singlePickOrders", "orderId", s(pack, "orderId")), pack);
            });
            // The excess of a box scanned over its lines (jsonString: [{orderId, skuId, positionsId, batchNo, excessNum}]):
            // each line's position must hold it free beyond what the order takes, else all are refused; the lines'
            // excessCount grows.
            on("/jkyun/wms-wos/pda/singlepick/excess-batch", r -> {
                List<JsonObject> lines = new ArrayList<>();
                JsonArray items = JsonParser.parseString(r.need("jsonString")).getAsJsonArray();
                for (JsonElement e : items) {
                    JsonObject q = e.getAsJsonObject();
                    JsonObject order = one("singlePickOrders", "orderId", s(q, "orderId"));
                    JsonObject line = orderLine(order, s(q, "skuId"), s(q, "positionsId"));
                    if (!excessFits(s(order, "warehouseId"), line, line.get("count").getAsDouble(), s(q, "batchNo"), q.get("excessNum").getAsDouble())) {
                        throw new WmsServer.Fail("no free stock of sku " + s(q, "skuId") + " on its position for the excess");
                    }
                    lines.add(line);
                }
                for (int i = 0; i < lines.size(); i++) {
                    JsonObject line = lines.get(i);
                    line.addProperty("excessCount", excess(line) + items.get(i).getAsJsonObject().get("excessNum").getAsDouble());
                }
                return new JsonObject();
            });
            // The positions of the store holding the goods free (of the batch; the one scanned), with what they hold free.
            on("/jkyun/wms-wos/pda/transpick/querypositions", r -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject st : changeStock(JsonParser.parseString(r.need("jsonString")).getAsJsonObject(), false)) {
                    out.add(obj("positionsId", s(st, "positionsId"), "positionsName", s(st, "positionsName"), "validStock", avail(st),
                            "batchNo", s(st, "batchNo")));
                }
                return out;
            });
            // The batches of the goods free on the position (the one scanned).
            on("/jkyun/wms-wos/pda/transpick/query/batch", r -> {
                JsonArray out = new JsonArray();
                for (JsonObject st : changeStock(JsonParser.parseString(r.need("jsonString")).getAsJsonObject(), true)) {
                    if (!s(st, "batchNo").isEmpty() && !has(out, s(st, "batchNo"))) {
                        out.add(s(st, "batchNo"));
                    }
                }
                return out;
            });
            // A material of a line made in store taken from another position of its source warehouse (tranStr: orderId,
            // processId, detailId, skuNeedCount, newPositionId): the line moves there; one without that much free is refused.
            on("/jkyun/wms-wos/pda/singlepick/material/tran", r -> {
                JsonObject q = JsonParser.parseString(r.need("tranStr")).getAsJsonObject();
                JsonObject order = one("singlePickOrders", "orderId", s(q, "orderId"));
                JsonObject line = null;
                for (JsonElement e : order.getAsJsonArray("lines")) {
                    if (s(q, "detailId").equals(s(e.getAsJsonObject(), "detailId")) && s(q, "processId").equals(s(e.getAsJsonObject(), "processId"))) {
                        line = e.getAsJsonObject();
                    }
                }
                if (line == null) {
                    throw new WmsServer.Fail("no material " + s(q, "detailId") + " of process " + s(q, "processId") + " in order " + s(order, "orderNo"));
                }
                JsonObject st = stockRow(s(line, "sourceWarehouseId"), s(q, "newPositionId"), s(line, "skuId"), null);
                if (st == null || avail(st) < q.get("skuNeedCount").getAsDouble()) {
                    throw new WmsServer.Fail("not enough of sku " + s(line, "skuId") + " on " + s(q, "newPositionName"));
                }
                line.addProperty("positionsId", s(st, "positionsId"));
                return new JsonObject();
            });
        }

        /** The task's line of that goods on that position. */
        private static JsonObject taskLine(JsonObject task, String skuId, String positionsId) {
            for (JsonElement e : task.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                if (skuId.equals(s(l, "skuId")) && positionsId.equals(s(l, "positionsId"))) {
                    return l;
                }
            }
            throw new WmsServer.Fail("task " + s(task, "taskNo") + " has no sku " + skuId + " on position " + positionsId);
        }

        /** A new line of the task: that much of a line's goods picked from another position (excessOf: the occupy it takes). */
        private JsonObject addTaskLine(JsonObject task, JsonObject of, String positionsId, double n) {
            JsonObject line = obj("taskDetailId", nextId(629500), "positionsId", positionsId, "skuId", s(of, "skuId"), "goodsAmount", n,
                    "processAmount", 0, "orderId", s(of, "orderId"), "orderNo", s(of, "orderNo"));
            task.getAsJsonArray("lines").add(line);
            return line;
        }

        /**
         * Wave pick tasks beyond their lines (WaveTaskPickActivity): more than a line
         * asks, from its position or another one (occupied for the task, a new line there), given back on a reset, and the
         * rest of a line picked from another position.
         */
        private void waveTaskExcessRoutes() {
            // More of a line than the task asks (jsonString: taskId, skuId, positionsId, batchNo, excessNum): free on the
            // line's position beyond what the task takes, the line's excessCount grows and the answer is empty; else the
            // other positions holding it free.
            on("/jkyun/wms-wos/pda/task/excess", r -> {
                JsonObject q = JsonParser.parseString(r.need("jsonString")).getAsJsonObject();
                JsonObject task = one("waveTasks", "taskId", s(q, "taskId"));
                JsonObject line = taskLine(task, s(q, "skuId"), s(q, "positionsId"));
                double n = q.get("excessNum").getAsDouble();
                if (excessFits(s(task, "warehouseId"), line, line.get("goodsAmount").getAsDouble(), s(q, "batchNo"), n)) {
                    line.addProperty("excessCount", excess(line) + n);
                    return new JsonArray();
                }
                return freeElsewhere(s(task, "warehouseId"), s(q, "skuId"), s(q, "positionsId"), s(task, "taskId"));
            });
            // The excess of a box scanned over the task's lines (jsonString: [{taskId, skuId, positionsId, batchNo,
            // excessNum}]): each must be free on its line's position, else all are refused.
            on("/jkyun/wms-wos/pda/task/excess-batch", r -> {
                JsonArray items = JsonParser.parseString(r.need("jsonString")).getAsJsonArray();
                List<JsonObject> lines = new ArrayList<>();
                for (JsonElement e : items) {
                    JsonObject q = e.getAsJsonObject();
                    JsonObject task = one("waveTasks", "taskId", s(q, "taskId"));
                    JsonObject line = taskLine(task, s(q, "skuId"), s(q, "positionsId"));
                    if (!excessFits(s(task, "warehouseId"), line, line.get("goodsAmount").getAsDouble(), s(q, "batchNo"), q.get("excessNum").getAsDouble())) {
                        throw new WmsServer.Fail("no free stock of sku " + s(q, "skuId") + " on its position for the excess");
                    }
                    lines.add(line);
                }
                for (int i = 0; i < lines.size(); i++) {
                    lines.get(i).addProperty("excessCount", excess(lines.get(i)) + items.get(i).getAsJsonObject().get("excessNum").getAsDouble());
                }
                return new JsonObject();
            });
            // The excess taken from another position (jsonString: id, taskId, excessNum, stockPosGoodsId): that stock is
            // occupied for the task, which gets a line of the goods there.
            on("/jkyun/wms-wos/pda/task/excess/occupy", r -> {
                JsonObject q = JsonParser.parseString(r.need("jsonString")).getAsJsonObject();
                JsonObject task = one("waveTasks", "taskId", s(q, "taskId"));
                double n = q.get("excessNum").getAsDouble();
                JsonObject st = occupy(s(task, "warehouseId"), s(q, "stockPosGoodsId"), n, "taskId", s(task, "taskId"));
                JsonObject of = null;
                for (JsonElement e : task.getAsJsonArray("lines")) {
                    if (of == null && s(st, "skuId").equals(s(e.getAsJsonObject(), "skuId"))) {
                        of = e.getAsJsonObject();
                    }
                }
                if (of == null) {
                    throw new WmsServer.Fail("task " + s(task, "taskNo") + " has no sku " + s(st, "skuId"));
                }
                JsonArray occupies = table("excessOccupies");
                addTaskLine(task, of, s(st, "positionsId"), n).addProperty("excessOf", s(occupies.get(occupies.size() - 1).getAsJsonObject(), "occupyId"));
                return new JsonObject();
            });
            // Excess given back (jsonArray: [{id: the line, taskId, excessNum, stockPosGoodsId}]): the line's own
            // excess shrinks, or the occupy of the task for the line's goods of that much is freed and its line goes.
            on("/jkyun/wms-wos/pda/task/excess/cancel", r -> {
                for (JsonElement e : JsonParser.parseString(r.need("jsonArray")).getAsJsonArray()) {
                    JsonObject q = e.getAsJsonObject();
                    JsonObject task = one("waveTasks", "taskId", s(q, "taskId"));
                    double n = q.get("excessNum").getAsDouble();
                    JsonObject line = null;
                    for (JsonElement l : task.getAsJsonArray("lines")) {
                        if (s(q, "id").equals(s(l.getAsJsonObject(), "taskDetailId"))) {
                            line = l.getAsJsonObject();
                        }
                    }
                    if (line == null) {
                        throw new WmsServer.Fail("no line " + s(q, "id") + " in task " + s(task, "taskNo"));
                    }
                    if (excess(line) >= n) {
                        line.addProperty("excessCount", excess(line) - n);
                        continue;
                    }
                    String sku = s(line, "skuId");
                    JsonObject occ = first("excessOccupies", row -> s(task, "taskId").equals(s(row, "taskId")) && sku.equals(s(row, "skuId"))
                            && row.get("excessNum").getAsDouble() == n);
                    if (occ == null) {
                        throw new WmsServer.Fail("no excess of sku " + sku + " to give back in task " + s(task, "taskNo"));
                    }
                    release(occ);
                    for (JsonElement l : task.getAsJsonArray("lines")) {
                        if (s(occ, "occupyId").equals(s(l.getAsJsonObject(), "excessOf"))) {
                            task.getAsJsonArray("lines").remove(l);
                            break;
                        }
                    }
                }
                return new JsonObject();
            });
            // The rest of a line picked from another position (jsonString: taskId, taskDetailId, newPositionsId, newBatchNo,
            // skuNeedCount, pickBatchList: the picks made so far): the picks are stored, then what the line still asks moves to
            // a line at the new position, which must hold it free. Answers what is left to pick of the task.
            on("/jkyun/wms-wos/pda/transpick/task", r -> {
                JsonObject q = JsonParser.parseString(r.need("jsonString")).getAsJsonObject();
                JsonObject task = one("waveTasks", "taskId", s(q, "taskId"));
                JsonObject line = null;
                for (JsonElement l : task.getAsJsonArray("lines")) {
                    if (s(q, "taskDetailId").equals(s(l.getAsJsonObject(), "taskDetailId"))) {
                        line = l.getAsJsonObject();
                    }
                }
                if (line == null) {
                    throw new WmsServer.Fail("no line " + s(q, "taskDetailId") + " in task " + s(task, "taskNo"));
                }
                double need = q.get("skuNeedCount").getAsDouble();
                JsonObject st = stockRow(s(task, "warehouseId"), s(q, "newPositionsId"), s(line, "skuId"), s(q, "newBatchNo"));
                if (st == null || avail(st) < need) {
                    throw new WmsServer.Fail("not enough of sku " + s(line, "skuId") + " on " + s(q, "newPositionName"));
                }
                if (q.has("pickBatchList") && q.getAsJsonArray("pickBatchList").size() > 0) {
                    taskPick(q.getAsJsonArray("pickBatchList").toString());
                }
                if (line.get("goodsAmount").getAsDouble() - line.get("processAmount").getAsDouble() < need) {
                    throw new WmsServer.Fail("line " + s(line, "taskDetailId") + " asks less than " + need);
                }
                line.addProperty("goodsAmount", line.get("goodsAmount").getAsDouble() - need);
                addTaskLine(task, line, s(st, "positionsId"), need);
                if (line.get("goodsAmount").getAsDouble() == 0) {
                    task.getAsJsonArray("lines").remove(line);
                }
                double left = 0;
                for (JsonElement l : task.getAsJsonArray("lines")) {
                    left += l.getAsJsonObject().get("goodsAmount").getAsDouble() - l.getAsJsonObject().get("processAmount").getAsDouble();
                }
                return left;
            });
        }

        /** Pick by order beyond its list: more than the order asks (excess), the stock of a position, another position. */
        private void singlePickMoreRoutes() {
            // More of a line than the order asks (jsonString: orderId, skuId, positionsId, batchNo, excessNum): when the line's
            // position has it free beyond what the order takes, the line's excessCount grows and the answer is empty; else
            // the answer is the other positions of the store holding the goods free (id, stockPosGoodsId, availNum).
            wms("dis_single_pick_excess", r -> {
                JsonObject q = JsonParser.parseString(r.need("jsonString")).getAsJsonObject();
                JsonObject order = one("singlePickOrders", "orderId", s(q, "orderId"));
                JsonObject line = orderLine(order, s(q, "skuId"), s(q, "positionsId"));
                double excess = q.get("excessNum").getAsDouble();
                if (excessFits(s(order, "warehouseId"), line, line.get("count").getAsDouble(), s(q, "batchNo"), excess)) {
                    line.addProperty("excessCount", excess(line) + excess);
                    return new JsonArray();
                }
                return freeElsewhere(s(order, "warehouseId"), s(q, "skuId"), s(q, "positionsId"), s(order, "orderId"));
            });
            // The excess taken from another position (jsonString: id, orderId, excessNum, stockPosGoodsId): occupies that
            // much of its stock for the order (a row of excessOccupies); more than it has free is refused.
            wms("dis_single_pick_excess_occupy", r -> {
                JsonObject q = JsonParser.parseString(r.need("jsonString")).getAsJsonObject();
                JsonObject order = one("singlePickOrders", "orderId", s(q, "orderId"));
                occupy(s(order, "warehouseId"), s(q, "stockPosGoodsId"), q.get("excessNum").getAsDouble(), "orderId", s(order, "orderId"));
                return new JsonObject();
            });
            // Occupies of the order given back (jsonArray: [{orderId, stockPosGoodsId}]): their rows go, their stock is free.
            wms("dis_single_pick_excess_cancel", r -> {
                for (JsonElement e : JsonParser.parseString(r.need("jsonArray")).getAsJsonArray()) {
                    JsonObject q = e.getAsJsonObject();
                    JsonObject occ = first("excessOccupies", row -> s(q, "orderId").equals(s(row, "orderId")) && s(q, "stockPosGoodsId").equals(s(row, "stockPosGoodsId")));
                    if (occ != null) {
                        release(occ);
                    }
                }
                return new JsonObject();
            });
            // The stock of the goods on a position of the store named positionName (and batch); an unknown position is refused.
            wms("dis_single_pick_get_position_stock", r -> {
                JsonObject place = first("positions", row -> r.need("warehouseId").equals(s(row, "warehouseId")) && r.need("positionName").equalsIgnoreCase(s(row, "positionsName")));
                if (place == null) {
                    throw new WmsServer.Fail("no position " + r.p("positionName"));
                }
                JsonObject st = stockRow(r.need("warehouseId"), s(place, "positionsId"), r.need("skuId"), r.p("batchNo"));
                return obj("stock", st == null ? 0 : avail(st));
            });
            // The order's goods picked from another position (jsonString: orderId, skuId, oldPositionId, newPositionId,
            // newPositionName, skuNeedCount or batchNoNeedCount): the line moves there; a position without that much is refused.
            wms("dis_single_pick_trans_pick_position", r -> {
                JsonObject q = JsonParser.parseString(r.need("jsonString")).getAsJsonObject();
                JsonObject order = one("singlePickOrders", "orderId", s(q, "orderId"));
                JsonObject line = orderLine(order, s(q, "skuId"), s(q, "oldPositionId"));
                JsonObject place = first("positions", row -> s(order, "warehouseId").equals(s(row, "warehouseId"))
                        && (s(q, "newPositionId").equals(s(row, "positionsId")) || s(q, "newPositionName").equalsIgnoreCase(s(row, "positionsName"))));
                if (place == null) {
                    throw new WmsServer.Fail("no position " + s(q, "newPositionName"));
                }
                double need = q.has("skuNeedCount") ? q.get("skuNeedCount").getAsDouble() : 0;
                if (q.has("batchNoNeedCount") && q.get("batchNoNeedCount").isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : q.getAsJsonObject("batchNoNeedCount").entrySet()) {
                        need += e.getValue().getAsDouble();
                    }
                }
                JsonObject st = stockRow(s(order, "warehouseId"), s(place, "positionsId"), s(q, "skuId"), s(q, "newBatchNo"));
                if (st == null || avail(st) < need) {
                    throw new WmsServer.Fail("not enough of sku " + s(q, "skuId") + " on " + s(place, "positionsName"));
                }
                line.addProperty("positionsId", s(place, "positionsId"));
                return new JsonObject();
            });
            // A line of the order marked short (jsonString: orderId, detailId, positionsId, batchNo): its lackFlag.
            on("/jkyun/wms-wos/pda/singlepick/addLackStockFlag", r -> {
                JsonObject q = JsonParser.parseString(r.need("jsonString")).getAsJsonObject();
                JsonObject order = one("singlePickOrders", "orderId", s(q, "orderId"));
                for (JsonElement e : order.getAsJsonArray("lines")) {
                    if (s(q, "detailId").equals(s(e.getAsJsonObject(), "detailId"))) {
                        e.getAsJsonObject().addProperty("lackFlag", true);
                        return new JsonObject();
                    }
                }
                throw new WmsServer.Fail("no line " + s(q, "detailId") + " in order " + s(order, "orderNo"));
            });
            // A stock-count plan (stockPdPlanJson: warehouseId, ownerId, positionsId, type, relNo, skuIdList) of goods found
            // short, kept in pdPlans; an unknown position of the store is refused.
            wms("dis_pd_plan_create", r -> {
                JsonObject q = JsonParser.parseString(r.need("stockPdPlanJson")).getAsJsonObject();
                String store = s(q, "warehouseId");
                if (first("positions", row -> store.equals(s(row, "warehouseId")) && s(q, "positionsId").equals(s(row, "positionsId"))) == null) {
                    throw new WmsServer.Fail("no position " + s(q, "positionsId") + " in store " + store);
                }
                JsonObject plan = q.deepCopy();
                plan.addProperty("planId", nextId(628000));
                table("pdPlans").add(plan);
                return s(plan, "planId");
            });
        }

        /** The goods of the wave's pick tasks (of one position, or all), as the picking pages read them: each task a goods
         * line with its need (needPick), what is picked (pickCount), its slots (waveDetailList) and its batch. */
        private JsonArray waveGoods(JsonObject wave, String positionsId) {
            JsonArray out = new JsonArray();
            int rowNo = 0;
            for (JsonObject t : filter("pickTasks", row -> s(wave, "waveId").equals(s(row, "waveId")))) {
                rowNo++;
                if (positionsId != null && !positionsId.equals(s(t, "positionsId"))) {
                    continue;
                }
                JsonObject g = one("goods", "skuId", s(t, "skuId"));
                JsonObject place = one("positions", "positionsId", s(t, "positionsId"));
                double need = t.get("quantity").getAsDouble();
                double picked = t.get("pickedQuantity").getAsDouble();
                JsonObject st = stockRow(s(wave, "warehouseId"), s(t, "positionsId"), s(t, "skuId"), null);
                JsonObject goods = obj("waveId", s(wave, "waveId"), "positionsId", s(t, "positionsId"), "positionsName", s(place, "positionsName"),
                        "skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                        "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"),
                        "ownerId", s(g, "ownerId"), "isBatch", s(g, "isBatch"), "isSn", "0", "needPick", need, "pickCount", picked,
                        "pickNum", need - picked, "stock", st == null ? 0 : st.get("quantity").getAsDouble(),
                        "batchNo", st == null ? "" : s(st, "batchNo"));
                JsonArray rows = new JsonArray();
                rows.add(obj("rowNo", rowNo, "needPick", need, "pickCount", picked));
                goods.add("waveDetailList", rows);
                // The wave's orders wanting this goods on this position (slot rowNo), with how many each wants.
                JsonArray orders = new JsonArray();
                List<JsonObject> waveOrders = waveOrders(wave);
                for (int i = 0; i < waveOrders.size(); i++) {
                    JsonObject o = waveOrders.get(i);
                    for (JsonElement e : o.has("lines") ? o.getAsJsonArray("lines") : new JsonArray()) {
                        if (s(t, "skuId").equals(s(e.getAsJsonObject(), "skuId")) && s(t, "positionsId").equals(s(e.getAsJsonObject(), "positionsId"))) {
                            orders.add(obj("orderId", s(o, "orderId"), "rowNo", i + 1, "pickCount", e.getAsJsonObject().get("count").getAsDouble()));
                        }
                    }
                }
                goods.add("waveOrderInfoList", orders);
                if ("1".equals(s(g, "isBatch")) && st != null) {
                    JsonArray batches = new JsonArray();
                    batches.add(obj("batchNo", s(st, "batchNo"), "batchAmount", need, "batchPick", picked));
                    goods.add("batchInfoList", batches);
                }
                out.add(goods);
            }
            return out;
        }

        /** The wave's positions in task order, each with its need and picks. */
        private List<JsonObject> wavePositions(JsonObject wave) {
            Map<String, JsonObject> out = new LinkedHashMap<>();
            for (JsonElement e : waveGoods(wave, null)) {
                JsonObject g = e.getAsJsonObject();
                JsonObject pos = out.computeIfAbsent(s(g, "positionsId"), k -> obj("waveId", s(wave, "waveId"), "positionsId", k,
                        "positionsName", s(g, "positionsName"), "needPick", 0, "pickCount", 0, "isMultiGoods", "0",
                        "waveStatus", WAVE_STATES.indexOf(s(wave, "status"))));
                if (pos.get("needPick").getAsDouble() > 0) {
                    pos.addProperty("isMultiGoods", "1");
                }
                pos.addProperty("needPick", pos.get("needPick").getAsDouble() + g.get("needPick").getAsDouble());
                pos.addProperty("pickCount", pos.get("pickCount").getAsDouble() + g.get("pickCount").getAsDouble());
            }
            return new ArrayList<>(out.values());
        }

        /** The other pages of wave picking: by cart (positions), imprecise, all goods, lacked orders, shortages, helpers. */
        private void wavePickMoreRoutes() {
            // The wave's positions, and the goods of one of them (one bean; the all-positions form answers a list of it).
            wms("dis_wave_pick_pos", r -> wavePositions(one("waves", "waveId", r.need("waveId"))));
            wms("dis_wave_pick_pos_goods", r -> {
                JsonObject wave = one("waves", "waveId", r.need("waveId"));
                for (JsonObject pos : wavePositions(wave)) {
                    if (r.need("positionsId").equals(s(pos, "positionsId"))) {
                        pos.add("goodsList", waveGoods(wave, s(pos, "positionsId")));
                        return pos;
                    }
                }
                throw new WmsServer.Fail("wave " + s(wave, "waveNo") + " has nothing on position " + r.p("positionsId"));
            });
            wms("dis_wave_all_pick_pos_goods", r -> {
                JsonObject wave = one("waves", "waveId", r.need("waveId"));
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject pos : wavePositions(wave)) {
                    if (r.p("positionsId").isEmpty() || r.p("positionsId").equals(s(pos, "positionsId"))) {
                        pos.add("goodsList", waveGoods(wave, s(pos, "positionsId")));
                        out.add(pos);
                    }
                }
                return out;
            });
            // All goods of the wave, one line each (imprecise picking).
            wms("dis_get_wave_pick_goods", r -> waveGoods(one("waves", "waveId", r.need("waveId")), null));
            // The wave at a glance (all goods page): its goods with what is left of each (pickNum), counts, and whether an
            // order of it is short (isLacked).
            wms("dis_wave_all_goods_layout_info", r -> {
                JsonObject wave = one("waves", "waveId", r.need("waveId"));
                JsonArray goods = waveGoods(wave, null);
                java.util.Set<String> skus = new java.util.HashSet<>();
                double total = 0;
                for (JsonElement e : goods) {
                    skus.add(s(e.getAsJsonObject(), "skuId"));
                    total += e.getAsJsonObject().get("needPick").getAsDouble();
                }
                boolean lacked = false;
                for (double left : orderNotPicked(wave).values()) {
                    lacked |= left > 0 && "done".equals(s(wave, "status"));
                }
                JsonObject out = obj("waveId", s(wave, "waveId"), "waveNo", s(wave, "waveNo"), "picker", s(wave, "picker"),
                        "pickCartId", s(wave, "pickCart"), "gatherPosition", s(wave, "gatherPosition"), "goodsKinds", skus.size(),
                        "orderCount", wave.getAsJsonArray("orderIds").size(), "isLacked", lacked ? 1 : 0,
                        "goodsTotal", WmsServer.GSON.toJson(total).replace(".0", ""));
                out.add("goodsList", goods);
                return out;
            });
            // The wave's goods for the robot: what is left of each, by order.
            wms("dis_pda_wave_detail", r -> {
                JsonObject wave = one("waves", "waveId", r.need("waveId"));
                JsonObject out = obj("waveId", s(wave, "waveId"), "picker", s(wave, "picker"), "pickCartId", s(wave, "pickCart"));
                out.add("goodsList", waveGoods(wave, null));
                return out;
            });
            // The wave's orders still short after picking (rowNo = slot), with the goods they miss.
            wms("dis_wave_lacked_orders", r -> {
                JsonObject wave = one("waves", "waveId", r.need("waveId"));
                List<JsonObject> orders = waveOrders(wave);
                Map<String, Double> left = orderNotPicked(wave);
                List<JsonObject> out = new ArrayList<>();
                for (int i = 0; i < orders.size(); i++) {
                    JsonObject o = orders.get(i);
                    if (left.get(s(o, "orderId")) <= 0) {
                        continue;
                    }
                    JsonArray goods = new JsonArray();
                    for (JsonElement e : o.getAsJsonArray("lines")) {
                        JsonObject g = one("goods", "skuId", s(e.getAsJsonObject(), "skuId"));
                        goods.add(obj("goodsName", s(g, "goodsName"), "goodsNo", s(g, "goodsNo"), "skuName", s(g, "skuName"),
                                "unit", s(g, "unitName"), "skuBarcode", s(g, "skuBarcode"), "needPick", e.getAsJsonObject().get("count").getAsDouble(),
                                "positionsName", s(one("positions", "positionsId", s(e.getAsJsonObject(), "positionsId")), "positionsName"), "batchNo", ""));
                    }
                    JsonObject row = obj("rowNo", i + 1, "needPick", left.get(s(o, "orderId")));
                    row.add("goodsList", goods);
                    out.add(row);
                }
                return out;
            });
            // The wave's orders with their waybills (logisticNo of the order row), for printing.
            wms("dis_new_wave_logistic_order", r -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject o : waveOrders(one("waves", "waveId", r.need("waveId")))) {
                    out.add(obj("orderId", s(o, "orderId"), "logisticNo", s(o, "logisticNo"), "logisticId", s(o, "logisticId"),
                            "shopId", s(o, "shopId"), "onlinePlatTypeCode", "", "print", false));
                }
                return out;
            });
            // A wave being picked is set picked as it stands (status done, forced); another state is refused.
            wms("dis_wave_forced_to_picked", r -> {
                JsonObject wave = one("waves", "waveId", r.need("waveId"));
                if (!"picking".equals(s(wave, "status"))) {
                    throw new WmsServer.Fail("wave " + s(wave, "waveNo") + " is not being picked");
                }
                wave.addProperty("status", "done");
                wave.addProperty("forced", true);
                return s(wave, "waveNo");
            });
            // The goods short on a position of the wave are given up there: its task asks only what is picked, and the
            // shortage is kept in waveShortages.
            wms("dis_wave_goods_shortage_reassign", r -> {
                JsonObject wave = one("waves", "waveId", r.need("waveId"));
                JsonObject t = first("pickTasks", row -> s(wave, "waveId").equals(s(row, "waveId")) && r.need("positionsId").equals(s(row, "positionsId"))
                        && r.need("skuId").equals(s(row, "skuId")));
                if (t == null) {
                    throw new WmsServer.Fail("no pick task of sku " + r.p("skuId") + " on position " + r.p("positionsId"));
                }
                double short_ = t.get("quantity").getAsDouble() - t.get("pickedQuantity").getAsDouble();
                if (short_ <= 0) {
                    throw new WmsServer.Fail("sku " + r.p("skuId") + " is fully picked");
                }
                t.addProperty("quantity", t.get("pickedQuantity").getAsDouble());
                table("waveShortages").add(obj("waveId", s(wave, "waveId"), "positionsId", s(t, "positionsId"), "skuId", s(t, "skuId"), "quantity", short_));
                return new JsonObject();
            });
            // Goods marked short on a position of the wave (type 1 more stock asked, 2 none there), for the slots rowNos:
            // kept in waveShortages; goods the wave has not there are refused.
            on("/jkyun/wms-wos/pda/wave/mark-lack-stock", r -> {
                JsonObject wave = one("waves", "waveId", r.need("waveId"));
                if (first("pickTasks", row -> s(wave, "waveId").equals(s(row, "waveId")) && r.need("skuId").equals(s(row, "skuId"))
                        && (r.p("positionsId").isEmpty() || r.p("positionsId").equals(s(row, "positionsId")))) == null) {
                    throw new WmsServer.Fail("wave " + s(wave, "waveNo") + " has no sku " + r.p("skuId") + " there");
                }
                table("waveShortages").add(obj("waveId", s(wave, "waveId"), "positionsId", r.p("positionsId"), "skuId", r.p("skuId"),
                        "rowNos", r.p("rowNos"), "type", r.need("type")));
                return s(wave, "waveNo");
            });
            // Cancelled orders of the wave (their cancelled flag), for the count dialog.
            wms("dis_wave_query_cancel_bills", r -> {
                JsonObject wave = one("waves", "waveId", r.need("waveId"));
                List<JsonObject> orders = waveOrders(wave);
                List<JsonObject> out = new ArrayList<>();
                for (int i = 0; i < orders.size(); i++) {
                    JsonObject o = orders.get(i);
                    if ("true".equals(s(o, "cancelled"))) {
                        out.add(obj("rowNo", i + 1, "orderId", s(o, "orderId"), "orderNo", s(o, "orderNo"), "logisticNo", s(o, "logisticNo"),
                                "waveId", s(wave, "waveId"), "waveNo", s(wave, "waveNo"), "printStatus", "0", "waybillPrinted", false));
                    }
                }
                return out;
            });
            // The wave is handed to another picker (waveId: the wave's id or number).
            wms("dis_wave_deliver_picker", r -> {
                JsonObject wave = first("waves", row -> r.need("waveId").equals(s(row, "waveId")) || r.need("waveId").equalsIgnoreCase(s(row, "waveNo")));
                if (wave == null) {
                    throw new WmsServer.Fail("no wave " + r.p("waveId"));
                }
                wave.addProperty("picker", r.need("picker"));
                wave.addProperty("pickerId", r.p("pickerId"));
                return s(wave, "waveNo");
            });
            // The whole receipt wave is shelved by the user: the wave's shelver.
            wms("dis_onshelf_bindOperator", r -> {
                JsonObject wave = first("receiptWaves", row -> r.need("waveNo").equalsIgnoreCase(s(row, "waveNo")));
                if (wave == null) {
                    throw new WmsServer.Fail("no receipt wave " + r.p("waveNo"));
                }
                wave.addProperty("shelver", s(r.user, "realName"));
                return s(wave, "waveNo");
            });
            // Flags of a business (busiCode, e.g. WAVE_BILL): the rows of pickSendFlags.
            wms("common_erp_open_needlistbybusicode", r -> filter("pickSendFlags", row -> r.need("busiCode").equals(s(row, "busiCode"))));
        }
    }

    /** Endpoints of com.example.distribution combined picking, build wave by order limit and chosen goods, pick and send by check; rows of wms-data-dis-combine.json. Part of the WMS server stand-in. */
    static final class DisCombineRoutes extends Routes {

        DisCombineRoutes(WmsServer server) {
            super(server);
        }

        @Override
        void register() {
            combinePickRoutes();
            buildWaveRoutes();
            pickAndSendCheckRoutes();
        }

        /**
         * A line of a combined pick: an order's goods line (singlePickOrders lines: count, pickedCount) or a wave's pick task
         * (pickTasks: quantity, pickedQuantity), with the bill's sorting slot (rowNo of dataStr).
         */
        private static final class Line {
            final JsonObject row;
            final String need;
            final String picked;
            final String rowNo;
            final JsonObject bill;

            Line(JsonObject row, String need, String picked, String rowNo, JsonObject bill) {
                this.row = row;
                this.need = need;
                this.picked = picked;
                this.rowNo = rowNo;
                this.bill = bill;
            }

            double need() {
                return row.get(need).getAsDouble();
            }

            double picked() {
                return row.has(picked) ? row.get(picked).getAsDouble() : 0;
            }

            String pos() {
                return s(row, "positionsId");
            }

            String sku() {
                return s(row, "skuId");
            }
        }

        /** The bills of dataStr ([{billId, billNo, rowNo}]): orders of singlePickOrders (type 1) or waves (type 0). */
        private List<JsonObject> bills(WmsServer.Req r) {
            boolean orders = "1".equals(r.need("type"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.need("dataStr")).getAsJsonArray()) {
                String id = s(e.getAsJsonObject(), "billId");
                out.add(orders ? one("singlePickOrders", "orderId", id) : one("waves", "waveId", id));
            }
            return out;
        }

        /** The lines of the bills of dataStr, each with its bill's slot. */
        private List<Line> lines(WmsServer.Req r) {
            boolean orders = "1".equals(r.need("type"));
            List<Line> out = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.need("dataStr")).getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject();
                String rowNo = s(b, "rowNo");
                if (orders) {
                    JsonObject order = one("singlePickOrders", "orderId", s(b, "billId"));
                    if (order.has("lines")) {
                        for (JsonElement l : order.getAsJsonArray("lines")) {
                            out.add(new Line(l.getAsJsonObject(), "count", "pickedCount", rowNo, order));
                        }
                    }
                } else {
                    JsonObject wave = one("waves", "waveId", s(b, "billId"));
                    for (JsonObject t : filter("pickTasks", row -> s(wave, "waveId").equals(s(row, "waveId")))) {
                        out.add(new Line(t, "quantity", "pickedQuantity", rowNo, wave));
                    }
                }
            }
            return out;
        }

        private String positionName(String positionsId) {
            return s(one("positions", "positionsId", positionsId), "positionsName");
        }

        /**
         * The lines as goods of their positions (one item per position and goods, or per goods alone when byPosition is
         * false), with a slot (detailList) per bill.
         */
        private JsonArray goodsItems(List<Line> lines, boolean byPosition) {
            Map<String, JsonObject> items = new LinkedHashMap<>();
            for (Line l : lines) {
                String key = (byPosition ? l.pos() : "") + "/" + l.sku();
                JsonObject item = items.get(key);
                if (item == null) {
                    JsonObject g = one("goods", "skuId", l.sku());
                    item = obj("ownerId", s(g, "ownerId"), "positionsId", byPosition ? l.pos() : "", "positionsName", byPosition ? positionName(l.pos()) : "",
                            "skuId", s(g, "skuId"), "isBatch", s(g, "isBatch"), "isSn", s(g, "isSerial"), "mainBarcode", s(g, "skuBarcode"),
                            "skuBarcode", s(g, "skuBarcode"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                            "skuName", s(g, "skuName"), "unit", s(g, "unitName"), "needPick", 0, "pickCount", 0);
                    item.add("detailList", new JsonArray());
                    items.put(key, item);
                }
                item.addProperty("needPick", item.get("needPick").getAsDouble() + l.need());
                item.addProperty("pickCount", item.get("pickCount").getAsDouble() + l.picked());
                boolean lack = l.row.has("lackFlag");
                item.getAsJsonArray("detailList").add(obj("rowNo", l.rowNo, "needPick", l.need(), "pickCount", l.picked(), "isGift", "0",
                        "outOfStock", lack, "oldOutOfStock", lack, "outOfStockQuantity", lack ? l.row.get("lackQuantity").getAsDouble() : 0));
            }
            JsonArray out = new JsonArray();
            items.values().forEach(out::add);
            return out;
        }

        /** CombinePickGoodsBean of the lines: their goods and totals. */
        private JsonObject goodsBean(List<Line> lines, String positionsId) {
            JsonArray goods = goodsItems(lines, !positionsId.isEmpty());
            double need = 0;
            double picked = 0;
            for (Line l : lines) {
                need += l.need();
                picked += l.picked();
            }
            JsonObject out = obj("positionsId", positionsId, "positionName", positionsId.isEmpty() ? "" : positionName(positionsId),
                    "needPick", need, "pickCount", picked);
            out.add("goodDTOList", goods);
            return out;
        }

        /** The bill is finished: an order picked (pickStatus 3), a wave done. */
        private static void finishBill(JsonObject bill) {
            if (bill.has("orderNo")) {
                bill.addProperty("pickStatus", 3);
            } else {
                bill.addProperty("status", "done");
            }
            bill.remove("combinePicker");
        }

        private static String billNo(JsonObject bill) {
            return bill.has("orderNo") ? s(bill, "orderNo") : s(bill, "waveNo");
        }

        /** Combined picking by order or by wave (CombinePickActivity -> by position, by goods, all goods). */
        private void combinePickRoutes() {
            // Start: each bill must still be open (an order not picked, a wave not done) and not taken by another picker's
            // combined pick; the bills are taken by the user (combinePicker). Answers the orders of the bills.
            wms("dis_combine_pick_start_pick", r -> {
                List<JsonObject> bills = bills(r);
                for (JsonObject b : bills) {
                    if (b.has("orderNo") ? b.get("pickStatus").getAsInt() == 3 : "done".equals(s(b, "status"))) {
                        throw new WmsServer.Fail(billNo(b) + " is already picked");
                    }
                    if (!s(b, "combinePicker").isEmpty() && !s(b, "combinePicker").equals(s(r.user, "userId"))) {
                        throw new WmsServer.Fail(billNo(b) + " is being picked by another user");
                    }
                }
                JsonArray orderIds = new JsonArray();
                for (JsonObject b : bills) {
                    b.addProperty("combinePicker", s(r.user, "userId"));
                    if (b.has("orderNo")) {
                        orderIds.add(s(b, "orderId"));
                    } else {
                        b.getAsJsonArray("orderIds").forEach(orderIds::add);
                    }
                }
                return orderIds;
            });
            // The positions with goods left to pick, by name, each with what it asks and has picked.
            wms("dis_combine_pick_get_pos_list", r -> {
                Map<String, double[]> positions = new java.util.TreeMap<>();
                for (Line l : lines(r)) {
                    positions.computeIfAbsent(positionName(l.pos()) + "\u0000" + l.pos(), k -> new double[2]);
                    double[] n = positions.get(positionName(l.pos()) + "\u0000" + l.pos());
                    n[0] += l.need();
                    n[1] += l.picked();
                }
                List<JsonObject> out = new ArrayList<>();
                positions.forEach((key, n) -> {
                    if (n[1] < n[0]) {
                        String[] k = key.split("\u0000");
                        out.add(obj("positionsId", k[1], "positionsName", k[0], "needPick", n[0], "pickCount", n[1]));
                    }
                });
                return out;
            });
            // A store without exact positions: all the bills' goods at once.
            wms("dis_combine_pick_get_simple_pos_list", r -> goodsBean(lines(r), ""));
            // The goods one position asks of the bills.
            wms("dis_combine_pick_get_pos_goods", r -> {
                String pos = r.need("positionsId");
                List<Line> at = new ArrayList<>();
                for (Line l : lines(r)) {
                    if (pos.equals(l.pos())) {
                        at.add(l);
                    }
                }
                return goodsBean(at, pos);
            });
            // What all the bills ask and have picked.
            wms("dis_combine_pick_get_progress", r -> {
                double need = 0;
                double picked = 0;
                for (Line l : lines(r)) {
                    need += l.need();
                    picked += l.picked();
                }
                return obj("needPick", need, "pickCount", picked);
            });
            // Preview of the whole pick (CombinePickAllGoodsActivity): the goods to pick per position, and the bills' order count.
            wms("dis_combine_summary_preview", r -> {
                List<Line> lines = lines(r);
                JsonArray goods = new JsonArray();
                java.util.Set<String> skus = new java.util.HashSet<>();
                double total = 0;
                for (JsonElement e : goodsItems(lines, true)) {
                    JsonObject item = e.getAsJsonObject();
                    double left = item.get("needPick").getAsDouble() - item.get("pickCount").getAsDouble();
                    skus.add(s(item, "skuId"));
                    total += left;
                    JsonObject g = obj("goodsName", s(item, "goodsName"), "goodsNo", s(item, "goodsNo"), "skuId", s(item, "skuId"),
                            "skuBarcode", s(item, "skuBarcode"), "mainBarcode", s(item, "mainBarcode"), "skuName", s(item, "skuName"),
                            "positionsId", s(item, "positionsId"), "positionsName", s(item, "positionsName"), "unit", s(item, "unit"),
                            "pickNum", left);
                    goods.add(g);
                }
                java.util.Set<String> orders = new java.util.HashSet<>();
                for (JsonObject b : bills(r)) {
                    if (b.has("orderNo")) {
                        orders.add(s(b, "orderId"));
                    } else {
                        b.getAsJsonArray("orderIds").forEach(id -> orders.add(id.getAsString()));
                    }
                }
                JsonObject out = obj("previewType", "0".equals(r.p("type")) ? 0 : 1, "orderCount", orders.size(), "goodsKinds", skus.size(),
                        "goodsTotal", WmsServer.GSON.toJson(total).replace(".0", ""));
                out.add("goodsList", goods);
                return out;
            });
            // Picks of pickStr ([{positionsId, skuId, batchNo, pickNum}]) add to the bills' lines of that position and goods,
            // in slot order; more than they ask is refused and nothing is stored. Answers what is left to pick of the bills.
            wms("dis_combine_pick_commit_data", r -> {
                List<Line> lines = lines(r);
                JsonArray picks = JsonParser.parseString(r.need("pickStr")).getAsJsonArray();
                for (int pass = 0; pass < 2; pass++) {
                    // First pass checks every pick against what its lines still ask; the second stores them.
                    Map<Line, Double> added = new IdentityHashMap<>();
                    for (JsonElement e : picks) {
                        JsonObject p = e.getAsJsonObject();
                        double left = p.get("pickNum").getAsDouble();
                        // Picking by goods (a store without exact positions) sends position "0": any position of the goods.
                        boolean anywhere = s(p, "positionsId").isEmpty() || "0".equals(s(p, "positionsId"));
                        for (Line l : lines) {
                            if (left > 0 && s(p, "skuId").equals(l.sku()) && (anywhere || s(p, "positionsId").equals(l.pos()))) {
                                double add = Math.min(left, l.need() - l.picked() - added.getOrDefault(l, 0d));
                                if (add > 0) {
                                    added.merge(l, add, Double::sum);
                                    left -= add;
                                }
                            }
                        }
                        if (left > 0) {
                            throw new WmsServer.Fail("more of sku " + s(p, "skuId") + " than the bills ask at position " + s(p, "positionsId"));
                        }
                    }
                    if (pass == 1) {
                        added.forEach((l, add) -> l.row.addProperty(l.picked, l.picked() + add));
                    }
                }
                double left = 0;
                for (Line l : lines) {
                    left += l.need() - l.picked();
                }
                return left;
            });
            // Finish: every bill is finished (orders picked, waves done) and let go.
            wms("dis_combine_pick_finihs_pick", r -> {
                JsonArray nos = new JsonArray();
                for (JsonObject b : bills(r)) {
                    finishBill(b);
                    nos.add(billNo(b));
                }
                return nos;
            });
            // Pause (leaving the pick page) or refresh: bills with nothing left to pick are finished, the others are let go.
            on("/jkyun/wms-wos/pda/bill/summary/finish/pause", r -> {
                List<Line> lines = lines(r);
                for (JsonObject b : bills(r)) {
                    boolean left = false;
                    for (Line l : lines) {
                        left |= l.bill == b && l.picked() < l.need();
                    }
                    if (left) {
                        b.remove("combinePicker");
                    } else {
                        finishBill(b);
                    }
                }
                return new JsonObject();
            });
            lackStockRoutes();
        }

        /** The lines of a bill (an order's goods lines, a wave's pick tasks) of that goods on that position still not fully picked. */
        private List<Line> unpickedAt(JsonObject bill, String positionsId, String skuId) {
            List<Line> out = new ArrayList<>();
            for (Line l : linesOf(bill)) {
                if (positionsId.equals(l.pos()) && skuId.equals(l.sku()) && l.picked() < l.need()) {
                    out.add(l);
                }
            }
            if (out.isEmpty()) {
                throw new WmsServer.Fail(billNo(bill) + " has no sku " + skuId + " left to pick on position " + positionsId);
            }
            return out;
        }

        /** The lines of a bill: an order's goods lines, or a wave's pick tasks. */
        private List<Line> linesOf(JsonObject bill) {
            List<Line> out = new ArrayList<>();
            if (!bill.has("orderNo")) {
                filter("pickTasks", row -> s(bill, "waveId").equals(s(row, "waveId"))).forEach(t -> out.add(new Line(t, "quantity", "pickedQuantity", "", bill)));
            } else if (bill.has("lines")) {
                bill.getAsJsonArray("lines").forEach(l -> out.add(new Line(l.getAsJsonObject(), "count", "pickedCount", "", bill)));
            }
            return out;
        }

        /** The bill of that id (an order, or a wave) of the store. */
        private JsonObject billOf(String id, boolean orders, String store) {
            JsonObject b = orders ? one("singlePickOrders", "orderId", id) : one("waves", "waveId", id);
            if (!store.equals(s(b, "warehouseId"))) {
                throw new WmsServer.Fail(billNo(b) + " is not of store " + store);
            }
            return b;
        }

        /** The bills of a JSON list of ids, of the store. */
        private List<JsonObject> billsOf(String ids, boolean orders, String store) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement id : JsonParser.parseString(ids).getAsJsonArray()) {
                out.add(billOf(id.getAsString(), orders, store));
            }
            return out;
        }

        /**
         * Combined picking's goods marked short (CombinePickByPositionActivity, CombinePickByGoodsActivity): the bills' lines of
         * the goods on the position still to pick are marked (lackFlag, lackQuantity: what they still ask); an order marked
         * and culled leaves the combined pick and waits for picking (isLackStock 1). The marked lines of the bills, per slot.
         */
        private void lackStockRoutes() {
            // Orders (orderIds) marked short of skuId on positionsId, type 0 mark only, 1 mark and cull.
            on("/jkyun/wms-wos/pda/disperseOrder/markLackStock", r -> {
                List<JsonObject> orders = billsOf(r.need("orderIds"), true, r.need("warehouseId"));
                List<List<Line>> marks = new ArrayList<>();
                for (JsonObject o : orders) {
                    marks.add(unpickedAt(o, r.need("positionsId"), r.need("skuId")));
                }
                marks.forEach(ls -> ls.forEach(WmsServer.DisCombineRoutes::markShort));
                if ("1".equals(r.need("type"))) {
                    for (JsonObject o : orders) {
                        o.remove("combinePicker");
                        o.addProperty("isLackStock", 1);
                    }
                }
                return String.valueOf(orders.size());
            });
            // Waves (waveIds) marked short of skuId on positionsId: their pick tasks there, and the wave's shortages.
            on("/jkyun/wms-wos/pda/disperseOrder/markLackStock/wave", r -> {
                List<List<Line>> marks = new ArrayList<>();
                for (JsonObject w : billsOf(r.need("waveIds"), false, r.need("warehouseId"))) {
                    marks.add(unpickedAt(w, r.need("positionsId"), r.need("skuId")));
                }
                for (List<Line> ls : marks) {
                    for (Line l : ls) {
                        markShort(l);
                        table("waveShortages").add(obj("waveId", s(l.bill, "waveId"), "positionsId", l.pos(), "skuId", l.sku(),
                                "quantity", l.need() - l.picked()));
                    }
                }
                return String.valueOf(marks.size());
            });
            // The marked lines of the bills of orderRowInfoStr ([{billId, rowNo}]; type 1: waves), per slot: its need of the
            // goods on the position (needPick, current: it is short there) and its short goods.
            on("/jkyun/wms-wos/pda/disperseOrder/listLackStockGoods", r -> {
                boolean orders = !"1".equals(r.p("type"));
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(r.need("orderRowInfoStr")).getAsJsonArray()) {
                    JsonObject b = e.getAsJsonObject();
                    JsonObject bill = billOf(s(b, "billId"), orders, r.need("warehouseId"));
                    JsonArray goods = new JsonArray();
                    double need = 0;
                    boolean current = false;
                    for (Line l : linesOf(bill)) {
                        boolean here = r.need("positionsId").equals(l.pos()) && r.need("skuId").equals(l.sku());
                        need += here ? l.need() : 0;
                        if (l.row.has("lackFlag")) {
                            current |= here;
                            JsonObject g = one("goods", "skuId", l.sku());
                            goods.add(obj("goodsName", s(g, "goodsName"), "goodsNo", s(g, "goodsNo"), "skuName", s(g, "skuName"), "unit", s(g, "unitName"),
                                    "skuBarcode", s(g, "skuBarcode"), "needPick", l.row.get("lackQuantity").getAsDouble(), "positionsName", positionName(l.pos()),
                                    "batchNo", ""));
                        }
                    }
                    if (goods.size() > 0) {
                        JsonObject slot = obj("rowNo", b.get("rowNo").getAsInt(), "current", current, "needPick", need);
                        slot.add("goodsList", goods);
                        out.add(slot);
                    }
                }
                return out;
            });
        }

        /** A line marked short: lackFlag, and what it still asks (lackQuantity). */
        private static void markShort(Line l) {
            l.row.addProperty("lackFlag", true);
            l.row.addProperty("lackQuantity", l.need() - l.picked());
        }

        /** Orders of the store in no wave (buildWaveOrders), as BuildWaveActivity builds waves of them. */
        private List<JsonObject> freeOrders(String store) {
            return filter("buildWaveOrders", row -> store.equals(s(row, "warehouseId")) && s(row, "waveId").isEmpty());
        }

        /** A new wave of the orders, kept in builtWaves (status open); the orders are in it from now on. */
        private JsonObject builtWave(String store, String buildType, List<JsonObject> orders) {
            String id = nextId(688000);
            JsonArray orderIds = new JsonArray();
            for (JsonObject o : orders) {
                o.addProperty("waveId", id);
                orderIds.add(s(o, "orderId"));
            }
            JsonObject wave = obj("waveId", id, "waveNo", "BW-" + id, "warehouseId", store, "buildType", buildType, "status", "open");
            wave.add("orderIds", orderIds);
            table("builtWaves").add(wave);
            return wave;
        }

        /**
         * Waves of the store's free orders by the build settings: orderType (-1 all, 0 one goods an order, 1 several),
         * logisticIds (a list, "" for any), orders of one goods and of several in waves of at most singleskuTotal /
         * multiskuTotal orders (0: no limit) and at least singleskuTotalMin / multiskuTotalMin unless brestGen is 1,
         * owners kept apart when bsameOwner is 1, at most maxWaveCount waves (-1: no limit). None made is refused.
         */
        private List<JsonObject> buildWaves(WmsServer.Req r, String buildType, List<JsonObject> orders) {
            String store = r.need("warehouseId");
            int type = r.num("orderType", -1);
            JsonArray logistics = JsonParser.parseString(r.p("logisticIds").isEmpty() ? "[]" : r.p("logisticIds")).getAsJsonArray();
            Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
            for (JsonObject o : orders) {
                boolean single = o.getAsJsonArray("lines").size() == 1;
                if (type == 0 && !single || type == 1 && single
                        || logistics.size() > 0 && !has(logistics, "") && !has(logistics, s(o, "logisticId"))) {
                    continue;
                }
                String key = (single ? "single" : "multi") + ("1".equals(r.p("bsameOwner")) ? "/" + s(o, "ownerId") : "");
                groups.computeIfAbsent(key, k -> new ArrayList<>()).add(o);
            }
            int maxWaves = r.num("maxWaveCount", -1);
            List<JsonObject> waves = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
                String kind = g.getKey().startsWith("single") ? "singleskuTotal" : "multiskuTotal";
                int size = r.num(kind, 0) <= 0 ? g.getValue().size() : r.num(kind, 0);
                for (int from = 0; from < g.getValue().size(); from += size) {
                    List<JsonObject> chunk = g.getValue().subList(from, Math.min(g.getValue().size(), from + size));
                    if (maxWaves > 0 && waves.size() >= maxWaves || chunk.size() < r.num(kind + "Min", 0) && !"1".equals(r.p("brestGen"))) {
                        continue;
                    }
                    waves.add(builtWave(store, buildType, new ArrayList<>(chunk)));
                }
            }
            if (waves.isEmpty()) {
                throw new WmsServer.Fail("no orders to build a wave of");
            }
            return waves;
        }

        /** Build wave by order limit, by chosen goods, by chosen orders (BuildWaveActivity), and the receipts to choose goods of. */
        private void buildWaveRoutes() {
            // Waves of all the store's free orders by the settings (see buildWaves).
            wms("dis_build_wave_generate_order_amount", r -> buildWaves(r, "orderLimit", freeOrders(r.need("warehouseId"))));
            // The same, of the free orders with a line of one of the goods of skuIds; no goods is refused.
            wms("dis_build_wave_generate_order_goods", r -> {
                JsonArray skus = JsonParser.parseString(r.need("skuIds")).getAsJsonArray();
                if (skus.size() == 0) {
                    throw new WmsServer.Fail("no goods chosen");
                }
                List<JsonObject> orders = new ArrayList<>();
                for (JsonObject o : freeOrders(r.need("warehouseId"))) {
                    for (JsonElement l : o.getAsJsonArray("lines")) {
                        if (has(skus, s(l.getAsJsonObject(), "skuId")) && !orders.contains(o)) {
                            orders.add(o);
                        }
                    }
                }
                return buildWaves(r, "goods", orders);
            });
            // A free order of the store by its number (or logistic number), with its goods; one already in a wave is refused.
            wms("dis_build_wave_getorders", r -> {
                String no = r.need("erporderNo");
                JsonObject o = first("buildWaveOrders", row -> r.need("warehouseId").equals(s(row, "warehouseId"))
                        && (no.equalsIgnoreCase(s(row, "orderNo")) || no.equalsIgnoreCase(s(row, "logisticNo"))));
                if (o == null) {
                    throw new WmsServer.Fail("no order " + no);
                }
                if (!s(o, "waveId").isEmpty()) {
                    throw new WmsServer.Fail("order " + s(o, "orderNo") + " is already in a wave");
                }
                JsonArray goods = new JsonArray();
                for (JsonElement l : o.getAsJsonArray("lines")) {
                    JsonObject g = one("goods", "skuId", s(l.getAsJsonObject(), "skuId"));
                    goods.add(obj("goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode")));
                }
                JsonObject out = obj("orderId", s(o, "orderId"), "orderNo", s(o, "orderNo"), "shopName", s(o, "shopName"),
                        "buyerNick", s(o, "buyerNick"), "phone", s(o, "phone"));
                out.add("goodsDTOList", goods);
                List<JsonObject> list = new ArrayList<>();
                list.add(out);
                return list;
            });
            // One wave of the orders of orderIds: each must be a free order of the store.
            wms("dis_build_wave_generate_orderno", r -> {
                List<JsonObject> orders = new ArrayList<>();
                for (JsonElement id : JsonParser.parseString(r.need("orderIds")).getAsJsonArray()) {
                    JsonObject o = one("buildWaveOrders", "orderId", id.getAsString());
                    if (!r.need("warehouseId").equals(s(o, "warehouseId")) || !s(o, "waveId").isEmpty()) {
                        throw new WmsServer.Fail("order " + s(o, "orderNo") + " is already in a wave");
                    }
                    orders.add(o);
                }
                return builtWave(r.need("warehouseId"), "orders", orders);
            });
            // Receipts of the store (receiveOrders) received between timeStart and timeEnd ("yyyy-MM-dd HH:mm"), by the
            // operators of operatorIds when given, with their goods.
            wms("dis_build_wave_get_receive_order_goods", r -> {
                JsonArray operators = r.p("operatorIds").isEmpty() ? null : JsonParser.parseString(r.p("operatorIds")).getAsJsonArray();
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject o : filter("receiveOrders", row -> r.need("warehouseId").equals(s(row, "warehouseId"))
                        && s(row, "receiveTime").compareTo(r.need("timeStart")) >= 0 && s(row, "receiveTime").compareTo(r.need("timeEnd") + ":59") <= 0
                        && (operators == null || has(operators, s(row, "operatorId"))))) {
                    JsonArray goods = new JsonArray();
                    for (JsonElement l : o.getAsJsonArray("lines")) {
                        JsonObject g = one("goods", "skuId", s(l.getAsJsonObject(), "skuId"));
                        goods.add(obj("skuId", s(g, "skuId"), "skuBarcode", s(g, "skuBarcode"), "goodsName", s(g, "goodsName"),
                                "skuName", s(g, "skuName"), "unitName", s(g, "unitName")));
                    }
                    JsonObject dto = obj("receiveId", s(o, "receiveId"), "receiveNo", s(o, "receiveNo"), "providerName", s(o, "providerName"),
                            "handlerOperator", s(o, "handlerOperator"), "receiveTime", s(o, "receiveTime"));
                    dto.add("receiveDetailList", goods);
                    out.add(dto);
                }
                return out;
            });
        }

        /** A label of pickSendLabels by its code or SN, or a refusal naming it. */
        private JsonObject label(String no) {
            JsonObject label = first("pickSendLabels", row -> no.equalsIgnoreCase(s(row, "labelCode")) || no.equalsIgnoreCase(s(row, "labelSn")));
            if (label == null) {
                throw new WmsServer.Fail("no label " + no);
            }
            return label;
        }

        /** Pick and send by check (PickAndSendByCheckActivity): the order of a scanned goods label, checked by its labels. */
        private void pickAndSendCheckRoutes() {
            // The order (singlePickOrders) of the label scanned (number: its code or SN), each goods line with what it
            // sells, what is checked and the order's labels of that goods; an order already checked is refused.
            wms("dis_stockoutinspection_pda_label_scan", r -> {
                JsonObject label = label(r.need("number"));
                JsonObject order = one("singlePickOrders", "orderId", s(label, "orderId"));
                if ("checked".equals(s(order, "inspectStatus"))) {
                    throw new WmsServer.Fail("order " + s(order, "orderNo") + " is already checked");
                }
                JsonArray goods = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("lines")) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject g = one("goods", "skuId", s(line, "skuId"));
                    JsonArray labels = new JsonArray();
                    for (JsonObject l : filter("pickSendLabels", row -> s(order, "orderId").equals(s(row, "orderId")) && s(line, "skuId").equals(s(row, "skuId")))) {
                        labels.add(obj("labelCode", s(l, "labelCode"), "labelSn", s(l, "labelSn"), "scaned", false));
                    }
                    JsonObject item = obj("id", s(line, "detailId"), "detailId", s(line, "detailId"), "skuId", s(g, "skuId"),
                            "goodsId", s(g, "goodsId"), "goodsName", s(g, "goodsName"), "goodsNo", s(g, "goodsNo"), "skuName", s(g, "skuName"),
                            "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"), "isSn", s(g, "isSerial"),
                            "sellCount", line.get("count").getAsDouble(), "pickedCount", 0, "positionName", positionName(s(line, "positionsId")),
                            "imgUrl", "");
                    item.add("labelCodeList", labels);
                    goods.add(item);
                }
                JsonObject out = obj("orderId", s(order, "orderId"), "orderNo", s(order, "orderNo"), "ownerId", s(order, "ownerId"),
                        "warehouseId", s(order, "warehouseId"), "warehouseName", s(one("warehouses", "warehouseId", s(order, "warehouseId")), "warehouseName"),
                        "shopName", s(order, "shopName"), "buyerName", s(order, "buyerName"), "logisticNo", s(order, "logisticNo"));
                out.add("goodsList", goods);
                return out;
            });
            // A label scanned while checking has arrived (inStatus 1).
            wms("dis_label_pda_arrival_scan", r -> {
                JsonObject label = label(r.need("scanNo"));
                label.addProperty("inStatus", 1);
                return s(label, "labelCode");
            });
            // Check done (number: {orderId, detailList [{detailId, skuId, skuCount, labelCodeList}]}): each line's checked
            // count (checkedCount) and its labels (checked); a count past the line, or short of it unless the order is split
            // (isSplitOrder 1), is refused and nothing stored. The order is checked (inspectStatus) and its pack answered.
            wms("dis_stockoutinspection_pda_label_finish", r -> {
                JsonObject q = JsonParser.parseString(r.need("number")).getAsJsonObject();
                JsonObject order = one("singlePickOrders", "orderId", s(q, "orderId"));
                if ("checked".equals(s(order, "inspectStatus"))) {
                    throw new WmsServer.Fail("order " + s(order, "orderNo") + " is already checked");
                }
                Map<JsonObject, Double> counts = new IdentityHashMap<>();
                for (JsonElement e : q.getAsJsonArray("detailList")) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject line = null;
                    for (JsonElement l : order.getAsJsonArray("lines")) {
                        if (s(d, "detailId").equals(s(l.getAsJsonObject(), "detailId"))) {
                            line = l.getAsJsonObject();
                        }
                    }
                    if (line == null || Double.parseDouble(s(d, "skuCount")) > line.get("count").getAsDouble()) {
                        throw new WmsServer.Fail("more of sku " + s(d, "skuId") + " than order " + s(order, "orderNo") + " sells");
                    }
                    counts.put(line, Double.parseDouble(s(d, "skuCount")));
                }
                boolean split = "1".equals(r.p("isSplitOrder"));
                for (JsonElement l : order.getAsJsonArray("lines")) {
                    if (!split && counts.getOrDefault(l.getAsJsonObject(), 0d) < l.getAsJsonObject().get("count").getAsDouble()) {
                        throw new WmsServer.Fail("order " + s(order, "orderNo") + " is not fully checked");
                    }
                }
                counts.forEach((line, n) -> line.addProperty("checkedCount", n));
                for (JsonElement e : q.getAsJsonArray("detailList")) {
                    JsonElement codes = e.getAsJsonObject().get("labelCodeList");
                    if (codes != null && codes.isJsonArray()) {
                        for (JsonElement c : codes.getAsJsonArray()) {
                            label(c.isJsonPrimitive() ? c.getAsString() : s(c.getAsJsonObject(), "labelCode")).addProperty("checked", true);
                        }
                    }
                }
                order.addProperty("inspectStatus", split ? "split" : "checked");
                JsonObject pack = obj("hasInspected", true, "orderId", s(order, "orderId"), "orderNo", s(order, "orderNo"),
                        "orderNos", s(order, "orderNo"), "logisticNo", s(order, "logisticNo"));
                JsonObject out = new JsonObject();
                out.add("orderPack", pack);
                return out;
            });
        }
    }

    /** Endpoints of com.example.distribution returns, quality check, shelving, replenishment; rows of wms-data-dis-return.json. Part of the WMS server stand-in. */
    static final class DisReturnRoutes extends Routes {
        DisReturnRoutes(WmsServer server) {
            super(server);
        }

        @Override
        void register() {
            returnRegistrationRoutes();
            replenishmentRoutes();
            qualityCheckRoutes();
            replenishmentAndStorageRoutes();
            shelfByOrderRoutes();
            shelfByTaskRoutes();
            replenishmentBillingRoutes();
            returnToWarehouseRoutes();
            pickReturnRoutes();
            originalOrderReturnRoutes();
            waveShelfRoutes();
        }

        /** The after-sale orders a number names, their creation time in milliseconds (as the order lookups read it). */
        List<JsonObject> afterSaleOrders(WmsServer.Req r) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : filter("tradeReturns", x -> (r.p("ownerId").isEmpty() || r.p("ownerId").equals(s(x, "ownerId")))
                    && (r.need("number").equalsIgnoreCase(s(x, "queryNo")) || r.p("number").equalsIgnoreCase(s(x, "tradeAfterNo"))))) {
                list.add(afterSaleOrder(x));
            }
            return list;
        }

        /** An after-sale order as the order lookups read it: its creation time in milliseconds. */
        static JsonObject afterSaleOrder(JsonObject x) {
            JsonObject order = x.deepCopy();
            if (!s(x, "gmtCreate").isEmpty()) {
                order.addProperty("gmtCreate", java.time.LocalDateTime.parse(s(x, "gmtCreate").replace(' ', 'T'))
                        .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
            }
            return order;
        }

        /**
         * The goods of an after-sale order still to return: its lines less what returns naming its number (returnReceipts lines
         * of sourceTradeAfterNo or stockinNo) received.
         */
        List<JsonObject> returnLines(JsonObject order) {
            List<JsonObject> out = new ArrayList<>();
            JsonArray lines = order.getAsJsonArray("tradeAfterGoodsDtoArr");
            for (JsonElement e : lines == null ? new JsonArray() : lines) {
                JsonObject line = e.getAsJsonObject().deepCopy();
                double left = line.get("returnCount").getAsDouble();
                for (JsonObject receipt : rows("returnReceipts")) {
                    for (JsonElement ge : receipt.getAsJsonArray("goodsList")) {
                        JsonObject g = ge.getAsJsonObject();
                        if ((s(order, "tradeAfterNo").equals(s(g, "sourceTradeAfterNo")) || s(order, "tradeAfterNo").equals(s(g, "stockinNo")))
                                && s(line, "specId").equals(s(g, "skuId"))) {
                            left -= g.get("rcvAmount").getAsDouble();
                        }
                    }
                }
                if (left > 0) {
                    line.addProperty("returnCount", left);
                    out.add(line);
                }
            }
            return out;
        }

        /** Return to warehouse (TradeReturnMainActivity and the pages it dispatches to): after-sale orders, the return received. */
        void returnToWarehouseRoutes() {
            // The after-sale orders (tradeReturns) of the owner whose logistics number or after-sale number is the scanned one;
            // none answers an empty list (the page goes on without an order).
            on("/jkyun/wms-wis/pda/trade/return/list/batch", r -> afterSaleOrders(r));
            // The after-sale orders (tradeReturns) of a return notice (noticeNo, a notice of noticeFrom 101); an unknown notice is
            // refused, one without an order answers none (the page then returns without an order).
            on("/jkyun/wms-wis/trade/return/notice/detail/getbyno", r -> {
                if (first("noticeOrders", x -> r.need("noticeNo").equalsIgnoreCase(s(x, "noticeNo")) && "101".equals(s(x, "noticeFrom"))) == null) {
                    throw new WmsServer.Fail("no return notice " + r.p("noticeNo"));
                }
                List<JsonObject> list = new ArrayList<>();
                filter("tradeReturns", x -> r.p("noticeNo").equalsIgnoreCase(s(x, "noticeNo"))).forEach(x -> list.add(afterSaleOrder(x)));
                return list;
            });
            // The position a return by order goes to with several positions, checked for its goods (GoodsLocationRoutes' check).
            on("/jkyun/wms/stock/position/check", r -> new GoodsLocationRoutes(server).positionCheck(r));
            // Summary return: the after-sale orders (tradeReturns) whose logistics number or after-sale number is the scanned one,
            // with their goods count; none is refused.
            on("/jkyun/wms-wis/pda/trade/return/scanning/query", r -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject x : filter("tradeReturns", x -> r.need("number").equalsIgnoreCase(s(x, "queryNo")) || r.p("number").equalsIgnoreCase(s(x, "tradeAfterNo")))) {
                    double total = 0;
                    for (JsonObject line : returnLines(x)) {
                        total += line.get("returnCount").getAsDouble();
                    }
                    out.add(obj("tradeAfterId", s(x, "tradeAfterId"), "tradeAfterNo", s(x, "tradeAfterNo"), "goodsTotal", total,
                            "warehouseId", s(x, "warehouseId"), "warehouseName", s(x, "warehouseName"), "returnReason", s(x, "reasonDesc"),
                            "logisticNo", s(x, "queryNo"), "logisticId", s(x, "logisticId"), "tradeNo", s(x, "tradeNo"),
                            "createTime", s(x, "gmtCreate"), "mainPostid", s(x, "mainPostid")));
                }
                if (out.isEmpty()) {
                    throw new WmsServer.Fail("no after-sale order of " + r.p("number"));
                }
                return out;
            });
            // The goods still to return of the after-sale orders of tradeReturnListJson ([{tradeAfterId, ...}]), each with its order
            // and owner; an order not known, or with nothing left to return, is refused.
            on("/jkyun/wms-wis/trade/return/list/condition/goodsBatch", r -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(r.need("tradeReturnListJson")).getAsJsonArray()) {
                    JsonObject order = one("tradeReturns", "tradeAfterId", s(e.getAsJsonObject(), "tradeAfterId"));
                    List<JsonObject> lines = returnLines(order);
                    if (lines.isEmpty()) {
                        throw new WmsServer.Fail("after-sale order " + s(order, "tradeAfterNo") + " is returned already");
                    }
                    for (JsonObject line : lines) {
                        line.addProperty("ownerId", s(order, "ownerId"));
                        line.add("batchInfoList", new JsonArray());
                        out.add(line);
                    }
                }
                return out;
            });
            // Summary return by position: for each goods of goodinfo ([{warehouseId, skuId, ...}]) the storage position that holds
            // it already; a goods with none comes with an empty position (the page then asks where it goes).
            on("/jkyun/wms-wis/pda/onshelfdetail/receive/recommendposition-list-orderbypos", r -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(r.need("goodinfo")).getAsJsonArray()) {
                    JsonObject info = e.getAsJsonObject();
                    JsonObject found = recommend(info);
                    JsonObject place = found != null ? found : obj("recommendPostionId", "", "recommendPostionName", "", "skuId", s(info, "skuId"),
                            "batchNo", s(info, "batchNo"));
                    // a goods without batch is named by its skuId alone (the page keys it so)
                    if (s(place, "batchNo").isEmpty()) {
                        place.remove("batchNo");
                    }
                    out.add(place);
                }
                return out;
            });
            // The id of the position of the warehouse named positionName (where returned goods go); another name is refused.
            wms("dis_return_get_position_id", r -> {
                JsonObject pos = first("positions", x -> r.need("positionName").equalsIgnoreCase(s(x, "positionsName")) && r.need("warehouseId").equals(s(x, "warehouseId")));
                if (pos == null) {
                    throw new WmsServer.Fail("no position " + r.p("positionName") + " in the warehouse");
                }
                return s(pos, "positionsId");
            });
            // A serial of the owner (snNo) with its goods and what is left of it; another code is refused.
            wms("dis_pda_return_snsku", r -> {
                JsonObject sn = first("serials", x -> r.need("snNo").equalsIgnoreCase(s(x, "serialNo")) && (r.p("ownerId").isEmpty() || r.p("ownerId").equals(s(x, "ownerId"))));
                if (sn == null) {
                    throw new WmsServer.Fail("no serial " + r.p("snNo"));
                }
                return obj("serialNo", s(sn, "serialNo"), "skuId", s(sn, "skuId"), "residualQuantity", sn.get("residualQuantity").getAsInt());
            });
            // The owner's warehouses (ownerWarehouses) in the store (warehouseId): a by-order return of another owner's after-sale
            // order without a warehouse applies the one, or lets the user choose (OwnerWarehouseListActivity).
            wms("dis_get_owner_warehouse_list", r -> filter("ownerWarehouses", x -> r.need("ownerId").equals(s(x, "ownerId"))
                    && r.p("warehouseId").equals(s(x, "warehouseId"))));
            // The warehouses (warehouses) an owner (ownerId) is kept in (owners rows of that owner).
            wms("dis_get_third_part_owner_warehouse", r -> filter("warehouses", w -> !filter("owners",
                    o -> r.need("ownerId").equals(s(o, "ownerId")) && s(w, "warehouseId").equals(s(o, "warehouseId"))).isEmpty()));
            // An after-sale setting (assConfigs) by its method, answered as the JSON text the page parses; another is refused.
            wms("common_url_ass_biz_open_call", r -> {
                JsonObject cfg = first("assConfigs", x -> r.need("method").equals(s(x, "method")));
                if (cfg == null) {
                    throw new WmsServer.Fail("no after-sale setting " + r.p("method"));
                }
                return cfg.toString();
            });
            // The sales channels (storeChannels) a return without order may name (ReturnGoodsToWarehouseActivity's channel field).
            wms("common_erp_get_sales_channel_info", r -> filter("storeChannels", x -> true));
            // The after-sale orders of the owner sent by the phone number typed (a return without order looks for its history).
            wms("dis_return_list_phone", r -> filter("tradeReturns", x -> (r.p("ownerId").isEmpty() || r.p("ownerId").equals(s(x, "ownerId")))
                    && r.need("phone").equals(s(x, "phone"))).stream().map(DisReturnRoutes::afterSaleOrder).collect(java.util.stream.Collectors.toList()));
            // The first of those (the list page's single lookup); none answers no data.
            wms("dis_return_list", r -> afterSaleOrders(r).stream().findFirst().orElse(null));
            // A return received (receive: CommitReceiveGoods): each goods is known and its positions (when given) are positions
            // of the warehouse. Goods whose store stock stands in more than one warehouse are first answered to split (stockInMsg,
            // into them) and nothing is received; else, or with the split's parts (stockWarehouseStr), the return is kept in
            // "returnReceipts" (with the owner's warehouse it goes to, applyWarehouseId, and the sales channel chosen, shopId and
            // shopName) and its amounts added to the positions' stock
            // (and, for an after-sale order of a return notice, to what the notice received).
            wms("common_return_goods_finish", r -> {
                JsonObject receive = JsonParser.parseString(r.need("receive")).getAsJsonObject();
                JsonArray goods = receive.getAsJsonArray("goodsList");
                if (goods == null || goods.size() == 0) {
                    throw new WmsServer.Fail("the return holds no goods");
                }
                JsonArray parts = server.splitParts(r);
                List<Runnable> adds = new ArrayList<>();
                JsonArray split = new JsonArray();
                for (JsonElement e : goods) {
                    JsonObject line = e.getAsJsonObject();
                    one("goods", "skuId", s(line, "skuId"));
                    JsonArray places = line.getAsJsonArray("posList");
                    double received = 0;
                    for (JsonElement pe : places == null ? new JsonArray() : places) {
                        JsonObject place = pe.getAsJsonObject();
                        received += place.get("amount").getAsDouble();
                        if (s(place, "positionsId").isEmpty()) {
                            continue;
                        }
                        JsonObject pos = one("positions", "positionsId", s(place, "positionsId"));
                        if (!s(receive, "warehouseId").equals(s(pos, "warehouseId"))) {
                            throw new WmsServer.Fail("position " + s(pos, "positionsName") + " is not in the warehouse");
                        }
                        adds.add(() -> server.addStock(pos, s(line, "skuId"), s(receive, "ownerId"), "", place.get("amount").getAsDouble()));
                    }
                    JsonObject in = parts != null ? null : server.splitLine(s(receive, "warehouseId"), s(line, "skuId"), "", s(receive, "ownerId"),
                            line.has("rcvAmount") && line.get("rcvAmount").getAsDouble() > 0 ? line.get("rcvAmount").getAsDouble() : received);
                    if (in != null) {
                        split.add(in);
                    }
                }
                if (split.size() > 0) {
                    return obj("stockInMsg", split);
                }
                if (parts != null) {
                    server.takeSplit(parts);
                }
                adds.forEach(Runnable::run);
                // goods of an after-sale order of a return notice count as received on the notice's line of the goods
                for (JsonElement e : goods) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject after = first("tradeReturns", x -> !s(x, "noticeNo").isEmpty() && (s(x, "tradeAfterNo").equals(s(line, "sourceTradeAfterNo"))
                            || s(x, "tradeAfterNo").equals(s(line, "stockinNo"))));
                    JsonObject notice = after == null ? null : first("noticeOrders", x -> s(after, "noticeNo").equalsIgnoreCase(s(x, "noticeNo")) && x.has("lines"));
                    for (JsonElement le : notice == null ? new JsonArray() : notice.getAsJsonArray("lines")) {
                        JsonObject n = le.getAsJsonObject();
                        if (s(line, "skuId").equals(s(n, "skuId"))) {
                            n.addProperty("receivedQuantity", n.get("receivedQuantity").getAsDouble() + line.get("rcvAmount").getAsDouble());
                        }
                    }
                }
                String id = nextId(635000);
                table("returnReceipts").add(obj("receiveId", id, "receiveNo", "RR-" + id, "ownerId", s(receive, "ownerId"),
                        "warehouseId", s(receive, "warehouseId"), "applyWarehouseId", s(receive, "applyWarehouseId"), "logisticNo", s(receive, "logisticNo"),
                        "senderPhone", s(receive, "senderPhone"), "shopId", s(receive, "shopId"), "shopName", s(receive, "shopName"),
                        "goodsList", goods));
                return obj("receiveId", id, "receiveNo", "RR-" + id, "stockInMsg", split);
            });
        }

        /** The lines of a return order (returnOrderLines of its returnId: amount, returned, the position it waits on). */
        List<JsonObject> returnOrderLines(String returnId) {
            return filter("returnOrderLines", x -> returnId.equals(s(x, "returnId")));
        }

        /** A return order of the warehouse by its id; another is refused. */
        JsonObject returnOrder(String returnId, String warehouseId) {
            JsonObject order = first("returnOrders", x -> returnId.equals(s(x, "returnId")) && warehouseId.equals(s(x, "warehouseId")));
            if (order == null) {
                throw new WmsServer.Fail("no return order " + returnId + " in the warehouse");
            }
            return order;
        }

        /** A goods of a return line as the return pages read it: its names and codes, the position it waits on. */
        JsonObject pickReturnGoods(JsonObject line) {
            JsonObject g = one("goods", "skuId", s(line, "skuId"));
            return obj("skuId", s(g, "skuId"), "goodsName", s(g, "goodsName"), "goodsNo", s(g, "goodsNo"), "skuName", s(g, "skuName"),
                    "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"),
                    "isBatch", Integer.parseInt(s(g, "isBatch")), "isSn", Integer.parseInt(s(g, "isSerial")), "batchNo", s(line, "batchNo"),
                    "positionsId", s(line, "positionsId"));
        }

        /**
         * The open lines (something left) of the warehouse's return orders not yet returned (returnStatus 0 or 1) of the owner
         * (all owners when none is named) that wait on a defective position (posiType 4) or not, as authentic is "0" or "1".
         */
        List<JsonObject> waitingLines(String warehouseId, String ownerId, String authentic) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject order : filter("returnOrders", x -> warehouseId.equals(s(x, "warehouseId")) && x.get("returnStatus").getAsInt() < 2
                    && (ownerId.isEmpty() || ownerId.equals(s(x, "ownerId"))))) {
                for (JsonObject line : returnOrderLines(s(order, "returnId"))) {
                    boolean defective = "4".equals(s(one("positions", "positionsId", s(line, "positionsId")), "posiType"));
                    if (left(line) > 0 && (authentic.isEmpty() || defective == "0".equals(authentic))) {
                        out.add(line);
                    }
                }
            }
            return out;
        }

        /** The waiting lines as goods (by goods, batch and the position they wait on), goodsTotal what is left of them. */
        List<JsonObject> waitingGoods(List<JsonObject> lines) {
            Map<String, JsonObject> byGoods = new LinkedHashMap<>();
            for (JsonObject line : lines) {
                JsonObject goods = byGoods.computeIfAbsent(s(line, "skuId") + "|" + s(line, "batchNo") + "|" + s(line, "positionsId"), k -> {
                    JsonObject g = pickReturnGoods(line);
                    g.addProperty("goodsTotal", "0");
                    return g;
                });
                goods.addProperty("goodsTotal", String.valueOf(Double.parseDouble(s(goods, "goodsTotal")) + left(line)));
            }
            return new ArrayList<>(byGoods.values());
        }

        /**
         * Returns the amounts of lines ([line, target position, amount]) together or not at all: each line has so much left and
         * its position holds so much (else refused). Each amount leaves the line's position for the target, counts as returned on
         * the line (its order becomes returning, or returned once nothing is left) and is kept in "pickReturns".
         */
        void returnLines(List<Object[]> moves, String mode) {
            Map<String, Double> taken = new HashMap<>();
            Map<JsonObject, Double> counted = new IdentityHashMap<>();
            for (Object[] m : moves) {
                JsonObject line = (JsonObject) m[0];
                double amount = (Double) m[2];
                if (counted.merge(line, amount, Double::sum) > left(line)) {
                    throw new WmsServer.Fail(s(one("goods", "skuId", s(line, "skuId")), "goodsName") + " is more than return order "
                            + s(one("returnOrders", "returnId", s(line, "returnId")), "returnNo") + " has left to return");
                }
                String key = s(line, "positionsId") + "|" + s(line, "skuId") + "|" + s(line, "batchNo");
                JsonObject st = first("stock", x -> s(line, "positionsId").equals(s(x, "positionsId")) && s(line, "skuId").equals(s(x, "skuId"))
                        && s(line, "batchNo").equalsIgnoreCase(s(x, "batchNo")));
                if (st == null || taken.merge(key, amount, Double::sum) > st.get("quantity").getAsDouble()) {
                    throw new WmsServer.Fail("position " + s(one("positions", "positionsId", s(line, "positionsId")), "positionsName")
                            + " holds too little of " + s(one("goods", "skuId", s(line, "skuId")), "goodsName"));
                }
            }
            if (moves.isEmpty()) {
                throw new WmsServer.Fail("the return holds no goods");
            }
            for (Object[] m : moves) {
                JsonObject line = (JsonObject) m[0];
                JsonObject to = (JsonObject) m[1];
                double amount = (Double) m[2];
                JsonObject st = server.takeStock(s(line, "positionsId"), s(line, "skuId"), s(line, "batchNo"), amount, () -> new WmsServer.Fail("stock"));
                server.addStock(to, s(line, "skuId"), s(st, "ownerId"), s(line, "batchNo"), amount);
                line.addProperty("returned", line.get("returned").getAsDouble() + amount);
                JsonObject order = one("returnOrders", "returnId", s(line, "returnId"));
                boolean done = returnOrderLines(s(order, "returnId")).stream().allMatch(x -> left(x) <= 0);
                order.addProperty("returnStatus", done ? 2 : 1);
                order.addProperty("returnStatusName", done ? "Returned" : "Returning");
                table("pickReturns").add(obj("returnId", s(line, "returnId"), "skuId", s(line, "skuId"), "batchNo", s(line, "batchNo"),
                        "fromPositionsId", s(line, "positionsId"), "positionsId", s(to, "positionsId"), "amount", amount, "mode", mode));
            }
        }

        /** Moves for an amount of a goods spread over the open lines given, in their order; more than they have left is refused. */
        void spread(List<Object[]> moves, List<JsonObject> lines, JsonObject to, double amount, String goodsName) {
            double rest = amount;
            for (JsonObject line : lines) {
                double planned = 0;
                for (Object[] m : moves) {
                    planned += m[0] == line ? (Double) m[2] : 0;
                }
                double take = Math.min(rest, left(line) - planned);
                if (take > 0) {
                    moves.add(new Object[]{line, to, take});
                    rest -= take;
                }
            }
            if (amount <= 0 || rest > 0) {
                throw new WmsServer.Fail(goodsName + " is more than is left to return");
            }
        }

        /** A position of the warehouse by its id; another is refused. */
        JsonObject positionIn(String positionsId, String warehouseId) {
            JsonObject pos = one("positions", "positionsId", positionsId);
            if (!warehouseId.equals(s(pos, "warehouseId"))) {
                throw new WmsServer.Fail("position " + s(pos, "positionsName") + " is not in the warehouse");
            }
            return pos;
        }

        /** The summary return the user started (pickReturnSummaries), else a refusal. */
        JsonObject summaryOf(WmsServer.Req r) {
            JsonObject summary = first("pickReturnSummaries", x -> s(r.user, "userId").equals(s(x, "userId")));
            if (summary == null) {
                throw new WmsServer.Fail("no summary return started");
            }
            return summary;
        }

        /** The lines of a summary return, each with its session entry (lineId, rowNo, positionsId: where it goes). */
        List<JsonObject[]> summaryLines(JsonObject summary) {
            List<JsonObject[]> out = new ArrayList<>();
            for (JsonElement e : summary.getAsJsonArray("lines")) {
                JsonObject line = one("returnOrderLines", "lineId", s(e.getAsJsonObject(), "lineId"));
                out.add(new JsonObject[]{line, e.getAsJsonObject()});
            }
            return out;
        }

        /** Picking and returning (ReturnByOrder, ReturnByGoods, ReturnGoodsBySummary): picked goods of return orders go back to positions. */
        void pickReturnRoutes() {
            // The orders waiting to be returned (returnStatus 0 or 1) of the warehouse, a page at a time.
            on("/jkyun/wms-wis/pda/pick/return/order/list", r -> page(filter("returnOrders", x -> r.need("warehouseId").equals(s(x, "warehouseId"))
                    && x.get("returnStatus").getAsInt() < 2), r));
            // By order: the goods left to return of the order (returnId), by the position they wait on; another order is refused.
            on("/jkyun/wms-wis/pda/pick/return/order/goods", r -> {
                JsonObject order = returnOrder(r.need("returnId"), r.need("warehouseId"));
                Map<String, JsonObject> byPosition = new LinkedHashMap<>();
                for (JsonObject line : returnOrderLines(s(order, "returnId"))) {
                    if (left(line) <= 0) {
                        continue;
                    }
                    JsonObject pos = one("positions", "positionsId", s(line, "positionsId"));
                    JsonObject bill = byPosition.computeIfAbsent(s(pos, "positionsId"), k -> obj("positionsId", k, "positionsName", s(pos, "positionsName"),
                            "positionName", s(pos, "positionsName"), "posiType", Integer.parseInt(s(pos, "posiType")), "ownerId", s(order, "ownerId"),
                            "goodsList", new JsonArray()));
                    JsonObject goods = pickReturnGoods(line);
                    goods.addProperty("goodsTotal", left(line));
                    bill.getAsJsonArray("goodsList").add(goods);
                }
                return new ArrayList<>(byPosition.values());
            });
            // By order, the return (goodsList: [{skuId, batchNo, goodsTotal, positionsId: where it goes, oldPositionsId: where it
            // waits}]) of the order: each goods of the order with so much left, each position of the warehouse.
            on("/jkyun/wms-wis/pda/pick/return/order/save", r -> {
                JsonObject order = returnOrder(r.need("returnId"), r.need("warehouseId"));
                List<Object[]> moves = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(r.need("goodsList")).getAsJsonArray()) {
                    JsonObject g = e.getAsJsonObject();
                    JsonObject to = positionIn(s(g, "positionsId"), s(order, "warehouseId"));
                    List<JsonObject> lines = filter("returnOrderLines", x -> s(order, "returnId").equals(s(x, "returnId")) && s(g, "skuId").equals(s(x, "skuId"))
                            && s(g, "batchNo").equalsIgnoreCase(s(x, "batchNo")) && (s(g, "oldPositionsId").isEmpty() || s(g, "oldPositionsId").equals(s(x, "positionsId"))));
                    spread(moves, lines, to, g.get("goodsTotal").getAsDouble(), s(g, "goodsName"));
                }
                returnLines(moves, "order");
                return null;
            });
            // By goods: the goods waiting to be returned (of open orders of the warehouse and owner), good ones (isAuthentic 1) or
            // those on defective positions (0), a page at a time.
            on("/jkyun/wms-wis/pda/pick/return/goods/list", r -> page(waitingGoods(waitingLines(r.need("warehouseId"), r.p("ownerId"), r.p("isAuthentic"))), r));
            // By goods: the waiting goods (on the position asked, when named) whose barcode is one of barcodes, or whose serial
            // number is snNo; none is refused (the page then takes the code for a position).
            on("/jkyun/wms-wis/pda/pick/return/goods/barcode", r -> {
                List<String> skus = new ArrayList<>();
                for (JsonElement code : keys(r.p("barcodes"))) {
                    server.goodsByCode(code.getAsString()).forEach(g -> skus.add(s(g, "skuId")));
                }
                JsonObject sn = first("serials", x -> r.p("snNo").equalsIgnoreCase(s(x, "serialNo")));
                if (sn != null) {
                    skus.add(s(sn, "skuId"));
                }
                List<JsonObject> lines = waitingLines(r.need("warehouseId"), r.p("ownerId"), "");
                lines.removeIf(x -> !skus.contains(s(x, "skuId")) || !(r.p("positionsId").isEmpty() || r.p("positionsId").equals(s(x, "positionsId"))));
                if (lines.isEmpty()) {
                    throw new WmsServer.Fail("no goods waiting to be returned with code " + r.p("barcodes"));
                }
                return waitingGoods(lines);
            });
            // By goods, the return into the position positionsId of goodsList ([{skuId, batchNo, goodsTotal, positionsId: where it
            // waits}]): each amount is spread over the waiting lines of the goods (of the owner, good or defective as isAuthentic)
            // and returned on its own; answers the skuIds of the goods that failed (more than waits, or than their position holds).
            on("/jkyun/wms-wis/pda/pick/return/goods/submit", r -> {
                JsonObject to = positionIn(r.need("positionsId"), r.need("warehouseId"));
                List<JsonObject> waiting = waitingLines(r.need("warehouseId"), r.p("ownerId"), r.p("isAuthentic"));
                JsonArray goods = JsonParser.parseString(r.need("goodsList")).getAsJsonArray();
                if (goods.size() == 0) {
                    throw new WmsServer.Fail("the return holds no goods");
                }
                JsonArray failed = new JsonArray();
                for (JsonElement e : goods) {
                    JsonObject g = e.getAsJsonObject();
                    List<JsonObject> lines = new ArrayList<>(waiting);
                    lines.removeIf(x -> !s(g, "skuId").equals(s(x, "skuId")) || !s(g, "batchNo").equalsIgnoreCase(s(x, "batchNo"))
                            || !s(g, "positionsId").equals(s(x, "positionsId")));
                    List<Object[]> moves = new ArrayList<>();
                    try {
                        spread(moves, lines, to, g.get("goodsTotal").getAsDouble(), s(g, "goodsName"));
                        returnLines(moves, "goods");
                    } catch (WmsServer.Fail f) {
                        failed.add(s(g, "skuId"));
                    }
                }
                return failed;
            });
            // The position of the warehouse named positionName where returned goods go, with the goods it holds; curStatus 1 and
            // the owner of its goods when it holds any. Another name is refused.
            on("/jkyun/wms-wis/pda/pick/return/position", r -> {
                JsonObject pos = first("positions", x -> r.need("positionName").equalsIgnoreCase(s(x, "positionsName")) && r.need("warehouseId").equals(s(x, "warehouseId")));
                if (pos == null) {
                    throw new WmsServer.Fail("no position " + r.p("positionName") + " in the warehouse");
                }
                List<JsonObject> held = filter("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId")) && x.get("quantity").getAsDouble() > 0);
                JsonArray goods = new JsonArray();
                held.forEach(st -> goods.add(obj("skuId", s(st, "skuId"), "batchNo", s(st, "batchNo"))));
                return obj("positionsId", s(pos, "positionsId"), "positionsName", s(pos, "positionsName"), "curStatus", held.isEmpty() ? 0 : 1,
                        "ownerId", held.isEmpty() ? "" : s(held.get(0), "ownerId"), "goods", goods,
                        "isMultiGoods", s(pos, "isMultiGoods").isEmpty() ? 1 : pos.get("isMultiGoods").getAsInt(),
                        "isBatchMix", s(pos, "isBatchMix").isEmpty() ? 1 : pos.get("isBatchMix").getAsInt());
            });
            // A serial of the owner (serialNo) with its goods and what is left of it; another code is refused.
            on("/jkyun/wms-wis/pda/pick/return/sn", r -> {
                JsonObject sn = first("serials", x -> r.need("serialNo").equalsIgnoreCase(s(x, "serialNo")) && (r.p("ownerId").isEmpty() || r.p("ownerId").equals(s(x, "ownerId"))));
                if (sn == null) {
                    throw new WmsServer.Fail("no serial " + r.p("serialNo"));
                }
                return obj("serialNo", s(sn, "serialNo"), "skuId", s(sn, "skuId"), "residualQuantity", sn.get("residualQuantity").getAsInt());
            });
            // By delivery-note summary, the start for the orders of returnOrders ([{returnId, rowNo}]): an order returned already
            // (returnStatus 2) or cancelled (3) is answered in errorList, and nothing starts unless isContinue is 1; else the open
            // lines of the others are the user's summary return (pickReturnSummaries), each going to the storage position that
            // holds its goods already (else it stays), answered in posList by position with what they need.
            on("/jkyun/wms-wis/pda/pick/return/summary/start", r -> {
                JsonArray errors = new JsonArray();
                JsonArray lines = new JsonArray();
                Map<String, JsonObject> byPosition = new LinkedHashMap<>();
                for (JsonElement e : JsonParser.parseString(r.need("returnOrders")).getAsJsonArray()) {
                    JsonObject order = returnOrder(s(e.getAsJsonObject(), "returnId"), r.need("warehouseId"));
                    if (order.get("returnStatus").getAsInt() >= 2) {
                        errors.add(obj("returnId", s(order, "returnId"), "returnNo", s(order, "returnNo"), "returnStatus", order.get("returnStatus").getAsInt()));
                        continue;
                    }
                    for (JsonObject line : returnOrderLines(s(order, "returnId"))) {
                        if (left(line) <= 0) {
                            continue;
                        }
                        JsonObject to = recommend(obj("warehouseId", s(order, "warehouseId"), "skuId", s(line, "skuId")));
                        JsonObject pos = one("positions", "positionsId", to == null ? s(line, "positionsId") : s(to, "recommendPostionId"));
                        lines.add(obj("lineId", s(line, "lineId"), "rowNo", s(e.getAsJsonObject(), "rowNo"), "positionsId", s(pos, "positionsId")));
                        JsonObject p = byPosition.computeIfAbsent(s(pos, "positionsId"), k -> obj("positionsId", k, "positionsName", s(pos, "positionsName"),
                                "name", s(pos, "positionsName"), "needPick", 0, "pickCount", 0));
                        p.addProperty("needPick", p.get("needPick").getAsDouble() + left(line));
                    }
                }
                if (errors.size() > 0 && !"1".equals(r.p("isContinue"))) {
                    return obj("errorList", errors, "posList", new JsonArray());
                }
                table("pickReturnSummaries").remove(first("pickReturnSummaries", x -> s(r.user, "userId").equals(s(x, "userId"))));
                table("pickReturnSummaries").add(obj("userId", s(r.user, "userId"), "warehouseId", r.p("warehouseId"), "operator", r.p("operator"), "lines", lines));
                return obj("errorList", new JsonArray(), "posList", new ArrayList<>(byPosition.values()));
            });
            // The goods of the user's summary return that go to the position (positionsId) and have something left, by goods and
            // batch, each with a detail row (returnId, rowNo) per order line.
            on("/jkyun/wms-wis/pda/pick/return/summary/position/goods", r -> {
                Map<String, JsonObject> byGoods = new LinkedHashMap<>();
                for (JsonObject[] l : summaryLines(summaryOf(r))) {
                    if (!r.need("positionsId").equals(s(l[1], "positionsId")) || left(l[0]) <= 0) {
                        continue;
                    }
                    JsonObject goods = byGoods.computeIfAbsent(s(l[0], "skuId") + "|" + s(l[0], "batchNo"), k -> {
                        JsonObject g = pickReturnGoods(l[0]);
                        g.addProperty("isBatch", String.valueOf(g.get("isBatch").getAsInt()));
                        g.addProperty("isSn", String.valueOf(g.get("isSn").getAsInt()));
                        g.addProperty("positionsId", r.p("positionsId"));
                        g.addProperty("needPick", 0);
                        g.add("detailList", new JsonArray());
                        return g;
                    });
                    goods.addProperty("needPick", goods.get("needPick").getAsDouble() + left(l[0]));
                    goods.getAsJsonArray("detailList").add(obj("returnId", s(l[0], "returnId"), "rowNo", s(l[1], "rowNo"), "needPick", left(l[0])));
                }
                return obj("goodsList", new ArrayList<>(byGoods.values()));
            });
            // The user's summary return: what its lines hold together (planReturnCount) and what of it was returned (actCount).
            on("/jkyun/wms-wis/pda/pick/return/summary/progress", r -> {
                double plan = 0;
                double act = 0;
                for (JsonObject[] l : summaryLines(summaryOf(r))) {
                    plan += l[0].get("amount").getAsDouble();
                    act += l[0].get("returned").getAsDouble();
                }
                return obj("planReturnCount", plan, "actCount", act);
            });
            // The picked goods of a position (goodsList: [{positionsId, skuId, batchNo, rowDetailList: [{returnId, rowNo,
            // pickCount}]}]): each row is a line of the user's summary return going to that position, with so much left.
            on("/jkyun/wms-wis/pda/pick/return/summary/commit", r -> {
                JsonObject summary = summaryOf(r);
                List<JsonObject[]> session = summaryLines(summary);
                List<Object[]> moves = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(r.need("goodsList")).getAsJsonArray()) {
                    JsonObject g = e.getAsJsonObject();
                    for (JsonElement de : g.getAsJsonArray("rowDetailList")) {
                        JsonObject d = de.getAsJsonObject();
                        if (d.get("pickCount").getAsDouble() <= 0) {
                            continue;
                        }
                        JsonObject[] line = session.stream().filter(l -> s(d, "returnId").equals(s(l[0], "returnId")) && s(g, "skuId").equals(s(l[0], "skuId"))
                                && s(g, "batchNo").equalsIgnoreCase(s(l[0], "batchNo")) && s(g, "positionsId").equals(s(l[1], "positionsId"))).findFirst()
                                .orElseThrow(() -> new WmsServer.Fail("goods " + s(g, "skuId") + " of row " + s(d, "rowNo") + " is not to go to this position"));
                        moves.add(new Object[]{line[0], positionIn(s(g, "positionsId"), s(summary, "warehouseId")), d.get("pickCount").getAsDouble()});
                    }
                }
                returnLines(moves, "summary");
                return null;
            });
        }

        /** What is left to return of a line of an original order (originalOrders: amount less returned). */
        static double left(JsonObject line) {
            return line.get("amount").getAsDouble() - line.get("returned").getAsDouble();
        }

        /** The original order of a bean of dataStr ({billId, rowNo, ...}) with something left to return; else a refusal. */
        JsonObject openOriginal(JsonObject bean) {
            JsonObject order = one("originalOrders", "orderId", s(bean, "billId"));
            double total = 0;
            for (JsonElement e : order.getAsJsonArray("lines")) {
                total += left(e.getAsJsonObject());
            }
            if (total <= 0) {
                throw new WmsServer.Fail("original order " + s(order, "orderNo") + " is returned already");
            }
            return order;
        }

        /** Return by original order (CombineReturnGoodsByOriginalOrderActivity, DoCombineReturnByPositionActivity). */
        void originalOrderReturnRoutes() {
            // The shipped original order (originalOrders) of the warehouse (and member, sent as ownerId) whose order, trade or
            // logistics number is the scanned one, with its kinds and amount left to return; none, or one returned already, is refused.
            on("/jkyun/wms-wis/pda/trade/return/summary/scan", r -> {
                JsonObject order = first("originalOrders", x -> r.need("warehouseId").equals(s(x, "warehouseId"))
                        && (r.p("ownerId").isEmpty() || r.p("ownerId").equals(s(x, "memberId")))
                        && (r.need("number").equalsIgnoreCase(s(x, "orderNo")) || r.p("number").equalsIgnoreCase(s(x, "tradeNo"))
                        || r.p("number").equalsIgnoreCase(s(x, "logisticNo"))));
                if (order == null) {
                    throw new WmsServer.Fail("no original order " + r.p("number"));
                }
                openOriginal(obj("billId", s(order, "orderId")));
                double total = 0;
                int kinds = 0;
                for (JsonElement e : order.getAsJsonArray("lines")) {
                    if (left(e.getAsJsonObject()) > 0) {
                        total += left(e.getAsJsonObject());
                        kinds++;
                    }
                }
                return obj("orderId", s(order, "orderId"), "orderNo", s(order, "orderNo"), "tradeNo", s(order, "tradeNo"),
                        "tradeAfterNo", s(order, "tradeAfterNo"), "finishTime", s(order, "finishTime"), "goodsKinds", String.valueOf(kinds),
                        "goodsTotal", total);
            });
            // Starts the return of the orders of dataStr ([{billId, billNo, rowNo, tradeAfterNo}]): each is known and has something
            // left to return (else refused); answers their ids.
            on("/jkyun/wms-wis/pda/trade/return/summary/delivery", r -> {
                JsonArray ids = new JsonArray();
                for (JsonElement e : JsonParser.parseString(r.need("dataStr")).getAsJsonArray()) {
                    ids.add(s(openOriginal(e.getAsJsonObject()), "orderId"));
                }
                return ids;
            });
            // The goods left to return of the orders of dataStr, grouped by the position they go back to (the storage position of
            // the warehouse holding the goods already, else none: the user scans one); per goods one detail row per order rowNo.
            on("/jkyun/wms-wis/pda/trade/return/summary/pos/goods", r -> {
                Map<String, JsonObject> byPosition = new LinkedHashMap<>();
                for (JsonElement e : JsonParser.parseString(r.need("dataStr")).getAsJsonArray()) {
                    JsonObject order = openOriginal(e.getAsJsonObject());
                    for (JsonElement le : order.getAsJsonArray("lines")) {
                        JsonObject line = le.getAsJsonObject();
                        if (left(line) <= 0) {
                            continue;
                        }
                        JsonObject to = recommend(obj("warehouseId", s(order, "warehouseId"), "skuId", s(line, "skuId")));
                        String posId = to == null ? "" : s(to, "recommendPostionId");
                        JsonObject pos = byPosition.computeIfAbsent(posId, k -> obj("positionsId", k,
                                "positionName", to == null ? "" : s(to, "recommendPostionName"), "needPick", 0, "goodDTOList", new JsonArray()));
                        JsonObject goods = null;
                        for (JsonElement ge : pos.getAsJsonArray("goodDTOList")) {
                            if (s(line, "skuId").equals(s(ge.getAsJsonObject(), "skuId"))) {
                                goods = ge.getAsJsonObject();
                            }
                        }
                        if (goods == null) {
                            JsonObject g = one("goods", "skuId", s(line, "skuId"));
                            goods = obj("skuId", s(g, "skuId"), "goodsName", s(g, "goodsName"), "goodsNo", s(g, "goodsNo"),
                                    "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"),
                                    "unit", s(g, "unitName"), "isBatch", s(g, "isBatch"), "isSn", s(g, "isSerial"), "ownerId", s(order, "ownerId"),
                                    "needPick", 0, "detailList", new JsonArray());
                            pos.getAsJsonArray("goodDTOList").add(goods);
                        }
                        goods.addProperty("needPick", goods.get("needPick").getAsDouble() + left(line));
                        goods.getAsJsonArray("detailList").add(obj("rowNo", s(e.getAsJsonObject(), "rowNo"), "needPick", left(line), "isGift", "0"));
                        // The batches the line went out in (batches: batchNo, amount), each with its batch row of the order's rowNo.
                        for (JsonElement be : line.has("batches") ? line.getAsJsonArray("batches") : new JsonArray()) {
                            JsonObject b = be.getAsJsonObject();
                            JsonArray batchRows = new JsonArray();
                            batchRows.add(obj("rowNo", s(e.getAsJsonObject(), "rowNo"), "batchAmount", b.get("amount").getAsDouble()));
                            if (!goods.has("batchInfoList")) {
                                goods.add("batchInfoList", new JsonArray());
                            }
                            goods.getAsJsonArray("batchInfoList").add(obj("batchNo", s(b, "batchNo"), "batchAmount", b.get("amount").getAsDouble(), "batchRowNoList", batchRows));
                        }
                        pos.addProperty("needPick", pos.get("needPick").getAsDouble() + left(line));
                    }
                }
                return new ArrayList<>(byPosition.values());
            });
            // The return (pickStr: [{positionsId, skuId, batchNo, pickCount, rowNo}], dataStr: the orders by rowNo): each goods is
            // on a line of the order of its rowNo with so much left, and its position is one of that order's warehouse; else the
            // whole return is refused and nothing moves. Each amount counts as returned on its line, is added to the position's
            // stock and kept in "originalReturns"; answers the amount returned.
            on("/jkyun/wms-wis/pda/trade/return/summary/pick/goods", r -> {
                JsonArray beans = JsonParser.parseString(r.need("dataStr")).getAsJsonArray();
                List<Runnable> done = new ArrayList<>();
                Map<JsonObject, Double> taken = new IdentityHashMap<>();
                double total = 0;
                for (JsonElement e : JsonParser.parseString(r.need("pickStr")).getAsJsonArray()) {
                    JsonObject pick = e.getAsJsonObject();
                    JsonObject bean = null;
                    for (JsonElement be : beans) {
                        if (s(pick, "rowNo").equals(s(be.getAsJsonObject(), "rowNo"))) {
                            bean = be.getAsJsonObject();
                        }
                    }
                    if (bean == null) {
                        throw new WmsServer.Fail("row " + s(pick, "rowNo") + " names no order of the return");
                    }
                    JsonObject order = openOriginal(bean);
                    JsonObject line = null;
                    for (JsonElement le : order.getAsJsonArray("lines")) {
                        if (s(pick, "skuId").equals(s(le.getAsJsonObject(), "skuId"))) {
                            line = le.getAsJsonObject();
                        }
                    }
                    double amount = pick.get("pickCount").getAsDouble();
                    if (line == null || amount <= 0 || taken.getOrDefault(line, 0.0) + amount > left(line)) {
                        throw new WmsServer.Fail(s(pick, "goodsName") + " is more than order " + s(order, "orderNo") + " has left to return");
                    }
                    taken.merge(line, amount, Double::sum);
                    JsonObject pos = one("positions", "positionsId", s(pick, "positionsId"));
                    if (!s(order, "warehouseId").equals(s(pos, "warehouseId"))) {
                        throw new WmsServer.Fail("position " + s(pos, "positionsName") + " is not in the warehouse");
                    }
                    JsonObject l = line;
                    done.add(() -> {
                        l.addProperty("returned", l.get("returned").getAsDouble() + amount);
                        server.addStock(pos, s(pick, "skuId"), s(order, "ownerId"), s(pick, "batchNo"), amount);
                        table("originalReturns").add(obj("returnId", nextId(635000),
                                "orderId", s(order, "orderId"), "orderNo", s(order, "orderNo"), "skuId", s(pick, "skuId"),
                                "positionsId", s(pos, "positionsId"), "batchNo", s(pick, "batchNo"), "amount", amount));
                    });
                    total += amount;
                }
                if (done.isEmpty()) {
                    throw new WmsServer.Fail("the return holds no goods");
                }
                done.forEach(Runnable::run);
                return total;
            });
            // A goods label (returnLabels) of the warehouse by its number, with its goods; another number is refused.
            on("/jkyun/wms-kernel/label/return/scan/no", r -> {
                JsonObject label = first("returnLabels", x -> r.need("number").equalsIgnoreCase(s(x, "labelSn")) && r.need("warehouseId").equals(s(x, "warehouseId")));
                if (label == null) {
                    throw new WmsServer.Fail("no label " + r.p("number"));
                }
                return obj("labelId", Long.parseLong(s(label, "labelId")), "labelSn", s(label, "labelSn"), "skuId", s(label, "skuId"));
            });
        }

        /** Shelving by task: a task by its number, its state, binding a cart to it, its goods on a position. */
        void shelfByTaskRoutes() {
            // The tasks of the warehouse whose number is the scanned one.
            wms("dis_search_onshelf_task", r -> filter("shelfTasks", x -> r.need("warehouseId").equals(s(x, "warehouseId"))
                    && r.need("queryNo").equalsIgnoreCase(s(x, "taskNo"))));
            // The shelving state of a task (shelfTasks): its amount, what was fetched, the positions its goods lie on.
            wms("dis_getreceivestatus_byTask", r -> {
                JsonObject task = one("shelfTasks", "taskId", r.need("taskId"));
                double fetched = 0;
                double shelved = 0;
                JsonArray places = new JsonArray();
                for (JsonObject line : filter("shelfTaskLines", x -> s(task, "taskId").equals(s(x, "taskId")))) {
                    fetched += line.get("fetched").getAsDouble();
                    shelved += line.get("shelved").getAsDouble();
                    JsonObject place = obj("positionsId", s(line, "positionsId"), "positionsName", s(line, "positionsName"));
                    if (!places.contains(place)) {
                        places.add(place);
                    }
                }
                return obj("onshelfStatus", task.get("taskStatus").getAsInt(), "goodsAmount", task.get("goodsTotal").getAsDouble(),
                        "fetchAmount", fetched, "hasOnshelf", fetched > 0, "hasUndoneOnshelf", fetched > shelved, "isMorePositions", 1,
                        "positionsList", places);
            });
            // Binds a cart (pickCart: a position of the warehouse) to a task: stored on the task and its id answered. A cart that
            // is no position, or one another task holds, is refused.
            wms("dis_onshelf_insertcar_byTask", r -> {
                JsonObject task = one("shelfTasks", "taskId", r.need("taskId"));
                JsonObject cart = first("positions", x -> r.need("pickCart").equalsIgnoreCase(s(x, "positionsName"))
                        && r.need("warehouseId").equals(s(x, "warehouseId")));
                if (cart == null) {
                    throw new WmsServer.Fail("no cart " + r.p("pickCart") + " in the warehouse");
                }
                JsonObject holder = first("shelfTasks", x -> s(cart, "positionsId").equals(s(x, "positionsId")) && !s(task, "taskId").equals(s(x, "taskId")));
                if (holder != null) {
                    throw new WmsServer.Fail("cart " + s(cart, "positionsName") + " is used by task " + s(holder, "taskNo"));
                }
                task.addProperty("positionsId", s(cart, "positionsId"));
                task.addProperty("positionsName", s(cart, "positionsName"));
                return obj("bindSuccess", true, "positionId", s(cart, "positionsId"), "occupyTaskNo", "");
            });
            // A task's fetch into its cart (positionId), as dis_onshelf_startup does for a receipt.
            wms("dis_onshelf_startup_byTask", r -> fetch("shelfTaskLines", "taskId", "taskStatus", one("shelfTasks", "taskId", r.need("taskId")),
                    r.need("positionId"), r));
            // The goods of a task to shelve (type "0" in its cart, "1" on their receiving positions), as for a receipt.
            wms("dis_onshelf_detaillist_byTask", r -> toShelve("shelfTaskLines", "taskId", one("shelfTasks", "taskId", r.need("taskId")), r));
            // Shelves what a task fetched into its cart (billId: its on-shelf id, sourceId: the cart), as dis_onshelf_save; "1" once
            // the whole task is shelved (status 2).
            wms("dis_onshelf_save_byTask", r -> {
                JsonObject task = one("shelfTasks", "taskId", r.need("taskId"));
                if (!r.need("sourceId").equals(s(task, "positionsId")) || !s(task, "onshelfId").isEmpty() && !s(task, "onshelfId").equals(r.p("billId"))) {
                    throw new WmsServer.Fail("nothing of task " + s(task, "taskNo") + " was fetched into that cart");
                }
                return shelve("shelfTaskLines", "taskId", "taskStatus", task, goodsOf(r), s(task, "positionsId"), "fetched");
            });
            // Fetches and shelves a task's goods in one go on destPositionsId, as dis_pick_up_and_shelf.
            wms("dis_pick_up_and_shelf_byTask", r -> {
                JsonObject task = one("shelfTasks", "taskId", r.need("taskId"));
                JsonArray taken = goodsOf(r);
                for (JsonElement e : taken) {
                    e.getAsJsonObject().addProperty("positionsId", r.need("destPositionsId"));
                }
                return shelve("shelfTaskLines", "taskId", "taskStatus", task, taken, null, "amount");
            });
            // The goods of a task still to fetch from a position (shelfTaskLines), as the fetch page reads them.
            wms("dis_onshelf_fetchinggoods_byTask", r -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject line : filter("shelfTaskLines", x -> r.need("taskId").equals(s(x, "taskId")) && r.need("positionsId").equals(s(x, "positionsId")))) {
                    JsonObject g = one("goods", "skuId", s(line, "skuId"));
                    double left = line.get("amount").getAsDouble() - line.get("fetched").getAsDouble();
                    if (left > 0) {
                        out.add(obj("id", s(line, "detailId"), "taskDetailId", s(line, "detailId"), "skuId", s(g, "skuId"), "goodsNo", s(g, "goodsNo"),
                                "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "unitName", s(g, "unitName"), "skuBarcode", s(g, "skuBarcode"),
                                "mainBarcode", s(g, "skuBarcode"), "batchNo", s(line, "batchNo"), "isBatch", s(g, "isBatch"), "isSn", s(g, "isSerial"),
                                "fetching", left, "fetched", line.get("fetched").getAsDouble(), "qualityGoodsAmount", left, "defectiveGoodsAmount", 0));
                    }
                }
                return out;
            });
        }

        /** Shelving by order: the state of a receipt's shelving, binding a cart, ending a receipt's shelving, its goods on a position. */
        void shelfByOrderRoutes() {
            // The shelving state of a receipt (onshelfBills): its amount, what was fetched, the positions its goods lie on.
            wms("dis_getreceivestatus", r -> {
                JsonObject bill = one("onshelfBills", "receiveId", r.need("receiveId"));
                double fetched = 0;
                double shelved = 0;
                JsonArray places = new JsonArray();
                for (JsonObject line : filter("onshelfLines", x -> s(bill, "receiveId").equals(s(x, "receiveId")))) {
                    fetched += line.get("fetched").getAsDouble();
                    shelved += line.get("shelved").getAsDouble();
                    JsonObject place = obj("positionsId", s(line, "positionsId"), "positionsName", s(line, "positionsName"));
                    if (!places.contains(place)) {
                        places.add(place);
                    }
                }
                return obj("onshelfStatus", bill.get("onshelfStatus").getAsInt(), "goodsAmount", bill.get("total").getAsDouble(),
                        "fetchAmount", fetched, "hasOnshelf", fetched > 0, "hasUndoneOnshelf", fetched > shelved, "isMorePositions", 1,
                        "positionsList", places);
            });
            // A cart to fetch into: a position of the warehouse named positionsName, answered by its id; any other name is refused.
            wms("dis_onshelf_insertcar", r -> {
                JsonObject cart = first("positions", x -> r.need("positionsName").equalsIgnoreCase(s(x, "positionsName"))
                        && r.need("warehouseId").equals(s(x, "warehouseId")));
                if (cart == null) {
                    throw new WmsServer.Fail("no cart " + r.p("positionsName") + " in the warehouse");
                }
                return s(cart, "positionsId");
            });
            // Ends the shelving of the receipts of receiveIdListStr ([id, ...], operation 0): each becomes stopped (status 3);
            // a receipt shelved or stopped already is refused.
            wms("dis_update_onshelfStatus", r -> {
                JsonArray ids = keys(r.need("receiveIdListStr"));
                for (JsonElement id : ids) {
                    JsonObject bill = one("onshelfBills", "receiveId", id.getAsString());
                    if (bill.get("onshelfStatus").getAsInt() >= 2) {
                        throw new WmsServer.Fail("shelving of " + s(bill, "receiveNo") + " is ended already");
                    }
                }
                for (JsonElement id : ids) {
                    one("onshelfBills", "receiveId", id.getAsString()).addProperty("onshelfStatus", 3);
                }
                return "";
            });
            // Starts a fetch (onshelfPc: the cart): each goods of stockPositionGoodslist (id: its receipt line, positionsId: where
            // it lies) leaves its position for the cart and counts as fetched on its line; the receipt is shelving (status 1) with
            // that cart and an on-shelf id. A goods not of the receipt there, or more than its line has left to fetch, is refused
            // and nothing moves.
            wms("dis_onshelf_startup", r -> fetch("onshelfLines", "receiveId", "onshelfStatus", one("onshelfBills", "receiveId", r.need("receiveId")),
                    s(JsonParser.parseString(r.need("onshelfPc")).getAsJsonObject(), "positionsId"), r));
            // The goods of a receipt to shelve: type "0" those fetched into its cart and not shelved yet, type "1" those still on
            // the positions they were received on (shelved in one go); each with the position it leaves (srcPositionsId).
            wms("dis_onshelf_detaillist", r -> toShelve("onshelfLines", "receiveId", one("onshelfBills", "receiveId", r.need("receiveId")), r));
            // A position of the warehouse by its name (the shelf scanned), with its mixing rules (mixing allowed unless the row
            // says otherwise); another name is refused.
            wms("dis_onshelf_getpositions", r -> shelfPosition(r));
            // The position to shelve a goods on (goodinfo: skuId, batchNo, sourcePositionsId): a storage position of the warehouse
            // that holds it already, else none.
            wms("dis_onshelf_recommendposition", r -> recommend(JsonParser.parseString(r.need("goodinfo")).getAsJsonObject()));
            // Shelves what was fetched (billId: the receipt's on-shelf id; sourceId: its cart): each goods of stockPositionGoodslist
            // leaves the cart for its position (positionsId) and counts as shelved on its line. A goods more than its line has
            // fetched and not shelved, or a shelf that is the cart or not of the warehouse, is refused and nothing moves.
            // Answers "1" once the whole receipt is shelved (status 2), else "0".
            wms("dis_onshelf_save", r -> {
                JsonObject bill = one("onshelfBills", "receiveId", r.need("receiveId"));
                if (!r.need("billId").equals(s(bill, "onshelfId")) || !r.need("sourceId").equals(s(bill, "positionsId"))) {
                    throw new WmsServer.Fail("nothing of receipt " + s(bill, "receiveNo") + " was fetched into that cart");
                }
                return shelve("onshelfLines", "receiveId", "onshelfStatus", bill, goodsOf(r), s(bill, "positionsId"), "fetched");
            });
            // Deletes a shelving left unfinished (onshelfId). A receipt's: what it fetched into its cart (sourceId, else the
            // receipt's) and did not shelve goes back to the positions it was fetched from, and the receipt drops its on-shelf
            // id and cart (not shelving any more when nothing of it is shelved). A receipt wave's (its id): the wave's shelver
            // is unbound. Any other id is refused.
            wms("dis_onshelf_deleteonshelf", r -> {
                JsonObject wave = first("receiptWaves", x -> r.need("onshelfId").equals(s(x, "waveId")));
                if (wave != null) {
                    wave.remove("shelver");
                    return "";
                }
                JsonObject bill = first("onshelfBills", x -> r.need("onshelfId").equals(s(x, "onshelfId")));
                if (bill == null) {
                    throw new WmsServer.Fail("no shelving " + r.p("onshelfId"));
                }
                String cart = r.p("sourceId").isEmpty() ? s(bill, "positionsId") : r.p("sourceId");
                double shelved = 0;
                for (JsonObject line : filter("onshelfLines", x -> s(bill, "receiveId").equals(s(x, "receiveId")))) {
                    double back = line.get("fetched").getAsDouble() - line.get("shelved").getAsDouble();
                    if (back > 0) {
                        server.takeStock(cart, s(line, "skuId"), s(line, "batchNo"), back, () -> new WmsServer.Fail("the cart does not hold what was fetched"));
                        server.addStock(one("positions", "positionsId", s(line, "positionsId")), s(line, "skuId"), s(bill, "ownerId"), s(line, "batchNo"), back);
                        line.addProperty("fetched", line.get("shelved").getAsDouble());
                    }
                    shelved += line.get("shelved").getAsDouble();
                }
                bill.remove("onshelfId");
                bill.remove("positionsId");
                bill.remove("positionsName");
                if (shelved == 0) {
                    bill.addProperty("onshelfStatus", 0);
                }
                return "";
            });
            // Fetches and shelves in one go: each goods of stockPositionGoodslist leaves the position it was received on for
            // destPositionsId and counts as fetched and shelved on its line; refusals as dis_onshelf_save.
            wms("dis_pick_up_and_shelf", r -> {
                JsonObject bill = one("onshelfBills", "receiveId", r.need("receiveId"));
                JsonArray taken = goodsOf(r);
                for (JsonElement e : taken) {
                    e.getAsJsonObject().addProperty("positionsId", r.need("destPositionsId"));
                }
                return shelve("onshelfLines", "receiveId", "onshelfStatus", bill, taken, null, "amount");
            });
            // The goods of a receipt still to fetch from a position (onshelfLines), as the fetch page reads them.
            wms("dis_onshelf_fetchinggoods", r -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject line : filter("onshelfLines", x -> r.need("receiveId").equals(s(x, "receiveId")) && r.need("positionsId").equals(s(x, "positionsId")))) {
                    JsonObject g = one("goods", "skuId", s(line, "skuId"));
                    double left = line.get("amount").getAsDouble() - line.get("fetched").getAsDouble();
                    if (left > 0) {
                        out.add(obj("id", s(line, "detailId"), "onshelfDetailId", s(line, "detailId"), "skuId", s(g, "skuId"), "goodsNo", s(g, "goodsNo"),
                                "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "unitName", s(g, "unitName"), "skuBarcode", s(g, "skuBarcode"),
                                "mainBarcode", s(g, "skuBarcode"), "batchNo", s(line, "batchNo"), "isBatch", s(g, "isBatch"), "isSn", s(g, "isSerial"),
                                "fetching", left, "fetched", line.get("fetched").getAsDouble(), "qualityGoodsAmount", left, "defectiveGoodsAmount", 0));
                    }
                }
                return out;
            });
        }

        /**
         * Shelving of a whole receipt wave (receipt sorting, WaveReceiptListFragment -> ShelfByOrderActivity with its wave): the
         * wave's received goods lie on their receiving position (waveShelfLines) and are shelved from there.
         */
        void waveShelfRoutes() {
            // Next steps of a receipt wave: picking (1000) while a wave task of it is unfinished, secondary sorting (1004)
            // while a sorting task of it is unfinished, receiving (1003) while a receipt task of it is unfinished; and shelving
            // the whole wave (1005) while received goods of it wait on their receiving position (waveShelfLines). None when
            // the wave is done.
            wms("dis_receive_wave_next_steps", r -> {
                JsonObject wave = first("receiptWaves", row -> r.need("warehouseId").equals(s(row, "warehouseId")) && r.need("waveNo").equalsIgnoreCase(s(row, "waveNo")));
                if (wave == null) {
                    throw new WmsServer.Fail("no receipt wave " + r.p("waveNo"));
                }
                List<JsonObject> out = new ArrayList<>();
                if (first("waveTasks", row -> s(wave, "waveId").equals(s(row, "waveId")) && row.get("taskStatus").getAsInt() < 2) != null) {
                    out.add(obj("taskType", "1000", "waveType", "1"));
                }
                if (first("sortTasks", row -> s(wave, "waveNo").equals(s(row, "waveNo")) && row.get("taskStatus").getAsInt() < 2) != null) {
                    out.add(obj("taskType", "1004", "waveType", "1"));
                }
                if (first("receiptTasks", row -> s(wave, "waveNo").equals(s(row, "waveNo")) && row.get("taskStatus").getAsInt() < 2) != null) {
                    out.add(obj("taskType", "1003", "waveType", "1"));
                }
                if (first("waveShelfLines", row -> s(wave, "waveNo").equals(s(row, "waveNo"))
                        && row.get("amount").getAsDouble() > row.get("shelved").getAsDouble()) != null) {
                    out.add(obj("taskType", "1005", "waveType", "1"));
                }
                return out;
            });
            // The received goods of the receipt wave waveNo still to shelve, each with the receiving position it leaves
            // (srcPositionsId); a wave not of the store is refused.
            wms("dis_onshelf_listTaskGoods", r -> {
                JsonObject wave = receiptWave(r);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject line : filter("waveShelfLines", x -> s(wave, "waveNo").equals(s(x, "waveNo")))) {
                    double left = line.get("amount").getAsDouble() - line.get("shelved").getAsDouble();
                    if (left > 0) {
                        JsonObject g = one("goods", "skuId", s(line, "skuId"));
                        out.add(obj("id", s(line, "detailId"), "onshelfDetailId", s(line, "detailId"), "onshelfId", s(wave, "waveId"),
                                "skuId", s(g, "skuId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"),
                                "unitName", s(g, "unitName"), "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"),
                                "batchNo", s(line, "batchNo"), "isBatch", s(g, "isBatch"), "isSn", s(g, "isSerial"), "fetching", left,
                                "goodsAmount", left, "positionsId", s(line, "positionsId"), "srcPositionsId", s(line, "positionsId"),
                                "qualityGoodsAmount", left, "defectiveGoodsAmount", 0));
                    }
                }
                return out;
            });
            // Shelves goods of the receipt wave waveNo: each goods of stockPositionGoodslist (onshelfDetailId: its line; positionsId:
            // the shelf scanned) leaves the receiving position srcPositionsId for the shelf and counts as shelved on its line; the
            // shelving is recorded (waveShelvings). A goods not of the wave or not on srcPositionsId, more than its line has left,
            // or a shelf that is the receiving position or not of the warehouse, is refused and nothing moves. Answers "1" once
            // the whole wave is shelved, else "0".
            wms("dis_onshelf_saveOnshelf", r -> {
                JsonObject wave = receiptWave(r);
                JsonArray goods = goodsOf(r);
                for (JsonElement e : goods) {
                    JsonObject line = shelfLine("waveShelfLines", "waveNo", wave, e.getAsJsonObject());
                    if (!r.need("srcPositionsId").equals(s(line, "positionsId"))) {
                        throw new WmsServer.Fail("goods " + s(line, "skuId") + " of wave " + s(wave, "waveNo") + " does not lie on that position");
                    }
                }
                Object done = shelve("waveShelfLines", "waveNo", "shelfStatus", wave, goods, null, "amount");
                for (JsonElement e : goods) {
                    JsonObject t = e.getAsJsonObject();
                    table("waveShelvings").add(obj("waveNo", s(wave, "waveNo"), "skuId", s(t, "skuId"), "batchNo", s(t, "batchNo"),
                            "srcPositionsId", r.p("srcPositionsId"), "positionsId", s(t, "positionsId"), "amount", t.get("stock").getAsDouble(),
                            "operator", s(r.user, "realName")));
                }
                return done;
            });
        }

        /** The receipt wave of the store (warehouseId) numbered waveNo, else a refusal. */
        JsonObject receiptWave(WmsServer.Req r) {
            JsonObject wave = first("receiptWaves", x -> r.need("warehouseId").equals(s(x, "warehouseId")) && r.need("waveNo").equalsIgnoreCase(s(x, "waveNo")));
            if (wave == null) {
                throw new WmsServer.Fail("no receipt wave " + r.p("waveNo") + " in the warehouse");
            }
            return wave;
        }

        /**
         * The line (of lines: onshelfLines of a receipt, shelfTaskLines of a task, waveShelfLines of a receipt wave, by key) a taken goods names by its detail id
         * (onshelfDetailId, taskDetailId or id) and skuId, or a refusal.
         */
        JsonObject shelfLine(String lines, String key, JsonObject bill, JsonObject t) {
            String detail = !s(t, "onshelfDetailId").isEmpty() ? s(t, "onshelfDetailId") : !s(t, "taskDetailId").isEmpty() ? s(t, "taskDetailId") : s(t, "id");
            JsonObject line = first(lines, x -> s(bill, key).equals(s(x, key)) && s(t, "skuId").equals(s(x, "skuId")) && detail.equals(s(x, "detailId")));
            if (line == null) {
                throw new WmsServer.Fail("goods " + s(t, "skuId") + " is not of " + s(bill, "receiveNo") + s(bill, "taskNo") + s(bill, "waveNo"));
            }
            return line;
        }

        /**
         * A fetch into cartId of a receipt or task (bill; its lines as shelfLine): each goods of stockPositionGoodslist (positionsId:
         * where it lies) leaves its position for the cart and counts as fetched on its line; the bill is shelving (status 1) with
         * that cart and an on-shelf id. A goods not of the bill there, or more than its line has left to fetch, is refused and
         * nothing moves.
         */
        JsonObject fetch(String lines, String key, String status, JsonObject bill, String cartId, WmsServer.Req r) {
            JsonObject cart = one("positions", "positionsId", cartId);
            JsonArray taken = JsonParser.parseString(r.need("stockPositionGoodslist")).getAsJsonArray();
            for (JsonElement e : taken) {
                JsonObject t = e.getAsJsonObject();
                JsonObject line = shelfLine(lines, key, bill, t);
                if (!s(t, "positionsId").equals(s(line, "positionsId"))) {
                    throw new WmsServer.Fail("goods " + s(t, "goodsName") + " does not lie on that position");
                }
                if (t.get("stock").getAsDouble() > line.get("amount").getAsDouble() - line.get("fetched").getAsDouble()) {
                    throw new WmsServer.Fail("more of " + s(t, "goodsName") + " than is left to fetch");
                }
            }
            if (s(bill, "onshelfId").isEmpty()) {
                bill.addProperty("onshelfId", nextId(638000));
            }
            JsonArray goods = new JsonArray();
            for (JsonElement e : taken) {
                JsonObject t = e.getAsJsonObject();
                JsonObject line = shelfLine(lines, key, bill, t);
                double amount = t.get("stock").getAsDouble();
                server.takeStock(s(line, "positionsId"), s(line, "skuId"), s(line, "batchNo"), amount,
                        () -> new WmsServer.Fail("position " + s(line, "positionsName") + " holds too little of " + s(t, "goodsName")));
                server.addStock(cart, s(line, "skuId"), s(bill, "ownerId"), s(line, "batchNo"), amount);
                line.addProperty("fetched", line.get("fetched").getAsDouble() + amount);
                goods.add(obj("id", s(line, "detailId"), "onshelfDetailId", s(line, "detailId"), "taskDetailId", s(line, "detailId"),
                        "skuId", s(line, "skuId"), "fetched", amount));
            }
            bill.addProperty("positionsId", s(cart, "positionsId"));
            bill.addProperty("positionsName", s(cart, "positionsName"));
            bill.addProperty(status, 1);
            return obj("onshelfId", s(bill, "onshelfId"), "goodlist", goods);
        }

        /**
         * The goods of a receipt or task to shelve: type "0" those fetched into its cart and not shelved yet, type "1" those still
         * on the positions they were received on (shelved in one go); each with the position it leaves (srcPositionsId).
         */
        List<JsonObject> toShelve(String lines, String key, JsonObject bill, WmsServer.Req r) {
            boolean inCart = !"1".equals(r.p("type"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject line : filter(lines, x -> s(bill, key).equals(s(x, key)))) {
                double left = inCart ? line.get("fetched").getAsDouble() - line.get("shelved").getAsDouble()
                        : line.get("amount").getAsDouble() - line.get("fetched").getAsDouble();
                if (left > 0) {
                    JsonObject g = one("goods", "skuId", s(line, "skuId"));
                    out.add(obj("id", s(line, "detailId"), "onshelfDetailId", s(line, "detailId"), "taskDetailId", s(line, "detailId"),
                            "onshelfId", s(bill, "onshelfId"), "taskId", s(bill, "taskId"), "skuId", s(g, "skuId"), "goodsNo", s(g, "goodsNo"),
                            "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "unitName", s(g, "unitName"), "skuBarcode", s(g, "skuBarcode"),
                            "mainBarcode", s(g, "skuBarcode"), "batchNo", s(line, "batchNo"), "isBatch", s(g, "isBatch"), "isSn", s(g, "isSerial"),
                            "fetching", left, "goodsAmount", left, "positionsId", s(line, "positionsId"),
                            "srcPositionsId", inCart ? s(bill, "positionsId") : s(line, "positionsId"),
                            "qualityGoodsAmount", left, "defectiveGoodsAmount", 0));
                }
            }
            return out;
        }

        /** The storage position (posiType 1) of the warehouse that holds the goods of info (warehouseId, skuId) already, or null. */
        JsonObject recommend(JsonObject info) {
            JsonObject st = first("stock", x -> s(info, "warehouseId").equals(s(x, "warehouseId")) && s(info, "skuId").equals(s(x, "skuId"))
                    && x.get("quantity").getAsDouble() > 0 && !s(x, "positionsId").equals(s(info, "sourcePositionsId"))
                    && "1".equals(s(first("positions", p -> s(x, "positionsId").equals(s(p, "positionsId"))), "posiType")));
            return st == null ? null : obj("recommendPostionId", s(st, "positionsId"), "recommendPostionName", s(st, "positionsName"),
                    "skuId", s(st, "skuId"), "batchNo", s(st, "batchNo"));
        }

        /** The goods a shelving request names (stockPositionGoodslist). */
        static JsonArray goodsOf(WmsServer.Req r) {
            return JsonParser.parseString(r.need("stockPositionGoodslist")).getAsJsonArray();
        }

        /** A position of the store (warehouseId) named positionsName, as the shelving pages read it; else a refusal. */
        JsonObject shelfPosition(WmsServer.Req r) {
            JsonObject pos = first("positions", x -> r.need("positionsName").equalsIgnoreCase(s(x, "positionsName"))
                    && r.need("warehouseId").equals(s(x, "warehouseId")));
            if (pos == null) {
                throw new WmsServer.Fail(500, 200, "0050210013", "no position " + r.p("positionsName") + " in the warehouse");
            }
            JsonObject out = pos.deepCopy();
            out.addProperty("isMultiGoods", s(pos, "isMultiGoods").isEmpty() ? 1 : pos.get("isMultiGoods").getAsInt());
            out.addProperty("isBatchMix", s(pos, "isBatchMix").isEmpty() ? 1 : pos.get("isBatchMix").getAsInt());
            return out;
        }

        /**
         * Shelves the goods (of stockPositionGoodslist; positionsId: the shelf) of a receipt or task (lines as shelfLine) from the
         * cart (or, cart null, from the positions its lines were received on, counting them fetched too); "left" names what bounds
         * a line (fetched or amount). The bill's status becomes 2 (shelved) once all its lines are.
         */
        Object shelve(String lines, String key, String status, JsonObject bill, JsonArray goods, String cart, String left) {
            for (JsonElement e : goods) {
                JsonObject t = e.getAsJsonObject();
                JsonObject line = shelfLine(lines, key, bill, t);
                JsonObject to = one("positions", "positionsId", s(t, "positionsId"));
                if (!s(bill, "warehouseId").equals(s(to, "warehouseId")) || s(to, "positionsId").equals(cart == null ? s(line, "positionsId") : cart)) {
                    throw new WmsServer.Fail("goods cannot be shelved on " + s(to, "positionsName"));
                }
                if (t.get("stock").getAsDouble() > line.get(left).getAsDouble() - line.get("shelved").getAsDouble()) {
                    throw new WmsServer.Fail("more of " + s(one("goods", "skuId", s(line, "skuId")), "goodsName") + " than is left to shelve");
                }
            }
            for (JsonElement e : goods) {
                JsonObject t = e.getAsJsonObject();
                JsonObject line = shelfLine(lines, key, bill, t);
                double amount = t.get("stock").getAsDouble();
                String from = cart == null ? s(line, "positionsId") : cart;
                server.takeStock(from, s(line, "skuId"), s(line, "batchNo"), amount, () -> new WmsServer.Fail("the goods are not there to shelve"));
                server.addStock(one("positions", "positionsId", s(t, "positionsId")), s(line, "skuId"), s(bill, "ownerId"), s(line, "batchNo"), amount);
                if (cart == null) {
                    line.addProperty("fetched", line.get("fetched").getAsDouble() + amount);
                }
                line.addProperty("shelved", line.get("shelved").getAsDouble() + amount);
            }
            double total = 0;
            double shelved = 0;
            for (JsonObject line : filter(lines, x -> s(bill, key).equals(s(x, key)))) {
                total += line.get("amount").getAsDouble();
                shelved += line.get("shelved").getAsDouble();
            }
            bill.addProperty("shelved", shelved);
            bill.addProperty("shelving", total - shelved);
            bill.addProperty(status, shelved >= total ? 2 : 1);
            return shelved >= total ? "1" : "0";
        }

        /** The goods lines of a store's supply order still to receive, as the receipt page reads them. */
        List<JsonObject> supplyLines(JsonObject order) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : order.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject g = one("goods", "skuId", s(line, "skuId"));
                double deliver = line.get("deliverNum").getAsDouble();
                out.add(obj("barcode", s(g, "skuBarcode"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"),
                        "unitName", s(g, "unitName"), "deliverNum", deliver, "needPick", deliver - line.get("inNum").getAsDouble(), "inNum", 0));
            }
            return out;
        }

        /** Replenishment and storage (a retail store receives what the warehouse sent it): stores, orders, receipt. */
        void replenishmentAndStorageRoutes() {
            // The sales channels (stores) of the types asked (channelType "2,6").
            wms("common_erp_getsaleschannelinfo", r -> filter("storeChannels", x -> has(keys(r.need("channelType")), s(x, "channelType"))));
            // One channel with its distributor (the customer its orders are sent to).
            wms("common_erp_saleschannelinfo", r -> one("storeChannels", "channelId", r.need("channelId")));
            // The shipped (orderStates 7) supply orders of the customer and out type, or the one of orderNo; paged from 0.
            wms("dis_orderlist_no_auth", r -> {
                String no = r.p("orderNo");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject o : filter("supplyOrders", x -> r.p("customerId").equals(s(x, "customerId")) && r.need("outType").equals(s(x, "outType"))
                        && s(x, "orderStates").equals(r.need("orderStates")) && (no.isEmpty() || no.equalsIgnoreCase(s(x, "orderNo"))))) {
                    JsonObject row = o.deepCopy();
                    row.remove("lines");
                    out.add(row);
                }
                return page(out, r);
            });
            // The goods of the supply order named by jsonStr's deliveryNo for the channel, with what is left to receive.
            wms("dis_pos_supply_stock", r -> {
                JsonObject q = JsonParser.parseString(r.need("jsonStr")).getAsJsonObject();
                JsonObject channel = one("storeChannels", "channelId", s(q, "channelId"));
                JsonObject order = first("supplyOrders", x -> s(q, "deliveryNo").equals(s(x, "orderNo")) && s(channel, "distributorId").equals(s(x, "customerId")));
                if (order == null) {
                    throw new WmsServer.Fail("no supply order " + s(q, "deliveryNo") + " for " + s(channel, "channelName"));
                }
                JsonArray lines = new JsonArray();
                supplyLines(order).forEach(lines::add);
                return obj("posSupplyInGoodsDtoArr", lines, "channelId", s(channel, "channelId"), "channelName", s(channel, "channelName"));
            });
            // The store's receipt (jsonStr: channel and goods lines with inNum): each received amount is booked on the shipped
            // order line of that barcode for the channel's customer that has so much left; a barcode with no such line is refused
            // (nothing stored). The receipt is kept in storeReceipts; an order with nothing left becomes received (orderStates 8).
            wms("dis_pos_supply_in_add", r -> {
                JsonObject q = JsonParser.parseString(r.need("jsonStr")).getAsJsonObject();
                JsonObject channel = one("storeChannels", "channelId", s(q, "channelId"));
                List<Object[]> bookings = new ArrayList<>();
                for (JsonElement e : q.getAsJsonArray("posSupplyInGoodsDtoArr")) {
                    JsonObject in = e.getAsJsonObject();
                    double amount = in.get("inNum").getAsDouble();
                    if (amount <= 0) {
                        continue;
                    }
                    JsonObject found = null;
                    for (JsonObject o : filter("supplyOrders", x -> s(channel, "distributorId").equals(s(x, "customerId")) && "7".equals(s(x, "orderStates")))) {
                        for (JsonElement le : o.getAsJsonArray("lines")) {
                            JsonObject line = le.getAsJsonObject();
                            if (found == null && s(in, "barcode").equals(s(one("goods", "skuId", s(line, "skuId")), "skuBarcode"))
                                    && line.get("deliverNum").getAsDouble() - line.get("inNum").getAsDouble() >= amount) {
                                found = line;
                                bookings.add(new Object[]{o, line, amount});
                            }
                        }
                    }
                    if (found == null) {
                        throw new WmsServer.Fail("no shipped goods " + s(in, "barcode") + " of " + amount + " left to receive");
                    }
                }
                for (Object[] b : bookings) {
                    JsonObject line = (JsonObject) b[1];
                    line.addProperty("inNum", line.get("inNum").getAsDouble() + (Double) b[2]);
                    JsonObject o = (JsonObject) b[0];
                    boolean all = true;
                    for (JsonElement le : o.getAsJsonArray("lines")) {
                        all &= le.getAsJsonObject().get("inNum").getAsDouble() >= le.getAsJsonObject().get("deliverNum").getAsDouble();
                    }
                    if (all) {
                        o.addProperty("orderStates", 8);
                    }
                }
                q.addProperty("receivedBy", s(r.user, "realName"));
                table("storeReceipts").add(q);
                return "";
            });
        }

        /** Quality check of received goods: the lines of an order (qcOrderLines) and the save of a check. */
        void qualityCheckRoutes() {
            // The lines still to check (unQcAmount above 0) of the orders in number (["receiveId", ...]) of the warehouse.
            wms("dis_qc_get_detail", r -> {
                JsonArray ids = JsonParser.parseString(r.need("number")).getAsJsonArray();
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject line : filter("qcOrderLines", x -> has(ids, s(x, "receiveId")) && x.get("unQcAmount").getAsDouble() > 0)) {
                    JsonObject order = first("qcOrders", x -> s(line, "receiveId").equals(s(x, "receiveId")));
                    if (order == null || !r.need("warehouseId").equals(s(order, "warehouseId"))) {
                        continue;
                    }
                    JsonObject g = one("goods", "skuId", s(line, "skuId"));
                    JsonObject out1 = line.deepCopy();
                    out1.addProperty("receiveDetailId", s(line, "detailId"));
                    for (String k : new String[]{"goodsNo", "goodsName", "skuName", "skuBarcode", "unitName"}) {
                        out1.addProperty(k, s(g, k));
                    }
                    out1.addProperty("mainBarcode", s(g, "skuBarcode"));
                    out1.addProperty("isBatch", s(g, "isBatch"));
                    out.add(out1);
                }
                return out;
            });
            // The defective positions (posiType 4, as asked) of the warehouse, a page at a time: where defective goods may go.
            on("/jkyun/wms/positionslist/filterInfo", r -> page(filter("positions", x -> r.need("warehouseId").equals(s(x, "warehouseId"))
                    && r.need("posiType").equals(s(x, "posiType"))), r));
            // The positions of the warehouse whose name holds positionsName, a page at a time.
            on("/jkyun/wms/positionslist/listbywarehouseid", r -> page(filter("positions", x -> r.need("warehouseId").equals(s(x, "warehouseId"))
                    && s(x, "positionsName").toLowerCase(Locale.ROOT).contains(r.p("positionsName").toLowerCase(Locale.ROOT))), r));
            // Saves a check (saveData: per line its qualified and defective amounts, and where the defective ones go). A line
            // not of the order, more than the line has left to check, or a position that is not a defective one is refused.
            // Qualified goods whose store stock stands in more than one warehouse are first answered to split (stockInMsg, into
            // them) and nothing is stored; else, or with the split's parts (common_qc_save's stockWarehouseStr), the line's
            // amounts (and that position) are stored and the order becomes "checking" (qcStatus 1), or "checked" (2) once
            // nothing is left.
            WmsServer.Route qcSave = r -> {
                String receiveId = r.need("receiveId");
                JsonObject order = first("qcOrders", x -> receiveId.equals(s(x, "receiveId")));
                if (order == null) {
                    throw new WmsServer.Fail("no receipt " + receiveId + " to check");
                }
                JsonArray save = JsonParser.parseString(r.need("saveData")).getAsJsonArray();
                JsonArray parts = server.splitParts(r);
                JsonArray split = new JsonArray();
                for (JsonElement e : save) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject line = first("qcOrderLines", x -> receiveId.equals(s(x, "receiveId")) && s(d, "receiveDetailId").equals(s(x, "detailId")));
                    if (line == null) {
                        throw new WmsServer.Fail("line " + s(d, "receiveDetailId") + " is not of receipt " + s(order, "receiveNo"));
                    }
                    double amount = d.get("qualityAmount").getAsDouble() + d.get("defectiveAmount").getAsDouble();
                    if (amount > line.get("unQcAmount").getAsDouble()) {
                        throw new WmsServer.Fail("more than is left to check of " + s(d, "skuName"));
                    }
                    // the defective goods' position (moveInPositionsId), when chosen, is a defective position of the warehouse
                    if (!s(d, "moveInPositionsId").isEmpty()) {
                        JsonObject to = one("positions", "positionsId", s(d, "moveInPositionsId"));
                        if (!"4".equals(s(to, "posiType")) || !s(order, "warehouseId").equals(s(to, "warehouseId"))) {
                            throw new WmsServer.Fail("position " + s(to, "positionsName") + " is not a defective position of the warehouse");
                        }
                    }
                    JsonObject in = parts != null ? null : server.splitLine(s(order, "warehouseId"), s(line, "skuId"), s(line, "batchNo"), s(order, "ownerId"),
                            d.get("qualityAmount").getAsDouble());
                    if (in != null) {
                        split.add(in);
                    }
                }
                if (split.size() > 0) {
                    return obj("resultCode", "200", "stockInMsg", split);
                }
                if (parts != null) {
                    server.takeSplit(parts);
                }
                double left = 0;
                for (JsonElement e : save) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject line = first("qcOrderLines", x -> receiveId.equals(s(x, "receiveId")) && s(d, "receiveDetailId").equals(s(x, "detailId")));
                    line.addProperty("qcOk", line.get("qcOk").getAsDouble() + d.get("qualityAmount").getAsDouble());
                    line.addProperty("qcNg", line.get("qcNg").getAsDouble() + d.get("defectiveAmount").getAsDouble());
                    line.addProperty("unQcAmount", line.get("unQcAmount").getAsDouble() - d.get("qualityAmount").getAsDouble() - d.get("defectiveAmount").getAsDouble());
                    if (!s(d, "moveInPositionsId").isEmpty()) {
                        line.addProperty("ngPositionsId", s(d, "moveInPositionsId"));
                    }
                }
                for (JsonObject line : filter("qcOrderLines", x -> receiveId.equals(s(x, "receiveId")))) {
                    left += line.get("unQcAmount").getAsDouble();
                }
                order.addProperty("bQcAmount", left);
                order.addProperty("qcStatus", left > 0 ? 1 : 2);
                order.addProperty("qcStatusMsg", left > 0 ? "Checking" : "Checked");
                // Each save is the receipt's next check (its sequence number).
                order.addProperty("qcSeq", (s(order, "qcSeq").isEmpty() ? 0 : order.get("qcSeq").getAsInt()) + 1);
                return obj("resultCode", "200", "maxQcSeq", s(order, "qcSeq"), "stockInMsg", new JsonArray());
            };
            wms("dis_qc_save", qcSave);
            wms("common_qc_save", qcSave);
        }

        /** A replenishment order as the list pages read it: its goods summed from its lines. */
        JsonObject replenishOrder(JsonObject o) {
            double total = 0;
            double got = 0;
            StringBuilder goods = new StringBuilder();
            JsonArray lines = o.getAsJsonArray("lines");
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                total += line.get("planCount").getAsDouble();
                got += line.get("getCount").getAsDouble();
                goods.append(goods.length() == 0 ? "" : ", ").append(s(one("goods", "skuId", s(line, "skuId")), "skuName"))
                        .append(" x").append(line.get("planCount").getAsDouble());
            }
            JsonObject out = o.deepCopy();
            out.remove("lines");
            out.addProperty("goodsTotal", total);
            out.addProperty("getCount", got);
            out.addProperty("waitCount", total - got);
            out.addProperty("goodsCount", lines.size());
            out.addProperty("goodsList", goods.toString());
            return out;
        }

        /** The line of a replenishment order for a taken goods (skuId, batchNo, positionsId it leaves), or a refusal. */
        JsonObject replenishLine(JsonObject o, JsonObject t) {
            for (JsonElement e : o.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                if (s(t, "skuId").equals(s(line, "skuId")) && s(t, "positionsId").equals(s(line, "outPositionsId"))
                        && s(t, "batchNo").equalsIgnoreCase(s(line, "batchNo"))) {
                    return line;
                }
            }
            throw new WmsServer.Fail("goods " + s(t, "skuId") + " is not to be taken from " + s(t, "positionsId") + " for order " + s(o, "repNo"));
        }

        /** The position (not the target, no cart) of a warehouse holding the most of a SKU, if it holds at least the amount; else null. */
        JsonObject replenishSource(String warehouseId, String target, String skuId, double amount) {
            JsonObject best = null;
            for (JsonObject st : filter("stock", x -> warehouseId.equals(s(x, "warehouseId")) && skuId.equals(s(x, "skuId"))
                    && !target.equals(s(x, "positionsId")) && !"5".equals(s(one("positions", "positionsId", s(x, "positionsId")), "posiType")))) {
                if (st.get("quantity").getAsDouble() >= amount && (best == null || st.get("quantity").getAsDouble() > best.get("quantity").getAsDouble())) {
                    best = st;
                }
            }
            return best;
        }

        /** Replenishment billing: whether a refill can be taken from elsewhere, and the orders made of the listed refills. */
        void replenishmentBillingRoutes() {
            // "true" when another position (no cart) of the warehouse holds planCount of the SKU for the target position; else "false".
            on("/jkyun/wms-wis/pdareplenish/checkOutPositions", r -> {
                JsonObject plan = JsonParser.parseString(r.need("replenishPlanJson")).getAsJsonObject();
                JsonObject target = one("positions", "positionsId", s(plan, "inPositionId"));
                double amount = s(plan, "planCount").isEmpty() ? 0 : Double.parseDouble(s(plan, "planCount"));
                return String.valueOf(replenishSource(s(target, "warehouseId"), s(target, "positionsId"), s(plan, "skuId"), amount) != null);
            });
            // Makes one waiting order per refill of message ([{warehouseId, ownerId, skuId, replenishAmount, replenishPositionId}]),
            // taken from the position holding most of the goods. A refill of nothing, of a position that is no picking position,
            // or that no other position can give, is refused (no order made).
            wms("dis_pdareplenish_creat_bill", r -> {
                List<JsonObject> made = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(r.need("message")).getAsJsonArray()) {
                    JsonObject plan = e.getAsJsonObject();
                    JsonObject target = one("positions", "positionsId", s(plan, "replenishPositionId"));
                    JsonObject g = one("goods", "skuId", s(plan, "skuId"));
                    double amount = s(plan, "replenishAmount").isEmpty() ? 0 : Double.parseDouble(s(plan, "replenishAmount"));
                    if (amount <= 0) {
                        throw new WmsServer.Fail("no amount to replenish of " + s(g, "goodsName"));
                    }
                    if (!"1".equals(s(target, "posiType"))) {
                        throw new WmsServer.Fail(s(target, "positionsName") + " is no picking position");
                    }
                    JsonObject from = replenishSource(s(plan, "warehouseId"), s(target, "positionsId"), s(g, "skuId"), amount);
                    if (from == null) {
                        throw new WmsServer.Fail("no position holds " + amount + " of " + s(g, "skuName") + " to replenish " + s(target, "positionsName"));
                    }
                    JsonArray lines = new JsonArray();
                    lines.add(obj("skuId", s(g, "skuId"), "outPositionsId", s(from, "positionsId"), "inPositionsId", s(target, "positionsId"),
                            "batchNo", s(from, "batchNo"), "planCount", amount, "getCount", 0, "actCount", 0));
                    String id = String.valueOf(630100 + table("replenishOrders").size() + 1);
                    made.add(obj("warehouseId", s(target, "warehouseId"), "repId", id, "repNo", "RP-" + id, "repStatus", 0, "positionsId", "0",
                            "positionsName", "", "ownerId", s(from, "ownerId"), "areaName", s(one("positions", "positionsId", s(from, "positionsId")), "wareaName"),
                            "inAreaName", s(target, "wareaName"), "replenishPri", 2, "replenishPriStr", "Normal", "memo", "", "lines", lines));
                }
                List<JsonObject> answer = new ArrayList<>();
                for (JsonObject o : made) {
                    table("replenishOrders").add(o);
                    answer.add(replenishOrder(o));
                }
                return obj("message", made.size() + " replenishment order(s) made", "replenishList", answer);
            });
        }

        /** Replenishment orders: list, search, binding a cart, the next step, finishing. */
        void replenishmentRoutes() {
            // The open orders of the warehouse by repStatus: "0" all, "1" waiting (status 0), "2" under way (status 1 and 2);
            // any other ("8": the filter and the tab disagree) none. Paged by pageIndex (from 0) and pageSize.
            wms("dis_pdareplenish_list", r -> {
                String type = r.p("repStatus");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject o : filter("replenishOrders", x -> r.need("warehouseId").equals(s(x, "warehouseId")))) {
                    int st = o.get("repStatus").getAsInt();
                    if (st < 3 && ("0".equals(type) || "1".equals(type) && st == 0 || "2".equals(type) && st > 0)) {
                        out.add(replenishOrder(o));
                    }
                }
                return page(out, r);
            });
            // The open orders of the warehouse whose number or a goods barcode is the scanned code.
            wms("dis_pdareplenish_getreplenish", r -> {
                String code = r.need("repNo");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject o : filter("replenishOrders", x -> r.need("warehouseId").equals(s(x, "warehouseId")) && x.get("repStatus").getAsInt() < 3)) {
                    boolean match = code.equalsIgnoreCase(s(o, "repNo"));
                    for (JsonElement e : o.getAsJsonArray("lines")) {
                        match |= code.equals(s(one("goods", "skuId", s(e.getAsJsonObject(), "skuId")), "skuBarcode"));
                    }
                    if (match) {
                        out.add(replenishOrder(o));
                    }
                }
                return out;
            });
            // Binds a cart (a position of the warehouse named positionsName) to a waiting order: the order is taken (status 1) and
            // the cart's id answered. A cart that is no position of the warehouse, or an order taken already, is refused.
            wms("dis_pdareplenish_insertcar", r -> {
                JsonObject o = one("replenishOrders", "repId", r.need("repId"));
                JsonObject cart = first("positions", x -> r.need("positionsName").equalsIgnoreCase(s(x, "positionsName"))
                        && s(o, "warehouseId").equals(s(x, "warehouseId")));
                if (cart == null) {
                    throw new WmsServer.Fail("no cart " + r.p("positionsName") + " in the warehouse");
                }
                if (!"0".equals(s(o, "positionsId"))) {
                    throw new WmsServer.Fail("order " + s(o, "repNo") + " has a cart already");
                }
                o.addProperty("positionsId", s(cart, "positionsId"));
                o.addProperty("positionsName", s(cart, "positionsName"));
                o.addProperty("repStatus", 1);
                o.addProperty("userId", s(r.user, "userId"));
                return s(cart, "positionsId");
            });
            // The next step of an order: "1" take down while nothing is taken, "0" put up once all is taken, else "2" (choose).
            wms("dis_pdareplenish_getreplenishtype", r -> {
                JsonObject o = replenishOrder(one("replenishOrders", "repId", r.need("repId")));
                double got = o.get("getCount").getAsDouble();
                return got == 0 ? "1" : got >= o.get("goodsTotal").getAsDouble() ? "0" : "2";
            });
            // The areas of the warehouse (from its positions) whose name holds areaNameLike, as one group.
            wms("dis_warehouseArea", r -> {
                JsonArray areas = new JsonArray();
                for (JsonObject p : filter("positions", x -> r.need("warehouseId").equals(s(x, "warehouseId"))
                        && s(x, "wareaName").toLowerCase().contains(r.p("areaNameLike").toLowerCase()))) {
                    JsonObject area = obj("wareaId", s(p, "wareaId"), "areaName", s(p, "wareaName"), "warehouseId", s(p, "warehouseId"));
                    if (!areas.contains(area)) {
                        areas.add(area);
                    }
                }
                List<JsonObject> out = new ArrayList<>();
                out.add(obj("areaList", areas));
                return out;
            });
            // Take-down: the goods of an order grouped by the position they are taken from, with the stock there (useStock).
            wms("dis_pdareplenish_getoutpositionsdetail", r -> {
                JsonObject o = one("replenishOrders", "repId", r.need("repId"));
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : o.getAsJsonArray("lines")) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject from = one("positions", "positionsId", s(line, "outPositionsId"));
                    JsonObject to = one("positions", "positionsId", s(line, "inPositionsId"));
                    JsonObject g = one("goods", "skuId", s(line, "skuId"));
                    JsonObject st = first("stock", x -> s(from, "positionsId").equals(s(x, "positionsId")) && s(line, "skuId").equals(s(x, "skuId"))
                            && s(line, "batchNo").equalsIgnoreCase(s(x, "batchNo")));
                    double stock = st == null ? 0 : st.get("quantity").getAsDouble();
                    JsonObject group = null;
                    for (JsonObject gr : out) {
                        group = s(gr, "outPositionsId").equals(s(from, "positionsId")) ? gr : group;
                    }
                    if (group == null) {
                        group = obj("outPositionsId", s(from, "positionsId"), "outPositionsName", s(from, "positionsName"), "planCountSum", 0,
                                "getCountSum", 0, "goodsList", new JsonArray());
                        out.add(group);
                    }
                    group.addProperty("planCountSum", group.get("planCountSum").getAsDouble() + line.get("planCount").getAsDouble());
                    group.addProperty("getCountSum", group.get("getCountSum").getAsDouble() + line.get("getCount").getAsDouble());
                    group.getAsJsonArray("goodsList").add(obj("id", s(o, "repId") + "-" + s(g, "skuId"), "skuId", s(g, "skuId"),
                            "outPositionsId", s(from, "positionsId"), "outPositionsName", s(from, "positionsName"),
                            "inPositionsId", s(to, "positionsId"), "inPositionsName", s(to, "positionsName"), "planCount", line.get("planCount").getAsDouble(),
                            "getCount", line.get("getCount").getAsDouble(), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"),
                            "unitinfo", s(g, "unitName"), "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"), "batchNo", s(line, "batchNo"),
                            "isBatch", s(g, "isBatch"), "isSn", s(g, "isSerial"), "useStock", stock, "stock", stock));
                }
                return out;
            });
            // Take-down into the order's cart (targetId): each goods of stockPositionGoodslist leaves its position for the cart and
            // counts as taken on its order line (the order is under way, status 2). More than the line has left to take, or than
            // the position holds, is refused and nothing moves.
            wms("dis_pdareplenish_updateforcar", r -> {
                JsonObject o = one("replenishOrders", "repId", r.need("billId"));
                JsonObject cart = one("positions", "positionsId", r.need("targetId"));
                JsonArray taken = JsonParser.parseString(r.need("stockPositionGoodslist")).getAsJsonArray();
                for (JsonElement e : taken) {
                    JsonObject t = e.getAsJsonObject();
                    JsonObject line = replenishLine(o, t);
                    if (line.get("getCount").getAsDouble() + t.get("stock").getAsDouble() > line.get("planCount").getAsDouble()) {
                        throw new WmsServer.Fail("more of " + s(t, "goodsName") + " than order " + s(o, "repNo") + " has left to take");
                    }
                }
                for (JsonElement e : taken) {
                    JsonObject t = e.getAsJsonObject();
                    double amount = t.get("stock").getAsDouble();
                    JsonObject st = server.takeStock(s(t, "positionsId"), s(t, "skuId"), s(t, "batchNo"), amount,
                            () -> new WmsServer.Fail("position " + s(t, "positionsId") + " holds too little of " + s(t, "goodsName")));
                    server.addStock(cart, s(t, "skuId"), s(st, "ownerId"), s(st, "batchNo"), amount);
                    JsonObject line = replenishLine(o, t);
                    line.addProperty("getCount", line.get("getCount").getAsDouble() + amount);
                }
                o.addProperty("repStatus", 2);
                return "";
            });
            // Put-up: the taken goods of an order with the positions they go to.
            wms("dis_pdareplenish_getinpositionsgoodsdetail", r -> {
                JsonObject o = one("replenishOrders", "repId", r.need("repId"));
                JsonArray goods = new JsonArray();
                double plan = 0;
                double got = 0;
                double put = 0;
                for (JsonElement e : o.getAsJsonArray("lines")) {
                    JsonObject line = e.getAsJsonObject();
                    plan += line.get("planCount").getAsDouble();
                    got += line.get("getCount").getAsDouble();
                    put += line.get("actCount").getAsDouble();
                    if (line.get("getCount").getAsDouble() <= 0) {
                        continue;
                    }
                    JsonObject from = one("positions", "positionsId", s(line, "outPositionsId"));
                    JsonObject to = one("positions", "positionsId", s(line, "inPositionsId"));
                    JsonObject g = one("goods", "skuId", s(line, "skuId"));
                    goods.add(obj("id", s(o, "repId") + "-" + s(g, "skuId"), "skuId", s(g, "skuId"), "outPositionsId", s(from, "positionsId"),
                            "outPositionsName", s(from, "positionsName"), "inPositionsId", s(to, "positionsId"), "inPositionsName", s(to, "positionsName"),
                            "planCount", line.get("planCount").getAsDouble(), "getCount", line.get("getCount").getAsDouble(),
                            "actCount", line.get("actCount").getAsDouble(), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                            "skuName", s(g, "skuName"), "unitinfo", s(g, "unitName"), "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"),
                            "batchNo", line.has("batchNo") ? s(line, "batchNo") : null, "isBatch", s(g, "isBatch"), "isSn", s(g, "isSerial")));
                }
                return obj("planCountSum", plan, "getCountSum", got, "actCountSum", put, "goodsList", goods);
            });
            // Put-up in one go from the order's cart (sourceId): each goods of stockPositionGoodslist (positionsId = where it goes)
            // leaves the cart for its position and counts as put up on its line. A goods with more than its line has taken and
            // not put up yet is not moved and answered as a tip; an empty list when all were put up.
            wms("dis_pdareplenish_updatefortarget_list", r -> {
                JsonObject o = one("replenishOrders", "repId", r.need("billId"));
                String cart = r.need("sourceId");
                List<String> tips = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(r.need("stockPositionGoodslist")).getAsJsonArray()) {
                    JsonObject t = e.getAsJsonObject();
                    double amount = t.get("stock").getAsDouble();
                    JsonObject line = null;
                    for (JsonElement le : o.getAsJsonArray("lines")) {
                        JsonObject l = le.getAsJsonObject();
                        if (s(t, "skuId").equals(s(l, "skuId")) && s(t, "positionsId").equals(s(l, "inPositionsId"))) {
                            line = l;
                        }
                    }
                    if (line == null || amount > line.get("getCount").getAsDouble() - line.get("actCount").getAsDouble()) {
                        tips.add(s(t, "goodsName") + ": not so much taken for " + s(t, "positionsName") + ". ");
                        continue;
                    }
                    JsonObject st = server.takeStock(cart, s(t, "skuId"), s(t, "batchNo"), amount,
                            () -> new WmsServer.Fail("the cart holds too little of " + s(t, "goodsName")));
                    server.addStock(one("positions", "positionsId", s(line, "inPositionsId")), s(t, "skuId"), s(st, "ownerId"), s(st, "batchNo"), amount);
                    line.addProperty("actCount", line.get("actCount").getAsDouble() + amount);
                }
                return tips;
            });
            // Put-up on a scanned position (positionsName) from the order's cart (sourceId): each goods of stockPositionGoodslist
            // (positionsId: the position its line puts up to) leaves the cart for the scanned position and counts as put up on its
            // line. A position not of the warehouse, or more than a line has taken and not put up, is refused and nothing moves.
            wms("dis_pdareplenish_updatefortarget", r -> {
                JsonObject o = one("replenishOrders", "repId", r.need("billId"));
                JsonObject to = first("positions", x -> r.need("positionsName").equalsIgnoreCase(s(x, "positionsName")) && s(o, "warehouseId").equals(s(x, "warehouseId")));
                if (to == null || !r.need("sourceId").equals(s(o, "positionsId"))) {
                    throw new WmsServer.Fail(to == null ? "no position " + r.p("positionsName") + " in the warehouse" : "the cart is not the order's");
                }
                JsonArray goods = JsonParser.parseString(r.need("stockPositionGoodslist")).getAsJsonArray();
                List<JsonObject> lines = new ArrayList<>();
                for (JsonElement e : goods) {
                    JsonObject t = e.getAsJsonObject();
                    JsonObject line = null;
                    for (JsonElement le : o.getAsJsonArray("lines")) {
                        JsonObject l = le.getAsJsonObject();
                        if (s(t, "skuId").equals(s(l, "skuId")) && s(t, "positionsId").equals(s(l, "inPositionsId")) && s(t, "batchNo").equalsIgnoreCase(s(l, "batchNo"))) {
                            line = l;
                        }
                    }
                    if (line == null || t.get("stock").getAsDouble() > line.get("getCount").getAsDouble() - line.get("actCount").getAsDouble()) {
                        throw new WmsServer.Fail("more of " + s(t, "goodsName") + " than order " + s(o, "repNo") + " has taken to put up");
                    }
                    lines.add(line);
                }
                for (int i = 0; i < goods.size(); i++) {
                    JsonObject t = goods.get(i).getAsJsonObject();
                    double amount = t.get("stock").getAsDouble();
                    JsonObject st = server.takeStock(r.p("sourceId"), s(t, "skuId"), s(t, "batchNo"), amount,
                            () -> new WmsServer.Fail("the cart holds too little of " + s(t, "goodsName")));
                    server.addStock(to, s(t, "skuId"), s(st, "ownerId"), s(st, "batchNo"), amount);
                    lines.get(i).addProperty("actCount", lines.get(i).get("actCount").getAsDouble() + amount);
                }
                return "";
            });
            // The goods of the serial scanned (serials of the owner): its skuId; another code is refused.
            wms("dis_pdareplenish_selectsn", r -> {
                JsonObject sn = first("serials", x -> r.need("barCode").equalsIgnoreCase(s(x, "serialNo")) && (r.p("ownerId").isEmpty() || r.p("ownerId").equals(s(x, "ownerId"))));
                if (sn == null) {
                    throw new WmsServer.Fail("no serial " + r.p("barCode"));
                }
                return s(sn, "skuId");
            });
            // The batches of a goods (skuId, owner) on a position with their stock (stock rows above 0).
            wms("dis_pdareplenish_list_batchs_by_position_and_skuid", r -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject st : filter("stock", x -> r.need("positionsId").equals(s(x, "positionsId")) && r.need("skuId").equals(s(x, "skuId"))
                        && (r.p("ownerId").isEmpty() || r.p("ownerId").equals(s(x, "ownerId"))) && x.get("quantity").getAsDouble() > 0)) {
                    out.add(obj("id", s(st, "positionsId") + "-" + s(st, "batchNo"), "batchNo", s(st, "batchNo"), "stock", st.get("quantity").getAsDouble()));
                }
                return out;
            });
            // The users of the member an order can be handed over to.
            wms("dis_wms_get_handover", r -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject u : filter("users", x -> s(r.user, "memberName").equals(s(x, "memberName")))) {
                    out.add(obj("userId", s(u, "userId"), "realName", s(u, "realName"), "memberName", s(u, "memberName")));
                }
                return out;
            });
            // Hands an order (repId) over to a user of the member (userId): stored as the order's user. A user not of the member,
            // or an order finished already, is refused.
            wms("dis_wms_handover_save", r -> {
                JsonObject o = one("replenishOrders", "repId", r.need("repId"));
                JsonObject u = first("users", x -> r.need("userId").equals(s(x, "userId")) && s(r.user, "memberName").equals(s(x, "memberName")));
                if (u == null) {
                    throw new WmsServer.Fail("no user " + r.p("realName") + " to hand over to");
                }
                if (o.get("repStatus").getAsInt() >= 3) {
                    throw new WmsServer.Fail("order " + s(o, "repNo") + " is finished already");
                }
                o.addProperty("userId", s(u, "userId"));
                o.addProperty("realName", s(u, "realName"));
                return "";
            });
            // Merges the orders of repId ([id, ...], at least two, all waiting: status 0 without cart): the first takes over the
            // lines of the others, which become merged (status 4, mergedInto); the first's number is answered.
            on("/jkyun/wms-wis/pdareplenish/megerreplenish", r -> {
                JsonArray ids = keys(r.need("repId"));
                if (ids.size() < 2) {
                    throw new WmsServer.Fail("merging needs two orders at least");
                }
                List<JsonObject> orders = new ArrayList<>();
                for (JsonElement id : ids) {
                    JsonObject o = one("replenishOrders", "repId", id.getAsString());
                    if (o.get("repStatus").getAsInt() != 0 || !"0".equals(s(o, "positionsId"))) {
                        throw new WmsServer.Fail("order " + s(o, "repNo") + " is taken already and cannot be merged");
                    }
                    orders.add(o);
                }
                JsonObject into = orders.get(0);
                for (JsonObject o : orders.subList(1, orders.size())) {
                    into.getAsJsonArray("lines").addAll(o.getAsJsonArray("lines"));
                    o.add("lines", new JsonArray());
                    o.addProperty("repStatus", 4);
                    o.addProperty("mergedInto", s(into, "repNo"));
                }
                return s(into, "repNo");
            });
            // Finishes the orders of requestJson ([repId, ...]): each becomes status 3. An order finished before answers its
            // number with a message (and stays as it is); an empty map when all were finished now.
            wms("dis_replenish_finish", r -> {
                JsonObject failed = new JsonObject();
                for (JsonElement id : JsonParser.parseString(r.need("requestJson")).getAsJsonArray()) {
                    JsonObject o = one("replenishOrders", "repId", id.getAsString());
                    if (o.get("repStatus").getAsInt() >= 3) {
                        failed.addProperty(s(o, "repNo"), "order " + s(o, "repNo") + " is finished already");
                        continue;
                    }
                    o.addProperty("repStatus", 3);
                    o.addProperty("finishedBy", s(r.user, "realName"));
                }
                return failed;
            });
        }

        /** Return registration: the logistics companies, the check of a scanned logistics no. and the registration of a batch. */
        void returnRegistrationRoutes() {
            // The logistics companies (id and name) to choose from.
            wms("common_erp_logisticpull", r -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject l : rows("logistics")) {
                    out.add(obj("id", s(l, "logisticId"), "logisticName", s(l, "logisticName")));
                }
                return out;
            });
            // A logistics no. already registered in the warehouse is refused; else the number of the return it belongs to ("" if none).
            wms("dis_wms_return_register_judge_no", r -> {
                String no = r.need("logisticNo");
                String warehouseId = r.need("warehouseId");
                if (first("returnRegisters", x -> no.equalsIgnoreCase(s(x, "logisticNo")) && warehouseId.equals(s(x, "warehouseId"))) != null) {
                    throw new WmsServer.Fail("logistics no. " + no + " is already registered");
                }
                JsonObject ret = first("tradeReturns", x -> no.equalsIgnoreCase(s(x, "queryNo")));
                return ret == null ? "" : s(ret, "tradeAfterNo");
            });
            // Stores each order of qrListJson (logistics no., company, warehouse, sender, photos ...) as a registration; the orders
            // whose logistics no. is already registered in their warehouse are not stored and are answered back as failures.
            wms("dis_wms_return_register_create", r -> {
                List<JsonObject> failed = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(r.need("qrListJson")).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    if (s(o, "logisticNo").isEmpty() || s(o, "warehouseId").isEmpty()) {
                        throw new WmsServer.Fail("a registration needs a logistics no. and a warehouse");
                    }
                    if (first("returnRegisters", x -> s(o, "logisticNo").equalsIgnoreCase(s(x, "logisticNo"))
                            && s(o, "warehouseId").equals(s(x, "warehouseId"))) != null) {
                        failed.add(o);
                        continue;
                    }
                    o.addProperty("registerId", String.valueOf(630000 + table("returnRegisters").size() + 1));
                    o.addProperty("registrant", s(r.user, "realName"));
                    o.remove("showMore");
                    table("returnRegisters").add(o);
                }
                return failed;
            });
        }
    }

    /** Endpoints of com.example.distribution packing, outbound, counts, performance, allocation, boxing; rows of wms-data-dis-stock.json. Part of the WMS server stand-in. */
    static final class DisStockRoutes extends Routes {
        /** Outbound order states in which an order may still be weighed (waiting, found by order for goods, packed). */
        private static final java.util.List<String> OPEN_TO_WEIGH = java.util.List.of("waiting", "found", "packed");

        DisStockRoutes(WmsServer server) {
            super(server);
        }

        @Override
        void register() {
            splitPackRoutes();
            freezeMarkRoutes();
            achievementsRoutes();
            weighRoutes();
            orderForGoodsRoutes();
            packageRegisterRoutes();
            countTaskRoutes();
            noListCountRoutes();
            outOfWarehouseRoutes();
            countBindRoutes();
            countByOrderRoutes();
            allocateRoutes();
            positionBoxingRoutes();
            packMaterialRoutes();
            boxingMoreRoutes();
        }

        private String runId() {
            return nextId(648000);
        }

        private String newId() {
            return nextId(640000);
        }

        private static double d(JsonObject o, String key) {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
        }

        // ---------------------------------------------------------------- split pack

        /** A pack as the package list shows it (PackageBean). */
        private JsonObject packRow(JsonObject pack) {
            StringBuilder goods = new StringBuilder();
            for (JsonElement e : pack.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                goods.append(goods.length() == 0 ? "" : ", ").append(s(one("goods", "skuId", s(line, "skuId")), "skuName"))
                        .append(" x ").append(WmsServer.GSON.toJson(line.get("count")));
            }
            return obj("packId", s(pack, "packId"), "packNo", s(pack, "packNo"), "goodsList", goods.toString(),
                    "isPrintPackdetail", 0, "isPrintShipmark", 0);
        }

        void splitPackRoutes() {
            // The goods of a pack found by its pack number or its order number (no), one line per pack line with its count;
            // goods under serial numbers carry isSn 1 and the serial numbers the line holds (sns) as its snList. (Moved here
            // from WmsServer for the serial numbers.)
            wms("dis_unpack_select", r -> {
                String no = r.need("no");
                JsonObject pack = first("packs", row -> no.equalsIgnoreCase(s(row, "packNo")) || no.equalsIgnoreCase(s(row, "orderNo")));
                if (pack == null) {
                    throw new WmsServer.Fail("no pack " + no);
                }
                JsonArray lines = new JsonArray();
                double count = 0;
                for (JsonElement e : pack.getAsJsonArray("lines")) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject g = one("goods", "skuId", s(line, "skuId"));
                    JsonObject dto = g.deepCopy();
                    dto.remove("goodsUnits");
                    dto.addProperty("unit", s(g, "unitName"));
                    dto.addProperty("packCount", d(line, "count"));
                    dto.addProperty("packdetailId", line.get("detailId").getAsLong());
                    dto.addProperty("isBatch", Integer.parseInt(s(g, "isBatch")));
                    dto.addProperty("isSn", "1".equals(s(g, "isSerial")) ? 1 : 0);
                    JsonArray sns = new JsonArray();
                    if (line.has("sns")) {
                        for (JsonElement sn : line.getAsJsonArray("sns")) {
                            sns.add(obj("sn", sn.getAsString(), "skuId", s(g, "skuId"), "skuBarcode", s(g, "skuBarcode")));
                        }
                    }
                    dto.add("snList", sns);
                    lines.add(dto);
                    count += d(line, "count");
                }
                JsonObject order = obj("orderNo", s(pack, "orderNo"), "ownerId", s(pack, "ownerId"), "warehouseId", s(pack, "warehouseId"),
                        "goodsTotal", count);
                JsonObject orderPack = obj("packNo", s(pack, "packNo"), "packId", s(pack, "packId"), "packCount", count);
                JsonObject out = obj("noType", "packNo", "finish", false);
                out.add("order", order);
                out.add("orderPack", orderPack);
                out.add("goodDetailDTOList", lines);
                return out;
            });
            // The packs of the store (warehouseId), a page of them, each with its goods summary ("sku name x count, ...").
            on("/jkyun/wms-wos/pda/package/listPackage", r -> {
                java.util.List<JsonObject> out = new java.util.ArrayList<>();
                for (JsonObject p : filter("packs", p -> r.need("warehouseId").equals(s(p, "warehouseId")))) {
                    out.add(packRow(p));
                }
                return page(out, r);
            });
            // The packs whose pack or order number is the scanned one (scanNumber).
            on("/jkyun/wms-wos/pda/package/getPackage", r -> {
                String no = r.need("scanNumber");
                java.util.List<JsonObject> out = new java.util.ArrayList<>();
                for (JsonObject p : filter("packs", p -> no.equalsIgnoreCase(s(p, "packNo")) || no.equalsIgnoreCase(s(p, "orderNo")))) {
                    out.add(packRow(p));
                }
                return out;
            });
            // Split a pack (splitStr = {splitPackId, oldGoodList, newGoodList}): each taken line must stand in the pack
            // (packdetailId) with at least its count, and its serial numbers (snList) among the line's; the pack keeps the
            // rest, the taken lines (with their serial numbers) become a new pack of the same order. Answers the new pack
            // (ResultPackBean).
            wms("dis_unpack_split_pack", r -> {
                JsonObject split = JsonParser.parseString(r.need("splitStr")).getAsJsonObject();
                JsonObject pack = one("packs", "packId", s(split, "splitPackId"));
                JsonArray taken = split.getAsJsonArray("newGoodList");
                if (taken == null || taken.size() == 0) {
                    throw new WmsServer.Fail("nothing taken out of pack " + s(pack, "packNo"));
                }
                for (JsonElement e : taken) {
                    JsonObject t = e.getAsJsonObject();
                    JsonObject line = null;
                    for (JsonElement l : pack.getAsJsonArray("lines")) {
                        if (s(t, "packdetailId").equals(s(l.getAsJsonObject(), "detailId"))) {
                            line = l.getAsJsonObject();
                        }
                    }
                    if (line == null) {
                        throw new WmsServer.Fail("line " + s(t, "packdetailId") + " is not in pack " + s(pack, "packNo"));
                    }
                    if (d(t, "packCount") <= 0 || d(t, "packCount") > d(line, "count")) {
                        throw new WmsServer.Fail("pack " + s(pack, "packNo") + " holds " + d(line, "count") + " of sku "
                                + s(line, "skuId") + ", not " + d(t, "packCount"));
                    }
                    // Serial numbers taken out must be ones the line holds.
                    if (t.has("snList") && t.get("snList").isJsonArray()) {
                        for (JsonElement sn : t.getAsJsonArray("snList")) {
                            String no = s(sn.getAsJsonObject(), "sn");
                            if (!line.has("sns") || !has(line.get("sns"), no)) {
                                throw new WmsServer.Fail("serial number " + no + " is not in pack " + s(pack, "packNo"));
                            }
                        }
                    }
                }
                JsonArray newLines = new JsonArray();
                for (JsonElement e : taken) {
                    JsonObject t = e.getAsJsonObject();
                    JsonArray keep = new JsonArray();
                    for (JsonElement l : pack.getAsJsonArray("lines")) {
                        JsonObject line = l.getAsJsonObject();
                        if (s(t, "packdetailId").equals(s(line, "detailId"))) {
                            double rest = d(line, "count") - d(t, "packCount");
                            JsonObject taken1 = obj("skuId", s(line, "skuId"), "count", d(t, "packCount"), "detailId", Long.parseLong(newId()));
                            if (t.has("snList") && t.get("snList").isJsonArray() && t.getAsJsonArray("snList").size() > 0) {
                                JsonArray moved = new JsonArray();
                                JsonArray left = new JsonArray();
                                for (JsonElement sn : t.getAsJsonArray("snList")) {
                                    moved.add(s(sn.getAsJsonObject(), "sn"));
                                }
                                for (JsonElement sn : line.getAsJsonArray("sns")) {
                                    if (!has(moved, sn.getAsString())) {
                                        left.add(sn.getAsString());
                                    }
                                }
                                taken1.add("sns", moved);
                                line.add("sns", left);
                            }
                            newLines.add(taken1);
                            if (rest <= 0) {
                                continue;
                            }
                            line.addProperty("count", rest);
                        }
                        keep.add(line);
                    }
                    pack.add("lines", keep);
                }
                String packId = newId();
                JsonObject created = obj("packId", packId, "packNo", s(pack, "packNo") + "-" + packId, "orderNo", s(pack, "orderNo"),
                        "warehouseId", s(pack, "warehouseId"), "ownerId", s(pack, "ownerId"), "splitFrom", s(pack, "packId"));
                created.add("lines", newLines);
                table("packs").add(created);
                JsonObject order = first("outboundOrders", o -> s(pack, "orderNo").equals(s(o, "orderNo")));
                JsonObject out = obj("packId", packId, "packNo", s(created, "packNo"),
                        "orderId", order == null ? "" : s(order, "orderId"), "logisticNo", order == null ? "" : s(order, "logisticNo"));
                out.add("order", obj("shopId", order == null ? "" : s(order, "shopId"), "logisticName", ""));
                return out;
            });
        }

        // ---------------------------------------------------------------- freeze / mark

        void freezeMarkRoutes() {
            // The order flags (mark reasons) of a business code. A common_ path that only FreezeMarkModel calls and
            // CommonRoutes does not answer: kept here for the freeze / mark job.
            wms("common_erp_freeze_mark_get_mark", r -> filter("orderFlags", row -> r.need("busiCode").equals(s(row, "busiCode"))));
            // Freeze / mark as exception / flag the order of a scanned order or logistic number (scanNumber): a freeze or
            // exception reason must be one of the dictionary's (freeze / ABNORMAL), a flag one of orderFlags. Stores them on
            // the order and answers the order numbers it was done to.
            wms("dis_freeze_mark_set_mark_freeze", r -> {
                String no = r.need("scanNumber");
                JsonObject order = first("outboundOrders", o -> no.equalsIgnoreCase(s(o, "orderNo")) || no.equalsIgnoreCase(s(o, "logisticNo")));
                if (order == null || !s(order, "warehouseId").equals(r.p("warehouseId").isEmpty() ? s(order, "warehouseId") : r.p("warehouseId"))) {
                    throw new WmsServer.Fail("no order " + no);
                }
                if (r.p("freezeReason").isEmpty() && r.p("abnormalReason").isEmpty() && r.p("flag").isEmpty()) {
                    throw new WmsServer.Fail("no operation chosen for " + no);
                }
                if (!r.p("freezeReason").isEmpty()) {
                    if (first("dictionary", d -> "freeze".equals(s(d, "dictValue")) && r.p("freezeReason").equals(s(d, "name"))) == null) {
                        throw new WmsServer.Fail("no freeze reason " + r.p("freezeReason"));
                    }
                    order.addProperty("freezeReason", r.p("freezeReason"));
                    order.addProperty("frozen", true);
                }
                if (!r.p("abnormalReason").isEmpty()) {
                    if (first("dictionary", d -> "ABNORMAL".equals(s(d, "dictValue")) && r.p("abnormalReason").equals(s(d, "name"))) == null) {
                        throw new WmsServer.Fail("no exception reason " + r.p("abnormalReason"));
                    }
                    order.addProperty("abnormalReason", r.p("abnormalReason"));
                }
                if (!r.p("flag").isEmpty()) {
                    JsonObject flag = JsonParser.parseString(r.p("flag")).getAsJsonObject();
                    JsonObject known = one("orderFlags", "flagId", s(flag, "flagId"));
                    JsonArray flags = order.has("flags") ? order.getAsJsonArray("flags") : new JsonArray();
                    flags.add(s(known, "flagName"));
                    order.add("flags", flags);
                }
                JsonArray done = new JsonArray();
                done.add(s(order, "orderNo"));
                return done;
            });
        }

        // ---------------------------------------------------------------- performance registration

        void achievementsRoutes() {
            // The staff (users) holding the given posts (positionIds, comma separated), through staffRoles. A common_ path
            // that only AchievementsModel calls and CommonRoutes does not answer: kept here for performance registration.
            wms("common_erp_open_user_getbyrole", r -> {
                JsonArray posts = keys(r.need("positionIds"));
                JsonArray out = new JsonArray();
                for (JsonObject u : rows("users")) {
                    if (first("staffRoles", sr -> has(posts, s(sr, "positionId")) && s(u, "userId").equals(s(sr, "userId"))) != null) {
                        out.add(obj("userId", s(u, "userId"), "userName", s(u, "userName"), "realName", s(u, "realName")));
                    }
                }
                return out;
            });
            // Register performance (perfRegister = [{registerType, roleId, userId, registerNo|registerBarcode|registerWeight,
            // registerAmount}]): the post must be one of staffPositions and the user hold it; an order (type 1) must be an
            // outbound order, a wave (5) a wave, goods (2) a barcode of goods, a weight (3) above 0. On the first pass
            // (mark 0) a frozen or exception order is not stored but answered in perfRegisterExcpMsgList (1 freeze,
            // 2 exception) for the user to confirm (mark 1). Stores each line in perfRegisters.
            wms("dis_wms_perfregister_create", r -> {
                JsonArray lines = JsonParser.parseString(r.need("perfRegister")).getAsJsonArray();
                boolean confirmed = r.num("mark", 0) > 0;
                JsonArray excp = new JsonArray();
                java.util.List<JsonObject> store = new java.util.ArrayList<>();
                for (JsonElement e : lines) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject post = one("staffPositions", "positionId", s(line, "roleId"));
                    if (first("staffRoles", sr -> s(line, "roleId").equals(s(sr, "positionId")) && s(line, "userId").equals(s(sr, "userId"))) == null) {
                        throw new WmsServer.Fail("user " + s(line, "realName") + " does not hold post " + s(post, "positionName"));
                    }
                    int type = line.get("registerType").getAsInt();
                    String no = s(line, "registerNo");
                    if (type == 1) {
                        JsonObject order = first("outboundOrders", o -> no.equalsIgnoreCase(s(o, "orderNo")) || no.equalsIgnoreCase(s(o, "logisticNo")));
                        if (order == null) {
                            throw new WmsServer.Fail("no order " + no);
                        }
                        int code = order.has("freezeReason") ? 1 : order.has("abnormalReason") ? 2 : 0;
                        if (code > 0 && !confirmed) {
                            excp.add(obj("excpMsg", code, "registerNo", no, "orderId", s(order, "orderId")));
                            continue;
                        }
                    } else if (type == 5) {
                        if (first("waves", w -> no.equalsIgnoreCase(s(w, "waveNo")) || no.equalsIgnoreCase(s(w, "waveCode"))) == null) {
                            throw new WmsServer.Fail("no wave " + no);
                        }
                    } else if (type == 2) {
                        if (first("goods", g -> s(line, "registerBarcode").equalsIgnoreCase(s(g, "skuBarcode"))) == null) {
                            throw new WmsServer.Fail("no goods of barcode " + s(line, "registerBarcode"));
                        }
                    } else if (type == 3) {
                        double w;
                        try {
                            w = Double.parseDouble(s(line, "registerWeight"));
                        } catch (NumberFormatException ex) {
                            w = 0;
                        }
                        if (w <= 0) {
                            throw new WmsServer.Fail("not a weight: " + s(line, "registerWeight"));
                        }
                    } else if (no.isEmpty()) {
                        throw new WmsServer.Fail("no batch number");
                    }
                    JsonObject stored = line.deepCopy();
                    stored.addProperty("registerId", newId());
                    stored.addProperty("operator", s(r.user, "userId"));
                    store.add(stored);
                }
                for (JsonObject row : store) {
                    table("perfRegisters").add(row);
                }
                JsonObject out = new JsonObject();
                out.add("perfRegisterExcpMsgList", excp);
                return out;
            });
        }

        // ---------------------------------------------------------------- weighing (package re-weighing)

        /** The order a scan names: a pack number (scanType 1), an order number (2) or a logistic number (3); null if none. */
        private JsonObject[] orderOfScan(String no) {
            JsonObject pack = first("packs", p -> no.equalsIgnoreCase(s(p, "packNo")));
            if (pack != null) {
                JsonObject order = first("outboundOrders", o -> s(pack, "orderNo").equals(s(o, "orderNo")));
                return order == null ? null : new JsonObject[]{order, pack, obj("scanType", 1)};
            }
            JsonObject byNo = first("outboundOrders", o -> no.equalsIgnoreCase(s(o, "orderNo")));
            if (byNo != null) {
                return new JsonObject[]{byNo, null, obj("scanType", 2)};
            }
            JsonObject byLogistic = first("outboundOrders", o -> no.equalsIgnoreCase(s(o, "logisticNo")));
            return byLogistic == null ? null : new JsonObject[]{byLogistic, null, obj("scanType", 3)};
        }

        /** The weight (grams, from goodsWeights) or volume of lines [{skuId, quantity|count}]. */
        private double estimate(JsonArray lines, String field) {
            double sum = 0;
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                JsonObject w = first("goodsWeights", g -> s(line, "skuId").equals(s(g, "skuId")));
                sum += (w == null ? 0 : d(w, field)) * (line.has("quantity") ? d(line, "quantity") : d(line, "count"));
            }
            return sum;
        }

        void weighRoutes() {
            // The stock-out weight check settings of an order: the configs rows of the asked keys (cfgKey, comma separated).
            wms("dis_wms_weight_config", r -> {
                one("outboundOrders", "orderId", r.need("orderId"));
                return in("configs", "cfgKey", keys(r.need("cfgKey")));
            });
            // The order of a scanned pack / order / logistic number for re-weighing, with its estimated weight (grams)
            // and volume from goodsWeights; an order already shipped or unknown is refused.
            wms("dis_pack_re_weight_scan", r -> {
                String no = r.need("order");
                JsonObject[] found = orderOfScan(no);
                if (found == null) {
                    throw new WmsServer.Fail("no order, pack or logistic number " + no);
                }
                JsonObject order = found[0];
                JsonArray lines = found[1] != null ? found[1].getAsJsonArray("lines") : order.getAsJsonArray("lines");
                JsonObject logistic = first("logistics", l -> s(order, "logisticId").equals(s(l, "logisticId")));
                JsonObject out = obj("orderId", s(order, "orderId"), "packId", found[1] == null ? "" : s(found[1], "packId"),
                        "ownerId", s(order, "ownerId"), "warehouseId", s(order, "warehouseId"), "billType", 1,
                        "scanType", found[2].get("scanType").getAsInt(), "logisticId", s(order, "logisticId"),
                        "logisticName", logistic == null ? "" : s(logistic, "logisticName"),
                        "estimateWeight", estimate(lines, "weight"), "estimateLogisticWeight", estimate(order.getAsJsonArray("lines"), "weight"),
                        "estimateVolume", estimate(lines, "volume"));
                JsonArray orders = new JsonArray();
                orders.add(obj("orderId", s(order, "orderId"), "orderNo", s(order, "orderNo"), "shopId", s(order, "shopId"),
                        "logisticId", s(order, "logisticId"), "logisticNo", s(order, "logisticNo")));
                out.add("orderList", orders);
                return out;
            });
            // The order(s) of a scanned pack / order / logistic number for weighing registration (WeighRegisterOrderBean),
            // with the estimated weight and volume; an order no longer open (weighed, shipped) is refused.
            wms("dis_weighing_selectorder", r -> {
                String no = r.need("order");
                JsonObject[] found = orderOfScan(no);
                if (found == null) {
                    throw new WmsServer.Fail("no order, pack or logistic number " + no);
                }
                JsonObject order = found[0];
                if (!OPEN_TO_WEIGH.contains(s(order, "status"))) {
                    throw new WmsServer.Fail("order " + s(order, "orderNo") + " is " + s(order, "status"));
                }
                int scanType = found[2].get("scanType").getAsInt();
                JsonArray lines = found[1] != null ? found[1].getAsJsonArray("lines") : order.getAsJsonArray("lines");
                JsonObject logistic = first("logistics", l -> s(order, "logisticId").equals(s(l, "logisticId")));
                JsonObject out = obj("orderId", s(order, "orderId"), "ownerId", s(order, "ownerId"), "warehouseId", s(order, "warehouseId"),
                        "billType", scanType == 1 ? 4 : 1, "billTypeMsg", scanType == 1 ? "pack" : scanType == 2 ? "order" : "logistic",
                        "typeText", scanType == 1 ? "Pack" : scanType == 2 ? "Order" : "Logistic no.", "packerId", "0",
                        "logisticId", s(order, "logisticId"), "logisticName", logistic == null ? "" : s(logistic, "logisticName"),
                        "estimateWeight", estimate(lines, "weight"), "estimateLogisticWeight", estimate(order.getAsJsonArray("lines"), "weight"),
                        "estimateVolume", estimate(lines, "volume"));
                JsonArray ids = new JsonArray();
                ids.add(s(order, "orderId"));
                out.add("orderIdList", ids);
                JsonArray orders = new JsonArray();
                orders.add(obj("logisticNo", s(order, "logisticNo")));
                out.add("orderList", orders);
                return out;
            });
            // Register the weighed package (order = the scanned number, packageWeight in grams, material, ...): the order
            // must be open and the weight above 0; stores a weighings row, and the order is weighed.
            wms("dis_weighing_selectall", r -> {
                String no = r.need("order");
                JsonObject[] found = orderOfScan(no);
                if (found == null) {
                    throw new WmsServer.Fail("no order, pack or logistic number " + no);
                }
                JsonObject order = found[0];
                if (!OPEN_TO_WEIGH.contains(s(order, "status"))) {
                    throw new WmsServer.Fail("order " + s(order, "orderNo") + " is " + s(order, "status"));
                }
                double weight;
                try {
                    weight = Double.parseDouble(r.p("packageWeight"));
                } catch (NumberFormatException e) {
                    weight = 0;
                }
                if (weight <= 0) {
                    throw new WmsServer.Fail("weight of order " + s(order, "orderNo") + " must be above 0");
                }
                JsonObject row = obj("weighingId", newId(), "orderId", s(order, "orderId"), "scanned", no, "packageWeight", weight,
                        "packageVolume", r.p("packageVolume"), "weigherId", r.p("weigherId"),
                        "estimate", "1".equals(r.p("weightRegisterType")));
                row.add("material", JsonParser.parseString(r.p("material").isEmpty() ? "[]" : r.p("material")));
                table("weighings").add(row);
                order.addProperty("weight", weight);
                order.addProperty("status", "weighed");
                JsonObject out = new JsonObject();
                JsonArray done = new JsonArray();
                done.add(s(order, "orderId"));
                out.add("weighingList", done);
                return out;
            });
            // Register the re-weighed package (weighingReplenisDTO = {orderId, packId, packageWeight (grams), packageVolume,
            // actualPostage, ...}, material = package materials): the order must be known and a weight above 0; stores a
            // packWeighings row and the weight on the order. Answers the pack (PackBean).
            wms("dis_pack_re_weight_confirm", r -> {
                JsonObject dto = JsonParser.parseString(r.need("weighingReplenisDTO")).getAsJsonObject();
                JsonObject order = one("outboundOrders", "orderId", s(dto, "orderId"));
                if (dto.has("packageWeight") && d(dto, "packageWeight") <= 0) {
                    throw new WmsServer.Fail("weight of order " + s(order, "orderNo") + " must be above 0");
                }
                JsonObject row = dto.deepCopy();
                row.addProperty("weighingId", newId());
                row.add("material", JsonParser.parseString(r.p("material").isEmpty() ? "[]" : r.p("material")));
                table("packWeighings").add(row);
                if (dto.has("packageWeight")) {
                    order.addProperty("weight", d(dto, "packageWeight"));
                }
                return obj("packId", s(dto, "packId"), "orderId", s(order, "orderId"), "shopId", s(order, "shopId"),
                        "logisticNo", s(order, "logisticNo"));
            });
        }

        // ---------------------------------------------------------------- order for goods

        /** The position of a request: positionsId, or positionsName in the request's store (warehouseId, else any). */
        private JsonObject positionOf(WmsServer.Req r) {
            if (!r.p("positionsId").isEmpty()) {
                return one("positions", "positionsId", r.p("positionsId"));
            }
            String name = r.need("positionsName");
            JsonObject pos = first("positions", p -> name.equalsIgnoreCase(s(p, "positionsName"))
                    && (r.p("warehouseId").isEmpty() || r.p("warehouseId").equals(s(p, "warehouseId"))));
            if (pos == null) {
                throw new WmsServer.Fail("no position " + name);
            }
            return pos;
        }

        /** Quantity of a SKU an open outbound order still waits for. */
        private static double waiting(JsonObject order, String skuId) {
            double sum = 0;
            for (JsonElement e : order.getAsJsonArray("lines")) {
                if (skuId.equals(s(e.getAsJsonObject(), "skuId"))) {
                    sum += d(e.getAsJsonObject(), "quantity");
                }
            }
            return sum;
        }

        void orderForGoodsRoutes() {
            // A position of the store by name, with its stock total.
            wms("dis_get_position_detail", r -> {
                JsonObject pos = positionOf(r);
                double total = 0;
                for (JsonObject st : filter("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId")))) {
                    total += d(st, "quantity");
                }
                return obj("positionsId", s(pos, "positionsId"), "positionsName", s(pos, "positionsName"), "areaName", s(pos, "wareaName"),
                        "posiTypeName", s(pos, "posiType"), "totalStock", total);
            });
            // The goods of a barcode held on a position (stock rows above 0), with their batches.
            wms("dis_get_position_goods", r -> {
                JsonObject pos = positionOf(r);
                JsonArray out = new JsonArray();
                for (JsonObject g : server.goodsByCode(r.need("skuBarcode"))) {
                    java.util.List<JsonObject> held = filter("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId"))
                            && s(g, "skuId").equals(s(x, "skuId")) && d(x, "quantity") > 0);
                    if (held.isEmpty()) {
                        continue;
                    }
                    double count = 0;
                    JsonArray batches = new JsonArray();
                    for (JsonObject st : held) {
                        count += d(st, "quantity");
                        if (!s(st, "batchNo").isEmpty()) {
                            JsonObject b = first("batches", x -> s(st, "batchNo").equals(s(x, "batchNo")));
                            batches.add(obj("batchId", b == null ? s(st, "batchNo") : s(b, "batchId"), "batchNo", s(st, "batchNo"),
                                    "batchCount", d(st, "quantity")));
                        }
                    }
                    JsonObject dto = obj("warehouseId", s(pos, "warehouseId"), "positionId", s(pos, "positionsId"), "ownerId", s(g, "ownerId"),
                            "skuId", s(g, "skuId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"),
                            "unit", s(g, "unitName"), "isBatch", s(g, "isBatch"), "isSn", s(g, "isSerial"), "goodsCount", count,
                            "skuBarcode", s(g, "skuBarcode"));
                    dto.add("batchList", batches);
                    out.add(dto);
                }
                return out;
            });
            // The orders the goods taken off a position fill (skuId, outCount): open outbound orders of the position's
            // store that wait for that SKU, oldest first, each while its quantity fits in what is left of outCount.
            wms("dis_goods_find_order", r -> {
                JsonObject pos = positionOf(r);
                String skuId = r.need("skuId");
                double left;
                try {
                    left = Double.parseDouble(r.need("outCount"));
                } catch (NumberFormatException e) {
                    throw new WmsServer.Fail("not a quantity: " + r.p("outCount"));
                }
                java.util.List<JsonObject> open = filter("outboundOrders", o -> s(pos, "warehouseId").equals(s(o, "warehouseId"))
                        && "waiting".equals(s(o, "status")) && !o.has("freezeReason") && waiting(o, skuId) > 0);
                open.sort(java.util.Comparator.comparing(o -> s(o, "gmtCreate")));
                JsonArray out = new JsonArray();
                for (JsonObject o : open) {
                    double need = waiting(o, skuId);
                    if (need <= left) {
                        left -= need;
                        JsonObject logistic = first("logistics", l -> s(o, "logisticId").equals(s(l, "logisticId")));
                        out.add(obj("orderId", s(o, "orderId"), "orderNo", s(o, "orderNo"), "shopId", s(o, "shopId"),
                                "logisticId", s(o, "logisticId"), "logisticNo", s(o, "logisticNo"),
                                "logisticName", logistic == null ? "" : s(logistic, "logisticName"), "gmtCreateOrderInfo", s(o, "gmtCreate")));
                    }
                }
                if (out.size() == 0) {
                    throw new WmsServer.Fail("no open order waits for " + r.p("outCount") + " of sku " + skuId);
                }
                return out;
            });
            // The goods of the found orders (orderIds) are taken off the position (positionsId, batchId) and the orders
            // marked found there. Answers what the position still holds of that SKU.
            wms("dis_finish_goods_find_order", r -> {
                JsonObject pos = positionOf(r);
                JsonArray ids = keys(r.need("orderIds"));
                java.util.List<JsonObject> orders = in("outboundOrders", "orderId", ids);
                if (orders.size() != ids.size()) {
                    throw new WmsServer.Fail("unknown order in " + r.p("orderIds"));
                }
                JsonObject batch = first("batches", b -> r.p("batchId").equals(s(b, "batchId")));
                String batchNo = batch == null ? "" : s(batch, "batchNo");
                String skuId = "";
                for (JsonObject o : orders) {
                    if (!"waiting".equals(s(o, "status"))) {
                        throw new WmsServer.Fail("order " + s(o, "orderNo") + " is " + s(o, "status"));
                    }
                }
                for (JsonObject o : orders) {
                    for (JsonElement e : o.getAsJsonArray("lines")) {
                        JsonObject line = e.getAsJsonObject();
                        if (first("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId")) && s(line, "skuId").equals(s(x, "skuId"))) != null) {
                            skuId = s(line, "skuId");
                            server.takeStock(s(pos, "positionsId"), skuId, batchNo, d(line, "quantity"),
                                    () -> new WmsServer.Fail(s(pos, "positionsName") + " holds too little of sku " + s(line, "skuId")));
                        }
                    }
                    o.addProperty("status", "found");
                    o.addProperty("foundAt", s(pos, "positionsId"));
                }
                String sku = skuId;
                double rest = 0;
                for (JsonObject st : filter("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId")) && sku.equals(s(x, "skuId")))) {
                    rest += d(st, "quantity");
                }
                return rest;
            });
            // Freeze orders whose logistics booking failed (orderIds, freezeReason).
            wms("dis_updateorderfreeze", r -> {
                java.util.List<JsonObject> orders = in("outboundOrders", "orderId", keys(r.need("orderIds")));
                for (JsonObject o : orders) {
                    o.addProperty("freezeReason", r.need("freezeReason"));
                    o.addProperty("frozen", true);
                }
                return orders.size();
            });
        }

        // ---------------------------------------------------------------- package registration

        void packageRegisterRoutes() {
            // The owner of an owner code (ownerId) in the store.
            wms("dis_package_get_owner", r -> {
                JsonObject owner = first("owners", o -> r.need("ownerCode").equals(s(o, "ownerId")) && r.need("warehouseId").equals(s(o, "warehouseId")));
                if (owner == null) {
                    throw new WmsServer.Fail("no owner " + r.p("ownerCode"));
                }
                return obj("id", s(owner, "ownerId"), "name", s(owner, "ownerName"), "unReceived", false);
            });
            // The order of a scanned pack / order / logistic number to pack (nums; ownerId when owners are assigned),
            // with its estimates; an order packed or further on is refused.
            wms("dis_package_selecture", r -> {
                String no = r.need("nums");
                JsonObject[] found = orderOfScan(no);
                if (found == null || (!r.p("ownerId").isEmpty() && !r.p("ownerId").equals(s(found[0], "ownerId")))) {
                    throw new WmsServer.Fail("no order, pack or logistic number " + no);
                }
                JsonObject order = found[0];
                if (!"waiting".equals(s(order, "status")) && !"found".equals(s(order, "status"))) {
                    throw new WmsServer.Fail("order " + s(order, "orderNo") + " is " + s(order, "status"));
                }
                int scanType = found[2].get("scanType").getAsInt();
                JsonArray lines = found[1] != null ? found[1].getAsJsonArray("lines") : order.getAsJsonArray("lines");
                JsonObject logistic = first("logistics", l -> s(order, "logisticId").equals(s(l, "logisticId")));
                JsonArray result = new JsonArray();
                result.add(obj("orderId", s(order, "orderId"), "ownerId", s(order, "ownerId"), "warehouseId", s(order, "warehouseId"),
                        "packerId", "0", "logisticId", s(order, "logisticId"), "logisticName", logistic == null ? "" : s(logistic, "logisticName"),
                        "logisticNo", s(order, "logisticNo"), "estimateWeight", estimate(lines, "weight"),
                        "estimateLogisticWeight", estimate(order.getAsJsonArray("lines"), "weight"), "estimateVolume", estimate(lines, "volume")));
                JsonObject out = obj("type", scanType == 1 ? "pack" : scanType == 2 ? "order" : "logistic",
                        "typeText", scanType == 1 ? "Pack" : scanType == 2 ? "Order" : "Logistic no.");
                out.add("resultList", result);
                return out;
            });
            // Register the packed order (packageRegDTO = {order, packerId, packer, packageWeight, packageVolume, ...},
            // material): the order must be open; stores a packageRegisters row and the order is packed.
            wms("dis_package_commit", r -> {
                JsonObject dto = JsonParser.parseString(r.need("packageRegDTO")).getAsJsonObject();
                String no = s(dto, "order");
                JsonObject[] found = orderOfScan(no);
                if (found == null) {
                    throw new WmsServer.Fail("no order, pack or logistic number " + no);
                }
                JsonObject order = found[0];
                if (!"waiting".equals(s(order, "status")) && !"found".equals(s(order, "status"))) {
                    throw new WmsServer.Fail("order " + s(order, "orderNo") + " is " + s(order, "status"));
                }
                if (dto.has("packageWeight") && !dto.get("packageWeight").isJsonNull() && d(dto, "packageWeight") <= 0) {
                    throw new WmsServer.Fail("weight of order " + s(order, "orderNo") + " must be above 0");
                }
                JsonObject row = dto.deepCopy();
                row.addProperty("registerId", newId());
                row.addProperty("orderId", s(order, "orderId"));
                row.add("material", JsonParser.parseString(r.p("material").isEmpty() ? "[]" : r.p("material")));
                table("packageRegisters").add(row);
                order.addProperty("status", "packed");
                order.addProperty("packerId", s(dto, "packerId"));
                JsonObject out = new JsonObject();
                JsonArray done = new JsonArray();
                done.add(obj("orderId", s(order, "orderId"), "packerId", s(dto, "packerId")));
                out.add("packageRegDTOList", done);
                return out;
            });
        }

        // ---------------------------------------------------------------- count tasks (stockCountOrders as tasks)

        private static boolean counted(JsonObject line) {
            return line.has("countedQuantity") && !line.get("countedQuantity").isJsonNull();
        }

        void countTaskRoutes() {
            // A count task of the store by its number (taskNo).
            wms("dis_stockpd_pda_task_scanno", r -> {
                JsonObject c = first("stockCountOrders", o -> r.need("taskNo").equalsIgnoreCase(s(o, "countNo"))
                        && (r.p("warehouseId").isEmpty() || r.p("warehouseId").equals(s(o, "warehouseId"))));
                if (c == null || "done".equals(s(c, "status"))) {
                    throw new WmsServer.Fail("no count task " + r.p("taskNo") + " to count");
                }
                JsonArray lines = c.getAsJsonArray("lines");
                int done = 0;
                for (JsonElement e : lines) {
                    done += counted(e.getAsJsonObject()) ? 1 : 0;
                }
                return obj("taskId", s(c, "countId"), "taskNo", s(c, "countNo"), "taskStatus", done == 0 ? 0 : 1,
                        "taskStatusName", done == 0 ? "To count" : "Counting", "posiTotal", lines.size(), "kindsTotal", lines.size(),
                        "hadPdPositions", String.valueOf(done), "noPdPositons", String.valueOf(lines.size() - done), "gmtCreate", s(c, "gmtCreate"));
            });
            // The positions of a count task (taskId), each once.
            wms("dis_stockpd_pda_task_positions_detail", r -> {
                JsonArray out = new JsonArray();
                java.util.Set<String> seen = new java.util.HashSet<>();
                for (JsonElement e : one("stockCountOrders", "countId", r.need("taskId")).getAsJsonArray("lines")) {
                    String id = s(e.getAsJsonObject(), "positionsId");
                    if (seen.add(id)) {
                        out.add(obj("positionsId", id, "positionsName", s(one("positions", "positionsId", id), "positionsName")));
                    }
                }
                return out;
            });
            // The goods of a count task on a position (taskId, positionsId); a line's id / detailId is its place in the task
            // (from 1), pdAmount what was counted before.
            wms("dis_stockpd_pda_task_detail", r -> {
                JsonObject c = one("stockCountOrders", "countId", r.need("taskId"));
                JsonArray lines = c.getAsJsonArray("lines");
                JsonArray out = new JsonArray();
                for (int i = 0; i < lines.size(); i++) {
                    JsonObject line = lines.get(i).getAsJsonObject();
                    if (!r.need("positionsId").equals(s(line, "positionsId"))) {
                        continue;
                    }
                    JsonObject g = one("goods", "skuId", s(line, "skuId"));
                    out.add(obj("id", i + 1, "detailId", (long) (i + 1), "pdId", s(c, "countId"), "positionsId", s(line, "positionsId"),
                            "positionsName", s(one("positions", "positionsId", s(line, "positionsId")), "positionsName"),
                            "skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                            "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"), "isBatch", "0",
                            "isSn", "0", "batchNo", "", "ownerId", s(g, "ownerId"), "stock", d(line, "bookQuantity"),
                            "pdAmount", 0, "isPd", 0));
                }
                return out;
            });
            // How far a count task is: [lines counted, lines].
            wms("dis_wms_pd_task_progress", r -> {
                JsonArray lines = one("stockCountOrders", "countId", r.need("taskId")).getAsJsonArray("lines");
                int done = 0;
                for (JsonElement e : lines) {
                    done += counted(e.getAsJsonObject()) ? 1 : 0;
                }
                JsonArray out = new JsonArray();
                out.add(done);
                out.add(lines.size());
                return out;
            });
            // The counts of a task (taskJson = {taskId, detailList: [{id, pdAmount}]}): each id must be a line of the task
            // and the amount not below 0; stores countedQuantity on the lines; the task is done once every line is counted.
            wms("dis_wms_task_confirm", r -> {
                JsonObject task = JsonParser.parseString(r.need("taskJson")).getAsJsonObject();
                JsonObject c = one("stockCountOrders", "countId", s(task, "taskId"));
                if ("done".equals(s(c, "status"))) {
                    throw new WmsServer.Fail("count task " + s(c, "countNo") + " is done");
                }
                JsonArray lines = c.getAsJsonArray("lines");
                for (JsonElement e : task.getAsJsonArray("detailList")) {
                    JsonObject u = e.getAsJsonObject();
                    int id = u.get("id").getAsInt();
                    if (id < 1 || id > lines.size() || d(u, "pdAmount") < 0) {
                        throw new WmsServer.Fail("no line " + id + " to count " + d(u, "pdAmount") + " in task " + s(c, "countNo"));
                    }
                }
                for (JsonElement e : task.getAsJsonArray("detailList")) {
                    JsonObject u = e.getAsJsonObject();
                    lines.get(u.get("id").getAsInt() - 1).getAsJsonObject().addProperty("countedQuantity", d(u, "pdAmount"));
                }
                boolean all = true;
                for (JsonElement e : lines) {
                    all &= counted(e.getAsJsonObject());
                }
                c.addProperty("status", all ? "done" : "counting");
                return "";
            });
        }

        // ---------------------------------------------------------------- count without order

        void noListCountRoutes() {
            // A position of the store by its name (positionsName, warehouseId) with the goods its stock rows hold
            // (one line per sku and batch, stock = quantity); an unknown position is refused.
            wms("dis_stockpd_pda_select_positionsnames", r -> {
                JsonObject p = first("positions", x -> r.need("positionsName").equalsIgnoreCase(s(x, "positionsName"))
                        && (r.p("warehouseId").isEmpty() || r.p("warehouseId").equals(s(x, "warehouseId"))));
                if (p == null) {
                    throw new WmsServer.Fail("no position " + r.p("positionsName") + " in this warehouse");
                }
                JsonArray lines = new JsonArray();
                String ownerId = "";
                for (JsonObject st : rows("stock")) {
                    if (!s(p, "positionsId").equals(s(st, "positionsId"))) {
                        continue;
                    }
                    JsonObject g = one("goods", "skuId", s(st, "skuId"));
                    ownerId = s(st, "ownerId");
                    lines.add(obj("id", lines.size() + 1, "positionsId", s(p, "positionsId"), "warehouseId", s(p, "warehouseId"),
                            "skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                            "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"),
                            "isBatch", s(st, "batchNo").isEmpty() ? 0 : 1, "isSn", "1".equals(s(g, "isSerial")) ? 1 : 0,
                            "batchNo", s(st, "batchNo"), "ownerId", s(st, "ownerId"), "stock", d(st, "quantity")));
                }
                JsonObject out = obj("positionsId", s(p, "positionsId"), "positionsName", s(p, "positionsName"),
                        "warehouseId", s(p, "warehouseId"), "ownerId", ownerId, "curStatus", "1", "isBatch", 0, "isSn", 0,
                        "isShipperFlag", 0, "defaultInventory", false);
                out.add("stockPdGoodsInFoDTOs", lines);
                return out;
            });
        }

        // ---------------------------------------------------------------- out of warehouse without order

        void outOfWarehouseRoutes() {
            // What a scan (number) names in the store (warehouseId): a position name gives type positionName and the goods on
            // it, a goods barcode gives type skuBarcode and the positions holding it; each line one stock row with its
            // quantity as the stock available to take out. An unknown code is refused; goods with no stock here are refused
            // with the app's no-stock subCode (0051310001, so no box lookup follows).
            wms("dis_out_of_w_stock_scan_position", r -> {
                String wh = r.need("warehouseId");
                String code = r.need("number");
                JsonObject p = first("positions", x -> code.equalsIgnoreCase(s(x, "positionsName")) && wh.equals(s(x, "warehouseId")));
                java.util.List<String> skus = new java.util.ArrayList<>();
                if (p == null) {
                    for (JsonObject g : server.goodsByCode(code)) {
                        skus.add(s(g, "skuId"));
                    }
                    if (skus.isEmpty()) {
                        throw new WmsServer.Fail("no goods or position " + code);
                    }
                }
                JsonArray lines = new JsonArray();
                for (JsonObject st : rows("stock")) {
                    if (!wh.equals(s(st, "warehouseId")) || d(st, "quantity") <= 0
                            || (p != null ? !s(p, "positionsId").equals(s(st, "positionsId")) : !skus.contains(s(st, "skuId")))) {
                        continue;
                    }
                    JsonObject g = one("goods", "skuId", s(st, "skuId"));
                    JsonObject at = one("positions", "positionsId", s(st, "positionsId"));
                    lines.add(obj("positionsId", s(at, "positionsId"), "positionsName", s(at, "positionsName"), "posiType", s(at, "posiType"),
                            "skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                            "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"),
                            "isBatchManagement", s(g, "isBatch"), "isSerailManagement", s(g, "isSerial"), "batchNo", s(st, "batchNo"),
                            "availableStock", d(st, "quantity"), "stock", d(st, "quantity"), "isFreeze", 0));
                }
                if (lines.size() == 0) {
                    throw new WmsServer.Fail(500, 200, "0051310001", "no stock of " + code + " to take out");
                }
                JsonObject out = obj("type", p != null ? "positionName" : "skuBarcode");
                out.add("pdaStockPositionGoodsList", lines);
                return out;
            });
        }
        // ---------------------------------------------------------------- count without order: goods bound to a position

        /** A goods line of a count without order (StockPdGoodsInFoDTOsBean) for a position, sku and batch; stock is what the store's stock rows hold there. */
        private JsonObject countLine(String id, JsonObject pos, JsonObject g, String ownerId, String batchNo) {
            double stock = 0;
            for (JsonObject st : filter("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId")) && s(g, "skuId").equals(s(x, "skuId"))
                    && batchNo.equalsIgnoreCase(s(x, "batchNo")))) {
                stock += d(st, "quantity");
            }
            return obj("id", Integer.parseInt(id), "positionsId", s(pos, "positionsId"), "positionsName", s(pos, "positionsName"),
                    "warehouseId", s(pos, "warehouseId"), "skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"),
                    "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"),
                    "isBatch", "1".equals(s(g, "isBatch")) ? 1 : 0, "isSn", "1".equals(s(g, "isSerial")) ? 1 : 0, "batchNo", batchNo,
                    "ownerId", ownerId.isEmpty() ? s(g, "ownerId") : ownerId, "stock", stock);
        }

        /** Binds goods (skuId, batchNo, of ownerId) to a position of the store in pdBindings, once; answers its count line. */
        private JsonObject bind(WmsServer.Req r, String warehouseId, String positionsId, String skuId, String ownerId, String batchNo) {
            JsonObject pos = first("positions", x -> positionsId.equals(s(x, "positionsId")) && warehouseId.equals(s(x, "warehouseId")));
            if (pos == null) {
                throw new WmsServer.Fail("no position " + positionsId + " in this warehouse to bind goods to");
            }
            JsonObject g = one("goods", "skuId", skuId);
            if (!ownerId.isEmpty() && !ownerId.equals(s(g, "ownerId"))) {
                throw new WmsServer.Fail("goods " + s(g, "skuName") + " is not of owner " + ownerId);
            }
            JsonObject b = first("pdBindings", x -> positionsId.equals(s(x, "positionsId")) && skuId.equals(s(x, "skuId")) && batchNo.equalsIgnoreCase(s(x, "batchNo")));
            if (b == null) {
                b = obj("id", runId(), "warehouseId", warehouseId, "positionsId", positionsId, "skuId", skuId, "ownerId", s(g, "ownerId"),
                        "batchNo", batchNo, "userId", r.user == null ? "" : s(r.user, "userId"));
                table("pdBindings").add(b);
            }
            return countLine(s(b, "id"), pos, g, s(g, "ownerId"), batchNo);
        }

        /** The goods a barcode names, of the owner when one is given. */
        private java.util.List<JsonObject> goodsOf(String code, String ownerId) {
            java.util.List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject g : server.goodsByCode(code)) {
                if (ownerId.isEmpty() || ownerId.equals(s(g, "ownerId"))) {
                    out.add(g);
                }
            }
            return out;
        }

        void countBindRoutes() {
            // Goods of a scanned barcode (skuBarcode, of ownerId) that the scanned position does not hold, to bind there:
            // exist 1 and one line per batch the store holds of it (or one without batch), stock 0; an unknown code is refused.
            wms("dis_stockpd_pda_selectpdpositions", r -> {
                java.util.List<JsonObject> goods = goodsOf(r.need("skuBarcode"), r.p("ownerId"));
                if (goods.isEmpty()) {
                    throw new WmsServer.Fail("no goods " + r.p("skuBarcode") + " of this owner");
                }
                JsonArray lines = new JsonArray();
                for (JsonObject g : goods) {
                    java.util.Set<String> batches = new java.util.LinkedHashSet<>();
                    if ("1".equals(s(g, "isBatch"))) {
                        for (JsonObject st : filter("stock", x -> s(g, "skuId").equals(s(x, "skuId")) && r.p("warehouseId").equals(s(x, "warehouseId")))) {
                            batches.add(s(st, "batchNo"));
                        }
                    }
                    if (batches.isEmpty()) {
                        batches.add("");
                    }
                    for (String batch : batches) {
                        lines.add(obj("id", 0, "skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"),
                                "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"),
                                "unit", s(g, "unitName"), "isBatch", "1".equals(s(g, "isBatch")) ? 1 : 0,
                                "isSn", "1".equals(s(g, "isSerial")) ? 1 : 0, "batchNo", batch, "ownerId", s(g, "ownerId"), "stock", 0));
                    }
                }
                JsonObject out = obj("exist", 1, "isSn", "1".equals(s(goods.get(0), "isSerial")) ? 1 : 0, "isAvailable", 1);
                out.add("stockPdGoods", lines);
                return out;
            });
            // The goods of a scanned barcode (skubarcode) on a position (positionsId) not yet counted there, of the given owner
            // first: one count line per goods (bound at once by the page); exist 1 when several goods share the code. None is
            // an empty list (the page then tries the code as a box).
            wms("dis_stockpd_pda_get_skubarcode_ownerIds", r -> {
                JsonObject pos = one("positions", "positionsId", r.need("positionsId"));
                java.util.List<JsonObject> goods = goodsOf(r.need("skubarcode"), r.p("ownerId"));
                if (goods.isEmpty()) {
                    goods = goodsOf(r.need("skubarcode"), "");
                }
                JsonArray lines = new JsonArray();
                for (JsonObject g : goods) {
                    lines.add(countLine("0", pos, g, s(g, "ownerId"), ""));
                }
                JsonObject out = obj("exist", goods.size() > 1 ? 1 : 0, "isOwner", 0, "ownerList", "[]");
                out.add("stockPdGoodsList", lines);
                return out;
            });
            // Bind goods to a position to count them there (positionsId, skuId, ownerId, batchNo; also replenishment
            // registration / billing): the position must be of the store, the goods of the owner; kept in pdBindings once,
            // answers its count line (id = the binding, stock = what the position holds).
            wms("dis_stockpd_pda_create", r -> {
                JsonArray out = new JsonArray();
                out.add(bind(r, r.need("warehouseId"), r.need("positionsId"), r.need("skuId"), r.p("ownerId"), r.p("batchNo")));
                return out;
            });
            // Bind several goods to a position (occupyStock = {warehouseId, positionsId, ownerId, goodsList: [{skuId, batchNo}]}),
            // each as dis_stockpd_pda_create; all are checked before any is kept.
            wms("dis_stockpd_pda_create_more", r -> {
                JsonObject o = JsonParser.parseString(r.need("occupyStock")).getAsJsonObject();
                JsonArray list = o.getAsJsonArray("goodsList");
                if (list == null || list.size() == 0) {
                    throw new WmsServer.Fail("no goods to bind");
                }
                one("positions", "positionsId", s(o, "positionsId"));
                for (JsonElement e : list) {
                    one("goods", "skuId", s(e.getAsJsonObject(), "skuId"));
                }
                JsonArray out = new JsonArray();
                for (JsonElement e : list) {
                    out.add(bind(r, s(o, "warehouseId"), s(o, "positionsId"), s(e.getAsJsonObject(), "skuId"), s(o, "ownerId"),
                            s(e.getAsJsonObject(), "batchNo")));
                }
                return out;
            });
            // Release bindings (id: one id or a JSON list of them): the known ones are removed; none known is refused.
            // Answers how many were released.
            wms("dis_stockpd_pda_unbind", r -> {
                String id = r.need("id");
                JsonArray ids = id.trim().startsWith("[") ? JsonParser.parseString(id).getAsJsonArray() : keys(id);
                int released = 0;
                for (JsonElement e : ids) {
                    JsonObject b = first("pdBindings", x -> e.getAsString().equals(s(x, "id")));
                    if (b != null) {
                        table("pdBindings").remove(b);
                        released++;
                    }
                }
                if (released == 0) {
                    throw new WmsServer.Fail("no bound goods " + id + " to release");
                }
                return released;
            });
            // The counted goods (stockPdGoodsStr, the page's count lines) checked against the position a user changes to
            // (positionsName): one answer per goods with what that position holds of it, stock "" where it holds none.
            wms("dis_stockpd_check_goods_position", r -> {
                JsonObject pos = first("positions", x -> r.need("positionsName").equalsIgnoreCase(s(x, "positionsName"))
                        && r.need("warehouseId").equals(s(x, "warehouseId")));
                if (pos == null) {
                    throw new WmsServer.Fail("no position " + r.p("positionsName") + " in this warehouse");
                }
                JsonArray out = new JsonArray();
                for (JsonElement e : JsonParser.parseString(r.need("stockPdGoodsStr")).getAsJsonArray()) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject st = first("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId")) && s(line, "skuId").equals(s(x, "skuId"))
                            && s(line, "batchNo").equalsIgnoreCase(s(x, "batchNo")));
                    out.add(obj("positionsId", s(pos, "positionsId"), "skuId", s(line, "skuId"), "batchNo", s(line, "batchNo"),
                            "stock", st == null ? "" : WmsServer.GSON.toJson(st.get("quantity"))));
                }
                return out;
            });
            // Whether a scanned serial number (sn) is one of the goods of skuBarcode in the store: status 1 when it is (and
            // stockStatus 1 while it is in stock), else 0. The _ifsn_ form answers the same.
            WmsServer.Route sn = r -> {
                java.util.List<JsonObject> goods = goodsOf(r.need("skuBarcode"), r.p("ownerId"));
                JsonObject serial = first("serials", x -> r.need("sn").equalsIgnoreCase(s(x, "serialNo"))
                        && r.p("warehouseId").equals(s(x, "warehouseId")) && goods.stream().anyMatch(g -> s(g, "skuId").equals(s(x, "skuId"))));
                return obj("status", serial == null ? 0 : 1, "stockStatus", serial != null && d(serial, "residualQuantity") > 0 ? "1" : "0");
            };
            wms("dis_stockpd_pda_sn_skubarcode", sn);
            wms("dis_stockpd_pda_ifsn_skubarcode", sn);
        }

        void countByOrderRoutes() {
            // Stock-count orders of the store (moved here from WmsServer to answer each order's pdType, 3 = counted by
            // several people, else 1); pdStatusArray "0,1" all, "0" to count, "1" counting; pdNo a scanned number.
            wms("dis_stockpd_pda_list", r -> {
                java.util.List<JsonObject> list = new java.util.ArrayList<>();
                for (JsonObject c : filter("stockCountOrders", c -> s(c, "warehouseId").equals(r.need("warehouseId")) && !"done".equals(s(c, "status"))
                        && has(keys(r.p("pdStatusArray").isEmpty() ? "0,1" : r.p("pdStatusArray")), WmsServer.countStatus(c))
                        && (r.p("pdNo").isEmpty() || r.p("pdNo").equalsIgnoreCase(s(c, "countNo"))))) {
                    int[] done = WmsServer.countProgress(c);
                    java.util.Set<String> kinds = new java.util.HashSet<>();
                    java.util.Set<String> places = new java.util.HashSet<>();
                    for (JsonElement line : c.getAsJsonArray("lines")) {
                        kinds.add(s(line.getAsJsonObject(), "skuId"));
                        places.add(s(line.getAsJsonObject(), "positionsId"));
                    }
                    list.add(obj("pdId", s(c, "countId"), "pdNo", s(c, "countNo"), "warehouseId", s(c, "warehouseId"),
                            "pdType", s(c, "pdType").isEmpty() ? "1" : s(c, "pdType"), "ownerId", s(c, "ownerId"),
                            "pdStatus", Integer.valueOf(WmsServer.countStatus(c)), "kindsTotal", kinds.size(), "posiTotal", places.size(),
                            "begin", done[0], "await", done[1] - done[0], "gmtCreate", s(c, "gmtCreate")));
                }
                return page(list, r);
            });
            // The goods of a scanned barcode (skuBarcode) on a position of a count order (positionsId, pdId): the order's
            // line when it has one, else what the position's stock holds of it (goods beyond the order, to count there too);
            // an empty list when the position holds none of it.
            wms("dis_pd_select_positions_by_skubarcode", r -> {
                JsonObject c = one("stockCountOrders", "countId", r.need("pdId"));
                JsonObject pos = one("positions", "positionsId", r.need("positionsId"));
                JsonArray lines = c.getAsJsonArray("lines");
                JsonArray out = new JsonArray();
                for (JsonObject g : goodsOf(r.need("skuBarcode"), "")) {
                    boolean inOrder = false;
                    for (int i = 0; i < lines.size(); i++) {
                        JsonObject line = lines.get(i).getAsJsonObject();
                        if (s(pos, "positionsId").equals(s(line, "positionsId")) && s(g, "skuId").equals(s(line, "skuId"))) {
                            inOrder = true;
                            out.add(orderGoods(c, i + 1, pos, g, s(line, "batchNo"), d(line, "bookQuantity"), counted(line) ? d(line, "countedQuantity") : 0));
                        }
                    }
                    if (!inOrder) {
                        for (JsonObject st : filter("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId")) && s(g, "skuId").equals(s(x, "skuId")))) {
                            out.add(orderGoods(c, 0, pos, g, s(st, "batchNo"), d(st, "quantity"), 0));
                        }
                    }
                }
                return out;
            });
            // Goods a count adds to positions (goodsInfoStr = [{skuId, batchNo, positionsId, positionsName, ...}], pdNo):
            // a position that does not take several goods (isMultiGoods 0) refuses goods other than those it holds, one that
            // does not mix batches (isBatchMix 0) another batch of goods it holds.
            wms("common_pdenter_check_positions_mix", r -> {
                for (JsonElement e : JsonParser.parseString(r.need("goodsInfoStr")).getAsJsonArray()) {
                    JsonObject add = e.getAsJsonObject();
                    JsonObject pos = one("positions", "positionsId", s(add, "positionsId"));
                    for (JsonObject st : filter("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId")) && d(x, "quantity") > 0)) {
                        boolean sameSku = s(add, "skuId").equals(s(st, "skuId"));
                        if (!sameSku && "0".equals(s(pos, "isMultiGoods"))) {
                            throw new WmsServer.Fail("position " + s(pos, "positionsName") + " takes no other goods");
                        }
                        if (sameSku && "0".equals(s(pos, "isBatchMix")) && !s(add, "batchNo").equalsIgnoreCase(s(st, "batchNo"))) {
                            throw new WmsServer.Fail("position " + s(pos, "positionsName") + " takes no other batch");
                        }
                    }
                }
                return "";
            });
            // A count order counted by several people (stockPdJson = {pdId, pdNo, isFinish}, pdTaskDetailJson = the goods
            // counted now: {positionsId, skuId, batchNo, pdAmount}): each user's count of a line is kept in its counts; when
            // another user counted the line otherwise and the request is not confirmed (mark 1) it answers the lines in
            // question (goodsName, skuName, positionsName) and keeps nothing. Else the line's countedQuantity is this count
            // (goods beyond the order are added as lines of book quantity what the position holds); isFinish 2 completes the
            // order. A completed order is refused with subCode 0051230146.
            wms("dis_pd_wms_wis_pd_more_pda_commit", r -> {
                JsonObject pd = JsonParser.parseString(r.need("stockPdJson")).getAsJsonObject();
                JsonObject c = one("stockCountOrders", "countId", s(pd, "pdId"));
                if ("done".equals(s(c, "status"))) {
                    throw new WmsServer.Fail(500, 200, "0051230146", "count order " + s(c, "countNo") + " is completed");
                }
                String userId = r.user == null ? "" : s(r.user, "userId");
                String detail = r.p("pdTaskDetailJson");
                JsonArray out = new JsonArray();
                if (!detail.isEmpty()) {
                    JsonObject u = JsonParser.parseString(detail).getAsJsonObject();
                    JsonObject pos = one("positions", "positionsId", s(u, "positionsId"));
                    JsonObject g = one("goods", "skuId", s(u, "skuId"));
                    JsonObject line = null;
                    for (JsonElement e : c.getAsJsonArray("lines")) {
                        JsonObject l = e.getAsJsonObject();
                        if (s(pos, "positionsId").equals(s(l, "positionsId")) && s(g, "skuId").equals(s(l, "skuId"))
                                && s(u, "batchNo").equalsIgnoreCase(s(l, "batchNo"))) {
                            line = l;
                        }
                    }
                    if (line == null) {
                        double held = 0;
                        for (JsonObject st : filter("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId")) && s(g, "skuId").equals(s(x, "skuId"))
                                && s(u, "batchNo").equalsIgnoreCase(s(x, "batchNo")))) {
                            held += d(st, "quantity");
                        }
                        line = obj("positionsId", s(pos, "positionsId"), "skuId", s(g, "skuId"), "batchNo", s(u, "batchNo"), "bookQuantity", held);
                        line.add("countedQuantity", com.google.gson.JsonNull.INSTANCE);
                        c.getAsJsonArray("lines").add(line);
                    }
                    JsonObject counts = line.has("counts") ? line.getAsJsonObject("counts") : new JsonObject();
                    for (String other : counts.keySet()) {
                        if (!other.equals(userId) && counts.get(other).getAsDouble() != d(u, "pdAmount") && !"1".equals(r.p("mark"))) {
                            out.add(obj("goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "positionsName", s(pos, "positionsName")));
                        }
                    }
                    if (out.size() > 0) {
                        return out;
                    }
                    counts.addProperty(userId, d(u, "pdAmount"));
                    line.add("counts", counts);
                    line.addProperty("countedQuantity", d(u, "pdAmount"));
                }
                if ("2".equals(s(pd, "isFinish"))) {
                    c.addProperty("status", "done");
                } else if (!"done".equals(s(c, "status"))) {
                    c.addProperty("status", "counting");
                }
                return out;
            });
        }

        /** A goods line of a count order on a position (InventoryGoodsBean): id its place in the order (0 when beyond it). */
        private JsonObject orderGoods(JsonObject c, int id, JsonObject pos, JsonObject g, String batchNo, double stock, double pdAmount) {
            return obj("id", id, "pdId", s(c, "countId"), "positionsId", s(pos, "positionsId"), "positionsName", s(pos, "positionsName"),
                    "skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                    "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"),
                    "isBatch", s(g, "isBatch"), "isSn", "1".equals(s(g, "isSerial")) ? "1" : "0", "batchNo", batchNo, "ownerId", s(g, "ownerId"),
                    "stock", stock, "pdAmount", pdAmount, "isPd", pdAmount > 0 ? 1 : 0);
        }
        // ---------------------------------------------------------------- stock allocation (fast transfer between warehouses)

        /** Whether an owner id names an owner of the warehouse (the page sends the member's own id for "self"). */
        private boolean knownOwner(String ownerId, String warehouseId) {
            return first("owners", o -> ownerId.equals(s(o, "ownerId")) && warehouseId.equals(s(o, "warehouseId"))) != null;
        }

        /** A stock row as a goods line of the allocation pages (PdaStockPositionGoodsListBean). */
        private JsonObject allocLine(JsonObject st, JsonObject g, JsonArray sns) {
            JsonObject at = first("positions", p -> s(st, "positionsId").equals(s(p, "positionsId")));
            JsonObject line = obj("skuId", s(g, "skuId"), "goodsId", Long.parseLong(s(g, "goodsId")), "goodsNo", s(g, "goodsNo"),
                    "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "mainBarcode"),
                    "unit", s(g, "unitName"), "positionsId", s(st, "positionsId"), "positionsName", at == null ? "" : s(at, "positionsName"),
                    "batchNo", s(st, "batchNo"), "isBatchManagement", "1".equals(s(g, "isBatch")) ? 1 : 0,
                    "isSerailManagement", "1".equals(s(g, "isSerial")) ? 1 : 0, "isFreeze", 0, "stock", d(st, "quantity"));
            line.add("snList", sns == null ? new JsonArray() : sns);
            return line;
        }

        void allocateRoutes() {
            // What a scan names in the store (number; several barcodes comma separated): a position name gives type
            // positionName and the goods on it, a serial number type serialNo and the stock row of its goods (on the serial's
            // position when it names one) with the serial,
            // a goods barcode type barcode and the positions holding it (of ownerId when it is an owner of the store). Rows
            // with no stock are left out; an unknown code is refused with subCode 0053320018 (the page then tries a box).
            wms("dis_allocate_position_scan", r -> {
                String wh = r.need("warehouseId");
                String owner = knownOwner(r.p("ownerId"), wh) ? r.p("ownerId") : "";
                JsonArray lines = new JsonArray();
                String type = "barcode";
                for (String code : r.need("number").split(",")) {
                    JsonObject p = first("positions", x -> code.equalsIgnoreCase(s(x, "positionsName")) && wh.equals(s(x, "warehouseId")));
                    JsonObject serial = p != null ? null : first("serials", x -> code.equalsIgnoreCase(s(x, "serialNo")) && wh.equals(s(x, "warehouseId"))
                            && d(x, "residualQuantity") > 0);
                    java.util.List<JsonObject> goods = p != null ? new java.util.ArrayList<>()
                            : serial != null ? java.util.List.of(one("goods", "skuId", s(serial, "skuId"))) : goodsOf(code, owner);
                    if (p == null && goods.isEmpty()) {
                        throw new WmsServer.Fail(500, 200, "0053320018", "no goods, serial number or position " + code);
                    }
                    type = p != null ? "positionName" : serial != null ? "serialNo" : "barcode";
                    for (JsonObject st : rows("stock")) {
                        if (!wh.equals(s(st, "warehouseId")) || d(st, "quantity") <= 0) {
                            continue;
                        }
                        boolean atSerial = serial == null || s(serial, "positionsId").isEmpty() || s(serial, "positionsId").equals(s(st, "positionsId"));
                        if (p != null ? s(p, "positionsId").equals(s(st, "positionsId"))
                                : atSerial && goods.stream().anyMatch(g -> s(g, "skuId").equals(s(st, "skuId")))) {
                            JsonArray sns = new JsonArray();
                            if (serial != null) {
                                sns.add(s(serial, "serialNo"));
                            }
                            lines.add(allocLine(st, one("goods", "skuId", s(st, "skuId")), sns));
                        }
                    }
                }
                JsonObject out = obj("type", type);
                out.add("pdaStockPositionGoodsList", lines);
                return out;
            });
            // The goods of a scanned barcode (number) in a store without positions: one line per goods with the stock the
            // store holds of it (availableStock) and its batches; an unknown code is refused with subCode 0053320018.
            wms("dis_allocate_simple_scan", r -> {
                String wh = r.need("warehouseId");
                java.util.List<JsonObject> goods = goodsOf(r.need("number"), knownOwner(r.p("ownerId"), wh) ? r.p("ownerId") : "");
                if (goods.isEmpty()) {
                    throw new WmsServer.Fail(500, 200, "0053320018", "no goods " + r.p("number"));
                }
                JsonArray out = new JsonArray();
                for (JsonObject g : goods) {
                    double total = 0;
                    JsonArray batches = new JsonArray();
                    for (JsonObject st : filter("stock", x -> wh.equals(s(x, "warehouseId")) && s(g, "skuId").equals(s(x, "skuId")) && d(x, "quantity") > 0)) {
                        total += d(st, "quantity");
                        if (!s(st, "batchNo").isEmpty()) {
                            batches.add(obj("batchNo", s(st, "batchNo"), "batchAmount", d(st, "quantity"), "positionId", s(st, "positionsId")));
                        }
                    }
                    JsonObject line = obj("skuId", s(g, "skuId"), "goodsId", Long.parseLong(s(g, "goodsId")), "goodsNo", s(g, "goodsNo"),
                            "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "mainBarcode"),
                            "unitName", s(g, "unitName"), "availableStock", total, "isBatchManagement", s(g, "isBatch"), "isSerailManagement", s(g, "isSerial"));
                    line.add("batchList", batches);
                    out.add(line);
                }
                return out;
            });
            // The position (inPositionName of pdaFastTransferRequestStr) to put the allocated goods in: it must be a position
            // of the receiving warehouse (inWarehouseId) that is not closed. Answers its id; a code that is no position there
            // is refused with subCode 0053130002 (the page then tries it as a box).
            wms("dis_allocate_scan_position", r -> {
                JsonObject req = JsonParser.parseString(r.need("pdaFastTransferRequestStr")).getAsJsonObject();
                JsonObject p = first("positions", x -> s(req, "inPositionName").equalsIgnoreCase(s(x, "positionsName"))
                        && s(req, "inWarehouseId").equals(s(x, "warehouseId")));
                if (p == null) {
                    throw new WmsServer.Fail(500, 200, "0053130002", "no position " + s(req, "inPositionName") + " in " + s(req, "inWarehouseName"));
                }
                if ("1".equals(s(p, "isBlockup"))) {
                    throw new WmsServer.Fail("position " + s(p, "positionsName") + " is closed");
                }
                return s(p, "positionsId");
            });
            // Allocate goods to another warehouse (pdaFastTransferRequestStr = {outWarehouseId, inWarehouseId, inPositionId,
            // pdaStockPositionGoodsList: [{skuId, positionsId, batchNo, stock}]}): the receiving warehouse must be another open
            // one; each line above 0 is taken from its position (or, without one, from the store's rows of the goods), all
            // checked before any is taken; the goods go to the in-position (which must be of the receiving warehouse) or else
            // to the receiving warehouse's first position; the lines' serial numbers (serialNo) must be serials of the goods in
            // the sending store and move with them. Stores an allocations row with the lines' serial numbers. Goods whose stock
            // stands in more than one warehouse of the sending (or receiving) store are first answered to split (stockOutMsg,
            // stockInMsg) and nothing moves; the split's save (common_fast_allocate, with stockWarehouseStr) moves them.
            WmsServer.Route allocate = r -> {
                JsonObject req = JsonParser.parseString(r.need("pdaFastTransferRequestStr")).getAsJsonObject();
                String out = s(req, "outWarehouseId");
                JsonObject in = one("warehouses", "warehouseId", s(req, "inWarehouseId"));
                if (out.equals(s(in, "warehouseId")) || "1".equals(s(in, "isBlockup"))) {
                    throw new WmsServer.Fail("cannot allocate to " + s(in, "warehouseName"));
                }
                JsonArray lines = req.getAsJsonArray("pdaStockPositionGoodsList");
                if (lines == null || lines.size() == 0) {
                    throw new WmsServer.Fail("no goods to allocate");
                }
                JsonObject to;
                if (!s(req, "inPositionId").isEmpty()) {
                    to = one("positions", "positionsId", s(req, "inPositionId"));
                    if (!s(in, "warehouseId").equals(s(to, "warehouseId"))) {
                        throw new WmsServer.Fail("position " + s(to, "positionsName") + " is not in " + s(in, "warehouseName"));
                    }
                } else {
                    to = first("positions", x -> s(in, "warehouseId").equals(s(x, "warehouseId")));
                    if (to == null) {
                        to = obj("positionsId", "", "positionsName", "", "warehouseId", s(in, "warehouseId"));
                    }
                }
                // Serial numbers of a line (serialNo, comma separated) must be serials of its goods in stock in the sending store.
                java.util.List<JsonObject> movedSerials = new java.util.ArrayList<>();
                for (JsonElement e : lines) {
                    JsonObject l = e.getAsJsonObject();
                    for (String sn : s(l, "serialNo").split(",")) {
                        if (sn.trim().isEmpty()) {
                            continue;
                        }
                        JsonObject serial = first("serials", x -> sn.trim().equalsIgnoreCase(s(x, "serialNo")) && out.equals(s(x, "warehouseId"))
                                && s(l, "skuId").equals(s(x, "skuId")) && d(x, "residualQuantity") > 0);
                        if (serial == null) {
                            throw new WmsServer.Fail("serial number " + sn.trim() + " is not in stock here");
                        }
                        movedSerials.add(serial);
                    }
                }
                java.util.Map<JsonObject, Double> take = new java.util.IdentityHashMap<>();
                for (JsonElement e : lines) {
                    JsonObject l = e.getAsJsonObject();
                    double want = d(l, "stock");
                    if (want <= 0) {
                        continue;
                    }
                    for (JsonObject st : filter("stock", x -> out.equals(s(x, "warehouseId")) && s(l, "skuId").equals(s(x, "skuId"))
                            && (s(l, "positionsId").isEmpty() || s(l, "positionsId").equals(s(x, "positionsId")))
                            && (s(l, "batchNo").isEmpty() || s(l, "batchNo").equalsIgnoreCase(s(x, "batchNo"))))) {
                        double free = d(st, "quantity") - take.getOrDefault(st, 0d);
                        double n = Math.min(free, want);
                        if (n > 0) {
                            take.merge(st, n, Double::sum);
                            want -= n;
                        }
                    }
                    if (want > 0) {
                        throw new WmsServer.Fail("too little of " + s(one("goods", "skuId", s(l, "skuId")), "skuName") + " to allocate " + d(l, "stock"));
                    }
                }
                if (take.isEmpty()) {
                    throw new WmsServer.Fail("no goods to allocate");
                }
                JsonArray parts = server.splitParts(r);
                JsonArray outSplit = new JsonArray();
                JsonArray inSplit = new JsonArray();
                for (JsonElement e : parts != null ? new JsonArray() : lines) {
                    JsonObject l = e.getAsJsonObject();
                    String owner = s(one("goods", "skuId", s(l, "skuId")), "ownerId");
                    JsonObject goesOut = server.splitLine(out, s(l, "skuId"), s(l, "batchNo"), owner, -d(l, "stock"));
                    JsonObject goesIn = server.splitLine(s(in, "warehouseId"), s(l, "skuId"), s(l, "batchNo"), owner, d(l, "stock"));
                    if (goesOut != null) {
                        outSplit.add(goesOut);
                    }
                    if (goesIn != null) {
                        inSplit.add(goesIn);
                    }
                }
                if (outSplit.size() + inSplit.size() > 0) {
                    return obj("stockInMsg", inSplit, "stockOutMsg", outSplit);
                }
                if (parts != null) {
                    server.takeSplit(parts);
                }
                JsonArray moved = new JsonArray();
                for (java.util.Map.Entry<JsonObject, Double> e : take.entrySet()) {
                    JsonObject st = e.getKey();
                    st.addProperty("quantity", d(st, "quantity") - e.getValue());
                    server.addStock(to, s(st, "skuId"), s(st, "ownerId"), s(st, "batchNo"), e.getValue());
                    moved.add(obj("skuId", s(st, "skuId"), "fromPositionsId", s(st, "positionsId"), "batchNo", s(st, "batchNo"), "quantity", e.getValue()));
                }
                // The serials go with the goods to the receiving position.
                for (JsonObject serial : movedSerials) {
                    serial.addProperty("warehouseId", s(in, "warehouseId"));
                    serial.addProperty("positionsId", s(to, "positionsId"));
                }
                JsonArray serials = new JsonArray();
                for (JsonElement e : lines) {
                    if (!s(e.getAsJsonObject(), "serialNo").isEmpty()) {
                        serials.add(s(e.getAsJsonObject(), "serialNo"));
                    }
                }
                JsonObject row = obj("allocationId", runId(), "outWarehouseId", out, "inWarehouseId", s(in, "warehouseId"),
                        "inPositionId", s(to, "positionsId"), "memo", s(req, "memo"), "boxNos", s(req, "boxNos"));
                row.add("serialNos", serials);
                row.add("lines", moved);
                table("allocations").add(row);
                JsonObject answer = new JsonObject();
                answer.add("stockInMsg", new JsonArray());
                answer.add("stockOutMsg", new JsonArray());
                return answer;
            };
            wms("dis_allocate_confirm", allocate);
            wms("common_fast_allocate", allocate);
        }
        // ---------------------------------------------------------------- boxing by position, position mix settings

        /** A position as PositionInfoBean / PositionBean read it (mix flags 1 unless the row says 0). */
        private JsonObject positionInfo(JsonObject p) {
            return obj("positionsId", s(p, "positionsId"), "positionsName", s(p, "positionsName"), "warehouseId", s(p, "warehouseId"),
                    "wareaId", s(p, "wareaId"), "wareaName", s(p, "wareaName"), "posiType", Integer.parseInt(s(p, "posiType").isEmpty() ? "1" : s(p, "posiType")),
                    "containerType", 0, "curStatus", 1, "ownerId", "", "isMultiGoods", "0".equals(s(p, "isMultiGoods")) ? 0 : 1,
                    "isBatchMix", "0".equals(s(p, "isBatchMix")) ? 0 : 1, "isAutoRelease", 0, "isBlockup", "1".equals(s(p, "isBlockup")) ? 1 : 0);
        }

        /** A box as the boxing pages read it (BoxInfoBean.BoxBean / CheckBoxGoodsBean BoxBean). */
        private JsonObject boxRow(JsonObject box) {
            JsonObject owner = first("owners", o -> s(box, "ownerId").equals(s(o, "ownerId")));
            JsonObject wh = first("warehouses", w -> s(box, "warehouseId").equals(s(w, "warehouseId")));
            JsonObject at = first("positions", p -> s(box, "positionsId").equals(s(p, "positionsId")));
            return obj("id", Integer.parseInt(s(box, "boxId")), "boxId", s(box, "boxId"), "boxNo", s(box, "boxNo"), "boxStatus", 1,
                    "warehouseId", s(box, "warehouseId"), "warehouseName", wh == null ? "" : s(wh, "warehouseName"),
                    "ownerId", s(box, "ownerId"), "ownerName", owner == null ? "" : s(owner, "ownerName"),
                    "positionsId", s(box, "positionsId"), "positionsName", at == null ? "" : s(at, "positionsName"),
                    "boxType", s(box, "boxType").isEmpty() ? 0 : Integer.parseInt(s(box, "boxType")));
        }

        void positionBoxingRoutes() {
            // A position of the store by its name (positionName, warehouseId; posiTypeList: the position types taken, comma
            // separated) with its type and mix settings; also read by the return and replenishment pages. An unknown
            // position, or one of another type, is refused.
            wms("dis_boxing_get_position_info", r -> {
                JsonObject p = first("positions", x -> r.need("positionName").equalsIgnoreCase(s(x, "positionsName"))
                        && r.need("warehouseId").equals(s(x, "warehouseId")));
                if (p == null || (!r.p("posiTypeList").isEmpty() && !has(keys(r.p("posiTypeList")), s(p, "posiType")))) {
                    throw new WmsServer.Fail("no position " + r.p("positionName") + " in this warehouse");
                }
                return positionInfo(p);
            });
            // A box by its number (boxNo) for boxing into it: it must be of the owner (when ownerId is an owner) and, with
            // boxType, of that type; an unknown box is refused with subCode 0053410013 (the page may then make it).
            wms("dis_boxing_judge_no", r -> {
                JsonObject box = first("boxes", b -> r.need("boxNo").equalsIgnoreCase(s(b, "boxNo")));
                if (box == null) {
                    throw new WmsServer.Fail(500, 200, "0053410013", "no box " + r.p("boxNo"));
                }
                if (first("owners", o -> r.p("ownerId").equals(s(o, "ownerId"))) != null && !r.p("ownerId").equals(s(box, "ownerId"))) {
                    throw new WmsServer.Fail("box " + s(box, "boxNo") + " is of another owner");
                }
                if (!r.p("boxType").isEmpty() && !r.p("boxType").equals(s(box, "boxType"))) {
                    throw new WmsServer.Fail("box " + s(box, "boxNo") + " is not a pick box");
                }
                return boxRow(box);
            });
            // Box goods (boxJson = {isAuto: 0 into the existing box boxNo, 1 / 4 a new box (boxNo or a made one), 2 boxCount
            // new boxes; warehouseId, ownerId, positionsId, isGoodMix, isBatchMix, boxDetailList: [{skuId, boxCount,
            // batchList: [{batchNo, boxCount}]}]}): each goods known and above 0; several goods need isGoodMix 1, several
            // batches of one goods isBatchMix 1; on a position (positionsId) its stock, without one the store's, must hold what
            // all its boxes hold with these (not for pick boxes, boxType 1, filled on a collection position). Stores the boxes with their
            // lines and answers them.
            wms("dis_boxing_create_box", r -> {
                JsonObject dto = JsonParser.parseString(r.need("boxJson")).getAsJsonObject();
                JsonArray details = dto.getAsJsonArray("boxDetailList");
                if (details == null || details.size() == 0) {
                    throw new WmsServer.Fail("no goods to box");
                }
                String wh = s(dto, "warehouseId");
                String positionsId = s(dto, "positionsId");
                int isAuto = dto.has("isAuto") ? dto.get("isAuto").getAsInt() : 1;
                int count = isAuto == 2 && dto.has("boxCount") ? Math.max(1, dto.get("boxCount").getAsInt()) : 1;
                JsonArray lines = new JsonArray();
                java.util.Set<String> skus = new java.util.HashSet<>();
                for (JsonElement e : details) {
                    JsonObject dl = e.getAsJsonObject();
                    JsonObject g = one("goods", "skuId", s(dl, "skuId"));
                    skus.add(s(g, "skuId"));
                    JsonArray batches = dl.getAsJsonArray("batchList");
                    if (batches != null && batches.size() > 1 && dto.has("isBatchMix") && dto.get("isBatchMix").getAsInt() == 0) {
                        throw new WmsServer.Fail("batches of " + s(g, "skuName") + " may not be mixed in a box");
                    }
                    if (batches != null && batches.size() > 0) {
                        for (JsonElement b : batches) {
                            lines.add(obj("skuId", s(g, "skuId"), "batchNo", s(b.getAsJsonObject(), "batchNo"), "quantity", d(b.getAsJsonObject(), "boxCount")));
                        }
                    } else {
                        lines.add(obj("skuId", s(g, "skuId"), "batchNo", "", "quantity", d(dl, "boxCount")));
                    }
                }
                if (skus.size() > 1 && dto.has("isGoodMix") && dto.get("isGoodMix").getAsInt() == 0) {
                    throw new WmsServer.Fail("goods may not be mixed in a box");
                }
                for (JsonElement e : lines) {
                    JsonObject l = e.getAsJsonObject();
                    if (d(l, "quantity") <= 0) {
                        throw new WmsServer.Fail("nothing of " + s(one("goods", "skuId", s(l, "skuId")), "skuName") + " to box");
                    }
                    boolean pickBox = dto.has("boxType") && !dto.get("boxType").isJsonNull() && dto.get("boxType").getAsInt() == 1;
                    if (!pickBox) {
                        // Without a position (a store without positions) the store's stock is what may be boxed.
                        java.util.function.Predicate<JsonObject> here = x -> positionsId.isEmpty() ? wh.equals(s(x, "warehouseId"))
                                : positionsId.equals(s(x, "positionsId"));
                        double held = 0;
                        for (JsonObject st : filter("stock", x -> here.test(x) && s(l, "skuId").equals(s(x, "skuId"))
                                && s(l, "batchNo").equalsIgnoreCase(s(x, "batchNo")))) {
                            held += d(st, "quantity");
                        }
                        double boxed = 0;
                        for (JsonObject b : filter("boxes", here::test)) {
                            for (JsonElement bl : b.getAsJsonArray("lines")) {
                                if (s(l, "skuId").equals(s(bl.getAsJsonObject(), "skuId")) && s(l, "batchNo").equalsIgnoreCase(s(bl.getAsJsonObject(), "batchNo"))) {
                                    boxed += d(bl.getAsJsonObject(), "quantity");
                                }
                            }
                        }
                        if (boxed + d(l, "quantity") * count > held) {
                            String at = positionsId.isEmpty() ? "store " + s(one("warehouses", "warehouseId", wh), "warehouseName")
                                    : "position " + s(one("positions", "positionsId", positionsId), "positionsName");
                            throw new WmsServer.Fail(at + " holds " + (held - boxed) + " of "
                                    + s(one("goods", "skuId", s(l, "skuId")), "skuName") + " not yet boxed");
                        }
                    }
                }
                JsonArray out = new JsonArray();
                if (isAuto == 0) {
                    JsonObject box = first("boxes", b -> s(dto, "boxNo").equalsIgnoreCase(s(b, "boxNo")));
                    if (box == null) {
                        throw new WmsServer.Fail(500, 200, "0053410013", "no box " + s(dto, "boxNo"));
                    }
                    for (JsonElement e : lines) {
                        JsonObject l = e.getAsJsonObject();
                        JsonObject have = null;
                        for (JsonElement bl : box.getAsJsonArray("lines")) {
                            if (s(l, "skuId").equals(s(bl.getAsJsonObject(), "skuId")) && s(l, "batchNo").equalsIgnoreCase(s(bl.getAsJsonObject(), "batchNo"))) {
                                have = bl.getAsJsonObject();
                            }
                        }
                        if (have == null) {
                            box.getAsJsonArray("lines").add(l);
                        } else {
                            have.addProperty("quantity", d(have, "quantity") + d(l, "quantity"));
                        }
                    }
                    out.add(boxRow(box));
                    return out;
                }
                for (int i = 0; i < count; i++) {
                    String id = runId();
                    String no = isAuto != 2 && !s(dto, "boxNo").isEmpty() ? s(dto, "boxNo") : "BX" + id;
                    if (first("boxes", b -> no.equalsIgnoreCase(s(b, "boxNo"))) != null) {
                        throw new WmsServer.Fail("box " + no + " exists");
                    }
                    JsonObject box = obj("boxId", id, "boxNo", no, "warehouseId", wh, "ownerId", s(dto, "ownerId"), "positionsId", positionsId,
                            "boxType", dto.has("boxType") && !dto.get("boxType").isJsonNull() ? s(dto, "boxType") : "");
                    box.add("lines", lines.deepCopy());
                    table("boxes").add(box);
                    out.add(boxRow(box));
                }
                return out;
            });
            // Let a position take several goods (isMultiGoods 1) or several batches (isBatchMix 1): stored on the position row.
            wms("dis_set_position_mix", r -> {
                JsonObject p = one("positions", "positionsId", r.need("positionsId"));
                if (r.p("isMultiGoods").isEmpty() && r.p("isBatchMix").isEmpty()) {
                    throw new WmsServer.Fail("no mix setting for position " + s(p, "positionsName"));
                }
                if (!r.p("isMultiGoods").isEmpty()) {
                    p.addProperty("isMultiGoods", r.p("isMultiGoods"));
                }
                if (!r.p("isBatchMix").isEmpty()) {
                    p.addProperty("isBatchMix", r.p("isBatchMix"));
                }
                return "";
            });
        }

        // ---------------------------------------------------------------- packing materials, weight check, postage

        /** A packing material (goods of goodsAttr 4) as the material pickers read it. */
        private JsonObject materialRow(JsonObject g) {
            return obj("skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                    "skuName", s(g, "skuName"), "skuProperitesName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unitName", s(g, "unitName"),
                    "ownerId", s(g, "ownerId"), "ownerType", (int) d(g, "ownerType"), "packageGood", 1, "skuWeight", d(g, "skuWeight"), "volume", d(g, "volume"),
                    "skuLength", d(g, "skuLength"), "skuWidth", d(g, "skuWidth"), "skuHeight", d(g, "skuHeight"), "skuLengthUnit", "cm");
        }

        void packMaterialRoutes() {
            // The packing materials: goods of the asked goodsAttr (4), a page of them.
            wms("common_erp_package_get_pm_list", r -> page(filter("goods", g -> r.need("goodsAttr").equals(s(g, "goodsAttr"))), r)
                    .stream().map(this::materialRow).collect(java.util.stream.Collectors.toList()));
            // The packing material for an order (orderId: its id, number or logistic number): the smallest material (by
            // volume) that holds the order's goods (goodsWeights volume x quantity); recommendSuccess 0 and no material when
            // none is big enough. An unknown order is refused.
            wms("dis_package_get_recommend_pm", r -> {
                String no = r.need("orderId");
                JsonObject order = first("outboundOrders", o -> no.equals(s(o, "orderId")) || no.equalsIgnoreCase(s(o, "orderNo"))
                        || no.equalsIgnoreCase(s(o, "logisticNo")));
                if (order == null) {
                    throw new WmsServer.Fail("no order " + no);
                }
                double need = estimate(order.getAsJsonArray("lines"), "volume");
                JsonObject best = null;
                for (JsonObject g : filter("goods", g -> "4".equals(s(g, "goodsAttr")) && d(g, "volume") >= need)) {
                    if (best == null || d(g, "volume") < d(best, "volume")) {
                        best = g;
                    }
                }
                JsonArray list = new JsonArray();
                if (best != null) {
                    JsonObject m = materialRow(best);
                    m.addProperty("skuCount", 1);
                    m.addProperty("type", 1);
                    list.add(m);
                }
                JsonObject out = obj("orderId", s(order, "orderId"), "erporderNo", s(order, "orderNo"), "recommendSuccess", best == null ? 0 : 1,
                        "recommendPackMaterial", best == null ? "" : s(best, "skuName"));
                out.add("packMaterialList", list);
                return out;
            });
            // Mark orders (orderIdStr: a JSON list of order ids) as exceptions after a failed weight check (isAbnormal 1,
            // abnormalMsg the reason): each known order keeps the reason; unknown ones are answered in errorOrders (fail
            // their count).
            wms("dis_weighing_change_order_status", r -> {
                JsonArray errors = new JsonArray();
                for (JsonElement e : JsonParser.parseString(r.need("orderIdStr")).getAsJsonArray()) {
                    JsonObject order = first("outboundOrders", o -> e.getAsString().equals(s(o, "orderId")));
                    if (order == null) {
                        errors.add(obj("orderNo", e.getAsString(), "error", "no order " + e.getAsString()));
                    } else if ("1".equals(r.p("isAbnormal"))) {
                        order.addProperty("abnormalReason", r.p("abnormalMsg"));
                    }
                }
                JsonObject out = obj("fail", errors.size());
                out.add("errorOrders", errors);
                return out;
            });
            // The postage of packages (jsonStr = [{logisticId, weight in grams, ...}]) by the logistic's postage template
            // (postageTemplates: firstPrice up to firstWeight, then addPrice for each started stepWeight): a package of a
            // logistic without template is answered with its errorInfo.
            wms("common_url_get_postage", r -> {
                JsonArray out = new JsonArray();
                for (JsonElement e : JsonParser.parseString(r.need("jsonStr")).getAsJsonArray()) {
                    JsonObject pkg = e.getAsJsonObject();
                    JsonObject tpl = first("postageTemplates", x -> s(pkg, "logisticId").equals(s(x, "logisticId")));
                    if (tpl == null) {
                        out.add(obj("postage", 0, "templateName", "", "errorInfo", "no postage template for logistic " + s(pkg, "logisticId")));
                        continue;
                    }
                    double weight = s(pkg, "weight").isEmpty() ? 0 : Double.parseDouble(s(pkg, "weight"));
                    double extra = Math.ceil(Math.max(0, weight - d(tpl, "firstWeight")) / Math.max(1, d(tpl, "stepWeight")));
                    out.add(obj("postage", d(tpl, "firstPrice") + extra * d(tpl, "addPrice"), "templateName", s(tpl, "templateName"), "errorInfo", ""));
                }
                return out;
            });
        }
        // ---------------------------------------------------------------- generate boxes, boxing by pick task, recommended positions

        /** The goods lines of a pick task (its lines: [{positionsId, skuId, batchNo, quantity, boxedQuantity}]). */
        private JsonArray taskLines(JsonObject task) {
            return task.has("lines") ? task.getAsJsonArray("lines") : new JsonArray();
        }

        void boxingMoreRoutes() {
            // Make empty boxes (boxJson = {ownerId, warehouseId, boxCount}): between 1 and 10000 boxes of the owner in the
            // store, numbered BX<id>; answers them.
            on("/jkyun/wms/box/batch/create/empty", r -> {
                JsonObject dto = JsonParser.parseString(r.need("boxJson")).getAsJsonObject();
                int count = dto.has("boxCount") ? dto.get("boxCount").getAsInt() : 0;
                if (count < 1 || count > 10000) {
                    throw new WmsServer.Fail("cannot make " + count + " boxes");
                }
                one("warehouses", "warehouseId", s(dto, "warehouseId"));
                JsonArray out = new JsonArray();
                for (int i = 0; i < count; i++) {
                    String id = runId();
                    JsonObject box = obj("boxId", id, "boxNo", "BX" + id, "warehouseId", s(dto, "warehouseId"), "ownerId", s(dto, "ownerId"),
                            "positionsId", "", "boxType", "");
                    box.add("lines", new JsonArray());
                    table("boxes").add(box);
                    out.add(boxRow(box));
                }
                return out;
            });
            // The collection positions (posiType 10) of a warehouse.
            on("/jkyun/wms/positionslist/listCollectbywarehouseid", r -> {
                JsonArray out = new JsonArray();
                for (JsonObject p : filter("positions", x -> r.need("warehouseId").equals(s(x, "warehouseId")) && "10".equals(s(x, "posiType")))) {
                    out.add(positionInfo(p));
                }
                return out;
            });
            // A pick task of the store to box by its task or wave number (no); one not picked yet (taskStatus below 2) or
            // unknown is refused.
            on("/jkyun/wms-wos/pda/task/box/scan", r -> {
                String no = r.need("no");
                JsonObject task = first("boxPickTasks", x -> r.need("warehouseId").equals(s(x, "warehouseId"))
                        && (no.equalsIgnoreCase(s(x, "taskNo")) || no.equalsIgnoreCase(s(x, "relNo"))));
                if (task == null) {
                    throw new WmsServer.Fail("no pick task " + no);
                }
                if (d(task, "taskStatus") < 2) {
                    throw new WmsServer.Fail("pick task " + s(task, "taskNo") + " is not picked yet");
                }
                return task;
            });
            // The positions of a pick task (taskId) with the goods taken there (goodsAmount) and what is boxed (processAmount).
            on("/jkyun/wms-wos/pda/task/detail/all", r -> {
                JsonObject task = one("boxPickTasks", "taskId", r.need("taskId"));
                java.util.Map<String, JsonObject> byPos = new java.util.LinkedHashMap<>();
                for (JsonElement e : taskLines(task)) {
                    JsonObject l = e.getAsJsonObject();
                    JsonObject g = one("goods", "skuId", s(l, "skuId"));
                    JsonObject pos = byPos.computeIfAbsent(s(l, "positionsId"), id -> {
                        JsonObject at = first("positions", x -> id.equals(s(x, "positionsId")));
                        JsonObject o = obj("positionsName", at == null ? "" : s(at, "positionsName"), "goodsAmount", 0, "processAmount", 0);
                        o.add("goodsList", new JsonArray());
                        return o;
                    });
                    pos.addProperty("goodsAmount", d(pos, "goodsAmount") + d(l, "quantity"));
                    pos.addProperty("processAmount", d(pos, "processAmount") + d(l, "boxedQuantity"));
                    pos.getAsJsonArray("goodsList").add(obj("goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"),
                            "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"), "batchNo", s(l, "batchNo"),
                            "goodsAmount", d(l, "quantity"), "processAmount", d(l, "boxedQuantity")));
                }
                return new java.util.ArrayList<>(byPos.values());
            });
            // The goods still to box of pick tasks (taskIdStr: their ids, a JSON list or comma separated): per goods what was picked
            // (boxCount) and what is not boxed yet (unBoxCount), with a line per batch and task.
            on("/jkyun/wms/box/query/task/boxinfo", r -> {
                java.util.Map<String, JsonObject> bySku = new java.util.LinkedHashMap<>();
                for (JsonElement id : keys(r.need("taskIdStr"))) {
                    JsonObject task = one("boxPickTasks", "taskId", id.getAsString());
                    for (JsonElement e : taskLines(task)) {
                        JsonObject l = e.getAsJsonObject();
                        JsonObject g = one("goods", "skuId", s(l, "skuId"));
                        JsonObject goods = bySku.computeIfAbsent(s(g, "skuId"), k -> {
                            JsonObject o = obj("goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "goodsAttr", 1, "skuName", s(g, "skuName"),
                                    "skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "unit", s(g, "unitName"), "skuBarcode", s(g, "skuBarcode"),
                                    "mainBarcode", s(g, "skuBarcode"), "isBatch", s(g, "isBatch"), "isSn", s(g, "isSerial"), "ownerId", s(g, "ownerId"),
                                    "boxCount", 0, "unBoxCount", 0, "curBoxCount", 0, "relNos", s(task, "relNo"));
                            o.add("detailList", new JsonArray());
                            return o;
                        });
                        double left = d(l, "quantity") - d(l, "boxedQuantity");
                        goods.addProperty("boxCount", d(goods, "boxCount") + d(l, "quantity"));
                        goods.addProperty("unBoxCount", d(goods, "unBoxCount") + left);
                        goods.getAsJsonArray("detailList").add(obj("batchNo", s(l, "batchNo"), "taskId", s(task, "taskId"), "taskNo", s(task, "taskNo"),
                                "taskDetailId", s(task, "taskId") + "-" + s(l, "skuId"), "unBoxCount", left, "curBoxCount", 0));
                    }
                }
                return new java.util.ArrayList<>(bySku.values());
            });
            // Recommended positions for allocated goods (goodinfo = [{skuId, warehouseId: the receiving one, batchNo}]): the
            // position of the receiving warehouse that holds most of the goods, else its first position.
            on("/jkyun/wms-wis/pda/fast/transfer/recommend/position", r -> {
                JsonArray out = new JsonArray();
                for (JsonElement e : JsonParser.parseString(r.need("goodinfo")).getAsJsonArray()) {
                    JsonObject q = e.getAsJsonObject();
                    JsonObject best = null;
                    double most = 0;
                    for (JsonObject st : filter("stock", x -> s(q, "warehouseId").equals(s(x, "warehouseId")) && s(q, "skuId").equals(s(x, "skuId")))) {
                        if (d(st, "quantity") > most && !s(st, "positionsId").isEmpty()) {
                            most = d(st, "quantity");
                            best = first("positions", x -> s(st, "positionsId").equals(s(x, "positionsId")));
                        }
                    }
                    if (best == null) {
                        best = first("positions", x -> s(q, "warehouseId").equals(s(x, "warehouseId")) && !"1".equals(s(x, "isBlockup")));
                    }
                    if (best != null) {
                        out.add(obj("recommendPostionId", s(best, "positionsId"), "recommendPostionName", s(best, "positionsName"),
                                "skuId", s(q, "skuId"), "batchNo", s(q, "batchNo")));
                    }
                }
                return out;
            });
        }
    }

    /** Endpoints of jky.df.pda.goodslocation receiving, QC, weighing, checks, moves, work in process; rows of wms-data-goods.json. Part of the WMS server stand-in. */
    static final class GoodsLocationRoutes extends Routes {
        GoodsLocationRoutes(WmsServer server) {
            super(server);
        }

        @Override
        void register() {
            waveCheckRoutes();
            receivingRoutes();
            receiveAndBoxRoutes();
            materialQcRoutes();
            shelvingRoutes();
            workInProcessRoutes();
            qcRegisterRoutes();
            unboxingRoutes();
            outboundCheckRoutes();
            distributionRoutes();
            arrivalRoutes();
            occupyRoutes();
            occupyBatchRoutes();
            swapRoutes();
            viewInvoiceRoutes();
        }

        /** View invoice (PostOrderCheck): an outbound order, or a wave with its orders, by a scanned number. */
        void viewInvoiceRoutes() {
            // Moved here from WmsServer.goodsRoutes. waveNo is the scanned number: a wave's number, or an order's number or
            // logistics no.; an order of a wave answers its wave (the page opens on that order). A wave answers its orders
            // (rows of outboundOrders, in the wave's order) with their row numbers, isWave 1, waveId and waveNo; mark comes
            // back as queryType.
            wms("location_get_post_order_info", r -> {
                String number = r.need("waveNo");
                JsonObject o = first("outboundOrders", x -> number.equals(s(x, "orderNo")) || number.equals(s(x, "logisticNo")));
                JsonObject wave = first("waves", x -> o == null ? number.equalsIgnoreCase(s(x, "waveNo")) : has(x.get("orderIds"), s(o, "orderId")));
                if (o == null && wave == null) {
                    throw new WmsServer.Fail("order " + number + " does not exist");
                }
                List<JsonObject> orders = new ArrayList<>();
                for (JsonElement id : wave == null ? keys(s(o, "orderId")) : wave.getAsJsonArray("orderIds")) {
                    JsonObject order = first("outboundOrders", x -> id.getAsString().equals(s(x, "orderId")));
                    if (order != null) {
                        orders.add(order);
                    }
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject order : orders) {
                    int rowNo = list.size() + 1;
                    JsonArray goodsList = new JsonArray();
                    for (JsonElement e : server.outboundOrder(order).getAsJsonArray("goodsList")) {
                        JsonObject g = e.getAsJsonObject();
                        goodsList.add(obj("rowNo", rowNo, "skuId", s(g, "skuId"), "goodsName", s(g, "goodsName"), "goodsNo", s(g, "goodsNo"),
                                "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unit"), "sellCount", s(g, "sellCount")));
                    }
                    list.add(obj("rowNo", rowNo, "orderId", s(order, "orderId"), "orderNo", s(order, "orderNo"), "logisticNo", s(order, "logisticNo"),
                            "isWave", wave == null ? 0 : 1, "waveId", wave == null ? null : s(wave, "waveId"), "waveNo", wave == null ? null : s(wave, "waveNo"),
                            "queryType", Integer.valueOf(r.p("mark").isEmpty() ? "0" : r.p("mark")), "goodsList", goodsList));
                }
                return list;
            });
        }

        /** Stock move, swap (MoveStock's swap mode): two positions of the store exchange all their stock. */
        void swapRoutes() {
            // A position of the store by name with the goods it holds, a page at a time.
            wms("location_move_swap_get_goods", r -> {
                JsonObject pos = first("positions", x -> r.need("positionsName").equalsIgnoreCase(s(x, "positionsName"))
                        && r.need("warehouseId").equals(s(x, "warehouseId")));
                if (pos == null) {
                    throw new WmsServer.Fail("position " + r.p("positionsName") + " does not exist");
                }
                List<JsonObject> goods = new ArrayList<>();
                String ownerId = null;
                for (JsonObject st : filter("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId")) && x.get("quantity").getAsDouble() > 0)) {
                    JsonObject g = one("goods", "skuId", s(st, "skuId"));
                    ownerId = s(st, "ownerId");
                    goods.add(obj("goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "specId", s(g, "skuId"), "specName", s(g, "skuName"),
                            "barcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"), "isBatch", s(g, "isBatch"),
                            "isSn", s(g, "isSerial"), "batchNo", s(st, "batchNo"), "sendCount", st.get("quantity").getAsDouble(), "ownerId", s(st, "ownerId"),
                            "positionsId", s(pos, "positionsId"), "positionsName", s(pos, "positionsName")));
                }
                String owner = ownerId;
                JsonObject ownerRow = owner == null ? null : first("owners", o -> owner.equals(s(o, "ownerId")));
                return obj("ownerId", owner == null ? null : Long.valueOf(owner), "ownerName", ownerRow == null ? "" : s(ownerRow, "ownerName"),
                        "posiType", Integer.valueOf(s(pos, "posiType")), "positionsId", s(pos, "positionsId"), "tradeGoodsAfterList", page(goods, r));
            });
            // Capacity of the two positions once swapped: each that would then hold more than its limits.
            wms("location_move_swap_check", r -> {
                JsonObject a = one("positions", "positionsId", r.need("srcPositionId"));
                JsonObject b = one("positions", "positionsId", r.need("inPositionId"));
                JsonArray over = new JsonArray();
                for (JsonObject[] pair : new JsonObject[][]{{a, b}, {b, a}}) {
                    JsonObject dto = server.overLimits(pair[0], filter("stock", x -> s(pair[1], "positionsId").equals(s(x, "positionsId"))));
                    if (dto != null) {
                        over.add(dto);
                    }
                }
                return obj("positionInfoDTOs", over);
            });
            // The swap: two different positions of the store exchange their stock rows; the move is kept in "moves". Goods whose
            // store stock stands in more than one warehouse are first answered to split (inoutMsg, out of them) and nothing
            // moves; the split's save (common_stock_move_swap_save, GET, with stockWarehouseStr) swaps them.
            WmsServer.Route swap = r -> {
                JsonObject a = one("positions", "positionsId", r.need("srcPositionsId"));
                JsonObject b = one("positions", "positionsId", r.need("inPositionsId"));
                if (s(a, "positionsId").equals(s(b, "positionsId")) || !s(a, "warehouseId").equals(s(b, "warehouseId"))) {
                    throw new WmsServer.Fail("positions " + s(a, "positionsName") + " and " + s(b, "positionsName") + " cannot swap");
                }
                List<JsonObject> fromA = filter("stock", x -> s(a, "positionsId").equals(s(x, "positionsId")));
                List<JsonObject> fromB = filter("stock", x -> s(b, "positionsId").equals(s(x, "positionsId")));
                JsonArray parts = server.splitParts(r);
                if (parts == null) {
                    JsonArray split = new JsonArray();
                    for (List<JsonObject> rows : List.of(fromA, fromB)) {
                        for (JsonObject st : rows) {
                            JsonObject line = server.splitLine(s(a, "warehouseId"), s(st, "skuId"), s(st, "batchNo"), s(st, "ownerId"), -st.get("quantity").getAsDouble());
                            if (line != null) {
                                line.addProperty("positionsId", s(st, "positionsId"));
                                split.add(line);
                            }
                        }
                    }
                    if (split.size() > 0) {
                        return obj("inoutMsg", split);
                    }
                } else {
                    server.takeSplit(parts);
                }
                for (JsonObject st : fromA) {
                    st.addProperty("positionsId", s(b, "positionsId"));
                    st.addProperty("positionsName", s(b, "positionsName"));
                }
                for (JsonObject st : fromB) {
                    st.addProperty("positionsId", s(a, "positionsId"));
                    st.addProperty("positionsName", s(a, "positionsName"));
                }
                table("moves").add(obj("swap", true, "src", s(a, "positionsId"), "in", s(b, "positionsId"), "memo", r.p("memo")));
                return obj("inoutMsg", new JsonArray());
            };
            wms("location_move_swap_save", swap);
            wms("common_stock_move_swap_save", swap);
        }

        /** Occupy position (OccupyPosition, one by one): goods bound to a position of the store. */
        void occupyRoutes() {
            // Binding goods to a position (save: positionsId, bindPositionGoodsDTOList): the position must be a position of the
            // store, each goods known; the bindings are kept in "positionBindings" (a goods bound once stays bound once).
            wms("location_occupy_position_bind", r -> {
                JsonObject save = JsonParser.parseString(r.need("save")).getAsJsonObject();
                JsonObject pos = one("positions", "positionsId", s(save, "positionsId"));
                if (!s(save, "warehosueId").isEmpty() && !s(save, "warehosueId").equals(s(pos, "warehouseId"))) {
                    throw new WmsServer.Fail("position " + s(pos, "positionsName") + " is not in the store");
                }
                for (JsonElement e : save.getAsJsonArray("bindPositionGoodsDTOList")) {
                    JsonObject b = e.getAsJsonObject();
                    one("goods", "skuId", s(b, "skuId"));
                    if (first("positionBindings", x -> s(pos, "positionsId").equals(s(x, "positionsId")) && s(b, "skuId").equals(s(x, "skuId"))
                            && s(b, "batchNoStr").equals(s(x, "batchNoStr"))) == null) {
                        table("positionBindings").add(obj("id", nextId(650000), "positionsId", s(pos, "positionsId"),
                                "skuId", s(b, "skuId"), "ownerId", s(b, "ownerId"), "batchNoStr", s(b, "batchNoStr")));
                    }
                }
                return "";
            });
        }

        /** Occupy position by batch (OccupyByBatch): the goods bound to a position, and their release. */
        void occupyBatchRoutes() {
            // The goods bound to a position of the store (by name), a page at a time, each with its binding id and the stock
            // its goods hold on that position.
            wms("location_get_id", r -> {
                JsonObject pos = first("positions", x -> r.need("positionsName").equalsIgnoreCase(s(x, "positionsName"))
                        && r.need("warehouseId").equals(s(x, "warehouseId")));
                if (pos == null) {
                    throw new WmsServer.Fail("position " + r.p("positionsName") + " does not exist");
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject b : filter("positionBindings", x -> s(pos, "positionsId").equals(s(x, "positionsId")))) {
                    JsonObject g = one("goods", "skuId", s(b, "skuId"));
                    list.add(obj("id", s(b, "id"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "specId", s(g, "skuId"),
                            "specName", s(g, "skuName"), "barcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"), "ownerId", s(b, "ownerId"),
                            "unit", s(g, "unitName"), "isBatch", s(g, "isBatch"), "batchNo", s(b, "batchNoStr"),
                            "stock", stockOn(s(pos, "positionsId"), s(b, "skuId")), "occupyStock", 0));
                }
                return obj("stockPdGoodsInFoDTOs", page(list, r));
            });
            // Release of goods from positions (releasePositiongoods: a JSON list of ids): each a binding's id, or a stock row's
            // (view goods sends the stockId common_url_check_goods answers). Goods that still hold stock (on the binding's
            // position, or in the stock row) are refused in releaseError; else the binding is removed from "positionBindings",
            // or the empty stock row from "stock" with the position's bindings of its goods and batch.
            WmsServer.Route release = r -> {
                JsonArray released = new JsonArray();
                StringBuilder error = new StringBuilder();
                for (JsonElement e : JsonParser.parseString(r.need("releasePositiongoods")).getAsJsonArray()) {
                    JsonObject st = first("stock", x -> e.getAsString().equals(s(x, "stockId")));
                    JsonObject b = st != null ? st : one("positionBindings", "id", e.getAsString());
                    if (st != null ? st.get("quantity").getAsDouble() > 0 : stockOn(s(b, "positionsId"), s(b, "skuId")) > 0) {
                        error.append("goods ").append(s(b, "skuId")).append(" still has stock on the position;");
                    } else {
                        if (st != null) {
                            table("stock").remove(st);
                        }
                        for (JsonObject x : filter("positionBindings", x -> x == b || st != null && s(st, "positionsId").equals(s(x, "positionsId"))
                                && s(st, "skuId").equals(s(x, "skuId")) && s(st, "batchNo").equals(s(x, "batchNoStr")))) {
                            table("positionBindings").remove(x);
                        }
                        released.add(e.getAsString());
                    }
                }
                return obj("positionGoodsId", released, "releaseError", error.toString());
            };
            wms("location_releasePositiongoods_new", release);
            wms("location_releasePositiongoods", release);
        }

        /** The quantity of a SKU stocked on a position. */
        private double stockOn(String positionsId, String skuId) {
            double q = 0;
            for (JsonObject st : filter("stock", x -> positionsId.equals(s(x, "positionsId")) && skuId.equals(s(x, "skuId")))) {
                q += st.get("quantity").getAsDouble();
            }
            return q;
        }

        /** Arrival registration (ArrivalRegistration -> ArrivalRegistrationGoods): goods arriving for an open inbound order or an after-sale order. */
        void arrivalRoutes() {
            // The after-sale orders (tradeReturns) of the owner whose goods arrive for registration, a page at a time, with the
            // amount of their goods not arrived yet (an order with none left is not listed) and their creation time in milliseconds.
            on("/jkyun/wms-wis/trade/return/list/condition", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject x : filter("tradeReturns", x -> r.p("ownerId").isEmpty() || r.p("ownerId").equals(s(x, "ownerId")))) {
                    double total = 0;
                    JsonArray goods = x.getAsJsonArray("tradeAfterGoodsDtoArr");
                    for (JsonElement e : goods == null ? new JsonArray() : goods) {
                        total += notArrived(e.getAsJsonObject(), true);
                    }
                    if (total <= 0) {
                        continue;
                    }
                    JsonObject order = DisReturnRoutes.afterSaleOrder(x);
                    order.remove("tradeAfterGoodsDtoArr");
                    order.addProperty("totalReturnCount", total);
                    list.add(order);
                }
                return page(list, r);
            });
            // An open inbound order by its number, each line with what it waits for and what has arrived so far; with noType 2 an
            // after-sale order (tradeReturns) of the owner by its number or logistics number, its goods (specId) likewise.
            on("/jkyun/wms-wis/stockin/notice/getreginfo/new", r -> {
                if ("2".equals(r.p("noType"))) {
                    return afterSaleRegInfo(r);
                }
                JsonObject order = first("inboundOrders", o -> r.need("stockInNo").equalsIgnoreCase(s(o, "inNo")) && "open".equals(s(o, "status")));
                if (order == null) {
                    throw new WmsServer.Fail("inbound order " + r.p("stockInNo") + " is not open");
                }
                JsonArray lines = new JsonArray();
                for (JsonElement l : order.getAsJsonArray("lines")) {
                    JsonObject line = l.getAsJsonObject();
                    lines.add(regLine(s(order, "inId") + "-" + s(line, "skuId"), s(line, "skuId"), line, false));
                }
                JsonObject owner = first("owners", o -> s(order, "ownerId").equals(s(o, "ownerId")));
                return obj("ownerId", s(order, "ownerId"), "ownerName", owner == null ? "" : s(owner, "ownerName"), "warehouseId", s(order, "warehouseId"),
                        "warehouseName", s(one("warehouses", "warehouseId", s(order, "warehouseId")), "warehouseName"), "stockInId", s(order, "inId"),
                        "stockInNo", s(order, "inNo"), "relNo", s(order, "relNo"), "inType", 101, "goodDetailDTOList", lines);
            });
            // The registration (regStr, of an after-sale order with outType 101): each line's arrived and rejected quantities,
            // together at most what has not arrived yet, are added to the order's line; the registration is kept in "arrivalRegs".
            wms("location_wms_stockin_notice_register", r -> {
                JsonObject reg = JsonParser.parseString(r.need("regStr")).getAsJsonObject();
                boolean afterSale = "101".equals(s(reg, "outType"));
                JsonObject order = afterSale ? one("tradeReturns", "tradeAfterId", s(reg, "stockInId")) : one("inboundOrders", "inId", s(reg, "stockInId"));
                String no = s(order, afterSale ? "tradeAfterNo" : "inNo");
                JsonArray details = reg.getAsJsonArray("detailDTOList");
                if (details == null || details.size() == 0) {
                    throw new WmsServer.Fail("the registration has no goods");
                }
                List<JsonObject[]> changes = new ArrayList<>();
                for (JsonElement e : details) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject line = null;
                    for (JsonElement l : order.getAsJsonArray(afterSale ? "tradeAfterGoodsDtoArr" : "lines")) {
                        if (s(d, "skuId").equals(s(l.getAsJsonObject(), afterSale ? "specId" : "skuId"))) {
                            line = l.getAsJsonObject();
                        }
                    }
                    if (line == null) {
                        throw new WmsServer.Fail("goods " + s(d, "skuId") + " is not in order " + no);
                    }
                    double left = notArrived(line, afterSale);
                    double qty = d.get("quantityReceived").getAsDouble() + d.get("rejectedQuantity").getAsDouble();
                    if (qty <= 0 || qty > left) {
                        throw new WmsServer.Fail("goods " + s(d, "skuId") + " of order " + no + ": " + left + " still to arrive, not " + qty);
                    }
                    changes.add(new JsonObject[]{line, d});
                }
                for (JsonObject[] c : changes) {
                    double arrived = c[0].has("arrivedQuantity") ? c[0].get("arrivedQuantity").getAsDouble() : 0;
                    double rejected = c[0].has("rejectedQuantity") ? c[0].get("rejectedQuantity").getAsDouble() : 0;
                    c[0].addProperty("arrivedQuantity", arrived + c[1].get("quantityReceived").getAsDouble());
                    c[0].addProperty("rejectedQuantity", rejected + c[1].get("rejectedQuantity").getAsDouble());
                }
                String id = nextId(650000);
                table("arrivalRegs").add(obj("regId", id, "stockInId", s(reg, "stockInId"), "userId", s(r.user, "userId"), "details", details));
                return obj("receiveId", id, "receiveNo", "AR-" + id);
            });
        }

        /** What a line waits for that has not arrived: an inbound line's quantity less received, an after-sale line's returnCount, less arrived. */
        private static double notArrived(JsonObject line, boolean afterSale) {
            double need = afterSale ? CommonRoutes.d(line, "returnCount") : CommonRoutes.d(line, "quantity") - CommonRoutes.d(line, "receivedQuantity");
            return need - CommonRoutes.d(line, "arrivedQuantity");
        }

        /** A line of an order to register as the goods page reads it: the goods skuId, what it waits for and what has arrived. */
        private JsonObject regLine(String relDetailId, String skuId, JsonObject line, boolean afterSale) {
            JsonObject g = one("goods", "skuId", skuId);
            double arrived = CommonRoutes.d(line, "arrivedQuantity");
            double left = notArrived(line, afterSale);
            return obj("relDetailId", relDetailId, "skuId", s(g, "skuId"), "goodsNo", s(g, "goodsNo"),
                    "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"),
                    "unitName", s(g, "unitName"), "baseUnitName", s(g, "unitName"), "isCertified", 1,
                    "needReceiveCount", String.valueOf(left + arrived), "arrivedCount", String.valueOf(arrived), "notArrivedCount", String.valueOf(left));
        }

        /** The after-sale order of the owner a number (stockInNo: after-sale or logistics number) names, to register its arrival. */
        private JsonObject afterSaleRegInfo(WmsServer.Req r) {
            String no = r.need("stockInNo");
            JsonObject order = first("tradeReturns", x -> (r.p("ownerId").isEmpty() || r.p("ownerId").equals(s(x, "ownerId")))
                    && (no.equalsIgnoreCase(s(x, "tradeAfterNo")) || no.equalsIgnoreCase(s(x, "queryNo"))));
            if (order == null) {
                throw new WmsServer.Fail("no after-sale order " + no);
            }
            JsonArray lines = new JsonArray();
            for (JsonElement l : order.getAsJsonArray("tradeAfterGoodsDtoArr")) {
                lines.add(regLine(s(l.getAsJsonObject(), "id"), s(l.getAsJsonObject(), "specId"), l.getAsJsonObject(), true));
            }
            JsonObject owner = first("owners", o -> s(order, "ownerId").equals(s(o, "ownerId")));
            return obj("ownerId", s(order, "ownerId"), "ownerName", owner == null ? "" : s(owner, "ownerName"), "stockInId", s(order, "tradeAfterId"),
                    "stockInNo", s(order, "tradeAfterNo"), "relNo", s(order, "tradeNo"), "goodDetailDTOList", lines);
        }

        /** Waiting for distribution (WaitingForDistribution -> ToDistributionOrderDetail): waiting orders handed to picking. */
        void distributionRoutes() {
            // The goods lines of an outbound order.
            wms("location_orderlist_detaillist", r -> {
                JsonObject order = one("outboundOrders", "orderId", r.need("orderId"));
                List<JsonObject> list = new ArrayList<>();
                int rowNo = 0;
                for (JsonElement l : order.getAsJsonArray("lines")) {
                    JsonObject line = l.getAsJsonObject();
                    JsonObject g = one("goods", "skuId", s(line, "skuId"));
                    list.add(obj("rowNo", ++rowNo, "skuId", s(g, "skuId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                            "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"),
                            "sellCount", String.valueOf(line.get("quantity").getAsDouble())));
                }
                return list;
            });
            // Handing orders (orderIds, a JSON array) to picking: each must be a waiting order of the store; they become
            // orders to pick (status "toPick") and leave the waiting list.
            wms("location_orderprint_generate", r -> {
                List<JsonObject> orders = new ArrayList<>();
                for (JsonElement id : keys(r.need("orderIds"))) {
                    JsonObject o = one("outboundOrders", "orderId", id.getAsString());
                    if (!"waiting".equals(s(o, "status"))) {
                        throw new WmsServer.Fail("order " + s(o, "orderNo") + " is not waiting for distribution");
                    }
                    orders.add(o);
                }
                for (JsonObject o : orders) {
                    o.addProperty("status", "toPick");
                    o.addProperty("assignedBy", s(r.user, "userId"));
                }
                return "";
            });
        }

        /** Outbound inspection (OutStoreCheck) and multiple inspection (MultipleInspection): the check of a waiting outbound order. */
        void outboundCheckRoutes() {
            // number names the order and its checked lines (detailList: skuId, skuCount); the order must be waiting and the
            // lines must be the order's goods in its quantities. Stores the order as inspected (who, when it started).
            wms("location_confirm_out_store", r -> {
                JsonObject n = JsonParser.parseString(r.need("number")).getAsJsonObject();
                JsonObject order = one("outboundOrders", "orderId", s(n, "orderId"));
                if (!"waiting".equals(s(order, "status"))) {
                    throw new WmsServer.Fail("order " + s(order, "orderNo") + " is not waiting for its check");
                }
                Map<String, Double> checked = new LinkedHashMap<>();
                for (JsonElement e : n.getAsJsonArray("detailList")) {
                    JsonObject d = e.getAsJsonObject();
                    checked.merge(s(d, "skuId"), Double.parseDouble(s(d, "skuCount")), Double::sum);
                }
                Map<String, Double> due = new LinkedHashMap<>();
                for (JsonElement l : order.getAsJsonArray("lines")) {
                    due.merge(s(l.getAsJsonObject(), "skuId"), l.getAsJsonObject().get("quantity").getAsDouble(), Double::sum);
                }
                if (!due.equals(checked)) {
                    throw new WmsServer.Fail("order " + s(order, "orderNo") + " holds " + due + ", not " + checked);
                }
                order.addProperty("status", "inspected");
                order.addProperty("checkedBy", s(r.user, "userId"));
                order.addProperty("checkStartTime", s(n, "checkStartTime"));
                return new JsonObject();
            });
            // Hanging an order mid-check (number: the order and each line's picked count): the order must be waiting; its
            // counts are kept in "hungOrders" (one row per order, the latest wins) until it is taken again.
            wms("location_hang_order_url", r -> {
                JsonObject n = JsonParser.parseString(r.need("number")).getAsJsonObject();
                JsonObject order = one("outboundOrders", "orderId", s(n, "orderId"));
                if (!"waiting".equals(s(order, "status"))) {
                    throw new WmsServer.Fail("order " + s(order, "orderNo") + " is not waiting for its check");
                }
                JsonObject old = first("hungOrders", h -> s(order, "orderId").equals(s(h, "orderId")));
                if (old != null) {
                    table("hungOrders").remove(old);
                }
                table("hungOrders").add(obj("orderId", s(order, "orderId"), "orderNo", s(order, "orderNo"), "logisticNo", s(order, "logisticNo"),
                        "warehouseId", s(order, "warehouseId"), "suspender", s(r.user, "realName"), "suspendTime", r.p("timestamp"),
                        "goodsList", n.getAsJsonArray("goodsList"), "material", r.p("material")));
                return "";
            });
            // The hung orders of the store.
            wms("location_take_orders_url", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject h : filter("hungOrders", h -> r.p("warehouseId").isEmpty() || r.p("warehouseId").equals(s(h, "warehouseId")))) {
                    list.add(obj("orderId", s(h, "orderId"), "orderNo", s(h, "orderNo"), "logisticNo", s(h, "logisticNo"),
                            "suspender", s(h, "suspender"), "suspendTime", s(h, "suspendTime")));
                }
                return list;
            });
            // Taking a hung order again: the order with its goods, each with the count picked before it was hung; it is no
            // longer hung.
            wms("location_take_orders_detail_url", r -> {
                JsonObject h = first("hungOrders", x -> r.need("orderId").equals(s(x, "orderId")));
                if (h == null) {
                    throw new WmsServer.Fail("order " + r.p("orderId") + " is not hung");
                }
                JsonObject dto = server.outboundOrder(one("outboundOrders", "orderId", s(h, "orderId")));
                for (JsonElement e : dto.getAsJsonArray("goodsList")) {
                    JsonObject line = e.getAsJsonObject();
                    for (JsonElement g : h.getAsJsonArray("goodsList")) {
                        if (s(line, "skuId").equals(s(g.getAsJsonObject(), "skuId"))) {
                            line.addProperty("pickedCount", Double.parseDouble(s(g.getAsJsonObject(), "pickedCount")));
                        }
                    }
                }
                table("hungOrders").remove(h);
                return dto;
            });
            // Delivery supplementary inspection: the log of a finished supplementary check of a known order (orderNo: the
            // number scanned, its order or logistics number), kept in "inspectionLogs".
            wms("location_stockoutinspection_pda_createlog", r -> {
                JsonObject order = one("outboundOrders", "orderId", r.need("orderId"));
                String number = r.need("orderNo");
                if (!number.equals(s(order, "orderNo")) && !number.equals(s(order, "logisticNo"))) {
                    throw new WmsServer.Fail("order " + number + " is not order " + s(order, "orderId"));
                }
                table("inspectionLogs").add(obj("orderId", s(order, "orderId"), "orderNo", s(order, "orderNo"), "userId", s(r.user, "userId")));
                return "";
            });
            // Multiple inspection, one step (number as above, detailList holding what this step checked): the order must be
            // waiting or being inspected, each goods at most what is left to check; the step's quantities are added to the
            // order's lines (checkedQuantity) and the order is inspected once all is checked, else being inspected.
            wms("location_stockoutinspection_pda_multistep_save", r -> {
                JsonObject n = JsonParser.parseString(r.need("number")).getAsJsonObject();
                JsonObject order = one("outboundOrders", "orderId", s(n, "orderId"));
                if (!"waiting".equals(s(order, "status")) && !"inspecting".equals(s(order, "status"))) {
                    throw new WmsServer.Fail("order " + s(order, "orderNo") + " is not waiting for its check");
                }
                Map<String, Double> step = new LinkedHashMap<>();
                for (JsonElement e : n.getAsJsonArray("detailList")) {
                    JsonObject d = e.getAsJsonObject();
                    step.merge(s(d, "skuId"), Double.parseDouble(s(d, "skuCount")), Double::sum);
                }
                if (step.isEmpty()) {
                    throw new WmsServer.Fail("the step checked no goods of order " + s(order, "orderNo"));
                }
                for (Map.Entry<String, Double> e : step.entrySet()) {
                    double left = 0;
                    for (JsonElement l : order.getAsJsonArray("lines")) {
                        JsonObject line = l.getAsJsonObject();
                        if (e.getKey().equals(s(line, "skuId"))) {
                            left += line.get("quantity").getAsDouble() - (line.has("checkedQuantity") ? line.get("checkedQuantity").getAsDouble() : 0);
                        }
                    }
                    if (e.getValue() > left) {
                        throw new WmsServer.Fail("order " + s(order, "orderNo") + " has " + left + " of goods " + e.getKey() + " left to check, not " + e.getValue());
                    }
                }
                boolean done = true;
                for (JsonElement l : order.getAsJsonArray("lines")) {
                    JsonObject line = l.getAsJsonObject();
                    double checked = line.has("checkedQuantity") ? line.get("checkedQuantity").getAsDouble() : 0;
                    double add = Math.min(step.getOrDefault(s(line, "skuId"), 0d), line.get("quantity").getAsDouble() - checked);
                    step.computeIfPresent(s(line, "skuId"), (k, v) -> v - add);
                    line.addProperty("checkedQuantity", checked + add);
                    done &= checked + add >= line.get("quantity").getAsDouble();
                }
                order.addProperty("status", done ? "inspected" : "inspecting");
                order.addProperty("checkedBy", s(r.user, "userId"));
                return new JsonObject();
            });
        }

        /** Part unboxing (UnBoxing, "part" mode): goods taken out of a box (whole unboxing is common_unpack). */
        void unboxingRoutes() {
            // A box number typed for a new box (unboxing into a new box, receive and box): refused when a box has it already.
            WmsServer.Route judgeBoxNo = r -> {
                if (first("boxes", b -> r.need("boxNo").equalsIgnoreCase(s(b, "boxNo"))) != null) {
                    throw new WmsServer.Fail("box number " + r.p("boxNo") + " is already used");
                }
                return "";
            };
            wms("common_boxing_judge_no", judgeBoxNo);
            wms("location_box_judge_no", judgeBoxNo);
            // oldBoxRequest names the box and, per SKU, what is taken out (splitCount); each must be at most what the box
            // holds. The box keeps the rest. The goods taken out go into a new box on the same position (autoBox 1), else
            // back onto the position's stock (isReturnStock 1), as common_unpack does.
            wms("common_wms_pda_box_cancel_byGoods", r -> {
                JsonObject req = JsonParser.parseString(r.need("boxJson")).getAsJsonObject();
                JsonObject old = req.getAsJsonObject("oldBoxRequest");
                JsonObject box = one("boxes", "boxId", s(old, "boxId"));
                JsonArray taken = new JsonArray();
                for (JsonElement e : old.getAsJsonArray("boxDetailList")) {
                    JsonObject d = e.getAsJsonObject();
                    double split = d.get("splitCount").getAsDouble();
                    if (split <= 0) {
                        continue;
                    }
                    JsonObject line = null;
                    for (JsonElement l : box.getAsJsonArray("lines")) {
                        if (s(d, "skuId").equals(s(l.getAsJsonObject(), "skuId"))) {
                            line = l.getAsJsonObject();
                        }
                    }
                    if (line == null || line.get("quantity").getAsDouble() < split) {
                        throw new WmsServer.Fail("box " + s(box, "boxNo") + " holds too little of goods " + s(d, "skuId"));
                    }
                    line.addProperty("quantity", line.get("quantity").getAsDouble() - split);
                    taken.add(obj("skuId", s(d, "skuId"), "batchNo", s(line, "batchNo"), "quantity", split));
                }
                if (taken.size() == 0) {
                    throw new WmsServer.Fail("nothing is taken out of box " + s(box, "boxNo"));
                }
                JsonObject newBox = req.getAsJsonObject("newBoxRequest");
                if (req.get("autoBox").getAsInt() == 1) {
                    String id = nextId(650000);
                    String no = newBox == null || s(newBox, "boxNo").isEmpty() ? "BOX-" + id : s(newBox, "boxNo");
                    table("boxes").add(obj("boxId", id, "boxNo", no, "warehouseId", s(box, "warehouseId"), "ownerId", s(box, "ownerId"),
                            "positionsId", s(box, "positionsId"), "lines", taken));
                } else if (req.get("isReturnStock").getAsInt() == 1 && !s(box, "positionsId").isEmpty()) {
                    JsonObject pos = one("positions", "positionsId", s(box, "positionsId"));
                    for (JsonElement e : taken) {
                        JsonObject t = e.getAsJsonObject();
                        server.addStock(pos, s(t, "skuId"), s(box, "ownerId"), s(t, "batchNo"), t.get("quantity").getAsDouble());
                    }
                }
                return "";
            });
        }

        /** QC registration (QualityCheckRegister -> DoQualityCheckRegister): the goods lines (qcRegLines) of registrations. */
        void qcRegisterRoutes() {
            // The lines still to check of the registration whose bill or source bill number is filterJson.searchSn.
            wms("common_url_qc_reg_get_order_detail", r -> {
                String sn = s(JsonParser.parseString(r.need("filterJson")).getAsJsonObject(), "searchSn");
                JsonObject order = first("qcRegOrders", o -> sn.equalsIgnoreCase(s(o, "billSn")) || sn.equalsIgnoreCase(s(o, "sourceBillSn")));
                if (order == null) {
                    throw new WmsServer.Fail("QC registration " + sn + " does not exist");
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject line : filter("qcRegLines", l -> s(order, "billSn").equals(s(l, "billSn")) && !l.has("testingQty"))) {
                    JsonObject g = one("goods", "skuId", s(line, "skuId"));
                    list.add(obj("id", s(line, "id"), "applyId", s(order, "billSn"), "sourceSn", s(order, "sourceBillSn"),
                            "productSn", s(g, "goodsNo"), "productName", s(g, "goodsName"), "productSkuName", s(g, "skuName"),
                            "productSkuBarcode", s(g, "skuBarcode"), "qtyUnitName", s(g, "unitName"), "applyQty", line.get("applyQty"),
                            "productSkuId", Double.valueOf(s(g, "skuId")), "gspCheckResult", order.get("gspCheckResult")));
                }
                return list;
            });
            // The check of lines: each must be a line not checked yet, its checked quantity above 0 and at most what was
            // applied for, passed and failed together the checked quantity; stores them on the line. The registration is
            // then being checked (30), or done (40) once all its lines are checked.
            wms("common_url_qc_reg_commit", r -> {
                JsonArray beans = JsonParser.parseString(r.need("dataJson")).getAsJsonArray();
                for (JsonElement e : beans) {
                    JsonObject b = e.getAsJsonObject();
                    JsonObject line = one("qcRegLines", "id", s(b, "id"));
                    double qty = b.get("testingQty").getAsDouble();
                    if (line.has("testingQty")) {
                        throw new WmsServer.Fail("line " + s(line, "id") + " is already checked");
                    }
                    if (qty <= 0 || qty > line.get("applyQty").getAsDouble()
                            || Math.abs(b.get("testingPassQty").getAsDouble() + b.get("testingUnpassQty").getAsDouble() - qty) > 1e-6) {
                        throw new WmsServer.Fail("line " + s(line, "id") + ": passed and failed must make up the checked quantity, at most "
                                + line.get("applyQty").getAsDouble());
                    }
                }
                for (JsonElement e : beans) {
                    JsonObject b = e.getAsJsonObject();
                    JsonObject line = one("qcRegLines", "id", s(b, "id"));
                    line.addProperty("testingQty", b.get("testingQty").getAsDouble());
                    line.addProperty("testingPassQty", b.get("testingPassQty").getAsDouble());
                    line.addProperty("testingUnpassQty", b.get("testingUnpassQty").getAsDouble());
                    line.addProperty("content", s(b, "content"));
                    line.addProperty("checkedBy", s(r.user, "userId"));
                    JsonObject order = one("qcRegOrders", "billSn", s(line, "billSn"));
                    boolean done = filter("qcRegLines", l -> s(order, "billSn").equals(s(l, "billSn")) && !l.has("testingQty")).isEmpty();
                    order.addProperty("stateNo", done ? "40" : "30");
                }
                return null;
            });
        }

        /** Work-in-process stock-in (WorkingInWarehouse -> detail -> ChooseReporter): procedure tasks waiting to be stocked in. */
        void workInProcessRoutes() {
            // The tasks (inwareTasks), by state (filterJson.stateNo) or bill number (filterJson.searchBillSn), a page at a time.
            on("/jkyun/mrp/open/wms/procedure/inware/listByFilter", r -> {
                JsonObject f = r.p("filterJson").isEmpty() ? new JsonObject() : JsonParser.parseString(r.p("filterJson")).getAsJsonObject();
                List<JsonObject> list = filter("inwareTasks", t -> (!f.has("stateNo") || s(f, "stateNo").equals(s(t, "stateNo")))
                        && (!f.has("searchBillSn") || s(f, "searchBillSn").equalsIgnoreCase(s(t, "billSn"))
                        || s(f, "searchBillSn").equalsIgnoreCase(s(t, "relateBillSn"))));
                return r.p("pageSize").isEmpty() ? list : page(list, r);
            });
            // Reporting finished quantities: each task must be known and not finished, its good and defective quantities
            // together at most what is left, its reporters known users; the quantities are added to the task (state 60 in
            // progress, 70 finished) and the report is kept in "inwareReports".
            on("/jkyun/mrp/open/wms/procedure/inware/report", r -> {
                JsonArray reports = JsonParser.parseString(r.need("dataJson")).getAsJsonArray();
                for (JsonElement e : reports) {
                    JsonObject rep = e.getAsJsonObject();
                    JsonObject task = one("inwareTasks", "id", s(rep, "procedureTaskInwareId"));
                    double qty = rep.get("qtyGeninue").getAsDouble() + rep.get("qtyDefective").getAsDouble();
                    double left = task.get("qty").getAsDouble() - task.get("qtyFinish").getAsDouble();
                    if (qty <= 0 || qty > left) {
                        throw new WmsServer.Fail("task " + s(task, "billSn") + " has " + left + " left to report, not " + qty);
                    }
                    JsonArray reporters = rep.getAsJsonArray("reportErpUserIdList");
                    if (reporters == null || reporters.size() == 0) {
                        throw new WmsServer.Fail("the report names no reporter");
                    }
                    for (JsonElement u : reporters) {
                        one("users", "userId", u.getAsString());
                    }
                }
                for (JsonElement e : reports) {
                    JsonObject rep = e.getAsJsonObject();
                    JsonObject task = one("inwareTasks", "id", s(rep, "procedureTaskInwareId"));
                    double finished = task.get("qtyFinish").getAsDouble() + rep.get("qtyGeninue").getAsDouble() + rep.get("qtyDefective").getAsDouble();
                    task.addProperty("qtyFinish", finished);
                    boolean done = finished >= task.get("qty").getAsDouble();
                    task.addProperty("stateNo", done ? 70 : 60);
                    task.addProperty("stateName", done ? "Finished" : "In progress");
                    table("inwareReports").add(rep);
                }
                return null;
            });
            // The reporters to choose from: the users of the member (not blocked).
            on("/jkyun/erp/open/userinfo/listbycondition", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject u : filter("users", u -> s(r.user, "memberName").equals(s(u, "memberName")) && !"1".equals(s(u, "isBlockup")))) {
                    list.add(obj("userId", s(u, "userId"), "realName", s(u, "realName")));
                }
                return page(list, r);
            });
        }

        /** Recommended shelving (GoodsRecommendShelves): the store's source positions and a target for goods. */
        void shelvingRoutes() {
            // Shelving (moved here from WmsServer.goodsRoutes): the stock rows of a position holding the goods a barcode
            // names; goods the position does not hold answer subCode 0050290005, a code that names no goods a plain refusal
            // (the pages then try it as a serial, box or target position).
            wms("location_getgoods_byskubarcode", r -> {
                List<JsonObject> goods = server.goodsByCode(r.need("skuBarcode"));
                if (goods.isEmpty()) {
                    throw new WmsServer.Fail("no goods has the code " + r.p("skuBarcode"));
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject g : goods) {
                    for (JsonObject st : filter("stock", x -> r.need("positionsId").equals(s(x, "positionsId")) && s(g, "skuId").equals(s(x, "skuId")))) {
                        list.add(obj("skuId", s(g, "skuId"), "goodsName", s(g, "goodsName"), "goodsNo", s(g, "goodsNo"), "skuName", s(g, "skuName"),
                                "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"), "ownerId", s(st, "ownerId"), "warehouseId", s(st, "warehouseId"),
                                "batchNo", s(st, "batchNo"), "stock", s(st, "quantity"), "availableStock", s(st, "quantity"),
                                "isBatch", Integer.valueOf(s(g, "isBatch")), "isSn", Integer.valueOf(s(g, "isSerial"))));
                    }
                }
                if (list.isEmpty()) {
                    throw new WmsServer.Fail(500, 200, "0050290005", "position " + r.p("positionsId") + " holds no goods " + r.p("skuBarcode"));
                }
                return list;
            });
            // Positions of the store that hold stock (the shelving sources), by a part of the name, a page at a time.
            wms("location_source_positions", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject p : filter("positions", p -> r.need("warehouseId").equals(s(p, "warehouseId"))
                        && s(p, "positionsName").toUpperCase().contains(r.p("positionsName").toUpperCase()))) {
                    JsonObject st = first("stock", x -> s(p, "positionsId").equals(s(x, "positionsId")) && x.get("quantity").getAsDouble() > 0);
                    if (st != null) {
                        list.add(obj("positionsId", s(p, "positionsId"), "positionsName", s(p, "positionsName"), "warehouseId", s(p, "warehouseId"),
                                "posiType", Integer.valueOf(s(p, "posiType")), "wareaId", s(p, "wareaId"), "ownerId", s(st, "ownerId"), "curStatus", 1));
                    }
                }
                return page(list, r);
            });
            // The recommended target of goods leaving a source position: a storage position (posiType 1) of the store that
            // already holds the SKU, else the first storage position; never the source. A store without one answers a refusal.
            wms("location_goods_recommend_position", r -> {
                JsonObject goods = JsonParser.parseString(r.need("goodinfo")).getAsJsonObject();
                String source = r.need("sourcePositionsId");
                String warehouseId = s(one("positions", "positionsId", source), "warehouseId");
                List<JsonObject> targets = filter("positions", p -> warehouseId.equals(s(p, "warehouseId")) && "1".equals(s(p, "posiType"))
                        && !"1".equals(s(p, "isBlockup")) && !source.equals(s(p, "positionsId")));
                JsonObject target = null;
                for (JsonObject p : targets) {
                    if (target == null && first("stock", x -> s(p, "positionsId").equals(s(x, "positionsId")) && s(goods, "skuId").equals(s(x, "skuId"))) != null) {
                        target = p;
                    }
                }
                if (target == null && !targets.isEmpty()) {
                    target = targets.get(0);
                }
                if (target == null) {
                    throw new WmsServer.Fail("no position of the store to recommend for goods " + s(goods, "skuId"));
                }
                goods.addProperty("recommendPostionId", s(target, "positionsId"));
                goods.addProperty("recommendPostionName", s(target, "positionsName"));
                return goods;
            });
        }

        /** Receiving in an exact-location store: by order, merged receipt (lines of several orders), without order. */
        void receivingRoutes() {
            // Receiving by order (moved here from WmsServer.goodsRoutes): the open inbound orders of the filter, a page at a
            // time; an order to be received with QC (isQcTestingNo) says so, and the QC receiving page opens for it.
            wms("location_get_stockin_orders", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject row : filter("inboundOrders", row -> server.inboundMatches(row, r))) {
                    list.add(qcFlag(server.stockInOrder(row), row));
                }
                return page(list, r);
            });
            // One inbound order by number with its goods lines; a QC order's lines are its qualified (isCertified 1) and
            // unqualified (0) quantities, each a line of its own. An order not open for receiving is refused, as the merged
            // receipt refuses it (openInbound).
            wms("location_get_stockin_order_info", r -> {
                List<JsonObject> list = new ArrayList<>();
                list.add(orderWithLines(openInbound(r.need("inNo"))));
                return list;
            });
            // Receiving by order for another owner (its WMS orders): the open inbound orders of that owner (ownerId) in the
            // store, by barcode, number or logistics no.; asnId names an order for its lines.
            wms("location_wms_stockin_list", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject row : filter("inboundOrders", row -> r.need("ownerId").equals(s(row, "ownerId")) && server.inboundMatches(row, r))) {
                    JsonObject order = qcFlag(server.stockInOrder(row), row);
                    order.addProperty("asnId", s(row, "inId"));
                    list.add(order);
                }
                return list;
            });
            // The goods lines of such an order (asnId).
            wms("location_wms_stockin_detail_list", r -> {
                JsonObject row = one("inboundOrders", "inId", r.need("asnId"));
                return orderWithLines(row).getAsJsonArray("stockInDetailView");
            });
            // A receiving position by name (moved here from WmsServer.goodsRoutes, where cargo occupancy used it too): with
            // its type (posiType 4 takes unqualified goods) and whether goods are stocked on it (curStatus 1).
            wms("location_get_stockin_position", r -> {
                String name = r.need("positionName");
                JsonObject pos = first("positions", x -> name.equalsIgnoreCase(s(x, "positionsName"))
                        && r.need("warehouseId").equals(s(x, "warehouseId")));
                if (pos == null) {
                    throw new WmsServer.Fail("position " + name + " does not exist");
                }
                JsonObject st = first("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId")));
                return obj("positionsId", s(pos, "positionsId"), "positionsName", s(pos, "positionsName"), "posiType", s(pos, "posiType"),
                        "ownerId", st == null ? "" : s(st, "ownerId"), "curStatus", st == null ? 0 : 1);
            });
            // Stock-in types (EnumBean) of the dictionary the name asks for.
            wms("common_erp_get_stockintype", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject t : filter("stockInTypes", t -> r.need("name").equals(s(t, "name")))) {
                    list.add(obj("enumCode", s(t, "enumCode"), "enumContent", s(t, "enumContent")));
                }
                return list;
            });
            // A receipt (moved here from WmsServer.goodsRoutes): with stockInId, each goods line's amounts go onto their
            // positions and count as received on that inbound order, which is done once all is received; without it, the
            // lines that name their own order (stockinId, merged receipt) count on theirs; a receipt without any order needs
            // a known stock-in type, puts its goods onto the positions and is kept in "receipts".
            wms("location_confirm_receive_goods", this::receive);
            // The position a receipt goes to, checked for the goods and batches of checkJson (warehouseId, positionsName,
            // goodsList [{skuId, batchNo}]): it must be of the warehouse and take them beside what it holds (checkMix).
            wms("location_stock_position_check", this::positionCheck);
            // Goods position mix setting: a position now takes mixed goods (isMultiGoods 1) or mixed batches (isBatchMix 1).
            wms("location_set_position_mix", r -> {
                JsonObject pos = one("positions", "positionsId", r.need("positionsId"));
                if (!r.p("isMultiGoods").isEmpty()) {
                    pos.addProperty("isMultiGoods", r.p("isMultiGoods"));
                }
                if (!r.p("isBatchMix").isEmpty()) {
                    pos.addProperty("isBatchMix", r.p("isBatchMix"));
                }
                return "";
            });
            wms("common_erp_stockin_createandautowriteoff", this::purchaseReceive);
            // Merged receipt: the open inbound orders named (inNo, comma-separated), each with its goods lines.
            wms("common_get_stockin_order_list_info", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement no : keys(r.need("inNo"))) {
                    list.add(orderWithLines(openInbound(no.getAsString())));
                }
                return list;
            });
        }

        /** The open inbound order of the number; refused when there is none. */
        JsonObject openInbound(String inNo) {
            JsonObject row = first("inboundOrders", o -> inNo.equalsIgnoreCase(s(o, "inNo")) && "open".equals(s(o, "status")));
            if (row == null) {
                throw new WmsServer.Fail("inbound order " + inNo + " is not open for receiving");
            }
            return row;
        }

        /** The position of checkJson (warehouseId, positionsName, goodsList [{skuId, batchNo}]), checked to take the goods (checkMix). */
        JsonObject positionCheck(WmsServer.Req r) {
            JsonObject check = JsonParser.parseString(r.need("checkJson")).getAsJsonObject();
            JsonObject pos = first("positions", x -> s(check, "positionsName").equalsIgnoreCase(s(x, "positionsName"))
                    && s(check, "warehouseId").equals(s(x, "warehouseId")));
            if (pos == null) {
                throw new WmsServer.Fail("position " + s(check, "positionsName") + " does not exist");
            }
            if (check.has("goodsList")) {
                for (JsonElement e : check.getAsJsonArray("goodsList")) {
                    checkMix(pos, s(e.getAsJsonObject(), "skuId"), s(e.getAsJsonObject(), "batchNo"));
                }
            }
            JsonObject st = first("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId")));
            return obj("positionsId", s(pos, "positionsId"), "positionsName", s(pos, "positionsName"), "warehouseId", s(pos, "warehouseId"),
                    "wareaId", s(pos, "wareaId"), "posiType", s(pos, "posiType"), "isMultiGoods", s(pos, "isMultiGoods"),
                    "isBatchMix", s(pos, "isBatchMix"), "curStatus", st == null ? "0" : "1");
        }

        /** Goods position mix: a position with isMultiGoods "0" takes no goods beside other goods it holds (subCode 0051310003),
         *  one with isBatchMix "0" no batch beside another batch of the same goods (0051310002); absent means allowed. */
        void checkMix(JsonObject pos, String skuId, String batchNo) {
            for (JsonObject st : filter("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId")) && x.get("quantity").getAsDouble() > 0)) {
                if ("0".equals(s(pos, "isMultiGoods")) && !skuId.equals(s(st, "skuId"))) {
                    throw new WmsServer.Fail(500, 200, "0051310003", "position " + s(pos, "positionsName") + " holds other goods and takes no mixed goods");
                }
                if ("0".equals(s(pos, "isBatchMix")) && skuId.equals(s(st, "skuId")) && !batchNo.equalsIgnoreCase(s(st, "batchNo"))) {
                    throw new WmsServer.Fail(500, 200, "0051310002", "position " + s(pos, "positionsName") + " holds another batch and takes no mixed batches");
                }
            }
        }

        /** checkMix for each position (posList) a goods line of a receipt goes to, with its batches. */
        void checkMixOf(JsonObject goods) {
            for (JsonElement p : goods.has("posList") && goods.get("posList").isJsonArray() ? goods.getAsJsonArray("posList") : new JsonArray()) {
                JsonObject pos = p.getAsJsonObject();
                JsonObject row = s(pos, "positionsId").isEmpty() ? null : first("positions", x -> s(pos, "positionsId").equals(s(x, "positionsId")));
                if (row == null) {
                    continue;
                }
                if (pos.has("batchList") && pos.get("batchList").isJsonArray() && pos.getAsJsonArray("batchList").size() > 0) {
                    for (JsonElement b : pos.getAsJsonArray("batchList")) {
                        checkMix(row, s(goods, "skuId"), s(b.getAsJsonObject(), "batchNo"));
                    }
                } else {
                    checkMix(row, s(goods, "skuId"), "");
                }
            }
        }

        /** An inbound order with its goods lines; a QC order's lines are its qualified (isCertified 1) and unqualified (0)
         *  quantities, each a line of its own. */
        JsonObject orderWithLines(JsonObject row) {
            JsonObject order = server.withLines(qcFlag(server.stockInOrder(row), row), row);
            JsonArray lines = order.getAsJsonArray("stockInDetailView");
            for (int i = 0; i < lines.size(); i++) {
                JsonObject line = row.getAsJsonArray("lines").get(i).getAsJsonObject();
                if (line.has("isCertified")) {
                    lines.get(i).getAsJsonObject().addProperty("isCertified", line.get("isCertified").getAsInt());
                    lines.get(i).getAsJsonObject().addProperty("inDetailId", s(row, "inId") + "-" + s(line, "skuId") + "-" + s(line, "isCertified"));
                }
            }
            return order;
        }

        /** An inbound order as the receiving pages read it, with its QC flag (isQcTestingNo, 0 when the row has none). */
        private static JsonObject qcFlag(JsonObject order, JsonObject row) {
            order.addProperty("isQcTestingNo", row.has("isQcTestingNo") ? row.get("isQcTestingNo").getAsInt() : 0);
            return order;
        }

        /** Wave check (WavesCheckOutList / WaveCheckGoodsDetails): picked waves (status done) waiting for their check. */
        void waveCheckRoutes() {
            // The store's picked waves not checked yet, a page at a time (pageIndex from 0).
            wms("location_wait_check_wave_list", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject w : filter("waves", w -> r.need("warehouseId").equals(s(w, "warehouseId"))
                        && "done".equals(s(w, "status")) && "waiting".equals(s(w, "checkStatus")))) {
                    list.add(waveRow(w));
                }
                return page(list, r);
            });
            // A wave by its number with its picked goods (summed per SKU over its pick tasks) and its orders; a wave that is
            // not picked or already checked is refused.
            wms("location_get_wave_goods", r -> {
                JsonObject w = first("waves", x -> r.need("number").equalsIgnoreCase(s(x, "waveNo")));
                if (w == null) {
                    throw new WmsServer.Fail("wave " + r.p("number") + " does not exist");
                }
                if (!"done".equals(s(w, "status")) || !"waiting".equals(s(w, "checkStatus"))) {
                    throw new WmsServer.Fail("wave " + s(w, "waveNo") + " is not waiting for its check");
                }
                JsonArray goods = new JsonArray();
                for (Map.Entry<String, Double> e : wavePicked(w).entrySet()) {
                    JsonObject g = one("goods", "skuId", e.getKey());
                    goods.add(obj("waveId", Long.parseLong(s(w, "waveId")), "waveNo", s(w, "waveNo"), "skuId", s(g, "skuId"),
                            "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"),
                            "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"),
                            "goodsAmount", String.valueOf(e.getValue()), "pickedCount", 0, "isMaterial", "0"));
                }
                JsonArray orders = new JsonArray();
                for (JsonElement id : w.getAsJsonArray("orderIds")) {
                    orders.add(obj("orderId", id.getAsString(), "ownerId", ownerOf(w), "warehouseId", s(w, "warehouseId")));
                }
                return obj("type", 1, "goods", goods, "orders", orders, "wave", waveRow(w));
            });
            // The check of a wave (type 1, id = the wave id): the wave must be waiting for it; stores who checked it and when.
            wms("location_wave_goods_check_out", r -> {
                String id = r.need("id").replaceAll("\\.0+$", "");
                JsonObject w = first("waves", x -> id.equals(s(x, "waveId")));
                if (w == null) {
                    throw new WmsServer.Fail("wave " + id + " does not exist");
                }
                if (!"waiting".equals(s(w, "checkStatus"))) {
                    throw new WmsServer.Fail("wave " + s(w, "waveNo") + " is already checked");
                }
                w.addProperty("checkStatus", "checked");
                w.addProperty("checkedBy", s(r.user, "userId"));
                w.addProperty("checkStartTime", r.p("checkStartTime"));
                return obj("approveFlowSuccess", "1");
            });
        }
        /** Receive and box (ReceiveAndBoxingGoods -> ReceiveBoxList): an inbound order's goods packed into boxes arriving for
         *  receipt ("receiveBoxes", each line tied to its order line), the boxes put on positions, then received. */
        void receiveAndBoxRoutes() {
            // New boxes of an open inbound order (boxJson: relNos, relType 1, warehouseId, ownerId, boxCount, boxDetailList with
            // boxRelList per order line): each line must be of the order and at most what it has left that is neither
            // received nor boxed; qualified and unqualified goods do not share a box. Stores the boxes and answers them.
            wms("location_box_batch_createbox", r -> {
                JsonObject req = JsonParser.parseString(r.need("boxJson")).getAsJsonObject();
                JsonObject order = first("inboundOrders", o -> s(req, "relNos").equals(s(o, "inNo")) && s(req, "warehouseId").equals(s(o, "warehouseId")));
                if (order == null || !"open".equals(s(order, "status"))) {
                    throw new WmsServer.Fail("inbound order " + s(req, "relNos") + " is not open for receiving");
                }
                JsonArray lines = new JsonArray();
                java.util.Set<String> certified = new java.util.HashSet<>();
                for (JsonElement e : req.getAsJsonArray("boxDetailList")) {
                    JsonObject d = e.getAsJsonObject();
                    certified.add(s(d, "isCertified"));
                    for (JsonElement re : d.getAsJsonArray("boxRelList")) {
                        JsonObject rel = re.getAsJsonObject();
                        JsonObject line = orderLine(order, s(rel, "billDetailId"));
                        double amount = rel.get("goodsAmount").getAsDouble();
                        if (line == null || !s(line, "skuId").equals(s(d, "skuId"))) {
                            throw new WmsServer.Fail("goods " + s(d, "goodsName") + " is not in inbound order " + s(order, "inNo"));
                        }
                        double left = line.get("quantity").getAsDouble() - line.get("receivedQuantity").getAsDouble() - boxed(s(rel, "billDetailId"));
                        if (amount <= 0 || amount > left) {
                            throw new WmsServer.Fail("goods " + s(d, "goodsName") + ": " + amount + " is more than the " + left + " left to receive");
                        }
                        lines.add(obj("skuId", s(d, "skuId"), "quantity", amount, "isCertified", d.get("isCertified").getAsInt(),
                                "billId", s(order, "inId"), "billDetailId", s(rel, "billDetailId")));
                    }
                }
                if (certified.size() > 1) {
                    throw new WmsServer.Fail("qualified and unqualified goods cannot share a box");
                }
                List<JsonObject> made = new ArrayList<>();
                for (int i = 0; i < Math.max(1, req.get("boxCount").getAsInt()); i++) {
                    String id = nextId(658000);
                    JsonObject box = obj("boxId", id, "boxNo", "RB-" + id, "warehouseId", s(order, "warehouseId"), "ownerId", s(order, "ownerId"),
                            "positionsId", "", "relNo", s(order, "inNo"), "relType", "1", "lines", lines);
                    table("receiveBoxes").add(box);
                    made.add(obj("boxId", id, "boxNo", "RB-" + id, "boxStatus", 0, "ownerId", s(order, "ownerId"), "positionsId", "", "positionsName", ""));
                }
                return made;
            });
            // The boxed lines of the orders named (relNoStr, a JSON array of order numbers, relType 1): per order line its
            // boxed amount and the boxes holding it.
            wms("location_box_businessRel_list", r -> {
                JsonArray relNos = keys(r.need("relNoStr"));
                java.util.Map<String, JsonObject> byLine = new java.util.LinkedHashMap<>();
                for (JsonObject box : filter("receiveBoxes", b -> has(relNos, s(b, "relNo")) && r.need("relType").equals(s(b, "relType")))) {
                    for (JsonElement e : box.getAsJsonArray("lines")) {
                        JsonObject line = e.getAsJsonObject();
                        JsonObject row = byLine.computeIfAbsent(s(line, "billDetailId"), k -> obj("billDetailId", k, "skuId", s(line, "skuId"),
                                "isCertified", line.get("isCertified").getAsInt(), "goodsAmount", 0, "boxNos", "", "boxList", new JsonArray(),
                                "batchList", new JsonArray(), "snList", new JsonArray()));
                        row.addProperty("goodsAmount", row.get("goodsAmount").getAsDouble() + line.get("quantity").getAsDouble());
                        row.addProperty("boxNos", s(row, "boxNos").isEmpty() ? s(box, "boxNo") : s(row, "boxNos") + "," + s(box, "boxNo"));
                        row.getAsJsonArray("boxList").add(obj("boxId", s(box, "boxId"), "boxNo", s(box, "boxNo"), "goodsAmount", s(line, "quantity"),
                                "positionsId", s(box, "positionsId"), "batchList", new JsonArray(), "snList", new JsonArray()));
                    }
                }
                return new ArrayList<>(byLine.values());
            });
            // The boxes of an order (relNo, relType) waiting for receipt, with their position once one is scanned.
            on("/jkyun/wms/pda/box/receive/boxInfo", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject box : filter("receiveBoxes", b -> r.need("relNo").equals(s(b, "relNo")) && r.need("relType").equals(s(b, "relType")))) {
                    JsonObject pos = s(box, "positionsId").isEmpty() ? null : one("positions", "positionsId", s(box, "positionsId"));
                    JsonObject first = box.getAsJsonArray("lines").get(0).getAsJsonObject();
                    JsonObject g = one("goods", "skuId", s(first, "skuId"));
                    double count = 0;
                    for (JsonElement e : box.getAsJsonArray("lines")) {
                        count += e.getAsJsonObject().get("quantity").getAsDouble();
                    }
                    list.add(obj("boxId", s(box, "boxId"), "boxNo", s(box, "boxNo"), "boxWeight", 0, "positionsId", s(box, "positionsId"),
                            "positionsName", pos == null ? "" : s(pos, "positionsName"), "goodsName", s(g, "goodsName"), "goodsNo", s(g, "goodsNo"),
                            "skuId", s(g, "skuId"), "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"),
                            "boxCount", String.valueOf(count), "isCertified", first.get("isCertified").getAsInt()));
                }
                return list;
            });
            // Boxes (boxIdJson) put on a position of their warehouse.
            on("/jkyun/wms/pda/box/receive/updatePositionInfo", r -> {
                JsonObject pos = one("positions", "positionsId", r.need("positionsId"));
                for (JsonElement id : keys(r.need("boxIdJson"))) {
                    JsonObject box = one("receiveBoxes", "boxId", id.getAsString());
                    if (!s(box, "warehouseId").equals(s(pos, "warehouseId"))) {
                        throw new WmsServer.Fail("position " + s(pos, "positionsName") + " is not in the warehouse of box " + s(box, "boxNo"));
                    }
                    box.addProperty("positionsId", s(pos, "positionsId"));
                }
                return "";
            });
            // Receive boxes (boxNoJson) taken apart before their receipt: the goods count as not boxed again.
            wms("location_box_delete_receive_box", r -> {
                for (JsonElement no : keys(r.need("boxNoJson"))) {
                    JsonObject box = first("receiveBoxes", b -> no.getAsString().equalsIgnoreCase(s(b, "boxNo")));
                    if (box == null) {
                        throw new WmsServer.Fail("box " + no.getAsString() + " is not waiting for receipt");
                    }
                    table("receiveBoxes").remove(box);
                }
                return "";
            });
            // The receipt of boxes (receive, boxNos): as location_confirm_receive_goods; each box named must wait for receipt
            // on a position, and goes into the stock as a box there ("boxes").
            on("/jkyun/wms-wis/receive/pda/finish", r -> {
                JsonObject rc = JsonParser.parseString(r.need("receive")).getAsJsonObject();
                List<JsonObject> boxes = new ArrayList<>();
                for (JsonElement no : keys(s(rc, "boxNos"))) {
                    JsonObject box = first("receiveBoxes", b -> no.getAsString().equalsIgnoreCase(s(b, "boxNo")));
                    if (box == null || s(box, "positionsId").isEmpty()) {
                        throw new WmsServer.Fail("box " + no.getAsString() + " is not waiting for receipt on a position");
                    }
                    boxes.add(box);
                }
                Object answer = receive(r);
                for (JsonObject box : boxes) {
                    table("receiveBoxes").remove(box);
                    table("boxes").add(box);
                }
                return answer;
            });
        }

        /** Material QC (QcList -> DoQcWithOutItems / DoQcWithItems): an inspection order checked in full or by a sample of a sampling plan,
         *  its result stored on the order (materialQcOrders), which then leaves the list of orders to check. */
        void materialQcRoutes() {
            // The inspection orders still to check (moved here from WmsServer.goodsRoutes), found by keyword.
            on("/jkyun/qc-core/pda/open/listInspectionProduct", r -> {
                String key = r.p("keyword");
                return page(filter("materialQcOrders", x -> !x.has("result") && (key.isEmpty() || key.equals(s(x, "inspectionBillSn"))
                        || key.equals(s(x, "detailSourceSn")))), r);
            });
            // One inspection order with what its check needs: the quantity to check (billQty), full (01) or sampled (02).
            on("/jkyun/qc-core/pda/open/getInfoById", r -> {
                JsonObject o = one("materialQcOrders", "id", r.need("id"));
                JsonObject plan = s(o, "sampleId").isEmpty() ? null : one("samplingPlans", "id", s(o, "sampleId"));
                return obj("id", s(o, "id"), "inspectionId", s(o, "id"), "goodsNo", s(o, "goodsNo"), "goodsName", s(o, "goodsName"),
                        "skuName", s(o, "skuName"), "detectionType", s(o, "detectionType").isEmpty() ? "01" : s(o, "detectionType"),
                        "detectionQty", o.get("billQty").getAsDouble(), "sampleId", s(o, "sampleId"), "sampleName", plan == null ? "" : s(plan, "name"),
                        "sampleQty", plan == null ? 0 : Math.min(o.get("billQty").getAsDouble(), plan.get("sampleQty").getAsDouble()),
                        "goodsId", s(o, "goodsId"), "schemeId", s(o, "schemeId"), "itemCreateDTOS", o.get("itemCreateDTOS"),
                        "schemeName", s(o, "schemeId").isEmpty() ? "" : s(one("qcSchemes", "id", s(o, "schemeId")), "standardName"));
            });
            // QC items (a check with items): the QC schemes (plans) of a goods, the items of a scheme to check, each sampled
            // one with the sample its plan takes of the quantity (the full quantity otherwise); the defect categories and
            // the defects of the chosen categories, found by name.
            on("/jkyun/qc-core/pda/open/getAllStandardListByProductId", r -> filter("qcSchemes", x -> r.need("productId").equals(s(x, "goodsId"))));
            on("/jkyun/qc-core/pda/open/incoming/listInspectionItem", r -> {
                double qty = Double.parseDouble(r.need("detectionQty"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject item : filter("qcSchemeItems", x -> r.p("schemeId").equals(s(x, "schemeId")))) {
                    JsonObject dto = item.deepCopy();
                    dto.addProperty("standardDetailId", s(item, "id"));
                    dto.remove("id");
                    JsonObject plan = s(item, "sampleId").isEmpty() ? null : one("samplingPlans", "id", s(item, "sampleId"));
                    dto.addProperty("sampleName", plan == null ? "" : s(plan, "name"));
                    dto.addProperty("sampleQty", plan == null ? qty : Math.min(qty, plan.get("sampleQty").getAsDouble()));
                    list.add(dto);
                }
                return list;
            });
            on("/jkyun/qc-core/pda/open/bug/category/list", r -> page(rows("bugCategories"), r));
            on("/jkyun/qc-core/pda/open/bug/reason/list", r -> {
                JsonObject f = JsonParser.parseString(r.need("filterJson")).getAsJsonObject();
                List<String> cats = new ArrayList<>();
                f.getAsJsonArray("categoryIds").forEach(c -> cats.add(c.getAsString()));
                String name = f.has("name") ? f.get("name").getAsString() : "";
                return page(filter("bugReasons", x -> (cats.isEmpty() || cats.contains(s(x, "categoryId"))) && s(x, "name").contains(name)), r);
            });
            // The sampling plans and the QC operators (the member's users) to choose from.
            on("/jkyun/qc-core/pda/open/samplingPlan/list", r -> page(rows("samplingPlans"), r));
            on("/jkyun/qc-core/pda/open/list/user", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject u : filter("users", u -> s(r.user, "memberName").equals(s(u, "memberName")))) {
                    list.add(obj("userId", s(u, "userId"), "userName", s(u, "realName")));
                }
                return list;
            });
            // The sample a plan takes of a quantity (at most the quantity), and its decision on a sample: 1 (pass) while its
            // unqualified count is at most what the plan accepts, else 0.
            on("/jkyun/qc-core/pda/open/incoming/getSimpleQty", r -> {
                JsonObject plan = one("samplingPlans", "id", r.need("planId"));
                return Math.min(Double.parseDouble(r.need("detectionQty")), plan.get("sampleQty").getAsDouble());
            });
            on("/jkyun/qc-core/pda/open/incoming/getDecisionResult", r -> {
                JsonObject plan = one("samplingPlans", "id", r.need("planId"));
                return Double.parseDouble(r.need("sampleUnpassQty")) <= plan.get("acceptQty").getAsDouble() ? 1 : 0;
            });
            // The check of orders still to check (dataJson, a list): a result (1 pass, 3 part, 0 fail); the qualified and
            // unqualified quantities make up the quantity checked, and so do the sample's; a sampled check names its plan.
            // A check with items names a scheme of the order's goods and items of that scheme (their results kept on the
            // order); one saved with items still unchecked (tempStorage 1) keeps only its items and stays to check.
            on("/jkyun/qc-core/pda/open/incoming/updateItem", r -> {
                JsonArray checks = JsonParser.parseString(r.need("dataJson")).getAsJsonArray();
                for (JsonElement e : checks) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject o = one("materialQcOrders", "id", s(c, "id"));
                    if (o.has("result")) {
                        throw new WmsServer.Fail("inspection order " + s(o, "inspectionBillSn") + " is already checked");
                    }
                    if (!s(c, "schemeId").isEmpty()) {
                        JsonObject scheme = one("qcSchemes", "id", s(c, "schemeId"));
                        if (!s(o, "goodsId").equals(s(scheme, "goodsId"))) {
                            throw new WmsServer.Fail("QC scheme " + s(scheme, "standardName") + " is not one of " + s(o, "goodsName"));
                        }
                        for (JsonElement i : c.has("itemCreateDTOS") ? c.getAsJsonArray("itemCreateDTOS") : new JsonArray()) {
                            if (!s(one("qcSchemeItems", "id", s(i.getAsJsonObject(), "standardDetailId")), "schemeId").equals(s(c, "schemeId"))) {
                                throw new WmsServer.Fail("QC item " + s(i.getAsJsonObject(), "name") + " is not in the scheme");
                            }
                        }
                        if ("1".equals(s(c, "tempStorage"))) {
                            continue;
                        }
                    }
                    double qty = o.get("billQty").getAsDouble();
                    if (c.get("passQty").getAsDouble() + c.get("unpassQty").getAsDouble() != qty
                            || c.get("samplePassQty").getAsDouble() + c.get("sampleUnpassQty").getAsDouble() != c.get("sampleQty").getAsDouble()) {
                        throw new WmsServer.Fail("the qualified and unqualified quantities do not make up the quantity checked");
                    }
                    if (!c.has("result") || c.get("result").isJsonNull() || "02".equals(s(c, "detectionType")) && s(c, "sampleId").isEmpty()) {
                        throw new WmsServer.Fail("the check of " + s(o, "inspectionBillSn") + " has no result or no sampling plan");
                    }
                }
                for (JsonElement e : checks) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject o = one("materialQcOrders", "id", s(c, "id"));
                    if ("1".equals(s(c, "tempStorage"))) {
                        o.add("itemCreateDTOS", c.get("itemCreateDTOS"));
                        o.add("schemeId", c.get("schemeId"));
                        continue;
                    }
                    for (String k : new String[] {"result", "passQty", "unpassQty", "sampleId", "sampleQty", "samplePassQty", "sampleUnpassQty",
                            "unpassJudgeResult", "testerId", "testerName", "detectionType", "schemeId", "schemeName", "itemCreateDTOS"}) {
                        if (c.has(k)) {
                            o.add(k, c.get(k));
                        }
                    }
                    o.addProperty("stateDesc", "Checked");
                }
                return "";
            });
        }

        /** The line of an inbound order by its detail id (inId-skuId, or inId-skuId-isCertified on a QC order). */
        private static JsonObject orderLine(JsonObject order, String detailId) {
            for (JsonElement e : order.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                String id = s(order, "inId") + "-" + s(l, "skuId") + (l.has("isCertified") ? "-" + s(l, "isCertified") : "");
                if (id.equals(detailId)) {
                    return l;
                }
            }
            return null;
        }

        /** What receive boxes hold of an order line. */
        private double boxed(String detailId) {
            double sum = 0;
            for (JsonObject box : rows("receiveBoxes")) {
                for (JsonElement e : box.getAsJsonArray("lines")) {
                    if (detailId.equals(s(e.getAsJsonObject(), "billDetailId"))) {
                        sum += e.getAsJsonObject().get("quantity").getAsDouble();
                    }
                }
            }
            return sum;
        }

        /** A receipt (location_confirm_receive_goods, and the boxes' receipt): see receivingRoutes. */
        Object receive(WmsServer.Req r) {
            JsonObject rc = JsonParser.parseString(r.need("receive")).getAsJsonObject();
            if (!s(rc, "warehouseId").isEmpty()) {
                one("warehouses", "warehouseId", s(rc, "warehouseId"));
            }
            JsonArray goodsList = rc.getAsJsonArray("goodsList");
            if (goodsList == null || goodsList.size() == 0) {
                throw new WmsServer.Fail("the receipt has no goods");
            }
            // Each position must take its goods beside what it holds (checkMix), before anything is stored.
            for (JsonElement e : goodsList) {
                checkMixOf(e.getAsJsonObject());
            }
            String receiveId = nextId(650000);
            boolean withoutOrder = s(rc, "stockInId").isEmpty();
            for (JsonElement e : goodsList) {
                withoutOrder &= s(e.getAsJsonObject(), "stockinId").isEmpty();
            }
            if (withoutOrder) {
                if (first("stockInTypes", t -> s(rc, "inType").equals(s(t, "enumCode"))) == null) {
                    throw new WmsServer.Fail("unknown stock-in type " + s(rc, "inType"));
                }
                for (JsonElement e : goodsList) {
                    JsonObject goods = e.getAsJsonObject();
                    one("goods", "skuId", s(goods, "skuId"));
                    for (JsonElement p : goods.getAsJsonArray("posList")) {
                        JsonObject pos = p.getAsJsonObject();
                        server.addStock(one("positions", "positionsId", s(pos, "positionsId")), s(goods, "skuId"), s(rc, "ownerId"), "",
                                pos.get("amount").getAsDouble());
                    }
                }
                table("receipts").add(obj("receiveId", receiveId, "inType", s(rc, "inType"), "ownerId", s(rc, "ownerId"),
                        "operator", s(r.user, "userId"), "goodsList", goodsList));
                return obj("receiveId", receiveId, "receiveNo", "RC-" + receiveId);
            }
            List<JsonObject> touched = new ArrayList<>();
            for (JsonElement e : goodsList) {
                JsonObject goods = e.getAsJsonObject();
                String inId = s(goods, "stockinId").isEmpty() ? s(rc, "stockInId") : s(goods, "stockinId");
                JsonObject order = one("inboundOrders", "inId", inId);
                if (!"open".equals(s(order, "status"))) {
                    throw new WmsServer.Fail("inbound order " + s(order, "inNo") + " is already received");
                }
                JsonObject line = null;
                for (JsonElement l : order.getAsJsonArray("lines")) {
                    JsonObject ol = l.getAsJsonObject();
                    if (s(goods, "skuId").equals(s(ol, "skuId")) && (!ol.has("isCertified") || s(ol, "isCertified").equals(s(goods, "isCertified")))) {
                        line = ol;
                    }
                }
                if (line == null) {
                    throw new WmsServer.Fail("goods " + s(goods, "skuId") + " is not in inbound order " + s(order, "inNo"));
                }
                for (JsonElement p : goods.getAsJsonArray("posList")) {
                    JsonObject pos = p.getAsJsonObject();
                    double amount = pos.get("amount").getAsDouble();
                    line.addProperty("receivedQuantity", line.get("receivedQuantity").getAsDouble() + amount);
                    server.addStock(one("positions", "positionsId", s(pos, "positionsId")), s(goods, "skuId"), s(order, "ownerId"), "", amount);
                }
                if (!touched.contains(order)) {
                    touched.add(order);
                }
            }
            for (JsonObject order : touched) {
                boolean done = true;
                for (JsonElement l : order.getAsJsonArray("lines")) {
                    done &= l.getAsJsonObject().get("receivedQuantity").getAsDouble() >= l.getAsJsonObject().get("quantity").getAsDouble();
                }
                if (done) {
                    order.addProperty("status", "done");
                }
            }
            return obj("receiveId", receiveId, "receiveNo", "RC-" + receiveId);
        }

        /**
         * Purchase arrival ("check and receive"): the goods go onto their positions and are written off against the open
         * purchase inbound orders (with a relNo) of the store, oldest first; goods that no such order still waits for are
         * refused. The receipt is kept in "receipts".
         */
        Object purchaseReceive(WmsServer.Req r) {
            JsonObject rc = JsonParser.parseString(r.need("stockInJsonstr")).getAsJsonObject();
            String warehouseId = s(rc, "inWarehouseId").isEmpty() ? r.p("warehouseId") : s(rc, "inWarehouseId");
            JsonArray details = rc.getAsJsonArray("stockInDetailViews");
            if (details == null || details.size() == 0) {
                throw new WmsServer.Fail("the receipt has no goods");
            }
            // First check that the open purchase orders wait for all of it, then store.
            Map<String, Double> asked = new LinkedHashMap<>();
            for (JsonElement e : details) {
                JsonObject d = e.getAsJsonObject();
                for (JsonElement p : d.getAsJsonArray("posList")) {
                    asked.merge(s(d, "skuId"), p.getAsJsonObject().get("amount").getAsDouble(), Double::sum);
                }
            }
            List<JsonObject> orders = filter("inboundOrders", o -> warehouseId.equals(s(o, "warehouseId")) && "open".equals(s(o, "status"))
                    && !s(o, "relNo").isEmpty());
            for (Map.Entry<String, Double> a : asked.entrySet()) {
                double open = 0;
                for (JsonObject o : orders) {
                    for (JsonElement l : o.getAsJsonArray("lines")) {
                        JsonObject line = l.getAsJsonObject();
                        if (a.getKey().equals(s(line, "skuId"))) {
                            open += line.get("quantity").getAsDouble() - line.get("receivedQuantity").getAsDouble();
                        }
                    }
                }
                if (open < a.getValue()) {
                    throw new WmsServer.Fail("the purchase orders of the store wait for " + open + " of goods " + a.getKey() + ", not " + a.getValue());
                }
            }
            for (JsonElement e : details) {
                checkMixOf(e.getAsJsonObject());
            }
            for (JsonElement e : details) {
                JsonObject d = e.getAsJsonObject();
                for (JsonElement p : d.getAsJsonArray("posList")) {
                    JsonObject pos = p.getAsJsonObject();
                    server.addStock(one("positions", "positionsId", s(pos, "positionsId")), s(d, "skuId"), s(rc, "ownerId"), "",
                            pos.get("amount").getAsDouble());
                }
            }
            for (Map.Entry<String, Double> a : asked.entrySet()) {
                double left = a.getValue();
                for (JsonObject o : orders) {
                    for (JsonElement l : o.getAsJsonArray("lines")) {
                        JsonObject line = l.getAsJsonObject();
                        if (left > 0 && a.getKey().equals(s(line, "skuId"))) {
                            double take = Math.min(left, line.get("quantity").getAsDouble() - line.get("receivedQuantity").getAsDouble());
                            line.addProperty("receivedQuantity", line.get("receivedQuantity").getAsDouble() + take);
                            left -= take;
                        }
                    }
                }
            }
            for (JsonObject o : orders) {
                boolean done = true;
                for (JsonElement l : o.getAsJsonArray("lines")) {
                    done &= l.getAsJsonObject().get("receivedQuantity").getAsDouble() >= l.getAsJsonObject().get("quantity").getAsDouble();
                }
                if (done) {
                    o.addProperty("status", "done");
                }
            }
            String receiveId = nextId(650000);
            table("receipts").add(obj("receiveId", receiveId, "inType", s(rc, "inType"), "ownerId", s(rc, "ownerId"),
                    "operator", s(r.user, "userId"), "purchase", true, "goodsList", details));
            return obj("receiveId", receiveId, "receiveNo", "RC-" + receiveId);
        }

        /** A wave as the wave lists read it (WaveBean): picked goods, kinds and orders. */
        JsonObject waveRow(JsonObject w) {
            Map<String, Double> picked = wavePicked(w);
            double total = 0;
            for (double q : picked.values()) {
                total += q;
            }
            int orders = w.getAsJsonArray("orderIds").size();
            return obj("waveNo", s(w, "waveNo"), "waveStatus", 2, "waveType", orders > 1 ? 0 : 1, "tradeTotal", orders,
                    "orderAmount", orders, "goodsAmount", String.valueOf(total), "goodsKinds", String.valueOf(picked.size()),
                    "logisticName", s(w, "logisticName"), "createTime", s(w, "gmtCreate"));
        }

        /** The picked quantity of each SKU over a wave's pick tasks. */
        Map<String, Double> wavePicked(JsonObject w) {
            Map<String, Double> picked = new LinkedHashMap<>();
            for (JsonObject t : filter("pickTasks", t -> s(w, "waveId").equals(s(t, "waveId")))) {
                picked.merge(s(t, "skuId"), t.get("pickedQuantity").getAsDouble(), Double::sum);
            }
            return picked;
        }

        /** The owner of a wave's goods (its first pick task's SKU). */
        String ownerOf(JsonObject w) {
            for (String sku : wavePicked(w).keySet()) {
                return s(one("goods", "skuId", sku), "ownerId");
            }
            return "";
        }
    }

    /** Endpoints of jky.df.pda.goodslocation stock moves, occupy position, unboxing, view goods, outbound and wave checks; rows of wms-data-goods-move.json. Part of the WMS server stand-in. */
    static final class GoodsMoveRoutes extends Routes {
        GoodsMoveRoutes(WmsServer server) {
            super(server);
        }

        @Override
        void register() {
            moveRoutes();
            viewGoodsRoutes();
            outboundCheckRoutes();
        }

        /** Stock move (MoveStock: by position, by goods, by box) and the move out by batch (MoveBatchOut / MoveBatchIn). */
        void moveRoutes() {
            // The goods stocked on a position, by the position's name; an unknown position answers subCode 0050210018 (the
            // page then reads the scan as a goods barcode), a position that holds no stock 0050210004.
            wms("location_move_stock_list", r -> {
                String name = r.need("positionsName");
                JsonObject pos = first("positions", x -> name.equalsIgnoreCase(s(x, "positionsName"))
                        && r.need("warehouseId").equals(s(x, "warehouseId")));
                if (pos == null) {
                    throw new WmsServer.Fail(500, 200, "0050210018", "position " + name + " does not exist");
                }
                // One row per SKU stocked there, with its batches, as the move pages' other look-ups answer it.
                JsonArray goods = new JsonArray();
                Set<String> skus = new LinkedHashSet<>();
                for (JsonObject st : filter("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId")))) {
                    skus.add(s(st, "skuId"));
                }
                for (String sku : skus) {
                    JsonObject row = goodsOnPosition(pos, one("goods", "skuId", sku));
                    if (row != null) {
                        goods.add(row);
                    }
                }
                if (goods.size() == 0) {
                    throw new WmsServer.Fail(500, 200, "0050210004", "position " + s(pos, "positionsName") + " holds no stock");
                }
                // The owner is the last row's, which names it already.
                JsonObject last = goods.get(goods.size() - 1).getAsJsonObject();
                return obj("ownerId", s(last, "ownerId"), "ownerName", s(last, "ownerName"),
                        "posiType", Integer.valueOf(s(pos, "posiType")), "positionsId", s(pos, "positionsId"),
                        "positionsName", s(pos, "positionsName"), "tradeGoodsAfterList", goods);
            });
            // The goods of a barcode (of the owner, when given) with their stock in the store (warehosueId, as the callers
            // spell it); a barcode of no goods answers subCode 0051610032 (goods unknown or not in use), which the scan
            // pages read to try the code as a position, box or SN next.
            wms("common_return_goods", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject g : server.goodsByCode(r.need("skuBarcode"))) {
                    if (!r.p("ownerId").isEmpty() && !r.p("ownerId").equals(s(g, "ownerId"))) {
                        continue;
                    }
                    JsonObject owner = first("owners", o -> s(g, "ownerId").equals(s(o, "ownerId")));
                    double stock = 0;
                    for (JsonObject st : filter("stock", x -> s(g, "skuId").equals(s(x, "skuId")) && s(x, "warehouseId").equals(r.p("warehosueId")))) {
                        stock += st.get("quantity").getAsDouble();
                    }
                    list.add(obj("goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "specId", s(g, "skuId"), "specName", s(g, "skuName"),
                            "barcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"), "ownerId", s(g, "ownerId"),
                            "ownerName", owner == null ? "" : s(owner, "ownerName"), "unit", s(g, "unitName"), "isBatch", s(g, "isBatch"), "stock", stock));
                }
                if (list.isEmpty()) {
                    throw new WmsServer.Fail(500, 200, "0051610032", "goods " + r.p("skuBarcode") + " do not exist or are not in use");
                }
                return list;
            });
            // Stock move by goods: the positions of the store that hold stock of the SKU.
            wms("location_move_get_goods_position", r -> {
                one("goods", "skuId", r.need("skuId"));
                Map<String, JsonObject> positions = new LinkedHashMap<>();
                for (JsonObject st : filter("stock", x -> r.p("skuId").equals(s(x, "skuId")) && r.need("warehouseId").equals(s(x, "warehouseId"))
                        && x.get("quantity").getAsDouble() > 0)) {
                    positions.putIfAbsent(s(st, "positionsId"), obj("positionsId", s(st, "positionsId"), "positionsName", s(st, "positionsName")));
                }
                return new ArrayList<>(positions.values());
            });
            // Stock move by goods: the SKU on one position of the store, with its stock by batch.
            wms("location_move_get_goods_position_info", r -> {
                JsonObject pos = one("positions", "positionsId", r.need("positionsId"));
                if (!r.need("warehouseId").equals(s(pos, "warehouseId"))) {
                    throw new WmsServer.Fail("position " + s(pos, "positionsName") + " is not in the store");
                }
                JsonObject g = one("goods", "skuId", r.need("skuId"));
                JsonObject row = goodsOnPosition(pos, g);
                if (row == null) {
                    throw new WmsServer.Fail(500, 200, "0052710004", "position " + s(pos, "positionsName") + " holds no " + s(g, "skuName"));
                }
                JsonArray list = new JsonArray();
                list.add(row);
                return obj("ownerId", s(row, "ownerId"), "ownerName", s(row, "ownerName"), "tradeGoodsAfterList", list);
            });
            // Recommended target of each goods (goodinfo: srcPositionsId, warehouseId, skuId, batchNo): another position of
            // the store that already holds the SKU; none when no other position does.
            wms("location_move_get_recommend_position", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(r.need("goodinfo")).getAsJsonArray()) {
                    JsonObject q = e.getAsJsonObject();
                    JsonObject st = first("stock", x -> s(q, "warehouseId").equals(s(x, "warehouseId")) && s(q, "skuId").equals(s(x, "skuId"))
                            && !s(q, "srcPositionsId").equals(s(x, "positionsId")));
                    if (st != null) {
                        list.add(obj("recommendPostionId", s(st, "positionsId"), "recommendPostionName", s(st, "positionsName"),
                                "skuId", s(st, "skuId"), "batchNo", s(q, "batchNo")));
                    }
                }
                return list;
            });
            // Stock move by position: goods of a barcode stocked on the position (of the owner); a known goods the position
            // does not hold answers subCode 0052710004, an unknown barcode 0051610032.
            wms("location_move_get_goods", r -> {
                JsonObject pos = one("positions", "positionsId", r.need("positionsId"));
                List<JsonObject> goods = server.goodsByCode(r.need("skuBarcode"));
                if (goods.isEmpty()) {
                    throw new WmsServer.Fail(500, 200, "0051610032", "goods " + r.p("skuBarcode") + " do not exist or are not in use");
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject g : goods) {
                    JsonObject row = goodsOnPosition(pos, g);
                    if (row != null && (r.p("ownerId").isEmpty() || r.p("ownerId").equals(s(row, "ownerId")))) {
                        list.add(row);
                    }
                }
                if (list.isEmpty()) {
                    throw new WmsServer.Fail(500, 200, "0052710004", "position " + s(pos, "positionsName") + " holds no goods " + r.p("skuBarcode"));
                }
                return list;
            });
            // Stock move of a box: the box of the store by number, on its position, with its goods and what the position holds
            // of each (batchInfoNewList: the box's count and the position's stock of the batch).
            wms("location_move_get_box_info", r -> {
                JsonObject box = first("boxes", b -> r.need("boxNo").equalsIgnoreCase(s(b, "boxNo")) && r.need("warehouseId").equals(s(b, "warehouseId")));
                if (box == null) {
                    throw new WmsServer.Fail("box " + r.p("boxNo") + " does not exist");
                }
                JsonObject pos = s(box, "positionsId").isEmpty() ? null : one("positions", "positionsId", s(box, "positionsId"));
                JsonObject owner = first("owners", o -> s(box, "ownerId").equals(s(o, "ownerId")));
                JsonArray goods = new JsonArray();
                for (JsonElement e : box.getAsJsonArray("lines")) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject g = one("goods", "skuId", s(line, "skuId"));
                    JsonObject row = pos == null ? null : goodsOnPosition(pos, g);
                    double stock = row == null ? 0 : row.get("sendCount").getAsDouble();
                    double count = line.get("quantity").getAsDouble();
                    JsonArray batches = new JsonArray();
                    batches.add(obj("batchId", "0", "batchNo", s(line, "batchNo"), "stock", stock, "batchBoxCount", count));
                    goods.add(obj("goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "specId", s(g, "skuId"), "specName", s(g, "skuName"),
                            "barcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"), "isBatch", s(g, "isBatch"),
                            "isSn", s(g, "isSerial"), "isCertified", 1, "sendCount", stock, "boxCount", count, "batchInfoNewList", batches,
                            "ownerId", s(box, "ownerId"), "ownerName", owner == null ? "" : s(owner, "ownerName"),
                            "positionsId", s(box, "positionsId"), "positionsName", pos == null ? "" : s(pos, "positionsName"),
                            "posiType", pos == null ? 0 : Integer.parseInt(s(pos, "posiType"))));
                }
                return obj("ownerId", s(box, "ownerId"), "ownerName", owner == null ? "" : s(owner, "ownerName"),
                        "posiType", pos == null ? 0 : Integer.parseInt(s(pos, "posiType")), "positionsId", s(box, "positionsId"),
                        "positionsName", pos == null ? "" : s(pos, "positionsName"), "tradeGoodsAfterList", goods);
            });
            // Move out by batch: the scanned container must be a container (posiType 9) or collection area (10) of the store;
            // answers its position id.
            wms("location_move_stock_plat", r -> {
                JsonObject pos = first("positions", x -> r.need("positionsName").equalsIgnoreCase(s(x, "positionsName"))
                        && r.need("warehouseId").equals(s(x, "warehouseId")));
                if (pos == null || !("9".equals(s(pos, "posiType")) || "10".equals(s(pos, "posiType")))) {
                    throw new WmsServer.Fail("container " + r.p("positionsName") + " does not exist");
                }
                return s(pos, "positionsId");
            });
        }

        /** View goods, goods tab (GoodsFragment): a goods' positions bound, their replenishment thresholds and replenishment plans. */
        void viewGoodsRoutes() {
            // View goods / goods weighing in a store with exact positions: a position name answers type 0 (the position
            // with its goods), a box number type 2 (the box with its goods and their SNs), a goods code type 1 (the goods with
            // their stock per position, each position with its type and the replenishment thresholds set for it); each stock row
            // has its id (stockId), which the pages' counts send.
            wms("common_url_check_goods", r -> {
                String code = r.need("barCode");
                String warehouseId = r.need("warehouseId");
                JsonObject position = first("positions", p -> code.equalsIgnoreCase(s(p, "positionsName")) && warehouseId.equals(s(p, "warehouseId")));
                JsonObject data;
                int type;
                if (position != null) {
                    JsonArray goodsList = new JsonArray();
                    double total = 0;
                    for (JsonObject st : filter("stock", x -> s(x, "positionsId").equals(s(position, "positionsId")))) {
                        JsonObject g = one("goods", "skuId", s(st, "skuId"));
                        total += st.get("quantity").getAsDouble();
                        goodsList.add(obj("id", s(st, "stockId"), "skuId", s(g, "skuId"), "goodsNo", s(g, "goodsNo"),
                                "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"),
                                "ownerId", s(g, "ownerId"), "batchNo", s(st, "batchNo"), "stock", s(st, "quantity"), "availableStock", s(st, "quantity")));
                    }
                    type = 0;
                    data = obj("positionsId", s(position, "positionsId"), "positionsName", s(position, "positionsName"), "positionsType", s(position, "posiType"),
                            "positionsTypeCode", Integer.valueOf(s(position, "posiType")), "wareaName", s(position, "wareaName"), "positionStatus", "0",
                            "stock", String.valueOf(total), "allAvailableStock", String.valueOf(total), "goodsList", goodsList);
                } else if (first("boxes", b -> code.equalsIgnoreCase(s(b, "boxNo")) && warehouseId.equals(s(b, "warehouseId"))) != null) {
                    // A box number answers type 2: the box on its position with its goods (and their SNs).
                    JsonObject box = first("boxes", b -> code.equalsIgnoreCase(s(b, "boxNo")) && warehouseId.equals(s(b, "warehouseId")));
                    JsonObject pos = s(box, "positionsId").isEmpty() ? null : one("positions", "positionsId", s(box, "positionsId"));
                    JsonObject owner = first("owners", o -> s(box, "ownerId").equals(s(o, "ownerId")));
                    JsonArray details = new JsonArray();
                    for (JsonElement e : box.getAsJsonArray("lines")) {
                        JsonObject line = e.getAsJsonObject();
                        JsonObject g = one("goods", "skuId", s(line, "skuId"));
                        JsonArray sns = new JsonArray();
                        if (line.has("serials")) {
                            for (JsonElement sn : line.getAsJsonArray("serials")) {
                                sns.add(obj("sn", sn.getAsString()));
                            }
                        }
                        details.add(obj("skuId", s(g, "skuId"), "goodsName", s(g, "goodsName"), "goodsNo", s(g, "goodsNo"), "skuName", s(g, "skuName"),
                                "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"), "boxCount", s(line, "quantity"),
                                "batchNo", s(line, "batchNo"), "isBatch", Integer.valueOf(s(g, "isBatch")), "isSn", Integer.valueOf(s(g, "isSerial")),
                                "snInoutList", sns));
                    }
                    JsonObject house = first("warehouses", w -> warehouseId.equals(s(w, "warehouseId")));
                    type = 2;
                    data = obj("box", obj("boxId", s(box, "boxId"), "boxStatus", 1, "ownerId", s(box, "ownerId"),
                            "ownerName", owner == null ? "" : s(owner, "ownerName"), "positionsId", s(box, "positionsId"),
                            "positionsName", pos == null ? "" : s(pos, "positionsName"), "providerName", "",
                            "warehouseName", house == null ? "" : s(house, "warehouseName")), "detailList", details);
                } else {
                    JsonArray list = new JsonArray();
                    for (JsonObject g : server.goodsByCode(code)) {
                        JsonArray positions = new JsonArray();
                        for (JsonObject st : filter("stock", x -> s(x, "skuId").equals(s(g, "skuId")) && s(x, "warehouseId").equals(warehouseId))) {
                            JsonObject p = one("positions", "positionsId", s(st, "positionsId"));
                            JsonObject set = first("replenishSettings", x -> s(st, "positionsId").equals(s(x, "positionsId")) && s(g, "skuId").equals(s(x, "skuId")));
                            positions.add(obj("id", s(st, "stockId"), "positionsId", s(st, "positionsId"),
                                    "positionsName", s(st, "positionsName"), "stock", s(st, "quantity"),
                                    "availableStock", s(st, "quantity"), "batchNo", s(st, "batchNo"), "positionsType", s(p, "posiType"),
                                    "positionsTypeCode", Integer.valueOf(s(p, "posiType")), "warningStock", set == null ? "" : s(set, "warningStock"),
                                    "maxCapacity", set == null ? "" : s(set, "maxCapacity")));
                        }
                        JsonObject dto = obj("skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                                "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unitName", s(g, "unitName"), "unit", s(g, "unitName"),
                                "ownerId", s(g, "ownerId"), "weight", s(g, "weight"), "img", CommonRoutes.picture(g, "imgUrl"));
                        list.add(obj("goodsDTO", dto, "stock", String.valueOf(server.stockOf(warehouseId, s(g, "skuId"))), "pdaPositionsStocks", positions));
                    }
                    if (list.size() == 0) {
                        throw new WmsServer.Fail("no goods or position " + code);
                    }
                    JsonObject raw = obj("result", obj("data", obj("type", 1, "data", list)));
                    return obj("type", 1, "rawJson", raw.toString());
                }
                JsonObject raw = obj("result", obj("data", obj("type", type, "data", data)));
                return obj("type", type, "rawJson", raw.toString());
            });
            // Binding goods to a position (occupyPositionGoods: warehouseId, positionsId, ownerId, skuIdList[{skuId, batchNo}]):
            // a position of the store and known goods; each binding is kept once in "positionBindings".
            wms("location_positiongoodslist_occupyPositionGoods", r -> {
                JsonObject q = JsonParser.parseString(r.need("occupyPositionGoods")).getAsJsonObject();
                JsonObject pos = one("positions", "positionsId", s(q, "positionsId"));
                if (!s(q, "warehouseId").equals(s(pos, "warehouseId"))) {
                    throw new WmsServer.Fail("position " + s(pos, "positionsName") + " is not in the store");
                }
                for (JsonElement e : q.getAsJsonArray("skuIdList")) {
                    JsonObject b = e.getAsJsonObject();
                    one("goods", "skuId", s(b, "skuId"));
                    if (first("positionBindings", x -> s(pos, "positionsId").equals(s(x, "positionsId")) && s(b, "skuId").equals(s(x, "skuId"))
                            && s(b, "batchNo").equals(s(x, "batchNoStr"))) == null) {
                        table("positionBindings").add(obj("id", nextId(698000), "positionsId", s(pos, "positionsId"),
                                "skuId", s(b, "skuId"), "ownerId", s(q, "ownerId"), "batchNoStr", s(b, "batchNo")));
                    }
                }
                return "";
            });
            // The replenishment thresholds of a SKU (and batch) on a position: the warning stock must not exceed the maximum;
            // kept in "replenishSettings" (one row per position, SKU and batch).
            wms("location_ReplenishmentCount_set", r -> {
                JsonObject pos = one("positions", "positionsId", r.need("positionsId"));
                one("goods", "skuId", r.need("skuId"));
                double warning = Double.parseDouble(r.need("warningStock"));
                double max = Double.parseDouble(r.need("maxCapacity"));
                if (warning < 0 || warning > max) {
                    throw new WmsServer.Fail("warning stock " + warning + " is not between 0 and the maximum " + max);
                }
                JsonObject row = first("replenishSettings", x -> s(pos, "positionsId").equals(s(x, "positionsId")) && r.p("skuId").equals(s(x, "skuId"))
                        && r.p("batchNo").equals(s(x, "batchNo")));
                if (row == null) {
                    row = obj("positionsId", s(pos, "positionsId"), "skuId", r.p("skuId"), "batchNo", r.p("batchNo"), "ownerId", r.p("ownerId"));
                    table("replenishSettings").add(row);
                }
                row.addProperty("warningStock", warning);
                row.addProperty("maxCapacity", max);
                return obj("positionsId", s(pos, "positionsId"), "positionsName", s(pos, "positionsName"));
            });
            // A replenishment plan for a SKU on a position: without a count it fills the position up to its maximum (its
            // replenishSettings row), answering "-1" (ask for a count) when none is set or the position is full; with a count,
            // that count (above 0). Kept in "replenishPlans"; answers the plan id.
            wms("location_replenishplan", r -> {
                JsonObject pos = one("positions", "positionsId", r.need("positionsId"));
                one("goods", "skuId", r.need("skuId"));
                JsonObject set = first("replenishSettings", x -> s(pos, "positionsId").equals(s(x, "positionsId")) && r.p("skuId").equals(s(x, "skuId")));
                double count = set == null ? 0 : set.get("maxCapacity").getAsDouble() - stockOn(s(pos, "positionsId"), r.p("skuId"));
                return count > 0 ? replenishPlan(pos, r.p("skuId"), count) : "-1";
            });
            wms("location_replenishplan_with_count", r -> {
                JsonObject pos = one("positions", "positionsId", r.need("positionsId"));
                one("goods", "skuId", r.need("skuId"));
                double count = Double.parseDouble(r.need("count"));
                if (count <= 0) {
                    throw new WmsServer.Fail("a replenishment needs a count above 0");
                }
                return replenishPlan(pos, r.p("skuId"), count);
            });
        }

        /** Stores a replenishment plan of a SKU onto a position; its id. */
        private String replenishPlan(JsonObject pos, String skuId, double count) {
            String id = nextId(698000);
            table("replenishPlans").add(obj("planId", id, "warehouseId", s(pos, "warehouseId"), "positionsId", s(pos, "positionsId"), "skuId", skuId,
                    "count", count, "status", "open"));
            return id;
        }

        /** The quantity of a SKU stocked on a position. */
        private double stockOn(String positionsId, String skuId) {
            double q = 0;
            for (JsonObject st : filter("stock", x -> positionsId.equals(s(x, "positionsId")) && skuId.equals(s(x, "skuId")))) {
                q += st.get("quantity").getAsDouble();
            }
            return q;
        }

        /** Outbound inspection, multiple inspection, wave check and view invoice: packs, packing materials, wrong picks. */
        void outboundCheckRoutes() {
            // Wrong picks marked during a check (dataListJson: [{orderId, orderNo, picker, pickerId, skuId, skuBarcode, ...}]):
            // each names a known order and goods; kept in "pickErrors".
            wms("common_pick_wrong_register", r -> {
                JsonArray list = JsonParser.parseString(r.need("dataListJson")).getAsJsonArray();
                for (JsonElement e : list) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject order = one("outboundOrders", "orderId", s(d, "orderId"));
                    one("goods", "skuId", s(d, "skuId"));
                    table("pickErrors").add(obj("id", nextId(698000), "orderId", s(order, "orderId"), "orderNo", s(order, "orderNo"),
                            "skuId", s(d, "skuId"), "picker", s(d, "picker"), "pickerId", s(d, "pickerId"), "registerId", s(r.user, "userId")));
                }
                return new JsonArray();
            });
            // A package number typed to add a pack: the pack of that number (its packStatus; 8 = cancelled); a new number
            // answers no pack.
            wms("common_order_pack_get", r -> {
                JsonObject pack = first("packs", x -> r.need("packNo").equalsIgnoreCase(s(x, "packNo")));
                return pack == null ? null : packRow(pack);
            });
            // A package split off during the check (number: orderId, packNo, goodsList[{skuId, packCount}]): the order must
            // be waiting or being inspected and each goods one of its lines, at most what is not packed yet; the pack is kept
            // in "packs" with its lines.
            wms("location_url_out_check_split", r -> {
                JsonObject n = JsonParser.parseString(r.need("number")).getAsJsonObject();
                JsonObject order = one("outboundOrders", "orderId", s(n, "orderId"));
                if (!"waiting".equals(s(order, "status")) && !"inspecting".equals(s(order, "status"))) {
                    throw new WmsServer.Fail("order " + s(order, "orderNo") + " is not waiting for its check");
                }
                JsonArray lines = new JsonArray();
                for (JsonElement e : n.getAsJsonArray("goodsList")) {
                    JsonObject d = e.getAsJsonObject();
                    double count = Double.parseDouble(s(d, "packCount"));
                    double due = 0;
                    for (JsonElement l : order.getAsJsonArray("lines")) {
                        if (s(d, "skuId").equals(s(l.getAsJsonObject(), "skuId"))) {
                            due += l.getAsJsonObject().get("quantity").getAsDouble();
                        }
                    }
                    for (JsonObject p : filter("packs", x -> s(order, "orderId").equals(s(x, "orderId")))) {
                        for (JsonElement l : p.getAsJsonArray("lines")) {
                            if (s(d, "skuId").equals(s(l.getAsJsonObject(), "skuId"))) {
                                due -= l.getAsJsonObject().get("count").getAsDouble();
                            }
                        }
                    }
                    if (count <= 0 || count > due) {
                        throw new WmsServer.Fail("order " + s(order, "orderNo") + " has " + due + " of goods " + s(d, "skuId") + " left to pack, not " + count);
                    }
                    lines.add(obj("skuId", s(d, "skuId"), "count", count));
                }
                if (lines.size() == 0) {
                    throw new WmsServer.Fail("the package holds no goods");
                }
                String id = nextId(698000);
                JsonObject pack = obj("packId", id, "packNo", s(n, "packNo").isEmpty() ? "PK-" + id : s(n, "packNo"), "orderId", s(order, "orderId"),
                        "orderNo", s(order, "orderNo"), "warehouseId", s(order, "warehouseId"), "ownerId", s(order, "ownerId"),
                        "logisticNo", s(order, "logisticNo"), "material", r.p("material"), "lines", lines);
                table("packs").add(pack);
                return packRow(pack);
            });
            // A batch changed while checking (changeStr: orderId, skuId, batchNo, changeAmount): the order must hold the goods
            // and the store must hold that much of the batch.
            wms("location_stockoutinspection_check_batch_change", r -> {
                JsonObject c = JsonParser.parseString(r.need("changeStr")).getAsJsonObject();
                JsonObject order = one("outboundOrders", "orderId", s(c, "orderId"));
                double amount = c.get("changeAmount").getAsDouble();
                double stock = 0;
                for (JsonObject st : filter("stock", x -> s(order, "warehouseId").equals(s(x, "warehouseId")) && s(c, "skuId").equals(s(x, "skuId"))
                        && s(c, "batchNo").equalsIgnoreCase(s(x, "batchNo")))) {
                    stock += st.get("quantity").getAsDouble();
                }
                if (stock < amount) {
                    throw new WmsServer.Fail("the store holds " + stock + " of batch " + s(c, "batchNo") + ", not " + amount);
                }
                return "";
            });
            // Recommended packing material of an order (outbound inspection) or of each order of a wave (wave check).
            wms("common_order_recommend_material", r -> recommendMaterial(one("outboundOrders", "orderId", r.need("orderId"))));
            wms("common_packmaterial_recommend_batch", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement id : keys(r.need("orderIdListJson"))) {
                    JsonObject order = first("outboundOrders", o -> id.getAsString().equals(s(o, "orderId")));
                    list.add(order == null ? obj("orderId", id.getAsString(), "recommendSuccess", 0, "recommendPackMaterial", "",
                            "packMaterialList", new JsonArray()) : recommendMaterial(order));
                }
                return list;
            });
            // View invoice: the signature picture of a wave's handover (billId: the wave), kept on the wave.
            wms("common_logisticdeliver_pic_save", r -> {
                JsonObject wave = one("waves", "waveId", r.need("billId"));
                wave.addProperty("signUrl", r.need("signUrl"));
                return r.p("signUrl");
            });
        }

        private static double volume(JsonObject g) {
            return s(g, "volume").isEmpty() ? 0 : Double.parseDouble(s(g, "volume"));
        }

        /** A pack as PackBean reads it. */
        private JsonObject packRow(JsonObject pack) {
            return obj("packId", s(pack, "packId"), "packNo", s(pack, "packNo"), "orderId", s(pack, "orderId"), "logisticNo", s(pack, "logisticNo"),
                    "packStatus", s(pack, "packStatus").isEmpty() ? 1 : Integer.parseInt(s(pack, "packStatus")));
        }

        /** The packing material for an order: the smallest packing material (goods of goodsAttr 4, by volume) of its owner; none when the owner has none. */
        private JsonObject recommendMaterial(JsonObject order) {
            JsonObject best = null;
            for (JsonObject g : filter("goods", g -> "4".equals(s(g, "goodsAttr")) && s(order, "ownerId").equals(s(g, "ownerId")))) {
                if (best == null || volume(g) < volume(best)) {
                    best = g;
                }
            }
            JsonArray list = new JsonArray();
            if (best != null) {
                list.add(obj("orderId", s(order, "orderId"), "skuId", s(best, "skuId"), "goodsName", s(best, "goodsName"), "goodsNo", s(best, "goodsNo"),
                        "skuName", s(best, "skuName"), "skuBarcode", s(best, "skuBarcode"), "unit", s(best, "unitName"), "unitName", s(best, "unitName"),
                        "ownerId", s(best, "ownerId"), "skuCount", "1"));
            }
            return obj("orderId", s(order, "orderId"), "recommendSuccess", best == null ? 0 : 1,
                    "recommendPackMaterial", best == null ? "" : s(best, "goodsName"), "packMaterialList", list);
        }

        /** A SKU on a position as the move pages read it (GoodsBean): its stock there in all, by batch, defective (isCertified 0) on a
         * defective position (posiType 4), else good; null when it holds none. */
        JsonObject goodsOnPosition(JsonObject pos, JsonObject g) {
            List<JsonObject> stock = filter("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId")) && s(g, "skuId").equals(s(x, "skuId"))
                    && x.get("quantity").getAsDouble() > 0);
            if (stock.isEmpty()) {
                return null;
            }
            double total = 0;
            JsonArray batches = new JsonArray();
            for (JsonObject st : stock) {
                total += st.get("quantity").getAsDouble();
                if ("1".equals(s(g, "isBatch"))) {
                    JsonObject b = first("batches", x -> s(st, "batchNo").equals(s(x, "batchNo")) && s(g, "skuId").equals(s(x, "skuId")));
                    batches.add(obj("batchId", b == null ? "0" : s(b, "batchId"), "batchNo", s(st, "batchNo"),
                            "productionDate", b == null ? "" : s(b, "productionDate"), "expirationDate", b == null ? "" : s(b, "expirationDate"),
                            "stock", st.get("quantity").getAsDouble()));
                }
            }
            String ownerId = s(stock.get(0), "ownerId");
            JsonObject owner = first("owners", o -> ownerId.equals(s(o, "ownerId")));
            return obj("goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "specId", s(g, "skuId"), "specName", s(g, "skuName"),
                    "barcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"), "isBatch", s(g, "isBatch"),
                    "isSn", s(g, "isSerial"), "isCertified", "4".equals(s(pos, "posiType")) ? 0 : 1, "sendCount", total, "batchInfoList", batches, "ownerId", ownerId,
                    "ownerName", owner == null ? "" : s(owner, "ownerName"), "positionsId", s(pos, "positionsId"),
                    "positionsName", s(pos, "positionsName"), "posiType", Integer.parseInt(s(pos, "posiType")));
        }
    }

    /** Endpoints of com.ixvivel.simplifiedversion (store without positions); rows of wms-data-sv.json. Part of the WMS server stand-in. */
    static final class SvRoutes extends Routes {

        SvRoutes(WmsServer server) {
            super(server);
        }

        /** A stock row the line may take from: of the position the line names, when that is a position of the warehouse. */
        private boolean onLinePosition(String warehouseId, JsonObject line, JsonObject stock) {
            String id = s(line, "positionsId");
            return first("positions", p -> id.equals(s(p, "positionsId")) && warehouseId.equals(s(p, "warehouseId"))) == null
                    || id.equals(s(stock, "positionsId"));
        }

        @Override
        void register() {
            // Out of warehouse without an order (also the common fast stock-out): saveRequestStr holds the order (warehouse,
            // owner, out type) and its assign lines; each line's amount is taken from the warehouse's stock of that SKU (and
            // batch, and position when the line names one), refused when the warehouse holds too little; serials taken out leave the stock (residualQuantity 0); the
            // stock-out is kept in "svStockOuts" with its number.
            on("/jkyun/wms-wos/pda/fast/stockout/save", r -> {
                JsonObject save = JsonParser.parseString(r.need("saveRequestStr")).getAsJsonObject();
                JsonObject order = save.getAsJsonObject("orderDTO").getAsJsonObject("order");
                String wh = s(order, "warehouseId");
                JsonArray lines = save.getAsJsonArray("assignDetailList");
                if (lines == null || lines.size() == 0) {
                    throw new WmsServer.Fail("no goods to take out");
                }
                for (JsonElement e : lines) {
                    JsonObject d = e.getAsJsonObject();
                    String sku = s(d, "skuId");
                    String batch = s(d, "batchNo");
                    double amount = d.get("sellCount").getAsDouble();
                    double held = 0;
                    for (JsonObject st : filter("stock", x -> wh.equals(s(x, "warehouseId")) && sku.equals(s(x, "skuId")) && (batch.isEmpty() || batch.equalsIgnoreCase(s(x, "batchNo")))
                            && onLinePosition(wh, d, x))) {
                        held += st.get("quantity").getAsDouble();
                    }
                    if (held < amount) {
                        throw new WmsServer.Fail("warehouse " + wh + " holds only " + held + " of goods " + sku);
                    }
                }
                // Serials taken out (orderFinish.detailList[].snList) must be in stock in this warehouse for their goods.
                List<JsonObject> outSerials = new ArrayList<>();
                JsonObject finish = save.getAsJsonObject("orderFinish");
                if (finish != null && finish.has("detailList")) {
                    for (JsonElement e : finish.getAsJsonArray("detailList")) {
                        JsonObject d = e.getAsJsonObject();
                        if (!d.has("snList") || !d.get("snList").isJsonArray()) {
                            continue;
                        }
                        for (JsonElement sn : d.getAsJsonArray("snList")) {
                            String no = s(sn.getAsJsonObject(), "sn");
                            JsonObject row = first("serials", x -> no.equalsIgnoreCase(s(x, "serialNo")) && s(d, "skuId").equals(s(x, "skuId"))
                                    && wh.equals(s(x, "warehouseId")) && "1".equals(s(x, "residualQuantity")));
                            if (row == null) {
                                throw new WmsServer.Fail("serial " + no + " of goods " + s(d, "skuId") + " is not in stock here");
                            }
                            outSerials.add(row);
                        }
                    }
                }
                for (JsonObject row : outSerials) {
                    row.addProperty("residualQuantity", "0");
                }
                for (JsonElement e : lines) {
                    JsonObject d = e.getAsJsonObject();
                    double left = d.get("sellCount").getAsDouble();
                    for (JsonObject st : filter("stock", x -> wh.equals(s(x, "warehouseId")) && s(d, "skuId").equals(s(x, "skuId"))
                            && (s(d, "batchNo").isEmpty() || s(d, "batchNo").equalsIgnoreCase(s(x, "batchNo")))
                            && onLinePosition(wh, d, x))) {
                        double take = Math.min(left, st.get("quantity").getAsDouble());
                        st.addProperty("quantity", st.get("quantity").getAsDouble() - take);
                        left -= take;
                    }
                }
                String no = "CK-" + nextId(668000);
                table("svStockOuts").add(obj("orderNo", no, "warehouseId", wh, "ownerId", s(order, "ownerId"), "orderType", s(order, "orderType"),
                        "outReason", s(order, "outReason"), "lines", lines, "finish", save.get("orderFinish")));
                return obj("orderNo", no);
            });

            // Out of warehouse: goods of the store found by barcode (unit barcodes too) or goods number, with the stock they have
            // there (as "stock", the field OutOfWareBean reads; moved here from WmsServer.svRoutes) and all their barcodes, so that
            // a unit's barcode counts its rate of pieces.
            wms("sv_out_of_w_stock_scan", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject g : server.goodsByCode(r.need("number"))) {
                    double stock = server.stockOf(r.need("warehouseId"), s(g, "skuId"));
                    list.add(obj("skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"),
                            "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "skuBarcode", WmsServer.barcodes(g), "mainBarcode", s(g, "skuBarcode"),
                            "unit", s(g, "unitName"), "unitName", s(g, "unitName"), "stock", stock, "availableStock", stock,
                            "isBatchManagement", s(g, "isBatch"), "isSerailManagement", s(g, "isSerial")));
                }
                return list;
            });

            // An inbound order by its number (receiving by order, merged receipt), with its goods lines and what is left of
            // each; a received order answers inStatus 3; isQcTestingNo 1 sends it to receiving by quality check. (Moved here
            // from WmsServer.menuPageRoutes.)
            wms("sv_get_stockin_order_info", r -> {
                JsonObject row = one("inboundOrders", "inNo", r.need("inNo"));
                JsonObject order = server.withLines(server.stockInOrder(row), row);
                if ("done".equals(s(row, "status"))) {
                    order.addProperty("inStatus", "3");
                }
                order.addProperty("isQcTestingNo", row.has("isQcTestingNo") ? row.get("isQcTestingNo").getAsInt() : 0);
                List<JsonObject> list = new ArrayList<>();
                list.add(order);
                return list;
            });
            // Receiving by order for another owner (the WMS's stock-in notices): the open inbound orders of the owner in the
            // warehouses named (inWarehouseId), matched by goods barcode/number, order number or logistic number as given;
            // each answers its id as asnId.
            wms("sv_wms_stockin_list", r -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject row : filter("inboundOrders", x -> r.need("ownerId").equals(s(x, "ownerId")) && server.inboundMatches(x, r))) {
                    JsonObject order = server.stockInOrder(row);
                    order.addProperty("asnId", s(row, "inId"));
                    order.addProperty("isQcTestingNo", row.has("isQcTestingNo") ? row.get("isQcTestingNo").getAsInt() : 0);
                    // The page shows a WMS order's applyDate as it comes: the time as text.
                    order.addProperty("applyDate", s(row, "gmtCreate"));
                    list.add(order);
                }
                return list;
            });
            // The goods lines of such a notice (asnId) with what is left of each (uninnerCount; 0 once received); refused for an
            // unknown notice.
            wms("sv_wms_stockin_detail_list", r -> {
                JsonObject row = one("inboundOrders", "inId", r.need("asnId"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : server.withLines(server.stockInOrder(row), row).getAsJsonArray("stockInDetailView")) {
                    JsonObject line = e.getAsJsonObject();
                    line.addProperty("stockinDetailId", s(line, "inDetailId"));
                    list.add(line);
                }
                return list;
            });
            // Recommended position for received goods (goodinfo: warehouseId, skuId): where the store already keeps the SKU,
            // else the store's own position.
            wms("sv_get_recommendposition", r -> {
                JsonObject q = JsonParser.parseString(r.need("goodinfo")).getAsJsonObject();
                JsonObject st = first("stock", x -> s(q, "warehouseId").equals(s(x, "warehouseId")) && s(q, "skuId").equals(s(x, "skuId")));
                JsonObject pos = st != null ? one("positions", "positionsId", s(st, "positionsId")) : storePosition(s(q, "warehouseId"), "");
                return obj("recommendPostionId", s(pos, "positionsId"), "recommendPostionName", s(pos, "positionsName"), "skuId", s(q, "skuId"),
                        "batchNo", st == null ? "" : s(st, "batchNo"));
            });
            // The receiving page's answer to a mix refusal: the position (positionsId) is set to take several goods
            // (isMultiGoods 1) or to mix batches (isBatchMix 1).
            wms("sv_set_position_mix", r -> {
                JsonObject place = one("positions", "positionsId", r.need("positionsId"));
                for (String flag : new String[]{"isMultiGoods", "isBatchMix"}) {
                    if ("1".equals(r.p(flag))) {
                        place.addProperty(flag, "1");
                    }
                }
                return "";
            });
            // A receiving position of the store by its name; refused when the store has no such position.
            wms("sv_get_stockin_position", r -> {
                String wh = r.need("warehouseId");
                JsonObject place = first("positions", p -> wh.equals(s(p, "warehouseId")) && r.need("positionName").equalsIgnoreCase(s(p, "positionsName")));
                if (place == null) {
                    throw new WmsServer.Fail("the store has no position " + r.p("positionName"));
                }
                return obj("warehouseId", wh, "wareaId", s(place, "wareaId"), "positionsId", s(place, "positionsId"),
                        "positionsName", s(place, "positionsName"), "posiType", s(place, "posiType"), "isDeleted", "0");
            });
            // Receipt in a store without positions (receive): each goods line names its inbound order (its stockinId, else the
            // receipt's stockInId; none when receiving without order). An order's line must exist on the open order and may
            // not take more than is left of it; its amount goes onto the line's received quantity. A receipt without order
            // needs a known stock-in type. Every amount goes into the store's stock (a named position, else the store's own
            // position) with its batch; an order is done once all of it is received. A named position that takes no other goods
            // (isMultiGoods "0") refuses goods it does not hold (subCode 0051310003), one that mixes no batches (isBatchMix "0")
            // another batch of goods it holds (0051310002). The receipt is kept in "svReceipts".
            wms("sv_confirm_receive_goods", r -> {
                JsonObject rc = JsonParser.parseString(r.need("receive")).getAsJsonObject();
                JsonArray goodsList = rc.getAsJsonArray("goodsList");
                if (goodsList == null || goodsList.size() == 0) {
                    throw new WmsServer.Fail("nothing to receive");
                }
                java.util.Map<String, Double> asked = new java.util.HashMap<>();
                for (JsonElement e : goodsList) {
                    JsonObject goods = e.getAsJsonObject();
                    JsonObject order = orderOf(rc, goods);
                    if (order == null) {
                        one("goods", "skuId", s(goods, "skuId"));
                        if (first("stockInTypes", t -> s(rc, "inType").equals(s(t, "enumCode"))) == null) {
                            throw new WmsServer.Fail("unknown stock-in type " + s(rc, "inType"));
                        }
                        continue;
                    }
                    JsonObject line = lineOf(order, s(goods, "skuId"));
                    double left = line.get("quantity").getAsDouble() - line.get("receivedQuantity").getAsDouble();
                    double sum = asked.merge(s(order, "inId") + "/" + s(goods, "skuId"), goods.get("rcvAmount").getAsDouble(), Double::sum);
                    if (sum > left) {
                        throw new WmsServer.Fail("only " + left + " of goods " + s(goods, "skuId") + " are left to receive on " + s(order, "inNo"));
                    }
                }
                for (JsonElement e : goodsList) {
                    JsonObject goods = e.getAsJsonObject();
                    for (JsonElement p : goods.getAsJsonArray("posList")) {
                        checkMix(p.getAsJsonObject(), s(goods, "skuId"));
                    }
                }
                for (JsonElement e : goodsList) {
                    JsonObject goods = e.getAsJsonObject();
                    JsonObject order = orderOf(rc, goods);
                    String wh = order == null ? s(rc, "warehouseId") : s(order, "warehouseId");
                    String owner = order == null ? s(rc, "ownerId") : s(order, "ownerId");
                    for (JsonElement p : goods.getAsJsonArray("posList")) {
                        JsonObject pos = p.getAsJsonObject();
                        double amount = pos.get("amount").getAsDouble();
                        String batch = "";
                        if (pos.has("batchList") && pos.get("batchList").isJsonArray() && pos.getAsJsonArray("batchList").size() > 0) {
                            batch = s(pos.getAsJsonArray("batchList").get(0).getAsJsonObject(), "batchNo");
                        }
                        if (order != null) {
                            JsonObject line = lineOf(order, s(goods, "skuId"));
                            line.addProperty("receivedQuantity", line.get("receivedQuantity").getAsDouble() + amount);
                        }
                        server.addStock(storePosition(wh, s(pos, "positionsId")), s(goods, "skuId"), owner, batch, amount);
                    }
                    if (order != null) {
                        boolean done = true;
                        for (JsonElement l : order.getAsJsonArray("lines")) {
                            done &= l.getAsJsonObject().get("receivedQuantity").getAsDouble() >= l.getAsJsonObject().get("quantity").getAsDouble();
                        }
                        if (done) {
                            order.addProperty("status", "done");
                        }
                    }
                }
                String id = nextId(668000);
                table("svReceipts").add(obj("receiveId", id, "receiveNo", "RC-" + id, "warehouseId", s(rc, "warehouseId"), "ownerId", s(rc, "ownerId"),
                        "stockInId", s(rc, "stockInId"), "inType", s(rc, "inType"), "goodsList", goodsList));
                return obj("receiveId", id, "receiveNo", "RC-" + id);
            });
            // Count without order, first scan: the owners of the goods a barcode names (isOwner 1 lets the user choose when
            // several own them); an unknown code is refused (the page then tries it as a box, then as a serial).
            wms("sv_pdaPdBilling_stockpd_pda_check_ownerId", r -> {
                JsonArray owners = new JsonArray();
                java.util.Set<String> seen = new java.util.HashSet<>();
                for (JsonObject g : server.goodsByCode(r.need("skuBarcode"))) {
                    if (seen.add(s(g, "ownerId"))) {
                        JsonObject o = first("owners", x -> s(g, "ownerId").equals(s(x, "ownerId")));
                        owners.add(obj("ownerId", s(g, "ownerId"), "ownerName", o == null ? "" : s(o, "ownerName"), "isShipperFlag", 0));
                    }
                }
                if (owners.size() == 0) {
                    throw new WmsServer.Fail("no goods " + r.p("skuBarcode"));
                }
                return obj("isOwner", owners.size() > 1 ? 1 : 0, "owneridList", owners);
            });
            // Count without order: the owner's goods of the barcodes (skuBarcodeList, a JSON array), one row per batch held
            // in the store (one row without batch when none is held), with the store's stock as book quantity. A package's
            // barcode names no goods here (the page then asks for the package).
            wms("sv_pdaPdBilling_stockpd_pda_select_skubarcode", r -> {
                String wh = r.need("warehouseId");
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement code : keys(r.need("skuBarcodeList"))) {
                    for (JsonObject g : server.goodsByCode(code.getAsString())) {
                        if (!r.p("ownerId").isEmpty() && !r.p("ownerId").equals(s(g, "ownerId")) || "1".equals(s(g, "isPackage"))) {
                            continue;
                        }
                        java.util.Map<String, Double> byBatch = new java.util.LinkedHashMap<>();
                        java.util.Map<String, JsonArray> places = new java.util.HashMap<>();
                        for (JsonObject st : filter("stock", x -> wh.equals(s(x, "warehouseId")) && s(g, "skuId").equals(s(x, "skuId")))) {
                            byBatch.merge(s(st, "batchNo"), st.get("quantity").getAsDouble(), Double::sum);
                            places.computeIfAbsent(s(st, "batchNo"), k -> new JsonArray()).add(obj("positionsId", s(st, "positionsId"),
                                    "positionsName", s(st, "positionsName"), "stock", st.get("quantity").getAsDouble(), "batchNo", s(st, "batchNo")));
                        }
                        if (byBatch.isEmpty()) {
                            byBatch.put("", 0.0);
                        }
                        for (java.util.Map.Entry<String, Double> e : byBatch.entrySet()) {
                            list.add(obj("skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                                    "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unitName", s(g, "unitName"), "isBatch", s(g, "isBatch"),
                                    "isSn", s(g, "isSerial"), "batchNo", e.getKey(), "certifiedStock", e.getValue(), "defectiveStock", 0, "defectiveNum", 0,
                                    "pdaPositionsStocks", places.getOrDefault(e.getKey(), new JsonArray())));
                        }
                    }
                }
                if (list.isEmpty()) {
                    throw new WmsServer.Fail("no goods " + r.p("skuBarcodeList"));
                }
                return list;
            });
            // Count without order, a package's barcode: the goods the package (a goods row with isPackage 1) holds
            // ("packageGoods" of its goodsId), each with its amount in one package and the store's stock as book quantity;
            // refused when the code names no package of the owner.
            wms("sv_pdaPdBilling_stockpd_pda_select_skubarcode_package", r -> {
                String wh = r.need("warehouseId");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject pack : server.goodsByCode(r.need("skuBarcode"))) {
                    if (!"1".equals(s(pack, "isPackage")) || !r.p("ownerId").isEmpty() && !r.p("ownerId").equals(s(pack, "ownerId"))) {
                        continue;
                    }
                    for (JsonObject item : filter("packageGoods", x -> s(pack, "goodsId").equals(s(x, "packageGoodsId")))) {
                        JsonObject g = one("goods", "skuId", s(item, "skuId"));
                        list.add(obj("skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                                "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unitName", s(g, "unitName"), "isBatch", s(g, "isBatch"),
                                "isSn", s(g, "isSerial"), "batchNo", "", "certifiedStock", server.stockOf(wh, s(g, "skuId")), "defectiveStock", 0,
                                "defectiveNum", 0, "goodsAmount", Double.parseDouble(s(item, "goodsAmount"))));
                    }
                }
                if (list.isEmpty()) {
                    throw new WmsServer.Fail("no package " + r.p("skuBarcode"));
                }
                return list;
            });
            // Count task, a serial scanned: the goods of a serial the store holds (snNo); else refused, and the page tries the
            // code as a box.
            wms("sv_pda_return_snsku", r -> {
                String wh = r.need("warehouseId");
                JsonObject sn = first("serials", x -> r.need("snNo").equalsIgnoreCase(s(x, "serialNo")) && wh.equals(s(x, "warehouseId"))
                        && "1".equals(s(x, "residualQuantity")) && (r.p("ownerId").isEmpty() || r.p("ownerId").equals(s(x, "ownerId"))));
                if (sn == null) {
                    throw new WmsServer.Fail("serial " + r.p("snNo") + " is not in this store. Scan again");
                }
                return obj("serialNo", s(sn, "serialNo"), "skuId", s(sn, "skuId"), "residualQuantity", 1);
            });
            // Count in a store without positions: each counted line (stockPdGoodsInFoDTO) sets the store's stock of its SKU and
            // batch to the counted certified amount; the count is stored in "svStockCounts" under its pdId (a new one when pdId
            // is 0). Goods whose count differs from the stock, when the store's stock of them stands in more than one warehouse,
            // are first answered to split and nothing is counted; the split's save (stockWarehouseStr) counts them. Answers the
            // counted lines (WmsServer.countAnswer).
            wms("common_check_goods_inventory", r -> {
                JsonArray lines = JsonParser.parseString(r.need("stockPdGoodsInFoDTO")).getAsJsonArray();
                if (lines.size() == 0) {
                    throw new WmsServer.Fail("nothing counted");
                }
                String pdId = r.p("pdId").isEmpty() || "0".equals(r.p("pdId")) ? nextId(668000) : r.p("pdId");
                JsonArray parts = server.splitParts(r);
                List<JsonObject> answer = new ArrayList<>();
                for (JsonElement e : lines) {
                    JsonObject d = e.getAsJsonObject();
                    double counted = num(d, "certifiedPdAmount");
                    answer.add(parts != null ? obj("pdId", pdId, "skuId", s(d, "skuId"), "warehouseList", new JsonArray())
                            : server.countedLine(s(d, "warehouseId"), pdId, "", s(d, "skuId"), s(d, "batchNo"), s(d, "ownerId"),
                            counted - storeStock(s(d, "warehouseId"), s(d, "skuId"), s(d, "batchNo")).stream().mapToDouble(x -> num(x, "quantity")).sum()));
                }
                List<JsonObject> split = WmsServer.countAnswer(answer);
                if (split != answer) {
                    return split;
                }
                if (parts != null) {
                    server.takeSplit(parts);
                }
                for (JsonElement e : lines) {
                    JsonObject d = e.getAsJsonObject();
                    String wh = s(d, "warehouseId");
                    String batch = s(d, "batchNo");
                    double counted = d.has("certifiedPdAmount") && !d.get("certifiedPdAmount").isJsonNull() ? d.get("certifiedPdAmount").getAsDouble() : 0;
                    List<JsonObject> rows = storeStock(wh, s(d, "skuId"), batch);
                    double book = 0;
                    for (JsonObject st : rows) {
                        book += st.get("quantity").getAsDouble();
                    }
                    if (rows.isEmpty()) {
                        server.addStock(storePosition(wh, ""), s(d, "skuId"), s(d, "ownerId"), batch, counted);
                    } else {
                        JsonObject st = rows.get(0);
                        st.addProperty("quantity", st.get("quantity").getAsDouble() + counted - book);
                    }
                    table("svStockCounts").add(obj("pdId", pdId, "warehouseId", wh, "skuId", s(d, "skuId"), "batchNo", batch, "ownerId", s(d, "ownerId"),
                            "bookQuantity", book, "countedQuantity", counted, "memo", s(d, "memo")));
                }
                return answer;
            });
            // Count by order in a store without positions: the order's goods, one page entry per SKU with its line (book
            // stock, counted so far); sv_pda_select_pd_goods the same for the goods a scanned barcode names, refused when the
            // order does not hold them.
            wms("sv_stockpd_pda_goods_list", r -> page(countGoods(one("stockCountOrders", "countId", r.need("pdId")), null), r));
            wms("sv_pda_select_pd_goods", r -> {
                List<JsonObject> list = countGoods(one("stockCountOrders", "countId", r.need("pdId")), r.need("skuBarcode"));
                if (list.isEmpty()) {
                    throw new WmsServer.Fail("count order holds no goods " + r.p("skuBarcode"));
                }
                return list;
            });
            // Progress of a count order: lines, lines counted, book stock and the amount counted.
            wms("sv_stockpd_pda_select_show", r -> {
                double stock = 0;
                double counted = 0;
                int done = 0;
                JsonArray lines = one("stockCountOrders", "countId", r.need("pdId")).getAsJsonArray("lines");
                for (JsonElement e : lines) {
                    JsonObject line = e.getAsJsonObject();
                    stock += line.get("bookQuantity").getAsDouble();
                    if (line.has("countedQuantity") && !line.get("countedQuantity").isJsonNull()) {
                        done++;
                        counted += line.get("countedQuantity").getAsDouble();
                    }
                }
                return obj("pdAll", lines.size(), "finish", done, "stock", stock, "pdAmount", counted);
            });
            // Counts of a count order: updatelist ({pdId, stockPdDetailList[{skuId, batchNo, certifiedPdAmount, defectivePdAmount}]})
            // stores each amount counted as the countedQuantity of the open order's line of that SKU (a new line when the order
            // lacks it). Goods whose count differs from the line's book quantity, when the store's stock of them stands in more
            // than one warehouse, are first answered to split and nothing is stored; the split's save (stockWarehouseStr) stores
            // them, also into an order the page completed meanwhile. Answers the counted lines (WmsServer.countAnswer).
            wms("common_pdaPdBilling_stockpd_pda_updatelist", r -> {
                JsonObject u = JsonParser.parseString(r.need("updatelist")).getAsJsonObject();
                JsonObject order = one("stockCountOrders", "countId", s(u, "pdId"));
                JsonArray parts = server.splitParts(r);
                if ("done".equals(s(order, "status")) && parts == null) {
                    throw new WmsServer.Fail("count order " + s(order, "countNo") + " is already complete");
                }
                List<JsonObject> answer = new ArrayList<>();
                List<Runnable> store = new ArrayList<>();
                for (JsonElement e : u.getAsJsonArray("stockPdDetailList")) {
                    JsonObject d = e.getAsJsonObject();
                    double amount = num(d, "certifiedPdAmount") + num(d, "defectivePdAmount");
                    JsonObject found = null;
                    for (JsonElement l : order.getAsJsonArray("lines")) {
                        if (s(d, "skuId").equals(s(l.getAsJsonObject(), "skuId"))) {
                            found = l.getAsJsonObject();
                        }
                    }
                    boolean beyond = found == null;
                    JsonObject line = beyond ? obj("positionsId", s(storePosition(s(order, "warehouseId"), ""), "positionsId"),
                            "skuId", s(one("goods", "skuId", s(d, "skuId")), "skuId"), "bookQuantity", 0) : found;
                    store.add(() -> {
                        if (beyond) {
                            order.getAsJsonArray("lines").add(line);
                        }
                        line.addProperty("countedQuantity", amount);
                    });
                    answer.add(parts != null ? obj("pdId", s(order, "countId"), "skuId", s(d, "skuId"), "warehouseList", new JsonArray())
                            : server.countedLine(s(order, "warehouseId"), s(order, "countId"), s(line, "positionsId"), s(d, "skuId"), s(d, "batchNo"),
                            s(one("goods", "skuId", s(d, "skuId")), "ownerId"), amount - num(line, "bookQuantity")));
                }
                List<JsonObject> split = WmsServer.countAnswer(answer);
                if (split != answer) {
                    return split;
                }
                if (parts != null) {
                    server.takeSplit(parts);
                }
                store.forEach(Runnable::run);
                if ("done".equals(s(order, "status"))) {
                    // the page completes the order while the split is still open: its counts become the stock now
                    server.completeCount(order);
                }
                return answer;
            });
            // Count tasks (the same count orders, taskId = the order's id): the task's goods, its progress [counted, all lines]
            // and its submit, taskJson {taskId, detailList[{skuId, certifiedPdAmount, defectivePdAmount}]}, whose amounts are
            // stored as the countedQuantity of the task's line of that SKU; refused for a SKU the task does not hold.
            wms("sv_task_simple_detail", r -> countGoods(one("stockCountOrders", "countId", r.need("taskId")), null));
            wms("sv_wms_pd_task_progress", r -> {
                int[] done = WmsServer.countProgress(one("stockCountOrders", "countId", r.need("taskId")));
                List<Integer> list = new ArrayList<>();
                list.add(done[0]);
                list.add(done[1]);
                return list;
            });
            wms("sv_wms_task_confirm_simple", r -> {
                JsonObject t = JsonParser.parseString(r.need("taskJson")).getAsJsonObject();
                JsonObject order = one("stockCountOrders", "countId", s(t, "taskId"));
                if ("done".equals(s(order, "status"))) {
                    throw new WmsServer.Fail("count task " + s(order, "countNo") + " is already complete");
                }
                for (JsonElement e : t.getAsJsonArray("detailList")) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject line = null;
                    for (JsonElement l : order.getAsJsonArray("lines")) {
                        if (s(d, "skuId").equals(s(l.getAsJsonObject(), "skuId"))) {
                            line = l.getAsJsonObject();
                        }
                    }
                    if (line == null) {
                        throw new WmsServer.Fail("count task " + s(order, "countNo") + " holds no goods " + s(d, "skuId"));
                    }
                    line.addProperty("countedQuantity", num(d, "certifiedPdAmount") + num(d, "defectivePdAmount"));
                }
                return "";
            });
            // View goods in a store without exact positions (moved here from WmsServer.svRoutes): a position name of the store
            // answers type 0, the position with the goods it keeps (stock) and those bound to it ("positionGoods"), each row with
            // its id (the stock row's stockId, which the position page sends, or the binding's); a box of the store answers
            // type 2, the box with its goods lines (boxCount); else type 1 wraps the goods the code names with their stock per
            // position, what its waiting outbound orders reserve of it (bizStockQuantity) and what is left available (quantity).
            wms("common_url_check_goods_inaccurate", r -> {
                String wh = r.need("warehouseId");
                JsonObject place = first("positions", p -> wh.equals(s(p, "warehouseId")) && r.need("barCode").equalsIgnoreCase(s(p, "positionsName")));
                if (place != null) {
                    JsonArray goodsList = new JsonArray();
                    java.util.Set<String> listed = new java.util.HashSet<>();
                    for (JsonObject st : filter("stock", x -> s(place, "positionsId").equals(s(x, "positionsId")))) {
                        listed.add(s(st, "skuId"));
                        goodsList.add(positionGoods(s(st, "stockId"), one("goods", "skuId", s(st, "skuId")), s(st, "ownerId"), s(st, "batchNo"),
                                st.get("quantity").getAsDouble()));
                    }
                    for (JsonObject b : filter("positionGoods", x -> s(place, "positionsId").equals(s(x, "positionsId")) && !listed.contains(s(x, "skuId")))) {
                        goodsList.add(positionGoods(s(b, "id"), one("goods", "skuId", s(b, "skuId")), s(b, "ownerId"), "", 0));
                    }
                    JsonObject data = obj("positionsId", s(place, "positionsId"), "positionsName", s(place, "positionsName"), "positionsType",
                            s(place, "posiType"), "positionsTypeCode", Integer.valueOf(s(place, "posiType")), "positionStatus",
                            goodsList.size() == 0 ? "empty" : "in use", "wareaName", s(place, "wareaName"), "goodsList", goodsList);
                    return obj("type", 0, "rawJson", obj("result", obj("data", obj("data", data))).toString());
                }
                JsonObject box = first("boxes", b -> wh.equals(s(b, "warehouseId")) && r.need("barCode").equalsIgnoreCase(s(b, "boxNo")));
                if (box != null) {
                    JsonArray details = new JsonArray();
                    for (JsonElement e : box.getAsJsonArray("lines")) {
                        JsonObject g = one("goods", "skuId", s(e.getAsJsonObject(), "skuId"));
                        details.add(obj("skuId", s(g, "skuId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"),
                                "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"), "boxCount", s(e.getAsJsonObject(), "quantity")));
                    }
                    JsonObject head = obj("boxId", s(box, "boxId"), "boxStatus", 0, "ownerId", s(box, "ownerId"),
                            "warehouseName", s(one("warehouses", "warehouseId", wh), "warehouseName"));
                    return obj("type", 2, "rawJson", obj("result", obj("data", obj("data", obj("box", head, "detailList", details)))).toString());
                }
                JsonArray data = new JsonArray();
                for (JsonObject g : server.goodsByCode(r.need("barCode"))) {
                    JsonArray positions = new JsonArray();
                    for (JsonObject st : filter("stock", x -> s(x, "skuId").equals(s(g, "skuId")) && s(x, "warehouseId").equals(wh))) {
                        positions.add(obj("positionsId", s(st, "positionsId"), "positionsName", s(st, "positionsName"), "stock", s(st, "quantity")));
                    }
                    String stock = String.valueOf(server.stockOf(wh, s(g, "skuId")));
                    double reserved = server.reservedOf(wh, s(g, "skuId"));
                    JsonObject owner = first("owners", o -> s(o, "ownerId").equals(s(g, "ownerId")));
                    JsonObject dto = obj("skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                            "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unitName", s(g, "unitName"), "ownerId", s(g, "ownerId"),
                            "ownerName", owner == null ? "" : s(owner, "ownerName"), "warehouseName", s(one("warehouses", "warehouseId", wh), "warehouseName"), "quantity", String.valueOf(Double.parseDouble(stock) - reserved),
                            "residualQuantity", stock, "bizStockQuantity", String.valueOf(reserved), "img", CommonRoutes.picture(g, "imgUrl"));
                    data.add(obj("goodsDTO", dto, "stock", Double.valueOf(stock), "pdaPositionsStocks", positions));
                }
                if (data.size() == 0) {
                    throw new WmsServer.Fail("no goods " + r.p("barCode"));
                }
                JsonObject raw = obj("result", obj("data", obj("data", data)));
                return obj("type", 1, "rawJson", raw.toString());
            });
            // Binds goods to a position of the store (occupyPositionGoods: warehouseId, positionsId, ownerId, skuIdList): the
            // position must be the store's and each SKU known and not bound there yet; each binding is kept in "positionGoods".
            wms("sv_positiongoodslist_occupyPositionGoods", r -> {
                JsonObject q = JsonParser.parseString(r.need("occupyPositionGoods")).getAsJsonObject();
                JsonObject place = one("positions", "positionsId", s(q, "positionsId"));
                if (!s(q, "warehouseId").equals(s(place, "warehouseId"))) {
                    throw new WmsServer.Fail("position " + s(place, "positionsName") + " is not a position of this store");
                }
                JsonArray skus = q.getAsJsonArray("skuIdList");
                if (skus == null || skus.size() == 0) {
                    throw new WmsServer.Fail("no goods to bind");
                }
                for (JsonElement e : skus) {
                    String sku = s(one("goods", "skuId", s(e.getAsJsonObject(), "skuId")), "skuId");
                    if (first("positionGoods", x -> sku.equals(s(x, "skuId")) && s(place, "positionsId").equals(s(x, "positionsId"))) != null) {
                        throw new WmsServer.Fail("goods " + sku + " is already bound to " + s(place, "positionsName"));
                    }
                }
                for (JsonElement e : skus) {
                    table("positionGoods").add(obj("id", nextId(668000), "positionsId", s(place, "positionsId"),
                            "warehouseId", s(place, "warehouseId"), "skuId", s(e.getAsJsonObject(), "skuId"), "ownerId", s(q, "ownerId")));
                }
                return "";
            });
            // Releases goods bound to positions (releasePositiongoods: a JSON list of binding ids): each binding is removed from
            // "positionGoods"; an id that names no binding answers releaseError (goods only kept as stock are not bound).
            wms("sv_releasePositiongoods", r -> {
                List<String> released = new ArrayList<>();
                for (JsonElement id : keys(r.need("releasePositiongoods"))) {
                    JsonObject b = first("positionGoods", x -> id.getAsString().equals(s(x, "id")));
                    if (b == null) {
                        return obj("positionGoodsId", released, "releaseError", "goods " + id.getAsString() + " are not bound to the position");
                    }
                    table("positionGoods").remove(b);
                    released.add(id.getAsString());
                }
                return obj("positionGoodsId", released, "releaseError", "");
            });
            // A position of the store by its name (view goods binds goods to it); refused when the store has none of that name.
            wms("sv_get_id", r -> {
                String wh = r.need("warehouseId");
                JsonObject place = first("positions", p -> wh.equals(s(p, "warehouseId")) && r.need("positionsName").equalsIgnoreCase(s(p, "positionsName")));
                if (place == null) {
                    throw new WmsServer.Fail("the store has no position " + r.p("positionsName"));
                }
                return obj("positionsId", s(place, "positionsId"), "positionsName", s(place, "positionsName"), "warehouseId", wh, "curStatus", 0,
                        "stockPdGoodsInFoDTOs", new JsonArray());
            });
            // A replenishment plan for a SKU on a position of the store (count given or not), kept in "replenishPlans".
            WmsServer.Route replenish = r -> {
                JsonObject place = one("positions", "positionsId", r.need("positionsId"));
                one("goods", "skuId", r.need("skuId"));
                String id = nextId(668000);
                table("replenishPlans").add(obj("planId", id, "warehouseId", s(place, "warehouseId"), "positionsId", s(place, "positionsId"),
                        "skuId", r.p("skuId"), "count", r.p("count"), "from", r.p("replenishPlanFrom")));
                return id;
            };
            wms("sv_replenishplan", replenish);
            wms("sv_replenishplan_with_count", replenish);
            // Order for goods, reservation failed: the orders (orderIds, a JSON list) are frozen with the reason given.
            wms("sv_updateorderfreeze", r -> {
                for (JsonElement id : keys(r.need("orderIds"))) {
                    JsonObject o = one("outboundOrders", "orderId", id.getAsString());
                    o.addProperty("status", "frozen");
                    o.addProperty("freezeReason", r.p("freezeReason"));
                }
                return "";
            });
            // Order for goods: the waiting outbound orders of the store that hold only the scanned SKU, at most outCount of them
            // (oldest first); refused when none waits for it.
            wms("sv_goods_find_order", r -> {
                String wh = r.need("warehouseId");
                String sku = r.need("skuId");
                int count = (int) Double.parseDouble(r.need("outCount"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : filter("outboundOrders", o -> wh.equals(s(o, "warehouseId")) && "waiting".equals(s(o, "status")) && onlySku(o, sku))) {
                    if (list.size() < count) {
                        list.add(obj("orderId", s(o, "orderId"), "orderNo", s(o, "orderNo"), "shopId", s(o, "shopId"), "logisticId", s(o, "logisticId"),
                                "logisticNo", s(o, "logisticNo"), "logisticName", s(o, "logisticName"), "gmtCreateOrderInfo", s(o, "gmtCreate")));
                    }
                }
                if (list.isEmpty()) {
                    throw new WmsServer.Fail("no order of the store waits for goods " + sku);
                }
                return list;
            });
            // Finishes the found orders (orderIds): each must be a waiting order of the store; its goods are taken from the
            // store's stock (refused when too little) and it is stored as "sent". Answers the stock of the goods left.
            wms("sv_finish_goods_find_order", r -> {
                String wh = r.need("warehouseId");
                List<JsonObject> orders = new ArrayList<>();
                for (JsonElement id : keys(r.need("orderIds"))) {
                    JsonObject o = one("outboundOrders", "orderId", id.getAsString());
                    if (!wh.equals(s(o, "warehouseId")) || !"waiting".equals(s(o, "status"))) {
                        throw new WmsServer.Fail("order " + s(o, "orderNo") + " does not wait in this store");
                    }
                    orders.add(o);
                }
                String sku = "";
                for (JsonObject o : orders) {
                    for (JsonElement e : o.getAsJsonArray("lines")) {
                        JsonObject line = e.getAsJsonObject();
                        sku = s(line, "skuId");
                        take(wh, sku, "", line.get("quantity").getAsDouble());
                    }
                    o.addProperty("status", "sent");
                }
                return server.stockOf(wh, sku);
            });
        }

        /** The store's stock rows of a SKU and batch. */
        private List<JsonObject> storeStock(String warehouseId, String skuId, String batchNo) {
            return filter("stock", x -> warehouseId.equals(s(x, "warehouseId")) && skuId.equals(s(x, "skuId")) && batchNo.equalsIgnoreCase(s(x, "batchNo")));
        }

        private static double num(JsonObject o, String key) {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
        }

        /** The goods of a count order as the count page reads them (one entry per SKU with its line), only those a barcode names when given. */
        private List<JsonObject> countGoods(JsonObject order, String barcode) {
            List<JsonObject> list = new ArrayList<>();
            List<JsonObject> named = barcode == null ? null : server.goodsByCode(barcode);
            int i = 0;
            for (JsonElement e : order.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                i++;
                JsonObject g = one("goods", "skuId", s(line, "skuId"));
                if (named != null && named.stream().noneMatch(x -> s(x, "skuId").equals(s(g, "skuId")))) {
                    continue;
                }
                boolean counted = line.has("countedQuantity") && !line.get("countedQuantity").isJsonNull();
                JsonObject place = first("positions", x -> s(line, "positionsId").equals(s(x, "positionsId")));
                JsonArray goodslist = new JsonArray();
                goodslist.add(obj("id", i, "pdId", s(order, "countId"), "skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"),
                        "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unitName", s(g, "unitName"),
                        "isBatch", s(g, "isBatch"), "isSn", s(g, "isSerial"), "batchNo", "", "warehouseId", s(order, "warehouseId"),
                        "positionsName", place == null ? "" : s(place, "positionsName"), "certifiedStock", line.get("bookQuantity").getAsDouble(),
                        "defectiveStock", 0, "goodsStock", line.get("bookQuantity").getAsDouble(), "isPd", counted ? 1 : 0, "isNew", 1, "qualityFlag", "2",
                        "pdAmount", counted ? line.get("countedQuantity").getAsDouble() : 0));
                list.add(obj("skuId", s(g, "skuId"), "skuBarcode", s(g, "skuBarcode"), "goodsName", s(g, "goodsName"), "goodslist", goodslist));
            }
            return list;
        }

        /** The open inbound order a receipt's goods line names (its stockinId, else the receipt's stockInId); null without one. */
        private JsonObject orderOf(JsonObject rc, JsonObject goods) {
            String id = s(goods, "stockinId").isEmpty() ? s(rc, "stockInId") : s(goods, "stockinId");
            if (id.isEmpty() || "0".equals(id) || "null".equals(id)) {
                return null;
            }
            JsonObject order = one("inboundOrders", "inId", id);
            if (!"open".equals(s(order, "status"))) {
                throw new WmsServer.Fail("inbound order " + s(order, "inNo") + " is already received");
            }
            return order;
        }

        /** Refuses goods a named position may not take: other goods where it takes one only, another batch where it mixes none. */
        private void checkMix(JsonObject pos, String skuId) {
            String id = s(pos, "positionsId");
            JsonObject place = id.isEmpty() ? null : first("positions", x -> id.equals(s(x, "positionsId")));
            if (place == null) {
                return;
            }
            String batch = "";
            if (pos.has("batchList") && pos.get("batchList").isJsonArray() && pos.getAsJsonArray("batchList").size() > 0) {
                batch = s(pos.getAsJsonArray("batchList").get(0).getAsJsonObject(), "batchNo");
            }
            for (JsonObject st : filter("stock", x -> id.equals(s(x, "positionsId")) && x.get("quantity").getAsDouble() > 0)) {
                if (!skuId.equals(s(st, "skuId")) && "0".equals(s(place, "isMultiGoods"))) {
                    throw new WmsServer.Fail(500, 200, "0051310003", "position " + s(place, "positionsName") + " takes no other goods");
                }
                if (skuId.equals(s(st, "skuId")) && "0".equals(s(place, "isBatchMix")) && !batch.equalsIgnoreCase(s(st, "batchNo"))) {
                    throw new WmsServer.Fail(500, 200, "0051310002", "position " + s(place, "positionsName") + " mixes no batches");
                }
            }
        }

        /** An inbound order's line of a SKU; refused when the order has none. */
        private JsonObject lineOf(JsonObject order, String skuId) {
            for (JsonElement l : order.getAsJsonArray("lines")) {
                if (skuId.equals(s(l.getAsJsonObject(), "skuId"))) {
                    return l.getAsJsonObject();
                }
            }
            throw new WmsServer.Fail("goods " + skuId + " is not in inbound order " + s(order, "inNo"));
        }

        /** A goods row of a position as view goods reads it (CheckLocationBean.Goods), under the id its release and count send. */
        private JsonObject positionGoods(String id, JsonObject g, String ownerId, String batchNo, double stock) {
            return obj("id", id, "skuId", s(g, "skuId"), "ownerId", ownerId, "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                    "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"),
                    "stock", String.valueOf(stock), "batchNo", batchNo, "isBatchManagement", "1".equals(s(g, "isBatch")) ? 1 : 0);
        }

        /** The named position of a warehouse, else its first position (a store without positions keeps its stock on one). */
        private JsonObject storePosition(String wh, String positionsId) {
            if (positionsId != null && !positionsId.isEmpty() && !"null".equals(positionsId)) {
                return one("positions", "positionsId", positionsId);
            }
            JsonObject p = first("positions", x -> wh.equals(s(x, "warehouseId")));
            if (p == null) {
                throw new WmsServer.Fail("warehouse " + wh + " has no position to keep stock on");
            }
            return p;
        }

        /** Whether every goods line of an outbound order is of the SKU. */
        private static boolean onlySku(JsonObject order, String sku) {
            for (JsonElement e : order.getAsJsonArray("lines")) {
                if (!sku.equals(s(e.getAsJsonObject(), "skuId"))) {
                    return false;
                }
            }
            return order.getAsJsonArray("lines").size() > 0;
        }

        /** Takes an amount of a SKU (and batch) from a warehouse's stock rows; refused when the warehouse holds too little. */
        private void take(String wh, String sku, String batch, double amount) {
            List<JsonObject> rows = filter("stock", x -> wh.equals(s(x, "warehouseId")) && sku.equals(s(x, "skuId")) && (batch.isEmpty() || batch.equalsIgnoreCase(s(x, "batchNo"))));
            double held = 0;
            for (JsonObject st : rows) {
                held += st.get("quantity").getAsDouble();
            }
            if (held < amount) {
                throw new WmsServer.Fail("warehouse " + wh + " holds only " + held + " of goods " + sku);
            }
            for (JsonObject st : rows) {
                double t = Math.min(amount, st.get("quantity").getAsDouble());
                st.addProperty("quantity", st.get("quantity").getAsDouble() - t);
                amount -= t;
            }
        }
    }

    /**
     * Server pushes (websocket) to the app; rows of wms-data-push.json. Part of the WMS server stand-in. The login answer
     * names address() as host.webSocket; the app connects to address()/memberId/userId/equipmentNo/token/extJson (okhttp's
     * MockWebServer on loopback serves the upgrade). While a socket is open, a watcher looks at the server's data every
     * 100 ms and pushes, in the SendMessageBean form (title, content, actionType), what a change implies: a changed
     * "configs" row, changed "logistics", a new row of "waves" or "singlePickOrders" (content: contentType and warehouseId),
     * a new row of "pushTips" (actionType 100, a tip on the current page) and of "pcPrintResults" (a PC print service's
     * result); tips and print results naming a userId go to that user's sockets only. Open sockets are rows of
     * "pushChannels".
     */
    static final class PushRoutes extends Routes {
        /** The path the app's webSocket address names (its own segments follow). */
        static final String PATH = "pda-message";
        /** Titles and contents the app's listener (WebSocketManager) tells apart. */
        static final String PDA_SEND = "PDA推送";
        static final String SETTING = "作业配置";
        static final String LOGISTICS_SETTINGS = "LOGISTICS_SETTINGS";
        static final String PRINT_BY_PC = "PDA Print Result";
        static final int TIP = 100;

        private final MockWebServer sockets = new MockWebServer();
        /** Each open socket with its row of "pushChannels". */
        private final Map<WebSocket, JsonObject> open = new ConcurrentHashMap<>();
        private final ScheduledExecutorService watcher = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "wms-push");
            t.setDaemon(true);
            return t;
        });
        /** What the watcher last saw: the configs and logistics as text, the rows of the other collections. */
        private String configs;
        private String logistics;
        private final Set<JsonObject> seen = Collections.newSetFromMap(new IdentityHashMap<>());

        PushRoutes(WmsServer server) {
            super(server);
        }

        @Override
        void register() {
            // The websocket: accepted only on PATH for a session of "sessions" whose user and member the path names; the
            // extJson's accessToken must be the same token. Anything else is refused (404 / 401) and the app's connect fails.
            sockets.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    List<String> seg = request.getRequestUrl().pathSegments();
                    if (seg.size() < 6 || !PATH.equals(seg.get(0))) {
                        return new MockResponse().setResponseCode(404);
                    }
                    JsonObject channel = accept(seg.get(1), seg.get(2), seg.get(3), seg.get(4),
                            String.join("/", seg.subList(5, seg.size())));
                    return channel == null ? new MockResponse().setResponseCode(401)
                            : new MockResponse().withWebSocketUpgrade(listener(channel));
                }
            });
            try {
                sockets.start(InetAddress.getByName("127.0.0.1"), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            watcher.scheduleWithFixedDelay(this::watch, 100, 100, TimeUnit.MILLISECONDS);
        }

        /** The login answer's host.webSocket: host, port and path without a scheme (the app puts "ws://" before it). */
        String address() {
            return "127.0.0.1:" + sockets.getPort() + "/" + PATH;
        }

        void stop() {
            watcher.shutdownNow();
            try {
                sockets.shutdown();
            } catch (IOException e) {
                // its threads are daemons
            }
        }

        /** The channel row of a path's session, or null when the token, user or member is not the session's. */
        private JsonObject accept(String memberId, String userId, String equipmentNo, String token, String extJson) {
            synchronized (server) {
                JsonObject session = first("sessions", row -> !token.isEmpty() && token.equals(s(row, "access_token")));
                JsonObject user = session == null ? null : first("users", u -> s(u, "userId").equals(s(session, "userId")));
                JsonObject member = user == null ? null : first("members", m -> s(m, "memberName").equals(s(user, "memberName")));
                if (member == null || !userId.equals(s(user, "userId")) || !memberId.equals(s(member, "memberId"))) {
                    return null;
                }
                JsonObject ext;
                try {
                    ext = JsonParser.parseString(extJson).getAsJsonObject();
                } catch (RuntimeException e) {
                    return null;
                }
                if (!token.equals(s(ext, "accessToken"))) {
                    return null;
                }
                return obj("memberId", memberId, "userId", userId, "equipmentNo", equipmentNo, "access_token", token,
                        "clientSn", s(ext, "clientSn"), "deviceName", s(ext, "deviceName"), "heartBeats", 0);
            }
        }

        /** Server side of one socket: stores its channel row while open and counts the app's heart-beat frames. */
        private WebSocketListener listener(JsonObject channel) {
            return new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    synchronized (server) {
                        if (open.isEmpty()) {
                            look(null);
                        }
                        table("pushChannels").add(channel);
                        open.put(webSocket, channel);
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    synchronized (server) {
                        channel.addProperty("heartBeats", channel.get("heartBeats").getAsInt() + 1);
                    }
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    webSocket.close(1000, null);
                    drop(webSocket);
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    drop(webSocket);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    drop(webSocket);
                }
            };
        }

        private void drop(WebSocket webSocket) {
            synchronized (server) {
                JsonObject channel = open.remove(webSocket);
                if (channel != null) {
                    table("pushChannels").remove(channel);
                }
            }
        }

        /** One look of the watcher: the pushes the data's changes since the last look imply, sent to the open sockets. */
        private void watch() {
            try {
                if (open.isEmpty()) {
                    return;
                }
                List<JsonObject> pushes = new ArrayList<>();
                synchronized (server) {
                    look(pushes);
                }
                for (JsonObject push : pushes) {
                    String to = s(push, "userId");
                    push.remove("userId");
                    String text = WmsServer.GSON.toJson(push);
                    open.forEach((socket, channel) -> {
                        if (to.isEmpty() || to.equals(s(channel, "userId"))) {
                            socket.send(text);
                        }
                    });
                }
            } catch (RuntimeException e) {
                // a failed look is tried again on the next tick
            }
        }

        /**
         * Compares the data with the last look (under the server's lock), adds the pushes it implies and remembers it;
         * pushes null: only remembers (the first socket's start).
         */
        private void look(List<JsonObject> pushes) {
            String nowConfigs = table("configs").toString();
            if (pushes != null && !nowConfigs.equals(configs)) {
                pushes.add(message(PDA_SEND, SETTING, 0, ""));
            }
            configs = nowConfigs;
            String nowLogistics = table("logistics").toString();
            if (pushes != null && !nowLogistics.equals(logistics)) {
                pushes.add(message(PDA_SEND, LOGISTICS_SETTINGS, 0, ""));
            }
            logistics = nowLogistics;
            boolean first = pushes == null;
            Set<JsonObject> now = Collections.newSetFromMap(new IdentityHashMap<>());
            for (String name : new String[]{"waves", "singlePickOrders", "pushTips", "pcPrintResults"}) {
                for (JsonObject row : rows(name)) {
                    now.add(row);
                    if (first || seen.contains(row)) {
                        continue;
                    }
                    if ("waves".equals(name) || "singlePickOrders".equals(name)) {
                        String content = WmsServer.GSON.toJson(obj("contentType", "waves".equals(name) ? "wave" : "order",
                                "warehouseId", s(row, "warehouseId")));
                        pushes.add(message(PDA_SEND, content, 0, ""));
                    } else if ("pushTips".equals(name)) {
                        pushes.add(message(s(row, "title"), s(row, "content"), TIP, s(row, "userId")));
                    } else {
                        pushes.add(message(PRINT_BY_PC, s(row, "content"), 0, s(row, "userId")));
                    }
                }
            }
            seen.clear();
            seen.addAll(now);
        }

        /** A SendMessageBean (userId: the only user it goes to, "" for all; not sent). */
        private static JsonObject message(String title, String content, int actionType, String userId) {
            return obj("title", title, "content", content, "actionType", actionType, "userId", userId);
        }
    }

    /**
     * The object store that photo uploads post to, part of the WMS server stand-in: an HTTPS listener on loopback taking
     * the PostObject form of a picture (key, OSSAccessKeyId, policy, Signature, file) at https://bucket.endPoint, as
     * common_oss_upload_url_get names it ("files" . "oss.wms.test:port"). The test JVM finds that host through
     * stubs/wms-server/hosts (surefire's -Djdk.net.hosts.file) and trusts the listener's certificate, made once by the
     * JDK's keytool, through javax.net.ssl.trustStore (set here before the app builds its http client). A form must be
     * one the stand-in issued (its key, access key and policy), used once; the picture is kept as a "files" row that
     * common_erp_oss_picurl_get serves. Answers 204 as the store does, else the refusal as the status line.
     */
    static final class OssRoutes extends Routes {
        static final String BUCKET = "files";
        static final String HOST = "oss.wms.test";
        private static final char[] PASSWORD = "stand-in".toCharArray();
        /** A multipart part's field name and file name (in its Content-Disposition header). */
        private static final Pattern FIELD = Pattern.compile("; name=\"([^\"]*)\"");
        private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
        private static SSLContext tls;
        private final MockWebServer store = new MockWebServer();

        OssRoutes(WmsServer server) {
            super(server);
        }

        @Override
        void register() {
            store.useHttps(tls().getSocketFactory(), false);
            store.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    Map<String, String> form = new HashMap<>();
                    String file = form(request, form);
                    synchronized (server) {
                        JsonObject issued = first("uploadForms", f -> s(f, "key").equals(form.get("key")));
                        if (issued == null || !s(issued, "accessKey").equals(form.get("OSSAccessKeyId"))
                                || !s(issued, "policy").equals(form.get("policy"))) {
                            return new MockResponse().setStatus("HTTP/1.1 403 upload form not issued");
                        }
                        if (file == null || file.isEmpty()) {
                            return new MockResponse().setStatus("HTTP/1.1 400 no file in the upload");
                        }
                        table("uploadForms").remove(issued);
                        byte[] bytes = file.getBytes(StandardCharsets.ISO_8859_1);
                        table("files").add(obj("key", s(issued, "key"), "name", form.get("filename"), "size", bytes.length,
                                "data", Base64.getEncoder().encodeToString(bytes)));
                    }
                    return new MockResponse().setResponseCode(204);
                }
            });
            try {
                store.start(InetAddress.getByName("127.0.0.1"), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The endPoint of an upload form: the host the bucket's name goes before, with the listener's port. */
        String endPoint() {
            return HOST + ":" + store.getPort();
        }

        void stop() {
            try {
                store.shutdown();
            } catch (IOException e) {
                // its threads are daemons
            }
        }

        /** Reads a multipart form's text fields into form (the file's name as "filename"); answers the file part. */
        private static String form(RecordedRequest request, Map<String, String> form) {
            String type = String.valueOf(request.getHeader("Content-Type"));
            int at = type.indexOf("boundary=");
            if (at < 0) {
                return null;
            }
            // one char per byte, so the file's bytes come back unchanged
            String body = new String(request.getBody().readByteArray(), StandardCharsets.ISO_8859_1);
            String file = null;
            for (String part : body.split(Pattern.quote("--" + type.substring(at + 9)))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = FIELD.matcher(part);
                if (head < 0 || !name.find() || name.start() > head || !part.endsWith("\r\n")) {
                    continue;
                }
                String value = part.substring(head + 4, part.length() - 2);
                Matcher fileName = FILE_NAME.matcher(part);
                if (fileName.find() && fileName.start() < head) {
                    form.put("filename", fileName.group(1));
                    file = value;
                } else {
                    form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            return file;
        }

        /**
         * The listener's TLS: a key pair for the bucket's host made by keytool, its certificate the JVM's trust store. Made
         * once per JVM (the path in the system property wms.oss.keys): each class loader of the stand-in (Robolectric may
         * make several) serves the certificate that the trust store holds.
         */
        private static synchronized SSLContext tls() {
            if (tls == null) {
                try {
                    boolean made = System.getProperty("wms.oss.keys") == null;
                    if (made) {
                        Path keys = Files.createTempDirectory("wms-oss").resolve("keys.p12");
                        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                                "-genkeypair", "-alias", "oss", "-keyalg", "EC", "-dname", "CN=" + BUCKET + "." + HOST,
                                "-ext", "SAN=dns:" + BUCKET + "." + HOST, "-validity", "30", "-storetype", "PKCS12",
                                "-keystore", keys.toString(), "-storepass", new String(PASSWORD)).redirectErrorStream(true).start();
                        keytool.getInputStream().readAllBytes();
                        if (keytool.waitFor() != 0) {
                            throw new IllegalStateException("keytool failed");
                        }
                        System.setProperty("wms.oss.keys", keys.toString());
                    }
                    Path keys = Paths.get(System.getProperty("wms.oss.keys"));
                    KeyStore pair = KeyStore.getInstance("PKCS12");
                    try (InputStream in = Files.newInputStream(keys)) {
                        pair.load(in, PASSWORD);
                    }
                    if (made) {
                        KeyStore trust = KeyStore.getInstance("PKCS12");
                        trust.load(null, PASSWORD);
                        trust.setCertificateEntry("oss", pair.getCertificate("oss"));
                        Path trusted = keys.resolveSibling("trust.p12");
                        try (OutputStream out = Files.newOutputStream(trusted)) {
                            trust.store(out, PASSWORD);
                        }
                        System.setProperty("javax.net.ssl.trustStore", trusted.toString());
                        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
                        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
                    }
                    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    kmf.init(pair, PASSWORD);
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(kmf.getKeyManagers(), null, null);
                    tls = context;
                } catch (IOException | GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(e);
                }
            }
            return tls;
        }
    }
}
