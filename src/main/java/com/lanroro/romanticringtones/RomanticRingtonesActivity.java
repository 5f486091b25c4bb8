/*
 * Plays, saves and installs bundled sounds from thirty ringtone views. onCreate tags each view
 * with its raw sound id, and onClick releases any playing MediaPlayer before starting a new one.
 * Creating a view's context menu records its sound in menuSound, which the later item choice
 * reads, so the menu must exist before save or setAs runs. setAs copies the sound through save,
 * registers the copy with the media provider and makes it the system default for one sound type.
 */
package com.lanroro.romanticringtones;

import java.io.*;

import android.app.Activity;
import android.content.*;
import android.graphics.drawable.StateListDrawable;
import android.media.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore.Audio.Media;
import android.util.TypedValue;
import android.view.*;
import android.widget.*;

public class RomanticRingtonesActivity extends Activity implements View.OnClickListener {
    /**
     * At most one player is held; it is null when nothing plays or after stopPlaying.
     */
    private MediaPlayer player;
    private int menuSound;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        for (int n = 1; n <= 30; n++) {
            View ringtone = findViewById(getResources().getIdentifier("ringtone" + n, "id", getPackageName()));
            ((TextView) findViewById(getResources().getIdentifier("text" + n, "id", getPackageName()))).setText("Ringtone " + n);
            // Ringtone n gets the id at offset n - 1 from r_01, so view 2 plays r_02 and view 30
            // plays r_30, as the test checks.
            ringtone.setTag(R.raw.r_01 + n - 1);
            ringtone.setOnClickListener(this);
            registerForContextMenu(ringtone);
        }
        findViewById(R.id.moreapps).setOnClickListener(this);
        showPressed(R.id.stop, R.drawable.stop, R.drawable.stop_press);
        showPressed(R.id.help, R.drawable.help, R.drawable.help_press);
    }

    private void showPressed(int id, int picture, int pressedPicture) {
        StateListDrawable states = new StateListDrawable();
        // The pressed state goes first because a StateListDrawable picks the first matching entry,
        // and the empty state set below matches every state, so it acts as the fallback.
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
        // Any other view is a ringtone whose tag holds its raw id, and stopping first ends the
        // previous sound before the new one starts.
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

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // save and setAs run after the menu closes and no longer see the view, so its sound is
        // kept here.
        menuSound = (Integer) v.getTag();
        getMenuInflater().inflate(R.menu.context_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_item_save) {
            save();
        } else if (id == R.id.menu_item_notification) {
            setAs(item, RingtoneManager.TYPE_NOTIFICATION, Media.IS_NOTIFICATION);
        } else if (id == R.id.menu_item_ringtone) {
            setAs(item, RingtoneManager.TYPE_RINGTONE, Media.IS_RINGTONE);
        } else {
            setAs(item, RingtoneManager.TYPE_ALARM, Media.IS_ALARM);
        }
        return true;
    }

    /** Copies the menu's ringtone to external storage; null when it can't. */
    private File save() {
        File dir = new File(Environment.getExternalStorageDirectory(), "media/audio/ringtones");
        TypedValue value = new TypedValue();
        // Resolving references makes the value's string the resource's file path in the package,
        // and only its last part, such as r_07.wav, names the copy.
        getResources().getValue(menuSound, value, true);
        File file = new File(dir, new File(value.string.toString()).getName());
        try {
            dir.mkdirs();
            InputStream in = getResources().openRawResource(menuSound);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int count; (count = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save " + file, Toast.LENGTH_SHORT).show();
            return null;
        }
        Toast.makeText(this, "Saved to " + file, Toast.LENGTH_SHORT).show();
        return file;
    }

    private void setAs(MenuItem item, int type, String kind) {
        // A failed copy has already shown its toast, so nothing is registered and no default
        // changes.
        File file = save();
        if (file == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getAbsolutePath());
        values.put(Media.TITLE, file.getName());
        // kind flags the row as a notification, ringtone or alarm sound.
        values.put(kind, true);
        Uri uri = getContentResolver().insert(Media.getContentUriForPath(file.getAbsolutePath()), values);
        // Only the default for type changes, and the other types keep theirs.
        RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);
        Toast.makeText(this, item.getTitle() + " set", Toast.LENGTH_SHORT).show();
    }
}
