/*
 * Property delegate that hands the activity its ImagePagerArgs by reading the intent bundle on
 * every property access, with no caching. It throws IllegalArgumentException when the intent or
 * extras are null or nothing is stored under the key.
 */
package com.kakao.t.platformcore.presenter

import androidx.appcompat.app.AppCompatActivity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import com.kakao.t.library.navigationcore.ImagePagerArgs

/** Reads the screen arguments from the activity's intent extras. */
class ArgsPropertyDelegate : ReadOnlyProperty<AppCompatActivity, ImagePagerArgs> {
    override fun getValue(thisRef: AppCompatActivity, property: KProperty<*>): ImagePagerArgs {
        // The bundle's class loader is set first so it can unparcel the ImagePagerArgs stored
        // there; a value of any other type fails the cast with ClassCastException.
        return thisRef.intent?.extras?.let { bundle ->
            bundle.classLoader = ImagePagerArgs::class.java.classLoader
            (bundle["mavericks:arg"] ?: throw IllegalArgumentException("MvRx arguments not found at key _root_ide_package_.com.airbnb.mvrx.Mavericks.KEY_ARG!")) as ImagePagerArgs
        } ?: throw IllegalArgumentException("There are no intent!")
    }
}
