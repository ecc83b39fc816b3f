/*
 * Setting menu callbacks: voice change by name string, night mode as a flag, a HUD toggle, show
 * and close requests, and reports of voice downloading, selection and error.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface KNNaviViewComponent_SettingMenuViewListener {

	public void naviSettingMenuViewNeedsToChangeNaviVoice(String naviVoice);
	
	/**
	 * The flag is a boxed Boolean, so it can be null and must be checked before unboxing.
	 */
	public void naviSettingMenuViewNeedsToChangeNightModeState(Boolean nightModeState);
	
	public void naviSettingMenuViewNeedsToChangeHudState();
	
	public void naviSettingMenuViewNeedsToClose();
	
	public void naviSettingMenuViewVoiceDownloading();
	
	public void naviSettingMenuViewNeedsToShow(); // 설정 버튼 눌렀을 때
	
	public void naviSettingMenuViewVoiceError(String err); // 음성 선택이 실패했을 때.
	
	public void naviSettingMenuViewVoiceSelected(); // 음성 선택 시도
	}
