/*
 * Drives the combine-pick, build-wave and pick-and-send pages under Robolectric against an
 * in-process WmsServer. Each test reaches its page by tapping the menu tile on the home page, then
 * checks both the screen and the server's JSON tables. Every page goes through open(), which
 * records its controller so that controller() and tearDown can reach it later. The test calls
 * clearStarted before a tap and waitForStarted after it, so the intent it reads belongs to that
 * tap. Server answers arrive off the main thread, so checks poll with waitUntil rather than
 * asserting at once.
 */
package com.example.distribution;

import static df.jky.pda.TestSupport.clearStarted;
import static df.jky.pda.TestSupport.collect;
import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.scanWhenReady;
import static df.jky.pda.TestSupport.shownTexts;
import static df.jky.pda.TestSupport.waitShown;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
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

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityCombinePickSetBinding;
import com.example.distribution.activity.pickandsend.PickAndSendByCheckActivity;
import com.example.distribution.activity.pickandsend.PickAndSendSnCheckOutActivity;
import com.example.distribution.bean.PickAndSendSettingBean;
import com.example.distribution.buildwave.util.BuildWaveCache;
import com.example.distribution.cache.PickAndSendSettingCache;
import com.example.distribution.combinepick.CombinePickActivity;
import com.example.distribution.combinepick.CombinePickAllGoodsActivity;
import com.example.distribution.combinepick.CombinePickByGoodsActivity;
import com.example.distribution.combinepick.CombinePickByPositionActivity;
import com.example.distribution.combinepick.CombinePickSetActivity;
import com.example.distribution.combinepick.bean.CombinePickSetBean;
import com.example.distribution.combinepick.util.CombinePickSetCache;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import df.jky.pda.TestSupport;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.printManager.bean.DevicesBean;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;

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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wms.server.WmsServer;

