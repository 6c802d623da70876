/*
 * Collects a user's name, company and e-mail during onboarding, checks location permission and
 * settings at start, and passes the entered values to the next onboarding screen. onCreate binds
 * the views, runs the location checks and wires focus, text and click listeners. The text
 * watchers, the terms toggle and onResume all call updateRegisterButton, which enables the
 * register card only when every field has text and the terms are accepted. Tapping register
 * validates the fields and marks errors through each TextInputLayout; on success it saves the
 * values with EncryptedPrefs, sends them as extras and finishes. The focus listeners read that
 * same error state and keep an icon red while its error is set.
 */
package bme.aright.blastingguide.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.AppUtils;
import bme.aright.blastingguide.utility.EncryptedPrefs;

public class OnBoarding_Register extends AppCompatActivity {

    EditText nameInput;
    EditText companyInput;
    EditText emailInput;
    CardView registerButton;
    TextView termsLink;
    TextView privacyLink;
    RadioButton termsRadio;
    /**
     * Mirrors the terms radio button's checked state. The click listener flips it and writes it
     * back, so a second tap can uncheck the button.
     */
    private boolean termsChecked = false;
    private ImageView nameIcon;
    private ImageView emailIcon;
    private ImageView companyIcon;
    private TextInputLayout nameLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout companyLayout;
    /**
     * Recomputed on every register tap from the current field contents. Until it is set true,
     * neither branch of the click handler moves on to the next screen.
     */
    private boolean formValid = false;
    /**
     * Target for requestFocus whenever focus must leave all the real inputs. Moving focus here
     * fires each input's lose-focus branch.
     */
    private EditText fakeFocusInput;

    /**
     * Both the coarse and the fine permission must be granted. If either is missing, checkLocation
     * asks for both.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Enabling depends only on the fields being non-empty and the terms being checked, not on the
     * e-mail format. A text such as "jo@mail" enables the card here but fails the pattern check in
     * the click handler.
     */
    private void updateRegisterButton() {
        if(!emailInput.getText().toString().isEmpty()&&!companyInput.getText().toString().isEmpty()&&!nameInput.getText().toString().isEmpty()&&    termsRadio.isChecked()) {
            registerButton.setCardBackgroundColor(getResources().getColor(R.color.reg_bt_active));
            registerButton.setEnabled(true);
        } else {
            registerButton.setCardBackgroundColor(getResources().getColor(R.color.reg_bt_inactive));
            registerButton.setEnabled(false);
        }
    }

    /**
     * Resets the e-mail field to its normal focused look. It clears any earlier error, restores
     * the plain hint and tints the icon active blue, which undoes the red error styling set by the
     * register handler.
     */
    private void highlightEmailField() {
        AppUtils.showKeyboard(this);
        emailLayout.setError(null);
        emailLayout.setHint("E-mail address");
        emailInput.setTextAppearance(this, R.style.TextLabehintcolor);
        emailLayout.setHintTextAppearance(R.style.errorTextInputLayout);
        emailIcon.setColorFilter(
                getResources().getColor(R.color.active_blue), PorterDuff.Mode.SRC_ATOP);
    }

