package com.example.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;


import com.example.distribution.activity.R;
import com.google.gson.JsonObject;

import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.TestSupport;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Quality check (main menu label): an order of the list, its goods scanned as qualified or defective, the check saved. */
@RunWith(RobolectricTestRunner.class)
public class DisReturnQualityCheckTest extends DisReturnPageTest {

    /** The check page of the first order of the list, with its goods loaded. */
    private Activity openCheck() throws Exception {
        return openCheck(0, "IN-QC-0001", 2);
    }

    /** The check page of an order of the list (its row, number and goods lines), with its goods loaded. */
    private Activity openCheck(int row, String receiveNo, int lines) throws Exception {
        Intent intent = tapLabel(df.jky.pda.R.string.common_dis_quality_check);
        Activity list = open(intent);
        // The first tab lists all orders of the warehouse, whatever their check state.
        waitUntil(() -> rows(list.findViewById(R.id.dis_qc_recycler)) == 2);
        assertEquals("Checking", text(rowView(list.findViewById(R.id.dis_qc_recycler), 1), R.id.dis_qc_order_status));
        rowView(list.findViewById(R.id.dis_qc_recycler), row).performClick();
        Intent check = waitForStarted();
        assertEquals("com.example.distribution.qc.activity.DoQualityCheckActivity", page(check));
        Activity page = open(check);
        waitUntil(() -> rows(listOf(page.getWindow().getDecorView(), "DoQualityCheckAdapter")) == lines);
        assertTrue(text(page, R.id.dis_qc_order).endsWith(receiveNo));
        return page;
    }

    private JsonObject line(int detailId) {
        for (int i = 0; i < server.table("qcOrderLines").size(); i++) {
            JsonObject o = server.table("qcOrderLines").get(i).getAsJsonObject();
            if (o.get("detailId").getAsInt() == detailId) {
                return o;
            }
        }
        throw new AssertionError(detailId);
    }

    @Test
    public void scannedGoodsAreSavedAsQualifiedOrDefective() throws Exception {
        Activity page = openCheck();
        CheckBox ok = page.findViewById(R.id.dis_qc_okNG);
        ok.setChecked(true);
        scan(page, R.id.edt_goods_barcode, "6900000000011");
        scan(page, R.id.edt_goods_barcode, "6900000000011");
        ok.setChecked(false);
        scan(page, R.id.edt_goods_barcode, "6900000000011");
        tapAtPace(page.findViewById(R.id.dis_qc_btn));
        waitUntil(() -> line(630401).get("unQcAmount").getAsDouble() == 0);
        assertEquals(2, line(630401).get("qcOk").getAsDouble(), 0);
        assertEquals(1, line(630401).get("qcNg").getAsDouble(), 0);
        assertEquals(1, line(630402).get("unQcAmount").getAsDouble(), 0);
        assertEquals("Checking", server.table("qcOrders").get(0).getAsJsonObject().get("qcStatusMsg").getAsString());
        waitUntil(page::isFinishing);
        assertTrue(toast().endsWith("Quality inspection success"));
    }

    @Test
    public void qualifiedGoodsKeptInTwoWarehousesAreSharedOutBeforeTheCheckIsSaved() throws Exception {
        Activity page = openCheck(1, "IN-QC-0002", 1);
        ((CheckBox) page.findViewById(R.id.dis_qc_okNG)).setChecked(true);
        scan(page, R.id.edt_goods_barcode, "6935000000023");
        scan(page, R.id.edt_goods_barcode, "6935000000023");
        tapAtPace(page.findViewById(R.id.dis_qc_btn));
        // The store keeps its blue scarves in two warehouses: the qualified ones are shared out before the check is stored.
        Intent split = waitForStarted();
        assertEquals(WarehouseClassificationActivity.class.getName(), page(split));
        assertEquals(2, line(630403).get("unQcAmount").getAsDouble(), 0);
        Activity shares = open(split);
        TestSupport.shareOut(shares, "2", "0");
        waitUntil(shares::isFinishing);
        assertEquals(0, line(630403).get("unQcAmount").getAsDouble(), 0);
        assertEquals(2, line(630403).get("qcOk").getAsDouble(), 0);
        assertEquals("Checked", server.table("qcOrders").get(1).getAsJsonObject().get("qcStatusMsg").getAsString());
        assertEquals(5, TestSupport.warehouseStock(server, "40001", "40001", "635003"), 0);
    }

