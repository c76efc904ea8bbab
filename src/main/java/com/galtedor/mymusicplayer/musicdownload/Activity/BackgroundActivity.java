/*
 * Lets the user pick the main screen's background colour. It stacks one full-width strip per
 * colour of the backgrounds array, each strip the same height. A tap saves that strip's colour and
 * closes the screen, and MusicPlayerActivity reads the value back in onResume.
 */
package com.galtedor.mymusicplayer.musicdownload.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.galtedor.mymusicplayer.musicdownload.Object.Utils;
import com.galtedor.mymusicplayer.musicdownload.R;

/**
 * Offers the backgrounds of the main screen; a tap keeps the chosen one.
 */
public class BackgroundActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int color : getResources().getIntArray(R.array.backgrounds)) {
            View background = new View(this);
            background.setBackgroundColor(color);
            // The tag carries the colour int, so onClick can save it without working out which
            // strip was tapped.
            background.setTag(color);
            background.setOnClickListener(this);
            // Height 0 with weight 1 splits the screen evenly among the colours; with an empty
            // array nothing is shown.
            layout.addView(background, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        // The colour is stored as the decimal string of the int, so -1 is saved as "-1", which
        // MusicPlayerActivity parses back with Integer.parseInt.
        Utils.saveToUserDefaults(this, "background", String.valueOf(v.getTag()));
        finish();
    }
}
