/*
 * Checks the menu path to a single rock's screen and the broken-rock figures it works out. rock()
 * presses the Rock properties button and picks a row from the list, and broken() joins the three
 * result views so that one string comparison covers them. Each row of the gap table opens a new
 * Granite screen and resets the toast record before typing, so a toast from an earlier row cannot
 * be read.
 */
package bme.aright.blastingguide;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * MainMenu, its "Rock properties" button, RockPropertiesActivity's rock list, a row opening
 * SingleRockPropertyActivity with that rock, and its broken-rock values computed on Done from the
 * bulking factor and the in-situ volume (the screen has no unit branch: the same in both systems).
 */
public class RockPropertiesMenuTest extends OldMenuPathBaseTest {

    /**
     * The list position picks the rock; the asserts below show 8 is Granite and 0 is Basalt.
     */
    static Activity rock(String language, int row) {
        return row(press(menu(language), R.string.menu_rock), R.id.rockPropertiesListView, row);
    }

    /**
     * Results are joined with single spaces, so three empty views read as two spaces, as the gap
     * table expects.
     */
    static String broken(Activity screen) {
        return text(screen, R.id.SingleRockPropertyBrokenTonsPerCubicMeter) + " "
                + text(screen, R.id.SingleRockPropertyBrokenCubicMeterPerTon) + " "
                + text(screen, R.id.SingleRockPropertyTotalBrokenCubicMeterPerTon);
    }

    @Test
    public void brokenRockVolume() {
        // Granite 2.65 t/m³ and 0.38 m³/t, bulking 0.5: 2.65 / 1.5 = 1.77, 0.38 x 1.5 = 0.57, 100 x 1.5 = 150.
        Activity granite = rock("en", 8);
        assertEquals("Granite 2.65 0.38", text(granite, R.id.RulesOfThumbHeader) + " "
                + text(granite, R.id.SingleRockPropertySolidTonsPerCubicMeter) + " " + text(granite, R.id.SingleRockPropertySolidCubicMeterPerTon));
        type(granite, R.id.SingleRockPropertiesBulkingFactor, "0.5", R.id.SingleRockPropertiesInSetuVolume, "100");
        // Results are shown to one decimal: 1.7667 becomes 1.8 and 0.57 becomes 0.6, while the
        // volume keeps its ".0".
        assertEquals("1.8 0.6 150.0", broken(granite));
        // Basalt 2.9 and 0.34, bulking 0.4: 2.9 / 1.4 = 2.07, 0.34 x 1.4 = 0.48, 250 x 1.4 = 350.
        Activity basalt = rock("fr", 0);
        assertEquals("Basalt", text(basalt, R.id.RulesOfThumbHeader));
        type(basalt, R.id.SingleRockPropertiesBulkingFactor, "0.4", R.id.SingleRockPropertiesInSetuVolume, "250");
        assertEquals("2.1 0.5 350.0", broken(basalt));
    }

    /** Bulking factor and volume: an empty factor is reported, other gaps compute nothing, -1 divides by zero. */
    @Test
    public void entriesTheCalculationRestsOn() {
        // With a bulking factor of -1 the divisor is 1 + (-1) = 0. So 2.65 / 0 shows "Infinity",
        // and 0.38 x 0 and 100 x 0 both show "0.0".
        String[][] table = {
                // bulking factor, volume, results shown, latest toast
                {"", "100", "  ", "Please enter a valid bulking factor"},
                {"0.5", "", "  ", null},
                {".", "100", "  ", null},
                {"-1", "100", "Infinity 0.0 0.0", null},
        };
        for (String[] row : table) {
            Activity granite = rock("en", 8);
            // Resetting before typing makes the latest toast belong to this row only; null means
            // the row raised no toast.
            ShadowToast.reset();
            type(granite, R.id.SingleRockPropertiesBulkingFactor, row[0], R.id.SingleRockPropertiesInSetuVolume, row[1]);
            assertEquals(row[0] + "/" + row[1], row[2], broken(granite));
            assertEquals(row[3], ShadowToast.getTextOfLatestToast());
        }
    }
}
