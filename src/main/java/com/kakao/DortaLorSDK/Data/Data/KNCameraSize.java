/*
 * Width-and-height pair compared by value, so equal sizes match in hash-based collections.
 */
package com.kakao.DortaLorSDK.Data.Data;

public class KNCameraSize {
	public int width;
	public int height;
	public KNCameraSize(int w, int h)
	{
		this.width = w;
		this.height = h;
	}
	@Override
	public boolean equals(Object o) {
		if(o instanceof KNCameraSize){
			KNCameraSize t = (KNCameraSize)o;
			if(width== t.width && height == t.height){
				return true;
			}
		}
		return false; 
	}
	@Override
	public int hashCode(){
		// Example: 640x480 gives 640*32713+480 = 20936800.
		return width * 32713 + height;
	}
}
