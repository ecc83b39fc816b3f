package com.kakao.DortaLorSDK.Util;

import android.graphics.Bitmap;

/**
 * Receives yugo images. In the download path the bitmap may be null.
 */
public interface KNImagePool$ImageLoadComplete {
	public void loadImage(Bitmap image);
}
