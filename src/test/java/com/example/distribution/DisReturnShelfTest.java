package com.example.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.distribution.activity.R;
import com.google.gson.JsonObject;

import df.jky.pda.label.util.LabelCacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shelving (main menu label, saved mode "by order"): the receipts to shelve, fetching one's goods into a cart, ending one. */
@RunWith(RobolectricTestRunner.class)
public class DisReturnShelfTest extends DisReturnPageTest {

    private Activity openReceipts() throws Exception {
        LabelCacheHelper.setGoodsShelvesModel("按单上架");
        Intent intent = tapLabel(df.jky.pda.R.string.common_shelves);
        assertEquals("com.example.distribution.activity.ontheshelf.ShelfActivity", page(intent));
        Activity page = open(intent);
        waitUntil(() -> rows(listOf(page.getWindow().getDecorView(), "ShelfAdapter")) == 2);
        return page;
    }

    private JsonObject bill(String receiveNo) {
        for (int i = 0; i < server.table("onshelfBills").size(); i++) {
            JsonObject o = server.table("onshelfBills").get(i).getAsJsonObject();
            if (receiveNo.equals(o.get("receiveNo").getAsString())) {
                return o;
            }
        }
        throw new AssertionError(receiveNo);
    }

    @Test
    public void aReceiptNotFetchedYetIsFetchedIntoTheTypedCart() throws Exception {
        Activity page = openReceipts();
        RecyclerView list = listOf(page.getWindow().getDecorView(), "ShelfAdapter");
        assertTrue(text(rowView(list, 0), R.id.dis_qc_order_no).endsWith("RC-0001"));
        rowView(list, 0).performClick();
        ((TextView) dialogWith(R.id.edt_goods_barcode).findViewById(R.id.edt_goods_barcode)).setText("CAR-01");
        Intent fetch = waitForStarted();
        assertEquals("com.example.distribution.activity.ontheshelf.ShelfCollectGoodsActivity", page(fetch));
        assertEquals("630201", fetch.getStringExtra("POSITIONID"));
        Activity collect = open(fetch);
        // The goods of the receipt lie on its receiving position.
        assertEquals("RECV-06", text(collect, R.id.dis_tv_on_location));
        // Its page (one per position) is made when the pager is laid out, and loads the goods still to fetch there.
        android.view.View root = collect.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        assertEquals(1, ((ViewPager) collect.findViewById(R.id.dis_viewpager)).getAdapter().getCount());
        waitUntil(() -> rows(listOf(root, "ShelfCollectGoodsAdapter")) == 2);
    }

    @Test
    public void aLongPressEndsTheShelvingOfAReceipt() throws Exception {
        Activity page = openReceipts();
        rowView(listOf(page.getWindow().getDecorView(), "ShelfAdapter"), 0).performLongClick();
        dialogWith(R.id.tv_submit).findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> bill("RC-0001").get("onshelfStatus").getAsInt() == 3);
        waitUntil(() -> toast().endsWith("Successfully terminated"));
        // An ended receipt can no longer be shelved.
        waitUntil(() -> rows(listOf(page.getWindow().getDecorView(), "ShelfAdapter")) == 2);
        rowView(listOf(page.getWindow().getDecorView(), "ShelfAdapter"), 0).performClick();
        waitUntil(() -> toast().endsWith("Shelf has stoped"));
    }
}
