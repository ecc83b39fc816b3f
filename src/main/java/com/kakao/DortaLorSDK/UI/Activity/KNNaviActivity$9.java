/*
 * Dialog click handler that ends navigation in the owning activity, whichever button was pressed.
 */
package com.kakao.DortaLorSDK.UI.Activity;

import android.content.DialogInterface;

class KNNaviActivity$9
  implements DialogInterface.OnClickListener
{
  final KNNaviActivity activity;
  
  KNNaviActivity$9(KNNaviActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.finishNavi(true, true);
  }
}
