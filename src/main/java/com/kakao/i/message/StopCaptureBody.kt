/*
 * Declares a body type that adds no members to DefaultBody.
 */
package com.kakao.i.message

class StopCaptureBody : DefaultBody()
