/*
 * Shows one initiation-system item from the extras its launching screen put in the Intent: name,
 * description, a clickable url and a detail picture chosen by position. onCreate sets the sidebar
 * text and hands the extras to showDetails, which then calls setDetailImage. When the window gains
 * or loses focus, resizeTopLayout gives the top area the height the main layout has left after the
 * bottom area. Every helper swallows its exceptions, so a missing view or extra leaves that part
 * of the screen as the layout defines it.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.VerticalTextView;

public class AxxisInitiationSystemSingleScreenActivity extends Activity {

    /**
     * Public, with a single View parameter, which is the shape an android:onClick handler needs;
     * finish() closes this screen.
     */
    public void OnAxxisSystemSingleScreenBackButton_Click(View view) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_axxis_initiation_system_single_screen);

        VerticalTextView verticalTextView =
                (VerticalTextView) findViewById(R.id.singleExplosiveFormulaeVerticalTextView);
        verticalTextView.setText(getString(R.string.axxis_initiation_systems_sidebar_string));

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        showDetails(bundle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        resizeTopLayout();
    }

    private void resizeTopLayout() {
        try {
            RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.AxxisInitiationSystemTopRelativeLayout);
            RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.AxxisInitiationSystemBottomRelativeLayout);
            LinearLayout mainLayout = (LinearLayout) findViewById(R.id.AxxisInitiationSystemMainLinearLayout);
            int mainHeight = mainLayout.getHeight();
            int bottomHeight = bottomLayout.getHeight();
            // Heights are in pixels: a 1200 px main layout with a 400 px bottom layout gives the
            // top layout 1200 - 400 - 35 = 765 px.
            int heightLeft = mainHeight - bottomHeight - 35;
            topLayout.getLayoutParams().height = heightLeft;
            topLayout.requestLayout();
        }
        catch (Exception ex) {
        }
    }

    private void showDetails(Bundle bundle) {
        try {
            TextView descriptionTextView = (TextView) findViewById(R.id.AxxisInitiationSystemDescriptionTextView);
            // A null bundle makes this call throw; the exception is swallowed, and no text or
            // picture is set.
            String description = bundle.getString("description");
            descriptionTextView.setText(description);

            TextView nameTextView = (TextView) findViewById(R.id.AxxisInitiationSystemHeaderTextView);
            String name = bundle.getString("name");
            nameTextView.setText(name);

            TextView urlTextView = (TextView) findViewById(R.id.AxxisInitiationSystemURLTextView);
            String url = bundle.getString("url");
            urlTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // The url string is parsed as HTML, and the movement method lets the links in it
            // respond to taps.
            urlTextView.setText(Html.fromHtml(url));

            int position = bundle.getInt("position");
            setDetailImage(position);
        }
        catch (Exception ex) {
        }
    }

    private void setDetailImage(int position) {
        try {
            ImageView imageView = (ImageView) findViewById(R.id.AxxisInitiationSystemImageView);
            int resource = 0;
            // Positions follow the row order of the list screen; an unknown position returns early
            // and keeps the layout's image.
            switch (position) {
                case 0:
                    resource = R.drawable.blasting_box_detail;
                    break;
                case 1:
                    resource = R.drawable.blast_map_detail;
                    break;
                case 2:
                    resource = R.drawable.gii_detonator_detail;
                    break;
                case 3:
                    resource = R.drawable.logger_detail;
                    break;
                case 4:
                    resource = R.drawable.smart_line_tester_detail;
                    break;
                default:
                    return;
            }
            imageView.setImageResource(resource);
        }
        catch (Exception ex) {
        }
    }

}
