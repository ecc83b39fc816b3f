/*
 * Handles the buttons of the voice recognition consent dialog. Agreeing stores consent, flips the
 * mode checkbox on the owning screen and saves its new state. Any other button id stores refusal.
 * Either way, the dialog held by the activity is dismissed if it is set.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;
import android.widget.CheckBox;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.preference.AppPreference;

final class SettingVoiceRecoActivity$2 implements View.OnClickListener {
	final SettingVoiceRecoActivity activity;
	
	SettingVoiceRecoActivity$2(final SettingVoiceRecoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {

		// 동의하기 눌렀을 경우
		case R.id.dialog_voice_reco_agree_btn_positive:

			AppPreference.getInstance().setVoiceRecoAgree(true);
			CheckBox voiceRecoModeBtn = (CheckBox) activity.findViewById(R.id.setting_voice_reco_mode_cb_set);
			// This flip carries out the toggle the user tapped before consent was stored.
			voiceRecoModeBtn.setChecked(!voiceRecoModeBtn.isChecked());
			AppPreference.getInstance().setVoiceRecoMode(voiceRecoModeBtn.isChecked());
			break;

			// 취소하기 눌렀을 경우
		default:
			AppPreference.getInstance().setVoiceRecoAgree(false);
			break;
		}

		// 팝업 dismiss
		if (null != activity.voiceAgreeDialog) {
			activity.voiceAgreeDialog.dismiss();
		}
	}
}
