package jky.df.pda.goodslocation;

import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.scanWhenIdle;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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


import com.chad.library.adapter.base.BaseQuickAdapter;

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

import wms.server.WmsServer;

/** The goods module's stock pages on the main menu: stock movement, cargo occupancy, QC registration, material QC. */
@RunWith(RobolectricTestRunner.class)
public class GoodsMoveJobsTest {
    // The pages by name: this test compiles whether or not the build holds them yet.
    private static final String MOVE_STOCK = "jky.df.pda.goodslocation.movestock.MoveStockActivity";
    private static final String OCCUPY_POSITION = "jky.df.pda.goodslocation.occupyposition.OccupyPositionActivity";
    private static final String QC_REGISTER = "jky.df.pda.goodslocation.qcregister.QualityCheckRegisterActivity";
    private static final String MATERIAL_QC = "jky.df.pda.goodslocation.mrp_material_qc.QcListActivity";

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
    public void stockMovementShowsTheGoodsOfAScannedPosition() throws Exception {
        Activity page = openFromMenu(PdaMenu.PDA_STOCK_MOVEMENT, MOVE_STOCK);
        scanWhenIdle(page, "A-01-01");
        waitUntil(() -> anyContains(pageTexts(page), "T-shirt white M"));
        // Only the goods stocked on that position are listed.
        assertFalse(anyContains(pageTexts(page), "T-shirt black L"));
    }

    @Test
    public void stockMovementRejectsAnUnknownCode() throws Exception {
        Activity page = openFromMenu(PdaMenu.PDA_STOCK_MOVEMENT, MOVE_STOCK);
        scanWhenIdle(page, "NO-SUCH-CODE");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(anyContains(pageTexts(page), "T-shirt white M"));
    }

    @Test
    public void cargoOccupancyShowsAScannedFreePosition() throws Exception {
        Activity page = openFromMenu(PdaMenu.PDA_QCCUPANCY, OCCUPY_POSITION);
        scanWhenIdle(page, "RECV-01");
        waitUntil(() -> {
            TextView location = page.findViewById(R.id.tvLocation);
            return location != null && location.getText().toString().contains("RECV-01");
        });
        TextView status = page.findViewById(R.id.tvStatus);
        assertEquals(app().getString(R.string.location_hw_free), status.getText().toString());
    }

    @Test
    public void materialQcListsTheInspectionOrders() throws Exception {
        Activity page = openFromMenu(PdaMenu.PDA_MATERIAL_QC_REGISTER, MATERIAL_QC);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitUntil(() -> texts(list).contains("质检单号:QC-0001"));
        assertTrue(texts(list).contains("质检单号:QC-0002"));
        assertEquals(6, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    // ------------------------------------------------------------------ helpers

    /** Puts the menu's label on the home grid, opens the main menu, taps the label and opens the page it starts. */
    @SuppressWarnings("unchecked")
    private Activity openFromMenu(PdaMenu menu, String expected) throws Exception {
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
        assertEquals(app().getString(item.getLabelRes()),
                ((TextView) row.findViewById(df.jky.pda.R.id.tv_name)).getText().toString());
        row.performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(expected, next[0].getComponent().getClassName());
        return open((Class<? extends Activity>) Class.forName(expected), next[0]);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        opened.add(c);
        c.setup();
        idle();
        return c.get();
    }

    /** A scan: the scanner types the whole code into the page's scan field at once, once the page is not busy (it drops scans then). */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void clearStarted() {
        idle();
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop what earlier steps started
        }
    }

    private static View rowView(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The texts of the rows a list shows. */
    private static List<String> texts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        if (list == null || list.getAdapter() == null) {
            return out;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowView(list, i);
            if (row != null) {
                collect(row, out);
            }
        }
        return out;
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
            out.addAll(texts((RecyclerView) v));
        } else if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
