package com.kakao.DortaLorSDK.UI.View;

/**
 * Slot lifecycle. IN means filled in this pass, EXIST means kept, OUT means to be hidden.
 */
public enum KNNaviViewComponent_HWInfoView$KNHWInfoSubViewSt {
	KNHWInfoSubViewSt_IN(0), KNHWInfoSubViewSt_EXIST(1), KNHWInfoSubViewSt_OUT(2);

	private int value;

	private KNNaviViewComponent_HWInfoView$KNHWInfoSubViewSt(int value) { // 생성자
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
