/*
 * A mutable volume snapshot whose integer fields default to zero and whose muted flag defaults to
 * false.
 */
package com.kakao.i.message

class VolumeStateBody : DefaultBody() {
    var volume: Int = 0
    var muted: Boolean = false
    var preferredVolume: Int = 0
    var maxVolume: Int = 0
    var minVolume: Int = 0
}
