/*
 * Exception with no cause that carries a fixed Korean message.
 */
package com.brisavik.navi.drive

class NotAllowDriveStartException: Exception() {

    override val message: String = "주행 시작이 포그라운드 서비스로부터 되었음"

}
