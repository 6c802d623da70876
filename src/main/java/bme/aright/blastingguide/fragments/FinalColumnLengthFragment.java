/*
 * Calculates a final column length from an initial column length and two densities typed into
 * three text fields. onCreateView inflates the layout into rootView, and every helper then looks
 * up its views there, so nothing else can run before it. Pressing Done in any field hides the
 * keyboard and runs calculateFinalColumnLength. Typing never calculates; it only resets the result
 * to "0" while any field is empty. Parse or lookup errors are caught, and the screen stays as it
 * was.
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

public class FinalColumnLengthFragment extends Fragment {

    /**
     * Inflated layout that the helpers search by id. It is null until onCreateView assigns it, so
     * a helper called earlier fails inside its own catch.
     */
    private View rootView;

    /**
     * Reads all three fields and reports only the first empty one with a Toast, checking column
     * length, then final density, then initial density. Only when all three are filled does it
     * parse them and write the result and its unit.
     */
    private void calculateFinalColumnLength() {
        try {
            String initialColumnLengthValue = ((EditText) rootView.findViewById(R.id.BlastingFormulaeFinalColumnLengthInitColLength)).getText().toString();
            String finalDensityValue = ((EditText) rootView.findViewById(R.id.BlastingFormulaeFinalColumnLengthFinalDensity)).getText().toString();
            String initialDensityValue = ((EditText) rootView.findViewById(R.id.BlastingFormulaeFinalColumnLengthInitialDensity)).getText().toString();
            TextView resultText = (TextView)rootView.findViewById(R.id.BlastingFormulaeFinalColumnLengthResult);

            if (initialColumnLengthValue.equals("")) {
                Toast.makeText(getActivity(), "Missing initial column length value", Toast.LENGTH_SHORT).show();
            } else if (finalDensityValue.equals("")) {
                Toast.makeText(getActivity(), "Missing final density value", Toast.LENGTH_SHORT).show();
            } else if (initialDensityValue.equals("")) {
                Toast.makeText(getActivity(), "Missing initial density value", Toast.LENGTH_SHORT).show();
            } else {
                //display answer
                float initialColumn = Float.parseFloat(initialColumnLengthValue);
                // Text that is not a number makes parseFloat throw. The catch at the end then
                // leaves the result unchanged and shows no message.
                float finalDensity = Float.parseFloat(finalDensityValue);
                float initialDensity = Float.parseFloat(initialDensityValue);

                // Final density is the divisor, so zero is refused before dividing. A zero initial
                // density is allowed and simply yields 0.
                if (finalDensity == 0) {
                    Toast.makeText(getActivity(), "Cannot have a final density of 0", Toast.LENGTH_SHORT).show();
                } else {

                    // Column length scales by the ratio of initial to final density, e.g. 10 ×
                    // (1.2 / 0.8) = 15.0.
                    float calculationResult = initialColumn * (initialDensity / finalDensity);

                    // No Locale is passed, so the decimal separator follows the device's default
                    // locale. One decimal place is kept, so 15.04 shows as 15.0.
                    String calculationResultDisplay = String.format("%.1f", calculationResult);
                    resultText.setText(calculationResultDisplay);

                    //set unit measurement
                    resultText = (TextView) rootView.findViewById(R.id.BlastingFormulaeRockDensityCalculationResultmesures);
                    // The unit label is filled only after a successful calculation; the text
                    // watchers never clear it.
                    resultText.setText(getString(R.string.meter_string));
                }
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * getActivity() or getView() can be null while the fragment has no activity or view. The catch
     * turns the call into a no-op then.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Gives each of the three fields the same Done handler, so the calculation can start from
     * whichever field the user finishes in. rootView must already be inflated.
     */
    private void setupEditorListeners() {
        try {
            final EditText InitialDensityEditText = (EditText) rootView.findViewById(R.id.BlastingFormulaeFinalColumnLengthInitialDensity);
            InitialDensityEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The keyboard is hidden for every editor action, not only Done.
                    hideKeyboard();
                    // Masking with IME_MASK_ACTION keeps only the action bits of actionId, so
                    // extra flag bits do not stop a Done from matching.
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        calculateFinalColumnLength();
                        // Focus is cleared only after a Done, once the result has been written.
                        InitialDensityEditText.clearFocus();
                    }

                    // Returning true marks the action as handled, so the TextView skips its own
                    // default handling, such as moving to the next field.
                    return true;
                }
            });

            final EditText finalDensityEditText = (EditText) rootView.findViewById(R.id.BlastingFormulaeFinalColumnLengthFinalDensity);
            finalDensityEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        // Same handling as the initial density field: calculate, then drop focus.
                        calculateFinalColumnLength();
                        finalDensityEditText.clearFocus();
                    }

                    return true;
                }
            });

            final EditText initColLengthEditText = (EditText) rootView.findViewById(R.id.BlastingFormulaeFinalColumnLengthInitColLength);
            initColLengthEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        // Same handling again, for the initial column length field.
                        calculateFinalColumnLength();
                        initColLengthEditText.clearFocus();
                    }

                    return true;
                }
            });
        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system attaches the returned view itself.
        // rootView must be set here before setupEditorListeners and the calculation read it.
        rootView = inflater.inflate(R.layout.fragment_final_column_length, container, false);
        //get references to edittext
        final EditText initColLengthEditText = (EditText)rootView.findViewById(R.id.BlastingFormulaeFinalColumnLengthInitColLength);
        final EditText finalDensityEditText = (EditText)rootView.findViewById(R.id.BlastingFormulaeFinalColumnLengthFinalDensity);
        final EditText InitialDensityEditText = (EditText) rootView.findViewById(R.id.BlastingFormulaeFinalColumnLengthInitialDensity);

        //textview for displaying answer
        final TextView resultTextView = (TextView)rootView.findViewById(R.id.BlastingFormulaeFinalColumnLengthResult);

        //text change listener
        initColLengthEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing any of the three fields resets the displayed result to "0", so a stale
                // value is not shown next to incomplete input. Non-empty edits leave the last
                // result in place until Done is pressed.
                if ((initColLengthEditText.getText().toString().equals(""))
                        || (finalDensityEditText.getText().toString().equals(""))
                        || (InitialDensityEditText.getText().toString().equals(""))) {

                    resultTextView.setText("0");
                }
            }
        });

        finalDensityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same empty-field check, run when the final density changes.
                if ((initColLengthEditText.getText().toString().equals(""))
                        || (finalDensityEditText.getText().toString().equals(""))
                        || (InitialDensityEditText.getText().toString().equals(""))) {

                    resultTextView.setText("0");
                }
            }
        });

        InitialDensityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same empty-field check, run when the initial density changes.
                if ((initColLengthEditText.getText().toString().equals(""))
                        || (finalDensityEditText.getText().toString().equals(""))
                        || (InitialDensityEditText.getText().toString().equals(""))) {

                    resultTextView.setText("0");
                }
            }
        });

        // The Done listeners registered here are the only path to a calculation.
        setupEditorListeners();

        return rootView;
    }
}
