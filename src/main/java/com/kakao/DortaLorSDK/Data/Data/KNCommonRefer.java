package com.kakao.DortaLorSDK.Data.Data;

import android.graphics.Point;

import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.KNRouteInfo;

/**
 *        공통 Modal Activity 구성 클래스
 *         
 */
public class KNCommonRefer {
	/**
	 * Null until setKNRGRPContainer is called, so the getter returns null before that.
	 */
	private KNRGRPContainer rgrpContainer = null;
	/** 가이드 목적지 정보 */
	public KNRouteInfo routeInfo = null;
	/** UID포이 임시 포이 좌표 저장 */
	public Point savePoint = null;
	/** UID포이 디테일 화면에서 가이드 시작 */
	public Point guidePoint = null;
	/** 루트 선축 화면 Activity 종료 */
	public boolean routeActivityFinish = false;
	/** 루트 선축 Route 변경 유무 */
	public boolean routeChange = false;
	/** 현재 루트 정보 수신 내역 유무 */
	public boolean emptyMesgeFinish = false;
	/** Activit 생성 유무 */
	public boolean IsStartActivity = false;
	
	/**
	 * All references start null and all flags start false.
	 */
	public KNCommonRefer() {}
	
	/**
	 *        내부 함수
	 *        
	 * @param rgrpContainer
	 */
	public void setKNRGRPContainer(KNRGRPContainer rgrpContainer)
	{
		this.rgrpContainer = rgrpContainer;
	}
	
	/**
	 *         KNRGRPContainer 정보 리턴 <br>
	 *          {@link KNRGRPContainer}
	 *         
	 * @return
	 */
	public KNRGRPContainer getKNRGRPContainer()
	{
		return this.rgrpContainer;
	}
}
