package app.lab

import java.util.Date

data class FeatureFlagInfo(
    val key : FeatureFlag,  // 기능 key,
    val disable : Boolean,  // true - disable, false - enable
    val appVersion : List<String>,  // 앱 버전
    val osVersion  : List<String>,  // OS 버전
    val startDate  : Date?,   // 시작 기간
    val endDate    : Date?,   // 종료 기간
    val userCustomItem : Any? = null//custom json ( nullable )
)
