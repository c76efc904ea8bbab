/*
 * Declares the four list kinds that choose a songs page's sort order and header grouping.
 */
package com.galtedor.mymusicplayer.musicdownload.Object;

/**
 * Which list a songs page shows; it decides the page's headers.
 */
public class Constant {
    public enum SONG_LIST {
        ALLSONG, ALBUM, FOLDER, ARTIST
    }
}
