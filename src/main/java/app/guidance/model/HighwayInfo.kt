package app.guidance.model

/**
 * 고속도로 안내 정보
 */
data class HighwayInfo(
    //개략안내
    val nearRgs: List<HighwayNode> = emptyList(),
    //분기안내
    val nearSas: List<NPHighwayRGSA> = emptyList(),
    //주행경로 진출 분기점
    val nearestJC: JcHighwayNode? = null
) {
    /**
     * Replaces the generated data-class text so logs show the NPHighwayInfo name.
     */
    override fun toString(): String {
        return "NPHighwayInfo(nearRgs=$nearRgs, nearSas=$nearSas, nearestJC=$nearestJC)"
    }
}
