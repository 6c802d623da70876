/*
 * Computes an ungassed stemming length from hole depth, gassed column length and the gassed and
 * ungassed explosive densities, showing it with one decimal place. onCreateView reads the stored
 * language, binds the views and clears the inputs, then calls setTextChangedListeners. After that,
 * every edit filters the field through restrictInputTo6x2 and reruns calculateStemmingLength.
 * onActivityCreated also sets the shared toolbar title on MainActivity.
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
import bme.aright.blastingguide.activities.MainActivity;
import bme.aright.blastingguide.utility.AppUtils;
import bme.aright.blastingguide.utility.EncryptedPrefs;

import java.util.Locale;

public class UngassedStemmingLengthFragment extends android.support.v4.app.Fragment {

    private View rootView;
    private EditText holeDepthInput, gassedColumnLengthInput,
            ungassedExplosiveDensityInput,
            gassedExplosiveDensityInput;
    private TextView ungassedStemmingLengthView;
    private LinearLayout resultLayout;
    /**
     * Read from EncryptedPrefs in onCreateView before the watchers are attached;
     * calculateStemmingLength compares it with frenchLocaleName.
     */
    private String language;
    String frenchLocaleName = Locale.FRENCH.toString();

    public UngassedStemmingLengthFragment() {
    }

    /**
     * Each input is parsed again on every call. An empty field, a lone "-" or a lone "." is read
     * as 0, so partial entries still produce a number.
     */
    private void calculateStemmingLength() {
        double holeDepth = 0.0, gassedColLength = 0.0, ungassedDensity = 0.0, gassedDensity = 0, stemmingLength = 0;
        holeDepth = Double.parseDouble(!holeDepthInput.getText().toString().isEmpty() &&
                !holeDepthInput.getText().toString().equals("-") &&
                !holeDepthInput.getText().toString().equals(".") ? holeDepthInput.getText().toString() : "0");
        gassedColLength = Double.parseDouble(!gassedColumnLengthInput.getText().toString().isEmpty() &&
                !gassedColumnLengthInput.getText().toString().equals("-") &&
                !gassedColumnLengthInput.getText().toString().equals(".") ? gassedColumnLengthInput.getText().toString() : "0");
        gassedDensity = Double.parseDouble(!gassedExplosiveDensityInput.getText().toString().isEmpty() &&
                !gassedExplosiveDensityInput.getText().toString().equals("-") &&
                !gassedExplosiveDensityInput.getText().toString().equals(".") ? gassedExplosiveDensityInput.getText().toString() : "0");
        ungassedDensity = Double.parseDouble(!ungassedExplosiveDensityInput.getText().toString().isEmpty() &&
                !ungassedExplosiveDensityInput.getText().toString().equals("-") &&
                !ungassedExplosiveDensityInput.getText().toString().equals(".") ? ungassedExplosiveDensityInput.getText().toString() : "0");

        if (language.equals(frenchLocaleName)) {

        }

        // The gassed column length is scaled by gassed density over ungassed density and
        // subtracted from the hole depth. For example, depth 10, column 6, gassed density 1.0 and
        // ungassed density 1.2 give 10 − 6 × 0.833 = 5.0. A scaled column longer than the depth
        // gives a negative length. An empty or zero ungassed density makes the ratio Infinity or
        // NaN.
        stemmingLength = holeDepth - gassedColLength * (gassedDensity / ungassedDensity);

        // Highlight the result layout only when all inputs have text.
        resultLayout.setBackground(AppUtils.hasText(holeDepthInput) && AppUtils.hasText(gassedColumnLengthInput)
                && AppUtils.hasText(ungassedExplosiveDensityInput) && AppUtils.hasText(gassedExplosiveDensityInput)
                ? getResources().getDrawable(R.drawable.stroke_blue_back) : null);

        // NaN and Infinity are shown as "0". NaN arises, for example, from 0 × Infinity when the
        // column length is also 0. Finite values are formatted with Locale.US, so formatThousands
        // always receives a point as the decimal separator.
        if (!Double.isNaN(stemmingLength) && !Double.isInfinite(stemmingLength)) {
            ungassedStemmingLengthView.setText(AppUtils.formatThousands(String.format(Locale.US, "%.1f", stemmingLength)));
        } else {
            ungassedStemmingLengthView.setText("0");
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
        rootView = inflater.inflate(R.layout.fragment_ungassed_stemming_length,
                container, false);
        language = EncryptedPrefs.readDecrypted("Language");
        holeDepthInput = (EditText) rootView.findViewById(R.id.hole_depth_et);
        gassedColumnLengthInput = (EditText) rootView.findViewById(R.id.gassed_col_length_et);
        ungassedExplosiveDensityInput = (EditText) rootView.findViewById(R.id.ungassed_explosive_density_et);
        gassedExplosiveDensityInput = (EditText) rootView.findViewById(R.id.gased_expl_density_et);
        ungassedStemmingLengthView = (TextView) rootView.findViewById(R.id.ungased_steming_length_tv);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.res_layout);
        // Clearing before setTextChangedListeners keeps this first reset from running the
        // calculation.
        clearInputs();
        setTextChangedListeners();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Writes to the static MainActivity.toolbarTitle, so that view must already be set when
        // this fragment's activity is created.
        MainActivity.toolbarTitle.setText("Quick calculations");
    }

    /**
     * Once the watchers are attached, each setText here fires a recalculation. After the last one,
     * all four inputs are empty.
     */
    public void clearInputs() {
        holeDepthInput.setText("");
        gassedColumnLengthInput.setText("");
        ungassedExplosiveDensityInput.setText("");
        gassedExplosiveDensityInput.setText("");
        resultLayout.setBackground(null);
    }

    /**
     * All four watchers follow one pattern: after the text changes, restrictInputTo6x2 is applied
     * to that field, and then the stemming length is recalculated from all four fields.
     */
    private void setTextChangedListeners() {
        holeDepthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppUtils.restrictInputTo6x2(holeDepthInput.getText().toString(), holeDepthInput);
                calculateStemmingLength();

            }
        });

        gassedColumnLengthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppUtils.restrictInputTo6x2(gassedColumnLengthInput.getText().toString(), gassedColumnLengthInput);
                calculateStemmingLength();

            }
        });

        ungassedExplosiveDensityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppUtils.restrictInputTo6x2(ungassedExplosiveDensityInput.getText().toString(), ungassedExplosiveDensityInput);
                calculateStemmingLength();

            }
        });

        gassedExplosiveDensityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppUtils.restrictInputTo6x2(gassedExplosiveDensityInput.getText().toString(), gassedExplosiveDensityInput);
                calculateStemmingLength();

            }
        });
    }


}
