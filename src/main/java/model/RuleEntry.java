/*
 * Value holder joining a title to its details, with a fixed level.
 */
package model;

/**
 * Pairs a title with a RuleDetails instance.
 */

public class RuleEntry {

    private RuleDetails detail;
    private String title;

    /**
     * Gives an empty RuleDetails and a null title.
     */
    public RuleEntry() {
        detail = new RuleDetails();
    }

    public RuleEntry(String title, RuleDetails detail) {
        this.detail = detail;
        this.title = title;
    }

    public RuleDetails getDetail() {
        return detail;
    }

    public int getLevel() {
        // Returns 1 for every entry.
        return 1;
    }

    public String getTitle() {
        return title;
    }

}
