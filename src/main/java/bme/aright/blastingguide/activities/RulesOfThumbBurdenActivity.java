/*
 * Turns the hole diameter typed into one field into a burden range and shows it as text. The
 * calculate handler gets either a "min to max" string or an empty string from calculateBurden and
 * writes it into the result view. The back handler only finishes the activity.
 */
package bme.aright.blastingguide.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.VerticalTextView;

/**
 * Converts a hole diameter into a burden range of 25 to 35 thousandths of the diameter.
 */
public class RulesOfThumbBurdenActivity extends LocaleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules_of_thumb_burden);

        VerticalTextView vertical = (VerticalTextView)findViewById(R.id.rulesOfThumbBurdenVerticalTextView);
        vertical.setText(getString(R.string.rules_of_thumb_sidebar_string));
    }

    /**
     * Has the public void (View) shape that android:onClick handlers need, so renaming it breaks
     * any layout that names it. An empty or unparsable diameter blanks the result view, because
     * calculateBurden returns "" in those cases.
     */
    public void OnBurdenCalculateButton_Click(View view){
        TextView resultTextView = (TextView)findViewById(R.id.RulesOfthumbBurdenResultTextView);
        String result = calculateBurden();
        resultTextView.setText(result);
    }

    public void OnBurdenBackButton_Click(View view){
        finish();
    }

    /**
     * Returns "" whenever no range is made. Empty text shows a toast first. Any exception, such as
     * a NumberFormatException from non-digit or out-of-int-range text, is caught without a
     * message.
     */
    private String calculateBurden(){
        String result = "";
        try {
            String diameterString = ((EditText)findViewById(R.id.RulesOfThumbBurdenHoleDiameter)).getText().toString();

            if (diameterString.isEmpty()){
                Toast.makeText(RulesOfThumbBurdenActivity.this, "Please provide a hole diameter", Toast.LENGTH_SHORT).show();
            }
            else {
                int holeDiameter = Integer.valueOf(diameterString);
                // A diameter of 102 gives 2550/1000 = 2.55 and 3570/1000 = 3.57, so the result is
                // "2.55 to 3.57".
                double burdenMin = (holeDiameter * 25) / 1000.0;
                // Both products are formed in int arithmetic before the double division, so this
                // upper bound overflows for diameters above 61,356,675. A diameter of 40 prints
                // "1.0 to 1.4".
                double burdenMax = (holeDiameter * 35) / 1000.0;

                result = Double.toString(burdenMin) + " to " + Double.toString(burdenMax);
            }


        }catch (Exception e){

        }
        return result;
    }

}
