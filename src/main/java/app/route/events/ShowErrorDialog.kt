package app.route.events

import com.brisavik.navi.drive.sdk.domain.model.NPError

/**
 * The callbacks make equality depend on lambda identity, so copies rarely match.
 */
data class ShowErrorDialog(
    val error: NPError,
    val onClickIgnoreYugo: () -> Unit,
    val onClickRetryRequest: () -> Unit,
    val onClickShutDownApp: () -> Unit,
    val onClickStopRoute: () -> Unit,
    val onClickPreferRetry: () -> Unit = {},
    val onClickPreferOk: () -> Unit,
    val doOnShow: () -> Unit = {}
) : HomeEvent, Event2, Loggable
