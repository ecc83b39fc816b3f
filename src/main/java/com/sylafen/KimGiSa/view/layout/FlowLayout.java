/*
 * Arranges child views in rows or columns, starting a new line when the next child would pass the
 * available length or when its params ask for a new line. onMeasure does all the placement work.
 * It measures each visible child, picks its spacing, advances a running line length and line
 * offset, and stores the child's top-left corner in its FlowLayoutParams. onLayout then only
 * places children at those stored corners, so it relies on a prior measure pass. Orientation,
 * default spacings and a debug flag come from styled attributes when the view is constructed.
 */
package com.sylafen.KimGiSa.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sylafen.KimGiSa.Styleables;

/**
 * flow layout with the orientation.
 * <p>
 * children are placed in lines along the orientation read from the layout's own attributes.
 * <br>
 * a new line is started when the current line is full or when a child requests a new line.
 */
public class FlowLayout extends ViewGroup {

	/**
	 * Every check compares against HORIZONTAL only, so any other orientation value read from
	 * attributes is laid out as vertical.
	 */
	public static final int HORIZONTAL		= 0x0;
	public static final int VERTICAL		= 0x1;

	/**
	 * Default gaps in pixels, used for a child only when its own FlowLayoutParams leave that
	 * spacing unspecified.
	 */
	private int horizontalSpacing			= 0x0;
	private int verticalSpacing				= 0x0;
	private int orientation					= 0x0;
	/**
	 * When true, drawChild overlays spacing arrows and new-line markers on top of each child.
	 */
	private boolean debugDraw				= false;

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new FlowLayoutParams(FlowLayoutParams.WRAP_CONTENT, FlowLayoutParams.WRAP_CONTENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
		return new FlowLayoutParams(layoutParams);
	}

