package com.kakao.DortaLorSDK.Engine.GPS;

import android.graphics.Point;

import app.geo3.CoordinateConverter;
import app.location6.PointD;

/** KATEC positions: converting WGS84 longitude and latitude, and telling whether one lies in Korea. */
public final class KNKATEC {
    // Korea's extent in longitude and latitude, islands included.
    private static final double MIN_LON = 124.0, MAX_LON = 132.0, MIN_LAT = 33.0, MAX_LAT = 39.0;

    private KNKATEC() {
    }

    public static Point WGS84ToKATEC(double lon, double lat) {
        PointD katec = CoordinateConverter.INSTANCE.WGS84ToKATEC(lon, lat);
        return new Point((int) Math.round(katec.getX()), (int) Math.round(katec.getY()));
    }

    public static boolean isValid(Point katec) {
        if (katec == null) return false;
        PointD wgs84 = CoordinateConverter.INSTANCE.KATECToWGS84(katec.x, katec.y);
        return wgs84.getX() >= MIN_LON && wgs84.getX() <= MAX_LON && wgs84.getY() >= MIN_LAT && wgs84.getY() <= MAX_LAT;
    }
}
