package com.kakao.i.app;

/**
 * Empty marker class for this package.
 */
public final class AppPackageStub {}
