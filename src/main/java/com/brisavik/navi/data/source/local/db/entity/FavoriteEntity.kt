/*
 * Data class for a stored favorite place. It is built from a FavoriteRecord and turned into a
 * FavoritePlace, with fields passed by position in declaration order. Default values cover the
 * optional fields, such as an empty folder list and an rpflag of "*".
 */
package com.brisavik.navi.data.source.local.db.entity

import favorite.FavoritePlace
import tm0.FavoriteRecord

data class FavoriteEntity(
    val id: String,
    val name: String,
    val x: Int,
    val y: Int,
    val folderIds: List<Long> = listOf(),
    val rpflag: String = "*",
    val address: String? = null,
    val roadAddress: String? = null,
    val poiId: String? = null,
    val updateTime: Long = 0,
    val nickname: String? = null,
    val memo: String? = null,
    val lastDriveTime: String? = null,
) {
    companion object {
        /**
         * Maps addr and rnAddr onto address and roadAddress. The arguments are positional, so
         * their order must match the constructor.
         */
        fun FavoriteRecord.toEntity() = FavoriteEntity(
            id, name, x, y, folderIds, rpflag, addr, rnAddr, poiId, updateTime, nickname, memo, lastDriveTime
        )
    }

    /**
     * The entity does not store distance. Each call supplies it, and it defaults to null.
     */
    fun toDomain(distance: Int? = null) =
        FavoritePlace(
            id, name, x, y, folderIds, rpflag, address, roadAddress, poiId, updateTime, nickname, memo, lastDriveTime, distance
        )
}
