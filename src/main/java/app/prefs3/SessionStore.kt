package app.prefs3

import app.car2.User
import app.lab.PhoneNumber

/**
 * 로그인 세션 정보 및 연락처 검증에 관련된 데이터를 관리한다.
 */
interface SessionStore {
    /**
     * Only lastTokenSentTime is non-null, so implementations must give it a default.
     */
    var user: User?
    var lastRegisteredVehicleId: String?
    var lastVehicleMyCar: String?
    var lastVehicleDriver: String?
    var lastVehicleParking: String?
    var lastVehicleNavi: String?
    var lastTokenSentTime: Long
    var verifiedPhoneNumber: PhoneNumber?
}
