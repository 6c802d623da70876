/*
 * Shows a fixed volume-blast screen with a back image that finishes the activity, and sets its
 * vertical sidebar label.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.VerticalTextView;

public class VolumeBlastCalc extends Activity {

	ImageView backButton;
	public void OBlastingFormulaeActivityBackButton_Click(View v){
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volume_blast);
		// The layout must contain R.id.backb, because this lookup and the listener call are not
		// inside a try.
		backButton = (ImageView) findViewById(R.id.backb);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// A missing sidebar view, or one of another type, is ignored, and the rest of the screen
		// stays usable.
		try {
			((VerticalTextView)findViewById(R.id.blastingFormulaeVerticalTextView)).setText(getString(R.string.volume_blast_sidebar_string));
		}catch(Exception ex){
			
		}
	}
}
