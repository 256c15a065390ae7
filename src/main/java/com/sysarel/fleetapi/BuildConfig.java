package com.sysarel.fleetapi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.sysarel.fleetapi";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "https://%s/api/v4/";
  public static final String BACKEND_API_VERSION = "4.2.0";
  public static final okhttp3.logging.HttpLoggingInterceptor.Level LOG_LEVEL = okhttp3.logging.HttpLoggingInterceptor.Level.NONE;
  public static final int DATABASE_VERSION = 8;
}
