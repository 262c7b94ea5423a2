/*
 * Loads two short sounds into a SoundPool and plays them for success and error. initSound must run
 * before playing, and release frees the pool.
 */
package df.jky.pda.rfid.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import df.jky.pda.rfid.R;

import java.util.HashMap;

public class RFIDSound {
    private SoundPool soundPool;
    /**
     * Maps raw resource ids to the sound ids returned by SoundPool.load.
     */
    private HashMap<Integer, Integer> soundMap = new HashMap<>(16);

    public void initSound(Context context) {
        // Lollipop and later use the Builder, older versions the stream-type constructor; both
        // allow two sounds at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        } else {
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        }
        soundMap.put(R.raw.rfid_barcodebeep, soundPool.load(context.getApplicationContext(), R.raw.rfid_barcodebeep, 1)); //成功
        soundMap.put(R.raw.rfid_error, soundPool.load(context.getApplicationContext(), R.raw.rfid_error, 1)); //错误
    }

    public void playSuccess() {
        try {
            playSound(R.raw.rfid_barcodebeep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playFail() {
        try {
            playSound(R.raw.rfid_error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playSound(int resId) {
        try {
            // Full volume on both channels, priority 1, no loop, normal rate. Before initSound or
            // after release, the failing call is caught and printed, so nothing plays.
            soundPool.play(soundMap.get(resId), 1, 1, 1, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }
        // Clearing the pool and map makes later plays fail quietly in the catch until initSound
        // runs again.
        soundPool = null;
        soundMap.clear();
    }

}
