/*
 * Builds the route line colour themes for the map: a public entry point picks one theme from
 * whether traffic is shown, a sync setting and the stored drive theme, then calls a private
 * builder. Each builder fills two RouteTrafficStyle objects, one for line fill and one for stroke,
 * with a colour per traffic state, plus one RouteLineStyle for the selected route, and wraps them
 * in a new RouteTheme. Colours come either from fixed hex literals, with the stroke darkened from
 * them, or from ColorRes resources resolved through the held Context. Nothing is cached, so every
 * call builds fresh style objects.
 */
package app.map.marker6

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.design.ColorRes
import app.koin.KoinServiceLocator
import app.lab.DriveTheme
import app.navi.preset.RouteTheme
import app.navi.settings2.NaviSettingRepository
import app.navi.route.NaviSettings
import route.style.RouteLineStyle
import route.style.RouteTrafficStyle

/**
 * Holds only the Context used for resource lookups and the settings repository; it keeps no theme
 * state between calls.
 */
class RouteThemeProvider(private val context: Context) {
    /**
     * Resolved from Koin when the provider is constructed, so NaviSettingRepository must already
     * be registered or construction fails.
     */
    val naviSettingRepository: NaviSettingRepository =
        KoinServiceLocator.get(NaviSettingRepository::class.java)

    /**
     * Traffic display wins over every other setting. With traffic off, the drive theme is honoured
     * only when the sync setting is true; otherwise, and for any DriveTheme not listed below, the
     * blue theme is returned. The sync flag and driveTheme are read on each call, so callers must
     * call again after either changes to get a matching theme.
     */
    fun getKNMapRouteTheme(isTrafficOn: Boolean): RouteTheme {
        return if (isTrafficOn) {
            trafficTheme()
        } else {
            // Follow the drive theme only when the route theme is synced with it
            if (NaviSettings.syncDriveAndRouteTheme.value) {
                // Mapping example: sync on and driveTheme Color_Green gives greenTheme(); sync on
                // and an unlisted value falls through to the else branch and gives blueTheme().
                when(naviSettingRepository.driveTheme) {
                    DriveTheme.Color_Red -> redTheme()
                    DriveTheme.Color_Orange -> orangeTheme()
                    DriveTheme.Friends_LovelyApeach -> friendsLovelyApeachTheme()
                    DriveTheme.Color_Yellow -> yellowTheme()
                    DriveTheme.Color_Green -> greenTheme()
                    DriveTheme.Color_Purple -> purpleTheme()
                    DriveTheme.Color_Black -> blackTheme()
                    else -> blueTheme()
                }
            } else {
                // Same result as the unmatched branch above, so blue is the default in both paths.
                blueTheme()
            }
        }
    }

    /**
     * Fill and stroke use one colour each for all six traffic states, so congestion is not shown
     * in the line colour. The selected-route style and the two leading RouteTheme numbers are
     * shared with every other builder.
     */
    private fun friendsLovelyApeachTheme(): RouteTheme {
        // Literals are in #AARRGGBB form with full alpha; Color.parseColor throws
        // IllegalArgumentException if an edited literal is malformed.
        val baseColor = Color.parseColor("#ffd45f74")
        // blendARGB mixes each channel toward black by 30 percent: a channel of 200 becomes 200 ×
        // 0.7 + 0 × 0.3 = 140, and alpha 255 stays 255 because both inputs are opaque.
        val borderColor = ColorUtils.blendARGB(baseColor, Color.BLACK, 0.3f)

        // Every state gets the same value so the line looks uniform whatever traffic data the
        // route carries.
        val lineStyle = RouteTrafficStyle().apply {
            normal = baseColor
            trafficJamModerate = baseColor
            trafficJamHeavy = baseColor
            trafficJamVeryHeavy = baseColor
            unknown = baseColor
            blocked = baseColor
        }
        // Stroke mirrors the fill structure with the darkened colour, giving a border that is
        // darker than the line.
        val strokeStyle = RouteTrafficStyle().apply {
            normal = borderColor
            trafficJamModerate = borderColor
            trafficJamHeavy = borderColor
            trafficJamVeryHeavy = borderColor
            unknown = borderColor
            blocked = borderColor
        }
        // Selected-route colours come from resources, not from baseColor, so this style does not
        // change with the drive theme.
        val selectedRouteStyle =
            RouteLineStyle().apply {
                lineWidth = 6f
                strokeWidth = 0.75f
                lineColor =
                    ContextCompat.getColor(context, ColorRes.home_traffic_none_selected)
                strokeColor =
                    ContextCompat.getColor(
                        context,
                        ColorRes.home_traffic_none_selected_stoke_color
                    )
            }

        // Arguments are positional. The same 6.5f and 0.75f appear in every builder, so changing
        // them in one builder affects only that theme.
        return RouteTheme(6.5f, 0.75f, lineStyle, strokeStyle, selectedRouteStyle)
    }

