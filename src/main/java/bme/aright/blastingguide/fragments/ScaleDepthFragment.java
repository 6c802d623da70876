/*
 * Calculates a chain of blasting values from three typed inputs (explosive density, diameter and
 * stemming height) through three intermediate outputs to a scale depth. The fragment is the
 * TextWatcher for all six views, and afterTextChanged routes each change by identity: diameter
 * updates length and weight, length updates distance and weight, stemming height updates distance,
 * density updates weight and scale depth, and distance or weight update scale depth. Scale depth
 * is not watched, so the cascade ends there. A stored language equal to French switches length and
 * weight to the imperial formulas and shows scale depth to one decimal. The fragment also wires an
 * expandable panel, tabs and arrow navigation through AppUtils.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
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

public class ScaleDepthFragment extends android.support.v4.app.Fragment implements TextWatcher
{
    private View rootView;
    private EditText explosiveDensityInput;
    private EditText diameterInput;
    private EditText stemmingHeightInput;
    private TextView distanceText;
    private TextView scaleDepthText;
    private TextView lengthText;
    private TextView weightText;
    private LinearLayout resultLayout;
    /**
     * Language code read from EncryptedPrefs when the view is created; every formula and format
     * choice below compares it with frenchLocale.
     */
    private String language;
    /**
     * Locale.FRENCH.toString() gives "fr", so French mode applies only when the stored value is
     * exactly that string.
     */
    String frenchLocale = Locale.FRENCH.toString();

    private ViewPager viewPager;
    private com.github.aakira.expandablelayout.ExpandableLayout expandableLayout;
    private RelativeLayout expandRelativeLayout;
    private ImageView arrowImage;
    /**
     * Panel state kept apart from ExpandableLayout; it starts false and flips on each click, so it
     * matches the panel as long as the panel starts collapsed and the click handler is the only
     * thing toggling it.
     */
    private boolean expanded = false;
    private ScrollView scrollView;

    private ImageView leftImage;
    private ImageView rightImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate (R.layout.fragment_scale_depth, container, false);

        language = EncryptedPrefs.readDecrypted ("Language");

        explosiveDensityInput = rootView.findViewById (R.id.exp_density);
        diameterInput = rootView.findViewById (R.id.exp_dia);
        stemmingHeightInput = rootView.findViewById (R.id.stemming_height);

        lengthText = rootView.findViewById (R.id.length);
        distanceText = rootView.findViewById (R.id.distance);
        scaleDepthText = rootView.findViewById (R.id.scale_depth);
        weightText = rootView.findViewById (R.id.weight);

        resultLayout = rootView.findViewById (R.id.res_layout);

        viewPager = rootView.findViewById (R.id.view_pager);

        expandRelativeLayout = rootView.findViewById(R.id.expand_rl);
        expandableLayout = rootView.findViewById(R.id.expandableLayout);
        arrowImage = rootView.findViewById(R.id.arr);
        scrollView = rootView.findViewById(R.id.scrollView);

        leftImage = rootView.findViewById(R.id.left);
        rightImage = rootView.findViewById(R.id.right);

        // The outputs are watched too, because setText on them fires afterTextChanged, and that is
        // how one result feeds the next.
        explosiveDensityInput.addTextChangedListener (this);
        diameterInput.addTextChangedListener (this);
        stemmingHeightInput.addTextChangedListener (this);
        lengthText.addTextChangedListener (this);
        distanceText.addTextChangedListener (this);
        weightText.addTextChangedListener (this);

        // All three inputs first accept signed decimals; the diameter listener is then replaced
        // just below.
        diameterInput.setKeyListener (DigitsKeyListener.getInstance (true, true));
        explosiveDensityInput.setKeyListener (DigitsKeyListener.getInstance (true, true));
        stemmingHeightInput.setKeyListener (DigitsKeyListener.getInstance (true, true));

        // In French mode the diameter accepts digits and a point; otherwise it accepts digits
        // only, so metric diameters are whole numbers.
        if (language.equals (frenchLocale)) // French locale
        {
            diameterInput.setKeyListener (DigitsKeyListener.getInstance ("0123456789."));
        } else
        {
            diameterInput.setKeyListener (DigitsKeyListener.getInstance ("0123456789"));
        }

        //ViewPager setup
        AppUtils.setupTabs(viewPager, getChildFragmentManager());

        //Toggles the expandable layout on click
        expandRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Disable on click listener for a brief moment
                AppUtils.hideKeyboard(view);
                AppUtils.disableBriefly(expandRelativeLayout);
                //Set the opposite expanded value
                expanded = !expanded;
                //Toggle the expandable layout
                expandableLayout.toggle();
                //Update the arrow image
                if (expanded)
                {
                    // When opening, the scroll view jumps to its bottom 300 ms later; when
                    // closing, AppUtils.selectPageDelayed is called on the pager instead.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 300);
                    arrowImage.setImageDrawable(getResources().getDrawable (R.drawable.up_arr));
                }
                else
                {
                    arrowImage.setImageDrawable(getResources().getDrawable (R.drawable.down_arr));
                    AppUtils.selectPageDelayed(viewPager);
                }
            }
        });

        AppUtils.setupArrowNavigation(leftImage, rightImage, viewPager);

        return rootView;
    }

    /**
     * The result area gets the blue stroke background only while all three inputs have text
     * according to AppUtils.hasText; every update method calls this, so the border follows any
     * edit.
     */
    private void updateBackground()
    {
        if (AppUtils.hasText(explosiveDensityInput) && AppUtils.hasText(diameterInput) && AppUtils.hasText(stemmingHeightInput))
        {
            resultLayout.setBackground (getResources ().getDrawable (R.drawable.stroke_blue_back));
        }
        else
        {
            resultLayout.setBackground (null);
        }
    }

    /**
     * Distance is the stemming height plus half the column length, for example 2 + 0.5 × 1.00 =
     * 2.50, formatted to two decimals with a point whatever the device locale.
     */
    private void updateDistance()
    {
        try
        {
            // Empty text, a lone "-" or a lone "." becomes "0" so that partial typing still
            // parses; other unparsable text such as "-." throws, and the catch only prints the
            // stack trace, leaving the output unchanged.
            String stemmingHeightStr = (!stemmingHeightInput.getText ().toString ().isEmpty () && !stemmingHeightInput.getText ().toString ().equals ("-") && !stemmingHeightInput.getText ().toString ().equals (".")) ? stemmingHeightInput.getText ().toString () : "0";
            String columnLengthStr = (!lengthText.getText ().toString ().isEmpty () && !lengthText.getText ().toString ().equals ("-") && !lengthText.getText ().toString ().equals (".")) ? lengthText.getText ().toString () : "0";

            double stemmingHeight = Double.parseDouble (stemmingHeightStr);
            double columnLength = Double.parseDouble (columnLengthStr);

            double distance = stemmingHeight + 0.5 * columnLength;

            updateBackground();

            if (Double.isNaN (distance) || Double.isInfinite (distance))
            {
                distanceText.setText ("0");
            } else
            {
                distanceText.setText (AppUtils.formatThousands (String.format (Locale.US, "%.2f", distance)));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace ();
        }
    }

    /**
     * Metric length divides the diameter by 1000 and multiplies by 10, so a diameter of 100 gives
     * 1.00.
     */
    private void updateLength()
    {
        try
        {
            String input = (!diameterInput.getText ().toString ().isEmpty () && !diameterInput.getText ().toString ().equals ("-") && !diameterInput.getText ().toString ().equals (".")) ? diameterInput.getText ().toString () : "0";
            double length = Double.parseDouble (input) / 1000.0 * 10.0;

            updateBackground();

            if (Double.isNaN (length) || Double.isInfinite (length))
            {
                lengthText.setText ("0");
            } else
            {
                lengthText.setText (AppUtils.formatThousands (String.format (Locale.US, "%.2f", length)));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace ();
        }
    }

    /**
     * Imperial length divides the diameter by 12 and multiplies by 10, so a diameter of 6 gives
     * 5.00.
     */
    private void updateLengthInches()
    {
        try
        {
            String input = (!diameterInput.getText ().toString ().isEmpty () && !diameterInput.getText ().toString ().equals ("-") && !diameterInput.getText ().toString ().equals (".")) ? diameterInput.getText ().toString () : "0";
            double length = Double.parseDouble (input) / 12.0 * 10.0;

            updateBackground();

            if (Double.isNaN (length) || Double.isInfinite (length))
            {
                lengthText.setText ("0");
            } else
            {
                lengthText.setText (AppUtils.formatThousands (String.format (Locale.US, "%.2f", length)));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace ();
        }
    }

    /**
     * Scale depth divides the distance by the weight raised to 0.3333, close to a cube root: a
     * distance of 2.50 and a weight of 8.0 give 2.5 ÷ about 2.0 = 1.25.
     */
    private void updateScaleDepth()
    {
        try
        {
            String distanceStr = (!distanceText.getText ().toString ().isEmpty () && !distanceText.getText ().toString ().equals ("-") && !distanceText.getText ().toString ().equals (".")) ? distanceText.getText ().toString () : "0";
            String weightStr = (!weightText.getText ().toString ().isEmpty () && !weightText.getText ().toString ().equals ("-") && !weightText.getText ().toString ().equals (".")) ? weightText.getText ().toString () : "0";

            double distance = Double.parseDouble (distanceStr);
            // Spaces are removed from the weight text before parsing; the distance text is parsed
            // as it stands.
            double weight = Double.parseDouble (weightStr.replace (" ", ""));

            double scaleDepth = distance / Math.pow (weight, 0.3333);

            updateBackground();

            // A weight of 0 makes the divisor 0, giving Infinity, or NaN when the distance is also
            // 0; a negative weight gives NaN from pow. All of these show "0".
            if (Double.isNaN (scaleDepth) || Double.isInfinite (scaleDepth))
            {
                scaleDepthText.setText ("0");
            } else
            {
                // French mode shows one decimal; any other language shows two.
                if (!language.equals (frenchLocale))
                {
                    scaleDepthText.setText (AppUtils.formatThousands (String.format (Locale.US, "%.2f", scaleDepth)));
                }
                else
                {
                    scaleDepthText.setText (AppUtils.formatThousands (String.format (Locale.US, "%.1f", scaleDepth)));
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace ();
        }
    }

    /**
     * Metric weight is density × diameter² ÷ 1273 × the length read back from the length output:
     * density 1.2, diameter 100 and length 1.00 give 12000 ÷ 1273 ≈ 9.43, shown as "9.4".
     */
    private void updateWeightMetric()
    {
        try
        {
            String densityStr = (!explosiveDensityInput.getText ().toString ().isEmpty () && !explosiveDensityInput.getText ().toString ().equals ("-") && !explosiveDensityInput.getText ().toString ().equals (".")) ? explosiveDensityInput.getText ().toString () : "0";
            String diameterStr = (!diameterInput.getText ().toString ().isEmpty () && !diameterInput.getText ().toString ().equals ("-") && !diameterInput.getText ().toString ().equals (".")) ? diameterInput.getText ().toString () : "0";
            String lengthStr = (!lengthText.getText ().toString ().isEmpty () && !lengthText.getText ().toString ().equals ("-") && !lengthText.getText ().toString ().equals (".")) ? lengthText.getText ().toString () : "0";

            double explosiveDensity = Double.parseDouble (densityStr);
            double diameter = Double.parseDouble (diameterStr);
            double length = Double.parseDouble (lengthStr);

            double weight = explosiveDensity * Math.pow (diameter, 2) / 1273.0 * length;

            updateBackground();

            if (Double.isNaN (weight) || Double.isInfinite (weight))
            {
                weightText.setText ("0");
            } else
            {
                weightText.setText (AppUtils.formatThousands (String.format (Locale.US, "%.1f", weight)));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace ();
        }
    }

    /**
     * Imperial weight is density × diameter² × 0.34 × length: density 1, diameter 6 and length
     * 5.00 give 36 × 0.34 × 5 = 61.2.
     */
    private void updateWeightImperial()
    {
        try
        {
            String densityStr = (!explosiveDensityInput.getText ().toString ().isEmpty () && !explosiveDensityInput.getText ().toString ().equals ("-") && !explosiveDensityInput.getText ().toString ().equals (".")) ? explosiveDensityInput.getText ().toString () : "0";
            String diameterStr = (!diameterInput.getText ().toString ().isEmpty () && !diameterInput.getText ().toString ().equals ("-") && !diameterInput.getText ().toString ().equals (".")) ? diameterInput.getText ().toString () : "0";
            String lengthStr = (!lengthText.getText ().toString ().isEmpty () && !lengthText.getText ().toString ().equals ("-") && !lengthText.getText ().toString ().equals (".")) ? lengthText.getText ().toString () : "0";

            double explosiveDensity = Double.parseDouble (densityStr);
            double diameter = Double.parseDouble (diameterStr);
            double length = Double.parseDouble (lengthStr);

            double weight = explosiveDensity * Math.pow (diameter, 2) * 0.34 * length;

            updateBackground();

            if (Double.isNaN (weight) || Double.isInfinite (weight))
            {
                weightText.setText ("0");
            } else
            {
                weightText.setText (AppUtils.formatThousands (String.format (Locale.US, "%.1f", weight)));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace ();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated (savedInstanceState);
        // Sets the toolbar title held statically on MainActivity, once the activity has been
        // created.
        MainActivity.toolbarTitle.setText ("Prediction calculators");
    }

    @Override
    public void beforeTextChanged (CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged (CharSequence s, int start, int before, int count)
    {

    }

    /**
     * Finds the changed view by comparing the Editable by reference with each view's editable
     * text; each typed input is passed with its field to an AppUtils restrict helper before the
     * dependent values are recomputed.
     */
    @Override
    public void afterTextChanged (Editable s)
    {
        if (s == explosiveDensityInput.getEditableText ())
        {
            AppUtils.restrictInputTo6x2(explosiveDensityInput.getText ().toString (), explosiveDensityInput);
            updateScaleDepth ();
            if (language.equals (frenchLocale))
            {
                updateWeightImperial ();
            }
            else
            {
                updateWeightMetric ();
            }
        }
        // updateLength calls setText on lengthText, which re-enters this method and recomputes
        // distance and weight from the new length before control returns here; the weight call
        // that follows then repeats the same result.
        if (s == diameterInput.getEditableText ())
        {
            AppUtils.restrictInputTo5x3(diameterInput.getText ().toString (), diameterInput);
            if (language.equals (frenchLocale))
            {
                updateLengthInches ();
                updateWeightImperial ();
            }
            else
            {
                updateLength ();
                updateWeightMetric ();
            }
        }
        if (s == stemmingHeightInput.getEditableText ())
        {
            AppUtils.restrictInputTo6x2(stemmingHeightInput.getText ().toString (), stemmingHeightInput);
            updateDistance ();
        }
        if (s == lengthText.getEditableText ())
        {
            updateDistance ();
            if (language.equals (frenchLocale))
            {
                updateWeightImperial ();
            }
            else
            {
                updateWeightMetric ();
            }
        }
        if (s == distanceText.getEditableText ())
        {
            updateScaleDepth ();
        }
        if (s == weightText.getEditableText ())
        {
            updateScaleDepth ();
        }
    }
}
