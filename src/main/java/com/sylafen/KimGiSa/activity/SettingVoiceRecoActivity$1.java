/*
 * Toolbar back-button click handler for the voice recognition settings screen; each click simply
 * runs the activity's back-press handling.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

final class SettingVoiceRecoActivity$1 implements View.OnClickListener {
	final SettingVoiceRecoActivity activity;
	
    SettingVoiceRecoActivity$1(final SettingVoiceRecoActivity act) {
		activity = act;
	}
    

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}

}
