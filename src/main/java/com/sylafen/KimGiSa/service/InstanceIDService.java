/*
 * When the instance ID token is refreshed, logs the refresh and starts RegistrationIntentService
 * to fetch and store a new token.
 */
package com.sylafen.KimGiSa.service;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.sylafen.KimGiSa.util.log.Logger;

public class InstanceIDService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        Logger.debug( "InstanceIDService.onTokenRefresh()" );

        // Request a new registration token.
        Intent intent = new Intent( this, RegistrationIntentService.class );
        // Token retrieval then happens on that service's worker thread, not in this callback.
        startService( intent );
    }
}
