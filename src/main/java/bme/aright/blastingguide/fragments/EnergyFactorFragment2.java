/*
 * Computes an energy factor from a design powder value and an explosive RWS percentage, and
 * updates it as the user types. onCreateView reads the stored language, binds the views and clears
 * the inputs. Only after that does it attach a text watcher to each field. Each edit then runs
 * calculateEnergyFactor, which parses both fields again, picks a formula by language, and updates
 * the result text and the highlight of the result layout.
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
import bme.aright.blastingguide.utility.EncryptedPrefs;

import java.util.Locale;

public class EnergyFactorFragment2 extends android.support.v4.app.Fragment {

    private View rootView;
    private TextView energyFactorView;
    private EditText designPowderInput, explosiveRwsInput;
    /**
     * Language name read from EncryptedPrefs in onCreateView; calculateEnergyFactor compares it
     * with frenchLocaleName to choose a formula.
     */
    private String language;
    private LinearLayout resultLayout;
    String frenchLocaleName = Locale.FRENCH.toString();

    public EnergyFactorFragment2() {
    }

    /**
     * Partial entries are read as 0: an empty field, a lone "-" or a lone "." for either input,
     * and also "-." for the RWS input.
     */
    private void calculateEnergyFactor() {

        double designPowder = 0.0;
        double rws = 0.0;
        double ef = 0.0;

        designPowder = Double.parseDouble(!designPowderInput.getText().toString().isEmpty() &&
                !designPowderInput.getText().toString().equals("-") &&
                !designPowderInput.getText().toString().equals(".") ? designPowderInput.getText().toString() : "0");
        rws = Double.parseDouble(!explosiveRwsInput.getText().toString().isEmpty() &&
                !explosiveRwsInput.getText().toString().equals("-") &&
                !explosiveRwsInput.getText().toString().equals(".") &&
                !explosiveRwsInput.getText().toString().equals("-.") ? explosiveRwsInput.getText().toString() : "0");

        // Both branches divide RWS by 100, and the French branch also scales by 0.5932760. For a
        // design powder of 2 and an RWS of 80, the other branch gives 1.60 and the French branch
        // gives about 0.95.
        if (language.equals(frenchLocaleName)) {
            ef = designPowder * 0.5932760 * (rws / 100);
        } else {
            ef = designPowder * rws / 100;
        }


        resultLayout.setBackground(AppUtils.hasText(designPowderInput) &&
                AppUtils.hasText(explosiveRwsInput) ? getResources().getDrawable(R.drawable.stroke_blue_back) : null);


        // A NaN or infinite result is shown as "0". A finite one is formatted with Locale.US, so
        // formatThousands always receives a point as the decimal separator.
        if (!Double.isNaN(ef) && !Double.isInfinite(ef))
            energyFactorView.setText(AppUtils.formatThousands(String.format(Locale.US, "%.2f", ef)));
        else
            energyFactorView.setText("0");

    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_energy_factor_fragment_new,
                container, false);

        // Read before the watchers are attached, because every watcher callback ends in a
        // calculation that uses language.
        language = EncryptedPrefs.readDecrypted("Language");

        designPowderInput = (EditText) rootView.findViewById(R.id.design_powder_et);
        explosiveRwsInput = (EditText) rootView.findViewById(R.id.explosive_rws_et);
        energyFactorView = (TextView) rootView.findViewById(R.id.energy_factor);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.res_layout);
        // Runs before any watcher exists, so clearing the fields here does not start a
        // calculation.
        clearInputs();
        designPowderInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The design powder field goes through restrictInputTo6x2 before recalculating.
                // The RWS watcher below recalculates from onTextChanged without that call.
                AppUtils.restrictInputTo6x2(designPowderInput.getText().toString(), designPowderInput);
                calculateEnergyFactor();
            }
        });

        explosiveRwsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateEnergyFactor();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return rootView;
    }

    /**
     * Empties both fields and removes the highlight. When called after onCreateView, each setText
     * here fires the watchers and recalculates.
     */
    public void clearInputs() {
        designPowderInput.setText("");
        explosiveRwsInput.setText("");
        resultLayout.setBackground(null);
    }

}
