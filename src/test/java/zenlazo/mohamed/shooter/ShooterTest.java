/*
 * Exercises the game's sound, drawing and timing pieces under Robolectric, with the device shadows
 * standing in for the speaker and the screen. The sound check reads the shadow SoundPool's
 * playbacks and stopped stream IDs, and hears the duck loop only once the main looper has been
 * idled so the posted loads complete. The drawing checks count frames posted to the shared 1080 x
 * 1920 screen bitmap and read its centre pixel. They poll with await because the menu and template
 * loops draw on their own threads.
 */
package zenlazo.mohamed.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenlazo.mohamed.OnPhone.await;
import static zenlazo.mohamed.OnPhone.get;
import static zenlazo.mohamed.OnPhone.pixel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.SurfaceHolder;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

import device.ShadowScreenSurfaceView;
import device.ShadowSpeakerSoundPool;

/** The sounds, the menu and template views, and the stopwatch. */
@RunWith(RobolectricTestRunner.class)
public class ShooterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Compares red, green and blue each within 2 and ignores alpha, so small rounding differences
     * in drawing do not fail a check.
     */
    private static void assertColor(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 2);
        assertEquals(Color.green(expected), Color.green(actual), 2);
        assertEquals(Color.blue(expected), Color.blue(actual), 2);
    }

    @Test
    public void soundsLoopTheDuckOnceLoadedAndPlayClipsAtTheMusicVolume() {
        AudioManager audio = context.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        // With the music stream set to index 6, both left and right clip volumes are expected to
        // be 6 over that stream's maximum index.
        float volume = 6f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SoundsRessource sounds = new SoundsRessource(context);
        ShadowSoundPool pool = shadowOf((SoundPool) get(sounds, "soundPool"));
        // The pool's loads are still pending on the main looper here, so this play must leave both
        // the explosion and the duck silent.
        sounds.playSound(6);
        assertFalse(pool.wasResourcePlayed(R.raw.explosion));
        assertFalse(pool.wasResourcePlayed(R.raw.ducksnd));

        // Running the posted load callbacks starts the duck once, with loop -1, meaning it repeats
        // without end.
        ShadowLooper.idleMainLooper();
        assertEquals(1, pool.getResourcePlaybacks(R.raw.ducksnd).size());
        assertEquals(-1, pool.getResourcePlaybacks(R.raw.ducksnd).get(0).loop);
        sounds.playSound(6);
        ShadowSoundPool.Playback explosion = pool.getResourcePlaybacks(R.raw.explosion).get(0);
        assertEquals(0, explosion.loop);
        assertEquals(volume, explosion.leftVolume, 1e-6);
        assertEquals(volume, explosion.rightVolume, 1e-6);
        sounds.playSound(3);
        assertTrue(pool.wasResourcePlayed(R.raw.arrowsound));

        // the speaker's streams: 1 the duck loop, 2 the explosion, 3 the arrow
        List<Integer> stopped = ((ShadowSpeakerSoundPool) pool).stoppedStreams();
        // Only the explosion's stream, 2, may be stopped, not the duck loop or the arrow.
        sounds.stopSound(6);
        assertEquals(Arrays.asList(2), stopped);
        // These five plays take streams 4 to 8, so 8 is the latest explosion; stopAll must stop it
        // along with the duck loop (1) and the arrow (3).
        for (int i = 0; i < 5; i++) {
            sounds.playSound(6);
        }
        stopped.clear();
        sounds.stopAll();
        assertTrue(stopped.containsAll(Arrays.asList(1, 3, 8)));
    }

    @Test
    public void menuFillsTheScreenAboutEverySixteenMillisecondsUntilPaused() throws Exception {
        Menu menu = new Menu(context);
        long start = System.currentTimeMillis(), first = ShadowScreenSurfaceView.framesPosted();
        menu.resume();
        await("menu frames", 5000, () -> ShadowScreenSurfaceView.framesPosted() >= first + 30);
        long frames = ShadowScreenSurfaceView.framesPosted() - first;
        // At one frame per 16 ms, the frames counted may not exceed elapsed milliseconds over 16,
        // plus one; 500 ms allows at most 32.
        assertTrue(frames <= (System.currentTimeMillis() - start) / 16 + 1);
        menu.pause();
        long paused = ShadowScreenSurfaceView.framesPosted();
        // A 100 ms wait with no new frame shows that pause halted the drawing thread.
        Thread.sleep(100);
        assertEquals(paused, ShadowScreenSurfaceView.framesPosted());
        // The centre of the 1080 x 1920 screen.
        assertColor(Color.rgb(200, 66, 88), pixel(540, 960));
    }

    @Test
    public void templateViewReportsTheLevelFinishedAfterTenSecondsAndEndsOnDestroy() throws Exception {
        TemplateView view = new TemplateView(context);
        SurfaceHolder holder = view.getHolder();
        // Blackening the screen first fixes what lies under the template's first frame.
        Canvas canvas = holder.lockCanvas();
        canvas.drawColor(Color.BLACK);
        holder.unlockCanvasAndPost(canvas);
        long start = System.currentTimeMillis(), first = ShadowScreenSurfaceView.framesPosted();
        view.resume();
        await("a template frame", 2000, () -> ShadowScreenSurfaceView.framesPosted() > first);
        // With integer division the expected channels are 200, 66 and 88 times 200/255, that is
        // 156, 51 and 69.
        assertColor(Color.rgb(200 * 200 / 255, 66 * 200 / 255, 88 * 200 / 255), pixel(540, 960));
        assertFalse(view.isLevelFinished());
        await("the template level to finish", 15_000, view::isLevelFinished);
        // Allows 100 ms of clock slack below ten seconds.
        assertTrue(System.currentTimeMillis() - start >= 9_900);
        // Keeps the loop thread before Destroy so the test can join it and check that it has ended
        // within one second.
        Thread loop = view.t;
        view.Destroy();
        loop.join(1000);
        assertFalse(loop.isAlive());
    }

    @Test
    public void streamMeasuresDurationsAndDelays() {
        Stream stream = new Stream();
        // Stopping before any start must not throw.
        stream.stop();
        stream.start();
        assertEquals(0, stream.getDuration());
        stream.delay(30);
        assertTrue(stream.getDelay() >= 30);
        stream.stop();
        assertTrue(stream.getDuration() >= 30);
        long started = stream.getStarted();
        assertTrue(started >= stream.endTime);
        assertTrue(stream.getCurrentTime() < 30);
    }
}
