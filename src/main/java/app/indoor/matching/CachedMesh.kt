package app.indoor.matching

/**
 * One entry of NetworkMeshCache: the parsed link mesh (a LinkTableParser or a SimpleLinkTableParser),
 * or null while its file is still loading.
 */
class CachedMesh {
    var mesh: Any? = null
}
