/*
 * Shows a fixed information page by inflating one layout when created; the activity keeps no state
 * and reacts to no input itself.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.os.Bundle;

import bme.aright.blastingguide.R;

/**
 * Stemming material page: which material to put in the collar of a blast hole. Started from MainMenu.
 */
public class StemmingMaterialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stemming_material);
    }
}
