/*
 * Renders a two-row share picker for a trend of places and carries out the chosen share. Each row
 * first logs an analytics event with a fixed category and the chosen share type, then acts. The
 * KakaoTalk row builds a trend action link from the coordinate and title and passes it to one of
 * two private helpers, which send a KakaoTalk custom template through ShareClient. The copy-link
 * row builds the link with a different flag and hands it to the caller's callback. Both helpers
 * handle the SDK callback the same way: an error opens a confirm dialog offering the KakaoTalk
 * store page, and a result launches its intent.
 */
package home.trend.content

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.analytics3.TiaraTracker
import app.config.server.AppConfig
import app.config.server.GeoPoint
import app.design.DrawableResources
import app.design.typography.body1Regular
import app.res2.StringIds
import app.resources4.StringResourceIds
import app.search2.Poi
import app.toast.DialogUtil
import com.kakao.sdk.share.ShareClient
import com.kakao.sdk.share.model.SharingResult
import com.brisavik.navi.home.util.NaviShareHelper
import compose.extension.singleClickable
import timber.log.Timber
import unnamed.IntentLauncher

/**
 * Holds no state of its own, so every click reads the current wgs84, title and poiList. The
 * activity is used both for the share calls and for showing and dismissing dialogs.
 */
@Composable
fun TrendSharePicker(
    activity: Activity,
    wgs84: GeoPoint,
    poiList: List<Poi>,
    title: String,
    logger: TiaraTracker,
    onClickCopyLink: (String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .height(56.dp)
                .fillMaxWidth()
                .singleClickable {
                    logger.trackEventMeta(
                        "공통_뭐먹을까",
                        "공통_뭐먹을까_공유하기종류",
                        mapOf("id" to "카카오톡"),
                    )
                    // The third argument is false here and true in the copy-link row, so the two
                    // rows can produce different links for the same place and title.
                    val trendActionLink = NaviShareHelper.getTrendActionLink(wgs84, title, false)
                    // Three or more places are shared with the list template
                    if (poiList.size >= 3) {
                        shareTrendPoiList(
                            activity = activity,
                            title = title,
                            poiList = poiList,
                            trendUrl = trendActionLink,
                        )
                    } else {
                        // With zero, one or two places the plain link template is used and poiList
                        // is not passed on. For example, two places land here, while three go to
                        // the list template.
                        shareTrendLink(
                            activity = activity,
                            title = title,
                            trendUrl = NaviShareHelper.getTrendActionLink(
                                wgs84,
                                title,
                                false,
                            ),
                        )
                    }
                    // Runs right after the share request is started, without waiting for the
                    // callback. The dialog is therefore dismissed whether or not the share later
                    // succeeds.
                    DialogUtil.dismissConfirmDialog(activity)
                }
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = DrawableResources.navi_ic_24_share_talk_yellow),
                contentDescription = stringResource(id = StringResourceIds.label_kakao_talk),
                modifier = Modifier.padding(end = 12.dp),
            )
            Text(
                text = stringResource(id = StringResourceIds.label_kakao_talk),
                style = body1Regular,
            )
        }
        Row(
            modifier = Modifier
                .height(56.dp)
                .fillMaxWidth()
                .singleClickable {
                    logger.trackEventMeta(
                        "공통_뭐먹을까",
                        "공통_뭐먹을까_공유하기종류",
                        mapOf("id" to "링크 복사"),
                    )
                    val trendActionLink = NaviShareHelper.getTrendActionLink(wgs84, title, true)
                    // This row does not copy anything itself. It only logs the event and builds
                    // the link, then leaves the copying to the caller's callback.
                    onClickCopyLink(trendActionLink)
                }
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = DrawableResources.navi_ic_24_link),
                contentDescription = stringResource(id = StringResourceIds.label_copy_link),
                modifier = Modifier.padding(end = 12.dp),
            )
            Text(
                text = stringResource(id = StringResourceIds.label_copy_link),
                style = body1Regular,
            )
        }
    }
}

/**
 * Sends a custom template that carries only the title and the link. The keys in templateArgs must
 * match the parameter names defined in the template chosen by templateId.
 */
