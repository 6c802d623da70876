/*
 * Builds a regional company contact directory as an expandable list and a small contact form on
 * one screen. loadCountryData fills one list of string maps per region, and the same lists back
 * two region-to-country maps: one stays complete and one is rebuilt by the search bar's text
 * watcher for display. Tapping a country copies its map into a Bundle and opens a detail fragment
 * through the shared MainActivity instance. Text watchers on the four form fields call
 * updateSendButton after every edit, and tapping the send button runs validateForm, which marks
 * invalid fields or opens a confirmation dialog that clears the form when closed.
 */
package bme.aright.blastingguide.fragments;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.adapters.DirectoryListAdapter;
import dialog.OkMessageDialog;
import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;
import bme.aright.blastingguide.utility.AppUtils;
import bme.aright.blastingguide.utility.CountryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyDirectoryAfricaFragment extends Fragment {

    /**
     * Holds the inflated layout across calls to onCreateView; once it is set, the view is returned
     * as is and no listeners are attached again.
     */
    private View rootView;
    DirectoryListAdapter expandableAdapter;
    ExpandableListView expandableListView;
    EditText searchBar;
    /**
     * regionNames is the live group list handed to each DirectoryListAdapter, so group positions
     * index into it; allRegionNames keeps the five region names in their original order.
     */
    List<String> regionNames, allRegionNames;

    /**
     * Both maps are keyed by region name; filteredCountriesByRegion is what the adapter and child
     * clicks read, while allCountriesByRegion is the source the search filter scans.
     */
    HashMap<String, ArrayList<HashMap<String,String>>> filteredCountriesByRegion, allCountriesByRegion;

    /**
     * Each region list is shared by reference between the two maps after loadCountryData, and the
     * method clears and refills these same objects rather than replacing them.
     */
    ArrayList<HashMap<String,String>> africaCountries = new ArrayList<>();
    ArrayList<HashMap<String,String>> asiaCountries = new ArrayList<>();
    ArrayList<HashMap<String,String>> oceaniaCountries = new ArrayList<>();
    ArrayList<HashMap<String,String>> northAmericaCountries = new ArrayList<>();
    ArrayList<HashMap<String,String>> southAmericaCountries = new ArrayList<>();

    /**
     * fakeFocusEdit serves as a focus sink: focus is moved to it so the real fields lose focus and
     * their focus-lost listeners run.
     */
    private EditText nameEditText, emailEditText, messageEditText, fakeFocusEdit;
    private AutoCompleteTextView countryAutoComplete;

    /**
     * Shown in place of the list when a search matches no country, with countryErrorText naming
     * the query.
     */
    private LinearLayout errorLayout;
    private TextView countryErrorText;

    private ImageView  nameIcon, emailIcon, countryIcon;
    private RelativeLayout searchLayout, contactUsLayout;

    /**
     * Clears focus from all four fields before checking them, so the focus listeners first reset
     * the icons to gray and the red error tint applied below is not overwritten. Each failing
     * field is marked separately, so several errors can show at once, and the dialog opens only
     * when every check passes.
     */
    private void validateForm(){

        nameEditText.clearFocus();
        emailEditText.clearFocus();
        countryAutoComplete.clearFocus();
        messageEditText.clearFocus();
        fakeFocusEdit.requestFocus();

        // An error of a single space switches the layout into its error state without a visible
        // message line; the hint carries the error text instead.
        if (nameEditText.getText().toString().equals("")){
            nameInputLayout.setError(" ");
            nameInputLayout.setHint("Invalid name");
            nameIcon.setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        }
        // Rejects empty text as well as text that fails the platform email pattern, so a value
        // such as "a@b" with no domain suffix is marked invalid.
        if (emailEditText.getText().toString().equals("") || !Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches()){
            emailInputLayout.setError(" ");
            emailInputLayout.setHint("Invalid email-address");
            emailIcon.setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        }
        // Only emptiness is checked here; whether the text is a known country is enforced earlier
        // by updateSendButton, which keeps the button disabled otherwise.
        if (countryAutoComplete.getText().toString().equals("")){
            countryInputLayout.setError(" ");
            countryInputLayout.setHint("Invalid country");
            countryIcon.setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        }
        // The message field has no TextInputLayout, so its error is shown through a red background
        // drawable, hint and hint color, which the message focus listener later resets.
        if (messageEditText.getText().toString().equals("")){
            messageEditText.setBackground(getResources().getDrawable(R.drawable.rect_back_error ));
            messageEditText.setHint("Invalid message");
            messageEditText.setHintTextColor(getResources().getColor(R.color.error_red));
        }

        // Repeats the four field checks as one combined condition, so showConfirmDialog runs only
        // when none of the error branches above fired.
        if (!nameEditText.getText().toString().equals("") && !emailEditText.getText().toString().equals("")
                && Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches()
                && !countryAutoComplete.getText().toString().equals("") && !messageEditText.getText().toString().equals(""))
            showConfirmDialog();
    }

    /**
     * Enables the send button only when name, email and message are non-empty and the country text
     * exactly equals an entry of CountryData.countries; the comparison is case-sensitive and
     * untrimmed, so a lowercase variant or a trailing space keeps the button disabled. Email
     * format is not checked here.
     */
    private void updateSendButton(){
        boolean countryNameOk = false;

        if ( !nameEditText.getText().toString().isEmpty() && !emailEditText.getText().toString().isEmpty() && !messageEditText.getText().toString().isEmpty() ){

            // Linear scan over the country array that stops at the first exact match.
            for(int i=0; i<CountryData.countries.length; i++){
                if (countryAutoComplete.getText().toString().equals(CountryData.countries[i])) {countryNameOk = true; break;}
            }
            if (countryNameOk) {
                sendButton.setCardBackgroundColor(getResources().getColor(R.color.reg_bt_active));
                sendButton.setEnabled(true);
            }else {
                sendButton.setCardBackgroundColor(getResources().getColor(R.color.reg_bt_inactive));
                sendButton.setEnabled(false);
            }
        }else{
            sendButton.setCardBackgroundColor(getResources().getColor(R.color.reg_bt_inactive));
            sendButton.setEnabled(false);
        }
    }

    /**
     * Rebuilds the five region groups and both region maps from scratch. It runs at first view
     * creation and again whenever the search text becomes empty, so the fixed entries below must
     * stay in step with what the adapter and the detail fragment read.
     */
    private void loadCountryData(){

        Resources res = getResources();
        // Resource arrays for the Asia group; entries are read by index, so each array must have
        // at least as many items as the indexes used below.
        String[] asiaCountryArray = res.getStringArray(R.array.asia_country_names_array);
        String[] asiaPhoneArray = res.getStringArray(R.array.asia_phone_array);
        String[] asiaEmailArray = res.getStringArray(R.array.asia_email_array);
        String[] asiaDescriptionsArray = res.getStringArray(R.array.asia_country_descriptions_array);
        String[] asiaContactNameArray = res.getStringArray(R.array.asia_contact_name_array);
        String[] asiaContactNameArraySecond = res.getStringArray(R.array.asia_contact_name_array_seocnd);
        String[] asiaPhoneArray_second = res.getStringArray(R.array.asia_phone_array_second);
        String[] asiaEmailArray_second = res.getStringArray(R.array.asia_email_array_second);
        String[] asiaNoOfPerson = res.getStringArray(R.array.asia_no_of_person_array);

        // New list and map objects are created on each call, so any adapter built earlier keeps
        // the old ones and a fresh adapter must be set afterwards, as both callers do.
        regionNames = new ArrayList<>();
        allRegionNames = new ArrayList<>();
        filteredCountriesByRegion = new HashMap<>();
        allCountriesByRegion = new HashMap<>();

        regionNames.add("Africa");
        regionNames.add("Asia");
        regionNames.add("Oceania");
        regionNames.add("North America");
        regionNames.add("South America");

        allRegionNames.add("Africa");
        allRegionNames.add("Asia");
        allRegionNames.add("Oceania");
        allRegionNames.add("North America");
        allRegionNames.add("South America");

        // Clearing first stops repeated calls from appending duplicate rows to lists that survive
        // between calls.
        africaCountries.clear();
        asiaCountries.clear();
        oceaniaCountries.clear();
        northAmericaCountries.clear();
        southAmericaCountries.clear();

        // Each index from 0 to 20 selects exactly one fixed entry, giving 21 Africa rows in this
        // order. Every branch sets the same ten keys, so the detail screen never reads a missing
        // key for these rows.
        for(int i=0; i<21; i++){
            // Stays null only if no branch matches an index; with the loop bound at 21 every index
            // has a branch.
            HashMap<String,String> map = null;

            // Sets desc from a string resource, an image URI built by getDrawableUri, and a second
            // contact with noofperson "2"; one-contact rows instead fill the second-contact keys
            // with empty strings and set noofperson "1".
            if(i==0){
                map = new HashMap<>();
                map.put("country", "Angola");
                map.put("desc", getString(R.string.company_directory_description_Angola_string));
                map.put("name", "Peter Hollis");
                map.put("email", "Peter.Hollis@company.example");
                map.put("contact", "+27000000101");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "Mark Lindqvist");
                map.put("email2", "Mark.Lindqvist@company.example");
                map.put("contact2", "+27000000102");
                map.put("noofperson", "2");
            }
            if(i==1){
                map = new HashMap<>();
                map.put("country", "Botswana");
                map.put("desc", getString(R.string.company_directory_description_Botswana_string));
                map.put("name", "Sam Whitfield");
                map.put("email", "sam.whitfield@company.example");
                map.put("contact", "+27000000103");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==2){
                map = new HashMap<>();
                map.put("country", "Burkino Faso");
                map.put("desc", getString(R.string.company_directory_description_Burkina_Faso_string));
                map.put("name", "Daniel Porter");
                map.put("email", "Daniel.Porter@company.example");
                map.put("contact", "+27000000104");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==3){
                map = new HashMap<>();
                map.put("country", "DRC");
                map.put("desc", getString(R.string.company_directory_description_DRC_SPRL_string));
                map.put("name", "Peter Hollis");
                map.put("email", "peter.Hollis@company.example");
                map.put("contact", "+243000000101");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==4){
                map = new HashMap<>();
                map.put("country", "Eritrea");
                map.put("desc", "");
                map.put("name", "Sam Whitfield");
                map.put("email", "Sam.Whitfield@company.example");
                map.put("contact", "+27000000103");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==5){
                map = new HashMap<>();
                map.put("country", "Ghana");
                map.put("desc", getString(R.string.company_directory_description_Ghana_string));
                map.put("name", "Daniel Porter");
                map.put("email", "Daniel.Porter@company.example");
                map.put("contact", "+27000000104");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==6){
                map = new HashMap<>();
                map.put("country", "Guinea");
                map.put("desc", "");
                map.put("name", "Daniel Porter");
                map.put("email", "Daniel.Porter@company.example");
                map.put("contact", "+27000000104");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==7){
                map = new HashMap<>();
                map.put("country", "Ivory Coast");
                map.put("desc", "");
                map.put("name", "Daniel Porter");
                map.put("email", "Daniel.Porter@company.example");
                map.put("contact", "+27000000104");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==8){
                map = new HashMap<>();
                map.put("country", "Liberia");
                map.put("desc", "");
                map.put("name", "Daniel Porter");
                map.put("email", "Daniel.Porter@company.example");
                map.put("contact", "+27000000104");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==9){
                map = new HashMap<>();
                map.put("country", "Malawi");
                map.put("desc", getString(R.string.company_directory_description_Malawi_string));
                map.put("name", "Sam Whitfield");
                map.put("email", "Sam.Whitfield@company.example");
                map.put("contact", "+27000000103");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==10){
                map = new HashMap<>();
                map.put("country", "Mali");
                map.put("desc", getString(R.string.company_directory_description_Mali_string));
                map.put("name", "Daniel Porter");
                map.put("email", "Daniel.Porter@company.example");
                map.put("contact", "+27000000104");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==11){
                map = new HashMap<>();
                map.put("country", "Mauritania");
                map.put("desc", "");
                map.put("name", "Daniel Porter");
                map.put("email", "Daniel.Porter@company.example");
                map.put("contact", "+27000000104");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==12){
                map = new HashMap<>();
                map.put("country", "Mozambique");
                map.put("desc", getString(R.string.company_directory_description_Mozambique_string));
                map.put("name", "Sam Whitfield");
                map.put("email", "Sam.Whitfield@company.example");
                map.put("contact", "+27000000103");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==13){
                map = new HashMap<>();
                map.put("country", "Namibia");
                map.put("desc", getString(R.string.company_directory_description_Namibia_string));
                map.put("name", "Ben Ashford");
                map.put("email", "Ben.Ashford@company.example");
                map.put("contact", "+264000000105");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==14){
                map = new HashMap<>();
                map.put("country", "Senegal");
                map.put("desc", getString(R.string.company_directory_description_Senegal_string));
                map.put("name", "Daniel Porter");
                map.put("email", "Daniel.Porter@company.example");
                map.put("contact", "+27000000104");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==15){
                map = new HashMap<>();
                map.put("country", "Sierra Leone");
                map.put("desc", getString(R.string.company_directory_description_Sierra_Leone_string));
                map.put("name", "Daniel Porter");
                map.put("email", "Daniel.Porter@company.example");
                map.put("contact", "+27000000104");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==16){
                map = new HashMap<>();
                // Every value except the country name is an empty string, including the image and
                // the person count, so this row carries no contact data.
                map.put("country", "South Africa (Head Office)");
                map.put("desc", "");
                map.put("name", "");
                map.put("email", "");
                map.put("contact", "");
                map.put("image", "");
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "");
            }
            if(i==17){
                map = new HashMap<>();
                map.put("country", "Swaziland");
                map.put("desc", "");
                map.put("name", "Ryan Moss");
                map.put("email", "Ryan.moss@company.example");
                map.put("contact", "+27000000106");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==18){
                map = new HashMap<>();
                map.put("country", "Tanzania");
                map.put("desc", getString(R.string.company_directory_description_Tanzania_string));
                map.put("name", "Sam Whitfield");
                map.put("email", "Sam.Whitfield@company.example");
                map.put("contact", "+27000000103");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==19){
                map = new HashMap<>();
                map.put("country", "Zambia");
                map.put("desc", getString(R.string.company_directory_description_Zambia_string));
                map.put("name", "Leo Marsh");
                map.put("email", "Leo.Marsh@company.example");
                map.put("contact", "+260000000107");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "Mark Lindqvist");
                map.put("email2", "Mark.Lindqvist@company.example");
                map.put("contact2", "+260000000102");
                map.put("noofperson", "2");
            }
            if(i==20){
                map = new HashMap<>();
                map.put("country", "Zimbabwe");
                map.put("desc", getString(R.string.company_directory_description_Zimbabwe_string));
                map.put("name", "Sam Whitfield");
                map.put("email", "Sam.Whitfield@company.example");
                map.put("contact", "+27000000103");
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }

            // Entries are appended in index order, which is the child order within the Africa
            // group.
            africaCountries.add(map);
        }

        // A single pass at index 0 builds one Asia row entirely from the resource arrays loaded
        // above.
        for(int i=0; i<1; i++){
            HashMap<String,String> map = new HashMap<>();

            if(i==0){
                map.put("country", asiaCountryArray[i]);
                map.put("desc", asiaDescriptionsArray[i]);
                map.put("name", asiaContactNameArray[i]);
                map.put("email", asiaEmailArray[i]);
                map.put("contact", asiaPhoneArray[i]);
                map.put("image", getDrawableUri(R.drawable.angola_detail_img));
                map.put("name2", asiaContactNameArraySecond[i]);
                map.put("email2", asiaEmailArray_second[i]);
                map.put("contact2", asiaPhoneArray_second[i]);
                map.put("noofperson", asiaNoOfPerson[i]);
            }
            asiaCountries.add(map);
        }

        for(int i=0; i<1; i++){
            HashMap<String,String> map = new HashMap<>();

            if(i==0){
                map.put("country", "Australia");
                map.put("desc", "");
                map.put("name", "Nick Foster");
                map.put("email", "Nick.Foster@company-intl.example");
                map.put("contact", "+61000000108");
                map.put("image", "");
                map.put("name2", "Greg Hale");
                map.put("email2", "Greg.Hale@company-intl.example");
                map.put("contact2", "+61000000109");
                map.put("noofperson", "2");
            }
            oceaniaCountries.add(map);
        }

        // Three rows for North America, built by index 0, 1 and 2 in that order.
        for(int i=0; i<3; i++){
            HashMap<String,String> map = new HashMap<>();

            if(i==0){
                map.put("country", "United States of America");
                map.put("desc", "");
                map.put("name", "Paul Reed");
                map.put("email", "paul.reed@company-intl.example");
                map.put("contact", "+10000000110");
                map.put("image", "");
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==1){
                map.put("country", "Canada");
                // At index 1 this reads the second element of the Asia description array, as does
                // the next row, so that array needs at least two entries or the lookup fails with
                // an out-of-range index.
                map.put("desc", asiaDescriptionsArray[i]);
                map.put("name", "Paul Reed");
                map.put("email", "paul.reed@company-intl.example");
                map.put("contact", "+10000000110");
                map.put("image", "");
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            if(i==2){
                map.put("country", "Mexico");
                map.put("desc", asiaDescriptionsArray[1]);
                map.put("name", "Paul Reed");
                map.put("email", "paul.reed@company-intl.example");
                map.put("contact", "+10000000110");
                map.put("image", "");
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            northAmericaCountries.add(map);
        }

        // One row whose country value is the region name itself, so a search for that name matches
        // it.
        for(int i=0; i<1; i++){
            HashMap<String,String> map = new HashMap<>();

            if(i==0){
                map.put("country", "South America");
                map.put("desc", "");
                map.put("name", "Paul Reed");
                map.put("email", "paul.reed@company-intl.example");
                map.put("contact", "+10000000110");
                map.put("image", "");
                map.put("name2", "");
                map.put("email2", "");
                map.put("contact2", "");
                map.put("noofperson", "1");
            }
            southAmericaCountries.add(map);
        }

        // Registers the five lists under the region names in list order; positions 0 to 4
        // therefore line up with the five groups expanded later.
        filteredCountriesByRegion.put(regionNames.get(0), africaCountries);
        filteredCountriesByRegion.put(regionNames.get(1), asiaCountries);
        filteredCountriesByRegion.put(regionNames.get(2), oceaniaCountries);
        filteredCountriesByRegion.put(regionNames.get(3), northAmericaCountries);
        filteredCountriesByRegion.put(regionNames.get(4), southAmericaCountries);

        // Points at the same list objects as the filtered map, so the complete map reflects
        // whatever the lists hold.
        allCountriesByRegion.put(regionNames.get(0), africaCountries);
        allCountriesByRegion.put(regionNames.get(1), asiaCountries);
        allCountriesByRegion.put(regionNames.get(2), oceaniaCountries);
        allCountriesByRegion.put(regionNames.get(3), northAmericaCountries);
        allCountriesByRegion.put(regionNames.get(4), southAmericaCountries);
    }

    /**
     * Shows a message dialog after a passing validation. Both of its buttons dismiss it and empty
     * the four fields; clearing the text fires the field watchers, which calls updateSendButton
     * and disables the send button again.
     */
    private void showConfirmDialog(){

        // MainActivity.instance is used as the dialog context instead of this fragment's own
        // activity.
        final OkMessageDialog dialog = new OkMessageDialog(MainActivity.instance, R.style.DialogShort);
        dialog.show();

        dialog.okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dismisses first and then clears the fields, so the form is emptied whichever way
                // the dialog closes.
                dialog.dismiss();
                nameEditText.setText("");
                emailEditText.setText("");
                messageEditText.setText("");
                countryAutoComplete.setText("");
            }
        });

        dialog.crossButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                nameEditText.setText("");
                emailEditText.setText("");
                messageEditText.setText("");
                countryAutoComplete.setText("");
            }
        });

        dialog.show();
    }

    /**
     * Text input wrappers for name, email and country, used to toggle error state and swap hints;
     * the send button is a CardView whose color and enabled flag updateSendButton sets.
     */
    private TextInputLayout nameInputLayout, emailInputLayout, countryInputLayout;
    private CardView sendButton;
    /**
     * Inflates and wires the screen on the first call only; a later call, such as after returning
     * from a detail fragment, returns the cached view with its current list, search text and form
     * contents.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every lookup, adapter and listener below sits inside this branch, so a cached root view
        // skips all setup.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_company_directory_africa, container, false);
            expandableListView = (ExpandableListView) rootView.findViewById(R.id.CD_expand_listview);
            searchBar = (EditText) rootView.findViewById(R.id.CD_searchBar);
            nameEditText = (EditText) rootView.findViewById(R.id.edittext_name);
            emailEditText = (EditText) rootView.findViewById(R.id.edittext_email);
            messageEditText = (EditText) rootView.findViewById(R.id.edittext_msg);
            fakeFocusEdit = (EditText) rootView.findViewById(R.id.edittext_fake);
            countryAutoComplete = (AutoCompleteTextView) rootView.findViewById(R.id.country_email);
            sendButton = (CardView) rootView.findViewById(R.id.send_bt);
            nameIcon = (ImageView) rootView.findViewById(R.id.imageview_name);
            countryIcon = (ImageView) rootView.findViewById(R.id.imageview_country);
            emailIcon = (ImageView) rootView.findViewById(R.id.imageview_email);
            nameInputLayout = (TextInputLayout)rootView.findViewById(R.id.name_txtinput);
            emailInputLayout = (TextInputLayout)rootView.findViewById(R.id.email_txtinput);
            countryInputLayout = (TextInputLayout)rootView.findViewById(R.id.country_txtinput);
            errorLayout = (LinearLayout)rootView.findViewById(R.id.error_layout);
            countryErrorText = (TextView)rootView.findViewById(R.id.country_name_tv_error);
            searchLayout = (RelativeLayout)rootView.findViewById(R.id.search_layout);
            contactUsLayout = (RelativeLayout)rootView.findViewById(R.id.contact_bme_layout);

            // Starts disabled; it is enabled only by updateSendButton once the field conditions
            // hold.
            sendButton.setEnabled(false);

            // Country suggestions come from the same array that updateSendButton checks for an
            // exact match, so picking a suggestion always satisfies that check.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.instance,
                    android.R.layout.select_dialog_item, CountryData.countries);
            // Suggestions appear only after at least two characters are typed.
            countryAutoComplete.setThreshold(2);
            countryAutoComplete.setAdapter(adapter);

            // After a suggestion is picked, the keyboard is hidden and focus moves to the sink
            // field, which triggers the country field's focus-lost tint.
            countryAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AppUtils.hideKeyboard( getActivity());
                    countryAutoComplete.clearFocus();
                    fakeFocusEdit.requestFocus();
                }
            });

            // Opens the contact fragment through MainActivity, passing the same string as both tag
            // arguments.
            contactUsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ContactFragment contactFragment = new ContactFragment();
                    final MainActivity activity = (MainActivity) MainActivity.instance;
                    activity.showFragment(contactFragment, true, "ContactUsFragment", "ContactUsFragment");
                }
            });

            // Returning true consumes group clicks, so a tap on a region header does not collapse
            // or expand it and groups stay as expanded in code.
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                    return true;
                }
            });

            // Rebuilds the visible groups from allCountriesByRegion on each edit; only
            // afterTextChanged does work.
            searchBar.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Both are emptied before filtering, so a region drops out of the display
                    // unless it has a match in this pass.
                    regionNames.clear();
                    filteredCountriesByRegion.clear();
                    // Non-empty query: filter each region. Empty query: restore the full
                    // directory.
                    if(s.toString().length()>0){

                        int errorCount = 0;
                        // Iterates a HashMap, so the order of regions in the filtered display
                        // follows the map's iteration order rather than the fixed region order
                        // used for the full list.
                        for( Map.Entry<String, ArrayList<HashMap<String,String>>> entry : allCountriesByRegion.entrySet() ) {

                            ArrayList<HashMap<String,String>> countriesByRegion = new ArrayList<HashMap<String,String>>();
                            for(int i=0; i<entry.getValue().size(); i++){

                                // Case-insensitive substring match on the country value; for
                                // example "zam" keeps Mozambique and Zambia in the Africa group.
                                if(entry.getValue().get(i).get("country").toLowerCase().contains(s.toString().toLowerCase())){

                                    countriesByRegion.add(entry.getValue().get(i));
                                }
                            }
                            // A region with at least one match becomes a group with a fresh list
                            // of the matching maps; a region with none raises errorCount.
                            if(countriesByRegion.size()>0){
                                regionNames.add(entry.getKey());
                                filteredCountriesByRegion.put(entry.getKey(), countriesByRegion);
                            }else errorCount++;

                            // none of the five regions has a matching country
                            if (errorCount == 5){
                                // The check runs after every region, so the last pass decides the
                                // final view: the error state is shown only when all five regions
                                // had no match, since errorCount reaches 5 only then.
                                expandableListView.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                                searchLayout.setBackground(getResources().getDrawable(R.drawable.rounded_corner_searchbar_error_layout));
                                countryErrorText.setText("No result found for '" + s.toString() + "'");
                            }else{
                                expandableListView.setVisibility(View.VISIBLE);
                                errorLayout.setVisibility(View.GONE);
                                searchLayout.setBackground(getResources().getDrawable(R.drawable.rounder_corner_searchbar_layout));
                            }

                        }
                        // A new adapter is built over the rebuilt lists, and every remaining group
                        // is expanded because group clicks are consumed and cannot open them.
                        expandableAdapter = new DirectoryListAdapter(MainActivity.instance, regionNames, filteredCountriesByRegion);
                        expandableListView.setAdapter(expandableAdapter);

                        for(int i=0; i<regionNames.size(); i++ )
                            expandableListView.expandGroup(i);
                    }else{
                        // An empty query resets the error state and text, reloads all data and
                        // expands the five groups as on first display.
                        expandableListView.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                        searchLayout.setBackground(getResources().getDrawable(R.drawable.rounder_corner_searchbar_layout));
                        countryErrorText.setText("");
                        // Reloading recreates regionNames and both maps, which is why the adapter
                        // is rebuilt right after.
                        loadCountryData();
                        expandableAdapter = new DirectoryListAdapter(MainActivity.instance, regionNames, filteredCountriesByRegion);
                        expandableListView.setAdapter(expandableAdapter);
                        expandableListView.expandGroup(0);
                        expandableListView.expandGroup(1);
                        expandableListView.expandGroup(2);
                        expandableListView.expandGroup(3);
                        expandableListView.expandGroup(4);
                    }
                }
            });

        // Initial load and adapter setup for the first display.
        loadCountryData();
        expandableAdapter = new DirectoryListAdapter(MainActivity.instance, regionNames, filteredCountriesByRegion);
        expandableListView.setAdapter(expandableAdapter);

        // Copies the tapped country's ten values into a Bundle, with "country" sent under the key
        // "title", and opens the detail fragment through MainActivity.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {

                Fragment countryDetailFragment = new CompanyDirectoryCountryDetailFragment();

                // Resolves the row through regionNames and the filtered map, the same structures
                // the current adapter was built from, so positions stay valid after a search
                // changes the groups.
                HashMap<String, String> map = filteredCountriesByRegion.get(regionNames.get(groupPosition)).get(childPosition);

                Bundle bundle = new Bundle();
                bundle.putString("title", map.get("country"));
                bundle.putString("desc", map.get("desc"));
                bundle.putString("name", map.get("name"));
                bundle.putString("email", map.get("email"));
                bundle.putString("contact", map.get("contact"));
                bundle.putString("image", map.get("image"));
                bundle.putString("name2", map.get("name2"));
                bundle.putString("email2", map.get("email2"));
                bundle.putString("contact2", map.get("contact2"));
                bundle.putString("noofperson", map.get("noofperson"));
                countryDetailFragment.setArguments(bundle);

                final MainActivity activity = (MainActivity) MainActivity.instance;
                activity.showFragment(countryDetailFragment, true, "CompanyDirectortyCountryDetail", "CompanyDirectortyCountryDetail");

                // Returning false leaves the click unconsumed after the detail fragment has been
                // requested.
                return false;
            }
        });

        // Expands all five groups at first display; this relies on loadCountryData having produced
        // exactly five regions.
        expandableListView.expandGroup(0);
        expandableListView.expandGroup(1);
        expandableListView.expandGroup(2);
        expandableListView.expandGroup(3);
        expandableListView.expandGroup(4);


        // The button only runs validateForm; it is enabled only after updateSendButton has seen
        // all four fields filled with a known country.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateForm();
            }
        });

        // On gaining focus the keyboard is shown, any earlier error is cleared, the normal hint
        // returns and the icon turns blue; on losing focus the icon turns gray. The email and
        // country listeners below follow the same pattern.
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // Clearing the error with null undoes the single-space error set by validateForm.
                if (hasFocus){
                    AppUtils.showKeyboard(MainActivity.instance);
                    nameInputLayout.setError(null);
                    nameInputLayout.setHint("Your name");
                    nameEditText.setTextAppearance(MainActivity.instance, R.style.TextLabehintcolor);
                    nameInputLayout.setHintTextAppearance(R.style.errorTextInputLayout);
                    nameIcon.setColorFilter(getResources().getColor(R.color.active_blue), PorterDuff.Mode.SRC_ATOP);

                }else {
                    // Also runs when validateForm moves focus to the sink field, before any red
                    // error tint is applied.
                    nameIcon.setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });

        emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus){
                    AppUtils.showKeyboard(MainActivity.instance);
                    emailInputLayout.setError(null);
                    emailInputLayout.setHint("E-mail address");
                    emailEditText.setTextAppearance(MainActivity.instance, R.style.TextLabehintcolor);
                    emailInputLayout.setHintTextAppearance(R.style.errorTextInputLayout);
                    emailIcon.setColorFilter(getResources().getColor(R.color.active_blue), PorterDuff.Mode.SRC_ATOP);

                }else{
                    emailIcon.setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });

        countryAutoComplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus){
                    AppUtils.showKeyboard(MainActivity.instance);
                    countryInputLayout.setError(null);
                    countryInputLayout.setHint("Country");
                    countryAutoComplete.setTextAppearance(MainActivity.instance, R.style.TextLabehintcolor);
                    countryInputLayout.setHintTextAppearance(R.style.errorTextInputLayout);
                    countryIcon.setColorFilter(getResources().getColor(R.color.active_blue), PorterDuff.Mode.SRC_ATOP);

                }else{
                    countryIcon.setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });

        // Swaps the message background between active and normal drawables and restores the
        // "Message" hint on focus.
        messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus){
                    AppUtils.showKeyboard(MainActivity.instance);
                    messageEditText.setBackground(getResources().getDrawable(R.drawable.active_blue_back));
                    messageEditText.setHint("Message");
                }else{
                    messageEditText.setBackground(getResources().getDrawable(R.drawable.rect_back));
                }
                // Runs for both gain and loss, so the red hint color set by validateForm is reset
                // on any focus change.
                messageEditText.setHintTextColor(getResources().getColor(R.color.inactive_gray));
            }
        });

        // Each of the four field watchers re-evaluates the send button after every change,
        // including the clearing done when the dialog closes.
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });

        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });

        countryAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        }

        // Returns the cached view on later calls, so state held in the fields and list survives.
        return rootView;
    }

    /**
     * Sets the shared static toolbar title each time the host activity finishes creation for this
     * fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MainActivity.toolbarTitle.setText("Acme Blasting Guide");
    }

    public String getDrawableUri(int resId){

        return Uri.parse("android.resource://" + R.class.getPackage().getName() + "/" + resId).toString();
    }
}
