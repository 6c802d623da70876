package bme.aright.blastingguide.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import java.util.Locale;

/**
 * A fragment for the Mass of explosive calculator.
 * This class contains the method for calculating the mass od explosive
 */
public class MassOfExplosivesFragment extends Fragment {

	/**
	 * Set in onCreateView; every field lookup here goes through it, so calls made before inflation
	 * throw and are swallowed by their catch blocks.
	 */
	private View rootView;

	/**
	 * this class contains the method for calculating the mass of explosive
	 * this method is pass by the names of field of layout
	 * depend if the unit of measure for English system or metric system
	 */
	private void calculateMass(){
		// An unparsable entry such as "." or "-" throws NumberFormatException into the outer
		// catch, so no toast appears and the result keeps its previous text.
		try{
			String diameterStr = ((EditText)rootView.findViewById(R.id.BlastingFormulaeRBSDiameter)).getText().toString();
			String lengthStr = ((EditText)rootView.findViewById(R.id.BlastingFormulaeExplosiveMassColumnLength)).getText().toString();
			String densityStr = ((EditText)rootView.findViewById(R.id.BlastingFormulaeRBSDensity)).getText().toString();

			TextView result = ((TextView)rootView.findViewById(R.id.BlastingFormulaeRBSResult));

			// The checks run in this order and each returns, so only one toast is shown per call:
			// diameter first, then length, then density.
			if(diameterStr.equals("")){  Toast.makeText(getActivity(), "Missing diameter value", Toast.LENGTH_SHORT ).show(); return; }//กรณีที่ค่า diameter มีค่าเป็น ""
			if(lengthStr.equals("")){	Toast.makeText(getActivity(), "Missing column length value", Toast.LENGTH_SHORT).show(); return;}//กรณค่า length มีค่าเป็น "" คือ ไม่มีค่า
			if(densityStr.equals("")){	Toast.makeText(getActivity(), "Missing density value", Toast.LENGTH_SHORT).show(); return;} //กรณีที่ค่าความหนาแน่น ของวัสดุที่ระเบิด มีค่าเป็น ""

			float diameter = Float.parseFloat(diameterStr);
			float columnLength = Float.parseFloat(lengthStr);
			float explosiveDensity = Float.parseFloat(densityStr);
			Double answer;


			try {
				// The unit branch depends on the locale's language being French, so "fr" and a
				// locale with a country, such as "fr_FR", both take the imperial branch.
				Locale currentLocale = getResources().getConfiguration().locale;
				Log.e("rule Currnt", currentLocale.toString());

				String lang = currentLocale.getLanguage();

				//bretrish way system
				if (lang.equals(Locale.FRENCH.getLanguage()) ) {

					// The 0.3405 coefficient takes the diameter in inches. Example: diameter 6,
					// squared 36, times 0.3405 and length 10 gives 122.58; density is then applied
					// as typed.
					float internalDiameter = diameter;
					double  myArea=internalDiameter*internalDiameter;
					double coefficient = 0.3405;
					answer = coefficient*myArea*columnLength;
				}else{  //metric system matrix set dimension depend

					// Example: diameter 100 gives 0.1, squared 0.01, times pi/4 and length 10
					// gives 0.0785; with density 2.5 scaled to 2500 the shown result is "196.3".
					float internalDiameter = diameter/1000;
					double  myArea=internalDiameter*internalDiameter;
					double coefficient = Math.PI/4;
					answer = coefficient*myArea*columnLength;
					// Density is scaled by 1000 only in this branch, after the mass term is
					// computed.
					explosiveDensity = explosiveDensity*1000;
				}

			} catch (Exception e) {
				// This return keeps answer definitely assigned for the code below; without it the
				// method does not compile.
				return;
			}
			//show up on UI
			result.setText(String.format("%.1f", (float)(answer*explosiveDensity)));
			//show up lable  measure
			TextView label = (TextView)rootView.findViewById(R.id.massofexplosiveResultmesures);
			// The unit label changes only after a successful calculation, so it keeps its layout
			// text until then. The result above is formatted with the default locale, so the
			// separator may be a comma.
			label.setText(getString(R.string.kilogram_string));

		}
		catch (Exception e){
		}
	}

