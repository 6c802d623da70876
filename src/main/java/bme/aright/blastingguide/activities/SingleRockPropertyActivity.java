/*
 * Shows one rock type's properties, taken from the launching intent's extras, and works out
 * broken-rock values from them. onCreate fills the text views from the extras, picks the rock
 * picture from the stored list position, runs a first calculation and sets up the two input fields
 * so that pressing Done recalculates. calculateBrokenValues reads the solid density figures that
 * loadRockProperties filled in, together with the user's bulking factor and in-situ volume, so
 * loading must come before any calculation. The scroll area is resized when window focus changes,
 * because by then the surrounding views have real heights.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.VerticalTextView;

import java.util.Locale;

/*
		This activity shows controls and component for a single rock type 
*/
public class SingleRockPropertyActivity extends Activity {
	// the position in the list from where this activity was called
	private int rockPosition;
	
	//calculate broken rock properties
	private void calculateBrokenValues(){
		// A parse failure, such as an empty in-situ volume or a non-numeric entry, throws
		// NumberFormatException and is only logged. The broken-rock outputs then keep their old
		// text and hideKeyboard is skipped.
		try {
			TextView SOL_tons_cubic,SOL_cubic_tons,BULK_Factor,VolumeSetuTv;
			double TonscubicVal,CubictonsVal,BulkVal,VolumeSetu;
			double OTonsCubicVal,OCubicTonsVal,OTotalBrokanSolidCubictons;
			SOL_tons_cubic = (TextView) findViewById(R.id.SingleRockPropertySolidTonsPerCubicMeter);
			SOL_cubic_tons = (TextView) findViewById(R.id.SingleRockPropertySolidCubicMeterPerTon);
			BULK_Factor = (TextView)findViewById(R.id.SingleRockPropertiesBulkingFactor);
			VolumeSetuTv = (TextView)findViewById(R.id.SingleRockPropertiesInSetuVolume);
			
			// Only the bulking factor gets a message for the user; returning here stops before any
			// parsing, so no output is overwritten.
			if(BULK_Factor.getText().toString().isEmpty() || BULK_Factor.getText()==null){
				Toast.makeText(this,"Please enter a valid bulking factor",Toast.LENGTH_LONG).show();
				return;
				
			}
			TonscubicVal = Double.parseDouble(SOL_tons_cubic.getText().toString());
			CubictonsVal = Double.parseDouble(SOL_cubic_tons.getText().toString());
			BulkVal = Double.parseDouble(BULK_Factor.getText().toString());
			VolumeSetu = Double.parseDouble(VolumeSetuTv.getText().toString());
			
			// The bulking factor is a fractional swell: broken density divides by 1 + factor,
			// while volume per ton and total volume multiply by it. For example, 2.7 t/m³ with
			// factor 0.5 gives 1.8, 0.4 m³/t gives 0.6, and 100 m³ in situ gives 150.0. A factor
			// of -1 makes the divisor zero, which for doubles gives Infinity rather than an
			// exception. Formatting uses Locale.US so the decimal separator stays a dot whatever
			// locale is active.
			OTonsCubicVal = TonscubicVal / (1+BulkVal);
			OCubicTonsVal = CubictonsVal * (1 + BulkVal);
			OTotalBrokanSolidCubictons = VolumeSetu * (1+BulkVal);
			((TextView)findViewById(R.id.SingleRockPropertyBrokenTonsPerCubicMeter)).setText(String.format(Locale.US, "%.1f",OTonsCubicVal));
			((TextView)findViewById(R.id.SingleRockPropertyBrokenCubicMeterPerTon)).setText(String.format(Locale.US,"%.1f",OCubicTonsVal));
			((TextView)findViewById(R.id.SingleRockPropertyTotalBrokenCubicMeterPerTon)).setText(String.format(Locale.US,"%.1f",OTotalBrokanSolidCubictons));
			
			hideKeyboard();
		}catch(Exception e){
			Log.e("totalbroken", e.toString());
		}
	}
	
	//set rock image
	private void setRockImage(int position){
		try {
			ImageView RockImage = (ImageView)findViewById(R.id.SingleRockPropertyRockImage);
			
			// Positions 0 to 18 must follow the same rock order as the caller's list; any other
			// position falls to default and leaves the image view unchanged.
			switch (position) {
			case 0:
				RockImage.setImageResource(R.drawable.basaltnew_detail);
				break;
				
			case 1:
				RockImage.setImageResource(R.drawable.calcretenew_detail);
				break;
				
			case 2:
				RockImage.setImageResource(R.drawable.coal_anthracitenew_detail);
				break;
				
			case 3:
				RockImage.setImageResource(R.drawable.coal_bituminousnew_deatail);
				break;
				
			case 4:
				RockImage.setImageResource(R.drawable.diabasenew_detail);
				break;
				
			case 5:
				RockImage.setImageResource(R.drawable.dioritenew_detail);
				break;
				
			case 6:
				RockImage.setImageResource(R.drawable.dolomitenew_detail);
				break;
				
			case 7:
				RockImage.setImageResource(R.drawable.gneissnew_detail);
				break;
				
			case 8:
				RockImage.setImageResource(R.drawable.granitenew_detail);
				break;
				
			case 9:
				RockImage.setImageResource(R.drawable.gypsumnew_detail);
				break;
				
			case 10:
				RockImage.setImageResource(R.drawable.haematitenew_detail);
				break;
				
			case 11:
				RockImage.setImageResource(R.drawable.kimberlitenew_detail);
				break;
				
			case 12:
				RockImage.setImageResource(R.drawable.limestonenew_detail);
				break;
				
			case 13:
				RockImage.setImageResource(R.drawable.magnetitenew_detail);
				break;
				
			case 14:
				RockImage.setImageResource(R.drawable.marblenew_detail);
				break;
				
			case 15:
				RockImage.setImageResource(R.drawable.quartzitenew_detail);
				break;
				
			case 16:
				RockImage.setImageResource(R.drawable.sandstonenew_detail);
				break;
				
			case 17:
				RockImage.setImageResource(R.drawable.shalenew_detail);
				break;
				
			case 18:
				RockImage.setImageResource(R.drawable.slatenew_detail);
				break;

			default:
				break;
			}
		}catch(Exception ex){
			
		}
	}
	
