/*
 * Exception with no cause whose message is always one fixed Korean text.
 */
package com.brisavik.navi.drive

class AlreadyStartedDriveException : Exception() {

    override val message: String = "이미 주행 시작중임"

}
