/*
 * Builds a list of "name=value" strings: the stored connInfo from PushPreference, then the point's
 * coordinates, so (10, 20) adds "x=10" and "y=20".
 */
package com.sylafen.KimGiSa.util;

import android.graphics.Point;

import com.sylafen.KimGiSa.preference.PushPreference;

import java.util.ArrayList;

final class CookieParamList extends ArrayList<String> {

    final Point point;

    CookieParamList(Point point) {

        this.point = point;

        add("connInfo=" + PushPreference.getInstance().getConnInfo());
        add("x=" + point.x);
        add("y=" + point.y);
    }
}
