/*
 * Gson-mapped reply describing a user's account links, with lists of devices, applications and
 * meta applications plus user and instance details. The lookup helpers search these lists by
 * identifier and turn a missing entry or a null activation into false. The untyped "data" payload
 * stays as raw JSON in rawData until a caller decodes it into a chosen class through getData.
 */
package com.kakao.i.appserver.response

import androidx.annotation.IntDef
import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import app.launch.fromJson

@Keep
data class ProviderAccountResult(
    @SerializedName("devices") var devices: List<ServiceDeviceConfig> = emptyList(),
    @SerializedName("applications") var applications: List<ServiceDeviceConfig> = emptyList(),
    @SerializedName("meta_applications") var metaApplications: List<MetaApplication>? = null,
    @SerializedName("meta_application_groups") var metaApplicationGroups: List<MetaApplicationGroup>? = null,
    @SerializedName("app_user_id") var appUserId: Long? = null,
    @SerializedName("is_talk_user") var isTalkUser: Boolean = false,
    @SerializedName("xinstance") var xInstance: XInstance = XInstance(0, ""),
    @SerializedName("data") var rawData: JsonElement? = null
) : ApiResult() {

    /**
     * Decodes rawData on each call through the fromJson extension; gives null when no "data"
     * element was present.
     */
    fun <T> getData(dataClass: Class<T>): T? {
        return rawData?.fromJson(dataClass)
    }

    fun getMetaApplication(deviceIdentifier: String?): MetaApplication? {
        // Returns the first meta application whose name equals the identifier; a null identifier
        // only matches an entry with a null name.
        return metaApplications?.find { it.name == deviceIdentifier }
    }

    fun isAccountLinkActivatedForDevice(deviceIdentifier: String): Boolean {
        // Matches devices by aiid, not name; comparing with true makes a null activation or an
        // unknown device read as inactive.
        return devices.find { it.aiid == deviceIdentifier}?.activation == true
    }

    /**
     * Shares getMetaApplication's name matching, so no match or a null activation gives false.
     */
    fun isAccountLinkActivatedForMetaApp(deviceIdentifier: String?): Boolean {
        return getMetaApplication(deviceIdentifier)?.activation == true
    }

    @Keep
    data class XInstance(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("unique_id") var uniqueId: String
    )

    @Keep
    data class MelonData(
        @SerializedName("melon_id_type") var melonIdType: Int = ID_TYPE_MELON,
        @SerializedName("melon_id") var melonId: String? = null
    ) {
        /**
         * SOURCE retention means only lint checks for 0 or 1; Gson assigns any integer it
         * receives.
         */
        @IntDef(ID_TYPE_MELON, ID_TYPE_KAKAO)
        @Retention(AnnotationRetention.SOURCE)
        annotation class IdType

        companion object {
            const val ID_TYPE_MELON = 0
            const val ID_TYPE_KAKAO = 1
        }
    }
}
