/*
 * Computes a final stemming length from four numeric fields and shows it in meters. Editing any
 * field only resets the result to "0" while some field is empty. The calculation itself runs when
 * the keyboard's Done action fires on one of the four fields. onCreateView must run first because
 * it sets rootView, and every other method looks up its views through rootView. Parse errors and
 * missing views are caught and dropped, so the display stays as it was.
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

public class FinalStemmingFragment extends Fragment {

    /**
     * Holds the inflated layout. It is set anew on each onCreateView call, and the private methods
     * read it, so calling them earlier throws inside their try blocks and they return quietly.
     */
    private View rootView;

    /**
     * Reads the four fields and reports the first empty one in a toast. If none is empty, it
     * writes the result rounded to one decimal. The checks run in field order, so each attempt
     * reports only one missing value.
     */
    private void calculateFinalStemmingLength() {
        try {
            String finalColLengthStr, holeDepthStr, initialDensityStr, finalDensityStr;
            final EditText finalColLengthInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeFinalStemmingFinalColLength);
            final EditText finalHoleDepthInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeFinalStemmingHoleDepth);
            final EditText initialDensityInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeFinalStemmingInitDensity);
            final EditText finalDensityInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeFinalStemmingFinalDensity);
            TextView result = (TextView) rootView.findViewById(R.id.BlastingFormulaeFinalStemmingLengthResult);

            finalColLengthStr = finalColLengthInput.getText().toString();
            holeDepthStr = finalHoleDepthInput.getText().toString();
            initialDensityStr = initialDensityInput.getText().toString();
            finalDensityStr = finalDensityInput.getText().toString();

            // Only the empty string counts as missing. Text such as "." passes this check and then
            // throws in parseFloat, and the outer catch swallows that without any message.
            if (finalColLengthStr.equals("")) {
                Toast.makeText(getActivity(), "Missing initial stemming length value", Toast.LENGTH_SHORT).show();
            } else if (holeDepthStr.equals("")) {
                Toast.makeText(getActivity(), "Missing hole depth value", Toast.LENGTH_SHORT).show();
            } else if (initialDensityStr.equals("")) {
                Toast.makeText(getActivity(), "Missing initial density value", Toast.LENGTH_SHORT).show();
            } else if (finalDensityStr.equals("")) {
                Toast.makeText(getActivity(), "Missing final density value", Toast.LENGTH_SHORT).show();
            } else {
                float finalColLength = Float.parseFloat(finalColLengthStr);
                float holeDepth = Float.parseFloat(holeDepthStr);
                float initialDensity = Float.parseFloat(initialDensityStr);
                float finalDensity = Float.parseFloat(finalDensityStr);

                // Example: depth 10, column length 6, initial density 1.2 and final density 0.8
                // give 10 - 6 * (1.2 / 0.8) = 10 - 9 = 1.0. Float division does not throw, so a
                // zero final density yields an infinite or NaN value that is still formatted and
                // shown. A negative result is shown as well.
                float finalStemmingLength = holeDepth - (finalColLength * (initialDensity / finalDensity));
                // String.format without a locale uses the default locale, so the decimal separator
                // follows the device settings.
                result.setText(String.format("%.1f", finalStemmingLength));
                // The unit label is written only after a successful calculation. The text watchers
                // reset the number but leave this label as it is.
                TextView lengthUnitRes = (TextView) rootView.findViewById(R.id.BlastingFormulaeRockDensityCalculationResultmesures);
                lengthUnitRes.setText(getString(R.string.meter_string));
            }
        } catch (Exception e) {
        }
    }

    /**
     * getView() is null until onCreateView has returned. In that case the exception is caught and
     * the keyboard stays open.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(FinalStemmingFragment.this.getView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Gives all four inputs the same handler. Any editor action hides the keyboard, but only Done
     * runs the calculation and clears focus from the field that fired.
     */
    private void setupEditorListeners() {
        try {
            final EditText finalDensityInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeFinalStemmingFinalDensity);
            finalDensityInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    // Masking with IME_MASK_ACTION compares only the action bits of the id against
                    // Done.
                    if (((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE)) {
                        calculateFinalStemmingLength();
                        finalDensityInput.clearFocus();
                    }
                    // Returning true marks every action as handled, including Next, so the default
                    // move to another field does not happen.
                    return true;
                }
            });

            // Same handling as the final density field. The calculation reads all four fields
            // whichever one fired.
            final EditText finalHoleDepthInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeFinalStemmingHoleDepth);
            finalHoleDepthInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if (((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE)) {
                        calculateFinalStemmingLength();
                        finalHoleDepthInput.clearFocus();
                    }
                    return true;
                }
            });

            final EditText finalColLengthInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeFinalStemmingFinalColLength);
            finalColLengthInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if (((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE)) {
                        calculateFinalStemmingLength();
                        finalColLengthInput.clearFocus();
                    }
                    return true;
                }
            });

            final EditText initialDensityInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeFinalStemmingInitDensity);
            initialDensityInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if (((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE)) {
                        calculateFinalStemmingLength();
                        initialDensityInput.clearFocus();
                    }
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh view is inflated on every call without attaching it to container. rootView is
        // assigned before setupEditorListeners runs below, because that method finds its views
        // through it.
        rootView = inflater.inflate(R.layout.fragment_final_stemming_length, container, false);

        final EditText finalHoleDepthInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeFinalStemmingHoleDepth);
        final EditText finalColLengthInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeFinalStemmingFinalColLength);
        final EditText initialDensityInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeFinalStemmingInitDensity);
        final EditText finalDensityInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeFinalStemmingFinalDensity);
        final TextView result = (TextView) rootView.findViewById(R.id.BlastingFormulaeFinalStemmingLengthResult);

        // Each of the four watchers runs the same check after an edit. If any field is empty the
        // result shows "0". If all are filled, the previous result stays until Done is pressed
        // again.
        finalHoleDepthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (finalHoleDepthInput.getText().toString().equals("") || finalColLengthInput.getText().toString().equals("") ||
                        initialDensityInput.getText().toString().equals("") || finalDensityInput.getText().toString().equals("")) {
                    result.setText("0");
                }
            }
        });

        finalColLengthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (finalHoleDepthInput.getText().toString().equals("") || finalColLengthInput.getText().toString().equals("") ||
                        initialDensityInput.getText().toString().equals("") || finalDensityInput.getText().toString().equals("")) {
                    result.setText("0");
                }
            }
        });

        initialDensityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (finalHoleDepthInput.getText().toString().equals("") || finalColLengthInput.getText().toString().equals("") ||
                        initialDensityInput.getText().toString().equals("") || finalDensityInput.getText().toString().equals("")) {
                    result.setText("0");
                }
            }
        });

        finalDensityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (finalHoleDepthInput.getText().toString().equals("") || finalColLengthInput.getText().toString().equals("") ||
                        initialDensityInput.getText().toString().equals("") || finalDensityInput.getText().toString().equals("")) {
                    result.setText("0");
                }
            }
        });

        // listen for keyboard 'done' button and execute
        setupEditorListeners();
        return rootView;
    }

}
