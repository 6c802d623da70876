/*
 * Plain data holder with a getter and setter pair for each of the six columns and no other logic.
 * It can therefore be built empty and filled one property at a time. NewsFeedItem carries the same
 * fields in parcelable form.
 */
package model;

import java.util.Date;

/**
 * One record of the Backendless table NewsFeedClass, which MainMenu maps to this class. The SDK
 * fills it through the no-argument constructor and the setters.
 */
public class NewsFeedRecord {

    private String objectId;
    private Date created;
    private String title;
    private String link;
    private String description;
    private String imageUrl;

    /**
     * Removing this constructor, or giving the class only constructors that take arguments, would
     * stop the empty-then-fill construction described above.
     */
    public NewsFeedRecord() {
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
