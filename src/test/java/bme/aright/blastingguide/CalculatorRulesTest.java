/*
 * Runs table-driven checks on the blast design screen and the blast equation screens, all in
 * metric. Each Case holds a screen, pairs of field id and typed text, and pairs of result id and
 * expected text. check opens the screen, types every pair in order, sends Done from the field of
 * the last pair, and then compares each result's text. A Case must have shows called before check,
 * because check walks shown. The first table expects empty, ".", "-" or "-." entries to act as 0
 * in the formula, and the second expects a zero divisor to show "0" and never Infinity or NaN.
 */
package bme.aright.blastingguide;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

import static bme.aright.blastingguide.BlastEquationsTest.equation;
import static org.junit.Assert.assertEquals;

/**
 * The rules the blast design and blast equation calculators rest on, one table per rule:
 * an empty or half-typed entry counts as 0, and a division by zero is shown as 0.
 */
public class CalculatorRulesTest extends MainActivityBaseTest {

    /** A screen (Home tile for blast design, else a Blast equations row), what is typed, what shows. */
    static final class Case {
        /**
         * The opener is chosen by this value: R.id.blast_design_ll means the Home tile for blast
         * design, and any other id is treated as a Blast equations row.
         */
        final int row;
        /**
         * Fragment tag that tap or equation uses to find the screen; it is also the message on
         * every assertion, so a failure names its screen.
         */
        final String tag;
        /**
         * Alternating Integer field id and String text. The length must be even and at least two,
         * because check reads typed[length - 2] as the field that receives Done.
         */
        final Object[] typed;
        /**
         * Null until shows is called; check iterates it with the same id/text pairing as typed.
         */
        Object[] shown;

        Case(int row, String tag, Object... typed) {
            this.row = row;
            this.tag = tag;
            this.typed = typed;
        }

        /**
         * Returns this so a case can be built and finished in one expression inside the array
         * initializers below.
         */
        Case shows(Object... shown) {
            this.shown = shown;
            return this;
        }

        /** Metric; fields typed in order, the last one closed with Done, then the results read. */
        void check() {
            // The blast design screen is reached by tapping its Home tile on a freshly started
            // "en" activity; every other screen goes through the shared equation helper from
            // BlastEquationsTest.
            View s = row == R.id.blast_design_ll ? tap(start("en").findViewById(row), tag) : equation("en", row, tag);
            // Steps by two over id/text pairs. An odd count or swapped types would fail with
            // ArrayIndexOutOfBounds or ClassCastException before any assertion runs.
            for (int i = 0; i < typed.length; i += 2) type(s, (Integer) typed[i], (String) typed[i + 1]);
            ((EditText) s.findViewById((Integer) typed[typed.length - 2])).onEditorAction(EditorInfo.IME_ACTION_DONE);
            // Results are compared as strings, so formatting is part of each rule: the ungassed
            // column length shows "0.0" when an entry is empty but plain "0" when its divisor is
            // zero.
            for (int i = 0; i < shown.length; i += 2) assertEquals(tag, shown[i + 1], text(s, (Integer) shown[i]));
        }
    }

