package com.kakao.t.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.kakao.t.sdk";
  public static final String BUILD_TYPE = "release";
  public static final long VERSION_CODE = 23L;
  public static final String VERSION_NAME = "1.17.1";
  public static final long UNICORN_VERSION_CODE = 1851L;
  public static final String UNICORN_VERSION_NAME = "6.16.1";
  public static final String KAKAO_SDK_APP_KEY_ALPHA = "YOUR_KAKAO_SDK_APP_KEY_ALPHA";
  public static final String KAKAO_SDK_APP_KEY_PRODUCTION = "YOUR_KAKAO_SDK_APP_KEY_PRODUCTION";
  public static final boolean USE_LEAK_CANARY = false;
}
