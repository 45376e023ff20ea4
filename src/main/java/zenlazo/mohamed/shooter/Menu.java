/*
 * A surface view whose worker thread keeps filling the surface with one translucent colour, pacing
 * passes with a Stream timer; resume starts a new thread, and pause clears the shared volatile
 * flag and joins that thread.
 */
package zenlazo.mohamed.shooter;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class Menu extends SurfaceView implements Runnable,View.OnTouchListener{

    Stream s;
    Thread t;
    volatile boolean isItOK;
    SurfaceHolder holder  ;
    Canvas canvas ;
    long elapsedms;
    private static final long targetedTime_ms = 16; // 16 ms per frame, about 60fps
    public Menu(Context c){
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
            // While the surface is not valid, the loop spins without drawing or pacing until the
            // surface becomes valid or the flag clears.
            if(!holder.getSurface().isValid()){continue;}
            canvas = holder.lockCanvas();
                    canvas.drawARGB(100, 200,66,88);
            holder.unlockCanvasAndPost(canvas);
            // The timer restarts after posting, so each pass lasts the drawing time plus at least
            // 16 ms of busy waiting.
            s.getStarted();
            while(s.getDelay()< targetedTime_ms){}//delay handler
        }
    }
    public void pause() {
        isItOK=false;
        loadMenu();
        try {
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        catch(UnknownError e){
            e.printStackTrace();
        }
        // A null thread marks the view as paused, and resume must run before drawing starts again.
        this.t=null;
    }
    public void resume() {
        isItOK=true;
        t=new Thread(this);
        t.start();
    }
    private void loadMenu(){

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
