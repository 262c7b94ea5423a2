/*
 * Drives the receiving, receive-and-box and material QC pages under Robolectric against a
 * WmsServer started afresh for each test, checking both what the pages show and what the server's
 * tables hold afterwards. setUp seeds the local caches with a login, a store, one owner and no
 * permissions, and then snapshots the box table. Every page is built through open(), which records
 * its controller in opened, so tearDown can shut each page down before stopping the server.
 * Assertions on server state go through small lookups (inbound, stock, position, materialQcOrder)
 * that read the named table while holding the server's monitor. rowView lays out a RecyclerView so
 * that its row views exist to tap or read.
 */
package jky.df.pda.goodslocation;

import static df.jky.pda.TestSupport.clearStarted;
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
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import df.jky.pda.TestSupport;
import df.jky.pda.common.addsn.AutoCreatSnActivity;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.receivegoodssetting.ReceiveGoodsSetActivity;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBeanCache;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.activity.ConsolidateReceiptGoodsByQualityCheckActivity;
import jky.df.pda.goodslocation.activity.ConsolidatedReceiptActivity;
import jky.df.pda.goodslocation.activity.InStorageOrdersActivity;
import jky.df.pda.goodslocation.activity.ReceiveAndBoxingGoodsActivity;
import jky.df.pda.goodslocation.activity.ReceiveBoxListActivity;
import jky.df.pda.goodslocation.activity.ReceiveGoodsActivity;
import jky.df.pda.goodslocation.activity.ReceiveGoodsByQualityCheckActivity;
import jky.df.pda.goodslocation.activity.ReceivedGoodsDetailActivity;
import jky.df.pda.goodslocation.activity.ReceiveGoodsWithoutOrderActivity;
import jky.df.pda.goodslocation.activity.ReceivingAndBoxingOrdersActivity;
import jky.df.pda.goodslocation.mrp_material_qc.QcListActivity;
import jky.df.pda.goodslocation.mrp_material_qc.QcOrderBean;
import jky.df.pda.goodslocation.mrp_material_qc.qc.DoQcWithOutItemsActivity;
import jky.df.pda.goodslocation.mrp_material_qc.qc.DoQcWithItemsActivity;
import jky.df.pda.goodslocation.mrp_material_qc.qc.MaterialCheckByQualitativeActivity;
import jky.df.pda.goodslocation.mrp_material_qc.qc.MaterialCheckByQuantityActivity;
import jky.df.pda.goodslocation.mrp_material_qc.defect.DefectListActivity;
import jky.df.pda.goodslocation.mrp_material_qc.select.SelectQcPlanActivity;
import jky.df.pda.goodslocation.mrp_material_qc.widget.QcResultView;
import df.jky.pda.common.util.OnClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wms.server.WmsServer;

/** The receiving side of the goods module carried to the server: receiving with QC, received-goods detail, receive and box. */
@RunWith(RobolectricTestRunner.class)
public class GoodsReceiveFlowTest {
    /**
     * The server for the current test, created in setUp and stopped in tearDown; table(name) gives
     * the rows of one of its tables, which the tests read and, for qcConfigs, also write.
     */
    private WmsServer server;
    /**
     * Every controller that open() builds, in build order. tearDown walks it to shut pages down,
     * and controllerOf searches it. One test removes its last entry by hand after destroying that
     * page itself.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * How many receiveBoxes rows exist before the test runs, so the box test can check differences
     * rather than absolute counts: start 0, one box after confirm gives 1 - 0 = 1, and after
     * receiving the count returns to 0.
     */
    private int receiveBoxesAtStart;

    /**
     * Runs before each test; the server must be running before the login and caches are stored,
     * and the box count is read last, once the server is up.
     */
    @Before
    public void setUp() throws Exception {
        // Sets up speech from the cached TTS settings before any page is created.
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        // A new server per test, so a test that changes orders, stock or QC rows does not leak
        // into another.
        server = TestSupport.startServer();
        // Stores the login for account 40001 through the shared test helper.
        TestSupport.storeLogin("40001");
        DFCacheHelper.setStoreName("Main Warehouse");
        DFCacheHelper.setStoreType(1);
        // One owner, id 50001 "Own Goods"; the owner-switch test replaces this list with two
        // entries.
        OwnerUtil.setAllOwnerString("[{\"id\":\"50001\",\"name\":\"Own Goods\"}]");
        // Starts from no granted permissions in every test.
        PDAPermissionHelper.clearAllPermission();
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
        // Read after the server has started, so it counts the box rows the server starts with.
        receiveBoxesAtStart = server.table("receiveBoxes").size();
    }

