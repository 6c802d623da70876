/*
 * Only inflates activity_fly_rock; listing and tap handling belong to the fragment declared in
 * that layout, and no state is kept here.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.os.Bundle;

import bme.aright.blastingguide.R;

/**
 * Hosts FlyRockFragment (declared in the layout), whose rows open SingleFlyRockActivity. Started
 * from MainMenu.
 */
public class FlyRockActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_rock);
    }
}
