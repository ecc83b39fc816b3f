/*
 * Recorded in place of the real exception when startForeground fails.
 */
package com.brisavik.navi.drive.service.core

internal class ServiceStartException : RuntimeException() {
    override val message: String = "포그라운드 서비스 시작 실패"
}
