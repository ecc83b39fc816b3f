/*
 * Open holder for one volume value, which is 0 until set; subclasses may extend it.
 */
package com.kakao.i.message

open class SetVolumeBody : DefaultBody() {
    var volume: Int = 0
}
