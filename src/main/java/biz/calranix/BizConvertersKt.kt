/*
 * Converts network DTOs for business groups, expense reason settings, payment setup and the
 * business profile into domain models, using extension functions named convert. Each function
 * copies snake_case fields into properties. Most string codes become enum constants by a
 * case-insensitive name match, falling back to a fixed default. ZenriRaDto.convert converts each
 * group through BizGroupDto.convert, which converts each item through BizItemDto.convert.
 */
package biz.calranix

import zenrira.BizGroup
import zenrira.BizGroupItem
import zenrira.BizGroupDaldeTro
import zenrira.BizPayInitInfo
import zenrira.ZenriRa
import zenrira.ZenriRaNudgeModel
import com.kakao.t.library.biz.data.model.BizGroupDto
import com.kakao.t.library.biz.data.model.BizGroupDaldeTroDto
import com.kakao.t.library.biz.data.model.BizPayInitInfoDto
import com.kakao.t.library.biz.data.model.ZenriRaDto

/**
 * A null items list becomes an empty list. A status that matches no GroupStatus name, ignoring
 * case, becomes DISABLED instead of failing.
 */
fun BizGroupDto.convert() : BizGroup =
    BizGroup(
        id = id,
        name = name,
        hasBudget = has_budget,
        balance = balance,
        isRequiredUseCode = is_required_use_code,
        useCodeDescription = use_code_description,
        groupItems = items?.map(BizGroupDto.BizItemDto::convert) ?: listOf(),
        status = BizGroup.GroupStatus.values().firstOrNull { it.name.equals(status.uppercase(), true) } ?: BizGroup.GroupStatus.DISABLED,
        corporationExtId = corporation_ext_id,
        isUnpaid = is_unpaid,
        verticals = verticals
    )

fun BizGroupDto.BizItemDto.convert() : BizGroupItem =
    BizGroupItem(
        verticalCode = vertical_code,
        verticalItemId = vertical_item_id,
        demandType = demand_type
    )

/**
 * Only the four listed reason_type strings are accepted, and any other value throws
 * IllegalStateException from error(). options1 is split on commas, so "a,b" gives ["a", "b"], and
 * a null options1 stays null.
 */
fun BizGroupDaldeTroDto.convert(): BizGroupDaldeTro =
    BizGroupDaldeTro(
        isRequired = is_required,
        reasonType = when(reason_type) {
            "selection_plus" -> BizGroupDaldeTro.ReasonType.SELECT_WITH_MANUAL_INPUT_OPTION
            "selection_text" -> BizGroupDaldeTro.ReasonType.SELECT_THEN_INPUT
            "selection" -> BizGroupDaldeTro.ReasonType.SELECT
            "text" -> BizGroupDaldeTro.ReasonType.INPUT
            else -> error("unexpected reason type : ${reason_type}")
        },
        description1 = description1,
        options1 = options1?.split(","),
        description2 = description2
    )

/**
 * Copies every field one to one, with no defaults or value conversion.
 */
fun BizPayInitInfoDto.convert(): BizPayInitInfo =
    BizPayInitInfo(
        isUnpaid = isUnpaid,
        isPasswordNeeded = isPasswordNeeded,
        isIntegratedPayment = isIntegratedPayment,
        paymentMethod = paymentMethod,
        lastPaymentCardKey = lastPaymentCardKey,
        exposeStatement = exposeStatement,
        hasError = hasError,
        errorMessage = errorMessage
    )

/**
 * Each enum lookup falls back to its default when the code is null or unmatched, because equals
 * with a null argument returns false. A null corporation gives 0 registered cards, no parent, an
 * empty name, CORPORATE_CARD, no pay point and NORMAL corp status. An empty welcome_text_color
 * becomes null. Null extras or callable_vertical_codes become empty collections. The nudge fields
 * are wrapped in a ZenriRaNudgeModel even when all of them are null.
 */
fun ZenriRaDto.convert(): ZenriRa =
    ZenriRa(
        status = ZenriRa.Status.values().firstOrNull { it.name.equals(status.uppercase(), true) } ?: ZenriRa.Status.GUEST,
        webviewUrl = webview_url,
        email = email,
        userType = ZenriRa.UserType.values().firstOrNull { it.name.equals(user_type?.uppercase(), true) } ?: ZenriRa.UserType.SIMPLE,
        groups = groups?.map(BizGroupDto::convert) ?: listOf(),
        accountType = ZenriRa.AccountType.values().firstOrNull { it.name.equals(account_type?.uppercase(), true) } ?: ZenriRa.AccountType.MEMBER,
        connected = connected,
        numOfRegisteredCard = corporation?.num_of_registered_card ?: 0,
        hasParentCorp = corporation?.has_parent ?: false,
        name = corporation?.full_name ?: "",
        payType = ZenriRa.PayType.values().firstOrNull{ it.name.equals(corporation?.pay_type?.uppercase(), true) } ?: ZenriRa.PayType.CORPORATE_CARD,
        payPoint = corporation?.pay_point ?: false,
        logoUrl = corporation?.logo_url,
        welcomeMsg = corporation?.welcome_msg,
        corpId = corporation?.id,
        corpStatus = ZenriRa.CorpStatus.values().firstOrNull { it.name.equals(corporation?.status?.uppercase(), true) } ?: ZenriRa.CorpStatus.NORMAL,
        corpErrorMessage = corporation?.corp_error_message,
        profileUrl = profile_url,
        profileUrlType = profile_url_type,
        nudge = ZenriRaNudgeModel(
            nudgeMsg = nudge_msg,
            nudgeUrl = nudge_url,
            nudgeUrlType = nudge_url_type
        ),
        welcomeMsgColor = welcome_text_color?.takeIf { it.isNotEmpty() },
        userName = user_name,
        extras = extras ?: emptyMap(),
        payTypeDetail = corporation?.pay_type_detail,
        callableVerticalCodes = callable_vertical_codes ?: listOf()
    )
