/*
 * Reads the "state" extra of each phone-state broadcast and drives playback from it. On ringing,
 * it pauses SongService's static player if the service is running and the player is playing. On
 * idle, it resumes only when the static pausedByCall flag is set. Both branches also set
 * PlayerConstants.SONG_PAUSED and refresh MusicPlayerActivity's buttons through its static
 * members, while off-hook changes nothing.
 */
package com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.galtedor.mymusicplayer.musicdownload.Activity.MusicPlayerActivity;
import com.galtedor.mymusicplayer.musicdownload.Object.PlayerConstants;
import com.galtedor.mymusicplayer.musicdownload.Object.UtilFunctions;

/**
 * Pauses playback when the phone rings and resumes it when the call state returns to idle, if the
 * ringing paused it.
 */
public class IncommingCallReceiver extends BroadcastReceiver {
    Context context;
    /**
     * Recomputed before each use, so it carries no meaning between broadcasts.
     */
    boolean isServiceRunning;
    // A new receiver handles each broadcast, so this outlives the instance that paused the song.
    static boolean pausedByCall;


    @Override
    public void onReceive(Context context, Intent intent) {
        try
        {
            String state = intent.getStringExtra("state");
            Log.e("callerstate", state + "-------" + TelephonyManager.EXTRA_STATE_RINGING + "-----" + TelephonyManager.EXTRA_STATE_OFFHOOK + "--------" + TelephonyManager.EXTRA_STATE_IDLE);
            // A missing "state" extra makes this throw, and the catch at the end returns without
            // acting.
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING))
            {
                isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(),context);
                if (isServiceRunning)
                {
                    // pausedByCall is set only when playback was actually stopped here, so a song
                    // the user had already paused stays paused after the call.
                    if (SongService.mp.isPlaying()) {
                        SongService.mp.pause();
                        pausedByCall = true;
                    }
                }
                // Set on every ringing broadcast, even when nothing was playing.
                PlayerConstants.SONG_PAUSED = true;
                MusicPlayerActivity.changeButton();
                // While the slide panel is open, both the play and pause buttons are hidden.
                if(MusicPlayerActivity.isslideopen){
                    MusicPlayerActivity. btn_Pause.setVisibility(View.GONE);
                    MusicPlayerActivity.btn_play.setVisibility(View.GONE);
                }
            }
            if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
            {
                //Device call initiated
            }
            // Playback starts on idle only if the ringing paused it.
            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE) && pausedByCall)
            {
                // Cleared first so that a repeated idle broadcast does not resume playback a
                // second time.
                pausedByCall = false;
                isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(),context);

                if (isServiceRunning)
                {
                    if (!SongService.mp.isPlaying()) {
                        SongService.mp.start();
                    }
                }
                else{
                    // The service plays the current song once it starts.
                    Intent i = new Intent(context, SongService.class);
                    context.startService(i);
                }
                PlayerConstants.SONG_PAUSED = false;
                MusicPlayerActivity.changeButton();

                if(MusicPlayerActivity.isslideopen){
                    MusicPlayerActivity. btn_Pause.setVisibility(View.GONE);
                    MusicPlayerActivity.btn_play.setVisibility(View.GONE);
                }
            }
        }
        catch (NullPointerException npe)
        {
            // Any NullPointerException, such as a null state or a null static view in
            // MusicPlayerActivity, ends handling silently.
            return;
        }
    }


}
