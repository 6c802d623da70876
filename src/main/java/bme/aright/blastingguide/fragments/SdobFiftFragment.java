/*
 * Shows a static layout. onCreateView only inflates it without attaching it to the container, and
 * the support-library fragment keeps no state or listeners.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bme.aright.blastingguide.R;

public class SdobFiftFragment extends android.support.v4.app.Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sdob_fift, container, false);
    }


}
