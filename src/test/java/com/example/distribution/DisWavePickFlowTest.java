/*
 * Carries more distribution jobs under Robolectric to their end against a WmsServer started for
 * each test: wave picking by position, by goods, without exact stock, with a cart or with the wave
 * layout; pick by order with excess and a made-in-store work task; summary sheets counted by
 * carton; and receipt tasks. Tests set the local pick settings or the user's settings, and edit
 * server rows before the page loads. They then drive the pages through taps and scans, and check
 * the server's tables. Pages built by open are tracked in opened and destroyed in tearDown before
 * the server stops. Helpers poll for dialogs, toasts, started intents and list rows, with 1.3 s
 * pauses before taps.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.wave.BloothCarPickingActivity;
import com.example.distribution.activity.wave.ImpreciseWavePickActivity;
import com.example.distribution.activity.wave.NewPickingActivity;
import com.example.distribution.activity.wave.WaveAllGoodsActivity;
import com.example.distribution.activity.wave.WavePickByGoodsActivity;
import com.example.distribution.features.receipttask.activity.ReceiptTaskListActivity;
import com.example.distribution.features.receipttask.activity.ReceiveGoodsActivity;
import com.example.distribution.singlepick.MrpAddTaskActivity;
import com.example.distribution.singlepick.MrpChooseProcessActivity;
import com.example.distribution.singlepick.SinglePickByGoodsActivity;
import com.example.distribution.singlepick.SinglePickByPositionActivity;
import com.example.distribution.singlepick.bean.SinglePickLocalSetVo;
import com.example.distribution.singlepick.util.SinglePickCache;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import df.jky.pda.TestSupport;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.cache.PickSetCache;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.bean.UserConfigBean;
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

/** Wave picking of a taken wave carried to its end (picks, finish, direct delivery), pick by order beyond the list,
 * receipt tasks and the summary sheet's other paths. */
