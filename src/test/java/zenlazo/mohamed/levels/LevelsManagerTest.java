/*
 * Tests of LevelsManager, the activity that shows one level at a time and moves between them. Each
 * test starts it through OnPhone, which leaves level two drawing on its own thread, and closes it
 * afterwards. To end a level quickly, a test pauses the activity and sets private counters or
 * places planes and bombs by reflection. It then resumes and waits in real time for the level to
 * finish and for the poll on myHandler to load the next level. The interstitial flow is checked
 * through the log lines tagged "Ads". enterLevelOne and awaitLevelOne are also used by
 * LevelOneVTest.
 */
package zenlazo.mohamed.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenlazo.mohamed.OnPhone.await;
import static zenlazo.mohamed.OnPhone.awaitFrames;
import static zenlazo.mohamed.OnPhone.get;
import static zenlazo.mohamed.OnPhone.set;
import static zenlazo.mohamed.OnPhone.shows;
import static zenlazo.mohamed.OnPhone.threadsRunning;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import device.ShadowScreenSurfaceView;
import zenlazo.mohamed.OnPhone;
import zenlazo.mohamed.entities.Bomb;
import zenlazo.mohamed.entities.Ennemy;
import zenlazo.mohamed.entities.Player;
import zenlazo.mohamed.shooter.R;

/** Starting, ending, pausing and closing the levels, as LevelsManager joins them. */
@RunWith(RobolectricTestRunner.class)
public class LevelsManagerTest {
    ActivityController<LevelsManager> controller;
    LevelsManager game;

    @Before
    public void startGame() throws InterruptedException {
        controller = OnPhone.start();
        game = controller.get();
    }

    @After
    public void closeGame() throws InterruptedException {
        OnPhone.close(controller);
    }

