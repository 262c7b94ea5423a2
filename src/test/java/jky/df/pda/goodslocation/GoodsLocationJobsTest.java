/*
 * Robolectric tests that drive the goods-location pages against a WmsServer started fresh for each
 * test, then check both what the pages show and what the server's JSON tables hold afterwards.
 * setUp fills the login, store and owner caches. Each test then opens pages through open or
 * openFromMenu, which record their controllers in opened so tearDown can close them. Codes are fed
 * in with scanWhenIdle or scanLast, and waitUntil polls until the pages' asynchronous answers
 * arrive. The server's tables are read with row, inbound, received and stock, all under the
 * server's monitor. The list helpers force a RecyclerView layout so its rows exist to be read or
 * clicked.
 */
package jky.df.pda.goodslocation;

import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.scanWhenIdle;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import df.jky.pda.TestSupport;
import df.jky.pda.shadows.ShadowGallery;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.cache.InterceptBarcodeCache;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.widget.ScanEditText;
import df.jky.pda.widget.IProgress;

import jky.df.pda.goodslocation.activity.InStorageOrdersActivity;
import jky.df.pda.goodslocation.activity.ReceiveGoodsActivity;
import jky.df.pda.goodslocation.movestock.MoveStockActivity;
import jky.df.pda.goodslocation.activity.WaveCheckGoodsDetailsActivity;
import jky.df.pda.goodslocation.activity.ReceiveGoodsWithoutOrderActivity;
import jky.df.pda.goodslocation.activity.DeliverySupplementaryInspectionActivity;
import jky.df.pda.goodslocation.activity.MultipleInspectionActivity;
import jky.df.pda.goodslocation.occupyposition.OccupyPositionActivity;
import jky.df.pda.goodslocation.activity.ArrivalRegistrationActivity;
import jky.df.pda.goodslocation.activity.ArrivalRegistrationGoodsActivity;
import jky.df.pda.goodslocation.activity.WaitingForDistributionActivity;
import jky.df.pda.goodslocation.activity.ToDistributionOrderDetailActivity;
import jky.df.pda.goodslocation.activity.OutStoreCheckActivity;
import jky.df.pda.goodslocation.activity.PostOrderCheckActivity;
import jky.df.pda.goodslocation.activity.ViewInvoiceSettingActivity;
import jky.df.pda.goodslocation.cache.InvoicePrintBean;
import jky.df.pda.goodslocation.cache.InvoicePrintBeanCache;
import jky.df.pda.goodslocation.activity.UnBoxingActivity;
import jky.df.pda.goodslocation.qcregister.DoQualityCheckRegisterActivity;
import jky.df.pda.goodslocation.qcregister.QualityCheckRegisterActivity;
import jky.df.pda.goodslocation.workinwarehouse.ChooseReporterActivity;
import jky.df.pda.goodslocation.workinwarehouse.WorkingInWarehouseActivity;
import jky.df.pda.goodslocation.workinwarehouse.WorkingInWarehouseDetailActivity;
import jky.df.pda.goodslocation.activity.GoodsRecommendShelvesActivity;
import jky.df.pda.goodslocation.activity.ConsolidatedReceiptActivity;
import jky.df.pda.goodslocation.activity.ConsolidateReceiptGoodsActivity;
import jky.df.pda.goodslocation.activity.ReceiveGoodsByPurchaseOrderActivity;
import df.jky.pda.label.util.LabelCacheHelper;
import jky.df.pda.goodslocation.activity.WavesCheckOutListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import wms.server.WmsServer;

