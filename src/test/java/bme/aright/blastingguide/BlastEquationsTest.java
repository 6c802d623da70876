package bme.aright.blastingguide;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Home's "Blast equations" tile, then each of its 10 rows, typed into as a person does, in
 * metric ("Language" en) and imperial ("fr"). Expected values are worked from each screen's formula.
 */
public class BlastEquationsTest extends MainActivityBaseTest {

    /** Home -> Blast equations -> the row, in the given units. */
    static View equation(String language, int row, String tag) {
        View list = tap(start(language).findViewById(R.id.blast_equations_ll), "Blast_equation");
        return tap(list.findViewById(row), tag);
    }

    @Test
    public void powderFactor() {
        View s = equation("en", R.id.BE_powder_factor_rl, "PowderFactorEquation");
        fill(s, "11.5", "3", "100", "1.2", "2.6", "3", "3.5", "10");
        assertEquals("8.50", text(s, R.id.col_length));                  // 11.5 - 3
        assertEquals("0.76", text(s, R.id.volumetric_powder_factor));    // 1.2*100^2/1273*8.5/(3*3.5*10) = 0.763 kg/m3
        assertEquals("0.29", text(s, R.id.mass_powder_factor));          // 0.763/2.6 = 0.2935 kg/t

        s = equation("fr", R.id.BE_powder_factor_rl, "PowderFactorEquation");
        fill(s, "38", "10", "4", "1.2", "168.5", "10", "12", "35");
        assertEquals("28.00", text(s, R.id.col_length));
        // 1.2*0.34*4^2*28 / ((35*10*12)/27) = 182.784/155.556 = 1.175 lb/yd3
        assertEquals("1.18", text(s, R.id.volumetric_powder_factor));
        // 182.784 / (168.5*27/2000 * 155.556) = 182.784/353.85 = 0.5166 lb/ton
        assertEquals("0.52", text(s, R.id.mass_powder_factor));
    }

    private static void fill(View s, String depth, String stemming, String diameter, String density,
                             String rock, String burden, String spacing, String bench) {
        type(s, R.id.PF_hole_depth_et, depth);
        type(s, R.id.PF_stemming_length_et, stemming);
        type(s, R.id.PF_hole_diameter_et, diameter);
        type(s, R.id.PF_explosive_density_et, density);
        type(s, R.id.PF_rock_density_et, rock);
        type(s, R.id.PF_burden_et, burden);
        type(s, R.id.PF_spacing_et, spacing);
        type(s, R.id.PF_bench_height_et, bench);
    }

