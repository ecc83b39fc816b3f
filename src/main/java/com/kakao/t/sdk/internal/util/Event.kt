package com.kakao.t.sdk.internal.util

/**
 * Event exposes the necessary data and event
 *
 * @param content The contents of the event's response that the event wants to convey
 */
internal open class Event<out T>(
    private val content: T,
) {

    // 이벤트를 처리했는지에 대한 여부를 저장합니다.
    var hasBeenHandled = false
        private set // 엑세스가 가능하지만 자식 클래스에서 수정은 불가능하게 선언

    /**
     * Returns the content and prevents its use again.
     * 처리하지 않은 이벤트만 content를 반환합니다.
     */
    fun getContentIfNotHandled(): T? {
        return when {
            hasBeenHandled -> null
            else -> {
                // Marked before the content is returned, so every later call gets null and the
                // content is handed out at most once.
                hasBeenHandled = true
                content
            }
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content
}
