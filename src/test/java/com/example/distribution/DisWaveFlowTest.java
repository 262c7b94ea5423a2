/*
 * Drives the distribution pages end to end under Robolectric against a WmsServer that each test
 * starts fresh, then checks what the pages sent by reading the server's JSON tables. Most tests
 * reach their page through the main menu: tapLabel puts the one menu label on the home grid, taps
 * it and hands the started intent to open. The test then scans or taps, and checks rows with row,
 * line or sortLine. Requests are answered off the test thread, so every step polls (waitUntil,
 * waitShown, waitDialog, waitForStarted) and pauses 1.3 s before taps. Tests seed or edit tables
 * under the server's monitor, the same lock row takes, to set up refusals.
 */
package com.example.distribution;

import static df.jky.pda.TestSupport.clearStarted;
import static df.jky.pda.TestSupport.collect;
import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.scanWhenReady;
import static df.jky.pda.TestSupport.shownTexts;
import static df.jky.pda.TestSupport.waitIdle;
import static df.jky.pda.TestSupport.waitShown;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.wavetask.WaveTaskPickActivity;
import com.example.distribution.activity.pickandsend.PickAndSendGoodsArrivalActivity;
import com.example.distribution.activity.pickandsend.PickAndSendGoodsPendingActivity;
import com.example.distribution.activity.SearchLogisticsActivity;
import com.example.distribution.activity.pickandsend.PickAndSendActivity;
import com.example.distribution.activity.wave.NewPickingActivity;
import com.example.distribution.activity.wave.WaveFragmentActivity;
import com.example.distribution.buildwave.util.BuildWaveCache;
import com.example.distribution.singlepick.SinglePickByPositionActivity;
import com.example.distribution.features.secondarysorting.activity.TwoTimesSortingActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import df.jky.pda.TestSupport;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.activity.TransitActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.widget.ScanEditText;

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

