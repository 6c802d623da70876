/*
 * Builds six titled groups of rule-of-thumb text from string resources and shows them in an
 * expandable list through RulesOfThumbAdapter. onCreate calls loadRuleGroups, which asks each
 * build method for its group in a fixed order and stores the list in ruleGroups before the adapter
 * receives it. Each builder returns null if reading a resource fails, and that null still takes
 * its slot in the list. updateLocale applies the language saved in shared preferences to the base
 * context's resources, which sets the language of strings read from them afterwards.
 */
package bme.aright.blastingguide.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.Toast;

import app.ui.adapters.RulesOfThumbAdapter;

import bme.aright.blastingguide.R;

import java.util.ArrayList;
import java.util.Locale;

import model.RuleGroup;

/**
 * Shows the rules of thumb for bench blasting in an ExpandableListView.
 */

public class BlastRulesOfThumbExpandableListActivity extends LocaleActivity {

    /**
     * Set only by loadRuleGroups; holds six entries in display order, and any of them may be null.
     */
    private ArrayList<RuleGroup> ruleGroups;

    /**
     * Single-item group made of the title plus one description string, the same shape as the
     * burden, spacing and subdrill groups.
     */
    private RuleGroup buildBenchHeightGroup() {
        try {
            RuleGroup group = new RuleGroup();
            group.setTitle(getString(R.string.bench_height_string));
            ArrayList<String> items = new ArrayList<>();

            String description =
                    getString(R.string.bench_height_rules_of_thumb_description_string);
            items.add(description);

            group.setItems(items);
            return group;
        } catch (Exception ex) {
            // A failed getString yields null instead of an exception, so loadRuleGroups still gets
            // a value for this slot.
            return null;
        }
    }

