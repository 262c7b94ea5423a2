package com.example.distribution.aftersale.util;

import android.text.Editable;
import android.widget.EditText;

import df.jky.pda.router.impl.TextWatcherImpl;

/**
 * Keeps the return memo within MAX_LENGTH characters: longer input is cut back and the cursor
 * goes to the end.
 */
public class MemoTextWatcher extends TextWatcherImpl {

    private static final int MAX_LENGTH = 200;

    private final EditText mEditText;

    public MemoTextWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > MAX_LENGTH) {
            s.delete(MAX_LENGTH, s.length());
            mEditText.setSelection(s.length());
        }
    }
}
