/*
 * A blasting-design calculator screen: the user picks an explosive from a spinner and types hole
 * and bench dimensions, and text watchers on the input fields recompute derived values such as
 * stemming length, linear charge mass, column length, burden, spacing and sub-drill. The shared
 * update methods then refresh total powder factor, energy factor, scaled burden and mass of
 * explosive in hole. Values pass between steps only as text in the views: each update method
 * parses other views' current text, so results depend on the order of calls. Writing into a
 * watched field fires that field's watcher at once, so one edit can cascade through several
 * watchers. The calculate button checks that the required inputs are filled and hands their raw
 * text to the results tab.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.AppUtils;

import java.math.BigDecimal;
import java.util.Locale;

public class BlastingCalculatorActivity extends LocaleActivity {
    Spinner explosiveSpinner;
    EditText holeDiameterEditText;
    EditText stemmingLengthEditText;
    EditText burdenEditText;
    EditText explosiveDensityEditText;
    EditText airGapLengthEditText;
    EditText benchHeightEditText;
    EditText spacingEditText;
    EditText subDrillEditText;
    EditText relativeWeightStrengthEditText;
    EditText stemmingInHoleDiameterEditText;
    EditText spacingToBurdenEditText;
    EditText designPowderFactorEditText;
    /**
     * Takes focus at the end of resetFocus so that none of the real input fields keeps it.
     */
    EditText closeKeyboardEditText;

    /**
     * Derived values shown as "%.1f" text; the update methods parse this text back, so a blank or
     * non-numeric value here makes them throw.
     */
    TextView linearChargeMassTextView;
    TextView columnLengthAboveTextView;
    TextView totalPowderFactorTextView;
    TextView energyFactorTextView;
    TextView scaledBurdenTextView;
    TextView massOfExplosiveInHoleTextView;
    /**
     * A TextView used as a clickable button.
     */
    TextView shareResultButton;

    /**
     * Fills the spinner from a string array and attaches a listener that copies the chosen
     * explosive's density and relative weight strength into their input fields. The listener looks
     * up those two fields by id itself, because this method runs in onCreate before the activity's
     * fields are assigned. Any exception during setup is swallowed, leaving the spinner without
     * its adapter or listener.
     */
    private void setupExplosiveSpinner(View view) {
        try {
            String[] explosiveList = getResources().getStringArray(R.array.bme_explosives_array);

            explosiveSpinner = view.findViewById(R.id.explosiveListSpinner);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(view.getContext(),
                    android.R.layout.simple_spinner_item, explosiveList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            explosiveSpinner.setAdapter(adapter);

            final EditText densityEditText = (EditText) findViewById(R.id.BlastingCalculatorExplosiveDensityEditText);
            final EditText relativeWeightEditText = (EditText) findViewById(R.id.BlastingCalculatorRelativeWeightStrengthEditText);

            explosiveSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Positions 0 to 12 each map to a pair of density and RWS string resources;
                    // any other position leaves both fields unchanged.
                    int currentExplosiveIndex = explosiveSpinner.getSelectedItemPosition();

                    if (currentExplosiveIndex == 0) {
                        // Writing the density also fires the density watcher, once it is attached,
                        // which recomputes the linear charge mass and the results that use it.
                        densityEditText.setText(R.string.innofex_density);
                        relativeWeightEditText.setText(R.string.innofex_rws);
                    } else if (currentExplosiveIndex == 1) {
                        densityEditText.setText(R.string.innovex_100_density);
                        relativeWeightEditText.setText(R.string.innovex_100_rws);
                    } else if (currentExplosiveIndex == 2) {
                        densityEditText.setText(R.string.innovex_100c_density);
                        relativeWeightEditText.setText(R.string.innovex_100c_rws);
                    } else if (currentExplosiveIndex == 3) {
                        densityEditText.setText(R.string.innovex_204_density);
                        relativeWeightEditText.setText(R.string.innovex_204_rws);
                    } else if (currentExplosiveIndex == 4) {
                        densityEditText.setText(R.string.innovex_205_density);
                        relativeWeightEditText.setText(R.string.innovex_205_rws);
                    } else if (currentExplosiveIndex == 5) {
                        densityEditText.setText(R.string.innovex_206_density);
                        relativeWeightEditText.setText(R.string.innovex_206_rws);
                    } else if (currentExplosiveIndex == 6) {
                        densityEditText.setText(R.string.innovex_207_density);
                        relativeWeightEditText.setText(R.string.innovex_207_rws);
                    } else if (currentExplosiveIndex == 7) {
                        densityEditText.setText(R.string.innovex_ug_density);
                        relativeWeightEditText.setText(R.string.innovex_ug_rws);
                    } else if (currentExplosiveIndex == 8) {
                        densityEditText.setText(R.string.innovex_rg_density);
                        relativeWeightEditText.setText(R.string.innovex_rg_rws);
                    } else if (currentExplosiveIndex == 9) {
                        densityEditText.setText(R.string.pgan_density);
                        relativeWeightEditText.setText(R.string.pgan_rws);
                    } else if (currentExplosiveIndex == 10) {
                        densityEditText.setText(R.string.innopak_plus_density);
                        relativeWeightEditText.setText(R.string.innopak_plus_rws);
                    } else if (currentExplosiveIndex == 11) {
                        densityEditText.setText(R.string.innopak_super_density);
                        relativeWeightEditText.setText(R.string.innopak_super_rws);
                    } else if (currentExplosiveIndex == 12) {
                        densityEditText.setText(R.string.innopak_super_plus_density);
                        relativeWeightEditText.setText(R.string.innopak_super_plus_rws);
                    }
                    // The density watcher ran before the RWS above was written, so the energy
                    // factor is computed again with the new RWS.
                    try {
                        // An exception here, for example from an empty total powder factor, is
                        // swallowed and the energy factor keeps its old text.
                        updateEnergyFactor();
                    } catch (Exception e) { }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when the seven typed fields are non-empty and the spinner's selected item
     * has non-empty text. Text that is present but not a number still passes.
     */
    private boolean hasAllValues() {

        try {
            if (holeDiameterEditText.getText().toString().equals("")) return false;

            if (benchHeightEditText.getText().toString().equals("")) return false;

            if (burdenEditText.getText().toString().equals("")) return false;

            if (spacingEditText.getText().toString().equals("")) return false;

            if (subDrillEditText.getText().toString().equals("")) return false;

            if (stemmingLengthEditText.getText().toString().equals("")) return false;

            if (airGapLengthEditText.getText().toString().equals("")) return false;

            // If nothing is selected, getSelectedItem returns null and toString throws; the catch
            // below turns that into false.
            if (explosiveSpinner.getSelectedItem().toString().equals("")) return false;
        }
        catch (Exception e)
        {
            // The exception's text is shown to the user, and the method reports the inputs as
            // incomplete.
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Runs openResults only when hasAllValues passes; otherwise the user is asked to fill in all
     * values.
     */
    private void calculateIfValid() {
        try {
            if (hasAllValues()) {
                openResults();
            } else {
                Toast.makeText(this, getString(R.string.please_fill_in_all_values), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the window token of the root content view, so it works whatever view holds focus.
     * Failures are ignored.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        } catch (Exception e) {
        }
    }

    /**
     * Switches the tab host to its second tab, then sends the raw text of the seven inputs and the
     * explosive name to showResults. The strings are passed unparsed.
     */
    private void openResults() {
        try {
            // Any exception, including a null tab host, ends the whole method through the empty
            // catch, so no results are sent.
            BlastingCalculatorTabbedActivity.tabHost.setCurrentTab(1);

            String holeDiameterValue = holeDiameterEditText.getText().toString();
            String benchHeightValue = benchHeightEditText.getText().toString();
            String burdenValue = burdenEditText.getText().toString();
            String spacingValue = spacingEditText.getText().toString();
            String subDrillValue = subDrillEditText.getText().toString();
            String stemmingLengtheValue = stemmingLengthEditText.getText().toString();
            String airGaplengthValue = airGapLengthEditText.getText().toString();
            String selectedExplosive = explosiveSpinner.getSelectedItem().toString();

            BlastingCalculatorResultsActivity blastingCalculatorResultsActivity = new BlastingCalculatorResultsActivity();
            blastingCalculatorResultsActivity.showResults(holeDiameterValue, benchHeightValue, burdenValue, spacingValue, subDrillValue, stemmingLengtheValue, airGaplengthValue, selectedExplosive);
        } catch (Exception e) {
        }

    }

    /**
     * Removes focus from every input field and then gives it to closeKeyboardEditText. Call it
     * only after onCreate has assigned the fields, or it throws NullPointerException.
     */
    private void resetFocus() {
        holeDiameterEditText.clearFocus();
        stemmingLengthEditText.clearFocus();
        burdenEditText.clearFocus();
        explosiveDensityEditText.clearFocus();
        airGapLengthEditText.clearFocus();
        benchHeightEditText.clearFocus();
        spacingEditText.clearFocus();
        spacingEditText.clearFocus();
        subDrillEditText.clearFocus();
        relativeWeightStrengthEditText.clearFocus();
        stemmingInHoleDiameterEditText.clearFocus();
        spacingToBurdenEditText.clearFocus();
        designPowderFactorEditText.clearFocus();
        closeKeyboardEditText.requestFocus();
    }

    // Button onClick
    public void OnBlastingCalculatorCalculateButton_Click(View view) {
        // Both steps catch their own exceptions, so a failed keyboard hide does not stop the
        // calculation.
        hideKeyboard();
        calculateIfValid();
    }

    @Override
    public void updateLocale() {
        try
        {
            // Reads the stored language code from the private "CommonPrefs" preferences and
            // applies it as the default locale and the base resources' configuration. The
            // watchers' French checks compare the configuration locale's string with "fr", so only
            // a stored value that yields exactly "fr" selects their second formulas.
            SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
            String lang = prefs.getString("Language", "");
            Log.e("Loadlocale lang", lang);
            // With the empty default, the locale has an empty language.
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            Log.e("locale", locale.toString());
        }
        catch (Exception e)
        {
            Toast.makeText(this,"Error loading locale",Toast.LENGTH_LONG).show();
            Log.e("exception ", e.toString());
        }
    }
    
    /**
     * Computes burden = sqrt(columnLengthAbove × linearChargeMass / (designPowderFactor ×
     * benchHeight) / spacingToBurden) and writes it, to one decimal, into the burden field.
     * Example: column length 10, linear charge mass 5, design powder factor 1, bench height 12.5
     * and spacing-to-burden 1 give sqrt(4) = 2, shown as "2.0".
     */
    public void updateBurden() {
        
        // Empty text, and for the typed fields a lone ".", is read as 0. Any other non-numeric
        // text makes parseFloat throw NumberFormatException. This method does not catch it, so the
        // exception passes to the caller.
        String linearChargeMass = linearChargeMassTextView.getText().toString().isEmpty() ? "0" :  linearChargeMassTextView.getText().toString();
        // The two output views are read as displayed; they are only guarded for empty text, not
        // for ".".
        float linearChargeMass_val = Float.parseFloat(linearChargeMass);

        String columnLengthAbove = columnLengthAboveTextView.getText().toString().isEmpty() ? "0" : columnLengthAboveTextView.getText().toString();
        float columnLengthAbove_val = Float.parseFloat(columnLengthAbove);

        String benchHeight = benchHeightEditText.getText().toString().isEmpty() || benchHeightEditText.getText().toString().equals(".") ? "0" : benchHeightEditText.getText().toString();
        float benchHeight_val = Float.parseFloat(benchHeight);
        
        String designPowderFactor = designPowderFactorEditText.getText().toString().isEmpty() || designPowderFactorEditText.getText().toString().equals(".") ? "0" : designPowderFactorEditText.getText().toString();
        float designPowderFactor_val = Float.parseFloat(designPowderFactor);

        String spacingToBurden = spacingToBurdenEditText.getText().toString().isEmpty() || spacingToBurdenEditText.getText().toString().equals(".") ? "0" : spacingToBurdenEditText.getText().toString();
        float spacingToBurden_val = Float.parseFloat(spacingToBurden);

        // A zero divisor gives Infinity and 0/0 gives NaN in float arithmetic, so no exception is
        // thrown here; a negative radicand also gives NaN.
        float burdenFloat = (float)Math.pow(columnLengthAbove_val * linearChargeMass_val / (designPowderFactor_val * benchHeight_val) / spacingToBurden_val, 0.5);

        // Infinite and NaN results both show "0", for example when spacing-to-burden is still
        // empty and so read as 0.
        if (Float.isNaN(burdenFloat) || Float.isInfinite(burdenFloat))
        {
            // Writing the burden fires the burden watcher, which recomputes spacing, sub-drill and
            // the four results from the new value.
            burdenEditText.setText("0");
        }
        else
        {
            burdenEditText.setText(String.format(Locale.US, "%.1f", burdenFloat));
        }
    }
    
    /**
     * Energy factor = RWS / 100 × total powder factor. Example: RWS 100 and total powder factor
     * 0.8 give 0.8. It reads the total powder factor text, so updateTotalPowderFactor must run
     * first; empty or non-numeric text in either field throws NumberFormatException to the caller.
     */
    public void updateEnergyFactor()
    {
        float rws = Float.parseFloat(relativeWeightStrengthEditText.getText().toString());
        float totalPowderFactor = Float.parseFloat(totalPowderFactorTextView.getText().toString());
        float energyFactor = (rws / 100) * totalPowderFactor;

        energyFactorTextView.setText(String.format(Locale.US, "%.1f", energyFactor));
    }

    /**
     * Mass = (column length above + sub-drill) × linear charge mass. Example: (6.0 + 0.9) × 10.0 =
     * 69, shown as "69.0". There is no guard for empty text, so callers wrap it in try.
     */
    public void updateMassOfExplosive() 
    {
        float linearChargeMass = Float.parseFloat(linearChargeMassTextView.getText().toString());
        float columnLengthAbove = Float.parseFloat(columnLengthAboveTextView.getText().toString());
        float subDrill = Float.parseFloat(subDrillEditText.getText().toString());
        float massOfExplosive = (columnLengthAbove +subDrill) * linearChargeMass;

        massOfExplosiveInHoleTextView.setText(String.format(Locale.US, "%.1f",massOfExplosive));
    }

    /**
     * Total powder factor = (column length above + sub-drill) × linear charge mass / (burden ×
     * spacing × bench height). Example: (6 + 0.9) × 10 / (3 × 3.5 × 10) = 69 / 105 ≈ 0.657, shown
     * as "0.7".
     */
    public void updateTotalPowderFactor()
    {
        float columnLengthAbove = Float.parseFloat(columnLengthAboveTextView.getText().toString());
        float subDrill = Float.parseFloat(subDrillEditText.getText().toString());
        float linearChargeMass = Float.parseFloat(linearChargeMassTextView.getText().toString());
        float burden = Float.parseFloat(burdenEditText.getText().toString());
        float spacing = Float.parseFloat(spacingEditText.getText().toString());
        float benchHeight = Float.parseFloat(benchHeightEditText.getText().toString());
        // Division by zero here yields Infinity or NaN rather than an exception, so the check
        // below only chooses what is displayed.
        float totalPowderFactor = (columnLengthAbove + subDrill) * linearChargeMass / (burden * spacing * benchHeight);

        if (burden == 0 || spacing == 0 || benchHeight == 0)
        {
            totalPowderFactorTextView.setText("0");
        }
        else
        {
            totalPowderFactorTextView.setText(String.format(Locale.US, "%.1f",totalPowderFactor));
        }
    }

    /**
     * Scaled burden = burden / sqrt(linear charge mass). Example: burden 3 and linear charge mass
     * 9 give 3 / 3 = 1, shown as "1.0". A zero in either input shows "0" instead.
     */
    public void updateScaledBurden()
    {
        float burden = Float.parseFloat(burdenEditText.getText().toString());
        float linearChargeMass = Float.parseFloat(linearChargeMassTextView.getText().toString());
        float kb = (float)(burden / Math.sqrt(linearChargeMass));

        if (burden == 0.0f || linearChargeMass == 0.0f)
        {
            scaledBurdenTextView.setText("0");
        }
        else
        {
            scaledBurdenTextView.setText(String.format(Locale.US, "%.1f",kb));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blasting_calculator);

        // The spinner is set up before the field lookups below; its listener relies only on its
        // own lookups until it first fires.
        setupExplosiveSpinner(findViewById(android.R.id.content));

        holeDiameterEditText = (EditText) findViewById(R.id.BlastingCalculatorHoleDiameterEditText);
        stemmingLengthEditText = (EditText) findViewById(R.id.BlastingCalculatorStemmingLength);
        burdenEditText = (EditText) findViewById(R.id.BlastingCalculatorBurdenEditText);
        explosiveDensityEditText = (EditText) findViewById(R.id.BlastingCalculatorExplosiveDensityEditText);
        linearChargeMassTextView = (TextView) findViewById(R.id.BlastingCalculatorLinearChargeMassEditText);
        airGapLengthEditText = (EditText) findViewById(R.id.BlastingCalculatorAirGapLengthEditText);
        benchHeightEditText = (EditText) findViewById(R.id.BlastingCalculatorBenchHeightEditText);
        subDrillEditText = (EditText) findViewById(R.id.BlastingCalculatorSubDrillEditText);
        spacingEditText = (EditText) findViewById(R.id.BlastingCalculatorSpacingEditText);
        columnLengthAboveTextView = (TextView) findViewById(R.id.BlastingCalculatorCoulmnLengthAboveEditText);
        totalPowderFactorTextView = (TextView) findViewById(R.id.BlastingCalculatorTotalPowderFactorEditText);
        relativeWeightStrengthEditText = (EditText) findViewById(R.id.BlastingCalculatorRelativeWeightStrengthEditText);
        energyFactorTextView = (TextView) findViewById(R.id.BlastingCalculatorEnergyFactorEditText);
        scaledBurdenTextView = (TextView) findViewById(R.id.BlastingCalculatorScaledBurdenEditText);
        massOfExplosiveInHoleTextView = (TextView) findViewById(R.id.BlastingCalculatorMassOfExplosiveInholeEditText);
        stemmingInHoleDiameterEditText = (EditText) findViewById(R.id.BlastingCalculatorStemmingInHoleDiameterEditText);
        spacingToBurdenEditText = (EditText) findViewById(R.id.BlastingCalculatorspacingtoBurdenEditText);
        designPowderFactorEditText = (EditText) findViewById(R.id.BlastingCalculatorDesignPowderFactorEditText);
        closeKeyboardEditText = (EditText) findViewById(R.id.close_keyboard_tv);
        shareResultButton = (TextView) findViewById(R.id.share_result_btn);

        // Clearing focus and hiding the keyboard right after layout keeps the soft keyboard from
        // opening on the first input field.
        resetFocus();
        AppUtils.hideKeyboard(getCurrentFocus(), this);

        // The click handler only resets focus and hides the keyboard; it computes and sends
        // nothing.
        shareResultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Call resetFocus() to clear any focused edit texts
                resetFocus();
                // Hide the keyboard
                AppUtils.hideKeyboard(v, BlastingCalculatorActivity.this);
            }
        });


        // Each change to the design powder factor recomputes the burden, and the burden write then
        // cascades through the burden watcher.
        designPowderFactorEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateBurden();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Works the same way as the design powder factor watcher, since updateBurden divides by
        // both values.
        spacingToBurdenEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateBurden();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Recomputes stemming length and linear charge mass from the hole diameter, then refreshes
        // the four results.
        holeDiameterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) 
            { 
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The zeros are written first. Writing "0" to the burden fires the burden
                    // watcher, and parsing the empty diameter below then throws, so for empty text
                    // the rest of this block is skipped and the exception is only logged.
                    if (holeDiameterEditText.getText().toString().isEmpty() || holeDiameterEditText.getText().toString() == null){
                        stemmingLengthEditText.setText("0");
                        burdenEditText.setText("0");
                        linearChargeMassTextView.setText("0");
                        scaledBurdenTextView.setText("0");
                    }

                    float stemmingLength = 0;
                    float linearChargeMass = 0;

                    float holeDiameter = Float.valueOf(holeDiameterEditText.getText().toString());
                    float stemmingLengthFactor = Float.valueOf(stemmingInHoleDiameterEditText.getText().toString());
                    float explosiveDensity = Float.valueOf(explosiveDensityEditText.getText().toString());
                    // Only a configuration locale whose string equals Locale.FRENCH's ("fr")
                    // selects the second pair of formulas.
                    boolean isFrench = getResources().getConfiguration().locale.toString().equals(Locale.FRENCH.toString());

                    if (!isFrench)
                    {
                        // Example: stemming factor 20 and diameter 100 give 20 × 100 / 1000 = 2,
                        // shown as "2.0".
                        stemmingLength = stemmingLengthFactor * holeDiameter / 1000;
                        // Passes the float through a BigDecimal plain string and back before
                        // formatting.
                        stemmingLength = Float.parseFloat(BigDecimal.valueOf(stemmingLength).toPlainString());
                        // Example: density 1.2 and diameter 100 give 1.2 × 10000 / 1273 ≈ 9.43,
                        // shown as "9.4".
                        linearChargeMass = explosiveDensity * (float) Math.pow(holeDiameter, 2) / 1273;
                        
                    }
                    else
                    {
                        // Example: stemming factor 20 and diameter 4 give 20 × 4 / 12 ≈ 6.67,
                        // shown as "6.7".
                        stemmingLength = stemmingLengthFactor * holeDiameter / 12;
                        double convertedDensity = explosiveDensity / 62.428;
                        double squaredDiameter = Math.pow(holeDiameter * 25.4, 2);
                        // Example: density 75 gives 75 / 62.428 ≈ 1.2014, diameter 4 gives (4 ×
                        // 25.4)² = 10322.56, and 1.2014 × 10322.56 / 1273 × 0.671969 ≈ 6.55, shown
                        // as "6.5".
                        linearChargeMass = (float) (convertedDensity * squaredDiameter / 1273 * 0.671969);
                        
                    }

                    stemmingLengthEditText.setText(String.format(Locale.US,"%.1f", stemmingLength));
                    linearChargeMassTextView.setText(String.format(Locale.US,"%.1f", linearChargeMass));
                    
                    // The total powder factor is refreshed before the energy factor because
                    // updateEnergyFactor parses its text.
                    updateTotalPowderFactor();
                    updateEnergyFactor();
                    updateScaledBurden();
                    updateMassOfExplosive();
                } catch (Exception e) {
                    Log.e("exception", e.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Recomputes only the linear charge mass when the density changes, including when the
        // spinner writes a preset density.
        explosiveDensityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields must hold text other than a lone ".". Otherwise the linear charge mass
                // is shown as "0".
                if (!holeDiameterEditText.getText().toString().isEmpty() && !holeDiameterEditText.getText().toString().equals(".")
                        && !explosiveDensityEditText.getText().toString().isEmpty() && !explosiveDensityEditText.getText().toString().equals(".")) {
                    float holeDiameter = Float.valueOf(holeDiameterEditText.getText().toString());
                    float explosiveDensity = Float.valueOf(explosiveDensityEditText.getText().toString());
                    float conversionFactor = 1;

                    // Example: diameter 100 and density 1.2 give (100 / 1000)² = 0.01 and 1.2 ×
                    // 1000 = 1200, so 1200 × 0.01 / 1.273 ≈ 9.43, shown as "9.4", the same as the
                    // hole-diameter watcher gives for these inputs.
                    if (!getResources().getConfiguration().locale.toString().equals(Locale.FRENCH.toString())) {
                        conversionFactor = 1000;
                        holeDiameter = (float) Math.pow(holeDiameter / conversionFactor, 2);
                        explosiveDensity *= conversionFactor;
                    } else {
                        // Example: diameter 4 and density 75 give (4 / 12)² ≈ 0.1111, and 75 ×
                        // 0.1111 / 1.273 ≈ 6.55, shown as "6.5", matching the hole-diameter
                        // watcher's second branch to one decimal.
                        holeDiameter = (float) Math.pow(holeDiameter / 12, 2);
                        explosiveDensity *= conversionFactor;
                    }

                    float linearChargeMass = (explosiveDensity * holeDiameter / 1.273f);
                    linearChargeMassTextView.setText(String.format(Locale.US,"%.1f", linearChargeMass));

                    // Exceptions from the four refreshes are swallowed, so a blank dependency
                    // leaves those results unchanged.
                    try {
                        updateTotalPowderFactor();
                        updateEnergyFactor();
                        updateScaledBurden();
                        updateMassOfExplosive();
                    } catch (Exception e) { }
                }
                else {
                    // Writing "0" does not refresh the dependent results here, so they keep values
                    // computed from the old linear charge mass.
                    linearChargeMassTextView.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Recomputes only the stemming length from the stemming factor and the hole diameter, then
        // refreshes the four results.
        stemmingInHoleDiameterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                try {
                    // After "0" is written, parsing the empty factor below throws and the empty
                    // catch ends the handler, so the results are not refreshed.
                    if (stemmingInHoleDiameterEditText.getText().toString().isEmpty() || stemmingInHoleDiameterEditText.getText().toString() == null ){
                        stemmingLengthEditText.setText("0");
                    }

                    float stemmingLength = 0;

                    float holeDiameter = Float.valueOf(holeDiameterEditText.getText().toString());
                    float stemmingLengthFactor = Float.valueOf(stemmingInHoleDiameterEditText.getText().toString());
                    boolean isFrench = getResources().getConfiguration().locale.toString().equals(Locale.FRENCH.toString());

                    if (!isFrench)
                    {
                        // Example: diameter 100 and factor 20 give 100 × 20 / 1000.0 = 2.0, shown
                        // as "2.0".
                        double rawStemmingLength = holeDiameter * stemmingLengthFactor / 1000.0;
                        stemmingLength = Float.parseFloat(BigDecimal.valueOf(rawStemmingLength).toPlainString());
                    }
                    else
                    {
                        // Example: diameter 4 and factor 20 give 4 × 20 / 12 ≈ 6.67, shown as
                        // "6.7".
                        stemmingLength = holeDiameter * stemmingLengthFactor / 12;
                    }

                    stemmingLengthEditText.setText(String.format(Locale.US,"%.1f",stemmingLength));

                    updateTotalPowderFactor();
                    updateEnergyFactor();
                    updateScaledBurden();
                    updateMassOfExplosive();
                } catch (Exception e) { }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Derives spacing and sub-drill from the burden with fixed ratios, then refreshes the four
        // results. This runs both for typed burdens and for those written by updateBurden.
        burdenEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Writing the zeros happens before the parse; an empty burden then throws at
                    // the parse and the empty catch skips the rest.
                    if (burdenEditText.getText().toString().isEmpty() || burdenEditText.getText().toString() == null){
                        spacingEditText.setText("0");
                        subDrillEditText.setText("0");
                    }
                    double burden = Double.valueOf(burdenEditText.getText().toString());
                    double burdenRatio = 1.15;
                    double subDrillRatio = 0.3;

                    // Example: burden 4 gives spacing 4 × 1.15 = 4.6 and sub-drill 4 × 0.3 = 1.2,
                    // shown as "4.6" and "1.2".
                    spacingEditText.setText(String.format(Locale.US,"%.1f",burden * burdenRatio));
                    subDrillEditText.setText(String.format(Locale.US,"%.1f",burden * subDrillRatio));

                    updateTotalPowderFactor();
                    updateEnergyFactor();
                    updateScaledBurden();
                    updateMassOfExplosive();
                } catch (Exception e) { }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Recomputes column length above from bench height, stemming length and air gap, refreshes
        // the results and finally recomputes the burden.
        benchHeightEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                try {
                    // Writing "0" to the air gap fires the air-gap watcher before this handler
                    // continues.
                    if (airGapLengthEditText.getText().toString().isEmpty() || airGapLengthEditText.getText().toString() == null ){
                        airGapLengthEditText.setText("0");
                    }
                    // Writing "0" into the bench height re-enters this same watcher with the new
                    // text before the outer call carries on.
                    if (benchHeightEditText.getText().toString().isEmpty() || benchHeightEditText.getText().toString() == null ){
                        benchHeightEditText.setText("0");
                    }
                    if (stemmingLengthEditText.getText().toString().isEmpty() || stemmingLengthEditText.getText().toString() == null ){
                        stemmingLengthEditText.setText("0");
                    }
                    double airGapLength = Double.valueOf(airGapLengthEditText.getText().toString());
                    double benchHeight = Double.valueOf(benchHeightEditText.getText().toString());
                    double stemmingLength = Double.valueOf(stemmingLengthEditText.getText().toString());
                    // Example: bench height 12, stemming 2 and air gap 0 give 12 − 2 − 0 = 10,
                    // shown as "10.0".
                    double columnLengthAbove = benchHeight - stemmingLength - airGapLength;

                    // Looks up the same view as columnLengthAboveTextView.
                    TextView columnLengthAboveEditText = (TextView) findViewById(R.id.BlastingCalculatorCoulmnLengthAboveEditText);
                    columnLengthAboveEditText.setText(String.format(Locale.US, "%.1f", columnLengthAbove));

                    updateTotalPowderFactor();
                    updateEnergyFactor();
                    updateScaledBurden();
                    updateMassOfExplosive();
                    // Runs last so that it uses the column length written above; its burden write
                    // cascades through the burden watcher once more.
                    updateBurden();
                } catch (Exception e) { }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Recomputes column length above the same way as the bench-height watcher and refreshes
        // the four results, but unlike that watcher it does not call updateBurden.
        airGapLengthEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                try {
                    if (airGapLengthEditText.toString() == null || airGapLengthEditText.toString().isEmpty() ){
                        return;
                    }
                    if (benchHeightEditText.toString() == null || benchHeightEditText.toString().isEmpty() ){
                        return;
                    }
                    if (stemmingLengthEditText.toString() == null || stemmingLengthEditText.toString().isEmpty()){
                        return;
                    }
                    if (subDrillEditText.toString() == null || subDrillEditText.toString().isEmpty()){
                        return;
                    }
                    // Empty or "." text in any of the three fields throws here, and the empty
                    // catch leaves the column length unchanged.
                    double airGapLength = Double.valueOf(airGapLengthEditText.getText().toString());
                    double benchHeight = Double.valueOf(benchHeightEditText.getText().toString());
                    double stemmingLength = Double.valueOf(stemmingLengthEditText.getText().toString());
                    double columnLengthAbove = benchHeight - stemmingLength - airGapLength;

                    TextView columnLengthAboveEditText = (TextView) findViewById(R.id.BlastingCalculatorCoulmnLengthAboveEditText);
                    columnLengthAboveEditText.setText(String.format(Locale.US, "%.1f", columnLengthAbove));

                    updateTotalPowderFactor();
                    updateEnergyFactor();
                    updateScaledBurden();
                    updateMassOfExplosive();

                } catch (Exception e) { }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_blasting_calculator, menu);
        return true;
    }

    /**
     * The settings item is consumed without any action; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
