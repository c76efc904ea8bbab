/*
 * Queries the external audio media store. getSongs is the shared loader that maps each row of
 * COLUMNS to a Song_Detail; getAllSongs and getAudioFilesFromDirectory only vary its selection and
 * order. getSongsDirectoryWise fills the shared folder list, and getAlbumart opens artwork through
 * the album-art content URI. Every filter keeps only rows whose IS_MUSIC is not 0.
 */
package com.galtedor.mymusicplayer.musicdownload.Object;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Media-store queries for the song lists, and the running-service check.
 */
public class UtilFunctions {
    /**
     * The column order is the index order getSongs reads: 0 title, 1 artist, 2 album, 3 album id,
     * 4 path.
     */
    static final String[] COLUMNS = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA};
    /**
     * Paired with the argument "0", this keeps rows flagged as music.
     */
    static final String MUSIC = MediaStore.Audio.Media.IS_MUSIC + " != ?";

    public static boolean isServiceRunning(String serviceName, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningServices returns at most the given count, so Integer.MAX_VALUE asks for all.
        // serviceName must be the fully qualified class name to match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds each folder that holds music to PlayerConstants.FOLDER_LIST, once.
     */
    public static void getSongsDirectoryWise(Context context) {
        // Rows come sorted by path, so folders are added in the order their first file appears in
        // path order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, MUSIC, new String[]{"0"}, MediaStore.Audio.Media.DATA);
        while (cursor != null && cursor.moveToNext()) {
            String folder = new File(cursor.getString(0)).getParent();
            // The list is never cleared here, so repeated calls only add folders not yet present.
            if (!PlayerConstants.FOLDER_LIST.contains(folder)) {
                PlayerConstants.FOLDER_LIST.add(folder);
            }
        }
        if (cursor != null) cursor.close();
    }

    /** The songs lying in the folder itself, not in its subfolders. */
    public static ArrayList<Song_Detail> getAudioFilesFromDirectory(Context context, String folder) {
        // For folder /m, the pattern /m/% matches both /m/a.mp3 and /m/x/b.mp3, and NOT LIKE
        // /m/%/% drops the second, leaving only files directly in /m.
        return getSongs(context, MUSIC + " AND " + MediaStore.Audio.Media.DATA + " LIKE ? AND "
                + MediaStore.Audio.Media.DATA + " NOT LIKE ?", new String[]{"0", folder + "/%", folder + "/%/%"},
                MediaStore.Audio.Media.TITLE);
    }

    public static ArrayList<Song_Detail> getAllSongs(Context context, String sortOrder) {
        return getSongs(context, MUSIC, new String[]{"0"}, sortOrder);
    }

    static ArrayList<Song_Detail> getSongs(Context context, String selection, String[] selectionArgs, String sortOrder) {
        ArrayList<Song_Detail> songs = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                COLUMNS, selection, selectionArgs, sortOrder);
        // A null cursor gives an empty list, as does an empty result.
        while (cursor != null && cursor.moveToNext()) {
            songs.add(new Song_Detail(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getLong(3), cursor.getString(4)));
        }
        if (cursor != null) cursor.close();
        return songs;
    }

    /**
     * Returns null when the album has no artwork, the provider has no entry, or decoding throws
     * any Exception or Error, such as running out of memory. A null album_id fails during unboxing
     * inside the try and also returns null.
     */
    public static Bitmap getAlbumart(Context context, Long album_id) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {

            // Artwork is addressed by appending the album id to this URI, so id 7 gives
            // .../albumart/7.
            final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

            Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");

            if (pfd != null) {
                // The options are left at their defaults, so the image is decoded at full size.
                bm = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
            }
        } catch (Error ee) {
        } catch (Exception e) {
        }

        return bm;
    }
}
