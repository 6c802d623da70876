/*
 * Computes a strength percentage as explosive energy divided by ANFO energy, times 100, and shows
 * it rounded to a whole number. It recalculates on every change to either field, after the field's
 * input restriction runs. The result box is highlighted only while both fields contain text.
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
import bme.aright.blastingguide.utility.AppUtils;

public class RelativeBulkStrengthFragment2 extends Fragment {


    private View rootView;
    private EditText energyEditText, anfoEditText;

    private TextView resultView;

    private LinearLayout resultLayout;

    /**
     * Incomplete inputs (empty, "-" or ".") count as "0". Division results that are not finite are
     * shown as "0".
     */
    private void updateResult()
    {
        String energy = !energyEditText.getText().toString().isEmpty() && !energyEditText.getText().toString().equals("-") && !energyEditText.getText().toString().equals(".") ? energyEditText.getText().toString(): "0";
        String anfo = !anfoEditText.getText().toString().isEmpty() && !anfoEditText.getText().toString().equals("-") && !anfoEditText.getText().toString().equals(".") ? anfoEditText.getText().toString(): "0";

        // Example: energy 3.2 and ANFO 3.7 give 0.8649, then 86.49, displayed as 86.
        double result = Double.parseDouble(energy) / Double.parseDouble(anfo);

        result=result*100;

        if (AppUtils.hasText(energyEditText) && AppUtils.hasText(anfoEditText))
            resultLayout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_back));
        else
            resultLayout.setBackground(null);

        // An ANFO value of 0 gives Infinity and two zeros give NaN; both are shown as "0".
        if(!Double.isNaN(result) && !Double.isInfinite(result))
            resultView.setText(String.valueOf(Math.round(result)));
        else
            resultView.setText("0");


    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_relative_bulk_strength_fragment_new,
                container, false);

        energyEditText = (EditText) rootView.findViewById(R.id.energy_of_explosives_et);
        anfoEditText = (EditText) rootView.findViewById(R.id.anfo_energy_et);

        resultView = (TextView)rootView.findViewById(R.id.relative_weight_strength);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.res_layout);

        // Called before the watchers are added, so the reset does not trigger updateResult.
        resetFields();

        energyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The 6x2 restriction is applied to the raw text before recalculating.
                AppUtils.restrictInputTo6x2(energyEditText.getText().toString(), energyEditText);

                updateResult();

            }
        });

        anfoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                AppUtils.restrictInputTo6x2(anfoEditText.getText().toString(), anfoEditText);

                updateResult();

            }
        });




        return rootView;

    }


    /**
     * Public, so other code can clear the inputs; clearing after the watchers are attached also
     * runs updateResult twice, once per field.
     */
    public void resetFields()
    {
        energyEditText.setText("");
        anfoEditText.setText("");
        resultLayout.setBackground(null);
    }

}
