package app.data.api

/**
 * 저장소 여유 공간 정보를 제공하는 인터페이스
 */
interface DiskSpaceProvider {
    /** 저장공간 여유 용량 */
    val availableSpace: Long
}
