/*
 * Computes a live prediction from four numeric fields as k times the scaled distance (distance
 * divided by the square root of charge mass) raised to the power b, and shows it in a result text
 * view. onCreateView inflates the layout, binds the fields, limits them to signed decimal keys and
 * seeds default values before it attaches any text watchers. After that, each edit to any of the
 * four fields runs an input-restriction helper and then updateResult, which re-reads all four
 * fields instead of keeping running totals. The stored language setting picks the default k and
 * whether the result shows two decimals or one.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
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
import bme.aright.blastingguide.utility.EncryptedPrefs;

import java.util.Locale;

public class ForecastPpvFragment extends Fragment {
    /**
     * Locale.FRENCH.toString() gives "fr"; the language read from preferences is compared against
     * this string.
     */
    String frenchLanguage = Locale.FRENCH.toString();

    private View rootView;
    private TextView forecastPpvView;
    private EditText constantKInput;
    private EditText constantBInput;
    private EditText distanceBlastInput;
    private EditText chargeMassInput;
    private LinearLayout resultLayout;
    /**
     * Assigned in onCreateView before any watcher exists, because updateResult calls equals on it.
     */
    private String language;

    /**
     * Runs before the watchers are attached, so these setText calls do not trigger updateResult;
     * the "1143" put into k here is replaced right away by the language-dependent default.
     */
    private void resetFields() {
        constantKInput.setText("1143");
        constantBInput.setText("-1.65");
        distanceBlastInput.setText("");
        chargeMassInput.setText("");
        resultLayout.setBackground(null);
    }


    /**
     * Each field that is empty, a lone "-" or a lone "." counts as "0", so a half-typed sign or
     * decimal point does not make Double.parseDouble throw.
     */
    private void updateResult() {
        String ppvKInput = constantKInput.getText().toString().isEmpty()
                || constantKInput.getText().toString().equals("-")
                || constantKInput.getText().toString().equals(".") ? "0" : constantKInput.getText().toString();
        double k = Double.parseDouble(ppvKInput);

        String ppvBInput = constantBInput.getText().toString().isEmpty()
                || constantBInput.getText().toString().equals("-")
                || constantBInput.getText().toString().equals(".") ? "0" : constantBInput.getText().toString();
        double b = Double.parseDouble(ppvBInput);

        String ppvDistanceBlastInput = distanceBlastInput.getText().toString().isEmpty()
                || distanceBlastInput.getText().toString().equals("-")
                || distanceBlastInput.getText().toString().equals(".") ? "0" : distanceBlastInput.getText().toString();
        double d = Double.parseDouble(ppvDistanceBlastInput);

        String ppvChargeMassInput = chargeMassInput.getText().toString().isEmpty()
                || chargeMassInput.getText().toString().equals("-")
                || chargeMassInput.getText().toString().equals(".") ? "0" : chargeMassInput.getText().toString();
        double chargeMass = Double.parseDouble(ppvChargeMassInput);

        // With d = 100 and a charge mass of 25 this is 100 / 5 = 20; a mass of 0 gives Infinity,
        // or NaN when d is also 0, which the check further down handles.
        double scaledDistance = d / Math.sqrt(chargeMass);

        // Continuing the example with k = 1143 and b = -1.65: 20^-1.65 ≈ 0.00713, so ppv ≈ 8.15,
        // shown as "8.2" with one decimal; a scaled distance of 0 with a negative b gives
        // Infinity.
        double ppv = k * Math.pow(scaledDistance, b);

        // The result is computed even when fields are blank, since blanks count as 0; only the
        // highlight border depends on all four fields having text.
        if (AppUtils.hasText(constantKInput) && AppUtils.hasText(constantBInput) &&
                AppUtils.hasText(distanceBlastInput) && AppUtils.hasText(chargeMassInput)) {
            resultLayout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_back));
        } else {
            resultLayout.setBackground(null);
        }


        // NaN and Infinity come from a zero charge mass, a zero scaled distance with negative b,
        // or a negative base raised to a fractional b, and all of them display as "0".
        if (Double.isNaN(ppv) || Double.isInfinite(ppv)) {
            forecastPpvView.setText("0");
        } else {
            // Locale.US keeps '.' as the decimal separator in the string handed to
            // formatThousands, whatever the device locale is.
            if (language.equals(frenchLanguage)) {
                String formattedPpv = String.format(Locale.US, "%.2f", ppv);
                forecastPpvView.setText(AppUtils.formatThousands(formattedPpv));
            } else {
                String formattedPpv = String.format(Locale.US, "%.1f", ppv);
                forecastPpvView.setText(AppUtils.formatThousands(formattedPpv));
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the fragment comes back to the foreground.
        AppUtils.hideKeyboard(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_forecat_ppv, container, false);
        // Must come before the default-k choice below and before the watchers, since both depend
        // on it.
        language = EncryptedPrefs.readDecrypted("Language");

        constantKInput = rootView.findViewById(R.id.constant_k);
        constantBInput = rootView.findViewById(R.id.constant_b);
        distanceBlastInput = rootView.findViewById(R.id.distanceBlast);
        chargeMassInput = rootView.findViewById(R.id.chargeMass);
        forecastPpvView = rootView.findViewById(R.id.forecast_ppv);
        resultLayout = rootView.findViewById(R.id.res_layout);

        // DigitsKeyListener.getInstance(true, true) accepts digits plus a sign and a decimal
        // point, which is why updateResult has to handle lone "-" and "." values.
        constantKInput.setKeyListener(DigitsKeyListener.getInstance(true, true));
        constantBInput.setKeyListener(DigitsKeyListener.getInstance(true, true));
        distanceBlastInput.setKeyListener(DigitsKeyListener.getInstance(true, true));
        chargeMassInput.setKeyListener(DigitsKeyListener.getInstance(true, true));


        resetFields();

        String defaultKConstant;
        // Overrides the k that resetFields just set; because no watcher is attached yet, no result
        // is computed until the user edits a field.
        if (language.equals(frenchLanguage)) {
            defaultKConstant = "165";
            constantKInput.setText(defaultKConstant);
        } else {
            defaultKConstant = "1143";
            constantKInput.setText(defaultKConstant);
        }


        // The four watchers behave the same way: afterTextChanged passes the field's text and the
        // field to AppUtils.restrictInputTo6x2, then recomputes from all fields.
        constantKInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = constantKInput.getText().toString();

                AppUtils.restrictInputTo6x2(value, constantKInput);

                updateResult();
            }
        });

        constantBInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = constantBInput.getText().toString();

                AppUtils.restrictInputTo6x2(value, constantBInput);

                updateResult();
            }
        });

        distanceBlastInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = distanceBlastInput.getText().toString();

                AppUtils.restrictInputTo6x2(value, distanceBlastInput);

                updateResult();
            }
        });

        chargeMassInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = chargeMassInput.getText().toString();

                AppUtils.restrictInputTo6x2(value, chargeMassInput);

                updateResult();
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Writes to a static toolbar view on MainActivity, so that view must be set up before this
        // fragment's activity-created callback runs.
        MainActivity.toolbarTitle.setText("Prediction calculators");
    }
}
