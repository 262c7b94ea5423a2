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

/** Endpoints of com.example.distribution combined picking, build wave by order limit and chosen goods, pick and send by check; rows of wms-data-dis-combine.json. Part of the WMS server stand-in. */
final class DisCombineRoutes extends Routes {
    /** Run-time ids of this part (build-wave results, pick-and-send records). */
    private final AtomicInteger ids = new AtomicInteger(688000);

    DisCombineRoutes(WmsServer server) {
        super(server);
    }

    @Override
    void register() {
        combinePickRoutes();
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
            item.getAsJsonArray("detailList").add(obj("rowNo", l.rowNo, "needPick", l.need(), "pickCount", l.picked(), "isGift", "0"));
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
    }
}
