/*
 * Drives common-module flows end to end under Robolectric against the WmsServer that TestSupport
 * starts: fast out of warehouse by ship order for two store types, the check-goods and
 * receive-and-boxing settings, the serial page's dual-code setting, and a Bluetooth tag print.
 * Each test opens real activities from intents, types scans into the scan field and clicks views,
 * then reads what the server's tables or the caches hold. Every page is built through open, which
 * records its controller in opened so tearDown can wind the pages down in order before it clears
 * the Bluetooth and template caches, resets the user and stops the server. next ties each step to
 * the activity the previous page started and fails on any other class.
 */
package df.jky.pda.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.TestSupport;
import df.jky.pda.widget.IProgress;
import df.jky.pda.common.fast_out_warehouse.DoImpreciseFastOutWarehouseActivity;
import df.jky.pda.common.fast_out_warehouse.DoPositionFastOutWarehouseActivity;
import df.jky.pda.common.fast_out_warehouse.FastOutWarehouseActivity;
import df.jky.pda.common.fast_out_warehouse.util.FastOutTypeCacheUtil;
import df.jky.pda.router.widget.ScanEditText;
import df.jky.pda.common.bean.print.CheckGoodsCache;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.checkgoodsetting.CheckGoodsSetActivity;
import df.jky.pda.common.receiveandboxingsetting.ReceiveAndBoxingSettingActivity;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.addsn.SerailIdentifySettingActivity;
import df.jky.pda.common.cache.BluetoothSetCache;
import df.jky.pda.common.cache.TemplateSetCache;
import df.jky.pda.common.cpclprint.bean.BluetoothPrintSetBean;
import df.jky.pda.common.cpclprint.bean.TemplateSetBean;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.router.bean.UserConfigBean;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wms.server.WmsServer;

