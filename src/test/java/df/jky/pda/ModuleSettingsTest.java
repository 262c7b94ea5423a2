/*
 * Checks that each module's settings screen keeps a changed switch. For each function path the
 * test reaches the page through the home grid, opens its settings screen from the title bar
 * (through a popup menu when one is named), flips a switch and leaves by the back arrow. It then
 * compares the module's cache, serialized with Gson, before and after, and reads the switch again
 * on a reopened screen. opened is used as a stack: its last entry is taken as the page on top,
 * which openSettings pauses and stops before opening the screen above it. The freeze-mark test
 * works through the page's data binding and an operation popup instead.
 */
package df.jky.pda;

import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityFreezeMarkBinding;
import com.example.distribution.freezemark.util.FreezeMarkCacheUtil;
import com.google.gson.Gson;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.activity.MainActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.ToggleButtonBindingAdapter;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BaseDataBindingActivity;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import wms.server.WmsServer;

/**
 * The modules' per-function settings screens (data-binding pages): each is opened from its function page the way the
 * page opens it (title-bar button or its menu), one switch is flipped through the bound view, and leaving the screen
 * stores it: the screen's cache holds the change and the screen shows it when opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleSettingsTest {
    private WmsServer server;
    /**
     * Controllers in the order they were built. flipAndReopen removes the settings screen it
     * closes, so the last entry is the function page again.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Loads the stored speech settings before any page opens.
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        server = TestSupport.startServer();
        TestSupport.storeLogin("40001");
        DFCacheHelper.setStoreName("Main Warehouse");
        DFCacheHelper.setStoreType(1);
        PDAPermissionHelper.clearAllPermission();
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
        // Stores an owner list with one entry before any page opens.
        OwnerUtil.setAllOwnerString("[{\"id\":\"50001\",\"name\":\"Own Goods\"}]");
    }

    @After
    public void tearDown() {
        // Reversing makes pages opened on top be destroyed before the pages under them.
        Collections.reverse(opened);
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
    public void buildWaveSettings() throws Exception {
        // Passes 0 as the menu item because the title-bar button itself opens the screen, and 0 as
        // the index because the first visible switch is flipped.
        flipAndReopen("/dis/buildWave", "BuildWaveSetActivity", 0, 0,
                com.example.distribution.buildwave.util.BuildWaveCache::getSetData);
    }

    @Test
    public void packageRegisterSettings() throws Exception {
        flipAndReopen("/dis/packageRegister", "PackageRegisterSetActivity", 0, 0,
                com.example.distribution.packageregister.util.PackageRegisterCache::getBean);
    }

    @Test
    public void weighRegisterSettings() throws Exception {
        flipAndReopen("/dis/weighRegister", "WeighRegisterSetActivity", 0, 0,
                com.example.distribution.weighregister.util.WeighRegisterCache::getBean);
    }

    @Test
    public void stockAllocateSettings() throws Exception {
        flipAndReopen("/dis/stockAllocate", "StockAllocateSetActivity", 0, 0,
                com.example.distribution.stockallocate.util.StockAllocateCache::getBean);
    }

    @Test
    public void singlePickSettings() throws Exception {
        flipAndReopen("/dis/pickingByOrder", "SinglePickSetActivity", 0, 0,
                com.example.distribution.singlepick.util.SinglePickCache::getLocalSetVo);
    }

    @Test
    public void packReWeighSettings() throws Exception {
        flipAndReopen("/dis/packReWeight", "PackReWeightSetActivity", 0, 0,
                com.example.distribution.packreweight.util.PackReWeighCache::getBean);
    }

    @Test
    public void orderForGoodsSettings() throws Exception {
        // The first switch is piece-by-piece scanning: the page then submits each scan itself and hides its button.
        flipAndReopen("/dis/order_for_goods", "OrderForGoodsSetActivity", 0, 0,
                com.example.distribution.bean.orderforgoods.OrderForGoodsSetCache::getOrderForGoodsSet,
                page -> assertEquals(com.example.distribution.bean.orderforgoods.OrderForGoodsSetCache.getOrderForGoodsSet()
                        .isPieceByPiece(), page.findViewById(R.id.btn_submit).getVisibility() != View.VISIBLE));
    }

    @Test
    public void simplifiedOrderForGoodsSettings() throws Exception {
        // The simplified pages serve warehouses without positions.
        DFCacheHelper.setStore("40002");
        // Store type 0 makes the label manager hold the "/sv" order-for-goods label that openPage
        // looks for.
        DFCacheHelper.setStoreType(0);
        // The screen name includes a package part, which tells this class apart from the "/dis"
        // screen of the same simple name.
        flipAndReopen("/sv/order_for_goods", "simplifiedversion.activity.OrderForGoodsSetActivity", 0, 0,
                com.ixvivel.simplifiedversion.bean.orderforgoods.OrderForGoodsSetCache::getOrderForGoodsSet);
    }

    @Test
    public void replenishmentSettingsFromTheMenu() throws Exception {
        // A non-zero menu item means the title button opens a popup, and the row with this text
        // starts the screen.
        flipAndReopen("/dis/rplenishment", "RepairSetActivity", R.string.dis_local_configuration, 0,
                com.example.distribution.bean.repairgoods.RepairSetCache::getRepairSet);
    }

    @Test
    public void quickReplenishmentSettingsFromTheMenu() throws Exception {
        // The replenishment label opens the billing page once billing was the last one used.
        LabelCacheHelper.setReplenishmentType("补货开单");
        flipAndReopen("/dis/repairRegister", "QuickReplenishmentSetActivity", R.string.common_local_setting, 0,
                com.example.distribution.cache.QuickReplenishmentSetCache::getConfig);
    }

    @Test
    public void splitPackSettingsFromTheMenu() throws Exception {
        flipAndReopen("/dis/splitPack", "SplitPackSetActivity", R.string.common_local_setting, 0,
                com.example.distribution.splitpack.util.SplitPackSetCacheUtil::getConfig);
    }

    @Test
    public void combinePickSettingsFromTheMenu() throws Exception {
        flipAndReopen("/dis/combine_Pick", "CombinePickSetActivity", R.string.common_local_setting, 0,
                com.example.distribution.combinepick.util.CombinePickSetCache::getConfig);
    }

    @Test
    public void boxingSettingsFromTheMenu() throws Exception {
        flipAndReopen("/dis/boxing", "BoxingSetActivity", R.string.common_local_setting, 0,
                com.example.distribution.boxing.util.BoxingSetCacheUtil::getVo);
    }

    @Test
    public void orderReturnSettingsFromTheMenu() throws Exception {
        // The cached trade-return model picks which settings screen the returns page opens, as the
        // next two tests show with other models.
        LabelCacheHelper.setTradeReturnModel("order");
        flipAndReopen("/dis/return_goods_to_warehouse", "OrderReturnToWarehouseSetActivity", R.string.common_local_setting, 0,
                com.example.distribution.aftersale.util.OrderReturnCacheUtil::getVo);
    }

    @Test
    public void summaryReturnSettingsFromTheMenu() throws Exception {
        LabelCacheHelper.setTradeReturnModel("summaryReturn");
        flipAndReopen("/dis/return_goods_to_warehouse", "SummaryReturnGoodsToWarehouseSetActivity", R.string.common_local_setting, 0,
                com.example.distribution.aftersale.summary.util.SummaryReturnByOrderCache::getConfig);
    }

    @Test
    public void originalOrderReturnSettingsFromTheMenu() throws Exception {
        // Returns by original order are kept for the logic warehouses of a warehouse with positions.
        DFCacheHelper.setStore("40004");
        LabelCacheHelper.setTradeReturnModel("originalOrder");
        flipAndReopen("/dis/return_goods_to_warehouse", "CombineReturnGoodsByOriginalOrderSetActivity", R.string.common_local_setting, 0,
                com.example.distribution.aftersale.combineoriginalreturn.util.CombineReturnByOriginalOrderCache::getConfig);
    }

    @Test
    public void arrivalRegistrationSettingsFromTheMenu() throws Exception {
        flipAndReopen("/goods/arrival_registration", "ArrivalRegistrationSetActivity", R.string.common_local_setting, 0,
                jky.df.pda.goodslocation.util.ArrivalRegistrationSetCache::getConfig);
    }

    @Test
    public void unboxingSettingsFromTheMenu() throws Exception {
        // This string comes from the goods-location module's resources, not this module's.
        flipAndReopen("/goods/unboxing", "UnBoxingSettingActivity",
                jky.df.pda.goodslocation.R.string.location_checkgoods_local_setting, 0,
                jky.df.pda.goodslocation.cache.UnBoxingSettingCache::getUnBoxingConfigBean);
    }


    @Test
    public void freezeMarkKeepsTheChosenOperation() throws Exception {
        Activity page = openPage("/dis/freezeMark");
        // openPage leaves the function page as the last controller.
        ActivityController<?> controller = opened.get(opened.size() - 1);
        // The binding is read from the base class's private field, so the bound views can be
        // clicked directly.
        DisActivityFreezeMarkBinding binding = binding(page);
        // Remembers the current value, so the expected state after one toggle is its opposite.
        boolean was = FreezeMarkCacheUtil.getVo().isException();
        binding.operatorLayout.performClick();
        idle();
        // Clicking the operator row must show a popup; the latest one shown is that menu.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no operation menu", popup);
        // Row 1 of the popup's list is expected to be the exception operation, as the next check
        // confirms.
        View exception = rowView(findFirst(popup.getContentView(), RecyclerView.class), 1);
        assertTrue(hasText(exception, page.getString(R.string.dis_freeze_mark_exception)));
        // Toggles the first compound button inside that row.
        findFirst(exception, CompoundButton.class).performClick();
        popup.dismiss();
        idle();
        // The operation text must name the exception operation exactly when it was just turned on.
        assertEquals(!was, binding.operateType.getText().toString().contains(page.getString(R.string.dis_freeze_mark_exception)));
        // The page is paused before the cache is read, so the choice must be stored by then.
        controller.pause();
        assertEquals(!was, FreezeMarkCacheUtil.getVo().isException());
    }

    /**
     * Opens the function page from the home grid, its settings screen (menu item {@code menuItem}, or the title-bar
     * button itself when 0), flips switch number {@code index}, leaves, and checks the cache and the reopened screen.
     */
    private void flipAndReopen(String path, String screen, int menuItem, int index, Supplier<Object> cache) throws Exception {
        // Passes null, so no check runs on the page after returning.
        flipAndReopen(path, screen, menuItem, index, cache, null);
    }

    /** The same; {@code follows} then checks, on the page the user comes back to, that it follows the setting. */
    private void flipAndReopen(String path, String screen, int menuItem, int index, Supplier<Object> cache,
                               Consumer<Activity> follows) throws Exception {
        Activity page = openPage(path);
        ActivityController<?> pageController = opened.get(opened.size() - 1);
        // Serializes the cache before the change, so any difference in the stored object shows up
        // after leaving.
        String stored = new Gson().toJson(cache.get());
        ActivityController<?> set = openSettings(page, menuItem);
        // Matching on "." + screen lets a name with a package part pick the right class among
        // screens with the same simple name.
        assertTrue(set.get().getClass().getName(), set.get().getClass().getName().endsWith("." + screen));
        List<View> switches = switches(set.get());
        // The index must fall inside the visible switches; otherwise the failure names the screen.
        assertTrue(set.get().getClass().getSimpleName() + " shows no switch", switches.size() > index);
        boolean was = state(switches.get(index));
        // Clicks the switch itself, the way the user changes the bound value.
        switches.get(index).performClick();
        idle();
        // Example: a switch that was off must read on after the click.
        assertEquals(!was, state(switches.get(index)));
        // Leave as the user does: the title bar's back arrow (some screens check and save only there).
        set.get().findViewById(R.id.title_left_base).performClick();
        idle();
        // The back arrow must finish the screen; screens that save only there would otherwise
        // leave the cache unchanged.
        assertTrue(set.get().isFinishing());
        set.pause().stop().destroy();
        // Destroyed here and removed from opened, so tearDown does not destroy it again and the
        // function page is again the last entry for openSettings.
        opened.remove(set);
        // The serialized cache must differ from the snapshot taken before the flip.
        assertNotEquals(stored, new Gson().toJson(cache.get()));
        // Brings the covered page back to the foreground, as returning from the screen does.
        pageController.restart().resume();
        idle();
        if (follows != null) {
            follows.accept(page);
        }
        // The screen is opened again from the same page, and the same switch index must show the
        // flipped value.
        ActivityController<?> again = openSettings(page, menuItem);
        assertEquals(!was, state(switches(again.get()).get(index)));
    }

    /** Opens MainActivity with the stored login, taps the label of {@code path}; the page it opens (after hand-ons). */
    private Activity openPage(String path) throws Exception {
        LabelItemBean item = null;
        // Scans every label without stopping, so the last label with this path wins.
        for (LabelItemBean bean : LabelManagerFactory.getLabelManager().getAll()) {
            if (path.equals(bean.getPath())) {
                item = bean;
            }
        }
        assertNotNull(path + " is no label", item);
        // Saves just this label as the common item, so the home grid shows it.
        LabelManagerFactory.getLabelManager().saveCommonItems(Collections.singletonList(item));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        opened.add(controller);
        MainActivity main = controller.setup().get();
        // The grid is ready once the permissions are saved under "permission_key".
        waitUntil(() -> !StringCache.get("permission_key", "").isEmpty());
        idle();
        RecyclerView grid = main.findViewById(df.jky.pda.R.id.recycleview);
        // Compares the label's own resource text with each row's name, so rows are matched as the
        // user sees them.
        String text = RuntimeEnvironment.getApplication().getString(item.getLabelRes());
        View label = null;
        for (int i = 0; i < grid.getAdapter().getItemCount() && label == null; i++) {
            View row = rowView(grid, i);
            if (row != null && text.equals(((TextView) row.findViewById(df.jky.pda.R.id.tv_name)).getText().toString())) {
                label = row;
            }
        }
        assertNotNull(text + " not on the home grid", label);
        // Drains the queue, so waitForStarted below returns the page this tap starts rather than
        // something the menu started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the menu itself started
        }
        // The home grid takes one tap per 1.2 s: tap at a person's pace.
        Thread.sleep(1300);
        label.performClick();
        idle();
        // The tap only records an intent, so the started activity is built here.
        Activity page = open(waitForStarted());
        // Pages that only choose the page to show hand on and close.
        for (int i = 0; i < 3 && page.isFinishing(); i++) {
            page = open(waitForStarted());
        }
        assertFalse(page.isFinishing());
        return page;
    }

    /** Taps the page's title-bar button, and the menu item when one is named; the settings screen it opens. */
    private ActivityController<?> openSettings(Activity page, int menuItem) throws Exception {
        // The settings entry is the first child of the title bar's right-hand area.
        ViewGroup right = page.findViewById(R.id.title_right_content);
        assertNotNull(right);
        assertTrue("no title-bar button", right.getChildCount() > 0);
        // Drains intents the page started on its own, so the one read below comes from this tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the page started by itself
        }
        right.getChildAt(0).performClick();
        idle();
        // With a menu item the tap shows a popup; its row with the item's text is the one that
        // starts the screen.
        if (menuItem != 0) {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertNotNull("no menu", popup);
            RecyclerView list = findFirst(popup.getContentView(), RecyclerView.class);
            String text = page.getString(menuItem);
            View row = null;
            for (int i = 0; i < list.getAdapter().getItemCount() && row == null; i++) {
                View v = rowView(list, i);
                if (v != null && hasText(v, text)) {
                    row = v;
                }
            }
            assertNotNull(text + " not in the menu", row);
            row.performClick();
            idle();
        }
        // Fails with the last toast when no screen was started.
        Intent intent = waitForStarted();
        // The settings screen covers the page.
        ActivityController<?> pageController = opened.get(opened.size() - 1);
        // Pausing and stopping the page mimics the settings screen covering it, so the page's own
        // pause and stop steps run.
        pageController.pause().stop();
        return openController(intent);
    }

    @SuppressWarnings("unchecked")
    private static <T> T binding(Activity page) throws Exception {
        // mBinding is declared on BaseDataBindingActivity, so it is looked up there rather than on
        // the page's class.
        Field field = BaseDataBindingActivity.class.getDeclaredField("mBinding");
        field.setAccessible(true);
        return (T) field.get(page);
    }

    /**
     * Checks the view itself, then its children depth first; a TextView matches only on the exact
     * text.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView) {
            return text.equals(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first view of the type in a depth-first walk, starting with v itself, or null
     * when there is none.
     */
    private static <T> T findFirst(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The switches and check boxes the screen shows, in layout order. */
    private static List<View> switches(Activity screen) {
        List<View> out = new ArrayList<>();
        // Searching only under layout_content leaves title-bar widgets out of the switch count.
        collect(screen.findViewById(R.id.layout_content), out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        // Hidden or gone views and all their children are skipped, so an index counts only what
        // the user sees.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Both kinds count as switches; their children are not searched.
        if (v instanceof ToggleButton || v instanceof CompoundButton) {
            out.add(v);
        } else if (v instanceof ViewGroup && !(v instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static boolean state(View v) {
        // A ToggleButton's state is read through the binding adapter's getter; any other view is
        // expected to be a CompoundButton.
        return v instanceof ToggleButton ? ToggleButtonBindingAdapter.getChecked((ToggleButton) v)
                : ((CompoundButton) v).isChecked();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private ActivityController<?> openController(Intent intent) throws Exception {
        // The class is loaded from the intent's component name and built with that intent; raw
        // types are needed because the type is known only at run time.
        ActivityController c = Robolectric.buildActivity((Class) Class.forName(intent.getComponent().getClassName()), intent);
        opened.add(c);
        c.setup();
        idle();
        return c;
    }

    private Activity open(Intent intent) throws Exception {
        // Returns the activity of the controller that openController adds to opened.
        return (Activity) openController(intent).get();
    }

    private static View rowView(RecyclerView list, int position) {
        // The hand-made 480 by 4000 pixel layout binds the rows that fit; positions beyond them
        // give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static Intent waitForStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The message carries the latest toast, which often tells why a page refused to open.
        if (!TestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)) {
            throw new AssertionError("no page started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return next[0];
    }
}
