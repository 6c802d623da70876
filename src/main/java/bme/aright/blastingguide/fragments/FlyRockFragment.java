/*
 * Shows four fly rock topics as a list whose rows carry a title and an HTML-formatted description,
 * and opens a detail screen for the tapped topic. loadLists fills two parallel lists from string
 * resources, the adapter's bindRow reads both at the same position, and a tap sends only the
 * position as the "position" extra to SingleFlyRockActivity, which must choose its content by that
 * index.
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
import bme.aright.blastingguide.activities.SingleFlyRockActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the framework android.app.Fragment, unlike the explosive list, which uses the
 * support-library class.
 */
public class FlyRockFragment extends Fragment {
	
	private ListView listView;
	/**
	 * titles and descriptions are parallel: index i of one belongs with index i of the other, so
	 * both lists must keep the same length and order.
	 */
	private List<String> titles;
	private List<String> descriptions;
	
	private void loadLists () {
		titles = new ArrayList<String>();
		descriptions = new ArrayList<String>();
		
		// getResources needs the fragment attached; onCreateView runs after attachment, and this
		// method is called from there.
		titles.add(getResources().getString(R.string.maximum_projection_range));
		titles.add(getResources().getString(R.string.establishing_a_safe_blast_dist));
		titles.add(getResources().getString(R.string.minimum_stemming_length));
		titles.add(getResources().getString(R.string.allowing_for_error));
		
		descriptions.add(getResources().getString(R.string.flyrockDescr1));
		descriptions.add(getResources().getString(R.string.flyrockDescr2));
		descriptions.add(getResources().getString(R.string.flyrockDescr3));
		descriptions.add(getResources().getString(R.string.flyrockDescr4));
	}
	
	private void openDetails (int pos) {
		try {
			
			Intent intent = new Intent(getActivity(), SingleFlyRockActivity.class);
			// Only the index travels to the detail screen, so its order must match the order of
			// titles added here.
			intent.putExtra("position", pos);
			
			startActivity(intent);
			
		} catch (Exception exc) { }
	}
	
	private void bindRow (int pos, View v) {
		try {
			
			TextView tv = (TextView) v.findViewById(R.id.flyrockRowTextView);
			
			tv.setText(titles.get(pos));
			
			TextView descriptionView = (TextView) v.findViewById(R.id.flyrockDescription1RowTextView);
			// Html.fromHtml turns markup inside the description resource into styled text instead
			// of showing the tags literally.
			descriptionView.setText(Html.fromHtml(descriptions.get(pos)));
			
		} catch (Exception exc) { }
	}
	//*******************Life cycle handlers***********************
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Runs before the adapter is created, since getCount reads titles.size().
		loadLists();
		
		View v = inflater.inflate(R.layout.fragment_fly_rock, container, false);
		listView = (ListView) v.findViewById(R.id.flyrockListview);
		
		FlyRockAdapter adapter = new FlyRockAdapter();
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				
				openDetails(pos);
				
			}
			
		});
		
		return v;
	}
	
	private class FlyRockAdapter extends BaseAdapter {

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
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			try {
				
				View v = getActivity().getLayoutInflater().inflate(R.layout.fly_rock_row, null);
				
				bindRow(pos,v);
				
				return v;
				
			} catch (Exception exc){ return null; }
		}
		
	}
}