private fun shareTrendLink(activity: Activity, title: String, trendUrl: String) {
    // Share template ids differ between the test and production servers
    val templateId: Long = if (AppConfig.TEST_SERVER) 1843 else 102573
    val templateArgs = hashMapOf(
        "PARAM_TITLE_REGION" to title,
        "PARAM_BUTTON_SCHEME" to trendUrl,
    )

    // Any error, whatever its cause, leads to the install prompt. A non-null result starts the
    // returned intent to open the share screen. If both are null, nothing happens.
    ShareClient.instance.shareCustom(activity, templateId, templateArgs) { result: SharingResult?, error: Throwable? ->
        if (error != null) {
            // The negative listener is empty, so cancelling only closes the dialog, while the
            // positive button opens the store page for the KakaoTalk package.
            with(DialogUtil) {
                activity.showConfirmDialog(
                    title = activity.getString(StringIds.msg_alert_install_kakaotalk),
                    msg = activity.getString(StringIds.msg_install_kakaotalk),
                    cancelBtnString = activity.getString(StringIds.label_cancel),
                    okBtnString = activity.getString(StringResourceIds.more_blackbox_option_download),
                    negativeListener = {},
                    positiveListener = {
                        IntentLauncher.startMarket(activity, "com.kakao.talk")
                    },
                )
            }
        } else if (result != null) {
            activity.startActivity(result.intent)
            // These messages are only written to the debug log and do not affect the share.
            Timber.d("Warning Msg: ${result.warningMsg}")
            Timber.d("Argument Msg: ${result.argumentMsg}")
        }
    }
}

/**
 * Uses the same title and link keys as shareTrendLink. It adds an extra A_E_PARAM entry holding
 * the link and three keys for each place.
 */
private fun shareTrendPoiList(activity: Activity, title: String, poiList: List<Poi>, trendUrl: String) {
    val templateId: Long = if (AppConfig.TEST_SERVER) 1705 else 102572
    val templateArgs = hashMapOf(
        "PARAM_TITLE_REGION" to title,
        "PARAM_BUTTON_SCHEME" to trendUrl,
    )
    templateArgs["A_E_PARAM"] = trendUrl

    // Keys are numbered from 1, so places at indexes 0, 1 and 2 produce PARAM_ITEM_1_*,
    // PARAM_ITEM_2_* and PARAM_ITEM_3_*. Every place in the list gets keys, not only the first
    // three.
    poiList.forEachIndexed { index, poi ->
        val itemIndex = index + 1
        templateArgs["PARAM_ITEM_${itemIndex}_IMG"] = poi.attribute?.thumbnail ?: ""
        templateArgs["PARAM_ITEM_${itemIndex}_TITLE"] = poi.name
        // A null favoriteCount is sent as "0", and a null thumbnail above is replaced by an empty
        // string. This keeps every value a non-null String, as the map's type requires.
        templateArgs["PARAM_ITEM_${itemIndex}_COUNT"] = (poi.favoriteCount ?: 0).toString()
    }

    // Callback handling matches shareTrendLink: an error shows the install prompt, and a result
    // starts its intent and logs its warning and argument messages.
    ShareClient.instance.shareCustom(activity, templateId, templateArgs) { result: SharingResult?, error: Throwable? ->
        if (error != null) {
            with(DialogUtil) {
                activity.showConfirmDialog(
                    title = activity.getString(StringIds.msg_alert_install_kakaotalk),
                    msg = activity.getString(StringIds.msg_install_kakaotalk),
                    cancelBtnString = activity.getString(StringIds.label_cancel),
                    okBtnString = activity.getString(StringResourceIds.more_blackbox_option_download),
                    negativeListener = {},
                    positiveListener = {
                        IntentLauncher.startMarket(activity, "com.kakao.talk")
                    },
                )
            }
        } else if (result != null) {
            activity.startActivity(result.intent)
            Timber.d("Warning Msg: ${result.warningMsg}")
            Timber.d("Argument Msg: ${result.argumentMsg}")
        }
    }
}
