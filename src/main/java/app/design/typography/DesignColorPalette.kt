/*
 * Defines the app's colour tokens as top-level Compose Color constants, light ones first and dark
 * counterparts after. The DesignColorPalette object mirrors them so callers can write either the
 * bare name or DesignColorPalette.NAME. Each hex value reads as 0xAARRGGBB: the leading byte is
 * alpha and the rest is the colour. Some values are built from earlier ones, so their position in
 * the file matters.
 */
package app.design.typography

// 设计色板
// @formatter:off
// 中性色
val neutral1 = androidx.compose.ui.graphics.Color(0xFF262D39)
/**
 * neutral2 to neutral6 keep neutral1's RGB 262D39 and lower only the alpha byte: B8, 85, 52, 29,
 * 14 in turn. B8 is 184 of 255, about 72% opacity, so these are tints of one ink over whatever
 * lies beneath.
 */
val neutral2 = androidx.compose.ui.graphics.Color(0xB8262D39)
val neutral3 = androidx.compose.ui.graphics.Color(0x85262D39)
val neutral4 = androidx.compose.ui.graphics.Color(0x52262D39)
val neutral5 = androidx.compose.ui.graphics.Color(0x29262D39)
val neutral6 = androidx.compose.ui.graphics.Color(0x14262D39)
val gray_n5  = androidx.compose.ui.graphics.Color(0xFFDCDDDF)
val gray_n6  = androidx.compose.ui.graphics.Color(0xFFEEEEEF)

// 主色
val primary1 = androidx.compose.ui.graphics.Color(0xFF066AEB)
val primary2 = androidx.compose.ui.graphics.Color(0xFFFFFFFF)
val primary3 = androidx.compose.ui.graphics.Color(0xFF014B98)
val primary4 = androidx.compose.ui.graphics.Color(0xFFFAE100)
val primary5 = androidx.compose.ui.graphics.Color(0xFFDD383B)
val primary6 = androidx.compose.ui.graphics.Color(0xFFEFF5FF)
val primary6_1 = androidx.compose.ui.graphics.Color(0x143581FF)
val primary7 = androidx.compose.ui.graphics.Color(0xFF24CA09)
val primary8 = androidx.compose.ui.graphics.Color(0xFFFF7A00)
/**
 * The pressed shades are fixed constants, not computed from primary1 or primary3, so changing a
 * base colour leaves its pressed shade as it was.
 */
val primary1_pressed = androidx.compose.ui.graphics.Color(0xFF2C6EDB)
val primary3_pressed = androidx.compose.ui.graphics.Color(0xFF004388)

// 其他
val primary_variant = androidx.compose.ui.graphics.Color(0xFFDFEBFF)
/**
 * primary1_2 holds the same value as primary_variant, but each is its own val, so editing one does
 * not change the other.
 */
val primary1_2 = androidx.compose.ui.graphics.Color(0xFFDFEBFF)
val primary1_3 = androidx.compose.ui.graphics.Color(0xFFD2E3FF)
val primary5_1 = androidx.compose.ui.graphics.Color(0xFFFEEEEE)
val primary5_2 = androidx.compose.ui.graphics.Color(0xFFFFC9C9)
val bg = androidx.compose.ui.graphics.Color(0xFFF5F6F7)
val bg2 = androidx.compose.ui.graphics.Color(0xFFF8F8F8)
val bg4 = androidx.compose.ui.graphics.Color(0xFF333333)
val bg_grey2 = androidx.compose.ui.graphics.Color(0xFFF7F7F7)
val bluegray950 = androidx.compose.ui.graphics.Color(0xFF333741)
val bluegray400 = androidx.compose.ui.graphics.Color(0xFFACB3BD)
val bluegray200 = androidx.compose.ui.graphics.Color(0xFFDCE1EB)
val bluegray100 = androidx.compose.ui.graphics.Color(0xFFF3F5F8)
val bluegray150 = androidx.compose.ui.graphics.Color(0xFFEAEDF2)
val message = androidx.compose.ui.graphics.Color(0xE0262D39)

// 状态
val alert_red = androidx.compose.ui.graphics.Color(0xB8F52830)
val toast = androidx.compose.ui.graphics.Color(0xF7636870)
val ripple_material = androidx.compose.ui.graphics.Color(0x1F000000)

val page_dim_bg = androidx.compose.ui.graphics.Color(0x80000000)
val btn_dim_bg = androidx.compose.ui.graphics.Color(0xFFDCDDDF)
val bubble = androidx.compose.ui.graphics.Color(0xFFD2E3FF)
/**
 * shimmer_default reads neutral6 while the top-level values are being initialized, in declaration
 * order, so it must stay below neutral6.
 */
val shimmer_default = neutral6

/**
 * t_flight and t_service are given as decimal Longs rather than hex, but they go through the same
 * Color(Long) overload and are read as ARGB bits.
 */
val t_flight = androidx.compose.ui.graphics.Color(4285244135L)
val t_service = androidx.compose.ui.graphics.Color(4280100432L)

