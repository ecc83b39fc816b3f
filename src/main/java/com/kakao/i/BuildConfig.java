package com.kakao.i;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.kakao.i";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.5.3";
  public static final int VERSION_CODE = 1;
  public static final String BUILD_DATE = "202309150920";
  public static final String GIT_LATEST_HASH = "ee6fb9d40";
  public static final String GIT_BRANCH_OR_TAG = "rc-sdk-1.5.3";
}
