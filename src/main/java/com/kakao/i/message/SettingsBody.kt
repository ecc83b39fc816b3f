/*
 * A settings message body holding a list of key/value settings, a target with id and type, and a
 * cause string.
 */
package com.kakao.i.message

import app.launch.RuntimeMethodMarker

class SettingsBody : DefaultBody() {
    var settings: List<Setting>? = null
    var target: Target? = null
    var cause: String? = null

    class Target : DefaultBody() {
        @get:RuntimeMethodMarker
        var id: String? = null
        @get:RuntimeMethodMarker
        var type: String? = null
    }

    class Setting : DefaultBody() {
        @get:RuntimeMethodMarker
        var key: String? = null
        @get:RuntimeMethodMarker
        var value: String? = null
    }

    fun settingsMap(): Map<String, String> {
        // Entries with a null key are dropped and a null value becomes an empty string. A later
        // duplicate key overwrites an earlier one, so [(a,1),(null,2),(a,null)] gives {a=""}. A
        // null list gives an empty map.
        return settings?.mapNotNull { it.key?.let { key -> key to (it.value ?: "") } }?.toMap()
                ?: emptyMap()
    }
}
