package com.example.distribution;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.google.gson.JsonObject;

import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.widget.IProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Replenishment billing (main menu label "replenishment registration", saved type "billing"): a picking position is refilled. */
@RunWith(RobolectricTestRunner.class)
public class DisReturnBillingTest extends DisReturnPageTest {

    /** The billing page with the goods of the scanned position listed, its count typed. */
    private Activity billPosition(String position, String count) throws Exception {
        LabelCacheHelper.setReplenishmentType("补货开单");
        Intent intent = tapLabel(df.jky.pda.R.string.common_replenishment_registration);
        assertEquals("com.example.distribution.activity.replenishment.QuickReplenishmentActivity", page(intent));
        Activity page = open(intent);
        scan(page, R.id.edt_goods_barcode, position);
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        waitUntil(() -> rows(goods) == 1);
        // The listed goods' refill is checked against the positions at once (the check begins with the list).
        waitUntil(() -> !((IProgress) page).isProgressing());
        rowView(goods, 0).findViewById(R.id.et_checked_count).performClick();
        Dialog dialog = dialogWith(R.id.et_count);
        ((TextView) dialog.findViewById(R.id.et_count)).setText(count);
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        // The typed count is checked the same way (the check begins with the answer of the dialog).
        waitUntil(() -> !((IProgress) page).isProgressing());
        return page;
    }

    @Test
    public void aRefillOfThePositionBecomesAWaitingOrder() throws Exception {
        Activity page = billPosition("B-09", "5");
        page.findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> server.table("replenishOrders").size() == 4);
        JsonObject made = server.table("replenishOrders").get(3).getAsJsonObject();
        assertEquals(0, made.get("repStatus").getAsInt());
        JsonObject line = made.getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals("71002", line.get("skuId").getAsString());
        assertEquals("80002", line.get("outPositionsId").getAsString());
        assertEquals("630203", line.get("inPositionsId").getAsString());
        assertEquals(5, line.get("planCount").getAsDouble(), 0);
        // The page offers to go on to the new order.
        dialogWith(R.id.tv_submit);
    }

    @Test
    public void moreThanAnyOtherPositionHoldsIsRefused() throws Exception {
        Activity page = billPosition("B-09", "50");
        // The page's own check of the count answers first: no position can give 50.
        waitUntil(() -> toast().contains("Replenishment location strategy dissatisfy"));
        page.findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> toast().contains("no position holds 50.0 of T-shirt black L"));
        assertEquals(3, server.table("replenishOrders").size());
    }
}
