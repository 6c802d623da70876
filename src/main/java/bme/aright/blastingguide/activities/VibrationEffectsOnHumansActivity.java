/*
 * Shows a fixed screen on vibration effects on humans, applying the saved language itself through
 * Locale and Configuration.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import bme.aright.blastingguide.R;

import java.util.Locale;

public class VibrationEffectsOnHumansActivity extends LocaleActivity {

	
	/**
	 * Called from LocaleActivity.onCreate through super.onCreate, so the language is applied
	 * before the layout below is inflated.
	 */
	@Override
	public void updateLocale() {
		// update the locale 
		try {
			  SharedPreferences prefs = getSharedPreferences("CommonPrefs",
		                Activity.MODE_PRIVATE);
		        // The empty default is used when the preferences hold no language.
		        String value = prefs.getString("Language", "");
		        Log.e("Loadlocale lang", value);
		        Locale locale = new Locale(value);
		        // Changes the process-wide default locale, not only this activity's resources.
		        Locale.setDefault(locale);
		        Configuration config = new Configuration();
		        config.locale = locale;
		        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		        Log.e("locale", locale.toString());
		    } catch (Exception e) {
		        // Errors are reported by a toast and logged; the screen still loads with the
		        // existing configuration.
		        Toast.makeText(this, "Error loading locale",Toast.LENGTH_LONG).show();
		        Log.e("exception ",e.toString());
		    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vibration_effects_on_humans);
		
	}

	
}
