/*
 * Runs a 60-second countdown that ticks once per second on a TextView. Each tick makes the view
 * unclickable, greys its text and shows the seconds left. Finish restores the app_get_sms text,
 * white text on a teal background and clickability. release cancels the timer and drops the view,
 * so any later callback does nothing.
 */
package df.jky.pda.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import df.jky.pda.R;
import df.jky.pda.common.util.Util;

public class CountDownTimerUtils extends CountDownTimer {

    private static final long COUNT_DOWN_INTERVAL = 1000;
    private static final long MILLIS_IN_FUTURE = 60000;
    private TextView mTextView;

    public CountDownTimerUtils(final TextView textView) {
        super(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
        this.mTextView = textView;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        if (mTextView != null) {
            mTextView.setClickable(false);
            mTextView.setTextColor(Color.GRAY);
            mTextView.setTextSize(16f);
            // Integer division floors the value, so 59,400 ms left shows "59 ( s )".
            mTextView.setText(millisUntilFinished / 1000 + " ( s )");
            mTextView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void onFinish() {
        if (mTextView != null) {
            mTextView.setText(Util.getString(R.string.app_get_sms));
            mTextView.setTextSize(10f);
            mTextView.setClickable(true);
            mTextView.setTextColor(Color.WHITE);
            mTextView.setBackgroundColor(Color.parseColor("#57E9DA"));
        }
    }

    public void release() {
        cancel();
        mTextView = null;
    }
}
