/*
 * Builds the app's main menu: buttons open the feature screens, a news panel shows the newest feed
 * record, and an options menu switches the saved language setting. At startup onCreate sets up the
 * Backendless SDK and starts LoadNewsFeedTask; its result goes to onNewsFeedLoaded, which makes a
 * second, asynchronous query whose callback fills the panel and stores the records in feedItems.
 * OnNewsFeedButton_Click then passes feedItems on to NewsfeedHistoryListActivity. The language is
 * kept under "Language" in the "CommonPrefs" preferences, which saveLanguage, getSavedLanguage and
 * updateLocale all read or write.
 */
package bme.aright.blastingguide.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bme.aright.blastingguide.R;
import model.NewsFeedRecord;
import bme.aright.blastingguide.utility.NewsFeedItem;

import com.backendless.BackendlessCollection;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

public class MainMenu extends LocaleActivity implements View.OnClickListener {

    /**
     * Raw records from the latest feed response; replaced on each non-empty response.
     */
    ArrayList<NewsFeedRecord> newsItems;
    /**
     * Parcelable copies of newsItems for the history screen; stays null until a non-empty page has
     * arrived.
     */
    ArrayList<NewsFeedItem> feedItems;
    /**
     * Set in onCreateOptionsMenu; updateMenuTitle reads it, so it must not be called before the
     * menu exists.
     */
    Menu optionsMenu;
    private ImageButton volumeButton;
    /**
     * True for two seconds after a first BACK press; a second press in that window exits.
     */
    boolean exitPending = false;

    /**
     * Starts the seismograph screen; launch exceptions are caught and dropped, as in most of the
     * screen-launch handlers here.
     */
    public void OnSeismographButton_Click(View pView) {
        try {
            startActivity(new Intent(MainMenu.this, SeismographActivity.class));
        } catch (Exception ex) {

        }
    }

    /**
     * Runs the blocking feed query off the UI thread; the empty string argument is not read by the
     * task.
     */
    private void loadNewsFeed() {
        new LoadNewsFeedTask().execute("");
    }

    public void OnTerminologyButton_Click(View pView) {
        try {
            startActivity(new Intent(MainMenu.this, TerminologyTabbedActivity.class));
        } catch (Exception ex) {

        }
    }

    public void OnBlastingCalculator_Click(View pView) {
        try {
            startActivity(new Intent(MainMenu.this, BlastingCalculatorTabbedActivity.class));
        } catch (Exception ex) {

        }
    }

    public void OnRockPropertiesButton_Click(View pView) {
        try {
            startActivity(new Intent(MainMenu.this, RockPropertiesActivity.class));
        } catch (Exception ex) {

        }
    }

    /**
     * Runs in onCreate straight after the task is started, before any result can arrive, since
     * onPostExecute is queued on this same UI thread.
     */
    private void hideNewsFeed() {
        RelativeLayout newsRelativeLayout = (RelativeLayout) this.findViewById(R.id.ActivityMenuNewsfeedRelativeLayout);
        newsRelativeLayout.setVisibility(RelativeLayout.GONE);
    }

    /**
     * Sends whatever feedItems holds, null if no feed has loaded; the history screen counts null
     * as zero rows.
     */
    public void OnNewsFeedButton_Click(View pView) {
        try {
            Intent newsFeedHistoryIntent = new Intent(MainMenu.this, NewsfeedHistoryListActivity.class);
            newsFeedHistoryIntent.putParcelableArrayListExtra("newsFeed", feedItems);

            startActivity(newsFeedHistoryIntent);
        } catch (Exception ex) {

            Log.d("BlastingGuideLog", ex.toString());
        }
    }

    public void OnBlastingFormulaeButton_Click(View pView) {
        try {
            startActivity(new Intent(MainMenu.this, BlastingEquationsActivity.class));
        } catch (Exception ex) {

        }
    }

    public void OnFlyRockButton_Click(View pView) {
        try {
            startActivity(new Intent(MainMenu.this, FlyRockActivity.class));
        } catch (Exception ex) {

        }
    }

    /**
     * Must run before any Backendless call, so onCreate calls it ahead of loadNewsFeed.
     */
    private void initSdk() {

        com.backendless.Backendless.initApp(this, "YOUR_APP_ID", "YOUR_SECRET_KEY", "v1");
    }

    public void OnStemmingMaterialButton_Click(View pView) {
        try {
            startActivity(new Intent(MainMenu.this, StemmingMaterialActivity.class));
        } catch (Exception ex) {

        }
    }

    public void OnVibrationControlButton_Click(View pView) {
        try {
            startActivity(new Intent(MainMenu.this, VibrationTabbedActivity.class));
        } catch (Exception ex) {

        }
    }

    public void OnCompanyDirectoryButton_Click(View pView) {
        try {
            startActivity(new Intent(MainMenu.this, CompanyDirectoryTabbedActivity.class));
        } catch (Exception ex) {

        }
    }

