/*
 * Hooks into Robolectric's media player shadow so any sound source loads and every player the app
 * creates is kept in one shared list, for checking which raw sound last played and how loud.
 */
package com.milavia.android.LWPSMS;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowMediaPlayer;

/** Lets the media player shadow play the app's raw sounds, as a device's decoders do, and lists each player made. */
final class Sounds {
    static final List<ShadowMediaPlayer> played = new ArrayList<ShadowMediaPlayer>();

    static void install() {
        played.clear();
        // Gives every source a 200 ms clip that prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
    }

    /** The last sound made was this raw resource, playing at this volume. */
    static void assertLastPlayed(int rawId, float volume) {
        // Throws if no player was made yet, since the index is then -1.
        ShadowMediaPlayer last = played.get(played.size() - 1);
        assertEquals(rawId, last.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
        assertEquals(volume, last.getLeftVolume(), 0.001f);
    }
}
