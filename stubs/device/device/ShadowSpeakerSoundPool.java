/*
 * Stand-in for the phone's speaker, as SoundPool plays on it: a clip's load completes after the
 * call returns, posted to the main looper as a device's loads finish later, and then the load
 * listener is told. Each play starts a new stream with its own ID, as on a device, and the
 * streams stopped are noted.
 */
package device;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

@Implements(SoundPool.class)
public class ShadowSpeakerSoundPool extends ShadowSoundPool {
    private int lastStream;
    private final List<Integer> stopped = new ArrayList<>();

    /** The streams stopped so far, in order. */
    public List<Integer> stoppedStreams() {
        return stopped;
    }

    @Implementation
    @Override
    protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate,
            int playerIId) {
        super._play(soundID, leftVolume, rightVolume, priority, loop, rate, playerIId);
        return ++lastStream;
    }

    @Implementation
    protected void stop(int streamID) {
        stopped.add(streamID);
    }

    @Implementation
    @Override
    protected int load(Context context, int resId, int priority) {
        int soundId = super.load(context, resId, priority);
        new Handler(Looper.getMainLooper()).post(() -> notifyResourceLoaded(resId, true));
        return soundId;
    }
}
