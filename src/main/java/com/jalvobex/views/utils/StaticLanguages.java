/*
 * Walks an XmlPullParser event by event and records name-to-locale pairs from every language start
 * tag. All the work happens in the constructor, which consumes the parser. getItemList returns the
 * map field itself, so changes made by callers show in this object.
 */
package com.jalvobex.views.utils;

import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads the languages the app is translated to from an XML resource (R.xml.languages) of the form
 * {@code <languages><language name="English" locale="en_GB"/>...</languages>}. The list maps each
 * language name to its locale, written like Locale.toString() ("en_GB").
 */
public class StaticLanguages {

    private static final String TAG_LANGUAGE = "language";
    private static final String ATTRIBUTE_NAME = "name";
    private static final String ATTRIBUTE_LOCALE = "locale";

    private final HashMap<String, String> mItemList = new HashMap<>();

    /**
     * Parses the whole resource and closes the parser. An unreadable resource gives the languages
     * read up to the error.
     */
    public StaticLanguages(XmlResourceParser parser) {
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Tags with other names are passed over. Only the tag name counts, not how deep it
                // sits under languages.
                if (eventType == XmlPullParser.START_TAG && TAG_LANGUAGE.equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, ATTRIBUTE_NAME);
                    String locale = parser.getAttributeValue(null, ATTRIBUTE_LOCALE);
                    // A tag missing either attribute is dropped. A repeated name keeps the locale
                    // read last.
                    if (name != null && locale != null) {
                        mItemList.put(name, locale);
                    }
                }
                // next() also steps over text and end tags; the loop ends only at END_DOCUMENT.
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("Jalvobex", "Languages could not be read", e);
        } finally {
            // The parser is closed after success and after an error alike.
            parser.close();
        }
    }

    /**
     * Language name to locale.
     */
    public HashMap<String, String> getItemList() {
        return mItemList;
    }
}
