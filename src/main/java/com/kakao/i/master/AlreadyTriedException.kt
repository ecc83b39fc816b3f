/*
 * Marker exception; once stored on an Item, setExceptionUnlessTried refuses any replacement.
 */
package com.kakao.i.master

class AlreadyTriedException: Exception()
