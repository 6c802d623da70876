/*
 * Shows a menu of blasting equations, and each row opens its own calculator screen. onCreateView
 * inflates the layout once and looks up the ten row layouts. It gives each row a click listener
 * that builds a fresh fragment and passes it to MainActivity.instance.showFragment, with true and
 * one tag string used for both name arguments. onResume hides the soft keyboard whenever the menu
 * shows again.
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

public class BlastEquationsFragment extends Fragment {
    /**
     * Cached so that returning to this fragment reuses the inflated menu and its listeners instead
     * of building them again.
     */
    private View rootView;

    /**
     * Clickable rows of the menu, each wired once in onCreateView.
     */
    RelativeLayout powderFactorLayout;
    RelativeLayout volumeBlastLayout;
    RelativeLayout relativeBulkStrengthLayout;
    RelativeLayout relativeWeightStrengthLayout;
    RelativeLayout energyFactorLayout;
    RelativeLayout massOfExplosiveLayout;
    RelativeLayout ungassedColumnLengthLayout;
    RelativeLayout gassedColumnLengthLayout;
    RelativeLayout ungassedStemmingLengthLayout;
    RelativeLayout gassedStemmingLengthLayout;

    /**
     * Runs each time the menu becomes visible, including when coming back from an equation screen,
     * so a keyboard left open there is closed.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppUtils.hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_blast_equations, container, false);

            //relative layouts -textviews and images
            powderFactorLayout = (RelativeLayout) rootView.findViewById(R.id.BE_powder_factor_rl);
            volumeBlastLayout = (RelativeLayout) rootView.findViewById(R.id.BE_volume_blast_per_hole_rl);
            relativeBulkStrengthLayout = (RelativeLayout) rootView.findViewById(R.id.BE_relative_bulk_strength_rl);
            relativeWeightStrengthLayout = (RelativeLayout) rootView.findViewById(R.id.BE_relative_weight_strength_rl);
            energyFactorLayout = (RelativeLayout) rootView.findViewById(R.id.BE_energy_factor_rl);
            massOfExplosiveLayout = (RelativeLayout) rootView.findViewById(R.id.BE_mass_of_explosive_rl);
            ungassedColumnLengthLayout = (RelativeLayout) rootView.findViewById(R.id.BE_Ungassed_column_length_rl);
            gassedColumnLengthLayout = (RelativeLayout) rootView.findViewById(R.id.BE_gassed_column_length_rl);
            ungassedStemmingLengthLayout = (RelativeLayout) rootView.findViewById(R.id.BE_Ungassed_stemming_length_rl);
            gassedStemmingLengthLayout = (RelativeLayout) rootView.findViewById(R.id.BE_gassed_stemming_length_rl);

            //implementing on click listeners to relative layouts
            powderFactorLayout.setOnClickListener(new View.OnClickListener() {
                // Every listener follows this pattern: a new fragment instance on each tap, then
                // showFragment with the same string given twice. MainActivity.instance is a static
                // reference and must be set before any row is tapped.
                @Override
                public void onClick(View v) {
                    PowderFactorFragment nextFragment = new PowderFactorFragment();
                    ((MainActivity) MainActivity.instance).showFragment(nextFragment, true, "PowderFactorEquation", "PowderFactorEquation");

                }
            });

            volumeBlastLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VolumeBlastFragment nextFragment = new VolumeBlastFragment();
                    ((MainActivity) MainActivity.instance).showFragment(nextFragment, true, "VolumeBlastFragmrnt", "VolumeBlastFragmrnt");

                }
            });

            relativeBulkStrengthLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeBulkStrengthAltFragment nextFragment = new RelativeBulkStrengthAltFragment();
                    ((MainActivity) MainActivity.instance).showFragment(nextFragment, true, "RelativeBulkStrengthFragmentNew", "RelativeBulkStrengthFragmentNew");

                }
            });
            relativeWeightStrengthLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeBulkStrengthFragment2 nextFragment = new RelativeBulkStrengthFragment2();
                    ((MainActivity) MainActivity.instance).showFragment(nextFragment, true, "RelativeWeightStrengthFragmentNew", "RelativeWeightStrengthFragmentNew");

                }
            });

            energyFactorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EnergyFactorFragment2 nextFragment = new EnergyFactorFragment2();
                    ((MainActivity) MainActivity.instance).showFragment(nextFragment, true, "EnergyFactorFragmentNew", "EnergyFactorFragmentNew");
                }
            });
            massOfExplosiveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MassOfExplosiveFragment nextFragment = new MassOfExplosiveFragment();
                    ((MainActivity) MainActivity.instance).showFragment(nextFragment, true, "MassOfExplosivefragment", "MassOfExplosivefragment");
                }
            });
            ungassedColumnLengthLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UngassedColumnLengthFragment nextFragment = new UngassedColumnLengthFragment();
                    ((MainActivity) MainActivity.instance).showFragment(nextFragment, true, "UngassedColumnlengthfrgment", "UngassedColumnlengthfrgment");
                }
            });
            // The gassed and ungassed column and stemming rows each open a separate fragment
            // class, in the same order as the fields above.
            gassedColumnLengthLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GasedColumnLengthFragment nextFragment = new GasedColumnLengthFragment();
                    ((MainActivity) MainActivity.instance).showFragment(nextFragment, true, "GasedColumnLengthFragment", "GasedColumnLengthFragment");
                }
            });
            ungassedStemmingLengthLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UngassedStemmingLengthFragment nextFragment = new UngassedStemmingLengthFragment();
                    ((MainActivity) MainActivity.instance).showFragment(nextFragment, true, "UngassedStemmingLengthFragment", "UngassedStemmingLengthFragment");
                }
            });
            gassedStemmingLengthLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GasedStemmingLengthFragment nextFragment = new GasedStemmingLengthFragment();
                    ((MainActivity) MainActivity.instance).showFragment(nextFragment, true, "GasedStemmingLengthFragment", "GasedStemmingLengthFragment");
                }
            });

        }

        // Returns the cached view, so a later call skips inflation and keeps the listeners set the
        // first time.
        return rootView;

    }

}
