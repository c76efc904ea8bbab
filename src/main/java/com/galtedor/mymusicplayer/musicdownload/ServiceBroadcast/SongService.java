/*
 * Owns the single static MediaPlayer. onStartCommand creates it on first use, plays the song at
 * SONG_NUMBER through CustomNotification and signals a song change. Each completion advances to
 * the next song with wrap-around. onDestroy releases the player, marks playback paused and redraws
 * the main screen's buttons; callers choose the song by setting SONGS_LIST and SONG_NUMBER before
 * starting.
 */
package com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import com.galtedor.mymusicplayer.musicdownload.Activity.MusicPlayerActivity;
import com.galtedor.mymusicplayer.musicdownload.Object.Controls;
import com.galtedor.mymusicplayer.musicdownload.Object.PlayerConstants;
import com.galtedor.mymusicplayer.musicdownload.Object.Song_Detail;

/**
 * Plays PlayerConstants.SONGS_LIST from SONG_NUMBER on the shared player, posts the notification
 * and moves on to the next song when one ends.
 */
public class SongService extends Service implements MediaPlayer.OnCompletionListener {
    public static MediaPlayer mp;
    public static boolean currentVersionSupportLockScreenControls;
    public static boolean isclose;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        currentVersionSupportLockScreenControls = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Media button events are directed to NotificationBroadcast by its component name.
        audioManager.registerMediaButtonEventReceiver(new ComponentName(getPackageName(), new NotificationBroadcast().ComponentName()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With nothing to play, the service stops itself and asks not to be recreated.
        if (PlayerConstants.SONGS_LIST.isEmpty()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (mp == null) {
            mp = new MediaPlayer();
            // Set once when the player is created; every song reuses the same player.
            mp.setOnCompletionListener(this);
        }
        isclose = false;
        // SONG_NUMBER is used as the caller set it; an index past the end of the list throws here.
        Song_Detail data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        new CustomNotification(this).playSong(data.path, data);
        // Sent after playback has started, as an explicit broadcast to SongChaneBroadcast, so each
        // start announces the change.
        sendBroadcast(new Intent(this, SongChaneBroadcast.class));
        // Asks the system to recreate the service if it is killed; this method does not read the
        // intent, which is then null.
        return START_STICKY;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // next_Control moves to the following song, wrapping from last to first, and plays it on
        // the same player.
        Controls.next_Control(this);
        sendBroadcast(new Intent(this, SongChaneBroadcast.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            // After release the player is unusable; nulling it makes Controls skip its calls, and
            // the next start builds a new player.
            mp.release();
            mp = null;
        }
        PlayerConstants.SONG_PAUSED = true;
        // Returns early unless the main screen is showing.
        MusicPlayerActivity.changeButton();
    }
}
