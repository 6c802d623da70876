/*
 * Shows the properties of one rock, passed in the fragment arguments, and derives broken (bulked)
 * values from a bulking factor the user types. onCreateView reads the stored language, fills the
 * labels from the arguments, picks the image by the argument position, runs a first broken-volume
 * calculation from those labels and then wires the Done listeners. Each step reads what the step
 * before it wrote. When the language is French, the solid mass and volume are converted before
 * display, and the calculation then works on the converted text. While resumed, the fragment shows
 * a separator shared through MainActivity and hides it again on pause.
 */
package bme.aright.blastingguide.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;
import bme.aright.blastingguide.utility.EncryptedPrefs;

import java.util.Locale;

public class RockPropertyDetailFragment extends Fragment {

    /**
     * Set in onCreateView and searched by id in every helper.
     */
    private View rootView;
    /**
     * Stored language setting. loadRockData compares it with frenchLanguage, so it must be read
     * before that call.
     */
    private String language;
    /**
     * Rock index taken from the arguments. loadRockData sets it and setRockImage uses it.
     */
    private int position;
    String frenchLanguage = Locale.FRENCH.toString();

    /**
     * Maps positions 0 to 18 to drawables. Any other position matches no case and leaves the image
     * the layout defines.
     */
    private void setRockImage(int position, View rootView) {
        try {
            ImageView imageView = (ImageView) rootView.findViewById(R.id.image);
            switch (position) {
                case 0:
                    imageView.setImageResource(R.drawable.basalt);
                    break;

                case 1:
                    imageView.setImageResource(R.drawable.calcrete);
                    break;

                case 2:
                    imageView.setImageResource(R.drawable.coal_anthracite);
                    break;

                case 3:
                    imageView.setImageResource(R.drawable.coal_bituminous);
                    break;

                case 4:
                    imageView.setImageResource(R.drawable.diabase);
                    break;

                case 5:
                    imageView.setImageResource(R.drawable.diorite);
                    break;

                case 6:
                    imageView.setImageResource(R.drawable.dolomite);
                    break;

                case 7:
                    imageView.setImageResource(R.drawable.gneiss);
                    break;

                case 8:
                    imageView.setImageResource(R.drawable.granite);
                    break;

                case 9:
                    imageView.setImageResource(R.drawable.gypsum);
                    break;

                case 10:
                    imageView.setImageResource(R.drawable.haematite);
                    break;

                case 11:
                    imageView.setImageResource(R.drawable.kimberlite);
                    break;

                case 12:
                    imageView.setImageResource(R.drawable.limestone);
                    break;

                case 13:
                    imageView.setImageResource(R.drawable.magnetite);
                    break;

                case 14:
                    imageView.setImageResource(R.drawable.marble);
                    break;

                case 15:
                    imageView.setImageResource(R.drawable.quartzite);
                    break;

                case 16:
                    imageView.setImageResource(R.drawable.sandstone);
                    break;

                case 17:
                    imageView.setImageResource(R.drawable.shale);
                    break;

                case 18:
                    imageView.setImageResource(R.drawable.slate);
                    break;
            }
        } catch (Exception e) {
            //do nothing
        }
    }


    //divide the value by 1.187, formatted with two decimals
    private String convertToSolid(String volume) {
        // Example: "2.70" / 1.187 = 2.2746…, shown as "2.27". Locale.US keeps a dot as the decimal
        // separator, so calculateBrokenVolumes can parse the label text back with parseDouble.
        double looseVolume = Double.parseDouble(volume);
        double solidVolume = looseVolume/1.187;
        return String.format(Locale.US, "%.2f", solidVolume);
    }

    //multiply the value by 1.187, formatted with two decimals
    private String convertToLoose(String volume) {
        // Example: "2.00" × 1.187 = 2.374, shown as "2.37". Non-numeric input throws
        // NumberFormatException to the caller.
        double solidVolume = Double.parseDouble(volume);
        double looseVolume = solidVolume * 1.187;
        return String.format(Locale.US, "%.2f", looseVolume);
    }

