package app.camera

/**
 * 메모리 예산 기반 캐시 크기 계산 유틸리티.
 */
object CacheBudget {
    /**
     * One percent of the max heap in KB; a 256 MB heap gives 2621.
     */
    val cacheBudgetKb: Long = ((Runtime.getRuntime().maxMemory() / 1024L) / 100).toLong()
}