/** More of the common part's jobs carried to the server stand-in: fast out of warehouse by ship order, a label print on a Bluetooth printer. */
@RunWith(RobolectricTestRunner.class)
public class CommonFlowMoreTest {
    private WmsServer server;
    /**
     * Plain activity used as the context and starter for the first page of each flow; closed in
     * tearDown.
     */
    private ActivityController<Activity> host;
    /**
     * Controllers of every page built through open, in opening order; tearDown destroys each one
     * left here, so a test that destroys a page itself removes it first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.storeLogin("40001");
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        // Built after the server and the stored login, so the flows that start from it run under
        // that login.
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        // Pause, stop, destroy, the same order as a real page leaving the screen, for each page
        // still listed.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        // Both print caches are cleared and the user is replaced by an empty bean, so settings and
        // the login stored here don't carry into the next test.
        BluetoothSetCache.clean();
        TemplateSetCache.clean();
        UserCache.putUser(new UserConfigBean());
        host.close();
        server.stop();
    }

    @Test
    public void aShipOrderGoesOutFastFromTheScannedPositionOfAnExactLocationStore() throws Exception {
        // Store type and fast-out type go into the cache before any page is built, so every page
        // opened afterwards reads these values.
        DFCacheHelper.setStoreType(1);
        // the distribution out-of-warehouse label hands over to fast out when the saved fast-out type is by ship order
        FastOutTypeCacheUtil.setFastOutType("fhd");
        // Written fully qualified because a second OutOfWarehouseActivity, in another package, is
        // opened by the next test.
        Activity out = open(new Intent(host.get(), com.example.distribution.outofwarehouse.OutOfWarehouseActivity.class));
        Activity fast = open(next(out, FastOutWarehouseActivity.class));
        scan(fast, "FH-999");
        // a number of no ship order of the store is refused, and says so: nothing opens
        assertTrue("last toast: " + toast(), TestSupport.waitFor(() -> toast().contains("FH-999")));
        // getNextStartedActivity consumes what it returns; a null here means the refused number
        // started nothing.
        assertEquals(null, org.robolectric.Shadows.shadowOf(fast).getNextStartedActivity());
        scan(fast, "PL-615001");
        // The cast holds only because next has already checked the started class.
        DoPositionFastOutWarehouseActivity page = (DoPositionFastOutWarehouseActivity) open(next(fast, DoPositionFastOutWarehouseActivity.class));
        assertTrue(((TextView) page.findViewById(df.jky.pda.R.id.saleNo)).getText().toString().endsWith("FH-615001"));
        scan(page, "A-01-01");
        // The position is set once the server has answered, so the test polls for the label
        // instead of reading it at once.
        assertTrue(TestSupport.waitFor(() -> "A-01-01".equals(((TextView) page.findViewById(df.jky.pda.R.id.curPosition)).getText().toString())));
        scan(page, "6900000000011");
        // The same barcode is scanned twice; the saved line below must carry a splitCount of 2.
        scan(page, "6900000000011");
        // both ordered pieces are picked: the page offers to finish, the stock of the position is checked and the order saved
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog finish = ShadowDialog.getLatestDialog();
        finish.findViewById(df.jky.pda.R.id.tv_submit).performClick();
        // The page finishing is the sign that the save went through; a timeout prints the last
        // toast.
        assertTrue("last toast: " + toast(), TestSupport.waitFor(page::isFinishing));
        // The last row of svStockOuts is the one this flow saved, since rows are read from the end
        // of the table.
        JsonObject saved = server.table("svStockOuts").get(server.table("svStockOuts").size() - 1).getAsJsonObject();
        JsonObject line = saved.getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals("80001", line.get("positionsId").getAsString());
        assertEquals(2, line.get("splitCount").getAsInt());
        // stockAt gives -1 when no stock row matches position 80001 and SKU 71001, so a missing
        // row fails here as well as a wrong quantity; the delta 0 asks for an exact 38.
        assertEquals(38, stockAt("80001", "71001"), 0);
    }

    @Test
    public void aShipOrderGoesOutFastFromTheWarehouseStockOfASimplifiedStore() throws Exception {
        DFCacheHelper.setStoreType(0);
        FastOutTypeCacheUtil.setFastOutType("fhd");
        // This OutOfWarehouseActivity is the one from the other package, paired with store type 0.
        Activity out = open(new Intent(host.get(), com.ixvivel.simplifiedversion.outofwarehouse.OutOfWarehouseActivity.class));
        Activity fast = open(next(out, FastOutWarehouseActivity.class));
        scan(fast, "FH-615001");
        // With store type 0 the ship number leads to DoImpreciseFastOutWarehouseActivity, not to
        // the position page of the previous test.
        Activity page = open(next(fast, DoImpreciseFastOutWarehouseActivity.class));
        // no position to scan: the goods are picked straight from the warehouse's stock
        scan(page, "6900000000011");
        scan(page, "6900000000011");
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(df.jky.pda.R.id.tv_submit).performClick();
        assertTrue("last toast: " + toast(), TestSupport.waitFor(page::isFinishing));
        JsonObject saved = server.table("svStockOuts").get(server.table("svStockOuts").size() - 1).getAsJsonObject();
        // The saved line is checked by orderId, not by position, since this flow scans no
        // position.
        assertEquals("615001", saved.getAsJsonArray("lines").get(0).getAsJsonObject().get("orderId").getAsString());
        assertEquals(38, stockAt("80001", "71001"), 0);
    }

    @Test
    public void checkGoodsPrintingIsKeptOnlyWithALabelTypeChosen() throws Exception {
        // as the check-goods page's menu opens it
        CheckGoodsSetActivity page = (CheckGoodsSetActivity) open(new Intent(host.get(), CheckGoodsSetActivity.class));
        ((ToggleButton) page.findViewById(df.jky.pda.R.id.btnPrintLabel)).performClick();
        // The label rows are read by their index, so layout must run first; the rows are there
        // only after a measure and layout pass.
        RecyclerView labels = page.findViewById(df.jky.pda.R.id.labelRecyclerView);
        layout(labels);
        // the tag label (on by default) is cleared: printing with no label type is refused, the page stays
        labels.getChildAt(2).findViewById(df.jky.pda.R.id.checkBox).performClick();
        // The first back press, with no label type left, must leave the page open; the second,
        // after row 1 is ticked, must close it.
        page.getBack().performClick();
        assertTrue(!page.isFinishing());
        labels.getChildAt(1).findViewById(df.jky.pda.R.id.checkBox).performClick();
        page.getBack().performClick();
        assertTrue(page.isFinishing());
        // Destroys the settings page and removes it from opened, so tearDown does not wind it down
        // a second time; the cache is read only after this.
        opened.remove(0).pause().stop().destroy();
        assertTrue(CheckGoodsCache.getPrint().isPrint());
        // Row 1, ticked above, is the one whose flag isPrintBarCode reports.
        assertTrue(CheckGoodsCache.getPrint().isPrintBarCode());
        assertTrue(!CheckGoodsCache.getPrint().isPrintTagLabel());
    }

    @Test
    public void theDualCodeSettingOfTheSerialPageIsKeptAndShowsItsSecondCode() throws Exception {
        // Starts the serial page from host; next then picks up the intent that this call started.
        GoodsAddSerialActivity.start(host.get(), "6900000000011", "71001", "70001", 5, "five at most", -1, false,
                null, null, null, "50001", "RECEIVE_GOODS", 5);
        GoodsAddSerialActivity page = (GoodsAddSerialActivity) open(next(host.get(), GoodsAddSerialActivity.class));
        // The dual-code checkbox starts hidden; it must turn visible only after the setting page
        // returns its result.
        assertEquals(View.GONE, page.getCheckBoxDualUniqueCode().getVisibility());
        ViewGroup right = page.findViewById(df.jky.pda.router.R.id.title_right_content);
        // The first child of the title's right area opens a popup menu, read below from the latest
        // popup window.
        right.getChildAt(0).performClick();
        RecyclerView menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(df.jky.pda.R.id.recycleview);
        layout(menu);
        // "Local setting" (no RFID reader configured)
        menu.getChildAt(0).performClick();
        // The setting page is asked for a result, so the intent is taken from the for-result queue
        // and later handed back with receiveResult.
        ShadowActivity.IntentForResult asked = org.robolectric.Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SerailIdentifySettingActivity.class.getName(), asked.intent.getComponent().getClassName());
        SerailIdentifySettingActivity setting = (SerailIdentifySettingActivity) open(asked.intent);
        ((ToggleButton) setting.findViewById(df.jky.pda.R.id.btn_dual_unique_code)).performClick();
        setting.getBack().performClick();
        assertTrue(setting.isFinishing());
        // The dual-code switch is kept under the key SERAIL_IDENTIFY_MODE, read with false as the
        // fallback.
        assertTrue(df.jky.pda.common.cache.BooleanCache.getBoolean("SERAIL_IDENTIFY_MODE", false));
        // Feeds RESULT_OK back to the serial page as if the setting page had returned, which is
        // what makes the checkbox show.
        org.robolectric.Shadows.shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, page.getCheckBoxDualUniqueCode().getVisibility());
    }

    @Test
    public void theCameraOfTheReceiveAndBoxingSettingsIsKeptOnlyWithItsPosition() throws Exception {
        // as the receiving-and-boxing page opens it (for a result)
        host.get().startActivityForResult(new Intent(host.get(), ReceiveAndBoxingSettingActivity.class), 3);
        ReceiveAndBoxingSettingActivity page = (ReceiveAndBoxingSettingActivity) open(next(host.get(), ReceiveAndBoxingSettingActivity.class));
        ((ToggleButton) page.findViewById(df.jky.pda.R.id.btn_video_function)).performClick();
        // the camera is on without a position: leaving is refused
        page.getBack().performClick();
        // With the camera on and no position, back must keep the page open.
        assertTrue(!page.isFinishing());
        page.findViewById(df.jky.pda.R.id.layout_camera_position).performClick();
        // The camera list comes in a popup that may show only after the server answers, so the
        // test polls for it.
        assertTrue(TestSupport.waitFor(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        RecyclerView cameras = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(df.jky.pda.R.id.recycleview);
        layout(cameras);
        cameras.getChildAt(0).performClick();
        // The chosen row's name is shown in tv_camera_position; it must be the first camera, Dock
        // 1.
        assertEquals("Dock 1", ((TextView) page.findViewById(df.jky.pda.R.id.tv_camera_position)).getText().toString());
        page.getBack().performClick();
        assertTrue(page.isFinishing());
        // Destroys the page and drops it from opened before the saved settings are read from
        // ReceiveBoxingSetCacheUtil.
        opened.remove(0).pause().stop().destroy();
        assertTrue(df.jky.pda.common.receiveandboxingsetting.util.ReceiveBoxingSetCacheUtil.getVo().isOpenCameraFunction());
        assertEquals("Dock 1", df.jky.pda.common.receiveandboxingsetting.util.ReceiveBoxingSetCacheUtil.getVo().getCameraPosition());
    }

    @Test
    public void aReceiptTagPrintOnABluetoothPrinterIsLoggedAndTheNotConnectedPrinterShows() throws Exception {
        // a Bluetooth printer is switched on (BtActivity) with a hang-tag template chosen (TemplateSetActivity)
        BluetoothPrintSetBean printer = new BluetoothPrintSetBean();
        printer.setOpen(true);
        printer.setSelectedBDAddress("00:11:22:33:44:55");
        printer.setBtDeviceName("BT-PRINTER");
        BluetoothSetCache.putPrint(printer);
        TemplateSetBean template = new TemplateSetBean();
        // The template carries the member name of the current login, as read from DFCacheHelper.
        template.setMemberName(DFCacheHelper.getMemberName());
        template.setPrintType("吊牌标签");
        template.setPrint(true);
        template.setTemplateId("610071");
        // Only one template row is cached, with printing on and template 610071.
        TemplateSetCache.putTemplateSet(Collections.singletonList(template));
        // a receipt prints the tags of its received goods
        PrintBarCodeBean tag = new PrintBarCodeBean();
        tag.setSkuId("71001");
        tag.setGoodsNo("G-TSHIRT");
        tag.setSkuName("T-shirt white M");
        tag.setPrintCount(2);
        tag.setOrderNo("IN-0001");
        tag.setFunctionName("收货");
        tag.setFunctionPrintType("1");
        // receiptPrint gets one tag of two copies and null as its second argument; it both logs
        // the print on the server and tries the Bluetooth printer.
        new PrintTagManager(host.get()).receiptPrint(Collections.singletonList(tag), null);
        // Exactly one log row is expected; a second row would keep the wait from ever being met.
        assertTrue(TestSupport.waitFor(() -> server.table("printLogs").size() == 1));
        JsonObject log = server.table("printLogs").get(0).getAsJsonObject();
        assertEquals("G-TSHIRT", log.get("goodsNo").getAsString());
        assertEquals(2, log.get("printCount").getAsInt());
        // tagTypes is stored as a JSON array written out as a string, here with the single entry
        // "0".
        assertEquals("[\"0\"]", log.get("tagTypes").getAsString());
        // the label details came from the template; the printer stand-in cannot connect, so the failure shows
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), TestSupport.waitFor(() ->
                String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Bluetooth printing failed")));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not connected"));
    }

    /**
     * Returns the quantity of the first stock row matching both position and SKU, or -1 when none
     * does; the scan runs while holding the server object's monitor.
     */
    private double stockAt(String positionsId, String skuId) {
        synchronized (server) {
            for (com.google.gson.JsonElement e : server.table("stock")) {
                JsonObject st = e.getAsJsonObject();
                if (positionsId.equals(st.get("positionsId").getAsString()) && skuId.equals(st.get("skuId").getAsString())) {
                    return st.get("quantity").getAsDouble();
                }
            }
        }
        return -1;
    }

