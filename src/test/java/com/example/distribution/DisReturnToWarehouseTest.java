package com.example.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.google.gson.JsonObject;

import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.util.OrderReturnCacheUtil;

import df.jky.pda.TestSupport;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.widget.IProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Return to warehouse (main menu label "return to warehouse", dispatched on the saved return mode). */
@RunWith(RobolectricTestRunner.class)
public class DisReturnToWarehouseTest extends DisReturnPageTest {

    /** The page the dispatcher opens for the saved mode (none saved: null). */
    private Activity returnPage(String mode, boolean positions) throws Exception {
        if (mode != null) {
            LabelCacheHelper.setTradeReturnModel(mode);
        }
        Intent intent = tapLabel(df.jky.pda.R.string.common_dis_return_goods_to_warehouse);
        // The store keeps stock by position or not (the menu sets it from the store).
        DFCacheHelper.setStoreType(positions ? 1 : 0);
        assertEquals("com.example.distribution.aftersale.activity.TradeReturnMainActivity", page(intent));
        Activity dispatcher = open(intent);
        Intent next = waitForStarted();
        // It closes once it has opened the page.
        assertTrue(dispatcher.isFinishing());
        return open(next);
    }

    /** The order's receiving page, which the list (or the dispatcher) started. */
    private Activity orderPage() throws Exception {
        Intent order = waitForStarted();
        assertEquals("com.example.distribution.aftersale.activity.OrderReturnToWarehouseActivity", page(order));
        return open(order);
    }

    /** On the order's page, its one goods row shown: the goods scanned so many times, each counted on the row. */
    private static void receive(Activity page, String code, int pieces) throws InterruptedException {
        RecyclerView goods = page.findViewById(R.id.recyclerview);
        waitUntil(() -> rows(goods) == 1);
        for (int i = 1; i <= pieces; i++) {
            String count = String.valueOf(i);
            scanWhenReady(page, R.id.edt_goods_barcode, code);
            waitUntil(() -> rowView(goods, 0) != null && count.equals(text(rowView(goods, 0), R.id.choosedCount)));
        }
    }

    @Test
    public void withoutAnOrderTheScannedGoodsAreReceivedIntoTheWarehousesTheyAreSharedTo() throws Exception {
        // A store without positions: the goods are received without a position.
        Activity page = returnPage("noOrder", false);
        assertEquals("com.example.distribution.aftersale.activity.ReturnGoodsToWarehouseActivity", page.getClass().getName());
        // No after-sale order has this logistics number: the page goes on to the goods.
        scan(page, R.id.edt_goods_barcode, "SF9001");
        waitUntil(() -> "SF9001".equals(text(page, R.id.tv_logistics_num)));
        // The sender's phone has no return history: it is taken and the goods come next.
        scan(page, R.id.edt_goods_barcode, "13900000000");
        waitUntil(() -> "13900000000".equals(text(page, R.id.tv_phone_num)));
        // The sales channels offered are the stand-in's; the one chosen shows and goes with the return.
        tapAtPace(page.findViewById(R.id.tv_sales_channels));
        waitUntil(() -> {
            try {
                tapPopupRow("Airport Shop");
                return true;
            } catch (Exception | AssertionError e) {
                return false;
            }
        });
        waitUntil(() -> "Airport Shop".equals(text(page, R.id.tv_sales_channels)));
        // Blue scarves, which the store keeps in two warehouses.
        scan(page, R.id.edt_goods_barcode, "6935000000023");
        RecyclerView goods = page.findViewById(R.id.recyclerview);
        waitUntil(() -> rows(goods) == 1);
        scan(page, R.id.edt_goods_barcode, "6935000000023");
        waitUntil(() -> "2".equals(text(page, R.id.tv_goods_amount)));
        tapAtPace(page.findViewById(R.id.bt_sure));
        tapAtPace(dialogWith(R.id.tv_submit).findViewById(R.id.tv_submit));
        // The return is shared out across the warehouses first; the page sends it again with the shares.
        Intent split = waitForStarted();
        assertEquals(WarehouseClassificationActivity.class.getName(), page(split));
        assertEquals(0, server.table("returnReceipts").size());
        Activity shares = open(split);
        TestSupport.shareOut(shares, "1", "1");
        waitUntil(shares::isFinishing);
        shadowOf(page).receiveResult(split, shadowOf(shares).getResultCode(), shadowOf(shares).getResultIntent());
        waitUntil(() -> server.table("returnReceipts").size() == 1);
        JsonObject kept = server.table("returnReceipts").get(0).getAsJsonObject();
        assertEquals("SF9001", kept.get("logisticNo").getAsString());
        assertEquals("13900000000", kept.get("senderPhone").getAsString());
        assertEquals("630502", kept.get("shopId").getAsString());
        assertEquals("Airport Shop", kept.get("shopName").getAsString());
        JsonObject line = kept.getAsJsonArray("goodsList").get(0).getAsJsonObject();
        assertEquals("635003", line.get("skuId").getAsString());
        assertEquals(4, TestSupport.warehouseStock(server, "40001", "40001", "635003"), 0);
        assertEquals(2, TestSupport.warehouseStock(server, "40001", "40004", "635003"), 0);
        waitUntil(() -> toast().contains("Returned to the warehouse"));
    }

