package com.lanroro.romanticringtones;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;

public class RomanticRingtonesActivity extends Activity implements View.OnClickListener {
    private MediaPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        for (int n = 1; n <= 30; n++) {
            View ringtone = findViewById(getResources().getIdentifier("ringtone" + n, "id", getPackageName()));
            ((TextView) findViewById(getResources().getIdentifier("text" + n, "id", getPackageName()))).setText("Ringtone " + n);
            ringtone.setTag(R.raw.r_01 + n - 1);
            ringtone.setOnClickListener(this);
        }
        findViewById(R.id.moreapps).setOnClickListener(this);
        showPressed(R.id.stop, R.drawable.stop, R.drawable.stop_press);
        showPressed(R.id.help, R.drawable.help, R.drawable.help_press);
    }

    private void showPressed(int id, int picture, int pressedPicture) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(pressedPicture));
        states.addState(new int[0], getResources().getDrawable(picture));
        ImageButton button = (ImageButton) findViewById(id);
        button.setImageDrawable(states);
        button.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.stop:
            stopPlaying();
            break;
        case R.id.help:
            Toast.makeText(this, "Tap a ringtone to play it, long-press it to save it"
                    + " or set it as ringtone, notification or alarm.", Toast.LENGTH_LONG).show();
            break;
        case R.id.moreapps:
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:lanroro")));
            break;
        default:
            stopPlaying();
            player = MediaPlayer.create(this, (Integer) v.getTag());
            player.start();
        }
    }

    private void stopPlaying() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
