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

import zenlazo.mohamed.entities.ArrowClass;
import zenlazo.mohamed.entities.Bomb;
import zenlazo.mohamed.entities.Clouds;
import zenlazo.mohamed.entities.Ennemy;
import zenlazo.mohamed.entities.Missile;
import zenlazo.mohamed.entities.Player;
import zenlazo.mohamed.entities.Pushbutton;
import zenlazo.mohamed.shooter.R;
import zenlazo.mohamed.shooter.SoundsRessource;
import zenlazo.mohamed.shooter.Stream;

import java.util.ArrayList;
import java.util.Random;

/**
 * Game level drawn on its own thread. The two push buttons fire arrows and move the player. The
 * level is won when SCORETOWIN enemies have passed the bottom band, and lost after SCORELOOSE bomb
 * hits.
 */
public class LevelOneV extends SurfaceView implements Runnable,View.OnTouchListener{
	SurfaceHolder holder;
	Canvas canvas;
	Player myPlayer;
	/** Ennemy list*/
	private ArrayList<Ennemy> ennemiesList;
	/** ennemy bitmap     */
    Bitmap bmpEnnemy;
    /** bitmap of a prey when its killed     */
    Bitmap bmpEnnemyWhenKilled;
	/*Pushbuttons*/
	Pushbutton pushBtnRight;
	Pushbutton pushBtnLeft;
	/*Arrow loaded*/
	ArrowClass missileObj;
	
	/*Missile loaded */
	
	Missile aMissile;
	/*Ouside Clouds*/
	Clouds clouds;
	/*Second Ouside Clouds*/
	Clouds cloudTwo;
	/*Flag to diplay the right push button image as cliqued*/
	private boolean rightBtnCliqued=false;
	/*Flag to diplay the left push button image as cliqued*/
	private boolean leftBtnCliqued=false;
	/*Is a missile fired*/
	
	private boolean arrowFired;
	
	
	/*a bitmap for the background*/
	 Bitmap bmpBackground;
	
	
	/*Stream to measure time*/
	Stream s=new Stream();
	/*Elapsed time in ms*/
	long elapsedms=0;
	
	
	/**
	 * Integer division gives 16 ms, not 16.67, so each frame waits at least 16 ms after posting.
	 */
	private static final long targetedTime_ms=1000/60;
	
	/*A thread to get the update on the scene and redraw it*/
	Thread t=new Thread(this);
	
	
	/*Keeps info on the level compkeation*/
	private boolean levelFinished=false;
	/*Keeps info on the level statue WIN or LOOSE*/
	private boolean levelWin=false;
	
	/*X and Y of events*/
	float x,y;
	private int canvasWidth=0;
	private int canvasHeight=0;
	
	
	private boolean firstMeasure=false;
	
	/** True while the drawing thread should run*/
	volatile boolean isItOK=false;
	boolean spriteLoaded=false;
	 /** Bomb list*/
	private ArrayList<Bomb> bombs;
	
	/*Number of hits to make in order to win the level*/
    final private static int SCORETOWIN=5;
    final private static int SCORELOOSE=20;
    /**
     * Used as an upper bound: a new arrow is added only while fewer than six are in the list.
     */
    final private static int MaximumMissilesOnTheScene=6;
    			
	/**
	 * Used as a lower bound: spawnEnnemies adds one enemy per frame while fewer than three remain.
	 */
	final private static int MinimuEnnemiesOnTheScene=3;
	/**
	 * At most one bomb is added per frame, and only while fewer than four are in the list.
	 */
	private static final int NBROFBOMBSTOSPAWN = 4;
	
	
	/**
	 * Counts every enemy that crossed the bottom band, killed or not. The win test compares it to
	 * SCORETOWIN.
	 */
	int ennemiesKilledAndOutOfScene=0;
	
	private int nbrOfEnnemies=4;
	
    /** columns number */
    private int ennemyColumns;
    /** rows number */
    private  int ennemyRows;
    /**
     * Vertical gap in pixels between an enemy and the bomb it drops.
     */
    private  float bombOffset;
	
    private int SCREENWIDTH=100;
    private int SCREENHEIGHT=100;
	
