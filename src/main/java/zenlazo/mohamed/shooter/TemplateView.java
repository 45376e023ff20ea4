/*
 * A surface view whose worker thread draws one colour fill, then waits out the rest of a
 * ten-second pass and marks the level finished. resume starts a new thread, and pause clears the
 * volatile flag and joins that thread. Destroy only clears the flag and drops the thread
 * reference. The finished flag is exposed through its getter and setter.
 */
package zenlazo.mohamed.shooter;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class TemplateView extends SurfaceView implements Runnable,View.OnTouchListener{

    Stream s;
    Thread t;
    volatile boolean isItOK;
    SurfaceHolder holder  ;
    Canvas canvas ;
    long elapsedms;
    private boolean levelFinished=false;
    private static final long targetedTime_ms = 10000; //10 seconds per frame
    public TemplateView(Context c){
        super(c);
        s=new Stream();
        t=new Thread(this);
        isItOK=false;
        elapsedms=0;
        holder=this.getHolder();
    }
    @Override
    public void run(){
        while(isItOK){
            s.start();
            // An invalid surface sends the loop back to restart the timer without drawing.
            if(!holder.getSurface().isValid()){continue;}
            canvas = holder.lockCanvas();
            canvas.drawARGB(200, 200,66,88);
            holder.unlockCanvasAndPost(canvas);
            s.stop();
            elapsedms=s.getDuration();
            // The wait ends once the time since start reaches the target minus the draw time; for
            // example, a 40 ms draw means waiting until 9960 ms after start.
            while(isItOK && s.getCurrentTime() < targetedTime_ms -elapsedms){}//delay handler, cut short by pause or Destroy
            // Only a pass whose flag is still set after the wait, with no pause or Destroy, marks
            // the level finished.
            if(isItOK) levelFinished=true;
        }
    }
    public void pause() {
        isItOK=false;
        try {
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        catch(UnknownError e){
            e.printStackTrace();
        }
        this.t=null;
    }
    public void resume() {
        isItOK=true;
        t=new Thread(this);
        t.start();
    }
    /**
     * Does not join; a running loop stops waiting and ends after its current pass.
     */
    public void Destroy(){

        t=null;
        isItOK=false;

    }

    public boolean isLevelFinished() {
        return levelFinished;
    }

    public void setLevelFinished(boolean levelFinished) {
        this.levelFinished = levelFinished;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
