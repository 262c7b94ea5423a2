/*
 * Drives the distribution pages (counts with and without an order, stock allocation, package
 * registration, pack splitting, re-weighing and boxing) under Robolectric against a WmsServer
 * started for each test, then checks the rows that server stores. Each test reaches its page
 * through tapLabel, which makes the menu's label the only item on the main grid and taps it; open
 * builds every later page from the intent that was started and records its controller so tearDown
 * can close it. Input goes in through scan, which types a code into the page's scan field, and
 * through dialogs accepted by confirmHint. The lookups row, binding, countLine and stockOn read
 * the server's JSON tables while holding the server's monitor. setUp logs in to store 40001 and
 * clears permissions before every test.
 */
package com.example.distribution;

import static df.jky.pda.TestSupport.clearStarted;
import static df.jky.pda.TestSupport.collect;
import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.shownTexts;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.inventory.HaveListInventoryActivity;
import com.example.distribution.boxing.DoPositionBoxingActivity;
import com.example.distribution.boxing.DoWithoutPositionBoxingActivity;
import com.example.distribution.boxing.GenerateBoxActivity;
import com.example.distribution.boxing.PickTaskBoxingActivity;
import com.example.distribution.boxing.PickTaskListActivity;
import com.example.distribution.boxing.PickTaskSearchActivity;
import com.example.distribution.boxing.util.BoxingSetCacheUtil;
import com.example.distribution.activity.databinding.DisActivityPackReWeighBinding;
import com.example.distribution.activity.databinding.DisActivityPackageRegisterBinding;
import com.example.distribution.packageregister.bean.PackageRegisterConfigBean;
import com.example.distribution.packageregister.util.PackageRegisterCache;
import com.example.distribution.splitpack.SplitPackActivity;
import com.example.distribution.splitpack.SplitPackSerialNoActivity;
import com.example.distribution.stockallocate.AllocateChooseGoodsSnActivity;
import com.example.distribution.stockallocate.AllocateChoosedGoodsActivity;
import com.example.distribution.stockallocate.StockAllocateActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import df.jky.pda.TestSupport;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.sncheckout.activity.GoodsSerialCheckOutActivity;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.bean.UserConfigBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.label.bean.LabelItemBean;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import wms.server.WmsServer;

