/*
 * Maps one Room row per banner id, with createdAt defaulting to the construction time in epoch
 * milliseconds.
 */
package com.brisavik.navi.data.source.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "HomeFloatingBannerTable")
data class HomeFloatingBannerEntity(
    @PrimaryKey
    val id: String,
    val contents: String,
    val keyImgLandingUrl: String,
    val skipAble: Boolean,
    val createdAt: Long = System.currentTimeMillis()
)
