/*
 * Holds one shared marker object, reachable through the default property.
 */
package app.defaults

object DefaultsHolder {
    val default:DefaultValue = DefaultValue
    object DefaultValue
}
