/*
 * Recomputes a minimum stemming length on every edit of any of five signed-decimal fields and
 * shows it to two decimals. onCreateView binds the views, seeds the fields through resetFields,
 * then installs key listeners and text watchers. Each watcher calls calculateResult. The borehole
 * and charge watchers then call validateHoleLimits, and the FoS watcher updates its warning before
 * recalculating. calculateResult maps partial input to 0 and shows "0" for NaN or infinite
 * results. onActivityCreated sets the toolbar title held statically by MainActivity.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;
import bme.aright.blastingguide.utility.AppUtils;

import java.util.Locale;

public class PredictionCalculatorFragment extends Fragment {
    /**
     * Input fields. The value read from chargeDiameterEditText is used as the charge length in
     * calculateResult, and it is checked against 8 or 10 in validateHoleLimits.
     */
    private EditText boreholeEditText, chargeDiameterEditText, minSafeDistEditText, effectiveDensityEditText, factorSafetyEditText;
    private TextView minStemmingLengthView, fosErrorView, chargeLengthErrorView;
    /**
     * Container around the result; it gets a blue stroke background on each finite result, and
     * only resetFields clears it.
     */
    private LinearLayout resultLayout;
    private View rootView;

    /**
     * A blank, "-", "." or "-." input counts as 0, so partial entries allowed by the signed-decimal
     * key listeners parse without throwing.
     */
    private void calculateResult(){

        String effExplDens = effectiveDensityEditText.getText().toString();
        if (effExplDens.isEmpty() || effExplDens.equals("-") || effExplDens.equals(".") || effExplDens.equals("-.")) {
            effExplDens = "0";
        }

        String borehole = boreholeEditText.getText().toString();
        if (borehole.isEmpty() || borehole.equals("-") || borehole.equals(".") || borehole.equals("-.")) {
            borehole = "0";
        }

        String minSafeDist = minSafeDistEditText.getText().toString();
        if (minSafeDist.isEmpty() || minSafeDist.equals("-") || minSafeDist.equals(".") || minSafeDist.equals("-.")) {
            minSafeDist = "0";
        }

        String fos = factorSafetyEditText.getText().toString();
        if (fos.isEmpty() || fos.equals("-") || fos.equals(".") || fos.equals("-.")) {
            fos = "0";
        }

        String chargeD = chargeDiameterEditText.getText().toString();
        if (chargeD.isEmpty() || chargeD.equals("-") || chargeD.equals(".") || chargeD.equals("-.")) {
            chargeD = "0";
        }

        double effectiveDensity = Double.parseDouble(effExplDens);
        double boreholeDiameter = Double.parseDouble(borehole);
        double minSafeDistance = Double.parseDouble(minSafeDist);
        double factorOfSafety = Double.parseDouble(fos);
        double chargeLength = Double.parseDouble(chargeD);
        // Computes ((0.028 × (density × L)^0.33 × D) / (distance / FoS)^0.46 − 0.0005) × L × D,
        // with L the charge length and D the borehole value. Example with density 1, L 2, D 10,
        // distance 1 and FoS 1: 2^0.33 ≈ 1.257, times 0.028 × 10 gives 0.352, minus 0.0005 gives
        // 0.3515, and times 2 × 10 gives about 7.03. If only density is left blank, pow(0, 0.33)
        // is 0 and the result is −0.0005 × L × D, so L 2 and D 10 show "-0.01".
        double result = ((0.028d * Math.pow(effectiveDensity*chargeLength,0.33d) * boreholeDiameter) / (Math.pow(minSafeDistance/factorOfSafety,0.46d)) - 0.0005d)* chargeLength * boreholeDiameter ;
        // A zero FoS, including an empty field, makes minSafeDistance/factorOfSafety infinite or
        // NaN. Such results show "0" and leave the result background as it was.
        if(Double.isNaN(result) || Double.isInfinite(result)) {
            minStemmingLengthView.setText("0");
        } else {
            minStemmingLengthView.setText(AppUtils.formatThousands(String.format(Locale.US,"%.2f", result)));
            resultLayout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_back));
        }

    }

    /**
     * Shows chargeLengthErrorView when the charge value exceeds 8 for a borehole value below 100,
     * or exceeds 10 otherwise, and hides it when the charge is within the limit. If either field
     * is empty, the view keeps its current visibility and text. Example: borehole 89 with charge 9
     * shows the 8 message, and borehole 120 with charge 9 hides it. A lone "-", "." or "-." counts
     * as 0, so borehole "-" uses the limit of 8.
     */
    private void validateHoleLimits(){
        if (!boreholeEditText.getText().toString().isEmpty()) {
            if (Double.parseDouble(boreholeEditText.getText().toString().equals("-") || boreholeEditText.getText().toString().equals(".") || boreholeEditText.getText().toString().equals("-.") ? "0" : boreholeEditText.getText().toString()) < 100) {
                if (!chargeDiameterEditText.getText().toString().isEmpty()) {
                    if (Double.parseDouble(chargeDiameterEditText.getText().toString().equals("-") || chargeDiameterEditText.getText().toString().equals(".") || chargeDiameterEditText.getText().toString().equals("-.") ? "0" : chargeDiameterEditText.getText().toString()) > 8) {
                        chargeLengthErrorView.setVisibility(View.VISIBLE);
                        chargeLengthErrorView.setText("Max of 8 for holes <100mm");
                    } else {
                        chargeLengthErrorView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (!chargeDiameterEditText.getText().toString().isEmpty()) {
                    if (Double.parseDouble(chargeDiameterEditText.getText().toString().equals("-") || chargeDiameterEditText.getText().toString().equals(".") || chargeDiameterEditText.getText().toString().equals("-.") ? "0" : chargeDiameterEditText.getText().toString()) > 10) {
                        chargeLengthErrorView.setVisibility(View.VISIBLE);
                        chargeLengthErrorView.setText("Max of 10 for holes >=100mm");
                    } else {
                        chargeLengthErrorView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * onCreateView calls this before any watcher is attached, so these setText calls trigger no
     * calculation or validation; calling it after the watchers exist would run them on each
     * setText. FoS starts at 2, which is above the 1.5 warning threshold.
     */
    private void resetFields(){
        boreholeEditText.setText("");
        minSafeDistEditText.setText("");
        effectiveDensityEditText.setText("");
        factorSafetyEditText.setText("2");
        chargeDiameterEditText.setText("");
        resultLayout.setBackground(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_minimumstemminglengthfragment_new, container, false);
        boreholeEditText = rootView.findViewById(R.id.borehole_et);
        chargeDiameterEditText = rootView.findViewById(R.id.charge_diameter_et);
        minSafeDistEditText = rootView.findViewById(R.id.min_safe_dist_et);
        factorSafetyEditText = rootView.findViewById(R.id.factor_safety_et);
        effectiveDensityEditText = rootView.findViewById(R.id.effective_expl_dens_et);
        minStemmingLengthView = rootView.findViewById(R.id.min_stemming_length_tv);
        fosErrorView = rootView.findViewById(R.id.fos_error);
        resultLayout = rootView.findViewById(R.id.res_layout);
        chargeLengthErrorView = rootView.findViewById(R.id.charge_length_error);

        resetFields();

        // Signed decimal input permits a lone "-" or ".", or "-.", which the parsing code maps to 0.
        boreholeEditText.setKeyListener(DigitsKeyListener.getInstance(true, true));
        chargeDiameterEditText.setKeyListener(DigitsKeyListener.getInstance(true, true));
        minSafeDistEditText.setKeyListener(DigitsKeyListener.getInstance(true, true));
        factorSafetyEditText.setKeyListener(DigitsKeyListener.getInstance(true, true));
        effectiveDensityEditText.setKeyListener(DigitsKeyListener.getInstance(true, true));

        // For each edit, onTextChanged recalculates first and afterTextChanged then checks the
        // hole limits.
        boreholeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateResult();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                validateHoleLimits();
            }
        });

        chargeDiameterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateResult();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                validateHoleLimits();
            }
        });

        minSafeDistEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateResult();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        factorSafetyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A blank or partial FoS counts as 0, which is below 1.5, so the warning shows.
                // The warning is updated before the result is recomputed.
                final String factorSafObtained = factorSafetyEditText.getText().toString();
                double factorOfSafety = Double.parseDouble(factorSafObtained.isEmpty() || factorSafObtained.equals("-") || factorSafObtained.equals(".") || factorSafObtained.equals("-.") ? "0" : factorSafObtained);
                fosErrorView.setVisibility(factorOfSafety < 1.5 ? View.VISIBLE : View.GONE);
                calculateResult();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        effectiveDensityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateResult();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return rootView;
    }

    /**
     * Writes the title into the static toolbar view exposed by MainActivity; the title stays until
     * other code sets it again.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbarTitle.setText("Prediction calculators");
    }
}
