/*
 * Runs the simplified store's receiving, stock-out, counting, goods-view and order-for-goods pages
 * under Robolectric against an in-process WmsServer, then reads the server's JSON tables to check
 * what each job wrote. setUp starts a server and logs into store 40002 before each test, and
 * tearDown stops the server afterwards. Every page is built through open, which records its
 * controller so tearDown can close it and controllerOf can find it again. Most tests reach their
 * page through openFromMenu, which taps the main menu's home grid as a user would. Assertions read
 * the screen through shown, which lays out the decor view and gathers visible texts, and read the
 * server through row and stockOf, which take the server's monitor first.
 */
package com.ixvivel.simplifiedversion;

import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.scanWhenIdle;
import static df.jky.pda.TestSupport.scanWhenReady;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.simplifiedversion.activity.OrderForGoodsActivity;
import com.ixvivel.simplifiedversion.activity.OrderForGoodsSetActivity;
import com.ixvivel.simplifiedversion.activity.checkgoodsallcation.CheckGoodsActivity;
import com.ixvivel.simplifiedversion.activity.checkgoodsallcation.CheckGoodsDetailActivity;
import com.ixvivel.simplifiedversion.activity.inventory.NoListInventoryActivity;
import com.ixvivel.simplifiedversion.activity.inventory.InventoryTaskActivity;
import com.ixvivel.simplifiedversion.activity.inventory.TaskDetailActivity;
import com.ixvivel.simplifiedversion.activity.receivegoods.ConsolidateReceiptGoodsActivity;
import com.ixvivel.simplifiedversion.activity.receivegoods.ConsolidateReceiptGoodsByQualityCheckActivity;
import com.ixvivel.simplifiedversion.activity.receivegoods.ConsolidatedReceiptActivity;
import com.ixvivel.simplifiedversion.activity.receivegoods.InStorageOrdersActivity;
import com.ixvivel.simplifiedversion.activity.receivegoods.ReceiveGoodsActivity;
import com.ixvivel.simplifiedversion.activity.receivegoods.ReceiveGoodsWithoutOrderActivity;
import com.ixvivel.simplifiedversion.outofwarehouse.OutOfWarehouseActivity;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.TestSupport;
import df.jky.pda.common.fast_out_warehouse.util.FastOutTypeUtil;
import df.jky.pda.common.receivegoodssetting.ReceiveGoodsSetActivity;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBeanCache;
import df.jky.pda.common.sncheckout.activity.GoodsSerialCheckOutActivity;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManager;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.widget.ScanEditText;
import df.jky.pda.widget.IProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wms.server.WmsServer;

