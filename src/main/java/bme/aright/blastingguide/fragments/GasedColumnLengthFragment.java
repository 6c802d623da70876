/*
 * Computes a gassed column length from three fields as ungassed column length times ungassed
 * explosive density divided by gassed explosive density. onCreateView binds the views, clears the
 * fields and then attaches a watcher to each input, so every edit runs AppUtils.restrictInputTo6x2
 * and then updateResult. updateResult re-reads all three fields each time, treats partial input as
 * 0, toggles a highlight border and prints the value with one decimal. For example, a length of 10
 * with densities 1.2 ungassed and 1.0 gassed gives 10 × 1.2 / 1.0 = 12.0.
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

public class GasedColumnLengthFragment extends Fragment {
    String frenchLanguage = Locale.FRENCH.toString();

    private TextView gassedColLengthView;
    private EditText ungassedColLengthInput;
    private EditText gasedExplDensityInput;
    private EditText ungassedExplDensityInput;
    private LinearLayout resultLayout;
    /**
     * Read from preferences in onCreateView; updateResult calls equals on it, so it must be set
     * before any watcher fires.
     */
    private String language;
    private View rootView;


    /**
     * An empty field, a lone "-" or a lone "." becomes "0" so Double.parseDouble does not throw
     * while the user is still typing.
     */
    private void updateResult() {
        String ungassedColLengthText = ungassedColLengthInput.getText().toString().isEmpty()
                || ungassedColLengthInput.getText().toString().equals("-")
                || ungassedColLengthInput.getText().toString().equals(".") ? "0" : ungassedColLengthInput.getText().toString();
        double ungassedColLength = Double.parseDouble(ungassedColLengthText);

        String ungassedExplDensityText = ungassedExplDensityInput.getText().toString().isEmpty()
                || ungassedExplDensityInput.getText().toString().equals("-")
                || ungassedExplDensityInput.getText().toString().equals(".") ? "0" : ungassedExplDensityInput.getText().toString();
        double ungassedExplDensity = Double.parseDouble(ungassedExplDensityText);

        String gasedExplDensityText = gasedExplDensityInput.getText().toString().isEmpty()
                || gasedExplDensityInput.getText().toString().equals("-")
                || gasedExplDensityInput.getText().toString().equals(".") ? "0" : gasedExplDensityInput.getText().toString();
        double gasedExplDensity = Double.parseDouble(gasedExplDensityText);

        double gasedLength;

        if (language.equals(frenchLanguage)) {
            gasedLength = ungassedColLength * ungassedExplDensity / gasedExplDensity;
        } else {
            gasedLength = ungassedColLength * ungassedExplDensity / gasedExplDensity;
        }

        // The border appears only when all three inputs have text, even though a value is computed
        // and shown either way.
        if (AppUtils.hasText(ungassedColLengthInput) && AppUtils.hasText(gasedExplDensityInput) &&
                AppUtils.hasText(ungassedExplDensityInput)) {
            resultLayout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_back));
        } else {
            resultLayout.setBackground(null);
        }

        // A gassed density of 0 gives Infinity, and all-zero inputs give 0 × 0 / 0 = NaN; both
        // display as "0".
        if (Double.isNaN(gasedLength) || Double.isInfinite(gasedLength)) {
            gassedColLengthView.setText("0");
        } else {
            // Locale.US keeps '.' as the decimal separator before the string goes to
            // formatThousands.
            String gasedColLengthOutput = String.format(Locale.US, "%.1f", gasedLength);
            gassedColLengthView.setText(AppUtils.formatThousands(gasedColLengthOutput));
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard whenever the fragment resumes.
        AppUtils.hideKeyboard(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gased_column_length, container, false);
        language = EncryptedPrefs.readDecrypted("Language");

        ungassedColLengthInput = rootView.findViewById(R.id.ungassed_col_length_et);
        gasedExplDensityInput = rootView.findViewById(R.id.gased_expl_density_et);
        ungassedExplDensityInput = rootView.findViewById(R.id.ungassed_explosive_density_et);
        gassedColLengthView = rootView.findViewById(R.id.gassed_col_length_tv);
        resultLayout = rootView.findViewById(R.id.res_layout);

        // Needs the views bound just above; it runs before the watchers exist, so clearing the
        // fields does not trigger updateResult.
        resetFields();

        // Each of the three watchers passes its own field's text to the restriction helper and
        // then recomputes from all fields.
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

        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title on MainActivity's static toolbar view, which must already exist.
        MainActivity.toolbarTitle.setText("Quick calculations");
    }

    /**
     * Public, so it can be called after onCreateView; at that point each setText fires its field's
     * watcher, and with all fields empty the result shows "0" because 0 × 0 / 0 is NaN.
     */
    public void resetFields() {
        ungassedColLengthInput.setText("");
        gasedExplDensityInput.setText("");
        ungassedExplDensityInput.setText("");
        resultLayout.setBackground(null);
    }
}
