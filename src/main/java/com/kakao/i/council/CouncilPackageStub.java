package com.kakao.i.council;

/**
 * Empty marker class for this package.
 */
public final class CouncilPackageStub {}
