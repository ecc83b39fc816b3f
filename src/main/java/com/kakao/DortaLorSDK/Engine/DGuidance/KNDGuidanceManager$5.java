/*
 * Handles the result of a reroute labeled as a manual reroute and reports it to an optional caller
 * listener. On success it refreshes the timer, container, traffic upload and receiver. It records
 * whether the route stayed or changed, and on a new route it counts a retry unless skipRetryCount
 * is set. It stores temporary data when no join position was found and requests a change log.
 * Unlike the other manual-reroute listener, it plays no sound and sends no dynamic receiver
 * callbacks. The caller's listener gets the error, or null on success, whenever guidance is still
 * running.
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

class KNDGuidanceManager$5 implements RGRPContainerListener {
   final KNDGuidanceManager manager;
   /**
    * Passed inverted to the traffic uploader.
    */
   final boolean keepTransaction;
   /**
    * When true, a new route does not raise finishInfo.retry_cnt.
    */
   final boolean skipRetryCount;
   final KNRouteChangeLog routeChangeLog;
   /**
    * May be null; it is informed only while guiding.
    */
   final ReRouteListener listener;

   KNDGuidanceManager$5(KNDGuidanceManager manager, boolean keepTransaction, boolean skipRetryCount, KNRouteChangeLog routeChangeLog, ReRouteListener listener) {
      this.manager = manager;
      this.keepTransaction = keepTransaction;
      this.skipRetryCount = skipRetryCount;
      this.routeChangeLog = routeChangeLog;
      this.listener = listener;
   }

   @Override
   public void Completion(KNError error, KNRGRPJoinResult joinResult, String message, String detail) {
      // Once guidance has stopped, even the caller's listener is not called.
      if (this.manager.nowGuiding) {
         // On error only the listener is informed; the timer, container and receiver are left
         // untouched.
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
               // keepTransaction ^ true is !keepTransaction: true passes false, as the
               // dynamic-reroute path does, and false passes true, as the off-route path does.
               this.manager.trafficUploader.startWithTransId(this.manager.rgrpContainer.transId, this.manager.rgrpContainer.rgrpPrimary, this.keepTransaction ^ true);
            }

            if (this.manager.receiver != null) {
               this.manager.receiver.routeChanged(this.manager.rgrpContainer.routeInfo);
            }

            // On SameRoute only an event is recorded; no retry is counted and no change log is
            // requested.
            if (joinResult == KNRGRPJoinResult.KNRGRPJoinResult_SameRoute) {
               Map<String, Object> map = new HashMap<>();
               map.put("재탐색실행", "직접재탐색");
               map.put("재탐색결과", "기존경로");
               KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", map);
            } else {
               if (this.manager.finishInfo != null) {
                  if (!this.skipRetryCount) {
                     ++this.manager.finishInfo.retry_cnt;
                  }

                  // CantFindJoinPos also calls addTempDatas, even when skipRetryCount is set, but
                  // only if finishInfo exists.
                  if (joinResult == KNRGRPJoinResult.KNRGRPJoinResult_CantFindJoinPos) {
                     this.manager.finishInfo.addTempDatas();
                  }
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

         // Called after all state updates, so the listener sees the new container.
         if (this.listener != null) {
            this.listener.Completion(error);
         }
      }

   }
}
