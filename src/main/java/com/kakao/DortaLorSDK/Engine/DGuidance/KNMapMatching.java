/*
 * Map-matches each GPS fix onto a guidance route polyline and keeps a matching state machine
 * across fixes. matchToLink is the per-fix entry point. It sizes search radii from speed and
 * average GPS error, limits the polyline window with setSearchRegion, gathers nearby segments with
 * collectCandidates, and picks one with rankCandidates and selectBestCandidate. It then moves
 * between states such as Trusted, Doubtful, AngleErr, FarMatching, BackMatching, GPSError,
 * WillBreakaway, Breakaway and Arrived. Invalid fixes can be bridged by simulateMatchingWithSpeed,
 * which advances distance along the route. polyIdx, linkIdx, distFromS, the trusted-position
 * fields and the counters persist between calls and shape the next search, and writeToParcel and
 * the Parcel constructor round-trip all of them in one fixed field order.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.kakao.DortaLorSDK.Engine.DGuidance.reference.Candidate;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.SearchRegion;
import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.kakao.DortaLorSDK.Util.KNGeometry;
import com.kakao.DortaLorSDK.Util.LineMatchingResult;
import com.kakao.DortaLorSDK.Util.MBR;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds mutable per-route state, so fixes must be fed to matchToLink one at a time and in order:
 * each call reads the previous fix, the previous state and the last matched distance.
 */
public class KNMapMatching implements Parcelable {
  /** 최대 맵 매칭 반경 */
  public static final int MMatching_MATCHING_RADIUS_MAX = 80;
  /** 최대 맵 매칭 반경: 터널/고속 */
  public static final int MMatching_MATCHING_RADIUS_MAX_HW = 100;
  /** 최소 맵 매칭 반경 */
  public static final int MMatching_MATCHING_RADIUS_MIN = 50;
  /** 최소 맵 매칭 반경: 터널/고속 */
  public static final int MMatching_MATCHING_RADIUS_MIN_HW = 80;
  /** 맵 매칭 반경: 기본 */
  public static final int MMatching_MATCHING_RADIUS_BASE = 30;
  /** 최대 맵 매칭 반경: 한계 */
  public static final int MMatching_MATCHING_RADIUS_LIMIT = 130;
  /** 이탈 인정 맵 매칭 반경 */
  public static final int MMatching_BREAKAWAY_RADIUS = 50;
  /** 이탈 인정 카운트 */
  public static final int MMatching_BREAKAWAY_CNT = 5;
  /** 이탈 인정 카운트: 빨리 달림 */
  public static final int MMatching_BREAKAWAY_FAST_CNT = 3;
  /** 출발 시 첫 맵 매칭 반경 */
  public static final int MMatching_FIRST_MATCHING_RADIUS = 100;
  /** 맵 매칭 각도 차이 인정 기준: 기본 */
  public static final int MMatching_MATCHING_ANGLE_BASE = 30;
  /** 후보 polyline 전방 검색 거리 */
  public static final int MMatching_MATCHING_APPROACH = 2000;
  /** 맵 매칭 거리 기준(후보 선분 -> 차량) */
  public static final int MMRankSubject_Dist = 0;
  /** 맵 매칭 각도 기준(후보 선분 -> 차량) */
  public static final int MMRankSubject_Angle = 1;
  /** 맵 매칭 전진 거리 기준(후보 선분 -> 차량) */
  public static final int MMRankSubject_Approaching = 2;
  /** 비 터널링 구간 최대 시뮬레이션 횟수 */
  public static final int NON_TUNNEL_SIMUL_CNT_MAX = 3;
  /**
   * Parcelable factory; createFromParcel delegates to the Parcel constructor, which must read
   * fields in the same order writeToParcel writes them.
   */
  public static final Creator<KNMapMatching> CREATOR = new Creator<KNMapMatching>() {
    @Override
    public KNMapMatching createFromParcel(Parcel in) {
      return new KNMapMatching(in);
    }
    @Override
    public KNMapMatching[] newArray(int size) {
      return new KNMapMatching[size];
    }
  };
  /** 맵 매칭 상태 */
  public KNMapMatchingSt matchingSt;
  /** 원본 GPS 데이터 */
  public KNGPSData gpsData;
  /** 맵 매칭된 GPS 데이터 */
  public KNGPSData matchedGpsData;
  /** 맵 매칭된 링크 index */
  public int linkIdx;
  /** 맵 매칭된 시작점 index */
  public int polyIdx;
  /** 위치한 안내경로 안내 index */
  public int rgIdx;
  /** 샘플 경로의 시작점으로부터 길이 */
  public int distFromS;
  /** 터널링 구간 여부 */
  public boolean isTunnel;
  /** 고속도로 여부 */
  public boolean isHighway;
  /** 선분으로부터 맵매칭된 GPS 위치의 거리 */
  public int matchedDistGap;
  /** 선분 근처에 매칭된 GPS 위치 여부 */
  public boolean isNearLine;
  /** 맵매칭된 GPS 좌표의 전진 거리 */
  public int matchedApproach;
  /** 이전 맵 매칭 상태 */
  private KNMapMatchingSt lastMatchingSt;
  /** 신뢰 위치의 링크 index */
  private int trustedLinkIdx;
  /** 신뢰 위치의 시작점 index */
  private int trustedPolyIdx;
  /** 신뢰 위치의 시작점으로부터 길이 */
  private int trustedDistFromS;
  /** 신뢰 위치 갱신 시각 */
  private Calendar trustedTime;
  /** 맵매칭 대상 안내경로 정보 */
  private KNRGRP routeInfo;
  /** 이전 GPS 정보 */
  private KNGPSData prevGpsData;
  /** 후보 polyline 검색 반경 */
  private int searchRadius;
  /** 최초 출발 시 검색 반경 */
  private int initialSearchRadius;
  /** 후보 polyline 검색 기준 반경 */
  private int matchingRadius;
  /** 이전 맵매칭 섹션 후보 거리 */
  private int prevCandidateDistFromS;
  /** 신뢰할 수 있는 경우의 GPS 정보 */
  private KNGPSData trustedGpsData;
  /** 방향각 오대상 카운트 */
  private int angleErrCount;
  /** backmatching 발생 카운트 */
  private int backMatchingCount;
  /** farmatching 발생 카운트 */
  private int farMatchingCount;
  /** 후보가 선분 구간 밖에 매칭된 연속 카운트 */
  private int sectionMismatchCount;
  /** 이탈 예상 카운트 */
  private int willBreakawayCount;
  /** 안내 종료 도착 의심 카운트 */
  private int arrivedCount;
  /** 특수 도로 여부 */
  private boolean isSpecialRoad;
  /** 후보 polyline 검색 위한 영역 */
  private SearchRegion searchRegion;
  /** GPS 주변 MBR */
  private MBR gpsMbr;
  /** 선분 MBR */
  private MBR lineMbr;
  /** 선분-GPS 매칭 정보 */
  private LineMatchingResult lineMatchingResult;
  /** 후보 polyline 배열 */
  private ArrayList<Candidate> candidates;
  /** 맵매칭 시뮬레이션 횟수 */
  private int simulationCount;
  /** 시뮬레이션으로 달린 거리 누적 */
  private float simulatedDistAccum;
  /** 재탐색 요청 */
  private boolean needsResearch;
  /** 실수형 매칭 좌표 */
  private PointF matchedFloatPos;
  /** 실수형 매칭 각도 */
  private float matchedFloatAngle;

  /**
   * The candidate list is allocated only here and in the Parcel constructor, then reused by
   * collectCandidates on every call.
   */
  public KNMapMatching(KNRGRP routeInfo) {
    resetState(routeInfo);
    candidates = new ArrayList<Candidate>();
  }

