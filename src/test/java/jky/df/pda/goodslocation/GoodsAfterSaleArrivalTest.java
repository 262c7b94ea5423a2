/*
 * Runs arrival registration of after-sale orders end to end under Robolectric against a local
 * WmsServer, logged into warehouse 40001 with two owners. Each test first saves the registration
 * type as after-sale order, then opens the registration page from the menu and waits for the
 * owner's single order. The first test taps the order, scans its goods on the goods page,
 * confirms, then checks the server's arrivalRegs and tradeReturns tables and the list reloading
 * empty. The second test reaches the goods page by scanning the order number and checks that its
 * goods survive recreation. Every controller built goes into the opened list, which tearDown winds
 * down before stopping the server.
 */
package jky.df.pda.goodslocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import df.jky.pda.TestSupport;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.activity.ArrivalRegistrationActivity;
import jky.df.pda.goodslocation.activity.ArrivalRegistrationGoodsActivity;
import jky.df.pda.goodslocation.bean.ArrivalRegistrationSetVo;
import jky.df.pda.goodslocation.util.ArrivalRegistrationSetCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import wms.server.WmsServer;

/** Arrival registration of after-sale orders (its saved type): the owner's after-sale orders are listed, a tapped one's goods registered. */
@RunWith(RobolectricTestRunner.class)
public class GoodsAfterSaleArrivalTest {
    private WmsServer server;
    /**
     * Filled by open in build order; tests index into it to reach a page's controller, and
     * tearDown walks it to close each page.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // TTS is initialised from the cached settings before any page is built, since pages may
        // speak on scan results.
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        server = TestSupport.startServer();
        TestSupport.storeLogin("40001");
        DFCacheHelper.setStoreType(1);
        OwnerUtil.setAllOwnerString("[{\"id\":\"50001\",\"name\":\"Own Goods\"},{\"id\":\"50002\",\"name\":\"Partner Trading\"}]");
        PDAPermissionHelper.clearAllPermission();
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            try {
                // The goods page finishes itself after confirming, so winding it down again can
                // throw; one failing controller must not keep the rest or server.stop from
                // running.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        server.stop();
    }

    @Test
    public void theTappedAfterSaleOrderOfTheOwnerIsRegisteredAsArrivedAndLeavesTheList() throws Exception {
        // The type must be saved before the page opens, so the page reads after-sale order as its
        // mode.
        ArrivalRegistrationSetVo set = ArrivalRegistrationSetCache.getConfig();
        set.setRegType(ArrivalRegistrationSetCache.TYPE_AFTER_SALE_ORDER);
        ArrivalRegistrationSetCache.saveConfig(set);
        ArrivalRegistrationActivity page = TestSupport.openFromMenu(this::open, PdaMenu.PDA_ARRIVAL_REGISTRATION, ArrivalRegistrationActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The first owner is chosen: its after-sale order AS-6373 with two goods.
        TestSupport.waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        View row = rowView(list, 0);
        assertEquals("AS-6373", ((TextView) row.findViewById(R.id.tradeAfterNo)).getText().toString());
        // The count text carries a label before the number, so only its end is compared: two goods
        // gives a trailing "2".
        assertTrue(((TextView) row.findViewById(R.id.goodsCount)).getText().toString().endsWith("2"));
        assertTrue(((TextView) row.findViewById(R.id.gmtCreate)).getText().toString().endsWith("2026-12-13 09:00"));
        // The tapped order opens with its goods: both pieces arrive.
        row.performClick();
        Intent goodsPage = TestSupport.waitForNextActivity(page);
        assertEquals(ArrivalRegistrationGoodsActivity.class.getName(), goodsPage.getComponent().getClassName());
        ArrivalRegistrationGoodsActivity goods = open(ArrivalRegistrationGoodsActivity.class, goodsPage);
        RecyclerView lines = goods.findViewById(R.id.rl_goods_list);
        TestSupport.waitUntil(() -> lines.getAdapter() != null && ((BaseQuickAdapter<?, ?>) lines.getAdapter()).getData().size() == 1);
        TestSupport.scanWhenIdle(goods, "6900000000011");
        TestSupport.scanWhenIdle(goods, "6900000000011");
        // Each scan of the same barcode counts one piece, so two scans bring the accepted count to
        // "2".
        TestSupport.waitUntil(() -> "2".equals(((TextView) rowView(lines, 0).findViewById(R.id.et_accept_count)).getText().toString()));
        goods.findViewById(R.id.bt_confirm).performClick();
        TestSupport.waitUntil(goods::isFinishing);
        // The server edits its tables while answering requests; reading under its monitor keeps
        // the reads from interleaving with those edits.
        synchronized (server) {
            assertEquals("637301", server.table("arrivalRegs").get(0).getAsJsonObject().get("stockInId").getAsString());
            // A start of -1 makes the assertion fail if no return named AS-6373 exists, instead of
            // passing on a default.
            double arrived = -1;
            for (JsonElement e : server.table("tradeReturns")) {
                if ("AS-6373".equals(e.getAsJsonObject().get("tradeAfterNo").getAsString())) {
                    JsonObject line = e.getAsJsonObject().getAsJsonArray("tradeAfterGoodsDtoArr").get(0).getAsJsonObject();
                    arrived = line.get("arrivedQuantity").getAsDouble();
                }
            }
            assertEquals(2, arrived, 0);
        }
        // Back on the list page (the second opened), it is read again: nothing of the order is left to arrive.
        opened.get(1).pause().resume();
        TestSupport.waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
    }

    @Test
    public void aScannedAfterSaleOrderKeepsItsGoodsWhenItsPageIsMadeAgain() throws Exception {
        ArrivalRegistrationSetVo set = ArrivalRegistrationSetCache.getConfig();
        set.setRegType(ArrivalRegistrationSetCache.TYPE_AFTER_SALE_ORDER);
        ArrivalRegistrationSetCache.saveConfig(set);
        ArrivalRegistrationActivity page = TestSupport.openFromMenu(this::open, PdaMenu.PDA_ARRIVAL_REGISTRATION, ArrivalRegistrationActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        // The scanned order's goods are handed to its page, which is then made anew (a configuration change).
        TestSupport.scanWhenIdle(page, "AS-6373");
        open(ArrivalRegistrationGoodsActivity.class, TestSupport.waitForNextActivity(page));
        // The controller just added by open is the goods page's, needed because recreate works on
        // the controller, not the activity.
        ActivityController<?> goods = opened.get(opened.size() - 1);
        goods.recreate();
        TestSupport.idle();
        // Recreation builds a new activity instance, so views are looked up on goods.get() rather
        // than on the page from before.
        RecyclerView lines = ((android.app.Activity) goods.get()).findViewById(R.id.rl_goods_list);
        TestSupport.waitUntil(() -> lines.getAdapter() != null && ((BaseQuickAdapter<?, ?>) lines.getAdapter()).getData().size() == 1);
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        // Added before setup so tearDown still winds the page down if setup fails.
        opened.add(c);
        c.setup();
        TestSupport.idle();
        return c.get();
    }

    private static View rowView(RecyclerView list, int position) {
        // Rows exist only after a layout pass: the list is measured and laid out at a fixed 480 by
        // 4000 so enough rows are bound. A position that is not laid out has no holder and yields
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