/** More of the simplified store's jobs carried through to the server stand-in (receiving for another owner, merged receipt by QC, counts, view goods). */
@RunWith(RobolectricTestRunner.class)
public class SvMoreFlowTest {
    /**
     * Started in setUp and stopped in tearDown. row, stockOf and the loops that walk a table
     * synchronize on this object before reading it.
     */
    private WmsServer server;
    /**
     * Holds every controller built by open, in order of opening. tearDown closes them all, and
     * controllerOf searches them by identity, so neither knows about a page built any other way.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Speech is set up from the cached TTS settings before the server starts or any page is
        // built.
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        // A server is started for each test and stopped after it, so the stock numbers asserted
        // below start from its initial tables. For example, 8.0 of SKU 71001 after receiving two
        // units means 6 were held before, the same 6 the view-goods test reads on S-01.
        server = TestSupport.startServer();
        // Logs in as store 40002. The stockOf calls with "40002" read this store's warehouse rows.
        TestSupport.storeLogin("40002");
        DFCacheHelper.setStoreName("Shop Store");
        // A store without exact positions: the menu opens the simplified pages.
        DFCacheHelper.setStoreType(0);
        // Permissions are cleared here. openFromMenu then waits until the permission_key cache
        // entry is non-empty before it taps the grid.
        PDAPermissionHelper.clearAllPermission();
        // These two platform settings hold for every test. Tests on another platform overwrite
        // them after setUp, before any page is opened.
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
    }

    @After
    public void tearDown() {
        // Closes pages in the order they were opened, with pause, stop and destroy in turn. Some
        // pages are already destroyed by controllerOf callers; the RuntimeException from those is
        // dropped so the loop reaches every controller and server.stop still runs.
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // The server is stopped only after the pages are closed.
        server.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void receivingByOrderForAnotherOwnerReceivesItsWmsOrder() throws Exception {
        // The member and one owner: choosing the owner lists that owner's orders (the WMS's notices).
        OwnerUtil.setAllOwnerString("[{\"id\":\"10001\",\"name\":\"demomember\"},{\"id\":\"50001\",\"name\":\"Own Goods\"}]");
        // The orders page lists IN-0004 first. Seeing it marks the first list load as finished
        // before the owner is changed.
        InStorageOrdersActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, InStorageOrdersActivity.class);
        waitUntil(() -> shows(orders, "IN-0004"));
        // Choosing the second owner from the popup reloads the list. IN-6601 appearing shows the
        // list now holds that owner's orders.
        chooseInPopup(orders, com.ixvivel.simplifiedversion.activity.R.id.layout_owner, "Own Goods");
        waitUntil(() -> shows(orders, "IN-6601"));
        // An order number is tried as goods code first, then as order number: its one order opens.
        scanWhenIdle(orders, "IN-6601");
        // waitForNextActivity may return null, so the assert message carries the latest toast to
        // show why no page opened.
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        // An order of the other owner must reach the receive page with source WMS.
        assertEquals("WMS", next.getStringExtra("source"));
        // The receive page is built from the same Intent, so it loads the chosen order.
        ReceiveGoodsActivity page = open(ReceiveGoodsActivity.class, next);
        waitUntil(() -> shows(page, "T-shirt black L"));
        // Goods the order does not hold are refused.
        scanWhenIdle(page, "6900000000011");
        // getTextOfLatestToast may be null. String.valueOf turns that into "null", so contains
        // does not throw before any toast has come.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_receice_goods_not_in_order)));
        // Three count scans of barcode 6900000000028 each receive one unit. The stock assert below
        // finds them as 3.0 of SKU 71002 in warehouse 40002.
        count(page, "6900000000028");
        count(page, "6900000000028");
        count(page, "6900000000028");
        // Waits 1300 ms before the tap, the same pause openFromMenu takes before its grid tap.
        Thread.sleep(1300);
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.bt_confirm).performClick();
        // The one svReceipts row marks the receipt as applied, so the order status and stock are
        // read only after it.
        waitUntil(() -> server.table("svReceipts").size() == 1);
        // After the three units, IN-6601 must read done.
        assertEquals("done", row("inboundOrders", "inNo", "IN-6601").get("status").getAsString());
        // 3.0 is three scans of one unit each; it needs warehouse 40002 to hold no 71002 before
        // this receipt.
        assertEquals(3.0, stockOf("40002", "71002"), 0);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_receive_success)));
    }

    @Test
    public void receivingByArrivalNoticeReceivesTheNoticesInboundOrder() throws Exception {
        // Receiving by order set to arrival notices (the receiving settings page stores this).
        ReceivePrintBean settings = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        // The receive type is stored in the cached RECEIVE_PRINT settings before the menu opens
        // the orders page, so the page starts with it.
        settings.setReceiveType("到货单");
        ReceivePrintBeanCache.putReceivePrintBean("RECEIVE_PRINT", settings);
        InStorageOrdersActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, InStorageOrdersActivity.class);
        // Only the store's notice: TZ-616001 is the main warehouse's.
        waitUntil(() -> shows(orders, "TZ-616002"));
        // The store is 40002, so TZ-616001 must not be listed. shown(orders) in the message lists
        // what was on screen.
        assertTrue(shown(orders).toString(), !shows(orders, "TZ-616001"));
        RecyclerView list = orders.findViewById(com.ixvivel.simplifiedversion.activity.R.id.recycleview_orders);
        // The pause and layOut make sure the list's rows are attached before rowShowing searches
        // them; it sees only laid-out children.
        Thread.sleep(1300);
        layOut(list);
        rowShowing(list, "TZ-616002").performClick();
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        ReceiveGoodsActivity page = open(ReceiveGoodsActivity.class, next);
        waitUntil(() -> shows(page, "T-shirt white M"));
        // Two scans of 6900000000011 receive two units of SKU 71001 against the notice.
        count(page, "6900000000011");
        count(page, "6900000000011");
        Thread.sleep(1300);
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.bt_confirm).performClick();
        // 2 of the 5 due: the page asks before receiving short.
        confirmDialog();
        waitUntil(() -> server.table("svReceipts").size() == 1);
        // The notice is received into inbound order IN-0004. Its first line's receivedQuantity is
        // the 2 scanned, not the 5 due.
        assertEquals(2.0, row("inboundOrders", "inNo", "IN-0004").getAsJsonArray("lines").get(0).getAsJsonObject().get("receivedQuantity").getAsDouble(), 0);
        // 8.0 is the 6 units of 71001 already in warehouse 40002 plus the 2 received.
        assertEquals(8.0, stockOf("40002", "71001"), 0);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_receive_success)));
    }

    @Test
    public void mergedReceiptForAnotherOwnerReceivesItsWmsOrders() throws Exception {
        // The stored receive model makes the receipt menu open the merged receipt page;
        // openFromMenu asserts that class.
        LabelCacheHelper.setReceiveGoodsModel("合并收货");
        OwnerUtil.setAllOwnerString("[{\"id\":\"10001\",\"name\":\"demomember\"},{\"id\":\"50001\",\"name\":\"Own Goods\"}]");
        ConsolidatedReceiptActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, ConsolidatedReceiptActivity.class);
        // The owner is chosen before any scan. Each order is then waited for on screen before the
        // next scan, so both IN-0004 and IN-6601 end up in the merged list.
        chooseInPopup(orders, com.ixvivel.simplifiedversion.activity.R.id.layout_owner, "Own Goods");
        scanWhenIdle(orders, "IN-0004");
        waitUntil(() -> shows(orders, "IN-0004"));
        scanWhenIdle(orders, "IN-6601");
        waitUntil(() -> shows(orders, "IN-6601"));
        Thread.sleep(1300);
        orders.findViewById(com.ixvivel.simplifiedversion.activity.R.id.bt_confirm).performClick();
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        // Orders of the other owner must also reach the goods page with source WMS.
        assertEquals("WMS", next.getStringExtra("source"));
        ConsolidateReceiptGoodsActivity page = open(ConsolidateReceiptGoodsActivity.class, next);
        waitUntil(() -> shows(page, "T-shirt white M") && shows(page, "T-shirt black L"));
        // One unit of each goods is scanned. The white one lands on IN-0004's first line and the
        // black one on IN-6601's, as the two asserts below read.
        count(page, "6900000000011");
        count(page, "6900000000028");
        Thread.sleep(1300);
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.bt_confirm).performClick();
        // The orders are received short, so the page asks first and confirmDialog accepts.
        confirmDialog();
        waitUntil(() -> server.table("svReceipts").size() == 1);
        assertEquals(1.0, row("inboundOrders", "inNo", "IN-0004").getAsJsonArray("lines").get(0).getAsJsonObject().get("receivedQuantity").getAsDouble(), 0);
        assertEquals(1.0, row("inboundOrders", "inNo", "IN-6601").getAsJsonArray("lines").get(0).getAsJsonObject().get("receivedQuantity").getAsDouble(), 0);
        // Only 71002 is checked: 1.0 is the one black T-shirt, with none in warehouse 40002
        // before.
        assertEquals(1.0, stockOf("40002", "71002"), 0);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_receive_success)));
    }

    @Test
    public void mergedReceiptOnTheNormalPlatformMergesStockInOrdersWhateverTheReceiveType() throws Exception {
        // The normal platform has no arrival notices: a stored arrival-notice receive type still merges stock-in orders.
        PdaTypeUtil.setAccountType("WDGJ_J");
        ReceivePrintBean settings = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        settings.setReceiveType("到货单");
        ReceivePrintBeanCache.putReceivePrintBean("RECEIVE_PRINT", settings);
        LabelCacheHelper.setReceiveGoodsModel("合并收货");
        ConsolidatedReceiptActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, ConsolidatedReceiptActivity.class);
        scanWhenIdle(orders, "IN-6602");
        waitUntil(() -> shows(orders, "IN-6602"));
        // Sends a changed display setting back to the orders page as an activity result. IN-6602
        // must still be listed after the page handles it.
        changeADisplaySetting(orders);
        assertTrue(shows(orders, "IN-6602"));
        // Clear asks first, then empties the stock-in order list.
        orders.findViewById(com.ixvivel.simplifiedversion.activity.R.id.tv_clear).performClick();
        confirmDialog();
        assertTrue(!shows(orders, "IN-6602"));
        // The expected label is the stock-in order count string formatted with 0. The notice tests
        // read the delivery-order count string instead.
        assertEquals(String.format(app().getString(com.ixvivel.simplifiedversion.activity.R.string.common_scaned_instorage_orders_count_tag), 0),
                ((TextView) orders.findViewById(com.ixvivel.simplifiedversion.activity.R.id.tv_scaned_order_count)).getText().toString());
        // The same order scanned again after clearing is added anew.
        scanWhenReady(orders, "IN-6602");
        waitUntil(() -> shows(orders, "IN-6602"));
        Thread.sleep(1300);
        orders.findViewById(com.ixvivel.simplifiedversion.activity.R.id.bt_confirm).performClick();
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        // Despite the stored receive type, IN-6602 goes to the quality-check page, as in
        // mergedReceiptOfAnOrderToCheckGoesByQualityCheck.
        assertEquals(ConsolidateReceiptGoodsByQualityCheckActivity.class.getName(), next.getComponent().getClassName());
        // With one order, orderNoListStr carries just its number.
        assertEquals("IN-6602", next.getStringExtra("orderNoListStr"));
    }

    /** Changes a display switch on the local settings page of the title menu, and returns to the page. */
    private void changeADisplaySetting(Activity orders) throws Exception {
        // After the usual pause, the first child of the title bar's right area is tapped, which
        // opens the popup menu that tapPopupRow reads.
        Thread.sleep(1300);
        ((ViewGroup) orders.findViewById(df.jky.pda.router.R.id.title_right_content)).getChildAt(0).performClick();
        tapPopupRow(app().getString(com.ixvivel.simplifiedversion.activity.R.string.common_local_setting));
        // The local settings row starts the settings page. Its Intent both builds that page and
        // serves as the request Intent when the result is handed back.
        Intent setting = TestSupport.waitForNextActivity(orders);
        assertNotNull(setting);
        ReceiveGoodsSetActivity set = open(ReceiveGoodsSetActivity.class, setting);
        ((ToggleButton) set.findViewById(df.jky.pda.common.R.id.btn_show_order_info)).toggle();
        // After the order-info switch is toggled, tapping back ends the settings page. Its result
        // code and Intent are then read from its shadow.
        set.getBack().performClick();
        // The settings page is closed here. If tearDown's later attempt on the same controller
        // throws a RuntimeException, it is caught there.
        controllerOf(set).pause().stop().destroy();
        // receiveResult hands the settings page's result to orders, matched to the Intent that
        // started it, which runs the orders page's onActivityResult.
        shadowOf(orders).receiveResult(setting, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        // Lets the orders page finish handling the result before callers check its rows.
        idle();
    }

    /** Taps the row of the popup shown last that shows the text. */
    private static void tapPopupRow(String text) throws InterruptedException {
        // Waits for any popup window; the latest one is the title menu opened just before.
        waitUntil(() -> shadowOf(app()).getLatestPopupWindow() != null);
        // The popup's rows live in the recycleview of its content view, which must be laid out
        // before rowShowing can see them.
        RecyclerView list = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(com.ixvivel.simplifiedversion.activity.R.id.recycleview);
        layOut(list);
        // rowShowing throws an AssertionError if no laid-out row holds the text.
        rowShowing(list, text).performClick();
        idle();
    }

    @Test
    public void mergedReceiptByArrivalNoticeTakesANoticeScannedTwiceOnce() throws Exception {
        ReceivePrintBean settings = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        settings.setReceiveType("到货单");
        ReceivePrintBeanCache.putReceivePrintBean("RECEIVE_PRINT", settings);
        LabelCacheHelper.setReceiveGoodsModel("合并收货");
        ConsolidatedReceiptActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, ConsolidatedReceiptActivity.class);
        scanWhenIdle(orders, "TZ-616002");
        waitUntil(() -> shows(orders, "TZ-616002"));
        // The second scan of the same notice must not add it again.
        scanWhenReady(orders, "TZ-616002");
        // Lets the second scan finish before the count label is read.
        TestSupport.waitIdle(orders);
        // The label formatted with 1 matches only if the notice is held once; a duplicate would
        // show the count formatted with 2.
        assertEquals(String.format(app().getString(com.ixvivel.simplifiedversion.activity.R.string.common_scaned_delivery_orders_count_tag), 1),
                ((TextView) orders.findViewById(com.ixvivel.simplifiedversion.activity.R.id.tv_scaned_order_count)).getText().toString());
        Thread.sleep(1300);
        orders.findViewById(com.ixvivel.simplifiedversion.activity.R.id.bt_confirm).performClick();
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals("TZ-616002", next.getStringExtra("orderNoListStr"));
    }

