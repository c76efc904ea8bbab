package com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast;

/**
 * Callback for components that react to audio focus changes.
 */
public interface IMusicFocusableListener {

    /** Signals that audio focus was gained. */
    void onGainedAudioFocus();

    /** Signals that audio focus was lost. */
    void onLostAudioFocus(boolean canDuck);
}
