/*
 * Shows the African contact directory as an expandable list. loadCountries builds one RuleEntry
 * per country from five parallel string-array resources, and onCreate then hands that list to
 * CompanyDirectoryAdapter.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ExpandableListView;

import app.ui.adapters.CompanyDirectoryAdapter;
import model.RuleDetails;
import model.RuleEntry;
import bme.aright.blastingguide.R;

import java.util.ArrayList;

public class CompanyDirectoryAfrica extends Activity {

    private ArrayList<RuleEntry> countryGroups;

    private void loadCountries(){
        try
        {
            // Assigned before anything that can throw, so the adapter always receives a list,
            // though it may be partial or empty.
            countryGroups = new ArrayList<RuleEntry>();
            Resources r = getResources();
            String[] countries = r.getStringArray(R.array.africa_country_names_array);
            String[] phoneNumbers = r.getStringArray(R.array.africa_phone_array);
            String[] emails = r.getStringArray(R.array.africa_email_array);
            String[] descriptions = r.getStringArray(R.array.africa_country_descriptions_array);
            String[] contactNames = r.getStringArray(R.array.africa_contact_name_array);

            // Every array is read at the same index and only the country array bounds the loop. A
            // shorter array throws partway, and the catch keeps the entries built so far.
            for (int i = 0; i < countries.length; i++) {
                RuleEntry country = new RuleEntry(countries[i], new RuleDetails(phoneNumbers[i],emails[i],
                        descriptions[i], contactNames[i]));
                countryGroups.add(country);
            }
        }
        catch(Exception e)
        {

        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_directory_africa);
        loadCountries();
        ExpandableListView directoryListView = (ExpandableListView)findViewById(R.id.CompanyDirectoryAfricaExpandableListView);
        CompanyDirectoryAdapter adapter = new CompanyDirectoryAdapter(countryGroups, CompanyDirectoryAfrica.this);
        directoryListView.setAdapter(adapter);
    }
}
