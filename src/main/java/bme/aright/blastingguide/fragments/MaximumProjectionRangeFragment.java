/*
 * Computes a maximum projection range from a charge diameter typed into one field and shows it
 * with one decimal. The result is recalculated only when the keyboard's Done action is used on
 * that field. Clearing the field resets the shown result to "0". Unlike the other fragments shown,
 * it extends the framework android.app.Fragment.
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

public class MaximumProjectionRangeFragment extends Fragment {
    private View rootView;



    /************
     * Calculate the furthest the rock may be thrown
     */

    private void updateMprResult() {

        // An empty field shows a toast, then Float.parseFloat throws, the catch swallows it and
        // the previous result stays. Any other non-numeric text ends the same way without a toast.
        try {
            String chargeDiameterText = ((EditText) rootView.findViewById(R.id.minimumpojectCD)).getText().toString();
            if (chargeDiameterText.equals("")) {
                Toast.makeText(getActivity(), "Missing volume value", Toast.LENGTH_SHORT).show();
            }
            float chargeDiameter = Float.parseFloat(chargeDiameterText);
            float result;
            Locale locale = getResources().getConfiguration().locale;
            // The result is 30 x (diameter / d)^0.667, with d = 1000, or 12 in a French locale; for
            // example 1000 gives 30 x 1 = 30.0. Only the language is compared, so "fr_FR" uses 12
            // as "fr" does.
            if (!locale.getLanguage().equals(Locale.FRENCH.getLanguage())) {
                result = (float) (30 * (Math.pow((chargeDiameter / 1000.0F), 0.667)));
            } else {
                result = (float) (30 * (Math.pow((chargeDiameter / 12.0F), 0.667)));
            }
            ((TextView) rootView.findViewById(R.id.MPRresult)).setText(String.format(Locale.US, "%.1f", result));

        } catch (Exception e) {

        }
    }

    private void hideKeyboard() {
        // Errors, such as having no view yet, are swallowed.
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    //action listener of fields to listen for ime action update
    private void setupEditorAction() {

        try {
            final EditText chargeDiameterEditText = (EditText) rootView.findViewById(R.id.minimumpojectCD);
            chargeDiameterEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                // Any editor action hides the keyboard and is consumed by returning true. Only
                // Done triggers a recalculation, and actionId is masked with IME_MASK_ACTION
                // before the comparison.
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        updateMprResult();
                        chargeDiameterEditText.clearFocus();
                    }
                    return true;
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its listeners are rebuilt on every call rather than cached.
        rootView = inflater.inflate(R.layout.fragment_maximum_projection_range, container, false);
        final EditText chargeDiameterEditText = (EditText) rootView.findViewById(R.id.minimumpojectCD);
        final TextView result = (TextView) rootView.findViewById(R.id.MPRresult);

        chargeDiameterEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Only the empty case is handled here; typed digits leave the result unchanged
                // until Done is used.
                if (chargeDiameterEditText.getText().toString().equals("")) {
                    result.setText("0");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        setupEditorAction();
        return rootView;

    }


}
