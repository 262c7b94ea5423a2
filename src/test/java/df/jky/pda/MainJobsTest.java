/*
 * Drives the screens a logged-in user reaches under Robolectric against a local WmsServer that is
 * started fresh for each test. It covers store selection, the home grid with its badges, the More
 * list, the side drawer and the settings screens, and it checks the label routing and permission
 * rules. setUp puts a pretreatment probe into ARouter's Warehouse by reflection, so
 * RouteProbe.PATHS records every navigation's path, and then seeds the login, store and account
 * type. Results are read from started intents, toasts, the probe's paths and the server's tables.
 * Rule tests load permissions by opening MainActivity, where the server's menu and function lists
 * arrive.
 */
package df.jky.pda;

import static df.jky.pda.TestSupport.clearStarted;
import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import df.jky.pda.activity.AboutActivity;
import df.jky.pda.activity.AssistFuncActivity;
import df.jky.pda.activity.BarcodeTestActivity;
import df.jky.pda.activity.FunctionMoreActivity;
import df.jky.pda.activity.GichikaActivity;
import df.jky.pda.activity.LanguageSettingsActivity;
import df.jky.pda.activity.LoginActivity;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.activity.NotificationSetActivity;
import df.jky.pda.activity.ToastStyleSetActivity;
import df.jky.pda.activity.PingNetWorkActivity;
import df.jky.pda.activity.SelectStoreActivity;
import df.jky.pda.activity.SetBtCarAddrActivity;
import df.jky.pda.activity.SetPcActivity;
import df.jky.pda.activity.SetSpeechActivity;
import df.jky.pda.activity.SpecialSettingsActivity;
import df.jky.pda.activity.SystemSetActivity;
import df.jky.pda.activity.TransitActivity;
import df.jky.pda.activity.WavePickingTypeSetActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.goodsconfig.GoodsAttrSetActivity;
import df.jky.pda.common.cpclprint.activity.BtActivity;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManager;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.label.util.RouterUtil;
import df.jky.pda.rfid.RFIDSetActivity;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import jky.df.pda.goodslocation.activity.GoodsShelvesActivity;
import wms.server.WmsServer;

