/*
 * An ImageView whose measured size keeps the drawable's aspect ratio when only one dimension is
 * known. If width and height are both given, or both are zero, those sizes are used as they are.
 * If there is no drawable, or the calculation throws, normal ImageView measuring applies.
 */
package com.sylafen.KimGiSa.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleFitImageView extends ImageView {

	public ScaleFitImageView(Context context) {
		super(context);
	}

	public ScaleFitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleFitImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			Drawable d = getDrawable();

			if (d == null) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			} else {
				// Only the size part of each spec is read; the measure mode is ignored.
				int widthSize = MeasureSpec.getSize(widthMeasureSpec);
				int heightSize = MeasureSpec.getSize(heightMeasureSpec);

				// When only one side is given, derive the other from the drawable's aspect ratio
				if ((heightSize == 0 && widthSize == 0)
						|| (heightSize != 0 && widthSize != 0)) {
					setMeasuredDimension(widthSize, heightSize);
				} else if (heightSize == 0) {
					// For example, a width of 300 and a drawable 200 wide by 100 high gives 300 *
					// 100 / 200 = 150 for the height. Integer division truncates.
					setMeasuredDimension(widthSize, widthSize
							* d.getIntrinsicHeight() / d.getIntrinsicWidth());
				} else {
					setMeasuredDimension(
							heightSize * d.getIntrinsicWidth()
									/ d.getIntrinsicHeight(), heightSize);
				}
			}
		} catch (Exception e) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
