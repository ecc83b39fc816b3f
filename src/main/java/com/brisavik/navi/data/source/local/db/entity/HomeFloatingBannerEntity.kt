package com.brisavik.navi.data.source.local.db.entity

/**
 * createdAt defaults to epoch milliseconds at construction, not at insert time.
 */
data class HomeFloatingBannerEntity(
    val id: String,
    val contents: String,
    val keyImgLandingUrl: String,
    val skipAble: Boolean,
    val createdAt: Long = System.currentTimeMillis()
)