/** Combined picking by order and by wave (CombinePickActivity -> by position, by goods, all goods), carried to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DisCombineFlowTest {
    /**
     * A new server is started in setUp and stopped in tearDown for every test; its tables are what
     * the assertions read and edit.
     */
    private WmsServer server;
    /**
     * Holds every controller built by open, including pages the test no longer keeps a reference
     * to.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Resets the state each test builds on: the login of store 40001 and that store's type 1. The
     * by-goods tests switch to store 40002 with type 0. Cached permissions are cleared and the
     * account type is set.
     */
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
    }

    @After
    public void tearDown() {
        // Closes every opened page. A page that has already finished can throw while being
        // destroyed; that exception is caught so the server is still stopped.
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
    public void combinePickByOrderPicksEachPositionAndFinishesTheOrders() throws Exception {
        Activity page = open(tapLabel(PdaMenu.PDA_COMBINE_PICK));
        assertEquals(CombinePickActivity.class, page.getClass());
        scanWhenReady(page, "SO-0001");
        waitShown(page, "SO-0001");
        scanWhenReady(page, "SO-680001");
        waitShown(page, "SO-680001");
        // Clearing started intents just before the tap makes the next one read belong to the start
        // button.
        clearStarted();
        page.findViewById(R.id.btStartPick).performClick();
        Intent next = waitForStarted();
        assertEquals(CombinePickByPositionActivity.class.getName(), next.getComponent().getClassName());
        // The picker 20001 is already stored on the order by the time the pick page's intent
        // appears.
        assertEquals("20001", row("singlePickOrders", "orderId", "680001").get("combinePicker").getAsString());
        Activity pick = open(next);
        // The first position: three T-shirts of the two orders; the whole pick asks four pieces.
        waitUntil(() -> "0/4".equals(text(pick, R.id.tv_progress)));
        assertEquals("A-01-01", text(pick, R.id.tv_on_location));
        scanWhenReady(pick, "6900000000011");
        scanWhenReady(pick, "6900000000011");
        scanWhenReady(pick, "6900000000011");
        // The position is picked: its picks reach the stand-in and the next position opens.
        waitUntil(() -> "3/4".equals(text(pick, R.id.tv_progress)) && "A-01-02".equals(text(pick, R.id.tv_on_location)));
        // the page moves on as it sends the position's picks: they are stored a little later
        waitUntil(() -> pickedCount("93001", 0) == 2);
        // These are the three pieces of A-01-01 as stored per order: two on 93001's first line and
        // one on 680001's.
        assertEquals(2, pickedCount("93001", 0), 0);
        assertEquals(1, pickedCount("680001", 0), 0);
        scanWhenReady(pick, "6900000000028");
        // All picked: asked to finish, then the last pick and the finish reach the stand-in.
        waitDialog(null).findViewById(R.id.tv_submit).performClick();
        // Status 3 is what the finish leaves on both orders. The refusal test sets 3 itself to
        // make the start fail as already picked.
        waitUntil(() -> row("singlePickOrders", "orderId", "680001").get("pickStatus").getAsInt() == 3);
        assertEquals(3, row("singlePickOrders", "orderId", "93001").get("pickStatus").getAsInt());
        // The single piece scanned at A-01-02 lands on 680001's second line.
        assertEquals(1, pickedCount("680001", 1), 0);
        waitUntil(() -> toastEndsWith(pick.getString(R.string.common_picking_up)));
        assertTrue(pick.isFinishing());
    }

    @Test
    public void combinePickByWavePicksTheWavesPositions() throws Exception {
        Activity page = open(tapLabel(PdaMenu.PDA_COMBINE_PICK));
        // The page's settings switch it to combining by wave.
        clearStarted();
        menu(page, page.getString(R.string.common_local_setting));
        Intent settings = waitForStarted();
        assertEquals(CombinePickSetActivity.class.getName(), settings.getComponent().getClassName());
        Activity set = open(settings);
        // The binding lives in a private field of the base activity, so it is read by reflection.
        Field binding = BaseDataBindingActivity.class.getDeclaredField("mBinding");
        binding.setAccessible(true);
        // Laid out first: the chooser takes the width of the row tapped.
        shownTexts(set);
        DisActivityCombinePickSetBinding setBinding = (DisActivityCombinePickSetBinding) binding.get(set);
        // Applies pending binding updates so the bound views exist before the generated field
        // below is read.
        setBinding.executePendingBindings();
        // The row of the combine type takes the tap.
        Field row = setBinding.getClass().getDeclaredField("mboundView1");
        row.setAccessible(true);
        ((View) row.get(setBinding)).performClick();
        idle();
        choose(set.getString(R.string.dis_combine_pick_type_wave));
        // The settings page is closed, then the combine page is paused and resumed. The title
        // check that follows shows the combine page picked up the new type after that.
        controller(set).pause().stop().destroy();
        controller(page).pause().resume();
        idle();
        assertTrue(shownTexts(page).contains(page.getString(R.string.dis_combine_pick_title_by_wave)));
        scanWhenReady(page, "W-0001");
        waitShown(page, "W-0001");
        clearStarted();
        page.findViewById(R.id.btStartPick).performClick();
        Intent next = waitForStarted();
        assertEquals(CombinePickByPositionActivity.class.getName(), next.getComponent().getClassName());
        Activity pick = open(next);
        // 0/3 is the wave's total: the two pieces scanned next plus one at A-01-02.
        waitUntil(() -> "0/3".equals(text(pick, R.id.tv_progress)));
        scanWhenReady(pick, "6900000000011");
        scanWhenReady(pick, "6900000000011");
        waitUntil(() -> "2/3".equals(text(pick, R.id.tv_progress)) && "A-01-02".equals(text(pick, R.id.tv_on_location)));
        scanWhenReady(pick, "6900000000035");
        waitDialog(null).findViewById(R.id.tv_submit).performClick();
        // The wave's pick tasks are picked and the wave is done.
        waitUntil(() -> "done".equals(row("waves", "waveId", "91001").get("status").getAsString()));
        // Task 92001 took the two pieces of the first position and task 92002 the single one.
        assertEquals(2, row("pickTasks", "taskId", "92001").get("pickedQuantity").getAsDouble(), 0);
        assertEquals(1, row("pickTasks", "taskId", "92002").get("pickedQuantity").getAsDouble(), 0);
        waitUntil(pick::isFinishing);
    }

    @Test
    public void combinePickInAStoreWithoutPositionsPicksByGoods() throws Exception {
        TestSupport.storeLogin("40002");
        DFCacheHelper.setStoreName("Shop Store");
        DFCacheHelper.setStoreType(0);
        Activity page = open(tapLabel(PdaMenu.PDA_COMBINE_PICK));
        scanWhenReady(page, "SO-680002");
        waitShown(page, "SO-680002");
        clearStarted();
        page.findViewById(R.id.btStartPick).performClick();
        Intent next = waitForStarted();
        assertEquals(CombinePickByGoodsActivity.class.getName(), next.getComponent().getClassName());
        Activity pick = open(next);
        waitUntil(() -> "0/2".equals(text(pick, R.id.tv_progress)));
        scanWhenReady(pick, "6900000000011");
        // A goods not in the order is refused on the page.
        scanWhenReady(pick, "6900000000028");
        waitUntil(() -> toastEndsWith(pick.getString(R.string.dis_combine_pick_no_goods_tip)));
        scanWhenReady(pick, "6900000000011");
        waitDialog(null).findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> row("singlePickOrders", "orderId", "680002").get("pickStatus").getAsInt() == 3);
        assertEquals(2, pickedCount("680002", 0), 0);
        waitUntil(pick::isFinishing);
    }

    @Test
    public void combinePickByGoodsPrintsTheSheetSetToPrintAtTheFinishOnceThePageHasClosed() throws Exception {
        CombinePickSetBean set = CombinePickSetCache.getConfig();
        set.setPrintReceipt(true);
        // The print time is saved as the settings store it; the test's name describes it as
        // printing at the finish.
        set.setPrintTime("\u62e3\u8d27\u5b8c\u6210");
        CombinePickSetCache.saveConfig(set);
        DevicesBean pc = new DevicesBean();
        pc.setSn("PC-PRINT-01");
        pc.setDeviceType("WMSPCPrinter");
        PrintServiceCache.putPrintService(pc);
        TestSupport.storeLogin("40002");
        DFCacheHelper.setStoreName("Shop Store");
        DFCacheHelper.setStoreType(0);
        Activity page = open(tapLabel(PdaMenu.PDA_COMBINE_PICK));
        scanWhenReady(page, "SO-680002");
        waitShown(page, "SO-680002");
        clearStarted();
        page.findViewById(R.id.btStartPick).performClick();
        Activity pick = open(waitForStarted());
        waitUntil(() -> "0/2".equals(text(pick, R.id.tv_progress)));
        scanWhenReady(pick, "6900000000011");
        scanWhenReady(pick, "6900000000011");
        waitDialog(null).findViewById(R.id.tv_submit).performClick();
        waitUntil(pick::isFinishing);
        // The finished page is closed at once, as on a handheld; the sheet's print goes on to the PC print service.
        controller(pick).pause().stop().destroy();
        // Waited for after the destroy, so the message still arrives once the page is gone.
        waitUntil(() -> server.table("printMessages").size() == 1);
        assertTrue(server.table("printMessages").get(0).getAsJsonObject().get("msg").getAsString().contains("680002"));
    }

    @Test
    public void combinePickShowsAllGoodsFirstWhenSetTo() throws Exception {
        CombinePickSetBean set = CombinePickSetCache.getConfig();
        set.setShowGoodsLayoutList(true);
        CombinePickSetCache.saveConfig(set);
        Activity page = open(tapLabel(PdaMenu.PDA_COMBINE_PICK));
        scanWhenReady(page, "SO-680001");
        waitShown(page, "SO-680001");
        clearStarted();
        page.findViewById(R.id.btStartPick).performClick();
        Intent next = waitForStarted();
        assertEquals(CombinePickAllGoodsActivity.class.getName(), next.getComponent().getClassName());
        Activity all = open(next);
        // The preview: the order's two goods on their positions; confirming starts picking by position.
        waitUntil(() -> shownTexts(all).stream().anyMatch(t -> t.endsWith("A-01-02")));
        assertTrue(shownTexts(all).stream().anyMatch(t -> t.endsWith("A-01-01")));
        clearStarted();
        all.findViewById(R.id.bt_confirm).performClick();
        assertEquals(CombinePickByPositionActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void combinePickRefusesPickedOrdersAndPicksPastTheOrders() throws Exception {
        Activity page = open(tapLabel(PdaMenu.PDA_COMBINE_PICK));
        scanWhenReady(page, "SO-680001");
        waitShown(page, "SO-680001");
        // Picked meanwhile: the start is refused.
        row("singlePickOrders", "orderId", "680001").addProperty("pickStatus", 3);
        // The same 1.3 s pause this class leaves before other taps.
        Thread.sleep(1300);
        page.findViewById(R.id.btStartPick).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("SO-680001 is already picked"));
        row("singlePickOrders", "orderId", "680001").addProperty("pickStatus", 2);
        clearStarted();
        Thread.sleep(1300);
        page.findViewById(R.id.btStartPick).performClick();
        Activity pick = open(waitForStarted());
        waitUntil(() -> "0/2".equals(text(pick, R.id.tv_progress)));
        // Another picker took the T-shirt meanwhile: moving on commits it, and the stand-in refuses it.
        line("680001", 0).addProperty("pickedCount", 1);
        scanWhenReady(pick, "6900000000011");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("more of sku 71001"));
        // The refused commit leaves the second line at 0 picked.
        assertEquals(0, pickedCount("680001", 1), 0);
    }

    @Test
    public void buildWaveByOrderLimitMakesAWaveOfTheFreeOrders() throws Exception {
        Activity page = open(tapLabel(PdaMenu.PDA_ADD_WAVE));
        // The first build type is by order limit: one wave at most, owners kept apart (the settings' defaults).
        assertEquals(page.getString(R.string.dis_upper_order_limit), text(page, R.id.generateType));
        Thread.sleep(1300);
        page.findViewById(R.id.buildWave).performClick();
        waitUntil(() -> server.table("builtWaves").size() == 1);
        JsonObject wave = server.table("builtWaves").get(0).getAsJsonObject();
        assertEquals("[\"620501\",\"620503\"]", wave.get("orderIds").toString());
        assertEquals(wave.get("waveId").getAsString(), row("buildWaveOrders", "orderId", "620503").get("waveId").getAsString());
        assertEquals("", row("buildWaveOrders", "orderId", "680501").get("waveId").getAsString());
        // The page shows the stand-in's message of what was done.
        waitUntil(() -> toastEndsWith("Created"));
        // No free order left: refused.
        synchronized (server) {
            // Marked under the server lock, the same lock row() takes, so every order is taken
            // before the next build.
            for (JsonElement e : server.table("buildWaveOrders")) {
                e.getAsJsonObject().addProperty("waveId", "91001");
            }
        }
        Thread.sleep(1300);
        page.findViewById(R.id.buildWave).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("no orders to build a wave of"));
        // The refused build stored nothing, so the count stays at the first wave.
        assertEquals(1, server.table("builtWaves").size());
    }

    @Test
    public void buildWaveByChosenGoodsTakesTheGoodsOfAReceipt() throws Exception {
        // The build type is saved as the cache stores it; the assertion on the next lines checks
        // that the page shows the goods-specify type for it.
        BuildWaveCache.saveBuildType("\u6309\u6307\u5b9a\u8d27\u54c1");
        Activity page = open(tapLabel(PdaMenu.PDA_ADD_WAVE));
        assertEquals(page.getString(R.string.dis_type_goods_specify), text(page, R.id.generateType));
        clearStarted();
        Thread.sleep(1300);
        page.findViewById(R.id.bySendOrder).performClick();
        Intent choose = waitForStarted();
        Activity receipts = open(choose);
        // The receipts received today by anyone: the one of the stand-in, with its goods.
        row("receiveOrders", "receiveId", "680401").addProperty("receiveTime", text(receipts, R.id.time_from));
        receipts.findViewById(R.id.query).performClick();
        waitUntil(() -> rowView(receipts.findViewById(R.id.recyclerView), 0) != null);
        assertTrue(shownTexts(receipts).contains(receipts.getString(R.string.dis_receipt_number) + "RC-680401"));
        rowView(receipts.findViewById(R.id.recyclerView), 0).performClick();
        receipts.findViewById(R.id.commit).performClick();
        assertTrue(receipts.isFinishing());
        // The receipt page's result code and intent are handed to the build page as the answer to
        // the choose intent.
        shadowOf(page).receiveResult(choose, shadowOf(receipts).getResultCode(), shadowOf(receipts).getResultIntent());
        waitShown(page, "Coffee mug");
        Thread.sleep(1300);
        page.findViewById(R.id.buildWave).performClick();
        // The free orders with the mug (both of one owner): one wave.
        waitUntil(() -> server.table("builtWaves").size() == 1);
        // Orders 620502 and 680502 hold the mug and go into one wave.
        assertEquals("[\"620502\",\"680502\"]", server.table("builtWaves").get(0).getAsJsonObject().get("orderIds").toString());
        waitUntil(() -> toastEndsWith("Created"));
    }

    @Test
    public void buildWaveByChosenOrdersMakesOneWaveOfThem() throws Exception {
        BuildWaveCache.saveBuildType("\u6309\u6307\u5b9a\u5355\u636e");
        Activity page = open(tapLabel(PdaMenu.PDA_ADD_WAVE));
        assertEquals(page.getString(R.string.dis_type_order_specify), text(page, R.id.generateType));
        scanWhenReady(page, "SO-680501");
        waitUntil(() -> "1".equals(text(page, R.id.orderNum)));
        // By its logistic number.
        scanWhenReady(page, "YT680502");
        waitUntil(() -> "2".equals(text(page, R.id.orderNum)));
        // An order already in a wave is refused.
        row("buildWaveOrders", "orderId", "620501").addProperty("waveId", "91001");
        scanWhenReady(page, "SO-620501");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("order SO-620501 is already in a wave"));
        Thread.sleep(1300);
        page.findViewById(R.id.dis_lo_btn).performClick();
        waitUntil(() -> server.table("builtWaves").size() == 1);
        JsonObject wave = server.table("builtWaves").get(0).getAsJsonObject();
        // The list shows the last scan first.
        assertEquals("[\"680502\",\"680501\"]", wave.get("orderIds").toString());
        assertEquals(wave.get("waveId").getAsString(), row("buildWaveOrders", "orderId", "680502").get("waveId").getAsString());
        // After the build the page's list is emptied, so the count returns to 0.
        waitUntil(() -> "0".equals(text(page, R.id.orderNum)));
    }

    @Test
    public void pickAndSendByCheckChecksTheOrderOfTheScannedLabels() throws Exception {
        Activity page = openPickAndSendByCheck();
        // The first label opens its order; each goods has one label.
        scanWhenReady(page, "LB-680601");
        waitUntil(() -> "SO-680001".equals(text(page, R.id.tv_order_no)) && "1/2".equals(text(page, R.id.tv_check_count)));
        // The order's logistics lookup answers first (the stand-in has none for it).
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(page.getString(R.string.net_no_data_available)));
        // The same label again is refused on the page.
        scanWhenReady(page, "LB-680601");
        waitUntil(() -> toastEndsWith(page.getString(R.string.dis_repeated_label_or_sn_prompt)));
        // The last label: it arrives, and the whole order is checked at once.
        scanWhenReady(page, "LB-680602");
        // inspectStatus is absent until the order is checked, so has() yields an empty string
        // rather than failing before then.
        waitUntil(() -> "checked".equals(row("singlePickOrders", "orderId", "680001").has("inspectStatus")
                ? row("singlePickOrders", "orderId", "680001").get("inspectStatus").getAsString() : ""));
        assertEquals(1, line("680001", 0).get("checkedCount").getAsDouble(), 0);
        assertEquals(1, line("680001", 1).get("checkedCount").getAsDouble(), 0);
        assertTrue(row("pickSendLabels", "labelId", "680601").get("checked").getAsBoolean());
        // Polled on its own, since the second label's inStatus may be stored after the order's
        // status.
        waitUntil(() -> row("pickSendLabels", "labelId", "680602").get("inStatus").getAsInt() == 1);
        // The page is cleared for the next order.
        waitUntil(() -> "0/0".equals(text(page, R.id.tv_check_count)));
    }

    @Test
    public void pickAndSendByCheckRefusesUnknownLabelsAndCheckedOrders() throws Exception {
        Activity page = openPickAndSendByCheck();
        scanWhenReady(page, "LB-999999");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("no label LB-999999"));
        row("singlePickOrders", "orderId", "680001").addProperty("inspectStatus", "checked");
        scanWhenReady(page, "LB-680601");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("SO-680001 is already checked"));
        assertEquals("", text(page, R.id.tv_order_no));
    }

    @Test
    public void pickAndSendSnCheckOutTakesTheLabelsSnsAndReportsThemArrived() throws Exception {
        Activity page = openPickAndSendByCheck();
        clearStarted();
        // As the check page starts it for goods with SNs: the SNs of its labels, none scanned yet.
        PickAndSendSnCheckOutActivity.start(page, "70001", 1, new ArrayList<>(), new ArrayList<>(Collections.singletonList("SN-680601")), 1001);
        Activity sn = open(waitForStarted());
        scanWhenReady(sn, "SN-999999");
        waitUntil(() -> toastEndsWith(sn.getString(R.string.dis_sn_not_exist_error)));
        scanWhenReady(sn, "SN-680601");
        waitUntil(() -> row("pickSendLabels", "labelId", "680601").get("inStatus").getAsInt() == 1);
        Thread.sleep(1300);
        sn.findViewById(R.id.bt_confirm).performClick();
        // Only the SN scanned successfully ends up in the result; the refused one is left out.
        assertEquals(Collections.singletonList("SN-680601"), shadowOf(sn).getResultIntent().getStringArrayListExtra("snList"));
        assertTrue(sn.isFinishing());
    }

    /** Pick and send in the mode matching goods labels (as its settings page saves it), from its label. */
    private Activity openPickAndSendByCheck() throws Exception {
        // The same stored mode text is written to both the label cache and the pick-and-send
        // settings bean.
        LabelCacheHelper.setPickAndSendlModel("\u5339\u914d\u5373\u91c7\u5373\u53d1\u8d27\u54c1");
        PickAndSendSettingBean set = PickAndSendSettingCache.getPickAndSendSetting();
        set.setPickAndSendMode("\u5339\u914d\u5373\u91c7\u5373\u53d1\u8d27\u54c1");
        PickAndSendSettingCache.putPickAndSendSetting(set);
        Activity page = open(tapLabel(PdaMenu.DIS_PICK_AND_SEND));
        // With that mode saved, the tile opens the by-check page directly.
        assertEquals(PickAndSendByCheckActivity.class, page.getClass());
        return page;
    }

    /**
     * Reads the live line object at that index of the order's lines array; an index past the end
     * throws.
     */
    private JsonObject line(String orderId, int index) {
        return row("singlePickOrders", "orderId", orderId).getAsJsonArray("lines").get(index).getAsJsonObject();
    }

    /**
     * A line with no pickedCount reads as 0, so untouched lines compare equal to 0 instead of
     * failing.
     */
    private double pickedCount(String orderId, int index) {
        JsonObject line = line(orderId, index);
        return line.has("pickedCount") ? line.get("pickedCount").getAsDouble() : 0;
    }

    /**
     * Fails with a cast error if the id is not a TextView.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the page's menu button and the menu entry of that text; answers a question it asks with yes. */
    private static void menu(Activity page, String entry) throws InterruptedException {
        // The same 1.3 s pause before the title-bar button's first child is tapped.
        Thread.sleep(1300);
        ((ViewGroup) page.findViewById(R.id.title_right_content)).getChildAt(0).performClick();
        idle();
        choose(entry);
    }

    /** Taps the entry of that text in the popup shown last. */
    private static void choose(String entry) {
        // Reads the latest popup shown anywhere in the application, so the popup must already be
        // open when this runs.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        RecyclerView items = menu.getContentView().findViewById(R.id.recycleview);
        // Gathers every text inside each row and clicks the first row holding an exact match.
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
        // When nothing matches, the failure lists every text in the popup.
        List<String> shown = new ArrayList<>();
        collect(menu.getContentView(), shown);
        throw new AssertionError("no menu entry " + entry + " in " + shown);
    }

    /**
     * String.valueOf turns a missing toast into "null", so the check returns false instead of
     * throwing.
     */
    private static boolean toastEndsWith(String text) {
        return String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(text);
    }

    /** The next question shown (a dialog with a submit button, other than the one given). */
    private static Dialog waitDialog(Dialog before) throws InterruptedException {
        // Accepts only a showing dialog with a submit button; every caller passes null, so any
        // such dialog qualifies. The 1.3 s pause follows before it is returned for the caller's
        // tap.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit) != null);
        Thread.sleep(1300);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Scans the table under the server lock for the row whose key field, as a string, equals id.
     * It returns the row object itself, so the tests' addProperty calls change the server's data.
     * Throws when no row matches.
     */
    private JsonObject row(String table, String key, String id) {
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
        // The loop does not break, so if several labels share the tag code the last one wins.
        LabelItemBean item = null;
        for (LabelItemBean b : LabelManagerFactory.getLabelManager().getAll()) {
            if (menu.getTagCode().equals(b.getTagCode())) {
                item = b;
            }
        }
        assertNotNull(menu.name(), item);
        // Saving only this label as the common items makes it row 0 of the home grid.
        LabelManagerFactory.getLabelManager().saveCommonItems(Collections.singletonList(item));
        MainActivity main = (MainActivity) open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Waits until the permission key is cached, which the home page fetches after it opens.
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

    private ActivityController<?> controller(Activity page) {
        for (ActivityController<?> c : opened) {
            if (c.get() == page) {
                return c;
            }
        }
        throw new AssertionError("not opened: " + page);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Activity open(Intent intent) throws Exception {
        // Builds the activity named by the intent's component, by reflection, with raw types.
        ActivityController c = Robolectric.buildActivity((Class) Class.forName(intent.getComponent().getClassName()), intent);
        opened.add(c);
        // setup() takes the page through create, start, resume and visible before idle() runs
        // pending work.
        c.setup();
        idle();
        return (Activity) c.get();
    }

    private static View firstRow(Activity page) {
        RecyclerView list = page.findViewById(R.id.recycleview);
        if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
            return null;
        }
        return rowView(list, 0);
    }

    private static View rowView(RecyclerView list, int position) {
        // Measures and lays out the list at exactly 480 x 4000 px so it binds its rows. A position
        // outside what fits gives a null holder, and null is returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static Intent waitForStarted() throws InterruptedException {
        // The one-slot array carries the intent out of the lambda, which cannot assign a local
        // variable. Each getNextStartedActivity call takes the intent off the queue.
        Intent[] next = new Intent[1];
        if (!TestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)) {
            // The failure message includes the latest toast, which often states why no page
            // started.
            throw new AssertionError("no page started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return next[0];
    }

}
