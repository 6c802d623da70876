/*
 * Shows a single news article from the intent extras "title", "article" and "url". The URL is
 * placed between three string resources to form an HTML link, and LinkMovementMethod makes that
 * link tappable. Any failure is logged rather than thrown.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.VerticalTextView;

public class FullNewsfeedActivity extends Activity {

    /**
     * Populate the views from the parameters passed in the intent extras
     */
    private void populateViews(Bundle parameters){
        try
        {
            TextView header = (TextView)findViewById(R.id.FullNewsFeedHeaderTextView);
            header.setText(parameters.getString("title"));

            TextView articleText = (TextView)findViewById(R.id.FullNewsfeedArticleTextView);
            articleText.setText(parameters.getString("article"));

            TextView urlTextView = (TextView)findViewById(R.id.FullNewsfeedUrlTextView);
            // Html.fromHtml turns the assembled markup into styled text. Without setMovementMethod
            // on the next line, the link would display but not respond to taps.
            urlTextView.setText(Html.fromHtml( getString(R.string.news_feed_url_beginning_string) + (parameters.getString("url"))
                    + getString(R.string.news_feed_url_middle_string) +  "Website Link"
                    + getString(R.string.news_feed_url_end_string)));
            urlTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        catch(Exception e)
        {
            Log.d("BlastingGuideLog", e.toString());
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_newsfeed);

        VerticalTextView sideText = (VerticalTextView)findViewById(R.id.rotated);
        sideText.setText(getString(R.string.newsfeed_sidebar_string));

        // getExtras can return null when the intent carries no extras. populateViews then throws
        // on its first read, the catch logs it, and the views keep their inflated text.
        Bundle extras = getIntent().getExtras();

        populateViews(extras);
    }
}
