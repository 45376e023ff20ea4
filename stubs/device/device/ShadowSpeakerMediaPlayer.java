/*
 * Stand-in for the phone's speaker, as MediaPlayer plays on it: every source is known as a one
 * second clip, so MediaPlayer.create(context, R.raw.x) prepares, and a player started with no
 * source goes to its error state, as on a device, instead of throwing.
 */
package device;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaPlayer.class)
public class ShadowSpeakerMediaPlayer extends ShadowMediaPlayer {

    @Override
    public void doSetDataSource(DataSource dataSource) {
        setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        super.doSetDataSource(dataSource);
    }

    @Implementation
    @Override
    protected void start() {
        if (getMediaInfo() == null) {
            setState(State.ERROR);
            return;
        }
        super.start();
    }
}
