package com.v1.v1golf2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.v1.v1golf2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "golf";
  public static final int VERSION_CODE = 3103;
  public static final String VERSION_NAME = "1.17.13";
}
