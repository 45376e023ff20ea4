/*
 * Holds the player's bitmap and position and moves the player sideways in fixed steps, kept inside
 * the screen width. drawPlayer records the canvas size on its first call, so until then the right
 * edge is a default of 100. playerTouched accepts a touch within the bitmap's width and below its
 * top.
 */
package zenlazo.mohamed.entities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class Player {
    private int x;
    private int y;
    Bitmap bmp;
    private int xSpeed=10;
    private int screenWidth=100,screenHeight=100;
    private boolean initialise=false;

    public Player(Context context,int resourcePlayerId) {
        bmp = BitmapFactory.decodeResource(context.getResources(), resourcePlayerId);
    }
    /**
     * true steps right by xSpeed and false steps left; a step that would cross an edge stops at
     * it. With width 1080, a 100-wide bitmap and x 975, the check 975 <= 970 fails, so x becomes
     * 980.
     */
    public void updateXdroite(boolean state){//true for droite and false for gauche
        if (state){
            if(this.x<=this.screenWidth-this.getWidth()-xSpeed)
                this.x=this.x+xSpeed;
            else this.x=this.screenWidth-this.getWidth();
        }else{
            if(this.x>=xSpeed)
                this.x=this.x-xSpeed;
            else this.x=0;
        }
    }
    public void drawPlayer(Canvas canvas){
        canvas.drawBitmap(bmp,x,y,null);
        // The size is read after the first draw, so that frame still uses the defaults.
        if(!this.initialise){
            screenWidth=canvas.getWidth();
            screenHeight=canvas.getHeight();
            initialise=true;
        }
    }
/**
*les accesseurs
 */
    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

    public int getHeight() {
        return bmp.getHeight();
    }

    public int getWidth() {
        return bmp.getWidth();
    }

    public boolean playerTouched(float x, float y){
        // y has no bottom bound, so any point below the player's top and within its width counts
        // as a touch.
        if (x>this.getX()&&x<this.getX()+this.getWidth()&&y>this.getY()){
            return true;
        }
        else return false;
    }
    public int getxSpeed() {
        return xSpeed;
    }

    public void setxSpeed(int xSpeed) {
        this.xSpeed = xSpeed;
    }
}
