/*
 * Shows a list of blasting formulae, one row for each formula, and opens a detail screen for the
 * tapped row. onCreateView first fills three parallel lists from string resources and then
 * attaches an adapter that reads them by row index. A tap passes that row index to the detail
 * activity, so the detail screen must use the same order to show the matching formula.
 */
package bme.aright.blastingguide.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.SingleBlastingFormulaeActivity;

import java.util.ArrayList;
import java.util.List;

public class BlastingFormulaeFragment extends Fragment {
	
	/**
	 * These are the row titles. Their size sets the row count, so descriptions and
	 * extraDescriptions must hold at least as many entries, matched index for index.
	 */
	private List<String> titles;
	private List<String> descriptions;
	/**
	 * This is the second description line for each row. An empty string leaves that row's second
	 * text view blank.
	 */
	private List<String> extraDescriptions;
	private ListView formulaeList;

	/**
	 * Each call builds new lists, so creating the view again does not append duplicates. All three
	 * lists get thirteen entries in the same order, so a new formula must be added at the same
	 * position in each list.
	 */
	private void populateLists() {
		titles = new ArrayList<String>();
		descriptions = new ArrayList<String>();
		extraDescriptions = new ArrayList<String>();
		
		titles.add(getResources().getString(R.string.rock_mass_header_string));
		titles.add(getResources().getString(R.string.volume_blasted_header_string));
		titles.add(getResources().getString(R.string.relative_weight_strength_header_string));
		titles.add(getResources().getString(R.string.relative_bulk_strength_header_string));
		titles.add(getResources().getString(R.string.mass_of_explosives_header_string));
		titles.add(getResources().getString(R.string.powder_factor_header_string));
		titles.add(getResources().getString(R.string.energy_factor_header_string));
		titles.add(getResources().getString(R.string.initial_column_length_header_string));
		titles.add(getResources().getString(R.string.final_column_length_header_string));
		titles.add(getResources().getString(R.string.initial_stemming_length_header_string));
		titles.add(getResources().getString(R.string.final_stemming_length_header_string));
		titles.add(getResources().getString(R.string.forecast_ppv_header_string));
		titles.add(getResources().getString(R.string.charge_mass_per_delay_header_string));

		descriptions.add(getResources().getString(R.string.rock_mass_description1_string));
		descriptions.add(getResources().getString(R.string.volume_blasted_description1_string));
		descriptions.add(getResources().getString(R.string.relative_weight_strength_description1_string));
		descriptions.add(getResources().getString(R.string.relative_bulk_strength_description1_string));
		descriptions.add(getResources().getString(R.string.mass_of_explosives_description1_string));
		descriptions.add(getResources().getString(R.string.powder_factor_description2_string));
		descriptions.add(getResources().getString(R.string.energy_factor_description1_string));
		descriptions.add(getResources().getString(R.string.initial_column_length_description2_string));		
		descriptions.add(getResources().getString(R.string.final_column_length_description2_string));		
		descriptions.add(getResources().getString(R.string.initial_stemming_length_description2_string));		
		descriptions.add(getResources().getString(R.string.final_stemming_length_description2_string));
		descriptions.add(getResources().getString(R.string.forecast_ppv_description1_string));
		descriptions.add(getResources().getString(R.string.charge_mass_per_delay_description1_string));

		// Only rows 1 and 4 (volume blasted and mass of explosives) have a second description. The
		// other entries are blank placeholders that keep the indices aligned.
		extraDescriptions.add("");
		extraDescriptions.add(getResources().getString(R.string.volume_blasted_description2_string));
		extraDescriptions.add("");
		extraDescriptions.add("");
		extraDescriptions.add(getResources().getString(R.string.mass_of_explosives_description2_string));
		extraDescriptions.add("");
		extraDescriptions.add("");
		extraDescriptions.add("");	
		extraDescriptions.add("");		
		extraDescriptions.add("");
		extraDescriptions.add("");
		extraDescriptions.add("");
		extraDescriptions.add("");
	}
	
    /**
     * whichFormula is the list index. For example, the detail activity receives 0 for the first
     * title and 12 for the last.
     */
    private void openFormulaDetail(int whichFormula) {
        try {
        	Intent formulaDetailIntent = new Intent(getActivity(), SingleBlastingFormulaeActivity.class);
        	formulaDetailIntent.putExtra("position", whichFormula);
            startActivity(formulaDetailIntent);
        } catch(Exception e) {  }
    }	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The lists are filled before the adapter is set, because getCount reads titles.size().
		populateLists();
		
    	View masterLayout = inflater.inflate(R.layout.fragment_blasting_formulae, container, false);
        formulaeList = (ListView) masterLayout.findViewById(R.id.blastingFormulaeList);
        formulaeList.setAdapter(new FormulaeAdapter());
        formulaeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				openFormulaDetail(index);
			}
		});        
		return masterLayout;
	}
	
    private class FormulaeAdapter extends BaseAdapter {
    	
    	/**
    	 * The first description is parsed as HTML, so markup in the string resource is rendered.
    	 * The title and second description are set as plain text.
    	 */
    	private void bindRow(int position, View row) {
    		try {
    			((TextView) row.findViewById(R.id.formulaeRowTextView)).setText(titles.get(position));
    			((TextView) row.findViewById(R.id.formulaeDescription1RowTextView)).setText(Html.fromHtml(descriptions.get(position)));
    			((TextView) row.findViewById(R.id.formulaeDescription2RowTextView)).setText(extraDescriptions.get(position));
    		} catch(Exception e) {   }
    	}

		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public Object getItem(int position) {
			return titles.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so code handling a row must rely on its position, as the
			// click listener here does.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				// Each call inflates a new row layout and binds it, and convertView is not used.
				View row = getActivity().getLayoutInflater().inflate(R.layout.blasting_formulae_row, null);
				bindRow(position, row);
				return row;
			} catch(Exception e) {   
				return null;
			}
		}

    }
    

}
