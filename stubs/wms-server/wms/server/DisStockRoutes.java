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

/** Endpoints of com.example.distribution packing, outbound, counts, performance, allocation, boxing; rows of wms-data-dis-stock.json. Part of the WMS server stand-in. */
final class DisStockRoutes extends Routes {
    /** New numeric ids of this part (640000-649999): the app parses many ids as long. */
    private final AtomicLong ids = new AtomicLong(640000);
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
    }

    /** Run-time ids of this session's rows (648000 on; data rows use 641000-642999). */
    private final AtomicInteger runIds = new AtomicInteger(648000);

    private String runId() {
        return String.valueOf(runIds.incrementAndGet());
    }

    private String newId() {
        return String.valueOf(ids.incrementAndGet());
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
        // (packdetailId) with at least its count; the pack keeps the rest, the taken lines become a new pack of the
        // same order. Answers the new pack (ResultPackBean).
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
            }
            JsonArray newLines = new JsonArray();
            for (JsonElement e : taken) {
                JsonObject t = e.getAsJsonObject();
                JsonArray keep = new JsonArray();
                for (JsonElement l : pack.getAsJsonArray("lines")) {
                    JsonObject line = l.getAsJsonObject();
                    if (s(t, "packdetailId").equals(s(line, "detailId"))) {
                        double rest = d(line, "count") - d(t, "packCount");
                        newLines.add(obj("skuId", s(line, "skuId"), "count", d(t, "packCount"), "detailId", Long.parseLong(newId())));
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
}
