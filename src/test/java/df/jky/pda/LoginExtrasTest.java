package df.jky.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import df.jky.pda.activity.LoginActivity;
import df.jky.pda.router.storage.DFCacheHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wms.server.WmsServer;

/** Login-page jobs beside password login: WeChat QR-code login and the logo's download offer. */
@RunWith(RobolectricTestRunner.class)
public class LoginExtrasTest {
    private WmsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        DFCacheHelper.setIsAuthorization(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void weChatQrCodeIsShownAndPolledUntilUnticked() throws Exception {
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity a = login.get();
            a.findViewById(R.id.protocolCb).performClick();
            ImageView qr = a.findViewById(R.id.iv_login_qr_code);
            a.findViewById(R.id.cb_we_chat).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.layout_qr_code).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.layout_account_num).getVisibility());
            // Every 2 s the page asks the server whether the code was scanned; nobody scans it here.
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), pollUntil(() -> toastHas("not scanned")));
            // Glide shows the code it fetched from the server (the placeholder is a plain resource drawable).
            assertTrue("QR image loaded: " + qr.getDrawable(), pollUntil(() -> shown(qr.getDrawable())));
            assertNull(TestSupport.waitForNextActivity(a));
            assertFalse(a.isFinishing());
            a.findViewById(R.id.cb_we_chat).performClick();
            assertFalse(((CheckBox) a.findViewById(R.id.cb_we_chat)).isChecked());
            assertEquals(View.GONE, a.findViewById(R.id.layout_qr_code).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(R.id.layout_account_num).getVisibility());
        }
    }

    @Test
    public void weChatWithoutTheAgreementTickedStaysOnPasswordLogin() throws Exception {
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity a = login.get();
            a.findViewById(R.id.cb_we_chat).performClick();
            assertFalse(((CheckBox) a.findViewById(R.id.cb_we_chat)).isChecked());
            assertEquals(View.VISIBLE, a.findViewById(R.id.layout_account_num).getVisibility());
            assertTrue(toastHas(a.getString(R.string.app_valid_user_and_privacy_agreement)));
        }
    }

    /**
     * The logo offers the latest installer. Its address is a fixed outside one (UpgradeUrlUtil.buildUrl), so the
     * test stops at the offer and does not confirm it.
     */
    @Test
    public void logoTapOffersTheLatestVersion() throws Exception {
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity a = login.get();
            a.findViewById(R.id.icIcon).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue("offer shown", offer != null && offer.isShowing());
            assertEquals(a.getString(R.string.app_confirm_download_latest_apk),
                    ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
            offer.findViewById(R.id.tv_cancel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(offer.isShowing());
        }
    }

    /** A Glide bitmap, shown directly or as the end of Glide's cross-fade from the placeholder. */
    private static boolean shown(Drawable d) {
        return d instanceof GlideBitmapDrawable
                || d instanceof TransitionDrawable && ((TransitionDrawable) d).getDrawable(1) instanceof GlideBitmapDrawable;
    }

    private static boolean toastHas(String part) {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t != null && t.toString().contains(part);
    }

    /** Advances the main looper's clock (the page polls on a timer) until the condition holds. */
    private static boolean pollUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
