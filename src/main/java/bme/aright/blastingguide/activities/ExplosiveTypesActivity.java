/*
 * Only inflates activity_explosive_types; it extends FragmentActivity because the fragment
 * declared in that layout is a support fragment, which a plain Activity cannot host.
 */
package bme.aright.blastingguide.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import bme.aright.blastingguide.R;

/**
 * Hosts ExplosiveListFragment (a support fragment, declared in the layout), whose rows open
 * SingleExplosiveActivity. Started from MainMenu.
 */
public class ExplosiveTypesActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explosive_types);
    }
}
