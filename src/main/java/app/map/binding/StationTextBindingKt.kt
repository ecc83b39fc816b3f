/*
 * Binding helpers that fill station-map TextViews from Station, SearchFilter and charger-count
 * data, building plain strings or styled spannables and often toggling visibility. Each helper
 * reads only its arguments and the view's context, so they can be called in any order. The speed
 * helpers pick a branch by comparing an incoming label to localized resource strings, so that
 * label must equal the current-locale string exactly. The price, title and T-point helpers build
 * separately styled SpannableString pieces and append them to one SpannableStringBuilder, so each
 * piece keeps its own size, color and badge styling.
 */
package app.map.binding

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.electro.model.SearchFilter
import app.electro.model.Station
import app.logging.ElectroLogger
import app.navigation2.ColorResources
import app.resources6.DrawableResources
import app.resources6.StringIds
import app.review.applyBlueGray400
import app.review.applySeparator
import app.review.format.formatCustom
import app.ui.adapters.visible
import app.util2.DeviceUtils
import java.text.DecimalFormat

/**
 * DecimalFormat with "#.#" keeps at most one fraction digit and drops a trailing zero: 2.0 gives
 * "2", 1.5 gives "1.5", 1.57 gives "1.6". The decimal separator follows the default locale.
 */
fun Double.formatRemoveZero(): String = DecimalFormat("#.#").format(this)

/**
 * A null station leaves the current text untouched. With metaChargers present, the business text
 * and the charger type names are joined by a "**|**" marker, and the joined string goes through
 * applySeparator. Otherwise only the business text is shown.
 */
fun TextView.setBusinessLimitPriceText(station: Station?) {
    if (station == null) return
    val businessLimitText = if (station.metaChargers != null) {
        val item = "${station.business} **|** ${station.getChargerTypeNames(context)}"
        item.applySeparator(context)
    } else {
        station.business
    }
    text = businessLimitText
}

/**
 * Returns early without clearing the text when the station or its metaChargers is null, so a
 * recycled view keeps its previous value.
 */
fun TextView.setChargerTypeNamesText(station: Station?) {
    if (station == null || station.metaChargers == null) return
    text = station.getChargerTypeNames(context)
}

/**
 * Shows only the options whose selected flag is set. With three selected, the multiple-filter
 * string gets the first option's displayName and count 2, the number of others. With exactly one
 * selected, its name is shown. With none, the text is set to empty. A null list leaves the text
 * unchanged.
 */
fun TextView.setSelectedFilters(filters: List<SearchFilter.FilterOption>?) {
    if (filters == null) return
    val selectedFilters = filters.filter { filter -> filter.selected }
    val text = if (selectedFilters.size > 1) {
        StringIds.electro_map_filter_multiple.formatCustom(
            context,
            "first" to selectedFilters.first().displayName,
            "count" to selectedFilters.size - 1
        )
    } else if (selectedFilters.isEmpty()) {
        ""
    } else {
        selectedFilters.first().displayName
    }
    setText(text)
}

/**
 * Hidden when there is no count or total is 0. Otherwise the label picks the template: slow,
 * rapid, tesla, or a fallback that formats the same way as slow. Branches that have a ready count
 * switch to a "none" template when ready is 0.
 */