    @Test
    public void anExactLocationStoreWantsAPositionBeforeTheReturn() throws Exception {
        Activity page = returnPage("noOrder", true);
        scan(page, R.id.edt_goods_barcode, "SF9002");
        waitUntil(() -> "SF9002".equals(text(page, R.id.tv_logistics_num)));
        scan(page, R.id.edt_goods_barcode, "13900000000");
        waitUntil(() -> "13900000000".equals(text(page, R.id.tv_phone_num)));
        scan(page, R.id.edt_goods_barcode, "6935000000016");
        waitUntil(() -> rows(page.findViewById(R.id.recyclerview)) == 1);
        tapAtPace(page.findViewById(R.id.bt_sure));
        tapAtPace(dialogWith(R.id.tv_submit).findViewById(R.id.tv_submit));
        waitUntil(() -> toast().contains(page.getString(R.string.dis_return_tips)));
        assertEquals(0, server.table("returnReceipts").size());
    }

    @Test
    public void byOrderTheGoodsOfTheAfterSaleOrderAreReceived() throws Exception {
        // The store keeps red scarves in two warehouses: the return is shared out to them.
        for (String warehouse : new String[]{"40001", "40004"}) {
            JsonObject stock = new JsonObject();
            stock.addProperty("storeId", "40001");
            stock.addProperty("warehouseId", warehouse);
            stock.addProperty("skuId", "635002");
            stock.addProperty("availStock", 1);
            server.table("warehouseStock").add(stock);
        }
        // No mode saved yet: return by order.
        Activity list = returnPage(null, false);
        assertEquals("com.example.distribution.aftersale.activity.SearchSaleBillActivity", list.getClass().getName());
        // The arrival list is asked for as the page opens: a scan before it is answered is dropped.
        scanWhenReady(list, R.id.edt_goods_barcode, "SF6351");
        Activity page = orderPage();
        waitUntil(() -> "SF6351".equals(text(page, R.id.tv_logistics_num)));
        // The order's goods come with the answer of its goods request; what was received of them is asked next.
        receive(page, "6935000000016", 2);
        tapAtPace(page.findViewById(R.id.bt_sure));
        Intent split = waitForStarted();
        assertEquals(WarehouseClassificationActivity.class.getName(), page(split));
        Activity shares = open(split);
        // Both pieces go to the first warehouse.
        TestSupport.shareOut(shares, "2", "0");
        waitUntil(shares::isFinishing);
        shadowOf(page).receiveResult(split, shadowOf(shares).getResultCode(), shadowOf(shares).getResultIntent());
        waitUntil(() -> server.table("returnReceipts").size() == 1);
        JsonObject kept = server.table("returnReceipts").get(0).getAsJsonObject();
        assertEquals("SF6351", kept.get("logisticNo").getAsString());
        JsonObject line = kept.getAsJsonArray("goodsList").get(0).getAsJsonObject();
        assertEquals("635002", line.get("skuId").getAsString());
        assertEquals(2, line.get("rcvAmount").getAsDouble(), 0);
        assertEquals(3, TestSupport.warehouseStock(server, "40001", "40001", "635002"), 0);
        assertEquals(1, TestSupport.warehouseStock(server, "40001", "40004", "635002"), 0);
    }

