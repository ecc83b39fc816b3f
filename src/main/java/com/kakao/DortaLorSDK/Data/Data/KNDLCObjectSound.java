package com.kakao.DortaLorSDK.Data.Data;

public class KNDLCObjectSound extends KNDLCObject {
	
	/** Background Image File name */
	public String bg_url = null;
	/** Background Color value */
	public long bg_color = -1;
	/** Lock Image File name */
	public String badge_url = null;
	/** 음성 언어 구분자  */
	public int language_type = 0;
	/** 음성 구매 유형  */
	public int expire_type = 0;
	/** 유료 구매일 경우 구매 날짜 **/
	public String buy_time = null;
	
	/**
	 * Leaves bg_color at -1 and the other fields null or 0.
	 */
	public KNDLCObjectSound() {}
	
	public KNDLCObjectSound(String id, String name, String type, String desc, String create_time, String hash_key,
			int content_type, String url, String bg_url, long bg_color, String badge_url, int language_type, int expire_type, String buy_time) {
		
		super(id, name, type, desc, create_time, hash_key, content_type, url);
		
		this.bg_url = bg_url;
		this.bg_color = bg_color;
		this.badge_url = badge_url;
		this.language_type = language_type;
		this.expire_type = expire_type;
		// buy_time is kept only when expire_type is 1. For any other expire_type it stays null,
		// even when an argument is passed.
		if (expire_type == 1)
		     this.buy_time = buy_time;
	}
	
}
