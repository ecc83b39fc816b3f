/*
 * Bridges the place module's PlaceInfo and MyPlaceInfo types to the app's own place models so the
 * module can query and change saved places. Each public method converts its argument with the
 * private mappers, then delegates to the injected DestinationRepository, the delete use case or
 * PlaceUtil, and converts any found record back. Both collaborators are resolved lazily through
 * Koin, so Koin must be started before the first call that uses them. The three lookup methods
 * each run the same repository query, so asking for both the saved flag and the id costs two
 * lookups.
 */
package app.api2

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.carowner.mapper.toDestinationModel
import app.data.api.DestinationRepository
import app.destination.repository.DeletePlaceUseCase
import app.myplace.MyPlaceRepository
import com.brisavik.navi.home.util.PlaceUtil
import java.util.concurrent.CancellationException
import kakao.place.model.MyPlaceInfo
import kakao.place.model.PlaceInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Implementation of [MyPlaceRepository].
 * Handles domain mapping and lookups.
 */
class PlaceRepositoryImpl : MyPlaceRepository, KoinComponent {

    /**
     * Resolved on first access, not when the repository is constructed.
     */
    private val destinationRepository by inject<DestinationRepository>()
    private val deleteUseCase by inject<DeletePlaceUseCase>()

    override suspend fun isSavedPlace(placeInfo: PlaceInfo): Boolean {
        // A place counts as saved exactly when the repository finds a matching record for its
        // mapped model.
        return destinationRepository.getMyPlaceInfoByPlaceInfo(placeInfo.toDestinationPlaceModel()) != null
    }

    override suspend fun getBeehiveId(placeInfo: PlaceInfo): String? {
        // Null when no matching record exists.
        return destinationRepository.getMyPlaceInfoByPlaceInfo(placeInfo.toDestinationPlaceModel())?.myPlaceId
    }

    override suspend fun getMyPlaceInfo(placeInfo: PlaceInfo): MyPlaceInfo? {
        return destinationRepository.getMyPlaceInfoByPlaceInfo(placeInfo.toDestinationPlaceModel())?.toModuleModel()
    }

    override suspend fun deletePlace(placeInfo: PlaceInfo): Boolean {
        return deleteUseCase(placeInfo.toDestinationPlaceModel())
    }

    override fun launchBookmark(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        placeInfo: PlaceInfo,
        myPlaceInfo: MyPlaceInfo?,
    ) {
        // The bookmark screen receives mapped models; a null myPlaceInfo stays null, and the page
        // is always tagged poi_detail.
        PlaceUtil.launchBookmark(
            context = context,
            launcher = launcher,
            placeInfo = placeInfo.toDestinationPlaceModel(),
            myPlaceInfo = myPlaceInfo?.toDestinationMyPlaceModel(),
            pageMeta = "poi_detail"
        )
    }

    // Domain models mapping
    private fun MyPlaceInfo.toDestinationMyPlaceModel(): app.place.MyPlaceInfo {
        return app.place.MyPlaceInfo(
            myPlaceId = myPlaceId,
            folders = tags,
            placeInfo = placeInfo.toDestinationPlaceModel(),
            placeType = when (placeType) {
                MyPlaceInfo.PlaceType.HOME -> app.place.MyPlaceInfo.PlaceType.HOME
                MyPlaceInfo.PlaceType.WORK -> app.place.MyPlaceInfo.PlaceType.WORK
                MyPlaceInfo.PlaceType.PLACE -> app.place.MyPlaceInfo.PlaceType.PLACE
            },
        )
    }

    /**
     * rpFlag is not passed outward, although the reverse mapper copies it back.
     */
    private fun PlaceInfo.toDestinationPlaceModel(): app.place.PlaceInfo {
        return app.place.PlaceInfo(
            name = name,
            x = x,
            y = y,
            addr = addr,
            road_addr = road_addr,
            tel = tel,
            poiId = poiId,
        )
    }

    private fun app.place.MyPlaceInfo.toModuleModel(): MyPlaceInfo = MyPlaceInfo(
        myPlaceId = myPlaceId,
        tags = folders,
        placeInfo = this@toModuleModel.placeInfo.toModulePlaceModel(),
        placeType = when (this@toModuleModel.placeType) {
            // Any destination type other than HOME or WORK becomes PLACE, whereas the outbound
            // mapper lists each of the three types explicitly.
            app.place.MyPlaceInfo.PlaceType.HOME -> MyPlaceInfo.PlaceType.HOME
            app.place.MyPlaceInfo.PlaceType.WORK -> MyPlaceInfo.PlaceType.WORK
            else -> MyPlaceInfo.PlaceType.PLACE
        },
    )

    private fun app.place.PlaceInfo.toModulePlaceModel(): PlaceInfo {
        return PlaceInfo(
            name = name,
            x = x,
            y = y,
            addr = addr,
            road_addr = road_addr,
            tel = tel,
            poiId = poiId,
            rpFlag = rpFlag,
        )
    }

    
    override suspend fun saveHome(placeInfo: PlaceInfo): Boolean {
        return try {
            destinationRepository.registerDestinationWithType(
                type = DestinationRepository.DestinationPlaceType.HOME,
                destination = placeInfo.toDestinationPlaceModel().toDestinationModel()
            )
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    override suspend fun saveWork(placeInfo: PlaceInfo): Boolean {
        return try {
            destinationRepository.registerDestinationWithType(
                type = DestinationRepository.DestinationPlaceType.WORK,
                destination = placeInfo.toDestinationPlaceModel().toDestinationModel()
            )
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    override suspend fun savePlace(placeInfo: PlaceInfo): Boolean {
        // Comparing with true turns a null or false result into false.
        return destinationRepository.registerDestination(placeInfo.toDestinationPlaceModel()) == true
    }

    override suspend fun deletePlace(beehiveId: String): Boolean {
        // The single id is wrapped in a one-element list; exceptions thrown by this call are not
        // caught here, unlike in saveHome and saveWork.
        val result = destinationRepository.deleteDestination(listOf(beehiveId))
        return result.isSuccess
    }

}