	public FlowLayout(Context context) {
		super(context);
		// With null attrs, obtainStyledAttributes finds no XML values, so every field gets the
		// default passed in readAttributes.
		readAttributes(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes exclude padding, so line-break tests compare against the content area; padding is
		// added back when positions and the final size are computed.
		final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingRight() - this.getPaddingLeft();
		final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingTop() - this.getPaddingBottom();
		final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

		// Only the spec along the flow direction decides wrapping; the cross-axis spec limits
		// child measuring and the final size only.
		int mode = (this.orientation == HORIZONTAL) ? modeWidth : modeHeight;
		int size = (this.orientation == HORIZONTAL) ? sizeWidth : sizeHeight;

		int lineThicknessWithSpacing = 0x0;
		int lineThickness = 0x0;
		int lineLengthWithSpacing = 0x0;
		int prevLinePosition = 0x0;
		int controlMaxLength = 0x0;
		int controlMaxThickness = 0x0;

		for (int i=0, len_=getChildCount(); i<len_; ++i) {
			View childView = getChildAt(i);
			if (childView.getVisibility() == GONE)
				continue;

			// EXACTLY becomes AT_MOST so children may measure smaller than the whole content area
			// instead of being forced to fill it.
			final int maxWidth = MeasureSpec.makeMeasureSpec(sizeWidth, ((modeWidth == MeasureSpec.EXACTLY) ? MeasureSpec.AT_MOST : modeWidth));
			final int maxHeight = MeasureSpec.makeMeasureSpec(sizeHeight, ((modeHeight == MeasureSpec.EXACTLY) ? MeasureSpec.AT_MOST : modeHeight));

			childView.measure(maxWidth, maxHeight);

			FlowLayoutParams params = (FlowLayoutParams)childView.getLayoutParams();

			// A child's own spacing wins over the layout default, separately for each axis.
			final int horizontalSpacing = (params.horizontalSpacingSpecified() ? params.horizontalSpacing : this.horizontalSpacing);
			final int verticalSpacing = (params.verticalSpacingSpecified() ? params.verticalSpacing : this.verticalSpacing);

			final int childWidth = childView.getMeasuredWidth();
			final int childHeight = childView.getMeasuredHeight();

			// length runs along the orientation, thickness across it
			int childLength;
			int childThickness;
			int spacingLength;
			int spacingThickness;

			if (this.orientation == HORIZONTAL) {
				childLength = childWidth;
				childThickness = childHeight;
				spacingLength = horizontalSpacing;
				spacingThickness = verticalSpacing;
			} else {
				childLength = childHeight;
				childThickness = childWidth;
				spacingLength = verticalSpacing;
				spacingThickness = horizontalSpacing;
			}

			// lineLength is where this child's far edge would land; lineLengthWithSpacing also
			// adds its trailing gap for the next child. For example, with size 100, spacing 10 and
			// widths 40, 40, 40, the ends are 40, then 90, then 140.
			int lineLength = lineLengthWithSpacing + childLength;
			lineLengthWithSpacing = lineLength + spacingLength;

			// Under UNSPECIFIED there is no limit, so only an explicit newLine breaks a line. In
			// the example above, 140 > 100 starts a new line for the third child.
			boolean newLine = params.newLine || (mode != MeasureSpec.UNSPECIFIED && lineLength > size);
			if (newLine) {
				// The new line is offset by the previous line's thickest child plus its gap. For
				// the first child this adds 0, so a leading newLine or an over-long first child
				// still starts at offset 0.
				prevLinePosition += lineThicknessWithSpacing;
				lineThickness = childThickness;
				lineThicknessWithSpacing = childThickness + spacingThickness;
				lineLengthWithSpacing = spacingLength + childLength;
				lineLength = childLength;
			}

			// A line is as thick as its thickest child; the spacing-inclusive value becomes the
			// next line's offset step.
			lineThicknessWithSpacing = Math.max(lineThicknessWithSpacing, spacingThickness + childThickness);
			lineThickness = Math.max(lineThickness, childThickness);

			if (this.orientation == HORIZONTAL) {
				// lineLength - childLength is the child's start along the line, 0 for the third
				// child after wrapping in the example.
				params.setPosition(getPaddingLeft() + lineLength - childLength, getPaddingTop() + prevLinePosition);
			} else {
				params.setPosition(getPaddingLeft() + prevLinePosition, getPaddingTop() + lineLength - childHeight);
			}

			// The widest line is kept without its trailing gap. The cross size is the last line's
			// offset plus its thickness, also without a trailing gap.
			controlMaxLength = Math.max(controlMaxLength, lineLength);
			controlMaxThickness = prevLinePosition + lineThickness;
		}

		if (this.orientation == HORIZONTAL) {
			// resolveSize fits the wanted size to the parent spec, taking the spec size under
			// EXACTLY and at most that size under AT_MOST.
			this.setMeasuredDimension(resolveSize(controlMaxLength + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), resolveSize(controlMaxThickness + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
		} else {
			this.setMeasuredDimension(resolveSize(controlMaxThickness + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), resolveSize(controlMaxLength + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// layout children
		for (int i=0, len_=getChildCount(); i<len_; ++i) {
			final View childView = getChildAt(i);
			final FlowLayoutParams params = (FlowLayoutParams)childView.getLayoutParams();

			// Positions come from the last onMeasure; right and bottom are derived from the
			// measured size.
			childView.layout(params.x, params.y, params.x + childView.getMeasuredWidth(), params.y + childView.getMeasuredHeight());
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);

		// A new Paint trio is built for each child on every draw while debugging is on.
		if (this.debugDraw) {
			Paint yellowPaint = createPaint(Color.YELLOW);
			Paint greenPaint = createPaint(Color.GREEN);
			Paint redPaint = createPaint(Color.RED); // segments

			FlowLayoutParams params = (FlowLayoutParams)child.getLayoutParams();

			// Yellow arrows show a child's own spacing and green ones the layout default. Each
			// arrow runs from the child's right or bottom edge across the gap, with 4 px heads.
			if (params.horizontalSpacing > 0) {
				float x = (float)child.getRight();
				float y = (float)child.getTop() + ((float)child.getHeight() / 2f);

				// draw line(s)
				canvas.drawLine(x, y, x + params.horizontalSpacing, y, yellowPaint);
				canvas.drawLine(x + (float) params.horizontalSpacing - 4f, y - 4f, x + params.horizontalSpacing, y, yellowPaint); // arrow
				canvas.drawLine(x + (float) params.horizontalSpacing - 4f, y + 4f, x + params.horizontalSpacing, y, yellowPaint); // arrow
			} else if (this.horizontalSpacing > 0) {
				float x = (float)child.getRight();
				float y = (float)child.getTop() + ((float)child.getHeight() / 2f);

				// draw line(s)
				canvas.drawLine(x, y, x + this.horizontalSpacing, y, greenPaint);
				canvas.drawLine(x + (float) this.horizontalSpacing - 4f, y - 4f, x + this.horizontalSpacing, y, greenPaint); // arrow
				canvas.drawLine(x + (float) this.horizontalSpacing - 4f, y + 4f, x + this.horizontalSpacing, y, greenPaint); // arrow
			}

			if (params.verticalSpacing > 0) {
				float x = (float)child.getLeft() + ((float)child.getWidth() / 2f);
				float y = (float)child.getBottom();

				// draw line(s)
				canvas.drawLine(x, y, x, y + params.verticalSpacing, yellowPaint);
				canvas.drawLine(x - 4f, y + (float) params.verticalSpacing - 4f, x, y + params.verticalSpacing, yellowPaint); // arrow
				canvas.drawLine(x + 4f, y + (float) params.verticalSpacing - 4f, x, y + params.verticalSpacing, yellowPaint); // arrow
			} else if (this.verticalSpacing > 0) {
				float x = (float)child.getLeft() + ((float)child.getWidth() / 2f);
				float y = (float)child.getBottom();

				// draw line(s)
				canvas.drawLine(x, y, x, y + this.verticalSpacing, greenPaint);
				canvas.drawLine(x - 4f, y + (float) this.verticalSpacing - 4f, x, y + this.verticalSpacing, greenPaint); // arrow
				canvas.drawLine(x + 4f, y + (float) this.verticalSpacing - 4f, x, y + this.verticalSpacing, greenPaint); // arrow
			}

			// A 12 px red tick on the leading edge marks children that asked for a new line.
			if (params.newLine) {
				// draw segment
				if (this.orientation == HORIZONTAL) {
					float x = (float)child.getLeft();
					float y = (float)child.getTop() + ((float)child.getHeight() / 2);

					canvas.drawLine(x, y - 6f, x, y + 6f, redPaint);
				} else {
					float x = (float)child.getLeft() + ((float)child.getWidth() / 2);
					float y = (float)child.getTop();

					canvas.drawLine(x - 6f, y, x + 6f, y, redPaint);
				}
			}
		}

		return more;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Params that fail this check are converted by ViewGroup through generateLayoutParams,
		// which keeps the FlowLayoutParams casts in this class valid.
		return (p instanceof FlowLayoutParams);
	}

	@Override
	public FlowLayoutParams generateLayoutParams(AttributeSet attrs) {
		return new FlowLayoutParams(getContext(), attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		// The indices 0 to 3 must match the order of entries in Styleables.FlowLayout. The array
		// is recycled in finally even if reading fails.
		TypedArray array = context.obtainStyledAttributes(attrs, Styleables.FlowLayout);

		try {
			// attribute indices: horizontal spacing, vertical spacing, orientation, debug draw
			this.horizontalSpacing = array.getDimensionPixelSize(0, 0x0);
			this.verticalSpacing = array.getDimensionPixelSize(1, 0x0);
			this.orientation = array.getInteger(2, HORIZONTAL);
			this.debugDraw = array.getBoolean(3, false);
		} finally {
			array.recycle();
		}
	}

	/**
	 * The 2 px anti-aliased stroke is used for the debug lines only.
	 */
	private static Paint createPaint(int color) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(2f);
		return paint;
	}
}
