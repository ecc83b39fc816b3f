package com.kakao.t.sdk.internal.util

import androidx.lifecycle.Observer

/**
 * An [androidx.lifecycle.Observer] for [Event]s, simplifying the pattern of checking if the [Event]'s content has
 * already been handled.
 *
 * [onEventUnhandledContent] is *only* called if the [Event]'s contents has not been handled.
 */
internal class EventObserver<T>(
    private val onEventUnhandledContent: (T) -> Unit // 이벤트 매개변수로 설정 이 이벤트는 콜백 형태라 onChanged()가 호출되고조건부로 이 이벤트를 호출
) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>) { //event를 전달 받고
        // If the content itself is null, the event is still marked handled, but the callback never
        // runs.
        if (!event.hasBeenHandled) {
            event.getContentIfNotHandled()?.let {//아직 처리를 하지 않은 이벤트라면 content가 반환되어 실행됨. 이미 처리한 이벤트면 null이 반환되어 let 실행 안됨
                onEventUnhandledContent(it) //위에 만들어둔 콜백 실행
            }
        }
    }
}
