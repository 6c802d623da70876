/*
 * Computes relative weight strength as explosive weight divided by ANFO weight, shown to one
 * decimal place. The quotient is computed only on the keyboard's Done action in either field. The
 * text watchers only reset the result to "0" while a field is empty. Both input paths read the
 * current field text directly from the views.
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

public class RelativeWeightStrengthFragment extends Fragment {

	private View rootView ;

	public RelativeWeightStrengthFragment() {

	}

    /**
     * Parses both fields and writes their ratio to the result view. A parse failure is swallowed
     * and leaves the previous result displayed.
     */
    private void calculateResult()
    {
        try
        {
            String textExplosiveWeight = ((EditText)rootView.findViewById(R.id.BlastingFormulaeVolumeRWSExplosive)).getText().toString();
            String textAnfoWeight = ((EditText)rootView.findViewById(R.id.BlastingFormulaeVolumeRWSAnfo)).getText().toString();

            TextView resultTextView = (TextView)rootView.findViewById(R.id.BlastingFormulaeRWSResult);

            // The toasts do not stop execution; an empty string then fails in Float.parseFloat and
            // control goes to the catch.
            if(textExplosiveWeight.equals(""))
            {
                Toast.makeText(getActivity(), "Missing explosive value",
                        Toast.LENGTH_SHORT).show();
            }
            if(textAnfoWeight.equals(""))
            {
                Toast.makeText(getActivity(), "Missing ANFO value",
                        Toast.LENGTH_SHORT).show();
            }
            float explosiveWeight = Float.parseFloat(textExplosiveWeight);
            float anfoWeight = Float.parseFloat(textAnfoWeight);
            // A zero ANFO weight yields 0 instead of a division result. Example: 110 and 100 give
            // 1.1, displayed as "1.1".
            float result = anfoWeight == 0 ? 0 : explosiveWeight/anfoWeight;
            // Formats with the default locale, so the decimal separator follows the device
            // settings.
            String stringResult = String.format("%.1f",result);
            resultTextView.setText(stringResult);
        }
        catch(Exception ex)
        {

        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_relative_weight_strength,
				container, false);

		final EditText explosive = (EditText) rootView
				.findViewById(R.id.BlastingFormulaeVolumeRWSExplosive);
		final EditText anfo = (EditText) rootView
				.findViewById(R.id.BlastingFormulaeVolumeRWSAnfo);
		final TextView resultView = (TextView) rootView
				.findViewById(R.id.BlastingFormulaeRWSResult);

		explosive.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Only clears the result when a field is empty; no recalculation happens while
				// typing.
				String result = "0";
				String explosiveText = explosive.getText().toString();
				String anfoText = anfo.getText().toString();
				if (explosiveText.equals("") || anfoText.equals("")) {
					resultView.setText(result);
					return;
				}
			}
		});

		anfo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				String result = "0";
				String explosiveText = explosive.getText().toString();
				String anfoText = anfo.getText().toString();
				if (explosiveText.equals("") || anfoText.equals("")) {
					resultView.setText(result);
					return;
				}
			}
		});


        // Adds the Done handlers that actually trigger calculateResult.
        bindEditorActions();

		return rootView;
	}

    /**
     * Hides the soft keyboard through the fragment's window token and ignores any failure.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getView().getWindowToken(),
                    0);
        } catch (Exception e) {
        }
    }

    /**
     * Both inputs get the same handler, so Done in either field recalculates from both values.
     */
    private void bindEditorActions()
    {
        try{
            final EditText anfoInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeVolumeRWSAnfo);
            anfoInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    // Masks actionId to its action bits; only Done calculates and clears focus.
                    if((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE)
                    {
                        calculateResult();
                        anfoInput.clearFocus();
                    }
                    // Consumes every editor action, so the default IME behaviour never runs for
                    // these fields.
                    return true;
                }
            });

            final EditText explosiveInput = (EditText) rootView.findViewById(R.id.BlastingFormulaeVolumeRWSExplosive);
            explosiveInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE)
                    {
                        calculateResult();
                        explosiveInput.clearFocus();
                    }
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }

}
