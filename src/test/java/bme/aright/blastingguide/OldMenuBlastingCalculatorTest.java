package bme.aright.blastingguide;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bme.aright.blastingguide.activities.BlastingCalculatorTabbedActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job C3: the older menu's blasting calculator, its results tab and their e-mail, metric and imperial. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {OldMenuSectionsTest.RealTabHost.class, OldMenuSectionsTest.RealTabSpec.class,
        OldMenuSectionsTest.NoSandbox.class, OldMenuSectionsTest.FocusedActivity.class})
public class OldMenuBlastingCalculatorTest {

    static final int[] IDS = {R.id.BlastingCalculatorExplosiveDensityEditText, R.id.BlastingCalculatorRelativeWeightStrengthEditText,
            R.id.BlastingCalculatorHoleDiameterEditText, R.id.BlastingCalculatorLinearChargeMassEditText,
            R.id.BlastingCalculatorStemmingInHoleDiameterEditText, R.id.BlastingCalculatorStemmingLength,
            R.id.BlastingCalculatorBenchHeightEditText, R.id.BlastingCalculatorSubDrillEditText, R.id.BlastingCalculatorAirGapLengthEditText,
            R.id.BlastingCalculatorDesignPowderFactorEditText, R.id.BlastingCalculatorspacingtoBurdenEditText,
            R.id.BlastingCalculatorBurdenEditText, R.id.BlastingCalculatorSpacingEditText, R.id.BlastingCalculatorCoulmnLengthAboveEditText,
            R.id.BlastingCalculatorTotalPowderFactorEditText, R.id.BlastingCalculatorEnergyFactorEditText,
            R.id.BlastingCalculatorScaledBurdenEditText, R.id.BlastingCalculatorMassOfExplosiveInholeEditText};

    static void dump(String step, Activity a) {
        StringBuilder b = new StringBuilder("C2DBG " + step + ":");
        for (int id : IDS) b.append(' ').append(a.getResources().getResourceEntryName(id).replace("BlastingCalculator", "")).append('=').append(((TextView) a.findViewById(id)).getText());
        System.out.println(b);
    }

    void explore(boolean imperial) throws Exception {
        Activity menu = OldMenuSectionsTest.menu();
        if (imperial) shadowOf(menu).clickMenuItem(R.id.imperial_menu_item);
        Activity host = OldMenuSectionsTest.press(menu, R.string.act_menu_calculator);
        TabHost tabs = host.findViewById(R.id.BlastingCalculatorTabHost);
        Activity calc = (Activity) tabs.getCurrentView().findViewById(R.id.explosiveListSpinner).getContext();
        Spinner spinner = calc.findViewById(R.id.explosiveListSpinner);
        dump("start", calc);
        spinner.setSelection(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dump("explosive", calc);
        String[][] steps = imperial
                ? new String[][]{{"StemmingInHoleDiameter", "24"}, {"HoleDiameter", "4"}, {"BenchHeight", "30"}, {"AirGapLength", "0"}, {"DesignPowderFactor", "1.0"}, {"spacingtoBurden", "1.15"}}
                : new String[][]{{"StemmingInHoleDiameter", "20"}, {"HoleDiameter", "102"}, {"BenchHeight", "10"}, {"AirGapLength", "0"}, {"DesignPowderFactor", "0.8"}, {"spacingtoBurden", "1.15"}};
        for (String[] step : steps) {
            int id = calc.getResources().getIdentifier(step[0].startsWith("Hole") || step[0].startsWith("Bench") || step[0].startsWith("Air") || step[0].startsWith("Design") || step[0].startsWith("StemmingInHole")
                    ? "BlastingCalculator" + step[0] + "EditText" : "BlastingCalculator" + step[0] + "EditText", "id", calc.getPackageName());
            ((EditText) calc.findViewById(id)).setText(step[1]);
            dump(step[0], calc);
        }
        View calculate = OldMenuSectionsTest.find(calc.getWindow().getDecorView(), calc.getString(R.string.act_calculate));
        calculate.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity results = (Activity) tabs.getCurrentView().findViewById(R.id.CalculatorResultsHoleDiameter).getContext();
        OldMenuSectionsTest.find(results.getWindow().getDecorView(), results.getString(R.string.act_email_results)).performClick();
        Intent chooser = shadowOf(results).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("C2DBG mail " + mail.getStringExtra(Intent.EXTRA_TEXT).replace("\n", " | "));
    }

    @Test
    public void metric() throws Exception { explore(false); }

    @Test
    public void imperial() throws Exception { explore(true); }
}
