/*
 * Holds five optional strings for a check-in advertisement (title, link URL, vertical and
 * horizontal banner URLs, launch scheme) and carries them through an Android Parcel. writeToParcel
 * puts an int flag before each string, and the Parcel constructor reads those flags in the same
 * order, so null values survive the round trip. toString joins the fields on separate lines.
 */
package com.kakao.DortaLorSDK.Data.Data;

import android.os.Parcel;
import android.os.Parcelable;

/*
 *   चेकइन 광고 정보를 가지고 있는 클래스
 *         
 */
public class KNCheckinAd implements Parcelable {
	
	public String title = null;
	public String linkUrl = null;
	public String bannerUrlV = null;
	public String bannerUrlH = null;
	public String launchScheme = null;
	
	public static final Parcelable.Creator<KNCheckinAd> CREATOR = new KNCheckinAd$1();
	
	public KNCheckinAd(String title, String linkUrl, String bannerUrlV, String bannerUrlH, String launchScheme) {
		this.title = title;
		this.linkUrl = linkUrl;
		this.bannerUrlV = bannerUrlV;
		this.bannerUrlH = bannerUrlH;
		this.launchScheme = launchScheme;
	}
	
	public KNCheckinAd() {
		
	}
	
	/**
	 * Each flag is read before its string; when the flag is 0, nothing more is read and the field
	 * keeps the null from its initializer.
	 */
	protected KNCheckinAd(Parcel in) {
		if (in.readInt() > 0)
			title = in.readString();
		
		if (in.readInt() > 0)
			linkUrl = in.readString();
		
		if (in.readInt() > 0)
			bannerUrlV = in.readString();
		
		if (in.readInt() > 0)
			bannerUrlH = in.readString();
		
		if (in.readInt() > 0)
			launchScheme = in.readString();
	}
	
	public String toString() {
		return "title : " + title + "\nlinkUrl : " + linkUrl + "\nbannerUrlV : " + bannerUrlV
				+ "\nbannerUrlH : " + bannerUrlH + "\nlaunchScheme : " + launchScheme;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Example: a null title writes only 0, so the reader skips the title string and the next
		// int it reads is the flag for linkUrl.
		if (title == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			dest.writeString(title);
		}
		
		if (linkUrl == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			dest.writeString(linkUrl);
		}
		
		if (bannerUrlV == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			dest.writeString(bannerUrlV);
		}
		
		if (bannerUrlH == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			dest.writeString(bannerUrlH);
		}
		
		if (launchScheme == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			dest.writeString(launchScheme);
		}		
	}
}