/** Distribution waves and picking carried to their end: wave counts, wave pick tasks, sorting tasks. */
@RunWith(RobolectricTestRunner.class)
public class DisWaveFlowTest {
    /**
     * Started fresh in setUp and stopped in tearDown; the tests and row read and edit its tables
     * directly.
     */
    private WmsServer server;
    /**
     * Every controller built by open is recorded here, so tearDown can pause, stop and destroy
     * each page, including pages a test leaves open.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        server = TestSupport.startServer();
        // Logs in to store 40001; the build-wave test expects this same id as the new wave's
        // warehouseId.
        TestSupport.storeLogin("40001");
        DFCacheHelper.setStoreName("Main Warehouse");
        DFCacheHelper.setStoreType(1);
        // Permissions start empty in every test; tapLabel waits until the main menu has loaded
        // them again into permission_key.
        PDAPermissionHelper.clearAllPermission();
        // Fixes the account kind that PdaTypeUtil reports, so every test runs under the same kind.
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
    }

    @After
    public void tearDown() {
        // Controllers are torn down in the order they were opened.
        for (ActivityController<?> c : opened) {
            try {
                // A page that already finished itself can throw on these lifecycle steps; the
                // exception is swallowed so the remaining pages and the server still get released.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // The server is stopped only after every page is torn down.
        server.stop();
    }

    @Test
    public void waveTaskIsClaimedPickedAndFinished() throws Exception {
        // Opens the wave-task list from its menu label, then waits until task WT-0001 is listed.
        Activity list = open(tapLabel(PdaMenu.PDA_WAVE_TASK));
        waitShown(list, "WT-0001");
        // Drops started intents left so far, so waitForStarted returns the page this row tap
        // starts.
        clearStarted();
        // The 1.3 s pause exceeds the 1.2 s gap the home grid keeps between taps, as tapLabel
        // does.
        Thread.sleep(1300);
        firstRow(list).performClick();
        idle();
        // No cart: the dialog's other button claims the task without one.
        Dialog cart = ShadowDialog.getLatestDialog();
        Thread.sleep(1300);
        cart.findViewById(R.id.tv_cancel).performClick();
        // Claiming the task opens the pick page. The server row then shows status 1 and the
        // logged-in user as operator.
        Intent next = waitForStarted();
        assertEquals(WaveTaskPickActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, row("waveTasks", "taskId", "620101").get("taskStatus").getAsInt());
        assertEquals("Alice Admin", row("waveTasks", "taskId", "620101").get("operator").getAsString());
        Activity pick = open(next);
        waitShown(pick, "T-shirt");
        // The location field shows where the task's goods are.
        assertEquals("A-01-01", ((android.widget.TextView) pick.findViewById(R.id.tv_on_location)).getText().toString());
        scanWhenReady(pick, "6900000000011");
        scanWhenReady(pick, "6900000000011");
        // All picked: the completion question, then the picks and the finish reach the stand-in.
        waitDialog(cart).findViewById(R.id.tv_submit).performClick();
        // Status 2 is the finished task; the page then closes itself.
        waitUntil(() -> row("waveTasks", "taskId", "620101").get("taskStatus").getAsInt() == 2);
        assertEquals(2, line("620101", 0).get("processAmount").getAsDouble(), 0);
        waitUntil(pick::isFinishing);
    }

    @Test
    public void waveTaskRefusesMoreThanTheTaskAsks() throws Exception {
        // Marks the first wave-task row as claimed, so the pick page can be opened directly
        // without going through the list.
        server.table("waveTasks").get(0).getAsJsonObject().addProperty("taskStatus", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaveTaskPickActivity.class);
        // The copy keeps the server's row intact while the extra is built from it without its
        // lines.
        JsonObject bean = row("waveTasks", "taskId", "620101").deepCopy();
        bean.remove("lines");
        intent.putExtra("DATA_BEAN", bean.toString());
        Activity pick = open(intent);
        waitShown(pick, "T-shirt");
        scanWhenReady(pick, "6900000000011");
        scanWhenReady(pick, "6900000000011");
        // Two scans fill the task and raise the completion question. Declining it with tv_cancel
        // keeps the page open for a third scan.
        Dialog done = waitDialog(null);
        done.findViewById(R.id.tv_cancel).performClick();
        // The third scan is refused on the page itself, because the task's quantity is already
        // reached.
        scanWhenReady(pick, "6900000000011");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(pick.getString(R.string.dis_pick_number_over_cue)));
        // The stand-in refuses a pick past the task's quantity.
        line("620101", 0).addProperty("processAmount", 1);
        Thread.sleep(1300);
        ((ViewGroup) pick.findViewById(R.id.title_right_content)).getChildAt(0).performClick();
        // The title button opens a popup menu; entry 1 sends the picks. The toast carries the
        // server's refusal.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        rowView(menu.getContentView().findViewById(R.id.recycleview), 1).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("more of sku 71001"));
        // The refused submission leaves the server's count unchanged.
        assertEquals(1, line("620101", 0).get("processAmount").getAsDouble(), 0);
    }

    @Test
    public void sortingTaskSortsEachPieceIntoItsOrdersSlot() throws Exception {
        // Opens the sorting-task list and waits for ST-0001.
        Activity list = open(tapLabel(PdaMenu.PDA_COOPERATION_SORTING));
        waitShown(list, "ST-0001");
        clearStarted();
        Thread.sleep(1300);
        firstRow(list).performClick();
        Intent next = waitForStarted();
        // Tapping the task opens the sorting page. The progress reads 0/2 (two pieces to sort),
        // and opening the task sets its status to 1.
        assertEquals(TwoTimesSortingActivity.class.getName(), next.getComponent().getClassName());
        Activity sort = open(next);
        waitShown(sort, "0/2");
        assertEquals(1, row("sortTasks", "taskId", "620201").get("taskStatus").getAsInt());
        // Two pieces of the same goods go to the two orders' slots, then the task is finished.
        scanWhenReady(sort, "6900000000011");
        waitUntil(() -> sortLine(0).get("sortCount").getAsDouble() == 1);
        // stored before the page has the answer: it takes the next scan once it shows the first piece sorted
        waitShown(sort, "1/2");
        scanWhenReady(sort, "6900000000011");
        waitUntil(() -> row("sortTasks", "taskId", "620201").get("taskStatus").getAsInt() == 2);
        assertEquals(1, sortLine(1).get("sortCount").getAsDouble(), 0);
        // The page confirms with the completion toast once the server has finished the task.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(sort.getString(R.string.dis_sorting_completed)));
    }

    @Test
    public void sortingTaskRefusesGoodsNotLeftToSort() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoTimesSortingActivity.class);
        // Opens the sorting page directly with the task number in DATA_BEAN instead of from the
        // list.
        intent.putExtra("DATA_BEAN", "ST-0001");
        intent.putExtra("DATA_TYPE", "0");
        Activity sort = open(intent);
        waitShown(sort, "0/2");
        // Not in the task at all: refused on the page.
        scanWhenReady(sort, "6900000000035");
        // A barcode outside the task is refused on the page, without a request.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(sort.getString(R.string.dis_please_scan_correct_barcode_or_sn)));
        // In the task, but sorted meanwhile: the stand-in refuses it.
        sortLine(0).addProperty("sortCount", 1);
        sortLine(1).addProperty("sortCount", 1);
        scanWhenReady(sort, "6900000000011");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("nothing of sku 71001 left"));
        // The refused scan leaves the task claimed, not finished.
        assertEquals(1, row("sortTasks", "taskId", "620201").get("taskStatus").getAsInt());
    }

    @Test
    public void buildWaveByPolicyMakesAWaveOfTheRulesOrders() throws Exception {
        // Stores the build type the add-wave page reads when it opens. Under it the test scans
        // wave-rule codes into the scan field.
        BuildWaveCache.saveBuildType("\u6309\u6ce2\u6b21\u7b56\u7565\u6761\u7801");
        Activity page = open(tapLabel(PdaMenu.PDA_ADD_WAVE));
        scanInto(page, R.id.scanEditText, "WR-OWN");
        // The rule takes the store's orders of its owner that are in no wave: a new open wave of the store.
        waitUntil(() -> !row("buildWaveOrders", "orderId", "620501").get("waveId").getAsString().isEmpty());
        JsonObject wave = row("waves", "waveId", row("buildWaveOrders", "orderId", "620501").get("waveId").getAsString());
        assertEquals("40001", wave.get("warehouseId").getAsString());
        assertEquals("open", wave.get("status").getAsString());
        // The new wave holds exactly orders 620501 and 620503, in that order, and both orders
        // point back to it.
        assertEquals("[\"620501\",\"620503\"]", wave.get("orderIds").toString());
        assertEquals(wave.get("waveId").getAsString(), row("buildWaveOrders", "orderId", "620503").get("waveId").getAsString());
        // The page keeps the rule that made a wave for the next build.
        waitUntil(() -> "WR-OWN".equals(String.valueOf(((ScanEditText) page.findViewById(R.id.scanEditText)).getHint())));
    }

    @Test
    public void buildWaveRefusesAnUnknownRuleAndReportsNoOrders() throws Exception {
        BuildWaveCache.saveBuildType("\u6309\u6ce2\u6b21\u7b56\u7565\u6761\u7801");
        Activity page = open(tapLabel(PdaMenu.PDA_ADD_WAVE));
        // An unknown rule is refused by the server with a toast that names the rule.
        scanInto(page, R.id.scanEditText, "WR-NONE");
        int waves = server.table("waves").size();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("no wave rule WR-NONE"));
        // Puts every build-wave order into wave 91001 under the server lock. A known rule then
        // finds no free order.
        synchronized (server) {
            for (JsonElement e : server.table("buildWaveOrders")) {
                e.getAsJsonObject().addProperty("waveId", "91001");
            }
        }
        scanInto(page, R.id.scanEditText, "WR-OWN");
        // The known rule finds no orders. The page reports this, and no wave is created by either
        // scan.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(page.getString(R.string.dis_no_order_match_wave_strategy)));
        assertEquals(waves, server.table("waves").size());
    }

    @Test
    public void pickByOrderPicksTheOrdersGoodsAndFinishesIt() throws Exception {
        Activity list = open(tapLabel(PdaMenu.PDA_PICK_BY_ORDER));
        // Waits for SO-0001 to be listed, then checks that SO-0003 (another warehouse's order) is
        // missing.
        waitShown(list, "SO-0001");
        // An order of another warehouse is not listed.
        assertFalse(shownTexts(list).contains("SO-0003"));
        clearStarted();
        // Scanning an order number on the list page opens that order for picking by position.
        scanWhenReady(list, "SO-0001");
        Intent next = waitForStarted();
        assertEquals(SinglePickByPositionActivity.class.getName(), next.getComponent().getClassName());
        Activity pick = open(next);
        waitShown(pick, "T-shirt");
        // The page shows both the goods and their location before picking.
        waitShown(pick, "A-01-01");
        scanWhenReady(pick, "6900000000011");
        scanWhenReady(pick, "6900000000011");
        // Two scans pick both pieces. Then "complete picking" from the menu asks for confirmation,
        // and tv_submit gives it.
        menu(pick, pick.getString(R.string.dis_complete_picking));
        waitDialog(null).findViewById(R.id.tv_submit).performClick();
        // The picks and the finish reach the stand-in.
        waitUntil(() -> row("singlePickOrders", "orderId", "93001").get("pickStatus").getAsInt() == 3);
        assertEquals(2, row("singlePickOrders", "orderId", "93001").getAsJsonArray("lines").get(0).getAsJsonObject()
                .get("pickedCount").getAsDouble(), 0);
    }

    @Test
    public void goodsPickAndSendArrivalRegistersTheScannedLabels() throws Exception {
        Activity page = open(tapLabel(PdaMenu.PDA_GOODS_PICK_AND_SEND));
        // With no model stored, the goods pick-and-send label opens the arrival page.
        assertEquals(PickAndSendGoodsArrivalActivity.class, page.getClass());
        scanWhenReady(page, "SN-620601");
        waitShown(page, "T-shirt");
        Thread.sleep(1300);
        page.findViewById(R.id.bt_confirm).performClick();
        // Confirming registers the label's arrival: inStatus 1 on the server row, then the success
        // toast.
        waitUntil(() -> row("pickSendLabels", "labelId", "620601").get("inStatus").getAsInt() == 1);
        waitUntil(() -> toastEndsWith(page.getString(R.string.dis_update_arrival_success)));
    }

    @Test
    public void goodsPickAndSendArrivalRefusesRepeatedAndArrivedLabels() throws Exception {
        Activity page = open(tapLabel(PdaMenu.PDA_GOODS_PICK_AND_SEND));
        // The label is scanned by its label number here, and by its SN next; both find row 620601.
        scanWhenReady(page, "LB-620601");
        waitShown(page, "T-shirt");
        // The same label again, by its SN: refused on the page.
        scanWhenReady(page, "SN-620601");
        waitUntil(() -> toastEndsWith(page.getString(R.string.dis_repeated_label_or_sn_prompt)));
        // A label that has already arrived: refused by the stand-in.
        scanWhenReady(page, "LB-620602");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("LB-620602 has already arrived"));
        // The first label was never confirmed, so its server row still shows no arrival.
        assertEquals(0, row("pickSendLabels", "labelId", "620601").get("inStatus").getAsInt());
    }

    @Test
    public void goodsPickAndSendPendingHangsTheLabelsWithAFlag() throws Exception {
        // Stores the pick-and-send model under which the same menu label opens the pending page
        // rather than the arrival page, as asserted next.
        LabelCacheHelper.setPickAndSendGoodsModel("\u5373\u91c7\u5373\u53d1\u8d27\u54c1\u6302\u5355");
        Activity page = open(tapLabel(PdaMenu.PDA_GOODS_PICK_AND_SEND));
        assertEquals(PickAndSendGoodsPendingActivity.class, page.getClass());
        scanWhenReady(page, "LB-620601");
        waitShown(page, "T-shirt");
        Thread.sleep(1300);
        // The flag field opens a popup of flags; row 0 is "Supplier late", shown in the field once
        // it is chosen.
        page.findViewById(R.id.tv_flag).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        RecyclerView flags = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview);
        rowView(flags, 0).performClick();
        idle();
        assertEquals("Supplier late", ((android.widget.TextView) page.findViewById(R.id.tv_flag)).getText().toString());
        Thread.sleep(1300);
        page.findViewById(R.id.bt_confirm).performClick();
        // Confirming suspends the label on the server (suspendStatus 1) with the chosen flag's id
        // 620701.
        waitUntil(() -> row("pickSendLabels", "labelId", "620601").get("suspendStatus").getAsInt() == 1);
        assertEquals("620701", row("pickSendLabels", "labelId", "620601").get("flagIds").getAsString());
        waitUntil(() -> toastEndsWith(page.getString(R.string.dis_suspend_success)));
    }

    @Test
    public void bulkSortingPutsEachScannedGoodsIntoItsGroup() throws Exception {
        Activity page = open(tapLabel(PdaMenu.PDA_BULK_SORTING));
        scanWhenReady(page, "6900000000011");
        waitShown(page, "T-shirt");
        // The first scan shows the goods and puts them in group 1.
        assertEquals("1", ((android.widget.TextView) page.findViewById(R.id.tv_group_number)).getText().toString());
        // The goods' box barcode finds the same goods: its group again.
        scanWhenReady(page, "6900000000012");
        // the page shows the first piece's goods already: the second is counted once its lookup is answered
        waitUntil(() -> "2".equals(((android.widget.TextView) page.findViewById(R.id.tv_goods_num)).getText().toString()));
        // The spec line is the dis_specs string followed by the goods' spec.
        waitUntil(() -> page.getString(R.string.dis_specs).concat("T-shirt white M").equals(
                ((android.widget.TextView) page.findViewById(R.id.tv_spec_goods)).getText().toString()));
        // The box barcode does not open a new group; the goods stay in group 1 with a count of 2.
        assertEquals("1", ((android.widget.TextView) page.findViewById(R.id.tv_group_number)).getText().toString());
        // A barcode of no goods is refused.
        scanWhenReady(page, "6999999999999");
        // A barcode that matches no goods is refused with a toast.
        waitUntil(() -> toastEndsWith(page.getString(R.string.dis_please_scan_correct_barcode)));
    }

    @Test
    public void waveSearchFindsTheScannedWaveAndOpensTheWaveList() throws Exception {
        // Stores the wave-pick model under which the wave-distribution label opens
        // SearchLogisticsActivity, as asserted below.
        LabelCacheHelper.setWavePickModel("\u6ce2\u6b21\u5355\u67e5\u8be2");
        // Privacy labels are on, set for an owner alone: the entry names no warehouse.
        for (String[] kv : new String[][]{{"cfg_switch_hide_ifo", "1"}, {"cfg_hide_ifo_pda_condition", "[{\"ownerId\":\"50001\",\"fieldId\":\"\"}]"}}) {
            JsonObject config = new JsonObject();
            config.addProperty("cfgKey", kv[0]);
            config.addProperty("cfgValue", kv[1]);
            server.table("configs").add(config);
        }
        // tapLabel opens the main menu, which loads the configs; the search page is opened only
        // after the condition is cached.
        Intent search = tapLabel(PdaMenu.PDA_WAVE_DISTRIBUTION);
        // the main menu has loaded them
        waitUntil(() -> !android.text.TextUtils.isEmpty(UserCache.getCfgValue(UserConfigKeys.CFG_HIDE_IFO_PDA_CONDITION)));
        Activity page = open(search);
        assertEquals(SearchLogisticsActivity.class, page.getClass());
        // A number of no wave finds nothing; the open wave's number hands over to the wave list.
        scanWhenReady(page, "W-9999");
        // an earlier toast would do too: wait for this lookup's answer
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(page.getString(R.string.net_no_data_available)));
        // An unknown wave number leaves the search page open.
        assertFalse(page.isFinishing());
        // Clears earlier starts, so the next intent is the one the open wave's number starts.
        clearStarted();
        scanWhenReady(page, "W-0001");
        Intent next = waitForStarted();
        assertEquals(WaveFragmentActivity.class.getName(), next.getComponent().getClassName());
        // Handing over to the wave list also finishes the search page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void secondarySortingOfAScannedWaveEndsWithItsUnsortedOrders() throws Exception {
        Activity page = open(tapLabel(PdaMenu.PDA_SECONDARY_SORTING));
        // The secondary-sorting label opens the same sorting page as sorting tasks, but here a
        // wave number is scanned to start.
        assertEquals(TwoTimesSortingActivity.class, page.getClass());
        scanWhenReady(page, "W-0001");
        waitShown(page, "W-0001");
        // The wave holds two pieces; one scan sorts the first of them (1/2).
        waitShown(page, "0/2");
        scanWhenReady(page, "6900000000011");
        waitShown(page, "1/2");
        // Ending with a piece left asks first, then the wave is sorted with its unsorted order.
        menu(page, page.getString(R.string.dis_end_sorting));
        // Ending with a piece left shows a question; tv_submit confirms it.
        waitDialog(null).findViewById(R.id.tv_submit).performClick();
        // sortStatus may be absent until the wave is ended, so a missing field reads as "" and the
        // poll continues.
        waitUntil(() -> "sorted".equals(row("waves", "waveId", "91001").has("sortStatus") ? row("waves", "waveId", "91001").get("sortStatus").getAsString() : ""));
        // The unsorted order is recorded on the wave: only 93001.
        assertEquals("[\"93001\"]", row("waves", "waveId", "91001").get("unsortedOrderIds").toString());
    }

    @Test
    public void secondarySortingKeepsAnOrderARefundIsAskedFor() throws Exception {
        // A refund is asked for SO-0001, the wave's order.
        synchronized (server) {
            // Seeds a refund for order 93001 (SO-0001) under the server lock.
            server.table("refunds").add(com.google.gson.JsonParser.parseString(
                    "{\"no\": \"93001\", \"orderId\": \"93001\", \"orderNo\": \"SO-0001\", \"isRefund\": 1, \"success\": true}"));
        }
        Activity page = open(tapLabel(PdaMenu.PDA_SECONDARY_SORTING));
        scanWhenReady(page, "W-0001");
        waitShown(page, "0/2");
        scanWhenReady(page, "6900000000011");
        waitShown(page, "1/2");
        // The second scan sorts the wave whole, which starts the refund check and its question.
        scanWhenReady(page, "6900000000011");
        // Sorted whole, the order is checked for refunds first: the user goes on.
        waitDialog(null).findViewById(R.id.tv_submit).performClick();
        // The stand-in keeps the order out of the finished ones and says why.
        waitUntil(() -> {
            // Gathers every text in the latest dialog. The poll holds once the dialog names the
            // order and gives the server's reason.
            Dialog tip = ShadowDialog.getLatestDialog();
            List<String> texts = new ArrayList<>();
            collect(tip.getWindow().getDecorView(), texts);
            return texts.toString().contains("SO-0001") && texts.toString().contains("a refund is asked for order SO-0001");
        });
        // The kept order gets no sortedCount on its line.
        assertTrue(!row("singlePickOrders", "orderId", "93001").getAsJsonArray("lines").get(0).getAsJsonObject().has("sortedCount"));
    }

    @Test
    public void pickAndSendAsksForTheTransitHostBeforeSending() throws Exception {
        Activity page = open(tapLabel(PdaMenu.DIS_PICK_AND_SEND));
        assertEquals(PickAndSendActivity.class, page.getClass());
        // Clears started intents, so the transit page's intent is the next one seen.
        clearStarted();
        // No transit (PC) service set: the scan is not sent and the transit host page opens.
        scanWhenReady(page, "6900000000011");
        // With no transit service set, the scan is refused with a toast and the transit host page
        // opens instead.
        waitUntil(() -> toastEndsWith(page.getString(R.string.dis_set_service_first)));
        assertEquals(TransitActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void receiptSortingTakesTheReceiptWavesPickTask() throws Exception {
        // Opens the receipt-sorting list and waits for wave RW-0001.
        Activity list = open(tapLabel(PdaMenu.PDA_RECEIPT_SORTING));
        waitShown(list, "RW-0001");
        clearStarted();
        Thread.sleep(1300);
        firstRow(list).performClick();
        idle();
        // What is left of the wave: its pick task; choosing it takes the task and opens it for picking.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycleView) != null);
        // Once the dialog listing the wave's remaining pick tasks shows, the first entry is tapped
        // after the usual pause.
        Thread.sleep(1300);
        rowView(ShadowDialog.getLatestDialog().findViewById(R.id.recycleView), 0).performClick();
        Intent next = waitForStarted();
        assertEquals(WaveTaskPickActivity.class.getName(), next.getComponent().getClassName());
        // Choosing the task claims it (status 1 on 620102) and opens the wave-task pick page.
        assertEquals(1, row("waveTasks", "taskId", "620102").get("taskStatus").getAsInt());
        Activity pick = open(next);
        waitShown(pick, "T-shirt");
    }

    @Test
    public void waveListTakesAWaveOnACartHeldByAnotherWaveAfterAsking() throws Exception {
        // Seeds a second wave in the same warehouse, already picking, that holds CART-1. This lets
        // the test bind W-0001 to the same cart.
        JsonObject other = new JsonObject();
        other.addProperty("waveId", "620098");
        other.addProperty("waveNo", "W-620098");
        other.addProperty("warehouseId", "40001");
        other.addProperty("status", "picking");
        other.addProperty("pickCart", "CART-1");
        other.add("orderIds", new com.google.gson.JsonArray());
        server.table("waves").add(other);
        Activity list = open(tapLabel(PdaMenu.PDA_WAVE_DISTRIBUTION));
        // Polls until the list has its first row; firstRow returns null until then.
        waitUntil(() -> firstRow(list) != null);
        // The store's waves counted by status: W-0001 waits to be picked, W-620098 is being picked.
        waitShown(list, list.getString(R.string.dis_goods_to_be_picked_up) + "(1)");
        waitShown(list, list.getString(R.string.dis_picking_) + "(1)");
        Thread.sleep(1300);
        // The first row is W-0001. Tapping it shows the cart dialog, where CART-1 is entered and
        // submitted.
        firstRow(list).performClick();
        idle();
        Dialog cart = waitDialog(null);
        ((ScanEditText) cart.findViewById(R.id.edt_goods_barcode)).setText("CART-1");
        cart.findViewById(R.id.tv_submit).performClick();
        // The wave is taken; the cart is on the other wave: asked, then moved.
        waitDialog(cart).findViewById(R.id.tv_submit).performClick();
        // the wave has no cart until the moved one is stored
        waitUntil(() -> row("waves", "waveId", "91001").has("pickCart") && "CART-1".equals(row("waves", "waveId", "91001").get("pickCart").getAsString()));
        // After the move, W-0001 is picking on CART-1 and the other wave's cart is empty.
        assertEquals("picking", row("waves", "waveId", "91001").get("status").getAsString());
        assertEquals("", row("waves", "waveId", "620098").get("pickCart").getAsString());
        // The new picking page starts for the taken wave.
        assertEquals(NewPickingActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the page's menu button and the menu entry of that text; answers a question it asks with yes. */
    private static void menu(Activity page, String entry) throws InterruptedException {
        // Pauses past the tap gap before tapping the title button, which opens the popup menu.
        Thread.sleep(1300);
        ((ViewGroup) page.findViewById(R.id.title_right_content)).getChildAt(0).performClick();
        idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        RecyclerView items = menu.getContentView().findViewById(R.id.recycleview);
        // Walks the menu rows by adapter position. rowView lays the list out so each row's holder
        // exists to be read.
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            View item = rowView(items, i);
            List<String> texts = new ArrayList<>();
            collect(item, texts);
            // Matches a row whose texts include the entry exactly, not a row that merely contains
            // it.
            if (texts.contains(entry)) {
                item.performClick();
                idle();
                return;
            }
        }
        // Fails the test when no row carries the entry.
        throw new AssertionError("no menu entry " + entry);
    }

    private static boolean toastEndsWith(String text) {
        // String.valueOf turns a missing toast into "null" instead of throwing. endsWith allows
        // any text before the expected string.
        return String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(text);
    }

    private static void scanInto(Activity page, int id, String code) throws InterruptedException {
        // Waits for idle both before and after the pause, so the text is set only when no request
        // is in flight.
        waitIdle(page);
        Thread.sleep(1300);
        // a request may have begun in the pause: the field takes no scan until it is answered
        waitIdle(page);
        ScanEditText edit = page.findViewById(id);
        assertNotNull(edit);
        // The code is typed in with setText rather than scanned; idle then runs whatever the field
        // does with the new text.
        edit.setText(code);
        idle();
    }

    private JsonObject sortLine(int index) {
        // Returns the live JSON line of sorting task 620201, so edits to it change the server's
        // data.
        return row("sortTasks", "taskId", "620201").getAsJsonArray("lines").get(index).getAsJsonObject();
    }

    private JsonObject line(String taskId, int index) {
        // Returns the live JSON line at that index in the given wave task's lines.
        return row("waveTasks", "taskId", taskId).getAsJsonArray("lines").get(index).getAsJsonObject();
    }

    /** The next question shown (a dialog with a submit button, other than the one given). */
    private static Dialog waitDialog(Dialog before) throws InterruptedException {
        // The dialog must differ from before, be showing and have tv_submit. Passing null accepts
        // any such dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit) != null);
        // Pauses past the tap gap before the caller taps, then returns whichever dialog is latest
        // at that moment.
        Thread.sleep(1300);
        return ShadowDialog.getLatestDialog();
    }

    private JsonObject row(String table, String key, String id) {
        // Scans the table under the server's monitor and returns the first row whose key value
        // equals id, as a live object.
        synchronized (server) {
            for (JsonElement e : server.table(table)) {
                if (id.equals(e.getAsJsonObject().get(key).getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        // Fails with the id and table name when no row matches.
        throw new AssertionError(id + " not in " + table);
    }

    /** Opens the main menu with the stored login, the menu's label alone on the home grid, and taps it. */
    private Intent tapLabel(PdaMenu menu) throws Exception {
        // Finds the label with the menu's tag code; if several match, the last one is kept.
        LabelItemBean item = null;
        for (LabelItemBean b : LabelManagerFactory.getLabelManager().getAll()) {
            if (menu.getTagCode().equals(b.getTagCode())) {
                item = b;
            }
        }
        // Fails with the enum name when the label manager has no such label.
        assertNotNull(menu.name(), item);
        // Saving the label as the only common item puts it at home-grid position 0, the row tapped
        // below.
        LabelManagerFactory.getLabelManager().saveCommonItems(Collections.singletonList(item));
        MainActivity main = (MainActivity) open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The main menu stores permission_key once it has loaded permissions; tapping earlier
        // could find the label not yet allowed.
        waitUntil(() -> !StringCache.get("permission_key", "").isEmpty());
        idle();
        RecyclerView grid = main.findViewById(df.jky.pda.R.id.recycleview);
        // Clears the main menu's own start, so the returned intent is the page the label opens.
        clearStarted();
        // The home grid takes one tap per 1.2 s.
        Thread.sleep(1300);
        rowView(grid, 0).performClick();
        idle();
        return waitForStarted();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Activity open(Intent intent) throws Exception {
        // The activity class comes from the intent's component, so the intent must name its class
        // explicitly.
        ActivityController c = Robolectric.buildActivity((Class) Class.forName(intent.getComponent().getClassName()), intent);
        // The controller is recorded before setup, so tearDown still covers it if setup throws.
        opened.add(c);
        c.setup();
        // setup drives the page to resumed; idle then runs what the page posted while starting.
        idle();
        return (Activity) c.get();
    }

    private static View firstRow(Activity page) {
        RecyclerView list = page.findViewById(R.id.recycleview);
        // Returns null while the list, its adapter or its first row is missing, so callers can
        // poll with it.
        if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
            return null;
        }
        return rowView(list, 0);
    }

    private static View rowView(RecyclerView list, int position) {
        // Measures and lays the list out at 480 by 4000 pixels so the RecyclerView binds holders.
        // A row outside that area has no holder, and null is returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static Intent waitForStarted() throws InterruptedException {
        // The one-slot array lets the lambda store the intent it takes. getNextStartedActivity
        // removes intents in start order.
        Intent[] next = new Intent[1];
        if (!TestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)) {
            // On timeout, the last toast goes into the message, since pages report refusals by
            // toast.
            throw new AssertionError("no page started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return next[0];
    }

}