    /** This screen computes on the keyboard's Done key. */
    static void volumeBlast(View s, String burden, String spacing, String bench, String holes) {
        type(s, R.id.VolumeBlastBurden, burden);
        type(s, R.id.VolumeBlastSpacing, spacing);
        type(s, R.id.VolumeBlastBenchHeight, bench);
        type(s, R.id.VolumeBlastNumberOfHoles, holes);
        ((EditText) s.findViewById(R.id.VolumeBlastNumberOfHoles)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void volumeBlasted() {
        View s = equation("en", R.id.BE_volume_blast_per_hole_rl, "VolumeBlastFragmrnt");
        volumeBlast(s, "3", "4", "9", "5");
        assertEquals("540.0", text(s, R.id.VolumeofBlastResult));   // 3*4*9*5 m3
        assertEquals("108.0", text(s, R.id.VolumeBlastResult));     // 3*4*9 m3 per hole

        s = equation("fr", R.id.BE_volume_blast_per_hole_rl, "VolumeBlastFragmrnt");
        volumeBlast(s, "10", "12", "27", "5");
        assertEquals("600.0", text(s, R.id.VolumeofBlastResult));   // 10*12*27/27*5 yd3
        assertEquals("120.0", text(s, R.id.VolumeBlastResult));     // 3240/27 yd3 per hole
    }

    @Test
    public void relativeBulkStrength() {
        for (String units : new String[]{"en", "fr"}) {
            View s = equation(units, R.id.BE_relative_bulk_strength_rl, "RelativeBulkStrengthFragmentNew");
            type(s, R.id.explosive_rws_et, "84");
            type(s, R.id.anfo_rws_et, "100");
            type(s, R.id.explosive_density_et, "1.2");
            type(s, R.id.anfo_density_et, "0.8");
            assertEquals("126", text(s, R.id.relative_bulk_strength));   // 84 * 1.2/0.8, no unit
        }
    }

    @Test
    public void relativeWeightStrength() {
        for (String units : new String[]{"en", "fr"}) {
            View s = equation(units, R.id.BE_relative_weight_strength_rl, "RelativeWeightStrengthFragmentNew");
            type(s, R.id.energy_of_explosives_et, "3.5");
            type(s, R.id.anfo_energy_et, "2.8");
            assertEquals("125", text(s, R.id.relative_weight_strength));  // 100 * 3.5/2.8 %
        }
    }

    @Test
    public void energyFactor() {
        View s = equation("en", R.id.BE_energy_factor_rl, "EnergyFactorFragmentNew");
        type(s, R.id.design_powder_et, "0.8");
        type(s, R.id.explosive_rws_et, "84");
        assertEquals("0.67", text(s, R.id.energy_factor));   // 0.8 * 84/100 = 0.672

        s = equation("fr", R.id.BE_energy_factor_rl, "EnergyFactorFragmentNew");
        type(s, R.id.design_powder_et, "1.2");
        type(s, R.id.explosive_rws_et, "84");
        assertEquals("0.60", text(s, R.id.energy_factor));   // 1.2 * 0.593276 * 0.84 = 0.598
    }

    @Test
    public void massOfExplosive() {
        View s = equation("en", R.id.BE_mass_of_explosive_rl, "MassOfExplosivefragment");
        massOfExplosive(s, "10", "3", "100", "1.2");
        assertEquals("9.4", text(s, R.id.linear_charge_mass_tv));  // 1.2*100^2/1273 = 9.43 kg/m
        assertEquals("66.0", text(s, R.id.explosive_mass_tv));     // (10-3)*9.43 = 65.99, up to the next 0.5

        s = equation("fr", R.id.BE_mass_of_explosive_rl, "MassOfExplosivefragment");
        massOfExplosive(s, "30", "8", "4", "1.2");
        assertEquals("6.5", text(s, R.id.linear_charge_mass_tv));  // 1.2*0.34*4^2 = 6.528 lb/ft
        assertEquals("144.0", text(s, R.id.explosive_mass_tv));    // 22*6.528 = 143.6, up to the next 0.5
    }

    static void massOfExplosive(View s, String depth, String stemming, String diameter, String density) {
        type(s, R.id.hole_depth_et, depth);
        type(s, R.id.stemming_length_et, stemming);
        type(s, R.id.hole_diameter_et, diameter);
        type(s, R.id.explosive_density_et, density);
    }

    @Test
    public void ungassedColumnLength() {
        String[][] cases = {{"en", "8", "7.4"}, {"fr", "26", "23.9"}};   // C*1.15/1.25: 7.36 m, 23.92 ft
        for (String[] c : cases) {
            View s = equation(c[0], R.id.BE_Ungassed_column_length_rl, "UngassedColumnlengthfrgment");
            type(s, R.id.gassed_col_length_et, c[1]);
            type(s, R.id.final_expl_density_et, "1.15");
            type(s, R.id.initial_explosive_density_et, "1.25");
            assertEquals(c[2], text(s, R.id.rungassed_col_length_tv));
        }
    }

    @Test
    public void gassedColumnLength() {
        String[][] cases = {{"en", "10", "13.3"}, {"fr", "33", "44.0"}};   // Lu*1.2/0.9: 13.33 m, 44 ft
        for (String[] c : cases) {
            View s = equation(c[0], R.id.BE_gassed_column_length_rl, "GasedColumnLengthFragment");
            type(s, R.id.ungassed_col_length_et, c[1]);
            type(s, R.id.ungassed_explosive_density_et, "1.2");
            type(s, R.id.gased_expl_density_et, "0.9");
            assertEquals(c[2], text(s, R.id.gassed_col_length_tv));
        }
    }

    @Test
    public void ungassedStemmingLength() {
        String[][] cases = {{"en", "10", "6", "5.5"}, {"fr", "33", "20", "18.0"}};  // H - C*0.9/1.2
        for (String[] c : cases) {
            View s = equation(c[0], R.id.BE_Ungassed_stemming_length_rl, "UngassedStemmingLengthFragment");
            type(s, R.id.hole_depth_et, c[1]);
            type(s, R.id.gassed_col_length_et, c[2]);
            type(s, R.id.gased_expl_density_et, "0.9");
            type(s, R.id.ungassed_explosive_density_et, "1.2");
            assertEquals(c[3], text(s, R.id.ungased_steming_length_tv));
        }
    }

    @Test
    public void gassedStemmingLength() {
        String[][] cases = {{"en", "20", "10", "6.7"}, {"fr", "66", "33", "22.0"}};  // H - Lu*1.2/0.9
        for (String[] c : cases) {
            View s = equation(c[0], R.id.BE_gassed_stemming_length_rl, "GasedStemmingLengthFragment");
            type(s, R.id.hole_depth_et, c[1]);
            type(s, R.id.ungassed_col_length_et, c[2]);
            type(s, R.id.ungassed_explosive_density_et, "1.2");
            type(s, R.id.gased_expl_density_et, "0.9");
            assertEquals(c[3], text(s, R.id.gased_steming_length_tv));
        }
    }
}
