/*
 * Registers StartActivityForResult launchers on activities and fragments and turns each returned
 * result intent into a Destination, PlaceInfo, keyword or MyPlaceInfo for a callback. Each public
 * contract extension forwards the ActivityResult to a private deliver function, while the
 * ActivityResult extensions parse a result directly for callers holding their own launcher.
 * Parcelable extras use the typed getParcelableExtra on API 33 and up, and the deprecated untyped
 * call with a safe cast below it. As with any registerForActivityResult call, these contracts must
 * be registered before the activity or fragment reaches STARTED.
 */
package com.brisavik.navi.home.util

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import destination.Destination
import app.place.MyPlaceInfo
import app.place.PlaceInfo

/**
 * 검색 화면 결과를 받는 액티비티 결과 계약 등록과 결과 인텐트 파싱을 모아 둔 헬퍼.
 */
object SearchResultContracts {
    /**
     * onResult fires only for RESULT_OK with a readable Destination. A cancel or a missing extra
     * produces no callback at all, unlike the PlaceInfo and keyword contracts, which report null.
     */
    fun AppCompatActivity.getDestinationContract(onResult: (Destination) -> Unit): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            deliverDestinationResult(onResult, result)
        }

    /**
     * Goes through deliverDestinationResultAlt, which uses nested checks but has the same outcome:
     * a Destination on success, and no call otherwise.
     */
    fun Fragment.getDestinationContract(onResult: (Destination) -> Unit): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            deliverDestinationResultAlt(onResult, result)
        }

    /** 장소 정보와 결과 인텐트의 "id" 값을 함께 전달한다. */
    fun AppCompatActivity.getSimpleSearchContract(onResult: (PlaceInfo?, String?) -> Unit): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            deliverSimpleSearchResult(this, onResult, result)
        }

    /**
     * The callback runs exactly once per result, with the keyword on success and null for a cancel
     * or an absent extra.
     */
    fun Fragment.getKeywordContract(onResult: (String?) -> Unit): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            deliverKeywordResult(this, onResult, result)
        }

    /**
     * Calls onResult once per result. Null means either a non-OK result or no PlaceInfo in the
     * intent.
     */
    fun AppCompatActivity.getSearchByLocationContract(onResult: (PlaceInfo?) -> Unit): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            deliverSearchByLocationResult(this, onResult, result)
        }

    /**
     * Like the activity location contract, this reports null for every failed case through
     * deliverPlaceInfoResult.
     */
    fun Fragment.getPlaceInfoContract(onResult: (PlaceInfo?) -> Unit): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            deliverPlaceInfoResult(this, onResult, result)
        }

    /** 결과 코드가 RESULT_OK일 때만 키워드를 반환한다. */
    fun ActivityResult.getKeyword(): String? =
        if (resultCode == Activity.RESULT_OK) data?.getStringExtra("KEY_RESULT_KEYWORD") else null

    /**
     * Returns null for a non-OK result, a missing intent or an extra that is not a PlaceInfo.
     */
    fun ActivityResult.getPlaceInfo(): PlaceInfo? =
        if (resultCode == Activity.RESULT_OK) {
            data?.let {
                // The typed overload exists only from API 33. Below it, the untyped read plus as?
                // yields null instead of throwing when the extra holds another Parcelable type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableExtra("KEY_PLACE_INFO", PlaceInfo::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelableExtra<Parcelable>("KEY_PLACE_INFO") as? PlaceInfo
                }
            }
        } else null

    /**
     * No resultCode check is made here, so a cancelled result whose intent still carries the extra
     * returns a value.
     */
    fun ActivityResult.getMyPlaceInfo(): MyPlaceInfo? =
        data?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra("KEY_MY_PLACE_INFO", MyPlaceInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra<Parcelable>("KEY_MY_PLACE_INFO") as? MyPlaceInfo
            }
        }

    private fun deliverDestinationResult(
        onResult: (Destination) -> Unit,
        result: ActivityResult,
    ) {
        // Both early returns end without calling onResult, so callers get no signal for
        // cancellation.
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        val destination =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                data.getParcelableExtra("KEY_RESULT_DESTINATION", Destination::class.java)
            } else {
                @Suppress("DEPRECATION")
                data.getParcelableExtra<Parcelable>("KEY_RESULT_DESTINATION") as? Destination
            }
        // Also skips the callback when the extra is absent or has the wrong type.
        destination?.let(onResult)
    }

    private fun deliverDestinationResultAlt(
        onResult: (Destination) -> Unit,
        result: ActivityResult,
    ) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                val destination =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data.getParcelableExtra("KEY_RESULT_DESTINATION", Destination::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        data.getParcelableExtra<Parcelable>("KEY_RESULT_DESTINATION") as? Destination
                    }
                destination?.let(onResult)
            }
        }
    }

    private fun deliverSimpleSearchResult(
        activity: AppCompatActivity,
        onResult: (PlaceInfo?, String?) -> Unit,
        result: ActivityResult,
    ) {
        // Exactly one onResult call happens per result. The success path returns early, and every
        // other path falls through to the null pair.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                val placeInfo =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data.getParcelableExtra("KEY_PLACE_INFO", PlaceInfo::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        data.getParcelableExtra<Parcelable>("KEY_PLACE_INFO") as? PlaceInfo
                    }
                if (placeInfo != null) {
                    // result.data is the same non-null intent as data. The "id" extra may be
                    // absent, so a non-null PlaceInfo can arrive with a null id.
                    onResult(placeInfo, result.data?.getStringExtra("id"))
                    return
                }
            }
        }
        // Reached for a non-OK code, a null intent or a missing PlaceInfo.
        onResult(null, null)
    }

    private fun deliverKeywordResult(
        fragment: Fragment,
        onResult: (String?) -> Unit,
        result: ActivityResult,
    ) {
        if (result.resultCode == Activity.RESULT_OK) {
            // getStringExtra gives null when the key is absent, so a RESULT_OK without a keyword
            // still ends in onResult(null).
            val keyword = result.data?.getStringExtra("KEY_RESULT_KEYWORD")
            if (keyword != null) {
                onResult(keyword)
                return
            }
        }
        onResult(null)
    }

    private fun deliverSearchByLocationResult(
        activity: AppCompatActivity,
        onResult: (PlaceInfo?) -> Unit,
        result: ActivityResult,
    ) {
        if (result.resultCode == Activity.RESULT_OK) {
            val placeInfo =
                result.data?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelableExtra("KEY_PLACE_INFO", PlaceInfo::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        it.getParcelableExtra<Parcelable>("KEY_PLACE_INFO") as? PlaceInfo
                    }
                }
            // placeInfo may be null even on RESULT_OK, so a cancel and a missing extra look the
            // same to the caller.
            onResult(placeInfo)
        } else {
            onResult(null)
        }
    }

    private fun deliverPlaceInfoResult(
        fragment: Fragment,
        onResult: (PlaceInfo?) -> Unit,
        result: ActivityResult,
    ) {
        if (result.resultCode == Activity.RESULT_OK) {
            val placeInfo =
                result.data?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelableExtra("KEY_PLACE_INFO", PlaceInfo::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        it.getParcelableExtra<Parcelable>("KEY_PLACE_INFO") as? PlaceInfo
                    }
                }
            // Checks for null here, unlike the location variant. The outcome is the same, since
            // both paths end in onResult(null).
            if (placeInfo != null) {
                onResult(placeInfo)
                return
            }
        }
        onResult(null)
    }
}
