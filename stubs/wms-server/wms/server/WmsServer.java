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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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
    /** Each part's rows, wms-data-&lt;part&gt;.json beside the data file, added to its collections. */
    static final String[] PARTS = {"common", "dis-wave", "dis-combine", "dis-return", "dis-stock", "goods", "goods-move", "sv", "push"};
    /** subCode of an expired or unknown session: the app refreshes its token on it. */
    static final String SUBCODE_LOGOUT = "0190210003";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject db;
    private final Map<String, Route> routes = new HashMap<>();
    final AtomicLong seq = new AtomicLong();
    private final HttpServer http;
    private final ExecutorService pool;
    /** The push websocket (its address is the login answer's host.webSocket). */
    private final PushRoutes push = new PushRoutes(this);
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
        authRoutes();
        shellRoutes();
        commonRoutes();
        goodsRoutes();
        goodsMoveRoutes();
        goodsFlowRoutes();
        svRoutes();
        disReturnRoutes();
        disPickRoutes();
        disSplitPackRoutes();
        disBoxingRoutes();
        disCoreRoutes();
        disWavePickRoutes();
        disInventoryRoutes();
        disReplenishRegisterRoutes();
        menuPageRoutes();
        for (Routes part : List.of(new CommonRoutes(this), new DisWaveRoutes(this), new DisCombineRoutes(this),
                new DisReturnRoutes(this), new DisStockRoutes(this), new GoodsLocationRoutes(this),
                new GoodsMoveRoutes(this), new SvRoutes(this), push)) {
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
        // A move whose quantity is split across warehouses (the split page's MOVE_STOCK submit): each part names a known warehouse.
        wms("common_move_stock_save", r -> {
            if (r.p("stockWarehouseStr").isEmpty()) {
                return moveStock(JsonParser.parseString(r.need("moveSave")).getAsJsonObject());
            }
            JsonArray split = JsonParser.parseString(r.need("stockWarehouseStr")).getAsJsonArray();
            for (JsonElement e : split) {
                one("warehouses", "warehouseId", s(e.getAsJsonObject(), "warehouseId"));
            }
            table("moves").add(obj("moveSave", r.p("moveSave"), "split", split));
            return "";
        });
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
        // Stock movement: the goods stocked on a position, by the position's name.
        wms("location_move_stock_list", r -> {
            String name = r.need("positionsName");
            JsonObject pos = first("positions", x -> name.equalsIgnoreCase(s(x, "positionsName"))
                    && r.need("warehouseId").equals(s(x, "warehouseId")));
            if (pos == null) {
                throw new Fail("position " + name + " does not exist");
            }
            JsonArray goods = new JsonArray();
            String ownerId = "";
            for (JsonObject st : filter("stock", x -> s(pos, "positionsId").equals(s(x, "positionsId")))) {
                JsonObject g = one("goods", "skuId", s(st, "skuId"));
                if (g == null) {
                    continue;
                }
                ownerId = s(st, "ownerId");
                JsonObject owner = one("owners", "ownerId", ownerId);
                goods.add(obj("goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "specId", s(g, "skuId"),
                        "specName", s(g, "skuName"), "barcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"),
                        "unit", s(g, "unitName"), "isBatch", s(g, "isBatch"), "isSn", s(g, "isSerial"),
                        "sendCount", st.get("quantity").getAsDouble(), "ownerId", ownerId,
                        "ownerName", owner == null ? "" : s(owner, "ownerName"),
                        "positionsId", s(pos, "positionsId"), "positionsName", s(pos, "positionsName")));
            }
            JsonObject owner = one("owners", "ownerId", ownerId);
            return obj("ownerId", ownerId, "ownerName", owner == null ? "" : s(owner, "ownerName"),
                    "posiType", Integer.valueOf(s(pos, "posiType")), "positionsId", s(pos, "positionsId"),
                    "positionsName", s(pos, "positionsName"), "tradeGoodsAfterList", goods);
        });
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
        on("/jkyun/qc-core/pda/open/listInspectionProduct", r -> {
            String key = r.p("keyword");
            return page(filter("materialQcOrders", x -> key.isEmpty() || key.equals(s(x, "inspectionBillSn"))
                    || key.equals(s(x, "detailSourceSn"))), r);
        });
    }

    /** The goods module (jky.df.pda.goodslocation): inbound orders for receiving and arrival registration. */
    /** Distribution returns: picking and returning (return orders of the warehouse), quality check orders. */
    void disReturnRoutes() {
        on("/jkyun/wms-wis/pda/pick/return/order/list", r -> page(where("returnOrders", r, "warehouseId"), r));
        on("/jkyun/wms-wis/pda/pick/return/order/query", r -> filter("returnOrders", row -> r.need("warehouseId").equals(s(row, "warehouseId"))
                && (r.need("parameter").equalsIgnoreCase(s(row, "returnNo")) || r.p("parameter").equalsIgnoreCase(s(row, "logisticNo")))));
        // type 2 lists all orders, 0 those waiting for the check, 1 those being checked (their qcStatus).
        wms("dis_qc_list", r -> page(filter("qcOrders", row -> r.need("warehouseId").equals(s(row, "warehouseId"))
                && ("2".equals(r.p("type")) || r.p("type").equals(s(row, "qcStatus")))), r));
    }

    /** Pick by order (single pick list) and combine pick (scan of an order or a wave). */
    void disPickRoutes() {
        wms("dis_single_pick_list_page", r -> page(filter("singlePickOrders", row -> r.need("warehouseId").equals(s(row, "warehouseId"))
                && ("0".equals(r.p("pickStatus")) || r.p("pickStatus").equals(s(row, "pickStatus")))), r));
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
        // The order to pick, its goods lines on their positions.
        wms("dis_single_pick", r -> {
            JsonObject o = one("singlePickOrders", "orderNo", r.need("no"));
            JsonObject dto = o.deepCopy();
            dto.remove("lines");
            dto.addProperty("orderStatus", o.get("pickStatus").getAsInt() == 2 ? 1 : 2);
            dto.addProperty("isPositonStock", 1);
            JsonArray lines = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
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
                pick.addProperty("positionsId", s(line, "positionsId"));
                pick.addProperty("positionsName", s(one("positions", "positionsId", s(line, "positionsId")), "positionsName"));
                lines.add(pick);
            }
            dto.add("pdaSinglePickDTOS", lines);
            return dto;
        });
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

    /** Distribution's own pages (the wave list, dis_wave_list, moved to DisWaveRoutes). */
    void disCoreRoutes() {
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
        wms("dis_stockpd_pda_selectpositions", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : one("stockCountOrders", "countId", r.need("pdId")).getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                if (r.need("positionsId").equals(s(line, "positionsId"))) {
                    JsonObject g = one("goods", "skuId", s(line, "skuId"));
                    out.add(obj("pdId", r.need("pdId"), "positionsId", s(line, "positionsId"),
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
        // No goods short of occupied stock here: an empty list lets the counts go up.
        wms("common_pd_stock_check", r -> new JsonArray());
        // Counts of updatelist ([{pdId, positionsId, skuId, pdAmount}]) are stored on their order lines.
        wms("common_stockpd_pda_updatelist", r -> {
            for (JsonElement e : JsonParser.parseString(r.need("updatelist")).getAsJsonArray()) {
                JsonObject u = e.getAsJsonObject();
                JsonObject order = one("stockCountOrders", "countId", s(u, "pdId"));
                JsonObject line = null;
                for (JsonElement l : order.getAsJsonArray("lines")) {
                    if (s(u, "positionsId").equals(s(l.getAsJsonObject(), "positionsId")) && s(u, "skuId").equals(s(l.getAsJsonObject(), "skuId"))) {
                        line = l.getAsJsonObject();
                    }
                }
                if (line == null) {
                    line = obj("positionsId", s(u, "positionsId"), "skuId", s(u, "skuId"), "bookQuantity", 0);
                    order.getAsJsonArray("lines").add(line);
                }
                line.addProperty("countedQuantity", u.get("pdAmount").getAsDouble());
            }
            return new JsonArray();
        });
        // A completed order leaves the list of orders to count.
        wms("common_confirm_pd", r -> {
            one("stockCountOrders", "countId", r.need("pdId")).addProperty("status", "done");
            return "";
        });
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
        // Picks of pickJsonString ([{waveId, positionsId, skuId, pickNum}]) add to their tasks; more than the task asks is refused.
        wms("dis_wave_pickbatch_plus", r -> {
            String waveId = null;
            for (JsonElement e : JsonParser.parseString(r.need("pickJsonString")).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                waveId = s(p, "waveId");
                JsonObject t = first("pickTasks", row -> s(p, "waveId").equals(s(row, "waveId"))
                        && s(p, "positionsId").equals(s(row, "positionsId")) && s(p, "skuId").equals(s(row, "skuId")));
                if (t == null) {
                    throw new Fail("no pick task of sku " + s(p, "skuId") + " on position " + s(p, "positionsId"));
                }
                double picked = t.get("pickedQuantity").getAsDouble() + p.get("pickNum").getAsDouble();
                if (picked > t.get("quantity").getAsDouble()) {
                    throw new Fail("more than the task asks");
                }
                t.addProperty("pickedQuantity", picked);
            }
            String id = waveId;
            double left = 0;
            for (JsonObject t : filter("pickTasks", row -> String.valueOf(id).equals(s(row, "waveId")))) {
                left += t.get("quantity").getAsDouble() - t.get("pickedQuantity").getAsDouble();
            }
            return obj("unPickNum", String.valueOf(left));
        });
        // dis_wave_finish moved to DisWaveRoutes.
    }

    /** Boxing by pick task: the warehouse's pick tasks of the asked statuses and sources. */
    void disBoxingRoutes() {
        on("/jkyun/wms/task/list", r -> page(filter("boxPickTasks", row -> r.need("warehouseId").equals(s(row, "warehouseId"))
                && has(keys(r.need("taskStatusList")), s(row, "taskStatus"))
                && has(keys(r.need("taskFromList")), s(row, "taskFrom"))), r));
    }

    /** Split pack: the goods of a pack found by its pack number or its order number. */
    void disSplitPackRoutes() {
        wms("dis_unpack_select", r -> {
            String no = r.need("no");
            JsonObject pack = first("packs", row -> no.equalsIgnoreCase(s(row, "packNo")) || no.equalsIgnoreCase(s(row, "orderNo")));
            if (pack == null) {
                throw new Fail("no pack " + no);
            }
            JsonArray lines = new JsonArray();
            double count = 0;
            for (JsonElement e : pack.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject g = first("goods", row -> s(line, "skuId").equals(s(row, "skuId")));
                JsonObject dto = g.deepCopy();
                dto.remove("goodsUnits");
                dto.addProperty("unit", s(g, "unitName"));
                dto.addProperty("packCount", line.get("count").getAsDouble());
                dto.addProperty("packdetailId", line.get("detailId").getAsLong());
                dto.addProperty("isBatch", Integer.parseInt(s(g, "isBatch")));
                lines.add(dto);
                count += line.get("count").getAsDouble();
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", s(pack, "orderNo"));
            order.addProperty("ownerId", s(pack, "ownerId"));
            order.addProperty("warehouseId", s(pack, "warehouseId"));
            order.addProperty("goodsTotal", count);
            JsonObject orderPack = new JsonObject();
            orderPack.addProperty("packNo", s(pack, "packNo"));
            orderPack.addProperty("packId", s(pack, "packId"));
            orderPack.addProperty("packCount", count);
            JsonObject out = new JsonObject();
            out.addProperty("noType", "packNo");
            out.add("order", order);
            out.add("orderPack", orderPack);
            out.addProperty("finish", false);
            out.add("goodDetailDTOList", lines);
            return out;
        });
    }

    void goodsRoutes() {
        // location_get_stockin_orders, location_get_stockin_order_info: moved to GoodsLocationRoutes (QC orders).
        // View goods / goods weighing in a store with exact positions: a position name answers type 0 (the position
        // with its goods), a goods code type 1 (the goods with their stock per position).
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
                    goodsList.add(obj("id", s(st, "positionsId") + "-" + s(g, "skuId"), "skuId", s(g, "skuId"), "goodsNo", s(g, "goodsNo"),
                            "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unitName"),
                            "ownerId", s(g, "ownerId"), "batchNo", s(st, "batchNo"), "stock", s(st, "quantity"), "availableStock", s(st, "quantity")));
                }
                type = 0;
                data = obj("positionsId", s(position, "positionsId"), "positionsName", s(position, "positionsName"), "positionsType", s(position, "posiType"),
                        "positionsTypeCode", Integer.valueOf(s(position, "posiType")), "wareaName", s(position, "wareaName"), "positionStatus", "0",
                        "stock", String.valueOf(total), "allAvailableStock", String.valueOf(total), "goodsList", goodsList);
            } else {
                JsonArray list = new JsonArray();
                for (JsonObject g : goodsByCode(code)) {
                    JsonArray positions = new JsonArray();
                    for (JsonObject st : filter("stock", x -> s(x, "skuId").equals(s(g, "skuId")) && s(x, "warehouseId").equals(warehouseId))) {
                        positions.add(obj("positionsId", s(st, "positionsId"), "positionsName", s(st, "positionsName"), "stock", s(st, "quantity"),
                                "availableStock", s(st, "quantity"), "batchNo", s(st, "batchNo")));
                    }
                    JsonObject dto = obj("skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                            "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unitName", s(g, "unitName"), "unit", s(g, "unitName"),
                            "ownerId", s(g, "ownerId"), "weight", s(g, "weight"));
                    list.add(obj("goodsDTO", dto, "stock", String.valueOf(stockOf(warehouseId, s(g, "skuId"))), "pdaPositionsStocks", positions));
                }
                if (list.size() == 0) {
                    throw new Fail("no goods or position " + code);
                }
                JsonObject raw = obj("result", obj("data", obj("type", 1, "data", list)));
                return obj("type", 1, "rawJson", raw.toString());
            }
            JsonObject raw = obj("result", obj("data", obj("type", type, "data", data)));
            return obj("type", type, "rawJson", raw.toString());
        });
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
        // View invoice: the outbound order of a scanned order or logistics no. with its goods to show.
        wms("location_get_post_order_info", r -> {
            String number = r.need("waveNo");
            JsonObject o = first("outboundOrders", x -> number.equals(s(x, "orderNo")) || number.equals(s(x, "logisticNo")));
            if (o == null) {
                throw new Fail("order " + number + " does not exist");
            }
            JsonArray goodsList = new JsonArray();
            for (JsonElement e : outboundOrder(o).getAsJsonArray("goodsList")) {
                JsonObject g = e.getAsJsonObject();
                goodsList.add(obj("skuId", s(g, "skuId"), "goodsName", s(g, "goodsName"), "goodsNo", s(g, "goodsNo"), "skuName", s(g, "skuName"),
                        "skuBarcode", s(g, "skuBarcode"), "unit", s(g, "unit"), "sellCount", s(g, "sellCount")));
            }
            List<JsonObject> list = new ArrayList<>();
            list.add(obj("orderId", s(o, "orderId"), "orderNo", s(o, "orderNo"), "logisticNo", s(o, "logisticNo"), "isWave", 0,
                    "queryType", Integer.valueOf(r.p("mark").isEmpty() ? "0" : r.p("mark")), "goodsList", goodsList));
            return list;
        });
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
        // Confirm out: the scanned order ready to leave (orderStatus 15 = inspected and packed), then its confirmation (7 = out).
        wms("location_deliver_ready_scan", r -> {
            String number = r.need("inputNumber");
            JsonObject o = first("outboundOrders", x -> number.equals(s(x, "orderNo")) || number.equals(s(x, "logisticNo")));
            if (o == null) {
                throw new Fail("order " + number + " does not exist");
            }
            if ("out".equals(s(o, "status"))) {
                throw new Fail("order " + s(o, "orderNo") + " is already out");
            }
            return obj("inputType", r.p("inputType"), "orderId", s(o, "orderId"), "orderNo", s(o, "orderNo"), "logisticNo", s(o, "logisticNo"),
                    "orderStatus", 15, "payStatus", 9, "preSaleFlag", 0, "isRefundDetect", "1");
        });
        wms("location_deliver_ready_confirm", r -> {
            JsonObject bean = JsonParser.parseString(r.need("confirmJson")).getAsJsonObject();
            JsonObject o = one("outboundOrders", "orderId", s(bean, "orderId"));
            if ("out".equals(s(o, "status"))) {
                throw new Fail("order " + s(o, "orderNo") + " is already out");
            }
            o.addProperty("status", "out");
            bean.addProperty("orderStatus", 7);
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
        // Receipts are not kept as separate sheets: an order's progress is the received quantity of its lines.
        wms("common_get_received_goods", r -> new ArrayList<>());
        // No warehouse has its own without-order receiving rules.
        wms("common_wms_get_receivebywithoutorder_setting", r -> new ArrayList<>());
        // Goods of the listed SKUs (weights and volumes the receipt reads).
        wms("common_get_goods_info_by_skuid_list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : keys(r.need("skuIds"))) {
                JsonObject g = one("goods", "skuId", id.getAsString());
                list.add(obj("skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                        "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unitName", s(g, "unitName"), "weight", s(g, "weight")));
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
        // Position capacity: positions carry no limits here, so none is exceeded.
        // A target position's id by its name; an unknown one answers subCode 0050210019.
        wms("location_move_get_positions", r -> {
            JsonObject p = first("positions", x -> r.need("positionName").equalsIgnoreCase(s(x, "positionsName"))
                    && r.need("warehouseId").equals(s(x, "warehouseId")));
            if (p == null) {
                throw new Fail(500, 200, "0050210019", "position " + r.p("positionName") + " does not exist");
            }
            return s(p, "positionsId");
        });
        wms("common_wms_position_storage_program", r -> obj("positionInfoDTOs", new JsonArray()));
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

    /** A stock move (stock movement's save): each detail's amount leaves its out-position for its in-position. */
    Object moveStock(JsonObject save) {
        for (JsonElement e : save.getAsJsonArray("moveDetailList")) {
            JsonObject d = e.getAsJsonObject();
            double amount = d.get("stock").getAsDouble();
            JsonObject st = takeStock(s(d, "outPositionsId"), s(d, "skuId"), s(d, "batchNo"), amount,
                    () -> new Fail("position " + s(d, "outPositionsId") + " holds too little of goods " + s(d, "skuId")));
            addStock(one("positions", "positionsId", s(d, "inPositionsId")), s(d, "skuId"), s(st, "ownerId"), s(st, "batchNo"), amount);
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
                    "skuId", skuId, "goodsId", s(one("goods", "skuId", skuId), "goodsId"), "ownerId", ownerId, "batchNo", batchNo, "quantity", 0);
            table("stock").add(st);
        }
        st.addProperty("quantity", st.get("quantity").getAsDouble() + amount);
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
        // Goods of the store found by barcode (unit barcodes too) or goods number, with the stock they have there.
        wms("sv_out_of_w_stock_scan", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : goodsByCode(r.need("number"))) {
                list.add(obj("skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"),
                        "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"),
                        "unit", s(g, "unitName"), "unitName", s(g, "unitName"), "availableStock", stockOf(r.need("warehouseId"), s(g, "skuId")),
                        "isBatchManagement", s(g, "isBatch"), "isSerailManagement", s(g, "isSerial")));
            }
            return list;
        });
        // The units of the goods a barcode names: the barcode's own unit and every unit with its rate.
        wms("common_get_unit_info_by_barcodes", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement code : keys(r.need("barcodes"))) {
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
                list.add(obj("pdId", s(c, "countId"), "pdNo", s(c, "countNo"), "warehouseId", s(c, "warehouseId"), "pdStatus", Integer.valueOf(countStatus(c)),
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
                        "taskStatusName", "0".equals(countStatus(c)) ? "To count" : "Counting", "warehouseId", s(c, "warehouseId"),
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
        // Stock-count orders of the store; pdStatusArray "0,1" all, "0" to count, "1" counting; pdNo a scanned number.
        wms("dis_stockpd_pda_list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : filter("stockCountOrders", c -> s(c, "warehouseId").equals(r.need("warehouseId")) && !"done".equals(s(c, "status"))
                    && has(keys(r.p("pdStatusArray").isEmpty() ? "0,1" : r.p("pdStatusArray")), countStatus(c))
                    && (r.p("pdNo").isEmpty() || r.p("pdNo").equalsIgnoreCase(s(c, "countNo"))))) {
                int[] done = countProgress(c);
                java.util.Set<String> kinds = new java.util.HashSet<>();
                java.util.Set<String> places = new java.util.HashSet<>();
                for (JsonElement line : c.getAsJsonArray("lines")) {
                    kinds.add(s(line.getAsJsonObject(), "skuId"));
                    places.add(s(line.getAsJsonObject(), "positionsId"));
                }
                list.add(obj("pdId", s(c, "countId"), "pdNo", s(c, "countNo"), "warehouseId", s(c, "warehouseId"),
                        "pdStatus", Integer.valueOf(countStatus(c)), "kindsTotal", kinds.size(), "posiTotal", places.size(),
                        "begin", done[0], "await", done[1] - done[0], "gmtCreate", s(c, "gmtCreate")));
            }
            return page(list, r);
        });
        // The same orders as count tasks: taskStatusType 0 all, 1 to collect (nothing counted), 2 in progress.
        wms("dis_stockpd_pda_task_list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : filter("stockCountOrders", c -> s(c, "warehouseId").equals(r.need("warehouseId"))
                    && (r.num("taskStatusType", 0) == 0 || r.num("taskStatusType", 0) == Integer.parseInt(countStatus(c)) + 1))) {
                int[] done = countProgress(c);
                list.add(obj("taskId", s(c, "countId"), "taskNo", s(c, "countNo"), "taskStatus", Integer.valueOf(countStatus(c)),
                        "taskStatusName", "0".equals(countStatus(c)) ? "To count" : "Counting", "posiTotal", done[1], "kindsTotal", done[1],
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

    /** "0" while no line is counted, "1" once one is. */
    static String countStatus(JsonObject c) {
        return countProgress(c)[0] == 0 ? "0" : "1";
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

    /** The quantity of a SKU in a store, all positions together. */
    double stockOf(String warehouseId, String skuId) {
        double sum = 0;
        for (JsonObject st : filter("stock", x -> s(x, "skuId").equals(skuId) && s(x, "warehouseId").equals(warehouseId))) {
            sum += st.get("quantity").getAsDouble();
        }
        return sum;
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

    /** An inbound order as the receiving pages read it (StockInOrderBean). */
    JsonObject stockInOrder(JsonObject row) {
        int goodsCount = 0;
        for (JsonElement line : row.getAsJsonArray("lines")) {
            goodsCount += line.getAsJsonObject().get("quantity").getAsInt();
        }
        return obj("inId", s(row, "inId"), "inNo", s(row, "inNo"), "inWarehouseId", s(row, "warehouseId"),
                "ownerId", s(row, "ownerId"), "inStatus", "0", "inType", "1", "inTypeName", "Purchase in",
                "skuCount", String.valueOf(row.getAsJsonArray("lines").size()), "goodsCount", String.valueOf(goodsCount),
                "relDataId", s(row, "relNo"), "logisticNo", s(row, "logisticNo"));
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

    List<JsonObject> serials(JsonArray codes) {
        return filter("serials", row -> has(codes, s(row, "serialNo")) || (!s(row, "serialNo2").isEmpty() && has(codes, s(row, "serialNo2"))));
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
}
