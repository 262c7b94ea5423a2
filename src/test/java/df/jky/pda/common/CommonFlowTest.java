/*
 * Drives more common-module flows under Robolectric against the WmsServer that TestSupport starts:
 * choosing a print template, taking receipt and return-registration photos, sending print jobs to
 * a PC print service, saving a goods weight and choosing a receiving camera. Most tests build
 * their activities directly with Robolectric rather than through a shared list, so tearDown only
 * resets the user, closes the host and stops the server. Results are checked in the server's
 * tables (cameraRecords, files, printMessages, goods) or in the caches the pages write. The
 * waitFor wrapper polls through TestSupport.waitFor and fails with the last toast in its message.
 */
package df.jky.pda.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;

import df.jky.pda.TestSupport;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.cache.TemplateSetCache;
import df.jky.pda.common.cpclprint.activity.TemplateSetActivity;
import df.jky.pda.activity.SetPcActivity;
import df.jky.pda.common.printManager.bean.PrintByPcBean;
import df.jky.pda.common.printManager.PrintByPcManager;
import df.jky.pda.common.printManager.bean.DevicesBean;
import df.jky.pda.common.printManager.dialog.ChoosePdaPrintServiceDialog;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.common.bean.GoodsSkuInfoBean;
import df.jky.pda.common.receivegoodssetting.ReceiveGoodsSetActivity;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBeanCache;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.updategoods.UpdateGoodsActivity;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.common.takepictures.TakePicturesActivity;
import df.jky.pda.common.takepictures.TakeReturnRegistrationPicturesActivity;
import df.jky.pda.router.bean.UpLoadPicBean;
import df.jky.pda.router.bean.UserConfigBean;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.speech.DFSpeeckUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wms.server.WmsServer;

