/*
 * Shows a list of five initiation-system items, each row with a picture and a name, and opens a
 * detail screen for the tapped row. onCreate fills itemNames, hands them to the inner adapter and
 * routes clicks to openItem. openItem packs a Bundle from buildItemArguments into an Intent for
 * AxxisInitiationSystemSingleScreenActivity. Three places key off the same row index: the name
 * order in loadItemNames, the pictures in setItemImage and the extras in buildItemArguments, so
 * adding or moving an item means changing all three together. Failures are logged under the tag
 * BlastingGuideLog instead of being thrown.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bme.aright.blastingguide.R;

import java.util.ArrayList;

public class AxxisInitiationSystemActivity extends Activity {

    /**
     * Filled once by loadItemNames and read directly by the adapter, so its size is the row count
     * and each index is the position used for pictures and detail extras.
     */
    private ArrayList<String> itemNames;
    private ListView listView;

    private class AxxisSystemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemNames.size();
        }

        @Override
        public Object getItem(int position) {
            return itemNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; click handling works from the position, not from this id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates the row layout anew on each call, then sets the picture and the name for
            // the given position.
            View view = getLayoutInflater().inflate(R.layout.rock_properties_row, null);
            setItemImage(position, view);
            TextView nameTextView = (TextView) view.findViewById(R.id.rockPropertiesMainRowText);
            String name = itemNames.get(position);
            nameTextView.setText(name);
            return view;
        }

        /**
         * Positions 0 to 4 get a picture, and any other position leaves the layout's own image; if
         * the image view is missing, the exception is logged and the row shows only its name.
         */
        private void setItemImage(int position, View view) {
            try {
                ImageView imageView = (ImageView) view.findViewById(R.id.rockPropertyRowImageView);
                if (position == 0) {
                    imageView.setImageResource(R.drawable.blasting_box);
                }
                else if (position == 1) {
                    imageView.setImageResource(R.drawable.blast_map);
                }
                else if (position == 2) {
                    imageView.setImageResource(R.drawable.gl_detonator);
                }
                else if (position == 3) {
                    imageView.setImageResource(R.drawable.logger_new);
                }
                else if (position == 4) {
                    imageView.setImageResource(R.drawable.smart_line_tester);
                }
            }
            catch (Exception ex) {
                Log.d("BlastingGuideLog", ex.toString());
            }
        }

    }

    private void loadItemNames() {
        try {
            // The add order sets each item's index, which must match the cases in setItemImage and
            // buildItemArguments; if a getString call fails, the list keeps only the items added
            // before it, and the adapter shows just those.
            itemNames = new ArrayList<>();
            itemNames.add(getString(R.string.axxis_blasting_box_string));
            itemNames.add(getString(R.string.blastmap_3_string));
            itemNames.add(getString(R.string.axxis_g2_detonator_string));
            itemNames.add(getString(R.string.axxis_logger_string));
            itemNames.add(getString(R.string.axxis_tester));
        }
        catch (Exception ex) {
            Log.d("BlastingGuideLog", ex.toString());
        }
    }

    /**
     * Any exception while building or starting the intent is logged, and the list stays on screen.
     */
    private void openItem(int position) {
        try {
            // For positions outside 0 to 4 this is null, and it goes straight into the intent's
            // extras.
            Bundle bundle = buildItemArguments(position);
            Intent singleScreenIntent = new Intent(this, AxxisInitiationSystemSingleScreenActivity.class);
            singleScreenIntent.putExtras(bundle);
            startActivity(singleScreenIntent);
        }
        catch (Exception ex) {
            Log.d("BlastingGuideLog", ex.toString());
        }
    }

    /**
     * Returns a Bundle with the keys name, description, url and position, which the single screen
     * reads by the same names; position lets that screen pick the matching detail picture. For
     * example, position 2 yields the axxis_g2_detonator_string name, the detonator description and
     * url strings, and position 2. Any position outside 0 to 4, or a getString that throws, yields
     * null.
     */
    private Bundle buildItemArguments(int position) {
        Bundle bundle;
        try {
            bundle = new Bundle();
            if (position == 0) {
                bundle.putString("name", getString(R.string.axxis_blasting_box_string));
                bundle.putString("description", getString(R.string.axxis_blasting_box_description_string));
                bundle.putString("url", getString(R.string.axxis_blasting_box_url_string));
                bundle.putInt("position", position);
            }
            else if (position == 1) {
                bundle.putString("name", getString(R.string.blastmap_3_string));
                bundle.putString("description", getString(R.string.axxis_blastmap_description_string));
                bundle.putString("url", getString(R.string.axxis_blastmap_url_string));
                bundle.putInt("position", position);
            }
            else if (position == 2) {
                bundle.putString("name", getString(R.string.axxis_g2_detonator_string));
                bundle.putString("description", getString(R.string.axxis_detonator_description_string));
                bundle.putString("url", getString(R.string.axxis_detonator_url_string));
                bundle.putInt("position", position);
            }
            else if (position == 3) {
                bundle.putString("name", getString(R.string.axxis_logger_string));
                bundle.putString("description", getString(R.string.axxis_logger_description_string));
                bundle.putString("url", getString(R.string.axxis_logger_url_string));
                bundle.putInt("position", position);
            }
            else if (position == 4) {
                bundle.putString("name", getString(R.string.axxis_tester));
                bundle.putString("description", getString(R.string.axxis_tester_description_string));
                bundle.putString("url", getString(R.string.axxis_tester_url_string));
                bundle.putInt("position", position);
            }
            else {
                bundle = null;
            }
        }
        catch (Exception ex) {
            Log.d("BlastingGuideLog", ex.toString());
            bundle = null;
        }
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_axxis_initiation_system);

        listView = (ListView) findViewById(R.id.axxisInitiationSystemListA);
        // Names must be loaded before the adapter is attached, because the adapter's getCount
        // reads itemNames.
        loadItemNames();
        AxxisSystemAdapter adapter = new AxxisSystemAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped row's position, the same index the adapter used to draw that
                // row.
                openItem(position);
            }
        });
    }
}