	//load rock properties from the bundle
	private void loadRockProperties(Bundle bd){
		// If the intent has no extras, bd is null, so the first call throws and is silently
		// caught. No fields are filled, and rockPosition keeps its default of 0, which
		// setRockImage shows as the first rock image; a missing position key also yields 0.
		try {
			((TextView)findViewById(R.id.RulesOfThumbHeader)).setText(bd.getString("name"));
			((TextView)findViewById(R.id.SingleRockPropertyRockDensity)).setText(bd.getString("density"));
			((TextView)findViewById(R.id.SingleRockPropertySolidTonsPerCubicMeter)).setText(bd.getString("solidTons"));
			((TextView)findViewById(R.id.SingleRockPropertySolidCubicMeterPerTon)).setText(bd.getString("solidMeters"));
			((TextView)findViewById(R.id.SingleRockPropertyUcs)).setText(bd.getString("usc"));
			
			// store the position for use in setRockImage
			rockPosition = bd.getInt("position");
		}catch(Exception ex){
			
		}
	}
	
	//hide keyboard
	private void hideKeyboard(){
		try {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The content view's window token is used, so the keyboard is hidden whichever field
			// currently has focus.
			inputManager.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
		}catch(Exception ex){
			
		}
	}
	//set listeners when edittext actions are performed
	private void setEditorActionListeners(){
		try {
			// 1. when the bulking factor is edited
			((EditText)findViewById(R.id.SingleRockPropertiesBulkingFactor)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					hideKeyboard();
					// IME_MASK_ACTION strips the flags, so only Done recalculates. The keyboard is
					// hidden for every action.
					if((actionId & EditorInfo.IME_MASK_ACTION)==EditorInfo.IME_ACTION_DONE){
						calculateBrokenValues();
					}
					// Returning true marks the action as handled, so the editor does not also run
					// its default behaviour for that action.
					return true;
				}
			});
			
			// 2. when the in-situ volume is edited
			((EditText)findViewById(R.id.SingleRockPropertiesInSetuVolume)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					hideKeyboard();
					// Same handling as the bulking factor field, so finishing either input
					// recalculates all three outputs.
					if((actionId & EditorInfo.IME_MASK_ACTION)==EditorInfo.IME_ACTION_DONE){
						calculateBrokenValues();
					}
					return true;
				}
			});
			
			
		}catch(Exception ex){
			Log.e("BlastingGuideLog", ex.toString());
		}
	}
	
	//make scroll view height fit into the space
	//left by the other views
	private void adjustScrollViewHeight(){
		try {
			ScrollView scrl = (ScrollView)findViewById(R.id.SingleRockPropertiesScrollView);
			RelativeLayout topLayout= (RelativeLayout)findViewById(R.id.SingleRockPropertyTopLayout);
			TextView uscTv = (TextView)findViewById(R.id.SingleRockPropertiesUCSWarningTextView);
			RelativeLayout rootLayout = (RelativeLayout)findViewById(R.id.SingleRockPropertiesMainLayout);
			int totayHeight = 0;
			
			// These heights are zero until the views have been laid out, which is why this runs
			// from onWindowFocusChanged and not from onCreate.
			int topHeight = topLayout.getHeight();
			int uscHeight = uscTv.getHeight();
			// Example: root 1200, warning text 100 and top layout 400 give 1200 - 100 - 400 - 35 =
			// 665 px for the scroll view.
			int rootHeight = rootLayout.getHeight();
			
			//calculate the height, leaving 35 px extra
			totayHeight = rootHeight - uscHeight - topHeight-35;
			
			//assign scrl the new height
			scrl.getLayoutParams().height = totayHeight;
			
			
		}catch(Exception ex){
			
		}
	}
	/*-----------------------------------------------------------
	 * 							Events
	 -----------------------------------------------------------*/
	
	//listener for back button press
	public void OnSingleActivityBackButton_Click(View v){
		finish();
	}
	
	//listener for the calculate button
	public void OnCalculateVolumeBlastedButtonClick(View v){
		calculateBrokenValues();
	}
	
	// When activity is first created
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_rock_property);
		((VerticalTextView)findViewById(R.id.singleExplosiveFormulaeVerticalTextView)).setText(getString(R.string.rock_type_sidebar_string));
		
		// The extras must be loaded before setRockImage reads rockPosition and before
		// calculateBrokenValues reads the solid values.
		loadRockProperties(getIntent().getExtras());
		setRockImage(rockPosition);
		calculateBrokenValues();
		setEditorActionListeners();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, whether focus is gained or lost, and recomputes the height
		// each time.
		adjustScrollViewHeight();
	}
	
}
