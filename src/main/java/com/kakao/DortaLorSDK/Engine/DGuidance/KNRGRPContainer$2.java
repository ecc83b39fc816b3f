/*
 * Reverse-geocoding callback that copies the returned string into the container's start name, and
 * does nothing if start is null when the result arrives.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance;

import com.kakao.DortaLorSDK.Data.Interface.KNReverseGeocoderListener;

class KNRGRPContainer$2 implements KNReverseGeocoderListener {
    final KNRGRPContainer container;

    KNRGRPContainer$2(KNRGRPContainer kNRGRPContainer) {
        this.container = kNRGRPContainer;
    }

    @Override
    public void completion(String strBonbeon) {
        if (this.container.start != null) {
            this.container.start.name = strBonbeon;
        }
    }
}
