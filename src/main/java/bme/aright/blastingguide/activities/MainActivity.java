/*
 * Hosts the app's fragment screens under a toolbar and a navigation drawer. Screens are added into
 * fragmentContainer by showFragment with a back-stack name; drawer rows first call
 * prepareFragment, which pops back to an entry of the same name instead of stacking a duplicate.
 * Two radio buttons store "en" or "fr" as "Language" in EncryptedPrefs, reapply the locale and
 * call applyUnitChange, which shows HomeFragment's notice and refreshes the top calculator screen.
 * A back-stack listener switches the toolbar's navigation click between going back and opening the
 * drawer. Static fields publish the toolbar, container, back button and latest instance to other
 * classes.
 */
package bme.aright.blastingguide.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.fragments.BlastingCalculatorFragment;
import bme.aright.blastingguide.fragments.ChargeMassPerDelayFragment2;
import bme.aright.blastingguide.fragments.CompanyDirectoryAfricaFragment;
import bme.aright.blastingguide.fragments.ContactFragment;
import bme.aright.blastingguide.fragments.DistanceFromBlastFragment;
import bme.aright.blastingguide.fragments.EnergyFactorFragment2;
import bme.aright.blastingguide.fragments.EstimatedMaxRockProjectionFragment;
import bme.aright.blastingguide.fragments.ForecastPpvFragment;
import bme.aright.blastingguide.fragments.GasedColumnLengthFragment;
import bme.aright.blastingguide.fragments.GasedStemmingLengthFragment;
import bme.aright.blastingguide.fragments.HomeFragment;
import bme.aright.blastingguide.fragments.MassOfExplosiveFragment;
import bme.aright.blastingguide.fragments.PowderFactorFragment;
import bme.aright.blastingguide.fragments.PredictionCalculatorFragment;
import bme.aright.blastingguide.fragments.PredictionFragment;
import bme.aright.blastingguide.fragments.RelativeBulkStrengthAltFragment;
import bme.aright.blastingguide.fragments.RelativeBulkStrengthFragment2;
import bme.aright.blastingguide.fragments.SafeBlastDistanceFragment;
import bme.aright.blastingguide.fragments.ScaleDepthFragment;
import bme.aright.blastingguide.fragments.SettingsFragment;
import bme.aright.blastingguide.fragments.TermsConditionFragment;
import bme.aright.blastingguide.fragments.TerminologyFragment;
import bme.aright.blastingguide.fragments.UngassedColumnLengthFragment;
import bme.aright.blastingguide.fragments.UngassedStemmingLengthFragment;
import bme.aright.blastingguide.fragments.VolumeBlastFragment;
import bme.aright.blastingguide.utility.AppUtils;
import bme.aright.blastingguide.utility.EncryptedPrefs;

import blasting.app.core.callback.ActivityCallback;

import java.util.Locale;

public class    MainActivity extends AppCompatActivity implements View.OnClickListener, ActivityCallback {
    /**
     * Toolbar back control; onCreate makes it hide the keyboard and call onBackPressed.
     */
    public static ImageView backButton;
    DrawerLayout drawerLayout;
    private LinearLayout homeLayout, blastingTermLayout, companyDirLayout, contactLayout, settingLayout, termsLayout;
    private RadioButton metricRadio, imperialRadio;
    /**
     * Hidden by applyUnitChange when the unit notice is shown on HomeFragment.
     */
    public static View separatorView;
    private ImageView closeButton;
    /**
     * Draws the white drawer icon on the toolbar; syncState is rerun when the back stack empties
     * to bring that icon back.
     */
    android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    public static Toolbar toolbar;
    /**
     * Its id is the container every showFragment call adds into.
     */
    public static FrameLayout fragmentContainer;
    public static TextView toolbarTitle;
    /**
     * Assigned in onCreate; they point at the latest instance and are null until the first
     * onCreate. appContext is also set by LandingScreenActivity and the onboarding screens before
     * they use EncryptedPrefs.
     */
    public static Context appContext;
    /**
     * applyUnitChange casts it back to MainActivity to call showFragment, and the back button
     * passes it to AppUtils.hideKeyboard.
     */
    public static Context instance;

