package jky.df.pda.goodslocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import df.jky.pda.TestSupport;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManager;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.widget.ScanEditText;
import df.jky.pda.widget.IProgress;

import jky.df.pda.goodslocation.activity.InStorageOrdersActivity;
import jky.df.pda.goodslocation.activity.ReceiveGoodsByQualityCheckActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import wms.server.WmsServer;

/** The receiving side of the goods module carried to the server: receiving with QC, received-goods detail, receive and box. */
@RunWith(RobolectricTestRunner.class)
public class GoodsReceiveFlowTest {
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
    public void receivingWithQcPutsQualifiedAndUnqualifiedGoodsOnTheirPositions() throws Exception {
        ReceiveGoodsByQualityCheckActivity page = openOrder("IN-0651", ReceiveGoodsByQualityCheckActivity.class);
        // Qualified mode (the default): two scans of the goods, then the receiving position.
        scan(page, "6900000000011");
        scan(page, "6900000000011");
        waitUntil(() -> text(page, R.id.tv_uninner_count).startsWith("2/"));
        scan(page, "RECV-01");
        // Unqualified mode: one scan, then a position for unqualified goods (type 4).
        page.findViewById(R.id.cb_qc_okNG).performClick();
        idle();
        scan(page, "6900000000011");
        waitUntil(() -> text(page, R.id.tv_uninner_count).startsWith("3/"));
        scan(page, "DEF-01");
        waitUntil(() -> !((IProgress) page).isProgressing());
        page.findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> "done".equals(inbound("IN-0651").get("status").getAsString()));
        assertEquals(2, stock("RECV-01", "71001"), 0);
        assertEquals(1, stock("DEF-01", "71001"), 0);
        waitUntil(page::isFinishing);
    }

    // ------------------------------------------------------------------ helpers

    /** Opens receiving from the main menu and scans the order number, which opens the order's receiving page. */
    private <T extends Activity> T openOrder(String inNo, Class<T> expected) throws Exception {
        InStorageOrdersActivity orders = openFromMenu(PdaMenu.PDA_RECEIPT, InStorageOrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycleview_orders);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        scan(orders, inNo);
        Intent next = TestSupport.waitForNextActivity(orders);
        assertNotNull("no page opened; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T page = open(expected, next);
        RecyclerView goods = page.findViewById(R.id.rl_goods_list);
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        return page;
    }

    /** Puts the menu's label on the home grid, opens the main menu, taps the label and opens the page it starts. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T openFromMenu(PdaMenu menu, Class<T> expected) throws Exception {
        LabelManager labels = LabelManagerFactory.getLabelManager();
        LabelItemBean item = null;
        for (LabelItemBean b : labels.getAll()) {
            if (menu.getTagCode().equals(b.getTagCode())) {
                item = b;
            }
        }
        assertNotNull(menu.name(), item);
        labels.saveCommonItems(Collections.singletonList(item));
        MainActivity main = open(MainActivity.class, null);
        waitUntil(() -> !StringCache.get("permission_key", "").isEmpty());
        idle();
        RecyclerView grid = main.findViewById(df.jky.pda.R.id.recycleview);
        clearStarted();
        Thread.sleep(1300);
        View row = rowView(grid, 0);
        assertNotNull(row);
        row.performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return (T) open(expected, next[0]);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        opened.add(c);
        c.setup();
        idle();
        return c.get();
    }

    /** A scan: the scanner types the whole code into the page's scan field at once, once the page is not busy (it drops scans then). */
    private static void scan(Activity page, String code) throws InterruptedException {
        waitUntil(() -> !(page instanceof IProgress) || !((IProgress) page).isProgressing());
        ScanEditText edit = page.findViewById(R.id.edt_goods_barcode);
        edit.setText(code);
        idle();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private JsonObject inbound(String inNo) {
        for (JsonElement e : server.table("inboundOrders")) {
            if (inNo.equals(e.getAsJsonObject().get("inNo").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(inNo);
    }

    /** The quantity of a SKU the server holds on a position (0 when none). */
    private double stock(String positionName, String skuId) {
        double sum = 0;
        for (JsonElement e : server.table("stock")) {
            JsonObject st = e.getAsJsonObject();
            if (positionName.equals(st.get("positionsName").getAsString()) && skuId.equals(st.get("skuId").getAsString())) {
                sum += st.get("quantity").getAsDouble();
            }
        }
        return sum;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clearStarted() {
        idle();
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop what earlier steps started
        }
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        if (!TestSupport.waitFor(condition)) {
            throw new AssertionError("condition not met in 10 s; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static View rowView(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
