/*
 * Cache slot holding a parsed mesh, or null while none is usable.
 */
package app.route.restriction

class CacheEntry(val mesh: MeshData? = null)
