package zenlazo.mohamed.entities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * Arrow shot by the archer of level one. It starts where the archer stands and, once fired, rises
 * by its speed on every frame.
 */
public class Missile {
    Bitmap missile;//arrow sent towards the ennemies
    private int ySpeed=50;
    private int x;
    private int y;
    private boolean fired=false;
    private boolean toRemove=false;//set when the arrow has killed an ennemy
    public Missile(Context context,int resourceMissileId){
        missile= BitmapFactory.decodeResource(context.getResources(),resourceMissileId);
    }
    public Missile(Context context,int resourceMissileId,int x,int y){
        this(context,resourceMissileId);
        this.x=x;
        this.y=y;
    }
    /**
     * Subtracting moves the arrow up the screen. An arrow that is not fired stays where it is.
     */
    public void updateY(){
        if(fired){
            this.y=this.y-this.ySpeed;
        }
    }
    public void drawMissile(Canvas canvas){
        canvas.drawBitmap(missile,x,y,null);
    }
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getHeight() {
        return missile.getHeight();
    }

    public void setFired(boolean fired) {
        this.fired = fired;
    }

    public boolean isToRemove() {
        return toRemove;
    }

    public void setToRemove(boolean toRemove) {
        this.toRemove = toRemove;
    }
}
