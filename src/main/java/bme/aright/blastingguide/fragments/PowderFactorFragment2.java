/*
 * Computes a blast powder factor from six numeric fields: hole diameter, initial column length,
 * explosive density, burden, spacing and bench height. onCreateView inflates the layout into
 * rootView, which the other methods read. It then attaches a text watcher to each field that
 * resets the result to 0 when any field is empty, and calls setupEditorActions. Each field's
 * editor listener hides the keyboard and, on a Done action, runs calculatePowderFactor. That
 * method validates the inputs, picks an imperial or metric formula from the configured locale's
 * language, and writes the value and its unit label. Exceptions inside calculatePowderFactor,
 * hideKeyboard and setupEditorActions are caught and end that method without a message.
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

/**
 * Fragment whose rootView field holds the inflated layout; the field stays null until onCreateView
 * runs, so the calculation and the editor setup only work after inflation.
 */
public class PowderFactorFragment2 extends Fragment {


    /*
      Methods
    ----------------------------------------------------------------------------------------------*/

    private View rootView;

    /**
     * Reads all six fields and the result view from rootView, then checks them in a fixed order:
     * empty fields first, then zero for the three divisors. The first failing check shows a short
     * toast and returns, leaving the previous result and unit label on screen. Only bench height,
     * spacing and burden are checked for zero because their product is the divisor. A zero
     * diameter, column length or density passes and gives 0.0, and negative values are not
     * rejected.
     */
    private void calculatePowderFactor() {
        try {

            /* Getting editTexts */
            EditText holeDiameterE = (EditText) rootView.findViewById(R.id.BlastingFormulaePowderFactorDiameter);
            // Values are kept as raw strings so emptiness can be checked before parsing;
            // whitespace is not trimmed, so a field holding only a space passes the empty check
            // and then fails in parseDouble.
            String holeDiameterS = holeDiameterE.getText().toString();

            EditText columnLengthE = (EditText) rootView.findViewById(R.id.BlastingFormulaePowderFactorInitialColumnLength);
            String columnLengthS = columnLengthE.getText().toString();

            EditText explosiveDesntiyE = (EditText) rootView.findViewById(R.id.BlastingFormulaePowderFactorInitialDensity);
            String explosiveDesntiyS = explosiveDesntiyE.getText().toString();

            EditText burdenE = (EditText) rootView.findViewById(R.id.BlastingFormulaePowderFactorBurden);
            String burdenS = burdenE.getText().toString();

            EditText SpacingE = (EditText) rootView.findViewById(R.id.BlastingFormulaePowderFactorSpacing);
            String spacingS = SpacingE.getText().toString();

            EditText benchHeightE = (EditText) rootView.findViewById(R.id.BlastingFormulaePowderFactorBenchHeight);
            String benchHeightS = benchHeightE.getText().toString();

            /* Getting results view */
            TextView results = (TextView) rootView.findViewById(R.id.BlastingFormulaePowderFactorResult);

            /* Validating inputs */
            if (holeDiameterS.equals("")) {
                // getActivity() supplies the toast context; returning here skips every later
                // check, so only one problem is reported per attempt.
                Toast.makeText(getActivity(), "Missing hole diameter value", Toast.LENGTH_SHORT).show();
                return;
            }
            if (columnLengthS.equals("")) {
                Toast.makeText(getActivity(), "Missing initial column length value", Toast.LENGTH_SHORT).show();
                return;
            }
            if (explosiveDesntiyS.equals("")) {
                Toast.makeText(getActivity(), "Missing initial density value", Toast.LENGTH_SHORT).show();
                return;
            }
            // Bench height is checked before spacing and burden, so with several fields empty the
            // toast names the first one in this order, not in the order the fields were looked up.
            if (benchHeightS.equals("")) {
                Toast.makeText(getActivity(), "Missing bench height value", Toast.LENGTH_SHORT).show();
                return;
            }
            if (spacingS.equals("")) {
                Toast.makeText(getActivity(), "Missing spacing value", Toast.LENGTH_SHORT).show();
                return;
            }
            if (burdenS.equals("")) {
                Toast.makeText(getActivity(), "Missing burden value", Toast.LENGTH_SHORT).show();
                return;
            }

            /* Parsing inputs to doubles */
            double holeDiameter = Double.parseDouble(holeDiameterS);
            // Double.parseDouble accepts forms such as "1e3" and ".5" but throws
            // NumberFormatException on text like "-" or "1,5"; that exception reaches the catch at
            // the bottom and the method returns with no toast.
            double columnLength = Double.parseDouble(columnLengthS);
            double explosiveDesntiy = Double.parseDouble(explosiveDesntiyS);
            double benchHeight = Double.parseDouble(benchHeightS);
            double spacing = Double.parseDouble(spacingS);
            double burden = Double.parseDouble(burdenS);
            // The comparison is exact, so a tiny nonzero value such as 0.0001 passes and produces
            // a very large result, while -0.0 compares equal to 0 and is rejected.
            if (benchHeight == 0) {
                Toast.makeText(getActivity(), "Bench height cannot be 0.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (spacing == 0) {
                Toast.makeText(getActivity(), "Spacing cannot be 0.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (burden == 0) {
                Toast.makeText(getActivity(), "Burden cannot be 0.", Toast.LENGTH_SHORT).show();
                return;
            }


            // The branch below compares the locale's language with Locale.FRENCH, so "fr" and a
            // locale with a region, such as "fr_FR" or "fr_CA", take the imperial branch.
            String locale=getResources().getConfiguration().locale.toString();
            // Only this log uses the full locale string; the branch below reads the locale again
            // and compares just its language.
            Log.e("locla",locale);


            /* Performing calculations (imperial units for French locale, metric otherwise) */
            if((getResources().getConfiguration().locale.getLanguage()).equals(Locale.FRENCH.getLanguage()))
                {
                    // The 0.3405 constant takes the diameter in inches, and the result is later
                    // multiplied by 27 (ft³ to yd³). Example: diameter 6, column 10, density 1.2,
                    // burden 3, spacing 3, bench 12 gives 36 × 0.3405 × 10 × 1.2 / 108 ≈ 1.362,
                    // which is shown as 36.8 after the × 27.
                    double result = ((Math.pow(holeDiameter, 2) * 0.3405f) * columnLength) * explosiveDesntiy / (burden * spacing * benchHeight);
                    // Locale.US keeps the decimal separator a dot even when the device language is
                    // French, and %.1f rounds half-up to one decimal, so 36.77 is shown as 36.8.
                    results.setText(String.format(Locale.US, "%.1f", result * 27.0));
                    // The unit label is looked up by its own id on each run and set from a string
                    // resource, so it always matches whichever branch ran last.
                    TextView resultMesure = (TextView) rootView.findViewById(R.id.BlastingFormulaeRockDensityCalculationResultmesures);
                    resultMesure.setText(getString(R.string.pounds_per_yard_cubed));

                    Log.e("powder","else is working");


                }
                else
            {
                // The diameter is divided by 1000 and the density is multiplied by 1000. Example:
                // diameter 100, column 5, density 1.2, burden 3, spacing 3, bench 10 gives 0.01 ×
                // π/4 × 5 × 1200 / 90 ≈ 0.524, which is shown as 0.5.
                double result = ((Math.pow(holeDiameter / 1000, 2) * (Math.PI / 4)) * columnLength) * (explosiveDesntiy * 1000) / (burden * spacing * benchHeight);
                // Same one-decimal Locale.US formatting as the other branch; any result below
                // 0.05, such as 0.04, is shown as 0.0.
                results.setText(String.format(Locale.US, "%.1f", result));
                TextView resultMesure = (TextView) rootView.findViewById(R.id.BlastingFormulaeRockDensityCalculationResultmesures);
                // Overwrites the label that the other branch may have set earlier, so switching
                // the device language between runs also switches the unit text.
                resultMesure.setText(getString(R.string.kilogram_per_meters_cubed_string));




                Log.e("powder","if is working");


            }

        } catch (Exception e) {
            // Any exception, such as a failed view lookup or a parse error, ends the calculation
            // without feedback; the fields and result keep their current contents.
            return;
        }
    }

    /**
     * Hides the soft keyboard for the window that holds this fragment's view. Before inflation or
     * after the fragment is detached, getActivity() or getView() can be null; the resulting
     * exception is swallowed and the keyboard stays as it is.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Registers one editor-action listener on each of the six inputs, identical apart from the
     * field whose focus is cleared. It must run after rootView is assigned, since every lookup
     * goes through it. If a lookup fails, the exception stops registration for the fields that
     * follow.
     */
    private void setupEditorActions() {
        try{

            /* Setup bench height input */
            final EditText benchHieghtInput = (EditText) rootView.findViewById(R.id.BlastingFormulaePowderFactorBenchHeight);
            benchHieghtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The keyboard is hidden for every editor action, including actions that do
                    // not lead to a calculation.
                    hideKeyboard();

                    // IME_MASK_ACTION strips the flag bits so only the action value is compared;
                    // an action such as Next, or an Enter key reported with IME_NULL, does not
                    // match and only hides the keyboard.
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        // Action was done
                        calculatePowderFactor();
                        // Focus is cleared after the calculation, so the cursor leaves the field
                        // the user just finished.
                        benchHieghtInput.clearFocus();
                        return true;
                    }

                    // Returning true for non-Done actions as well marks every action as handled,
                    // so the view's default handling, such as moving focus to the next field, does
                    // not run.
                    return true;
                }
            });


