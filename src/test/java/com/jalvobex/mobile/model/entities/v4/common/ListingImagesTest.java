/*
 * Reads a ListingImages with plain Gson and checks how URLs are built. The sizeKey placeholder in
 * patternUrl is replaced by the patternSize entry for the requested size, and then the file name
 * at the given position is appended.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.Gson;
import com.jalvobex.mobile.model.entities.v4.enums.EnumImageSize;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Image URLs are the pattern URL with the size key replaced by the size's value, plus the file
 * name at the position.
 */
public class ListingImagesTest {

    private static final String JSON = "{"
            + "\"patternSize\":{\"small\":\"120x90\",\"medium\":\"320x240\",\"large\":\"800x600\"},"
            + "\"sizeKey\":\"{size}\","
            + "\"patternUrl\":\"http://img.example/{size}/\","
            + "\"imageFileNames\":[\"a.jpg\",\"b.jpg\"]"
            + "}";

    @Test
    public void buildsTheUrlOfEachPositionAndSize() {
        ListingImages images = new Gson().fromJson(JSON, ListingImages.class);

        assertEquals("http://img.example/120x90/a.jpg", images.getUrlForImageFileAtPosition(0, EnumImageSize.SMALL));
        assertEquals("http://img.example/320x240/b.jpg", images.getUrlForImageFileAtPosition(1, EnumImageSize.MEDIUM));
        assertEquals("http://img.example/800x600/a.jpg", images.getUrlForImageFileAtPosition(0, EnumImageSize.LARGE));
        // With no size, the placeholder is replaced by nothing, which leaves a double slash before
        // the file name.
        assertEquals("http://img.example//b.jpg", images.getUrlForImageFileAtPosition(1, null));
        // Position 2 is past the two file names, so the expected answer is null rather than an
        // exception.
        assertNull(images.getUrlForImageFileAtPosition(2, EnumImageSize.LARGE));
    }
}
