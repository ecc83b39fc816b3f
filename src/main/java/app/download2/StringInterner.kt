/*
 * Pools the first string seen for each hashCode and returns that instance for equal strings;
 * colliding unequal strings come back unchanged.
 */
package app.download2

import java.util.concurrent.ConcurrentHashMap

class StringInterner {
    private val pool = ConcurrentHashMap<Number, String>()
    fun intern(aString: String): String {
        val hashKey = aString.hashCode()
        val result = pool.get(hashKey)
        if(result == null || result.isEmpty()) {
            pool.put(hashKey, aString)
            return aString
        }
        return if (result == aString) result else aString
    }
}
