/*
 * Computes a minimum stemming length from five numeric fields and shows it in a result view when
 * the user presses Done on any of them. onCreateView inflates the layout into rootView, and only
 * then attaches an editor-action listener to each field, because every lookup goes through
 * rootView. Each listener hides the keyboard, runs calculateStemmingLength on Done and clears that
 * field's focus. The calculation picks its diameter divisor from the device language, French or
 * otherwise, and catches any exception, which leaves the shown result as it was.
 */
package bme.aright.blastingguide.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bme.aright.blastingguide.R;

import java.util.Locale;

public class MinimumStemmingLengthFragment extends Fragment {

    /**
     * Inflated layout, assigned in onCreateView and used for every view lookup; it is null until
     * then, so neither helper may run earlier.
     */
    private View rootView;

    /**
     * Reads all five fields, parses them as floats and writes the result rounded to one decimal.
     * If any lookup or parse throws, the catch returns quietly and the result view keeps its
     * previous text.
     */
    private void calculateStemmingLength(){

        //borehole diameter, distance, effective explosive density, factor of safety, rock charge length
        try{
            String holeDiameterText = ((EditText)rootView.findViewById(R.id.minimum_stemming_length_HDEditText)).getText().toString();
            String distLengthText = ((EditText)rootView.findViewById(R.id.minimum_stemming_length_distEditText)).getText().toString();
            String eEDSLengthText = ((EditText)rootView.findViewById(R.id.minimum_stemming_length_EEDS_TextView)).getText().toString();
            String fOSLengthText = ((EditText)rootView.findViewById(R.id.minimum_stemming_length_foss_Textview)).getText().toString();
            String rCLengthText = ((EditText)rootView.findViewById(R.id.minimum_stemming_length_RCL_EditText)).getText().toString();

            // An empty field shows a toast but does not return, so parsing below still runs.
            // Float.parseFloat on an empty string throws NumberFormatException, and that ends the
            // method in the catch. All five checks use the same toast text.
            if(holeDiameterText.isEmpty()){
                Toast.makeText(getActivity(), "Missing volume value", Toast.LENGTH_SHORT).show();
            }
            if(distLengthText.isEmpty()){
                Toast.makeText(getActivity(), "Missing volume value", Toast.LENGTH_SHORT).show();
            }
            if(eEDSLengthText.isEmpty()){
                Toast.makeText(getActivity(), "Missing volume value", Toast.LENGTH_SHORT).show();
            }
            if(fOSLengthText.isEmpty()){
                Toast.makeText(getActivity(), "Missing volume value", Toast.LENGTH_SHORT).show();
            }
            if(rCLengthText.isEmpty()){
                Toast.makeText(getActivity(), "Missing volume value", Toast.LENGTH_SHORT).show();
            }
            float HDValue = Float.parseFloat(holeDiameterText);
            float distValue = Float.parseFloat(distLengthText);
            float eEDSValue = Float.parseFloat(eEDSLengthText);
            float fOSValue = Float.parseFloat(fOSLengthText);
            float rCValue = Float.parseFloat(rCLengthText);
            float digitalResult;

            //SI or FR determination
            Configuration config = getResources().getConfiguration();
            // Only the language is compared, so "fr_FR" or "fr_CA" match as "fr" does.
            String lang = config.locale.getLanguage();
            boolean isFrench = lang.equals(Locale.FRENCH.getLanguage());
            //MSL = 0.028 * (density * charge length)^0.33 * diameter / (distance / FoS)^0.46 - 0.0005 * charge length * diameter
            if(!isFrench){
                // Worked example with density 1, charge length 1, diameter 1000, distance 2 and
                // FoS 2: xPower 1, multi1 0.028, multi2 1, result 0.028, floatResult2 1, multi4
                // 0.0005, so digitalResult is 0.0275, shown as "0.0".
                double xPower = Math.pow(eEDSValue*rCValue , 0.33);
                double multi1 = xPower * 0.028;
                // The diameter is divided by 1000 here and by 12 in the French branch. That
                // divisor is the only difference between the two branches, and it scales both the
                // first term and the subtracted term.
                double multi2 = HDValue/1000.0f;
                float result = (float) (multi1 * multi2);
                // A zero fOSValue gives an infinite quotient, or NaN when distance is also 0,
                // instead of an exception. The result then becomes minus multi4 or NaN, and it is
                // formatted as it stands.
                double yPower = Math.pow(distValue/fOSValue,0.46);
                float floatResult2 = (float) yPower;
                double multi3 = 0.0005 * rCValue;
                double multi4 = multi3 * multi2;
                digitalResult = (result/floatResult2) - (float)multi4;
            } else {
                double xPower = Math.pow(eEDSValue*rCValue, 0.33);
                double multi1 = xPower * 0.028;
                double multi2 = HDValue/12;
                float result = (float) (multi1 * multi2);
                double yPower = Math.pow(distValue/fOSValue,0.46);
                float floatResult2 = (float) yPower;
                double multi3 = 0.0005 * rCValue;
                double multi4 = multi3 * multi2;
                digitalResult = (result/floatResult2) - (float)multi4;
            }
            // Locale.US fixes the decimal separator as '.', so a French locale still prints "0.0"
            // rather than "0,0".
            String resultText = String.format(Locale.US,"%.1f",digitalResult);
            ((TextView)rootView.findViewById(R.id.minimum_stemming_length_resultTextView)).setText(resultText);
        } catch (Exception e) {
        }
    }

    private void hideKeyboard() {
        try {
            // A null activity or view makes this throw, for example after the fragment is
            // detached; the catch then leaves the keyboard as it was.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Attaches the same handler to all five fields. Each handler hides the keyboard on every
     * editor action, but only a Done action runs the calculation and clears focus.
     */
    private void setupEditorActions(){
        try {

            final EditText HDEditText = rootView.findViewById(R.id.minimum_stemming_length_HDEditText);
            HDEditText. setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    // Masking with IME_MASK_ACTION keeps only the action bits of actionId before
                    // the comparison with IME_ACTION_DONE.
                    if(((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE)){
                        calculateStemmingLength();
                        HDEditText.clearFocus();
                    }
                    // Returning true consumes every action, including Next, so TextView's default
                    // handling does not move focus to the following field.
                    return true;
                }
            });

            final EditText distEditText = rootView.findViewById(R.id.minimum_stemming_length_distEditText);
            distEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if(((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE)){
                        calculateStemmingLength();
                        distEditText.clearFocus();
                    }
                    return true;
                }
            });

            final EditText eEDSEditText = rootView.findViewById(R.id.minimum_stemming_length_EEDS_TextView);
            eEDSEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if(((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE)){
                        calculateStemmingLength();
                        eEDSEditText.clearFocus();
                    }
                    return true;
                }
            });

            final EditText fOSEditText = rootView.findViewById(R.id.minimum_stemming_length_foss_Textview);
            fOSEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if(((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE)){
                        calculateStemmingLength();
                        fOSEditText.clearFocus();
                    }
                    return true;
                }
            });

            final EditText rCLEditText = rootView.findViewById(R.id.minimum_stemming_length_RCL_EditText);
            rCLEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if(((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE)){
                        calculateStemmingLength();
                        rCLEditText.clearFocus();
                    }
                    return true;
                }
            });

        } catch (Exception e){

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_minimum_stemming_length, container, false);
        // Needs rootView assigned above.
        setupEditorActions();
        return rootView;

    }
}
