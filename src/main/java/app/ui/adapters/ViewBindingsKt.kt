/*
 * Data-binding adapters that turn layout attributes into view state: visibility, selection, styled
 * or dated text, dividers, remote images and debounced clicks. Most text adapters return early on
 * a null value, so the view keeps whatever text it showed before. Styling goes through helpers
 * such as applyHighlight and applySeparator, which take a context and return a styled result. The
 * Date extensions compare a date against the current time and pick a short or a full pattern:
 * dates in another year get the year, and dates in the same year can get a today or tomorrow
 * label.
 */
@file:JvmName("ViewBindingsKt")

package app.ui.adapters

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.coupon.PaymentMethod
import app.coupon.getDefaultImageResId
import app.navigation2.ColorResources
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.review.applyBlueGray500
import app.review.applyBold
import app.review.applyCool
import app.review.applyHighlight
import app.review.applyHighlightBold
import app.review.applyPrimary4
import app.review.applyPrimary5
import app.review.applySeparator
import app.review.toKoreanWonString
import app.review.toTPointString
import app.ui.decoration.DividerDecoration
import app.util2.DateUtils
import app.util2.DeviceUtils
import com.squareup.picasso.Picasso
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@BindingAdapter("imageRes")
fun ImageView.imageRes(res: Int) {
    // Zero or negative ids are skipped, so the previous image stays rather than being cleared.
    if (res > 0) setImageResource(res)
}

@BindingAdapter("isCoolButtonEnable")
fun TextView.isCoolButtonEnabled(isEnable: Boolean) {
    // Background, text colour and clickability switch together, so a disabled button looks greyed
    // out and also ignores taps.
    val backgroundRes = if (isEnable) DrawableIds.navi_bg_round_cool_r4 else DrawableIds.navi_bg_round_gray_n5_r4
    background = ContextCompat.getDrawable(context, backgroundRes)
    val colorRes = if (isEnable) ColorResources.white else ColorResources.neutral5
    setTextColor(ContextCompat.getColor(context, colorRes))
    isClickable = isEnable
}

@BindingAdapter("visible")
fun View.visible(visible: Boolean?) {
    // Only an explicit true shows the view; both null and false give GONE, which also frees its
    // layout space.
    visibility = if (visible == true) View.VISIBLE else View.GONE
}

@BindingAdapter("isValidPhoneNumber")
fun TextView.isValidPhoneNumber(text: String?) {
    // Dashes are stripped before the digit check, so "010-1234-5678" becomes "01012345678" and the
    // view is shown. An empty string also matches, because the pattern allows zero digits. A null
    // value or any letter hides the view.
    visible(text?.replace("-", "")?.matches(Regex("^[0-9]*$")) ?: false)
}

// Ignores further clicks until 500 ms have passed since the last handled one.
@BindingAdapter("onClickDebounce")
fun View.onClickDebounce(onClickListener: View.OnClickListener) {
    // A non-null job is the gate: a click is handled only while it is null. The job clears it only
    // after the listener has run and the delay has finished.
    var debounceJob: Job? = null
    // The scope is looked up once at bind time and again on each click if it was missing. If
    // neither lookup finds a lifecycle owner, launch never runs and the click is dropped without
    // calling the listener.
    val outerScope = this.findViewTreeLifecycleOwner()?.lifecycle?.coroutineScope
    setOnClickListener { view ->
        val localScope = outerScope ?: view.findViewTreeLifecycleOwner()?.lifecycle?.coroutineScope
        if (debounceJob == null) {
            debounceJob = localScope?.launch {
                onClickListener.onClick(view)
                delay(500L)
                debounceJob = null
            }
        }
    }
}

@BindingAdapter("isSelect")
fun View.isSelect(select: Boolean?) {
    isSelected = select ?: false
}

@BindingAdapter("highlight")
fun TextView.setHighlightText(targetText: String?) {
    targetText ?: return
    text = targetText.applyHighlight(context)
}

@BindingAdapter("highlightBold")
fun TextView.setHighlightBoldText(targetText: String?) {
    targetText ?: return
    text = targetText.applyHighlightBold(context)
}

@BindingAdapter("bold")
fun TextView.setBoldText(targetText: String?) {
    targetText ?: return
    text = targetText.applyBold(context)
}

@BindingAdapter("coolText")
fun TextView.setCoolText(targetText: String?) {
    targetText ?: return
    text = targetText.applyCool(context)
}

@BindingAdapter("primary4Text")
fun TextView.setPrimary4Text(targetText: String?) {
    targetText ?: return
    text = targetText.applyPrimary4(context)
}

@BindingAdapter("primary5Text")
fun TextView.setPrimary5Text(targetText: String?) {
    targetText ?: return
    text = targetText.applyPrimary5(context)
}

