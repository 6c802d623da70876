/*
 * Computes a charge mass per delay from a distance and a PPV entered in two fields. Typing only
 * resets the result to "0" when either field is empty. The calculation runs when the keyboard's
 * Done action is pressed in either field: the keyboard is hidden, both inputs are checked, one of
 * two power formulas is picked by the device language, and the result is shown to one decimal with
 * a kilogram unit. onCreateView must run first, because every other method finds its views through
 * rootView.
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

import static java.lang.Math.pow;

public class ChargeMassPerDelayFragment extends Fragment {
    /**
     * Set in onCreateView; computeChargeMassPerDelay and setupEditorActions look up their views
     * through it, so it must be non-null before they run.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_charge_mass_per_delay, container, false);

        final EditText distanceEt = (EditText) rootView.findViewById(R.id.BlastingFormulaeChargeMassPerDelayDistance);
        final EditText ppvEt = (EditText) rootView.findViewById(R.id.BlastingFormulaeChargeMassPerDelayPPV);
        final TextView resultView = (TextView) rootView.findViewById(R.id.BlastingFormulaeChargeMassPerDelayResult);

        distanceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String distance = distanceEt.getText().toString();
                String ppv = ppvEt.getText().toString();
                // Only the empty case is handled while typing. Changing a non-empty value leaves
                // the previous result on screen until Done is pressed again.
                if (distance.equals("") || ppv.equals("")){
                    resultView.setText("0");
                }
            }
        });
        // Same check as the distance watcher, so clearing either field resets the result,
        // whichever field was edited.
        ppvEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String distance = distanceEt.getText().toString();
                String ppv = ppvEt.getText().toString();
                if (distance.equals("") || ppv.equals("")){
                    resultView.setText("0");
                }
            }
        });
        // Registered after the watchers; it finds the fields again through rootView, which is
        // already set at this point.
        setupEditorActions();
        return rootView;
    }

    /**
     * Reads both fields and returns early with a toast for an empty field or a PPV of zero or
     * below. Otherwise it computes distance² × (k / PPV)^e and writes the value to the result
     * view. Any exception, such as parseFloat failing on text it can't read, is caught and
     * ignored, so the screen stays as it was.
     */
    private void computeChargeMassPerDelay(){
        try {
            EditText BlastingFormulaeChargeMassPerDelayDistanceEditText = (EditText) rootView.findViewById(R.id.BlastingFormulaeChargeMassPerDelayDistance);
            String chargeMassPerDelayDistance = BlastingFormulaeChargeMassPerDelayDistanceEditText.getText().toString();
            EditText BlastingFormulaeChargeMassPerDelayPPVEditText = (EditText) rootView.findViewById(R.id.BlastingFormulaeChargeMassPerDelayPPV);
            String chargeMassPerDelayPPV = BlastingFormulaeChargeMassPerDelayPPVEditText.getText().toString();
            TextView BlastingFormulaeChargeMassPerDelayResultTextView = (TextView)
                    rootView.findViewById(R.id.BlastingFormulaeChargeMassPerDelayResult);
            if (chargeMassPerDelayDistance.equals("")) {
                Toast.makeText(getActivity(), "Missing distance value", Toast.LENGTH_SHORT).show();
                return;
            }
            if (chargeMassPerDelayPPV.equals("")) {
                Toast.makeText(getActivity(), "Missing ppv per delay value", Toast.LENGTH_SHORT).show();
                return;
            }
            float d = Float.parseFloat(chargeMassPerDelayDistance);
            float v = Float.parseFloat(chargeMassPerDelayPPV);
            double val = 0;
            // Only PPV is range-checked. The distance is squared, so its sign does not change the
            // result.
            if (v == 0 || v < 0) {
                Toast.makeText(getActivity(), "PPV value can not be zero or negative", Toast.LENGTH_SHORT).show();
                return;
            }
            // The resource configuration's language picks the constants: French uses 242 and −1.2,
            // and any other language uses 1143 and −1.25. Example (non-French): distance 20 and
            // PPV 114.3 give 1143 / 114.3 = 10, 10^−1.25 ≈ 0.0562, and 400 × 0.0562 ≈ 22.5.
            Locale current = getResources().getConfiguration().locale;
            if (!current.getLanguage().equals(Locale.FRENCH.getLanguage()))
                val = pow(d, 2) * (pow((1143 / v), -1.25));
            else
                val = pow(d, 2) * (pow((242 / v), -1.2));
            // String.format without a Locale uses the default locale, so the decimal separator
            // follows the device settings, for example 22,5 in French.
            String result = String.format("%.1f", val);
            // The result background is only applied once a value has actually been computed.
            BlastingFormulaeChargeMassPerDelayResultTextView.setBackgroundResource(R.drawable.background);
            BlastingFormulaeChargeMassPerDelayResultTextView.setText(result);
            ((TextView)rootView.findViewById(R.id.BlastingFormulaeRockDensityCalculationResultmesures)).setText(getString(R.string.kilogram_string));

        } catch (Exception e) {
        }
    }

    /**
     * Hides the soft keyboard for this fragment's window. If the activity or view is unavailable,
     * the exception is swallowed and nothing happens.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Both fields get the same listener body, so Done in either field computes from both values.
     */
    private void setupEditorActions() {
        try {
            final EditText ppvEditText = (EditText) rootView.findViewById(R.id.BlastingFormulaeChargeMassPerDelayPPV);
            ppvEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {

                    hideKeyboard();
                    // Masking with IME_MASK_ACTION keeps only the action bits, so Done is still
                    // recognised when option flags are set. The keyboard is hidden for every
                    // action, not only Done.
                    switch (actionId & EditorInfo.IME_MASK_ACTION) {
                        case EditorInfo.IME_ACTION_DONE:
                            computeChargeMassPerDelay();
                            // Clearing focus after the calculation takes the cursor out of the
                            // field.
                            ppvEditText.clearFocus();
                            break;
                        default:
                            // Nothing to do
                    }
                    // Returning true consumes every editor action, so the IME's default handling,
                    // such as moving to the next field, never runs.
                    return true;
                }
            });
            final EditText distanceEditText = (EditText) rootView.findViewById(R.id.BlastingFormulaeChargeMassPerDelayDistance);
            distanceEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {

                    hideKeyboard();
                    switch (actionId & EditorInfo.IME_MASK_ACTION) {
                        case EditorInfo.IME_ACTION_DONE:
                            computeChargeMassPerDelay();
                            // Mirrors the PPV handler; only the field that loses focus differs.
                            distanceEditText.clearFocus();
                            break;
                        default:
                            // Nothing to do
                    }
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }

}