@RunWith(RobolectricTestRunner.class)
public class DisWavePickFlowTest {
    /**
     * Fresh for each test: every table edit a test makes is gone by the next.
     */
    private WmsServer server;
    /**
     * Built pages, in order; imprecisePickKeptOnTheHandheldIsAddedToTheStoredPicksAndSentOnce
     * removes the last one itself.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        server = TestSupport.startServer();
        TestSupport.storeLogin("40001");
        DFCacheHelper.setStoreName("Main Warehouse");
        DFCacheHelper.setStoreType(1);
        PDAPermissionHelper.clearAllPermission();
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
        // An empty user starts each test with no settings; configs replaces it with the ones a
        // test needs.
        UserCache.putUser(new UserConfigBean());
    }

    @After
    public void tearDown() {
        // Already-finished pages throw on teardown; the throw is ignored so every page is still
        // handled.
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        server.stop();
    }

    @Test
    public void waveIsPickedByPositionFinishedAndShippedDirectly() throws Exception {
        // Turns on direct delivery after a wave is picked, both in the cached user and in the rows
        // the main menu reloads.
        configs(UserConfigKeys.KEY_CFG_WAVE_PICK_FINISH_DIRECT_DELIVERY, "1");
        // The mug of the second position was picked before; the T-shirts of the first are left.
        row("pickTasks", "taskId", "92002").addProperty("pickedQuantity", 1);
        NewPickingActivity pick = takeWave();
        waitShown(pick, "T-shirt");
        assertEquals("A-01-01", ((TextView) pick.findViewById(R.id.tv_on_location)).getText().toString());
        // Captured before scanning, so the dialog found next is the finish question.
        Dialog taken = ShadowDialog.getLatestDialog();
        scanWhenReady(pick, "6900000000011");
        scanWhenReady(pick, "6900000000011");
        // All picked: asked to finish, the picks reach the stand-in, the wave is finished and its orders shipped at once.
        waitDialog(taken).findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "done".equals(row("waves", "waveId", "91001").get("status").getAsString()));
        // The two scans reach the server as 2 picked on task 92001.
        assertEquals(2, row("pickTasks", "taskId", "92001").get("pickedQuantity").getAsDouble(), 0);
        // Both orders of the wave are shipped as part of finishing.
        waitUntil(() -> "shipped".equals(s(row("singlePickOrders", "orderId", "93001"), "shipStatus")));
        assertEquals("shipped", s(row("singlePickOrders", "orderId", "93002"), "shipStatus"));
        waitUntil(() -> toastEndsWith(pick.getString(R.string.dis_single_pick_finish_order_success)));
        waitUntil(pick::isFinishing);
    }

    @Test
    public void waveDeliveryReportsTheOrdersTheStandInRefuses() throws Exception {
        configs(UserConfigKeys.KEY_CFG_WAVE_PICK_FINISH_DIRECT_DELIVERY, "1");
        row("pickTasks", "taskId", "92002").addProperty("pickedQuantity", 1);
        // The second order was cancelled while the wave was picked.
        row("singlePickOrders", "orderId", "93002").addProperty("cancelled", true);
        NewPickingActivity pick = takeWave();
        waitShown(pick, "T-shirt");
        Dialog taken = ShadowDialog.getLatestDialog();
        scanWhenReady(pick, "6900000000011");
        scanWhenReady(pick, "6900000000011");
        waitDialog(taken).findViewById(R.id.tv_submit).performClick();
        // The cancelled order is named (its slot 2), then the other is shipped and the refused one reported.
        Dialog cancelled = waitShownDialog(taken, "\u3010W-0001\u3011");
        assertTrue(texts(cancelled).toString(), String.join("", texts(cancelled)).contains("\u30102\u3011"));
        cancelled.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "shipped".equals(s(row("singlePickOrders", "orderId", "93001"), "shipStatus")));
        // After the other order ships, a second dialog names the refused order SO-0002.
        Dialog failed = waitShownDialog(cancelled, "cancelled");
        assertTrue(texts(failed).toString(), String.join("", texts(failed)).contains("SO-0002"));
        // s gives "" for a missing field, so this shows that 93002 never got a shipStatus.
        assertEquals("", s(row("singlePickOrders", "orderId", "93002"), "shipStatus"));
    }

    @Test
    public void waveIsPickedByGoodsToItsFinish() throws Exception {
        // The switch mode and byGoods together make takeWave expect WavePickByGoodsActivity.
        PickSetBean set = PickSetCache.getPickSetBean();
        set.setSwitchPickMode(true);
        set.setWavePickMode("byGoods");
        PickSetCache.putPickSetBean(set);
        row("pickTasks", "taskId", "92002").addProperty("pickedQuantity", 1);
        Activity pick = takeWave(WavePickByGoodsActivity.class);
        waitShown(pick, "T-shirt");
        Dialog taken = ShadowDialog.getLatestDialog();
        scanWhenReady(pick, "6900000000011");
        scanWhenReady(pick, "6900000000011");
        waitDialog(taken).findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "done".equals(row("waves", "waveId", "91001").get("status").getAsString()));
        assertEquals(2, row("pickTasks", "taskId", "92001").get("pickedQuantity").getAsDouble(), 0);
    }

    @Test
    public void waveOfAStoreWithoutExactStockIsPickedImprecisely() throws Exception {
        // With isPositonStock 0 for warehouse 40001, the wave opens ImpreciseWavePickActivity.
        row("warehouses", "warehouseId", "40001").addProperty("isPositonStock", 0);
        row("pickTasks", "taskId", "92002").addProperty("pickedQuantity", 1);
        Activity pick = takeWave(ImpreciseWavePickActivity.class);
        waitShown(pick, "T-shirt");
        Dialog taken = ShadowDialog.getLatestDialog();
        scanWhenReady(pick, "6900000000011");
        scanWhenReady(pick, "6900000000011");
        waitDialog(taken).findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "done".equals(row("waves", "waveId", "91001").get("status").getAsString()));
        assertEquals(2, row("pickTasks", "taskId", "92001").get("pickedQuantity").getAsDouble(), 0);
    }

    @Test
    public void imprecisePickKeptOnTheHandheldIsAddedToTheStoredPicksAndSentOnce() throws Exception {
        row("warehouses", "warehouseId", "40001").addProperty("isPositonStock", 0);
        // One T-shirt of two was picked and sent before.
        row("pickTasks", "taskId", "92001").addProperty("pickedQuantity", 1);
        Activity pick = takeWave(ImpreciseWavePickActivity.class);
        waitShown(pick, "T-shirt");
        scanWhenReady(pick, "6900000000011");
        // One scan shows 2: 1 stored plus 1 kept on the handheld.
        waitUntil(() -> "2".equals(pickedCount(pick, 0)));
        // The page is closed before the pick is sent (the handheld keeps it) and opened again: the kept pick is on top of
        // the stored one.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        // Reopened with the same intent, the page shows 1 stored plus 1 kept, so it still shows 2.
        Activity again = open(pick.getIntent());
        waitShown(again, "T-shirt");
        assertEquals("2", pickedCount(again, 0));
        // The mug is short: the kept pick is sent first, then the goods are loaded again, the pick counted once.
        RecyclerView list = again.findViewById(R.id.recyclerView);
        // The adapter's current list object is kept, so a reload is seen as a new object.
        List<?> shown = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        Dialog before = ShadowDialog.getLatestDialog();
        Thread.sleep(1300);
        // Row 1 is the mug; its shortage button opens the question answered next.
        rowView(list, 1).findViewById(R.id.tv_shortage).performClick();
        waitDialog(before).findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData() != shown);
        // The server holds 2, not 3: the kept pick was sent once and not added again after the
        // reload.
        assertEquals(2, row("pickTasks", "taskId", "92001").get("pickedQuantity").getAsDouble(), 0);
        assertEquals("2", pickedCount(again, 0));
    }

    @Test
    public void waveTakenForThePickCartShowsTheCartsFailureOnAScan() throws Exception {
        // Sets wave picking to the Bluetooth cart, so tapping a wave needs no cart dialog.
        DFCacheHelper.setWavePickType(true);
        row("pickTasks", "taskId", "92002").addProperty("pickedQuantity", 1);
        Activity list = open(tapLabel(PdaMenu.PDA_WAVE_DISTRIBUTION));
        waitUntil(() -> firstRow(list) != null);
        clearStarted();
        Thread.sleep(1300);
        // With the Bluetooth pick cart set, the wave is taken without asking for a cart and picked by its positions.
        firstRow(list).performClick();
        Intent next = waitForStarted();
        assertEquals(BloothCarPickingActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the wave has already marked it picking before the picking page is built.
        assertEquals("picking", row("waves", "waveId", "91001").get("status").getAsString());
        Activity pick = open(next);
        waitShown(pick, "T-shirt");
        assertEquals("A-01-01", ((TextView) pick.findViewById(R.id.tv_on_location)).getText().toString());
        // A piece scanned lights the cart's slot: the cart stand-in cannot, so it shows the failure and nothing is picked.
        scanWhenReady(pick, "6900000000011");
        waitUntil(() -> toastEndsWith(pick.getString(R.string.dis_label_setup_failed)));
        // The failed slot light leaves task 92001 at 0, so no pick was sent.
        assertEquals(0, row("pickTasks", "taskId", "92001").get("pickedQuantity").getAsDouble(), 0);
    }

    @Test
    public void waveOnThePickCartPicksAtAPositionTheUserGoesBackTo() throws Exception {
        // Same cart mode, with no task edited beforehand, so both positions still have goods.
        DFCacheHelper.setWavePickType(true);
        Activity list = open(tapLabel(PdaMenu.PDA_WAVE_DISTRIBUTION));
        waitUntil(() -> firstRow(list) != null);
        clearStarted();
        Thread.sleep(1300);
        firstRow(list).performClick();
        Activity pick = open(waitForStarted());
        waitShown(pick, "T-shirt");
        TextView position = pick.findViewById(R.id.tv_on_location);
        Thread.sleep(1300);
        // Moves to the second position, A-01-02, where the mug is shown.
        pick.findViewById(R.id.tv_next_position).performClick();
        waitUntil(() -> "A-01-02".equals(position.getText().toString()));
        waitShown(pick, "Coffee mug");
        // Back to the first position from the position list: its goods are loaded again, so its T-shirt is found.
        Thread.sleep(1300);
        // Tapping the position text opens a popup list of positions; row 0 is A-01-01.
        position.performClick();
        rowView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview), 0).performClick();
        waitUntil(() -> "A-01-01".equals(position.getText().toString()));
        scanWhenReady(pick, "6900000000011");
        // The toast proves the T-shirt was matched again at the first position; the cart cannot
        // light it.
        waitUntil(() -> toastEndsWith(pick.getString(R.string.dis_label_setup_failed)));
    }

    @Test
    public void waveTakenWithTheWaveLayoutShowsAllItsGoodsBeforePicking() throws Exception {
        PickSetBean set = PickSetCache.getPickSetBean();
        // With the wave layout on, the wave opens on WaveAllGoodsActivity instead of picking.
        set.setShowWaveLayout(true);
        PickSetCache.putPickSetBean(set);
        row("pickTasks", "taskId", "92002").addProperty("pickedQuantity", 1);
        Activity all = takeWave(WaveAllGoodsActivity.class);
        // The wave's goods and what is left of them (2 T-shirts); the button goes on to picking by position.
        waitShown(all, "T-shirt");
        // The button text is dis_continue_picking_tag with "2" filled in, the T-shirts left once
        // the mug is counted as picked.
        waitUntil(() -> String.format(all.getString(R.string.dis_continue_picking_tag), "2")
                .equals(((TextView) all.findViewById(R.id.bt_confirm)).getText().toString()));
        assertEquals("picking", row("waves", "waveId", "91001").get("status").getAsString());
        clearStarted();
        Thread.sleep(1300);
        all.findViewById(R.id.bt_confirm).performClick();
        assertEquals(NewPickingActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void pickedWaveShowsTheOrdersItLacks() throws Exception {
        JsonObject wave = row("waves", "waveId", "91001");
        // The wave is done, but task 92001 has 1 of 2 picked, so it lacks one piece.
        wave.addProperty("status", "done");
        row("pickTasks", "taskId", "92001").addProperty("pickedQuantity", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaveAllGoodsActivity.class);
        // The page is opened directly with the wave in DATALIST, without the list page.
        intent.putExtra("DATALIST", "{\"waveId\":\"91001\",\"waveNo\":\"W-0001\",\"waveStatus\":2,\"tradeTotal\":2}");
        Activity all = open(intent);
        // A finished wave shows dis_check_wave on the button, not the continue-picking text.
        waitUntil(() -> all.getString(R.string.dis_check_wave).equals(((TextView) all.findViewById(R.id.bt_confirm)).getText().toString()));
        // One T-shirt of the first order was not picked: the wave lacks, and the lacked orders are shown.
        waitUntil(() -> all.findViewById(R.id.btn_check_lack_goods).getVisibility() == View.VISIBLE);
        Dialog before = ShadowDialog.getLatestDialog();
        Thread.sleep(1300);
        all.findViewById(R.id.btn_check_lack_goods).performClick();
        waitShownDialog(before, all.getString(R.string.dis_out_of_stock_tip));
    }

    @Test
    public void pickByOrderTakesMoreThanTheOrderAsksFromItsPosition() throws Exception {
        // Over-picking is allowed in settings; the byGoods local setting opens
        // SinglePickByGoodsActivity.
        configs(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BALLOWOVEROUT, "1");
        SinglePickLocalSetVo set = SinglePickCache.getLocalSetVo();
        set.setPickGoodsType("byGoods");
        SinglePickCache.saveLocalSetVo(set);
        Activity list = open(tapLabel(PdaMenu.PDA_PICK_BY_ORDER));
        waitShown(list, "SO-0001");
        clearStarted();
        // Scanning the order number on the list starts its picking page.
        scanWhenReady(list, "SO-0001");
        Intent next = waitForStarted();
        assertEquals(SinglePickByGoodsActivity.class.getName(), next.getComponent().getClassName());
        Activity pick = open(next);
        waitShown(pick, "T-shirt");
        Dialog before = ShadowDialog.getLatestDialog();
        scanWhenReady(pick, "6900000000011");
        scanWhenReady(pick, "6900000000011");
        // A third piece: asked, then the stand-in finds it free on the line's position and keeps it as excess.
        scanWhenReady(pick, "6900000000011");
        waitDialog(before).findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> toastEndsWith(pick.getString(R.string.dis_order_pick_over_pick_success)));
        // The extra piece is stored as excessCount 1 on the order's first line.
        assertEquals(1, row("singlePickOrders", "orderId", "93001").getAsJsonArray("lines").get(0).getAsJsonObject()
                .get("excessCount").getAsDouble(), 0);
    }

    @Test
    public void pickByOrderLineMadeInStoreBecomesATaskWithItsProcedureAndMaterial() throws Exception {
        Activity list = open(tapLabel(PdaMenu.PDA_PICK_BY_ORDER));
        waitShown(list, "SO-0627");
        clearStarted();
        scanWhenReady(list, "SO-0627");
        Intent next = waitForStarted();
        // Without a byGoods local set, the order opens picking by position.
        assertEquals(SinglePickByPositionActivity.class.getName(), next.getComponent().getClassName());
        Activity pick = open(next);
        waitShown(pick, "T-shirt");
        // The line is made in store: its row offers a work task.
        clearStarted();
        Thread.sleep(1300);
        // Row 0 must be bound before its addWorkTask button can be clicked.
        View row = rowView(pick.findViewById(R.id.recyclerView), 0);
        assertNotNull(row);
        row.findViewById(R.id.addWorkTask).performClick();
        next = waitForStarted();
        assertEquals(MrpAddTaskActivity.class.getName(), next.getComponent().getClassName());
        Activity add = open(next);
        waitShown(add, "Main Warehouse");
        clearStarted();
        add.findViewById(R.id.procedure).performClick();
        Intent choosing = waitForStarted();
        assertEquals(MrpChooseProcessActivity.class.getName(), choosing.getComponent().getClassName());
        Activity choose = open(choosing);
        // The procedures in use (a stopped one is not listed); confirming none is refused.
        waitShown(choose, "Cutting");
        // Only procedures in use are listed, so Dyeing is absent.
        assertFalse(shownTexts(choose).contains("Dyeing"));
        Thread.sleep(1300);
        // Confirming with nothing checked gives the check toast and keeps the page open.
        choose.findViewById(R.id.button).performClick();
        waitUntil(() -> toastEndsWith(choose.getString(R.string.dis_mrp_choose_proceduer_comfirm_check)));
        rowView(choose.findViewById(R.id.recyclerView), 0).findViewById(R.id.checkBox).performClick();
        choose.findViewById(R.id.button).performClick();
        // Once a procedure is checked, confirm finishes the chooser at once.
        assertTrue(choose.isFinishing());
        // The chooser's result is delivered to the task page by hand, so the task page shows the
        // chosen procedure.
        shadowOf(add).receiveResult(choosing, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        idle();
        assertTrue(((TextView) add.findViewById(R.id.procedure)).getText().toString().endsWith("Cutting"));
        // Exact-location store: the material's position, then the material.
        scanWhenReady(add, "A-01-02");
        waitUntil(() -> "A-01-02".equals(((TextView) add.findViewById(R.id.curPosition)).getText().toString()));
        scanWhenReady(add, "6900000000028");
        waitUntil(() -> ((RecyclerView) add.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        // More material than the warehouse holds (15): the stand-in's stock check refuses, nothing is made.
        setMaterialCount(add, "99");
        add.findViewById(R.id.button).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("too little stock"));
        // No task was stored on the refused try.
        assertEquals(0, server.table("mrpInwareTasks").size());
        // 1 is within the 15, so this try goes through.
        setMaterialCount(add, "1");
        add.findViewById(R.id.button).performClick();
        // Stock checked, the task stored, the order line flagged; the page closes.
        waitUntil(() -> server.table("processFlags").size() == 1);
        JsonObject task = server.table("mrpInwareTasks").get(0).getAsJsonObject();
        assertEquals(627101, task.getAsJsonArray("procedureIds").get(0).getAsLong());
        assertEquals("SO-0627", s(task.getAsJsonArray("procedureTaskInwareCreateDTOList").get(0).getAsJsonObject(), "relateBillSn"));
        JsonObject material = task.getAsJsonArray("applyStockInwareDetailCreateDTOList").get(0).getAsJsonObject();
        assertEquals("71002", s(material, "erpSkuId"));
        assertEquals("80002", s(material, "positionId"));
        assertEquals("627011", s(server.table("processFlags").get(0).getAsJsonObject(), "detailId"));
        waitUntil(add::isFinishing);
    }

    @Test
    public void summarySheetCountsAPieceScannedAfterACartonAsOne() throws Exception {
        // The sheet asks 48 mugs (batch goods, one batch on A-01-02); a carton holds 24.
        Activity page = open(tapLabel(PdaMenu.PDA_SUMMARY_SHEET));
        // Sheet HZ-0002 asks for 48 mugs.
        scanWhenReady(page, "HZ-0002");
        waitShown(page, "Coffee mug");
        TextView progress = page.findViewById(R.id.tv_progress);
        scanWhenReady(page, "6900000000036");
        // A carton scan adds 24: 0 becomes 24 / 48.
        waitUntil(() -> "24 / 48".equals(progress.getText().toString()));
        scanWhenReady(page, "6900000000035");
        // A piece after a carton adds 1, giving 25 / 48.
        assertEquals("25 / 48", progress.getText().toString());
        // A second carton does not fit and is refused; a piece after it is one again.
        scanWhenReady(page, "6900000000036");
        // A second carton would make 25 + 24 = 49, more than 48, so it is refused and the count
        // stays 25.
        waitUntil(() -> toastEndsWith(page.getString(R.string.dis_pick_number_over_cue)));
        scanWhenReady(page, "6900000000035");
        // The piece after the refused carton still adds 1: 26 / 48.
        assertEquals("26 / 48", progress.getText().toString());
        menu(page, page.getString(R.string.dis_complete_picking));
        waitDialog(null).findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "done".equals(row("summarySheets", "printBatch", "625002").get("status").getAsString()));
        // Finishing stores the 26 counted, not the 48 asked.
        assertEquals(26, row("summarySheets", "printBatch", "625002").getAsJsonArray("lines").get(0).getAsJsonObject()
                .get("pickedQuantity").getAsDouble(), 0);
    }

    @Test
    public void receiptTaskOfAReceiptWaveReceivesTheScannedGoods() throws Exception {
        Activity list = open(tapLabel(PdaMenu.PDA_RECEIPT_SORTING));
        waitShown(list, "RW-0001");
        clearStarted();
        Thread.sleep(1300);
        firstRow(list).performClick();
        idle();
        // What is left of the wave: its pick task and its receipt task; the receipt task list opens.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycleView) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycleView)).getAdapter().getItemCount() == 2);
        Thread.sleep(1300);
        // Row 1 of the two-row dialog is the receipt task; row 0 is the pick task.
        rowView(ShadowDialog.getLatestDialog().findViewById(R.id.recycleView), 1).performClick();
        Intent next = waitForStarted();
        assertEquals(ReceiptTaskListActivity.class.getName(), next.getComponent().getClassName());
        // The list page starts the receive page on its own, so its intent is taken straight after
        // opening it.
        open(next);
        // The wave's only open receipt task opens at once.
        next = waitForStarted();
        assertEquals(ReceiveGoodsActivity.class.getName(), next.getComponent().getClassName());
        Activity receive = open(next);
        waitShown(receive, "T-shirt");
        scanWhenReady(receive, "6900000000011");
        // a piece is counted once its barcode's unit is looked up: a scan or confirm before that counts fewer
        waitUntil(() -> "1/3".equals(((TextView) receive.findViewById(R.id.tv_uninner_count)).getText().toString()));
        scanWhenReady(receive, "6900000000011");
        // Each scan adds 1 of the task's 3: 1/3, then 2/3.
        waitUntil(() -> "2/3".equals(((TextView) receive.findViewById(R.id.tv_uninner_count)).getText().toString()));
        Dialog before = ShadowDialog.getLatestDialog();
        Thread.sleep(1300);
        receive.findViewById(R.id.bt_confirm).performClick();
        // Two of three: asked, then received; the task is being received with one left.
        waitDialog(before).findViewById(R.id.tv_submit).performClick();
        // taskStatus 1 with 2 received leaves the task open with one piece left.
        waitUntil(() -> row("receiptTasks", "taskId", "626101").get("taskStatus").getAsInt() == 1);
        assertEquals(2, row("receiptTasks", "taskId", "626101").getAsJsonArray("lines").get(0).getAsJsonObject()
                .get("receivedQuantity").getAsDouble(), 0);
        waitUntil(() -> toastEndsWith(receive.getString(R.string.dis_goods_receive_success)));
    }

    /** The task page's material row: its count typed in the count dialog. */
    private static void setMaterialCount(Activity add, String count) throws InterruptedException {
        // The latest dialog is captured so the wait below finds the count dialog, not an older
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        Thread.sleep(1300);
        rowView(add.findViewById(R.id.recyclerView), 0).findViewById(R.id.goodsCount).performClick();
        idle();
        // The count dialog is the first showing dialog other than the one captured.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_count)).setText(count);
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        // Pauses after OK so the next tap on the task page is spaced from this one.
        Thread.sleep(1300);
    }

