/*
 * Shows a fixed layout: onCreateView inflates fragment_sdob_sixth without attaching it to the
 * container, and the fragment keeps no state or listeners.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bme.aright.blastingguide.R;

public class SdobSixthFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sdob_sixth, container, false);
    }
}
