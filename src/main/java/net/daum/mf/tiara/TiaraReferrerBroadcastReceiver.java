package net.daum.mf.tiara;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class TiaraReferrerBroadcastReceiver extends BroadcastReceiver {
  private static final String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
  
  
  @Override
  public void onReceive(Context context, Intent intent) {
    // A missing referrer extra ends handling with no tracking.
    String referrer = intent.getStringExtra("referrer");
    
    if (referrer != null) {
      /**
       * android:name="com.android.vending.INSTALL_REFERRER"
       * 에 설정된 action에 대해서만 처리된다.
       */
      if (ACTION_INSTALL_REFERRER.equals(intent.getAction())) {
        // 길이가 2 미만인 캠페인정보는 버리도록 한다.
        if (TextUtils.isEmpty(referrer) == false && TextUtils.getTrimmedLength(referrer) >= 2) {
          // Event tracking is initialized with this receiver's context before the campaign event
          // is sent, because no activity may have run yet.
          TiaraManager.getInstance().initializeEventTrack(context);
          TiaraCampaignTrackParamsBuilder campaignBuilder = new TiaraCampaignTrackParamsBuilder();
          campaignBuilder.resolveRefererParameters(referrer);

          TiaraManager.getInstance().trackCompaignEvent(campaignBuilder);
          // 사용자 정의 파라미터를 추출한다.
          String param = campaignBuilder.getParam();
          // te2 and te3 are handed to the manager as returned, even when null.
          String te2 = campaignBuilder.getTe2();
          String te3 = campaignBuilder.getTe3();
          TiaraManager.getInstance().setCampaignTe2(te2);
          TiaraManager.getInstance().setCampaignTe3(te3);
          
          // The subclass hook runs only when the referrer carried a non-empty custom parameter.
          if (TextUtils.isEmpty(param) == false) {
            onReceiveCampaignParam(context, intent, param);
          }
        }
      }
    }
    
  }

  /**
   * Referrer에 사용자 정의 파라미터(param)가 있을 때 호출된다. 필요하면 하위 클래스에서 override 한다.
   * 
   * @param referrer 사용자 정의 파라미터 값
   */
  public void onReceiveCampaignParam(Context context, Intent intent, String referrer) {
    // override 할 것
  }
}
