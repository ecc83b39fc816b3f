/*
 * Parses the resource-config response and, for each resource section present, stores its minor
 * version and a download URL built by ServerConfig.buildUrl. ResourceConfigCallback installs it as
 * the response callback of the POST it sends. Sections absent from the response leave the earlier
 * ServerConfig values untouched. Every outcome ends with exactly one post to the main looper,
 * carrying the transport error, null on success, or a C000 error when the body does not parse.
 */
package app.config6

import android.os.Handler
import android.os.Looper
import app.error2.ErrorDetails
import app.json.parseJsonObject
import app.car3.getLocalMapVersion
import app.car3.isValidMapDb

/**
 * Callback for map version info
 */
internal class MapVersionHandler(
    private val config: ServerConfig,
    private val callback: ((ErrorDetails?) -> Unit)?
) : (ByteArray?, ErrorDetails?) -> Unit {

    override fun invoke(buffer: ByteArray?, error: ErrorDetails?) =
        handleMapResponse(error, buffer)

    // ------------------------------------------------------------------ //
    // resource-config 응답에서 지도 버전 파싱 + 유효성 검증 + 지도 URL 설정
    // ------------------------------------------------------------------ //
    private fun handleMapResponse(error: ErrorDetails?, buffer: ByteArray?) {
        // A transport error skips parsing entirely and is handed to the callback unchanged.
        if (error != null) {
            Handler(Looper.getMainLooper()).post { callback?.invoke(error) }
            return
        }

        // The let block ends with Handler.post, which returns a Boolean, so the run branch below
        // is reached only when the buffer is null or parses to null.
        buffer?.parseJsonObject()?.let { jsonObject ->

            val mapJsonObject = jsonObject.optJSONObject("map")
            if (mapJsonObject != null) {
                // When isValidMapDb() holds, the locally installed map version replaces the
                // server's minor_version and the URL is built from it. For example, local version
                // 5 and server version 7 give mapMinorVersion 5.
                val localVersion  =
                    if (isValidMapDb()) getLocalMapVersion().toInt()
                    else mapJsonObject.optInt("minor_version")

                config.mapMinorVersion = localVersion
                config.mapUrl = ServerConfig.buildUrl(localVersion, mapJsonObject)
            }

            // Every block below follows the same pattern: optInt gives 0 when minor_version is
            // missing, and that 0 goes into both the field and the URL.
            val mapFullJsonObject = jsonObject.optJSONObject("map_full")
            if (mapFullJsonObject != null) {
                config.mapFullMinorVersion = mapFullJsonObject.optInt("minor_version")
                config.mapFullUrl = ServerConfig.buildUrl(config.mapFullMinorVersion, mapFullJsonObject)
            }

            val ctlmap = jsonObject.optJSONObject("ctlmap")
            if (ctlmap != null) {
                config.ctlmapMinorVersion = ctlmap.optInt("minor_version")
                config.ctlmapUrl = ServerConfig.buildUrl(config.ctlmapMinorVersion, ctlmap)
            }

            val poiicon = jsonObject.optJSONObject("poiicon")
            if (poiicon != null) {
                config.poiiconMinorVersion = poiicon.optInt("minor_version")
                config.poiiconUrl = ServerConfig.buildUrl(config.poiiconMinorVersion, poiicon)
            }

            val regeo = jsonObject.optJSONObject("regeo")
            if (regeo != null) {
                config.regeoMinorVersion = regeo.optInt("minor_version")
                config.regeoUrl = ServerConfig.buildUrl(config.regeoMinorVersion, regeo)
            }

            val rgimage = jsonObject.optJSONObject("rgimage")
            if (rgimage != null) {
                config.rgimageMinorVersion = rgimage.optInt("minor_version")
                config.rgimageUrl = ServerConfig.buildUrl(config.rgimageMinorVersion, rgimage)
            }

            // Unlike the other sections, rgsound's minor version is used only for the URL and is
            // not kept in ServerConfig.
            val rgsound = jsonObject.optJSONObject("rgsound")
            if (rgsound != null) {
                val rgsoundMinorVer = rgsound.optInt("minor_version")
                config.rgsoundUrl = ServerConfig.buildUrl(rgsoundMinorVer, rgsound)
            }

            val safety = jsonObject.optJSONObject("safety")
            if (safety != null) {
                config.safetyMinorVersion = safety.optInt("minor_version")
                config.safetyUrl = ServerConfig.buildUrl(config.safetyMinorVersion, safety)
            }

            val yugo = jsonObject.optJSONObject("yugoimage")
            if (yugo != null) {
                config.yugoimageMinorVersion = yugo.optInt("minor_version")
                config.yugoimageUrl = ServerConfig.buildUrl(config.yugoimageMinorVersion, yugo)
            }

            val parkinglot = jsonObject.optJSONObject("parkinglot")
            if (parkinglot != null) {
                config.parkinglotMinorVersion = parkinglot.optInt("minor_version")
                config.parkinglotUrl = ServerConfig.buildUrl(config.parkinglotMinorVersion, parkinglot)
            }

            val network = jsonObject.optJSONObject("network")
            if (network != null) {
                config.networkMinorVersion = network.optInt("minor_version")
                config.networkUrl = ServerConfig.buildUrl(config.networkMinorVersion, network)
            }

            val indoor = jsonObject.optJSONObject("indoor")
            if (indoor != null) {
                config.indoorMinorVersion = indoor.optInt("minor_version")
                config.indoorUrl = ServerConfig.buildUrl(config.indoorMinorVersion, indoor)
            }

            // Success is posted even if none of the known sections appear in the response.
            Handler(Looper.getMainLooper()).post { callback?.invoke(null) }
        } ?: run {
            Handler(Looper.getMainLooper()).post {
                callback?.invoke(ErrorDetails("C000", "Unknown Error"))
            }
        }
    }
}
