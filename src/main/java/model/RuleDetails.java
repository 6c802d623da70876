/*
 * Value holder whose four strings are set only through the constructor; it has no setters.
 */
package model;

/**
 * Holds a phone number, email address, description and contact name.
 */

public class RuleDetails {

    private String phoneNumber;
    private String email;
    private String description;
    private String contactName;

    /**
     * Leaves all four fields null; RuleEntry's no-argument constructor uses this.
     */
    public RuleDetails() {

    }

    /**
     * Stores the four values as given, in the order phone, email, description, contact.
     */
    public RuleDetails(String phoneNumber, String email, String description,
                       String contactName) {
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.description = description;
        this.contactName = contactName;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

}
