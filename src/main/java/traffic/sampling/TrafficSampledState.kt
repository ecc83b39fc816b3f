package traffic.sampling

enum class TrafficSampledState(val value: Int) {
    /**
     * Normal is 0, meaning no bits are set.
     */
    KNTrafficSampledSt_Normal(0x00), // 정상
    /**
     * Each non-zero value is a distinct single bit, so several states fit in one Int without
     * overlap.
     */
    KNTrafficSampledSt_Stopped(0x01), // 멈춤
    KNTrafficSampledSt_Jumped(0x2), // 원거리 이동 발생
    KNTrafficSampledSt_Cutted(0x4), // 단절 발생
    KNTrafficSampledSt_SampledInBackground(0x8), // 백그라운드 전송
    KNTrafficSampledSt_DidntMatched(0x10), // 매칭 실패
    KNTrafficSampledSt_ServiceArea(0x20), // 휴게소
    KNTrafficSampledSt_ReRoute(0x40); // 재탐색
}
