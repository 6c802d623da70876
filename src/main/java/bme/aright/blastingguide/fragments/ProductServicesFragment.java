/*
 * Builds a fixed two-level catalogue of products and services in memory and shows it in an
 * expandable list: the group headings come from groupNames and the rows under each heading come
 * from childItems. The first onCreateView call inflates the layout and calls loadProducts to fill
 * both collections. It then attaches a HeadingListAdapter and wires four listeners; every later
 * call returns the cached view. Tapping a group sends that group's title and row list to one
 * fragment, and tapping a row sends that row's string map to another, both through the static
 * MainActivity.instance. The switch and the collapse button replace the adapter and then expand or
 * collapse every group, and getResourceUri turns drawable ids into URI strings that are stored in
 * the row maps.
 */
package bme.aright.blastingguide.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Switch;

import bme.aright.blastingguide.R;
import app.ui.adapters.HeadingListAdapter;
import bme.aright.blastingguide.activities.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists products and services as expandable groups built from the fixed data in loadProducts.
 * Tapping a group opens ProductServicesFragment2 with that group's items; tapping an item opens
 * ProductDetailFragment with that item's fields.
 */
public class ProductServicesFragment extends Fragment {
    /**
     * Inflated layout, kept across calls to onCreateView. Once it is non-null, onCreateView skips
     * inflation, data loading and listener setup and returns this same view, so the adapter, the
     * listeners and the switch position last for the life of this fragment instance.
     */
    private View rootView;

    /**
     * List view bound to the layout's expand_listview. Its adapter is set once at creation and
     * replaced again on every expand-all or collapse-all.
     */
    ExpandableListView expandableListView;
    /**
     * Group headings in display order: list position i shows groupNames.get(i), and that same
     * string is the key into childItems. The order here therefore decides which loadProducts
     * branch (the one with counter == i) fills each heading.
     */
    List<String> groupNames;
    /**
     * Maps each heading string to its rows. Each row is a map from field name to string, with
     * empty strings for fields an item does not use. HashMap, ArrayList and String all implement
     * Serializable, which is what lets a single row or a whole row list go into a Bundle through
     * putSerializable.
     */
    HashMap<String, ArrayList<HashMap<String, String >>> childItems;
    /**
     * Adapter currently attached to expandableListView. onCreateView, collapseAllGroups and
     * expandAllGroups each reassign it, every time over the same groupNames and childItems
     * objects.
     */
    HeadingListAdapter adapter;

    Switch expandSwitch; //value of this switch determines whether all or no headings will be expanded
    /**
     * Image view used as a button. Its click unchecks expandSwitch and collapses every group.
     */
    ImageView collapseAllButton;




    //collapses all groups on the list
    private void collapseAllGroups() {
        // A fresh adapter is built and set before collapsing; setting an adapter makes the list
        // rebind every row. The last constructor argument is false here and true in
        // expandAllGroups, and that is the only difference between the adapters the two helpers
        // build.
        adapter = new HeadingListAdapter(MainActivity.instance, groupNames, childItems, false, false);
        expandableListView.setAdapter(adapter);
        // Walks indices 0 to groupNames.size() - 1, which with the eight headings from
        // loadProducts is 0 to 7. Collapsing a group that is already collapsed leaves it
        // unchanged.
        for(int i = 0; i < groupNames.size(); i++) {
            expandableListView.collapseGroup(i);
        }
    }

