/*
 * Presents the company directory as three tabs, each running its own region activity inside a
 * TabHost through a LocalActivityManager. setupTabs builds the tab specs, attaches the manager,
 * calls dispatchCreate, and only then adds the tabs. The lifecycle overrides pass resume, pause,
 * stop and destroy on to the manager so the embedded region activities track the host.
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

public class CompanyDirectoryTabbedActivity extends Activity {
    TabHost tabHost;
    LocalActivityManager manager;

    /**
     * Creates 3 tabs: Africa, Asia, and Australia. These tabs, in turn, display a list of countries
     * with contact information.
     */
    private void setupTabs(Bundle savedInstanceState){
        try
        {
            tabHost = (TabHost) findViewById(R.id.CompanyDirectoryTabHost);

            TabHost.TabSpec africaSpec = tabHost.newTabSpec("africa");
            TabHost.TabSpec asiaSpec = tabHost.newTabSpec("asia");
            TabHost.TabSpec australiaSpec = tabHost.newTabSpec("australia");

            africaSpec.setIndicator("Africa");
            africaSpec.setContent(new Intent(this,CompanyDirectoryAfrica.class));
            asiaSpec.setIndicator("Asia");
            asiaSpec.setContent(new Intent(this,CompanyDirectoryAsia.class));
            australiaSpec.setIndicator("Australia");
            australiaSpec.setContent(new Intent(this,CompanyDirectoryAustralia.class));

            // With singleMode false, the manager keeps each started region activity alive, rather
            // than only one at a time.
            manager = new LocalActivityManager(this,false);
            tabHost.setup(manager);
            // Must come after setup and before addTab, since adding an Intent-backed tab starts
            // its activity through the manager.
            manager.dispatchCreate(savedInstanceState);

            // The first tab added is the one shown when the screen opens.
            tabHost.addTab(africaSpec);
            tabHost.addTab(asiaSpec);
            tabHost.addTab(australiaSpec);
        }
        catch(Exception e)
        {

        }

    }
    public void OnCompanyDirectoryTabbedBackButton_Click(View view){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_directory_tabbed);
        VerticalTextView sideText = (VerticalTextView)findViewById(R.id.verticalCompanyDirectoryTabbedText);
        sideText.setText(getString(R.string.company_directory_sidebar_string));
        setupTabs(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding here and in the overrides below keeps the embedded activities in the same
        // lifecycle state as the host; pause and destroy also pass whether the host is finishing.
        manager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        manager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        manager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.dispatchDestroy(isFinishing());
    }
}
