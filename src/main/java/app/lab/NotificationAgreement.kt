package app.lab

data class NotificationAgreement(
    val code: AgreementCode, // 이벤트 코드
    val agreementTime: String,   // 약관 동의 시간
    val isAgree: Boolean        // 동의 여부
){
    enum class AgreementCode {
        EVENT_NOTI // 이벤트 알림
        ,EVENT_USE // 이벤트 이용
        ,TARGETED_ADVERTISING // 맞춤형 광고
        ,UNKNOWN
    }
}
