/*
 * Handles the result of a reroute that the analytics event labels as an off-route reroute. The
 * manager, route data, map matcher and an optional route-change logger are captured when the
 * listener is built. Nothing happens unless the manager is still guiding. An error is handled in
 * one of three ways: it is treated as arrival, the reroute is retried, or the error is passed to
 * the receiver. On success the listener logs the change and records an event. It then restarts the
 * dynamic-reroute timer, saves and prepares the new route container, restarts traffic upload and
 * tells the receiver that the route changed.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance;

import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Interface.RGRPContainerListener;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNMapMatching.KNMapMatchingSt;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRP.KNRGRPJoinResult;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.KNRouteChangeLog;
import com.kakao.DortaLorSDK.Util.FileUtils;

import java.util.HashMap;
import java.util.Map;

class KNDGuidanceManager$1 implements RGRPContainerListener {
   /**
    * Guidance manager whose state (nowGuiding, rgrpContainer, msgHandler, trafficUploader,
    * receiver, sndRgIdx) this callback reads and updates.
    */
   final KNDGuidanceManager manager;
   /**
    * Kept only to be passed back into retryReRoute when the error code is C002.
    */
   final KNRGRP rgrp;
   final KNMapMatching mapMatching;
   /**
    * May be null, in which case no route-change log is requested.
    */
   final KNRouteChangeLog routeChangeLog;

   KNDGuidanceManager$1(KNDGuidanceManager manager, KNRGRP rgrp, KNMapMatching mapMatching, KNRouteChangeLog routeChangeLog) {
      this.manager = manager;
      this.rgrp = rgrp;
      this.mapMatching = mapMatching;
      this.routeChangeLog = routeChangeLog;
   }

   @Override
   public void Completion(KNError error, KNRGRPJoinResult joinResult, String message, String detail) {
      // A result that arrives after guidance has stopped is dropped, including errors, so the
      // receiver is never called for it.
      if (this.manager.nowGuiding) {
         if (error != null) {
            // R240 is not reported as a failure; the primary map matcher is marked Arrived
            // instead.
            if ("R240".equals(error.errorCode)) {
               this.manager.rgrpContainer.mapMatchingPrimary.matchingSt = KNMapMatchingSt.KNMapMatchingSt_Arrived;
            } else if ("C002".equals(error.errorCode)) {
               // C002 reissues the reroute with the route and map matcher captured at
               // construction, and the receiver gets no error.
               this.manager.retryReRoute(this.rgrp, this.mapMatching);
            } else if (this.manager.receiver != null) {
               this.manager.receiver.reqFailedWithError(error);
            }
         } else {
            if (this.routeChangeLog != null) {
               this.routeChangeLog.reqRouteChangeLog(this.manager.rgrpContainer);
            }

            Map<String, Object> map = new HashMap<>();
            map.put("재탐색실행", "경로이탈");
            map.put("재탐색결과", "새로운경로");
            KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", map);
            if (KNSdkInstance.getInstance().getKNConfiguration().useDynamicReroute) {
               // Any pending 4000 message is removed before posting, so the countdown restarts
               // from this route change instead of firing early; 300000 ms is 5 minutes.
               if (this.manager.msgHandler.hasMessages(4000)) {
                  this.manager.msgHandler.removeMessages(4000);
               }

               this.manager.msgHandler.sendEmptyMessageDelayed(4000, 300000L);
            }

            // The index restarts at 0 because a new route has just been joined.
            this.manager.sndRgIdx = 0;
            if (this.manager.rgrpContainer != null) {
               FileUtils.KNRGRPContainerDataSave(this.manager.rgrpContainer);
               this.manager.rgrpContainer.prepareForNavi();
            }

            if (this.manager.trafficUploader != null) {
               // Passes true; the dynamic-reroute path passes false and the manual paths pass the
               // inverse of keepTransaction.
               this.manager.trafficUploader.startWithTransId(this.manager.rgrpContainer.transId, this.manager.rgrpContainer.rgrpPrimary, true);
            }

            if (this.manager.receiver != null) {
               this.manager.receiver.routeChanged(this.manager.rgrpContainer.routeInfo);
            }
         }
      }

   }
}
