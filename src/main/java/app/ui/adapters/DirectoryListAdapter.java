/*
 * Backs an expandable list whose groups are header strings and whose children are string maps
 * stored per header in childrenByGroup. Each lookup goes from the group position to a header in
 * groups, then from that header to its child list. Every header in groups therefore needs an entry
 * in the map, or the lookup throws NullPointerException. Child rows show only each map's "country"
 * value. Group rows show the header in bold on a flat card, with the divider shown and the arrow
 * hidden.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bme.aright.blastingguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DirectoryListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> groups; // header titles
	/**
	 * Keyed by header string, so two equal headers in groups share one child list.
	 */
	private HashMap<String, ArrayList<HashMap<String, String>>> childrenByGroup;

	public DirectoryListAdapter(Context context, List<String> groups,
			HashMap<String, ArrayList<HashMap<String, String>>> childrenByGroup) {
		this.context = context;
		this.groups = groups;
		this.childrenByGroup = childrenByGroup;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Returns the whole map for the child, not only the text the row shows.
		return this.childrenByGroup.get(this.groups.get(groupPosition)).get(
				childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		HashMap<String, String> child = this.childrenByGroup
				.get(this.groups.get(groupPosition)).get(childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.company_directory_list_items, null);
		}

		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListItem);

		// A child map without a "country" key gives null, and the row shows no text.
		txtListChild.setText(child.get("country"));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.childrenByGroup.get(this.groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.company_directory_header, null);
		}
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		// Bold and the other header settings below are reapplied on every bind, so a recycled
		// header never depends on how it was last drawn.
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);
		CardView cardView = (CardView) convertView.findViewById(R.id.cardView);
		View divider = convertView.findViewById(R.id.view);
		ImageView arrow = (ImageView) convertView.findViewById(R.id.downarr);
		divider.setVisibility(View.VISIBLE);
		// View.setElevation exists only from Lollipop on, hence the guard; the support CardView's
		// setCardElevation below works on all levels, so both are zeroed to flatten the card.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
			cardView.setElevation(0);
		cardView.setCardElevation(0);
		// The arrow is hidden whether or not the group is expanded, because isExpanded is never
		// read here.
		arrow.setVisibility(View.GONE);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are still the positions; the adapter only reports them as not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
