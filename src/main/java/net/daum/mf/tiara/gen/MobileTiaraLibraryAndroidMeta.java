/*
 * Holds the version string this generated metadata class reports.
 */
package net.daum.mf.tiara.gen;

public class MobileTiaraLibraryAndroidMeta {
	protected MobileTiaraLibraryAndroidMeta() {
	}

	/**
	 * Version.
	 */
	public static String getVersion() {
		return "2.1.5";
	}
}
