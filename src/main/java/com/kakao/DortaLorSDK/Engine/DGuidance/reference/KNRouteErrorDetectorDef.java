package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

/**
 * Thresholds for the route error detector. Counts are numbers of matchings and distances are in
 * metres. MAX_JUDGE_ACCURACY must stay above MIN_JUDGE_CNT.
 */
public class KNRouteErrorDetectorDef {
    public static final int MIN_LOGGING_DIST = 5;

    /*
        InnocentCount 값만큼의 매칭에서 상황 판단을 수행한다.
        이 값은 MIN_JUDGE_CNT 값보다 커야한다.
     */
    public static final int MAX_JUDGE_ACCURACY = 10;
    /*
        InnocentCount 값만큼의 매칭 중 MIN_JUDGE_CNT 갯수 이상
        해당 조건이 만족되면 경로 조작 타입별 로그를 메시지로 전달한다.
     */
    public static final int MIN_JUDGE_CNT = 5;

    /*
        링크 기준 N회 이상 다른 링크를 매칭할 경우 잘못된 링크 선택으로 판단한다.
     */
    public static final int INCORRECT_LIST_JUDGE_CNT = 10;
    /*
        N회 매칭 횟수 중 N개 이상 링크가 거리 N미터 떨어져 있는 경우 잘못된 링크 매칭으로 판단한다.
     */
    public static final int INCORRECT_LIST_JUDGE_DIST = 30;

    /*
        비정상 링크 매칭 후 N회의 매칭을 거쳐서 매칭 값이 회복되는지 확인한다.
        해당 제약을 만족하지 못하는 경우 존재하지 않는 도로로 판단한다.
     */
    public static final int NONEXIST_ROAD_JUDGE_INNOCENT_CNT = 3;
    /*
        연속 N회 이상 매칭 거리가 임계값을 넘어가면 존재하지 않는 도로로 판단한다.
     */
    public static final int NONEXIST_ROAD_JUDGE_DIST = 200;

    /**
     * getValue returns a fixed code that does not depend on ordinal, so reordering the constants
     * leaves the codes intact.
     */
    public enum KNRESCrime {
        KNRESCrime_IncorrectLink(1),
        KNRESCrime_NonexistRoad(2),
        KNRESCrime_IllegalTurn(3);

        private int value;

        KNRESCrime(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    /**
     * Codes run from 0 to 2 and come from getValue, not from ordinal.
     */
    public enum KNRESSuspectState {
        KNRESSuspectState_NeedKeepWatch(0),
        KNRESSuspectState_Innocent(1),
        KNRESSuspectState_Guilty(2);

        private int value;

        KNRESSuspectState(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }
}
