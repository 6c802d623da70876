/*
 * Computes a gassed stemming length from four fields: hole depth minus ungassed column length
 * times the ratio of ungassed to gassed explosive density. onCreateView binds the views, clears
 * them with resetFields and then attaches one watcher per input. Each edit passes the field
 * through AppUtils.restrictInputTo6x2 and then runs updateResult, which re-reads all four fields,
 * treats partial input as 0, toggles a highlight border and shows the value with one decimal. For
 * example, a depth of 12 with a column of 8 and densities 1.2 and 1.0 gives 12 − 8 × 1.2 = 2.4.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class GasedStemmingLengthFragment extends Fragment {
    String frenchLanguage = Locale.FRENCH.toString();

    private TextView gasedStemmingLengthView;
    private EditText holeDepthInput;
    private EditText ungassedColLengthInput;
    private EditText ungassedExplDensityInput;
    private EditText gasedExplDensityInput;
    private LinearLayout resultLayout;
    /**
     * Set from preferences in onCreateView before the watchers are added; updateResult
     * dereferences it.
     */
    private String language;

    private View rootView;


    /**
     * Empty, lone "-" and lone "." texts become "0" so parsing half-typed input does not throw.
     */
    private void updateResult() {
        String holeDepthText = holeDepthInput.getText().toString().isEmpty()
                || holeDepthInput.getText().toString().equals("-")
                || holeDepthInput.getText().toString().equals(".") ? "0" : holeDepthInput.getText().toString();
        double holeDepth = Double.parseDouble(holeDepthText);

        String ungassedColLengthText = ungassedColLengthInput.getText().toString().isEmpty()
                || ungassedColLengthInput.getText().toString().equals("-")
                || ungassedColLengthInput.getText().toString().equals(".") ? "0" : ungassedColLengthInput.getText().toString();
        double ungassedColLength = Double.parseDouble(ungassedColLengthText);

        String gasedExplDensityText = gasedExplDensityInput.getText().toString().isEmpty()
                || gasedExplDensityInput.getText().toString().equals("-")
                || gasedExplDensityInput.getText().toString().equals(".") ? "0" : gasedExplDensityInput.getText().toString();
        double gasedExplDensity = Double.parseDouble(gasedExplDensityText);

        String ungassedExplDensityText = ungassedExplDensityInput.getText().toString().isEmpty()
                || ungassedExplDensityInput.getText().toString().equals("-")
                || ungassedExplDensityInput.getText().toString().equals(".") ? "0" : ungassedExplDensityInput.getText().toString();
        double ungassedExplDensity = Double.parseDouble(ungassedExplDensityText);

        // Nothing clamps the result, so a short hole can give a negative value: a depth of 5 with
        // the example's other inputs gives 5 − 9.6 = −4.6.
        double result;
        if (language.equals(frenchLanguage)) {
            result = holeDepth - ungassedColLength * (ungassedExplDensity / gasedExplDensity);
        } else {
            result = holeDepth - ungassedColLength * (ungassedExplDensity / gasedExplDensity);
        }

        // The border shows only when all four inputs have text; the number is recomputed
        // regardless.
        if (AppUtils.hasText(holeDepthInput) && AppUtils.hasText(ungassedColLengthInput) &&
                AppUtils.hasText(ungassedExplDensityInput) && AppUtils.hasText(gasedExplDensityInput)) {
            resultLayout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_back));
        } else {
            resultLayout.setBackground(null);
        }

        // A gassed density of 0 makes the density ratio Infinity, so the result is -Infinity, or
        // NaN when the column length is also 0; either case displays "0".
        if (Double.isNaN(result) || Double.isInfinite(result)) {
            gasedStemmingLengthView.setText("0");
        } else {
            // One decimal, formatted with Locale.US so the string passed to formatThousands uses
            // '.'.
            String formattedOutput = String.format(Locale.US, "%.1f", result);
            gasedStemmingLengthView.setText(AppUtils.formatThousands(formattedOutput));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the fragment resumes.
        AppUtils.hideKeyboard(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gased_stemming_length, container, false);

        language = EncryptedPrefs.readDecrypted("Language");

        holeDepthInput = rootView.findViewById(R.id.hole_depth_et);
        ungassedColLengthInput = rootView.findViewById(R.id.ungassed_col_length_et);
        ungassedExplDensityInput = rootView.findViewById(R.id.ungassed_explosive_density_et);
        gasedExplDensityInput = rootView.findViewById(R.id.gased_expl_density_et);
        gasedStemmingLengthView = rootView.findViewById(R.id.gased_steming_length_tv);
        resultLayout = rootView.findViewById(R.id.res_layout);

        // Called after the views are bound and before the watchers are attached, so the clearing
        // does not run updateResult.
        resetFields();
        // Like the three watchers that follow, this one restricts its own field's text and then
        // recomputes from all four inputs.
        holeDepthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String holeDepthValue = holeDepthInput.getText().toString();

                AppUtils.restrictInputTo6x2(holeDepthValue, holeDepthInput);
                updateResult();
            }
        });

        ungassedColLengthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = ungassedColLengthInput.getText().toString();

                AppUtils.restrictInputTo6x2(value, ungassedColLengthInput);
                updateResult();
            }
        });
        ungassedExplDensityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = ungassedExplDensityInput.getText().toString();

                AppUtils.restrictInputTo6x2(value, ungassedExplDensityInput);
                updateResult();
            }
        });
        gasedExplDensityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = gasedExplDensityInput.getText().toString();

                AppUtils.restrictInputTo6x2(value, gasedExplDensityInput);
                updateResult();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on MainActivity's static toolbar view already being set.
        MainActivity.toolbarTitle.setText("Quick calculations");
    }

    /**
     * Public; if it is called once the watchers exist, each cleared field triggers updateResult,
     * and blank inputs give 0 − 0 × (0/0) = NaN, which shows as "0".
     */
    public void resetFields() {
        holeDepthInput.setText("");
        ungassedColLengthInput.setText("");
        ungassedExplDensityInput.setText("");
        gasedExplDensityInput.setText("");
        resultLayout.setBackground(null);
    }
}
