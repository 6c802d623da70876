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
        start(language);
        tile(R.id.Prediction_calculators_ll, "PredictionCalculatorFragment");
    }

    /** Taps the menu row and returns the calculator's screen. */
    private static View open(int row, String tag) {
        return tap(fragment("PredictionCalculatorFragment").getView().findViewById(row), tag);
    }

    @Test
    public void forecastPpv() {
        // PPV = K (D / sqrt Q)^b; K defaults to 1143 metric, 165 imperial; b = -1.65
        startMenu("en");
        View s = open(R.id.forecat_ppv, "ForecastPPVFragment");
        type(s, R.id.distanceBlast, "100");
        type(s, R.id.chargeMass, "25");
        assertEquals("8.2", text(s, R.id.forecast_ppv)); // 1143 x 20^-1.65 = 8.15

        startMenu("fr");
        s = open(R.id.forecat_ppv, "ForecastPPVFragment");
        assertEquals("165", text(s, R.id.constant_k));
        type(s, R.id.distanceBlast, "300");
        type(s, R.id.chargeMass, "100");
        assertEquals("0.60", text(s, R.id.forecast_ppv)); // 165 x 30^-1.65 = 0.599
        assertTrue(shows(s, "Peak particle velocity (in/s)"));
    }

    @Test
    public void chargeMassPerDelay() {
        // Q = D^2 (PPV / K)^(2 / -b)
        startMenu("en");
        View s = open(R.id.charge_mass_per_delay, "ChargeMassPerDelayFragment");
        type(s, R.id.distanceBlast, "100");
        type(s, R.id.ppv, "10");
        assertEquals("32.0", text(s, R.id.charge_mass_per_delay)); // 10000 x (10/1143)^1.2121

        startMenu("fr");
        s = open(R.id.charge_mass_per_delay, "ChargeMassPerDelayFragment");
        type(s, R.id.distanceBlast, "500");
        type(s, R.id.ppv, "0.5");
        assertEquals("221.4", text(s, R.id.charge_mass_per_delay)); // 250000 x (0.5/165)^1.2121
        assertTrue(shows(s, "Charge mass per delay (lb)"));
    }

    @Test
    public void distanceFromBlast() {
        // D = sqrt(Q) (PPV / K)^(1 / b)
        startMenu("en");
        View s = open(R.id.distance_from_blast, "DistanceFromBlastFragment");
        type(s, R.id.charge_mass_delay, "400");
        type(s, R.id.ppv, "11.43");
        assertEquals("326.0", text(s, R.id.distance_blast)); // 20 x 0.01^-0.606

        startMenu("fr");
        s = open(R.id.distance_from_blast, "DistanceFromBlastFragment");
        type(s, R.id.charge_mass_delay, "100");
        type(s, R.id.ppv, "0.5");
        assertEquals("336.0", text(s, R.id.distance_blast)); // 10 x (0.5/165)^-0.606
    }

    @Test
    public void estimatedMaxRockProjection() {
        // Lmax = 11 SD^-2.167 d^0.667; imperial: SD/2.5, d x 25.4, rounded 3/3/2/2 decimals, then x 3.28 ft
        startMenu("en");
        View s = open(R.id.maximum_projection_range, "EstimatedMaxRockProjectionFragment");
        type(s, R.id.scale_depth_et, "1.5");
        type(s, R.id.charge_diameter_et, "102");
        assertEquals("99.9", text(s, R.id.range_max_tv)); // 11 x 0.4155 x 21.85

        startMenu("fr");
        s = open(R.id.maximum_projection_range, "EstimatedMaxRockProjectionFragment");
        type(s, R.id.scale_depth_et, "3.75");
        type(s, R.id.charge_diameter_et, "4");
        // 1.5^-2.167 = 0.415, 101.6^0.667 = 21.807, product 9.05, x 11 = 99.55, x 3.28 = 326.52
        assertEquals("326.5", text(s, R.id.range_max_tv));
        assertTrue(shows(s, "Maximum rock projection (ft)"));
    }

    @Test
    public void safeBlastDistance() {
        // D = FoS x 11 SD^-2.167 d^0.667, two decimals with the last one cut off
        startMenu("en");
        View s = open(R.id.safe_blast_area, "SafeBlastDistanceFragment");
        type(s, R.id.scale_depth_et, "1.5");
        type(s, R.id.charge_diameter_et, "102");
        type(s, R.id.factor_safety_et, "2");
        assertEquals("199.7", text(s, R.id.safe_blast_distance_tv)); // 199.79 -> "199.7"
        assertEquals(View.GONE, s.findViewById(R.id.fos_error).getVisibility());

        startMenu("fr");
        s = open(R.id.safe_blast_area, "SafeBlastDistanceFragment");
        type(s, R.id.scale_depth_et, "2.5");
        type(s, R.id.charge_diameter_et, "1");
        type(s, R.id.factor_safety_et, "1.2");
        // 1^-2.167 = 1.000, 25.4^0.667 = 8.650, x 11 = 95.15, x 1.2 = 114.18, x 3.28 = 374.51 -> "374.5"
        assertEquals("374.5", text(s, R.id.safe_blast_distance_tv));
        assertEquals(View.VISIBLE, s.findViewById(R.id.fos_error).getVisibility()); // FoS below 1.5
    }

    @Test
    public void minimumStemmingLength() {
        // St = ((0.028 (rho m)^0.33 d) / (D / FoS)^0.46 - 0.0005) m d; FoS defaults to 2; no unit branch
        for (String language : new String[]{"en", "fr"}) {
            startMenu(language);
            View s = open(R.id.minimum_stemming_length, "MinimumStemminglengthFragmentNew");
            assertEquals("2", text(s, R.id.factor_safety_et));
            type(s, R.id.borehole_et, "89");
            type(s, R.id.charge_diameter_et, "8");
            type(s, R.id.min_safe_dist_et, "150");
            type(s, R.id.effective_expl_dens_et, "1.2");
            assertEquals("513.27", text(s, R.id.min_stemming_length_tv));
            type(s, R.id.charge_diameter_et, "1"); // 81 hole diameters: over the limit for holes < 100 mm
            assertEquals(View.VISIBLE, s.findViewById(R.id.charge_length_error).getVisibility());
        }
    }

    @Test
    public void topStemming() {
        // metric: SDoB x (d^3 rho / 127500)^0.3333 - d / 200, each step to 2 decimals
        startMenu("en");
        View s = open(R.id.top_stemming_height, "TopStemmingFragment");
        type(s, R.id.exp_density, "1.15");
        type(s, R.id.exp_dia, "165");
        type(s, R.id.sdob, "1.2");
        assertEquals("3.3", text(s, R.id.top_stem)); // 31.31 -> ^0.3333 = 3.43; 1.2 x 3.43 = 4.12; - 0.82 = 3.30

        // imperial: d in -> mm, SDoB / 2.5, result x 3.28 ft, to the nearest 0.05
        startMenu("fr");
        s = open(R.id.top_stemming_height, "TopStemmingFragment");
        type(s, R.id.exp_density, "1.25");
        type(s, R.id.exp_dia, "6.5");
        type(s, R.id.sdob, "3");
        assertEquals("11.20", text(s, R.id.top_stem)); // d 165.1 mm; 3.53 x 1.2 = 4.24; (4.24 - 0.826) x 3.28 = 11.198
        assertTrue(shows(s, "ft"));
    }

    @Test
    public void scaledDepthOfBurial() {
        // L = 10 d; distance = stemming + L/2; W = rho d^2 / 1273 x L (imperial 0.34 rho d^2 L); SD = distance / W^0.3333
        startMenu("en");
        View s = open(R.id.scale_depth, "ScaleDepthFragment");
        type(s, R.id.exp_density, "1.2");
        type(s, R.id.exp_dia, "102");
        type(s, R.id.stemming_height, "2.5");
        assertEquals("1.02", text(s, R.id.length));
        assertEquals("3.01", text(s, R.id.distance));
        assertEquals("10.0", text(s, R.id.weight));
        assertEquals("1.40", text(s, R.id.scale_depth)); // 3.01 / 10^0.3333

        startMenu("fr");
        s = open(R.id.scale_depth, "ScaleDepthFragment");
        type(s, R.id.exp_density, "1.2");
        type(s, R.id.exp_dia, "15");
        type(s, R.id.stemming_height, "8");
        assertEquals("12.50", text(s, R.id.length)); // 15 / 12 x 10 ft
        assertEquals("14.25", text(s, R.id.distance));
        assertEquals("1 147.5", text(s, R.id.weight)); // 1.2 x 225 x 0.34 x 12.5 lb
        assertEquals("1.4", text(s, R.id.scale_depth)); // 14.25 / 1147.5^0.3333 = 1.36
    }

    /** Opens each case's calculator from the menu, types its keys in order ("" clears the field), reads the result. */
    private static void runCases(Object[][] cases) {
        startMenu("en");
        for (Object[] c : cases) {
            View s = open((Integer) c[0], (String) c[1]);
            Object[] keys = (Object[]) c[4];
            for (int k = 0; k < keys.length; k += 2) {
                if ("".equals(keys[k + 1])) clear(s, (Integer) keys[k]);
                else type(s, (Integer) keys[k], (String) keys[k + 1]);
            }
            assertEquals((String) c[1], c[3], text(s, (Integer) c[2]));
            back();
        }
    }

    /** Rule: an empty field, or one holding only "-" or ".", is read as 0 and the result is worked with it. */
    @Test
    public void halfTypedEntryCountsAsZero() {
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
                {R.id.minimum_stemming_length, "MinimumStemminglengthFragmentNew", R.id.min_stemming_length_tv, "-0.50", // (0 - 0.0005) x 10 x 100
                        new Object[]{R.id.borehole_et, "100", R.id.charge_diameter_et, "10", R.id.min_safe_dist_et, "200", R.id.effective_expl_dens_et, "-"}},
                {R.id.top_stemming_height, "TopStemmingFragment", R.id.top_stem, "-0.5", // 0 x 2.11 - 100 / 200
                        new Object[]{R.id.exp_density, "1.2", R.id.exp_dia, "100", R.id.sdob, "."}},
                {R.id.scale_depth, "ScaleDepthFragment", R.id.scale_depth, "0.24", // (0 + 1.02 / 2) / 10^0.3333
                        new Object[]{R.id.exp_density, "1.2", R.id.exp_dia, "102", R.id.stemming_height, "-"}},
        });
    }

    /** Rule: a division by zero (an infinite or undefined result) is shown as "0". */
    @Test
    public void divisionByZeroShowsZero() {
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
        int[] rows = {R.id.maximum_projection_range, R.id.safe_blast_area, R.id.top_stemming_height, R.id.scale_depth};
        String[] tags = {"EstimatedMaxRockProjectionFragment", "SafeBlastDistanceFragment", "TopStemmingFragment", "ScaleDepthFragment"};
        for (int i = 0; i < rows.length; i++) {
            View s = open(rows[i], tags[i]);
            ViewPager pager = s.findViewById(R.id.view_pager);
            FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
            assertEquals(10, pages.getCount());
            assertEquals(1, pager.getCurrentItem());
            assertTrue(pages.getItem(1) instanceof SdonFirstFragment);
            assertTrue(pages.getItem(1).getView().isShown());
            View left = s.findViewById(R.id.left), right = s.findViewById(R.id.right);
            for (int page = 2; page <= 8; page++) {
                right.performClick();
                assertEquals(page, pager.getCurrentItem());
            }
            assertTrue(pages.getItem(8) instanceof SdobEighthFragment);
            right.performClick();
            assertEquals("arrow wraps 8 -> 1", 1, pager.getCurrentItem());
            left.performClick();
            assertEquals("arrow wraps 1 -> 8", 8, pager.getCurrentItem());
            pager.setCurrentItem(9); // swiped past page 8 onto the filler
            idle();
            assertEquals(1, pager.getCurrentItem());
            pager.setCurrentItem(0); // swiped back past page 1
            idle();
            assertEquals(8, pager.getCurrentItem());

            ExpandableLinearLayout section = s.findViewById(R.id.expandableLayout);
            ImageView arrow = s.findViewById(R.id.arr);
            assertFalse(section.isExpanded());
            s.findViewById(R.id.expand_rl).performClick();
            idle();
            assertTrue(section.isExpanded());
            assertTrue(section.getHeight() > 0);
            assertEquals(activity.getResources().getDrawable(R.drawable.up_arr).getConstantState(),
                    arrow.getDrawable().getConstantState());
            s.findViewById(R.id.expand_rl).performClick();
            idle();
            assertFalse(section.isExpanded());
            assertEquals(activity.getResources().getDrawable(R.drawable.down_arr).getConstantState(),
                    arrow.getDrawable().getConstantState());
            assertEquals(1, pager.getCurrentItem()); // collapsing turns the pager back to page 1
            back();
        }
    }
}
