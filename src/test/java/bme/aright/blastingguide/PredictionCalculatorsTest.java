/*
 * Drives the prediction calculators end to end: each test starts the main activity in a language,
 * opens the calculators tile, then opens one calculator from its menu row and checks the text the
 * screen shows. The calculators test reads a table whose rows name the languages, the menu row and
 * the screen tag, then hand field ids and values to steps. runCases works the same way with a
 * simpler layout, typing or clearing fields and reading one result. The last test walks the SDoB
 * pager and the expandable section on the four screens that have them, calling idle() after each
 * change before checking.
 */
package bme.aright.blastingguide;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;

import org.junit.Test;

import bme.aright.blastingguide.fragments.SdobEighthFragment;
import bme.aright.blastingguide.fragments.SdonFirstFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Home tile "Prediction calculators" (PredictionCalculatorFragment2) and its 8 calculators, run as after
 * registration, in metric ("Language" en) and imperial ("fr"). Expected values worked by hand from each
 * fragment's formula, with the rounding steps its code takes.
 */
public class PredictionCalculatorsTest extends MainActivityBaseTest {

    /** MainActivity with a registered user's values stored, then the Home tile that opens the menu. */
    private static void startMenu(String language) {
        // The tile has to be open before open() can be used, because open() finds its rows in the
        // view of the "PredictionCalculatorFragment" fragment.
        start(language);
        tile(R.id.Prediction_calculators_ll, "PredictionCalculatorFragment");
    }

    /** Taps the menu row and returns the calculator's screen. */
    private static View open(int row, String tag) {
        // The row is looked up in the menu fragment's view, so that fragment must be showing.
        // After back() the menu has to be on screen again for the next open() to find its row.
        return tap(fragment("PredictionCalculatorFragment").getView().findViewById(row), tag);
    }

