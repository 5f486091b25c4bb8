package com.lanroro.romanticringtones;

import android.app.Activity;
import android.os.*;
import android.widget.*;

public class RomanticRingtonesActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        for (int n = 1; n <= 30; n++) {
            ((TextView) findViewById(getResources().getIdentifier("text" + n, "id", getPackageName()))).setText("Ringtone " + n);
        }
    }
}