    /**
     * Same shape as the other solid themes, but the border is darkened less.
     */
    private fun blackTheme(): RouteTheme {
        val baseColor = Color.parseColor("#ff0c1227")
        // Only a 10 percent blend here: a channel of 200 becomes 200 × 0.9 = 180, versus 140 with
        // the 0.3 ratio the other solid themes use.
        val borderColor = ColorUtils.blendARGB(baseColor, Color.BLACK, 0.1f)

        val lineStyle = RouteTrafficStyle().apply {
            normal = baseColor
            trafficJamModerate = baseColor
            trafficJamHeavy = baseColor
            trafficJamVeryHeavy = baseColor
            unknown = baseColor
            blocked = baseColor
        }
        // With a 0.1 ratio the border stays close to the fill colour.
        val strokeStyle = RouteTrafficStyle().apply {
            normal = borderColor
            trafficJamModerate = borderColor
            trafficJamHeavy = borderColor
            trafficJamVeryHeavy = borderColor
            unknown = borderColor
            blocked = borderColor
        }
        val selectedRouteStyle =
            RouteLineStyle().apply {
                lineWidth = 6f
                strokeWidth = 0.75f
                lineColor = ContextCompat.getColor(context, ColorRes.home_traffic_none_selected)
                strokeColor = ContextCompat.getColor(context, ColorRes.home_traffic_none_selected_stoke_color)
            }
        return RouteTheme(6.5f, 0.75f, lineStyle, strokeStyle, selectedRouteStyle)
    }

    /**
     * Solid theme selected for DriveTheme.Color_Red; differs from the other solid themes only in
     * its base literal.
     */
    private fun redTheme(): RouteTheme {
        val baseColor = Color.parseColor("#ffdf2932")
        // 30 percent toward black, as in most solid themes.
        val borderColor = ColorUtils.blendARGB(baseColor, Color.BLACK, 0.3f)

        val lineStyle = RouteTrafficStyle().apply {
            normal = baseColor
            trafficJamModerate = baseColor
            trafficJamHeavy = baseColor
            trafficJamVeryHeavy = baseColor
            unknown = baseColor
            blocked = baseColor
        }
        val strokeStyle = RouteTrafficStyle().apply {
            normal = borderColor
            trafficJamModerate = borderColor
            trafficJamHeavy = borderColor
            trafficJamVeryHeavy = borderColor
            unknown = borderColor
            blocked = borderColor
        }
        val selectedRouteStyle =
            RouteLineStyle().apply {
                lineWidth = 6f
                strokeWidth = 0.75f
                lineColor =
                    ContextCompat.getColor(context, ColorRes.home_traffic_none_selected)
                strokeColor =
                    ContextCompat.getColor(
                        context,
                        ColorRes.home_traffic_none_selected_stoke_color
                    )
            }

        return RouteTheme(6.5f, 0.75f, lineStyle, strokeStyle, selectedRouteStyle)
    }

    /**
     * Solid theme for DriveTheme.Color_Orange; only the hex literal differs from its siblings.
     */
    private fun orangeTheme(): RouteTheme {
        val baseColor = Color.parseColor("#ffe64f28")
        val borderColor = ColorUtils.blendARGB(baseColor, Color.BLACK, 0.3f)

        val lineStyle = RouteTrafficStyle().apply {
            normal = baseColor
            trafficJamModerate = baseColor
            trafficJamHeavy = baseColor
            trafficJamVeryHeavy = baseColor
            unknown = baseColor
            blocked = baseColor
        }
        val strokeStyle = RouteTrafficStyle().apply {
            normal = borderColor
            trafficJamModerate = borderColor
            trafficJamHeavy = borderColor
            trafficJamVeryHeavy = borderColor
            unknown = borderColor
            blocked = borderColor
        }
        val selectedRouteStyle =
            RouteLineStyle().apply {
                lineWidth = 6f
                strokeWidth = 0.75f
                lineColor =
                    ContextCompat.getColor(context, ColorRes.home_traffic_none_selected)
                strokeColor =
                    ContextCompat.getColor(
                        context,
                        ColorRes.home_traffic_none_selected_stoke_color
                    )
            }

        return RouteTheme(6.5f, 0.75f, lineStyle, strokeStyle, selectedRouteStyle)
    }

