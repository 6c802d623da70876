/*
 * Drives the app from its launcher activity the way a user would: the first-run landing, both
 * registration screens, the units radios, each drawer row, the settings and contact forms, the
 * company directory and the terms screen. Each test starts from emptied encrypted preferences. It
 * reaches MainActivity through the base's start() or by building the activity from the intent a
 * screen started. It checks results in views, EncryptedPrefs, toasts, dialogs and started intents.
 * drawer(), top() and next() are the shared moves. The static type() and shows() here hide the
 * base's versions for calls made in this class only.
 */
package bme.aright.blastingguide;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import bme.aright.blastingguide.activities.LandingScreenActivity;
import bme.aright.blastingguide.activities.MainActivity;
import bme.aright.blastingguide.activities.OnBoarding_Get_Started;
import bme.aright.blastingguide.activities.OnBoarding_Register;
import bme.aright.blastingguide.activities.StudentDatabaseHelper;
import bme.aright.blastingguide.fragments.CompanyDirectoryAfricaFragment;
import bme.aright.blastingguide.fragments.CompanyDirectoryCountryDetailFragment;
import bme.aright.blastingguide.fragments.ContactFragment;
import bme.aright.blastingguide.fragments.HomeFragment;
import bme.aright.blastingguide.fragments.PowderFactorFragment;
import bme.aright.blastingguide.fragments.SettingsFragment;
import bme.aright.blastingguide.fragments.TermsConditionFragment;
import bme.aright.blastingguide.fragments.TerminologyFragment;
import bme.aright.blastingguide.utility.EncryptedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Landing, registration, units, the drawer's screens, settings, contact, the directory and the terms,
 * run as a person runs them: from the launcher activity, through the drawer of MainActivity, with
 * clicks and typing on the real views.
 */
public class LauncherAndDrawerTest extends MainActivityBaseTest {

    /** EncryptedPrefs keeps one SharedPreferences for the whole JVM: empty it before each test. */
    @Before
    public void emptyPrefs() throws Exception {
        // Set before the preferences are touched, as register() in the base also does, so the
        // app's static context is this test's application.
        MainActivity.appContext = RuntimeEnvironment.getApplication();
        // The field is private and static, so reflection opens it and reads it with a null
        // receiver.
        Field prefs = EncryptedPrefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        ((SharedPreferences) prefs.get(null)).edit().clear().commit();
        // The base captured the JVM default locale when the test instance was built, before this
        // runs, and restores it after each test.
        Locale.setDefault(Locale.US);
    }

    /** Taps a drawer row and returns the fragment it put on top. */
    private static Fragment drawer(MainActivity main, int row) {
        // Idling afterwards lets the fragment transaction the click posted run before the top
        // fragment is read.
        main.findViewById(row).performClick();
        idle();
        return top(main);
    }