    static View shown(LevelsManager game) {
        // The first child of the content frame is the view the activity last set, so it tells
        // which level is on screen.
        return ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Leaves level two for level one as the poll does, once level two has stopped its thread. */
    static LevelOneV enterLevelOne(LevelsManager game) throws InterruptedException {
        // Level two is paused and destroyed before level one is loaded. That way threadsRunning
        // and close only ever find the level now on screen.
        game.v2.pause();
        game.v2.Destroy();
        game.setLevelPlayed(1);
        game.loadLevel(1);
        return awaitLevelOne(game);
    }

    /** Waits for the level one shown to have loaded its scene and drawn it. */
    static LevelOneV awaitLevelOne(LevelsManager game) throws InterruptedException {
        LevelOneV one = game.v1;
        // myPlayer stays null until the level has loaded its scene, so once it is set the level's
        // lists exist too.
        await("level one's scene", 5000, () -> one.myPlayer != null);
        awaitFrames(3);
        return one;
    }

    private static List<String> ads() {
        // Only the message text of each "Ads" log line is kept, in the order logged.
        return ShadowLog.getLogsForTag("Ads").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** The interstitial is shown once the level ends, and the next one is asked for. */
    private static void assertAdShownAndNextLoaded() {
        List<String> ads = ads();
        // Two lines come from start, initialized and loaded. A finished level adds shown and then
        // loaded, four in all.
        assertEquals(4, ads.size());
        assertTrue(ads.get(2).startsWith("interstitial shown"));
        assertTrue(ads.get(3).startsWith("interstitial loaded"));
    }

    @Test
    public void startShowsLevelTwoFullScreenOnOneThreadAndAsksForAnAd() {
        assertTrue(game.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNotEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(2, game.getLevelPlayed());
        assertSame(game.v2, shown(game));
        assertEquals(1, threadsRunning(LevelTwoV.class));
        // A new level two begins with five planes.
        assertEquals(5, OnPhone.<List<?>>get(game.v2, "ennemiesList").size());
        List<String> ads = ads();
        assertEquals(2, ads.size());
        assertTrue(ads.get(0).startsWith("initialized"));
        assertTrue(ads.get(1).startsWith("interstitial loaded"));
        // The poll is already posted while the game runs.
        assertTrue(game.myHandler.hasCallbacks(game.myRunnable));
    }

    @Test
    public void wonLevelTwoGoesOnToLevelThreeEvenWhenTwoPlanesAreCountedAtOnce() throws Exception {
        LevelTwoV two = game.v2;
        controller.pause();
        set(two, "ennemiesKilledAndOutOfScene", 34);
        List<Ennemy> planes = get(two, "ennemiesList");
        for (int i : new int[] {0, 2}) { // not neighbours, so both are counted in the same frame
            planes.get(i).setY(1000);
            planes.get(i).setKilled(true);
        }
        controller.resume();
        await("level two to end", 10_000, two::isLevelFinished);
        assertTrue(two.isLevelWin());
        // Exactly 36 proves both planes of the same frame were counted. The lost test below
        // reaches 36 too, from 35 plus one.
        assertEquals(36, (int) get(two, "ennemiesKilledAndOutOfScene"));
        await("the poll to load level three", 2000, () -> game.getLevelPlayed() == 3);
        assertSame(game.v3, shown(game));
        assertAdShownAndNextLoaded();
    }

    @Test
    public void levelThatEndsAsTheGameGoesAwayIsLeftOnReturnOnOneThread() throws Exception {
        LevelTwoV two = game.v2;
        controller.pause();
        set(two, "ennemiesKilledAndOutOfScene", 35);
        // Moving one plane to y 1000, without killing it, is enough to take the count from 35 to
        // 36.
        OnPhone.<List<Ennemy>>get(two, "ennemiesList").get(0).setY(1000);
        controller.resume();
        await("level two to end", 10_000, two::isLevelFinished);
        controller.pause().stop();
        // The level has ended, yet after 1.5 s of real and looper time the level is still 2: the
        // stopped activity has not switched.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(2, game.getLevelPlayed());
        long frames = ShadowScreenSurfaceView.framesPosted();
        // Only after restart and resume does the poll load level three. Its thread then posts new
        // frames and runs alone.
        controller.restart().resume();
        await("the poll to load level three", 2000, () -> game.getLevelPlayed() == 3);
        await("level three's frame", 5000, () -> ShadowScreenSurfaceView.framesPosted() > frames);
        assertEquals(1, threadsRunning(LevelThreeV.class));
    }

    @Test
    public void lostLevelTwoIsPlayedAgainFromAFreshLevel() throws Exception {
        LevelTwoV two = game.v2;
        controller.pause();
        set(two, "SCOREPLAYERTOUCHED", 19);
        // The bomb is placed 80 right of the launcher's x at y 1850, so it lands on the launcher.
        OnPhone.<List<Bomb>>get(two, "bombs").add(new Bomb(game, two.missileObj.getX() + 80, 1850, R.drawable.bomb));
        controller.resume();
        await("level two to end", 10_000, two::isLevelFinished);
        assertFalse(two.isLevelWin());
        two.pause(); // a finished level pauses as any other
        // A lost level is replaced by a new LevelTwoV instance, not restarted in place.
        await("the poll to load a fresh level two", 2000, () -> game.v2 != two);
        assertEquals(2, game.getLevelPlayed());
        assertSame(game.v2, shown(game));
        await("the fresh level's planes", 5000, () -> OnPhone.<List<?>>get(game.v2, "ennemiesList").size() == 5);
        assertAdShownAndNextLoaded();
    }

    @Test
    public void wonLevelOneGoesOnToLevelTwoEvenWhenTwoBirdsAreCountedAtOnce() throws Exception {
        LevelOneV one = enterLevelOne(game);
        controller.pause();
        // This counter is reached directly, without reflection. Two birds take it from 4 to 6.
        one.ennemiesKilledAndOutOfScene = 4;
        List<Ennemy> birds = get(one, "ennemiesList");
        for (int i : new int[] {0, 2}) {
            birds.get(i).setY(1000);
            birds.get(i).setKilled(true);
        }
        controller.resume();
        await("level one to end", 10_000, one::isLevelFinished);
        assertTrue(one.isLevelWin());
        await("the poll to load level two", 2000, () -> game.getLevelPlayed() == 2);
        assertSame(game.v2, shown(game));
        await("level two's planes", 5000, () -> OnPhone.<List<?>>get(game.v2, "ennemiesList").size() == 5);
    }

    @Test
    public void lostLevelOneIsPlayedAgain() throws Exception {
        LevelOneV one = enterLevelOne(game);
        controller.pause();
        set(one, "SCOREPLAYERTOUCHED", 19);
        Player archer = one.myPlayer;
        OnPhone.<List<Bomb>>get(one, "bombs").add(
                new Bomb(game, archer.getX() + 60, archer.getY() + 50, R.drawable.eggsmall));
        controller.resume();
        await("level one to end", 10_000, one::isLevelFinished);
        assertFalse(one.isLevelWin());
        one.pause();
        await("the poll to load level one again", 2000, () -> game.v1 != one);
        assertEquals(1, game.getLevelPlayed());
        assertSame(game.v1, shown(game));
        awaitLevelOne(game);
    }

    @Test
    public void levelThreeShowsItsButtonsThenLevelOneAfterFortySeconds() throws Exception {
        game.v2.pause();
        game.v2.Destroy();
        game.setLevelPlayed(3);
        // The same switch as enterLevelOne, but to level three.
        game.loadLevel(3);
        long loaded = System.currentTimeMillis();
        // Level three's two buttons are looked for side by side in the top band, play before
        // score.
        await("level three's buttons", 5000, () -> shows(0xFF6A1B9A, 10, 10, 300, 120) // play
                && shows(0xFFE65100, 300, 10, 600, 120)); // score
        assertFalse(game.v3.isLevelFinished());
        long paused = System.currentTimeMillis();
        controller.pause(); // in the midst of its 40 s
        // Pausing returns in under a second even while level three is still waiting out its 40 s.
        assertTrue(System.currentTimeMillis() - paused < 1000);
        assertFalse(game.v3.isLevelFinished());
        controller.resume();
        await("level one", 50_000, () -> game.getLevelPlayed() == 1);
        // Level one appears only after at least 39 s, the 40 s wait less a second of leeway for
        // the clock.
        assertTrue(System.currentTimeMillis() - loaded >= 39_000);
        assertSame(game.v1, shown(game));
        awaitLevelOne(game);
    }

    @Test
    public void pauseStopsTheLevelResumeGoesOnWithTheSameSceneAndCloseEndsIt() throws Exception {
        LevelTwoV two = game.v2;
        List<Ennemy> planes = get(two, "ennemiesList");
        List<Ennemy> before = new ArrayList<>(planes);
        MediaPlayer music = two.sndBackground;
        controller.pause();
        // Pause leaves no LevelTwoV thread running and pauses its music.
        assertEquals(0, threadsRunning(LevelTwoV.class));
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(music).getState());
        long frames = ShadowScreenSurfaceView.framesPosted();
        Thread.sleep(200);
        // With the thread stopped, no frame is posted during 200 ms.
        assertEquals(frames, ShadowScreenSurfaceView.framesPosted());

        controller.resume();
        awaitFrames(5);
        assertEquals(1, threadsRunning(LevelTwoV.class));
        // Resume goes on with the same planes in the same order and with the same music player.
        assertEquals(before, planes);
        assertSame(music, two.sndBackground);
        assertTrue(music.isPlaying());

        controller.pause().stop().destroy();
        // Destroying the activity removes the poll callback, clears the level's music field and
        // releases the player, which ends in state END.
        assertFalse(game.myHandler.hasCallbacks(game.myRunnable));
        assertNull(two.sndBackground);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }
}
