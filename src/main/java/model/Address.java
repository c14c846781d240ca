/*
 * A plain bean filled through setters. Only nameCode has a getter; the phone code and the names
 * are read through getDialCode and getLocalizedName. Being Serializable, it can go into an Intent
 * or Bundle.
 */
package model;

import android.content.Context;

import java.io.Serializable;

/**
 * A country of the country list: its ISO code, dial code and names, as the raw country files
 * give them.
 */
public class Address implements Serializable {
    private String nameCode;
    private String phoneCode;
    private String englishName;
    private String name;

    public String getNameCode() {
        return nameCode;
    }

    public void setNameCode(String nameCode) {
        this.nameCode = nameCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    /** The dial code with its plus sign, e.g. "+36". */
    public String getDialCode() {
        return "+" + phoneCode;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name in the list's language, or the English name when the list has none. */
    public String getLocalizedName(Context context) {
        // An empty name is returned as it is; only a null name falls back to the English one.
        return name != null ? name : englishName;
    }
}
