/*
 * Fragment whose only job is inflating the fragment_sdob_fake_end layout; attachToRoot is false
 * because the fragment manager attaches the returned view.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bme.aright.blastingguide.R;

public class FakeEndFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sdob_fake_end,
				container, false);
	}
}