/** Distribution count, allocation, boxing and packing-material jobs carried from their label to the change the server stores. */
@RunWith(RobolectricTestRunner.class)
public class DisStockFlowTest {
    /**
     * Started fresh in setUp and stopped in tearDown. Tests also seed its tables directly
     * (addAnnexStore, the split-pack test) and read them to check results.
     */
    private WmsServer server;
    /**
     * Every controller built by open, including pages that hand over and finish, so tearDown can
     * close all of them after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        // Main Warehouse, store 40001 of type 1, is the default login; the store-without-position
        // boxing test logs in to 40002 with type 0 instead.
        server = TestSupport.startServer();
        TestSupport.storeLogin("40001");
        DFCacheHelper.setStoreName("Main Warehouse");
        DFCacheHelper.setStoreType(1);
        // Permissions start empty; tapLabel later waits until the main page has stored a
        // permission key.
        PDAPermissionHelper.clearAllPermission();
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            try {
                // A page that already finished or was destroyed can throw here; the exception is
                // swallowed so the remaining pages and the server still get closed.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // The server stops only after every page has been torn down.
        server.stop();
    }

    @Test
    public void countWithoutOrderBindsGoodsNotOnThePositionAndSubmitsItsCount() throws Exception {
        // The page is already on position A-01-01 (80001) when the scans start.
        Activity page = openNoListCount();
        // T-shirt black L lies on A-01-02, not here: the page offers to bind it to A-01-01.
        scan(page, "6900000000028");
        // Accepting the hint creates a pdBindings row that links position 80001 to sku 71002.
        confirmHint();
        // binding only looks up rows, so this poll waits until the server has stored the binding.
        waitUntil(() -> binding("80001", "71002") != null);
        // Counted once, beside the 40 white T-shirts the position holds.
        waitUntil(() -> text(page, R.id.tv_goods_amount).endsWith("1/40"));
        // 1.3 s is longer than the 1.2 s between taps that the home grid allows; the same pause
        // comes before each tap and scan in these tests.
        Thread.sleep(1300);
        page.findViewById(R.id.btn_submit).performClick();
        // The count row for sku 71002 is read once it exists. Its book quantity is 0 because the
        // goods were only bound here, and the single scan is both the counted quantity and the new
        // stock.
        waitUntil(() -> row("stockCounts", "skuId", "71002") != null);
        JsonObject counted = row("stockCounts", "skuId", "71002");
        assertEquals("80001", counted.get("positionsId").getAsString());
        assertEquals(1, counted.get("countedQuantity").getAsDouble(), 0);
        assertEquals(0, counted.get("bookQuantity").getAsDouble(), 0);
        // stockOn adds up every stock row for the position and sku, so 1 means no other quantity
        // of the black T-shirt is left on 80001.
        assertEquals(1, stockOn("80001", "71002"), 0);
        waitUntil(() -> toast().contains(page.getString(R.string.dis_inventory_success)));
    }

    @Test
    public void countWithoutOrderResetReleasesTheBoundGoods() throws Exception {
        Activity page = openNoListCount();
        scan(page, "6900000000028");
        confirmHint();
        waitUntil(() -> binding("80001", "71002") != null);
        // The page counts the goods once the binding is answered; a reset before that has nothing to release.
        waitUntil(() -> text(page, R.id.tv_goods_amount).endsWith("1/40"));
        Thread.sleep(1300);
        // Reset opens a confirmation dialog, and confirmHint accepts it.
        page.findViewById(R.id.tv_reset).performClick();
        confirmHint();
        // Releasing removes the binding row. The check that follows shows that no other pdBindings
        // row is left behind.
        waitUntil(() -> binding("80001", "71002") == null);
        assertEquals(0, server.table("pdBindings").size());
    }

    @Test
    public void countByOrderTakesGoodsBeyondTheOrderOnItsPosition() throws Exception {
        // With no inventory type set first, the inventory label opens a list of count orders, and
        // the test waits until PD-0003 appears in it.
        Activity orders = open(tapLabel(PdaMenu.PDA_INVENTORY));
        waitShown(orders, "PD-0003");
        // Older start requests are cleared so that waitForStarted returns the intent from this row
        // tap.
        clearStarted();
        Thread.sleep(1300);
        // rowWithText searches the list's rows for the order number, and the row it returns is
        // tapped.
        rowWithText(orders.findViewById(R.id.recycleview), "PD-0003").performClick();
        Intent next = waitForStarted();
        assertEquals(HaveListInventoryActivity.class.getName(), next.getComponent().getClassName());
        Activity count = open(next);
        waitShown(count, "Desk lamp white");
        // The count order's position name is shown before any scan.
        assertEquals("MIX-01", text(count, R.id.tv_on_location));
        // The black lamp lies on MIX-01 but is not in the order: it is taken into the count.
        scan(count, "6900000641202");
        waitShown(count, "Desk lamp black");
        // One white lamp counted: pick orders occupy 2 of them on MIX-01, so completing the count is refused.
        scan(count, "6900000641201");
        completeCount(count);
        // A refused completion shows a dialog holding R.id.hint. If none appears, the assertion
        // message carries the last toast for diagnosis.
        Dialog refused = latestDialogWith(R.id.hint);
        assertNotNull("no refusal; last toast: " + toast(), refused);
        assertTrue(((TextView) refused.findViewById(R.id.hint)).getText().toString().contains("Desk lamp white"));
        refused.findViewById(R.id.ok).performClick();
        // After the refusal the white lamp's line on MIX-01 (641101) still has a JSON null count:
        // nothing was stored for it.
        assertTrue(countLine("641301", "641101", "641201").get("countedQuantity").isJsonNull());
        // Two white lamps: the count goes up; the loss of 3 white lamps, which the store keeps in two warehouses, is shared out.
        scan(count, "6900000641201");
        // Cleared again so that the split page started by the second completion is the intent
        // picked up here.
        clearStarted();
        completeCount(count);
        Intent split = waitForStarted();
        assertEquals(WarehouseClassificationActivity.class.getName(), split.getComponent().getClassName());
        Activity shares = open(split);
        // The split page receives 3 and 0 for its two entries.
        TestSupport.shareOut(shares, "3", "0");
        waitUntil(shares::isFinishing);
        // The order's lines now hold 2 white lamps and 1 black lamp on 641101.
        assertEquals(2, countLine("641301", "641101", "641201").get("countedQuantity").getAsDouble(), 0);
        assertEquals(1, countLine("641301", "641101", "641202").get("countedQuantity").getAsDouble(), 0);
        assertEquals(1, TestSupport.warehouseStock(server, "40001", "40001", "641201"), 0);
        // Pages built with open are not linked to one another, so the split page's result is
        // delivered to the count page by hand; only then does the count finish.
        shadowOf(count).receiveResult(split, Activity.RESULT_OK, shadowOf(shares).getResultIntent());
        // Back from the split the count is completed: its counts become the position's stock.
        waitUntil(() -> "done".equals(row("stockCountOrders", "countId", "641301").get("status").getAsString()));
        // The position's stock now equals the counted quantities: 2 white lamps and 1 black lamp.
        assertEquals(2, stockOn("641101", "641201"), 0);
        assertEquals(1, stockOn("641101", "641202"), 0);
        waitUntil(count::isFinishing);
    }

    /** The count page's menu: complete the count (confirmed when the page asks). */
    private static void completeCount(Activity count) throws InterruptedException {
        // The pause and the busy check keep the menu tap from landing while an earlier request is
        // still running. The cast assumes the count page implements IProgress.
        Thread.sleep(1300);
        waitUntil(() -> !((IProgress) count).isProgressing());
        ((ViewGroup) count.findViewById(R.id.title_right_content)).getChildAt(0).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        // The fourth row (index 3) of the popup's list is the entry that completes the count.
        rowView(menu.getContentView().findViewById(R.id.recycleview), 3).performClick();
        idle();
        // The confirmation is optional: it is clicked only if a dialog with tv_submit is showing.
        Dialog confirm = latestDialogWith(R.id.tv_submit);
        if (confirm != null) {
            confirm.findViewById(R.id.tv_submit).performClick();
        }
        // Returns once the page is idle and one of the three outcomes the tests expect has
        // happened: a refusal dialog, a started page, or the page finishing.
        // peekNextStartedActivity leaves the intent in place for waitForStarted.
        waitUntil(() -> !((IProgress) count).isProgressing() && (latestDialogWith(R.id.hint) != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null || count.isFinishing()));
    }

