/*
 * Drives the blasting calculator the way the older menu reaches it: MainMenu gets a unit system
 * from its options menu, and its calculator button starts the tabbed host, whose tab 0 is the
 * input form. Text typed into the form recomputes the derived fields at once, so the asserts read
 * them straight back without pressing Done. Calculate moves the host to tab 1, whose activity
 * shows the results and hands them to a mail app. The fields host and hostController are set only
 * by calculator(), and calculate() and the teardown at the end of the first test use them, so
 * calculator() must run first in each test.
 */
package bme.aright.blastingguide;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import bme.aright.blastingguide.activities.BlastingCalculatorTabbedActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The older menu's blasting calculator, its results tab and their e-mail, metric and imperial. */
public class OldMenuBlastingCalculatorTest extends OldMenuPathBaseTest {

    /**
     * Read when the test instance is made, before any menu item runs, so it is the default that
     * was in force before this test picked a unit system.
     */
    private final Locale startLocale = Locale.getDefault();
    private Activity host;
    private ActivityController<BlastingCalculatorTabbedActivity> hostController;

    /**
     * Runs after every test, so a unit system picked in one test cannot leave its default Locale
     * behind for the next one.
     */
    @After
    public void restoreLocale() {
        Locale.setDefault(startLocale);
    }