    //expands all groups on the list
    private void expandAllGroups() {
        // Same steps as collapseAllGroups, but with true as the last adapter argument. The new
        // adapter is in place before any group is expanded.
        adapter = new HeadingListAdapter(MainActivity.instance, groupNames, childItems, false, true);
        expandableListView.setAdapter(adapter);
        // Expands each group index in turn; with eight headings that is indices 0 to 7. In this
        // class, this is the only path that opens groups, so it is what makes rows visible and
        // clickable.
        for(int i = 0; i < groupNames.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }


    /**
     * Calls the superclass onActivityCreated first, then sets the shared toolbar title through
     * the static MainActivity.toolbarTitle.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on the static MainActivity.toolbarTitle having been assigned before this callback
        // runs. Because the title is written again each time this runs, it replaces whatever title
        // another screen set earlier.
        MainActivity.toolbarTitle.setText("Stonecrest Blasting Guide");
    }


    /**
     * The first call does all the setup, and its order matters: the three views are looked up,
     * loadProducts fills groupNames and childItems, and only then is the adapter built from those
     * two collections. The anonymous listeners read the fields when they fire, not when they are
     * created, so they always see the current adapter and collections.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes setup run once per fragment instance. onCreateView can be called again for the
        // same instance, for example when it is shown again from the back stack, and the kept view
        // is then returned with its data and switch state intact.
        if(rootView == null) {
            // attachToRoot is false because the framework adds the returned view to container
            // itself.
            rootView =  inflater.inflate(R.layout.fragment_product_services, container, false);
            // The casts assume the layout declares these ids with these view types; a mismatch
            // fails with ClassCastException on the first call.
            expandableListView = (ExpandableListView)rootView.findViewById(R.id.expand_listview);
            expandSwitch = (Switch)rootView.findViewById(R.id.expandswitch);
            collapseAllButton = (ImageView)rootView.findViewById(R.id.colapseAll);

            //load initial view data
            loadProducts();

            //populate UI
            adapter = new HeadingListAdapter(MainActivity.instance, groupNames, childItems, false, false);
            // Starts with false as the last adapter argument, the same as collapseAllGroups. With
            // a new adapter every group begins collapsed, so the list opens in its collapsed
            // configuration.
            expandableListView.setAdapter(adapter);

            //event handler for selecting a child item (navigates to the detail page for the selected item)
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                // Fires for a visible row only, and in this class rows become visible only after
                // expandAllGroups. groupPosition picks the heading whose string keys childItems,
                // and childPosition indexes that heading's list. For example, groupPosition 2 and
                // childPosition 1 select the second row under the third heading, which is the map
                // built in loadProducts when counter == 2 and count == 1.
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                    // A new detail fragment is created on every row click; nothing is reused
                    // between clicks.
                    Fragment detailFragment = new ProductDetailFragment();

                    //get data based on the grouping and child positions
                    HashMap<String, String> item = childItems.get(groupNames.get(groupPosition)).get(childPosition);

                    // The row travels under the key "hashmap", so whatever reads these arguments
                    // has to use that same key.
                    Bundle bundle = new Bundle();
                    //this will pass the hashmap to the product detail fragment
                    bundle.putSerializable("hashmap", item);
                    // Arguments are attached while the fragment is still new and not yet added,
                    // which is when setArguments is expected to be called.
                    detailFragment.setArguments(bundle);

                    //navigate to product detail view
                    ((MainActivity) MainActivity.instance).showFragment(detailFragment, true, "ProductServicesDetailFragment", "ProductServicesDetailFragment");
                    // Returning false reports the click as not consumed, so ExpandableListView's
                    // own child-click handling still runs after navigation is requested.
                    return false;
                }
            });

            //event handler for selecting a group item
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                // Navigates instead of toggling: a new fragment receives the heading text and that
                // heading's whole row list. For groupPosition 0, the title is the first heading
                // and the list holds the eight maps built in the counter == 0 branch.
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    Fragment groupFragment = new ProductServicesFragment2();

                    //get data based on the grouping positions
                    ArrayList<HashMap<String, String >> item = childItems.get(groupNames.get(groupPosition));

                    // The title and the list go under the keys "title" and "list". For the
                    // software heading, the title is the full stored string, including the text
                    // after its | separator.
                    Bundle bundle = new Bundle();

                    //this will pass the group title and its items to the product immediate fragment
                    bundle.putString("title", groupNames.get(groupPosition));
                    bundle.putSerializable("list", item);
                    groupFragment.setArguments(bundle);

                    //navigate to product immediate view
                    ((MainActivity) MainActivity.instance).showFragment(groupFragment, true, "ProductServicesImmediateFragment", "ProductServicesImmediateFragment");
                    // Returning true consumes the click, so ExpandableListView does not expand or
                    // collapse the tapped group itself. Groups open only through the switch.
                    return true;
                }
            });


            //event handler for choosing whether to expand all headings or collapse all
            expandSwitch.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener() {
                // Checked expands every group and unchecked collapses every group. This also runs
                // when code changes the state with setChecked, as the collapse button does,
                // because CompoundButton notifies its listener on any real change of state.
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {

                    if(isChecked)
                        expandAllGroups();
                    else
                        collapseAllGroups();
                }
            });

            //event handler for collapse all button
            collapseAllButton.setOnClickListener(new View.OnClickListener() {
                // Unchecks the switch first and then collapses, so the switch never stays on while
                // the list is collapsed.
                @Override
                public void onClick(View v) {
                    // If the switch was checked, this call fires the switch listener, which
                    // already runs collapseAllGroups, so the call below repeats it and leaves the
                    // same state. If the switch was already unchecked, no listener fires and only
                    // the call below runs.
                    expandSwitch.setChecked(false);
                    collapseAllGroups();
                }
            });


        }

        // The same view object is returned on every call after the first.
        return rootView;
    }

    //load the data for all the products in the GUI
    private void loadProducts() {
        //group is the same as category

        //define grouping names list
        groupNames = new ArrayList<String>();

        //child linked to groups (category components)
        childItems = new HashMap<String, ArrayList<HashMap<String, String >>>();

        // Eight headings. Each heading's index is the counter value that selects its item branch
        // below, so index 0 gets the block of eight rows and index 7 the block of one. Adding,
        // removing or reordering a heading means moving the matching counter branch too; otherwise
        // the heading gets another heading's rows, or an empty list when no branch matches its
        // index.
        groupNames.add("Bulk emulsions");
        groupNames.add("Packaged explosives");
        // getString needs the fragment to be attached to a context. That holds here because
        // loadProducts is only called from onCreateView.
        groupNames.add(getString(R.string.axis_digital_initian_system));
        groupNames.add("Other initiation systems");
        // This heading string holds a short title, a | and a longer passage, and the whole string,
        // separator included, is both the childItems key and the "title" sent on a group click.
        // Headings must stay distinct: a repeated heading would make the later childItems.put
        // replace the earlier list, and both positions would then show the same rows.
        groupNames.add("Software solutions|Stonecrest offers integrated software solutions to perform successful blasts, from the planning and design phase, right through to the end-users, where mine management can make decisions in real time through our cloud-hosted solutions.\n\nStonecrest’s software applications integrate with one another to logically and easily transfer data needed for the next step in the Drill and Blast process. Not only does Stonecrest supply the software, but Stonecrest also supplies the XPLOLOGTM Logger hardware required to log data while performing drilling, priming, charging and stemming tasks on the block.");
        groupNames.add("Equipment and vehicles");
        groupNames.add("Technical services");
        groupNames.add("Used oil services");


        // Reassigned to a new list at the start of each counter pass, so each heading gets its own
        // list object.
        ArrayList<HashMap<String, String >> childLists;

        //populate the items for each collapsible group
        for(int counter = 0; counter < groupNames.size(); counter++){

            //child items for a group
            childLists = new ArrayList<HashMap<String, String >>();

            //populate the item children you have for each fixed heading (group)
            if(counter == 0){
                // The first heading gets eight rows. On each pass, count selects exactly one of
                // the eight if-blocks to fill the map, so the loop bound has to equal the number
                // of blocks; any extra pass would add an empty map.
                for (int count = 0; count < 8; count++) {
                    // A new map is created for every row, so rows never share a map. The order of
                    // the puts has no effect because values are looked up by key.
                    HashMap<String, String> mycontent = new HashMap<String, String>();

                    if(count == 0){
                        mycontent.put("heading", getString(R.string.innovex100));
                        // Stored as an android.resource URI string rather than as the int id, so
                        // every value in the row stays a String.
                        mycontent.put("image", getResourceUri(R.drawable.innovex_100));
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", getString(R.string.hef_100_description_string));
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        // Table labels are separated by commas, and the matching values in
                        // tablerightkeys are separated by |, in the same order. Here there are
                        // five labels and five values, so the first label pairs with the first
                        // value, and so on. The values contain commas themselves, so splitting
                        // them on commas would break the pairing.
                        mycontent.put("tableleftkeys", "Minimum initiation,VOD,Critical diameter,Sensitisation,Water resistance");
                        mycontent.put("tablerightkeys", "150 g booster-sensitive when sensitised for holes having a diameter of \t \t \t127 mm and less. Holes with a diameter larger than 127 mm and a depth greater than 6 m require a 400 g booster|3500 – 5500 m/s, dependent on hole and rock characteristics|64 mm|The emulsion can be sensitised to densities between 0.95 – 1.25 g/cm|Excellent");
                        mycontent.put("packaging", "INNOVEX\u2122100 is transported and stored as bulk product class 5.1, UN number 3375, oxidizing material");
                        mycontent.put("packagingimg", "");
                        mycontent.put("length", "");
                        // The link text comes from a string resource here, while some later rows
                        // write the address inline.
                        mycontent.put("url", getString(R.string.hef_100_url_string));
                    }

                    if(count == 1){
                        mycontent.put("heading", getString(R.string.innovex100c));
                        mycontent.put("image", getResourceUri(R.drawable.innovex_100c));
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", getString(R.string.innovex_100c_description_string));
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "Minimum initiation,VOD,Critical diameter,Sensitisation,Water resistance");
                        // Five | separated values for five labels again. If a value's text ever
                        // contained a |, it would split into two values and shift every later
                        // value out of line with its label.
                        mycontent.put("tablerightkeys", "150 g booster-sensitive when sensitised for holes having a diameter of 127 mm and less. Holes with diameter larger than 127 mm and depth greater than 6 m require a 400 g booster|3500 – 5500 m/s, dependent on hole and rock characteristics|64 mm|The emulsion can be sensitised to densities between 0.95 – 1.25 g/cm³ using the recommended sensitising agent|Excellent");
                        // The same packaging sentence as the first row, held as a separate
                        // literal, so editing one leaves the other unchanged.
                        mycontent.put("packaging", "INNOVEX\u2122100 is transported and stored as bulk product class 5.1, UN number 3375, oxidizing material");
                        mycontent.put("packagingimg", "");
                        mycontent.put("length", "");
                        mycontent.put("url", getString(R.string.innovex_100_c_link_url_string));
                    }

                    if(count == 2){

                        mycontent.put("heading", getString(R.string.innovex204));
                        mycontent.put("image", getResourceUri(R.drawable.innovex_100c));
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", getString(R.string.hef_204_description_string));
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        // From this row through the sixth row of this group, the table uses this
                        // five-label list starting with viscosity instead of the initiation-first
                        // list above.
                        mycontent.put("tableleftkeys", "Viscosity,Density when sensitised,VOD,Critical diameter,Minimum initiation");
                        // Five values for five labels. The ranges use hyphens and dashes, which
                        // never act as separators; only | splits the values.
                        mycontent.put("tablerightkeys", "25 000-35 000 cP|1.15 g/cm3 dependent on hole depth.|3000-4800 m/s dependent on hole and rock characteristics.|120 mm|400 g booster");
                        mycontent.put("packaging", "Bulk distribution.");
                        mycontent.put("packagingimg", "");
                        mycontent.put("length", "");
                        mycontent.put("url", getString(R.string.hef_204_url_string));
                    }
                    if(count == 3){
                        mycontent.put("heading", getString(R.string.innovex205));
                        mycontent.put("image", getResourceUri(R.drawable.hef_205_r));
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", getString(R.string.hef_205_description_string));
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "Viscosity,Density when sensitised,VOD,Critical diameter,Minimum initiation");
                        // The value string is identical to the previous row's, but the two rows
                        // are separate literals and are edited independently.
                        mycontent.put("tablerightkeys", "25 000-35 000 cP|1.15 g/cm3 dependent on hole depth.|3000-4800 m/s dependent on hole and rock characteristics.|120 mm|400 g booster");
                        mycontent.put("packaging", "Bulk distribution.");
                        mycontent.put("packagingimg", "");
                        mycontent.put("length", "");
                        mycontent.put("url", getString(R.string.hef_205_url_string));
                    }
                    if(count == 4){
                        mycontent.put("heading", getString(R.string.innovex206));
                        mycontent.put("image", getResourceUri(R.drawable.hef_206_r));
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", getString(R.string.hef_206_description_string));
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "Viscosity,Density when sensitised,VOD,Critical diameter,Minimum initiation");
                        // Only the speed range differs from the previous two rows' values; the
                        // other four values are the same.
                        mycontent.put("tablerightkeys", "25 000-35 000 cP|1.15 g/cm3 dependent on hole depth.|3500-5000 m/s dependent on hole and rock characteristics.|120 mm|400 g booster");
                        mycontent.put("packaging", "Bulk distribution.");
                        mycontent.put("packagingimg", "");
                        mycontent.put("length", "");
                        mycontent.put("url", getString(R.string.hef_206_url_string));
                    }
                    if(count == 5){
                        //innovex 207
                        mycontent.put("heading", "INNOVEX ™ 207");
                        mycontent.put("image", getResourceUri(R.drawable.innovex_207));
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", getString(R.string.hef_207_description_string));
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "Viscosity,Density when sensitised,VOD,Critical diameter,Minimum initiation");
                        mycontent.put("tablerightkeys", "25 000-35 000 cP|1.15 g/cm3 dependent on hole depth.|3500-5000 m/s dependent on hole and rock characteristics.|120 mm|400 g booster");
                        mycontent.put("packaging", "Bulk distribution.");
                        mycontent.put("packagingimg", "");
                        mycontent.put("length", "");
                        mycontent.put("url", getString(R.string.hef_207_url_string));
                    }
                    if(count == 6){
                        //innovex ug
                        mycontent.put("heading", "INNOVEX\u2122 UG");
                        mycontent.put("image", getResourceUri(R.drawable.innovex_ug));
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", getString(R.string.innovex_ug_description_string));
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        // Four labels and four values here, one fewer than the rows above; labels
                        // and values still pair by position.
                        mycontent.put("tableleftkeys", "Minimum initiation,VOD,Critical diameter,Sensitisation");
                        mycontent.put("tablerightkeys", "12 g booster sensitive|2500-4000 m/s dependent on hole and rock characteristics for underground operation|32 mm|The emulsion can be sensitised to achieve a blasting density between 0.9g/cm3 and 1.20g/cm3 depending on low or high energy requirements");
                        mycontent.put("packaging", "This emulsion is transported and stored as a bulk product.");
                        mycontent.put("packagingimg", "");
                        mycontent.put("length", "");
                        mycontent.put("url", getString(R.string.innovex_ug_link_url_string));
                    }
                    // pgan
                    if(count == 7){
                        mycontent.put("heading", "PGAN");
                        mycontent.put("image", getResourceUri(R.drawable.pgan_plant));
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", getString(R.string.pgan_description_string));
                        mycontent.put("featuresheading","");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        // Five labels and five values. Values that begin with comparison signs or
                        // end in percent signs are kept as plain text.
                        mycontent.put("tableleftkeys", "Ammonium nitrate content,Bulk density,Moisture content,Oil absorption,Particle size (1 mm-3 mm)*");
                        mycontent.put("tablerightkeys", ">99.5%|0.76 – 0.80 g/cm3|< 0.20%|> 6.0%|>95%");
                        mycontent.put("packaging", "PGAN is transported and stored in the following formats, depending on user application: Bulk; semi-bulk bags; 25 kg and 50 kg bags");
                        mycontent.put("packagingimg", "");
                        mycontent.put("length", "");
                        mycontent.put("url", getString(R.string.pgan_url_string));

                    }

                    // The map is added after the if-blocks, so exactly one map joins the list on
                    // each pass, in count order. A row's position in this list is the
                    // childPosition that a later row click uses to find it.
                    childLists.add(mycontent);
                }
            }



            //PACKAGED EXPLOSIVES
            if(counter == 1){
                //set data
                for (int count = 0; count < 4; count++) {
                    // New map per pass, filled by the one if-block whose count matches, just as in
                    // the first group.
                    HashMap<String, String> mycontent = new HashMap<String, String>();

                    //innofex
                    if(count == 0){

                        mycontent.put("heading", getString(R.string.innofex));
                        mycontent.put("image", getResourceUri(R.drawable.innofex));
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", getString(R.string.innofex_description_string));
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        // Seven labels and seven values, the last two being the plain numbers 100
                        // and 100. The first value contains commas but stays a single value,
                        // because values split only on |.
                        mycontent.put("tableleftkeys", "Initiation,Bulk density,Blow-loaded density,VOD,Water resistance,Relative weight strength*,Relative bulk strength*");
                        mycontent.put("tablerightkeys", "Pneumatically loaded INNOFEX\u2122 can be initiated with a high strength detonator, INNOPAK\u2122 cartridge, or a suitable booster|0.82 g/cm3|0.95-1.05 g/cm3|3000-4200 m/s depending on hole diameter|not resistant to water|100|100");
                        mycontent.put("packaging", "25 kg in clear LDPE liner packed in a white poly-woven outer bag");
                        mycontent.put("packagingimg", "");
                        mycontent.put("length", "");
                        mycontent.put("url", getString(R.string.innofex_url_string));

                    }
                    //innopak plus
                    if(count == 1){


                        mycontent.put("heading", getString(R.string.innopakplus));
                        mycontent.put("image", getResourceUri(R.drawable.innopak_plus));
                        mycontent.put("buttontext", "");
                        // The same description resource is used by this row and the next two, so
                        // changing that string changes all three rows.
                        mycontent.put("desc", getString(R.string.megamite_description_string));
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts","");
                        // Three labels and three values, paired by position.
                        mycontent.put("tableleftkeys", "Nominal density,VOD,Gap sensitivity");
                        mycontent.put("tablerightkeys", "1.14 ± 0.06 g/ml|3500 – 5000 m/s dependent on hole and rock characteristics|Contact required for propagation");
                        mycontent.put("packaging", "Cartridges are packed in boxes with a 25 kg mass (without tamping).");
                        mycontent.put("packagingimg","");
                        mycontent.put("length", "");
                        mycontent.put("url", getString(R.string.innopak_plus_string));

                    }
                    //innopak super
                    if(count == 2){


                        mycontent.put("heading", getString(R.string.innopaksuper));
                        mycontent.put("image", getResourceUri(R.drawable.innopak_super));
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", getString(R.string.megamite_description_string));
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "Nominal density,VOD,Gap sensitivity");
                        mycontent.put("tablerightkeys", "1.14 ± 0.06 g/ml|3500 – 5000 m/s dependent on hole and rock characteristics|Contact required for propagation");
                        mycontent.put("packaging", "Cartridges are packed in boxes with a 25 kg mass (without tamping).");
                        mycontent.put("packagingimg","");
                        mycontent.put("length", "");
                        mycontent.put("url", getString(R.string.innopak_super_url_string));


                    }
                    //innopak super plus
                    if(count == 3){


                        mycontent.put("heading", getString(R.string.innopakplussuper));
                        mycontent.put("image", getResourceUri(R.drawable.innopak_super_plus));
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", getString(R.string.megamite_description_string));
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        // The same five viscosity labels and the same value string as the third
                        // row of the first group.
                        mycontent.put("tableleftkeys", "Viscosity,Density when sensitised,VOD,Critical diameter,Minimum initiation");
                        mycontent.put("tablerightkeys", "25 000-35 000 cP|1.15 g/cm3 dependent on hole depth.|3000-4800 m/s dependent on hole and rock characteristics.|120 mm|400 g booster");
                        mycontent.put("packaging", "Bulk distribution.");
                        mycontent.put("length", "");
                        mycontent.put("packagingimg","");
                        mycontent.put("url", getString(R.string.innopak_super_plus_url_string));

                    }



                    // One map per pass, four passes, so this heading ends up with four rows in
                    // count order.
                    childLists.add(mycontent);
                }
            }

            //AXIS GII DIGITAL INITIATION SYSTEM
            if(counter == 2){
                //set data
                for (int count = 0; count < 2; count++) {
                    // New map for each of the two passes. Each pass matches exactly one of the two
                    // if-blocks.
                    HashMap<String, String> mycontent = new HashMap<String, String>();

                    if(count == 0){
                        mycontent.put("heading", getString(R.string.axisgll));
                        mycontent.put("image", getResourceUri(R.drawable.gii_detonator_detail));
                        mycontent.put("buttontext", "");
                        // The description is written inline. The \n\n pair puts a blank line
                        // between its two paragraphs.
                        mycontent.put("desc", "A robust, safe and easy-to-use electronic detonator system, the AXXIS GII Digital Initiation System is based on thepassive logging of detonators, with centralised remote control of the blasting process.\n\nThe AXXIS GII Digital Initiation System holds the world record for themost detonators fired in a single blast, and is designed for all blasting environments.");
                        mycontent.put("featuresheading", "SYSTEM FEATURES:");
                        // Unlike the emulsion rows, this row fills a features heading and a |
                        // separated list of seven entries and leaves the table keys empty. Entries
                        // contain colons and commas, so | is the only character that divides them.
                        mycontent.put("features", "BLASTMAPTM III compatible for complex timing designs|Devices: Loggers, blast boxes, and line testers|Safety: Dual capacitors, passive logging, and inherently safe testing|Timing: Programmable to 15 sec in 1 ms intervals|Accuracy: COV = 0.01%|Aluminium or copper alloy detonator shells|Robust downline copper or steel core cable for tough mining conditions");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        // relatedproducts holds a single name here, while in the software rows it
                        // holds a comma-separated pair of names.
                        mycontent.put("relatedproducts", "BLASTMAP™ III");
                        mycontent.put("tableleftkeys", "");
                        mycontent.put("tablerightkeys", "");
                        mycontent.put("packaging", "");
                        mycontent.put("length", "");
                        mycontent.put("packagingimg", "");
                        mycontent.put("url", "http://www.stonecrest.example/products/electronic-detonators/surface");

                    }
                    if(count == 1){
                        mycontent.put("heading", getString(R.string.axisugcentralisedblastingsystem));
                        mycontent.put("image", getResourceUri(R.drawable.blasting_box));
                        mycontent.put("buttontext", "");
                        // Empty description. This row carries its content in its two feature
                        // lists: four entries under the first heading and seven under the second.
                        mycontent.put("desc", "");
                        mycontent.put("featuresheading", "SYSTEM FEATURES:");
                        mycontent.put("features", "Wired or Wi-Fi communication|Local and remote real-time monitoring|Used with AXXIS GII electronic detonator|Safe, reliable and easy to use");
                        mycontent.put("subfeatureheading", "DESIGN FEATURES:");
                        mycontent.put("subfeatures", "Initiate up to 500 electronic detonators per blast box with a maximum of 10 000|Allows for initiation of non-electrics|Unique security key feature to prevent unauthorised access|Central point for blasting|Easy-to-use graphical interface|System is modular in design|Units are housed in IP65 enclosures");
                        mycontent.put("morefeaturesheading","");
                        mycontent.put("morefeatures","");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "");
                        mycontent.put("tablerightkeys", "");
                        mycontent.put("packaging", "");
                        mycontent.put("length", "");
                        mycontent.put("packagingimg", "");
                        mycontent.put("url", "http://www.stonecrest.example/products/electronic-detonators/underground");

                    }


                    childLists.add(mycontent);
                }
            }

            //OTHER INITIATION SYSTEMS
            if(counter == 3){
                //set data
                for (int count = 0; count < 6; count++) {
                    // New map for each of the six passes.
                    HashMap<String, String> mycontent = new HashMap<String, String>();

                    if(count == 0){
                        mycontent.put("heading", getString(R.string.other_initiation_systems_megadet_lp_string));
                        mycontent.put("image", getResourceUri(R.drawable.viperdet_lp_detail));
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", getString(R.string.other_initiation_systems_megadet_lp_description_string));
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "Detonator strength,Shock tube,Shock tube strength,Delay timing,Connector");
                        mycontent.put("tablerightkeys", "No. 8|Green colour, double extruded polyethylene|Resistant to abrasion and fully functional in hot and cold temperatures|Twenty different delay periods with no overlapping between adjacent delay numbers|J-hook");
                        // The packaging text and the length text are shared string resources, used
                        // by this row and most of the rows after it in this group. The first two
                        // rows also point at the same table drawable.
                        mycontent.put("packaging", getString(R.string.other_initiation_system_packaging_unit));
                        mycontent.put("length", getString(R.string.other_initiation_system_packaging_other_length));
                        // packagingimg is either an android.resource URI, when a table picture
                        // exists, or an empty string otherwise.
                        mycontent.put("packagingimg", getResourceUri(R.drawable.viperdet_lp_table));
                        mycontent.put("url", getString(R.string.axxis_detonator_url_string));

                    }

                    if(count == 1){
                        mycontent.put("heading", getString(R.string.other_initiation_systems_megadet_ms_surface_string));
                        mycontent.put("image", getResourceUri(R.drawable.viperdet_ms_detail));
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", getString(R.string.other_initiation_systems_megadet_ms_surface_description_string));
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        // The same five labels and five values as the previous row.
                        mycontent.put("tableleftkeys", "Detonator strength,Shock tube,Shock tube strength,Delay timing,Connector");
                        mycontent.put("tablerightkeys", "No. 8|Green colour, double extruded polyethylene|Resistant to abrasion and fully functional in hot and cold temperatures|Twenty different delay periods with no overlapping between adjacent delay numbers|J-hook");
                        mycontent.put("packaging", getString(R.string.other_initiation_system_packaging_unit));
                        mycontent.put("length", getString(R.string.other_initiation_system_packaging_other_length));
                        mycontent.put("packagingimg", getResourceUri(R.drawable.viperdet_lp_table));
                        mycontent.put("url", getString(R.string.other_initiation_systems_megadet_ms_surface_url_string));
                    }

                    if(count == 2){
                        //downhole
                        mycontent.put("heading", getString(R.string.other_initiation_systems_megadet_ms_down_hole_string));
                        mycontent.put("image", getResourceUri(R.drawable.viperdet_ms_down_hole_detail));
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", getString(R.string.other_initiation_systems_megadet_ms_down_hole_description_string));
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "Detonator strength,Shock tube,Water resistance");
                        // Three labels and three values. The delay timings are part of the third
                        // value's text because there is no separate label for them.
                        mycontent.put("tablerightkeys", "No. 8|Double extruded polyethylene exterior over surlyn inner with a min 19 kg tensile strength|Will function reliably in wet deep hole conditions Delay timing – two different delay timings (350 ms, 500 ms)");
                        mycontent.put("packaging", getString(R.string.other_initiation_system_packaging_unit));
                        mycontent.put("length", getString(R.string.other_initiation_system_packaging_other_length));
                        mycontent.put("packagingimg", getResourceUri(R.drawable.viperdet_ms_downhole_table));
                        mycontent.put("url", getString(R.string.other_initiation_systems_megadet_ms_down_hole_url_string));

                    }

                    if(count == 3){
                        //megadet sd
                        mycontent.put("heading", getString(R.string.other_initiation_systems_megadet_sd_string));
                        mycontent.put("image", getResourceUri(R.drawable.viperdet_sd_detail));
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", getString(R.string.other_initiation_systems_megadet_sd_description_string));
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "Detonator strength,Shock tube,Water resistance,Delay timing");
                        // Four values for four labels. The connector note sits inside the last
                        // value, after the delay timings.
                        mycontent.put("tablerightkeys", "Low strength No. 3 surface detonator, No. 8 in-hole detonator|Extruded polyethylene exterior over surlyn inner with min 19 kg tensile strength|Will function underwater if tube not damaged|Two different delay timings (out hole 200 ms, in hole 3800 ms) Connector – T-clip ratchet connector");
                        mycontent.put("packaging", getString(R.string.other_initiation_system_packaging_unit));
                        mycontent.put("length", getString(R.string.other_initiation_system_packaging_other_length));
                        mycontent.put("packagingimg", getResourceUri(R.drawable.viperdet_sd_table));
                        mycontent.put("url", getString(R.string.other_initiation_systems_megadet_sd_url_string));
                    }

                    if(count == 4){
                        //viper boosters
                        mycontent.put("heading", getString(R.string.other_initiation_systems_viper_boosters_string));
                        mycontent.put("image", getResourceUri(R.drawable.viper_boosters_detail));
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", getString(R.string.other_initiation_systems_viper_boosters_description_string));
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "Appearance,Cap well and cord tunnel,Velocity of detonation,Sensitivity,Water resistance");
                        mycontent.put("tablerightkeys", "Smooth and clean, with both ends covered|Smooth and straight with no distortion or blockage|Minimum 8 000 m/s Cast density – minimum 1.8 g/cm3|Reliable initiation by standard detonator or 3.6 g/m detonating cord|Retains sensitivity after being immersed in water at 100 PSI");
                        // This row has no packaging or length text, only a table image.
                        mycontent.put("packaging", "");
                        mycontent.put("length", "");
                        mycontent.put("packagingimg", getResourceUri(R.drawable.viper_boosters_table));
                        mycontent.put("url", getString(R.string.other_initiation_systems_viper_boosters_url_string));

                    }

                    if(count == 5){
                        //viendet trunkline
                        mycontent.put("heading", getString(R.string.other_initiation_systems_viendet_trunkline_string));
                        mycontent.put("image", getResourceUri(R.drawable.viperdet_trunkline_detail));
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", getString(R.string.other_initiation_systems_viendet_trunkline_description_string));
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "Detonator strength,Shock tube,Delay timing");
                        // Three labels and three values. The last value also carries the connector
                        // note, since there is no connector label.
                        mycontent.put("tablerightkeys", "No. 3 Detonator shell – aluminium alloy|Double extruded, green in colour Shock tube strength – resistant to abrasion and fully functional in hot and cold temperatures|Nominal delay timing of 17 ms, 25 ms, 42 ms, and 67 ms Connector – colour coded to identify respective delay timing");
                        mycontent.put("packaging", getString(R.string.other_initiation_system_packaging_unit));
                        mycontent.put("length", getString(R.string.other_initiation_system_packaging_other_length));
                        mycontent.put("packagingimg", getResourceUri(R.drawable.viperdet_trunkline_table));
                        mycontent.put("url", getString(R.string.other_initiation_systems_viendet_trunkline_url_string));

                    }
                    childLists.add(mycontent);
                }
            }

            //SOFTWARE SOLUTIONS
            if(counter == 4){
                //set data
                for (int count = 0; count < 3; count++) {
                    // New map for each of the three passes.
                    HashMap<String, String> mycontent = new HashMap<String, String>();

                    if(count == 0){
                        //blastmap III
                        mycontent.put("heading", getString(R.string.blastmapIII));
                        // Empty image string: the software rows have no picture, unlike the rows
                        // built with getResourceUri.
                        mycontent.put("image", "");
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", "BLASTMAP\u2122 III, a powerful and modern blast planning and design software application created for the mining industry, allows mines to design blasts from hole layouts to charge quantities, deck charging, blast timing delay, and much more.");
                        mycontent.put("featuresheading", "Features:");
                        // Ten | separated entries. Commas inside an entry, such as in the entry
                        // about the database, do not split it.
                        mycontent.put("features", "Blast design software for complex blasting|Multi-deck multi-seam design capability|3-D visualisation capability|Import wizards for easy import of data from CSV or XLSX files|CSV export for third party applications such as AXXIS timing and drill navigation|Database for rock types, explosives, initiation systems and costs|Powerful timing tools for electronic detonators|Import/export data to XPLOLOG\u2122 drill and blast monitoring software|Robust modelling of vibration, fragmentation and fly rock risk|Customisable design reports");
                        mycontent.put("subfeatureheading", "Recommended hardware requirements");
                        // Four hardware lines, each written as label: value and separated by |.
                        mycontent.put("subfeatures", "RAM: 8 Gb|Disk space: 500 Mb|Processor: Core i7 2.00 GHz|Operating system type: 64 bit");
                        mycontent.put("morefeaturesheading", "Software requirements");
                        mycontent.put("morefeatures", "Operating system: Windows 7(sp2), Windows 8, Windows 10|Microsoft .Net Framework 4.5.2");
                        // Two names separated by a comma, so a name containing a comma would split
                        // into two names.
                        mycontent.put("relatedproducts", "XPOLOG\u2122,AXXIS\u2122 digital initiation systems");
                        mycontent.put("tableleftkeys", "");
                        mycontent.put("tablerightkeys", "");
                        mycontent.put("packaging", "");
                        mycontent.put("length", "");
                        mycontent.put("packagingimg", "");
                        mycontent.put("url", "http://www.stonecrest.example/products/software/send/8-software/190-blastmap-iii-2");
                    }

                    if(count == 1){
                        mycontent.put("heading", getString(R.string.xplolog));
                        mycontent.put("image", "");
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", "Stonecrest knows how important it is to gather blasting information in the field so that management can refer to real-time data to make informed decisions about blast preparation quality and blast outcomes.\n\nOur XPLOLOG\u2122 platform integrates with BLASTMAP\u2122 III software, allowing users to view, edit and sync planned and actual data captured to a cloud database. This integration of data allows customers to use the powerful blasting simulation and prediction modules in BLASTMAP\u2122 III to further analyse and improve blast outcomes.\n\nThe availability of real-time data over local networks (GSM/Wi-Fi) means that the process can be monitored remotely and dipping, priming, charging and stemming procedures can be efficiently coordinated. This technology digitises the pre-blast process, reducing human error, increasing efficiency, and ensuring reliable results.");
                        mycontent.put("featuresheading", "Application features:");
                        // Eight | entries. The eighth continues over several lines joined with \n
                        // inside that single entry, so its sub-points stay part of it rather than
                        // becoming separate entries. The + joins are constant strings and are
                        // combined into one literal at compile time.
                        mycontent.put("features", "Import design data from any blast design software|Graphical representation of hole positions, hole status and pre-blast progress|Recording of dipping, priming, charging, top up and stemming data|Supports multiple deck patterns|Tolerance and max/min limit checks|Alerts when a user inputs values that are out of tolerance|Real-time syncing to a cloud-hosted database over GSM or Wi-Fi|Website dashboard (Reporter)\n" +
                                "o Real-time view of actual block progress\n" +
                                "o Graphical view of the block, highlighting dipping, priming, charging, top up, stemming and alerts progress\n" +
                                "oTolerance checking, e.g. overcharged holes");
                        mycontent.put("subfeatureheading", "Website dashboard (Reporter) features:");
                        // The same three sub-points as the tail of the features value, here as
                        // three separate | entries.
                        mycontent.put("subfeatures", "Real-time view of actual block progress|Graphical view of the block, highlighting dipping, priming, charging, top up, stemming and alerts progress|Tolerance checking, e.g. overcharged holes");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "BLASTMAP\u2122 III,AXXIS\u2122 digital initiation systems");
                        mycontent.put("tableleftkeys", "");
                        mycontent.put("tablerightkeys", "");
                        mycontent.put("packaging", "");
                        mycontent.put("length", "");
                        mycontent.put("packagingimg", "");
                        mycontent.put("url","http://www.stonecrest.example/products/software/send/8-software/130-xplolog-surface" );
                    }

                    if(count == 2){
                        //blasting guide
                        mycontent.put("heading", "BLASTING GUIDE");
                        mycontent.put("image", "");
                        mycontent.put("buttontext", "");
                        // A single \n gives one line break, not the blank line that \n\n gives in
                        // other descriptions.
                        mycontent.put("desc", "The Stonecrest Blasting Guide app enables entry level to experienced explosive engineering professionals the ability to calculate blast designs on their Android smartphones. \nThis platform enables explosives engineers to quickly verify blast design outputs and to make quick decisions when required on the block or in the office.");
                        mycontent.put("featuresheading", "Application features:");
                        mycontent.put("features", "Blast design calculator|Blast equations|Prediction calculators for vibration and blasted rock distance|Metric or imperial unit measurements|Rules of thumb and environmental guidelines|Table of common rock properties|Glossary of blasting terminology|Stonecrest Products and Services catalogue|Contact directory for local and international Stonecrest representatives");
                        mycontent.put("subfeatureheading","");
                        mycontent.put("subfeatures","");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "");
                        mycontent.put("tablerightkeys", "");
                        mycontent.put("packaging", "");
                        mycontent.put("length", "");
                        mycontent.put("packagingimg", "");
                        // Empty url here. Several later rows also use an empty url, so the value
                        // is either an address or an empty string.
                        mycontent.put("url","");
                    }



                    childLists.add(mycontent);
                }
            }


            //EQUIPMENT AND VEHICLES
            if(counter == 5){
                //set data
                for (int count = 0; count < 4; count++) {
                    // New map for each of the four passes.
                    HashMap<String, String> mycontent = new HashMap<String, String>();

                    if(count == 0){
                        mycontent.put("heading", "Underground Pump Technology");
                        // desc is put before image here. Put order has no effect on the map.
                        mycontent.put("desc", "");
                        mycontent.put("image", "");
                        mycontent.put("buttontext", "");
                        mycontent.put("featuresheading", "Product features:");
                        // Nine | separated entries. Dashes and hyphens inside an entry do not
                        // split it.
                        mycontent.put("features", "Low capital outlay|Low maintenance requirements|High flow rate|Double mobile pump configuration|Increased reliability and reduced down time|Intelligent pump control and data recording system|Fully ROPS and FOPS certified vehicle|2 man lifting basket or compact charging platform|ICR – Intelligent control and reporting");
                        mycontent.put("subfeatureheading", "Pump safety features:");
                        // Four | entries. The first holds two sub-points after \n line breaks
                        // inside that same entry.
                        mycontent.put("subfeatures", "Intrinsically safe pump technology\no Safe in instances of dry running\no Safe in instances of deadheading|Pressure bursting disk|Fail-safe control system|Charging lance flushing system");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "Emulsion tank capacity,Sensitiser tank capacity,Water tank capacity,Pumping rate,Drive system,Max hose length,Compatible emulsions");
                        // Seven values for the seven labels above. The hose value contains a comma
                        // but stays one value, because values split only on |.
                        mycontent.put("tablerightkeys", "750 kg to 3 000 kg|100L|200L|45 kg/min|Hydraulic|15 m (No hose lube), 30 m (With hose lube)|INNOVEX\u2122 UG Emulsions");
                        mycontent.put("packaging", "");
                        mycontent.put("length", "");
                        mycontent.put("packagingimg","");
                        mycontent.put("url","");
                    }

                    if(count == 1){
                        mycontent.put("heading", "MMUs (Mobile Manufacturing Units)");
                        mycontent.put("image", "");
                        mycontent.put("buttontext", "");
                        // Three paragraphs separated by \n\n. Brackets and commas inside the text
                        // have no special meaning.
                        mycontent.put("desc", "Stonecrest provides a full range of locally manufactured Mobile Manufacturing Units (MMUs) which cater for all surface mining and quarrying applications. Stonecrest’s MMUs are capable of pumping and auguring the full range of Stonecrest’s bulk explosives.\n\nAll MMUs are designed to operate in the demanding environments encountered during normal mining operations. Design parameters include all necessary safety control systems, as well as ease of operation, maintenance, and reliability.\n\nStonecrest’s MMUs are SABS approved and meet all transportation of hazardous goods legislation [European Agreement concerning the International Carriage of Dangerous Goods by Road (ADR)].");
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "");
                        mycontent.put("packaging", "");
                        mycontent.put("length", "");
                        mycontent.put("packagingimg","");
                        mycontent.put("url","");
                    }

                    if(count == 2){
                        mycontent.put("heading", "Stemming truck");
                        mycontent.put("image", "");
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", "Stonecrest provides a stemming plant fitted on a Iveco 380 T42 WH 6x6 cab chassis or chassis specified by the client. The stemming truck is capable of delivering 15 to 18 cubic metres of crush aggregate. All stemming trucks are designed to operate in demanding environments encountered during normal mining operations. Design parametersto include all necessary safety control systems, as well as ease of operation, maintenance, and reliability. Stonecrest’s stemming trucks are SABS approved.");
                        mycontent.put("featuresheading", "Product features:");
                        // Nine | entries. Inch figures appear in parentheses inside entries and
                        // are not separate values.
                        mycontent.put("features", "600 mm (23.6 in) wide positive drive conveyor|Custom-length placing conveyor to reach either side of truck for stemming|In-cab control system identical to Stonecrest bulk MMUs to control belts and positioning, on/off and amount of stemming to be discharged|Joystick control of the placing conveyor, inside or outside mounted|Water spray system to control dust|A metering system that can determine how much stemming to put in the hole on a meter basis|Zero waste of aggregate|Four emergency stops located around vehicle|Camera system on discharge conveyor and truck rear for positioning and monitoring");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "");
                        mycontent.put("packaging", "");
                        mycontent.put("length", "");
                        mycontent.put("packagingimg","");
                        mycontent.put("url","http://www.stonecrest.example/equipment/send/3-equipment/14-stemming-trucks");
                    }

                    if(count == 3){
                        mycontent.put("heading", "Bulk technical support vehicle");
                        mycontent.put("image", "");
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", "Stonecrest provides a technical support vehicle, fitted on a 4.2 l 4x4 Toyota land cruiser. The support vehicle is also retrofitted with roll over protection systems (ROPs) and the necessary requirements to operate on all surface mining operations. The technical support vehicle is fully equipped to provide full technical monitoring capabilities to enable client operations to optimise their blasting.");
                        mycontent.put("featuresheading", "Product features:");
                        // Nine | entries. Measurements with commas and parentheses stay inside
                        // their entry.
                        mycontent.put("features", "Provides an on-bench full technical service |Borehole caliper to measure hole diameters from 127 mm (5 in) up to 350 mm (13.8 in) at a depth of 40 m (131 ft)|VOD (Velocity of Detonation) recorders|Seismographs|3-D face profiling equipment|High-speed video-photography camera|Emulsion and ANFO testing kits|Bench scale for truck calibration and auditing|Reactive ground testing technology");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "");
                        mycontent.put("packaging", "");
                        mycontent.put("length", "");
                        mycontent.put("packagingimg","");
                        mycontent.put("url","http://www.stonecrest.example/equipment/send/3-equipment/18-bulk-technical-support-vehicle");
                    }



                    childLists.add(mycontent);
                }
            }

            //TECHNICAL SERVICES
            if(counter == 6){
                //set data
                for (int count = 0; count < 5; count++) {
                    // New map for each of the five passes.
                    HashMap<String, String> mycontent = new HashMap<String, String>();

                    if(count == 0){
                        mycontent.put("heading", "Down the Hole (DTH)");
                        mycontent.put("image", "");
                        mycontent.put("buttontext", "");
                        // This row and the next three carry only a heading and a description;
                        // every other field they put is an empty string. The \n\n pairs separate
                        // the paragraphs.
                        mycontent.put("desc", "Stonecrest’s DTH service delivers INNOVEX\u2122, our high-quality, reliable bulk emulsion explosives, to blast holes, using our Mobile Manufacturing Units (MMUs).\n\nWe ensure fit-for-purpose products are pumped to achieve improved and consistent fragmentation.\n\nCustomers may also use Stonecrest’s extensive range of initiating systems and our market-leadingAXXIS\u2122electronic detonation system. Blast quality can be further enhanced by using Stonecrest’s BLASTMAP\u2122 III software.");
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "");
                        mycontent.put("packaging", "");
                        mycontent.put("length", "");
                        mycontent.put("packagingimg","");
                        mycontent.put("url","");
                    }

                    if(count == 1){
                        mycontent.put("heading", "Prime, Load, Tie, and Shoot (PLTS)");
                        mycontent.put("image", "");
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", "Stonecrest’s PLTS service is designed for customers who require Stonecrest’s team to perform a full blasting service. This service ensures that skilled resources are available to the customer to achieve the best blasting results. This service option is ideal for companies whose core business is not blast planning and execution. Stonecrest takes on the responsibility for the full operation, safety, and management of the blasting service.");
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "");
                        mycontent.put("packaging", "");
                        mycontent.put("length", "");
                        mycontent.put("packagingimg","");
                        mycontent.put("url","");
                    }

                    if(count == 2){
                        mycontent.put("heading", "Rock on Ground (ROG)");
                        mycontent.put("image", "");
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", "In this comprehensive service to the customer, Stonecrest takes full responsibility from blast design to analysing fragmented rock (excluding drilling), allowing the customer to outsource this function, with value being measured onfragmentation quality and volume of broken rock.\n\nWe provide the materials, equipment and skilled staff required to deliver cost-effective and quality blasting, allowingcustomers to focus on their core business.");
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "");
                        mycontent.put("packaging", "");
                        mycontent.put("length", "");
                        mycontent.put("packagingimg","");
                        mycontent.put("url","");
                    }

                    if(count == 3){
                        mycontent.put("heading", "Mine to Mill (M2M)");
                        mycontent.put("image", "");
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", "Stonecrest’s exclusive M2M service offering delivers the full range of benefits across the mining value chain. Blast designs can be optimised to achieve the required fragmentation, blast movement, and muckpile shape, delivering improved loading, crushing, and milling rates. M2M reduces overall mining costs by ensuring that downstream productivity is increased.\n\nThe customer can be assured that the professionals who design the blasts and those who apply the designs in the field are competent and fully conversant with the project requirements. Benefits include closer management of downstream costs and overall systems optimisation, offering a cradle-to-grave view of the entire mining process in consultation with mine and plant personnel.");
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "");
                        mycontent.put("packaging", "");
                        mycontent.put("length", "");
                        mycontent.put("packagingimg","");
                        mycontent.put("url","");
                    }

                    if(count == 4){
                        mycontent.put("heading", "Other technical services");
                        mycontent.put("image", "");
                        mycontent.put("buttontext", "");
                        mycontent.put("desc", "");
                        mycontent.put("featuresheading", "Other technical services:");
                        // Nineteen | entries and no description, so this row's content is entirely
                        // this list.
                        mycontent.put("features", "Drill and Blast Audit|VOD (Velocity of Detonation) Monitoring|Vibration and Airblast Monitoring|Fragmentation Analysis|Blast Video Analysis|2D Laser Profiling|Borehole Calipering|Boretrak|Reactive Ground Testing*|3G Face Profiling|UAV (Drone Service per Day)|High-Speed Video Analysis|Rock Response|Regression Analysis|Blast or AXXISTM Design and Predictions|Blast Impact Assessments|Signature Hole Analysis|BLASTMAPTM Software Training|Blast Modelling");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "");
                        mycontent.put("packaging", "");
                        mycontent.put("length", "");
                        mycontent.put("packagingimg","");
                        mycontent.put("url","");
                    }

                    childLists.add(mycontent);
                }
            }


            //USED OIL SERVICES
            if(counter == 7){
                //set data
                for (int count = 0; count < 1; count++) {
                    // The loop runs once, keeping the same shape as the other branches, so this
                    // heading gets a single row.
                    HashMap<String, String> mycontent = new HashMap<String, String>();

                    if(count == 0){
                        mycontent.put("heading", "Used oil services");
                        // The only row in the catalogue with a non-empty buttontext; every other
                        // row puts an empty string for this key.
                        mycontent.put("buttontext", "Visit Stonecrest WEBSITE");
                        mycontent.put("image", "");
                        // getText returns a CharSequence that may carry styling from the resource.
                        // String.valueOf turns it into a plain String, dropping any styling, so
                        // the map still holds only strings.
                        mycontent.put("desc", String.valueOf(getText(R.string.used_oil_service_desc)));
                        mycontent.put("featuresheading", "");
                        mycontent.put("features", "");
                        mycontent.put("subfeatureheading", "");
                        mycontent.put("subfeatures", "");
                        mycontent.put("morefeaturesheading", "");
                        mycontent.put("morefeatures", "");
                        mycontent.put("relatedproducts", "");
                        mycontent.put("tableleftkeys", "");
                        mycontent.put("packaging", "");
                        mycontent.put("length", "");
                        mycontent.put("packagingimg","");
                        mycontent.put("url", "http://stonecrest.example/technical-services/used-oil");
                    }

                    childLists.add(mycontent);
                }
            }


            //link static categories to dynamic data
            childItems.put(groupNames.get(counter), childLists);

        }


    }


    //builds an android.resource URI for the given resource id
    public String getResourceUri(int resourceId){
        return Uri.parse("android.resource://" + R.class.getPackage()
                .getName() + "/" + resourceId).toString();
    }
}
