/*
 * Shows the blasting calculator's results. showResults takes the raw input strings and echoes them
 * into text views. From them it derives density, charge mass per meter, scaled burden, column
 * length, mass per hole, powder factor, energy factor and hole depth, and copies each line into
 * resultText, which the email button later sends. Charge mass and powder factor pick their formula
 * from the current locale. Density and energy factor come from two parallel switches keyed on the
 * same explosive names. Each private helper swallows its exceptions, and the numeric ones return a
 * fixed fallback number.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import bme.aright.blastingguide.R;

import java.util.Locale;

public class BlastingCalculatorResultsActivity extends Activity {

    /**
     * Plain-text copy of every result line. showResults rebuilds it and the email button sends
     * it as the body.
     */
    private String resultText = "";
    /**
     * Calculate the charge mass per meter given the density of the explosive and the
     * diameter of the hole
     *
     * @return charge mass per meter, 0 if the calculation fails
     */
    private Double calculateChargeMass(Double density, Double diameter) {
        try
        {
            Locale defaultLocale = getResources().getConfiguration().locale;
            // Only the locale "fr", the stored unit choice for imperial, takes the imperial path.
            if(!defaultLocale.toString().equals(Locale.FRENCH.toString()))
            {
                // Metric path example: density 1.2 and diameter 102 give 1.2 * 10404 / 1270 ≈
                // 9.83. showResults passes the raw hole diameter input straight in here.
                return ((density * Math.pow((diameter), 2.0)) / 1270.0);
            }
            else{
                //conversion to metric
                density = density * 0.0160185;
                diameter = diameter * 25.4;

                Double chargeMass = ((density * Math.pow((diameter), 2.0)) / 1270.0);
                //conversion to imperial
                chargeMass = chargeMass * 0.671969;

                return chargeMass;

            }
        }
        catch(Exception e)
        {

        }
        // Reached only when the try throws, such as when unboxing a null argument. showResults
        // then divides the burden by sqrt(0.0), so a positive burden shows as Infinity.
        return 0.0;

    }

    /**
     * calculate powder factor given mass of charge, burden, spacing, and the bench height
     * @return powder factor
     */
    private Double calculatePowderFactor(Double chargeMass, Double burden, Double spacing, Double benchHeight){
        try
        {
            Locale defaultLocale = getResources().getConfiguration().locale;
            // Same locale test as calculateChargeMass, so the mass received and the volume here
            // follow one branch choice.
            if(!defaultLocale.toString().equals(Locale.FRENCH.toString()))
            {
                // Example: 60 per hole over a 3 by 3.5 by 10 block gives 60 / 105 ≈ 0.57. A zero
                // dimension gives Infinity or NaN rather than an exception, because this is Double
                // arithmetic.
                return chargeMass / (burden * spacing * benchHeight);
            }
            else
            {

                ((TextView)BlastingCalculatorResultsActivity.this.findViewById(R.id.BlastingCalculatorPowderFactorUnitsEditText)).setText(R.string.pounds_per_yard_cubed);



                // The units view is relabelled first, so if that lookup throws, the division is
                // skipped and 0.0 is returned. Example: 3600 * 0.0370369... ≈ 133.33, and 500 /
                // 133.33 = 3.75.
                return chargeMass / (burden * spacing *  benchHeight * 0.03703692592603703);

            }
        }
        catch(Exception e)
        {

        }
        return 0.0;

    }


    /**
     * Given the string value for the selected explosive, return its density as a Double
     *
     * @return density of explosive given
     */
    private Double getExplosiveDensity(String explosive) {
        try
        {
            // A name matching no case returns -1.1. That makes the charge mass negative and the
            // scaled burden NaN.
            Double density = -1.1;
            // The case labels must match the spinner text exactly and mirror getEnergyFactor's
            // switch, so a new explosive needs a case in both.
            switch (explosive) {
                case "Innofex":
                    density = Double.parseDouble(getString(R.string.anfo_density_string));
                    break;
                case "Innovex 100":
                    density = Double.parseDouble(getString(R.string.hef_100_density_string));
                    break;
                case "Innovex 204":
                    density = Double.parseDouble(getString(R.string.hef_204_density_string));
                    break;
                case "Innovex 205":
                    density = Double.parseDouble(getString(R.string.hef_205_density_string));
                    break;
                case "Innovex 206":
                    density = Double.parseDouble(getString(R.string.hef_206_density_string));
                    break;
                case "Innovex 207":
                    density = Double.parseDouble(getString(R.string.hef_207_density_string));
                    break;
                case "Innopak Plus":
                    density = Double.parseDouble(getString(R.string.megamite_density_string));
                    break;
                case "Innopak Super":
                    density = Double.parseDouble(getString(R.string.megamite_super_density_string));
                    break;
                case "Innopak Super Plus":
                    density = Double.parseDouble(getString(R.string.megamite_super_plus_density_string));
                    break;
                case "Innovex 100C":
                    density = Double.parseDouble(getString(R.string.innovex_100c_density_string));
                    break;
                case "Innovex UG":
                    density = Double.parseDouble(getString(R.string.innovex_ug_density_string));
                    break;
                case "Innovex RG":
                    density = Double.parseDouble(getString(R.string.innovex_rg_density_string));
                    break;
                case "PGAN":
                    density = Double.parseDouble(getString(R.string.pgan_density_string));
                    break;
            }
            return density;
        }
        catch(Exception e)
        {

        }
        // Reached when the name is null, which the string switch rejects by throwing, or when a
        // density resource fails to parse.
        return 1.1;

    }

    private void sendResultsEmail(String recipientEmail, String subject, String message){
        try{
            // EXTRA_EMAIL takes an array of addresses; the email button supplies an empty string
            // as the only entry.
            final String[] recipients = {recipientEmail};

            final Intent email = new Intent(android.content.Intent.ACTION_SEND);
            email.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
            email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            email.putExtra(android.content.Intent.EXTRA_TEXT, message);
            email.setType("plain/text");

            // Lets the user pick any app handling ACTION_SEND; a failure to start it is swallowed
            // below.
            startActivity(Intent.createChooser(email, "Choose App to send email:"));
        }
        catch(Exception e){

        }

    }


    /**
     * Given the string value for the selected explosive, return the energyFactor as a Double
     *
     * @return the energyFactor for the selected explosive
     */
    private Double getEnergyFactor(String explosive){
        try
        {
            // Values are percentages that showResults divides by 100. Like getExplosiveDensity, an
            // unmatched name gives -1.1 and an exception gives 1.1, which scale the powder factor
            // by -0.011 or 0.011.
            Double energyFactor = -1.1;
            switch (explosive) {
                case "Innofex":
                    energyFactor = 100.0;
                    break;
                case "Innovex 100":
                    energyFactor = 84.0;
                    break;
                case "Innovex 204":
                    energyFactor = 101.0;
                    break;
                case "Innovex 205":
                    energyFactor = 103.0;
                    break;
                case "Innovex 206":
                    energyFactor = 99.0;
                    break;
                case "Innovex 207":
                    energyFactor = 96.0;
                    break;
                case "Innopak Plus":
                    energyFactor = 94.0;
                    break;
                case "Innopak Super":
                    energyFactor = 103.0;
                    break;
                case "Innopak Super Plus":
                    energyFactor = 109.0;
                    break;
                case "Innovex 100C":
                    energyFactor = 86.0;
                    break;
                case "Innovex UG":
                    energyFactor = 90.0;
                    break;
                case "Innovex RG":
                    energyFactor = 92.0;
                    break;
                case "PGAN":
                    energyFactor = 100.0;
                    break;
            }
            return energyFactor;
        }
        catch(Exception e)
        {

        }
        return 1.1;

    }

    /**
     * Public, void and taking a View, the form a layout onClick attribute needs. It sends whatever
     * resultText holds at that moment, which is an empty body if showResults has not run.
     */
    public void OnEMailResultsButton_Click(View view)
    {
        sendResultsEmail("","BME Blast Calculator Results",resultText);
    }

    /**
     * Takes the values of the various fields and calculates all the required metrics, and displays
     * them on the UI
     */
    public void showResults(String holeDiameter, String benchHeight, String burden, String spacing,
                            String subDrill, String stemmingLength, String airGapLength, String explosive){
        // Later blocks depend on earlier ones. Charge mass feeds scaled burden and mass per hole,
        // mass per hole feeds powder factor, and powder factor feeds energy factor. A field that
        // fails to parse throws and ends the method there, so later views are left as they were and
        // resultText holds only the lines before it.
        try
        {
            // Reset first because showResults runs on every tab change; without it, each change
            // would append another copy of every line.
            resultText = "";
            ((TextView)findViewById(R.id.CalculatorResultsHoleDiameter)).setText(holeDiameter);
            // Inputs are echoed and appended unparsed, so these lines appear even when a later
            // parse fails.
            resultText += getString(R.string.hole_diameter_header) + ": " + holeDiameter.toString() + " " + getString(R.string.millimeter_unit_abbreviation) + "\n";

            ((TextView)findViewById(R.id.CalculatorResultsBenchHeight)).setText(benchHeight);
            resultText += getString(R.string.bench_height_header) + ": " + benchHeight.toString() + " " + getString(R.string.meter_unit_abbreviation)  + "\n";

            ((TextView)findViewById(R.id.CalculatorResultsBurden)).setText(burden);
            resultText += getString(R.string.burden_header) + ": " + burden.toString() + " " + getString(R.string.meter_unit_abbreviation) + "\n";

            ((TextView)findViewById(R.id.CalculatorResultsSpacing)).setText(spacing);
            resultText += getString(R.string.spacing_header) + ": " + spacing.toString() + " " + getString(R.string.meter_unit_abbreviation) + "\n";

            ((TextView)findViewById(R.id.CalculatorResultsSubDrill)).setText(subDrill);
            resultText += getString(R.string.sub_drill_header) + ": " + subDrill.toString() + " " + getString(R.string.meter_unit_abbreviation) + "\n";

            ((TextView)findViewById(R.id.CalculatorResultsStemmingLength)).setText(stemmingLength);
            resultText += getString(R.string.stemming_length_header) + ": " + stemmingLength.toString() + " " + getString(R.string.meter_unit_abbreviation) + "\n";

            ((TextView)findViewById(R.id.CalculatorResultsAirGapLength)).setText(airGapLength);
            resultText += getString(R.string.air_gap_length_header) +": " + airGapLength.toString() + " " + getString(R.string.meter_unit_abbreviation) + "\n";

            ((TextView)findViewById(R.id.CalculatorResultsExplosiveType)).setText(explosive);
            resultText += getString(R.string.explosive_selection_text) + ": " + explosive.toString() + "\n";

            TextView averageInHoleDensityTextView = (TextView)findViewById(R.id.CalculatorResultsAverageInHoleDensity);
            Double averageInHoleDensity = getExplosiveDensity(explosive);
            // Locale.US keeps the decimal separator a period whatever the device locale; every
            // formatted value below does the same.
            averageInHoleDensityTextView.setText(String.format(Locale.US, "%.2f",averageInHoleDensity));
            resultText += getString(R.string.in_hole_density_header) + ": " + String.format(Locale.US, "%.2f",averageInHoleDensity)
                    + " " + getString(R.string.density_units_header) + "\n";

            TextView chargeMassTextView = (TextView)findViewById(R.id.CalculatorResultsChargeMass);
            // The diameter is the first input parsed. An empty or non-numeric diameter throws
            // here, after the explosive and density lines are already filled.
            Double chargeMass = calculateChargeMass(averageInHoleDensity,Double.parseDouble(holeDiameter));
            chargeMassTextView.setText(String.format(Locale.US, "%.2f",chargeMass));
            resultText += getString(R.string.charge_mass_per_meter_header)+ ": " + String.format(Locale.US, "%.2f",chargeMass)
                    + " " + getString(R.string.kilogram_per_meter_unit_abbreviation) + "\n";

            TextView scaledBurdenTextView = (TextView)findViewById(R.id.CalculatorResultsScaledBurden);
            // Example: burden 3 with charge mass 9.83 gives 3 / sqrt(9.83) ≈ 3 / 3.135 ≈ 0.96.
            Double scaledBurden = Double.parseDouble(burden) / Math.sqrt(chargeMass);
            scaledBurdenTextView.setText(String.format(Locale.US, "%.2f",scaledBurden));
            resultText += getString(R.string.scaled_burden_header) + ": " + String.format(Locale.US, "%.2f",scaledBurden)
                    + " " + getString(R.string.meter_unit_abbreviation) + "\n";

            TextView columnLengthTextView = (TextView)findViewById(R.id.CalculatorResultsColumnLength);
            // Hole depth less stemming and air gap. Example: bench 10, sub-drill 1, stemming 2.5
            // and air gap 0 give 8.5. There is no check, so long stemming gives a negative length.
            Double columnLength = Double.parseDouble(benchHeight) + Double.parseDouble(subDrill) - Double.parseDouble(stemmingLength) - Double.parseDouble(airGapLength);
            columnLengthTextView.setText(String.format(Locale.US, "%.2f",columnLength));
            resultText += getString(R.string.column_length_header) + ": " + String.format(Locale.US, "%.2f",columnLength)
                    + " " + getString(R.string.meter_unit_abbreviation) + "\n";

            TextView explosiveMassPerHoleTextView = (TextView)findViewById(R.id.CalculatorResultsExplosiveMassPerHole);
            // Example: 8.5 * 9.83 ≈ 83.56. This per-hole mass, not the per-meter charge, is what
            // calculatePowderFactor divides by the block volume.
            Double explosiveMassPerHole = columnLength * chargeMass;
            explosiveMassPerHoleTextView.setText(String.format(Locale.US, "%.2f",explosiveMassPerHole));
            resultText += getString(R.string.explosive_consumption_per_hole_header) + ": " + String.format(Locale.US, "%.2f",explosiveMassPerHole)
                    + " " + getString(R.string.kilogram_unit_abbreviation) + "\n";

            TextView powderFactorTextView = (TextView)findViewById(R.id.CalculatorResultsPowderFactor);
            // The height passed is benchHeight, not hole depth, so sub-drill adds mass through the
            // column length but adds no volume.
            Double powderFactor = calculatePowderFactor(explosiveMassPerHole, Double.parseDouble(burden), Double.parseDouble(spacing), Double.parseDouble(benchHeight));
            powderFactorTextView.setText(String.format(Locale.US, "%.2f",powderFactor));
            resultText += getString(R.string.powder_factor_header) + ": " + String.format(Locale.US, "%.2f",powderFactor)
                    + " " + getString(R.string.powder_factor_unit) + "\n";

            TextView energyFactorTextView = (TextView)findViewById(R.id.CalculatorResultsEnergyFactor);
            Double energyFactorPercent = getEnergyFactor(explosive);
            // Example: a powder factor of 0.68 with Innovex 100 (84) gives 0.68 * 0.84 = 0.57.
            Double energyFactor = powderFactor * (energyFactorPercent / 100);
            energyFactorTextView.setText(String.format(Locale.US, "%.2f",energyFactor));
            resultText += getString(R.string.energy_factor_header) + ": " + String.format(Locale.US, "%.2f",energyFactor)
                    + "\n";

            TextView holeDepthTextView = (TextView)findViewById(R.id.CalculatorResultsHoleDepthLength);
            // Example: bench 10 plus sub-drill 1 gives 11. This runs last, so any earlier
            // exception leaves this view unchanged.
            Double holeDepth = Double.parseDouble(benchHeight) + Double.parseDouble(subDrill);
            holeDepthTextView.setText(String.format(Locale.US, "%.2f",holeDepth));
            resultText += getString(R.string.hole_depth_length_header) + ": " + String.format(Locale.US, "%.2f",holeDepth)
                    + " " + getString(R.string.meter_unit_abbreviation) + "\n";
        }
        catch(Exception e)
        {

        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blasting_calculator_results);

        // The locale is only logged here; each calculation reads the configuration again when it
        // runs.
        Locale defaultLocale = getResources().getConfiguration().locale;
        Log.e("blasintg cal result",defaultLocale.toString());

    }
}
