/*
 * Four states a load can report: IDLE, LOADING, INITIALIZED and ERROR.
 */
package com.kakao.adfit.nativead

internal enum class LoadState {
    IDLE, LOADING, INITIALIZED, ERROR
}
