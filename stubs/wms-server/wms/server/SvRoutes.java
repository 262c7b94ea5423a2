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

/** Endpoints of com.ixvivel.simplifiedversion (store without positions); rows of wms-data-sv.json. Part of the WMS server stand-in. */
final class SvRoutes extends Routes {
    /** New ids this part makes: 668001 on (its data rows use 660000-662999). */
    private final AtomicInteger ids = new AtomicInteger(668000);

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
            String no = "CK-" + ids.incrementAndGet();
            table("svStockOuts").add(obj("orderNo", no, "warehouseId", wh, "ownerId", s(order, "ownerId"), "orderType", s(order, "orderType"),
                    "outReason", s(order, "outReason"), "lines", lines, "finish", save.get("orderFinish")));
            return obj("orderNo", no);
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
        // position) with its batch; an order is done once all of it is received. The receipt is kept in "svReceipts".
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
            String id = String.valueOf(ids.incrementAndGet());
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
        // in the store (one row without batch when none is held), with the store's stock as book quantity.
        wms("sv_pdaPdBilling_stockpd_pda_select_skubarcode", r -> {
            String wh = r.need("warehouseId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement code : keys(r.need("skuBarcodeList"))) {
                for (JsonObject g : server.goodsByCode(code.getAsString())) {
                    if (!r.p("ownerId").isEmpty() && !r.p("ownerId").equals(s(g, "ownerId"))) {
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
        // Count in a store without positions (common path; CommonRoutes answers only its warehouse-split step, whose
        // answer the sv count pages cannot read, so this one stands in for both): with stockWarehouseStr (the split
        // page's save) the split is kept in "splits" as CommonRoutes keeps it; else each counted line
        // (stockPdGoodsInFoDTO) sets the store's stock of its SKU and batch to the counted certified amount; the count is
        // stored in "svStockCounts" under its pdId (a new one when pdId is 0). Answers the lines with the pdId and no
        // warehouse to share the difference with.
        wms("common_check_goods_inventory", r -> {
            if (!r.p("stockWarehouseStr").isEmpty()) {
                return keepSplit("common_check_goods_inventory", r);
            }
            JsonArray lines = JsonParser.parseString(r.need("stockPdGoodsInFoDTO")).getAsJsonArray();
            if (lines.size() == 0) {
                throw new WmsServer.Fail("nothing counted");
            }
            String pdId = r.p("pdId").isEmpty() || "0".equals(r.p("pdId")) ? String.valueOf(ids.incrementAndGet()) : r.p("pdId");
            List<JsonObject> answer = new ArrayList<>();
            for (JsonElement e : lines) {
                JsonObject d = e.getAsJsonObject();
                String wh = s(d, "warehouseId");
                String batch = s(d, "batchNo");
                double counted = d.has("certifiedPdAmount") && !d.get("certifiedPdAmount").isJsonNull() ? d.get("certifiedPdAmount").getAsDouble() : 0;
                List<JsonObject> rows = filter("stock", x -> wh.equals(s(x, "warehouseId")) && s(d, "skuId").equals(s(x, "skuId")) && batch.equalsIgnoreCase(s(x, "batchNo")));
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
                answer.add(obj("pdId", pdId, "skuId", s(d, "skuId"), "batchNo", batch, "ownerId", s(d, "ownerId"), "quantity", counted - book,
                        "warehouseList", new JsonArray()));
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
        // Counts of a count order (common path; CommonRoutes answers only its warehouse-split step, whose answer the sv
        // count page cannot read): with stockWarehouseStr the split is kept in "splits" as CommonRoutes keeps it; else
        // updatelist ({pdId, stockPdDetailList[{skuId, batchNo, certifiedPdAmount, defectivePdAmount}]}) stores each
        // amount counted as the countedQuantity of the open order's line of that SKU (a new line when the order lacks it).
        wms("common_pdaPdBilling_stockpd_pda_updatelist", r -> {
            if (!r.p("stockWarehouseStr").isEmpty()) {
                return keepSplit("common_pdaPdBilling_stockpd_pda_updatelist", r);
            }
            JsonObject u = JsonParser.parseString(r.need("updatelist")).getAsJsonObject();
            JsonObject order = one("stockCountOrders", "countId", s(u, "pdId"));
            if ("done".equals(s(order, "status"))) {
                throw new WmsServer.Fail("count order " + s(order, "countNo") + " is already complete");
            }
            for (JsonElement e : u.getAsJsonArray("stockPdDetailList")) {
                JsonObject d = e.getAsJsonObject();
                double amount = num(d, "certifiedPdAmount") + num(d, "defectivePdAmount");
                JsonObject line = null;
                for (JsonElement l : order.getAsJsonArray("lines")) {
                    if (s(d, "skuId").equals(s(l.getAsJsonObject(), "skuId"))) {
                        line = l.getAsJsonObject();
                    }
                }
                if (line == null) {
                    JsonObject place = storePosition(s(order, "warehouseId"), "");
                    line = obj("positionsId", s(place, "positionsId"), "skuId", s(one("goods", "skuId", s(d, "skuId")), "skuId"), "bookQuantity", 0);
                    order.getAsJsonArray("lines").add(line);
                }
                line.addProperty("countedQuantity", amount);
            }
            return new JsonArray();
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
        // answers type 0, the position with the goods it keeps (stock) and those bound to it ("positionGoods"); else type 1
        // wraps the goods the code names with their stock per position.
        wms("common_url_check_goods_inaccurate", r -> {
            String wh = r.need("warehouseId");
            JsonObject place = first("positions", p -> wh.equals(s(p, "warehouseId")) && r.need("barCode").equalsIgnoreCase(s(p, "positionsName")));
            if (place != null) {
                JsonArray goodsList = new JsonArray();
                java.util.Set<String> listed = new java.util.HashSet<>();
                for (JsonObject st : filter("stock", x -> s(place, "positionsId").equals(s(x, "positionsId")))) {
                    listed.add(s(st, "skuId"));
                    goodsList.add(positionGoods(one("goods", "skuId", s(st, "skuId")), s(st, "ownerId"), s(st, "batchNo"), st.get("quantity").getAsDouble()));
                }
                for (JsonObject b : filter("positionGoods", x -> s(place, "positionsId").equals(s(x, "positionsId")) && !listed.contains(s(x, "skuId")))) {
                    JsonObject row = positionGoods(one("goods", "skuId", s(b, "skuId")), s(b, "ownerId"), "", 0);
                    row.addProperty("id", s(b, "id"));
                    goodsList.add(row);
                }
                JsonObject data = obj("positionsId", s(place, "positionsId"), "positionsName", s(place, "positionsName"), "positionsType",
                        s(place, "posiType"), "positionsTypeCode", Integer.valueOf(s(place, "posiType")), "positionStatus",
                        goodsList.size() == 0 ? "empty" : "in use", "wareaName", s(place, "wareaName"), "goodsList", goodsList);
                return obj("type", 0, "rawJson", obj("result", obj("data", obj("data", data))).toString());
            }
            JsonArray data = new JsonArray();
            for (JsonObject g : server.goodsByCode(r.need("barCode"))) {
                JsonArray positions = new JsonArray();
                for (JsonObject st : filter("stock", x -> s(x, "skuId").equals(s(g, "skuId")) && s(x, "warehouseId").equals(wh))) {
                    positions.add(obj("positionsId", s(st, "positionsId"), "positionsName", s(st, "positionsName"), "stock", s(st, "quantity")));
                }
                String stock = String.valueOf(server.stockOf(wh, s(g, "skuId")));
                JsonObject owner = first("owners", o -> s(o, "ownerId").equals(s(g, "ownerId")));
                JsonObject dto = obj("skuId", s(g, "skuId"), "goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
                        "skuName", s(g, "skuName"), "skuBarcode", s(g, "skuBarcode"), "unitName", s(g, "unitName"), "ownerId", s(g, "ownerId"),
                        "ownerName", owner == null ? "" : s(owner, "ownerName"), "quantity", stock, "residualQuantity", stock, "bizStockQuantity", stock);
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
                table("positionGoods").add(obj("id", String.valueOf(ids.incrementAndGet()), "positionsId", s(place, "positionsId"),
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
            String id = String.valueOf(ids.incrementAndGet());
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

    /** Keeps a warehouse split's save (stockWarehouseStr, each part naming a known warehouse) in "splits", as CommonRoutes does. */
    private Object keepSplit(String kind, WmsServer.Req r) {
        JsonArray split = JsonParser.parseString(r.need("stockWarehouseStr")).getAsJsonArray();
        for (JsonElement e : split) {
            one("warehouses", "warehouseId", s(e.getAsJsonObject(), "warehouseId"));
        }
        JsonObject row = obj("splitId", String.valueOf(ids.incrementAndGet()), "kind", kind, "parts", split);
        for (String k : r.params.keySet()) {
            if (!"stockWarehouseStr".equals(k) && !"access_token".equals(k)) {
                row.addProperty(k, r.p(k));
            }
        }
        table("splits").add(row);
        return new JsonArray();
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

    /** An inbound order's line of a SKU; refused when the order has none. */
    private JsonObject lineOf(JsonObject order, String skuId) {
        for (JsonElement l : order.getAsJsonArray("lines")) {
            if (skuId.equals(s(l.getAsJsonObject(), "skuId"))) {
                return l.getAsJsonObject();
            }
        }
        throw new WmsServer.Fail("goods " + skuId + " is not in inbound order " + s(order, "inNo"));
    }

    /** A goods row of a position as view goods reads it (CheckLocationBean.Goods). */
    private JsonObject positionGoods(JsonObject g, String ownerId, String batchNo, double stock) {
        return obj("id", s(g, "skuId"), "skuId", s(g, "skuId"), "ownerId", ownerId, "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"),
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
