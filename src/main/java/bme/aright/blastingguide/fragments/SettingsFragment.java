/*
 * Lets the user edit name, email, company and country and checks them on save. After a
 * confirmation dialog it stores them with EncryptedPrefs and, when INTERNET is granted, writes a
 * user document to the Firestore "users" collection keyed by the typed email. onCreateView builds
 * the views only while rootView is null, prefilling fields from stored preferences and, when a
 * location permission is already granted, requesting one location fix whose reverse-geocoded text
 * goes into the address field. The address, androidId, language and createdOn fields are shared
 * state: saveSettings overwrites them with the last row read from the local student database, if
 * any, and copies them into the Firestore record, after assigning userDocument for checkUserExists
 * to read.
 */
package bme.aright.blastingguide.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;
import bme.aright.blastingguide.activities.StudentDatabaseHelper;
import bme.aright.blastingguide.utility.AppUtils;
import bme.aright.blastingguide.utility.CountryData;
import bme.aright.blastingguide.utility.EncryptedPrefs;

import callback.ResponseCallback;
import dialog.OkMessageDialog;
import dialog.TwoButtonDialog;
import http.JsonHttp;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings screen: edits name, email, company and country, stores them encrypted in
 * EncryptedPrefs and, after confirmation, builds a user record from the form plus the local
 * student database.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    EditText fullNameField;
    EditText emailField;
    /**
     * Focus target holding no data: validation moves focus here so the real fields lose it, and
     * their focus listeners run again when the user taps back in.
     */
    EditText fakeField;
    EditText companyField;
    CardView saveButton;
    /**
     * Country read from preferences, used only to preselect the spinner.
     */
    String country = "";

    TextInputLayout fullNameLayout;
    TextInputLayout emailLayout;
    TextInputLayout companyLayout;
    private TextView locationLabel;
    /**
     * Filled by the location callback (platform geocoder or web service) and by saveSettings from
     * the database, then copied into the Firestore record.
     */
    String address;
    String androidId;
    String email;
    String userId;
    String language;
    StudentDatabaseHelper dbHelper;
    /**
     * Assigned in saveSettings; checkUserExists dereferences it, so it must run after that
     * assignment.
     */
    DocumentReference userDocument;
    Spinner countrySpinner;
    /**
     * Created once with the fragment object, so the userUpdatedOn value sent by saveSettings is
     * the fragment's construction time, not the time of the click.
     */
    Date timestamp = new Date();
    String createdOn;

    private LocationManager locationManager;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // A new database helper is made on every call, even when the cached view is reused.
        dbHelper = new StudentDatabaseHelper(getContext());
        timestamp.toString();

        // rootView survives across calls, so inflation, prefilling and listener setup happen only
        // the first time; later calls return the same view with whatever the user left in it.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_settings, container, false);
            // ANDROID_ID is read through the static MainActivity.instance; saveSettings may later
            // replace it with a value from the database.
            androidId = Settings.Secure.getString(MainActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
            saveButton = (CardView) rootView.findViewById(R.id.setting_save_changes_button);
            saveButton.setOnClickListener(this);

            fullNameField = (EditText) rootView.findViewById(R.id.setting_fullname_et);
            emailField = (EditText) rootView.findViewById(R.id.setting_email_et);
            companyField = (EditText) rootView.findViewById(R.id.setting_company_et);
            fakeField = (EditText) rootView.findViewById(R.id.setting_fake_et);
            locationLabel = (TextView) rootView.findViewById(R.id.locationLabel);

            // Only non-empty stored values are written, so otherwise the empty field keeps showing
            // its hint.
            if (!EncryptedPrefs.readDecrypted("Name").equalsIgnoreCase("")) {
                fullNameField.setText(EncryptedPrefs.readDecrypted("Name"));
            }

            if (!EncryptedPrefs.readDecrypted("Email").equalsIgnoreCase("")) {
                emailField.setText(EncryptedPrefs.readDecrypted("Email"));
            }
            if (!EncryptedPrefs.readDecrypted("Company").equalsIgnoreCase("")) {
                companyField.setText(EncryptedPrefs.readDecrypted("Company"));
            }

            country = EncryptedPrefs.readDecrypted("Country");


            countrySpinner = (Spinner) rootView.findViewById(R.id.country_spinner);

            // Both adapters wrap the same CountryData.countries array; the spinner ends up using
            // the second, while the lookup below uses the first, which gives the same index
            // because the data is identical.
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(MainActivity.instance, android.R.layout.simple_spinner_item, CountryData.countries);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            countrySpinner.setAdapter(adapter);

            ArrayAdapter countryList = new ArrayAdapter<CharSequence>(MainActivity.instance, android.R.layout.simple_spinner_item, CountryData.countries);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            countrySpinner.setAdapter(countryList);

            // A null or empty stored country leaves the spinner at position 0, which onClick
            // treats as no location chosen.
            if (country != null) {
                if (!country.equals("")) {
                    int spinnerPosition = adapter.getPosition(country);
                    countrySpinner.setSelection(spinnerPosition);

                }
            }


            fullNameLayout = (TextInputLayout) rootView.findViewById(R.id.setting_fullname_txtinplayout);
            emailLayout = (TextInputLayout) rootView.findViewById(R.id.setting_email_txtinplayout);
            companyLayout = (TextInputLayout) rootView.findViewById(R.id.setting_company_txtinplayout);

            countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {

                    // Any selection resets the label from the red "Select location" warning that
                    // onClick may have set back to its normal text and colour.
                    locationLabel.setText("Location");
                    locationLabel.setTextColor(getResources().getColor(R.color.black));

                }

                public void onNothingSelected(AdapterView<?> parent)
                {
                }
            });



            // Gaining focus clears the error that onClick set and restores the normal hint and
            // text styles, so returning to a field removes its warning.
            emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        AppUtils.showKeyboard(MainActivity.instance);


                        emailLayout.setError(null);

                        emailLayout.setHint("Email address");
                        emailField.setTextAppearance(MainActivity.instance, R.style.TextLabehintcolor);
                        emailLayout.setHintTextAppearance(R.style.errorTextInputLayout);


                    }
                }
            });
            // Same reset as for the email field, applied to the name field.
            fullNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        AppUtils.showKeyboard(MainActivity.instance);

                        fullNameLayout.setError(null);

                        fullNameLayout.setHint("Full name");
                        fullNameField.setTextAppearance(MainActivity.instance, R.style.TextLabehintcolor);
                        fullNameLayout.setHintTextAppearance(R.style.errorTextInputLayout);


                    }
                }
            });
            // Same reset again, for the company field.
            companyField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        AppUtils.showKeyboard(MainActivity.instance);


                        companyLayout.setError(null);

                        companyLayout.setHint("Company");
                        companyField.setTextAppearance(MainActivity.instance, R.style.TextLabehintcolor);
                        companyLayout.setHintTextAppearance(R.style.errorTextInputLayout);


                    }
                }
            });


            // Asks for a single fix only if fine or coarse location is already granted; no
            // permission is requested here. With a null Looper the callback runs on the calling
            // thread's looper.
            locationManager = (LocationManager) MainActivity.instance.getSystemService(Context.LOCATION_SERVICE);
            if (android.support.v4.content.ContextCompat.checkSelfPermission(MainActivity.instance, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || android.support.v4.content.ContextCompat.checkSelfPermission(MainActivity.instance, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {


                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setSpeedRequired(false);
                criteria.setCostAllowed(true);
                criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
                criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
                locationManager.requestSingleUpdate(criteria, locationListener, null);
            }

        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the save button is registered with this listener.
        switch (v.getId()) {

            case R.id.setting_save_changes_button: {


                AppUtils.hideKeyboard(v, MainActivity.instance);


                // Each failed check flags its own TextInputLayout; setError(" ") turns on the
                // error state with a blank message while the changed hint carries the wording.
                if (emailField.getText().toString().equals("") || !Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
                    emailLayout.setError(" ");

                    emailLayout.setHint("Invalid email address");

                    // Focus moves to fakeField so none of the real fields keeps it; tapping one
                    // again then fires its focus listener, which clears the error.
                    fullNameField.clearFocus();
                    emailField.clearFocus();
                    companyField.clearFocus();
                    fakeField.requestFocus();
                    AppUtils.hideKeyboard(v, MainActivity.instance);

                }
                if (fullNameField.getText().toString().equals("")) {
                    fullNameLayout.setError(" ");
                    fullNameLayout.setHint("Invalid name");
                    fakeField.requestFocus();
                    fullNameField.clearFocus();
                    emailField.clearFocus();
                    companyField.clearFocus();
                    AppUtils.hideKeyboard(v, MainActivity.instance);

                }
                if (companyField.getText().toString().equals("")) {
                    companyLayout.setError(" ");
                    companyLayout.setHint("Company");
                    fakeField.requestFocus();
                    fullNameField.clearFocus();
                    emailField.clearFocus();
                    companyField.clearFocus();
                    AppUtils.hideKeyboard(v, MainActivity.instance);
                }

                // Position 0 is treated as "no country selected" and turns the label red.
                if (countrySpinner.getSelectedItemPosition() == 0){

                    locationLabel.setText("Select location");
                    locationLabel.setTextColor(getResources().getColor(R.color.error_red));

                }



                if (!fullNameField.getText().toString().isEmpty() && !emailField.getText().toString().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches() && !companyField.getText().toString().equals("")) {
                    countrySpinner.getSelectedItemPosition();
                }

                // saveSettings runs after the checks whatever they found; the checks only mark the
                // fields.
                saveSettings();

                break;
            }

        }
    }


    /**
     * Receives the single fix requested in onCreateView and passes its coordinates to
     * mapReverseGeocode; the other callbacks do nothing.
     */
    final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mapReverseGeocode(location.getLatitude(), location.getLongitude());
        }


        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }

    };

    /**
     * Sets the address field from the platform Geocoder or, when that yields nothing, from the
     * Geocoding web service.
     */
    private void mapReverseGeocode(final Double latitude, final Double longitude) {
        List<Address> locations = null;

        Geocoder geocoder = new Geocoder(MainActivity.instance, Locale.getDefault());
        // Asks for at most one result; any exception (such as an IOException when no geocoding
        // backend is reachable) is printed and leaves locations null, which sends control to the
        // web fallback.
        try {
            locations = geocoder.getFromLocation(latitude, longitude, 1);


        } catch (Exception e) {
            e.printStackTrace();

        }
        if (locations != null && locations.size() > 0) {
            Address address = locations.get(0);
            // Joins the first three address lines with single spaces.
            this.address = address.getAddressLine(0) + " " + address.getAddressLine(1) + " " + address.getAddressLine(2);
        } else {
            // The platform geocoder gave no result, so ask the Geocoding web service instead.
            String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&key=" + getResources().getString(R.string.MAPKEY);

            // On failure the callback does nothing, so address keeps its earlier value.
            JsonHttp.fetchJson(url, new ResponseCallback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException error) {

                }

                @Override
                public void onSuccess(final String json) {


                    try {


                        JSONObject result = new JSONObject(json);
                        // Only a "status" of "OK" is used; any other status leaves address
                        // unchanged.
                        if (result.get("status").equals("OK")) {
                            JSONArray results = new JSONArray(result.get("results").toString());


                            // Takes the entry at index 1, the second result; with fewer than two
                            // entries JSONArray.get throws JSONException, which is caught below
                            // and leaves address as it was.
                            JSONObject container = (JSONObject) results.get(1);
                            address = (String) container.get("formatted_address");


                        }


                    } catch (JSONException error) {
                        error.printStackTrace();
                        return;
                    }
                }
            });
        }
    }


    /**
     * Reads userDocument asynchronously, so it needs saveSettings to have assigned that reference;
     * on success it reads the fields only when the document exists.
     */
    private void checkUserExists() {

        userDocument.get().addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (documentSnapshot.exists()) {
                    documentSnapshot.get("name");
                    documentSnapshot.get("email");
                    documentSnapshot.get("companys");
                    documentSnapshot.get("countrys");
                }

            }
        });
    }

    /**
     * Shows a one-button confirmation after a save; OK and the cross both simply dismiss it, and
     * the dialog is shown before its title and buttons are used.
     */
    private void showSavedDialog() {
        final OkMessageDialog dialog = new OkMessageDialog(MainActivity.instance, R.style.DialogShort);
        dialog.show();
        dialog.titleView.setText("Your changes have been saved.");
        dialog.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });


    }

    /**
     * Opens a confirmation dialog; only its OK button saves, while the cross and discard buttons
     * dismiss it without writing anything.
     */
    private void saveSettings() {
        final TwoButtonDialog dialog = new TwoButtonDialog(MainActivity.instance, R.style.DialogShort);
        dialog.show();

        dialog.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches store the four values encrypted; only when INTERNET is granted
                // does the record also go to Firestore. INTERNET is a normal permission, granted
                // at install when declared in the manifest.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {

                    EncryptedPrefs.putEncrypted("Name", fullNameField.getText().toString());
                    EncryptedPrefs.putEncrypted("Email", emailField.getText().toString());
                    // Stores the visible country name from the spinner, position 0 included.
                    EncryptedPrefs.putEncrypted("Country", countrySpinner.getSelectedItem().toString());
                    EncryptedPrefs.putEncrypted("Company", companyField.getText().toString());

                } else {


                    EncryptedPrefs.putEncrypted("Name", fullNameField.getText().toString());
                    EncryptedPrefs.putEncrypted("Email", emailField.getText().toString());
                    EncryptedPrefs.putEncrypted("Country", countrySpinner.getSelectedItem().toString());
                    EncryptedPrefs.putEncrypted("Company", companyField.getText().toString());

                    // Every row is read, but each pass overwrites the same fields, so afterwards
                    // they hold columns 1–5 of the last row; with no rows they keep earlier values
                    // (address from geocoding, androidId from Settings.Secure, language and
                    // createdOn possibly null).
                    Cursor cursor = dbHelper.getAllStudents();
                    cursor.getCount();
                    while (cursor.moveToNext()) {
                        email = cursor.getString(1);
                        language = cursor.getString(2);
                        androidId = cursor.getString(3);
                        address = cursor.getString(4);
                        createdOn = cursor.getString(5);


                    }
                    // Both branches build the same nine-field map and write it with set, which
                    // replaces the whole document at users/<email text>; a changed email therefore
                    // writes a different document instead of renaming the old one.
                    if (userId != null) {


                        email = emailField.getText().toString();
                        String name = fullNameField.getText().toString();
                        String company = companyField.getText().toString();
                        String userUpdatedOn = timestamp.toString();
                        String country = countrySpinner.getSelectedItem().toString();


                        Map<String, Object> updatedUser = new HashMap<>();
                        updatedUser.put("name", name);
                        updatedUser.put("email", email);
                        updatedUser.put("company", company);
                        updatedUser.put("country", country);
                        updatedUser.put("language", language);
                        updatedUser.put("address", address);
                        updatedUser.put("androidId", androidId);
                        updatedUser.put("userUpdatedOn", userUpdatedOn);
                        updatedUser.put("userCreatedOn", createdOn);


                        // The document id is the email typed in the form, not userId.
                        userDocument = FirebaseFirestore.getInstance().collection("users").document(email);
                        userDocument.set(updatedUser);

                    }

                    if (userId == null) {


                        email = emailField.getText().toString();
                        String name = fullNameField.getText().toString();
                        String company = companyField.getText().toString();
                        String userUpdatedOn = timestamp.toString();
                        String country = countrySpinner.getSelectedItem().toString();


                        Map<String, Object> user = new HashMap<>();
                        user.put("name", name);
                        user.put("email", email);
                        user.put("company", company);
                        user.put("country", country);
                        user.put("language", language);
                        user.put("address", address);
                        user.put("androidId", androidId);
                        user.put("userUpdatedOn", userUpdatedOn);
                        user.put("userCreatedOn", createdOn);


                        userDocument = FirebaseFirestore.getInstance().collection("users").document(email);
                        userDocument.set(user);
                    }
                    // Runs right after userDocument has been assigned by one of the branches
                    // above.
                    checkUserExists();

                }

                // The saved dialog appears after either branch, without waiting for the Firestore
                // set task to finish.
                dialog.dismiss();

                showSavedDialog();
            }
        });
        // Closing the confirmation dialog saves nothing.
        dialog.crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.discardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });


    }


}