@BindingAdapter("setBold")
fun TextView.isBold(isBold: Boolean) {
    // Passing a null typeface keeps the current font family and changes only its style.
    if (isBold) setTypeface(null, Typeface.BOLD) else if (!isBold) setTypeface(null, Typeface.NORMAL)
}

@BindingAdapter("isSelected")
fun ImageView.isSelected(isSelected: Boolean) {
    setSelected(isSelected)
}

@BindingAdapter("date")
fun TextView.setDate(startAt: Date?) {
    startAt ?: return
    // For example, a Monday date at 14:05 gives "2024.03.04(Mon) 14:05"; the day name depends on
    // the default locale of DateUtils.
    text = DateUtils.format(startAt, "yyyy.MM.dd(E) HH:mm")
}

@BindingAdapter("dateCommonFormat")
fun TextView.setDateCommonFormat(date: Date?) {
    date ?: return
    text = date.toDateCommonFormat(context)
}

@BindingAdapter("underLine")
fun TextView.setUnderLineText(targetText: String?) {
    targetText ?: return
    // The underline flag is OR-ed into the existing paint flags, so other flags survive. It is
    // never removed when the view is rebound.
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    text = targetText
}

@BindingAdapter("textColor")
fun TextView.setTextColorBind(color: Int) {
    // The value must be a colour resource id, not an ARGB colour, because it is resolved through
    // ContextCompat.
    setTextColor(ContextCompat.getColor(context, color))
}

@BindingAdapter("day")
fun TextView.setDay(startAt: Date?) {
    startAt ?: return
    text = DateUtils.format(startAt, "yyyy.MM.dd")
}

@BindingAdapter("setKoreaWon")
fun TextView.setKoreaWon(fare: Int?) {
    if (fare != null) {
        // On a null fare the previous text is left unchanged.
        text = fare.toKoreanWonString(context)
    }
}

@BindingAdapter("dividerHeight", "dividerPadding", "dividerColor")
fun RecyclerView.setDivider(dividerHeight: Float?, dividerPadding: Float?, dividerColor: Int?) {
    // Missing sizes become 0 px, and a missing colour becomes 0. Each call adds a new decoration,
    // so rebinding the same RecyclerView stacks dividers.
    val height = dividerHeight?.let { DeviceUtils.dpToPx(context, it) } ?: 0
    val padding = dividerPadding?.let { DeviceUtils.dpToPx(context, it) } ?: 0
    addItemDecoration(DividerDecoration(height, padding, dividerColor ?: 0))
}

@BindingAdapter("carInfo")
fun TextView.setCarInfo(carNumber: String?, carModel: String?) {
    carNumber ?: return
    carModel?.let {
        // applySeparator can return null; the plain car number is then used as the fallback.
        val divider = "$carNumber **|** $carModel".applySeparator(context)
        text = divider ?: carNumber
    } ?: run { text = carNumber }
}

@BindingAdapter("chargerInfo")
fun TextView.setChargerInfo(chargerName: String?, chargerSpeed: String?) {
    chargerName ?: return
    chargerSpeed?.let {
        val divider = "$chargerName **|** $chargerSpeed".applySeparator(context)
        text = divider ?: chargerName
    } ?: run { text = chargerName }
}

@BindingAdapter("carInfoComplete")
fun TextView.setCarInfoWhenCompleted(completedCarNumber: String?, completedCarModel: String?) {
    completedCarNumber ?: return
    // With no model, only the car number is shown. Otherwise the separated number part and the
    // blue-gray bold model are built as separate spans and appended in order into one builder.
    val divider: CharSequence = completedCarModel?.let {
        val spannable = mutableListOf<SpannableString>()
        spannable.add(
            SpannableString(
                "$completedCarNumber  **|**  ".applySeparator(context) ?: completedCarNumber
            )
        )
        spannable.add(SpannableString("**$completedCarModel**".applyBlueGray500(context)))
        spannable.fold(SpannableStringBuilder()) { acc, span -> acc.append(span) }
    } ?: completedCarNumber
    text = divider
}

@BindingAdapter("divider")
fun TextView.setDivider(leftString: String?, rightString: String?) {
    leftString ?: return
    if(rightString != null) {
        // For example, "A" and "B" become "A **|** B" before styling; this builder appears to
        // format the two markers around the bar.
        text = "$leftString **|** $rightString".applySeparator(context) ?: leftString
    } else {
        text = leftString
    }
}

@BindingAdapter("imageUrl","defaultImageRes", requireAll = false)
fun ImageView.setImageFromUrl(imageUrl: String?, defaultImageRes: Int?) {
    // A null URL leaves the current drawable in place. A default id of 0 is treated as absent, so
    // no placeholder or error image is set.
    if (imageUrl == null) return
    val request = Picasso.get().load(imageUrl)
    defaultImageRes?.takeIf { it != 0 }?.let { request.placeholder(it).error(it) }
    request.into(this)
}

