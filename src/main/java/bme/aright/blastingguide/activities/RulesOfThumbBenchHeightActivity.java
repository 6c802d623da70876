/*
 * Turns a number typed into a field into a bench height range, shown when the calculate button is
 * pressed. The calculate handler writes whatever computeBenchHeightRange returns into the result
 * view, so an empty string clears any earlier result.
 */
package bme.aright.blastingguide.activities;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.VerticalTextView;

import java.util.Locale;

public class RulesOfThumbBenchHeightActivity extends LocaleActivity {

	/**
	 * Reads the field as a whole number and multiplies it by 2 and by 4.5; for 100 the text is
	 * "200.0 to 450.0". Empty input shows a toast and returns empty text. Input that is not an
	 * integer, such as 12.5, makes Integer.valueOf throw, and the catch leaves the empty result.
	 */
	private String computeBenchHeightRange() {

		String benchHeightRange = "";

		try {

			EditText burdenEditText = (EditText) findViewById(R.id.RulesOfThumbBenchHeightBurden);
			String diameterString = burdenEditText.getText().toString();

			if (diameterString.isEmpty()) {
				Toast.makeText(this, "Please provide a hole diameter", Toast.LENGTH_SHORT).show();
				return "";
			}

			int diameter = Integer.valueOf(diameterString);

			// diameter * 2 is integer multiplication widened to double, while 4.5 makes the second
			// product a double directly.
			double lowHeightRange = diameter * 2;
			double highHeightRange = diameter * 4.5;

			benchHeightRange = Double.toString(lowHeightRange) + " to " + Double.toString(highHeightRange);

		} catch (Exception exception) {

		}

		return benchHeightRange;

	}

	public void OnBenchHeightBackButton_Click(View v) {
		finish();
	}

	public void OnBenchHeightCalculateButton_Click(View v) {

		TextView benchHeightResultTextView = (TextView) findViewById(R.id.RulesOfthumbBenchHeightResultTextView);

		benchHeightResultTextView.setText(computeBenchHeightRange());

	}

	/**
	 * Same locale step as in PresplitRulesOfThumbExpandableListActivity: the saved Language from
	 * CommonPrefs is set as the default and applied to the base context's resources. On failure it
	 * shows a toast and logs the exception.
	 */
	@Override
	public void updateLocale() {

		try {

			SharedPreferences prefs = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
			String yourLanguage = prefs.getString("Language", "");

			Log.e("Loadlocale lang", yourLanguage);

			Locale locale = new Locale(yourLanguage);
			Locale.setDefault(locale);

			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

			Log.e("locale", locale.toString());
		}

		catch (Exception e) {

			Toast.makeText(this, "Error loading locale", Toast.LENGTH_LONG).show();
			Log.e("exception ", e.toString());

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rules_of_thumb_bench_height);

		VerticalTextView sideBarText = (VerticalTextView) findViewById(R.id.rulesOfThumbBurdenVerticalTextView);
		sideBarText.setText(getString(R.string.rules_of_thumb_sidebar_string));

	}
}
