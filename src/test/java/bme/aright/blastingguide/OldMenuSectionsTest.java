/*
 * Checks that the older menu's other sections open and respond: the news list and article, the
 * terminology tabs with pinch zoom, vibration tabs and two pagers, the company directory, the
 * initiation system lists and their detail pages, and plain pages. Most paths start at MainMenu
 * through the base class's press(), next() and tab(); screens that no button reaches are built
 * straight from an intent carrying the extras a sender would add. shows() checks that a label is
 * found and on screen, and pinchOut() sends a two-finger spreading gesture.
 */
package bme.aright.blastingguide;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;

import bme.aright.blastingguide.activities.EnvironmentalTabbedActivity;
import bme.aright.blastingguide.activities.FullNewsfeedActivity;
import bme.aright.blastingguide.activities.NewsfeedHistoryListActivity;
import bme.aright.blastingguide.activities.VibrationControlActivity;
import bme.aright.blastingguide.utility.NewsFeedItem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The older menu's sections, opened from MainMenu's buttons. */
public class OldMenuSectionsTest extends OldMenuPathBaseTest {

    static boolean shows(Activity a, int textId) {
        View v = find(a.getWindow().getDecorView(), a.getString(textId));
        // isShown is true only when the view and all its ancestors are visible and it is attached,
        // and find returns null when no view shows the text.
        return v != null && v.isShown();
    }

