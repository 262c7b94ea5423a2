/*
 * Walks the app from its splash page to the function list on a 360 x 740 dp phone, as a user
 * would. Each page is opened through open, which keeps its controller for tearDown and waits out
 * the page's progress. check then screenshots the page and requires ScreenCheck to find nothing.
 * Touches go to the decor view as real down and up events at a control's centre, so a covered or
 * misplaced control does not get them. started checks which page a touch opened.
 */
package df.jky.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.activity.FunctionMoreActivity;
import df.jky.pda.activity.LoginActivity;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.activity.SelectStoreActivity;
import df.jky.pda.activity.SplashActivity;
import df.jky.pda.router.storage.DFCacheHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import wms.server.WmsServer;

/**
 * The way in from the start on a phone of 360 x 740 dp, by touches at the controls' places: sign-in, store, main menu
 * and its drawer, all functions. Each page's controls show within the screen, none is 0 px or covered, and each touched
 * control takes the touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    /**
     * Every page opened here, so tearDown can pause, stop and destroy each one before the server
     * stops.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private WmsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Stored as authorized before the splash page starts.
        DFCacheHelper.setIsAuthorization(true);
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

    @Test
    public void fromTheStartEachPageShowsItsControlsOnTheScreenAndTakesTouches() throws Exception {
        Intent next;
        // The splash page is closed as soon as the intent it starts has been taken.
        try (ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup()) {
            next = TestSupport.waitForNextActivity(splash.get());
        }
        LoginActivity login = open(LoginActivity.class, next);
        check(login, "walk-login");
        type(login, R.id.et_user_member, "demomember");
        type(login, R.id.et_username, "admin");
        type(login, R.id.et_password, "admin123");
        touch(login, R.id.protocolCb);
        // The touch itself must tick the box; it is never set directly.
        assertTrue(((CheckBox) login.findViewById(R.id.protocolCb)).isChecked());
        touch(login, R.id.bt_login);
        SelectStoreActivity store = open(SelectStoreActivity.class, started(login, SelectStoreActivity.class));
        RecyclerView stores = store.findViewById(R.id.rv_menu_list);
        // Store rows come from the server on other threads, so the check waits until the list has
        // made a row.
        TestSupport.waitUntil(() -> stores.getChildCount() > 0);
        check(store, "walk-store");
        touch(store, stores.getChildAt(0));
        touch(store, R.id.bt_sure);
        MainActivity main = open(MainActivity.class, started(store, MainActivity.class));
        RecyclerView grid = main.findViewById(R.id.recycleview);
        // At least two rows, since the last row is the one touched to open the function list.
        TestSupport.waitUntil(() -> grid.getChildCount() > 1);
        check(main, "walk-main");
        touch(main, navigationButton(main.getToolbar()));
        // Lets the drawer's slide run before it is asserted open.
        frames(main);
        assertTrue(main.getDrawerLayout().isDrawerOpen(Gravity.START));
        TestSupport.screenshot(main, "walk-drawer");
        // Only the drawer's menu view is checked, since the page beneath it lies under the open
        // drawer.
        List<String> faults = ScreenCheck.faults(main.getMenuView());
        assertTrue("drawer: " + faults, faults.isEmpty());
        // The drawer is closed by a call, not by a touch, then given time to slide out.
        main.getDrawerLayout().closeDrawer(Gravity.START);
        frames(main);
        assertFalse(main.getDrawerLayout().isDrawerVisible(Gravity.START));
        touch(main, grid.getChildAt(grid.getChildCount() - 1));
        check(open(FunctionMoreActivity.class, started(main, FunctionMoreActivity.class)), "walk-more");
    }

    /** A second of the page's frames, in which a drawer slides in or out. */
    private static void frames(Activity page) {
        // One bitmap of the screen's size is reused; 20 rounds of 50 ms make the second, each
        // drawn once.
        Canvas frame = new Canvas(Bitmap.createBitmap(360, 740, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            page.getWindow().getDecorView().draw(frame);
        }
    }

    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first image button in the toolbar is taken as the drawer button.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("the toolbar shows no drawer button");
    }

    private <T extends Activity> T open(Class<T> page, Intent intent) throws InterruptedException {
        ActivityController<T> c = Robolectric.buildActivity(page, intent);
        // Kept before setup, so tearDown also handles a page whose setup throws.
        opened.add(c);
        T a = c.setup().get();
        // Waits until a page that reports progress has none.
        TestSupport.waitIdle(a);
        return a;
    }

    private static Intent started(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        // Null if the page started nothing within about 10 s; the assertion then names the
        // expected page.
        Intent next = TestSupport.waitForNextActivity(from);
        assertNotNull(expected.getSimpleName() + " not opened", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The page fills the screen and shows no control 0 px, off the screen, covered, wordless or unreadable. */
    private static void check(Activity page, String name) throws Exception {
        TestSupport.screenshot(page, name);
        View root = page.getWindow().getDecorView();
        // The decor view must be 360 x 740 px, the phone's size, for the page to count as filling
        // the screen.
        assertEquals(360, root.getWidth());
        assertEquals(740, root.getHeight());
        List<String> faults = ScreenCheck.faults(root);
        assertTrue(name + ": " + faults, faults.isEmpty());
    }

    private static void type(Activity page, int id, String text) throws InterruptedException {
        touch(page, id);
        EditText field = page.findViewById(id);
        // Focus on the field proves the touch reached it; the text is then set directly, not typed
        // key by key.
        assertTrue("touch did not reach " + page.getResources().getResourceEntryName(id), field.hasFocus());
        field.setText(text);
    }

    private static void touch(Activity page, int id) throws InterruptedException {
        touch(page, page.findViewById(id));
    }

    /** A finger's down and up at the view's centre, as the screen takes it (one tap per 1.2 s, as the pages allow). */
    private static void touch(Activity page, View view) throws InterruptedException {
        // Waiting 1.3 s keeps each tap clear of the pages' 1.2 s guard against a second tap.
        Thread.sleep(1300);
        int[] at = new int[2];
        // Window coordinates, because the events are dispatched to the window's decor view.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = page.getWindow().getDecorView();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // Same point, 50 ms later, so the pair reads as a tap.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // Runs what the tap queued on the main looper, such as a posted click.
        TestSupport.idle();
    }
}
