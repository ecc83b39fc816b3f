package net.daum.mf.asr.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 음성인식 시작시에 사용자에게 기기에서 음성 인식이 시작된 것을 알리기 위한 효과를 위한 동작 관리 객체
 */
public class BounceLayer {

	private float mRadius;
	private AtomicInteger mBounceWidth = new AtomicInteger(0);
	private final int mBounceDecrement;
	private float mStartXRatio = 0.5F;
	private float mStartYRatio = 0.5F;


	/**
	 * sdk 내부 {@link SpecialSearchRenderer}에서 사용되며 SpecialSearchRenderer가 초기화 될때 생성된다.
	 * 
	 * @param context
	 *            디스플레이 정보를 얻기 위해 사용된다.
	 */
	public BounceLayer(Context context) {
		// 1.5dp converted to whole pixels. At density 2 the ring loses 3px per frame.
		mBounceDecrement = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, context.getResources()
				.getDisplayMetrics());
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
	 * bouncing effect를 보여줄 원의 크기를 설정한다.
	 * 
	 * @param radius
	 */
	public void setRadius(float radius) {
		mRadius = radius;
	}

	/**
	 * bouncing effect의 두께를 원하는 크기 만큼 증가시킨다.
	 * 
	 * 자동적으로 줄어드는 bouncing effect는 경과 시간이 지날 수록 서로 다른 값을 가질 수 있으므로 argument
	 * widht를 현재 값과 비교해 더 클 때만 적용한다.
	 * 
	 * @param width
	 */
	public void setBounceWidth(int width) {
		// This only grows the width. Shrinking happens in draw(), so a smaller level from a later
		// call cannot cut the running effect short.
		if (mBounceWidth.get() < width) {
			mBounceWidth.set(width);
		}
	}

	/**
	 * bouncing effect를 {@link Canvas}에 그린다. 그려지는 위치는 {@link #setCenterPositionRatio(float, float)}
	 * 에 의해 결정된다.
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		if (canvas == null || mRadius <= 0) {
			return;
		}

		final int bounceWidth = mBounceWidth.get();
		if (bounceWidth > 0) {
			// The next frame's width is stored before drawing, and this frame uses the old value.
			// For example, 80px at a 3px step fades in about 27 frames. The value can drop below
			// zero, which stops drawing until a larger width is set.
			mBounceWidth.compareAndSet(bounceWidth, bounceWidth - mBounceDecrement);
			final Paint paint = new Paint();
			paint.setColor(0xFFf2f2f2);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(bounceWidth);
			paint.setAntiAlias(true);

			final int x = (int) (canvas.getWidth() * mStartXRatio);
			final int y = (int) (canvas.getHeight() * mStartYRatio);
			// A stroke is centred on its path, so adding half the width keeps the ring's inner
			// edge on mRadius.
			canvas.drawCircle(x, y, mRadius + (bounceWidth / 2), paint);
		}
	}

	public void clearBounceWidth() {
		mBounceWidth.set(0);
	}
}