fun Date.toDateCommonFormat(context: Context): String {
    val startTime = DateUtils.toCalendar(this)
    val today = DateUtils.toCalendar(Date(System.currentTimeMillis()))

    // Dates in a different year get the two-digit year. Otherwise the DAY_OF_YEAR difference picks
    // the label: for example, today day 100 and date day 101 gives 1, which selects the tomorrow
    // keyword.
    return if (startTime.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
        DateUtils.format(this, "yy.MM.dd(E) HH:mm")
    } else {
        val diffDay = startTime.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR)
        val keywordToday = context.getString(NaviVerticalStringIds.navi_vertical_today)
        val keywordTomorrow = context.getString(NaviVerticalStringIds.navi_vertical_tomorrow)
        when (diffDay) {
            // The localized keyword is placed inside the pattern string, and DateUtils renders the
            // pattern with the time.
            0 -> DateUtils.format(this, "$keywordToday HH:mm")
            1 -> DateUtils.format(this, "$keywordTomorrow HH:mm")
            else -> DateUtils.format(this, "MM.dd(E) HH:mm")
        }
    }
}

fun Date.toOnlyDate(): String {
    val startTime = DateUtils.toCalendar(this)
    val today = DateUtils.toCalendar(Date(System.currentTimeMillis()))

    return if (startTime.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
        DateUtils.format(this, "yy.MM.dd(E)")
    } else {
        DateUtils.format(this, "MM.dd(E)")
    }
}

fun Date.toDateCommonFormatOnlyDate(context: Context): String {
    val startTime = DateUtils.toCalendar(this)
    val today = DateUtils.toCalendar(Date(System.currentTimeMillis()))

    // Same year checks as toDateCommonFormat, but today and tomorrow return only the keyword, with
    // no time.
    return if (startTime.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
        DateUtils.format(this, "yy.MM.dd(E)")
    } else {
        val diffDay = startTime.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR)
        val keywordToday = context.getString(NaviVerticalStringIds.navi_vertical_today)
        val keywordTomorrow = context.getString(NaviVerticalStringIds.navi_vertical_tomorrow)
        when (diffDay) {
            0 -> keywordToday
            1 -> keywordTomorrow
            else -> DateUtils.format(this, "MM.dd(E)")
        }
    }
}

fun Date.toDateCommonFormatOnlyTime(): String {
    val startTime = DateUtils.toCalendar(this)
    val today = DateUtils.toCalendar(Date(System.currentTimeMillis()))

    // Within the current year, every day difference produces only "HH:mm"; dates from another year
    // keep the full date.
    return if (startTime.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
        DateUtils.format(this, "yy.MM.dd(E) HH:mm")
    } else {
        val diffDay = startTime.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR)
        when (diffDay) {
            0 -> DateUtils.format(this, "HH:mm")
            1 -> DateUtils.format(this, "HH:mm")
            else -> DateUtils.format(this, "HH:mm")
        }
    }
}

fun Date.toDateElectroReviewFormat(context: Context): String {
    // Each unit is derived separately from the same millisecond gap. For example, 5,400,000 ms
    // gives days 0 and hours 1, so the hours string with 1 is chosen. Only when a full day has
    // passed is the absolute date shown.
    val diff = System.currentTimeMillis() - this.time
    val seconds = diff / 1000
    val minutes = diff / (60 * 1000)
    val hours = diff / (60 * 60 * 1000)
    val days = diff / (24 * 60 * 60 * 1000)

    return when {
        days > 0 -> DateUtils.format(this, "yyyy.MM.dd. HH:mm")
        hours > 0 -> context.getString(NaviVerticalStringIds.navi_vertical_diff_hours, hours)
        minutes > 0 -> context.getString(NaviVerticalStringIds.navi_vertical_diff_minutes, minutes)
        else -> context.getString(NaviVerticalStringIds.navi_vertical_diff_seconds, seconds)
    }
}

@BindingAdapter("setTotalTpoint")
fun TextView.setTotalTpoint(tPoint: Int?) {
    if (tPoint != null) {
        text = tPoint.toTPointString(context)
    }
}

@BindingAdapter("setTotalTpoint")
fun TextView.setTotalTpoint(tPoint: Long?) {
    if (tPoint != null) {
        // Delegates to the Int overload. toInt keeps only the low 32 bits, so values outside the
        // Int range change.
        setTotalTpoint(tPoint.toInt())
    }
}

@BindingAdapter("imageCard")
fun ImageView.setImageForPaymentMethod(method: PaymentMethod?) {
    if (method != null) {
        // Card methods load their small image URL. Every other payment method loads a bundled
        // drawable id through Picasso. A null method leaves the view untouched.
        when (method) {
            is PaymentMethod.CardMethod -> {
                val imageUrl = method.smallImage
                Picasso.get().load(imageUrl).into(this)
            }
            else -> {
                val imageResId = method.getDefaultImageResId()
                Picasso.get().load(imageResId).into(this)
            }
        }
    }
}
