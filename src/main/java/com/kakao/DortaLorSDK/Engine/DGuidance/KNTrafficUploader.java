/*
 * Turns map-matching updates made during route guidance into per-traffic-link travel records and
 * uploads them on a timer. startWithTransId takes the route and arms a 300-second upload timer.
 * updateWithMapMatching keeps a running speed average and a stop clock, and when the matched link
 * moves onto a different traffic link id it splits the distance covered into one record per
 * traffic link. invalidate closes the span still open. reqTrafficUpload, run by the timer or by
 * stop, closes the open span, keeps only the records not yet sent and writes them into a binary
 * message, sent as base64 inside JSON. After a response the timer is re-armed for 300 seconds, or
 * for 30 seconds after a network failure.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.Data.Interface.NetworkListener;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNMapMatching.KNMapMatchingSt;
import com.kakao.DortaLorSDK.Engine.Network.NetworkRequester;
import com.kakao.DortaLorSDK.Util.DebugUtils;
import com.kakao.DortaLorSDK.Util.KNBytesWriter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class KNTrafficUploader {
	/**
	 * Every trace goes through DebugUtils.debug with a fixed prefix, so all of this class's
	 * messages can be filtered together.
	 */
	final void log(String msg) {
		DebugUtils.debug("jdoe : " + msg);
	};

	/**
	 * Bit flags that are OR-ed into sampledSt and stored with each record. DidntMatched is 16|4|2
	 * = 22, so setting it also sets the Jumped and Cutted bits.
	 */
	public enum KNTrafficSampledSt {
		KNTrafficSampledSt_Normal(0),

		KNTrafficSampledSt_Stopped(1),

		KNTrafficSampledSt_Jumped(2),

		KNTrafficSampledSt_Cutted(4),

		KNTrafficSampledSt_SampledInBackground(8),

		KNTrafficSampledSt_DidntMatched(16|4|2);

		private int value;
		private KNTrafficSampledSt(int value) {
			this.value = value;
		}
		public final int getValue(){
			return this.value;
		}
	}

	// -------------- 기본정보 -----------------------
	private Calendar baseTime; 		//	// 집계 시작 시간.
	private KNRGRP route;			//	// 경로
	private int rgIdx;				//	// _route.rgs 에서 가장 최근 처리한 index보다 1큰 값.
	private String transId;			//	// 전송 id
	private boolean running;		//	// 수집이 시작됐는지 여부
	/**
	 * Holds the collected records, with new ones appended at the end. Each record carries a
	 * "sended" flag, which reqTrafficUpload uses to tell the batch in flight from records already
	 * delivered.
	 */
	ArrayList<Bundle> logs;			//	// 모아놓은 교통정보 log 리스트

	// -------------- 이번집계용 -----------------------
	private Calendar startTime;		//	// 집계 시작 시간
	private int baseLinkIdx;		//	// 매칭된 baseLine Idx( 이 값이 -1이면 매칭된게 없음 (초기값:-1) )
	private int baseDist;			//	// 매칭된 baseLine's distFromS
	private int sampleCount;		//	// 집계횟수 (평균속도 계산용)
	private int speedTrustCount;	//	// 집계횟수중 속도 신뢰했던 수
	private Calendar stopTime;		//	// 스톱이 시작된 시간
	private float avgSpeed;			//	// 실속도의 평균.
	private int sampledSt;			//	// 현재 집계의 상태

	// -------------- 집계가 끝날때 설정되는 값들 -------------------
	private float lapTime; 			//	// 이번 구간의 소요시간.
	private int linkIdx;			//	// 교통링크id 변경이 발생한 시점 idx( 다음집계의 시작위치 )
	private int distFromS;			//	// 교통링크id 변경이 발생한 시점 startpt-distFromS
	private Calendar linkTime;		//	// 교통링크id 변경이 발생한 시점의 시간
	private int startRgCode;		//	// 집계시작지점의 rgCode
	private int endRgCode;			//	// 집계종료지점의 rgCode

	// -------------- Timers ---------------------
	private Handler handler = new Handler() { // 업로드 예약 타이머
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1000: { // TimeSpanMsg
				reqTrafficUpload();
			}
			break;
			default:
				break;
			}
		};
	};
	private Calendar nextScheduleTime;

	// -------------------- Const
	private final static int SCHEDULE_TIME = 300;
	/**
	 * Written as field 2 of every upload header.
	 */
	private final static int TRAFFIC_UPLOAD_VERSION = 17011910;

	/**
	 * A baseLinkIdx of -1 means no sampling span has started, so the first matched update calls
	 * resetSampling's first-collection branch.
	 */
	public KNTrafficUploader() {
		stopTime = null;
		route = null;
		running = false;
		logs = new ArrayList<Bundle>();
		baseLinkIdx = -1;
		transId = null;
		baseTime = null;
	}

	/**
	 * Removing every pending message keeps the upload timer from firing on this object again.
	 */
	public void dealloc() {
		logs = null;
		handler.removeCallbacksAndMessages(null);
		stopTime = null;
		route = null;
		transId = null;
		baseTime = null;
	}

	/**
	 * running is set first because schedule posts nothing while running is false. With doReset,
	 * invalidate runs before this.route is replaced, so the span still open is closed against the
	 * previous route. Then rgIdx and baseLinkIdx are cleared so the next match starts a fresh
	 * span.
	 */
	public void startWithTransId(String transId, KNRGRP route, boolean doReset){
		log("==> 교통정보 수집 시작");
		running = true;

		// baseTime survives restarts and is cleared only by stop. Header field 3 and each record's
		// time offset are both measured from it.
		if( baseTime == null )
			baseTime = Calendar.getInstance(Locale.KOREA);
		if( this.transId != null ) this.transId = null; this.transId = transId; transId = null;
		if( doReset ){ // InValidate
			invalidate();

			if( !handler.hasMessages(1000) ) {
			schedule( 300 );
			}
			rgIdx = 0;
			baseLinkIdx = -1;
		}

		if( this.route != null ) this.route = null; this.route = route; route = null;
	}

	/**
	 * running goes false before the final upload. Because of that, the schedule calls made in
	 * reqTrafficUpload and in its network callbacks re-arm nothing. logs is cleared right after
	 * the request is issued.
	 */
	public void stop(){
		// reset variables.
		running = false;
		handler.removeCallbacksAndMessages( null );
		reqTrafficUpload();	// 종료하는 수집정보를 한번 모아 보내고
		logs.clear();
		baseLinkIdx = -1;
		if( route != null ) route = null;
		if( baseTime != null ) baseTime = null;

		log("==> 교통정보 수집 종료");
	}

	public void pause(){
	}

	public void resume(){
	}

	private boolean inBackground;
	/**
	 * The background bit is only ever added here. It leaves the current span only when
	 * resetSampling overwrites sampledSt, and resetSampling adds the bit again if inBackground is
	 * still true.
	 */
	public void setInBackground( boolean inBackground ){
		this.inBackground = inBackground;
		if( this.inBackground )
			sampledSt |= KNTrafficSampledSt.KNTrafficSampledSt_SampledInBackground.getValue();
	}

	/**
	 * Closes the span from the base point to the last recorded link change, (linkIdx, distFromS,
	 * lapTime). The span is stored as a Cutted record only if its traffic link id is positive and
	 * it covers more than 30 m. After that it always starts a new span.
	 */
	public void invalidate(){
		// 현재 시점에서의 정보를 저장
		if( baseLinkIdx >= 0 ){
			if( linkIdx < route.linkCnt ){
				long trafficLinkId  = route.links[linkIdx].trafficLinkId;
                if( trafficLinkId > 0 ){
                	sampledSt |= KNTrafficSampledSt.KNTrafficSampledSt_Cutted.getValue();
                    if( distFromS - baseDist > 30 ){
                        // Although named like a time, estLapTime is a speed in km/h. For example,
                        // 500 m in 60 s gives 0.5 / (60/3600) = 30.
                        float distInKm = (float) (distFromS - baseDist) / 1000.0f;
                        float estLapTime = distInKm / (lapTime/3600.0f);

                        float estRatio = (float) speedTrustCount / (float) sampleCount;
                        // The share given to the averaged GPS speed is the trusted-sample ratio
                        // times (1 - distance in km clamped to 0.1..0.9). With 8 of 10 samples
                        // trusted over 0.5 km: 0.8 × 0.5 = 0.4, so with avgSpeed 40 the result is
                        // 30×0.6 + 40×0.4 = 34. Longer spans rely more on distance over time.
                        float estMeat = estRatio * (1.0f - Math.max( 0.1f, Math.min(0.9f, distInKm) ));

                        float estSpeed;
                        // With no samples the ratio is left unused and the estimate is distance
                        // over time alone.
                        if( sampleCount == 0 ){
                            estSpeed = estLapTime;
                        }
                        else {
                            estSpeed = estLapTime * (1.0f - estMeat) + avgSpeed * estMeat;
                        }

                        // The end code is the guidance type of the next pending guidance point
                        // when it sits exactly on the following link. Once all guidance points are
                        // used, the code is -1 at the last link of the route and 0 elsewhere.
                        if( rgIdx < route.rgCnt ){
                        	if( route.rgs[rgIdx].linkIdx == linkIdx+1 ){
                            	endRgCode = route.rgs[rgIdx].rgType;
                        	}
                            else{
                            	endRgCode = 0;
                            }
                        }
                        else{
                        	if( linkIdx+1 == route.linkCnt )
                        		endRgCode = -1;
                        	else
                        		endRgCode = 0;
                        }

                        int dist = distFromS - baseDist;
                        Bundle bundle = new Bundle();
                        bundle.putLong( "linkId", trafficLinkId );
                        bundle.putInt( "speed_predicted", route.links[linkIdx].trafficSpd );
                        bundle.putFloat( "speed_measured", estSpeed );
                        bundle.putInt( "dist", dist );
                        bundle.putFloat( "laptime", lapTime );
                        bundle.putInt( "sRgCode", startRgCode );
                        bundle.putInt( "eRgCode", endRgCode );
						bundle.putInt("sampledSt", sampledSt);
						bundle.putBoolean( "sended", false );
                        // An absolute time in milliseconds. reqTrafficUpload turns it into whole
                        // seconds since baseTime.
                        bundle.putLong( "date", Calendar.getInstance(Locale.KOREA).getTimeInMillis() );

                        logs.add( bundle );
                        log("==> 교통정보 수집(invalidate) : linkId : " + route.links[linkIdx].trafficLinkId + ", dist : " + dist + ", sampledSt : " + sampledSt);
                    }
                    else{
                        log("==> 수집거리 0 : baseLinkIdx : " + baseLinkIdx + ", linkIdx : " + linkIdx);
                    }
                }
                else{
                	log("==> 교통정보 수집 제외(invalidate) : linkId : " + trafficLinkId + ", dist : " + (distFromS - baseDist) + ", sampledSt : " + sampledSt);

                }
			}
			else {	// 종료지점에서의 Invalidate. (마지막구간은 들어오지 않음)
				// Past the last link there is nothing to record. Setting -1 sends resetSampling
				// into its first-collection branch, which restarts at link 0.
				baseLinkIdx = -1;
			}
            resetSampling();
		}
		else{	// 아직 집계가 시작되지 않음.
			log("==> 마지막링크정보 없음 : baseLinkIdx : " + baseLinkIdx);
		}
	}

	/**
	 * Starts a new span at (linkIdx, distFromS, linkTime). In the first branch, guidance points
	 * are scanned from rgIdx and compared with baseLinkIdx as it stands before the assignment
	 * further down. A match sets startRgCode and moves rgIdx past that point, and the scan stops
	 * at the first point beyond it.
	 */
	public void resetSampling(){
		if( baseLinkIdx >= 0 ){ // 최근 집계가 있었음
			log("==> 교통정보 수집 : 리셋(교통링크 변경) linkIdx : " + linkIdx + ", distFromS : " + distFromS);
			startRgCode  = 0;
			endRgCode = -1;
			for (int i = rgIdx; i < route.rgCnt; i++) {
				if( route.rgs[i].linkIdx == baseLinkIdx ){
					startRgCode = route.rgs[i].rgType;
					rgIdx = i+1;
				}
				else if( route.rgs[i].linkIdx > baseLinkIdx ){
					rgIdx = i;
					break;
				}
			}
			sampledSt = KNTrafficSampledSt.KNTrafficSampledSt_Normal.getValue();
		}
		else{ // baseLinkIdx 가 초기값(-1)인 상태
			log("==> 교통정보 수집 : 리셋(최초수집)");
			// -1 as the start code marks a span that begins at the route start. The span is
			// flagged DidntMatched until matching moves it on.
			startRgCode = -1;
			endRgCode = 0;
			linkIdx = 0;
			distFromS = 0;
			linkTime = Calendar.getInstance(Locale.KOREA);
			sampledSt = KNTrafficSampledSt.KNTrafficSampledSt_DidntMatched.getValue();
		}
		baseLinkIdx = linkIdx;
		baseDist = distFromS;

		// The span clock copies linkTime instead of using the current time, so a boundary time
		// moved back by updateWithMapMatching's correction still counts toward the new span.
		startTime = Calendar.getInstance(Locale.KOREA);
		startTime.setTimeInMillis( linkTime.getTimeInMillis() );
		sampleCount = 0;
		speedTrustCount = 0;

		if( inBackground )
			sampledSt |= KNTrafficSampledSt.KNTrafficSampledSt_SampledInBackground.getValue();
	}

	/**
	 * Updates with no route, no matching data, or the Init matching state add no samples. Init
	 * only flags the span as unmatched.
	 */
	public void updateWithMapMatching( KNMapMatching mm ){
		// 1. 매칭 좋지 않으면 집계 안함.
		if( route == null || mm == null )
			return;

		if( mm.matchingSt == KNMapMatchingSt.KNMapMatchingSt_Init ) {
			sampledSt |= KNTrafficSampledSt.KNTrafficSampledSt_DidntMatched.getValue();
		}
		else {
			// 2. 정보수집 시작 지점 ( 최초 정보수집 or 정보수집 되자마자 Invalidate 된 후 ) 설정
			if( baseLinkIdx < 0 )
			  resetSampling();

		  // 3. 평균속도 계산
		  sampleCount++;
		  // Incremental mean with negative speeds counted as 0. For example, an average of 30 over
		  // 2 samples plus a new sample of 60 gives (60 + 30×2) / 3 = 40.
		  avgSpeed = (( (mm.matchedGpsData.speed > 0)? mm.matchedGpsData.speed : 0) + avgSpeed * (sampleCount - 1) ) / sampleCount;
		  // Only trusted speeds start or clear the stop clock. A stop inside a tunnel counts only
		  // on links of facilityType 6.
		  if( mm.matchedGpsData.speedTrust ){
			  speedTrustCount++;
			  // 4. stop state 계산
			  if( mm.matchedGpsData.speed <= 0 &&
				  ( !mm.isTunnel || route.links[mm.linkIdx].facilityType == 6 ) ){	// stop
				  if( stopTime == null ) stopTime = Calendar.getInstance(Locale.KOREA);
			  }
			  else{	// not stop
				  if( stopTime != null ) stopTime = null;
			  }
		  }

		  // 5. 집계제외 처리1 - 정차시간 5분 넘게 누적되면 집계 안함.
		  if( stopTime != null ){
			  // Because the check below is an else-if, link changes are not handled at all while a
			  // stop is in progress, however short. Past 300 s the Stopped bit is set once and the
			  // update ends early.
			  float stopTimeSpan = (Calendar.getInstance(Locale.KOREA).getTimeInMillis() - stopTime.getTimeInMillis()) / 1000.0f;
			  if( stopTimeSpan > SCHEDULE_TIME ){
				  if( ( sampledSt & KNTrafficSampledSt.KNTrafficSampledSt_Stopped.getValue() )
						  != KNTrafficSampledSt.KNTrafficSampledSt_Stopped.getValue() ){
					  log("==> 교통정보 수집 : 정차로 인한 수집 제외");
					  sampledSt |= KNTrafficSampledSt.KNTrafficSampledSt_Stopped.getValue();
				  }
				  return;
			  }
		  }
		  // 6. 집계제외 처리2 - 점프로 인한 집계 제외
		  else if( mm.matchingSt == KNMapMatchingSt.KNMapMatchingSt_Trusted ||
				   mm.matchingSt == KNMapMatchingSt.KNMapMatchingSt_Doubtful ){
			  // 매칭된 교통링크id 가 바뀌었는가?
			  if( mm.linkIdx > linkIdx ) { // LinkId 가 바뀌었다면
				linkTime = Calendar.getInstance(Locale.KOREA);
				linkIdx = mm.linkIdx;
				distFromS = mm.distFromS;
				// Seconds since the span started. Note that linkIdx, distFromS and lapTime move
				// forward even when the traffic link id stays the same, which is what invalidate
				// later uses.
				lapTime = (linkTime.getTimeInMillis() - startTime.getTimeInMillis()) / 1000.0f;
				log("==> linkIdx : " + linkIdx + ", distFromS : " + distFromS);

			  	float distInKm = (float) (distFromS - baseDist) / 1000.0f;
			  	float estLapTime = distInKm / (lapTime/3600.0f);

			  	float estRatio = (float) speedTrustCount / (float) sampleCount;
			  	float estMeat = estRatio * (1.0f - Math.max( 0.1f, Math.min(0.9f, distInKm) ));

			  	float estSpeed;
			  	if( sampleCount == 0 ){
			  		estSpeed = estLapTime;
			  	}
			  	else {
			  		estSpeed = estLapTime * (1.0f - estMeat) + avgSpeed * estMeat;
			  	}

			  // 강제분기처리.
				if(route.links[linkIdx].trafficLinkId != route.links[baseLinkIdx].trafficLinkId ){
				  int prevDist = baseDist;
				  int prevLinkIdx = baseLinkIdx;
				  int dist; // 구간별 주행거리
				  // Each link boundary where the traffic link id changes closes one piece, running
				  // from prevDist to the cumulative distance at that link's endIdx. Pieces with an
				  // id of 0 or less are not recorded, but prevDist still moves past them.
				  for( int i = baseLinkIdx; i < linkIdx; i++ ) {
					  if( route.links[i].trafficLinkId != route.links[i+1].trafficLinkId ){
						  long trafficLinkId = route.links[i].trafficLinkId;
						  if( trafficLinkId > 0 ){
							  if( rgIdx < route.rgCnt ){
								  if( route.rgs[rgIdx].linkIdx == i+1 ){
									  endRgCode = route.rgs[rgIdx].rgType;
								  }
								  else{
									  endRgCode = 0;
								  }
							  }
							  else {
								  if( i+1 == route.linkCnt )
									  endRgCode = -1;
								  else
									  endRgCode = 0;
							  }

							  dist = route.routeDist[route.links[i].endIdx] - prevDist;

							  Bundle bundle = new Bundle();
							  bundle.putLong( "linkId", trafficLinkId );
							  bundle.putInt( "speed_predicted", route.links[i].trafficSpd);
							  bundle.putFloat( "speed_measured", estSpeed );
							  bundle.putInt( "dist", dist);
							  // Lap time is shared out by distance. In a 1000 m span that took 100
							  // s, a 400 m piece gets 40 s. Every piece uses the same estSpeed.
							  bundle.putFloat( "laptime", lapTime * ((float)(dist) / (float) (distFromS - baseDist)) );
							  bundle.putInt( "sRgCode", startRgCode );
							  bundle.putInt( "eRgCode", endRgCode );
							  bundle.putBoolean( "sended", false );
							  bundle.putInt( "sampledSt", sampledSt );
							  bundle.putLong( "date", Calendar.getInstance(Locale.KOREA).getTimeInMillis() );

							  logs.add( bundle );
							  log("==> 교통정보 수집 : linkId : " + trafficLinkId + ", dist : " + dist + "lapTime : " + lapTime * ((float)(dist) / (float) (distFromS - baseDist)) + ", sampledSt : " + sampledSt);
						  }
						  else {
							  dist = route.routeDist[route.links[i].endIdx] - prevDist;
							  log("==> 교통정보 수집 제외 : linkId : " + trafficLinkId + ", dist : " + dist + ", sampledSt : " + sampledSt);
						  }

						  // Only the first piece keeps the span's start code. Later pieces start
						  // mid-route with code 0.
						  startRgCode = 0;
						  prevDist = route.routeDist[route.links[i].endIdx];
						  prevLinkIdx = i;
					  }
				  }

				  // 보정해야하는것.
				  // linkIdx, distFromS, linkTime
				  if( distFromS > prevDist ){
					  linkIdx = prevLinkIdx + 1;
					  float rate = (float) (prevDist - baseDist) / (float) ( distFromS - baseDist );
					  linkTime = null;
					  linkTime = Calendar.getInstance(Locale.KOREA);
					  linkTime.setTimeInMillis((long) ((lapTime * rate) * 1000.0f) + startTime.getTimeInMillis());
					  distFromS = prevDist;
					  log("====> 보정 : linkIdx : " + linkIdx + ", distFromS : " + distFromS + ", timeInterval : (" + (lapTime*rate) + ", " + lapTime + ", "+ rate + ")" );
				  }

				  // Makes the corrected boundary the new base and start time.
				  resetSampling(); // 위에서 변화된 값들을 적용시키는 것과 동시에 베이스정보를 다시 세팅한다.
			  	}
			  }
		  }
		  else if( mm.matchingSt == KNMapMatchingSt.KNMapMatchingSt_FarMatching ){
			  // A far match more than 80 away flags the span as Jumped. Sampling itself continues.
			  if( mm.matchedApproach > 80 ){
				  log("==> 교통정보 수집 : 점프로 인한 수집 제외");
				  sampledSt |= KNTrafficSampledSt.KNTrafficSampledSt_Jumped.getValue();
			  }
		  }
  		}
	}

	/**
	 * Replaces any pending upload with one delayed by the given number of seconds, which may be
	 * fractional. While not running, it only cancels.
	 */
	public void schedule( float timeSpan_in_seconds ){
		if( handler.hasMessages( 1000 ) )
			handler.removeMessages( 1000 );
		if( running ) {
			handler.sendEmptyMessageDelayed(1000, (long) (timeSpan_in_seconds * 1000));
			nextScheduleTime = Calendar.getInstance(Locale.KOREA);
			nextScheduleTime.setTimeInMillis( nextScheduleTime.getTimeInMillis() + (long)(timeSpan_in_seconds * 1000) );
		}
	}

	public void reqTrafficUpload(){
		log("교통정보 업로드 시작");
        // Closes the open span first, so the upload includes the distance driven so far.
        invalidate();
		// flush
		int cnt = logs.size() - 1;
		for(; cnt >= 0; cnt--) {
			Bundle bundle = logs.get(cnt);
			if( bundle.getBoolean( "sended" ) == false )
				bundle.putBoolean( "sended", true );
			else
				break;
		}

		for( ; cnt >= 0; cnt-- ) {
			logs.remove( cnt );
		}

		// With nothing to send, the timer is simply re-armed.
		if (logs.size() > 0) {
			// 전송.
			KNBytesWriter writer = new KNBytesWriter();
			Calendar curTime = Calendar.getInstance( Locale.KOREA );
			try {
				// Header: protocol byte, transfer id, item version, collection start and send time
				// in seconds, car type, then the record count.
				writer.writeByte( (byte)14 );		// 0. 프로토콜버전
				writer.writeStringWithByteLen( transId );	// 1. 전송 id
				writer.writeInt( TRAFFIC_UPLOAD_VERSION ); 	// 2. 집계 항목 버전
				writer.writeLong( baseTime.getTimeInMillis() / 1000L ); 	// 3.수집시간(접속시간) (sec)
				writer.writeLong( curTime.getTimeInMillis() / 1000L ); // 4. 전송시간(sec)
				writer.writeByte( (byte) route.carType.getValue() ); // 5. 차종
				writer.writeInt(  logs.size() );	// 6. 교통정보 수 (N)

				log("===> 교통정보 전송!");
				log("=====================================================================================");

				// Records are written newest first.
				for (int i = logs.size() - 1; i >= 0; i--) {
					Bundle bundle = logs.get(i);
					long date = bundle.getLong( "date" );
					long linkId = bundle.getLong( "linkId" );
					int speed_predicted = bundle.getInt( "speed_predicted" );
					float speed_measured = bundle.getFloat( "speed_measured" );
					int dist = bundle.getInt( "dist" );
					float laptime = bundle.getFloat( "laptime" );
 					int sRgCode	= bundle.getInt( "sRgCode" );
   					int eRgCode	= bundle.getInt( "eRgCode" );
					int sampledSt = bundle.getInt( "sampledSt" );

					writer.writeLong( linkId );	// 7. 교통 링크 id(LINK)
					// The predicted speed is capped at 255 so that it fits in one byte.
					writer.writeByte( (byte)Math.min(255, speed_predicted) );	// 8. 예측속도(제시속도)
					writer.writeFloat( speed_measured );	// 9. 실제속도 ->연산해서 넣은 속도(실주행)
					writer.writeInt( dist ); // 10. 해당 링크 대한 주행거리(m)
					writer.writeFloat( laptime ); // 11. 해당 링크를 주행하는 데 걸린 시간 (초)
					writer.writeByte( (byte)sRgCode );// 12. 시작지점의 rgCode (회전정보코드)
					writer.writeByte( (byte)eRgCode ); // 13. 종료지점의 rgCode (회전정보코드)
					// The record's time, as whole seconds since baseTime.
					writer.writeInt( (int) ((date - baseTime.getTimeInMillis()) / 1000.0f) );
					writer.writeInt( (byte) sampledSt );

					log("=======> 교통정보 전송 : 링크[" + linkId + "] 속도(" + speed_predicted + "/" + speed_measured + "), 거리 : " + dist + " rgCode : (" + sRgCode + ", " + eRgCode + "), 랩타임 : " + laptime + ", sampledSt : " + sampledSt);
				}
			} catch (Exception e) {
				DebugUtils.error(e);
				return;
			}

			// Request 단계.
			JSONObject data = new JSONObject();
			try {
				// The binary message travels base64-encoded inside JSON, next to a format version.
				data.put( "fmt_ver", 11 );
				data.put("tf_log",  KNGlobalDef.Base64Encoding( writer.getBytes() ));
			} catch (JSONException e1) {
				DebugUtils.error(e1);
				return;
			}

			// Send Request
			new NetworkRequester(KNSdkInstance.getInstance().getApplicationContext()).requestData(KNGlobalDef.KNGetURlForGWServer("trafficlog"), data, new NetworkListener() {
				@Override
				public void Success(JSONObject objRecv) {
					String errorStr = null;
					String resultStr = null;
					boolean result = false;

					// Parse 단계.
					try {
						// 빈 값이 아닐 경우 파싱.
						if (objRecv.isNull("result") != true) {
							result = objRecv.getBoolean("result");
							if( result ){
								log("Traffic Log Send Complete!!!");
							}
							else{
								if (objRecv.isNull("error_code") != true)
									resultStr = objRecv.getString("error_code");
								if (objRecv.isNull("message") != true)
									errorStr = objRecv.getString("message");
								log("Traffic Log Send Server Error : " + resultStr + ", " + errorStr);
							}
							schedule( SCHEDULE_TIME );
						}
					} catch (JSONException e) {
						DebugUtils.error(e);
					}
				}

				@Override
				public void Failed(String error) {
					log("Traffic Log Send Network Error");
					Iterator<Bundle> iter = logs.iterator();
					while( iter.hasNext() ){
						Bundle bundle = iter.next();
						bundle.putBoolean( "sended", false );
					}
					schedule( 30 );
				}
			});
		}
		else {
			schedule( SCHEDULE_TIME );
		}
	}
}
