package com.example.distribution;

import static df.jky.pda.TestSupport.clearStarted;
import static df.jky.pda.TestSupport.shownTexts;
import static df.jky.pda.TestSupport.texts;
import static df.jky.pda.TestSupport.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.bean.wavetask.WaveTaskSetBean;
import com.example.distribution.cache.WavePickTaskCache;
import com.example.distribution.combinepick.bean.CombinePickSetBean;
import com.example.distribution.combinepick.util.CombinePickSetCache;
import com.example.distribution.singlepick.SinglePickByPositionActivity;
import com.example.distribution.singlepick.bean.SinglePickLocalSetVo;
import com.example.distribution.singlepick.util.SinglePickCache;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import df.jky.pda.TestSupport;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.SummaryPickSetBean;
import df.jky.pda.common.cache.SummarySheetCache;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.bean.UserConfigBean;
import df.jky.pda.router.cache.UserCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Pick by order's other paths (an order handed over, packs, a box's excess, another position, a material's position),
 * excess picking of wave tasks and summary sheets, and combined picking's goods marked short, carried to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DisPickExtrasFlowTest extends DisReturnPageTest {
    /** No settings of an earlier test's user: the cache keeps them in memory. */
    @Before
    public void freshUser() {
        UserCache.putUser(new UserConfigBean());
    }

    @Test
    public void orderIsHandedToAnotherPickerAndLeavesTheList() throws Exception {
        configs(UserConfigKeys.KEY_CFG_REPLENISHMENT_TASK_HANDOVER, "1", UserConfigKeys.KEY_CFG_PDA_TRANSFER, "1,3");
        Activity list = open(tapLabel(PdaMenu.PDA_PICK_BY_ORDER));
        waitShown(list, "SO-0001");
        RecyclerView orders = shownList(list);
        View handover = rowView(orders, 0).findViewById(R.id.tv_handover);
        assertEquals(View.VISIBLE, handover.getVisibility());
        tapAtPace(handover);
        // The pickers of the store's picking post, less the user: the other one is found by name and chosen.
        Dialog choose = waitDialog(null);
        ((TextView) choose.findViewById(R.id.realName)).setText("Bob");
        idle();
        rowView(choose.findViewById(R.id.recyclerView), 0).performClick();
        idle();
        assertEquals("Bob Picker", text(choose.getWindow().getDecorView(), R.id.realName));
        choose.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "20002".equals(s(row("singlePickOrders", "orderId", "93001"), "pickerId")));
        waitUntil(() -> toast().endsWith(list.getString(R.string.dis_successfully_transferred)));
        // The list is loaded again: the order is the other picker's now.
        waitUntil(() -> !shownTexts(list).contains("SO-0001") && shownTexts(list).contains("SO-0627"));
    }

    @Test
    public void packOfAnOrderScannedByItsLogisticNumberIsChosenAndPicked() throws Exception {
        SinglePickLocalSetVo set = SinglePickCache.getLocalSetVo();
        set.setPickOrderType("PACK");
        SinglePickCache.saveLocalSetVo(set);
        Activity list = open(tapLabel(PdaMenu.PDA_PICK_BY_ORDER));
        clearStarted();
        // The order's logistic number: its two packs to choose from.
        TestSupport.scanWhenReady(list, "SF6290");
        Dialog packs = waitDialogShowing(null, "PK-0629-2");
        tapAtPace(rowView(packs.findViewById(R.id.recycleview), 1));
        Intent next = waitForStarted();
        assertEquals(SinglePickByPositionActivity.class.getName(), next.getComponent().getClassName());
        Activity pick = open(next);
        // Only the pack's goods: the black T-shirt on A-01-02.
        waitUntil(() -> shownTexts(pick).toString().contains("T-shirt black L"));
        assertFalse(shownTexts(pick).toString().contains("white M"));
        Dialog before = ShadowDialog.getLatestDialog();
        TestSupport.scanWhenReady(pick, "A-01-02");
        TestSupport.scanWhenReady(pick, "6900000000028");
        waitDialog(before).findViewById(R.id.tv_submit).performClick();
        // The pack is picked; the order waits for its other pack.
        waitUntil(() -> "done".equals(s(row("singlePickPacks", "packId", "629102"), "status")));
        assertEquals(1, line("629001", 1).get("pickedCount").getAsDouble(), 0);
        assertEquals(2, row("singlePickOrders", "orderId", "629001").get("pickStatus").getAsInt());
        waitUntil(() -> toast().endsWith(pick.getString(R.string.common_picking_up)));
        // A picked pack is not offered again.
        TestSupport.scanWhenReady(list, "PK-0629-2");
        waitUntil(() -> toast().contains(list.getString(df.jky.pda.router.R.string.net_no_data_available)));
    }

    @Test
    public void boxScannedBeyondTheOrderIsKeptAsExcessOfItsPositionAndPicked() throws Exception {
        configs(UserConfigKeys.IS_BOX_ENABLE, "1", UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BALLOWOVEROUT, "1");
        Activity pick = pickOrder("SO-0001");
        // Box BOX-0001 holds five of the two white T-shirts the order asks: the three more are asked, then kept.
        Dialog before = ShadowDialog.getLatestDialog();
        TestSupport.scanWhenReady(pick, "BOX-0001");
        Dialog excess = waitDialog(before);
        excess.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> line("93001", 0).has("excessCount"));
        assertEquals(3, line("93001", 0).get("excessCount").getAsDouble(), 0);
        // All picked: finished, the five stored.
        waitDialog(excess).findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> row("singlePickOrders", "orderId", "93001").get("pickStatus").getAsInt() == 3);
        assertEquals(5, line("93001", 0).get("pickedCount").getAsDouble(), 0);
    }

    @Test
    public void boxExcessIsRefusedWhenItsPositionHasNoMoreFree() throws Exception {
        configs(UserConfigKeys.IS_BOX_ENABLE, "1", UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BALLOWOVEROUT, "1");
        // Four on A-01-01, two of them the order's: not the three more the box brings.
        stockRow("80001", "71001").addProperty("quantity", 4);
        Activity pick = pickOrder("SO-0001");
        Dialog before = ShadowDialog.getLatestDialog();
        TestSupport.scanWhenReady(pick, "BOX-0001");
        Dialog excess = waitDialog(before);
        excess.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> toast().contains("no free stock of sku 71001"));
        assertFalse(line("93001", 0).has("excessCount"));
        // Nothing of the box was picked: scanned again, it is asked about again.
        TestSupport.scanWhenReady(pick, "BOX-0001");
        waitDialog(excess);
    }

    @Test
    public void orderExcessFromAnotherPositionIsDroppedOnAResetAndTheOrderPickedAgain() throws Exception {
        configs(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BALLOWOVEROUT, "1");
        // A-01-01 holds just the order's two.
        stockRow("80001", "71001").addProperty("quantity", 2);
        Activity pick = pickOrder("SO-0001");
        // A third piece is taken from P-06-01: the completion question is put off, and the reset gives the piece back.
        takeFromAnotherPosition(pickOneMore(pick));
        Dialog done = waitDialog(null);
        done.findViewById(R.id.tv_cancel).performClick();
        tapAtPace(pick.findViewById(R.id.reset));
        waitDialog(done).findViewById(R.id.tv_submit).performClick();
        // Picked again once the page has reset: the order's two, and nothing of the piece given back, are stored.
        TestSupport.scanWhenReady(pick, "6900000000011");
        Dialog before = ShadowDialog.getLatestDialog();
        TestSupport.scanWhenReady(pick, "6900000000011");
        waitDialog(before).findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> row("singlePickOrders", "orderId", "93001").get("pickStatus").getAsInt() == 3);
        assertEquals(2, line("93001", 0).get("pickedCount").getAsDouble(), 0);
    }

    @Test
    public void pickIsMovedToAnotherPositionHoldingTheGoods() throws Exception {
        SinglePickLocalSetVo set = SinglePickCache.getLocalSetVo();
        set.setChangePickPosition(true);
        SinglePickCache.saveLocalSetVo(set);
        Activity pick = pickOrder("SO-0001");
        tapAtPace(rowView(pick.findViewById(R.id.recyclerView), 0).findViewById(R.id.switchPickPosition));
        Dialog change = waitDialogShowing(null, pick.getString(R.string.dis_choose_new_location));
        // The position it is on already is refused; another one holding two free takes the pick.
        ((TextView) change.findViewById(R.id.edt_goods_barcode)).setText("A-01-01");
        change.findViewById(R.id.tv_submit).performClick();
        idle();
        assertTrue(toast().endsWith(pick.getString(R.string.dis_single_pick_change_position_same_tip)));
        ((TextView) change.findViewById(R.id.edt_goods_barcode)).setText("P-06-01");
        change.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "629201".equals(s(line("93001", 0), "positionsId")));
        // The order is loaded again: its goods are on the new position.
        waitUntil(() -> shownTexts(pick).contains("P-06-01"));
    }

    @Test
    public void materialOfALineMadeInStoreIsTakenFromAnotherPosition() throws Exception {
        Activity pick = pickOrder("SO-0630");
        waitUntil(() -> rowView(pick.findViewById(R.id.recyclerView), 0) != null
                && rowView(pick.findViewById(R.id.recyclerView), 0).findViewById(R.id.rawMaterialPositions) != null);
        tapAtPace(rowView(pick.findViewById(R.id.recyclerView), 0).findViewById(R.id.rawMaterialPositions));
        // The positions of its warehouse holding the material; the one scanned takes it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.goodsPosition) != null);
        Dialog positions = ShadowDialog.getLatestDialog();
        ((TextView) positions.findViewById(R.id.edt_goods_barcode)).setText("P-06-01");
        idle();
        waitUntil(() -> "629201".equals(s(line("629002", 0), "positionsId")));
        waitUntil(() -> shownTexts(pick).contains("P-06-01"));
    }

    @Test
    public void waveTaskTakesMoreThanItAsksFromItsPositionAndStoresIt() throws Exception {
        configs(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BALLOWOVEROUT, "1");
        Activity pick = takeTask();
        // Both picked: the completion question is put off, and a third piece is asked and kept.
        pickOneMore(pick);
        waitUntil(() -> toast().endsWith(pick.getString(R.string.dis_order_pick_over_pick_success)));
        assertEquals(1, taskLine(0).get("excessCount").getAsDouble(), 0);
        // Picking paused: the three picked reach the task.
        menu(pick, 1);
        waitUntil(() -> taskLine(0).get("processAmount").getAsDouble() == 3);
    }

    @Test
    public void waveTaskExcessFromAnotherPositionIsOccupiedAndGivenBackOnAReset() throws Exception {
        configs(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BALLOWOVEROUT, "1");
        // A-01-01 holds just the task's two.
        stockRow("80001", "71001").addProperty("quantity", 2);
        Activity pick = takeTask();
        // Other positions holding it free are offered; P-06-01 is chosen, one of its six occupied for the task.
        takeFromAnotherPosition(pickOneMore(pick));
        assertEquals("629201", s(taskLine(1), "positionsId"));
        waitUntil(() -> shownTexts(pick).contains("P-06-01"));
        // The position reset gives it back.
        tapAtPace(pick.findViewById(R.id.tv_reset_position));
        waitUntil(() -> server.table("excessOccupies").size() == 0);
        assertEquals(0, stockRow("629201", "71001").get("occupied").getAsDouble(), 0);
        assertEquals(1, row("waveTasks", "taskId", "620101").getAsJsonArray("lines").size());
    }

    @Test
    public void waveTaskExcessOfABatchFromAnotherPositionIsPickedThere() throws Exception {
        configs(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BALLOWOVEROUT, "1");
        // The T-shirt kept by batch: the task asks two of batch B1, which A-01-01 holds just two of.
        row("goods", "skuId", "71001").addProperty("isBatch", "1");
        taskLine(0).addProperty("batchNo", "B1");
        stockRow("80001", "71001").addProperty("batchNo", "B1");
        stockRow("80001", "71001").addProperty("quantity", 2);
        Activity pick = takeTask();
        takeFromAnotherPosition(pickOneMore(pick));
        waitUntil(() -> shownTexts(pick).contains("P-06-01"));
        // Picking paused: the two reach the task's line and the one more its line on P-06-01.
        menu(pick, 1);
        waitUntil(() -> taskLine(0).get("processAmount").getAsDouble() == 2);
        waitUntil(() -> taskLine(1).get("processAmount").getAsDouble() == 1);
    }

    @Test
    public void waveTaskBoxBeyondItsLineIsKeptAsExcessOfThePosition() throws Exception {
        configs(UserConfigKeys.IS_BOX_ENABLE, "1", UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BALLOWOVEROUT, "1");
        Activity pick = takeTask();
        // Box BOX-0001 on A-01-01: five where the task asks two; the three more are asked, then kept.
        Dialog before = ShadowDialog.getLatestDialog();
        TestSupport.scanWhenReady(pick, "BOX-0001");
        waitDialog(before).findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> taskLine(0).has("excessCount"));
        assertEquals(3, taskLine(0).get("excessCount").getAsDouble(), 0);
        menu(pick, 1);
        waitUntil(() -> taskLine(0).get("processAmount").getAsDouble() == 5);
    }

    @Test
    public void waveTaskLineIsMovedToAnotherPositionForWhatItStillAsks() throws Exception {
        WaveTaskSetBean set = WavePickTaskCache.getWaveTaskSet();
        set.setPickConfirmType("ByLane");
        set.setChangePickPosition(true);
        WavePickTaskCache.saveWaveTaskBean(set);
        row("waveTasks", "taskId", "620101").addProperty("taskFrom", "100");
        Activity pick = takeTask();
        // The order's lane is confirmed by its number, then the line's position is changed.
        TestSupport.scanWhenReady(pick, "SO-0001");
        Thread.sleep(1300);
        clearStarted();
        rowView(shownList(pick), 0).findViewById(R.id.switchPickPosition).performClick();
        Dialog change = waitDialogShowing(null, pick.getString(R.string.dis_choose_new_location));
        ((TextView) change.findViewById(R.id.edt_goods_barcode)).setText("P-06-01");
        change.findViewById(R.id.tv_submit).performClick();
        // Its two are now asked on P-06-01; the task page opens again with them there.
        waitUntil(() -> row("waveTasks", "taskId", "620101").getAsJsonArray("lines").size() == 1 && "629201".equals(s(taskLine(0), "positionsId")));
        assertEquals(2, taskLine(0).get("goodsAmount").getAsDouble(), 0);
        Activity again = open(waitForStarted());
        waitUntil(() -> "P-06-01".equals(text(again, R.id.tv_on_location)));
    }

    @Test
    public void summarySheetExcessFromAnotherPositionIsOccupiedAndPickedThere() throws Exception {
        configs(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BALLOWOVEROUT, "1");
        SummaryPickSetBean set = SummarySheetCache.getPickSetBean();
        set.setPositionJumpType("扫描货位跳转");
        SummarySheetCache.putPickSetBean(set);
        // A-01-01 holds just the sheet's two.
        stockRow("80001", "71001").addProperty("quantity", 2);
        Activity page = open(tapLabel(PdaMenu.PDA_SUMMARY_SHEET));
        TestSupport.scanWhenReady(page, "HZ-0001");
        waitShown(page, "T-shirt");
        TestSupport.scanWhenReady(page, "6900000000011");
        TestSupport.scanWhenReady(page, "6900000000011");
        Dialog before = ShadowDialog.getLatestDialog();
        TestSupport.scanWhenReady(page, "6900000000011");
        // A third piece: asked, then taken from another position holding it (P-06-01), occupied for the sheet.
        Dialog ask = waitDialog(before);
        ask.findViewById(R.id.tv_submit).performClick();
        takeFromAnotherPosition(ask);
        assertEquals("625001", s(server.table("excessOccupies").get(0).getAsJsonObject(), "printBatch"));
        // The sheet asks it there now, and the piece is picked there.
        waitUntil(() -> row("summarySheets", "printBatch", "625001").getAsJsonArray("lines").size() == 3
                && sheetLine(2).get("pickedQuantity").getAsDouble() == 1);
        assertEquals("629201", s(sheetLine(2), "positionsId"));
    }

    private JsonObject sheetLine(int index) {
        return row("summarySheets", "printBatch", "625001").getAsJsonArray("lines").get(index).getAsJsonObject();
    }

    @Test
    public void combinedPickMarksAnOrdersGoodsShortAndShowsWhatItLacks() throws Exception {
        Activity pick = combinePick("SO-0001", "SO-680001");
        // The white T-shirts of A-01-01 marked short for the second order (slot 2) only.
        markShort(pick, R.id.onlyMark, 1);
        waitUntil(() -> line("680001", 0).has("lackFlag"));
        assertEquals(1, line("680001", 0).get("lackQuantity").getAsDouble(), 0);
        assertFalse(line("93001", 0).has("lackFlag"));
        // The count plan of the goods found short is a request of its own, after the mark.
        waitUntil(() -> server.table("pdPlans").size() == 1);
        waitUntil(() -> toast().endsWith(pick.getString(R.string.dis_mark_out_of_stock_successfully)));
        // The slot marked short shows the goods its order lacks.
        Dialog before = ShadowDialog.getLatestDialog();
        tapAtPace(rowView(paneCells(rowView(pick.findViewById(R.id.dis_recycleview), 0)), 1));
        Dialog lack = waitDialogShowing(before, "T-shirt");
        assertTrue(texts(lack.getWindow().getDecorView()).toString().contains("2"));
    }

    @Test
    public void combinedPickMarksAnOrderShortAndLetsItGoBackToWaiting() throws Exception {
        Activity pick = combinePick("SO-0001", "SO-680001");
        clearStarted();
        // Marked short and culled: the order leaves the pick, which starts again with the other's two pieces.
        markShort(pick, R.id.markAndWeedOut, 1);
        waitUntil(() -> row("singlePickOrders", "orderId", "680001").has("isLackStock"));
        assertEquals("", s(row("singlePickOrders", "orderId", "680001"), "combinePicker"));
        assertTrue(line("680001", 0).has("lackFlag"));
        assertEquals("20001", s(row("singlePickOrders", "orderId", "93001"), "combinePicker"));
        Activity again = open(waitForStarted());
        waitUntil(() -> "0/2".equals(text(again, R.id.tv_progress)));
        assertTrue(pick.isFinishing());
    }

    @Test
    public void combinedPickByWaveMarksTheWavesGoodsShort() throws Exception {
        CombinePickSetBean set = CombinePickSetCache.getConfig();
        set.setCombineType("按波次汇总配货");
        CombinePickSetCache.saveConfig(set);
        Activity pick = combinePick("W-0001");
        markShort(pick, R.id.onlyMark, 0);
        waitUntil(() -> server.table("waveShortages").size() == 1);
        assertTrue(row("pickTasks", "taskId", "92001").has("lackFlag"));
        assertEquals(2, server.table("waveShortages").get(0).getAsJsonObject().get("quantity").getAsDouble(), 0);
        waitUntil(() -> toast().endsWith(pick.getString(R.string.dis_mark_out_of_stock_successfully)));
    }

    /** Combined picking from the main menu: the bills scanned, picking started by position. */
    private Activity combinePick(String... bills) throws Exception {
        Activity page = open(tapLabel(PdaMenu.PDA_COMBINE_PICK));
        for (String bill : bills) {
            TestSupport.scanWhenReady(page, bill);
            waitShown(page, bill);
        }
        clearStarted();
        page.findViewById(R.id.btStartPick).performClick();
        Activity pick = open(waitForStarted());
        waitUntil(() -> "A-01-01".equals(text(pick, R.id.tv_on_location))
                && rowView(pick.findViewById(R.id.dis_recycleview), 0) != null);
        return pick;
    }

    /** The first goods row marked short: the kind of mark chosen, the slot (cell) chosen, confirmed. */
    private void markShort(Activity pick, int kind, int cell) throws InterruptedException {
        tapAtPace(rowView(pick.findViewById(R.id.dis_recycleview), 0).findViewById(R.id.tv_shortage));
        Dialog mark = waitDialog(null);
        mark.findViewById(kind).performClick();
        mark.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != mark && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.paneDistView) != null);
        Dialog slots = ShadowDialog.getLatestDialog();
        rowView(paneCells(slots.getWindow().getDecorView()), cell).performClick();
        idle();
        slots.findViewById(R.id.ok).performClick();
        waitDialog(slots).findViewById(R.id.tv_submit).performClick();
    }

    /** The cells of the pane view within a row or dialog. */
    private static RecyclerView paneCells(View root) {
        return (RecyclerView) ((android.view.ViewGroup) root.findViewById(R.id.paneDistView)).getChildAt(0);
    }

    /** Wave pick tasks from the main menu: the order's task WT-0001 claimed without a cart and opened. */
    private Activity takeTask() throws Exception {
        row("waveTasks", "taskId", "620101").addProperty("taskFromOrder", true);
        Activity list = open(tapLabel(PdaMenu.PDA_WAVE_TASK));
        waitShown(list, "WT-0001");
        clearStarted();
        tapAtPace(rowView(shownList(list), 0));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog cart = ShadowDialog.getLatestDialog();
        tapAtPace(cart.findViewById(R.id.tv_cancel));
        Activity pick = open(waitForStarted());
        waitShown(pick, "T-shirt");
        return pick;
    }

    /** On the task's page: its two goods picked, the completion question put off, a third picked and kept; that question. */
    private static Dialog pickOneMore(Activity pick) throws InterruptedException {
        TestSupport.scanWhenReady(pick, "6900000000011");
        TestSupport.scanWhenReady(pick, "6900000000011");
        Dialog done = waitDialog(null);
        done.findViewById(R.id.tv_cancel).performClick();
        TestSupport.scanWhenReady(pick, "6900000000011");
        waitDialog(done).findViewById(R.id.tv_submit).performClick();
        return done;
    }

    /** The excess taken from another position: the first one offered beside A-01-01 (P-06-01) chosen, one of it occupied. */
    private void takeFromAnotherPosition(Dialog before) throws InterruptedException {
        Dialog choose = waitDialogShowing(before, "A-01-01");
        choose.findViewById(R.id.positionName).performClick();
        idle();
        RecyclerView others = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview);
        rowView(others, 0).performClick();
        choose.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> server.table("excessOccupies").size() == 1);
        assertEquals(1, stockRow("629201", "71001").get("occupied").getAsDouble(), 0);
    }

    private JsonObject taskLine(int index) {
        return row("waveTasks", "taskId", "620101").getAsJsonArray("lines").get(index).getAsJsonObject();
    }

    /** Taps the page's menu button and the entry at that place. */
    private static void menu(Activity page, int entry) throws InterruptedException {
        tapAtPace(((android.view.ViewGroup) page.findViewById(R.id.title_right_content)).getChildAt(0));
        RecyclerView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview);
        rowView(items, entry).performClick();
        idle();
    }

    /** Pick by order from the main menu: the order scanned, its goods picked by position. */
    private Activity pickOrder(String orderNo) throws Exception {
        Activity list = open(tapLabel(PdaMenu.PDA_PICK_BY_ORDER));
        waitShown(list, orderNo);
        clearStarted();
        TestSupport.scanWhenReady(list, orderNo);
        Intent next = waitForStarted();
        assertEquals(SinglePickByPositionActivity.class.getName(), next.getComponent().getClassName());
        Activity pick = open(next);
        waitUntil(() -> shownTexts(pick).toString().contains("T-shirt"));
        return pick;
    }

    private JsonObject stockRow(String positionsId, String skuId) {
        synchronized (server) {
            for (JsonElement e : server.table("stock")) {
                JsonObject st = e.getAsJsonObject();
                if (positionsId.equals(s(st, "positionsId")) && skuId.equals(s(st, "skuId"))) {
                    return st;
                }
            }
        }
        throw new AssertionError("no stock of " + skuId + " on " + positionsId);
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject line(String orderId, int index) {
        return row("singlePickOrders", "orderId", orderId).getAsJsonArray("lines").get(index).getAsJsonObject();
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** The next question shown (a dialog with a submit button, other than the one given). */
    private static Dialog waitDialog(Dialog before) throws InterruptedException {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit) != null);
        Thread.sleep(1300);
        return ShadowDialog.getLatestDialog();
    }

    /** The next dialog (other than before) showing a text that holds part. */
    private static Dialog waitDialogShowing(Dialog before, String part) throws InterruptedException {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing() && String.join("\n", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())).contains(part));
        return ShadowDialog.getLatestDialog();
    }

    /** The menu's label alone on the home grid (this part's labels stand on no grid the base keeps), tapped there. */
    private Intent tapLabel(PdaMenu menu) throws Exception {
        return tapLabel(TestSupport.homeLabel(menu));
    }

    /** The order list of the tab shown (the first list laid out with rows). */
    private static RecyclerView shownList(Activity page) {
        List<RecyclerView> lists = new ArrayList<>();
        views(page.getWindow().getDecorView(), RecyclerView.class, lists);
        for (RecyclerView l : lists) {
            if (l.isShown() && l.getAdapter() != null && l.getAdapter().getItemCount() > 0) {
                return l;
            }
        }
        throw new AssertionError("no list shown");
    }

    private static <T> void views(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                views(((android.view.ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

}
