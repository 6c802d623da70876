/*
 * Carries one news entry across an intent as a Parcelable. writeToParcel flattens the six fields,
 * and the Parcel constructor, reached through CREATOR, reads them back in the same order. Only the
 * title, link, description and image URL have getters; objectId and created travel with the item
 * but are never read back out of it.
 */
package bme.aright.blastingguide.utility;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Parcelable copy of a news record, so MainMenu can pass the feed to NewsfeedHistoryListActivity
 * in an intent.
 */
public class NewsFeedItem implements Parcelable {

    private String title;
    private String link;
    private String description;
    private Date created;
    private String objectId;
    private String imageUrl;

    public NewsFeedItem(String title, String link, String description, Date created, String objectId, String imageUrl) {
        this.title = title;
        this.link = link;
        this.description = description;
        this.created = created;
        this.objectId = objectId;
        this.imageUrl = imageUrl;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. A Parcel carries no
     * field names, so swapping two reads would silently mix the values.
     */
    protected NewsFeedItem(Parcel in) {
        title = in.readString();
        link = in.readString();
        description = in.readString();
        // -1 stands for a null date.
        long time = in.readLong();
        // A genuine date of -1 ms, one millisecond before the epoch, would also come back as null.
        created = time == -1 ? null : new Date(time);
        objectId = in.readString();
        imageUrl = in.readString();
    }

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<NewsFeedItem> CREATOR = new Creator<NewsFeedItem>() {
        @Override
        public NewsFeedItem createFromParcel(Parcel in) {
            return new NewsFeedItem(in);
        }

        @Override
        public NewsFeedItem[] newArray(int size) {
            return new NewsFeedItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(description);
        dest.writeLong(created == null ? -1 : created.getTime());
        dest.writeString(objectId);
        dest.writeString(imageUrl);
    }
}
