// Stand-in for the COUI widget set's com.garberex.appcompat.soundloadutil.COUIAsyncSoundUtil (outside
// code that cannot be had): keeps the widget set's click sounds in one SoundPool and frees them again.
package com.garberex.appcompat.soundloadutil;

import android.media.AudioAttributes;
import android.media.SoundPool;

public final class COUIAsyncSoundUtil {
    private static SoundPool soundPool;

    private COUIAsyncSoundUtil() {
    }

    static synchronized SoundPool getSoundPool() {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(2)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build())
                    .build();
        }
        return soundPool;
    }

    /** Frees the loaded sounds whose ids the array holds (posted once they are no longer needed). */
    public static void a(int[] soundIds) {
        SoundPool pool = getSoundPool();
        for (int id : soundIds) {
            if (id != 0) {
                pool.unload(id);
            }
        }
    }
}
