/*
 * Shows a fixed information page: on creation the activity only inflates its layout, and it keeps
 * no state and handles no input of its own.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.os.Bundle;

import bme.aright.blastingguide.R;

/**
 * Seismograph page: how blasts are monitored for ground vibration and air overpressure. Started
 * from MainMenu.
 */
public class SeismographActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seismograph);
    }
}
