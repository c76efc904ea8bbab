/*
 * Builds the main screen: a ViewPager of five pages that can be swapped for a single page of
 * chosen songs, plus a sliding panel with the current title and play and pause buttons. Views and
 * panel state are kept in static fields, so the service and receivers can call static methods such
 * as updateUI and changeButton. Each of those returns at once unless the activity is between
 * onResume and onPause, which the showing field tracks. A song-change broadcast triggers updateUI,
 * and the saved background colour is applied on every resume.
 */
package com.galtedor.mymusicplayer.musicdownload.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedor.mymusicplayer.musicdownload.Fragments.FolderFragment;
import com.galtedor.mymusicplayer.musicdownload.Fragments.HomeFragment;
import com.galtedor.mymusicplayer.musicdownload.Fragments.RoundView_Fragment;
import com.galtedor.mymusicplayer.musicdownload.Fragments.SongsFragment;
import com.galtedor.mymusicplayer.musicdownload.Object.Constant;
import com.galtedor.mymusicplayer.musicdownload.Object.Controls;
import com.galtedor.mymusicplayer.musicdownload.Object.PlayerConstants;
import com.galtedor.mymusicplayer.musicdownload.Object.Song_Detail;
import com.galtedor.mymusicplayer.musicdownload.Object.Utils;
import com.galtedor.mymusicplayer.musicdownload.R;
import com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast.AdsService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * The main screen: a pager of home, all songs, albums, folders and artists, under a sliding panel
 * with the current song and its controls.
 */
public class MusicPlayerActivity extends AppCompatActivity {
    /**
     * Static so fragments and the static helpers below can reach the pager; it is reassigned on
     * every onCreate.
     */
    public static ViewPager viewPager;
    public static SlidingUpPanelLayout slidingLayout;
    /**
     * True only while the panel is fully expanded; changeButton hides both buttons then.
     */
    public static boolean isslideopen;
    public static Button btn_play, btn_Pause;
    static TextView txtSongName;
    /** The activity while it is showing, else null: the statics below do nothing then. */
    static MusicPlayerActivity showing;
    public int selectedItemposFolder;
    /**
     * Pager page to return to when back leaves a song list; it is set by getSongListPosition.
     */
    int songListPosition;
    /**
     * True while the pager holds the single song-list page instead of the five pages.
     */
    boolean showsSongList;

