/*
 * Shows a fixed layout with no logic or state of its own.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bme.aright.blastingguide.R;

public class SdobFourthFragment extends Fragment {


    public SdobFourthFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates without attaching to the container, leaving that to the fragment manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sdob_fourth, container, false);
    }


}
