package jky.df.pda.goodslocation;

import static df.jky.pda.TestSupport.clearStarted;
import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import df.jky.pda.TestSupport;
import df.jky.pda.common.updategoods.UpdateGoodsActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.widget.ScanEditText;
import df.jky.pda.widget.IProgress;

import df.jky.pda.common.addsn.GoodsAddSerialByPositionActivity;
import df.jky.pda.common.addsn.GoodsSerialToShowActivity;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;

import jky.df.pda.goodslocation.activity.CheckGoodsActivity;
import jky.df.pda.goodslocation.activity.CheckGoodsDetailActivity;
import jky.df.pda.goodslocation.activity.MultipleInspectionActivity;
import jky.df.pda.goodslocation.activity.OutStoreCheckActivity;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.cache.PrintBeanCache;
import jky.df.pda.goodslocation.movestock.MoveBatchInActivity;
import jky.df.pda.goodslocation.movestock.MoveStockActivity;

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

import java.util.ArrayList;
import java.util.List;

import wms.server.WmsServer;

/** Goods-location stock moves and checks carried to the stand-in: stock move by goods and by batch, view goods, outbound checks. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCheckFlowTest {
    private WmsServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        server = TestSupport.startServer();
        TestSupport.storeLogin("40001");
        DFCacheHelper.setStoreName("Main Warehouse");
        DFCacheHelper.setStoreType(1);
        OwnerUtil.setAllOwnerString("[{\"id\":\"50001\",\"name\":\"Own Goods\"}]");
        PDAPermissionHelper.clearAllPermission();
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        server.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void stockMoveByGoodsMovesTheScannedGoodsFromItsPositionToTheScannedTarget() throws Exception {
        MoveStockActivity page = openByGoods("6906900000015");
        // The goods barcode opens the goods on the one position that holds it, one counted by the scan itself.
        scanLast(page, "M-01-02");
        waitUntil(() -> stock("M-01-02", "690101") == 1);
        assertEquals(11, stock("M-01-01", "690101"), 0);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.location_move_success)));
    }

    @Test
    public void stockMoveByBatchTakesTheScannedGoodsIntoTheContainerAndOnToTheScannedTarget() throws Exception {
        MoveStockActivity page = openFromMenu(PdaMenu.PDA_STOCK_MOVEMENT, MoveStockActivity.class);
        // The mode menu's "move out by batch" asks for the container first.
        page.itemClick(1);
        idle();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog container = ShadowDialog.getLatestDialog();
        ((ScanEditText) container.findViewById(R.id.edt_goods_barcode)).setText("CART-01");
        idle();
        waitUntil(() -> !container.isShowing());
        // A position that holds no stock is refused as such.
        scanLast(page, "M-01-02");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.location_data_none)));
        scanLast(page, "M-01-01");
        waitUntil(() -> anyContains(pageTexts(page), "Desk lamp white"));
        scanLast(page, "6906900000015");
        waitUntil(() -> page.findViewById(R.id.button).isShown());
        // The notebook's row holds its batches, each with its stock, all locked at first: the scan opens the batch chooser.
        scanLast(page, "6906900000022");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycleview) != null);
        RecyclerView batches = ShadowDialog.getLatestDialog().findViewById(R.id.recycleview);
        View chosen = null;
        for (int i = 0; i < batches.getAdapter().getItemCount(); i++) {
            if ("NB-02".equals(((TextView) rowView(batches, i).findViewById(R.id.tv_name)).getText().toString())) {
                chosen = rowView(batches, i);
            }
        }
        chosen.performClick();
        idle();
        waitUntil(() -> batchShown(page, "NB-01", "0", "5") && batchShown(page, "NB-02", "1", "7"));
        clearStarted();
        page.findViewById(R.id.button).performClick();
        waitUntil(() -> stock("CART-01", "690101") == 1);
        assertEquals(11, stock("M-01-01", "690101"), 0);
        assertEquals(1, stock("CART-01", "690111", "NB-02"), 0);
        assertEquals(6, stock("M-01-01", "690111", "NB-02"), 0);
        assertEquals(5, stock("M-01-01", "690111", "NB-01"), 0);
        // The container's goods open in the move-in page, to be scanned onto their target.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        MoveBatchInActivity in = open(MoveBatchInActivity.class, next[0]);
        waitUntil(() -> anyContains(pageTexts(in), "Desk lamp white"));
        scanLast(in, "6906900000015");
        // One of the two the container holds (the lamp and the notebook) is counted, then the other.
        waitUntil(() -> anyContains(pageTexts(in), "1/2"));
        scanLast(in, "6906900000022");
        waitUntil(() -> anyContains(pageTexts(in), "2/2"));
        scanLast(in, "M-01-02");
        waitUntil(() -> stock("M-01-02", "690111", "NB-02") == 1);
        assertEquals(1, stock("M-01-02", "690101"), 0);
        assertEquals(0, stock("CART-01", "690101"), 0);
        assertEquals(0, stock("CART-01", "690111", "NB-02"), 0);
        // The emptied container is refused as holding no stock: the page says all is moved and closes.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                        .contains(app().getString(R.string.location_move_complete_count)));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idle();
        assertTrue(in.isFinishing());
    }

    @Test
    public void stockMoveOfSerialGoodsTakesTheirSerialsAndSharesTheMoveAcrossTheWarehouses() throws Exception {
        // SN entry by position is offered to the members the config center names (this one, here).
        DFCacheHelper.setMemberName("demomember");
        synchronized (server) {
            for (JsonElement e : server.table("configCenter")) {
                if ("stockPositionSnWhite".equals(e.getAsJsonObject().get("key").getAsString())) {
                    e.getAsJsonObject().addProperty("value", "[\"demomember\"]");
                }
            }
        }
        MoveStockActivity page = openFromMenu(PdaMenu.PDA_STOCK_MOVEMENT, MoveStockActivity.class);
        scanLast(page, "M-01-01");
        waitUntil(() -> anyContains(pageTexts(page), "Phone black") && shown(page, R.id.snBatchFlag) != null);
        // The phones' SN button opens the SN entry of their position; both of their serials are taken.
        clearStarted();
        shown(page, R.id.snBatchFlag).performClick();
        idle();
        ShadowActivity.IntentForResult entry = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(GoodsAddSerialByPositionActivity.class.getName(), entry.intent.getComponent().getClassName());
        Activity sns = open(GoodsAddSerialByPositionActivity.class, entry.intent);
        TextView total = sns.findViewById(R.id.snTotal);
        scanLast(sns, "SN-M-101");
        waitUntil(() -> total.getText().toString().endsWith("1"));
        scanLast(sns, "SN-M-102");
        waitUntil(() -> total.getText().toString().endsWith("2"));
        sns.findViewById(R.id.bt_confirm).performClick();
        shadowOf(page).receiveResult(entry.intent, Activity.RESULT_OK, shadowOf(sns).getResultIntent());
        idle();
        // The target position saves the move: the store keeps its phones in two warehouses, which share it out first.
        clearStarted();
        scanLast(page, "M-01-02");
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(WarehouseClassificationActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(2, stock("M-01-01", "690121"), 0);
        WarehouseClassificationActivity split = open(WarehouseClassificationActivity.class, next[0]);
        // Shares that do not add up to the two moved are not sent: the page names the goods and stays.
        TestSupport.shareOut(split, "1");
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Phone"));
        assertTrue(!split.isFinishing());
        TestSupport.shareOut(split, "1", "1");
        waitUntil(split::isFinishing);
        assertEquals(2, stock("M-01-02", "690121"), 0);
        assertEquals(0, stock("M-01-01", "690121"), 0);
        assertEquals("690003", serial("SN-M-101").get("positionsId").getAsString());
        assertEquals("690003", serial("SN-M-102").get("positionsId").getAsString());
        assertEquals(0, TestSupport.warehouseStock(server, "40001", "40004", "690121"), 0);
    }

    @Test
    public void stockSwapExchangesTheGoodsOfTwoPositionsOnceTheWarehousesShareThemOut() throws Exception {
        MoveStockActivity page = openFromMenu(PdaMenu.PDA_STOCK_MOVEMENT, MoveStockActivity.class);
        // The mode menu's "swap": a source position, then a target position, then the swap.
        page.itemClick(2);
        idle();
        scanLast(page, "M-01-01");
        waitUntil(() -> "M-01-01".equals(((TextView) shown(page, R.id.tv_source_position_name)).getText().toString()));
        scanLast(page, "M-01-02");
        // The swap button shows from the start and does nothing until the target has loaded: its name shows then.
        waitUntil(() -> "M-01-02".equals(((TextView) shown(page, R.id.tv_target_position_name)).getText().toString()));
        clearStarted();
        shown(page, R.id.bt_sure).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // The phones on M-01-01 stand in two warehouses of the store: they are shared out before anything moves.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(WarehouseClassificationActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(12, stock("M-01-01", "690101"), 0);
        WarehouseClassificationActivity split = open(WarehouseClassificationActivity.class, next[0]);
        // Both from the main warehouse, which holds one: refused, the split stays open and nothing moves.
        TestSupport.shareOut(split, "2", "0");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Main Warehouse holds only 1.0 of Phone"));
        assertTrue(!split.isFinishing());
        assertEquals(2, stock("M-01-01", "690121"), 0);
        TestSupport.shareOut(split, "1", "1");
        waitUntil(split::isFinishing);
        assertEquals(12, stock("M-01-02", "690101"), 0);
        assertEquals(2, stock("M-01-02", "690121"), 0);
        assertEquals(0, stock("M-01-01", "690121"), 0);
        assertEquals(0, TestSupport.warehouseStock(server, "40001", "40001", "690121"), 0);
    }

    @Test
    public void viewGoodsSetsTheReplenishmentLimitsOfAPositionAndRegistersItsReplenishment() throws Exception {
        CheckGoodsActivity page = openFromMenu(PdaMenu.PDA_VIEW_GOODS, CheckGoodsActivity.class);
        scanLast(page, "6906900000015");
        waitUntil(() -> shown(page, R.id.tv_capacity) != null);
        // The position row's controls show their words.
        assertEquals(app().getString(R.string.location_position_capacity), ((TextView) shown(page, R.id.tv_capacity)).getText().toString());
        assertEquals(app().getString(R.string.dis_bind_print), ((TextView) shown(page, R.id.tv_print_location)).getText().toString());
        // The position row's capacity button: warning stock 2, maximum 20 for the lamp on M-01-01.
        shown(page, R.id.tv_capacity).performClick();
        idle();
        Dialog limits = ShadowDialog.getLatestDialog();
        ((EditText) limits.findViewById(R.id.et_down_count)).setText("2");
        ((EditText) limits.findViewById(R.id.et_up_count)).setText("20");
        limits.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> server.table("replenishSettings").size() == 1);
        JsonObject set = server.table("replenishSettings").get(0).getAsJsonObject();
        assertEquals("690002", set.get("positionsId").getAsString());
        assertEquals(20, set.get("maxCapacity").getAsDouble(), 0);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.location_save_success)));
        // Its replenishment fills the position up to that maximum: 20 - 12 in stock.
        waitUntil(() -> !page.isProgressing() && shown(page, R.id.tv_replenishment) != null);
        assertEquals(app().getString(R.string.dis_bind_rep_register), ((TextView) shown(page, R.id.tv_replenishment)).getText().toString());
        shown(page, R.id.tv_replenishment).performClick();
        waitUntil(() -> server.table("replenishPlans").size() == 1);
        assertEquals(8, server.table("replenishPlans").get(0).getAsJsonObject().get("count").getAsDouble(), 0);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.location_replenishment_regist_success)));
    }

    @Test
    public void viewGoodsCountsAPositionOfTheScannedGoodsAndReleasesItOnceEmpty() throws Exception {
        CheckGoodsActivity page = openFromMenu(PdaMenu.PDA_VIEW_GOODS, CheckGoodsActivity.class);
        scanLast(page, "6906900000015");
        waitUntil(() -> shown(page, R.id.tv_inventory) != null);
        assertEquals(app().getString(R.string.common_inventory), ((TextView) shown(page, R.id.tv_inventory)).getText().toString());
        // The lamp's row on M-01-01 (12 in stock) is counted: none found. The count names only that stock row.
        shown(page, R.id.tv_inventory).performClick();
        idle();
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.et_count)).setText("0");
        count.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> stock("M-01-01", "690101") == 0);
        synchronized (server) {
            JsonObject kept = server.table("stockCounts").get(server.table("stockCounts").size() - 1).getAsJsonObject();
            assertEquals("690002", kept.get("positionsId").getAsString());
            assertEquals("690101", kept.get("skuId").getAsString());
            assertEquals(12, kept.get("bookQuantity").getAsDouble(), 0);
            assertEquals(0, kept.get("countedQuantity").getAsDouble(), 0);
        }
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.location_invetory_success)));
        // The page reloads the goods: the emptied position offers its release, which takes the stock row away.
        waitUntil(() -> !page.isProgressing() && shown(page, R.id.tv_release) != null);
        assertEquals(app().getString(R.string.sv_dialog_release_ok), ((TextView) shown(page, R.id.tv_release)).getText().toString());
        shown(page, R.id.tv_release).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.location_goods_release_success)));
        synchronized (server) {
            for (JsonElement e : server.table("stock")) {
                assertTrue(!"690002".equals(e.getAsJsonObject().get("positionsId").getAsString())
                        || !"690101".equals(e.getAsJsonObject().get("skuId").getAsString()));
            }
        }
    }

    @Test
    public void outboundInspectionPacksTheGoodsCheckedSoFarIntoANewPackage() throws Exception {
        PrintBean settings = PrintBeanCache.getPrint(PrintBeanCache.OUTSTORE_KEY);
        settings.setAddPack(true);
        PrintBeanCache.putPrintBean(PrintBeanCache.OUTSTORE_KEY, settings);
        OutStoreCheckActivity page = openFromMenu(PdaMenu.PDA_OUTBOUND_INSPECTION, OutStoreCheckActivity.class);
        scanLast(page, "YT0001");
        // The order's goods are shown (none checked of three) before its goods are scanned.
        waitUntil(() -> shown(page, R.id.bt_add_pack) != null && anyContains(pageTexts(page), "0/3"));
        scanLast(page, "6900000000011");
        waitUntil(() -> anyContains(pageTexts(page), "1/3"));
        // The page takes a second tap only a moment after the last one.
        Thread.sleep(1300);
        shown(page, R.id.bt_add_pack).performClick();
        waitUntil(() -> pack("95001") != null);
        JsonObject line = pack("95001").getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals("71001", line.get("skuId").getAsString());
        assertEquals(1, line.get("count").getAsDouble(), 0);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.location_out_check_unpacking_success)));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void viewGoodsOpensTheDetailOfAGoodsTappedOnAScannedPosition() throws Exception {
        CheckGoodsActivity page = openFromMenu(PdaMenu.PDA_VIEW_GOODS, CheckGoodsActivity.class);
        scanLast(page, "M-01-01");
        waitUntil(() -> anyContains(pageTexts(page), "Desk lamp") && shown(page, R.id.item_detail) != null);
        // The position's goods row offers its count by its word.
        assertEquals(app().getString(R.string.common_inventory), ((TextView) shown(page, R.id.tv_inventory)).getText().toString());
        clearStarted();
        shown(page, R.id.item_detail).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(CheckGoodsDetailActivity.class.getName(), next[0].getComponent().getClassName());
        CheckGoodsDetailActivity detail = open(CheckGoodsDetailActivity.class, next[0]);
        // The goods' own page: the lamp with the positions that hold it.
        waitUntil(() -> anyContains(pageTexts(detail), "Desk lamp white") && anyContains(pageTexts(detail), "M-01-01"));
    }

    @Test
    public void viewGoodsListsTheSerialNumbersOfTheGoodsInAScannedBox() throws Exception {
        // A box of the two phones on M-01-01, with their SNs (added here: other tests count the stand-in's boxes).
        server.table("boxes").add(JsonParser.parseString("{\"boxId\": \"690301\", \"boxNo\": \"BOX-M01\", \"warehouseId\": \"40001\", "
                + "\"ownerId\": \"50001\", \"positionsId\": \"690002\", "
                + "\"lines\": [{\"skuId\": \"690121\", \"quantity\": 2, \"serials\": [\"SN-M-001\", \"SN-M-002\"]}]}"));
        CheckGoodsActivity page = openFromMenu(PdaMenu.PDA_VIEW_GOODS, CheckGoodsActivity.class);
        scanLast(page, "BOX-M01");
        waitUntil(() -> anyContains(pageTexts(page), "Phone") && shown(page, R.id.item_detail) != null);
        clearStarted();
        shown(page, R.id.item_detail).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        Activity serials = open(GoodsSerialToShowActivity.class, next[0]);
        waitUntil(() -> anyContains(pageTexts(serials), "SN-M-001") && anyContains(pageTexts(serials), "SN-M-002"));
    }

    @Test
    public void multipleInspectionShowsThePackingMaterialRecommendedForTheScannedOrder() throws Exception {
        PrintBean settings = PrintBeanCache.getPrint(PrintBeanCache.MULTIPLE_INSPECTION_KEY);
        settings.setShowMaterials(true);
        PrintBeanCache.putPrintBean(PrintBeanCache.MULTIPLE_INSPECTION_KEY, settings);
        MultipleInspectionActivity page = openFromMenu(PdaMenu.PDA_MULTIPLE_INSPECTION, MultipleInspectionActivity.class);
        scanLast(page, "YT0002");
        // The smallest packing material of the order's owner.
        waitUntil(() -> anyContains(pageTexts(page), "1 x Carton"));
        // A carton scanned for the order is checked against the warehouse's stock, which holds none.
        scanLast(page, "6900000641401");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("packing material Carton S: 0.0 in stock, 1.0 needed"));
    }

    @Test
    public void viewGoodsUpdatePictureOpensTheGoodsWithThePictureItKeeps() throws Exception {
        // The SKU picture an earlier update of the white T-shirt kept.
        synchronized (server) {
            for (JsonElement e : server.table("goods")) {
                if ("71001".equals(e.getAsJsonObject().get("skuId").getAsString())) {
                    e.getAsJsonObject().addProperty("imgUrl", "{\"pic0x0\":\"https://files.oss.wms.test/G-TSHIRT.jpg\","
                            + "\"pic50x50\":\"https://files.oss.wms.test/G-TSHIRT.jpg\",\"pic400x400\":\"https://files.oss.wms.test/G-TSHIRT.jpg\"}");
                }
            }
        }
        CheckGoodsActivity page = openFromMenu(PdaMenu.PDA_VIEW_GOODS, CheckGoodsActivity.class);
        scanLast(page, "6900000000011");
        waitUntil(() -> anyContains(pageTexts(page), "T-shirt white M") && shown(page, R.id.btn_layout_update_pictrue) != null);
        clearStarted();
        // The user may change goods: the goods' update page opens.
        shown(page, R.id.btn_layout_update_pictrue).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(UpdateGoodsActivity.class.getName(), next[0].getComponent().getClassName());
        UpdateGoodsActivity update = open(UpdateGoodsActivity.class, next[0]);
        // Its first picture, the SKU's, is the one kept: it can be deleted.
        RecyclerView pictures = update.findViewById(R.id.recyclerView);
        waitUntil(() -> rowView(pictures, 0) != null && rowView(pictures, 0).findViewById(R.id.iv_del_pic).getVisibility() == View.VISIBLE);
    }

    @Test
    public void stockMoveByBatchTakesOnlyAContainerAsItsContainer() throws Exception {
        MoveStockActivity page = openFromMenu(PdaMenu.PDA_STOCK_MOVEMENT, MoveStockActivity.class);
        page.itemClick(1);
        idle();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog container = ShadowDialog.getLatestDialog();
        ((ScanEditText) container.findViewById(R.id.edt_goods_barcode)).setText("A-01-02");
        idle();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("container A-01-02 does not exist"));
        assertTrue(container.isShowing());
    }

    @Test
    public void stockMoveByGoodsMovesNothingOntoThePositionTheGoodsLeave() throws Exception {
        MoveStockActivity page = openByGoods("6906900000015");
        scanLast(page, "M-01-01");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Desk lamp white"));
        assertEquals(12, stock("M-01-01", "690101"), 0);
    }

    // ------------------------------------------------------------------ helpers

    /** Opens stock movement from the main menu and scans a goods barcode, which opens the goods on their position. */
    private MoveStockActivity openByGoods(String barcode) throws Exception {
        MoveStockActivity page = openFromMenu(PdaMenu.PDA_STOCK_MOVEMENT, MoveStockActivity.class);
        waitUntil(() -> scanFields(page.getWindow().getDecorView(), new ArrayList<>()).size() == 1);
        scanLast(page, barcode);
        waitUntil(() -> scanFields(page.getWindow().getDecorView(), new ArrayList<>()).size() > 1
                && anyContains(pageTexts(page), "Desk lamp white"));
        return page;
    }

    private <T extends Activity> T openFromMenu(PdaMenu menu, Class<T> expected) throws Exception {
        return TestSupport.openFromMenu(this::open, menu, expected);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        opened.add(c);
        c.setup();
        idle();
        return c.get();
    }

    /** A scan into the scan field shown last (a page's goods open in a part laid over it), once the page is not busy. */
    private static void scanLast(Activity page, String code) throws InterruptedException {
        waitUntil(() -> !(page instanceof IProgress) || !((IProgress) page).isProgressing());
        List<ScanEditText> fields = scanFields(page.getWindow().getDecorView(), new ArrayList<>());
        fields.get(fields.size() - 1).setText(code);
        idle();
    }

    private static List<ScanEditText> scanFields(View v, List<ScanEditText> out) {
        if (v instanceof ScanEditText && v.getId() == R.id.edt_goods_barcode && v.isShown()) {
            out.add((ScanEditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scanFields(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The first view of that id the page shows. */
    private static View shown(Activity page, int id) {
        pageTexts(page);
        List<View> out = new ArrayList<>();
        find(page.getWindow().getDecorView(), id, out);
        return out.isEmpty() ? null : out.get(0);
    }

    private static void find(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown()) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** The package the server holds for an order, or null. */
    private JsonObject pack(String orderId) {
        // The stand-in changes its tables while it answers: read them under its lock.
        synchronized (server) {
            for (JsonElement e : server.table("packs")) {
                if (e.getAsJsonObject().has("orderId") && orderId.equals(e.getAsJsonObject().get("orderId").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject serial(String serialNo) {
        synchronized (server) {
            for (JsonElement e : server.table("serials")) {
                if (serialNo.equals(e.getAsJsonObject().get("serialNo").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no serial " + serialNo);
    }

    /** The quantity of a SKU the server holds on a position (0 when none). */
    private double stock(String positionName, String skuId) {
        return stock(positionName, skuId, null);
    }

    /** The quantity of a SKU the server holds on a position, of one batch when batchNo is not null (0 when none). */
    private double stock(String positionName, String skuId, String batchNo) {
        double sum = 0;
        // The stand-in changes its tables while it answers: read them under its lock.
        synchronized (server) {
            for (JsonElement e : server.table("stock")) {
                JsonObject st = e.getAsJsonObject();
                if (positionName.equals(st.get("positionsName").getAsString()) && skuId.equals(st.get("skuId").getAsString())
                        && (batchNo == null || batchNo.equals(st.get("batchNo").getAsString()))) {
                    sum += st.get("quantity").getAsDouble();
                }
            }
        }
        return sum;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static View rowView(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Whether the page shows the batch's row with its count and stock (a batch row's texts: count, " ( batchNo ) ", lock, stock). */
    private static boolean batchShown(Activity page, String batchNo, String count, String stock) {
        List<String> texts = pageTexts(page);
        int i = texts.indexOf(" ( " + batchNo + " ) ");
        return i > 0 && i + 2 < texts.size() && count.equals(texts.get(i - 1)) && stock.equals(texts.get(i + 2));
    }

    private static boolean anyContains(List<String> texts, String part) {
        for (String t : texts) {
            if (t.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Every text the page shows, its lists' rows included. */
    private static List<String> pageTexts(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                View row = rowView(list, i);
                if (row != null) {
                    collect(row, out);
                }
            }
        } else if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
