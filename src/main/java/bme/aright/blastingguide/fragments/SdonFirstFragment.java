/*
 * Displays one fixed layout. It extends the support-library Fragment, inflates without attaching
 * to the container, and has no fields, listeners or calculations.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bme.aright.blastingguide.R;

public class SdonFirstFragment extends android.support.v4.app.Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sdon_first, container, false);
    }


}
