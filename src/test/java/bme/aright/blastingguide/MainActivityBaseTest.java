/*
 * Shared setup and moves for the UI tests. start() stores the values registration stores and
 * builds MainActivity. The static activity field then backs fragment(), tile(), tap() and back(),
 * so start() must run first in each test. type() types key by key so each key runs the field's
 * watchers. steps() runs a table row of typing, Done presses and checks against one screen.
 */
package bme.aright.blastingguide;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        // Runs every main-looper task due within one second of simulated time, delayed ones
        // included, so posted transactions and short timers complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Fragment fragment(String tag) {
        // Reads from the activity the last start() built; null when no fragment has that tag.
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
        // Focus comes first so the field has a cursor to type at.
        field.requestFocus();
        for (char key : keys.toCharArray()) {
            // getSelectionEnd() is -1 when there is no selection, so inserting falls back to the
            // start. Inserting at the cursor moves it past the new character, so the keys land in
            // order.
            field.getText().insert(Math.max(field.getSelectionEnd(), 0), String.valueOf(key));
        }
    }

    static void clear(View screen, int id) {
        ((EditText) screen.findViewById(id)).getText().clear();
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The keyboard's Done key, where a screen computes on it. */
    static final String DONE = "Done";

    /**
     * Runs a table row's steps on the screen, in order from index from: (id, keys) typed, (id, DONE) pressed,
     * (id, "=text") the view's text, (0, "=words") words the screen shows, (id, visibility) checked.
     */
    static void steps(View s, String name, Object[] row, int from) {
        // Reads the row in (id, step) pairs from index from, so the rest of the row must have even
        // length. For example, (a, "12", a, DONE, b, "=3.5", 0, "=kg") types 12 into a, presses
        // Done on a, expects b to read exactly 3.5 and expects "kg" shown anywhere. Typed keys can
        // therefore neither start with "=" nor be "Done".
        for (int k = from; k < row.length; k += 2) {
            int id = (Integer) row[k];
            Object step = row[k + 1];
            if (step instanceof Integer) assertEquals(name, step, s.findViewById(id).getVisibility());
            else if (DONE.equals(step)) ((EditText) s.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            else if (!((String) step).startsWith("=")) type(s, id, (String) step);
            else if (id == 0) assertTrue(name + " shows " + step, shows(s, ((String) step).substring(1)));
            else assertEquals(name, ((String) step).substring(1), text(s, id));
        }
    }

    static boolean shows(View view, String words) {
        // A view that is not shown hides its whole subtree, so text on a hidden panel never
        // matches.
        if (!view.isShown()) return false;
        // Matches any text containing the words, unlike exact equality.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), words)) return true;
            }
        }
        return false;
    }
}