    public void OnInitationSystemsButton_Click(View pView) {
        try {
            startActivity(new Intent(MainMenu.this, InitiationSystemActivity.class));
        } catch (Exception ex) {

        }
    }

    public void OnVodButton_Click(View pView) {
        try {
            startActivity(new Intent(MainMenu.this, VODActivity.class));
        } catch (Exception ex) {

        }
    }

    /**
     * Returns the stored value, which is the empty default if nothing was saved; "en" is returned
     * only when reading the preferences throws.
     */
    private String getSavedLanguage() {
        String lang = "";
        try {
            SharedPreferences prefs = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
            lang = prefs.getString("Language", "");
            return lang;
        } catch (Exception ex) {
            Toast.makeText(this, "Could not load locale", Toast.LENGTH_LONG).show();
        }

        return "en";
    }

    public void OnDesignRulesButton_Click(View pView) {
        try {
            startActivity(new Intent(MainMenu.this, RulesOfThumbTabbedActivity.class));
        } catch (Exception ex) {

        }
    }

    public void OnAboutBmeButton_Click(View pView) {
        try {
            startActivity(new Intent(MainMenu.this, AboutBmeActivity.class));
        } catch (Exception ex) {

        }
    }

    public void OnExplosives_Click(View pView) {
        try {
            startActivity(new Intent(MainMenu.this, ExplosiveTypesActivity.class));
        } catch (Exception ex) {

        }
    }

    //Converts newsRecords to parcelable newsFeedItems so they can be passed in an intent
    public ArrayList<NewsFeedItem> toFeedItems(ArrayList<NewsFeedRecord> newsRecords) {

        // A null argument makes the loop throw, which is caught and logged, so the method returns
        // null rather than an empty list.
        ArrayList<NewsFeedItem> newsFeedItemList = new ArrayList<NewsFeedItem>();

        try {
            for (NewsFeedRecord newsItem : newsRecords) {
                newsFeedItemList.add(new NewsFeedItem(newsItem.getTitle(), newsItem.getLink(), newsItem.getDescription(), newsItem.getCreated(), newsItem.getObjectId(), newsItem.getImageUrl()));
            }

            return newsFeedItemList;
        } catch (Exception ex) {
            Log.d("BlastingGuideLog", ex.toString());
        }

        return null;
    }

    /**
     * Applies the saved language: it becomes the JVM default locale and is written into the base
     * context's resource configuration so later string lookups use it.
     */
    @Override
    public void updateLocale() {

        try {

            SharedPreferences prefs = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
            String language = prefs.getString("Language", "");

            Log.e("Loadlocale lang", language);

            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration config = getBaseContext().getResources().getConfiguration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        } catch (Exception ex) {
            Toast.makeText(this, "Error loading locale", Toast.LENGTH_LONG).show();
            Log.e("exception ", ex.toString());
        }
    }

    /**
     * First press only arms exitPending and shows a hint; a second press within 2000 ms reaches
     * the normal back handling and closes the activity.
     */
    @Override
    public void onBackPressed() {

        if (exitPending) {
            super.onBackPressed();
            return;
        } else {
            exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit",
                    Toast.LENGTH_SHORT).show();

            // Clears the flag after two seconds, so a press at 2.5 s counts as a new first press.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }

    }

    /**
     * pResults is not read: the method maps the "NewsFeedClass" table to NewsFeedRecord and issues
     * its own asynchronous find, and the callback runs the display logic.
     */
    public void onNewsFeedLoaded(BackendlessCollection<NewsFeedRecord> pResults) {
        try {

            com.backendless.Backendless.Persistence.mapTableToClass("NewsFeedClass", NewsFeedRecord.class);
            com.backendless.Backendless.Data.of(NewsFeedRecord.class).find(new com.backendless.async.callback.AsyncCallback<BackendlessCollection<NewsFeedRecord>>() {
                @Override
                public void handleResponse(BackendlessCollection<NewsFeedRecord> pTypedObjectsCollection) {
                    try {
                        com.backendless.Backendless.Persistence.mapTableToClass("NewsFeedClass", NewsFeedRecord.class);
                        // The SDK hands the page as a CopyOnWriteArrayList, so it is copied (a cast
                        // to ArrayList always threw and left the panel hidden).
                        newsItems = new ArrayList<NewsFeedRecord>(pTypedObjectsCollection.getCurrentPage());

                        LinearLayout newsFeedMainLinearLayout = (LinearLayout) MainMenu.this.findViewById(R.id.NewsFeedMainLinearLayout);
                        // On an empty page nothing changes, so the panel and feedItems keep their
                        // earlier state; with five records, record 0 fills the panel and all five
                        // are converted.
                        if (newsItems.size() > 0) {

                            TextView headerTextView = (TextView) MainMenu.this.findViewById(R.id.MainNewsFeedHeaderTextView);
                            headerTextView.setText(newsItems.get(0).getTitle());

                            TextView descTextView = (TextView) MainMenu.this.findViewById(R.id.MainNewsFeedDescriptionTextView);
                            descTextView.setText(newsItems.get(0).getDescription());

                            ImageView imageView = (ImageView) MainMenu.this.findViewById(R.id.MainMenuNewsFeedImage);

                            com.bumptech.glide.DrawableTypeRequest imageRequest = Glide.with(getApplicationContext())
                                    .load(newsItems.get(0).getImageUrl());

                            // Glide's ALL strategy caches both the downloaded image and its
                            // resized result on disk, so later loads of the same URL skip the
                            // network.
                            imageRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                            imageRequest
                                    .into(imageView);

                            // Converted before the panel is shown, so the history button can pass
                            // the list once the panel is visible.
                            feedItems = toFeedItems(newsItems);
                            newsFeedMainLinearLayout.setVisibility(LinearLayout.VISIBLE);
                        }
                    } catch (Exception ex) {
                        Log.d("BlastingGuide", ex.toString());
                    }

                }

                // A failed query is only logged; the panel stays in whatever state it was in.
                @Override
                public void handleFault(com.backendless.exceptions.BackendlessFault pError) {
                    // called when the request fails
                    Log.d("BlastingGuideLog", pError.getMessage());
                }
            });

        } catch (Exception ex) {
            Log.d("BlastingGuideLog", ex.toString());
        }
    }

