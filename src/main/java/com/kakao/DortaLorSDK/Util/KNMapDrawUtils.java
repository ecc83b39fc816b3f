/*
 * Static helpers for map drawing: turning a view center and scale into a bounding box, clamping
 * the scale, setting Paint stroke, dash and colour, and geometric tests on rectangles, points and
 * point lists for visibility and overlap. The methods keep no state, and Paint arguments are
 * changed in place.
 */
package com.kakao.DortaLorSDK.Util;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;

import com.kakao.DortaLorSDK.Engine.Map.MapScaleLimits;

public class KNMapDrawUtils {
	
	/**
	 * Each half-extent is pixels/2 times scale, e.g. width 1080 at scale 2 around x 5000 gives
	 * minX 3920 and maxX 6080. displaySize.x/2 is integer division, so an odd width loses half a
	 * pixel.
	 */
	public static MBR setKatecCenterPt(Point displaySize, float scales, Point viewCenterMeter)
	{
		MBR sizeRect = new MBR();
        sizeRect.minX = (int)(viewCenterMeter.x - (displaySize.x/2*scales));
        sizeRect.maxX = (int)(viewCenterMeter.x + (displaySize.x/2*scales));
        sizeRect.minY = (int)(viewCenterMeter.y - (displaySize.y/2*scales));
        sizeRect.maxY = (int)(viewCenterMeter.y + (displaySize.y/2*scales));
        
        return sizeRect;
	}

	public static float setScale(float scales)	
	{
		float scale = scales;

        MapScaleLimits mapScale = MapScaleLimits.getInstance();
		
		// Clamps the scale into the range held by MapScaleLimits.
		if (scale > mapScale.MAX_SCALE)
           scale = mapScale.MAX_SCALE;
        else if (scale < mapScale.MIN_SCALE)
           scale = mapScale.MIN_SCALE;
		
        return scale;
	}
	
	public static void setPaint(byte typ, int width, int strColor, boolean bFill, Paint paint) {
		// A scale of 0 selects the fixed-width branch of the six-argument setPaint.
		setPaint(typ, width, (float) 0, strColor, bFill, paint);
	}
	
	/**
	 *
	 * @param typ : 선 타입(0 : 실선, 1 : 점선)
	 * @param width : 선 두께
	 * @param strColor : 선 색상
	 * @param bFill : 채움 유무(TRUE: 채움 , FALSE : 선)
	 */	
	public static void setPaint(byte typ, int width, float scale, int strColor, boolean bFill, Paint paint) {
		// Types outside 0 to 5 fall back to 0, which getEffects maps to no dash.
		if(typ < 0 || typ > 5)
			typ = 0;
		
		// Without a scale the width is used as given; otherwise setPathEffect scales the stroke
		// and dash by it.
		if (scale <= (float) 0) {
			paint.setPathEffect(getEffects(width, typ));
			paint.setStrokeWidth(width);
		} else {
			setPathEffect(paint, width, scale, typ);
		}
		
		paint.setColor(strColor);
		paint.setStyle(bFill ? Paint.Style.FILL : Paint.Style.STROKE );
		paint.setAntiAlias(true);
	}
	
	/**
	 * Type 0 always draws a 1-pixel solid stroke whatever the width and scale. For dashed types a
	 * width of 1 is drawn as 0.5, and the dash unit is the larger of width*scale and 2*scale, both
	 * truncated, e.g. width 1 and scale 3 give stroke 1.5 and unit 6.
	 */
	public static void setPathEffect(Paint paint, int width, float scale, int typ)	{
		if (typ == 0) {
			paint.setStrokeWidth(1.0f);
			paint.setPathEffect(null);
		} else {
			float temp;
			
			if (width == 1) {
				temp = (float) 0.5;
				paint.setStrokeWidth(temp*scale);
			} else {
				temp = (float) width;
				paint.setStrokeWidth(temp*scale);
			}
		
			int tempWidth = (int) (2.0f*scale);
			int tempScale = (int) (width*scale);
			paint.setPathEffect(getEffects(tempScale >= tempWidth ? tempScale : tempWidth, typ));
		}
	}
	
