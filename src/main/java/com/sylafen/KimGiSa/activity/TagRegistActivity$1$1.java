/*
 * Result listener for saving the tag's selected destinations. On failure it shows a toast and
 * closes the screen at once. On success it records an analytics attribute and event. It then posts
 * a runnable to the main looper, which sets the destination reload flag and closes the screen.
 */
package com.sylafen.KimGiSa.activity;

import android.os.Handler;
import android.os.Looper;

import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeKey;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeValue;
import com.sylafen.KimGiSa.constants.kinsight.KInsightEvent;
import com.sylafen.KimGiSa.manager.TagRegistListener;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.util.ToastUtil;

final class TagRegistActivity$1$1 implements TagRegistListener {
	final TagRegistActivity$1 owner;
	
	TagRegistActivity$1$1(final TagRegistActivity$1 owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onFail(int i, String s) {
		ToastUtil.toast("\ud0dc\uadf8 \uc800\uc7a5\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.");
		owner.activity.finish();
		
	}

	@Override
	public final void onSuccess() {
		KInsightManager.getInstance().addAttribute(KInsightAttributeKey.UI_ETC_TAG, KInsightAttributeValue.UI_ETC_TAG_ADD_POI.getValue());
		KInsightManager.getInstance().addEvent(KInsightEvent.UI_ETC);
		
        // Ui Thread로 변경
        Handler handler = new Handler(Looper.getMainLooper());
        
        handler.post(new TagRegistActivity$1$1$1(this));
		
	}
}
