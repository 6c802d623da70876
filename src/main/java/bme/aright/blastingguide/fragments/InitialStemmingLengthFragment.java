/*
 * Computes an initial stemming length from four numeric fields: hole depth, final column length,
 * initial density and final density. The calculation runs only when the keyboard's Done action
 * fires on one of the four fields. Meanwhile, text watchers only reset the result to 0 whenever a
 * field is blank. rootView, set in onCreateView, is shared by all helper methods, so
 * setEditorActionListeners must run after inflation. Errors in view lookup, parsing or keyboard
 * handling are caught and ignored, leaving the screen as it was.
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
import android.widget.Toast;

import bme.aright.blastingguide.R;

public class InitialStemmingLengthFragment extends Fragment {

	/**
	 * Inflated layout, set in onCreateView; every helper looks its fields up through it, so none
	 * may run before inflation.
	 */
	private View rootView;

	/**
	 * Reads the four fields, reports the first blank one in a short toast and stops, otherwise
	 * parses them as floats and writes the result. Text that Float.parseFloat rejects, such as a
	 * lone '.', throws into the empty catch, so the previous result stays on screen.
	 */
	private void calculateStemmingLength() {
		try {
			String finalColumnLengthString = ((EditText) rootView.findViewById(
					R.id.BlastingFormulaeInitStemmingFinalColLength))
					.getText().toString();
			String holeDepthString = ((EditText) rootView.findViewById(R.id.BlastingFormulaeInitStemmingHoleDepth))
					.getText().toString();
			String initDensityString = ((EditText) rootView.findViewById(
					R.id.BlastingFormulaeInitStemmingInitDensity))
					.getText().toString();
			String finalDensityString = ((EditText) rootView.findViewById(
					R.id.BlastingFormulaeInitStemmingFinalDensity)).getText()
					.toString();

			TextView lengthResultTV = (TextView) rootView.findViewById(R.id.BlastingFormulaeInitStemmingLengthResult);

			// Checked in this order, so only the first missing value is reported even if several
			// are blank.
			if (finalColumnLengthString.isEmpty()) {
				Toast.makeText(getActivity(), "Missing final stemming length value", Toast.LENGTH_SHORT).show();
				return;
			}
			if (holeDepthString.isEmpty()) {
				Toast.makeText(getActivity(), "Missing hole depth value", Toast.LENGTH_SHORT).show();
				return;
			}
			if (initDensityString.isEmpty()) {
				Toast.makeText(getActivity(), "Missing initial density value", Toast.LENGTH_SHORT).show();
				return;
			}
			if (finalDensityString.isEmpty()) {
				Toast.makeText(getActivity(), "Missing final density value", Toast.LENGTH_SHORT).show();
				return;
			}

			float finalColumnLength = Float.parseFloat(finalColumnLengthString);
			float holeDepth = Float.parseFloat(holeDepthString);
			float initDensity = Float.parseFloat(initDensityString);
			float finalDensity = Float.parseFloat(finalDensityString);

			// Hole depth minus final column length scaled by final over initial density. Example:
			// depth 10, column 6, final density 1.2, initial 1.0 gives 10 - 6 × 1.2 = 2.8.
			float initialStemmingLength = holeDepth - finalColumnLength
					* (finalDensity / initDensity);

			// Formatted with one decimal in the default locale, so 2.8 may show as 2,8 on some
			// devices; the unit label beside it is set to the meter string only once a result has
			// been written.
			lengthResultTV.setText(String.format("%.1f", initialStemmingLength));

			((TextView) rootView.findViewById(R.id.BlastingFormulaeRockDensityCalculationResultmesures))
					.setText(getString(R.string.meter_string));
		} catch (Exception e) {

		}
	}

	/**
	 * Hides the soft keyboard for the window holding this fragment's view; getView only returns
	 * that view after onCreateView has returned, which holds by the time an editor action fires.
	 */
	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		} catch (Exception e) {

		}
	}

	/**
	 * Attaches the same editor-action handler to each of the four fields, so pressing Done in any
	 * of them runs the calculation; needs rootView set first.
	 */
	private void setEditorActionListeners() {
		try {

			final EditText finalDensityEt = (EditText) rootView
					.findViewById(R.id.BlastingFormulaeInitStemmingFinalDensity);
			finalDensityEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					hideKeyboard();
					// The keyboard is hidden for any editor action, but only Done, extracted from
					// actionId with IME_MASK_ACTION, triggers the calculation and drops focus.
					if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
						calculateStemmingLength();
						finalDensityEt.clearFocus();
					}
					// Returning true consumes every action, so the keyboard's default handling,
					// such as moving to the next field, does not run.
					return true;
				}
			});

			final EditText initDensityEt = (EditText) rootView
					.findViewById(R.id.BlastingFormulaeInitStemmingInitDensity);
			initDensityEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					hideKeyboard();
					if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
						calculateStemmingLength();
						initDensityEt.clearFocus();
					}
					return true;
				}
			});

			final EditText finalColLengthEt = (EditText) rootView
					.findViewById(R.id.BlastingFormulaeInitStemmingFinalColLength);
			finalColLengthEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					hideKeyboard();
					if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
						calculateStemmingLength();
						finalColLengthEt.clearFocus();
					}
					return true;
				}
			});

			final EditText holeDepthEt = (EditText) rootView
					.findViewById(R.id.BlastingFormulaeInitStemmingHoleDepth);
			holeDepthEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					hideKeyboard();
					if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
						calculateStemmingLength();
						holeDepthEt.clearFocus();
					}
					return true;
				}
			});

		} catch (Exception e) {

		}
	}

	/**
	 * Inflates the layout, wires a blank-check watcher to each field, then the editor actions; the
	 * result itself is only computed on Done.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_initial_stemming_length, container, false);

		final EditText holeDepthEt = (EditText) rootView.findViewById(R.id.BlastingFormulaeInitStemmingHoleDepth);
		final EditText finalColLengthEt = (EditText) rootView
				.findViewById(R.id.BlastingFormulaeInitStemmingFinalColLength);
		final EditText initDensityEt = (EditText) rootView
				.findViewById(R.id.BlastingFormulaeInitStemmingInitDensity);
		final EditText finalDensityEt = (EditText) rootView
				.findViewById(R.id.BlastingFormulaeInitStemmingFinalDensity);

		final TextView lengthResultTV = (TextView) rootView.findViewById(R.id.BlastingFormulaeInitStemmingLengthResult);

		// Each watcher checks all four fields, not just its own, so clearing any one resets the
		// result to 0; filling a field never recomputes, so the shown value only changes again
		// when Done is pressed.
		holeDepthEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(final Editable s) {
				if (holeDepthEt.getText().toString().equals("")
						|| finalColLengthEt.getText().toString().equals("")
						|| initDensityEt.getText().toString().equals("")
						|| finalDensityEt.getText().toString().equals("")) {
					lengthResultTV.setText("0");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			}
		});

		finalColLengthEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(final Editable s) {
				if (holeDepthEt.getText().toString().equals("")
						|| finalColLengthEt.getText().toString().equals("")
						|| initDensityEt.getText().toString().equals("")
						|| finalDensityEt.getText().toString().equals("")) {
					lengthResultTV.setText("0");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			}
		});

		initDensityEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(final Editable s) {
				if (holeDepthEt.getText().toString().equals("")
						|| finalColLengthEt.getText().toString().equals("")
						|| initDensityEt.getText().toString().equals("")
						|| finalDensityEt.getText().toString().equals("")) {
					lengthResultTV.setText("0");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			}
		});

		finalDensityEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(final Editable s) {
				if (holeDepthEt.getText().toString().equals("")
						|| finalColLengthEt.getText().toString().equals("")
						|| initDensityEt.getText().toString().equals("")
						|| finalDensityEt.getText().toString().equals("")) {
					lengthResultTV.setText("0");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			}
		});

		// Runs after rootView is assigned above, since the helper looks fields up through it.
		setEditorActionListeners();

		return rootView;
	}

}
