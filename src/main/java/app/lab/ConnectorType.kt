package app.lab

import kotlin.jvm.JvmStatic

/**
 * 충전 연결 규격
 */
enum class ConnectorType {
    sae_j1772       //AC 충전
    ,ccs_type1      // DC 충전
    ,chademo        // 차데모
    ,iec62196       // AC3상
    ,super_charger  // 테슬라
    ;


    companion object {
        @JvmStatic
        fun fromSetting(name: String?): ConnectorType? {
            // Matches the exact, case-sensitive constant name; null or unknown input returns null.
            return ConnectorType.values().firstOrNull { it.name == name }
        }
    }
}