    /**
     * Intervals alternate on and off lengths in multiples of width. Types 1 and 5 give 6 on and 4
     * off, type 2 gives 1.5 on and 1 off, and types 3 and 4 add one or two dot-and-gap pairs after
     * a long dash. Any other type returns null, which clears the dash.
     */
    public static PathEffect getEffects(int width, int typ) {
    	DashPathEffect pe = null;
    	
        switch (typ) {
            case 1:
            case 5:
                pe = new DashPathEffect(new float[]{width*6, width*4}, 0);
                break;
            case 2:
                pe = new DashPathEffect(new float[]{width*1.5f, width}, 0);
                break;
            case 3:
                pe = new DashPathEffect(new float[]{width*6, width, width,
                        width}, 0);
                break;
            case 4:
                pe = new DashPathEffect(new float[]{width*6, width, width
                        , width, width, width}, 0);
                break;
        }
        
        return pe;
    }
	
	/**
	 * Only checks whether a corner of rect1 lies in rect2, so rect2 lying wholly inside rect1
	 * gives false.
	 */
	public static boolean isRectInRect(Rect rect1, Rect rect2)	{
		boolean isInterSection = isPointInRect(new Point(rect1.left, rect1.top), rect2);
		
		if (!isInterSection) {
			isInterSection = isPointInRect(new Point(rect1.right, rect1.top), rect2);
		}
		
		if (!isInterSection) {
			isInterSection = isPointInRect(new Point(rect1.left, rect1.bottom), rect2);
		}
		
		if (!isInterSection) {
			isInterSection = isPointInRect(new Point(rect1.right, rect1.bottom), rect2);
		}
		
		return isInterSection;
	}
	
	public static boolean isPointInRect(Point pt, Rect rect)	{
		// All four edges are inclusive.
		return ((pt.x >= rect.left) && (pt.y >= rect.top) && (pt.x <= rect.right) && (pt.y <= rect.bottom));
	}

    /**
     *
     * @return int, no intersection : -1,
     *                          intersection : 0,
     *                          left or right : 1,2,
     */
	public static int getIntersectionArea(Rect rect1, Rect rect2) {
		// The overlap counts as a side hit when it is at most half rect1's width wide and at most
		// half that width tall if it starts at rect1's top, or height minus half width tall
		// otherwise. A side hit gives 1 when it touches rect1's left edge and 2 otherwise, and a
		// larger overlap gives 0. E.g. for rect1 40×100, an overlap of 15×30 below the top is a
		// side hit.
		int nIntersection = -1;

		Rect rcIntersect = new Rect(rect1);

		if(rcIntersect.intersect(rect2)) {
			int nCircleSpace = rect1.width()/2;
			int nRectHeight = rcIntersect.top == rect1.top ? rect1.width()/2 : rect1.height() - rect1.width()/2;

			if(rcIntersect.width() <= nCircleSpace && rcIntersect.height() <= nRectHeight) {
				nIntersection = rcIntersect.left == rect1.left ? 1 : 2;
			} else {
				nIntersection = 0;
			}

		}

		return nIntersection;
	}

	/**
	 * Gives the distance from lineend to the line through point and linestart: the cross product
	 * divided by the length from point to linestart, which is 0 when the two coincide.
	 */
	public static double distBetweenPointLine(Point point, Point linestart, Point lineend) {
		double distance;
		distance = Math.sqrt(((linestart.x - point.x) * (linestart.x - point.x)) + ((linestart.y - point.y) * (linestart.y - point.y)));
		return Math.abs((lineend.x - point.x) * (linestart.y - point.y) - (lineend.y - point.y) * (linestart.x - point.x)) / distance;
	}


	public static double getDistance(Point a, Point b) {
		double distance;
		distance = Math.sqrt(Math.pow(Math.abs(a.x - b.x), 2) + Math.pow(Math.abs(a.y - b.y), 2));
		return distance;
	}

