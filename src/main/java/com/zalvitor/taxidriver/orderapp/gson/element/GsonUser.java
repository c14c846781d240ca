/*
 * Gson model of a user profile that can either be built locally for sending or filled from a
 * response. The constructor wraps the email and phone strings in their Gson types. Invoice email,
 * tax number and order code arrive only through deserialization, or through setOrderCode for the
 * order code.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonUser extends MyGson {

    public GsonUser(String firstName, String lastName, String email, String phone,
                           String base64image, GsonSettings settings) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = new GsonEmail(email);
        this.phoneNumber = new GsonPhoneNumber(phone);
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

    public GsonPhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Builds the display name lazily on first call as first name, a space and last name, so Ann
     * and Lee give Ann Lee. It caches the result in the field, so the name is also serialized
     * afterwards. A null part appears as the text null, and a name already set or read from JSON
     * is returned untouched.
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
    String firstName;

    @SerializedName("lastName")
    String lastName;

    @SerializedName("order_code")
    private String orderCode;

    @SerializedName("phone")
    GsonPhoneNumber phoneNumber;

    @SerializedName("email")
    GsonEmail email;

    @SerializedName("profileName")
    private String profileName;

    @SerializedName("image")
    String base64image;

    @SerializedName("taxnumber_for_invoice")
    private String taxNumForInvoice;

    @SerializedName("settings")
    GsonSettings settings;
}
