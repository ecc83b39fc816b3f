/*
 * Per-image state that FlyingImageLayer creates, then moves, scales and fades on each draw until
 * it nears an edge.
 */
package net.daum.mf.asr.impl;

import android.graphics.Bitmap;

class FlyingImageItem {
	Bitmap bitmap;
	float size;
	float x;
	float y;
	int rotation;
	int angle;
	/**
	 * Zero means unplaced; the first draw sets x and y to the start point and records the time.
	 */
	long createdTime;
	boolean incremental;

	final FlyingImageLayer flyingImageLayer;

	FlyingImageItem(FlyingImageLayer flyingImageLayer) {
		this.flyingImageLayer = flyingImageLayer;
	}
}
