/*
 * Models the UI states as a sealed hierarchy, so a `when` over it can cover idle, error, in-use
 * and scroll without an else branch. Callers either match the subtype or use the two cast helpers.
 * The companion holds ready-made sample states, built once on first access to the companion, which
 * is when AppConfig.CAROWNER_DOMAIN_URL is read into their urls.
 */
package app.carinsurance

import app.config.server.AppConfig

/**
 * UiState
 */
sealed class DalsaLixState {

    /**
     * Safe cast: null for any state other than ChargerInUseState, never an exception.
     */
    fun getInUseState(): ChargerInUseState? = this as? ChargerInUseState

    /**
     * Likewise null unless this is ChargerScrollState.
     */
    fun getScrollState(): ChargerScrollState? = this as? ChargerScrollState

    /**
     * Singleton with no payload, so every idle state is the same instance and compares equal.
     */
    object ChargerIdleState : DalsaLixState()

    /**
     * Data class equality compares the throwable through its own equals, which for Throwable is
     * identity unless a subclass overrides it.
     */
    data class ChargerErrorState(
        val throwable : Throwable
    ) : DalsaLixState()

    data class ChargerInUseState(
        val items : List<InUseItem>
    ) : DalsaLixState()

    data class ChargerScrollState(
        val title: String,
        val actionLinkUrl: String
    ) : DalsaLixState()

    companion object {

        /**
         * (0 .. 9) is inclusive, so this yields ten items with ids "0" through "9" that differ
         * only in id.
         */
        val inUseMultiMockData: ChargerInUseState = ChargerInUseState(
            items = (0 .. 9).map {
                // The trailing positional null fills the parameter right after url; Kotlin accepts
                // it after named arguments only because it stays in its own position.
                InUseItem(
                    id = it.toString(),
                    title = "QA\ud14c\uc2a4\ud2b8 \ucda9\uc804\uc18c\uc73c\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\u314f\uc544\uc544\uc544\uc544\uc544\uc544\uc559",
                    status = InUseItem.Status(
                        name = "충전중",
                        iconUrl = "https://cdn.example/navi/car-mgmt/vertical-icon/230125/CAR_ELECTRO.png",
                        inUse = true
                    ),
                    productCode = "CAR_ELECTRO",
                    details = listOf(
                        "11.24 (목) 14:32",
                        "85가3256"
                    ),
                    url = "${AppConfig.CAROWNER_DOMAIN_URL}/carelectro/reserves/37892",
                    null
                )
            }
        )

        /**
         * (0 .. 0) gives a single item with id "0", for the one-item case.
         */
        val inUseSingleMockData: ChargerInUseState = ChargerInUseState(
            items = (0 .. 0).map {
                InUseItem(
                    id = it.toString(),
                    title = "QA\ud14c\uc2a4\ud2b8 \ucda9\uc804\uc18c\uc73c\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544",
                    status = InUseItem.Status(
                        name = "충전중",
                        iconUrl = "https://cdn.example/navi/car-mgmt/vertical-icon/230125/CAR_ELECTRO.png",
                        inUse = true
                    ),
                    productCode = "CAR_ELECTRO",
                    details = listOf(
                        "11.24 (목) 14:32",
                        "85가3256"
                    ),
                    url = "${AppConfig.CAROWNER_DOMAIN_URL}/carelectro/reserves/37892",
                    null
                )
            }
        )

        /**
         * Arguments are positional: title first, then actionLinkUrl.
         */
        val scrollMockData: ChargerScrollState = ChargerScrollState("전기차에 관심있다면?", "")
    }
}
