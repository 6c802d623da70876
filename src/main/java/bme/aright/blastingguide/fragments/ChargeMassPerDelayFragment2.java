/*
 * Estimates a charge mass from four numeric inputs (distance, the ppv value and two constants K
 * and B) using result = distance² × (ppv / K)^(2 / −B). onCreateView binds the views, fills in
 * default constants, with K chosen by the stored language, and then attaches a TextWatcher to each
 * input. Every edit passes the field's text through AppUtils.restrictInputTo6x2 and calls
 * recalculate, which reads all four fields again and rewrites the result text and its border.
 * Nothing is kept between edits except the view references.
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

/**
 * Abstract: This is a class for "ChargeMassPerDelayFragment2" fragment of "bme.aright.blastingguide.fragments" package. Contains UI and calculation logic to estimate MIC.
 */
public class ChargeMassPerDelayFragment2 extends Fragment {

    private View rootView;
    private EditText distanceField;
    private EditText ppvField;
    private EditText constantBField;
    private EditText constantKField;
    private TextView resultView;
    private LinearLayout resultLayout;
    private String language;
    /**
     * Locale.FRENCH.toString() is "fr"; onCreateView compares the stored "Language" preference
     * against it to pick the default K.
     */
    String frenchLocale = Locale.FRENCH.toString();

    /**
     * Clears the two measured inputs and restores the default constants; called before the
     * watchers are attached, so these setText calls do not trigger recalculate.
     */
    private void resetFields() {
        resultLayout.setBackground(null);
        distanceField.setText("");
        ppvField.setText("");
        constantKField.setText("1143");
        constantBField.setText("-1.65");
    }

    /**
     * Parses every field on each call instead of caching values, so the result always matches the
     * current text of all four inputs.
     */
    private void recalculate() {
        // Empty text, a lone "-" or a lone "." are mapped to "0" before parsing, because
        // Double.parseDouble throws NumberFormatException on them while the user is still typing.
        double constantKValue = Double.parseDouble(!constantKField.getText().toString().isEmpty() && !constantKField.getText().toString().equals("-") && !constantKField.getText().toString().equals(".") ? constantKField.getText().toString() : "0");
        double constantBValue = Double.parseDouble(!constantBField.getText().toString().isEmpty() && !constantBField.getText().toString().equals("-") && !constantBField.getText().toString().equals(".")? constantBField.getText().toString() : "0");
        double distanceValue = Double.parseDouble(!distanceField.getText().toString().isEmpty() && !distanceField.getText().toString().equals("-") && !distanceField.getText().toString().equals(".")? distanceField.getText().toString() : "0");
        double ppvValue = Double.parseDouble(!ppvField.getText().toString().isEmpty() && !ppvField.getText().toString().equals("-") && !ppvField.getText().toString().equals(".")? ppvField.getText().toString() : "0");


        // The blue outline appears only when all four fields have text according to
        // AppUtils.hasText; the number itself is written either way.
        if(AppUtils.hasText(constantKField) && AppUtils.hasText(constantBField) && AppUtils.hasText(distanceField) && AppUtils.hasText(ppvField)){
            resultLayout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_back));
        }
        else{
            resultLayout.setBackground(null);
        }


        // Example with B = −2, so the exponent is 2 / 2 = 1: distance 100, ppv 11.43 and K 1143
        // give 100² × 0.01 = 100.0. A parsed zero for B gives 2 / −0.0 = −Infinity as the
        // exponent.
        double result = Math.pow(distanceValue, 2) * Math.pow(ppvValue / constantKValue, 2 / (-constantBValue));

        // Division by K = 0, an infinite exponent from B = 0, or a negative base raised to a
        // non-integer power all land here, so such input shows "0" instead of "NaN" or "Infinity".
        if(Double.isNaN(result) || Double.isInfinite(result)){
            resultView.setText("0");
        }
        else{
            // Locale.US forces a dot as the decimal separator (100 becomes "100.0") whatever the
            // device locale, before the thousands formatting is applied.
            resultView.setText(AppUtils.formatThousands(String.format(Locale.US,"%.1f", result)));
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the fragment resumes, through AppUtils with the host
        // activity.
        AppUtils.hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_charge_mass_per_delay2, container, false);
        language = EncryptedPrefs.readDecrypted("Language");
        constantKField = (EditText) rootView.findViewById(R.id.constant_k);
        constantBField = (EditText) rootView.findViewById(R.id.constant_b);
        distanceField = (EditText) rootView.findViewById(R.id.distanceBlast);
        resultView = (TextView) rootView.findViewById(R.id.charge_mass_per_delay);
        ppvField = (EditText) rootView.findViewById(R.id.ppv);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.res_layout);

        constantKField.setKeyListener(DigitsKeyListener.getInstance(true,true));
        constantBField.setKeyListener(DigitsKeyListener.getInstance(true,true));
        distanceField.setKeyListener(DigitsKeyListener.getInstance(true,true));
        resultView.setKeyListener(DigitsKeyListener.getInstance(true,true));

        // resetFields writes K = 1143; the language check below then overwrites K, so with the
        // French setting K ends up as 165.
        resetFields();

        if(language.equals(frenchLocale)){

            constantKField.setText("165");
        }

        else{
            constantKField.setText("1143");
        }

        // The four watchers differ only in their field; only afterTextChanged does any work.
        constantKField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text goes through AppUtils.restrictInputTo6x2 first, so recalculate parses
                // the field as that helper leaves it.
                AppUtils.restrictInputTo6x2(constantKField.getText().toString(), constantKField);
                recalculate();
            }
        });

        constantBField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppUtils.restrictInputTo6x2(constantBField.getText().toString(), constantBField);
                recalculate();
            }
        });

        distanceField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppUtils.restrictInputTo6x2(distanceField.getText().toString(), distanceField);
                recalculate();
            }
        });

        ppvField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppUtils.restrictInputTo6x2(ppvField.getText().toString(), ppvField);
                recalculate();
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets the shared static toolbar title on MainActivity to this screen's heading.
        MainActivity.toolbarTitle.setText("Prediction calculators");
    }

}
