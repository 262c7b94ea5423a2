/*
 * Drives the common library's Android pages under Robolectric. Each test opens a page the way its
 * callers do, through an ARouter path or the page's static start helper, from a bare host
 * activity. It then takes the Intent the host started, builds the target activity from it, types,
 * scans or taps, and checks the activity result, the latest toast or the server's tables. setUp
 * and tearDown give each test a freshly started server and reset the cached user settings
 * afterwards. Pages that wait on the server are polled until ready rather than assumed ready, and
 * router outcomes are kept for failure messages.
 */
package df.jky.pda.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import df.jky.pda.TestSupport;
import df.jky.pda.common.addbatch.GoodsAddBatchActivity;
import df.jky.pda.common.addbatch.bean.BatchRequestBean;
import df.jky.pda.common.addproductionbatch.ProductionBatchActivity;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.cache.ShelfSettingCache;
import df.jky.pda.common.function.inventory.activity.InventorySetActivity;
import df.jky.pda.common.function.inventory.bean.InventorySetCache;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.shelfsetting.ShelfSettingActivity;
import df.jky.pda.common.sncheckout.activity.GoodsSerialCheckOutActivity;
import df.jky.pda.common.sncheckout.activity.InspectSerialCheckOutActivity;
import df.jky.pda.common.sncheckout.activity.TaskPickSerialCheckActivity;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.bean.UserConfigBean;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.speech.DFSpeeckUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import wms.server.WmsServer;

