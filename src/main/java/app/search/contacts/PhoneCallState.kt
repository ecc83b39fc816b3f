package app.search.contacts

/**
 * Events the contact controller emits to the UI. Each is sent once, and any that fire while
 * nothing collects are lost.
 */
sealed class PhoneCallState {
    // 연락처 리스트를 화면에 출력해야 함
    data class NeedRenderContactList(val contactItems: List<ContactItem>): PhoneCallState()
    // 전화 걸기 이벤트
    data class MakeCall(val contactItem: ContactItem): PhoneCallState()

    // 연결 대상을 찾았을 때.
    object ContactFound : PhoneCallState()

    // 연결 대상을 찾을 수 없을 때.
    object ContactNotFound : PhoneCallState()

    // 오류 발생
    data class Error(val throwable: Throwable) : PhoneCallState()

    // 전화 걸기가 취소됨
    object CallCancelled : PhoneCallState()

    // 전화 흐름이 종료됨
    object CallClosed : PhoneCallState()

    // 권한이 허용되지 않음
    data class PermissionNotGranted(val permissions: List<String>): PhoneCallState()

    // 긴급 전화 걸기 이벤트
    data class MakeEmergencyCall(val contactItem: ContactItem) : PhoneCallState()
}
