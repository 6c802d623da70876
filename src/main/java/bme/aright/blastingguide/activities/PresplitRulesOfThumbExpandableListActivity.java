/*
 * Shows presplit blasting rules of thumb as an expandable list of five titled groups, each holding
 * one or more lines of text from string resources. onCreate calls buildGroups before attaching
 * RulesOfThumbAdapter, and buildGroups fixes the display order. The powder factor group is built
 * first and reapplies the saved language before any lookup, so every later getString in the build
 * resolves in that language.
 */
package bme.aright.blastingguide.activities;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.Toast;

import app.ui.adapters.RulesOfThumbAdapter;
import model.RuleGroup;

import bme.aright.blastingguide.R;

import java.util.ArrayList;
import java.util.Locale;

public class PresplitRulesOfThumbExpandableListActivity extends LocaleActivity {

	private ArrayList<RuleGroup> groups;

	/**
	 * The explicit indexes 0 to 4 are added in sequence, so this is the same as appending. A
	 * builder that threw contributes null at its index.
	 */
	private void buildGroups() {

		ArrayList<RuleGroup> groups = new ArrayList<RuleGroup>();
		groups.add(0, buildPowderFactorGroup());
		groups.add(1, buildSpacingGroup());
		groups.add(2, buildStemmingGroup());
		groups.add(3, buildExplosivesGroup());
		groups.add(4, buildWhenToFireGroup());

		this.groups = groups;
	}

	/**
	 * Holds four children in the order of the resource ids: a header line, then the medium, hard
	 * and very hard rock entries.
	 */
	private RuleGroup buildExplosivesGroup() {

		try {

			RuleGroup group = new RuleGroup();
			group.setTitle(getString(R.string.presplit_rules_of_thumb_explosives_per_hole_header));

			ArrayList<String> children = new ArrayList<String>();

			children.add(getString(R.string.presplit_rules_of_thumb_explosive_per_unit_volume_header));
			children.add(getString(R.string.presplit_rules_of_thumb_explosive_per_unit_volume_medium_rock));
			children.add(getString(R.string.presplit_rules_of_thumb_explosive_per_unit_volume_hard_rock));
			children.add(getString(R.string.presplit_rules_of_thumb_explosive_per_unit_volume_very_hard_rock));

			group.setItems(children);

			return group;

		} catch (Exception exception) {

		}

		// Each builder returns null if any lookup in it throws.
		return null;

	}

	private RuleGroup buildPowderFactorGroup() {

		try {

			// If the saved language cannot be applied, updateLocale shows a toast and logs the
			// error, and this builder carries on with the current resources.
			updateLocale();

			RuleGroup group = new RuleGroup();
			group.setTitle(getString(R.string.powder_factor_header_string));

			ArrayList<String> children = new ArrayList<String>();
			children.add(getString(R.string.presplit_rules_of_thumb_powder_factor));
			group.setItems(children);

			return group;

		} catch (Exception exception) {

		}

		return null;

	}

	private RuleGroup buildSpacingGroup() {

		try {

			RuleGroup group = new RuleGroup();
			group.setTitle(getString(R.string.spacing_string));

			ArrayList<String> children = new ArrayList<String>();
			children.add(getString(R.string.presplit_rules_of_thumb_spacing));
			group.setItems(children);

			return group;

		} catch (Exception exception) {

		}

		return null;

	}

	private RuleGroup buildStemmingGroup() {

		try {

			RuleGroup group = new RuleGroup();
			group.setTitle(getString(R.string.stemming_material_string));

			ArrayList<String> children = new ArrayList<String>();
			children.add(getString(R.string.presplit_rules_of_thumb_stemming));
			group.setItems(children);

			return group;

		} catch (Exception exception) {

		}

		return null;

	}

	private RuleGroup buildWhenToFireGroup() {

		try {

			RuleGroup group = new RuleGroup();
			group.setTitle(getString(R.string.presplit_rules_of_thumb_when_to_fire_header));

			ArrayList<String> children = new ArrayList<String>();
			children.add(getString(R.string.presplit_rules_of_thumb_when_to_fire));
			group.setItems(children);

			return group;

		} catch (Exception exception) {

		}

		return null;

	}

	/**
	 * Reads the Language value from the private CommonPrefs preferences and makes it the default
	 * locale. It also pushes the locale into the base context's resource configuration, so string
	 * lookups after this call use it. Any failure shows a long toast and logs the exception
	 * instead of propagating it.
	 */
	@Override
	public void updateLocale() {

		try {

			SharedPreferences prefs = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
			String yourLanguage = prefs.getString("Language", "");

			Log.e("Loadlocale lang", yourLanguage);

			Locale locale = new Locale(yourLanguage);
			Locale.setDefault(locale);

			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

			Log.e("locale", locale.toString());
		}

		catch (Exception e) {

			Toast.makeText(this, "Error loading locale", Toast.LENGTH_LONG).show();
			Log.e("exception ", e.toString());

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_presplit_rules_of_thumb_expandable_list);

		buildGroups();

		ExpandableListView listView = (ExpandableListView) findViewById(R.id.RulesOfThumbFragmentPresplitExpandableListViewA);
		listView.setAdapter(new RulesOfThumbAdapter(this.groups, this));
	}
}