    @Test
    public void mergedReceiptByArrivalNoticeOfAStoreWithPositionsTakesANoticeScannedTwiceOnce() throws Exception {
        // The same on the merged receipt page of a store with exact positions.
        TestSupport.storeLogin("40001");
        DFCacheHelper.setStoreType(1);
        ReceivePrintBean settings = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        settings.setReceiveType("到货单");
        ReceivePrintBeanCache.putReceivePrintBean("RECEIVE_PRINT", settings);
        LabelCacheHelper.setReceiveGoodsModel("合并收货");
        jky.df.pda.goodslocation.activity.ConsolidatedReceiptActivity orders =
                openFromMenu(PdaMenu.PDA_RECEIPT, jky.df.pda.goodslocation.activity.ConsolidatedReceiptActivity.class);
        // TZ-616001 is the notice this store scans, while store 40002 must not list it.
        scanWhenIdle(orders, "TZ-616001");
        waitUntil(() -> shows(orders, "TZ-616001"));
        scanWhenReady(orders, "TZ-616001");
        TestSupport.waitIdle(orders);
        assertEquals(String.format(app().getString(jky.df.pda.goodslocation.R.string.common_scaned_delivery_orders_count_tag), 1),
                ((TextView) orders.findViewById(jky.df.pda.goodslocation.R.id.tv_scaned_order_count)).getText().toString());
        Thread.sleep(1300);
        orders.findViewById(jky.df.pda.goodslocation.R.id.bt_confirm).performClick();
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals("TZ-616001", next.getStringExtra("orderNoListStr"));
    }

