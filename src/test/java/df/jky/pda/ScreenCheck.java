/*
 * Checks a laid-out view tree for controls a user could not see or use, and returns one text line
 * per finding. faults takes the root's screen rectangle, finds the page's floating ball by
 * reflection, and starts walk. walk visits views depth first and tests each visible control that
 * is a leaf or a list. For the covered test, walk asks hit for the topmost view at the control's
 * centre, searching again from the root. All findings go into one list in visit order.
 */
package df.jky.pda;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.util.FloatBall;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * What a screen shows: each shown control (a view with an id or a click) that is 0 px, off the screen (outside any
 * scrolling parent), covered at its centre by a view that is not its own, without a word or picture, or written in its
 * background's colour.
 */
public final class ScreenCheck {
    private ScreenCheck() {
    }

    /** The faults under root, one line each. */
    public static List<String> faults(View root) {
        List<String> out = new ArrayList<>();
        // Screen origin of the root plus its size: every control's bounds are compared with this,
        // and a centre is hit-tested only inside it.
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        Rect screen = new Rect(at[0], at[1], at[0] + root.getWidth(), at[1] + root.getHeight());
        // The walk starts outside any scrolling parent; the ball goes to walk and hit alike, so it
        // is neither checked nor counted as covering anything.
        walk(root, floatingBall(root), root, screen, false, out);
        return out;
    }

    /** The page's floating ball, which the user drags off what it covers: no control counts as covered by it. */
    private static View floatingBall(View root) {
        try {
            Field ball = BaseActivity.class.getDeclaredField("floatBall");
            ball.setAccessible(true);
            // The content view's context is used when present, then unwrapped through
            // ContextWrapper base contexts until a BaseActivity turns up; if none does, there is
            // no ball.
            View content = root.findViewById(android.R.id.content);
            Context c = (content == null ? root : content).getContext();
            while (!(c instanceof BaseActivity) && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            FloatBall b = c instanceof BaseActivity ? (FloatBall) ball.get(c) : null;
            return b == null ? null : b.getBall();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String name(View v) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                // An id without a resource entry makes the lookup throw, and the numeric id is
                // shown instead.
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = String.valueOf(v.getId());
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // The quoted text counts its leading space and quotes, so a 40-character text (43 in all)
        // is cut to its first 28 characters and closed with a quote.
        return v.getClass().getSimpleName() + "#" + id + (text.length() > 30 ? text.substring(0, 30) + "\"" : text);
    }

    private static boolean scrolls(View v) {
        return v instanceof ScrollView || v instanceof NestedScrollView || v instanceof HorizontalScrollView
                || v instanceof RecyclerView || v instanceof AbsListView || v instanceof ViewPager;
    }

    private static void walk(View root, View ball, View v, Rect screen, boolean inScroll, List<String> out) {
        // Returning before the recursion skips the whole subtree of a hidden view or the ball.
        if (v.getVisibility() != View.VISIBLE || v == ball) {
            return;
        }
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        Rect r = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
        boolean control = v.getId() != View.NO_ID || v.isClickable();
        // Lists count as leaves, so a list is checked as one control, yet the recursion below
        // still walks its rows.
        boolean leaf = !(v instanceof ViewGroup) || v instanceof RecyclerView || v instanceof AbsListView;
        if (control && leaf) {
            // The three placement findings exclude one another: a 0 px view is neither
            // bounds-checked nor hit-tested.
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                out.add("0 px: " + name(v) + " " + r.toShortString());
            } else if (!inScroll && (r.right > screen.right + 1 || r.bottom > screen.bottom + 1 || r.left < screen.left - 1
                    || r.top < screen.top - 1)) {
                // One pixel of slack allows for rounding: with the screen's right edge at 360, a
                // right edge of 361 passes and 362 is reported; controls under a scrolling parent
                // skip this test.
                out.add("off the screen: " + name(v) + " " + r.toShortString());
            } else {
                View top = screen.contains(r.centerX(), r.centerY()) ? hit(root, ball, r.centerX(), r.centerY()) : null;
                // A covering view among the control's own parents or children, such as a clickable
                // row around it, does not count.
                if (top != null && top != v && !isAncestor(top, v) && !isAncestor(v, top)) {
                    out.add("covered: " + name(v) + " by " + name(top));
                }
            }
            // A clickable text view needs a text, a hint, a compound drawable or a non-colour
            // background.
            if (v instanceof TextView && v.isClickable() && ((TextView) v).getText().length() == 0 && !hasPicture(v)
                    && ((TextView) v).getHint() == null) {
                out.add("no word: " + name(v));
            }
            if (v instanceof ImageView && ((ImageView) v).getDrawable() == null && v.getBackground() == null && v.isClickable()) {
                out.add("no picture: " + name(v));
            }
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                int bg = background(v);
                // Alpha is forced to opaque on both sides so only RGB is compared: a background of
                // 0x80FFFFFF and text of 0xFFFFFFFF match; a background of 0 means none was found
                // and skips the test.
                if (bg != 0 && (bg | 0xFF000000) == (((TextView) v).getCurrentTextColor() | 0xFF000000)) {
                    out.add("text in its background's colour: " + name(v));
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Once any parent scrolls, inScroll stays true for every view below it.
                walk(root, ball, g.getChildAt(i), screen, inScroll || scrolls(v), out);
            }
        }
    }

    private static boolean hasPicture(View v) {
        for (Drawable d : ((TextView) v).getCompoundDrawables()) {
            if (d != null) {
                return true;
            }
        }
        return v.getBackground() != null && !(v.getBackground() instanceof ColorDrawable);
    }

    private static int background(View v) {
        // Starts at the view itself and climbs through parents that are views; the first
        // background found decides the answer, and kinds other than the two colour ones give 0.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            Drawable d = p.getBackground();
            if (d instanceof ColorDrawable) {
                return ((ColorDrawable) d).getColor();
            }
            if (d instanceof GradientDrawable) {
                return ((GradientDrawable) d).getColor() == null ? 0 : ((GradientDrawable) d).getColor().getDefaultColor();
            }
            if (d != null) {
                return 0;
            }
        }
        return 0;
    }

    private static boolean isAncestor(View ancestor, View v) {
        // Starts at the parent, so a view is not its own ancestor, and stops at the first parent
        // that is not a view.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** The top view at x, y that draws something or takes touches (later children lie on top). */
    private static View hit(View v, View ball, int x, int y) {
        if (v.getVisibility() != View.VISIBLE || v == ball) {
            return null;
        }
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Bounds are half-open: a point on the right or bottom edge lies outside.
        if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View top = hit(g.getChildAt(i), ball, x, y);
                if (top != null) {
                    return top;
                }
            }
        }
        // A plain group with no click and no background returns null, so the search falls back to
        // earlier siblings and then parents; any non-group view answers.
        boolean draws = v.isClickable() || !(v instanceof ViewGroup) || v.getBackground() != null;
        return draws ? v : null;
    }
}