    private RuleGroup buildBurdenGroup() {
        try {
            RuleGroup group = new RuleGroup();
            group.setTitle(getString(R.string.burden_string));
            ArrayList<String> items = new ArrayList<>();

            String description =
                    getString(R.string.burden_rules_of_thumb_description_string);
            items.add(description);

            group.setItems(items);
            return group;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Builds RuleGroup object for powder factor group.
     *
     * @return a RuleGroup instance.
     */
    private RuleGroup buildPowderFactorGroup() {
        try {
            RuleGroup group = new RuleGroup();
            group.setTitle(getString(R.string.powder_factor_header_string));
            ArrayList<String> items = new ArrayList<>();

            String warning = getString(R.string.rules_of_thumb_powder_factor_warning_string);
            String tableHeader = getString(R.string.rules_of_thumb_powder_factor_header);
            String veryHardRock = getString(R.string.rules_of_thumb_powder_factor_very_hard);
            String hardRock = getString(R.string.rules_of_thumb_powder_factor_hard);
            String mediumRock = getString(R.string.rules_of_thumb_powder_factor_medium);
            String softRock = getString(R.string.rules_of_thumb_powder_factor_soft);
            String qualifiedSoftRockWarning =
                    getString(R.string.rules_of_thumb_powder_factor_very_soft);

            // Items are added in display order, which differs from the order they are read:
            // warning, table header, then rows from the very soft note through soft, medium and
            // hard to very hard.
            items.add(warning);
            items.add(tableHeader);
            items.add(qualifiedSoftRockWarning);
            items.add(softRock);
            items.add(mediumRock);
            items.add(hardRock);
            items.add(veryHardRock);

            group.setItems(items);
            return group;
        } catch (Exception ex) {
            return null;
        }
    }

    private RuleGroup buildSpacingGroup() {
        try {
            RuleGroup group = new RuleGroup();
            group.setTitle(getString(R.string.spacing_to_burden_ratio_string));
            ArrayList<String> items = new ArrayList<>();

            String description =
                    getString(R.string.spacing_to_burden_ratio_rules_of_thumb_description_string);
            items.add(description);

            group.setItems(items);
            return group;
        } catch (Exception ex) {
            return null;
        }
    }

    private RuleGroup buildStemmingGroup() {
        try {
            RuleGroup group = new RuleGroup();
            group.setTitle(getString(R.string.stemming_length_string));
            ArrayList<String> items = new ArrayList<>();

            String description =
                    getString(R.string.stemming_length_rules_of_thumb_description_string);
            items.add(description);

            // An empty item separates the description from the table rows that follow.
            items.add("");

            String tableHeaderRow =
                    getString(R.string.rules_of_thumb_stemming_length_table_header_row);
            String stemmingExcessive =
                    getString(R.string.rules_of_thumb_stemming_length_table_excessive);
            String stemmingHigh =
                    getString(R.string.rules_of_thumb_stemming_length_table_high);
            String stemmingModerate =
                    getString(R.string.rules_of_thumb_stemming_length_table_moderate);
            String stemmingLittle =
                    getString(R.string.rules_of_thumb_stemming_length_table_little);
            String stemmingLittleOrNone =
                    getString(R.string.rules_of_thumb_stemming_length_table_little_or_none);
            String stemmingNone =
                    getString(R.string.rules_of_thumb_stemming_length_table_none);

            // Table rows run from the header through excessive, high, moderate, little and
            // little-or-none to none.
            items.add(tableHeaderRow);
            items.add(stemmingExcessive);
            items.add(stemmingHigh);
            items.add(stemmingModerate);
            items.add(stemmingLittle);
            items.add(stemmingLittleOrNone);
            items.add(stemmingNone);

            group.setItems(items);
            return group;
        } catch (Exception ex) {
            return null;
        }
    }

    private RuleGroup buildSubdrillGroup() {
        try {
            RuleGroup group = new RuleGroup();
            group.setTitle(getString(R.string.sub_drill_string));
            ArrayList<String> items = new ArrayList<>();

            String description =
                    getString(R.string.subdrill_rules_of_thumb_description_string);
            items.add(description);

            group.setItems(items);
            return group;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Each add uses an index equal to the list's current size, so it appends; reordering these
     * calls without changing the indices would make add throw IndexOutOfBoundsException. The
     * resulting order is powder factor, stemming, burden, spacing, bench height, subdrill.
     */
    private void loadRuleGroups() {

        ArrayList<RuleGroup> groups = new ArrayList<>();

        RuleGroup group = buildPowderFactorGroup();
        groups.add(0, group);

        group = buildStemmingGroup();
        groups.add(1, group);

        group = buildBurdenGroup();
        groups.add(2, group);

        group = buildSpacingGroup();
        groups.add(3, group);

        group = buildBenchHeightGroup();
        groups.add(4, group);

        group = buildSubdrillGroup();
        groups.add(5, group);

        ruleGroups = groups;
    }

    @Override
    public void updateLocale() {
        try {
            SharedPreferences preferences = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
            // The language code saved under Language in the CommonPrefs file chooses the locale.
            String language = preferences.getString("Language", "");
            Log.e("Loadlocale lang", language);
            Locale locale = new Locale(language);
            // Sets both the JVM default locale and the base context's resource configuration, so
            // later getString calls return text in the chosen language.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            Log.e("locale", locale.toString());

        } catch (Exception e) {
            // A failure is reported by a toast and a log entry instead of being thrown.
            Toast.makeText(this, "Error loading locale", Toast.LENGTH_LONG).show();
            Log.e("exception ", e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blast_rules_of_thumb_expandable_list);

        // Logs the locale the resources are using when this screen is created.
        Log.e("locale bench ", getResources().getConfiguration().locale.toString());

        // Groups must exist before the adapter is built, since the adapter is handed ruleGroups
        // directly.
        loadRuleGroups();
        ExpandableListView expandableListView =
                (ExpandableListView) findViewById(R.id.RulesOfThumbFragmentExpandableListViewA);
        RulesOfThumbAdapter adapter = new RulesOfThumbAdapter(ruleGroups, this);
        expandableListView.setAdapter(adapter);
    }
}
