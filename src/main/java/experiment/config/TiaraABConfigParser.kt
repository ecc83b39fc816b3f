/*
 * Parses a JSON datafile into a TiaraABConfig with one shared Gson that has PostProcessingEnabler
 * registered. Any parsing exception is logged with its message and turned into null, so callers
 * must handle a missing config.
 */
package experiment.config

import app.util6.Loggable
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.kakao.tiara.ab.config.PostProcessingEnabler
import com.kakao.tiara.ab.config.TiaraABConfig

object TiaraABConfigParser : Loggable {
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(PostProcessingEnabler())
        .create()

    fun parse(datafile: String): TiaraABConfig? {
        return try {
            gson.fromJson(datafile, TiaraABConfig::class.java)
        } catch (e: Exception) {
            logger.error("failed to parse TiaraABConfig - ${e.message}")
            null
        }
    }
}
