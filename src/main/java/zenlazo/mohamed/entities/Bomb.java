/*
 * Holds a falling bomb: a position and a decoded bitmap. update only draws the bomb where it is,
 * while updateY first moves it down and then draws it.
 */
package zenlazo.mohamed.entities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Bomb {
    private  Bitmap bmpBomb;
    private float x;
    private float y;
    private float zoom = 1;//facteur de zoom
    private float bombAccelerationFall=0.05f;
    public Bomb(Context context, int x, int y, int bombImg){
        this.x=x;
        this.y=y;
        bmpBomb = BitmapFactory.decodeResource(context.getResources(), bombImg);

    }
    public void update(Canvas canvas){
        canvas.drawBitmap(bmpBomb,this.x,this.y,null);
    }
    public void updateY(Canvas c){
        int w=bmpBomb.getWidth();
        int h=bmpBomb.getHeight();
        // The fall speeds up with depth, since y gains 5% of itself each call: 100 becomes 105,
        // then 110.25. A bomb at y 0 stays where it is.
        this.y=y+(bombAccelerationFall*this.y);
        final Rect rect = new Rect(0, 0,w, h);
        // The target box is the bitmap size times zoom, anchored at the new position; with zoom 1
        // it matches the source.
        final Rect rect2 = new Rect((int)this.x, (int)this.y,(int) (this.x + w * zoom), (int) (this.y + h * zoom));
        c.drawBitmap(bmpBomb, rect, rect2,null);
    }
    public float getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
