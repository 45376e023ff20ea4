package zenlazo.mohamed.entities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import zenlazo.mohamed.shooter.R;

/**
 * Arrow fired upward from the bottom centre, with the archer boy drawn just left of it. The
 * position is set on the first draw, not in the constructor.
 */
public class ArrowClass {
    Bitmap arrow;//arrow to send towards ennemy
    Bitmap boyup;//picture of boy up with opened bow
    Bitmap boyup1;//picture with the stop animation of the arrow
    Bitmap boyup2;//picture with the stop animation of the arrow
    Bitmap boyup3;//picture with the stop animation of the arrow
    Bitmap boyup4;//picture with the stop animation of the arrow
    Bitmap boyup5;//picture with the stop animation of the arrow
    Bitmap firingengine;//normal firing engine
    private int ySpeed;
    private int arrowWidth=100;
    private int arrowHeight=100;
    private int boyupWidth=100;
    private int width=100;
    private int height=100;
    private int canvasHeight=500;
    private int x;//x position of the arrow
    private int y;//y position of the arrow so that it starts at the height of bottom of touch screen
    private boolean heightSaved=false;
    /**
     * All bitmaps are decoded once here. width and height copy the arrow bitmap's size so callers
     * can use them for hit tests.
     */
    public ArrowClass(Context context, int speed,int resourceArrowId){
        arrow= BitmapFactory.decodeResource(context.getResources(),resourceArrowId);
        boyup= BitmapFactory.decodeResource(context.getResources(), R.drawable.boyup);
        boyup1= BitmapFactory.decodeResource(context.getResources(), R.drawable.boyup1);
        boyup2= BitmapFactory.decodeResource(context.getResources(), R.drawable.boyup2);
        boyup3= BitmapFactory.decodeResource(context.getResources(), R.drawable.boyup3);
        boyup4= BitmapFactory.decodeResource(context.getResources(), R.drawable.boyup4);
        boyup5= BitmapFactory.decodeResource(context.getResources(), R.drawable.boyup5);
        firingengine= BitmapFactory.decodeResource(context.getResources(), R.drawable.firingbmp);
        arrowWidth=arrow.getWidth();
        arrowHeight=arrow.getHeight();
        boyupWidth=boyup.getWidth();
        ySpeed=speed;
        this.setWidth(arrow.getWidth());
        this.setHeight(arrow.getHeight());
    }
    /**
     * The hit area is the boy's width to the left of the arrow's x, and anything below the arrow's
     * current y, so it reaches higher as the arrow rises. Edges are excluded.
     */
    public boolean BoyTouched(float x, float y){
        if (x>this.x-boyup.getWidth()&&x<this.x&&y>this.y){
            return true;
        }
        else return false;
    }
    public void drawArrow(Canvas canvas, int fps){
        if (!heightSaved){
            // the start position is set on the first draw, once the canvas size is known
            canvasHeight=canvas.getHeight();
            heightSaved=true;
            // Example: a 1080x1920 canvas with a 100 px tall arrow starts it at (540, 1820).
            this.x=canvas.getWidth()/2;
            this.y=canvas.getHeight()-arrowHeight;
        }
        canvas.drawBitmap(arrow,x,y,null);
        // fps 0 shows the opened bow and 1 to 5 step through the animation. Larger or negative
        // values keep the last frame.
        if(fps<=5)
            switch (fps){
                case 0:
                    // The boy's y comes from the canvas bottom, not the arrow's y, so he stays put
                    // while the arrow flies.
                    canvas.drawBitmap(boyup,x-boyupWidth,canvas.getHeight()-arrowHeight,null);
                    break;
                case 1:
                    canvas.drawBitmap(boyup1,x-boyupWidth,canvas.getHeight()-arrowHeight,null);
                    break;
                case 2:
                    canvas.drawBitmap(boyup2,x-boyupWidth,canvas.getHeight()-arrowHeight,null);
                    break;
                case 3:
                    canvas.drawBitmap(boyup3,x-boyupWidth,canvas.getHeight()-arrowHeight,null);
                    break;
                case 4:
                    canvas.drawBitmap(boyup4,x-boyupWidth,canvas.getHeight()-arrowHeight,null);
                    break;
                case 5:
                    canvas.drawBitmap(boyup5,x-boyupWidth,canvas.getHeight()-arrowHeight,null);
                    break;
                default:
                    canvas.drawBitmap(boyup5,x-boyupWidth,canvas.getHeight()-arrowHeight,null);
                    break;
            }
        else canvas.drawBitmap(boyup5,x-boyupWidth,canvas.getHeight()-arrowHeight,null);
    }

    /**
     * Subtracting moves the arrow up the screen for a positive speed. Nothing stops it, so y goes
     * negative past the top.
     */
    public void updateYpositionOfArrow(){
        this.y=this.y-this.ySpeed;
    }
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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
