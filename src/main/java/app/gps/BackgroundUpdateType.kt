package app.gps

//백그라운드 위치정보 업데이트 타입
enum class BackgroundUpdateType(val value: Int) {
    /**
     * Each constant carries a fixed Int code in value, counting up from 0.
     */
    KNGPSBackgroundUpdateType_NotUsed(0),         //사용안함
    KNGPSBackgroundUpdateType_WhenOnGuide(1),     //안내중일때만 사용
    KNGPSBackgroundUpdateType_Always(2)           //항상 사용
}