    /** Each calculator in metric and imperial: {language ("en fr": both), menu row, screen tag, then its steps (see steps)}. */
    @Test
    public void calculators() {
        // After index 2, each row holds view id and value pairs that steps reads from index 3. "="
        // values are texts a view should show; the constant_k "=165" entry checks the imperial
        // default. Plain strings are entries, and View constants are the visibility expected of an
        // error view. Worked trace of the metric charge mass row: 2 / 1.65 = 1.2121; 10 / 1143 =
        // 0.008749; raised to 1.2121 this is about 0.003202; times 100^2 = 10000 it gives 32.02,
        // shown as "32.0".
        Object[][] table = {
                // PPV = K (D / sqrt Q)^b; K defaults to 1143 metric, 165 imperial; b = -1.65
                {"en", R.id.forecat_ppv, "ForecastPPVFragment", R.id.distanceBlast, "100", R.id.chargeMass, "25",
                        R.id.forecast_ppv, "=8.2"}, // 1143 x 20^-1.65 = 8.15
                {"fr", R.id.forecat_ppv, "ForecastPPVFragment", R.id.constant_k, "=165", R.id.distanceBlast, "300", R.id.chargeMass, "100",
                        R.id.forecast_ppv, "=0.60", 0, "=Peak particle velocity (in/s)"}, // 165 x 30^-1.65 = 0.599
                // Q = D^2 (PPV / K)^(2 / -b)
                {"en", R.id.charge_mass_per_delay, "ChargeMassPerDelayFragment", R.id.distanceBlast, "100", R.id.ppv, "10",
                        R.id.charge_mass_per_delay, "=32.0"}, // 10000 x (10/1143)^1.2121
                {"fr", R.id.charge_mass_per_delay, "ChargeMassPerDelayFragment", R.id.distanceBlast, "500", R.id.ppv, "0.5",
                        R.id.charge_mass_per_delay, "=221.4", 0, "=Charge mass per delay (lb)"}, // 250000 x (0.5/165)^1.2121
                // D = sqrt(Q) (PPV / K)^(1 / b)
                {"en", R.id.distance_from_blast, "DistanceFromBlastFragment", R.id.charge_mass_delay, "400", R.id.ppv, "11.43",
                        R.id.distance_blast, "=326.0"}, // 20 x 0.01^-0.606
                {"fr", R.id.distance_from_blast, "DistanceFromBlastFragment", R.id.charge_mass_delay, "100", R.id.ppv, "0.5",
                        R.id.distance_blast, "=336.0"}, // 10 x (0.5/165)^-0.606
                // Lmax = 11 SD^-2.167 d^0.667; imperial: SD/2.5, d x 25.4, rounded 3/3/2/2 decimals, then x 3.28 ft
                {"en", R.id.maximum_projection_range, "EstimatedMaxRockProjectionFragment", R.id.scale_depth_et, "1.5", R.id.charge_diameter_et, "102",
                        R.id.range_max_tv, "=99.9"}, // 11 x 0.4155 x 21.85
                // 1.5^-2.167 = 0.415, 101.6^0.667 = 21.807, product 9.05, x 11 = 99.55, x 3.28 = 326.52
                {"fr", R.id.maximum_projection_range, "EstimatedMaxRockProjectionFragment", R.id.scale_depth_et, "3.75", R.id.charge_diameter_et, "4",
                        R.id.range_max_tv, "=326.5", 0, "=Maximum rock projection (ft)"},
                // D = FoS x 11 SD^-2.167 d^0.667, two decimals with the last one cut off
                {"en", R.id.safe_blast_area, "SafeBlastDistanceFragment", R.id.scale_depth_et, "1.5", R.id.charge_diameter_et, "102", R.id.factor_safety_et, "2",
                        R.id.safe_blast_distance_tv, "=199.7", R.id.fos_error, View.GONE}, // 199.79 -> "199.7"
                // 1^-2.167 = 1.000, 25.4^0.667 = 8.650, x 11 = 95.15, x 1.2 = 114.18, x 3.28 = 374.51 -> "374.5"; FoS below 1.5
                {"fr", R.id.safe_blast_area, "SafeBlastDistanceFragment", R.id.scale_depth_et, "2.5", R.id.charge_diameter_et, "1", R.id.factor_safety_et, "1.2",
                        R.id.safe_blast_distance_tv, "=374.5", R.id.fos_error, View.VISIBLE},
                // St = ((0.028 (rho m)^0.33 d) / (D / FoS)^0.46 - 0.0005) m d; FoS defaults to 2; no unit branch
                {"en fr", R.id.minimum_stemming_length, "MinimumStemminglengthFragmentNew", R.id.factor_safety_et, "=2",
                        R.id.borehole_et, "89", R.id.charge_diameter_et, "8", R.id.min_safe_dist_et, "150", R.id.effective_expl_dens_et, "1.2",
                        R.id.min_stemming_length_tv, "=513.27",
                        R.id.charge_diameter_et, "1", R.id.charge_length_error, View.VISIBLE}, // 81 hole diameters: over the limit for holes < 100 mm
                // metric: SDoB x (d^3 rho / 127500)^0.3333 - d / 200, each step to 2 decimals
                {"en", R.id.top_stemming_height, "TopStemmingFragment", R.id.exp_density, "1.15", R.id.exp_dia, "165", R.id.sdob, "1.2",
                        R.id.top_stem, "=3.3"}, // 31.31 -> ^0.3333 = 3.43; 1.2 x 3.43 = 4.12; - 0.82 = 3.30
                // imperial: d in -> mm, SDoB / 2.5, result x 3.28 ft, to the nearest 0.05
                {"fr", R.id.top_stemming_height, "TopStemmingFragment", R.id.exp_density, "1.25", R.id.exp_dia, "6.5", R.id.sdob, "3",
                        R.id.top_stem, "=11.20", 0, "=ft"}, // d 165.1 mm; 3.53 x 1.2 = 4.24; (4.24 - 0.826) x 3.28 = 11.198
                // L = 10 d; distance = stemming + L/2; W = rho d^2 / 1273 x L (imperial 0.34 rho d^2 L); SD = distance / W^0.3333
                {"en", R.id.scale_depth, "ScaleDepthFragment", R.id.exp_density, "1.2", R.id.exp_dia, "102", R.id.stemming_height, "2.5",
                        R.id.length, "=1.02", R.id.distance, "=3.01", R.id.weight, "=10.0", R.id.scale_depth, "=1.40"}, // 3.01 / 10^0.3333
                // length 15 / 12 x 10 ft; weight 1.2 x 225 x 0.34 x 12.5 lb; 14.25 / 1147.5^0.3333 = 1.36
                {"fr", R.id.scale_depth, "ScaleDepthFragment", R.id.exp_density, "1.2", R.id.exp_dia, "15", R.id.stemming_height, "8",
                        R.id.length, "=12.50", R.id.distance, "=14.25", R.id.weight, "=1 147.5", R.id.scale_depth, "=1.4"},
        };
        // Rows are run in table order. For each of a row's languages the test starts again from
        // startMenu instead of going back from the previous screen.
        for (Object[] c : table) {
            // Splitting on a space turns "en fr" into two runs. The minimum stemming row uses
            // this, so the same 513.27 must come out in metric and in imperial.
            for (String language : ((String) c[0]).split(" ")) {
                startMenu(language);
                // The label names the case, for example "ForecastPPVFragment fr". Index 3 skips
                // the languages, menu row and tag, to where the id and value pairs start.
                steps(open((Integer) c[1], (String) c[2]), c[2] + " " + language, c, 3);
            }
        }
    }

