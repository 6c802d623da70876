/*
 * Tests the four fly rock calculators by list position 0 to 3. calculator opens one either through
 * the menu or, for "fr-rFR", directly with a French region qualifier. compute types alternating
 * id/text inputs through the base type helper and reads the result text. The tests check metric
 * and imperial results rounded to one decimal, that a rebuilt activity holds one calculator, a
 * toast for empty entries, silence for half-typed ones, and that zero divisors pass through
 * unguarded.
 */
package bme.aright.blastingguide;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bme.aright.blastingguide.activities.SingleFlyRockActivity;

import static org.junit.Assert.assertEquals;

/**
 * MainMenu, its "Fly rock" button, FlyRockActivity's list (FlyRockFragment), a row opening
 * SingleFlyRockActivity with that calculator, computed on Done, metric ("en") and imperial ("fr");
 * imperial also as "fr-rFR": the device's regional French on the calculator started directly, where
 * nothing re-applies the stored choice and values-fr gives the imperial labels.
 */
public class FlyRockMenuTest extends OldMenuPathBaseTest {

    /**
     * row is the list position; the direct route passes it as the "position" extra, standing in
     * for the tap the menu route performs.
     */
    static Activity calculator(String language, int row) {
        if (language.equals("fr-rFR")) {
            // The "+" prefix adds the qualifier on top of the current configuration instead of
            // replacing it, and it is set before the activity is built so the activity's resources
            // use it.
            RuntimeEnvironment.setQualifiers("+fr-rFR");
            return Robolectric.buildActivity(SingleFlyRockActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SingleFlyRockActivity.class).putExtra("position", row)).setup().get();
        }
        // "en" and "fr" open the menu in that language, press the fly rock button and tap the list
        // row.
        return row(press(menu(language), R.string.menu_fly_rock), R.id.flyrockListview, row);
    }

    /**
     * inputs are alternating field id and text, handed whole to the base type helper; the result
     * view is read right after.
     */
    static String compute(String language, int row, int result, Object... inputs) {
        Activity screen = calculator(language, row);
        type(screen, inputs);
        return text(screen, result);
    }

    @Test
    public void maximumProjectionRange() {
        // 30 x (d / 1000)^0.667 = 30 x 0.125^0.667 = 7.49; imperial 30 x (d / 12)^0.667 = 30 x 0.5^0.667 = 18.89.
        assertEquals("7.5", compute("en", 0, R.id.MPRresult, R.id.minimumpojectCD, "125"));
        // Both imperial routes get the same inputs, with the language as the assertion message so
        // a failure tells which route broke. For example, 6 / 12 = 0.5, then 30 x 0.5^0.667 =
        // 18.89, shown as "18.9".
        for (String fr : new String[]{"fr", "fr-rFR"}) assertEquals(fr, "18.9", compute(fr, 0, R.id.MPRresult, R.id.minimumpojectCD, "6"));
        // Recreated (turned), the screen holds its one calculator, not a second copy on top.
        Activity turned = Robolectric.buildActivity(SingleFlyRockActivity.class, calculator("en", 0).getIntent()).setup().recreate().get();
        // The rebuild reuses the intent of a calculator opened from the menu, so it carries the
        // same "position" extra 0.
        assertEquals(1, ((ViewGroup) turned.findViewById(R.id.OnFlyRockButton_Click)).getChildCount());
    }

    @Test
    public void safeBlastDistance() {
        // FoS x 11 x SDOB^-2.167 x (d / 1000)^0.667 = 22 x 1.5^-2.167 x 0.25^0.667 = 3.62;
        // imperial with d / 12: 22 x 0.4153 x (10 / 12)^0.667 = 8.09.
        assertEquals("3.6", compute("en", 1, R.id.establishblastDistanceresult,
                R.id.establishblastEdittext1, "1.5", R.id.establishblastEdittext2, "2", R.id.establishblastEdittext3, "250"));
        // SDOB 1.5 raised to -2.167 is 0.4153 in both unit systems; only the diameter divisor
        // changes, from 1000 to 12.
        for (String fr : new String[]{"fr", "fr-rFR"}) assertEquals(fr, "8.1", compute(fr, 1, R.id.establishblastDistanceresult,
                R.id.establishblastEdittext1, "1.5", R.id.establishblastEdittext2, "2", R.id.establishblastEdittext3, "10"));
    }

    @Test
    public void minimumStemmingLength() {
        // 0.028 x (EED x Lc)^0.33 x D / (dist / FoS)^0.46 - 0.0005 x Lc x D, with D = HD / 1000 (imperial HD / 12):
        // 0.028 x 72000^0.33 x 0.311 / 0.25^0.46 - 0.0005 x 60 x 0.311 = 0.65;
        // 0.028 x 22500^0.33 x 1 / 0.5^0.46 - 0.0005 x 300 x 1 = 0.90.
        assertEquals("0.7", compute("en", 2, R.id.minimum_stemming_length_resultTextView,
                R.id.minimum_stemming_length_HDEditText, "311", R.id.minimum_stemming_length_distEditText, "1",
                R.id.minimum_stemming_length_EEDS_TextView, "1200", R.id.minimum_stemming_length_foss_Textview, "4",
                R.id.minimum_stemming_length_RCL_EditText, "60"));
        // With D = 12 / 12 = 1 the diameter factor drops out, so the imperial result depends only
        // on the charge terms.
        for (String fr : new String[]{"fr", "fr-rFR"}) assertEquals(fr, "0.9", compute(fr, 2, R.id.minimum_stemming_length_resultTextView,
                R.id.minimum_stemming_length_HDEditText, "12", R.id.minimum_stemming_length_distEditText, "1",
                R.id.minimum_stemming_length_EEDS_TextView, "75", R.id.minimum_stemming_length_foss_Textview, "2",
                R.id.minimum_stemming_length_RCL_EditText, "300"));
    }

    @Test
    public void allowingForError() {
        // (B - 1.64 S + 0.0005 N d) / 0.00923 (the bracketed power is 0): d = 100 / 1000: 6.725 / 0.00923 = 728.6;
        // imperial d = 12 / 12 and a further / 3: 6.77 / 0.00923 / 3 = 244.5.
        assertEquals("728.6", compute("en", 3, R.id.allowing_erroe_resulttv,
                R.id.allowing_for_error_avengerBEditText, "10", R.id.allowing_for_error_standarddeviationEditText, "2",
                R.id.allowing_for_error_RationofChargeEditText, "100", R.id.allowing_for_error_HoleDiameterEditText, "100",
                R.id.allowing_for_error_EEDEditText, "1.2"));
        // Same inputs as metric except a diameter of 12, which gives d = 1; the extra division by
        // 3 takes 733.5 to 244.5.
        for (String fr : new String[]{"fr", "fr-rFR"}) assertEquals(fr, "244.5", compute(fr, 3, R.id.allowing_erroe_resulttv,
                R.id.allowing_for_error_avengerBEditText, "10", R.id.allowing_for_error_standarddeviationEditText, "2",
                R.id.allowing_for_error_RationofChargeEditText, "100", R.id.allowing_for_error_HoleDiameterEditText, "12",
                R.id.allowing_for_error_EEDEditText, "1.2"));
    }

    /** An empty entry is named in a toast (the code's own words) and no result is computed. */
    @Test
    public void emptyEntriesAreReported() {
        // Columns are list position, result id, expected toast text and inputs. Row 0 types ""
        // into its only field, while the other rows leave some fields untouched.
        Object[][] table = {
                {0, R.id.MPRresult, "Missing volume value", new Object[]{R.id.minimumpojectCD, ""}},
                {1, R.id.establishblastDistanceresult, "Missing FoS value",
                        new Object[]{R.id.establishblastEdittext1, "1.5", R.id.establishblastEdittext3, "250"}},
                {2, R.id.minimum_stemming_length_resultTextView, "Missing volume value",
                        new Object[]{R.id.minimum_stemming_length_HDEditText, "311", R.id.minimum_stemming_length_RCL_EditText, "60"}},
                {3, R.id.allowing_erroe_resulttv, "Missing volume value",
                        new Object[]{R.id.allowing_for_error_avengerBEditText, "10", R.id.allowing_for_error_EEDEditText, "1.2"}},
        };
        for (Object[] row : table) {
            // Cleared per row so the latest toast can only come from this row's typing, not from
            // an earlier row.
            ShadowToast.reset();
            Activity screen = calculator("en", (Integer) row[0]);
            type(screen, (Object[]) row[3]);
            // Rows 0, 2 and 3 expect the same message text even though they are different
            // calculators.
            assertEquals(row[2], ShadowToast.getTextOfLatestToast());
            // The result text must remain "0", which shows the empty entry stopped the
            // calculation.
            assertEquals("row " + row[0], "0", text(screen, (Integer) row[1]));
        }
    }

    /** A half-typed number ("." or "-") computes nothing, without a toast. */
    @Test
    public void halfTypedEntriesComputeNothing() {
        // Columns are list position, result id and inputs. One field holds only "." or "-" while
        // the others hold valid numbers.
        Object[][] table = {
                {0, R.id.MPRresult, new Object[]{R.id.minimumpojectCD, "."}},
                {1, R.id.establishblastDistanceresult,
                        new Object[]{R.id.establishblastEdittext1, "1.5", R.id.establishblastEdittext2, "-", R.id.establishblastEdittext3, "250"}},
        };
        for (Object[] row : table) {
            ShadowToast.reset();
            Activity screen = calculator("en", (Integer) row[0]);
            type(screen, (Object[]) row[2]);
            // Null because of the reset above: no toast at all was raised. This is what separates
            // a half-typed entry from an empty one.
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            // As with empty entries, the result stays "0".
            assertEquals("row " + row[0], "0", text(screen, (Integer) row[1]));
        }
    }

    /** Zero divisors are not guarded: the screens show what the arithmetic gives. */
    @Test
    public void zeroDivisorsShowTheArithmetic() {
        // SDOB 0: 0^-2.167 is infinite.
        assertEquals("Infinity", compute("en", 1, R.id.establishblastDistanceresult,
                R.id.establishblastEdittext1, "0", R.id.establishblastEdittext2, "2", R.id.establishblastEdittext3, "250"));
        // FoS 0: dist / 0 is infinite, the first term 0, leaving -0.0005 x 60 x 0.311 = -0.009.
        assertEquals("-0.0", compute("en", 2, R.id.minimum_stemming_length_resultTextView,
                R.id.minimum_stemming_length_HDEditText, "311", R.id.minimum_stemming_length_distEditText, "1",
                R.id.minimum_stemming_length_EEDS_TextView, "1200", R.id.minimum_stemming_length_foss_Textview, "0",
                R.id.minimum_stemming_length_RCL_EditText, "60"));
    }
}
