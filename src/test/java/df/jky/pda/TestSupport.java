package df.jky.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.activity.MainActivity;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.label.labelmanager.LabelManager;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.cache.BaseCache;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.widget.ScanEditText;
import df.jky.pda.util.HostUtil;
import df.jky.pda.util.bean.HostBean;
import df.jky.pda.widget.IProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

import jky.df.pda.goodslocation.activity.ConsolidatedReceiptActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wms.server.WmsServer;

/** What the tests share: the WMS server stand-in on loopback, the app pointed at it, and waiting for answers. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts the server stand-in and points the app at it through its own host setting. The caches' preferences handle
     * and the tokens kept in memory outlive a test's application: they start empty here, as on a new handheld.
     */
    public static WmsServer startServer() throws Exception {
        Field prefs = BaseCache.class.getDeclaredField("sharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        DFCacheHelper.setToken("");
        DFCacheHelper.setRefreshToken("");
        // a fresh handheld: no earlier test's tap holds the double-tap guard (1.2 s) of the first tap
        OnClickUtils.clearLastClickTime();
        // ARouter is initialised once per JVM: pages it starts without a caller's context use this test's application.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        WmsServer server = new WmsServer(0);
        DFCacheHelper.setCurHost(server.getUrl());
        // Every host the app knows is the stand-in: a late connect failure of an earlier test's request (its
        // server stopped) makes the app try its next host, which then stays on this one.
        DFCacheHelper.setServiceHosts(new HostBean(server.getUrl(), server.getUrl(), server.getUrl(), server.getUrl()));
        HostUtil.setHostUrl();
        return server;
    }

    /** What a logged-in, authorized handheld has stored (the session of the server's data file). */
    public static void storeLogin(String store) {
        DFCacheHelper.setIsAuthorization(true);
        DFCacheHelper.setToken("demo-access-token");
        if (store != null) {
            DFCacheHelper.setStore(store);
        }
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads), for about 10 s at most. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 200);
    }

    /** The same, for the given number of 50 ms rounds. */
    public static boolean waitFor(BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Waits as waitFor does; fails, naming the last toast, when the condition is not met. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        if (!waitFor(condition)) {
            throw new AssertionError("condition not met in 10 s; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and drops the pages that earlier steps started. */
    public static void clearStarted() {
        idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what earlier steps started
        }
    }

    /** Adds the texts of the text views under v, in their order. */
    public static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The texts of the text views under root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The texts of the page laid out tall enough for its lists to make all their rows. */
    public static List<String> shownTexts(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return texts(root);
    }

    /** Waits until the page shows the text (one view's whole text). */
    public static void waitShown(Activity page, String text) throws InterruptedException {
        if (!waitFor(() -> shownTexts(page).contains(text))) {
            throw new AssertionError(text + " not shown in " + shownTexts(page) + "; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The page shows no progress: a scan while it does is dropped. */
    public static void waitIdle(Activity page) throws InterruptedException {
        waitUntil(() -> !(page instanceof IProgress) || !((IProgress) page).isProgressing());
    }

    /** A scan once the page shows no progress: the scanner types the whole code into the page's scan field at once. */
    public static void scanWhenIdle(Activity page, String code) throws InterruptedException {
        waitIdle(page);
        ScanEditText edit = page.findViewById(R.id.edt_goods_barcode);
        assertNotNull(edit);
        edit.setText(code);
        idle();
    }

    /** The same after the pause a page takes between two scans (a repeated scan within it is dropped). */
    public static void scanWhenReady(Activity page, String code) throws InterruptedException {
        waitIdle(page);
        Thread.sleep(1300);
        // a request may have begun in the pause: the field takes no scan until it is answered
        scanWhenIdle(page, code);
    }

    /** Runs the main looper until the activity starts another one, and returns its intent (null if none). */
    public static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Puts the menu's label alone on the home grid (before the main menu opens); the label's text. */
    public static int homeLabel(PdaMenu menu) {
        LabelManager labels = LabelManagerFactory.getLabelManager();
        LabelItemBean item = null;
        for (LabelItemBean b : labels.getAll()) {
            if (menu.getTagCode().equals(b.getTagCode())) {
                item = b;
            }
        }
        assertNotNull(menu.name(), item);
        labels.saveCommonItems(Collections.singletonList(item));
        return item.getLabelRes();
    }

    /**
     * The merged-receipt page (saved receive mode 合并收货) from its label, for the member's own orders: the member is the
     * store's owner, and its orders are looked up in the ERP.
     */
    public static ConsolidatedReceiptActivity openMergedReceipt(BiFunction<Class<? extends Activity>, Intent, Activity> open) throws Exception {
        DFCacheHelper.setMemberId("10001");
        OwnerUtil.setAllOwnerString("[{\"id\":\"10001\",\"name\":\"demomember\"}]");
        LabelCacheHelper.setReceiveGoodsModel("\u5408\u5e76\u6536\u8d27");
        return openFromMenu(open, PdaMenu.PDA_RECEIPT, ConsolidatedReceiptActivity.class);
    }

    /**
     * Puts the menu's label on the home grid, opens the main menu, taps the label and opens the page it starts; open opens
     * a page of a class with an intent (the main menu with none) as the test keeps its pages.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openFromMenu(BiFunction<Class<? extends Activity>, Intent, Activity> open, PdaMenu menu,
            Class<T> expected) throws Exception {
        homeLabel(menu);
        Activity main = open.apply(MainActivity.class, null);
        waitUntil(() -> !StringCache.get("permission_key", "").isEmpty());
        idle();
        RecyclerView grid = main.findViewById(R.id.recycleview);
        clearStarted();
        Thread.sleep(1300);
        laidOut(grid);
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        row.itemView.performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return (T) open.apply(expected, next[0]);
    }

    /**
     * On the warehouse split page a save opened (its goods' stock stands in several warehouses): types the amounts of the
     * first goods' warehouses, in their order, and submits them, after the pause the page's button takes between two taps.
     */
    public static void shareOut(Activity split, String... amounts) throws InterruptedException {
        RecyclerView goods = split.findViewById(df.jky.pda.common.R.id.recyclerview);
        laidOut(goods);
        RecyclerView warehouses = goods.getChildAt(0).findViewById(df.jky.pda.common.R.id.recyclerView);
        laidOut(warehouses);
        for (int i = 0; i < amounts.length; i++) {
            warehouses.getChildAt(i).findViewById(df.jky.pda.common.R.id.tv_goods_num).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(df.jky.pda.common.R.id.et_count)).setText(amounts[i]);
            dialog.findViewById(df.jky.pda.common.R.id.btn_ok).performClick();
            idle();
        }
        Thread.sleep(1300);
        split.findViewById(df.jky.pda.common.R.id.btn_submit).performClick();
        idle();
    }

    /** What a store holds of the goods in one of its warehouses (the stand-in's warehouseStock row, read under its lock). */
    public static double warehouseStock(WmsServer server, String storeId, String warehouseId, String skuId) {
        synchronized (server) {
            for (com.google.gson.JsonElement e : server.table("warehouseStock")) {
                com.google.gson.JsonObject w = e.getAsJsonObject();
                if (storeId.equals(w.get("storeId").getAsString()) && warehouseId.equals(w.get("warehouseId").getAsString())
                        && skuId.equals(w.get("skuId").getAsString())) {
                    return w.get("availStock").getAsDouble();
                }
            }
        }
        throw new AssertionError("store " + storeId + " keeps no " + skuId + " in " + warehouseId);
    }

    private static void laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /** Writes what the activity shows to target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
