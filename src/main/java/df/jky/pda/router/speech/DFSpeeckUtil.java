/*
 * Speaks prompt text through one shared TextToSpeech engine configured by a TtsSetBean. initTts
 * must run before speeck, because speeck reads the stored settings. After that, speeck recreates
 * the engine whenever it is missing or a speak call fails. Text is rewritten before speaking so
 * that digit runs are read one digit at a time and dashes are read as 杠.
 */
package df.jky.pda.router.speech;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import df.jky.pda.router.speech.bean.TtsCfg;
import df.jky.pda.router.speech.bean.TtsSetBean;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.util.ContextHelper;
import df.jky.pda.util.R;

/**
 * 描述： TTS
 */
public class DFSpeeckUtil {

    private static final String PLUS_CHARACTER = "+";
    private static final String SUB_CHARACTER = "-";
    /**
     * Settings from the last initTts call, kept so that speeck and its recovery paths can rebuild
     * the engine.
     */
    private static TtsSetBean sTtsSetBean;
    private static TextToSpeech mSpeech;

    private DFSpeeckUtil() {
        /** define just for the suppress warning */
    }

    /**
     * 只播放声音
     *
     * @param hintSpeech 提示内容
     */
    public static void speeck(String hintSpeech) {
        if (!TextUtils.isEmpty(hintSpeech)) {
            if (sTtsSetBean.isOpenSpeech()) {
                // Everything from the first occurrence of the context-id label onward is cut off,
                // so the trailing id is not read aloud.
                int index = hintSpeech.indexOf(ContextHelper.getString(R.string.util_context_id));
                if (index >= 0){
                    hintSpeech = hintSpeech.substring(0, index);
                }
                TextToSpeech speech = mSpeech;
                if (speech == null) {
                    // Engine setup completes asynchronously, so this utterance is dropped rather
                    // than queued.
                    initTts(sTtsSetBean);
                    return;
                }
                // QUEUE_ADD appends the text to any pending speech instead of interrupting it.
                int speakResult = speech.speak(textToNewText(hintSpeech), TextToSpeech.QUEUE_ADD, null);
                if (speakResult == TextToSpeech.ERROR) {
                    // A failed speak discards the engine and builds a new one; the failed text is
                    // not retried.
                    release();
                    initTts(sTtsSetBean);
                }
            }
        }
    }

    public static void release() {
        if (mSpeech != null) {
            mSpeech.stop();
            mSpeech.shutdown();
            mSpeech = null;
        }
    }

    public static void initTts(final TtsSetBean ttsSetBean) {

        try {
            sTtsSetBean = ttsSetBean;
            // The package name selects the engine, and TtsListener later receives the result of
            // initialisation.
            TextToSpeech speech = new TextToSpeech(ContextHelper.getContext(), new TtsListener(), ttsSetBean.getPackageName());
            mSpeech = speech;
            // 设置语速
            speech.setSpeechRate(ttsSetBean.getSpeakingRate());
        } catch (Exception e) {
            setVoice();
        }
    }

    /**
     * 打开语音引擎
     */
    public static void setVoice() {
        if (checkEngine()) {
            SoundUtil.playFail();
            DFToast.toast(R.string.util_voice_fail_hint_1);
            Intent intent = new Intent();
            intent.setAction("com.android.settings.TTS_SETTINGS");
            // Android requires this flag when an activity is started from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextHelper.getContext().startActivity(intent);
        }
    }

    /**
     * 检查语音引擎是否安装
     *
     * @return 是否已安装
     */
    public static boolean checkEngine() {
        // Checks only for the TtsCfg.XUN_FEI package; when it is absent the user gets a different
        // hint, and setVoice does not open the settings.
        if (!DeviceUtil.checkAppInstalled(ContextHelper.getContext(), TtsCfg.XUN_FEI)) {
            SoundUtil.playFail();
            DFToast.toast(R.string.util_voice_fail_hint);
            return false;
        }
        return true;
    }


    private static class TtsListener implements TextToSpeech.OnInitListener {

        @Override
        public void onInit(int status) {
            if (status != TextToSpeech.SUCCESS) {
                setVoice();
            }
        }
    }

    private static String textToNewText(String oldText) {

        // Example: "ab-12-3" becomes "AB-12-3", splits into AB, 12 and 3, and is rebuilt as "AB-1
        // 2 杠3 ". A two-letter prefix keeps its dash, the second part is spaced digit by digit,
        // and each later part is preceded by 杠.
        String newText = oldText.toUpperCase().replaceAll("#", "");

        StringBuilder builder = new StringBuilder();
        if (newText.contains(SUB_CHARACTER) && newText.split(SUB_CHARACTER).length > 1) {
            String[] values = newText.split(SUB_CHARACTER);
            for (int i = 0; i < values.length; i++) {
                if (i == 0) {
                    if (values[0].length() == 2 && values[0].matches("^[a-zA-Z]*")) {
                        builder.append(values[0]);
                        builder.append("-");
                    } else {
                        if (isNumeric(values[0])) {
                            // A numeric first part is spaced as well, so "12-34" becomes "1 2 杠3 4
                            // ".
                            builder.append(values[0].replaceAll("(.)", "$1 "));
                            builder.append("杠");
                        } else {
                            builder.append(values[0]);
                            builder.append("杠");
                        }
                    }
                } else {
                    if (i == 1) {
                        builder.append(values[i].replaceAll("(.)", "$1 "));
                    } else {
                        builder.append("杠");
                        builder.append(values[i].replaceAll("(.)", "$1 "));
                    }
                }
            }
            newText = builder.toString();
            // Spaces are removed from the text after 共 so that a total is read as one number; only
            // the first two pieces around 共 are kept.
            if (newText.contains("共") && newText.split("共").length > 1) {
                String[] numbers = newText.split("共");
                String prefix = numbers[1].replaceAll(" ", "");
                newText = numbers[0] + "共" + prefix;
            }
        } else {
            // Without a dash, a numeric text such as "123" becomes "1 2 3 ", and "12共3" becomes "1
            // 2 共3".
            if (isNumeric(newText)) {
                newText = newText.replaceAll("(.)", "$1 ");
            } else {
                if (newText.contains("共") && newText.split("共").length > 1) {
                    String[] values = newText.split("共");
                    if (isNumeric(values[0])) {
                        newText = values[0].replaceAll("(.)", "$1 ") + "共" + values[1];
                    }
                }
            }

        }
        return newText;

    }

    public static boolean isNumeric(String str) {
        // After trimming, accepts an optional leading sign followed by digits with at most one
        // dot: "-3.5" passes, while "1.2.3" and a lone "+" fail.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
            return false;
        }
        str = str.trim();
        boolean value = true;
        boolean dotFlag = true;
        int start = 0;
        if (str.startsWith(PLUS_CHARACTER) || str.startsWith(SUB_CHARACTER)) {
            if (str.length() == 1) {
                return false;
            }
            start = 1;
        }
        for (int i = start; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                if (str.charAt(i) == '.' && dotFlag) {
                    dotFlag = false;
                    continue;
                }
                value = false;
                break;
            }
        }
        // Rejects a dot with no digits, such as "." or "-.".
        if (str.length() == start + 1 && !dotFlag) {
            value = false;
        }
        return value;
    }
}
