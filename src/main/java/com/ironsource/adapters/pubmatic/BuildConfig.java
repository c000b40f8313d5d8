package com.ironsource.adapters.pubmatic;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ironsource.adapters.pubmatic";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.1.0";
  public static final String GitHash = "d1b3e91";
}
