/*
 * Shows a fixed layout with no inputs, listeners or state; onCreateView only inflates it without
 * attaching it, leaving the fragment manager to add it to the container.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bme.aright.blastingguide.R;

public class SDobThirdFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_s_dob_third,
                container, false);
    }
}