	/**
	 * Swaps the rects so that downRect has the smaller top, then classifies the overlap. A side
	 * hit overlaps only if topRect's head center, half its width below its top, lies within that
	 * half-width of the slanted line from downRect's side at head height to its bottom middle.
	 */
	public static boolean isPinOverlapping(Rect thisRect, Rect thatRect) {
		boolean bOverlap = true;

		Rect downRect = new Rect(thisRect);
		Rect topRect = new Rect(thatRect);



		if(downRect.top > topRect.top) {
			downRect = new Rect(thatRect);
			topRect = new Rect(thisRect);
		}


		int nPosition ;
		

		nPosition = getIntersectionArea(downRect, topRect);

		int nCircleSpace = downRect.width()/2;
		int _nPadding = topRect.width()/2;

		Point downPin = new Point(topRect.centerX(), topRect.top + _nPadding);

		switch(nPosition) {
			case 0 :
				bOverlap = true;
				break;
			case 1 :
				double leftDistance = distBetweenPointLine(new Point(downRect.left, downRect.top + nCircleSpace), new Point(downRect.left + nCircleSpace, downRect.bottom), downPin);
				bOverlap = leftDistance <= _nPadding;
				break;
			case 2 :
				double rightDistance = distBetweenPointLine(new Point(downRect.right, downRect.top + nCircleSpace), new Point(downRect.left + nCircleSpace, downRect.bottom), downPin);
				bOverlap = rightDistance <= _nPadding;
				break;
			default:
				bOverlap = false;
				break;
		}

		return bOverlap;
	}

	public static boolean isPointInRect(int x, int y, MBR mbr)	{
		// Bounds are inclusive.
		return ((x >= mbr.minX) && (y >= mbr.minY) && (x <= mbr.maxX) && (y <= mbr.maxY));
	}

	public static boolean isPointInRect(int[] x, int[] y, int cnt, MBR mbr)	{
		boolean isInRect = false;
		
		int minX = mbr.minX;
		int maxX = mbr.maxX;
		int maxY = mbr.maxY;
		int minY = mbr.minY;
		
		// Bounds are strict, so a point on the MBR edge does not count; the result is true as soon
		// as any of the first cnt points is inside.
		for (int i = 0; i < cnt; ++i) {
			if ((minX < x[i]) && (maxX > x[i]) && (minY < y[i]) && (maxY > y[i])) {
				isInRect = true;
				break;
			} 
		}
		
		return isInRect;
	}
	
	public static boolean isPolyInRect(int[] x, int[] y, int cnt, MBR mbr) {
		boolean isInRect = false;
		
		int minX = mbr.minX;
		int maxX = mbr.maxX;
		int maxY = mbr.maxY;
		int minY = mbr.minY;
		
		
		// x[0] and y[0] are read even when cnt is 0. The bounding box of the points is clipped to
		// the MBR with inclusive edges, e.g. x from 0 to 10 against minX 10 still counts.
		int x1 = x[0];
		int x2 = x[0];
		int y1 = y[0];
		int y2 = y[0];
		
		for (int i = 1; i < cnt; ++i) {
			if (x1 > x[i]) {
				x1 = x[i];
			} else if (x2 < x[i]) {
				x2 = x[i];
			} 
			
			if (y1 > y[i]) {
				y1 = y[i];
			} else if (y2 < y[i]) {
				y2 = y[i];
			}
		}
		
		y1 = Math.max(y1, minY);
		y2 = Math.min(y2, maxY);
		x1 = Math.max(x1, minX);
		x2 = Math.min(x2, maxX);
		
		if ((y1 <= y2) && (x1 <= x2)) {
			isInRect = true;
		}
		
		return isInRect;
	}

	public static void setPaintTrafficLine(String level, int width, Paint paint) {
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setPathEffect(null);
		paint.setStrokeWidth(width);
		paint.setStyle(Paint.Style.STROKE);
		
		// A null level is drawn as level 4; levels 1 and 6 share a colour, and any unlisted level
		// takes the last colour.
		if (level == null) level = "4";
		
		if (level.equals("6")) {
			paint.setColor(-855885008);
		} else if (level.equals("1")) {
			paint.setColor(-855885008);
		} else if (level.equals("2")) {
			paint.setColor(-855868382);
		} else if (level.equals("3")) {
			paint.setColor(-855783378);
		} else if (level.equals("4")) {
			paint.setColor(-870463710);
		} else {
			paint.setColor(-860111941);
		}
	}
	
	public static int getColor(float a, float r, float g, float b) {
		// Components are fractions from 0 to 1, scaled to 255 and truncated, e.g. 0.5 gives 127.
		return Color.argb((int)(255*a), (int)(255*r), (int)(255*g), (int)(255*b));
	}
}
