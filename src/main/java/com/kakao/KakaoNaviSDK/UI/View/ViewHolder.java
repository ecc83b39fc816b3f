package com.kakao.KakaoNaviSDK.UI.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row views looked up once per inflated row, kept as the row's tag.
 */
class ViewHolder {
	final VoiceListAdapter adapter;
	
	RelativeLayout layout;
	TextView titleText;
	ImageView checkImage;
	View lineView;
	
	ViewHolder(final VoiceListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
