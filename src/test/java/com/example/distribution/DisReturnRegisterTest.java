/*
 * Drives the return registration page through the shared base. Each test taps the registration
 * label on the main menu and opens the page it starts. It then scans logistics numbers into the
 * page's list and submits them to the test server. Each test checks the server's "returnRegisters"
 * table, the list rows, the toasts and the submit button. The cases are a plain submit, a number
 * registered elsewhere between scan and submit, a number already in the data, the photo flow, and
 * label printing switched on in the settings page.
 */
package com.example.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Return registration (main menu label): logistics company, scanned logistics nos., photos, registration. */
@RunWith(RobolectricTestRunner.class)
public class DisReturnRegisterTest extends DisReturnPageTest {

    /**
     * Every test starts here, so each sees the same default logistics company before it scans
     * anything.
     */
    private Activity openRegistration() throws Exception {
        Intent intent = tapLabel(df.jky.pda.R.string.common_dis_return_registr);
        assertEquals("com.example.distribution.returnregister.activity.ReturnRegistrationActivity", page(intent));
        Activity page = open(intent);
        // The first company of the stand-in is chosen when none was used before.
        waitUntil(() -> "City Express".equals(text(page, R.id.tv_logistics)));
        return page;
    }

    @Test
    public void scannedLogisticsNumbersAreRegisteredWithTheirReturn() throws Exception {
        Activity page = openRegistration();
        scan(page, R.id.edt_goods_barcode, "SF2001");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(list) == 1);
        View row = rowView(list, 0);
        assertEquals("SF2001", text(row, R.id.tv_logistics_num));
        assertTrue(text(row, R.id.tv_associated_order).endsWith("AS-0001"));

