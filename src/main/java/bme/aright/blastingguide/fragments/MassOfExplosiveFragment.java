/*
 * Recomputes explosive mass and linear charge mass live as the user types hole depth, stemming
 * length, hole diameter and explosive density. Each field has an InputChangeListener that passes
 * its text to an AppUtils restriction helper and then calls one or both compute methods. These
 * read all fields afresh, treat blank, '-' or '.' as zero, and write formatted results. The
 * language preference, read once in onCreateView, switches the diameter key listener, the diameter
 * restriction and both mass formulas between a French and a default variant.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;
import bme.aright.blastingguide.utility.AppUtils;
import bme.aright.blastingguide.utility.EncryptedPrefs;

import java.util.Locale;

/**
 * Mass of explosive fragment
 */

public class MassOfExplosiveFragment extends Fragment {

	private View rootView;
	/**
	 * Input fields, assigned in onCreateView and read by both compute methods and
	 * InputChangeListener.
	 */
	EditText holeDepthEt, stemmingLengthEt, holeDiameterEt, explosiveDensityEt;
	private TextView explosiveMassView, linearChargeMassView;
	private LinearLayout resultLayout;
	/**
	 * Language preference read once in onCreateView; compared with frenchLocale, Locale.FRENCH as
	 * a string, to pick the French input rules and formula.
	 */
	private String language;
	String frenchLocale = Locale.FRENCH.toString();

