// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, which no registry here
// serves). It is not that library: there is no server. Values come from the defaults set on it, and
// a fetch activates those at once.
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()
