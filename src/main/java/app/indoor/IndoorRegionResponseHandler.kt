/*
 * Handles the indoor-region list response. On HTTP 200 it requests provider data for each listed
 * region, adds JSON sizes of the received data to the trip report's download total, and passes
 * regions, zones and providers to the shared repository and indoor engine. On 401 it invalidates
 * the session's auth token. Each provider callback that succeeds sets the logger dispose flag and
 * clears the shared loading flag.
 */
package app.indoor

import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import api.gateway.AuthSession
import kotlin.jvm.internal.Ref
import app.config2.IndoorRegionRequest
import app.config2.IndoorRegionResponseV3
import retrofit2.Response
import qz.LocationSdk
import qz.Logger2 as Logger

class IndoorRegionResponseHandler(
    private val session: AuthSession,
    private val authHeader: IndoorRegionRequest,
    private val loadingFlag: Ref.BooleanRef,
    private val regionListener: DbOpenCallback
) : (Response<IndoorRegionResponseV3>) -> Unit {

    override fun invoke(response: Response<IndoorRegionResponseV3>) {
        Logger.printInfo(
            "C08",
            "getIndoorRegionV3 ${response.body()?.regions} ${response.code()}"
        )

        if (response.code() == 200) {
            // A 200 with a missing body or missing regions returns here, so no provider requests
            // are made and the loading flag is left unchanged.
            val regions = response.body()?.regions ?: return
            for (regionInfo in regions) {
                val reportRequest = LocationSdk.getTripReportRequest()
                if (reportRequest != null) {
                    // The added size is the character length of the region serialized to JSON by
                    // Gson, not a measured network byte count.
                    reportRequest.tripDownloadDataSize += (Gson().toJson(regionInfo)).length
                }

                Logger.printInfo(
                    "C07-1",
                    "indoor regions provider request ${regionInfo.regionId}, ${session.getDriveId()}"
                )
                // One independent provider request is made per region, on an IO thread with
                // results handled on a computation thread. If the provider or API service is null,
                // the region is skipped without any callback.
                session.gatewayApiProvider?.apiService?.getIndoorRegionProvider(regionInfo.regionId, authHeader)?.onBackpressureBuffer()
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(Schedulers.computation())
                    ?.subscribe({ providerResponse ->
                        Logger.printInfo(
                            "C08-1",
                            "getIndoorRegionProvider ${providerResponse.code()} ${providerResponse.body()}"
                        )
                        val indoorZones = providerResponse.body()?.zones
                        // Missing or empty zones skip storing, but the dispose and loading flags
                        // below are still set.
                        if (indoorZones != null && indoorZones.isNotEmpty()) {
                            val reportReq = LocationSdk.getTripReportRequest()
                            if (reportReq != null) {
                                reportReq.tripDownloadDataSize += (Gson().toJson(indoorZones)).length
                                reportReq.tripDownloadDataSize += (Gson().toJson(providerResponse.body()?.indoorRegionProviders)).length
                            }

                            regionListener.sharedRepository?.setIndoorRegions(response.body()?.regions, indoorZones)
                            // Every callback passes the whole region list from the outer response,
                            // paired with this one provider's data.
                            regionListener.indoorEngine?.setIndoorRegionInfo(response.body()?.regions!!, providerResponse.body()?.indoorRegionProviders!!)
                        }
                        Logger.setDisposeFlag(true)
                        // The flag clears after the first provider success, not after every region
                        // has finished.
                        loadingFlag.element = false
                    }, ProviderFailureHandler)
            }
        } else if (response.code() == 401) {
            // Status codes other than 200 and 401 are ignored.
            session.invalidAuthToken()
        }
    }
}
