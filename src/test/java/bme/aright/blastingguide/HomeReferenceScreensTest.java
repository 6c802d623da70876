/*
 * Tests reference screens opened from MainActivity's Home tiles and drawer: the rock property
 * detail with its bulking calculation, the two-tab rules of thumb and terminology pagers (each
 * visited twice), environmental impact lists in metric ("en") and imperial ("fr"), and the
 * products path from group to item to detail. Screens are found through the base helpers tile and
 * fragment, and shows and text read what is displayed. Two adapters are also built directly and
 * handed a recycled convertView, to check that reuse hides parts the new row lacks.
 */
package bme.aright.blastingguide;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;

import app.ui.adapters.HeadingListAdapter;
import app.ui.adapters.RulesChartAdapter;
import bme.aright.blastingguide.activities.MainActivity;
import bme.aright.blastingguide.fragments.PreSplitRulesFragment;
import bme.aright.blastingguide.fragments.ProductDetailFragment;
import bme.aright.blastingguide.fragments.ProductServicesFragment2;
import bme.aright.blastingguide.fragments.RulesOfThumbBenchFragment;
import bme.aright.blastingguide.fragments.TerminologyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Home tiles Rock properties, Rules of thumb, Environmental impact, Products and services, and
 * the Terminology pager, run as after registration (MainActivity with the user's values stored).
 */
public class HomeReferenceScreensTest extends MainActivityBaseTest {

    /** Taps the list row at the given position (it must be on screen). */
    private static void tapRow(AbsListView list, int position) {
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible one; a row scrolled off screen gives null or the wrong child.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // For an ExpandableListView the position is a flat position that counts visible children,
        // so tapping position 0 toggles group 0 rather than opening a child.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Settles the click's effects so the caller reads the updated screen.
        idle();
    }

    @Test
    public void rockPropertiesBrokenRock() {
        // broken density = solid / (1 + k), broken volume = solid volume x (1 + k), total = initial volume x (1 + k)
        String[][] expected = {
                // language, solid density, solid volume, broken density, broken volume, total broken volume
                {"en", "2.9", "0.34", "2.1", "0.5", "350.0"},
                {"fr", "2.44", "0.40", "1.7", "0.6", "350.0"}}; // imperial: 2.9 / 1.187 and 0.34 x 1.187
        // Each language restarts the activity, so "fr" values are read from a fresh screen.
        for (String[] e : expected) {
            start(e[0]);
            View list = tile(R.id.rock_properties_ll, "RockProperty");
            // Position 4 is Diabase, as the heading assertion below confirms.
            tapRow((AbsListView) list.findViewById(R.id.rockPropertyListView), 4);
            View detail = fragment("RockPropertydetailFragment").getView();
            assertEquals("Diabase", text(detail, R.id.heading));
            assertEquals("2.8", text(detail, R.id.min_density_tv));
            assertEquals("3.0", text(detail, R.id.max_density));
            assertEquals(e[1], text(detail, R.id.solid_mass));
            assertEquals(e[2], text(detail, R.id.solid_vol));
            // Cleared first so the typed 0.4 is the whole content of the bulking factor field.
            clear(detail, R.id.bulking_factor_et);
            type(detail, R.id.bulking_factor_et, "0.4");
            type(detail, R.id.initial_vol_et, "250");
            ((EditText) detail.findViewById(R.id.initial_vol_et)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            // Metric gives 2.9 / 1.4 = 2.07, shown as "2.1"; imperial gives 2.44 / 1.4 = 1.74,
            // shown as "1.7".
            assertEquals(e[3], text(detail, R.id.broken_mass));
            // 0.34 x 1.4 = 0.476 shows as "0.5", and 0.40 x 1.4 = 0.56 shows as "0.6"; the total
            // is 250 x 1.4 = 350.0 in both.
            assertEquals(e[4], text(detail, R.id.broken_vol_tv));
            assertEquals(e[5], text(detail, R.id.total_broken_volume));
        }
    }

    @Test
    public void rulesOfThumbTabs() {
        start("en");
        for (int visit = 0; visit < 2; visit++) { // a second visit shows the pages again
            View screen = tile(R.id.rules_thumb_main_ll, "RulesOfThumbFragment");
            TabLayout tabs = screen.findViewById(R.id.tabLayout);
            ViewPager pager = screen.findViewById(R.id.viewPager);
            assertEquals("BENCH", tabs.getTabAt(0).getText().toString());
            assertEquals("PRE-SPLIT", tabs.getTabAt(1).getText().toString());
            // getItem must return the fragment the pager already attached, because its view is
            // read next; a new instance would have no view.
            Fragment bench = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
            assertTrue(bench instanceof RulesOfThumbBenchFragment);
            ExpandableListView rules = bench.getView().findViewById(R.id.CD_expand_listview);
            assertEquals(6, rules.getExpandableListAdapter().getGroupCount());
            assertTrue(shows(rules, "Sub-drill (U)"));
            // Flat position 0 is the first group header, so this expands it and its details become
            // visible.
            tapRow(rules, 0);
            assertTrue(shows(rules, "Very soft"));
            assertTrue(shows(rules, "0.10 - 0.25"));
            HashMap<String, HashMap<String, String>> none = new HashMap<>(); // a group with no details
            none.put("Other", new HashMap<String, String>());
            // Takes the real adapter's view for group 0, child 0 and passes it as convertView to
            // an adapter whose only group "Other" has no details; the chart must then be hidden on
            // the reused view.
            View recycled = rules.getExpandableListAdapter().getChildView(0, 0, true, null, rules);
            View other = new RulesChartAdapter(activity, Arrays.asList("Other"), none).getChildView(0, 0, true, recycled, rules);
            assertEquals(View.GONE, other.findViewById(R.id.chart_view).getVisibility());

            // Here the tab drives the pager; terminologyPager checks the other direction.
            tabs.getTabAt(1).select();
            idle();
            assertEquals(1, pager.getCurrentItem());
            Fragment presplit = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
            assertTrue(presplit instanceof PreSplitRulesFragment);
            rules = presplit.getView().findViewById(R.id.CD_expand_listview);
            assertEquals(5, rules.getExpandableListAdapter().getGroupCount());
            tapRow(rules, 0);
            assertTrue(shows(rules, activity.getString(R.string.presplit_rules_of_thumb_powder_factor)));
            // Returning before the loop repeats makes the second visit open the tile again from
            // Home.
            back();
        }
    }

    @Test
    public void terminologyPager() {
        start("en");
        for (int visit = 0; visit < 2; visit++) {
            // Terminology is reached through the drawer row, not a Home tile.
            activity.findViewById(R.id.ll_blasting_term).performClick(); // drawer row
            idle();
            View screen = fragment("BlastingTerminologyFragment").getView();
            TabLayout tabs = screen.findViewById(R.id.tabLayout);
            ViewPager pager = screen.findViewById(R.id.viewPager);
            assertEquals("BENCH", tabs.getTabAt(0).getText().toString());
            assertEquals("HOLE", tabs.getTabAt(1).getText().toString());
            FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
            assertTrue(pages.getItem(0) instanceof TerminologyFragment.BenchTerminologyFragment);
            assertTrue(shows(pages.getItem(0).getView(), "Bench terminology"));
            // Moving the pager directly stands in for a swipe, and the selected tab must follow
            // it.
            pager.setCurrentItem(1); // swipe
            idle();
            assertEquals(1, tabs.getSelectedTabPosition());
            assertTrue(shows(pages.getItem(1).getView(), "Hole terminology"));
            back();
        }
    }

    @Test
    public void environmentalImpact() {
        // Each row holds a language, a human impact threshold and a vibration limit; "fr" shows
        // them in inches per second.
        String[][] expected = {{"en", "Below 0.15 mm/s", "50 mm/s"}, {"fr", "Below 0.006 in/s", "2 in/s"}};
        for (String[] e : expected) {
            start(e[0]);
            View screen = tile(R.id.envireonmental_impact_guideline_ll, "EnvironmentalImpactGuideLinefragment");
            ExpandableListView list = screen.findViewById(R.id.CD_expand_listview);
            assertEquals(3, list.getExpandableListAdapter().getGroupCount());
            assertTrue(shows(list, "Air pressure"));
            tapRow(list, 0); // Human impact
            assertTrue(shows(list, "Imperceptible"));
            assertTrue(shows(list, e[1]));
            tapRow(list, 0); // closes it again
            // Position 1 is group 1 only because group 0 was closed just before; with it still
            // open, position 1 would be its first child.
            tapRow(list, 1); // Vibration limits
            assertTrue(shows(list, "Brick and mortar buildings"));
            assertTrue(shows(list, e[2]));
        }
    }

    @Test
    public void productsGroupToDetail() throws InterruptedException {
        start("en");
        View screen = tile(R.id.product_services, "ProductServicesFragment");
        ExpandableListView groups = screen.findViewById(R.id.expand_listview);
        // Eight groups in the top list; tapping one opens a separate group screen rather than
        // expanding in place.
        assertEquals(8, groups.getExpandableListAdapter().getGroupCount());
        tapRow(groups, 0); // Bulk emulsions
        Fragment group = fragment("ProductServicesImmediateFragment");
        assertTrue(group instanceof ProductServicesFragment2);
        ExpandableListView items = group.getView().findViewById(R.id.expand_listview);
        assertEquals(8, items.getExpandableListAdapter().getChildrenCount(0));
        assertTrue(shows(items, "Bulk emulsions"));
        // Position 0 in this list is the group header, so position 1 is its first child.
        tapRow(items, 1); // its first product
        Fragment detail = fragment("ProductServicesDetailFragment");
        assertTrue(detail instanceof ProductDetailFragment);
        View page = detail.getView();
        assertEquals(activity.getString(R.string.innovex100), text(page, R.id.heading));
        assertEquals(activity.getString(R.string.hef_100_description_string), text(page, R.id.desc));
        LinearLayout table = page.findViewById(R.id.design_feature_dynamic_ll);
        assertEquals(5, table.getChildCount());
        assertTrue(shows(table, "64 mm"));
        ImageView picture = page.findViewById(R.id.top_img);
        // Polls for up to 500 x 20 ms = 10 s, settling the main thread each time so the loaded
        // image can be set.
        for (int i = 0; i < 500 && picture.getDrawable() == null; i++) { // Glide loads it in the background
            Thread.sleep(20);
            idle();
        }
        assertNotNull("product picture", picture.getDrawable());
        // The toolbar title is read through a static field on MainActivity, so it reflects
        // whichever screen set it last.
        assertEquals("Products and services", MainActivity.toolbarTitle.getText().toString());

        // The first heading contains a "|" part and the second does not. The second group's view
        // is built from the first one's view, and its intro_tv must be hidden.
        HeadingListAdapter headers = new HeadingListAdapter(activity, Arrays.asList("Software|Our tools", "Used oil"), null, true, true);
        View header = headers.getGroupView(1, false, headers.getGroupView(0, false, null, items), items); // recycled
        assertEquals(View.GONE, header.findViewById(R.id.intro_tv).getVisibility());

        Object[][] rows = { // group, item row, table row, key, value
                {0, 7, 3, "Sensitisation", "The emulsion can be sensitised"},  // INNOVEX UG
                {5, 1, 6, "Compatible emulsions", "INNOVEX\u2122 UG Emulsions"}}; // underground pump
        for (Object[] r : rows) {
            // Two backs leave the detail and group screens. groups still refers to the list from
            // the first open, which must be the one shown again.
            back();
            back();
            // A null view is passed because the row may be off screen; the click reaches the
            // list's handler by position alone.
            groups.performItemClick(null, (Integer) r[0], 0);
            idle();
            items = fragment("ProductServicesImmediateFragment").getView().findViewById(R.id.expand_listview);
            items.performItemClick(null, (Integer) r[1], 0);
            idle();
            table = fragment("ProductServicesDetailFragment").getView().findViewById(R.id.design_feature_dynamic_ll);
            // r[2] is a child index in the dynamic feature table, and each child holds a key and
            // value pair.
            assertEquals(r[3], text(table.getChildAt((Integer) r[2]), R.id.left_txt));
            // Only the start of the value is compared, since the shown text goes on past the given
            // prefix.
            assertTrue(text(table.getChildAt((Integer) r[2]), R.id.right_txt).startsWith((String) r[4]));
        }
    }
}
