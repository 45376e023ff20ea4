/*
 * Draws a launcher at the bottom centre of the canvas with a missile sprite over it, and moves the
 * missile upward when asked. The first drawLauncher call fixes the start position and canvasHeight
 * from the canvas size, so until then getX, getY and LauncherTouched see the defaults. The fps
 * argument picks which launcher frame is drawn. updateYpositionOfMissile only shifts y, and the
 * next drawLauncher call shows the new position.
 */
package zenlazo.mohamed.entities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import zenlazo.mohamed.shooter.R;

public class MissileLauncher {
    Bitmap missile;//missile to send towards ennemy
    Bitmap launchergood;
    Bitmap firingengine1;//launcher firing animation frame
    Bitmap firingengine2;//launcher firing animation frame
    Bitmap firingengine3;//launcher firing animation frame
    Bitmap firingengine4;//launcher firing animation frame
    Bitmap firingengine5;//launcher firing animation frame
    Bitmap firingengine;//launcher at rest
    private int ySpeed;
    private int missileHeight=100;
    private int launcherWidth=100;
    private int width=100;
    private int height=100;
    private int canvasHeight=500;
    private int x;//x position of the missile
    private int y;//y position of the missile so that it starts at the height of bottom of touch screen
    private boolean heightSaved=false;
    public MissileLauncher(Context context, int speed,int resourceMissileId){
        missile= BitmapFactory.decodeResource(context.getResources(),resourceMissileId);
        launchergood= BitmapFactory.decodeResource(context.getResources(), R.drawable.firing1);
        firingengine1= BitmapFactory.decodeResource(context.getResources(), R.drawable.launchertouched);
        firingengine2= BitmapFactory.decodeResource(context.getResources(), R.drawable.firing2);
        firingengine3= BitmapFactory.decodeResource(context.getResources(), R.drawable.firing3);
        firingengine4= BitmapFactory.decodeResource(context.getResources(), R.drawable.firing4);
        firingengine5= BitmapFactory.decodeResource(context.getResources(), R.drawable.firing5);
        firingengine= BitmapFactory.decodeResource(context.getResources(), R.drawable.launcher);
        // missileHeight and launcherWidth are taken from the resting launcher image, not the
        // missile; getWidth and getHeight report the missile's own size.
        missileHeight=firingengine.getHeight();
        launcherWidth=firingengine.getWidth();
        ySpeed=speed;
        this.setWidth(missile.getWidth());
        this.setHeight(missile.getHeight());
    }

    public boolean LauncherTouched(float x, float y){
        // A hit needs x strictly inside the launcher's width from its left edge, and y below the
        // launcher's midline measured from the saved canvas height; y has no lower bound.
        if (x>this.x&&x<this.x+firingengine.getWidth()&&y>this.canvasHeight-firingengine.getHeight()/2){
            return true;
        }
        else return false;
    }
    public void drawLauncher(Canvas canvas, int fps){
        if (!heightSaved){
            // the start position is set on the first draw, once the canvas size is known
            canvasHeight=canvas.getHeight();
            heightSaved=true;
            // Puts the launcher's right edge at the canvas centre: a 1080-wide canvas and a
            // 200-wide launcher give x = -200 + 540 = 340.
            this.x=-launcherWidth+canvas.getWidth()/2;
            // The missile's top starts level with the launcher's top, since both use canvas height
            // minus missileHeight.
            this.y=canvas.getHeight()-missileHeight;
        }
        // The missile is drawn first, so the launcher image covers it where they overlap.
        canvas.drawBitmap(missile,x,y,null);
        // fps 0 shows the launcher at rest and 1 to 5 show the firing frames; values above 5 skip
        // the switch, and negative ones reach its default, so both show the fifth firing frame.
        if(fps<=5)
            switch (fps){
                case 0:
                    // The launcher always stays at the bottom, so only the missile moves when y
                    // changes.
                    canvas.drawBitmap(firingengine,x,canvas.getHeight()-missileHeight,null);
                    break;
                case 1:
                    canvas.drawBitmap(firingengine1,x,canvas.getHeight()-missileHeight,null);
                    break;
                case 2:
                    canvas.drawBitmap(firingengine2,x,canvas.getHeight()-missileHeight,null);
                    break;
                case 3:
                    canvas.drawBitmap(firingengine3,x,canvas.getHeight()-missileHeight,null);
                    break;
                case 4:
                    canvas.drawBitmap(firingengine4,x,canvas.getHeight()-missileHeight,null);
                    break;
                case 5:
                    canvas.drawBitmap(firingengine5,x,canvas.getHeight()-missileHeight,null);
                    break;
                default:
                    canvas.drawBitmap(firingengine5,x,canvas.getHeight()-missileHeight,null);
                    break;
            }
        else canvas.drawBitmap(firingengine5,x,canvas.getHeight()-missileHeight,null);
    }

    public void updateYpositionOfMissile(){
        // Lowering y moves the missile up the screen by ySpeed pixels per call; y can go negative.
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
