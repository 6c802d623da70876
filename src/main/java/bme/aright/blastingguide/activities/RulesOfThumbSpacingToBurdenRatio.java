/*
 * Turns a burden typed into one field into a spacing range of one to one and a half times the
 * burden, plus a typical spacing of 1.15 times it. The calculate handler runs
 * calculateSpacingRange and then calculateTypicalSpacing and writes each result into its own view.
 * Each method reads the same edit field on its own and returns "" when it can produce nothing.
 */
package bme.aright.blastingguide.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.VerticalTextView;

public class RulesOfThumbSpacingToBurdenRatio extends LocaleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules_of_thumb_spacing_to_burden_ratio);

        VerticalTextView vertical = (VerticalTextView)findViewById(R.id.rulesOfThumbBurdenVerticalTextView);
        vertical.setText(getString(R.string.rules_of_thumb_sidebar_string));
    }

    /**
     * Both results come from the same field text. For a burden of 4, the range view shows "4.0 to
     * 6.0" and the typical view shows "4.6".
     */
    public void OnBurdenToSpacingCalculateButton_Click(View view){
        //calculate Spacing
        TextView resultTextView = (TextView)findViewById(R.id.RulesOfThumbSpacingResultTextView);
        String result = calculateSpacingRange();
        resultTextView.setText(result);

        //Calculate typical value
        TextView resultTypicalTextView = (TextView)findViewById(R.id.RulesOfThumbSpacingToBurdenTypicalVlaueTextView);
        String typicalResult = calculateTypicalSpacing();
        resultTypicalTextView.setText(typicalResult);
    }

    public void OnBurdenToSpacingRatioBackButton_Click(View view){
        finish();
    }

    private String calculateSpacingRange(){
        String result = "";
        try {
            String burdenString = ((EditText)findViewById(R.id.RulesOfThumbSpacingToBurdenRatioBurdenTextEdit)).getText().toString();

            // Only this method checks for empty text, so an empty field gives one toast, not two.
            if (burdenString.isEmpty()){
                Toast.makeText(RulesOfThumbSpacingToBurdenRatio.this, "Please provide a burden", Toast.LENGTH_SHORT).show();
            }
            else {
                int burden = Integer.valueOf(burdenString);
                double spacingMin = burden;
                // The lower bound is the burden itself, widened to double so that both bounds
                // print with a decimal part.
                double spacingMax = 1.5 * spacingMin;

                result = Double.toString(spacingMin) + " to " + Double.toString(spacingMax);
            }

        }catch (Exception e){

        }
        return result;
    }

    private String calculateTypicalSpacing(){
        String result = "";
        try {
            String burdenString = ((EditText)findViewById(R.id.RulesOfThumbSpacingToBurdenRatioBurdenTextEdit)).getText().toString();

            // There is no empty check here. Integer.valueOf throws a NumberFormatException on
            // empty text, the catch absorbs it, and the typical view is left blank.
            int burden = Integer.valueOf(burdenString);
            double spacingTypical = 1.15 * burden;
            result = Double.toString(spacingTypical);

        }catch (Exception e){

        }
        return result;
    }

}
