/*
 * Only inflates activity_blasting_equations; the fragment declared in that layout supplies the
 * list and its taps, and this activity keeps no state.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.os.Bundle;

import bme.aright.blastingguide.R;

/**
 * Hosts BlastingFormulaeFragment (declared in the layout), whose rows open
 * SingleBlastingFormulaeActivity. Started from MainMenu.
 */
public class BlastingEquationsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blasting_equations);
    }
}
