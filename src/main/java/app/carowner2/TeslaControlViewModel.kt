/*
 * Drives a car-owner screen whose state is either a DefaultState of inspection, recall and
 * insurance statuses or, for a linked Tesla that passes checkTesla, a CarInfoState built from a
 * partner summary. fetchCarInfoState is the entry point: it resolves the car, chooses the path and
 * writes the result into mutableState, which the UI reads through state. commandToTesla sends one
 * remote command at a time under a non-blocking mutex, shows a loading button while it runs, and
 * reports results as one-shot events. Card flips live inside SuccessState; a one-time automatic
 * flip runs after a summary load and is cancelled when the user flips by hand.
 */
package app.carowner2

import api.response.CarResp
import app.banner.isLinkedTesla
import app.banner.isOnTesla
import app.banner.isTesla
import app.carinsurance.InsuranceState
import app.carinsurance.ScreenState
import app.carowner.mapper.CarOwnerCarInfoMapper
import app.lanrenia.CarInfoBannerList
import app.data.api.CarCatalogRepository
import app.data.api.PartnerVehicleApi
import app.lab2.FeatureFlagProvider
import app.navi.settings2.AppSettings
import app.repository.CarInfoRepository
import app.resources4.StringResourceIds
import app.vehicle.VehicleCommand
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import retrofit2.HttpException
import timber.log.Timber
import java.util.concurrent.CancellationException

