package model;

/**
 * Holds a name, description, URL and image.
 */

public class RuleDetails {

    private String name;
    private String description;
    private String url;
    private String image;

    /**
     * Leaves all four fields null.
     */
    public RuleDetails() {

    }

    /**
     * Stores the values as given, with no checks, so any of them may be null.
     */
    public RuleDetails(String name, String description, String url,
                       String image) {
        this.name = name;
        this.description = description;
        this.url = url;
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

}
