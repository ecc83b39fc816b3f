package com.kakao.DortaLorSDK.Engine.DGuidance;

import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Interface.ReRouteListener;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.KNRouteInfo;

/** Hears the route that a reroute request ended with: the route now guided, or null on failure. */
public interface KNDGuidanceManagerCompletion extends ReRouteListener {
    void completionWithResult(KNRouteInfo routeInfo);

    @Override
    default void Completion(KNError error) {
        KNRGRPContainer container = KNDGuidanceManager.getInstance().rgrpContainer;
        completionWithResult(error == null && container != null ? container.routeInfo : null);
    }
}
