/*
 * Listens for incoming push messages as a GcmListenerService and writes a debug log entry each
 * time one arrives.
 */
package com.sylafen.KimGiSa.service;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.sylafen.KimGiSa.util.log.Logger;

public class GcmService extends GcmListenerService {

    @Override
    public void onMessageReceived( String from, Bundle data ) {
        Logger.debug( "GcmService.onMessageReceived()" );

        new Intent().putExtras( data );
    }

}
