/*
 * Checks each edit by building the text it would leave in the field and parsing that text as an
 * int. The edit stands only if the number lies between min and max.
 */
package df.jky.pda.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an input field hold only whole numbers between min and max (both included).
 */
public class InputFilterMinMax implements InputFilter {
    private final int min;
    private final int max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The would-be text is the kept start of dest, the inserted characters, then the kept end.
        // For example, typing "5" after "12" gives "125".
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            // Returning null keeps the edit, so the field can always be cleared.
            return null;
        }
        try {
            int value = Integer.parseInt(result);
            if (value >= min && value <= max) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        // A number out of range, a lone "-", or a value too big for an int lands here. Returning
        // "" drops the inserted characters.
        return "";
    }
}
