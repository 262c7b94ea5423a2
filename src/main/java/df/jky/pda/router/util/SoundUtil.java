/*
 * Holds one shared SoundPool with two loaded sounds. playSuccess and playFail call initSoundPool
 * first, so playback works even if startup init was skipped, and the synchronized null guard keeps
 * a second call from building another pool.
 */
package df.jky.pda.router.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import df.jky.pda.router.R;

/**
 * 操作提示音: 成功一声短音, 失败两声低音
 */
public final class SoundUtil {

    private static SoundPool sSoundPool;
    private static int sSuccessId;
    private static int sFailId;

    private SoundUtil() {
    }

    /**
     * 加载提示音, 应用启动时调用一次
     */
    public static synchronized void initSoundPool() {
        if (sSoundPool != null) {
            return;
        }
        Context context = ContextHolder.getContext();
        sSoundPool = new SoundPool.Builder()
                .setMaxStreams(2)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        // load returns the id that play later uses; the pool plays at most two streams at once.
        sSuccessId = sSoundPool.load(context, R.raw.router_sound_success, 1);
        sFailId = sSoundPool.load(context, R.raw.router_sound_fail, 1);
    }

    public static void playSuccess() {
        initSoundPool();
        play(sSuccessId);
    }

    public static void playFail() {
        initSoundPool();
        play(sFailId);
    }

    private static void play(int soundId) {
        if (soundId != 0) {
            // Plays at full left and right volume, priority 1, with no loop and at normal rate.
            sSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
