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

/** Endpoints of com.example.distribution returns, quality check, shelving, replenishment; rows of wms-data-dis-return.json. Part of the WMS server stand-in. */
final class DisReturnRoutes extends Routes {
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
    }

    /** The after-sale orders a number names, their creation time in milliseconds (as the order lookups read it). */
    List<JsonObject> afterSaleOrders(WmsServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : filter("tradeReturns", x -> (r.p("ownerId").isEmpty() || r.p("ownerId").equals(s(x, "ownerId")))
                && (r.need("number").equalsIgnoreCase(s(x, "queryNo")) || r.p("number").equalsIgnoreCase(s(x, "tradeAfterNo"))))) {
            JsonObject order = x.deepCopy();
            if (!s(x, "gmtCreate").isEmpty()) {
                order.addProperty("gmtCreate", java.time.LocalDateTime.parse(s(x, "gmtCreate").replace(' ', 'T'))
                        .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
            }
            list.add(order);
        }
        return list;
    }

    /** Return to warehouse (TradeReturnMainActivity and the pages it dispatches to): after-sale orders, the return received. */
    void returnToWarehouseRoutes() {
        // The after-sale orders (tradeReturns) of the owner whose logistics number or after-sale number is the scanned one;
        // none answers an empty list (the page goes on without an order).
        on("/jkyun/wms-wis/pda/trade/return/list/batch", r -> afterSaleOrders(r));
        // The after-sale orders of the owner sent by the phone number typed (a return without order looks for its history).
        wms("dis_return_list_phone", r -> filter("tradeReturns", x -> (r.p("ownerId").isEmpty() || r.p("ownerId").equals(s(x, "ownerId")))
                && r.need("phone").equals(s(x, "phone"))));
        // The first of those (the list page's single lookup); none answers no data.
        wms("dis_return_list", r -> afterSaleOrders(r).stream().findFirst().orElse(null));
        // A return received (receive: CommitReceiveGoods). With stockWarehouseStr it is the warehouse split's save, kept as
        // CommonRoutes keeps it. Without, each goods is known and its positions (when given) are positions of the warehouse;
        // the return is kept in "returnReceipts" and its amounts added to the positions' stock; no split is asked for.
        wms("common_return_goods_finish", r -> {
            CommonRoutes common = new CommonRoutes(server);
            if (!r.p("stockWarehouseStr").isEmpty()) {
                return common.keepSplit("returnFinish", r, common.parts(r));
            }
            JsonObject receive = JsonParser.parseString(r.need("receive")).getAsJsonObject();
            JsonArray goods = receive.getAsJsonArray("goodsList");
            if (goods == null || goods.size() == 0) {
                throw new WmsServer.Fail("the return holds no goods");
            }
            List<Runnable> adds = new ArrayList<>();
            for (JsonElement e : goods) {
                JsonObject line = e.getAsJsonObject();
                one("goods", "skuId", s(line, "skuId"));
                JsonArray places = line.getAsJsonArray("posList");
                for (JsonElement pe : places == null ? new JsonArray() : places) {
                    JsonObject place = pe.getAsJsonObject();
                    if (s(place, "positionsId").isEmpty()) {
                        continue;
                    }
                    JsonObject pos = one("positions", "positionsId", s(place, "positionsId"));
                    if (!s(receive, "warehouseId").equals(s(pos, "warehouseId"))) {
                        throw new WmsServer.Fail("position " + s(pos, "positionsName") + " is not in the warehouse");
                    }
                    adds.add(() -> server.addStock(pos, s(line, "skuId"), s(receive, "ownerId"), "", place.get("amount").getAsDouble()));
                }
            }
            adds.forEach(Runnable::run);
            String id = String.valueOf(635000 + server.seq.incrementAndGet());
            table("returnReceipts").add(obj("receiveId", id, "receiveNo", "RR-" + id, "ownerId", s(receive, "ownerId"),
                    "warehouseId", s(receive, "warehouseId"), "logisticNo", s(receive, "logisticNo"), "senderPhone", s(receive, "senderPhone"),
                    "goodsList", goods));
            return obj("receiveId", id, "receiveNo", "RR-" + id, "stockInMsg", new JsonArray());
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
            JsonArray places = new JsonArray();
            for (JsonObject line : filter("shelfTaskLines", x -> s(task, "taskId").equals(s(x, "taskId")))) {
                fetched += line.get("fetched").getAsDouble();
                JsonObject place = obj("positionsId", s(line, "positionsId"), "positionsName", s(line, "positionsName"));
                if (!places.contains(place)) {
                    places.add(place);
                }
            }
            return obj("onshelfStatus", task.get("taskStatus").getAsInt(), "goodsAmount", task.get("goodsTotal").getAsDouble(),
                    "fetchAmount", fetched, "hasOnshelf", fetched > 0, "hasUndoneOnshelf", fetched > 0, "isMorePositions", 1,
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
        wms("dis_onshelf_startup", r -> {
            JsonObject bill = one("onshelfBills", "receiveId", r.need("receiveId"));
            JsonObject cart = one("positions", "positionsId", s(JsonParser.parseString(r.need("onshelfPc")).getAsJsonObject(), "positionsId"));
            JsonArray taken = JsonParser.parseString(r.need("stockPositionGoodslist")).getAsJsonArray();
            for (JsonElement e : taken) {
                JsonObject t = e.getAsJsonObject();
                JsonObject line = onshelfLine(bill, t);
                if (!s(t, "positionsId").equals(s(line, "positionsId"))) {
                    throw new WmsServer.Fail("goods " + s(t, "goodsName") + " does not lie on that position");
                }
                if (t.get("stock").getAsDouble() > line.get("amount").getAsDouble() - line.get("fetched").getAsDouble()) {
                    throw new WmsServer.Fail("more of " + s(t, "goodsName") + " than receipt " + s(bill, "receiveNo") + " has left to fetch");
                }
            }
            if (s(bill, "onshelfId").isEmpty()) {
                bill.addProperty("onshelfId", String.valueOf(nextShelfId.incrementAndGet()));
            }
            JsonArray goods = new JsonArray();
            for (JsonElement e : taken) {
                JsonObject t = e.getAsJsonObject();
                JsonObject line = onshelfLine(bill, t);
                double amount = t.get("stock").getAsDouble();
                server.takeStock(s(line, "positionsId"), s(line, "skuId"), s(line, "batchNo"), amount,
                        () -> new WmsServer.Fail("position " + s(line, "positionsName") + " holds too little of " + s(t, "goodsName")));
                server.addStock(cart, s(line, "skuId"), s(bill, "ownerId"), s(line, "batchNo"), amount);
                line.addProperty("fetched", line.get("fetched").getAsDouble() + amount);
                goods.add(obj("id", s(line, "detailId"), "onshelfDetailId", s(line, "detailId"), "skuId", s(line, "skuId"), "fetched", amount));
            }
            bill.addProperty("positionsId", s(cart, "positionsId"));
            bill.addProperty("positionsName", s(cart, "positionsName"));
            bill.addProperty("onshelfStatus", 1);
            return obj("onshelfId", s(bill, "onshelfId"), "goodlist", goods);
        });
        // The goods of a receipt to shelve: type "0" those fetched into its cart and not shelved yet, type "1" those still on
        // the positions they were received on (shelved in one go); each with the position it leaves (srcPositionsId).
        wms("dis_onshelf_detaillist", r -> {
            JsonObject bill = one("onshelfBills", "receiveId", r.need("receiveId"));
            boolean inCart = !"1".equals(r.p("type"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject line : filter("onshelfLines", x -> s(bill, "receiveId").equals(s(x, "receiveId")))) {
                double left = inCart ? line.get("fetched").getAsDouble() - line.get("shelved").getAsDouble()
                        : line.get("amount").getAsDouble() - line.get("fetched").getAsDouble();
                if (left > 0) {
                    JsonObject g = one("goods", "skuId", s(line, "skuId"));
                    out.add(obj("id", s(line, "detailId"), "onshelfDetailId", s(line, "detailId"), "onshelfId", s(bill, "onshelfId"),
                            "skuId", s(g, "skuId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "skuName", s(g, "skuName"),
                            "unitName", s(g, "unitName"), "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"),
                            "batchNo", s(line, "batchNo"), "isBatch", s(g, "isBatch"), "isSn", s(g, "isSerial"), "fetching", left,
                            "srcPositionsId", inCart ? s(bill, "positionsId") : s(line, "positionsId"),
                            "qualityGoodsAmount", left, "defectiveGoodsAmount", 0));
                }
            }
            return out;
        });
        // A position of the warehouse by its name (the shelf scanned), with its mixing rules (mixing allowed unless the row
        // says otherwise); another name is refused.
        wms("dis_onshelf_getpositions", r -> shelfPosition(r));
        // The position to shelve a goods on (goodinfo: skuId, batchNo, sourcePositionsId): a storage position of the warehouse
        // that holds it already, else none.
        wms("dis_onshelf_recommendposition", r -> {
            JsonObject info = JsonParser.parseString(r.need("goodinfo")).getAsJsonObject();
            JsonObject st = first("stock", x -> s(info, "warehouseId").equals(s(x, "warehouseId")) && s(info, "skuId").equals(s(x, "skuId"))
                    && x.get("quantity").getAsDouble() > 0 && !s(x, "positionsId").equals(s(info, "sourcePositionsId"))
                    && "1".equals(s(first("positions", p -> s(x, "positionsId").equals(s(p, "positionsId"))), "posiType")));
            return st == null ? null : obj("recommendPostionId", s(st, "positionsId"), "recommendPostionName", s(st, "positionsName"),
                    "skuId", s(st, "skuId"), "batchNo", s(st, "batchNo"));
        });
        // Shelves what was fetched (billId: the receipt's on-shelf id; sourceId: its cart): each goods of stockPositionGoodslist
        // leaves the cart for its position (positionsId) and counts as shelved on its line. A goods more than its line has
        // fetched and not shelved, or a shelf that is the cart or not of the warehouse, is refused and nothing moves.
        // Answers "1" once the whole receipt is shelved (status 2), else "0".
        wms("dis_onshelf_save", r -> {
            JsonObject bill = one("onshelfBills", "receiveId", r.need("receiveId"));
            if (!r.need("billId").equals(s(bill, "onshelfId")) || !r.need("sourceId").equals(s(bill, "positionsId"))) {
                throw new WmsServer.Fail("nothing of receipt " + s(bill, "receiveNo") + " was fetched into that cart");
            }
            return shelve(bill, r, s(bill, "positionsId"), "fetched");
        });
        // Puts a failed shelving back (onshelfId, sourceId): nothing was moved by it, so only the receipt is checked.
        wms("dis_onshelf_deleteonshelf", r -> {
            if (first("onshelfBills", x -> r.need("onshelfId").equals(s(x, "onshelfId"))) == null) {
                throw new WmsServer.Fail("no shelving " + r.p("onshelfId"));
            }
            return "";
        });
        // Fetches and shelves in one go: each goods of stockPositionGoodslist leaves the position it was received on for
        // destPositionsId and counts as fetched and shelved on its line; refusals as dis_onshelf_save.
        wms("dis_pick_up_and_shelf", r -> {
            JsonObject bill = one("onshelfBills", "receiveId", r.need("receiveId"));
            JsonArray taken = JsonParser.parseString(r.need("stockPositionGoodslist")).getAsJsonArray();
            for (JsonElement e : taken) {
                e.getAsJsonObject().addProperty("positionsId", r.need("destPositionsId"));
            }
            return shelve(bill, r, null, "amount");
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

    /** On-shelf ids of receipts' fetches. */
    final java.util.concurrent.atomic.AtomicInteger nextShelfId = new java.util.concurrent.atomic.AtomicInteger(638000);

    /** The line of a receipt a taken goods names (its id, else its skuId and batch), or a refusal. */
    JsonObject onshelfLine(JsonObject bill, JsonObject t) {
        JsonObject line = first("onshelfLines", x -> s(bill, "receiveId").equals(s(x, "receiveId")) && s(t, "skuId").equals(s(x, "skuId"))
                && (s(t, "onshelfDetailId").isEmpty() ? s(t, "id") : s(t, "onshelfDetailId")).equals(s(x, "detailId")));
        if (line == null) {
            throw new WmsServer.Fail("goods " + s(t, "skuId") + " is not of receipt " + s(bill, "receiveNo"));
        }
        return line;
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
     * Shelves the goods of stockPositionGoodslist (positionsId: the shelf) of a receipt from the cart (or, cart null, from the
     * positions its lines were received on, counting them fetched too); "left" names what bounds a line (fetched or amount).
     */
    Object shelve(JsonObject bill, WmsServer.Req r, String cart, String left) {
        JsonArray goods = JsonParser.parseString(r.need("stockPositionGoodslist")).getAsJsonArray();
        for (JsonElement e : goods) {
            JsonObject t = e.getAsJsonObject();
            JsonObject line = onshelfLine(bill, t);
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
            JsonObject line = onshelfLine(bill, t);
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
        for (JsonObject line : filter("onshelfLines", x -> s(bill, "receiveId").equals(s(x, "receiveId")))) {
            total += line.get("amount").getAsDouble();
            shelved += line.get("shelved").getAsDouble();
        }
        bill.addProperty("shelved", shelved);
        bill.addProperty("shelving", total - shelved);
        bill.addProperty("onshelfStatus", shelved >= total ? 2 : 1);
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
        // Saves a check (saveData: per line its qualified and defective amounts). A line not of the order, or more than
        // the line has left to check, is refused; else the line's amounts are stored and the order becomes "checking"
        // (qcStatus 1), or "checked" (2) once nothing is left.
        wms("dis_qc_save", r -> {
            String receiveId = r.need("receiveId");
            JsonObject order = first("qcOrders", x -> receiveId.equals(s(x, "receiveId")));
            if (order == null) {
                throw new WmsServer.Fail("no receipt " + receiveId + " to check");
            }
            JsonArray save = JsonParser.parseString(r.need("saveData")).getAsJsonArray();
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
            }
            double left = 0;
            for (JsonElement e : save) {
                JsonObject d = e.getAsJsonObject();
                JsonObject line = first("qcOrderLines", x -> receiveId.equals(s(x, "receiveId")) && s(d, "receiveDetailId").equals(s(x, "detailId")));
                line.addProperty("qcOk", line.get("qcOk").getAsDouble() + d.get("qualityAmount").getAsDouble());
                line.addProperty("qcNg", line.get("qcNg").getAsDouble() + d.get("defectiveAmount").getAsDouble());
                line.addProperty("unQcAmount", line.get("unQcAmount").getAsDouble() - d.get("qualityAmount").getAsDouble() - d.get("defectiveAmount").getAsDouble());
            }
            for (JsonObject line : filter("qcOrderLines", x -> receiveId.equals(s(x, "receiveId")))) {
                left += line.get("unQcAmount").getAsDouble();
            }
            order.addProperty("bQcAmount", left);
            order.addProperty("qcStatus", left > 0 ? 1 : 2);
            order.addProperty("qcStatusMsg", left > 0 ? "Checking" : "Checked");
            return obj("resultCode", "200", "maxQcSeq", "1", "stockInMsg", new JsonArray());
        });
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
                        "batchNo", s(line, "batchNo"), "isBatch", s(g, "isBatch"), "isSn", s(g, "isSerial")));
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