fun TextView.setSpeedContentText(
    chargerAvailableStatus: Station.ChargerAvailable.ChargerCount?,
    chargerAvailableStatusContent: String
) {
    if (chargerAvailableStatus == null || chargerAvailableStatus.total == 0) {
        visible(false)
        return
    }

    val text = when {
        // Matching is by string equality against the localized label, so a label from another
        // locale falls through to the else branch.
        chargerAvailableStatusContent == context.getString(StringIds.electro_map_speed_slow) -> {
            if (chargerAvailableStatus.ready != 0) {
                StringIds.electro_map_speed_content.formatCustom(
                    context,
                    "total" to chargerAvailableStatus.total,
                    "ready" to chargerAvailableStatus.ready
                )
            } else {
                StringIds.electro_map_speed_content_none.formatCustom(
                    context,
                    "total" to chargerAvailableStatus.total,
                )
            }
        }

        chargerAvailableStatusContent == context.getString(StringIds.electro_map_speed_rapid) -> {
            // For rapid chargers a non-zero power selects the with-power templates, which also go
            // through applyBlueGray400. With power 0 the output has no power figure and matches
            // the slow formatting.
            if (chargerAvailableStatus.power != 0) {
                if (chargerAvailableStatus.ready != 0) {
                    StringIds.electro_map_speed_content_rapid_with_power.formatCustom(
                        context,
                        "total" to chargerAvailableStatus.total,
                        "ready" to chargerAvailableStatus.ready,
                        "power" to chargerAvailableStatus.power
                    ).applyBlueGray400(context)
                } else {
                    StringIds.electro_map_speed_content_rapid_with_power_none.formatCustom(
                        context,
                        "total" to chargerAvailableStatus.total,
                        "power" to chargerAvailableStatus.power
                    ).applyBlueGray400(context)
                }
            } else {
                if (chargerAvailableStatus.ready != 0) {
                    StringIds.electro_map_speed_content_rapid.formatCustom(
                        context,
                        "total" to chargerAvailableStatus.total,
                        "ready" to chargerAvailableStatus.ready
                    )
                } else {
                    StringIds.electro_map_speed_content_none.formatCustom(
                        context,
                        "total" to chargerAvailableStatus.total,
                    )
                }
            }
        }

        // The Tesla template uses only total. The ready count does not affect this text.
        chargerAvailableStatusContent == context.getString(StringIds.electro_map_speed_tesla) -> {
            StringIds.electro_map_speed_content_tesla.formatCustom(
                context,
                "total" to chargerAvailableStatus.total,
            )
        }

        else -> {
            if (chargerAvailableStatus.ready != 0) {
                StringIds.electro_map_speed_content.formatCustom(
                    context,
                    "total" to chargerAvailableStatus.total,
                    "ready" to chargerAvailableStatus.ready
                )
            } else {
                StringIds.electro_map_speed_content_none.formatCustom(
                    context,
                    "total" to chargerAvailableStatus.total,
                )
            }
        }
    }
    setText(text)
    // Visibility is restored here because an earlier bind with a null or zero-total count hid the
    // view.
    visible(true)
}

/**
 * Same hide rule as setSpeedContentText. The label chooses a title, and an unmatched label falls
 * back to the plain slow label rather than the slow title.
 */
fun TextView.setSpeedTitleText(
    chargerAvailableStatus: Station.ChargerAvailable.ChargerCount?,
    chargerAvailableStatusTitle: String
) {
    if (chargerAvailableStatus == null || chargerAvailableStatus.total == 0) {
        visible(false)
        return
    }

    val title = when {
        chargerAvailableStatusTitle == context.getString(StringIds.electro_map_speed_slow) -> {
            context.getString(StringIds.electro_map_speed_slow_title)
        }

        chargerAvailableStatusTitle == context.getString(StringIds.electro_map_speed_rapid) -> {
            context.getString(StringIds.electro_map_speed_rapid_title)
        }

        chargerAvailableStatusTitle == context.getString(StringIds.electro_map_speed_tesla) -> {
            context.getString(StringIds.electro_map_speed_tesla_title)
        }

        else -> {
            context.getString(StringIds.electro_map_speed_slow)
        }
    }

    // Tesla always gets the primary background and color. Other types use primary only when ready
    // > 0, so a station with 0 of 4 slow chargers ready shows the gray background with neutral2
    // text.
    val background = if (chargerAvailableStatusTitle == context.getString(StringIds.electro_map_speed_tesla)) {
        DrawableResources.bg_rec_primary6_r2_str_primary1_2
    } else {
        if (chargerAvailableStatus.ready > 0) {
            DrawableResources.bg_rec_primary6_r2_str_primary1_2
        } else {
            DrawableResources.bg_rec_gray6_r2_str_neutral5
        }
    }

    val titleColor = if (chargerAvailableStatusTitle == context.getString(StringIds.electro_map_speed_tesla)) {
        ContextCompat.getColor(context, ColorResources.primary1)
    } else {
        if (chargerAvailableStatus.ready > 0) {
            ContextCompat.getColor(context, ColorResources.primary1)
        } else {
            ContextCompat.getColor(context, ColorResources.neutral2)
        }
    }

    setText(title)
    setBackground(ContextCompat.getDrawable(context, background))
    setTextColor(titleColor)

    visible(true)
}

/**
 * A non-null priceDetail takes precedence over the rate plan's name and unit price. The trailing
 * space separates the price from any badges appended after it.
 */
