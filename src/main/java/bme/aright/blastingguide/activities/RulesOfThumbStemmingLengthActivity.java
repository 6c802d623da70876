/*
 * Turns a hole diameter typed into one field into a stemming-length range and shows it as text.
 * The calculate handler gets a "min to max" string or "" from calculateStemmingLength and writes
 * it to the result view. The back handler finishes the activity.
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
 * Converts a hole diameter into a stemming range of 15 to 30 thousandths of the diameter.
 */
public class RulesOfThumbStemmingLengthActivity extends LocaleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules_of_thumb_stemming_length);

        VerticalTextView vertical = (VerticalTextView)findViewById(R.id.rulesOfThumbStemmingLengthVerticalTextView);
        vertical.setText(getString(R.string.rules_of_thumb_sidebar_string));
    }

    /**
     * An empty or unparsable diameter blanks the result view, because calculateStemmingLength
     * returns "" in those cases.
     */
    public void OnStemmingLengthCalculateButton_Click(View view){
        TextView resultTextView = (TextView)findViewById(R.id.RulesOfthumbStemmingLengthResultTextView);
        String result = calculateStemmingLength();
        resultTextView.setText(result);
    }

    public void OnStemmingLengthBackButton_Click(View view){
        finish();
    }

    /**
     * Empty text shows a toast and gives "". Any exception while reading or parsing, such as a
     * NumberFormatException from non-digit text, is caught silently and also gives "".
     */
    private String calculateStemmingLength(){
        String result = "";
        try {
            String diameterString = ((EditText)findViewById(R.id.RulesOfThumbStemmingHoleDiameter)).getText().toString();

            if (diameterString.isEmpty()){
                Toast.makeText(RulesOfThumbStemmingLengthActivity.this, "Please provide a hole diameter", Toast.LENGTH_SHORT).show();
            }
            else {
                int holeDiameter = Integer.valueOf(diameterString);
                // A diameter of 102 gives 1530/1000 = 1.53 and 3060/1000 = 3.06, so "1.53 to 3.06".
                double stemmingMin = (holeDiameter * 15) / 1000.0;
                // The product is formed as an int before dividing by 1000.0, so this upper bound
                // overflows for diameters above 71,582,788. A diameter of 100 prints "1.5 to 3.0".
                double stemmingMax = (holeDiameter * 30) / 1000.0;

                result = Double.toString(stemmingMin) + " to " + Double.toString(stemmingMax);
            }


        }catch (Exception e){

        }
        return result;
    }

}
