/*
 * Exception that keeps a string code and passes its nullable message to Exception.
 */
package com.brisavik.navi.base.exception

class KNSDKInitializeException(
    val code: String,
    val msg: String?
) : Exception(msg)
