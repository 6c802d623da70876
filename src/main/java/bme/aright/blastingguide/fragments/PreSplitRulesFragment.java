/*
 * Shows a fixed set of pre-split guidance entries in an expandable list, one group per title with
 * one child map of display strings. populateData builds the titles and a title-keyed map of
 * entries, and onCreateView hands both to a RulesChartAdapter. The inflated view is kept in a
 * field, so the layout, data and adapter are built only on the first onCreateView of a given
 * fragment instance.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class PreSplitRulesFragment extends Fragment {
    ExpandableListView expandableListView;

    private RulesChartAdapter adapter;
    private View rootView;
    /**
     * Group order follows this list; populateData's loop indexes into it by position.
     */
    List<String> groupTitles;
    /**
     * Keyed by group title, so two identical titles would share, and overwrite, a single entry.
     */
    HashMap<String, HashMap<String, String>> childData;

    private void populateData() {
        groupTitles = new ArrayList<>();
        childData = new HashMap<>();

        // Adding parent data
        groupTitles.add("Design powder factor");
        groupTitles.add("Spacing (S)");
        groupTitles.add("Pre-split stemming length");
        groupTitles.add("Pre-split hole loading density");
        groupTitles.add("Rock volume (V)");

        // Adding child data
        for (int i = 0; i < 5; i++) {
            // Every entry carries the same keys, with "showchart" set to "no" and the chart
            // headings, keys and note left empty; only "description" differs between entries.
            HashMap<String, String> kv = new HashMap<>();
            if (i == 0) {
                kv.put("description", getString(R.string.presplit_rules_of_thumb_powder_factor));
                kv.put("showchart", "no");
                kv.put("leftheading", "");
                kv.put("rightheading", "");
                kv.put("leftkeys", "");
                kv.put("rightkeys", "");
                kv.put("note", "");
            }
            if (i == 1) {
                kv.put("description", getString(R.string.presplit_rules_of_thumb_spacing));
                kv.put("showchart", "no");
                kv.put("leftheading", "");
                kv.put("rightheading", "");
                kv.put("leftkeys", "");
                kv.put("rightkeys", "");
                kv.put("note", "");
            }
            if (i == 2) {
                kv.put("description", getString(R.string.presplit_rules_of_thumb_stemming));
                kv.put("showchart", "no");
                kv.put("leftheading", "");
                kv.put("rightheading", "");
                kv.put("leftkeys", "");
                kv.put("rightkeys", "");
                kv.put("note", "");
            }
            if (i == 3) {
                // This entry joins a header and three further strings, separated by blank lines,
                // into a single description.
                kv.put("description", getString(R.string.presplit_rules_of_thumb_explosive_per_unit_volume_header)
                        + "\n\n" + getString(R.string.presplit_rules_of_thumb_explosive_per_unit_volume_medium_rock)
                        + "\n\n" + getString(R.string.presplit_rules_of_thumb_explosive_per_unit_volume_hard_rock)
                        + "\n\n" + getString(R.string.presplit_rules_of_thumb_explosive_per_unit_volume_very_hard_rock)
                );
                kv.put("showchart", "no");
                kv.put("leftheading", "");
                kv.put("rightheading", "");
                kv.put("leftkeys", "");
                kv.put("rightkeys", "");
                kv.put("note", "");
            }
            if (i == 4) {
                kv.put("description", getString(R.string.presplit_rules_of_thumb_when_to_fire));
                kv.put("showchart", "no");
                kv.put("leftheading", "");
                kv.put("rightheading", "");
                kv.put("leftkeys", "");
                kv.put("rightkeys", "");
                kv.put("note", "");
            }
            childData.put(groupTitles.get(i), kv);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached view on later calls, so populateData and the adapter are not rebuilt
        // while this fragment instance lives.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rules_of_thumb_pre_split, container, false);
            expandableListView = rootView.findViewById(R.id.CD_expand_listview);

            populateData();

            // Uses the static MainActivity.instance as the adapter's context rather than the
            // fragment's own.
            adapter = new RulesChartAdapter(MainActivity.instance, groupTitles, childData);
            expandableListView.setAdapter(adapter);

        }
        return rootView;
    }
}
