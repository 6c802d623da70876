/*
 * Computes a relative bulk strength from explosive and ANFO RWS values and densities, but only
 * when the user asks for it. Editing a field does not calculate; it only resets the result to "0"
 * whenever any of the four fields is empty. The calculation runs when the keyboard's Done action
 * fires in any field. onCreateView binds the four inputs as local final references for the
 * watchers, then calls setEditorActionListeners, which looks the same views up again by id.
 * calculate, hideKeyboard and setEditorActionListeners each catch and ignore any exception.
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

public class RelativeBulkStrengthFragment extends Fragment{
	
	/**
	 * The inflated layout. calculate and setEditorActionListeners find their views in it by id, so
	 * it must be set before either of them runs.
	 */
	private View rootView;

	public RelativeBulkStrengthFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_relative_bulk_strength,
				container, false);
		final EditText anfoDensityInput = (EditText)rootView.findViewById(R.id.BlastingFormulaeRBSDensityANFO);
		final EditText explosiveDensityInput = (EditText)rootView.findViewById(R.id.BlastingFormulaeRBSDensityExplosive);
		final EditText anfoRwsInput = (EditText)rootView.findViewById(R.id.BlastingFormulaeRBSRWSANFO);
		final EditText explosiveRwsInput = (EditText)rootView.findViewById(R.id.BlastingFormulaeRBSRWSExplosive);
		final TextView resultView = (TextView)rootView.findViewById(R.id.BlastingFormulaeRBSResult);
		
		anfoDensityInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The same four-field emptiness check appears in every watcher. It only ever
				// writes "0" and never computes a value, so a result from an earlier Done is
				// replaced as soon as any field is emptied.
				if((anfoDensityInput.getText().toString().equals("")
						||explosiveDensityInput.getText().toString().equals("")
						||anfoRwsInput.getText().toString().equals("")
						||explosiveRwsInput.getText().toString().equals(""))){
					resultView.setText("0");
				}
			}
		});
		

		explosiveDensityInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if((anfoDensityInput.getText().toString().equals("")
						||explosiveDensityInput.getText().toString().equals("")
						||anfoRwsInput.getText().toString().equals("")
						||explosiveRwsInput.getText().toString().equals(""))){
					resultView.setText("0");
				}
			}
		});
		
		anfoRwsInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if((anfoDensityInput.getText().toString().equals("")
						||explosiveDensityInput.getText().toString().equals("")
						||anfoRwsInput.getText().toString().equals("")
						||explosiveRwsInput.getText().toString().equals(""))){
					resultView.setText("0");
				}
			}
		});

		
		explosiveRwsInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if((anfoDensityInput.getText().toString().equals("")
						||explosiveDensityInput.getText().toString().equals("")
						||anfoRwsInput.getText().toString().equals("")
						||explosiveRwsInput.getText().toString().equals(""))){
					resultView.setText("0");
				}
			}
		});

		
		
		// Called after inflation because it looks up the fields in rootView.
		setEditorActionListeners();
		return rootView;
	}

	/**
	 * Reads the four fields directly from rootView rather than from the locals in onCreateView.
	 * Each empty field gets its own toast, but execution continues. Float.parseFloat("") then
	 * throws, and the catch below leaves the result text unchanged; in that case the watchers have
	 * already set it to "0".
	 */
	private void calculate()
	{

		try{			
			

			// RWS explosive
			EditText inputRWSExplosive = (EditText) rootView.findViewById(R.id.BlastingFormulaeRBSRWSExplosive);
			String inputTextRWSExplosive = inputRWSExplosive.getText().toString();

			// RWS ANFO
			EditText inputRWSANFO = (EditText) rootView.findViewById(R.id.BlastingFormulaeRBSRWSANFO);
			String inputTextRWSANFO = inputRWSANFO.getText().toString();

			// density explosive
			EditText inputDensityExplosive = (EditText) rootView.findViewById(R.id.BlastingFormulaeRBSDensityExplosive);
			String inputTextDensityExplosive = inputDensityExplosive.getText().toString();

			// density ANFO
			EditText inputDensityANFO = (EditText) rootView.findViewById(R.id.BlastingFormulaeRBSDensityANFO);
			String inputTextDensityANFO = inputDensityANFO.getText().toString();

			// result
			TextView resultTextView = (TextView) rootView.findViewById(R.id.BlastingFormulaeRBSResult);

			// These checks only notify the user; none of them returns early.
			if(inputTextRWSExplosive.equals(""))
			{
				Toast.makeText(getActivity(), "Missing RWS of explosive value", Toast.LENGTH_SHORT).show();
			}
			if(inputTextRWSANFO.equals(""))
			{
				Toast.makeText(getActivity(), "Missing RWS of ANFO value", Toast.LENGTH_SHORT).show();
			}
			if(inputTextDensityExplosive.equals(""))
			{
				Toast.makeText(getActivity(), "Missing explosive density value", Toast.LENGTH_SHORT).show();
			}
			if(inputTextDensityANFO.equals(""))
			{
				Toast.makeText(getActivity(), "Missing ANFO density value", Toast.LENGTH_SHORT).show();
			}

			float rwsExplosive = Float.parseFloat(inputTextRWSExplosive);
			float rwsANFO = Float.parseFloat(inputTextRWSANFO);
			float densityExplosive = Float.parseFloat(inputTextDensityExplosive);
			float densityANFO = Float.parseFloat(inputTextDensityANFO);

			float result = 0.0f;

			// A zero ANFO RWS or ANFO density leaves result at 0 instead of dividing by zero.
			// Otherwise, RWS values of 100 and 100 with densities 1.2 and 0.8 give 1 × 1.5 = 1.5.
			if(rwsANFO!=0.0f && densityANFO != 0.0f)
			{
				result = (rwsExplosive/rwsANFO) * (densityExplosive/densityANFO);
			}
			// Formats to one decimal place using the device's default locale, so the decimal
			// separator may be a comma.
			resultTextView.setText(String.format("%.1f", result));
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Hides the soft keyboard for this fragment's window. Any exception, such as from getView() or
	 * getActivity() returning null, is caught and ignored.
	 */
	private void hideKeyboard() {
		try{
			InputMethodManager inputManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Gives all four fields the same behaviour: any editor action hides the keyboard, and the Done
	 * action also runs calculate and removes focus from that field.
	 */
	private void setEditorActionListeners() {
		try{
			final EditText anfoDensityInput = (EditText)rootView.findViewById(R.id.BlastingFormulaeRBSDensityANFO);
			anfoDensityInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
	
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					hideKeyboard();
					// Masking with IME_MASK_ACTION compares only the action bits, so other actions
					// such as Next hide the keyboard without calculating.
					if((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE){
						calculate(); 
						anfoDensityInput.clearFocus();
					}
					// Returning true marks every editor action as handled, including actions that
					// did not calculate.
					return true;
				}
			});
	
			final EditText explosiveDensityInput = (EditText)rootView.findViewById(R.id.BlastingFormulaeRBSDensityExplosive);
			explosiveDensityInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
	
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					hideKeyboard();
					if((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE){
						calculate(); 
						explosiveDensityInput.clearFocus();
					}
					return true;
				}
			});

			final EditText anfoRwsInput = (EditText)rootView.findViewById(R.id.BlastingFormulaeRBSRWSANFO);
			anfoRwsInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
	
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					hideKeyboard();
					if((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE){
						calculate(); 
						anfoRwsInput.clearFocus();
					}
					return true;
				}
			});

			final EditText explosiveRwsInput = (EditText)rootView.findViewById(R.id.BlastingFormulaeRBSRWSExplosive);
			explosiveRwsInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
	
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					hideKeyboard();
					if((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE){
						calculate(); 
						explosiveRwsInput.clearFocus();
					}
					return true;
				}
			});
		}
		catch(Exception ex)
		{
		}
	}

}
