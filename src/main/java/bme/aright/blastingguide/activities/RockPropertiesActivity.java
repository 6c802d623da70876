/*
 * Shows the rock list and opens the detail screen for a tapped rock. Five static arrays hold each
 * rock's name, image, density, mass, volume and UCS value, matched by index. RockAdapter reads the
 * name and image arrays to build rows. openRock resolves the string resources for the tapped index
 * and sends them as extras, along with the position itself. The list position is the only key
 * throughout, so inserting or reordering a rock means changing every array at the same index.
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

/**
 * Lists the rock types and opens SingleRockPropertyActivity for the tapped one. The arrays below
 * are parallel, and the list position is also the "position" extra that picks the detail image,
 * so they keep the order of SingleRockPropertyActivity.setRockImage.
 */
public class RockPropertiesActivity extends Activity {

    /**
     * Index i is the same rock in every array below, 19 entries each; this array also sets the
     * list length.
     */
    private static final String[] ROCK_NAMES = {"Basalt", "Calcrete", "Coal - anthracite",
            "Coal - bituminous", "Diabase", "Diorite", "Dolomite", "Gneiss", "Granite", "Gypsum",
            "Haematite", "Kimberlite", "Limestone", "Magnetite", "Marble", "Quartzite", "Sandstone",
            "Shale", "Slate"};

    /**
     * Drawable ids shown as the row thumbnails, in ROCK_NAMES order.
     */
    private static final int[] ROCK_IMAGES = {R.drawable.basalt, R.drawable.calcrete,
            R.drawable.coal_anthracite, R.drawable.coal_bituminous, R.drawable.diabase,
            R.drawable.diorite, R.drawable.dolomite, R.drawable.gneiss, R.drawable.granite,
            R.drawable.gypsum, R.drawable.haematite, R.drawable.kimberlite, R.drawable.limestone,
            R.drawable.magnetite, R.drawable.marble, R.drawable.quartzite, R.drawable.sandstone,
            R.drawable.shale, R.drawable.slate};

    /**
     * String resource ids, resolved with getString only when a row is opened and sent as the
     * "density" extra.
     */
    private static final int[] ROCK_DENSITIES = {R.string.basalt_density_string,
            R.string.calcrete_density_string, R.string.coal_anthracite_density_string,
            R.string.coal_bithumus_density_string, R.string.diabase_density_string,
            R.string.diorite_density_string, R.string.dolomite_density_string,
            R.string.gneiss_density_string, R.string.granite_density_string,
            R.string.gypsum_density_string, R.string.haematite_density_string,
            R.string.kimberlite_density_string, R.string.limestone_density_string,
            R.string.magnetite_density_string, R.string.marble_density_string,
            R.string.quartzite_density_string, R.string.sandstone_density_string,
            R.string.shale_density_string, R.string.slate_density_string};

    /**
     * Resource ids sent as the "solidTons" extra, in the same rock order.
     */
    private static final int[] ROCK_SOLID_TONS = {R.string.basalt_mass_string,
            R.string.calcrete_mass_string, R.string.coal_anthracite_mass_string,
            R.string.coal_bithumus_mass_string, R.string.diabase_mass_string,
            R.string.diorite_mass_string, R.string.dolomite_mass_string, R.string.gneiss_mass_string,
            R.string.granite_mass_string, R.string.gypsum_mass_string, R.string.haematite_mass_string,
            R.string.kimberlite_mass_string, R.string.limestone_mass_string,
            R.string.magnetite_mass_string, R.string.marble_mass_string,
            R.string.quartzite_mass_string, R.string.sandstone_mass_string,
            R.string.shale_mass_string, R.string.slate_mass_string};

    /**
     * Resource ids sent as the "solidMeters" extra, in the same rock order.
     */
    private static final int[] ROCK_SOLID_METERS = {R.string.basalt_volume_string,
            R.string.calcrete_volume_string, R.string.coal_anthracite_volume_string,
            R.string.coal_bithumus_volume_string, R.string.diabase_volume_string,
            R.string.diorite_volume_string, R.string.dolomite_volume_string,
            R.string.gneiss_volume_string, R.string.granite_volume_string,
            R.string.gypsum_volume_string, R.string.haematite_volume_string,
            R.string.kimberlite_volume_string, R.string.limestone_volume_string,
            R.string.magnetite_volume_string, R.string.marble_volume_string,
            R.string.quartzite_volume_string, R.string.sandstone_volume_string,
            R.string.shale_volume_string, R.string.slate_volume_string};

    /**
     * Plain strings rather than resources, sent as the "usc" extra; index 11, Kimberlite, is
     * empty.
     */
    private static final String[] ROCK_UCS = {"320", "320", "50", "80", "320", "320", "140", "190",
            "300", "80", "280", "", "160", "280", "210", "220", "120", "140", "300"};

    /**
     * Reads the static arrays directly: row i shows ROCK_NAMES[i] and ROCK_IMAGES[i].
     */
    private class RockAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count comes from ROCK_NAMES alone, so every other array must be at least as
            // long, or showing or opening a row throws.
            return ROCK_NAMES.length;
        }

        @Override
        public Object getItem(int position) {
            return ROCK_NAMES[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler goes by position and never reads the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so each call inflates a new row, with a null parent.
            View view = getLayoutInflater().inflate(R.layout.rock_properties_row, null);
            ((TextView) view.findViewById(R.id.rockPropertiesMainRowText)).setText(ROCK_NAMES[position]);
            ((ImageView) view.findViewById(R.id.rockPropertyRowImageView)).setImageResource(ROCK_IMAGES[position]);
            return view;
        }
    }

    /**
     * Sends the extras SingleRockPropertyActivity.loadRockProperties reads. Failures are logged
     * and nothing opens.
     */
    private void openRock(int position) {
        // Any exception, such as a missing string resource or an index past the end of an array,
        // is caught and logged, and the tap then opens nothing.
        try {
            Intent intent = new Intent(this, SingleRockPropertyActivity.class);
            intent.putExtra("name", ROCK_NAMES[position]);
            // Resource ids are turned into text here, so the detail screen receives strings, not
            // ids.
            intent.putExtra("density", getString(ROCK_DENSITIES[position]));
            intent.putExtra("solidTons", getString(ROCK_SOLID_TONS[position]));
            intent.putExtra("solidMeters", getString(ROCK_SOLID_METERS[position]));
            intent.putExtra("usc", ROCK_UCS[position]);
            // SingleRockPropertyActivity picks its image from this position, so the arrays must
            // keep the order of setRockImage or the wrong picture shows.
            intent.putExtra("position", position);
            startActivity(intent);
        }
        catch (Exception ex) {
            // Logged at debug level under the BlastingGuideLog tag; the user sees no message.
            Log.d("BlastingGuideLog", ex.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rock_properties);

        ListView listView = (ListView) findViewById(R.id.rockPropertiesListView);
        listView.setAdapter(new RockAdapter());
        // A tap's list position indexes the arrays directly, because the adapter adds no header
        // rows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openRock(position);
            }
        });
    }
}