  /**
   * initialize
   *
   * @param routeInfo 맵매칭 대상 안내경로
   */
  private void resetState(KNRGRP routeInfo) {
    matchingSt = KNMapMatchingSt.KNMapMatchingSt_Init;
    linkIdx = 0;
    polyIdx = 0;
    distFromS = 0;
    prevCandidateDistFromS = 0;
    trustedLinkIdx = 0;
    trustedPolyIdx = 0;
    trustedDistFromS = 0;
    arrivedCount = 0;
    gpsData = new KNGPSData();
    matchedGpsData = new KNGPSData();
    trustedGpsData = new KNGPSData();
    simulatedDistAccum = 0;
    isTunnel = false;
    isHighway = false;
    isSpecialRoad = false;
    angleErrCount = 0;
    farMatchingCount = 0;
    backMatchingCount = 0;
    // -1 is the sentinel that lets the Init branch of matchToLink compute the initial radius only
    // once.
    initialSearchRadius = -1;
    searchRegion = new SearchRegion();
    gpsMbr = new MBR();
    lineMbr = new MBR();
    lineMatchingResult = new LineMatchingResult();
    // A null argument leaves routeInfo unchanged; on first construction that means it stays null
    // and any matching call would fail.
    if (routeInfo != null) this.routeInfo = routeInfo;
    needsResearch = false;
    matchedFloatPos = new PointF();
  }

  /**
   * Maps a parceled integer back to its enum constant; unknown values, including the -1 written
   * for a null lastMatchingSt, come back as null.
   */
  private KNMapMatchingSt stateFromValue(int state) {
    if (state == KNMapMatchingSt.KNMapMatchingSt_Init.getValue()) {
      return KNMapMatchingSt.KNMapMatchingSt_Init;
    } else if (state == KNMapMatchingSt.KNMapMatchingSt_Trusted.getValue()) {
      return KNMapMatchingSt.KNMapMatchingSt_Trusted;
    } else if (state == KNMapMatchingSt.KNMapMatchingSt_Doubtful.getValue()) {
      return KNMapMatchingSt.KNMapMatchingSt_Doubtful;
    } else if (state == KNMapMatchingSt.KNMapMatchingSt_AngleErr.getValue()) {
      return KNMapMatchingSt.KNMapMatchingSt_AngleErr;
    } else if (state == KNMapMatchingSt.KNMapMatchingSt_FarMatching.getValue()) {
      return KNMapMatchingSt.KNMapMatchingSt_FarMatching;
    } else if (state == KNMapMatchingSt.KNMapMatchingSt_BackMatching.getValue()) {
      return KNMapMatchingSt.KNMapMatchingSt_BackMatching;
    } else if (state == KNMapMatchingSt.KNMapMatchingSt_GPSError.getValue()) {
      return KNMapMatchingSt.KNMapMatchingSt_GPSError;
    } else if (state == KNMapMatchingSt.KNMapMatchingSt_GPSErrorWithBackMatching.getValue()) {
      return KNMapMatchingSt.KNMapMatchingSt_GPSErrorWithBackMatching;
    } else if (state == KNMapMatchingSt.KNMapMatchingSt_Simulated.getValue()) {
      return KNMapMatchingSt.KNMapMatchingSt_Simulated;
    } else if (state == KNMapMatchingSt.KNMapMatchingSt_WillBreakaway.getValue()) {
      return KNMapMatchingSt.KNMapMatchingSt_WillBreakaway;
    } else if (state == KNMapMatchingSt.KNMapMatchingSt_Breakaway.getValue()) {
      return KNMapMatchingSt.KNMapMatchingSt_Breakaway;
    } else if (state == KNMapMatchingSt.KNMapMatchingSt_Breakawayed.getValue()) {
      return KNMapMatchingSt.KNMapMatchingSt_Breakawayed;
    } else if (state == KNMapMatchingSt.KNMapMatchingSt_Arrived.getValue()) {
      return KNMapMatchingSt.KNMapMatchingSt_Arrived;
    }
    return null;
  }

  /**
   * 목표 길이 이전의 시작점을 선형검색
   *
   * @param polyIdx 시작 index
   * @param goalLength 목표 길이
   * @return 찾은 시작점 index
   */
  private int findPolyIdxBefore(int polyIdx, int goalLength) {
    // Walks backward to the last vertex whose cumulative distance is below goalLength, stopping at
    // 0. Example: routeDist {0, 100, 250, 400}, start 3, goal 180 gives 400 and 250 rejected, then
    // 100 < 180 returns 1.
    while (polyIdx > 0) {
      if (routeInfo.routeDist[polyIdx] < goalLength) return polyIdx;
      polyIdx--;
    }
    return polyIdx;
  }

  /**
   * 목표 길이 이후의 시작점 index 선형 검색
   *
   * @param polyIdx 시작 index
   * @param goalLength 목표 길이
   * @return 찾은 시작점 index
   */
  private int findPolyIdxAfter(int polyIdx, int goalLength) {
    // Walks forward to the first vertex whose cumulative distance exceeds goalLength, capped at
    // the last vertex. Example: routeDist {0, 100, 250, 400}, start 1, goal 300 returns 3, the
    // last index, since no earlier vertex passes 300.
    Point[] routePoly = routeInfo.routePoly;
    while (polyIdx < routePoly.length - 1) {
      if (routeInfo.routeDist[polyIdx] > goalLength) return polyIdx;
      polyIdx++;
    }
    return polyIdx;
  }

  /**
   * polyIdx를 포함하는 링크 index를 역방향으로 선형 검색
   * (polyIdx >= linkStartIdx && polyIdx < linkEndIdx)
   *
   * @param linkIdx 검색 시작 링크 index
   * @param polyIdx polyline index
   * @return link index
   */
  private int findLinkIdxForPoly(int linkIdx, int polyIdx) {
    // Searches backward for the link whose [startIdx, endIdx) range contains polyIdx; link 0 is
    // returned without being tested when no later link matches.
    while (linkIdx > 0) {
      if (polyIdx >= routeInfo.links[linkIdx].startIdx
          && polyIdx < routeInfo.links[linkIdx].endIdx) {
        return linkIdx;
      }
      linkIdx--;
    }
    return linkIdx;
  }

  /**
   * 선분 후보 배열 생성, 거리, 각도, 진행 정보 구성
   *
   * @param radius 매칭 검색 반경
   * @return 후보 개수
   */
  private int collectCandidates(int radius) {
    Point[] routePoly = routeInfo.routePoly;
    // Square box of side 2 * radius around the fix, used as a cheap bounding-box reject before the
    // exact point-to-segment distance.
    gpsMbr.set(
        gpsData.pos.x - radius,
        gpsData.pos.y - radius,
        gpsData.pos.x + radius,
        gpsData.pos.y + radius);
    // The list is rebuilt from scratch each call, so candidates always reflect only the latest fix
    // and radius.
    candidates.clear();
    float angle;
    // Scans segments i to i + 1 for i in [searchStartIdx, searchEndIdx), so searchEndIdx may equal
    // the last vertex index without reading past the array.
    for (int i = searchRegion.searchStartIdx; i < searchRegion.searchEndIdx; i++) {
      lineMbr.set(routePoly[i], routePoly[i + 1]);
      if (!gpsMbr.isIntersect(lineMbr)) continue;
      lineMatchingResult.getDistPtToLine1(gpsData.pos, routePoly[i], routePoly[i + 1]);
      // Only segments whose perpendicular distance to the fix is under radius become candidates.
      if (lineMatchingResult.dist < radius) {
        Point[] line = lineMatchingResult.getLine();
        // For segments shorter than 10, the heading comes from a neighbouring vertex so that a
        // tiny segment does not give an unstable direction. The first segment looks ahead to
        // vertex i + 2, which exists because the route has more than two points. Later segments
        // look back from vertex i - 1.
        if (lineMatchingResult.segment_mag < 10 && routePoly.length > 2) {
          if (i == 0)
            angle =
                (float)
                    Math.atan2(
                        routePoly[i + 2].x - line[0].x,
                        routePoly[i + 2].y - line[0].y);
          else
            angle = (float)
                Math.atan2(line[1].x - routePoly[i - 1].x, (float)(line[1].y - routePoly[i - 1].y));
        } else {
          // atan2 takes dx first, so 0 points along +y and angles grow toward +x, a compass-style
          // bearing.
          angle = (float) Math.atan2(line[1].x - line[0].x, line[1].y - line[0].y);
        }
        int iAngle = KNGeometry.RadianToDegree(angle);
        // With no GPS heading (negative angle) the gap is 0, so every candidate then passes the
        // angle test in rankCandidates.
        int angleGapFromGPS = gpsData.angle < 0 ? 0 : Math.abs(KNGeometry.GetAngleGap(iAngle, gpsData.angle));
        // Candidate along-route distance is the start vertex's cumulative distance plus the
        // distance to the projected point. Example: routeDist[i] = 1200 with the projection 35
        // past vertex i gives 1235.
        int distFromS = routeInfo.routeDist[i] + KNGeometry.GetDistPtToPt1(routePoly[i], lineMatchingResult.pos);
        // Approach is measured against the field this.distFromS, the current matched position, not
        // the local of the same name. In the example above, with a current distFromS of 1200 it is
        // 35, and a negative value means the candidate lies behind.
        int approach = distFromS - this.distFromS;
        this.candidates.add(
            new Candidate(
                i,
                lineMatchingResult.pos,
                lineMatchingResult.floatPos,
                iAngle,
                angle,
                distFromS,
                approach,
                angleGapFromGPS,
                lineMatchingResult.dist,
                lineMatchingResult.section,
                line));
      }
    }
    return candidates.size();
  }