    @Test
    public void stockAllocationByPositionMovesTheScannedGoodsToTheChosenWarehouse() throws Exception {
        Intent intent = tapLabel(PdaMenu.PDA_STOCK_ALLOCATE);
        assertEquals(StockAllocateActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = open(intent);
        // The receiving warehouse first: Shop Store, which keeps no positions.
        chooseInWarehouse(page, "Shop Store");
        // A code that matches nothing only raises a toast naming the code.
        scan(page, "NOPE-1");
        waitUntil(() -> toast().contains("no goods, serial number or position NOPE-1"));
        scan(page, "A-01-01");
        // Once a source position has been scanned, the confirm button becomes visible.
        waitUntil(() -> page.findViewById(R.id.bt_sure).getVisibility() == View.VISIBLE);
        // Each scan is counted once its goods are looked up: the allocation waits for both.
        scan(page, "6900000000011");
        // Each scan is waited on until the row's chooseCount shows it, so the second scan adds to
        // a row that already exists.
        waitUntil(() -> "1".equals(rowCount(page, "6900000000011", R.id.chooseCount)));
        scan(page, "6900000000011");
        waitUntil(() -> "2".equals(rowCount(page, "6900000000011", R.id.chooseCount)));
        Thread.sleep(1300);
        page.findViewById(R.id.bt_sure).performClick();
        waitUntil(() -> server.table("allocations").size() == 1);
        // 80001 held 40 white T-shirts; after moving 2 it holds 38, and position 80004 ends with
        // 8.
        assertEquals(38, stockOn("80001", "71001"), 0);
        assertEquals(8, stockOn("80004", "71001"), 0);
        waitUntil(() -> toast().contains(page.getString(R.string.dis_stock_allocate_allocate_success_1)));
    }

    @Test
    public void stockAllocationByGoodsPutsTheChosenGoodsOnTheScannedPositionOfTheOtherWarehouse() throws Exception {
        // Adds Annex Store (641001) and its position AN-01 (641102) to the server for this test
        // only.
        addAnnexStore();
        Activity page = open(tapLabel(PdaMenu.PDA_STOCK_ALLOCATE));
        chooseInWarehouse(page, "Annex Store");
        scan(page, "A-01-01");
        waitUntil(() -> page.findViewById(R.id.bt_sure).getVisibility() == View.VISIBLE);
        scan(page, "6900000000011");
        waitUntil(() -> "1".equals(rowCount(page, "6900000000011", R.id.chooseCount)));
        scan(page, "6900000000011");
        waitUntil(() -> "2".equals(rowCount(page, "6900000000011", R.id.chooseCount)));
        Thread.sleep(1300);
        clearStarted();
        page.findViewById(R.id.bt_sure).performClick();
        // Allocate by goods: the chosen goods go to their own page.
        confirmHint();
        Intent next = waitForStarted();
        assertEquals(AllocateChoosedGoodsActivity.class.getName(), next.getComponent().getClassName());
        Activity chosen = open(next);
        // The counts are taken again on this page, then the position they go to.
        scan(chosen, "6900000000011");
        waitUntil(() -> "1".equals(rowCount(chosen, "6900000000011", R.id.chooseCount)));
        scan(chosen, "6900000000011");
        waitUntil(() -> "2".equals(rowCount(chosen, "6900000000011", R.id.chooseCount)));
        // Scanning the destination position AN-01 is what submits the allocation; no button is
        // tapped.
        scan(chosen, "AN-01");
        waitUntil(() -> server.table("allocations").size() == 1);
        // The 2 white T-shirts move from 80001 (40 down to 38) to AN-01.
        assertEquals(2, stockOn("641102", "71001"), 0);
        assertEquals(38, stockOn("80001", "71001"), 0);
        waitUntil(() -> toast().contains(chosen.getString(R.string.dis_stock_allocate_allocate_success_1)));
    }

    @Test
    public void stockAllocationOfSerialGoodsTakesTheSerialsChosenOnBothSerialPages() throws Exception {
        addAnnexStore();
        Activity page = open(tapLabel(PdaMenu.PDA_STOCK_ALLOCATE));
        chooseInWarehouse(page, "Annex Store");
        // SN-01 is accepted as the source: the confirm button appears.
        scan(page, "SN-01");
        waitUntil(() -> page.findViewById(R.id.bt_sure).getVisibility() == View.VISIBLE);
        // Serial goods: the phones are counted on the common stock-out serial page.
        clearStarted();
        // Scanning the phone's barcode opens the common stock-out serial page instead of counting
        // the phone.
        scan(page, "6900000641203");
        Intent outSns = waitForStarted();
        assertEquals(GoodsSerialCheckOutActivity.class.getName(), outSns.getComponent().getClassName());
        // Pages get their extras parcelled (copies), as between two pages.
        Activity sns = open(parcelled(outSns));
        scan(sns, "SN-641601");
        waitUntil(() -> text(sns, R.id.snTotal).endsWith("1"));
        scan(sns, "SN-641602");
        waitUntil(() -> text(sns, R.id.snTotal).endsWith("2"));
        Thread.sleep(1300);
        sns.findViewById(R.id.bt_confirm).performClick();
        idle();
        // The serial page's answer is parcelled too, so the allocation page reads a copy of it, as
        // it would from another page.
        shadowOf(page).receiveResult(outSns, Activity.RESULT_OK, parcelled(shadowOf(sns).getResultIntent()));
        RecyclerView goods = page.findViewById(R.id.recyclerView);
        // The first goods row shows 2 once both serials come back; rowView is checked first
        // because the row may not be bound yet.
        waitUntil(() -> rowView(goods, 0) != null && "2".equals(((TextView) rowView(goods, 0).findViewById(R.id.chooseCount)).getText().toString()));
        Thread.sleep(1300);
        clearStarted();
        page.findViewById(R.id.bt_sure).performClick();
        confirmHint();
        Intent next = waitForStarted();
        assertEquals(AllocateChoosedGoodsActivity.class.getName(), next.getComponent().getClassName());
        Activity chosen = open(next);
        // On the chosen goods page the serials are chosen again, among the two taken: one phone goes.
        clearStarted();
        scan(chosen, "6900000641203");
        Intent pick = waitForStarted();
        assertEquals(AllocateChooseGoodsSnActivity.class.getName(), pick.getComponent().getClassName());
        Activity pickSns = open(pick);
        scan(pickSns, "SN-641699");
        // A serial outside the two already taken is refused with this toast.
        waitUntil(() -> toast().contains(pickSns.getString(R.string.dis_sn_not_belong_current_goods)));
        scan(pickSns, "SN-641602");
        RecyclerView picked = pickSns.findViewById(R.id.recyclerview);
        // The pick list then holds only SN-641602.
        waitUntil(() -> picked.getAdapter().getItemCount() == 1);
        Thread.sleep(1300);
        pickSns.findViewById(R.id.confirm).performClick();
        idle();
        // The pick page's result is delivered with no data; the chosen page goes on from there.
        shadowOf(chosen).receiveResult(pick, Activity.RESULT_OK, null);
        clearStarted();
        scan(chosen, "AN-01");
        // The store keeps its blue phones in two warehouses: the one going out is shared out before it moves.
        Intent split = waitForStarted();
        assertEquals(WarehouseClassificationActivity.class.getName(), split.getComponent().getClassName());
        assertEquals(0, server.table("allocations").size());
        Activity shares = open(split);
        // The split page receives 0 and 1 for its two entries.
        TestSupport.shareOut(shares, "0", "1");
        waitUntil(() -> server.table("allocations").size() == 1);
        // After the split, warehouse 40004 holds none of the blue phone, and the stored allocation
        // carries only SN-641602.
        assertEquals(0, TestSupport.warehouseStock(server, "40001", "40004", "641203"), 0);
        assertEquals("SN-641602", server.table("allocations").get(0).getAsJsonObject().getAsJsonArray("serialNos").get(0).getAsString());
        // Each phone ends on its own position: SN-641602 on AN-01 (641102), and SN-641601 still on
        // 641104.
        assertEquals(1, stockOn("641102", "641203"), 0);
        assertEquals(1, stockOn("641104", "641203"), 0);
        assertEquals("641102", row("serials", "serialNo", "SN-641602").get("positionsId").getAsString());
        assertEquals("641104", row("serials", "serialNo", "SN-641601").get("positionsId").getAsString());
        waitUntil(shares::isFinishing);
    }

    /**
     * Returns a copy of the intent that went through a Parcel, so its extras are rebuilt objects
     * and not the ones the test or another page holds.
     */
    private static Intent parcelled(Intent intent) {
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            // The parcel is rewound after writing; without this, reading would start at its end.
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            // Recycled in finally, so the parcel is released even if reading it throws.
            p.recycle();
        }
    }