    /**
     * Performs the synchronous find in doInBackground and hands its result to the activity on the
     * UI thread.
     */
    private class LoadNewsFeedTask extends AsyncTask<String, Integer, BackendlessCollection<NewsFeedRecord>> {

        BackendlessCollection<NewsFeedRecord> result;

        @Override
        protected BackendlessCollection<NewsFeedRecord> doInBackground(String... params) {
            try {
                // On failure the exception is logged and null reaches onPostExecute.
                result = com.backendless.Backendless.Data.of(NewsFeedRecord.class).find();
                return result;
            } catch (Exception ex) {
                Log.d("BlastingGuideLog", ex.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(BackendlessCollection<NewsFeedRecord> pResults) {
            onNewsFeedLoaded(pResults);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

    }

    /**
     * apply() writes to disk in the background but updates the in-memory preferences at once, so
     * the updateMenuTitle and updateLocale calls that follow already read the new value.
     */
    public void saveLanguage(String lang) {

        SharedPreferences prefs = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("Language", lang);
        edit.apply();

    }

    public void openVolumeBlastCalc() {
        try {
            startActivity(new Intent(MainMenu.this, VolumeBlastCalc.class));
        } catch (Exception ex) {

        }
    }

    /**
     * Titles are set only for "en" and "fr"; any other stored value leaves the current title
     * untouched.
     */
    public void updateMenuTitle() {
        String language = getSavedLanguage();
        if (language.equals("en")) {
            this.optionsMenu.findItem(R.id.action_settings).setTitle("MU");
        } else if (language.equals("fr")) {
            this.optionsMenu.findItem(R.id.action_settings).setTitle("IU");
        }
    }

    /**
     * Disabling before launching stops repeated taps from starting several calculator screens;
     * onResume enables the button again when the user returns.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.volumeBlast) {
            volumeButton.setEnabled(false);
            openVolumeBlastCalc();
        }
    }

    /**
     * Order matters: the SDK is set up before the feed query starts, and volumeButton is bound
     * before onResume, which dereferences it, runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        initSdk();
        loadNewsFeed();

        hideNewsFeed();

        Locale locale = getResources().getConfiguration().locale;
        Log.e("locale", locale.toString());

        volumeButton = findViewById(R.id.volumeBlast);
        volumeButton.setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_context_menu, menu);

        // Kept so that updateMenuTitle can retitle the settings item after a later language
        // change.
        this.optionsMenu = menu;

        String language = getSavedLanguage();
        if (language.equals("en")) {
            this.optionsMenu.findItem(R.id.action_settings).setTitle("MU");
        } else if (language.equals("fr")) {
            this.optionsMenu.findItem(R.id.action_settings).setTitle("IU");
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The metric item stores "en" and the imperial item stores "fr"; other items go to the default
     * handling without touching preferences.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        String language = "en";

        int id = item.getItemId();

        if (id == R.id.metric_menu_item) {
            language = "en";
        } else if (id == R.id.imperial_menu_item) {
            language = "fr";
        } else {
            return super.onOptionsItemSelected(item);
        }

        saveLanguage(language);
        updateMenuTitle();
        updateLocale();

        return true;
    }

    /**
     * Runs on return from the volume calculator, undoing the disable done in onClick.
     */
    @Override
    protected void onResume() {
        super.onResume();

        volumeButton.setEnabled(true);
    }


}
