/*
 * Hosts human vibration effects, ground vibration limits and sound pressure levels as three tabs
 * after applying the saved language. The language comes from the updateLocale override, which runs
 * from LocaleActivity.onCreate and again right after the layout is inflated. setupTabs then
 * creates a LocalActivityManager, attaches it to the TabHost and restores it before adding the
 * tabs. Every later lifecycle callback forwards to that manager so the embedded activities follow
 * this one.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.VerticalTextView;

import java.util.Locale;

/*
	This activity wraps all vibration info under tabs. It wraps
	VibrationEffectsOnHumansActivity,TypicalSoundPressureLevelsActivity
	and GroundVibrationLimitsActivity
*/
public class VibrationTabbedActivity extends LocaleActivity {

	TabHost tabHost;
	LocalActivityManager mLocalActivityManager;
	
	//setup vibration tabhost
	private void setupTabs(Bundle savedInstanceState){
		try {
			tabHost = (TabHost)findViewById(R.id.VibrationTabHost);
			TabHost.TabSpec tabVibration = tabHost.newTabSpec("vibration");
			TabHost.TabSpec tabGroundVibrationLimits = tabHost.newTabSpec("pressure");
			TabHost.TabSpec tabSoundPressure = tabHost.newTabSpec("groundvibrationlimits");
			
			tabVibration.setIndicator("Human impact");
			tabVibration.setContent(new Intent(this,VibrationEffectsOnHumansActivity.class));
			tabSoundPressure.setIndicator("Air press.");
			tabSoundPressure.setContent(new Intent(this,TypicalSoundPressureLevelsActivity.class));
			tabGroundVibrationLimits.setIndicator("Vibr. limits");
			tabGroundVibrationLimits.setContent(new Intent(this,GroundVibrationLimitsActivity.class));
			
			
			// The host must be set up with this manager before addTab, because intent tabs start
			// their activities through it.
			mLocalActivityManager = new LocalActivityManager(this, false);
			tabHost.setup(mLocalActivityManager);
			mLocalActivityManager.dispatchCreate(savedInstanceState);
			
			//now add the tabs to the tabhost
			tabHost.addTab(tabVibration);
			// The order of addTab calls sets the displayed order: human impact, vibration limits,
			// then air pressure.
			tabHost.addTab(tabGroundVibrationLimits);
			tabHost.addTab(tabSoundPressure);
		}catch(Exception ex){
			
		}
	}
	
	public void OnVibrationTabbedBackButton_Click(View v){
		finish();
	}
	
	/**
	 * Uses the same preference key as the other vibration screens, and each call also resets the
	 * process default locale.
	 */
	@Override
	public void updateLocale() {
		// update the locale 
		try {
			  SharedPreferences prefs = getSharedPreferences("CommonPrefs",
		                Activity.MODE_PRIVATE);
		        String value = prefs.getString("Language", "");
		        Log.e("Loadlocale lang", value);
		        Locale locale = new Locale(value);
		        Locale.setDefault(locale);
		        Configuration config = new Configuration();
		        config.locale = locale;
		        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		        Log.e("locale", locale.toString());
		    } catch (Exception e) {
		        Toast.makeText(this, "Error loading locale",Toast.LENGTH_LONG).show();
		        Log.e("exception ",e.toString());
		    }
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vibration_tabbed);
		// Second application of the locale; the first already ran from super.onCreate through this
		// override.
		updateLocale();
		setupTabs(savedInstanceState);
		((VerticalTextView)findViewById(R.id.verticalVibrationText)).setText(getString(R.string.vibration_control_sidebar_string));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLocalActivityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing lets the manager tell a final close of the child activities from a temporary
		// pause.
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