    /** A second open warehouse with positions, for one test. */
    private void addAnnexStore() {
        // The warehouse is added with isPositonStock 1 and isBlockup "0". Its position AN-01 is
        // then added under warehouse 641001.
        server.table("warehouses").add(JsonParser.parseString("{\"warehouseId\": \"641001\", \"warehouseName\": \"Annex Store\", "
                + "\"warehouseCompanyId\": \"1\", \"warehouseTypeCode\": \"1\", \"warehouseCategoryType\": \"1\", \"isPositonStock\": 1, \"isBlockup\": \"0\"}"));
        server.table("positions").add(JsonParser.parseString("{\"positionsId\": \"641102\", \"positionsName\": \"AN-01\", \"warehouseId\": \"641001\", "
                + "\"wareaId\": \"641103\", \"wareaName\": \"Annex\", \"posiType\": \"1\", \"isBlockup\": \"0\"}"));
    }

    private static void chooseInWarehouse(Activity page, String name) throws InterruptedException {
        Thread.sleep(1300);
        // Tapping the receiving-warehouse field opens a dialog; it is recognised by its et_store
        // view.
        page.findViewById(R.id.inWarehouseName).performClick();
        waitUntil(() -> latestDialogWith(R.id.et_store) != null);
        RecyclerView stores = latestDialogWith(R.id.et_store).findViewById(R.id.recycleview);
        // The dialog's list may fill after a server reply, so the row with the name is polled
        // before it is tapped.
        waitUntil(() -> rowWithText(stores, name) != null);
        rowWithText(stores, name).performClick();
        // The choice is confirmed by the field showing the chosen name.
        waitUntil(() -> name.equals(text(page, R.id.inWarehouseName)));
    }

    @Test
    public void packageRegistrationRecordsTheRecommendedPackingMaterial() throws Exception {
        // The cached package-registration settings are changed and written back before the page
        // opens, so the page starts with them.
        PackageRegisterConfigBean config = PackageRegisterCache.getBean();
        config.setRecordPackMaterial(true);
        config.setPackMaterialType("推荐包材");
        config.setRecommendPackMaterial(true);
        PackageRegisterCache.putBean(config);
        Activity page = open(tapLabel(PdaMenu.PDA_PACKAGE_REGISTRATION));
        DisActivityPackageRegisterBinding binding = binding(page);
        scan(page, "YT0001");
        // The order's goods take 6 units of volume: the large carton (50) is the smallest that holds them.
        waitUntil(() -> server.table("packageRegisters").size() == 1 || binding.recommendPackMaterial.getText().toString().contains("Carton L"));
        if (server.table("packageRegisters").size() == 0) {
            Thread.sleep(1300);
            binding.btConfirm.performClick();
        }
        waitUntil(() -> server.table("packageRegisters").size() == 1);
        // The stored material refers to 641402.
        assertTrue(server.table("packageRegisters").get(0).getAsJsonObject().get("material").toString().contains("641402"));
        waitUntil(() -> toast().endsWith(page.getString(R.string.dis_successful_registration)));
    }

    @SuppressWarnings("unchecked")
    private static <T> T binding(Activity page) throws Exception {
        java.lang.reflect.Field f = BaseDataBindingActivity.class.getDeclaredField("mBinding");
        f.setAccessible(true);
        return (T) f.get(page);
    }

