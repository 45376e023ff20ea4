/*
 * Tests of level two, the level the game shows on start. They cover its buttons, its missile
 * launcher, its planes and its bombs. The first two tests drive it through touches while its
 * thread draws, judging by positions, reflected button flags and screen pixels. The third pauses
 * the activity so no frame runs in between. It then calls the level's step methods directly,
 * private ones through OnPhone.call, on a separate canvas, and resumes at the end.
 */
package zenlazo.mohamed.levels;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenlazo.mohamed.OnPhone.await;
import static zenlazo.mohamed.OnPhone.awaitFrames;
import static zenlazo.mohamed.OnPhone.call;
import static zenlazo.mohamed.OnPhone.get;
import static zenlazo.mohamed.OnPhone.pixel;
import static zenlazo.mohamed.OnPhone.set;
import static zenlazo.mohamed.OnPhone.shows;
import static zenlazo.mohamed.OnPhone.touch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import zenlazo.mohamed.OnPhone;
import zenlazo.mohamed.entities.Bomb;
import zenlazo.mohamed.entities.Ennemy;
import zenlazo.mohamed.entities.MissileLauncher;
import zenlazo.mohamed.shooter.R;

/** Playing level two: its buttons, launcher, missile, planes and bombs. */
@RunWith(RobolectricTestRunner.class)
public class LevelTwoVTest {
    ActivityController<LevelsManager> controller;
    LevelTwoV two;

    @Before
    public void startGame() throws InterruptedException {
        controller = OnPhone.start();
        // No level switch is needed: the game starts on level two.
        two = controller.get().v2;
    }

    @After
    public void closeGame() throws InterruptedException {
        OnPhone.close(controller);
    }

    @Test
    public void heldButtonsMoveTheLauncherAndFireTheMissile() throws Exception {
        MissileLauncher launcher = two.missileObj;
        // The launcher's y is also where its missile is, so a drop in y below shows the missile
        // was fired.
        int x0 = launcher.getX(), bottom = launcher.getY();
        assertEquals(1080 / 2 - 160, x0);
        // The pixel at (1075, 1725) lies on the right button, read once at rest and again while
        // held.
        int atRest = pixel(1075, 1725);
        touch(two, ACTION_DOWN, 1000, 1850);
        await("the launcher to go right and fire", 5000,
                () -> launcher.getX() >= x0 + 50 && launcher.getY() < bottom - 100);
        int held = pixel(1075, 1725);
        touch(two, ACTION_UP, 1000, 1850);
        // A held button is drawn through the LightingColorFilter 0xFF808080, which roughly halves
        // each colour channel. Blue is checked to within 2 of half.
        assertEquals(Color.blue(atRest) / 2, Color.blue(held), 2);
        int right = launcher.getX();
        awaitFrames(3);
        // Three frames after release the launcher is still at the same x, so movement lasts only
        // while a button is held.
        assertEquals(right, launcher.getX());
        // The point (100, 1850) lies on the left button.
        touch(two, ACTION_DOWN, 100, 1850);
        await("the launcher to go left", 5000, () -> launcher.getX() <= right - 50);
        touch(two, ACTION_UP, 100, 1850);

        assertTrue(shows(Color.rgb(176, 238, 255), 0, 300, 1080, 1100)); // sky
        assertTrue(shows(0xFF8D7B4A, 0, 1300, 1080, 1700)); // stretched background
        assertTrue(shows(Color.WHITE, 0, 20, 1080, 170)); // cloud
        assertTrue(shows(0xFF37474F, 0, 0, 1080, 200)); // plane
        assertTrue(shows(0xFF2E7D32, 0, 1720, 1080, 1920)); // launcher
        // The score text is looked for in the top-left box, from x 0 to 500 and y 0 to 70.
        assertTrue(shows(Color.MAGENTA, 0, 0, 500, 70)); // score
    }