// Dark theme
val neutral1_dark = androidx.compose.ui.graphics.Color(0xFFFFFFFF)
val neutral2_dark = androidx.compose.ui.graphics.Color(0xA8FFFFFF)
val neutral3_dark = androidx.compose.ui.graphics.Color(0x66FFFFFF)
val neutral4_dark = androidx.compose.ui.graphics.Color(0x47FFFFFF)
val neutral5_dark = androidx.compose.ui.graphics.Color(0x29FFFFFF)
val neutral6_dark = androidx.compose.ui.graphics.Color(0x0FFFFFFF)
val gray_n5_dark = androidx.compose.ui.graphics.Color(0xFF404042)
val gray_n6_dark = androidx.compose.ui.graphics.Color(0xFF2E2E30)

val primary2_dark = androidx.compose.ui.graphics.Color(0xFF1C1C1E)
val primary3_dark = androidx.compose.ui.graphics.Color(0xFF6BA2E7)
val primary6_dark = androidx.compose.ui.graphics.Color(0x293581FF)
/**
 * The dark primary tints share RGB 3581FF with primary6_1 and differ only in alpha: 0x29, 0x3D and
 * 0x4D. primary1_2_dark and primary_variant_dark are equal.
 */
val primary1_2_dark = androidx.compose.ui.graphics.Color(0x3D3581FF)
val priamry1_3_dark = androidx.compose.ui.graphics.Color(0x4D3581FF)
val primary_variant_dark = androidx.compose.ui.graphics.Color(0x3D3581FF)

val bg_dark = androidx.compose.ui.graphics.Color(0xFF0F0F0F)
val bg2_dark = androidx.compose.ui.graphics.Color(0xFF2A2A2B)

val gray100 = androidx.compose.ui.graphics.Color(0xFFF4F4F4)
val ripple_material_dark = androidx.compose.ui.graphics.Color(0x33FFFFFF)
val red = androidx.compose.ui.graphics.Color(0xFFF52830)
// Text on the electro screens' primary1 buttons
val electro_theme_text_color = primary2

/**
 * The palette above as one object, for callers that write DesignColorPalette.NAME.
 */
object DesignColorPalette {
    /**
     * Each field copies its top-level value when DesignColorPalette is first accessed, so bg and
     * DesignColorPalette.bg give the same Color.
     */
    val bg = app.design.typography.bg
    val bg2 = app.design.typography.bg2
    val bg2_dark = app.design.typography.bg2_dark
    val bg_dark = app.design.typography.bg_dark
    val gray_n5 = app.design.typography.gray_n5
    val gray_n6 = app.design.typography.gray_n6
    val message = app.design.typography.message
    val neutral1 = app.design.typography.neutral1
    val neutral1_dark = app.design.typography.neutral1_dark
    val neutral2 = app.design.typography.neutral2
    val neutral2_dark = app.design.typography.neutral2_dark
    val neutral3 = app.design.typography.neutral3
    val neutral3_dark = app.design.typography.neutral3_dark
    val neutral4 = app.design.typography.neutral4
    val neutral4_dark = app.design.typography.neutral4_dark
    val neutral5 = app.design.typography.neutral5
    val neutral5_dark = app.design.typography.neutral5_dark
    val neutral6 = app.design.typography.neutral6
    val neutral6_dark = app.design.typography.neutral6_dark
    val page_dim_bg = app.design.typography.page_dim_bg
    val primary1 = app.design.typography.primary1
    val primary1_2 = app.design.typography.primary1_2
    val primary1_2_dark = app.design.typography.primary1_2_dark
    val primary1_3 = app.design.typography.primary1_3
    val primary2 = app.design.typography.primary2
    val primary2_dark = app.design.typography.primary2_dark
    val primary3 = app.design.typography.primary3
    val primary3_dark = app.design.typography.primary3_dark
    val primary4 = app.design.typography.primary4
    val primary5 = app.design.typography.primary5
    val primary5_1 = app.design.typography.primary5_1
    val primary5_2 = app.design.typography.primary5_2
    val primary6 = app.design.typography.primary6
    val primary6_1 = app.design.typography.primary6_1
    val primary6_dark = app.design.typography.primary6_dark
    val primary7 = app.design.typography.primary7
    val primary8 = app.design.typography.primary8
    val t_flight = app.design.typography.t_flight
    val t_service = app.design.typography.t_service
    /**
     * camelCase aliases repeat the underscore fields above, so both spellings compile.
     */
    val neutral1Dark = app.design.typography.neutral1_dark
    val neutral5Dark = app.design.typography.neutral5_dark
    val primary2Dark = app.design.typography.primary2_dark
    val primary3Dark = app.design.typography.primary3_dark
    val primary6Dark = app.design.typography.primary6_dark
    /**
     * On the JVM both t_flight and T_flight would produce a getter named getT_flight. This rename
     * avoids the clash, and Kotlin callers still write T_flight.
     */
    @get:JvmName("getT_flightAlias")
    val T_flight = app.design.typography.t_flight
    /**
     * These aliases give other names to existing tokens; for example, green is primary7 and
     * whitebg is primary2.
     */
    val primary1Border = app.design.typography.primary1
    val primary1Alt = app.design.typography.primary1_2
    val primary5Alt = app.design.typography.primary5_1
    val messageInfo = app.design.typography.message
    val green = app.design.typography.primary7
    val whitebg = app.design.typography.primary2
    val white = androidx.compose.ui.graphics.Color(0xFFFFFFFF)
    /** Fading-edge ends: dim2 is the opaque white it fades from, dim the clear white it fades to. */
    val dim2 = androidx.compose.ui.graphics.Color(0xFFFFFFFF)
    val dim = androidx.compose.ui.graphics.Color(0x00FFFFFF)
}
