/*
 * Reads text from an EditText or an Editable as a String, returning "" instead of failing when
 * either is null.
 */
package df.jky.pda.router.util;

import android.text.Editable;
import android.widget.EditText;

public class EditTextUtil {

    public static String getString(final EditText editText){
        if(editText == null) {
            return "";
        }
        return getString(editText.getEditableText());
    }

    public static String getString(final Editable editable){
        if(editable == null) {
            return "";
        }
        return editable.toString();
    }
}
