/*
 * RxJava error handler that logs any throwable under the `AudioMediator` Timber tag.
 */
package com.kakao.i.master

import timber.log.Timber

internal object ErrorLogger : (Throwable) -> Unit {

    private val logger
        get() = Timber.tag("AudioMediator")

    override fun invoke(throwable: Throwable) {
        logger.e(throwable)
    }
}