    @Test
    public void buttonsAreHitWhereTheyAreDrawn() {
        // Three points off both buttons: the bottom centre, and the two button columns at y 1500,
        // well above the buttons.
        float[][] misses = {{540, 1850}, {1000, 1500}, {100, 1500}};
        for (float[] at : misses) {
            touch(two, ACTION_DOWN, at[0], at[1]);
            // get returns Object, so each flag is cast to boolean before it is tested.
            assertFalse((boolean) get(two, "rightBtnCliqued") || (boolean) get(two, "leftBtnCliqued"));
        }
        touch(two, ACTION_DOWN, 1000, 1850);
        assertTrue((boolean) get(two, "rightBtnCliqued"));
        assertFalse((boolean) get(two, "leftBtnCliqued"));
        touch(two, ACTION_UP, 1000, 1850);
        touch(two, ACTION_DOWN, 100, 1850);
        assertTrue((boolean) get(two, "leftBtnCliqued"));
        assertFalse((boolean) get(two, "rightBtnCliqued"));
        touch(two, ACTION_UP, 100, 1850);
        // Lifting the finger clears the flag that was set.
        assertFalse((boolean) get(two, "leftBtnCliqued"));

        // a level touched before its scene has loaded ignores the touch
        touch(new LevelTwoV(two.getContext()), ACTION_DOWN, 1000, 1850);
        touch(new LevelOneV(two.getContext()), ACTION_DOWN, 1000, 1850);
    }

    @Test
    public void launcherMissileAndBombRules() {
        controller.pause();
        Bitmap board = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(board);
        MissileLauncher launcher = two.missileObj;

        // the launcher stays within [50, width - 50]
        set(two, "rightBtnCliqued", true);
        launcher.setX(1025);
        // Holding right from 1025 stops at 1030, the width 1080 less 50. A second step leaves it
        // there.
        two.checkPlayerMove(canvas);
        assertEquals(1030, launcher.getX());
        two.checkPlayerMove(canvas);
        assertEquals(1030, launcher.getX());
        set(two, "rightBtnCliqued", false);
        set(two, "leftBtnCliqued", true);
        launcher.setX(55);
        // From 55, two steps left end at 50 and no lower.
        two.checkPlayerMove(canvas);
        two.checkPlayerMove(canvas);
        assertEquals(50, launcher.getX());
        set(two, "leftBtnCliqued", false);

        // a plane across the missile's x is killed once the missile is above it
        List<Ennemy> planes = get(two, "ennemiesList");
        for (Ennemy plane : planes) {
            // Every plane is moved to x -500, so only the plane placed next can be hit.
            plane.setX(-500);
        }
        Ennemy plane = planes.get(0);
        plane.setX(400);
        plane.setY(50);
        launcher.setX(450);
        // The missile at (450, 100) lies within the plane's x span but below it, and the plane
        // lives. Moved up to y 20, it kills the plane.
        launcher.setY(100);
        call(two, "updateMissileAndCheckCollision", canvas);
        assertFalse(plane.isKilled());
        launcher.setY(20);
        call(two, "updateMissileAndCheckCollision", canvas);
        assertTrue(plane.isKilled());
        // The killed plane's bitmap is now the explosion drawable, read at (100, 50) inside it.
        assertEquals(0xFFFF6F00, plane.getBitmap().getPixel(100, 50)); // planeexplosion

        // the missile comes back to the bottom once it has left the top
        set(two, "missileFired", true);
        // A fired missile at y -150 has left the top. One step puts it back at 1920 less its
        // height and clears missileFired.
        launcher.setY(-150);
        call(two, "updateMissileAndCheckCollision", canvas);
        assertEquals(1920 - launcher.getHeight(), launcher.getY());
        assertFalse((boolean) get(two, "missileFired"));

        // a bomb falling into the missile's box explodes there
        ShadowSoundPool sounds = shadowOf((SoundPool) get(two.soundEffect, "soundPool"));
        sounds.clearPlayed();
        List<Bomb> bombs = get(two, "bombs");
        bombs.clear();
        // The bomb starts 10 below the missile's top, inside its box.
        Bomb bomb = new Bomb(two.getContext(), launcher.getX(), launcher.getY() + 10, R.drawable.bomb);
        bombs.add(bomb);
        two.fireProjectile(canvas);
        assertFalse(bombs.contains(bomb));
        assertTrue(sounds.wasResourcePlayed(R.raw.explosion));
        // The explosion is drawn on this canvas around the missile's place: the pixel 100 right
        // and 100 down from it is checked.
        assertEquals(0xFFFF3D00, board.getPixel(launcher.getX() + 100, launcher.getY() + 100)); // bombexplosion

        // planes drop at most three bombs at once
        for (Ennemy p : planes) {
            // Every plane is moved to x 500, so each is placed to drop bombs.
            p.setX(500);
        }
        // For 40 frames the list never holds more than three bombs, and it ends at exactly three.
        for (int i = 0; i < 40; i++) {
            two.fireProjectile(canvas);
            assertTrue(bombs.size() <= 3);
        }
        assertEquals(3, bombs.size());
        // Resumed so that closeGame can pause, stop and destroy the activity from its running
        // state.
        controller.resume();
    }
}
