/*
 * Holds an optional list of menu entry strings for the main template.
 */
package app.template

data class MainTemplateData(
    var menuList: List<String>? = null,
)
