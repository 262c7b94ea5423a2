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

/** Endpoints of jky.df.pda.goodslocation receiving, QC, weighing, checks, moves, work in process; rows of wms-data-goods.json. Part of the WMS server stand-in. */
final class GoodsLocationRoutes extends Routes {
    GoodsLocationRoutes(WmsServer server) {
        super(server);
    }

    @Override
    void register() {
        waveCheckRoutes();
        receivingRoutes();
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
        // Capacity of the two positions: positions carry no limits here, so none is exceeded.
        wms("location_move_swap_check", r -> {
            one("positions", "positionsId", r.need("srcPositionId"));
            one("positions", "positionsId", r.need("inPositionId"));
            return obj("positionInfoDTOs", new JsonArray());
        });
        // The swap: two different positions of the store exchange their stock rows; the move is kept in "moves".
        wms("location_move_swap_save", r -> {
            JsonObject a = one("positions", "positionsId", r.need("srcPositionsId"));
            JsonObject b = one("positions", "positionsId", r.need("inPositionsId"));
            if (s(a, "positionsId").equals(s(b, "positionsId")) || !s(a, "warehouseId").equals(s(b, "warehouseId"))) {
                throw new WmsServer.Fail("positions " + s(a, "positionsName") + " and " + s(b, "positionsName") + " cannot swap");
            }
            List<JsonObject> fromA = filter("stock", x -> s(a, "positionsId").equals(s(x, "positionsId")));
            List<JsonObject> fromB = filter("stock", x -> s(b, "positionsId").equals(s(x, "positionsId")));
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
        });
    }