    /** Opens each case's calculator from the menu, types its keys in order ("" clears the field), reads the result. */
    private static void runCases(Object[][] cases) {
        // The menu is opened once, in metric, so every case in these tables uses the metric
        // defaults such as K 1143. back() after each case returns to the menu for the next open().
        startMenu("en");
        for (Object[] c : cases) {
            // Each case holds the menu row, the screen tag, the result view id, the expected text,
            // and then an array of keys.
            View s = open((Integer) c[0], (String) c[1]);
            // Keys are id and value pairs, so the array must have an even length; an odd one would
            // read past its end at keys[k + 1].
            Object[] keys = (Object[]) c[4];
            for (int k = 0; k < keys.length; k += 2) {
                // An empty value clears the field instead of typing into it. The PPV case clears
                // constant_b first and types "-" only after distance and charge, so the result
                // read is the one with b taken as 0.
                if ("".equals(keys[k + 1])) clear(s, (Integer) keys[k]);
                else type(s, (Integer) keys[k], (String) keys[k + 1]);
            }
            // The tag is the assertion message. The comparison is on exact text, so the grouping
            // space in "1 143.0" and the sign in "-0.00" are part of what is tested.
            assertEquals((String) c[1], c[3], text(s, (Integer) c[2]));
            back();
        }
    }

