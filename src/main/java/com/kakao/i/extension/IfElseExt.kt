/*
 * elze returns the receiver unless it is null; then runs its action only when the receiver is
 * true, otherwise returning null.
 */
package com.kakao.i.extension

inline fun <T> T?.elze(action: () -> T) = this ?: action()

inline fun <T> Boolean.then(action: () -> T?) = if (this) action() else null
