/*
 * Shows the static about layout and nothing else: no state, no listeners, and everything displayed
 * comes from activity_about_bme.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.os.Bundle;

import bme.aright.blastingguide.R;

/**
 * About page: who provides the app and what it holds. Started from MainMenu.
 */
public class AboutBmeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_bme);
    }
}
