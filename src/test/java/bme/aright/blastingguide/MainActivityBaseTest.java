package bme.aright.blastingguide;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;

import bme.aright.blastingguide.activities.MainActivity;
import bme.aright.blastingguide.utility.EncryptedPrefs;

import static org.robolectric.Shadows.shadowOf;

/**
 * The paths of the new UI as a person takes them: MainActivity started as after
 * registration, with the user's values stored, its Home tiles and rows tapped, values typed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MainActivityBaseTest {
    private final Locale locale = Locale.getDefault();
    /** The MainActivity that start() ran last. */
    static MainActivity activity;

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** Stores the values registration stores: Name, Email, Country, Language and Company. */
    static void register(String language) {
        MainActivity.appContext = RuntimeEnvironment.getApplication();
        EncryptedPrefs.putEncrypted("Name", "Ann Lee");
        EncryptedPrefs.putEncrypted("Email", "ann@mine.example");
        EncryptedPrefs.putEncrypted("Country", "Ghana");
        EncryptedPrefs.putEncrypted("Language", language);
        EncryptedPrefs.putEncrypted("Company", "Rock Co");
    }

    /** MainActivity as after registration. */
    static MainActivity start(String language) {
        register(language);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the view and returns the view of the fragment the app then shows under tag. */
    static View tap(View view, String tag) {
        view.performClick();
        idle();
        return fragment(tag).getView();
    }

    /** Taps a Home tile and returns the screen shown under the tag. */
    static View tile(int id, String tag) {
        return tap(fragment("HomePageFragment").getView().findViewById(id), tag);
    }

    static void back() {
        activity.onBackPressed();
        idle();
    }

    /** Types key by key at the cursor, as the keyboard does (each key runs the field's watchers). */
    static void type(View screen, int id, String keys) {
        EditText field = screen.findViewById(id);
        field.requestFocus();
        for (char key : keys.toCharArray()) {
            field.getText().insert(Math.max(field.getSelectionEnd(), 0), String.valueOf(key));
        }
    }

    static void clear(View screen, int id) {
        ((EditText) screen.findViewById(id)).getText().clear();
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean shows(View view, String words) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), words)) return true;
            }
        }
        return false;
    }
}