    /** Rule: an empty field, or one holding only "-", "." or "-.", is read as 0 and the result is worked with it. */
    @Test
    public void halfTypedEntryCountsAsZero() {
        // Here a field read as 0 still gives a formatted number, such as "0.0". In the top
        // stemming case the 2.11 is (100^3 x 1.2 / 127500)^0.3333 = 9.41^0.3333. In the scale
        // depth case, L = 10 x 102 mm = 1.02 m and W = 1.2 x 102^2 / 1273 x 1.02 = 10.0.
        runCases(new Object[][]{
                {R.id.forecat_ppv, "ForecastPPVFragment", R.id.forecast_ppv, "1 143.0", // K x 20^0
                        new Object[]{R.id.constant_b, "", R.id.distanceBlast, "100", R.id.chargeMass, "25", R.id.constant_b, "-"}},
                {R.id.charge_mass_per_delay, "ChargeMassPerDelayFragment", R.id.charge_mass_per_delay, "0.0", // 0^2 x ...
                        new Object[]{R.id.ppv, "10", R.id.distanceBlast, "."}},
                {R.id.distance_from_blast, "DistanceFromBlastFragment", R.id.distance_blast, "0.0", // sqrt(0) x ...
                        new Object[]{R.id.ppv, "11.43", R.id.charge_mass_delay, "-"}},
                {R.id.maximum_projection_range, "EstimatedMaxRockProjectionFragment", R.id.range_max_tv, "0.0", // x 0^0.667
                        new Object[]{R.id.scale_depth_et, "1.5", R.id.charge_diameter_et, "-"}},
                {R.id.safe_blast_area, "SafeBlastDistanceFragment", R.id.safe_blast_distance_tv, "0.0", // FoS 0
                        new Object[]{R.id.scale_depth_et, "1.5", R.id.charge_diameter_et, "102", R.id.factor_safety_et, "-"}},
                {R.id.safe_blast_area, "SafeBlastDistanceFragment", R.id.safe_blast_distance_tv, "0.0", // FoS 0
                        new Object[]{R.id.scale_depth_et, "1.5", R.id.charge_diameter_et, "102", R.id.factor_safety_et, "-."}},
                {R.id.minimum_stemming_length, "MinimumStemminglengthFragmentNew", R.id.min_stemming_length_tv, "-0.50", // (0 - 0.0005) x 10 x 100
                        new Object[]{R.id.borehole_et, "100", R.id.charge_diameter_et, "10", R.id.min_safe_dist_et, "200", R.id.effective_expl_dens_et, "-"}},
                {R.id.minimum_stemming_length, "MinimumStemminglengthFragmentNew", R.id.min_stemming_length_tv, "-0.00", // (0 - 0.0005) x 0 x 100
                        new Object[]{R.id.borehole_et, "100", R.id.min_safe_dist_et, "200", R.id.effective_expl_dens_et, "1.2", R.id.charge_diameter_et, "-."}},
                {R.id.top_stemming_height, "TopStemmingFragment", R.id.top_stem, "-0.5", // 0 x 2.11 - 100 / 200
                        new Object[]{R.id.exp_density, "1.2", R.id.exp_dia, "100", R.id.sdob, "."}},
                {R.id.scale_depth, "ScaleDepthFragment", R.id.scale_depth, "0.24", // (0 + 1.02 / 2) / 10^0.3333
                        new Object[]{R.id.exp_density, "1.2", R.id.exp_dia, "102", R.id.stemming_height, "-"}},
        });
    }

    /** Rule: a division by zero (an infinite or undefined result) is shown as "0". */
    @Test
    public void divisionByZeroShowsZero() {
        // In each case a power or quotient becomes infinite. A distance of 0 gives 0^-1.65, a K of
        // 0 gives 10 / 0, and a density of 0 gives a weight of 0, so distance / 0^0.3333. The
        // screen then shows a bare "0", unlike the "0.0" that a computed zero gets in the
        // half-typed test.
        runCases(new Object[][]{
                {R.id.forecat_ppv, "ForecastPPVFragment", R.id.forecast_ppv, "0", // (0 / 5)^-1.65
                        new Object[]{R.id.chargeMass, "25", R.id.distanceBlast, "0"}},
                {R.id.charge_mass_per_delay, "ChargeMassPerDelayFragment", R.id.charge_mass_per_delay, "0", // PPV / K with K 0
                        new Object[]{R.id.constant_k, "", R.id.distanceBlast, "100", R.id.ppv, "10", R.id.constant_k, "0"}},
                {R.id.distance_from_blast, "DistanceFromBlastFragment", R.id.distance_blast, "0", // (0 / K)^(1 / b)
                        new Object[]{R.id.charge_mass_delay, "400", R.id.ppv, "0"}},
                {R.id.maximum_projection_range, "EstimatedMaxRockProjectionFragment", R.id.range_max_tv, "0", // 0^-2.167
                        new Object[]{R.id.charge_diameter_et, "102", R.id.scale_depth_et, "0"}},
                {R.id.safe_blast_area, "SafeBlastDistanceFragment", R.id.safe_blast_distance_tv, "0", // 0^-2.167
                        new Object[]{R.id.charge_diameter_et, "102", R.id.factor_safety_et, "2", R.id.scale_depth_et, "0"}},
                {R.id.minimum_stemming_length, "MinimumStemminglengthFragmentNew", R.id.min_stemming_length_tv, "0", // ... / (0 / FoS)^0.46
                        new Object[]{R.id.borehole_et, "100", R.id.charge_diameter_et, "10", R.id.effective_expl_dens_et, "1.2", R.id.min_safe_dist_et, "0"}},
                {R.id.scale_depth, "ScaleDepthFragment", R.id.scale_depth, "0", // distance / 0^0.3333
                        new Object[]{R.id.exp_dia, "102", R.id.stemming_height, "2.5", R.id.exp_density, "0"}},
        });
    }

