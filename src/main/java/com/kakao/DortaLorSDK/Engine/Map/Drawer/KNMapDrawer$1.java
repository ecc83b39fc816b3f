/*
 * Paints route paths handed back through KNMapDrawer's PathListener callbacks, reusing the
 * drawer's shared paintRouteLine for every stroke, so each callback resets that paint before
 * drawing.
 */
package com.kakao.DortaLorSDK.Engine.Map.Drawer;

import android.graphics.Canvas;
import android.graphics.Path;

import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.Util.KNMapDrawUtils;

class KNMapDrawer$1 implements KNMapDrawer.PathListener {

    final KNMapDrawer drawer;

    KNMapDrawer$1(KNMapDrawer knmapdrawer) {
        drawer = knmapdrawer;
    }

	@Override
    public void onFullPathCreated(KNMapDrawer.RouteType type, Canvas canvas, Path path, boolean routeSelected, int lineThickness) {
        // Route types whose value is at least ROUTE_DRIVE's get a solid stroke: route_line when
        // selected, otherwise a day or night color picked by drawer.night; types below go to
        // drawPathOutline instead.
        if (type.getValue() >= KNMapDrawer.RouteType.ROUTE_DRIVE.getValue()) {
            int color = routeSelected ? drawer.context.getResources().getColor(R.color.route_line) : drawer.context.getResources().getColor(drawer.night ? R.color.other_route_night : R.color.other_route_day);
            KNMapDrawUtils.setPaint((byte) 0, lineThickness, color, false, drawer.paintRouteLine);
            canvas.drawPath(path, drawer.paintRouteLine);
        } else {
            // Border types are drawn by the drawer itself
            drawer.drawPathOutline(canvas, lineThickness, path, drawer.paintRouteLine);
        }
    }

	@Override
    public void onPartialPathCreated(KNMapDrawer.RouteType type, Canvas canvas, Path path, int start, int size) {
        // Only drive and full routes get traffic coloring; setTrafficPaint adjusts the paint for
        // the segment given by start and size before that piece is drawn.
        if (type == KNMapDrawer.RouteType.ROUTE_DRIVE || type == KNMapDrawer.RouteType.ROUTE_FULL) {
            drawer.setTrafficPaint(start, size, drawer.paintRouteLine);
            canvas.drawPath(path, drawer.paintRouteLine);
        }
    }
}
