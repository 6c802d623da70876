/*
 * Computes an ungassed column length as gassed column length times final density divided by
 * initial density. Each of the three inputs has a TextWatcher that passes its text to
 * AppUtils.restrictInputTo6x2 and then calls updateColumnLength. That method re-reads all three
 * fields, writes the rounded result, and highlights the result layout when every field passes
 * AppUtils.hasText. resetInputs clears the fields before the watchers are attached, so setup
 * triggers no recalculation.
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

public class UngassedColumnLengthFragment extends Fragment {

    private View rootView;
    private EditText gassedColLengthInput, finalExplDensityInput, initialExplDensityInput;
    private TextView columnLengthResultView;
    private LinearLayout resultLayout;
    private String language;
    String frenchLocaleName = Locale.FRENCH.toString();

    /**
     *
     *      Ru = ( C x E ) ÷ Cu
     *
     *          Ru	Ungassed Column
     *          C	Gassed column length
     *          E	Final explosive density
     *          Cu	Initial explosive density
     *
     * */
    private void updateColumnLength() {

        // A blank field, or one holding only "-" or "." partway through typing, counts as 0. The
        // same guard is repeated for the other two inputs.
        String gassedColLengthStr = (!gassedColLengthInput.getText().toString().isEmpty()) && !gassedColLengthInput.getText().toString().equals("-")
                && !gassedColLengthInput.getText().toString().equals(".") ? gassedColLengthInput.getText().toString() : "0";

        double gassedColLengthVal = Double.parseDouble(gassedColLengthStr);

        String finalExplDensityStr = (!finalExplDensityInput.getText().toString().isEmpty()) && !finalExplDensityInput.getText().toString().equals("-")
                && !finalExplDensityInput.getText().toString().equals(".") ? finalExplDensityInput.getText().toString() : "0";

        double finalExplDensityVal = Double.parseDouble(finalExplDensityStr);

        String initialExplDensityStr = (!initialExplDensityInput.getText().toString().isEmpty()) && !initialExplDensityInput.getText().toString().equals("-")
                && !initialExplDensityInput.getText().toString().equals(".") ? initialExplDensityInput.getText().toString() : "0";

        double initialExplDensityVal = Double.parseDouble(initialExplDensityStr);

        // the result of this comparison is not used; the formula is the same for every language
        language.equals(frenchLocaleName);
        // For example, C 5, E 1.2 and Cu 1.0 give (5 × 1.2) / 1.0 = 6.0. An initial density of 0
        // divides by zero and yields Infinity, or NaN when the numerator is also 0.
        double resultVal = (gassedColLengthVal * finalExplDensityVal) / initialExplDensityVal;

        // The highlight depends only on AppUtils.hasText for all three fields, not on whether the
        // result is finite.
        if (AppUtils.hasText(gassedColLengthInput) && AppUtils.hasText(finalExplDensityInput) && AppUtils.hasText(initialExplDensityInput))
            resultLayout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_back));
        else
            resultLayout.setBackground(null);

        // Infinity or NaN, as with an initial density of 0, is shown as "0".
        if (Double.isNaN(resultVal) || Double.isInfinite(resultVal))
            columnLengthResultView.setText("0");
        else {

            // Locale.US keeps a period as the decimal separator before AppUtils.formatThousands
            // receives the one-decimal string.
            String formattedResultVal = String.format(Locale.US, "%.1f", resultVal);

            columnLengthResultView.setText(AppUtils.formatThousands(formattedResultVal));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_ungassed_columnlengthfrgment, container, false);

        // The stored language is read here, but it does not change the calculation.
        language = EncryptedPrefs.readDecrypted("Language");
        gassedColLengthInput = (EditText) rootView.findViewById(R.id.gassed_col_length_et);
        finalExplDensityInput = (EditText) rootView.findViewById(R.id.final_expl_density_et);
        initialExplDensityInput = (EditText) rootView.findViewById(R.id.initial_explosive_density_et);
        columnLengthResultView = (TextView) rootView.findViewById(R.id.rungassed_col_length_tv);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.res_layout);

        // This runs before any watcher exists, so clearing the fields does not call
        // updateColumnLength.
        resetInputs();

        // The three watchers differ only in their field. Any edit recomputes the result from all
        // three inputs.
        gassedColLengthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                AppUtils.restrictInputTo6x2(gassedColLengthInput.getText().toString(), gassedColLengthInput);
                updateColumnLength();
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

        finalExplDensityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                AppUtils.restrictInputTo6x2(finalExplDensityInput.getText().toString(), finalExplDensityInput);
                updateColumnLength();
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

        initialExplDensityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                AppUtils.restrictInputTo6x2(initialExplDensityInput.getText().toString(), initialExplDensityInput);
                updateColumnLength();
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
        // Sets MainActivity's static toolbar title once the activity exists.
        MainActivity.toolbarTitle.setText("Quick calculations");
    }

    /**
     * Clears all three inputs and drops the highlight. If called after onCreateView has attached
     * the watchers, each setText would trigger a recalculation, ending with the result shown as
     * "0".
     */
    public void resetInputs() {
        gassedColLengthInput.setText("");
        finalExplDensityInput.setText("");
        initialExplDensityInput.setText("");
        resultLayout.setBackground(null);
    }
}
