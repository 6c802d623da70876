/*
 * Shows header strings as groups with string-map children, as the directory list does, but two
 * flags fixed at construction set its look and its child counts. When neither compact nor expanded
 * is set, every group reports zero children, and the list shows only headers. A header string may
 * carry an intro after a "|", which getGroupView splits into the title view and the intro view.
 * Child rows display the "heading" value of their map.
 */
package app.ui.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bme.aright.blastingguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeadingListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> groups; // header titles
	private HashMap<String, ArrayList<HashMap<String, String>>> childrenByGroup;
	/**
	 * Together with expanded it decides whether groups have children; on its own it chooses the
	 * header style in getGroupView.
	 */
	boolean compact = false;
	/**
	 * Read only by getChildrenCount; it does not change how headers look.
	 */
	boolean expanded = false;

	public HeadingListAdapter(Context context, List<String> groups,
			HashMap<String, ArrayList<HashMap<String, String>>> childrenByGroup,
			boolean compact, boolean expanded) {
		this.context = context;
		this.groups = groups;
		this.childrenByGroup = childrenByGroup;
		this.compact = compact;
		this.expanded = expanded;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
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

		// A child map without a "heading" key gives null, and the row shows no text.
		txtListChild.setText(child.get("heading"));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Example: with compact and expanded both false, a group holding five maps reports 0
		// children; with either flag true it reports 5. The map lookup happens only in the true
		// branch, so a header missing from the map throws only then.
		if(compact || expanded)
		return this.childrenByGroup.get(this.groups.get(groupPosition)).size();
		else
			return 0;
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
		TextView intro_tv = (TextView) convertView
				.findViewById(R.id.intro_tv);
		LinearLayout mainll = (LinearLayout) convertView
				.findViewById(R.id.main_ll);
		
		CardView cardView = (CardView) convertView.findViewById(R.id.cardView);
		View divider = convertView.findViewById(R.id.view);

		ImageView arrow = (ImageView) convertView.findViewById(R.id.downarr);

		// a title of the form "heading|intro" fills both text views
		if (headerTitle.contains("|")) {
			// split takes a regular expression, so the pipe is escaped; "Safety|Read first" gives
			// "Safety" for the header and "Read first" for the intro, and any text after a second
			// pipe is not shown.
			String items[] = headerTitle.split("\\|");
			lblListHeader.setText(items[0]);
			intro_tv.setText(items[1]);
		} else
			lblListHeader.setText(headerTitle);

		// Compact headers drop the divider line and arrow. The intro is visible only when the
		// title carried one, and hidden again on a recycled header whose title has none.
		if (compact) {
			divider.setVisibility(View.GONE);
			arrow.setVisibility(View.GONE);
			if (headerTitle.contains("|"))
				intro_tv.setVisibility(View.VISIBLE);
			else
				intro_tv.setVisibility(View.GONE);
		} else {
			// Non-compact headers show the divider and flatten the card, with the same Lollipop
			// guard that the directory list uses; the arrow keeps the visibility the layout gives
			// it.
			divider.setVisibility(View.VISIBLE);
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
				cardView.setElevation(0);
			cardView.setCardElevation(0);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Positions serve as ids even though they are reported as not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
