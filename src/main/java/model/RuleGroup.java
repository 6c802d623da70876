package model;

import java.util.ArrayList;

/**
 * Represents a group which contains list of blasting rules.
 * The group consists of title and items.
 */

public class RuleGroup {

    private String title;
    /**
     * Null until setItems is called. getItems returns this same list instance.
     */
    private ArrayList<String> items;

    public ArrayList<String> getItems() {
        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

}
