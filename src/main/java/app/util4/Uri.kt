/*
 * Query helpers: one appends a parameter only when its value is non-empty, and the other rebuilds
 * a URI's query with one key's value replaced.
 */
package app.util4

import android.net.Uri
import android.text.TextUtils

fun Uri.Builder.appendQueryParameterWithNullCheck(name: String, value: String?) {
    if (value.orEmpty().isNotEmpty()) {
        appendQueryParameter(name, value)
    }
}

fun Uri?.replaceUriParameter(key: String, newValue: String): Uri? {
    if (this == null) {
        return null
    }
    val tempUri: Uri = this
    val newUri = tempUri.buildUpon()
        .clearQuery()
    for (param in tempUri.queryParameterNames) {
        // Each name keeps only its first value and empty values are dropped, so an empty newValue
        // removes the key; a key that is absent is not added.
        var value = if (param == key) newValue else tempUri.getQueryParameter(param)
        if (!TextUtils.isEmpty(value)) {
            newUri.appendQueryParameter(param, value)
        }
    }
    return newUri.build()
}