    @Test
    public void splitPackTakesTheSerialNumbersChosenOnTheSerialPageIntoTheNewPack() throws Exception {
        // A pack of two phones under serial numbers, for this test only.
        server.table("packs").add(JsonParser.parseString("{\"packId\": \"641501\", \"packNo\": \"PK-641501\", \"orderNo\": \"SO-0002\", "
                + "\"warehouseId\": \"40001\", \"ownerId\": \"50001\", \"lines\": [{\"skuId\": \"641203\", \"count\": 2, \"detailId\": 641502, "
                + "\"sns\": [\"SN-641601\", \"SN-641602\"]}]}"));
        Activity page = open(tapLabel(PdaMenu.PDA_SPLIT_PACK));
        scan(page, "PK-641501");
        waitUntil(() -> "PK-641501".equals(text(page, R.id.packNo)));
        clearStarted();
        Thread.sleep(1300);
        // The snFlag in the first line opens the serial page for that line.
        rowView(page.findViewById(R.id.recyclerView), 0).findViewById(R.id.snFlag).performClick();
        Intent next = waitForStarted();
        assertEquals(SplitPackSerialNoActivity.class.getName(), next.getComponent().getClassName());
        Activity sns = open(next);
        // A serial that is not in the pack is refused with this toast.
        scan(sns, "SN-641699");
        waitUntil(() -> toast().contains(sns.getString(R.string.dis_split_pack_sn_not_belong_pack)));
        scan(sns, "SN-641601");
        waitUntil(() -> text(sns, R.id.snTotal).endsWith("1"));
        assertEquals(1, ((RecyclerView) sns.findViewById(R.id.serial_list)).getAdapter().getItemCount());
        Thread.sleep(1300);
        sns.findViewById(R.id.bt_confirm).performClick();
        idle();
        // The serial page's answer goes back to the split page, parcelled as between two pages (a copy of the list).
        Intent answer = new Intent();
        answer.putParcelableArrayListExtra(SplitPackSerialNoActivity.EXTRA_SN_LIST,
                new ArrayList<>(shadowOf(sns).getResultIntent().getParcelableArrayListExtra(SplitPackSerialNoActivity.EXTRA_SN_LIST)));
        ((SplitPackActivity) page).onActivityResult(SplitPackSerialNoActivity.REQUEST_SERIAL_CHECK_OUT, Activity.RESULT_OK, answer);
        // One of the line's two serials is now chosen, so the ratio reads 1/2.
        waitShows(page, R.id.pickRatio, "1/2");
        Thread.sleep(1300);
        page.findViewById(R.id.button).performClick();
        // The split creates a new pack with splitFrom 641501 that holds 1 phone, SN-641601, while
        // the original pack keeps SN-641602.
        waitUntil(() -> row("packs", "splitFrom", "641501") != null);
        JsonObject line = row("packs", "splitFrom", "641501").getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals(1, line.get("count").getAsDouble(), 0);
        assertEquals("[\"SN-641601\"]", line.get("sns").toString());
        assertEquals("[\"SN-641602\"]", row("packs", "packId", "641501").getAsJsonArray("lines").get(0).getAsJsonObject().get("sns").toString());
    }

    @Test
    public void packReWeighingMarksTheOrderAsExceptionWhenItsWeightFailsTheCheck() throws Exception {
        // The label is tapped first. The user settings are stored after the main page has run and
        // before the re-weigh page is opened from the intent.
        Intent intent = tapLabel(PdaMenu.DIS_PACK_RE_WEIGH);
        // Failed weight checks set the order to exception on their own.
        UserConfigBean user = new UserConfigBean();
        // Two settings: the exception switch, and the exception reason used for a failed weight
        // check.
        user.setConfigList(new ArrayList<>(Arrays.asList(config(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_ENABLE_ABNORMAL, "1"),
                config(UserConfigKeys.CFG_ABNORMAL_REASON, "WEIGHT_CHECK_FAIL"))));
        UserCache.putUser(user);
        Activity page = open(intent);
        DisActivityPackReWeighBinding binding = binding(page);
        scan(page, "YT0001");
        waitUntil(() -> text(page, R.id.tv_order_num).endsWith("YT0001"));
        // 1500 g is more than 100 g off the estimated 950 g.
        binding.packageWeight.setText("1500");
        Thread.sleep(1300);
        binding.btConfirm.performClick();
        // The order is marked by a non-empty abnormalReason, and no weighing row is stored.
        waitUntil(() -> row("outboundOrders", "orderId", "95001").has("abnormalReason"));
        assertFalse(row("outboundOrders", "orderId", "95001").get("abnormalReason").getAsString().isEmpty());
        // Not registered: the page is reset for the next parcel.
        assertEquals(0, server.table("packWeighings").size());
        waitUntil(() -> !text(page, R.id.tv_order_num).endsWith("YT0001"));
    }

    /**
     * Builds one user setting from the key's cfg key and the given value.
     */
    private static ConfigBean config(UserConfigKeys key, String value) {
        ConfigBean bean = new ConfigBean();
        bean.setCfgKey(key.getCfgKey());
        bean.setCfgValue(value);
        return bean;
    }

    @Test
    public void generateBoxNumbersMakesTheAskedNumberOfEmptyBoxes() throws Exception {
        // With the create-box mode saved, the boxing label hands over to the box generator page.
        BoxingSetCacheUtil.setBoxingType(BoxingSetCacheUtil.BOXING_CREATE_BOX);
        open(tapLabel(PdaMenu.PDA_BOXING));
        Intent next = waitForStarted();
        assertEquals(GenerateBoxActivity.class.getName(), next.getComponent().getClassName());
        Activity page = open(next);
        // New boxes are appended to the table, so the count taken before marks the index of the
        // first one.
        int boxes = server.table("boxes").size();
        // More than 200 boxes at once is refused by the page.
        ((TextView) page.findViewById(R.id.boxCountTv)).setText("201");
        Thread.sleep(1300);
        page.findViewById(R.id.button).performClick();
        idle();
        // The refused request of 201 leaves the box table unchanged.
        assertEquals(boxes, server.table("boxes").size());
        ((TextView) page.findViewById(R.id.boxCountTv)).setText("3");
        Thread.sleep(1300);
        page.findViewById(R.id.button).performClick();
        waitUntil(() -> server.table("boxes").size() == boxes + 3);
        // Each generated box belongs to the logged-in warehouse 40001 and has no lines.
        JsonObject box = server.table("boxes").get(boxes).getAsJsonObject();
        assertEquals("40001", box.get("warehouseId").getAsString());
        assertEquals(0, box.getAsJsonArray("lines").size());
    }

