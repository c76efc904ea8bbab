/*
 * Plain holder of one song's title, artist, album, album id and file path, filled by the
 * media-store queries; playback opens path.
 */
package com.galtedor.mymusicplayer.musicdownload.Object;

/**
 * One song of the device's media store.
 */
public class Song_Detail {
    public String title, artist, album, path;
    public long albumId;

    public Song_Detail(String title, String artist, String album, long albumId, String path) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.path = path;
    }
}