    /** The SDoB pager (AppUtils.setupTabs) and the expandable section of the four screens that have them. */
    @Test
    public void sdobPagerAndExpandableSection() {
        startMenu("en");
        // These four screens share the same pager and expandable section. rows and tags are
        // matched by index, so the two arrays must stay the same length and in the same order.
        int[] rows = {R.id.maximum_projection_range, R.id.safe_blast_area, R.id.top_stemming_height, R.id.scale_depth};
        String[] tags = {"EstimatedMaxRockProjectionFragment", "SafeBlastDistanceFragment", "TopStemmingFragment", "ScaleDepthFragment"};
        for (int i = 0; i < rows.length; i++) {
            View s = open(rows[i], tags[i]);
            ViewPager pager = s.findViewById(R.id.view_pager);
            FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
            // Ten pages, of which 1 to 8 are SDoB pages. Pages 0 and 9 are reached only by swiping
            // past the ends, and the screen moves them on to 8 and 1, as the setCurrentItem checks
            // below show.
            assertEquals(10, pages.getCount());
            assertEquals(1, pager.getCurrentItem());
            assertTrue(pages.getItem(1) instanceof SdonFirstFragment);
            // This passes only if getItem(1) returns the fragment already placed in the pager,
            // since a newly made fragment would have no view.
            assertTrue(pages.getItem(1).getView().isShown());
            View left = s.findViewById(R.id.left), right = s.findViewById(R.id.right);
            // Each right-arrow click moves one page, so seven clicks go from page 1 to page 8.
            for (int page = 2; page <= 8; page++) {
                right.performClick();
                assertEquals(page, pager.getCurrentItem());
            }
            assertTrue(pages.getItem(8) instanceof SdobEighthFragment);
            // At page 8 the right arrow wraps to 1 and never lands on page 9.
            right.performClick();
            assertEquals("arrow wraps 8 -> 1", 1, pager.getCurrentItem());
            left.performClick();
            assertEquals("arrow wraps 1 -> 8", 8, pager.getCurrentItem());
            pager.setCurrentItem(9); // swiped past page 8 onto the filler
            // idle() lets the pager's page-change handling run before the page is read back.
            idle();
            assertEquals(1, pager.getCurrentItem());
            pager.setCurrentItem(0); // swiped back past page 1
            idle();
            assertEquals(8, pager.getCurrentItem());

            ExpandableLinearLayout section = s.findViewById(R.id.expandableLayout);
            ImageView arrow = s.findViewById(R.id.arr);
            // Every screen opens with the section collapsed.
            assertFalse(section.isExpanded());
            s.findViewById(R.id.expand_rl).performClick();
            idle();
            assertTrue(section.isExpanded());
            // The height check shows the layout really opened, not just that its flag changed.
            assertTrue(section.getHeight() > 0);
            // Drawables are compared by constant state, because each getDrawable call returns a
            // separate object even for the same resource.
            assertEquals(activity.getResources().getDrawable(R.drawable.up_arr).getConstantState(),
                    arrow.getDrawable().getConstantState());
            // The pager is still on page 8 from the swipe check, so the page-1 assertion after
            // collapsing shows a real change.
            s.findViewById(R.id.expand_rl).performClick();
            idle();
            assertFalse(section.isExpanded());
            assertEquals(activity.getResources().getDrawable(R.drawable.down_arr).getConstantState(),
                    arrow.getDrawable().getConstantState());
            assertEquals(1, pager.getCurrentItem()); // collapsing turns the pager back to page 1
            // Going back returns to the menu so the next open() finds its row.
            back();
        }
    }
}
