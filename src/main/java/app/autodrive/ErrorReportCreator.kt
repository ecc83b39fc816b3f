/*
 * Builds an error report on the IO dispatcher. It names the report from the current time and last
 * GPS point, and if guidance data yields a route provider, writes a binary info file of route
 * details. It always returns the png path, even when no info file was written, and writes no image
 * itself. Any thrown exception becomes a failed Result.
 */
package app.autodrive

import app.jalvalin.ByteWriter
import app.drive.usecase.GetDriveInfoUseCase
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.navi.settings.MapMode
import app.route2.RouteOption
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.auto.drive.ErrorCapturePaths
import app.core.SettingsStore
import app.navi.route.CoordinateConverter
import app.navi.route.ReverseGeocoder
import app.navi.route.createNPRouteInfoProvider
import app.common3.NaviEngine
import app.drive.common.FileUtils2
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ErrorReportCreator(
    private val sdkRepository: NaviEngine,
    private val filePlugin: ErrorCapturePaths,
    private val autoSettingRepository: SettingsStore
) : KoinComponent {

    private val routeGuideService: GetDriveInfoUseCase by inject()

    suspend operator fun invoke(): Result<String> {
        return runCatching {
            withContext(Dispatchers.IO) {
                // This string is joined directly with file names below, so it is expected to end
                // with a separator.
                val errorCapturePath = filePlugin.errorCaptureDir
                FileUtils2.mkDirAtPath(errorCapturePath)
                // The .nomedia marker keeps Android media scanners from indexing captured images.
                val f = File("$errorCapturePath.nomedia")
                if (!f.exists()) {
                    f.createNewFile()
                }

                val errorCaptureInfoPath = filePlugin.errorCaptureInfoDir
                FileUtils2.mkDirAtPath(errorCaptureInfoPath)

                val d = Date(System.currentTimeMillis())
                val format = SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA)
                val now = format.format(d)
                val gpsPosition = CoordinateConverter.recentGpsPoint
                // The timestamp, x and y are separated by spaces; the png and info3 files share
                // this base name so they can be paired.
                val fileName =
                    "$now ${gpsPosition.x} ${gpsPosition.y}"
                val filePathName =
                    "$errorCapturePath$fileName.png"

                val infoFilePathName =
                    "$errorCaptureInfoPath$fileName.info3"

                val bw = ByteWriter()

                // A failed lookup becomes null, which skips the info file instead of failing the
                // report.
                val routeData = routeGuideService().getOrNull()
                val planRoute = sdkRepository.routesOnGuide

                // This is null without route data or a trip; a missing priority falls back to
                // recommended and a missing avoid to none.
                val providerResult = routeData?.trip?.let {
                    it.createNPRouteInfoProvider(
                        routes = planRoute,
                        routeOption = RouteOption(
                            priority = (routeData.priority)
                                ?: RoutePriority.RoutePriorityRecommend,
                            avoid = (routeData.avoid) ?: RouteAvoidType.RouteAvoidNone.value
                        )
                    )
                }

                // Route details are only written to the info file while a route is active
                if (providerResult != null) {

                    val startName = providerResult.start.location.name
                    val endName = providerResult.goal.location.name

                    // Fields have no tags, so a reader must consume them in this exact order:
                    // start, end, current address, network version, map version, four coordinates,
                    // goal POI id, RP flag, drive id.
                    bw.writeStringWithIntLen(startName)
                    bw.writeStringWithIntLen(endName)

                    // This blocking reverse geocode of the current GPS point runs here because the
                    // block is on the IO dispatcher.
                    val fromGps = ReverseGeocoder.getFromLocationBlocking(gpsPosition)

                    bw.writeStringWithIntLen(fromGps)

                    // -1 marks a missing primary route.
                    val networkVersion = providerResult.primaryRoute?.networkVersion ?: -1
                    // In cloud map mode the literal cloud is written instead of a numeric map
                    // version.
                    val mapVersion = if (autoSettingRepository.mapMode !== MapMode.CLOUD) {
                        autoSettingRepository.mapVersion.toString()
                    } else {
                        "cloud"
                    }
                    bw.writeInt(networkVersion)
                    bw.writeStringWithIntLen(mapVersion)

                    // Coordinates are truncated to Int, dropping any fraction.
                    bw.writeInt(providerResult.start.location.pos.x.toInt())
                    bw.writeInt(providerResult.start.location.pos.y.toInt())
                    bw.writeInt(providerResult.goal.location.pos.x.toInt())
                    bw.writeInt(providerResult.goal.location.pos.y.toInt())

                    val goalPoiId = routeData?.trip?.goal?.location?.poiId ?: ""
                    bw.writeStringWithIntLen(goalPoiId)

                    val goalRpFlag = routeData?.trip?.goal?.location?.rpFlag ?: ""
                    bw.writeStringWithIntLen(goalRpFlag)

                    // Empty strings and the AA_unknown fallback keep every slot present, so the
                    // record layout stays fixed.
                    val driveId = routeData?.trip?.transId ?: "AA_unknown"
                    bw.writeStringWithIntLen(driveId)

                    val fOut = FileOutputStream(File(infoFilePathName));
                    fOut.write(bw.bytes!!)
                    fOut.close();
                }

                filePathName
            }
        }
    }


}
