/*
 * Shows the home menu: each tappable row or card opens another screen through
 * MainActivity.showFragment, and a dismissible banner reports a change of measurement units. The
 * banner is driven by the stored "Unit_Changed" value. That value is checked when the view is
 * built and again on every resume, and it is overwritten with a non-"true" value when the cross
 * icon is tapped. The fragment also toggles the shared MainActivity.separatorView so that the
 * separator and the banner are not shown together. The banner and its label sit in static fields,
 * so other code reaches whichever view was created last.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;
import bme.aright.blastingguide.utility.AppUtils;
import bme.aright.blastingguide.utility.EncryptedPrefs;

public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so reachable without an instance; every onCreateView call overwrites both with the
     * newest view's widgets, and nothing here ever clears them.
     */
    public static TextView unitText;
    public static RelativeLayout notificationLayout;
    private View rootView;
    private LinearLayout blastDesignLayout, blastEquationsLayout, predictionCalculatorsLayout, rulesThumbLayout, environmentalImpactLayout, rockPropertiesLayout;
    private CardView productServicesCard, contactCard;
    private ImageView crossIcon;
    /**
     * Read from the stored "Language" value in onCreateView and again in onResume; only the exact
     * value "en" selects the Metric wording, and every other value selects Imperial.
     */
    private String language = "";
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Each tappable view registers this fragment as its listener, so every tap ends up in
        // onClick(), which dispatches on the view id.
        rootView = inflater.inflate(R.layout.fragment_home_page, container, false);
        blastDesignLayout = (LinearLayout) rootView.findViewById(R.id.blast_design_ll);
        blastDesignLayout.setOnClickListener(this);
        blastEquationsLayout = (LinearLayout) rootView.findViewById(R.id.blast_equations_ll);
        blastEquationsLayout.setOnClickListener(this);
        predictionCalculatorsLayout = (LinearLayout) rootView.findViewById(R.id.Prediction_calculators_ll);
        predictionCalculatorsLayout.setOnClickListener(this);
        rulesThumbLayout = (LinearLayout) rootView.findViewById(R.id.rules_thumb_main_ll);
        rulesThumbLayout.setOnClickListener(this);
        environmentalImpactLayout = (LinearLayout) rootView.findViewById(R.id.envireonmental_impact_guideline_ll);
        environmentalImpactLayout.setOnClickListener(this);
        productServicesCard = (CardView) rootView.findViewById(R.id.product_services);
        productServicesCard.setOnClickListener(this);
        rockPropertiesLayout = (LinearLayout) rootView.findViewById(R.id.rock_properties_ll);
        rockPropertiesLayout.setOnClickListener(this);
        contactCard = (CardView) rootView.findViewById(R.id.contact_bme_layout);
        contactCard.setOnClickListener(this);
        // The banner layout and its label get no listener; inside the banner only the cross icon
        // reacts to taps.
        notificationLayout = (RelativeLayout) rootView.findViewById(R.id.notification_rl);
        crossIcon= (ImageView) rootView.findViewById(R.id.cross_icon);
        crossIcon.setOnClickListener(this);
        unitText = (TextView)rootView.findViewById(R.id.unit_text);

        language = EncryptedPrefs.readDecrypted("Language");
        // The banner shows only when the stored flag is exactly "true". Example: with "Language"
        // set to "en" the label reads "Measurement units have been changed to Metric"; with "fr"
        // it ends in "Imperial".
        if (EncryptedPrefs.readDecrypted("Unit_Changed").equals("true")) {
            notificationLayout.setVisibility(View.VISIBLE);
            String unit="";
            if (language.equals("en"))
                unit = "Metric";
            else
                unit = "Imperial";
            unitText.setText("Measurement units have been changed to "+unit);
            // The separator is hidden while the banner is visible and shown otherwise, so the two
            // never appear at the same time.
            MainActivity.separatorView.setVisibility(View.GONE);

        } else {
            notificationLayout.setVisibility(View.GONE);
            MainActivity.separatorView.setVisibility(View.VISIBLE);
        }
        return rootView;
    }
    @Override
    public void onResume() {
        // Repeats the banner check from onCreateView because onResume also runs when the fragment
        // comes back without its view being rebuilt, so a flag changed in the meantime is picked
        // up here.
        super.onResume();
        AppUtils.hideKeyboard(getActivity());
        language = EncryptedPrefs.readDecrypted("Language");
        if (EncryptedPrefs.readDecrypted("Unit_Changed").equals("true")) {
            notificationLayout.setVisibility(View.VISIBLE);
            String unit="";
            if (language.equals("en"))
                unit = "Metric";
            else
                unit = "Imperial";
            unitText.setText("Measurement units have been changed to "+unit);
            MainActivity.separatorView.setVisibility(View.GONE);
        } else {
            notificationLayout.setVisibility(View.GONE);
            MainActivity.separatorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onResume() runs after this, and its banner check shows the separator again unless the banner
     * is visible, so the hide here lasts only while the banner is showing.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Hides the separator; onStop() below shows it again.
        MainActivity.separatorView.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainActivity.separatorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title is reset here each time, replacing titles that other screens set the same way,
        // such as "Prediction calculators".
        MainActivity.toolbarTitle.setText("Acme Blasting Guide");


    }

    @Override
    public void onClick(View view) {
        // Each case creates a fresh fragment and passes the same string as both tag arguments of
        // showFragment; the cast requires MainActivity.instance to hold the running MainActivity.
        Fragment fragment;
        MainActivity activity;
        String tag;
        switch (view.getId()) {
            case R.id.blast_design_ll:
                fragment = new BlastingCalculatorFragment();
                // Only the blast design screen receives arguments, with "fromResultFragment" set
                // to "no".
                Bundle bundle = new Bundle();
                bundle.putString("fromResultFragment","no");
                fragment.setArguments(bundle);
                activity = (MainActivity) MainActivity.instance;

                tag="BlastingCalculatorFragment";
                activity.showFragment(fragment, true, tag, tag);
                break;
            case R.id.blast_equations_ll:
                fragment = new BlastEquationsFragment();
                activity = (MainActivity) MainActivity.instance;
                tag="Blast_equation";
                activity.showFragment(fragment, true, tag, tag);
                break;
            case R.id.Prediction_calculators_ll:
                fragment = new PredictionCalculatorFragment2();
                activity = (MainActivity) MainActivity.instance;
                tag="PredictionCalculatorFragment";
                activity.showFragment(fragment, true, tag, tag);
                break;
            case R.id.rules_thumb_main_ll:
                fragment = new RulesOfThumbFragment();
                activity = (MainActivity) MainActivity.instance;
                tag="RulesOfThumbFragment";
                activity.showFragment(fragment, true, tag, tag);
                break;
            case R.id.product_services:
                fragment = new ProductServicesFragment();
                activity = (MainActivity) MainActivity.instance;
                tag="ProductServicesFragment";
                activity.showFragment(fragment, true, tag, tag);
                break;
            case R.id.contact_bme_layout:
                fragment = new CompanyDirectoryAfricaFragment();
                activity = (MainActivity) MainActivity.instance;
                tag="CompanyDirectoryAfricaFragment";
                activity.showFragment(fragment, true, tag, tag);
                break;
            case R.id.envireonmental_impact_guideline_ll:
                fragment = new EnvironmentalImpactFragment();
                activity = (MainActivity) MainActivity.instance;
                // Passes the tag inline instead of through the tag variable, with the same value
                // in both positions.
                activity.showFragment(fragment, true, "EnvironmentalImpactGuideLinefragment", "EnvironmentalImpactGuideLinefragment");
                break;
            case R.id.rock_properties_ll:
                fragment = new RockPropertyFragment();
                activity = (MainActivity) MainActivity.instance;
                tag="RockProperty";
                activity.showFragment(fragment, true, tag, tag);
                break;
            case R.id.cross_icon:
                // Any value other than "true" keeps the banner hidden on later checks in
                // onCreateView and onResume().
                EncryptedPrefs.putEncrypted("Unit_Changed","fasle");
                // Matches the else branch of the banner check: the banner is hidden and the
                // separator is shown again.
                notificationLayout.setVisibility(View.GONE);
                MainActivity.separatorView.setVisibility(View.VISIBLE);
                break;

        }
    }
}
