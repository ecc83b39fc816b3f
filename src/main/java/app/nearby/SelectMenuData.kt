/*
 * Holds a menu entry's title, optional subtitle and a function returning a Screen.
 */
package app.nearby

import androidx.car.app.Screen

data class SelectMenuData(
    var title: String,
    var subTitle: String? = null,
    var screen: () -> Screen
)
