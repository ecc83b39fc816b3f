/*
 * Holds a user's profile as read from JSON through Gson's serialized names: gender, name, email,
 * user id, access and update times, and birthday details including lunar-calendar and leap-month
 * flags. It extends ApiResult, and every constructor parameter has a default.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class UserProfile(
    @SerializedName("gender") var gender: String? = null,
    @SerializedName("birthday_lunar_calendar") var birthdayLunarCalendar: Boolean = false,
    @SerializedName("birthday_leap_month") var birthdayLeapMonth: Boolean = false,
    @SerializedName("name") var name: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("accessed_at") var accessedAt: Long = 0,
    @SerializedName("updated_at") var updatedAt: Long = 0,
    @SerializedName("user_id") var userId: Long = 0,
    @SerializedName("birthday") var birthday: String? = null
) : ApiResult() {

    /**
     * SOURCE retention means this marker is dropped at compile time and has no effect when the
     * code runs.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Gender

    companion object {
        /**
         * These are plain strings for gender values; nothing in this class checks the gender field
         * against them.
         */
        const val Male = "male"
        const val Female = "female"
    }
}
