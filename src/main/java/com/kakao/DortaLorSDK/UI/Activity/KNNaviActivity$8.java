/*
 * Callback for a reroute request that passes any returned error to the owning navigation activity
 * to be shown.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Interface.ReRouteListener;

class KNNaviActivity$8
  implements ReRouteListener
{
  final KNNaviActivity activity;
  
  KNNaviActivity$8(KNNaviActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void Completion(KNError error)
  {
    // A null error raises nothing, so no message appears.
    if (error != null) {
      this.activity.showError(error);
    }
  }
}
