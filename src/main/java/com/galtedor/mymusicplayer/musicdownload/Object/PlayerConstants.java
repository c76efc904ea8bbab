/*
 * Static mutable fields read and written by the screens, the service and the receivers.
 * SONG_NUMBER indexes SONGS_LIST and is not bounds-checked here.
 */
package com.galtedor.mymusicplayer.musicdownload.Object;

import java.util.ArrayList;

/**
 * Playback state shared by the screens, the service and the receivers.
 */
public class PlayerConstants {
    public static ArrayList<Song_Detail> SONGS_LIST = new ArrayList<>();
    public static ArrayList<String> FOLDER_LIST = new ArrayList<>();
    public static int SONG_NUMBER = 0;
    public static boolean SONG_PAUSED = true;
    public static boolean IS_HEADPHONE_PLUGGED = false;
}
