package com.kakao.DortaLorSDK.Engine.DGuidance;

import com.kakao.DortaLorSDK.Engine.DGuidance.reference.KNRouteInfo;

/** Hears the route that a reroute request ended with. */
public interface KNDGuidanceManagerCompletion {
    void completionWithResult(KNRouteInfo routeInfo);
}