    @Test
    public void boxingByPickTaskBoxesThePickedGoodsOnTheCollectionPosition() throws Exception {
        // With the by-task mode saved, the boxing label leads to the pick-task list.
        BoxingSetCacheUtil.setBoxingType(BoxingSetCacheUtil.BOXING_BY_TASK);
        open(tapLabel(PdaMenu.PDA_BOXING));
        Intent next = waitForStarted();
        assertEquals(PickTaskListActivity.class.getName(), next.getComponent().getClassName());
        Activity tasks = open(next);
        clearStarted();
        Thread.sleep(1300);
        ((ViewGroup) tasks.findViewById(R.id.title_right_content)).getChildAt(0).performClick();
        next = waitForStarted();
        assertEquals(PickTaskSearchActivity.class.getName(), next.getComponent().getClassName());
        Activity search = open(next);
        // PT-0002 is still being picked.
        scan(search, "PT-0002");
        waitUntil(() -> toast().contains("pick task PT-0002 is not picked yet"));
        // A picked task is found as one row, and the page's button opens the boxing page for it.
        scan(search, "PT-641701");
        RecyclerView found = search.findViewById(R.id.recycleview);
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        clearStarted();
        Thread.sleep(1300);
        search.findViewById(R.id.button).performClick();
        next = waitForStarted();
        assertEquals(PickTaskBoxingActivity.class.getName(), next.getComponent().getClassName());
        Activity page = open(next);
        int boxes = server.table("boxes").size();
        scan(page, "COL-01");
        waitUntil(() -> "COL-01".equals(text(page, R.id.locationTv)));
        // Each scan waits until the picked count shows i + 1 before the next scan. boxed is a
        // separate effectively final copy because the lambda cannot capture i.
        for (int i = 0; i < 3; i++) {
            scan(page, "6900000000011");
            String boxed = String.valueOf(i + 1);
            waitUntil(() -> boxed.equals(rowCount(page, "6900000000011", R.id.picked)));
        }
        waitUntil(() -> page.findViewById(R.id.boxing).getVisibility() == View.VISIBLE);
        Thread.sleep(1300);
        page.findViewById(R.id.boxing).performClick();
        confirmHint();
        waitUntil(() -> server.table("boxes").size() == boxes + 1);
        JsonObject box = server.table("boxes").get(boxes).getAsJsonObject();
        // The box is stored on the collection position COL-01 (641105) with boxType "1" and the 3
        // units in its first line.
        assertEquals("641105", box.get("positionsId").getAsString());
        assertEquals("1", box.get("boxType").getAsString());
        assertEquals(3, box.getAsJsonArray("lines").get(0).getAsJsonObject().get("quantity").getAsDouble(), 0);
    }

