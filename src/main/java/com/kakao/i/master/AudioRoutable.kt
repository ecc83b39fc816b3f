/*
 * Contract for opening a tagged audio route and starting playback with an optional ready callback.
 */
package com.kakao.i.master

interface AudioRoutable {
    fun openRoute(tag: String): AudioRouteProcessor
    fun play(cause: String, isContentChannel: Boolean, actionWhenReady: (() -> Unit)? = null): Boolean
}
