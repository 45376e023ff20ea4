package zenlazo.mohamed.levels;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import zenlazo.mohamed.shooter.R;
import zenlazo.mohamed.shooter.Stream;

/**
 * Level screen that draws two bitmaps side by side and marks itself finished after the first wait
 * ends.
 */
public class LevelThreeV extends SurfaceView implements Runnable,View.OnTouchListener{
	SurfaceHolder holder;
	Canvas canvas;

	Stream s=new Stream();
	Thread t=new Thread(this);
	/**
	 * 40000 ms is 40 seconds.
	 */
	private static final long targetedTime_ms=40000;
	volatile boolean isItOK=false;
	long elapsedms=0;
	private boolean levelFinished=false;
	private int SCREENWIDTH=100;
    private int SCREENHEIGHT=100;
    private boolean initialized=false;
	public LevelThreeV(Context context) {
		super(context);
		holder=this.getHolder();
	}

	@Override
	public void run() {
		while(isItOK==true){	
			
			/*Measure the time at the begin */
			s.start();// start the stream to measure time elapsed
			
			if (!holder.getSurface().isValid()) continue;
			
				canvas = holder.lockCanvas();
				
				if(!this.initialized){
					this.initialized=true;
					this.getScreenDimensions(canvas);
					
				}
				/*Draw the scene*/
				drawScene();
			
				holder.unlockCanvasAndPost(canvas);
			
				s.stop();// stop the measurement of elapsed time then wait until the targeted time is reached
				elapsedms=s.getDuration();
				// Sleeps in 10 ms steps while the Stream condition holds, until pause or Destroy.
				while(isItOK&&s.getCurrentTime()<targetedTime_ms-elapsedms){
					elapsedms=s.getDuration();
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}}
				// Set after the first full wait. The loop keeps drawing while isItOK stays true.
				if(isItOK) this.levelFinished=true;
				
		}
	}
	private void getScreenDimensions(Canvas canvas){
		SCREENWIDTH=canvas.getWidth();
		SCREENHEIGHT=canvas.getHeight();
	}
	
	public void drawScene() {
		canvas.drawARGB(100, 10, 200, 88);
		// Both bitmaps are decoded again on every frame.
		drawOnPartOfScreen(10, 10, BitmapFactory.decodeResource(getResources(), R.drawable.playbutton1), BitmapFactory.decodeResource(getResources(), R.drawable.scorebutton));
	}
	/*Draws the first bitmap and the second one just to its right*/
	public void drawOnPartOfScreen(int leftP,int topP,Bitmap bmpFirst,Bitmap bmpSecond){
		
		 // With left and top at 10, a 200x80 bitmap fills (10,10)-(210,90). The second bitmap
		 // starts at x 210 at full size.
		 int rightP=leftP+bmpFirst.getWidth();
		 int bottomP=topP+bmpFirst.getHeight();
		 Rect firstRectSource=new Rect(0,0,bmpFirst.getWidth(),bmpFirst.getHeight());
		 Rect firstRectTarget=new Rect(leftP,topP,rightP,bottomP);
		 
		 Rect secondRectSource=new Rect(0,0,bmpSecond.getWidth(),bmpSecond.getHeight());
		 Rect secondRectTarget=new Rect(firstRectTarget.right,firstRectTarget.top,firstRectTarget.right+bmpSecond.getWidth(),firstRectTarget.top+bmpSecond.getHeight());

		 canvas.drawBitmap(bmpFirst, firstRectSource, firstRectTarget, null);
		 canvas.drawBitmap(bmpSecond, secondRectSource, secondRectTarget, null);
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touch events unconsumed.
		return false;
	}
	
public void pause(){
		
		this.isItOK=false;
		try {
			t.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
			
		}catch(UnknownError ue){
		ue.printStackTrace();
		}
		t=null;
	}

public void resume(){
	
	this.isItOK=true;
	
	t=new Thread(this);
	t.start();
}

/**
 * Does not join, so run exits after its current frame.
 */
public void Destroy(){
	t=null;
	this.isItOK=false;
}

public boolean isLevelFinished() {
	return levelFinished;
}

public void setLevelFinished(boolean levelFinished) {
	this.levelFinished = levelFinished;
}

}
