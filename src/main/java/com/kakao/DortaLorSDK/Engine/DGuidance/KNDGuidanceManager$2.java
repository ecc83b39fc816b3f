/*
 * Handles the result of a dynamic reroute and decides whether the driver keeps the current route
 * or gets a new one. The readyForDynamic flag is cleared for every result. The rest runs only
 * while guiding and only without an error, so a failure produces no callback. On success it
 * refreshes the timer, container, traffic upload and receiver as the off-route path does. It then
 * plays a sound and sends a receiver callback that depends on the join result and on whether
 * incident data is present.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance;

import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Interface.RGRPContainerListener;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRP.KNRGRPJoinResult;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.KNRouteChangeLog;
import com.kakao.DortaLorSDK.Util.FileUtils;

import java.util.HashMap;
import java.util.Map;

class KNDGuidanceManager$2 implements RGRPContainerListener {
   final KNDGuidanceManager manager;
   final KNRouteChangeLog routeChangeLog;

   KNDGuidanceManager$2(KNDGuidanceManager manager, KNRouteChangeLog routeChangeLog) {
      this.manager = manager;
      this.routeChangeLog = routeChangeLog;
   }

   @Override
   public void Completion(KNError error, KNRGRPJoinResult joinResult, String message, String detail) {
      // Cleared before any check, so the flag cannot stay set after a response arrives, even on
      // error or after guidance has ended.
      this.manager.readyForDynamic = false;
      if (this.manager.nowGuiding && error == null) {
         if (KNSdkInstance.getInstance().getKNConfiguration().useDynamicReroute) {
            if (this.manager.msgHandler.hasMessages(4000)) {
               this.manager.msgHandler.removeMessages(4000);
            }

            this.manager.msgHandler.sendEmptyMessageDelayed(4000, 300000L);
         }

         this.manager.sndRgIdx = 0;
         if (this.manager.rgrpContainer != null) {
            FileUtils.KNRGRPContainerDataSave(this.manager.rgrpContainer);
            this.manager.rgrpContainer.prepareForNavi();
         }

         if (this.manager.trafficUploader != null) {
            // Passes false here, where the off-route path passes true.
            this.manager.trafficUploader.startWithTransId(this.manager.rgrpContainer.transId, this.manager.rgrpContainer.rgrpPrimary, false);
         }

         if (this.manager.receiver != null) {
            this.manager.receiver.routeChanged(this.manager.rgrpContainer.routeInfo);
         }

         // On SameRoute the driver is told the route stays; no retry is counted, no event is
         // recorded and no change log is requested.
         if (joinResult == KNRGRPJoinResult.KNRGRPJoinResult_SameRoute) {
            KNSdkInstance.getInstance().getKNSoundManager().playDetectTrafficSound(905, this.manager);
            if (this.manager.receiver != null) {
               this.manager.receiver.dynamicSameRoute();
            }
         } else {
            // retry_cnt grows only when a different route was joined.
            if (this.manager.finishInfo != null) {
               ++this.manager.finishInfo.retry_cnt;
            }

            KNSdkInstance.getInstance().getKNSoundManager().playDetectTrafficSound(904, this.manager);
            Map<String, Object> map = new HashMap<>();
            // This is the default execution label, which is overwritten below when incidents are
            // present.
            map.put("재탐색실행", "자동재탐색");
            if (this.manager.receiver != null) {
               // When incidents were stored by the dynamic check, the incident notification is
               // used and no result label is added. Without a receiver, the map keeps only the
               // default execution label.
               if (this.manager.guideInfo.yugoinfo != null) {
                  this.manager.receiver.dynamicYugoRouteChange();
                  map.put("재탐색실행", "유고발생");
               } else {
                  this.manager.receiver.dynamicRouteChanged();
                  map.put("재탐색결과", "새로운경로");
               }
            }

            KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", map);
            if (this.routeChangeLog != null) {
               this.routeChangeLog.reqRouteChangeLog(this.manager.rgrpContainer);
            }
         }
      }

   }
}