    /**
     * Returns the fragment held in the main container that was added last, or null if none is
     * there. The list follows the order of adding, so scanning from the end finds the newest.
     * Fragments in other containers, such as Home's own children, are passed over.
     */
    private static Fragment top(MainActivity main) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).getId() == R.id.mFragmentContainer) return fragments.get(i);
        }
        return null;
    }

    /** Sets the field's text at once (the base's type keys it in). */
    static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /**
     * Drains Robolectric's queue of started intents until it finds one aimed at the given class.
     * Every intent before it is consumed and lost, and intents with no component are skipped.
     * Returns null once the queue is empty, so each wanted intent can be taken only once.
     */
    private static Intent next(Activity activity, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }

    @Test
    public void landingShowsCardsOnFirstRunAndSkipsToMainOnceRegistered() {
        // On first run nothing is stored, so the landing stays open and shows its register button.
        LandingScreenActivity landing = Robolectric.buildActivity(LandingScreenActivity.class).setup().get();
        assertFalse(landing.isFinishing());
        assertEquals(View.VISIBLE, landing.findViewById(R.id.register).getVisibility());
        landing.findViewById(R.id.sign_in_rl).performClick();
        // next() must find the intent for the sign-in tap before signup adds another intent to the
        // queue.
        assertNotNull(next(landing, MainActivity.class));
        landing.findViewById(R.id.signup).performClick();
        assertNotNull(next(landing, OnBoarding_Register.class));

        // With the user's values stored, a fresh landing finishes at once and hands over to
        // MainActivity.
        register("en");
        LandingScreenActivity again = Robolectric.buildActivity(LandingScreenActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertNotNull(next(again, MainActivity.class));
    }

    /** Registers from the launcher through both registration screens; returns the last one after its button. */
    private static OnBoarding_Get_Started registerThroughScreens() {
        // The registration form is built from the intent the landing really started, so its extras
        // match a real run.
        LandingScreenActivity landing = Robolectric.buildActivity(LandingScreenActivity.class).setup().get();
        landing.findViewById(R.id.register).performClick();
        OnBoarding_Register form = Robolectric.buildActivity(OnBoarding_Register.class, next(landing, OnBoarding_Register.class)).setup().get();
        View root = form.getWindow().getDecorView();
        // This class's type() sets the whole text at once, so each field's watchers see only the
        // final value.
        type(root, R.id.on_boarding_edittext_name, "Ann Lee");
        type(root, R.id.on_boarding_edittext_email, "ann@mine.example");
        type(root, R.id.on_boarding_edittext_company, "Rock Co");
        // The terms radio must be tapped before the register button is enabled; the button's state
        // is checked before the click.
        root.findViewById(R.id.terms_rbtn).performClick();
        assertTrue(root.findViewById(R.id.register).isEnabled());
        root.findViewById(R.id.register).performClick();
        assertTrue(form.isFinishing());

        // The Get Started screen is built from the intent the form started, which carries the
        // form's values.
        OnBoarding_Get_Started started = Robolectric.buildActivity(OnBoarding_Get_Started.class, next(form, OnBoarding_Get_Started.class)).setup().get();
        Spinner country = started.findViewById(R.id.get_started_country_spinner);
        // The spinner position is found by looking up the country in CountryData.countries, so the
        // test keeps working if the list is reordered.
        country.setSelection(java.util.Arrays.asList(bme.aright.blastingguide.utility.CountryData.countries).indexOf("Ghana"));
        // Returns after the tap without checking the result; each caller asserts what it needs.
        started.findViewById(R.id.get_started_button).performClick();
        return started;
    }

    @Test
    public void registrationStoresTheValuesOpensMainAndIsSkippedNextTime() {
        OnBoarding_Get_Started started = registerThroughScreens();
        assertTrue(started.isFinishing());
        assertNotNull(next(started, MainActivity.class));
        // The stored values are read back through readDecrypted, the same path the app uses, so
        // encryption and decryption are both exercised.
        assertEquals("Ann Lee", EncryptedPrefs.readDecrypted("Name"));
        assertEquals("ann@mine.example", EncryptedPrefs.readDecrypted("Email"));
        assertEquals("Rock Co", EncryptedPrefs.readDecrypted("Company"));
        assertEquals("Ghana", EncryptedPrefs.readDecrypted("Country"));
        assertEquals("en", EncryptedPrefs.readDecrypted("Language"));
        StudentDatabaseHelper users = new StudentDatabaseHelper(started);
        // The count of 1 after a single insert holds only if the upgraded table keeps no earlier
        // row.
        users.onUpgrade(users.getWritableDatabase(), 1, 2);             // an app update raises the schema version
        assertTrue(users.insertStudent("ann@mine.example", "en", "", "", ""));
        assertEquals(1, users.getAllStudents().getCount());

        // A new landing after real registration behaves as it did after register(): it finishes
        // and starts MainActivity.
        LandingScreenActivity second = Robolectric.buildActivity(LandingScreenActivity.class).setup().get();
        assertTrue(second.isFinishing());
        assertNotNull(next(second, MainActivity.class));
    }

    @Test
    public void registrationRefusesBadEmailUnacceptedTermsAndNoCountry() {
        // Built with no intent, since the form's checks need no extras.
        OnBoarding_Register form = Robolectric.buildActivity(OnBoarding_Register.class).setup().get();
        View root = form.getWindow().getDecorView();
        View button = root.findViewById(R.id.register);
        type(root, R.id.on_boarding_edittext_name, "Ann Lee");
        type(root, R.id.on_boarding_edittext_email, "ann@");
        type(root, R.id.on_boarding_edittext_company, "Rock Co");
        // Name, email and company are filled, but the button stays off until the terms are
        // accepted.
        assertFalse(button.isEnabled());                        // terms not accepted
        root.findViewById(R.id.terms_rbtn).performClick();
        assertTrue(button.isEnabled());
        button.performClick();
        TextInputLayout email = root.findViewById(R.id.email_txtinput);
        assertNotNull(email.getError());
        // On a refused email the layout gets an error set and its hint changes to the message. The
        // form stays open.
        assertEquals("Invalid e-mail address", email.getHint().toString());
        assertFalse(form.isFinishing());

        type(root, R.id.on_boarding_edittext_email, "ann@mine.example");
        // A name of only spaces counts as empty, and this check runs after the now valid email
        // passes.
        type(root, R.id.on_boarding_edittext_name, "   ");
        button.performClick();
        assertEquals("Invalid name", ((TextInputLayout) root.findViewById(R.id.name_txtinput)).getHint().toString());
        assertFalse(form.isFinishing());

        // The radio toggles, so a second tap turns the button off again.
        root.findViewById(R.id.terms_rbtn).performClick();     // a second tap takes the acceptance back
        assertFalse(button.isEnabled());
        // No refused submission stored anything: the email is still unset.
        assertEquals("", EncryptedPrefs.readDecrypted("Email"));

        // Opened directly with only name and email extras and no country chosen, so the country
        // check is the one that refuses.
        OnBoarding_Get_Started started = Robolectric.buildActivity(OnBoarding_Get_Started.class,
                new Intent().putExtra("name", "Ann").putExtra("email", "ann@mine.example")).setup().get();
        started.findViewById(R.id.get_started_button).performClick();
        // The refusal comes as a toast; the screen stays open and stores no country.
        assertEquals("Please select your country", ShadowToast.getTextOfLatestToast());
        assertFalse(started.isFinishing());
        assertEquals("", EncryptedPrefs.readDecrypted("Country"));
    }

    /** Whether the view or one in it shows exactly the text (the base's shows looks for words). */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void unitRadiosStoreTheChoiceShowTheNoticeAndRebuildTheOpenCalculator() {
        // Home is reached with metric units stored ("en"). The next taps open the equations tile
        // and then its powder-factor row.
        MainActivity main = start("en");
        top(main).getView().findViewById(R.id.blast_equations_ll).performClick();
        idle();
        top(main).getView().findViewById(R.id.BE_powder_factor_rl).performClick();
        idle();
        Fragment metric = top(main);
        assertTrue(metric instanceof PowderFactorFragment);
        // The metric calculator shows an "m" unit label and no "ft" label.
        assertTrue(shows(metric.getView(), "m") && !shows(metric.getView(), "ft"));

        // The imperial radio sits in MainActivity's layout, not in the fragment, so it is found on
        // the activity.
        main.findViewById(R.id.imperial_rb).performClick();
        idle();
        // The units choice is stored under the Language key: "fr" for imperial, "en" for metric.
        assertEquals("fr", EncryptedPrefs.readDecrypted("Language"));
        // The notice is read through HomeFragment's static views, which hold the Home that is on
        // screen.
        assertEquals(View.VISIBLE, HomeFragment.notificationLayout.getVisibility());
        assertEquals("Measurement units have been changed to Imperial", HomeFragment.unitText.getText().toString());
        Fragment imperial = top(main);
        // Switching units replaces the open calculator with a new PowderFactorFragment instance
        // rather than relabelling the old one.
        assertTrue(imperial instanceof PowderFactorFragment && imperial != metric);
        assertTrue(shows(imperial.getView(), "ft") && !shows(imperial.getView(), "m"));

        // Switching back stores "en" and rebuilds the calculator once more, with metric labels.
        main.findViewById(R.id.metric_rb).performClick();
        idle();
        assertEquals("en", EncryptedPrefs.readDecrypted("Language"));
        assertEquals("Measurement units have been changed to Metric", HomeFragment.unitText.getText().toString());
        assertTrue(top(main) instanceof PowderFactorFragment && top(main) != imperial);
        assertTrue(shows(top(main).getView(), "m"));
    }

    @Test
    public void drawerRowsOpenTheirScreensAndBackReturnsHome() {
        MainActivity main = start("en");
        Fragment home = top(main);
        // Each row holds the drawer row's id, the fragment class it must open, and the toolbar
        // title to expect. A null title skips the title check. The last row reopens Home itself.
        Object[][] rows = {
                {R.id.ll_blasting_term, TerminologyFragment.class, "BME Blasting Guide"},
                {R.id.ll_company_dir, CompanyDirectoryAfricaFragment.class, "Acme Blasting Guide"},
                {R.id.ll_contact_bme, ContactFragment.class, "Contact Example Co"},
                {R.id.ll_setting, SettingsFragment.class, null},
                {R.id.ll_terms, TermsConditionFragment.class, null},
                {R.id.ll_home, HomeFragment.class, "Acme Blasting Guide"}};
        for (Object[] row : rows) {
            Fragment shown = drawer(main, (Integer) row[0]);
            // The shown fragment must be a new instance even for the Home row, so every row adds a
            // fragment on top of the original Home.
            assertTrue(String.valueOf(shown), ((Class<?>) row[1]).isInstance(shown) && shown != home);
            // A non-null background means the screen paints over the Home beneath it. For the Home
            // row an empty string stands in, so the check always passes there.
            assertNotNull("covers Home", row[1] == HomeFragment.class ? "" : shown.getView().getBackground());
            if (row[2] != null) assertEquals(row[2], MainActivity.toolbarTitle.getText().toString());
            // Back must pop the row's fragment, leave the original Home instance on top and leave
            // the back stack empty, so every row starts from the same state.
            main.onBackPressed();
            idle();
            assertSame(home, top(main));
            assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        }
    }

    /** The platform Geocoder of the host: Robolectric's own answers each new instance with no address. */
    @Implements(Geocoder.class)
    public static class GeocoderWithAddress {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1 Quarry Road");
            address.setAddressLine(1, "Accra");
            address.setAddressLine(2, "Ghana");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = GeocoderWithAddress.class)
    public void settingsShowStoredValuesAndSaveThemWithTheGeocodedAddress() {
        // Granting the location permissions lets the app read the simulated location and geocode
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(5.6);
        here.setLongitude(-0.19);
        // The coordinates only need to exist; the geocoder shadow ignores them.
        shadowOf(locations).simulateLocation(here);
        // Registration runs through the real screens, and MainActivity is built from the intent
        // Get Started started.
        OnBoarding_Get_Started started = registerThroughScreens();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(started, MainActivity.class)).setup().get();
        idle();
        View root = drawer(main, R.id.ll_setting).getView();
        assertEquals("Ann Lee", text(root, R.id.setting_fullname_et));
        assertEquals("ann@mine.example", text(root, R.id.setting_email_et));
        assertEquals("Rock Co", text(root, R.id.setting_company_et));
        // The settings fields show the values registration stored, including the country chosen in
        // the spinner.
        assertEquals("Ghana", ((Spinner) root.findViewById(R.id.country_spinner)).getSelectedItem());

        type(root, R.id.setting_fullname_et, "Ann B. Lee");
        type(root, R.id.setting_company_et, "Stone Co");
        root.findViewById(R.id.setting_save_changes_button).performClick();
        // Saving first asks for confirmation in a dialog; the stored name is checked before OK to
        // prove nothing was written yet.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("Ann Lee", EncryptedPrefs.readDecrypted("Name"));   // nothing stored before OK
        // OK stores the new values and then shows a second dialog with the saved message, which
        // becomes the latest dialog.
        confirm.findViewById(R.id.ok_bt).performClick();
        idle();
        assertEquals("Ann B. Lee", EncryptedPrefs.readDecrypted("Name"));
        assertEquals("Stone Co", EncryptedPrefs.readDecrypted("Company"));
        assertEquals("Your changes have been saved.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title));

        // The Firestore user document is keyed by the email address. It carries the edited values,
        // the geocoded address, the stored language and a creation stamp.
        DocumentSnapshot user = FirebaseFirestore.getInstance().collection("users").document("ann@mine.example").get().getResult();
        assertEquals("Ann B. Lee", user.get("name"));
        assertEquals("Stone Co", user.get("company"));
        assertEquals("Ghana", user.get("country"));
        assertEquals("1 Quarry Road Accra Ghana", user.get("address"));
        assertEquals("en", user.get("language"));
        assertNotNull(user.get("userCreatedOn"));
    }

    @Test
    public void contactFormConfirmsASendAndItsIconsStartTheirIntents() {
        MainActivity main = start("en");
        View root = drawer(main, R.id.ll_contact_bme).getView();
        View send = root.findViewById(R.id.send_bt);
        // Send stays off until name, email, message and country are all filled.
        assertFalse(send.isEnabled());
        type(root, R.id.edittext_name, "Ann Lee");
        type(root, R.id.edittext_email, "ann@mine.example");
        type(root, R.id.edittext_msg, "Please call me.");
        // The country field takes a country name; it must be one of the app's list for Send to
        // turn on.
        type(root, R.id.country_email, "Ghana");
        assertTrue(send.isEnabled());
        send.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("Thank you. Your message has been sent.", text(confirm.getWindow().getDecorView(), R.id.title));
        // OK closes the dialog and clears the form, so Send is off again.
        confirm.findViewById(R.id.ok_bt).performClick();
        assertFalse(confirm.isShowing());
        assertEquals("", text(root, R.id.edittext_name));
        assertFalse(send.isEnabled());

        // Each icon starts a VIEW intent whose data is the page to open. getNextStartedActivity()
        // consumes it, so the next icon's intent is read fresh.
        root.findViewById(R.id.linkedin_iv).performClick();
        Intent linkedin = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, linkedin.getAction());
        assertTrue(linkedin.getDataString().startsWith("https://www.linkedin.com/"));
        root.findViewById(R.id.earth_iv).performClick();
        assertEquals("http://www.company.example/", shadowOf(main).getNextStartedActivity().getDataString());
        root.findViewById(R.id.email_iv).performClick();
        // The email icon's started intent carries the mail intent inside its EXTRA_INTENT extra.
        // The mail intent is a SENDTO with a mailto address.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:sales.za@company.example", mail.getDataString());
    }

    @Test
    public void contactAndSettingsFormsMarkWhatTheirChecksRefuse() {
        MainActivity main = start("en");
        View contact = drawer(main, R.id.ll_contact_bme).getView();
        View send = contact.findViewById(R.id.send_bt);
        type(contact, R.id.edittext_name, "Ann Lee");
        // The email lacks an @, so it passes the fill check but fails the one Send runs.
        type(contact, R.id.edittext_email, "ann.mine.example");
        type(contact, R.id.edittext_msg, "Hello");
        type(contact, R.id.country_email, "Gha");
        assertFalse(send.isEnabled());                           // not a country of the list
        type(contact, R.id.country_email, "Ghana");
        send.performClick();
        // A refused email changes the layout's hint to the message, and no confirmation dialog
        // appears.
        assertEquals("Invalid email-address", ((TextInputLayout) contact.findViewById(R.id.email_txtinput)).getHint().toString());
        assertNull(ShadowDialog.getLatestDialog());
        // Back returns to Home before the settings row is tapped.
        main.onBackPressed();
        idle();

        View settings = drawer(main, R.id.ll_setting).getView();
        type(settings, R.id.setting_email_et, "ann@");
        type(settings, R.id.setting_fullname_et, "");
        ((Spinner) settings.findViewById(R.id.country_spinner)).setSelection(0);
        settings.findViewById(R.id.setting_save_changes_button).performClick();
        // One tap marks every refused field at once: the email and name hints, and the location
        // label.
        assertEquals("Invalid email address", ((TextInputLayout) settings.findViewById(R.id.setting_email_txtinplayout)).getHint().toString());
        assertEquals("Invalid name", ((TextInputLayout) settings.findViewById(R.id.setting_fullname_txtinplayout)).getHint().toString());
        assertEquals("Select location", text(settings, R.id.locationLabel));
    }

    @Test
    public void directoryListsRegionsSearchesAndOpensACountryAndTheContactPage() {
        MainActivity main = start("en");
        // The directory lists its regions as the groups of an expandable list.
        View root = drawer(main, R.id.ll_company_dir).getView();
        ExpandableListView list = root.findViewById(R.id.CD_expand_listview);
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Africa", list.getExpandableListAdapter().getGroup(0));

        // This class's type() replaces the whole search text, so the filter runs on "ghan" at
        // once. It narrows the list to one region holding one country.
        type(root, R.id.CD_searchBar, "ghan");
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        type(root, R.id.CD_searchBar, "qqq");
        // A search with no match hides the list behind an error layout that quotes the search
        // text.
        assertEquals(View.VISIBLE, root.findViewById(R.id.error_layout).getVisibility());
        assertEquals("No result found for 'qqq'", text(root, R.id.country_name_tv_error));
        // Searching again for a match shows the list again.
        type(root, R.id.CD_searchBar, "ghan");
        assertEquals(View.VISIBLE, list.getVisibility());

        // The packed position of group 0, child 0 is turned into the flat position that
        // performItemClick expects. That opens the detail for the one filtered country.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        idle();
        Fragment detail = top(main);
        assertTrue(detail instanceof CompanyDirectoryCountryDetailFragment);
        assertEquals("Ghana", text(detail.getView(), R.id.coundtry_detail_title));
        assertEquals("Daniel Porter", text(detail.getView(), R.id.name));
        // The detail screen keeps the directory's toolbar title.
        assertEquals("Company directory", MainActivity.toolbarTitle.getText().toString());
        main.onBackPressed();
        idle();

        // After back, the directory's own contact row opens the contact screen.
        root.findViewById(R.id.contact_bme_layout).performClick();
        idle();
        assertTrue(top(main) instanceof ContactFragment);
    }

    @Test
    public void termsScreenShowsItsLinksAndOpensThem() {
        MainActivity main = start("en");
        View root = drawer(main, R.id.ll_terms).getView();
        // Both links are TextViews; tapping each starts a VIEW intent for its page, consumed in
        // turn.
        assertEquals("Standard terms and conditions", text(root, R.id.textview_term_policy));
        assertEquals("Privacy policy", text(root, R.id.privacy_policy));
        root.findViewById(R.id.textview_term_policy).performClick();
        assertEquals("http://www.company.example/standard-terms-and-conditions", shadowOf(main).getNextStartedActivity().getDataString());
        root.findViewById(R.id.privacy_policy).performClick();
        assertEquals("http://www.company.example/privacy-policy", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