    /**
     * Reads the solid mass and volume back from their labels, so loadRockData must have filled
     * those labels first.
     */
    private void calculateBrokenVolumes() {
        try {
            TextView densityView = (TextView) rootView.findViewById(R.id.solid_mass);
            TextView solidMeters = (TextView) rootView.findViewById(R.id.solid_vol);
            EditText swelFactor = (EditText) rootView.findViewById(R.id.bulking_factor_et);
            EditText initialVolumeInput = (EditText) rootView.findViewById(R.id.initial_vol_et);

            // A blank bulking factor stops the calculation with a Toast. This also fires at view
            // creation if the field starts empty.
            if (swelFactor.getText().toString().equals("") || swelFactor.getText() == null) {
                Toast.makeText(getActivity(), "Please enter a valid bulking factor", Toast.LENGTH_LONG).show();
            } else {
                // All four values are parsed before any label is written. An empty or bad input
                // therefore throws here, the outputs keep their old text, and the catch only logs.
                double solidDensity = Double.parseDouble(densityView.getText().toString());
                double solidMeter = Double.parseDouble(solidMeters.getText().toString());
                double swel = Double.parseDouble(swelFactor.getText().toString());
                double initialVolume = Double.parseDouble(initialVolumeInput.getText().toString());

                // The bulking factor is a fraction added to one, e.g. 0.5 gives a multiplier of
                // 1.5.
                double swelFactorDiv = swel + 1;

                densityView = (TextView) rootView.findViewById(R.id.broken_mass);
                // Mass per unit volume shrinks with bulking, e.g. 2.7 / 1.5 = 1.8.
                densityView.setText(String.format(Locale.US, "%.1f", (solidDensity/swelFactorDiv)));

                solidMeters = (TextView) rootView.findViewById(R.id.broken_vol_tv);
                // Volume grows by the same multiplier, e.g. 0.4 × 1.5 = 0.6.
                solidMeters.setText(String.format(Locale.US, "%.1f", (solidMeter*swelFactorDiv)));

                TextView totalBrokenVolume = (TextView) rootView.findViewById(R.id.total_broken_volume);
                // Broken total for the user's own volume, e.g. 100 × 1.5 = 150.0.
                totalBrokenVolume.setText(String.format(Locale.US, "%.1f", (initialVolume*swelFactorDiv)));

                // The keyboard is hidden here only after a successful calculation; the editor
                // listeners also hide it on every action.
                hideKeyboard();
            }
        } catch (Exception e) {
            Log.e("totalbroken", e.toString());
        }
    }

    /**
     * getActivity() or getView() can be null outside the view's lifetime. The catch then makes the
     * call a no-op.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Only the initial volume and bulking factor fields get Done handlers, and focus is left where
     * it is after a calculation.
     */
    private void setEditorListeners() {
        try {

            EditText initialVolumeInput = (EditText) rootView.findViewById(R.id.initial_vol_et);
            initialVolumeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    // Masking keeps only the action bits, so a Done with flags set still triggers
                    // the calculation.
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        calculateBrokenVolumes();
                    }

                    // Returning true consumes every editor action, so the TextView skips its
                    // default handling.
                    return true;
                }
            });

            EditText swelFactor = (EditText) rootView.findViewById(R.id.bulking_factor_et);
            swelFactor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        calculateBrokenVolumes();
                    }

                    return true;
                }
            });
        } catch (Exception e) {
            Log.e("BlastingGuideLog", e.toString());
        }
    }

    /**
     * Reads these argument keys: name, density, solidTons, solidMeters, usc and position. The
     * steps run in order, and any exception skips all the steps after it.
     */
    private void loadRockData(Bundle rockData) {

        try {
            String[] tempSplit = null;
            TextView rockNameTv = (TextView) rootView.findViewById(R.id.heading);
            rockNameTv.setText(rockData.getString("name"));

            // A range such as "2.6-2.8" is split into min "2.6" and max "2.8". A single value with
            // no dash fills both labels.
            if (rockData.getString("density").contains("-")) {
                String density = rockData.getString("density");
                tempSplit = density.split("-");
            }

            TextView minDensityTv = (TextView) rootView.findViewById(R.id.min_density_tv);
            minDensityTv.setText(tempSplit == null ? rockData.getString("density") : tempSplit[0].trim());

            TextView maxDensityTv = (TextView) rootView.findViewById(R.id.max_density);
            maxDensityTv.setText(tempSplit == null ? rockData.getString("density") : tempSplit[1].trim());

            TextView solidmassTv = (TextView) rootView.findViewById(R.id.solid_mass);
            // In French, the tons value is divided and the meters value is multiplied by the same
            // factor before display.
            solidmassTv.setText(language.equals(frenchLanguage) ? convertToSolid(rockData.getString("solidTons")) : rockData.getString("solidTons"));

            TextView solidvolTv = (TextView) rootView.findViewById(R.id.solid_vol);
            solidvolTv.setText(language.equals(frenchLanguage) ? convertToLoose(rockData.getString("solidMeters")) : rockData.getString("solidMeters"));

            TextView uscTv = (TextView) rootView.findViewById(R.id.ucs);
            uscTv.setText(rockData.getString("usc"));

            // Read last, after all labels are set.
            position = rockData.getInt("position");
        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // separatorView is a static view shared through MainActivity. It is visible only while
        // this fragment is resumed.
        MainActivity.separatorView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown again each time the fragment resumes, undoing the hide from onPause.
        MainActivity.separatorView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_rock_property_detail, container, false);
        //get the stored language setting
        language = EncryptedPrefs.readDecrypted("Language");

        // Order matters: the labels and position must be set before the image lookup and the
        // calculation that read them.
        loadRockData(getArguments());
        setRockImage(position, rootView);
        // The first calculation uses whatever the bulking factor and initial volume fields hold
        // when the view is created.
        calculateBrokenVolumes();
        setEditorListeners();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Sets the title on the shared toolbar once the host activity exists.
        MainActivity.toolbarTitle.setText("Rock properties");
    }
}
