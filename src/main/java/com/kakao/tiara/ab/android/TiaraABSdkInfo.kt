/*
 * Answers info lookups from a fixed map, where only "version" returns a value.
 */
package com.kakao.tiara.ab.android

import info.InfoProvider

class TiaraABSdkInfo : InfoProvider {

    private val infos = mapOf(
        "version" to "1.1.7"
    )

    override fun getInfo(key: String): String? {
        return infos[key]
    }
}
