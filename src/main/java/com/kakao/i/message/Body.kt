package com.kakao.i.message

/**
 * A message body: any object that is sent or received as the JSON body of a Message.
 */
interface Body
