/*
 * Shows a fixed list of thirteen explosive product names and, when a row is tapped, opens a detail
 * screen filled with that product's data. onCreateView inflates the layout, fills explosiveNames
 * through loadNames, then attaches an ExplosiveAdapter and a click listener. For each row the
 * adapter inflates a row view and sets its title from explosiveNames and its icon by index. A tap
 * passes the row position to openDetails, which asks buildDetails for a Bundle and starts
 * SingleExplosiveActivity with it as extras. The list order, the buildDetails cases and the
 * setIcon cases are tied together only by position, so all three must change together.
 */
package bme.aright.blastingguide.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.SingleExplosiveActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the support-library Fragment, so it has to be hosted by a support FragmentActivity
 * rather than a plain framework Activity.
 */
public class ExplosiveListFragment extends android.support.v4.app.Fragment {
	
//-------------------------------------------------Private properties-------------------------------------------------
	private ListView explosivesList;
	/**
	 * Holds the row titles in display order; written by loadNames and read by the adapter's
	 * getCount, getItem and setTitle, so it must be filled before the adapter is attached.
	 */
	private List<String> explosiveNames;
	
//-------------------------------------------------Private methods-----------------------------------------------------
	private void loadNames () {
		try {
			// A fresh list is made on each call, so when onCreateView runs again after the view is
			// recreated the names replace the old ones instead of being appended as duplicates.
			explosiveNames = new ArrayList<String>();
			
			explosiveNames.add("INNOFEX\u2122");
			explosiveNames.add("INNOVEX\u2122 100");
			explosiveNames.add("INNOVEX\u2122 100 C");
			explosiveNames.add("INNOVEX\u2122 204");
			explosiveNames.add("INNOVEX\u2122 205");
			explosiveNames.add("INNOVEX\u2122 206");
			explosiveNames.add("INNOVEX \u2122 207");
			explosiveNames.add("INNOVEX\u2122 UG");
			explosiveNames.add("INNOVEX \u2122 RG");
			explosiveNames.add("PGAN");
			explosiveNames.add("INNOPAK\u2122 PLUS");
			explosiveNames.add("INNOPAK \u2122 SUPER");
			explosiveNames.add("INNOPAK \u2122 SUPER PLUS");
			
		} catch (Exception exc) { }
	}
	
