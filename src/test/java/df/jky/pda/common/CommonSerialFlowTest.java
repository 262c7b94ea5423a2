/*
 * Robolectric tests drive the serial pages, the two kinds of fast out and the goods photo upload
 * against a WmsServer started and stopped around each test. Pages follow one another through
 * next(), which waits for the intent the previous page started and checks its class, and open(),
 * which builds that intent's activity and records its controller so tearDown can destroy it. Input
 * arrives through scan(), which types a code into the page's scan field, and results are read from
 * views, toasts, dialogs, result intents or the server's tables, mostly under a lock on the server
 * object. A number of tests seed or change server rows before or during a flow to set up the case
 * they check.
 */
package df.jky.pda.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import df.jky.pda.TestSupport;
import df.jky.pda.shadows.ShadowGallery;
import df.jky.pda.common.addsn.BoxGoodsCheckSerialActivity;
import df.jky.pda.common.addsn.GoodsAddSerialByPositionActivity;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.fast_out_warehouse.DoImpreciseFastOutWarehouseActivity;
import df.jky.pda.common.fast_out_warehouse.DoPositionFastOutWarehouseActivity;
import df.jky.pda.common.fast_out_warehouse.FastOutWarehouseActivity;
import df.jky.pda.common.fast_out_warehouse.util.FastOutTypeCacheUtil;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.takepictures.TakeGoodsPicturesActivity;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.APath;
import df.jky.pda.common.updategoods.UpdateGoodsActivity;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.widget.ScanEditText;
import df.jky.pda.widget.IProgress;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wms.server.WmsServer;

