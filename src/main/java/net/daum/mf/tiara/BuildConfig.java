package net.daum.mf.tiara;

/**
 * 빌드 속성을 가지고 있는 클래스.
 */
public final class BuildConfig {
	public final static boolean DEBUG = true;
}