    @Test
    public void boxingByPositionBoxesTheScannedGoodsOnThePosition() throws Exception {
        // No boxing mode saved: the first, by position in an exact-location store; the boxing home hands over and closes.
        Intent intent = tapLabel(PdaMenu.PDA_BOXING);
        // The boxing home finishes as soon as it starts the by-position page.
        Activity home = open(intent);
        Intent next = waitForStarted();
        assertEquals(DoPositionBoxingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        Activity page = open(next);
        int boxes = server.table("boxes").size();
        scan(page, "A-01-01");
        waitUntil(() -> "A-01-01".equals(text(page, R.id.locationTv)));
        scan(page, "6900000000011");
        waitUntil(() -> "1".equals(rowCount(page, "6900000000011", R.id.picked)));
        scan(page, "6900000000011");
        waitUntil(() -> "2".equals(rowCount(page, "6900000000011", R.id.picked)));
        waitUntil(() -> page.findViewById(R.id.boxing).getVisibility() == View.VISIBLE);
        Thread.sleep(1300);
        page.findViewById(R.id.boxing).performClick();
        confirmHint();
        waitUntil(() -> server.table("boxes").size() == boxes + 1);
        JsonObject box = server.table("boxes").get(boxes).getAsJsonObject();
        // The box sits on A-01-01 (80001) and holds one line of 2 white T-shirts.
        assertEquals("80001", box.get("positionsId").getAsString());
        JsonObject line = box.getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals("71001", line.get("skuId").getAsString());
        assertEquals(2, line.get("quantity").getAsDouble(), 0);
        waitUntil(() -> toast().contains(page.getString(R.string.dis_boxing_success)));
    }

    @Test
    public void boxingWithoutPositionBoxesTheScannedGoodsOfTheStore() throws Exception {
        // Logs in to Shop Store (40002), the store without positions, so boxing starts without a
        // position scan.
        TestSupport.storeLogin("40002");
        DFCacheHelper.setStoreName("Shop Store");
        DFCacheHelper.setStoreType(0);
        BoxingSetCacheUtil.setBoxingType(BoxingSetCacheUtil.BOXING);
        open(tapLabel(PdaMenu.PDA_BOXING));
        Intent next = waitForStarted();
        assertEquals(DoWithoutPositionBoxingActivity.class.getName(), next.getComponent().getClassName());
        Activity page = open(next);
        int boxes = server.table("boxes").size();
        scan(page, "6900000000011");
        waitUntil(() -> "1".equals(rowCount(page, "6900000000011", R.id.picked)));
        scan(page, "6900000000011");
        waitUntil(() -> "2".equals(rowCount(page, "6900000000011", R.id.picked)));
        waitUntil(() -> page.findViewById(R.id.boxing).getVisibility() == View.VISIBLE);
        Thread.sleep(1300);
        page.findViewById(R.id.boxing).performClick();
        confirmHint();
        waitUntil(() -> server.table("boxes").size() == boxes + 1);
        JsonObject box = server.table("boxes").get(boxes).getAsJsonObject();
        assertEquals("40002", box.get("warehouseId").getAsString());
        // The box is stored with an empty positionsId and the login's warehouse.
        assertEquals("", box.get("positionsId").getAsString());
        JsonObject line = box.getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals("71001", line.get("skuId").getAsString());
        assertEquals(2, line.get("quantity").getAsDouble(), 0);
        waitUntil(() -> toast().contains(page.getString(R.string.dis_boxing_success)));
    }

    @Test
    public void boxingByPositionRefusesAnUnknownPositionAndMoreThanThePositionHolds() throws Exception {
        BoxingSetCacheUtil.setBoxingType(BoxingSetCacheUtil.BOXING);
        open(tapLabel(PdaMenu.PDA_BOXING));
        Activity page = open(waitForStarted());
        // An unknown position raises a toast and leaves the location field empty.
        scan(page, "Z-99-99");
        waitUntil(() -> toast().contains(page.getString(R.string.dis_boxing_no_goods_position)));
        assertEquals("", text(page, R.id.locationTv));
        // MIX-01 holds 2 black desk lamps; the box would take 3.
        int boxes = server.table("boxes").size();
        scan(page, "MIX-01");
        waitUntil(() -> "MIX-01".equals(text(page, R.id.locationTv)));
        // Three scans of the black lamp are counted one at a time, as in the pick-task test.
        for (int i = 0; i < 3; i++) {
            scan(page, "6900000641202");
            String boxed = String.valueOf(i + 1);
            waitUntil(() -> boxed.equals(rowCount(page, "6900000641202", R.id.picked)));
        }
        Thread.sleep(1300);
        page.findViewById(R.id.boxing).performClick();
        confirmHint();
        // Boxing 3 lamps when MIX-01 holds 2 is refused by toast, and the number of boxes stays
        // the same.
        waitUntil(() -> toast().contains("holds 2.0 of Desk lamp black not yet boxed"));
        assertEquals(boxes, server.table("boxes").size());
    }

    /** The dialog shown last if it holds the given view. */
    private static Dialog latestDialogWith(int id) {
        // Runs pending main-looper work first, so a dialog posted a moment ago is shown. Returns
        // null when there is no dialog, it is hidden or it lacks the view; callers poll it until
        // it returns a dialog.
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
    }

    /** The row of a list whose texts include the given one (null if none). */
    private static View rowWithText(RecyclerView list, String wanted) {
        // Returns null while the list or its adapter is missing, so a waitUntil around it keeps
        // polling.
        if (list == null || list.getAdapter() == null) {
            return null;
        }
        // Rows are searched in adapter order, and the first whose texts contain the wanted string
        // (as a substring) is returned.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowView(list, i);
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            for (String s : texts) {
                if (s.contains(wanted)) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The count (view countId) in the row of the page's goods list that shows the text ("" if there is no such row). */
    private static String rowCount(Activity page, String rowText, int countId) {
        // Only the page's R.id.recyclerView list is searched.
        View row = rowWithText(page.findViewById(R.id.recyclerView), rowText);
        // An empty string while the row is missing keeps waitUntil comparisons false instead of
        // throwing.
        return row == null ? "" : ((TextView) row.findViewById(countId)).getText().toString();
    }

    private JsonObject row(String table, String field, String value) {
        // Walks the table while holding the server's monitor. Rows without the field are skipped,
        // the first row whose field equals the value as a string is returned, and null if none
        // does.
        synchronized (server) {
            for (JsonElement e : server.table(table)) {
                if (e.getAsJsonObject().has(field) && value.equals(e.getAsJsonObject().get(field).getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject countLine(String countId, String positionsId, String skuId) {
        // Assumes the count order exists. Returns the first line matching both position and sku,
        // or null if none does.
        for (JsonElement e : row("stockCountOrders", "countId", countId).getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            if (positionsId.equals(l.get("positionsId").getAsString()) && skuId.equals(l.get("skuId").getAsString())) {
                return l;
            }
        }
        return null;
    }

    private static void waitShows(Activity page, int id, String expected) throws InterruptedException {
        // On timeout the error shows what the view holds and the last toast.
        if (!TestSupport.waitFor(() -> expected.equals(text(page, id)))) {
            throw new AssertionError("shows " + text(page, id) + ", not " + expected + "; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void waitShown(Activity page, String text) throws InterruptedException {
        // Passes once any shown text contains the wanted one; the failure lists all shown texts.
        if (!TestSupport.waitFor(() -> shownTexts(page).stream().anyMatch(s -> s.contains(text)))) {
            throw new AssertionError(text + " not shown in " + shownTexts(page) + "; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void countWithoutOrderChangingPositionBindsTheCountedGoodsTheNewPositionLacks() throws Exception {
        Activity page = openNoListCount();
        scan(page, "6900000000028");
        confirmHint();
        // The black T-shirt is counted on A-01-01 before the position changes.
        waitUntil(() -> text(page, R.id.tv_goods_amount).endsWith("1/40"));
        // Change to A-01-02: it holds black T-shirts but no white ones, which are bound there once confirmed.
        Thread.sleep(1300);
        // Changing position opens a dialog with its own scan field, into which A-01-02 is typed.
        page.findViewById(R.id.tv_change_position).performClick();
        waitUntil(() -> latestDialogWith(R.id.edt_goods_barcode) != null);
        Thread.sleep(1300);
        ((ScanEditText) latestDialogWith(R.id.edt_goods_barcode).findViewById(R.id.edt_goods_barcode)).setText("A-01-02");
        idle();
        // The hint that follows offers the binding, and accepting it binds white T-shirt 71001 to
        // A-01-02 (80002).
        confirmHint();
        waitUntil(() -> binding("80002", "71001") != null);
        // The counted goods go with the count: the black T-shirt's binding to A-01-01 is released.
        waitUntil(() -> binding("80001", "71002") == null);
    }

    private Activity openNoListCount() throws Exception {
        // The cached inventory type is set before the label is tapped, so the count page opens
        // without an order; it is then put on A-01-01 by scan.
        LabelCacheHelper.setInventoryType("无单盘点");
        Activity page = open(tapLabel(PdaMenu.PDA_INVENTORY));
        scan(page, "A-01-01");
        waitUntil(() -> "A-01-01".equals(text(page, R.id.tv_on_location)));
        return page;
    }

    /** Confirms the hint dialog the page shows. */
    private static void confirmHint() throws InterruptedException {
        // Each check runs pending main-looper work, so a dialog shown after a server reply is
        // seen. Only a showing dialog with tv_submit counts.
        waitUntil(() -> {
            idle();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_submit) != null;
        });
        Thread.sleep(1300);
        // After the pause, the latest dialog's submit is clicked, and pending work runs again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        idle();
    }

    private JsonObject binding(String positionsId, String skuId) {
        // Scans pdBindings under the server's monitor for the row with this position and sku, or
        // null once it is gone.
        synchronized (server) {
            for (JsonElement e : server.table("pdBindings")) {
                JsonObject b = e.getAsJsonObject();
                if (positionsId.equals(b.get("positionsId").getAsString()) && skuId.equals(b.get("skuId").getAsString())) {
                    return b;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ helpers

    private double stockOn(String positionsId, String skuId) {
        // Sums every stock row for the position and sku, because more than one row can match; the
        // result is 0 when none do.
        double sum = 0;
        synchronized (server) {
            for (JsonElement e : server.table("stock")) {
                JsonObject st = e.getAsJsonObject();
                if (positionsId.equals(st.get("positionsId").getAsString()) && skuId.equals(st.get("skuId").getAsString())) {
                    sum += st.get("quantity").getAsDouble();
                }
            }
        }
        return sum;
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so contains and endsWith checks fail
        // instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Opens the main menu with the stored login, the menu's label alone on the home grid, and taps it. */
    private Intent tapLabel(PdaMenu menu) throws Exception {
        LabelItemBean item = null;
        // The label whose tag code matches is kept; the assertion names the menu if none does.
        for (LabelItemBean b : LabelManagerFactory.getLabelManager().getAll()) {
            if (menu.getTagCode().equals(b.getTagCode())) {
                item = b;
            }
        }
        assertNotNull(menu.name(), item);
        // Saved as the only common item, so the label is row 0 of the home grid.
        LabelManagerFactory.getLabelManager().saveCommonItems(Collections.singletonList(item));
        MainActivity main = (MainActivity) open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The main page's own requests are finished once it stores a permission key, and only then
        // is the grid tapped.
        waitUntil(() -> !StringCache.get("permission_key", "").isEmpty());
        idle();
        RecyclerView grid = main.findViewById(df.jky.pda.R.id.recycleview);
        // Older start requests are cleared so that the intent returned is the one from this tap.
        clearStarted();
        // The home grid takes one tap per 1.2 s.
        Thread.sleep(1300);
        rowView(grid, 0).performClick();
        idle();
        return waitForStarted();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Activity open(Intent intent) throws Exception {
        // The page class is loaded by name from the intent, which is why raw types are used. setup
        // runs the page through creation to resume before the controller is returned.
        ActivityController c = Robolectric.buildActivity((Class) Class.forName(intent.getComponent().getClassName()), intent);
        opened.add(c);
        c.setup();
        idle();
        return (Activity) c.get();
    }

    /** A scan: the scanner types the whole code into the page's scan field at once, once the page is no longer busy. */
    private static void scan(Activity page, String code) throws InterruptedException {
        // Waits until the page is not busy; pages that do not implement IProgress are never waited
        // on.
        Thread.sleep(1300);
        waitUntil(() -> !(page instanceof IProgress) || !((IProgress) page).isProgressing());
        ScanEditText edit = page.findViewById(R.id.edt_goods_barcode);
        assertNotNull(edit);
        // The whole code is set at once, as a scanner enters it, instead of being typed key by
        // key.
        edit.setText(code);
        idle();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static View rowView(RecyclerView list, int position) {
        // The list is measured and laid out at 480 by 4000 so that its view holders are bound;
        // without a layout, findViewHolderForAdapterPosition finds none. The result is null if the
        // position is still not bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static Intent waitForStarted() throws InterruptedException {
        // A one-element array carries the intent out of the lambda. getNextStartedActivity takes
        // each intent off the queue, so every call returns a different start, and clearStarted
        // before a tap keeps older ones out.
        Intent[] next = new Intent[1];
        if (!TestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)) {
            throw new AssertionError("no page started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return next[0];
    }

    @Test
    public void stockAllocationOfSerialGoodsChosenAmongGoodsOfOneCodeOpensTheSerialPage() throws Exception {
        addAnnexStore();
        Activity page = open(tapLabel(PdaMenu.PDA_STOCK_ALLOCATE));
        chooseInWarehouse(page, "Annex Store");
        // G-PHONE is the goods number of two phones the store holds: the page asks which one.
        clearStarted();
        // G-PHONE matches more than one goods item, so the page opens goods selection.
        scan(page, "G-PHONE");
        Intent choose = waitForStarted();
        assertEquals(SelectGoodsActivity.class.getName(), choose.getComponent().getClassName());
        clearStarted();
        // Choosing the blue phone (641203) through the SELECT_GOODS extra leads straight to the
        // serial page, because that phone is serial-managed.
        shadowOf(page).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("SELECT_GOODS", "641203"));
        // The blue phone is serial-managed: it is counted on the serial page, not by one at once.
        Intent outSns = waitForStarted();
        assertEquals(GoodsSerialCheckOutActivity.class.getName(), outSns.getComponent().getClassName());
    }
}
