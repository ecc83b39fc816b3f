/*
 * Plain holder for a ringtone's title, subtitle and image string.
 */
package com.kakao.i.message

class Ringtone : DefaultBody() {
    var title: String? = null
    var subtitle: String? = null
    var image: String? = null
}
