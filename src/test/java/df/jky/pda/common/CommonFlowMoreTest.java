package df.jky.pda.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import df.jky.pda.TestSupport;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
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

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import wms.server.WmsServer;

/** More of the common part's jobs carried to the server stand-in: a label print on a Bluetooth printer. */
@RunWith(RobolectricTestRunner.class)
public class CommonFlowMoreTest {
    private WmsServer server;
    private ActivityController<Activity> host;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.storeLogin("40001");
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        BluetoothSetCache.clean();
        TemplateSetCache.clean();
        UserCache.putUser(new UserConfigBean());
        host.close();
        server.stop();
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
        template.setMemberName(DFCacheHelper.getMemberName());
        template.setPrintType("吊牌标签");
        template.setPrint(true);
        template.setTemplateId("610071");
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
        new PrintTagManager(host.get()).receiptPrint(Collections.singletonList(tag), null);
        assertTrue(TestSupport.waitFor(() -> server.table("printLogs").size() == 1));
        JsonObject log = server.table("printLogs").get(0).getAsJsonObject();
        assertEquals("G-TSHIRT", log.get("goodsNo").getAsString());
        assertEquals(2, log.get("printCount").getAsInt());
        assertEquals("[\"0\"]", log.get("tagTypes").getAsString());
        // the label details came from the template; the printer stand-in cannot connect, so the failure shows
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), TestSupport.waitFor(() ->
                String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Bluetooth printing failed")));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not connected"));
    }
}
