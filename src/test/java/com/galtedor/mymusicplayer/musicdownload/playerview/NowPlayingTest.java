/*
 * Checks the round now-playing view, RoundView_Fragment.mpv, a MusicPlayerView in the sliding
 * panel. Opening the panel must show the song's art, set max to the song's length in seconds, and
 * run the turn and tick runnables only while the song plays. Tapping the view pauses or resumes
 * both the player and the view. Because the test shares the view's package, it reads the
 * package-private fields directly.
 */
package com.galtedor.mymusicplayer.musicdownload.playerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.galtedor.mymusicplayer.musicdownload.Activity.MusicPlayerActivity;
import com.galtedor.mymusicplayer.musicdownload.AppTest;
import com.galtedor.mymusicplayer.musicdownload.Fragments.RoundView_Fragment;
import com.galtedor.mymusicplayer.musicdownload.Object.PlayerConstants;
import com.galtedor.mymusicplayer.musicdownload.R;
import com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast.SongService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;

import java.time.Duration;

import host.Phone;

public class NowPlayingTest extends AppTest {

    @Test
    public void theCoverShowsTheSongsArtSpinsWhilePlayingAndATapPausesAndResumes() throws Exception {
        play(0);
        MusicPlayerView mpv = expandPanel();
        assertEquals(7, ((BitmapDrawable) mpv.cover).getBitmap().getWidth());
        assertTrue(mpv.started);
        // Blue lasts 5 s, so max holds the length in seconds.
        assertEquals(5, mpv.max);
        // One second of looper time runs tick once, taking progress from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, mpv.progress);
        // With the panel open, the main screen's pause button is expected to be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_Pause).getVisibility());

        click(mpv);
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertFalse(SongService.mp.isPlaying());
        assertFalse(mpv.started);
        assertEquals(View.VISIBLE, notificationView().findViewById(R.id.btnPlay).getVisibility());
        click(mpv);
        assertPlaying("Blue");
        assertTrue(mpv.started);
        assertEquals(View.VISIBLE, notificationView().findViewById(R.id.btnPause).getVisibility());
    }

    @Test
    public void aCoverOpenedWhilePausedShowsDefaultArtAndResumesOnTap() throws Exception {
        play(2);
        click(activity.findViewById(R.id.btn_Pause));
        MusicPlayerView mpv = expandPanel();
        // Rain's folder, Rock, has no cover, so the default art, 128 px wide, is expected.
        assertEquals(128, ((BitmapDrawable) mpv.cover).getBitmap().getWidth());
        assertFalse(mpv.started);
        click(mpv);
        assertPlaying("Rain");
    }

    MusicPlayerView expandPanel() throws Exception {
        // setPanelState only starts the slide. The loop advances the looper in 16 ms frames and
        // calls computeScroll by hand until the panel reports open, for at most 200 frames, or 3.2
        // s.
        MusicPlayerActivity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        for (int step = 0; step < 200 && !MusicPlayerActivity.isslideopen; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            MusicPlayerActivity.slidingLayout.computeScroll();
        }
        Phone.settle();
        return RoundView_Fragment.mpv;
    }
}
