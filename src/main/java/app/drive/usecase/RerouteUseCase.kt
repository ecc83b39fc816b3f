/*
 * Throttles reroute requests, so a call within 500 ms of the last accepted one is dropped: e.g.
 * 1000 is accepted and 1400 is ignored.
 */
package app.drive.usecase

import app.common3.GuideController

class RerouteUseCase(private val guidanceRepository: GuideController) {
    private var lastRerouteTime = 0L
    private val minIntervalMs = 500

    operator fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastRerouteTime > minIntervalMs) {
            lastRerouteTime = now
            guidanceRepository.changeRoute()
        }
    }
}
