/*
 * Records which app led to this install when the install broadcast's "referrer" extra is a JSON
 * object with an "appName" field. A referrer that is empty, lacks that text or fails to parse is
 * dropped without any effect. When a name is found, it is sent to KInsightManager as one attribute
 * and one event inside its own session, then saved in AppPreference.
 */
package com.sylafen.KimGiSa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeKey;
import com.sylafen.KimGiSa.constants.kinsight.KInsightEvent;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.preference.AppPreference;
import com.sylafen.KimGiSa.util.log.Logger;

import org.json.JSONObject;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // 다른 앱을 통한 설치 추적
        String referrer = intent.getStringExtra("referrer");

        // The substring test is a cheap filter before JSON parsing, so most unrelated referrers
        // never reach the parser.
        if ( !TextUtils.isEmpty(referrer) && referrer.contains("appName")) {

            JSONObject jsonObject = null;
            try {
                // Malformed JSON is only logged and leaves jsonObject null, so nothing is
                // recorded.
                jsonObject = new JSONObject(referrer);
            } catch (Exception e) {
                Logger.debug(e);
            }

            if (jsonObject != null) {
                String referrerApp = jsonObject.optString("appName");

                if (!TextUtils.isEmpty(referrerApp)) {
                    // The attribute and the event are added between openSession and closeSession,
                    // so that order has to stay.
                    KInsightManager.getInstance().openSession();
                    KInsightManager.getInstance().addAttribute(KInsightAttributeKey.FROM_OTHER_COUNT_INSTALL, referrerApp);
                    KInsightManager.getInstance().addEvent(KInsightEvent.FROM_OTHER);
                    KInsightManager.getInstance().closeSession();

                    AppPreference.getInstance().setOtherAppTitle(referrerApp);
                }
            }
        }
    }
}
