/*
 * Shows the current song's album art and, while a headset is plugged in, three choices that send
 * playback to the left ear, both ears or the right ear by setting the channel gains of the shared
 * player in SongService. onCreateView reads PlayerConstants.IS_HEADPHONE_PLUGGED once to decide
 * whether the balance row starts visible. After that, a headset-plug receiver shows or hides the
 * row as the plug state changes; it is registered in onCreateView and unregistered in
 * onDestroyView. Each choice outlines its own label in red and clears the other two. Unplugging
 * restores full gain on both sides and clears every outline.
 */
package com.galtedor.mymusicplayer.musicdownload.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedor.mymusicplayer.musicdownload.Object.PlayerConstants;
import com.galtedor.mymusicplayer.musicdownload.Object.Song_Detail;
import com.galtedor.mymusicplayer.musicdownload.Object.UtilFunctions;
import com.galtedor.mymusicplayer.musicdownload.R;
import com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast.CustomNotification;
import com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast.SongService;

public class EquilizerTunerFragment extends Fragment {
    ImageView ivMain;
    View view;
    CustomNotification customNotification;
    private MusicIntentReceiver myReceiver;
    RelativeLayout rlVol;
    TextView volLeft, volNormal, volRight,volTitle;

    public static EquilizerTunerFragment newInstance() {
        EquilizerTunerFragment fragment = new EquilizerTunerFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each created view has its own receiver
        // for exactly as long as the view exists.
        getActivity().unregisterReceiver(myReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.equilizer_tuner_layout, container, false);
        ivMain = (ImageView) view.findViewById(R.id.ivMain);
        myReceiver = new MusicIntentReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // ACTION_HEADSET_PLUG is a sticky broadcast, so the last plug state can reach the receiver
        // as soon as it is registered. It is registered each time the view is created and
        // unregistered when the view is destroyed.
        getActivity().registerReceiver(myReceiver, filter);


        rlVol = (RelativeLayout) view.findViewById(R.id.ll_headset);
        volTitle= (TextView) view.findViewById(R.id.rr);
        // When no headset is reported, the row and title keep the visibility the layout gives them
        // and only a hint toast appears; the receiver can still reveal them later.
        if(PlayerConstants.IS_HEADPHONE_PLUGGED){
            volTitle.setVisibility(View.VISIBLE);
            rlVol.setVisibility(View.VISIBLE);
        }else {
            Toast.makeText(getActivity(),"Please attach HeadPhone to see options",Toast.LENGTH_SHORT).show();
        }
        volLeft = (TextView) view.findViewById(R.id.volLeft);
        volNormal = (TextView) view.findViewById(R.id.volNormal);
        volRight = (TextView) view.findViewById(R.id.volRight);

        // Each click handler updates the outlines first and the gains second, so the outline
        // changes even when no player exists yet.
        volLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundTextViewDrawable(volLeft);
                setBackgroundNull(volNormal);
                setBackgroundNull(volRight);
                // MediaPlayer.setVolume takes left and right gains from 0 to 1, so (1, 0) is left
                // only. A paused player takes the balance too and keeps it when it resumes.
                if(SongService.mp!=null)
                {
                    SongService.mp.setVolume(1.0F,0.0F);
                }

            }
        });
        // Full gain on both channels, the same state headsetUnplugged restores.
        volNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundTextViewDrawable(volNormal);
                setBackgroundNull(volLeft);
                setBackgroundNull(volRight);
                if(SongService.mp!=null)
                {
                    SongService.mp.setVolume(1.0F,1.0F);
                }

            }
        });
        // Mirror of the left choice: gains (0, 1) silence the left channel.
        volRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setBackgroundTextViewDrawable(volRight);
                setBackgroundNull(volNormal);
                setBackgroundNull(volLeft);
                if(SongService.mp!=null) {
                    SongService.mp.setVolume(0.0F, 1.0F);
                }

            }
        });
        customNotification = new CustomNotification(getActivity());
        // Runs after the listeners are attached; any failure while loading art is caught inside
        // updtaeUi, so the view is still returned.
        updtaeUi();
        return view;

    }


    /**
     * Takes the current song as SONGS_LIST[SONG_NUMBER], fetches its album art by albumId and sets
     * it as the image view's background. If no art is found, the bundled default art is used
     * instead. An out-of-range index or any other exception is printed and leaves the image
     * unchanged.
     */
    public void updtaeUi() {
        try {
            Song_Detail data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            Bitmap albumArt = UtilFunctions.getAlbumart(getActivity(), data.albumId);
            BitmapDrawable bd;
            if (albumArt == null) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_album_art);
                bd = new BitmapDrawable(getResources(), bmp);
            } else {
                bd = new BitmapDrawable(getResources(), albumArt);
            }
            // setBackground exists only from API 16 (Jelly Bean); older releases need
            // setBackgroundDrawable. The two helper methods below use the same split.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                ivMain.setBackgroundDrawable(bd);
            } else {
                ivMain.setBackground(bd);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An inner class, so it can call this fragment's methods directly. The "state" extra is 0 for
     * unplugged and 1 for plugged; a missing extra reads as -1 and is only logged.
     */
    public class MusicIntentReceiver extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals(
                    Intent.ACTION_HEADSET_PLUG)) {
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        headsetUnplugged();
                        break;
                    case 1:
                        headsetPlugged();
                        break;
                    default:
                        Log.d("", "I have no idea what the headset state is");
                }
            }
        }
    }

    /**
     * Only reveals the row; the gains and outlines are left as they are, so the player keeps its
     * current balance.
     */
    public void headsetPlugged(){
        rlVol.setVisibility(View.VISIBLE);
        volTitle.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(),"Headset plugged in! Now you can set left or right speaker play in Headset",Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the row and resets both gains to 1, so a one-sided balance chosen earlier does not
     * stay in effect once it can no longer be changed here. Any exception is printed and ignored.
     */
    public void headsetUnplugged(){
        try {
            rlVol.setVisibility(View.GONE);
            volTitle.setVisibility(View.GONE);
            Toast.makeText(getActivity(),"Headset unplugged in!",Toast.LENGTH_SHORT).show();
            if (SongService.mp != null) {
                SongService.mp.setVolume(1, 1);
            }
            setBackgroundNull(volLeft);
            setBackgroundNull(volRight);
            setBackgroundNull(volNormal);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Removes the selection outline, using the same API 16 split as updtaeUi.
     */
    public void setBackgroundNull(TextView tv) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            tv.setBackgroundDrawable(null);
        } else {
            tv.setBackground(null);
        }
    }
    /**
     * Applies the red_border_vol drawable that marks the selected balance choice.
     */
    public void setBackgroundTextViewDrawable(TextView tv) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_border_vol));
        } else {
            tv.setBackground(getResources().getDrawable(R.drawable.red_border_vol));
        }
    }

}
