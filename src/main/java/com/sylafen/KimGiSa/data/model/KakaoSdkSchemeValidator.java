package com.sylafen.KimGiSa.data.model;

import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;

import com.kakao.DortaLorSDK.Engine.GPS.KNKATEC;

/** A place shared through the SDK's scheme ("dortalor-sdk://sharePoi?param={destination, option}"), read and checked. */
public class KakaoSdkSchemeValidator {
    private DestinationModel destination;

    /** The shared place, or null when the scheme names none. */
    public static KakaoSdkSchemeValidator createFormUri(Uri uri) {
        if (uri == null) return null;
        DestinationModel destination = DestinationModel.createFromDortalorParamUri(uri);
        if (destination == null) return null;
        KakaoSdkSchemeValidator result = new KakaoSdkSchemeValidator();
        result.destination = destination;
        return result;
    }

    /** The shared place has a name and a position in Korea. */
    public static boolean kakaoSdkValidation(Uri uri) {
        DestinationModel destination = DestinationModel.createFromDortalorParamUri(uri);
        return destination != null && !TextUtils.isEmpty(destination.poiName)
                && KNKATEC.isValid(new Point(destination.x, destination.y));
    }

    public DestinationModel getDestination() {
        return destination;
    }
}
