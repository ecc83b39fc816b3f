/*
 * Carries a nullable list of key/value properties that reuses SettingsBody.Setting entries.
 */
package com.kakao.i.message

class SystemStateBody : DefaultBody() {
    var properties: List<SettingsBody.Setting>? = null
}