	/**
	 * Returns the extras for the detail screen of the product at list index pos, or null for an
	 * index outside 0 to 12 or when a resource lookup throws. Each case writes the same kinds of
	 * keys: name, numbered feature labels with matching _detail values, packging, description,
	 * position and url, and some cases also write vod.
	 */
	private Bundle buildDetails(int pos) {
		try {
			Bundle ret = new Bundle();
			
			// Each case number must equal the index of the same product in loadNames; for example
			// a tap on the tenth row gives pos 9 and lands in the case that writes the ammonium
			// nitrate features.
			switch (pos) {
			case 0 :
				
				// getResources throws IllegalStateException when the fragment is not attached to
				// an activity; the outer catch then turns that into a null result.
				String description = getResources().getString(R.string.innofex_description_string);
				
				// The name stored here can differ from the list text: this case drops the trade
				// mark sign, and cases 10 to 12 use mixed case where the list is upper case.
				ret.putString("name", "INNOFEX");
				
				// featureN labels pair with featureN_detail values of the same number, numbered
				// from 1 without gaps; the count varies, seven here, five in most cases, four in
				// case 7 and three in cases 10 to 12.
				ret.putString("feature1", "Initiation");
				ret.putString("feature2", "Bulk density");
				ret.putString("feature3", "Blow-loaded density");
				ret.putString("feature4", "VOD");
				ret.putString("feature5", "Water resistance");
				ret.putString("feature6", "Relative weight strength*");
				ret.putString("feature7", "Relative bulk strength*");
				
				ret.putString("feature1_detail", "Pneumatically loaded INNOFEX\u2122 can be initiated with a high strength detonator, INNOPAK\u2122 cartridge, or a suitable booster");
				ret.putString("feature2_detail", "0.82 g/cm3");
				ret.putString("feature3_detail", "0.95-1.05 g/cm3");
				ret.putString("feature4_detail", "3000-4200 m/s depending on hole diameter");
				ret.putString("feature5_detail", "not resistant to water");
				ret.putString("feature6_detail", "100");
				ret.putString("feature7_detail", "100");
				
				// The key is spelled packging in every case, so the detail screen has to read that
				// exact spelling.
				ret.putString("packging", "25 kg in clear LDPE liner packed in a white poly-woven outer bag");
				
				ret.putString("description", description);
				// The index is stored alongside the text so the detail screen also knows which
				// product it shows.
				ret.putInt("position", pos);
				
				// getString on the fragment reads the same resources as getResources().getString,
				// with the same attachment requirement.
				ret.putString("url", getString(R.string.innofex_url_string));
				
				
				break;
				
			case 1 :
				
				// description was declared in case 0, but its scope is the whole switch block, so
				// later cases only assign it; each case assigns before reading, which Java
				// requires since the declaring case did not run.
				description = getResources().getString(R.string.hef_100_description_string);
				
				ret.putString("name", "INNOVEX\u2122 100");
				
				ret.putString("feature1", "Minimum initiation");
				ret.putString("feature2", "VOD");
				ret.putString("feature3", "Critical diameter");
				ret.putString("feature4", "Sensitisation");
				ret.putString("feature5", "Water resistance");
				
				// The text contains literal tab characters, and they are stored and shown as they
				// are.
				ret.putString("feature1_detail", "150 g booster-sensitive when sensitised for holes having a diameter of \t \t \t127 mm and less. Holes with a diameter larger than 127 mm and a depth greater than 6 m require a 400 g booster.");
				ret.putString("feature2_detail", "3500 \u2013 5500 m/s, dependent on hole and rock characteristics");
				ret.putString("feature3_detail", "64 mm");
				ret.putString("feature4_detail", "The emulsion can be sensitised to densities between 0.95 \u2013 1.25 g/cm");
				ret.putString("feature5_detail", "Excellent");
				
				ret.putString("packging", "INNOVEX\u2122100 is transported and stored as bulk product class 5.1, UN number 3375, oxidizing material\n");
				
				ret.putString("description", description);
				ret.putInt("position", pos);
				
				ret.putString("url", getString(R.string.hef_100_url_string));
				
				
				break;
				
			case 2 : 
				
				description = getResources().getString(R.string.innovex_100c_description_string);
				
				ret.putString("name", "INNOVEX\u2122 100 C");
				
				ret.putString("feature1", "Minimum initiation");
				ret.putString("feature2", "VOD");
				ret.putString("feature3", "Critical diameter");
				ret.putString("feature4", "Sensitisation");
				ret.putString("feature5", "Water resistance");
				
				ret.putString("feature1_detail", "150 g booster-sensitive when sensitised for holes having a diameter of 127 mm and less. Holes with diameter larger than 127 mm and depth greater than 6 m require a 400 g booster.");
				ret.putString("feature2_detail", "3500 \u2013 5500 m/s, dependent on hole and rock characteristics");
				ret.putString("feature3_detail", "64 mm");
				ret.putString("feature4_detail", "The emulsion can be sensitised to densities between 0.95 \u2013 1.25 g/cm\u00b3 using the recommended sensitising agent");
				ret.putString("feature5_detail", "Excellent");
				
				ret.putString("packging", "INNOVEX\u2122100 is transported and stored as bulk product class 5.1, UN number 3375, oxidizing material");
				
				ret.putString("description", description);
				ret.putInt("position", pos);
				
				ret.putString("url", getString(R.string.innovex_100_c_link_url_string));
				
				// The vod key is written as an empty string in cases 2 to 4, with text in cases 5
				// and 6, and not at all in the other cases, so a reader sees three different
				// states.
				ret.putString("vod", "");
				
				
				break;
				
			case 3 :
				
				description = getResources().getString(R.string.hef_204_description_string);
				
				ret.putString("name", "INNOVEX\u2122 204");
				
				ret.putString("feature1", "Viscosity");
				ret.putString("feature2", "Density when sensitised");
				ret.putString("feature3", "VOD");
				ret.putString("feature4", "Critical diameter");
				ret.putString("feature5", "Minimum initiation");
				
				ret.putString("feature1_detail", "25 000-35 000 cP");
				ret.putString("feature2_detail", "1.15 g/cm3 dependent on hole depth.");
				ret.putString("feature3_detail", "3000-4800 m/s dependent on hole and rock characteristics.");
				ret.putString("feature4_detail", " 120 mm");
				ret.putString("feature5_detail", "400 g booster");
				
				ret.putString("packging", "Bulk distribution.");
				
				ret.putString("description", description);
				ret.putInt("position", pos);
				
				ret.putString("url", getString(R.string.hef_204_url_string));
				
				ret.putString("vod", "");

				
				break;
				
			case 4 : 
				
				description = getResources().getString(R.string.hef_205_description_string);
				
				ret.putString("name", "INNOVEX\u2122 205");
				
				ret.putString("feature1", "Viscosity");
				ret.putString("feature2", "Density when sensitised");
				ret.putString("feature3", "VOD");
				ret.putString("feature4", "Critical diameter");
				ret.putString("feature5", "Minimum initiation");
				
				ret.putString("feature1_detail", "25 000-35 000 cP");
				ret.putString("feature2_detail", "1.15 g/cm3 dependent on hole depth.");
				ret.putString("feature3_detail", "3000-4800 m/s dependent on hole and rock characteristics.");
				ret.putString("feature4_detail", " 120 mm");
				ret.putString("feature5_detail", "400 g booster");
				
				ret.putString("packging", "Bulk distribution.");
				
				ret.putString("description", description);
				ret.putInt("position", pos);
				
				ret.putString("url", getString(R.string.hef_205_url_string));
				
				ret.putString("vod", "");
				
				
				break;
				
			case 5 :
				
				description = getResources().getString(R.string.hef_206_description_string);
				
				ret.putString("name", "INNOVEX\u2122 206");
				
				ret.putString("feature1", "Viscosity");
				ret.putString("feature2", "Density when sensitised");
				ret.putString("feature3", "VOD");
				ret.putString("feature4", "Critical diameter");
				ret.putString("feature5", "Minimum initiation");
				
				ret.putString("feature1_detail", "25 000-35 000 cP");
				ret.putString("feature2_detail", "1.15 g/cm3 dependent on hole depth.");
				ret.putString("feature3_detail", "3500-5000 m/s dependent on hole and rock characteristics.");
				ret.putString("feature4_detail", " 120 mm");
				ret.putString("feature5_detail", "400 g booster");
	
				ret.putString("packging", "Bulk distribution.");
				
				ret.putString("description", description);
				ret.putInt("position", pos);
				
				ret.putString("url", getString(R.string.hef_206_url_string));
				
				// The two literals join into one value with a newline, giving a two-line text of
				// hole diameter then VOD.
				ret.putString("vod", "Hole Diameter: 250mm\n" +
									 "VOD: 4500 - 5500m/s");

				
				break;
				
			case 6 :
				
				description = getResources().getString(R.string.hef_207_description_string);
				
				ret.putString("name", "INNOVEX \u2122 207");
				
				ret.putString("feature1", "Viscosity");
				ret.putString("feature2", "Density when sensitised");
				ret.putString("feature3", "VOD");
				ret.putString("feature4", "Critical diameter");
				ret.putString("feature5", "Minimum initiation");
				
				ret.putString("feature1_detail", "25 000-35 000 cP");
				ret.putString("feature2_detail", "1.15 g/cm3 dependent on hole depth.");
				ret.putString("feature3_detail", "3500-5000 m/s dependent on hole and rock characteristics.");
				ret.putString("feature4_detail", " 120 mm");
				ret.putString("feature5_detail", "400 g booster");
				
				ret.putString("packging", "Bulk distribution.");
				
				ret.putString("description", description);
				ret.putInt("position", pos);
				
				ret.putString("url", getString(R.string.hef_207_url_string));
				
				ret.putString("vod", "Hole Diameter: 250 - 270mm\n" +
									 "VOD: 4500 - 5500m/s");
			
				break;
				
			case 7 :
				
				description = getResources().getString(R.string.innovex_ug_description_string);
				
				ret.putString("name", "INNOVEX\u2122 UG");
				
				ret.putString("feature1", "Minimum initiation");
				ret.putString("feature2", "VOD");
				ret.putString("feature3", "Critical diameter");
				ret.putString("feature4", "Sensitisation");
				
				ret.putString("feature1_detail", "12 g booster sensitive");
				ret.putString("feature2_detail", "2500-4000 m/s dependent on hole and rock characteristics for underground operation");
				ret.putString("feature3_detail", "32 mm");
				ret.putString("feature4_detail", "The emulsion can be sensitised to achieve a blasting density between 0.9g/cm3 and 1.20g/cm3 depending on low or high energy requirements");
				
				ret.putString("packging", "This emulsion is transported and stored as a bulk product.");
				
				ret.putString("description", description);
				ret.putInt("position", pos);
				
				ret.putString("url", getString(R.string.innovex_ug_link_url_string));
				
				
				break;
				
			case 8 : 
				
				description = getResources().getString(R.string.innovex_rg_description_string);
				
				ret.putString("name", "INNOVEX\u2122 RG");
				
				ret.putString("feature1", "Minimum initiation");
				ret.putString("feature2", "VOD");
				ret.putString("feature3", "Critical diameter");
				ret.putString("feature4", "Sensitisation");
				ret.putString("feature5", "Water resistance");
				
				ret.putString("feature1_detail", "150 g booster-sensitive when sensitised for holes having a diameter of 127 mm and less. Holes with diameter larger than 127 mm and depth greater than 6 m require a 400 g booster");
				ret.putString("feature2_detail", "3500 \u2013 5500 m/s, dependent on hole and rock characteristics");
				ret.putString("feature3_detail", "64 mm");
				ret.putString("feature4_detail", "The emulsion can be sensitised to densities between 0.95 \u2013 1.25 g/cm\u00b3 using the recommended sensitising agent");
				ret.putString("feature5_detail", "Excellent");
				
				ret.putString("packging", "INNOVEX\u2122 RG is transported and stored as bulk product class 5.1, UN No. 3375, oxidizing material");
				
				ret.putString("description", description);
				ret.putInt("position", pos);
				
				ret.putString("url", getString(R.string.innovex_rg_link_url_string));
				
				
				break;
				
			case 9 :
				
				description = getResources().getString(R.string.pgan_description_string);
				
				ret.putString("name", "PGAN");
				
				ret.putString("feature1", "Ammonium nitrate content");
				ret.putString("feature2", "Bulk density");
				ret.putString("feature3", "Moisture content");
				ret.putString("feature4", "Oil absorption");
				ret.putString("feature5", "Particle size (1 mm-3 mm)*");
				
				ret.putString("feature1_detail", " >99.5%");
				ret.putString("feature2_detail", "0.76 \u2013 0.80 g/cm3");
				ret.putString("feature3_detail", "< 0.20%");
				ret.putString("feature4_detail", "> 6.0%");
				ret.putString("feature5_detail", ">95%");
				
				ret.putString("packging", "PGAN is transported and stored in the following formats, depending on user application: Bulk; semi-bulk bags; 25 kg and 50 kg bags");
				
				ret.putString("description", description);
				ret.putInt("position", pos);
				
				ret.putString("url", getString(R.string.pgan_url_string));
				
				
				break;
				
			case 10 :
				
				// Cases 10, 11 and 12 use the same description resource and the same feature
				// values; only name and url differ between them.
				description = getResources().getString(R.string.megamite_description_string);
				
				ret.putString("name", "INNOPAK\u2122 Plus");
				
				ret.putString("feature1", "Nominal density");
				ret.putString("feature2", "VOD");
				ret.putString("feature3", "Gap sensitivity");
				
				ret.putString("feature1_detail", "1.14 \u00b1 0.06 g/ml");
				ret.putString("feature2_detail", "3500 \u2013 5000 m/s dependent on hole and rock characteristics");
				ret.putString("feature3_detail", "Contact required for propagation");
				
				ret.putString("packging", "Cartridges are packed in boxes with a 25 kg mass (without tamping).");
				
				ret.putString("description", description);
				ret.putInt("position", pos);
				
				ret.putString("url", getString(R.string.innopak_plus_string));
				
				
				break;
				
			case 11 :
				
				description = getResources().getString(R.string.megamite_description_string);
				
				ret.putString("name", "INNOPAK\u2122 Super");
				
				ret.putString("feature1", "Nominal density");
				ret.putString("feature2", "VOD");
				ret.putString("feature3", "Gap sensitivity");
				
				ret.putString("feature1_detail", "1.14 \u00b1 0.06 g/ml");
				ret.putString("feature2_detail", "3500 \u2013 5000 m/s dependent on hole and rock characteristics");
				ret.putString("feature3_detail", "Contact required for propagation");
				
				ret.putString("packging", "Cartridges are packed in boxes with a 25 kg mass (without tamping).");
				
				ret.putString("description", description);
				ret.putInt("position", pos);
				
				ret.putString("url", getString(R.string.innopak_super_url_string));
				
				
				break;
				
			case 12 :
				
				description = getResources().getString(R.string.megamite_description_string);
				
				ret.putString("name", "INNOPAK\u2122 Super Plus");
				
				ret.putString("feature1", "Nominal density");
				ret.putString("feature2", "VOD");
				ret.putString("feature3", "Gap sensitivity");
				
				ret.putString("feature1_detail", "1.14 \u00b1 0.06 g/ml");
				ret.putString("feature2_detail", "3500 \u2013 5000 m/s dependent on hole and rock characteristics");
				ret.putString("feature3_detail", "Contact required for propagation");
				
				ret.putString("packging", "Cartridges are packed in boxes with a 25 kg mass (without tamping).");
				
				ret.putString("description", description);
				ret.putInt("position", pos);
				
				ret.putString("url", getString(R.string.innopak_super_plus_url_string));
				
				
				break;
			
			// Any pos below 0 or above 12 yields null; the adapter only produces positions 0 to 12
			// while explosiveNames holds thirteen entries.
			default :
				
				ret = null;
				
				break;
			}
			
			return ret;
			
		} catch (Exception exc) {
			// A failure while filling the Bundle gives the same null result as an unknown
			// position, so callers cannot tell the two apart.
			return null;
		}
	}
	
