package com.garbelix.sdk.payment;

/**
 * This class is automatically generated. Do not modify.
 */
public final class BuildConfig {

  public static final int BUILD_ID = 146;

  public static final String LIBRARY_PACKAGE_NAME = "com.garbelix.sdk.payment";

  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

  public static final String SDK_VERSION_NAME = "v2.31.0";

  public static final int SDK_VERSION_CODE = 146;

}
