/*
 * Plays a raw sound resource through a new MediaPlayer for each call and frees that player when
 * playback ends.
 */
package app.tms.util;

import android.content.Context;
import android.media.MediaPlayer;

/** Plays a raw sound resource once. */
public class SoundPlayer {

    private final Context context;

    public SoundPlayer(Context context) {
        this.context = context;
    }

    public void play(int rawId) {
        // create returns null when the resource cannot be prepared; that case plays nothing.
        MediaPlayer player = MediaPlayer.create(context, rawId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releasing here frees each player once it finishes. Calls that overlap each get
                // their own player and play together.
                mp.release();
            }
        });
        player.start();
    }
}
