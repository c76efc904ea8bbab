/*
 * Shows EquilizerTunerFragment full-screen and exposes it through the static showing field.
 * updateUI can then reach the tuner from elsewhere, but only while this screen is in the
 * foreground. The wired-headset state is recorded into PlayerConstants before the tuner is
 * created.
 */
package com.galtedor.mymusicplayer.musicdownload.Activity;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galtedor.mymusicplayer.musicdownload.Fragments.EquilizerTunerFragment;
import com.galtedor.mymusicplayer.musicdownload.Object.PlayerConstants;

/**
 * Hosts the headset channel tuner.
 */
public class HeadphoneActivity extends AppCompatActivity {
    /** The tuner while this screen is showing, else null. */
    static EquilizerTunerFragment showing;
    EquilizerTunerFragment tuner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Read once per creation; plugging or unplugging later is not tracked here.
        PlayerConstants.IS_HEADPHONE_PLUGGED = audioManager.isWiredHeadsetOn();
        tuner = EquilizerTunerFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tuner).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume and cleared in onPause, so updateUI never touches a tuner that is not in
        // the foreground.
        showing = tuner;
    }

    @Override
    protected void onPause() {
        super.onPause();
        showing = null;
    }

    /** Refreshes the tuner's art for the current song while the screen shows. */
    public static void updateUI(boolean songChanged) {
        // songChanged is not read; every call while showing refreshes the tuner.
        if (showing != null) {
            showing.updtaeUi();
        }
    }
}