/** The common library's shared pages, opened the way their callers open them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {
    /**
     * Router outcomes ("lost", "interrupted" or "arrived" plus the path), appended by route's
     * callback and printed by next and waitFor when a page never opens or a wait times out; JUnit
     * builds a new test instance per test, so it starts empty each time.
     */
    private final List<String> routing = new ArrayList<>();
    /**
     * Started in setUp and stopped in tearDown; tests read its "batches" table to see what a page
     * created.
     */
    private WmsServer server;
    /**
     * The plain activity every navigation starts from; next() reads the activities it started, and
     * route() passes it as the activity that receives results.
     */
    private ActivityController<Activity> host;

    @Before
    public void setUp() throws Exception {
        // The server comes up first and the login is stored before the host or any page is built,
        // so pages created later in the test find both.
        server = TestSupport.startServer();
        TestSupport.storeLogin("40001");
        // the speech engine the app's start (SplashActivity) sets up; failures are spoken too
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        // setup() takes the host through create, start and resume, so it can start activities for
        // a result.
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        // Putting back an empty user drops any config list a test stored (the serial-limit test
        // does), so those settings don't carry into the next test.
        UserCache.putUser(new UserConfigBean());
        host.close();
        server.stop();
    }

    @Test
    public void addBatchCreatesTheTypedBatchOnTheServerAndReturnsIt() throws Exception {
        // 0 means the goods is not period-managed, so no expiry date is needed before confirming.
        GoodsAddBatchActivity page = addBatchPage(0);
        EditText batchNo = page.findViewById(R.id.edt_batch_no);
        View confirm = page.findViewById(R.id.bt_confirm);
        // confirm shows once the SKU's batches have come from the server and a number is typed
        waitFor(() -> {
            // The number is set again on each poll, so it is in the field whenever the SKU's
            // batches arrive and the page decides whether to show confirm.
            batchNo.setText("mug2602");
            return confirm.getVisibility() == View.VISIBLE;
        });
        confirm.performClick();
        // Confirming a new batch goes to the server first, so the page finishes only later and is
        // polled for; compare the existing-batch test, which finishes at once.
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        ReceiveGoods.BatchInfoBean batch = shadowOf(page).getResultIntent().getParcelableExtra("batch");
        // Typed as "mug2602" and returned as "MUG2602": the page upper-cases the number before it
        // sends it.
        assertEquals("MUG2602", batch.getBatchNo());
        assertEquals(1, batch.getContain());
        // The quotes make this match the whole JSON string value in the table's text, not just
        // part of a longer number.
        assertTrue(server.table("batches").toString().contains("\"MUG2602\""));
    }

    @Test
    public void productionBatchCreatesTheNewBatchOfAReceivedRow() throws Exception {
        // One received row of 5 units with no batch number yet, sent in the bundle keys the
        // callers use.
        BatchRequestBean row = new BatchRequestBean();
        row.setQuantityReceived(5);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("batchInfoList", new ArrayList<>(Arrays.asList(row)));
        bundle.putString("skuId", "71003");
        bundle.putString("ownerId", "50002");
        bundle.putInt("isPeriodManage", 0);
        route(ARouter.getInstance().build("/common/addProductionBatch").with(bundle), 2);
        ProductionBatchActivity page = open(ProductionBatchActivity.class);
        View submit = page.findViewById(R.id.btn_submit);
        // Submit shows only once the page has loaded what it needs for the row.
        waitFor(() -> submit.getVisibility() == View.VISIBLE);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Without a layout pass the list has no children, so row 0's editor could not be found.
        layout(list);
        ((EditText) list.getChildAt(0).findViewById(R.id.edt_batch_no)).setText("MUG2603");
        submit.performClick();
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        List<BatchRequestBean> rows = shadowOf(page).getResultIntent().getParcelableArrayListExtra("productionBatchList");
        // The returned row carries the number typed into its editor.
        assertEquals("MUG2603", rows.get(0).getBatchNo());
        assertTrue(server.table("batches").toString().contains("\"MUG2603\""));
    }

    @Test
    public void productionBatchRefusesARowWhoseTypedBatchNumberWasCleared() throws Exception {
        BatchRequestBean row = new BatchRequestBean();
        row.setQuantityReceived(5);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("batchInfoList", new ArrayList<>(Arrays.asList(row)));
        bundle.putString("skuId", "71003");
        bundle.putString("ownerId", "50002");
        bundle.putInt("isPeriodManage", 0);
        route(ARouter.getInstance().build("/common/addProductionBatch").with(bundle), 2);
        ProductionBatchActivity page = open(ProductionBatchActivity.class);
        View submit = page.findViewById(R.id.btn_submit);
        waitFor(() -> submit.getVisibility() == View.VISIBLE);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        layout(list);
        EditText batchNo = list.getChildAt(0).findViewById(R.id.edt_batch_no);
        // Typed and then cleared: the row must take the empty value back rather than keep
        // "MUG2604".
        batchNo.setText("MUG2604");
        batchNo.setText("");
        // Cleared so the toast checked below is the one that submit raises.
        ShadowToast.reset();
        submit.performClick();
        // The refusal comes before any server call, so the page is still open right after the
        // click.
        assertFalse(page.isFinishing());
        // Checked with endsWith because the shown toast can carry text before the message
        // resource.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(page.getString(R.string.common_batch_empty_error)));
        // The number typed before clearing never reached the server.
        assertFalse(server.table("batches").toString().contains("MUG2604"));
    }

    @Test
    public void inventoryAndShelfSettingsAreSavedForThePagesThatReadThem() throws Exception {
        // With DATA_TYPE "0", the inventory-mode section is shown (asserted below).
        route(ARouter.getInstance().build("/common/inventorySet").withString("DATA_TYPE", "0"), 3);
        try (ActivityController<InventorySetActivity> c = Robolectric.buildActivity(InventorySetActivity.class,
                next(InventorySetActivity.class)).setup()) {
            InventorySetActivity page = c.get();
            assertEquals(View.VISIBLE, page.findViewById(R.id.layoutInventoryMode).getVisibility());
            page.findViewById(R.id.btn_goods_remarks).performClick();
            // The page is paused before the controller closes it, so anything saved on leaving has
            // run before the cache is read.
            c.pause();
        }
        assertTrue(InventorySetCache.getInventorySet().isInputRemark());

        route(ARouter.getInstance().build("/common/shelf_setting"), 4);
        try (ActivityController<ShelfSettingActivity> c = Robolectric.buildActivity(ShelfSettingActivity.class,
                next(ShelfSettingActivity.class)).setup()) {
            ShelfSettingActivity page = c.get();
            ((EditText) page.findViewById(R.id.et_source_position)).setText(" A-01-01 ");
            page.findViewById(R.id.btn_shelf_to_confirm).performClick();
            c.pause();
        }
        assertEquals("A-01-01", ShelfSettingCache.getBean().getSourcePosition());
        assertTrue(ShelfSettingCache.getBean().isConfirmShelf());
    }

    @Test
    public void addSerialRefusesRepeatsAndStockedSerialsAndKeepsTheCount() throws Exception {
        // Opens the add-serial page for one goods line with a count of 2, which the third scan
        // below runs into.
        GoodsAddSerialActivity.start(host.get(), "6900000000011", "71001", "70001", 2, "two at most", -1, false,
                null, null, null, "50001", "", 5);
        GoodsAddSerialActivity page = open(GoodsAddSerialActivity.class);
        EditText scan = page.findViewById(R.id.edt_goods_barcode);
        TextView total = page.findViewById(R.id.snTotal);
        // Accepted: the count label now ends in 1.
        scanAndWait(scan, "SN2001", () -> total.getText().toString().endsWith("1"));
        // A repeat differing only in case is refused, and the toast names the code as it was
        // scanned.
        scanAndWait(scan, "sn2001", CommonJobsTest::toastShown);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("sn2001"));
        // Refused: this serial already exists on the server, as the check-out tests show by
        // accepting it.
        scanAndWait(scan, "SN1001", CommonJobsTest::toastShown);
        scanAndWait(scan, "SN2002", () -> total.getText().toString().endsWith("2"));
        // A third new serial is refused because two are already held for a count of 2.
        scanAndWait(scan, "SN2003", CommonJobsTest::toastShown);
        page.findViewById(R.id.bt_confirm).performClick();
        // Confirm sets the result at once, so no wait is needed before reading it.
        List<String> sns = shadowOf(page).getResultIntent().getStringArrayListExtra("snList");
        assertEquals(2, sns.size());
        // Only membership is checked here; the returned order is not.
        assertTrue(sns.containsAll(Arrays.asList("SN2001", "SN2002")));
    }

    @Test
    public void stockOutSerialsAreVerifiedUpToTheCount() throws Exception {
        // Stock-out sends only the snInfo bundle, with no goods line.
        checkOut("/common/stockout_addSerial", GoodsSerialCheckOutActivity.class, null);
    }

    @Test
    public void inspectionSerialsAreVerifiedUpToTheCount() throws Exception {
        // inspection sends the order's goods line too
        checkOut("/common/inspect_stockout_addSerial", InspectSerialCheckOutActivity.class,
                "{\"skuId\":\"71001\",\"goodsId\":\"70001\",\"sellCount\":2,\"isSn\":\"1\",\"positionList\":[]}");
    }

    @Test
    public void taskPickSerialsAreVerifiedUpToTheCount() throws Exception {
        // Same flow as stock-out, through the task-pick route.
        checkOut("/common/taskPick_addSerial", TaskPickSerialCheckActivity.class, null);
    }

    @Test
    public void selectGoodsReturnsTheTappedGoods() throws Exception {
        List<SelectGoodsBean> goods = new ArrayList<>();
        for (String sku : new String[]{"71001", "71002"}) {
            SelectGoodsBean bean = new SelectGoodsBean();
            bean.setSkuId(sku);
            bean.setGoodsName("T-shirt");
            // The barcode is "69000000000" plus the SKU's last two digits; for "71001",
            // substring(3) is "01", giving "6900000000001".
            bean.setGoodsBarcode("69000000000" + sku.substring(3));
            goods.add(bean);
        }
        // Plain start: a single choice, returned as the chosen SKU id.
        SelectGoodsActivity.start(host.get(), goods);
        SelectGoodsActivity page = open(SelectGoodsActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerview);
        layout(list);
        // Both rows are bound because layout() gives the list 1600 pixels of height.
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The second row was tapped, so its SKU id, 71002, comes back under "SELECT_GOODS".
        assertEquals("71002", shadowOf(page).getResultIntent().getStringExtra("SELECT_GOODS"));
    }

    @Test
    public void showImageOpensTheTappedGoodsPictureAndATapCloses() throws Exception {
        SelectGoodsBean bean = new SelectGoodsBean();
        bean.setSkuId("71003");
        ImageBean img = new ImageBean();
        // The 400x400 picture URL is served by the test server; the page passes it on unchanged.
        img.setPic400x400(server.getUrl() + "/img/71003-400.png");
        bean.setImgUrl(img);
        SelectGoodsActivity.start(host.get(), Arrays.asList(bean));
        SelectGoodsActivity list = open(SelectGoodsActivity.class);
        RecyclerView goods = list.findViewById(R.id.recyclerview);
        layout(goods);
        goods.getChildAt(0).findViewById(R.id.iv_goods_pic).performClick();
        // The tap starts the picture page from the list page, so the Intent is read from that page
        // and not from the host.
        Intent show = shadowOf(list).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(server.getUrl() + "/img/71003-400.png", show.getStringExtra("url"));
        ShowImageActivity page = Robolectric.buildActivity(ShowImageActivity.class, show).setup().get();
        // A tap on the zoomed image closes the page at once.
        page.findViewById(R.id.iv_zoom).performClick();
        assertTrue(page.isFinishing());
    }

    // ------------------------------------------------------------------ rules the pages rest on

    @Test
    public void aTypedBatchTheSkuHasComesBackWithoutCreatingOne() throws Exception {
        // Counted before, so the test can show below that no row was added.
        int before = server.table("batches").size();
        GoodsAddBatchActivity page = addBatchPage(0);
        EditText batchNo = page.findViewById(R.id.edt_batch_no);
        View confirm = page.findViewById(R.id.bt_confirm);
        waitFor(() -> {
            // "mug2601" matches a batch the SKU already has on the server, returned as b-1.
            batchNo.setText("mug2601");
            return confirm.getVisibility() == View.VISIBLE;
        });
        confirm.performClick();
        // No server create is needed for an existing batch, so the page finishes right after the
        // click, with no wait.
        assertTrue(page.isFinishing());
        ReceiveGoods.BatchInfoBean batch = shadowOf(page).getResultIntent().getParcelableExtra("batch");
        assertEquals("b-1", batch.getBatchId());
        assertEquals(before, server.table("batches").size());
    }

    @Test
    public void aPeriodManagedBatchCannotBeConfirmedWithoutItsExpiry() throws Exception {
        GoodsAddBatchActivity page = addBatchPage(1);
        EditText batchNo = page.findViewById(R.id.edt_batch_no);
        TextView expiry = page.findViewById(R.id.tv_expiration_date);
        View confirm = page.findViewById(R.id.bt_confirm);
        waitFor(() -> {
            // For a period-managed goods, confirm only shows once an expiry is set as well as a
            // number.
            expiry.setText("2028-06-30");
            batchNo.setText("MUG2604");
            return confirm.getVisibility() == View.VISIBLE;
        });
        // Clearing the expiry hides confirm again at once.
        expiry.setText("");
        assertEquals(View.GONE, confirm.getVisibility());
        // The title-bar action is tapped anyway; the table check below shows nothing was created
        // by it.
        page.getRightTextView().performClick();
        assertFalse(server.table("batches").toString().contains("PC71003"));
    }

    @Test
    public void stockOutRefusesAShippedSerialWhenTheLimitSettingSaysSo() throws Exception {
        UserConfigBean user = new UserConfigBean();
        // The limit setting is on, with its type list as given; these values are read from the
        // cached user.
        user.setConfigList(new ArrayList<>(Arrays.asList(
                config(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT, "1"),
                config(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_TYPE, "0,3"))));
        UserCache.putUser(user);
        Bundle snInfo = snInfo();
        // The bundle allows serials missing from stock, yet SN1003 is still refused below, so the
        // user setting decides.
        snInfo.putBoolean("unExistSerialAbleCheckOut", true);
        route(ARouter.getInstance().build("/common/stockout_addSerial").withBundle("snInfo", snInfo), 6);
        GoodsSerialCheckOutActivity page = open(GoodsSerialCheckOutActivity.class);
        EditText scan = page.findViewById(R.id.edt_goods_barcode);
        TextView total = page.findViewById(R.id.snTotal);
        scanAndWait(scan, "SN1003", CommonJobsTest::toastShown);
        // The refused scan left the count at 0.
        assertTrue(total.getText().toString(), total.getText().toString().endsWith("0"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("SN1003"));
        // A serial in stock is still accepted under the same setting.
        scanAndWait(scan, "SN1001", () -> total.getText().toString().endsWith("1"));
        assertTrue(total.getText().toString(), total.getText().toString().endsWith("1"));
    }

    private GoodsAddBatchActivity addBatchPage(int isPeriodManage) throws Exception {
        // The extras as the callers send them, including the key "shelfLiftUnit" as spelled;
        // request code 1.
        route(ARouter.getInstance().build("/common/addBatch").withString("skuId", "71003")
                .withInt("isPeriodManage", isPeriodManage).withString("shelfLife", "24").withString("shelfLiftUnit", "month")
                .withString("ownerId", "50002").withString("goodsNo", "G-MUG"), 1);
        GoodsAddBatchActivity page = open(GoodsAddBatchActivity.class);
        // typing opens once the user's batch rights and the month-period setting have come
        waitFor(() -> page.findViewById(R.id.edt_batch_no).isEnabled()
                && page.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        return page;
    }

    private static ConfigBean config(UserConfigKeys key, String value) {
        ConfigBean bean = new ConfigBean();
        // The setting is keyed by the enum's cfgKey string, which is what the config list holds.
        bean.setCfgKey(key.getCfgKey());
        bean.setCfgValue(value);
        return bean;
    }

    /** What the stock-out callers put in "snInfo" for one serial-managed goods line of two. */
    private static Bundle snInfo() {
        Bundle snInfo = new Bundle();
        snInfo.putString("skuId", "71001");
        snInfo.putString("goodsId", "70001");
        snInfo.putString("ownerId", "50001");
        snInfo.putString("warehouseId", "40001");
        snInfo.putString("goodsBarcode", "6900000000011");
        // The count goes as a string, and the empty list means no serial has been scanned for the
        // line yet.
        snInfo.putString("totalCount", "2");
        snInfo.putStringArrayList("snList", new ArrayList<>());
        return snInfo;
    }

    /** Opens a serial check-out page by its route with the snInfo bundle its callers send, scans and confirms. */
    private <T extends Activity> void checkOut(String path, Class<T> type, String goodsLine) throws Exception {
        Bundle snInfo = snInfo();
        // Only inspection adds a goods line; the other routes send the bundle alone.
        if (goodsLine != null) {
            snInfo.putString("goods", goodsLine);
        }
        route(ARouter.getInstance().build(path).withBundle("snInfo", snInfo), 6);
        T page = open(type);
        EditText scan = page.findViewById(R.id.edt_goods_barcode);
        TextView total = page.findViewById(R.id.snTotal);
        // SN1001 and SN1002 exist on the server and are accepted, each raising the count.
        scanAndWait(scan, "SN1001", () -> total.getText().toString().endsWith("1"));
        assertTrue(total.getText().toString(), total.getText().toString().endsWith("1"));
        scanAndWait(scan, "SN1002", () -> total.getText().toString().endsWith("2"));
        // SN2009 is refused, and the count stays at 2.
        scanAndWait(scan, "SN2009", CommonJobsTest::toastShown);
        assertTrue(total.getText().toString(), total.getText().toString().endsWith("2"));
        page.findViewById(R.id.bt_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Scanned as SN1001 then SN1002, but returned newest first.
        assertEquals(Arrays.asList("SN1002", "SN1001"), shadowOf(page).getResultIntent().getStringArrayListExtra("snList"));
    }

    /** Navigates from the host page as the callers do (for a result), noting what the router reports. */
    private void route(Postcard postcard, int requestCode) {
        // Navigating for a result with this request code means the page's setResult comes back to
        // the host, as it does for the callers.
        postcard.navigation(host.get(), requestCode, new NavCallback() {
            @Override
            public void onLost(Postcard p) {
                // Recorded when no route matches the path, so next() can report it instead of just
                // "nothing opened".
                routing.add("lost " + p.getPath());
            }

            @Override
            public void onInterrupt(Postcard p) {
                routing.add("interrupted " + p.getPath());
            }

            @Override
            public void onArrival(Postcard p) {
                routing.add("arrived " + p.getPath());
            }
        });
    }

    private <T extends Activity> T open(Class<T> type) throws Exception {
        // Builds the page from the Intent the host started and takes it through create, start and
        // resume, so its loading begins.
        return Robolectric.buildActivity(type, next(type)).setup().get();
    }

    private Intent next(Class<? extends Activity> type) throws Exception {
        // Polls the host for the next activity it started; null means nothing was started within
        // the wait.
        Intent next = TestSupport.waitForNextActivity(host.get());
        assertNotNull("nothing opened " + routing, next);
        // Checking the class makes a route to the wrong page fail here rather than later with a
        // cast error.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * A scanner types the whole code at once; then what the page shows once the server's answer is in (the count, or
     * the toast of a refusal) is awaited: the page takes no scan while it waits on the server.
     */
    private static void scanAndWait(EditText scan, String code, BooleanSupplier shown) throws InterruptedException {
        // Reset so that toastShown sees only a toast raised by this scan.
        ShadowToast.reset();
        // The whole code arrives in one edit, as from a scanner, rather than key by key.
        scan.setText(code);
        assertTrue("scan of " + code + " not answered; last toast: " + ShadowToast.getTextOfLatestToast(),
                TestSupport.waitFor(shown));
    }

    private static boolean toastShown() {
        // True once any toast has been shown since the last reset.
        return ShadowToast.getTextOfLatestToast() != null;
    }

    /** Lays a list out at its own width (taller than the screen, so that every row is bound). */
    private static void layout(View view) {
        // Before its first layout the list is 0 wide, so 320 is used; at 0 it would bind no rows.
        int width = view.getWidth() > 0 ? view.getWidth() : 320;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // Laid out at its own position with the measured size, so the children's bounds match the
        // measure.
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + 1600);
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Unlike TestSupport.waitFor, a timeout here fails the test and reports the last toast and
        // the router outcomes.
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast() + " " + routing, TestSupport.waitFor(done));
    }

    @Test
    public void selectGoodsRefusesAMultipleChoiceLeftWithNothingChecked() throws Exception {
        List<SelectGoodsBean> goods = new ArrayList<>();
        for (String sku : new String[]{"71001", "71002"}) {
            SelectGoodsBean bean = new SelectGoodsBean();
            bean.setSkuId(sku);
            bean.setGoodsName("T-shirt");
            bean.setGoodsBarcode("69000000000" + sku.substring(3));
            goods.add(bean);
        }
        // receiptStart opens the multiple-choice mode, where a tap ticks or unticks a row.
        SelectGoodsActivity.receiptStart(host.get(), goods);
        SelectGoodsActivity page = open(SelectGoodsActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerview);
        layout(list);
        // The goods is ticked, then unticked again: nothing is chosen.
        list.getChildAt(1).performClick();
        // Laid out again because the tap can rebind the rows; the second click must reach the row
        // as it now stands.
        layout(list);
        list.getChildAt(1).performClick();
        ShadowToast.reset();
        page.findViewById(R.id.btn_submit).performClick();
        // Nothing is ticked, so submit is refused and the page stays open.
        assertFalse(page.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(page.getString(R.string.common_select_goods)));
    }

    @Test
    public void refundTipsGoOnPastAnAddressChangeThatLacksTheOriginalReceiver() throws Exception {
        RefundOrderBean.AbnormalTypeProcessListBean.ReceiveAddrBean receiver = new RefundOrderBean.AbnormalTypeProcessListBean.ReceiveAddrBean();
        receiver.setReceiverName("Li Lei");
        receiver.setMobile("13800000000");
        receiver.setAddress("1 Harbour Road");
        RefundOrderBean.AbnormalTypeProcessListBean change = new RefundOrderBean.AbnormalTypeProcessListBean();
        // The test's comment below reads 4 as an address change; here it is set with only the new
        // receiver.
        change.setAbnormalWhereType(4);
        change.setNewReceiver(receiver);
        RefundOrderBean order = new RefundOrderBean();
        order.setOrderId("93001");
        order.setOrderNo("SO-0001");
        // A successful order marked abnormal (1), so the tip check runs on it.
        order.setSuccess(true);
        order.setIsAbnormal(1);
        order.setAbnormalTypeProcessList(Arrays.asList(change));
        List<Boolean> results = new ArrayList<>();
        // An address change the check can't show (no original receiver) holds up nothing: the caller gets its answer.
        RefundCheckUtil.showRefundTips(host.get(), Arrays.asList(order), false, new RefundCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean passed) {
                results.add(passed);
            }
        });
        // Exactly one answer, true, has come by the time showRefundTips returns, so the callback
        // runs once and at once for this order.
        assertEquals(Arrays.asList(true), results);
    }
}
