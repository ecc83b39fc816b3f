/*
 * An empty class with the StaticFieldLeak lint warning suppressed.
 */
package app.download2

import android.annotation.SuppressLint

@SuppressLint("StaticFieldLeak")
class StaticHolder
