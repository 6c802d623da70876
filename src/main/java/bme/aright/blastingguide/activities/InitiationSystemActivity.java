package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.VerticalTextView;

/**
 * Shows two tabs, and each tab runs a whole activity inside this one.
 */
public class InitiationSystemActivity extends Activity {
    private TabHost tabHost;
    private LocalActivityManager mLocalActivityManager;
    private void setupTabs(Bundle savedInstance)
    {
        try
        {
            tabHost = (TabHost) findViewById(R.id.InitiationSystemsTabbedTabHost);

            TabHost.TabSpec tab1 = tabHost.newTabSpec("axxis");
            TabHost.TabSpec tab2 = tabHost.newTabSpec("other");

            tab1.setIndicator("AXXIS");
            Intent myIntent1 = new Intent(this, AxxisInitiationSystemActivity.class);
            tab1.setContent(myIntent1);

            tab2.setIndicator("Other");
            Intent myIntent2 = new Intent(this, OtherInitiationSystemsActivity.class);
            tab2.setContent(myIntent2);


            // TabHost needs this manager before tabs with Intent content are added. Passing false
            // allows more than one child activity alive at once. dispatchCreate hands saved state
            // to those children.
            mLocalActivityManager = new LocalActivityManager(this, false);
            tabHost.setup(mLocalActivityManager);
            mLocalActivityManager.dispatchCreate(savedInstance);
            // Add the tabs to  the TabHost to display.
            tabHost.addTab(tab1);
            tabHost.addTab(tab2);
        }
        catch(Exception ex)
        {
            // Setup errors are swallowed, so the screen can appear with no tabs.
            ;
        }

    }

    /**
     * Takes a View argument so it can be bound as a click handler.
     */
    public void OnInitiationSystemsTabbedBackButton_Click(View v)
    {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiation_system);
        // Runs after setContentView because the TabHost is looked up in the inflated layout.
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
