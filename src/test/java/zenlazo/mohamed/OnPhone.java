package zenlazo.mohamed;

import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import device.ShadowScreenSurfaceView;
import zenlazo.mohamed.levels.LevelOneV;
import zenlazo.mohamed.levels.LevelThreeV;
import zenlazo.mohamed.levels.LevelTwoV;
import zenlazo.mohamed.levels.LevelsManager;

/** What the tests do on the stand-in phone: wait in real time, touch, look at the screen. */
public final class OnPhone {
    private OnPhone() {
    }

    /** Starts the game as a device does, and waits for its first frames. */
    public static ActivityController<LevelsManager> start() throws InterruptedException {
        ActivityController<LevelsManager> controller =
                Robolectric.buildActivity(LevelsManager.class).create().start().resume().visible();
        awaitFrames(3);
        return controller;
    }

    /** Closes the game as a device does, pausing it first; then waits until no level draws any more. */
    public static void close(ActivityController<LevelsManager> controller) throws InterruptedException {
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        await("the level threads to end", 10_000,
                () -> threadsRunning(LevelOneV.class) + threadsRunning(LevelTwoV.class)
                        + threadsRunning(LevelThreeV.class) == 0);
    }

    /** Waits for the condition, keeping the main looper's clock in step with real time. */
    public static void await(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    public static void awaitFrames(int frames) throws InterruptedException {
        long target = ShadowScreenSurfaceView.framesPosted() + frames;
        await(frames + " frames", 10_000, () -> ShadowScreenSurfaceView.framesPosted() >= target);
    }

    public static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** True when some pixel of the screen's box (left, top, right, bottom) has the given colour. */
    public static boolean shows(int color, int left, int top, int right, int bottom) {
        Bitmap screen = ShadowScreenSurfaceView.screenshot();
        for (int y = top; y < bottom; y += 2) {
            for (int x = left; x < right; x += 2) {
                if (screen.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int pixel(int x, int y) {
        return ShadowScreenSurfaceView.screenshot().getPixel(x, y);
    }

    /** Live threads running the given class's run(). */
    public static long threadsRunning(Class<?> runnable) {
        return Thread.getAllStackTraces().values().stream().filter(stack -> {
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals(runnable.getName()) && e.getMethodName().equals("run")) {
                    return true;
                }
            }
            return false;
        }).count();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) {
        try {
            return (T) field(owner, name).get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    public static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls the owner's method of that name, private or not. */
    public static void call(Object owner, String name, Object... args) {
        for (Method m : owner.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                try {
                    m.setAccessible(true);
                    m.invoke(owner, args);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no method " + name);
    }

    private static Field field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }
}