/** The common part's SN pages by position and for boxes, fast out by sale order and by apply order, the goods photo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGallery.class)
public class CommonSerialFlowTest {
    /**
     * Server the pages talk to during a test; its tables are read and changed from the test,
     * mostly inside synchronized (server) blocks.
     */
    private WmsServer server;
    /**
     * Bare activity that starts the routed and first pages of each flow; closed after the opened
     * pages in tearDown.
     */
    private ActivityController<Activity> host;
    /**
     * Every controller built by open(), in opening order, so tearDown can shut each one down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The login is stored for 40001, the warehouseId of the stock and serial rows the
        // batch-line test adds.
        TestSupport.storeLogin("40001");
        // Speech is initialised with the cached TTS settings before any page is built.
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // Each opened page is paused, stopped and destroyed before the host closes and the
            // server stops.
            c.pause().stop().destroy();
        }
        host.close();
        server.stop();
    }

    @Test
    public void serialsByPositionAreTakenOnlyFromThePositionAndGoodsOfTheLine() throws Exception {
        // as a stock move hands its line over, by the page's route (APath's)
        Bundle info = new Bundle();
        // The functionType value, kept as the string the page expects, selects which flow the
        // serial page serves; maxCount caps how many serials it takes.
        info.putString("functionType", "移库");
        info.putString("skuId", "71001");
        info.putString("batchNo", "");
        info.putString("positionId", "80001");
        info.putDouble("maxCount", 2);
        info.putString("largeTip", "two at most");
        info.putString("ownerId", "50001");
        // The page is reached by its ARouter path with the line's data under "snInfo"; next() then
        // picks up the intent this navigation started from the host.
        ARouter.getInstance().build(APath.COMMON_ADD_SERIAL_BY_POSITION).withBundle("snInfo", info).navigation(host.get());
        Activity page = open(next(host.get(), GoodsAddSerialByPositionActivity.class));
        TextView total = page.findViewById(R.id.snTotal);
        // a serial kept on another position is refused, naming that position
        scan(page, "SN616202");
        // The serial is checked asynchronously, so the test waits for a toast that names the
        // position the serial is kept on.
        waitUntil(() -> toast().contains("A-01-02"));
        // a serial of other goods is refused
        scan(page, "SN616203");
        waitUntil(() -> toast().contains("其它货品"));
        // Refused serials are not counted: the total still ends in 0 after both refusals.
        assertTrue(total.getText().toString().endsWith("0"));
        scan(page, "SN616201");
        waitUntil(() -> total.getText().toString().endsWith("1"));
        // Confirm sets a result whose "snList" holds the taken serials as JSON; each carries the
        // line's position 80001.
        page.findViewById(R.id.bt_confirm).performClick();
        List<SerialAndSerial2Bean> sns = GsonUtil.jsonToList(shadowOf(page).getResultIntent().getStringExtra("snList"), SerialAndSerial2Bean.class);
        assertEquals(1, sns.size());
        assertEquals("SN616201", sns.get(0).getSn());
        assertEquals("80001", sns.get(0).getPositionsId());
    }

    @Test
    public void boxSerialsOfAnotherPositionAreShownAndOnlyTheBoxPositionsAreTaken() throws Exception {
        // as the boxing pages open it for the box of a position
        BoxGoodsCheckSerialActivity.start(host.get(), "70001", 2, "", "80001", "50001", null, null, null, 5);
        Activity page = open(next(host.get(), BoxGoodsCheckSerialActivity.class));
        TextView total = page.findViewById(R.id.snTotal);
        scan(page, "SN616202");
        // A serial of another position is not refused by a toast here but shown in a dialog naming
        // it; OK dismisses it and the total stays 0.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) tip.findViewById(R.id.hint)).getText().toString().contains("SN616202"));
        tip.findViewById(R.id.ok).performClick();
        assertTrue(total.getText().toString().endsWith("0"));
        scan(page, "SN616201");
        waitUntil(() -> total.getText().toString().endsWith("1"));
        page.findViewById(R.id.bt_confirm).performClick();
        Intent result = shadowOf(page).getResultIntent();
        // Unlike the by-position page, this result is a plain string list plus the box's
        // positionId.
        assertEquals("[SN616201]", String.valueOf(result.getStringArrayListExtra("snList")));
        assertEquals("80001", result.getStringExtra("positionId"));
    }

    @Test
    public void aSaleOrderGoesOutFastFromAPositionAndItsSentGoodsAreCounted() throws Exception {
        // Store type 1 with fast out type "xsd" leads the distribution out-of-warehouse page to
        // sale-order fast out; both are cached before the page opens.
        DFCacheHelper.setStoreType(1);
        FastOutTypeCacheUtil.setFastOutType("xsd");
        Activity out = open(new Intent(host.get(), com.example.distribution.outofwarehouse.OutOfWarehouseActivity.class));
        Activity fast = open(next(out, FastOutWarehouseActivity.class));
        RecyclerView list = fast.findViewById(R.id.recyclerView);
        // the store's sale orders still to ship, with the flag names of the order flags
        waitUntil(() -> rows(list) == 2);
        // Rows are waited for, then the first row must show the flag name "Urgent".
        waitUntil(() -> text(rowView(list, 0)).contains("Urgent"));
        // a held order without the flag that lets it out is refused
        scan(fast, "XS-616302");
        // scan() reset the toasts, so toast() reads "null" until this scan's refusal shows; no
        // page must have been started.
        waitUntil(() -> !"null".equals(toast()));
        assertEquals(null, shadowOf(fast).getNextStartedActivity());
        scan(fast, "XS-616301");
        Activity page = open(next(fast, DoPositionFastOutWarehouseActivity.class));
        assertTrue(((TextView) page.findViewById(R.id.saleNo)).getText().toString().endsWith("XS-616301"));
        scan(page, "A-01-01");
        waitUntil(() -> "A-01-01".equals(((TextView) page.findViewById(R.id.curPosition)).getText().toString()));
        // Two scans of the SKU's barcode pick two pieces; the submit dialog then appears and its
        // submit button saves the stock out.
        scan(page, "6900000000011");
        scan(page, "6900000000011");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // Once the page finishes, the last saved stock out's first line must carry the order
        // number and a split count of 2, and the position's stock must read 38.
        waitUntil(page::isFinishing);
        JsonObject line = lastStockOutLine();
        assertEquals("XS-616301", line.get("orderNo").getAsString());
        assertEquals(2, line.get("splitCount").getAsInt());
        assertEquals(38, stockAt("80001", "71001"), 0);
        // the order has gone out whole: scanned again, nothing is left to ship
        scan(fast, "XS-616301");
        // Scanned again after shipping, the order is refused with a toast containing "已出库" and no
        // page opens.
        waitUntil(() -> toast().contains("已出库"));
    }

    @Test
    public void anApplyOrderSharingItsRelatedNumberIsChosenAndGoesOutOfASimplifiedStore() throws Exception {
        // The login is stored again for 40002, replacing the one from setUp; store type 0 with
        // "sqd" leads the simplified-version page to apply-order fast out.
        TestSupport.storeLogin("40002");
        DFCacheHelper.setStoreType(0);
        FastOutTypeCacheUtil.setFastOutType("sqd");
        Activity out = open(new Intent(host.get(), com.ixvivel.simplifiedversion.outofwarehouse.OutOfWarehouseActivity.class));
        Activity fast = open(next(out, FastOutWarehouseActivity.class));
        RecyclerView list = fast.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(list) == 2);
        // two applications share the related number: the page asks which one
        scan(fast, "REL-6164");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.recycleview);
        View second = rowView(choices, 1);
        assertEquals("SQ-616402", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        second.performClick();
        Activity page = open(next(fast, DoImpreciseFastOutWarehouseActivity.class));
        // The imprecise page takes the goods barcode without a position scan; after submit the
        // line and the stock at 80004 are checked.
        scan(page, "6900000000011");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        waitUntil(page::isFinishing);
        JsonObject line = lastStockOutLine();
        assertEquals("SQ-616402", line.get("orderNo").getAsString());
        assertEquals(5, stockAt("80004", "71001"), 0);
    }

    @Test
    public void aGoodsPhotoIsUploadedToTheStandInsObjectStore() throws Exception {
        // Camera permission is granted on the application's shadow before the photo pages open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the handheld's picture folder
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        // the goods' update page, as view goods opens it for the white T-shirt
        Intent intent = new Intent(host.get(), UpdateGoodsActivity.class).putExtra("UPDATED_GOODS_SKUID", "71001")
                .putExtra("GOODSCHECK_FEATURES", "{\"goodsId\":\"70001\",\"goodsNo\":\"G-TSHIRT\",\"goodsName\":\"T-shirt\",\"unitName\":\"piece\","
                        + "\"goodsSkuInfos\":[{\"skuId\":\"71001\",\"goodsNo\":\"G-TSHIRT\",\"skuBarcode\":\"6900000000011\"}]}");
        Activity update = open(intent);
        RecyclerView pictures = update.findViewById(R.id.recyclerView);
        // its first picture, the SKU's, is empty: a tap opens the camera
        waitUntil(() -> rowView(pictures, 0) != null);
        rowView(pictures, 0).findViewById(R.id.iv_goods_image).performClick();
        Activity camera = open(next(update, OpenCameraActivity.class));
        TakeGoodsPicturesActivity page = (TakeGoodsPicturesActivity) open(next(camera, TakeGoodsPicturesActivity.class));
        // the camera stand-in takes no picture: the picture comes as the camera hands it over
        page.onCaptureSuccess(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // the upload form came from the stand-in: the page closes and the picture goes to the store's bucket host
        waitUntil(page::isFinishing);
        // The file name is built from the goodsNo plus "#6" and a .jpg suffix.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/G-TSHIRT#6.jpg").exists());
        waitUntil(() -> storedFile("/G-TSHIRT#6.jpg") != null);
        // The server keeps the uploaded body Base64 encoded under "data"; the first two bytes FF
        // D8 are the JPEG start-of-image marker.
        byte[] jpeg = Base64.getDecoder().decode(storedFile("/G-TSHIRT#6.jpg").get("data").getAsString());
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);
        // The lock matches the other reads of server tables; the upload form row must be gone
        // after its single use.
        synchronized (server) {
            assertEquals("the upload form is used once", 0, server.table("uploadForms").size());
        }
        // the picture fills the update page's slot; saving keeps it with the goods
        waitUntil(() -> rowView(pictures, 0).findViewById(R.id.iv_del_pic).getVisibility() == View.VISIBLE);
        // Same pause as in scan(), so the save tap is not dropped as too close to the previous
        // tap.
        Thread.sleep(1300);
        update.findViewById(R.id.btnSave).performClick();
        // The dialog must also hold a tv_submit view, so a dialog without one that happens to be
        // latest is not clicked.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // One-element array so the lambda below can hand the found url out.
        String[] url = new String[1];
        waitUntil(() -> {
            synchronized (server) {
                for (JsonElement e : server.table("goods")) {
                    if ("71001".equals(e.getAsJsonObject().get("skuId").getAsString()) && e.getAsJsonObject().has("imgUrl")) {
                        url[0] = e.getAsJsonObject().get("imgUrl").getAsString();
                        // The goods row keeps imgUrl as JSON; its file name must appear with '#'
                        // encoded as %23.
                        return url[0].contains("G-TSHIRT%236.jpg");
                    }
                }
            }
            return false;
        });
        // the kept url fetches the picture itself (a '#' left in it would cut the key)
        try (InputStream in = new URL(GsonUtil.fromJson(url[0], JsonObject.class).get("pic0x0").getAsString()).openStream()) {
            assertArrayEquals(jpeg, in.readAllBytes());
        }
    }

    /**
     * Returns the first "files" row whose key ends with keyEnd, or null, so waitUntil can poll for
     * the upload.
     */
    private JsonObject storedFile(String keyEnd) {
        synchronized (server) {
            for (JsonElement e : server.table("files")) {
                if (e.getAsJsonObject().get("key").getAsString().endsWith(keyEnd)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Returns the first line of the most recently saved stock out; with an empty table get(-1)
     * throws.
     */
    private JsonObject lastStockOutLine() {
        JsonObject saved = server.table("svStockOuts").get(server.table("svStockOuts").size() - 1).getAsJsonObject();
        return saved.getAsJsonArray("lines").get(0).getAsJsonObject();
    }

    /**
     * Returns the quantity of the first stock row for the position and SKU, or -1 when none exists
     * so the equality asserts fail.
     */
    private double stockAt(String positionsId, String skuId) {
        synchronized (server) {
            for (JsonElement e : server.table("stock")) {
                JsonObject st = e.getAsJsonObject();
                if (positionsId.equals(st.get("positionsId").getAsString()) && skuId.equals(st.get("skuId").getAsString())) {
                    return st.get("quantity").getAsDouble();
                }
            }
        }
        return -1;
    }

    /**
     * Waits for the intent started from `from`; when none comes the failure shows the last toast,
     * and the intent's class must be the expected page.
     */
    private Intent next(Activity from, Class<?> type) throws InterruptedException {
        Intent next = TestSupport.waitForNextActivity(from);
        assertNotNull("nothing opened; last toast: " + toast(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Activity open(Intent intent) throws Exception {
        ActivityController c = Robolectric.buildActivity((Class) Class.forName(intent.getComponent().getClassName()), intent);
        opened.add(c);
        c.setup();
        TestSupport.waitFor(() -> true, 1);
        return (Activity) c.get();
    }

    /** A scan: the scanner types the whole code into the page's scan field at once, once the page takes it. */
    private static void scan(Activity page, String code) throws InterruptedException {
        // taps and scans closer than OnClickUtils' interval are dropped by some pages
        Thread.sleep(1300);
        // A page that shows progress takes no scan while busy, so the scan waits until it stops.
        waitUntil(() -> !(page instanceof IProgress) || !((IProgress) page).isProgressing());
        ScanEditText edit = page.findViewById(R.id.edt_goods_barcode);
        // Toasts are reset so later toast() checks see only what this scan caused.
        ShadowToast.reset();
        // The whole code is set in one call, the way the scanner types it.
        edit.setText(code);
        TestSupport.waitFor(() -> true, 1);
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        if (!TestSupport.waitFor(condition)) {
            // The failure message carries the last toast, which usually tells why a page refused.
            throw new AssertionError("condition not met in 10 s; last toast: " + toast());
        }
    }

    /** The rows a list holds (its adapter's data; the load-more footer is no row). */
    private static int rows(RecyclerView list) {
        // -1 before an adapter is set, so waits for a row count keep waiting; the cast expects a
        // BaseQuickAdapter.
        return list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static View rowView(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 480 by 4000 so its rows are bound; a
        // position not laid out gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Every text a view shows, joined. */
    private static String text(View view) {
        // Recurses through groups, joining each child's text with a newline; null gives "", other
        // non-text views add nothing.
        if (view == null) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(text(group.getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }

    private static String toast() {
        // String.valueOf turns no toast into "null", the value the tests compare against.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStockCountBySerialRefusesASerialOfOtherGoods() throws Exception {
        // as a stock count hands its line over (no position)
        Bundle info = new Bundle();
        // A stock count hands its line over with an empty positionId and a maximum of 5.
        info.putString("functionType", "盘点");
        info.putString("skuId", "71001");
        info.putString("batchNo", "");
        info.putString("positionId", "");
        info.putDouble("maxCount", 5);
        info.putString("ownerId", "50001");
        ARouter.getInstance().build(APath.COMMON_ADD_SERIAL_BY_POSITION).withBundle("snInfo", info).navigation(host.get());
        Activity page = open(next(host.get(), GoodsAddSerialByPositionActivity.class));
        TextView total = page.findViewById(R.id.snTotal);
        // SN616203 is a serial of the T-shirt's other SKU
        scan(page, "SN616203");
        // The serial of the same goods' other SKU is refused and the total stays 0.
        waitUntil(() -> toast().contains("其它货品"));
        assertTrue(total.getText().toString().endsWith("0"));
    }

    @Test
    public void fastOutOrdersShippedElsewhereLeaveTheListOnResume() throws Exception {
        DFCacheHelper.setStoreType(1);
        FastOutTypeCacheUtil.setFastOutType("xsd");
        Activity out = open(new Intent(host.get(), com.example.distribution.outofwarehouse.OutOfWarehouseActivity.class));
        Activity fast = open(next(out, FastOutWarehouseActivity.class));
        // The fast out page's controller is the last one open() recorded; it is used to pause and
        // resume that page.
        ActivityController<?> fastController = opened.get(opened.size() - 1);
        RecyclerView list = fast.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(list) == 2);
        // another handheld ships both orders
        synchronized (server) {
            for (JsonElement e : server.table("saleOrders")) {
                // Every sale order's tradeStatus is set to 9090 on the server, as if shipped by
                // another handheld.
                e.getAsJsonObject().addProperty("tradeStatus", 9090);
            }
        }
        ShadowToast.reset();
        // Pausing and resuming makes the page reload; it shows a toast and the list ends with no
        // rows.
        fastController.pause().resume();
        waitUntil(() -> !"null".equals(toast()));
        assertEquals(0, rows(list));
    }

    @Test
    public void aSerialOfABatchLineScannedTwiceIsPickedOnce() throws Exception {
        // a serial-and-batch goods on A-01-01 and a sale order of two of it
        synchronized (server) {
            // A serial-and-batch goods, its stock of 5 in batch PH-01 on 80001, one serial and a
            // sale order for 2 are added before any page opens.
            server.table("goods").add(GsonUtil.fromJson("{\"goodsId\": \"70009\", \"goodsNo\": \"G-PHONE\", \"goodsName\": \"Phone\", \"skuId\": \"71009\","
                    + " \"skuName\": \"Phone black\", \"skuBarcode\": \"6900000000097\", \"unitName\": \"piece\", \"ownerId\": \"50001\", \"isSerial\": \"1\","
                    + " \"isBatch\": \"1\", \"goodsUnits\": [{\"unitName\": \"piece\", \"barcode\": \"6900000000097\", \"rate\": 1}]}", JsonObject.class));
            server.table("stock").add(GsonUtil.fromJson("{\"warehouseId\": \"40001\", \"positionsId\": \"80001\", \"positionsName\": \"A-01-01\", \"skuId\": \"71009\","
                    + " \"goodsId\": \"70009\", \"ownerId\": \"50001\", \"batchNo\": \"PH-01\", \"quantity\": 5}", JsonObject.class));
            server.table("serials").add(GsonUtil.fromJson("{\"serialNo\": \"SN619901\", \"serialNo2\": \"\", \"skuId\": \"71009\", \"goodsId\": \"70009\","
                    + " \"ownerId\": \"50001\", \"warehouseId\": \"40001\", \"batchNo\": \"PH-01\", \"positionsId\": \"80001\", \"positionsName\": \"A-01-01\","
                    + " \"residualQuantity\": \"1\", \"lockedStatus\": 0}", JsonObject.class));
            server.table("saleOrders").add(GsonUtil.fromJson("{\"tradeId\": \"619901\", \"tradeNo\": \"XS-619901\", \"tradeStatus\": 4110, \"tradeType\": \"1\","
                    + " \"warehouseId\": \"40001\", \"shopId\": \"610021\", \"shopName\": \"Web Shop\", \"logisticId\": \"60001\", \"flagIds\": \"\","
                    + " \"sysFlagIds\": \"\", \"lines\": [{\"subTradeId\": \"619911\", \"skuId\": \"71009\", \"quantity\": 2}]}", JsonObject.class));
        }
        DFCacheHelper.setStoreType(1);
        FastOutTypeCacheUtil.setFastOutType("xsd");
        Activity out = open(new Intent(host.get(), com.example.distribution.outofwarehouse.OutOfWarehouseActivity.class));
        Activity fast = open(next(out, FastOutWarehouseActivity.class));
        scan(fast, "XS-619901");
        Activity page = open(next(fast, DoPositionFastOutWarehouseActivity.class));
        scan(page, "A-01-01");
        waitUntil(() -> "A-01-01".equals(((TextView) page.findViewById(R.id.curPosition)).getText().toString()));
        RecyclerView lines = page.findViewById(R.id.recyclerView);
        // The first line's bean is kept so its pick count can be read directly.
        df.jky.pda.common.fast_out_warehouse.bean.FastOutGoodsBean line =
                (df.jky.pda.common.fast_out_warehouse.bean.FastOutGoodsBean) ((BaseQuickAdapter<?, ?>) lines.getAdapter()).getData().get(0);
        scan(page, "SN619901");
        // The first scan of the serial picks one on the line.
        waitUntil(() -> line.getPickCount() == 1);
        // the same serial again: refused, the line keeps one
        scan(page, "SN619901");
        // The same serial again is refused with a toast, and the line still holds one.
        waitUntil(() -> toast().contains("Serial number has scanned"));
        assertEquals(1, line.getPickCount(), 0);
    }
}
