/*
 * Adds an extension that builds an UnpaidScreenResultLauncher for the receiving activity.
 */
package app.navigation2

import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.unpaidScreenResultLauncher() = UnpaidScreenResultLauncher(this)
