/*
 * Renders each group as a header with an up or down arrow and exactly one child: a detail panel
 * built from the string map stored for that header in detailsByGroup. The child view keeps its
 * sub-views in a ChartViewHolder stored as the row's tag, so recycled rows skip the lookups. From
 * the map it shows or hides a description, a two-column chart and a note. Chart rows are inflated
 * again on each bind from the left and right key lists. getChild returns null, so the details
 * reach the screen only through the rendered view.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bme.aright.blastingguide.R;

import java.util.HashMap;
import java.util.List;

public class RulesChartAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> groups; // header titles
	/**
	 * Keyed by header title; each value is one flat map of fields and not a list, which is why
	 * every group has a single child.
	 */
	private HashMap<String, HashMap<String, String>> detailsByGroup;

	public RulesChartAdapter(Context context, List<String> groups,
			HashMap<String, HashMap<String, String>> detailsByGroup) {
		this.context = context;
		this.groups = groups;
		this.detailsByGroup = detailsByGroup;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		HashMap<String, String> items = this.detailsByGroup
				.get(this.groups.get(groupPosition));

		// Final and assigned in both branches below: from a fresh inflate or from the recycled
		// row's tag.
		final ChartViewHolder holder;
		
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.rulkes_thumb_adapter_child, null);
			holder = new ChartViewHolder();
			holder.description = (TextView) convertView
					.findViewById(R.id.desc);
			holder.chartView = (LinearLayout) convertView
					.findViewById(R.id.chart_view);
			holder.leftHeading = (TextView) convertView
					.findViewById(R.id.lefheading);
			holder.rightHeading = (TextView) convertView
					.findViewById(R.id.rightheading);
			holder.note = (TextView) convertView.findViewById(R.id.note);
			holder.dynamicLayout = (LinearLayout) convertView
					.findViewById(R.id.dynamic_layout);
			holder.divider = convertView.findViewById(R.id.view_line);

			// Storing the holder as the tag lets the else branch recover it without running
			// findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (ChartViewHolder) convertView.getTag();
		}

		// An empty map hides the description, chart and note. A non-empty map must hold
		// description, showchart and note. For charts it also needs leftheading, rightheading,
		// leftkeys and rightkeys. A missing key throws on equals.
		if (items.size() > 0) {

			// An empty description hides its view, so a recycled row does not show the previous
			// group's text.
			if (!items.get("description").equals("")) {
				holder.description.setVisibility(View.VISIBLE);
				holder.description.setText(items.get("description"));
			} else
				holder.description.setVisibility(View.GONE);

			// Any value other than exactly "no" shows the chart, including "No" or an empty
			// string.
			if (!items.get("showchart").equals("no")) {

				holder.chartView.setVisibility(View.VISIBLE);

				// Both heading checks set the divider, and the right check runs last, so its
				// result wins: with leftheading "Charge" and rightheading "", the divider ends up
				// GONE.
				if (!items.get("leftheading").equals("")) {
					holder.divider.setVisibility(View.VISIBLE);
					holder.leftHeading.setVisibility(View.VISIBLE);
					holder.leftHeading.setText(items.get("leftheading"));
				} else {
					holder.leftHeading.setVisibility(View.GONE);
					holder.divider.setVisibility(View.GONE);
				}

				if (!items.get("rightheading").equals("")) {
					holder.divider.setVisibility(View.VISIBLE);
					holder.rightHeading.setVisibility(View.VISIBLE);
					holder.rightHeading.setText(items.get("rightheading"));
				} else {
					holder.rightHeading.setVisibility(View.GONE);
					holder.divider.setVisibility(View.GONE);
				}

				if (items.get("description").equalsIgnoreCase(
						"Potential damage")) {
				}
				
					// left keys are "|"-separated, right keys ","-separated
					String leftLabels[] = items.get("leftkeys").split("\\|");
					// Left keys split on an escaped pipe and right keys on commas, and they are
					// paired by index: "A|B" with "1,2" gives the rows A–1 and B–2.
					final String[] rightLabels = items.get("rightkeys").split(
							",");

					// Clearing first is needed because the holder's layout is reused; without it,
					// a recycled row would add the new key rows after the old ones.
					holder.dynamicLayout.removeAllViews();
					
					
					if (leftLabels.length > 0 && rightLabels.length > 0) {

						for (int i = 0; i < leftLabels.length; i++) {

							// Each key pair gets a newly inflated row; no parent is passed to
							// inflate, and the row is attached by addView below.
							View v = LayoutInflater.from(context).inflate(
									R.layout.dynamic_item_rules_thumb_adapter,
									null);
							final TextView left_key = (TextView) v
									.findViewById(R.id.left_key);
							final TextView right_key = (TextView) v
									.findViewById(R.id.right_key);
							left_key.setText(leftLabels[i]);
							right_key.setText(rightLabels[i]);

							holder.dynamicLayout.addView(v);
							
						}
					}
					else{
						
						holder.dynamicLayout.removeAllViews();
					}

				
			} else
				holder.chartView.setVisibility(View.GONE);

			// An empty note hides its view, which keeps an earlier note off a recycled row.
			if (!items.get("note").equals("")) {
				holder.note.setVisibility(View.VISIBLE);
				holder.note.setText(items.get("note"));
			} else
				holder.note.setVisibility(View.GONE);

		} else {
			// For an empty map these three are hidden; the headings and key rows inside chartView
			// are left as they were because the whole chart is hidden.
			holder.description.setVisibility(View.GONE);
			holder.chartView.setVisibility(View.GONE);
			holder.note.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has one child even when its map is empty, and in that case the child row
		// shows none of its sections.
		return 1;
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
					R.layout.rules_thumb_adapter_group_item, null);
		}
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		lblListHeader.setText(headerTitle);

		ImageView arr = (ImageView) convertView.findViewById(R.id.arrow);

		// The arrow image is chosen on every bind from isExpanded, so a recycled header never
		// keeps another group's arrow.
		if (isExpanded)
			arr.setImageDrawable(context.getResources().getDrawable(
					R.drawable.arr_up));
		else
			arr.setImageDrawable(context.getResources().getDrawable(
					R.drawable.arr_down));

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

	/**
	 * Caches one inflated child row's sub-views; each holder belongs to exactly one row through
	 * setTag.
	 */
	class ChartViewHolder {
		TextView description;
		LinearLayout chartView;
		TextView leftHeading;
		TextView rightHeading;
		LinearLayout dynamicLayout;
		TextView note;
		private View divider;

	}

}
