/*
 * Has the same user model shape as GsonUser, but every field is private and the phone is held as a
 * raw string written directly under the phone key. Constructor values stay fixed, except order
 * code and profile name, which have setters.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * Variant of GsonUser that serializes the phone number as a plain string.
 */
@Deprecated
public class GsonUserAlt extends MyGson {

    /**
     * Only the email is wrapped, in a GsonEmail. The other arguments, including nulls, are stored
     * as given.
     */
    public GsonUserAlt(String firstName, String lastName, String email, String phoneNumber,
                        String base64image, GsonSettings settings) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = new GsonEmail(email);
        this.phoneNumber = phoneNumber;
        this.base64image = base64image;
        this.settings = settings;
    }

    public String getBase64image() {
        return base64image;
    }

    public GsonEmail getEmail() {
        return email;
    }

    public String getEmailForInvoice() {
        return emailForInvoice;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Lazily builds and caches first name, a space and last name. A name set through
     * setProfileName or read from JSON takes precedence, and once cached the value is serialized
     * from then on; null parts become the text null.
     */
    public String getProfileName() {

        if (profileName == null) {
            profileName = firstName + " " + lastName;
        }
        return profileName;
    }

    public GsonSettings getSettings() {
        return settings;
    }

    public String getTaxNumForInvoice() {
        return taxNumForInvoice;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    @SerializedName("email_for_invoice")
    private String emailForInvoice;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("order_code")
    private String orderCode;

    @SerializedName("phone")
    private String phoneNumber;

    @SerializedName("email")
    private GsonEmail email;

    @SerializedName("profileName")
    private String profileName;

    @SerializedName("image")
    private String base64image;

    @SerializedName("taxnumber_for_invoice")
    private String taxNumForInvoice;

    @SerializedName("settings")
    private GsonSettings settings;
}
