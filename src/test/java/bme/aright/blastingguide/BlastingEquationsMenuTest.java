/*
 * Reaches each of the thirteen single-formula screens (rows 0 to 12), types inputs into it and
 * checks the result text. Every screen is reached through formula: either the old main menu and
 * the equations list, or, for "fr-rFR", a direct start of SingleBlastingFormulaeActivity with the
 * row in the "position" extra. Four table-driven tests cover correct results with their units,
 * missing entries, half-typed numbers and zero divisors. Each table row opens its own screen
 * through formula, so typed values never carry from one case to the next. A final check recreates
 * a screen and counts what its holder contains.
 */
package bme.aright.blastingguide;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import bme.aright.blastingguide.activities.SingleBlastingFormulaeActivity;

import static org.junit.Assert.assertEquals;

/**
 * MainMenu, its "Blasting equations" button, BlastingEquationsActivity's formula list
 * (BlastingFormulaeFragment), a row opening SingleBlastingFormulaeActivity with that formula, and
 * the formula computed on Done, metric ("en") and imperial ("fr"). Imperial results of the screens
 * that format with the default locale show the "fr" decimal comma, as the code formats them.
 * Imperial also as "fr-rFR": the device's regional French on the formula started directly, where
 * nothing re-applies the stored choice and values-fr gives the imperial labels.
 */
public class BlastingEquationsMenuTest extends OldMenuPathBaseTest {

    /**
     * The unit label id shared by most rows. Rows whose unit sits in another view name that id
     * directly, and 0 means the result has no unit.
     */
    static final int UNIT = R.id.BlastingFormulaeRockDensityCalculationResultmesures;

