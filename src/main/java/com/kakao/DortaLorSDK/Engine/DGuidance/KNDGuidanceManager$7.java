/*
 * Handles the result of a reroute labeled as a manual reroute and announces the outcome with
 * sounds and dynamic receiver callbacks. On success it refreshes the timer, container, traffic
 * upload and receiver. A SameRoute join plays sound 905 and reports dynamicSameRoute. Any other
 * join always counts a retry, stores temporary data when no join position was found, plays 904,
 * reports dynamicRouteChanged and requests a change log. The caller's listener gets the error, or
 * null on success, whenever guidance is still running.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance;

import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Interface.RGRPContainerListener;
import com.kakao.DortaLorSDK.Data.Interface.ReRouteListener;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRP.KNRGRPJoinResult;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.KNRouteChangeLog;
import com.kakao.DortaLorSDK.Util.FileUtils;

import java.util.HashMap;
import java.util.Map;

class KNDGuidanceManager$7 implements RGRPContainerListener {
   final KNDGuidanceManager manager;
   /**
    * Passed inverted to the traffic uploader.
    */
   final boolean keepTransaction;
   final KNRouteChangeLog routeChangeLog;
   final ReRouteListener listener;

   KNDGuidanceManager$7(KNDGuidanceManager manager, boolean keepTransaction, KNRouteChangeLog routeChangeLog, ReRouteListener listener) {
      this.manager = manager;
      this.keepTransaction = keepTransaction;
      this.routeChangeLog = routeChangeLog;
      this.listener = listener;
   }

   @Override
   public void Completion(KNError error, KNRGRPJoinResult joinResult, String message, String detail) {
      // Once guidance has stopped, even the caller's listener is not called.
      if (this.manager.nowGuiding) {
         // On error only the listener is informed.
         if (error == null) {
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
               // keepTransaction ^ true is !keepTransaction, so true passes false.
               this.manager.trafficUploader.startWithTransId(this.manager.rgrpContainer.transId, this.manager.rgrpContainer.rgrpPrimary, this.keepTransaction ^ true);
            }

            if (this.manager.receiver != null) {
               // routeChanged is sent for both join results, before the dynamic callback that says
               // whether the route actually differs.
               this.manager.receiver.routeChanged(this.manager.rgrpContainer.routeInfo);
            }

            // SameRoute counts no retry and requests no change log.
            if (joinResult == KNRGRPJoinResult.KNRGRPJoinResult_SameRoute) {
               KNSdkInstance.getInstance().getKNSoundManager().playDetectTrafficSound(905, this.manager);
               if (this.manager.receiver != null) {
                  this.manager.receiver.dynamicSameRoute();
               }

               Map<String, Object> map = new HashMap<>();
               map.put("재탐색실행", "직접재탐색");
               map.put("재탐색결과", "기존경로");
               KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", map);
            } else {
               if (this.manager.finishInfo != null) {
                  // Unlike the other manual-reroute listener, there is no flag that skips this
                  // count.
                  ++this.manager.finishInfo.retry_cnt;
                  if (joinResult == KNRGRPJoinResult.KNRGRPJoinResult_CantFindJoinPos) {
                     this.manager.finishInfo.addTempDatas();
                  }
               }

               KNSdkInstance.getInstance().getKNSoundManager().playDetectTrafficSound(904, this.manager);
               if (this.manager.receiver != null) {
                  this.manager.receiver.dynamicRouteChanged();
               }

               Map<String, Object> map = new HashMap<>();
               map.put("재탐색실행", "직접재탐색");
               map.put("재탐색결과", "새로운경로");
               KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", map);
               if (this.routeChangeLog != null) {
                  this.routeChangeLog.reqRouteChangeLog(this.manager.rgrpContainer);
               }
            }
         }

         // Called after all state updates and notifications, so the listener sees the new
         // container.
         if (this.listener != null) {
            this.listener.Completion(error);
         }
      }

   }
}
