/*
 * Plays game sound effects through one SoundPool at the music stream's current volume ratio. The
 * constructor builds the pool for the running API level, loads six raw clips and starts the
 * looping duck clip once it is loaded. playSound and stopSound then work on the sample IDs
 * returned by load, keeping the latest stream for each clip so that it can be stopped later.
 */
package zenlazo.mohamed.shooter;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;

public class SoundsRessource {

    Context c;
    int counter;
    boolean plays=false,loaded=false;
    private SoundPool soundPool;
    private int soundID_rocket;
    private int soundID_Dropping;
    private int arrowId;
    private int soundID_Duck;
    private int soundID_Missile;
    private int soundID_Explosion;
    /** Stream last played for each sample ID; SoundPool.stop takes a stream ID. */
    private final SparseIntArray streamIDs=new SparseIntArray();

    AudioManager audioManager;
    float actVolume, maxVolume, volume;

    public SoundsRessource(Context c){
        this.c=c;
        audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        actVolume = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
        // Ratio of current to maximum music volume, used for both channels of every play; for
        // example, 7 of 15 gives about 0.47.
        volume = actVolume / maxVolume;
        counter = 0;
        this.soundPool = buildSoundPool();
        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Set by the first finished load of any clip, whatever its status, so it does not
                // mean that every clip is ready.
                loaded = true;
                // the duck clip loops once it is loaded
                if (sampleId == soundID_Duck) backgroundSound();
            }
        });

        this.soundID_rocket = this.soundPool.load(this.c.getApplicationContext(), R.raw.launchrocket, 1);
        this.soundID_Dropping = this.soundPool.load(this.c.getApplicationContext(), R.raw.droppingsound, 2);
        this.arrowId = this.soundPool.load(this.c.getApplicationContext(), R.raw.arrowsound, 3);
        this.soundID_Duck = this.soundPool.load(this.c.getApplicationContext(), R.raw.ducksnd, 4);
        this.soundID_Missile = this.soundPool.load(this.c.getApplicationContext(), R.raw.shotgun, 5);
        this.soundID_Explosion = this.soundPool.load(this.c.getApplicationContext(), R.raw.explosion, 6);
        // Plays nothing unless a load has already completed by this point; otherwise the listener
        // above starts the loop when the duck clip finishes loading.
        backgroundSound();

    }
    public void backgroundSound(){
        if (loaded) {
            // A loop count of -1 repeats until stopped, and the stream ID replaces any earlier one
            // kept for this clip.
            streamIDs.put(soundID_Duck, this.soundPool.play(soundID_Duck, volume, volume, 1, -1, 1f));

            counter++;

            plays=true;
        }
    }
    public void playSound(int soundID){
        if (loaded) {
            // A loop count of 0 plays once; a later play of the same clip overwrites the stored
            // stream, so only the newest one can be stopped.
            streamIDs.put(soundID, this.soundPool.play(soundID, volume, volume, 1, 0, 1f));

            counter++;
            plays=true;
        }
    }
    public void stopSound(int soundID){
        // plays is shared by all clips, so after one stop further calls do nothing until another
        // play; a clip that was never played maps to stream 0 through SparseIntArray's default.
        if(plays) { this.soundPool.stop(streamIDs.get(soundID)); plays=false; }
    }
    public void stopAll(){
        // the last stream of every clip, the looping duck among them
        for(int i=0;i<streamIDs.size();i++){this.soundPool.stop(streamIDs.valueAt(i));}
    }


    @SuppressWarnings("deprecation")
    public void buildBeforeAPI21()
    {
        audioManager = (AudioManager) c.getSystemService(c.AUDIO_SERVICE);
        actVolume = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
        volume = actVolume / maxVolume;
        counter = 0;
        // The pre-Lollipop pool allows up to 10 streams on the music stream; when reached from the
        // constructor, this listener is replaced by the constructor's own.
        this.soundPool = new SoundPool(10,AudioManager.STREAM_MUSIC,0);
        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private SoundPool buildSoundPool(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            // Assigns the field as well as returning it, like the older branch, which sets the
            // field directly.
            this.soundPool =  new SoundPool.Builder()
                    .setMaxStreams(25)
                    .setAudioAttributes(audioAttrib)
                    .build();
        }
        else{

            buildBeforeAPI21();
        }
        return soundPool;
    }

}
