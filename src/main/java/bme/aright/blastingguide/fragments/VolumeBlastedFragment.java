/*
 * Calculates the rock volume of a blast from four text fields: burden × spacing × bench height,
 * multiplied by the hole count when one is given. onCreateView inflates the layout into rootView
 * and adds watchers that only reset the result to "0" while any field is empty. It then registers
 * Done handlers on all four fields; each hides the keyboard and runs calculateVolumeBlasted. The
 * calculation writes a one-decimal result and a cubic-meter unit label. Any exception inside it is
 * swallowed, and the display stays unchanged.
 */
package bme.aright.blastingguide.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

public class VolumeBlastedFragment extends Fragment {

    /**
     * Inflated layout set in onCreateView. Every helper looks up its views here, so none can run
     * before inflation.
     */
    private View rootView;

    /**
     * Checks the fields in turn and reports only the first empty one. Parsing, multiplying and
     * display happen only after the checks pass.
     */
    private void calculateVolumeBlasted() {

        try {

            String burdenValue = ((EditText) rootView.findViewById(R.id.BlastingFormulaeVolumeBlastedBurden)).getText().toString();
            String spacingValue = ((EditText) rootView.findViewById(R.id.BlastingFormulaeVolumeBlastedSpacing)).getText().toString();
            String benchHeightValue = ((EditText) rootView.findViewById(R.id.BlastingFormulaeVolumeBlastedBenchHeight)).getText().toString();
            String numberOfHolesValue = ((EditText) rootView.findViewById(R.id.BlastingFormulaeVolumeBlastedNumberOfHoles)).getText().toString();
            TextView resultText = (TextView) rootView.findViewById(R.id.BlastingFormulaeVolumeBlastedResult);

            if (burdenValue.equals("")) {
                Toast.makeText(getActivity(), "Missing burden value", Toast.LENGTH_SHORT).show();
            } else if (spacingValue.equals("")) {
                Toast.makeText(getActivity(), "Missing spacing value", Toast.LENGTH_SHORT).show();
            } else if (benchHeightValue.equals("")) {
                Toast.makeText(getActivity(), "Missing bench height value", Toast.LENGTH_SHORT).show();
            } else if (numberOfHolesValue == "") {
                Toast.makeText(getActivity(), "Missing hole value", Toast.LENGTH_SHORT).show();
            } else {
                //display answer
                float volumeBlasted;
                // Non-numeric text throws here, and the catch leaves the result untouched without
                // a message.
                float burden = Float.parseFloat(burdenValue);
                float spacing = Float.parseFloat(spacingValue);
                float benchHeight = Float.parseFloat(benchHeightValue);

                // With no hole count the product leaves out the hole factor, e.g. 3 × 3.5 × 10 =
                // 105.0.
                if (TextUtils.isEmpty(numberOfHolesValue) || (numberOfHolesValue == null)) {
                    volumeBlasted = burden * spacing * benchHeight;
                } else {
                    float numberOfHole = Float.parseFloat(numberOfHolesValue);
                    // Example: 3 × 3.5 × 10 × 20 = 2100.0. A zero in any factor gives 0, and a
                    // fractional hole count is accepted because it is parsed as a float.
                    volumeBlasted = burden * spacing * benchHeight * numberOfHole;
                }
                // Logs the raw float at error level, before formatting.
                Log.e("rock re", String.valueOf(volumeBlasted));

                // Locale.US fixes the decimal point regardless of device language, and one decimal
                // is kept, so 2100.04 shows as 2100.0.
                String volumeBlastedDisplay = String.format(Locale.US, "%.1f", volumeBlasted);

                resultText.setText(volumeBlastedDisplay);

                //set unit measurement
                resultText = (TextView) rootView.findViewById(R.id.BlastingFormulaeRockDensityCalculationResultmesures);
                // The unit label is set only on a successful calculation, and the watchers never
                // clear it.
                resultText.setText(getString(R.string.meters_cubed_string));

                Log.e("rock", volumeBlastedDisplay);
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * getActivity() or getView() can be null while the fragment is detached. The catch then makes
     * the call a no-op.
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
     * Gives all four fields the same Done handler, registered in the order holes, bench height,
     * spacing, burden. Each runs the same calculation, so the result does not depend on which
     * field the user finishes in.
     */
    private void setupEditorListeners() {
        try {
            final EditText numberOfHolesEditText = (EditText) rootView.findViewById(R.id.BlastingFormulaeVolumeBlastedNumberOfHoles);
            numberOfHolesEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The keyboard is hidden for every editor action, not only Done.
                    hideKeyboard();
                    // Masking with IME_MASK_ACTION keeps only the action bits, so flag bits do not
                    // stop a Done from matching.
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        calculateVolumeBlasted();
                        // Focus is dropped only after a Done, once the calculation has run.
                        numberOfHolesEditText.clearFocus();
                    }

                    // Returning true consumes the action, so the TextView skips its default
                    // handling, such as moving to the next field.
                    return true;
                }
            });

            final EditText benchHeightEditText = (EditText) rootView.findViewById(R.id.BlastingFormulaeVolumeBlastedBenchHeight);
            benchHeightEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        // Same handling as the hole count field: calculate, then drop focus.
                        calculateVolumeBlasted();
                        benchHeightEditText.clearFocus();
                    }

