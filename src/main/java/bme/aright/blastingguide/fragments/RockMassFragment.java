/*
 * Multiplies a volume by a density and shows the product, with one decimal place and a kilogram
 * label, when the user presses Done in either input field. onCreateView inflates the layout into
 * rootView. It attaches text watchers that reset the result to "0" whenever either field is
 * emptied, then registers the editor listeners that run calculateRockMass. Both paths write to the
 * same result TextView, but only Done computes a number.
 */
package bme.aright.blastingguide.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import bme.aright.blastingguide.R;

    public class RockMassFragment extends Fragment {

	/**
	 * Set in onCreateView; calculateRockMass and registerEditorListeners find their views through
	 * it, so they rely on onCreateView having run.
	 */
	private View rootView; // UI

	/**
	 * this class contains the method for calculating the Rock Mass
	 */
	private void calculateRockMass() {
		try {
			String volumeStr = ((EditText) rootView.findViewById(R.id.BlastingFormulaeRockMassVolume))
					.getText().toString(); // get number
			// An empty volume shows a toast but does not return. parseFloat below then throws, the
			// catch ends the method, and the density check is never reached.
			if (volumeStr.equals("")) {
				Toast.makeText(getActivity(), "Missing volume value",
						Toast.LENGTH_SHORT).show();
			}
			float volume = Float.parseFloat(volumeStr); // convert into float
			String densityStr = ((EditText) rootView.findViewById(R.id.BlastingFormulaeRockMassDensity))
					.getText().toString(); // get number
			if (densityStr.equals("")) {
				Toast.makeText(getActivity(), "Missing density value",
						Toast.LENGTH_SHORT).show();
			} // กรณีที่ค่าความหนาแน่น ของวัสดุที่ระเบิด มีค่าเป็น ""
			float density = Float.parseFloat(densityStr); // convert into float

			// Example: volume 2 and density 2.5 give 5.0, shown as "5.0"; no unit conversion is
			// applied.
			float mass = volume * density;

			TextView result = ((TextView) rootView
					.findViewById(R.id.BlastingFormulaeRockDensityCalculationResult));
			// Without an explicit Locale the device default is used, so some locales show a comma
			// as the decimal separator.
			result.setText(String.format("%.1f", mass));

			// set text
			TextView label = (TextView) rootView
					.findViewById(R.id.BlastingFormulaeRockDensityCalculationResultmesures);
			// The label is set only after a successful calculation, so an empty or invalid entry
			// leaves the label as it was.
			label.setText(getString(R.string.kilogram_string));
		} catch (Exception e) {
		}
	}

	/**
	 * hide soft keyboard of view
	 */
	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) this.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		} catch (Exception ignore) {
		}
	}

	private void registerEditorListeners() {

		try {
			final EditText densityET = (EditText) rootView
					.findViewById(R.id.BlastingFormulaeRockMassDensity);
			densityET
					.setOnEditorActionListener(new OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v,
													  int actionId, KeyEvent event) {
							// Any editor action hides the keyboard. Only Done, after masking with
							// IME_MASK_ACTION, recalculates and drops focus from the field, and
							// returning true marks every action as handled.
							hideKeyboard();
							switch (actionId & EditorInfo.IME_MASK_ACTION) {
								case EditorInfo.IME_ACTION_DONE:
									calculateRockMass();
									densityET.clearFocus();
							}
							return true;
						}
					});

			final EditText volumeET = (EditText) rootView
					.findViewById(R.id.BlastingFormulaeRockMassVolume);
			volumeET.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
											  KeyEvent event) {
					hideKeyboard();
					switch (actionId & EditorInfo.IME_MASK_ACTION) {
						case EditorInfo.IME_ACTION_DONE:
							calculateRockMass();
							volumeET.clearFocus();
					}
					return true;
				}
			});
		} catch (Exception ignore) {
		}
	}

	/**
	 * Informs the activity that it's time to display the fragment's view
	 */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mass_of_rock,
				container, false);


        final EditText densityET = (EditText) rootView.findViewById(R.id.BlastingFormulaeRockMassDensity);
        final EditText volumeET = (EditText) rootView.findViewById(R.id.BlastingFormulaeRockMassVolume);
        final TextView result = (TextView)rootView.findViewById(R.id.BlastingFormulaeRockDensityCalculationResult);

        // The watchers only reset the result to "0" when a field becomes empty. They never
        // compute, so a non-empty edit leaves the last computed value shown until Done is pressed.
        densityET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                //check if any textEdit is empty will set result string to 0
                if (densityET.getText().toString().equals("") || volumeET.getText().toString().equals("")) {
                    result.setText("0");
                }
            }
        });

        // add listener when volumeET is editing
        volumeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // after text has been changed
            @Override
            public void afterTextChanged(Editable s) {

                //check if any textEdit is empty will set result string to 0
                if (densityET.getText().toString().equals("") || volumeET.getText().toString().equals("")) {
                    result.setText("0");
                }
            }
        });

        // Looks up the same two fields again through rootView, which is assigned above.
        registerEditorListeners();

		return rootView;
	}
}
