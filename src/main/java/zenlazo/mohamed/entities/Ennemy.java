package zenlazo.mohamed.entities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Random;

/**
 * Sprite-sheet enemy that enters from the right edge. Once killed it stops animating and drops
 * toward the bottom.
 */
public class Ennemy {
    float x, y; //position du personnage sur le canvas
    Bitmap bitmap;
    int currentFrame = 0;
    public int width;
    int height;
    int direction =0;
    int Xi, Yi;
    int nbrOfColumns = 1;
    int nbrOfRows = 1;
    float xSpeed;
    float yAcceleration;//Added acceleration to the y from the fixed 0 position
    int zoom=1;//1 for not zooming :D
    int canvasWidth=100;//put initial value
    int canvasHeight=100;
    private boolean killed=false;//killed means that it was the player that eliminated him
    private boolean initialized=false;
    public Ennemy(Bitmap bitmapx, int nbColonne, int nbLigne,int speedX,int y){
        nbrOfColumns=nbColonne;//Definie le nombre des colonnes contient dans l'image sprite
        nbrOfRows=nbLigne;//difinie le nombre des rangees contient dans l'image sprite
        bitmap=bitmapx;//assigne l'image sprite a la variable globale contient les sprites
        // Column and row counts must be positive, or the integer division throws.
        height = bitmap.getHeight()/nbrOfRows;       //Obligatoirement une image sprite contient le meme nombre des colonnes et le memes nombre des rangees
        width = bitmap.getWidth()/nbrOfColumns;
        x = 0;
        this.y=y;
        Yi = 0;
        Xi = 0;//Xi definie le sprite suivant contenu a l'image sprite avec meme type de mouvement
        xSpeed=speedX;
        yAcceleration=0.1f;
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

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isKilled() {
        return killed;
    }

    public void setKilled(boolean killed) {
        this.killed = killed;
    }

    /**
     * Strict bounds, so a touch exactly on an edge is a miss.
     */
    public boolean isTouched(int x, int y){
        if(x>this.getX()&&x<this.getX()+this.width&&y>this.getY()&&y<this.getY()+this.height){
            return true;
        }else return false;
    }

    public void changeImage(Bitmap bitmapx, int nbrColumns, int nbrRows){
        bitmap = bitmapx;
        nbrOfRows = nbrRows;
        nbrOfColumns = nbrColumns;
        updateDimension();
    }
    public void updateDimension(){
        height = bitmap.getHeight()/nbrOfRows;
        width = bitmap.getWidth()/nbrOfColumns;
    }
    public void updateSprite(Canvas canvas){
        if(!initialized){
            initialized=true;
            // x starts at the canvas width on the first call, since the canvas size is only known
            // at draw time.
            x=canvas.getWidth();
            canvasWidth=(int)x;//just a bit of attention (float to int conversion)
            canvasHeight=canvas.getHeight();
            //in case of big y warning that canvas is out of range so
            if(this.y>canvas.getHeight()){
                this.y=canvas.getHeight()-100;//position y diminished by 100 (it becomes 100 above the bottom)..
            }
        }//this block is put just to get the width of the canvas make the right position of the sprite
        update();

        // Source cell for frame (Xi, Yi): with 64 px frames, Xi 2 picks columns 128 to 192.
        final Rect rect = new Rect(Xi * width, Yi * height, (Xi + 1) * width, (Yi + 1) * height);
        final Rect rect2 = new Rect((int)x, (int)y,(int) (zoom * (x + width)), (int) (zoom * (y + height)));
        canvas.drawBitmap(bitmap, rect, rect2,null);
    }

    private void update() {
        if(!this.killed) {
            // The reset to the right edge only happens after x passes -width, which a negative
            // xSpeed reaches.
            if (x > -width) {
                x = x + xSpeed;
            } else {
                x = canvasWidth;
            }
            // Frames run along a row, then on to the next row, wrapping to 0 after the last. With
            // 4 columns and 2 rows that makes 8 frames.
            if (Xi == nbrOfColumns - 1) {
                Yi++;
                if (Yi == nbrOfRows) {
                    Yi = 0;
                }
                Xi = 0;
            } else {
                Xi++;
            }//just for not exceeding the Xi and Yi range because otherwise outOfIndex error occur
            // cos takes radians, so y stays between 0 and 100.
            y = (float) (50 + 50 * (Math.cos(x * 377)));
            if (y == 0) y = 1;//a zero y would keep the killed enemy from falling
        }else{
            // Killed: y grows by 10% each frame, e.g. 50, 55, 60.5, while x drifts 4 px left. y is
            // capped at the canvas height.
            y=Math.abs(y)+yAcceleration*Math.abs(y);
            x=x+(-4);
            if(this.y>canvasHeight){
                this.y=canvasHeight;
            }
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getNbrOfColumns() {
        return nbrOfColumns;
    }

    public void setNbrOfColumns(int nbrOfColumns) {
        this.nbrOfColumns = nbrOfColumns;
    }

    public int getNbrOfRows() {
        return nbrOfRows;
    }

    public void setNbrOfRows(int nbrOfRows) {
        this.nbrOfRows = nbrOfRows;
    }
    /**
     * Returns 0 to 5 inclusive, using a new Random on each call.
     */
    public int randomInt(){
        Random rand = new Random();

// nextInt is normally exclusive of the top value,
// so add 1 to make it inclusive
        return rand.nextInt((5 - 0) + 1) + 0;
    }
}
