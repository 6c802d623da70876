package bme.aright.blastingguide.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.fragments.HumanVibrationEffectsFragment;
import bme.aright.blastingguide.fragments.SoundPressureLevelsFragment;
import bme.aright.blastingguide.utility.VerticalTextView;

/*
 * This activity shows detailed presentations about Vibration control
 */
public class VibrationControlActivity extends LocaleActivity {

	private VibrationPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	
	public void onVibrationControlBackButton_Click(View v){
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vibration_control);
		
		// getFragmentManager supplies framework fragments, matching the android.app.Fragment
		// instances the adapter returns.
		pagerAdapter=new VibrationPagerAdapter(getFragmentManager());
		viewPager = (ViewPager)findViewById(R.id.VibrationControlViewPager);
		viewPager.setAdapter(pagerAdapter);
		
		((VerticalTextView)findViewById(R.id.verticalVibrationText)).setText(getString(R.string.vibration_control_sidebar_string));
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_vibration_control, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// The settings item is consumed without doing anything.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	
	
	/**
	 * Inner, non-static class so page titles can read the activity's resources.
	 */
	public class VibrationPagerAdapter extends android.support.v13.app.FragmentPagerAdapter{

		public VibrationPagerAdapter(FragmentManager fm) {
			super(fm);
			
		}

		// number of pages
		@Override
		public int getCount() {
			// Must stay equal to the number of cases handled in getItem and getPageTitle(int); positions outside 0
			// to 1 return null there.
			return 2;
		}
		
		// fragment shown on the given page
		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return new HumanVibrationEffectsFragment();

			case 1:
				return new SoundPressureLevelsFragment();

			}
			
			return null;
		}
		
		// title of the given page
		@Override
		public CharSequence getPageTitle(int position) {
			switch(position){
			case 0 : return getResources().getString(R.string.typical_vibration_effect_on_humans);
			case 1 : return getResources().getString(R.string.typical_sound_pressure_levels);
			}
			
			return null;
		}

	}
}
