package com.galtaria.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.galtaria.app";
  @Deprecated
  public static final String PACKAGE_NAME = "com.galtaria.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 52;
  public static final String VERSION_NAME = "0.3.4.2";
  public static final String BUILD_TIME = "2014-10-31T05:31Z";
  public static final String GIT_SHA = "f08a0b0";
}
