/*
 * A millisecond stopwatch over System.currentTimeMillis: start sets the origin, stop sets the end,
 * and getDelay or getCurrentTime read the time since the origin, which delay busy-waits on.
 */
package zenlazo.mohamed.shooter;

public class Stream{

    public long elapsed;
    public long startTime;
    public long endTime;

    public Stream(){
        this.elapsed=0;
        this.startTime=0;
        this.endTime=0;
    }
    public long getDuration(){
        long res=(endTime-startTime);
        // Clamped at 0 when stop has not run since the last start, because endTime is then earlier
        // than startTime.
        return ((res>0)?res:0);
    }
    public void start(){
        this.startTime=System.currentTimeMillis(); }
    public long getStarted(){
        this.startTime=System.currentTimeMillis();
        return this.startTime; }
    public long getDelay(){
        return (System.currentTimeMillis()-this.startTime);
    }
    public void stop(){ this.endTime=System.currentTimeMillis(); }
    public long getCurrentTime(){
        this.elapsed=System.currentTimeMillis()-startTime;
        return (this.elapsed);
    }
    public void delay(long ms){
        start();
        while(getDelay()< ms){}
    }
}