  /**
   * 선분 Top Rank 선출
   * 1. 거리 순위로 각도 기준을 만족하는 후보를 우선 선출(단, 모든 후보가 만족하지 않으면 거리 1순위 후보)
   * 2. 전진 거리 기준 초과시 거리 Top 후보보다 단거리 이동 후보 선출(거리/각도 기준 모두 만족)
   *
   * @param angleThreshold 방향각 기준
   * @return 선출된 후보
   */
  private Candidate selectBestCandidate(int angleThreshold) {
    // Precondition: the candidate list is non-empty, since the rank-0 lookup would otherwise
    // return null and the anglePassed read would fail; matchToLink only calls it after
    // collectCandidates returned a positive count.
    int i;
    int size = candidates.size();
    rankCandidates(candidates, angleThreshold);
    Candidate distRankZero = findCandidateByRank(candidates, MMRankSubject_Dist, 0);
    Candidate angleRankZero = distRankZero;

    // When the closest candidate fails the angle test, the next-closest one that passes is used;
    // if none passes, the closest is kept anyway.
    if (!distRankZero.anglePassed) {
      for (i = 1; i < size; i++) {
        angleRankZero = findCandidateByRank(candidates, MMRankSubject_Dist, i);
        if (angleRankZero.anglePassed) break;
      }
      if (!angleRankZero.anglePassed) angleRankZero = distRankZero;
    }

    Candidate selectedCand = angleRankZero;
    Candidate gapCand = null;
    // A candidate that also has the smallest absolute approach is returned at once without the
    // jump check.
    if (angleRankZero.approachRank == 0) return angleRankZero;
    // The forward-jump threshold is 30 plus one third of the speed. Example: speed 60 gives 30 +
    // 20 = 50.
    int thrDist = MMatching_MATCHING_ANGLE_BASE;
    if (gpsData.speed > 0) thrDist += (gpsData.speed / 3);
    // If the chosen candidate jumps ahead by more than the threshold, the nearest
    // farther-by-distance candidate that passes the angle test is examined instead.
    if (angleRankZero.approach > thrDist) {
      int startRank = angleRankZero.distRank + 1;
      for (i = startRank; i < size; i++) {
        gapCand = findCandidateByRank(candidates, MMRankSubject_Dist, i);
        if (gapCand.anglePassed) break;
        else gapCand = null;
      }
      // That alternative replaces the choice only if it moves less than the threshold and lies
      // within 30 of the fix; the constant 30 serves here as a distance.
      if (gapCand != null && gapCand.approach < thrDist) {
        if (gapCand.distGapFromGPS < MMatching_MATCHING_ANGLE_BASE) {
          selectedCand = gapCand;
        }
      }
    }
    return selectedCand;
  }

  /**
   * Computes each candidate's rank by counting how many others beat it, which is O(n^2). Ties go
   * to the earlier list index, so distance and approach ranks form a permutation 0..n-1. Example:
   * distance gaps {12, 5, 12} give ranks {1, 0, 2}.
   */
  private void rankCandidates(ArrayList<Candidate> cnds, int thrAngleGap) {
    Candidate curCnd;
    Candidate cmpCnd;
    int i, j;
    int cndSize = cnds.size();
    if (cndSize > 0) {
      for (i = 0; i < cndSize; i++) {
        curCnd = cnds.get(i);
        curCnd.distRank = curCnd.angleRank = curCnd.approachRank = 0;
        // A candidate fails the angle test only when the GPS heading is trusted and the gap
        // exceeds the threshold; untrusted headings let every candidate pass.
        if (gpsData.angleTrust && curCnd.angleGapFromGPS > thrAngleGap) {
          curCnd.anglePassed = false;
        } else {
          curCnd.anglePassed = true;
        }
        for (j = 0; j < cndSize; j++) {
          if (i == j) continue;
          cmpCnd = cnds.get(j);
          if (curCnd.distGapFromGPS > cmpCnd.distGapFromGPS)
            curCnd.distRank++;
          else if (curCnd.distGapFromGPS == cmpCnd.distGapFromGPS && i > j)
            curCnd.distRank++;
          // Angle ranks are counted only when a GPS heading exists; otherwise every angle rank
          // stays 0.
          if (gpsData.angle >= 0) {
            if (curCnd.angleGapFromGPS > cmpCnd.angleGapFromGPS)
              curCnd.angleRank++;
            else if (curCnd.angleGapFromGPS == cmpCnd.angleGapFromGPS && i > j)
              curCnd.angleRank++;
          }
          // Approach ranks use absolute values, so a small backward move ranks as well as an
          // equally small forward move.
          if (Math.abs(curCnd.approach) > Math.abs(cmpCnd.approach))
            curCnd.approachRank++;
          else if (Math.abs(curCnd.approach) == Math.abs(cmpCnd.approach) && i > j)
            curCnd.approachRank++;
        }
      }
    }
  }

  /**
   * Returns the first candidate whose selected rank equals rank, or null when the list is empty,
   * no candidate has that rank, or the subject is unknown.
   */
  private Candidate findCandidateByRank(ArrayList<Candidate> cnds, int subject, int rank) {
    Candidate result = null;
    int cndSize = cnds.size();
    if (cndSize > 0) {
      switch (subject) {
        case MMRankSubject_Dist:
          for (int i = 0; i < cndSize; i++) {
            result = cnds.get(i);
            if (result.distRank == rank) return result;
          }
          break;

        case MMRankSubject_Angle:
          for (int i = 0; i < cndSize; i++) {
            result = cnds.get(i);
            if (result.angleRank == rank) return result;
          }
          break;

        case MMRankSubject_Approaching:
          for (int i = 0; i < cndSize; i++) {
            result = cnds.get(i);
            if (result.approachRank == rank) return result;
          }
          break;

        default:
          return null;
      }
    }
    return null;
  }

