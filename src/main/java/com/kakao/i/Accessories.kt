package com.kakao.i

import java.util.concurrent.CopyOnWriteArraySet

/**
 * The accessories that take this device's audio: each audio route processor registers its route
 * callback here while it is configured.
 */
class Accessories {
    val audioRouteListeners: MutableSet<(String) -> Unit> = CopyOnWriteArraySet()
}
