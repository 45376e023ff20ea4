/*
 * Unit tests of the entity classes, each drawn onto a 1080 by 1920 bitmap canvas so the tests can
 * read back coordinates and pixels. A test builds one entity from the app's resources, or from a
 * plain bitmap for the bird. It then calls that entity's update and draw methods in the order a
 * frame would. It compares getters against numbers derived from the canvas size and the sprite
 * boxes, and pixel colours against the drawables drawn there.
 */
package zenlazo.mohamed.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenlazo.mohamed.shooter.R;

/** The entities' rules: hit boxes, clamps, sprite frames, falls and wrap-around. */
@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {
    /**
     * Robolectric's application context, so BitmapFactory can decode the real drawables by
     * resource id.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The expected places below come from this size: for example the archer's x 540 is 1080 / 2
     * and its y 1800 is 1920 - 120.
     */
    private final Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(screen);

    @Test
    public void archerSpriteStartsAtTheBottomCentreAndStepsItsBow() {
        // The 50 is the rise per update that updateYpositionOfArrow applies below.
        ArrowClass arrow = new ArrowClass(context, 50, R.drawable.arrow);
        arrow.drawArrow(canvas, 0);
        assertEquals(540, arrow.getX());
        assertEquals(1920 - 120, arrow.getY());
        // The two reads tell the arrow bitmap at x 545 apart from the archer bitmap at x 480, so
        // both sprites are proven drawn on the same call.
        assertEquals(0xFF212121, screen.getPixel(545, 1850)); // arrow
        assertEquals(0xFF3949AB, screen.getPixel(480, 1850)); // boyup, just left of it
        arrow.drawArrow(canvas, 3);
        assertEquals(0xFF9FA8DA, screen.getPixel(480, 1850)); // boyup3
        // Frame 9 is past the last bow frame, yet the canvas still shows boyup5, so a frame number
        // that is too high is held at the last frame.
        arrow.drawArrow(canvas, 9);
        assertEquals(0xFF1A237E, screen.getPixel(480, 1850)); // boyup5 past the last frame
        // One update takes y from 1800 to 1750, one speed of 50.
        arrow.updateYpositionOfArrow();
        assertEquals(1920 - 120 - 50, arrow.getY());
        // The hit box admits x 480 but neither 420 nor 540, and y 1800 but not 1750.
        assertTrue(arrow.BoyTouched(480, 1800));
        assertFalse(arrow.BoyTouched(540, 1800));
        assertFalse(arrow.BoyTouched(420, 1800));
        assertFalse(arrow.BoyTouched(480, 1750));
    }

    @Test
    public void ennemySpriteWalksItsFramesWrapsAndFallsWhenKilled() {
        // The bitmap is 600 by 400 and the hit box checked below is 120 by 100, which matches 600
        // / 5 by 400 / 4. The -22 is the step seen on the first update.
        Ennemy bird = new Ennemy(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888), 5, 4, -22, 220);
        bird.updateSprite(canvas);
        // After one update x is 1058, the canvas width 1080 plus the step -22.
        assertEquals(1080 - 22, bird.getX(), 0);
        assertEquals(1, bird.Xi);
        // Five updates in all bring Xi back to 0 and Yi to 1. Twenty in all bring both back to 0.
        for (int i = 0; i < 4; i++) {
            bird.updateSprite(canvas);
        }
        assertEquals(0, bird.Xi);
        assertEquals(1, bird.Yi);
        for (int i = 0; i < 15; i++) {
            bird.updateSprite(canvas);
        }
        assertEquals(0, bird.Xi);
        assertEquals(0, bird.Yi);
        // Only a range is asserted for y, not an exact value.
        assertTrue(bird.getY() >= 1 && bird.getY() <= 100);

        bird.setX(-120);
        // An x of -120 wraps to the canvas width, 1080, on the next update.
        bird.updateSprite(canvas);
        assertEquals(1080, bird.getX(), 0);

        bird.setX(500);
        bird.setY(100);
        // With the bird at (500, 100) the box is open on every side: x from 501 to 619 and y from
        // 101 to 199 hit, while 500, 620, 100 and 200 miss.
        assertTrue(bird.isTouched(501, 101));
        assertTrue(bird.isTouched(619, 199));
        assertFalse(bird.isTouched(500, 150));
        assertFalse(bird.isTouched(620, 150));
        assertFalse(bird.isTouched(550, 100));
        assertFalse(bird.isTouched(550, 200));

        int frame = bird.Xi;
        bird.setKilled(true);
        // A killed bird takes y from 100 to 110 and x from 500 to 496 in one update, and its Xi
        // frame no longer advances.
        bird.updateSprite(canvas);
        assertEquals(110, bird.getY(), 0.01);
        assertEquals(496, bird.getX(), 0);
        assertEquals(frame, bird.Xi);
        bird.setY(1800);
        // From 1800 the fall ends at exactly 1920, the canvas height, rather than 10 lower.
        bird.updateSprite(canvas);
        assertEquals(1920, bird.getY(), 0);
    }

    @Test
    public void playerMovesWithinTheScreenAndIsHitFromAbove() {
        Player archer = new Player(context, R.drawable.boyup);
        archer.setY(1720);
        // The player is drawn once before any move. The right limit then checked is 960, which is
        // 1080 less the 120-wide box seen in playerTouched.
        archer.drawPlayer(canvas);
        archer.setX(955);
        // From 955 a step right would pass 960, so x is held at 960, and a second step leaves it
        // there.
        archer.updateXdroite(true);
        assertEquals(1080 - 120, archer.getX());
        archer.updateXdroite(true);
        assertEquals(1080 - 120, archer.getX());
        archer.setX(5);
        // Moving left steps by 10, as 500 to 490 shows, and from 5 the result is held at 0.
        archer.updateXdroite(false);
        assertEquals(0, archer.getX());
        archer.setX(500);
        archer.updateXdroite(false);
        assertEquals(490, archer.getX());
        // At (490, 1720) only points strictly inside hit: x 491 and y 1721 hit, while x 490, x 610
        // and the top row y 1720 miss.
        assertTrue(archer.playerTouched(491, 1721));
        assertFalse(archer.playerTouched(490, 1800));
        assertFalse(archer.playerTouched(610, 1800));
        assertFalse(archer.playerTouched(550, 1720));
    }

    @Test
    public void launcherStartsLeftOfTheCentreAndIsHitOnItsLowerHalf() {
        MissileLauncher launcher = new MissileLauncher(context, 50, R.drawable.missile);
        launcher.drawLauncher(canvas, 0);
        // The launcher starts at 380, which is 1080 / 2 - 160, and at y 1720, which is 1920 - 200.
        assertEquals(540 - 160, launcher.getX());
        assertEquals(1920 - 200, launcher.getY());
        assertEquals(0xFF2E7D32, screen.getPixel(500, 1900)); // launcher
        launcher.drawLauncher(canvas, 1);
        assertEquals(0xFFC62828, screen.getPixel(500, 1900)); // launcher hit
        // Only the lower part of the launcher hits: y 1821 hits while 1800 misses, and x 380 and
        // 540 are both outside.
        assertTrue(launcher.LauncherTouched(400, 1821));
        assertFalse(launcher.LauncherTouched(400, 1800));
        assertFalse(launcher.LauncherTouched(380, 1900));
        assertFalse(launcher.LauncherTouched(540, 1900));
        // updateYpositionOfMissile moves the launcher's own y up by 50, from 1720 to 1670.
        launcher.updateYpositionOfMissile();
        assertEquals(1920 - 200 - 50, launcher.getY());
    }

    @Test
    public void missileRisesOnlyOnceFired() {
        Missile arrow = new Missile(context, R.drawable.arrow, 540, 1720);
        // Before setFired(true) the update leaves y at 1720. After it, one update gives 1670.
        arrow.updateY();
        assertEquals(1720, arrow.getY());
        arrow.setFired(true);
        arrow.updateY();
        assertEquals(1670, arrow.getY());
        arrow.drawMissile(canvas);
        assertEquals(0xFF212121, screen.getPixel(545, 1680));
    }

    @Test
    public void bombFallsFasterAndFaster() {
        Bomb bomb = new Bomb(context, 100, 200, R.drawable.bomb);
        // Two updates move the bomb by 10 and then 10.5, so each fall step is longer than the
        // last.
        bomb.updateY(canvas);
        assertEquals(210, bomb.getY(), 0.01);
        bomb.updateY(canvas);
        assertEquals(220.5, bomb.getY(), 0.01);
        assertEquals(0xFF000000, screen.getPixel(120, 240));
    }

    @Test
    public void cloudsDriftRightAndWrapAround() {
        Clouds cloud = new Clouds(context, R.drawable.clouds, 3);
        assertEquals(-400, cloud.getX());
        // Clouds start at x -400 and move right by the 3 given to the constructor.
        cloud.updateClouds(canvas);
        assertEquals(-397, cloud.getX());
        cloud.setX(1477);
        // From 1477 an update reaches 1480 and the cloud stays. The next update passes 1480, so
        // the cloud wraps back to -400.
        cloud.updateClouds(canvas);
        assertEquals(1480, cloud.getX());
        cloud.updateClouds(canvas);
        assertEquals(-400, cloud.getX());
    }
}