  /**
   * GPS 위치 -> 검색 반경 내 polyline의 선분 매칭
   * 1. function collectCandidates -> 선분 Ranking을 위한 매칭 정보 수집
   * 2. function selectBestCandidate -> 현재 상태별 최고의 Rank 선출
   * 3. 즉, 각각의 상태(처음, 신뢰, 반신뢰, 매칭 이탈, Back Matching 등)에 따라 상태를 변화시킴
   *
   * @param gpsData GPS 원본 데이터
   * @return 매칭 위치 갱신 여부
   */
  public boolean matchToLink(KNGPSData gpsData) {
    // Default heading tolerance in degrees, kept when heading or speed is not trusted.
    int angleThreshold = 90;
    Candidate minCnd = null;
    KNGPSData newGpsData;
    int newGpsSpeed;
    boolean result;

    prevGpsData = null;
    // The old fix becomes prevGpsData and a new KNGPSData is built from the argument, so the
    // caller's object is not held as this.gpsData.
    prevGpsData = new KNGPSData(this.gpsData);
    this.gpsData = null;
    this.gpsData = new KNGPSData(gpsData);
    // Saved so that matchedApproach at the end reports how far this call moved the matched
    // position.
    int prevDistFromS = distFromS;

    // A valid fix with the same position and heading as the previous one skips re-matching; the
    // call reports an update only if the speed changed, and then only the speed is written.
    if (this.gpsData.valid
        && this.gpsData.pos.x == prevGpsData.pos.x
        && this.gpsData.pos.y == prevGpsData.pos.y
        && this.gpsData.angle == prevGpsData.angle) {
      result = prevGpsData.speed != gpsData.speed;
      if (result) {
        this.matchedGpsData.speed = gpsData.speed;
      }
    } else {
      Point[] routePoly = routeInfo.routePoly;

      // Arrived is terminal: later fixes are mirrored as raw positions without matching.
      if (matchingSt != KNMapMatchingSt.KNMapMatchingSt_Arrived) {
        if (needsResearch) {
          lastMatchingSt = KNMapMatchingSt.KNMapMatchingSt_Doubtful;
          angleErrCount = backMatchingCount = farMatchingCount = sectionMismatchCount = 0;
        } else
          lastMatchingSt = matchingSt;

        // matchedGpsData is replaced by a new object before any write below, so the object saved
        // as trustedGpsData in an earlier Trusted call is not changed by this call.
        newGpsData = new KNGPSData();
        newGpsData.setWithGpsData(matchedGpsData);
        matchedGpsData = null;
        matchedGpsData = newGpsData;

        // Invalid fixes are handled here only after the first match; an invalid fix while still in
        // Init falls through to the normal matching path.
        if (!this.gpsData.valid && lastMatchingSt != KNMapMatchingSt.KNMapMatchingSt_Init) {

          /* 무효 신호 처리
          1. 터널링 구간 : 속도 기반 시뮬레이션
          2. 일반 구간 : 최대 NON_TUNNEL_SIMUL_CNT_MAX회 시뮬레이션 */

          switch (lastMatchingSt) {
            case KNMapMatchingSt_AngleErr:
            case KNMapMatchingSt_FarMatching:
            case KNMapMatchingSt_BackMatching:
            case KNMapMatchingSt_GPSError:
            case KNMapMatchingSt_GPSErrorWithBackMatching:
              // Error states are simulated only in tunnels, at the largest of the trusted speed,
              // the link traffic speed and 5. Example: trusted speed 0 and traffic speed 40 give
              // 40. Outside tunnels the position is held and the call returns false.
              if (isTunnel) {
                newGpsSpeed = (routeInfo.links[linkIdx].trafficSpd);
                newGpsSpeed = Math.max(Math.max(trustedGpsData.speed, newGpsSpeed), 5);
                result = simulateMatchingWithSpeed(newGpsSpeed);
              } else {
                result = false;
              }
              break;

            case KNMapMatchingSt_Trusted:
            case KNMapMatchingSt_Doubtful:
            case KNMapMatchingSt_Simulated:
              if (isTunnel) {
                newGpsSpeed = (routeInfo.links[linkIdx].trafficSpd);
                newGpsSpeed = Math.max(Math.max(trustedGpsData.speed, newGpsSpeed), 5);
                result = simulateMatchingWithSpeed(newGpsSpeed);
              } else if (simulationCount < NON_TUNNEL_SIMUL_CNT_MAX) {
                result = simulateMatchingWithSpeed(trustedGpsData.speed);
                simulationCount++;
              } else {
                result = false;
              }
              // An invalid fix near the end can still finish guidance: a prior near-end count,
              // under 40 left to the route end, and the last guidance index together mark Arrived.
              if (arrivedCount > 0
                  && (routeInfo.routeDist[routePoly.length - 1] - distFromS) < 40
                  && rgIdx == routeInfo.rgCnt - 1) {
                matchingSt = KNMapMatchingSt.KNMapMatchingSt_Arrived;
              }
              break;

            // WillBreakaway, Breakaway and Breakawayed states simply mirror the raw fix.
            default:
              this.matchedGpsData = new KNGPSData(this.gpsData);
              result = true;
              break;
          }
        } else {
          // Base search radius is 30 plus the GPS manager's average error, widened by speed / 6
          // when speed is trusted. Example: error 10 and speed 60 give 30 + 10 + 10 = 50.
          int selTrustedSRChange =
              MMatching_MATCHING_RADIUS_BASE + com.kakao.DortaLorSDK.KNSdkInstance.getInstance().getKNGPSManager().getAvrError();

          if (this.gpsData.speedTrust) {
            selTrustedSRChange += (this.gpsData.speed / 6);
          }

          // roadType 0 or a tunnel link gets the wider range. In the example, a general road
          // clamps 50 into [50, 80] for 50, while the other case clamps 50 + 20 = 70 into [80,
          // 100] for 80.
          if (!isTunnel && routeInfo.links[linkIdx].roadType != 0) { // general road.
            searchRadius = Math.min(Math.max(selTrustedSRChange, MMatching_MATCHING_RADIUS_MIN), MMatching_MATCHING_RADIUS_MAX);
          } else { // 터널/고속 도로
            searchRadius = Math.min(Math.max(selTrustedSRChange + 20, MMatching_MATCHING_RADIUS_MIN_HW), MMatching_MATCHING_RADIUS_MAX_HW);
          }

          // matchingRadius is 50, plus speed / 3 when trusted, capped by searchRadius. Example:
          // speed 60 gives 70, capped to 50 by the general-road search radius above.
          matchingRadius = MMatching_BREAKAWAY_RADIUS;
          if (this.gpsData.speedTrust) {
            matchingRadius = MMatching_BREAKAWAY_RADIUS + (this.gpsData.speed / 3);
          }
          matchingRadius = Math.min(searchRadius, matchingRadius);
          // The window follows the state left by the previous call, before this call's transition.
          setSearchRegion(matchingSt, matchingRadius);

          // Heading tolerance narrows with speed only when both heading and speed are trusted.
          // Tunnels and highways stay looser at high speed: at speed 75 they allow 45 degrees
          // against 35 on other roads.
          if (this.gpsData.angleTrust && this.gpsData.speedTrust) {
            if (isTunnel || isHighway) {
              angleThreshold =
              this.gpsData.speed < 10 ? 90
              : (this.gpsData.speed < 20 ? 80
              : (this.gpsData.speed < 30 ? 70
              : (this.gpsData.speed < 50 ? 60
              : (this.gpsData.speed < 70 ? 50
              : (this.gpsData.speed < 100 ? 45 : 40)))));
            } else {
              angleThreshold =
              this.gpsData.speed < 10 ? 90
              : (this.gpsData.speed < 20 ? 80
              : (this.gpsData.speed < 30 ? 70
              : (this.gpsData.speed < 40 ? 60
              : this.gpsData.speed < 50 ? 50
              : this.gpsData.speed < 60 ? 44
              : this.gpsData.speed < 70 ? 40 : this.gpsData.speed < 80 ? 35 : 30)));
            }
          }

          if (collectCandidates(searchRadius) > 0) {
            minCnd = selectBestCandidate(angleThreshold);
            // isNearLine and matchedDistGap describe the chosen candidate's perpendicular
            // distance; 30 is the near-line bound.
            this.isNearLine = minCnd.distGapFromGPS < MMatching_MATCHING_RADIUS_BASE;
            this.matchedDistGap = minCnd.distGapFromGPS;

            // Counts consecutive fixes whose chosen candidate's sectionOnLine is not 1; the
            // no-candidate branch uses more than 3 to declare Breakaway.
            if (minCnd.sectionOnLine == 1) sectionMismatchCount = 0;
            else sectionMismatchCount++;

            // This is the normal transition path; the recovery path in the else branch below
            // handles the GPSError and WillBreakaway states.
            if (lastMatchingSt != KNMapMatchingSt.KNMapMatchingSt_GPSError
                && lastMatchingSt != KNMapMatchingSt.KNMapMatchingSt_GPSErrorWithBackMatching
                && lastMatchingSt != KNMapMatchingSt.KNMapMatchingSt_WillBreakaway) {
              // When the heading fails on the very first match, matchingSt is left unchanged, so
              // it stays Init and the raw fix is reported.
              if (!minCnd.anglePassed) {
                // 첫 매칭에서는 각도 오류로 전이하지 않는다
                if (lastMatchingSt != KNMapMatchingSt.KNMapMatchingSt_Init) {
                  matchingSt = KNMapMatchingSt.KNMapMatchingSt_AngleErr;
                  angleErrCount++;
                }
              } else {
                angleErrCount = 0;
                // The first angle-passing match from Init goes straight to Trusted; later matches
                // start as Doubtful and must earn Trusted.
                if (lastMatchingSt == KNMapMatchingSt.KNMapMatchingSt_Init) {
                  matchingSt = KNMapMatchingSt.KNMapMatchingSt_Trusted;
                } else { // except for init state
                  matchingSt = KNMapMatchingSt.KNMapMatchingSt_Doubtful;
                  // Doubtful is promoted to Trusted when the position is trusted, the projection
                  // is on the segment, the heading gap is under 30 and the distance gap is under
                  // 30 + speed / 6. Example: speed 60 allows a gap below 40.
                  if (this.gpsData.posTrust && minCnd.sectionOnLine == 1) {
                    int selSRChange = (this.gpsData.speedTrust ? (this.gpsData.speed / 6) + MMatching_MATCHING_RADIUS_BASE : MMatching_MATCHING_RADIUS_BASE);
                    if (minCnd.angleGapFromGPS < MMatching_MATCHING_ANGLE_BASE
                        && minCnd.distGapFromGPS < selSRChange) {
                      // 각도/근거리 조건 만족 시 신뢰 위치로 설정
                      matchingSt = KNMapMatchingSt.KNMapMatchingSt_Trusted;
                    }
                  }
                  // A forward move larger than matchingRadius from Trusted, Doubtful or AngleErr
                  // is FarMatching. From FarMatching, a small move that is also near the line
                  // returns to Doubtful. A small move far from the line stays FarMatching, and a
                  // large move again becomes GPSError.
                  if (minCnd.approach >= 0) {
                    backMatchingCount = 0;
                    if (lastMatchingSt == KNMapMatchingSt.KNMapMatchingSt_Trusted
                            || lastMatchingSt == KNMapMatchingSt.KNMapMatchingSt_Doubtful
                            || lastMatchingSt == KNMapMatchingSt.KNMapMatchingSt_AngleErr) {
                      if (minCnd.approach > matchingRadius) {
                        matchingSt = KNMapMatchingSt.KNMapMatchingSt_FarMatching;
                        farMatchingCount++;
                      }
                    } else if (lastMatchingSt == KNMapMatchingSt.KNMapMatchingSt_FarMatching) {
                      if (minCnd.approach < matchingRadius) {
                        if (minCnd.distGapFromGPS < MMatching_MATCHING_RADIUS_BASE) {
                          matchingSt = KNMapMatchingSt.KNMapMatchingSt_Doubtful;
                          farMatchingCount = 0;
                        } else {
                          matchingSt = KNMapMatchingSt.KNMapMatchingSt_FarMatching;
                          farMatchingCount++;
                        }
                      } else {
                        farMatchingCount = 0;
                        matchingSt = KNMapMatchingSt.KNMapMatchingSt_GPSError;
                      }
                    }
                  } else { // back matching...
                    // Backward candidates give BackMatching. The counter keeps growing only while
                    // each candidate lies behind the previous candidate; otherwise it restarts at
                    // 1.
                    farMatchingCount = 0;
                    matchingSt = KNMapMatchingSt.KNMapMatchingSt_BackMatching;
                    if (minCnd.distFromS < prevCandidateDistFromS) backMatchingCount++;
                    else backMatchingCount = 1;
                  }
                }
              }
            } else {
              // Recovery from GPSError or WillBreakaway needs a passing heading, a trusted
              // position, a heading gap under 30 and a distance gap under 30 + speed / 6; failing
              // that, the approach sign picks the GPS error state.
              boolean isValidVelocity =
                  (minCnd.anglePassed && this.gpsData.posTrust
                      ? true
                      : false);
              if (isValidVelocity) {
                int selSRChange = (this.gpsData.speedTrust
                        ? (this.gpsData.speed / 6) + MMatching_MATCHING_RADIUS_BASE
                        : MMatching_MATCHING_RADIUS_BASE);
                if (!(minCnd.angleGapFromGPS < MMatching_MATCHING_ANGLE_BASE
                        && minCnd.distGapFromGPS < selSRChange)) {
                  isValidVelocity = false;
                }
              }
              if (isValidVelocity) {
                matchingSt = KNMapMatchingSt.KNMapMatchingSt_Doubtful;
                angleErrCount = 0;
                farMatchingCount = backMatchingCount = 0;
              } else {
                if (minCnd.approach >= 0) matchingSt = KNMapMatchingSt.KNMapMatchingSt_GPSError;
                else matchingSt = KNMapMatchingSt.KNMapMatchingSt_GPSErrorWithBackMatching;
              }
            }
            // Stored so that the next call can tell whether back matching keeps moving backward.
            prevCandidateDistFromS = minCnd.distFromS;
            // Breakaway is only declared from trusted positions, so noisy fixes cannot end route
            // following.
            if (this.gpsData.posTrust) {
              switch (matchingSt) {
                case KNMapMatchingSt_AngleErr:
                  // gpsDist is the straight distance from the last trusted matched point, and
                  // candDist the along-route distance from the trusted distance; either must
                  // exceed matchingRadius before breakaway is considered.
                  int gpsDist = KNGeometry.GetDistPtToPt1(trustedGpsData.pos, this.gpsData.pos);
                  int candDist = minCnd.distFromS - trustedDistFromS;
                  if (gpsDist > matchingRadius || Math.abs(candDist) > matchingRadius) {
                    if (angleErrCount >= 3) {
                      boolean isBreakaway = false;
                      // After three angle errors, an along-route offset over 130 is a breakaway;
                      // otherwise the side of the fix relative to the candidate line, from
                      // KNGeometry.IsLeft together with the sign of the heading gap, decides.
                      if (Math.abs(candDist) > MMatching_MATCHING_RADIUS_LIMIT) {
                        isBreakaway = true;
                      } else {
                        if (minCnd.angleGapFromGPS < 0) {
                          if (KNGeometry.IsLeft(minCnd.line, this.gpsData.pos)) isBreakaway = true;
                        } else {
                          if (!KNGeometry.IsLeft(minCnd.line, this.gpsData.pos)) isBreakaway = true;
                        }
                      }
                      if (isBreakaway) matchingSt = KNMapMatchingSt.KNMapMatchingSt_Breakaway;
                    } else if (backMatchingCount > 0 && candDist < 0) {
                      matchingSt = KNMapMatchingSt.KNMapMatchingSt_Breakaway;
                    }
                  }
                  break;

                case KNMapMatchingSt_FarMatching:
                  // More than five FarMatching results in a row, so the sixth, turn into
                  // Breakaway.
                  if (farMatchingCount > MMatching_BREAKAWAY_CNT) {
                    matchingSt = KNMapMatchingSt.KNMapMatchingSt_Breakaway;
                  }
                  break;

                default:
                  break;
              }
            }
          } else {
            // With nothing in range, matchedDistGap is set to Integer.MAX_VALUE so that readers
            // see no nearby line.
            isNearLine = false;
            matchedDistGap = Integer.MAX_VALUE;
            switch (lastMatchingSt) {
              case KNMapMatchingSt_Init:
                // Before the first match, a trusted fix widens the search once to the distance
                // from the route start plus 50, capped at 1000. Example: 300 away gives 350. The
                // state stays Init if candidates exist within twice that distance, otherwise it
                // becomes Breakaway.
                if (this.gpsData.posTrust) {
                  int distToStartPoint = KNGeometry.GetDistPtToPt1(routePoly[0], this.gpsData.pos);
                  if (initialSearchRadius == -1) { // once.
                    initialSearchRadius = Math.min(distToStartPoint + MMatching_MATCHING_RADIUS_MIN, 1000);
                  }
                  if ((distToStartPoint < initialSearchRadius * 2)
                      && collectCandidates(searchRadius = initialSearchRadius) > 0) {
                    matchingSt = KNMapMatchingSt.KNMapMatchingSt_Init;
                  } else {
                    matchingSt = KNMapMatchingSt.KNMapMatchingSt_Breakaway;
                  }
                }
                break;

              case KNMapMatchingSt_AngleErr:
                // With no candidate in range, AngleErr escalates to Breakaway after more than
                // three errors with a trusted position; otherwise it keeps counting.
                if (this.gpsData.posTrust && angleErrCount > 3) {
                  matchingSt = KNMapMatchingSt.KNMapMatchingSt_Breakaway;
                } else {
                  matchingSt = KNMapMatchingSt.KNMapMatchingSt_AngleErr;
                  angleErrCount++;
                }
                break;

              case KNMapMatchingSt_FarMatching:
              case KNMapMatchingSt_BackMatching:
              case KNMapMatchingSt_Trusted:
              case KNMapMatchingSt_Doubtful:
              case KNMapMatchingSt_GPSError:
              case KNMapMatchingSt_GPSErrorWithBackMatching:
              case KNMapMatchingSt_WillBreakaway:
              case KNMapMatchingSt_Simulated:
                // Other tracked states retry with the 130 limit; finding nothing there is
                // Breakaway when the position is trusted, and WillBreakaway otherwise.
                searchRadius = MMatching_MATCHING_RADIUS_LIMIT; // 검색 반경 확장
                if (collectCandidates(searchRadius) == 0) {
                  if (this.gpsData.posTrust) {
                    matchingSt = KNMapMatchingSt.KNMapMatchingSt_Breakaway;
                  } else {
                    matchingSt = KNMapMatchingSt.KNMapMatchingSt_WillBreakaway;
                  }
                } else { // WillBreakaway
                  // The retry uses the stricter 30-degree tolerance because the fix is already far
                  // from the usual window.
                  minCnd = selectBestCandidate(MMatching_MATCHING_ANGLE_BASE);
                  this.matchedDistGap = minCnd.distGapFromGPS;
                  if (minCnd.sectionOnLine == 1) sectionMismatchCount = 0;
                  else sectionMismatchCount++;

                  if (lastMatchingSt == KNMapMatchingSt.KNMapMatchingSt_GPSError
                          || lastMatchingSt == KNMapMatchingSt.KNMapMatchingSt_GPSErrorWithBackMatching) {
                    if (minCnd.approach >= 0) {
                      matchingSt = KNMapMatchingSt.KNMapMatchingSt_GPSError;
                    } else {
                      matchingSt = KNMapMatchingSt.KNMapMatchingSt_GPSErrorWithBackMatching;
                    }
                  } else {
                    // More than three consecutive off-segment matches give Breakaway; otherwise
                    // the state is WillBreakaway unless the heading test below applies.
                    if (sectionMismatchCount > 3)
                      matchingSt = KNMapMatchingSt.KNMapMatchingSt_Breakaway;
                    else {
                      matchingSt = KNMapMatchingSt.KNMapMatchingSt_WillBreakaway;
                      if (this.gpsData.posTrust && !minCnd.anglePassed) {
                        boolean isForceBreakaway = false;
                        if (minCnd.angleGapFromGPS < 0) {
                          if (KNGeometry.IsLeft(minCnd.line, this.gpsData.pos)) isForceBreakaway = true;
                        } else {
                          if (!KNGeometry.IsLeft(minCnd.line, this.gpsData.pos)) isForceBreakaway = true;
                        }
                        // Breaking here leaves the outer switch, so the WillBreakaway counter step
                        // below is skipped for this forced Breakaway.
                        if (isForceBreakaway) {
                          matchingSt = KNMapMatchingSt.KNMapMatchingSt_Breakaway;
                          break;
                        }
                        if (minCnd.approach >= 0) {
                          matchingSt = KNMapMatchingSt.KNMapMatchingSt_GPSError;
                        } else {
                          matchingSt = KNMapMatchingSt.KNMapMatchingSt_GPSErrorWithBackMatching;
                        }
                      }
                    }
                  }
                }
                // More than ten consecutive WillBreakaway results (twice MMatching_BREAKAWAY_CNT)
                // become Breakaway; the counter resets once the state leaves WillBreakaway.
                if (matchingSt == KNMapMatchingSt.KNMapMatchingSt_WillBreakaway) {
                  willBreakawayCount++;
                  if (willBreakawayCount > MMatching_BREAKAWAY_CNT + MMatching_BREAKAWAY_CNT) {
                    matchingSt = KNMapMatchingSt.KNMapMatchingSt_Breakaway;
                  }
                }
                break;

              default:
                break;
            }
          }

          // These states adopt the chosen candidate as the reported position, so minCnd must have
          // been set on the way here.
          switch (matchingSt) {
            case KNMapMatchingSt_Trusted:
            case KNMapMatchingSt_Doubtful:
            case KNMapMatchingSt_FarMatching:
            case KNMapMatchingSt_GPSError:
            case KNMapMatchingSt_Simulated:
              {
                this.matchedGpsData.setWithGpsData(this.gpsData);
                this.polyIdx = minCnd.idx;
                // Searches forward from the window's starting link for the link containing
                // polyIdx; if none contains it, the loop stops at linkCnt - 1.
                for (linkIdx = searchRegion.searchLinkIdx; linkIdx < routeInfo.linkCnt - 1; linkIdx++) {
                  if (polyIdx >= routeInfo.links[linkIdx].startIdx && polyIdx < routeInfo.links[linkIdx].endIdx) {
                    break;
                  }
                }
                this.matchedGpsData.pos = minCnd.pos;
                this.matchedFloatPos = minCnd.floatPos;
                this.matchedFloatAngle = minCnd.floatAngle;
                this.distFromS = minCnd.distFromS;
                this.matchedGpsData.angle = minCnd.angle;
                // Near a bend, the GPS heading replaces the segment heading: within 40 of either
                // segment end where the adjacent segment turns by more than 30 degrees.
                if (this.gpsData.angleTrust) {
                  // 꺾이는 지점 근처에서는 GPS 각도를 사용
                  int distSegAngleGPSGetPrev = Integer.MAX_VALUE, distSegAngleGPSGetNext = Integer.MAX_VALUE;
                  int angleSegAngleToPrev = 0, angleSegAngleToNext = 0;
                  if (polyIdx > 0) {
                    angleSegAngleToPrev = (KNGeometry.GetAngle2(routePoly[polyIdx - 1], routePoly[polyIdx]));
                    distSegAngleGPSGetPrev = (KNGeometry.GetDistPtToPt1(minCnd.pos, routePoly[polyIdx]));
                  }
                  if (polyIdx < routePoly.length - 2) {
                    angleSegAngleToNext = (KNGeometry.GetAngle2(routePoly[polyIdx + 1], routePoly[polyIdx + 2]));
                    distSegAngleGPSGetNext = (KNGeometry.GetDistPtToPt1(minCnd.pos, routePoly[polyIdx + 1]));
                  }
                  if ((distSegAngleGPSGetPrev < 40
                                  && Math.abs(KNGeometry.GetAngleGap(minCnd.angle, angleSegAngleToPrev)) > MMatching_MATCHING_ANGLE_BASE)
                          || (distSegAngleGPSGetNext < 40
                                  && Math.abs(KNGeometry.GetAngleGap(minCnd.angle, angleSegAngleToNext)) > MMatching_MATCHING_ANGLE_BASE)) {
                    this.matchedGpsData.angle = this.gpsData.angle;
                  }
                }

                // arrivedCount counts consecutive matched fixes within 100 of the route end.
                // Arrived needs at least three, under 20 remaining and the last guidance index.
                // Example: remaining distances 90, 50, 15 on three fixes give Arrived on the
                // third.
                int remainDistToSE = routeInfo.routeDist[routePoly.length - 1] - distFromS;
                if (remainDistToSE < 100) ++arrivedCount;
                else arrivedCount = 0;

                if (arrivedCount >= 3 && remainDistToSE < 20 && rgIdx == routeInfo.rgCnt - 1) { // Arrived
                  matchingSt = KNMapMatchingSt.KNMapMatchingSt_Arrived;
                } else if (matchingSt == KNMapMatchingSt.KNMapMatchingSt_Trusted) { // trustedGpsData
                  this.trustedGpsData = this.matchedGpsData;
                  this.trustedPolyIdx = polyIdx;
                  this.trustedLinkIdx = linkIdx;
                  this.trustedDistFromS = minCnd.distFromS;
                  this.trustedTime = Calendar.getInstance(Locale.KOREA);
                }
                result = true;
                break;
              }
            // Back matching keeps the previous matched position and updates only validity and
            // speed, so the shown location never moves backward; the call reports no position
            // update.
            case KNMapMatchingSt_BackMatching:
            case KNMapMatchingSt_GPSErrorWithBackMatching:
              this.matchedGpsData.valid = this.gpsData.valid;
              this.matchedGpsData.speed = this.gpsData.speed;
              this.matchedGpsData.speedTrust = this.gpsData.speedTrust;
              result = false;
              break;

            // Without a usable match the raw fix is reported, with the float position taken from
            // its integer coordinates and the heading converted from degrees to radians.
            case KNMapMatchingSt_Init:
            case KNMapMatchingSt_WillBreakaway:
            case KNMapMatchingSt_Breakaway:
            case KNMapMatchingSt_Breakawayed:
              this.matchedGpsData.setWithGpsData(this.gpsData);
              this.matchedFloatPos.x = this.gpsData.pos.x;
              this.matchedFloatPos.y = this.gpsData.pos.y;
              this.matchedFloatAngle = KNGeometry.DegreeToRadian(this.gpsData.angle);
              result = true;
              break;

            default:
              result = false;
              break;
          }
          // A processed valid fix restores the full simulation budget and drops any carried
          // fractional distance.
          simulationCount = 0;
          simulatedDistAccum = 0.0f;
        }
        // Road attributes come from the current link and steer the next call: facilityType 2 or 4
        // means tunnel, roadType 0 or 1 highway, and roadType above 6 special.
        isTunnel = ((routeInfo.links[linkIdx].facilityType == 2 || routeInfo.links[linkIdx].facilityType == 4) ? true : false);
        isHighway = ((routeInfo.links[linkIdx].roadType == 0 || routeInfo.links[linkIdx].roadType == 1) ? true : false);
        isSpecialRoad = ((routeInfo.links[linkIdx].roadType <= 6) ? false : true);

        // The WillBreakaway counter only accumulates across consecutive WillBreakaway results.
        if (matchingSt != KNMapMatchingSt.KNMapMatchingSt_WillBreakaway) willBreakawayCount = 0;
        // A second Breakaway in a row becomes Breakawayed, so Breakaway itself is reported on a
        // single call.
        if (matchingSt == KNMapMatchingSt.KNMapMatchingSt_Breakaway
              && lastMatchingSt == KNMapMatchingSt.KNMapMatchingSt_Breakaway) {
          matchingSt = KNMapMatchingSt.KNMapMatchingSt_Breakawayed;
        }
      } else {
        this.matchedGpsData = new KNGPSData(this.gpsData);
        result = true;
      }
    }

    // The loop body only breaks, so this runs its initialiser once: rgIdx is found from distFromS,
    // starting at the previous rgIdx.
    for (rgIdx = routeInfo.rgIdxWithDistFromS(distFromS, rgIdx); ; ) break; // process for guidance
    needsResearch = false;

    // Example: a move from 1200 to 1235 gives 35; held positions give 0.
    matchedApproach = distFromS - prevDistFromS;
    return result;
  }

