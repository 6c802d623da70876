/*
 * Lists every news feed item passed in by the main menu and opens an item's link when its row is
 * tapped. onCreate reads the parcelable list from the "newsFeed" extra into feedItems, which
 * NewsFeedAdapter reads to build the rows. The click listener passes the row position to
 * openFeedLink, which uses the same list, so row positions and list indexes match.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.VerticalTextView;
import bme.aright.blastingguide.utility.NewsFeedItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class NewsfeedHistoryListActivity extends Activity {

    /**
     * Null when the caller had no feed to send; the adapter reports zero rows in that case.
     */
    private ArrayList<NewsFeedItem> feedItems;

    /**
     * Hands the item's link to whatever app handles ACTION_VIEW for that URI; a missing handler or
     * a bad index is caught and logged.
     */
    private void openFeedLink(int position) {

        try {
            Uri uri = Uri.parse(feedItems.get(position).getLink());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception ex) {
            Log.d("BlastingGuideLog", ex.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_newsfeed_history_list);

            // Must be read before the adapter is attached, because getCount reads this field as
            // soon as the list lays out.
            feedItems = getIntent().getParcelableArrayListExtra("newsFeed");
            VerticalTextView verticalTextView = (VerticalTextView) findViewById(R.id.newsFeedVerticalText);
            verticalTextView.setText(getString(R.string.newsfeed_sidebar_string));

            ListView newsFeedListView = (ListView) findViewById(R.id.newsFeedListView);
            newsFeedListView.setAdapter(new NewsFeedAdapter());
            newsFeedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    openFeedLink(position);
                }
            });
        } catch (Exception ex) {
            Log.d("BlastingGuideLog", ex.toString());
        }

    }

    private class NewsFeedAdapter extends BaseAdapter {

        public int getCount() {
            // no items are passed when the feed has not loaded yet
            return feedItems == null ? 0 : feedItems.size();
        }

        /**
         * Returns the item's title string rather than the NewsFeedItem itself.
         */
        public Object getItem(int position) {
            return feedItems.get(position).getTitle();
        }

        /**
         * Every row reports id 0; the click handler uses the position instead.
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a new row on each call and fills it from the item at the same position, loading
         * its image through Glide with full disk caching.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View newView;

            newView = getLayoutInflater().inflate(R.layout.news_feed_row, null);

            TextView headerTV = (TextView) newView.findViewById(R.id.NewsFeedHeaderTextView);
            TextView descriptionTV = (TextView) newView.findViewById(R.id.NewsFeedDescriptionTextView);
            ImageView newsFeedRowIcon = (ImageView) newView.findViewById(R.id.NewsFeedRowImageView);

            headerTV.setText(feedItems.get(position).getTitle());
            descriptionTV.setText(feedItems.get(position).getDescription());

            com.bumptech.glide.DrawableTypeRequest imageRequest = Glide.with(getApplicationContext())
                    .load(feedItems.get(position).getImageUrl());

            imageRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            imageRequest
                    .into(newsFeedRowIcon);

            return newView;
        }
    }
}
