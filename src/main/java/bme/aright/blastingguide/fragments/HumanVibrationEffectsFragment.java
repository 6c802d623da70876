/*
 * Supplies one pager page by inflating an activity's layout as the fragment's view, so the page
 * and that activity show identical content.
 */
package bme.aright.blastingguide.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bme.aright.blastingguide.R;

/**
 * Page 0 of VibrationControlActivity: the typical vibration effects on humans, the same content as
 * VibrationEffectsOnHumansActivity.
 */
public class HumanVibrationEffectsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot stays false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.activity_vibration_effects_on_humans, container, false);
	}
}
