/*
 * Robolectric tests cover the RFID read page and the RFID settings page with a reader that has no
 * module, so it reads no tag and fails to start, plus plain checks of tag equality and rule
 * matching. Pages are built through open(), which records their controllers and runs idle();
 * tearDown shuts each one down, ignoring runtime errors from pages already finished, and stops the
 * server. Since no tag can be read, the read page's rule is inspected through reflection and the
 * settings are checked through what RFIDCacheUtil loads and how SliceUtil applies them.
 */
package df.jky.pda.rfid;

import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import df.jky.pda.TestSupport;
import df.jky.pda.rfid.bean.JkyTagInfo;
import df.jky.pda.rfid.contract.RfidFastReadContract;
import df.jky.pda.rfid.rule.RuleKey;
import df.jky.pda.rfid.rule.bean.RfidRuleDetailBean;
import df.jky.pda.rfid.rule.matcher.IRuleMatcher;
import df.jky.pda.rfid.rule.matcher.RuleMather;
import df.jky.pda.rfid.util.RFIDCacheUtil;
import df.jky.pda.rfid.util.SliceUtil;
import df.jky.pda.rfid.vo.RFIDSetVo;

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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import wms.server.WmsServer;

/** RFID reading and its settings with the reader stand-in (no module: it reads no tag and fails to start). */
@RunWith(RobolectricTestRunner.class)
public class RfidJobsTest {
    /**
     * Server started and stopped around each test; the read page loads the SKU's rule from it.
     */
    private WmsServer server;
    /**
     * Controllers of every page built, for tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.storeLogin("40001");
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

    // ------------------------------------------------------------------ jobs

    @Test
    public void readPageLoadsSkuRuleShowsReaderFailureAndReturnsEmptyList() throws Exception {
        // A plain activity acts as caller so the intent it starts can be caught and opened.
        Activity caller = open(Activity.class, null);
        // As the serial check-out page opens it: the SKU and the serials it already holds.
        RFIDActivity.startActivityForResult(caller, "71001", Arrays.asList("SN1001"), 7);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNotNull(intent);
        RFIDActivity page = open(RFIDActivity.class, intent);
        // The reader's start fails on the missing module, which the page reports by toast.
        waitUntil(() -> toastShown(R.string.rfid_init_rfid_fail));
        // The SKU's rule of the server (goodsNo TS, 3 serial digits, case-sensitive customField w) reaches the page.
        waitUntil(() -> ruleOf(page) instanceof RuleMather);
        // Lower-case "ts" matches the goods number TS, while an upper-case W fails the
        // case-sensitive custom field.
        assertTrue(ruleOf(page).isMatch("ts123w"));
        assertFalse(ruleOf(page).isMatch("TS123W"));
        // The count label is the label text followed by 0 tags.
        assertEquals(getString(R.string.rfid_recognize_tag_count) + 0,
                ((TextView) page.findViewById(R.id.tv_count)).getText().toString());
        // Batch reading (the default) cannot start on a reader without a module.
        page.findViewById(R.id.BtInventory).performClick();
        idle();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), toastShown(R.string.rfid_uhf_msg_inventory_open_fail));
        // The inventory button keeps its start label, showing batch reading did not begin.
        assertEquals(getString(R.string.rfid_bt_inventory), ((TextView) page.findViewById(R.id.BtInventory)).getText().toString());
        page.findViewById(R.id.submit).performClick();
        idle();
        assertTrue(page.isFinishing());
        // Submit finishes the page, and the contract turns its result code and intent into an
        // empty list rather than null.
        List<String> result = new RfidFastReadContract().parseResult(shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertNotNull(result);
        assertTrue(result.isEmpty());
    }

    @Test
    public void settingsAreSavedWhereReadingReadsThemAndTestReadShowsFailure() throws Exception {
        ActivityController<RFIDSetActivity> c = Robolectric.buildActivity(RFIDSetActivity.class);
        opened.add(c);
        RFIDSetActivity page = c.setup().get();
        idle();
        // Each click toggles one switch; start 2 and end 6 set the slice of the tag content.
        page.findViewById(R.id.isOpen).performClick();
        page.findViewById(R.id.isDecode).performClick();
        ((EditText) page.findViewById(R.id.startCount)).setText("2");
        ((EditText) page.findViewById(R.id.endCount)).setText("6");
        page.findViewById(R.id.testRead).performClick();
        waitUntil(() -> toastShown(R.string.rfid_init_rfid_fail));
        // No tag was read, so the raw content stays empty.
        assertEquals("", ((TextView) page.findViewById(R.id.rawContent)).getText().toString());
        // Settings are saved when the page pauses or stops, after which RFIDCacheUtil loads them.
        c.pause().stop();
        RFIDSetVo saved = RFIDCacheUtil.getRFIDConfig();
        assertTrue(saved.isOpen());
        assertTrue(saved.isDecode());
        // Start 2 and end 6 cut "ABCDEFGH" to the characters at indexes 2 to 5, "CDEF".
        assertEquals("CDEF", SliceUtil.slice("ABCDEFGH", saved));
    }

    @Test
    public void settingsRefuseEndNotAfterStart() throws Exception {
        RFIDSetActivity page = open(RFIDSetActivity.class, null);
        ((EditText) page.findViewById(R.id.startCount)).setText("3");
        ((EditText) page.findViewById(R.id.endCount)).setText("3");
        // Back with end equal to start is refused with a toast and the page stays; with end 8 the
        // same key finishes it.
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(toastShown(R.string.rfid_rfid_set_check_tip));
        assertFalse(page.isFinishing());
        ((EditText) page.findViewById(R.id.endCount)).setText("8");
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void tagsWithSameContentCountOnceAndRuleMatchesByPosition() {
        // Tags are equal by content alone: a and b differ in every constructor field but both hold
        // "TS001w", so the set keeps 2 and the list finds b.
        JkyTagInfo a = new JkyTagInfo("pc", "E1", "t1", "", "-40", "1");
        JkyTagInfo b = new JkyTagInfo("pc", "E2", "t2", "", "-50", "2");
        a.setContent("TS001w");
        b.setContent("TS001w");
        JkyTagInfo other = new JkyTagInfo();
        other.setContent("TS002w");
        Set<JkyTagInfo> tags = new HashSet<>(Arrays.asList(a, b, other));
        assertEquals(2, tags.size());
        assertTrue(new ArrayList<>(Arrays.asList(a)).contains(b));

        // Parts match in order: goods number TS, any 3 serial characters, custom field w, barcode
        // 69; "TS9z9w69" matches, while an upper-case W, "TX" or a short "6" fail.
        IRuleMatcher rule = new RuleMather(Arrays.asList(detail(RuleKey.GOODS_NO, "TS"),
                detail(RuleKey.SERIAL_NUMBER_DIGITS, "3"), detail(RuleKey.CUSTOM_FIELD, "w"), detail(RuleKey.SKU_BARCODE, "69")));
        assertTrue(rule.isMatch("TS9z9w69"));
        assertTrue(rule.isMatch("ts000w69"));
        assertFalse(rule.isMatch("TS000W69"));
        assertFalse(rule.isMatch("TX000w69"));
        assertFalse(rule.isMatch("TS000w6"));
    }

    // ------------------------------------------------------------------ helpers

    private static RfidRuleDetailBean detail(String key, String value) {
        RfidRuleDetailBean d = new RfidRuleDetailBean();
        d.setRuleKey(key);
        d.setRuleValue(value);
        return d;
    }

    /** The page's rule: no tag can be read with the stand-in reader, so it is read where the page keeps it. */
    private static IRuleMatcher ruleOf(RFIDActivity page) {
        // mRuleMatcher is private, so it is read by reflection; a missing field becomes an
        // AssertionError.
        try {
            Field f = RFIDActivity.class.getDeclaredField("mRuleMatcher");
            f.setAccessible(true);
            return (IRuleMatcher) f.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Without an intent the activity is built with the default one.
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        opened.add(c);
        c.setup();
        idle();
        return c.get();
    }

    private static boolean toastShown(int res) {
        // String.valueOf guards against no toast; the check is a substring of the localized text.
        return String.valueOf(ShadowToast.getTextOfLatestToast()).contains(getString(res));
    }

    private static String getString(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }
}
