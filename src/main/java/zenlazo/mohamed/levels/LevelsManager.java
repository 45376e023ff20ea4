/*
 * Hosts the game's levels in a full-screen Activity and moves between them by polling every second
 * on the main thread through a Handler. It starts on level two; when the current level reports it
 * is finished, the poll destroys it and loadLevel builds the next view, sets it as content and
 * starts its thread. The Activity's pause, resume and destroy calls go to the view named by
 * levelToPlay. After level two ends an interstitial ad is shown if loaded, and another is
 * requested.
 */
package zenlazo.mohamed.levels;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class LevelsManager extends Activity {
    Runnable myRunnable;
    /**
     * Each view is null until built; onCreate builds v2 and loadLevel builds the others.
     */
    LevelOneV v1;
    LevelTwoV v2;
    LevelThreeV v3;
    private int levelToPlay = 1;// level one as a default value
    Handler myHandler = new Handler();
    private boolean stillPlaying = true;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title and fullscreen are set before setContentView, as Android needs window features
        // requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // v2 is not resumed here; onResume runs after onCreate and starts its thread.
        v2 = new LevelTwoV(this);
        levelToPlay = 2;
        setContentView(v2);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // An ad is requested early so one may be ready when level two first ends.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // poll the current level state every second
        myRunnable = new Runnable() {
            @Override
            public void run() {
                // Reads levelToPlay, which onPause, onResume and onDestroy also use to choose the
                // current view.
                switch (levelToPlay) {
                    case 1:
                        if (v1.isLevelFinished()){
                            if (v1.isLevelWin()){ // win
                                v1.Destroy();
                                levelToPlay = 2;// advance to the next level
                                loadLevel(2);
                            }else{ // loose
                                v1.Destroy();
                                levelToPlay = 1;// replay the level
                                loadLevel(1);
                            }
                        }
                        break;
                    case 2:
                        if (v2.isLevelFinished()){
                            // Level two advances to three on a win and replays on a loss.
                            if (v2.isLevelWin()){
                                v2.Destroy();
                                levelToPlay = 3;
                                loadLevel(3);
                            }else{ // loose
                                v2.Destroy();
                                levelToPlay = 2;
                                loadLevel(2);
                            }
                            // The ad is shown after the next level has been loaded and started, so
                            // it covers the new level's first frames.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                        break;
                    case 3:
                        // Level three always goes back to level one, whether won or lost.
                        if (v3.isLevelFinished()){
                            v3.Destroy();
                            levelToPlay = 1;
                            loadLevel(1);

                        }
                        break;
                    default:
                        break;
                }
                // Re-posts itself, so the check repeats every second until a callback removes it.
                myHandler.postDelayed(myRunnable, 1000);
            }
        };
        myHandler.postDelayed(myRunnable, 100);
    }
    /**
     * Builds a fresh view from the base context, sets it as content in place of the old one, and
     * calls resume to start its game thread.
     */
    protected void loadLevel(int numberOfLevel){
        switch (numberOfLevel) {
            case 1:
                v1 = new LevelOneV(this.getBaseContext());
                setContentView(v1);
                v1.resume();
                break;
            case 2:
                v2 = new LevelTwoV(this.getBaseContext());
                setContentView(v2);
                v2.resume();
                break;
            case 3:
                v3 = new LevelThreeV(this.getBaseContext());
                setContentView(v3);
                v3.resume();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // the poll runs again; removing it first keeps one poll, as onCreate has already posted it
        myHandler.removeCallbacks(myRunnable);
        myHandler.postDelayed(myRunnable, 100);
        try {
            switch (levelToPlay) {
                case 1:
                    v1.resume();
                    break;
                case 2:
                    // A finished level two has emptied its lists in Destroy; the poll moves on from it.
                    if (!v2.isLevelFinished()) v2.resume();
                    break;
                case 3:
                    v3.resume();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // While the game is away the poll waits, so it starts no level that onResume would start again.
        myHandler.removeCallbacks(myRunnable);
        try {
            switch (levelToPlay) {
                case 1:
                    v1.pause();
                    break;
                case 2:
                    // pause joins the game thread, so level two has stopped drawing when this
                    // returns.
                    v2.pause();
                    break;
                case 3:
                    v3.pause();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The poll is removed first, so it cannot load a level after the current one is destroyed.
        myHandler.removeCallbacks(myRunnable);
        switch (levelToPlay) {
            case 1:
                v1.Destroy();
                break;
            case 2:
                v2.Destroy();
                break;
            case 3:
                v3.Destroy();
                break;
            default:
                break;
        }
    }
    public int getLevelPlayed() {
        return levelToPlay;
    }
    public void setLevelPlayed(int levelToPlay) {
        this.levelToPlay = levelToPlay;
    }
    public boolean isStillPlaying() {
        return stillPlaying;
    }
    public void setStillPlaying(boolean stillPlaying) {
        this.stillPlaying = stillPlaying;
    }
}
