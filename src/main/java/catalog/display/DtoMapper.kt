/*
 * Converts catalog data objects to display models and back. Section lists map each section's
 * categories first and pass them into toSectionCategory. Enum fields are matched by value or name,
 * and a string with no match becomes a fallback or null. The reverse mappers rebuild the data
 * objects from the display models.
 */
package catalog.display

import com.kakao.t.library.catalog.data.model.DisplayCategoryDto
import com.kakao.t.library.catalog.data.model.SectionCategoryDto
import com.kakao.t.library.catalog.data.model.TabCategoryDTO
import com.kakao.t.library.catalog.data.model.TabInfoDto
import com.kakao.t.library.catalog.data.model.VerticalPopupDto
import category.Category2 as Category
import category.CategorySection
import category.Popup
import category.TabInfo

/**
 * Each section's categories are mapped before the section, because toSectionCategory takes the
 * finished category list as an argument.
 */
internal fun List<SectionCategoryDto>.toSectionCategoryList(): List<CategorySection> =
    map { section ->
        section.toSectionCategory(
            categories = section.categories.map { it.toDisplayCategory() }
        )
    }


private fun DisplayCategoryDto.BadgeInfoDto.toBadgeInfo(): Category.BadgeInfo = Category.BadgeInfo(
    message = message,
    type = type
)

/**
 * The arguments are positional, so their order must match the order of the LandingTypeInfo
 * constructor parameters.
 */
private fun DisplayCategoryDto.LandingTypeInfoDto.toLandingTypeInfo() = Category.LandingTypeInfo(
    title,
    url,
    no_title,
    web_url,
    fallback_and_url
)


/**
 * An unmatched landing_type becomes UNKNOWN and an unmatched profile_type becomes null. A null
 * tabs value becomes an empty list. Any non-null advertisement_type sets isAdvertisement to true.
 */
internal fun DisplayCategoryDto.toDisplayCategory(): Category =
    Category(
        landingType = Category.LandingType.entries.find { it.value == landing_type } ?: Category.LandingType.UNKNOWN,
        landingTypeInfo = landing_type_info?.let { it.toLandingTypeInfo() },
        displayCategoryName = display_category_name,
        image = image,
        animationImage = animation_image,
        agreed = agreed,
        code = code,
        id = id,
        profileType = Category.ProfileType.entries.find { it.name == profile_type },
        badge = badge,
        maxOrderCount = max_order_count,
        tabs = tabs ?: emptyList(),
        badgeString = badge_string,
        badgeInfo = badge_info?.let { it.toBadgeInfo() },
        name = name,
        isAdvertisement = advertisement_type != null,
        analyticsName = analytics_name,
    )

internal fun SectionCategoryDto.toSectionCategory(categories: List<Category>): CategorySection =
    CategorySection(
        id = id,
        code = code,
        title = title,
        subtitle = subtitle,
        landingUrl = landing_url,
        categories = categories,
    )

internal fun TabInfoDto.toTabInfo(): TabInfo =
    TabInfo(
        id = id,
        code = code,
        name = name,
        showNew = showNew,
        bizboardKey = bizboardKey,
        revision = revision,
        tooltipMessage = tooltipMessage,
        tooltipImage = tooltipImage
    )

/**
 * When analytics_id is null, vertical_popup_id is used as the analytics id.
 */
internal fun VerticalPopupDto.toVerticalPopup(): Popup =
    Popup(
        categoryId = category_id,
        verticalPopupId = vertical_popup_id,
        popupImageUrl = popup_image_url,
        popupLandingUrl = popup_landing_url,
        kakaolinkText = kakaolink_text,
        kakaolinkUrl = kakaolink_url,
        analyticsId = analytics_id ?: vertical_popup_id,
        popupExposeType = popup_expose_type
    )

/**
 * Reverses toDisplayCategory, but not exactly. An isAdvertisement of true always writes "normal",
 * so an original advertisement_type such as "banner" comes back as "normal". A tabs value that was
 * null comes back as an empty list.
 */
internal fun Category.toDisplayCategoryDto(): DisplayCategoryDto = DisplayCategoryDto(
    landing_type = landingType.value,
    landing_type_info = landingTypeInfo?.let { DisplayCategoryDto.LandingTypeInfoDto(it.title, it.url, it.noTitle, it.webUrl, it.fallbackAndUrl) },
    display_category_name = displayCategoryName,
    image = image,
    animation_image = animationImage,
    agreed = agreed,
    code = code,
    id = id,
    profile_type = profileType?.name,
    badge = badge,
    max_order_count = maxOrderCount,
    tabs = tabs,
    badge_string = badgeString,
    badge_info = badgeInfo?.let { DisplayCategoryDto.BadgeInfoDto(it.message, it.type) },
    name = name,
    advertisement_type = if (isAdvertisement) "normal" else null,
    analytics_name = analyticsName,
)

/**
 * Each category is converted back through toDisplayCategoryDto, so the same round-trip rules apply
 * to the nested list.
 */
internal fun CategorySection.toSectionCategoryDto(): SectionCategoryDto = SectionCategoryDto(
    id = id,
    code = code,
    categories = categories.map { it.toDisplayCategoryDto() },
    title = title,
    subtitle = subtitle,
    landing_url = landingUrl,
)

internal fun TabInfo.toTabInfoDto(): TabInfoDto = TabInfoDto(
    id = id,
    code = code,
    name = name,
    showNew = showNew,
    bizboardKey = bizboardKey,
    revision = revision,
    tooltipMessage = tooltipMessage,
    tooltipImage = tooltipImage,
)

/**
 * Builds the same TabInfo as toTabInfo, but from the snake_case fields of TabCategoryDTO.
 */
internal fun TabCategoryDTO.toTabInfoFromTabCategory(): TabInfo =
    TabInfo(
        id = id,
        code = code,
        name = name,
        showNew = show_new,
        bizboardKey = bizboard_key,
        revision = revision,
        tooltipMessage = tooltip_message,
        tooltipImage = tooltip_image,
    )