    /** Two fingers spreading apart on the screen. */
    static void pinchOut(Activity a) {
        long t = SystemClock.uptimeMillis();
        // The second step's action carries pointer index 1 in its index bits, so it reads as the
        // second finger going down.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100},
                {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 200}};
        for (int[] s : steps) {
            // Only the first step has one finger; every later event carries both.
            int n = s[0] == MotionEvent.ACTION_DOWN ? 1 : 2;
            MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
            for (int i = 0; i < n; i++) {
                props[i] = new MotionEvent.PointerProperties();
                props[i].id = i;
                coords[i] = new MotionEvent.PointerCoords();
                // Fingers sit at 160 minus and plus the step's offset: 60 and 260 (200 apart),
                // then 10 and 310 (300), then -40 and 360 (400), so the gap doubles.
                coords[i].x = 160 + (i == 0 ? -s[1] : s[1]);
                coords[i].y = 200;
            }
            // t is read as the down time before t += 20 becomes the event time, so events are 20
            // ms apart; pressure and size are 1 and the precisions 1.
            a.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, s[0], n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void newsListOpensLinksAndOneArticleShows() throws Exception {
        ArrayList<NewsFeedItem> feed = new ArrayList<>();
        feed.add(new NewsFeedItem("Quarry opens", "http://news.example/quarry", "A new quarry.", new Date(), "a1", null));
        feed.add(new NewsFeedItem("Safety week", "http://news.example/safety", "Blast safety.", new Date(), "a2", null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsfeedHistoryListActivity.class)
                .putParcelableArrayListExtra("newsFeed", feed);
        // The list is built from the feed handed in under the "newsFeed" extra, with no network
        // involved.
        Activity list = Robolectric.buildActivity(NewsfeedHistoryListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.newsFeedListView);
        assertEquals(2, rows.getCount());
        // Row 1 is built fresh from the adapter to read its texts and to hand to the click.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("Safety week", ((TextView) row.findViewById(R.id.NewsFeedHeaderTextView)).getText().toString());
        assertEquals("Blast safety.", ((TextView) row.findViewById(R.id.NewsFeedDescriptionTextView)).getText().toString());
        // Clicking the second row must start ACTION_VIEW on that item's own link, not the first's.
        rows.performItemClick(row, 1, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("http://news.example/safety"), open.getData());

        // The article screen is built straight from its title, article and url extras.
        Activity article = Robolectric.buildActivity(FullNewsfeedActivity.class, new Intent(list, FullNewsfeedActivity.class)
                .putExtra("title", "Quarry opens").putExtra("article", "A new quarry.").putExtra("url", "http://news.example/quarry")).setup().get();
        assertEquals("Quarry opens", ((TextView) article.findViewById(R.id.FullNewsFeedHeaderTextView)).getText().toString());
        assertEquals("A new quarry.", ((TextView) article.findViewById(R.id.FullNewsfeedArticleTextView)).getText().toString());
        CharSequence link = ((TextView) article.findViewById(R.id.FullNewsfeedUrlTextView)).getText();
        assertEquals("Website Link", link.toString());
        // The url field shows a fixed label while its URLSpan carries the address itself.
        assertEquals("http://news.example/quarry", ((Spanned) link).getSpans(0, link.length(), URLSpan.class)[0].getURL());
    }

    @Test
    public void terminologyTabsZoomTheirDiagrams() throws Exception {
        // null leaves the stored unit choice untouched.
        Activity terms = press(menu(null), R.string.menu_terminology);
        assertEquals(terms.getString(R.string.bench_terminology_sidebar_string),
                ((TextView) terms.findViewById(R.id.verticalTerminologyTabbedText)).getText().toString());
        // Each tab of the terminology host runs its own activity, which owns its labels and image.
        Activity bench = tab(terms, R.id.TerminologyTabHost, 0);
        assertTrue(shows(bench, R.string.bench_terms));
        ImageView benchImage = bench.findViewById(R.id.BenchTerminologyTabbedImageView);
        pinchOut(bench);
        // A pinch that doubles the finger gap must scale the diagram beyond 1.2 times.
        assertTrue(benchImage.getScaleX() > 1.2f);
        Activity hole = tab(terms, R.id.TerminologyTabHost, 1);
        assertTrue(shows(hole, R.string.hole_terms));
        pinchOut(hole);
        assertTrue(((ImageView) hole.findViewById(R.id.HoleTerminologyImageView)).getScaleX() > 1.2f);
    }

    @Test
    public void vibrationTabsPagerAndEnvironmentalTabs() throws Exception {
        Activity vibration = press(menu(null), R.string.menu_vibration);
        // Each of the three vibration tabs must show its own text once selected.
        assertTrue(shows(tab(vibration, R.id.VibrationTabHost, 0), R.string.human_effects_text));
        assertTrue(shows(tab(vibration, R.id.VibrationTabHost, 1), R.string.ground_vibration_text));
        assertTrue(shows(tab(vibration, R.id.VibrationTabHost, 2), R.string.sound_pressure_text));

        // Nothing in the app starts these two; each opens from its own intent.
        Activity control = Robolectric.buildActivity(VibrationControlActivity.class).setup().get();
        ViewPager pager = control.findViewById(R.id.VibrationControlViewPager);
        // The pager's adapter supplies page titles, checked here for page 1.
        assertEquals(control.getString(R.string.typical_sound_pressure_levels), pager.getAdapter().getPageTitle(1));
        assertTrue(shows(control, R.string.human_effects_text));
        pager.setCurrentItem(1);
        // Idling lets the page change finish before the new page's text is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(control, R.string.sound_pressure_text));
        find(control.getWindow().getDecorView(), control.getString(R.string.back)).performClick();
        // Back only has to finish the screen.
        assertTrue(control.isFinishing());

        Activity environmental = Robolectric.buildActivity(EnvironmentalTabbedActivity.class).setup().get();
        ActionBar bar = environmental.getActionBar();
        ViewPager sections = environmental.findViewById(R.id.container);
        assertEquals(3, bar.getTabCount());
        // Picking the action bar's third tab must move the pager to page 2, after the looper runs.
        bar.selectTab(bar.getTabAt(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, sections.getCurrentItem());
        // The third page's placeholder label proves the page itself was built.
        assertNotNull(find(sections, "Section 3"));
        // Moving the pager must move the action bar selection back, so the link works both ways.
        sections.setCurrentItem(1);
        assertEquals(1, bar.getSelectedNavigationIndex());
    }

    @Test
    public void companyDirectoryRegionsListTheirContacts() throws Exception {
        Activity directory = press(menu(null), R.string.menu_directory);
        int[] lists = {R.id.CompanyDirectoryAfricaExpandableListView, R.id.CompanyDirectoryAsiaExpandableListView, R.id.CompanyDirectoryAustraliaExpandableListView};
        // Each row lists a region's parallel arrays in a fixed order: country names, phones,
        // e-mails, contact names, all indexed by country.
        int[][] arrays = {{R.array.africa_country_names_array, R.array.africa_phone_array, R.array.africa_email_array, R.array.africa_contact_name_array},
                {R.array.asia_country_names_array, R.array.asia_phone_array, R.array.asia_email_array, R.array.asia_contact_name_array},
                {R.array.australia_country_names_array, R.array.australia_phone_array, R.array.australia_email_array, R.array.australia_contact_name_array}};
        for (int region = 0; region < 3; region++) {
            Activity tab = tab(directory, R.id.CompanyDirectoryTabHost, region);
            ExpandableListView countries = tab.findViewById(lists[region]);
            String[] names = tab.getResources().getStringArray(arrays[region][0]);
            // One group per country name in the region's array.
            assertEquals(names.length, countries.getExpandableListAdapter().getGroupCount());
            int last = names.length - 1;
            // expandGroup returns true only when the group was collapsed before.
            assertTrue(countries.expandGroup(last));
            // Child 0 of the last country is built fresh and must show that country's phone,
            // e-mail and contact at the same index.
            View child = countries.getExpandableListAdapter().getChildView(last, 0, true, null, countries);
            assertEquals(tab.getResources().getStringArray(arrays[region][1])[last],
                    ((TextView) child.findViewById(R.id.CompanyDirectoryChildRowPhoneNumberTextView)).getText().toString());
            assertEquals(tab.getResources().getStringArray(arrays[region][2])[last],
                    ((TextView) child.findViewById(R.id.CompanyDirectoryChildRowEmailAddressTextView)).getText().toString());
            assertEquals(tab.getResources().getStringArray(arrays[region][3])[last],
                    ((TextView) child.findViewById(R.id.CompanyDirectoryChildRowContactNameTextView)).getText().toString());
        }
    }

    @Test
    public void initiationSystemListsOpenTheirProducts() throws Exception {
        Activity systems = press(menu(null), R.string.menu_initiation);
        Activity axxis = tab(systems, R.id.InitiationSystemsTabbedTabHost, 0);
        ListView axxisRows = axxis.findViewById(R.id.axxisInitiationSystemListA);
        assertEquals(5, axxisRows.getCount());
        // The item click needs no row view, only the position and id, here position 2.
        axxisRows.performItemClick(null, 2, 0);
        Activity detonator = next(axxis);
        assertEquals(detonator.getString(R.string.axxis_g2_detonator_string),
                ((TextView) detonator.findViewById(R.id.AxxisInitiationSystemHeaderTextView)).getText().toString());
        // The shadow records which drawable resource the image came from.
        assertEquals(R.drawable.gii_detonator_detail, shadowOf(((ImageView) detonator.findViewById(R.id.AxxisInitiationSystemImageView)).getDrawable()).getCreatedFromResId());

        Activity other = tab(systems, R.id.InitiationSystemsTabbedTabHost, 1);
        ListView otherRows = other.findViewById(R.id.initiationSystemsListA);
        assertEquals(6, otherRows.getCount());
        // Position 3 of the second list opens a product detail page.
        otherRows.performItemClick(null, 3, 0);
        Activity sd = next(other);
        assertEquals(sd.getString(R.string.other_initiation_systems_megadet_sd_string),
                ((TextView) sd.findViewById(R.id.OtherInitiationSystemHeaderTextView)).getText().toString());
        assertEquals("Detonator strength", ((TextView) sd.findViewById(R.id.OtherInitiationSystemDescriptionLabel1)).getText().toString());
        // For this product the fourth detail row is on screen and the fifth is not.
        assertTrue(sd.findViewById(R.id.linear4).isShown());
        assertFalse(sd.findViewById(R.id.linear5).isShown());
        // A sender that adds a classification and its detail gets both shown.
        Activity classified = Robolectric.buildActivity(sd.getClass(), new Intent(sd.getIntent())
                .putExtra("classification", "Class 1.4B").putExtra("classificationdetail", "UN 0360")).setup().get();
        assertEquals("Class 1.4B", ((TextView) classified.findViewById(R.id.OtherInitiationSystemtextViewcls)).getText().toString());
        assertEquals("UN 0360", ((TextView) classified.findViewById(R.id.OtherInitiationSystemtextViewclsdetail)).getText().toString());
        assertTrue(classified.findViewById(R.id.OtherInitiationSystemtextViewcls).isShown() && classified.findViewById(R.id.OtherInitiationSystemtextViewclsdetail).isShown());
    }

    @Test
    public void pagesOpenFromTheMenu() throws Exception {
        Activity menu = menu(null);
        int[][] pages = {{R.string.menu_seismograph, R.string.seismograph_page_title}, {R.string.menu_stemming, R.string.stemming_material_page_title},
                {R.string.menu_vod, R.string.vod_page_title}, {R.string.menu_about, R.string.about_bme_page_title}};
        // The same menu is pressed for each page; press() consumes each started intent, so every
        // page is built from its own.
        for (int[] page : pages) assertTrue(shows(press(menu, page[0]), page[1]));
        // This button is clicked by id, not found by its text.
        menu.findViewById(R.id.volumeBlast).performClick();
        Activity volume = next(menu);
        assertTrue(shows(volume, R.string.volume_blast_text));
        // The page's back button only has to finish it.
        volume.findViewById(R.id.backb).performClick();
        assertTrue(volume.isFinishing());
    }
}
