package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import bme.aright.blastingguide.utility.LocaleHelper;

/**
 * Base activity that applies the language stored in the preferences
 * when it is created
 */
public class LocaleActivity extends Activity {

	/**
	 * Subclasses may override this; the base onCreate still dispatches to their version.
	 */
	public void updateLocale() {
		// update the locale 
		try {
			  SharedPreferences prefs = getSharedPreferences("CommonPrefs",
		                Activity.MODE_PRIVATE);
		        String value = prefs.getString("Language", "");
		        Log.e("Loadlocale lang", value);
				LocaleHelper.setLocale(this, value);
				LocaleHelper.applyLocale(this, value);
		    } catch (Exception e) {
		        Toast.makeText(this, "Error loading locale",Toast.LENGTH_LONG).show();
		        Log.e("exception ",e.toString());
		    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before subclasses call setContentView, so their layouts inflate in the stored
		// language. On failure a toast shows and the screen keeps the current language.
		updateLocale(); //update the locale
	}
}
