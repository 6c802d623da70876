/*
 * Everything happens on the button press: getStarted rejects the prompt entry, stores the chosen
 * country and units encrypted, and inserts a user row. That row holds the email extra, the units
 * code, the device's ANDROID_ID, the last known address from lastAddress and the current time as
 * text. MainActivity then opens and this screen finishes. onCreate only fills the spinner from
 * CountryData.countries and connects the button. hasNetworkConnection is a static check that needs
 * only a Context.
 */
package bme.aright.blastingguide.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.CountryData;
import bme.aright.blastingguide.utility.EncryptedPrefs;

/**
 * Last registration step, started by OnBoarding_Register (which has stored Name, Email and Company)
 * with the "name", "email" and "company" extras. The user picks a country and the units; Country and
 * Language are then stored, which completes what LandingScreenActivity checks to skip registration,
 * the user's row is recorded, and MainActivity opens.
 */
public class OnBoarding_Get_Started extends AppCompatActivity {

    /**
     * Filled from CountryData.countries in onCreate; getStarted reads both its position and its
     * selected text.
     */
    Spinner countrySpinner;
    /**
     * Checked stores imperial units, unchecked stores metric.
     */
    RadioButton imperialRadio;

    /**
     * True when the device has a connected network.
     */
    public static boolean hasNetworkConnection(Context context) {
        // getActiveNetworkInfo returns null when no network is active, which the check below
        // treats as no connection.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private void getStarted() {
        // Position 0 of CountryData.countries is the prompt, not a country.
        if (countrySpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(this, "Please select your country", Toast.LENGTH_SHORT).show();
            return;
        }

        // Carries the extras from OnBoarding_Register; only "email" is read here.
        Intent data = getIntent();
        // Stored as the displayed country name, not as the spinner position.
        EncryptedPrefs.putEncrypted("Country", countrySpinner.getSelectedItem().toString());
        // The "Language" key also holds the units: "en" is metric and "fr" imperial.
        String units = imperialRadio.isChecked() ? "fr" : "en";
        EncryptedPrefs.putEncrypted("Language", units);
        // The user's row, read back by SettingsFragment when it saves the users record.
        new StudentDatabaseHelper(this).insertStudent(data.getStringExtra("email"), units,
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), lastAddress(), new Date().toString());

        // The row is inserted, including any geocoding done by lastAddress, before MainActivity is
        // started.
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this step from the back stack, so Back from MainActivity does not
        // return to registration.
        finish();
    }

    /**
     * The device's last known location reverse-geocoded and joined as SettingsFragment joins it, or
     * empty when there is none.
     */
    private String lastAddress() {
        // Without coarse location permission no provider is asked and the address stays empty.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are tried, in the order LocationManager lists them; the first
            // with a last fix that geocodes to an address decides the result.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location == null) continue;
                try {
                    // Asks the geocoder for at most one address.
                    List<Address> found = new Geocoder(this, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        return found.get(0).getAddressLine(0) + " " + found.get(0).getAddressLine(1) + " " + found.get(0).getAddressLine(2);
                    }
                } catch (IOException e) {
                    // A geocoder failure only moves on to the next provider; registration is never
                    // stopped.
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the application context rather than the activity, so the static field does not
        // keep this screen alive.
        MainActivity.appContext = getApplicationContext();
        setContentView(R.layout.activity_on_boarding_get_started);

        countrySpinner = findViewById(R.id.get_started_country_spinner);
        imperialRadio = findViewById(R.id.get_started_imperial_rb);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, CountryData.countries);
        // simple_spinner_item shows the closed spinner and simple_spinner_dropdown_item the open
        // list.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(adapter);

        // The listener only forwards to getStarted, where all checks and storing happen.
        findViewById(R.id.get_started_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStarted();
            }
        });
    }
}