  /**
   * 주어진 시속 정보에 따른 이동 Simulation 결과
   *
   * @param speed 시속
   * @return 이동 위치 갱신 여부
   */
  public boolean simulateMatchingWithSpeed(int speed) {
    // Simulated positions lie on the route by construction, so they are reported as on the line
    // with zero gap.
    this.isNearLine = true;
    this.matchedDistGap = 0;

    // speed * 10 / 36 divides the speed by 3.6. Example: speed 50 adds about 13.89; 13 is applied
    // and 0.89 is carried to the next step.
    simulatedDistAccum += speed * 10.f / 36; // kmph to mmpsec
    // Below one whole unit nothing moves and false is returned; speed 0 never advances.
    if (simulatedDistAccum < 1) {
      return false;
    }
    Point[] routePoly = routeInfo.routePoly;
    // make all data consistent
    int derivativeLength = (int) simulatedDistAccum;
    simulatedDistAccum -= derivativeLength;
    // Capping at the route length keeps distFromS from passing the last vertex, so polyIdx below
    // stays at most length - 2 and polyIdx + 1 is valid.
    distFromS = Math.min(distFromS + derivativeLength, routeInfo.routeDist[routePoly.length - 1]);
    // Advances to the segment containing distFromS; a point exactly on a vertex stays on the
    // earlier segment.
    while (polyIdx < routePoly.length - 1) {
      if (distFromS > routeInfo.routeDist[polyIdx + 1]) {
        ++polyIdx;
        continue;
      }
      break;
    }

    // Moves linkIdx forward only, from its current value, to the link containing the new polyIdx.
    for (; linkIdx < routeInfo.linkCnt - 1; linkIdx++) {
      if (polyIdx < routeInfo.links[linkIdx].startIdx || polyIdx >= routeInfo.links[linkIdx].endIdx) {
        continue;
      }
      break;
    }
    // Simulated data is marked untrusted in heading, speed and position and invalid, so later
    // logic can tell it from a real fix.
    matchedGpsData.angleTrust = false;

    matchedFloatAngle = (float)
        Math.atan2(
            routePoly[polyIdx + 1].x - routePoly[polyIdx].x,
            routePoly[polyIdx + 1].y - routePoly[polyIdx].y);
    matchedGpsData.angle = KNGeometry.RadianToDegree(matchedFloatAngle);

    matchedGpsData.speedTrust = false;
    matchedGpsData.speed = speed;
    matchedGpsData.posTrust = false;
    // Linear interpolation inside the segment. Example: routeDist 1000 and 1100 with distFromS
    // 1025 gives ratio 0.25, a quarter of the way along.
    float derivativeRatio =
        (float) (distFromS - routeInfo.routeDist[polyIdx])
            / (routeInfo.routeDist[polyIdx + 1] - routeInfo.routeDist[polyIdx]);
    matchedFloatPos.x = routePoly[polyIdx].x + (routePoly[polyIdx + 1].x - routePoly[polyIdx].x) * derivativeRatio;
    matchedFloatPos.y = routePoly[polyIdx].y + (routePoly[polyIdx + 1].y - routePoly[polyIdx].y) * derivativeRatio;
    matchedGpsData.pos.x = (int) matchedFloatPos.x;
    matchedGpsData.pos.y = (int) matchedFloatPos.y;
    matchedGpsData.valid = false;
    matchingSt = KNMapMatchingSt.KNMapMatchingSt_Simulated;
    return true;
  }