    @Test
    public void moreThanIsLeftToCheckIsRefused() throws Exception {
        Activity page = openCheck();
        scan(page, R.id.edt_goods_barcode, "6900000000028");
        // The line holds one to check: a second scan finds it complete.
        scan(page, R.id.edt_goods_barcode, "6900000000028");
        assertTrue(toast().endsWith("Registration completed"));
        scan(page, R.id.edt_goods_barcode, "6900000000011");
        // Meanwhile the first line was checked on another handheld: the stand-in refuses the save as a whole.
        line(630401).addProperty("unQcAmount", 0.0);
        tapAtPace(page.findViewById(R.id.dis_qc_btn));
        waitUntil(() -> toast().contains("more than is left to check of T-shirt white M"));
        assertTrue(!page.isFinishing());
        assertEquals(1, line(630402).get("unQcAmount").getAsDouble(), 0);
        assertEquals(0, line(630402).get("qcOk").getAsDouble() + line(630402).get("qcNg").getAsDouble(), 0);
    }

    /** The page's goods row of the scanned goods (the last scanned stands first). */
    private View checkedRow(Activity page) {
        return rowView(listOf(page.getWindow().getDecorView(), "DoQualityCheckAdapter"), 0);
    }

    /** Opens the defective position choice of the first row; the dialog it shows. */
    private Dialog chooseDefectivePosition(Activity page) throws Exception {
        waitUntil(() -> checkedRow(page).findViewById(R.id.chooseDefectivePosi).getVisibility() == View.VISIBLE);
        tapAtPace(checkedRow(page).findViewById(R.id.chooseDefectivePosi));
        return dialogWith(R.id.choosePosition);
    }

    @Test
    public void defectiveGoodsAreSavedWithTheDefectivePositionChosen() throws Exception {
        Activity page = openCheck();
        ((CheckBox) page.findViewById(R.id.dis_qc_okNG)).setChecked(false);
        scan(page, R.id.edt_goods_barcode, "6900000000011");
        Dialog choose = chooseDefectivePosition(page);
        // The defective positions of the warehouse are offered.
        choose.findViewById(R.id.choosePosition).performClick();
        idle();
        tapPopupRow("NG-01");
        choose.findViewById(R.id.tv_submit).performClick();
        idle();
        waitUntil(() -> text(checkedRow(page), R.id.defectivePosition).endsWith("NG-01"));
        tapAtPace(page.findViewById(R.id.dis_qc_btn));
        waitUntil(() -> line(630401).get("qcNg").getAsDouble() == 1);
        assertEquals("637103", line(630401).get("ngPositionsId").getAsString());
    }

    @Test
    public void defectiveGoodsWantADefectivePositionFoundByItsName() throws Exception {
        configs(UserConfigKeys.ENABLE_DEFECTIVE_ONLY_TO_DEFECTIVE_POSI, "1");
        Activity page = openCheck();
        ((CheckBox) page.findViewById(R.id.dis_qc_okNG)).setChecked(false);
        scan(page, R.id.edt_goods_barcode, "6900000000011");
        // None chosen yet: the page names the goods and saves nothing.
        tapAtPace(page.findViewById(R.id.dis_qc_btn));
        Dialog wanted = dialogWith(R.id.tv_content);
        assertTrue(((TextView) wanted.findViewById(R.id.tv_content)).getText().toString().contains("T-shirt"));
        wanted.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertEquals(3, line(630401).get("unQcAmount").getAsDouble(), 0);
        // A storage position typed by name is no defective one: the search offers none.
        Dialog choose = chooseDefectivePosition(page);
        ((TextView) choose.findViewById(R.id.edt_goods_barcode)).setText("R-02");
        choose.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> toast().contains("[R-02]"));
        // A defective one typed by name is found by the search and taken.
        ((TextView) choose.findViewById(R.id.edt_goods_barcode)).setText("ng-01");
        choose.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> text(checkedRow(page), R.id.defectivePosition).endsWith("NG-01"));
        tapAtPace(page.findViewById(R.id.dis_qc_btn));
        waitUntil(() -> line(630401).get("qcNg").getAsDouble() == 1);
        assertEquals("637103", line(630401).get("ngPositionsId").getAsString());
    }
}
