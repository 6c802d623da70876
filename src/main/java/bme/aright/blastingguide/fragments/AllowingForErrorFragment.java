/*
 * Computes one result from five numeric fields when the user presses Done on any of them, and
 * writes it with one decimal place into a result TextView. onCreateView inflates the layout into
 * rootView and then registers the editor listeners. Each listener hides the keyboard and, on Done,
 * runs calculateErrorResult, which reads all five fields through rootView. The device language
 * picks the unit branch: French divides the hole diameter by 12, and any other language divides it
 * by 1000. Parse and lookup failures are swallowed, leaving the previous result on screen.
 */
package bme.aright.blastingguide.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import bme.aright.blastingguide.R;

import java.util.Locale;

/**
 * A fragment for the allowing for error calculator.
 * This class contains the method for calculating the allowing for error
 */
public class AllowingForErrorFragment extends Fragment {

    /**
     * Assigned in onCreateView before the listeners are registered; every field lookup in the
     * calculation and listener code goes through it, so those methods depend on onCreateView
     * having run first.
     */
    private View rootView;

    /**
     * this class contains the method for calculating the allowing for error
     * depend if the unit of measure for English system or metric system
     */
    private void calculateErrorResult(){
        try{
            //get the value from edit text field
            String avengerBStr = ((EditText)rootView.findViewById(R.id.allowing_for_error_avengerBEditText)).getText().toString();
            // An empty field only shows a toast and does not return; Float.parseFloat on the empty
            // string then throws NumberFormatException, the outer catch ends the method, and the
            // result TextView keeps its old text.
            if(avengerBStr.equals("")){	Toast.makeText(getActivity(), "Missing volume value", Toast.LENGTH_SHORT).show();}

            String standardDeviationStr = ((EditText)rootView.findViewById(R.id.allowing_for_error_standarddeviationEditText)).getText().toString();
            if(standardDeviationStr.equals("")){	Toast.makeText(getActivity(), "Missing volume value", Toast.LENGTH_SHORT).show();}

            String rationOfChargeStr = ((EditText)rootView.findViewById(R.id.allowing_for_error_RationofChargeEditText)).getText().toString();
            if(rationOfChargeStr.equals("")){	Toast.makeText(getActivity(), "Missing volume value", Toast.LENGTH_SHORT).show();}
            String holeDiameterStr = ((EditText)rootView.findViewById(R.id.allowing_for_error_HoleDiameterEditText)).getText().toString();
            if(holeDiameterStr.equals("")){	Toast.makeText(getActivity(), "Missing volume value", Toast.LENGTH_SHORT).show();}
            String EEDStr = ((EditText)rootView.findViewById(R.id.allowing_for_error_EEDEditText)).getText().toString();
            if(EEDStr.equals("")){	Toast.makeText(getActivity(), "Missing volume value", Toast.LENGTH_SHORT).show();}


            // Text that is not a plain number, such as "1,5", also throws here and is dropped by
            // the same catch.
            float avengerB = Float.parseFloat(avengerBStr);
            float standardDeviation = Float.parseFloat(standardDeviationStr);
            float rationOfCharge = Float.parseFloat(rationOfChargeStr);
            float holeDiameter = Float.parseFloat(holeDiameterStr);
            float EED = Float.parseFloat(EEDStr);

			/*
			 * ขั้นตอน การหา ปริมาณ W2 จากสูตร
			 * W1 = B-1.64*S + 0.0005 Nd
			 */

            String lang = getResources().getConfiguration().locale.getLanguage();
            // With the exponent at 0, Math.pow returns 1 for any base, so each power term below
            // multiplies out to just 0.00923.
            double pow = 0;//exponent

            double deviation = standardDeviation*1.64;
            float theNumerator;
            float theDenominator;
            // Only the language code is compared, so French with any country takes this branch.
            if (lang.equals(Locale.FRENCH.getLanguage()) ) {
                // Example: B 5, S 1, N 10 and hole diameter 12 give diameter 1 and (5 - 1.64) +
                // 10*0.0005*1 = 3.365. Dividing by 0.00923 gives about 364.57, and the final
                // division by 3 shows "121.5".
                float diameter = holeDiameter/12f;
                theNumerator = (float)((avengerB-deviation)+rationOfCharge*0.0005*diameter)
                        / (float)(Math.pow(rationOfCharge*diameter*diameter*diameter*EED,pow)*0.00923);
                // The whole formula already sits in theNumerator here, so this 3 is the only
                // divisor left for the final step.
                theDenominator = 3.0f;
            }else{
                // Example: B 5, S 1, N 10 and hole diameter 100 give diameter 0.1 and a numerator
                // of (5 - 1.64) + 10*0.0005*0.1 = 3.3605. The denominator is 0.00923, so W2 is
                // about 364.08 and is shown as "364.1".
                float diameter = holeDiameter/1000f;
                theNumerator = (float)((avengerB-deviation)+rationOfCharge*0.0005*diameter);
                theDenominator = (float)(Math.pow(rationOfCharge*diameter*diameter*diameter*(EED*1000f),pow)*0.00923);
            }
            // The divisor is 3 or 0.00923 in the two branches, so this division never divides by
            // zero.
            float W2 = theNumerator/theDenominator;

            //set value to text field
            String fixedW2String = String.format(Locale.US,"%.1f", W2);
            ((TextView)rootView.findViewById(R.id.allowing_erroe_resulttv)).setText(fixedW2String);
        }
        catch (Exception e){
        }
    }

