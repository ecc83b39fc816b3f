/*
 * Converts a truck profile from centimetres and tenths of a tonne into metres and whole tonnes,
 * saving it locally, then remotely, and keeping the remote's returned time in settings. migrate
 * uses the private range checks and the shared limits to tell an already-converted profile from an
 * unconvertible one.
 */
package app.navi.settings4

import app.lab.UserEnv

import app.navi.settings2.AppSettings
import app.navi.settings2.UserAgreementService

import kotlinx.coroutines.rx2.await

import java.math.BigDecimal
import java.math.RoundingMode

class TruckEnvMigrator(
    private val localRepository: UserAgreementService,
    private val remoteRepository: UserAgreementService,
    private val settingRepository: AppSettings
) {

    private fun saveLastUpdateTime(time: String) {
        settingRepository.userSettingLastUpdateTime = time
    }

    /**
     * Missing values pass; otherwise height must be -1 or 2.0–4.2 m and weight -1 or 1–40 t.
     */
    private fun isValid(truckHeight: BigDecimal?, truckWeight: Int?): Boolean {
        if (truckHeight == null) {
            return true
        }
        if (truckWeight == null) {
            return true
        }
        if (!isHeightValid(truckHeight)) {
            return false
        }
        return isWeightValid(truckWeight)
    }

    private fun isWeightValid(truckWeight: Int?): Boolean {
        return (TRUCK_UNLIMITED_WEIGHT == truckWeight
                || truckWeight in TRUCK_MIN_WEIGHT_T..TRUCK_MAX_WEIGHT_T)
    }

    /**
     * Same checks in centimetres (200–420) and tenths of a tonne (10–400).
     */
    fun validSdkTruckHeightWeight(truckHeight: BigDecimal?, truckWeight: Int?): Boolean {
        if (truckHeight == null) {
            return true
        }
        if (truckWeight == null) {
            return true
        }
        if (!isHeightValidCm(truckHeight)) {
            return false
        }
        return isWeightValidTenths(truckWeight)
    }

    private fun isHeightValidCm(truckHeight: BigDecimal): Boolean {
        return (TRUCK_UNLIMITED_HEIGHT == truckHeight
                || truckHeight.compareTo(TRUCK_MAX_HEIGHT_CM) <= 0 && truckHeight.compareTo(
            TRUCK_MIN_HEIGHT_CM
        ) >= 0)
    }

    private fun isWeightValidTenths(truckWeight: Int?): Boolean {
        return TRUCK_UNLIMITED_WEIGHT == truckWeight
                || truckWeight in TRUCK_MIN_WEIGHT_0_1_T..TRUCK_MAX_WEIGHT_0_1_T
    }

    private fun isHeightValid(truckHeight: BigDecimal): Boolean {
        return (TRUCK_UNLIMITED_HEIGHT == truckHeight
                || truckHeight.compareTo(TRUCK_MAX_HEIGHT_M) <= 0 && truckHeight.compareTo(
            TRUCK_MIN_HEIGHT_M
        ) >= 0)
    }

    /**
     * Converts a truck height given in centimetres and a weight given in tenths of a tonne
     * into metres and tonnes, then stores the result locally and remotely.
     * Returns false when nothing had to be converted.
     */
    suspend fun migrate(userEnv: UserEnv): Boolean {
        val currentHeight = userEnv.height ?: return false
        val currentWeight = userEnv.weight ?: return false
        var truckHeight = BigDecimal(currentHeight.toString())
        val truckWeight: Int = currentWeight
        val oneHundred = BigDecimal(100f.toString())
        // Float.toString gives "-1.0", so the scale-sensitive equals matches
        // TRUCK_UNLIMITED_HEIGHT.
        if (TRUCK_UNLIMITED_HEIGHT == truckHeight) {
            return false
        }
        // Already in metre and tonne ranges: treated as migrated, so repeat calls stop here.
        if (isValid(truckHeight, truckWeight)) {
            return false
        }
        // Outside 200–420 cm it fits neither unit, so nothing is changed.
        if (truckHeight.compareTo(TRUCK_MAX_HEIGHT_CM) > 0
            || truckHeight.compareTo(TRUCK_MIN_HEIGHT_CM) < 0
        ) {
            return false
        }
        // The result keeps the dividend's one-decimal scale: 350.0 gives 3.5, 412.5 rounds to 4.1.
        truckHeight = truckHeight.divide(oneHundred, RoundingMode.HALF_EVEN)
        // Truncates, e.g. 255 tenths to 25 t; other weights become null.
        val convertedTruckWeight: Int? = if (truckWeight in TRUCK_MIN_WEIGHT_0_1_T..TRUCK_MAX_WEIGHT_0_1_T) truckWeight / 10 else null
        val userEnv2 = userEnv.copy(
            height = truckHeight.toFloat(),
            weight = convertedTruckWeight
        )
        // Local is awaited first, so a remote failure leaves the local copy already updated.
        localRepository.updateUserEnvironment(userEnv2).await()
        remoteRepository.updateUserEnvironment(userEnv2)
            .await()!!
            .also(::saveLastUpdateTime)
        return true
    }
}
