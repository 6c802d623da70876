/*
 * Checks every row of the Blast equations list by reaching it as a person does: home screen,
 * equations tile, then the row. For each table entry, equation starts MainActivity in the given
 * language and returns the row screen's view, and steps receives that view, a label and the entry
 * from index 3 on. An entry marked "en fr" runs once per language, each run through its own start
 * call. Expected values are pinned as the screen shows them, so they fix both the formula and the
 * number of decimals.
 */
package bme.aright.blastingguide;

import android.view.View;

import org.junit.Test;

/**
 * Home's "Blast equations" tile, then each of its 10 rows, typed into as a person does, in
 * metric ("Language" en) and imperial ("fr"). Expected values are worked from each screen's formula.
 */
public class BlastEquationsTest extends MainActivityBaseTest {

    /** Home -> Blast equations -> the row, in the given units. */
    static View equation(String language, int row, String tag) {
        // Starts the activity for the language before tapping, so every row begins from a newly
        // started home screen. The returned view belongs to the list fragment tagged
        // Blast_equation.
        View list = tap(start(language).findViewById(R.id.blast_equations_ll), "Blast_equation");
        // The row id is looked up inside the list view, and tap returns the view for that row's
        // fragment tag.
        return tap(list.findViewById(row), tag);
    }

    /** Each row: {language ("en fr": both), row, screen tag, then its steps (see steps)}. */
    @Test
    public void equations() {
        // From index 3 on, an entry alternates an id with a value. Strings beginning with "=" sit
        // against result ids, plain strings against input ids, and DONE follows the
        // number-of-holes field on the volume rows, whose own comment notes they compute on Done.
        // The expected texts also pin each screen's formatting: powder factor and energy factor
        // show two decimals ("=0.76", "=0.60" for 0.598), volume and lengths show one, and the
        // relative strengths show none (84*1.2/0.8 = 126).
        Object[][] table = {
                // col 11.5 - 3; 1.2*100^2/1273*8.5/(3*3.5*10) = 0.763 kg/m3; 0.763/2.6 = 0.2935 kg/t
                {"en", R.id.BE_powder_factor_rl, "PowderFactorEquation", R.id.PF_hole_depth_et, "11.5", R.id.PF_stemming_length_et, "3",
                        R.id.PF_hole_diameter_et, "100", R.id.PF_explosive_density_et, "1.2", R.id.PF_rock_density_et, "2.6",
                        R.id.PF_burden_et, "3", R.id.PF_spacing_et, "3.5", R.id.PF_bench_height_et, "10",
                        R.id.col_length, "=8.50", R.id.volumetric_powder_factor, "=0.76", R.id.mass_powder_factor, "=0.29"},
                // 1.2*0.34*4^2*28 / ((35*10*12)/27) = 182.784/155.556 = 1.175 lb/yd3;
                // 182.784 / (168.5*27/2000 * 155.556) = 182.784/353.85 = 0.5166 lb/ton
                {"fr", R.id.BE_powder_factor_rl, "PowderFactorEquation", R.id.PF_hole_depth_et, "38", R.id.PF_stemming_length_et, "10",
                        R.id.PF_hole_diameter_et, "4", R.id.PF_explosive_density_et, "1.2", R.id.PF_rock_density_et, "168.5",
                        R.id.PF_burden_et, "10", R.id.PF_spacing_et, "12", R.id.PF_bench_height_et, "35",
                        R.id.col_length, "=28.00", R.id.volumetric_powder_factor, "=1.18", R.id.mass_powder_factor, "=0.52"},
                // computes on Done: 3*4*9*5 m3, 3*4*9 m3 per hole
                {"en", R.id.BE_volume_blast_per_hole_rl, "VolumeBlastFragmrnt", R.id.VolumeBlastBurden, "3", R.id.VolumeBlastSpacing, "4",
                        R.id.VolumeBlastBenchHeight, "9", R.id.VolumeBlastNumberOfHoles, "5", R.id.VolumeBlastNumberOfHoles, DONE,
                        R.id.VolumeofBlastResult, "=540.0", R.id.VolumeBlastResult, "=108.0"},
                // 10*12*27/27*5 yd3, 3240/27 yd3 per hole
                {"fr", R.id.BE_volume_blast_per_hole_rl, "VolumeBlastFragmrnt", R.id.VolumeBlastBurden, "10", R.id.VolumeBlastSpacing, "12",
                        R.id.VolumeBlastBenchHeight, "27", R.id.VolumeBlastNumberOfHoles, "5", R.id.VolumeBlastNumberOfHoles, DONE,
                        R.id.VolumeofBlastResult, "=600.0", R.id.VolumeBlastResult, "=120.0"},
                // 84 * 1.2/0.8, no unit
                {"en fr", R.id.BE_relative_bulk_strength_rl, "RelativeBulkStrengthFragmentNew", R.id.explosive_rws_et, "84", R.id.anfo_rws_et, "100",
                        R.id.explosive_density_et, "1.2", R.id.anfo_density_et, "0.8", R.id.relative_bulk_strength, "=126"},
                // 100 * 3.5/2.8 %
                {"en fr", R.id.BE_relative_weight_strength_rl, "RelativeWeightStrengthFragmentNew",
                        R.id.energy_of_explosives_et, "3.5", R.id.anfo_energy_et, "2.8", R.id.relative_weight_strength, "=125"},
                // 0.8 * 84/100 = 0.672; 1.2 * 0.593276 * 0.84 = 0.598
                {"en", R.id.BE_energy_factor_rl, "EnergyFactorFragmentNew", R.id.design_powder_et, "0.8", R.id.explosive_rws_et, "84",
                        R.id.energy_factor, "=0.67"},
                {"fr", R.id.BE_energy_factor_rl, "EnergyFactorFragmentNew", R.id.design_powder_et, "1.2", R.id.explosive_rws_et, "84",
                        R.id.energy_factor, "=0.60"},
                // 1.2*100^2/1273 = 9.43 kg/m; (10-3)*9.43 = 65.99, up to the next 0.5
                {"en", R.id.BE_mass_of_explosive_rl, "MassOfExplosivefragment", R.id.hole_depth_et, "10", R.id.stemming_length_et, "3",
                        R.id.hole_diameter_et, "100", R.id.explosive_density_et, "1.2", R.id.linear_charge_mass_tv, "=9.4", R.id.explosive_mass_tv, "=66.0"},
                // 1.2*0.34*4^2 = 6.528 lb/ft; 22*6.528 = 143.6, up to the next 0.5
                {"fr", R.id.BE_mass_of_explosive_rl, "MassOfExplosivefragment", R.id.hole_depth_et, "30", R.id.stemming_length_et, "8",
                        R.id.hole_diameter_et, "4", R.id.explosive_density_et, "1.2", R.id.linear_charge_mass_tv, "=6.5", R.id.explosive_mass_tv, "=144.0"},
                // C*1.15/1.25: 7.36 m, 23.92 ft
                {"en", R.id.BE_Ungassed_column_length_rl, "UngassedColumnlengthfrgment", R.id.gassed_col_length_et, "8",
                        R.id.final_expl_density_et, "1.15", R.id.initial_explosive_density_et, "1.25", R.id.rungassed_col_length_tv, "=7.4"},
                {"fr", R.id.BE_Ungassed_column_length_rl, "UngassedColumnlengthfrgment", R.id.gassed_col_length_et, "26",
                        R.id.final_expl_density_et, "1.15", R.id.initial_explosive_density_et, "1.25", R.id.rungassed_col_length_tv, "=23.9"},
                // Lu*1.2/0.9: 13.33 m, 44 ft
                {"en", R.id.BE_gassed_column_length_rl, "GasedColumnLengthFragment", R.id.ungassed_col_length_et, "10",
                        R.id.ungassed_explosive_density_et, "1.2", R.id.gased_expl_density_et, "0.9", R.id.gassed_col_length_tv, "=13.3"},
                {"fr", R.id.BE_gassed_column_length_rl, "GasedColumnLengthFragment", R.id.ungassed_col_length_et, "33",
                        R.id.ungassed_explosive_density_et, "1.2", R.id.gased_expl_density_et, "0.9", R.id.gassed_col_length_tv, "=44.0"},
                // H - C*0.9/1.2
                {"en", R.id.BE_Ungassed_stemming_length_rl, "UngassedStemmingLengthFragment", R.id.hole_depth_et, "10", R.id.gassed_col_length_et, "6",
                        R.id.gased_expl_density_et, "0.9", R.id.ungassed_explosive_density_et, "1.2", R.id.ungased_steming_length_tv, "=5.5"},
                {"fr", R.id.BE_Ungassed_stemming_length_rl, "UngassedStemmingLengthFragment", R.id.hole_depth_et, "33", R.id.gassed_col_length_et, "20",
                        R.id.gased_expl_density_et, "0.9", R.id.ungassed_explosive_density_et, "1.2", R.id.ungased_steming_length_tv, "=18.0"},
                // H - Lu*1.2/0.9
                {"en", R.id.BE_gassed_stemming_length_rl, "GasedStemmingLengthFragment", R.id.hole_depth_et, "20", R.id.ungassed_col_length_et, "10",
                        R.id.ungassed_explosive_density_et, "1.2", R.id.gased_expl_density_et, "0.9", R.id.gased_steming_length_tv, "=6.7"},
                {"fr", R.id.BE_gassed_stemming_length_rl, "GasedStemmingLengthFragment", R.id.hole_depth_et, "66", R.id.ungassed_col_length_et, "33",
                        R.id.ungassed_explosive_density_et, "1.2", R.id.gased_expl_density_et, "0.9", R.id.gased_steming_length_tv, "=22.0"},
        };
        // Row id and tag are read by position (c[1], c[2]). A misplaced element fails with a
        // ClassCastException here rather than as an assertion.
        for (Object[] c : table) {
            // "en fr" splits into two runs with identical inputs and expected values; this is used
            // only where the screen's result has no unit.
            for (String language : ((String) c[0]).split(" ")) {
                // The label joins tag and language, for example "PowderFactorEquation fr", so a
                // failure names both the screen and the units. The Integer cast works because R.id
                // values were boxed into the Object table.
                steps(equation(language, (Integer) c[1], (String) c[2]), c[2] + " " + language, c, 3);
            }
        }
    }
}
