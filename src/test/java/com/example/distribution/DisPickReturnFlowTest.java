package com.example.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;

import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.label.util.LabelCacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Picking and returning (main menu label "picking and returning", in the saved mode): picked goods of return orders
 * (RT-0001: two socks and a cap on PR-01; RT-0002: two socks and two caps left) go back to the storage positions that
 * hold them (R-01 the socks, R-02 the caps).
 */
@RunWith(RobolectricTestRunner.class)
public class DisPickReturnFlowTest extends DisReturnPageTest {
    private static final String SOCK = "6937000000011";
    private static final String CAP = "6937000000028";

    /** By order (no mode saved yet): the warehouse's orders left to return (RT-0003 is returned already). */
    private Activity returnOrders() throws Exception {
        Activity list = open(tapLabel(df.jky.pda.R.string.common_dis_return_goods));
        assertEquals("ReturnByOrderActivity", list.getClass().getSimpleName());
        waitUntil(() -> rows(list.findViewById(R.id.recyclerview)) == 2);
        return list;
    }

    /** By order: the detail page of the order the tracking number scanned on the list names, its goods of R-01 shown. */
    private Activity orderDetail(Activity list, String trackingNo) throws Exception {
        scanWhenReady(list, R.id.edt_goods_barcode, trackingNo);
        Activity page = open(waitForStarted());
        assertEquals("ReturnByOrderDetailActivity", page.getClass().getSimpleName());
        waitUntil(() -> "R-01".equals(text(page, R.id.tv_on_location)) && rows(page.findViewById(R.id.recyclerview)) == 1);
        return page;
    }

    private String returnStatus(String returnNo) {
        return row("returnOrders", "returnNo", returnNo).get("returnStatusName").getAsString();
    }

    @Test
    public void byOrderTheScannedGoodsGoBackToTheirPositions() throws Exception {
        Activity list = returnOrders();
        View first = rowView(list.findViewById(R.id.recyclerview), 0);
        assertEquals("RT-0001", text(first, R.id.tradeAfterNo));
        assertEquals("To return", text(first, R.id.tv_order_type));
        assertTrue(text(first, R.id.ownerName).endsWith("Own Brand"));
        Activity page = orderDetail(list, "SF1001");
        scanWhenReady(page, R.id.edt_goods_barcode, SOCK);
        scanWhenReady(page, R.id.edt_goods_barcode, SOCK);
        // R-01 is done: the page goes on to R-02 and the cap.
        waitUntil(() -> "R-02".equals(text(page, R.id.tv_on_location)));
        scanWhenReady(page, R.id.edt_goods_barcode, CAP);
        // All is counted: the page asks to return it.
        tapAtPace(dialogWith(R.id.tv_submit).findViewById(R.id.tv_submit));
        waitUntil(() -> "Returned".equals(returnStatus("RT-0001")));
        assertEquals(12, stock("637101", "637011"), 0);
        assertEquals(5, stock("637102", "637012"), 0);
        assertEquals(2, stock("637100", "637011"), 0);
        assertEquals(2, stock("637100", "637012"), 0);
        assertEquals(2, row("returnOrderLines", "lineId", "637201").get("returned").getAsDouble(), 0);
        waitUntil(page::isFinishing);
        assertTrue(toast().contains(page.getString(R.string.dis_successful_return)));
    }