	/**
	 * Builds the extras for the tapped row and starts the detail activity; any exception raised
	 * while building, attaching or starting is caught and discarded, so the tap then has no
	 * visible effect.
	 */
	private void openDetails (int pos) {
		try {
			
			Bundle bundle = buildDetails(pos);
			
			// getActivity is the host activity here; the explicit Intent names the detail screen
			// class directly.
			Intent i = new Intent(getActivity(), SingleExplosiveActivity.class);
			// Copies every key from the Bundle into the Intent's extras, where the detail screen
			// reads them back by the same key names.
			i.putExtras(bundle);
			
			startActivity(i);
			
		} catch (Exception exc) { }
	}
	
//-------------------------------------------------Lifecycle event handlers--------------------------------------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.fragment_explosive_list, container, false);
		
		explosivesList = (ListView) v.findViewById(R.id.explosivesList);
		// Must run before setAdapter, because the list view asks the adapter for getCount, which
		// reads explosiveNames.size().
		loadNames();
		
		ExplosiveAdapter adapter = new ExplosiveAdapter();
		explosivesList.setAdapter(adapter);
		
		explosivesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// position is the row index, which is also the index into explosiveNames and the
				// case number in buildDetails.
				openDetails(position);
				
			}
			
		});
		
		return v;
		
	}
	
