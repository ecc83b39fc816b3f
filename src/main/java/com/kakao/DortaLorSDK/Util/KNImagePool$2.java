/*
 * LRU bitmap cache that weighs each entry by its bitmap's byte count (row bytes times height), so
 * the maximum size passed in is a byte budget and not an entry count.
 */
package com.kakao.DortaLorSDK.Util;

import android.graphics.Bitmap;
import androidx.collection.LruCache;

class KNImagePool$2 extends LruCache {
	final KNImagePool pool;

	KNImagePool$2(final KNImagePool knImagePool, int maxSize) {
		super(maxSize);
		pool = knImagePool;
	}

	@Override
	protected int sizeOf(Object key, Object bitmap) {
		return byteSize((String) key, (Bitmap) bitmap);
	}

	protected int byteSize(String key, Bitmap b) {
		return b.getRowBytes() * b.getHeight();
	}
}
