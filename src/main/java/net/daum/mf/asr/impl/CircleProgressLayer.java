package net.daum.mf.asr.impl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 음성인식 시작시에 사용자에게 기기에서 음성 인식이 시작된 것을 알리기 위한 원형 프로그래스 효과를 담당하는 객체
 */
public class CircleProgressLayer {
	private float mRadius;
	private int mCircleWidth;
	/**
	 * A percentage; 0 draws only the grey track.
	 */
	private AtomicInteger mProgress = new AtomicInteger(0);
	private float mStartXRatio = 0.5F;
	private float mStartYRatio = 0.5F;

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
	 * 원형 프로그래스 바의 반지름을 설정한다.
	 * 
	 * @param radius
	 */
	public void setRadius(float radius) {
		mRadius = radius;
	}

	/**
	 * 원형 프로그래스 바의 안쪽원의 두께를 지정한다.
	 * 
	 * @param width
	 */
	public void setCircleWidth(int width) {
		mCircleWidth = width;
	}

	/**
	 * 프로그래스 그려지는 퍼센테이지를 설정한다.
	 * 
	 * @param progress
	 */
	public void setProgress(int progress) {
		mProgress.set(progress);
	}

	/**
	 * 원형 프로그래스 바를 {@link Canvas}에 그린다. 그려지는 위치는
	 * {@link #setCenterPositionRatio(float, float)} 에 의해 결정된다.
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		if (canvas == null || mRadius <= 0) {
			return;
		}

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(mCircleWidth);

		// The full grey track is drawn first so the blue arc covers it.
		paint.setColor(0xFFebebeb);
		final int x = (int) (canvas.getWidth() * mStartXRatio);
		final int y = (int) (canvas.getHeight() * mStartYRatio);
		canvas.drawCircle(x, y, mRadius, paint);

		final int progress = mProgress.get();
		if (progress != 0) {
			paint.setColor(0xFF4384F0);
			final RectF rect = new RectF(x - mRadius, y - mRadius, x + mRadius, y + mRadius);
			// 270° is the top of the circle and the sweep runs clockwise. The sweep is 360 ×
			// progress / 100, so 50 gives 180° and 100 gives 360°.
			canvas.drawArc(rect, 270, 360 * progress / 100f, false, paint);
		}
	}
}