	/*sounds*/
	SoundsRessource soundEffect;
	/* Missile fired sound id*/
	private int  sndMissileFired;
	/**
	 * Mirrors ennemiesKilledAndOutOfScene. SCORE is this minus the hits taken, e.g. 3 - 5 = -2.
	 */
	private int SCORE_ENNEMIES_KILLED=0;
	/*Number of times the player was touched*/
	private int SCOREPLAYERTOUCHED=0;
	/*Player Score final*/
	private int SCORE=0;
	
	private Paint paintText=new Paint();
	int nbrOfEnnemiesKilled=0;
	private int  IDbomb;
	private Bomb aBomb;
	boolean soundOneTime=false;
	
	/* Background Sound*/
	MediaPlayer sndBackground = new MediaPlayer();
	Paint paint;

	
	public LevelOneV(Context context) {
		super(context);
		setOnTouchListener(this);
		holder=this.getHolder();
		/*initialization of ennemyList*/
		this.ennemiesList= new ArrayList<Ennemy>();
		/*initialization of bombs list*/
		this.bombs= new ArrayList<Bomb>();
		/*initialization of missilesList*/
		this.MissilesList= new ArrayList<Missile>();
	}
	/**
	 * Needs SCREENWIDTH and SCREENHEIGHT already measured from the canvas. With a width of 1080,
	 * the player's x is 540 and the right button's x is 810.
	 */
	private void loadScene(){
		myPlayer=new Player(getContext(),R.drawable.boyup);
		myPlayer.setX(this.SCREENWIDTH/2);
		myPlayer.setY(this.SCREENHEIGHT-myPlayer.getHeight());
		
		/*load a missile*/
		bmpMissile=BitmapFactory.decodeResource(getResources(), R.drawable.arrow);
		/*load prey*/
		bmpEnnemy=BitmapFactory.decodeResource(getResources(), R.drawable.flyingbird2);
		
		bmpBackground=BitmapFactory.decodeResource(getResources(), R.drawable.backgroundlevelone);
		/*initialize the arrow*/
		missileObj=new ArrowClass(getContext(),50,R.drawable.arrow);
		/*initialize a missile*/
		aMissile=new Missile(getContext(),R.drawable.arrow);
		/*Load pushbuttons*/
		pushBtnRight=new Pushbutton(getContext(), R.drawable.pushbuton,this.SCREENWIDTH*3/4,this.SCREENHEIGHT-100);
		pushBtnLeft=new Pushbutton(getContext(), R.drawable.pushbuton,0,this.SCREENHEIGHT-100);

		/*Load clouds*/
		clouds=new Clouds(getContext(),R.drawable.clouds,3);
		cloudTwo=new Clouds(getContext(),R.drawable.cloudtwo,5);
		
		/*load sounds*/
		soundEffect=new SoundsRessource(getContext());
		/*missile fired sound id*/
		sndMissileFired=3;
		
		/*Load bitmap of killed bird*/
		bmpEnnemyWhenKilled=BitmapFactory.decodeResource(getResources(), R.drawable.onebirdkilled);
		
		
		
		/* Load Background Sound*/
		sndBackground.release();
		sndBackground = MediaPlayer.create(getContext(),R.raw.ducksnd);
		 sndBackground.setLooping(true);
		 sndBackground.start();

	//loading ennemy
		
		IDbomb=R.drawable.eggsmall;
	    this.bombOffset=100;
	    
		/*Number of ennemy frames*/
	    this.ennemyColumns=5;
	    this.ennemyRows=4;
		// i is incremented inside the x expression, so enemy k (1 to 4) starts at x = -2k and y =
		// 20k: (-2,20), (-4,40), (-6,60), (-8,80).
		for(int i=0;i<this.nbrOfEnnemies;){
			int ennemyXarrivalPoint=-++i*2;
			int ennemyYarrivalPoint=i*20;

			Ennemy myEnnemy=new Ennemy(bmpEnnemy,this.ennemyColumns,this.ennemyRows,ennemyXarrivalPoint,ennemyYarrivalPoint);
			myEnnemy.setKilled(false);
			/*this is to change the trajectory*/
			myEnnemy.setY(ennemyYarrivalPoint);
			ennemiesList.add(myEnnemy);
		}
	}
	@Override
	public void run() {
		paintText.setTextSize(90);
		paintText.setColor(Color.MAGENTA);
	
		while(isItOK==true){		
			// Spins without waiting until the surface becomes valid.
			if (!holder.getSurface().isValid()) continue;
			
				canvas = holder.lockCanvas();
				// The scene loads on the first locked canvas, because only then is the screen size
				// known. The flag is never reset, so pause and resume do not reload it.
				if(!this.firstMeasure){
					this.firstMeasure=true;
					SCREENWIDTH=canvas.getWidth();
					SCREENHEIGHT=canvas.getHeight();

					loadScene();
				}
				updateScene(canvas);
			
				holder.unlockCanvasAndPost(canvas);
			
				// Timing starts after posting, so one frame lasts the drawing time plus 16 ms.
				s.start();// start the stream to measure time elapsed
				
				/*busy-wait until the targeted frame time is reached*/
				while(s.getDelay()<targetedTime_ms){
				};
		}
	}

