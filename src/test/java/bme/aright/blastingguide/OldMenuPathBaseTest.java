/*
 * Shared helpers for the older menu's tests, which drive the screens under Robolectric the way a
 * user would. start() stores the unit choice and then builds the activity; press(), row() and
 * next() follow a click to what it started by building that activity from the very intent sent;
 * tab() switches a TabHost and hands back the tab's own activity; type(), text() and find() act on
 * views. next() consumes the newest started intent, so each click that starts something must be
 * followed by one next() before the next such click.
 */
package bme.aright.blastingguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bme.aright.blastingguide.activities.MainMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The paths of the older menu as a person takes them: MainMenu started by intent
 * with the unit choice stored ("en" metric, "fr" imperial), its button clicked, the started
 * activity built from the intent it sent, its tabs and rows clicked, values typed and the keyboard's Done.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OldMenuPathBaseTest {

    /** Stores the unit choice as the old menu does (null: none), then starts the activity by intent. */
    static Activity start(Class<? extends Activity> type, String language) {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the choice is stored before the activity's onCreate can read
        // it; null leaves the preferences as they are.
        if (language != null) app.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).edit().putString("Language", language).commit();
        // setup() takes the activity through create, start, resume and visible, so its views are
        // ready for clicks.
        return Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
    }

    static Activity menu(String language) {
        // MainMenu's news call stays on this machine: a loopback port nothing listens on.
        com.backendless.Backendless.setUrl("http://127.0.0.1:1");
        return start(MainMenu.class, language);
    }

    /** Clicks the button showing the given text (its android:onClick handler) and opens what it starts. */
    static Activity press(Activity screen, int textRes) {
        View button = find(screen.getWindow().getDecorView(), screen.getString(textRes));
        assertNotNull("button " + screen.getString(textRes), button);
        // performClick returns true only when a click listener ran, so a button with no handler
        // fails here.
        assertTrue(screen.getString(textRes), button.performClick());
        return next(screen);
    }

    /** Builds the activity that the screen started last, from the very intent it sent. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity screen) {
        // The shadow hands back and removes the newest started intent; null means nothing was
        // started since the last read.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNotNull("nothing started from " + screen.getClass().getSimpleName(), intent);
        try {
            // Works only for an intent that names its component class; the class is loaded by that
            // name and cast unchecked.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapped as AssertionError, so a missing class fails the test like any other assert.
            throw new AssertionError(e);
        }
    }

    /** Clicks row pos of the list with the given id and opens what the click starts. */
    static Activity row(Activity screen, int listId, int pos) {
        AdapterView<?> list = screen.findViewById(listId);
        // The row view is built fresh (no view to reuse) and passed to the click with the
        // adapter's own item id.
        View rowView = list.getAdapter().getView(pos, null, list);
        list.performItemClick(rowView, pos, list.getAdapter().getItemId(pos));
        return next(screen);
    }

    /** Taps the tab's indicator and returns the activity that the tab runs. */
    static Activity tab(Activity host, int hostId, int index) {
        TabHost tabs = host.findViewById(hostId);
        tabs.getTabWidget().getChildTabViewAt(index).performClick();
        // Idling the main looper runs the work the tab switch posted before the current tab is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(index, tabs.getCurrentTab());
        // The tab content's first child belongs to the tab activity's window, so its context is
        // that activity.
        return (Activity) ((ViewGroup) tabs.getCurrentView()).getChildAt(0).getContext();
    }

    /** Types the values into the given EditTexts (id, text, id, text, ...) and presses Done on the last. */
    static void type(Activity screen, Object... idsAndTexts) {
        EditText last = null;
        // Arguments come in pairs, an Integer id then a String; out of order they throw
        // ClassCastException, and an odd count runs past the end.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            last = screen.findViewById((Integer) idsAndTexts[i]);
            last.setText((String) idsAndTexts[i + 1]);
        }
        // Done goes only to the last field; with no arguments last stays null and this throws.
        last.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The view (a button or a label) that shows the given text. */
    static TextView find(View view, String text) {
        // Depth-first and pre-order, so the root itself is tried first and the first match wins;
        // contentEquals compares characters only, so styled text still matches, and null means no
        // view shows the text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