    /**
     * Solid theme for DriveTheme.Color_Yellow, built the same way with the 0.3 border ratio.
     */
    private fun yellowTheme(): RouteTheme {
        val baseColor = Color.parseColor("#ffe1b000")
        val borderColor = ColorUtils.blendARGB(baseColor, Color.BLACK, 0.3f)

        val lineStyle = RouteTrafficStyle().apply {
            normal = baseColor
            trafficJamModerate = baseColor
            trafficJamHeavy = baseColor
            trafficJamVeryHeavy = baseColor
            unknown = baseColor
            blocked = baseColor
        }
        val strokeStyle = RouteTrafficStyle().apply {
            normal = borderColor
            trafficJamModerate = borderColor
            trafficJamHeavy = borderColor
            trafficJamVeryHeavy = borderColor
            unknown = borderColor
            blocked = borderColor
        }
        val selectedRouteStyle =
            RouteLineStyle().apply {
                lineWidth = 6f
                strokeWidth = 0.75f
                lineColor =
                    ContextCompat.getColor(context, ColorRes.home_traffic_none_selected)
                strokeColor =
                    ContextCompat.getColor(
                        context,
                        ColorRes.home_traffic_none_selected_stoke_color
                    )
            }

        return RouteTheme(6.5f, 0.75f, lineStyle, strokeStyle, selectedRouteStyle)
    }

    /**
     * Solid theme for DriveTheme.Color_Green; fill and stroke are again uniform across traffic
     * states.
     */
    private fun greenTheme(): RouteTheme {
        val baseColor = Color.parseColor("#ff44aa58")
        val borderColor = ColorUtils.blendARGB(baseColor, Color.BLACK, 0.3f)

        val lineStyle = RouteTrafficStyle().apply {
            normal = baseColor
            trafficJamModerate = baseColor
            trafficJamHeavy = baseColor
            trafficJamVeryHeavy = baseColor
            unknown = baseColor
            blocked = baseColor
        }
        val strokeStyle = RouteTrafficStyle().apply {
            normal = borderColor
            trafficJamModerate = borderColor
            trafficJamHeavy = borderColor
            trafficJamVeryHeavy = borderColor
            unknown = borderColor
            blocked = borderColor
        }
        val selectedRouteStyle =
            RouteLineStyle().apply {
                lineWidth = 6f
                strokeWidth = 0.75f
                lineColor =
                    ContextCompat.getColor(context, ColorRes.home_traffic_none_selected)
                strokeColor =
                    ContextCompat.getColor(
                        context,
                        ColorRes.home_traffic_none_selected_stoke_color
                    )
            }

        return RouteTheme(6.5f, 0.75f, lineStyle, strokeStyle, selectedRouteStyle)
    }

    /**
     * Solid theme for DriveTheme.Color_Purple, same structure and border ratio.
     */
    private fun purpleTheme(): RouteTheme {
        val baseColor = Color.parseColor("#ff6263e2")
        val borderColor = ColorUtils.blendARGB(baseColor, Color.BLACK, 0.3f)

        val lineStyle = RouteTrafficStyle().apply {
            normal = baseColor
            trafficJamModerate = baseColor
            trafficJamHeavy = baseColor
            trafficJamVeryHeavy = baseColor
            unknown = baseColor
            blocked = baseColor
        }
        val strokeStyle = RouteTrafficStyle().apply {
            normal = borderColor
            trafficJamModerate = borderColor
            trafficJamHeavy = borderColor
            trafficJamVeryHeavy = borderColor
            unknown = borderColor
            blocked = borderColor
        }
        val selectedRouteStyle =
            RouteLineStyle().apply {
                lineWidth = 6f
                strokeWidth = 0.75f
                lineColor =
                    ContextCompat.getColor(context, ColorRes.home_traffic_none_selected)
                strokeColor =
                    ContextCompat.getColor(
                        context,
                        ColorRes.home_traffic_none_selected_stoke_color
                    )
            }

        return RouteTheme(6.5f, 0.75f, lineStyle, strokeStyle, selectedRouteStyle)
    }