    /** MainMenu, in the unit system picked from its options menu, then its calculator button. */
    private Activity calculator(int unitsItem) throws Exception {
        Activity menu = menu(null);
        // clickMenuItem returns whether the options item was handled, so the test fails here if
        // MainMenu ignores the unit item.
        assertTrue(shadowOf(menu).clickMenuItem(unitsItem));
        find(menu.getWindow().getDecorView(), menu.getString(R.string.menu_calculator)).performClick();
        // The host is built from the very intent MainMenu started, and setup() takes it through
        // create, start and resume; the controller is kept so the first test can later drive the
        // rest of the lifecycle.
        hostController = Robolectric.buildActivity(BlastingCalculatorTabbedActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        host = hostController.get();
        // Tab 0 holds the input form; the fields live in the returned tab activity, while host
        // keeps the TabHost itself.
        return tab(host, R.id.BlastingCalculatorTabHost, 0);
    }

    /**
     * As a non-varargs overload it wins over the base class's type(Activity, Object...) for an int
     * and a String, so it only sets the text and never sends Done.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Fails the test with NumberFormatException if the field holds no number.
     */
    private static double number(Activity a, int id) {
        return Double.parseDouble(text(a, id));
    }

    /** Presses Calculate and returns the results tab's activity. */
    private Activity calculate(Activity calc) {
        // The button is found by its label text under the calculator's decor view, not by id.
        find(calc.getWindow().getDecorView(), calc.getString(R.string.calculate)).performClick();
        // host is set by calculator(), so this only works after it; the click must have moved the
        // host to tab 1.
        TabHost tabs = host.findViewById(R.id.BlastingCalculatorTabHost);
        assertEquals(1, tabs.getCurrentTab());
        // A view inside the results tab has that tab's activity as its context, so one known
        // results field leads to the activity.
        return (Activity) tabs.getCurrentView().findViewById(R.id.CalculatorResultsHoleDiameter).getContext();
    }

    private static String mail(Activity results) {
        find(results.getWindow().getDecorView(), results.getString(R.string.email_results)).performClick();
        // The click starts a chooser whose EXTRA_INTENT holds the send intent itself;
        // getNextStartedActivity also removes it, so each call reads the newest mail.
        Intent mail = shadowOf(results).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        return mail.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void metricDesignComputesShowsResultsAndMailsThem() throws Exception {
        Activity calc = calculator(R.id.metric_menu_item);
        ((Spinner) calc.findViewById(R.id.explosiveListSpinner)).setSelection(3);
        // Choosing spinner position 3 fills the density field from the explosive, here 1.20.
        assertEquals("1.20", text(calc, R.id.BlastingCalculatorExplosiveDensityEditText));
        type(calc, R.id.BlastingCalculatorStemmingInHoleDiameterEditText, "20");
        type(calc, R.id.BlastingCalculatorHoleDiameterEditText, "102");
        // Stemming is 20 hole diameters: 20 x 102 mm = 2040 mm, shown as 2.0 m.
        assertEquals("2.0", text(calc, R.id.BlastingCalculatorStemmingLength));
        // Charge per metre is density x d² / 1273: 1.20 x 102 x 102 / 1273 = 9.807, shown as 9.8.
        assertEquals("9.8", text(calc, R.id.BlastingCalculatorLinearChargeMassEditText));
        type(calc, R.id.BlastingCalculatorBenchHeightEditText, "10");
        type(calc, R.id.BlastingCalculatorDesignPowderFactorEditText, "0.8");
        type(calc, R.id.BlastingCalculatorspacingtoBurdenEditText, "1.15");
        // Column length is bench height less stemming: 10 - 2.0 = 8.0.
        assertEquals("8.0", text(calc, R.id.BlastingCalculatorCoulmnLengthAboveEditText));
        assertEquals("2.9", text(calc, R.id.BlastingCalculatorBurdenEditText));
        // Spacing is burden times the spacing-to-burden ratio: 2.9 x 1.15 = 3.335, shown as 3.3.
        assertEquals("3.3", text(calc, R.id.BlastingCalculatorSpacingEditText));
        assertEquals("0.9", text(calc, R.id.BlastingCalculatorSubDrillEditText));
        assertEquals("0.9", text(calc, R.id.BlastingCalculatorTotalPowderFactorEditText));
        // Charge in the hole covers the column and the subdrill: (8.0 + 0.9) x 9.8 = 87.22, shown
        // as 87.2.
        assertEquals("87.2", text(calc, R.id.BlastingCalculatorMassOfExplosiveInholeEditText));

        Activity results = calculate(calc);
        assertEquals("Innovex 204", text(results, R.id.CalculatorResultsExplosiveType));
        assertEquals("1.20", text(results, R.id.CalculatorResultsAverageInHoleDensity));
        assertEquals("9.83", text(results, R.id.CalculatorResultsChargeMass));
        assertEquals("0.91", text(results, R.id.CalculatorResultsPowderFactor));
        assertEquals("0.92", text(results, R.id.CalculatorResultsEnergyFactor));
        // Hole depth is bench height plus subdrill, 10 + 0.9, now to two decimals.
        assertEquals("10.90", text(results, R.id.CalculatorResultsHoleDepthLength));
        String body = mail(results);
        // Each value ends its own line, so the trailing newline also checks that nothing else
        // follows it.
        assertTrue(body, body.contains("Explosive: Innovex 204\n"));
        assertTrue(body, body.contains("Powder factor: 0.91 kg/m³\n"));

        // A value begun with its point counts as 0 until typed on.
        type(calc, R.id.BlastingCalculatorDesignPowderFactorEditText, ".");
        // The burden derives from the design powder factor, so a lone point there shows a burden
        // of "0" rather than failing to parse.
        assertEquals("0", text(calc, R.id.BlastingCalculatorBurdenEditText));
        type(calc, R.id.BlastingCalculatorExplosiveDensityEditText, ".");
        assertEquals("0", text(calc, R.id.BlastingCalculatorLinearChargeMassEditText));

        // Back closes the screen, and the activities of its tabs are paused and destroyed with it.
        find(host.getWindow().getDecorView(), host.getString(R.string.back)).performClick();
        // After Back, the controller takes the host through pause, stop and destroy, and the tab
        // activities are then checked as destroyed with it.
        hostController.pause().stop().destroy();
        assertTrue(calc.isDestroyed() && results.isDestroyed());
    }

    @Test
    public void imperialUnitsFromTheMenuGiveImperialResults() throws Exception {
        Activity calc = calculator(R.id.imperial_menu_item);
        // Choosing imperial switches the app's strings to imperial units, as the density header
        // shows.
        assertEquals("lb/ft³", calc.getString(R.string.density_units_header));
        ((Spinner) calc.findViewById(R.id.explosiveListSpinner)).setSelection(3);
        // The typed value replaces the density that the chosen explosive filled in.
        type(calc, R.id.BlastingCalculatorExplosiveDensityEditText, "74.9");
        type(calc, R.id.BlastingCalculatorStemmingInHoleDiameterEditText, "24");
        type(calc, R.id.BlastingCalculatorHoleDiameterEditText, "4");
        // 24 diameters of 4 in = 96 in = 8.0 ft.
        assertEquals("8.0", text(calc, R.id.BlastingCalculatorStemmingLength));
        assertEquals("6.5", text(calc, R.id.BlastingCalculatorLinearChargeMassEditText));
        type(calc, R.id.BlastingCalculatorBenchHeightEditText, "30");
        type(calc, R.id.BlastingCalculatorBurdenEditText, "10");
        // No ratio is typed here, yet spacing is 10 x 1.15 = 11.5.
        assertEquals("11.5", text(calc, R.id.BlastingCalculatorSpacingEditText));
        // The subdrill is 0.3 x the burden of 10; the metric test's 0.9 is likewise about 0.3 x
        // 2.9.
        assertEquals("3.0", text(calc, R.id.BlastingCalculatorSubDrillEditText));
        // (30 - 8.0 + 3.0) ft = 25 ft of charge at 6.5 lb/ft gives 162.5 lb.
        assertEquals("162.5", text(calc, R.id.BlastingCalculatorMassOfExplosiveInholeEditText));

        Activity results = calculate(calc);
        // 4 in holes of Innovex 204 (74.91 lb/ft³) hold 6.55 lb/ft; 25 ft of column hold 163.8 lb,
        // over 10 x 11.5 x 30 ft³ = 127.8 yd³.
        assertEquals("74.91", text(results, R.id.CalculatorResultsAverageInHoleDensity));
        assertEquals("6.55", text(results, R.id.CalculatorResultsChargeMass));
        // Compared as a number within 0.1 rather than as text, so the exact rounding shown does
        // not matter.
        assertEquals(163.8, number(results, R.id.CalculatorResultsExplosiveMassPerHole), 0.1);
        assertEquals("1.28", text(results, R.id.CalculatorResultsPowderFactor));
        // The powder factor's units label follows the unit system.
        assertEquals("lb/yd³", text(results, R.id.BlastingCalculatorPowderFactorUnitsEditText));
        assertTrue(mail(results).contains("Charge mass per foot: 6.55 lb/ft\n"));
    }

    @Test
    public void everyExplosiveOfTheSpinnerHasItsResultsAndTheMailHoldsOnlyTheLast() throws Exception {
        Activity calc = calculator(R.id.metric_menu_item);
        type(calc, R.id.BlastingCalculatorStemmingInHoleDiameterEditText, "20");
        type(calc, R.id.BlastingCalculatorHoleDiameterEditText, "102");
        type(calc, R.id.BlastingCalculatorBenchHeightEditText, "10");
        // The burden is typed here, so it is not derived from a design powder factor.
        type(calc, R.id.BlastingCalculatorBurdenEditText, "3");
        Spinner spinner = calc.findViewById(R.id.explosiveListSpinner);
        // Keeps the last results activity so the mail after the loop comes from it.
        Activity results = null;
        for (int i = 0; i < spinner.getCount(); i++) {
            // Calculate leaves the host on tab 1, so each pass goes back to the form before
            // picking the next explosive.
            tab(host, R.id.BlastingCalculatorTabHost, 0);
            spinner.setSelection(i);
            // Read after the selection, so it is the density the new explosive filled in.
            double density = number(calc, R.id.BlastingCalculatorExplosiveDensityEditText);
            // A new explosive recomputes the charge per metre: density x d² / 1273.
            assertEquals(density * 102 * 102 / 1273, number(calc, R.id.BlastingCalculatorLinearChargeMassEditText), 0.05);
            // ... and the results on this tab that use it or the explosive's RWS.
            assertEquals((number(calc, R.id.BlastingCalculatorCoulmnLengthAboveEditText) + number(calc, R.id.BlastingCalculatorSubDrillEditText))
                    * number(calc, R.id.BlastingCalculatorLinearChargeMassEditText), number(calc, R.id.BlastingCalculatorMassOfExplosiveInholeEditText), 0.06);
            // Energy factor is the total powder factor scaled by the relative weight strength in
            // percent.
            assertEquals(number(calc, R.id.BlastingCalculatorTotalPowderFactorEditText) * number(calc, R.id.BlastingCalculatorRelativeWeightStrengthEditText) / 100,
                    number(calc, R.id.BlastingCalculatorEnergyFactorEditText), 0.06);
            results = calculate(calc);
            String name = spinner.getItemAtPosition(i).toString();
            // The explosive's name is the assert message, so a failure says which spinner item
            // broke.
            assertEquals(name, density, number(results, R.id.CalculatorResultsAverageInHoleDensity), 0.001);
            assertEquals(name, number(results, R.id.CalculatorResultsPowderFactor) * number(calc, R.id.BlastingCalculatorRelativeWeightStrengthEditText) / 100,
                    number(results, R.id.CalculatorResultsEnergyFactor), 0.01);
        }
        String body = mail(results);
        // indexOf equals lastIndexOf only if the label occurs once or not at all, so the mail does
        // not pile up earlier explosives; the next line rules out none.
        assertEquals(body, body.indexOf("Explosive: "), body.lastIndexOf("Explosive: "));
        // The expected name is the one at the spinner's last position.
        assertTrue(body, body.contains("Explosive: Innopak Super Plus\n"));
    }
}
