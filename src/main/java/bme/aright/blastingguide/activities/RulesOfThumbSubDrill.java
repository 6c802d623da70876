/*
 * Turns a burden typed into one field into a sub-drill range of 0.2 to 0.5 times the burden and
 * shows it as text. The calculate handler gets the string from calculateSubDrill and writes it to
 * the result view. The back handler finishes the activity.
 */
package bme.aright.blastingguide.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.VerticalTextView;

public class RulesOfThumbSubDrill extends LocaleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules_of_thumb_sub_drill);

        // Uses the same sidebar view id and sidebar string as the burden screen.
        VerticalTextView vertical = (VerticalTextView)findViewById(R.id.rulesOfThumbBurdenVerticalTextView);
        vertical.setText(getString(R.string.rules_of_thumb_sidebar_string));
    }

    public void OnSubdrillCalculateButton_Click(View view){
        TextView resultTextView = (TextView)findViewById(R.id.RulesOfthumbSubDrillResultTextView);
        String result = calculateSubDrill();
        resultTextView.setText(result);
    }

    public void OnSubDrillBackButton_Click(View view){
        finish();
    }

    /**
     * Returns "" for empty text, after a toast, and for any exception such as non-numeric input.
     * Otherwise a burden of 10 gives "2.0 to 5.0".
     */
    private String calculateSubDrill(){
        String result = "";
        try{
            String burdenString = ((EditText)findViewById(R.id.RulesOfThumbSubDrillBurdenHoleDiameter)).getText().toString();

            if (burdenString.isEmpty()){
                Toast.makeText(RulesOfThumbSubDrill.this, "Please provide a burden", Toast.LENGTH_SHORT).show();
            }
            else {
                // Only whole numbers parse here. Text like "2.5" throws, and the method returns
                // "".
                int burden = Integer.valueOf(burdenString);
                double subDrillMin = burden * 0.2;
                double subDrillMax = burden * 0.5;

                result = Double.toString(subDrillMin) + " to " + Double.toString(subDrillMax);
            }
        }catch (Exception e){

        }
        return result;
    }

}
