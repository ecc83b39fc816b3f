/*
 * Result type adding no fields beyond those ApiResult declares.
 */
package com.kakao.i.appserver.response

class PushToken : ApiResult()
