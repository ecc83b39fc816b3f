package com.kakao.i

/**
 * A component that holds resources until [dispose] is called; Arbitrator disposes of the ones it
 * registered.
 */
interface Disposable {
    fun dispose()
}
