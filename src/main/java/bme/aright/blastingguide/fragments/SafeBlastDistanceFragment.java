/*
 * Computes a safe blasting distance from three typed values (scale depth, charge diameter and
 * factor of safety) and refreshes the result on every edit. Each field's text watcher hands the
 * text to an AppUtils input restriction and then calls calculateBlastDistance(). That method
 * rereads all three fields, so the order in which they are filled does not matter. The stored
 * language chooses between a direct formula and a converted one that is rounded at each step, and
 * a warning stays visible while the factor of safety is below 1.5. A header row toggles an
 * expandable panel holding a paged view.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;
import bme.aright.blastingguide.utility.AppUtils;
import bme.aright.blastingguide.utility.EncryptedPrefs;

import java.util.Locale;

public class SafeBlastDistanceFragment extends Fragment {

    /**
     * Locale.FRENCH.toString() is "fr"; this is compared with the stored "Language" value to
     * choose the converted formula and the 5x3 restriction on charge diameter.
     */
    String frenchCode = Locale.FRENCH.toString();
    private View rootView;
    private EditText scale_depth_et;
    private EditText charge_diameter_et;
    private EditText factor_safety_et;
    private TextView safe_blast_distance_tv;
    private TextView fos_error;
    private LinearLayout res_layout;
    private ViewPager viewPager;
    private RelativeLayout expand_rl;
    private com.github.aakira.expandablelayout.ExpandableLayout expandableLayout;
    /**
     * Tracks whether the panel is open; it is flipped on every header tap together with
     * expandableLayout.toggle(), so the arrow icon depends on the two staying in step.
     */
    private boolean expanded = false;
    private ImageView downarr;
    private ImageView leftIcon, rightIcon;
    private ScrollView scrollView;
    private TextView formula;
    private String language;

    private void calculateBlastDistance() {
        // Empty text, a lone "-" or a lone "." becomes "0", so parseDouble can read a field that
        // is only partly typed; a zero then makes the formula degenerate, and the check below
        // shows "0".
        String scaleValue = scale_depth_et.getText().toString().isEmpty() || scale_depth_et.getText().toString().equals("-") || scale_depth_et.getText().toString().equals(".") ? "0" : scale_depth_et.getText().toString();
        String chargeValue = charge_diameter_et.getText().toString().isEmpty() || charge_diameter_et.getText().toString().equals("-") || charge_diameter_et.getText().toString().equals(".") ? "0" : charge_diameter_et.getText().toString();
        String factorValue = factor_safety_et.getText().toString().isEmpty() || factor_safety_et.getText().toString().equals("-") || factor_safety_et.getText().toString().equals(".") ? "0" : factor_safety_et.getText().toString();

        double scaleValueTemp = Double.parseDouble(scaleValue);
        double chargeValueTemp = Double.parseDouble(chargeValue);
        double factorValueTemp = Double.parseDouble(factorValue);
        double res;
        // Each intermediate value goes through a "%.3f" or "%.2f" string with Locale.US, so the
        // decimal separator is always '.' and parseDouble can read it back. This step-by-step
        // rounding can make the result differ slightly from the unrounded formula.
        if (language.equals(frenchCode)) {
            // Converts units and rounds each intermediate result
            double scale_power = Math.pow(scaleValueTemp / 2.5, -2.167);
            scale_power = Double.parseDouble(String.format(Locale.US, "%.3f", scale_power));
            double diam_power = Math.pow(chargeValueTemp * 25.4, 0.667);
            diam_power = Double.parseDouble(String.format(Locale.US, "%.3f", diam_power));
            double power_product = scale_power * diam_power;
            power_product = Double.parseDouble(String.format(Locale.US, "%.2f", power_product));
            res = 11 * power_product;
            res = Double.parseDouble(String.format(Locale.US, "%.2f", res));
            res = factorValueTemp * res;
            res = Double.parseDouble(String.format(Locale.US, "%.2f", res));
            res = res * 3.28;
            res = Double.parseDouble(String.format(Locale.US, "%.2f", res));
        } else {
            // Example: factor 2, scale 1 and charge 1 give 2 × 11 × 1^-2.167 × 1^0.667 = 22.0.
            res = factorValueTemp * 11.0 * Math.pow(scaleValueTemp, -2.167) * Math.pow(chargeValueTemp, 0.667);
        }
        String resultText = String.format(Locale.US, "%.2f", res);
        // The highlight depends only on all three fields having text, and it is set before the NaN
        // check, so the frame can appear while the result reads "0".
        if (AppUtils.hasText(scale_depth_et) && AppUtils.hasText(charge_diameter_et) && AppUtils.hasText(factor_safety_et))
            res_layout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_back));
        else
            res_layout.setBackground(null);
        // A scale of 0 gives pow(0, -2.167) = Infinity, a factor of 0 times that gives NaN, and a
        // negative scale or diameter gives NaN from pow; each of these cases displays "0".
        if (Double.isNaN(res) || Double.isInfinite(res)) {
            safe_blast_distance_tv.setText("0");
            return;
        }

        // Cutting the last character of the "%.2f" text truncates to one decimal instead of
        // rounding: 22.47 becomes "22.4" before AppUtils.formatThousands runs.
        safe_blast_distance_tv.setText(AppUtils.formatThousands(resultText.substring(0, resultText.length() - 1)));
    }

    private void clearInputs() {
        scale_depth_et.setText("");
        charge_diameter_et.setText("");
        factor_safety_et.setText("");
        res_layout.setBackground(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtils.hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_safe_blast_distance, container, false);
        language = EncryptedPrefs.readDecrypted("Language");
        scale_depth_et = (EditText) rootView.findViewById(R.id.scale_depth_et);
        charge_diameter_et = (EditText) rootView.findViewById(R.id.charge_diameter_et);
        factor_safety_et = (EditText) rootView.findViewById(R.id.factor_safety_et);
        safe_blast_distance_tv = (TextView) rootView.findViewById(R.id.safe_blast_distance_tv);
        TextView stemming_length_tv = (TextView) rootView.findViewById(R.id.stemming_length_tv);
        fos_error = (TextView) rootView.findViewById(R.id.fos_error);
        res_layout = (LinearLayout) rootView.findViewById(R.id.res_layout);
        formula = (TextView) rootView.findViewById(R.id.formula);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        expand_rl = (RelativeLayout) rootView.findViewById(R.id.expand_rl);
        expandableLayout = (com.github.aakira.expandablelayout.ExpandableLayout) rootView.findViewById(R.id.expandableLayout);
        downarr = (ImageView) rootView.findViewById(R.id.arr);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        leftIcon = (ImageView) rootView.findViewById(R.id.left);
        rightIcon = (ImageView) rootView.findViewById(R.id.right);
        if (language.equals(frenchCode)) {
            formula.setTextSize(11.5f);
        }
        // Runs before any watcher is attached, so clearing the fields triggers no calculation and
        // the result view keeps its layout text.
        clearInputs();

        // getInstance(true, true) accepts a sign and a decimal point, which is why a lone "-" or
        // "." has to be treated as zero.
        scale_depth_et.setKeyListener(DigitsKeyListener.getInstance(true, true));
        charge_diameter_et.setKeyListener(DigitsKeyListener.getInstance(true, true));
        factor_safety_et.setKeyListener(DigitsKeyListener.getInstance(true, true));
        scale_depth_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                AppUtils.restrictInputTo6x2(scale_depth_et.getText().toString(), scale_depth_et);
                calculateBlastDistance();
            }
        });
        charge_diameter_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only the charge diameter switches restriction by language: 5x3 for "fr" and 6x2
                // otherwise; the other two fields always use 6x2.
                if (language.equals(frenchCode))
                    AppUtils.restrictInputTo5x3(charge_diameter_et.getText().toString(), charge_diameter_et);
                else
                    AppUtils.restrictInputTo6x2(charge_diameter_et.getText().toString(), charge_diameter_et);

                calculateBlastDistance();
            }
        });
        factor_safety_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs before afterTextChanged applies the restriction, so it tests the raw text.
                // Empty text, "-", "." and "-." count as 0 and therefore show the warning.
                // Example: "1.2" shows it and "1.5" hides it.
                String factorValue = factor_safety_et.getText().toString().isEmpty() || factor_safety_et.getText().toString().equals("-") || factor_safety_et.getText().toString().equals(".") || factor_safety_et.getText().toString().equals("-.") ? "0" : factor_safety_et.getText().toString();

                double factorValueTemp = Double.parseDouble(factorValue);
                fos_error.setVisibility(factorValueTemp < 1.5 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppUtils.restrictInputTo6x2(factor_safety_et.getText().toString(), factor_safety_et);
                calculateBlastDistance();
            }
        });


        expand_rl.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(view);
                AppUtils.disableBriefly(expand_rl);
                expanded = !expanded;
                expandableLayout.toggle(); // toggle expand and collapse
                if (expanded) {
                    // The scroll to the bottom is posted 300 ms later instead of done at once,
                    // giving the panel time to open before the scroll view jumps.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 300);
                    downarr.setImageDrawable(getResources().getDrawable(R.drawable.up_arr));
                } else {
                    downarr.setImageDrawable(getResources().getDrawable(R.drawable.down_arr));

                    // Only the collapse path calls selectPageDelayed; expanding just scrolls and
                    // swaps the arrow icon.
                    AppUtils.selectPageDelayed(viewPager);
                }
            }
        });

        // The pages use the child fragment manager because they are nested inside this fragment;
        // the arrow icons then step through the same pager.
        AppUtils.setupTabs(viewPager, getChildFragmentManager());
        AppUtils.setupArrowNavigation(leftIcon, rightIcon, viewPager);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title is set on every activity-created callback, the same way the home screen sets
        // its own title.
        MainActivity.toolbarTitle.setText("Prediction calculators");

    }
}
