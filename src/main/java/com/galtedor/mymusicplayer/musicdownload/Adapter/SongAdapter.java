/*
 * Feeds songs to a sticky-header list: rows show title and artist, and each row's header comes
 * from header according to the list type. ALBUM groups by album name, ARTIST by artist name, and
 * every other type by the upper-cased first letter of the title. getHeaderId hashes the same
 * string, so consecutive rows with equal headers share one header.
 */
package com.galtedor.mymusicplayer.musicdownload.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtedor.mymusicplayer.musicdownload.Object.Constant;
import com.galtedor.mymusicplayer.musicdownload.Object.Song_Detail;
import com.galtedor.mymusicplayer.musicdownload.R;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Song rows (title, artist) under headers: the album, the artist, or else the title's first letter.
 */
public class SongAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    Context context;
    ArrayList<Song_Detail> songs;
    Constant.SONG_LIST type;

    public SongAdapter(Context context, ArrayList<Song_Detail> songs, Constant.SONG_LIST type) {
        this.context = context;
        this.songs = songs;
        this.type = type;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The built-in two-line layout provides text1 for the title and text2 for the artist.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(songs.get(position).title);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(songs.get(position).artist);
        return convertView;
    }

    /**
     * getHeaderView and getHeaderId both use this, so the text shown and the grouping always
     * agree. For ALLSONG, the title "hello" gives "H", and an empty title gives "", so untitled
     * songs share one group.
     */
    String header(int position) {
        Song_Detail song = songs.get(position);
        if (type == Constant.SONG_LIST.ALBUM) return song.album;
        if (type == Constant.SONG_LIST.ARTIST) return song.artist;
        return song.title.isEmpty() ? "" : song.title.substring(0, 1).toUpperCase();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_header, parent, false);
        }
        ((TextView) convertView).setText(header(position));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Equal header strings give equal ids, so titles starting with "h" or "H" both map to the
        // id of "H".
        return header(position).hashCode();
    }
}
