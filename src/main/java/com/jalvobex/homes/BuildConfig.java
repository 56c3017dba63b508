package com.jalvobex.homes;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nuroa.houses";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nuroa";
  public static final int VERSION_CODE = 411;
  public static final String VERSION_NAME = "5.2.8";
  public static final String PROPERTY_ID_RELEASE = "UA-XXXXXXXX-X";
}
