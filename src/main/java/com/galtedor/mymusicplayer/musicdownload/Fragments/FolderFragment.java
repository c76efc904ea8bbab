/*
 * Lists the device's music folders from the shared PlayerConstants.FOLDER_LIST, running a
 * directory scan first when that list is empty. Tapping a folder loads its audio files into
 * PlayerConstants.SONGS_LIST and asks MusicPlayerActivity to switch its pager to that song list.
 * While the view exists, a single-thread scheduler shows a Google Mobile Ads interstitial every 30
 * seconds if one has finished loading; onDestroyView shuts the scheduler down. The activity's
 * selectedItemposFolder stores the last tapped position so the list can scroll back to it when the
 * view is rebuilt.
 */
package com.galtedor.mymusicplayer.musicdownload.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galtedor.mymusicplayer.musicdownload.Activity.MusicPlayerActivity;
import com.galtedor.mymusicplayer.musicdownload.Adapter.FolderAdapter;
import com.galtedor.mymusicplayer.musicdownload.Object.Constant;
import com.galtedor.mymusicplayer.musicdownload.Object.PlayerConstants;
import com.galtedor.mymusicplayer.musicdownload.Object.Song_Detail;
import com.galtedor.mymusicplayer.musicdownload.Object.UtilFunctions;
import com.galtedor.mymusicplayer.musicdownload.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class FolderFragment extends Fragment {
    /**
     * Static, so it is shared by every instance and holds the list of the most recently created
     * view.
     */
    public static ExpandableStickyListHeadersListView Song_listview;
    public ArrayList<String> folder_details = new ArrayList<>();
    FolderAdapter adapter;
    Constant.SONG_LIST type;
    InterstitialAd mInterstitialAd;
    ScheduledExecutorService scheduler;

    /**
     * The folder list passed in is only a starting value, because onCreateView replaces it with
     * PlayerConstants.FOLDER_LIST; type is passed on unchanged when a folder is opened.
     */
    public static FolderFragment newInstance(ArrayList<String> folder_details, Constant.SONG_LIST type) {
        FolderFragment fragment = new FolderFragment();
        fragment.folder_details = folder_details;
        fragment.type = type;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_songs, container, false);
        // Starts the first load so an ad can be ready by the first tick, 30 seconds after the view
        // is created.
        prepareAd();
        scheduler =
                Executors.newSingleThreadScheduledExecutor();

        // Every 30 seconds show the interstitial if it is ready, then load a new one, until the
        // view is destroyed
        scheduler.scheduleAtFixedRate
                (new Runnable() {
                    public void run() {
                        Log.i("hello", "world");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This work is posted to the UI thread, where the ad object is
                                // used. A fresh ad is requested after every tick whether or not
                                // one was shown, and it replaces mInterstitialAd.
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                } else {
                                    Log.d("TAG", " Interstitial not loaded");
                                }
                                prepareAd();
                            }
                        });

                    }
                }, 30, 30, TimeUnit.SECONDS);

        // An empty shared list triggers a scan; a non-empty list is reused as it is.
        if (PlayerConstants.FOLDER_LIST.size() <= 0) {
            UtilFunctions.getSongsDirectoryWise(getActivity());
        }
        Song_listview = (ExpandableStickyListHeadersListView) view.findViewById(R.id.list);
        // The adapter and the click handler share this list reference, so a clicked position
        // indexes the same list the adapter shows.
        folder_details = PlayerConstants.FOLDER_LIST;
        adapter = new FolderAdapter(getActivity(), folder_details);
        Song_listview.setAdapter(adapter);
        Song_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String folder_name = folder_details.get(position);
                ((MusicPlayerActivity) getActivity()).getSongListPosition();
                ((MusicPlayerActivity) getActivity()).selectedItemposFolder = position;
                // The tapped folder's songs become the global song list before the pager is
                // switched, so code that reads SONGS_LIST afterwards sees this folder.
                ArrayList<Song_Detail> song_details = UtilFunctions.getAudioFilesFromDirectory(getActivity(), folder_name);

                PlayerConstants.SONGS_LIST = song_details;
                ((MusicPlayerActivity) getActivity()).changePagerAdapterForAlbum(song_details, type);
            }
        });
        // Restores the row that the click handler saved in the activity.
        scrollListView(((MusicPlayerActivity)getActivity()).selectedItemposFolder);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the 30-second ticks; without this call the task would keep running after the view
        // is gone.
        scheduler.shutdownNow();
    }

    public void scrollListView(int pos) {
        Song_listview.setSelection(pos);
    }



    /**
     * Creates a new interstitial on each call instead of reloading the old one and starts loading
     * it; isLoaded stays false until that load completes.
     */
    public void prepareAd() {
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }


}
