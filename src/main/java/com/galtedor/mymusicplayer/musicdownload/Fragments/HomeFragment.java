/*
 * Acts as a home screen of shortcuts. Four tiles move MusicPlayerActivity's static viewPager to
 * pages 1, 2, 3 and 4, one tile opens BackgroundActivity, and one opens a dialog holding a Google
 * Mobile Ads native express ad. The fragment is the click listener for all six views and routes
 * each click through a single switch on the view id.
 */
package com.galtedor.mymusicplayer.musicdownload.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.galtedor.mymusicplayer.musicdownload.Activity.BackgroundActivity;
import com.galtedor.mymusicplayer.musicdownload.Activity.MusicPlayerActivity;
import com.galtedor.mymusicplayer.musicdownload.R;

public class HomeFragment extends Fragment implements View.OnClickListener {
    TextView txtintent;

    LinearLayout llalbum, llallsong, llfolder, llartist,lltheme;
    RelativeLayout lladgift;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        llallsong = (LinearLayout) view.findViewById(R.id.llallsong);
        llalbum = (LinearLayout) view.findViewById(R.id.llalbum);
        llfolder = (LinearLayout) view.findViewById(R.id.llfolder);
        llartist = (LinearLayout) view.findViewById(R.id.llartist);
        lltheme = (LinearLayout) view.findViewById(R.id.lltheme);
        lladgift = (RelativeLayout) view.findViewById(R.id.lladgift);

        llallsong.setOnClickListener(this);
        llalbum.setOnClickListener(this);
        llfolder.setOnClickListener(this);
        llartist.setOnClickListener(this);
        lltheme.setOnClickListener(this);
        lladgift.setOnClickListener(this);
        // The listeners set above are all this fragment, so every tile's click arrives in onClick
        // below.
        return view;
    }

    @Override
    public void onClick(View v) {
        // Page numbers go in the order all songs, albums, folders, artists, from 1 to 4.
        switch (v.getId()) {
            case R.id.llallsong:
                if (MusicPlayerActivity.viewPager != null) {
                    MusicPlayerActivity.viewPager.setCurrentItem(1);
                }
                break;
            case R.id.llalbum:
                MusicPlayerActivity.viewPager.setCurrentItem(2);
                break;
            case R.id.llfolder:
                MusicPlayerActivity.viewPager.setCurrentItem(3);
                break;
            case R.id.llartist:
                MusicPlayerActivity.viewPager.setCurrentItem(4);
                break;
            case R.id.lltheme:
                Intent i = new Intent(getActivity(), BackgroundActivity.class);
                startActivity(i);
                break;

            case R.id.lladgift:
                giftNativeAdd();
                break;
        }
    }

    /**
     * Builds the dialog from the cst_nativeadd layout and shows it before looking up the ad view,
     * because an AlertDialog's content view is only inflated once the dialog is shown. Calling
     * findViewById before show would not find the ad view.
     */
    public void giftNativeAdd() {
        AlertDialog builder = new AlertDialog.Builder(getActivity())
                .setView(R.layout.cst_nativeadd)
                .create();


        builder.show();
        NativeExpressAdView mAdView = (NativeExpressAdView)builder.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        builder.show();
    }

}
