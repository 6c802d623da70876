/*
 * Computes a distance from a blast from four numeric fields: site constants K and b, charge mass
 * per delay, and PPV. Each field has a TextWatcher that first passes the field's text to
 * AppUtils.restrictInputTo6x2 and then calls updateDistance. updateDistance re-reads all four
 * fields on every edit, fills the result view, and toggles a highlight on the result layout.
 * onCreateView must bind the views and call resetInputs and the French K override before attaching
 * the watchers, so that the defaults it writes trigger no recalculation.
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

public class DistanceFromBlastFragment extends Fragment {

    private View rootView;
    /**
     * Only the views are kept between edits. No computed value is cached, so the result always
     * reflects the fields' current text.
     */
    private EditText constantKInput, constantBInput, ppvInput, chargeMassDelayInput;
    private TextView distanceResultView;
    private LinearLayout resultLayout;
    /**
     * Holds the value stored under "Language" in EncryptedPrefs. Here it is used only to choose
     * the starting K.
     */
    private String language;
    /**
     * Locale.FRENCH.toString() is "fr", and the stored language is compared against it.
     */
    String frenchLocaleName = Locale.FRENCH.toString();

    /**
     * Restores the defaults: K 1143, b -1.65, charge mass and PPV empty, and no result highlight.
     * onCreateView calls this before any watcher is attached, so these setText calls do not trigger
     * updateDistance.
     */
    private void resetInputs() {
        constantKInput.setText("1143");
        constantBInput.setText("-1.65");
        chargeMassDelayInput.setText("");
        ppvInput.setText("");
        resultLayout.setBackground(null);
    }

    /**
     *
     *      Let’s define:
     *      PPV : Peak Particle Velocity
     *      A : charge mass / delay
     *      B : distance from the blast
     *      K, b : site constants
     *      PPV = K * (A^0.5 / B)^b, solved here for B
     *
     * */

    private void updateDistance() {

        // A blank field, or one holding only "-" or "." as typed partway through a number, is
        // treated as 0. The same guard is repeated for every input below.
        String constantKStr = (!constantKInput.getText().toString().isEmpty()) && !constantKInput.getText().toString().equals("-")
                && !constantKInput.getText().toString().equals(".") ? constantKInput.getText().toString() : "0";

        double constantKVal = Double.parseDouble(constantKStr);

        String constantBStr = (!constantBInput.getText().toString().isEmpty()) && !constantBInput.getText().toString().equals("-")
                && !constantBInput.getText().toString().equals(".") ? constantBInput.getText().toString() : "0";

        double constantBVal = Double.parseDouble(constantBStr);

        String chargeMassDelayStr = (!chargeMassDelayInput.getText().toString().isEmpty()) && !chargeMassDelayInput.getText().toString().equals("-")
                && !chargeMassDelayInput.getText().toString().equals(".") ? chargeMassDelayInput.getText().toString() : "0";

        double chargeMassDelayVal = Double.parseDouble(chargeMassDelayStr);

        String ppvStr = (!ppvInput.getText().toString().isEmpty()) && !ppvInput.getText().toString().equals("-")
                && !ppvInput.getText().toString().equals(".") ? ppvInput.getText().toString() : "0";

        double ppvVal = Double.parseDouble(ppvStr);

        // Computes sqrt(A) × (PPV / K)^(1 / b). For example, A 16, PPV 25, K 100 and b -2 give 4 ×
        // 0.25^-0.5 = 4 × 2 = 8.0. When K or b is 0, a division by zero occurs, and a negative A
        // makes the square root NaN.
        double resultVal = Math.sqrt(chargeMassDelayVal) *
                Math.pow((ppvVal / constantKVal), (1 / constantBVal));

        // The blue stroke background appears only when AppUtils.hasText accepts all four fields.
        // Otherwise it is removed, even though a number may still be shown.
        if (AppUtils.hasText(constantKInput) && AppUtils.hasText(constantBInput) && AppUtils.hasText(chargeMassDelayInput) &&
                AppUtils.hasText(ppvInput))
            resultLayout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_back));
        else
            resultLayout.setBackground(null);

        // A NaN or infinite result, for example from a zero K or b, shows "0" rather than "NaN" or
        // "Infinity".
        if (Double.isNaN(resultVal) || Double.isInfinite(resultVal))
            distanceResultView.setText("0");
        else {

            // Locale.US keeps the decimal separator a period whatever the device locale, and
            // rounds to one place: 8.04 becomes "8.0". AppUtils.formatThousands then receives that
            // string.
            String formattedResultVal = String.format(Locale.US, "%.1f", resultVal);

            distanceResultView.setText(AppUtils.formatThousands(formattedResultVal));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks AppUtils to hide the soft keyboard each time the fragment returns to the
        // foreground.
        AppUtils.hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_distance_from_blastfragment, container, false);

        language = EncryptedPrefs.readDecrypted("Language");
        constantKInput = (EditText) rootView.findViewById(R.id.constant_k);
        constantBInput = (EditText) rootView.findViewById(R.id.constant_b);
        distanceResultView = (TextView) rootView.findViewById(R.id.distance_blast);
        chargeMassDelayInput = (EditText) rootView.findViewById(R.id.charge_mass_delay);
        ppvInput = (EditText) rootView.findViewById(R.id.ppv);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.res_layout);

        // A signed, decimal DigitsKeyListener accepts only digits, a minus sign and a decimal
        // point. That is why lone "-" and "." are treated as 0 in updateDistance.
        constantKInput.setKeyListener(DigitsKeyListener.getInstance(true, true));
        constantBInput.setKeyListener(DigitsKeyListener.getInstance(true, true));
        distanceResultView.setKeyListener(DigitsKeyListener.getInstance(true, true));
        chargeMassDelayInput.setKeyListener(DigitsKeyListener.getInstance(true, true));

        // This runs before any watcher is attached, so the defaults it writes cause no
        // recalculation. The result stays as the layout set it until the first edit.
        resetInputs();

        // When the stored language is French, K becomes 165 in place of the 1143 default that
        // resetInputs just wrote.
        constantKInput.setText(language.equals(frenchLocaleName) ? "165" : "1143");

        // The four watchers are identical apart from the field they act on, and all the work
        // happens in afterTextChanged. A change to any one input recomputes the distance from all
        // four.
        constantKInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                AppUtils.restrictInputTo6x2(constantKInput.getText().toString(), constantKInput);
                updateDistance();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        constantBInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                AppUtils.restrictInputTo6x2(constantBInput.getText().toString(), constantBInput);
                updateDistance();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        chargeMassDelayInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                AppUtils.restrictInputTo6x2(chargeMassDelayInput.getText().toString(), chargeMassDelayInput);
                updateDistance();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        ppvInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                AppUtils.restrictInputTo6x2(ppvInput.getText().toString(), ppvInput);
                updateDistance();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Writes the title into MainActivity's static toolbar view. This happens once the activity
        // exists, after onCreateView.
        MainActivity.toolbarTitle.setText("Prediction calculators");
    }
}