    /**
     * Shuts down every page opened during the test, then the server.
     */
    @After
    public void tearDown() {
        // Walks pages in the order they were opened; a page removed from opened earlier is
        // skipped.
        for (ActivityController<?> c : opened) {
            try {
                // Moves each page through the remaining lifecycle steps. A RuntimeException from
                // one page is swallowed, so the other pages and server.stop() still run.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // Stopped only after the pages are gone.
        server.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void receivingWithQcPutsQualifiedAndUnqualifiedGoodsOnTheirPositions() throws Exception {
        // Scanning IN-0651 on the order list must open the QC receiving page; openOrder also waits
        // until the goods list has rows.
        ReceiveGoodsByQualityCheckActivity page = openOrder("IN-0651", ReceiveGoodsByQualityCheckActivity.class);
        // Qualified mode (the default): two scans of the goods, then the receiving position.
        scanWhenIdle(page, "6900000000011");
        scanWhenIdle(page, "6900000000011");
        // The counter's text starts with the scanned quantity, so "2/" means both scans were
        // counted before the position is scanned.
        waitUntil(() -> text(page, R.id.tv_uninner_count).startsWith("2/"));
        // A position scanned after goods places the scanned goods there, which shows as the
        // position name in a row.
        scanWhenIdle(page, "RECV-01");
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        waitUntil(() -> rowsText(goods).contains("RECV-01"));
        // Unqualified mode: one scan, then a position for unqualified goods (type 4).
        page.findViewById(R.id.cb_qc_okNG).performClick();
        idle();
        scanWhenIdle(page, "6900000000011");
        // The counter keeps running across modes: 2 qualified plus 1 unqualified gives "3/".
        waitUntil(() -> text(page, R.id.tv_uninner_count).startsWith("3/"));
        scanWhenIdle(page, "DEF-01");
        waitUntil(() -> rowsText(goods).contains("DEF-01"));
        page.findViewById(R.id.bt_confirm).performClick();
        // The confirm tap posts the receipt; the test polls the server until the order's status
        // reads "done".
        waitUntil(() -> "done".equals(inbound("IN-0651").get("status").getAsString()));
        // The 2 qualified units end up on RECV-01 and the 1 unqualified unit on DEF-01, both as
        // SKU 71001.
        assertEquals(2, stock("RECV-01", "71001"), 0);
        assertEquals(1, stock("DEF-01", "71001"), 0);
        // After posting, the page finishes itself.
        waitUntil(page::isFinishing);
    }

    @Test
    public void mergedReceiptOfAQcOrderReceivesItsUnqualifiedGoodsOnAnUnqualifiedPositionOnly() throws Exception {
        // Opens the merged-receipt order list through the shared helper, passing this::open so the
        // page is tracked.
        ConsolidatedReceiptActivity orders = TestSupport.openMergedReceipt(this::open);
        RecyclerView list = orders.findViewById(R.id.recycleview_orders);
        // Scanning an order number adds that order to the merged list; the wait requires exactly
        // one row.
        scanWhenIdle(orders, "IN-0651");
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        orders.findViewById(R.id.bt_confirm).performClick();
        // Returns the next started intent, or null if none started in time; the failure message
        // then shows the last toast.
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(ConsolidateReceiptGoodsByQualityCheckActivity.class.getName(), next.getComponent().getClassName());
        // Builds the QC merged-receipt page with the intent the list started, so it gets the
        // list's extras.
        ConsolidateReceiptGoodsByQualityCheckActivity page = open(ConsolidateReceiptGoodsByQualityCheckActivity.class, next);
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        // Unqualified mode: the goods, then a position for qualified goods, which is refused, then one for unqualified goods.
        page.findViewById(R.id.cb_qc_okNG).performClick();
        idle();
        scanWhenIdle(page, "6900000000011");
        // One unit counted, "1/", before any position is scanned.
        waitUntil(() -> text(page, R.id.tv_uninner_count).startsWith("1/"));
        // RECV-01 is a qualified position: the page rejects it with a toast ending in the
        // position-error string, and the unit stays unplaced.
        scanWhenIdle(page, "RECV-01");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(app().getString(R.string.common_uncertified_received_position_error)));
        // DEF-01 is accepted for the unqualified unit and shows up in the rows.
        scanWhenIdle(page, "DEF-01");
        waitUntil(() -> rowsText(goods).contains("DEF-01"));
        // A QC order is received whole: not yet.
        page.findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(app().getString(R.string.common_qc_receiving_uncompelete)));
        // Qualified mode: the rest, on a position for qualified goods.
        page.findViewById(R.id.cb_qc_okNG).performClick();
        idle();
        scanWhenIdle(page, "6900000000011");
        scanWhenIdle(page, "6900000000011");
        // 1 unqualified plus 2 qualified: "3/".
        waitUntil(() -> text(page, R.id.tv_uninner_count).startsWith("3/"));
        scanWhenIdle(page, "RECV-01");
        waitUntil(() -> rowsText(goods).contains("RECV-01"));
        // Waits 1.3 s of real time before the second confirm tap on this page.
        Thread.sleep(1300);
        page.findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> "done".equals(inbound("IN-0651").get("status").getAsString()));
        // Same outcome as single-order receiving: 2 on RECV-01 and 1 on DEF-01.
        assertEquals(2, stock("RECV-01", "71001"), 0);
        assertEquals(1, stock("DEF-01", "71001"), 0);
    }

