package com.example.distribution;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import df.jky.pda.TestSupport;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.bean.UserConfigBean;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.widget.IProgress;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import wms.server.WmsServer;

/**
 * What the dis-return job tests share: a logged-in jky user of an exact-location store with this part's
 * functions on the home grid, a label tap, pages opened from the intents they are started with, scans and lists.
 */
public abstract class DisReturnPageTest {
    protected WmsServer server;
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
        for (PdaMenu menu : new PdaMenu[]{PdaMenu.PDA_RETURN_TO_THE_WAREHOUSE, PdaMenu.PDA_RETURN_REGISTRATION,
                PdaMenu.PDA_QUALITY_INSPECTION, PdaMenu.PDA_SHELF, PdaMenu.PDA_PICKING_AND_RETURNING,
                PdaMenu.DIS_REPLENISHMENT_AND_STORAGE, PdaMenu.PDA_REPLENISHMENT, PdaMenu.PDA_REPLENISHMENT_REGISTRATION,
                PdaMenu.PDA_RECEIPT_SORTING}) {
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

    /** Opens the main menu with the stored login and taps the label on the home grid; the started page's intent. */
    protected Intent tapLabel(int labelRes) throws Exception {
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

    /** Lays the page out on a handheld's screen (pagers make their pages then). */
    protected static View layout(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        idle();
        return root;
    }

    /** The dialog on top once one that holds the view shows (the menu page may show others before). */
    protected static android.app.Dialog dialogWith(int viewId) throws InterruptedException {
        android.app.Dialog[] found = new android.app.Dialog[1];
        waitUntil(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            found[0] = d;
            return d != null && d.isShowing() && d.findViewById(viewId) != null;
        });
        return found[0];
    }

    /** Taps a button that takes one tap per 1.2 s (OnClickUtils.isFirstClick) at a person's pace. */
    protected static void tapAtPace(View button) throws InterruptedException {
        Thread.sleep(1300);
        button.performClick();
        idle();
    }

    /** A scanner types the whole code into the scan field at once. */
    protected static void scan(Activity page, int field, String code) {
        ((TextView) page.findViewById(field)).setText(code);
        idle();
    }

    /**
     * Scans once the page no longer waits on the server (a scan while it does is dropped), at a scanner's pace (one scan
     * per 1.2 s). Call it once the page shows the answer of what it asked before, as "not waiting" holds before a request too.
     */
    protected static void scanWhenReady(Activity page, int field, String code) throws InterruptedException {
        waitUntil(() -> !((IProgress) page).isProgressing());
        Thread.sleep(1300);
        // a request may have begun in the pause: the field takes no scan until it is answered
        waitUntil(() -> !((IProgress) page).isProgressing());
        scan(page, field, code);
    }

    protected static String page(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected Activity open(Intent intent) throws Exception {
        ActivityController c = Robolectric.buildActivity((Class) Class.forName(page(intent)), intent);
        opened.add(c);
        c.setup();
        idle();
        return (Activity) c.get();
    }

    /** The rows the list's adapter holds (without its load-more footer). */
    protected static int rows(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Pauses and resumes an opened page, as when the user comes back to it from the page it started. */
    protected void resume(Activity page) {
        for (ActivityController<?> c : opened) {
            if (c.get() == page) {
                c.pause().resume();
                idle();
            }
        }
    }

    /** Recreates an opened page, as a turn of the screen does; the new page. */
    protected Activity recreate(Activity page) {
        for (ActivityController<?> c : opened) {
            if (c.get() == page) {
                c.recreate();
                idle();
                return (Activity) c.get();
            }
        }
        throw new AssertionError("not opened: " + page);
    }

    /** Taps the row of the open popup (menu) window that shows the text. */
    @SuppressWarnings("unchecked")
    protected static void tapPopupRow(String text) throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = new ArrayList<>((List<View>) views.get(global));
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = withText(roots.get(i), text);
            if (found != null) {
                while (!(found.getParent() instanceof RecyclerView)) {
                    found = (View) found.getParent();
                }
                found.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no popup row " + text);
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page's list whose adapter is of the named class (pages hold several lists of one id), or null. */
    protected static RecyclerView listOf(View root, String adapterName) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null
                && ((RecyclerView) root).getAdapter().getClass().getSimpleName().equals(adapterName)) {
            return (RecyclerView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = listOf(((android.view.ViewGroup) root).getChildAt(i), adapterName);
                if (found != null && found.isShown()) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View rowView(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    protected static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Intent waitForStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        if (!TestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)) {
            throw new AssertionError("no page started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return next[0];
    }

    protected JsonObject row(String table, String field, String value) {
        for (int i = 0; i < server.table(table).size(); i++) {
            JsonObject o = server.table(table).get(i).getAsJsonObject();
            if (o.has(field) && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        throw new AssertionError(table + " " + value);
    }

    protected double stock(String positionsId, String skuId) {
        for (int i = 0; i < server.table("stock").size(); i++) {
            JsonObject o = server.table("stock").get(i).getAsJsonObject();
            if (positionsId.equals(o.get("positionsId").getAsString()) && skuId.equals(o.get("skuId").getAsString())) {
                return o.get("quantity").getAsDouble();
            }
        }
        return 0;
    }

    /** The logged-in user's settings (pairs of key and value), kept by the stand-in too (the main menu loads them again). */
    protected void configs(Object... kv) {
        java.util.List<ConfigBean> list = new java.util.ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) {
            ConfigBean c = new ConfigBean();
            c.setCfgKey(((UserConfigKeys) kv[i]).getCfgKey());
            c.setCfgValue((String) kv[i + 1]);
            list.add(c);
            JsonObject row = new JsonObject();
            row.addProperty("cfgKey", c.getCfgKey());
            row.addProperty("cfgValue", c.getCfgValue());
            server.table("configs").add(row);
        }
        UserConfigBean user = new UserConfigBean();
        user.setConfigList(list);
        UserCache.putUser(user);
    }

    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        if (!TestSupport.waitFor(condition)) {
            throw new AssertionError("condition not met in 10 s; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
