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

/** Endpoints of com.example.distribution waves, picking, sorting, build wave, pick and send; rows of wms-data-dis-wave.json. Part of the WMS server stand-in. */
final class DisWaveRoutes extends Routes {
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
    }

    /** The wave list and search (queryJson: warehouseId, waveStatusArray, or waveNoOrCart: the wave of that number or cart). */
    private void waveListRoutes() {
        // Moved here from WmsServer.disCoreRoutes; a wave number or cart finds its wave whatever its state.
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
        dto.addProperty("taskFromOrder", false);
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
                    "processAmount", line.get("processAmount").getAsDouble());
            JsonArray details = new JsonArray();
            details.add(obj("taskDetailId", s(line, "taskDetailId"), "skuId", s(line, "skuId"), "rowNo", rowNo,
                    "goodsAmount", line.get("goodsAmount").getAsDouble(), "processAmount", line.get("processAmount").getAsDouble(),
                    "orderId", s(line, "orderId"), "orderNo", s(line, "orderNo")));
            goods.add("taskDetailList", details);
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
                        double add = Math.min(left, line.get("goodsAmount").getAsDouble() - line.get("processAmount").getAsDouble());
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
        long id = 620000 + server.seq.incrementAndGet();
        String waveId = String.valueOf(id);
        String waveNo = "W-" + id;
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
                table("pickTasks").add(obj("taskId", String.valueOf(620000 + server.seq.incrementAndGet()), "waveId", waveId,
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
                    if (picked > line.get("count").getAsDouble()) {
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
        // Finish the order's picking (pickStatus 2 -> 3), with the collection position and box count given.
        wms("dis_single_pick_finish", r -> {
            JsonObject order = one("singlePickOrders", "orderId", r.need("orderId"));
            if (order.get("pickStatus").getAsInt() != 2) {
                throw new WmsServer.Fail("order " + s(order, "orderNo") + " is not being picked");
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
        // Orders of orderIdList sorted: their lines are all sorted.
        wms("dis_twotimesorting_finishorder", r -> {
            JsonArray ids = JsonParser.parseString(r.need("orderIdList")).getAsJsonArray();
            for (JsonElement id : ids) {
                JsonObject o = one("singlePickOrders", "orderId", id.getAsString());
                for (JsonElement e : o.getAsJsonArray("lines")) {
                    e.getAsJsonObject().addProperty("sortedCount", e.getAsJsonObject().get("count").getAsDouble());
                }
            }
            JsonObject out = obj("successOrderCount", String.valueOf(ids.size()), "msgType", "");
            out.add("abnormalList", new JsonArray());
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
        // Next steps of the receipt wave: picking (1000) while a wave task of it is unfinished, secondary sorting (1004)
        // while a sorting task of it is unfinished; none when the wave is done.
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
            return out;
        });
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
            return out;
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
                if (picked > line.get("quantity").getAsDouble() || picked < 0) {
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

    /** A position of the sheet with its goods; each line is one sorting slot (rowNo). */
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
            JsonObject item = obj("ownerId", s(g, "ownerId"), "skuId", s(g, "skuId"), "isBatch", "0", "isSn", "0",
                    "skuBarcode", s(g, "skuBarcode"), "mainBarcode", s(g, "skuBarcode"), "goodsName", s(g, "goodsName"),
                    "goodsNo", s(g, "goodsNo"), "skuName", s(g, "skuName"), "unit", s(g, "unitName"), "needPick", q,
                    "pickCount", p, "positionsId", positionsId, "positionsName", posName);
            JsonArray slots = new JsonArray();
            slots.add(obj("rowNo", l.get("rowNo").getAsInt(), "needPick", q, "pickCount", p));
            item.add("detailList", slots);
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

    /** Ids made at run time by this part's routes (628000 up). */
    private final AtomicInteger ids = new AtomicInteger(628000);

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
        // A note of the wave's work (logDetail), kept in waveLogs.
        wms("dis_wave_record_log", r -> {
            JsonObject wave = one("waves", "waveId", r.need("waveId"));
            table("waveLogs").add(obj("logId", String.valueOf(ids.incrementAndGet()), "waveId", s(wave, "waveId"),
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
            String why = wave == null ? "not in a wave" : !"done".equals(s(wave, "status")) ? "wave not picked"
                    : orderNotPicked(wave).get(s(o, "orderId")) > 0 ? "not fully picked" : "true".equals(s(o, "cancelled")) ? "cancelled"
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
}
