/*
 * Fetches a push registration token for the sender ID in the string resources on the IntentService
 * worker thread and saves it to PushPreference. It then broadcasts REGISTRATION_COMPLETE locally.
 * The broadcast is sent whether or not fetching succeeded, so a listener must read the stored
 * token rather than assume success.
 */
package com.sylafen.KimGiSa.service;

import android.app.IntentService;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.preference.PushPreference;
import com.sylafen.KimGiSa.util.log.Logger;

public class RegistrationIntentService extends IntentService {
    /**
     * Action string of the local broadcast; receivers must register for this exact value.
     */
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public RegistrationIntentService () {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent( Intent intent ) {
        Logger.debug( "RegistrationIntentService.onHandleIntent" );

        try {
            // In the event that multiple refresh operations occur simultaneously,
            // ensure that they are processed sequentially.
            synchronized( "RegIntentService" ) {
                InstanceID instanceID = InstanceID.getInstance( this );
                // getToken blocks on network work, which is allowed here because onHandleIntent
                // runs off the main thread.
                String token = instanceID.getToken( getString( R.string.gcm_defaultSenderId ), "GCM", null );

                PushPreference.getInstance().setPushToken( token );

                Logger.debug( "GCM Registration Token received" );
            }
        }
        catch ( Exception e ) {
            // On any failure the exception is logged and the token stored earlier is left
            // unchanged.
            Logger.error( e );
        }

        // Notify that registration has completed.
        Intent registrationComplete = new Intent( REGISTRATION_COMPLETE );
        LocalBroadcastManager.getInstance( this ).sendBroadcast( registrationComplete );
    }

}
