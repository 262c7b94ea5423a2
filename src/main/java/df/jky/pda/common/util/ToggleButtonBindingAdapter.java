/*
 * Data-binding helpers for a third-party ToggleButton that exposes no state getter. The current
 * state is read through reflection from its private field toggleOn. The setter returns early when
 * the state already matches, and the listener helper chains the user callback with the
 * InverseBindingListener so that two-way binding sees taps.
 */
package df.jky.pda.common.util;

import androidx.databinding.InverseBindingListener;

import com.zcw.togglebutton.ToggleButton;

import java.lang.reflect.Field;

public class ToggleButtonBindingAdapter {
    public static void setChecked(ToggleButton view, boolean isChecked) {
        try {
            // Looks the field up on the runtime class, so on a subclass it is not found; the
            // exception is printed and the state is left unchanged.
            Field toggleOn = view.getClass().getDeclaredField("toggleOn");
            toggleOn.setAccessible(true);
            // Returning early when unchanged keeps a binding update from toggling again and
            // retriggering onChange.
            if (toggleOn.getBoolean(view) == isChecked) {
                return;
            }
            if (isChecked) {
                view.toggleOn();
            } else {
                view.toggleOff();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getChecked(ToggleButton view) {
        try {
            Field toggleOn = view.getClass().getDeclaredField("toggleOn");
            toggleOn.setAccessible(true);
            return toggleOn.getBoolean(view);
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection failure reads as unchecked.
            return false;
        }
    }

    public static void setOnToggleChanged(final ToggleButton view, final ToggleButton.OnToggleChanged onToggleChanged, final InverseBindingListener toggleInverseBindingListener) {
        // With both listeners null the view's existing listener is left in place.
        if (onToggleChanged != null || toggleInverseBindingListener != null) {
            if (toggleInverseBindingListener == null) {
                view.setOnToggleChanged(onToggleChanged);
            } else {
                view.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        if (onToggleChanged != null) {
                            onToggleChanged.onToggle(on);
                        }
                        // Runs after the user's callback, notifying binding on every toggle.
                        toggleInverseBindingListener.onChange();
                    }
                });
            }
        }
    }
}
