/*
 * Computes a value from a distance and a charge mass per delay and shows it in millimeters per
 * second. The calculation runs only when Done is pressed on either field. Edits only reset the
 * result to "0" while a field is empty. The coefficient and exponent depend on whether the device
 * language is French. onCreateView sets rootView, which the other methods read, so it must run
 * before them, and their exceptions are caught and ignored.
 */
package bme.aright.blastingguide.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class PpvFragment extends Fragment {

    private View rootView;

    /**
     * Checks distance, then charge mass, and reports the first empty one. A charge mass of zero or
     * below is refused before the square root, which keeps that root real and the division by it
     * nonzero.
     */
    private void calculatePpv() {
        try {
            String distanceStr, chargeMassStr;
            EditText distanceInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeForecastPPVDistance);
            EditText chargeMassInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeForecastPPVChargeMass);
            TextView result = (TextView) rootView.findViewById(R.id.BlastingFormulaeForecastPPVResult);

            distanceStr = distanceInput.getText().toString();
            chargeMassStr = chargeMassInput.getText().toString();

            if (distanceStr.equals("")) {
                Toast.makeText(getActivity(), "Missing distance value", Toast.LENGTH_SHORT).show();
            } else if (chargeMassStr.equals("")) {
                Toast.makeText(getActivity(), "Missing charge mass per delay value", Toast.LENGTH_SHORT).show();
            } else {
                float distance = Float.parseFloat(distanceStr);
                float chargeMass = Float.parseFloat(chargeMassStr);
                if (chargeMass == 0 || chargeMass < 0) {
                    Toast.makeText(getActivity(), "Charge mass value can not be zero or negative", Toast.LENGTH_SHORT).show();
                } else {
                    // Scaled distance is distance divided by the square root of charge mass, and
                    // the result is a coefficient times that value raised to a negative power.
                    // Example: distance 100 and charge 25 give root 5 and scaled distance 20. The
                    // default branch then shows 1143 * 20^-1.65 ≈ 8.2, and the French branch shows
                    // 242 * 20^-1.6 ≈ 2.0.
                    double scaledDistance, chargeRoot;
                    // Matches any French locale by its language, with or without a region such
                    // as fr_FR.
                    boolean isFrench = getResources().getConfiguration().locale.getLanguage().equals(Locale.FRENCH.getLanguage());
                    if (isFrench)
                    {
                        chargeRoot = Math.sqrt(chargeMass);
                        scaledDistance = distance / chargeRoot;
                        // String.format uses the default locale here, so the decimal separator
                        // follows that locale.
                        result.setText(String.format("%.1f", 242 * Math.pow(scaledDistance, -1.6)));
                    }
                    else
                    {
                        chargeRoot = Math.sqrt(chargeMass);
                        scaledDistance = distance / chargeRoot;
                        result.setText(String.format("%.1f", 1143 * Math.pow(scaledDistance, -1.65)));
                    }
                    // The unit label is set only once a result has been written.
                    TextView unitLabel = (TextView) rootView.findViewById(R.id.BlastingFormulaeRockDensityCalculationResultmesures);
                    unitLabel.setText(getString(R.string.millimeters_per_second_string));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Exceptions, such as a null view before onCreateView has returned, are swallowed and the
     * keyboard stays open.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(PpvFragment.this.getView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Both fields get a handler that hides the keyboard on any action and calculates only on Done.
     * Returning true marks the action as handled, so focus does not move on.
     */
    private void setupEditorListeners() {
        try {
            final EditText distanceInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeForecastPPVDistance);
            distanceInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if (((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE)) {
                        calculatePpv();
                        distanceInput.clearFocus();
                    }
                    return true;
                }
            });

            final EditText chargeMassInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeForecastPPVChargeMass);
            chargeMassInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if (((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE)) {
                        calculatePpv();
                        chargeMassInput.clearFocus();
                    }
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on each call. rootView must hold it before setupEditorListeners
        // runs below.
        rootView = inflater.inflate(R.layout.fragment_forecast_ppv, container, false);

        final EditText distanceInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeForecastPPVDistance);
        final EditText chargeMassInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeForecastPPVChargeMass);
        final TextView result = (TextView) rootView.findViewById(R.id.BlastingFormulaeForecastPPVResult);

        // After any edit, shows "0" if either field is empty. With both filled, the previous
        // result is kept until the next Done.
        distanceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (distanceInput.getText().toString().equals("") || chargeMassInput.getText().toString().equals("")) {
                    result.setText("0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        chargeMassInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (distanceInput.getText().toString().equals("") || chargeMassInput.getText().toString().equals("")) {
                    result.setText("0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // listen for keyboard 'done' button and execute
        setupEditorListeners();
        return rootView;
    }

}