    /**
     * Waits for the activity that from starts next and checks its class; a null intent is compared
     * as a null class name, so the assertion fails with a message instead of throwing.
     */
    private Intent next(Activity from, Class<?> type) throws InterruptedException {
        Intent next = TestSupport.waitForNextActivity(from);
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Activity open(Intent intent) throws Exception {
        // The controller is built from the class named in the intent, so any page can be opened by
        // the intent alone; raw types allow that unknown class.
        ActivityController c = Robolectric.buildActivity((Class) Class.forName(intent.getComponent().getClassName()), intent);
        // Recorded before setup, so tearDown also winds down a page whose setup went wrong.
        opened.add(c);
        c.setup();
        // The condition is already true; the call serves only for what TestSupport.waitFor does
        // while it polls, and its result is ignored.
        TestSupport.waitFor(() -> true);
        return (Activity) c.get();
    }

    /** A scan: the scanner types the whole code into the page's scan field at once. */
    private static void scan(Activity page, String code) throws InterruptedException {
        // Runs before the progress check, so two scans in a row are at least 1.3 s apart.
        Thread.sleep(1300);
        // The scan field takes nothing while the page waits on the server.
        TestSupport.waitFor(() -> !(page instanceof IProgress) || !((IProgress) page).isProgressing());
        ScanEditText edit = page.findViewById(df.jky.pda.R.id.edt_goods_barcode);
        // The whole code is set in one call, not typed key by key.
        edit.setText(code);
        TestSupport.waitFor(() -> true);
    }

    /**
     * Forces a measure and layout pass at an exact 480 by 1600 so a RecyclerView binds its visible
     * rows and getChildAt can reach them.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    private static String toast() {
        // Gives "null" when no toast has been shown, so callers can use contains without a null
        // check.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
