package com.example.distribution;

import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
 * The distribution module's own menu pages (wave pick, wave task, replenishment, inventory, summary sheet,
 * bulk sorting, performance registration, pick and send): each label is tapped on the home grid, the page
 * its route (and saved mode) names opens and shows its title. Pages are found by class name.
 */
@RunWith(RobolectricTestRunner.class)
public class DisCoreJobsTest {
    private static final String DIS = "com.example.distribution.activity.";
    private WmsServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        server = TestSupport.startServer();
        TestSupport.storeLogin("40001");
        DFCacheHelper.setStoreName("Main Warehouse");
        DFCacheHelper.setStoreType(1);
        PDAPermissionHelper.clearAllPermission();
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
        List<LabelItemBean> home = new ArrayList<>();
        for (PdaMenu menu : new PdaMenu[]{PdaMenu.PDA_WAVE_DISTRIBUTION, PdaMenu.PDA_WAVE_TASK, PdaMenu.PDA_REPLENISHMENT,
                PdaMenu.PDA_INVENTORY, PdaMenu.PDA_SUMMARY_SHEET, PdaMenu.PDA_BULK_SORTING,
                PdaMenu.PDA_PERFORMANCE_REGISTRATION, PdaMenu.DIS_PICK_AND_SEND}) {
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
    public void wavePickListsTheWavesOfTheWarehouse() throws Exception {
        Intent intent = tapLabel(df.jky.pda.R.string.common_dis_wave_pick);
        assertEquals(DIS + "wave.WaveFragmentActivity", page(intent));
        Activity page = open(intent);
        assertTitle(page, R.string.dis_wave_distribution);
        waitUntil(() -> waveRow(page) != null);
        assertEquals("W-0001", ((TextView) waveRow(page).findViewById(R.id.tv_wave_code)).getText().toString());
    }

    @Test
    public void wavePickOpensTheSavedSearchMode() throws Exception {
        LabelCacheHelper.setWavePickModel("波次单查询");
        assertEquals(DIS + "SearchLogisticsActivity", page(tapLabel(df.jky.pda.R.string.common_dis_wave_pick)));
    }

    @Test
    public void waveTaskOpens() throws Exception {
        Intent intent = tapLabel(df.jky.pda.R.string.router_dis_wave_pick_task);
        assertEquals(DIS + "wavetask.WaveTaskFragmentActivity", page(intent));
        assertTitle(open(intent), R.string.router_dis_wave_pick_task);
    }

    @Test
    public void replenishmentOpensTheOrderList() throws Exception {
        Intent intent = tapLabel(df.jky.pda.R.string.common_replenishment);
        assertEquals(DIS + "replenishment.ReplenishmentActivity", page(intent));
        assertTitle(open(intent), R.string.dis_replenishment_bill);
    }

    @Test
    public void inventoryOpensCountByOrder() throws Exception {
        Intent intent = tapLabel(df.jky.pda.R.string.common_inventory);
        assertEquals(DIS + "inventory.InventoryActivity", page(intent));
        assertTitle(open(intent), R.string.dis_per_order);
    }

    @Test
    public void summarySheetOpens() throws Exception {
        Intent intent = tapLabel(df.jky.pda.R.string.common_dis_summary_sheet);
        assertEquals(DIS + "summarysheetpicking.SummarySheetActivity", page(intent));
        assertTitle(open(intent), R.string.dis_summary_pick);
    }

    @Test
    public void bulkSortingOpens() throws Exception {
        Intent intent = tapLabel(df.jky.pda.R.string.common_dis_bulk_sorting);
        assertEquals(DIS + "bulksorting.BulkSortingActivity", page(intent));
        assertTitle(open(intent), R.string.dis_bulk_sorting);
    }

    @Test
    public void pickAndSendOpens() throws Exception {
        Intent intent = tapLabel(df.jky.pda.R.string.common_pick_and_send);
        assertEquals(DIS + "pickandsend.PickAndSendActivity", page(intent));
        assertTitle(open(intent), R.string.dis_pick_and_send);
    }

    private static View waveRow(Activity page) {
        RecyclerView list = page.findViewById(R.id.recycleview);
        if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
            return null;
        }
        return rowView(list, 0);
    }

    private static void assertTitle(Activity page, int title) {
        assertFalse(page.isFinishing());
        assertEquals(page.getString(title), ((TextView) page.findViewById(R.id.title_base)).getText().toString());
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
