package com.sysarel.paymentapi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.sysarel.paymentapi";
  public static final String BUILD_TYPE = "release";
  public static final okhttp3.logging.HttpLoggingInterceptor.Level LOG_LEVEL = okhttp3.logging.HttpLoggingInterceptor.Level.NONE;
}
