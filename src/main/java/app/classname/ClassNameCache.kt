package app.classname

import org.koin.mp.KoinPlatformTools
import kotlin.reflect.KClass

// Class names already resolved, keyed by their KClass
private val cache = KoinPlatformTools.safeHashMap<KClass<*>, String>()
/**
 * Each KClass resolves its name once; later calls read the cache.
 */
fun KClass<*>.getFullName(): String {
    return cache[this] ?: saveCache()
}

fun KClass<*>.saveCache(): String {
    val name = KoinPlatformTools.getClassName(this)
    cache[this] = name
    return name
}
