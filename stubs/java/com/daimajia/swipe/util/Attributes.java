// Stand-in for the swipe layout library's Attributes (library not served): how many rows may stay open.
package com.daimajia.swipe.util;

public class Attributes {

    /**
     * Single: opening a row closes the others. Multiple: rows open and close independently.
     */
    public enum Mode {
        Single, Multiple
    }
}