/** The app shell after login: store selection, main menu, "More", drawer and settings, and the label rules. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * A new server comes from setUp for each test and is stopped in tearDown; tests read and edit
     * its "users" and "sessions" tables.
     */
    private WmsServer server;
    /**
     * Holds every controller built through open, in build order. tearDown pauses, stops and
     * destroys each one so that no page outlives its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Records the path of every ARouter navigation (ARouter's own pretreatment hook), so that a tap is followed to
     * the route it takes.
     */
    public static class RouteProbe implements PretreatmentService {
        /**
         * Static, so it is shared by every probe instance and every test. It is copy-on-write so
         * the test can poll it through waitUntil while navigations append to it.
         */
        static final List<String> PATHS = new CopyOnWriteArrayList<>();

        @Override
        public boolean onPretreatment(Context context, Postcard postcard) {
            // Records the path during ARouter's pretreatment step, before the route is completed,
            // so a path is captured even when the navigation then finds no page.
            PATHS.add(postcard.getPath());
            // Returning true lets every navigation go on; false would stop all routing during the
            // tests.
            return true;
        }

        /**
         * Has nothing to set up, because the recorded paths live in the static list.
         */
        @Override
        public void init(Context context) {
        }
    }

    /** Routes this test added; taken out again after each test. */
    private static final List<String> ADDED = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private static Map<String, RouteMeta> warehouse(String field) throws Exception {
        Field f = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(field);
        f.setAccessible(true);
        return (Map<String, RouteMeta>) f.get(null);
    }

    private static void installProbes() throws Exception {
        // Describes RouteProbe as a provider route at "/probe/pretreatment", so ARouter can build
        // it like any other service.
        RouteMeta probe = RouteMeta.build(RouteType.PROVIDER, RouteProbe.class, "/probe/pretreatment", "probe", null, -1, Integer.MIN_VALUE);
        // Indexing the probe under the PretreatmentService interface name lets ARouter find it
        // when it looks up a pretreatment service by type.
        warehouse("providersIndex").put(PretreatmentService.class.getName(), probe);
        // The route group maps the same path to the probe's meta, so the provider can be resolved
        // to its class.
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/probe/pretreatment", probe));
        // Remembered so that removeProbes takes this path out of the routes map again.
        ADDED.add("/probe/pretreatment");
        // PATHS is static and would otherwise still hold the previous test's paths.
        RouteProbe.PATHS.clear();
    }

    private static void removeProbes() throws Exception {
        // Once the interface entry is gone, later lookups of a pretreatment service no longer find
        // the probe.
        warehouse("providersIndex").remove(PretreatmentService.class.getName());
        for (String path : ADDED) {
            warehouse("routes").remove(path);
        }
        ADDED.clear();
    }

    @Before
    public void setUp() throws Exception {
        // The probe goes in before any page is opened, so every navigation in the test is
        // recorded.
        installProbes();
        // What SplashActivity sets up at the start: the speech settings.
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        // Later tests expect a fresh server state, for example one session after login and the
        // server's three stores.
        server = TestSupport.startServer();
        TestSupport.storeLogin("40001");
        DFCacheHelper.setStoreName("Main Warehouse");
        // Store type 1 makes the label rules pick the "/dis" pages; the rule tests switch to 0 to
        // get the "/sv" ones.
        DFCacheHelper.setStoreType(1);
        // Permissions live in static maps: each test loads its own user's from the server.
        PDAPermissionHelper.clearAllPermission();
        // The account type and pro flag are static settings that
        // labelManagersShowAndEnableLabelsPerAccountVariant changes, so every test starts from
        // JACKYUN and not pro.
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
    }

    @After
    public void tearDown() throws Exception {
        // The probe is taken out first, so even a failing page teardown leaves ARouter without the
        // test's routes.
        removeProbes();
        for (ActivityController<?> c : opened) {
            try {
                // An already finished page can throw here; the exception is ignored so the
                // remaining controllers and the server are still shut down.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        server.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void selectStoreListsSearchesAndOpensMainMenu() throws Exception {
        // Clears the stored store, its value in the login, and the store name, so
        // SelectStoreActivity starts with no choice made.
        TestSupport.storeLogin(null);
        DFCacheHelper.setStore(null);
        DFCacheHelper.setStoreName(null);
        SelectStoreActivity page = open(SelectStoreActivity.class, null);
        RecyclerView list = page.findViewById(R.id.rv_menu_list);
        // The list fills asynchronously from the server, so the test waits for its three stores
        // instead of reading them at once.
        waitUntil(() -> stores(list).size() == 3);
        EditText search = page.findViewById(R.id.et_store);
        // Typing "shop" must narrow the list to one store: "Shop Store", whose id is "40002" in
        // the checks below.
        search.setText("shop");
        idle();
        assertEquals(1, stores(list).size());
        tapRow(list, 0);
        assertEquals("Shop Store", ((TextView) page.findViewById(R.id.tv_select_store)).getText().toString());
        page.findViewById(R.id.bt_sure).performClick();
        // The confirm button starts MainActivity, stores the chosen id and finishes the selection
        // page.
        Intent next = waitForStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("40002", DFCacheHelper.getStore());
        assertTrue(page.isFinishing());
    }

    @Test
    public void mainMenuShowsLabelsWithBadgesAndRoutesTappedLabel() throws Exception {
        // Set before openMain so that MainActivity reads it when it loads the grid.
        SPUtil.setOpenNotification(true);
        MainActivity main = openMain();
        RecyclerView grid = main.findViewById(R.id.recycleview);
        // rowOf returns the adapter position of the row whose name matches the string, or fails if
        // no laid-out row has it.
        int wave = rowOf(grid, R.string.common_dis_wave_pick);
        // Badge counts arrive after the rows, so the test waits until the wave-pick row's
        // taskCount view is visible; its text is then expected to be "1".
        waitUntil(() -> {
            View row = rowView(grid, wave);
            return row != null && row.findViewById(R.id.taskCount).getVisibility() == View.VISIBLE;
        });
        assertEquals("1", ((TextView) rowView(grid, wave).findViewById(R.id.taskCount)).getText().toString());
        // The last grid entry is expected to be the More entry, after all the labels.
        assertEquals(getString(R.string.app_more),
                ((TextView) rowView(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.tv_name)).getText().toString());
        // Clears both the started intents and the probe's paths, so the wait below sees only what
        // this tap causes.
        clearStarted();
        RouteProbe.PATHS.clear();
        tapRow(grid, rowOf(grid, R.string.common_goods_out_store_check));
        // Its page (goods module) is not in the build yet: the tap reaches ARouter with the page's path.
        waitUntil(() -> RouteProbe.PATHS.contains("/goods/outStoreCheck"));
    }

    @Test
    public void labelWithoutFunctionPermissionIsRefused() throws Exception {
        // The user keeps the shelving menu but none of its functions.
        user().add("funcs", new JsonArray());
        // The page is opened after the server's user lost its function list, so the permissions
        // loaded here contain no functions.
        MainActivity main = openMain();
        RecyclerView grid = main.findViewById(R.id.recycleview);
        clearStarted();
        tapRow(grid, rowOf(grid, R.string.common_shelves));
        // String.valueOf turns a missing toast into "null", so the condition stays false rather
        // than throwing.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(getString(R.string.common_oprate_permission_denied)));
        // The refusal must not start a page as well.
        assertNull(nextStarted());
    }

    @Test
    public void moreListsFunctionsByGroupAndSearchFindsOne() throws Exception {
        MainActivity main = openMain();
        RecyclerView grid = main.findViewById(R.id.recycleview);
        clearStarted();
        // The last row is the More entry, so this tap should start FunctionMoreActivity.
        tapRow(grid, grid.getAdapter().getItemCount() - 1);
        Intent intent = waitForStarted();
        assertEquals(FunctionMoreActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is only recorded, so the test builds the activity itself to read its
        // list.
        FunctionMoreActivity more = open(FunctionMoreActivity.class, intent);
        RecyclerView all = more.findViewById(R.id.recyclerView);
        // texts collects every TextView in every laid-out row, so group headers and function names
        // appear together.
        List<String> shown = texts(all);
        assertTrue(shown.toString(), shown.contains(getString(R.string.app_warehousing)));
        assertTrue(shown.contains(getString(R.string.app_out_of_stock)));
        assertTrue(shown.contains(getString(R.string.app_other)));
        assertTrue(shown.contains(getString(R.string.common_goods_goods_weight)));
        ((android.view.ViewGroup) more.findViewById(R.id.title_right_content)).getChildAt(0).performClick();
        ((EditText) more.findViewById(R.id.searchEt)).setText(getString(R.string.common_goods_goods_weight));
        // Advances the main looper's clock by 600 ms instead of only idling, so work posted with a
        // delay after typing also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        List<String> found = texts(all);
        assertTrue(found.toString(), found.contains(getString(R.string.common_goods_goods_weight)));
        // The search keeps only matching functions, so shelving must drop out.
        assertFalse(found.contains(getString(R.string.common_shelves)));
    }

    @Test
    public void drawerSwitchesWarehouseAndAccountAndLogsOut() throws Exception {
        MainActivity main = openMain();
        // The drawer's view is present in the page's layout, so its rows can be clicked without
        // opening the drawer.
        View menu = main.findViewById(R.id.menu_view);
        clearStarted();
        menu.findViewById(R.id.layout_warehouse).performClick();
        assertEquals(SelectStoreActivity.class.getName(), waitForStarted().getComponent().getClassName());
        menu.findViewById(R.id.layout_member).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        // Logging in left one session on the server; logging out must delete it, finish the page,
        // and clear the stored token and store.
        assertEquals(1, server.table("sessions").size());
        menu.findViewById(R.id.btn_login_out).performClick();
        waitUntil(main::isFinishing);
        assertEquals(0, server.table("sessions").size());
        // Either null or empty counts as cleared.
        assertTrue(DFCacheHelper.getToken() == null || DFCacheHelper.getToken().isEmpty());
        assertTrue(DFCacheHelper.getStore() == null || DFCacheHelper.getStore().isEmpty());
    }

    @Test
    public void settingsListOpensEachScreenAndAssistAndAbout() throws Exception {
        SystemSetActivity set = open(SystemSetActivity.class, null);
        ListView list = set.findViewById(R.id.listView);
        // The list must contain exactly these screens in this order: row i must start expected[i].
        Class<?>[] expected = {LanguageSettingsActivity.class, NotificationSetActivity.class, SetSpeechActivity.class,
                WavePickingTypeSetActivity.class, SetPcActivity.class, BtActivity.class, RFIDSetActivity.class,
                GoodsAttrSetActivity.class, PingNetWorkActivity.class, SpecialSettingsActivity.class};
        // Comparing the count makes an added or removed entry fail the test as well.
        assertEquals(expected.length, list.getAdapter().getCount());
        clearStarted();
        for (int i = 0; i < expected.length; i++) {
            // Clicks row i with a freshly built row view, and with the position also passed as the
            // id.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            Intent intent = waitForStarted();
            assertEquals(expected[i].getName(), intent.getComponent().getClassName());
            // Each screen is started for real from its intent and must not finish itself during
            // setup.
            Activity screen = open((Class<? extends Activity>) expected[i], intent);
            assertFalse(expected[i].getSimpleName(), screen.isFinishing());
            // Drops anything the screen started by itself, so the next row's intent is read.
            clearStarted();
        }
        // These two screens have no row in the list, so they are reached through their ARouter
        // paths.
        ARouter.getInstance().build("/app/setGichika").navigation();
        assertEquals(GichikaActivity.class.getName(), waitForStarted().getComponent().getClassName());
        ARouter.getInstance().build("/app/transit").navigation();
        assertEquals(TransitActivity.class.getName(), waitForStarted().getComponent().getClassName());
        // Opened only to check that it starts without throwing.
        open(SetBtCarAddrActivity.class, null);

        AssistFuncActivity assist = open(AssistFuncActivity.class, null);
        ListView assistList = assist.findViewById(R.id.listView);
        clearStarted();
        // The row view may be null here; positions 1 and 2 must open the network ping and barcode
        // test screens, while position 0 is not checked.
        assistList.performItemClick(null, 1, 1);
        assertEquals(PingNetWorkActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assistList.performItemClick(null, 2, 2);
        Intent barcode = waitForStarted();
        assertEquals(BarcodeTestActivity.class.getName(), barcode.getComponent().getClassName());
        open(BarcodeTestActivity.class, barcode);

        AboutActivity about = open(AboutActivity.class, null);
        String version = ((TextView) about.findViewById(R.id.tv_version)).getText().toString();
        // Example: with version name 1.2 the text must contain "[V1.2]".
        assertTrue(version, version.contains("[V" + BuildConfig.VERSION_NAME + "]"));
    }

    @Test
    public void notificationSetOpensToastStyleWhichKeepsTheChosenPosition() throws Exception {
        NotificationSetActivity notify = open(NotificationSetActivity.class, null);
        TextView style = notify.findViewById(R.id.toastStyle);
        // Before any choice the style row shows the default label.
        assertEquals(getString(R.string.app_toast_style_default), style.getText().toString());
        clearStarted();
        style.performClick();
        Intent intent = waitForStarted();
        assertEquals(ToastStyleSetActivity.class.getName(), intent.getComponent().getClassName());
        ToastStyleSetActivity toast = open(ToastStyleSetActivity.class, intent);
        toast.findViewById(R.id.gravityTop).performClick();
        // The last controller opened is the toast style screen; it is paused before the saved
        // config is read, so the choice must be stored by then.
        opened.get(opened.size() - 1).pause();
        assertEquals(Gravity.TOP, DFToast.loadConfig().getGravity());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void routerUtilOpensThePageOfTheCachedModeElseTheFirstPermitted() throws Exception {
        // Loads the server user's full permissions by opening the main page.
        loadPermissions();
        LabelItemBean shelf = label(PdaMenu.PDA_SHELF);
        // The cached shelving mode picks the page: the by-task mode routes to
        // "/dis/shelf_by_task", and the other mode to "/goods/recommendshelves".
        LabelCacheHelper.setGoodsShelvesModel("按任务上架");
        assertEquals("/dis/shelf_by_task", route(shelf));
        LabelCacheHelper.setGoodsShelvesModel("推荐上架");
        assertEquals("/goods/recommendshelves", route(shelf));
        LabelItemBean inventory = label(PdaMenu.PDA_INVENTORY);
        LabelCacheHelper.setInventoryType("无单盘点");
        assertEquals("/dis/noListInventory", route(inventory));
        // With store type 0 the same inventory mode routes to "/sv/noListInventory" instead of the
        // "/dis" page.
        DFCacheHelper.setStoreType(0);
        assertEquals("/sv/noListInventory", route(inventory));
        // Put back to 1 so the remaining routes are the "/dis" variants.
        DFCacheHelper.setStoreType(1);
        // Without the cached mode's own function the first permitted page of the fixed order opens.
        user().add("funcs", array("pda_goods_shelves", "pda_dis_shelf_by_task"));
        // The permission maps are static, so the edited function list only takes effect after
        // clearing and reloading.
        loadPermissions();
        LabelCacheHelper.setGoodsShelvesModel("推荐上架");
        // The cached mode's page is not permitted, so the first permitted page of the fixed order
        // opens: "/goods/shelves".
        assertEquals("/goods/shelves", route(shelf));
        LabelCacheHelper.setPickUpReturnModel("按货归还");
        // Checks the picking-and-returning label in the same way, with its cached return mode.
        assertEquals("/dis/return_goods_by_goods", route(label(PdaMenu.PDA_PICKING_AND_RETURNING)));
    }

    @Test
    public void labelManagersShowAndEnableLabelsPerAccountVariant() {
        DFCacheHelper.setStoreType(1);
        // A manager is fetched again after every change, because the store type and account type
        // decide which labels it holds.
        LabelManager jkyExact = LabelManagerFactory.getLabelManager();
        // JACKYUN with store type 1 offers the "/dis" order-for-goods page, not the "/sv" one, and
        // offers QC registration.
        assertTrue(find(jkyExact, "/dis/order_for_goods").isAvailable());
        assertNull(find(jkyExact, "/sv/order_for_goods"));
        assertTrue(find(jkyExact, "/goods/qcRegister").isAvailable());
        DFCacheHelper.setStoreType(0);
        LabelManager jkyInexact = LabelManagerFactory.getLabelManager();
        // With store type 0 the shelving label is still listed but marked unavailable, and the
        // "/sv" order-for-goods label appears.
        assertFalse(labelIn(jkyInexact, PdaMenu.PDA_SHELF).isAvailable());
        assertNotNull(find(jkyInexact, "/sv/order_for_goods"));
        // A WDGJ_J account that is not pro has no shelving label and no QC registration.
        PdaTypeUtil.setAccountType("WDGJ_J");
        LabelManager wdgjNormal = LabelManagerFactory.getLabelManager();
        assertNull(labelIn(wdgjNormal, PdaMenu.PDA_SHELF));
        assertNull(find(wdgjNormal, "/goods/qcRegister"));
        // A pro account lists shelving; it is unavailable with store type 0 and available with
        // type 1.
        PdaTypeUtil.setIsWdgjPro(true);
        LabelManager wdgjProInexact = LabelManagerFactory.getLabelManager();
        assertFalse(labelIn(wdgjProInexact, PdaMenu.PDA_SHELF).isAvailable());
        DFCacheHelper.setStoreType(1);
        LabelManager wdgjProExact = LabelManagerFactory.getLabelManager();
        assertTrue(labelIn(wdgjProExact, PdaMenu.PDA_SHELF).isAvailable());
        assertNotNull(find(wdgjProExact, "/dis/out/of/warehouse"));
        // The pro account with store type 1 has the out-of-warehouse label but no arrival
        // registration.
        assertNull(find(wdgjProExact, "/goods/arrival_registration"));
    }

    @Test
    public void unavailableLabelAndMissingMenuAreRefusedBeforeRouting() throws Exception {
        // The user keeps only the shelving module, so goods weighing is a missing menu.
        user().add("modules", array("pda_Shelf"));
        loadPermissions();
        DFCacheHelper.setStoreType(0);
        clearStarted();
        // The label exists but is unavailable with store type 0. go must refuse it with a toast
        // before it reaches the permission step, which throws if called.
        RouterUtil.go(labelIn(LabelManagerFactory.getLabelManager(), PdaMenu.PDA_SHELF), () -> {
            throw new AssertionError("an unavailable label asks for no permission");
        });
        // latestToastBody strips the part before ": ", so only the message is compared.
        assertEquals(getString(R.string.app_simplify_warehouse_tips), latestToastBody());
        DFCacheHelper.setStoreType(1);
        boolean[] refused = {false};
        // The refusal callback runs because the user lacks the goods-weighing menu; the array lets
        // the lambda record that.
        RouterUtil.go(label(PdaMenu.PDA_GOODS_WEIGHING), () -> refused[0] = true);
        assertTrue(refused[0]);
        idle();
        // Idling first makes sure that no navigation was only posted rather than never started.
        assertNull(nextStarted());
    }

    @Test
    public void interceptorStopsAFunctionPathWithoutPermissionAndPassesOthers() throws Exception {
        // The only function the user keeps is the plain shelving one.
        user().add("funcs", array("pda_goods_shelves"));
        loadPermissions();
        clearStarted();
        // Navigating straight to a function's path, without a label, is still checked; here the
        // user lacks the recommended-shelving function.
        ARouter.getInstance().build("/goods/recommendshelves").navigation();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(getString(R.string.common_oprate_permission_denied)));
        idle();
        assertNull(nextStarted());
        // The permitted function's path passes and starts GoodsShelvesActivity.
        ARouter.getInstance().build("/goods/shelves").navigation();
        assertEquals(GoodsShelvesActivity.class.getName(), waitForStarted().getComponent().getClassName());
        // A path that no function permission names is not checked.
        ARouter.getInstance().build("/app/transit").navigation();
        assertEquals(TransitActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject user() {
        // The first user in the server's table is the one the tests edit. Changes to this
        // JsonObject happen in place, before the next permission load, so the server answers with
        // the edited lists.
        return server.table("users").get(0).getAsJsonObject();
    }

    private static JsonArray array(String... values) {
        // Builds a Gson array from the given strings, in order.
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    private MainActivity openMain() throws Exception {
        // The store's detail is answered apart and sets the store type: marked unanswered until then.
        DFCacheHelper.setLogicalWarehouseIds("unanswered");
        // Opened after the marker is set, so the wait below can tell when the store's own detail
        // has arrived.
        MainActivity main = open(MainActivity.class, null);
        // The menu and then the function permissions are loaded; the second answer saves both.
        waitUntil(() -> !StringCache.get("permission_key", "").isEmpty());
        // A store type a test sets comes after the store's own.
        waitUntil(() -> DFCacheHelper.getLogicalWarehouseIds().isEmpty());
        // Runs the main looper's remaining work, so the grid shows the loaded labels.
        idle();
        return main;
    }

    /** Loads the user's permissions from the server as the main menu does. */
    private void loadPermissions() throws Exception {
        // Clears the static maps first, so permissions from an earlier load cannot survive the
        // reload.
        PDAPermissionHelper.clearAllPermission();
        MainActivity main = openMain();
        // Only the load matters; the page stays in opened and is destroyed in tearDown.
        assertNotNull(main);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Without an intent Robolectric builds a default launch intent for the class.
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        opened.add(c);
        // setup takes the activity through create, start and resume before the looper is idled.
        c.setup();
        idle();
        return c.get();
    }

    private static LabelItemBean label(PdaMenu menu) {
        return labelIn(LabelManagerFactory.getLabelManager(), menu);
    }

    private static LabelItemBean labelIn(LabelManager manager, PdaMenu menu) {
        // Returns the first label whose tag code equals the menu's, or null when the manager holds
        // none, as the account-variant checks expect.
        for (LabelItemBean item : manager.getAll()) {
            if (menu.getTagCode().equals(item.getTagCode())) {
                return item;
            }
        }
        return null;
    }

    private static LabelItemBean find(LabelManager manager, String path) {
        for (LabelItemBean item : manager.getAll()) {
            // Matches by ARouter path and returns null when no label has it.
            if (path.equals(item.getPath())) {
                return item;
            }
        }
        return null;
    }

    /** The route a label takes: the ARouter path of the page it starts. */
    private String route(LabelItemBean item) throws Exception {
        // Cleared so that the first recorded path belongs to this go call.
        RouteProbe.PATHS.clear();
        // The refusal callback throws, so a route that is refused fails the test instead of timing
        // out.
        RouterUtil.go(item, () -> {
            throw new AssertionError("no permission for " + item.getTagCode());
        });
        waitUntil(() -> !RouteProbe.PATHS.isEmpty());
        // Only the first path counts; a page that then routes on adds later entries.
        return RouteProbe.PATHS.get(0);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String getString(int res) {
        return app().getString(res);
    }

    private static String latestToastBody() {
        // String.valueOf yields "null" when no toast was shown.
        String text = String.valueOf(ShadowToast.getTextOfLatestToast());
        int colon = text.indexOf(": ");
        // Example: "Tip: Not allowed" gives "Not allowed"; a text without ": " is returned whole.
        return colon < 0 ? text : text.substring(colon + 2);
    }

    private static Intent nextStarted() {
        // Robolectric removes the returned intent from its queue, so each call gives the next one
        // and null once the queue is empty.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static Intent waitForStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // waitFor polls the condition; the array carries the intent out of the lambda, which can
        // only assign to an element.
        if (!TestSupport.waitFor(() -> (next[0] = nextStarted()) != null)) {
            throw new AssertionError("no page started");
        }
        return next[0];
    }

    private static List<?> stores(RecyclerView list) {
        // Reads the adapter's data rather than its views, so rows that are not laid out still
        // count.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static int rowOf(RecyclerView list, int labelRes) {
        // Idles first, so the adapter's pending updates are applied before rows are looked up.
        idle();
        String text = getString(labelRes);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowView(list, i);
            if (row != null && text.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    private static View rowView(RecyclerView list, int position) {
        // Measuring and laying out by hand at 480 by 4000 pixels binds the rows that fit, so
        // findViewHolderForAdapterPosition can return them; a row beyond that height yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static void tapRow(RecyclerView list, int position) throws InterruptedException {
        // The home grid takes one tap per 1.2 s (OnClickUtils): tap at a person's pace.
        Thread.sleep(1300);
        View row = rowView(list, position);
        // A null row means the position was not laid out within the 4000-pixel height.
        assertNotNull("row " + position, row);
        row.performClick();
        idle();
    }

    /** The texts of the rows a list shows. */
    private static List<String> texts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Rows that are not laid out are skipped, so only what fits in the measured height is
        // returned.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowView(list, i);
            if (row != null) {
                collect(row, out);
            }
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Any TextView subclass, such as a button, counts as text; groups are walked depth first
        // in child order, so texts keep their on-screen order.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
