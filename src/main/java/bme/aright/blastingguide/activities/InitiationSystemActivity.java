/*
 * Hosts a two-tab screen whose tab contents are whole activities, the AXXIS and Other initiation
 * system screens, run inside this one through a LocalActivityManager. onCreate builds the tabs and
 * fills a vertical sidebar label. Each lifecycle override then forwards the same event to the
 * manager, so the embedded activities resume, pause, stop and are destroyed together with the
 * host.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.VerticalTextView;

public class InitiationSystemActivity extends Activity {
    private TabHost tabHost;
    private LocalActivityManager mLocalActivityManager;
    private void setupTabs(Bundle savedInstance)
    {
        try
        {
            tabHost = (TabHost) findViewById(R.id.InitiationSystemsTabbedTabHost);

            TabHost.TabSpec axxisTab = tabHost.newTabSpec("axxis");
            TabHost.TabSpec otherTab = tabHost.newTabSpec("other");

            axxisTab.setIndicator("AXXIS");
            axxisTab.setContent(new Intent(this, AxxisInitiationSystemActivity.class));

            otherTab.setIndicator("Other");
            otherTab.setContent(new Intent(this, OtherInitiationSystemsActivity.class));


            // Intent-based tab content needs an activity manager, so it is created, handed to
            // setup and given the saved state before any tab is added.
            mLocalActivityManager = new LocalActivityManager(this, false);
            tabHost.setup(mLocalActivityManager);
            mLocalActivityManager.dispatchCreate(savedInstance);
            // Add the tabs to  the TabHost to display.
            tabHost.addTab(axxisTab);
            tabHost.addTab(otherTab);
        }
        catch(Exception ex)
        {
            // Any failure while building the tabs is ignored and onCreate carries on.
            ;
        }

    }

    /**
     * Takes a View, the signature a layout android:onClick handler needs; finishing also ends the
     * embedded activities through onPause and onDestroy.
     */
    public void OnInitiationSystemsTabbedBackButton_Click(View v)
    {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiation_system);
        setupTabs(savedInstanceState);

        VerticalTextView verticalTV = (VerticalTextView)findViewById(R.id.verticalInitiationSystemsTabbedText);
        // get string and put it in to vertical text view
        verticalTV.setText(this.getString(R.string.initiation_systems_sidebar_string));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLocalActivityManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing() tells the manager whether the embedded activities are finishing too.
        mLocalActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocalActivityManager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalActivityManager.dispatchDestroy(isFinishing());
    }
}