  /**
   * 맵 매칭된 sample 위치 설정
   *
   * @param distFromS 시작점으로부터 길이
   */
  public void setDistFromS(int distFromS) {
    // Repositions from scratch by scanning from index 0; state, matched data and the trusted
    // anchor are not changed.
    this.distFromS = distFromS;
    Point[] routePoly = routeInfo.routePoly;
    for (this.polyIdx = 0; this.polyIdx < routePoly.length - 1; this.polyIdx++) {
      if (this.distFromS > routeInfo.routeDist[this.polyIdx + 1]) continue;
      break;
    }
    for (this.linkIdx = 0; this.linkIdx < routeInfo.linkCnt - 1; this.linkIdx++) {
      if (this.polyIdx < routeInfo.links[this.linkIdx].startIdx
          || this.polyIdx >= routeInfo.links[linkIdx].endIdx) continue;
      break;
    }
  }

  /**
   * 검색 영역 설정
   *
   * @param matchingSt 맵 매칭 상태
   * @param matchingRadius 검색 기준 반경
   */
  public void setSearchRegion(KNMapMatchingSt matchingSt, int matchingRadius) {
    // Sets the polyline window that collectCandidates scans, plus the link index used to find the
    // matched link afterwards.
    Point[] routePoly = routeInfo.routePoly;
    switch (matchingSt) {
      case KNMapMatchingSt_Trusted:
      case KNMapMatchingSt_Doubtful:
        // Trusted or Doubtful without a pending research search looks from matchingRadius behind
        // the current point to 2000 ahead, starting at the current polyIdx; with needsResearch
        // set, the case falls through to the trusted-anchored window.
        if (!needsResearch) {
          searchRegion.searchStartIdx = findPolyIdxBefore(polyIdx, distFromS - matchingRadius);
          searchRegion.searchEndIdx = findPolyIdxAfter(polyIdx, distFromS + MMatching_MATCHING_APPROACH);
          searchRegion.searchLinkIdx =  findLinkIdxForPoly(linkIdx, searchRegion.searchStartIdx);
          break;
        }
      case KNMapMatchingSt_AngleErr:
      case KNMapMatchingSt_FarMatching:
      case KNMapMatchingSt_BackMatching:
      case KNMapMatchingSt_Init:
      case KNMapMatchingSt_GPSError:
      case KNMapMatchingSt_GPSErrorWithBackMatching:
      case KNMapMatchingSt_WillBreakaway:
      case KNMapMatchingSt_Simulated:
      case KNMapMatchingSt_Breakaway:
      case KNMapMatchingSt_Breakawayed:
        // Other states anchor at the last trusted indices and stretch the forward end by 56 per
        // elapsed second plus 2000. Example: 10 seconds since the last trust gives 560 + 2000 past
        // distFromS.
        if (trustedTime != null) {
          // length for 200km/h, 56mm/millisec
          int extendLength = (int) ((Calendar.getInstance(Locale.KOREA).getTimeInMillis() - trustedTime.getTimeInMillis()) / 1000.0f * 56.0f) + MMatching_MATCHING_APPROACH;
          searchRegion.searchStartIdx = findPolyIdxBefore(trustedPolyIdx, distFromS - matchingRadius);
          searchRegion.searchEndIdx = findPolyIdxAfter(trustedPolyIdx, extendLength + distFromS);
          searchRegion.searchLinkIdx = findLinkIdxForPoly(trustedLinkIdx, searchRegion.searchStartIdx);
        } else {
          // With no trusted position yet, the whole route is searched.
          searchRegion.searchStartIdx = 0;
          searchRegion.searchEndIdx = routePoly.length - 1;
          searchRegion.searchLinkIdx = 0;
        }
        break;

      // Arrived falls here, leaving the previous window unchanged.
      default:
        break;
    }
  }