    @Test
    public void byOrderAnUnknownNumberMoreThanIsDueAnEmptyCountAndCodesOfNoGoodsAreRefused() throws Exception {
        Activity list = returnOrders();
        // A tracking number of no return order opens nothing.
        scanWhenReady(list, R.id.edt_goods_barcode, "SF9999");
        waitUntil(() -> toast().contains(list.getString(df.jky.pda.R.string.net_no_data_available)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity page = orderDetail(list, "SF1001");
        RecyclerView goods = page.findViewById(R.id.recyclerview);
        Dialog before = ShadowDialog.getLatestDialog();
        Thread.sleep(1300);
        rowView(goods, 0).findViewById(R.id.et_goods_num).performClick();
        idle();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog count = ShadowDialog.getLatestDialog();
        // Two socks are due on R-01.
        ((TextView) count.findViewById(R.id.et_count)).setText("3");
        count.findViewById(R.id.btn_ok).performClick();
        idle();
        assertTrue(toast().endsWith(page.getString(R.string.dis_return_quantity_exceeding_prompt)));
        ((TextView) count.findViewById(R.id.et_count)).setText("");
        count.findViewById(R.id.btn_ok).performClick();
        idle();
        assertTrue(toast().endsWith(page.getString(R.string.common_please_input_count)));
        count.findViewById(R.id.btn_cancel).performClick();
        idle();
        // A code of no goods of the order, with nothing counted: nothing to return.
        scanWhenReady(page, R.id.edt_goods_barcode, "6900000000011");
        waitUntil(() -> toast().endsWith(page.getString(R.string.dis_no_return_goods)));
        scanWhenReady(page, R.id.edt_goods_barcode, SOCK);
        waitUntil(() -> "1".equals(text(rowView(goods, 0), R.id.et_goods_num)));
        // With a sock counted, another code is taken for a position: the stand-in knows none of that name.
        scanWhenReady(page, R.id.edt_goods_barcode, "Z-99");
        waitUntil(() -> toast().contains(page.getString(R.string.dis_no_space_or_goods)));
        assertEquals(0, server.table("pickReturns").size());
    }

    @Test
    public void byOrderTheStandInRefusesMoreThanTheOrderHasLeft() throws Exception {
        Activity page = orderDetail(returnOrders(), "SF1001");
        scanWhenReady(page, R.id.edt_goods_barcode, SOCK);
        scanWhenReady(page, R.id.edt_goods_barcode, SOCK);
        waitUntil(() -> "R-02".equals(text(page, R.id.tv_on_location)));
        scanWhenReady(page, R.id.edt_goods_barcode, CAP);
        // Meanwhile one of the socks was returned on another handheld.
        row("returnOrderLines", "lineId", "637201").addProperty("returned", 1);
        tapAtPace(dialogWith(R.id.tv_submit).findViewById(R.id.tv_submit));
        waitUntil(() -> toast().contains("Sock is more than is left to return"));
        assertEquals(0, server.table("pickReturns").size());
        assertEquals(4, stock("637100", "637011"), 0);
        assertEquals("To return", returnStatus("RT-0001"));
    }

    /** By goods: the goods waiting of the owner are listed; the scanned ones go back to the scanned position. */
    private Activity byGoods() throws Exception {
        LabelCacheHelper.setPickUpReturnModel("按货归还");
        // The store's owners, as choosing the store keeps them: the first is chosen.
        OwnerUtil.setAllOwnerString("[{\"id\":\"50001\",\"name\":\"Own Goods\"},{\"id\":\"50002\",\"name\":\"Partner Trading\"}]");
        Activity page = open(tapLabel(df.jky.pda.R.string.common_dis_return_goods));
        assertEquals("ReturnByGoodsActivity", page.getClass().getSimpleName());
        waitUntil(() -> rows(page.findViewById(R.id.recyclerview)) == 2);
        return page;
    }

    @Test
    public void byGoodsTheScannedGoodsGoToTheScannedPosition() throws Exception {
        Activity page = byGoods();
        RecyclerView goods = page.findViewById(R.id.recyclerview);
        scanWhenReady(page, R.id.edt_return_goods, SOCK);
        scanWhenReady(page, R.id.edt_return_goods, SOCK);
        waitUntil(() -> "2".equals(text(rowView(goods, 0), R.id.et_goods_num)));
        scanWhenReady(page, R.id.edt_return_goods, "R-01");
        waitUntil(() -> stock("637101", "637011") == 12);
        assertEquals(2, stock("637100", "637011"), 0);
        // The socks go to the older order first: RT-0001 has its cap left.
        assertEquals(2, row("returnOrderLines", "lineId", "637201").get("returned").getAsDouble(), 0);
        assertEquals(1, row("returnOrderLines", "lineId", "637203").get("returned").getAsDouble(), 0);
        assertEquals("Returning", returnStatus("RT-0001"));
        waitUntil(() -> toast().contains(page.getString(R.string.dis_successful_return)));
        // The list is read again: the caps and two socks are left waiting.
        waitUntil(() -> rows(goods) == 2 && rowView(goods, 1) != null && text(rowView(goods, 1), R.id.tv_all_num).endsWith("2"));
    }

    @Test
    public void byGoodsACodeOfNoWaitingGoodsAndMoreThanWaitsAreRefusedAndGoodsNoLongerWaitingFail() throws Exception {
        Activity page = byGoods();
        RecyclerView goods = page.findViewById(R.id.recyclerview);
        scanWhenReady(page, R.id.edt_return_goods, "6900000000011");
        waitUntil(() -> toast().contains("no goods waiting to be returned with code 6900000000011"));
        // Four socks wait: a fifth is refused.
        for (int i = 1; i <= 4; i++) {
            scanWhenReady(page, R.id.edt_return_goods, SOCK);
            String n = String.valueOf(i);
            waitUntil(() -> n.equals(text(rowView(goods, 0), R.id.et_goods_num)));
        }
        scanWhenReady(page, R.id.edt_return_goods, SOCK);
        waitUntil(() -> toast().endsWith(page.getString(R.string.dis_return_quantity_exceeding_prompt)));
        assertEquals("4", text(rowView(goods, 0), R.id.et_goods_num));
        assertEquals(0, server.table("pickReturns").size());
        scanWhenReady(page, R.id.edt_return_goods, CAP);
        waitUntil(() -> "1".equals(text(rowView(goods, 0), R.id.et_goods_num)));
        // Meanwhile one of the socks was returned on another handheld: the socks fail, the cap goes to R-02.
        row("returnOrderLines", "lineId", "637203").addProperty("returned", 2);
        scanWhenReady(page, R.id.edt_return_goods, "R-02");
        Dialog failed = dialogWith(R.id.tv_content);
        assertEquals(page.getString(R.string.dis_return_failed_goods), text(failed.getWindow().getDecorView(), R.id.tv_title));
        assertTrue(text(failed.getWindow().getDecorView(), R.id.tv_content).contains("637011"));
        assertEquals(5, stock("637102", "637012"), 0);
        assertEquals(4, stock("637100", "637011"), 0);
        assertEquals(1, server.table("pickReturns").size());
    }

    /** By delivery-note summary: the summary list page with the orders of the tracking numbers scanned. */
    private Activity summaryOf(String... trackingNos) throws Exception {
        LabelCacheHelper.setPickUpReturnModel("发货单汇总归还");
        Activity list = open(tapLabel(df.jky.pda.R.string.common_dis_return_goods));
        assertEquals("ReturnGoodsBySummaryActivity", list.getClass().getSimpleName());
        for (int i = 0; i < trackingNos.length; i++) {
            scanWhenReady(list, R.id.edt_goods_barcode, trackingNos[i]);
            String n = String.valueOf(i + 1);
            waitUntil(() -> n.equals(text(list, R.id.tvCount)));
        }
        return list;
    }

    @Test
    public void bySummaryTheGoodsOfAllOrdersGoBackPositionByPosition() throws Exception {
        Activity list = summaryOf("SF1001", "SF1002");
        tapAtPace(list.findViewById(R.id.btStartReturn));
        Activity page = open(waitForStarted());
        View root = layout(page);
        waitUntil(() -> "R-01".equals(text(page, R.id.tv_on_location)) && rows(listOf(root, "ReturnGoodsBySummaryDetailAdapter")) == 1);
        // Eight were due, one of them returned before: seven to go.
        waitUntil(() -> text(page, R.id.tv_progress).replace(" ", "").equals("0/7"));
        for (int i = 0; i < 4; i++) {
            scanWhenReady(page, R.id.edt_goods_barcode, SOCK);
        }
        // R-01 is done: its socks are returned as the page goes on to R-02 and its caps.
        waitUntil(() -> stock("637101", "637011") == 14);
        waitUntil(() -> "R-02".equals(text(page, R.id.tv_on_location)) && rows(listOf(root, "ReturnGoodsBySummaryDetailAdapter")) == 1);
        for (int i = 0; i < 3; i++) {
            scanWhenReady(page, R.id.edt_goods_barcode, CAP);
        }
        // All is picked: the page offers to finish.
        tapAtPace(dialogWith(R.id.tv_submit).findViewById(R.id.tv_submit));
        waitUntil(() -> stock("637102", "637012") == 7);
        assertEquals(0, stock("637100", "637011"), 0);
        assertEquals(0, stock("637100", "637012"), 0);
        assertEquals("Returned", returnStatus("RT-0001"));
        assertEquals("Returned", returnStatus("RT-0002"));
        waitUntil(page::isFinishing);
    }

    @Test
    public void bySummaryAnOrderReturnedAlreadyIsLeftOutOnceConfirmed() throws Exception {
        Activity list = summaryOf();
        // Nothing scanned: nothing to start.
        tapAtPace(list.findViewById(R.id.btStartReturn));
        assertTrue(toast().endsWith(list.getString(R.string.dis_check_data_set_tip)));
        scanWhenReady(list, R.id.edt_goods_barcode, "SF1001");
        waitUntil(() -> "1".equals(text(list, R.id.tvCount)));
        scanWhenReady(list, R.id.edt_goods_barcode, "SF1001");
        waitUntil(() -> toast().contains("(RT-0001)"));
        scanWhenReady(list, R.id.edt_goods_barcode, "SF1003");
        waitUntil(() -> "2".equals(text(list, R.id.tvCount)));
        tapAtPace(list.findViewById(R.id.btStartReturn));
        // RT-0003 is returned already: the page names it and goes on without it once confirmed.
        Dialog excluded = dialogWith(R.id.tv_submit);
        assertTrue(((TextView) excluded.findViewById(R.id.tv_content)).getText().toString().contains("RT-0003"));
        tapAtPace(excluded.findViewById(R.id.tv_submit));
        Activity page = open(waitForStarted());
        View root = layout(page);
        waitUntil(() -> rows(listOf(root, "ReturnGoodsBySummaryDetailAdapter")) == 1);
        waitUntil(() -> text(page, R.id.tv_progress).replace(" ", "").equals("0/3"));
        assertEquals(2, server.table("pickReturnSummaries").get(0).getAsJsonObject().getAsJsonArray("lines").size());
    }
}
