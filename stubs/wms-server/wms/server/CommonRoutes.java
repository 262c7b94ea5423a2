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

/** Endpoints of df.jky.pda.common (shared look-ups, warehouse split, SN entry, photos, printing); rows of wms-data-common.json. Part of the WMS server stand-in. */
final class CommonRoutes extends Routes {
    /** New ids of this part: 618001 and up (the data rows of wms-data-common.json use 610001-617999). */
    private final AtomicInteger ids = new AtomicInteger(618000);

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
        return String.valueOf(ids.incrementAndGet());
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
                "unit", s(g, "unitName"), "ownerId", s(g, "ownerId"), "isBatchManagement", num(s(g, "isBatch")),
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
                skuInfos.add(obj("skuId", s(sku, "skuId"), "goodsId", s(sku, "goodsId"), "skuName", s(sku, "skuName"),
                        "skuBarcode", s(sku, "skuBarcode"), "skuLength", s(sku, "skuLength"), "skuWidth", s(sku, "skuWidth"),
                        "skuHeight", s(sku, "skuHeight"), "skuWeightVal", s(sku, "skuWeightVal"), "skuWeightUnit", s(sku, "skuWeightUnit"),
                        "flagData", s(sku, "flagDataSku")));
            }
            JsonArray units = new JsonArray();
            for (JsonElement u : units(g)) {
                JsonObject unit = u.getAsJsonObject();
                units.add(obj("unitId", s(unit, "unitId"), "unitName", s(unit, "unitName"), "countRate", unit.get("countRate"),
                        "barcode", s(unit, "barcode")));
            }
            return obj("goodsId", s(g, "goodsId"), "goodsNo", s(g, "goodsNo"), "goodsName", s(g, "goodsName"), "unitName", s(g, "unitName"),
                    "isBatchManagement", s(g, "isBatch"), "isSerailManagement", s(g, "isSerial"), "flagData", s(g, "flagData"),
                    "goodsSkuInfos", skuInfos, "goodsUnits", units);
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
        // The members of a package goods.
        wms("common_package_sku_detail", r -> filter("packageGoods", x -> r.need("goodsId").equals(s(x, "packageGoodsId"))));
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
                for (String k : new String[]{"skuLength", "skuWidth", "skuHeight", "skuWeightVal", "skuWeightUnit", "skuLengthVal"}) {
                    g.addProperty(k, s(p, k));
                }
                g.addProperty("weight", s(p, "skuWeightVal"));
            }
            return "";
        });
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

    /** The saves a warehouse split (WarehouseClassificationActivity) ends in: each part of stockWarehouseStr names a known warehouse. */
    JsonArray parts(WmsServer.Req r) {
        JsonArray split = json(r.need("stockWarehouseStr"));
        for (JsonElement e : split) {
            JsonObject part = e.getAsJsonObject();
            one("warehouses", "warehouseId", s(part, "warehouseId"));
            goodsOf(s(part, "skuId"));
        }
        return split;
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

    Object countSave(String kind, WmsServer.Req r) {
        if (r.p("stockWarehouseStr").isEmpty()) {
            keepSplit(kind, r, new JsonArray());
        } else {
            keepSplit(kind, r, parts(r));
        }
        return new JsonArray();
    }

    void split() {
        // Fast allocate (transfer between warehouses) by the split.
        wms("common_fast_allocate", r -> keepSplit("fastAllocate", r, parts(r)));
        // QC save: stockWarehouseStr is {originErpStockInDetailData, stockWarehouseList[]}; the QC order is set checked.
        wms("common_qc_save", r -> {
            JsonObject qc = jsonObj(r.need("stockWarehouseStr"));
            JsonArray split = qc.getAsJsonArray("stockWarehouseList");
            for (JsonElement e : split) {
                one("warehouses", "warehouseId", s(e.getAsJsonObject(), "warehouseId"));
            }
            JsonObject order = first("qcOrders", x -> r.p("receiveId").equals(s(x, "receiveId")));
            if (order != null) {
                order.addProperty("qcStatus", 2);
            }
            return keepSplit("qc", r, split);
        });
        // A return received into the split warehouses.
        wms("common_return_goods_finish", r -> keepSplit("returnFinish", r, parts(r)));
        // Count entries (single-pick count, imprecise order count, imprecise count, count without order / check goods)
        // saved by the split: kept with their parts; a plain count (no split) is kept as it came.
        wms("common_pdenter_save", r -> countSave("common_pdenter_save", r));
        wms("common_pdaPdBilling_stockpd_pda_updatelist", r -> countSave("common_pdaPdBilling_stockpd_pda_updatelist", r));
        wms("common_check_goods_inventory", r -> countSave("common_check_goods_inventory", r));
        wms("common_stockpd_pda_update_pdnew", r -> countSave("common_stockpd_pda_update_pdnew", r));
        // Count results of an order / a whole order: kept with the count order they name.
        wms("common_pd_stock_check_billlist", r -> {
            JsonObject check = jsonObj(r.need("checkJson"));
            table("countResults").add(obj("resultId", newId(), "check", check));
            return new JsonArray();
        });
        // Count logs of a count order.
        wms("common_pd_stock_check_log_save", r -> {
            List<String> kept = new ArrayList<>();
            for (JsonElement e : json(r.need("logJson"))) {
                table("logs").add(obj("pdId", r.p("pdId"), "log", e.getAsString()));
                kept.add(e.getAsString());
            }
            return kept;
        });
        // Stock-move swap of two positions' goods (GET), by the split.
        wms("common_stock_move_swap_save", r -> {
            JsonObject src = one("positions", "positionsId", r.need("srcPositionsId"));
            JsonObject dst = one("positions", "positionsId", r.need("inPositionsId"));
            for (JsonObject st : rows("stock")) {
                if (s(src, "positionsId").equals(s(st, "positionsId"))) {
                    st.addProperty("positionsId", s(dst, "positionsId"));
                    st.addProperty("positionsName", s(dst, "positionsName"));
                } else if (s(dst, "positionsId").equals(s(st, "positionsId"))) {
                    st.addProperty("positionsId", s(src, "positionsId"));
                    st.addProperty("positionsName", s(src, "positionsName"));
                }
            }
            return keepSplit("swap", r, parts(r));
        });
        // Out of warehouse: goodStockOutStr lines leave the stock (by position when they name one), split across warehouses.
        WmsServer.Route stockOut = r -> {
            JsonArray split = parts(r);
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

    /** Photos: cameras of the warehouse, the upload (by base64, kept as a file row) and the record of a sheet's picture. */
    void photos() {
        wms("common_camera_info", r -> filter("cameras", x -> r.need("warehousesId").equals(s(x, "warehouseId"))));
        // The picture as Base64: kept as a file of the stand-in; its download url is served back below.
        wms("common_oss_upload_upload_file_by_base", r -> {
            byte[] bytes = Base64.getDecoder().decode(r.need("fileBase"));
            String key = "wms/" + newId() + "/" + r.need("targetFileName");
            table("files").add(obj("key", key, "name", r.p("targetFileName"), "size", bytes.length, "data", r.p("fileBase")));
            return obj("resultMessage", "uploaded " + r.p("targetFileName"), "downloadUrl", r.origin + "/oss/file?key=" + key,
                    "fileNameOriginal", r.p("targetFileName"), "key", key);
        });
        on("/oss/file", r -> {
            JsonObject f = one("files", "key", r.need("key"));
            return new WmsServer.Raw("image/jpeg", Base64.getDecoder().decode(s(f, "data")));
        });
        // The upload form of a file (to the stand-in's own address).
        wms("common_oss_upload_url_get", r -> obj("bucketName", "files", "endPoint", r.origin.replaceFirst("^https?://", ""),
                "key", "wms/" + newId() + "/" + r.need("fileName"), "accessKey", "stand-in", "policy", r.p("microType"), "signature", ""));
        // The download url of a kept file.
        wms("common_erp_oss_picurl_get", r -> r.origin + "/oss/file?key=" + s(one("files", "key", r.need("fileKey")), "key"));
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

    /** The fast stock-out pages (FastOutWarehouseActivity -> DoPosition/DoImpreciseFastOutWarehouseActivity); rows of "fastOutOrders". */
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
