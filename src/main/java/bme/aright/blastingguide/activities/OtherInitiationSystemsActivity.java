/*
 * Shows a fixed list of six initiation systems and opens a detail screen for the one tapped.
 * onCreate fills systemNames from string resources before attaching the adapter, and the adapter
 * reads that list for its row count and row text. Each row's position is the shared key: the
 * adapter picks a row image by it, createDetailBundle picks the text and feature pairs by it, and
 * the bundle carries it on as "position" so OtherIntiationSystemsSingleActivity can choose
 * matching images. Adding or reordering a system means changing the name list, both tables here
 * and the image tables in the detail screen together.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bme.aright.blastingguide.R;

import java.util.ArrayList;
import java.util.List;

public class OtherInitiationSystemsActivity extends Activity {

	/**
	 * Display names in row order; getCount, getItem and setRowText all read this list.
	 */
	private List<String> systemNames;
	private ListView initiationListView;

	/**
	 * Builds the extras for one row's detail screen, chained on row index 0 to 5; any other index
	 * returns null. name, description and url come from string resources, featureN and
	 * featureNdetail hold label and detail pairs, package and length come from shared resources,
	 * and position repeats the row. Rows put different numbers of feature pairs (rows 2 and 5 stop
	 * at feature3, row 3 at feature4), and the detail screen makes a feature row visible only when
	 * its label key is present. If anything throws, the catch falls through to return null.
	 */
	private Bundle createDetailBundle(int row) {

		try {

			Bundle bundle = new Bundle();

			if (row == 0) {

				bundle.putString("name", getString(R.string.other_initiation_systems_megadet_lp_string));
				bundle.putString("description", getString(R.string.other_initiation_systems_megadet_lp_description_string));
				bundle.putString("url", getString(R.string.other_initiation_systems_megadet_lp_url_string));
				bundle.putString("feature1", "Detonator strength");
				bundle.putString("feature1detail", " No. 8");
				bundle.putString("feature2", "Shock tube ");
				bundle.putString("feature2detail", "Green colour, double extruded polyethylene");
				bundle.putString("feature3", "Shock tube strength");
				bundle.putString("feature3detail", "Resistant to abrasion and fully functional in hot and cold temperatures");
				bundle.putString("feature4", "Delay timing");
				bundle.putString("feature4detail", "Twenty different delay periods with no overlapping between adjacent delay numbers");
				bundle.putString("feature5", "Connector ");
				bundle.putString("feature5detail", "J-hook");
				bundle.putString("package", getString(R.string.other_initiation_system_packaging_unit));
				bundle.putString("length", getString(R.string.other_initiation_system_packaging_other_length));
				bundle.putInt("position", row);

			} else

			if (row == 1) {

				bundle.putString("name", getString(R.string.other_initiation_systems_megadet_ms_surface_string));
				bundle.putString("description", getString(R.string.other_initiation_systems_megadet_ms_surface_description_string));
				bundle.putString("url", getString(R.string.other_initiation_systems_megadet_ms_surface_url_string));
				bundle.putString("feature1", "Detonator strength");
				bundle.putString("feature1detail", " No. 8");
				bundle.putString("feature2", "Shock tube ");
				bundle.putString("feature2detail", "Green colour, double extruded polyethylene");
				bundle.putString("feature3", "Shock tube strength");
				bundle.putString("feature3detail", "Resistant to abrasion and fully functional in hot and cold temperatures");
				bundle.putString("feature4", "Delay timing");
				bundle.putString("feature4detail", "Twenty different delay periods with no overlapping between adjacent delay numbers");
				bundle.putString("feature5", "Connector ");
				bundle.putString("feature5detail", "J-hook");
				bundle.putString("package", getString(R.string.other_initiation_system_packaging_unit));
				bundle.putString("length", getString(R.string.other_initiation_system_packaging_other_length));
				bundle.putInt("position", row);

			}

			else

			if (row == 2) {

				bundle.putString("name", getString(R.string.other_initiation_systems_megadet_ms_down_hole_string));
				bundle.putString("description", getString(R.string.other_initiation_systems_megadet_ms_down_hole_description_string));
				bundle.putString("url", getString(R.string.other_initiation_systems_megadet_ms_down_hole_url_string));
				bundle.putInt("position", row);
				bundle.putString("feature1", "Detonator strength");
				bundle.putString("feature1detail", "No. 8");
				bundle.putString("feature2", "Shock tube ");
				bundle.putString("feature2detail", "Double extruded polyethylene exterior over surlyn inner with a min 19 kg tensile strength");
				bundle.putString("feature3", "Water resistance ");
				// The delay timing is folded into this detail string rather than given its own
				// pair, so this row has only three feature pairs.
				bundle.putString("feature3detail", "Will function reliably in wet deep hole conditions Delay timing \u2013 two different delay timings (350 ms, 500 ms)");
				bundle.putString("package", getString(R.string.other_initiation_system_packaging_unit));
				bundle.putString("length", getString(R.string.other_initiation_system_packaging_other_length));

			}

			else

			if (row == 3) {

				bundle.putString("name", getString(R.string.other_initiation_systems_megadet_sd_string));
				bundle.putString("description", getString(R.string.other_initiation_systems_megadet_sd_description_string));
				bundle.putString("url", getString(R.string.other_initiation_systems_megadet_sd_url_string));
				bundle.putInt("position", row);
				bundle.putString("feature1", "Detonator strength");
				bundle.putString("feature1detail", "Low strength No. 3 surface detonator, No. 8 in-hole detonator");
				bundle.putString("feature2", "Shock tube ");
				bundle.putString("feature2detail", "Extruded polyethylene exterior over surlyn inner with min 19 kg tensile strength");
				bundle.putString("feature3", "Water resistance ");
				bundle.putString("feature3detail", "Will function underwater if tube not damaged");
				bundle.putString("feature4", "Delay timing ");
				bundle.putString("feature4detail", "Two different delay timings (out hole 200 ms, in hole 3800 ms) Connector \u2013 T-clip ratchet connector");
				bundle.putString("package", getString(R.string.other_initiation_system_packaging_unit));
				bundle.putString("length", getString(R.string.other_initiation_system_packaging_other_length));

			}

			else

			if (row == 4) {

				bundle.putString("name", getString(R.string.other_initiation_systems_viper_boosters_string));
				bundle.putString("description", getString(R.string.other_initiation_systems_viper_boosters_description_string));
				bundle.putString("url", getString(R.string.other_initiation_systems_viper_boosters_url_string));
				bundle.putInt("position", row);
				bundle.putString("feature1", "Appearance");
				bundle.putString("feature1detail", "Smooth and clean, with both ends covered");
				bundle.putString("feature2", "Cap well and cord tunnel");
				bundle.putString("feature2detail", "Smooth and straight with no distortion or blockage");
				bundle.putString("feature3", "Velocity of detonation");
				bundle.putString("feature3detail", "Minimum 8 000 m/s Cast density \u2013 minimum 1.8 g/cm3");
				bundle.putString("feature4", "Sensitivity");
				bundle.putString("feature4detail", "Reliable initiation by standard detonator or 3.6 g/m detonating cord");
				bundle.putString("feature5", "Water resistance");
				bundle.putString("feature5detail", "Retains sensitivity after being immersed in water at 100 PSI");
				// package is put with no text and length is not put at all. The detail screen
				// checks these keys only for null, so package counts as present and length as
				// absent.
				bundle.putString("package", "");

			}

			else if (row == 5) {

				bundle.putString("name", getString(R.string.other_initiation_systems_viendet_trunkline_string));
				bundle.putString("description", getString(R.string.other_initiation_systems_viendet_trunkline_description_string));
				bundle.putString("url", getString(R.string.other_initiation_systems_viendet_trunkline_url_string));
				bundle.putInt("position", row);

				bundle.putString("feature1", "Detonator strength");
				bundle.putString("feature1detail", "No. 3 Detonator shell \u2013 aluminium alloy");
				bundle.putString("feature2", "Shock tube");
				bundle.putString("feature2detail", "Double extruded, green in colour Shock tube strength \u2013 resistant to abrasion and fully functional in hot and cold temperatures");
				bundle.putString("feature3", "Delay timing");
				bundle.putString("feature3detail", "Nominal delay timing of 17 ms, 25 ms, 42 ms, and 67 ms Connector \u2013 colour coded to identify respective delay timing");

				bundle.putString("package", getString(R.string.other_initiation_system_packaging_unit));
				bundle.putString("length", getString(R.string.other_initiation_system_packaging_other_length));

			}

			else {
				return null;
			}

			return bundle;

		} catch (Exception exception) {

		}

		return null;
	}

	/**
	 * Adds names in the same order as the cases in createDetailBundle and setRowImage, so a row's
	 * position maps to the matching name, data and image. If a resource lookup throws, the list
	 * keeps the names added so far and only those become rows.
	 */
	private void loadSystemNames() {

		try {

			systemNames = new ArrayList<String>();
			systemNames.add(getString(R.string.other_initiation_systems_megadet_lp_string));
			systemNames.add(getString(R.string.other_initiation_systems_megadet_ms_surface_string));
			systemNames.add(getString(R.string.other_initiation_systems_megadet_ms_down_hole_string));
			systemNames.add(getString(R.string.other_initiation_systems_megadet_sd_string));
			systemNames.add(getString(R.string.other_initiation_systems_viper_boosters_string));
			systemNames.add(getString(R.string.other_initiation_systems_viendet_trunkline_string));

		} catch (Exception exception) {

		}

	}

	/**
	 * Starts the detail activity with the row's bundle as intent extras. Any exception from
	 * building the bundle or starting the activity is caught and ignored, so the tap then does
	 * nothing.
	 */
	private void openDetailActivity(int row) {

		try {

			Bundle bundle = createDetailBundle(row);

			Intent intent = new Intent(this, OtherIntiationSystemsSingleActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);

		} catch (Exception exception) {

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_initiation_systems);

		initiationListView = (ListView) findViewById(R.id.initiationSystemsListA);

		// Must run before setAdapter, because the adapter reads systemNames as soon as the list
		// lays out its rows.
		loadSystemNames();

		initiationListView.setAdapter(new InitiationSystemsAdapter());
		initiationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
				// This position is the same index the adapter used to draw the tapped row.
				openDetailActivity(row);
			}
		});
	}

	/**
	 * Adapter over systemNames that fills rows from the rock_properties_row layout, using that
	 * layout's image and text view ids.
	 */
	private class InitiationSystemsAdapter extends BaseAdapter {

		private void setRowImage(int row, View rowView) {

			try {

				ImageView image = (ImageView) rowView.findViewById(R.id.rockPropertyRowImageView);

				int newId = 0;
				// Case numbers must follow the order of systemNames. Any other row returns before
				// setImageResource, leaving the layout's own image in place.
				switch (row) {

				case 0:
					newId = R.drawable.viperdet_lp;

					break;

				case 1:
					newId = R.drawable.viperdet_ms;

					break;

				case 2:

					newId = R.drawable.viperbet_downhole;

					break;

				case 3:
					newId = R.drawable.viperbet_sd;

					break;

				case 4:
					newId = R.drawable.viper_boosters;

					break;

				case 5:
					newId = R.drawable.viperdet_trunkline;

					break;

				default:

					return;

				}
				image.setImageResource(newId);

			} catch (Exception exception) {

			}

		}

		private void setRowText(int row, View rowView) {

			try {

				TextView text = (TextView) rowView.findViewById(R.id.rockPropertiesMainRowText);
				// An index beyond the list throws here and is swallowed, leaving the row text as
				// laid out.
				text.setText(systemNames.get(row));

			} catch (Exception exception) {

			}

		}

		@Override
		public int getCount() {
			// The row count follows the list size, so only names that loaded become rows.
			return systemNames.size();
		}

		@Override
		public Object getItem(int row) {
			return systemNames.get(row);
		}

		@Override
		public long getItemId(int row) {
			// Every row reports id 0; clicks are handled by position, not by id.
			return 0;
		}

		@Override
		public View getView(int selectedRow, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call and convertView is not reused, so each row's
			// image and text are set from scratch each time.
			View rowView = getLayoutInflater().inflate(R.layout.rock_properties_row, null);

			setRowImage(selectedRow, rowView);
			setRowText(selectedRow, rowView);

			return rowView;

		}
	}
}