        tapAtPace(page.findViewById(R.id.btn_submit));
        // The table starts with one registration (SF3001), so a size of 2 means this submit stored
        // exactly one new row, which is then read at index 1.
        waitUntil(() -> server.table("returnRegisters").size() == 2);
        JsonObject stored = server.table("returnRegisters").get(1).getAsJsonObject();
        assertEquals("SF2001", stored.get("logisticNo").getAsString());
        assertEquals("60001", stored.get("logisticId").getAsString());
        assertEquals("AS-0001", stored.get("relNo").getAsString());
        // The warehouse is the one of the login stored in setUp ("40001").
        assertEquals("40001", stored.get("warehouseId").getAsString());
        // On success the page empties its list and hides the submit button.
        waitUntil(() -> rows(list) == 0);
        assertTrue(toast().endsWith("Successful registration"));
        assertEquals(View.GONE, page.findViewById(R.id.btn_submit).getVisibility());
    }

    /**
     * A number registered meanwhile (on another handheld) fails alone: it stays as the one row to submit; once it is
     * deleted, the next number's submit is a success.
     */
    @Test
    public void aNumberRegisteredMeanwhileStaysAloneAndOnceDeletedTheNextSubmitSucceeds() throws Exception {
        Activity page = openRegistration();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        scan(page, R.id.edt_goods_barcode, "SF2001");
        waitUntil(() -> rows(list) == 1);
        // The first scan's lookup must be answered before the second scan, because a scan made
        // while the page waits on the server is dropped.
        scanWhenReady(page, R.id.edt_goods_barcode, "SF2002");
        waitUntil(() -> rows(list) == 2);
        // SF2002 is added to the server's table directly after the page has listed it, as another
        // handheld would register it. The submit then stores SF2001 and refuses SF2002.
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("logisticNo", "SF2002");
        elsewhere.addProperty("warehouseId", "40001");
        server.table("returnRegisters").add(elsewhere);
        tapAtPace(page.findViewById(R.id.btn_submit));
        // The toast starts with the count of refused numbers, here 1, followed by the reminder
        // text.
        waitUntil(() -> toast().endsWith("1" + page.getString(R.string.dis_repeat_registration_reminder_num)));
        waitUntil(() -> rows(list) == 1);
        assertEquals("SF2002", text(rowView(list, 0), R.id.tv_logistics_num));
        // The button label carries the count of rows still to submit.
        assertEquals(page.getString(R.string.dis_submit) + "( 1 )", text(page, R.id.btn_submit));
        // The row shown is the one deleted.
        tapAtPace(rowView(list, 0).findViewById(R.id.btn_layout));
        tapAtPace(dialogWith(R.id.tv_submit).findViewById(R.id.tv_submit));
        waitUntil(() -> rows(list) == 0);
        assertEquals(View.GONE, page.findViewById(R.id.btn_submit).getVisibility());
        // The delete's request must be answered before the next scan, otherwise the page drops the
        // scan.
        scanWhenReady(page, R.id.edt_goods_barcode, "SF2003");
        waitUntil(() -> rows(list) == 1);
        tapAtPace(page.findViewById(R.id.btn_submit));
        waitUntil(() -> toast().endsWith("Successful registration"));
        // SF3001 of the data, SF2002 of the other handheld, SF2001 and SF2003
        assertEquals(4, server.table("returnRegisters").size());
        assertEquals("40001", row("returnRegisters", "logisticNo", "SF2003").get("warehouseId").getAsString());
        assertEquals(0, rows(list));
        assertEquals(View.GONE, page.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void aNumberRegisteredBeforeIsRefused() throws Exception {
        Activity page = openRegistration();
        scan(page, R.id.edt_goods_barcode, "SF3001");
        waitUntil(() -> toast().contains("already registered"));
        // A number found at scan time is never listed, and the table keeps its single row.
        assertEquals(0, rows(page.findViewById(R.id.recyclerView)));
        assertEquals(1, server.table("returnRegisters").size());
    }

    @Test
    public void takingAPhotoOpensTheCameraStandInForTheOrder() throws Exception {
        Activity page = openRegistration();
        scan(page, R.id.edt_goods_barcode, "SF2001");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(list) == 1);
        rowView(list, 0).findViewById(R.id.iv_take_phone).performClick();
        Intent camera = waitForStarted();
        assertEquals("df.jky.pda.common.takepictures.OpenCameraActivity", page(camera));
        // The permission is granted before open(camera) creates the camera page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open(camera);
        Intent take = waitForStarted();
        // The camera stand-in takes no picture: its page opens for the order and uploads nothing.
        assertEquals("df.jky.pda.common.takepictures.TakeReturnRegistrationPicturesActivity", page(take));
        // The pictures page receives the scanned number in this extra.
        assertTrue(take.getStringExtra("RETURNREGISTRATION_FEATURES").contains("SF2001"));
        open(take);
        // Opening the photo pages neither submits nor clears the registration list.
        assertEquals(1, rows(list));
    }

    @Test
    public void withLabelPrintingSetOnTheRegistrationShowsThePrinterFailure() throws Exception {
        Activity page = openRegistration();
        ((android.view.ViewGroup) page.findViewById(df.jky.pda.router.R.id.title_right_content)).getChildAt(0).performClick();
        Intent settings = waitForStarted();
        assertEquals("com.example.distribution.returnregister.activity.ReturnRegistrationSetActivity", page(settings));
        Activity set = open(settings);
        // Tapping tbPrint switches label printing on.
        set.findViewById(R.id.tbPrint).performClick();
        set.finish();
        // The settings page is finished, and the registration page is paused and resumed, as when
        // the user comes back to it.
        resume(page);
        scan(page, R.id.edt_goods_barcode, "SF2001");
        waitUntil(() -> rows(page.findViewById(R.id.recyclerView)) == 1);
        tapAtPace(page.findViewById(R.id.btn_submit));
        // The new registration is stored first; only then is the printing failure toast awaited.
        waitUntil(() -> server.table("returnRegisters").size() == 2);
        // No Bluetooth printer is set up: the label is not printed, the registration stands.
        waitUntil(() -> org.robolectric.shadows.ShadowToast.showedToast("Tip: " + page.getString(df.jky.pda.common.R.string.common_bluetooth_printing_failed_hint)));
    }
}
