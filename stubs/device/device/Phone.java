/*
 * Stand-in for the phone the game runs on, and its start: `mvn test -Dtest=Phone` launches
 * LevelsManager through Robolectric as a device does (create, start, resume), keeps the main
 * looper's clock in step with real time so the level poll runs, and plays for -Dseconds=N
 * (default 10). -Dtaps="x,y x,y ..." presses each point in turn on the level shown (down, held
 * about half a second, up), spread over the run. Each second it prints the level played and the
 * frames posted; at the end it writes the screen to target/screen.png, then pauses and closes the
 * game.
 */
package device;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import zenlazo.mohamed.levels.LevelsManager;

@RunWith(RobolectricTestRunner.class)
public class Phone {
    private static final long STEP_MS = 100, HOLD_MS = 500;

    @Test
    public void play() throws Exception {
        long seconds = Long.getLong("seconds", 10);
        String[] taps = System.getProperty("taps", "").trim().split("\\s+");
        if (taps[0].isEmpty()) {
            taps = new String[0];
        }
        ActivityController<LevelsManager> controller =
                Robolectric.buildActivity(LevelsManager.class).create().start().resume().visible();
        LevelsManager game = controller.get();

        long runMs = seconds * 1000, slot = runMs / (taps.length + 1);
        long start = System.currentTimeMillis();
        int next = 0;
        long upAt = -1, printed = 0;
        float x = 0, y = 0;
        for (long now = 0; now < runMs; now = System.currentTimeMillis() - start) {
            if (upAt < 0 && next < taps.length && now >= (next + 1) * slot) {
                String[] point = taps[next++].split(",");
                x = Float.parseFloat(point[0]);
                y = Float.parseFloat(point[1]);
                touch(game, MotionEvent.ACTION_DOWN, x, y);
                upAt = now + HOLD_MS;
            } else if (upAt >= 0 && now >= upAt) {
                touch(game, MotionEvent.ACTION_UP, x, y);
                upAt = -1;
            }
            Thread.sleep(STEP_MS);
            ShadowLooper.idleMainLooper(STEP_MS, TimeUnit.MILLISECONDS);
            if ((System.currentTimeMillis() - start) / 1000 > printed) {
                System.out.println("second " + ++printed + ": level " + game.getLevelPlayed()
                        + ", frames posted " + ShadowScreenSurfaceView.framesPosted());
            }
        }
        if (upAt >= 0) {
            touch(game, MotionEvent.ACTION_UP, x, y);
        }

        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            ShadowScreenSurfaceView.screenshot().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("level played: " + game.getLevelPlayed());
        System.out.println("frames posted: " + ShadowScreenSurfaceView.framesPosted());
        System.out.println("screen: " + png.getAbsolutePath());
        controller.pause().stop().destroy();
    }

    private static void touch(LevelsManager game, int action, float x, float y) {
        View level = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        level.dispatchTouchEvent(event);
        event.recycle();
    }
}