/** The common part's jobs carried to the server stand-in: print templates, photos. */
@RunWith(RobolectricTestRunner.class)
public class CommonFlowTest {
    private WmsServer server;
    /**
     * Plain activity used as context, caller and EventBus-free starter for routed pages; closed in
     * tearDown.
     */
    private ActivityController<Activity> host;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.storeLogin("40001");
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        // Built only after the login is stored, so pages started from it run as that user.
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        // Replaces the stored login with an empty bean so the next test starts from a fresh user.
        UserCache.putUser(new UserConfigBean());
        host.close();
        server.stop();
    }

    @Test
    public void aTemplateChosenFromTheServersListIsKeptForItsPrintRow() throws Exception {
        // as BtActivity opens it, with the printer type
        Intent intent = new Intent(host.get(), TemplateSetActivity.class).putExtra("DATA_TYPE", "0");
        ActivityController<TemplateSetActivity> c = Robolectric.buildActivity(TemplateSetActivity.class, intent).setup();
        TemplateSetActivity page = c.get();
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // The rows are read by index, so they need a layout pass first.
        layout(rows);
        // printing of the barcode row is switched on; its template opens the templates of its sub-class once the classes have come
        rows.getChildAt(0).findViewById(R.id.btn_Print).performClick();
        // Runs the main looper's pending tasks so the switch's effects are applied before the rows
        // are laid out again.
        shadowOf(Looper.getMainLooper()).idle();
        layout(rows);
        // The template cell is clicked on every poll until a popup exists, because the popup opens
        // only once the class data has come from the server.
        waitFor(() -> {
            rows.getChildAt(0).findViewById(R.id.layout_template).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        RecyclerView templates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview);
        layout(templates);
        // The popup must list exactly two templates; the second one is chosen.
        assertEquals(2, templates.getChildCount());
        templates.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(rows);
        assertEquals("Barcode 60x40", ((TextView) rows.getChildAt(0).findViewById(R.id.tvTemplateName)).getText().toString());
        // The chosen template is read from TemplateSetCache only after the page has been paused.
        c.pause();
        assertEquals("610072", TemplateSetCache.getTemplateSet().get(0).getTemplateId());
    }

    @Test
    public void aReceiptPhotoIsUploadedKeptAndRecordedAgainstItsSheet() throws Exception {
        // Camera permission is granted up front so the camera page can go straight on to the
        // picture page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(host.get(), OpenCameraActivity.class)
                .putExtra("ORDER_FEATURES", "{\"receiveId\":\"90001\",\"receiveNo\":\"IN-0001\",\"operateStep\":\"2\"}");
        OpenCameraActivity camera = Robolectric.buildActivity(OpenCameraActivity.class, intent).setup().get();
        // OpenCameraActivity forwards to TakePicturesActivity; the forwarded intent is taken from
        // its started queue.
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(TakePicturesActivity.class.getName(), next.getComponent().getClassName());
        TakePicturesActivity page = Robolectric.buildActivity(TakePicturesActivity.class, next).setup().get();
        // the camera stand-in takes no picture: the picture comes as the camera hands it over
        page.onCaptureSuccess(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // This page finishes at once; the upload and record are then awaited on the server.
        assertTrue(page.isFinishing());
        waitFor(() -> server.table("cameraRecords").size() > 0);
        JsonObject record = server.table("cameraRecords").get(0).getAsJsonObject();
        assertEquals("90001", record.get("id").getAsString());
        assertEquals("2", record.get("operateStep").getAsString());
        JsonObject file = server.table("files").get(0).getAsJsonObject();
        // The file name starts with receiveNo and operateStep from the extras joined by
        // underscores: IN-0001 and 2 give IN-0001_2_.
        assertTrue(file.get("name").getAsString().startsWith("IN-0001_2_"));
        // The recorded picture name ends with the file's key URL-encoded in UTF-8.
        assertTrue(record.get("pictureName").getAsString().endsWith(URLEncoder.encode(file.get("key").getAsString(), StandardCharsets.UTF_8)));
    }

    @Test
    public void aReturnRegistrationPhotoIsKeptAndHandedBackToTheRegistrationPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(host.get(), OpenCameraActivity.class)
                .putExtra("RETURNREGISTRATION_FEATURES", "{\"tradeId\":\"80001\",\"tradeNO\":\"RT-0001\",\"operateStep\":\"1\"}");
        OpenCameraActivity camera = Robolectric.buildActivity(OpenCameraActivity.class, intent).setup().get();
        Intent next = shadowOf(camera).getNextStartedActivity();
        // With the return-registration extra, OpenCameraActivity forwards to the
        // return-registration picture page.
        assertEquals(TakeReturnRegistrationPicturesActivity.class.getName(), next.getComponent().getClassName());
        TakeReturnRegistrationPicturesActivity page = Robolectric.buildActivity(TakeReturnRegistrationPicturesActivity.class, next).setup().get();
        PictureReceiver registration = new PictureReceiver();
        // Registered on the process-wide EventBus before the capture so the picture event is not
        // missed; the finally block unregisters it so later tests are not affected.
        EventBus.getDefault().register(registration);
        try {
            page.onCaptureSuccess(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            // this page stays open until the upload has answered
            assertTrue(!page.isFinishing());
            waitFor(page::isFinishing);
        } finally {
            EventBus.getDefault().unregister(registration);
        }
        JsonObject file = server.table("files").get(0).getAsJsonObject();
        // The name prefix comes from tradeNO and operateStep: RT-0001 and 1 give RT-0001_1_.
        assertTrue(file.get("name").getAsString().startsWith("RT-0001_1_"));
        // The picture handed over the bus must carry the same key as the stored file.
        assertEquals(file.get("key").getAsString(), registration.handed.get(0).getKey());
    }

    @Test
    public void aPrintJobGoesToThePcPrintServiceChosenOnSetPc() throws Exception {
        // Routes with host as caller; open then takes the intent host started.
        route("/app/setPc");
        SetPcActivity setPc = open(SetPcActivity.class);
        RecyclerView services = setPc.findViewById(df.jky.pda.R.id.recyclerViewPc);
        // Layout is redone on each poll since the service list fills only after the server
        // answers; exactly one row is expected.
        waitFor(() -> {
            layout(services);
            return services.getChildCount() == 1;
        });
        services.getChildAt(0).performClick();
        // Clicking the service shows its serial as the connected device.
        assertEquals("PC-PRINT-01", ((TextView) setPc.findViewById(df.jky.pda.R.id.tvConnectDevice)).getText().toString());
        // a page's print (PrintCheckUtil) hands its job to the manager
        PrintByPcBean job = new PrintByPcBean();
        job.setClassName("goods");
        job.setBillNos("IN-0001");
        new PrintByPcManager(host.get()).sendPrintMessage(job);
        waitFor(() -> server.table("printMessages").size() == 1);
        JsonObject sent = server.table("printMessages").get(0).getAsJsonObject();
        // The job goes to the service chosen on SetPc, with the bill numbers passed through
        // unchanged.
        assertEquals("PC-PRINT-01", sent.get("sn").getAsString());
        assertEquals("IN-0001", sent.get("billNos").getAsString());
        // msg holds the job serialized as JSON, checked here for its className.
        assertTrue(sent.get("msg").getAsString().contains("\"className\":\"goods\""));
    }

    @Test
    public void aPcPrintServiceThatIsNotOnlineLetsTheUserChooseAnotherAndResends() throws Exception {
        DevicesBean gone = new DevicesBean();
        gone.setSn("PC-OLD");
        gone.setDeviceType("WMSPCPrinter");
        // A service that the server does not list as online is cached first, so sending finds it
        // gone.
        PrintServiceCache.putPrintService(gone);
        PrintByPcBean job = new PrintByPcBean();
        job.setClassName("goods");
        job.setBillNos("IN-0002");
        new PrintByPcManager(host.get()).sendPrintMessage(job);
        // The chooser dialog is the sign that the cached service was refused.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChoosePdaPrintServiceDialog);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Print service"));
        Dialog chooser = ShadowDialog.getLatestDialog();
        View name = chooser.findViewById(R.id.positionName);
        name.performClick();
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview);
        layout(list);
        // The first service in the popup is chosen and confirmed.
        list.getChildAt(0).performClick();
        chooser.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> server.table("printMessages").size() == 1);
        // The job is sent again, now to the chosen service, and that service replaces the old one
        // in the cache.
        assertEquals("PC-PRINT-01", server.table("printMessages").get(0).getAsJsonObject().get("sn").getAsString());
        assertEquals("PC-PRINT-01", PrintServiceCache.getPrintService().getSn());
    }

    @Test
    public void aGoodsWeightTypedOnUpdateGoodsIsSavedOnTheServer() throws Exception {
        // as the check-goods page does: the goods' SKU info from the server, then the page with it
        Intent[] intent = new Intent[1];
        CommonModel.getGoodsSkusInfo("70001", new DFHttpCallBack<DFResponse<GoodsSkuInfoBean>>(host.get()) {
            @Override
            public void onSuccess(DFResponse<GoodsSkuInfoBean> response) {
                intent[0] = new Intent(host.get(), UpdateGoodsActivity.class)
                        .putExtra("GOODSCHECK_FEATURES", GsonUtil.gsonString(response.getResult().getData()))
                        .putExtra("UPDATED_GOODS_SKUID", "71002");
            }
        });
        waitFor(() -> intent[0] != null);
        UpdateGoodsActivity page = Robolectric.buildActivity(UpdateGoodsActivity.class, intent[0]).setup().get();
        // the page shows once the flags have come
        waitFor(() -> page.findViewById(R.id.layoutContent).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.tvWeightCount).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.et_count)).setText("0.35");
        count.findViewById(R.id.btn_ok).performClick();
        // Runs the queued main-looper tasks so the typed weight reaches the page before saving.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.btnSave).performClick();
        // Saving asks for confirmation; the submit button of that dialog sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        waitFor(page::isFinishing);
        // The first goods row with skuId 71002; first returns null if none matches, and then the
        // next line throws.
        JsonObject goods = (JsonObject) first("goods", "skuId", "71002");
        // A tolerance of 0.0001 allows for the weight's floating-point round trip.
        assertEquals(0.35, goods.get("skuWeightVal").getAsDouble(), 0.0001);
        assertEquals("piece", goods.get("unitName").getAsString());
    }

    @Test
    public void aCameraOfTheWarehouseChosenInTheReceivingSettingsIsKept() throws Exception {
        // as the receiving pages open it (for a result)
        host.get().startActivityForResult(new Intent(host.get(), ReceiveGoodsSetActivity.class), 3);
        Intent intent = TestSupport.waitForNextActivity(host.get());
        ActivityController<ReceiveGoodsSetActivity> c = Robolectric.buildActivity(ReceiveGoodsSetActivity.class, intent).setup();
        ReceiveGoodsSetActivity page = c.get();
        page.findViewById(R.id.btn_video_function).performClick();
        // The camera position row shows only after the video switch is turned on.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_camera_position).getVisibility());
        page.findViewById(R.id.layout_camera_position).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        RecyclerView cameras = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview);
        layout(cameras);
        // The warehouse must offer exactly one camera.
        assertEquals(1, cameras.getChildCount());
        cameras.getChildAt(0).performClick();
        assertEquals("Dock 1", ((TextView) page.findViewById(R.id.tv_camera_position)).getText().toString());
        c.pause();
        // The camera position is read from the RECEIVE_PRINT entry after the page has been paused.
        assertEquals("Dock 1", ReceivePrintBeanCache.getPrint("RECEIVE_PRINT").getCameraPosition());
    }

    // ------------------------------------------------------------------ helpers

    /** The return registration page's part: it takes the picture handed back by the photo page. */
    public static class PictureReceiver {
        final List<UpLoadPicBean> handed = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMsg<?> msg) {
            // Only events with the action pictureBean are kept; their data is taken as an
            // UpLoadPicBean.
            if ("pictureBean".equals(msg.getAction())) {
                handed.add((UpLoadPicBean) msg.getData());
            }
        }
    }

    private void route(String path) {
        // Navigates with request code 1 and host as the calling activity.
        ARouter.getInstance().build(path).navigation(host.get(), 1);
    }

    /**
     * Returns the first row whose field equals value as a string, or null; the scan holds the
     * server object's monitor.
     */
    private Object first(String table, String field, String value) {
        synchronized (server) {
            for (com.google.gson.JsonElement e : server.table(table)) {
                if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private <T extends Activity> T open(Class<T> type) throws Exception {
        Intent next = TestSupport.waitForNextActivity(host.get());
        // Fails with "nothing opened" when host started no activity within the wait.
        assertNotNull("nothing opened", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void layout(View view) {
        // Keeps an existing width and uses 320 only when the view is still 0 wide, so a 480-wide
        // view stays 480 and an unlaid one becomes 320.
        int width = view.getWidth() > 0 ? view.getWidth() : 320;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // Keeps the view's current left and top and lays it out at that width by 1600 high.
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + 1600);
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Fails with the last toast in the message when the condition never holds.
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), TestSupport.waitFor(done));
    }
}
