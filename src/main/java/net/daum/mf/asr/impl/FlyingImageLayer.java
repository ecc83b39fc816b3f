package net.daum.mf.asr.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.TypedValue;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 음성인식 시작시에 사용자에게 기기에서 음성 인식이 시작된 것을 알리기 위한 효과를 담당하는 view
 */
public class FlyingImageLayer {
	private final Matrix mMatrix;
	private final Paint mPaint;
	private final int mMoveSize;
	private final int mFadeRange;
	private float mStartXRatio = 0.5F;
	private float mStartYRatio = 0.5F;
	/**
	 * A concurrent queue is used because drawFlyingImage() removes items while draw() iterates,
	 * and this queue's iterator allows that.
	 */
	private ConcurrentLinkedQueue<FlyingImageItem> mFlyingImageItems = new ConcurrentLinkedQueue<FlyingImageItem>();
	private List<Bitmap> mRandomBitmaps;

	/**
	 * sdk 내부 {@link SpecialSearchRenderer}에서 사용되며 SpecialSearchRenderer가 초기화 될때 생성된다.
	 * 
	 * @param context
	 *            디스플레이 정보를 얻기 위해 사용된다.
	 */
	public FlyingImageLayer(Context context) {
		mMoveSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, context.getResources()
				.getDisplayMetrics());
		// Fading starts ten steps from an edge. At density 2 that is a 6px step and a 60px range.
		mFadeRange = mMoveSize * 10;
		mMatrix = new Matrix();
		mPaint = new Paint();
	}

	/**
	 * 그려지는 view 해상도가 달라도 동일한 위치에 그려질 수 있도록 view위치와 크기에 대비한 비율로 설정할 수 있다.
	 * 
	 * 화면 중앙 부근에 그려지도록 하였다.(default)
	 * 
	 * @param widthRatio
	 *            {0 ~ 1}
	 * @param heightRatio
	 *            {0 ~ 1}
	 */
	public void setCenterPositionRatio(float widthRatio, float heightRatio) {
		mStartXRatio = widthRatio;
		mStartYRatio = heightRatio;
	}

	/**
	 * flying bitmap를 {@link Canvas}에 그린다.
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		if (canvas == null) {
			return;
		}

		for (FlyingImageItem flyingImageItem : mFlyingImageItems) {
			drawFlyingImage(canvas, flyingImageItem);
		}
	}

	private void drawFlyingImage(Canvas canvas, FlyingImageItem flyingImageItem) {
		// createdTime 0 marks an item that has not been placed. The canvas size is only known
		// here, so its first frame sets the start point without moving it.
		if (flyingImageItem.createdTime == 0) {
			flyingImageItem.x = (int) (canvas.getWidth() * mStartXRatio);
			flyingImageItem.y = (int) (canvas.getHeight() * mStartYRatio);
			flyingImageItem.createdTime = System.currentTimeMillis();
		} else {
			flyingImageItem.x = (float) (flyingImageItem.x + Math.cos(flyingImageItem.angle) * mMoveSize);
			flyingImageItem.y = (float) (flyingImageItem.y + Math.sin(flyingImageItem.angle) * mMoveSize);
		}

		// 화면 가장자리까지의 가장 가까운 거리
		final float near = Math.min(
				Math.min(flyingImageItem.x, Math.abs(flyingImageItem.x - canvas.getWidth())),
				Math.min(flyingImageItem.y, Math.abs(flyingImageItem.y - canvas.getHeight())));

		// An item within one step of any edge is removed before drawing, so it never moves off
		// screen.
		if (mMoveSize > near) {
			mFlyingImageItems.remove(flyingImageItem);
			return;
		}

		mMatrix.reset();
		// These are pre-ops, so points are scaled first and then shifted, which centres the scaled
		// bitmap on (x, y). The rotation then turns it about that centre.
		mMatrix.preTranslate(flyingImageItem.x - flyingImageItem.bitmap.getWidth() * flyingImageItem.size / 2,
				flyingImageItem.y - flyingImageItem.bitmap.getHeight() * flyingImageItem.size / 2);
		mMatrix.preScale(flyingImageItem.size, flyingImageItem.size);
		if (flyingImageItem.rotation > 0) {
			mMatrix.postRotate(flyingImageItem.rotation, flyingImageItem.x, flyingImageItem.y);
		}

		mPaint.reset();
		// Size grows after the matrix is built, so this frame shows the previous size. From 0.2 it
		// takes 80 frames to reach 1. Alpha 200 × (1 − size) is 160 at 0.2 and is held at 50 from
		// size 0.75 up.
		if (flyingImageItem.incremental) {
			flyingImageItem.size += 0.01f;
			if (flyingImageItem.size > 1) {
				flyingImageItem.size = 1;
			}
			int alpha = (int) (200 * (1 - flyingImageItem.size));
			if (alpha < 50) {
				alpha = 50;
			}

			mPaint.setAlpha(alpha);
		} else {
			int alpha = 255;
			// Alpha fades linearly near an edge. For example, near = 30 with a 60px range gives
			// 127.
			if (near <= mFadeRange) {
				alpha = (int) (255 * near / mFadeRange);
			}
			mPaint.setAlpha(alpha);
		}

		canvas.drawBitmap(flyingImageItem.bitmap, mMatrix, mPaint);
	}

	/**
	 * 랜덤으로 그릴 비트맵을 결정하는데 사용될 리스트를 설정한다.
	 * 
	 * @param bitmaps
	 */
	public void setRandomBitmaps(List<Bitmap> bitmaps) {
		mRandomBitmaps = bitmaps;
	}

	/**
	 * 크기가 증가하며 그려지는 비트맵을 추가한다. 출력되는 비트맵은 미리 리스트로 저장된 여러 종류에서 무작위로 선택된다.
	 * 
	 * @param isRotate
	 */
	public void addIncrementalRandomFlyingImage(boolean isRotate) {
		// Does nothing until bitmaps are set. An empty list makes Random.nextInt(0) throw
		// IllegalArgumentException.
		if (mRandomBitmaps == null) {
			return;
		}

		final FlyingImageItem flyingImageItem = new FlyingImageItem(this);
		flyingImageItem.size = 0.2f;
		flyingImageItem.incremental = true;
		flyingImageItem.angle = new Random().nextInt(360);
		if (isRotate) {
			flyingImageItem.rotation = new Random().nextInt(360);
		}
		flyingImageItem.bitmap = mRandomBitmaps.get(new Random().nextInt(mRandomBitmaps.size()));
		mFlyingImageItems.add(flyingImageItem);
	}

	public void clearFlyingImage() {
		mFlyingImageItems.clear();
	}

	public void clearBitmaps() {
		if (mRandomBitmaps != null) {
			// This empties the very list passed to setRandomBitmaps(), because it was stored
			// without a copy.
			mRandomBitmaps.clear();
			mRandomBitmaps = null;
		}
	}
}
