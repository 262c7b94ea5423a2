/*
 * Shows short status messages as Android toasts, each prefixed with a localized string, in either
 * the platform's look or a configured look. toast drops empty and error-marked text, then picks
 * defaultToast or customToast from sConfig. Both of those work only on the main looper; on any
 * other thread they post the call again through HandlerHelper.runOnUiThread. Each new toast
 * cancels the one held in mToast, so at most one toast from this class is showing. sConfig is read
 * from preferences when the class loads and is replaced by setConfig, which also saves it.
 */
package df.jky.pda.router.util;

import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.util.ContextHelper;
import df.jky.pda.util.R;

import java.util.HashMap;
import java.util.Map;

public class DFToast {
    /**
     * Holds the last toast shown so the next call can cancel it. This class assigns it only inside
     * the main-looper branches.
     */
    public static Toast mToast = null;
    public static final int MAX_LINES = 20;
    public static final int KEEP_LAST_LINES = 2;

    private DFToast() {
    }

    /**
     * Maps Config.textColor to the background drawable that customToast applies.
     */
    private static final Map<Integer, Integer> sBgMap = new HashMap<>(16);
    private static final String KEY_TOAST_CFG = "keyToastCfg";
    private static Config sConfig;

    static {
        sBgMap.put(Color.RED, R.drawable.util_drawable_toast_bg_red);
        sBgMap.put(Color.GREEN, R.drawable.util_drawable_toast_bg_green);
        sBgMap.put(Color.BLUE, R.drawable.util_drawable_toast_bg_blue);
        sBgMap.put(Color.YELLOW, R.drawable.util_drawable_toast_bg_yellow);
        sBgMap.put(Color.GRAY, R.drawable.util_drawable_toast_bg_gray);

        sConfig = loadConfig();
    }

    public static void toast(final int resId) {
        toast(ContextHelper.getString(resId));
    }

    public static void toast(final String contents) {
        if (TextUtils.isEmpty(contents)) {
            return;
        }
        // Messages containing the text from DFCacheHelper.getErrorMsg() are dropped without
        // showing anything.
        if (contents.contains(DFCacheHelper.getErrorMsg())) {
            return;
        }
        if(DFToast.sConfig.styleDefault){
            defaultToast(contents);
        }else {
            customToast(contents);
        }
    }

    private static void defaultToast(final String contents) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            final String string = ContextHelper.getString(R.string.util_toast_prefix) + ": " + contents;
            mToast = Toast.makeText(ContextHelper.getContext(), string, Toast.LENGTH_SHORT);
            try {
                mToast.setText(string);
                mToast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                final TextView tvMessage = (TextView) mToast.getView().findViewById(android.R.id.message);
                tvMessage.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                // Posted so the line count is read after the text view has been laid out; before
                // layout, getLineCount has nothing to measure.
                tvMessage.post(() -> adjustText(tvMessage));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Off the main thread: the lambda re-enters toast through HandlerHelper.runOnUiThread,
            // so the filtering and the style choice run again there.
            HandlerHelper.runOnUiThread(() -> toast(contents));
        }
    }

    private static void customToast(final String contents) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            final String string = ContextHelper.getString(R.string.util_toast_prefix) + ": " + contents;
            mToast = Toast.makeText(ContextHelper.getContext(), string, DFToast.sConfig.durationShort?Toast.LENGTH_SHORT: Toast.LENGTH_LONG);

            // TOP and BOTTOM get a 100-pixel vertical offset from the edge; any other gravity uses
            // no offset.
            if (DFToast.sConfig.gravity == Gravity.TOP) {
                mToast.setGravity(DFToast.sConfig.gravity, 0, 100);
            }else if (DFToast.sConfig.gravity == Gravity.BOTTOM) {
                mToast.setGravity(DFToast.sConfig.gravity, 0, 100);
            }else {
                mToast.setGravity(DFToast.sConfig.gravity, 0, 0);
            }
            try {
                mToast.setText(string);
                mToast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                final TextView tvMessage = (TextView) mToast.getView().findViewById(android.R.id.message);
                tvMessage.setTextColor(Color.WHITE);

                LinearLayout toastLayout = (LinearLayout) tvMessage.getParent();

                // The background comes from sBgMap, keyed by the configured color, while the text
                // itself is always white at size 16.
                toastLayout.setBackgroundResource(sBgMap.get(DFToast.sConfig.textColor));
                tvMessage.setTextSize(16);
                tvMessage.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                tvMessage.post(() -> adjustText(tvMessage));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            HandlerHelper.runOnUiThread(() -> toast(contents));
        }
    }

    /**
     * Shortens over-long text: keeps the leading lines and the last lines, joined by "...".
     */
    private static void adjustText(final TextView textView) {
        if (textView == null) {
            return;
        }
        final int lineCount = textView.getLineCount();
        if (lineCount > MAX_LINES) {
            try {
                final String string = textView.getText().toString();
                final String tail = string.substring(textView.getLayout().getLineEnd(lineCount - KEEP_LAST_LINES - 1));
                final CharSequence head = string.subSequence(0, textView.getLayout().getLineEnd(MAX_LINES - KEEP_LAST_LINES - 2));
                textView.setText(head + "\n" + "..." + "\n" + tail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes effect for the next toast and is written to preferences, so loadConfig restores it
     * after a restart.
     */
    public static void setConfig(final Config config){
        sConfig = config;
        saveConfig(config);
    }

    private static void saveConfig(Config config){
        final String json = GsonUtil.toJson(config);
        DFCacheHelper.setPrefString(KEY_TOAST_CFG, json);
    }
    public static Config loadConfig(){
        Config config = null;
        // The config is stored as JSON under keyToastCfg. A missing entry or a null parse result
        // yields a Config with default values.
        final String json = DFCacheHelper.getString(KEY_TOAST_CFG, "");
        if(!TextUtils.isEmpty(json)){
            config = GsonUtil.fromJson(json, Config.class);
        }
        if(config == null){
            config = new Config();
        }
        return config;
    }

    /**
     * Defaults are the platform style, bottom gravity, black color and short duration.
     */
    public static class Config{
        private boolean styleDefault = true;
        private int gravity = Gravity.BOTTOM;
        private int textColor = Color.BLACK;
        private boolean durationShort = true;

        public Config(){

        }

        public boolean isStyleDefault() {
            return this.styleDefault;
        }

        public void setStyleDefault(boolean styleDefault) {
            this.styleDefault = styleDefault;
        }

        public int getGravity() {
            return this.gravity;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public int getTextColor() {
            return this.textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public boolean isDurationShort() {
            return this.durationShort;
        }

        public void setDurationShort(boolean durationShort) {
            this.durationShort = durationShort;
        }
    }
}
