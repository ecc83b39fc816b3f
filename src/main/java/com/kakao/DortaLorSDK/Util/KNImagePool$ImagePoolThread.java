package com.kakao.DortaLorSDK.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;

/**
 * Loads one key per getBitmap miss. The caller joins the thread and then reads getImage.
 */
public class KNImagePool$ImagePoolThread extends Thread {
	final KNImagePool pool;

	private Bitmap image = null;
	private String key = null;
	private int inSampleSize = 1;

	public KNImagePool$ImagePoolThread(final KNImagePool knImagePool, String k) {
		super();
		pool = knImagePool;
		key = k;
	}

	public KNImagePool$ImagePoolThread(final KNImagePool knImagePool, String k, int sample) {
		super();
		pool = knImagePool;
		key = k;
		inSampleSize = sample;
	}

	public void run() {
		Bitmap bitmap = null;
		int res = 0;

		if (key != null) {
			// Path keys are decoded with the requested sample size. Category keys below always
			// decode at full size.
			if (key.contains("/")) {
				if (FileUtils.fileExistsAtPath(key))
					bitmap = pool.decodeBitmap(key, inSampleSize);
			} else {
				// Category keys resolve to <sdk dir>/<category>/<version>/<key>.png. For example,
				// "MAPICON_12" with symbol version "v10" gives symbol/v10/MAPICON_12.png.
				if (key.toUpperCase().contains("MAPICON_")
						|| key.toUpperCase().contains("LANDMARK_")
						|| key.toUpperCase().contains("YUGOIMG_")) {
					String resourceCatePath;
					String resourceVersion;

					if (key.toUpperCase().contains("MAPICON_")) {
						resourceCatePath = "symbol/";
						resourceVersion = pool.symbolVersion;
					} else if (key.toUpperCase().contains("LANDMARK_")) {
						resourceCatePath = "landmark/";
						resourceVersion = pool.landmarkVersion;
					} else {
						resourceCatePath = "yugoimg/";
						resourceVersion = pool.yugoImgVersion;
					}

					if (FileUtils.fileExistsAtPath(KNGlobalDef
							.KNGetSDKDefaultDirPath()
							+ resourceCatePath
							+ resourceVersion
							+ "/" + key + ".png"))
						bitmap = pool.decodeBitmap(KNGlobalDef
								.KNGetSDKDefaultDirPath()
								+ resourceCatePath + resourceVersion + "/"
								+ key + ".png");

					// only yugo images are reported to the listener
					if (bitmap != null && pool.loadListener != null
							&& resourceCatePath.equals("yugoimg/")) {
						pool.loadListener.loadImage(bitmap);

					}

					// Downloads only when the file is not on disk and the key has not already
					// failed. The bitmap stays null in this run.
					if (bitmap == null && (pool.failedKeys.contains(key) == false)) {
						/*
						 * resource key might be one of these three type; landmark,
						 * mapicon or yugoimg
						 */
						String getUrl = null;
						String channel = null;

						if (key.toUpperCase().contains("LANDMARK_")) {
							// The remote name is the uppercased key without its prefix.
							// "landmark_7" gives <landmarkUrl><version>/7.png. Yugo URLs get no
							// ".png" suffix.
							getUrl = KNSdkInstance.getInstance().getKNCertification().landmarkUrl
									+ pool.landmarkVersion
									+ "/"
									+ key.toUpperCase().replace("LANDMARK_", "")
									+ ".png";
							channel = KNGlobalDef.KNGetSDKDefaultDirPath()
									+ "landmark/"
									+ pool.landmarkVersion + "/";
						} else if (key.toUpperCase().contains("MAPICON_")) {
							getUrl = KNSdkInstance.getInstance().getKNCertification().symbolUrl
									+ pool.symbolVersion
									+ "/"
									+ key.toUpperCase().replace("MAPICON_", "")
									+ ".png";
							channel = KNGlobalDef.KNGetSDKDefaultDirPath()
									+ "symbol/"
									+ pool.symbolVersion + "/";
						} else {
							getUrl = KNSdkInstance.getInstance().getKNCertification().yugoImgUrl
									+ pool.yugoImgVersion + "/"
									+ key.toUpperCase().replace("YUGOIMG_", "");
							channel = KNGlobalDef.KNGetSDKDefaultDirPath()
									+ "yugoimg/"
									+ pool.yugoImgVersion + "/";
						}

						String mKey = key;

						KNNetworkUtils.imgResourceDownload(getUrl, channel, key,
								"png", new KNImagePool$ImagePoolThread$1(this, mKey));

					}
				} else {
					// Any other key is a drawable name in the app package. A decode exception is
					// swallowed, leaving the image null.
					res = pool.context.getResources().getIdentifier(key, "drawable",
							pool.context.getPackageName());

					try {
						bitmap = BitmapFactory.decodeResource(
								pool.context.getResources(), res);
					} catch (Exception e) {
					}
				}

			}

			// Caching here lets later getBitmap calls skip the thread.
			if (bitmap != null) {
				try {
					synchronized (pool.bitmapCache) {
						pool.bitmapCache.put(key, bitmap);
					}
				} catch (Exception e) {
					DebugUtils.error(e);
				}

				pool.cachedKeys.add(key);
				this.image = bitmap;
			} else
				this.image = null;
		}
	}

	/**
	 * Null when nothing was found locally, including while a download is still pending.
	 */
	public Bitmap getImage() {
		return this.image == null ? null : this.image;
	}
}
