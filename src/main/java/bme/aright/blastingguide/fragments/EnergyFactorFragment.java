/*
 * Multiplies a powder factor by an RWS value and shows the product with a unit label, but only
 * when the keyboard's Done action fires on either field. The text watchers never compute anything
 * themselves: they only reset the result to "0" when either field is empty. On a French-language
 * device, the powder factor is divided by 27 before multiplying. Every step runs inside a
 * catch-all, so any failure leaves the screen as it was.
 */
package bme.aright.blastingguide.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

public class EnergyFactorFragment extends Fragment {

    private View rootView;

    /**
     * Reads both fields through rootView each time, so the method depends on onCreateView having
     * run first.
     */
    private void updateResult() {
        try {
            String pf = ((EditText) rootView.findViewById(R.id.BlastingFormulaeEnergyFactorPF)).getText().toString();
            String rws = ((EditText) rootView.findViewById(R.id.BlastingFormulaeEnergyFactorRWS)).getText().toString();
            TextView resultView = (TextView) rootView.findViewById(R.id.BlastingFormulaeEnergyFactorResult);

            // A missing value shows a toast and returns, leaving the previous result and unit
            // label in place.
            if (pf.equals("")) {
                Toast.makeText(getActivity(), "Missing powder factor value", Toast.LENGTH_SHORT).show();
                return;
            }

            if (rws.equals("")) {
                Toast.makeText(getActivity(), "Missing RWS value", Toast.LENGTH_SHORT).show();
                return;
            }

            // Text that Float.parseFloat cannot read throws an exception, which the outer catch
            // swallows, so the screen stays as it was.
            float pfValue = Float.parseFloat(pf);
            float rwsValue = Float.parseFloat(rws);
            // The locale comes from the resources configuration, not from a stored app preference.
            Locale current = getResources().getConfiguration().locale;
            Log.e("rule Currnt", current.toString());
            // Any French locale ("fr", "fr_FR") matches by its language. Example: PF 27, RWS 1.1
            // gives 1.0 × 1.1 = 1.1 in French and 29.7 otherwise.
            if (current.getLanguage().equals(Locale.FRENCH.getLanguage())) {
                pfValue = pfValue / 27;
            }
            // String.format without a Locale uses the default locale, so under French the decimal
            // separator may be a comma. The unit label is set only after a successful calculation.
            resultView.setText(String.format("%.1f", pfValue * rwsValue));
            ((TextView) rootView.findViewById(R.id.BlastingFormulaeEnergyFactorResultmesures)).setText(getString(R.string.kilogram_per_meters_cubed_string));
        } catch (Exception e) {
        }
    }

    /**
     * Uses the fragment view's window token. Any exception, such as one raised when the fragment
     * has no activity or view, is ignored.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Both fields get the same listener. Any editor action hides the keyboard, but only Done
     * recomputes the result and clears focus.
     */
    private void setEditorActionListeners() {
        try {
            final EditText rws = ((EditText) rootView.findViewById(R.id.BlastingFormulaeEnergyFactorRWS));
            rws.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    // Masking with IME_MASK_ACTION compares only the action bits. For example, a
                    // Done action ORed with option flags still matches.
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        updateResult();
                        rws.clearFocus();
                    }
                    // Returning true consumes every editor action, including those other than
                    // Done.
                    return true;
                }
            });

            final EditText pf = ((EditText) rootView.findViewById(R.id.BlastingFormulaeEnergyFactorPF));
            pf.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        updateResult();
                        pf.clearFocus();
                    }
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_energy_factor, container, false);

        final EditText pf = ((EditText) rootView.findViewById(R.id.BlastingFormulaeEnergyFactorPF));
        final EditText rws = ((EditText) rootView.findViewById(R.id.BlastingFormulaeEnergyFactorRWS));
        final TextView result = ((TextView) rootView.findViewById(R.id.BlastingFormulaeEnergyFactorResult));

        // Both watchers reset the result to "0" as soon as either field becomes empty. Editing a
        // non-empty value leaves the old result until Done is pressed again.
        pf.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (pf.getText().toString().equals("") || rws.getText().toString().equals(""))
                    result.setText("0");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        rws.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (pf.getText().toString().equals("") || rws.getText().toString().equals(""))
                    result.setText("0");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        setEditorActionListeners();

        return rootView;

    }
}
