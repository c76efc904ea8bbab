/*
 * Covers two screens opened from the main one, each built from the intent the main activity
 * started. HeadphoneActivity shows the cover art, shows its channel buttons only while a headset
 * is plugged in, and sets the player's left and right volumes. BackgroundActivity's choice must
 * colour the main pager both at once and after a relaunch.
 */
package com.galtedor.mymusicplayer.musicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.galtedor.mymusicplayer.musicdownload.Activity.BackgroundActivity;
import com.galtedor.mymusicplayer.musicdownload.Activity.HeadphoneActivity;
import com.galtedor.mymusicplayer.musicdownload.Activity.MusicPlayerActivity;
import com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast.SongService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HeadphoneThemeTest extends AppTest {
    HeadphoneActivity tuner;

    @Test
    public void theTunerShowsTheArtSendsTheSongToTheChosenChannelsAndStopsListeningOnceClosed() throws Exception {
        play(0);
        click(activity.findViewById(R.id.btn_headphone));
        // Robolectric records the next activity without starting it, so the test builds that
        // activity from the recorded intent and runs setup.
        ActivityController<HeadphoneActivity> screen = Robolectric.buildActivity(HeadphoneActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        tuner = screen.get();
        // A width of 7 means AppTest's Jazz cover, the folder image for Blue.
        assertEquals(7, ((BitmapDrawable) tuner.findViewById(R.id.ivMain).getBackground()).getBitmap().getWidth());
        assertEquals(View.GONE, tuner.findViewById(R.id.ll_headset).getVisibility());
        headset(1);
        assertEquals(View.VISIBLE, tuner.findViewById(R.id.ll_headset).getVisibility());
        assertVolume(R.id.volLeft, 1, 0);
        assertVolume(R.id.volRight, 0, 1);
        assertVolume(R.id.volNormal, 1, 1);
        assertVolume(R.id.volLeft, 1, 0);
        headset(0);
        assertEquals(View.GONE, tuner.findViewById(R.id.ll_headset).getVisibility());
        // Unplugging is expected to clear the selected button's background and put the right
        // volume back to 1.
        assertNull(tuner.findViewById(R.id.volLeft).getBackground());
        assertEquals(1f, shadowOf(SongService.mp).getRightVolume(), 0);

        // Channel buttons must still work once the song is paused from the notification.
        click(notificationView().findViewById(R.id.btnPause));
        headset(1);
        assertVolume(R.id.volRight, 0, 1);

        screen.pause().stop().destroy();
        // Nothing is asserted here, so the step only requires that a plug broadcast after destroy
        // throws nothing.
        headset(1);
    }

    void headset(int state) throws Exception {
        // In ACTION_HEADSET_PLUG, state 1 means plugged in and 0 means unplugged.
        tuner.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        idle();
    }

    void assertVolume(int channel, float left, float right) throws Exception {
        click(tuner.findViewById(channel));
        assertEquals(left, shadowOf(SongService.mp).getLeftVolume(), 0);
        assertEquals(right, shadowOf(SongService.mp).getRightVolume(), 0);
    }

    @Test
    public void aPickedBackgroundIsKeptBehindTheMainScreen() throws Exception {
        launch();
        click(activity.findViewById(R.id.lltheme));
        ActivityController<BackgroundActivity> picker =
                Robolectric.buildActivity(BackgroundActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        click(((ViewGroup) ((ViewGroup) picker.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2));
        assertTrue(picker.get().isFinishing());
        // The colour is checked only after pause and resume, so the main activity is expected to
        // apply the choice on resume.
        main.pause().resume();
        assertEquals(0xFFC8E6C9, ((ColorDrawable) MusicPlayerActivity.viewPager.getBackground()).getColor());
        main.pause().stop().destroy();
        // After a relaunch the colour must still be there, so the choice has to be stored and not
        // only held by the old activity.
        launch();
        assertEquals(0xFFC8E6C9, ((ColorDrawable) MusicPlayerActivity.viewPager.getBackground()).getColor());
    }
}
