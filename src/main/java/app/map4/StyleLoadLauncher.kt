/*
 * Starts up to three coroutines that load map style files, skipping each group whose flag is
 * already true. The default and poly groups each load a fixed base style plus a named style, then
 * block on a semaphore until both completion callbacks have released it. The parking group loads a
 * single style. Attribute maps are read from the Ref holders inside each coroutine, so they
 * reflect the values at the time the coroutine runs.
 */
package app.map4

import app.map.overlay2.MapConfig
import app.map4.KMap4Impl.StyleLoader
import java.io.Serializable
import java.util.concurrent.Semaphore
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun CoroutineScope.launchStyleLoads(
    defaultStyleChk: Ref.BooleanRef,
    polyStyleChk: Ref.BooleanRef,
    parkingChk: Ref.BooleanRef,
    styleLdr: StyleLoader,
    defaultStyleAttr: Ref.ObjectRef<Map<String, Serializable?>>,
    createdMap: Ref.ObjectRef<Map<String, Serializable?>?>,
    styleName: String,
    vMapWidth: Int,
    createdStyleAttr: Ref.ObjectRef<Map<String, Serializable?>>,
    polyAttr: Ref.ObjectRef<Map<String, Serializable?>?>,
    polyStyleName: String,
    vPolyStyleWidth: Int,
    parkingAttr: Ref.ObjectRef<Map<String, Serializable?>?>
) {
    if (defaultStyleChk.element == false) {
        this.launch {
            // These are read when the coroutine body runs, not when launchStyleLoads is called, so
            // later writes to the Refs before that point are seen.
            val defaultAttr = defaultStyleAttr.element
            val styleAttr = createdMap.element
            // The semaphore starts with zero permits and each completion callback adds one, so
            // acquire(2) below returns only after both loads have called back, whichever finishes
            // first.
            val semaphore = Semaphore(0)
            KMap4Impl.loadStyle(
                MapConfig.mapUrl,
                "poly/poly_default.style",
                MapConfig.mapVersion,
                defaultAttr,
                10000
            ) { semaphore.release() }
            KMap4Impl.loadStyle(
                MapConfig.mapUrl,
                styleName,
                MapConfig.mapVersion,
                styleAttr,
                vMapWidth
            ) { semaphore.release() }
            // Wait until both style loads have reported back.
            semaphore.acquire(2)
        }
    }
    if (polyStyleChk.element == false) {
        this.launch {
            val searchAttr = createdStyleAttr.element
            val styleAttr = polyAttr.element
            val semaphore = Semaphore(0)
            KMap4Impl.loadStyle(
                MapConfig.mapUrl,
                "poly/poly_search.style",
                MapConfig.mapVersion,
                searchAttr,
                10001
            ) { semaphore.release() }
            KMap4Impl.loadStyle(
                MapConfig.mapUrl,
                polyStyleName,
                MapConfig.mapVersion,
                styleAttr,
                vPolyStyleWidth
            ) { semaphore.release() }
            // Wait until both style loads have reported back.
            semaphore.acquire(2)
        }
    }
    if (parkingChk.element == false) {
        this.launch {
            val parkingStyleAttr = parkingAttr.element
            val semaphore = Semaphore(0)
            KMap4Impl.loadStyle(
                MapConfig.parkinglotUrl,
                "parkinglot.style",
                MapConfig.parkinglotVersion,
                parkingStyleAttr,
                12000
            ) { semaphore.release() }
            // Only one load is started here, so a single permit is enough.
            semaphore.acquire()
        }
    }
}
