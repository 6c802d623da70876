/*
 * Shows RuleGroup objects as groups titled by getTitle, each expanding to one row per entry in its
 * getItems list. Every lookup indexes ruleGroups by group position, then that group's items by
 * child position. getChildrenCount reports the size of that same list, which keeps getChildView's
 * child positions in range. Rows only display text, and no child is selectable.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import bme.aright.blastingguide.R;

import java.util.ArrayList;

import model.RuleGroup;

public class RulesOfThumbAdapter extends BaseExpandableListAdapter 
{
	private ArrayList<RuleGroup> ruleGroups;
	private Activity activity;
	
	public RulesOfThumbAdapter(ArrayList<RuleGroup> ruleGroups, Activity activity) 
	{
		this.ruleGroups = ruleGroups;
		this.activity = activity;
	}

	@Override
	public Object getChild(int groupPos, int childPos) 
	{
		// Returns the item itself, the same value that getChildView puts on the row.
		return ruleGroups.get(groupPos).getItems().get(childPos);
	}

	@Override
	public long getChildId(int groupPos, int childPos) 
	{
		return childPos;
	}

	@Override
	public View getChildView(int groupPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent) 
	{
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		
		// Reuses a recycled row when one is offered; the text is set on every bind, so no earlier
		// rule text stays on it.
		if(convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.rules_of_thumb_child_row_layout, null);
		}
		
		TextView ruleTextView = (TextView) convertView.findViewById(R.id.RulesOfThumbChildLayoutTextView1);
		ruleTextView.setText(ruleGroups.get(groupPos).getItems().get(childPos));
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPos) 
	{
		// A group with an empty items list expands to nothing.
		return ruleGroups.get(groupPos).getItems().size();
	}

	@Override
	public Object getGroup(int groupPos) 
	{
		return ruleGroups.get(groupPos).getTitle();
	}

	@Override
	public int getGroupCount() 
	{
		return ruleGroups.size();
	}

	@Override
	public long getGroupId(int groupPos) 
	{
		return groupPos;
	}

	@Override
	public View getGroupView(int groupPos, boolean isExpanded, View convertView, ViewGroup parent) 
	{
		if(convertView == null)
		{
			LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.rules_of_thumb_parent_row_layout, null);
		}
		
		TextView parentRowTextView = (TextView) convertView.findViewById(R.id.RulesOfThumbParentRowTextView);
		// Calls toString on the value from getGroup, so a null title throws here.
		parentRowTextView.setText(getGroup(groupPos).toString());
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() 
	{
		// Ids are positions, so they identify the same group only while ruleGroups keeps its
		// order.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPos, int childPos) 
	{
		return false;
	}

}
