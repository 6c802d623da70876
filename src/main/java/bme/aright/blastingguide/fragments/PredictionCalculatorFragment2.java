/*
 * Presents a menu of eight blasting-calculation tiles and opens the matching calculator screen
 * when one is tapped. onCreateView inflates the layout once, caches it in rootView, finds the
 * eight RelativeLayout tiles and registers this fragment as their single click listener. onClick
 * switches on the tapped view's id, creates a new fragment for that tile and passes it to
 * showFragment on the static MainActivity instance, with true as the second argument and one
 * string used for both tags. onResume hides the soft keyboard through AppUtils.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;
import bme.aright.blastingguide.utility.AppUtils;

public class PredictionCalculatorFragment2 extends Fragment implements View.OnClickListener {
    private View rootView;

    /**
     * Each tile id is also a case label in onClick, so renaming an id in the layout means changing
     * both places.
     */
    private RelativeLayout forecastPpvLayout, chargeMassPerDelayLayout, distanceFromBlastLayout, maximumProjectionRangeLayout;

    private RelativeLayout safeBlastAreaLayout, minimumStemmingLengthLayout, topStemmingHeightLayout, scaleDepthLayout;

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so the keyboard is hidden again each time
        // this menu comes back to the foreground.
        AppUtils.hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views and listeners are set up only once, and a repeated call returns the cached tree
        // without binding anything again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_prediction_calculatror, container, false);

            forecastPpvLayout = (RelativeLayout) rootView.findViewById(R.id.forecat_ppv);
            chargeMassPerDelayLayout = (RelativeLayout) rootView.findViewById(R.id.charge_mass_per_delay);
            distanceFromBlastLayout = (RelativeLayout) rootView.findViewById(R.id.distance_from_blast);
            maximumProjectionRangeLayout = (RelativeLayout) rootView.findViewById(R.id.maximum_projection_range);
            safeBlastAreaLayout = (RelativeLayout) rootView.findViewById(R.id.safe_blast_area);
            minimumStemmingLengthLayout = (RelativeLayout) rootView.findViewById(R.id.minimum_stemming_length);
            topStemmingHeightLayout = (RelativeLayout) rootView.findViewById(R.id.top_stemming_height);
            scaleDepthLayout = (RelativeLayout) rootView.findViewById(R.id.scale_depth);



            // A single listener serves all eight tiles, and onClick tells them apart only by view
            // id.
            forecastPpvLayout.setOnClickListener(this);
            chargeMassPerDelayLayout.setOnClickListener(this);
            distanceFromBlastLayout.setOnClickListener(this);
            maximumProjectionRangeLayout.setOnClickListener(this);
            safeBlastAreaLayout.setOnClickListener(this);
            minimumStemmingLengthLayout.setOnClickListener(this);
            topStemmingHeightLayout.setOnClickListener(this);
            scaleDepthLayout.setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        MainActivity activity;
        String tag;

        // Every branch assigns all three locals before using them, and a click from any other id
        // matches no case, so nothing is shown.
        switch (v.getId()) {

            case R.id.forecat_ppv:
                // Each tap creates a new fragment instance rather than reusing one from an earlier
                // visit.
                fragment = new ForecastPpvFragment();
                activity = (MainActivity) MainActivity.instance;
                tag = "ForecastPPVFragment";
                activity.showFragment(fragment, true, tag, tag);
                break;
            case R.id.charge_mass_per_delay:
                fragment = new ChargeMassPerDelayFragment2();
                activity = (MainActivity) MainActivity.instance;
                tag = "ChargeMassPerDelayFragment";
                activity.showFragment(fragment, true, tag, tag);
                break;
            case R.id.distance_from_blast:
                fragment = new DistanceFromBlastFragment();
                activity = (MainActivity) MainActivity.instance;
                tag = "DistanceFromBlastFragment";
                activity.showFragment(fragment, true, tag, tag);
                break;
            case R.id.maximum_projection_range:
                fragment = new EstimatedMaxRockProjectionFragment();
                activity = (MainActivity) MainActivity.instance;
                tag = "EstimatedMaxRockProjectionFragment";
                activity.showFragment(fragment, true, tag, tag);
                break;
            case R.id.safe_blast_area:
                fragment = new SafeBlastDistanceFragment();
                activity = (MainActivity) MainActivity.instance;
                tag = "SafeBlastDistanceFragment";
                activity.showFragment(fragment, true, tag, tag);
                break;
            case R.id.minimum_stemming_length:
                // Tags do not always follow the class name: this tile opens
                // PredictionCalculatorFragment under "MinimumStemminglengthFragmentNew", and the
                // next tile opens PredictionFragment as "TopStemmingFragment", so any lookup by
                // tag must use these strings.
                fragment = new PredictionCalculatorFragment();
                activity = (MainActivity) MainActivity.instance;
                tag = "MinimumStemminglengthFragmentNew";
                activity.showFragment(fragment, true, tag, tag);
                break;
            case R.id.top_stemming_height:
                fragment = new PredictionFragment();
                activity = (MainActivity) MainActivity.instance;
                tag = "TopStemmingFragment";
                activity.showFragment(fragment, true, tag, tag);
                break;
            case R.id.scale_depth:
                fragment = new ScaleDepthFragment();
                activity = (MainActivity) MainActivity.instance;
                tag = "ScaleDepthFragment";
                // As the last case, it needs no break.
                activity.showFragment(fragment, true, tag, tag);
        }
    }

}
