/*
 * Recalculates column length and the mass and volumetric powder factors live as the user edits
 * eight blasting inputs. Each field's FieldTextWatcher dispatches on the view id. Hole depth and
 * stemming recompute column length, which then refreshes both powder factors; the other fields
 * refresh the powder factors directly. Both factor methods read the column length back from its
 * TextView, so that view is state shared between the calculations. The language stored in
 * EncryptedPrefs, compared with French, selects the formula branch and the hole-diameter input
 * limits, and a tappable bench-term row expands or collapses an extra section.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import com.github.aakira.expandablelayout.ExpandableLinearLayout;

import java.util.Locale;

import static java.lang.Math.pow;

public class PowderFactorFragment extends Fragment {

    /**
     * The eight inputs, each with its own FieldTextWatcher. Empty text, a lone "-" or a lone "."
     * counts as 0 in every calculation.
     */
    EditText holeDepthEt, stemmingLengthEt, holeDiameterEt, explosiveDensityEt, rockDensityEt, burdenEt, spacingEt, benchHeightEt;
    /**
     * columnLengthView also serves as an input: both powder-factor methods parse its text, which
     * computeColumnLength writes with Locale.US so the decimal separator is a dot.
     */
    private TextView volumetricPowderFactorView, massPowderFactorView, columnLengthView;
    private View rootView;
    /**
     * Read once in onCreateView; each language branch in this class compares it with
     * frenchLanguage.
     */
    private String language;
    /**
     * Has a blue stroke background only while all eight inputs contain text.
     */
    LinearLayout resultLayout;
    ImageView arrowView;
    private ScrollView scrollView;
    ExpandableLinearLayout expandableLayout;
    private RelativeLayout benchTermLayout;
    /**
     * Locale.FRENCH.toString() is "fr", so only a stored value exactly equal to that selects the
     * French formulas and limits.
     */
    String frenchLanguage = Locale.FRENCH.toString();

    /**
     * Tracks whether expandableLayout is open. It is flipped on each tap of benchTermLayout and
     * starts false, so the first tap is treated as opening the section.
     */
    private boolean expanded = false;

    @Override
    public void onResume() {
        super.onResume();
        // Hides the keyboard each time the fragment comes back to the foreground.
        AppUtils.hideKeyboard(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_powder_factor_equation, container, false);
        // Must be read before the watchers are attached, because each recalculation and the French
        // check below dereference it.
        language = EncryptedPrefs.readDecrypted("Language");
        holeDepthEt = (EditText) rootView.findViewById(R.id.PF_hole_depth_et);
        stemmingLengthEt = (EditText) rootView.findViewById(R.id.PF_stemming_length_et);
        holeDiameterEt = (EditText) rootView.findViewById(R.id.PF_hole_diameter_et);
        explosiveDensityEt = (EditText) rootView.findViewById(R.id.PF_explosive_density_et);
        rockDensityEt = (EditText) rootView.findViewById(R.id.PF_rock_density_et);
        burdenEt = (EditText) rootView.findViewById(R.id.PF_burden_et);
        spacingEt = (EditText) rootView.findViewById(R.id.PF_spacing_et);
        benchHeightEt = (EditText) rootView.findViewById(R.id.PF_bench_height_et);
        EditText fakeEt = (EditText) rootView.findViewById(R.id.powder_factor_fake_et);
        volumetricPowderFactorView = (TextView) rootView.findViewById(R.id.volumetric_powder_factor);
        massPowderFactorView = (TextView) rootView.findViewById(R.id.mass_powder_factor);
        columnLengthView = (TextView) rootView.findViewById(R.id.col_length);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.res_layout);
        arrowView = (ImageView) rootView.findViewById(R.id.arr);
        LinearLayout diagramLayout = (LinearLayout) rootView.findViewById(R.id.diagram_ll);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
        TextView emptyView = (TextView) rootView.findViewById(R.id.empty);
        expandableLayout = (ExpandableLinearLayout) rootView.findViewById(R.id.expandableLayout);
        benchTermLayout = (RelativeLayout) rootView.findViewById(R.id.bench_term_rl);

        // Runs before any watcher is added, so clearing the fields here triggers no calculation.
        resetFields();

        holeDepthEt.addTextChangedListener(new FieldTextWatcher(holeDepthEt));
        stemmingLengthEt.addTextChangedListener(new FieldTextWatcher(stemmingLengthEt));
        holeDiameterEt.addTextChangedListener(new FieldTextWatcher(holeDiameterEt));
        explosiveDensityEt.addTextChangedListener(new FieldTextWatcher(explosiveDensityEt));
        rockDensityEt.addTextChangedListener(new FieldTextWatcher(rockDensityEt));
        burdenEt.addTextChangedListener(new FieldTextWatcher(burdenEt));
        spacingEt.addTextChangedListener(new FieldTextWatcher(spacingEt));
        benchHeightEt.addTextChangedListener(new FieldTextWatcher(benchHeightEt));

        // In French, the hole diameter accepts only digits and a dot, and its watcher applies the
        // 5x3 limit instead of 6x2.
        if (language.equals(frenchLanguage))
        holeDiameterEt.setKeyListener(DigitsKeyListener.getInstance("0123456789."));

        // Tapping the row opens or closes the extra section; the arrow image follows the new
        // state.
        benchTermLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.disableBriefly(benchTermLayout);
                // expanded is flipped before toggle() so the branch below sees the new state and
                // picks the matching arrow and scroll.
                expanded = !expanded;
                expandableLayout.toggle();
                if (expanded) {
                    // scroll to the bottom once the section has opened
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 300);
                    arrowView.setImageDrawable(getResources().getDrawable(R.drawable.up_arr));
                } else {
                    arrowView.setImageDrawable(getResources().getDrawable(R.drawable.down_arr));
                }
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title through MainActivity's static toolbarTitle once the host activity has
        // been created.
        MainActivity.toolbarTitle.setText("Quick calculations");
    }

    /**
     * Empties all eight inputs and removes the result highlight. The column length and factor
     * views keep whatever text they hold.
     */
    private void resetFields(){
        holeDepthEt.setText("");
        stemmingLengthEt.setText("");
        holeDiameterEt.setText("");
        explosiveDensityEt.setText("");
        burdenEt.setText("");
        spacingEt.setText("");
        benchHeightEt.setText("");
        rockDensityEt.setText("");
        resultLayout.setBackground(null);
    }

    /**
     * One watcher class serves every input; the stored view's id decides which recalculation runs.
     */
    private class FieldTextWatcher implements TextWatcher{
        private View view;
        /**
         * Keeps the edited view only so afterTextChanged can read its id.
         */
        private FieldTextWatcher(View view) {
            this.view = view;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Hole depth and stemming return right after computeColumnLength, which already
            // refreshes both factors when its result is finite. The other known ids break to the
            // shared refresh at the end, and an unknown id returns without any calculation.
            switch (view.getId()){
                case R.id.PF_hole_depth_et:
                    computeColumnLength();
                    // Here the calculation runs before the input restriction; the cases below
                    // apply the restriction first and calculate afterwards.
                    AppUtils.restrictInputTo6x2(holeDepthEt.getText().toString(), holeDepthEt);
                    return;
                case R.id.PF_stemming_length_et:
                    computeColumnLength();
                    AppUtils.restrictInputTo6x2(stemmingLengthEt.getText().toString(), stemmingLengthEt);
                    return;
                case R.id.PF_hole_diameter_et:
                    if (language.equals(frenchLanguage))
                        AppUtils.restrictInputTo5x3(holeDiameterEt.getText().toString(), holeDiameterEt);
                    else
                        AppUtils.restrictInputTo6x2(holeDiameterEt.getText().toString(), holeDiameterEt);
                    break;
                case R.id.PF_explosive_density_et:
                    AppUtils.restrictInputTo6x2(explosiveDensityEt.getText().toString(), explosiveDensityEt);
                    break;
                case R.id.PF_rock_density_et:
                    AppUtils.restrictInputTo6x2(rockDensityEt.getText().toString(), rockDensityEt);
                    break;
                case R.id.PF_burden_et:
                    AppUtils.restrictInputTo6x2(burdenEt.getText().toString(), burdenEt);
                    break;
                case R.id.PF_spacing_et:
                    AppUtils.restrictInputTo6x2(spacingEt.getText().toString(), spacingEt);
                    break;
                case R.id.PF_bench_height_et:
                    AppUtils.restrictInputTo6x2(benchHeightEt.getText().toString(), benchHeightEt);
                    break;
                default:
                    return;
            }
            // Mass runs before volumetric. Both set the same resultLayout background from the same
            // test, so the outcome is identical.
            computeMassPowderFactor();
            computeVolumetricPowderFactor();

        }
    }
    /**
     * Column length is hole depth minus stemming, with empty, "-" or "." text treated as 0.
     * Example: depth 10 and stemming 2 show 8.00; an empty depth with stemming 2 shows -2.00.
     */
    private void computeColumnLength(){
        double hDepth, sLength;
        double columnLength;
        String holeDepth, stemmingLength;
        // A lone minus or dot would make parseDouble throw, so like empty text it is replaced by
        // "0".
        holeDepth = ((!holeDepthEt.getText().toString().isEmpty()) && (!holeDepthEt.getText().toString().equals("-")) && (!holeDepthEt.getText().toString().equals("."))) ? holeDepthEt.getText().toString() : "0";
        stemmingLength = ((!stemmingLengthEt.getText().toString().isEmpty()) && (!stemmingLengthEt.getText().toString().equals("-")) && (!stemmingLengthEt.getText().toString().equals("."))) ? stemmingLengthEt.getText().toString() : "0";

        hDepth= Double.parseDouble(holeDepth);
        sLength = Double.parseDouble(stemmingLength);

        columnLength = (hDepth - sLength);

        // A non-finite difference shows 0 and skips refreshing the factors.
        if (Double.isNaN(columnLength) || Double.isInfinite(columnLength))
            columnLengthView.setText("0");
        else {
            // Locale.US keeps a dot separator, so Double.parseDouble in the powder-factor methods
            // can read this text back.
            columnLengthView.setText(String.format(Locale.US, "%.2f", columnLength));

            // Refreshed here because both factors read the column length from the view that was
            // just updated.
            computeMassPowderFactor();
            computeVolumetricPowderFactor();
        }
    }
    /**
     * Mass powder factor; both branches divide by rock density. The non-French branch uses the
     * column length shown on screen, the French branch hole depth − stemming. Example
     * (non-French): density 1.2, diameter 100, column 8, burden 3, spacing 3.5, bench 10, rock
     * density 2.6 gives 1.2 × 10000 / 1273 × 8 / 105 / 2.6 ≈ 0.28.
     */
    private void computeMassPowderFactor(){
        double hDepth, sLength, exDensity, hDiameter, bDistance, sDistance, bHeight, colLen, rockDensity;
        String holeDepth, stemmingLength, explosiveDensity, holeDiameter, burdenDistance, spDistance, benchHeight, columnLength, rDensity;
        // Each input is sanitised as in computeColumnLength: empty text, a lone "-" or a lone "."
        // becomes "0" before parsing.
        holeDepth = ((!holeDepthEt.getText().toString().isEmpty()) && (!holeDepthEt.getText().toString().equals("-")) && (!holeDepthEt.getText().toString().equals("."))) ? holeDepthEt.getText().toString() : "0";
        stemmingLength = ((!stemmingLengthEt.getText().toString().isEmpty()) && (!stemmingLengthEt.getText().toString().equals("-")) && (!stemmingLengthEt.getText().toString().equals("."))) ? stemmingLengthEt.getText().toString() : "0";
        explosiveDensity = ((!explosiveDensityEt.getText().toString().isEmpty()) && (!explosiveDensityEt.getText().toString().equals("-")) && (!explosiveDensityEt.getText().toString().equals("."))) ? explosiveDensityEt.getText().toString() : "0";
        holeDiameter = ((!holeDiameterEt.getText().toString().isEmpty()) && (!holeDiameterEt.getText().toString().equals("-")) && (!holeDiameterEt.getText().toString().equals("."))) ? holeDiameterEt.getText().toString() : "0";
        burdenDistance = ((!burdenEt.getText().toString().isEmpty()) && (!burdenEt.getText().toString().equals("-")) && (!burdenEt.getText().toString().equals("."))) ? burdenEt.getText().toString() : "0";
        spDistance = ((!spacingEt.getText().toString().isEmpty()) && (!spacingEt.getText().toString().equals("-")) && (!spacingEt.getText().toString().equals("."))) ? spacingEt.getText().toString() : "0";
        benchHeight = ((!benchHeightEt.getText().toString().isEmpty()) && (!benchHeightEt.getText().toString().equals("-")) && (!benchHeightEt.getText().toString().equals("."))) ? benchHeightEt.getText().toString() : "0";
        // Column length comes from the view rather than from depth minus stemming, so it reflects
        // the last computeColumnLength run.
        columnLength = ((!columnLengthView.getText().toString().isEmpty()) && (!columnLengthView.getText().toString().equals("-")) && (!columnLengthView.getText().toString().equals("."))) ? columnLengthView.getText().toString() : "0";
        rDensity = ((!rockDensityEt.getText().toString().isEmpty()) && (!rockDensityEt.getText().toString().equals("-")) && (!rockDensityEt.getText().toString().equals("."))) ? rockDensityEt.getText().toString() : "0";

        hDepth= Double.parseDouble(holeDepth);
        sLength = Double.parseDouble(stemmingLength);
        exDensity = Double.parseDouble(explosiveDensity);
        hDiameter = Double.parseDouble(holeDiameter);
        bDistance = Double.parseDouble(burdenDistance);
        sDistance = Double.parseDouble(spDistance);
        bHeight = Double.parseDouble(benchHeight);
        colLen = Double.parseDouble(columnLength);
        rockDensity = Double.parseDouble(rDensity);

        double result = 0;
        // French example: density 1.2, diameter 4, depth 10, stemming 2, burden 3, spacing 3,
        // bench 9 and rock density 2.6 give 1.2 × 16 × 0.34 × 8 = 52.224, divided by 2.6 × 27 /
        // 2000 × (81 / 27) = 0.1053, about 495.95.
        if (!language.equals(frenchLanguage))
            result = exDensity * pow(hDiameter, 2) / 1273 * colLen / (bDistance * sDistance * bHeight* rockDensity);
        else
            result = exDensity * pow(hDiameter, 2) * 0.34 * (hDepth - sLength) / (rockDensity * 27 / 2000 * ((bDistance*sDistance*bHeight) / 27));
        // The highlight depends only on every field having text, not on whether the result is
        // finite.
        if (AppUtils.hasText(holeDepthEt) && AppUtils.hasText(stemmingLengthEt) && AppUtils.hasText(holeDiameterEt) && AppUtils.hasText(explosiveDensityEt) && AppUtils.hasText(rockDensityEt) && AppUtils.hasText(burdenEt) && AppUtils.hasText(spacingEt) && AppUtils.hasText(benchHeightEt))
            resultLayout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_back));
        else
            resultLayout.setBackground(null);

        // Zero burden, spacing, bench height or rock density makes the divisor zero. That gives
        // NaN when the numerator is also 0 and Infinity otherwise, and both show 0. With every
        // field empty the result is 0 / 0 = NaN, so 0 is shown.
        if (Double.isNaN(result) || Double.isInfinite(result))
            massPowderFactorView.setText("0");
        else {
            // Formatted to two decimals with a dot, then passed through AppUtils.formatThousands
            // for display.
            massPowderFactorView.setText(AppUtils.formatThousands(String.format(Locale.US, "%.2f", result)));
        }
    }
    /**
     * Volumetric powder factor, with the same inputs and sanitising as computeMassPowderFactor
     * and no rock density: the same example gives ≈ 0.72. The French branch uses hole depth −
     * stemming.
     */
    private void computeVolumetricPowderFactor(){
        double hDepth, sLength, exDensity, hDiameter, bDistance, sDistance, bHeight, colLen, rockDensity;
        String holeDepth, stemmingLength, explosiveDensity, holeDiameter, burdenDistance, spDistance, benchHeight, columnLength, rDensity;
        // Same sanitising as the mass factor, so the two results always come from the same parsed
        // values.
        holeDepth = ((!holeDepthEt.getText().toString().isEmpty()) && (!holeDepthEt.getText().toString().equals("-")) && (!holeDepthEt.getText().toString().equals("."))) ? holeDepthEt.getText().toString() : "0";
        stemmingLength = ((!stemmingLengthEt.getText().toString().isEmpty()) && (!stemmingLengthEt.getText().toString().equals("-")) && (!stemmingLengthEt.getText().toString().equals("."))) ? stemmingLengthEt.getText().toString() : "0";
        explosiveDensity = ((!explosiveDensityEt.getText().toString().isEmpty()) && (!explosiveDensityEt.getText().toString().equals("-")) && (!explosiveDensityEt.getText().toString().equals("."))) ? explosiveDensityEt.getText().toString() : "0";
        holeDiameter = ((!holeDiameterEt.getText().toString().isEmpty()) && (!holeDiameterEt.getText().toString().equals("-")) && (!holeDiameterEt.getText().toString().equals("."))) ? holeDiameterEt.getText().toString() : "0";
        burdenDistance = ((!burdenEt.getText().toString().isEmpty()) && (!burdenEt.getText().toString().equals("-")) && (!burdenEt.getText().toString().equals("."))) ? burdenEt.getText().toString() : "0";
        spDistance = ((!spacingEt.getText().toString().isEmpty()) && (!spacingEt.getText().toString().equals("-")) && (!spacingEt.getText().toString().equals("."))) ? spacingEt.getText().toString() : "0";
        benchHeight = ((!benchHeightEt.getText().toString().isEmpty()) && (!benchHeightEt.getText().toString().equals("-")) && (!benchHeightEt.getText().toString().equals("."))) ? benchHeightEt.getText().toString() : "0";
        columnLength = ((!columnLengthView.getText().toString().isEmpty()) && (!columnLengthView.getText().toString().equals("-")) && (!columnLengthView.getText().toString().equals("."))) ? columnLengthView.getText().toString() : "0";
        rDensity = ((!rockDensityEt.getText().toString().isEmpty()) && (!rockDensityEt.getText().toString().equals("-")) && (!rockDensityEt.getText().toString().equals("."))) ? rockDensityEt.getText().toString() : "0";

        hDepth= Double.parseDouble(holeDepth);
        sLength = Double.parseDouble(stemmingLength);
        exDensity = Double.parseDouble(explosiveDensity);
        hDiameter = Double.parseDouble(holeDiameter);
        bDistance = Double.parseDouble(burdenDistance);
        sDistance = Double.parseDouble(spDistance);
        bHeight = Double.parseDouble(benchHeight);
        colLen = Double.parseDouble(columnLength);
        rockDensity = Double.parseDouble(rDensity);

        double result = 0;
        // French example with the inputs from the mass factor: 52.224 / (9 × 3 × 3 / 27) = 52.224
        // / 3 ≈ 17.41.
        if (!language.equals(frenchLanguage))
            result = exDensity * pow(hDiameter, 2) / 1273 * colLen / (bDistance * sDistance * bHeight);
        else
            result = exDensity * .34 * pow(hDiameter, 2) * (hDepth - sLength)/((bHeight*bDistance*sDistance)/27);
        // Same highlight rule as the mass factor; whichever method runs last sets the final
        // background.
        if (AppUtils.hasText(holeDepthEt) && AppUtils.hasText(stemmingLengthEt) && AppUtils.hasText(holeDiameterEt) && AppUtils.hasText(explosiveDensityEt) && AppUtils.hasText(rockDensityEt) && AppUtils.hasText(burdenEt) && AppUtils.hasText(spacingEt) && AppUtils.hasText(benchHeightEt))
            resultLayout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_back));
        else
            resultLayout.setBackground(null);

        // Unlike the mass factor, a rock density of 0 cannot make this result non-finite, because
        // neither formula here divides by it.
        if (Double.isNaN(result) || Double.isInfinite(result))
            volumetricPowderFactorView.setText("0");
        else {
            volumetricPowderFactorView.setText(AppUtils.formatThousands(String.format(Locale.US, "%.2f", result)));
        }
    }
}