 /**
  * The order matters. The background goes first so everything paints over it. Released buttons are
  * drawn before checkPlayerMove overdraws the pressed image. Missiles move before the hit test.
  * spawnEnnemies runs last, so fireBomb's random pick in the next frame sees at least three
  * enemies.
  */
 protected void updateScene(Canvas canvas){
	 
	 drawBackgournd(canvas);
	 updateClouds(canvas);
	 drawPushButtons();
	 spawnMissile(canvas);
	 drawMissilesAndUpdateY(canvas);
	 chechMissilesTouchedEnnemies();
	 removeOutSceneMissiles();
	 updateEnnemiesPosition();
	 checkPlayerMove(canvas);
	 myPlayer.drawPlayer(canvas);
	 updateScore(canvas);
	 fireBomb(canvas);
	 checkPlayerTouched();
     checkIfLevelFinished( canvas);
     spawnEnnemies();
 }
 private void drawPushButtons(){

	/*draw all buttons*/
		pushBtnRight.drawPushBtn(canvas, 0, this.SCREENWIDTH*3/4, this.SCREENHEIGHT-pushBtnRight.getHeight());
		pushBtnLeft.drawPushBtn(canvas, 0, 0, this.SCREENHEIGHT-pushBtnLeft.getHeight());
	
}
 private void updateClouds(Canvas canvas){
	 clouds.updateClouds(canvas);
	 cloudTwo.updateClouds(canvas);
 }
/**
 * Draw each  prey located in the level
 * */
public void updateEnnemiesPosition(){
	
	/*nothing to do if nothing is in the list*/
	if(this.ennemiesList==null ){
		return;
	}
	
	for (int i=0;i<this.ennemiesList.size();i++){
		this.ennemiesList.get(i).updateSprite(canvas);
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
/*Check if the player is touched*/
public void checkPlayerTouched(){
	
	/*nothing to do if nothing is in the list*/
	if(this.bombs==null ){
		return;
	}
	
	// A hit is tested on the bomb's single (x,y) point. The bomb is removed so it counts only
	// once.
	for (int i=0;i<this.bombs.size();i++){
		
		float bombX=this.bombs.get(i).getX();
		float bombY=this.bombs.get(i).getY();
		
		if(this.myPlayer.playerTouched(bombX, bombY)){
			
			/*Remove the bomb*/
			bombs.remove(i);
			/*update score*/
			this.SCOREPLAYERTOUCHED++;
		
		
		}
	}
	
}
/**
 * Drops at most one bomb per frame, from a random live enemy more than 10 px from either edge. An
 * enemy at (200,80) with width 50 drops a bomb at (250,180).
 */
public void fireBomb(Canvas canvas){
	
	/*nothing to do if nothing is in the list*/
	if(this.ennemiesList==null){
		return;
	}
	
	if(this.bombs.size()<NBROFBOMBSTOSPAWN){
		/* generate a random ennemi index*/
		int indexEnnemi=randomInt();
		if(this.ennemiesList.get(indexEnnemi).getX()<this.SCREENWIDTH-10&&this.ennemiesList.get(indexEnnemi).getX()>10 &&
		   this.ennemiesList.get(indexEnnemi).isKilled()==false){
			aBomb=new Bomb(getContext(), (int)this.ennemiesList.get(indexEnnemi).getX(),(int) this.ennemiesList.get(indexEnnemi).getY(),this.IDbomb);
			/*position the bomb  just underneath the ennemi*/
			this.aBomb.setX((int)(this.ennemiesList.get(indexEnnemi).getX()+this.ennemiesList.get(indexEnnemi).getWidth()));
			this.aBomb.setY(this.ennemiesList.get(indexEnnemi).getY()+this.bombOffset);
			/*add the bomb to the list*/
			this.bombs.add(aBomb);
		}
	}
	
	
	/*Remove the bombs if its off the scene*/
	for(int i=0;i<this.bombs.size();i++){
		// A bomb is dropped once its y is below the bottom of the screen.
		if(this.bombs.get(i).getY()>this.SCREENHEIGHT){
			bombs.remove(i);
		}
	}
	
	/*update the bombs*/
	for(int i=0;i<this.bombs.size();i++){
		this.bombs.get(i).updateY(canvas);
	}
	
	
}
public void updateScore(Canvas canvas){
	this.SCORE=this.SCORE_ENNEMIES_KILLED-this.SCOREPLAYERTOUCHED;
	canvas.drawText("SCORE: "+this.SCORE,10,60,paintText);
}

/**
 * Stretches the whole background bitmap to the canvas size.
 */
public void drawBackgournd(Canvas canvas){
	Rect canvasRect= new Rect(0,0,bmpBackground.getWidth(),bmpBackground.getHeight());
	Rect canvasRect2= new Rect(0,0,canvas.getWidth(),canvas.getHeight());
	canvas.drawBitmap(bmpBackground, canvasRect, canvasRect2, null);
}
/**
 * Both buttons can be held at once. Each held button redraws as pressed and moves the player one
 * step per frame.
 */
public void checkPlayerMove(Canvas canvas){
	if(this.rightBtnCliqued){
			/*draw the playr button clliqued*/
			pushBtnRight.drawPushBtn(canvas, 1, this.SCREENWIDTH*3/4, this.SCREENHEIGHT-pushBtnRight.getHeight());
			myPlayer.updateXdroite(true);
		}
		
		if(this.leftBtnCliqued){
			/*draw the player button clliqued*/
			pushBtnLeft.drawPushBtn(canvas, 1, 0, this.SCREENHEIGHT-pushBtnLeft.getHeight());
			/*update x movement of the player*/
			myPlayer.updateXdroite(false);
		}
	
}
/*METHOD WHICH CHECKS IF THE LEVEL IS FINISHED and its status*/
private void checkIfLevelFinished(Canvas canvas){
	
	/*nothing to do if nothing is in the list*/
	if(this.ennemiesList==null ){
		return;
	}
	for (int i=0;i<this.ennemiesList.size();i++){
		
		
		// With a canvas height of 1920, any enemy with y above 1820 is counted and removed.
		if(this.ennemiesList.get(i).getY()>(canvas.getHeight()-100) ){
			this.ennemiesKilledAndOutOfScene++;
			SCORE_ENNEMIES_KILLED=this.ennemiesKilledAndOutOfScene;
			this.ennemiesList.remove(i);
		}
	}
	
	if(this.ennemiesKilledAndOutOfScene>=SCORETOWIN){
		// Ending the loop lets run finish this frame. The overlay and text still get posted.
		// spawnEnnemies, called after this, returns early because Destroy sets the list to null.
		this.isItOK=false;
		canvas.drawARGB(100, 50, 150, 50);
		canvas.drawText("You win", canvas.getWidth()/4,canvas.getHeight()/2, paintText);
		setLevelFinished(true);
		/*The user has WON the level*/
		setLevelWin(true);
		/*Stop all sounds */
		this.Destroy();
	}
	else if(this.SCOREPLAYERTOUCHED>=SCORELOOSE){
		
		this.isItOK=false;
		canvas.drawARGB(100, 200, 10, 10);
		canvas.drawText(" LOST", canvas.getWidth()/4,canvas.getHeight()/2, paintText);
		
		setLevelFinished(true);
		/*The user has lost the level*/
		setLevelWin(false);
		/*Stop all sounds */
		this.Destroy();
	}
}

private ArrayList<Missile> MissilesList;
Bitmap bmpMissile;
/**
 * Move and draw every missile
 */

public void drawMissilesAndUpdateY(Canvas canvas){

	
	if(this.MissilesList==null ){
		return;
	}
	for(int i=0;i<this.MissilesList.size();i++){
		
		this.MissilesList.get(i).updateY();
		this.MissilesList.get(i).drawMissile(canvas);
	
	}
	
}

/*Checks if a prey is touched the x and y are fed into the method 
 * this mtd checks if the point with coordinates x and y is within rectangle of an ennemy
 * 
 * */

public void chechMissilesTouchedEnnemies(){ 


	
	if(this.MissilesList==null ){
		return;
	}
	/*For all active missile*/
	for(int i=0;i<this.MissilesList.size();i++){
		
		/*the coordinates of the missile*/
		int missileX=this.MissilesList.get(i).getX();
		int missileY=this.MissilesList.get(i).getY();
		
		for(int j=0;j<this.ennemiesList.size();j++){
			/*Not yet killed then proceed*/
			
			if(this.ennemiesList.get(j).isKilled()==false){
				/*check if the new missile is touching any ennemy object*/
				if(this.ennemiesList.get(j).isTouched(missileX, missileY)){
					/*killed and update===> destroy it*/
					this.ennemiesList.get(j).setKilled(true);
					/*show the killed prey*/
					this.ennemiesList.get(j).setBitmap(bmpEnnemyWhenKilled);
					/*mark the missile that killed the ennemi for removal*/
					this.MissilesList.get(i).setToRemove(true);
					
				}
			}
		}
	}
	/*REMOVE ALL MISSILES THAT ENNETER THE ENNEMIES****************************************************/
	for(int i=0;i<this.MissilesList.size();i++){
		if(this.MissilesList.get(i).isToRemove()==true){
			MissilesList.remove(i);
		}
	}
}

public void removeOutSceneMissiles(){
	
	if(this.MissilesList==null ){
		return;
	}
	/*it must remove when is not any more in the scene*/
	for(int i=0;i<this.MissilesList.size();i++){
		
		// Removed once fully above the top edge. With a height of 60, that means y < -60.
		if(this.MissilesList.get(i).getY()<-this.MissilesList.get(i).getHeight()){
			MissilesList.remove(i);
			}
		}
	}
public void spawnEnnemies(){
	
	/*nothing to do if nothing is in the list*/
	if(this.ennemiesList==null ){
		return;
	}
	if(this.ennemiesList.size()<MinimuEnnemiesOnTheScene){
		/*spwn an other ennemi*/
				Ennemy myEnnemy=new Ennemy(bmpEnnemy,this.ennemyColumns,this.ennemyRows,-22,220);
				myEnnemy.setKilled(false);
				/*this is to change the trajectory*/
				myEnnemy.setY(220);
				ennemiesList.add(myEnnemy);
		}
	
	
}
/**
 * The sound plays on every press, even when the cap stops a new arrow. Clearing arrowFired first
 * means one press adds at most one arrow, starting at the player's position.
 */
public void spawnMissile(Canvas canvas){
	
	if(this.MissilesList==null ){
		return;
	}
	if(arrowFired){
		arrowFired=false;
		soundOneTime=true;
		soundEffect.playSound(sndMissileFired);
		
		if(this.MissilesList.size()<MaximumMissilesOnTheScene){
			Missile aMissile=new Missile(getContext(),R.drawable.arrow,this.myPlayer.getX(),this.myPlayer.getY());
			aMissile.setFired(true);
			MissilesList.add(aMissile);
		}
	}
	
	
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

//this method return 0 if the left button was cliqued, 1 if the right button is cliqued and -1 otherwise
private int whichBtnCliqued(float xClique,float yClique){
	
	/*no button before the scene is loaded*/
	if(this.pushBtnRight==null||this.pushBtnLeft==null) return -1;
	/*GET THE X AND Y OF ALL PUSHBUTTONS    	PUSH BUTTON RIGHT	*/
	int xBtnRight=this.pushBtnRight.getX();
	int yBtnRight=this.pushBtnRight.getY();
	int buttonWidthR=this.pushBtnRight.getWidth();
	/*PUSH BUTTON LEFT  		*/
	int xBtnLeft=this.pushBtnLeft.getX();
	int yBtnLeft=this.pushBtnLeft.getY();
	int buttonWidthL=this.pushBtnLeft.getWidth();
	
	
	/*right button cliqued*/
	if(xClique>xBtnRight&&xClique<xBtnRight+buttonWidthR&&yClique>yBtnRight){
		return 1;
	}
	else if(xClique>xBtnLeft&&xClique<xBtnLeft+buttonWidthL&&yClique>yBtnLeft){
		
		return 0;
	}else{
		return -1;
	}
	
}
@Override
public boolean onTouch(View v, MotionEvent event) {
	try{
		Thread.sleep(100);
		
	}catch(InterruptedException ie){
		ie.printStackTrace();
	}
	// Returning true consumes ACTION_DOWN, so the view keeps receiving MOVE and UP for the
	// gesture. The pressed flags stay set until UP.
	switch(event.getAction()){
	case MotionEvent.ACTION_DOWN:
		this.x=event.getX();
		this.y=event.getY();
		if(this.whichBtnCliqued(this.x, this.y)==1){
			arrowFired=true;
			this.rightBtnCliqued=true;
		}
		if(this.whichBtnCliqued(this.x, this.y)==0){
			arrowFired=true;
			this.leftBtnCliqued=true;
		}
		break;
	case MotionEvent.ACTION_MOVE:
		this.x=event.getX();
		this.y=event.getY();
		break;
	case MotionEvent.ACTION_UP:
		this.rightBtnCliqued=false;
		this.leftBtnCliqued=false;
		this.x=event.getX();
		this.y=event.getY();
		break;
	}
		return true;
}

/**
 * Picks an index from 0 to size-1 inclusive. A size of 4 gives nextInt(4), so 0 to 3.
 */
public int randomInt(){
	
	int min=0;
	int max=this.ennemiesList.size()-1;
		Random rand=new Random();
		/* generate a random ennemi index*/
	return rand.nextInt((max - min) + 1) + min;
}

/**
 * Called from the drawing thread when the level ends, then again by the poll, which waits for that
 * call to end and finds nothing left to release. The player is released and then set to null,
 * so the null checks in resume and pause skip it. The lists are set to null, so per-frame methods
 * return early.
 */
public synchronized void Destroy(){
	t=null;
	this.isItOK=false;
	
	soundEffect.stopAll();
	
	/*To relase media player realted resources*/
	if(this.sndBackground!=null){
	 this.sndBackground.pause();
	 this.sndBackground.stop();
	 this.sndBackground.reset();
	 this.sndBackground.release();
	this.sndBackground=null;
	}
	
	/*empty the lists*/
	if(bombs!=null&&this.ennemiesList!=null&&this.MissilesList!=null){
		for(int i=0;i<this.bombs.size();i++){
			this.bombs.remove(i);
		}
		for(int i=0;i<this.ennemiesList.size();i++){
			this.ennemiesList.remove(i);
		}
		for(int i=0;i<this.MissilesList.size();i++){
			this.MissilesList.remove(i);
		}
	}
	bombs=null;
	ennemiesList=null;
	MissilesList=null;
}
public void resume(){
	
	this.isItOK=true;
	/*re start the bg sound*/
	if (this.sndBackground != null)
			this.sndBackground.start();
	
	// A finished Thread cannot be restarted, so each resume creates a new one. isItOK is set first
	// so the loop is entered.
	t=new Thread(this);
	t.start();
}
public void pause(){
	
	this.isItOK=false;
	/*pause the bg sound*/
	if (this.sndBackground != null)
		this.sndBackground.pause();
	
	// Waits for the current frame to finish, so no drawing happens after pause returns. A level
	// that ended itself has dropped its thread in Destroy, so there is nothing to wait for.
	try {
		if(t!=null) t.join();
	} catch (InterruptedException e) {
		e.printStackTrace();
		
	}catch(UnknownError ue){
	ue.printStackTrace();
	}
	t=null;
	
}
}
