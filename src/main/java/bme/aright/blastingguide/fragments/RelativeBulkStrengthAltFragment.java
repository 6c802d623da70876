/*
 * Computes a relative bulk strength from an explosive RWS and the explosive and ANFO densities,
 * recalculating on every edit and showing a whole number. onCreateView binds the four inputs,
 * clears them and then attaches a watcher to each. Three of the watchers filter their field
 * through restrictInputTo6x2 in afterTextChanged before recalculating. The ANFO RWS watcher
 * recalculates from onTextChanged. calculateRelativeBulkStrength reads the fields again on every
 * call, so no value is kept between edits except in the views themselves.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.AppUtils;

public class RelativeBulkStrengthAltFragment extends android.support.v4.app.Fragment {


    private View rootView;
    private TextView relativeBulkStrengthView;
    private EditText explosiveRwsInput, anfoRwsInput, explosiveDensityInput, anfoDensityInput;
    private LinearLayout resultLayout;

    public RelativeBulkStrengthAltFragment() {
    }

    /**
     * An empty field, a lone "-" or a lone "." counts as 0, so the formula always receives a
     * number while the user is still typing.
     */
    private void calculateRelativeBulkStrength() {
        double rws, densityExplosive, anfoDensity, rbs = 0;

        rws = Double.parseDouble(!explosiveRwsInput.getText().toString().isEmpty() &&
                !explosiveRwsInput.getText().toString().equals("-") &&
                !explosiveRwsInput.getText().toString().equals(".") ? explosiveRwsInput.getText().toString() : "0");
        densityExplosive = Double.parseDouble(!explosiveDensityInput.getText().toString().isEmpty() &&
                !explosiveDensityInput.getText().toString().equals("-") &&
                !explosiveDensityInput.getText().toString().equals(".") ? explosiveDensityInput.getText().toString() : "0");
        anfoDensity = Double.parseDouble(!anfoDensityInput.getText().toString().isEmpty() &&
                !anfoDensityInput.getText().toString().equals("-") &&
                !anfoDensityInput.getText().toString().equals(".") ? anfoDensityInput.getText().toString() : "0");

        // Scales the explosive RWS by the ratio of explosive density to ANFO density. For example,
        // RWS 80, explosive density 1.1 and ANFO density 0.8 give 80 × 1.375 = 110. An empty or
        // zero ANFO density divides by zero, which gives Infinity, or NaN when the explosive
        // density is also 0.
        rbs = rws * (densityExplosive / anfoDensity);

        // Highlight the result layout only when all used inputs have text.
        resultLayout.setBackground(AppUtils.hasText(explosiveRwsInput) &&
                AppUtils.hasText(explosiveDensityInput) &&
                AppUtils.hasText(anfoDensityInput) ? getResources().getDrawable(R.drawable.stroke_blue_back) : null);

        // Results that are not finite, such as those from a zero ANFO density, are shown as "0".
        // Finite results are rounded half up to a long, so 109.5 shows as 110.
        if (!Double.isNaN(rbs) && !Double.isInfinite(rbs)) {
            long rbsLong = Math.round(rbs);
            relativeBulkStrengthView.setText(String.valueOf(rbsLong));

        } else {
            relativeBulkStrengthView.setText("0");
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_relative_bulk_strengthfragment_new,
                container, false);
        explosiveRwsInput = (EditText) rootView.findViewById(R.id.explosive_rws_et);
        anfoRwsInput = (EditText) rootView.findViewById(R.id.anfo_rws_et);
        explosiveDensityInput = (EditText) rootView.findViewById(R.id.explosive_density_et);
        anfoDensityInput = (EditText) rootView.findViewById(R.id.anfo_density_et);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.res_layout);

        relativeBulkStrengthView = (TextView) rootView.findViewById(R.id.relative_bulk_strength);
        // Clearing before any watcher is attached keeps this first reset from running the
        // calculation.
        clearInputs();
        explosiveRwsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // restrictInputTo6x2 is called first, so the calculation reads the field's text
                // after that call.
                AppUtils.restrictInputTo6x2(explosiveRwsInput.getText().toString(), explosiveRwsInput);
                calculateRelativeBulkStrength();

            }
        });

        anfoRwsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recalculates from onTextChanged rather than afterTextChanged, without the
                // restrictInputTo6x2 step the other three fields use.
                calculateRelativeBulkStrength();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        explosiveDensityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppUtils.restrictInputTo6x2(explosiveDensityInput.getText().toString(), explosiveDensityInput);
                calculateRelativeBulkStrength();
            }
        });

        anfoDensityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppUtils.restrictInputTo6x2(anfoDensityInput.getText().toString(), anfoDensityInput);
                calculateRelativeBulkStrength();
            }
        });
        return rootView;
    }

    /**
     * Resets the three fields that feed the formula and removes the highlight. With the watchers
     * attached, each setText here triggers a recalculation.
     */
    public void clearInputs() {
        explosiveRwsInput.setText("");
        explosiveDensityInput.setText("");
        anfoDensityInput.setText("");
        resultLayout.setBackground(null);
    }


}
