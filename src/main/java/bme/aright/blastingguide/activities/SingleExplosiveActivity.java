/*
 * Shows the details of one explosive, all taken from string extras of the starting Intent.
 * onCreate finds the four optional feature rows and fills every text view through populateDetails.
 * It then makes visible each of rows four to seven whose label extra is present. Whenever the
 * window gains or loses focus, adjustScrollViewHeight sizes the scroll area to fit between the top
 * and bottom layouts.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.VerticalTextView;

public class SingleExplosiveActivity extends Activity {

    /**
     * Rows for features four to seven. Each is made visible only when its label extra exists;
     * otherwise it keeps the visibility the layout gives it.
     */
    LinearLayout feature4Layout;
    LinearLayout feature5Layout;
    LinearLayout feature6Layout;
    LinearLayout feature7Layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_explosive);

        feature4Layout = (LinearLayout)findViewById(R.id.linearlay4);
        feature5Layout = (LinearLayout)findViewById(R.id.linearlay5);
        feature6Layout = (LinearLayout)findViewById(R.id.linearlay6);
        feature7Layout = (LinearLayout)findViewById(R.id.linearlay7);

        // Every later read goes through this bundle, so the starting Intent must carry extras.
        Bundle data = getIntent().getExtras();

        populateDetails(data);

        String feature4 = data.getString("feature4");
        String feature5 = data.getString("feature5");
        String feature6 = data.getString("feature6");
        String feature7 = data.getString("feature7");

        //check features and show them if they exist
        if(feature4 != null){
            feature4Layout.setVisibility(View.VISIBLE);
        }
        if(feature5 != null){
            feature5Layout.setVisibility(View.VISIBLE);
        }
        if(feature6 != null){
            feature6Layout.setVisibility(View.VISIBLE);
        }
        if(feature7 != null){
            feature7Layout.setVisibility(View.VISIBLE);
        }

        VerticalTextView vertical = (VerticalTextView)findViewById(R.id.singleExplosiveFormulaeVerticalTextView);
        vertical.setText(getString(R.string.bme_explosives_sidebar_string));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        adjustScrollViewHeight();
    }

    private void adjustScrollViewHeight(){
        try {
            ScrollView scroller = (ScrollView) findViewById(R.id.SingleExplosiveDetailsScrollView);

            RelativeLayout layout = (RelativeLayout) findViewById(R.id.singleExplosiveTopLinearlayout);
            RelativeLayout bottomLay = (RelativeLayout) findViewById(R.id.SingleExplosiveBottomLayout);
            RelativeLayout mainLay = (RelativeLayout) findViewById(R.id.SingleExplosiveMainLayout);

            int topLayoutHeight = layout.getHeight();
            int bottomLayoutHeight = bottomLay.getHeight();
            int mainH = mainLay.getHeight();
            // Subtracts the top and bottom layouts plus 35 more pixels. With a main height of
            // 1200, a bottom of 150 and a top of 300, the scroll area gets 1200 − 150 − 300 − 35 =
            // 715 pixels.
            int scrollHeightMain = mainH - bottomLayoutHeight - (topLayoutHeight) -35;

            ViewGroup.LayoutParams params = scroller.getLayoutParams();
            // Writes the new height into the scroll view's existing LayoutParams object.
            params.height = scrollHeightMain;
        }catch (Exception e){

        }
    }


    public void OnSingleActivityBackButton_Click(View view){
        finish();
    }

    /**
     * Each extra is read by its exact key, so senders must use the same spellings, including
     * "packging". The views are filled one after another in a single try block. An exception at
     * any step leaves the later views unfilled and is only logged.
     */
    private void populateDetails(Bundle data){
        try{

            //populate values
            TextView name = (TextView)findViewById(R.id.singleExplosiveName);
            name.setText(data.getString("name"));

            TextView packaging = (TextView)findViewById(R.id.explosiveSinglePakaging);
            packaging.setText(data.getString("packging"));

            // Each feature pairs a label from the "featureN" key with a text from the
            // "featureN_detail" key, and the two go into separate views.
            TextView feature1_label = (TextView)findViewById(R.id.SingleExplosiveAverageInHoleDensityLabel); //label
            feature1_label.setText(data.getString("feature1"));
            TextView feature1_text = (TextView)findViewById(R.id.SingleExplosiveAverageInHoleDensityText); //text
            feature1_text.setText(data.getString("feature1_detail"));

            TextView feature2_label = (TextView)findViewById(R.id.SingleExplosiveDensityRangeLabel); //label
            feature2_label.setText(data.getString("feature2"));
            TextView feature2_text = (TextView)findViewById(R.id.SingleExplosiveDensityRangeText); //text
            feature2_text.setText(data.getString("feature2_detail"));

            TextView feature3_label = (TextView)findViewById(R.id.SingleExplosiveWaterResistanceLabel); //label
            feature3_label.setText(data.getString("feature3"));
            TextView feature3_text = (TextView)findViewById(R.id.SingleExplosiveWaterResistanceText); //text
            feature3_text.setText(data.getString("feature3_detail"));

            TextView feature4_label = (TextView)findViewById(R.id.SingleExplosivePumpableLabel); //label
            feature4_label.setText(data.getString("feature4"));
            TextView feature4_text = (TextView)findViewById(R.id.SingleExplosivePumpableText); //text
            feature4_text.setText(data.getString("feature4_detail"));

            TextView feature5_label = (TextView)findViewById(R.id.SingleExplosiveRWS100Label); //label
            feature5_label.setText(data.getString("feature5"));
            TextView feature5_text = (TextView)findViewById(R.id.SingleExplosiveRWS100Text); //text
            feature5_text.setText(data.getString("feature5_detail"));

            TextView feature6_label = (TextView)findViewById(R.id.SingleExplosiveFeature6Label); //label
            feature6_label.setText(data.getString("feature6"));
            TextView feature6_text = (TextView)findViewById(R.id.SingleExplosiveFeature6Text); //text
            feature6_text.setText(data.getString("feature6_detail"));

            TextView feature7_label = (TextView)findViewById(R.id.SingleExplosiveFeature7Label); //label
            feature7_label.setText(data.getString("feature7"));
            TextView feature7_text = (TextView)findViewById(R.id.SingleExplosiveFeature7Text); //text
            feature7_text.setText(data.getString("feature7_detail"));

            //description
            TextView descriptionTextView = (TextView)findViewById(R.id.singleExplosiveDescriptionTextEdit);
            descriptionTextView.setText(data.getString("description"));

            //URL
            TextView urlTextView = (TextView)findViewById(R.id.ProductSheetURLTextView);
            String url = data.getString("url");
            // Html.fromHtml turns the url extra's markup into styled text, and the link movement
            // method makes any links in it respond to taps.
            urlTextView.setMovementMethod(LinkMovementMethod.getInstance());
            urlTextView.setText(Html.fromHtml(url));

        }
        catch (Exception e){
            Log.e("exception on",e.toString());
        }
    }
}
