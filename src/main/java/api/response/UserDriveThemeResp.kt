/*
 * Gson reads a user's drive theme reply into a theme code string, a status enum and a guide URL
 * that may be null.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class UserDriveThemeResp(
    @SerializedName("theme_code")
    val code: String,
    @SerializedName("status")
    val status: ThemeStatus,
    @SerializedName("theme_guide_url")
    val themeGuideUrl: String?,
) {

    /**
     * 테마 상태
     */
    enum class ThemeStatus {
        /**
         * Gson matches the status by these exact serialized names, and a value outside them is
         * read as null.
         */
        @SerializedName("Deprecated")
        Deprecated,

        @SerializedName("Fail")
        Fail,

        @SerializedName("NotExposed")
        NotExposed,

        @SerializedName("OK")
        OK,
    }

    /**
     * 테마 코드명
     */
    enum class ThemeStyle(val codeName: String) {

        /**
         * The code field is a plain string, so finding its style means comparing against codeName,
         * which repeats each constant's serialized name.
         */
        @SerializedName("Accessible_LowVision")
        AccessibleLowVision("Accessible_LowVision"),

        @SerializedName("Basic")
        Basic("Basic"),

        @SerializedName("Color_Black")
        ColorBlack("Color_Black"),

        @SerializedName("Color_Green")
        ColorGreen("Color_Green"),

        @SerializedName("Color_Orange")
        ColorOrange("Color_Orange"),

        @SerializedName("Color_Purple")
        ColorPurple("Color_Purple"),

        @SerializedName("Color_Red")
        ColorRed("Color_Red"),

        @SerializedName("Color_Yellow")
        ColorYellow("Color_Yellow"),

        @SerializedName("Friends_ChoonSik")
        FriendsChoonSik("Friends_ChoonSik"),

        @SerializedName("Friends_Jordy")
        FriendsJordy("Friends_Jordy"),

        @SerializedName("Friends_LovelyApeach")
        FriendsLovelyApeach("Friends_LovelyApeach"),
    }
}
