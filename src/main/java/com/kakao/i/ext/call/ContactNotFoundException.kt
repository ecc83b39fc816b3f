/*
 * Exception raised with a message when no matching contact is found.
 */
package com.kakao.i.ext.call

import androidx.annotation.Keep

@Keep
class ContactNotFoundException(message: String) : Exception(message)
