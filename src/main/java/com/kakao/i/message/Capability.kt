/*
 * Names an interface and its version; JvmName and SerializedName keep the Java accessors and JSON
 * key as "interface", a Kotlin keyword.
 */
package com.kakao.i.message

import kotlin.jvm.JvmName

import com.google.gson.annotations.SerializedName

class Capability : DefaultBody() {

    @get:JvmName("getInterface")
    @set:JvmName("setInterface")
    @SerializedName("interface")
    var interfaceName: String? = null
    var version: String? = null
}
