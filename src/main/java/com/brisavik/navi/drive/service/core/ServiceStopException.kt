/*
 * Recorded in place of the real exception when stopping fails.
 */
package com.brisavik.navi.drive.service.core

internal class ServiceStopException : RuntimeException() {
    override val message: String = "포그라운드 서비스 종료 실패"
}