/** The goods module's jobs carried to the server: wave check, receiving modes and the other pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGallery.class)
public class GoodsLocationJobsTest {
    /**
     * Replaced in every setUp and stopped in tearDown. The helpers read its named tables, such as
     * "waves", "stock" or "inboundOrders", as JSON arrays of row objects.
     */
    private WmsServer server;
    /**
     * Every controller built by open lands here, in opening order. Tests that need a page's
     * controller, to recreate it or to pause and resume it, take the last entry right after
     * openFromMenu.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Every test starts from the same cache: store 40001, store type 1, one owner 50001, no
     * permissions. Tests that need another owner list or member id overwrite these after setUp and
     * before opening any page, because the pages read them while they open.
     */
    @Before
    public void setUp() throws Exception {
        // The speech engine is set up from the cached speech settings before any page is built.
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        // Every table helper below goes through this field, so the server must be started before
        // any page can send a request.
        server = TestSupport.startServer();
        // The store id 40001 matches the warehouseId written by addPickedWave, so the added wave
        // belongs to the logged-in store.
        TestSupport.storeLogin("40001");
        DFCacheHelper.setStoreName("Main Warehouse");
        DFCacheHelper.setStoreType(1);
        // A single owner, id 50001. The owner-choice tests replace this JSON array with two owners
        // in a chosen order.
        OwnerUtil.setAllOwnerString("[{\"id\":\"50001\",\"name\":\"Own Goods\"}]");
        // Cleared so that no permission state carries over from an earlier test.
        PDAPermissionHelper.clearAllPermission();
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
    }

    /**
     * Closes pages in the order they were opened, then the server.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            try {
                // A page that finished itself, or was rebuilt by recreate, can throw on a
                // lifecycle step. The catch lets the remaining controllers and the server still be
                // closed.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // Stopped only after every page has been torn down; setUp starts a new one for the next
        // test.
        server.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void waveCheckChecksEveryPickedGoodsOfTheScannedWaveAndStoresTheCheck() throws Exception {
        // openWave adds the picked wave W-0650 (3 of SKU 71001 and 1 of SKU 71002, both fully
        // picked) and returns its check page with goods already loaded.
        WaveCheckGoodsDetailsActivity page = openWave("W-0650");
        RecyclerView goods = page.findViewById(R.id.goods_list);
        // One row per pick task that addPickedWave wrote.
        assertEquals(2, size(goods));
        // Three scans of the 71001 barcode and one of the 71002 barcode match the picked counts 3
        // and 1 exactly. The order of scans is mixed to show that the count is kept per goods.
        for (String code : new String[]{"6900000000011", "6900000000011", "6900000000028", "6900000000011"}) {
            scanWhenIdle(page, code);
        }
        // The last goods checked confirms the wave.
        waitUntil(() -> "checked".equals(wave("W-0650").get("checkStatus").getAsString()));
        // After a confirmed check the page closes itself, and the test waits for that before
        // reading the toast.
        waitUntil(page::isFinishing);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.location_goods_check_out_success)));
    }

    @Test
    public void receivingWithoutOrderPutsTheScannedGoodsOnTheScannedPosition() throws Exception {
        // The receive model saved in LabelCacheHelper decides which receiving page the receipt
        // menu entry opens. openFromMenu then asserts the expected class. The value is escaped
        // text and is compared as it stands.
        LabelCacheHelper.setReceiveGoodsModel("\u65e0\u5355\u6536\u8d27");
        ReceiveGoodsWithoutOrderActivity page = openFromMenu(PdaMenu.PDA_RECEIPT, ReceiveGoodsWithoutOrderActivity.class);
        // Scans are sent only once the in-storage type text has been filled.
        waitUntil(() -> !text(page, R.id.tv_instorage_type).isEmpty());
        // The first scan is a position code. The page shows it as the in-storage position, and
        // that position is where the goods go.
        scanWhenIdle(page, "A-01-02");
        waitUntil(() -> "A-01-02".equals(text(page, R.id.tv_in_storage_position)));
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        // The 71001 barcode: one scan adds one row.
        scanWhenIdle(page, "6900000000011");
        waitUntil(() -> size(goods) == 1);
        // A second scan of the same barcode raises that row's count to 2 instead of adding a row.
        scanWhenIdle(page, "6900000000011");
        waitUntil(() -> "2".equals(rowText(goods, 0, R.id.et_checked_count)));
        // A 1.3 s pause comes before each confirm-style click in these tests. It is longer than
        // the 1.2 s guard that the shelving test describes.
        Thread.sleep(1300);
        page.findViewById(R.id.bt_confirm).performClick();
        // One receipt row is written. Then stock on A-01-02 for 71001 sums to 2, one for each
        // scan.
        waitUntil(() -> server.table("receipts").size() == 1);
        assertEquals(2, stock("A-01-02", "71001"), 0);
        // The goods list is emptied after a successful receipt, and the success toast follows.
        waitUntil(() -> size(goods) == 0);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.location_goods_receive_success)));
    }

    @Test
    public void receivingWithoutOrderForPartnerTradingRefusesGoodsWithoutWeight() throws Exception {
        // The warehouse's rules let Partner Trading receive without order as other stock-in only, and no goods without weight.
        OwnerUtil.setAllOwnerString("[{\"id\":\"50002\",\"name\":\"Partner Trading\"}]");
        LabelCacheHelper.setReceiveGoodsModel("\u65e0\u5355\u6536\u8d27");
        ReceiveGoodsWithoutOrderActivity page = openFromMenu(PdaMenu.PDA_RECEIPT, ReceiveGoodsWithoutOrderActivity.class);
        // For this owner the in-storage type shows the other stock-in type, as the comment above
        // states.
        waitUntil(() -> "Other stock-in".equals(text(page, R.id.tv_instorage_type)));
        scanWhenIdle(page, "A-01-02");
        waitUntil(() -> "A-01-02".equals(text(page, R.id.tv_in_storage_position)));
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        // The coffee-mug barcode, the goods that the refusal dialog later names.
        scanWhenIdle(page, "6900000000035");
        waitUntil(() -> size(goods) == 1);
        Thread.sleep(1300);
        page.findViewById(R.id.bt_confirm).performClick();
        // The refusal comes as a dialog whose hint text names the goods, and nothing is written to
        // receipts.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hint)).getText()).contains("Coffee mug"));
        assertEquals(0, server.table("receipts").size());
    }

    @Test
    public void receivingWithoutOrderTakesGoodsFoundByNumberNameAndSpec() throws Exception {
        // The same receive model as the first receiving test, so the same page opens.
        LabelCacheHelper.setReceiveGoodsModel("\u65e0\u5355\u6536\u8d27");
        ReceiveGoodsWithoutOrderActivity page = openFromMenu(PdaMenu.PDA_RECEIPT, ReceiveGoodsWithoutOrderActivity.class);
        waitUntil(() -> !text(page, R.id.tv_instorage_type).isEmpty());
        Thread.sleep(1300);
        // The search icon puts a search fragment into contentContainer. Its view is taken after
        // idle() lets the fragment transaction run.
        page.findViewById(R.id.searchIv).performClick();
        idle();
        View search = page.getSupportFragmentManager().findFragmentById(R.id.contentContainer).getView();
        // Number, name and spec, each in part: the black T-shirt alone.
        ((android.widget.EditText) search.findViewById(R.id.edt_goods_barcode)).setText("TSHIRT T-shirt black");
        // The page looks the goods up half a second after the last keystroke.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // The result list lives in the fragment's view, not the activity's.
        RecyclerView found = search.findViewById(R.id.recycleview);
        // Exactly one match is expected, and its spec text must read "T-shirt black L".
        waitUntil(() -> size(found) == 1 && "T-shirt black L".equals(rowText(found, 0, R.id.goodsSpec)));
        Thread.sleep(1300);
        // Tapping the match adds the goods to the page's own goods list.
        rowView(found, 0).performClick();
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        waitUntil(() -> size(goods) == 1 && String.valueOf(rowText(goods, 0, R.id.tv_goods_name)).contains("T-shirt"));
    }

    @Test
    public void purchaseArrivalReceivesTheScannedGoodsAgainstTheOpenPurchaseOrder() throws Exception {
        // Another escaped receive-model value, which makes the receipt menu entry open
        // purchase-order receiving.
        LabelCacheHelper.setReceiveGoodsModel("\u91c7\u8d2d\u5230\u8d27");
        ReceiveGoodsByPurchaseOrderActivity page = openFromMenu(PdaMenu.PDA_RECEIPT, ReceiveGoodsByPurchaseOrderActivity.class);
        waitUntil(() -> !text(page, R.id.tv_instorage_type).isEmpty());
        scanWhenIdle(page, "A-01-02");
        waitUntil(() -> "A-01-02".equals(text(page, R.id.tv_in_storage_position)));
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        scanWhenIdle(page, "6900000000011");
        // Scanning into a new row, then once more, brings its count to 2, as in receiving without
        // order.
        waitUntil(() -> size(goods) == 1);
        scanWhenIdle(page, "6900000000011");
        waitUntil(() -> "2".equals(rowText(goods, 0, R.id.et_checked_count)));
        // The supplier is chosen from the member's suppliers.
        page.findViewById(R.id.li_suppliers).performClick();
        // ShadowApplication.getLatestPopupWindow stays null until a popup has been shown.
        waitUntil(() -> shadowOf(app()).getLatestPopupWindow() != null);
        rowView(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview), 0).performClick();
        // Confirm is pressed only after the chosen supplier's name appears.
        waitUntil(() -> !text(page, R.id.tv_suppliers_name).isEmpty());
        Thread.sleep(1300);
        page.findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> received("IN-0650", "71001") == 2);
        assertEquals(2, stock("A-01-02", "71001"), 0);
        // The order's status is still "open" after this receipt.
        assertEquals("open", inbound("IN-0650").get("status").getAsString());
    }

    @Test
    public void mergedReceiptReceivesTheGoodsOfBothScannedOrdersOnTheScannedPosition() throws Exception {
        // TestSupport.openMergedReceipt gets this::open so the page's controller is recorded in
        // opened.
        ConsolidatedReceiptActivity orders = TestSupport.openMergedReceipt(this::open);
        RecyclerView list = orders.findViewById(R.id.recycleview_orders);
        // Confirm is offered once an order is listed; the list's clear control says what it does.
        assertEquals(View.GONE, orders.findViewById(R.id.bt_confirm).getVisibility());
        assertEquals(app().getString(R.string.app_clear_text), text(orders, R.id.tv_clear));
        // An order received already is refused by the look-up, and not listed.
        scanWhenIdle(orders, "IN-0002");
        // The look-up's refusal text is shown as a toast, and the list stays empty.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("inbound order IN-0002 is not open for receiving"));
        assertEquals(0, size(list));
        scanWhenIdle(orders, "IN-0003");
        waitUntil(() -> size(list) == 1);
        // The first listed order makes confirm VISIBLE.
        assertEquals(View.VISIBLE, orders.findViewById(R.id.bt_confirm).getVisibility());
        scanWhenIdle(orders, "IN-0650");
        waitUntil(() -> size(list) == 2);
        orders.findViewById(R.id.bt_confirm).performClick();
        // Robolectric only records the Intent a page starts. waitForNextActivity hands that Intent
        // back, or null, and the test builds the next page from it.
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        ConsolidateReceiptGoodsActivity page = open(ConsolidateReceiptGoodsActivity.class, next);
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        // Two goods rows: the goods of IN-0003 and of IN-0650 together.
        waitUntil(() -> goods.getAdapter() != null && size(goods) == 2);
        scanWhenIdle(page, "6900000000011");
        // The counter starts "1/" after one scan, with the total after the slash.
        waitUntil(() -> text(page, R.id.tv_uninner_count).startsWith("1/"));
        // Scanning the position RECV-01 submits what was counted so far. Because that is less than
        // the orders wait for, a confirmation dialog opens first.
        scanWhenIdle(page, "RECV-01");
        // Less than the orders wait for is received only once the user confirms it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> received("IN-0650", "71001") == 1);
        assertEquals(0, received("IN-0003", "71002"), 0);
        assertEquals(1, stock("RECV-01", "71001"), 0);
    }

    @Test
    public void mergedReceiptOfAnotherStoresOrderOpensThatStoresReceiving() throws Exception {
        ConsolidatedReceiptActivity orders = TestSupport.openMergedReceipt(this::open);
        // IN-0004 belongs to another store than the logged-in 40001.
        scanWhenIdle(orders, "IN-0004");
        waitUntil(() -> size(orders.findViewById(R.id.recycleview_orders)) == 1);
        orders.findViewById(R.id.bt_confirm).performClick();
        // IN-0004 is Shop Store's, a store without positions: its simplified receiving opens.
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        // Only the class name of the started Intent is compared. That page, in another module, is
        // not opened here.
        assertEquals(com.ixvivel.simplifiedversion.activity.receivegoods.ConsolidateReceiptGoodsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void recommendedShelvingMovesTheScannedGoodsOntoTheScannedTarget() throws Exception {
        // An escaped shelving model that makes the shelf menu entry open recommended shelving.
        LabelCacheHelper.setGoodsShelvesModel("\u63a8\u8350\u4e0a\u67b6");
        GoodsRecommendShelvesActivity page = openFromMenu(PdaMenu.PDA_SHELF, GoodsRecommendShelvesActivity.class);
        // The first scan is the source position.
        scanWhenIdle(page, "A-01-01");
        waitUntil(() -> "A-01-01".equals(text(page, R.id.tv_source_position_name)));
        scanWhenIdle(page, "6900000000011");
        // Each goods scan raises tv_goods_count: one scan gives "1".
        waitUntil(() -> "1".equals(text(page, R.id.tv_goods_count)));
        TestSupport.waitFor(() -> false, 4);
        // The page takes no target within 1.2 s of the last one it took.
        Thread.sleep(1300);
        // The target's scan shelves the goods there once its stock is checked.
        scanWhenIdle(page, "A-01-02");
        // One piece moves. A-01-02 gains 1 of 71001, and A-01-01, which held 40 (see the swap
        // tests), keeps 39.
        waitUntil(() -> stock("A-01-02", "71001") == 1);
        assertEquals(39, stock("A-01-01", "71001"), 0);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.location_goods_shelf_success)));
    }

    @Test
    public void workInProcessStockInReportsTheQuantityLeftOfTheScannedTaskByTheChosenReporter() throws Exception {
        WorkingInWarehouseActivity list = openFromMenu(PdaMenu.WORKING_IN_WAREHOUSE, WorkingInWarehouseActivity.class);
        // The task number GX-0650 is scanned on the list page, which starts the detail page.
        scanWhenIdle(list, "GX-0650");
        Intent next = TestSupport.waitForNextActivity(list);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        WorkingInWarehouseDetailActivity detail = open(WorkingInWarehouseDetailActivity.class, next);
        // The reporter is chosen on its own page, which answers the detail page.
        detail.findViewById(R.id.reporter).performClick();
        // The chooser is built by hand from the captured Intent.
        Intent choose = TestSupport.waitForNextActivity(detail);
        ChooseReporterActivity chooser = open(ChooseReporterActivity.class, choose);
        RecyclerView users = chooser.findViewById(R.id.recyclerView);
        waitUntil(() -> size(users) > 0);
        // The checkbox of the first user row is ticked.
        rowView(users, 0).findViewById(R.id.checkBox).performClick();
        chooser.findViewById(R.id.button).performClick();
        // The chooser's result is delivered to the detail page by hand, with the same Intent the
        // detail page started.
        shadowOf(detail).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
        // The reporter field then shows the chosen user's name.
        assertEquals("Alice Admin", text(detail, R.id.reporter));
        detail.findViewById(R.id.reportBtn).performClick();
        // The report books the quantity left on the task: qtyFinish becomes 10 and stateNo becomes
        // 70. The first reportErpUserIdList entry, "20001", is the chosen user's id.
        waitUntil(() -> row("inwareTasks", "billSn", "GX-0650").get("qtyFinish").getAsDouble() == 10);
        assertEquals(70, row("inwareTasks", "billSn", "GX-0650").get("stateNo").getAsInt());
        assertEquals("20001", server.table("inwareReports").get(0).getAsJsonObject().getAsJsonArray("reportErpUserIdList").get(0).getAsString());
        waitUntil(detail::isFinishing);
    }

    @Test
    public void workInProcessListStillOpensATaskAfterThePageIsRecreated() throws Exception {
        // openFromMenu has just put this page's controller last in opened.
        openFromMenu(PdaMenu.WORKING_IN_WAREHOUSE, WorkingInWarehouseActivity.class);
        ActivityController<?> controller = opened.get(opened.size() - 1);
        // A turn of the screen: the fragments are rebuilt from the saved state.
        controller.recreate();
        idle();
        Activity list = controller.get();
        RecyclerView tasks = list.findViewById(R.id.recyclerView);
        waitUntil(() -> size(tasks) > 0);
        // A tap on the first task row of the rebuilt list must still start the detail page.
        rowView(tasks, 0).performClick();
        Intent next = TestSupport.waitForNextActivity(list);
        assertNotNull(next);
        assertEquals(WorkingInWarehouseDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void chooseReporterReturnsAReporterCheckedBeforeASearchHidItsRow() throws Exception {
        // A null intent makes open use buildActivity without an Intent.
        ChooseReporterActivity chooser = open(ChooseReporterActivity.class, null);
        RecyclerView users = chooser.findViewById(R.id.recyclerView);
        // At least two users are needed: one row is ticked before the search and another after it.
        waitUntil(() -> size(users) > 1);
        rowView(users, 0).findViewById(R.id.checkBox).performClick();
        ((TextView) chooser.findViewById(R.id.searchEt)).setText("Bob");
        idle();
        rowView(users, 0).findViewById(R.id.checkBox).performClick();
        // The result must name both users, so the tick made before the search survives the filter.
        chooser.findViewById(R.id.button).performClick();
        // EXTRA_CHOOSED_DATA carries the chosen users as one string, which is searched for both
        // names.
        String chosen = shadowOf(chooser).getResultIntent().getStringExtra(ChooseReporterActivity.EXTRA_CHOOSED_DATA);
        assertTrue(chosen, chosen.contains("Alice Admin") && chosen.contains("Bob Picker"));
    }

    @Test
    public void qcRegistrationStoresThePassedAndFailedQuantitiesOfTheCheckedGoods() throws Exception {
        QualityCheckRegisterActivity list = openFromMenu(PdaMenu.PDA_QC_REGISTER, QualityCheckRegisterActivity.class);
        scanWhenIdle(list, "QR-0001");
        Intent next = TestSupport.waitForNextActivity(list);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        DoQualityCheckRegisterActivity page = open(DoQualityCheckRegisterActivity.class, next);
        RecyclerView goods = page.findViewById(R.id.recyclerView);
        // Registration QR-0001 has two lines to check.
        assertEquals(2, size(goods));
        // A scanned T-shirt counts as failed; its row comes first and is checked on its own.
        scanWhenIdle(page, "6900000000011");
        rowView(goods, 0).findViewById(R.id.qcItem).performClick();
        // testingQty appears on the line only after a submit, so its presence marks the booking.
        waitUntil(() -> row("qcRegLines", "id", "650501").has("testingQty"));
        assertEquals(2, row("qcRegLines", "id", "650501").get("testingPassQty").getAsDouble(), 0);
        assertEquals(1, row("qcRegLines", "id", "650501").get("testingUnpassQty").getAsDouble(), 0);
        assertEquals("30", row("qcRegOrders", "billSn", "QR-0001").get("stateNo").getAsString());
        waitUntil(() -> size(goods) == 1);
    }

    @Test
    public void unboxingWholeEmptiesTheScannedBox() throws Exception {
        // Of several owners, the one of the member's own id is taken at first.
        DFCacheHelper.setMemberId("50001");
        OwnerUtil.setAllOwnerString("[{\"id\":\"50002\",\"name\":\"Partner Trading\"},{\"id\":\"50001\",\"name\":\"Own Goods\"}]");
        UnBoxingActivity page = openFromMenu(PdaMenu.PDA_UNBOXING, UnBoxingActivity.class);
        assertEquals("Own Goods", page.getOwnerView().getOwnerName().toString());
        RecyclerView goods = page.findViewById(R.id.recyclerView);
        // Unboxing is offered once a box is loaded.
        assertEquals(View.GONE, page.findViewById(R.id.btn_unboxing).getVisibility());
        scanWhenIdle(page, "BOX-0001");
        waitUntil(() -> size(goods) == 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_unboxing).getVisibility());
        Thread.sleep(1300);
        page.findViewById(R.id.btn_unboxing).performClick();
        // Whole unboxing removes the box's row from "boxes".
        waitUntil(() -> server.table("boxes").size() == 0);
        waitUntil(() -> size(goods) == 0);
    }

    @Test
    public void unboxingPartTakesTheScannedGoodsOutOfTheBox() throws Exception {
        UnBoxingActivity page = openFromMenu(PdaMenu.PDA_UNBOXING, UnBoxingActivity.class);
        // The page's menu switches to part unboxing.
        page.getMenueitem().performClick();
        waitUntil(() -> shadowOf(app()).getLatestPopupWindow() != null);
        rowView(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview), 1).performClick();
        idle();
        RecyclerView goods = page.findViewById(R.id.recyclerView);
        scanWhenIdle(page, "BOX-0001");
        waitUntil(() -> size(goods) == 1);
        scanWhenIdle(page, "6900000000011");
        scanWhenIdle(page, "6900000000011");
        // Two scans of the 71001 barcode give picked "2" on the box's only row.
        waitUntil(() -> "2".equals(rowText(goods, 0, R.id.edt_picked)));
        Thread.sleep(1300);
        page.findViewById(R.id.btn_unboxing).performClick();
        // The first line of BOX-0001 must read quantity 3 after the two pieces are taken out.
        waitUntil(() -> row("boxes", "boxNo", "BOX-0001").getAsJsonArray("lines").get(0).getAsJsonObject().get("quantity").getAsDouble() == 3);
    }

    @Test
    public void outboundInspectionOfAllGoodsOfTheScannedOrderStoresItAsInspected() throws Exception {
        OutStoreCheckActivity page = openFromMenu(PdaMenu.PDA_OUTBOUND_INSPECTION, OutStoreCheckActivity.class);
        RecyclerView goods = page.findViewById(R.id.goods_list);
        // YT0001 is the logistics number of order XS-0001, which has two goods rows.
        scanWhenIdle(page, "YT0001");
        waitUntil(() -> size(goods) == 2);
        // Two of 71001 and one of 71002: every goods of XS-0001 is counted in full.
        for (String code : new String[]{"6900000000011", "6900000000028", "6900000000011"}) {
            scanWhenIdle(page, code);
        }
        // The last goods checked confirms the order.
        waitUntil(() -> "inspected".equals(row("outboundOrders", "orderNo", "XS-0001").get("status").getAsString()));
        // XS-0002, which was not scanned, stays "waiting".
        assertEquals("waiting", row("outboundOrders", "orderNo", "XS-0002").get("status").getAsString());
    }

    @Test
    public void waitingForDistributionShowsAnOrdersGoodsAndHandsTheCheckedOrderToPicking() throws Exception {
        WaitingForDistributionActivity page = openFromMenu(PdaMenu.PDA_WAITING_FOR_DISTRIBUTION, WaitingForDistributionActivity.class);
        RecyclerView list = page.findViewById(R.id.recycleview_orders);
        // Two orders are waiting for distribution.
        waitUntil(() -> size(list) == 2);
        // A tapped order opens with its goods.
        rowView(list, 0).performClick();
        Intent next = TestSupport.waitForNextActivity(page);
        assertNotNull(next);
        // The detail page is built from the captured Intent and must list two goods.
        ToDistributionOrderDetailActivity detail = open(ToDistributionOrderDetailActivity.class, next);
        RecyclerView goods = detail.findViewById(R.id.goods_list);
        waitUntil(() -> size(goods) == 2);
        // The checkbox is on the list page's row, and that page is still alive under the detail
        // page.
        rowView(list, 0).findViewById(R.id.cb_checked).performClick();
        idle();
        page.findViewById(R.id.btn_confirm).performClick();
        // Only the ticked XS-0001 moves to "toPick", while XS-0002 stays "waiting".
        waitUntil(() -> "toPick".equals(row("outboundOrders", "orderNo", "XS-0001").get("status").getAsString()));
        assertEquals("waiting", row("outboundOrders", "orderNo", "XS-0002").get("status").getAsString());
        // Asked whether to pick now (once the answer is in), the user declines: the list is read again without the order.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // After the user declines, only one order is listed.
        waitUntil(() -> size(list) == 1);
    }

    @Test
    public void arrivalRegistrationStoresTheScannedArrivalOfTheTappedOrder() throws Exception {
        ArrivalRegistrationActivity orders = openFromMenu(PdaMenu.PDA_ARRIVAL_REGISTRATION, ArrivalRegistrationActivity.class);
        // The list is found as the first RecyclerView in a depth-first walk of the window, with no
        // id needed.
        RecyclerView list = firstList(orders.getWindow().getDecorView());
        // indexOfRow matches the whole text of a TextView in the row, so "IN-0003" must be shown
        // as its own text.
        waitUntil(() -> indexOfRow(list, "IN-0003") >= 0);
        rowView(list, indexOfRow(list, "IN-0003")).performClick();
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull(next);
        ArrivalRegistrationGoodsActivity page = open(ArrivalRegistrationGoodsActivity.class, next);
        RecyclerView goods = firstList(page.getWindow().getDecorView());
        // IN-0003 has one goods line, the 71002 goods.
        waitUntil(() -> size(goods) == 1);
        scanWhenIdle(page, "6900000000028");
        scanWhenIdle(page, "6900000000028");
        waitUntil(() -> "2".equals(rowText(goods, 0, R.id.et_accept_count)));
        page.findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> server.table("arrivalRegs").size() == 1);
        JsonObject line = inbound("IN-0003").getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals(2, line.get("arrivedQuantity").getAsDouble(), 0);
    }

    @Test
    public void occupyPositionBindsTheScannedGoodsToTheScannedPosition() throws Exception {
        OccupyPositionActivity page = openFromMenu(PdaMenu.PDA_QCCUPANCY, OccupyPositionActivity.class);
        // RECV-01 is the position scanned; the position text only has to contain it.
        scanWhenIdle(page, "RECV-01");
        waitUntil(() -> text(page, R.id.tvLocation).contains("RECV-01"));
        // Nothing lies on it: free.
        assertEquals(app().getString(R.string.location_hw_free), text(page, R.id.tvStatus));
        scanWhenIdle(page, "6900000000011");
        waitUntil(() -> server.table("positionBindings").size() == 1);
        JsonObject binding = server.table("positionBindings").get(0).getAsJsonObject();
        // The binding stores RECV-01 as position id 80003 and the scanned barcode as SKU 71001.
        assertEquals("80003", binding.get("positionsId").getAsString());
        assertEquals("71001", binding.get("skuId").getAsString());
    }

    @Test
    public void stockSwapExchangesTheStockOfTheTwoScannedPositions() throws Exception {
        MoveStockActivity page = openFromMenu(PdaMenu.PDA_STOCK_MOVEMENT, MoveStockActivity.class);
        // The page's menu switches to the swap (its third mode).
        page.itemClick(2);
        idle();
        // scanLast types into the last visible scan field, because a page's goods can open in a
        // page laid over it.
        scanLast(page, "A-01-01");
        waitUntil(() -> "A-01-01".equals(text(page, R.id.tv_source_position_name)));
        scanLast(page, "A-01-02");
        waitUntil(() -> "A-01-02".equals(text(page, R.id.tv_target_position_name)));
        // Sure opens a confirmation dialog, which idle() lets appear before its submit is clicked.
        page.findViewById(R.id.bt_sure).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // The swap is done once A-01-02 holds all 40 of 71001 from A-01-01. A-01-01 then holds
        // what A-01-02 held before: 15 of 71002 and 48 of 71003, and no 71001.
        waitUntil(() -> stock("A-01-02", "71001") == 40);
        assertEquals(0, stock("A-01-01", "71001"), 0);
        assertEquals(15, stock("A-01-01", "71002"), 0);
        assertEquals(48, stock("A-01-01", "71003"), 0);
    }

    @Test
    public void stockSwapOntoAPositionOverItsCapacityAsksFirst() throws Exception {
        MoveStockActivity page = openFromMenu(PdaMenu.PDA_STOCK_MOVEMENT, MoveStockActivity.class);
        page.itemClick(2);
        idle();
        scanLast(page, "A-01-01");
        waitUntil(() -> "A-01-01".equals(text(page, R.id.tv_source_position_name)));
        scanLast(page, "CAP-01");
        waitUntil(() -> "CAP-01".equals(text(page, R.id.tv_target_position_name)));
        page.findViewById(R.id.bt_sure).performClick();
        idle();
        // The first dialog is kept so that the second can be told apart from it by reference.
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.tv_submit).performClick();
        // CAP-01 takes 5 pieces at most, A-01-01 holds 40: the swap asks again.
        waitUntil(() -> ShadowDialog.getLatestDialog() != sure && ShadowDialog.getLatestDialog().isShowing());
        // Nothing has moved yet: A-01-01 still holds 40.
        assertEquals(40, stock("A-01-01", "71001"), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // After the second confirmation all 40 go to CAP-01 and A-01-01 is emptied.
        waitUntil(() -> stock("CAP-01", "71001") == 40);
        assertEquals(0, stock("A-01-01", "71001"), 0);
    }

    @Test
    public void multipleInspectionOfAllGoodsOfTheScannedOrderStoresItAsInspected() throws Exception {
        MultipleInspectionActivity page = openFromMenu(PdaMenu.PDA_MULTIPLE_INSPECTION, MultipleInspectionActivity.class);
        RecyclerView goods = page.findViewById(R.id.goods_list);
        // YT0002 finds XS-0002, which has one goods row.
        scanWhenIdle(page, "YT0002");
        waitUntil(() -> size(goods) == 1);
        scanWhenIdle(page, "6900000000011");
        // The last goods checked saves the step, which finishes the order.
        waitUntil(() -> "inspected".equals(row("outboundOrders", "orderNo", "XS-0002").get("status").getAsString()));
        // The order's only line records checkedQuantity 1.
        assertEquals(1, row("outboundOrders", "orderNo", "XS-0002").getAsJsonArray("lines").get(0).getAsJsonObject()
                .get("checkedQuantity").getAsDouble(), 0);
    }

    @Test
    public void outboundInspectionHangsAnOrderWithItsCheckedCounts() throws Exception {
        OutStoreCheckActivity page = openFromMenu(PdaMenu.PDA_OUTBOUND_INSPECTION, OutStoreCheckActivity.class);
        RecyclerView goods = page.findViewById(R.id.goods_list);
        scanWhenIdle(page, "YT0001");
        waitUntil(() -> size(goods) == 2);
        scanWhenIdle(page, "6900000000011");
        // One scan gives picked "1" on row 0 before the order is hung.
        waitUntil(() -> "1".equals(rowText(goods, 0, R.id.edt_picked)));
        Thread.sleep(1300);
        page.findViewById(R.id.bt_hang_order).performClick();
        // Hanging writes one row to "hungOrders", which keeps the order number and each goods'
        // picked count.
        waitUntil(() -> server.table("hungOrders").size() == 1);
        JsonObject hung = server.table("hungOrders").get(0).getAsJsonObject();
        assertEquals("XS-0001", hung.get("orderNo").getAsString());
        assertEquals(1, hung.getAsJsonArray("goodsList").get(0).getAsJsonObject().get("pickedCount").getAsDouble(), 0);
        // The hung order leaves the page, and its status on the server stays "waiting".
        waitUntil(() -> size(goods) == 0);
        assertEquals("waiting", row("outboundOrders", "orderNo", "XS-0001").get("status").getAsString());
    }

    @Test
    public void deliverySupplementaryInspectionLogsTheFinishedCheckOfTheScannedOrder() throws Exception {
        DeliverySupplementaryInspectionActivity page = openFromMenu(PdaMenu.PDA_DELIVERY_SUPPLEMENTARY_INSPECTION,
                DeliverySupplementaryInspectionActivity.class);
        RecyclerView goods = page.findViewById(R.id.goods_list);
        // XS-0001 scanned by its logistics number.
        scanWhenIdle(page, "YT0001");
        // Two rows for XS-0001, as in outbound inspection.
        waitUntil(() -> size(goods) == 2);
        // All its goods checked (2 white M, 1 black L), the check is submitted.
        scanWhenIdle(page, "6900000000011");
        scanWhenIdle(page, "6900000000011");
        scanWhenIdle(page, "6900000000028");
        // Counting the last goods writes one row to "inspectionLogs" for XS-0001.
        waitUntil(() -> server.table("inspectionLogs").size() == 1);
        assertEquals("XS-0001", server.table("inspectionLogs").get(0).getAsJsonObject().get("orderNo").getAsString());
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.location_check_out_success)));
    }

    @Test
    public void viewInvoiceUploadsTheSignedHandoverOfAScannedWave() throws Exception {
        // the handheld's picture folder, where the signature is saved before its upload
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        PostOrderCheckActivity page = openFromMenu(PdaMenu.PDA_VIEW_INVOICE, PostOrderCheckActivity.class);
        // Next order is offered once several orders are loaded.
        assertEquals(View.GONE, page.findViewById(R.id.tv_next).getVisibility());
        scanWhenIdle(page, "W-0651");
        // The wave opens on its first order (XS-0651, 2 T-shirts), one page per order.
        waitUntil(() -> {
            RecyclerView goods = firstList(page.findViewById(R.id.viewpager_order));
            return goods != null && indexOfRow(goods, "T-shirt") >= 0;
        });
        // tv_order_no shows the logistics number of the order on display, YT0651.
        assertEquals("YT0651", text(page, R.id.tv_order_no));
        // getOrders holds both orders of the wave, and that makes tv_next visible.
        assertEquals(2, page.getOrders().size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_next).getVisibility());
        // The title bar's menu offers the handover for a wave.
        ((ViewGroup) page.findViewById(df.jky.pda.router.R.id.title_right_content)).getChildAt(0).performClick();
        waitUntil(() -> shadowOf(app()).getLatestPopupWindow() != null);
        RecyclerView menu = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview);
        // The menu row is found by its exact escaped text, which is passed to indexOfRow as it
        // stands.
        rowView(menu, indexOfRow(menu, "\u751f\u6210\u7269\u6d41\u4ea4\u63a5\u5355")).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog handover = ShadowDialog.getLatestDialog();
        RecyclerView choices = handover.findViewById(R.id.recyclerview);
        // Printing the handover and the manual signature are both ticked as the dialog opens.
        assertTrue(((CheckBox) rowView(choices, 1).findViewById(R.id.checkbox)).isChecked());
        handover.findViewById(R.id.tv_submit).performClick();
        // The signature dialog is a new dialog, which the reference comparison with handover tells
        // apart.
        waitUntil(() -> ShadowDialog.getLatestDialog() != handover && ShadowDialog.getLatestDialog().isShowing());
        Dialog signature = ShadowDialog.getLatestDialog();
        signature.findViewById(R.id.tv_save).performClick();
        // The page draws the signed dialog 300 ms later (the main looper's clock, run on here) and closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitUntil(() -> !signature.isShowing());
        // The picture, saved as <waveNo>.JPG, goes to the object store; its url is kept on the wave.
        waitUntil(() -> wave("W-0651").has("signUrl"));
        // %2F is the URL-encoded slash, so the kept url ends with the file name W-0651.JPG.
        assertTrue(wave("W-0651").get("signUrl").getAsString().endsWith("%2FW-0651.JPG"));
        // Then the ticked handover print goes to the PC print service, which none is chosen for here.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("\u7b7e\u540d\u4e0a\u4f20\u6210\u529f"));
    }

    @Test
    public void viewInvoiceSettingsShowTheLabelCountOncePrintingIsSwitchedOn() throws Exception {
        // Printing saved as off, with tag labels printed in a count of the user's own.
        InvoicePrintBean print = InvoicePrintBeanCache.getPrint();
        print.setPrintEnable(false);
        print.setPrintOrderType("\u540a\u724c\u6807\u7b7e");
        print.setPrintCountType("\u81ea\u5b9a\u4e49");
        // putPrintBean stores the changed bean back into the cache.
        InvoicePrintBeanCache.putPrintBean(print);
        PostOrderCheckActivity page = openFromMenu(PdaMenu.PDA_VIEW_INVOICE, PostOrderCheckActivity.class);
        ((ViewGroup) page.findViewById(df.jky.pda.router.R.id.title_right_content)).getChildAt(0).performClick();
        waitUntil(() -> shadowOf(app()).getLatestPopupWindow() != null);
        RecyclerView menu = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview);
        // The local-settings row is found by the text of R.string.common_local_setting.
        rowView(menu, indexOfRow(menu, app().getString(R.string.common_local_setting))).performClick();
        // The settings page is built from the Intent the list page started.
        ViewInvoiceSettingActivity settings = open(ViewInvoiceSettingActivity.class, TestSupport.waitForNextActivity(page));
        // Switching printing on must show the count-type row and the count field. isShown is true
        // only when the view and all its parents are visible.
        settings.findViewById(R.id.btn_Print).performClick();
        assertTrue(settings.findViewById(R.id.tv_printing_count_type).isShown());
        assertTrue(settings.findViewById(R.id.et_print_count).isShown());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void waveCheckTakesNoMoreOfAGoodsThanWasPicked() throws Exception {
        // W-0650 has one of 71002 picked.
        WaveCheckGoodsDetailsActivity page = openWave("W-0650");
        scanWhenIdle(page, "6900000000028");
        // The second scan of the 71002 barcode is over the picked 1 and is refused with the
        // count-limit toast.
        scanWhenIdle(page, "6900000000028");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.location_goods_check_count_limit)));
        // A refused scan confirms nothing: checkStatus stays "waiting".
        assertEquals("waiting", wave("W-0650").get("checkStatus").getAsString());
    }

    @Test
    public void waveCheckListsOnlyPickedWavesAndRefusesAWaveNotPicked() throws Exception {
        // The picked wave must be added before the list page loads, because the list reads the
        // waves when it opens.
        addPickedWave();
        WavesCheckOutListActivity list = openFromMenu(PdaMenu.PDA_BATCH_INSPECTION, WavesCheckOutListActivity.class);
        RecyclerView waves = list.findViewById(R.id.recycleview_orders);
        // Only W-0650 is listed, since the list holds picked waves only.
        waitUntil(() -> waves.getAdapter() != null && size(waves) == 1);
        assertEquals("W-0650", ((TextView) rowView(waves, 0).findViewById(R.id.tv_wave_code)).getText().toString());
        // W-0001 is still being picked.
        scanWhenIdle(list, "W-0001");
        // The refusal is a toast, matched on the server's text.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("not waiting for its check"));
        // getNextStartedActivity returns null when the list has started no page.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void qcRegistrationRefusesGoodsThatAreNotInTheRegistrationAndInspectsAllOfALineWhenAsked() throws Exception {
        QualityCheckRegisterActivity list = openFromMenu(PdaMenu.PDA_QC_REGISTER, QualityCheckRegisterActivity.class);
        scanWhenIdle(list, "QR-0001");
        Intent next = TestSupport.waitForNextActivity(list);
        assertNotNull(next);
        DoQualityCheckRegisterActivity page = open(DoQualityCheckRegisterActivity.class, next);
        // The coffee mug is not registered in QR-0001.
        scanWhenIdle(page, "6900000000035");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.location_qc_reg_scan_error_tip)));
        assertEquals(false, row("qcRegLines", "id", "650501").has("testingQty"));
        // A scanned black T-shirt fails one of 2; inspecting all of its line then passes the whole applied quantity.
        scanWhenIdle(page, "6900000000028");
        RecyclerView goods = page.findViewById(R.id.recyclerView);
        // The black T-shirt scan counts as one failed on row 0.
        waitUntil(() -> "1".equals(rowText(goods, 0, R.id.qcNg)));
        rowView(goods, 0).findViewById(R.id.qcAll).performClick();
        rowView(goods, 0).findViewById(R.id.qcItem).performClick();
        waitUntil(() -> row("qcRegLines", "id", "650502").has("testingQty"));
        assertEquals(2, row("qcRegLines", "id", "650502").get("testingPassQty").getAsDouble(), 0);
        assertEquals(0, row("qcRegLines", "id", "650502").get("testingUnpassQty").getAsDouble(), 0);
    }

    // ------------------------------------------------------------------ helpers

    /**
     * A picked wave waiting for its check (W-0650: 3 white and 1 black T-shirt), added to the stand-in's waves here rather
     * than in the data file, whose waves the distribution tests count.
     */
    private void addPickedWave() {
        // The wave has status "done" and checkStatus "waiting", which is what the wave check list
        // shows. Its warehouseId is the logged-in store, and it holds two order ids.
        server.table("waves").add(JsonParser.parseString("{\"waveId\":\"650001\",\"waveNo\":\"W-0650\",\"warehouseId\":\"40001\","
                + "\"status\":\"done\",\"checkStatus\":\"waiting\",\"logisticName\":\"YTO Express\",\"gmtCreate\":\"2026-12-10 09:00:00\","
                + "\"orderIds\":[\"650101\",\"650102\"]}"));
        // The pick task for 3 of SKU 71001 on position 80001, fully picked.
        server.table("pickTasks").add(JsonParser.parseString("{\"taskId\":\"650201\",\"waveId\":\"650001\",\"warehouseId\":\"40001\","
                + "\"positionsId\":\"80001\",\"skuId\":\"71001\",\"quantity\":3,\"pickedQuantity\":3,\"status\":\"done\"}"));
        // The pick task for 1 of SKU 71002 on position 80002, fully picked. Together the two tasks
        // give the wave's two goods rows.
        server.table("pickTasks").add(JsonParser.parseString("{\"taskId\":\"650202\",\"waveId\":\"650001\",\"warehouseId\":\"40001\","
                + "\"positionsId\":\"80002\",\"skuId\":\"71002\",\"quantity\":1,\"pickedQuantity\":1,\"status\":\"done\"}"));
    }

    /** Opens wave check from the main menu and scans the wave number, which opens the wave's check page. */
    private WaveCheckGoodsDetailsActivity openWave(String waveNo) throws Exception {
        // The wave is added before the list page opens, so the list's first load includes it.
        addPickedWave();
        WavesCheckOutListActivity list = openFromMenu(PdaMenu.PDA_BATCH_INSPECTION, WavesCheckOutListActivity.class);
        RecyclerView waves = list.findViewById(R.id.recycleview_orders);
        // The scan is sent only once the list has loaded at least one wave.
        waitUntil(() -> waves.getAdapter() != null && waves.getAdapter().getItemCount() > 0);
        scanWhenIdle(list, waveNo);
        Intent next = TestSupport.waitForNextActivity(list);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        // The check page is built from the Intent the list page started.
        WaveCheckGoodsDetailsActivity page = open(WaveCheckGoodsDetailsActivity.class, next);
        RecyclerView goods = page.findViewById(R.id.goods_list);
        // Returns only when the goods have loaded, so a caller can scan at once.
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        return page;
    }

    /** The text of a view of a list's row (null while the row is not shown). */
    private static String rowText(RecyclerView list, int position, int id) {
        // rowView forces a layout first. A row that is not bound, or that has no view with this
        // id, gives null instead of an exception. The view must be a TextView.
        View row = rowView(list, position);
        return row == null || row.findViewById(id) == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of a list that shows the text, or -1. */
    private static int indexOfRow(RecyclerView list, String text) {
        // The adapter is checked again on each pass, and a null adapter gives -1. A row that is
        // not bound gives no texts, because collect ignores null, so it is skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            List<String> row = new ArrayList<>();
            collect(rowView(list, i), row);
            // List.contains compares each collected text as a whole, so only an exact text
            // matches. Part of a longer text does not.
            if (row.contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Collects depth first. TextView subclasses such as EditText or CheckBox are included, and
     * their children are not visited because a TextView is not a ViewGroup.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Pre-order, depth-first search that returns the first RecyclerView found, possibly the root
     * itself. A null view, or a leaf that is not a list, gives null.
     */
    private static RecyclerView firstList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = firstList(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** The rows a list holds (a BaseQuickAdapter counts its empty and load-more views too). */
    private static int size(RecyclerView list) {
        // A BaseQuickAdapter is measured by its data list. For example, an empty list showing an
        // empty view has getItemCount 1 but data size 0, so size returns 0. Other adapters use
        // getItemCount, and no adapter gives 0.
        return list.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size()
                : list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Looks a wave up by its waveNo.
     */
    private JsonObject wave(String waveNo) {
        return row("waves", "waveNo", waveNo);
    }

    /**
     * The scan and match happen inside synchronized(server). Every row read needs the field
     * present: a missing field makes get return null, and getAsString then throws. With no match,
     * an AssertionError names the table and the value.
     */
    private JsonObject row(String table, String field, String value) {
        // The stand-in changes its tables while it answers: read them under its lock.
        synchronized (server) {
            for (JsonElement e : server.table(table)) {
                if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new AssertionError(table + " " + value);
    }


    /** Opens receiving from the main menu and scans the order number, which opens the order's receiving page. */
    private ReceiveGoodsActivity openOrder(String inNo) throws Exception {
        InStorageOrdersActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, InStorageOrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycleview_orders);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        scanWhenIdle(orders, inNo);
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        ReceiveGoodsActivity page = open(ReceiveGoodsActivity.class, next);
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        return page;
    }

    /**
     * Passes this::open, so the page TestSupport opens is recorded in opened.
     */
    private <T extends Activity> T openFromMenu(PdaMenu menu, Class<T> expected) throws Exception {
        return TestSupport.openFromMenu(this::open, menu, expected);
    }

    /**
     * An Intent is passed to buildActivity only when one is given. setup takes the page through
     * create, start, resume and visible, and idle() then runs the work it posted before the page
     * is returned.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        opened.add(c);
        c.setup();
        idle();
        return c.get();
    }

    /** A scan: the scanner types the whole code into the page's scan field at once, once the page is not busy (it drops scans then). */
    /** A scan into the scan field of the page shown last (a page's goods open in a page laid over it). */
    private static void scanLast(Activity page, String code) throws InterruptedException {
        // Waits while a page that implements IProgress is busy. Pages that do not implement it are
        // scanned at once.
        waitUntil(() -> !(page instanceof IProgress) || !((IProgress) page).isProgressing());
        // Visible scan fields in depth-first order. The last one belongs to the page on top, and
        // setText puts the whole code in at once.
        List<ScanEditText> fields = scanFields(page.getWindow().getDecorView(), new ArrayList<>());
        // Fails with an index error when no shown scan field exists.
        fields.get(fields.size() - 1).setText(code);
        idle();
    }

    private static List<ScanEditText> scanFields(View v, List<ScanEditText> out) {
        // Only a shown ScanEditText with id edt_goods_barcode counts, so a hidden page's field is
        // not picked. The walk does not go into a matched view.
        if (v instanceof ScanEditText && v.getId() == R.id.edt_goods_barcode && v.isShown()) {
            out.add((ScanEditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scanFields(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * The view with this id must exist on the page and be a TextView.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The count received so far on the first goods row of the receiving page. */
    private static String checkedCount(RecyclerView goods) {
        View row = rowView(goods, 0);
        return row == null ? null : ((TextView) row.findViewById(R.id.et_checked_count)).getText().toString();
    }

    /**
     * Looked up by inNo under the same server monitor as row. Fails with the order number when no
     * order matches.
     */
    private JsonObject inbound(String inNo) {
        // The stand-in changes its tables while it answers: read them under its lock.
        synchronized (server) {
            for (JsonElement e : server.table("inboundOrders")) {
                if (inNo.equals(e.getAsJsonObject().get("inNo").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new AssertionError(inNo);
    }

    /** The quantity the server holds as received on an inbound order's line. */
    private double received(String inNo, String skuId) {
        for (JsonElement e : inbound(inNo).getAsJsonArray("lines")) {
            if (skuId.equals(e.getAsJsonObject().get("skuId").getAsString())) {
                return e.getAsJsonObject().get("receivedQuantity").getAsDouble();
            }
        }
        return -1;
    }

    /** The quantity of a SKU the server holds on a position (0 when none). */
    private double stock(String positionName, String skuId) {
        // Adds up every stock row of this position name and SKU. With no row the sum stays 0, so a
        // wait for 1 works before the row exists.
        double sum = 0;
        // The stand-in changes its tables while it answers: read them under its lock.
        synchronized (server) {
            for (JsonElement e : server.table("stock")) {
                JsonObject st = e.getAsJsonObject();
                if (positionName.equals(st.get("positionsName").getAsString()) && skuId.equals(st.get("skuId").getAsString())) {
                    sum += st.get("quantity").getAsDouble();
                }
            }
        }
        return sum;
    }

    /**
     * The Robolectric application, used for strings and popup windows.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static View rowView(RecyclerView list, int position) {
        // An unattached RecyclerView binds no rows. Measuring it exactly 480 by 4000 pixels and
        // laying it out binds the rows that fit in that height, and rows beyond it give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // findViewHolderForAdapterPosition returns null for a row that is not bound, and that
        // becomes a null view.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void arrivalRegistrationFindsTheScannedOrderAfterAScanThatFoundNothing() throws Exception {
        ArrivalRegistrationActivity orders = openFromMenu(PdaMenu.PDA_ARRIVAL_REGISTRATION, ArrivalRegistrationActivity.class);
        RecyclerView list = firstList(orders.getWindow().getDecorView());
        waitUntil(() -> indexOfRow(list, "IN-0003") >= 0);
        // A code that is no barcode, order, related or logistics number of any order is not found.
        scanWhenIdle(orders, "NONE-404");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.location_inorder_no_find)));
        // The next scan, an order number, opens that order.
        scanWhenIdle(orders, "IN-0003");
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(ArrivalRegistrationGoodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("IN-0003", next.getStringExtra("inNo"));
    }

    @Test
    public void unboxingOpensWhenNoOwnerIsTheMembersOwn() throws Exception {
        // Of several owners, none has the member's own id: no owner is taken, and the page still opens.
        DFCacheHelper.setMemberId("50009");
        OwnerUtil.setAllOwnerString("[{\"id\":\"50002\",\"name\":\"Partner Trading\"},{\"id\":\"50001\",\"name\":\"Own Goods\"}]");
        UnBoxingActivity page = openFromMenu(PdaMenu.PDA_UNBOXING, UnBoxingActivity.class);
        // The page stays open, and the owner name it shows is empty.
        assertFalse(page.isFinishing());
        assertEquals("", page.getOwnerView().getOwnerName().toString());
    }

    @Test
    public void qcRegistrationListDropsOrdersCheckedElsewhereWhenShownAgain() throws Exception {
        QualityCheckRegisterActivity list = openFromMenu(PdaMenu.PDA_QC_REGISTER, QualityCheckRegisterActivity.class);
        // The list page's controller is last in opened, right after openFromMenu.
        ActivityController<?> controller = opened.get(opened.size() - 1);
        RecyclerView orders = list.findViewById(R.id.recyclerView);
        // QR-0001 is the only registration waiting for its check.
        waitUntil(() -> size(orders) == 1);
        // QR-0001, the only registration awaiting its check, is checked on another handheld.
        synchronized (server) {
            // Nested inside the same monitor that row takes. Java monitors are reentrant, so the
            // nested lock does not block, and the state change is made while the server cannot
            // write.
            row("qcRegOrders", "billSn", "QR-0001").addProperty("stateNo", "30");
        }
        // Pausing and resuming makes the page show again. The list must then be read again without
        // QR-0001.
        controller.pause().resume();
        idle();
        waitUntil(() -> size(orders) == 0);
    }

    @Test
    public void viewInvoiceRetriesTheInterceptedCodeAfterAnEarlierScanFailed() throws Exception {
        PostOrderCheckActivity page = openFromMenu(PdaMenu.PDA_VIEW_INVOICE, PostOrderCheckActivity.class);
        // Order and wave codes carry two trailing characters, which the order-number interception removes.
        InterceptSetBean set = new InterceptSetBean();
        // Order-number interception: slice by the end of the code and remove its last 2
        // characters. For example, "W-0651XX" becomes "W-0651".
        set.setCfg_StockProc_Good_bBarcodeSlice(true);
        set.setCfg_StockProc_Good_SliceBy("Last");
        set.setCfg_StockProc_Good_RemoveLast("2");
        // Saved in the cache after the page opened, and still applied to its scans.
        InterceptBarcodeCache.putOrderNoBarcodeSet(set);
        // A wave that is not found, neither as scanned nor as intercepted.
        scanWhenIdle(page, "W-9999XX");
        // The next code is found once intercepted.
        scanWhenIdle(page, "W-0651XX");
        // The second scan is cut to "W-0651" and opens that wave's first order, YT0651.
        waitUntil(() -> "YT0651".equals(text(page, R.id.tv_order_no)));
    }

    @Test
    public void mergedReceiptWhoseOwnersLeaveOutTheMemberLooksTheScanUpUnderTheFirstOwner() throws Exception {
        // Neither a saved owner nor the member (10001) is among the owners: the first owner is taken.
        DFCacheHelper.setMemberId("10001");
        OwnerUtil.setAllOwnerString("[{\"id\":\"50001\",\"name\":\"Own Goods\"}]");
        // An escaped receive model that makes the receipt menu entry open merged receipt.
        LabelCacheHelper.setReceiveGoodsModel("\u5408\u5e76\u6536\u8d27");
        ConsolidatedReceiptActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, ConsolidatedReceiptActivity.class);
        // The owner shown is the first one in the list, 50001.
        assertEquals("Own Goods", orders.getTvOwnerName().getText().toString());
        scanWhenIdle(orders, "IN-0650");
        // IN-0650 is found under that owner and listed.
        waitUntil(() -> size(orders.findViewById(R.id.recycleview_orders)) == 1);
    }
}
