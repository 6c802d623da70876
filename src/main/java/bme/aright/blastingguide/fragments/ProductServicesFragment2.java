/*
 * Shows a list of items under one heading, as a permanently expanded single-group
 * ExpandableListView. The title and items arrive in the fragment's arguments as "title" and
 * "list". Tapping an item passes its map to a new ProductDetailFragment, which MainActivity then
 * shows. The inflated view and its adapter are kept in fields, so creating the view again reuses
 * them.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.ui.adapters.HeadingListAdapter;
import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductServicesFragment2 extends Fragment {

    private View rootView;
    /**
     * These are filled from the "title" and "list" arguments in onCreateView before buildGroupData
     * reads them.
     */
    private String groupTitle;
    ExpandableListView expandableListView;
    List<String> groupNames;
    /**
     * Maps each group name to its child maps. Here it always holds the single entry made by
     * buildGroupData.
     */
    HashMap<String, ArrayList<HashMap<String, String>>> childItemsByGroup;
    HeadingListAdapter listAdapter;
    ArrayList<HashMap<String, String>> childItems;

    /**
     * Builds exactly one group, keyed by groupTitle, whose children are childItems. Without
     * arguments, both the key and the list are null.
     */
    private void buildGroupData() {

        groupNames = new ArrayList<String>();
        childItemsByGroup = new HashMap<>();

        groupNames.add(groupTitle);
        childItemsByGroup.put(groupNames.get(0), childItems);
    }

    /**
     * The system calls this to get the view to show, you need to return the root view of
     * your fragment from here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // The first inflated view is kept and returned on later calls, for example when the
        // fragment comes back from the back stack, so the arguments are read and the adapter built
        // only once.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_product_services_intermediate, container, false);

            expandableListView = (ExpandableListView) rootView.findViewById(R.id.expand_listview);
            TextView titleView = (TextView) rootView.findViewById(R.id.title);
            TextView descView = (TextView) rootView.findViewById(R.id.desc);
            Bundle bundle = getArguments();
            if (null != bundle) {
                groupTitle = bundle.getString("title");
                childItems = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
            }
            buildGroupData();
            listAdapter = new HeadingListAdapter(MainActivity.instance, groupNames, childItemsByGroup, true, true);
            expandableListView.setAdapter(listAdapter);
            // Group 0 is the only group. Expanding it here, together with the group click listener
            // below, keeps it open.
            expandableListView.expandGroup(0);

            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {

                    Fragment fragment = new ProductDetailFragment();
                    // groupPosition is always 0 because buildGroupData makes a single group. The
                    // chosen child map is passed on under "hashmap".
                    HashMap<String, String> item = childItemsByGroup.get(groupNames.get(groupPosition)).get(childPosition);
                    Bundle arguments = new Bundle();
                    arguments.putSerializable("hashmap", item);
                    fragment.setArguments(arguments);
                    ((MainActivity) MainActivity.instance).showFragment(fragment, true, "ProductServicesDetailFragment",
                            "ProductServicesDetailFragment");
                    return false;
                }
            });

            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                    // Returning true marks every group click as handled, so the list never
                    // collapses the group.
                    return true;
                }
            });
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Writes the title into MainActivity's static toolbar view once the activity exists.
        MainActivity.toolbarTitle.setText("Products and services");
    }
}
