/*
 * Wraps a caller's ReRouteListener so that a failed reroute puts back the route option in use
 * before the request. The caller is notified first; then, on error, the container's rpOption is
 * reset to prevRpOption, and on success the new option stays.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance;

import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviRPOption;
import com.kakao.DortaLorSDK.Data.Interface.ReRouteListener;

class KNDGuidanceManager$6 implements ReRouteListener {
   final KNDGuidanceManager manager;
   final ReRouteListener listener;
   final KNNaviRPOption prevRpOption;

   KNDGuidanceManager$6(KNDGuidanceManager manager, ReRouteListener listener, KNNaviRPOption prevRpOption) {
      this.manager = manager;
      this.listener = listener;
      this.prevRpOption = prevRpOption;
   }

   @Override
   public void Completion(KNError error) {
      // Runs before the restore, so during this callback rgrpContainer.rpOption still holds the
      // option that was attempted.
      this.listener.Completion(error);
      // restore the previous route option when the reroute failed
      if (error != null && this.manager.rgrpContainer != null) {
         this.manager.rgrpContainer.rpOption = this.prevRpOption;
      }

   }
}
