/*
 * Shows the ground vibration limits layout and overrides LocaleActivity's updateLocale to apply a
 * stored language. updateLocale reads "Language" from the private "CommonPrefs" preferences, sets
 * it as the JVM default Locale and pushes it into the base context's resources.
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

public class GroundVibrationLimitsActivity extends LocaleActivity {

    @Override
    public void updateLocale()
    {

        try
        {
            SharedPreferences prefs=this.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);

            String lang =prefs.getString("Language","");
            Log.e("Loadlocale lang",lang);
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            // A fresh Configuration is built, so only its locale is set before
            // updateConfiguration, unlike MainActivity.applyLocale, which edits the current one.
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

            Log.e("locale",locale.toString());
        }
        catch(Exception e)
        {
            // On any failure the locale is left as it was and the error is shown as a toast and
            // logged.
            Toast.makeText(this, "Error loading locale", Toast.LENGTH_LONG).show();
            Log.e("exception ",e.toString());
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ground_vibration_limits);
    }
}
