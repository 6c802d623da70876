/*
 * Shows three reference tables on blasting's environmental effects (human response to ground
 * vibration, minor-damage vibration limits and air-pressure damage levels) in an expandable list.
 * The data is built by initData into a list of headings plus a map from each heading to a map of
 * named text fields. Both are handed to a RulesChartAdapter, which renders them. The view, data
 * and adapter are built once, on the first onCreateView, and the same view is returned on later
 * calls.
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

public class EnvironmentalImpactFragment extends Fragment {
    /**
     * Cached root view: once set, onCreateView returns it as is, so the layout inflation, data
     * build and adapter setup run only once per fragment instance.
     */
    private View rootView;
    private RulesChartAdapter adapter;
    /**
     * Group titles in display order; each entry is also the key into details.
     */
    List<String> headings;
    /**
     * Maps each heading to its row fields: description, showchart, leftheading, rightheading,
     * leftkeys, rightkeys and note.
     */
    HashMap<String,HashMap<String,String>> details;
    ExpandableListView expandListView;

    public EnvironmentalImpactFragment()
    {
        // Empty constructor required for fragment subclasses
    }




    /**
     * Rebuilds headings and details from scratch. It uses getString, so it must run while the
     * fragment is attached, which holds when it is called from onCreateView.
     */
    private void initData() {
        headings = new ArrayList<>();
        details = new HashMap<>();
        headings.add("Human impact");
        headings.add("Vibration limits");
        headings.add("Air pressure");
        // The loop index picks which of the three blocks fills the map, and it also indexes
        // headings, so the order of the three add calls above decides which table goes under which
        // title.
        for(int i=0; i<3; i++)
        {
            HashMap<String, String> detailItems= new HashMap<>();
            if(i==0)
            {
                detailItems.put("description","");
                detailItems.put("showchart", "yes");
                detailItems.put("leftheading","Effect");
                detailItems.put("rightheading","Ground vibration level");
                // Left keys are split on "|" and right values on ","; each block pairs them one to
                // one (six and six here and in the next block, five and five in the last).
                detailItems.put("leftkeys", "Imperceptible|Barely perceptible|Distinctly perceptible|Strongly perceptible|Disturbing|Very disturbing");
                detailItems.put("rightkeys", getString(R.string.humanImpactImperceptible) + "," + getString(R.string.humanImpactBarely) + "," + getString(R.string.humanImpactDistinctly) + "," + getString(R.string.humanImpactStrongly) + "," + getString(R.string.humanImpactDisturbing) + "," + getString(R.string.humanImpactVeryDisturbing));
                detailItems.put("note","Chiappetta, R.F., 2000, Vibration/air vibration controls, damage criteria, record keeping and dealing " +
                        "with complaints. The Institute of Quarrying Southern Africa Symposium, Durban.");
            }
            if(i==1)
            {
                detailItems.put("description","");
                detailItems.put("showchart", "yes");
                detailItems.put("leftheading","Minor damage limits");
                detailItems.put("rightheading"," ");
                detailItems.put("leftkeys", "Brick and mortar buildings|Green concrete|Mature mass concrete|Rock fresh damage|Rock dislodge fragment|Compacted soils");
                detailItems.put("rightkeys", getString(R.string.vibrationLimitBrick) + "," + getString(R.string.vibrationLimitGreen) + "," + getString(R.string.vibrationLimitMature) + "," + getString(R.string.vibrationLimitRockfresh) + "," + getString(R.string.virationLimitRockdislodge) + "," + getString(R.string.vibrationLimitCompacted));
                detailItems.put("note","These are provided at the approximate\n" +
                        "resonant frequencies of typical structures.\n" +
                        "Lower frequencies are more damaging.");
            }
            if(i==2)
            {
                detailItems.put("description","");
                detailItems.put("showchart","yes");
                detailItems.put("leftheading","Potential damage");
                detailItems.put("rightheading"," ");
                detailItems.put("leftkeys", "Structural damage possible|Most window breakage|Some window breakage|Very loud, rattling effects|Perceptible, complaints likely");
                detailItems.put("rightkeys", "180 dB,170 dB,150 dB,130 dB,115 dB");
                detailItems.put("note", "");

            }

            // Stores the block under its heading; the headings are distinct, so none of the three
            // entries overwrites another.
            details.put(headings.get(i), detailItems);
        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Rebuilding is skipped when the view already exists, so initData and the adapter are not
        // created twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_environmental_impact_guide_linefragment,
                    container, false);
            expandListView= (ExpandableListView)rootView.findViewById(R.id.CD_expand_listview);
            initData();
            // The adapter gets the activity's static instance as its context, not this fragment's
            // own context.
            adapter= new RulesChartAdapter(MainActivity.instance, headings, details);
            expandListView.setAdapter(adapter);
        }

        return rootView;
    }

}