    @Test
    public void mergedReceiptByArrivalNoticeOnTheProPlatformRedrawsItsNoticesAfterADisplaySettingChange() throws Exception {
        // Both platform settings change after setUp: account type WDGJ_J with the pro flag set.
        PdaTypeUtil.setAccountType("WDGJ_J");
        PdaTypeUtil.setIsWdgjPro(true);
        ReceivePrintBean settings = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        settings.setReceiveType("到货单");
        ReceivePrintBeanCache.putReceivePrintBean("RECEIVE_PRINT", settings);
        LabelCacheHelper.setReceiveGoodsModel("合并收货");
        ConsolidatedReceiptActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, ConsolidatedReceiptActivity.class);
        scanWhenIdle(orders, "TZ-616002");
        waitUntil(() -> shows(orders, "TZ-616002"));
        // After the settings page's result, the notice list is redrawn and TZ-616002 must still be
        // on screen.
        changeADisplaySetting(orders);
        assertTrue(shows(orders, "TZ-616002"));
    }

    @Test
    public void mergedReceiptOfAnAccountWithoutTheMemberAmongItsOwnersTakesTheFirstOwner() throws Exception {
        // The member is none of the account's owners: the page starts with the first owner, and a scan finds its orders.
        OwnerUtil.setAllOwnerString("[{\"id\":\"50001\",\"name\":\"Own Goods\"}]");
        LabelCacheHelper.setReceiveGoodsModel("合并收货");
        // The stored owner list holds only owner 50001, so the page starts on it. IN-6601 showing
        // after the scan shows the lookup used that owner.
        ConsolidatedReceiptActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, ConsolidatedReceiptActivity.class);
        scanWhenIdle(orders, "IN-6601");
        waitUntil(() -> shows(orders, "IN-6601"));
    }

    @Test
    public void receivingOntoAPositionOfOtherGoodsLetsItMixThemWhenAsked() throws Exception {
        // The stored receive model makes the receipt menu open the page for receiving without an
        // order.
        LabelCacheHelper.setReceiveGoodsModel("无单收货");
        ReceiveGoodsWithoutOrderActivity page = openFromMenu(PdaMenu.PDA_RECEIPT, ReceiveGoodsWithoutOrderActivity.class);
        // The scan field listens once the page has its settings and stock-in types (two requests in turn); it gets its
        // hint then (the layout's own hint stands before).
        waitUntil(() -> String.valueOf(page.getScanEdit().getHint()).startsWith(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_receivegoods_hint)));
        // The black T-shirt's barcode adds it to the receipt before a position is scanned.
        scanWhenIdle(page, "6900000000028");
        waitUntil(() -> shows(page, "T-shirt black L"));
        // S-02 keeps phones only and takes no other goods: the receipt is refused and the page offers to mix them.
        scanWhenIdle(page, "S-02");
        confirmDialog();
        // Accepting the dialog lets the receipt through, and one receipt row is written.
        waitUntil(() -> server.table("svReceipts").size() == 1);
        // Position 661101 is S-02. Its isMultiGoods flag must read "1" once mixing is accepted.
        assertEquals("1", row("positions", "positionsId", "661101").get("isMultiGoods").getAsString());
        // Sums every stock row of SKU 71002 on position 661101 under the server's lock, as stockOf
        // does per warehouse. 1.0 means the one unit scanned was put on S-02.
        double atS02 = 0;
        synchronized (server) {
            for (com.google.gson.JsonElement e : server.table("stock")) {
                com.google.gson.JsonObject st = e.getAsJsonObject();
                if ("661101".equals(st.get("positionsId").getAsString()) && "71002".equals(st.get("skuId").getAsString())) {
                    atS02 += st.get("quantity").getAsDouble();
                }
            }
        }
        assertEquals(1.0, atS02, 0);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_receive_success)));
    }

    @Test
    public void outOfWarehouseOfSerialGoodsTakesOutTheSerialsCheckedOut() throws Exception {
        OutOfWarehouseActivity page = openFromMenu(PdaMenu.PDA_OUT_OF_WAREHOUSE, OutOfWarehouseActivity.class);
        // Serial goods: the scan opens the stock-out SN page.
        scanWhenIdle(page, "6900000066013");
        Intent next = TestSupport.waitForNextActivity(page);
        assertNotNull("no SN page; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        GoodsSerialCheckOutActivity sn = open(GoodsSerialCheckOutActivity.class, next);
        // snTotal shows how many serials are taken; text ending in "1" marks the one serial.
        TextView total = sn.findViewById(df.jky.pda.common.R.id.snTotal);
        // The serial is taken whole (no separator is set, so the code is not cut into characters).
        scanInto(sn, "SN6601");
        waitUntil(() -> total.getText().toString().endsWith("1"));
        Thread.sleep(1300);
        // Confirm is tapped after the usual pause.
        sn.findViewById(df.jky.pda.common.R.id.bt_confirm).performClick();
        idle();
        // Confirm must end the SN page, which isFinishing proves.
        assertTrue(sn.isFinishing());
        // The SN page's result is handed to the stock-out page by hand, matched to the Intent that
        // opened it. The page then shows the phone row.
        shadowOf(page).receiveResult(next, shadowOf(sn).getResultCode(), shadowOf(sn).getResultIntent());
        waitUntil(() -> shows(page, "Phone"));
        Thread.sleep(1300);
        // Submitting posts one stock-out row to svStockOuts.
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.btn_submit).performClick();
        waitUntil(() -> server.table("svStockOuts").size() == 1);
        // SN6601 is used up (residual "0"), while SN6602, never scanned, keeps "1"; only the
        // serial taken leaves stock.
        assertEquals("0", row("serials", "serialNo", "SN6601").get("residualQuantity").getAsString());
        assertEquals("1", row("serials", "serialNo", "SN6602").get("residualQuantity").getAsString());
        // 2.0 of SKU 660301 remains in warehouse 40002 after the one phone leaves.
        assertEquals(2.0, stockOf("40002", "660301"), 0);
        // The stock-out toast must carry a number holding CK-66.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("CK-66"));
    }

    @Test
    public void mergedReceiptOfAnOrderToCheckGoesByQualityCheck() throws Exception {
        LabelCacheHelper.setReceiveGoodsModel("合并收货");
        ConsolidatedReceiptActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, ConsolidatedReceiptActivity.class);
        scanWhenIdle(orders, "IN-6602");
        waitUntil(() -> shows(orders, "IN-6602"));
        Thread.sleep(1300);
        orders.findViewById(com.ixvivel.simplifiedversion.activity.R.id.bt_confirm).performClick();
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        // The started page must be the quality-check page, not the plain merged goods page.
        assertEquals(ConsolidateReceiptGoodsByQualityCheckActivity.class.getName(), next.getComponent().getClassName());
        ConsolidateReceiptGoodsByQualityCheckActivity page = open(ConsolidateReceiptGoodsByQualityCheckActivity.class, next);
        waitUntil(() -> shows(page, "T-shirt white M"));
        // Two units of 71001 are scanned against IN-6602.
        count(page, "6900000000011");
        count(page, "6900000000011");
        Thread.sleep(1300);
        // Unlike the merged receipt of IN-0004, no confirm dialog comes before this receipt is
        // written.
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.bt_confirm).performClick();
        waitUntil(() -> server.table("svReceipts").size() == 1);
        // The first line shows 2 received, the order reads done, and stock is 6 + 2 = 8.0 of 71001
        // in warehouse 40002.
        assertEquals(2.0, row("inboundOrders", "inNo", "IN-6602").getAsJsonArray("lines").get(0).getAsJsonObject().get("receivedQuantity").getAsDouble(), 0);
        assertEquals("done", row("inboundOrders", "inNo", "IN-6602").get("status").getAsString());
        assertEquals(8.0, stockOf("40002", "71001"), 0);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_receive_success)));
    }

    @Test
    public void countWithoutOrderOfAPackageCountsTheGoodsItHolds() throws Exception {
        // The stored inventory type makes the count menu open the page for counting without an
        // order.
        LabelCacheHelper.setInventoryType("无单盘点");
        NoListInventoryActivity page = openFromMenu(PdaMenu.PDA_INVENTORY, NoListInventoryActivity.class);
        // The gift set's barcode names no stock goods: the page asks for the package, two white and one black T-shirt.
        scanWhenIdle(page, "6900000066020");
        // Both T-shirts showing means the package was split into the goods it holds.
        waitUntil(() -> shows(page, "T-shirt white M") && shows(page, "T-shirt black L"));
        // Empties the queue of started Intents, so the next one polled after submit is the one
        // submit started.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop what the page started before
        }
        Thread.sleep(1300);
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.btn_submit).performClick();
        // The store keeps its black T-shirts in two warehouses: the one found is shared out first, and nothing is counted yet.
        Intent[] next = new Intent[1];
        // The array cell lets the lambda keep the Intent it polled. getNextStartedActivity removes
        // what it returns, so the first non-null one must be stored.
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(WarehouseClassificationActivity.class.getName(), next[0].getComponent().getClassName());
        // Nothing is counted before the split page is done.
        assertEquals(0, server.table("svStockCounts").size());
        WarehouseClassificationActivity split = open(WarehouseClassificationActivity.class, next[0]);
        // shareOut works the split page with "0" and "1", and the page must finish.
        TestSupport.shareOut(split, "0", "1");
        waitUntil(split::isFinishing);
        // Two count rows are written, and the counted numbers replace stock: 71001 falls from 6 to
        // 2 in warehouse 40002, while 71002 reads 1 there and 1 in warehouse 40004.
        assertEquals(2, server.table("svStockCounts").size());
        assertEquals(2.0, stockOf("40002", "71001"), 0);
        assertEquals(1.0, stockOf("40002", "71002"), 0);
        assertEquals(1.0, TestSupport.warehouseStock(server, "40002", "40004", "71002"), 0);
    }

    @Test
    public void countTaskCountsTheGoodsOfAScannedSerial() throws Exception {
        // The task list opened from the count task menu must show PD-6601 before its row is
        // tapped.
        InventoryTaskActivity tasks = openFromMenu(PdaMenu.PDA_INTVENTORY_TASK, InventoryTaskActivity.class);
        waitUntil(() -> shows(tasks, "PD-6601"));
        RecyclerView list = tasks.findViewById(com.ixvivel.simplifiedversion.activity.R.id.recycleview);
        Thread.sleep(1300);
        // The pause and layOut attach the task rows before rowShowing looks for PD-6601.
        layOut(list);
        rowShowing(list, "PD-6601").performClick();
        Intent next = TestSupport.waitForNextActivity(tasks);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        TaskDetailActivity page = open(TaskDetailActivity.class, next);
        // The Phone row shows the task's goods are loaded.
        waitUntil(() -> shows(page, "Phone"));
        // A code that is no serial of the store is then tried as a box, and is not on the count; SN6601 counts one phone.
        scanWhenIdle(page, "SN9999");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_inventory_goods_not_in_list)));
        // The snapshot is taken after the refused scan, so the change waited for below comes from
        // SN6601 only.
        List<String> before = shown(page);
        scanWhenIdle(page, "SN6601");
        // The serial's goods come from the stand-in: the row shows the count once they are answered.
        waitUntil(() -> !shown(page).equals(before));
        Thread.sleep(1300);
        page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.btn_submit).performClick();
        // Polls the task's first line until countedQuantity is present, not JSON null and equal to
        // 1. Gson's get returns null for a member not yet written, which the first check covers.
        waitUntil(() -> {
            com.google.gson.JsonElement q = row("stockCountOrders", "countNo", "PD-6601").getAsJsonArray("lines").get(0).getAsJsonObject().get("countedQuantity");
            return q != null && !q.isJsonNull() && q.getAsDouble() == 1;
        });
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_inventory_success)));
    }

    @Test
    public void viewGoodsOfAPositionOpensTheDetailOfItsGoods() throws Exception {
        CheckGoodsActivity page = openFromMenu(PdaMenu.PDA_VIEW_GOODS, CheckGoodsActivity.class);
        // Scanning the position code S-01 lists the goods it holds.
        scanWhenIdle(page, "S-01");
        waitUntil(() -> shows(page, "T-shirt white M"));
        // The decor view is laid out so the item_detail view sits in a laid-out list row find can
        // reach. find returns null when it is absent, and the assert message lists the texts on
        // screen.
        layOut(page.getWindow().getDecorView());
        View detail = find(page.getWindow().getDecorView(), com.ixvivel.simplifiedversion.activity.R.id.item_detail);
        assertNotNull(shown(page).toString(), detail);
        detail.performClick();
        Intent next = TestSupport.waitForNextActivity(page);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        CheckGoodsDetailActivity goods = open(CheckGoodsDetailActivity.class, next);
        // The store's stock of the goods, as the stand-in holds it (6 on S-01).
        String stock = app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_goods_stock_all) + "6";
        // List.contains compares whole strings, so one TextView must show exactly the stock label
        // followed by 6.
        waitUntil(() -> shown(goods).contains(stock));
        assertTrue(shown(goods).toString(), shows(goods, "T-shirt white M"));
        // Reserved: what the store's waiting outbound orders hold of it (XS-6601 and XS-6602, one each).
        assertTrue(shown(goods).toString(), shown(goods).contains(app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_goods_stock_reserve) + "2"));
    }

    @Test
    public void viewGoodsOfABoxLeftBeforeItsAnswerKeepsTheSearchWithoutAnError() throws Exception {
        // Adds box BOX-2001, holding two units of 71001 in warehouse 40002 for owner 50001, to the
        // boxes table under the server's lock before the page opens.
        synchronized (server) {
            server.table("boxes").add(com.google.gson.JsonParser.parseString("{\"boxId\":\"96201\",\"boxNo\":\"BOX-2001\","
                    + "\"warehouseId\":\"40002\",\"ownerId\":\"50001\",\"lines\":[{\"skuId\":\"71001\",\"quantity\":2}]}"));
        }
        CheckGoodsActivity page = openFromMenu(PdaMenu.PDA_VIEW_GOODS, CheckGoodsActivity.class);
        // Waits until the page is no longer in progress before the code is typed.
        waitUntil(() -> !page.isProgressing());
        // The box is the page's first answer, and the user goes back before it comes.
        ((TextView) page.findViewById(df.jky.pda.common.R.id.edt_goods_barcode)).setText("BOX-2001");
        page.finish();
        // The wait below ends on either outcome: the internal error toast, or BOX-2001 in the
        // saved search history.
        String internal = app().getString(df.jky.pda.router.net.R.string.net_pda_internal_error);
        // The answer is taken as a search of the box (kept in the search history), not as an internal error.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(internal)
                || df.jky.pda.router.util.GsonUtil.gsonString(df.jky.pda.common.cache.SearchHistoryCache.getSearchHistory()).contains("BOX-2001"));
        // Fails if the internal error toast came, even when the history also holds BOX-2001.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), !String.valueOf(ShadowToast.getTextOfLatestToast()).contains(internal));
    }

    @Test
    public void outOfWarehouseToASupplierAsksBeforeGoodsTheSupplierDoesNotSupply() throws Exception {
        // A purchase return goes to a supplier.
        FastOutTypeUtil.saveOutType(FastOutTypeUtil.CAIGOUTH);
        // The out type is stored as CAIGOUTH before the menu opens the stock-out page.
        OutOfWarehouseActivity page = openFromMenu(PdaMenu.PDA_OUT_OF_WAREHOUSE, OutOfWarehouseActivity.class);
        // The supplier is chosen in the popup before any goods are scanned.
        chooseInPopup(page, com.ixvivel.simplifiedversion.activity.R.id.chooseSupplier, "Blue Sky Trading");
        // The white T-shirt's barcode is scanned for that supplier.
        scanWhenIdle(page, "6900000000011");
        // Acme Supply supplies the white T-shirt, Blue Sky Trading does not: the page asks before taking it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(df.jky.pda.common.R.id.goodsName) != null);
        // While the dialog is up no T-shirt row is shown; the goods join the list only after
        // confirmDialog.
        assertTrue(!shows(page, "T-shirt"));
        confirmDialog();
        waitUntil(() -> shows(page, "T-shirt"));
    }

    @Test
    public void orderForGoodsPieceByPieceSettingTakesAwayTheSubmit() throws Exception {
        OrderForGoodsActivity page = openFromMenu(PdaMenu.PDA_FIND_GOODS_BY_GOODS, OrderForGoodsActivity.class);
        View submit = page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.btn_submit);
        // The submit button starts out visible.
        assertEquals(View.VISIBLE, submit.getVisibility());
        // The settings button of the title bar opens the page's settings.
        ((ViewGroup) page.findViewById(df.jky.pda.router.R.id.title_right_content)).getChildAt(0).performClick();
        // The first child of the title bar's right area starts the settings page.
        Intent next = TestSupport.waitForNextActivity(page);
        assertNotNull(next);
        OrderForGoodsSetActivity set = open(OrderForGoodsSetActivity.class, next);
        // The first switch: piece by piece (each scan sends one order at once).
        ToggleButton pieceByPiece = firstOf(set.getWindow().getDecorView(), ToggleButton.class);
        // firstOf searches the settings page depth first, so the switch used is the first
        // ToggleButton in layout order.
        assertNotNull(pieceByPiece);
        pieceByPiece.toggle();
        idle();
        // The settings page is closed, then the order page is paused and resumed. The GONE check
        // reads the button after that resume.
        controllerOf(set).pause().stop().destroy();
        controllerOf(page).pause().resume();
        idle();
        assertEquals(View.GONE, submit.getVisibility());
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> controllerOf(T activity) {
        // Matches each recorded controller by identity. The unchecked cast holds because the
        // matching controller's activity is the same object of type T. Pages not built by open end
        // in an AssertionError.
        for (ActivityController<?> c : opened) {
            if (c.get() == activity) {
                return (ActivityController<T>) c;
            }
        }
        throw new AssertionError("not opened: " + activity);
    }

    private static <T extends View> T firstOf(View v, Class<T> type) {
        // Searches depth first in pre-order: v itself is tested before its children, and the first
        // match in that order wins. Returns null when the tree holds no view of the type.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = firstOf(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The laid-out row of a list that shows the text. */
    private static View rowShowing(RecyclerView list, String text) {
        // Only rows currently attached as children count, so rows past the 4000 px height from
        // layOut are not seen. Each row's texts are joined by List.toString and searched as one
        // string.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            if (texts.toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in the list");
    }

    /** A scan that counts goods: waits until the page shows the count (scans may ask the stand-in first). */
    private static void count(Activity page, String code) throws InterruptedException {
        // The snapshot is taken before the scan, and any change in the visible texts ends the
        // wait. A scan that changes nothing on screen does not end it.
        List<String> before = shown(page);
        scanWhenIdle(page, code);
        waitUntil(() -> !shown(page).equals(before));
    }

    /** A scan into the page's serial field (the SN page's field is the common library's). */
    private static void scanInto(Activity page, String code) throws InterruptedException {
        // Pages that are not IProgress pass at once; progress pages are waited out so the code is
        // not typed while a request runs.
        waitUntil(() -> !(page instanceof IProgress) || !((IProgress) page).isProgressing());
        ScanEditText edit = page.findViewById(df.jky.pda.common.R.id.edt_goods_barcode);
        // Setting the whole code at once stands for the scanner, and idle runs what the field
        // starts.
        edit.setText(code);
        idle();
    }

    /** Taps a view that opens a search popup and taps the popup's row that shows the text. */
    private void chooseInPopup(Activity page, int id, String text) throws InterruptedException {
        // Pauses before the tap, as the other tapping helpers do.
        Thread.sleep(1300);
        page.findViewById(id).performClick();
        // The latest popup window is the one the tap just opened.
        waitUntil(() -> shadowOf(app()).getLatestPopupWindow() != null);
        RecyclerView list = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(com.ixvivel.simplifiedversion.activity.R.id.recycleview);
        layOut(list);
        // Walks adapter positions from 0. findViewHolderForAdapterPosition returns null for a
        // position with no laid-out view, so every position up to the match must fit in the 480 by
        // 4000 area.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            List<String> texts = new ArrayList<>();
            collect(h.itemView, texts);
            if (texts.toString().contains(text)) {
                // Taps the first row whose joined texts contain the text, lets it run, and
                // returns.
                h.itemView.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in the popup");
    }

    /** Taps the submit button of the confirm dialog shown last. */
    private static void confirmDialog() throws InterruptedException {
        // Waits for the latest dialog to be showing and to hold a tv_submit view. A dialog without
        // one, or one already dismissed, keeps it waiting.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.ixvivel.simplifiedversion.activity.R.id.tv_submit) != null);
        ShadowDialog.getLatestDialog().findViewById(com.ixvivel.simplifiedversion.activity.R.id.tv_submit).performClick();
        idle();
    }

    private static View find(View v, int id) {
        // Same pre-order search as firstOf, but by id; the first view carrying the id wins, and
        // null is returned when none does.
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private com.google.gson.JsonObject row(String table, String field, String value) {
        // Scans the table in order under the server's lock and returns the first row whose field,
        // read as a string, equals value. Every row scanned before the match must carry the field,
        // since Gson's get returns null otherwise. No match ends in an AssertionError, for example
        // row("serials", "serialNo", "SN6601").
        synchronized (server) {
            for (com.google.gson.JsonElement e : server.table(table)) {
                if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no " + table + " row " + value);
    }

    private double stockOf(String warehouseId, String skuId) {
        // Adds up the quantity of every stock row matching both ids, so stock spread over
        // positions is summed, such as 1 on S-02 plus any on other positions. Returns 0 when no
        // row matches.
        double sum = 0;
        synchronized (server) {
            for (com.google.gson.JsonElement e : server.table("stock")) {
                com.google.gson.JsonObject st = e.getAsJsonObject();
                if (warehouseId.equals(st.get("warehouseId").getAsString()) && skuId.equals(st.get("skuId").getAsString())) {
                    sum += st.get("quantity").getAsDouble();
                }
            }
        }
        return sum;
    }

    // ------------------------------------------------------------------ helpers

    /** Puts the menu's label on the home grid, opens the main menu, taps the label and opens the page it starts. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T openFromMenu(PdaMenu menu, Class<T> expected) throws Exception {
        // Looks up the label with the menu's tag code. If there are several, the last one wins,
        // since the loop does not stop at the first.
        LabelManager labels = LabelManagerFactory.getLabelManager();
        LabelItemBean item = null;
        for (LabelItemBean b : labels.getAll()) {
            if (menu.getTagCode().equals(b.getTagCode())) {
                item = b;
            }
        }
        assertNotNull(menu.name(), item);
        // Saving the label as the only common item puts it at grid position 0, the position tapped
        // below.
        labels.saveCommonItems(Collections.singletonList(item));
        // The main page is built with no Intent, as the launcher would start it.
        MainActivity main = open(MainActivity.class, null);
        // Waits until the permission_key cache entry is non-empty before using the grid.
        waitUntil(() -> !StringCache.get("permission_key", "").isEmpty());
        idle();
        RecyclerView grid = main.findViewById(df.jky.pda.R.id.recycleview);
        idle();
        // Empties the started-activity queue so the Intent read after the tap is the one the tap
        // started.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop what the main menu started
        }
        // The home grid takes one tap per 1.2 s: tap at a person's pace.
        Thread.sleep(1300);
        // Lays out the grid so position 0 has a view holder.
        layOut(grid);
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        // Checks that position 0 shows the label's text, so the tap lands on the intended menu.
        assertEquals(app().getString(item.getLabelRes()),
                ((TextView) row.itemView.findViewById(df.jky.pda.R.id.tv_name)).getText().toString());
        row.itemView.performClick();
        Intent[] next = new Intent[1];
        // The array cell keeps the first non-null Intent polled, since getNextStartedActivity
        // removes what it returns.
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // The started Intent's class shows which page the menu settings led to.
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return (T) open(expected, next[0]);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent builds the activity with its default Intent.
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        // The controller is recorded before setup, so tearDown still closes it if setup throws.
        opened.add(c);
        // setup takes the page through create, start, postCreate, resume and visible, and idle
        // runs the main looper work it queued.
        c.setup();
        idle();
        return c.get();
    }

    /** A scan: the scanner types the whole code into the page's scan field at once. */
    /** Whether one of the texts the page shows holds the text. */
    private static boolean shows(Activity page, String text) {
        // Matches substrings in each text, so "T-shirt" is found in either T-shirt row.
        for (String s : shown(page)) {
            if (s.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts the page shows, list rows included. */
    private static List<String> shown(Activity page) {
        // The decor view is laid out before reading, so list rows reflect the adapter's current
        // data.
        View root = page.getWindow().getDecorView();
        layOut(root);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void layOut(View v) {
        // Always exactly 480 by 4000 px. Rows of a RecyclerView past 4000 px get no view, so
        // shown, rowShowing and chooseInPopup cannot see them.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }

    private static void collect(View v, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped along with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as Button and EditText add their text too; an EditText's hint
        // is not read. A TextView's children are never searched.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static Application app() {
        // The Robolectric application, used for resource strings and for the shadow that records
        // popups and started activities.
        return RuntimeEnvironment.getApplication();
    }
}
