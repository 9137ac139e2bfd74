package com.fenvarex.dnamutations;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvarex.dnamutations";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "classic";
  public static final int VERSION_CODE = 1021;
  public static final String VERSION_NAME = "1.0.9";
}
