/*
 * Records a canvas's width and height together with a row and column count; the constructor
 * replaces all the field defaults.
 */
package zenlazo.mohamed.shooter;

import android.graphics.Canvas;

public class canvasSplitter {
    private int nbrOfRows=1;
    private int nbrOfColumns=1;
    private int ScreenWidth=100;
    private int screenHeight=100;

    public canvasSplitter(Canvas c,int rows,int colmns){
       this.ScreenWidth=c.getWidth();
        this.screenHeight=c.getHeight();
        this.nbrOfColumns=colmns;
        this.nbrOfRows=rows;
    }

}
