package com.sylafen.KimGiSa.manager;

/**
 *  음성인식 서비스 종류
 */
public enum VoiceRecognitionManager$VoiceServiceType{
	//호출어 인식
	WAKEUP,
	//목적지 인식
	LOCAL,
	//키워드 인식
	WORD
}
