/*
 * Acts as the entry screen: a sign-in row opens MainActivity and two cards open
 * OnBoarding_Register. If EncryptedPrefs already holds a non-empty email, name, country and
 * language, onCreate starts MainActivity straight away and finishes itself, so registered users
 * skip this screen.
 */
package bme.aright.blastingguide.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.EncryptedPrefs;

public class LandingScreenActivity extends LocaleActivity {

    private RelativeLayout signInLayout;
    private CardView registerCard;
    private CardView signupCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_landing_screen);
        signInLayout = findViewById(R.id.sign_in_rl);
        registerCard = findViewById(R.id.register);
        signupCard=findViewById(R.id.signup);

        signInLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling the row stops repeated taps from starting several MainActivity
                // instances before this screen is covered; onResume re-enables it.
                signInLayout.setEnabled(false);
                Intent i = new Intent(LandingScreenActivity.this, MainActivity.class);
                startActivity(i);
            }
        });

        registerCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                registerCard.setEnabled(false);
                Intent i = new Intent(LandingScreenActivity.this, OnBoarding_Register.class);
                startActivity(i);
            }
        });

        signupCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LandingScreenActivity.this, OnBoarding_Register.class);
                startActivity(i);
            }
        });

        // first run/shared pref access (skip registering if already did that)
        MainActivity.appContext = getApplicationContext();
        String email=EncryptedPrefs.readDecrypted("Email");
        String name=EncryptedPrefs.readDecrypted("Name");
        String country=EncryptedPrefs.readDecrypted("Country");
        String lang= EncryptedPrefs.readDecrypted("Language");

        // All four values must be non-empty; if any one is empty the landing screen stays, e.g. a
        // stored email and name with an empty country.
        if(!email.equals("") && !name.equals("") && !country.equals("") && !lang.equals("")){
            // if info is not empty = registered already, proceed to next screen
            Intent in = new Intent(this, MainActivity.class);
            startActivity(in);
            // finish removes this screen, so Back from MainActivity leaves the app instead of
            // returning here.
            finish();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a started screen re-enables both controls disabled by their click
        // handlers.
        registerCard.setEnabled(true);
        signInLayout.setEnabled(true);
    }

}