fun TextView.setStationPriceText(station: Station?) {
   if (station == null) return
    val data = station

    val priceDetail = if (data.priceDetail != null) {
        "${data.priceDetail} "
    } else {
        if (data.station?.ratePlan != null) {
            "${data.station?.ratePlan?.name} ${data.station?.ratePlan?.unitPrice} "
        } else {
            ""
        }
    }

    val spannablePriceDetail = SpannableString(priceDetail)

    // Without any price text the whole view is hidden, including badges the station might
    // otherwise earn.
    if (spannablePriceDetail.isEmpty()) {
        visible(false)
        return
    } else {
        visible(true)
    }

    // The plus-ratio badge needs a rate plan, a non-zero default ratio and a tPointMultiple above
    // 1. For example, multiple 2 with ratio 1.5 produces both badges, while multiple 1 produces
    // only the T-point badge.
    val additionalAmountMultiple = if (data.station?.ratePlan != null && data.station?.ratePlan?.tpointDefaultRatio != 0.0 && data.tPointMultiple > 1) {
        StringIds.electro_map_tpoint_plus_ratio.formatCustom(
            context,
            "ratio" to data.tPointMultiple,
        )
    } else {
        ""
    }
    val spannableStringTpointPlusRatio = SpannableString(additionalAmountMultiple)
    if (!spannableStringTpointPlusRatio.isEmpty()) {
        // Size, bold and badge spans all cover the whole piece. The builder carries them over when
        // the piece is appended.
        val newSize = DeviceUtils.dpToPx(context, 13f)
        spannableStringTpointPlusRatio.setSpan(
            AbsoluteSizeSpan(newSize),
            0,
            spannableStringTpointPlusRatio.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        // Làm cho chữ đậm
        spannableStringTpointPlusRatio.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableStringTpointPlusRatio.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        val badgeSpan = BadgeSpan(
            context,
            ColorResources.primary3,
            ColorResources.primary4,
            8f,
            false,
            isLastItem = true,
        )
        spannableStringTpointPlusRatio.setSpan(
            badgeSpan,
            0,
            spannableStringTpointPlusRatio.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
    }

    // Uses the same rate-plan condition as the plus-ratio badge but does not depend on the
    // multiple. The ratio is passed through formatRemoveZero.
    val powerRatio = if (data.station?.ratePlan != null && data.station?.ratePlan?.tpointDefaultRatio != 0.0) {
        StringIds.electro_map_tpoint.formatCustom(
            context,
            "ratio" to data.station?.ratePlan?.tpointDefaultRatio?.formatRemoveZero(),
        )
    } else {
        ""
    }
    val spannableStringTpoint = SpannableString(powerRatio)
    if (!spannableStringTpoint.isEmpty()) {
        val newSize = DeviceUtils.dpToPx(context, 13f)
        spannableStringTpoint.setSpan(
            AbsoluteSizeSpan(newSize),
            0,
            spannableStringTpoint.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )        // Làm cho chữ đậm
        spannableStringTpoint.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableStringTpoint.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // isLastItem is true only when no plus-ratio badge will follow, so the T-point badge is
        // flagged last exactly when it ends the text.
        val badgeSpan = BadgeSpan(
            context,
            ColorResources.primary1,
            ColorResources.white1,
            8f,
            true,
            isLastItem = spannableStringTpointPlusRatio.isEmpty(),
        )
        spannableStringTpoint.setSpan(
            badgeSpan,
            0,
            spannableStringTpoint.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
    }

    // Append order is price, T-point badge, then plus-ratio badge. Empty pieces are skipped.
    val finalSpannable = SpannableStringBuilder()
    finalSpannable.append(spannablePriceDetail)
    if (spannableStringTpoint.isNotEmpty()) {
        finalSpannable.append(spannableStringTpoint)
    }
    if (spannableStringTpointPlusRatio.isNotEmpty()) {
        finalSpannable.append(spannableStringTpointPlusRatio)
    }
    text = finalSpannable
}

/**
 * Hidden when the rate plan is missing or its default ratio is 0.0. When multiple > 1, the
 * left-rounded background is used, which is the same condition under which
 * setStationTPointPlusRatioBadge shows its badge.
 */
fun TextView.setStationTPointBadge(station: Station?) {
    if (station?.station?.ratePlan == null || station.station?.ratePlan?.tpointDefaultRatio == 0.0) {
        visible(false)
        return
    }
    visible(true)
    val multiple = station.tPointMultiple

    // Logs the multiple at warning level on every bind.
    ElectroLogger.w("setStationTPointBadge multiple:$multiple")
    setBackground(ContextCompat.getDrawable(context, if (multiple > 1) DrawableResources.bg_rec_primary1_r2_left else  DrawableResources.bg_rec_primary1_r2))
    text = StringIds.electro_map_tpoint.formatCustom(
        context,
        "ratio" to station.station?.ratePlan?.tpointDefaultRatio?.formatRemoveZero(),
    )
}

/**
 * Uses the same rate-plan check as setStationTPointBadge and, in addition, stays hidden unless
 * tPointMultiple exceeds 1.
 */
fun TextView.setStationTPointPlusRatioBadge(station: Station?) {
    if (station?.station?.ratePlan == null || station.station?.ratePlan?.tpointDefaultRatio == 0.0) {
        visible(false)
        return
    }
    val multiple = station.tPointMultiple

    if (multiple <= 1) {
        visible(false)
        return
    } else {
        visible(true)
    }

    text = StringIds.electro_map_tpoint_plus_ratio.formatCustom(
        context,
        "ratio" to multiple,
    )
}

/**
 * The name keeps the view's own styling. The limit suffix, for example " (…)" built from the limit
 * true or false string, is resized to 14dp and colored neutral3.
 */
fun TextView.setStationTitleAndLimitText(station: Station?) {
    if (station == null) return
    val data = station
    val spannableName = SpannableString(data.name)

    val locationDetailText =  " (${if (data.limit) context.getString(StringIds.electro_map_limit_true) else context.getString(StringIds.electro_map_limit_false)})"
    val locationDetail = SpannableString(locationDetailText)

    // Đổi kích thước chữ cho locationDetail
    val newSize = DeviceUtils.dpToPx(context,14f)
    locationDetail.setSpan(
        AbsoluteSizeSpan(newSize),
        0,
        locationDetail.length,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )

// Đổi màu chữ cho locationDetail
    locationDetail.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, ColorResources.neutral3)),
        0,
        locationDetail.length,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )
    val finalSpannable = SpannableStringBuilder()
    finalSpannable.append(spannableName)
    finalSpannable.append(locationDetail)
    text = finalSpannable
}

