/*
 * Computes a top stemming length from three typed values (explosive density, diameter and sdob)
 * and shows the result live while the user types. The fragment is the TextWatcher for all three
 * fields. afterTextChanged finds the changed field, passes its text to an AppUtils input
 * restriction, then runs calculateImperial when the stored "Language" preference equals the French
 * locale tag and calculateMetric otherwise. Both calculations take roughly the cube root of
 * diameter³ × density / 127500, multiply it by the sdob value and subtract diameter / 200,
 * rounding at several steps. The layout also holds a tabbed ViewPager with arrow navigation and an
 * expandable section toggled from a header.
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

import com.github.aakira.expandablelayout.ExpandableLayout;

import java.util.Locale;

public class PredictionFragment extends Fragment implements TextWatcher
{
    private EditText sdobInput, diameterInput, densityInput;
    private TextView topStemText;
    private View rootView;
    private LinearLayout resultLayout;
    /**
     * Read from EncryptedPrefs in onCreateView and compared with frenchTag to choose the
     * calculation, the diameter keys, the sdob restriction and the formula text size.
     */
    private String language;
    String frenchTag = Locale.FRENCH.toString();
    private RelativeLayout expandRelativeLayout;
    private ExpandableLayout expandableLayout;
    private ImageView arrowImage;
    private ScrollView scrollView;
    /**
     * Tracked by hand alongside the expandable layout; it starts false, so the section is assumed
     * collapsed.
     */
    private boolean expanded = false;
    private TextView formulaText;
    private ViewPager viewPager;
    private ImageView leftImage;
    private ImageView rightImage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Unlike ContactFragment, the layout is inflated again on every call, and listeners are
        // attached to the new views each time.
        rootView = inflater.inflate(R.layout.fragment_top_stemming, container, false);
        language = EncryptedPrefs.readDecrypted("Language");
        densityInput = (EditText) rootView.findViewById(R.id.exp_density);
        diameterInput = (EditText) rootView.findViewById(R.id.exp_dia);
        sdobInput = (EditText) rootView.findViewById(R.id.sdob);
        topStemText = (TextView) rootView.findViewById(R.id.top_stem);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.res_layout);
        formulaText = (TextView) rootView.findViewById(R.id.formula);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        expandRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.expand_rl);
        expandableLayout = (ExpandableLayout) rootView.findViewById(R.id.expandableLayout);
        arrowImage = (ImageView) rootView.findViewById(R.id.arr);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        leftImage = (ImageView) rootView.findViewById(R.id.left);
        rightImage = (ImageView) rootView.findViewById(R.id.right);

        densityInput.addTextChangedListener(this);
        diameterInput.addTextChangedListener(this);
        sdobInput.addTextChangedListener(this);

        if (language.equals(frenchTag))
        {
            formulaText.setTextSize(11.5f);
        }
        else
        {
            formulaText.setTextSize(12);
        }

        // These signed-decimal listeners are replaced below for the diameter field only; density
        // and sdob keep accepting a sign and a decimal point.
        diameterInput.setKeyListener(DigitsKeyListener.getInstance(true, true));
        densityInput.setKeyListener(DigitsKeyListener.getInstance(true, true));
        sdobInput.setKeyListener(DigitsKeyListener.getInstance(true, true));

        // Diameter accepts a decimal point only in the French setting and whole numbers otherwise.
        if (language.equals(frenchTag))
        {
            diameterInput.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        }
        else
        {
            diameterInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }

        AppUtils.setupTabs(viewPager, getChildFragmentManager());


        // Flipping expanded together with toggle() keeps the arrow icon in step with the section.
        expandRelativeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                AppUtils.hideKeyboard(view);
                AppUtils.disableBriefly(expandRelativeLayout);
                expanded = !expanded;
                expandableLayout.toggle();

                if ( expanded )
                {
                    // Scrolls to the bottom 300 ms later, giving the expanded section time to grow
                    // first.
                    scrollView.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 300);

                    arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.up_arr));

                } else
                {
                    arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.down_arr));

                    AppUtils.selectPageDelayed(viewPager);

                }
            }
        });

        AppUtils.setupArrowNavigation(leftImage, rightImage, viewPager);

        return rootView;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        MainActivity.toolbarTitle.setText("Prediction calculators");
    }


    /**
     * A blank field, "-" or "." counts as 0, so a partly typed number still gives a result. Text
     * that Double.parseDouble rejects, such as "1.2.3", is caught below and leaves the previous
     * result on screen. Example: diameter 100, density 1.2 and sdob 2 give 100³ × 1.2 / 127500 =
     * 9.41, then a cube root of 2.11 and × 2 = 4.22. Subtracting 100 / 200 = 0.5 leaves 3.72,
     * shown as 3.7.
     */
    private void calculateMetric()
    {
        try
        {
            String diam = !diameterInput.getText().toString().isEmpty()
                    && !diameterInput.getText().toString().equals("-")
                    && !diameterInput.getText().toString().equals(".") ? diameterInput.getText().toString() : "0";

            String dense =  !densityInput.getText().toString().isEmpty()
                    && !densityInput.getText().toString().equals("-")
                    && !densityInput.getText().toString().equals(".") ? densityInput.getText().toString() : "0";

            String sdob = !sdobInput.getText().toString().isEmpty()
                    && !sdobInput.getText().toString().equals("-")
                    && !sdobInput.getText().toString().equals(".") ? sdobInput.getText().toString() : "0";

            double diameter = Double.parseDouble(diam);
            double density  = Double.parseDouble(dense);
            double sdobValue = Double.parseDouble(sdob);

            // diameter cubed
            double diamCubed = Math.pow(diameter,3);
            // multiply with explosive density
            double loadMass = Double.parseDouble(String.format(Locale.US,"%.2f", (diamCubed * density / 127500)));
            // The power 0.3333 approximates a cube root. Each intermediate is rounded to two
            // decimals through a Locale.US string, so parseDouble always sees a point as the
            // decimal separator.
            loadMass = Double.parseDouble(String.format(Locale.US,"%.2f", Math.pow(loadMass, 0.3333)));
            double topStem = sdobValue * loadMass;
            topStem = Double.parseDouble(String.format(Locale.US,"%.2f", topStem));
            double subBurden = Double.parseDouble(String.format(Locale.US,"%.2f", diameter / 200));
            topStem = topStem - subBurden;

            updateResultBackground();

            // A negative density makes the power 0.3333 NaN, and NaN passes unchanged through the
            // string rounding; NaN and infinite results are shown as 0.
            if ( Double.isNaN(topStem) || Double.isInfinite(topStem) )
            {
                topStemText.setText("0");
            }
            else
            {
                topStemText.setText(AppUtils.formatThousands(String.format(Locale.US,"%.1f", topStem)));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Diameter is read in inches and converted to mm, the sdob value is divided by 2.5, and the
     * result is converted to feet and rounded to the nearest 0.05. Example: diameter 4, density
     * 1.2 and sdob 5 give a diameter of 101.6 mm and density3 = 0.0000094. The cube root of 101.6³
     * × 0.0000094 is 2.14, and × 2 = 4.28. Subtracting 0.508 leaves 3.772, × 3.28 = 12.372, × 20
     * rounds to 247, and / 20 gives 12.35.
     */
    private void calculateImperial()
    {
        try
        {
            String diam = !diameterInput.getText().toString().isEmpty()
                    && !diameterInput.getText().toString().equals("-")
                    && !diameterInput.getText().toString().equals(".") ? diameterInput.getText().toString() : "0";

            String dense =  !densityInput.getText().toString().isEmpty()
                    && !densityInput.getText().toString().equals("-")
                    && !densityInput.getText().toString().equals(".") ? densityInput.getText().toString() : "0";

            String sdob = !sdobInput.getText().toString().isEmpty()
                    && !sdobInput.getText().toString().equals("-")
                    && !sdobInput.getText().toString().equals(".") ? sdobInput.getText().toString() : "0";

            double diameter = Double.parseDouble(diam);
            double density  = Double.parseDouble(dense);
            // scale the entered sdob by 1 / 2.5
            double sdobValue = Double.parseDouble(sdob) / 2.5;

            // convert diameter to mm
            diameter = 25.4 * diameter;

            // cube and multiply by density
            double diamCubed = Math.pow(Double.parseDouble(String.format(Locale.US,"%.3f", diameter)), 3);
            // Seven decimals of a small quotient keep few digits: for example, 1.2 / 127500 =
            // 0.00000941 becomes 0.0000094.
            double density3 = Double.parseDouble(String.format(Locale.US,"%.7f", density/ 127500));
            double loadMass = Double.parseDouble(String.format(Locale.US,"%.2f", Math.pow((diamCubed * density3), 0.3333)));

            diameter = Double.parseDouble(String.format(Locale.US,"%.3f", diameter));
            double subBurden = Double.parseDouble(String.format(Locale.US,"%.3f", (diameter / 200)));
            double topStem = sdobValue * loadMass;
            topStem = Double.parseDouble(String.format(Locale.US,"%.2f", topStem));

            // subtract the sub burden
            topStem = topStem - subBurden;

            // convert to ft
            topStem = topStem * 3.28;

            // round to the nearest 0.05
            topStem = Math.round(topStem * 20);
            topStem = topStem / 20;

            updateResultBackground();

            if ( Double.isNaN(topStem) || Double.isInfinite(topStem) )
            {
                topStemText.setText("0");
            }
            else
            {
                // Two decimals, because the value is a multiple of 0.05.
                topStemText.setText(AppUtils.formatThousands(String.format(Locale.US,"%.2f", topStem)));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    /**
     * The changed field is found by comparing the Editable with each field's getEditableText by
     * identity. The restriction runs before the calculation, so any change it makes to the field
     * is what the calculation reads.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        if ( s == densityInput.getEditableText() )
        {
            AppUtils.restrictInputTo6x2(densityInput.getText().toString(), densityInput);

            if ( !language.equals(frenchTag) )
            {
                calculateMetric();
            }
            else
            {
                calculateImperial();
            }
        }

        if ( s == diameterInput.getEditableText() )
        {
            AppUtils.restrictInputTo5x3(diameterInput.getText().toString(), diameterInput);

            if ( !language.equals(frenchTag) )
            {
                calculateMetric();
            }
            else
            {
                calculateImperial();
            }
        }

        if ( s == sdobInput.getEditableText() )
        {
            // sdob gets a different AppUtils restriction in the French setting than otherwise.
            if ( !language.equals(frenchTag) )
            {
                AppUtils.restrictInputTo6x2(sdobInput.getText().toString(), sdobInput);

            }
            else
            {
                AppUtils.restrictInputTo7x1(sdobInput.getText().toString(), sdobInput);
            }

            if ( !language.equals(frenchTag) )
            {
                calculateMetric();
            }
            else
            {
                calculateImperial();
            }
        }

    }


    /**
     * Outlines the result only when all three fields have text according to AppUtils.hasText. Both
     * calculations call this just before setting the result, so it is skipped when parsing throws.
     */
    private void updateResultBackground()
    {
        if ( AppUtils.hasText(densityInput) && AppUtils.hasText(diameterInput) && AppUtils.hasText(sdobInput) )
        {
            resultLayout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_back));
        }
        else
        {
            resultLayout.setBackground(null);
        }
    }

}
