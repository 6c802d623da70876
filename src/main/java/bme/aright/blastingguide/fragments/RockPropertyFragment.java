/*
 * Shows a scrollable list of nineteen rock names, each row with a picture, and opens a detail
 * screen for the rock that is tapped. The list position is the only key that ties everything
 * together: it indexes the name list, picks the row image in the adapter's switch and picks the
 * property values in the bundle-building switch, so all three must stay in the same order.
 * onCreateView fills the name list before it attaches the adapter, because the adapter reads that
 * shared list directly. A tap turns its position into a Bundle, attaches that Bundle to a new
 * RockPropertyDetailFragment and passes the fragment to MainActivity to display. Errors in every
 * helper are caught and dropped, so a failure shows up as a blank row or an ignored tap rather
 * than a crash.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The list screen for rock types, whose shared state is the ListView and the list of names that
 * feeds it.
 */
public class RockPropertyFragment extends Fragment {

    /**
     * Assigned in onCreateView from the inflated layout and kept so the adapter and click listener
     * can be set on it.
     */
    private ListView listView;
    /**
     * Null until loadRockNames runs; a name's index here is the same position used by setRowImage
     * and buildRockBundle.
     */
    private List<String> rockNames;

    /**
     * Reads the enclosing fragment's rockNames rather than holding its own copy, so it must not be
     * queried before loadRockNames has filled the list, or getCount would fail on a null list.
     */
    private class RockPropertyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 19 once loadRockNames has run, which matches the highest image and bundle
            // case, 18.
            return rockNames.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the display name, for example "Granite" for position 8.
            return rockNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler below works from the position argument, so
            // the id is never used.
            return 0;
        }

        /**
         * Puts the name at this position into the row's text view; if the view cannot be found or
         * the position is out of range, the exception is swallowed and the row keeps the layout's
         * default text.
         */
        private void setRowText(int position, View convertView) {
            try {
                TextView textView = (TextView)convertView.findViewById(R.id.rockPropertiesMainRowText);
                textView.setText(rockNames.get(position));
            }
            catch (Exception ex) {
                //ignore
            }
        }

        /**
         * Picks a drawable by position, in the same order as loadRockNames, so position 8 gives
         * the granite picture beside the "Granite" label; adding a rock means adding a case here
         * too.
         */
        private void setRowImage(int position, View convertView) {
            try {
                ImageView imageView = (ImageView)convertView.findViewById(R.id.rockPropertyRowImageView);
                // A position with no matching case sets no image, leaving whatever the row layout
                // shows by default.
                switch(position) {
                    case 0:
                        imageView.setImageResource(R.drawable.basalt); break;
                    case 1:
                        imageView.setImageResource(R.drawable.calcrete); break;
                    case 2:
                        imageView.setImageResource(R.drawable.coal_anthracite); break;
                    case 3:
                        imageView.setImageResource(R.drawable.coal_bituminous); break;
                    case 4:
                        imageView.setImageResource(R.drawable.diabase); break;
                    case 5:
                        imageView.setImageResource(R.drawable.diorite); break;
                    case 6:
                        imageView.setImageResource(R.drawable.dolomite); break;
                    case 7:
                        imageView.setImageResource(R.drawable.gneiss); break;
                    case 8:
                        imageView.setImageResource(R.drawable.granite); break;
                    case 9:
                        imageView.setImageResource(R.drawable.gypsum); break;
                    case 10:
                        imageView.setImageResource(R.drawable.haematite); break;
                    case 11:
                        imageView.setImageResource(R.drawable.kimberlite); break;
                    case 12:
                        imageView.setImageResource(R.drawable.limestone); break;
                    case 13:
                        imageView.setImageResource(R.drawable.magnetite); break;
                    case 14:
                        imageView.setImageResource(R.drawable.marble); break;
                    case 15:
                        imageView.setImageResource(R.drawable.quartzite); break;
                    case 16:
                        imageView.setImageResource(R.drawable.sandstone); break;
                    case 17:
                        imageView.setImageResource(R.drawable.shale); break;
                    case 18:
                        imageView.setImageResource(R.drawable.slate); break;
                }
            }
            catch (Exception ex) {
                //ignore
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and the recycled convertView passed in is
            // discarded, so no row state carries over between positions; inflating with a null
            // root also means the row's root layout parameters are not taken from the list.
            convertView = getActivity().getLayoutInflater().inflate(R.layout.rock_properties_row, null);
            // Text and image are set independently, so a failure in one still lets the other be
            // filled.
            setRowText(position, convertView);
            setRowImage(position, convertView);
            return convertView;
        }
    }

    /**
     * Rebuilds the fixed name list; the order of the add calls defines each rock's position for
     * the whole screen.
     */
    private void loadRockNames() {
        try {
            // A new list is created on each call, so running this every time the view is rebuilt
            // replaces the old entries instead of appending duplicates.
            rockNames = new ArrayList<String>();

            // Position 0; the drawable case 0 and bundle case 0 must describe this same rock.
            rockNames.add("Basalt");
            rockNames.add("Calcrete");
            // The label shown in the list uses a dash, while buildRockBundle sends "Coal
            // Anthracite" as the name for the same position, so the two texts are not
            // interchangeable.
            rockNames.add("Coal - anthracite");
            rockNames.add("Coal - bituminous");
            rockNames.add("Diabase");
            rockNames.add("Diorite");
            rockNames.add("Dolomite");
            rockNames.add("Gneiss");
            rockNames.add("Granite");
            rockNames.add("Gypsum");
            rockNames.add("Haematite");
            rockNames.add("Kimberlite");
            rockNames.add("Limestone");
            rockNames.add("Magnetite");
            rockNames.add("Marble");
            rockNames.add("Quartzite");
            rockNames.add("Sandstone");
            rockNames.add("Shale");
            rockNames.add("Slate");

        }
        catch (Exception ex) {
            //ignore
        }
    }

    // Builds the arguments for the detail fragment of the rock at the given list position
    private Bundle buildRockBundle(int position) {
        // getString needs the fragment to be attached to a context, and the catch below turns any
        // such failure into a null result.
        try {
            // Each case below fills the same eight keys: name, three values read from string
            // resources, three literal strings and the position as an int.
            Bundle bundle = new Bundle();
            // Matching on position rather than on the name keeps this switch in step with the list
            // order; for example, a tap on row 10 yields "Haematite" with brokenTons "3.1".
            switch (position) {
                case 0:
                    bundle.putString("name", "Basalt");
                    bundle.putString("density", getString(R.string.basalt_density_string));
                    bundle.putString("solidTons", getString(R.string.basalt_mass_string));
                    bundle.putString("solidMeters", getString(R.string.basalt_volume_string));
                    // The broken tons, broken meters and usc values are plain strings, so any
                    // receiver that calculates with them has to parse them itself.
                    bundle.putString("brokenTons", "2.0");
                    bundle.putString("brokenMeters", "0.51");
                    bundle.putString("usc", "320");
                    // The position is stored as an int alongside the strings, so the receiver can
                    // identify the rock by index as well as by name.
                    bundle.putInt("position", position);
                    return bundle;
                case 1:
                    bundle.putString("name", "Calcrete");
                    bundle.putString("density", getString(R.string.calcrete_density_string));
                    bundle.putString("solidTons", getString(R.string.calcrete_mass_string));
                    bundle.putString("solidMeters", getString(R.string.calcrete_volume_string));
                    bundle.putString("brokenTons", "2.0");
                    bundle.putString("brokenMeters", "0.49");
                    bundle.putString("usc", "320");
                    bundle.putInt("position", position);
                   return bundle;
                case 2:
                    // The name sent here differs from the list label "Coal - anthracite" at the
                    // same position.
                    bundle.putString("name", "Coal Anthracite");
                    bundle.putString("density", getString(R.string.coal_anthracite_density_string));
                    bundle.putString("solidTons", getString(R.string.coal_anthracite_mass_string));
                    bundle.putString("solidMeters", getString(R.string.coal_anthracite_volume_string));
                    bundle.putString("brokenTons", "1.1");
                    bundle.putString("brokenMeters", "0.95");
                    bundle.putString("usc", "50");
                    bundle.putInt("position", position);
                    return bundle;
                case 3:
                    // The density, mass and volume resources for this rock are spelled
                    // coal_bithumus, unlike the bituminous name and drawable.
                    bundle.putString("name", "Coal Bituminous");
                    bundle.putString("density", getString(R.string.coal_bithumus_density_string));
                    bundle.putString("solidTons", getString(R.string.coal_bithumus_mass_string));
                    bundle.putString("solidMeters", getString(R.string.coal_bithumus_volume_string));
                    bundle.putString("brokenTons", "0.9");
                    bundle.putString("brokenMeters", "1.09");
                    bundle.putString("usc", "80");
                    bundle.putInt("position", position);
                    return bundle;
                case 4:
                    bundle.putString("name", "Diabase");
                    bundle.putString("density", getString(R.string.diabase_density_string));
                    bundle.putString("solidTons", getString(R.string.diabase_mass_string));
                    bundle.putString("solidMeters", getString(R.string.diabase_volume_string));
                    bundle.putString("brokenTons", "1.8");
                    bundle.putString("brokenMeters", "0.55");
                    bundle.putString("usc", "320");
                    bundle.putInt("position", position);
                    return bundle;
                case 5:
                    bundle.putString("name", "Diorite");
                    bundle.putString("density", getString(R.string.diorite_density_string));
                    bundle.putString("solidTons", getString(R.string.diorite_mass_string));
                    bundle.putString("solidMeters", getString(R.string.diorite_volume_string));
                    bundle.putString("brokenTons", "2.0");
                    bundle.putString("brokenMeters", "0.51");
                    bundle.putString("usc", "320");
                    bundle.putInt("position", position);
                    return bundle;
                case 6:
                    bundle.putString("name", "Dolomite");
                    bundle.putString("density", getString(R.string.dolomite_density_string));
                    bundle.putString("solidTons", getString(R.string.dolomite_mass_string));
                    bundle.putString("solidMeters", getString(R.string.dolomite_volume_string));
                    bundle.putString("brokenTons", "1.9");
                    bundle.putString("brokenMeters", "0.53");
                    bundle.putString("usc", "140");
                    bundle.putInt("position", position);
                    return bundle;
                case 7:
                    bundle.putString("name", "Gneiss");
                    bundle.putString("density", getString(R.string.gneiss_density_string));
                    bundle.putString("solidTons", getString(R.string.gneiss_mass_string));
                    bundle.putString("solidMeters", getString(R.string.gneiss_volume_string));
                    bundle.putString("brokenTons", "1.9");
                    bundle.putString("brokenMeters", "0.53");
                    bundle.putString("usc", "190");
                    bundle.putInt("position", position);
                    return bundle;
                case 8:
                    bundle.putString("name", "Granite");
                    bundle.putString("density", getString(R.string.granite_density_string));
                    bundle.putString("solidTons", getString(R.string.granite_mass_string));
                    bundle.putString("solidMeters", getString(R.string.granite_volume_string));
                    bundle.putString("brokenTons", "1.8");
                    bundle.putString("brokenMeters", "0.56");
                    bundle.putString("usc", "300");
                    bundle.putInt("position", position);
                    return bundle;
                case 9:
                    bundle.putString("name", "Gypsum");
                    bundle.putString("density", getString(R.string.gypsum_density_string));
                    bundle.putString("solidTons", getString(R.string.gypsum_mass_string));
                    bundle.putString("solidMeters", getString(R.string.gypsum_volume_string));
                    bundle.putString("brokenTons", "1.8");
                    bundle.putString("brokenMeters", "0.55");
                    bundle.putString("usc", "80");
                    bundle.putInt("position", position);
                    return bundle;
                case 10:
                    bundle.putString("name", "Haematite");
                    bundle.putString("density", getString(R.string.haematite_density_string));
                    bundle.putString("solidTons", getString(R.string.haematite_mass_string));
                    bundle.putString("solidMeters", getString(R.string.haematite_volume_string));
                    bundle.putString("brokenTons", "3.1");
                    bundle.putString("brokenMeters", "0.32");
                    bundle.putString("usc", "280");
                    bundle.putInt("position", position);
                    return bundle;
                case 11:
                    bundle.putString("name", "Kimberlite");
                    bundle.putString("density", getString(R.string.kimberlite_density_string));
                    bundle.putString("solidTons", getString(R.string.kimberlite_mass_string));
                    bundle.putString("solidMeters", getString(R.string.kimberlite_volume_string));
                    bundle.putString("brokenTons", "2.28");
                    bundle.putString("brokenMeters", "0.45");
                    // The only case whose usc is an empty string instead of a number, so code
                    // reading usc must allow for it.
                    bundle.putString("usc", "");
                    bundle.putInt("position", position);
                    return bundle;
                case 12:
                    bundle.putString("name", "Limestone");
                    bundle.putString("density", getString(R.string.limestone_density_string));
                    bundle.putString("solidTons", getString(R.string.limestone_mass_string));
                    bundle.putString("solidMeters", getString(R.string.limestone_volume_string));
                    bundle.putString("brokenTons", "1.8");
                    bundle.putString("brokenMeters", "0.57");
                    bundle.putString("usc", "160");
                    bundle.putInt("position", position);
                    return bundle;
                case 13:
                    bundle.putString("name", "Magnetite");
                    bundle.putString("density", getString(R.string.magnetite_density_string));
                    bundle.putString("solidTons", getString(R.string.magnetite_mass_string));
                    bundle.putString("solidMeters", getString(R.string.magnetite_volume_string));
                    bundle.putString("brokenTons", "3.3");
                    bundle.putString("brokenMeters", "0.31");
                    bundle.putString("usc", "280");
                    bundle.putInt("position", position);
                    return bundle;
                case 14:
                    bundle.putString("name", "Marble");
                    bundle.putString("density", getString(R.string.marble_density_string));
                    bundle.putString("solidTons", getString(R.string.marble_mass_string));
                    bundle.putString("solidMeters", getString(R.string.marble_volume_string));
                    bundle.putString("brokenTons", "1.6");
                    bundle.putString("brokenMeters", "0.61");
                    bundle.putString("usc", "210");
                    bundle.putInt("position", position);
                    return bundle;
                case 15:
                    bundle.putString("name", "Quartzite");
                    bundle.putString("density", getString(R.string.quartzite_density_string));
                    bundle.putString("solidTons", getString(R.string.quartzite_mass_string));
                    bundle.putString("solidMeters", getString(R.string.quartzite_volume_string));
                    bundle.putString("brokenTons", "1.7");
                    bundle.putString("brokenMeters", "0.59");
                    bundle.putString("usc", "220");
                    bundle.putInt("position", position);
                    return bundle;
                case 16:
                    bundle.putString("name", "Sandstone");
                    bundle.putString("density", getString(R.string.sandstone_density_string));
                    bundle.putString("solidTons", getString(R.string.sandstone_mass_string));
                    bundle.putString("solidMeters", getString(R.string.sandstone_volume_string));
                    bundle.putString("brokenTons", "1.6");
                    bundle.putString("brokenMeters", "0.64");
                    bundle.putString("usc", "120");
                    bundle.putInt("position", position);
                    return bundle;
                case 17:
                    bundle.putString("name", "Shale");
                    bundle.putString("density", getString(R.string.shale_density_string));
                    bundle.putString("solidTons", getString(R.string.shale_mass_string));
                    bundle.putString("solidMeters", getString(R.string.shale_volume_string));
                    bundle.putString("brokenTons", "1.7");
                    bundle.putString("brokenMeters", "0.59");
                    bundle.putString("usc", "140");
                    bundle.putInt("position", position);
                    return bundle;
                case 18:
                    bundle.putString("name", "Slate");
                    bundle.putString("density", getString(R.string.slate_density_string));
                    bundle.putString("solidTons", getString(R.string.slate_mass_string));
                    bundle.putString("solidMeters", getString(R.string.slate_volume_string));
                    bundle.putString("brokenTons", "1.8");
                    bundle.putString("brokenMeters", "0.57");
                    bundle.putString("usc", "300");
                    bundle.putInt("position", position);
                    return bundle;
            }
            // Reached only for a position outside 0 to 18; the caller then attaches null arguments
            // to the detail fragment.
            return null;
        }
        catch (Exception ex) {
            //ignore
            return null;
        }
    }

    /**
     * Runs on each tap; the detail fragment receives whatever buildRockBundle returned, including
     * null, and any exception while creating or showing it is swallowed, so the tap simply does
     * nothing.
     */
    private void openRockDetail(int position) {
        try {
            // Built first, so the arguments are already filled before the fragment is created and
            // handed over.
            Bundle  bundle = buildRockBundle(position);
            // A fresh detail fragment is created for every tap, so no rock data is carried over
            // from a previous selection.
            Fragment fragment = new RockPropertyDetailFragment();
            // Arguments are attached before the fragment is passed to the activity, since a
            // fragment's arguments are set before it is added.
            fragment.setArguments(bundle);
            ((MainActivity)MainActivity.instance).showFragment(fragment, true, "RockPropertydetailFragment",
                    "RockPropertydetailFragment");
        }
        catch (Exception ex) {
            //ignore
        }
    }

    /**
     * Builds the list view each time the fragment's view is created; the order of steps matters
     * because the adapter reads rockNames as soon as it is attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rock_property, container, false);
        // Kept in the field so the adapter and click listener can be attached to this ListView.
        listView = (ListView)view.findViewById(R.id.rockPropertyListView);
        // Must run before setAdapter, since the adapter's getCount reads rockNames straight away.
        loadRockNames();
        // A new adapter is attached each time the view is created, reading the list that was just
        // rebuilt.
        listView.setAdapter(new RockPropertyAdapter());
        // The tapped row's position is passed on unchanged, and it matches the position the
        // adapter used to draw that row.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position alone selects the rock data; the row view and id are not consulted.
                openRockDetail(position);
            }
        });
        // Returns the inflated layout, which now holds the filled, clickable list.
        return view;
    }
}