	/**
	 * Hides the keyboard each time the fragment becomes visible again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AppUtils.hideKeyboard(this.getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_mass_of_explosivefragment, container, false);

		language = EncryptedPrefs.readDecrypted("Language");
		holeDepthEt = (EditText) rootView.findViewById(R.id.hole_depth_et);
		stemmingLengthEt = (EditText) rootView.findViewById(R.id.stemming_length_et);
		holeDiameterEt = (EditText) rootView.findViewById(R.id.hole_diameter_et);
		explosiveDensityEt = (EditText) rootView.findViewById(R.id.explosive_density_et);
		explosiveMassView = (TextView) rootView.findViewById(R.id.explosive_mass_tv);
		linearChargeMassView = (TextView) rootView.findViewById(R.id.linear_charge_mass_tv);
		resultLayout = (LinearLayout) rootView.findViewById(R.id.res_layout);
		// start with empty inputs
		clearInputs();

		// Listeners are added only after clearInputs, so emptying the fields at start triggers no
		// computation and the result views keep their layout text.
		holeDepthEt.addTextChangedListener(new InputChangeListener(holeDepthEt));
		stemmingLengthEt.addTextChangedListener(new InputChangeListener(stemmingLengthEt));
		holeDiameterEt.addTextChangedListener(new InputChangeListener(holeDiameterEt));
		explosiveDensityEt.addTextChangedListener(new InputChangeListener(explosiveDensityEt));

		// For French, the diameter field alone gets this key listener.
		if (language.equals(frenchLocale)) {
			// accept only digits and dots
			holeDiameterEt.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Sets the title through MainActivity's static toolbarTitle.
		MainActivity.toolbarTitle.setText("Quick calculations");
	}

	/**
	 * Reads all four fields on every call, so it does not matter which field changed.
	 */
	private void computeExplosiveMass() {

		String holeDepthStr = holeDepthEt.getText().toString();
		// empty input, a lone minus or a lone dot count as zero
		if (holeDepthStr.isEmpty() || holeDepthStr.equals("-") || holeDepthStr.equals(".")) {
			holeDepthStr = "0";
		}
		double totalLength = Double.parseDouble(holeDepthStr);

		String stemmingLengthStr = stemmingLengthEt.getText().toString();
		if (stemmingLengthStr.isEmpty() || stemmingLengthStr.equals("-") || stemmingLengthStr.equals(".")) {
			stemmingLengthStr = "0";
		}
		double stemmingLength = Double.parseDouble(stemmingLengthStr);

		String holeDiameterStr = holeDiameterEt.getText().toString();
		if (holeDiameterStr.isEmpty() || holeDiameterStr.equals("-") || holeDiameterStr.equals(".")) {
			holeDiameterStr = "0";
		}
		double holeDiameter = Double.parseDouble(holeDiameterStr);

		String explosiveDensityStr = explosiveDensityEt.getText().toString();
		if (explosiveDensityStr.isEmpty() || explosiveDensityStr.equals("-")|| explosiveDensityStr.equals(".")) {
			explosiveDensityStr = "0";
		}
		double exDensity = Double.parseDouble(explosiveDensityStr);

		// charged length times the linear charge mass
		double exMass = (totalLength - stemmingLength) * (!language.equals(frenchLocale) ? exDensity * Math.pow(holeDiameter, 2) / 1273 : exDensity * 0.34 * Math.pow(holeDiameter, 2));

		// highlight the result only if all inputs have text
		if (AppUtils.hasText(holeDepthEt) && AppUtils.hasText(stemmingLengthEt) && AppUtils.hasText(holeDiameterEt) && AppUtils.hasText(explosiveDensityEt) ){
			// All four fields are checked, so a blank field removes the outline while a result
			// computed with that field as zero is still shown.
			resultLayout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_back));
		}else{
			resultLayout.setBackground(null);
		}

		// NaN or infinite masses show as 0. Example (default language): depth 10, stemming 3,
		// diameter 100, density 1.2 gives 7 × 1.2 × 10000 / 1273 ≈ 65.99; the French branch would
		// give 7 × 1.2 × 0.34 × 10000.
		if (Double.isNaN(exMass) || Double.isInfinite(exMass)) {
			explosiveMassView.setText("0");
		} else {

			// round the result up to the next .0 or .5
			double smallestChargeMass = Math.ceil(exMass * 2) / 2;
			// Locale.US fixes the decimal point as '.' before AppUtils.formatThousands sees the
			// string.
			String exMassStr = String.format(Locale.US,"%.1f", smallestChargeMass);
			exMassStr = AppUtils.formatThousands(exMassStr);
			explosiveMassView.setText(exMassStr);
		}
	}

	/**
	 * Same per-length formula as the explosive mass, using only diameter and density; diameter 100
	 * and density 1.2 give 1.2 × 10000 / 1273 ≈ 9.43, shown as 9.4 without the half-step rounding.
	 */
	private void computeLinearChargeMass() {

		String holeDiameterStr = holeDiameterEt.getText().toString();
		if (holeDiameterStr.isEmpty() || holeDiameterStr.equals("-") || holeDiameterStr.equals(".")) {
			holeDiameterStr = "0";
		}
		double holeDiameter = Double.parseDouble(holeDiameterStr);

		String explosiveDensityStr = explosiveDensityEt.getText().toString();
		if (explosiveDensityStr.isEmpty() || explosiveDensityStr.equals("-")|| explosiveDensityStr.equals(".")) {
			explosiveDensityStr = "0";
		}
		double exDensity = Double.parseDouble(explosiveDensityStr);

		double linearChargeMass = !language.equals(frenchLocale)? exDensity * Math.pow(holeDiameter, 2) / 1273 : exDensity * 0.34 * Math.pow(holeDiameter, 2);

		// highlight the result only if all inputs have text
		if (AppUtils.hasText(holeDepthEt) && AppUtils.hasText(stemmingLengthEt) && AppUtils.hasText(holeDiameterEt) && AppUtils.hasText(explosiveDensityEt) ){
			resultLayout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_back));
		}else{
			resultLayout.setBackground(null);
		}


		if (Double.isNaN(linearChargeMass) || Double.isInfinite(linearChargeMass)) {
			linearChargeMassView.setText("0");
		} else {
			String linearChargeMassStr = String.format(Locale.US,"%.1f", linearChargeMass);
			linearChargeMassStr = AppUtils.formatThousands(linearChargeMassStr);
			linearChargeMassView.setText(linearChargeMassStr);
		}
	}

	/**
	 * One instance per field; dispatches on the id of the field it was created for.
	 */
	private class InputChangeListener implements TextWatcher{

		private View view;

		private InputChangeListener(View v){
			view = v;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			String maxInput;
			switch (view.getId()){
				// Depth and stemming only affect total mass, so only that is recomputed; diameter
				// and density feed both results.
				case R.id.hole_depth_et:
					maxInput = holeDepthEt.getText().toString();
					AppUtils.restrictInputTo6x2(maxInput, holeDepthEt);
					computeExplosiveMass();
					break;
				case R.id.stemming_length_et:
					maxInput = stemmingLengthEt.getText().toString();
					AppUtils.restrictInputTo6x2(maxInput, stemmingLengthEt);
					computeExplosiveMass();
					break;
				case R.id.hole_diameter_et:
					// French input passes the diameter to restrictInputTo5x3, every other language
					// to restrictInputTo6x2.
					if (!language.equals(frenchLocale)){
						maxInput = holeDiameterEt.getText().toString();
						AppUtils.restrictInputTo6x2(maxInput, holeDiameterEt);
					}else{
						maxInput = holeDiameterEt.getText().toString();
						AppUtils.restrictInputTo5x3(maxInput, holeDiameterEt);
					}
					computeExplosiveMass();
					computeLinearChargeMass();
					break;
				case R.id.explosive_density_et:
					maxInput = explosiveDensityEt.getText().toString();
					AppUtils.restrictInputTo6x2(maxInput, explosiveDensityEt);
					computeExplosiveMass();
					computeLinearChargeMass();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Empties all four fields and removes the outline but leaves result texts alone; once the
	 * listeners exist, each setText fires afterTextChanged and recomputes from zeros.
	 */
	public void clearInputs(){
		holeDepthEt.setText("");
		stemmingLengthEt.setText("");
		holeDiameterEt.setText("");
		explosiveDensityEt.setText("");
		resultLayout.setBackground(null);
	}

}
