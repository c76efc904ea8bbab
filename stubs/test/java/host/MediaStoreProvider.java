/*
 * Unlike Android's media store, every query reads the one audio table whatever the URI, and only
 * album art opens as a file.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * Stand-in for the phone's media store and audio decoding (the host's part, for the start and the
 * tests): a ContentProvider under authority "media" over an in-memory table of the audio files
 * that the JDK can read (WAV, AIFF, AU) under a folder, each registered with Robolectric's
 * media player at its real duration. A file named "Artist - Album - Title" or "Artist - Title"
 * gives those tags; the album is otherwise the folder's name. An image in a folder is the cover
 * of that folder's albums.
 */
public class MediaStoreProvider extends ContentProvider {
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT,"
                + " album_id INTEGER, _data TEXT, is_music INTEGER, duration INTEGER)");
        db.execSQL("CREATE TABLE albumart (album_id INTEGER PRIMARY KEY, _data TEXT)");
        return true;
    }

    /** Adds the audio files under folder, its subfolders included. */
    public void scan(File folder) throws Exception {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        File cover = null;
        for (File file : files) {
            if (file.getName().matches("(?i).*\\.(png|jpe?g)")) cover = file;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            AudioFileFormat format;
            try {
                format = AudioSystem.getAudioFileFormat(file);
            } catch (Exception notAudio) {
                continue;
            }
            int duration = (int) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
            String[] tags = file.getName().replaceFirst("\\.[^.]*$", "").split(" - ");
            String title = tags[tags.length - 1];
            String artist = tags.length > 1 ? tags[0] : "<unknown>";
            String album = tags.length > 2 ? tags[1] : folder.getName();
            long albumId = DatabaseUtils.longForQuery(db, "SELECT coalesce((SELECT album_id FROM audio WHERE album = ?),"
                    + " (SELECT count(DISTINCT album) + 1 FROM audio))", new String[]{album});
            ContentValues row = new ContentValues();
            row.put("title", title);
            row.put("artist", artist);
            row.put("album", album);
            row.put("album_id", albumId);
            row.put("_data", file.getAbsolutePath());
            row.put("is_music", 1);
            row.put("duration", duration);
            db.insert("audio", null, row);
            if (cover != null) {
                db.execSQL("INSERT OR IGNORE INTO albumart VALUES (?, ?)", new Object[]{albumId, cover.getAbsolutePath()});
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String cover = DatabaseUtils.stringForQuery(db, "SELECT coalesce((SELECT _data FROM albumart WHERE album_id = ?), '')",
                new String[]{String.valueOf(ContentUris.parseId(uri))});
        if (cover.isEmpty()) throw new FileNotFoundException(uri.toString());
        // The mode argument is ignored: the cover is always opened read-only.
        return ParcelFileDescriptor.open(new File(cover), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