    /**
     * Returns the activity showing the formula for the given row. For "fr-rFR" the qualifiers are
     * added and the activity is built from an explicit intent carrying the row under "position",
     * bypassing the menu entirely. Every other language goes menu, equations button, list row, and
     * row returns the activity that the row opens.
     */
    static Activity formula(String language, int row) {
        if (language.equals("fr-rFR")) {
            // The leading "+" adds the region qualifier to the current Robolectric qualifiers
            // instead of replacing them all.
            RuntimeEnvironment.setQualifiers("+fr-rFR");
            return Robolectric.buildActivity(SingleBlastingFormulaeActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SingleBlastingFormulaeActivity.class).putExtra("position", row)).setup().get();
        }
        return row(press(menu(language), R.string.menu_equations), R.id.blastingFormulaeList, row);
    }

    /** Each formula in metric and imperial: {expected "result unit", language, row, result id, unit id (0: none), inputs...}. */
    @Test
    public void formulasCompute() {
        // Layout is {expected "result unit", language, row, result id, unit id, then id/value
        // pairs to type}. The expected text is the result, a space, then the unit label's text.
        // "fr" rows expect a decimal comma where that screen formats with the default locale
        // (450000,0) and a point where it does not (14400.0), so each string also pins the
        // formatting path. Results show one decimal: 94.25 shows 94.2, 3.27 shows 3.3, and 8.15
        // shows 8.2.
        Object[][] table = {
                // V x density: 120 x 2700 = 324000; 100 x 4500 = 450000.
                {"324000.0 kg", "en", 0, R.id.BlastingFormulaeRockDensityCalculationResult, UNIT,
                        R.id.BlastingFormulaeRockMassVolume, "120", R.id.BlastingFormulaeRockMassDensity, "2700"},
                {"450000,0 lb", "fr", 0, R.id.BlastingFormulaeRockDensityCalculationResult, UNIT,
                        R.id.BlastingFormulaeRockMassVolume, "100", R.id.BlastingFormulaeRockMassDensity, "4500"},
                // B x S x H x N: 3 x 4 x 10 x 5 = 600; 10 x 12 x 30 x 4 = 14400.
                {"600.0 m³", "en", 1, R.id.BlastingFormulaeVolumeBlastedResult, UNIT,
                        R.id.BlastingFormulaeVolumeBlastedBurden, "3", R.id.BlastingFormulaeVolumeBlastedSpacing, "4",
                        R.id.BlastingFormulaeVolumeBlastedBenchHeight, "10", R.id.BlastingFormulaeVolumeBlastedNumberOfHoles, "5"},
                {"14400.0 ft³", "fr", 1, R.id.BlastingFormulaeVolumeBlastedResult, UNIT,
                        R.id.BlastingFormulaeVolumeBlastedBurden, "10", R.id.BlastingFormulaeVolumeBlastedSpacing, "12",
                        R.id.BlastingFormulaeVolumeBlastedBenchHeight, "30", R.id.BlastingFormulaeVolumeBlastedNumberOfHoles, "4"},
                // Eexp / EANFO: 5.6 / 3.7 = 1.51; 4.2 / 3.7 = 1.14.
                {"1.5", "en", 2, R.id.BlastingFormulaeRWSResult, 0,
                        R.id.BlastingFormulaeVolumeRWSExplosive, "5.6", R.id.BlastingFormulaeVolumeRWSAnfo, "3.7"},
                {"1,1", "fr", 2, R.id.BlastingFormulaeRWSResult, 0,
                        R.id.BlastingFormulaeVolumeRWSExplosive, "4.2", R.id.BlastingFormulaeVolumeRWSAnfo, "3.7"},
                // (RWSe / RWSa) x (de / da): 0.8 x 1.5 = 1.2; 0.9 x 1.625 = 1.46.
                {"1.2", "en", 3, R.id.BlastingFormulaeRBSResult, 0,
                        R.id.BlastingFormulaeRBSRWSExplosive, "80", R.id.BlastingFormulaeRBSRWSANFO, "100", R.id.BlastingFormulaeRBSDensityExplosive, "1.2",
                        R.id.BlastingFormulaeRBSDensityANFO, "0.8"},
                {"1,5", "fr", 3, R.id.BlastingFormulaeRBSResult, 0,
                        R.id.BlastingFormulaeRBSRWSExplosive, "90", R.id.BlastingFormulaeRBSRWSANFO, "100", R.id.BlastingFormulaeRBSDensityExplosive, "1.3",
                        R.id.BlastingFormulaeRBSDensityANFO, "0.8"},
                // pi/4 x (100/1000)^2 x 10 x 1.2 x 1000 = 94.25; imperial 0.3405 (lb/ft per in², 1 g/cm³) x 6^2 x 10 x 1.2 = 147.10.
                {"94.2 kg", "en", 4, R.id.BlastingFormulaeRBSResult, R.id.massofexplosiveResultmesures,
                        R.id.BlastingFormulaeRBSDiameter, "100", R.id.BlastingFormulaeExplosiveMassColumnLength, "10", R.id.BlastingFormulaeRBSDensity, "1.2"},
                {"147,1 lb", "fr", 4, R.id.BlastingFormulaeRBSResult, R.id.massofexplosiveResultmesures,
                        R.id.BlastingFormulaeRBSDiameter, "6", R.id.BlastingFormulaeExplosiveMassColumnLength, "10", R.id.BlastingFormulaeRBSDensity, "1.2"},
                // (250/1000)^2 x pi/4 x 5 x 1200 / (3 x 3 x 10) = 3.27;
                // imperial 6^2 x 0.3405 x 20 x 1.2 / (10 x 12 x 30) x 27 = 2.21.
                {"3.3 kg/m³", "en", 5, R.id.BlastingFormulaePowderFactorResult, UNIT,
                        R.id.BlastingFormulaePowderFactorDiameter, "250", R.id.BlastingFormulaePowderFactorInitialColumnLength, "5",
                        R.id.BlastingFormulaePowderFactorInitialDensity, "1.2", R.id.BlastingFormulaePowderFactorBurden, "3",
                        R.id.BlastingFormulaePowderFactorSpacing, "3", R.id.BlastingFormulaePowderFactorBenchHeight, "10"},
                {"2.2 lb/yd³", "fr", 5, R.id.BlastingFormulaePowderFactorResult, UNIT,
                        R.id.BlastingFormulaePowderFactorDiameter, "6", R.id.BlastingFormulaePowderFactorInitialColumnLength, "20",
                        R.id.BlastingFormulaePowderFactorInitialDensity, "1.2", R.id.BlastingFormulaePowderFactorBurden, "10",
                        R.id.BlastingFormulaePowderFactorSpacing, "12", R.id.BlastingFormulaePowderFactorBenchHeight, "30"},
                // PF x RWS: 2 x 1.1 = 2.2; imperial PF / 27 x RWS: 54 / 27 x 1.1 = 2.2.
                {"2.2 kg/m³", "en", 6, R.id.BlastingFormulaeEnergyFactorResult, R.id.BlastingFormulaeEnergyFactorResultmesures,
                        R.id.BlastingFormulaeEnergyFactorPF, "2", R.id.BlastingFormulaeEnergyFactorRWS, "1.1"},
                {"2,2 lb/yd³", "fr", 6, R.id.BlastingFormulaeEnergyFactorResult, R.id.BlastingFormulaeEnergyFactorResultmesures,
                        R.id.BlastingFormulaeEnergyFactorPF, "54", R.id.BlastingFormulaeEnergyFactorRWS, "1.1"},
                // Lf x PFf / PFi: 10 x 0.8 / 1.0 = 8; 30 x 0.5 / 0.75 = 20.
                {"8.0 m", "en", 7, R.id.BlastingFormulaeInitialColumnLengthResult, UNIT,
                        R.id.BlastingFormulaeInitialColumnLengthFinalColLength, "10", R.id.BlastingFormulaeInitialColumnLengthFinalPowderFactor, "0.8",
                        R.id.BlastingFormulaeInitialColumnLengthInitialPowderFactor, "1.0"},
                {"20,0 ft", "fr", 7, R.id.BlastingFormulaeInitialColumnLengthResult, UNIT,
                        R.id.BlastingFormulaeInitialColumnLengthFinalColLength, "30", R.id.BlastingFormulaeInitialColumnLengthFinalPowderFactor, "0.5",
                        R.id.BlastingFormulaeInitialColumnLengthInitialPowderFactor, "0.75"},
                // Li x di / df: 5 x 1.2 / 0.8 = 7.5; 20 x 1.15 / 0.9 = 25.56.
                {"7.5 m", "en", 8, R.id.BlastingFormulaeFinalColumnLengthResult, UNIT,
                        R.id.BlastingFormulaeFinalColumnLengthInitColLength, "5", R.id.BlastingFormulaeFinalColumnLengthInitialDensity, "1.2",
                        R.id.BlastingFormulaeFinalColumnLengthFinalDensity, "0.8"},
                {"25,6 ft", "fr", 8, R.id.BlastingFormulaeFinalColumnLengthResult, UNIT,
                        R.id.BlastingFormulaeFinalColumnLengthInitColLength, "20", R.id.BlastingFormulaeFinalColumnLengthInitialDensity, "1.15",
                        R.id.BlastingFormulaeFinalColumnLengthFinalDensity, "0.9"},
                // H - Lf x df / di: 10 - 6 x 1.2 / 0.8 = 1; 40 - 25 x 1.2 / 1.0 = 10.
                {"1.0 m", "en", 9, R.id.BlastingFormulaeInitStemmingLengthResult, UNIT,
                        R.id.BlastingFormulaeInitStemmingHoleDepth, "10", R.id.BlastingFormulaeInitStemmingFinalColLength, "6",
                        R.id.BlastingFormulaeInitStemmingInitDensity, "0.8", R.id.BlastingFormulaeInitStemmingFinalDensity, "1.2"},
                {"10,0 ft", "fr", 9, R.id.BlastingFormulaeInitStemmingLengthResult, UNIT,
                        R.id.BlastingFormulaeInitStemmingHoleDepth, "40", R.id.BlastingFormulaeInitStemmingFinalColLength, "25",
                        R.id.BlastingFormulaeInitStemmingInitDensity, "1.0", R.id.BlastingFormulaeInitStemmingFinalDensity, "1.2"},
                // H - L x di / df: 10 - 6 x 1.2 / 0.9 = 2; 40 - 24 x 1.0 / 1.2 = 20.
                {"2.0 m", "en", 10, R.id.BlastingFormulaeFinalStemmingLengthResult, UNIT,
                        R.id.BlastingFormulaeFinalStemmingHoleDepth, "10", R.id.BlastingFormulaeFinalStemmingFinalColLength, "6",
                        R.id.BlastingFormulaeFinalStemmingInitDensity, "1.2", R.id.BlastingFormulaeFinalStemmingFinalDensity, "0.9"},
                {"20,0 ft", "fr", 10, R.id.BlastingFormulaeFinalStemmingLengthResult, UNIT,
                        R.id.BlastingFormulaeFinalStemmingHoleDepth, "40", R.id.BlastingFormulaeFinalStemmingFinalColLength, "24",
                        R.id.BlastingFormulaeFinalStemmingInitDensity, "1.0", R.id.BlastingFormulaeFinalStemmingFinalDensity, "1.2"},
                // SD = 100 / sqrt(25) = 20: 1143 x 20^-1.65 = 8.15 mm/s; imperial 242 x 20^-1.6 = 2.01 in/s.
                {"8.2 mm/s", "en", 11, R.id.BlastingFormulaeForecastPPVResult, UNIT,
                        R.id.BlastingFormulaeForecastPPVDistance, "100", R.id.BlastingFormulaeForecastPPVChargeMass, "25"},
                {"2,0 in/s", "fr", 11, R.id.BlastingFormulaeForecastPPVResult, UNIT,
                        R.id.BlastingFormulaeForecastPPVDistance, "100", R.id.BlastingFormulaeForecastPPVChargeMass, "25"},
                // d^2 x (1143 / v)^-1.25: 10000 x 114.3^-1.25 = 26.76 kg; imperial 10000 x (242 / 2)^-1.2 = 31.67 lb.
                {"26.8 kg", "en", 12, R.id.BlastingFormulaeChargeMassPerDelayResult, UNIT,
                        R.id.BlastingFormulaeChargeMassPerDelayDistance, "100", R.id.BlastingFormulaeChargeMassPerDelayPPV, "10"},
                {"31,7 lb", "fr", 12, R.id.BlastingFormulaeChargeMassPerDelayResult, UNIT,
                        R.id.BlastingFormulaeChargeMassPerDelayDistance, "100", R.id.BlastingFormulaeChargeMassPerDelayPPV, "2"},
        };
        // Every row is checked by reading the result text right after typing, with no separate
        // compute step called here.
        for (Object[] row : table) {
            // A "fr" row runs twice, through the menu and as "fr-rFR", and both runs must give the
            // same text. An "en" row runs once.
            for (String language : row[1].equals("fr") ? new String[]{"fr", "fr-rFR"} : new String[]{"en"}) {
                // The row index doubles as the list position for the menu path and as the
                // "position" extra for the direct path, so both reach the same formula.
                Activity screen = formula(language, (Integer) row[2]);
                // copyOfRange from index 5 passes only the id/value pairs, which are typed in the
                // order listed.
                type(screen, Arrays.copyOfRange(row, 5, row.length));
                // Unit id 0 appends nothing. Otherwise the unit view's current text follows a
                // single space, as in "324000.0" + " kg", so the unit must match the language as
                // well as the number.
                String unit = (Integer) row[4] == 0 ? "" : " " + text(screen, (Integer) row[4]);
                // The message holds the row and language, so a failing case reads like "row 4
                // fr-rFR".
                assertEquals("row " + row[2] + " " + language, row[0], text(screen, (Integer) row[3]) + unit);
            }
        }
        // Recreated (turned), the screen holds its one formula, not a second copy on top.
        Activity turned = Robolectric.buildActivity(SingleBlastingFormulaeActivity.class, formula("en", 0).getIntent()).setup().recreate().get();
        // A count of exactly 1 direct child in singleFormulaeFragmentHolder shows that recreation
        // left a single formula view in place.
        assertEquals(1, ((ViewGroup) turned.findViewById(R.id.singleFormulaeFragmentHolder)).getChildCount());
    }

    /**
     * An empty entry: the first one missing is named in a toast and no result is computed; only
     * volume blasted's number of holes may stay empty, which gives the volume of one hole.
     */
    @Test
    public void emptyEntriesAreReported() {
        // Layout is {row, expected toast or null, result id, id/value pairs, optional expected
        // result}. A field left out of the pairs is never typed and stays empty; row 1 omits
        // spacing, and its toast names spacing. Without a fifth element the result must remain
        // "0". The last row leaves only the number of holes empty and expects the single-hole
        // volume 3 x 4 x 10 = 120.0 with no toast.
        Object[][] table = {
                {0, "Missing density value", R.id.BlastingFormulaeRockDensityCalculationResult,
                        new Object[]{R.id.BlastingFormulaeRockMassVolume, "120", R.id.BlastingFormulaeRockMassDensity, ""}},
                {1, "Missing spacing value", R.id.BlastingFormulaeVolumeBlastedResult,
                        new Object[]{R.id.BlastingFormulaeVolumeBlastedBurden, "3", R.id.BlastingFormulaeVolumeBlastedBenchHeight, "10"}},
                {4, "Missing column length value", R.id.BlastingFormulaeRBSResult,
                        new Object[]{R.id.BlastingFormulaeRBSDiameter, "100", R.id.BlastingFormulaeRBSDensity, "1.2"}},
                {5, "Missing burden value", R.id.BlastingFormulaePowderFactorResult,
                        new Object[]{R.id.BlastingFormulaePowderFactorDiameter, "250", R.id.BlastingFormulaePowderFactorInitialColumnLength, "5",
                                R.id.BlastingFormulaePowderFactorInitialDensity, "1.2", R.id.BlastingFormulaePowderFactorSpacing, "3",
                                R.id.BlastingFormulaePowderFactorBenchHeight, "10"}},
                {11, "Missing charge mass per delay value", R.id.BlastingFormulaeForecastPPVResult,
                        new Object[]{R.id.BlastingFormulaeForecastPPVDistance, "100"}},
                {12, "Missing distance value", R.id.BlastingFormulaeChargeMassPerDelayResult,
                        new Object[]{R.id.BlastingFormulaeChargeMassPerDelayPPV, "10"}},
                {1, null, R.id.BlastingFormulaeVolumeBlastedResult, // 3 x 4 x 10, one hole
                        new Object[]{R.id.BlastingFormulaeVolumeBlastedBurden, "3", R.id.BlastingFormulaeVolumeBlastedSpacing, "4",
                                R.id.BlastingFormulaeVolumeBlastedBenchHeight, "10"}, "120.0"},
        };
        for (Object[] row : table) {
            // Toasts are cleared before every row, so the latest toast can only come from this
            // row. For the last row, which raises none, the latest toast text is null, matching
            // the table's null.
            ShadowToast.reset();
            // All cases use "en", so the toast texts are compared in English.
            Activity screen = formula("en", (Integer) row[0]);
            type(screen, (Object[]) row[3]);
            assertEquals(row[1], ShadowToast.getTextOfLatestToast());
            // row.length > 4 is true only for the volume row that carries its own expected text;
            // every other row must leave the result at "0".
            assertEquals("row " + row[0], row.length > 4 ? row[4] : "0", text(screen, (Integer) row[2]));
        }
    }

    /** A half-typed number ("." or "-") is not a value: nothing is computed and the result stays 0. */
    @Test
    public void halfTypedEntriesComputeNothing() {
        // Layout is {row, result id, inputs}. Each case types "." or "-" into one field and valid
        // numbers into the rest, so the half-typed entry is the only thing that can stop the
        // computation.
        Object[][] table = {
                {0, R.id.BlastingFormulaeRockDensityCalculationResult,
                        new Object[]{R.id.BlastingFormulaeRockMassVolume, ".", R.id.BlastingFormulaeRockMassDensity, "2700"}},
                {2, R.id.BlastingFormulaeRWSResult,
                        new Object[]{R.id.BlastingFormulaeVolumeRWSExplosive, "5.6", R.id.BlastingFormulaeVolumeRWSAnfo, "-"}},
                {8, R.id.BlastingFormulaeFinalColumnLengthResult,
                        new Object[]{R.id.BlastingFormulaeFinalColumnLengthInitColLength, ".", R.id.BlastingFormulaeFinalColumnLengthInitialDensity, "1.2",
                                R.id.BlastingFormulaeFinalColumnLengthFinalDensity, "0.8"}},
                {12, R.id.BlastingFormulaeChargeMassPerDelayResult,
                        new Object[]{R.id.BlastingFormulaeChargeMassPerDelayDistance, "100", R.id.BlastingFormulaeChargeMassPerDelayPPV, "-"}},
        };
        // No toast is checked here; only the untouched result is asserted.
        for (Object[] row : table) {
            Activity screen = formula("en", (Integer) row[0]);
            type(screen, (Object[]) row[2]);
            // "0" is the text the result shows before any computation, so it staying "0" proves
            // nothing was written.
            assertEquals("row " + row[0], "0", text(screen, (Integer) row[1]));
        }
    }

    /** A zero divisor: a toast where the code guards it, 0.0 where it maps it to 0, else what the division gives. */
    @Test
    public void zeroDivisors() {
        // Layout is {row, result id, expected result, expected toast or null, inputs}. The RWS and
        // RBS rows expect "0.0" for a zero ANFO value. The powder factor, column length and PPV
        // rows expect a toast and a result kept at "0". The initial stemming row shows what the
        // arithmetic gives: 6 x 1.2 / 0 is +Infinity in double arithmetic, and 10 minus it is
        // "-Infinity".
        Object[][] table = {
                {2, R.id.BlastingFormulaeRWSResult, "0.0", null,
                        new Object[]{R.id.BlastingFormulaeVolumeRWSExplosive, "5.6", R.id.BlastingFormulaeVolumeRWSAnfo, "0"}},
                {3, R.id.BlastingFormulaeRBSResult, "0.0", null,
                        new Object[]{R.id.BlastingFormulaeRBSRWSExplosive, "80", R.id.BlastingFormulaeRBSRWSANFO, "100",
                                R.id.BlastingFormulaeRBSDensityExplosive, "1.2", R.id.BlastingFormulaeRBSDensityANFO, "0"}},
                {5, R.id.BlastingFormulaePowderFactorResult, "0", "Spacing cannot be 0.",
                        new Object[]{R.id.BlastingFormulaePowderFactorDiameter, "250", R.id.BlastingFormulaePowderFactorInitialColumnLength, "5",
                                R.id.BlastingFormulaePowderFactorInitialDensity, "1.2", R.id.BlastingFormulaePowderFactorBurden, "3",
                                R.id.BlastingFormulaePowderFactorSpacing, "0", R.id.BlastingFormulaePowderFactorBenchHeight, "10"}},
                {7, R.id.BlastingFormulaeInitialColumnLengthResult, "0", "Cannot have an initial density of 0",
                        new Object[]{R.id.BlastingFormulaeInitialColumnLengthFinalColLength, "10", R.id.BlastingFormulaeInitialColumnLengthFinalPowderFactor, "0.8",
                                R.id.BlastingFormulaeInitialColumnLengthInitialPowderFactor, "0"}},
                {8, R.id.BlastingFormulaeFinalColumnLengthResult, "0", "Cannot have a final density of 0",
                        new Object[]{R.id.BlastingFormulaeFinalColumnLengthInitColLength, "5", R.id.BlastingFormulaeFinalColumnLengthInitialDensity, "1.2",
                                R.id.BlastingFormulaeFinalColumnLengthFinalDensity, "0"}},
                {9, R.id.BlastingFormulaeInitStemmingLengthResult, "-Infinity", null,
                        new Object[]{R.id.BlastingFormulaeInitStemmingHoleDepth, "10", R.id.BlastingFormulaeInitStemmingFinalColLength, "6",
                                R.id.BlastingFormulaeInitStemmingInitDensity, "0", R.id.BlastingFormulaeInitStemmingFinalDensity, "1.2"}},
                {11, R.id.BlastingFormulaeForecastPPVResult, "0", "Charge mass value can not be zero or negative",
                        new Object[]{R.id.BlastingFormulaeForecastPPVDistance, "100", R.id.BlastingFormulaeForecastPPVChargeMass, "0"}},
                {12, R.id.BlastingFormulaeChargeMassPerDelayResult, "0", "PPV value can not be zero or negative",
                        new Object[]{R.id.BlastingFormulaeChargeMassPerDelayDistance, "100", R.id.BlastingFormulaeChargeMassPerDelayPPV, "0"}},
        };
        // ShadowToast is not reset between rows in this loop. A row naming a toast therefore
        // expects its own toast to be the latest one shown.
        for (Object[] row : table) {
            Activity screen = formula("en", (Integer) row[0]);
            type(screen, (Object[]) row[4]);
            assertEquals("row " + row[0], row[2], text(screen, (Integer) row[1]));
            // Rows with a null toast skip the toast check entirely and are judged by the result
            // text alone.
            if (row[3] != null) assertEquals(row[3], ShadowToast.getTextOfLatestToast());
        }
    }
}