class TeslaControlViewModel(
    private val viewModelScope: CoroutineScope,
    private val carOwnerRepository: CarCatalogRepository,
    private val userCarRepository: CarInfoRepository,
    private val connectedCarRepository: PartnerVehicleApi,
    private val settingRepository: AppSettings,
    private val featureFlagManager: FeatureFlagProvider
): BaseCarRankingViewModel() {
    /**
     * Handle to the delayed automatic flip; only the latest one is kept, so cancelFlipAnimation
     * can stop it before it toggles the cards.
     */
    private var flipJob: Job? = null

    /**
     * Starts in the loading default state and stays there until fetchCarInfoState writes a result.
     */
    private val mutableState = MutableStateFlow<ScreenState>(ScreenState.DefaultState.loading)
    val state = mutableState.asStateFlow()

    /**
     * No replay and no extra buffer: an event emitted while nobody collects is dropped, and while
     * collectors exist emit suspends until they take it.
     */
    private val mutableEvent = MutableSharedFlow<TeslaControlEvent>()
    val event = mutableEvent.asSharedFlow()

    /**
     * Used only through tryLock, so a second command sent while one is running is ignored, not
     * queued.
     */
    private val mutex = Mutex()

    /**
     * Which card face toggles: ALL toggles both sides in one state update.
     */
    enum class FlipType{
        LEFT, RIGHT, ALL
    }
    /**
     * One-shot UI actions that must not be replayed on re-collection, hence a SharedFlow rather
     * than part of state.
     */
    sealed class TeslaControlEvent{
        data class ShowToast(val res: Int): TeslaControlEvent()
        data object ShowRegistTeslaVirtualKey: TeslaControlEvent()
    }

    // Parses a "yyyyMMdd" date; null or unparsable input yields null.
    private fun parseDate(dateStr: String?): Date? {
        if (dateStr == null) return null
        // A new formatter on each call, because SimpleDateFormat instances are not thread-safe; it
        // parses in the default time zone and is lenient, so an out-of-range day rolls over into
        // the next month.
        val format = SimpleDateFormat("yyyyMMdd", Locale.KOREA)
        return runCatching { format.parse(dateStr) }.getOrNull()
    }

    /**
     * Fetches the banner list for the car and maps each of the three detail types to a status; any
     * failure other than cancellation falls back to pending statuses, so the screen still shows
     * the car.
     */
    private suspend fun loadCarStatus(selectedCar: CarResp): ScreenState.DefaultState {
        return try {
            val carInfoBannerList = carOwnerRepository.fetchMyCarInfoBanner(selectedCar.id)
            // Null entries are dropped, and if two details share a type, associateBy keeps the
            // last one.
            val carInfoBannerDetailList = carInfoBannerList.details?.filterNotNull()?.associateBy {
                it.type
            } ?: emptyMap()

            val isCarVerified = selectedCar.isVerified

            val carInfo = selectedCar.toCarInfo()
            val telteVia = carInfoBannerDetailList[CarInfoBannerList.Detail.DetailType.CAR_INSEPCTION]
            // A detail whose data is another subtype casts to null and is shown as pending.
            val telteViaData = telteVia?.data as? CarInfoBannerList.Detail.DetailData.InspectionData
            val telteViaStatus = buildTelteViaStatus(
                telteViaData,
                telteVia?.showNewBadge ?: false,
                telteVia?.landingUrl,
                telteVia?.referenceDate,
                isCarVerified = isCarVerified,
                remain = telteVia?.remain
            )
            val carRecall = carInfoBannerDetailList[CarInfoBannerList.Detail.DetailType.CAR_RECALL]
            val carRecallData =
                carRecall?.data as? CarInfoBannerList.Detail.DetailData.RecallData
            val recallStatus =
                buildRecallStatus(carRecallData, carRecall?.showNewBadge ?: false, carRecall?.referenceDate, isCarVerified = isCarVerified)
            val carInsurence =
                carInfoBannerDetailList[CarInfoBannerList.Detail.DetailType.CAR_INSURANCE]
            val carInsurenceData =
                carInsurence?.data as? CarInfoBannerList.Detail.DetailData.InsuranceData
            val insuranceStaus =
                buildInsuranceStatus(
                    carInsurenceData,
                    carInsurence?.showNewBadge ?: false,
                    selectedCar.id
                )

            ScreenState.DefaultState(
                myCarState = carInfo,
                telteViaState = telteViaStatus,
                recallState = recallStatus,
                insuranceState = insuranceStaus
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e)

            ScreenState.DefaultState(
                myCarState = selectedCar.toCarInfo(),
                telteViaState = InsuranceState.ExpiryState.ExpiryPending,
                recallState = InsuranceState.RecallState.RecallPending,
                insuranceState = InsuranceState.RegistrationState.RegistrationPending
            )
        }
    }

    private suspend fun loadTeslaSummary(selectedCar: CarResp): ScreenState.CarInfoState {
        return try {
            // Same partner key that commandToTesla sends with its commands.
            val summary = connectedCarRepository.summary("TESLA", selectedCar.id)
            val carInfo = selectedCar.toCarInfo()

            // Every command button starts idle; setCommandButtons later marks one of them as
            // loading.
            ScreenState.CarInfoState.SuccessState(
                summary = summary,
                carInfo = carInfo,
                hazardLightBtnState = ScreenState.CarInfoState.SuccessState.ButtonState.SuccessButtonState,
                honkHornBtnState = ScreenState.CarInfoState.SuccessState.ButtonState.SuccessButtonState,
                maxHeaterBtnState = ScreenState.CarInfoState.SuccessState.ButtonState.SuccessButtonState,
                maxCoolingBtnState = ScreenState.CarInfoState.SuccessState.ButtonState.SuccessButtonState
            )
        }catch (ce: CancellationException){
            throw ce
        }catch (e: Exception){
            Timber.e(e)
            ScreenState.CarInfoState.FailureState(
                carInfo = selectedCar.toCarInfo()
            )
        }
    }
    /**
     * update applies the toggle atomically; any state other than SuccessState is left unchanged,
     * so a flip before the summary loads, or after it fails, does nothing.
     */
    private fun flipCards(flipType: FlipType) {
        mutableState.update { current ->
            when (current) {
                is ScreenState.CarInfoState.SuccessState -> when (flipType) {
                    FlipType.LEFT -> current.copy(leftFlip = !current.leftFlip)
                    FlipType.RIGHT -> current.copy(rightFlip = !current.rightFlip)
                    FlipType.ALL -> current.copy(
                        leftFlip = !current.leftFlip,
                        rightFlip = !current.rightFlip
                    )
                }

                else -> current
            }
        }
    }


    /**
     * Order of cases: missing data gives pending, an unparsable end date gives empty, the server's
     * new flag gives the linked pre-expiry state whatever the dates, and only then is the end date
     * compared with now.
     */
    private fun buildTelteViaStatus(
        telteVia: CarInfoBannerList.Detail.DetailData.InspectionData?,
        isNew: Boolean,
        landingUrl: String?,
        referenceDate: String?,
        isCarVerified: Boolean,
        remain: Long?
    ): InsuranceState.ExpiryState {
        return if (telteVia == null) InsuranceState.ExpiryState.ExpiryPending else {
            val now = Date()
            // The elvis return leaves the whole function with ExpiryEmpty from inside the else
            // branch.
            val expireDate = parseDate(telteVia.validEndDate) ?: return InsuranceState.ExpiryState.ExpiryEmpty

            if (isNew) {
                InsuranceState.ExpiryState.BeforeExpiryWithLink(
                    from = parseDate(telteVia.validStartDate),
                    to = expireDate,
                    dday = remain,
                    actionLinkUrl = landingUrl
                )
            } else {
                // parseDate gives midnight at the start of the day in the default time zone. The
                // car counts as expired only from the day after the end date.
                if (expireDate.time + 1.days.inWholeMilliseconds <= now.time) {
                    InsuranceState.ExpiryState.ExpiredWithLink(
                        from = parseDate(telteVia.validStartDate),
                        to = expireDate,
                        actionLinkUrl = landingUrl
                    )
                } else {
                    InsuranceState.ExpiryState.ExpiryDefault(
                        from = parseDate(telteVia.validStartDate),
                        to = expireDate,
                        dday = remain
                    )
                }
            }
        }

    }

    /**
     * Prefers the policy end date; without one it estimates from the registration dates, and with
     * neither it reports not registered, always carrying carId.
     */
    private fun buildInsuranceStatus(
        insurance: CarInfoBannerList.Detail.DetailData.InsuranceData?,
        isNewByServer: Boolean,
        carId: String
    ): InsuranceState.RegistrationState {
        val now = Date(System.currentTimeMillis())
        // Month only, no year: used for the guessed cases, where a registration in March of any
        // year matches while now is in March.
        val nowMonth = SimpleDateFormat("MM", Locale.KOREA).format(now)
        return if (insurance == null) {
            InsuranceState.RegistrationState.RegistrationPending
        } else {
            val expireDate = parseDate(insurance.endDate)

            if (expireDate != null) {
                // The period start is exactly 365 days before the end, so across a leap day it
                // lands a day late: end 20240301 gives a start of 20230302.
                val beforeDate = Date(expireDate.time - 365.days.inWholeMilliseconds)
                // With the server's new flag the isLastMonth check is skipped.
                if (isNewByServer) {
                    InsuranceState.RegistrationState.RegistrationBeforeExpiry(
                        from = beforeDate,
                        to = expireDate,
                        company = insurance?.companyName,
                        carId = carId

                    )
                } else {
                    val expireMonth = SimpleDateFormat("yyyyMM", Locale.KOREA).format(expireDate)

                    // isLastMonth compares the year and the month. An end date in March matches
                    // only while now is in March of the same year.
                    InsuranceState.RegistrationState.RegistrationDefault(
                        from = beforeDate,
                        to = expireDate,
                        company = insurance?.companyName,
                        carId = carId,
                        isLastMonth = SimpleDateFormat("yyyyMM", Locale.KOREA).format(now) == expireMonth
                    )
                }
            } else {
                // No end date: fall back to the registration dates
                val lastRegDate = parseDate(insurance.lastRegistrationDate)
                // Parsed up front but only used when the last registration date is missing.
                val firstRegDate = parseDate(insurance.firstRegistrationDate)

                // The last registration date wins over the first when both parse.
                if (lastRegDate != null) {
                    InsuranceState.RegistrationState.RegistrationGuessed(
                        lastRegDate,
                        carId,
                        nowMonth == SimpleDateFormat("MM", Locale.KOREA).format(lastRegDate)

                    )
                }else if (firstRegDate != null){
                    InsuranceState.RegistrationState.RegistrationGuessed(
                        firstRegDate,
                        carId,
                        isLastMonth = nowMonth == SimpleDateFormat("MM", Locale.KOREA).format(firstRegDate)
                    )
                }else{
                    InsuranceState.RegistrationState.RegistrationNotRegistered(carId = carId)
                }
            }

        }

    }

    /**
     * Maps the server car to the card model: a non-blank display name is kept, a blank one becomes
     * a fixed placeholder only when noModel is true and stays null otherwise; the icon falls back
     * from the car image to the manufacturer logo.
     */
    private fun CarResp.toCarInfo(): InsuranceState.CarSearchState.CarSearchDefault =
        InsuranceState.CarSearchState.CarSearchDefault(
            carId = id,
            carNumber = number,
            carName = displayName.takeIf { it.isNullOrBlank() != true } ?: if (this@toCarInfo.noModel == true) "차량 정보 없음" else null,
            carIconUrl = imageUrl ?: model?.manufacturer?.logo,
            isVerified = isVerified,
            noModel = this@toCarInfo.noModel ?: false,
            model = CarOwnerCarInfoMapper.toCarOwnerCarInfo(this@toCarInfo).model,
            subDisplayName = subDisplayName
        )

    /**
     * Verification is checked before the data, so an unverified car is always unknown even when
     * recall data exists; a missing count becomes 0 and a missing source name becomes a fixed
     * default.
     */
    private fun buildRecallStatus(
        recall: CarInfoBannerList.Detail.DetailData.RecallData?,
        isNew: Boolean,
        referenceDate: String?,
        isCarVerified: Boolean
    ): InsuranceState.RecallState {
        return if(!isCarVerified){
            InsuranceState.RecallState.RecallUnknown
        }else if (recall == null) {
            InsuranceState.RecallState.RecallPending
        }else {
            if (isNew) {
                InsuranceState.RecallState.RecallNew(
                    recallCount = recall.recallCount ?: 0, company = recall.recallSourceName
                        ?: "자동차리콜센터"
                )
            } else {
                if (recall.recallComplete == true) {
                    // The banner's reference date is used as the completion date; null or
                    // unparsable gives null.
                    InsuranceState.RecallState.RecallComplete(
                        recallCount = recall.recallCount ?: 0,
                        completedDate = parseDate(referenceDate)
                    )
                } else {
                    InsuranceState.RecallState.RecallDefault(
                        recallCount = recall.recallCount ?: 0,
                        company = recall.recallSourceName ?: "자동차리콜센터"
                    )
                }
            }
        }
    }

    /**
     * Exactly one button, the one matching the command, goes into loading and the other three are
     * forced back to idle; a command outside these four leaves all four idle.
     */
    private fun setCommandButtons(command: VehicleCommand) {
        mutableState.update { current ->
            if (current is ScreenState.CarInfoState.SuccessState) {
                current.copy(
                    hazardLightBtnState = if (command == VehicleCommand.FLASH_LIGHTS)
                        ScreenState.CarInfoState.SuccessState.ButtonState.LoadingButtonState
                    else ScreenState.CarInfoState.SuccessState.ButtonState.SuccessButtonState,
                    honkHornBtnState = if (command == VehicleCommand.HONK_HORN)
                        ScreenState.CarInfoState.SuccessState.ButtonState.LoadingButtonState
                    else ScreenState.CarInfoState.SuccessState.ButtonState.SuccessButtonState,
                    maxHeaterBtnState = if (command == VehicleCommand.MAX_HEATER)
                        ScreenState.CarInfoState.SuccessState.ButtonState.LoadingButtonState
                    else ScreenState.CarInfoState.SuccessState.ButtonState.SuccessButtonState,
                    maxCoolingBtnState = if (command == VehicleCommand.MAX_COOLING)
                        ScreenState.CarInfoState.SuccessState.ButtonState.LoadingButtonState
                    else ScreenState.CarInfoState.SuccessState.ButtonState.SuccessButtonState
                )
            } else {
                current
            }
        }
    }

    /**
     * Runs in commandToTesla's finally block, so buttons return to idle after success, HTTP
     * failure, an early return or cancellation.
     */
    private fun resetButtons() {
        mutableState.update { current ->
            if (current is ScreenState.CarInfoState.SuccessState) {
                current.copy(
                    hazardLightBtnState = ScreenState.CarInfoState.SuccessState.ButtonState.SuccessButtonState,
                    honkHornBtnState = ScreenState.CarInfoState.SuccessState.ButtonState.SuccessButtonState,
                    maxHeaterBtnState = ScreenState.CarInfoState.SuccessState.ButtonState.SuccessButtonState,
                    maxCoolingBtnState = ScreenState.CarInfoState.SuccessState.ButtonState.SuccessButtonState
                )
            } else {
                current
            }
        }
    }

    /**
     * The pending automatic flip is cancelled first, so it cannot toggle the cards again right
     * after the user's own flip.
     */
    fun flipTeslaCard(flipType: FlipType) {
        cancelFlipAnimation()
        flipCards(flipType)
    }

    /**
     * Returns at once if another command holds the mutex; the outer finally only unlocks a lock
     * this call actually took.
     */
    suspend fun commandToTesla(command: VehicleCommand) {
        if (!mutex.tryLock()) return

        try {
            try {
                setCommandButtons(command)
                // Loading, success and failure Tesla states all carry carInfo; in a default state
                // the call returns here, after the buttons were set, and both finally blocks still
                // reset and unlock.
                val carId = (mutableState.value as? ScreenState.CarInfoState)?.carInfo?.carId ?: return
                connectedCarRepository.trick(
                    partner = "TESLA",
                    vehicleId = carId,
                    behavior = arrayOf(command)
                )
                // One toast per supported command, sent only after trick returns without throwing.
                when (command) {
                    VehicleCommand.HONK_HORN -> mutableEvent.emit(
                        TeslaControlEvent.ShowToast(StringResourceIds.toast_msg_tesla_horn)
                    )

                    VehicleCommand.FLASH_LIGHTS -> mutableEvent.emit(
                        TeslaControlEvent.ShowToast(StringResourceIds.toast_msg_tesla_flash)
                    )

                    VehicleCommand.MAX_COOLING -> mutableEvent.emit(
                        TeslaControlEvent.ShowToast(StringResourceIds.toast_msg_tesla_max_cooler)
                    )

                    VehicleCommand.MAX_HEATER -> mutableEvent.emit(
                        TeslaControlEvent.ShowToast(StringResourceIds.toast_msg_tesla_max_heater)
                    )

                    else -> {}
                }
            } catch (e: HttpException) {
                when (e.code()) {
                    403 -> mutableEvent.emit(TeslaControlEvent.ShowRegistTeslaVirtualKey)

                    409 -> mutableEvent.emit(
                        TeslaControlEvent.ShowToast(StringResourceIds.toast_msg_tesla_error)
                    )
                }
            } finally {
                resetButtons()
            }
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Car source order: the argument, then the repository's current car; with neither, a
     * not-registered default state is published and loading stops.
     */
    suspend fun fetchCarInfoState(inputSelectedCar: CarResp?) {
        val selectedCar = inputSelectedCar ?: userCarRepository.fetchCurrentCarInfoRow() ?: run {
            mutableState.value = ScreenState.DefaultState(
                myCarState = InsuranceState.CarSearchState.CarSearchNotRegistered,
                telteViaState = InsuranceState.ExpiryState.ExpiryEmpty,
                recallState = InsuranceState.RecallState.RecallUnknown,
                insuranceState = InsuranceState.RegistrationState.RegistrationEmpty,
            )
            return
        }

        // Cars that fail checkTesla use the banner path; loadCarStatus handles its own errors, so
        // this assignment always happens unless cancelled.
        if (!checkTesla(selectedCar)) {
            mutableState.value = loadCarStatus(selectedCar)
        } else {
            // A state that already holds a summary is kept while reloading, so a refresh does not
            // flash the loading card.
            mutableState.update { current ->
                if (current is ScreenState.CarInfoState.SuccessState)
                    current
                else
                    ScreenState.CarInfoState.LoadingState(
                        carInfo = selectedCar.toCarInfo()
                    )
            }

            // Replaces the state with a newly built success or failure state, dropping flip flags
            // set on the previous one.
            mutableState.value = loadTeslaSummary(selectedCar)
            // Runs whether or not the summary loaded; after a failure the delayed flip finds no
            // SuccessState and changes nothing.
            scheduleFlipAnimation()
        }
    }

    /**
     * All three checks must pass: a Tesla, linked, and the feature flag on.
     */
    private suspend fun checkTesla(selectedCar: CarResp): Boolean {
        return selectedCar.isTesla() && selectedCar.isLinkedTesla() && isOnTesla(featureFlagManager)
    }

    private fun scheduleFlipAnimation() {
        // The setting is written before the delay, so the automatic flip is attempted once per
        // settings store even if it is later cancelled or finds no summary.
        if (!settingRepository.shownTeslaFlipAnimation) {
            settingRepository.shownTeslaFlipAnimation = true
            // Kept in flipJob so a manual flip within the next second can cancel it.
            flipJob = viewModelScope.launch {
                delay(1_000)
                flipCards(FlipType.ALL)
            }
        }
    }

    /**
     * Safe to call with no pending job; clearing the field drops the handle to a finished or
     * cancelled job.
     */
    private fun cancelFlipAnimation() {
        flipJob?.cancel()
        flipJob = null
    }
}
