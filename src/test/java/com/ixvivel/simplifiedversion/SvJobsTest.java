package com.ixvivel.simplifiedversion;

import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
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

import com.ixvivel.simplifiedversion.activity.checkgoodsallcation.CheckGoodsActivity;
import com.ixvivel.simplifiedversion.activity.receivegoods.InStorageOrdersActivity;

import df.jky.pda.TestSupport;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.base.PdaTypeUtil;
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

/** The simplified store's main-menu pages, each opened by tapping its label on the main menu. */
@RunWith(RobolectricTestRunner.class)
public class SvJobsTest {
    private WmsServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        server = TestSupport.startServer();
        TestSupport.storeLogin("40002");
        DFCacheHelper.setStoreName("Shop Store");
        // A store without exact positions (its detail says so too): the menu opens the simplified pages.
        DFCacheHelper.setStoreType(0);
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
    public void receivingListsTheOpenInboundOrders() throws Exception {
        InStorageOrdersActivity page = openFromMenu(PdaMenu.PDA_RECEIPT, InStorageOrdersActivity.class);
        waitUntil(() -> shows(page, "IN-0004"));
        // Only this store's orders: the main warehouse's open order is not offered.
        assertTrue(shown(page).toString(), !shows(page, "IN-0001"));
    }

    @Test
    public void viewGoodsScanShowsTheGoodsAndTheirStock() throws Exception {
        CheckGoodsActivity page = openFromMenu(PdaMenu.PDA_VIEW_GOODS, CheckGoodsActivity.class);
        scan(page, "6900000000011");
        waitUntil(() -> shows(page, "T-shirt"));
        // The store holds 6 of them.
        String stock = app().getString(com.ixvivel.simplifiedversion.activity.R.string.sv_goods_stock_all) + "6";
        assertTrue(shown(page).toString(), shown(page).contains(stock));
    }

    @Test
    public void viewGoodsOfAnUnknownCodeSaysSo() throws Exception {
        CheckGoodsActivity page = openFromMenu(PdaMenu.PDA_VIEW_GOODS, CheckGoodsActivity.class);
        scan(page, "0000");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("no goods 0000"));
        assertTrue(shown(page).toString(), !shows(page, "T-shirt"));
    }

    // ------------------------------------------------------------------ helpers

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
        idle();
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop what the main menu started
        }
        // The home grid takes one tap per 1.2 s: tap at a person's pace.
        Thread.sleep(1300);
        layOut(grid);
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        assertEquals(app().getString(item.getLabelRes()),
                ((TextView) row.itemView.findViewById(df.jky.pda.R.id.tv_name)).getText().toString());
        row.itemView.performClick();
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

    /** A scan: the scanner types the whole code into the page's scan field at once. */
    private static void scan(Activity page, String code) {
        ScanEditText edit = page.findViewById(com.ixvivel.simplifiedversion.activity.R.id.edt_goods_barcode);
        edit.setText(code);
        idle();
    }

    /** Whether one of the texts the page shows holds the text. */
    private static boolean shows(Activity page, String text) {
        for (String s : shown(page)) {
            if (s.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts the page shows, list rows included. */
    private static List<String> shown(Activity page) {
        View root = page.getWindow().getDecorView();
        layOut(root);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