	/**
	 * hide keyboard from screen
	 */
	private void hideKeyboard() {
		// Failures such as a detached fragment with no activity or view are ignored, so hiding the
		// keyboard never stops a calculation.
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					getView().getWindowToken(), 0);
		} catch (Exception ignore) {
		}
	}


	/**
	 * register all of edit text to listener
	 */
	private void registerEditorListeners() {
		try {
			EditText densityET = (EditText) rootView.findViewById(R.id.BlastingFormulaeRBSDensity);
			densityET.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					hideKeyboard();
					// The mask strips IME flag bits so DONE still matches. The keyboard is hidden
					// for every action, but only DONE calculates. Returning true consumes all
					// actions.
					switch (actionId & EditorInfo.IME_MASK_ACTION) {
						case EditorInfo.IME_ACTION_DONE:
							calculateMass();
					}
					return true;
				}
			});
			//listener the other function
			EditText diameterET = (EditText) rootView.findViewById(R.id.BlastingFormulaeRBSDiameter);
			// Same handling as the density field.
			diameterET.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					hideKeyboard();
					switch (actionId & EditorInfo.IME_MASK_ACTION) {
						case EditorInfo.IME_ACTION_DONE:
							calculateMass();
					}
					return true;
				}
			});
			//listener the other function
			EditText lengthET = (EditText) rootView.findViewById(R.id.BlastingFormulaeExplosiveMassColumnLength);
			lengthET.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					hideKeyboard();
					switch (actionId & EditorInfo.IME_MASK_ACTION) {
						case EditorInfo.IME_ACTION_DONE:
							calculateMass();
					}
					return true;
				}
			});
		} catch (Exception ignore) {
		}
	}
	/**
	 * Informs the activity that it's time to display the fragment's view
	 * @param inflater  The LayoutInflater object that can be used to inflate views in this fragment
     * @param container  If non-null, this view is the parent view that the fragment's UI should be attached to
     * @param savedInstanceState  If non-null, this fragment is being re-constructed from a previous saved state
     * @return this view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container.
		rootView = inflater.inflate(R.layout.fragment_mass_of_explosives,
				container, false);

		// This must run after rootView is assigned because the listeners look up their fields
		// through it.
		registerEditorListeners();

		// The locale is only logged here; calculateMass reads it again on each calculation, so a
		// locale change takes effect on the next DONE.
		Configuration config = getResources().getConfiguration();
		Locale currentLocale = config.locale;
		Log.e("rule Currnt", currentLocale.toString());

		//edit text view
		final EditText diameterET = (EditText)rootView.findViewById(R.id.BlastingFormulaeRBSDiameter);
		final EditText lengthET = (EditText)rootView.findViewById(R.id.BlastingFormulaeExplosiveMassColumnLength);
		final EditText densityET = (EditText)rootView.findViewById(R.id.BlastingFormulaeRBSDensity);
		final TextView result = (TextView)rootView.findViewById(R.id.BlastingFormulaeRBSResult);

		// add listener when diameterET is editing
		diameterET.addTextChangedListener(new TextWatcher() {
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
				if (diameterET.getText().toString().equals("") || lengthET.getText().toString().equals("") || densityET.getText().toString().equals("")) {
					// The watchers never calculate; they only reset the result to "0" when any
					// field is empty. The unit label is left as it was.
					result.setText("0");
				}
			}
		});

		// add listener when lengthET is editing
		lengthET.addTextChangedListener(new TextWatcher() {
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
				if (diameterET.getText().toString().equals("") || lengthET.getText().toString().equals("") || densityET.getText().toString().equals("")) {
					result.setText("0");
				}
			}
		});

		// add listener when densityET is editing
		densityET.addTextChangedListener(new TextWatcher() {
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
				if (diameterET.getText().toString().equals("") || lengthET.getText().toString().equals("") || densityET.getText().toString().equals("")) {
					result.setText("0");
				}
			}
		});

		return rootView;
	}
}
