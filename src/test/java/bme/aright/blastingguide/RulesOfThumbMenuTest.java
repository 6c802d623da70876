/*
 * Covers the design rules of thumb. One test checks the bench and presplit lists behind the menu
 * button in both unit systems, and that closing the tabbed screen also destroys its tab
 * activities. The calculator tests go through calculate(), which starts a screen by intent in a
 * language, sets its one entry and clicks the button labelled with the calculate string. The tests
 * then read the result view. The last table checks that empty entries raise a toast and decimal or
 * half-typed ones leave the result empty.
 */
package bme.aright.blastingguide;

import android.app.Activity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import bme.aright.blastingguide.activities.RulesOfThumbBenchHeightActivity;
import bme.aright.blastingguide.activities.RulesOfThumbBurdenActivity;
import bme.aright.blastingguide.activities.RulesOfThumbSpacingToBurdenRatio;
import bme.aright.blastingguide.activities.RulesOfThumbStemmingLengthActivity;
import bme.aright.blastingguide.activities.RulesOfThumbSubDrill;
import bme.aright.blastingguide.activities.RulesOfThumbTabbedActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * MainMenu's "Design rules of thumb" button opens RulesOfThumbTabbedActivity, whose tabs run
 * the bench and presplit rule lists. Nothing in the app starts the five rule-of-thumb calculators
 * (the lists' rows are display only), so they are started by intent here, with the unit choice
 * stored as the menu stores it; each computes on its Calculate button from its one entry.
 */
public class RulesOfThumbMenuTest extends OldMenuPathBaseTest {

    static String groups(ExpandableListAdapter adapter) {
        StringBuilder titles = new StringBuilder();
        // Titles are joined with "|" and no leading separator, so an adapter with no groups gives
        // "".
        for (int i = 0; i < adapter.getGroupCount(); i++) titles.append(i == 0 ? "" : "|").append(adapter.getGroup(i));
        return titles.toString();
    }

    @Test
    public void benchAndPresplitLists() {
        for (String language : new String[]{"en", "fr"}) {
            // The bench tab is the one showing when the screen opens, so getCurrentView() holds
            // the bench list.
            TabHost tabs = press(menu(language), R.string.menu_rules).findViewById(R.id.RulesOfThumbTabHost);
            ExpandableListAdapter bench = ((ExpandableListView) tabs.getCurrentView()
                    .findViewById(R.id.RulesOfThumbFragmentExpandableListViewA)).getExpandableListAdapter();
            assertEquals("Powder factor|Stemming length|Burden|Spacing to burden ratio|Bench height|Sub-drill", groups(bench));
            // Only the unit inside the child text changes with the language; the group titles are
            // the same in both.
            assertEquals(language.equals("en") ? "Rock type: powder factor (kg/m³)" : "Rock type: powder factor (lb/yd³)",
                    bench.getChild(0, 1));
            // Clicking the second tab makes getCurrentView() return the presplit list.
            tabs.getTabWidget().getChildTabViewAt(1).performClick();
            ExpandableListAdapter presplit = ((ExpandableListView) tabs.getCurrentView()
                    .findViewById(R.id.RulesOfThumbFragmentPresplitExpandableListViewA)).getExpandableListAdapter();
            assertEquals("Powder factor|Spacing|Stemming material|Explosives per hole|When to fire", groups(presplit));
            assertEquals(language.equals("en") ? "Medium rock: 0.3 kg/m²" : "Medium rock: 0.06 lb/ft²", presplit.getChild(3, 1));
        }
        // Back closes the screen, and the activities of its tabs are paused and destroyed with it.
        ActivityController<RulesOfThumbTabbedActivity> rules = Robolectric.buildActivity(RulesOfThumbTabbedActivity.class).setup();
        // The bench tab's activity is kept so it can be checked after the host is gone.
        Activity bench = tab(rules.get(), R.id.RulesOfThumbTabHost, 0);
        find(rules.get().getWindow().getDecorView(), rules.get().getString(R.string.back)).performClick();
        // The lifecycle is driven by hand after the Back click, so the check does not depend on
        // how the click ends the screen.
        rules.pause().stop().destroy();
        assertTrue(bench.isDestroyed());
    }

    /** Starts the calculator by intent in the given units, types the entry and clicks Calculate. */
    static Activity calculate(Class<? extends Activity> type, String language, int input, String value) {
        // The language passed here sets the unit choice the screen reads.
        Activity screen = start(type, language);
        ((android.widget.EditText) screen.findViewById(input)).setText(value);
        // The button is found by its label text, not by an id.
        find(screen.getWindow().getDecorView(), screen.getString(R.string.calculate)).performClick();
        return screen;
    }

    @Test
    public void benchHeight() {
        // 2 to 4.5 x burden.
        assertEquals("20.0 to 45.0", text(calculate(RulesOfThumbBenchHeightActivity.class, "en",
                R.id.RulesOfThumbBenchHeightBurden, "10"), R.id.RulesOfthumbBenchHeightResultTextView));
        // 30 x 2 = 60 and 30 x 4.5 = 135, with one decimal. The axis label is also checked, to
        // confirm that this run took the imperial branch.
        Activity imperial = calculate(RulesOfThumbBenchHeightActivity.class, "fr", R.id.RulesOfThumbBenchHeightBurden, "30");
        assertEquals("60.0 to 135.0", text(imperial, R.id.RulesOfthumbBenchHeightResultTextView));
        assertNotNull(find(imperial.getWindow().getDecorView(), "Bench height (ft)"));
    }

    @Test
    public void burden() {
        // 25 to 35 thousandths of the hole diameter (mm to m): 102 -> 2.55 to 3.57, 311 -> 7.775 to 10.885.
        assertEquals("2.55 to 3.57", text(calculate(RulesOfThumbBurdenActivity.class, "en",
                R.id.RulesOfThumbBurdenHoleDiameter, "102"), R.id.RulesOfthumbBurdenResultTextView));
        // The imperial run uses the same factors as the metric one: 311 x 0.025 = 7.775, with no
        // unit conversion of the entry.
        assertEquals("7.775 to 10.885", text(calculate(RulesOfThumbBurdenActivity.class, "fr",
                R.id.RulesOfThumbBurdenHoleDiameter, "311"), R.id.RulesOfthumbBurdenResultTextView));
    }

    @Test
    public void spacingToBurdenRatio() {
        // 1 to 1.5 x burden, typically 1.15 x burden.
        Activity metric = calculate(RulesOfThumbSpacingToBurdenRatio.class, "en", R.id.RulesOfThumbSpacingToBurdenRatioBurdenTextEdit, "4");
        assertEquals("4.0 to 6.0 4.6", text(metric, R.id.RulesOfThumbSpacingResultTextView) + " "
                + text(metric, R.id.RulesOfThumbSpacingToBurdenTypicalVlaueTextView));
        // 10 x 1 = 10, 10 x 1.5 = 15, and 10 x 1.15 = 11.5.
        Activity imperial = calculate(RulesOfThumbSpacingToBurdenRatio.class, "fr", R.id.RulesOfThumbSpacingToBurdenRatioBurdenTextEdit, "10");
        assertEquals("10.0 to 15.0 11.5", text(imperial, R.id.RulesOfThumbSpacingResultTextView) + " "
                + text(imperial, R.id.RulesOfThumbSpacingToBurdenTypicalVlaueTextView));
    }

    @Test
    public void stemmingLength() {
        // 15 to 30 thousandths of the hole diameter: 102 -> 1.53 to 3.06, 311 -> 4.665 to 9.33.
        assertEquals("1.53 to 3.06", text(calculate(RulesOfThumbStemmingLengthActivity.class, "en",
                R.id.RulesOfThumbStemmingHoleDiameter, "102"), R.id.RulesOfthumbStemmingLengthResultTextView));
        // As with burden, the imperial run keeps the same thousandths: 311 x 0.015 = 4.665 and 311
        // x 0.03 = 9.33.
        assertEquals("4.665 to 9.33", text(calculate(RulesOfThumbStemmingLengthActivity.class, "fr",
                R.id.RulesOfThumbStemmingHoleDiameter, "311"), R.id.RulesOfthumbStemmingLengthResultTextView));
    }

    @Test
    public void subDrill() {
        // 0.2 to 0.5 x burden.
        assertEquals("0.8 to 2.0", text(calculate(RulesOfThumbSubDrill.class, "en",
                R.id.RulesOfThumbSubDrillBurdenHoleDiameter, "4"), R.id.RulesOfthumbSubDrillResultTextView));
        // 10 x 0.2 = 2.0 and 10 x 0.5 = 5.0, the same factors as in metric.
        assertEquals("2.0 to 5.0", text(calculate(RulesOfThumbSubDrill.class, "fr",
                R.id.RulesOfThumbSubDrillBurdenHoleDiameter, "10"), R.id.RulesOfthumbSubDrillResultTextView));
    }

    /** Entries are whole numbers: an empty one is asked for in a toast, a decimal or half-typed one gives no result. */
    @Test
    public void emptyOrNonWholeEntriesGiveNoResult() {
        // Empty entries ask for the value in a toast. "7.5" and "-" raise no toast but leave the
        // result empty. For spacing, the typical value view is the one checked.
        Object[][] table = {
                {RulesOfThumbBurdenActivity.class, R.id.RulesOfThumbBurdenHoleDiameter, "", R.id.RulesOfthumbBurdenResultTextView, "Please provide a hole diameter"},
                {RulesOfThumbStemmingLengthActivity.class, R.id.RulesOfThumbStemmingHoleDiameter, "", R.id.RulesOfthumbStemmingLengthResultTextView, "Please provide a hole diameter"},
                {RulesOfThumbSubDrill.class, R.id.RulesOfThumbSubDrillBurdenHoleDiameter, "", R.id.RulesOfthumbSubDrillResultTextView, "Please provide a burden"},
                {RulesOfThumbSpacingToBurdenRatio.class, R.id.RulesOfThumbSpacingToBurdenRatioBurdenTextEdit, "", R.id.RulesOfThumbSpacingToBurdenTypicalVlaueTextView, "Please provide a burden"},
                {RulesOfThumbBenchHeightActivity.class, R.id.RulesOfThumbBenchHeightBurden, "7.5", R.id.RulesOfthumbBenchHeightResultTextView, null},
                {RulesOfThumbBurdenActivity.class, R.id.RulesOfThumbBurdenHoleDiameter, "-", R.id.RulesOfthumbBurdenResultTextView, null},
        };
        for (Object[] row : table) {
            // The reset keeps a toast from an earlier row out of this row's check.
            ShadowToast.reset();
            @SuppressWarnings("unchecked")
            Activity screen = calculate((Class<? extends Activity>) row[0], "en", (Integer) row[1], (String) row[2]);
            // The message names the activity class and the entry, so a failing row can be told
            // apart.
            assertEquals(row[0] + " " + row[2], "", text(screen, (Integer) row[3]));
            assertEquals(row[4], ShadowToast.getTextOfLatestToast());
        }
    }
}
