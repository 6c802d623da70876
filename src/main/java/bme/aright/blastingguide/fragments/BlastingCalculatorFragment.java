/*
 * Collects blast-hole design inputs and keeps a set of derived results (linear charge, stemming
 * and column lengths, explosive mass, powder and energy factors, burden, spacing, subdrill, scaled
 * burden, total depth) current while the user types, then hands every value as text to a result
 * fragment. Each of the twelve input fields and five of the result views carries a TextWatcher
 * that reads the views' current text, recomputes dependents and writes them back with setText,
 * which fires further watchers, so one edit ripples along a chain. The language string read in
 * onCreateView picks imperial formulas when it equals the French locale string and metric ones
 * otherwise. Values live only as view text; most compute methods parse empty or "." as zero and
 * write "0" for a NaN or infinite result.
 */
package bme.aright.blastingguide.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;
import bme.aright.blastingguide.utility.AppUtils;
import bme.aright.blastingguide.utility.EncryptedPrefs;

import java.util.Locale;

/**
 * Implements OnFocusChangeListener itself so a single onFocusChange handles the focus tint of
 * every input field registered in onCreateView.
 */
public class BlastingCalculatorFragment extends android.support.v4.app.Fragment implements View.OnFocusChangeListener{

    /**
     * Input fields and result views, all assigned in onCreateView from the inflated layout; the
     * compute methods read and write their text directly, so they depend on onCreateView having
     * run first.
     */
    EditText relativeWeightStrengthEditText;
    EditText spacingEditText;
    EditText burdenEditText;
    EditText airGapEditText;
    EditText stemmingInHoleEditText;
    EditText subDrillEditText;
    EditText benchHeightEditText;
    EditText holeDiameterEditText;
    /**
     * Result views are written by the compute methods and zeroed by clearAllInputs; several also
     * carry their own watchers that pass a change on to further results.
     */
    TextView columnLengthAboveTextView;
    TextView columnLengthWithoutGradeTextView;
    TextView totalPowderFactorTextView;
    TextView scaledBurdenTextView;
    TextView linearChargeMassTextView;
    /**
     * Kept so setupExplosiveSpinner can look up the spinner from the layout inflated in
     * onCreateView.
     */
    private View rootView;
    EditText stemmingLengthEditText;
    EditText explosiveDensityEditText;
    /**
     * Text of each field as captured in beforeTextChanged. afterTextChanged compares the new text
     * with it and skips recomputation when setText rewrote the same string, which stops repeated
     * cascades. They start null and are compared only after beforeTextChanged has filled them for
     * the same change.
     */
    private String lastHoleDiameterText;
    private String lastExplosiveDensityText;
    private String lastBurdenText;
    private String lastRwsText;
    private String lastSpacingText;
    private String lastBenchHeightText;
    private String lastAirGapText;
    private String lastSubDrillText;
    private String lastStemmingInHoleText;
    private String lastStemmingLengthText;
    private String lastDesignPowderFactorText;
    private String lastSpacingToBurdenText;
    private String lastColumnLengthAboveText;
    private String lastPowderFactorText;
    private String lastLinearChargeText;

    /**
     * Both inputs feed the burden calculations; the spacing-to-burden ratio also drives
     * computeSpacing.
     */
    EditText spacingToBurdenEditText;
    EditText designPowderFactorEditText;

    /**
     * Its selection fills the density and RWS fields, and its selected item text is sent to the
     * result fragment as the explosive name.
     */
    Spinner explosiveSpinner;

    /**
     * Focus sink: clearAllFocus gives it focus so that none of the input fields remains focused.
     */
    EditText closeKeyboardEditText;
    /**
     * Clicking this card validates the inputs and opens the result screen through the listener set
     * in onCreateView.
     */
    private CardView shareResultCard;
    private TextView clearButton;
    TextView energyFactorTextView;
    TextView massOfExplosiveInHoleTextView;

    /**
     * Locale.FRENCH.toString() is "fr"; the stored language is compared with it to choose the
     * imperial formulas, half-rounding and the decimal-point rule for hole diameter.
     */
    String frenchLocale = Locale.FRENCH.toString();

    TextView totalDepthTextView;
    /**
     * Read once per onCreateView, so a language change takes effect only when the view is rebuilt.
     */
    private String currentLanguage;