    /**
     * Walks indexes 0 to getBackStackEntryCount()-1 and compares each getName() tag with key, skipping null tags. On a
     * match it calls popBackStack(key, 0) and returns false, so callers do not build a second copy of
     * that fragment.
     */
    private boolean prepareFragment(String key) {
        // Starts true and turns false on any match; with an empty back stack it returns true.
        boolean show = true;
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); ++i) {
            String tag = getSupportFragmentManager().getBackStackEntryAt(i).getName();
            if (tag != null && tag.equals(key)) {
                // popBackStack with flags 0 pops only the entries above the named one, leaving it
                // on top, and runs later, so the loop sees an unchanged count. E.g. stack Home,
                // Terms, Settings with key Terms pops Settings and Terms becomes visible.
                getSupportFragmentManager().popBackStack(key, 0);
                show = false;
            }
        }
        return show;
    }

    /**
     * Returns the stored value as is; onCreate treats an empty result like "en".
     */
    private String getSavedLanguage() {
        return EncryptedPrefs.readDecrypted("Language");

    }

    /**
     * Called after either radio button changes the stored language. Sets the "Unit_Changed" flag,
     * shows HomeFragment's static notice when it exists, then rebuilds the screen at the top of
     * the back stack so it reads the new setting.
     */
    private void applyUnitChange() {
        EncryptedPrefs.putEncrypted("Unit_Changed", "true");
        if (HomeFragment.notificationLayout != null) {
            HomeFragment.notificationLayout.setVisibility(View.VISIBLE);
            String lang = EncryptedPrefs.readDecrypted("Language");
            String newUnit = "";
            // Language doubles as the unit choice: "en" reads as Metric and any other value, such
            // as the "fr" the imperial button stores, as Imperial.
            if (lang.equals("en"))
                newUnit = "Metric";
            else {
                newUnit = "Imperial";
            }

            // unitText is checked separately, so the notice can become visible without its text
            // being updated.
            if (HomeFragment.unitText != null)
                HomeFragment.unitText.setText("Measurement units have been changed to " + newUnit);
            // The separator is hidden only on this path, when the notice layout is non-null.
            separatorView.setVisibility(View.GONE);
        }

        // Only the entry at index getBackStackEntryCount()-1 is checked, and its tag must be non-null here or
        // equals throws.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // getName() is the back-stack name that came from showFragment's tag argument.
            String fragTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

            // Each branch adds a fresh copy of the matching fragment under the same tag with
            // addToBackStack false, so the back stack keeps its count and top name. A tag matches
            // at most one branch.
            if (fragTag.equals("BlastingCalculatorFragment")) {
                BlastingCalculatorFragment fragment = new BlastingCalculatorFragment();
                showFragment(fragment, false, "BlastingCalculatorFragment", "BlastingCalculatorFragment");
            }

            // From here on each branch reaches showFragment through MainActivity.instance, which
            // onCreate sets to the latest MainActivity.
            if (fragTag.equals("PowderFactorEquation")) {
                PowderFactorFragment fragment=new PowderFactorFragment();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "PowderFactorEquation", "PowderFactorEquation");
            }

            if (fragTag.equals("VolumeBlastFragmrnt")) {
                VolumeBlastFragment fragment=new VolumeBlastFragment();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "VolumeBlastFragmrnt", "VolumeBlastFragmrnt");
            }

            if (fragTag.equals("RelativeBulkStrengthFragmentNew")) {
                RelativeBulkStrengthAltFragment fragment=new RelativeBulkStrengthAltFragment();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "RelativeBulkStrengthFragmentNew", "RelativeBulkStrengthFragmentNew");
            }

            if (fragTag.equals("RelativeWeightStrengthFragmentNew")) {
                RelativeBulkStrengthFragment2 fragment=new RelativeBulkStrengthFragment2();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "RelativeWeightStrengthFragmentNew", "RelativeWeightStrengthFragmentNew");
            }

            if (fragTag.equals("EnergyFactorFragmentNew")) {
                EnergyFactorFragment2 fragment=new EnergyFactorFragment2();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "EnergyFactorFragmentNew", "EnergyFactorFragmentNew");
            }

            if (fragTag.equals("MassOfExplosivefragment")) {
                MassOfExplosiveFragment fragment=new MassOfExplosiveFragment();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "MassOfExplosivefragment", "MassOfExplosivefragment");
            }

            if (fragTag.equals("UngassedColumnlengthfrgment")) {
                UngassedColumnLengthFragment fragment=new UngassedColumnLengthFragment();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "UngassedColumnlengthfrgment", "UngassedColumnlengthfrgment");
            }

            if (fragTag.equals("GasedColumnLengthFragment")) {
                GasedColumnLengthFragment fragment=new GasedColumnLengthFragment();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "GasedColumnLengthFragment", "GasedColumnLengthFragment");
            }

            if (fragTag.equals("UngassedStemmingLengthFragment")) {
                UngassedStemmingLengthFragment fragment=new UngassedStemmingLengthFragment();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "UngassedStemmingLengthFragment", "UngassedStemmingLengthFragment");
            }

            if (fragTag.equals("GasedStemmingLengthFragment")) {
                GasedStemmingLengthFragment fragment=new GasedStemmingLengthFragment();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "GasedStemmingLengthFragment", "GasedStemmingLengthFragment");
            }

            if (fragTag.equals("ForecastPPVFragment")) {
                ForecastPpvFragment fragment=new ForecastPpvFragment();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "ForecastPPVFragment", "ForecastPPVFragment");
            }

            if (fragTag.equals("ChargeMassPerDelayFragment")) {
                ChargeMassPerDelayFragment2 fragment=new ChargeMassPerDelayFragment2();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "ChargeMassPerDelayFragment", "ChargeMassPerDelayFragment");
            }

            if (fragTag.equals("DistanceFromBlastFragment")) {
                DistanceFromBlastFragment fragment=new DistanceFromBlastFragment();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "DistanceFromBlastFragment", "DistanceFromBlastFragment");
            }

            if (fragTag.equals("SafeBlastDistanceFragment")) {
                SafeBlastDistanceFragment fragment=new SafeBlastDistanceFragment();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "SafeBlastDistanceFragment", "SafeBlastDistanceFragment");
            }

            // Tags must equal, character for character, the back-stack name used when the screen
            // was pushed; several differ from the class they create, as here and for
            // TopStemmingFragment, which builds PredictionFragment.
            if (fragTag.equals("MinimumStemminglengthFragmentNew")) {
                PredictionCalculatorFragment fragment=new PredictionCalculatorFragment();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "MinimumStemminglengthFragmentNew", "MinimumStemminglengthFragmentNew");
            }

            if (fragTag.equals("EstimatedMaxRockProjectionFragment")) {
                EstimatedMaxRockProjectionFragment fragment=new EstimatedMaxRockProjectionFragment();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "EstimatedMaxRockProjectionFragment", "EstimatedMaxRockProjectionFragment");
            }

            if (fragTag.equals("BlastingTerminologyFragment")) {
                TerminologyFragment fragment=new TerminologyFragment();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "BlastingTerminologyFragment", "BlastingTerminologyFragment");
            }

            if (fragTag.equals("ScaleDepthFragment")) {
                ScaleDepthFragment fragment=new ScaleDepthFragment();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "ScaleDepthFragment", "ScaleDepthFragment");
            }

            if (fragTag.equals("TopStemmingFragment")) {
                PredictionFragment fragment=new PredictionFragment();
                ((MainActivity) MainActivity.instance).showFragment(fragment, false, "TopStemmingFragment", "TopStemmingFragment");
            }
            // This screen is refreshed in place: detaching and re-attaching the existing instance
            // in one transaction destroys and rebuilds its view. It uses commit, which throws if
            // the state is already saved, unlike showFragment's commitAllowingStateLoss.
            if (fragTag.equals("RockPropertydetailFragment")) {
                android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag("RockPropertydetailFragment");
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.detach(fragment);
                transaction.attach(fragment);
                transaction.commit();
            }
        }
    }

    /**
     * Adds rather than replaces, so earlier fragments stay in the container beneath the new one.
     * fragTag becomes the fragment's tag and tag the back-stack name, which is recorded only when
     * addToBackStack is true. Any exception is printed and swallowed, so callers get no failure
     * signal.
     */
    public void showFragment(android.support.v4.app.Fragment fragment, boolean addToBackStack, String tag, String fragTag) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(fragmentContainer.getId(), fragment, fragTag);
            if (addToBackStack)
                ft.addToBackStack(tag);
            ft.commitAllowingStateLoss();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Only writes the value; applyLocale reads it back and applies it.
     */
    public void saveLanguage(String lang) {
        EncryptedPrefs.putEncrypted("Language", lang);
    }

    /**
     * Reads the stored language, substituting and saving "en" when it is empty, then sets the JVM
     * default Locale and the base context's resource locale. Text already on screen keeps its old
     * strings; only later resource lookups see the new locale.
     */
    public void applyLocale() {

        try {
            String lang = EncryptedPrefs.readDecrypted("Language");

            if (lang.equals("")) {
                lang = "en";
                EncryptedPrefs.putEncrypted("Language", "en");
            }

            Locale locale = new Locale(lang);
            Locale.setDefault(locale);

            // Edits the current Configuration so its other fields are kept and only the locale
            // changes.
            Configuration config = getBaseContext().getResources().getConfiguration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        } catch (Exception e) {
            // On any failure the locale stays as it was and a toast reports the error.
            Toast.makeText(this, "Error loading locale", Toast.LENGTH_LONG).show();
            Log.e("exception ", e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it pop the back stack
        // or, when the stack is empty, leave the activity.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shared click handler for the drawer rows and the close button. drawerLayout.closeDrawer(Gravity.START)
     * runs after every case, including close.
     */
    @Override
    public void onClick(View v) {
        android.support.v4.app.Fragment newFragment = null;
        String fragTag = "";
        // Each row case builds its fragment only when prepareFragment finds no entry of that name,
        // and pushes it with the same string as back-stack name and fragment tag.
        switch (v.getId()) {
            case R.id.ll_home:
                fragTag = "HomePageFragment";
                if (prepareFragment(fragTag)) {
                    newFragment = new HomeFragment();
                    showFragment(newFragment, true, fragTag, fragTag);
                }
                break;
            case R.id.ll_blasting_term:
                fragTag = "BlastingTerminologyFragment";
                if (prepareFragment(fragTag)) {
                    newFragment = new TerminologyFragment();
                    showFragment(newFragment, true, fragTag, fragTag);
                }
                break;
            case R.id.ll_company_dir:

                fragTag = "CompanyDirectoryAfricaFragment";
                if (prepareFragment(fragTag)) {
                    newFragment = new CompanyDirectoryAfricaFragment();
                    showFragment(newFragment, true, fragTag, fragTag);
                }
                break;
            case R.id.ll_contact_bme:
                // Same search as prepareFragment, written out for the "ContactUsFragment" name.
                boolean contactUsFragment = true;
                for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); ++i) {
                    String tag = getSupportFragmentManager().getBackStackEntryAt(i).getName();
                    if (tag != null && tag.equals("ContactUsFragment")) {
                        getSupportFragmentManager().popBackStack("ContactUsFragment", 0);
                        contactUsFragment = false;
                    }
                }
                if (contactUsFragment) {
                    showFragment(new ContactFragment(), true, "ContactUsFragment", "ContactUsFragment");
                }



                break;
            case R.id.ll_setting:
                fragTag = "SettingFragment";
                if (prepareFragment(fragTag)) {
                    newFragment = new SettingsFragment();
                    showFragment(newFragment, true, fragTag, fragTag);
                }
                break;
            case R.id.ll_terms:
                fragTag = "TermsConditionsFragment";
                if (prepareFragment(fragTag)) {
                    newFragment = new TermsConditionFragment();
                    showFragment(newFragment, true, fragTag, fragTag);
                }
                break;
            case R.id.close:
                // Closes the drawer; the call after the switch then runs on an already closing
                // drawer.
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
        }
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // instance and appContext must be set before the prefs, fragments and listeners below use
        // them through the static fields.
        instance = this;
        appContext=getApplicationContext();
        // reset unit change pref so the unit change notification is off by default
        EncryptedPrefs.putEncrypted("Unit_Changed", "fasle");
        // Logs the locale the resources currently use, before applyLocale runs below.
        Log.e("currnt lang",getResources().getConfiguration().locale.toString());

        // Assigned before any showFragment call, which needs its id.
        fragmentContainer = findViewById(R.id.mFragmentContainer);

        toolbar = findViewById(R.id.toolbar);
        separatorView = findViewById(R.id.view);
        toolbar.setTitle("");
        // setSupportActionBar must come before getSupportActionBar, which returns null until an
        // action bar is set.
        setSupportActionBar(toolbar);
        // Starts with no up arrow; the back-stack listener turns it on once entries exist.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        backButton = findViewById(R.id.back);

        NavigationView navigationView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Passing the toolbar lets the toggle handle its navigation icon until the back-stack
        // listener installs its own click handlers.
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
        // Aligns the icon with the drawer's current open or closed state; repeated after the
        // drawer listener is set.
        drawerToggle.syncState();

        // Hides the soft keyboard each time the drawer finishes opening or closing; slide and
        // state changes do nothing.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                AppUtils.hideKeyboard(drawerView, MainActivity.this);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                AppUtils.hideKeyboard(drawerView, MainActivity.this);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        drawerToggle.syncState();
        closeButton = findViewById(R.id.close);
        // onClick on this activity handles the close button and the six drawer rows wired below.
        closeButton.setOnClickListener(this);

        homeLayout = findViewById(R.id.ll_home);
        blastingTermLayout = findViewById(R.id.ll_blasting_term);
        companyDirLayout = findViewById(R.id.ll_company_dir);
        contactLayout = findViewById(R.id.ll_contact_bme);
        settingLayout = findViewById(R.id.ll_setting);
        termsLayout = findViewById(R.id.ll_terms);

        homeLayout.setOnClickListener(this);
        blastingTermLayout.setOnClickListener(this);
        companyDirLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);

        toolbarTitle = (TextView) findViewById(R.id.tool_text);
        metricRadio = findViewById(R.id.metric_rb);
        imperialRadio = findViewById(R.id.imperial_rb);

        // Sets the radios from the stored language before their listeners are attached, so this
        // startup state triggers no save, locale change or unit notice. "en" or "" checks metric,
        // "fr" checks imperial, and any other value leaves both as the layout set them.
        String lang = getSavedLanguage();
        if (lang.equals("en") || lang.equals("")) {
            metricRadio.setChecked(true);
            imperialRadio.setChecked(false);
        } else {
            if (lang.equals("fr")) {
                metricRadio.setChecked(false);
                imperialRadio.setChecked(true);
            }
        }

        // Runs after the radios are set and persists "en" when nothing was stored yet.
        applyLocale();
        // E.g. tapping imperial stores "fr", reapplies the locale, closes the drawer and refreshes
        // the top screen as Imperial.
        imperialRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Unchecking metric fires its listener with isChecked false, which does
                    // nothing, so the two listeners do not loop.
                    metricRadio.setChecked(false);
                    saveLanguage("fr");
                    applyLocale();
                    drawerLayout.closeDrawer(Gravity.START);
                    // trigger unit change notification
                    applyUnitChange();
                }

            }
        });
        metricRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Mirror of the imperial path: unchecking imperial fires no work, then "en" is
                    // stored.
                    imperialRadio.setChecked(false);
                    saveLanguage("en");
                    applyLocale();
                    drawerLayout.closeDrawer(Gravity.START);
                    applyUnitChange();
                }

            }
        });
        // Runs on every change. It replaces the toolbar's navigation click each time:
        // onBackPressed when getBackStackEntryCount() > 0, otherwise drawerLayout.openDrawer(Gravity.START).
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    // Any back-stack entry shows the up arrow and makes the navigation icon act as
                    // Back.
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    MainActivity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                } else {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    // An empty stack restores the drawer icon and makes the navigation icon open
                    // the drawer.
                    drawerToggle.syncState();
                    MainActivity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            drawerLayout.openDrawer(Gravity.START);
                        }
                    });
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, then goes back the same way as the system Back key.
                AppUtils.hideKeyboard(v, MainActivity.instance);
                onBackPressed();
            }
        });

        // HomeFragment is added without a back-stack entry, so the stack starts empty and Back
        // from it leaves the activity. With no entry named "HomePageFragment", the drawer's Home
        // row adds another HomeFragment on top instead of popping to this one.
        showFragment(new HomeFragment(), false, "HomePageFragment", "HomePageFragment");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only touches that no view consumed reach here. With no focused view getCurrentFocus()
     * returns null and the resulting exception is ignored; the touch is always reported as
     * handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){ //hide keyboard when main activity touched
        try
        {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        catch(Exception exc)
        {
            ;
        }

        return true;
    }
}