  @Override
  public int describeContents() {
    // Returns 0: the parcel carries no special objects such as file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // matchingSt must be non-null here; the write order below defines the layout that the Parcel
    // constructor reads back.
    dest.writeInt(matchingSt.getValue());
    dest.writeParcelable(gpsData, flags);
    dest.writeParcelable(matchedGpsData, flags);
    dest.writeInt(linkIdx);
    dest.writeInt(polyIdx);
    dest.writeInt(rgIdx);
    dest.writeInt(distFromS);
    dest.writeInt(isTunnel ? 1 : 0);
    dest.writeInt(isHighway ? 1 : 0);
    dest.writeInt(matchedDistGap);
    // -1 stands for a null previous state, which stateFromValue maps back to null.
    if (lastMatchingSt != null) dest.writeInt(lastMatchingSt.getValue());
    else dest.writeInt(-1);
    dest.writeParcelable(routeInfo, flags);
    dest.writeParcelable(prevGpsData, flags);
    dest.writeInt(searchRadius);
    dest.writeInt(initialSearchRadius);
    dest.writeInt(matchingRadius);
    dest.writeInt(prevCandidateDistFromS);
    dest.writeInt(trustedLinkIdx);
    dest.writeInt(trustedPolyIdx);
    dest.writeInt(trustedDistFromS);
    dest.writeParcelable(trustedGpsData, flags);
    dest.writeSerializable(trustedTime);
    dest.writeInt(angleErrCount);
    dest.writeInt(backMatchingCount);
    dest.writeInt(farMatchingCount);
    dest.writeInt(sectionMismatchCount);
    dest.writeInt(willBreakawayCount);
    dest.writeInt(arrivedCount);
    dest.writeInt(isSpecialRoad ? 1 : 0);
    dest.writeInt(isNearLine ? 1 : 0);
    dest.writeParcelable(searchRegion, flags);
    dest.writeParcelable(gpsMbr, flags);
    dest.writeParcelable(lineMbr, flags);
    dest.writeParcelable(lineMatchingResult, flags);
    dest.writeTypedList(candidates);
    dest.writeInt(simulationCount);
    dest.writeFloat(simulatedDistAccum);
    dest.writeInt(needsResearch ? 1 : 0);
    // A presence flag precedes the float position so that a null PointF round-trips as null.
    if (matchedFloatPos == null) dest.writeInt(0);
    else {
      dest.writeInt(1);
      dest.writeFloat(matchedFloatPos.x);
      dest.writeFloat(matchedFloatPos.y);
    }
    dest.writeFloat(matchedFloatAngle);
    dest.writeInt(matchedApproach);
  }

