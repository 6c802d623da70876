/*
 * Shows a static layout: the fragment only inflates fragment_sdob_eighth without attaching it, and
 * has no fields, listeners or calculations.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bme.aright.blastingguide.R;

public class SdobEighthFragment extends android.support.v4.app.Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate (R.layout.fragment_sdob_eighth, container, false);
    }
}
