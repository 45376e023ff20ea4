/*
 * Scrolls a cloud image from left to right near the top of the canvas, starting just off the left
 * edge and moving speed pixels per call.
 */
package zenlazo.mohamed.entities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class Clouds {
    Bitmap clouds;
    private int speedX=3;
    private int x;
    private int y=20;
    public Clouds(Context context,int resourceCloudId,int speed){
        clouds= BitmapFactory.decodeResource(context.getResources(),resourceCloudId);
        this.setX(-clouds.getWidth());
        speedX=speed;
    }
    public void updateClouds(Canvas canvas){
        this.x=this.x+speedX;
        canvas.drawBitmap(clouds,x,y,null);
        // Wraps only once x passes canvas width plus image width, so the cloud is already out of
        // sight.
        if(getX()>canvas.getWidth()+clouds.getWidth())
            x=-clouds.getWidth();
    }
    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }
}
