/*
 * Runs level two of a shooter as a SurfaceView drawn by its own thread, which about every 30 ms
 * draws the sky, background, clouds, buttons and launcher, then moves enemies, moves the launcher,
 * flies the missile, scores hits, drops bombs, checks the end of the level and refills enemies.
 * Touch events arrive on the UI thread and only set the flags missileFired, rightBtnCliqued and
 * leftBtnCliqued, which the loop reads on its next frame. Nothing runs until resume starts the
 * thread; pause stops and joins it, and Destroy stops sound and empties the lists. An outside
 * poller reads levelFinished and levelWin to decide what comes next.
 */
package zenlazo.mohamed.levels;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import zenlazo.mohamed.entities.Bomb;
import zenlazo.mohamed.entities.Clouds;
import zenlazo.mohamed.entities.Ennemy;
import zenlazo.mohamed.entities.MissileLauncher;
import zenlazo.mohamed.entities.Pushbutton;
import zenlazo.mohamed.shooter.R;
import zenlazo.mohamed.shooter.SoundsRessource;
import zenlazo.mohamed.shooter.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LevelTwoV extends SurfaceView implements Runnable , View.OnTouchListener {
    SurfaceHolder holder;
    Paint paint;
    MissileLauncher missileObj;
    Bitmap bmpBackground,bmpEnnemy, bmpMissile,bmpExplosion;
    Canvas canvas;
    SoundsRessource soundEffect;
    Pushbutton pushBtnLeft,pushBtnRight;
    private boolean rightBtnCliqued=false,leftBtnCliqued=false;
    Clouds clouds,cloudTwo;
    float x, y;
    private static final long targetedTime_ms = 30; // frame delay in ms
    /**
     * Cap on bombs alive at once; fireProjectile adds at most one bomb per frame while fewer than
     * this many exist.
     */
    private static final int NBROFBOMBSTOSPAWN = 3;
    Stream stream = new Stream();
    long elapsedms = 0;
    private boolean levelFinished = false,levelWin=false;
    Thread thread = new Thread(this);
    private int canvasWidth = 0;
    private int canvasHeight = 0;
    /**
     * Set after the first locked canvas, so SCREENWIDTH and SCREENHEIGHT are read from a real
     * canvas only once.
     */
    private boolean firstMeasure = false;
    private Bomb aBomb;
    /**
     * volatile because isItOK is written by pause on the UI thread and read by the loop on the
     * game thread.
     */
    volatile boolean isItOK = false,spriteLoaded = false;
    private int ennemiesKilledAndOutOfScene=0;
    private int nbrOfEnnemies = 5;
    /**
     * Both stay 100 until the first frame; loadScene runs before that, so the push buttons are
     * built at x 75 and 0, with y 0.
     */
    private int SCREENWIDTH = 100, SCREENHEIGHT = 100;
    private int SCORE_ENNEMIES_KILLED=0,SCOREPLAYERTOUCHED=0;
    /**
     * Winning needs 35 enemies or more counted out of the scene. Losing happens once
     * SCOREPLAYERTOUCHED reaches 20.
     */
    private int SCORELOOSE = 20,SCORETOWIN = 35,SCORE = 0;
    private boolean missileFired=false;
    private Paint paintText = new Paint();
    /**
     * spawnEnnemies adds one enemy per frame while the list holds fewer than this.
     */
    private static final int MinimuEnnemiesOnTheScene = 4;
    /**
     * Shared by the launch sound and the kill sound: while a missile is in flight it stays true,
     * so sound 6 for a kill is skipped until the missile resets.
     */
    boolean soundOneTime = false;
    MediaPlayer sndBackground = new MediaPlayer();

    private List<Bomb> bombs = new ArrayList<Bomb>();
    private List<Ennemy> ennemiesList = new ArrayList<Ennemy>();

    /**
     * Only registers the touch listener and takes the holder; the game thread starts in resume.
     */
    public LevelTwoV(Context context) {
        super(context);
        setOnTouchListener(this);
        holder = this.getHolder();
    }

    /**
     * This runs on the thread started by resume. The scene is loaded by the first run only, so a
     * resume goes on with the same enemies.
     */
    public void run(){// game loop
        paintText.setTextSize(90);
        paintText.setColor(Color.MAGENTA);
        if(!spriteLoaded){
            spriteLoaded = true;
            loadScene();// load and initialize ennemies sprites
        }

        while (isItOK){// game loop
            // Spins without delay until a surface exists; each pass re-checks isItOK, so pause can
            // still end the loop meanwhile.
            if(!holder.getSurface().isValid()){// wait for a surface

                continue;// re-iterate
            }
            canvas = holder.lockCanvas();// canvas ready

            // SCREENWIDTH and SCREENHEIGHT bound the launcher, the bomb spawn band and the button
            // positions, so they are taken from the first canvas.
            if(!firstMeasure){// first getting canvas size
                firstMeasure = true;
                SCREENWIDTH = canvas.getWidth();
                SCREENHEIGHT = canvas.getHeight();
            }
            // The whole frame is drawn into the locked canvas before it is posted, so the
            // end-of-level overlay drawn inside drawScene still reaches the screen.
            drawScene(canvas);
            holder.unlockCanvasAndPost(canvas);
            // canvas ready to display
            stream.delay(targetedTime_ms);

        }// while

    }// run

    /**
     * Background and clouds are drawn first and the step methods draw on top of them. Each step
     * reads state left by the earlier ones in the same frame.
     */
    protected void drawScene(Canvas canvas) {
        canvas.drawARGB(255, 176, 238, 255);// sky color
        drawBackgournd(canvas);
        clouds.updateClouds(canvas);
        cloudTwo.updateClouds(canvas);
        // The right button sits at three quarters of the width on the bottom edge, e.g. width 1080
        // gives x 810. Argument 0 draws it released; checkPlayerMove redraws it with 1 while held.
        pushBtnRight.drawPushBtn(canvas, 0, ((3*SCREENWIDTH)/4), SCREENHEIGHT - pushBtnRight.getHeight());
        pushBtnLeft.drawPushBtn(canvas, 0, 0, SCREENHEIGHT - pushBtnLeft.getHeight());
        missileObj.drawLauncher(canvas, 0);

        // updateEnnemiesPosition draws with the canvas field, which run set to this same canvas.
        updateEnnemiesPosition();
        checkPlayerMove(canvas);
        updateMissileAndCheckCollision(canvas);
        updateScore(canvas);
        fireProjectile(canvas);
        checkLauncherTouched();
        // May end the level and empty the lists through Destroy; spawnEnnemies still runs after it
        // in this frame.
        checkIfLevelFinished(canvas);
        spawnEnnemies();
    }

    /* Update all ennemies positions */
    public void updateEnnemiesPosition(){
        for (int i = 0; i < ennemiesList.size(); i++) {
            // Each enemy moves and draws itself through updateSprite.
            ennemiesList.get(i).updateSprite(canvas);
        }
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    /**
     * A bomb counts as a hit when its x lies within the launcher's width from its left edge and
     * its y is at or below the launcher's top; each hit removes the bomb and adds one to
     * SCOREPLAYERTOUCHED.
     */
    public void checkProjectileTarget(){
        int playerPosX = missileObj.getX();
        int playerPosY = missileObj.getY();
        int playerWidth = missileObj.getWidth();
        for (int j = 0; j < bombs.size(); j++) {
            float bombPosX = bombs.get(j).getX();
            float bombPosY = bombs.get(j).getY();
            if(bombPosX>=playerPosX && bombPosX<=(playerPosX+playerWidth) && bombPosY>=playerPosY){
                bombs.remove(j);
                SCOREPLAYERTOUCHED++;
            }
        }
    }

    /**
     * The hit test is left to MissileLauncher.LauncherTouched; each hit removes the bomb, adds one
     * to SCOREPLAYERTOUCHED and redraws the launcher with state 1.
     */
    public void checkLauncherTouched(){
        for (int j = 0; j < bombs.size(); j++) {
            float bombPosX = bombs.get(j).getX();
            float bombPosY = bombs.get(j).getY();
            if(missileObj.LauncherTouched(bombPosX,bombPosY)) {
                bombs.remove(j);
                SCOREPLAYERTOUCHED++;
                missileObj.drawLauncher(canvas,1);// draw launcher as hit
            }
        }
    }

    public void fireProjectile(Canvas canvas) {
        if (bombs.size() < NBROFBOMBSTOSPAWN) {
            // Picks a random enemy; if it fails the checks below, no bomb is added this frame.
            int indexEnnemi=  randomInt();
            // The enemy must be more than 10 px inside both screen edges and not killed, so bombs
            // only come from living planes that are on screen.
            if (ennemiesList.get(indexEnnemi).getX() < SCREENWIDTH-10  && ennemiesList.get(indexEnnemi).getX() > 10 && ennemiesList.get(indexEnnemi).isKilled()==false) {
                aBomb = new Bomb(getContext(), (int) ennemiesList.get(indexEnnemi).getX(), (int) ennemiesList.get(indexEnnemi).getY(), R.drawable.bomb);
                // The bomb starts at the enemy's right edge and 10 px below it, e.g. an enemy at x
                // 200 with width 64 drops at x 264.
                aBomb.setX((int) (ennemiesList.get(indexEnnemi).getX() + ennemiesList.get(indexEnnemi).getWidth()));
                aBomb.setY(ennemiesList.get(indexEnnemi).getY() + 10);
                bombs.add(aBomb);
            }
        }

        for(int i=0;i<bombs.size();i++)
        {
            // Bombs below the bottom edge are removed with sound 6.
            if(bombs.get(i).getY() > SCREENHEIGHT){
                bombs.remove(i);
                soundEffect.playSound(6);
            }
        }

        for(int i=0;i<bombs.size();i++)
        {
            // Box test: y strictly between the launcher's top and bottom, x within one launcher
            // width either side, e.g. x 500 and width 60 gives 440 to 560. A bomb removed here is
            // gone before checkLauncherTouched runs, so it is not added to SCOREPLAYERTOUCHED.
            if(bombs.get(i).getY() >( missileObj.getY()) && bombs.get(i).getY() <(missileObj.getY()+ missileObj.getHeight()) && bombs.get(i).getX()> (missileObj.getX()-missileObj.getWidth()) && bombs.get(i).getX()< (missileObj.getX()+missileObj.getWidth())){
                bombs.remove(i);
                soundEffect.playSound(6);
                // The explosion bitmap is decoded on each hit and drawn once at the launcher's
                // position.
                Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.bombexplosion);
                canvas.drawBitmap(b, missileObj.getX(), missileObj.getY(), null);

            }
        }
        // drop bombs
        for (int i = 0; i < bombs.size(); i++) {
            // Bomb.updateY moves and draws each bomb remaining after the removals above.
            bombs.get(i).updateY(canvas);
        }
    }

    /**
     * Draws the explosion in one frame as squares growing by 10 px from the bomb's position, e.g.
     * a bitmap 100 wide gives sides 0, 10, and so on up to 90; it draws on the canvas field.
     */
    public void playExplosionAnimation(Bomb bomb){
        int i = 0;
        Rect src = new Rect(0,0,bmpExplosion.getWidth(), bmpExplosion.getHeight());// source area
        int boum_x = bmpExplosion.getWidth()  ;// explosion width
        Rect dst;
        for(i=0; i < boum_x;i=i+10){
            dst = new Rect((int)bomb.getX(), (int)bomb.getY(),(int)(bomb.getX()+i),(int)(bomb.getY()+i));// destination area
            canvas.drawBitmap(bmpExplosion, src, dst, null);
        }
    }

    public void updateScore(Canvas canvas){
        // draw score
        // The score can go negative: 3 enemies counted minus 5 hits gives -2.
        SCORE =SCORE_ENNEMIES_KILLED -SCOREPLAYERTOUCHED;
        // The text is drawn at x 10 with its baseline at y 60, in the size-90 magenta paint set in
        // run.
        canvas.drawText("SCORE: "+ SCORE, 10, 60, paintText);
    }

    public void drawBackgournd(Canvas canvas){// draw background
        // The whole bitmap is stretched to fill the canvas, whatever the screen's aspect ratio.
        Rect src = new Rect(0,0, bmpBackground.getWidth(), bmpBackground.getHeight());// source area
        Rect dst = new Rect(0,0,canvas.getWidth(), canvas.getHeight());// destination area
        canvas.drawBitmap(bmpBackground, src, dst, null);
    }
    /**
     * While a button is held the launcher moves 10 px per frame, clamped between 50 and
     * SCREENWIDTH minus 50, e.g. width 1080 and x 1025 gives 1035, clamped to 1030. With both
     * flags set the two moves cancel.
     */
    public void checkPlayerMove(Canvas canvas){
        if(rightBtnCliqued){
            pushBtnRight.drawPushBtn(canvas,1,((3*SCREENWIDTH)/4), SCREENHEIGHT - pushBtnRight.getHeight());
            int deltaPlayerX =missileObj.getX();
            deltaPlayerX+=10;
            if(deltaPlayerX> SCREENWIDTH-50){
                deltaPlayerX = SCREENWIDTH - 50;
            }
            missileObj.setX(deltaPlayerX);
        }
        if(leftBtnCliqued){
            pushBtnLeft.drawPushBtn(canvas,1,0, SCREENHEIGHT - pushBtnLeft.getHeight());
            int deltaPlayerX =missileObj.getX();
            deltaPlayerX-=10;
            if(deltaPlayerX<50){
                deltaPlayerX =50;
            }
            missileObj.setX(deltaPlayerX);
        }
    }
    private void checkIfLevelFinished(Canvas canvas) {
        for (int i = 0; i < ennemiesList.size(); i++) {
            // Any enemy whose y passes 100 px above the bottom is counted and removed, killed or
            // not; e.g. height 1920 counts enemies below y 1820.
            if (ennemiesList.get(i).getY() > (canvas.getHeight() - 100)) {
                ennemiesKilledAndOutOfScene++;
                SCORE_ENNEMIES_KILLED =ennemiesKilledAndOutOfScene;
                ennemiesList.remove(i);
            }
        }
        // check levelOneFinished
        if(ennemiesKilledAndOutOfScene>=SCORETOWIN){
            // Clearing isItOK ends the loop after this frame, whose overlay run still posts.
            isItOK = false;// exit game loop
            canvas.drawARGB( 100, 50, 150, 50);
            canvas.drawText("You win", canvas.getWidth() / 4, canvas.getHeight() / 2, paintText);
            setLevelFinished(true);
            setLevelWin(true);
            // Runs on the game thread, so Destroy must not wait for this thread.
            Destroy();
        }else if(SCOREPLAYERTOUCHED>=SCORELOOSE){// loose
            isItOK = false;
            canvas.drawARGB( 100, 200, 10, 10);
            canvas.drawText("You LOSE", canvas.getWidth() / 4, canvas.getHeight() / 2, paintText);
            setLevelFinished(true);
            setLevelWin(false);
            Destroy();
        }
    }
    /**
     * Adds one enemy per call while fewer than four remain, each with the same start values and y
     * 220.
     */
    public void spawnEnnemies(){
        if(ennemiesList.size()<MinimuEnnemiesOnTheScene) {
            Ennemy ennemy = new Ennemy(bmpEnnemy, 1, 1, -22, 220);
            ennemy.setKilled(false);
            ennemy.setY(220);
            ennemiesList.add(ennemy);
        }
    }
    private void updateMissileAndCheckCollision(Canvas canvas) {
        if(missileFired){
            // The launch sound plays once per flight; soundOneTime is cleared when the missile
            // resets.
            if(!soundOneTime) {
                soundOneTime =true;
                soundEffect.playSound(5);
            }
            missileObj.updateYpositionOfMissile();
            // The missile counts as gone once it is fully above the top, e.g. with height 150 when
            // y drops below -150, and it then returns to the bottom of the canvas.
            if (missileObj.getY() < -missileObj.getHeight()) {
                missileFired = false;
                missileObj.setY((canvas.getHeight() - missileObj.getHeight()));
                soundOneTime =false;// able missile respawn sound in every fire event
            }
        }
        // check precision ennemy shot
        for (int a = 0; a < ennemiesList.size(); a++) {
            // check position of the missile launcher and the ennemy
            if (missileObj.getX() > (ennemiesList.get(a).getX()) && missileObj.getX() < (ennemiesList.get(a).getX() + ennemiesList.get(a).width) && missileObj.getY() < (ennemiesList.get(a).getY())) {
                // A hit marks the enemy killed and swaps in the explosion bitmap, decoded again on
                // each frame the test holds; checkIfLevelFinished later removes the enemy once it
                // falls low enough.
                ennemiesList.get(a).setKilled(true);
                ennemiesList.get(a).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.planeexplosion));
                if(!soundOneTime) {
                    soundOneTime =true;
                    soundEffect.playSound(6);
                }
            }
        }
    }

    /**
     * Joins the thread, so the loop has ended before this returns and no frame is drawn after it.
     */
    public void pause(){// sleep the game action and drawing
        isItOK =false;
        if(sndBackground != null){
            sndBackground.pause();
        }
        try {
            if(thread != null) thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (UnknownError e){
            e.printStackTrace();
        }
        thread= null;
    }
    public void resume(){// continue the game action and drawing
        // isItOK is set before start so the new loop does not exit at once.
        isItOK =true;
        if(sndBackground != null){
            sndBackground.start();
        }
        // A Thread can be started only once, so each resume builds a new one.
        thread = new Thread(this); // remake the thread
        thread.start();// relaunch the game loop
    }
    public synchronized void Destroy(){
        // This does not join. When called from checkIfLevelFinished it runs on the game thread,
        // and the loop ends after the current frame. The poll's call from the main thread waits for
        // that one to end, then finds the player null and the lists empty.
        thread= null;
        isItOK =false;
        // Stops sounds first, then releases the background player and sets it to null, so the null
        // checks in pause and resume skip it afterwards.
        soundEffect.stopAll();
        if(sndBackground != null){
            sndBackground.pause();
            sndBackground.stop();
            sndBackground.reset();
            sndBackground.release();
            sndBackground = null;
        }
        for(int j=0;j< bombs.size();j++)
        {
            // remove(j--) keeps the index at 0, so each pass takes the first element until the
            // list is empty; the enemy loop below works the same way.
            bombs.remove(j--);
        }
        for(int a=0;a< ennemiesList.size();a++)
        {
            ennemiesList.remove(a--);
        }
    }
    /**
     * Returns an index from 0 to size minus 1, e.g. a size of 4 gives nextInt(4), from 0 to 3.
     */
    public int randomInt(){
        // random index in the ennemies list
        int min = 0;

        int max = ennemiesList.size()-1;
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }
    /**
     * Builds the bitmaps, launcher, buttons, clouds, sounds and five enemies; run calls it once,
     * before the first canvas size is known.
     */
    private void loadScene() {
        bmpExplosion = BitmapFactory.decodeResource(getResources(), R.drawable.explosion);
        bmpMissile = BitmapFactory.decodeResource(getResources(), R.drawable.missile);
        bmpEnnemy = BitmapFactory.decodeResource(getResources(), R.drawable.plane);
        bmpBackground = BitmapFactory.decodeResource(getResources(), R.drawable.warbackground);
        missileObj = new MissileLauncher(getContext(),50, R.drawable.missile);
        pushBtnRight = new Pushbutton(getContext(), R.drawable.pushbuton, ((3*SCREENWIDTH)/4), SCREENHEIGHT - 100);
        pushBtnLeft = new Pushbutton( getContext(), R.drawable.pushbuton,0,SCREENHEIGHT - 100);
        clouds = new Clouds( getContext(), R.drawable.clouds, 3);
        cloudTwo = new Clouds( getContext(), R.drawable.cloudtwo, 5);

        soundEffect = new SoundsRessource(getContext());
        // Releases the player made when the view was built before replacing it with the looping
        // background track.
        sndBackground.release();
        sndBackground = MediaPlayer.create(getContext(), R.raw.fighterplane);
        sndBackground.setLooping(true);
        sndBackground.start();
        int Y = 20;
        for(int i = 0; i < nbrOfEnnemies; ){

            // i is incremented inside the argument, so the five enemies get -2, -4, -6, -8 and -10
            // with y 20, 40, 60, 80 and 100.
            Ennemy ennemy = new Ennemy(bmpEnnemy, 1, 1, -(++i*2), Y);
            ennemy.setKilled(false);
            ennemy.setY(Y);
            ennemiesList.add(ennemy);
            Y+=20;
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        switch(event.getAction()){
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                break;
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                // A press on either button also fires the missile; missileFired is cleared only
                // when the missile leaves the top.
                if(whichBtnCliqued(x,y)==1){
                    missileFired = true;
                    rightBtnCliqued =true;
                }
                if(whichBtnCliqued(x,y)==0){
                    missileFired = true;
                    leftBtnCliqued =true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing clears both direction flags, so the launcher stops on the next frame.
                rightBtnCliqued =false;
                leftBtnCliqued =false;
                x = event.getX();
                y = event.getY();
                break;
        }
        return true;
    }
    /**
     * Returns 1 for the right button, 0 for the left and -1 otherwise; the right one is tested
     * first. Only the top edge bounds y, so any point below a button's top inside its width
     * counts.
     */
    private  int whichBtnCliqued(float x ,float y){
        if(pushBtnRight == null || pushBtnLeft == null) return -1;// scene not loaded yet
        int PushBtnRightPosX=  pushBtnRight.getX();int PushBtnRightPosY= pushBtnRight.getY();
        int PushBtnRightWidth= pushBtnRight.getWidth();
        int PushBtnLeftPosX=  pushBtnLeft.getX();int PushBtnLeftPosY= pushBtnLeft.getY();
        int PushBtnLeftWidth= pushBtnLeft.getWidth();
        if(x >PushBtnRightPosX && x < (PushBtnRightPosX+ PushBtnRightWidth) && y > PushBtnRightPosY){
            return 1;
        }
        if(x >PushBtnLeftPosX && x < (PushBtnLeftPosX+ PushBtnLeftWidth) && y > PushBtnLeftPosY){
            return 0;
        }
        return -1;
    }

    public boolean isLevelFinished() {
        return levelFinished;
    }

    public void setLevelFinished(boolean levelFinished) {
        this.levelFinished = levelFinished;
    }

    public boolean isLevelWin() {
        return levelWin;
    }

    public void setLevelWin(boolean levelWin) {
        this.levelWin = levelWin;
    }
}
