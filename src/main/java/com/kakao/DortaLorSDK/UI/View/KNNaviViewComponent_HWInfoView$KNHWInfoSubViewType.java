package com.kakao.DortaLorSDK.UI.View;

/**
 * Node type read from the bundle's "type" key. fromInteger maps the integer codes.
 */
public enum KNNaviViewComponent_HWInfoView$KNHWInfoSubViewType {
	KNHWInfoSubViewType_SA(0), KNHWInfoSubViewType_TG(1), KNHWInfoSubViewType_IC(2), KNHWInfoSubViewType_JC(3), KNHWInfoSubViewType_HTG(4);

	private int value;

	private KNNaviViewComponent_HWInfoView$KNHWInfoSubViewType(int value) { // 생성자
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
	
	public static KNNaviViewComponent_HWInfoView$KNHWInfoSubViewType fromInteger(int value) {
        switch(value) {
        case 0:
            return KNHWInfoSubViewType_SA;
        case 1:
            return KNHWInfoSubViewType_TG;
        case 2:
            return KNHWInfoSubViewType_IC;
        case 3:
            return KNHWInfoSubViewType_JC;
        case 4:
            return KNHWInfoSubViewType_HTG;
        }
        // Any code other than 0 to 4 falls back to IC, so an unknown type shows the IC icon with
        // toll and gas cleared.
        return KNHWInfoSubViewType_IC;
    }
}
