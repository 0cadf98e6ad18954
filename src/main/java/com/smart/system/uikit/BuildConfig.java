package com.smart.system.uikit;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.smart.system.uikit";
  public static final String BUILD_TYPE = "release";
}
