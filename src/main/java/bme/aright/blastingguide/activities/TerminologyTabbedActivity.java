/*
 * Hosts the bench and hole terminology activities as two tabs inside a TabHost. setupTabs creates
 * a LocalActivityManager, attaches it to the host and restores it from the saved state before the
 * tabs are added. Every later lifecycle callback forwards to that manager, so the embedded
 * activities are resumed, paused, stopped and destroyed together with this one.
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

/*
	This activity wrap the bench and hole terminology activities into tabs
*/
public class TerminologyTabbedActivity extends Activity {

	private TabHost tabHost;
	private LocalActivityManager mLocalActivityManager;
	
	
	//setup up tabhost
	private void setupTabs(Bundle savedInstance){
		try {
			tabHost = (TabHost)findViewById(R.id.TerminologyTabHost);
			TabHost.TabSpec tabBench = tabHost.newTabSpec("bench");
			TabHost.TabSpec tabHole = tabHost.newTabSpec("hole");
			
			tabBench.setIndicator("Bench");
			tabBench.setContent(new Intent(this,BenchTerminologyActivity.class));
			tabHole.setIndicator("Hole");
			tabHole.setContent(new Intent(this,HoleTerminologyActivity.class));
			
			// The host must be set up with this manager before addTab, because tabs with intent
			// content start their activities through it.
			mLocalActivityManager = new LocalActivityManager(this, false);
			tabHost.setup(mLocalActivityManager);
			mLocalActivityManager.dispatchCreate(savedInstance);
			//now add the tabs to the tabHost
			tabHost.addTab(tabBench);
			tabHost.addTab(tabHole);
		}catch(Exception ex){
			
		}
	}
	
	//listener for back button click
	public void OnTerminologyTabbedBackButton_Click(View v){
		finish();
	}
	// when the activity is first created
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terminology_tabbed);
		setupTabs(savedInstanceState);
		
		((VerticalTextView)findViewById(R.id.verticalTerminologyTabbedText)).setText(getString(R.string.bench_terminology_sidebar_string));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLocalActivityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the child activities are closing for good or only
		// pausing.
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
