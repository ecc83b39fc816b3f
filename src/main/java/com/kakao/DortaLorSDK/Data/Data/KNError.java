/*
 * Pairs an error code with a message for errors raised while the SDK runs. The constants give
 * known codes and default texts, and an instance only holds the two strings passed to its
 * constructor.
 */
package com.kakao.DortaLorSDK.Data.Data;

/**
 * 
 * <PRE>
 * SDK 실행 중 발생하는 에러 정보 및 메시지
 * </PRE>
 *         
 */
public class KNError {
	
	/**
	 * Each code constant has a message constant with the same suffix; for example,
	 * KNError_Code_R240 goes with KNError_Msg_R240.
	 */
	public static final String KNError_Code_C000 = "C000";  
	public static final String KNError_Code_C001 = "C001";  
	public static final String KNError_Code_C002 = "C002";  
	public static final String KNError_Code_R123 = "R123";  
	public static final String KNError_Code_R124 = "R124";
	public static final String KNError_Code_R125 = "R125";
	public static final String KNError_Code_R126 = "R126";
	public static final String KNError_Code_R127 = "R127";
	public static final String KNError_Code_R128 = "R128";
	public static final String KNError_Code_R129 = "R129";
	public static final String KNError_Code_R240 = "R240";
	
	public static final String KNError_Msg_C000 = "Unknown Error";  
	public static final String KNError_Msg_C001 = "API Key Missed";  
	public static final String KNError_Msg_C002 = "Network Connection Failed";  
	/**
	 * R127 and R128 share one text, as do R126 and R129, so callers must compare errorCode rather
	 * than errorMsg to tell them apart.
	 */
	public static final String KNError_Msg_R123 = "경유지 근처에 적합한 도로 데이터가 없습니다.";  
	public static final String KNError_Msg_R124 = "출발지 근처에 적합한 도로 데이터가 없습니다.";
	public static final String KNError_Msg_R125 = "목적지 근처에 적합한 도로 데이터가 없습니다.";
	public static final String KNError_Msg_R126 = "자동차전용제외 경로가 없습니다.";
	public static final String KNError_Msg_R127 = "무료도로 경로가 없습니다.";
	public static final String KNError_Msg_R128 = "무료도로 경로가 없습니다.";
	public static final String KNError_Msg_R129 = "자동차전용제외 경로가 없습니다.";
	public static final String KNError_Msg_R240 = "출발지와 목적지가 근접해 있습니다.";
	
	/** 에러 code */
	public String errorCode;
	/** 에러 message */
	public String errorMsg;
	
	/**
	 * 
	 *         에러 정보 초기화
	 *         
	 * @param errorCode	에러 코드
	 * @param errorMsg	에러 메시지
	 */
	public KNError(String errorCode, String errorMsg) {
		// Any code may be stored with any message; the constructor does not check that they match.
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}
}
