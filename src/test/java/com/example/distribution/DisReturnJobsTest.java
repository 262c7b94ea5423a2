package com.example.distribution;

import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;

import df.jky.pda.TestSupport;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.widget.IProgress;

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
import java.util.List;

import wms.server.WmsServer;

/**
 * Picking and returning of the main menu: its label is tapped on the home grid (the user's "my applications"),
 * the page of the saved mode opens, and the return orders show what the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class DisReturnJobsTest {
    private WmsServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        server = TestSupport.startServer();
        TestSupport.storeLogin("40001");
        DFCacheHelper.setStoreName("Main Warehouse");
        // A jky account in an exact-location store: every page of this part is offered.
        DFCacheHelper.setStoreType(1);
        PDAPermissionHelper.clearAllPermission();
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
        // The user puts this part's functions on the home grid, as "my applications" does.
        List<LabelItemBean> home = new ArrayList<>();
        for (PdaMenu menu : new PdaMenu[]{PdaMenu.PDA_PICKING_AND_RETURNING}) {
            for (LabelItemBean item : LabelManagerFactory.getLabelManager().getAll()) {
                if (menu.getTagCode().equals(item.getTagCode())) {
                    home.add(item);
                }
            }
        }
        LabelManagerFactory.getLabelManager().saveCommonItems(home);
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

    @Test
    public void pickingAndReturningListsTheReturnOrdersOfTheWarehouse() throws Exception {
        Intent intent = tapLabel(df.jky.pda.R.string.common_dis_return_goods);
        // No mode saved yet: returning by order.
        assertEquals("com.example.distribution.features.returngoods.activity.ReturnByOrderActivity", page(intent));
        Activity page = open(intent);
        RecyclerView list = page.findViewById(R.id.recyclerview);
        waitUntil(() -> rows(list) == 2);
        View row = rowView(list, 0);
        assertEquals("RT-0001", ((TextView) row.findViewById(R.id.tradeAfterNo)).getText().toString());
        assertEquals("To return", ((TextView) row.findViewById(R.id.tv_order_type)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.ownerName)).getText().toString().endsWith("Own Brand"));
    }

    @Test
    public void scanOfOneOrdersTrackingNumberOpensItsReturnDirectly() throws Exception {
        Activity page = openReturnOrders();
        scan(page, "SF1002");
        Intent detail = waitForStarted();
        assertEquals("com.example.distribution.features.returngoods.activity.ReturnByOrderDetailActivity", page(detail));
        assertTrue(detail.getStringExtra("RETURN_ORDER_INFO").contains("RT-0002"));
    }

    @Test
    public void scanOfAnUnknownNumberOpensNothing() throws Exception {
        Activity page = openReturnOrders();
        scan(page, "SF9999");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .contains(RuntimeEnvironment.getApplication().getString(df.jky.pda.R.string.net_no_data_available)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(2, rows(page.findViewById(R.id.recyclerview)));
    }

    @Test
    public void pickingAndReturningOpensTheSavedMode() throws Exception {
        LabelCacheHelper.setPickUpReturnModel("按货归还");
        assertEquals("com.example.distribution.features.returngoods.activity.ReturnByGoodsActivity",
                page(tapLabel(df.jky.pda.R.string.common_dis_return_goods)));
    }

    /** Opens the main menu with the stored login and taps the label on the home grid; the started page's intent. */
    private Intent tapLabel(int labelRes) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        opened.add(controller);
        MainActivity main = controller.setup().get();
        waitUntil(() -> !StringCache.get("permission_key", "").isEmpty());
        idle();
        RecyclerView grid = main.findViewById(df.jky.pda.R.id.recycleview);
        String text = RuntimeEnvironment.getApplication().getString(labelRes);
        View label = null;
        for (int i = 0; i < grid.getAdapter().getItemCount() && label == null; i++) {
            View row = rowView(grid, i);
            if (row != null && text.equals(((TextView) row.findViewById(df.jky.pda.R.id.tv_name)).getText().toString())) {
                label = row;
            }
        }
        assertNotNull(text + " not on the home grid", label);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the menu itself started
        }
        // The home grid takes one tap per 1.2 s: tap at a person's pace.
        Thread.sleep(1300);
        label.performClick();
        idle();
        return waitForStarted();
    }

    /** Picking and returning, by order: the page with its list loaded. */
    private Activity openReturnOrders() throws Exception {
        Activity page = open(tapLabel(df.jky.pda.R.string.common_dis_return_goods));
        waitUntil(() -> rows(page.findViewById(R.id.recyclerview)) == 2 && !((IProgress) page).isProgressing());
        return page;
    }

    /** A scanner types the whole code into the page's scan field at once. */
    private static void scan(Activity page, String code) {
        ((TextView) page.findViewById(R.id.edt_goods_barcode)).setText(code);
        idle();
    }

    private static String page(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Activity open(Intent intent) throws Exception {
        ActivityController c = Robolectric.buildActivity((Class) Class.forName(page(intent)), intent);
        opened.add(c);
        c.setup();
        idle();
        return (Activity) c.get();
    }

    /** The rows the list's adapter holds (without its load-more footer). */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static View rowView(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static Intent waitForStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        if (!TestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)) {
            throw new AssertionError("no page started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return next[0];
    }
}
