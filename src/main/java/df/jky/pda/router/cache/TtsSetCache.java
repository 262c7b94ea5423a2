/*
 * Stores text-to-speech settings as a JSON string under one key, plus two separate boolean flags
 * for speech and push messages. getTtsSet rebuilds the object from the JSON, falls back to a fixed
 * default, and then overwrites its speech flag with the separate boolean.
 */
package df.jky.pda.router.cache;

import android.text.TextUtils;

import df.jky.pda.router.speech.bean.TtsSetBean;
import df.jky.pda.router.util.GsonUtil;

/**
 * @UseCase TTS设置信息存储类 - 字符串
 */
public class TtsSetCache extends StringCache {

    /**
     * description 缓存信息的key
     */
    private static final String KEY = "TTS_CONTENT";
    /**
     * description 是否开启语音的key
     */
    private static final String OPEN_SPEECH = "OPEN_SPEECH";
    /**
     * description 是否开启消息推送的key
     */
    private static final String OPEN_PUSH_MESSAGE = "OPEN_PUSH_MESSAGE";

    /**
     * Speed presets; GENERAL equals the 1f passed to the fallback settings in getTtsSet.
     */
    public static final float VERY_SLOW = 0.6f;
    public static final float SLOWER = 0.8f;
    public static final float GENERAL = 1f;
    public static final float FASTER = 1.5f;
    public static final float QUICKLY = 2f;

    /**
     * description 保存tts设置
     *
     * @param ttsSetBean 实体类
     */
    public static void putTtsSet(TtsSetBean ttsSetBean) {
        put(KEY, GsonUtil.gsonString(ttsSetBean));
    }

    /**
     * description 保存是否打开语音提示
     *
     * @param isOpenSpeech 是否打开语音提示
     */
    public static void putOpenSpeech(boolean isOpenSpeech) {
        // apply() writes in the background, unlike the commit() used by put.
        cache().edit().putBoolean(OPEN_SPEECH, isOpenSpeech).apply();
    }

    /**
     * description 获取是否打开语音提示
     *
     * @return true or false 默认值true
     */
    public static boolean getOpenSpeech() {
        return cache().getBoolean(OPEN_SPEECH, true);
    }

    /**
     * description 保存是否打开消息推送
     *
     * @param isPush 是否打开消息推送
     */
    public static void putPushMessage(boolean isPush) {
        cache().edit().putBoolean(OPEN_PUSH_MESSAGE, isPush).apply();
    }

    /**
     * description 获取是否打开消息推送
     *
     * @return true or false 默认值false
     */
    public static boolean getPushMessage() {
        return cache().getBoolean(OPEN_PUSH_MESSAGE, false);
    }

    /**
     * description 获取保存的tts设置信息 实体类
     *
     * @return 保存的tts设置信息 实体类
     */
    public static TtsSetBean getTtsSet() {
        String contentStr = get(KEY);
        TtsSetBean ttsSetBean = null;
        // An absent key reads as the empty string, so parsing is skipped.
        if (!TextUtils.isEmpty(contentStr)) {
            try {
                // A parse exception is only printed, which leaves the bean null so the default
                // below is used.
                ttsSetBean = GsonUtil.gsonToBean(contentStr, TtsSetBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null == ttsSetBean) {
            ttsSetBean = new TtsSetBean("com.iflytek.speechcloud", 1f, "一号引擎", "一般");
        }
        //覆盖json中的数据
        ttsSetBean.setOpenSpeech(getOpenSpeech());
        return ttsSetBean;
    }

    public static boolean clean() {
        // Only the JSON is removed; the two boolean flags stay, and false comes back when nothing
        // non-empty was stored.
        return remove(KEY);
    }
}