    /**
     * By order, with boxes on and goods outside the order allowed: a box holding only such goods adds them as a new row
     * counting the box's lines, and they are received.
     */
    @Test
    public void byOrderABoxOfGoodsOutsideTheOrderAddsThemAsANewRow() throws Exception {
        configs(UserConfigKeys.IS_BOX_ENABLE, "1");
        row("assConfigs", "method", "differ.ass.open.other.getisaddunrelatedgoodsconfig").addProperty("switchConf", 1);
        // The order is of the member's own goods: goods outside it may be added.
        DFCacheHelper.setMemberId("10001");
        JsonObject box = new JsonObject();
        box.addProperty("boxId", "635090");
        box.addProperty("boxNo", "BOX-6351");
        box.addProperty("warehouseId", "40001");
        box.addProperty("ownerId", "10001");
        com.google.gson.JsonArray lines = new com.google.gson.JsonArray();
        for (int quantity : new int[]{1, 2}) {
            JsonObject boxLine = new JsonObject();
            boxLine.addProperty("skuId", "71001");
            boxLine.addProperty("quantity", quantity);
            lines.add(boxLine);
        }
        box.add("lines", lines);
        server.table("boxes").add(box);
        Activity list = returnPage(null, false);
        scanWhenReady(list, R.id.edt_goods_barcode, "SF6351");
        Activity page = orderPage();
        RecyclerView goods = page.findViewById(R.id.recyclerview);
        waitUntil(() -> rows(goods) == 1);
        scanWhenReady(page, R.id.edt_goods_barcode, "BOX-6351");
        waitUntil(() -> rows(goods) == 2);
        assertEquals("3", text(rowView(goods, 0), R.id.choosedCount));
        tapAtPace(page.findViewById(R.id.bt_sure));
        // The order's own goods are not received: the partial return is confirmed.
        tapAtPace(dialogWith(R.id.tv_submit).findViewById(R.id.tv_submit));
        waitUntil(() -> server.table("returnReceipts").size() == 1);
        JsonObject line = null;
        for (com.google.gson.JsonElement e : server.table("returnReceipts").get(0).getAsJsonObject().getAsJsonArray("goodsList")) {
            if ("71001".equals(e.getAsJsonObject().get("skuId").getAsString())) {
                line = e.getAsJsonObject();
            }
        }
        assertEquals(3, line.get("rcvAmount").getAsDouble(), 0);
    }

