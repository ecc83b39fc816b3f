package net.daum.mf.asr.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.List;

import net.daum.mf.asr.CanvasSurfaceView.Renderer;

/**
 * 음성인식 시작시에 사용자에게 기기에서 음성 인식이 시작된 것을 알리기 위한 효과를 위한 view 집합
 */
public class SpecialSearchRenderer implements Renderer {
	private final BounceLayer mBounceLayer;
	private FlyingImageLayer mFlyingImageLayer;
	private final CircleProgressLayer mCircleProgressLayer;
	private final int mCircleWidth;
	private int mBackgroundColor = 0xffffffff;
	private final int mRadius;
	private final int mMaxBounceWidth;

	public SpecialSearchRenderer(Context context) {
		mBounceLayer = new BounceLayer(context);

		mFlyingImageLayer = new FlyingImageLayer(context);

		mCircleProgressLayer = new CircleProgressLayer();

		final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// The bounce and progress layers share the 41dp radius, so the bounce ring starts at the
		// progress circle's edge.
		mRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 41, displayMetrics);
		mBounceLayer.setRadius(mRadius);
		mCircleProgressLayer.setRadius(mRadius);
		mCircleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics);
		mCircleProgressLayer.setCircleWidth(mCircleWidth);

		// Upper bound for setBounce(). At density 2 it is 80px, so level 0.5 asks for 40px.
		mMaxBounceWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
	}

	/**
	 * Empty because every layer computes its position from the canvas size and ratios on each
	 * frame.
	 */
	@Override
	public void sizeChanged(int width, int color) {
	}

	@Override
	public void drawFrame(Canvas canvas) {
		// Order matters. The background wipes the last frame, and the bounce ring lies under the
		// flying images, with the progress circle on top.
		canvas.drawColor(mBackgroundColor);
		mBounceLayer.draw(canvas);
		mFlyingImageLayer.draw(canvas);
		mCircleProgressLayer.draw(canvas);
	}

	/**
	 * 화면 바탕 색을 설정한다.
	 * 
	 * @param color
	 */
	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	/**
	 * 기본적으로는 화면 중앙 부근에서 그려지는 view들을 그려지는 view 해상도가 달라도 동일한 위치에 그려질 수 있도록
	 * view위치와 크기에 대비한 비율로 설정할 수 있다.
	 * 
	 * 화면 중앙 부근에 그려지도록 하였다.(default)
	 * 
	 * @param widthRatio
	 *            {0 ~ 1}
	 * @param heightRatio
	 *            {0 ~ 1}
	 */
	public void setStartPositionRatio(float widthRatio, float heightRatio) {
		mBounceLayer.setCenterPositionRatio(widthRatio, heightRatio);
		mFlyingImageLayer.setCenterPositionRatio(widthRatio, heightRatio);
		mCircleProgressLayer.setCenterPositionRatio(widthRatio, heightRatio);
	}

	/**
	 * 랜덤으로 그릴 비트맵 추출에 사용될 리스트를 설정한다.
	 * 
	 * @param bitmaps
	 */
	public void setRandomBitmaps(List<Bitmap> bitmaps) {
		mFlyingImageLayer.setRandomBitmaps(bitmaps);
	}

	/**
	 * {@link FlyingImageLayer#addIncrementalRandomFlyingImage(boolean)}를 참고.
	 * 
	 * @param isRotate
	 */
	public void addIncrementalRandomFlyingImage(boolean isRotate) {
		mFlyingImageLayer.addIncrementalRandomFlyingImage(isRotate);
	}

	/**
	 * bounce effect의 진행정도를 0 ~ 1값 만큼의 최대 bounce 두께 비율로 적용한다.
	 * 
	 * @param level
	 */
	public void setBounce(float level) {
		// Levels above 1 go past the maximum width. The value only takes effect if it exceeds the
		// current shrinking width.
		mBounceLayer.setBounceWidth((int) (mMaxBounceWidth * level));
	}

	/**
	 * 프로테스를 퍼센트로 설정한다.
	 * 
	 * @param progress
	 */
	public void setProgress(int progress) {
		mCircleProgressLayer.setProgress(progress);
	}

	/**
	 * 바운싱효과, 프로그래스는 0으로 하고 비행 객체는 전부 지운다.
	 */
	public void clearRendering() {
		// Loaded bitmaps are kept; clearRandomBitmaps() empties the list the caller supplied.
		mBounceLayer.clearBounceWidth();
		mCircleProgressLayer.setProgress(0);
		mFlyingImageLayer.clearFlyingImage();
	}

	public void clearRandomBitmaps() {
		mFlyingImageLayer.clearBitmaps();
	}
}
