/*
 * Turns pixel sizes drawn for a given density bucket into pixels for the running device: the value
 * is divided by the bucket factor to get dp, multiplied by the device scale and rounded. init must
 * run before any conversion; only the first call reads the display metrics.
 */
package net.daum.mf.common.graphics;

import android.content.Context;

public final class DipUtils {
	
	public static final float XHIGH_DENSITY = 2.0F;
	public static final float HIGH_DENSITY = 1.5F;
	public static final float MEDIUM_DENSITY = 1.0F;
	public static final float LOW_DENSITY = 0.75F;
	
	/**
	 * Zero means init has not run yet, and conversions throw in that case.
	 */
	public static float scale = 0.0f;
	public static int density = 0;

	private static boolean initialized = false;
	
	public static void init(Context context) {
		if (false == initialized) {
			DipUtils.scale = context.getResources().getDisplayMetrics().density;
			DipUtils.density = context.getResources().getDisplayMetrics().densityDpi;
			initialized = true;
		}
	}

	private static double _convertDpiToPixel(double dp) {
		if (scale == 0.0f) {
			throw new RuntimeException("DipUtils.init(Context) must be called at least 1");
		}
		return dp * scale;
	}

	public static int fromMediumDensityPixel(int pixel) {
		float fpixel = pixel / MEDIUM_DENSITY;
		// Adding 0.5 before the int cast rounds half up for positive sizes: 30 px at high density
		// on a device with scale 2.0 gives 30 / 1.5 = 20 dp, then 40.5, then 40.
		return (int) (_convertDpiToPixel(fpixel) + 0.5);
	}

	public static int fromHighDensityPixel(int pixel) {
		float fpixel = pixel / HIGH_DENSITY;
		return (int) (_convertDpiToPixel(fpixel) + 0.5);
	}

	public static int fromLowDensityPixel(int pixel) {
		float fpixel = pixel / LOW_DENSITY;
		return (int) (_convertDpiToPixel(fpixel) + 0.5);
	}
	
	public static int fromXHighDensityPixel(int pixel) {
		float fpixel = pixel / XHIGH_DENSITY;
		return (int) (_convertDpiToPixel(fpixel) + 0.5);
	}
}
