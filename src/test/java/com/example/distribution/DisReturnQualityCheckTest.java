package com.example.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Quality check (main menu label): an order of the list, its goods scanned as qualified or defective, the check saved. */
@RunWith(RobolectricTestRunner.class)
public class DisReturnQualityCheckTest extends DisReturnPageTest {

    /** The check page of the first order of the list, with its goods loaded. */
    private Activity openCheck() throws Exception {
        Intent intent = tapLabel(df.jky.pda.R.string.common_dis_quality_check);
        Activity list = open(intent);
        // The first tab lists all orders of the warehouse, whatever their check state.
        waitUntil(() -> rows(list.findViewById(R.id.dis_qc_recycler)) == 2);
        assertEquals("Checking", text(rowView(list.findViewById(R.id.dis_qc_recycler), 1), R.id.dis_qc_order_status));
        rowView(list.findViewById(R.id.dis_qc_recycler), 0).performClick();
        Intent check = waitForStarted();
        assertEquals("com.example.distribution.qc.activity.DoQualityCheckActivity", page(check));
        Activity page = open(check);
        waitUntil(() -> rows(listOf(page.getWindow().getDecorView(), "DoQualityCheckAdapter")) == 2);
        assertTrue(text(page, R.id.dis_qc_order).endsWith("IN-QC-0001"));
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
}
