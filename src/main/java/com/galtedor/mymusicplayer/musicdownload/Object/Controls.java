/*
 * Static playback commands working on SongService.mp and the shared PlayerConstants state. Each
 * returns without effect while no player exists. play and pause flip SONG_PAUSED and repost the
 * notification so its buttons match; next and previous move SONG_NUMBER and start that song.
 */
package com.galtedor.mymusicplayer.musicdownload.Object;

import android.content.Context;

import com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast.CustomNotification;
import com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast.SongService;

/**
 * Play, pause, next and previous on the service's player. Next and previous wrap around the list.
 */
public class Controls {

    public static void playControl(Context context) {
        if (SongService.mp == null) return;
        SongService.mp.start();
        PlayerConstants.SONG_PAUSED = false;
        new CustomNotification(context).GenerateCustomNotification();
    }

    public static void pauseControl(Context context) {
        if (SongService.mp == null) return;
        SongService.mp.pause();
        PlayerConstants.SONG_PAUSED = true;
        new CustomNotification(context).GenerateCustomNotification();
    }

    public static void next_Control(Context context) {
        changeSong(context, 1);
    }

    public static void previous_Control(Context context) {
        changeSong(context, -1);
    }

    static void changeSong(Context context, int step) {
        int size = PlayerConstants.SONGS_LIST.size();
        if (size == 0 || SongService.mp == null) return;
        // Adding size before the modulo keeps the index non-negative: with 5 songs, previous from
        // 0 gives (0 - 1 + 5) % 5 = 4, and next from 4 gives 0.
        PlayerConstants.SONG_NUMBER = (PlayerConstants.SONG_NUMBER + step + size) % size;
        Song_Detail data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        new CustomNotification(context).playSong(data.path, data);
    }
}
