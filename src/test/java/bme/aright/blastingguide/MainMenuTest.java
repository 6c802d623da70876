/*
 * Tests the MainMenu activity with the Backendless SDK pointed at a local news server on a
 * loopback port. start() sets the SDK's URL, builds MainMenu and polls the main looper until the
 * news image arrives or the wait runs out. A test with no server running sees the offline
 * behaviour. The helpers find buttons by their label text, check that each click starts an
 * activity declared in the manifest, send BACK as a key down and up, and read the units choice
 * from the CommonPrefs preferences.
 */
package bme.aright.blastingguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.backendless.Backendless;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import bme.aright.blastingguide.activities.*;
import bme.aright.blastingguide.utility.NewsFeedItem;
import stubs.backendless.NewsServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MainMenu's sections, units menu, BACK to exit and news panel (Backendless SDK against its stand-in). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, to see the stand-in's picture
public class MainMenuTest {

    /**
     * Resolved against the working directory the tests run in.
     */
    static final File NEWS = new File("stubs/backendless/news.properties");
    /**
     * Holds the controller of the last start(), so a test can drive MainMenu through pause, stop,
     * restart and resume.
     */
    static ActivityController<MainMenu> controller;

    /**
     * The SDK makes its HTTP client once, at its first call, from Backendless.getUrl() (initApp keeps
     * the URL), and Robolectric keeps the SDK's classes between the tests of a sandbox: so every test
     * here points it at the same loopback port, where it starts the stand-in or leaves it down.
     */
    static final int PORT = freePort();

