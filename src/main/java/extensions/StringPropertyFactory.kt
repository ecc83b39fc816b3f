package extensions

import android.content.Intent
import kotlin.properties.ReadOnlyProperty

/**
 * Delegates for Intent extension properties that read a String extra; the key is the property's
 * name unless one is given.
 */
object StringPropertyFactory {
    fun string(key: String? = null): ReadOnlyProperty<Intent, String?> =
        ReadOnlyProperty { intent, property -> intent.getStringExtra(key ?: property.name) }
}