    @Override
    public void onResume() {
        super.onResume();
        //Collapse the keyboard if it was open
        AppUtils.hideKeyboard(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //Inflate the view from the layout
        rootView = inflater.inflate(R.layout.fragment_blasting_calculator, container, false);

        // Read before any watcher is attached, since every watcher and several compute methods
        // branch on this value.
        currentLanguage = EncryptedPrefs.readDecrypted("Language");

        //Reference TextViews and set listeners


        //region References
        holeDiameterEditText = (EditText) rootView.findViewById(R.id.BlastingCalculatorHoleDiameterEditText);
        stemmingLengthEditText = (EditText)rootView.findViewById(R.id.BlastingCalculatorStemmingLength);
        burdenEditText = (EditText)rootView.findViewById(R.id.BlastingCalculatorBurdenEditText);
        explosiveDensityEditText = (EditText)rootView.findViewById(R.id.BlastingCalculatorExplosiveDensityEditText);
        linearChargeMassTextView = (TextView)rootView.findViewById(R.id.BlastingCalculatorLinearChargeMassEditText);
        airGapEditText = (EditText)rootView.findViewById(R.id.BlastingCalculatorAirGapLengthEditText);
        benchHeightEditText = (EditText)rootView.findViewById(R.id.BlastingCalculatorBenchHeightEditText);
        subDrillEditText = (EditText)rootView.findViewById(R.id.BlastingCalculatorSubDrillEditText);
        spacingEditText = (EditText)rootView.findViewById(R.id.BlastingCalculatorSpacingEditText);
        columnLengthAboveTextView = (TextView)rootView.findViewById(R.id.BlastingCalculatorCoulmnLengthAboveEditText);
        columnLengthWithoutGradeTextView = (TextView)rootView.findViewById(R.id.BlastingCalculatorCoulmnLengthWithoutGrade);
        totalPowderFactorTextView = (TextView)rootView.findViewById(R.id.BlastingCalculatorTotalPowderFactorEditText);
        relativeWeightStrengthEditText = (EditText)rootView.findViewById(R.id.BlastingCalculatorRelativeWeightStrengthEditText);
        energyFactorTextView = (TextView)rootView.findViewById(R.id.BlastingCalculatorEnergyFactorEditText);
        scaledBurdenTextView = (TextView)rootView.findViewById(R.id.BlastingCalculatorScaledBurdenEditText);
        massOfExplosiveInHoleTextView = (TextView)rootView.findViewById(R.id.BlastingCalculatorMassOfExplosiveInholeEditText);
        stemmingInHoleEditText = (EditText)rootView.findViewById(R.id.BlastingCalculatorStemmingInHoleDiameterEditText);
        spacingToBurdenEditText = (EditText)rootView.findViewById(R.id.BlastingCalculatorspacingtoBurdenEditText);
        designPowderFactorEditText = (EditText)rootView.findViewById(R.id.BlastingCalculatorDesignPowderFactorEditText);
        totalDepthTextView = (TextView)rootView.findViewById(R.id.BlastingCalculatorTotalDepth);
        closeKeyboardEditText = (EditText)rootView.findViewById(R.id.close_keyboard_tv);
        TextView shareResultButton = (TextView)rootView.findViewById(R.id.share_result_btn);
        shareResultCard = (CardView)rootView.findViewById(R.id.share_result);
        clearButton = (TextView) rootView.findViewById(R.id.clear);
        // Clearing writes into the fields, so their watchers recompute the dependent results from
        // the emptied values.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAllInputs();
            }
        });
        // After the lookups: a spinner selection may fill the density and RWS fields at once.
        setupExplosiveSpinner();

        //endregion

        explosiveDensityEditText.setOnFocusChangeListener(this);
        // All inputs share this fragment as focus listener; onFocusChange maps the view id back to
        // its field.
        relativeWeightStrengthEditText.setOnFocusChangeListener(this);
        holeDiameterEditText.setOnFocusChangeListener(this);
        benchHeightEditText.setOnFocusChangeListener(this);
        stemmingInHoleEditText.setOnFocusChangeListener(this);
        stemmingLengthEditText.setOnFocusChangeListener(this);
        airGapEditText.setOnFocusChangeListener(this);
        designPowderFactorEditText.setOnFocusChangeListener(this);
        spacingToBurdenEditText.setOnFocusChangeListener(this);
        burdenEditText.setOnFocusChangeListener(this);
        spacingToBurdenEditText.setOnFocusChangeListener(this);
        subDrillEditText.setOnFocusChangeListener(this);
        spacingEditText.setOnFocusChangeListener(this);


        // getInstance(false, true) accepts digits and a decimal point but no sign;
        // getInstance(false, false) accepts digits only, so RWS, hole diameter and
        // stemming-in-hole take whole numbers here.
        explosiveDensityEditText.setKeyListener(DigitsKeyListener.getInstance(false, true));
        relativeWeightStrengthEditText.setKeyListener(DigitsKeyListener.getInstance(false, false));
        holeDiameterEditText.setKeyListener(DigitsKeyListener.getInstance(false, false));
        benchHeightEditText.setKeyListener(DigitsKeyListener.getInstance(false, true));
        stemmingInHoleEditText.setKeyListener(DigitsKeyListener.getInstance(false, false));
        stemmingLengthEditText.setKeyListener(DigitsKeyListener.getInstance(false, true));
        airGapEditText.setKeyListener(DigitsKeyListener.getInstance(false, true));
        designPowderFactorEditText.setKeyListener(DigitsKeyListener.getInstance(false, true));
        spacingToBurdenEditText.setKeyListener(DigitsKeyListener.getInstance(false, true));
        burdenEditText.setKeyListener(DigitsKeyListener.getInstance(false, true));
        spacingEditText.setKeyListener(DigitsKeyListener.getInstance(false, true));
        subDrillEditText.setKeyListener(DigitsKeyListener.getInstance(false, true));

        // In imperial mode the hole diameter may also take a decimal point; this must come after
        // the digits-only listener set above, since the later setKeyListener replaces the earlier
        // one.
        if (currentLanguage.equals(frenchLocale))
        {
            holeDiameterEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        }


        shareResultCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Focus is cleared first so each onFocusChange(false) paints its gray tint before
                // highlightEmptyFields paints empty fields red; in the other order the red on a
                // field that held focus would be turned back to gray.
                clearAllFocus();

                AppUtils.hideKeyboard(view, MainActivity.instance);


                // Marks empty fields red, then calculate checks the same fields again and either
                // opens the result screen or shows a toast.
                highlightEmptyFields();
                calculate();
            }
        });

        //region TEXTWATCHERS

        //region Watchers for the textViews, update results live


        columnLengthWithoutGradeTextView.addTextChangedListener(new TextWatcher() {
            // This watcher keeps no previous text, so every setText on the column length, even
            // with an unchanged value, recomputes the explosive mass and whatever follows from it.
            public void afterTextChanged(Editable s) {
                //updateExplosiveMass
                computeExplosiveMassInHole();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Explosive mass feeds the powder factor, using the imperial or metric volume; the
        // powder-factor view in turn feeds the energy factor, so this link extends the chain from
        // column length or linear charge down to energy factor.
        massOfExplosiveInHoleTextView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                //updatePowderFactor
                if (currentLanguage.equals(frenchLocale))
                    computePowderFactorImperial();
                else
                    computePowderFactorMetric();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        linearChargeMassTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Linear charge has three dependents: burden from powder load, scaled burden in
                // the current units, and explosive mass. The burden call here is the powder-load
                // one in both modes, while the input watchers use computeBurdenFromHoleDiameter in
                // imperial mode.
                if (!lastLinearChargeText.equals(editable.toString())) {
                    computeBurdenFromPowderLoad();
                    if (currentLanguage.equals(frenchLocale))
                        computeScaledBurdenFeet();
                    else
                        computeScaledBurden();

                    // Mass is recomputed after the burden update has already rippled through
                    // spacing, subdrill and powder factor, so it reflects the new linear charge
                    // whether or not the burden text changed.
                    computeExplosiveMassInHole();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastLinearChargeText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

        totalPowderFactorTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Powder factor affects only the energy factor; the guard skips a rewrite of the
                // same value.
                if (!lastPowderFactorText.equals(editable.toString()))
                {
                    if (currentLanguage.equals(frenchLocale))
                        computeEnergyFactorImperial();
                    else
                        computeEnergyFactorMetric();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastPowderFactorText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

        columnLengthAboveTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Column length above feeds burden from powder load only, in both unit modes.
                if (!lastColumnLengthAboveText.equals(editable.toString())) {
                    computeBurdenFromPowderLoad();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastColumnLengthAboveText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

        subDrillEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // restrictInputTo6x2 receives the raw text and the field on every change, before
                // the guard and any recomputation.
                AppUtils.restrictInputTo6x2(editable.toString(), subDrillEditText);

                if (!lastSubDrillText.equals(editable.toString())) {
                    // Subdrill changes column length without grade, which cascades to mass, powder
                    // factor and energy factor, and total depth.
                    computeColumnLengthWithoutGrade();
                    computeTotalDepth();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastSubDrillText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

        spacingEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                AppUtils.restrictInputTo6x2(editable.toString(), spacingEditText);
                // Spacing changes only the powder factor. Spacing itself is also written by
                // computeSpacing from burden and ratio, so a typed value lasts until burden or the
                // ratio changes.
                if (!lastSpacingText.equals(editable.toString())) {
                    if (currentLanguage.equals(frenchLocale))
                        computePowderFactorImperial();
                    else
                        computePowderFactorMetric();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastSpacingText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

        relativeWeightStrengthEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                AppUtils.restrictInputTo6x2(editable.toString(), relativeWeightStrengthEditText);

                // RWS changes only the energy factor, through the imperial or metric formula.
                if (!lastRwsText.equals(editable.toString())) {
                    if (currentLanguage.equals(frenchLocale))
                        computeEnergyFactorImperial();
                    else
                        computeEnergyFactorMetric();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastRwsText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

        stemmingLengthEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                AppUtils.restrictInputTo6x2(editable.toString(), stemmingLengthEditText);
                // Stemming length enters both column lengths; the column-above update then reaches
                // burden through its own watcher.
                if (!lastStemmingLengthText.equals(editable.toString())) {
                    computeColumnLengthAbove();
                    computeColumnLengthWithoutGrade();
                }

                // Sits outside the guard, so in imperial mode burden is recomputed on every change
                // event, including one that left the text unchanged.
                if (currentLanguage.equals(frenchLocale))
                    computeBurdenFromHoleDiameter();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastStemmingLengthText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

        designPowderFactorEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                AppUtils.restrictInputTo6x2(editable.toString(), designPowderFactorEditText);
                // Design powder factor re-derives burden: from hole geometry in imperial mode,
                // from linear charge and column length above in metric mode.
                if (!lastDesignPowderFactorText.equals(editable.toString())) {
                    if (currentLanguage.equals(frenchLocale))
                    {
                        computeBurdenFromHoleDiameter();

                    }
                    else
                    {
                        computeBurdenFromPowderLoad();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastDesignPowderFactorText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });



        spacingToBurdenEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                AppUtils.restrictInputTo6x2(editable.toString(), spacingToBurdenEditText);
                // The ratio first re-derives burden, whose own watcher calls computeSpacing only
                // when the burden text changes.
                if (!lastSpacingToBurdenText.equals(editable.toString())) {
                    if (currentLanguage.equals(frenchLocale))
                    {
                        computeBurdenFromHoleDiameter();
                    }
                    else
                    {
                        computeBurdenFromPowderLoad();
                    }

                    // Computed again here so spacing follows the new ratio even when the burden
                    // text comes out unchanged.
                    computeSpacing();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastSpacingToBurdenText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

        holeDiameterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Hole diameter goes through restrictInputTo5x3 rather than the 6x2 form used by
                // the other inputs.
                AppUtils.restrictInputTo5x3(editable.toString(), holeDiameterEditText);

                if (!lastHoleDiameterText.equals(editable.toString())) {

                    if (!currentLanguage.equals(frenchLocale)) {
                        // Metric mode recomputes stemming length and linear charge, which cascade
                        // on through their watchers; imperial mode also recomputes burden directly
                        // from the geometry. For example, metric diameter 102 with density 1.2
                        // gives a linear charge of 9.8, and that write triggers the linear-charge
                        // watcher.
                        computeStemmingLengthMetric();
                        computeLinearChargeMetric();
                    } else {
                        computeStemmingLengthFeet();
                        computeLinearChargeInch();
                        computeBurdenFromHoleDiameter();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastHoleDiameterText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });


        explosiveDensityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                AppUtils.restrictInputTo6x2(editable.toString(), explosiveDensityEditText);

                // Density enters the linear charge only; in imperial mode it also enters the
                // geometric burden formula directly.
                if (!lastExplosiveDensityText.equals(editable.toString())) {

                    if (!currentLanguage.equals(frenchLocale)) {
                        computeLinearChargeMetric();

                    } else {
                        computeLinearChargeInch();
                        // Runs after the linear charge write, whose watcher has already recomputed
                        // burden from powder load, so in imperial mode this geometric value is the
                        // one left in the burden field.
                        computeBurdenFromHoleDiameter();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastExplosiveDensityText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });


        stemmingInHoleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                AppUtils.restrictInputTo6x2(editable.toString(), stemmingInHoleEditText);

                // Stemming-in-hole scales with the hole diameter into stemming length, whose
                // watcher then updates the column lengths.
                if (!lastStemmingInHoleText.equals(editable.toString())) {
                    if (!currentLanguage.equals(frenchLocale)) {
                        computeStemmingLengthMetric();
                    } else {
                        computeStemmingLengthFeet();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastStemmingInHoleText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });


        burdenEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                AppUtils.restrictInputTo6x2(editable.toString(), burdenEditText);

                // Burden drives spacing, subdrill, scaled burden and powder factor in that order.
                if (!lastBurdenText.equals(editable.toString())) {
                    computeSpacing();
                    // Spacing is written before the powder factor call below, so that call reads
                    // the new spacing.
                    computeSubdrill();
                    if (currentLanguage.equals(frenchLocale))
                    {
                        computeScaledBurdenFeet();
                        computePowderFactorImperial();
                    }
                    else
                    {
                        computeScaledBurden();
                        computePowderFactorMetric();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastBurdenText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

        benchHeightEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                AppUtils.restrictInputTo6x2(editable.toString(), benchHeightEditText);

                // Bench height has the widest reach. Column lengths are computed first because the
                // metric burden formula reads column length above, and the powder factor then
                // reads the new burden.
                if (!lastBenchHeightText.equals(editable.toString())) {

                    //updateColumnLengthAbove
                    computeColumnLengthAbove();
                    //updateColumnLengthWithoutGrade
                    computeColumnLengthWithoutGrade();
                    //updateBurden and PowderFactor
                   if (currentLanguage.equals(frenchLocale))
                   {
                       // Imperial mode uses the geometric burden and the imperial volume for the
                       // powder factor.
                       computeBurdenFromHoleDiameter();
                       computePowderFactorImperial();
                   }
                   else
                   {
                       // Metric mode uses the burden from linear charge and column length above.
                       computeBurdenFromPowderLoad();
                       computePowderFactorMetric();
                   }


                    //updateTotalDepth
                    computeTotalDepth();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastBenchHeightText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

        airGapEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                AppUtils.restrictInputTo6x2(editable.toString(), airGapEditText);
                // Air gap enters both column lengths; as with stemming length, the imperial burden
                // call below runs outside the guard on every change event.
                if (!lastAirGapText.equals(editable.toString())) {
                    //updateColumnLengthAbove
                    computeColumnLengthAbove();
                    //updateColumnLengthWithoutGrade
                    computeColumnLengthWithoutGrade();
                }

                if (currentLanguage.equals(frenchLocale))
                    computeBurdenFromHoleDiameter();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastAirGapText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

        //endregion

        //endregion


        //Return the inflated view
        return rootView;
    }

    /**
     * Writes the title through MainActivity's static toolbarTitle each time the activity is
     * created around this fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Reset Toolbar Title
        MainActivity.toolbarTitle.setText("Acme Blasting Guide");
    }



    /**
     * The settings item is consumed without any action; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Public entry for the share card click; it only delegates to calculateAndShow.
     */
    public void calculate()
    {
        calculateAndShow();
    }



    /*Compute functions*/

    public void computeScaledBurdenFeet()
    {
        // Imperial scaled burden: burden divided by 3.28, over the square root of linear charge
        // times 1.4881, shown to one decimal. It parses with Float and chooses "0" by testing for
        // zero inputs rather than for NaN or infinity. Example: burden 9 and linear charge 6.5
        // give 9 / 3.28 = 2.744 over sqrt(9.673) = 3.110, so 0.882, shown as 0.9.
        float burden = Float.parseFloat((burdenEditText.getText().toString().equals(""))?"0":burdenEditText.getText().toString());
        // Spaces are removed before parsing, since Float.parseFloat throws on an embedded space.
        float linearCharge = Float.parseFloat((linearChargeMassTextView.getText().toString().replace(" ","").equals(""))?"0":linearChargeMassTextView.getText().toString().replace(" ",""));
        float scaledBurden = (float) (burden / 3.28 / Math.pow(linearCharge * 1.4881, 0.5));
        if ((burden!=0)&&(linearCharge!=0))
            scaledBurdenTextView.setText(String.format(Locale.US,"%.1f",scaledBurden));
        else
            scaledBurdenTextView.setText("0");
    }


    /**
     * Maps the focused or unfocused view back to its field by id; a view not listed leaves e null
     * and is ignored.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        EditText e = null;

        switch (view.getId())
        {
            case R.id.BlastingCalculatorSpacingEditText:
                e = spacingEditText;
                break;
            case R.id.BlastingCalculatorExplosiveDensityEditText:
                e = explosiveDensityEditText;
                break;
            case R.id.BlastingCalculatorBenchHeightEditText:
                e = benchHeightEditText;
                break;
            case R.id.BlastingCalculatorAirGapLengthEditText:
                e = airGapEditText;
                break;
            case R.id.BlastingCalculatorBurdenEditText:
                e = burdenEditText;
                break;
            case R.id.BlastingCalculatorDesignPowderFactorEditText:
                e = designPowderFactorEditText;
                break;
            case R.id.BlastingCalculatorHoleDiameterEditText:
                e = holeDiameterEditText;
                break;
            case R.id.BlastingCalculatorspacingtoBurdenEditText:
                e = spacingToBurdenEditText;
                break;
            case R.id.BlastingCalculatorSubDrillEditText:
                e = subDrillEditText;
                break;
            case R.id.BlastingCalculatorStemmingInHoleDiameterEditText:
                e = stemmingInHoleEditText;
                break;
            case R.id.BlastingCalculatorStemmingLength:
                e = stemmingLengthEditText;
                break;
            case R.id.BlastingCalculatorRelativeWeightStrengthEditText:
                e = relativeWeightStrengthEditText;
                break;
        }

        // Only the fields named in the switch get a focus tint.
        if (e!=null)
        {
            setFocusHighlight(e, hasFocus);
        }
    }

    /**
     * Tints the field's own background drawable with SRC_ATOP, blue while focused and gray
     * otherwise. This replaces any red from highlightEmptyFields, so an error tint lasts only
     * until the field's next focus change.
     */
    private void setFocusHighlight(EditText editText, boolean hasFocus)
    {
        Drawable background = editText.getBackground();

        if(!hasFocus){
            background.setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);
        }else {
            background.setColorFilter(getResources().getColor(R.color.active_blue), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Checks that every input and the spinner's selected text are non-empty; it does not check
     * that the text parses or that the results are finite.
     */
    private boolean areInputsValid()
    {
        try {

            if ((holeDiameterEditText.getText().toString().equals(""))||(benchHeightEditText.getText().toString().equals(""))||(burdenEditText.getText().toString().equals("")))
                return false;
            if ((spacingEditText.getText().toString().equals(""))|| (subDrillEditText.getText().toString().equals("")))
                return false;
            if  ((stemmingLengthEditText.getText().toString().equals(""))||(airGapEditText.getText().toString().equals("")))
                return false;
            if ((explosiveDensityEditText.getText().toString().isEmpty())||(relativeWeightStrengthEditText.getText().toString().isEmpty()))
                return false;
            if ((stemmingInHoleEditText.getText().toString().isEmpty()))
                return false;
            if ((designPowderFactorEditText.getText().toString().isEmpty())||(spacingToBurdenEditText.getText().toString().isEmpty()))
                return false;
            // An empty selected item text also counts as missing input.
            if ((explosiveSpinner.getSelectedItem().toString().equals("")))
                return false;
        }
        catch (Exception ex)
        {
            // Any exception raised while reading the views is shown as a long toast and counted as
            // invalid, so calculateAndShow then shows its fill-in message too.
            Toast.makeText(MainActivity.instance,ex.toString(),Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Imperial burden from geometry: density times (diameter × 25.4) squared times the charged
     * length (bench height minus stemming and air gap, over 3.28), divided by 1273 × ratio ×
     * (bench height / 3.28) × (design powder factor × 0.593276). The square root of that, times
     * 3.28, is written to the burden field, whose watcher then updates spacing, subdrill, scaled
     * burden and powder factor.
     */
    private void computeBurdenFromHoleDiameter() {
        Double explosiveDensity = Double.valueOf((explosiveDensityEditText.getText().toString().isEmpty()) || (explosiveDensityEditText.getText().toString().equals("."))
                ? "0" : explosiveDensityEditText.getText().toString());
        Double holeDiameter = Double.valueOf((holeDiameterEditText.getText().toString().isEmpty()) || (holeDiameterEditText.getText().toString().equals("."))
                ? "0" : holeDiameterEditText.getText().toString());
        Double stemmingLength = Double.valueOf((stemmingLengthEditText.getText().toString().isEmpty()) || (stemmingLengthEditText.getText().toString().equals("."))
                ? "0" : stemmingLengthEditText.getText().toString());
        Double benchHeight = Double.valueOf((benchHeightEditText.getText().toString().isEmpty()) || (benchHeightEditText.getText().toString().equals("."))
                ? "0" : benchHeightEditText.getText().toString());
        Double airGapLength = Double.valueOf((airGapEditText.getText().toString().isEmpty()) || (airGapEditText.getText().toString().equals("."))
                ? "0" : airGapEditText.getText().toString());
        Double spacingToBurden = Double.valueOf((spacingToBurdenEditText.getText().toString().isEmpty()) || (spacingToBurdenEditText.getText().toString().equals("."))
                ? "0" : spacingToBurdenEditText.getText().toString());
        Double powderFactor = Double.valueOf((designPowderFactorEditText.getText().toString().isEmpty()) || (designPowderFactorEditText.getText().toString().equals("."))
                ? "0" : designPowderFactorEditText.getText().toString());

        // A zero ratio, bench height or powder factor divides by zero and gives infinity or NaN,
        // and stemming plus air gap above bench height makes v negative so the root is NaN; each
        // case ends as "0".
        double v = (explosiveDensity * Math.pow((holeDiameter *25.4),2) * ((benchHeight - stemmingLength - airGapLength) / 3.28)) / (1273.0 * spacingToBurden * (benchHeight / 3.28) * (powderFactor * 0.593276));
        double burden = Math.pow(v,0.5);
        burden = burden *3.28;

        if ((!Double.isNaN(burden)) && (!Double.isInfinite(burden))) {
            // The one-decimal text is passed through AppUtils.roundToHalf before it is written.
            String roundedValue = AppUtils.roundToHalf(String.format(Locale.US, "%.1f", burden));
            burdenEditText.setText(roundedValue);
        } else {
            burdenEditText.setText("0");
        }

    }

    /**
     * Metric burden: square root of (column length above × linear charge) / (design powder factor
     * × bench height) / ratio, one decimal, no half-rounding. Example: column 7.5, linear charge
     * 9.8, powder factor 0.8, bench 10, ratio 1.2 give 73.5 / 8 / 1.2 = 7.656, root 2.767, shown
     * as 2.8.
     */
    private void computeBurdenFromPowderLoad() {
        Double columnAbove = Double.valueOf((columnLengthAboveTextView.getText().toString().isEmpty()) || (columnLengthAboveTextView.getText().toString().equals("."))
                ? "0" : columnLengthAboveTextView.getText().toString());
        Double linearCharge = Double.valueOf((linearChargeMassTextView.getText().toString().replace(" ", "").isEmpty()) || (linearChargeMassTextView.getText().toString().replace(" ", "").equals("."))
                ? "0" : linearChargeMassTextView.getText().toString().replace(" ", ""));
        Double powderFactor = Double.valueOf((designPowderFactorEditText.getText().toString().isEmpty()) || (designPowderFactorEditText.getText().toString().equals("."))
                ? "0" : designPowderFactorEditText.getText().toString());
        Double benchHeight = Double.valueOf((benchHeightEditText.getText().toString().isEmpty()) || (benchHeightEditText.getText().toString().equals("."))
                ? "0" : benchHeightEditText.getText().toString());
        Double spacingToBurden = Double.valueOf((spacingToBurdenEditText.getText().toString().isEmpty()) || (spacingToBurdenEditText.getText().toString().equals("."))
                ? "0" : spacingToBurdenEditText.getText().toString());

        // It reads the displayed, already rounded column length and linear charge. A zero factor,
        // height or ratio yields infinity or NaN, and a negative column length yields NaN from the
        // root; both write "0".
        double v = (columnAbove * linearCharge) / (powderFactor * benchHeight) / spacingToBurden;
        double burden = Math.pow(v,0.5);

        if ((!Double.isNaN(burden)) && (!Double.isInfinite(burden))) {
            burdenEditText.setText(String.format(Locale.US, "%.1f", burden));
        } else {
            burdenEditText.setText("0");
        }

    }

    /*Opens the results page*/
    private void calculateAndShow() {
        // Exceptions are swallowed here, and openResultFragment also catches its own, so a failure
        // to open the result screen shows nothing.
        try {
            if (areInputsValid()) {
                openResultFragment();
            } else {
                //Please fill in all values
                Toast.makeText(MainActivity.instance, getString(R.string.please_fill_in_all_values), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception ex){
        }
    }


    /**
     * Imperial energy factor: RWS / 100 × powder factor × 0.593276. Example: RWS 80 and powder
     * factor 1.50 give 1.5 × 0.593276 = 0.890, times 0.8 = 0.712, shown as 0.71.
     */
    private void computeEnergyFactorImperial(){
        Double relativeWeightStrength = Double.valueOf((relativeWeightStrengthEditText.getText().toString().isEmpty()) || (relativeWeightStrengthEditText.getText().toString().equals("."))
                ? "0" : relativeWeightStrengthEditText.getText().toString());
        // The powder factor comes from the displayed two-decimal text, so the energy factor is
        // based on the rounded value; spaces are removed because Double.valueOf rejects them.
        Double powderFactor = Double.valueOf((totalPowderFactorTextView.getText().toString().replace(" ", "").isEmpty()) || (totalPowderFactorTextView.getText().toString().replace(" ", "").equals("."))
                ? "0" : totalPowderFactorTextView.getText().toString().replace(" ", ""));

        double v = powderFactor * 0.593276;
        double energyFactor = (relativeWeightStrength / 100) * v;

        if ((!Double.isInfinite(energyFactor))&&(!Double.isNaN(energyFactor)))
            energyFactorTextView.setText(AppUtils.formatThousands(String.format(Locale.US, "%.2f", energyFactor)));
        else
            energyFactorTextView.setText("0");

    }

    /**
     * Metric energy factor: RWS / 100 × powder factor. Example: RWS 80 and powder factor 0.79 give
     * 0.632, shown as 0.63.
     */
    private void computeEnergyFactorMetric(){
        Double relativeWeightStrength = Double.valueOf((relativeWeightStrengthEditText.getText().toString().isEmpty()) || (relativeWeightStrengthEditText.getText().toString().equals("."))
                ? "0" : relativeWeightStrengthEditText.getText().toString());
        Double powderFactor = Double.valueOf((totalPowderFactorTextView.getText().toString().replace(" ", "").isEmpty()) || (totalPowderFactorTextView.getText().toString().replace(" ", "").equals("."))
                ? "0" : totalPowderFactorTextView.getText().toString().replace(" ", ""));

        double energyFactor = (relativeWeightStrength / 100) * powderFactor ;

        if ((!Double.isInfinite(energyFactor))&&(!Double.isNaN(energyFactor)))
            energyFactorTextView.setText(AppUtils.formatThousands(String.format(Locale.US, "%.2f", energyFactor)));
        else
            energyFactorTextView.setText("0");

    }

    /**
     * Imperial linear charge: density × diameter squared × 0.34, one decimal. Example: density 1.2
     * and diameter 4 give 1.2 × 16 × 0.34 = 6.528, shown as 6.5. The write fires the linear-charge
     * watcher.
     */
    private void computeLinearChargeInch(){

        Double explosiveDensity = Double.valueOf((explosiveDensityEditText.getText().toString().isEmpty()) || (explosiveDensityEditText.getText().toString().equals("."))
                ? "0" : explosiveDensityEditText.getText().toString());
        Double holeDiameter = Double.valueOf((holeDiameterEditText.getText().toString().isEmpty()) || (holeDiameterEditText.getText().toString().equals("."))
                ? "0" : holeDiameterEditText.getText().toString());

        double linearCharge = explosiveDensity * Math.pow(holeDiameter,2) * 0.34;

        if ((!Double.isInfinite(linearCharge))&&(!Double.isNaN(linearCharge)))
            linearChargeMassTextView.setText(AppUtils.formatThousands(String.format(Locale.US, "%.1f", linearCharge)));
        else
            linearChargeMassTextView.setText("0");
    }

    /**
     * Metric linear charge: density × diameter squared / 1273, one decimal. Example: density 1.2
     * and diameter 102 give 12484.8 / 1273 = 9.807, shown as 9.8. With empty inputs the result is
     * 0 and is written as "0.0".
     */
    private void computeLinearChargeMetric(){

        Double explosiveDensity = Double.valueOf((explosiveDensityEditText.getText().toString().isEmpty()) || (explosiveDensityEditText.getText().toString().equals("."))
                ? "0" : explosiveDensityEditText.getText().toString());
        Double holeDiameter = Double.valueOf((holeDiameterEditText.getText().toString().isEmpty()) || (holeDiameterEditText.getText().toString().equals("."))
                ? "0" : holeDiameterEditText.getText().toString());

        double linearCharge = (explosiveDensity * Math.pow(holeDiameter,2)) / 1273;

        if ((!Double.isInfinite(linearCharge))&&(!Double.isNaN(linearCharge)))
            linearChargeMassTextView.setText(AppUtils.formatThousands(String.format(Locale.US, "%.1f", linearCharge)));
        else
            linearChargeMassTextView.setText("0");
    }

    /**
     * Builds the spinner from the string array and maps positions 0 to 12 to pairs of density and
     * RWS string resources; any later position leaves both fields as they are. Each setText fires
     * the density and RWS watchers, so choosing an explosive recomputes linear charge and energy
     * factor.
     */
    private void setupExplosiveSpinner() {

        //region POPULATE SPINNERS
        try {

            // The displayed names come from this array, so its order must match the
            // position-to-resource mapping in the listener below.
            String[] explosiveNames = getResources().getStringArray(R.array.bme_explosives_array);
            explosiveSpinner = (Spinner) rootView.findViewById(R.id.explosiveListSpinner);
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(MainActivity.instance, android.R.layout.simple_spinner_item, explosiveNames);
            spinnerAdapter.setDropDownViewResource
                    (android.R.layout.simple_spinner_dropdown_item);
            explosiveSpinner.setAdapter(spinnerAdapter);

            explosiveSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent,
                                           View view, int position, long id) {
                    int selection = explosiveSpinner.getSelectedItemPosition();
                    if (selection==0) {
                        // Position 0 writes its own density and RWS pair; each further branch does
                        // the same for the next position.
                        explosiveDensityEditText.setText(R.string.innofex_density);
                        relativeWeightStrengthEditText.setText(R.string.innofex_rws);
                    } else {
                        if (selection==1) {
                            explosiveDensityEditText.setText(R.string.innovex_100_density);
                            relativeWeightStrengthEditText.setText(R.string.innovex_100_rws);
                        } else {
                            if (selection==2) {
                                explosiveDensityEditText.setText(R.string.innovex_100c_density);
                                relativeWeightStrengthEditText.setText(R.string.innovex_100c_rws);
                            } else {
                                if (selection==3) {
                                    explosiveDensityEditText.setText(R.string.innovex_204_density);
                                    relativeWeightStrengthEditText.setText(R.string.innovex_204_rws);
                                } else {
                                    if (selection == 4) {
                                        explosiveDensityEditText.setText(R.string.innovex_205_density);
                                        relativeWeightStrengthEditText.setText(R.string.innovex_205_rws);
                                    } else {
                                        if (selection == 5) {
                                            explosiveDensityEditText.setText(R.string.innovex_206_density);
                                            relativeWeightStrengthEditText.setText(R.string.innovex_206_rws);
                                        } else {
                                            if (selection == 6) {
                                                explosiveDensityEditText.setText(R.string.innovex_207_density);
                                                relativeWeightStrengthEditText.setText(R.string.innovex_207_rws);
                                            } else {
                                                if (selection == 7) {
                                                    explosiveDensityEditText.setText(R.string.innovex_ug_density);
                                                    relativeWeightStrengthEditText.setText(R.string.innovex_ug_rws);
                                                } else {
                                                    if (selection == 8) {
                                                        explosiveDensityEditText.setText(R.string.innovex_rg_density);
                                                        relativeWeightStrengthEditText.setText(R.string.innovex_rg_rws);
                                                    } else {
                                                        if (selection == 9) {
                                                            explosiveDensityEditText.setText(R.string.pgan_density);
                                                            relativeWeightStrengthEditText.setText(R.string.pgan_rws);
                                                        } else {
                                                            if (selection == 10) {
                                                                explosiveDensityEditText.setText(R.string.innopak_plus_density);
                                                                relativeWeightStrengthEditText.setText(R.string.innopak_plus_rws);
                                                            } else {
                                                                if (selection == 11) {
                                                                    explosiveDensityEditText.setText(R.string.innopak_super_density);
                                                                    relativeWeightStrengthEditText.setText(R.string.innopak_super_rws);
                                                                } else {
                                                                    if (selection == 12) {
                                                                        explosiveDensityEditText.setText(R.string.innopak_super_plus_density);
                                                                        relativeWeightStrengthEditText.setText(R.string.innopak_super_plus_rws);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        }
        catch (Exception ex)
        {
            // A failure while building the adapter is only logged; the setSelection below is
            // outside the try and still runs.
            ex.printStackTrace();
        }
        // Position 1 is the default selection, the same one clearAllInputs restores.
        explosiveSpinner.setSelection(1);

        //endregion

    }


    /**
     * Spacing = burden × ratio. Example: 2.8 × 1.2 = 3.36, shown as 3.4. The write fires the
     * spacing watcher, which recomputes the powder factor.
     */
    private void computeSpacing()
    {
        Double burden = Double.valueOf((burdenEditText.getText().toString().isEmpty()) || (burdenEditText.getText().toString().equals("."))
                ? "0" : burdenEditText.getText().toString());
        Double spacingToBurden = Double.valueOf((spacingToBurdenEditText.getText().toString().isEmpty()) || (spacingToBurdenEditText.getText().toString().equals("."))
                ? "0" : spacingToBurdenEditText.getText().toString());
        Double spacing = burden * spacingToBurden;

        if ((!Double.isNaN(spacing)) && (!Double.isInfinite(spacing))) {
            if (currentLanguage.equals(frenchLocale))
            {
                // Imperial mode passes the one-decimal text through roundToHalf; metric mode
                // writes it unchanged.
                spacingEditText.setText(AppUtils.roundToHalf(String.format(Locale.US, "%.1f", spacing)));
            }
            else {
                spacingEditText.setText(String.format(Locale.US, "%.1f", spacing));
            }
        }
        else
            spacingEditText.setText("0");
    }



    /**
     * Subdrill = 0.3 × burden. Example: burden 2.8 gives 0.84, shown as 0.8 in metric mode. The
     * write fires the subdrill watcher, which updates column length without grade and total depth.
     */
    private void computeSubdrill()
    {
        Double burden = Double.valueOf((burdenEditText.getText().toString().isEmpty()) || (burdenEditText.getText().toString().equals("."))
                ? "0" : burdenEditText.getText().toString());

        double sub = 0.3*burden;

        if ((!Double.isNaN(sub)) && (!Double.isInfinite(sub))) {
            if (currentLanguage.equals(frenchLocale))
            {
                subDrillEditText.setText(AppUtils.roundToHalf(String.format(Locale.US, "%.1f", sub)));
            }
            else
            {
                subDrillEditText.setText(String.format(Locale.US, "%.1f", sub));
            }

        } else {
            subDrillEditText.setText("0");
        }
    }


    /**
     * Passes every input and result as its displayed text, formatting included; nothing is
     * recomputed here, so the result screen shows whatever the watchers last wrote.
     */
    private void openResultFragment()
    {
        try {

            //region COLLECT VALUES
            String holeDiameterText = holeDiameterEditText.getText().toString();
            String benchHeightText = benchHeightEditText.getText().toString();
            String burdenText = burdenEditText.getText().toString();
            String spacingText = spacingEditText.getText().toString();
            String subDrillText = subDrillEditText.getText().toString();
            String stemmingText = stemmingLengthEditText.getText().toString();
            String airGapText = airGapEditText.getText().toString();
            String explosiveNameText = explosiveSpinner.getSelectedItem().toString();

            //endregion

            //region OPEN RESULTS FRAGMENT ON PARAMETERS


            android.support.v4.app.Fragment resultFragment = new BlastDesignResultFragment();
            // The keys below are the names under which the result fragment receives each value.
            Bundle args = new Bundle();
            args.putString("explosivedensity",explosiveDensityEditText.getText().toString());
            args.putString("rws",relativeWeightStrengthEditText.getText().toString());
            args.putString("hole",holeDiameterText);
            args.putString("benchHeight",benchHeightText);
            args.putString("stemminghole",stemmingInHoleEditText.getText().toString());
            args.putString("stemming",stemmingText);
            args.putString("airGap",airGapText);
            args.putString("designpowder",designPowderFactorEditText.getText().toString());
            args.putString("spacingtoburden",spacingToBurdenEditText.getText().toString());
            args.putString("burden",burdenText);
            args.putString("spacing",spacingText);
            args.putString("columnlength",columnLengthWithoutGradeTextView.getText().toString());
            args.putString("powderfactor",totalPowderFactorTextView.getText().toString());
            args.putString("energyfactor",energyFactorTextView.getText().toString());
            args.putString("scaleburden",scaledBurdenTextView.getText().toString());
            args.putString("linearcharge", linearChargeMassTextView.getText().toString());
            args.putString("explosivemass",massOfExplosiveInHoleTextView.getText().toString());
            args.putString("subdrill",subDrillText);
            args.putString("totholedepth", totalDepthTextView.getText().toString());
            args.putString("explosiveNameText",explosiveNameText);
            // Arguments are attached before the fragment is handed to MainActivity, as Android
            // requires setArguments before the fragment is added.
            resultFragment.setArguments(args);

            ((MainActivity)MainActivity.instance).showFragment(resultFragment,true,"BlastDesignCalculationResultFragment","BlastDesignCalculationResultFragment");
        }
        catch (Exception ex)
        {

        }
    }


    /**
     * Total depth = bench height + subdrill. Example: 10 + 0.8 = 10.8.
     */
    private void computeTotalDepth() {
        Double benchHeight = Double.valueOf((benchHeightEditText.getText().toString().isEmpty()) || (benchHeightEditText.getText().toString().equals("."))
                ? "0" : benchHeightEditText.getText().toString());

        Double subDrill = Double.valueOf((subDrillEditText.getText().toString().isEmpty()) || (subDrillEditText.getText().toString().equals("."))
                ? "0" : subDrillEditText.getText().toString());

        Double totalDepth = benchHeight + subDrill;
        if ((!Double.isInfinite(totalDepth))&&(!Double.isNaN(totalDepth)))
            totalDepthTextView.setText(AppUtils.formatThousands(String.format(Locale.US, "%.1f", totalDepth)));
        else
            totalDepthTextView.setText("0");
    }

    /**
     * Imperial powder factor: explosive mass over burden × spacing × bench height / 27.0, two
     * decimals. Example: burden 10, spacing 12, bench 30 give 3600 / 27 = 133.33; mass 200 gives
     * 1.50.
     */
    private void computePowderFactorImperial() {
        Double benchHeight = Double.valueOf((benchHeightEditText.getText().toString().isEmpty()) || (benchHeightEditText.getText().toString().equals("."))
                ? "0" : benchHeightEditText.getText().toString());
        Double spacing = Double.valueOf((spacingEditText.getText().toString().isEmpty()) || (spacingEditText.getText().toString().equals("."))
                ? "0" : spacingEditText.getText().toString());
        Double burden = Double.valueOf((burdenEditText.getText().toString().isEmpty()) || (burdenEditText.getText().toString().equals("."))
                ? "0" : burdenEditText.getText().toString());
        Double massOfExplosive = Double.valueOf((massOfExplosiveInHoleTextView.getText().toString().replace(" ","").isEmpty()) || (massOfExplosiveInHoleTextView.getText().toString().replace(" ","").equals("."))
                ? "0" : massOfExplosiveInHoleTextView.getText().toString().replace(" ",""));

        // Any zero dimension makes the volume zero, so the division yields infinity or NaN and "0"
        // is written.
        double volume = burden * spacing * benchHeight / 27.0;
        double powderFactor = massOfExplosive / volume;

        if ((!Double.isNaN(powderFactor)) && (!Double.isInfinite(powderFactor))) {
            totalPowderFactorTextView.setText(AppUtils.formatThousands(String.format(Locale.US, "%.2f", powderFactor)));
        } else {
            totalPowderFactorTextView.setText("0");
        }


    }

    /**
     * Metric powder factor: explosive mass over burden × spacing × bench height, two decimals.
     * Example: 3 × 3.5 × 10 = 105 and mass 83.3 give 0.793, shown as 0.79.
     */
    private void computePowderFactorMetric() {
        Double benchHeight = Double.valueOf((benchHeightEditText.getText().toString().isEmpty()) || (benchHeightEditText.getText().toString().equals("."))
                ? "0" : benchHeightEditText.getText().toString());
        Double spacing = Double.valueOf((spacingEditText.getText().toString().isEmpty()) || (spacingEditText.getText().toString().equals("."))
                ? "0" : spacingEditText.getText().toString());
        Double burden = Double.valueOf((burdenEditText.getText().toString().isEmpty()) || (burdenEditText.getText().toString().equals("."))
                ? "0" : burdenEditText.getText().toString());
        Double massOfExplosive = Double.valueOf((massOfExplosiveInHoleTextView.getText().toString().replace(" ","").isEmpty()) || (massOfExplosiveInHoleTextView.getText().toString().replace(" ","").equals("."))
                ? "0" : massOfExplosiveInHoleTextView.getText().toString().replace(" ",""));

        // The volume uses the displayed spacing, which computeSpacing may have rounded to one
        // decimal.
        double volume = burden * spacing * benchHeight;
        double powderFactor = massOfExplosive / volume;

        if ((!Double.isNaN(powderFactor)) && (!Double.isInfinite(powderFactor))) {
            totalPowderFactorTextView.setText(AppUtils.formatThousands(String.format(Locale.US, "%.2f", powderFactor)));
        } else {
            totalPowderFactorTextView.setText("0");
        }


    }

    /**
     * Paints each empty input red through the same background color filter the focus tint uses;
     * filled fields keep whatever tint they have, so an earlier red is not cleared here.
     */
    private void highlightEmptyFields(){
        if (explosiveDensityEditText.getText().toString().isEmpty())
            explosiveDensityEditText.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        if (relativeWeightStrengthEditText.getText().toString().isEmpty())
            relativeWeightStrengthEditText.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        if (holeDiameterEditText.getText().toString().isEmpty())
            holeDiameterEditText.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        if (benchHeightEditText.getText().toString().isEmpty())
            benchHeightEditText.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        if (stemmingInHoleEditText.getText().toString().isEmpty())
            stemmingInHoleEditText.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        if (stemmingLengthEditText.getText().toString().isEmpty())
            stemmingLengthEditText.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        if (airGapEditText.getText().toString().isEmpty())
            airGapEditText.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        if (designPowderFactorEditText.getText().toString().isEmpty())
            designPowderFactorEditText.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        if (spacingToBurdenEditText.getText().toString().isEmpty())
            spacingToBurdenEditText.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        if (burdenEditText.getText().toString().isEmpty())
            burdenEditText.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        if (spacingEditText.getText().toString().isEmpty())
            spacingEditText.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        if (subDrillEditText.getText().toString().isEmpty())
            subDrillEditText.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Each clearFocus on a focused field fires onFocusChange(false), which sets the gray tint.
     */
    private void clearAllFocus(){
        holeDiameterEditText.clearFocus();
        stemmingLengthEditText.clearFocus();
        burdenEditText.clearFocus();
        explosiveDensityEditText.clearFocus();
        airGapEditText.clearFocus();
        benchHeightEditText.clearFocus();
        spacingEditText.clearFocus();
        spacingEditText.clearFocus();
        subDrillEditText.clearFocus();
        relativeWeightStrengthEditText.clearFocus();
        stemmingInHoleEditText.clearFocus();
        spacingToBurdenEditText.clearFocus();
        designPowderFactorEditText.clearFocus();
        // Moving focus to the sink field keeps every input unfocused afterwards.
        closeKeyboardEditText.requestFocus();
    }

    /**
     * Metric stemming length = hole diameter × stemming-in-hole / 1000, one decimal. Example: 102
     * × 20 / 1000 = 2.04, shown as 2.0. The write fires the stemming-length watcher, which updates
     * both column lengths.
     */
    private void computeStemmingLengthMetric(){
        String holeStr = ((holeDiameterEditText.getText().toString().isEmpty()) || (holeDiameterEditText.getText().toString().equals("."))
                ? "0" : holeDiameterEditText.getText().toString());
        String stemmingStr = ((stemmingInHoleEditText.getText().toString().isEmpty()) || (stemmingInHoleEditText.getText().toString().equals("."))
                ? "0" : stemmingInHoleEditText.getText().toString());

        Double holeDiameter = Double.valueOf(holeStr);
        Double stemming = Double.valueOf(stemmingStr);

        // Empty or "." inputs count as zero, so the result is 0 and "0.0" is written.
        double stemmingHole = holeDiameter * stemming /1000;

        if ((!Double.isNaN(stemmingHole)) && (!Double.isInfinite(stemmingHole))) {
            stemmingLengthEditText.setText(String.format(Locale.US, "%.1f", stemmingHole));
        } else {
            stemmingLengthEditText.setText("0");
        }
    }

    /**
     * Imperial stemming length = hole diameter × stemming-in-hole / 12, passed through
     * roundToHalf. Example: 4 × 30 / 12 = 10.0 before rounding.
     */
    private void computeStemmingLengthFeet(){
        String holeStr = ((holeDiameterEditText.getText().toString().isEmpty()) || (holeDiameterEditText.getText().toString().equals("."))
                ? "0" : holeDiameterEditText.getText().toString());
        String stemmingStr = ((stemmingInHoleEditText.getText().toString().isEmpty()) || (stemmingInHoleEditText.getText().toString().equals("."))
                ? "0" : stemmingInHoleEditText.getText().toString());

        Double holeDiameter = Double.valueOf(holeStr);
        Double stemming = Double.valueOf(stemmingStr);

        // The product stays finite for any parsed inputs, so the "0" branch is reached only for an
        // infinite or NaN product.
        double stemmingHole = holeDiameter * stemming / 12;

        if ((!Double.isNaN(stemmingHole)) && (!Double.isInfinite(stemmingHole))) {
            stemmingLengthEditText.setText(AppUtils.roundToHalf(String.format(Locale.US, "%.1f", stemmingHole)));
        } else {
            stemmingLengthEditText.setText("0");
        }
    }

    /**
     * Column length above = bench height − air gap − stemming. Example: 10 − 0.5 − 2.0 = 7.5. A
     * negative result is written as is, for example -1.0, and the burden-from-powder-load root
     * then turns it into "0".
     */
    private void computeColumnLengthAbove() {
        Double benchHeight = Double.valueOf((benchHeightEditText.getText().toString().isEmpty()) || (benchHeightEditText.getText().toString().equals("."))
                ? "0" : benchHeightEditText.getText().toString());
        Double airGap = Double.valueOf((airGapEditText.getText().toString().isEmpty()) || (airGapEditText.getText().toString().equals("."))
                ? "0" : airGapEditText.getText().toString());
        Double stemming = Double.valueOf((stemmingLengthEditText.getText().toString().isEmpty()) || (stemmingLengthEditText.getText().toString().equals("."))
                ? "0" : stemmingLengthEditText.getText().toString());

        // The write fires the column-above watcher, which recomputes burden from powder load.
        Double columnLength = benchHeight - airGap - stemming;

        if ((!Double.isNaN(columnLength)) && (!Double.isInfinite(columnLength))) {
            columnLengthAboveTextView.setText(String.format(Locale.US, "%.1f", columnLength));
        } else {
            columnLengthAboveTextView.setText("0");
        }
    }

    /**
     * Column length without grade adds the subdrill to the column above. Example: 10 − 0.5 − 2.0 +
     * 1.0 = 8.5.
     */
    private void computeColumnLengthWithoutGrade() {
        Double benchHeight = Double.valueOf((benchHeightEditText.getText().toString().isEmpty()) || (benchHeightEditText.getText().toString().equals("."))
                ? "0" : benchHeightEditText.getText().toString());
        Double airGap = Double.valueOf((airGapEditText.getText().toString().isEmpty()) || (airGapEditText.getText().toString().equals("."))
                ? "0" : airGapEditText.getText().toString());
        Double stemming = Double.valueOf((stemmingLengthEditText.getText().toString().isEmpty()) || (stemmingLengthEditText.getText().toString().equals("."))
                ? "0" : stemmingLengthEditText.getText().toString());
        Double subDrill = Double.valueOf((subDrillEditText.getText().toString().isEmpty()) || (subDrillEditText.getText().toString().equals("."))
                ? "0" : subDrillEditText.getText().toString());

        // Written through formatThousands, so readers of this view remove spaces before parsing.
        Double columnLength = benchHeight - airGap - stemming + subDrill;


        if ((!Double.isNaN(columnLength)) && (!Double.isInfinite(columnLength))) {
            columnLengthWithoutGradeTextView.setText(AppUtils.formatThousands(String.format(Locale.US, "%.1f", columnLength)));
        } else {
            columnLengthWithoutGradeTextView.setText("0");
        }
    }

    /**
     * Explosive mass in hole = column length without grade × linear charge, both read from their
     * displayed one-decimal text. Example: 8.5 × 9.8 = 83.3.
     */
    private void computeExplosiveMassInHole() {
        Double columnLength = Double.valueOf((columnLengthWithoutGradeTextView.getText().toString().replace(" ","").isEmpty()) || (columnLengthWithoutGradeTextView.getText().toString().replace(" ","").equals("."))
                ? "0" : columnLengthWithoutGradeTextView.getText().toString().replace(" ",""));
        Double linearChargeMass = Double.valueOf((linearChargeMassTextView.getText().toString().replace(" ","").isEmpty()) || (linearChargeMassTextView.getText().toString().replace(" ","").equals("."))
                ? "0" : linearChargeMassTextView.getText().toString().replace(" ",""));
        // The write fires the mass watcher, which recomputes the powder factor.
        Double massOfExplosiveInHole = columnLength * linearChargeMass;

        if ((!Double.isInfinite(massOfExplosiveInHole))&&(!Double.isNaN(massOfExplosiveInHole)))
            massOfExplosiveInHoleTextView.setText(AppUtils.formatThousands(String.format(Locale.US, "%.1f", massOfExplosiveInHole)));
        else
            massOfExplosiveInHoleTextView.setText("0");
    }

    /**
     * Metric scaled burden = burden over the square root of linear charge, two decimals. Example:
     * 2.8 / sqrt(9.8) = 2.8 / 3.130 = 0.894, shown as 0.89.
     */
    private void computeScaledBurden() {
        Double burden = Double.valueOf((burdenEditText.getText().toString().isEmpty()) || (burdenEditText.getText().toString().equals("."))
                ? "0" : burdenEditText.getText().toString());
        Double linearCharge = Double.valueOf((linearChargeMassTextView.getText().toString().replace(" ","").isEmpty()) || (linearChargeMassTextView.getText().toString().replace(" ","").equals("."))
                ? "0" : linearChargeMassTextView.getText().toString().replace(" ",""));

        // A zero linear charge gives burden / 0, which is infinity, or NaN when burden is also
        // zero; both write "0".
        double v = burden / Math.pow(linearCharge, 0.5);


        if ((!Double.isInfinite(v))&&(!Double.isNaN(v)))
            scaledBurdenTextView.setText(AppUtils.formatThousands(String.format(Locale.US, "%.2f", (v))));
        else
            scaledBurdenTextView.setText("0");
    }

    /**
     * Empties the inputs and zeroes the result views; each setText fires that field's watcher, so
     * dependents are recomputed from the cleared values along the way. Spacing-to-burden, density
     * and RWS are not emptied here.
     */
    private void clearAllInputs() {
        holeDiameterEditText.setText("");
        benchHeightEditText.setText("");
        stemmingInHoleEditText.setText("");
        stemmingLengthEditText.setText("");
        airGapEditText.setText("");
        designPowderFactorEditText.setText("");
        columnLengthAboveTextView.setText("0");
        totalPowderFactorTextView.setText("0");
        energyFactorTextView.setText("0");
        scaledBurdenTextView.setText("0");
        linearChargeMassTextView.setText("0");
        burdenEditText.setText("");
        spacingEditText.setText("");
        subDrillEditText.setText("");
        massOfExplosiveInHoleTextView.setText("0");
        // Restores the default explosive position 1, whose listener writes that entry's density
        // and RWS when the selection event fires.
        explosiveSpinner.setSelection(1);
    }
}