    /**
     * By order, for another owner: its order names no warehouse of the owner, so the owner's warehouses are offered; the
     * one chosen takes the return.
     */
    @Test
    public void byOrderOfAnotherOwnerTheChosenOwnerWarehouseTakesTheReturn() throws Exception {
        // The store's owners, as choosing the store keeps them.
        OwnerUtil.setAllOwnerString("[{\"id\":\"50001\",\"name\":\"Own Goods\"},{\"id\":\"50002\",\"name\":\"Partner Trading\"}]");
        Activity list = returnPage("order", false);
        // The orders are asked for as the page opens; the owner is chosen once they are answered.
        waitUntil(() -> !((IProgress) list).isProgressing());
        tapAtPace(list.findViewById(R.id.ownerView));
        waitUntil(() -> {
            try {
                tapPopupRow("Partner Trading");
                return true;
            } catch (Exception | AssertionError e) {
                return false;
            }
        });
        RecyclerView orders = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(orders) == 1);
        tapAtPace(rowView(orders, 0));
        Activity page = orderPage();
        Intent choose = waitForStarted();
        assertEquals("com.example.distribution.aftersale.activity.OwnerWarehouseListActivity", page(choose));
        Activity warehouses = open(choose);
        RecyclerView offered = warehouses.findViewById(R.id.rv_menu_list);
        assertEquals(2, rows(offered));
        rowView(offered, 1).performClick();
        assertEquals("Partner main stock", text(warehouses, R.id.tv_select_store));
        warehouses.findViewById(R.id.bt_sure).performClick();
        shadowOf(page).receiveResult(choose, shadowOf(warehouses).getResultCode(), shadowOf(warehouses).getResultIntent());
        receive(page, "6935000000016", 1);
        tapAtPace(page.findViewById(R.id.bt_sure));
        waitUntil(() -> server.table("returnReceipts").size() == 1);
        JsonObject kept = server.table("returnReceipts").get(0).getAsJsonObject();
        assertEquals("628201", kept.get("applyWarehouseId").getAsString());
        JsonObject line = kept.getAsJsonArray("goodsList").get(0).getAsJsonObject();
        assertEquals("635002", line.get("skuId").getAsString());
        assertEquals(1, line.get("rcvAmount").getAsDouble(), 0);
    }

    @Test
    public void withoutAnOrderALogisticsNumberOfAnOrderGoesToItsOrder() throws Exception {
        Activity page = returnPage("noOrder", true);
        scan(page, R.id.edt_goods_barcode, "SF6351");
        // The page offers the after-sale order the number names.
        tapAtPace(dialogWith(R.id.tv_submit).findViewById(R.id.tv_submit));
        assertEquals("com.example.distribution.aftersale.activity.OrderReturnToWarehouseActivity", page(waitForStarted()));
    }

    /** Without an order, a phone with several after-sale orders lists them; the list still opens the chosen one after a turn of the screen. */
    @Test
    public void withoutAnOrderThePhonesOrderListStillOpensAnOrderAfterTheScreenTurns() throws Exception {
        JsonObject second = row("tradeReturns", "tradeAfterId", "635010").deepCopy();
        second.addProperty("tradeAfterId", "635020");
        second.addProperty("tradeAfterNo", "AS-6352");
        second.addProperty("queryNo", "SF6352");
        second.addProperty("mainPostid", "SF6352");
        server.table("tradeReturns").add(second);
        Activity page = returnPage("noOrder", false);
        scan(page, R.id.edt_goods_barcode, "SF9001");
        waitUntil(() -> "SF9001".equals(text(page, R.id.tv_logistics_num)));
        scan(page, R.id.edt_goods_barcode, "13700000000");
        Intent history = waitForStarted();
        assertEquals("com.example.distribution.aftersale.activity.CheckHistoryActivity", page(history));
        Activity list = recreate(open(history));
        RecyclerView orders = list.findViewById(R.id.recyclerview);
        waitUntil(() -> rows(orders) == 2);
        rowView(orders, 1).performClick();
        tapAtPace(list.findViewById(R.id.btn_submit));
        assertEquals("com.example.distribution.aftersale.activity.OrderReturnToWarehouseActivity", page(waitForStarted()));
    }

    /** The return settings saved: the arrival list (or the after-sale list) and returns to several positions or not. */
    private static void returnSettings(String returnType, boolean multiplePositions) {
        OrderReturnToWarehouseSetVo vo = OrderReturnCacheUtil.getVo();
        vo.setReturnType(returnType);
        vo.setMultiplePositions(multiplePositions);
        OrderReturnCacheUtil.saveVo(vo);
    }

    @Test
    public void byArrivalNoticeTheAfterSaleOrderOfTheTappedNoticeIsReceived() throws Exception {
        returnSettings(OrderReturnCacheUtil.RETURN_TYPE_ARRIVAL, false);
        Activity list = returnPage("order", false);
        RecyclerView notices = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(notices) == 1);
        tapAtPace(rowView(notices, 0));
        Activity page = orderPage();
        waitUntil(() -> "SF6373".equals(text(page, R.id.tv_logistics_num)));
        receive(page, "6900000000011", 2);
        tapAtPace(page.findViewById(R.id.bt_sure));
        waitUntil(() -> server.table("returnReceipts").size() == 1);
        JsonObject line = server.table("returnReceipts").get(0).getAsJsonObject().getAsJsonArray("goodsList").get(0).getAsJsonObject();
        assertEquals("71001", line.get("skuId").getAsString());
        // The goods count as received on the notice too.
        JsonObject noticeLine = row("noticeOrders", "noticeNo", "TH-616003").getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals(2, noticeLine.get("receivedQuantity").getAsDouble(), 0);
    }

    @Test
    public void withSeveralPositionsTheScannedPositionIsCheckedForTheGoodsAndTakesThem() throws Exception {
        returnSettings(OrderReturnCacheUtil.RETURN_TYPE_AFTER_SALE, true);
        Activity list = returnPage("order", true);
        scanWhenReady(list, R.id.edt_goods_barcode, "SF6351");
        Activity page = open(waitForStarted());
        receive(page, "6935000000016", 2);
        // R-01 holds socks and takes no other goods.
        scanWhenReady(page, R.id.edt_goods_barcode, "R-01");
        waitUntil(() -> toast().contains("position R-01 holds other goods and takes no mixed goods"));
        scanWhenReady(page, R.id.edt_goods_barcode, "B-09");
        Intent detail = waitForStarted();
        assertEquals("com.example.distribution.aftersale.activity.AssReturnMultiPositionDetailActivity", page(detail));
        Activity positions = open(detail);
        tapAtPace(positions.findViewById(R.id.bt_sure));
        tapAtPace(dialogWith(R.id.tv_submit).findViewById(R.id.tv_submit));
        waitUntil(() -> server.table("returnReceipts").size() == 1);
        assertEquals(2, stock("630203", "635002"), 0);
    }
}
