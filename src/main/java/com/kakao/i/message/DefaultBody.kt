package com.kakao.i.message

/**
 * Base of the message bodies; the subclasses add their own fields.
 */
open class DefaultBody : Body
