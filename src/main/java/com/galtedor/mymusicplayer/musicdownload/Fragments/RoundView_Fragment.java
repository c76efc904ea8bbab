/*
 * Shows the rotating cover player view for the current song and keeps it in step with the shared
 * MediaPlayer in SongService. onCreateView sets the cover from the song's album art. It then reads
 * the player's position and duration in whole seconds as the view's progress and max, and spins
 * the view only while the player is playing. When the service is not running, it waits 100 ms
 * before reading the player and falls back to progress 1 of 100 if that read fails. Tapping the
 * view toggles play and pause on the shared player, updates PlayerConstants.SONG_PAUSED and the
 * activity's button, and rebuilds the custom notification.
 */
package com.galtedor.mymusicplayer.musicdownload.Fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtedor.mymusicplayer.musicdownload.Activity.MusicPlayerActivity;
import com.galtedor.mymusicplayer.musicdownload.Object.PlayerConstants;
import com.galtedor.mymusicplayer.musicdownload.Object.UtilFunctions;
import com.galtedor.mymusicplayer.musicdownload.R;
import com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast.CustomNotification;
import com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast.SongService;
import com.galtedor.mymusicplayer.musicdownload.playerview.MusicPlayerView;

import java.util.concurrent.TimeUnit;

public class RoundView_Fragment extends Fragment {
    CustomNotification customNotification;
    View view;
    /**
     * Static, so the click handler can reach it as RoundView_Fragment.mpv; each new view
     * overwrites it.
     */
    public static MusicPlayerView mpv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.roundlayout, container, false);
        customNotification = new CustomNotification(getActivity());

        mpv = (MusicPlayerView) view.findViewById(R.id.mpv);
        // The default cover is set first so one is shown even if the art lookup below fails.
        mpv.setCoverDrawable(R.drawable.default_albumart);
        mpv.start();
        try {
            int position = PlayerConstants.SONG_NUMBER;
            // SONG_NUMBER indexes SONGS_LIST here. A bad index is caught and leaves the default
            // cover.
            Bitmap albumArt = UtilFunctions.getAlbumart(getActivity(), PlayerConstants.SONGS_LIST.get(position).albumId);
            Log.e("album id",String.valueOf(albumArt));
            if (albumArt != null) {
                Drawable d = new BitmapDrawable(getResources(), albumArt);
                mpv.setCoverDrawable(d);
            } else {
                mpv.setCoverDrawable(R.drawable.default_albumart);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mpv.updateCoverRotate();
        // The view ends up stopped here and is started again below only when the player is
        // playing.
        mpv.stop();
        // The check by service class name decides whether the player is read at once or after a
        // delay.
        boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), getActivity());
        if (isServiceRunning) {
            if (SongService.mp.isPlaying()) {
                Log.d("TAG", "onCreateView:5241 "+SongService.mp.getDuration());
                if (SongService.mp != null) {
                    mpv.start();
                    SongService.mp.start();
                    // Progress and max are in whole seconds because toSeconds truncates. For
                    // example, a position of 95,500 ms and a duration of 240,000 ms give progress
                    // 95 out of a max of 240.
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(SongService.mp.getCurrentPosition());
                    mpv.setProgress((int) seconds);
                    seconds = TimeUnit.MILLISECONDS.toSeconds(SongService.mp.getDuration());
                    mpv.setMax((int) seconds);
                } else {
                    SongService.mp.stop();
                    mpv.stop();

                    long seconds = TimeUnit.MILLISECONDS.toSeconds(SongService.mp.getCurrentPosition());
                    mpv.setProgress((int) seconds);

                }
            } else {
                // Not playing: the view stays stopped but still shows the player's position and
                // length.
                SongService.mp.pause();
                mpv.stop();
                long seconds = TimeUnit.MILLISECONDS.toSeconds(SongService.mp.getCurrentPosition());
                mpv.setProgress((int) seconds);
                seconds = TimeUnit.MILLISECONDS.toSeconds(SongService.mp.getDuration());
                mpv.setMax((int) seconds);
            }
        } else {

            // Handler() binds to the calling thread's looper, the main thread here, so the delayed
            // read also runs on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override // This method will be executed once the timer is over
                public void run() {
                    mpv.stop();
                    try {
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(SongService.mp.getCurrentPosition());
                        mpv.setProgress((int) seconds);
                        seconds = TimeUnit.MILLISECONDS.toSeconds(SongService.mp.getDuration());
                        mpv.setMax((int) seconds);
                    } catch (Exception e) {
                        mpv.setProgress(1);
                        mpv.setMax(100);
                    }

                }
            }, 100);

        }
        mpv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SongService.mp != null) {
                    // SONG_PAUSED is set before the branch and reset to false only on the resume
                    // path, so after a tap it matches the new state.
                    PlayerConstants.SONG_PAUSED = true;
                    if (SongService.mp.isPlaying()) {

                        SongService.mp.pause();
                        MusicPlayerActivity.changeButton();
                        if (SongService.currentVersionSupportLockScreenControls) {
                        }

                       mpv.stop();
                    } else {
                        PlayerConstants.SONG_PAUSED = false;
                        SongService.mp.start();
                        MusicPlayerActivity.changeButton();
                        if (SongService.currentVersionSupportLockScreenControls) {
                        }
                        RoundView_Fragment.mpv.start();
                    }
                }
                // Runs on every tap, even when there is no player, so the notification is rebuilt
                // from the current shared state.
                customNotification.GenerateCustomNotification();


            }
        });
        return view;
    }
}
