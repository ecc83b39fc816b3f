/*
 * Runs a parking-lot A/B experiment through the Tiara AB SDK. init chooses the sandbox or
 * production deployment from the injected config and asks the SDK for an instance asynchronously.
 * TiaraAbStartListener later stores that instance in tiaraAb. Until then, or when authId is null
 * or empty, variation yields NoVariant. Otherwise variation activates the experiment for the user
 * and maps the returned variation key to a ParkingLotExperiment subclass that carries the returned
 * properties.
 */
package app.analytics3

import android.content.Context
import com.kakao.tiara.ab.DeployType
import com.kakao.tiara.ab.TiaraAB
import com.kakao.tiara.ab.TiaraABFactory
import com.kakao.tiara.ab.TiaraABOptions
import experiment.config.UserIdType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

internal object ParkingLotAbTest : KoinComponent {
    private val configLazy: AnalyticsConfig by inject()
    private fun getConfig() = configLazy
    /**
     * Stays null until the SDK start callback sets it, and the callback itself may pass null.
     */
    internal var tiaraAb: TiaraAB? = null

    /**
     * Has a custom getter, so every read calls activate again; nothing is cached.
     */
    val variation: AbVariant
        get() {
            val authId = getConfig().authId
            return when {
                // Without a user ID there is nothing to activate against.
                authId.isNullOrEmpty() -> AbVariant.NoVariant
                else -> tiaraAb?.activate(
                    authId,
                    UserIdType.APP_USER_ID,
                    AbVariant.ParkingLotExperiment.ControlVariant().experimentKey,
                )?.let {
                    Timber.i("========== AB - activate $it ==========")
                    // Each branch builds a default instance only to read its variationKey
                    // ("control", "a" or "b"). Any other key, such as "c", falls to NoVariant.
                    when (it.key) {
                        AbVariant.ParkingLotExperiment.ControlVariant().variationKey -> AbVariant.ParkingLotExperiment.ControlVariant(it.properties)
                        AbVariant.ParkingLotExperiment.VariantA().variationKey -> AbVariant.ParkingLotExperiment.VariantA(it.properties)
                        AbVariant.ParkingLotExperiment.VariantB().variationKey -> AbVariant.ParkingLotExperiment.VariantB(it.properties)
                        else -> AbVariant.NoVariant
                    }
                } ?: AbVariant.NoVariant
            }
        }

    internal fun init(context: Context) {
        val apiKey = "YOUR_SERVICE_ID"
        val deployType = when {
            getConfig().isTestServer -> DeployType.SANDBOX
            else -> DeployType.PRODUCTION
        }
        // Polls every 15 * 60 * 1000 = 900000 ms, which is 15 minutes, and applies fetched config
        // at once; the value is the built options object, not a builder.
        val builder = TiaraABOptions.Builder()
            .isRunning(true)
            .isUpdateConfigImmediately(true)
            .isOnPolling(true)
            .setPollingIntervalMilliseconds(15 * 60 * 1000L)
            .build(apiKey, deployType)
        // Returns immediately; the instance arrives later through TiaraAbStartListener.onStart.
        TiaraABFactory.asyncGetNewInstance(
            context,
            builder,
            TiaraAbStartListener(),
        )
    }

    /**
     * Result type of variation. NoVariant is used whenever no experiment variation applies, with
     * empty keys and null properties.
     */
    sealed class AbVariant {
        sealed class ParkingLotExperiment : AbVariant() {
            companion object {
                const val productionKey = "knavi_parking_lot_real"
                const val sandboxKey = "knavi_parking_lot_test"
            }

            /**
             * Resolved once per instance on first read, so an existing variant keeps its key even
             * if isTestServer changes later.
             */
            private val experimentKeyLazy by lazy {
                if (getConfig().isTestServer) sandboxKey else productionKey
            }
            override val experimentKey: String
                get() = experimentKeyLazy

            /**
             * Redeclared abstract so each concrete variant must supply these through its
             * constructor.
             */
            abstract override val properties: String?
            abstract override val variationKey: String

            class ControlVariant(
                override val properties: String? = null,
                override val variationKey: String = "control",
            ) : ParkingLotExperiment()

            class VariantA(
                override val properties: String? = null,
                override val variationKey: String = "a",
            ) : ParkingLotExperiment()

            class VariantB(
                override val properties: String? = null,
                override val variationKey: String = "b",
            ) : ParkingLotExperiment()
        }

        object NoVariant : AbVariant() {
            private const val emptyExperimentKey = ""
            private val nullProperties = null
            private const val emptyVariationKey = ""
            override val experimentKey: String
                get() = emptyExperimentKey
            override val variationKey: String
                get() = emptyVariationKey
            override val properties: String?
                get() = nullProperties
        }

        abstract val experimentKey: String
        abstract val properties: String?
        abstract val variationKey: String
    }
}