    @Test
    public void emptyOrHalfTypedEntryCountsAsZero() {
        // Each comment in this table shows the formula with the empty or half-typed entry replaced
        // by 0. For the blast design case that gives 10 - 0 - 2.04 = 7.96, which is shown as
        // "8.0".
        Case[] cases = {
                // stemming typed as "." only: column = 11.5 - 0
                new Case(R.id.BE_powder_factor_rl, "PowderFactorEquation", R.id.PF_hole_depth_et, "11.5",
                        R.id.PF_stemming_length_et, ".").shows(R.id.col_length, "11.50"),
                // number of holes left empty: the total shows 0, the volume per hole 3*4*9
                new Case(R.id.BE_volume_blast_per_hole_rl, "VolumeBlastFragmrnt", R.id.VolumeBlastBurden, "3",
                        R.id.VolumeBlastSpacing, "4", R.id.VolumeBlastBenchHeight, "9")
                        .shows(R.id.VolumeofBlastResult, "0", R.id.VolumeBlastResult, "108.0"),
                // RWS typed as "." only: 0 * 1.2/0.8
                new Case(R.id.BE_relative_bulk_strength_rl, "RelativeBulkStrengthFragmentNew",
                        R.id.explosive_density_et, "1.2", R.id.anfo_density_et, "0.8", R.id.explosive_rws_et, ".")
                        .shows(R.id.relative_bulk_strength, "0"),
                // explosive energy left empty: 100 * 0/2.8
                new Case(R.id.BE_relative_weight_strength_rl, "RelativeWeightStrengthFragmentNew",
                        R.id.anfo_energy_et, "2.8").shows(R.id.relative_weight_strength, "0"),
                // powder factor typed as "-" only: 0 * 84/100
                new Case(R.id.BE_energy_factor_rl, "EnergyFactorFragmentNew", R.id.explosive_rws_et, "84",
                        R.id.design_powder_et, "-").shows(R.id.energy_factor, "0.00"),
                // RWS typed as "-." only (no input limit on this field): 0.8 * 0/100
                new Case(R.id.BE_energy_factor_rl, "EnergyFactorFragmentNew", R.id.design_powder_et, "0.8",
                        R.id.explosive_rws_et, "-.").shows(R.id.energy_factor, "0.00"),
                // stemming typed as "-" only: (10 - 0) * 1.2*100^2/1273 = 94.27, up to 94.5
                new Case(R.id.BE_mass_of_explosive_rl, "MassOfExplosivefragment", R.id.hole_depth_et, "10",
                        R.id.hole_diameter_et, "100", R.id.explosive_density_et, "1.2", R.id.stemming_length_et, "-")
                        .shows(R.id.explosive_mass_tv, "94.5"),
                // gassed column typed as "." only: 0 * 1.15/1.25
                new Case(R.id.BE_Ungassed_column_length_rl, "UngassedColumnlengthfrgment",
                        R.id.final_expl_density_et, "1.15", R.id.initial_explosive_density_et, "1.25",
                        R.id.gassed_col_length_et, ".").shows(R.id.rungassed_col_length_tv, "0.0"),
                // ungassed density left empty: 10 * 0/0.9
                new Case(R.id.BE_gassed_column_length_rl, "GasedColumnLengthFragment", R.id.ungassed_col_length_et, "10",
                        R.id.gased_expl_density_et, "0.9").shows(R.id.gassed_col_length_tv, "0.0"),
                // gassed column left empty: 10 - 0 * 0.9/1.2
                new Case(R.id.BE_Ungassed_stemming_length_rl, "UngassedStemmingLengthFragment", R.id.hole_depth_et, "10",
                        R.id.gased_expl_density_et, "0.9", R.id.ungassed_explosive_density_et, "1.2")
                        .shows(R.id.ungased_steming_length_tv, "10.0"),
                // ungassed column typed as "-" only: 20 - 0 * 1.2/0.9
                new Case(R.id.BE_gassed_stemming_length_rl, "GasedStemmingLengthFragment", R.id.hole_depth_et, "20",
                        R.id.ungassed_explosive_density_et, "1.2", R.id.gased_expl_density_et, "0.9",
                        R.id.ungassed_col_length_et, "-").shows(R.id.gased_steming_length_tv, "20.0"),
                // blast design, air gap left empty: column above grade = 10 - 0 - 102*20/1000
                new Case(R.id.blast_design_ll, "BlastingCalculatorFragment", R.id.BlastingCalculatorHoleDiameterEditText, "102",
                        R.id.BlastingCalculatorBenchHeightEditText, "10",
                        R.id.BlastingCalculatorStemmingInHoleDiameterEditText, "20")
                        .shows(R.id.BlastingCalculatorCoulmnLengthAboveEditText, "8.0"),
        };
        // Cases run in order inside one test, so the first failure stops the rest; the tag in the
        // message tells which one failed.
        for (Case c : cases) c.check();
    }

