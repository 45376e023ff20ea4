/*
 * Tests of level one running inside the live activity. Each test starts the game, which shows
 * level two. It then switches to level one through LevelsManagerTest.enterLevelOne and closes the
 * game afterwards, and close waits until no level thread is left running. The first test plays
 * through touches and screen pixels while the level's own thread draws. The second pauses the
 * activity so that thread stops. It then calls the level's arrow methods directly on the private
 * lists it reads by reflection, and resumes at the end to watch a killed bird fall.
 */
package zenlazo.mohamed.levels;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static zenlazo.mohamed.OnPhone.await;
import static zenlazo.mohamed.OnPhone.get;
import static zenlazo.mohamed.OnPhone.set;
import static zenlazo.mohamed.OnPhone.shows;
import static zenlazo.mohamed.OnPhone.touch;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zenlazo.mohamed.OnPhone;
import zenlazo.mohamed.entities.Ennemy;
import zenlazo.mohamed.entities.Missile;
import zenlazo.mohamed.entities.Player;
import zenlazo.mohamed.shooter.R;

/** Playing level one: the archer, its arrows and the birds. */
@RunWith(RobolectricTestRunner.class)
public class LevelOneVTest {
    ActivityController<LevelsManager> controller;
    LevelOneV one;

    @Before
    public void startLevelOne() throws InterruptedException {
        // start returns only after three frames have been posted, so the level thread is already
        // drawing.
        controller = OnPhone.start();
        // Returns once level one's myPlayer is set and three more frames are drawn, so its lists
        // and player exist.
        one = LevelsManagerTest.enterLevelOne(controller.get());
    }

    @After
    public void closeGame() throws InterruptedException {
        // Pauses, stops and destroys the activity, then fails the test if any level thread is
        // still alive after 10 s.
        OnPhone.close(controller);
    }

    @Test
    public void buttonMovesTheArcherAndShootsAnArrowFromIt() throws Exception {
        Player archer = one.myPlayer;
        // The archer's x is saved before the touch: the first arrow must start at this x, before
        // the archer has moved.
        int x0 = archer.getX();
        List<Missile> arrows = get(one, "MissilesList");
        // The point (1000, 1850) lies on the right button. In level one, holding it both moves the
        // archer right and shoots.
        touch(one, ACTION_DOWN, 1000, 1850);
        // Arrows are added by the level's thread, so the test polls in real time instead of
        // checking at once.
        await("an arrow", 3000, () -> !arrows.isEmpty());
        Missile arrow = arrows.get(0);
        assertEquals(x0, arrow.getX());
        // Passes once the arrow is more than 100 above the archer and the archer has gone at least
        // 50 to the right.
        await("the arrow to rise and the archer to go right", 3000,
                () -> arrow.getY() < archer.getY() - 100 && archer.getX() >= x0 + 50);
        // Releasing the button stops the archer before the screen is sampled.
        touch(one, ACTION_UP, 1000, 1850);

        // Each check scans its box every other pixel for one colour of the drawable expected
        // there.
        assertTrue(shows(0xFFDCEDC8, 0, 300, 1080, 1700)); // background
        assertTrue(shows(0xFF5D4037, 0, 0, 1080, 300)); // birds
        assertTrue(shows(0xFF3949AB, 0, 1720, 1080, 1920)); // archer
        assertTrue(shows(0xFF1565C0, 0, 1720, 1080, 1920)); // buttons
    }

    @Test
    public void arrowRules() throws Exception {
        // With the activity paused no level thread runs, so the direct calls below are the only
        // ones touching the lists.
        controller.pause();
        // An off-screen canvas for the spawn and draw calls, so nothing here reaches the screen.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        List<Missile> arrows = get(one, "MissilesList");
        List<Ennemy> birds = get(one, "ennemiesList");
        // Arrows the level may have shot before the pause are cleared, so the sizes asserted below
        // are exact.
        arrows.clear();

        // an arrow touching a bird kills it, shows the killed bird and is removed
        Ennemy bird = birds.get(0);
        // One arrow starts 10 inside the first bird's box. The other has the same x but y 1500,
        // below every bird.
        Missile hit = new Missile(one.getContext(), R.drawable.arrow, (int) bird.getX() + 10, (int) bird.getY() + 10);
        Missile miss = new Missile(one.getContext(), R.drawable.arrow, (int) bird.getX() + 10, 1500);
        arrows.addAll(Arrays.asList(hit, miss));
        // Only the arrow inside the box is removed. The bird it hit is marked killed and given the
        // shared killed bitmap.
        one.chechMissilesTouchedEnnemies();
        assertTrue(bird.isKilled());
        assertSame(one.bmpEnnemyWhenKilled, bird.getBitmap());
        assertEquals(Arrays.asList(miss), arrows);

        // arrows above the top are removed
        Missile above = new Missile(one.getContext(), R.drawable.arrow, 0, -121);
        // An arrow at -121 is removed and one at -120 is kept, so removal starts only past 120
        // above the top.
        Missile atTop = new Missile(one.getContext(), R.drawable.arrow, 0, -120);
        arrows.clear();
        arrows.addAll(Arrays.asList(above, atTop));
        one.removeOutSceneMissiles();
        assertEquals(Arrays.asList(atTop), arrows);

        // a shot adds an arrow at the archer, at most six in flight
        arrows.clear();
        // arrowFired is set before every call, so each of the seven calls in this block is a shot.
        for (int i = 0; i < 5; i++) {
            set(one, "arrowFired", true);
            one.spawnMissile(canvas);
        }
        Missile last = arrows.get(4);
        assertEquals(one.myPlayer.getX(), last.getX());
        assertEquals(one.myPlayer.getY(), last.getY());
        set(one, "arrowFired", true);
        // The sixth and seventh shots still leave six arrows: a shot beyond six adds none.
        one.spawnMissile(canvas);
        set(one, "arrowFired", true);
        one.spawnMissile(canvas);
        assertEquals(6, arrows.size());
        // Drawing moves every arrow too: the last one rises by 50 from the archer's y.
        one.drawMissilesAndUpdateY(canvas);
        assertEquals(one.myPlayer.getY() - 50, last.getY());

        // the killed bird falls
        float y = bird.getY();
        // Resuming restarts the level's thread. The bird killed above must then fall more than 100
        // below where it was.
        controller.resume();
        await("the killed bird to fall", 5000, () -> bird.getY() > y + 100);
    }
}
