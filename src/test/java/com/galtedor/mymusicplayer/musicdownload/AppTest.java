/*
 * Base class for the Robolectric app tests. Before each test it resets the static player state
 * kept in PlayerConstants, SongService and MusicPlayerActivity. It then writes silent WAV files
 * and a cover into a temporary folder and gives that folder to Phone.loadMusic, which returns the
 * media store. After each test, Phone.shutDown ends the process. Subclasses call launch and then
 * drive the app with click, tapRow and the looper helpers, most of which settle background work
 * before returning.
 */
package com.galtedor.mymusicplayer.musicdownload;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galtedor.mymusicplayer.musicdownload.Activity.MusicPlayerActivity;
import com.galtedor.mymusicplayer.musicdownload.Object.PlayerConstants;
import com.galtedor.mymusicplayer.musicdownload.Object.Song_Detail;
import com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast.SongService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import host.MediaStoreProvider;
import host.Phone;
import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * A fresh app process on a phone whose media store holds Rock (three songs), Jazz (one song and a
 * cover) and Jazz/Live (one song).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder music = new TemporaryFolder();
    protected MusicPlayerActivity activity;
    protected ActivityController<MusicPlayerActivity> main;
    protected MediaStoreProvider mediaStore;

    @Before
    public void freshProcess() throws Exception {
        // Statics outlive a test within the same JVM, so they are reset by hand here. Otherwise
        // one test's queue, index or paused flag would carry into the next.
        PlayerConstants.SONGS_LIST = new ArrayList<>();
        PlayerConstants.FOLDER_LIST.clear();
        PlayerConstants.SONG_NUMBER = 0;
        PlayerConstants.SONG_PAUSED = true;
        SongService.mp = null;
        MusicPlayerActivity.isslideopen = false;
        // The second argument sets the length in seconds. Rain's 2 s is what lets PlaybackTest
        // reach a song's end quickly.
        song("Rock/The Band - Loud Album - Thunder.wav", 4);
        song("Rock/The Band - Loud Album - Storm.wav", 3);
        song("Rock/Other Band - Rain.wav", 2);
        song("Jazz/Miles - Blue.wav", 5);
        song("Jazz/Live/Ella - Night Album - Moon.wav", 3);
        // The cover is a 7 by 5 PNG, and tests tell it apart from default art by its width of 7.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", file("Jazz/cover.png"));
        // Files added after this call are indexed through mediaStore.scan, as LibraryTest does.
        mediaStore = Phone.loadMusic(music.getRoot());
    }

    @After
    public void endProcess() {
        Phone.shutDown();
    }

    protected File file(String path) {
        return new File(music.getRoot(), path);
    }

    protected void song(String path, int seconds) throws Exception {
        File file = file(path);
        file.getParentFile().mkdirs();
        // The format is 8 kHz, 8-bit, signed, mono, so one byte is one frame. For example, 4 s is
        // 32000 zero bytes of silence.
        AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[8000 * seconds]), format, 8000 * seconds),
                AudioFileFormat.Type.WAVE, file);
    }

    protected MusicPlayerActivity launch() throws Exception {
        main = Phone.launch();
        // Both are kept: the controller for later lifecycle steps such as
        // pause().stop().destroy(), and the activity for finding views.
        return activity = main.get();
    }

    protected static void click(View view) throws Exception {
        view.performClick();
        // Settling lets the work started by the click finish before the caller asserts.
        Phone.settle();
    }

    protected static void idle() {
        // This advances the main looper's clock by 100 ms and runs every post that falls due,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The song or folder list of the pager's page showing now, laid out. */
    protected ExpandableStickyListHeadersListView shownList() {
        idle();
        // Several pager fragments stay attached, so the one shown is picked as resumed,
        // user-visible and holding R.id.list. get throws if none matches.
        View page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isResumed() && f.getUserVisibleHint() && f.getView() != null
                        && f.getView().findViewById(R.id.list) != null)
                .findFirst().get().getView();
        return (ExpandableStickyListHeadersListView) page.findViewById(R.id.list);
    }

    /** Opens all songs (Blue, Moon, Rain, Storm, Thunder) and taps the one at position. */
    protected void play(int position) throws Exception {
        launch();
        click(activity.findViewById(R.id.llallsong));
        // Positions follow the alphabetical order given above, so 0 is Blue and 2 is Rain.
        tapRow(shownList(), position);
    }

    protected static void assertPlaying(String title) {
        Song_Detail song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        assertEquals(title, song.title);
        // This checks the source the shadow player was actually given, not only the list entry.
        assertEquals(DataSource.toDataSource(song.path), shadowOf(SongService.mp).getDataSource());
        assertTrue(SongService.mp.isPlaying());
        assertFalse(PlayerConstants.SONG_PAUSED);
    }

    protected static View notificationView() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's RemoteViews with id 1111 are inflated into a real view so their
        // buttons can be clicked. If that notification is missing, this throws.
        return shadowOf(manager).getNotification(1111).contentView.apply(RuntimeEnvironment.getApplication(), null);
    }

    protected static void tapRow(ExpandableStickyListHeadersListView list, int position) throws Exception {
        // The click goes to the wrapped ListView with a null view and an id equal to the position.
        list.getWrappedList().performItemClick(null, position, position);
        Phone.settle();
    }

    protected static String rowText(ExpandableStickyListHeadersListView list, int position) {
        // The row is built fresh from the adapter instead of read from the list's children, so
        // rows off screen, such as row 14, can be read too.
        return ((TextView) adapter(list).getView(position, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    protected static StickyListHeadersAdapter adapter(ExpandableStickyListHeadersListView list) {
        return (StickyListHeadersAdapter) (Object) list.getAdapter();
    }
}
