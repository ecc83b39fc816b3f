package com.kakao.DortaLorSDK.Data.Interface;

import android.graphics.Rect;

import com.kakao.DortaLorSDK.Data.Data.KNPOI;

import java.util.ArrayList;

/**
 * Main map selection and edit events; the abstract modifiers are redundant on an interface and on
 * its methods.
 */
public abstract interface MainMapListener {
	public abstract void mainMapPointSelect(KNPOI selectPointInfo);	//포인트 선택시 핸들러
	public abstract void mainMapDoubleTab();	//지도 더블클릭시 사용자 처리를 위한 핸들러
	public abstract void longTouchEvent();	//지도 longClick 을 위한 핸들러
	public abstract void mainMapPointSelectList(ArrayList<KNPOI> pointSelectList, Rect scrRect);	//지도에 복수개의 마커가 표시된 상태에서 사용자가 여러개의 핀이 영역에 포함되게 RectSelect 하는 경우 발생.
	public abstract void mainMapPointSelectAfter(KNPOI selectPointInfo);
	public abstract void mainMapDeletePoint(KNPOI pointInfo);	//맵 위에서 foreground 표시를 하는 핀을 삭제하는 것을 요청하는 경우.
	/**
	 * Deletion list without a screen Rect, unlike mainMapPointDeleteList.
	 */
	public abstract void mainMapDeleteList(ArrayList<KNPOI> deletePointList);
	public abstract void mainMapEditMode(boolean isEdit);	//map component 에 edit 모드로 변경감지
	public abstract void mainMapPointDelete(KNPOI selectPoiInfo, Rect scrRect);	//Edit mode 에서 터치시 selectPoint가 있는 상황.(삭제 가능)
	public abstract void mainMapPointNonSelect();
	public abstract void mainMapPointDeleteList(ArrayList<KNPOI> pointDeleteList, Rect scrRect);
	public abstract void mainMapPointDeleteEnable(boolean enable);

}