    @Test
    public void receivingOnSeveralPositionsSetInTheSettingsConfirmsTheReceivedGoodsDetail() throws Exception {
        // Opens the order list for receiving from the main menu.
        InStorageOrdersActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, InStorageOrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycleview_orders);
        // Waits for orders to load before using the menu, so the list is not reloaded while the
        // test works on it.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The page's menu: its last entry is the local setting, where receiving on several positions is switched on.
        ViewGroup right = orders.findViewById(df.jky.pda.router.R.id.title_right_content);
        // The first child of the title bar's right area opens the page's popup menu.
        right.getChildAt(0).performClick();
        idle();
        // The latest popup window shown in the app holds the menu's RecyclerView.
        RecyclerView menu = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview);
        // Taps the last menu row, found from the adapter's count rather than a fixed index.
        rowView(menu, menu.getAdapter().getItemCount() - 1).performClick();
        // The setting page is started for a result, so it is read from the for-result queue.
        ShadowActivity.IntentForResult asked = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(ReceiveGoodsSetActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Opens the setting page with the same intent, so it is set up as the list would set it
        // up.
        ReceiveGoodsSetActivity setting = open(ReceiveGoodsSetActivity.class, asked.intent);
        ((ToggleButton) setting.findViewById(R.id.btn_multiple_positions)).performClick();
        // Destroys the setting page at once and removes it from opened, so tearDown does not shut
        // it down a second time.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        // The toggle is saved straight to the RECEIVE_PRINT cache, before any result goes back to
        // the list.
        assertTrue(ReceivePrintBeanCache.getPrint("RECEIVE_PRINT").isMultiplePositions());
        // Empties the plain started-activity queue, so the next wait returns the receiving page
        // and not the setting page.
        while (shadowOf(orders).getNextStartedActivity() != null) {
            // the setting page, opened above
        }
        // The order: both goods scanned, then their position; all being placed, the received goods' detail opens.
        double before = stock("A-01-02", "71002");
        // Scanning the order number opens that order's receiving page.
        scanWhenIdle(orders, "IN-0653");
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        // With these settings the order opens on the plain receiving page, not the QC one.
        assertEquals(ReceiveGoodsActivity.class.getName(), next.getComponent().getClassName());
        ReceiveGoodsActivity page = open(ReceiveGoodsActivity.class, next);
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        // Two scans of the same barcode count 2 units, as "2/" then confirms.
        scanWhenIdle(page, "6900000000028");
        scanWhenIdle(page, "6900000000028");
        waitUntil(() -> text(page, R.id.tv_uninner_count).startsWith("2/"));
        // With multiple positions on, scanning a position opens the detail page instead of posting
        // at once.
        scanWhenIdle(page, "A-01-02");
        // The detail page is the next page started by the receiving page.
        Intent detailIntent = TestSupport.waitForNextActivity(page);
        assertNotNull("no detail opened; last toast: " + ShadowToast.getTextOfLatestToast(), detailIntent);
        assertEquals(ReceivedGoodsDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // Stock on A-01-02 is still the value read before scanning: nothing is posted until the
        // detail is confirmed.
        assertEquals(before, stock("A-01-02", "71002"), 0);
        ReceivedGoodsDetailActivity detail = open(ReceivedGoodsDetailActivity.class, detailIntent);
        RecyclerView placed = detail.findViewById(R.id.rl_goods_list);
        // One row, for the single position the goods were placed on.
        waitUntil(() -> placed.getAdapter() != null && placed.getAdapter().getItemCount() == 1);
        // The row's position field ends with the position name.
        assertTrue(((TextView) rowView(placed, 0).findViewById(R.id.tv_goods_hw)).getText().toString().endsWith("A-01-02"));
        // Confirming the detail posts the receipt.
        detail.findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> "done".equals(inbound("IN-0653").get("status").getAsString()));
        // Adds exactly the 2 scanned units to the stock that was there before, for example 5 then
        // 7.
        assertEquals(before + 2, stock("A-01-02", "71002"), 0);
    }

    @Test
    public void receivingSerialGoodsTakesTheSerialsMadeByTheNumberingRule() throws Exception {
        // IN-0654 opens on the plain receiving page.
        ReceiveGoodsActivity page = openOrder("IN-0654", ReceiveGoodsActivity.class);
        // The configs check serials on receipt: a serial goods' scan opens its SN page.
        scanWhenIdle(page, "6900000651511");
        // Scanning a goods that needs serials starts the SN page for a result; startedForResult
        // skips any other pages started first.
        Intent sn = startedForResult(page, GoodsAddSerialActivity.class);
        // (a copy: the SN page retargets its own intent when it opens the numbering rule page)
        GoodsAddSerialActivity serials = open(GoodsAddSerialActivity.class, new Intent(sn));
        // Its menu's last entry makes serials by the numbering rule.
        Thread.sleep(1300);
        ((ViewGroup) serials.findViewById(df.jky.pda.router.R.id.title_right_content)).getChildAt(0).performClick();
        // The SN page's popup menu; its last row leads to the numbering rule page.
        RecyclerView menu = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview);
        rowView(menu, menu.getAdapter().getItemCount() - 1).performClick();
        // The rule page is started for a result by the SN page.
        Intent rule = startedForResult(serials, AutoCreatSnActivity.class);
        AutoCreatSnActivity auto = open(AutoCreatSnActivity.class, rule);
        ((TextView) auto.findViewById(R.id.tvCodeSegment1)).setText("货品编号");
        ((TextView) auto.findViewById(R.id.etPrefix)).setText("X");
        ((TextView) auto.findViewById(R.id.etJoiner)).setText("-");
        ((TextView) auto.findViewById(R.id.etSerialNumberLength)).setText("3");
        ((TextView) auto.findViewById(R.id.etSnNumber)).setText("2");
        // Saving the rule sets the rule page's result and finishes it; the fields set above give
        // prefix X, joiner -, a length of 3 and 2 serials.
        auto.findViewById(R.id.btnSave).performClick();
        // The result is only certain once the page is finishing.
        waitUntil(auto::isFinishing);
        // Robolectric does not deliver results between pages by itself, so the rule page's result
        // code and intent are handed to the SN page against the intent it started.
        shadowOf(serials).receiveResult(rule, shadowOf(auto).getResultCode(), shadowOf(auto).getResultIntent());
        // The SN total ends with 2, the count typed on the rule page.
        waitUntil(() -> text(serials, R.id.snTotal).endsWith("2"));
        // Waits 1.3 s of real time before confirming the serials.
        Thread.sleep(1300);
        // Confirm sets the SN page's result.
        serials.findViewById(R.id.bt_confirm).performClick();
        // The result goes back to the receiving page against sn, the intent it started. That
        // intent was kept unchanged because the SN page ran on a copy.
        shadowOf(page).receiveResult(sn, shadowOf(serials).getResultCode(), shadowOf(serials).getResultIntent());
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        // The first goods row shows 2 checked, one per generated serial.
        waitUntil(() -> "2".equals(((TextView) rowView(goods, 0).findViewById(R.id.et_checked_count)).getText().toString()));
        // Here the position scan alone completes the order: no confirm tap comes before the server
        // reports "done".
        scanWhenIdle(page, "RECV-01");
        waitUntil(() -> "done".equals(inbound("IN-0654").get("status").getAsString()));
        // Both serial units are on RECV-01 as SKU 651511.
        assertEquals(2, stock("RECV-01", "651511"), 0);
    }

    @Test
    public void receiveAndBoxPacksTheGoodsIntoABoxThatIsReceivedOnItsScannedPosition() throws Exception {
        // Opens the order list for receiving and boxing from its own menu entry.
        ReceivingAndBoxingOrdersActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT_AND_BOXING, ReceivingAndBoxingOrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycleview_orders);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Scanning the order number opens its receive-and-box page.
        scanWhenIdle(orders, "IN-0652");
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        ReceiveAndBoxingGoodsActivity page = open(ReceiveAndBoxingGoodsActivity.class, next);
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        // All three goods into one box.
        scanWhenIdle(page, "6900000000011");
        scanWhenIdle(page, "6900000000011");
        scanWhenIdle(page, "6900000000011");
        waitUntil(() -> text(page, R.id.tv_uninner_count).startsWith("3/"));
        // Confirm seals the box and opens the box list.
        page.findViewById(R.id.bt_confirm).performClick();
        Intent boxesIntent = TestSupport.waitForNextActivity(page);
        assertNotNull("no box list opened; last toast: " + ShadowToast.getTextOfLatestToast(), boxesIntent);
        assertEquals(ReceiveBoxListActivity.class.getName(), boxesIntent.getComponent().getClassName());
        // Exactly one box row was added on the server, measured against the count taken in setUp.
        assertEquals(1, server.table("receiveBoxes").size() - receiveBoxesAtStart);
        // The box list: the box is put on the scanned position, then received there.
        ReceiveBoxListActivity boxes = open(ReceiveBoxListActivity.class, boxesIntent);
        // The box list shows that one box.
        RecyclerView boxList = boxes.findViewById(R.id.recyclerView);
        waitUntil(() -> boxList.getAdapter() != null && boxList.getAdapter().getItemCount() == 1);
        // Scanning a position assigns it to the box.
        scanWhenIdle(boxes, "RECV-01");
        // Polls the newest box row until its positionsId is 80003.
        waitUntil(() -> "80003".equals(server.table("receiveBoxes").get(server.table("receiveBoxes").size() - 1).getAsJsonObject().get("positionsId").getAsString()));
        // The scan field's hint switches to asking for a box number once the position has been
        // taken.
        waitUntil(() -> ((ScanEditText) boxes.findViewById(R.id.edt_goods_barcode)).getHint().toString().equals(app().getString(R.string.common_scan_box_no)));
        // Waits 1.3 s of real time before the receive tap.
        Thread.sleep(1300);
        // Receives the boxes on their positions.
        boxes.findViewById(R.id.bt_receive).performClick();
        waitUntil(() -> "done".equals(inbound("IN-0652").get("status").getAsString()));
        // The box's 3 units are on RECV-01 as SKU 71001.
        assertEquals(3, stock("RECV-01", "71001"), 0);
        // Receiving removes the box row, so the table is back to its size at the start.
        assertEquals(receiveBoxesAtStart, server.table("receiveBoxes").size());
        // The box list finishes once its boxes are received.
        waitUntil(boxes::isFinishing);
    }

    @Test
    public void receiveAndBoxHungUpPartwayReopensWithWhatWasReceived() throws Exception {
        // Same start as the box test: the order list, then IN-0652's receive-and-box page.
        ReceivingAndBoxingOrdersActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT_AND_BOXING, ReceivingAndBoxingOrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycleview_orders);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        scanWhenIdle(orders, "IN-0652");
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        ReceiveAndBoxingGoodsActivity page = open(ReceiveAndBoxingGoodsActivity.class, next);
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        // Two of the order's units are scanned before hanging up.
        scanWhenIdle(page, "6900000000011");
        scanWhenIdle(page, "6900000000011");
        waitUntil(() -> text(page, R.id.tv_uninner_count).startsWith("2/"));
        // The menu's second entry hangs the order up, once confirmed.
        View menuButton = ((ViewGroup) page.findViewById(df.jky.pda.router.R.id.title_right_content)).getChildAt(0);
        // The menu button must be visible on this page before it is tapped.
        assertEquals(View.VISIBLE, menuButton.getVisibility());
        // Opens the page's popup menu.
        menuButton.performClick();
        idle();
        RecyclerView menu = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview);
        // The menu row at index 1, which hangs the order up.
        rowView(menu, 1).performClick();
        idle();
        // The hang-up asks for confirmation; tapping submit on the latest dialog goes ahead with
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // Once hung up, the page finishes.
        waitUntil(page::isFinishing);
        // Opened again, the order shows the two received.
        scanWhenReady(orders, "IN-0652");
        Intent again = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), again);
        // The reopened page is built from the new intent.
        ReceiveAndBoxingGoodsActivity reopened = open(ReceiveAndBoxingGoodsActivity.class, again);
        RecyclerView restored = reopened.findViewById(R.id.rl_goods_list);
        waitUntil(() -> restored.getAdapter() != null && restored.getAdapter().getItemCount() > 0);
        // The restored counter starts with "2/", the two units scanned before the hang-up.
        assertTrue(text(reopened, R.id.tv_uninner_count).startsWith("2/"));
    }

    @Test
    public void materialQcPassesAnOrderWhoseSampleTheSamplingPlanAccepts() throws Exception {
        // Opens QC-0651 on the QC page without items; QC items are switched off in the server
        // config for this test.
        DoQcWithOutItemsActivity page = openMaterialQc("QC-0651");
        // The plan samples 10 of the 50 and accepts one unqualified.
        waitUntil(() -> "10.0".equals(text(page, R.id.sampleQty)));
        // Types 1 unqualified into the sample.
        typeCount(page, R.id.sampleUnPassQty, "1");
        // 1 unqualified is within the 1 the plan accepts, so the whole lot of 50 is marked as
        // passed.
        waitUntil(() -> "50.0".equals(text(page, R.id.passQty)));
        // Passed in the sample: 10 - 1 = 9.
        assertEquals("9.0", text(page, R.id.samplePassQty));
        // Saving a passed check needs no handling choice; the page finishes once the server
        // accepts it.
        page.findViewById(R.id.save).performClick();
        waitUntil(page::isFinishing);
        // The page's tip is the stand-in's message of what was done.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Updated"));
        JsonObject order = materialQcOrder("QC-0651");
        // Result 1 marks the order as passed.
        assertEquals(1, order.get("result").getAsInt());
        assertEquals(50, order.get("passQty").getAsDouble(), 0);
        // The single unqualified unit in the sample is stored as sampleUnpassQty.
        assertEquals(1, order.get("sampleUnpassQty").getAsDouble(), 0);
        // The sampling plan's id is stored with the check.
        assertEquals("651401", order.get("sampleId").getAsString());
    }

    @Test
    public void materialQcFailsAnOrderWhoseSampleIsRejectedAndSavesItOnlyWithAHandling() throws Exception {
        // Same order and page as the passing test.
        DoQcWithOutItemsActivity page = openMaterialQc("QC-0651");
        waitUntil(() -> "10.0".equals(text(page, R.id.sampleQty)));
        // 2 unqualified is more than the 1 the plan accepts.
        typeCount(page, R.id.sampleUnPassQty, "2");
        // The plan rejects the sample, so all 50 of the lot count as unqualified.
        waitUntil(() -> "50.0".equals(text(page, R.id.unPassQty)));
        // Saving without a handling for the unqualified goods is refused.
        page.findViewById(R.id.save).performClick();
        idle();
        // The refusal is shown as a toast ending in the page's fixed message.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("请选择不合格品处理方式"));
        // The server row has no result yet, so nothing was stored by the refused save.
        assertTrue(!materialQcOrder("QC-0651").has("result"));
        // Chooses return-all as the handling.
        page.findViewById(R.id.returnAll).performClick();
        idle();
        // With a handling chosen, saving goes through and the page finishes.
        page.findViewById(R.id.save).performClick();
        waitUntil(page::isFinishing);
        JsonObject order = materialQcOrder("QC-0651");
        // the server's result: 0 fails the order (1 passes it)
        assertEquals(0, order.get("result").getAsInt());
        // All 50 are stored as unqualified.
        assertEquals(50, order.get("unpassQty").getAsDouble(), 0);
    }

    @Test
    public void materialQcWithItemsStoresTheCheckWithTheResultsOfItsItems() throws Exception {
        // With QC items on, the order opens on the QC page with items.
        DoQcWithItemsActivity page = openMaterialQc("QC-0653", DoQcWithItemsActivity.class);
        // The order's scheme has one qualitative item, sampled by plan 651401 (10 of the 30, accepting 1 unqualified).
        RecyclerView items = page.findViewById(R.id.recyclerView);
        // Waits for both the scheme name and its single item row.
        waitUntil(() -> "T-shirt incoming check".equals(text(page, R.id.sampleName))
                && items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
        // Drops pages started earlier so the next wait returns the item's check page.
        clearStarted();
        // Tapping the item opens its check page.
        rowView(items, 0).performClick();
        Intent next = TestSupport.waitForNextActivity(page);
        // A qualitative item opens the qualitative check page.
        assertEquals(MaterialCheckByQualitativeActivity.class.getName(), next.getComponent().getClassName());
        MaterialCheckByQualitativeActivity check = open(MaterialCheckByQualitativeActivity.class, next);
        // The item uses the plan's sample size, 10.
        assertEquals("10.0", text(check, R.id.sampleQty));
        // All 10 of the sample pass.
        typeCount(check, R.id.samplePassQty, "10");
        // The plan's decision on the sample: qualified.
        waitUntil(() -> ((QcResultView) check.findViewById(R.id.qcResultView)).getResult() == 1);
        // Clears the click guard's last click time, so the save tap counts.
        OnClickUtils.clearLastClickTime();
        // Saving the item finishes the check page within the same call.
        check.findViewById(R.id.save).performClick();
        // Asserted at once, with no wait, so the item save finishes the page without waiting on
        // the server.
        assertTrue(check.isFinishing());
        // Back on the order, every item is checked: the order passes in full.
        controllerOf(page).pause().resume();
        idle();
        // With its only item passed, all 30 of the lot pass.
        waitUntil(() -> "30.0".equals(text(page, R.id.passQty)));
        // Clears the click guard again before saving the order.
        OnClickUtils.clearLastClickTime();
        page.findViewById(R.id.save).performClick();
        // The order save posts to the server and finishes the page.
        waitUntil(page::isFinishing);
        JsonObject order = materialQcOrder("QC-0653");
        assertEquals(1, order.get("result").getAsInt());
        assertEquals(30, order.get("passQty").getAsDouble(), 0);
        // The check is stored against the QC scheme.
        assertEquals("653401", order.get("schemeId").getAsString());
        // The first entry of the item list stored with the order.
        JsonObject item = order.getAsJsonArray("itemCreateDTOS").get(0).getAsJsonObject();
        // The item is stored against its standard detail id.
        assertEquals("653411", item.get("standardDetailId").getAsString());
        assertEquals(1, item.get("result").getAsInt());
        // The item's 10 sample passes are stored with it.
        assertEquals(10, item.get("samplePassQty").getAsDouble(), 0);
    }

    @Test
    public void materialQcWithItemsChecksAQuantityItemByTheValuesMeasuredOnItsSample() throws Exception {
        // Opens QC-0638 on the QC page with items.
        DoQcWithItemsActivity page = openMaterialQc("QC-0638", DoQcWithItemsActivity.class);
        // The cap's scheme has one item measured by value (head size 56 to 58), sampled by plan 651401: 2 of the 2, accepting 1 unqualified.
        RecyclerView items = page.findViewById(R.id.recyclerView);
        // Waits for the cap scheme's name and its single item.
        waitUntil(() -> "Cap size check".equals(text(page, R.id.sampleName))
                && items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
        // Drops earlier started pages before tapping the item.
        clearStarted();
        rowView(items, 0).performClick();
        Intent next = TestSupport.waitForNextActivity(page);
        // An item measured by value opens the quantity check page.
        assertEquals(MaterialCheckByQuantityActivity.class.getName(), next.getComponent().getClassName());
        MaterialCheckByQuantityActivity check = open(MaterialCheckByQuantityActivity.class, next);
        // The sample size for this item is 2.
        assertEquals("2.0", text(check, R.id.sampleQty));
        // Each sample's value is typed in the item's value list: 57 lies within the limits, 60 does not.
        check.findViewById(R.id.itemQcDetail).performClick();
        idle();
        // The dialog that opened, kept so it can be closed after both values are typed.
        Dialog values = ShadowDialog.getLatestDialog();
        RecyclerView rows = values.findViewById(R.id.recyclerView);
        // One value per sample unit: 57 is inside 56 to 58, 60 is not.
        String[] measured = {"57", "60"};
        // For each row, its value field opens a count dialog where the measured value is typed and
        // confirmed.
        for (int i = 0; i < measured.length; i++) {
            rowView(rows, i).findViewById(R.id.value).performClick();
            idle();
            // The count dialog opened by this row's value field.
            Dialog count = ShadowDialog.getLatestDialog();
            ((TextView) count.findViewById(R.id.et_count)).setText(measured[i]);
            // Confirms the typed value for this row.
            count.findViewById(R.id.btn_ok).performClick();
            idle();
        }
        // Closing the values dialog updates the pass and fail counts.
        values.findViewById(R.id.close).performClick();
        idle();
        // One value inside the limits: 1 passed.
        assertEquals("1.0", text(check, R.id.samplePassQty));
        // One outside: 1 unqualified.
        assertEquals("1.0", text(check, R.id.sampleUnpassQty));
        // The plan's decision on one unqualified of the sample: qualified.
        waitUntil(() -> ((QcResultView) check.findViewById(R.id.qcResultView)).getResult() == 1);
        // Clears the click guard before the item save.
        OnClickUtils.clearLastClickTime();
        check.findViewById(R.id.save).performClick();
        // Checked at once, with no wait, as in the qualitative item test.
        assertTrue(check.isFinishing());
        // Resumes the order page so it picks up the item's result.
        controllerOf(page).pause().resume();
        idle();
        // The item passed, so the whole lot of 2 passes.
        waitUntil(() -> "2.0".equals(text(page, R.id.passQty)));
        // Clears the click guard before the order save.
        OnClickUtils.clearLastClickTime();
        page.findViewById(R.id.save).performClick();
        waitUntil(page::isFinishing);
        // The stored order holds the item and one result per measured value.
        JsonObject order = materialQcOrder("QC-0638");
        assertEquals(1, order.get("result").getAsInt());
        JsonObject item = order.getAsJsonArray("itemCreateDTOS").get(0).getAsJsonObject();
        // The item is stored against its standard detail id.
        assertEquals("638411", item.get("standardDetailId").getAsString());
        assertEquals(1, item.get("result").getAsInt());
        // The measured values are stored in the order they were typed.
        JsonObject first = item.getAsJsonArray("itemResultCreateDTOS").get(0).getAsJsonObject();
        JsonObject second = item.getAsJsonArray("itemResultCreateDTOS").get(1).getAsJsonObject();
        assertEquals(57, first.get("testValue").getAsDouble(), 0);
        // 57 is stored with testResult 1, inside the limits.
        assertEquals(1, first.get("testResult").getAsInt());
        assertEquals(60, second.get("testValue").getAsDouble(), 0);
        // 60 is stored with testResult 0, outside the limits.
        assertEquals(0, second.get("testResult").getAsInt());
    }

    @Test
    public void materialQcWithItemsFailsAnItemByTheDefectsChosenForItsSample() throws Exception {
        // Same order as the qualitative item test, here failed through defects.
        DoQcWithItemsActivity page = openMaterialQc("QC-0653", DoQcWithItemsActivity.class);
        RecyclerView items = page.findViewById(R.id.recyclerView);
        // Waits for the single item before tapping it.
        waitUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
        // Drops earlier started pages before tapping the item.
        clearStarted();
        rowView(items, 0).performClick();
        // The item's check page, opened from the intent the order page started.
        MaterialCheckByQualitativeActivity check = open(MaterialCheckByQualitativeActivity.class, TestSupport.waitForNextActivity(page));
        // 8 of the 10 sample units pass; the other 2 get defects.
        typeCount(check, R.id.samplePassQty, "8");
        // The other 2 of the sample: the defect list (categories and defects of the stand-in) takes a stain for both.
        clearStarted();
        // Opens the defect list page.
        check.findViewById(R.id.tv_add_defect).performClick();
        // The defect list page started by the check page.
        Intent pick = TestSupport.waitForNextActivity(check);
        DefectListActivity defects = open(DefectListActivity.class, pick);
        // The defect list has one entry.
        waitUntil(() -> defects.getContentList().size() == 1);
        // Ticking the defect opens a count dialog for how many units have it.
        rowView(defects.findViewById(R.id.contentList), 0).findViewById(R.id.iv_checked).performClick();
        idle();
        // The count dialog opened by the tick.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_count)).setText("2");
        // Confirms a count of 2 for the ticked defect.
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        // Confirm sets the defect list's result.
        defects.findViewById(R.id.btnConfirm).performClick();
        // Delivers the defect list's result to the check page by hand, as RESULT_OK against the
        // intent it started.
        shadowOf(check).receiveResult(pick, Activity.RESULT_OK, shadowOf(defects).getResultIntent());
        idle();
        // 2 unqualified are more than the plan accepts: the item fails.
        waitUntil(() -> ((QcResultView) check.findViewById(R.id.qcResultView)).getResult() == 3);
        // Unqualified in the sample: 10 - 8 = 2.
        assertEquals("2.0", text(check, R.id.sampleUnpassQty));
        // Clears the click guard before the item save.
        OnClickUtils.clearLastClickTime();
        // Saves the failed item.
        check.findViewById(R.id.save).performClick();
        // Resumes the order page so it picks up the item's failure.
        controllerOf(page).pause().resume();
        idle();
        // Its only item failed: the order fails in full and is saved with a handling (all returned).
        waitUntil(() -> "30.0".equals(text(page, R.id.unPassQty)));
        // A failed order needs a handling before it can be saved.
        page.findViewById(R.id.returnAll).performClick();
        idle();
        // Clears the click guard before the order save.
        OnClickUtils.clearLastClickTime();
        page.findViewById(R.id.save).performClick();
        // With a handling chosen, the save goes through and the page finishes.
        waitUntil(page::isFinishing);
        JsonObject order = materialQcOrder("QC-0653");
        // Result 0 for the order.
        assertEquals(0, order.get("result").getAsInt());
        assertEquals(30, order.get("unpassQty").getAsDouble(), 0);
        JsonObject item = order.getAsJsonArray("itemCreateDTOS").get(0).getAsJsonObject();
        // Result 0 for the item.
        assertEquals(0, item.get("result").getAsInt());
        // The chosen defect is stored under the item.
        JsonObject defect = item.getAsJsonArray("itemResultOfDXCreateDTOS").get(0).getAsJsonObject();
        // The defect is stored by its id.
        assertEquals(653431, defect.get("bugId").getAsLong());
        // The 2 units with the defect are stored as testCount.
        assertEquals(2, defect.get("testCount").getAsDouble(), 0);
    }

    @Test
    public void materialQcWithItemsRefusesAnOrderWithoutAQcSchemeUntilOneIsChosen() throws Exception {
        // QC-0654 names no QC scheme: it opens without one and without items.
        DoQcWithItemsActivity page = openMaterialQc("QC-0654", DoQcWithItemsActivity.class);
        // The page has loaded once the goods name shows.
        waitUntil(() -> "T-shirt".equals(text(page, R.id.goodsName)));
        idle();
        // Clears the click guard so the save tap is not ignored.
        OnClickUtils.clearLastClickTime();
        // Saving without a scheme is refused.
        page.findViewById(R.id.save).performClick();
        idle();
        // The refusal is shown as a toast ending in the page's fixed message.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("请选择质检方案"));
        // The page stays open.
        assertTrue(!page.isFinishing());
        // The server row has no result, so nothing was stored.
        assertTrue(!materialQcOrder("QC-0654").has("result"));
        // The QC plan picker lists the schemes of the order's goods; the one chosen brings its items.
        clearStarted();
        // Tapping the scheme name field opens the scheme picker.
        page.findViewById(R.id.sampleName).performClick();
        // The scheme picker started by the order page.
        Intent pick = TestSupport.waitForNextActivity(page);
        // The picker opened with that intent.
        SelectQcPlanActivity plans = open(SelectQcPlanActivity.class, pick);
        ListView list = plans.findViewById(R.id.listView);
        // The picker lists one scheme.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // A ListView row is tapped through performItemClick with a view the adapter builds for
        // position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Delivers the picker's result to the order page by hand.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        idle();
        RecyclerView items = page.findViewById(R.id.recyclerView);
        // The chosen scheme's name and its single item appear on the page.
        waitUntil(() -> "T-shirt incoming check".equals(text(page, R.id.sampleName))
                && items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aReceiptOntoAPositionThatTakesNoMixedGoodsIsStoredOnceThePositionIsSetToMix() throws Exception {
        // Sets the cached receive mode so that the PDA_RECEIPT menu entry opens the page for
        // receiving without an order.
        LabelCacheHelper.setReceiveGoodsModel("\u65e0\u5355\u6536\u8d27");
        // openFromMenu checks that this menu entry now opens the page for receiving without an
        // order.
        ReceiveGoodsWithoutOrderActivity page = openFromMenu(PdaMenu.PDA_RECEIPT, ReceiveGoodsWithoutOrderActivity.class);
        // Waits until the in-storage type is filled in, which shows the page has loaded.
        waitUntil(() -> !text(page, R.id.tv_instorage_type).isEmpty());
        // M-01 holds caps and takes no other goods.
        scanWhenIdle(page, "M-01");
        // The page shows M-01 as the receiving position.
        waitUntil(() -> "M-01".equals(text(page, R.id.tv_in_storage_position)));
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        // Scans a goods other than what M-01 holds.
        scanWhenIdle(page, "6900000000011");
        // Waits for the scanned goods to appear as one row.
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 1);
        // The condition never holds, so the call always waits out its full limit of 4 instead of
        // returning early.
        TestSupport.waitFor(() -> false, 4);
        // Waits 1.3 s of real time before the confirm tap.
        Thread.sleep(1300);
        // Confirms the receipt onto M-01.
        page.findViewById(R.id.bt_confirm).performClick();
        // Refused: the page asks to let the position take mixed goods.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit) != null);
        // While the dialog is open, no stock of SKU 71001 is on M-01.
        assertEquals(0, stock("M-01", "71001"), 0);
        // Accepting the dialog lets the position take mixed goods and posts the receipt again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // The unit is posted once the position allows mixed goods.
        waitUntil(() -> stock("M-01", "71001") == 1);
        // The position's isMultiGoods flag is now "1" on the server.
        assertEquals("1", position("M-01").get("isMultiGoods").getAsString());
        // The 2 units of SKU 651501 that M-01 already held are unchanged.
        assertEquals(2, stock("M-01", "651501"), 0);
    }

    // ------------------------------------------------------------------ helpers

    /** Opens material QC from the main menu and taps the inspection order, which opens its check (no QC items). */
    private DoQcWithOutItemsActivity openMaterialQc(String billSn) throws Exception {
        // Uses the page without items, which also writes "0" to the QC config.
        DoQcWithOutItemsActivity page = openMaterialQc(billSn, DoQcWithOutItemsActivity.class);
        // Waits until the goods name reads "T-shirt", so this helper fits only orders for that
        // goods.
        waitUntil(() -> "T-shirt".equals(text(page, R.id.goodsName)));
        return page;
    }

    /** Opens material QC as above, QC items switched on (config PC034101 "1") for DoQcWithItems, and opens the order's check. */
    private <T extends Activity> T openMaterialQc(String billSn, Class<T> type) throws Exception {
        // Only DoQcWithItemsActivity switches QC items on; any other type switches them off.
        boolean withItems = type == DoQcWithItemsActivity.class;
        // Changes the value of the first qcConfigs row on the server before the list opens, so the
        // list reads the new setting when it loads.
        server.table("qcConfigs").get(0).getAsJsonObject().addProperty("value", withItems ? "1" : "0");
        // Opens the QC list from its menu entry.
        QcListActivity list = openFromMenu(PdaMenu.PDA_MATERIAL_QC_REGISTER, QcListActivity.class);
        // Waits until the list has applied the config that was just written.
        waitUntil(() -> list.getEnableQcItem() == withItems);
        RecyclerView orders = list.findViewById(R.id.recyclerView);
        // A one-element array so the lambda can record a row index; -1 means not found yet.
        int[] row = {-1};
        // Polls the list until its data contains the bill; if it appears more than once, the last
        // match is used.
        waitUntil(() -> {
            // Without an adapter the data counts as empty, so the poll keeps going instead of
            // failing.
            List<?> data = orders.getAdapter() == null ? Collections.emptyList() : ((BaseQuickAdapter<?, ?>) orders.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) {
                if (billSn.equals(((QcOrderBean) data.get(i)).getInspectionBillSn())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        // Taps the order's row to open its check.
        rowView(orders, row[0]).performClick();
        // The check page started by the list.
        Intent next = TestSupport.waitForNextActivity(list);
        assertNotNull("no check opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        // The page started must be of the type the caller asked for.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Opens the check page with the list's intent.
        return open(type, next);
    }

    /**
     * Finds a page's controller by identity, so a test can move that page through pause and
     * resume; a page not built through open() fails with an AssertionError naming the page.
     */
    private ActivityController<?> controllerOf(Activity page) {
        // Searches the controllers in the order they were opened.
        for (ActivityController<?> c : opened) {
            if (c.get() == page) {
                return c;
            }
        }
        // No tracked controller holds this page.
        throw new AssertionError(page);
    }

    /** Taps a count field and types the count into the count dialog it opens. */
    private static void typeCount(Activity page, int field, String count) {
        // Tapping the field opens the count dialog.
        page.findViewById(field).performClick();
        idle();
        // The dialog opened by the tap; the test fails at once if none is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no count dialog", dialog);
        ((TextView) dialog.findViewById(R.id.et_count)).setText(count);
        // Confirms the typed count, then lets the page finish its work.
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    /** The texts of the rows a list shows, joined. */
    private static String rowsText(RecyclerView list) {
        // Collects every text shown in the laid-out rows.
        StringBuilder out = new StringBuilder();
        // The adapter is checked on each pass, so a list with no adapter gives "".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Rows with no laid-out view holder come back as null and are skipped; two rows "A"
            // and "RECV-01" give "A|RECV-01|".
            View row = rowView(list, i);
            // Only rows with a laid-out view add their texts.
            if (row != null) {
                texts(row, out);
            }
        }
        // The joined texts of all rows that were read.
        return out.toString();
    }

    /**
     * Walks a view tree depth first, appending each TextView's text followed by '|'. A TextView is
     * taken whole and its children are not searched.
     */
    private static void texts(View v, StringBuilder out) {
        // Checked before ViewGroup, so any TextView, including an EditText, adds its own text.
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            // Descends into each child of a ViewGroup in child order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first positions row whose positionsName equals name, or fails the test with an
     * AssertionError naming it.
     */
    private JsonObject position(String name) {
        // The stand-in changes its tables while it answers: read them under its lock.
        synchronized (server) {
            // Rows are compared by name, in table order.
            for (JsonElement e : server.table("positions")) {
                if (name.equals(e.getAsJsonObject().get("positionsName").getAsString())) {
                    // The first matching row.
                    return e.getAsJsonObject();
                }
            }
        }
        // No position with that name.
        throw new AssertionError(name);
    }

    /**
     * Returns the first materialQcOrders row whose inspectionBillSn equals billSn, or fails the
     * test with an AssertionError.
     */
    private JsonObject materialQcOrder(String billSn) {
        // The stand-in changes its tables while it answers: read them under its lock.
        synchronized (server) {
            // Rows are compared by bill number, in table order.
            for (JsonElement e : server.table("materialQcOrders")) {
                if (billSn.equals(e.getAsJsonObject().get("inspectionBillSn").getAsString())) {
                    // The first matching QC order.
                    return e.getAsJsonObject();
                }
            }
        }
        // No QC order with that bill number.
        throw new AssertionError(billSn);
    }

    /** Opens receiving from the main menu and scans the order number, which opens the order's receiving page. */
    private <T extends Activity> T openOrder(String inNo, Class<T> expected) throws Exception {
        // Opens the order list for receiving from its menu entry.
        InStorageOrdersActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, InStorageOrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycleview_orders);
        // Scanning before the list has loaded could lose the scan, so the wait comes first.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Scans the order number on the list page.
        scanWhenIdle(orders, inNo);
        // The page started by the order list.
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        // The caller names the page the order must open on; any other page fails the test.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Opens that page with the list's intent.
        T page = open(expected, next);
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        // The page is returned only once its goods list has rows.
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        return page;
    }

    /** The page of that type the page started for a result, passing over what earlier steps started. */
    private static Intent startedForResult(Activity page, Class<?> type) throws InterruptedException {
        // A one-element holder for the lambda's result.
        Intent[] found = new Intent[1];
        // Each poll takes one intent from the for-result queue; those for other pages are dropped,
        // and the wait ends at the first match.
        waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
            // Only an intent for a page of the requested type is kept.
            if (next != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                found[0] = next.intent;
            }
            // The wait ends once a matching intent has been taken.
            return found[0] != null;
        });
        // The intent the page started for the requested type.
        return found[0];
    }

    private <T extends Activity> T openFromMenu(PdaMenu menu, Class<T> expected) throws Exception {
        // Passes this::open, so pages opened by the shared menu helper are tracked for tearDown
        // and controllerOf.
        return TestSupport.openFromMenu(this::open, menu, expected);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent builds the page with no intent; otherwise the given intent is used, extras
        // included.
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        // Recorded before setup, so a page whose setup throws is still shut down in tearDown.
        opened.add(c);
        // setup() takes the page through create, start and resume until it is visible.
        c.setup();
        // Runs pending main-looper work before handing the page back.
        idle();
        return c.get();
    }

    /** A scan: the scanner types the whole code into the page's scan field at once, once the page is not busy (it drops scans then). */
    private static String text(Activity page, int id) {
        // Reads a view's text as a String; the view with that id must be a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first inboundOrders row whose inNo equals inNo, or fails the test with an
     * AssertionError.
     */
    private JsonObject inbound(String inNo) {
        // The stand-in changes its tables while it answers: read them under its lock.
        synchronized (server) {
            // Rows are compared by order number, in table order.
            for (JsonElement e : server.table("inboundOrders")) {
                if (inNo.equals(e.getAsJsonObject().get("inNo").getAsString())) {
                    // The first matching inbound order.
                    return e.getAsJsonObject();
                }
            }
        }
        // No inbound order with that number.
        throw new AssertionError(inNo);
    }

    /** The quantity of a SKU the server holds on a position (0 when none). */
    private double stock(String positionName, String skuId) {
        // Adds up every stock row for the pair, so rows of 1 and 2 give 3, and a pair with no rows
        // gives 0.
        double sum = 0;
        // The stand-in changes its tables while it answers: read them under its lock.
        synchronized (server) {
            // Every stock row is checked, not just the first match.
            for (JsonElement e : server.table("stock")) {
                JsonObject st = e.getAsJsonObject();
                // A row counts only when both its position name and its SKU match.
                if (positionName.equals(st.get("positionsName").getAsString()) && skuId.equals(st.get("skuId").getAsString())) {
                    // Adds this row's quantity to the total.
                    sum += st.get("quantity").getAsDouble();
                }
            }
        }
        // The total quantity for the position and SKU.
        return sum;
    }

    private static Application app() {
        // The Robolectric application, used for shadows of popup windows and for string resources.
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Robolectric does not lay out views on its own, so the list is measured and laid out at 480
     * by 4000 pixels before its holders are looked up. A position beyond what fits in that height
     * has no holder and gives null.
     */
    private static View rowView(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Looks up the view holder bound to that adapter position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The row's view, or null when that position has no bound holder.
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void mergedReceiptOpensTheReceivingSettingsFromItsMenu() throws Exception {
        // Opens the merged-receipt order list through the shared helper.
        ConsolidatedReceiptActivity orders = TestSupport.openMergedReceipt(this::open);
        // The page's menu: its last entry is the local setting.
        ViewGroup right = orders.findViewById(df.jky.pda.router.R.id.title_right_content);
        // The first child of the title bar's right area opens the page's popup menu.
        right.getChildAt(0).performClick();
        idle();
        // The menu's RecyclerView inside the latest popup window.
        RecyclerView menu = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview);
        // Taps the last menu row.
        rowView(menu, menu.getAdapter().getItemCount() - 1).performClick();
        // The local setting page is started for a result.
        ShadowActivity.IntentForResult asked = shadowOf(orders).getNextStartedActivityForResult();
        // The test fails if the tap started nothing.
        assertNotNull("the local setting opened nothing", asked);
        // The page started is the receiving settings page.
        assertEquals(ReceiveGoodsSetActivity.class.getName(), asked.intent.getComponent().getClassName());
    }

    @Test
    public void receivingByOrderForAnotherOwnerOpensTheOrderFoundByItsLogisticNumber() throws Exception {
        // Sets member id 10001 for this test.
        DFCacheHelper.setMemberId("10001");
        // Two owners: 10001 and the 50001 the other tests use.
        OwnerUtil.setAllOwnerString("[{\"id\":\"10001\",\"name\":\"demomember\"},{\"id\":\"50001\",\"name\":\"Own Goods\"}]");
        // Opens the order list for receiving from its menu entry.
        InStorageOrdersActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, InStorageOrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycleview_orders);
        // Waits 1.3 s of real time before tapping the owner selector.
        Thread.sleep(1300);
        // Opens the owner selector.
        orders.findViewById(R.id.layout_owner).performClick();
        // Waits until the owner popup window is showing.
        waitUntil(() -> shadowOf(app()).getLatestPopupWindow() != null);
        // The owner list inside that popup window.
        RecyclerView owners = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview);
        // Picks the owner at index 1, which the next line checks is "Own Goods".
        rowView(owners, 1).performClick();
        idle();
        // The page now shows "Own Goods" as the owner.
        assertEquals("Own Goods", text(orders, R.id.tv_owner_name));
        // The list is reloaded for the chosen owner and holds more than one order.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 1);
        // Drops pages started earlier, so only a page opened by the scan is seen.
        clearStarted();
        // SF0650 is neither a goods code nor an order number: the third look-up, by logistic number, finds its one order.
        scanWhenIdle(orders, "SF0650");
        // The page started by the scan.
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        // The opened page gets "WMS" as its source extra.
        assertEquals("WMS", next.getStringExtra("source"));
    }
}
