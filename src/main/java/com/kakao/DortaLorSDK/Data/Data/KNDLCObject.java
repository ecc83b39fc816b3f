package com.kakao.DortaLorSDK.Data.Data;

/**
 * 
 *        DLC 아이템 정보를 가지고 있는 클래스
 *        
 */
public class KNDLCObject {

	/** 아이템 ID */
	public String id = null;
	/** 아이템 이름 */
	public String name = null;
	/** 아이템 유형에 따른 타입값 */
	public String type = null;
	/** 아이템 설명 */
	public String desc = null;
	/** 아이템 생성 시간 */
	public String create_time = null;
	/** 키값 */
	public String hash_key = null;
	/** 아이템 유형 */
	public int content_type = 0;
	/** 아이템 URL */
	public String url = null;
	
	/**
	 * Leaves every string null and content_type 0.
	 */
	public KNDLCObject() {}
	
	/**
	 * Stores the arguments as given, with no checks, so null values are kept.
	 */
	public KNDLCObject(String id, String name, String type, String desc, String create_time, String hash_key, int content_type, String url) {
		
		this.id = id;
		this.name = name;
		this.type = type;
		this.desc = desc;
		this.create_time = create_time;
		this.hash_key = hash_key;
		this.content_type = content_type;
		this.url = url;
	}
	
}