    /**
     * Default theme. Unlike the solid themes it reads its colours from resources instead of
     * parsing a literal, so any resource qualifiers of the held Context apply.
     */
    private fun blueTheme(): RouteTheme {
        val lineStyle = RouteTrafficStyle().apply {
            // Uses the same home_traffic_blue resource that trafficTheme() uses for its normal
            // state. A default route therefore matches the free-flow segments of a
            // traffic-coloured route.
            normal = ContextCompat.getColor(context, ColorRes.home_traffic_blue)
            trafficJamModerate = ContextCompat.getColor(context, ColorRes.home_traffic_blue)
            trafficJamHeavy = ContextCompat.getColor(context, ColorRes.home_traffic_blue)
            trafficJamVeryHeavy = ContextCompat.getColor(context, ColorRes.home_traffic_blue)
            unknown = ContextCompat.getColor(context, ColorRes.home_traffic_blue)
            blocked = ContextCompat.getColor(context, ColorRes.home_traffic_blue)
        }
        // Stroke also comes from a resource, not from a blend, so its darkness is set by the
        // resource value rather than a ratio.
        val strokeStyle = RouteTrafficStyle().apply {
            normal = ContextCompat.getColor(context, ColorRes.home_traffic_blue_stroke_color)
            trafficJamModerate = ContextCompat.getColor(context, ColorRes.home_traffic_blue_stroke_color)
            trafficJamHeavy = ContextCompat.getColor(context, ColorRes.home_traffic_blue_stroke_color)
            trafficJamVeryHeavy = ContextCompat.getColor(context, ColorRes.home_traffic_blue_stroke_color)
            unknown = ContextCompat.getColor(context, ColorRes.home_traffic_blue_stroke_color)
            blocked = ContextCompat.getColor(context, ColorRes.home_traffic_blue_stroke_color)
        }
        // Identical to the selected-route style of every other builder.
        val selectedRouteStyle =
            RouteLineStyle().apply {
                lineWidth = 6f
                strokeWidth = 0.75f
                lineColor =
                    ContextCompat.getColor(context, ColorRes.home_traffic_none_selected)
                strokeColor =
                    ContextCompat.getColor(
                        context,
                        ColorRes.home_traffic_none_selected_stoke_color
                    )
            }

        return RouteTheme(6.5f, 0.75f, lineStyle, strokeStyle, selectedRouteStyle)
    }

    /**
     * The only theme with different colours per traffic state. Fill and stroke use paired
     * resources so each state's border matches its fill.
     */
    private fun trafficTheme(): RouteTheme {
        // States map to resources named blue, yellow, orange and red in order of increasing
        // congestion, from normal through very heavy.
        val lineStyle = RouteTrafficStyle().apply {
            normal = ContextCompat.getColor(context, ColorRes.home_traffic_blue)
            trafficJamModerate = ContextCompat.getColor(context, ColorRes.home_traffic_yellow)
            trafficJamHeavy = ContextCompat.getColor(context, ColorRes.home_traffic_orange)
            trafficJamVeryHeavy = ContextCompat.getColor(context, ColorRes.home_traffic_red)
            // Unknown and blocked segments share the same "none" colour, so they cannot be told
            // apart by colour on the map.
            unknown = ContextCompat.getColor(context, ColorRes.home_traffic_none)
            blocked = ContextCompat.getColor(context, ColorRes.home_traffic_none)
        }
        // Each stroke entry takes the _stroke_color resource of the fill used for the same state
        // above. A new state needs both entries added together.
        val strokeStyle = RouteTrafficStyle().apply {
            normal = ContextCompat.getColor(context, ColorRes.home_traffic_blue_stroke_color)
            trafficJamModerate = ContextCompat.getColor(context, ColorRes.home_traffic_yellow_stroke_color)
            trafficJamHeavy = ContextCompat.getColor(context, ColorRes.home_traffic_orange_stroke_color)
            trafficJamVeryHeavy = ContextCompat.getColor(context, ColorRes.home_traffic_red_stroke_color)
            unknown = ContextCompat.getColor(context, ColorRes.home_traffic_none_stroke_color)
            blocked = ContextCompat.getColor(context, ColorRes.home_traffic_none_stroke_color)
        }
        // Shared selected-route style, so a selected route looks the same whether or not traffic
        // colouring is on.
        val selectedRouteStyle =
            RouteLineStyle().apply {
                lineWidth = 6f
                strokeWidth = 0.75f
                lineColor =
                    ContextCompat.getColor(context, ColorRes.home_traffic_none_selected)
                strokeColor =
                    ContextCompat.getColor(
                        context,
                        ColorRes.home_traffic_none_selected_stoke_color
                    )
            }

        // Same width arguments as the solid themes, so turning traffic on changes only colours,
        // not line geometry.
        return RouteTheme(6.5f, 0.75f, lineStyle, strokeStyle, selectedRouteStyle)
    }

    companion object
}
