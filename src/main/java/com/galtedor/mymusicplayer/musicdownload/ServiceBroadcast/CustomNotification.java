/*
 * Builds the ongoing playback notification from the song at SONG_NUMBER and from SONG_PAUSED, with
 * one broadcast PendingIntent per button, and starts songs on SongService.mp. playSong always
 * reposts the notification afterwards. It then shows the new title with pause, or keeps the
 * previous paused state if preparation threw.
 */
package com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.galtedor.mymusicplayer.musicdownload.Object.PlayerConstants;
import com.galtedor.mymusicplayer.musicdownload.Object.Song_Detail;
import com.galtedor.mymusicplayer.musicdownload.R;

/**
 * The playback notification (id 1111), whose buttons broadcast to NotificationBroadcast, and the
 * player call that starts a song.
 */
public class CustomNotification {
    Context context;

    public CustomNotification(Context context) {
        this.context = context;
    }

    /** Posts the current song's notification; with no current song there is nothing to show. */
    public void GenerateCustomNotification() {
        if (PlayerConstants.SONG_NUMBER >= PlayerConstants.SONGS_LIST.size()) return;
        Song_Detail data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        views.setTextViewText(R.id.textSongName, data.title);
        views.setTextViewText(R.id.textArtistName, data.artist);
        // Exactly one of play and pause is visible: a paused song shows play, a playing one shows
        // pause.
        views.setViewVisibility(R.id.btnPlay, PlayerConstants.SONG_PAUSED ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.btnPause, PlayerConstants.SONG_PAUSED ? View.GONE : View.VISIBLE);
        setListener(views, R.id.btnPlay, "play");
        setListener(views, R.id.btnPause, "pause");
        setListener(views, R.id.btnNext, "next");
        setListener(views, R.id.btnPrevious, "previous");
        setListener(views, R.id.btnDelete, "delete");
        // setOngoing keeps the notification from being swiped away, and notifying again with id
        // 1111 replaces it rather than adding another.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(data.title)
                .setContent(views)
                .setOngoing(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(1111, builder.build());
    }

    void setListener(RemoteViews views, int id, String action) {
        // The action is the fixed prefix plus the button name, such as "next", and is what a
        // receiver must filter on.
        Intent intent = new Intent("com.tutorialsface.audioplayer." + action);
        // All buttons use request code 0, but their intents differ by action, so each keeps its
        // own PendingIntent.
        views.setOnClickPendingIntent(id, PendingIntent.getBroadcast(context, 0, intent, 0));
    }

    /** Plays the song at path on SongService.mp from its start, then rebuilds the notification. */
    public void playSong(String songPath, Song_Detail data) {
        // SongService.mp must already exist; Controls checks this and onStartCommand creates it
        // before calling here.
        try {
            // reset returns the player to idle so setDataSource is allowed even mid-song; prepare
            // blocks until the file is ready.
            SongService.mp.reset();
            SongService.mp.setDataSource(songPath);
            SongService.mp.prepare();
            SongService.mp.start();
            PlayerConstants.SONG_PAUSED = false;
        } catch (Exception e) {
            Log.e("playSong", data.title, e);
        }
        GenerateCustomNotification();
    }
}
