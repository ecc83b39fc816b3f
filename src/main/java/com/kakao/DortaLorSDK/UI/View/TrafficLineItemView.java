/*
 * Draws one row's piece of a vertical traffic line, coloring the part above and below the row's
 * point by traffic type. setTopColor and setBottomColor map type codes to colors, and
 * checkLastPoint marks the row as a start, end or middle point and whether it is selected. The
 * setters only store values, and the drawing happens in the next onDraw.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.kakao.DortaLorSDK.R;

/**
 * 교통소통 정보을 표시하는  항목
 * 구간 Item 중앙에 교통소통 상태를 구분하여 컬러를 표시 한다
 */


public class TrafficLineItemView extends View
{
    /**
     * Any other pointType, including the initial 0, is drawn as a middle point.
     */
    public static final int POINT_START = 1;
    public static final int POINT_MID = 2;
    public static final int POINT_END = 3;

    /**
     * Both halves start with the traffic_none color until a traffic type is set.
     */
    private int topColor = getResources().getColor(R.color.traffic_none);
    private int bottomColor = getResources().getColor(R.color.traffic_none);
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int pointType = 0;
    private boolean selected = false;

    public TrafficLineItemView(Context context) {
        super(context);
    }

    public TrafficLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrafficLineItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Cached for onDraw, and zero until the first layout pass.
        viewWidth = w;
        viewHeight = h;
    }

    public void checkLastPoint(int checkType, boolean selectedPoint) {
        pointType = checkType;
        selected = selectedPoint;
    }

    public void setTopColor(int trafficType) {
        topColor = colorForTraffic(trafficType);
    }

    public void setBottomColor(int trafficType) {
        bottomColor = colorForTraffic(trafficType);
    }

    /**
     * Maps 0 to red, 1 to orange, 2 to yellow, 3 to green and 4 to none. Any other code leaves 0,
     * a fully transparent ARGB color.
     */
    private int colorForTraffic(int trafficType) {
        int color = 0;
        switch(trafficType) {
            case 0:
                color = getResources().getColor(R.color.traffic_red);
                break;
            case 1:
                color = getResources().getColor(R.color.traffic_orange);
                break;
            case 2:
                color = getResources().getColor(R.color.traffic_yellow);
                break;
            case 3:
                color = getResources().getColor(R.color.traffic_green);
                break;
            case 4:
                color = getResources().getColor(R.color.traffic_none);
                break;
        }

        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // getDimension returns pixels as a float, and the cast truncates them. Every bar spans x
        // from adjwidth to twice adjwidth.
        int adjwidth = (int)getResources().getDimension(R.dimen.layout_navi_margin_4);
        int outcircle = (int)getResources().getDimension(R.dimen.layout_navi_margin_8);
        int incircle = (int)getResources().getDimension(R.dimen.layout_navi_margin_6);

        int bgcolor = Color.WHITE;

        // The outer circle is filled with the row background, so it shows as a ring between the
        // line and the inner circle, matching the selected row's highlight.
        if( this.selected == true ) {
            bgcolor = getResources().getColor(R.color.bg_dest_section_view_select);
        }

        // A start point draws only the upper half bar in topColor plus the ringed circle. An end
        // point draws only the lower half bar in bottomColor.
        if( pointType == POINT_START )
        {
            paint.setColor(topColor);
            canvas.drawRect(adjwidth,0,adjwidth+adjwidth,viewHeight/2, paint);

            paint.setColor(bgcolor);
            canvas.drawCircle(viewWidth/2, viewHeight/2, outcircle, paint);

            paint.setColor(topColor);
            canvas.drawCircle(viewWidth/2, viewHeight/2, incircle, paint);
        }
        else if( pointType == POINT_END )
        {
            paint.setColor(bottomColor);
            canvas.drawRect(adjwidth,viewHeight/2,adjwidth+adjwidth,viewHeight, paint);

            paint.setColor(bgcolor);
            canvas.drawCircle(viewWidth/2, viewHeight/2, outcircle, paint);

            paint.setColor(bottomColor);
            canvas.drawCircle(viewWidth/2, viewHeight/2, incircle, paint);
        }
        else
        {
            // When the color changes at this row, two half bars and a circle mark the change. When
            // the color stays the same, a single full-height bar spans the middle third of the
            // width with no circle, for example x 10 to 20 when the view is 30 px wide.
            if( topColor != bottomColor )
            {
                paint.setColor(topColor);
                canvas.drawRect(adjwidth,0,adjwidth+adjwidth,viewHeight/2, paint);

                paint.setColor(bottomColor);
                canvas.drawRect(adjwidth,viewHeight/2,adjwidth+adjwidth,viewHeight, paint);

                paint.setColor(bgcolor);
                canvas.drawCircle(viewWidth/2, viewHeight/2, outcircle, paint);

                paint.setColor(topColor);
                canvas.drawCircle(viewWidth/2, viewHeight/2, incircle, paint);
            }
            else
            {
                paint.setColor(topColor);
                canvas.drawRect(viewWidth/3, 0, (viewWidth*2)/3,viewHeight, paint);
            }
        }


        canvas.restore();
    }
}
