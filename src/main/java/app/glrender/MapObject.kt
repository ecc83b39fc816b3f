/*
 * Empty open base class that the map object types here extend.
 */
package app.glrender

open class MapObject
