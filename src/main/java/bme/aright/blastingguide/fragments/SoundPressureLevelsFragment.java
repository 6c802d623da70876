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
 * Page 1 of VibrationControlActivity: the typical sound pressure levels, the same content as
 * TypicalSoundPressureLevelsActivity.
 */
public class SoundPressureLevelsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot stays false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.activity_typical_sound_pressure_levels, container, false);
	}
}
