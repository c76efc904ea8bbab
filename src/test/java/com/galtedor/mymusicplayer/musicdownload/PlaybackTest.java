/*
 * Drives playback through every input the app listens to: row taps, a song's natural end,
 * notification buttons, media-button broadcasts to NotificationBroadcast, and phone-state
 * broadcasts. After each step, assertPlaying checks the shared queue index, the shadow player's
 * source and playing flag, and the paused flag. The notification or main screen is checked where
 * the step should change them.
 */
package com.galtedor.mymusicplayer.musicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galtedor.mymusicplayer.musicdownload.Object.PlayerConstants;
import com.galtedor.mymusicplayer.musicdownload.Object.UtilFunctions;
import com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast.SongService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import host.Phone;

public class PlaybackTest extends AppTest {

    @Test
    public void tappingASongPlaysItsListFromItWithTheNotification() throws Exception {
        // Row 2 of the all-songs list is Rain, and the whole five-song list becomes the queue.
        play(2);
        assertPlaying("Rain");
        assertEquals(5, PlayerConstants.SONGS_LIST.size());
        assertEquals("Rain", ((TextView) notificationView().findViewById(R.id.textSongName)).getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_Pause).getVisibility());
    }

    @Test
    public void aSongsEndPlaysTheNextAndTheMainScreenFollows() throws Exception {
        play(2);
        // Rain lasts 2 s, so two seconds of looper time reach its end and start the next song in
        // list order, Storm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Phone.settle();
        assertPlaying("Storm");
        assertEquals("Storm", ((TextView) activity.findViewById(R.id.txtSongName)).getText());
    }

    @Test
    public void notificationButtonsPauseResumeSkipAndClose() throws Exception {
        play(2);
        click(notificationView().findViewById(R.id.btnPause));
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertFalse(SongService.mp.isPlaying());
        assertEquals(View.VISIBLE, notificationView().findViewById(R.id.btnPlay).getVisibility());
        click(notificationView().findViewById(R.id.btnPlay));
        assertPlaying("Rain");
        click(notificationView().findViewById(R.id.btnNext));
        assertPlaying("Storm");
        // From Storm, two previous steps go back through Rain to Moon.
        click(notificationView().findViewById(R.id.btnPrevious));
        click(notificationView().findViewById(R.id.btnPrevious));
        assertPlaying("Moon");
        assertEquals("Moon", ((TextView) activity.findViewById(R.id.txtSongName)).getText());
        // Delete is expected to remove notification 1111, stop SongService and clear mp.
        click(notificationView().findViewById(R.id.btnDelete));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(1111));
        assertFalse(UtilFunctions.isServiceRunning(SongService.class.getName(), activity));
        assertNull(SongService.mp);
    }

    @Test
    public void mediaKeysToggleAndSkipAroundTheListWhileStopOnlyLogs() throws Exception {
        play(0);
        // HEADSETHOOK is expected to toggle just as PLAY_PAUSE does.
        mediaKey(KeyEvent.KEYCODE_HEADSETHOOK);
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertFalse(SongService.mp.isPlaying());
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertPlaying("Blue");
        // STOP leaves Blue playing.
        mediaKey(KeyEvent.KEYCODE_MEDIA_STOP);
        assertPlaying("Blue");
        // From Blue, the first song, previous wraps to Thunder, the last, and next wraps back to
        // Blue.
        mediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertPlaying("Thunder");
        mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertPlaying("Blue");
    }

    @Test
    public void aRingingCallPausesAndIdleResumes() throws Exception {
        play(2);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(SongService.mp.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_play).getVisibility());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertPlaying("Rain");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_Pause).getVisibility());
    }

    @Test
    public void aCallsEndLeavesASongPausedBeforeTheCallPaused() throws Exception {
        play(2);
        // The user pauses before the call, so the call's end is expected to leave the song paused.
        click(activity.findViewById(R.id.btn_Pause));
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(SongService.mp.isPlaying());
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_play).getVisibility());
    }

    @Test
    public void aCallsEndWithNothingToPlayStartsNothing() throws Exception {
        // No song has been played, so the end of a call must create no player and leave
        // SongService stopped.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(SongService.mp);
        assertFalse(UtilFunctions.isServiceRunning(SongService.class.getName(), RuntimeEnvironment.getApplication()));
    }

    static void mediaKey(int keyCode) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setComponent(new ComponentName(context, "com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast.NotificationBroadcast"))
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // The broadcast is sent ordered, the way the system delivers ACTION_MEDIA_BUTTON, to an
        // explicit component.
        context.sendOrderedBroadcast(intent, null);
        Phone.settle();
    }

    static void phoneState(String state) throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        Phone.settle();
    }
}