    /** Occupy position (OccupyPosition, one by one): goods bound to a position of the store. */
    void occupyRoutes() {
        // A common path that CommonRoutes does not answer yet (the goods of a barcode, for occupy position here): the goods
        // the barcode names (of the owner, when given) with their stock in the store.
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
            return list;
        });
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
                    table("positionBindings").add(obj("id", String.valueOf(650000 + server.seq.incrementAndGet()), "positionsId", s(pos, "positionsId"),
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
        // Release of bindings (releasePositiongoods: a JSON list of binding ids): each must be a binding; one whose goods
        // still hold stock on its position is refused in releaseError, the others are removed from "positionBindings".
        for (String path : new String[]{"location_releasePositiongoods_new", "location_releasePositiongoods"}) {
            wms(path, r -> {
                JsonArray released = new JsonArray();
                StringBuilder error = new StringBuilder();
                for (JsonElement e : JsonParser.parseString(r.need("releasePositiongoods")).getAsJsonArray()) {
                    JsonObject b = one("positionBindings", "id", e.getAsString());
                    if (stockOn(s(b, "positionsId"), s(b, "skuId")) > 0) {
                        error.append("goods ").append(s(b, "skuId")).append(" still has stock on the position;");
                    } else {
                        table("positionBindings").remove(b);
                        released.add(s(b, "id"));
                    }
                }
                return obj("positionGoodsId", released, "releaseError", error.toString());
            });
        }
    }

    /** The quantity of a SKU stocked on a position. */
    private double stockOn(String positionsId, String skuId) {
        double q = 0;
        for (JsonObject st : filter("stock", x -> positionsId.equals(s(x, "positionsId")) && skuId.equals(s(x, "skuId")))) {
            q += st.get("quantity").getAsDouble();
        }
        return q;
    }

    /** Arrival registration (ArrivalRegistration -> ArrivalRegistrationGoods): goods arriving for an open inbound order. */
    void arrivalRoutes() {
        // An open inbound order by its number, each line with what it waits for and what has arrived so far.
        on("/jkyun/wms-wis/stockin/notice/getreginfo/new", r -> {
            JsonObject order = first("inboundOrders", o -> r.need("stockInNo").equalsIgnoreCase(s(o, "inNo")) && "open".equals(s(o, "status")));
            if (order == null) {
                throw new WmsServer.Fail("inbound order " + r.p("stockInNo") + " is not open");
            }
            JsonArray lines = new JsonArray();
            for (JsonElement l : order.getAsJsonArray("lines")) {
                JsonObject line = l.getAsJsonObject();
                JsonObject g = one("goods", "skuId", s(line, "skuId"));
                double need = line.get("quantity").getAsDouble() - line.get("receivedQuantity").getAsDouble();
                double arrived = line.has("arrivedQuantity") ? line.get("arrivedQuantity").getAsDouble() : 0;
                lines.add(obj("relDetailId", s(order, "inId") + "-" + s(g, "skuId"), "skuId", s(g, "skuId"), "goodsNo", s(g, "goodsNo"),
                        "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"),
                        "unitName", s(g, "unitName"), "baseUnitName", s(g, "unitName"), "isCertified", 1,
                        "needReceiveCount", String.valueOf(need), "arrivedCount", String.valueOf(arrived), "notArrivedCount", String.valueOf(need - arrived)));
            }
            JsonObject owner = first("owners", o -> s(order, "ownerId").equals(s(o, "ownerId")));
            return obj("ownerId", s(order, "ownerId"), "ownerName", owner == null ? "" : s(owner, "ownerName"), "warehouseId", s(order, "warehouseId"),
                    "warehouseName", s(one("warehouses", "warehouseId", s(order, "warehouseId")), "warehouseName"), "stockInId", s(order, "inId"),
                    "stockInNo", s(order, "inNo"), "relNo", s(order, "relNo"), "inType", 101, "goodDetailDTOList", lines);
        });
        // The registration (regStr): each line's arrived and rejected quantities, together at most what has not
        // arrived yet, are added to the order's line; the registration is kept in "arrivalRegs".
        wms("location_wms_stockin_notice_register", r -> {
            JsonObject reg = JsonParser.parseString(r.need("regStr")).getAsJsonObject();
            JsonObject order = one("inboundOrders", "inId", s(reg, "stockInId"));
            JsonArray details = reg.getAsJsonArray("detailDTOList");
            if (details == null || details.size() == 0) {
                throw new WmsServer.Fail("the registration has no goods");
            }
            List<JsonObject[]> changes = new ArrayList<>();
            for (JsonElement e : details) {
                JsonObject d = e.getAsJsonObject();
                JsonObject line = null;
                for (JsonElement l : order.getAsJsonArray("lines")) {
                    if (s(d, "skuId").equals(s(l.getAsJsonObject(), "skuId"))) {
                        line = l.getAsJsonObject();
                    }
                }
                if (line == null) {
                    throw new WmsServer.Fail("goods " + s(d, "skuId") + " is not in inbound order " + s(order, "inNo"));
                }
                double arrived = line.has("arrivedQuantity") ? line.get("arrivedQuantity").getAsDouble() : 0;
                double left = line.get("quantity").getAsDouble() - line.get("receivedQuantity").getAsDouble() - arrived;
                double qty = d.get("quantityReceived").getAsDouble() + d.get("rejectedQuantity").getAsDouble();
                if (qty <= 0 || qty > left) {
                    throw new WmsServer.Fail("goods " + s(d, "skuId") + " of order " + s(order, "inNo") + ": " + left + " still to arrive, not " + qty);
                }
                changes.add(new JsonObject[]{line, d});
            }
            for (JsonObject[] c : changes) {
                double arrived = c[0].has("arrivedQuantity") ? c[0].get("arrivedQuantity").getAsDouble() : 0;
                double rejected = c[0].has("rejectedQuantity") ? c[0].get("rejectedQuantity").getAsDouble() : 0;
                c[0].addProperty("arrivedQuantity", arrived + c[1].get("quantityReceived").getAsDouble());
                c[0].addProperty("rejectedQuantity", rejected + c[1].get("rejectedQuantity").getAsDouble());
            }
            String id = String.valueOf(650000 + server.seq.incrementAndGet());
            table("arrivalRegs").add(obj("regId", id, "stockInId", s(order, "inId"), "userId", s(r.user, "userId"), "details", details));
            return obj("receiveId", id, "receiveNo", "AR-" + id);
        });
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
        // Delivery supplementary inspection: the log of a finished supplementary check of a known order, kept in
        // "inspectionLogs".
        wms("location_stockoutinspection_pda_createlog", r -> {
            JsonObject order = one("outboundOrders", "orderId", r.need("orderId"));
            if (!r.need("orderNo").equals(s(order, "orderNo"))) {
                throw new WmsServer.Fail("order " + r.p("orderNo") + " is not order " + s(order, "orderId"));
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
                String id = String.valueOf(650000 + server.seq.incrementAndGet());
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
        // unqualified (0) quantities, each a line of its own.
        wms("location_get_stockin_order_info", r -> {
            JsonObject row = first("inboundOrders", o -> r.need("inNo").equals(s(o, "inNo")));
            if (row == null) {
                throw new WmsServer.Fail("inbound order " + r.p("inNo") + " does not exist");
            }
            JsonObject order = server.withLines(qcFlag(server.stockInOrder(row), row), row);
            JsonArray lines = order.getAsJsonArray("stockInDetailView");
            for (int i = 0; i < lines.size(); i++) {
                JsonObject line = row.getAsJsonArray("lines").get(i).getAsJsonObject();
                if (line.has("isCertified")) {
                    lines.get(i).getAsJsonObject().addProperty("isCertified", line.get("isCertified").getAsInt());
                    lines.get(i).getAsJsonObject().addProperty("inDetailId", s(row, "inId") + "-" + s(line, "skuId") + "-" + s(line, "isCertified"));
                }
            }
            List<JsonObject> list = new ArrayList<>();
            list.add(order);
            return list;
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
        wms("location_confirm_receive_goods", r -> {
            JsonObject rc = JsonParser.parseString(r.need("receive")).getAsJsonObject();
            if (!s(rc, "warehouseId").isEmpty()) {
                one("warehouses", "warehouseId", s(rc, "warehouseId"));
            }
            JsonArray goodsList = rc.getAsJsonArray("goodsList");
            if (goodsList == null || goodsList.size() == 0) {
                throw new WmsServer.Fail("the receipt has no goods");
            }
            String receiveId = String.valueOf(650000 + server.seq.incrementAndGet());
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
        });
        wms("common_erp_stockin_createandautowriteoff", this::purchaseReceive);
        // Merged receipt: the open inbound orders named (inNo, comma-separated), each with its goods lines.
        wms("common_get_stockin_order_list_info", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement no : keys(r.need("inNo"))) {
                JsonObject row = first("inboundOrders", o -> no.getAsString().equalsIgnoreCase(s(o, "inNo")) && "open".equals(s(o, "status")));
                if (row == null) {
                    throw new WmsServer.Fail("inbound order " + no.getAsString() + " is not open for receiving");
                }
                list.add(server.withLines(server.stockInOrder(row), row));
            }
            return list;
        });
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
        String receiveId = String.valueOf(650000 + server.seq.incrementAndGet());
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
