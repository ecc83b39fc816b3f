/*
 * Reads the IdentityVerificationArgs an activity was started with as a property delegate, and
 * throws IllegalArgumentException when the intent, its extras or the Mavericks argument is
 * missing.
 */
package com.kakao.t.platformcore.verification

import androidx.appcompat.app.AppCompatActivity
import com.airbnb.mvrx.Mavericks
import app.identity2.IdentityVerificationArgs
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ArgsProperty : ReadOnlyProperty<AppCompatActivity, IdentityVerificationArgs> {
    override fun getValue(
        thisRef: AppCompatActivity,
        property: KProperty<*>,
    ): IdentityVerificationArgs {
        val intent = thisRef.intent ?: throw IllegalArgumentException("There are no intent!")
        val extras = intent.extras ?: throw IllegalArgumentException("There are no intent!")
        // The loader is set before the lookup so that the bundle can unparcel the args class when
        // the value is read.
        extras.classLoader = IdentityVerificationArgs::class.java.classLoader

        val args =
            extras.get(Mavericks.KEY_ARG)
                ?: throw IllegalArgumentException(
                    "MvRx arguments not found at key _root_ide_package_.com.airbnb.mvrx.Mavericks.KEY_ARG!",
                )
        // A value of another type stored under that key throws ClassCastException here.
        return args as IdentityVerificationArgs
    }
}
