package com.lanroro.romanticringtones;

import static org.junit.Assert.*;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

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

    @Test
    public void startsMainScreen() {
        for (int n = 1; n <= 30; n++) {
            assertTrue(view("ringtone" + n).isShown());
            assertEquals("Ringtone " + n, ((TextView) view("text" + n)).getText());
        }
        assertTrue(view("stop").isShown() && view("help").isShown() && view("moreapps").isShown());
    }
}