            /* Setup hole diameter */
            final EditText holeDiameterInput = (EditText) rootView.findViewById(R.id.BlastingFormulaePowderFactorDiameter);
            // Same behaviour as the bench height listener: hide the keyboard, calculate on Done,
            // clear this field's focus.
            holeDiameterInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();

                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        // Action was done
                        calculatePowderFactor();
                        holeDiameterInput.clearFocus();
                        return true;
                    }

                    return true;
                }
            });


            /* Setup column length */
            final EditText columnLengthInput = (EditText) rootView.findViewById(R.id.BlastingFormulaePowderFactorInitialColumnLength);
            columnLengthInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();

                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        // Action was done
                        calculatePowderFactor();
                        columnLengthInput.clearFocus();
                        return true;
                    }

                    return true;
                }
            });

            /* Setup initial density input */
            final EditText densityInput = (EditText) rootView.findViewById(R.id.BlastingFormulaePowderFactorInitialDensity);
            // Registration order does not matter, because each listener reads all six fields
            // through calculatePowderFactor rather than only its own.
            densityInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();

                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        // Action was done
                        calculatePowderFactor();
                        densityInput.clearFocus();
                        return true;
                    }

                    return true;
                }
            });

            /* Setup burden input */
            final EditText burdenInput = (EditText) rootView.findViewById(R.id.BlastingFormulaePowderFactorBurden);
            burdenInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();

                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        // Action was done
                        calculatePowderFactor();
                        burdenInput.clearFocus();
                        return true;
                    }

                    return true;
                }
            });

            /* Setup spacing input */
            final EditText spacingInput = (EditText) rootView.findViewById(R.id.BlastingFormulaePowderFactorSpacing);
            spacingInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();

                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        // Action was done
                        calculatePowderFactor();
                        spacingInput.clearFocus();
                        return true;
                    }

                    return true;
                }
            });
        }catch (Exception e){
            // Fields after the failing lookup are left without editor listeners, and no message is
            // shown.
            return;
        }
    }

    /*
      On Create
    ----------------------------------------------------------------------------------------------*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /* Inflating the view */
        rootView = inflater.inflate(R.layout.fragment_powder_factor, container, false);


        /* Getting views */

        final EditText diameterInput  = (EditText) rootView.findViewById(R.id.BlastingFormulaePowderFactorDiameter);
        // rootView is assigned above before any lookup and before setupEditorActions, which
        // depends on it; the inflate call passes attachToRoot as false because the framework adds
        // the returned view to the container itself.
        final EditText initialColumnLengthInput  = (EditText) rootView.findViewById(R.id.BlastingFormulaePowderFactorInitialColumnLength);
        final EditText initialDensityInput  = (EditText) rootView.findViewById(R.id.BlastingFormulaePowderFactorInitialDensity);
        final EditText burdenInput  = (EditText) rootView.findViewById(R.id.BlastingFormulaePowderFactorBurden);
        final EditText spacingInput  = (EditText) rootView.findViewById(R.id.BlastingFormulaePowderFactorSpacing);
        final EditText benchHeightInput  = (EditText) rootView.findViewById(R.id.BlastingFormulaePowderFactorBenchHeight);
        // These locals are final so the anonymous watchers below can capture them; they are the
        // same views the other methods look up again through rootView.
        final TextView resultView = (TextView) rootView.findViewById(R.id.BlastingFormulaePowderFactorResult);


        /* Resetting the result when any input is empty */
        diameterInput.addTextChangedListener(new TextWatcher() {
            // Runs after every edit of the diameter field but checks all six fields, not just this
            // one. If any is empty the result text becomes "0" and the unit label is left as it
            // was. When all six have text nothing happens, so the shown result stays at the last
            // Done calculation until Done is pressed again.
            public void afterTextChanged(Editable s){
                // The check compares the full text with an empty string, so a field containing
                // only spaces counts as filled and does not reset the result.
                if((diameterInput.getText().toString().equals("")) ||
                        (initialColumnLengthInput.getText().toString().equals("")) ||
                        (initialDensityInput.getText().toString().equals("")) ||
                        (burdenInput.getText().toString().equals("")) ||
                        (spacingInput.getText().toString().equals("")) ||
                        (benchHeightInput.getText().toString().equals(""))){
                    // Setting the result text does not re-trigger any watcher, because the
                    // watchers are attached only to the six input fields.
                    resultView.setText("0");
                    return;
                }
            }
            // TextWatcher requires these two callbacks; only afterTextChanged does any work.
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            public void onTextChanged(CharSequence s, int start, int before, int count){}
        });

        /* Resetting the result when any input is empty */
        initialColumnLengthInput.addTextChangedListener(new TextWatcher() {
            // Identical to the diameter watcher; each field carries its own copy so that clearing
            // any one of them resets the result.
            public void afterTextChanged(Editable s){
                if((diameterInput.getText().toString().equals("")) ||
                        (initialColumnLengthInput.getText().toString().equals("")) ||
                        (initialDensityInput.getText().toString().equals("")) ||
                        (burdenInput.getText().toString().equals("")) ||
                        (spacingInput.getText().toString().equals("")) ||
                        (benchHeightInput.getText().toString().equals(""))){
                    resultView.setText("0");
                    return;
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            public void onTextChanged(CharSequence s, int start, int before, int count){}
        });

        /* Resetting the result when any input is empty */
        initialDensityInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s){
                if((diameterInput.getText().toString().equals("")) ||
                        (initialColumnLengthInput.getText().toString().equals("")) ||
                        (initialDensityInput.getText().toString().equals("")) ||
                        (burdenInput.getText().toString().equals("")) ||
                        (spacingInput.getText().toString().equals("")) ||
                        (benchHeightInput.getText().toString().equals(""))){
                    resultView.setText("0");
                    return;
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            public void onTextChanged(CharSequence s, int start, int before, int count){}
        });

        /* Resetting the result when any input is empty */
        burdenInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s){
                if((diameterInput.getText().toString().equals("")) ||
                        (initialColumnLengthInput.getText().toString().equals("")) ||
                        (initialDensityInput.getText().toString().equals("")) ||
                        (burdenInput.getText().toString().equals("")) ||
                        (spacingInput.getText().toString().equals("")) ||
                        (benchHeightInput.getText().toString().equals(""))){
                    resultView.setText("0");
                    return;
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            public void onTextChanged(CharSequence s, int start, int before, int count){}
        });

        /* Resetting the result when any input is empty */
        spacingInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s){
                if((diameterInput.getText().toString().equals("")) ||
                        (initialColumnLengthInput.getText().toString().equals("")) ||
                        (initialDensityInput.getText().toString().equals("")) ||
                        (burdenInput.getText().toString().equals("")) ||
                        (spacingInput.getText().toString().equals("")) ||
                        (benchHeightInput.getText().toString().equals(""))){
                    resultView.setText("0");
                    return;
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            public void onTextChanged(CharSequence s, int start, int before, int count){}
        });

        /* Resetting the result when any input is empty */
        benchHeightInput.addTextChangedListener(new TextWatcher() {
            // The watchers are added before setupEditorActions registers the editor listeners; the
            // two kinds are independent, since watchers fire on text changes and listeners on
            // keyboard actions.
            public void afterTextChanged(Editable s){
                if((diameterInput.getText().toString().equals("")) ||
                        (initialColumnLengthInput.getText().toString().equals("")) ||
                        (initialDensityInput.getText().toString().equals("")) ||
                        (burdenInput.getText().toString().equals("")) ||
                        (spacingInput.getText().toString().equals("")) ||
                        (benchHeightInput.getText().toString().equals(""))){
                    resultView.setText("0");
                    return;
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            public void onTextChanged(CharSequence s, int start, int before, int count){}
        });

        /* Setup all editor actions */
        setupEditorActions();

        /* Returning view */
        return rootView;
    }


}
