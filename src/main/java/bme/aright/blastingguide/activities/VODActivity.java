/*
 * Shows a fixed information page by inflating one layout at creation; it keeps no state and
 * handles no input.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.os.Bundle;

import bme.aright.blastingguide.R;

/**
 * Velocity of detonation (VOD) page. Started from MainMenu.
 */
public class VODActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod);
    }
}