    /** The next dialog (other than before) showing a text that holds part. */
    private static Dialog waitShownDialog(Dialog before, String part) throws InterruptedException {
        // The dialog's texts are joined with newlines, so part must sit within one text view to
        // match.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing() && String.join("\n", texts(ShadowDialog.getLatestDialog())).contains(part));
        // The pause lets the dialog settle before the caller taps it.
        Thread.sleep(1300);
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> texts(Dialog dialog) {
        // Gathers every text under the dialog's decor view, in the order collect walks them.
        List<String> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static String s(JsonObject o, String key) {
        // A missing field gives "", so tests can compare without checking has first.
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** The logged-in user's settings (pairs of key and value). */
    private void configs(Object... kv) {
        // kv holds key and value pairs: configs(KEY, "1") makes one ConfigBean. Keys must be
        // UserConfigKeys and values Strings, or the casts throw.
        List<ConfigBean> list = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) {
            ConfigBean c = new ConfigBean();
            c.setCfgKey(((UserConfigKeys) kv[i]).getCfgKey());
            c.setCfgValue((String) kv[i + 1]);
            list.add(c);
        }
        // A new user replaces the one put in setUp, so only these settings apply.
        UserConfigBean user = new UserConfigBean();
        user.setConfigList(list);
        UserCache.putUser(user);
        // The main menu loads them again from the stand-in.
        for (ConfigBean c : list) {
            // The same pairs go into the server's configs table for the main menu to reload.
            JsonObject row = new JsonObject();
            row.addProperty("cfgKey", c.getCfgKey());
            row.addProperty("cfgValue", c.getCfgValue());
            server.table("configs").add(row);
        }
    }

    /** Wave pick from the main menu: the wave list, a tap on the open wave, no cart, picking by position. */
    private NewPickingActivity takeWave() throws Exception {
        // The cast holds because takeWave checks that the started page is NewPickingActivity.
        return (NewPickingActivity) takeWave(NewPickingActivity.class);
    }

    private Activity takeWave(Class<?> page) throws Exception {
        // The started page's class is checked against page before it is built, so each caller gets
        // the page its settings lead to.
        Activity list = open(tapLabel(PdaMenu.PDA_WAVE_DISTRIBUTION));
        waitUntil(() -> firstRow(list) != null);
        // Earlier intents are cleared, so only the one from this tap is taken.
        clearStarted();
        Thread.sleep(1300);
        firstRow(list).performClick();
        idle();
        // No pick cart is bound: the dialog's other button takes the wave without one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog cart = ShadowDialog.getLatestDialog();
        Thread.sleep(1300);
        cart.findViewById(R.id.tv_cancel).performClick();
        Intent next = waitForStarted();
        assertEquals(page.getName(), next.getComponent().getClassName());
        return open(next);
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the page's menu button and the menu entry of that text; answers a question it asks with yes. */
    private static void menu(Activity page, String entry) throws InterruptedException {
        // The same 1.3 s pause as before the home grid tap, so the menu tap is spaced from the
        // last one.
        Thread.sleep(1300);
        ((ViewGroup) page.findViewById(R.id.title_right_content)).getChildAt(0).performClick();
        idle();
        // The menu is the application's latest popup; rows are matched on an exact text, and the
        // first match is clicked.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        RecyclerView items = menu.getContentView().findViewById(R.id.recycleview);
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            View item = rowView(items, i);
            List<String> texts = new ArrayList<>();
            collect(item, texts);
            if (texts.contains(entry)) {
                item.performClick();
                idle();
                return;
            }
        }
        // Reached only when no row holds entry.
        throw new AssertionError("no menu entry " + entry);
    }

    /** The count picked of the imprecise pick page's goods row. */
    private static String pickedCount(Activity pick, int position) {
        // Reads the count box of the row at position; the row must already be laid out, or rowView
        // gives null.
        return ((TextView) rowView(pick.findViewById(R.id.recyclerView), position).findViewById(R.id.et_goods_num)).getText().toString();
    }

    private static boolean toastEndsWith(String text) {
        // A missing toast becomes "null" through String.valueOf, so the check fails without
        // throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(text);
    }

    private static void scanInto(Activity page, int id, String code) throws InterruptedException {
        waitIdle(page);
        Thread.sleep(1300);
        // a request may have begun in the pause: the field takes no scan until it is answered
        waitIdle(page);
        ScanEditText edit = page.findViewById(id);
        assertNotNull(edit);
        edit.setText(code);
        idle();
    }

    /** The next question shown (a dialog with a submit button, other than the one given). */
    private static Dialog waitDialog(Dialog before) throws InterruptedException {
        // Non-null, not before, showing and holding tv_submit; a null before accepts the first
        // such dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit) != null);
        // The pause lets the dialog settle before its buttons are tapped.
        Thread.sleep(1300);
        return ShadowDialog.getLatestDialog();
    }

    private JsonObject row(String table, String key, String id) {
        // Locks on the server object while walking the table and returns the first row whose key
        // field equals id; otherwise the test fails.
        synchronized (server) {
            for (JsonElement e : server.table(table)) {
                if (id.equals(e.getAsJsonObject().get(key).getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new AssertionError(id + " not in " + table);
    }

    /** Opens the main menu with the stored login, the menu's label alone on the home grid, and taps it. */
    private Intent tapLabel(PdaMenu menu) throws Exception {
        LabelItemBean item = null;
        // No break: if several labels share the tag code, the last one is used.
        for (LabelItemBean b : LabelManagerFactory.getLabelManager().getAll()) {
            if (menu.getTagCode().equals(b.getTagCode())) {
                item = b;
            }
        }
        assertNotNull(menu.name(), item);
        // The only common item, so it is row 0 of the home grid.
        LabelManagerFactory.getLabelManager().saveCommonItems(Collections.singletonList(item));
        MainActivity main = (MainActivity) open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The main menu caches permission_key once its permissions have loaded; the tap waits for
        // that.
        waitUntil(() -> !StringCache.get("permission_key", "").isEmpty());
        idle();
        RecyclerView grid = main.findViewById(df.jky.pda.R.id.recycleview);
        clearStarted();
        // The home grid takes one tap per 1.2 s.
        Thread.sleep(1300);
        rowView(grid, 0).performClick();
        idle();
        return waitForStarted();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Activity open(Intent intent) throws Exception {
        // The class named in the intent is built with a raw type, since it is only known at run
        // time.
        ActivityController c = Robolectric.buildActivity((Class) Class.forName(intent.getComponent().getClassName()), intent);
        // Added before setup, so a page whose setup throws is still torn down.
        opened.add(c);
        c.setup();
        idle();
        return (Activity) c.get();
    }

    private static View firstRow(Activity page) {
        RecyclerView list = page.findViewById(R.id.recycleview);
        // Returns null while there are no rows yet, so callers can poll.
        if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
            return null;
        }
        return rowView(list, 0);
    }

    private static View rowView(RecyclerView list, int position) {
        // Laying out at 480 by 4000 px binds the rows; a position with no bound holder gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static Intent waitForStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes each intent off the queue, so one is returned only once. On
        // timeout, the test fails with the last toast text.
        if (!TestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)) {
            throw new AssertionError("no page started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return next[0];
    }

}
