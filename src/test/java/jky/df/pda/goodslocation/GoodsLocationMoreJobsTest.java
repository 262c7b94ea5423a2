package jky.df.pda.goodslocation;

import static df.jky.pda.TestSupport.clearStarted;
import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.scanWhenIdle;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import df.jky.pda.TestSupport;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import jky.df.pda.goodslocation.activity.GoodsWeightActivity;
import jky.df.pda.goodslocation.activity.SearchDeviceActivity;
import jky.df.pda.goodslocation.occupyposition.OccupyPositionActivity;
import jky.df.pda.goodslocation.occupyposition.adapter.OccupyAdapter;
import jky.df.pda.goodslocation.occupyposition.bean.OccupyPositionSetVo;
import jky.df.pda.goodslocation.occupyposition.util.OccupyPositionSetCacheUtil;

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

/** More goods-module jobs: occupy position by batch with the release of bound goods; goods weighing with the scale. */
@RunWith(RobolectricTestRunner.class)
public class GoodsLocationMoreJobsTest {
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
    public void occupyByBatchBindsTheScannedGoodsBesideThoseAlreadyBound() throws Exception {
        RecyclerView list = openBatchOnA0101();
        // Divider, then the two goods bound to A-01-01 already.
        assertEquals(3, size(list));
        scan(list, "6900000000028");
        waitUntil(() -> size(list) == 4);
        Thread.sleep(1300);
        ((Activity) list.getContext()).findViewById(R.id.btSure).performClick();
        waitUntil(() -> binding("80001", "71002") != null);
        assertEquals("50001", binding("80001", "71002").get("ownerId").getAsString());
        assertEquals(3, server.table("positionBindings").size());
        // The page shows the stand-in's message of what was done.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Bound"));
    }

    @Test
    public void occupyByBatchReleasesOnlyBoundGoodsWithoutStock() throws Exception {
        RecyclerView list = openBatchOnA0101();
        // The mug has no stock on A-01-01: released on the stand-in and taken off the list.
        releaseRow(list, "655002");
        waitUntil(() -> binding("80001", "71003") == null);
        waitUntil(() -> size(list) == 2);
        // The T-shirt has 40 on A-01-01: the page refuses before any request, the binding stays.
        releaseRow(list, "655001");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .contains(app().getString(R.string.location_goods_stock_not_empty_cannot_release)));
        // (the list may reload the position's goods meanwhile; the T-shirt stays listed and bound)
        waitUntil(() -> size(list) == 2 && ((OccupyAdapter) list.getAdapter()).getData().get(1).getId() == 655001);
        assertNotNull(binding("80001", "71001"));
    }

    @Test
    public void goodsWeighingWithTheScaleOpensTheDeviceSearchForNoScaleIsKnown() throws Exception {
        // The saved mode is the Bluetooth scale (the default); no scale has been paired on this device.
        GoodsWeightActivity page = openFromMenu(PdaMenu.PDA_GOODS_WEIGHING, GoodsWeightActivity.class);
        clearStarted();
        scanWhenIdle(page, "6900000000011");
        waitUntil(() -> "T-shirt".equals(((TextView) page.findViewById(R.id.tv_good_name)).getText().toString()));
        // Instead of a reading, the page asks for a scale to connect to.
        Intent next = TestSupport.waitForNextActivity(page);
        assertNotNull(next);
        assertEquals(SearchDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.table("goods").get(0).getAsJsonObject().get("weight") == null);
    }

    // ------------------------------------------------------------------ helpers

    /** Occupy position saved in batch mode with the position's goods shown: A-01-01 (stocked, so occupied) scanned, its bound goods listed. */
    private RecyclerView openBatchOnA0101() throws Exception {
        server.table("positionBindings").add(WmsServerRows.binding("655001", "80001", "71001"));
        server.table("positionBindings").add(WmsServerRows.binding("655002", "80001", "71003"));
        SPUtil.saveOccupyPositionType(1);
        OccupyPositionSetVo set = new OccupyPositionSetVo();
        set.setShowPositionGoods(true);
        OccupyPositionSetCacheUtil.saveConfig(set);
        OccupyPositionActivity page = openFromMenu(PdaMenu.PDA_QCCUPANCY, OccupyPositionActivity.class);
        RecyclerView list = page.findViewById(R.id.recycleView);
        scan(list, "A-01-01");
        waitUntil(() -> ((TextView) page.findViewById(R.id.tvLocation)).getText().toString().contains("A-01-01"));
        assertEquals(app().getString(R.string.location_hw_occupyed), ((TextView) page.findViewById(R.id.tvStatus)).getText().toString());
        waitUntil(() -> size(list) == 3);
        return list;
    }

    /** Taps the release button of the listed bound goods whose binding id is given. */
    private static void releaseRow(RecyclerView list, String id) {
        OccupyAdapter adapter = (OccupyAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (String.valueOf(adapter.getData().get(i).getId()).equals(id)) {
                View row = rowView(list, i);
                row.findViewById(R.id.tv_release).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row of binding " + id);
    }

    /** The rows the occupy list holds (without its load-more footer). */
    private static int size(RecyclerView list) {
        return ((OccupyAdapter) list.getAdapter()).getData().size();
    }

    private JsonObject binding(String positionsId, String skuId) {
        // The stand-in changes its tables while it answers: read them under its lock.
        synchronized (server) {
            for (JsonElement e : server.table("positionBindings")) {
                JsonObject b = e.getAsJsonObject();
                if (positionsId.equals(b.get("positionsId").getAsString()) && skuId.equals(b.get("skuId").getAsString())) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Rows the tests add to the stand-in. */
    private static final class WmsServerRows {
        static JsonObject binding(String id, String positionsId, String skuId) {
            JsonObject b = new JsonObject();
            b.addProperty("id", id);
            b.addProperty("positionsId", positionsId);
            b.addProperty("skuId", skuId);
            b.addProperty("ownerId", "50001");
            b.addProperty("batchNoStr", "");
            return b;
        }
    }

    private <T extends Activity> T openFromMenu(PdaMenu menu, Class<T> expected) throws Exception {
        return TestSupport.openFromMenu(this::open, menu, expected);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        opened.add(c);
        c.setup();
        idle();
        return c.get();
    }

    /** A scan into the page's scan field, once the page is not busy. */
    private static void scan(RecyclerView list, String code) throws InterruptedException {
        scanWhenIdle((Activity) list.getContext(), code);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static View rowView(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
