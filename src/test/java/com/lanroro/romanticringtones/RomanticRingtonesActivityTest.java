/*
 * Robolectric tests drive the launcher activity through its views and check results through
 * shadows. Before each test, start resolves the activity from a launcher intent for the package
 * and sets it up. tap clicks a view by resource name and returns the activity's player, and pick
 * long-presses a ringtone and then chooses a context-menu entry by index. Going by these tests,
 * index 0 saves, and indexes 1 to 3 set the notification, ringtone and alarm.
 */
package com.lanroro.romanticringtones;

import static android.media.RingtoneManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import android.app.*;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.widget.TextView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowMediaPlayer.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RomanticRingtonesActivityTest {
    private Activity activity;

    @Before
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.lanroro.romanticringtones");
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
        activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
    }

    private View view(String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private MediaPlayer tap(String name) {
        view(name).performClick();
        // The field is private, so it is read by reflection, and null means no sound is playing.
        return ReflectionHelpers.getField(activity, "player");
    }

    private void pick(int n, int item) {
        view("ringtone" + n).performLongClick();
        // Robolectric shows the context menu as an AlertDialog, so clicking its item at that index
        // chooses the menu entry.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    @Test
    public void startsMainScreen() {
        for (int n = 1; n <= 30; n++) {
            assertTrue(view("ringtone" + n).isShown());
            assertEquals("Ringtone " + n, ((TextView) view("text" + n)).getText());
        }
        assertTrue(view("stop").isShown() && view("help").isShown() && view("moreapps").isShown());
    }

    @Test
    public void tapPlaysItsRingtoneAndStopReleasesIt() {
        // Each shadow player needs media info for its source, and an empty MediaInfo is enough for
        // any raw id.
        ShadowMediaPlayer.setMediaInfoProvider(new MediaInfoProvider() {
            public MediaInfo get(DataSource source) {
                return new MediaInfo();
            }
        });
        assertNull(tap("stop"));
        MediaPlayer first = tap("ringtone2");
        MediaPlayer second = tap("ringtone30");
        assertEquals(R.raw.r_02, shadowOf(first).getSourceResId());
        // Tapping ringtone30 released the first player, which leaves it in the END state.
        assertEquals(State.END, shadowOf(first).getState());
        assertEquals(R.raw.r_30, shadowOf(second).getSourceResId());
        assertTrue(second.isPlaying());
        assertNull(tap("stop"));
        assertEquals(State.END, shadowOf(second).getState());
    }

    @Test
    public void helpAndMoreApps() {
        tap("help");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("long-press"));
        tap("moreapps");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://search?q=pub:"));
    }

    @Test
    public void saveCopiesTheRingtone() throws Exception {
        pick(7, 0);
        File saved = new File(Environment.getExternalStorageDirectory(), "media/audio/ringtones/r_07.wav");
        // The copy must match the raw resource file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("src/main/res/raw/r_07.wav").toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void setAsMakesTheSoundTheDefaultOfItsKindOnly() {
        int[] types = {TYPE_NOTIFICATION, TYPE_RINGTONE, TYPE_ALARM};
        String[] kinds = {Media.IS_NOTIFICATION, Media.IS_RINGTONE, Media.IS_ALARM};
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        for (int i = 0; i < 3; i++) {
            pick(5, i + 1);
            // The i-th insert belongs to the i-th pick and carries that kind's flag.
            assertTrue(inserts.get(i).getContentValues().getAsBoolean(kinds[i]));
            for (int j = 0; j < 3; j++) {
                // The expected default is the j-th insert's URI with row id j + 1, since the
                // shadow resolver numbers inserted rows from 1. For example, at i = 1 the
                // notification default is the first URI plus 1, the ringtone default is the second
                // URI plus 2, and the alarm default is still null.
                Uri inserted = j <= i ? Uri.withAppendedPath(inserts.get(j).getUri(), "" + (j + 1)) : null;
                assertEquals(inserted, getActualDefaultRingtoneUri(activity, types[j]));
            }
        }
    }

    @Test
    public void unwritableStorageChangesNoDefault() throws Exception {
        // A plain file named media stops the ringtones directory from being created, so opening
        // the output stream fails and save returns null.
        new File(Environment.getExternalStorageDirectory(), "media").createNewFile();
        pick(3, 3);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not save"));
        // Index 3 asked for an alarm, and after the failed save no alarm default exists.
        assertNull(getActualDefaultRingtoneUri(activity, TYPE_ALARM));
    }
}
