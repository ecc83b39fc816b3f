/*
 * Voice recognition settings screen: a button toggles a checkbox, and the checkbox state is stored
 * in AppPreference as the voice recognition mode. Consent gates the toggle. While no consent is
 * stored, any click opens the consent dialog and leaves the toggle to the dialog's listener. The
 * listener reaches the dialog through voiceAgreeDialog so it can dismiss it.
 */
package com.sylafen.KimGiSa.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.preference.AppPreference;
import com.sylafen.KimGiSa.util.DialogUtil;

/**
 * 설정 - 음성인식 설정 화면
 */
public class SettingVoiceRecoActivity extends BaseNaviActivity implements View.OnClickListener {

    // 음성인식 동의 dialog
    Dialog voiceAgreeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_setting_voice_reco);

        ((Button) findViewById(R.id.setting_voice_reco_mode_btn_set)).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.setting_voice_reco_mode_cb_set)).setChecked(AppPreference.getInstance().getVoiceRecoMode());

        TextView msgTv = (TextView) findViewById(R.id.setting_voice_reco_mode_tv_msg);
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.msg_setting_voice_roce_mode_guide_msg_1));
        // Colours characters 24 to 30 of the guide text, since end index 31 is exclusive. The
        // offsets are fixed, so they must be kept in step with the string resource.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue1)), 24, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgTv.setText(ssb);

        setToolbarTitle(getString(R.string.title_setting_voice_reco));
        setToolbarLeftImageButton(R.drawable.icon_btn_back, new SettingVoiceRecoActivity$1(this));
    }

    @Override
    public void onClick(View v) {

        // 동의하기 팝업 출력
        if (!AppPreference.getInstance().getVoiceRecoAgree()) {
            // The listener gets this activity so it can reach the checkbox and the dialog field
            // after the user answers.
            voiceAgreeDialog = DialogUtil.showVoiceAgreeDialog(SettingVoiceRecoActivity.this, new SettingVoiceRecoActivity$2(this));

        // 음성인식에 동의한 경우
        } else {
            // Only the set button is handled; clicks from other ids change nothing.
            switch (v.getId()) {

                // 음성인식 설정 버튼
                case R.id.setting_voice_reco_mode_btn_set:
                    CheckBox voiceRecoModeBtn = (CheckBox) findViewById(R.id.setting_voice_reco_mode_cb_set);
                    voiceRecoModeBtn.setChecked(!voiceRecoModeBtn.isChecked());
                    AppPreference.getInstance().setVoiceRecoMode(voiceRecoModeBtn.isChecked());
                    break;
            }
        }
    }
}
