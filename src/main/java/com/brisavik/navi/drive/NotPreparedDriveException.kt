/*
 * start logs this exception when no drive info is prepared.
 */
package com.brisavik.navi.drive

class NotPreparedDriveException : Exception() {

    override val message: String = "주행 시작을 위한 데이터 셋업이 안되어 있음"

}
