package jky.df.pda.goodslocation;

import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.scanWhenIdle;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import df.jky.pda.TestSupport;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.widget.ScanEditText;
import df.jky.pda.widget.IProgress;

import jky.df.pda.goodslocation.activity.ConfirmOutActivity;
import jky.df.pda.goodslocation.activity.GoodsShelvesActivity;
import jky.df.pda.goodslocation.activity.InStorageOrdersActivity;
import jky.df.pda.goodslocation.activity.ReceiveGoodsActivity;
import jky.df.pda.goodslocation.movestock.MoveStockActivity;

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

/** The goods module's jobs carried to their end: receiving by order and free shelving, their results on the server. */
@RunWith(RobolectricTestRunner.class)
public class GoodsFlowJobsTest {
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
    public void receivingByOrderPutsTheScannedAndCountedGoodsOnTheScannedPosition() throws Exception {
        ReceiveGoodsActivity page = openOrder("IN-0003");
        // The page's reset controls say what they reset.
        assertEquals(app().getString(R.string.dis_bind_reset_position), text(page, R.id.tv_reset_in_position));
        assertEquals(app().getString(R.string.location_reset_order), text(page, R.id.tv_reset_order_position));
        countAllOfTheOrder(page);
        // The receiving position's scan sends the receipt.
        scanWhenIdle(page, "RECV-01");
        waitUntil(() -> received("IN-0003", "71002") == 6);
        assertEquals(6, stock("RECV-01", "71002"), 0);
        assertEquals("done", inbound("IN-0003").get("status").getAsString());
    }

