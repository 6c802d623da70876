/*
 * Hosts two tabs, each showing its own list activity, and keeps those child activities in step
 * with the host's lifecycle. setupTabs builds the tab specs, attaches a LocalActivityManager to
 * the TabHost and adds the tabs. The onResume, onPause, onStop and onDestroy overrides each
 * forward the matching event to that manager, so they rely on setupTabs having assigned it.
 */
package bme.aright.blastingguide.activities;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.VerticalTextView;

public class RulesOfThumbTabbedActivity extends LocaleActivity {
    private TabHost tabHost;
    /**
     * Owns the tab content activities. It is set once in setupTabs and used by every lifecycle
     * override below.
     */
    private LocalActivityManager localActivityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules_of_thumb_tabbed);
        updateLocale();
        setupTabs(savedInstanceState);

        // Logs the locale of the current resource configuration at error level, after updateLocale
        // has run.
        Log.e("locale currnt Rulesof",getResources().getConfiguration().locale.toString());

        VerticalTextView vertical = (VerticalTextView)findViewById(R.id.verticalRulesOfThumbTabbedText);
        vertical.setText(getString(R.string.rules_of_thumb_sidebar_string));
    }

    //+++++++++SETUP TABS+++++++++++++++++++++++++++++++++++++++++++++++
    private void setupTabs(Bundle savedInstanceState){
        try {
            tabHost = (TabHost)findViewById(R.id.RulesOfThumbTabHost);
            TabHost.TabSpec blastTab = tabHost.newTabSpec("blast");
            TabHost.TabSpec presplitTab = tabHost.newTabSpec("presplit");

            //main blasting tab
            blastTab.setIndicator("Bench");
            blastTab.setContent(new Intent(this,BlastRulesOfThumbExpandableListActivity.class));

            //presplit tab
            presplitTab.setIndicator("Presplit");
            presplitTab.setContent(new Intent(this,PresplitRulesOfThumbExpandableListActivity.class));

            // The false argument puts the manager in multi-activity mode, so both tab activities
            // can be kept alive at once.
            localActivityManager = new LocalActivityManager(RulesOfThumbTabbedActivity.this,false);
            // setup must receive the manager before addTab, because tabs whose content is an
            // Intent are started through it. dispatchCreate then hands over the saved state so the
            // child activities can be restored.
            tabHost.setup(localActivityManager);
            localActivityManager.dispatchCreate(savedInstanceState);
            tabHost.addTab(blastTab);
            tabHost.addTab(presplitTab);
        }catch (Exception e){

        }
    }

    public void OnRulesOfThumbTabbedBackButton_Click(View view){
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        localActivityManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes isFinishing so the child activities are told whether the host is going away for
        // good.
        localActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        localActivityManager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the child activities and tells them whether the host is finishing.
        localActivityManager.dispatchDestroy(isFinishing());
    }
}