  /**
   * Parcel 복원 생성자
   *
   * @param in 저장된 Parcel
   */
  public KNMapMatching(Parcel in) {
    // Reads fields in exactly the writeToParcel order; any change to one side must be mirrored on
    // the other.
    matchingSt = stateFromValue(in.readInt());
    gpsData = in.readParcelable(KNGPSData.class.getClassLoader());
    matchedGpsData = in.readParcelable(KNGPSData.class.getClassLoader());
    linkIdx = in.readInt();
    polyIdx = in.readInt();
    rgIdx = in.readInt();
    distFromS = in.readInt();
    isTunnel = in.readInt() == 1;
    isHighway = in.readInt() == 1;
    matchedDistGap = in.readInt();
    lastMatchingSt = stateFromValue(in.readInt());
    routeInfo = in.readParcelable(KNRGRP.class.getClassLoader());
    prevGpsData = in.readParcelable(KNGPSData.class.getClassLoader());
    searchRadius = in.readInt();
    initialSearchRadius = in.readInt();
    matchingRadius = in.readInt();
    prevCandidateDistFromS = in.readInt();
    trustedLinkIdx = in.readInt();
    trustedPolyIdx = in.readInt();
    trustedDistFromS = in.readInt();
    trustedGpsData = in.readParcelable(KNGPSData.class.getClassLoader());
    trustedTime = (Calendar) in.readSerializable();
    angleErrCount = in.readInt();
    backMatchingCount = in.readInt();
    farMatchingCount = in.readInt();
    sectionMismatchCount = in.readInt();
    willBreakawayCount = in.readInt();
    arrivedCount = in.readInt();
    isSpecialRoad = in.readInt() == 1;
    isNearLine = in.readInt() == 1;
    searchRegion = in.readParcelable(SearchRegion.class.getClassLoader());
    gpsMbr = in.readParcelable(MBR.class.getClassLoader());
    lineMbr = in.readParcelable(MBR.class.getClassLoader());
    lineMatchingResult = in.readParcelable(LineMatchingResult.class.getClassLoader());
    // A fresh list is needed because readTypedList fills an existing list.
    candidates = new ArrayList<Candidate>();
    in.readTypedList(candidates, Candidate.CREATOR);
    simulationCount = in.readInt();
    simulatedDistAccum = in.readFloat();
    needsResearch = in.readInt() == 1;
    // If the flag is 0, matchedFloatPos stays null after restoration.
    if (in.readInt() > 0) {
      matchedFloatPos = new PointF();
      matchedFloatPos.x = in.readFloat();
      matchedFloatPos.y = in.readFloat();
    }
    matchedFloatAngle = in.readFloat();
    matchedApproach = in.readInt();
  }

  /**
   * The integer values are what is parceled, and stateFromValue must list every constant to
   * restore it.
   */
  public enum KNMapMatchingSt {
    /** 매칭 상태 초기화 */
    KNMapMatchingSt_Init(0),
    /** 매칭 상태: 신뢰 */
    KNMapMatchingSt_Trusted(1),
    /** 매칭 상태: 의심 */
    KNMapMatchingSt_Doubtful(2),
    /** 매칭 상태: 각도 오류 발생 */
    KNMapMatchingSt_AngleErr(3),
    /** 매칭 상태: 원거리 */
    KNMapMatchingSt_FarMatching(4),
    /** 매칭 상태: 후방 매칭 */
    KNMapMatchingSt_BackMatching(5),
    /** 매칭 상태: GPS 오류 발생 */
    KNMapMatchingSt_GPSError(6),
    /** 매칭 상태: GPS 오류 및 후방 매칭 발생 */
    KNMapMatchingSt_GPSErrorWithBackMatching(7),
    /** 매칭 상태: 시뮬레이션 */
    KNMapMatchingSt_Simulated(8),
    /** 매칭 상태: 조건 미달 경우 이탈 가능성 인식 */
    KNMapMatchingSt_WillBreakaway(9),
    /** 매칭 상태: 이탈 상태 처리 */
    KNMapMatchingSt_Breakaway(10),
    /** 매칭 상태: 이탈 중 상태 */
    KNMapMatchingSt_Breakawayed(11),
    /** 매칭 상태: 도착 상태 */
    KNMapMatchingSt_Arrived(12);

    private int value;

    private KNMapMatchingSt(int value) {
      this.value = value;
    }

    public final int getValue() {
      return value;
    }
  }
}
