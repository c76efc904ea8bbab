/*
 * Turns media-button key presses and custom notification actions into playback changes on shared
 * static state. Media-button events act only on key down. Play/pause toggles through Controls
 * according to PlayerConstants.SONG_PAUSED, and next and previous move through Controls, then
 * regenerate the notification. Custom actions drive SongService.mp directly for play and pause,
 * and for next and previous they move and then play the song at PlayerConstants.SONG_NUMBER. The
 * delete action stops SongService and cancels its notification. After most changes, the UI is
 * refreshed in one of two ways, chosen by the state of MusicPlayerActivity.slidingLayout.
 */
package com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;

import com.galtedor.mymusicplayer.musicdownload.Activity.HeadphoneActivity;
import com.galtedor.mymusicplayer.musicdownload.Activity.MusicPlayerActivity;
import com.galtedor.mymusicplayer.musicdownload.Object.Controls;
import com.galtedor.mymusicplayer.musicdownload.Object.PlayerConstants;
import com.galtedor.mymusicplayer.musicdownload.Object.Song_Detail;
import com.galtedor.mymusicplayer.musicdownload.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class NotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        // Built new for each broadcast with the receiver's context, and used by the branches that
        // regenerate the notification or play a song.
        CustomNotification customNotification = new CustomNotification(context);


        Log.e("trgdfgggfggdfg", "pause");

        // A null action throws here, outside both try blocks, so this method does not catch it.
        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            // Get the key event from intent
            KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);

            // Get the key pressed
            int keycode = event.getKeyCode();
            // Either ACTION_DOWN or ACTION_UP; only down is handled below, so a single press,
            // which sends both, acts once.
            int action = event.getAction();

            // If pressed
            if (action == KeyEvent.ACTION_DOWN) {
                // Keys not listed fall to default and are ignored.
                switch (keycode) {
                    // Play Button
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    // The headset hook button falls through to the same toggle as the play/pause
                    // key.
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        // SONG_PAUSED picks the direction: false means playing, so the press
                        // pauses; true means paused, so the press plays.
                        if(!PlayerConstants.SONG_PAUSED) {
                            Controls.pauseControl(context);
                            try{
                                // With the panel expanded or anchored, only the panel's button is
                                // refreshed. In any other state, or with a null slidingLayout, the
                                // main button is refreshed, the headphone screen is updated and
                                // the global SONG.CHANGE broadcast is sent.
                                if (MusicPlayerActivity.slidingLayout != null && (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                    MusicPlayerActivity.changeSlidePanelButton();
                                } else if (MusicPlayerActivity.slidingLayout != null && (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                    MusicPlayerActivity.changeSlidePanelButton();
                                } else {
                                    MusicPlayerActivity.changeButton();
                                    HeadphoneActivity.updateUI(true);
                                    // Sent with Context.sendBroadcast rather than
                                    // LocalBroadcastManager, so receivers registered with the
                                    // system can pick it up.
                                    Intent i = new Intent("SONG.CHANGE");
                                    context.sendBroadcast(i);
                                }
                            }catch (Exception e){
                                Log.e("sgdgdfgdfbg", String.valueOf(e));
                            }
                            Log.e("try", "pause");
                        }
                        else {
                            // Resumes through Controls; the UI refresh below follows the same
                            // panel rule as the pause path.
                            Controls.playControl(context);
                            try{

                                if (MusicPlayerActivity.slidingLayout != null && (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                    MusicPlayerActivity.changeSlidePanelButton();
                                } else if (MusicPlayerActivity.slidingLayout != null && (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                    MusicPlayerActivity.changeSlidePanelButton();
                                } else {
                                    MusicPlayerActivity.changeButton();

                                    HeadphoneActivity.updateUI(true);
                                    Intent i = new Intent("SONG.CHANGE");
                                    context.sendBroadcast(i);
                                }
                            }catch (Exception e){
                                Log.e("sgdgdfgdfbg", String.valueOf(e));
                            }
                            Log.e("try", "play");
                        }
                        break;

                    // Stop Button
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        // The stop key is only logged; the player state is not changed.
                        Log.e("Stop", "stop");
                        break;

                    // Next Button
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");

                        // Moves to the next song through Controls, then regenerates the
                        // notification for the new state.
                        Controls.next_Control(context);
                        customNotification.GenerateCustomNotification();
                        break;

                    // Previous Button
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");

                        // Moves back through Controls, then regenerates the notification the same
                        // way as the next key.
                        Controls.previous_Control(context);
                        customNotification.GenerateCustomNotification();
                        break;

                    default:
                        break;
                }
            }
        }
        else {

            // The inner catch swallows NullPointerException, and the outer one swallows any other
            // RuntimeException, such as an out-of-range SONG_NUMBER. Either one ends the action
            // silently and skips every step after the one that threw.
            try {
                try {
                    if (intent.getAction().equals("com.tutorialsface.audioplayer.play")) {
                        Log.e("try1", "play");
                        // buttonText is the play string itself, so the first comparison below
                        // always matches: this action always clears SONG_PAUSED and starts the
                        // player.
                        String buttonText = context.getResources().getString(R.string.play);


                        if (buttonText.equalsIgnoreCase(context.getResources().getString(R.string.play))) {
                            PlayerConstants.SONG_PAUSED = false;
                            Log.e("try1", "false");
                            if (SongService.currentVersionSupportLockScreenControls) {
                            }

                            // Starts SongService's static player directly rather than through
                            // Controls; a null mp throws here and the inner catch swallows it.
                            SongService.mp.start();

                        } else if (buttonText.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {
                            PlayerConstants.SONG_PAUSED = true;
                            Log.e("try1", "true");
                            if (SongService.currentVersionSupportLockScreenControls) {
                            }
                            SongService.mp.pause();

                        }

                        // Regenerated before the activity refresh, so a failure in that refresh
                        // cannot skip it.
                        customNotification.GenerateCustomNotification();
                        try {
                            // Same two-way panel refresh as on the media-button path.
                            if (MusicPlayerActivity.slidingLayout != null && (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                MusicPlayerActivity.changeSlidePanelButton();
                            } else if (MusicPlayerActivity.slidingLayout != null && (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                MusicPlayerActivity.changeSlidePanelButton();
                            } else {
                                MusicPlayerActivity.changeButton();
                                HeadphoneActivity.updateUI(true);
                                Intent i = new Intent("SONG.CHANGE");
                                context.sendBroadcast(i);
                            }
                        } catch (Exception e) {
                            Log.e("sgdgdfgdfbg", String.valueOf(e));
                        }

                        Log.d("TAG", "TAG Pressed: " + buttonText);
                    } else if (intent.getAction().equals("com.tutorialsface.audioplayer.pause")) {
                        Log.e("try1", "pause");
                        // buttonText is the pause string, so unless the play and pause strings are
                        // equal ignoring case, the second branch runs, which sets SONG_PAUSED to
                        // true and pauses the player.
                        String buttonText = context.getResources().getString(R.string.pause);

                        if (buttonText.equalsIgnoreCase(context.getResources().getString(R.string.play))) {
                            PlayerConstants.SONG_PAUSED = false;
                            if (SongService.currentVersionSupportLockScreenControls) {
                                Log.e("playing", "play");
                            }
                            SongService.mp.start();
                        } else if (buttonText.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {
                            PlayerConstants.SONG_PAUSED = true;

                            try{
                                if (SongService.currentVersionSupportLockScreenControls) {
                                    Log.e("playing", "pause");
                                }
                            }catch (NullPointerException e){

                            }

                            SongService.mp.pause();

                        }

                        // Regenerated after the pause, before the activity refresh, as in the play
                        // action.
                        customNotification.GenerateCustomNotification();
                        try {
                            if (MusicPlayerActivity.slidingLayout != null && (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                MusicPlayerActivity.changeSlidePanelButton();
                            } else if (MusicPlayerActivity.slidingLayout != null && (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                MusicPlayerActivity.changeSlidePanelButton();
                            } else {
                                MusicPlayerActivity.changeButton();

                                HeadphoneActivity.updateUI(true);
                                Intent i = new Intent("SONG.CHANGE");
                                context.sendBroadcast(i);
                            }
                        } catch (Exception e) {
                            Log.e("sgdgdfgdfbg", String.valueOf(e));
                        }

                        Log.d("TAG", "TAG Pressed: " + buttonText);
                    } else if (intent.getAction().equals("com.tutorialsface.audioplayer.next")) {

                        // next_Control runs first, so SONG_NUMBER already points at the new song
                        // when the list is read. An index outside SONGS_LIST throws
                        // IndexOutOfBoundsException, a RuntimeException caught by the outer catch.
                        Controls.next_Control(context);
                        Song_Detail data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                        String path = data.path;

                        // Called outside any inner try, so an exception here skips the broadcast,
                        // the notification and playSong below.
                        MusicPlayerActivity.updateUI();

                        HeadphoneActivity.updateUI(true);
                        Intent i = new Intent("SONG.CHANGE");
                        context.sendBroadcast(i);

                        customNotification.GenerateCustomNotification();
                        // Hands the new song's path and Song_Detail to CustomNotification to play
                        // it.
                        customNotification.playSong(path, data);


                    } else if (intent.getAction().equals("com.tutorialsface.audioplayer.delete")) {
                        Log.e("Stop1", "stop");
                        // Only on KitKat (API 19) does the stop also set SongService.isclose to
                        // true; the other branch runs the same stop and cancel and leaves that
                        // flag as it was.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                            Log.e("stopservice", String.valueOf(SongService.isclose));
                            Intent i = new Intent(context, SongService.class);
                            context.stopService(i);
                            String ns = Context.NOTIFICATION_SERVICE;
                            NotificationManager nMgr = (NotificationManager) context.getSystemService(ns);
                            nMgr.cancel(1111);
                            SongService.isclose = true;
                            try {
                                if (MusicPlayerActivity.slidingLayout != null && (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {

                                    MusicPlayerActivity.changeSlidePanelButton();

                                } else if (MusicPlayerActivity.slidingLayout != null && (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {

                                    MusicPlayerActivity.changeSlidePanelButton();

                                } else {

                                    // After a stop, only the button is refreshed: there is no
                                    // headphone update and no SONG.CHANGE broadcast, unlike the
                                    // play and pause paths.
                                    MusicPlayerActivity.changeButton();

                                }
                            } catch (Exception e) {
                                Log.e("sgdgdfgdfbg", String.valueOf(e));
                            }
                        } else {
                            Log.e("stopservice21", "stopservice");
                            Intent i = new Intent(context, SongService.class);
                            context.stopService(i);
                            String ns = Context.NOTIFICATION_SERVICE;
                            NotificationManager nMgr = (NotificationManager) context.getSystemService(ns);
                            nMgr.cancel(1111);
                            try {
                                if (MusicPlayerActivity.slidingLayout != null && (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {

                                    MusicPlayerActivity.changeSlidePanelButton();

                                } else if (MusicPlayerActivity.slidingLayout != null && (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {

                                    MusicPlayerActivity.changeSlidePanelButton();

                                } else {

                                    MusicPlayerActivity.changeButton();

                                }
                            } catch (Exception e) {
                                Log.e("sgdgdfgdfbg", String.valueOf(e));
                            }

                        }


                    } else if (intent.getAction().equals("com.tutorialsface.audioplayer.previous")) {

                        // Mirrors the next action: Controls moves back first, then the song at the
                        // new SONG_NUMBER is read, shown and played.
                        Controls.previous_Control(context);
                        Song_Detail data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                        String path = data.path;

                        MusicPlayerActivity.updateUI();

                        HeadphoneActivity.updateUI(true);

                        Intent i = new Intent("SONG.CHANGE");
                        context.sendBroadcast(i);

                        customNotification.GenerateCustomNotification();
                        customNotification.playSong(path, data);


                    }
                } catch (NullPointerException e) {

                }
            } catch (RuntimeException e) {

            }

        }
    }

    /**
     * Returns the runtime class's fully qualified name, so a subclass reports its own name rather
     * than this class's.
     */
    public String ComponentName() {
        return getClass().getName();
    }

}
