package com.kakao.t.library.locationsearch.model

/**
 * The role a searched location fills; LocationTargetAdapter writes and reads its JSON form.
 */
enum class LocationTarget {
    ORIGIN,
    DESTINATION,
    STOP,
    FAVORITE,
    RETURN_ADDRESS
}
