/*
 * Adapts a list of folder paths for a sticky-header list. Each row shows the last path segment and
 * each header shows the parent path, so consecutive folders sharing a parent fall under one
 * header. Header ids are the hash of that parent string, so the text shown and the grouping always
 * agree.
 */
package com.galtedor.mymusicplayer.musicdownload.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtedor.mymusicplayer.musicdownload.R;

import java.io.File;
import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Music folder rows (the folder's name) under headers of the path that holds them.
 */
public class FolderAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    Context context;
    ArrayList<String> folders;

    public FolderAdapter(Context context, ArrayList<String> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses the recycled row when one is given; the built-in one-line layout supplies
            // text1.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(new File(folders.get(position)).getName());
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_header, parent, false);
        }
        ((TextView) convertView).setText(new File(folders.get(position)).getParent());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // String.valueOf turns a null parent, as for a bare name like "a", into "null", so
        // hashCode cannot fail. "/x/y" and "/x/z" share the id of "/x".
        return String.valueOf(new File(folders.get(position)).getParent()).hashCode();
    }
}
