/*
 * Stand-in for the phone's screen: Robolectric's SurfaceView has no surface, so this shadow hands
 * every SurfaceView a holder whose Surface is valid and whose canvas draws on one 1080 x 1920
 * bitmap, the screen. As a real holder does, lockCanvas locks the screen until
 * unlockCanvasAndPost, so two drawing threads take turns.
 */
package device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowScreenSurfaceView extends ShadowSurfaceView {
    public static final int WIDTH = 1080, HEIGHT = 1920;
    private static final Bitmap SCREEN = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    private static final Semaphore LOCK = new Semaphore(1);
    private static final AtomicLong FRAMES = new AtomicLong();

    private final ScreenHolder holder = new ScreenHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** Frames posted to the screen since the run began. */
    public static long framesPosted() {
        return FRAMES.get();
    }

    /** A copy of the screen as last posted, taken between two frames. */
    public static Bitmap screenshot() {
        LOCK.acquireUninterruptibly();
        try {
            return SCREEN.copy(Bitmap.Config.ARGB_8888, false);
        } finally {
            LOCK.release();
        }
    }

    static class ScreenHolder extends FakeSurfaceHolder {
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            LOCK.acquireUninterruptibly();
            return new Canvas(SCREEN);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            FRAMES.incrementAndGet();
            LOCK.release();
        }
    }
}
