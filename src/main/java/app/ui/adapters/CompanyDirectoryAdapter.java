/*
 * Feeds an expandable list where each group row shows a RuleEntry title and each child row shows
 * the contact details from that entry's RuleDetails. The adapter reads the list it was given on
 * every call and keeps no copy of it, so changes to that list appear on the next refresh.
 * getGroupView renders the text that getGroup returns. getChildView fills four text views, then
 * passes the contact name to bindPhoto, which picks a background picture. Ids are the positions
 * themselves, and no child row is selectable.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bme.aright.blastingguide.R;

import java.util.ArrayList;

import model.RuleDetails;
import model.RuleEntry;

public class CompanyDirectoryAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Groups in display order; a group position indexes straight into this list, so an
	 * out-of-range position throws.
	 */
	private ArrayList<RuleEntry> companyGroups;
	/**
	 * Gives child rows their layout inflater and gives group rows the inflater system service.
	 */
	private Activity activity;
	
	public CompanyDirectoryAdapter(ArrayList<RuleEntry> companyGroups, Activity activity) {
		this.companyGroups = companyGroups;
		this.activity = activity;
	}

	@Override
	public Object getChild(int groupPos, int childPos) {
		// childPos is not read, so every child of a group returns the same RuleDetails object
		// taken from that group's entry.
		return companyGroups.get(groupPos).getDetail();
	}

	@Override
	public long getChildId(int groupPos, int childPos) {
		return childPos;
	}
	
	/**
	 * Sets the picture background from a fixed table of contact names to drawables. A name with no
	 * case gets resource 0, which clears the background, so a recycled row does not keep the
	 * previous contact's picture. Any exception, such as a null name reaching the string switch,
	 * is logged instead of thrown, and the row still renders without a picture.
	 */
	private void bindPhoto(String contactName,View view){
		try{
			ImageView pictureImageView = (ImageView) view.findViewById(R.id.CompanyDirectoryChildRowPictueImageView);
			
			switch(contactName){
			
			case "Alan Brooks":
				pictureImageView.setBackgroundResource(R.drawable.directory_charles_hurley);
				break;
				
			case "Brian Carter":
				pictureImageView.setBackgroundResource(R.drawable.directory_donald);
				break;
				
			case "Colin Dawson":
				pictureImageView.setBackgroundResource(R.drawable.directory_mike_klaasen);
				break;
				
			case "David Evans":
				pictureImageView.setBackgroundResource(R.drawable.directory_johannes);
				break;
				
			case "Edward Fraser":
				pictureImageView.setBackgroundResource(R.drawable.directory_terrance);
				break;
				
			case "Frank Gibson":
				pictureImageView.setBackgroundResource(R.drawable.directory_tinus_strauss_snr);
				break;	
				
			case "George Harris":
				pictureImageView.setBackgroundResource(R.drawable.directory_johannes);
				break;		
				
			case "Henry Irving":
				pictureImageView.setBackgroundResource(R.drawable.directory_umesh_chikka);
				break;
				
			case "Ian Jackson":
				pictureImageView.setBackgroundResource(R.drawable.directory_cliff_kelly);
				break;
				
			default:
				pictureImageView.setBackgroundResource(0);
				
		
		}
		
		}catch(Exception ex){ Log.d("BlastingGuideLog",ex.toString());}
		
	}

	@Override
	public View getChildView(int groupPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
		
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		
		// Inflates only when no recycled row is offered; the code below rebinds every text field,
		// so nothing from the row's previous use stays.
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.company_directory_child_row_layout, null);
		}
		
		TextView descriptionTextView = (TextView) convertView.findViewById(R.id.CompanyDirectoryChildRowDescriptionTextView);
		TextView phoneNumberTextView = (TextView) convertView.findViewById(R.id.CompanyDirectoryChildRowPhoneNumberTextView);
		TextView emailAddressTextView = (TextView) convertView.findViewById(R.id.CompanyDirectoryChildRowEmailAddressTextView);
		TextView contactNameTextView = (TextView) convertView.findViewById(R.id.CompanyDirectoryChildRowContactNameTextView);
		
		// The child position is ignored here too; with a level of 3, the group shows three
		// identical detail rows.
		RuleDetails ruleDetails = companyGroups.get(groupPos).getDetail();
		
		contactNameTextView.setText(ruleDetails.getContactName());
		descriptionTextView.setText(ruleDetails.getDescription());
		phoneNumberTextView.setText(ruleDetails.getPhoneNumber());
		emailAddressTextView.setText(ruleDetails.getEmail());
		
		// Runs on every bind after the text is set, so a recycled row's picture is replaced or
		// cleared for the new contact.
		bindPhoto(ruleDetails.getContactName(),convertView);
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPos) {
		// The count comes from the entry's level and not from any collection; a level of 0 makes
		// the group expand to nothing.
		return companyGroups.get(groupPos).getLevel();
	}

	@Override
	public Object getGroup(int groupPos) {
		return companyGroups.get(groupPos).getTitle();
	}

	@Override
	public int getGroupCount() {
		return companyGroups.size();
	}

	@Override
	public long getGroupId(int groupPos) {
		return groupPos;
	}

	@Override
	public View getGroupView(int groupPos, boolean isExpanded, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.company_directory_parent_row_layout, null);
		}
		
		TextView parentRowTextView = (TextView) convertView.findViewById(R.id.CompanyDirectoryParentRowTextView);
		// Calls toString on the title that getGroup returns, so a null title throws here.
		parentRowTextView.setText(getGroup(groupPos).toString());
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they identify the same entry only while companyGroups keeps its
		// order.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPos, int childPos) {
		return false;
	}

}
