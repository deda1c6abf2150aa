/*
 * Each call builds its own MediaPlayer, sets both channels to volume / 10 and starts it. The
 * completion listener releases that player, so calls that overlap play at the same time.
 */
package com.milavia.android.LWPSMS;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound once at a volume from 0 to 10, and releases the player when it is done.
 */
public class PlaySound {
	Context context;

	public PlaySound(Context context) {
		this.context = context;
	}

	public void playSound(int resId, int volume) {
		// null when the sound cannot be opened, and then nothing plays
		MediaPlayer player = MediaPlayer.create(context, resId);
		if (player == null) {
			return;
		}
		// Volume 7 gives 0.7 on both channels, and 10 gives full level.
		float level = volume / 10f;
		player.setVolume(level, level);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