    @SuppressLint("MissingPermission")
    private void checkLocation() {
        // Has three outcomes. With permission and a location provider on, it only logs. With
        // permission and every provider off, it shows a toast and opens the system location
        // settings. Without permission, it asks for both permissions with request code 44.
        if(hasLocationPermission()) {
            if(isLocationEnabled()) {
                Log.d("REACH", "Reach");
            } else {
                Toast.makeText(this, "Please turn on your location", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

            }
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Counts location as on when either the GPS or the network provider is enabled, so only one of
     * the two needs to be on.
     */
    private boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Same reset as highlightEmailField, applied to the name field, its layout and its icon.
     */
    private void highlightNameField() {
        AppUtils.showKeyboard(this);
        nameLayout.setError(null);
        nameLayout.setHint("Full name");
        nameInput.setTextAppearance(this, R.style.TextLabehintcolor);
        nameLayout.setHintTextAppearance(R.style.errorTextInputLayout);
        nameIcon.setColorFilter(
                getResources().getColor(R.color.active_blue), PorterDuff.Mode.SRC_ATOP);
    }



    /**
     * Request code 44 is not one of the codes checked in onRequestPermissionsResult, so the user's
     * answer to this request is not read back in this class.
     */
    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[] {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,}, 44);
    }
    public boolean hasPermission(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the application context in a static field on MainActivity, so code reading that
        // field gets a context that outlives this activity.
        MainActivity.appContext = getApplicationContext();
        setContentView(R.layout.activity_on_boarding__register);

        emailInput = findViewById(R.id.on_boarding_edittext_email);
        companyInput = findViewById(R.id.on_boarding_edittext_company);
        termsRadio = findViewById(R.id.terms_rbtn);
        nameIcon = findViewById(R.id.on_boarding_imageview_name);
        emailIcon = findViewById(R.id.on_boarding_imageview_email);

        companyIcon = findViewById(R.id.on_boarding_imageview_company);
        termsLink = findViewById(R.id.textview_term_policy);
        privacyLink = findViewById(R.id.privacy_policy);
        nameLayout = findViewById(R.id.name_txtinput);
        emailLayout = findViewById(R.id.email_txtinput);
        companyLayout = findViewById(R.id.company_txtinput);
        registerButton = findViewById(R.id.register);

        RelativeLayout mainrl=(RelativeLayout)findViewById(R.id.main_rl);
        fakeFocusInput=findViewById(R.id.fake_edittext);

        // Starts disabled before any text exists; onResume later recomputes the state with
        // updateRegisterButton.
        registerButton.setEnabled(false);

        checkLocation();

        // When fine location is already granted on API 23 or later, it is requested again with
        // code 109. Otherwise, only a disabled GPS provider (the network provider is not checked
        // here) sends the user to the location settings screen.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.requestPermissions(
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}
                        , 109);
            }
        }  else {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

            }
        }


        // nameInput is bound only here, after the other views, so it has to stay before the
        // requestFocus and highlightNameField calls that use it.
        nameInput = findViewById(R.id.on_boarding_edittext_name);
        nameInput.requestFocus();
        // Called directly because the name field's focus listener is not attached yet when
        // requestFocus runs just above. Without this call the initial focus would not get the
        // active styling.
        highlightNameField();
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    highlightEmailField();
                } else if(emailLayout.getError()==null){
                    emailIcon.setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });
        companyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    AppUtils.showKeyboard(OnBoarding_Register.this);
                    companyLayout.setError(null);
                    companyLayout.setHint("Company");
                    companyInput.setTextAppearance(OnBoarding_Register.this, R.style.TextLabehintcolor);
                    companyLayout.setHintTextAppearance(R.style.errorTextInputLayout);
                    companyIcon.setColorFilter(
                            getResources().getColor(R.color.active_blue), PorterDuff.Mode.SRC_ATOP);
                } else {
                    // Return the icon to its original color if no error is showing
                    if(companyLayout.getError()!=null) {
                        return;
                    }
                    companyIcon.setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                               public void onFocusChange(View view, boolean hasFocus) {
                                                   if(hasFocus) {
                                                       highlightNameField();
                                                   } else if(nameLayout.getError()==null){
                                                       nameIcon.setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);
                                                   }
                                               }
                                           }
        );

        // All three watchers re-evaluate the button on every edit, so clearing any one field
        // disables registration at once.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRegisterButton();

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        companyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy page in whatever app handles a view intent for a web
                // URL.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/privacy-policy"));
                startActivity(i);
            }
        });
        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/standard-terms-and-conditions"));
                startActivity(i);
            }
        });

        // The body has two branches, for no network connection and for a connection. Both run the
        // same validation and success steps, so a tap ends the same way in either branch.
        registerButton.setOnClickListener(new View.OnClickListener() {
                                              public void onClick(View view) {
                                                  LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                                                  if (!OnBoarding_Get_Started.hasNetworkConnection(OnBoarding_Register.this)) {
                                                      AppUtils.hideKeyboard(view, OnBoarding_Register.this);
                                                      if (emailInput.getText().toString().equals("") || !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches()) {
                                                          // A single-space error turns the layout into its
                                                          // error state, and the real message is carried by
                                                          // the hint. Because the error is non-null, the focus
                                                          // listener also leaves the icon red.
                                                          emailLayout.setError(" ");
                                                          emailLayout.setHint("Invalid e-mail address");

                                                          emailIcon.setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
                                                          nameInput.clearFocus();
                                                          emailInput.clearFocus();
                                                          companyInput.clearFocus();
                                                          fakeFocusInput.requestFocus();
                                                          AppUtils.hideKeyboard(view, OnBoarding_Register.this);
                                                      }

                                                      if (companyInput.getText().toString().isEmpty()) {
                                                          companyLayout.setError(" ");
                                                          companyLayout.setHint("Invalid company");
                                                          companyIcon.setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
                                                          nameInput.clearFocus();
                                                          emailInput.clearFocus();
                                                          companyInput.clearFocus();
                                                          fakeFocusInput.requestFocus();
                                                          AppUtils.hideKeyboard(view, OnBoarding_Register.this);
                                                      }


                                                      // The name is trimmed before testing, so "   "
                                                      // counts as blank. A blank name returns at once,
                                                      // after the e-mail and company errors above have
                                                      // already been applied.
                                                      if (nameInput.getText().toString().trim().equals("")) {
                                                          nameLayout.setError(" ");
                                                          nameLayout.setHint("Invalid name");
                                                          nameIcon.setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);

                                                          fakeFocusInput.requestFocus();
                                                          nameInput.clearFocus();
                                                          emailInput.clearFocus();
                                                          companyInput.clearFocus();
                                                          fakeFocusInput.requestFocus();
                                                          AppUtils.hideKeyboard(view, OnBoarding_Register.this);
                                                          return;
                                                      }


                                                      // Runs only after a non-blank name, and repeats the
                                                      // e-mail and company conditions because their checks
                                                      // above mark errors without returning.
                                                      if (!nameInput.getText().toString().isEmpty() && !emailInput.getText().toString().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches() &&
                                                              !companyInput.getText().toString().equals("")&&!companyInput.getText().toString().equals("")) {
                                                          formValid = true;
                                                      } else {
                                                          formValid = false;
                                                      }




                                                      // An unchecked terms box stops the flow with a toast
                                                      // even when formValid is true. Values are saved only
                                                      // when both conditions hold.
                                                      if(!termsRadio.isChecked()) {

                                                          Toast.makeText(getApplicationContext(),"Please accept terms and conditions before proceed further and restart the application",
                                                                  Toast.LENGTH_LONG).show();
                                                          return;
                                                      }
                                                      if (formValid) {

                                                          // Disabled before the next screen starts, which
                                                          // blocks repeated taps while the new activity
                                                          // launches.
                                                          registerButton.setEnabled(false);

                                                          // Values are saved under the capitalised keys
                                                          // "Email", "Name" and "Company", and also passed as
                                                          // extras under the lowercase keys below.
                                                          EncryptedPrefs.putEncrypted("Email", emailInput.getText().toString());
                                                          EncryptedPrefs.putEncrypted("Name",nameInput.getText().toString());
                                                          EncryptedPrefs.putEncrypted("Company",companyInput.getText().toString());

                                                          Intent intent_get_started = new Intent(OnBoarding_Register.this, OnBoarding_Get_Started.class);

                                                          intent_get_started.putExtra("name", nameInput.getText().toString());
                                                          intent_get_started.putExtra("email", emailInput.getText().toString());
                                                          intent_get_started.putExtra("company", companyInput.getText().toString());

                                                          startActivity(intent_get_started);
                                                          // Finishing removes this screen from the back stack,
                                                          // so Back from the next screen does not return to
                                                          // the form.
                                                          finish();
                                                      }

                                                  }

                                                  // Same steps as the branch above. Here an unchecked
                                                  // terms box is handled with an if/else instead of an
                                                  // early return.
                                                  if (OnBoarding_Get_Started.hasNetworkConnection(OnBoarding_Register.this)) {
                                                      AppUtils.hideKeyboard(view, OnBoarding_Register.this);
                                                      if (emailInput.getText().toString().equals("") || !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches()) {
                                                          emailLayout.setError(" ");
                                                          emailLayout.setHint("Invalid e-mail address");

                                                          emailIcon.setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
                                                          nameInput.clearFocus();
                                                          emailInput.clearFocus();
                                                          companyInput.clearFocus();
                                                          fakeFocusInput.requestFocus();
                                                          AppUtils.hideKeyboard(view, OnBoarding_Register.this);
                                                      }

                                                      if (companyInput.getText().toString().isEmpty()) {
                                                          companyLayout.setError(" ");
                                                          companyLayout.setHint("Invalid company");
                                                          companyIcon.setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
                                                          nameInput.clearFocus();
                                                          emailInput.clearFocus();
                                                          companyInput.clearFocus();
                                                          fakeFocusInput.requestFocus();
                                                          AppUtils.hideKeyboard(view, OnBoarding_Register.this);
                                                      }


                                                      if (nameInput.getText().toString().trim().equals("")) {
                                                          nameLayout.setError(" ");
                                                          nameLayout.setHint("Invalid name");
                                                          nameIcon.setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);

                                                          fakeFocusInput.requestFocus();
                                                          nameInput.clearFocus();
                                                          emailInput.clearFocus();
                                                          companyInput.clearFocus();
                                                          fakeFocusInput.requestFocus();
                                                          AppUtils.hideKeyboard(view, OnBoarding_Register.this);
                                                          return;
                                                      }


                                                      if (!nameInput.getText().toString().isEmpty() && !emailInput.getText().toString().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches() &&
                                                              !companyInput.getText().toString().equals("")) {
                                                          formValid = true;
                                                      } else {
                                                          formValid = false;
                                                      }


                                                      if (!termsRadio.isChecked() ) {

                                                          Toast.makeText(getApplicationContext(),"Please accept terms and conditions before proceed further and restart the application",
                                                                  Toast.LENGTH_LONG).show();
                                                      } else
                                                          if (formValid) {

                                                              registerButton.setEnabled(false);

                                                              EncryptedPrefs.putEncrypted("Email", emailInput.getText().toString());
                                                              EncryptedPrefs.putEncrypted("Name",nameInput.getText().toString());
                                                              EncryptedPrefs.putEncrypted("Company",companyInput.getText().toString());

                                                              Intent intent_get_started = new Intent(OnBoarding_Register.this, OnBoarding_Get_Started.class);

                                                              intent_get_started.putExtra("name", nameInput.getText().toString());
                                                              intent_get_started.putExtra("email", emailInput.getText().toString());
                                                              intent_get_started.putExtra("company", companyInput.getText().toString());

                                                              startActivity(intent_get_started);
                                                              finish();
                                                          }

                                                  }
                                              }
                                          }
        );

        // Because termsChecked and the button are set together, termsChecked decides each tap's
        // result. From unchecked, one tap sets both to true and may enable the register card; a
        // second tap sets both back to false and disables it.
        termsRadio.setOnClickListener(new View.OnClickListener() {
                                          public void onClick(View view) {
                                              termsChecked = !termsChecked;

                                              RadioButton rb = (RadioButton) view;
                                              rb.setChecked(termsChecked);
                                              updateRegisterButton();
                                              // Focus is taken from the name and e-mail inputs and
                                              // given to the placeholder field, and the keyboard
                                              // is hidden, so the terms tap ends any typing in
                                              // progress.
                                              nameInput.clearFocus();
                                              emailInput.clearFocus();
                                              fakeFocusInput.requestFocus();
                                              AppUtils.hideKeyboard(view, OnBoarding_Register.this);


                                          }
                                      }
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 109 is inspected, and only its first result is read into a local
        // variable.
        if (requestCode == 109 && grantResults.length > 0) {
            int permissionResponse = grantResults[0];
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the button whenever the activity comes back to the front, for example after
        // returning from the location settings screen, so its state matches the current fields and
        // terms box.
        updateRegisterButton();
    }

// Override onTouchEvent to close the keyboard
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Get the view that has focus.
        try {
            // onTouchEvent receives touches that no child view handled, such as taps on empty
            // space. Those taps hide the keyboard and clear focus from the name and e-mail inputs.
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus can return null when no view has focus; the resulting exception is
            // caught below and ignored, so the touch is still consumed.
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            nameInput.clearFocus();
            emailInput.clearFocus();
        } catch (Exception e){

        }

        // Returning true marks every such touch as handled by this activity.
        return true;
    }
}