/**
 * Detail-screen variant: the name is bold, and locationDetail is 19dp, blue_gray_500 and bold. The
 * limit suffix is 17dp, blue_gray_500 and NORMAL weight.
 */
fun TextView.setStationTitleLocationDetailLimitTextForDetail(station: Station?) {
    if(station == null) return
    val data = station
    val spannableName = SpannableString(data.name)
    spannableName.setSpan(
        StyleSpan(Typeface.BOLD),
        0,
        spannableName.length,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )

    // This piece is built even when locationDetail is null, but it is appended only when
    // locationDetail is non-null.
    val locationDetail = SpannableString(" ${data.locationDetail}")
    val size19Dp = DeviceUtils.dpToPx(context,19f)

    locationDetail.setSpan(
        AbsoluteSizeSpan(size19Dp),
        0,
        locationDetail.length,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )
    locationDetail.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(
            context,
            ColorResources.blue_gray_500
        )),
        0,
        locationDetail.length,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )

    locationDetail.setSpan(
        StyleSpan(Typeface.BOLD),
        0,
        locationDetail.length,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )

    val sizeDefault = DeviceUtils.dpToPx(context,17f)

    val locationDetailText =  "(${if (data.limit) context.getString(StringIds.electro_map_limit_true) else context.getString(StringIds.electro_map_limit_false)})"
    // The leading space is added here, not inside locationDetailText, so the parentheses always
    // follow either the name or the location detail after one space.
    val limitOnly = SpannableString(" $locationDetailText")
    limitOnly.setSpan(
        AbsoluteSizeSpan(sizeDefault),
        0,
        limitOnly.length,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )
    limitOnly.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(
            context,
            ColorResources.blue_gray_500
        )),
        0,
        limitOnly.length,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )
    limitOnly.setSpan(
        StyleSpan(Typeface.NORMAL),
        0,
        limitOnly.length,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )

    val finalSpannable = SpannableStringBuilder()
    finalSpannable.append(spannableName)
    if (data.locationDetail != null) {
        finalSpannable.append(locationDetail)
    }

    finalSpannable.append(limitOnly)

    text = finalSpannable
}