    /**
     * Binding port 0 lets the OS pick a free loopback port, which is read and then released when
     * the socket closes. The news server binds it later, or nothing does and connections to it
     * fail.
     */
    static int freePort() {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts MainMenu by intent, the SDK pointed at PORT, and waits for the news (and its image). */
    static MainMenu start() throws Exception {
        // Set before every build, since the SDK keeps the URL it was given.
        Backendless.setUrl("http://127.0.0.1:" + PORT);
        controller = Robolectric.buildActivity(MainMenu.class,
                new Intent(RuntimeEnvironment.getApplication(), MainMenu.class)).setup();
        MainMenu menu = controller.get();
        ImageView image = menu.findViewById(R.id.MainMenuNewsFeedImage);
        // Polls up to 150 times, 20 ms apart, for about 3 s. Each pass idles the main looper so
        // results posted from background threads are applied. With no server the image never
        // comes, and the loop simply runs out.
        for (int i = 0; i < 150 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return menu;
    }

    static View button(Activity a, int textId) {
        // Finds the view whose text equals the label string, so a button is found by what it says
        // on screen.
        return find(a.getWindow().getDecorView(), a.getString(textId));
    }

    static View find(View view, String text) {
        // contentEquals compares the characters of any CharSequence, styled text included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The section the click started; it must be one the app can open (in the manifest). */
    static Intent started(Activity a, View clicked) {
        // performClick() returns true only if a click listener ran. The intent must then resolve
        // to an activity in the manifest.
        assertTrue(clicked.performClick());
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull(a.getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    static void back(Activity a) {
        // Both the down and up events are sent, as a device does, since BACK handling may act on
        // either.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static String stored() {
        // Null when no units choice has been stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE)
                .getString("Language", null);
    }

    @Test
    public void mainMenuOpensSectionsSwitchesUnitsShowsNewsAndExitsOnSecondBack() throws Exception {
        NewsServer server = NewsServer.start(PORT, NEWS);
        MainMenu menu;
        // The server is stopped as soon as the news has loaded. Everything later uses data already
        // in the activity, and the final offline start() finds the port closed.
        try {
            menu = start();
        } finally {
            server.stop();
        }

        // The news panel: the newest record (first of the stand-in's data) with the stand-in's image.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.NewsFeedMainLinearLayout).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.ActivityMenuNewsfeedRelativeLayout).getVisibility());
        assertEquals("Electronic initiation trial at a quarry",
                ((TextView) menu.findViewById(R.id.MainNewsFeedHeaderTextView)).getText().toString());
        assertEquals("A bench of 180 holes was fired with electronic detonators, cutting ground vibration by a third.",
                ((TextView) menu.findViewById(R.id.MainNewsFeedDescriptionTextView)).getText().toString());
        Drawable image = ((ImageView) menu.findViewById(R.id.MainMenuNewsFeedImage)).getDrawable();
        assertNotNull(image);
        // Drawing at intrinsic size into a bitmap gives real pixels under the native graphics
        // mode.
        int w = image.getIntrinsicWidth(), h = image.getIntrinsicHeight();
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        image.setBounds(0, 0, w, h);
        image.draw(new android.graphics.Canvas(shown));
        int p = shown.getPixel(w / 2, 0); // news.png's top row is dark blue #1F4E79 (Glide decodes to RGB_565)
        // Sums the absolute differences of the three channels and allows up to 23, covering the
        // rounding of RGB_565 decoding.
        assertTrue(Math.abs(Color.red(p) - 0x1F) + Math.abs(Color.green(p) - 0x4E) + Math.abs(Color.blue(p) - 0x79) < 24);

        // Each button opens its section; the news feed gets the records, newest first.
        Object[][] sections = {
                {R.string.menu_calculator, BlastingCalculatorTabbedActivity.class},
                {R.string.menu_equations, BlastingEquationsActivity.class},
                {R.string.menu_rules, RulesOfThumbTabbedActivity.class},
                {R.string.menu_terminology, TerminologyTabbedActivity.class},
                {R.string.menu_rock, RockPropertiesActivity.class},
                {R.string.menu_explosives, ExplosiveTypesActivity.class},
                {R.string.menu_initiation, InitiationSystemActivity.class},
                {R.string.menu_vod, VODActivity.class},
                {R.string.menu_stemming, StemmingMaterialActivity.class},
                {R.string.menu_fly_rock, FlyRockActivity.class},
                {R.string.menu_vibration, VibrationTabbedActivity.class},
                {R.string.menu_seismograph, SeismographActivity.class},
                {R.string.menu_directory, CompanyDirectoryTabbedActivity.class},
                {R.string.menu_about, AboutBmeActivity.class},
                {R.string.menu_news, NewsfeedHistoryListActivity.class}};
        // Each label's button must start exactly its section's activity, and each intent is
        // consumed before the next click.
        for (Object[] section : sections) {
            Intent intent = started(menu, button(menu, (Integer) section[0]));
            assertEquals(((Class<?>) section[1]).getName(), intent.getComponent().getClassName());
        }
        Intent news = started(menu, menu.findViewById(R.id.NewsFeedMainLinearLayout));
        // The feed keeps the order of the server's data: the first record comes first and the
        // third last.
        ArrayList<NewsFeedItem> feed = news.getParcelableArrayListExtra("newsFeed");
        assertEquals(3, feed.size());
        assertEquals("Electronic initiation trial at a quarry", feed.get(0).getTitle());
        assertEquals("Blasting guide app released", feed.get(2).getTitle());
        assertEquals(VolumeBlastCalc.class.getName(),
                started(menu, menu.findViewById(R.id.volumeBlast)).getComponent().getClassName());

        // Units: imperial stores "fr" and shows IU, metric stores "en" and shows MU.
        Menu options = shadowOf(menu).getOptionsMenu();
        // onOptionsItemSelected answers true for the two unit items. Each stores its choice and
        // retitles the units item with a short label.
        assertTrue(menu.onOptionsItemSelected(options.findItem(R.id.imperial_menu_item)));
        assertEquals("fr", stored());
        assertEquals("IU", options.findItem(R.id.action_settings).getTitle().toString());
        assertTrue(menu.onOptionsItemSelected(options.findItem(R.id.metric_menu_item)));
        assertEquals("en", stored());
        assertEquals("MU", options.findItem(R.id.action_settings).getTitle().toString());

        // BACK once warns and stays, twice exits.
        back(menu);
        // The first BACK only warns with a toast, and the activity stays.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        back(menu);
        assertTrue(menu.isFinishing());

        // With the stand-in down the panel stays hidden.
        MainMenu offline = start();
        // Both news layouts stay hidden when the SDK's request to the port fails.
        assertEquals(View.GONE, offline.findViewById(R.id.NewsFeedMainLinearLayout).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.ActivityMenuNewsfeedRelativeLayout).getVisibility());
    }

    @Test
    public void newsPanelStaysHiddenWithoutRecordsAndTheFeedGetsNone() throws Exception {
        File empty = File.createTempFile("news", ".properties");
        // A records key with an empty value gives the server no records to return.
        Files.write(empty.toPath(), "records=\n".getBytes());
        NewsServer server = NewsServer.start(PORT, empty);
        try {
            MainMenu menu = start();
            assertEquals(View.GONE, menu.findViewById(R.id.NewsFeedMainLinearLayout).getVisibility());
            Intent news = started(menu, button(menu, R.string.menu_news));
            // With no records the news button starts the feed without its list extra.
            assertNull(news.getParcelableArrayListExtra("newsFeed"));
        } finally {
            server.stop();
            // The temp file is removed even when an assertion fails.
            empty.delete();
        }
    }

    @Test
    public void unitsTitleFollowsTheStoredChoiceAndTheUnitsItemStoresNothing() throws Exception {
        // First run: nothing stored, the item keeps its own title.
        MainMenu first = start();
        Menu options = shadowOf(first).getOptionsMenu();
        assertEquals(first.getString(R.string.units_menu), options.findItem(R.id.action_settings).getTitle().toString());
        // Selecting the units item itself returns false and stores nothing; only its sub-items
        // store a choice.
        assertFalse(first.onOptionsItemSelected(options.findItem(R.id.action_settings)));
        assertNull(stored());

        // A stored imperial choice shows IU on the next start.
        first.saveLanguage("fr");
        MainMenu next = start();
        assertEquals("IU", shadowOf(next).getOptionsMenu().findItem(R.id.action_settings).getTitle().toString());
    }

    @Test
    public void backWarnsAgainOnceTwoSecondsHavePassedAndVolumeWaitsForResume() throws Exception {
        MainMenu menu = start();
        back(menu);
        // Two seconds pass between the presses, so the first press's window has closed. The second
        // press warns again, with a second toast, instead of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        back(menu);
        assertFalse(menu.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        // The volume button is off after a tap (no second start) until MainMenu resumes.
        View volume = menu.findViewById(R.id.volumeBlast);
        // started() confirms that the tap started the volume calculator; the button is then off,
        // so a second tap cannot start it again.
        started(menu, volume);
        assertFalse(volume.isEnabled());
        // The full cycle back to resume turns the button on again.
        controller.pause().stop().restart().start().resume();
        assertTrue(volume.isEnabled());
    }
}
