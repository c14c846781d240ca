/*
 * Loads countries from a raw XML resource, looked up by the given name in lower case, into an
 * Address list kept in file order, plus a copy sorted by each country's localized name. load walks
 * the pull-parser events and builds an Address on each closing country tag from its name_code,
 * phone_code, english_name and name attributes. Failures are logged and the lists are still
 * replaced with whatever was read. resourceName, which isLoaded checks, is set only when the parse
 * reaches the end of the document. findCountry matches codes case-insensitively against the list
 * in file order.
 */
package app.taxi.util;

import model.Address;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import log.AppLog;

public class CountryList {

    /**
     * Null until load runs; afterwards it holds the countries in file order.
     */
    private ArrayList countries;
    private ArrayList sortedCountries;
    private String resourceName;

    /**
     * Returns null before load and when nothing matches. code must not be null; for example "de"
     * matches a country stored as "DE".
     */
    public Address findCountry(String code) {
        if (countries == null) {
            return null;
        }
        for (Object o : countries) {
            Address country = (Address) o;
            if (code.equalsIgnoreCase(country.getNameCode())) {
                return country;
            }
        }
        return null;
    }

    public ArrayList getCountries() {
        return countries;
    }

    public ArrayList getSortedCountries() {
        return sortedCountries;
    }

    public boolean isLoaded() {
        return resourceName != null;
    }

    public void load(final Context context, String resourceName) {
        ArrayList<Address> countries = new ArrayList<Address>();
        InputStream inputStream = null;
        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser();
            Resources res = context.getResources();
            // getIdentifier returns 0 when no such raw resource exists, and openRawResource then
            // throws Resources.NotFoundException, which is caught below.
            int resId = res.getIdentifier(resourceName.toLowerCase(Locale.ROOT), "raw", context.getPackageName());
            inputStream = res.openRawResource(resId);
            parser.setInput(inputStream, "UTF-8");

            for (int eventType = parser.getEventType();
                 eventType != XmlPullParser.END_DOCUMENT;
                 eventType = parser.next()) {

                // getName is read for every event but switched on only for END_TAG, where it is
                // set; a switch on a null string would throw.
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.END_TAG:
                        switch (name) {
                            case "country":
                                Address country = new Address();
                                country.setNameCode(parser.getAttributeValue(null, "name_code").toUpperCase());
                                country.setPhoneCode(parser.getAttributeValue(null, "phone_code"));
                                country.setEnglishName(parser.getAttributeValue(null, "english_name"));
                                country.setName(parser.getAttributeValue(null, "name"));
                                countries.add(country);
                                break;
                            case "ccp_dialog_title":
                                String mCcpDialogTitle = parser.getAttributeValue(null, "translation");
                                break;
                            case "ccp_dialog_search_hint_message":
                                String mCcpDialogHintMessage = parser.getAttributeValue(null, "translation");
                                break;
                            case "ccp_dialog_no_result_ack_message":
                                String mCcpDialogNoResult = parser.getAttributeValue(null, "translation");
                                break;
                        }
                        break;
                }
            }
            // Reached only after END_DOCUMENT, so any exception leaves isLoaded false.
            this.resourceName = resourceName;

        } catch (XmlPullParserException e) {
            AppLog.logException(e, "parser exception");
        } catch (IOException e) {
            AppLog.logException(e, "io exception");
        } catch (Resources.NotFoundException e) {
            AppLog.logError("resource not found for " + resourceName);
        } catch (Exception e) {
            AppLog.logException(e, "exception");
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException ignored) {
            }
        }

        // Replaces both lists even after a failure, so a partial read is kept and an unreadable
        // resource leaves them empty.
        this.countries = countries;
        this.sortedCountries = new ArrayList(countries);
        // Sorts with String.compareTo, which orders by UTF-16 code units rather than by locale
        // collation, so "Zambia" sorts before "ecuador".
        Collections.sort(this.sortedCountries, new Comparator<Address>() {
            @Override
            public int compare(Address o1, Address o2) {
                return o1.getLocalizedName(context).compareTo(o2.getLocalizedName(context));
            }
        });
    }
}
