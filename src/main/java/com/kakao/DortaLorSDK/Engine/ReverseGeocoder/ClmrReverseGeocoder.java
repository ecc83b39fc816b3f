package com.kakao.DortaLorSDK.Engine.ReverseGeocoder;

import android.graphics.Point;

import com.kakao.DortaLorSDK.Data.Interface.KNReverseGeocoderListener;

/*
 * Stand-in for the old SDK's local reverse geocoder over the downloaded CLMR address data (its
 * file format is not in the tree). It finds no address, so KNReverseGeocoder falls back to its old
 * version and then to the caller's own handling of a null address.
 */
public class ClmrReverseGeocoder {
    private final String dataDir;
    private final boolean currentVersion;

    public ClmrReverseGeocoder(String dataDir, boolean currentVersion) {
        this.dataDir = dataDir;
        this.currentVersion = currentVersion;
    }

    public String reverseGeocode(Point pos, KNReverseGeocoderListener completion, KNReverseGeocoder.KNReverseGeocodeType type) {
        return null;
    }

    public void dealloc() {
    }
}
