/*
 * Fills an expandable list with six rule entries. Each entry is a heading paired with a map of
 * display fields, and both collections are handed to RulesChartAdapter. The view, data and adapter
 * are built on the first onCreateView and reused while this fragment instance lives.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import app.ui.adapters.RulesChartAdapter;
import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RulesOfThumbBenchFragment extends android.support.v4.app.Fragment {

    private View rootView;

    /**
     * These fields stay null until the first onCreateView builds them.
     */
    ExpandableListView expandableListView;
    private RulesChartAdapter adapter;
    List<String> headings;
    /**
     * Keyed by heading text, so headings must stay unique or a later map overwrites an earlier
     * one.
     */
    HashMap<String, HashMap<String, String>> details;

    /**
     * Rebuilds both collections from scratch. The loop bound 6 must match the number of headings
     * added, since each pass reads headings.get(i). Every map gets the same seven keys, with empty
     * strings where a field is unused. getString needs the fragment attached to a context.
     */
    private void populateData() {
        headings = new ArrayList<String>();
        details = new HashMap<String, HashMap<String, String>>();

        headings.add("Design powder factor");
        headings.add("Stemming length (T)");
        headings.add("Burden (B)");
        headings.add("Spacing to burden ratio");
        headings.add("Bench height (H)");
        headings.add("Sub-drill (U)");

        for (int i = 0; i < 6; i++) {
            HashMap<String, String> map = new HashMap<String, String>();

            if (i == 0) {
                map.put("description", "");
                // Chart entries keep the left and right lists the same length. Here there are five
                // of each, joined with '|' on the left and ',' on the right.
                map.put("showchart", "yes");
                map.put("leftheading", "Rock strength");
                map.put("rightheading", getString(R.string.powder_factor_range));
                map.put("leftkeys", "Very soft|Soft|Medium|Hard|Very hard");
                map.put("rightkeys", getString(R.string.designverysoft) + "," + getString(R.string.designsoft) + "," + getString(R.string.designmedium) + "," + getString(R.string.designhard) + "," + getString(R.string.designveryhard));
                map.put("note", "*NB. Table above includes explosive mass loaded into sub-drill.");
            }

            if (i == 1) {
                map.put("description", "");
                map.put("showchart", "yes");
                map.put("leftheading", getString(R.string.stemming_length_as_a_function_of_hole_diameter));
                map.put("rightheading", "Expected\nhole cratering");
                // Six left keys and six right values, in matching order.
                map.put("leftkeys", "10|15|20|25|30|35");
                map.put("rightkeys", "Excessive,High,Moderate,Little,Little or none,None");
                map.put("note", "");
            }

            if (i == 2) {
                map.put("description", getString(R.string.burden_rules_of_thumb_description_string));
                // Text-only entries set showchart to "no" and leave every chart field empty.
                map.put("showchart", "no");
                map.put("leftheading", "");
                map.put("rightheading", "");
                map.put("leftkeys", "");
                map.put("rightkeys", "");
                map.put("note", "");
            }

            if (i == 3) {
                map.put("description", getString(R.string.spacing_to_burden_ratio_rules_of_thumb_description_string));
                map.put("showchart", "no");
                map.put("leftheading", "");
                map.put("rightheading", "");
                map.put("leftkeys", "");
                map.put("rightkeys", "");
                map.put("note", "");
            }

            if (i == 4) {
                map.put("description", getString(R.string.bench_height_rules_of_thumb_description_string));
                map.put("showchart", "no");
                map.put("leftheading", "");
                map.put("rightheading", "");
                map.put("leftkeys", "");
                map.put("rightkeys", "");
                map.put("note", "");
            }

            if (i == 5) {
                map.put("description", getString(R.string.subdrill_rules_of_thumb_description_string));
                map.put("showchart", "no");
                map.put("leftheading", "");
                map.put("rightheading", "");
                map.put("leftkeys", "");
                map.put("rightkeys", "");
                map.put("note", "");
            }

            details.put(headings.get(i), map);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the existing view, so populateData and the adapter run only once per
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rules_of_thumb_bench, container, false);

            // get a reference to the expandablelistview
            expandableListView = (ExpandableListView) rootView.findViewById(R.id.CD_expand_listview);

            populateData();
            // The adapter gets MainActivity's static instance as its context, not this fragment's
            // activity.
            adapter = new RulesChartAdapter(MainActivity.instance, headings, details);
            // setting list adapter
            expandableListView.setAdapter(adapter);
        }

        return rootView;

    }
}
