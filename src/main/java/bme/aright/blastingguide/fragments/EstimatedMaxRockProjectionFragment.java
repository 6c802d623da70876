/*
 * Estimates the maximum rock projection range from scaled depth and charge diameter, recomputing
 * on every keystroke in either field. The stored "Language" preference selects the formula path:
 * the French value converts the inputs, rounds at each stage and scales the result, while any
 * other value uses the plain formula. The screen also hosts a tabbed ViewPager with arrow
 * navigation and an expandable panel whose toggle state the fragment tracks in a flag.
 * updateResult is the single place that turns the two fields into the displayed range and the
 * result box styling.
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

public class EstimatedMaxRockProjectionFragment extends Fragment {


    private View rootView;

    private EditText scaleDepthEditText, chargeDiameterEditText;

    private TextView rangeMaxView, formulaView;

    private ViewPager viewPager;
    private RelativeLayout expandLayout;
    private com.github.aakira.expandablelayout.ExpandableLayout expandableLayout;

    private LinearLayout resultLayout;
    private ImageView arrowView;

    private ScrollView scrollView;
    private ImageView leftArrow, rightArrow;

    /**
     * Decrypted "Language" preference, read once in onCreateView and compared with frenchLanguage
     * ("fr") in the listeners.
     */
    private String language;
    String frenchLanguage = Locale.FRENCH.toString();

    /**
     * Mirrors the expandable panel's state; it is flipped in step with each toggle so the arrow
     * icon and scrolling match.
     */
    private boolean expanded = false;


    /**
     * Reads both fields, computes the range for the current language path and updates the result
     * text and the box background.
     */
    private void updateResult()
    {
        // Empty, lone "-" or lone "." text is replaced by "0" so parseDouble does not throw while
        // a number is only partly typed.
        String scaled_depth = !scaleDepthEditText.getText().toString().isEmpty() && !scaleDepthEditText.getText().toString().equals("-") && !scaleDepthEditText.getText().toString().equals(".") ? scaleDepthEditText.getText().toString(): "0";
        String charge_diameter = !chargeDiameterEditText.getText().toString().isEmpty() && !chargeDiameterEditText.getText().toString().equals("-") && !chargeDiameterEditText.getText().toString().equals(".") ? chargeDiameterEditText.getText().toString(): "0";




        double rangeMax = 0f;
        // In this path the depth is divided by 2.5 and the diameter, given in inches, is converted
        // to millimetres (×25.4) before the powers are taken.
        if(language.equals(frenchLanguage)) {
            double v = Double.parseDouble(scaled_depth) / 2.5;
            double chargeDiameterMm = Double.parseDouble(charge_diameter) * 25.4;
            try {
                    double exponentialSdob = Math.pow(v, -2.167);
                    double exponentialCharge = Math.pow(chargeDiameterMm, 0.667);


                    // Each power is rounded to 3 decimals and their product to 2 decimals, so the
                    // displayed value follows these stepwise rounded figures rather than full
                    // precision.
                    String exp1_formatted = String.format(Locale.US, "%.3f", exponentialSdob);
                    exponentialSdob = Double.parseDouble(exp1_formatted);
                    String exp2_formatted = String.format(Locale.US, "%.3f", exponentialCharge);
                    exponentialCharge = Double.parseDouble(exp2_formatted);


                    double exponentialTotal = exponentialSdob * exponentialCharge;
                    String exp_str = String.format(Locale.US, "%.2f", exponentialTotal);
                    exponentialTotal = Double.parseDouble(exp_str);

                    // The factor 11 is applied, the value is rounded again to 2 decimals, and then
                    // it is multiplied by 3.28. If anything throws, rangeMax stays 0.
                    v = 11 * exponentialTotal;
                    v = Double.parseDouble(String.format(Locale.US, "%.2f", v));
                    v = v * 3.28;

                    rangeMax = v;

            } catch (Exception ex) {

            }
        }
        else
        {

            // Example: depth 1.5 and diameter 100 give 11 * 0.4154 * 21.58 ≈ 98.6.
            double v = 11 * Math.pow(Double.parseDouble(scaled_depth), -2.167);

            v = v * Math.pow(Double.parseDouble(charge_diameter), 0.667);

            rangeMax = v;


        }


        // The highlighted border appears only when both fields hold text; the value itself is
        // still shown either way.
        if (AppUtils.hasText(scaleDepthEditText) && AppUtils.hasText(chargeDiameterEditText))
            resultLayout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_back));
        else
            resultLayout.setBackground(null);

        // A "0" default on both fields gives Infinity * 0 = NaN, and a zero depth alone gives
        // Infinity; both display "0". A zero diameter with a nonzero depth gives 0.0.
        if(!Double.isNaN(rangeMax) && !Double.isInfinite(rangeMax))
            rangeMaxView.setText(AppUtils.formatThousands(String.format(Locale.US, "%.1f", rangeMax)));
        else
            rangeMaxView.setText("0");


    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_estimated_max_rock_projection,
                container, false);

        // Read before the listeners are wired, because both updateResult and the input rules
        // depend on it.
        language = EncryptedPrefs.readDecrypted("Language");
        scaleDepthEditText = (EditText) rootView.findViewById(R.id.scale_depth_et);
        chargeDiameterEditText = (EditText) rootView.findViewById(R.id.charge_diameter_et);

        rangeMaxView = (TextView)rootView.findViewById(R.id.range_max_tv);

        formulaView = (TextView) rootView.findViewById(R.id.formula);

        resultLayout = (LinearLayout) rootView.findViewById(R.id.res_layout);

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        expandLayout = (RelativeLayout) rootView.findViewById(R.id.expand_rl);
        expandableLayout = (com.github.aakira.expandablelayout.ExpandableLayout) rootView.findViewById(R.id.expandableLayout);

        arrowView = (ImageView) rootView.findViewById(R.id.arr);


        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);


        leftArrow = (ImageView) rootView.findViewById(R.id.left);
        rightArrow = (ImageView) rootView.findViewById(R.id.right);


        // Toggles the expandable panel and keeps the flag, arrow icon and scroll position in step
        // with it.
        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.hideKeyboard(v);
                AppUtils.disableBriefly(expandLayout);
                expanded = !expanded;
                expandableLayout.toggle();
                if(expanded) {

                    // Scrolls to the bottom 300 ms after expanding, once the toggle has begun
                    // changing the layout.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 300);
                    arrowView.setImageDrawable(getResources().getDrawable(R.drawable.up_arr));
                }
                else
                {
                    arrowView.setImageDrawable(getResources().getDrawable(R.drawable.down_arr));
                    AppUtils.selectPageDelayed(viewPager);
                }
            }
        });

        // Runs before the text watchers are attached, so clearing the fields here does not trigger
        // updateResult.
        resetFields();

        if(language.equals(frenchLanguage))
            formulaView.setTextSize(11.5f);

        // Both fields accept a sign and a decimal point. For French, the charge diameter is then
        // narrowed to digits and a dot only.
        scaleDepthEditText.setKeyListener(DigitsKeyListener.getInstance(true, true));
        chargeDiameterEditText.setKeyListener(DigitsKeyListener.getInstance(true, true));

        if(language.equals(frenchLanguage))
        {
            chargeDiameterEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        }


        AppUtils.setupTabs(viewPager, getChildFragmentManager());

        scaleDepthEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The input restriction runs before the recalculation on every change.
                AppUtils.restrictInputTo6x2(scaleDepthEditText.getText().toString(), scaleDepthEditText);

                updateResult();

            }
        });


        chargeDiameterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The French charge diameter uses the 5x3 restriction instead of the 6x2 one used
                // elsewhere.
                if(language.equals(frenchLanguage))
                    AppUtils.restrictInputTo5x3(chargeDiameterEditText.getText().toString(), chargeDiameterEditText);
                else
                    AppUtils.restrictInputTo6x2(chargeDiameterEditText.getText().toString(), chargeDiameterEditText);

                updateResult();

            }
        });


        AppUtils.setupArrowNavigation(leftArrow, rightArrow, viewPager);

        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sets the shared static toolbar title once the hosting activity exists.
        super.onActivityCreated(savedInstanceState);
        //change the title
        MainActivity.toolbarTitle.setText("Prediction calculators");
    }

    /**
     * Clears both inputs and the result highlight.
     */
    private void resetFields()
    {
        scaleDepthEditText.setText("");
        chargeDiameterEditText.setText("");
        resultLayout.setBackground(null);
    }

}