    /**
     * hide soft keyboard of view
     */
    private void hideKeyboard() {
        try {
            // If the fragment has no activity or view yet, the exception is swallowed and the
            // keyboard stays as it is.
            InputMethodManager imm = (InputMethodManager) this
                    .getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    getView().getWindowToken(), 0);
        } catch (Exception ignore) {
        }
    }

    /**
     * register all listener
     *
     */
    private void registerEditorListeners() {
        try {

            //get the edit text fields
            final EditText avengerBEditText = (EditText)rootView.findViewById(R.id.allowing_for_error_avengerBEditText);
            // The five listeners differ only in their field. Any editor action hides the keyboard,
            // but only Done, after masking actionId with IME_MASK_ACTION, recalculates and clears
            // that field's focus.
            avengerBEditText.setOnEditorActionListener(new OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    switch (actionId & EditorInfo.IME_MASK_ACTION) {
                        case EditorInfo.IME_ACTION_DONE:
                            calculateErrorResult();
                            avengerBEditText.clearFocus();
                    }
                    // Returning true marks every action as handled, including Next, so the default
                    // focus move to the following field does not happen.
                    return true;
                }
            });

            final EditText standardDeviationEditText = (EditText)rootView.findViewById(R.id.allowing_for_error_standarddeviationEditText);
            standardDeviationEditText.setOnEditorActionListener(new OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    switch (actionId & EditorInfo.IME_MASK_ACTION) {
                        case EditorInfo.IME_ACTION_DONE:
                            calculateErrorResult();
                            standardDeviationEditText.clearFocus();
                    }
                    return true;
                }
            });

            final EditText rationOfChargeEditText = (EditText)rootView.findViewById(R.id.allowing_for_error_RationofChargeEditText);
            rationOfChargeEditText.setOnEditorActionListener(new OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    switch (actionId & EditorInfo.IME_MASK_ACTION) {
                        case EditorInfo.IME_ACTION_DONE:
                            calculateErrorResult();
                            rationOfChargeEditText.clearFocus();
                    }
                    return true;
                }
            });

            final EditText holeDiameterEditText = (EditText)rootView.findViewById(R.id.allowing_for_error_HoleDiameterEditText);
            holeDiameterEditText.setOnEditorActionListener(new OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    switch (actionId & EditorInfo.IME_MASK_ACTION) {
                        case EditorInfo.IME_ACTION_DONE:
                            calculateErrorResult();
                            holeDiameterEditText.clearFocus();
                    }
                    return true;
                }
            });

            final EditText EEDEEditText = (EditText)rootView.findViewById(R.id.allowing_for_error_EEDEditText);
            EEDEEditText.setOnEditorActionListener(new OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    switch (actionId & EditorInfo.IME_MASK_ACTION) {
                        case EditorInfo.IME_ACTION_DONE:
                            calculateErrorResult();
                            EEDEEditText.clearFocus();
                    }
                    return true;
                }
            });
        } catch (Exception ignore) {
        }
    }
    /**
     * Informs the activity that it's time to display the fragment's view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_allowing_for_error,
                container, false);

        // Must run after rootView is assigned. If one lookup inside fails, the catch there skips
        // every listener registered after it.
        registerEditorListeners();
        return rootView;
    }
}
