/*
 * Builds the User-Agent string once and keeps it in a static field for later calls.
 */
package net.daum.mf.common.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import net.daum.mf.misc.AppVersion;

public final class HttpProtocolUtils {

	private HttpProtocolUtils() {
	}

	private static String userAgent = null;
	
	/**
	 * After the first call, productName and context are ignored and the cached string is returned.
	 */
	public static String getUserAgent(Context context, String productName) {
		if (TextUtils.isEmpty(userAgent)) {
			userAgent = String.format("ExampleMobileApp (Linux; U; Android %s; %s-%s) %s/%s", Build.VERSION.RELEASE, Locale.getDefault().getLanguage(), Locale.getDefault().getCountry(), productName, AppVersion.getVersion(context));
		}
		return userAgent;
	}
}