    @Test
    public void freeShelvingMovesTheScannedGoodsFromTheSourceToTheTargetPosition() throws Exception {
        GoodsShelvesActivity page = openFromMenu(PdaMenu.PDA_SHELF, GoodsShelvesActivity.class);
        scanWhenIdle(page, "A-01-01");
        waitUntil(() -> "A-01-01".equals(text(page, R.id.tv_source_position_name)));
        scanWhenIdle(page, "A-01-02");
        waitUntil(() -> "A-01-02".equals(text(page, R.id.tv_des_position_name)));
        scanWhenIdle(page, "6900000000011");
        waitUntil(() -> "1".equals(text(page, R.id.tv_goods_count)));
        // The page takes no tap within 1.2 s of the last one.
        Thread.sleep(1300);
        page.findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> stock("A-01-02", "71001") == 1);
        assertEquals(39, stock("A-01-01", "71001"), 0);
    }

    @Test
    public void stockMovementMovesTheScannedGoodsToTheScannedTargetPosition() throws Exception {
        MoveStockActivity page = openFromMenu(PdaMenu.PDA_STOCK_MOVEMENT, MoveStockActivity.class);
        scanLast(page, "A-01-01");
        // The source position's goods open in their own page with its own scan field: only the goods it holds.
        waitUntil(() -> scanFields(page.getWindow().getDecorView(), new ArrayList<>()).size() > 1);
        waitUntil(() -> shownTexts(page, R.id.name).equals(Collections.singletonList("T-shirt")));
        // A-01-01 is no defective position: its goods are good ones.
        assertEquals(Collections.singletonList(app().getString(R.string.common_goods_attribute) + app().getString(R.string.common_goods_authentic)),
                shownTexts(page, R.id.goodsAttr));
        scanLast(page, "6900000000011");
        // The goods' lookup answered: its row counts the one scanned.
        waitUntil(() -> shownTexts(page, R.id.chooseCount).contains("1"));
        // The target position's scan saves the move.
        scanLast(page, "A-01-02");
        waitUntil(() -> stock("A-01-02", "71001") == 1);
        assertEquals(39, stock("A-01-01", "71001"), 0);
    }

    @Test
    public void confirmOutKeepsAPresaleOrderThatIsNotPaidYet() throws Exception {
        ConfirmOutActivity page = openFromMenu(PdaMenu.PDA_CONFIRM_OUT, ConfirmOutActivity.class);
        ((ScanEditText) page.findViewById(R.id.searchEt)).setText("XS-0653");
        idle();
        RecyclerView orders = page.findViewById(R.id.recycleview_orders);
        waitUntil(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 1);
        Thread.sleep(1300);
        page.findViewById(R.id.btn_confirm).performClick();
        // Its row: a presale whose payment has not come.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.location_documents_not_paid)));
        assertEquals("0", text(page, R.id.tv_out_order_count));
        synchronized (server) {
            for (JsonElement e : server.table("outboundOrders")) {
                if ("XS-0653".equals(e.getAsJsonObject().get("orderNo").getAsString())) {
                    assertEquals("inspected", e.getAsJsonObject().get("status").getAsString());
                }
            }
        }
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void receivingByOrderLeavesOutWhatReceiveBoxesHoldOfTheOrder() throws Exception {
        // 3 of the order's 4 T-shirts were packed into a receive box that waits for its receipt.
        synchronized (server) {
            server.table("receiveBoxes").add(com.google.gson.JsonParser.parseString("{\"boxId\": \"650901\", \"boxNo\": \"RB-650901\", "
                    + "\"warehouseId\": \"40001\", \"ownerId\": \"50001\", \"positionsId\": \"\", \"relNo\": \"IN-0650\", \"relType\": \"1\", "
                    + "\"lines\": [{\"skuId\": \"71001\", \"quantity\": 3, \"isCertified\": 1, \"billId\": \"650301\", \"billDetailId\": \"650301-71001\"}]}"));
        }
        ReceiveGoodsActivity page = openOrder("IN-0650");
        waitUntil(() -> shownTexts(page, R.id.tv_goods_amount).contains("/1"));
    }

    @Test
    public void receivingOntoAPositionOverItsCapacityAsksBeforeTheReceipt() throws Exception {
        ReceiveGoodsActivity page = openOrder("IN-0003");
        Dialog dialog = countAllOfTheOrder(page);
        // CAP-01 takes 5 pieces at most: the page asks before putting the 6 there.
        scanWhenIdle(page, "CAP-01");
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit) != null);
        assertEquals(0, received("IN-0003", "71002"), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> received("IN-0003", "71002") == 6);
        assertEquals(6, stock("CAP-01", "71002"), 0);
    }

    @Test
    public void receivingRefusesGoodsThatAreNotInTheOrder() throws Exception {
        ReceiveGoodsActivity page = openOrder("IN-0003");
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        // T-shirt white M is in stock but not in order IN-0003.
        scanWhenIdle(page, "6900000000011");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app().getString(R.string.location_goods_order_no_find)));
        assertEquals("0", checkedCount(goods));
        assertEquals(1, goods.getAdapter().getItemCount());
        assertEquals(0, received("IN-0003", "71002"), 0);
    }

    @Test
    public void freeShelvingTakesNoGoodsThatTheSourcePositionDoesNotHold() throws Exception {
        GoodsShelvesActivity page = openFromMenu(PdaMenu.PDA_SHELF, GoodsShelvesActivity.class);
        scanWhenIdle(page, "A-01-01");
        waitUntil(() -> "A-01-01".equals(text(page, R.id.tv_source_position_name)));
        scanWhenIdle(page, "A-01-02");
        waitUntil(() -> "A-01-02".equals(text(page, R.id.tv_des_position_name)));
        // The coffee mug lies on A-01-02, not on the source: its lookup ends in a refusal.
        Toast before = ShadowToast.getLatestToast();
        scanWhenIdle(page, "6900000000035");
        waitUntil(() -> ShadowToast.getLatestToast() != before && !page.isProgressing());
        assertEquals("0", text(page, R.id.tv_goods_count));
        assertEquals(View.GONE, page.findViewById(R.id.ll_confirm).getVisibility());
        assertEquals(48, stock("A-01-02", "71003"), 0);
    }

    @Test
    public void stockMovementMovesNothingOntoItsOwnSourcePosition() throws Exception {
        MoveStockActivity page = openFromMenu(PdaMenu.PDA_STOCK_MOVEMENT, MoveStockActivity.class);
        // A code of no position or goods is refused.
        scanLast(page, "NO-SUCH-CODE");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(app().getString(R.string.location_move_goods_unexist)));
        scanLast(page, "A-01-01");
        waitUntil(() -> scanFields(page.getWindow().getDecorView(), new ArrayList<>()).size() > 1);
        scanLast(page, "6900000000011");
        waitUntil(() -> shownTexts(page, R.id.chooseCount).contains("1"));
        scanLast(page, "A-01-01");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .contains(app().getString(R.string.location_move_stock_in_out_position_cannot_same)));
        assertEquals(40, stock("A-01-01", "71001"), 0);
    }

    // ------------------------------------------------------------------ helpers

    /** On IN-0003's receiving page: its goods scanned, then the count typed in the row's count dialog (returned): all 6 of the order. */
    private static Dialog countAllOfTheOrder(ReceiveGoodsActivity page) throws InterruptedException {
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        scanWhenIdle(page, "6900000000028");
        waitUntil(() -> "1".equals(checkedCount(goods)));
        rowView(goods, 0).findViewById(R.id.et_checked_count).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no count dialog; last toast: " + ShadowToast.getTextOfLatestToast(), dialog);
        ((TextView) dialog.findViewById(R.id.et_count)).setText("6");
        dialog.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> "6".equals(checkedCount(goods)));
        return dialog;
    }

    /** Opens receiving from the main menu and scans the order number, which opens the order's receiving page. */
    private ReceiveGoodsActivity openOrder(String inNo) throws Exception {
        InStorageOrdersActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, InStorageOrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycleview_orders);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A finished order is not offered.
        assertFalse(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .anyMatch(o -> "IN-0002".equals(((StockInOrderBean) o).getInNo())));
        scanWhenIdle(orders, inNo);
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        ReceiveGoodsActivity page = open(ReceiveGoodsActivity.class, next);
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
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

    /** A scan: the scanner types the whole code into the page's scan field at once, once the page is not busy (it drops scans then). */
    /** A scan into the scan field of the page shown last (a page's goods open in a page laid over it). */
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

    /** The texts of the views of that id the page shows (its lists' rows included). */
    private static List<String> shownTexts(Activity page, int id) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        collectTexts(root, id, out);
        return out;
    }

    private static void collectTexts(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The count received so far on the first goods row of the receiving page. */
    private static String checkedCount(RecyclerView goods) {
        View row = rowView(goods, 0);
        return row == null ? null : ((TextView) row.findViewById(R.id.et_checked_count)).getText().toString();
    }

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
}