    @Test
    public void divisionByZeroShowsZero() {
        // Every case here types enough entries for the formula to reach a division by zero. The
        // expected text is always a bare "0", whatever decimal format that screen otherwise uses.
        Case[] cases = {
                // burden 0: both powder factors divide by B*S*H = 0
                new Case(R.id.BE_powder_factor_rl, "PowderFactorEquation", R.id.PF_hole_depth_et, "11.5",
                        R.id.PF_stemming_length_et, "3", R.id.PF_hole_diameter_et, "100", R.id.PF_explosive_density_et, "1.2",
                        R.id.PF_rock_density_et, "2.6", R.id.PF_spacing_et, "3.5", R.id.PF_bench_height_et, "10",
                        R.id.PF_burden_et, "0").shows(R.id.volumetric_powder_factor, "0", R.id.mass_powder_factor, "0"),
                new Case(R.id.BE_relative_bulk_strength_rl, "RelativeBulkStrengthFragmentNew", R.id.explosive_rws_et, "84",
                        R.id.explosive_density_et, "1.2", R.id.anfo_density_et, "0").shows(R.id.relative_bulk_strength, "0"),
                new Case(R.id.BE_relative_weight_strength_rl, "RelativeWeightStrengthFragmentNew",
                        R.id.energy_of_explosives_et, "3.5", R.id.anfo_energy_et, "0").shows(R.id.relative_weight_strength, "0"),
                new Case(R.id.BE_Ungassed_column_length_rl, "UngassedColumnlengthfrgment", R.id.gassed_col_length_et, "8",
                        R.id.final_expl_density_et, "1.15", R.id.initial_explosive_density_et, "0")
                        .shows(R.id.rungassed_col_length_tv, "0"),
                new Case(R.id.BE_gassed_column_length_rl, "GasedColumnLengthFragment", R.id.ungassed_col_length_et, "10",
                        R.id.ungassed_explosive_density_et, "1.2", R.id.gased_expl_density_et, "0")
                        .shows(R.id.gassed_col_length_tv, "0"),
                new Case(R.id.BE_Ungassed_stemming_length_rl, "UngassedStemmingLengthFragment", R.id.hole_depth_et, "10",
                        R.id.gassed_col_length_et, "6", R.id.gased_expl_density_et, "0.9",
                        R.id.ungassed_explosive_density_et, "0").shows(R.id.ungased_steming_length_tv, "0"),
                new Case(R.id.BE_gassed_stemming_length_rl, "GasedStemmingLengthFragment", R.id.hole_depth_et, "20",
                        R.id.ungassed_col_length_et, "10", R.id.ungassed_explosive_density_et, "1.2",
                        R.id.gased_expl_density_et, "0").shows(R.id.gased_steming_length_tv, "0"),
                // blast design, spacing to burden 0: the burden divides by it, the powder factor by B*S*H = 0
                new Case(R.id.blast_design_ll, "BlastingCalculatorFragment", R.id.BlastingCalculatorHoleDiameterEditText, "102",
                        R.id.BlastingCalculatorBenchHeightEditText, "10",
                        R.id.BlastingCalculatorStemmingInHoleDiameterEditText, "20",
                        R.id.BlastingCalculatorAirGapLengthEditText, "0.5",
                        R.id.BlastingCalculatorDesignPowderFactorEditText, "0.9",
                        R.id.BlastingCalculatorspacingtoBurdenEditText, "0")
                        .shows(R.id.BlastingCalculatorBurdenEditText, "0",
                                R.id.BlastingCalculatorTotalPowderFactorEditText, "0"),
        };
        // Same single-test loop as above: a failing case hides the outcome of the later cases.
        for (Case c : cases) c.check();
    }
}
