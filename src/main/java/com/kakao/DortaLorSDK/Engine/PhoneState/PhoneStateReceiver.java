/*
 * Listens for phone-state broadcasts and mutes or restores the SDK's sound around calls. Going
 * off-hook sets the volume to 0, returning to idle restores the volume stored in the SDK
 * configuration, and ringing leaves the volume unchanged.
 */
package com.kakao.DortaLorSDK.Engine.PhoneState;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.kakao.DortaLorSDK.KNSdkInstance;

public class PhoneStateReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();

		String action = intent.getAction();

		if (action.equals("android.intent.action.PHONE_STATE"))
		{
			// A broadcast without extras is ignored and the volume stays as it was.
			if (bundle != null)
			{
				String state = bundle.getString(TelephonyManager.EXTRA_STATE);

		        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state))
		        {
		        	// 벨이 울릴 때는 처리하지 않는다.
		        }
		        else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state))
		        {
					KNSdkInstance.getInstance().getKNSoundManager().setVolume(0f);
		        }
		        else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state))
		        {

					KNSdkInstance.getInstance().getKNSoundManager().setVolume(KNSdkInstance.getInstance().getKNConfiguration().soundVolume);
		        }
			}
		}
	}

}