    /**
     * Registered for the SONG.CHANGE action in onCreate and removed in onDestroy, so it also fires
     * while paused; updateUI then returns early because showing is null.
     */
    BroadcastReceiver songChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI();
        }
    };
    /**
     * Listens through the local broadcast manager for sendAppInstalled; the appname extra names
     * the app in the toast.
     */
    BroadcastReceiver appInstalledReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, intent.getStringExtra("appname") + " installed", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Null songs selects PagerAdapter's five-page mode.
        viewPager.setAdapter(new PagerAdapter(null, null));
        txtSongName = (TextView) findViewById(R.id.txtSongName);
        btn_play = (Button) findViewById(R.id.btn_play);
        btn_Pause = (Button) findViewById(R.id.btn_Pause);
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Controls does nothing while the service has no player, and changeButton then
                // redraws from SONG_PAUSED either way.
                Controls.playControl(MusicPlayerActivity.this);
                changeButton();
            }
        });
        btn_Pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controls.pauseControl(MusicPlayerActivity.this);
                changeButton();
            }
        });
        findViewById(R.id.btn_headphone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MusicPlayerActivity.this, HeadphoneActivity.class));
            }
        });
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.slidingLayout);
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Collapsed, anchored or dragging states all count as closed, so the buttons show
                // again.
                isslideopen = newState == SlidingUpPanelLayout.PanelState.EXPANDED;
                if (isslideopen) {
                    // A new RoundView_Fragment replaces the previous one on every expansion.
                    getSupportFragmentManager().beginTransaction().replace(R.id.flRound, new RoundView_Fragment()).commit();
                }
                changeButton();
            }
        });
        registerReceiver(songChangeReceiver, new IntentFilter("SONG.CHANGE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(appInstalledReceiver, new IntentFilter("sendAppInstalled"));
        // A second startService on a running service only delivers another start command, so
        // recreating the activity does not start a second AdsService.
        startService(new Intent(this, AdsService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showing = this;
        String background = Utils.getFromUserDefaults(this, "background");
        // An empty string means no colour was ever chosen. Otherwise the value is the decimal int
        // saved by BackgroundActivity, for example "-1" parses to -1.
        if (!background.equals("")) {
            viewPager.setBackgroundColor(Integer.parseInt(background));
        }
        // Refreshes the title and buttons, because updates that arrived while paused were ignored.
        updateUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
        showing = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(songChangeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(appInstalledReceiver);
    }

    /** Back from a chosen list of songs brings the five pages back at the page it was opened from. */
    @Override
    public void onBackPressed() {
        if (showsSongList) {
            showsSongList = false;
            // A new adapter rebuilds the five pages before the saved page is selected; a list
            // opened from page 2 returns to page 2.
            viewPager.setAdapter(new PagerAdapter(null, null));
            viewPager.setCurrentItem(songListPosition);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Must be called before changePagerAdapterForAlbum; otherwise back returns to whatever page
     * was stored earlier, or 0.
     */
    public void getSongListPosition() {
        songListPosition = viewPager.getCurrentItem();
    }

    /**
     * Works for any song list: the pager shows one page of those songs, with headers chosen by
     * type.
     */
    public void changePagerAdapterForAlbum(ArrayList<Song_Detail> songs, Constant.SONG_LIST type) {
        showsSongList = true;
        viewPager.setAdapter(new PagerAdapter(songs, type));
    }

    /** Shows play while paused and pause while playing; neither while the panel is open. */
    public static void changeButton() {
        if (showing == null) return;
        // With the panel closed and the song paused, only play shows; while playing, only pause
        // shows; with the panel open, neither shows.
        btn_play.setVisibility(!isslideopen && PlayerConstants.SONG_PAUSED ? View.VISIBLE : View.GONE);
        btn_Pause.setVisibility(!isslideopen && !PlayerConstants.SONG_PAUSED ? View.VISIBLE : View.GONE);
    }

    /** Spins the panel's cover while playing. */
    public static void changeSlidePanelButton() {
        // Returns early until RoundView_Fragment.mpv has been set.
        if (showing == null || RoundView_Fragment.mpv == null) return;
        if (PlayerConstants.SONG_PAUSED) {
            RoundView_Fragment.mpv.stop();
        } else {
            RoundView_Fragment.mpv.start();
        }
    }

    public static void updateUI() {
        if (showing == null) return;
        // The bounds check skips the title when SONGS_LIST is empty or SONG_NUMBER points past its
        // end, leaving the previous text in place.
        if (PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()) {
            txtSongName.setText(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).title);
        }
        changeButton();
    }

    /** The five pages, or one page of the given songs. */
    class PagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<Song_Detail> songs;
        Constant.SONG_LIST type;

        PagerAdapter(ArrayList<Song_Detail> songs, Constant.SONG_LIST type) {
            super(getSupportFragmentManager());
            this.songs = songs;
            this.type = type;
        }

        @Override
        public Fragment getItem(int position) {
            // In song-list mode there is only one position, and it shows the given songs.
            if (songs != null) {
                return SongsFragment.newInstance(songs, type);
            }
            // Pages 1, 2 and 4 pass null, so SongsFragment loads all device songs ordered by
            // title, album or artist; page 3 lists FOLDER_LIST as it stands when the page is
            // created.
            switch (position) {
                case 0:
                    return HomeFragment.newInstance();
                case 1:
                    return SongsFragment.newInstance(null, Constant.SONG_LIST.ALLSONG);
                case 2:
                    return SongsFragment.newInstance(null, Constant.SONG_LIST.ALBUM);
                case 3:
                    return FolderFragment.newInstance(PlayerConstants.FOLDER_LIST, Constant.SONG_LIST.FOLDER);
                default:
                    return SongsFragment.newInstance(null, Constant.SONG_LIST.ARTIST);
            }
        }

        @Override
        public int getCount() {
            // Five pages when no songs were given, one otherwise.
            return songs == null ? 5 : 1;
        }
    }
}
