package zenlazo.mohamed.entities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

/**
 * On-screen push button. The levels build it before the screen size is known and give its real
 * place on every draw, so the place drawn is the place hit-tested.
 */
public class Pushbutton {
    Bitmap pushBtn;
    private Paint paintCliqued=new Paint();
    private int x;
    private int y;
    public Pushbutton(Context context,int resourceBtnId,int x,int y){
        pushBtn= BitmapFactory.decodeResource(context.getResources(),resourceBtnId);
        this.x=x;
        this.y=y;
        // the held button is drawn at half brightness
        paintCliqued.setColorFilter(new LightingColorFilter(0xFF808080,0));
    }
    /**
     * state 0 draws the button at rest, state 1 the button held.
     */
    public void drawPushBtn(Canvas canvas,int state,int x,int y){
        this.x=x;
        this.y=y;
        canvas.drawBitmap(pushBtn,x,y,(state==1)?paintCliqued:null);
    }
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return pushBtn.getWidth();
    }

    public int getHeight() {
        return pushBtn.getHeight();
    }
}
