/*
 * Displays either the songs handed to newInstance or, when none were given, all music on the
 * device, ordered to suit the header grouping of its type. A tap publishes the whole list and the
 * tapped index to PlayerConstants and starts SongService, which plays from that index. newInstance
 * sets the fields directly rather than through arguments, so they exist only on the instance it
 * built.
 */
package com.galtedor.mymusicplayer.musicdownload.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galtedor.mymusicplayer.musicdownload.Adapter.SongAdapter;
import com.galtedor.mymusicplayer.musicdownload.Object.Constant;
import com.galtedor.mymusicplayer.musicdownload.Object.PlayerConstants;
import com.galtedor.mymusicplayer.musicdownload.Object.Song_Detail;
import com.galtedor.mymusicplayer.musicdownload.Object.UtilFunctions;
import com.galtedor.mymusicplayer.musicdownload.R;
import com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast.SongService;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * A list of songs under sticky headers. Without given songs it shows all of the device's songs,
 * ordered for its type. Tapping a song plays the list from that song.
 */
public class SongsFragment extends Fragment {
    ArrayList<Song_Detail> songs;
    Constant.SONG_LIST type;

    public static SongsFragment newInstance(ArrayList<Song_Detail> songs, Constant.SONG_LIST type) {
        SongsFragment fragment = new SongsFragment();
        fragment.songs = songs;
        fragment.type = type;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_songs, container, false);
        if (songs == null) {
            // Sorting by the field the headers use keeps equal headers adjacent. FOLDER and
            // ALLSONG fall through to title order, which matches SongAdapter's first-letter
            // headers.
            String order = type == Constant.SONG_LIST.ALBUM ? MediaStore.Audio.Media.ALBUM
                    : type == Constant.SONG_LIST.ARTIST ? MediaStore.Audio.Media.ARTIST : MediaStore.Audio.Media.TITLE;
            // The loaded list is kept in songs, so a later onCreateView on this instance reuses it
            // instead of querying again.
            songs = UtilFunctions.getAllSongs(getActivity(), order);
        }
        ExpandableStickyListHeadersListView list = (ExpandableStickyListHeadersListView) view.findViewById(R.id.list);
        list.setAdapter(new SongAdapter(getActivity(), songs, type));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is shared by reference, so the player walks exactly what this page
                // shows, starting from the tapped row's position.
                PlayerConstants.SONGS_LIST = songs;
                PlayerConstants.SONG_NUMBER = position;
                // startService reaches onStartCommand even when the service is already running, so
                // each tap restarts playback at the new song.
                getActivity().startService(new Intent(getActivity(), SongService.class));
            }
        });
        return view;
    }
}