                    return true;
                }
            });

            final EditText spacingEditText = (EditText) rootView.findViewById(R.id.BlastingFormulaeVolumeBlastedSpacing);
            spacingEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        // Same handling again, for the spacing field.
                        calculateVolumeBlasted();
                        spacingEditText.clearFocus();
                    }

                    return true;
                }
            });

            final EditText burdenEditText = (EditText) rootView.findViewById(R.id.BlastingFormulaeVolumeBlastedBurden);
            burdenEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        // Same handling again, for the burden field.
                        calculateVolumeBlasted();
                        burdenEditText.clearFocus();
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

        // attachToRoot is false because the fragment system attaches the returned view. rootView
        // must be set before setupEditorListeners and the calculation read it.
        rootView = inflater.inflate(R.layout.fragment_rock_volume_blasted, container, false);
        //get references to edittext
        final EditText burdenEditText = (EditText)rootView.findViewById(R.id.BlastingFormulaeVolumeBlastedBurden);
        final EditText spacingEditText = (EditText)rootView.findViewById(R.id.BlastingFormulaeVolumeBlastedSpacing);
        final EditText benchHeightEditText = (EditText) rootView.findViewById(R.id.BlastingFormulaeVolumeBlastedBenchHeight);
        final EditText numberOfHolesEditText = (EditText) rootView.findViewById(R.id.BlastingFormulaeVolumeBlastedNumberOfHoles);

        //textview for displaying answer
        final TextView resultTextView = (TextView)rootView.findViewById(R.id.BlastingFormulaeVolumeBlastedResult);

        // The watchers never calculate. If any of the four fields is empty, the hole count
        // included, the result resets to "0" and the unit label keeps its text.
        burdenEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check reads every field, not only the one that changed, so clearing any
                // single field is enough to reset the result.
                if ((burdenEditText.getText().toString().equals(""))
                        || (spacingEditText.getText().toString().equals(""))
                        || (benchHeightEditText.getText().toString().equals(""))
                        || (numberOfHolesEditText.getText().toString().equals(""))) {

                    resultTextView.setText("0");
                }
            }
        });

        // Same empty-field reset, run when the spacing changes.
        spacingEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if ((burdenEditText.getText().toString().equals(""))
                        || (spacingEditText.getText().toString().equals(""))
                        || (benchHeightEditText.getText().toString().equals(""))
                        || (numberOfHolesEditText.getText().toString().equals(""))) {

                    resultTextView.setText("0");
                }
            }
        });

        // Same empty-field reset, run when the bench height changes.
        benchHeightEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if ((burdenEditText.getText().toString().equals(""))
                        || (spacingEditText.getText().toString().equals(""))
                        || (benchHeightEditText.getText().toString().equals(""))
                        || (numberOfHolesEditText.getText().toString().equals(""))) {

                    resultTextView.setText("0");
                }
            }
        });

        // Same empty-field reset, run when the hole count changes.
        numberOfHolesEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if ((burdenEditText.getText().toString().equals(""))
                        || (spacingEditText.getText().toString().equals(""))
                        || (benchHeightEditText.getText().toString().equals(""))
                        || (numberOfHolesEditText.getText().toString().equals(""))) {

                    resultTextView.setText("0");
                }
            }
        });

        // The Done listeners registered here are the only path to a calculation.
        setupEditorListeners();

        return rootView;
    }
}
