/*
 * Mutable holder for a menu title and its SelectMenuData entries, both optional.
 */
package app.template

import app.nearby.SelectMenuData

data class SelectMenuTemplateData(
    var title: String? = null,
    var menuList: List<SelectMenuData>? = null
)
