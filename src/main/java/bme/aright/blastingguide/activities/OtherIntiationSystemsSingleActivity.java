/*
 * Detail screen for one initiation system, filled from the intent extras built by
 * OtherInitiationSystemsActivity. onCreate caches the row containers and labels, then hands the
 * extras to populateViews, which sets every text view, the clickable link and the two images.
 * After that, onCreate changes visibility according to which keys are present. The int "position"
 * is the only selector for both images, so its cases must stay in step with the list screen's row
 * order.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.VerticalTextView;

public class OtherIntiationSystemsSingleActivity extends Activity {

	/**
	 * These views are cached in onCreate so their visibility can be changed after populateViews
	 * has run.
	 */
	TextView packageLabel;
	TextView lengthLabel;
	TextView classificationLabel;
	TextView classificationDetailLabel;
	LinearLayout featureRow1;
	LinearLayout featureRow2;
	LinearLayout featureRow3;
	LinearLayout featureRow4;
	LinearLayout featureRow5;
	LinearLayout packageRow;

	ImageView packagingImage;

	/**
	 * Picks the packaging table image for positions 0 to 5. Positions 0 and 1 share the same
	 * drawable, and any other value leaves the layout's image unchanged.
	 */
	private void setPackagingImage(int packagingPosition) {

		try {

			ImageView imageView = (ImageView) findViewById(R.id.imageviewpackagingimg);

			if (packagingPosition == 0) {

				imageView.setImageResource(R.drawable.viperdet_lp_table);
			} else if (packagingPosition == 1) {

				imageView.setImageResource(R.drawable.viperdet_lp_table);
			} else if (packagingPosition == 2) {

				imageView.setImageResource(R.drawable.viperdet_ms_downhole_table);
			} else if (packagingPosition == 3) {

				imageView.setImageResource(R.drawable.viperdet_sd_table);
			} else if (packagingPosition == 4) {

				imageView.setImageResource(R.drawable.viper_boosters_table);
			} else if (packagingPosition == 5) {

				imageView.setImageResource(R.drawable.viperdet_trunkline_table);
			}

		} catch (Exception exception) {

		}

	}

	/**
	 * Copies each extra into its text view by key, and getString gives null for absent keys. All
	 * steps run in order inside one try, so an exception at any lookup or setText skips everything
	 * after it, including the link and both images.
	 */
	private void populateViews(Bundle bundle) {

		try {

			((TextView) findViewById(R.id.OtherInitiationSystemDescriptionTextView)).setText(bundle.getString("description"));

			((TextView) findViewById(R.id.OtherInitiationSystemDescriptionLabel1)).setText(bundle.getString("feature1"));

			((TextView) findViewById(R.id.OtherInitiationSystemDescriptionTextdetail1)).setText(bundle.getString("feature1detail"));

			((TextView) findViewById(R.id.OtherInitiationSystemDescriptionLabel2)).setText(bundle.getString("feature2"));

			((TextView) findViewById(R.id.OtherInitiationSystemDescriptionTextdetail2)).setText(bundle.getString("feature2detail"));

			((TextView) findViewById(R.id.OtherInitiationSystemDescriptionLabel3)).setText(bundle.getString("feature3"));

			((TextView) findViewById(R.id.OtherInitiationSystemDescriptionTextTextdetail3)).setText(bundle.getString("feature3detail"));

			((TextView) findViewById(R.id.OtherInitiationSystemDescriptionLabel4)).setText(bundle.getString("feature4"));

			((TextView) findViewById(R.id.OtherInitiationSystemDescriptionTextdetail4)).setText(bundle.getString("feature4detail"));

			((TextView) findViewById(R.id.OtherInitiationSystemDescriptionLabel5)).setText(bundle.getString("feature5"));

			((TextView) findViewById(R.id.OtherInitiationSystemDescriptionTextdetail5)).setText(bundle.getString("feature5detail"));

			((TextView) findViewById(R.id.OtherInitiationSystemtextViewun)).setText(bundle.getString("package"));

			((TextView) findViewById(R.id.OtherInitiationSystemtextViewOl)).setText(bundle.getString("length"));

			((TextView) findViewById(R.id.OtherInitiationSystemtextViewcls)).setText(bundle.getString("classification"));

			((TextView) findViewById(R.id.OtherInitiationSystemtextViewclsdetail)).setText(bundle.getString("classificationdetail"));

			((TextView) findViewById(R.id.OtherInitiationSystemHeaderTextView)).setText(bundle.getString("name"));

			TextView URLTextView = (TextView) findViewById(R.id.OtherInitiationSystemURLTextView);

			// The url extra is parsed as HTML. LinkMovementMethod makes its links respond to taps;
			// without it the link text would show but not open.
			String htmlText = (bundle.getString("url"));

			URLTextView.setMovementMethod(LinkMovementMethod.getInstance());
			URLTextView.setText(Html.fromHtml(htmlText));

			// getInt returns 0 when the key is absent, which would select the first system's
			// images.
			int detailImagePosition = bundle.getInt("position");

			setDetailImage(detailImagePosition);
			setPackagingImage(detailImagePosition);

		} catch (Exception exception) {

		}

	}

	/**
	 * Chooses the product photo for positions 0 to 5, each with its own drawable. Other values
	 * leave the image as laid out.
	 */
	private void setDetailImage(int imagePosition) {

		try {

			ImageView imageView = (ImageView) findViewById(R.id.OtherInitiationSystemImageView);

			if (imagePosition == 0) {

				imageView.setImageResource(R.drawable.viperdet_lp_detail);
			} else if (imagePosition == 1) {

				imageView.setImageResource(R.drawable.viperdet_ms_detail);
			} else if (imagePosition == 2) {

				imageView.setImageResource(R.drawable.viperdet_ms_down_hole_detail);
			} else if (imagePosition == 3) {

				imageView.setImageResource(R.drawable.viperdet_sd_detail);
			} else if (imagePosition == 4) {

				imageView.setImageResource(R.drawable.viper_boosters_detail);
			} else if (imagePosition == 5) {

				imageView.setImageResource(R.drawable.viperdet_trunkline_detail);
			}

		} catch (Exception exception) {

		}

	}

	/**
	 * Public with one View parameter so a layout onClick attribute can call it. finish() closes
	 * this screen and returns to the previous one.
	 */
	public void OnOtherInitiationBackButton_Click(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_intiation_systems_single);

		featureRow1 = (LinearLayout) findViewById(R.id.linear1);
		featureRow2 = (LinearLayout) findViewById(R.id.linear2);
		featureRow3 = (LinearLayout) findViewById(R.id.linear3);
		featureRow4 = (LinearLayout) findViewById(R.id.linear4);
		featureRow5 = (LinearLayout) findViewById(R.id.linear5);
		packageRow = (LinearLayout) findViewById(R.id.linear6);

		packageLabel = (TextView) findViewById(R.id.OtherInitiationSystemtextViewun);
		lengthLabel = (TextView) findViewById(R.id.OtherInitiationSystemtextViewOl);
		classificationLabel = (TextView) findViewById(R.id.OtherInitiationSystemtextViewcls);
		classificationDetailLabel = (TextView) findViewById(R.id.OtherInitiationSystemtextViewclsdetail);
		packagingImage = (ImageView) findViewById(R.id.imageviewpackagingimg);

		// Extras are required here, because the getString calls below run outside any try block.
		Bundle bundle = getIntent().getExtras();

		populateViews(bundle);

		String feature1 = bundle.getString("feature1");
		String feature2 = bundle.getString("feature2");
		String feature3 = bundle.getString("feature3");
		String feature4 = bundle.getString("feature4");
		String feature5 = bundle.getString("feature5");

		// Feature rows are only ever switched to visible here, never hidden.
		if (feature1 != null) {

			featureRow1.setVisibility(View.VISIBLE);
		}

		if (feature2 != null) {

			featureRow2.setVisibility(View.VISIBLE);
		}

		if (feature3 != null) {

			featureRow3.setVisibility(View.VISIBLE);
		}

		if (feature4 != null) {

			featureRow4.setVisibility(View.VISIBLE);
		}

		if (feature5 != null) {

			featureRow5.setVisibility(View.VISIBLE);
		}

		String length = bundle.getString("length");
		String packageType = bundle.getString("package");
		String classification = bundle.getString("classification");
		String classificationDetail = bundle.getString("classificationdetail");

		// These checks test only for null, so a key put with no text, such as the packaging entry
		// for position 4, still counts as present.
		if (packageType == null) {

			packageRow.setVisibility(View.GONE);
		}

		if (packageType == null) {
			packageLabel.setVisibility(View.GONE);
		}

		// The list screen builds the position 4 bundle without a length key, so for that system
		// this label is removed.
		if (length == null) {
			lengthLabel.setVisibility(View.GONE);
		}
		if (packageType == null) {
			packagingImage.setVisibility(View.VISIBLE);
		}

		// The list screen puts no classification keys, so these two labels keep the visibility
		// they have in the layout.
		if (classification != null) {
			classificationLabel.setVisibility(View.VISIBLE);
		}

		if (classificationDetail != null) {
			classificationDetailLabel.setVisibility(View.VISIBLE);
		}
		
		// The side bar text comes from a string resource rather than the extras, so it is the same
		// for every system.
		VerticalTextView sideBarText = (VerticalTextView) findViewById(R.id.singleOtherInitiationSystemsVerticalTextView);
		sideBarText.setText(getString(R.string.other_initiation_systems_sidebar_string));

	}
}