//------------------------------------------------********ROW ADAPTER DEFINITION*******------------------------------------------------
	private class ExplosiveAdapter extends BaseAdapter {
		
		/**
		 * Picks the row image by list index; indices 2 and 3 share one drawable, and an index
		 * outside 0 to 12 leaves whatever image the row layout sets.
		 */
		private void setIcon (int index, View v) {
			try {
				
				// The row layout is rock_properties_row, inflated in getView, and this is its
				// image child.
				ImageView iv = (ImageView) v.findViewById(R.id.rockPropertyRowImageView);
				
				switch (index) {
				case 0 :
					iv.setImageResource(R.drawable.innofex);
					break;
					
				case 1 :
					iv.setImageResource(R.drawable.innovex_100);
					break;
					
				case 2 :
				case 3 :
					iv.setImageResource(R.drawable.innovex_100c);
					break;
					
				case 4 : 
					iv.setImageResource(R.drawable.hef_205_r);
					break;
					
				case 5 : 
					iv.setImageResource(R.drawable.hef_206_r);
					break;
					
				case 6 : 
					iv.setImageResource(R.drawable.innovex_207);
					break;
					
				case 7 : 
					iv.setImageResource(R.drawable.innovex_ug);
					break;
					
				case 8 : 
					iv.setImageResource(R.drawable.innovex_rg);
					break;
					
				case 9 : 
					iv.setImageResource(R.drawable.pgan_plant);
					break;
					
				case 10 :
					iv.setImageResource(R.drawable.innopak_plus);
					break;
					
				case 11 : 
					iv.setImageResource(R.drawable.innopak_super);
					break;
					
				case 12 :
					iv.setImageResource(R.drawable.innopak_super_plus);
					break;
					
				default :
					break;
				}
				
			} catch (Exception exc) { }
		}
		
		/**
		 * Sets the row text from explosiveNames at the same index; an out-of-range index or a
		 * missing view throws, and the catch leaves the layout's own text.
		 */
		private void setTitle(int index, View v) {
			try {
				
				TextView tv = (TextView) v.findViewById(R.id.rockPropertiesMainRowText);
				
				tv.setText(explosiveNames.get(index));
				
			} catch (Exception exc) { }
		}
		
		@Override
		public int getCount() {
			// The row count comes straight from the name list, thirteen after loadNames.
			return explosiveNames.size();
		}

		@Override
		public Object getItem(int pos) {
			return explosiveNames.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			// Every row reports id 0; the click listener ignores the id and uses the position
			// instead.
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			
			// A new row is inflated on every call and convertView is not used, so each row drawn
			// is a separate view; no parent is passed to inflate.
			View v = getActivity().getLayoutInflater().inflate(R.layout.rock_properties_row, null);
			
			// Title and icon each look up their own child view, so the order of these two calls
			// does not matter.
			setTitle(pos, v);
			setIcon(pos, v);
			
			return v;
		}
		
	}
}
