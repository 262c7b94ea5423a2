/*
 * Robolectric tests for shelving by task. bindCart saves the by-task mode, opens the task list and
 * waits for its two tasks, taps ST-0001 and types the cart code into the dialog that appears.
 * task(taskNo) reads a row of the "shelfTasks" table. One test first blanks ST-0002's positionsId
 * so that CAR-01 is free and binding goes on to the fetch page. The other test leaves CAR-01 held
 * by ST-0002 and expects a refusal.
 */
package com.example.distribution;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.google.gson.JsonObject;

import df.jky.pda.label.util.LabelCacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shelving (main menu label, saved mode "by task"): a task's cart is bound and its goods fetched. */
@RunWith(RobolectricTestRunner.class)
public class DisReturnShelfTaskTest extends DisReturnPageTest {

    /** Taps the first task of the list and types the cart into the dialog that asks for it. */
    private Activity bindCart(String cart) throws Exception {
        LabelCacheHelper.setGoodsShelvesModel("按任务上架");
        Intent intent = tapLabel(df.jky.pda.R.string.common_shelves);
        assertEquals("com.example.distribution.activity.shelftask.ShelfTaskActivity", page(intent));
        Activity page = open(intent);
        waitUntil(() -> rows(listOf(page.getWindow().getDecorView(), "ShelfTaskAdapter")) == 2);
        RecyclerView list = listOf(page.getWindow().getDecorView(), "ShelfTaskAdapter");
        assertEquals("ST-0001", text(rowView(list, 0), R.id.tv_task_no));
        rowView(list, 0).performClick();
        ((TextView) dialogWith(R.id.edt_goods_barcode).findViewById(R.id.edt_goods_barcode)).setText(cart);
        idle();
        return page;
    }

    /**
     * Returns the stored Gson row itself, so changes made before bindCart are seen by the server.
     * An unknown number throws AssertionError.
     */
    private JsonObject task(String taskNo) {
        for (int i = 0; i < server.table("shelfTasks").size(); i++) {
            JsonObject o = server.table("shelfTasks").get(i).getAsJsonObject();
            if (taskNo.equals(o.get("taskNo").getAsString())) {
                return o;
            }
        }
        throw new AssertionError(taskNo);
    }

    @Test
    public void theCartIsBoundToTheTaskAndItsGoodsAreShownToFetch() throws Exception {
        // The cart of the other task is free again.
        task("ST-0002").addProperty("positionsId", "");
        // After binding, ST-0001 stores the cart's position 630201.
        bindCart("CAR-01");
        Intent fetch = waitForStarted();
        assertEquals("com.example.distribution.activity.shelftask.ShelfTaskCollectGoodsActivity", page(fetch));
        assertEquals("630201", task("ST-0001").get("positionsId").getAsString());
        Activity collect = open(fetch);
        View root = collect.getWindow().getDecorView();
        // The window is measured and laid out at 480×800 by hand so the RecyclerView gets a size
        // and can create the rows the wait counts.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        assertEquals("RECV-06", text(collect, R.id.dis_tv_on_location));
        waitUntil(() -> rows(listOf(root, "ShelfCollectGoodsAdapter")) == 2);
    }

    @Test
    public void aCartAnotherTaskHoldsIsRefused() throws Exception {
        bindCart("CAR-01");
        waitUntil(() -> toast().contains("cart CAR-01 is used by task ST-0002"));
        // ST-0001 may have no positionsId at all; a missing field counts as empty, so the check
        // passes whether the field is absent or blank.
        assertEquals("", task("ST-0001").has("positionsId") ? task("ST-0001").get("positionsId").getAsString() : "");
    }
}
