package jky.df.pda.goodslocation.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher of a scan field: each change hands on the number of characters just entered and the
 * whole text.
 */
public abstract class ScanTextWatch implements TextWatcher {

    public abstract void onChanged(int s, String keyword);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onChanged(count, s == null ? "" : s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
